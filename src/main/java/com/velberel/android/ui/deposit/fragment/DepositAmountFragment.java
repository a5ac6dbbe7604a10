/*
 * Lets the user pick a deposit currency and an amount. When ILS is selected, a USD-equivalent
 * field is kept in sync with the amount. The amount is checked against a per-currency limit, a
 * deposit intent is created on the server, and its response is handed to the code screen. The
 * amount control and the USD field are linked by two listeners that convert through the selected
 * currency's rate. Each listener detaches the other while it writes, so an update does not bounce
 * back. A send, done, go or next action on either field starts executeIntent.
 */
package com.velberel.android.ui.deposit.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.connection.HttpListener;
import com.velberel.android.ui.BaseFragment;
import com.velberel.android.ui.controls.CurrenciesAdapter;
import com.velberel.android.ui.controls.CustomAlertDialog;
import com.velberel.android.ui.controls.TextBoxSlidersControl;
import com.velberel.android.utils.UIUtils;
import com.velberel.baseandroid.models.CurrencyModel;
import com.velberel.baseandroid.models.ErrorModel;
import com.velberel.baseandroid.models.IntentRequest;
import com.velberel.baseandroid.models.IntentResponse;
import com.velberel.baseandroid.models.ServicePointInfo;
import com.velberel.baseandroid.utils.CustomTextWatcher;
import com.velberel.baseandroid.utils.Shared;
import com.velberel.baseandroid.utils.UtilsBase;

import java.math.BigDecimal;
import java.util.ArrayList;

import javax.inject.Inject;

public class DepositAmountFragment extends BaseFragment {


    private ServicePointInfo depositBranchModule;
    private TextBoxSlidersControl mAmount;
    private EditText mUsdAmount;
    private LinearLayout mUsdAmountContainer;
    /**
     * The currency last read from the amount control. usdTextWatcher multiplies by its rate, and
     * it is refreshed only when the amount text changes under ILS.
     */
    private CurrencyModel model;

    @Inject
    ConnectionManager connectionManager;

    public static DepositAmountFragment newInstance(ServicePointInfo depositBranchModule) {
        DepositAmountFragment fragment = new DepositAmountFragment();
        fragment.depositBranchModule = depositBranchModule;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup parent, Bundle savedInstanceState) {

        ((Application) getActivity().getApplication()).getNetComponent().
                inject(this);

        View view = inflater.inflate(
                R.layout.fragment_deposit_amount, parent,
                false);
        mAmount = (TextBoxSlidersControl) view.findViewById(R.id.tbs_amount);
        mAmount.getProgressBar().setVisibility(View.GONE);
        mUsdAmountContainer = (LinearLayout) view.findViewById(R.id.amount_container);
        mUsdAmount = (EditText) view.findViewById(R.id.tv_usd_amount);
        mAmount.getTextView().setFocusable(true);
        model = (CurrencyModel) mAmount.getSelectedItem();
        // Toggles the soft keyboard with a forced show so it is up when the screen opens.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

        initMAmount();
        keyEnterListener();
        mAmount.setTextChangeListener(amountTextChanged);
        mUsdAmount.addTextChangedListener(usdTextWatcher);
        // Set after both listeners are attached and after ILS is selected, so this initial value
        // also fills the USD field when ILS is available.
        mAmount.setInputText("250");

        return view;
    }

    /**
     * Both fields treat the send, done, go and next IME actions alike. Returning true marks the
     * action as handled so the editor does not also process it.
     */
    private void keyEnterListener() {
        mUsdAmount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if ((actionId == EditorInfo.IME_ACTION_SEND)
                        || (actionId == EditorInfo.IME_ACTION_DONE)
                        || (actionId == EditorInfo.IME_ACTION_GO)
                        || (actionId == EditorInfo.IME_ACTION_NEXT)) {
                    depositTheAmount();
                    handled = true;
                    Log.d("continuePriessed", "pressed");
                }
                return handled;
            }
        });
        mAmount.getTextView().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if ((actionId == EditorInfo.IME_ACTION_SEND)
                        || (actionId == EditorInfo.IME_ACTION_DONE)
                        || (actionId == EditorInfo.IME_ACTION_GO)
                        || (actionId == EditorInfo.IME_ACTION_NEXT)) {
                    depositTheAmount();
                    handled = true;
                }
                return handled;
            }
        });
    }

    private TextBoxSlidersControl.OnTextChangedListener amountTextChanged = new TextBoxSlidersControl.OnTextChangedListener() {
        @Override
        public void onTextChanged(EditText editText, TextBoxSlidersControl textBoxSlider) {
            // Only acts while ILS is selected. Text that does not parse gives null and returns
            // without touching the USD field.
            if (mAmount.getSelectedDropDownOption().equals("ILS")) {
                Float payedAmount = UtilsBase.tryParseFloat(mAmount.getInputText());
                if (payedAmount == null) return;
                model = (CurrencyModel) mAmount.getSelectedItem();
                mAmount.setSymbol(model.getCurrency().getSymbolEscaped());
                boolean isILS = model.getCurrency().getNameIso().equals("ILS");
                if (isILS) {
                    mUsdAmount.removeTextChangedListener(usdTextWatcher);
                    // USD equals the ILS amount divided by the rate, e.g. 250 at a rate of 3.5
                    // shows "71.43". usdTextWatcher is detached so this write does not convert
                    // back into the amount control.
                    mUsdAmount.setText(String.format("%,.2f", payedAmount.floatValue() / model.getRate().floatValue()));
                    mUsdAmount.addTextChangedListener(usdTextWatcher);
                }
                // This only runs inside the ILS branch, so here the container is always made
                // visible.
                mUsdAmountContainer.setVisibility(mAmount.getSelectedDropDownOption().equals("ILS") ? View.VISIBLE : View.GONE);

            }
        }
    };
    /**
     * Runs when the user edits the USD field. It passes the text to CustomTextWatcher's
     * onTextChanged, then writes the matching amount into the amount control.
     */
    private CustomTextWatcher usdTextWatcher = new CustomTextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            onTextChanged(editable.toString());
            changeTextToRightText(editable.toString());
        }

        private void changeTextToRightText(String string) {
            if (string.equals("")) return;
            // Strips every character except digits, '?', '!' and '.', e.g. "1,000.00" becomes
            // "1000.00". Multiplied by a rate of 3.5, that writes "3,500.00".
            float amount = UtilsBase.tryParseFloat(string.replaceAll("[^0-9?!\\.]", ""));
            // amountTextChanged is unhooked during the write so it does not rewrite the USD field
            // the user is typing in.
            mAmount.setTextChangeListener(null);
            mAmount.setInputText(String.format("%,.2f", amount * model.getRate().floatValue()));
            mAmount.setTextChangeListener(amountTextChanged);
        }
    };

    private void depositTheAmount() {
        executeIntent();
    }

    /**
     * Offers only the login's currencies that allow deposit. The selection listener is set before
     * ILS is selected, so selecting ILS goes through the same symbol and visibility logic.
     */
    private void initMAmount() {
        ArrayList<CurrencyModel> deposits = new ArrayList<CurrencyModel>();
        for (CurrencyModel m : Shared.getInstance().getLoginResponse().getCurrencies())
            if (m.canDeposit()) {
                deposits.add(m);
            }
        mAmount.setAdapter(new CurrenciesAdapter(getActivity(), deposits));
        mAmount.setOnItemSelectedListener(onCurrencyChanged);
        mAmount.setSelectedOption("ILS");

    }

    /**
     * Uses the symbol, not the escaped symbol, and does not update the model field. The USD
     * container is shown only for ILS.
     */
    private AdapterView.OnItemSelectedListener onCurrencyChanged = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            CurrencyModel model = (CurrencyModel) parent.getItemAtPosition(position);
            mAmount.setSymbol(model.getCurrency().getSymbol());
            boolean isILS = model.getCurrency().getNameIso().equals("ILS");
            mUsdAmountContainer.setVisibility(isILS ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };


    /**
     * Closes the keyboard and rejects an empty amount. It then applies the limit for the selected
     * currency and builds the request. The progress dialog runs until the server answers.
     */
    private void executeIntent() {

        View v = getActivity().getCurrentFocus();
        if (v != null)
            UIUtils.closeKeyboard(v, getActivity());

        final IntentRequest request = new IntentRequest();

        if (mAmount.getInputText().length() == 0) {
            CustomAlertDialog dlg = new CustomAlertDialog.Builder(getActivity())
                    .setMessage(R.string.please_enter_amount)
                    .setPositiveButton(R.string.ok, null).create();
            dlg.show();
            return;
        }

        // Empty text was rejected above. Other text is parsed as it stands.
        float amount = UtilsBase.tryParseFloat(mAmount.getInputText());
        // The BigDecimal is built from the float's shortest decimal form, e.g. 0.1f becomes
        // 0.1.
        request.setAmount(new BigDecimal(Float.toString(amount)));

        CurrencyModel model = (CurrencyModel) mAmount.getSelectedItem();

        // USD amounts are capped at 6500 and sent with currency id 1, and the amount itself is the
        // USD amount.
        if (model.getCurrency().getNameIso().equals("USD")) {
            if (amount > 6500) {
                CustomAlertDialog dlg = new CustomAlertDialog.Builder(getActivity())
                        .setMessage(getString(R.string.max_amount_for_deposit_dollars))
                        .setPositiveButton(R.string.ok, null).create();
                dlg.show();

                return;
            }

            request.setCurrencyId(1);
            request.setAmountUsd(request.getAmount());
        } else {
            // Any other currency is capped at 25000 in its own units, not in USD. It is sent with
            // currency id 4.
            if (amount > 25000) {
                CustomAlertDialog dlg = new CustomAlertDialog.Builder(getActivity())
                        .setMessage(getString(R.string.max_amount_for_deposit_ils))
                        .setPositiveButton(R.string.ok, null).create();
                dlg.show();

                return;
            }

            request.setCurrencyId(4);
            // USD is the amount divided by the rate, e.g. 1000 at a rate of 3.5 gives about
            // 285.714. It is stored through the float's decimal string, like the amount.
            float amountUsd = request.getAmount().floatValue() / model.getRate().floatValue();
            request.setAmountUsd(
                    new BigDecimal(Float.toString(amountUsd)));

        }

        getBaseActivity().showProgressDialog();
        connectionManager.createIntent(request, new HttpListener<IntentResponse>() {
            @Override
            public void onResponse(IntentResponse o, ErrorModel error) {
                // Dismissed before branching, so the dialog closes on both error and success.
                getBaseActivity().dismissProgressDialog();
                if (error != null) {
                    showErrorAlert(error);
                } else {

                    // The server's intent response, with its code, is handed to the next screen.
                    getBaseActivity().replaceFragment(DepositCodeTakePictureFragment.newInstance(o));

                }
            }
        });
    }

    private void showErrorAlert(ErrorModel error) {
        CustomAlertDialog alertDialog = new CustomAlertDialog.Builder(getActivity())
                .setMessage(error.getLocalizedDescription(getContext()))
                .setPositiveButton(R.string.ok, null).create();
        alertDialog.show();
    }
}
