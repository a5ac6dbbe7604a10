/*
 * Builds the entry screen of the login flow. Each of four buttons swaps in the matching login or
 * sign-up fragment through the base activity, while an asynchronous version check may raise an
 * update dialog. Fields are injected in onCreate, which must come before onCreateView because that
 * method already uses connectionManager, analyticsUtils and databaseManager. The version reply and
 * onResume share the mustUpdate flag: once a forced update is seen, it stays true for the life of
 * the view, so the blocking dialog comes back each time the screen resumes. When an account is
 * remembered, the activity is asked to start biometric login.
 */
package com.velberel.android.ui.newLogin;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.connection.HttpListener;
import com.velberel.android.services.RateService;
import com.velberel.android.ui.BaseFragment;
import com.velberel.android.ui.controls.CustomAlertDialog;
import com.velberel.android.ui.newLogin.login.LoginEmailPasswordFragment;
import com.velberel.android.ui.newLogin.login.LoginPassportPasswordFragment;
import com.velberel.android.ui.newLogin.login.LoginPhonePasswordFragment;
import com.velberel.android.ui.newLogin.signup.InsertMobileNumberSignUpFragment;
import com.velberel.baseandroid.models.ErrorModel;
import com.velberel.baseandroid.models.User;
import com.velberel.baseandroid.models.VersionResponseModel;
import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.AppConfig;
import com.velberel.baseandroid.utils.DatabaseManager;
import com.velberel.baseandroid.utils.IntentCallbackRouter;

import javax.inject.Inject;

/**
 * First screen of NewLoginActivity: log in by phone, email or ID number, or sign up. It also runs
 * the app version check.
 */
public class ChooseLoginSignUpFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Package id used to build the store links.
     */
    public static String appId = "com.velberel.android";

    @Inject
    RateService rateService;

    @Inject
    IntentCallbackRouter intentCallbackRouter;

    @Inject
    DatabaseManager databaseManager;

    @Inject
    AnalyticsUtils analyticsUtils;

    @Inject
    AppConfig appConfig;

    @Inject
    ConnectionManager connectionManager;

    /**
     * The buttons are kept so that onClick can tell which one was pressed by comparing the clicked
     * view against each.
     */
    private Button loginPhoneButton;
    private Button loginEmailButton;
    private Button loginPassportButton;
    private Button signUpButton;
    /**
     * Set by mustUpdateVersion and read by onResume. False means no forced update has been seen
     * since the view was last built.
     */
    private boolean mustUpdate;

    public static ChooseLoginSignUpFragment newInstance() {
        return new ChooseLoginSignUpFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection follows super.onCreate. getActivity is non-null here because onCreate runs
        // while the fragment is attached.
        super.onCreate(savedInstanceState);
        ((Application) getActivity().getApplication()).getNetComponent().inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_login_sign_up, container, false);
        loginPhoneButton = view.findViewById(R.id.btn_login_phone);
        loginEmailButton = view.findViewById(R.id.btn_login_email);
        loginPassportButton = view.findViewById(R.id.btn_login_passport);
        signUpButton = view.findViewById(R.id.btn_sign_up);

        loginPhoneButton.setOnClickListener(this);
        loginEmailButton.setOnClickListener(this);
        loginPassportButton.setOnClickListener(this);
        signUpButton.setOnClickListener(this);
        versionCheck();
        // Reset each time the view is built. The version reply sets it again if it still demands
        // an update.
        mustUpdate = false;

        analyticsUtils.sendEvent(getContext(), "LOGIN_SCREEN_SHOW");
        // Runs last, after the views and listeners are set. It does nothing when no active user is
        // stored.
        initFingerprint();
        return view;
    }

    /**
     * With a remembered account the activity opens the biometric prompt by itself when a
     * credential is saved. The phone number is the one stored at the last login.
     */
    private void initFingerprint() {
        // The active user row holds the phone number and email saved at the last login. The third
        // argument is always passed as an empty string.
        User user = databaseManager.getActiveUser();
        if (user == null) {
            return;
        }
        ((NewLoginActivity) getActivity()).initFingerprint(user.getPhoneNumber(), user.getEmail(), "");
    }

    /**
     * Shown again on every return to the screen while an update is required.
     */
    @Override
    public void onResume() {
        // Only a forced update reported earlier in this view's life reopens a dialog. The optional
        // update dialog is never repeated from here.
        if (mustUpdate) {
            mustUpdateVersion();
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Views are compared through equals against the four stored buttons, and a click from any
        // other view falls through every branch and does nothing. Each branch replaces this screen
        // with a new instance; for example, the phone button leads to LoginPhonePasswordFragment.
        if (v.equals(loginPhoneButton)) {
            getBaseActivity().replaceFragment(LoginPhonePasswordFragment.newInstance());
        } else if (v.equals(loginEmailButton)) {
            getBaseActivity().replaceFragment(LoginEmailPasswordFragment.newInstance());
        } else if (v.equals(loginPassportButton)) {
            getBaseActivity().replaceFragment(LoginPassportPasswordFragment.newInstance());
        } else if (v.equals(signUpButton)) {
            getBaseActivity().replaceFragment(InsertMobileNumberSignUpFragment.newInstance());
        }
    }

    /**
     * A minimum version above 0 forces the blocking dialog. Otherwise an Android version above 0
     * offers the optional dialog once per version number, which is kept as a preference key.
     */
    private void versionCheck() {
        // The preferences and their editor are taken before the request is sent, so the callback
        // does not look them up through getActivity. The keys stored are version numbers, each
        // with an empty value.
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        final SharedPreferences.Editor editor = preferences.edit();
        connectionManager.versionCheck(new HttpListener<VersionResponseModel>() {
            @Override
            public void onResponse(VersionResponseModel versionResponseModel, ErrorModel error) {
                // A failed request, or a fragment that is no longer attached, ends the handling
                // with no dialog, since both dialogs are built on the activity.
                if ((error != null) || (!isAdded())) return;
                // Both version fields arrive as strings and are parsed as integers. For example, a
                // minimum of "3" forces the blocking dialog whatever the other fields hold, while
                // a minimum of "0" with an Android version of "0" shows nothing.
                if (Integer.parseInt(versionResponseModel.getAndroidMinimumVersion()) > 0)
                    mustUpdateVersion();
                else if (Integer.parseInt(versionResponseModel.getAndroidVersion()) <= 0)
                    return;
                else {
                    Log.d("updateCheckDB", "dbVersion" + versionResponseModel.getServicePointsDbVersion());
                    Log.d("updateCheckVersion", "" + versionResponseModel.getVersionNumber());
                    // The version number itself is the preference key. The first reply carrying
                    // "5.2" stores that key and shows the dialog, later replies with "5.2" find
                    // the key and stay silent, and a new number shows the dialog again.
                    if (!preferences.contains(versionResponseModel.getVersionNumber())) {
                        String version = versionResponseModel.getVersionNumber();
                        // The key is saved with apply, so it is written asynchronously. It is
                        // stored before the dialog opens, so the offer counts as made even if the
                        // user ignores it.
                        editor.putString(version, "");
                        editor.apply();
                        showUpdateAlertDialog(versionResponseModel);
                    }
                }
            }
        });
    }

    private void mustUpdateVersion() {
        // Set before the dialog is built so that onResume shows it again later; nothing in this
        // class clears it.
        mustUpdate = true;
        // This positive button only opens the store and does not dismiss. The optional dialog's
        // button opens the store and then dismisses.
        new CustomAlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.must_update_text))
                .setMessageType(CustomAlertDialog.MessageType.MUST_UPDATE_VERSION)
                .setPositiveButton(R.string.update, new CustomAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(CustomAlertDialog dialog, View view) {
                        openStore();
                    }
                }).show();
    }

    private void showUpdateAlertDialog(VersionResponseModel versionResponseModel) {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(getActivity());
        builder.setMessageType(CustomAlertDialog.MessageType.UPDATE_VERSION);
        // The dialog's text is whatever the server sends in the Android update field.
        builder.setMessage(versionResponseModel.getAndroidUpdateVersion());
        builder.setPositiveButton(R.string.update, new CustomAlertDialog.OnClickListener() {
            @Override
            public void onClick(CustomAlertDialog dialog, View view) {
                openStore();
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * The store app first, the store's web page when no app handles the link.
     */
    private void openStore() {
        try {
            // A market link resolves only when an app handles it. Without one, startActivity
            // throws ActivityNotFoundException, and the catch opens the web page for the same
            // appId instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appId)));
        }
    }
}
