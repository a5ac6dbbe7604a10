/*
 * Inflates a welcome page and keeps its PageControl in a field. The fragment listens for dot taps
 * on that control and forwards each tapped index to the hosting WelcomeActivity, which moves to
 * that page.
 */
package com.velberel.android.ui.welcome.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velberel.android.R;
import com.velberel.android.ui.BaseFragment;
import com.velberel.android.ui.welcome.WelcomeActivity;
import com.velberel.android.ui.welcome.controls.PageControl;

public class PayWithMastercardWelcomeFragment extends BaseFragment implements PageControl.OnDotClickedListener {

    /**
     * Assigned in onCreateView, so it is null until the view has been created.
     */
    private PageControl mPageControl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_pay_with_mastercard, container, false);
        mPageControl = (PageControl) fragmentView.findViewById(R.id.page_control);
        mPageControl.setOnDotClickedListener(this);
        return fragmentView;
    }

    /**
     * Works only while attached to a WelcomeActivity; getActivity() returning null or another
     * activity type makes this line throw.
     */
    @Override
    public void onDotClicked(int itemIndex) {
        ((WelcomeActivity) getActivity()).switchToPage(itemIndex);
    }
}
