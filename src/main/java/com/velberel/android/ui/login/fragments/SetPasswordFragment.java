/*
 * Lets a user invited by referral choose a first password; the email and the invitation token
 * arrive through newInstance and stay in the argument bundle. onCreateView builds the form, starts
 * an asynchronous rate lookup through RateService, and reports the screen to analytics.
 * savePassword checks the two password fields and posts a SetPasswordRequest through
 * ConnectionManager.setReferralPassword, passing the token both on its own and inside the request.
 * The server's reply either shows its error description or clears the back stack and shows a
 * confirmation dialog.
 */
package com.velberel.android.ui.login.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.connection.HttpListener;
import com.velberel.android.services.RateService;
import com.velberel.android.ui.BaseFragment;
import com.velberel.android.ui.controls.CustomAlertDialog;
import com.velberel.android.ui.dialogs.RateCalculatorPopup;
import com.velberel.android.utils.UIUtils;
import com.velberel.baseandroid.models.CurrencyModel;
import com.velberel.baseandroid.models.ErrorModel;
import com.velberel.baseandroid.models.SetPasswordRequest;
import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.AppConfig;
import com.velberel.baseandroid.utils.DatabaseManager;
import com.velberel.baseandroid.utils.HashUtils;
import com.velberel.baseandroid.utils.UtilsBase;

import javax.inject.Inject;

/**
 * The first password of an account opened through a referral. The invitation's token names the
 * account on the server; on success the user goes back to the log-in. Shows the dollar rate as the
 * log-in does.
 */
public class SetPasswordFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Bundle keys for the two arguments. Keeping them in the arguments lets them survive the
     * system recreating the fragment.
     */
    private static final String EMAIL = "email";
    private static final String TOKEN = "token";

    @Inject
    ConnectionManager connectionManager;

    @Inject
    DatabaseManager databaseManager;

    @Inject
    AppConfig appConfig;

    @Inject
    AnalyticsUtils analyticsUtils;

    @Inject
    RateService rateService;

    private EditText mPassword;
    private EditText mPasswordConfirm;
    private Button savePasswordButton;
    private LinearLayout mRatesContainer;
    private TextView mUsdRate;

    public static SetPasswordFragment newInstance(String email, String token) {
        SetPasswordFragment fragment = new SetPasswordFragment();
        Bundle args = new Bundle();
        args.putString(EMAIL, email);
        args.putString(TOKEN, token);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection must come first, because onCreateView already uses rateService and
        // analyticsUtils.
        super.onCreate(savedInstanceState);
        ((Application) getActivity().getApplication()).getNetComponent().inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_set_referral_password, container, false);
        UIUtils.setCloseKeyboardOnClick(view, getActivity());
        TextView text = view.findViewById(R.id.tv_referral_password_text);
        mPassword = view.findViewById(R.id.et_password);
        mPasswordConfirm = view.findViewById(R.id.et_password_confirm);
        savePasswordButton = view.findViewById(R.id.btn_save_password);
        mRatesContainer = view.findViewById(R.id.ll_rates_container);
        mUsdRate = view.findViewById(R.id.tv_usd_rate);
        // The prompt shows the email exactly as passed in; savePassword lowercases its own copy
        // before hashing.
        text.setText(getString(R.string.referral_password_text, getArguments().getString(EMAIL)));
        savePasswordButton.setOnClickListener(this);
        // setRates only starts the lookup; the container becomes visible later, in the callback,
        // and only if a matching rate arrives.
        setRates();
        analyticsUtils.sendEvent(getContext(), "SET_PASSWORD_SCREEN_SHOW");
        return view;
    }

    /**
     * Shows the dollar rate; a tap opens the rate calculator. Without rates the bar stays hidden.
     */
    private void setRates() {
        // The callback can run after detachment or with a null list; both cases return early and
        // leave the rate views unchanged.
        rateService.getRates(ratesList -> {
            if (!isAdded() || ratesList == null) {
                return;
            }
            // Every entry is checked. If more than one has currency id 4, the last one wins,
            // because each match sets the text and listener again.
            for (CurrencyModel currencyModel : ratesList.getList()) {
                if (currencyModel.getCurrency().getId() == 4) {
                    // The rate is passed as a float, together with the escaped currency symbol,
                    // into the format string, and Html.fromHtml then parses the result, so markup
                    // in the resource text takes effect.
                    mUsdRate.setText(Html.fromHtml(String.format(getString(R.string.rate_from_currency_left), currencyModel.getRate().floatValue(), currencyModel.getCurrency().getSymbolEscaped())));
                    mRatesContainer.setVisibility(View.VISIBLE);
                    // Each tap opens a new RateCalculatorPopup on the fragment manager, with no
                    // tag.
                    mRatesContainer.setOnClickListener(v -> RateCalculatorPopup.newInstance(true).show(getFragmentManager(), null));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the save button uses this listener, so other views never start savePassword.
        if (v.equals(savePasswordButton)) {
            savePassword();
        }
    }

    /**
     * The password is sent hashed with the email, as the log-in sends it.
     */
    private void savePassword() {
        // The passwords are not trimmed, so surrounding spaces are part of the password and must
        // match in both fields.
        String password = mPassword.getText().toString();
        String passwordConfirm = mPasswordConfirm.getText().toString();
        // The checks stop at the first failure: empty fields, then UtilsBase.isPasswordValid, then
        // a mismatch. For example, one empty field reports only the mandatory-fields message, even
        // if the other field is invalid.
        if (password.length() == 0 || passwordConfirm.length() == 0) {
            showMessage(getString(R.string.all_fields_are_mandatory));
            return;
        }
        if (!UtilsBase.isPasswordValid(password)) {
            showMessage(getString(R.string.password_restrictions));
            return;
        }
        if (!password.equals(passwordConfirm)) {
            showMessage(getString(R.string.both_passwords_must_match));
            return;
        }

        String email = getArguments().getString(EMAIL).toLowerCase();
        String token = getArguments().getString(TOKEN);
        SetPasswordRequest request = new SetPasswordRequest(email, HashUtils.createHash(email, password), token, getContext());
        analyticsUtils.sendEvent(getContext(), "SET_REFERRAL_PASSWORD");
        UIUtils.hideKeyboard(getActivity());
        getBaseActivity().showProgressDialog();
        // The token goes both as its own argument and as the fourth value of the request.
        connectionManager.setReferralPassword(token, request, new HttpListener<Void>() {
            @Override
            public void onResponse(Void response, ErrorModel error) {
                // A reply after detachment is dropped, because getBaseActivity and getString need
                // an attached activity.
                if (!isAdded()) {
                    return;
                }
                // Dismissal comes before the error branch, so the progress dialog closes on both
                // outcomes.
                getBaseActivity().dismissProgressDialog();
                if (error != null) {
                    showMessage(error.getDescription());
                    return;
                }
                // The back stack is cleared before the confirmation dialog is built, so the dialog
                // appears over the screen that remains.
                getBaseActivity().clearBackStackAndAttachedFragments();
                new CustomAlertDialog.Builder(getActivity()).setMessage(R.string.referral_password_saved)
                        .setPositiveButton(R.string.ok, null).create().show();
            }
        });
    }

    /**
     * Opens a new one-button dialog for each message; OK only closes it.
     */
    private void showMessage(String message) {
        new CustomAlertDialog.Builder(getActivity()).setMessage(message)
                .setPositiveButton(R.string.ok, null).create().show();
    }
}
