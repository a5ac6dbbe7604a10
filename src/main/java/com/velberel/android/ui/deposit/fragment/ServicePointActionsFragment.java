/*
 * Runs a cash service-point screen where the user picks deposit or withdraw, picks a currency from
 * those the login response allows for that action, types an amount, and sees the fee and the
 * resulting total. When ILS is selected, the amount is mirrored into a USD field through the
 * current CurrencyModel rate, and edits in either field convert back into the other. The two text
 * listeners detach each other while writing. The action button checks for a non-zero amount and
 * for KYC approval, then builds an IntentRequest and sends it through ConnectionManager. A
 * successful response replaces this screen with DepositCodeTakePictureFragment. The fields
 * actionType and model are shared by every rate, fee and request calculation, so each must be set
 * before those run.
 */
package com.velberel.android.ui.deposit.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.velberel.android.ui.controls.TextBoxSlidersControl;
import com.velberel.android.ui.deposit.ActionTabController;
import com.velberel.android.ui.dialogs.KycPopupFragment;
import com.velberel.android.ui.tooltip.ToolTip;
import com.velberel.android.ui.tooltip.ToolTipView;
import com.velberel.android.utils.UIUtils;
import com.velberel.android.utils.Utils;
import com.velberel.baseandroid.models.CurrencyModel;
import com.velberel.baseandroid.models.ErrorCodes;
import com.velberel.baseandroid.models.ErrorModel;
import com.velberel.baseandroid.models.IntentRequest;
import com.velberel.baseandroid.models.IntentResponse;
import com.velberel.baseandroid.models.TransactionFeeWrapper;
import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.CustomTextWatcher;
import com.velberel.baseandroid.utils.DatabaseManager;
import com.velberel.baseandroid.utils.IntentCallbackRouter;
import com.velberel.baseandroid.utils.PermissionManager;
import com.velberel.baseandroid.utils.Shared;
import com.velberel.baseandroid.utils.UtilsBase;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Locale;

import javax.inject.Inject;

public class ServicePointActionsFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private TextView feeTv;
    private TextView rates;
    private TextView totalChargeTv;
    private ActionTabController.ActionType actionType;
    private boolean isKYCApproved;
    private Button depositButton;
    private LinearLayout agentContainer;
    /**
     * Currency whose deposit or withdraw rate drives all conversions through getRate; it is
     * reassigned only in amountTextChanged when ILS is selected.
     */
    private CurrencyModel model;
    private TextBoxSlidersControl amount;
    private LinearLayout usdAmountContainer;
    private Button findLocations;
    private CheckBox currencyCheckbox;
    private EditText usdAmount;
    @Inject
    ConnectionManager connectionManager;
    @Inject
    IntentCallbackRouter intentCallbackRouter;
    @Inject
    AnalyticsUtils analyticsUtils;
    @Inject
    DatabaseManager databaseManager;
    private CustomSpinner switchDepositWithdrawSpinner;
    private ImageView spinnerOpener;
    private RelativeLayout relativeLayout;
    private ToolTipView toolTipView;

    /**
     * Always starts in deposit mode; the spinner listener can switch actionType later.
     */
    public static ServicePointActionsFragment newInstance() {
        ServicePointActionsFragment returnFragment = new ServicePointActionsFragment();
        returnFragment.actionType = ActionTabController.ActionType.ACTION_DEPOSIT;
        // Only a KYC status equal to 2 counts as approved; onCreateView recomputes this, so a
        // status change between creation and view inflation is picked up.
        returnFragment.isKYCApproved = Shared.getInstance().getActiveUser().getKycStatus() == 2;
        return returnFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((Application) getActivity().getApplication()).getNetComponent().inject(this);
        isKYCApproved = Shared.getInstance().getActiveUser().getKycStatus() == 2;
        view = inflater.inflate(R.layout.fragment_branch_info, container, false);
        rates = view.findViewById(R.id.tv_rate);
        feeTv = view.findViewById(R.id.tv_fee);
        totalChargeTv = view.findViewById(R.id.tv_total_charge);
        depositButton = view.findViewById(R.id.ib_deposit_here);
        agentContainer = view.findViewById(R.id.agent_container);
        amount = view.findViewById(R.id.tbs_amount);
        // The amount control's progress bar is never shown on this screen.
        amount.getProgressBar().setVisibility(View.GONE);
        usdAmount = view.findViewById(R.id.tv_usd_amount);
        // Read before initMAmount installs the currency adapter, so this holds whatever the
        // control offers right after inflation.
        model = (CurrencyModel) amount.getSelectedItem();
        usdAmountContainer = view.findViewById(R.id.amount_container);
        feeTv.setVisibility(View.GONE);
        findLocations = view.findViewById(R.id.find_location);
        SpannableStringBuilder findLocationsString = new SpannableStringBuilder();
        findLocationsString.append(Utils.getDrawableSpan(R.drawable.map_pin_red, getActivity(), 0.8, 1));
        findLocationsString.append("  ");
        findLocationsString.append(findLocations.getText().toString());
        findLocations.setText(findLocationsString);
        relativeLayout = view.findViewById(R.id.custom_spinner_wrapper);
        spinnerOpener = view.findViewById(R.id.arrow_picker);
        switchDepositWithdrawSpinner = (CustomSpinner) view.findViewById(R.id.switch_deposit_withdraw_spinner);
        currencyCheckbox = view.findViewById(R.id.currency_checkbox);
        // At this point actionType is still the value set in newInstance, so this normally leaves
        // the checkbox visible.
        if (actionType == ActionTabController.ActionType.ACTION_WITHDRAW) {
            currencyCheckbox.setVisibility(View.GONE);
        }
        // This focus listener is replaced by the one installed in onStart, which also detaches and
        // reattaches the text watchers.
        if (agentContainer.getVisibility() == View.VISIBLE) {
            amount.setTitlePaddingTop(0, 0, 0, (int) getResources().getDimension(R.dimen.seven));
            amount.setDropDownPaddingTop(0, (int) getResources().getDimension(R.dimen.ten), 0, 0);
            amount.getTextView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        usdAmount.setText("0");
                        amount.setInputText("");
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                    } else {
                        if (amount.getInputText().equals("")) {
                            amount.setValue(0.0);
                        }
                        UIUtils.closeKeyboard(v, getActivity());
                    }
                }
            });
        }
        // Order matters: updateScreen and initScreen set labels and enablement, initMAmount fills
        // the currency list and preselects ILS, initClickListeners attaches watchers and the
        // 1000.0 default, and the final fee update reflects that default and selection.
        updateScreen();
        initScreen();
        initMAmount();
        initClickListeners();
        updateCurrency();
        showHint();
        updateDepositWithdrawFee();

        if (getBaseActivity().isFirstDepositCash()) {
            getBaseActivity().recordUXCAM(true, "DEPOSIT_CASH");
        }

        return view;
    }

    /**
     * Recomputes the fee and the net or charged total from the current amount, selected currency
     * and actionType, and is called after every change to any of them.
     */
    private void updateDepositWithdrawFee() {
        TransactionFeeWrapper transactionFeeWrapper = null;
        // transaction type: 1 = deposit, 3 = withdraw
        int transactionType = 1;
        if (actionType == ActionTabController.ActionType.ACTION_WITHDRAW) {
            transactionType = 3;
        }
        // Without a selected currency, the fee lookup falls back to currency id 4.
        if (amount.getSelectedItem() != null) {
            transactionFeeWrapper = Shared.getInstance().getLoginResponse().getFeeByTransactionTypeAndCurrency(transactionType,
                    ((CurrencyModel) amount.getSelectedItem()).getCurrency().getId(), amount.getCurrencyValue());
        } else {
            transactionFeeWrapper = Shared.getInstance().getLoginResponse().getFeeByTransactionTypeAndCurrency(transactionType,
                    4, amount.getCurrencyValue());
        }
        double cashFee = 0;

        if (transactionFeeWrapper != null) {
            // Both percentFee and fixedFee must be present and numeric in the restriction's
            // additional info, since Double.parseDouble throws otherwise; a missing fee wrapper
            // leaves the fee at zero.
            double percentFee = Double.parseDouble(transactionFeeWrapper.getTransactionRestrictionModel()
                    .getAdditionalInfo().get("percentFee"));
            double fixedFee = Double.parseDouble(transactionFeeWrapper.getTransactionRestrictionModel()
                    .getAdditionalInfo().get("fixedFee"));
            // Example: an amount of 1000 with percentFee 2 and fixedFee 5 gives 1000 * 2 / 100 + 5
            // = 25, formatted as "25.00" and parsed back to 25.0.
            cashFee = amount.getCurrencyValue() * percentFee / 100.0 + fixedFee;
            // Locale.US forces a dot decimal separator so Double.valueOf can parse the rounded
            // string on any device locale.
            String amountWithRoundedNum = String.format(Locale.US, "%.2f", cashFee);
            cashFee = Double.valueOf(amountWithRoundedNum);
        }

        String currencySymbol = amount.getSelectedItem() == null ? "$" : ((CurrencyModel) amount.getSelectedItem()).getCurrency().getSymbol();

        // A zero fee hides only the fee label; the total label keeps its previous visibility and
        // still receives new text below.
        if (cashFee == 0) {
            feeTv.setVisibility(View.GONE);
        } else {
            feeTv.setVisibility(View.VISIBLE);
            feeTv.setText(getResources().getString(R.string.fee_taken) + " " + currencySymbol + cashFee);
            totalChargeTv.setVisibility(View.VISIBLE);
        }

        // Continuing the example of 1000 with a fee of 25: a withdraw shows 1025.0 to be charged,
        // and a deposit shows 975.0 landing in the account, each rounded to cents with Math.round.
        double totalToCharge = Math.round((amount.getCurrencyValue() + cashFee) * 100) / 100.0;
        double moneyInAccount = Math.round((amount.getCurrencyValue() - cashFee) * 100) / 100.0;

        String toBeCharged = (getResources().getString(R.string.to_be_charged) + " " + currencySymbol + totalToCharge);
        String moneyInAcc = (getResources().getString(R.string.money_in_account) + " " + currencySymbol + moneyInAccount);

        String totalChargeString = actionType == ActionTabController.ActionType.ACTION_WITHDRAW ? toBeCharged : moneyInAcc;
        totalChargeTv.setText(totalChargeString);
    }

    @Override
    public void onResume() {
        super.onResume();
        // While the screen is visible, the window resizes for the soft keyboard; onPause restores
        // pan mode before the keyboard is closed.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onPause() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onPause();
        UIUtils.closeKeyboard(getView(), getActivity());
    }

    /**
     * Sets the title and button text for the current action; for deposits the currency checkbox is
     * hidden when USD is the selected option.
     */
    private void updateScreen() {
        if (actionType == ActionTabController.ActionType.ACTION_WITHDRAW) {
            amount.setTitleText(R.string.enter_amount_to_withdraw);
            depositButton.setText(R.string.withdraw_now);
            currencyCheckbox.setVisibility(View.GONE);
        } else {
            depositButton.setText(R.string.deposit_now);
            amount.setTitleText(R.string.enter_amount_to_deposit);
            currencyCheckbox.setVisibility(View.VISIBLE);
            if (amount.isDropdownHasValues() && amount.getSelectedDropDownOption().equals("USD")) {
                currencyCheckbox.setVisibility(View.GONE);
            }
        }
        updateDepositWithdrawFee();
    }

    private void initScreen() {
        // The button is disabled for unapproved users, though depositTheAmount also shows the KYC
        // popup if it is reached.
        if (!isKYCApproved) {
            UIUtils.disableViews(depositButton);
        }

        initSpinner();

        agentContainer.setVisibility(View.VISIBLE);
        depositButton.setVisibility(View.VISIBLE);
    }

    /**
     * Position 0 of the spinner maps to deposit and any other position to withdraw; the screen,
     * rate text and fee are refreshed, and the amount is cleared.
     */
    AdapterView.OnItemSelectedListener actionSwitchListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
            if (position == 0) {
                actionType = ActionTabController.ActionType.ACTION_DEPOSIT;
            } else {
                actionType = ActionTabController.ActionType.ACTION_WITHDRAW;
            }

            updateScreen();
            updateCurrency();
            // The currency list from initMAmount is not rebuilt here, so it stays filtered by the
            // action type that was active when the view was created.
            amount.clearText();
            updateDepositWithdrawFee();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            // not used
        }
    };

    /**
     * Tapping the wrapper or the arrow both open the dropdown through performClick; the arrow
     * stays visible whether the dropdown opens or closes.
     */
    private void initSpinner() {
        relativeLayout.setOnClickListener(v -> {
            switchDepositWithdrawSpinner.performClick();
        });
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.deposit_withdraw_spinner_items,
                R.layout.withdraw_item_style_new);
        switchDepositWithdrawSpinner.setAdapter(adapter);
        switchDepositWithdrawSpinner.setOnItemSelectedListener(actionSwitchListener);
        switchDepositWithdrawSpinner.setSpinnerEventsListener(new CustomSpinner.OnSpinnerEventsListener() {
            @Override
            public void onSpinnerOpened() {
                spinnerOpener.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSpinnerClosed() {
                spinnerOpener.setVisibility(View.VISIBLE);
            }
        });

        spinnerOpener.setOnClickListener(v -> {
            switchDepositWithdrawSpinner.performClick();
        });
    }

    @Override
    public void onStart() {
        // Replaces the focus listener set in onCreateView; on focus it clears both fields with the
        // watchers detached, so clearing one does not convert into the other.
        amount.getTextView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    usdAmount.removeTextChangedListener(usdTextWatcher);
                    amount.removeTextChangeListeners();
                    amount.setInputText("");
                    usdAmount.setText("0");
                    // The watchers are reattached only after both fields are reset, so the next
                    // user edit converts normally.
                    amount.setTextChangeListener(amountTextChanged);
                    usdAmount.addTextChangedListener(usdTextWatcher);
                    UIUtils.openKeyboard(v, getActivity());
                    amount.getTextView().performClick();
                } else {
                    UIUtils.closeKeyboard(v, getActivity());
                }
            }
        });
        // The popup is shown on every start while unapproved; status 0 selects the not-filled
        // variant, and any other unapproved status selects the waiting variant.
        if (!isKYCApproved) {
            KycPopupFragment.KycPopupType kycPopupType = Shared.getInstance().getActiveUser().getKycStatus() == 0 ?
                    KycPopupFragment.KycPopupType.KYC_NOT_FILLED : KycPopupFragment.KycPopupType.KYC_WAITING_FOR_RESPONSE;
            KycPopupFragment kycPopupFragment = KycPopupFragment.newInstance(kycPopupType);
            kycPopupFragment.setAtTheBranchClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The at-the-branch button pops the parent fragment's child back stack,
                    // leaving this screen.
                    getParentFragment().getChildFragmentManager().popBackStack();
                }
            });
            kycPopupFragment.show(getChildFragmentManager(), null);
        }
        super.onStart();
    }

    /**
     * Rebuilds the rate line whenever the login response contains an ILS currency; the rate and
     * symbol come from the field model and not from the matched entry, and the result is rendered
     * through Html.fromHtml because the symbol is escaped.
     */
    private void updateCurrency() {
        for (CurrencyModel c : Shared.getInstance().getLoginResponse().getCurrencies()) {
            if (c.getCurrency().getNameIso().equals("ILS")) {
                double rate = getRate();
                // The concatenated format string takes the rate as its first argument and the
                // symbol as its second.
                String rateString = String.format(getString(R.string.velberel_rate) + " " + getString(R.string.rate_from_currency_left), rate,
                        model.getCurrency().getSymbolEscaped());
                rates.setText(Html.fromHtml(rateString));
            }
        }

        updateDepositWithdrawFee();
    }

    private void initClickListeners() {
        depositButton.setOnClickListener(this);
        findLocations.setOnClickListener(this);
        amount.setTextChangeListener(amountTextChanged);
        usdAmount.addTextChangedListener(usdTextWatcher);
        // Every screen opens with a default amount of 1000.0.
        amount.setCurrencyValue(1000.0);
        usdAmount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both editor listeners recompute the fee on any action but close the keyboard and
                // report the event handled only for done, next, send and go, so other actions keep
                // their default handling.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                        actionId == EditorInfo.IME_ACTION_NEXT ||
                        actionId == EditorInfo.IME_ACTION_SEND ||
                        actionId == EditorInfo.IME_ACTION_GO) {
                    UIUtils.closeKeyboard(v, getActivity());
                    Log.d("continuePriessed", "pressed");
                    handled = true;
                }
                updateDepositWithdrawFee();
                return handled;
            }
        });
        amount.getTextView().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                        actionId == EditorInfo.IME_ACTION_NEXT ||
                        actionId == EditorInfo.IME_ACTION_SEND ||
                        actionId == EditorInfo.IME_ACTION_GO) {
                    UIUtils.closeKeyboard(v, getActivity());
                    handled = true;
                }
                updateDepositWithdrawFee();
                return handled;
            }
        });
    }

    /**
     * Offers only currencies allowed for the current action and preselects ILS by option name.
     */
    private void initMAmount() {
        ArrayList<CurrencyModel> currencyModels = new ArrayList<>();
        for (CurrencyModel c : Shared.getInstance().getLoginResponse().getCurrencies()) {
            if (actionType == ActionTabController.ActionType.ACTION_DEPOSIT) {
                if (c.canDeposit()) {
                    currencyModels.add(c);
                }
            } else {
                if (c.canWithdraw()) {
                    currencyModels.add(c);
                }
            }
        }
        amount.setAdapter(new CurrenciesAdapter(getActivity(), currencyModels));
        amount.setOnItemSelectedListener(onCurrencyChanged);
        amount.setSelectedOption("ILS");
    }

    /**
     * Runs on edits to the main amount; only while ILS is selected does it refresh model and
     * mirror the value into the USD field.
     */
    private TextBoxSlidersControl.OnTextChangedListener amountTextChanged = new TextBoxSlidersControl.OnTextChangedListener() {
        @Override
        public void onTextChanged(EditText view, TextBoxSlidersControl control) {
            if (amount.getSelectedDropDownOption().equals("ILS")) {
                double value = amount.getCurrencyValue();
                model = (CurrencyModel) amount.getSelectedItem();

                amount.setSymbol(model.getCurrency().getSymbolEscaped());
                if (model.getCurrency().getNameIso().equals("ILS")) {
                    // The USD watcher is removed while writing so that the mirrored text does not
                    // convert back into the amount field and loop.
                    usdAmount.removeTextChangedListener(usdTextWatcher);
                    // Example: with a rate of 3.5, an entry of 350 ILS writes 100 into the USD
                    // field.
                    usdAmount.setText(UtilsBase.setCurrencyValue(calculateFromShekelToUsd(value)));
                    usdAmount.addTextChangedListener(usdTextWatcher);
                }

                usdAmountContainer.setVisibility(amount.getSelectedDropDownOption().equals("ILS") ? View.VISIBLE : View.INVISIBLE);
            }
            updateDepositWithdrawFee();
        }
    };

    /**
     * Converts USD edits into the ILS amount; onTextChanged is the CustomTextWatcher hook, called
     * before the conversion.
     */
    private CustomTextWatcher usdTextWatcher = new CustomTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            onTextChanged(s.toString());
            changeTextToRightText(s.toString());
        }

        private void changeTextToRightText(String changedText) {
            // The amount listener is cleared during the write so that setting the ILS value does
            // not rewrite the USD field in turn.
            amount.setTextChangeListener(null);
            // An empty USD field sets the amount to 0.0; otherwise, with a rate of 3.5, typing 100
            // sets 350 ILS.
            if (changedText.equals("")) {
                amount.setCurrencyValue(0.0);
            } else {
                float value = UtilsBase.tryParseFloat(changedText);
                amount.setCurrencyValue(calculateFromUsdToShekel(value));
            }
            amount.setTextChangeListener(amountTextChanged);
        }
    };

    private AdapterView.OnItemSelectedListener onCurrencyChanged = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // This local model shadows the field, so changing the currency does not change the
            // rate source used by getRate.
            CurrencyModel model = (CurrencyModel) parent.getItemAtPosition(position);
            amount.setSymbol(model.getCurrency().getSymbolEscaped());
            boolean isILS = model.getCurrency().getNameIso().equals("ILS");
            usdAmountContainer.setVisibility(isILS ? View.VISIBLE : View.GONE);
            // Only ILS deposits let the user choose the target currency; for every other case the
            // checkbox is forced checked and hidden, so executeIntent sends target currency 1 for
            // deposits.
            if (isILS && actionType == ActionTabController.ActionType.ACTION_DEPOSIT) {
                currencyCheckbox.setVisibility(View.VISIBLE);
            } else {
                currencyCheckbox.setChecked(true);
                currencyCheckbox.setVisibility(View.GONE);
            }
            updateDepositWithdrawFee();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * An amount of zero gets an action-specific prompt; non-zero amounts go to the KYC popup for
     * unapproved users and to executeIntent for approved ones.
     */
    private void depositTheAmount() {
        double depositAmount = amount.getCurrencyValue();
        if (depositAmount == 0) {
            if (actionType == ActionTabController.ActionType.ACTION_DEPOSIT) {
                showOkAlert(getString(R.string.please_enter_amount_to_deposit));
            } else {
                showOkAlert(getString(R.string.please_enter_amount_to_withdraw));
            }
        } else {
            if (actionType == ActionTabController.ActionType.ACTION_WITHDRAW && amount.getSelectedDropDownOption().equals("ILS")) {
                calculateFromShekelToUsd(depositAmount);
            }
            if (!isKYCApproved) {
                int kycStatus = Shared.getInstance().getActiveUser().getKycStatus();
                KycPopupFragment.KycPopupType type = kycStatus == 0
                        ? KycPopupFragment.KycPopupType.KYC_NOT_FILLED : KycPopupFragment.KycPopupType.KYC_WAITING_FOR_RESPONSE;
                KycPopupFragment fragment = KycPopupFragment.newInstance(type);
                fragment.show(getChildFragmentManager(), null);
            } else {
                executeIntent(depositAmount);
            }
        }
    }

    /**
     * Builds and sends the intent: the amount is negated for withdrawals, then the currency id and
     * USD equivalent are set from the selected currency.
     */
    private void executeIntent(double depositAmount) {
        closeKeyboard();
        final IntentRequest intentRequest = new IntentRequest();
        depositAmount = parseAmountIfWithdraw(depositAmount);
        // new BigDecimal(double) keeps the exact binary value of the double and does not round to
        // cents.
        intentRequest.setAmount(new BigDecimal(depositAmount));
        // currency ids: 1 = USD, 4 = ILS
        if (((CurrencyModel)amount.getSelectedItem()).getCurrency().getNameIso().equals("USD")) {
            intentRequest.setCurrencyId(1);
            intentRequest.setAmountUsd(intentRequest.getAmount());
        } else {
            // Example: a withdraw of 350 ILS with a withdraw rate of 3.5 sends an amount of -350
            // and an amountUsd of -100.
            double rate = getRate();
            intentRequest.setCurrencyId(4);
            intentRequest.setAmountUsd(new BigDecimal(intentRequest.getAmount().doubleValue() / rate));
        }

        // A target currency is set only for deposits; a checked box selects 1, and an unchecked or
        // missing box selects 4.
        if (actionType == ActionTabController.ActionType.ACTION_DEPOSIT) {
            if (currencyCheckbox != null && currencyCheckbox.isChecked()) {
                intentRequest.setTargetCurrencyId(1);
            } else {
                intentRequest.setTargetCurrencyId(4);
            }
        }

        // The progress dialog is dismissed at the start of the response callback, whether the call
        // succeeded or failed.
        getBaseActivity().showProgressDialog();

        connectionManager.createIntent(intentRequest, new HttpListener<IntentResponse>() {
            @Override
            public void onResponse(IntentResponse data, ErrorModel errorModel) {
                getBaseActivity().dismissProgressDialog();
                if (errorModel != null) {
                    // The error code is compared with the enum ordinal, so ErrorCodes must keep
                    // its declaration order to match the server codes.
                    if (errorModel.getErrorCode() == ErrorCodes.HighAmountUser.ordinal()) {
                        ((MainActivity) getBaseActivity()).openHighAmountUserForm();
                    } else {
                        showErrorAlert(errorModel);
                    }
                } else {
                    // The analytics event is sent only while the fragment is still attached to an
                    // activity.
                    if (getActivity() != null) {
                        analyticsUtils.sendEvent(getActivity(),
                                "DEPOSIT_CLICKED",
                                AnalyticsUtils.createProps("PROP_AMOUNT", intentRequest.getAmount().doubleValue() + ""));
                    }

                    getBaseActivity().replaceFragment(DepositCodeTakePictureFragment.newInstance(data));
                }
            }
        });
    }

    // withdrawals are sent as negative amounts
    private double parseAmountIfWithdraw(double depositAmount) {
        // Math.abs makes the result negative whatever the input sign: both 200 and -200 become
        // -200.
        if (actionType == ActionTabController.ActionType.ACTION_WITHDRAW)
            depositAmount = -Math.abs(depositAmount);
        return depositAmount;
    }

    private void closeKeyboard() {
        // Nothing is closed when no view holds focus.
        View currentFocus = getActivity().getCurrentFocus();
        if (currentFocus != null) {
            UIUtils.closeKeyboard(currentFocus, getActivity());
        }
    }

    private void showErrorAlert(ErrorModel errorModel) {
        new CustomAlertDialog.Builder(getActivity())
                .setMessage(errorModel.getLocalizedDescription(getContext()))
                .setPositiveButton(R.string.ok, null)
                .create()
                .show();
    }

    private void showOkAlert(String text) {
        new CustomAlertDialog.Builder(getActivity())
                .setMessage(text)
                .setPositiveButton(R.string.ok, null)
                .create()
                .show();
    }

    private double calculateFromUsdToShekel(double us_amount) {
        // USD-to-ILS multiplies by the rate for the current action type.
        double rate = getRate();
        return us_amount * rate;
    }

    private double calculateFromShekelToUsd(double shakel) {
        // Divides by the same action-dependent rate that calculateFromUsdToShekel multiplies by; a
        // zero rate yields Infinity under double division.
        return shakel / getRate();
    }

    /**
     * Withdrawals use the model's withdraw rate and deposits its regular rate, so switching the
     * action changes every conversion, including the rate line.
     */
    private double getRate() {
        return actionType == ActionTabController.ActionType.ACTION_WITHDRAW ?
                model.getWithdrawRate() : model.getRate().doubleValue();
    }

    @Override
    public void onClick(View v) {
        // Routes the two registered buttons; findLocations only requests the location permission
        // here, and onRequestPermissionsResult just delegates to the superclass.
        if (v.equals(depositButton)) {
            depositTheAmount();
        } else if (v.equals(findLocations)) {
            PermissionManager.requestLocationPermission(getActivity());
        }
    }

    private void showHint() {
        // The hint is shown once, keyed by this class's simple name, and is posted 400 ms later.
        if (getActivity() != null && Utils.isFirstTime(getClass().getSimpleName())) {
            Handler handler = new Handler();
            handler.postDelayed(() -> {

                ToolTip toolTip = new ToolTip.Builder()
                        .withText("NO NEED TO SEARCH FOR LOCATION OR AGENT! Just click 'DEPOSIT NOW' to create a code!\n" +
                                "Press 'Find a deposit location' to search for a Velberel agent or location near you.")
                        .withBackgroundColor(Color.parseColor("#8F3DF6"))
                        .withTextColor(Color.WHITE)
                        .withTextSize(UIUtils.getPxValue(17))
                        .withTextGravity(Gravity.CENTER)
                        .withPadding(UIUtils.getPxValue(14), UIUtils.getPxValue(14), UIUtils.getPxValue(14), UIUtils.getPxValue(14))
                        .withCornerRadius(24.0f)
                        .build();

                // The tooltip sits above findLocations and is added to the root view, which must
                // be a ViewGroup for the cast to succeed.
                toolTipView = new ToolTipView.Builder(getActivity())
                        .withAnchor(findLocations)
                        .withToolTip(toolTip)
                        .withGravity(Gravity.TOP)
                        .withParent((ViewGroup) view)
                        .build();

                toolTipView.bringToFront();
                toolTipView.show();
            }, 400);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
