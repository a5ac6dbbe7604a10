/*
 * Collects the current password and a new one typed twice, checks them locally and sends a change
 * request. onCreateView injects the connection manager and wires the button to changePassword.
 * That method stops at the first failing check with a dialog; otherwise it shows progress and
 * calls ConnectionManager.changePassword with a ChangePasswordRequest. The listener's answer hides
 * the progress, then shows either the server's error or a success message before leaving the
 * screen.
 */
package com.velberel.android.ui.menu.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.connection.HttpListener;
import com.velberel.android.ui.BaseFragment;
import com.velberel.android.ui.controls.CustomAlertDialog;
import com.velberel.baseandroid.models.ChangePasswordRequest;
import com.velberel.baseandroid.models.ErrorModel;
import com.velberel.baseandroid.utils.UtilsBase;

import javax.inject.Inject;

/**
 * Takes the current password and the new one twice, checks them and sends the change to the
 * server. On success it tells the user and closes.
 */
public class ChangePasswordFragment extends BaseFragment {

    @Inject
    ConnectionManager connectionManager;

    private EditText mOldPassword;
    private EditText mNewPassword;
    private EditText mRepeatPassword;

    public static ChangePasswordFragment newInstance() {
        return new ChangePasswordFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((Application) getActivity().getApplication()).getNetComponent().inject(this);
        // Injection has just run, before the views exist, so connectionManager is set before any
        // click can reach changePassword.
        View v = inflater.inflate(R.layout.fragment_change_password, container, false);
        mOldPassword = (EditText) v.findViewById(R.id.et_old_password);
        mNewPassword = (EditText) v.findViewById(R.id.et_new_password);
        mRepeatPassword = (EditText) v.findViewById(R.id.et_repeat_password);
        Button changeButton = (Button) v.findViewById(R.id.btn_change_password);
        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePassword();
            }
        });
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set on every start, so the title comes back whenever this screen returns to view.
        getActivity().setTitle(R.string.lbl_change_password);
    }

    private void changePassword() {
        // Texts are taken as typed, without trimming, so a field holding only spaces counts as
        // filled.
        String oldPassword = mOldPassword.getText().toString();
        String newPassword = mNewPassword.getText().toString();
        String repeatPassword = mRepeatPassword.getText().toString();

        // The first failing check is reported and nothing is sent. Only the new password must
        // follow the password rule; the old one is the server's to judge.
        String message = null;
        if (oldPassword.isEmpty() || newPassword.isEmpty() || repeatPassword.isEmpty()) {
            message = getString(R.string.all_fields_are_mandatory);
        } else if (!UtilsBase.isPasswordValid(newPassword)) {
            message = getString(R.string.password_restrictions);
        } else if (!newPassword.equals(repeatPassword)) {
            message = getString(R.string.both_passwords_must_match);
        }
        if (message != null) {
            new CustomAlertDialog.Builder(getActivity())
                    .setMessage(message)
                    .setPositiveButton(R.string.ok, null)
                    .show();
            return;
        }

        // Shown before the request and dismissed in onResponse.
        getBaseActivity().showProgressDialog();
        // Only the old and new passwords go to the server; the repeat was used just for the local
        // check.
        connectionManager.changePassword(new ChangePasswordRequest(oldPassword, newPassword), new HttpListener<Void>(getActivity()) {
            @Override
            public void onResponse(Void response, ErrorModel error) {
                if (!isAdded()) {
                    // The answer came after the screen was closed.
                    return;
                }
                getBaseActivity().dismissProgressDialog();
                // A non-null ErrorModel means failure; the fields keep their text so the user can
                // correct them and try again.
                if (error != null) {
                    new CustomAlertDialog.Builder(getActivity())
                            .setMessage(error.getLocalizedDescription(getContext()))
                            .setPositiveButton(R.string.ok, null)
                            .show();
                } else {
                    new CustomAlertDialog.Builder(getActivity())
                            .setMessage(R.string.password_successfully_changed)
                            .setPositiveButton(R.string.ok, null)
                            .show();
                    // Closes this screen, back to where it was opened from.
                    getBaseActivity().onBackPressed();
                }
            }
        });
    }
}
