/*
 * Shows two password fields and a next button and checks what was typed. An accepted password goes
 * to the subclass through onPasswordSet; otherwise one alert names the first rule that failed.
 * Dependencies are set in onCreate and the views in onCreateView, so both stay null until those
 * run.
 */
package com.velberel.android.ui.newLogin.abstractFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.services.RateService;
import com.velberel.android.ui.BaseFragment;
import com.velberel.android.ui.controls.CustomAlertDialog;
import com.velberel.android.utils.UIUtils;
import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.AppConfig;
import com.velberel.baseandroid.utils.DatabaseManager;
import com.velberel.baseandroid.utils.IntentCallbackRouter;
import com.velberel.baseandroid.utils.UtilsBase;

import javax.inject.Inject;

/**
 * A step of the new log-in flow where the user picks a password and types it again.
 * Subclass injectors in other packages set the fields below through the static inject methods
 * of this class's _MembersInjector. onCreate injects them already, so subclasses need no call.
 */
public abstract class SetPasswordFragment extends BaseFragment {

    @Inject
    protected RateService rateService;

    @Inject
    protected IntentCallbackRouter intentCallbackRouter;

    @Inject
    protected DatabaseManager databaseManager;

    @Inject
    protected AnalyticsUtils analyticsUtils;

    @Inject
    protected AppConfig appConfig;

    @Inject
    protected ConnectionManager connectionManager;

    /**
     * These three are found in onCreateView and stay null before it. Subclasses may read them, but
     * the click handling is wired only here.
     */
    protected EditText passwordEditText;
    protected EditText passConfirmEditText;
    protected Button nextButton;

    /** Called with the chosen password once it passes the checks. */
    protected abstract void onPasswordSet(String password);

    /**
     * Injection runs here rather than in onCreateView, so the injected fields are usable from
     * onCreate on. It relies on getActivity being non-null, which holds once the fragment is
     * attached.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((Application) getActivity().getApplication()).getNetComponent().inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_set_password, container, false);
        UIUtils.setCloseKeyboardOnClick(view, getActivity());
        passwordEditText = view.findViewById(R.id.password_et);
        passConfirmEditText = view.findViewById(R.id.pass_confirm_et);
        nextButton = view.findViewById(R.id.btn_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextClicked();
            }
        });
        return view;
    }

    private void onNextClicked() {
        String password = passwordEditText.getText().toString();
        String confirm = passConfirmEditText.getText().toString();
        int message;
        // Checks run in this order and stop at the first failure. With password "abc" and an empty
        // confirmation, the user sees the mandatory-fields message, not the password rules. No
        // trimming is done, so a field holding only spaces is not empty and goes on to
        // isPasswordValid.
        if (password.isEmpty() || confirm.isEmpty()) {
            message = R.string.all_fields_are_mandatory;
        } else if (!UtilsBase.isPasswordValid(password)) {
            message = R.string.password_restrictions;
        } else if (!confirm.equals(password)) {
            message = R.string.both_passwords_must_match;
        } else {
            onPasswordSet(password);
            // Returning here skips the alert, so a successful submit shows no dialog.
            return;
        }
        new CustomAlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
