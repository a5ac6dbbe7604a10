/*
 * Mutable holder for a single Bitmap, so one reference can be passed and replaced.
 */
package com.velberel.baseandroid.models;

import android.graphics.Bitmap;

public class BitmapWrapper {
    Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
