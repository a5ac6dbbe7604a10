/*
 * Dialog shown after a deposit or withdrawal, built either from a message's map or from direct
 * values. On recreation it reads back the values it saved. onCreateView shows the amount without
 * its sign, along with the balances. It refreshes the activity's balance and picks the deposit or
 * withdrawal title from the sign of amount. A positive amount also sends a revenue event and arms
 * the star animation that onDismiss plays. onStart clears the active intent for the code and
 * announces the event to observers.
 */
package com.velberel.android.ui.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.android.ui.MainActivity;
import com.velberel.baseandroid.models.BalanceModel;
import com.velberel.baseandroid.models.MessageModel;
import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.DatabaseManager;
import com.velberel.baseandroid.utils.Observer;
import com.velberel.baseandroid.utils.Shared;
import com.velberel.baseandroid.utils.UtilsBase;
import com.segment.analytics.Properties;

import java.math.BigDecimal;
import java.util.ArrayList;

import javax.inject.Inject;

public class SuccessDepositFragment extends DialogFragment {
    /**
     * amount and currencyAmount must parse as BigDecimal in onCreateView, which otherwise throws
     * NumberFormatException.
     */
    private String amount, balance, code, currencyAmount, currencyName, symbol;
    private ArrayList<BalanceModel> balances;
    /**
     * Decided in onCreateView and read in onDismiss; it stays false until the view has been made.
     */
    private boolean showStars;
    @Inject
    AnalyticsUtils analyticsUtils;
    @Inject
    DatabaseManager databaseManager;

    /**
     * Uses dismissAllowingStateLoss so a tap after state has been saved does not throw.
     */
    public View.OnClickListener closeButtonClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismissAllowingStateLoss();
        }
    };

    public static SuccessDepositFragment newInstance(MessageModel messageModel) {
        SuccessDepositFragment f = new SuccessDepositFragment();
        // String.valueOf gives the text "null" for a missing entry, while the other fields simply
        // stay null.
        f.amount = String.valueOf(messageModel.getMessage().get("amount"));
        f.balance = messageModel.getMessage().get("balance");
        f.code = messageModel.getMessage().get("code");
        f.currencyAmount = messageModel.getMessage().get("currencyAmount");
        f.balances = messageModel.getBalances();
        f.symbol = messageModel.getMessage().get("symbol");
        f.currencyName = messageModel.getMessage().get("currencyName");
        return f;
    }

    public static SuccessDepositFragment newInstance(String currencyAmount, ArrayList<BalanceModel> balances_,
                                                     String symbol) {
        SuccessDepositFragment f = new SuccessDepositFragment();
        f.currencyAmount = currencyAmount;
        f.balances = balances_;
        f.symbol = symbol;
        // amount equals currencyAmount here, so its sign alone picks the title: "25.00" shows as a
        // deposit and "-25.00" as a withdrawal. code is empty, so onStart clears the active intent
        // for an empty code.
        f.amount = currencyAmount;
        f.balance = "";
        f.code = "";
        f.currencyName = "";
        return f;
    }

    /**
     * A dialog made again by the system gets back the values that onSaveInstanceState kept.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on recreation; a fresh dialog keeps the values that newInstance set.
        if (savedInstanceState != null) {
            amount = savedInstanceState.getString("amount");
            code = savedInstanceState.getString("code");
            currencyAmount = savedInstanceState.getString("currencyAmount");
            currencyName = savedInstanceState.getString("currencyName");
            symbol = savedInstanceState.getString("symbol");
            balances = (ArrayList<BalanceModel>) savedInstanceState.getSerializable("balances");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putString("amount", amount);
        outState.putString("code", code);
        outState.putString("currencyAmount", currencyAmount);
        outState.putString("currencyName", currencyName);
        outState.putString("symbol", symbol);
        // Writing the list needs every BalanceModel in it to be serializable when the bundle is
        // saved.
        outState.putSerializable("balances", balances);
        super.onSaveInstanceState(outState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        ((Application) getActivity().getApplication()).getNetComponent().inject(this);
        // Must come before inflation, because window features cannot be requested once content is
        // set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_success_deposit, container, false);
        TextView amountText = view.findViewById(R.id.tv_amount);
        TextView balanceText = view.findViewById(R.id.tv_balance);
        ImageButton done = view.findViewById(R.id.btn_close);
        TextView successTitle = view.findViewById(R.id.tv_success_title);
        // The symbol is prefixed to the absolute value, so "-1234.5" with "$" shows as
        // "$1,234.50".
        amountText.setText(symbol + formatStringNumber(currencyAmount));
        balanceText.setText(UtilsBase.getBalanceString(balances));
        Properties prop = new Properties();
        ((MainActivity) getActivity()).updateBalance();
        prop.put("amount", amount);
        // Zero counts as a withdrawal: "0" gives the withdrawal title and no stars.
        if (new BigDecimal(amount).compareTo(BigDecimal.ZERO) > 0) {
            showStars = true;
            prop.put("currency", currencyName);
            Properties prop2 = new Properties();
            successTitle.setText(R.string.successfully_deposited);
            prop2.put("currencyAmount", currencyAmount);
            prop2.put("currencyName", currencyName);
            Properties revenueProperties = new Properties();
            // The revenue event carries amount as a double, so "25.00" is sent as 25.0.
            revenueProperties.put("amount", Double.parseDouble(amount));
            analyticsUtils.trackEvent("Revenue", revenueProperties);
        } else {
            successTitle.setText(R.string.withdrawal_successful);
            showStars = false;
        }
        done.setOnClickListener(closeButtonClicked);
        return view;
    }

    /**
     * Drops the sign, then formats with grouping in the default locale and two decimals rounded
     * half-up, so "1234.567" becomes "1,234.57".
     */
    private String formatStringNumber(String number) {
        BigDecimal bigDecimal = new BigDecimal(number);
        bigDecimal = bigDecimal.abs();
        return String.format("%,.2f", bigDecimal);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (showStars) {
            // getActivity is null once the dialog has been detached, and the star plays only while
            // it is attached.
            if (getActivity() != null) {
                ((MainActivity) getActivity()).animateStar();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including a return from the background, so the clear and the event
        // can repeat.
        databaseManager.clearActiveIntent(code);
        Observer.getInstance().callEvent("DepositOrWithdraw", code);
        // A first deposit or withdrawal turns the noDeposits flag off, but only when a login
        // response is present.
        if (Shared.getInstance().getLoginResponse() != null) {
            if (Shared.getInstance().getLoginResponse().isNoDeposits()) {
                Shared.getInstance().getLoginResponse().setNoDeposits(false);
            }
        }
    }
}
