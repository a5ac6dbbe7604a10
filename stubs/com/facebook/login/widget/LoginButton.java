// Stand-in for the Facebook Android SDK (com.facebook.login.widget.LoginButton): a button that runs
// the app's own click listener first and then logs in through the stand-in LoginManager, handing
// the outcome to the registered callback.
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.List;

public class LoginButton extends Button {

    private OnClickListener externalOnClickListener;
    private FacebookCallback<LoginResult> callback;

    public LoginButton(Context context) {
        super(context);
        init();
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoginButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (externalOnClickListener != null) {
                    externalOnClickListener.onClick(v);
                }
                LoginManager.getInstance().logIn(callback);
            }
        });
    }

    /**
     * As in the SDK, the app's listener runs in addition to the login, not instead of it.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        externalOnClickListener = l;
    }

    /**
     * No permission screen exists here; the stand-in login grants what it grants.
     */
    public void setReadPermissions(List<String> permissions) {
    }

    /**
     * The SDK starts its login screen from this fragment; the stand-in starts none.
     */
    public void setFragment(Fragment fragment) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }
}
