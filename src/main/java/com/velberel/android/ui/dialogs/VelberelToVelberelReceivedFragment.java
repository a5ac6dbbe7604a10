/*
 * Shows a dialog announcing money received from another user, with the sender's name, the
 * formatted amount, an optional comment and the current balances. newInstance copies these values
 * from a MessageModel's message map and balance list. onCreateView injects the DatabaseManager and
 * fills the views. onStart, which runs after it, uses that manager to clear the active intent.
 */
package com.velberel.android.ui.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.baseandroid.models.BalanceModel;
import com.velberel.baseandroid.models.MessageModel;
import com.velberel.baseandroid.utils.DatabaseManager;
import com.velberel.baseandroid.utils.UtilsBase;

import java.math.BigDecimal;
import java.util.ArrayList;

import javax.inject.Inject;

public class VelberelToVelberelReceivedFragment extends DialogFragment {

    @Inject
    DatabaseManager databaseManager;

    private String mName;
    private String amount;
    private String currency;
    private String comment;
    private ArrayList<BalanceModel> balances;



    /**
     * Reads the name, amount, currency and comment keys; amount must parse as a BigDecimal and
     * currency must be non-null by the time the view is built.
     */
    public static VelberelToVelberelReceivedFragment newInstance(MessageModel message) {
        VelberelToVelberelReceivedFragment fragment = new VelberelToVelberelReceivedFragment();
        fragment.mName = message.getMessage().get("name");
        fragment.amount = message.getMessage().get("amount");
        fragment.currency = message.getMessage().get("currency");
        fragment.balances = message.getBalances();
        if(message.getMessage().get("comment") != null)
            fragment.comment = message.getMessage().get("comment");
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((Application) getActivity().getApplication()).getNetComponent().inject(this);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_popup_ntn_received, container,false);
        TextView mAmount = view.findViewById(R.id.tv_amount);
        TextView mWhom = view.findViewById(R.id.tv_from_whom);
        ImageButton mClose = view.findViewById(R.id.btn_close);
        TextView mComment = view.findViewById(R.id.receiving_facebook_comment);

        mAmount.setText(formatStringNumber(amount));

        mWhom.setText(mName);
        mClose.setOnClickListener(closeButtonClicked);

        // A null or empty comment hides the comment view; otherwise the view is shown explicitly,
        // overriding any layout default.
        if(comment == null || comment.equals("")){
            mComment.setVisibility(View.GONE);
        }else{
            mComment.setText(comment);
            mComment.setVisibility(View.VISIBLE);
        }

        TextView mBalanceView = view.findViewById(R.id.tv_balance);
        mBalanceView.setText(UtilsBase.getBalanceString(balances));

        return view;
    }


    /**
     * Prefixes the symbol chosen by the currency code: "1" gives usd_symbol, "4" gives ils_symbol,
     * and any other code falls back to usd_symbol. It then prints the absolute value with grouping
     * and two decimals, so amount "-1234.5" with currency "4" becomes the ils_symbol text followed
     * by 1,234.50.
     */
    private String formatStringNumber(String amount){
        String formattedNumber;
        if(currency.equals("1"))
             formattedNumber = String.format(getResources().getString(R.string.usd_symbol) + "%,.2f",
                new BigDecimal(amount).abs());
        else if(currency.equals("4"))
            formattedNumber = String.format(getResources().getString(R.string.ils_symbol) + "%,.2f",
                    new BigDecimal(amount).abs());
        else
            formattedNumber = String.format(getResources().getString(R.string.usd_symbol) + "%,.2f",
                    new BigDecimal(amount).abs());

        return formattedNumber;
    }




    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the active intent is cleared each time the dialog becomes
        // visible; databaseManager has already been injected in onCreateView.
        databaseManager.clearActiveIntent(null);
    }

    public View.OnClickListener closeButtonClicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dismiss();
        }
    };
}
