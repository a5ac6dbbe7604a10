/*
 * Lets the user pick a country prefix and type a number, asks the server to text a code to it,
 * then sends back the code typed into a popup. onCreateView injects the services, binds the views,
 * wires the button to prepareAndSendSms and fills the prefix spinner. When the code request
 * succeeds, prepareAndSendSms stores a new SmsConfirmationPopup in a field and gives it
 * onDoneButtonClicked. That listener's done, resend and cancel callbacks read this field, so they
 * run only after a successful request. The number is built twice, in two different ways: once for
 * the code request and once for the verification call.
 */
package com.velberel.android.ui.menu.fragments;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.connection.HttpListener;
import com.velberel.android.services.CountryPrefixService;
import com.velberel.android.ui.BaseFragment;
import com.velberel.android.ui.adapters.PrefixListAdapter;
import com.velberel.android.ui.controls.CustomAlertDialog;
import com.velberel.android.ui.dialogs.SmsConfirmationPopup;
import com.velberel.baseandroid.models.ErrorModel;
import com.velberel.baseandroid.models.IdResponse;
import com.velberel.baseandroid.models.PhoneEmailModel;
import com.velberel.baseandroid.models.PhoneNumberValidationModel;
import com.velberel.baseandroid.models.PrefixCountryModel;
import com.velberel.baseandroid.utils.Consumer;

import javax.inject.Inject;

import org.json.JSONException;

public class VerifyPhoneFragment extends BaseFragment {
    private static final String TAG = "VerifyPhoneFragment";

    @Inject
    ConnectionManager connectionManager;

    @Inject
    CountryPrefixService countryPrefixService;

    private EditText phoneNumberEditText;
    private Spinner prefixSpinner;
    private Button getVerificationCodeBtn;
    /**
     * Replaced by a new popup on each successful code request, so it always points to the latest
     * popup shown.
     */
    private SmsConfirmationPopup smsConfirmationPopup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((Application) getActivity().getApplication()).getNetComponent().inject(this);
        View view = inflater.inflate(R.layout.fragment_verify_phone, container, false);
        phoneNumberEditText = (EditText) view.findViewById(R.id.phone_et);
        prefixSpinner = (Spinner) view.findViewById(R.id.prefix_number_spinner);
        getVerificationCodeBtn = (Button) view.findViewById(R.id.get_verification_code_btn);
        getVerificationCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prepareAndSendSms();
            }
        });

        initSpinner();
        return view;
    }

    private void initSpinner() {
        // The selection listener is attached only when setupSpinner calls back this consumer. Any
        // selection after that moves focus to the number field.
        PrefixListAdapter.setupSpinner(getActivity(), countryPrefixService, prefixSpinner, new Consumer<Boolean>() {
            @Override
            public void consume(Boolean obj) {
                prefixSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        phoneNumberEditText.requestFocus();
                        // Putting the selection at the text length places the cursor after the
                        // last typed character, so the user keeps typing at the end.
                        phoneNumberEditText.setSelection(phoneNumberEditText.getText().length());

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
        });
    }

    private void prepareAndSendSms() {
        // The progress dialog is shown before validation, so each branch below has to dismiss it:
        // right away when input is rejected, or in the response when a request is sent.
        getBaseActivity().showProgressDialog();

        if (!phoneNumberEditText.getText().toString().isEmpty()) {

            // Only digits of the selected item's text are kept, and a null selection gives an
            // empty prefix. For example, an item printing as "+44" with "7700900123" typed gives
            // "447700900123".
            String phone = (prefixSpinner.getSelectedItem() == null ? "" : prefixSpinner.getSelectedItem()).toString().replaceAll("\\D", "");

            phone = phone + (phoneNumberEditText.getText() == null ? "" : phoneNumberEditText.getText().toString());

            // The cast assumes the spinner's adapter holds PrefixCountryModel items. Its ISO2
            // country code is sent with the number for the server to check.
            PrefixCountryModel prefixCountryModel = (PrefixCountryModel)(prefixSpinner.getSelectedItem());

            // Rejects joined text with characters the platform does not accept in a global number,
            // such as letters typed into the field. Such input never reaches the server.
            if (PhoneNumberUtils.isGlobalPhoneNumber(phone)) {
                PhoneNumberValidationModel validationModel = new PhoneNumberValidationModel(phone, prefixCountryModel.getNameIso2(), null);

                connectionManager.getCodeForVerifyPhoneNumber(validationModel, new HttpListener<IdResponse>() {
                    @Override
                    public void onResponse(IdResponse response, ErrorModel errorModel) throws JSONException, PackageManager.NameNotFoundException {
                        if (!isAdded()) {
                            // The answer came after the screen left its activity.
                            return;
                        }
                        if (errorModel != null) {
                            getBaseActivity().dismissProgressDialog();
                            new CustomAlertDialog.Builder(getActivity())
                                    .setMessage(errorModel.getDescription())
                                    .setPositiveButton(R.string.ok, null)
                                    .show();
                        } else {
                            getBaseActivity().dismissProgressDialog();
                            // A fresh popup is built for each success, including after a resend.
                            // Its input is cleared before it is shown.
                            smsConfirmationPopup = SmsConfirmationPopup.newInstance(onDoneButtonClicked);
                            smsConfirmationPopup.clearCodeInput();
                            smsConfirmationPopup.show(getChildFragmentManager(), null);
                        }
                    }
                });
            } else {
                getBaseActivity().dismissProgressDialog();
                new CustomAlertDialog.Builder(getActivity())
                        .setMessage(R.string.malformed_phone_number)
                        .setPositiveButton(R.string.ok, null)
                        .show();
            }
        } else {
            getBaseActivity().dismissProgressDialog();
            new CustomAlertDialog.Builder(getActivity())
                    .setMessage(R.string.malformed_phone_number)
                    .setPositiveButton(R.string.ok, null)
                    .show();
        }
    }

    SmsConfirmationPopup.OnButtonClicked onDoneButtonClicked = new SmsConfirmationPopup.OnButtonClicked() {
        @Override
        public void onDoneClicked(String code) {
            // Unlike the request above, this prefix keeps every character but hyphens, so a
            // leading "+" stays. For example, an item printing as "+1-684" becomes "+1684".
            String prefix = prefixSpinner.getSelectedItem().toString().replace("-", "");
            // Israeli numbers drop their leading trunk zero after the country prefix
            int startPosition = prefixSpinner.getSelectedItem().toString().equals("+972")
                    && phoneNumberEditText.getText().subSequence(0, 1).toString().equals("0") ? 1 : 0;
            String phoneNumber = phoneNumberEditText.getText().toString().substring(startPosition);
            String phone = prefix + phoneNumber;

            // The phone and the code typed into the popup are sent, with the two other fields left
            // as empty strings.
            PhoneEmailModel phoneEmailModel = new PhoneEmailModel(code, phone, "", "");

            connectionManager.verifyPhoneNumnberWithCode(phoneEmailModel, new HttpListener<Void>() {
                @Override
                public void onResponse(Void result, ErrorModel errorModel) throws JSONException, PackageManager.NameNotFoundException {
                    if (!isAdded()) {
                        // The answer came after the screen left its activity.
                        return;
                    }
                    if (errorModel != null) {
                        new CustomAlertDialog.Builder(getActivity())
                                .setMessage(errorModel.getDescription())
                                .setPositiveButton(R.string.ok, null)
                                .show();

                        // On a server error the popup stays open and its input is cleared, so the
                        // user can type the code again.
                        smsConfirmationPopup.clearCodeInput();
                    } else {
                        // On success the field is cleared, the popup is closed if shown, a
                        // confirmation is shown and the activity returns to its current tab.
                        phoneNumberEditText.setText("");
                        if (smsConfirmationPopup.isVisible()) {
                            // Dismissing with state loss allowed avoids an exception if the host's
                            // state was already saved when the answer arrives.
                            smsConfirmationPopup.dismissAllowingStateLoss();
                        }

                        new CustomAlertDialog.Builder(getActivity())
                                .setMessage("Phone number verified")
                                .setPositiveButton(R.string.ok, null)
                                .show();

                        getBaseActivity().backToCurrentTab();
                    }

                    // Runs after both branches, so the progress dialog is dismissed whether
                    // verification failed or passed.
                    getBaseActivity().dismissProgressDialog();
                }
            });
        }

        @Override
        public void onResendButtonClicked() {
            // Resend repeats the whole request with the current spinner and field values. On
            // success it shows a new popup and replaces the field.
            prepareAndSendSms();
        }

        @Override
        public void onCancelClicked() {
            // Cancel only closes the popup, and only while it is visible. No request is made.
            if (smsConfirmationPopup.isVisible()) {
                smsConfirmationPopup.dismissAllowingStateLoss();
            }
        }
    };
}
