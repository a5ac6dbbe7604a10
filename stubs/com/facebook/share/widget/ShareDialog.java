// Stand-in for the Facebook Android SDK (com.facebook.share.widget.ShareDialog). A link can be
// offered (the SDK falls back to its web dialog without the Facebook app); the Facebook account of
// this device posts it, unless a test has set an error for the next call (FacebookSdk.setNextError).
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {

    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public boolean canShow(ShareLinkContent content) {
        return content != null && content.getContentUrl() != null;
    }

    public void show(ShareLinkContent content) {
        final FacebookException error = FacebookSdk.takeNextError();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (error == null) {
                    callback.onSuccess(new Sharer.Result());
                } else {
                    callback.onError(error);
                }
            }
        });
    }
}
