/*
 * Plays a bundled splash video on a TextureView sized to the screen, while a background image and
 * a logo fade in. The host context must implement OnSplashVideoTermination, which onAttach checks.
 * Its onError is called if video setup fails and also when the logo's upward move finishes. Once
 * the texture surface is ready, a MediaPlayer is created and prepared synchronously with any
 * completion and prepared listeners set beforehand. Callers hide the cover view with removeCover
 * and call release to stop the player and free the surface.
 */
package com.velberel.android.ui.splash.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velberel.android.R;
import com.velberel.android.ui.BaseFragment;
import com.velberel.android.utils.UIUtils;

public class SplashVideoFragment extends BaseFragment implements TextureView.SurfaceTextureListener {

    /**
     * These are the pixel dimensions that setSplashSize assumes for the video; they are not read
     * from the file.
     */
    private static final int VIDEO_WIDTH = 880;

    private static final int VIDEO_HEIGHT = 1200;

    private View tempView;

    private TextureView mSplash;

    private MediaPlayer player;

    private Surface mSurface;

    private MediaPlayer.OnCompletionListener completionListener;

    private MediaPlayer.OnPreparedListener preparedListener;

    private OnSplashVideoTermination videoErrorListener;
    
    private ImageView bgImage;

    private ImageView logoView;

    public SplashVideoFragment() {

    }

    public static SplashVideoFragment newInstance() {
        SplashVideoFragment fragment = new SplashVideoFragment();

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            videoErrorListener = (OnSplashVideoTermination) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnSplashVideoTermination");
        }
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }

    /**
     * Returns the frame currently shown on the texture. It needs onCreateView to have run, and
     * TextureView returns null while its surface is unavailable.
     */
    public Bitmap getSplashView() {
        return mSplash.getBitmap();
    }

    /**
     * The player is created in onSurfaceTextureAvailable and only gets the listeners set at that
     * moment, so this and setOnPreparedListener must be called before then.
     */
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        this.completionListener = listener;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_splash, container, false);

        mSplash = (TextureView) view.findViewById(R.id.vv_splash);
        mSplash.setSurfaceTextureListener(this);
        bgImage = (ImageView) view.findViewById(R.id.bg_image_splash);
        logoView = (ImageView) view.findViewById(R.id.velberel_logo);
        tempView = view.findViewById(R.id.temp);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        startAnim();
    }

    private void startAnim() {
        // Moves the logo up by UIUtils.getPxValue(104) while the logo and background fade from
        // transparent to opaque, all together over 800 ms.
        ObjectAnimator transYAnim = ObjectAnimator.ofFloat(logoView, View.TRANSLATION_Y,
                0, -UIUtils.getPxValue(104));
        transYAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        transYAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                videoErrorListener.onError();
            }
        });
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(logoView, View.ALPHA, 0f ,1f);

        ObjectAnimator bgAlphaAnim = ObjectAnimator.ofFloat(bgImage, View.ALPHA, 0f, 1f);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(alphaAnim, transYAnim, bgAlphaAnim);
        set.setDuration(800);
        set.start();
    }

    public void removeCover() {
        tempView.setVisibility(View.GONE);
    }

    // Scales the video view to fit the screen while keeping the video's aspect ratio.
    private void setSplashSize() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        float videoWRatio = screenWidth / (float)VIDEO_WIDTH;
        float videoHRatio = screenHeight / (float) VIDEO_HEIGHT;

        int targetWidth;
        int targetHeight;
        // The smaller of the two ratios is used so the whole video fits on screen. For example, on
        // 1080x1920 the width ratio is 1080/880≈1.227 and the height ratio is 1920/1200=1.6, so
        // the view becomes about 1080x1472 and is centered.
        if (videoWRatio < videoHRatio) {
            targetWidth = (int) (VIDEO_WIDTH * videoWRatio);
            targetHeight = (int) (VIDEO_HEIGHT * videoWRatio);
        } else {
            targetHeight = (int) (VIDEO_HEIGHT * videoHRatio);
            targetWidth = (int) (VIDEO_WIDTH * videoHRatio);
        }

        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(targetWidth,
                targetHeight, Gravity.CENTER);

        mSplash.setLayoutParams(param);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Builds an android.resource URI from the app's package name and a fixed numeric resource
        // id.
        Uri video = Uri.parse("android.resource://" + getActivity().getPackageName() + "/2131689479");
        player = new MediaPlayer();
        try {
            player.setDataSource(getActivity(), video);
            setSplashSize();
            player.setAudioStreamType(AudioManager.STREAM_SYSTEM);
            mSurface = new Surface(surface);
            player.setSurface(mSurface);
            if (completionListener != null) player.setOnCompletionListener(completionListener);
            if (preparedListener != null) player.setOnPreparedListener(preparedListener);
            // Prepare runs synchronously on the calling thread; the fragment never calls start, so
            // playback is left to the prepared listener or the caller.
            player.prepare();
        } catch (Exception e) {
            // Any setup failure, including a bad data source, frees the player and surface, then
            // tells the host through onError so the splash can move on.
            player.release();
            if (mSurface != null) mSurface.release();
            if (videoErrorListener != null) videoErrorListener.onError();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false leaves releasing the SurfaceTexture to this code rather than to the
        // TextureView.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The listeners are cleared first so no callbacks reach the caller once stopping begins; the
     * method then stops and frees the player and the surface. It needs onSurfaceTextureAvailable
     * to have created the player, otherwise player is null.
     */
    public void release() {
        player.setOnCompletionListener(null);
        player.setOnPreparedListener(null);
        player.stop();
        player.release();
        if (mSurface != null) mSurface.release();
    }

    /**
     * The host context implements this; onError marks the end of the splash, whether video setup
     * failed or the logo animation finished.
     */
    public interface OnSplashVideoTermination {
        void onError();
    }
}
