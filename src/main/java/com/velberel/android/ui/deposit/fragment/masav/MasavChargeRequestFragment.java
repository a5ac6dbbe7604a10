/*
 * Takes an amount and one of the user's saved bank accounts and sends a charge request to the
 * server. initViews shows a progress dialog and loads the accounts into a spinner, seeding
 * selectedBankAccount with the first one, or null when there are none; later spinner selections
 * replace it. Typing in the amount field rewrites a formatted total line, and the send button
 * hands off to sendMasavChargeRequest. That method posts a MasavChargeDetailsModel. The reply's
 * total amount doubles as a status: -1 or -2 show notices, while other values show the success
 * dialog, store the new balances and send an analytics event.
 */
package com.velberel.android.ui.deposit.fragment.masav;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.connection.HttpListener;
import com.velberel.android.ui.BaseFragment;
import com.velberel.android.ui.MainActivity;
import com.velberel.android.ui.controls.CustomAlertDialog;
import com.velberel.android.ui.dialogs.SuccessDepositFragment;
import com.velberel.baseandroid.models.BalanceModel;
import com.velberel.baseandroid.models.BalancesWrapper;
import com.velberel.baseandroid.models.ErrorCodes;
import com.velberel.baseandroid.models.ErrorModel;
import com.velberel.baseandroid.models.MasavChargeDetailsModel;
import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.Shared;
import com.velberel.baseandroid.utils.SoundUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;

public class MasavChargeRequestFragment extends BaseFragment implements AdapterView.OnItemSelectedListener {

    @Inject
    ConnectionManager connectionManager;

    @Inject
    AnalyticsUtils analyticsUtils;
    
    private EditText chargeAmount;
    private Button sendBtn;

    /**
     * Starts as an empty list and is replaced by the server's list, whose order must match the
     * spinner's positions.
     */
    private List<UserBankAccountModel> userBankAccountList = new ArrayList<>();
    /**
     * Null when the user has no saved accounts; sendMasavChargeRequest then shows the
     * mandatory-fields alert instead of sending.
     */
    private UserBankAccountModel selectedBankAccount;
    private Spinner accountSpinner;
    private TextView totalAmount;
    private ScrollView scrollView;

    /**
     * Sentinel values the server returns in the total amount field in place of a balance; the
     * response handler compares them by their int value.
     */
    private enum MasavChargeResponseValues {
        REQUEST_RECEIVED_WAIT_FOR_APPROVE(-1),
        YOU_ALREADY_HAVE_REQUEST_IN_PROGRESS(-2);

        public final int value;

        private MasavChargeResponseValues(int value) {
            this.value = value;
        }
    }


    public static MasavChargeRequestFragment newInstance() {
        return new MasavChargeRequestFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ((Application) getActivity().getApplication()).getNetComponent().inject(this);
        View root = inflater.inflate(R.layout.fragment_masav_charge_request, container, false);

        initViews(root);

        return root;
    }

    private void initViews(View root) {
        getBaseActivity().showProgressDialog();

        accountSpinner = root.findViewById(R.id.account_spinner);
        accountSpinner.setOnItemSelectedListener(this);

        chargeAmount = root.findViewById(R.id.charge_amount_et);
        sendBtn = root.findViewById(R.id.send_btn);
        scrollView = root.findViewById(R.id.scroll_view);
        totalAmount = root.findViewById(R.id.total_amount_tv);

        connectionManager.getUserBankAccounts(new HttpListener<UserBankAccountModelWrapper>() {
            @Override
            public void onResponse(UserBankAccountModelWrapper userBankAccountModelWrapper, ErrorModel error) throws JSONException, PackageManager.NameNotFoundException {

                if (error == null) {

                    userBankAccountList = userBankAccountModelWrapper.getUserBankAccountModels();

                    selectedBankAccount = userBankAccountList.isEmpty() ? null : userBankAccountList.get(0);

                    // ArrayAdapter shows each account through its toString text inside the custom
                    // cell layout.
                    ArrayAdapter dataAdapter = new ArrayAdapter(getBaseActivity(), R.layout.spinner_custom_cell, userBankAccountList);
                    dataAdapter.setDropDownViewResource(R.layout.spinner_custom_cell);
                    accountSpinner.setAdapter(dataAdapter);
                    accountSpinner.setSelection(0);
                }

                // Dismissed on both success and error, leaving the spinner empty and
                // selectedBankAccount null after an error.
                getBaseActivity().dismissProgressDialog();
            }
        });

        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only the amount is checked here; the account check happens inside
                // sendMasavChargeRequest.
                if (!chargeAmount.getText().toString().isEmpty()) {
                    sendMasavChargeRequest();
                } else {
                    new CustomAlertDialog.Builder(getActivity())
                            .setMessage(R.string.all_fields_are_mandatory)
                            .setPositiveButton(R.string.ok, null)
                            .create().show();
                }
            }
        });

        chargeAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Scrolls to the bottom on each change so the total line below the field stays
                // visible while typing.
                scrollView.scrollTo(0, scrollView.getBottom());

                if (s.length() != 0) {
                    // Decimal formatter
                    DecimalFormat formatter = new DecimalFormat("#,###,###");
                    // The pattern groups thousands and keeps no fraction digits, with
                    // DecimalFormat's default half-even rounding: "1234567" shows as 1,234,567 and
                    // "12.5" shows as 12.
                    totalAmount.setText(getResources().getString(R.string.total_amount) + " " + getResources().getString(R.string.ils_symbol) + formatter.format(Double.valueOf(s.toString())));

                } else {
                    // An empty field clears the total line, which also happens when the field is
                    // reset after a reply.
                    totalAmount.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void sendMasavChargeRequest() {

        // Same emptiness check as the send button, plus a selected account, so other callers also
        // get the mandatory-fields alert on an empty amount or no account.
        if (!chargeAmount.getText().toString().isEmpty() && selectedBankAccount != null) {
            final MasavChargeDetailsModel masavChargeDetailsModel = new MasavChargeDetailsModel();
            // The user name field is filled with the active user's id.
            masavChargeDetailsModel.setUserName(Shared.getInstance().getActiveUser().getId());
            masavChargeDetailsModel.setAmount(Double.valueOf(chargeAmount.getText().toString()));
            masavChargeDetailsModel.setAccountNumber(selectedBankAccount.getAccountNumber());
            masavChargeDetailsModel.setBranchNumber(selectedBankAccount.getBranchNumber());
            masavChargeDetailsModel.setBankNumber(selectedBankAccount.getBankNumber());
            masavChargeDetailsModel.setAccountId(selectedBankAccount.getId());

            // Shown before the request and dismissed as the first step of the callback, whatever
            // the outcome.
            getBaseActivity().showProgressDialog();
            connectionManager.addNewMasavTransaction(masavChargeDetailsModel, new HttpListener<BalancesWrapper>() {
                @Override
                public void onResponse(BalancesWrapper response, ErrorModel error) {
                    getBaseActivity().dismissProgressDialog();
                    if (error != null) {

                        // The server's error code is compared with the ordinal of
                        // ErrorCodes.HighAmountUser, so this check depends on that constant's
                        // position in the enum.
                        if (error.getErrorCode() == ErrorCodes.HighAmountUser.ordinal()) {
                            ((MainActivity) getBaseActivity()).openHighAmountUserForm();
                        } else {
                            new CustomAlertDialog.Builder(getActivity())
                                    .setMessage(error.getDescription())
                                    .setPositiveButton(R.string.ok, null)
                                    .create().show();
                        }
                    } else {

                        // A total of -1 means the request was received and waits for approval; no
                        // balances are updated in this case.
                        if (response.getTotalAmount() == MasavChargeResponseValues.REQUEST_RECEIVED_WAIT_FOR_APPROVE.value) {
                            new CustomAlertDialog.Builder(getActivity())
                                    .setMessage(R.string.masav_pending_transaction)
                                    .setPositiveButton(R.string.ok, null)
                                    .create().show();

                        } else if (response.getTotalAmount() == MasavChargeResponseValues.YOU_ALREADY_HAVE_REQUEST_IN_PROGRESS.value) {
                            new CustomAlertDialog.Builder(getActivity())
                                    .setMessage(R.string.you_already_have_charge_request_in_progress)
                                    .setPositiveButton(R.string.ok, null)
                                    .create().show();
                        } else {
                            // The amount is passed as String.valueOf of a double, so an entry of
                            // 100 reaches the dialog as "100.0".
                            SuccessDepositFragment fragment = SuccessDepositFragment.newInstance(String.valueOf(masavChargeDetailsModel.getAmount()), new ArrayList<>(response.getBalances()), getResources().getString(R.string.ils_symbol));
                            // commitAllowingStateLoss lets the transaction go through even after
                            // the activity has saved its state, accepting that it may be lost on
                            // restore.
                            getBaseActivity().getSupportFragmentManager()
                                    .beginTransaction()
                                    .add(fragment, null)
                                    .commitAllowingStateLoss();

                            SoundUtils.playSound(getBaseActivity(), R.raw.alert);

                            // A separate copy of the response balances is stored in Shared before
                            // MainActivity is told to refresh its balance view.
                            final ArrayList<BalanceModel> balances = new ArrayList<>(response.getBalances());
                            Shared.getInstance().setBalances(balances);

                            ((MainActivity) getActivity()).updateBalance();

                            // The event name carries the double amount, for example
                            // MASAV_CHARGE_WITH_AMOUNT_250.0.
                            analyticsUtils.sendEvent(getContext(), "MASAV_CHARGE_WITH_AMOUNT_" + masavChargeDetailsModel.getAmount());
                        }

                    }

                    // The amount is cleared after every reply, error or success, which in turn
                    // clears the total line through the text watcher.
                    chargeAmount.setText("");
                }
            });
        } else {
            // Reached when the amount is empty or no account is selected.
            new CustomAlertDialog.Builder(getActivity())
                    .setMessage(R.string.all_fields_are_mandatory)
                    .setPositiveButton(R.string.ok, null)
                    .create().show();
        }

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position maps straight into userBankAccountList, which backs the spinner's adapter.
        selectedBankAccount = userBankAccountList.get(position);

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
