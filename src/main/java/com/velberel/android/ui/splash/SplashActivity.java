package com.velberel.android.ui.splash;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.TextureView;
import android.view.View;

import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.android.ui.login.LoginActivity;
import com.velberel.android.ui.newLogin.NewLoginActivity;
import com.velberel.android.ui.splash.fragments.SplashVideoFragment;
import com.velberel.android.ui.welcome.WelcomeActivity;
import com.velberel.android.utils.VelberelActivity;
import com.velberel.baseandroid.utils.DeviceInfoUtils;
import com.velberel.baseandroid.utils.IntentCallbackRouter;
import com.velberel.baseandroid.utils.Shared;

import javax.inject.Inject;

/**
 * The launcher. It plays the splash video and then opens the welcome slides on the first run, the
 * ID photo upload when a notification asked for it, and the log-in otherwise.
 */
public class SplashActivity extends VelberelActivity implements SplashVideoFragment.OnSplashVideoTermination {

    /**
     * Extras of the notification's content intent (VelberelGcmListenerService, message type 10).
     */
    public static final String SHOULD_UPLOAD_ID_PHOTO = "com.velberel.android.SHOULD_UPLOAD_ID_PHOTO";
    public static final String USER_ID = "com.velberel.android.USER_ID";

    @Inject
    IntentCallbackRouter intentCallbackRouter;

    private SplashVideoFragment videoFragment;
    private boolean videoPrepared;
    private boolean videoPlaying;
    private boolean nextScreenOpened;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((Application) getApplication()).getNetComponent().inject(this);
        setContentView(R.layout.activity_splash);
        fillShared();

        videoFragment = SplashVideoFragment.newInstance();
        videoFragment.setOnPreparedListener(player -> {
            videoPrepared = true;
            videoPlaying = true;
            videoFragment.removeCover();
            player.start();
        });
        videoFragment.setOnCompletionListener(player -> {
            videoPlaying = false;
            openNextScreen();
        });
        replaceFragment(videoFragment, -1, -1, -1, -1);
    }

    /**
     * The fragment's view exists once the activity has started; its video surface is handed to the
     * fragment, which then prepares the video.
     */
    @Override
    protected void onStart() {
        super.onStart();
        View view = videoFragment.getView();
        if (view != null) {
            TextureView textureView = view.findViewById(R.id.vv_splash);
            textureView.setSurfaceTextureListener(videoFragment);
        }
    }

    /**
     * The push token is asked for off the main thread, as the IID service requires. Without that
     * service no token is had and the login requests go without one.
     */
    private void fillShared() {
        final Context context = getApplicationContext();
        new Thread(() -> Shared.getInstance().setToken(DeviceInfoUtils.getPushToken(context))).start();
    }

    /**
     * Called when the video can't be played and when the logo has finished sliding; a playing video
     * is left to run to its end.
     */
    @Override
    public void onError() {
        if (!videoPlaying) {
            openNextScreen();
        }
    }

    private void openNextScreen() {
        if (nextScreenOpened || isFinishing()) {
            return;
        }
        nextScreenOpened = true;
        if (videoPrepared) {
            videoFragment.release();
        }

        Intent intent;
        SharedPreferences preferences = getSharedPreferences("com.velberel.android", Context.MODE_PRIVATE);
        if (getIntent().getBooleanExtra(SHOULD_UPLOAD_ID_PHOTO, false)) {
            intent = new Intent(this, LoginActivity.class);
            intent.putExtra(SHOULD_UPLOAD_ID_PHOTO, true);
            intent.putExtra(USER_ID, getIntent().getStringExtra(USER_ID));
        } else if (!preferences.getBoolean("showedWelcome", false)) {
            intent = new Intent(this, WelcomeActivity.class);
        } else {
            intent = new Intent(this, NewLoginActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
