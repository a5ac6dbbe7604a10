/*
 * Invites friends when the user has no Facebook friends to send to. Tapping the invite image asks
 * Branch for a short link carrying the user's referral code, and the callback then shares that
 * link. If the package named by PACKAGE_NAME is installed, the link is put on the SendButton,
 * which is clicked in code. Otherwise a Facebook ShareDialog is shown, but only when it can show
 * the content. onCreateView creates callbackManager, and onActivityResult forwards results to it
 * so the SDK can finish the share.
 */
package com.velberel.android.ui.neematoneema.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.SendButton;
import com.facebook.share.widget.ShareDialog;
import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.android.ui.BaseFragment;
import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.Shared;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.BranchShortLinkBuilder;

import javax.inject.Inject;

public class NoFacebookFriendsFrag extends BaseFragment {

    private static final int PROTOCOL_VERSION = 20150314;
    private static final String EXTRA_APP_ID = "com.facebook.orca.extra.APPLICATION_ID";
    private static final String EXTRA_PROTOCOL_VERSION = "com.facebook.orca.extra.PROTOCOL_VERSION";

    public static final String PACKAGE_NAME = "com.facebook.orca";
    private static final int REQUEST_CODE_SHARE_TO_MESSENGER = 1;
    private static final int SHARE_TO_MESSENGER_REQUEST_CODE = 1;

    private static final String YOUR_APP_ID = "YOUR_FACEBOOK_APP_ID";
    private static final String FACEBOOK_URL = "https://m.facebook.com";


    /**
     * Created in onCreateView. onActivityResult forwards every result here, so the fragment must
     * have been created first.
     */
    CallbackManager callbackManager;
    private SendButton sendInviteButton;
    private ShareLinkContent content;
    /**
     * Holds the last link from Branch, or the fixed fallback address when link creation failed.
     */
    public String refUrl;

    @Inject
    AnalyticsUtils analyticsUtils;

    public NoFacebookFriendsFrag() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Application application = (Application) getActivity().getApplication();
        application.getNetComponent().inject(this);
        View v = inflater.inflate(R.layout.fragment_no_friends, container, false);
        sendInviteButton = (SendButton) v.findViewById(R.id.facebook_invite_button);
        ImageButton mFacebookMyFriendsInviteBtn = (ImageButton) v.findViewById(R.id.facebook_my_invite_friends);
        callbackManager = CallbackManager.Factory.create();

        mFacebookMyFriendsInviteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createLink();
            }
        });


        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns true only when the package manager finds PACKAGE_NAME. NameNotFoundException means
     * it is not installed.
     */
    public boolean hasMessengerInstalled(Context context) {
        try {
            context.getPackageManager()
                    .getPackageInfo(PACKAGE_NAME, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    private void createLink() {

        // The referral code comes from the user in the shared login response and is added as the
        // "refCode" link parameter.
        BranchShortLinkBuilder linkBuilder = new BranchShortLinkBuilder(getActivity())
                .addParameters("refCode", Shared.getInstance().getLoginResponse().getUser().getReferralCode());

        linkBuilder.generateShortUrl(new Branch.BranchLinkCreateListener() {
            @Override
            public void onLinkCreate(String url, BranchError error) {
                // On failure the error is logged and a fixed download address is used, so the
                // share still goes ahead with a link.
                if (error != null) {
                    Log.e("Branch Error", "Branch create short url failed. Caused by -" + error.getMessage());
                    refUrl = "http://download.walletapp.example";
                } else {
                    refUrl = url;
                }
                // The link arrives asynchronously. If the fragment has been detached by then,
                // nothing is shared.
                if (getActivity() == null) {
                    return;
                }
                if (hasMessengerInstalled(getActivity())) {
                    content = new ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse(refUrl))
                            .setContentDescription("Hi, i'm willing to invite you to walletapp.")
                            .setContentTitle("Inventation to Walletapp")
                            .build();
                    // The content is set on the button before performClick, so the click shares
                    // this link.
                    sendInviteButton.setShareContent(content);
                    sendInviteButton.performClick();

                    // The share outcome callbacks only write debug log lines.
                    sendInviteButton.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                        @Override
                        public void onSuccess(Sharer.Result result) {
                            Log.d("onSuccess", "check");
                        }

                        @Override
                        public void onCancel() {
                            Log.d("onCancel", "check");
                        }

                        @Override
                        public void onError(FacebookException e) {

                            Log.d("onError", "check");
                        }
                    });
                } else {
                    ShareLinkContent.Builder shareLinkContent = new ShareLinkContent.Builder();
                    shareLinkContent.setContentDescription(getString(R.string.ive_saved_time_and_money_by_using_velberel_download_velberel_today_and_save_too));
                    shareLinkContent.setContentTitle("Walletapp");
                    shareLinkContent.setContentUrl(Uri.parse(refUrl));
                    ShareLinkContent content = shareLinkContent.build();
                    ShareDialog shareDialog = new ShareDialog(getActivity());
                    // If canShow returns false, nothing is shown and the user gets no feedback.
                    if (shareDialog.canShow(content)) {
                        shareDialog.show(content);
                    }

                }
            }
        });
    }


}
