/*
 * Collects card number, expiry, CVV and amount for a card deposit and runs it as a two-step server
 * flow. Clicking charge runs validateValues, then showCodeConfirmation sends the card data to ask
 * for an SMS code. That step instead opens a 3-D web view when the server answers with the
 * CreditCardType error. The code typed in SmsConfirmationPopup reaches onDoneClicked, which calls
 * makeChargeRequest to send the same fields plus the code. The fragment is the TextWatcher for
 * both the amount and expiry fields: onTextChanged turns expiry input into MM/YY, and
 * afterTextChanged reformats the amount text.
 */
package com.velberel.android.ui.deposit.fragment.cardDeposit;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.connection.HttpListener;
import com.velberel.android.ui.BaseFragment;
import com.velberel.android.ui.MainActivity;
import com.velberel.android.ui.controls.CustomAlertDialog;
import com.velberel.android.ui.dialogs.SmsConfirmationPopup;
import com.velberel.android.ui.dialogs.SuccessDepositFragment;
import com.velberel.android.utils.UIUtils;
import com.velberel.baseandroid.models.BalancesWrapper;
import com.velberel.baseandroid.models.ClearingCreditCardRequest;
import com.velberel.baseandroid.models.ClearingCreditErrorEnum;
import com.velberel.baseandroid.models.ErrorModel;
import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.DatabaseManager;
import com.velberel.baseandroid.utils.Shared;
import com.velberel.baseandroid.utils.SoundUtils;
import com.velberel.baseandroid.utils.UtilsBase;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import javax.inject.Inject;

import org.json.JSONException;

/**
 * The fragment serves as its own click listener, text watcher for two fields and SMS popup
 * callback, so every event routes back into this class.
 */
public class CreditCardFragment extends BaseFragment implements View.OnClickListener, TextWatcher, SmsConfirmationPopup.OnButtonClicked {
    /**
     * The inflated view is cached, so a later onCreateView returns the same view with the user's
     * typed values still in place.
     */
    private View mView;
    private EditText cardNumberEd, cardCvvEd, cardExpirationEd, amountEd;
    private TextView limitsText;
    private ImageView getCardDetailsBtn;
    private Button detailsBtn, chargeBtn, addNewCardBtn;
    private SmsConfirmationPopup smsConfirmationPopup;
    /**
     * Request code passed to startActivityForResult for the camera scan and checked again in
     * onActivityResult.
     */
    private final int GET_CARD_DETAILS_FROM_CAMERA = 1234;
    /**
     * Length of the expiry text at the previous formatExpirationDate call, used to tell whether
     * the user added or deleted a character.
     */
    private int prevExpirationSize = 0;
    /**
     * These fields are package-private so the generated members injector can assign them directly.
     */
    @Inject
    ConnectionManager connectionManager;
    @Inject
    DatabaseManager databaseManager;
    @Inject
    AnalyticsUtils analyticsUtils;

    public CreditCardFragment() {
        //Required empty public constructor
    }

    public static CreditCardFragment newInstance() {
        return new CreditCardFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((Application) getActivity().getApplication()).getNetComponent().inject(this);
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_credit_guard, container, false);
            initView(mView);
            initListeners();
            // Recording starts only for a first card deposit, and the success path in
            // makeChargeRequest stops it with recordUXCAM(false, "").
            if (getBaseActivity().isFirstDepositCard()) {
                getBaseActivity().recordUXCAM(true, "DEPOSIT_CARD");
            }
        }
        return mView;
    }

    private void initView(View view) {
        cardNumberEd = view.findViewById(R.id.card_number_ed);
        cardCvvEd = view.findViewById(R.id.card_cvv_ed);
        cardExpirationEd = view.findViewById(R.id.expiration_ed);
        amountEd = view.findViewById(R.id.amount_ed);
        detailsBtn = view.findViewById(R.id.details_btn);
        chargeBtn = view.findViewById(R.id.charge_card_btn);
        addNewCardBtn = view.findViewById(R.id.add_new_card_btn);
        getCardDetailsBtn = view.findViewById(R.id.get_card_details_camera);
        limitsText = view.findViewById(R.id.limits_text);
        // The fee is treated as a percentage: 0 shows "Free service", and for example 3 shows "3%
        // Fee INSTANT" inside the card_deposit_limits_text format.
        int fee = Shared.getInstance().getLoginResponse().getAppDetails().getCardDepositPercentFee();
        if (fee == 0) {
            limitsText.setText(String.format(getResources().getString(R.string.card_deposit_limits_text), "Free service"));
        } else {
            limitsText.setText(String.format(getResources().getString(R.string.card_deposit_limits_text), fee + "% Fee INSTANT"));
        }
        // The add-new-card button is hidden once there have been two or more card deposit service
        // requests and stays visible for 0 or 1.
        if (Shared.getInstance().getLoginResponse().getNumOfCardDepositServiceRequests() > 1) {
            addNewCardBtn.setVisibility(View.GONE);
        }
    }

    private void initListeners() {
        chargeBtn.setOnClickListener(this);
        addNewCardBtn.setOnClickListener(this);
        detailsBtn.setOnClickListener(this);
        getCardDetailsBtn.setOnClickListener(this);
        amountEd.addTextChangedListener(this);
        cardExpirationEd.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.charge_card_btn:
                // Charging never starts here directly, because validation must pass and an SMS
                // code must be entered first.
                validateValues();
                break;

            case R.id.details_btn:
                if (getActivity() != null)
                    UIUtils.showCardDepositExplanationPopup(getActivity(), false);
                break;
            case R.id.get_card_details_camera:
                // The card.io scan requires expiry and CVV but not a postal code, and its result
                // comes back through onActivityResult under GET_CARD_DETAILS_FROM_CAMERA.
                Intent scanIntent = new Intent(getBaseActivity(), CardIOActivity.class);
                scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true);
                scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, true);
                scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, false);
                scanIntent.putExtra(CardIOActivity.EXTRA_GUIDE_COLOR, Color.parseColor("#8F3DF6"));
                startActivityForResult(scanIntent, GET_CARD_DETAILS_FROM_CAMERA);
                break;
            case R.id.add_new_card_btn:
                getBaseActivity().replaceFragment(new CardDepositPermissionRequestFragment());
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan or any other request code has no scan extra and leaves the fields
        // unchanged.
        if (requestCode == GET_CARD_DETAILS_FROM_CAMERA && data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
            CreditCard result = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);
            // The formatted number may contain spaces, which are stripped when the requests are
            // built.
            cardNumberEd.setText(result.getFormattedCardNumber());

            if (result.isExpiryValid()) {
                Calendar expiry = Calendar.getInstance();
                // Setting the day to 1 before the month stops the lenient Calendar from rolling
                // over. For example, on the 31st, setting February would otherwise move to March.
                expiry.set(Calendar.DAY_OF_MONTH, 1);
                expiry.set(Calendar.MONTH, result.expiryMonth - 1);
                expiry.set(Calendar.YEAR, result.expiryYear);
                SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
                SimpleDateFormat yearFormat = new SimpleDateFormat("yy");
                // expiryMonth 7 becomes month index 6 and prints as "07", and "yy" keeps the
                // year's last two digits, giving five characters such as "07/29" that pass the
                // length check in validateValues.
                String formattedData = monthFormat.format(expiry.getTime()) + "/" + yearFormat.format(expiry.getTime());
                cardExpirationEd.setText(formattedData);
            }
            // CVV is filled only when the scan returned one, so any typed CVV is kept otherwise.
            if (result.cvv != null) {
                cardCvvEd.setText(result.cvv);
            }
        }
    }

    /**
     * Rebuilds the request from the current field contents plus the SMS code, so any edits made
     * after the code was requested go into the charge.
     */
    private void makeChargeRequest(String code) {
        ClearingCreditCardRequest request = new ClearingCreditCardRequest();
        request.setCardNumber(cardNumberEd.getText().toString().replace(" ", "").trim());
        request.setCvv(cardCvvEd.getText().toString());
        // The amount text is passed through UtilsBase.trimCommaOfString before parsing, because
        // afterTextChanged leaves it in its formatted form.
        request.setAmount(Double.parseDouble(UtilsBase.trimCommaOfString(amountEd.getText().toString())));
        // Same currency value as in showCodeConfirmation, so both requests describe the same
        // charge.
        request.setCurrency(4);
        request.setExpiryDate(cardExpirationEd.getText().toString().trim());
        request.setSmsCode(code);
        getBaseActivity().showProgressDialog();
        connectionManager.creditCardDebit(request, new HttpListener<BalancesWrapper>() {
            @Override
            public void onResponse(BalancesWrapper responseObject, ErrorModel error) {
                // A detached fragment returns before any UI work.
                if (getActivity() == null) {
                    return;
                }
                getBaseActivity().dismissProgressDialog();
                if (error != null) {
                    // handleError marks the matching field, and the dialog then shows the server's
                    // description.
                    handleError(error.getErrorCode());
                    new CustomAlertDialog.Builder(getActivity())
                            .setMessage(error.getDescription())
                            .setPositiveButton(R.string.ok, null)
                            .create()
                            .show();
                } else {
                    getBaseActivity().recordUXCAM(false, "");
                    // The amount reaches the success dialog as a double string, for example 100 as
                    // "100.0", with an empty balance list when the response is null.
                    // commitAllowingStateLoss avoids an exception if the activity state was
                    // already saved.
                    SuccessDepositFragment successDepositFragment = SuccessDepositFragment.newInstance(String.valueOf(request.getAmount()), responseObject == null ? new ArrayList() : new ArrayList(responseObject.getBalances()), getResources().getString(R.string.ils_symbol));
                    getBaseActivity().getSupportFragmentManager().beginTransaction().add(successDepositFragment, null).commitAllowingStateLoss();
                    SoundUtils.playSound(getBaseActivity(), R.raw.alert);
                    // Stored balances are replaced only when the response carries them, before the
                    // main activity refreshes its balance display.
                    if (responseObject != null && responseObject.getBalances() != null) {
                        ArrayList balances = new ArrayList<>(responseObject.getBalances());
                        Shared.getInstance().setBalances(balances);
                    }
                    ((MainActivity) getActivity()).updateBalance();
                    analyticsUtils.sendEvent(getContext(), "CARD_DEPOSIT_WITH_AMOUNT_", AnalyticsUtils.createProps("PROP_AMOUNT", "" + request.getAmount()));
                }
            }
        });
    }

    /**
     * Checks run in field order and stop at the first failure, which clears that field and sets
     * its error. Expiry needs at least five characters (MM/YY), CVV at least three, and card
     * number and amount only need to be non-empty.
     */
    private void validateValues() {
        if (cardNumberEd.getText().toString().equals("")) {
            cardNumberEd.setText("");
            cardNumberEd.setError("Invalid Card Number");
        } else if (cardExpirationEd.getText().toString().equals("") || cardExpirationEd.getText().toString().length() < 5) {
            cardExpirationEd.setText("");
            cardExpirationEd.setError("Invalid Expiration");
        } else if (cardCvvEd.getText().toString().equals("") || cardCvvEd.getText().toString().length() < 3) {
            cardCvvEd.setText("");
            cardCvvEd.setError("Invalid CVV");
        } else if (amountEd.getText().toString().equals("")) {
            amountEd.setText("");
            amountEd.setError("Invalid Amount");
        } else {
            showCodeConfirmation();
        }
    }

    private void showCodeConfirmation() {
        //request an SMS confirmation code for this charge
        ClearingCreditCardRequest request = new ClearingCreditCardRequest();
        request.setCardNumber(cardNumberEd.getText().toString().replace(" ", "").trim());
        request.setCvv(cardCvvEd.getText().toString());
        request.setAmount(Double.parseDouble(UtilsBase.trimCommaOfString(amountEd.getText().toString())));
        request.setCurrency(4);
        request.setExpiryDate(cardExpirationEd.getText().toString().trim());
        getBaseActivity().showProgressDialog();
        connectionManager.creditCardDebitGetCodeNew(request, new HttpListener<BalancesWrapper>() {
            @Override
            public void onResponse(BalancesWrapper responseObject, ErrorModel error) throws JSONException, PackageManager.NameNotFoundException {
                if (getActivity() == null) {
                    return;
                }
                if (error != null) {
                    // Error codes are compared against ClearingCreditErrorEnum ordinals, and for
                    // CreditCardType the description is used as the URL for the 3-D web view.
                    if (error.getErrorCode() == ClearingCreditErrorEnum.CreditCardType.ordinal()) {
                        String url = error.getDescription();
                        getBaseActivity().replaceFragmentTopAnim(CardDeposit3DWebViewFragment.newInstance(url, request.getCardNumber(), request.getCvv(), String.valueOf(request.getAmount())));
                    } else {
                        new CustomAlertDialog.Builder(getActivity())
                                .setMessage(error.getDescription())
                                .setPositiveButton(R.string.ok, null)
                                .create()
                                .show();
                    }
                } else {
                    // The popup gets this fragment as its callback, so the entered code arrives in
                    // onDoneClicked.
                    smsConfirmationPopup = SmsConfirmationPopup.newInstance(CreditCardFragment.this);
                    smsConfirmationPopup.clearCodeInput();
                    smsConfirmationPopup.show(getChildFragmentManager(), null);
                }
                // The progress dialog is dismissed after either branch has run.
                getBaseActivity().dismissProgressDialog();
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both watched fields share this watcher, so the Editable is compared by identity to act
        // only on expiry changes.
        if (s == cardExpirationEd.getText()) {
            formatExpirationDate(s.toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        try {
            // The listener is removed while the text is rewritten so that setText does not
            // re-enter this method, and it is re-added on both the normal and exception paths.
            amountEd.removeTextChangedListener(this);
            String amount = amountEd.getText().toString();
            if (!amount.equals("")) {
                // A leading "." becomes "0.". A leading zero not followed by a dot clears the
                // field, so "05" becomes empty.
                if (amount.startsWith(".")) {
                    amountEd.setText("0.");
                }
                if (amount.startsWith("0") && !amount.startsWith("0.")) {
                    amountEd.setText("");
                }
                // Formatting runs on the current field text with commas removed, and the cursor is
                // then moved to the end.
                String str = amountEd.getText().toString().replaceAll(",", "");
                amountEd.setText(UtilsBase.getDecimalFormattedString(str));
                amountEd.setSelection(amountEd.getText().toString().length());
            }
            amountEd.addTextChangedListener(this);
        } catch (Exception ex) {
            ex.printStackTrace();
            amountEd.addTextChangedListener(this);
        }
    }

    /**
     * Maps server error codes, matched by ClearingCreditErrorEnum ordinal, to field errors. Any
     * other code marks no field, but the caller still shows the dialog.
     */
    private void handleError(int errorCode) {
        if (errorCode == ClearingCreditErrorEnum.InvalidCardNumber.ordinal()) {
            cardNumberEd.setError("Invalid Card Number");
        } else if (errorCode == ClearingCreditErrorEnum.InvalidCvv.ordinal()) {
            cardCvvEd.setError("Invalid CVV");
        } else if (errorCode == ClearingCreditErrorEnum.InvalidExpirationDate.ordinal()) {
            cardExpirationEd.setError("Invalid Expiration");
        } else if (errorCode == ClearingCreditErrorEnum.InvalidAmount.ordinal()) {
            amountEd.setError("Invalid Amount");
        }
    }

    @Override
    public void onDoneClicked(String code) {
        if (smsConfirmationPopup.isVisible()) {
            smsConfirmationPopup.dismissAllowingStateLoss();
        }
        // The charge is sent whether or not the popup was still visible.
        makeChargeRequest(code);
    }

    @Override
    public void onResendButtonClicked() {

    }

    @Override
    public void onCancelClicked() {
        if (smsConfirmationPopup != null && smsConfirmationPopup.isVisible()) {
            smsConfirmationPopup.dismissAllowingStateLoss();
        }
    }

    /**
     * Works only while the expiry field has focus. Typing a second digit turns "12" into "12/",
     * and deleting from "12/3" to "12/" removes the slash, leaving "12". Text of length three
     * without a slash, such as "123", becomes "12/3".
     */
    private void formatExpirationDate(String expirationInput) {
        if (cardExpirationEd.hasFocus() && expirationInput.length() == 2 && prevExpirationSize < expirationInput.length()) {
            cardExpirationEd.setText(expirationInput + "/");
            cardExpirationEd.setSelection(cardExpirationEd.getText().length());
        } else if (cardExpirationEd.hasFocus() && expirationInput.length() == 3 && prevExpirationSize > expirationInput.length()) {
            cardExpirationEd.setText(expirationInput.replace("/", ""));
            cardExpirationEd.setSelection(cardExpirationEd.getText().length());
        } else if (cardExpirationEd.hasFocus() && expirationInput.length() == 3 && prevExpirationSize == expirationInput.length() && !expirationInput.subSequence(2, 3).toString().equals("/")) {
            String prev0 = expirationInput.subSequence(0, 2).toString();
            String prev1 = expirationInput.subSequence(2, expirationInput.length()).toString();
            cardExpirationEd.setText(prev0 + "/" + prev1);
            cardExpirationEd.setSelection(cardExpirationEd.getText().length());
        }
        // Each setText above re-enters onTextChanged and this method with the new text, and this
        // outer call then overwrites prevExpirationSize with its own input length.
        prevExpirationSize = expirationInput.length();
    }
}
