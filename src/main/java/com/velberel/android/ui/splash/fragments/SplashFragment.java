/*
 * Shows a splash animation in an ImageView and hands the animation-ended callback to whoever
 * should continue. The listener comes from newInstance or, when none was passed, from the host
 * activity if it implements OverlayView.OnAnimationEndedListener. It is wired onto a
 * SplashDrawable built in onCreateView, which is started there and again in onStart.
 */
package com.velberel.android.ui.splash.fragments;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velberel.android.R;
import com.velberel.android.ui.BaseFragment;
import com.velberel.android.ui.controls.OverlayView;
import com.velberel.android.ui.controls.SplashDrawable;

public class SplashFragment extends BaseFragment {
    private ImageView mSplash;
    private OverlayView.OnAnimationEndedListener animationEndedListener;

    public SplashFragment() {

    }

    /**
     * The listener is kept only in a field, not in the arguments bundle, so an instance recreated
     * through the empty constructor falls back to the activity lookup in onCreateView.
     */
    public static SplashFragment newInstance(OverlayView.OnAnimationEndedListener listener) {
        SplashFragment fragment = new SplashFragment();
        fragment.animationEndedListener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_splash, container, false);

        mSplash = (ImageView)view.findViewById(R.id.iv_splash);
        SplashDrawable drawable = new SplashDrawable(getActivity());
        mSplash.setImageDrawable(drawable);
        if (animationEndedListener == null && getActivity() instanceof OverlayView.OnAnimationEndedListener) {
            animationEndedListener = (OverlayView.OnAnimationEndedListener) getActivity();
        }
        drawable.setAnimationEndedListener(animationEndedListener);
        drawable.start();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        ((AnimationDrawable) mSplash.getDrawable()).start();
    }
}
