/*
 * Help menu screen whose three rows share one click handler. The handler logs an analytics event
 * per row, then opens the FAQ page, the phone dialer or the Intercom messenger. Injection and the
 * opened event both run in onCreateView, so the analytics and config fields are ready before any
 * click. onStart sets the activity title each time the screen starts.
 */
package com.velberel.android.ui.menu.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.android.ui.BaseFragment;
import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.AppConfig;

import io.intercom.android.sdk.Intercom;

import javax.inject.Inject;

/**
 * Help screen: the FAQ page in the browser, the support phone in the dialer and the support chat.
 */
public class HelpFragment extends BaseFragment implements View.OnClickListener {

    private static final String FAQ_URL = "https://help.example/FAQ";

    @Inject
    AppConfig appConfig;

    @Inject
    AnalyticsUtils analyticsUtils;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((Application) getActivity().getApplication()).getNetComponent().inject(this);
        // Sent each time the view is created, so coming back to this screen from the back stack
        // logs it again.
        analyticsUtils.sendEvent(getContext(), "MENU_HELP_OPENED");
        View v = inflater.inflate(R.layout.fragment_help, container, false);
        v.findViewById(R.id.help_faq).setOnClickListener(this);
        v.findViewById(R.id.help_call).setOnClickListener(this);
        v.findViewById(R.id.help_chat).setOnClickListener(this);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        getActivity().setTitle(R.string.main_help);
    }

    @Override
    public void onClick(View view) {
        // Rows are told apart by view id; any other id matches no case and does nothing.
        switch (view.getId()) {
            case R.id.help_faq:
                analyticsUtils.sendEvent(getContext(), "MENU_HELP_FAQ_PRESSED");
                // The FAQ address opens in whichever app handles ACTION_VIEW for it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(FAQ_URL)));
                break;
            case R.id.help_call:
                analyticsUtils.sendEvent(getContext(), "MENU_HELP_PHONE_PRESSED");
                callSupport();
                break;
            case R.id.help_chat:
                analyticsUtils.sendEvent(getContext(), "MENU_HELP_INTERCOM_PRESSED");
                // As the toolbar's help button: the messenger opens only in production.
                if (appConfig.isProduction()) {
                    Intercom.client().displayMessenger();
                }
                break;
        }
    }

    /**
     * Opens the dialer on the support number; the user places the call, so no call permission is
     * needed.
     */
    private void callSupport() {
        // The number comes from a string resource, prefixed with the tel: scheme that ACTION_DIAL
        // expects.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.velberel_contact_phone)));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Without an app for the dial intent the start throws, and a short toast is shown in
            // place of the dialer.
            Toast.makeText(getContext(), getString(R.string.could_not_make_phone_call), Toast.LENGTH_SHORT).show();
        }
    }
}
