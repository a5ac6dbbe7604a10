package com.velberel.android.utils;

import android.os.Bundle;

import com.android.volley.toolbox.ImageLoader;
import com.velberel.android.Application;
import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.ui.BaseFragment;
import com.velberel.baseandroid.utils.AnalyticsUtils;

import javax.inject.Inject;

/**
 * A BaseFragment that injects itself: subclasses find these three fields set from onCreate on.
 */
public class VelberelFragment extends BaseFragment {

    @Inject
    protected ConnectionManager connectionManager;

    @Inject
    protected AnalyticsUtils analyticsUtils;

    @Inject
    protected ImageLoader imageLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Through the VelberelFragment overload, so only the fields above are set.
        ((Application) getActivity().getApplication()).getNetComponent().inject(this);
    }
}
