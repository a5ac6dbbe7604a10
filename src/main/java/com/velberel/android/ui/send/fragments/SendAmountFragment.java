/*
 * Screen where the user enters an amount to send in a source currency and sees what the receiver
 * gets in a destination currency offered by a service end point. A typed value in either field
 * converts into the other through each currency's rate to the base currency. Text-change listeners
 * are detached while one field writes into the other and attached again afterwards. Each update
 * recomputes the fee and, when the total changes, requests a cost breakdown from the server;
 * answers for an older total are dropped. The send button checks account, period, PRN and KYC
 * state, then fills the TransferModel and opens the confirmation screen.
 */
package com.velberel.android.ui.send.fragments;

import android.app.DatePickerDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.connection.HttpListener;
import com.velberel.android.models.ServicePointCurrencyAdapter;
import com.velberel.android.ui.BaseFragment;
import com.velberel.android.ui.controls.CurrenciesAdapter;
import com.velberel.android.ui.controls.CustomAlertDialog;
import com.velberel.android.ui.controls.TextBoxSlidersControl;
import com.velberel.android.ui.dialogs.KycPopupFragment;
import com.velberel.android.utils.UIUtils;
import com.velberel.baseandroid.models.BalanceModel;
import com.velberel.baseandroid.models.Country;
import com.velberel.baseandroid.models.Currency;
import com.velberel.baseandroid.models.CurrencyModel;
import com.velberel.baseandroid.models.ErrorModel;
import com.velberel.baseandroid.models.ServiceEndPoint;
import com.velberel.baseandroid.models.ServiceEndPointFeeModel;
import com.velberel.baseandroid.models.ServicePointCurrencyModel;
import com.velberel.baseandroid.models.TransactionBreakdownModel;
import com.velberel.baseandroid.models.TransferModel;
import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.Shared;
import com.velberel.baseandroid.utils.UtilsBase;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;

/**
 * onCreateView reads transferModel and serviceEndPoint, so the fragment must be built through
 * newInstance, which sets them.
 */
public class SendAmountFragment extends BaseFragment implements View.OnClickListener {
  /**
   * The destination rate entry whose ISO name matches the receive dropdown; setCurrentCurrency
   * sets it, and the fee, receive amount and rate text read it.
   */
  private ServicePointCurrencyModel selectedCurrency;
  private TextBoxSlidersControl mYouSend;
  private TextView mVelberelFee;
  private TextView mRate;
  private TextBoxSlidersControl mReceiverGets;
  private Button mSendMoney;
  private TextView breakdownDetails;
  /**
   * Destination rates of the service end point; setCurrentCurrency searches this list, so
   * populateView must fill it before setupRates runs.
   */
  private List<ServicePointCurrencyModel> rates;
  private View view;
  private TextView fromDateTv, toDateTv;
  private double remittanceBonus;
  private TextView prnCodeTv, prnCodeTitle;
  private RelativeLayout institutionLayout;
  /**
   * Source currency taken from the login response and used only for the second part of the rate
   * text.
   */
  private CurrencyModel ilsRate;
  /**
   * Makes sure the click handler on the send field's text view is installed only once, on its
   * first focus.
   */
  private boolean onClickListenerSet;

  @Inject
  ConnectionManager connectionManager;

  @Inject
  AnalyticsUtils analyticsUtils;

  private boolean fromDatePickerClicked = false;

  private boolean institutionPaymentMode = false;

  /**
   * True for the end point that requires a PRN code.
   */
  private boolean SSS_MODE = false;

  private TransferModel transferModel;
  private int containerId = R.id.send_container;
  /**
   * sendingAmount is in source currency units and receivingAmount in destination units, while
   * feeAmount is computed on the base-currency amount. totalAmount keeps the last total so a new
   * breakdown is requested only when it changes, and stale server answers can be spotted.
   */
  private double sendingAmount = 0, feeAmount = 0, receivingAmount = 0, totalAmount = 0;
  private ServiceEndPointFeeModel feeModel;
  /**
   * Lets the first destination selection keep the current amount; later selections reset the
   * receive field to zero.
   */
  private boolean firstInit = true;
  private ServiceEndPoint serviceEndPoint;
  /**
   * Created once, when the field is initialised, and never changed here, so both date pickers
   * always open at that date.
   */
  private final Calendar calendar = Calendar.getInstance();
  private TextBoxSlidersControl.OnTextChangedListener sendAmountTextChanged = new TextBoxSlidersControl.OnTextChangedListener() {
    @Override
    public void onTextChanged(EditText editText, TextBoxSlidersControl control) {
      // An empty or non-numeric field counts as zero, so the receive side shows zero and no
      // breakdown is requested.
      sendingAmount = control.getInputNumberOrZero();
      updateSendingChanged();
    }
  };

  public static SendAmountFragment newInstance(TransferModel transferModel, ServiceEndPoint serviceEndPoint,
      int containerId) {
    SendAmountFragment fragment = new SendAmountFragment();
    fragment.transferModel = transferModel;
    fragment.containerId = containerId;
    fragment.serviceEndPoint = serviceEndPoint;
    // Institution payments (service type 3) show the period layout and require both dates before
    // sending; end point 89039 also needs a PRN code.
    fragment.institutionPaymentMode = serviceEndPoint.getServiceType() == 3;
    fragment.SSS_MODE = (serviceEndPoint.getEndPointId() == 89039);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    ((Application) getActivity().getApplication()).getNetComponent().inject(SendAmountFragment.this);
    // The view is kept in a field, so inflation and all the setup below run only once; later calls
    // return the same view with its state.
    if (view == null) {
      view = inflater.inflate(R.layout.fragment_send_amount, container, false);
      UIUtils.closeKeyboard(view, getActivity());
      ilsRate = Shared.getInstance()
          .getLoginResponse()
          .getIlsCurrency();
      onClickListenerSet = false;
      mYouSend = view.findViewById(R.id.tbs_send_amount);
      mYouSend.setOnClickListener(this);
      mVelberelFee = view.findViewById(R.id.tv_velberel_fee);
      mRate = view.findViewById(R.id.tv_rate);
      mReceiverGets = view.findViewById(R.id.tbs_receive);
      mSendMoney = view.findViewById(R.id.btn_send_money);
      breakdownDetails = view.findViewById(R.id.breakdown_details);
      fromDateTv = view.findViewById(R.id.from_date);
      toDateTv = view.findViewById(R.id.to_date);
      fromDateTv.setOnClickListener(this);
      toDateTv.setOnClickListener(this);
      prnCodeTv = view.findViewById(R.id.prn_code);
      prnCodeTitle = view.findViewById(R.id.prn_code_title);
      institutionLayout = view.findViewById(R.id.institutionLayout);
      mSendMoney.setOnClickListener(sendButtonClicked);
      mYouSend.setAdapter(new CurrenciesAdapter(getActivity(),
          Shared.getInstance()
              .getLoginResponse()
              .getAppDetails()
              .getSrcCurrenciesByCountry(transferModel.getContact()
                  .getCountry()
                  .getId())));
      // The source field starts with the ILS currency model, so the first rate read in
      // setInitializeSendingAmount is that currency's rate.
      mYouSend.setCurrencyModel(Shared.getInstance()
          .getLoginResponse()
          .getIlsCurrency());
      mYouSend.setSymbol(Shared.getInstance()
          .getLoginResponse()
          .getIlsCurrency()
          .getCurrency()
          .getSymbol());
      mYouSend.getTextView()
          .setImeOptions(EditorInfo.IME_ACTION_DONE);

      mReceiverGets.getTextView()
          .setImeOptions(EditorInfo.IME_ACTION_DONE);

      mYouSend.setTextChangeListener(sendAmountTextChanged);
      mYouSend.setOnItemSelectedListener(onCurrencyChanged);
      mReceiverGets.setSliderHidden(true);
      mYouSend.setSliderHidden(true);
      mReceiverGets.setOnItemSelectedListener(currencyChangedListener);
      mReceiverGets.setTextChangeListener(receiveAmountTextChanged);
      remittanceBonus = 0;

      mYouSend.setTextSize(getResources().getDimension(R.dimen.text_twenty_seven));
      mReceiverGets.setTextSize(getResources().getDimension(R.dimen.text_twenty_seven));
      if (!institutionPaymentMode) {
        institutionLayout.setVisibility(View.GONE);
      } else {
        institutionLayout.setVisibility(View.VISIBLE);
      }
      if (!SSS_MODE) {
        prnCodeTv.setVisibility(View.GONE);
        prnCodeTitle.setVisibility(View.GONE);
      }
      // Restored values are read before populateView and setInitializeSendingAmount, which then
      // recompute feeModel and sendingAmount.
      if (savedInstanceState != null) {
        selectedCurrency = savedInstanceState.getParcelable("selectedCurrency");
        feeModel = savedInstanceState.getParcelable("feeModel");
        receivingAmount = savedInstanceState.getDouble("receivingAmount");
        sendingAmount = savedInstanceState.getDouble("sendingAmount");
      }
      // populateView must run first: setInitializeSendingAmount needs feeModel and a selected
      // destination currency.
      populateView();
      setInitializeSendingAmount();
      if (getBaseActivity().isFirstRemittance()) {
        getBaseActivity().recordUXCAM(true, "REMITTANCE");
      }
    }
    return view;
  }

  public void populateView() {
    rates = serviceEndPoint.getCurrencies();
    feeModel = serviceEndPoint.getFeeModel();
    setupRates();
    // The fee model for the chosen destination currency replaces the end point's default, which is
    // only in effect while setupRates runs.
    feeModel = serviceEndPoint.getFeeByCurrency(selectedCurrency.getId());
  }

  private void setupClearOnClickListeners() {
    mYouSend.getTextView()
        .setOnFocusChangeListener(new View.OnFocusChangeListener() {
          @Override
          public void onFocusChange(View v, boolean hasFocus) {
            // Only gaining focus acts; losing focus leaves the fields and listeners as they are.
            if (hasFocus) {
              UIUtils.openKeyboard(v, getActivity());
              clearTextChangesListeners();
              setTextChangesListeners();
              if (!onClickListenerSet) {
                setMYouSendClickListener();
              }
            }
          }
        });
    mReceiverGets.getTextView()
        .setOnFocusChangeListener(new View.OnFocusChangeListener() {
          @Override
          public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
              UIUtils.openKeyboard(v, getActivity());
              clearTextChangesListeners();
              // Detaching the listeners first stops these writes from triggering a recalculation,
              // so the user starts typing into an empty receive field while the send field shows
              // 0.
              mReceiverGets.setInputText("");
              mYouSend.setInputText("0");
              setTextChangesListeners();
            }
          }
        });
    mReceiverGets.getTextView()
        .setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            clearTextChangesListeners();
            mReceiverGets.setInputText("");
            mYouSend.setInputText("0");
            setTextChangesListeners();
          }
        });
  }

  /**
   * Tapping the send field clears it and zeroes the receive field, the same reset as on the
   * receive side.
   */
  private void setMYouSendClickListener() {
    onClickListenerSet = true;
    mYouSend.getTextView()
        .setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            clearTextChangesListeners();
            mYouSend.clearText();
            mReceiverGets.setInputText("0");
            setTextChangesListeners();
          }
        });
  }

  private void clearTextChangesListeners() {
    mYouSend.removeTextChangeListeners();
    mReceiverGets.removeTextChangeListeners();
  }

  private void setTextChangesListeners() {
    mYouSend.setTextChangeListener(sendAmountTextChanged);
    mReceiverGets.setTextChangeListener(receiveAmountTextChanged);
  }

  /**
   * Picks a starting amount the balance can cover after fees. Zero percentage fee: balance 100,
   * fixed fee 5, rate 3.5 gives (100-5)*3.5 = 332.5. A 2 percent fee on 100 is 2, not above 3, so
   * 3 is reserved: (100-3)*3.5 = 339.5. On 1000 the fee is 20, so 1000/1.02*3.5 ≈ 3431.4.
   */
  private void setInitializeSendingAmount() {
    mYouSend.setmBonus(remittanceBonus);
    double sendingCurrencyRate = Double.parseDouble(mYouSend.getCurrencyModel()
        .getRate()
        .toString());
    if (feeModel.getPercentageFee() == 0) {
      sendingAmount = (Shared.getInstance()
          .getBalance() - feeModel.getFixedFee()) * sendingCurrencyRate;
    } else if (Shared.getInstance()
        .getBalance() * (feeModel.getPercentageFee() / 100) <= 3) {
      sendingAmount = (Shared.getInstance()
          .getBalance() - 3) * sendingCurrencyRate;
    } else {
      sendingAmount = Shared.getInstance()
          .getBalance() / ((feeModel.getPercentageFee() + 100) / 100) * sendingCurrencyRate;
    }
    // The value is truncated to whole units before the cap check; with balance 10000 at 2 percent,
    // 34313 / 3.5 exceeds 2000, so 7000 is used.
    sendingAmount = (int) sendingAmount;
    // cap the initial amount at 2000 in base currency
    if ((sendingAmount / sendingCurrencyRate) > 2000) {
      sendingAmount = (int) (2000 * sendingCurrencyRate);
    }
    // A negative result, from a balance below the fee, is shown as 0.
    mYouSend.setCurrencyValue(sendingAmount > 0 ? sendingAmount : 0);
    updateSendingChanged();
  }

  /**
   * Recomputes the receive side from sendingAmount, then the fee on the base amount. With the
   * listeners detached, writing the receive field does not call back into updateReceivingChanged.
   */
  private void updateSendingChanged() {
    clearTextChangesListeners();
    receivingAmount = calculateReceivingAmount();
    // Any exception from setting the symbol is swallowed, so the receive value below is still
    // written.
    try {
      mReceiverGets.setSymbol(selectedCurrency.getSymbol());
    } catch (Exception e) {
    }
    mReceiverGets.setCurrencyValue(receivingAmount);
    double sendingAmountBase =
        sendingAmount / Double.parseDouble(mYouSend.getCurrencyModel()
            .getRate()
            .toString());
    // Fee is charged on the base amount: 350 at rate 3.5 gives a fee on 100.
    feeAmount = feeModel.calculateFee(sendingAmountBase);
    updateAmounts();
  }

  /**
   * Mirror of sendAmountTextChanged for the receive field; it drives updateReceivingChanged, which
   * computes the send amount back from it.
   */
  private TextBoxSlidersControl.OnTextChangedListener receiveAmountTextChanged =
      new TextBoxSlidersControl.OnTextChangedListener() {
        @Override
        public void onTextChanged(EditText editText, TextBoxSlidersControl control) {
          receivingAmount = control.getInputNumberOrZero();
          updateReceivingChanged();
        }
      };

  private void updateReceivingChanged() {
    clearTextChangesListeners();
    sendingAmount = calculateSendingAmount();
    mYouSend.setCurrencyValue(sendingAmount);
    // As on the send side, the fee uses the base amount, here derived from the just-recomputed
    // sendingAmount.
    feeAmount = feeModel.calculateFee(sendingAmount / Double.parseDouble(mYouSend.getCurrencyModel()
        .getRate()
        .toString()));
    updateAmounts();
  }

  /**
   * Works out the total, shows the fee, and asks the server for a breakdown only when the total
   * changed. It attaches the text listeners again that the update methods detached.
   */
  private void updateAmounts() {
    clearTextChangesListeners();
    double sendingAmountBase =
        sendingAmount / Double.parseDouble(mYouSend.getCurrencyModel()
            .getRate()
            .toString());
    // Compared against the previous totalAmount before it is overwritten below; an unchanged total
    // ends the method without a new request.
    boolean mustGetBreakdown = totalAmount != (feeAmount + sendingAmountBase) ? true : false;
    // Different currencies add the fee to the base amount (fee 5 plus 100 gives 105). With equal
    // currency ids the base amount is multiplied back by the source rate, so the source-currency
    // amount is used.
    totalAmount = feeAmount + ((currenciesEquals()) ? sendingAmountBase * Double.parseDouble(
        mYouSend.getCurrencyModel()
            .getRate()
            .toString()) : sendingAmountBase);
    mVelberelFee
        .setText(getResources().getString(R.string.transaction_fee) + " " + Shared.getInstance()
            .getLoginResponse()
            .getCurrencyModelById(feeModel.getFeeCurrencyId())
            .getCurrency()
            .getSymbol() + UtilsBase.setCurrencyValue(feeAmount));
    setTextChangesListeners();
    // A zero amount only hides the breakdown; no request is sent.
    if (sendingAmountBase == 0) {
      UIUtils.hideView(breakdownDetails);
    } else if (!mustGetBreakdown) {
      return;
    } else {
      UIUtils.hideView(breakdownDetails);
      BalanceModel balanceModel = getBalanceModel(getCurrencyIdForBalanceBreakdown());
      connectionManager.getTransactionBreakdown(balanceModel, new HttpListener<TransactionBreakdownModel>() {
        @Override
        public void onResponse(TransactionBreakdownModel transactionBreakdownModel, ErrorModel error)
            throws JSONException, PackageManager.NameNotFoundException {
          if (error == null && transactionBreakdownModel != null) {
            // ignore responses for an outdated total
            if (transactionBreakdownModel.getTotalAmount() != totalAmount) {
              return;
            }
            // An empty balance list means low balance; a null list goes to the else branch and is
            // formatted by getBalanceString.
            if (transactionBreakdownModel.getBalances() != null && transactionBreakdownModel.getBalances()
                .isEmpty()) {
              breakdownDetails.setText("Low balance");
            } else {
              String topupMsg = UtilsBase.getBalanceString(transactionBreakdownModel.getBalances());
              breakdownDetails.setText("Total Cost: " + topupMsg + "");
            }
            UIUtils.showView(breakdownDetails);
          } else {
            UIUtils.hideView(breakdownDetails);
          }
        }
      });
    }
  }

  /**
   * Only the currency id and the total are filled in; the other Currency fields are empty strings,
   * so the request depends on the id alone.
   */
  private BalanceModel getBalanceModel(int id) {
    BalanceModel balanceModel = new BalanceModel();
    balanceModel.setBalance(totalAmount);
    CurrencyModel currencyModel = new CurrencyModel();
    Currency currency = new Currency(id, "", "", "", "");
    currencyModel.setCurrency(currency);
    balanceModel.setCurrency(currencyModel);
    return balanceModel;
  }

  private AdapterView.OnItemSelectedListener onCurrencyChanged = new AdapterView.OnItemSelectedListener() {
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
      CurrencyModel currencyModel = (CurrencyModel) adapterView.getItemAtPosition(i);
      // Read before setCurrencyModel replaces it, because the conversion below needs the old rate.
      CurrencyModel previousCurrencyModel = mYouSend.getCurrencyModel();
      mYouSend.setSymbol(currencyModel.getCurrency()
          .getSymbol());
      mYouSend.setCurrencyModel(currencyModel);
      boolean usdCurrency = currencyModel.getCurrency()
          .getNameIso()
          .equals("USD");
      // Conversion goes through the base currency using the previous source rate. Switching to USD
      // divides, so 350 at 3.5 gives 100. Any non-USD choice then multiplies by its own rate.
      if (usdCurrency) {
        double newVal = mYouSend.getCurrencyValue() / previousCurrencyModel.getRate()
            .doubleValue();
        mYouSend.setValue(newVal);
      } else {
        double newVal = mYouSend.getCurrencyValue() / previousCurrencyModel.getRate()
            .doubleValue() * currencyModel.getRate()
            .doubleValue();
        mYouSend.setValue(newVal);
      }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
  };


  /**
   * Handles a new destination currency: updates the symbol, selectedCurrency and the fee model for
   * it. The selected item's toString is matched against each rate's ISO name.
   */
  private AdapterView.OnItemSelectedListener currencyChangedListener = new AdapterView.OnItemSelectedListener() {
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
      ServicePointCurrencyModel currentModel = (ServicePointCurrencyModel) adapterView.getItemAtPosition(i);
      mReceiverGets.setSymbol(currentModel.getSymbol());
      if (!firstInit) {
        mReceiverGets.setValue(0.0);
      } else {
        firstInit = false;
      }

      setCurrentCurrency(mReceiverGets.getSelectedItem()
          .toString());
      // Fee rules differ per destination currency, so the fee model is swapped as soon as the
      // selection changes.
      feeModel = serviceEndPoint.getFeeByCurrency(selectedCurrency.getId());
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
  };

  private void showOkAlert(String text) {
    new CustomAlertDialog.Builder(getActivity()).setMessage(text)
        .setPositiveButton(R.string.ok, null)
        .create()
        .show();
  }

  @Override
  public void onPause() {
    // Switches the soft input mode to pan while the screen is paused; onResume sets resize back
    // for this screen.
    getActivity().getWindow()
        .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    super.onPause();

    mYouSend.getEditText()
        .clearFocus();
    UIUtils.closeKeyboard(getView(), getActivity());
  }

  @Override
  public void onStart() {
    super.onStart();
    // Runs on every start, so the focus and click handlers are installed again after the fragment
    // returns from the back stack.
    setupClearOnClickListeners();
    setupRates();
  }

  @Override
  public void onResume() {
    super.onResume();
    mSendMoney.setVisibility(View.VISIBLE);
    getActivity().getWindow()
        .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    getActivity().setTitle("Send");
  }

  private void setupRates() {
    // The adapter is built only while the dropdown is empty, so an earlier selection survives a
    // restart.
    if (!mReceiverGets.isDropdownHasValues()) {
      mReceiverGets.setAdapter(new ServicePointCurrencyAdapter(getActivity(), serviceEndPoint.getCurrencies()));
    }
    mReceiverGets.setCurrencyModel(Shared.getInstance()
        .getLoginResponse()
        .getCurrencyModel(mReceiverGets.getSelectedItem()
            .toString()));
    setCurrentCurrency(mReceiverGets.getSelectedItem()
        .toString());
  }

  /**
   * Does nothing when no rate has the given ISO name; selectedCurrency, the receive currency model
   * and the rate text then keep their old values.
   */
  private void setCurrentCurrency(String currencyIso) {
    for (ServicePointCurrencyModel rate : rates) {
      if (rate.getNameIso()
          .equals(currencyIso)) {
        selectedCurrency = rate;
        mReceiverGets.setCurrencyModel(Shared.getInstance()
            .getLoginResponse()
            .getCurrencyModelById(rate.getId()));
        mRate.setText(getRatesString());
        break;
      }
    }
  }

  /**
   * Copies the entered amounts into transferModel and opens the confirmation screen. It runs after
   * the checks in sendButtonClicked, or from the KYC popup's at-the-branch button.
   */
  private void executeIntent() {

    boolean bannedPartnerContact = transferModel.getContact()
        .getServiceEndPoint()
        .getPartnerId() == 10;

    transferModel.setDestCurrency((ServicePointCurrencyModel) mReceiverGets.getSelectedItem(),
        new Country(transferModel.getContact()
            .getCountryModel()
            .getId(),
            transferModel.getContact()
                .getCountryModel()
                .getName()));

    transferModel.setSourceCurrency((CurrencyModel) mYouSend.getSelectedItem());

    mReceiverGets.setCurrencyModel(transferModel.getDestCurrency());

    // Amount is in the source currency when the currencies match or the source rate is 1,
    // otherwise in base currency; for partner 10 it can truncate the send field too.
    double sendingAmount = calcSendAmount(bannedPartnerContact);

    transferModel.setOurFee(BigDecimal.valueOf(feeAmount));
    transferModel.setSendAmount(BigDecimal.valueOf(sendingAmount));
    transferModel.setReceiveAmount(BigDecimal.valueOf(receivingAmount));
    transferModel.setSavedAmount(new BigDecimal(0));
    transferModel.setReferralBonus(remittanceBonus);
    if (institutionPaymentMode) {
      if (SSS_MODE) {
        transferModel.setReferenceNumber(prnCodeTv.getText()
            .toString()
            .trim());
      }

      // Dates are stored as yyyy-MM-dd by the picker and sent as MM/dd/yyyy. If parsing fails, the
      // trace is printed, the dates stay unset and the flow continues.
      try {
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf2 = new SimpleDateFormat("MM/dd/yyyy");
        Date fromDate = sdf1.parse(fromDateTv.getText()
            .toString());
        Date toDate = sdf1.parse(toDateTv.getText()
            .toString());
        transferModel.setFromDate(sdf2.format(fromDate));
        transferModel.setToDate(sdf2.format(toDate));
      } catch (ParseException e) {
        e.printStackTrace();
      }
    }
    boolean banPartner = (transferModel.getContact()
        .getServiceEndPoint()
        .getPartnerId() == 10);
    // The send field's value is read after calcSendAmount, so any truncation made there is
    // included.
    SendConfirmationFragment recipientInfoModelFragment = SendConfirmationFragment.newInstance(transferModel,
        containerId, mYouSend.getCurrencyValue(), banPartner);
    getBaseActivity().replaceFragment(recipientInfoModelFragment);
  }

  private View.OnClickListener sendButtonClicked = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      double mybalance = sendingAmount;
      double sourceCurrencyRate = Double.parseDouble(mYouSend.getCurrencyModel()
          .getRate()
          .toString());

      // Checks run in order and the first one that fails shows its message: limited account,
      // missing period, missing PRN, then KYC status.
      if (Shared.getInstance()
          .getLoginResponse()
          .getAccount()
          .isLimited()) {
        showOkAlert(getString(R.string.this_action_can_not_be_performed_since_the_account_is_limited));
      } else if (institutionPaymentMode && (fromDateTv.getText()
          .toString()
          .equals("") || toDateTv.getText()
          .toString()
          .equals(""))) {
        showOkAlert(getString(R.string.please_choose_payment_period));
      } else if (institutionPaymentMode && SSS_MODE && prnCodeTv.getText()
          .toString()
          .equals("")) {
        showOkAlert(getString(R.string.please_insert_prn_code));
      } else if (Shared.getInstance()
          .getActiveUser()
          .getKycStatus() != 2) {
        // Status 0 shows the trying-to-send popup; any other status but 2 shows the
        // waiting-for-response one.
        final KycPopupFragment kycFragment = KycPopupFragment.newInstance(
            (Shared.getInstance()
                .getActiveUser()
                .getKycStatus() == 0) ? KycPopupFragment.KycPopupType.KYC_TRYING_TO_SEND
                : KycPopupFragment.KycPopupType.KYC_WAITING_FOR_RESPONSE_SEND);
        kycFragment.setAtTheBranchClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            executeIntent();
          }
        });
        kycFragment.show(getChildFragmentManager(), null);
      } else {
        executeIntent();
      }
    }
  };

  /**
   * A USD source multiplies directly by the destination rate: 100 at rate 56 gives 5600. Another
   * source first divides by its own rate: 350 at 3.5 gives 100, then 5600.
   */
  private double calculateReceivingAmount() {
    if (mYouSend.getCurrencyModel()
        .getCurrency()
        .getNameIso()
        .equals("USD")) {
      return pipeAmountThroughCurrencyFormat(sendingAmount * selectedCurrency.getRate());
    } else {
      double sourceCurrencyRate = Double.parseDouble(mYouSend.getCurrencyModel()
          .getRate()
          .toString());
      return pipeAmountThroughCurrencyFormat((sendingAmount / sourceCurrencyRate) * selectedCurrency.getRate());
    }
  }

  /**
   * Inverse of calculateReceivingAmount. A non-USD destination gives 5600 / 56 * 3.5 = 350; a USD
   * destination with a non-ILS source gives receivingAmount divided by the destination rate.
   */
  private double calculateSendingAmount() {
    if (selectedCurrency.getNameIso()
        .equals("USD")) {
      if (mYouSend.getCurrencyModel()
          .getCurrency()
          .getNameIso()
          .equals("ILS")) {
        return pipeAmountThroughCurrencyFormat(
            receivingAmount * selectedCurrency.getRate() * mYouSend.getCurrencyModel()
                .getRate()
                .doubleValue());
      } else {
        return pipeAmountThroughCurrencyFormat(receivingAmount / selectedCurrency.getRate());
      }
    } else {
      double sourceCurrencyRate = Double.parseDouble(mYouSend.getCurrencyModel()
          .getRate()
          .toString());
      return pipeAmountThroughCurrencyFormat((receivingAmount / selectedCurrency.getRate()) * sourceCurrencyRate);
    }
  }

  /**
   * Formatting and parsing again rounds the amount to the display format's precision, so stored
   * amounts match what is shown; a parse failure gives 0.
   */
  private double pipeAmountThroughCurrencyFormat(double amount) {
    String format = UtilsBase.getCurrencyFormat()
        .format(amount);
    try {
      return UtilsBase.getCurrencyFormat()
          .parse(format)
          .doubleValue();
    } catch (ParseException e) {

    }
    return 0;
  }

  /**
   * Both date fields share one listener, so fromDatePickerClicked records which field the chosen
   * date goes to.
   */
  @Override
  public void onClick(View view) {                  // for datePicker
    switch (view.getId()) {
      case R.id.from_date:
        fromDatePickerClicked = true;
        new DatePickerDialog(getBaseActivity(), date, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)).show();
        break;
      case R.id.to_date:
        fromDatePickerClicked = false;
        new DatePickerDialog(getBaseActivity(), date, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)).show();
        break;
    }
  }

  private DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
        int dayOfMonth) {                                                   // writes the chosen date as yyyy-MM-dd into the clicked field
      // monthOfYear is zero-based, hence the +1; month index 2 becomes "03" and day 7 becomes
      // "07", so the text matches the yyyy-MM-dd parser in executeIntent.
      String monthModified = String.valueOf(monthOfYear + 1);
      if (String.valueOf(monthOfYear + 1)
          .length() == 1) {
        monthModified = "0" + (monthOfYear + 1);
      }
      String dayModified = String.valueOf(dayOfMonth);
      if (String.valueOf(dayOfMonth)
          .length() == 1) {
        dayModified = "0" + dayOfMonth;
      }
      if (fromDatePickerClicked) {
        fromDateTv.setText(year + "-" + monthModified + "-" + dayModified);
      } else {
        toDateTv.setText(year + "-" + monthModified + "-" + dayModified);
      }
    }
  };

  /**
   * Returns the amount written into the transfer. It stays in source units when currency ids match
   * or the source rate is 1, and is converted to base units otherwise.
   */
  private double calcSendAmount(boolean bannedPartnerContact) {
    CurrencyModel sourceCurrency = mYouSend.getCurrencyModel();
    CurrencyModel destinationCurrency = mReceiverGets.getCurrencyModel();
    double am = 0.0;
    if (sourceCurrency.getCurrency()
        .getId() == destinationCurrency.getCurrency()
        .getId()) {
      if (bannedPartnerContact) {
        // partner 10: drop the fraction of the amount
        mYouSend.setCurrencyValue(((int) mYouSend.getCurrencyValue()));
        am = mYouSend.getCurrencyValue();
      } else {
        am = mYouSend.getCurrencyValue();
      }
    } else if (sourceCurrency.getRate()
        .doubleValue() == 1) {
      if (bannedPartnerContact) {
        // partner 10: drop the fraction of the amount
        mYouSend.setCurrencyValue(((int) mYouSend.getCurrencyValue()));
        am = mYouSend.getCurrencyValue();
      } else {
        am = mYouSend.getCurrencyValue();
      }
    } else {
      // With rate 3.5 and 350.7 entered, the base amount 100.2 becomes 100, the field is reset to
      // 350 and 100 is returned.
      if (bannedPartnerContact) {
        // partner 10: drop the fraction of the amount in base currency
        mYouSend.setCurrencyValue(
            ((int) (mYouSend.getCurrencyValue() / Double.parseDouble(mYouSend.getCurrencyModel()
                .getRate()
                .toString()))) * Double.parseDouble(mYouSend.getCurrencyModel()
                .getRate()
                .toString()));
        am = ((int) ((mYouSend.getCurrencyValue() / Double.parseDouble(mYouSend.getCurrencyModel()
            .getRate()
            .toString()))));
      } else {
        am = (mYouSend.getCurrencyValue() / Double.parseDouble(mYouSend.getCurrencyModel()
            .getRate()
            .toString()));
      }
    }
    return am;
  }

  /**
   * The breakdown is priced in the shared currency when source and destination match, and in USD
   * otherwise, including when either model is missing.
   */
  private int getCurrencyIdForBalanceBreakdown() {
    CurrencyModel sourceCurrency = mYouSend.getCurrencyModel();
    CurrencyModel destinationCurrency = mReceiverGets.getCurrencyModel();

    if (sourceCurrency == null || destinationCurrency == null) {
      return Shared.getInstance()
          .getLoginResponse()
          .getUsdCurrency()
          .getCurrency()
          .getId();
    }
    if (sourceCurrency.getCurrency()
        .getId() == destinationCurrency.getCurrency()
        .getId()) {
      return sourceCurrency.getCurrency()
          .getId();
    } else {
      return Shared.getInstance()
          .getLoginResponse()
          .getUsdCurrency()
          .getCurrency()
          .getId();
    }
  }

  /**
   * %S upper-cases the ISO name. When currencies match, only the source's withdraw rate is shown
   * with three decimals. Otherwise the destination rate with three decimals is followed by the ILS
   * rate with two.
   */
  private String getRatesString() {
    CurrencyModel sourceCurrency = mYouSend.getCurrencyModel();
    CurrencyModel destinationCurrency = mReceiverGets.getCurrencyModel();
    if (sourceCurrency == null || destinationCurrency == null) {
      return String.format("1 USD = %.3f %S", selectedCurrency.getRate(), selectedCurrency.getNameIso()) + " | "
          + String.format("1 USD = %.2f %S", ilsRate.getRate(), ilsRate.getCurrency()
          .getNameIso());
    }

    if (sourceCurrency.getCurrency()
        .getId() == destinationCurrency.getCurrency()
        .getId()) {
      return String.format("1 USD = %.3f %S", sourceCurrency.getWithdrawRate(), selectedCurrency.getNameIso());
    } else {
      return String.format("1 USD = %.3f %S", selectedCurrency.getRate(), selectedCurrency.getNameIso()) + " | "
          + String.format("1 USD = %.2f %S", ilsRate.getRate(), ilsRate.getCurrency()
          .getNameIso());
    }
  }

  /**
   * Matches by currency id; false when either model is missing, so updateAmounts then adds the fee
   * to the base amount.
   */
  private boolean currenciesEquals() {
    CurrencyModel sourceCurrency = mYouSend.getCurrencyModel();
    CurrencyModel destinationCurrency = mReceiverGets.getCurrencyModel();
    if (sourceCurrency != null && destinationCurrency != null) {
      if (sourceCurrency.getCurrency()
          .getId() == destinationCurrency.getCurrency()
          .getId()) {
        return true;
      }
    }
    return false;
  }
}
