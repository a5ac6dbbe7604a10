package com.velberel.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;

import androidx.core.content.ContextCompat;

import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.android.ui.BaseFragment;
import com.velberel.android.ui.maxCard.fragments.OrderCardPersonalInfoFragment;
import com.velberel.android.ui.menu.fragments.InviteFragment;
import com.velberel.android.ui.menu.fragments.PackageInfoFragment;
import com.velberel.android.ui.menu.fragments.TransactionsFragment;
import com.velberel.baseandroid.models.BalanceModel;
import com.velberel.baseandroid.utils.Constants;

import java.util.ArrayList;

public class Utils {
    // The currency symbol is drawn smaller than the amount beside it.
    private static final float SYMBOL_SIZE = 0.75f;
    private static final int ILS_CURRENCY_ID = 4;

    /**
     * Every balance as symbol and amount, e.g. "$12.50  ₪30.00".
     */
    public static Spannable getBalanceStringSpan(ArrayList<BalanceModel> balances, Context context) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (balances == null) {
            return builder;
        }
        for (BalanceModel balance : balances) {
            if (builder.length() > 0) {
                builder.append("  ");
            }
            appendAmount(builder, balance.getCurrency().getCurrency().getSymbol(), balance.getBalance());
        }
        return builder;
    }

    /**
     * The balance held in the currency with this ISO name ("USD", "ILS"); empty when there is none.
     */
    public static Spannable getBalanceStringSpanByCurrencyName(ArrayList<BalanceModel> balances, Context context, String currencyName) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (balances == null) {
            return builder;
        }
        for (BalanceModel balance : balances) {
            if (currencyName.equalsIgnoreCase(balance.getCurrency().getCurrency().getNameIso())) {
                appendAmount(builder, balance.getCurrency().getCurrency().getSymbol(), balance.getBalance());
                break;
            }
        }
        return builder;
    }

    /**
     * The card balance; currency 4 is shekels, any other is dollars.
     */
    public static Spannable getCardBalanceStringSpan(double balance, Context context, int currencyId) {
        String symbol = context.getString(currencyId == ILS_CURRENCY_ID ? R.string.ils_symbol : R.string.usd_symbol);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        appendAmount(builder, symbol, balance);
        return builder;
    }

    private static void appendAmount(SpannableStringBuilder builder, String symbol, double amount) {
        int start = builder.length();
        builder.append(symbol);
        builder.setSpan(new RelativeSizeSpan(SYMBOL_SIZE), start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(String.format(Constants.FLOAT_FORMAT, amount));
    }

    /**
     * One character showing the drawable at scale times its own size, for putting an icon in a
     * text; alignment is an ImageSpan alignment (ALIGN_BOTTOM or ALIGN_BASELINE).
     */
    public static CharSequence getDrawableSpan(int drawableId, Context context, double scale, int alignment) {
        SpannableString span = new SpannableString(" ");
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        if (drawable == null) {
            return span;
        }
        drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * scale), (int) (drawable.getIntrinsicHeight() * scale));
        span.setSpan(new ImageSpan(drawable, alignment), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * True the first time it is asked for this key on this device, false ever after. Used for
     * one-time hints.
     */
    public static boolean isFirstTime(String key) {
        SharedPreferences preferences = Application.context.getSharedPreferences(Constants.SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
        if (preferences.getBoolean(key, false)) {
            return false;
        }
        preferences.edit().putBoolean(key, true).apply();
        return true;
    }

    /**
     * The screen a banner action names (the fragment's class name); null for any other action,
     * such as a web address.
     */
    public static BaseFragment getFragmentByString(String action) {
        if (action == null) {
            return null;
        }
        switch (action) {
            case "InviteFragment":
                return new InviteFragment();
            case "PackageInfoFragment":
                return new PackageInfoFragment();
            case "OrderCardPersonalInfoFragment":
                return OrderCardPersonalInfoFragment.newInstance();
            case "TransactionsFragment":
                return TransactionsFragment.newInstance();
            default:
                return null;
        }
    }

    /**
     * The transfer method stored with a contact for the method picked in the sending-method
     * spinner. A mobile wallet is collected like a cash pickup, so it is stored as one.
     */
    public static String getTransferMethodString(String method) {
        if (Constants.TRANSFER_METHOD_MOBILE_WALLET.equals(method)) {
            return Constants.TRANSFER_METHOD_CASH_PICKUP;
        }
        return method;
    }
}
