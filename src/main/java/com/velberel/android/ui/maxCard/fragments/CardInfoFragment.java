/*
 * Shows a card's balance and last six months of transactions in a pull-to-refresh list, and lets
 * the user load or unload money, see the PIN, and block or unblock the card, all keyed by the card
 * id held in the Shared singleton. onCreateView inflates once and calls getCardData, which sends a
 * balance request and a transactions request side by side; whichever answers first creates the
 * adapter and the other updates it. The transactions rows start with an empty MaxCardTransaction
 * at index 0 and a MaxCardLoadStatus at index 1, which onCheckedChanged relies on. The adapter
 * calls back for PIN, block, load toggle and load amount, and the shared isLoad flag decides which
 * transaction type makeLoadUnload sends.
 */
package com.velberel.android.ui.maxCard.fragments;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.connection.HttpListener;
import com.velberel.android.ui.BaseFragment;
import com.velberel.android.ui.MainActivity;
import com.velberel.android.ui.adapters.MaxCardTransactionsAdapter;
import com.velberel.android.ui.controls.CustomAlertDialog;
import com.velberel.baseandroid.models.ErrorCodes;
import com.velberel.baseandroid.models.ErrorModel;
import com.velberel.baseandroid.models.MaxTransactionListItem;
import com.velberel.baseandroid.models.MaxTransactionListSection;
import com.velberel.baseandroid.models.maxCard.BaseMaxCardRequest;
import com.velberel.baseandroid.models.maxCard.MaxBlockUnblockRequest;
import com.velberel.baseandroid.models.maxCard.MaxCardBalanceResponse;
import com.velberel.baseandroid.models.maxCard.MaxCardBlockUnblockResponse;
import com.velberel.baseandroid.models.maxCard.MaxCardLoadReloadRequest;
import com.velberel.baseandroid.models.maxCard.MaxCardLoadReloadResponse;
import com.velberel.baseandroid.models.maxCard.MaxCardLoadStatus;
import com.velberel.baseandroid.models.maxCard.MaxCardTransaction;
import com.velberel.baseandroid.models.maxCard.MaxCardTypeEnum;
import com.velberel.baseandroid.models.maxCard.MaxGetCardTransactionsRequest;
import com.velberel.baseandroid.models.maxCard.MaxGetCardTransactionsResponse;
import com.velberel.baseandroid.models.maxCard.MaxGetPinCodeRequest;
import com.velberel.baseandroid.models.maxCard.MaxGetPinCodeResponse;
import com.velberel.baseandroid.models.maxCard.MaxTransactionTypeEnum;
import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.Shared;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import javax.inject.Inject;

import org.json.JSONException;

/**
 * Acts as the button click listener, the adapter's action callback, the pull-to-refresh listener
 * and the load/unload radio listener, so all user actions on this screen come back to this one
 * object.
 */
public class CardInfoFragment extends BaseFragment implements View.OnClickListener, MaxCardTransactionsAdapter.CardLoadUnloadAction,
        SwipeRefreshLayout.OnRefreshListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Filled by the injection in onCreate; null before that, so no request may run earlier.
     */
    @Inject
    ConnectionManager connectionManager;
    @Inject
    AnalyticsUtils analyticsUtils;

    private TextView cardBalanceAmount;
    private RadioButton loadBtn;
    private RadioButton unloadBtn;
    private RadioGroup loadUnloadRadioGroup;
    private Button makeLoadUnloadBtn;
    private EditText loadUnloadAmount;
    private RecyclerView transactionsRecycler;
    /**
     * Rows given to the adapter; after a transactions answer it holds the two header rows followed
     * by date sections, each followed by that day's transactions.
     */
    private ArrayList<MaxTransactionListItem> cardTransactions = new ArrayList<>();
    private SwipeRefreshLayout swipeLayout;
    private RecyclerView.LayoutManager layoutManager;
    private MaxCardTransactionsAdapter transactionAdapter;
    /**
     * Cached root view; later onCreateView calls return it, so views are not rebuilt and data is
     * not fetched again when the fragment's view is recreated.
     */
    private View view;
    /**
     * Card currency id read in onCreateView; the balance callbacks and makeLoadUnload only handle
     * the values 4 and 1.
     */
    private int cardCurrency = 0;
    private LinearLayout infoWrapper;

    /**
     * true sends a load, false an unload; set by the radio group and by setCardLoad.
     */
    private boolean isLoad = true;

    /**
     * Transaction type codes placed in the load/unload request by makeLoadUnload.
     */
    public static final String MAX_LOAD = "92";
    public static final String MAX_UNLOAD = "93";

    /**
     * Currency codes placed in the load/unload request, picked from cardCurrency.
     */
    public static final String MAX_ILS = "002";
    public static final String MAX_USD = "003";

    private static final String TAG = "ActivateCardFragment";

    /**
     * Takes no arguments because the card is read from Shared.
     */
    public static BaseFragment newInstance() {
        return new CardInfoFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection must come after super and before onCreateView, whose getCardData call uses
        // connectionManager.
        super.onCreate(savedInstanceState);
        ((Application) getActivity().getApplication()).getNetComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates, reads the currency and fetches data.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_info_card, container, false);
            // Read before initViews and getCardData because the balance callback formats its text
            // from cardCurrency.
            cardCurrency = Shared.getInstance().getMaxCardModel().getCurrencyId();
            initViews(view);
            getCardData();
        }
        return view;
    }

    /**
     * Sends two independent requests that share one progress dialog; only the transactions
     * callback dismisses it and stops the refresh spinner, so both stay up until the transactions
     * answer arrives even if the balance came first.
     */
    public void getCardData() {
        showProgressDialog("", "");
        BaseMaxCardRequest request = new BaseMaxCardRequest();
        request.setCid(Shared.getInstance().getMaxCardModel().getCid());
        connectionManager.getCardMaxBalance(request, new HttpListener<MaxCardBalanceResponse>() {
            @Override
            public void onResponse(MaxCardBalanceResponse response, ErrorModel error) throws JSONException, PackageManager.NameNotFoundException {
                if (!isAdded()) {
                    // The answer came after the screen left its activity.
                    return;
                }
                // A null response shows 0.0; a balance of 150.5 on currency 4 shows the ILS symbol
                // followed by 150.5.
                double availableBalance = 0;
                if (response != null) {
                    availableBalance = response.getCardBalance();
                }

                // currency id 4 is ILS, 1 is USD
                if (cardCurrency == 4) {
                    cardBalanceAmount.setText(getResources().getString(R.string.ils_symbol) + availableBalance);
                } else if (cardCurrency == 1) {
                    cardBalanceAmount.setText(getResources().getString(R.string.usd_symbol) + availableBalance);
                }
                // When the balance arrives first, the adapter is built on an empty list that the
                // transactions callback later swaps in through setList.
                if (transactionAdapter == null) {
                    cardTransactions = new ArrayList<>();
                    transactionAdapter = new MaxCardTransactionsAdapter(getContext(), cardTransactions, CardInfoFragment.this);
                    transactionAdapter.setMaxBalanceInfo(response);
                    transactionsRecycler.setAdapter(transactionAdapter);
                } else {
                    transactionAdapter.setMaxBalanceInfo(response);
                    // Setting the same adapter again makes the RecyclerView drop and rebind its
                    // rows, so the new balance info is shown.
                    transactionsRecycler.setAdapter(transactionAdapter);
                }
            }
        });

        MaxGetCardTransactionsRequest getCardTransRequest = new MaxGetCardTransactionsRequest();
        getCardTransRequest.setCid(Shared.getInstance().getMaxCardModel().getCid());
        getCardTransRequest.setActionType(3);

        // The window ends tomorrow and starts six months before tomorrow: on the 10th of a month,
        // the end is the 11th and the start is the 11th six months earlier.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, 1);
        Date l_to = cal.getTime();

        cal.add(Calendar.MONTH, -6);
        Date l_from = cal.getTime();

        // Both bounds are sent as day/month/year strings in the device's default locale.
        getCardTransRequest.setFromDate(new SimpleDateFormat("dd/MM/yyyy").format(l_from));
        getCardTransRequest.setToDate(new SimpleDateFormat("dd/MM/yyyy").format(l_to));
        connectionManager.getCardMaxTransactions(getCardTransRequest, new HttpListener<MaxGetCardTransactionsResponse>() {
            @Override
            public void onResponse(MaxGetCardTransactionsResponse response, ErrorModel error) throws JSONException, PackageManager.NameNotFoundException {
                if (!isAdded()) {
                    // The answer came after the screen left its activity.
                    return;
                }
                if (response != null) {
                    // Copied and then regrouped; generateListWithSections casts each item to
                    // MaxCardTransaction.
                    cardTransactions = new ArrayList<>(response.getCardTransactions());
                    cardTransactions = generateListWithSections(cardTransactions);
                } else {
                    cardTransactions = new ArrayList<>();
                }

                // Both rows are inserted at index 0, so the empty transaction ends up at 0 and the
                // load status at 1; the status starts as false and onCheckedChanged sets it from
                // isLoad.
                MaxCardLoadStatus loadStatus = new MaxCardLoadStatus(false);
                cardTransactions.add(0, loadStatus);
                MaxCardTransaction firstItem = new MaxCardTransaction();
                cardTransactions.add(0, firstItem);
                if (transactionAdapter == null) {
                    transactionAdapter = new MaxCardTransactionsAdapter(getContext(), cardTransactions, CardInfoFragment.this);
                    transactionsRecycler.setAdapter(transactionAdapter);
                } else {
                    transactionAdapter.setList(cardTransactions);
                    transactionAdapter.notifyDataSetChanged();
                }
                // Replays the list's layout animation for the new rows.
                transactionsRecycler.scheduleLayoutAnimation();
                // Ends both the progress dialog from getCardData and the pull-to-refresh spinner.
                dismissProgressDialog();
                swipeLayout.setRefreshing(false);
            }
        });
    }

    private void initViews(View view) {
        cardBalanceAmount = view.findViewById(R.id.card_balance_amount);
        loadBtn = view.findViewById(R.id.load_btn);
        unloadBtn = view.findViewById(R.id.unload_btn);
        makeLoadUnloadBtn = view.findViewById(R.id.make_load_unload_btn);
        loadUnloadAmount = view.findViewById(R.id.amount_load_unload);
        transactionsRecycler = view.findViewById(R.id.transactions_recycler_view);
        loadUnloadRadioGroup = view.findViewById(R.id.load_btn_wrapper);

        infoWrapper = view.findViewById(R.id.info_wrapper);

        swipeLayout = view.findViewById(R.id.swipe_refresh);
        // Registers this fragment so a pull calls onRefresh, which fetches everything again.
        swipeLayout.setColorSchemeResources(R.color.splash_color, R.color.velberel_blue);
        swipeLayout.setOnRefreshListener(this);

        // Needs the buttons found above, so it must follow the findViewById calls.
        setImagesByCardStatus();
        initListeners();

        transactionsRecycler.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext());
        transactionsRecycler.setLayoutManager(layoutManager);

        // Gives the header row a parallax effect and shows the pinned info bar once the load
        // status row reaches the top.
        transactionsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                View firstChild = recyclerView.getChildAt(0);
                View secondChild = recyclerView.getChildAt(1);

                if (firstChild != null) {
                    int position = recyclerView.getChildAdapterPosition(firstChild);
                    if (position == 0) {
                        // Moves row 0 down by half of how far it has scrolled off: a top of -101
                        // gives a translation of 50 after integer division.
                        firstChild.setTranslationY(-firstChild.getTop() / 2);
                    }
                }

                if (secondChild != null) {
                    int position = recyclerView.getChildAdapterPosition(secondChild);
                    // Only checked while the second visible child is adapter position 1, so once
                    // that row scrolls out of view the bar keeps its last state.
                    if (position == 1) {
                        if (secondChild.getTop() <= 0) {
                            infoWrapper.setVisibility(View.VISIBLE);
                            infoWrapper.setAlpha(1);
                        } else {
                            infoWrapper.setVisibility(View.GONE);
                            infoWrapper.setAlpha(0);
                        }
                    }
                }
            }
        });
    }


    private void initListeners() {
        makeLoadUnloadBtn.setOnClickListener(this);
        loadUnloadRadioGroup.setOnCheckedChangeListener(this);
    }

    /**
     * Picks button drawables by card type; any other type keeps the layout's own backgrounds.
     */
    private void setImagesByCardStatus() {
        if (Shared.getInstance().getMaxCardModel().getCardType().equals(MaxCardTypeEnum.REGULAR)) {
            loadBtn.setBackgroundResource(R.drawable.switch_dark_purple_card_button_selector);
            unloadBtn.setBackgroundResource(R.drawable.switch_dark_purple_card_button_selector);
            makeLoadUnloadBtn.setBackgroundResource(R.drawable.dark_purple_card_button_selector);
        } else if (Shared.getInstance().getMaxCardModel().getCardType().equals(MaxCardTypeEnum.PLATINUM)) {
            loadBtn.setBackgroundResource(R.drawable.switch_grey_card_button_selector);
            unloadBtn.setBackgroundResource(R.drawable.switch_grey_card_button_selector);
            makeLoadUnloadBtn.setBackgroundResource(R.drawable.grey_card_button_selector);
        }
    }

    @Override
    public void onClick(View v) {
        // An empty field shows a toast; otherwise commas are stripped, so "1,250.5" becomes
        // 1250.5, and text that still fails to parse shows the same toast.
        if (v.getId() == R.id.make_load_unload_btn) {
            if (loadUnloadAmount.getText() == null || loadUnloadAmount.getText().toString().isEmpty()) {
                Toast.makeText(getContext(), "Please enter a valid amount", Toast.LENGTH_LONG).show();
            } else {
                try {
                    makeLoadUnload(Double.parseDouble(loadUnloadAmount.getText().toString().replaceAll(",", "")));
                } catch (NumberFormatException e) {
                    Toast.makeText(getContext(), "Please enter a valid amount", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Builds and sends a load or unload request; when cardCurrency is neither 1 nor 4 no currency
     * is set on it.
     */
    private void makeLoadUnload(double amount) {
        final MaxCardLoadReloadRequest maxCardLoadReloadRequest = new MaxCardLoadReloadRequest();
        maxCardLoadReloadRequest.setCid(Shared.getInstance().getMaxCardModel().getCid());
        maxCardLoadReloadRequest.setAmount(amount);

        if (cardCurrency == 1) {
            maxCardLoadReloadRequest.setCurrency(MAX_USD);
        } else if (cardCurrency == 4) {
            maxCardLoadReloadRequest.setCurrency(MAX_ILS);
        }

        if (isLoad) {
            maxCardLoadReloadRequest.setTransType(MAX_LOAD);
        } else {
            maxCardLoadReloadRequest.setTransType(MAX_UNLOAD);
        }

        // Dismissed at the end of the callback below.
        showProgressDialog("", "");
        connectionManager.loadReloadCard(maxCardLoadReloadRequest, new HttpListener<MaxCardLoadReloadResponse>() {
            @Override
            public void onResponse(MaxCardLoadReloadResponse response, ErrorModel error) throws JSONException, PackageManager.NameNotFoundException {
                if (!isAdded()) {
                    // The answer came after the screen left its activity.
                    return;
                }
                // Clears the amount field whatever the outcome.
                loadUnloadAmount.setText("");
                if (error == null && response != null) {
                    String msg;
                    if (isLoad) {
                        msg = getResources().getString(R.string.card_successfully_loaded);
                        // The amount is joined as a double, so 100 gives the event name
                        // CARD_LOAD_WITH_AMOUNT_100.0.
                        analyticsUtils.sendEvent(getContext(), "CARD_LOAD_WITH_AMOUNT_" + maxCardLoadReloadRequest.getAmount());
                    } else {
                        msg = getResources().getString(R.string.card_successfully_unloaded);
                        analyticsUtils.sendEvent(getContext(), "CARD_UNLOAD_WITH_AMOUNT_" + maxCardLoadReloadRequest.getAmount());
                    }
                    new CustomAlertDialog.Builder(getContext())
                            .setMessage(msg)
                            .setPositiveButton(R.string.ok, null)
                            .show();


                    // Shows the target balance returned by this answer; unlike getCardData, other
                    // currencies show the bare number.
                    if (cardCurrency == 4) {
                        cardBalanceAmount.setText(getResources().getString(R.string.ils_symbol) + response.getTargetBalance());
                    } else if (cardCurrency == 1) {
                        cardBalanceAmount.setText(getResources().getString(R.string.usd_symbol) + response.getTargetBalance());
                    } else {
                        cardBalanceAmount.setText(String.valueOf(response.getTargetBalance()));
                    }
                    // Updates the balance info the adapter already holds so the header shows the
                    // new balance without fetching it again.
                    if (transactionAdapter != null && transactionAdapter.getMaxBalanceInfo() != null) {
                        MaxCardBalanceResponse balanceResponse = transactionAdapter.getMaxBalanceInfo();
                        balanceResponse.setCardBalance(response.getTargetBalance());
                        transactionAdapter.setMaxBalanceInfo(balanceResponse);
                        transactionsRecycler.setAdapter(transactionAdapter);
                    }
                    // Stores the user's balances and asks the host activity to refresh its
                    // display; the cast needs MainActivity as host.
                    Shared.getInstance().setBalances(response.getUserBalances());
                    ((MainActivity) getActivity()).updateBalance();
                } else if (error.getErrorCode() == ErrorCodes.HighAmountUser.ordinal()) {
                    ((MainActivity) getBaseActivity()).openHighAmountUserForm();
                } else {
                    new CustomAlertDialog.Builder(getContext())
                            .setMessage(error.getDescription())
                            .setPositiveButton(R.string.ok, null)
                            .show();
                }
                // Runs after whichever branch above was taken.
                dismissProgressDialog();
            }
        });
    }

    /**
     * Fetches the PIN for the current card and shows the returned pin block as text; uses the
     * activity's progress dialog, not the fragment's.
     */
    @Override
    public void viewPinCode() {
        getBaseActivity().showProgressDialog();
        MaxGetPinCodeRequest request = new MaxGetPinCodeRequest();
        BaseMaxCardRequest card = new BaseMaxCardRequest();
        card.setCid(Shared.getInstance().getMaxCardModel().getCid());
        request.setCard(card);
        connectionManager.getPinCard(request, new HttpListener<MaxGetPinCodeResponse>() {
            @Override
            public void onResponse(MaxGetPinCodeResponse response, ErrorModel error) throws JSONException, PackageManager.NameNotFoundException {
                if (!isAdded()) {
                    // The answer came after the screen left its activity.
                    return;
                }
                getBaseActivity().dismissProgressDialog();
                if (error == null && response.getPinBlock() != null) {
                    new CustomAlertDialog.Builder(getContext())
                            .setMessage("Your card's pin code is:\n" + response.getPinBlock())
                            .setPositiveButton(R.string.ok, null)
                            .show();
                } else if(error != null){
                    new CustomAlertDialog.Builder(getContext())
                            .setMessage(error.getDescription())
                            .setPositiveButton(R.string.ok, null)
                            .show();
                }
            }
        });
    }

    /**
     * Asks for confirmation with a message chosen by the current blocking status; only Yes sends
     * the request.
     */
    @Override
    public void onBlockClicked() {
        String msg = getMessage();
        new CustomAlertDialog.Builder(getContext())
                .setMessage(msg)
                .setPositiveButton(R.string.yes, (dialogI, view) -> {
                    MaxBlockUnblockRequest request = new MaxBlockUnblockRequest();
                    request.setCid(Shared.getInstance().getMaxCardModel().getCid());
                    // blocking status 1 is unblocked, 2 is blocked
                    if (Shared.getInstance().getMaxCardModel().getBlockingStatus().intValue() == 1) {
                        // The block code follows the current status: 1 sends "T", 2 sends "0", and
                        // any other status leaves it unset.
                        request.setBlockCode("T");
                    } else if (Shared.getInstance().getMaxCardModel().getBlockingStatus().intValue() == 2) {
                        request.setBlockCode("0");
                    }
                    // The refresh spinner serves as progress here and is cleared in the
                    // blockUnblockCard callback.
                    swipeLayout.setRefreshing(true);
                    blockUnblockCard(request);
                    dialogI.dismiss();
                })
                .setNegativeButton(R.string.no, new CustomAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(CustomAlertDialog d, View v) {
                        d.dismiss();
                    }
                })
                .show();
    }

    /**
     * On success the locally stored status is flipped through changeBlockStatus, so the next
     * dialog and request use the new state without a fetch.
     */
    private void blockUnblockCard(MaxBlockUnblockRequest request) {
        connectionManager.blockUnblockCard(request, new HttpListener<MaxCardBlockUnblockResponse>() {
            @Override
            public void onResponse(MaxCardBlockUnblockResponse response, ErrorModel error) throws JSONException, PackageManager.NameNotFoundException {
                if (!isAdded()) {
                    // The answer came after the screen left its activity.
                    return;
                }
                swipeLayout.setRefreshing(false);
                // Resets the adapter so its rows are rebound with the current card state.
                transactionsRecycler.setAdapter(transactionAdapter);
                if (error == null) {
                    String msg = "";
                    msg = changeBlockStatus(msg);
                    new CustomAlertDialog.Builder(getContext())
                            .setMessage(msg)
                            .setPositiveButton(R.string.ok, null)
                            .show();
                } else {
                    new CustomAlertDialog.Builder(getContext())
                            .setMessage(error.getDescription())
                            .setPositiveButton(R.string.ok, null)
                            .show();
                }
            }
        });
    }

    /**
     * Toggles the stored status between 1 and 2 and returns the matching success text; any other
     * status returns the given msg unchanged.
     */
    private String changeBlockStatus(String msg) {
        if (Shared.getInstance().getMaxCardModel().getBlockingStatus().intValue() == 1) {
            Shared.getInstance().getMaxCardModel().setBlockingStatus(2);
            msg = getResources().getString(R.string.card_successfully_blocked);
        } else if (Shared.getInstance().getMaxCardModel().getBlockingStatus().intValue() == 2) {
            Shared.getInstance().getMaxCardModel().setBlockingStatus(1);
            msg = getResources().getString(R.string.card_successfully_unblocked);
        }
        return msg;
    }

    /**
     * Returns the confirmation text for the current status, or an empty string when it is neither
     * 1 nor 2.
     */
    private String getMessage() {
        String msg = "";
        if (Shared.getInstance().getMaxCardModel().getBlockingStatus().intValue() == 1) {
            msg = getResources().getString(R.string.sure_block_card);
        } else if (Shared.getInstance().getMaxCardModel().getBlockingStatus().intValue() == 2) {
            msg = getResources().getString(R.string.sure_unblock_card);
        }
        return msg;
    }

    /**
     * Groups transactions by calendar day, newest day first, putting a section row before each
     * day's items; within a day, items keep their input order.
     */
    private ArrayList<MaxTransactionListItem> generateListWithSections(ArrayList<MaxTransactionListItem> list) {
        java.util.TreeMap<String, ArrayList<MaxTransactionListItem>> sortedByDatesMap = new java.util.TreeMap<>();

        // Parses without a time zone, so times are read in the device zone; the day key's
        // year-month-day form sorts as text in date order, which the TreeMap needs.
        DateFormat rc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        for (MaxTransactionListItem model : list) {
            MaxCardTransaction transaction = (MaxCardTransaction) model;
            try {
                // card load/unload entries: clear the merchant name and mark the transaction type
                if (transaction.getMerchantNameEng() != null && transaction.getMerchantNameEng().equalsIgnoreCase(getString(R.string.load_card_max))) {
                    transaction.setMerchantName("");
                    // A matching type description marks a load; any other description on these
                    // entries marks an unload.
                    if (transaction.getTranTypeDesc() != null && transaction.getTranTypeDesc().equalsIgnoreCase(getString(R.string.card_load_heb))) {
                        transaction.setTransactionType(MaxTransactionTypeEnum.CardLoad);
                    } else {
                        transaction.setTransactionType(MaxTransactionTypeEnum.CardUnload);
                    }
                }

                // The date comes from the deposit date, then the purchase date, then the approval
                // time.
                String dateBuy;
                if (transaction.getDepositDate() == null) {
                    dateBuy = transaction.getDateBuy();
                } else {
                    dateBuy = transaction.getDepositDate();
                }
                if (dateBuy == null) {
                    dateBuy = transaction.getApproveDateTime();
                }

                // A string that fails to parse is logged and that transaction is left out of the
                // result.
                Date utcTime = rc.parse(dateBuy);
                String formattedDate = dateFormat.format(utcTime);
                if (sortedByDatesMap.containsKey(formattedDate)) {
                    ArrayList<MaxTransactionListItem> transactionsByDates;
                    transactionsByDates = sortedByDatesMap.get(formattedDate);
                    transactionsByDates.add(transaction);
                    sortedByDatesMap.put(formattedDate, transactionsByDates);
                } else {
                    ArrayList<MaxTransactionListItem> listTrans = new ArrayList<>();
                    listTrans.add(transaction);
                    sortedByDatesMap.put(formattedDate, listTrans);
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        ArrayList<MaxTransactionListItem> newList = new ArrayList<>();
        // Walks days in reverse key order: two items on day A and one on later day B give section
        // B, b1, section A, a1, a2.
        for (Map.Entry<String, ArrayList<MaxTransactionListItem>> entry : sortedByDatesMap.descendingMap().entrySet()) {
            String date = entry.getKey();
            ArrayList<MaxTransactionListItem> cardTransactions = entry.getValue();
            newList.add(new MaxTransactionListSection(date));
            newList.addAll(cardTransactions);
        }

        return newList;
    }

    @Override
    public void setCardLoad(boolean isLoad) {
        // RadioGroup fires onCheckedChanged only when the selection changes, so isLoad is also set
        // directly to stay right when that id is already checked.
        loadUnloadRadioGroup.check(isLoad ? R.id.load_btn : R.id.unload_btn);
        this.isLoad = isLoad;
    }

    @Override
    public void onLoadClicked(double amount) {
        // Sends with whatever isLoad holds at the moment of the call.
        makeLoadUnload(amount);
    }

    @Override
    public void onRefresh() {
        // Fetches both balance and transactions again; the spinner stops in the transactions
        // callback.
        getCardData();
    }

    @Override
    public void onTabSelected() {
        // Null until onCreateView has run, so nothing is scrolled before the view exists.
        if (transactionsRecycler != null) {
            transactionsRecycler.getLayoutManager().scrollToPosition(0);
        }
    }

    @Override
    public boolean isTabFragment() {
        return true;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.load_btn) {
            isLoad = true;
            // Relabels the action button to match the chosen direction.
            makeLoadUnloadBtn.setText(getResources().getString(R.string.load_amount));
        } else if (checkedId == R.id.unload_btn) {
            isLoad = false;
            makeLoadUnloadBtn.setText(getResources().getString(R.string.unload_amount));
        }
        if (transactionAdapter != null && transactionsRecycler != null && cardTransactions != null) {
            // Relies on index 1 holding the MaxCardLoadStatus row inserted by the transactions
            // callback.
            MaxCardLoadStatus status = (MaxCardLoadStatus) cardTransactions.get(1);
            status.setLoad(isLoad);
            // Posted so the adapter refresh runs after the current event instead of during it.
            transactionsRecycler.post(() -> {
                transactionAdapter.notifyDataSetChanged();
            });
        }
    }
}
