// Stand-in for the Facebook Android SDK (com.facebook.share.widget.ShareDialog). A link can be
// offered (the SDK falls back to its web dialog without the Facebook app), but Facebook can't be
// reached from this machine, so showing it ends in an error, unless a test has set the result of the
// next share (setNextShareResult).
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {

    private static Sharer.Result nextShareResult;

    private FacebookCallback<Sharer.Result> callback;

    /**
     * The outcome of the next share: the user posted the link (used once).
     */
    public static void setNextShareResult(Sharer.Result result) {
        nextShareResult = result;
    }

    public ShareDialog(Activity activity) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public boolean canShow(ShareLinkContent content) {
        return content != null && content.getContentUrl() != null;
    }

    public void show(ShareLinkContent content) {
        final Sharer.Result result = nextShareResult;
        nextShareResult = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (result != null) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(new FacebookException("Facebook sharing is not available on this machine"));
                }
            }
        });
    }
}
