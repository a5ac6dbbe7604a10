/*
 * Inflates one welcome page and registers itself as the listener of the PageControl in that
 * layout. When a dot is tapped, the hosting WelcomeActivity switches to the page at that index.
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

public class BoostYourPlanWelcomeFragment extends BaseFragment implements PageControl.OnDotClickedListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_boost_your_plan_welcome, container, false);
        // The control is held only in a local variable, since this fragment never reads it after
        // registering the listener.
        PageControl control = (PageControl) fragmentView.findViewById(R.id.page_control);
        control.setOnDotClickedListener(this);
        return fragmentView;
    }

    /**
     * The cast requires the host to be a WelcomeActivity; any other host throws
     * ClassCastException.
     */
    @Override
    public void onDotClicked(int itemIndex) {
        ((WelcomeActivity) getActivity()).switchToPage(itemIndex);
    }
}
