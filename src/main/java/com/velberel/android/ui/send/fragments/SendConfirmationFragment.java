/*
 * Shows a confirmation screen for a money transfer held in a TransferModel and, when the send
 * button is pressed, submits it to the server. The model and display options arrive through
 * newInstance and are saved to the instance-state Bundle, then read back when the fragment is
 * recreated. onCreateView injects dependencies and binds views, then onViewStateRestored restores
 * the model and fills the views through loadInfo, which needs both steps to have run first. The
 * click listener picks one of two ConnectionManager calls by the contact's service type. On
 * success it writes balances into the Shared singleton and replaces the screen with the success
 * fragment.
 */
package com.velberel.android.ui.send.fragments;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.connection.HttpListener;
import com.velberel.android.ui.BaseFragment;
import com.velberel.android.ui.MainActivity;
import com.velberel.android.ui.controls.CustomAlertDialog;
import com.velberel.baseandroid.models.ContactModel;
import com.velberel.baseandroid.models.CountryEndPointsModel;
import com.velberel.baseandroid.models.CurrencyModel;
import com.velberel.baseandroid.models.ErrorCodes;
import com.velberel.baseandroid.models.ErrorModel;
import com.velberel.baseandroid.models.TransferModel;
import com.velberel.baseandroid.models.TransferRequest;
import com.velberel.baseandroid.models.TransferResponse;
import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.DatabaseManager;
import com.velberel.baseandroid.utils.Shared;
import com.uxcam.UXCam;

import javax.inject.Inject;

import org.json.JSONException;

public class SendConfirmationFragment extends BaseFragment {
    private static final String TAG = "SendConfirmationFragment";

    /**
     * The transfer being confirmed; it must be non-null before loadInfo runs, and sending mutates
     * it (source currency, transfer code, provider).
     */
    private TransferModel transferModel;
    private TextView mFirstLastName;
    private TextView mViaWhere;
    private TextView mAmountSent;
    private LinearLayout mBankAccountContainer;
    private TextView mAccountNumber;
    private TextView mTotalCharge;
    private TextView mToBeTransmitted;
    private TextView mOurFee;
    private LinearLayout roundAmountLayout;


    @Inject
    ConnectionManager connectionManager;

    @Inject
    AnalyticsUtils analyticsUtils;

    @Inject
    DatabaseManager databaseManager;

    /**
     * Kept in the saved Bundle so it survives recreation; newInstance overrides this default.
     */
    private int containerId = R.id.send_container;
    /**
     * Amount in the sender's currency, shown in parentheses by loadInfo; it is appended as a raw
     * double, so 100 shows as 100.0 rather than 100.00.
     */
    private double sendAmountOriginCurrency;
    /**
     * Only decides whether the rounding row is shown.
     */
    private boolean isPrivat;

    /**
     * Values are set straight on the fields rather than through an arguments Bundle. They are
     * written back in onSaveInstanceState.
     */
    public static SendConfirmationFragment newInstance(TransferModel transferModel, int containerId, double sendAmountOriginCurrency, boolean isPrivat) {
        SendConfirmationFragment fragment = new SendConfirmationFragment();
        fragment.setTransferModel(transferModel);
        fragment.containerId = containerId;
        fragment.sendAmountOriginCurrency = sendAmountOriginCurrency;
        fragment.isPrivat = isPrivat;
        return fragment;
    }

    public SendConfirmationFragment() {
        // Required empty public constructor
    }

    /**
     * containerId and transferModel are read back in onViewStateRestored, the origin amount and
     * isPrivat in onCreateView, under the same names.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("containerId", containerId);
        outState.putParcelable("transferModel", transferModel);
        outState.putDouble("sendAmountOriginCurrency", sendAmountOriginCurrency);
        outState.putBoolean("isPrivat", isPrivat);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // On first creation the Bundle is null, so the values set by newInstance stay in place.
        if (savedInstanceState != null) {
            containerId = savedInstanceState.getInt("containerId");
            transferModel = savedInstanceState.getParcelable("transferModel");
        }
        // Runs on every view creation, not only after restoration; the views it writes already
        // exist because the lifecycle calls onCreateView before this method.
        loadInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ((Application) getActivity().getApplication()).getNetComponent().inject(this);
        // The injection above fills connectionManager, analyticsUtils and databaseManager, which
        // the send listener uses. The origin amount and isPrivat are restored here rather than in
        // onViewStateRestored because the rounding row's visibility is set below, before that
        // callback runs.
        if (savedInstanceState != null) {
            sendAmountOriginCurrency = savedInstanceState.getDouble("sendAmountOriginCurrency");
            isPrivat = savedInstanceState.getBoolean("isPrivat");
        }
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_send_confirmation, container, false);
        mFirstLastName = (TextView) rootView.findViewById(R.id.confirm_to_who_text_view);
        mViaWhere = (TextView) rootView.findViewById(R.id.confirm_to_where_text_view);
        mAmountSent = (TextView) rootView.findViewById(R.id.dollar_amount_text_view);
        mBankAccountContainer = (LinearLayout) rootView.findViewById(R.id.confirm_bank_account_container);
        mAccountNumber = (TextView) rootView.findViewById(R.id.confirm_to_account_text_view);
        mTotalCharge = (TextView) rootView.findViewById(R.id.confirm_total_charge);
        mToBeTransmitted = (TextView) rootView.findViewById(R.id.peso_amount_text_view);
        Button publicSend = (Button) rootView.findViewById(R.id.btn_send_money);
        mOurFee = rootView.findViewById(R.id.confirm_fee_charge);
        roundAmountLayout = rootView.findViewById(R.id.round_amount_layout);

        // True shows the rounding row; false removes it from the layout, taking up no space.
        if (isPrivat)
            roundAmountLayout.setVisibility(View.VISIBLE);
        else
            roundAmountLayout.setVisibility(View.GONE);

        publicSend.setOnClickListener(sendButtonClicked);
        return rootView;
    }

    /**
     * Builds the recipient and amount labels. The method label is the transfer method plus the
     * pickup method's name if one is set, otherwise plus the bank's name, and in that case the
     * account-number row is shown too. With neither, the label is the transfer method alone and
     * the bank row keeps its layout visibility. Most labels go through the bolt_text format and
     * Html.fromHtml.
     */
    private void loadInfo() {
        ContactModel contactModel = transferModel.getContact();
        String transferMethodName = contactModel.getTransferMethod();
        if (contactModel.getPickupMethod() != null) {
            mBankAccountContainer.setVisibility(View.GONE);
            transferMethodName += " " + contactModel.getPickupMethod().getName();
        } else if (contactModel.getBankAccount() != null) {
            mBankAccountContainer.setVisibility(View.VISIBLE);
            transferMethodName += " " + contactModel.getBankAccount().getName();
            mAccountNumber.setText(Html.fromHtml(String.format(getString(R.string.bolt_text), contactModel.getBankAccount().getAccountNumber())));
        }

        mViaWhere.setText(Html.fromHtml(String.format(getString(R.string.bolt_text), transferMethodName)));
        mFirstLastName.setText(Html.fromHtml(String.format(getString(R.string.bolt_text), contactModel.getFirstName() + " " + contactModel.getLastName())));
        mToBeTransmitted.setText(Html.fromHtml(getToBeTransmittedString()));
        mAmountSent.setText(Html.fromHtml(String.format("(" + transferModel.getSourceCurrency().getCurrency().getSymbolEscaped() + sendAmountOriginCurrency + ")")));
        mOurFee.setText(Html.fromHtml(getOurFeeString()));
        // The total is set as plain text, not parsed as HTML like the other labels.
        mTotalCharge.setText(getTotalChargeString());
    }

    @Override
    public void onStart() {
        super.onStart();
        getActivity().setTitle(R.string.confirmation);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setTransferModel(TransferModel transferModel) {
        this.transferModel = transferModel;
    }

    /**
     * Shows a progress dialog, updates the contact's last-modified date and replaces the source
     * currency, then submits. Both callbacks dismiss the dialog first and end any UXCam recording
     * before handling the result.
     */
    private View.OnClickListener sendButtonClicked = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            getBaseActivity().showProgressDialog();
            databaseManager.updateLastModifiedDate(transferModel.getContact().getId());
            // This must come before fromTransferModel so the request carries the replaced
            // currency; when the currencies differ it becomes the login response's USD currency.
            transferModel.setSourceCurrency(getSrcCurrencyModel());

            // Service type 3 goes through the institution payment endpoint
            if (transferModel.getContact().getServiceEndPoint().getServiceType() != 3) {
                connectionManager.makeTransaction(TransferRequest.fromTransferModel(transferModel), new HttpListener<TransferResponse>() {
                    @Override
                    public void onResponse(TransferResponse response, ErrorModel error) {
                        getBaseActivity().dismissProgressDialog();
                        if (UXCam.isRecording()) {
                            getBaseActivity().recordUXCAM(false, "");
                        }
                        if (error != null) {
                            // A high-amount error opens the form instead of an alert, skipping the
                            // failure event and the country refresh.
                            if (error.getErrorCode() == ErrorCodes.HighAmountUser.ordinal()) {
                                ((MainActivity) getBaseActivity()).openHighAmountUserForm();
                            } else {
                                analyticsUtils.sendEvent(getActivity(), "REMITTANCE_FAILURE");
                                new CustomAlertDialog.Builder(getActivity())
                                        .setMessage(error.getLocalizedDescription(getContext()))
                                        .setPositiveButton("OK", null)
                                        .show();
                                // After a failure, service points are fetched again into Shared
                                // only when the login response already has a country list; a
                                // failed fetch leaves the stored value as it was.
                                if (Shared.getInstance().getLoginResponse().getCountries() != null) {
                                    connectionManager.getServicePointsForCountry(new HttpListener<CountryEndPointsModel.CountryEndPointModelWrapper>() {
                                        @Override
                                        public void onResponse(CountryEndPointsModel.CountryEndPointModelWrapper response, ErrorModel error) throws JSONException, PackageManager.NameNotFoundException {
                                            if (error == null) {
                                                Shared.getInstance().setAvailableCountries(response);
                                            }
                                        }
                                    });
                                }
                            }
                        } else {
                            analyticsUtils.sendEvent(getActivity(), "REMITTANCE_SUCCESSFUL");
                            // Balances from the response are stored in Shared before
                            // updateBalance, so the activity reads the new values.
                            Shared.getInstance().setBalance(response.getBalance().floatValue());
                            Shared.getInstance().setBalances(response.getBalances());
                            ((MainActivity) getActivity()).updateBalance();
                            Shared.getInstance().setUserReferralBonuses(response.getUserReferralBonuses());
                            // The success screen is built from this same model, so the transfer
                            // code and provider are set on it first.
                            transferModel.setTransferCode(response.getId());
                            transferModel.setProvider(response.getProvider());
                            // Clearing the back stack first means Back from the success screen
                            // does not return to this confirmation.
                            getBaseActivity().clearBackStackAndAttachedFragments();
                            getBaseActivity().replaceFragment(NewTransferSuccessFragment.newInstance(transferModel),
                                    R.anim.slide_in_top, R.anim.anim_alpha, R.anim.anim_alpha2, R.anim.slide_out_bottom);
                        }
                    }
                });
            } else {
                connectionManager.makeInstitutionOaymentTransaction(TransferRequest.fromTransferModel(transferModel), new HttpListener<TransferResponse>() {
                    @Override
                    public void onResponse(TransferResponse response, ErrorModel error) throws JSONException, PackageManager.NameNotFoundException {
                        getBaseActivity().dismissProgressDialog();
                        if (UXCam.isRecording()) {
                            getBaseActivity().recordUXCAM(false, "");
                        }
                        // Unlike the other branch, every error here shows the alert; there is no
                        // high-amount check.
                        if (error != null) {
                            analyticsUtils.sendEvent(getActivity(), "REMITTANCE_FAILURE");
                            new CustomAlertDialog.Builder(getActivity())
                                    .setMessage(error.getLocalizedDescription(getContext()))
                                    .setPositiveButton("OK", null)
                                    .show();
                            if (Shared.getInstance().getLoginResponse().getCountries() != null) {
                                connectionManager.getServicePointsForCountry(new HttpListener<CountryEndPointsModel.CountryEndPointModelWrapper>() {
                                    @Override
                                    public void onResponse(CountryEndPointsModel.CountryEndPointModelWrapper response, ErrorModel error) throws JSONException, PackageManager.NameNotFoundException {
                                        if (error == null) {
                                            Shared.getInstance().setAvailableCountries(response);
                                        }
                                    }
                                });
                            }
                        } else {
                            analyticsUtils.sendEvent(getActivity(), "REMITTANCE_SUCCESSFUL");
                            Shared.getInstance().setBalance(response.getBalance().floatValue());
                            Shared.getInstance().setBalances(response.getBalances());
                            ((MainActivity) getActivity()).updateBalance();
                            Shared.getInstance().setUserReferralBonuses(response.getUserReferralBonuses());
                            transferModel.setTransferCode(response.getId());
                            transferModel.setProvider(response.getProvider());
                            getBaseActivity().clearBackStackAndAttachedFragments();
                            getBaseActivity().replaceFragment(NewTransferSuccessFragment.newInstance(transferModel),
                                    R.anim.slide_in_top, R.anim.anim_alpha, R.anim.anim_alpha2, R.anim.slide_out_bottom);
                        }
                    }
                });
            }
        }
    };

    /**
     * Returns the source currency as is when its id equals the destination's, otherwise the USD
     * currency from the login response, so a cross-currency transfer is submitted in USD.
     */
    private CurrencyModel getSrcCurrencyModel() {
        CurrencyModel srcCurrencyModel = transferModel.getSourceCurrency();
        CurrencyModel destCurrencyModel = transferModel.getDestCurrency();
        if (srcCurrencyModel.getCurrency().getId() == destCurrencyModel.getCurrency().getId()) {
            return transferModel.getSourceCurrency();
        } else {
            return Shared.getInstance().getLoginResponse().getUsdCurrency();
        }
    }

    private String getToBeTransmittedString() {
        return transferModel.getDestCurrency().getCurrency().getSymbol() + String.format("%,.2f", getToBeTransmittedValue());
    }

    /**
     * Same-currency transfers show the send amount unchanged; otherwise it is multiplied by the
     * destination rate. For example, 100 at rate 20.5 gives 2050, shown as 2,050.00 after the
     * destination symbol. The float arithmetic can lose cents on large amounts.
     */
    private float getToBeTransmittedValue() {
        return transferModel.getSourceCurrency().getCurrency().getId() == transferModel.getDestCurrency().getCurrency().getId() ? transferModel.getSendAmount().floatValue() : transferModel.getSendAmount().floatValue() * transferModel.getDestCurrency().getRate().floatValue();
    }

    private String getOurFeeString() {
        // The fee gets grouping and two decimals, so 1234.5 becomes 1,234.50.
        return String.format(getOurFeeCurrencySymbol() + "%,.2f", transferModel.getOurFee().floatValue());
    }

    private String getOurFeeCurrencySymbol() {
        // Matching ids give the source symbol; otherwise a literal dollar sign, in line with the
        // USD currency that getSrcCurrencyModel submits.
        return transferModel.getSourceCurrency().getCurrency().getId() == transferModel.getDestCurrency().getCurrency().getId() ? transferModel.getSourceCurrency().getCurrency().getSymbol() : "$";

    }

    /**
     * Send amount plus fee, shown with the fee's symbol; for example 100 and 3.5 give 103.50.
     * Grouping and the decimal mark follow the default locale used by String.format.
     */
    private String getTotalChargeString() {
        return String.format(getOurFeeCurrencySymbol() + "%,.2f", (transferModel.getSendAmount().floatValue() + transferModel.getOurFee().floatValue()));
    }
}
