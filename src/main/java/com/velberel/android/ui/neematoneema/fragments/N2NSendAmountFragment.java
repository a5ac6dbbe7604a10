/*
 * Lets the user enter an amount and a comment for one contact, keeps the fee, total charge and
 * monthly usage lines current, and submits the transfer. newInstance must be used so that contact
 * and type are set before onCreateView runs. initViews fills the currency spinner from the shared
 * login response. Every amount edit and every spinner selection reruns updateFee against the
 * monthly total and limit for currencyToSend. The send button builds a request from the form and
 * posts it through connectionManager. On success the shared balances and monthly total are updated
 * and a success screen replaces this one.
 */
package com.velberel.android.ui.neematoneema.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.connection.HttpListener;
import com.velberel.android.ui.BaseFragment;
import com.velberel.android.ui.MainActivity;
import com.velberel.android.ui.controls.CurrenciesAdapter;
import com.velberel.android.ui.controls.CustomAlertDialog;
import com.velberel.android.ui.controls.CustomSpinner;
import com.velberel.android.ui.dialogs.SuccessNTNFragment;
import com.velberel.android.utils.UIUtils;
import com.velberel.baseandroid.models.CurrencyModel;
import com.velberel.baseandroid.models.ErrorCodes;
import com.velberel.baseandroid.models.ErrorModel;
import com.velberel.baseandroid.models.N2NContact;
import com.velberel.baseandroid.models.N2NType;
import com.velberel.baseandroid.models.NTNSuccesModel;
import com.velberel.baseandroid.models.VelberelToVelberelModel;
import com.velberel.baseandroid.models.TransactionFeeWrapper;
import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.RemoteImageView;
import com.velberel.baseandroid.utils.Shared;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class N2NSendAmountFragment extends BaseFragment implements View.OnClickListener {

    private N2NType type;
    private TextView symbolTextView;
    private TextView amountEditText;
    private EditText commentTextView;
    private RemoteImageView receiverImage;
    private Button sendBtn;
    private TextView nameTextView;
    private N2NContact contact;
    private CustomSpinner currencySpinner;
    /**
     * Currency id used by the usage line, the fee and the request. It starts at 4, the same id
     * that onItemSelected assigns for spinner position 0.
     */
    private int currencyToSend = 4;
    private TextView feeTv;
    private TextView totalChargeTv;
    private TextView usage;

    /**
     * Both injected fields are null until onCreateView calls getNetComponent().inject(this).
     */
    @Inject
    ConnectionManager connectionManager;

    @Inject
    AnalyticsUtils analyticsUtils;

    public N2NSendAmountFragment() {
    }

    /**
     * contact and type are assigned on the instance itself, not passed in a Bundle. initViews and
     * sendMoney both read them.
     */
    public static N2NSendAmountFragment newInstance(N2NContact item, N2NType type) {

        N2NSendAmountFragment f = new N2NSendAmountFragment();
        f.contact = item;
        f.type = type;
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection comes first so that connectionManager is set before the send button can be
        // pressed.
        Application application = (Application) getActivity().getApplication();
        application.getNetComponent().inject(this);

        View v = inflater.inflate(R.layout.facebook_send_money_frag, container, false);
        UIUtils.setCloseKeyboardOnClick(v, getActivity());
        usage = (TextView) v.findViewById(R.id.usage);
        receiverImage = (RemoteImageView) v.findViewById(R.id.receiver_image);
        nameTextView = (TextView) v.findViewById(R.id.receiver_name);
        currencySpinner = (CustomSpinner) v.findViewById(R.id.n2n_currency_spinner);
        amountEditText = (TextView) v.findViewById(R.id.amount_to_send);
        symbolTextView = (TextView) v.findViewById(R.id.currency_symbol);
        commentTextView = (EditText) v.findViewById(R.id.comment_text);
        sendBtn = (Button) v.findViewById(R.id.send_button);
        feeTv = (TextView) v.findViewById(R.id.fee);
        totalChargeTv = (TextView) v.findViewById(R.id.total_charge);


        sendBtn.setOnClickListener(this);


        // initViews writes to the usage, spinner, image and name views, so it must run after all
        // the findViewById calls above.
        initViews();
        amountEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateFee();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The first call runs with an empty amount, which counts as 0, so the fee line shows
        // before the user types anything.
        updateFee();
        showFeePopup();
        return v;
    }

    private void initViews() {
        // Only currencies whose canDeposit is true are offered. Spinner positions index into this
        // filtered list, not into the full login list.
        List<CurrencyModel> adapterCurrencyList = new ArrayList<>();
        List<CurrencyModel> loginSharedCurrencyList = Shared.getInstance().getLoginResponse().getCurrencies();
        for (CurrencyModel loginCurrencyModel : loginSharedCurrencyList) {
            if (loginCurrencyModel.canDeposit()) {
                adapterCurrencyList.add(loginCurrencyModel);
            }
        }
        CurrenciesAdapter adapter = new CurrenciesAdapter(this.getActivity(), adapterCurrencyList);

        currencySpinner.setAdapter(adapter);
        currencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // A position other than 0 or 1 leaves the symbol and currencyToSend unchanged, but
                // usage and fee are still refreshed below.
                if (position == 0) {
                    symbolTextView.setText(R.string.ils_symbol);
                    currencyToSend = 4;
                } else if (position == 1) {
                    symbolTextView.setText(R.string.usd_symbol);
                    currencyToSend = 1;
                }
                getN2NUsage(currencyToSend);
                updateFee();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
        // The image source is chosen in this order: the Facebook id, then the address-book avatar
        // URI, then the default drawable.
        if (contact.getFacebookId() != null) {
            loadFacebookImage();
        } else if (contact.getAvatar() != null) {
            loadAddressbookImage();
        } else {
            receiverImage.setImageResource(R.drawable.avatar_man);
        }

        nameTextView.setText(contact.getDisplayName());

        getN2NUsage(currencyToSend);
    }

    private void loadFacebookImage() {
        String url = "https://graph.facebook.com/" + contact.getFacebookId() + "/picture?type=large";
        // The image name comes from the URL's hashCode, so each Facebook id gets its own name.
        receiverImage.setImageName(String.valueOf(url.hashCode()));
        receiverImage.setRemoteUrl(url);
        receiverImage.setDefaultPlaceHolder(R.drawable.avatar_man);
        receiverImage.loadImage();
    }


    private void loadAddressbookImage() {
        receiverImage.setImageName(contact.getDisplayName());
        receiverImage.setURI(contact.getAvatar());
        receiverImage.setDefaultPlaceHolder(R.drawable.avatar_man);
        receiverImage.loadUri();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_button:
                sendMoney();
                break;

        }
    }

    private void sendMoney() {
        // The progress dialog is shown first, and every path below dismisses it: the
        // invalid-amount branch right away, and the response callback in both of its branches.
        getBaseActivity().showProgressDialog();
        String comment = commentTextView.getText().toString();
        String amountText = amountEditText.getText().toString();
        // Empty or non-numeric text counts as 0 and is rejected just below, like any non-positive amount.
        final double amount = parseAmount(amountText);
        if (amount <= 0) {
            getBaseActivity().dismissProgressDialog();
            new CustomAlertDialog.Builder(getActivity())
                    .setMessage(getString(R.string.sorry) + " " + amount + " " + getString(R.string.is_an_invalid_number_to_send))
                    .setPositiveButton("Ok", null)
                    .show();
            return;
        }
        VelberelToVelberelModel request = new VelberelToVelberelModel();
        request.setAmount(amount);
        request.setCurrencyId(currencyToSend);
        request.setComment(comment);
        request.setType(type);
        // The request carries a fresh contact that holds only the name, display name, user id and
        // an external id picked by type.
        N2NContact contactRequest = new N2NContact();
        contactRequest.setName(contact.getName());
        contactRequest.setDisplayName(contact.getDisplayName());
        contactRequest.setUserId(contact.getUserId());
        // Facebook sends the Facebook id and PhoneNumber sends the contact's external id. Any
        // other type leaves the external id unset.
        if (type.ordinal() == N2NType.Facebook.ordinal()) {
            contactRequest.setExternalId(contact.getFacebookId());
        } else if (type.ordinal() == N2NType.PhoneNumber.ordinal()) {
            contactRequest.setExternalId(contact.getExternalId());
        }
        request.setContact(contactRequest);


        connectionManager.sendVelberelToVelberel(request, new HttpListener<NTNSuccesModel>() {
            @Override
            public void onResponse(NTNSuccesModel response, ErrorModel error) {

                // Success needs both no error and a non-null response. Anything else goes to the
                // error branch.
                if (error == null && response != null) {

                    response.setName(contact.getDisplayName());
                    response.setAmount(String.valueOf(amount));

                    // Updating the shared balances and the monthly N2N total means the next
                    // getN2NUsage and updateFee calls count this transfer.
                    Shared.getInstance().setBalance(Float.parseFloat(response.getBalance()));
                    Shared.getInstance().setBalances(response.getBalances());
                    Shared.getInstance().getLoginResponse().updateLocalN2NMonthlyValue(currencyToSend, amount);
                    getBaseActivity().dismissProgressDialog();
                    getBaseActivity().replaceFragment(SuccessNTNFragment.newInstance(response, contact, currencyToSend));

                } else {
                    // A HighAmountUser error opens a form on the activity instead of showing an
                    // alert. That call needs the activity to be a MainActivity.
                    if (error != null && error.getErrorCode() == ErrorCodes.HighAmountUser.ordinal()) {
                        ((MainActivity) getBaseActivity()).openHighAmountUserForm();
                    } else {
                        // When error is null, meaning the response was null, the alert shows an
                        // empty message.
                        new CustomAlertDialog.Builder(getActivity())
                                .setMessage(error == null ? "" : error.getDescription())
                                .setPositiveButton(R.string.ok, null)
                                .create()
                                .show();

                    }
                    getBaseActivity().dismissProgressDialog();
                }
            }
        });

    }


    /**
     * Returns 0 for any text that Double.parseDouble rejects, such as "" or "1,5". Callers treat
     * that the same as an entered zero.
     */
    private static double parseAmount(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Only the part of the amount above the monthly limit is charged a fee. Example: 900 already
     * sent, a limit of 1000, 300 typed, percentFee 2 and fixedFee 1. The part over the limit is
     * 900 + 300 - 1000 = 200. The fee is 2 * 200 / 100 + 1 = 5. sendAmount drops to 100, and the
     * total shown is 100 + 200 + 5 = 305.
     */
    private void updateFee() {
        double sendAmount = 0;
        double fee = 0;
        if (amountEditText.getText().toString().equals("")) {
            sendAmount = 0;
        } else sendAmount = parseAmount(amountEditText.getText().toString());
        double allCurrencySentMonthValue = Shared.getInstance().getLoginResponse().getAllMonthlyN2NAmountByCurrencyValue(currencyToSend);
        Double allCurrencyMonthAmount = Shared.getInstance().getLoginResponse().getMaxMonthAmountByCurrency(currencyToSend);
        TransactionFeeWrapper feeWrapper = null;
        double feeAmount = 0;
        // If the month's total plus this amount stays at or under the limit, feeWrapper stays null
        // and the fee is 0.
        if ((allCurrencySentMonthValue + sendAmount) > allCurrencyMonthAmount) {
            feeWrapper = Shared.getInstance().getLoginResponse().getFeeModelN2NByCurrency(currencyToSend);
            // When the limit was already reached before this send, the whole amount falls in the
            // fee-bearing part.
            if ((allCurrencySentMonthValue) >= allCurrencyMonthAmount) {
                feeAmount = sendAmount;
            } else {
                feeAmount = allCurrencySentMonthValue + sendAmount - allCurrencyMonthAmount;
            }
        }

        String symbol = "";
        if (feeWrapper != null) {
            // Both fee rates are read as strings from the restriction model's additional info map
            // and parsed as doubles.
            double percentFee = Double.parseDouble(feeWrapper.getTransactionRestrictionModel().getAdditionalInfo().get("percentFee"));
            double fixedFee = Double.parseDouble(feeWrapper.getTransactionRestrictionModel().getAdditionalInfo().get("fixedFee"));

            sendAmount = sendAmount - feeAmount;// only the part above the monthly limit is charged with fees
            double chargeAmount = feeAmount;
            fee = (percentFee * chargeAmount / 100) + fixedFee;
            // Rounds to two decimals by formatting with Locale.US, which keeps '.' as the decimal
            // point so Double.valueOf can read it back. For example, 5.126 becomes "5.13" and then
            // 5.13.
            fee = Double.valueOf(String.format(Locale.US, "%.2f", fee));
        }

        symbol = Shared.getInstance().getLoginResponse().getCurrencyModelById(currencyToSend).getCurrency().getSymbol();

        // A zero fee shows "Free". Visibility is only ever set to VISIBLE, in the non-zero branch.
        if (fee == 0) {
            feeTv.setText(getResources().getString(R.string.fee) + " Free");
        } else {
            feeTv.setVisibility(View.VISIBLE);
            feeTv.setText(getResources().getString(R.string.fee) + " " + symbol + fee);
            totalChargeTv.setVisibility(View.VISIBLE);
        }
        // When there is no fee, feeAmount and fee are both 0, so the total equals the typed
        // amount.
        double totalCharge = sendAmount + feeAmount + fee;
        totalCharge = Double.valueOf(String.format(Locale.US, "%.2f", totalCharge));
        totalChargeTv.setText(getResources().getString(R.string.to_be_charged) + " " + symbol + totalCharge);

    }

    /**
     * Shows the fee popup once. The "n2n_popup_fee" flag lives in this activity's private
     * preferences and is set right after the first showing. apply() writes it asynchronously.
     */
    private void showFeePopup() {
        SharedPreferences prefs = getActivity().getPreferences(Context.MODE_PRIVATE);
        if (!prefs.getBoolean("n2n_popup_fee", false)) {
            UIUtils.showN2NFeePopup(getBaseActivity());
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("n2n_popup_fee", true);
            editor.apply();
        }
    }

    /**
     * Builds the text "label + symbol + used / symbol + max", with one decimal each. For example,
     * 250 used of 1000 gives "…250.0 / …1000.0".
     */
    private void getN2NUsage(int currencyType) {
        CurrencyModel currencyModel = Shared.getInstance().getLoginResponse().getCurrencyModelById(currencyType);
        double allMonthN2Namount = Shared.getInstance().getLoginResponse().getAllMonthlyN2NAmountByCurrencyValue(currencyType);
        Double maxAmoundPerMonth = Shared.getInstance().getLoginResponse().getMaxMonthAmountByCurrency(currencyType);
        String usageTxt = getResources().getString(R.string.your_monthly_usage) + currencyModel.getCurrency().getSymbol() + String.format(Locale.US, "%.1f", allMonthN2Namount) + " / " + currencyModel.getCurrency().getSymbol() + String.format(Locale.US, "%.1f", maxAmoundPerMonth);

        usage.setText(usageTxt);
    }

}
