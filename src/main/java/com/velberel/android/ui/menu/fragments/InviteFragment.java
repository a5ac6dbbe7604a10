package com.velberel.android.ui.menu.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.android.analytics.BranchIOService;
import com.velberel.android.ui.BaseFragment;
import com.velberel.baseandroid.models.LoginResponseModel;
import com.velberel.baseandroid.models.UserReferralBonuses;
import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.Consumer;
import com.velberel.baseandroid.utils.Shared;

import javax.inject.Inject;

/**
 * "Share the love": shows the user's referral code and referral figures, and shares a link that
 * carries the code through the system chooser. The chooser's return, under INVITE_RETURN_CODE,
 * is handled by MainActivity, which tells the server and then calls updateTextViews.
 */
public class InviteFragment extends BaseFragment {

    /**
     * Request code of the share chooser. MainActivity registers its callback under it.
     */
    public static final int INVITE_RETURN_CODE = 9917;

    private static final String DOWNLOAD_URL = "https://download.sendapp.example";

    @Inject
    AnalyticsUtils analyticsUtils;

    @Inject
    BranchIOService branchIOService;

    private TextView mReferralCode;
    private TextView mFriendsDownloaded;
    private TextView mFriendsSent;
    private TextView mReferralBonus;
    private TextView mFirstTransferBonus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((Application) getActivity().getApplication()).getNetComponent().inject(this);
        analyticsUtils.sendEvent(getContext(), "MENU_SHARE_THE_LOVE_OPENED");
        View v = inflater.inflate(R.layout.fragment_invite, container, false);
        mReferralCode = (TextView) v.findViewById(R.id.tv_referral_code);
        mFriendsDownloaded = (TextView) v.findViewById(R.id.tv_friends_downloaded);
        mFriendsSent = (TextView) v.findViewById(R.id.tv_friends_sent);
        mReferralBonus = (TextView) v.findViewById(R.id.tv_referral_bonus);
        mFirstTransferBonus = (TextView) v.findViewById(R.id.tv_first_transfer_bonus);
        Button inviteButton = (Button) v.findViewById(R.id.btn_invite);

        mReferralCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyReferralCode();
            }
        });
        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invite();
            }
        });

        updateTextViews();
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        getActivity().setTitle(R.string.lbl_invite_friends);
    }

    /**
     * Fills the code and the figures from the login response held in Shared. Does nothing before
     * the view exists or once the user has logged out.
     */
    public void updateTextViews() {
        LoginResponseModel loginResponse = Shared.getInstance().getLoginResponse();
        if (mReferralCode == null || loginResponse == null) {
            return;
        }
        LoginResponseModel.UserInfo user = loginResponse.getUser();
        mReferralCode.setText(user.getReferralCode());
        mFriendsDownloaded.setText(getString(R.string.invite_friends_downloaded, user.getFriendsDownloaded()));
        mFriendsSent.setText(getString(R.string.invite_friends_sent, user.getFriendsSent()));
        mReferralBonus.setText(getString(R.string.invite_referral_bonus, formatAmount(user.getReferralBonus())));

        // The bonuses kept in Shared are the latest (a transfer's answer replaces them); the login
        // response's are the fallback.
        UserReferralBonuses bonuses = Shared.getInstance().getUserReferralBonuses() != null
                ? Shared.getInstance().getUserReferralBonuses() : loginResponse.getUserReferralBonuses();
        if (bonuses != null && bonuses.getFirstRemittanceBonus() != 0) {
            mFirstTransferBonus.setText(getString(R.string.invite_first_transfer_bonus, formatAmount(bonuses.getFirstRemittanceBonus())));
            mFirstTransferBonus.setVisibility(View.VISIBLE);
        } else {
            mFirstTransferBonus.setVisibility(View.GONE);
        }
    }

    /**
     * Dollars with two decimals, e.g. 10 gives "$10.00".
     */
    private static String formatAmount(double amount) {
        return "$" + String.format("%,.2f", amount);
    }

    private void copyReferralCode() {
        analyticsUtils.sendEvent(getContext(), "MENU_SHARE_THE_LOVE_REFCODE_PRESSED");
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(getString(R.string.lbl_your_referral_code), mReferralCode.getText()));
        Toast.makeText(getContext(), R.string.invite_code_copied, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds the referral link, then opens the chooser with the invitation text. The link comes
     * asynchronously, so a screen closed meanwhile opens nothing.
     */
    private void invite() {
        analyticsUtils.sendEvent(getContext(), "MENU_SHARE_THE_LOVE_REFCODE_INVITE_PRESSED");
        final String referralCode = Shared.getInstance().getLoginResponse().getUser().getReferralCode();
        branchIOService.createLink(getContext(), DOWNLOAD_URL, new Consumer<String>() {
            @Override
            public void consume(String link) {
                if (!isAdded()) {
                    return;
                }
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.invite_share_text,
                        getString(R.string.ive_saved_time_and_money_by_using_velberel_download_velberel_today_and_save_too),
                        referralCode, link));
                // Started from the activity, so the result reaches MainActivity's router under
                // this request code.
                getActivity().startActivityForResult(
                        Intent.createChooser(shareIntent, getString(R.string.lbl_invite_friends)), INVITE_RETURN_CODE);
            }
        });
    }
}
