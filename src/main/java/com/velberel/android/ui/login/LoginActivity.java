package com.velberel.android.ui.login;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.android.ui.login.fragments.ForgotPasswordFragment;
import com.velberel.android.ui.login.fragments.LoginFragment;
import com.velberel.android.ui.login.fragments.register.RegisterFragment;
import com.velberel.android.ui.login.fragments.register.TakeIdPhotoFragment;
import com.velberel.android.ui.splash.SplashActivity;
import com.velberel.android.utils.VelberelActivity;
import com.velberel.baseandroid.utils.IntentCallbackRouter;
import com.velberel.baseandroid.utils.PermissionManager;

import javax.inject.Inject;

/**
 * The e-mail log-in and the register screens. Opened by the welcome slides (extra
 * startWithRegisterScreen) and by the splash when a notification asks for the ID photo.
 */
public class LoginActivity extends VelberelActivity {

    public static final int SCREEN_REGISTER = 1;
    public static final int SCREEN_FORGOT_PASSWORD = 2;
    public static final int SCREEN_ID_PHOTO = 3;
    public static final int SCREEN_ADDRESS = 4;

    @Inject
    IntentCallbackRouter intentCallbackRouter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((Application) getApplication()).getNetComponent().inject(this);
        setContentView(R.layout.activity_login);

        Intent intent = getIntent();
        if (intent.getBooleanExtra(SplashActivity.SHOULD_UPLOAD_ID_PHOTO, false)) {
            // No one is logged in yet: the user comes from the notification, which names the user.
            TakeIdPhotoFragment takeIdPhotoFragment = TakeIdPhotoFragment.newInstance();
            Bundle args = new Bundle();
            args.putString(SplashActivity.USER_ID, intent.getStringExtra(SplashActivity.USER_ID));
            takeIdPhotoFragment.setArguments(args);
            replaceFragment(takeIdPhotoFragment, -1, -1, -1, -1);
        } else if (intent.getBooleanExtra("startWithRegisterScreen", false)) {
            replaceFragment(RegisterFragment.newInstance(), -1, -1, -1, -1);
        } else {
            replaceFragment(new LoginFragment(), -1, -1, -1, -1);
        }
    }

    /**
     * Pushes a step of the log-in: 1 register, 2 forgot password, 3 ID photo, 4 address. The ID
     * photo and address steps need the logged-in user in Shared.
     */
    public void switchFragment(int screen) {
        switch (screen) {
            case SCREEN_REGISTER:
                replaceFragment(RegisterFragment.newInstance());
                break;
            case SCREEN_FORGOT_PASSWORD:
                replaceFragment(ForgotPasswordFragment.newInstance());
                break;
            case SCREEN_ID_PHOTO:
                replaceFragment(RegisterFragment.newInstance(SCREEN_ID_PHOTO));
                break;
            case SCREEN_ADDRESS:
                replaceFragment(RegisterFragment.newInstance(SCREEN_ADDRESS));
                break;
        }
    }

    /**
     * Below API 23 permissions are granted at install time.
     */
    public boolean arePermissionAllowed() {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        return PermissionManager.checkAndRequestPermissions(this);
    }

    /**
     * A result goes to the callback registered for its code (picked images), else to the shown
     * screen (the Facebook log-in of the register screens).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (!intentCallbackRouter.onActivityResult(requestCode, resultCode, data) && getCurrentFragment() != null) {
            getCurrentFragment().onActivityResult(requestCode, resultCode, data);
        }
    }
}
