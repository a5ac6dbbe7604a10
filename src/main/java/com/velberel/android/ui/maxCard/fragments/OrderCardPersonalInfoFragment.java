/*
 * Drives the first page of a card order. It inflates a form of text fields and spinners, slides
 * the card image in, and shows a details field when one of four spinners is set to the second
 * entry of the yes/no array. On the next button it checks the active user's KYC status. If the
 * status is neither 0 nor 1, it maps the spinner choices and trimmed text onto a new
 * UserInfoExtensionModel and hands that model to OrderCardIdsFragment. Otherwise it shows a KYC
 * popup. The israeliUser flag is read from the login response each time the view is built; it both
 * hides the affinity question and fixes the affinity value.
 */
package com.velberel.android.ui.maxCard.fragments;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.ui.BaseFragment;
import com.velberel.android.ui.dialogs.KycPopupFragment;
import com.velberel.baseandroid.models.maxCard.UserInfoExtensionModel;
import com.velberel.baseandroid.utils.Shared;
import com.uxcam.UXCam;

import java.util.Calendar;

import javax.inject.Inject;

/**
 * Acts as the listener for every spinner and for the next button, so onItemSelected and onClick
 * both dispatch on the view id rather than on separate listener objects.
 */
public class OrderCardPersonalInfoFragment extends BaseFragment implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    /**
     * Assigned when onCreate calls inject(this) on the application's net component. It is
     * package-private so the injector class can write the field directly.
     */
    @Inject
    ConnectionManager connectionManager;


    private static final String TAG = "OrderCardPersonalInfoFragment";


    /**
     * The two name fields are hidden in initViews but still read in validateAndContinue, where
     * empty text leaves the matching model field unset.
     */
    private EditText firstName;
    private EditText lastName;
    private EditText employerName;

    private Spinner professionSpinner;
    /**
     * Each details field is shown only while its paired spinner holds index 1 of yes_no_arrays,
     * and is read only in that same case.
     */
    private EditText seniorPublicRoleDetails;
    private EditText seniorPublicRoleRelationshipDetails;
    private Spinner seniorPublicRoleSpinner;
    private Spinner seniorPublicRoleRelationshipSpinner;
    private Spinner additionalCitizenshipSpinner;
    private Spinner affinityToIsraelSpinner;
    private TextView affiliateForIsraelTitle;
    private EditText additionalCitizenshipDetails;
    private Spinner useSpinner;
    private Spinner cardTypeSpinner;
    private Spinner mainCardUsageSpinner;
    private Spinner creditLikelihoodSpinner;
    private EditText creditLikelihoodDetails;
    private Spinner pastRefusalForServicesSpinner;

    private RelativeLayout cardImageWrapper;

    private Button nextBtn;

    private final Calendar calendar = Calendar.getInstance();

    public static BaseFragment newInstance() {
        return new OrderCardPersonalInfoFragment();
    }

    /**
     * Set in onCreateView from the login response's preferred remittance country. It is then
     * passed into initViews and read again in validateAndContinue.
     */
    private Boolean israeliUser = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((Application) getActivity().getApplication()).getNetComponent().inject(this);
        if (!UXCam.isRecording()) {
            getBaseActivity().recordUXCAM(true, "ORDER_CARD_FLOW");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_card_first, container, false);
        // This is computed before initViews because initViews hides the affinity views based on
        // it. A preferred remittance country of 4 sets it to true, and any other value sets it to
        // false.
        israeliUser = Shared.getInstance().getLoginResponse().getUserInfoModel().getPreferredRemittanceCountry() == 4;
        initViews(view, israeliUser);
        return view;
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
    public boolean isTabFragment() {
        return true;
    }

    @Override
    public void onTabSelected() {
    }

    /**
     * Binds every view and registers this fragment as the listener on the next button and on all
     * ten spinners. It hides the optional fields, then starts the card image animation. The
     * parameter carries the same value as the israeliUser field.
     */
    private void initViews(View view, Boolean israeliUser) {

        affiliateForIsraelTitle = view.findViewById(R.id.affiliate_for_israel_title);
        nextBtn = view.findViewById(R.id.next_btn);
        nextBtn.setOnClickListener(this);

        firstName = view.findViewById(R.id.first_name_hebrew);
        lastName = view.findViewById(R.id.last_name_hebrew);
        employerName = view.findViewById(R.id.employer_name);

        firstName.setVisibility(View.GONE);
        lastName.setVisibility(View.GONE);

        cardImageWrapper = view.findViewById(R.id.card_image_wrapper);

        professionSpinner = view.findViewById(R.id.profession_spinner);
        professionSpinner.setOnItemSelectedListener(this);
        useSpinner = view.findViewById(R.id.use_spinner);
        useSpinner.setOnItemSelectedListener(this);
        seniorPublicRoleSpinner = view.findViewById(R.id.public_office_spinner);
        seniorPublicRoleSpinner.setOnItemSelectedListener(this);
        seniorPublicRoleRelationshipSpinner = view.findViewById(R.id.closeness_public_official_spinner);
        seniorPublicRoleRelationshipSpinner.setOnItemSelectedListener(this);
        additionalCitizenshipSpinner = view.findViewById(R.id.additional_citizenship_spinner);
        additionalCitizenshipSpinner.setOnItemSelectedListener(this);
        affinityToIsraelSpinner = view.findViewById(R.id.affiliate_for_israel_spinner);
        affinityToIsraelSpinner.setOnItemSelectedListener(this);
        mainCardUsageSpinner = view.findViewById(R.id.main_use_spinner);
        mainCardUsageSpinner.setOnItemSelectedListener(this);
        creditLikelihoodSpinner = view.findViewById(R.id.credit_cards_received_spinner);
        creditLikelihoodSpinner.setOnItemSelectedListener(this);
        pastRefusalForServicesSpinner = view.findViewById(R.id.refuse_from_bank_spinner);
        pastRefusalForServicesSpinner.setOnItemSelectedListener(this);
        cardTypeSpinner = view.findViewById(R.id.card_type_spinner);
        cardTypeSpinner.setOnItemSelectedListener(this);

        seniorPublicRoleDetails = view.findViewById(R.id.public_office_details);
        seniorPublicRoleRelationshipDetails = view.findViewById(R.id.closeness_public_office_details);
        additionalCitizenshipDetails = view.findViewById(R.id.additional_citizenship_details);
        creditLikelihoodDetails = view.findViewById(R.id.credit_cards_received_details);

        // The details fields start hidden and onItemSelected reveals them. A Spinner also reports
        // its initial selection to the listener after layout, so visibility is then reapplied from
        // each spinner's default item.
        seniorPublicRoleDetails.setVisibility(View.GONE);
        seniorPublicRoleRelationshipDetails.setVisibility(View.GONE);
        additionalCitizenshipDetails.setVisibility(View.GONE);
        creditLikelihoodDetails.setVisibility(View.GONE);

        // With the question hidden, validateAndContinue never reads this spinner and stores
        // affinity 1 instead.
        if (israeliUser) {
            affinityToIsraelSpinner.setVisibility(View.GONE);
            affiliateForIsraelTitle.setVisibility(View.GONE);
        }

        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(displayMetrics);
        // Places the wrapper one screen width to the left of the origin before animating it back.
        // For example, on a 1080-pixel-wide screen with the wrapper laid out at x 0, its
        // translation starts at -1080 and is animated to 0.
        cardImageWrapper.setX(-displayMetrics.widthPixels);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator translateX = ObjectAnimator.ofFloat(cardImageWrapper, View.TRANSLATION_X, 0);
        // The interpolator first pulls the image slightly further left, then overshoots past its
        // resting place before settling.
        translateX.setInterpolator(new AnticipateOvershootInterpolator());
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(cardImageWrapper, View.ALPHA, 0, 1);
        // Both animators start together, but the fade lasts 1200 ms while the slide lasts 800 ms.
        // The image therefore finishes moving and keeps fading in for another 400 ms.
        animatorSet.playTogether(alphaAnimator, translateX);
        translateX.setDuration(800);
        alphaAnimator.setDuration(1200);
        animatorSet.start();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only four spinners toggle a details field. Selections on the other spinners fall through
        // the switch and are read only when next is pressed.
        switch (parent.getId()) {
            case R.id.public_office_spinner:
                // The match is on the displayed text against index 1 of yes_no_arrays, not on the
                // position argument. Reordering that array changes which answer reveals the field;
                // the same comparison is repeated in validateAndContinue.
                if (parent.getSelectedItem().toString().equals(getResources().getStringArray(R.array.yes_no_arrays)[1])) {
                    seniorPublicRoleDetails.setVisibility(View.VISIBLE);
                } else {
                    seniorPublicRoleDetails.setVisibility(View.GONE);
                }
                break;

            case R.id.closeness_public_official_spinner:
                if (parent.getSelectedItem().toString().equals(getResources().getStringArray(R.array.yes_no_arrays)[1])) {
                    seniorPublicRoleRelationshipDetails.setVisibility(View.VISIBLE);
                } else {
                    seniorPublicRoleRelationshipDetails.setVisibility(View.GONE);
                }
                break;


            case R.id.additional_citizenship_spinner:
                if (parent.getSelectedItem().toString().equals(getResources().getStringArray(R.array.yes_no_arrays)[1])) {
                    additionalCitizenshipDetails.setVisibility(View.VISIBLE);
                } else {
                    additionalCitizenshipDetails.setVisibility(View.GONE);
                }
                break;

            case R.id.credit_cards_received_spinner:
                if (parent.getSelectedItem().toString().equals(getResources().getStringArray(R.array.yes_no_arrays)[1])) {
                    creditLikelihoodDetails.setVisibility(View.VISIBLE);
                } else {
                    creditLikelihoodDetails.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The KYC status is read twice from the active user. Only a status other than 0 and 1
            // lets the order continue.
            case R.id.next_btn:
                // KYC status 0 and 1 mean the KYC check is still pending
                if (Shared.getInstance()
                        .getActiveUser()
                        .getKycStatus() != 0
                        &&
                        Shared.getInstance()
                                .getActiveUser()
                                .getKycStatus() != 1) {
                    validateAndContinue();
                } else {
                    // The popup replaces navigation, so no model is built on this path.
                    KycPopupFragment kycPopupFragment = KycPopupFragment.newInstance(KycPopupFragment.KycPopupType.CARD_WAITING_KYC_FOR_RESPONSE);
                    kycPopupFragment.setAtTheBranchClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The at-the-branch button pops the activity's fragment back stack,
                            // leaving this screen.
                            getActivity().getSupportFragmentManager()
                                    .popBackStack();
                        }
                    });
                    kycPopupFragment.show(getActivity().getSupportFragmentManager(), null);
                }

                break;
        }
    }

    /**
     * Builds a new model from the current form state on every call, and every path ends by
     * navigating to OrderCardIdsFragment. Spinner text is compared against resource arrays, so
     * each index below is tied to that array's item order.
     */
    private void validateAndContinue() {

        UserInfoExtensionModel infoExtensionModel = new UserInfoExtensionModel();

        // The emptiness check runs on the untrimmed text, so input of only spaces passes it and is
        // stored as an empty string after trim. The same applies to the last-name and employer
        // checks.
        if (!firstName.getText()
                .toString()
                .equals("")) {
            infoExtensionModel.setHebFirstName(firstName.getText()
                    .toString()
                    .trim());
        }
        if (!lastName.getText()
                .toString()
                .equals("")) {
            infoExtensionModel.setHebLastName(lastName.getText()
                    .toString()
                    .trim());
        }
        if (!employerName.getText()
                .toString()
                .equals("")) {
            infoExtensionModel.setEmployerName(employerName.getText()
                    .toString()
                    .trim());
        }


        // Index 1 of card_type_arrays gives currency id 4 and index 0 gives id 1. Any other item
        // leaves the currency id unset on the model.
        if (cardTypeSpinner.getSelectedItem()
                .toString()
                .equals(getResources().getStringArray(R.array.card_type_arrays)[1])) {
            infoExtensionModel.setCurrencyId(4);
        } else if (cardTypeSpinner.getSelectedItem()
                .toString()
                .equals(getResources().getStringArray(R.array.card_type_arrays)[0])) {
            infoExtensionModel.setCurrencyId(1);
        }
        // A yes answer also copies the trimmed details text, which may be empty. A no answer
        // leaves the details unset.
        if (seniorPublicRoleSpinner.getSelectedItem()
                .toString()
                .equals(getResources().getStringArray(R.array.yes_no_arrays)[1])) {
            infoExtensionModel.setSeniorPublicRole(true);
            infoExtensionModel.setSeniorPublicRoleDetails(seniorPublicRoleDetails.getText()
                    .toString()
                    .trim());
        } else {
            infoExtensionModel.setSeniorPublicRole(false);
        }

        if (seniorPublicRoleRelationshipSpinner.getSelectedItem()
                .toString()
                .equals(getResources().getStringArray(R.array.yes_no_arrays)[1])) {
            infoExtensionModel.setSeniorPublicRoleRelationship(true);
            infoExtensionModel.setSeniorPublicRoleRelationshipDetails(seniorPublicRoleRelationshipDetails.getText()
                    .toString()
                    .trim());
        } else {
            infoExtensionModel.setSeniorPublicRoleRelationship(false);
        }

        if (additionalCitizenshipSpinner.getSelectedItem()
                .toString()
                .equals(getResources().getStringArray(R.array.yes_no_arrays)[1])) {
            infoExtensionModel.setAdditionalCitizenship(true);
            // The text from the additional citizenship details field is stored as the citizenship
            // country.
            infoExtensionModel.setAdditionalCitizenshipCountry(additionalCitizenshipDetails.getText()
                    .toString()
                    .trim());
        } else {
            infoExtensionModel.setAdditionalCitizenship(false);

        }

        if (creditLikelihoodSpinner.getSelectedItem()
                .toString()
                .equals(getResources().getStringArray(R.array.yes_no_arrays)[1])) {
            infoExtensionModel.setCreditLikelihood(true);
            infoExtensionModel.setCreditLikelihoodDetails(creditLikelihoodDetails.getText()
                    .toString()
                    .trim());
        } else {
            infoExtensionModel.setCreditLikelihood(false);
        }

        if (pastRefusalForServicesSpinner.getSelectedItem()
                .toString()
                .equals(getResources().getStringArray(R.array.yes_no_arrays)[1])) {
            infoExtensionModel.setPastRefusalForServices(true);
        } else {
            infoExtensionModel.setPastRefusalForServices(false);
        }

        // Index 0 of use_arrays gives card use 1, and every other item gives 2.
        if (useSpinner.getSelectedItem()
                .toString()
                .equals(getResources().getStringArray(R.array.use_arrays)[0])) {
            infoExtensionModel.setCardUse(1);
        } else {
            infoExtensionModel.setCardUse(2);
        }

        // Unlike card use, this mapping is zero-based: index 0 gives 0, index 1 gives 1, and
        // anything else gives 2.
        if (mainCardUsageSpinner.getSelectedItem()
                .toString()
                .equals(getResources().getStringArray(R.array.main_use_arrays)[0])) {
            infoExtensionModel.setMainCardUsage(0);
        } else if (mainCardUsageSpinner.getSelectedItem()
                .toString()
                .equals(getResources().getStringArray(R.array.main_use_arrays)[1])) {
            infoExtensionModel.setMainCardUsage(1);
        } else {
            infoExtensionModel.setMainCardUsage(2);
        }

        // Index n of profession_arrays maps to work status n + 1, for n from 0 to 4. For example,
        // index 2 gives 3. An item past index 4 leaves the work status unset.
        if (professionSpinner.getSelectedItem()
                .toString()
                .equals(getResources().getStringArray(R.array.profession_arrays)[0])) {
            infoExtensionModel.setWorkStatus(1);
        } else if (professionSpinner.getSelectedItem()
                .toString()
                .equals(getResources().getStringArray(R.array.profession_arrays)[1])) {
            infoExtensionModel.setWorkStatus(2);
        } else if (professionSpinner.getSelectedItem()
                .toString()
                .equals(getResources().getStringArray(R.array.profession_arrays)[2])) {
            infoExtensionModel.setWorkStatus(3);
        } else if (professionSpinner.getSelectedItem()
                .toString()
                .equals(getResources().getStringArray(R.array.profession_arrays)[3])) {
            infoExtensionModel.setWorkStatus(4);
        } else if (professionSpinner.getSelectedItem()
                .toString()
                .equals(getResources().getStringArray(R.array.profession_arrays)[4])) {
            infoExtensionModel.setWorkStatus(5);
        }

        // When the flag is set, the hidden spinner is ignored and affinity is always 1. Otherwise
        // index n of affiliate_arrays maps to n + 1 for n from 0 to 3, and any other item leaves
        // affinity unset.
        if (israeliUser) {
            infoExtensionModel.setAffinityToIsrael(1);

        } else if (affinityToIsraelSpinner.getSelectedItem()
                .toString()
                .equals(getResources().getStringArray(R.array.affiliate_arrays)[0])) {
            infoExtensionModel.setAffinityToIsrael(1);
        } else if (affinityToIsraelSpinner.getSelectedItem()
                .toString()
                .equals(getResources().getStringArray(R.array.affiliate_arrays)[1])) {
            infoExtensionModel.setAffinityToIsrael(2);
        } else if (affinityToIsraelSpinner.getSelectedItem()
                .toString()
                .equals(getResources().getStringArray(R.array.affiliate_arrays)[2])) {
            infoExtensionModel.setAffinityToIsrael(3);
        } else if (affinityToIsraelSpinner.getSelectedItem()
                .toString()
                .equals(getResources().getStringArray(R.array.affiliate_arrays)[3])) {
            infoExtensionModel.setAffinityToIsrael(4);
        }

        // The filled model travels forward as the next fragment's argument, and the activity
        // replaces this fragment with it.
        BaseFragment baseFragment = OrderCardIdsFragment.newInstance(infoExtensionModel);
        getBaseActivity().replaceFragment(baseFragment);
    }




}
