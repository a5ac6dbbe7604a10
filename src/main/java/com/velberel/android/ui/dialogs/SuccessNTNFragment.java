/*
 * Screen confirming a send to a contact, built from a success model, the contact and a currency
 * code. onCreateView shows the amount with a currency symbol, the recipient's name and the
 * balances. It then loads the contact's avatar and plays an alert sound. Next it stores the new
 * balance and balances in Shared, refreshes the activity's balance display, and stops screen
 * recording if it is running. The close button clears the back stack and attached fragments rather
 * than removing only this screen. onStart clears the active intent with a null code.
 */
package com.velberel.android.ui.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.android.ui.BaseFragment;
import com.velberel.android.ui.MainActivity;
import com.velberel.baseandroid.models.BalanceModel;
import com.velberel.baseandroid.models.N2NContact;
import com.velberel.baseandroid.models.NTNSuccesModel;
import com.velberel.baseandroid.utils.DatabaseManager;
import com.velberel.baseandroid.utils.RemoteImageView;
import com.velberel.baseandroid.utils.Shared;
import com.velberel.baseandroid.utils.SoundUtils;
import com.velberel.baseandroid.utils.UtilsBase;
import com.uxcam.UXCam;

import java.util.ArrayList;

import javax.inject.Inject;

public class SuccessNTNFragment extends BaseFragment {
    private String amount, balance, mName;
    private ArrayList<BalanceModel> balances;
    private N2NContact contact;
    /**
     * Only 4 changes the symbol in getSymbol; every other value, 1 included, uses the usd symbol
     * string.
     */
    private int currency;
    @Inject
    DatabaseManager databaseManager;

    /**
     * Clears the whole back stack, so closing goes past every screen stacked above the base.
     */
    public View.OnClickListener closeButtonClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getBaseActivity().clearBackStackAndAttachedFragments();
        }
    };

    public static SuccessNTNFragment newInstance(NTNSuccesModel messageModel, N2NContact n2NContact, int currency) {
        SuccessNTNFragment f = new SuccessNTNFragment();
        f.amount = String.valueOf(messageModel.getAmount());
        f.balance = messageModel.getBalance();
        f.mName = messageModel.getName();
        f.balances = messageModel.getBalances();
        f.contact = n2NContact;
        f.currency = currency;
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        ((Application) getActivity().getApplication()).getNetComponent().inject(this);
        View view = inflater.inflate(R.layout.fragment_popup_success_ntn, container, false);
        TextView amountText = view.findViewById(R.id.tv_amount);
        TextView toWhomTV = view.findViewById(R.id.tv_to_whom);
        TextView balanceText = view.findViewById(R.id.tv_balance);
        ImageButton done = view.findViewById(R.id.btn_close);
        TextView successTitle = view.findViewById(R.id.tv_success_title);
        RemoteImageView ivAvatar = view.findViewById(R.id.iv_avatar);
        // The amount is shown as given, with no sign removal or decimal formatting.
        amountText.setText(getSymbol(amount));
        balanceText.setText(UtilsBase.getBalanceString(balances));
        successTitle.setText(R.string.sent_successfully_ntn);
        toWhomTV.setText(mName);

        done.setOnClickListener(closeButtonClicked);

        // The avatar URL is built from the contact's id, and its hashCode, as text, becomes the
        // image name, so the same contact always gets the same name.
        String url = "https://graph.facebook.com/" + contact.getFacebookId() + "/picture?type=large";
        ivAvatar.setImageName(String.valueOf(url.hashCode()));
        ivAvatar.setRemoteUrl(url);
        ivAvatar.setDefaultPlaceHolder(R.drawable.avatar_man);
        ivAvatar.loadImage();
        SoundUtils.playSound(getActivity(), R.raw.alert);
        // balance must be numeric text, since parseFloat throws for null or other text, and that
        // would stop the view from being built.
        Shared.getInstance().setBalance(Float.parseFloat(balance));
        Shared.getInstance().setBalances(balances);
        ((MainActivity) getActivity()).updateBalance();
        if (UXCam.isRecording()) {
            getBaseActivity().recordUXCAM(false, "");
        }
        return view;
    }

    private String getSymbol(String amount) {
        // Picks the symbol from currency and puts it before the raw amount, so 4 with "12.5" gives
        // the ils symbol followed by "12.5".
        if (currency == 1) {
            return getResources().getString(R.string.usd_symbol) + amount;
        } else if (currency == 4) {
            return getResources().getString(R.string.ils_symbol) + amount;
        } else {
            return getResources().getString(R.string.usd_symbol) + amount;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Called on every start, passing null instead of a code.
        databaseManager.clearActiveIntent(null);
    }
}
