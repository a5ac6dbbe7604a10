/*
 * Converts an amount between a sending and a receiving currency using two linked input controls,
 * each with a currency selector. onCreateView injects the services, binds the views, and loads the
 * rate list through RateService into both selectors. It also seeds the send amount with 100 and,
 * outside popup mode, hides the header and summary views; onResume then attaches the listeners.
 * Every text edit or currency change goes to calculateCurrencyChangeAndSetView, which recomputes
 * the opposite control and updates the summary line. While it writes into a control it removes
 * that control's text listeners, so the write does not start a recalculation the other way.
 */
package com.velberel.android.ui.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.android.services.RateService;
import com.velberel.android.ui.controls.CurrenciesAdapter;
import com.velberel.android.ui.controls.CustomAlertDialog;
import com.velberel.android.ui.controls.TextBoxSlidersControl;
import com.velberel.baseandroid.models.CurrencyModel;
import com.velberel.baseandroid.models.RatesListWrapper;
import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.CountryUtils;
import com.velberel.baseandroid.utils.UtilsBase;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class RateCalculatorPopup extends DialogFragment {

    @Inject
    RateService rateService;
    ImageButton closeButton;
    TextBoxSlidersControl sendAmountCalculator;
    TextBoxSlidersControl receiveAmountCalculator;
    TextView receiveSummery;
    TextView receiveSummeryWithFee;
    FrameLayout topLayout;
    @Inject
    AnalyticsUtils analyticsUtils;

    /**
     * Set in newInstance; when false, onCreateView hides the top layout and both summary texts.
     */
    Boolean popupMode = false;

    public static RateCalculatorPopup newInstance(boolean popupMode){
        RateCalculatorPopup rateCalculatorPopup = new RateCalculatorPopup();
        rateCalculatorPopup.popupMode = popupMode;
        return  rateCalculatorPopup;
    }

    /**
     * Clicking the send control itself empties its input and moves focus to the inner text field,
     * so typing starts from a blank amount.
     */
    private View.OnClickListener clearViewAndRequestFocus = view -> {
            ((TextBoxSlidersControl) view).setInputText("");
            ((TextBoxSlidersControl) view).getInputTextView().requestFocus();

    };

    /**
     * Empties the clicked input field and focuses it; it is attached to the input views of both
     * controls.
     */
    private View.OnClickListener clearInputAndRequestFocusListener = view -> {
        ((TextView) view).setText("");
        view.requestFocus();
    };

    /**
     * Hides the soft keyboard on Done or Next and returns true, which marks the action as handled
     * so the default Next focus move does not happen.
     */
    private TextView.OnEditorActionListener textViewActionDone = (view, actionId, event) -> {
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            return true;
        }
        return false;
    };

    /**
     * A new send currency recomputes the receive amount from the current send amount.
     */
    private AdapterView.OnItemSelectedListener recalculateForNewSendCurrencyListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            calculateCurrencyChangeAndSetView(sendAmountCalculator);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    /**
     * A new receive currency takes the receive branch. The send amount is recomputed from the
     * receive amount unless the send field has focus; in that case the receive amount is
     * recomputed from the send amount.
     */
    private AdapterView.OnItemSelectedListener recalculateForNewReceiveCurrencyListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

            calculateCurrencyChangeAndSetView(receiveAmountCalculator);

        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    /**
     * Both text listeners pass the control that changed, so calculateCurrencyChangeAndSetView can
     * tell which side was edited by comparing references.
     */
    private TextBoxSlidersControl.OnTextChangedListener sendAmountTextEditorListener = new TextBoxSlidersControl.OnTextChangedListener() {
        @Override
        public void onTextChanged(EditText editText, TextBoxSlidersControl view) {
            calculateCurrencyChangeAndSetView(view);
        }
    };

    private TextBoxSlidersControl.OnTextChangedListener receiveAmountTextEditorListener = new TextBoxSlidersControl.OnTextChangedListener() {
        @Override
        public void onTextChanged(EditText editText, TextBoxSlidersControl view) {
            calculateCurrencyChangeAndSetView(view);
        }
    };

    /**
     * dismissAllowingStateLoss still closes the popup if the click arrives after the fragment
     * state has been saved.
     */
    View.OnClickListener closeFragmentListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            RateCalculatorPopup.this.dismissAllowingStateLoss();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((Application) getActivity().getApplication()).getNetComponent().inject(this);

        if (getDialog() != null) {
            // getDialog is null when the fragment is shown embedded rather than as a dialog, so
            // the window setup is skipped in that case.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        View view = inflater.inflate(R.layout.rate_calculator_popup, container,false);
        closeButton = view.findViewById(R.id.close_button);
        sendAmountCalculator = view.findViewById(R.id.send_amount_calculator);
        receiveAmountCalculator = view.findViewById(R.id.receive_amount_calculator);
        receiveSummery = view.findViewById(R.id.calculation_summery);
        receiveSummeryWithFee = view.findViewById(R.id.calculation_summery_with_fee);
        sendAmountCalculator.setTextSize(getResources().getDimension(R.dimen.text_twenty_five));
        receiveAmountCalculator.setTextSize(getResources().getDimension(R.dimen.text_twenty_five));
        topLayout = view.findViewById(R.id.top_layout);
        initViews();
        initViewsWithValue();
        analyticsUtils.sendEvent(getContext(),"CALCULATOR_SHOWN");
        if(!popupMode) {
            receiveSummeryWithFee.setVisibility(View.GONE);
            topLayout.setVisibility(View.GONE);
            receiveSummery.setVisibility(View.GONE);
        }


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners are attached here, after onCreateView has written the starting value, so on
        // first display that setup write does not pass through them.
        initListeners();
    }

    /**
     * Seeds the send side with 100 and tries a first conversion; the calculation does nothing
     * until both selectors have a selected currency.
     */
    private void initViewsWithValue() {
        sendAmountCalculator.setInputText(Float.valueOf("100.00"));
        calculateCurrencyChangeAndSetView(sendAmountCalculator);

    }

    /**
     * Requests the rate list. The callback fills both selectors, hides the send slider, pads both
     * inputs and sets a grouped two-decimal format, so 1234.5 shows as 1,234.50.
     */
    private void initViews() {

        rateService.getRates(ratesListWrapper -> {
            // The reply can arrive after the fragment is detached, when getActivity and
            // getResources are no longer usable, so it is dropped.
            if(!isAdded()){
                return;
            }

            if(ratesListWrapper != null) {
                CurrenciesAdapter sendAdapter = new CurrenciesAdapter(getActivity(), getCurrenciesAvailableForSending(ratesListWrapper));
                CurrenciesAdapter recvAdapter = new CurrenciesAdapter(getActivity(), getCurrenciesAvailableForReceiving(ratesListWrapper));
                sendAmountCalculator.setAdapter(sendAdapter);
                receiveAmountCalculator.setAdapter(recvAdapter);

                sendAmountCalculator.setSliderHidden(true);

                sendAmountCalculator.getInputTextView().setPadding(0, (int) getResources().getDimension(R.dimen.ten), 0, 0);
                receiveAmountCalculator.getInputTextView().setPadding(0, (int) getResources().getDimension(R.dimen.ten), 0, 0);

                sendAmountCalculator.setTextInputFormat("%,.2f");
                receiveAmountCalculator.setTextInputFormat("%,.2f");

            }else{
                // A null rate list shows an error dialog whose OK button also closes this popup.
                new CustomAlertDialog.Builder(getContext())
                        .setMessage(R.string.unknown_error)
                        .setPositiveButton("Ok", (dialogInterface, i) -> dismissAllowingStateLoss())
                        .show();

            }
        });



                }

    /**
     * Keeps, in list order, only the currencies whose country ISO-2 code is US or IL.
     */
    private List<CurrencyModel> getCurrenciesAvailableForSending(RatesListWrapper ratesListWrapper) {

        List<CurrencyModel>responsList = new ArrayList<>();
        List<CurrencyModel>tempList = ratesListWrapper.getList();

        for (int i = 0; i < tempList.size(); i++) {
           if(isSendingCurrency(tempList.get(i))){
               responsList.add(tempList.get(i));
           }
        }

        return responsList;
    }

    /**
     * Keeps every currency except ids 1 and 4, then reorders the result with CountryUtils using
     * the default shared preferences.
     */
    private List<CurrencyModel> getCurrenciesAvailableForReceiving(RatesListWrapper ratesListWrapper) {
        List<CurrencyModel>responsList = new ArrayList<>();
        List<CurrencyModel>tempList = ratesListWrapper.getList();

        for (int i = 0; i < tempList.size(); i++) {
            if(isRecivingngCurrency(tempList.get(i))){
                responsList.add(tempList.get(i));
            }
        }

        CountryUtils.sortByPreferredRemittanceCountry(responsList,PreferenceManager.getDefaultSharedPreferences(getActivity()));

        return responsList;
    }

    private boolean isSendingCurrency(CurrencyModel currencyModel){
        return  currencyModel.getCountry().getNameIso2().equals("US")  || currencyModel.getCountry().getNameIso2().equals("IL");
    }

    private boolean isRecivingngCurrency(CurrencyModel currencyModel){
        return  currencyModel.getCurrency().getId() != 1 && currencyModel.getCurrency().getId() != 4;
    }

    /**
     * Called on every resume; each call sets the same listener objects again.
     */
    private void initListeners() {
        closeButton.setOnClickListener(closeFragmentListener);
        sendAmountCalculator.setTextChangeListener(sendAmountTextEditorListener);
        receiveAmountCalculator.setTextChangeListener(receiveAmountTextEditorListener);
        sendAmountCalculator.setOnItemSelectedListener(recalculateForNewSendCurrencyListener);
        receiveAmountCalculator.setOnItemSelectedListener(recalculateForNewReceiveCurrencyListener);
        sendAmountCalculator.setOnClickListener(clearViewAndRequestFocus);
        sendAmountCalculator.getInputTextView().setOnClickListener(clearInputAndRequestFocusListener);
        receiveAmountCalculator.getInputTextView().setOnClickListener(clearInputAndRequestFocusListener);
        sendAmountCalculator.getInputTextView().setOnEditorActionListener(textViewActionDone);
        receiveAmountCalculator.getInputTextView().setOnEditorActionListener(textViewActionDone);

    }

    /**
     * Does nothing until both selectors have a selected currency. Otherwise it sets both symbols,
     * converts according to which control changed and whether the send field has focus, and
     * rewrites the summary line.
     */
    private void calculateCurrencyChangeAndSetView(View viewOfChange){

        CurrencyModel receiveCurrentCurrency = (CurrencyModel)receiveAmountCalculator.getSelectedItem();
        CurrencyModel sendCurrentCurrency = (CurrencyModel)sendAmountCalculator.getSelectedItem();

        if(sendCurrentCurrency != null && receiveCurrentCurrency != null) {

            sendAmountCalculator.setSymbol(sendCurrentCurrency.getCurrency().getSymbolEscaped());
            receiveAmountCalculator.setSymbol(receiveCurrentCurrency.getCurrency().getSymbolEscaped());
            double result = 0;
            if(viewOfChange == sendAmountCalculator){

                double inputSendValue = UtilsBase.getValueFromString(sendAmountCalculator.getInputText());
                // The receive listeners are removed before its text is written and restored
                // afterwards; without this, the write would call back in and recompute the send
                // side.
                receiveAmountCalculator.removeTextChangeListeners();
                // With a send rate of 4, a receive rate of 1 and 100 entered, the receive side
                // gets 1/4 × 100 × 1 = 25.
                result = calculateAmount(inputSendValue,sendCurrentCurrency.getRate().doubleValue(),receiveCurrentCurrency.getRate().doubleValue());
                receiveAmountCalculator.setInputText(result);
                receiveAmountCalculator.setTextChangeListener(receiveAmountTextEditorListener);

            }

            else if(viewOfChange == receiveAmountCalculator && !sendAmountCalculator.getInputTextView().hasFocus()) {


                // The receive side was edited and the send field is not focused, so the send
                // amount is recomputed from the receive amount with the two rates in swapped
                // order.
                double inputReceiveValue = UtilsBase.getValueFromString(receiveAmountCalculator.getInputText());
                sendAmountCalculator.removeTextChangeListeners();
                result = calculateAmount(inputReceiveValue,receiveCurrentCurrency.getRate().doubleValue(),sendCurrentCurrency.getRate().doubleValue());
                sendAmountCalculator.setInputText(result);
                sendAmountCalculator.setTextChangeListener(sendAmountTextEditorListener);
            }
            else if(viewOfChange == receiveAmountCalculator && sendAmountCalculator.getInputTextView().hasFocus()) {

                // The receive side changed while the user is in the send field, so the send amount
                // stays as typed and the receive amount is recomputed from it.
                double inputSendValue = UtilsBase.getValueFromString(sendAmountCalculator.getInputText());
                receiveAmountCalculator.removeTextChangeListeners();
                result = calculateAmount(inputSendValue,sendCurrentCurrency.getRate().doubleValue(),receiveCurrentCurrency.getRate().doubleValue());
                receiveAmountCalculator.setInputText(result);
                receiveAmountCalculator.setTextChangeListener(receiveAmountTextEditorListener);

            }else{

                // Reached for a view that is neither control. With both controls' listeners
                // removed, it rewrites each side's amount from its own current text and then
                // restores both listeners.
                sendAmountCalculator.removeTextChangeListeners();
                receiveAmountCalculator.removeTextChangeListeners();
                double inputSendValue = UtilsBase.getValueFromString(sendAmountCalculator.getInputText());
                result = calculateAmount(inputSendValue,receiveCurrentCurrency.getRate().doubleValue(),sendCurrentCurrency.getRate().doubleValue());
                sendAmountCalculator.setInputText(result);


                double inputReceiveValue = UtilsBase.getValueFromString(receiveAmountCalculator.getInputText());
                result = calculateAmount(inputReceiveValue,sendCurrentCurrency.getRate().doubleValue(),receiveCurrentCurrency.getRate().doubleValue());
                receiveAmountCalculator.setInputText(result);

                receiveAmountCalculator.setTextChangeListener(receiveAmountTextEditorListener);
                sendAmountCalculator.setTextChangeListener(sendAmountTextEditorListener);


            }


            // The summary uses the parsed doubles, so 100 appears as 100.0, and Html.fromHtml
            // turns each escaped symbol back into its character.
            receiveSummery.setText(
                    "For " + UtilsBase.getValueFromString(sendAmountCalculator.getInputText()) +
                            Html.fromHtml(((CurrencyModel) sendAmountCalculator.getSelectedItem()).getCurrency().getSymbolEscaped()) +
                            " You will receive " + UtilsBase.getValueFromString(receiveAmountCalculator.getInputText()) +
                            Html.fromHtml(((CurrencyModel) receiveAmountCalculator.getSelectedItem()).getCurrency().getSymbolEscaped()));


        }

    }

    /**
     * Divides by the source rate and multiplies by the target rate, so both rates must share one
     * reference unit; 350 at a source rate of 3.5 and a target rate of 1 gives 100.
     */
    private double calculateAmount(double inputSendValue, double rateSendInDollars,double rateReceiveInDollars) {
       return 1/rateSendInDollars * inputSendValue * rateReceiveInDollars;
    }

}
