/*
 * Builds the home tab of the deposit area: a welcome line, ILS and USD balances, an optional card
 * balance, an exchange-rate line and a banner list. Taps on the deposit tiles are routed to the
 * screen that matches the user's current sign-up state. Most data is read from the Shared
 * singleton's login response. ConnectionManager calls fill the rates line and the card balance,
 * and fill the service point tables when they are empty. onCreateView builds and wires the view
 * once and reuses it afterwards, while onResume and onTabSelected refresh the balances each time.
 */
package com.velberel.android.ui.deposit.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Spannable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.connection.HttpListener;
import com.velberel.android.ui.BaseFragment;
import com.velberel.android.ui.MainActivity;
import com.velberel.android.ui.adapters.BannerAdapter;
import com.velberel.android.ui.deposit.fragment.bit.BitPendingFragment;
import com.velberel.android.ui.deposit.fragment.bit.BitRequestFragment;
import com.velberel.android.ui.deposit.fragment.cardDeposit.CardDepositPendingFragment;
import com.velberel.android.ui.deposit.fragment.cardDeposit.CardDepositPermissionRequestFragment;
import com.velberel.android.ui.deposit.fragment.cardDeposit.CreditCardFragment;
import com.velberel.android.ui.deposit.fragment.masav.MasavChargeRequestFragment;
import com.velberel.android.ui.deposit.fragment.masav.MasavPendingFragment;
import com.velberel.android.utils.VelberelActivity;
import com.velberel.android.utils.UIUtils;
import com.velberel.android.utils.Utils;
import com.velberel.baseandroid.models.AppPropsEnum;
import com.velberel.baseandroid.models.Banner;
import com.velberel.baseandroid.models.CountryModel;
import com.velberel.baseandroid.models.CurrencyModel;
import com.velberel.baseandroid.models.ErrorModel;
import com.velberel.baseandroid.models.IdResponse;
import com.velberel.baseandroid.models.ProvidersServicePointsInfo;
import com.velberel.baseandroid.models.RatesListWrapper;
import com.velberel.baseandroid.models.ServicePointInfo;
import com.velberel.baseandroid.models.StringWrapper;
import com.velberel.baseandroid.models.maxCard.BaseMaxCardRequest;
import com.velberel.baseandroid.models.maxCard.MaxCardBalanceResponse;
import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.DatabaseManager;
import com.velberel.baseandroid.utils.Shared;

import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.json.JSONException;

public class HomeScreenFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout depositButton;
    private RelativeLayout bankDepositButton;
    private RelativeLayout doarDepositButton;
    private RelativeLayout homeDepositButton;
    private RelativeLayout bitDepositButton;
    private TextView usdBalanceText;
    private TextView ilsBalanceText;
    private TextView cardBalanceText;
    private TextView welcomeUserText;
    private TextView ratesTextText;
    private View usdSep;
    private View cardSep;
    private View mView;
    private RecyclerView bannerRecycler;
    private BannerAdapter bannerAdapter;
    private List<Banner> bannerList;

    /**
     * Posts the delayed card fade-in; its messages are tagged with this fragment so onPause can
     * drop them all at once.
     */
    private Handler delayHandler = new Handler();

    /**
     * Stays true until the fade-in runnable actually runs; if the fragment pauses before the 500
     * ms delay ends, the runnable is dropped and the next balance load fades in again.
     */
    private boolean animateCard = true;

    @Inject
    AnalyticsUtils analyticsUtils;
    @Inject
    ConnectionManager connectionManager;
    @Inject
    DatabaseManager databaseManager;

    public static HomeScreenFragment newInstance() {
        return new HomeScreenFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((Application) getActivity().getApplication()).getNetComponent().inject(this);
        // Injection runs on every call, but the view is inflated and wired only the first time;
        // later calls return the cached view, so banners, the campaign upload and the high-amount
        // popup happen once per fragment instance.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_home_screen, container, false);
            initView(mView);
            initListeners();
            getBanners();
            uploadUserCampaign();
            if (!Shared.getInstance().getLoginResponse().isHighAmountServiceApproved()) {
                UIUtils.showHighAmountExplanationPopup(getBaseActivity());
            }
        }
        return mView;
    }

    private void getBanners() {
        bannerList = Shared.getInstance().getLoginResponse().getAppDetails().getBannerList();
        // The card banner is dropped only when a card model with a non-null cid exists.
        if (Shared.getInstance().getMaxCardModel() != null && Shared.getInstance().getMaxCardModel().getCid() != null) {
            for (final Banner banner : bannerList) {
                if (banner.getName().equals("card")) {

                    // you already have a card
                    bannerList.remove(banner);
                    // Leaving the loop right after remove is required, since a for-each over a
                    // list changed in its body typically throws ConcurrentModificationException on
                    // the next step.
                    break;
                }
            }
        }
        bannerAdapter = new BannerAdapter(getBaseActivity(), bannerList);
        bannerRecycler.setAdapter(bannerAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        VelberelActivity baseActivity = getBaseActivity();
        // isVisible keeps the bar from being hidden when the fragment resumes while it is not
        // shown; onPause restores the bar without that check.
        if (baseActivity instanceof MainActivity && isVisible()) {
            ((MainActivity) baseActivity).hideActionBarData();
        }
        setBalanceTexts();
    }

    @Override
    public void onPause() {
        VelberelActivity baseActivity = getBaseActivity();
        if (baseActivity instanceof MainActivity) {
            ((MainActivity) baseActivity).showActionBarData();
        }
        // Cancels the pending fade-in from getMaxCardBalance, which uses this fragment as its
        // token, so it cannot run after the pause.
        delayHandler.removeCallbacksAndMessages(this);
        super.onPause();
    }

    private void initView(View mView) {
        depositButton = mView.findViewById(R.id.deposit_btn);
        bankDepositButton = mView.findViewById(R.id.bank_deposit_button);
        doarDepositButton = mView.findViewById(R.id.doar_deposit_button);
        homeDepositButton = mView.findViewById(R.id.home_deposit_button);
        bitDepositButton = mView.findViewById(R.id.bit_deposit_button);

        bannerRecycler = mView.findViewById(R.id.activity_recycler_view);
        bannerRecycler.setHasFixedSize(true);
        bannerRecycler.setLayoutManager(new LinearLayoutManager(getContext()));

        ilsBalanceText = mView.findViewById(R.id.ils_balance_text);
        usdBalanceText = mView.findViewById(R.id.usd_balance_text);
        cardBalanceText = mView.findViewById(R.id.card_balance_text);
        usdSep = mView.findViewById(R.id.usd_balance_sep);
        cardSep = mView.findViewById(R.id.card_balance_sep);
        ratesTextText = mView.findViewById(R.id.rates_text);
        welcomeUserText = mView.findViewById(R.id.welcome_text);
        // The layout's own text is used as the format string; with no active user or no first
        // name, an empty string fills the placeholder.
        welcomeUserText.setText(String.format(welcomeUserText.getText().toString()
                , (Shared.getInstance().getActiveUser() != null && Shared.getInstance().getActiveUser().getFirstName() != null) ? Shared.getInstance().getActiveUser().getFirstName() : ""));
        // Starts the async rates request; ratesTextText must already be looked up because the
        // callback writes into it.
        getRatesString();

        // Unavailable methods are integer ids compared against AppPropsEnum ordinals; when cash
        // deposit is unavailable, the main deposit button gets no click listener and is dimmed to
        // 40% alpha rather than hidden.
        if (!Shared.getInstance().getLoginResponse().getAppDetails().getUnavailableDepositMethod().contains(AppPropsEnum.cash_deposit.ordinal())) {
            depositButton.setOnClickListener(this);
        } else {
            ImageView free_deposit = mView.findViewById(R.id.deposit_free);
            TextView text_deposit = mView.findViewById(R.id.deposit_btn_text);
            free_deposit.setAlpha(0.4f);
            text_deposit.setAlpha(0.4f);
        }
        // Each unavailable id hides the view whose tag is that id as a string, e.g. id 3 hides the
        // view tagged "3"; ids with no matching tag are skipped.
        for (final Integer methodId : Shared.getInstance().getLoginResponse().getAppDetails().getUnavailableDepositMethod()) {
            if (mView.findViewWithTag(String.valueOf(methodId)) != null)
                mView.findViewWithTag(String.valueOf(methodId)).setVisibility(View.GONE);
        }
    }

    private void setBalanceTexts() {
        CharSequence usdBalanceString = Utils.getBalanceStringSpanByCurrencyName(Shared.getInstance().getBalances(), getActivity(), "USD");
        CharSequence ilsBalanceString = Utils.getBalanceStringSpanByCurrencyName(Shared.getInstance().getBalances(), getActivity(), "ILS");
        // An empty formatted balance is shown as a zero amount: the ILS symbol followed by 0, or
        // "$0".
        ilsBalanceText.setText(ilsBalanceString.toString().isEmpty() ? getString(R.string.ils_symbol) + "0" : ilsBalanceString);
        usdBalanceText.setText(usdBalanceString.toString().isEmpty() ? "$0" : usdBalanceString);

        // The card balance is fetched again on every call, so each resume or tab selection makes a
        // network request when a card exists.
        getMaxCardBalance();
    }

    private void getMaxCardBalance() {
        // The card request runs only for a non-null, non-empty cid; either way the ILS and USD
        // texts and their separator become visible, but the card text and its separator appear
        // only after a successful response.
        if (Shared.getInstance().getMaxCardModel() != null && Shared.getInstance().getMaxCardModel().getCid() != null && !Shared.getInstance().getMaxCardModel().getCid().isEmpty()) {
            final BaseMaxCardRequest maxCardRequest = new BaseMaxCardRequest();
            maxCardRequest.setCid(Shared.getInstance().getMaxCardModel().getCid());
            ilsBalanceText.setVisibility(View.VISIBLE);
            usdBalanceText.setVisibility(View.VISIBLE);
            usdSep.setVisibility(View.VISIBLE);
            connectionManager.getCardMaxBalance(maxCardRequest, new HttpListener<MaxCardBalanceResponse>() {
                @Override
                public void onResponse(MaxCardBalanceResponse response, ErrorModel error) {
                    if (error != null) {
                        // On error the card text and its separator are left as they were.
                        return;
                    }
                    // The model is read again here; without one, currency id 4 is used, and a null
                    // balance is shown as 0.
                    int currencyId = Shared.getInstance().getMaxCardModel() == null ? 4 : Shared.getInstance().getMaxCardModel().getCurrencyId();
                    Spannable cardBalanceStringSpan = Utils.getCardBalanceStringSpan(response.getCardBalance() == null ? 0 : response.getCardBalance(),
                            Application.context, currencyId);
                    cardBalanceText.setText(cardBalanceStringSpan);
                    if (animateCard) {
                        // On first load the text is made transparent, then 500 ms later on the
                        // uptime clock it is made visible and faded in over 500 ms by
                        // UIUtils.showView.
                        cardBalanceText.setAlpha(0);
                        delayHandler.postAtTime(() -> {
                            animateCard = false;
                            cardBalanceText.setVisibility(View.VISIBLE);
                            UIUtils.showView(cardBalanceText, 500);
                            cardSep.setVisibility(View.VISIBLE);
                        }, HomeScreenFragment.this, SystemClock.uptimeMillis() + 500);
                    } else {
                        cardBalanceText.setVisibility(View.VISIBLE);
                        cardSep.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            usdSep.setVisibility(View.VISIBLE);
            ilsBalanceText.setVisibility(View.VISIBLE);
            usdBalanceText.setVisibility(View.VISIBLE);
        }
    }

    private void initListeners() {
        bankDepositButton.setOnClickListener(this);
        doarDepositButton.setOnClickListener(this);
        homeDepositButton.setOnClickListener(this);
        bitDepositButton.setOnClickListener(this);
        // The card balance text also acts as a link to the card tab; depositButton is wired in
        // initView, and only when cash deposit is available.
        cardBalanceText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Checked first, and it returns early, so this tap never reaches the chain below.
        if(view.equals(depositButton)){
            getBaseActivity().replaceFragmentTopAnim(ServicePointActionsFragment.newInstance());
            return;
        }
        if (view.equals(bankDepositButton)) {
            // Service point 254 is looked up with a null first argument; a null result means the
            // local tables are empty.
            ServicePointInfo bankServicePoint = databaseManager.getServicePoint(null, 254);
            if (bankServicePoint == null) {
                // The service point tables are empty until filled from the server, as ActionListFragment does.
                connectionManager.getServicePoints(new HttpListener<ProvidersServicePointsInfo>() {
                    @Override
                    public void onResponse(ProvidersServicePointsInfo response, ErrorModel error) {
                        // Only on success is the database refreshed, the providers stored and the
                        // lookup repeated; on error the tap has no visible effect.
                        if (error == null) {
                            databaseManager.refreshAllDataBase();
                            databaseManager.updateProvidersList(response.getProviders());
                            getBaseActivity().replaceFragmentTopAnim(WireTransferActionsFragment.newInstance(
                                    databaseManager.getServicePoint(null, 254), false));
                        }
                    }
                });
                // Returning here means the screen opens only from the callback, after the tables
                // are filled.
                return;
            }
            getBaseActivity().replaceFragmentTopAnim(WireTransferActionsFragment.newInstance(bankServicePoint, false));

        } else if(view.equals(doarDepositButton)) {
            openCardDeposit();

        } else if(view.equals(homeDepositButton)) {
            openMasav();

        }else if(view.equals(bitDepositButton)){
            openBit();
        } else if (view.equals(cardBalanceText)) {
            openCard();
        }
    }

    private void openCard() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).switchToCardTab();
        }
    }

    private void openCardDeposit() {
        int status = Shared.getInstance().getLoginResponse().getCardDepositSignUpStatus();
        // Status 0 opens the permission request, 1 and 3 open the pending screen with that same
        // status, and 2 opens the card form; any other value leaves the screen unchanged.
        switch (status) {
            case 0:
                getBaseActivity().replaceFragmentTopAnim(CardDepositPermissionRequestFragment.newInstance());
                break;
            case 1:
                getBaseActivity().replaceFragmentTopAnim(CardDepositPendingFragment.newInstance(1));
                break;
            case 2:
                getBaseActivity().replaceFragmentTopAnim(CreditCardFragment.newInstance());
                break;
            case 3:
                getBaseActivity().replaceFragmentTopAnim(CardDepositPendingFragment.newInstance(3));
                break;
        }
    }

    private void openMasav() {
        // A missing request model counts as status 0.
        int masavStatus = Shared.getInstance().getLoginResponse().getMasavRequestModel() == null
                ? 0
                : Shared.getInstance().getLoginResponse().getMasavRequestModel().getStatus();
        // Statuses 0, 1 and 3 all open the pending screen with -1, 2 opens the charge request, and
        // any other value does nothing.
        switch (masavStatus) {
            case 0:
            case 1:
            case 3:
                getBaseActivity().replaceFragmentTopAnim(MasavPendingFragment.newInstance(-1));
                break;
            case 2:
                getBaseActivity().replaceFragmentTopAnim(MasavChargeRequestFragment.newInstance());
                break;
        }
    }

    @Override
    public void onTabSelected() {
        // Runs when this tab is selected again and refreshes the balances the same way onResume
        // does.
        setBalanceTexts();
    }

    private void openBit(){
        // Uses the pending-request flag from the login response as it is now; the flag is not
        // refreshed here.
        if (Shared.getInstance().getLoginResponse().isHasBitPendingRequest()){
            getBaseActivity().replaceFragmentTopAnim(BitPendingFragment.newInstance());
        }else {
            getBaseActivity().replaceFragmentTopAnim(BitRequestFragment.newInstance());
        }
    }

    private void getRatesString() {
        connectionManager.getRatesForBranchPopup(new HttpListener<RatesListWrapper>() {
            @Override
            public void onResponse(RatesListWrapper ratesListWrapper, ErrorModel error) throws JSONException, PackageManager.NameNotFoundException {
                // On error only the ILS rate from the login response is shown, e.g. a rate of
                // 3.456 gives "$1 = " + symbol + "3.46", since %.2f rounds to two places and
                // Locale.US uses a dot.
                if (error != null) {
                    CurrencyModel currencyModel = Shared.getInstance().getLoginResponse().getIlsCurrency();
                    String firstRateText = "$1 = " + currencyModel.getCurrency().getSymbol() + String.format(Locale.US, "%.2f", currencyModel.getRate());
                    ratesTextText.setText(firstRateText);
                } else {
                    CountryModel prefCountry = Shared.getInstance().getLoginResponse().getCountryModel(Shared.getInstance().getUserInfoModel().getPreferredRemittanceCountry());
                    CurrencyModel prefCountryCurr = Shared.getInstance().getLoginResponse().getIlsCurrency();

                    // use the preferred remittance country's rate if there is one, otherwise ILS
                    if (prefCountry != null) {
                        // The first list entry whose country id matches replaces the ILS default;
                        // with no preferred country or no match, both halves of the line show the
                        // ILS rate.
                        for (CurrencyModel model : ratesListWrapper.getList()) {
                            if (model.getCountry().getId() == prefCountry.getId()) {
                                prefCountryCurr = model;
                                break;
                            }
                        }
                    }

                    String firstRateText = "$1 = " + prefCountryCurr.getCurrency().getSymbol() + String.format(Locale.US, "%.2f", prefCountryCurr.getRate());

                    CurrencyModel secondCurrencyModel = Shared.getInstance().getLoginResponse().getIlsCurrency();
                    String secondRateText = "$1 = " + secondCurrencyModel.getCurrency().getSymbol() + String.format(Locale.US, "%.2f", secondCurrencyModel.getRate());

                    // The ILS rate always comes first, then the preferred country's rate, with "
                    // |  " between them.
                    ratesTextText.setText(secondRateText + "  |  " + firstRateText);
                }
            }
        });
    }

    private void uploadUserCampaign() {
        // Only a non-null, non-empty campaign is uploaded; this runs once per fragment because
        // onCreateView reaches it only when the view is first built.
        if (Shared.getInstance().getCampaign() != null && !Shared.getInstance().getCampaign().equals("")) {
            StringWrapper response = new StringWrapper(Shared.getInstance().getCampaign());
            connectionManager.uploadUserCampaign(response, new HttpListener<IdResponse>() {
                @Override
                public void onResponse(IdResponse idResponse, ErrorModel error) throws JSONException, PackageManager.NameNotFoundException {
                    if (error != null) {
                        // Failures are only logged at info level; nothing is retried or shown to
                        // the user.
                        Log.i("uploadUserCampaign", error.getDescription());
                    }
                }
            });
        }
    }

}
