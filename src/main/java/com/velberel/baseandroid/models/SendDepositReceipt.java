package com.velberel.baseandroid.models;

import android.net.Uri;

/**
 * A photo of a wire transfer receipt and the service point the money was sent to.
 */
public class SendDepositReceipt {
    private Uri imagesUri;
    private int servicePointId;

    public Uri getImagesUri() {
        return imagesUri;
    }

    public void setImagesUri(Uri imagesUri) {
        this.imagesUri = imagesUri;
    }

    public int getServicePointId() {
        return servicePointId;
    }

    public void setServicePointId(int servicePointId) {
        this.servicePointId = servicePointId;
    }
}
