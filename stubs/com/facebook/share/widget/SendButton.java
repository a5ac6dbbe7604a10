// Stand-in for the Facebook Android SDK (com.facebook.share.widget.SendButton): sends its content
// through Messenger. Messenger can't be reached from this machine, so a click ends in an error,
// delivered later on the main thread as the SDK does.
package com.facebook.share.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

/**
 * A click with content set only ever ends in onError on the main thread, never success or cancel;
 * without content, a click does nothing.
 */
public class SendButton extends Button {

    private ShareLinkContent shareContent;
    private FacebookCallback<Sharer.Result> callback;

    public SendButton(Context context) {
        super(context);
        init();
    }

    public SendButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SendButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The SDK's buttons keep an app's own click listener alongside their share, but here a
        // later setOnClickListener call replaces this one, and clicks then report nothing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareContent == null) {
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onError(new FacebookException("Messenger is not available on this machine"));
                        }
                    }
                });
            }
        });
    }

    public void setShareContent(ShareLinkContent shareContent) {
        this.shareContent = shareContent;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }
}
