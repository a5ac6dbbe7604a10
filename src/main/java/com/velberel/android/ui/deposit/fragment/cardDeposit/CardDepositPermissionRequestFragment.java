/*
 * Runs a card deposit screen where the user types or scans card details, each change may ask the
 * server for the card type, and the charge button checks the form and then acts on that type.
 * onCreateView injects the connection, database and analytics services, inflates the layout, binds
 * views and attaches listeners. Injection has to come first, because a listener can start a
 * network call. Three fields carry state between callbacks: the cached request model, the last
 * card type from the server and the previous expiry length. The card type stays null until a
 * lookup succeeds, and while it is null a charge stops after validation.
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

import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;
import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.connection.HttpListener;
import com.velberel.android.ui.BaseFragment;
import com.velberel.android.ui.controls.CustomAlertDialog;
import com.velberel.android.utils.UIUtils;
import com.velberel.android.utils.Utils;
import com.velberel.baseandroid.models.ClearingCardType;
import com.velberel.baseandroid.models.ClearingCreditCardRequest;
import com.velberel.baseandroid.models.ClearingCreditErrorEnum;
import com.velberel.baseandroid.models.ClearingPaymentRequestModel;
import com.velberel.baseandroid.models.ErrorModel;
import com.velberel.baseandroid.models.StringWrapper;
import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.DatabaseManager;
import com.velberel.baseandroid.utils.PermissionManager;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.inject.Inject;

import org.json.JSONException;

/**
 * Card deposit form. It collects the card number, an MM/YY expiry and the CVV, and asks the server
 * for the card type. An Other card then opens the terms and signature dialog, and a Credit card
 * starts a charge. This fragment is the text watcher and focus listener of all three card fields,
 * so any edit in any of them runs the type lookup, and an edit in the expiry field also runs the
 * expiry formatter.
 */
public class CardDepositPermissionRequestFragment extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener, TextWatcher {

    /**
     * Request code that matches the scanner result in onActivityResult to the scan started in
     * onClick.
     */
    private final int GET_CARD_DETAILS_FROM_CAMERA = 1234;
    private EditText cardNumberEd, cardCvvEd, cardExpirationEd;
    private Button chargeBtn, details_btn;
    private ImageView getCardDetailsBtn;
    private View mView;
    private EditText amount_ed;
    /**
     * Layout around amount_ed. The card type lookup sets its visibility, and only a visible amount
     * is validated.
     */
    private TextInputLayout amount;

    @Inject
    ConnectionManager connectionManager;

    @Inject
    DatabaseManager databaseManager;

    @Inject
    AnalyticsUtils analyticsUtils;

    /**
     * Card type from the last successful lookup. Any lookup error sets it back to null, and a
     * lookup that is never sent leaves the previous value in place.
     */
    private ClearingCardType clearingCardType = null;
    /**
     * Request built from the current field values. validateAndGetType replaces it only when the
     * number, CVV or expiry differ, so callbacks with unchanged text send no new lookup. The
     * charge reuses this model and adds the amount to it.
     */
    ClearingCreditCardRequest model = null;
    /**
     * Length of the text at the previous change. It is updated only for changes in the expiry
     * field.
     */
    private int prevExpirationSize = 0;

    public static CardDepositPermissionRequestFragment newInstance() {
        return new CardDepositPermissionRequestFragment();
    }

    public CardDepositPermissionRequestFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((Application) (getActivity().getApplication())).getNetComponent().inject(this);
        // The inject call above must run before initListeners, because those listeners can call
        // connectionManager.
        View view = inflater.inflate(
                R.layout.fragment_card_deposit_permission_request, container, false);
        initViews(view);
        initListeners();
        // The explanation popup opens by itself only when Utils.isFirstTime reports a first visit
        // for this class name. The details button shows it again later.
        if (Utils.isFirstTime(getClass().getSimpleName())) {
            UIUtils.showCardDepositExplanationPopup(getActivity(), true);
        }
        return view;
    }

    private void initViews(View view) {
        cardNumberEd = (EditText) view.findViewById(R.id.card_number_ed);
        cardCvvEd = (EditText) view.findViewById(R.id.card_cvv_ed);
        cardExpirationEd = (EditText) view.findViewById(R.id.expiration_ed);
        amount_ed = (EditText) view.findViewById(R.id.amount_ed);
        amount = (TextInputLayout) view.findViewById(R.id.amount);
        chargeBtn = (Button) view.findViewById(R.id.charge_card_btn);
        details_btn = (Button) view.findViewById(R.id.details_btn);
        getCardDetailsBtn = (ImageView) view.findViewById(R.id.get_card_details_camera);
    }

    private void initListeners() {
        chargeBtn.setOnClickListener(this);
        details_btn.setOnClickListener(this);
        getCardDetailsBtn.setOnClickListener(this);
        // Each card field sends its focus and text changes to this fragment, so leaving or editing
        // any of them runs validateAndGetType.
        cardExpirationEd.setOnFocusChangeListener(this);
        cardExpirationEd.addTextChangedListener(this);
        cardCvvEd.setOnFocusChangeListener(this);
        cardCvvEd.addTextChangedListener(this);
        cardNumberEd.setOnFocusChangeListener(this);
        cardNumberEd.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_card_details_camera:
                // Scan the card with the camera, asking for expiry and CVV as well.
                Intent scanIntent = new Intent(getBaseActivity(), CardIOActivity.class);
                scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true);
                scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, true);
                scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, false);
                scanIntent.putExtra(CardIOActivity.EXTRA_GUIDE_COLOR, Color.parseColor("#8F3DF6"));
                // The scanner result returns to onActivityResult under this request code.
                startActivityForResult(scanIntent, GET_CARD_DETAILS_FROM_CAMERA);
                break;
            // Charging runs the field checks, then the permission check, then branches on the card
            // type.
            case R.id.charge_card_btn:
                validateValues();
                break;
            case R.id.details_btn:
                if (getActivity() != null) {
                    UIUtils.showCardDepositExplanationPopup(getActivity(), true);
                }
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan or one with no result leaves the fields unchanged, but the keyboard
        // still closes below.
        if (requestCode == GET_CARD_DETAILS_FROM_CAMERA) {
            if (data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
                CreditCard scanResult = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);

                // Each setText here fires the text watcher, so once the fields are complete these
                // calls can start a card type lookup.
                cardNumberEd.setText(scanResult.getFormattedCardNumber());
                if (scanResult.isExpiryValid()) {
                    // The expiry is built as a date on day one of the scanned month, so the
                    // current day cannot roll it into the next month. The formatters then give two
                    // digits each, for example month 3 of 2027 becomes 03/27. The expiry field has
                    // no focus at this point, so formatExpirationDate leaves the text alone.
                    Calendar expiry = Calendar.getInstance();
                    expiry.set(Calendar.DAY_OF_MONTH, 1);
                    expiry.set(Calendar.MONTH, scanResult.expiryMonth - 1);
                    expiry.set(Calendar.YEAR, scanResult.expiryYear);
                    String year = new SimpleDateFormat("yy").format(expiry.getTime());
                    String month = new SimpleDateFormat("MM").format(expiry.getTime());
                    cardExpirationEd.setText(month + "/" + year);
                }
                if (scanResult.cvv != null) {
                    cardCvvEd.setText(scanResult.cvv);
                }
            }
            UIUtils.closeKeyboard(cardCvvEd, getActivity());
        }
    }

    /**
     * Checks the fields in order and stops at the first failure, clearing that field and setting
     * its error. The expiry needs at least 5 characters, as in MM/YY, and the CVV at least 3.
     */
    private void validateValues() {
        if (cardNumberEd.getText().toString().equals("")) {
            cardNumberEd.setText("");
            cardNumberEd.setError("Invalid Card Number");
            return;
        } else if (cardExpirationEd.getText().toString().equals("") || cardExpirationEd.getText().toString().length() < 5) {
            cardExpirationEd.setText("");
            cardExpirationEd.setError("Invalid Expiration");
            return;
        } else if (cardCvvEd.getText().toString().equals("") || cardCvvEd.getText().toString().length() < 3) {
            cardCvvEd.setText("");
            cardCvvEd.setError("Invalid CVV");
            return;
        } else if (amount.getVisibility() == View.VISIBLE && amount_ed.getText().toString().replace(".", "").equals("")) {
            amount_ed.setText("");
            amount_ed.setError("Invalid Amount");
            return;
        }


        // Continues only when PermissionManager.checkAndRequestPermissions returns true; otherwise
        // this click ends here.
        if (PermissionManager.checkAndRequestPermissions(getActivity())) {
            if (clearingCardType != null) {
                // Other cards go to the terms and signature dialog, and no amount is sent on this
                // path.
                if (clearingCardType == ClearingCardType.Other) {
                    showTerms();

                } else if (clearingCardType == ClearingCardType.Credit && model != null) {
                    getBaseActivity().showProgressDialog();
                    // The amount is stored on the cached model and later passed on through
                    // String.valueOf, so an input of 50 reaches the 3D page as 50.0.
                    model.setAmount(Double.valueOf(amount_ed.getText().toString().trim()));
                    connectionManager.clearingCreditRequest(model, new HttpListener<ClearingPaymentRequestModel>() {
                        @Override
                        public void onResponse(ClearingPaymentRequestModel response, ErrorModel error) throws JSONException, PackageManager.NameNotFoundException {
                            // A response that arrives after the fragment has lost its activity is
                            // ignored.
                            if (getBaseActivity() == null) {
                                return;
                            }
                            getBaseActivity().dismissProgressDialog();
                            if (error != null) {
                                new CustomAlertDialog.Builder(getActivity())
                                        .setMessage(error.getDescription())
                                        .setPositiveButton(R.string.ok, null)
                                        .create().show();

                            } else {
                                // On success the 3D page fragment receives the payment page URL
                                // together with the card number, CVV and amount from the model.
                                getBaseActivity().replaceFragmentTopAnim(CardDeposit3DWebViewFragment.newInstance(response.getPaymentPageUrl()
                                        , model.getCardNumber(), model.getCvv(), String.valueOf(model.getAmount())));

                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * The card number loses its spaces, as in validateAndGetType, while the expiry and CVV are
     * passed as typed.
     */
    private void showTerms() {
        String cardNumber = cardNumberEd.getText().toString().replace(" ", "").trim();
        String expirationDate = cardExpirationEd.getText().toString();
        String cvv = cardCvvEd.getText().toString();
        FragmentManager fm = getActivity().getSupportFragmentManager();
        CardDepositTermsConditionFragment dialogFragment = CardDepositTermsConditionFragment.newInstance(cardNumber, expirationDate, cvv);
        dialogFragment.show(fm, "terms");
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Both gaining and losing focus run the lookup.
        if (v == cardNumberEd || v == cardCvvEd || v == cardExpirationEd) {
            validateAndGetType();
        }
    }

    private void validateAndGetType() {
        // Spaces are removed so that a number set from the scanner's formatted output compares
        // with the cached model in the same form as typed digits.
        String cardNumber = cardNumberEd.getText().toString().replace(" ", "").trim();
        String cvv = cardCvvEd.getText().toString().trim();
        String expirationDate = cardExpirationEd.getText().toString().trim();

        // The first call always builds a model, because model starts as null. Later calls build a
        // new one only when a field has changed.
        if (model == null ||
                !model.getCardNumber().equals(cardNumber) ||
                !model.getCvv().equals(cvv) ||
                !model.getExpiryDate().equals(expirationDate)) {

            model = new ClearingCreditCardRequest();
            model.setCardNumber(cardNumber);
            model.setExpiryDate(expirationDate);
            model.setCvv(cvv);

            // A lookup is sent only when the expiry field holds exactly 5 characters and the
            // trimmed CVV has 3. Until then the new model is kept, no request goes out and the
            // previous card type stays in place.
            if (cardExpirationEd.length() == 5 && cvv.length() == 3 && (cardNumber.length() >= 8 || cardNumber.length() <= 18)) {
                getBaseActivity().showProgressDialog();
                connectionManager.getClearingCardType(model, new HttpListener<StringWrapper>() {
                    @Override
                    public void onResponse(StringWrapper response, ErrorModel error) throws JSONException, PackageManager.NameNotFoundException {
                        if (getBaseActivity() != null) {
                            getBaseActivity().dismissProgressDialog();
                        }
                        if (error != null) {
                            // An invalid card number only marks the number field with an error,
                            // while other errors open a dialog. Error codes are compared with enum
                            // ordinals, so the order of ClearingCreditErrorEnum must match the
                            // server's codes.
                            if (error.getErrorCode() == ClearingCreditErrorEnum.InvalidCardNumber.ordinal()) {
                                cardNumberEd.setError("");

                            } else if (getActivity() != null) {
                                new CustomAlertDialog.Builder(getActivity())
                                        .setMessage(error.getDescription())
                                        .setPositiveButton(R.string.ok, null)
                                        .create().show();
                            }
                            // Every error clears the card type and hides the amount, so a later
                            // charge stops after validation.
                            clearingCardType = null;
                            amount.setVisibility(View.GONE);

                        } else {
                            cardNumberEd.setError(null);
                            // The response string is parsed as an integer id and mapped through
                            // ClearingCardType.getById. Only a Credit card shows the amount field.
                            clearingCardType = ClearingCardType.getById(Integer.parseInt(response.getString()));

                            if (clearingCardType == ClearingCardType.Credit) {
                                amount.setVisibility(View.VISIBLE);
                            } else {
                                amount.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The text can come from any of the three fields. Only expiry field text is formatted,
        // and only while that field has focus.
        if (s == cardExpirationEd.getText()) {
            // One watcher serves all three fields, so comparing the Editable by identity tells
            // which field changed.
            formatExpirationDate(s.toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit in any card field, including the setText calls in onActivityResult
        // and formatExpirationDate.
        validateAndGetType();
    }

    // Inserts or removes the "/" separator of the MM/YY expiration field while the user types.
    private void formatExpirationDate(String text) {
        // Typing the second character, for example going from "1" to "12", appends a slash to give
        // "12/" and moves the cursor to the end.
        if (cardExpirationEd.hasFocus() && text.length() == 2 && prevExpirationSize < text.length()) {
            cardExpirationEd.setText(text + "/");
            cardExpirationEd.setSelection(cardExpirationEd.getText().length());

        } else if (cardExpirationEd.hasFocus() && text.length() == 3 && prevExpirationSize > text.length()) {
            cardExpirationEd.setText(text.replace("/", ""));
            cardExpirationEd.setSelection(cardExpirationEd.getText().length());

        } else if (cardExpirationEd.hasFocus() && text.length() == 3 && prevExpirationSize == text.length()) {
            String first = text.subSequence(0, 2).toString();
            String last = text.subSequence(2, 3).toString();
            cardExpirationEd.setText(first + "/" + last);
            cardExpirationEd.setSelection(cardExpirationEd.getText().length());
        }
        // This assignment runs after the nested watcher call that setText causes, so it stores the
        // length of the text this call received, not the length of the reformatted text.
        prevExpirationSize = text.length();
    }
}
