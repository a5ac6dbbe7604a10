/*
 * Success screen shown after a transfer. It plays an alert sound on each start; shows the
 * recipient's display name, the received amount with its currency and the transfer code; and
 * offers two ways to share. The share button plays a camera sound and a flash animation, then
 * captures the fragment's view as an image and sends it with an ACTION_SEND intent. The Facebook
 * button first gets a link from the injected link service, then opens the Facebook share dialog
 * with it; after a successful share it reports the share to the server and stores the returned
 * account info. The transfer model must be set before the view is created.
 */
package com.velberel.android.ui.send.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.android.analytics.BranchIOService;
import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.connection.HttpListener;
import com.velberel.android.ui.BaseFragment;
import com.velberel.android.ui.login.fragments.register.PersonalInfoRegistration;
import com.velberel.android.utils.UIUtils;
import com.velberel.baseandroid.models.ErrorModel;
import com.velberel.baseandroid.models.LoginResponseModel;
import com.velberel.baseandroid.models.SharePlatformModel;
import com.velberel.baseandroid.models.TransferModel;
import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.Consumer;
import com.velberel.baseandroid.utils.Shared;
import com.velberel.baseandroid.utils.SoundUtils;

import javax.inject.Inject;

import org.json.JSONException;

public class NewTransferSuccessFragment extends BaseFragment {
    private static final String TAG = "TransferSuccessFragment";
    /**
     * Kept only in this field, not in the arguments Bundle; when it is null, onCreateView leaves
     * the labels with their inflated text.
     */
    private TransferModel transferModel;
    private ImageButton facebookShareBtn;
    /**
     * Frame whose alpha animation gives the flash effect before the screenshot.
     */
    private FrameLayout flashFrame;

    @Inject
    ConnectionManager connectionManager;

    @Inject
    AnalyticsUtils analyticsUtils;

    @Inject
    BranchIOService branchIOService;

    /**
     * Pairs construction with the model. With the public no-argument constructor, setTransferModel
     * must be called separately.
     */
    public static NewTransferSuccessFragment newInstance(TransferModel transferModel) {
        NewTransferSuccessFragment fragment = new NewTransferSuccessFragment();
        fragment.setTransferModel(transferModel);
        return fragment;
    }

    public NewTransferSuccessFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, so coming back to this screen plays the alert again.
        SoundUtils.playSound(getActivity(), R.raw.alert);
    }

    /**
     * Injection happens here, not in onCreate, so the injected fields stay null until the view is
     * first created.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ((Application)getActivity().getApplication()).getNetComponent().inject(this);

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_new_transfer_success, container, false);
        flashFrame = (FrameLayout) view.findViewById(R.id.flash_frame_layout);

        TextView amountTextView = view.findViewById(R.id.tv_amount);
        TextView velberelCodeTextView = view.findViewById(R.id.tv_transfer_code);

        facebookShareBtn = view.findViewById(R.id.btn_facebook);
        ImageButton shareButton = view.findViewById(R.id.share_button);
        shareButton.setOnClickListener(shareButtonClicked);
        TextView targetAmountTv = view.findViewById(R.id.tv_target_amount);
        // Without a model the click listeners are still set, so both share buttons work, and the
        // text views keep their layout text.
        if (transferModel == null) {
            initClickListeners();
            return view;
        }
        // The display name is parsed as HTML, so markup in it is rendered rather than shown as
        // plain text.
        amountTextView.setText(Html.fromHtml(transferModel.getContact()
                .getFullDisplayName()));
        // Formats the amount with digit grouping and two decimals, then the currency ISO name and
        // a trailing space; for example, 1234.5 with EUR gives "1,234.50 EUR " in an English
        // locale.
        targetAmountTv.setText(String.valueOf(String.format("%,.2f %s ",
                transferModel.getReceiveAmount(),
                transferModel.getDestCurrency().getCurrency().getNameIso())));
        velberelCodeTextView.setText(transferModel.getTransferCode());

        initClickListeners();
        return view;
    }

    private void initClickListeners() {
        facebookShareBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                shareToFacebook();
            }
        });
    }

    private View.OnClickListener shareButtonClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Flash sequence: fade the frame to 20% alpha in 200 ms, and when that ends fade back
            // to full alpha in 100 ms. The screenshot is taken only after the second fade, so the
            // capture sees the frame fully opaque again.
            Animation fadeOut = new AlphaAnimation(1f, 0.2f);
            fadeOut.setDuration(200);
            fadeOut.setRepeatMode(Animation.INFINITE);
            fadeOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Animation fadeIn = new AlphaAnimation(0.2f, 1f);
                    fadeIn.setDuration(100);
                    fadeIn.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            shareTheWindow();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    flashFrame.startAnimation(fadeIn);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // The camera sound starts together with the fade-out.
            SoundUtils.playSound(getActivity(), R.raw.camera, 0.5f);
            flashFrame.startAnimation(fadeOut);
        }
    };

    /**
     * Captures the fragment's root view through UIUtils as a Uri and shares it as an image.
     * FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read that Uri.
     */
    private void shareTheWindow() {
        Uri uri = UIUtils.takeScreenShotGetUri(getView());

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("image/*");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(shareIntent);
    }

    /**
     * The link is created asynchronously; the Facebook dialog is built only inside the callback,
     * with the returned link as its content URL.
     */
    private void shareToFacebook() {
        branchIOService.createLink(getContext(), "https://download.sendapp.example", new Consumer<String>() {
            @Override
            public void consume(String linkUrl) {
                ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
                builder.setContentUrl(Uri.parse(linkUrl));
                ShareLinkContent content = builder.build();
                setupAndShowFacebookDialog(content);
            }
        });
    }

    /**
     * The result callback is registered on the callback manager held by PersonalInfoRegistration,
     * which has to receive the activity result for these callbacks to fire.
     */
    private void setupAndShowFacebookDialog(ShareLinkContent content){
        ShareDialog dialog = new ShareDialog(getActivity());
        dialog.registerCallback(PersonalInfoRegistration.CALL_BACK_MANAGER, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                // Reports the Facebook share to the server. Only a response with no error and a
                // non-null body replaces the account in the shared login response; cancel and
                // error do nothing.
                connectionManager.notifyShared(new SharePlatformModel(SharePlatformModel.FACEBOOK_ID), new HttpListener<LoginResponseModel.AccountInfo>(getActivity()) {
                    @Override
                    public void onResponse(LoginResponseModel.AccountInfo response, ErrorModel error) throws JSONException, PackageManager.NameNotFoundException {
                        if (error == null && response != null)
                            Shared.getInstance().getLoginResponse().setAccount(response);
                    }
                });
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {

            }
        });
        // If the dialog cannot show this content, nothing happens and the user sees no feedback.
        if (dialog.canShow(content)) {
            dialog.show(content);
        }
    }

    /**
     * Takes effect only if called before onCreateView.
     */
    public void setTransferModel(TransferModel transferModel) {
        this.transferModel = transferModel;
    }
}
