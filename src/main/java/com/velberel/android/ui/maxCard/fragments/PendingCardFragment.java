/*
 * Shows the card status tab: a message chosen from the activation status ordinal of the shared
 * card model, faded and slid in when the view is built. The view also asks the server whether the
 * user is on the waiting list, and joinWaitingList can add them. Both callbacks write the
 * isInWaitingList flag, and updateScreenState reflects it on the button. For the approved status,
 * the message is replaced by a bulleted list of pickup locations fetched from the server.
 * onTabSelected re-runs the message choice once the view exists.
 */
package com.velberel.android.ui.maxCard.fragments;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.connection.HttpListener;
import com.velberel.android.ui.BaseFragment;
import com.velberel.baseandroid.models.BooleanWrapper;
import com.velberel.baseandroid.models.ErrorModel;
import com.velberel.baseandroid.models.ProvidersServicePointsInfo;
import com.velberel.baseandroid.models.ServicePointInfo;
import com.velberel.baseandroid.models.maxCard.MaxCardActivationStatusEnum;
import com.velberel.baseandroid.models.maxCard.MaxCardModel;
import com.velberel.baseandroid.utils.Shared;

import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.json.JSONException;

public class PendingCardFragment extends BaseFragment implements View.OnLongClickListener {
    private static final String TAG = PendingCardFragment.class.getSimpleName();

    TextView textMessage;
    @Inject
    ConnectionManager connectionManager;
    Button waitingListButton;
    /**
     * Last known waiting-list membership; any error or null answer sets it to false.
     */
    private boolean isInWaitingList;

    public static BaseFragment newInstance() {
        PendingCardFragment setFragment = new PendingCardFragment();
        return setFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Application app = (Application)getActivity().getApplication();
        app.getNetComponent().inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pending_card, container, false);

        textMessage = rootView.findViewById(R.id.text_view);
        textMessage.setOnLongClickListener(this);
        waitingListButton = rootView.findViewById(R.id.list_btn);
        waitingListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                joinWaitingList();
            }
        });
        // updateScreenState changes only the enabled state, alpha and text, never visibility, so
        // the button stays GONE in this code.
        waitingListButton.setVisibility(View.GONE);
        setMessage();
        AnimatorSet set = new AnimatorSet();
        // translationX animates to 0 from its current value over 800 ms with an
        // anticipate-overshoot curve. Alpha goes from 0 to 1 over 1200 ms. Both start together.
        ObjectAnimator slideAnim = ObjectAnimator.ofFloat(textMessage, View.TRANSLATION_X, 0);
        Interpolator interpolator = new AnticipateOvershootInterpolator();
        slideAnim.setInterpolator(interpolator);
        ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(textMessage, View.ALPHA, 0f, 1f);
        set.playTogether(fadeAnim, slideAnim);
        slideAnim.setDuration(800);
        fadeAnim.setDuration(1200);
        set.start();
        // Calls the method of the same name, not the field; the button state is updated when the
        // server answers.
        isInWaitingList();
        return rootView;
    }

    @Override
    public boolean isTabFragment() {
        return true;
    }

    @Override
    public void onTabSelected() {
        // Skips the refresh until onCreateView has set textMessage.
        if(textMessage != null) {
            setMessage();
        }
    }

    private void isInWaitingList() {
        connectionManager.isInWaitingList(new HttpListener<BooleanWrapper>() {
            @Override
            public void onResponse(BooleanWrapper booleanWrapper, ErrorModel errorResponse) throws JSONException, PackageManager.NameNotFoundException {
                // Takes the server's boolean only when there is no error and a body is present.
                if (errorResponse == null && booleanWrapper!= null) {
                    isInWaitingList = booleanWrapper.getaBoolean();
                } else {
                    isInWaitingList = false;
                }
                updateScreenState();
            }
        });
    }

    private void joinWaitingList() {
        getBaseActivity().showProgressDialog();
        connectionManager.joinWaitingList(new HttpListener<BooleanWrapper>() {
            @Override
            public void onResponse(BooleanWrapper booleanWrapper, ErrorModel errorResponse) throws JSONException, PackageManager.NameNotFoundException {
                if (!isAdded()) {
                    // The answer came after the screen left its activity.
                    return;
                }
                getBaseActivity().dismissProgressDialog();
                // Any answer with no error and a non-null body counts as joined, whatever boolean
                // it carries.
                if (errorResponse == null && booleanWrapper!= null) {
                    isInWaitingList = true;
                } else {
                    isInWaitingList = false;
                }
                updateScreenState();
            }
        });
    }

    private void updateScreenState() {
        // Joined: disabled, alpha 0.8 and joined text. Otherwise: enabled with the waiting-list
        // text, but alpha is left at whatever it was.
        if (isInWaitingList) {
            waitingListButton.setEnabled(false);
            waitingListButton.setAlpha(0.8f);
            waitingListButton.setText(R.string.joined_waiting_list);
        } else {
            waitingListButton.setEnabled(true);
            waitingListButton.setText(R.string.waiting_list);
        }
    }

    private void setMessage() {
        MaxCardModel maxCardModel = Shared.getInstance().getMaxCardModel();
        // A missing model or missing status both give -1. That value matches no branch below, so
        // the text stays unchanged; so do ordinals other than 0, 1, 4 and 6. Example: ordinal 1
        // clears the text and starts the pickup request.
        Integer maxCardStatus = maxCardModel == null ? null : Shared.getInstance().getMaxCardModel().getActivationStatus() == null ? null : Shared.getInstance().getMaxCardModel().getActivationStatus().ordinal();
        int maxCardStatusValue = maxCardStatus == null ? -1 : Shared.getInstance().getMaxCardModel().getActivationStatus().ordinal();
        // activation status ordinals: 0 pending, 1 approved, 4 rejected, 6 delivery pending
        if (maxCardStatusValue == 0) {
            textMessage.setText(getString(R.string.card_pending));
        } else if (maxCardStatusValue == 1) {
            textMessage.setText("");
            getPickupLocations();
        } else if (maxCardStatusValue == 4) {
            textMessage.setText(getString(R.string.card_rejected));
        } else if (maxCardStatusValue == 6) {
            textMessage.setText(getString(R.string.card_delivery_pending));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onLongClick(View view) {
        // Consumes the long click only on the message view and does nothing else with it.
        return view.getId() == R.id.text_view;
    }

    private void getPickupLocations() {
        getBaseActivity().showProgressDialog();
        connectionManager.getCardPickupLocations(new HttpListener<ProvidersServicePointsInfo>() {
            @Override
            public void onResponse(ProvidersServicePointsInfo providersServicePointsInfo, ErrorModel errorResponse) throws JSONException, PackageManager.NameNotFoundException {
                if (!isAdded()) {
                    // The answer came after the screen left its activity.
                    return;
                }
                getBaseActivity().dismissProgressDialog();
                if (errorResponse == null) {
                    // Only the first provider's service points are used, and the list always
                    // starts with the fixed main-branch line.
                    ServicePointInfo[] servicePoints = providersServicePointsInfo.getProviders().get(0).getServicePoints();
                    StringBuilder stringBuilder = new StringBuilder();
                    String branch = "\t\u2022 Main branch - 1 Example Street";
                    stringBuilder.append(branch);
                    stringBuilder.append("\n");
                    // Each point becomes "\t• name - address\n" with the literal ", Israel"
                    // removed. For example "Center" at "2 Road, Israel" gives "\t• Center - 2
                    // Road\n".
                    for (ServicePointInfo servicePoint : servicePoints) {
                        String name = servicePoint.getName();
                        String address = servicePoint.getAddress().replace(", Israel", "");
                        stringBuilder.append("\t\u2022 ");
                        stringBuilder.append(name);
                        stringBuilder.append(" - ");
                        stringBuilder.append(address);
                        stringBuilder.append("\n");
                    }
                    // The built list fills the custom-location format string, shown at 16 sp and
                    // aligned left; on error the plain approved message is shown instead.
                    textMessage.setText(String.format(Locale.getDefault(), getString(R.string.card_approved_custom_location), stringBuilder.toString()));
                    textMessage.setTextSize(16);
                    textMessage.setGravity(Gravity.LEFT);
                } else {
                    textMessage.setText(getString(R.string.card_approved));
                }
            }
        });
    }

}
