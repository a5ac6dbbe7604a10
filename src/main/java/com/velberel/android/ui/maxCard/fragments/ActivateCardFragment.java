/*
 * Screen where the user activates their card by entering its CID. onCreateView fills the CID field
 * and the button and hint texts from the shared card model's activation status. A click sends the
 * request through the injected ConnectionManager, and the async HttpListener callback either shows
 * the error or marks the shared model ACTIVATED before switching the host to its deposit tab.
 * onCreate must run injection before any click, since onClick uses both injected fields.
 */
package com.velberel.android.ui.maxCard.fragments;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.connection.HttpListener;
import com.velberel.android.ui.BaseFragment;
import com.velberel.android.ui.MainActivity;
import com.velberel.android.ui.controls.CustomAlertDialog;
import com.velberel.baseandroid.models.ErrorModel;
import com.velberel.baseandroid.models.maxCard.BaseMaxCardRequest;
import com.velberel.baseandroid.models.maxCard.MaxCardActivationStatusEnum;
import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.Shared;
import com.velberel.baseandroid.utils.UtilsBase;

import javax.inject.Inject;

import org.json.JSONException;

/**
 * A tab fragment; animate() can be called from outside to fade in the card image.
 */
public class ActivateCardFragment extends BaseFragment implements View.OnClickListener {

    private final static String TAG = ActivateCardFragment.class.getSimpleName();

    private EditText cidValue;
    private Button activateBtn;
    private ImageView cardImage;
    private TextView supportTv;
    private TextView findCid;

    /**
     * Package-visible so the generated members injector can assign it; null until onCreate has
     * injected it.
     */
    @Inject
    ConnectionManager connectionManager;
    @Inject
    AnalyticsUtils analyticsUtils;

    public static BaseFragment newInstance() {
        return new ActivateCardFragment();
    }

    public ActivateCardFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((Application) getActivity().getApplication()).getNetComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_activate_card, container, false);

        cidValue = (EditText) view.findViewById(R.id.cid_value);
        activateBtn = (Button) view.findViewById(R.id.activate_btn);
        cardImage = (ImageView) view.findViewById(R.id.card_image);
        supportTv = (TextView) view.findViewById(R.id.support_tv);
        findCid = (TextView) view.findViewById(R.id.find_cid);

        activateBtn.setOnClickListener(this);

        // Set the activation code if present
        cardImage.setImageResource(R.drawable.new_card_back);
        // Starts empty so the field is blank when the model holds no CID.
        String cid = "";
        if(Shared.getInstance().getMaxCardModel().getCid()!=null)
            cid = Shared.getInstance().getMaxCardModel().getCid().replaceFirst("^0+(?!$)", "");
        cidValue.setText(cid);


        // Update the UI according to the activation status
        MaxCardActivationStatusEnum activationStatus = Shared.getInstance().getMaxCardModel().getActivationStatus();
        // Only PICKEDUP and DELIVERED change the texts; any other status keeps the layout's
        // defaults. PICKEDUP adds the activation-fee line to the hint and hides the support text,
        // while DELIVERED shows it.
        if(activationStatus == MaxCardActivationStatusEnum.PICKEDUP) {
            activateBtn.setText(getResources().getString(R.string.activate_card));
            supportTv.setVisibility(View.GONE);
            findCid.setText(getResources().getString(R.string.find_cid) + "\n"
                    + getResources().getString(R.string.activation_fee));
        } else if(activationStatus == MaxCardActivationStatusEnum.DELIVERED) {
            activateBtn.setText(getResources().getString(R.string.activate_card_no_pay));
            supportTv.setVisibility(View.VISIBLE);
            findCid.setText(getResources().getString(R.string.find_cid));
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activate_btn:
                // The progress dialog opens before the attempt check, so both branches below must
                // dismiss it.
                getBaseActivity().showProgressDialog();
                // Final because the anonymous listener reads it; the CID saved to the model is
                // this fixed value, not the raw field text.
                final BaseMaxCardRequest baseMaxCardRequest = new BaseMaxCardRequest();

                // When activationCardCount() returns false, no request is sent and the
                // too-many-attempts message is shown instead.
                if(getBaseActivity().activationCardCount()) {
                    baseMaxCardRequest.setCid(UtilsBase.fixCID(cidValue.getText().toString().trim()));
                    connectionManager.activateMaxCard(baseMaxCardRequest, new HttpListener<Void>() {

                        @Override
                        public void onResponse(Void o, ErrorModel error) throws JSONException, PackageManager.NameNotFoundException {
                            if (!isAdded()) {
                                // The answer came after the screen left its activity. A card it
                                // activated is still noted, so the card tab opens on it.
                                if (error == null) {
                                    Shared.getInstance().getMaxCardModel().setActivationStatus(MaxCardActivationStatusEnum.ACTIVATED);
                                    Shared.getInstance().getMaxCardModel().setCid(baseMaxCardRequest.getCid());
                                }
                                return;
                            }

                            // Reached only while the fragment is still attached, so
                            // getBaseActivity() and getActivity() are usable here.
                            getBaseActivity().dismissProgressDialog();
                            if(error != null) {

                                CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(getActivity());
                                // The server's error description is shown as is; the model stays
                                // unchanged, so the user can retry.
                                builder.setMessage(error.getDescription())
                                        .setPositiveButton(R.string.ok, null)
                                        .show();
                            } else {

                                // Show the success
                                CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(getActivity());
                                builder.setMessage(R.string.card_successfully_activated)
                                        .setPositiveButton(R.string.ok, null)
                                        .show();
                                analyticsUtils.sendEvent(getContext(), "CARD_ACTIVATED");

                                // Update the model
                                MainActivity activity = (MainActivity) getActivity();
                                Shared.getInstance().getMaxCardModel().setActivationStatus(MaxCardActivationStatusEnum.ACTIVATED);
                                Shared.getInstance().getMaxCardModel().setCid(baseMaxCardRequest.getCid());
                                // Runs after the model is set to ACTIVATED and given the CID, so
                                // the tab switch happens with the updated state already in place.
                                activity.switchToDepositTab();
                            }
                        }
                    });
                } else {
                    // Too many attempts to activate the card
                    getBaseActivity().dismissProgressDialog();
                    CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(getBaseActivity());
                    builder.setMessage(R.string.too_many_attempts_to_activate)
                            .setPositiveButton(R.string.ok, null)
                            .create()
                            .show();
                }
                break;
        }
    }

    @Override
    public boolean isTabFragment() {
        return true;
    }

    @Override
    public void onTabSelected() {
    }

    /**
     * Fades the card image in from fully transparent while scaling its height to full size from
     * its current scale. Both start together; the set finishes after the longer 600 ms alpha
     * animation.
     */
    public void animate() {
        AnimatorSet set = new AnimatorSet();

        ObjectAnimator scaleYAnimation = ObjectAnimator.ofFloat(cardImage, View.SCALE_Y, 1);
        scaleYAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(cardImage, View.ALPHA, 0, 1);
        set.playTogether(alphaAnimation, scaleYAnimation);

        scaleYAnimation.setDuration(400);
        alphaAnimation.setDuration(600);
        set.start();
    }
}
