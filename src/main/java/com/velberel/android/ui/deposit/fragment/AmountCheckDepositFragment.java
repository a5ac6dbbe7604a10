/*
 * Collects a check amount and an admin code, checks them, then sends a check-deposit request and
 * reports the new balance. newInstance stores the request model in a static field. The done
 * button's handler fills that model with the amount, the code and a currency id, then passes it to
 * the injected ConnectionManager. Injection happens in onCreateView, so connectionManager is set
 * before any listener on the view can fire. On success the shared balance is updated and the main
 * activity refreshes its balance. A confirmation dialog then returns the user to the current tab.
 */
package com.velberel.android.ui.deposit.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.connection.HttpListener;
import com.velberel.android.ui.BaseFragment;
import com.velberel.android.ui.MainActivity;
import com.velberel.android.ui.controls.CustomAlertDialog;
import com.velberel.android.utils.UIUtils;
import com.velberel.baseandroid.models.BalanceResponse;
import com.velberel.baseandroid.models.CheckDepositRequestModel;
import com.velberel.baseandroid.models.ErrorModel;
import com.velberel.baseandroid.utils.Shared;

import javax.inject.Inject;

import org.json.JSONException;

public class AmountCheckDepositFragment extends BaseFragment {
    ImageButton doneIB;
    EditText amountET;
    EditText adminCodeET;

    @Inject
    ConnectionManager connectionManager;
    /**
     * Static, so every instance reads the same model; each newInstance call replaces it, and the
     * model from the most recent call is the one any instance sends.
     */
    private static CheckDepositRequestModel checkRequestModel;

    public static AmountCheckDepositFragment newInstance(CheckDepositRequestModel model) {
        checkRequestModel = model;
        return new AmountCheckDepositFragment();
    }

    /**
     * Injection runs before the view is inflated so that the click handler's connectionManager is
     * ready by the time the button exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        ((Application) getActivity().getApplication()).getNetComponent().
                inject(this);
        View view = inflater.inflate(R.layout.fragment_amount_check_deposit, parent, false);
        doneIB = (ImageButton) view.findViewById(R.id.done_check_btn);
        amountET = (EditText) view.findViewById(R.id.check_amount_et);
        adminCodeET = (EditText) view.findViewById(R.id.check_admin_code_et);

        initListeners();

        return view;
    }


    private void initListeners() {


        // Gaining focus wipes the field, and losing it prefixes "$", e.g. typing 12.5 and leaving
        // shows "$12.5". Focusing the field again clears that value, so it must be typed again.
        amountET.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    amountET.setText("");
                    UIUtils.openKeyboard(v, getActivity());
                }else{
                    amountET.setText("$" + amountET.getText().toString());
                }
            }
        });


        doneIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "$" is removed before the empty check, so a field holding only "$" counts as
                // empty.
                if (amountET.getText().toString().replace("$", "").equals("")) {
                    ErrorModel errorModel = new ErrorModel();
                    errorModel.setDescription("Please enter check amount");
                    showErrorAlert(errorModel);
                    return;
                }
                if (adminCodeET.getText().toString().equals("")) {
                    ErrorModel errorModel = new ErrorModel();
                    errorModel.setDescription("Please enter admin code");
                    showErrorAlert(errorModel);
                    return;
                }

                // "$12.50" parses to 12.5. Text that is not a number becomes 0, so the check below
                // reports it as an invalid amount instead of crashing.
                double balance;
                try {
                    balance = Double.valueOf(amountET.getText().toString().replace("$", ""));
                } catch (NumberFormatException e) {
                    balance = 0;
                }


                // Zero and negative values are rejected here, and so are unparseable values
                // through the 0 set above.
                if (balance <= 0) {
                    ErrorModel errorModel = new ErrorModel();
                    errorModel.setDescription("Please enter valid amount");
                    showErrorAlert(errorModel);
                    return;
                }

                // The progress dialog shown here is dismissed in both branches of the response.
                getBaseActivity().showProgressDialog();
                checkRequestModel.setAmount(balance);
                checkRequestModel.setVerificationCode(adminCodeET.getText().toString());
                // The currency id is fixed at 1 whatever the user typed.
                checkRequestModel.setCurrency(1);
                connectionManager.executeCheckDeposit(checkRequestModel, new HttpListener<BalanceResponse>(getActivity()) {
                    @Override
                    public void onResponse(BalanceResponse o, ErrorModel error) throws JSONException, PackageManager.NameNotFoundException {
                        if (!isAdded()) {
                            // The answer came after the screen left its activity.
                            return;
                        }
                        // The server's description is copied into a fresh ErrorModel, which
                        // showErrorAlert then shows through its localized description.
                        if (error != null) {
                            ErrorModel errorModel = new ErrorModel();
                            errorModel.setDescription(error.getDescription());
                            showErrorAlert(errorModel);
                            getBaseActivity().dismissProgressDialog();
                        } else {
                            getBaseActivity().dismissProgressDialog();
                            // The shared balance is stored before the main activity is told to
                            // update its balance.
                            Shared.getInstance().setBalance(o.getBalance());
                            ((MainActivity) getActivity()).updateBalance();
                            // "$%,.2f" adds thousands separators and two decimals, e.g. 1234.5
                            // becomes "$1,234.50".
                            showOkAlert("Hooray! Your check was deposited successfully. Your new balance is " + String.format("$%,.2f", o.getBalance()));
                        }

                    }
                });

            }
        });

    }

    TextWatcher amountTextChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String newTxt = "$" + amountET.getText().toString().replace("$", "");
            amountET.removeTextChangedListener(this);
            amountET.setText(newTxt);
            amountET.addTextChangedListener(this);
        }
    };

    /**
     * Shows the error's localized text; its OK button only closes the dialog.
     */
    private void showErrorAlert(ErrorModel error) {
        CustomAlertDialog alertDialog = new CustomAlertDialog.Builder(getActivity())
                .setMessage(error.getLocalizedDescription(getContext()))
                .setPositiveButton(R.string.ok, null).create();
        alertDialog.show();
    }

    /**
     * Shows a message whose OK button sends the activity back to the current tab.
     */
    private void showOkAlert(String text) {
        CustomAlertDialog alert = new CustomAlertDialog.Builder(getActivity())
                .setMessage(text)
                .setPositiveButton(R.string.ok, new CustomAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(CustomAlertDialog dialog, View which) {
                        MainActivity ma = (MainActivity) getActivity();

                        getBaseActivity().backToCurrentTab();
                    }
                })
                .create();

        alert.show();
    }
}
