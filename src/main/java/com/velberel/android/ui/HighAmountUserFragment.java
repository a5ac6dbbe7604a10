/*
 * Reads the answers straight from the radio groups, through each checked button's position, and
 * builds a HighAmountFormModel from them. Three of the groups have a description field that is
 * shown only for one answer, and updateDescriptions works out all three whenever a choice changes
 * and once when the view is built. next lets the user go on only when every group is answered and
 * every shown field has text. Nothing is kept outside the views, so the answers last only as long
 * as the views do.
 */
package com.velberel.android.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.velberel.android.R;
import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.ui.controls.CustomAlertDialog;
import com.velberel.android.utils.UIUtils;
import com.velberel.baseandroid.models.HighAmountFormModel;
import com.velberel.baseandroid.utils.IntentCallbackRouter;

import javax.inject.Inject;

/**
 * The older form of the high-amount service request: the same six questions as
 * HighAmountUserNewFragment, one radio group each, handed on to the ID upload step.
 */
public class HighAmountUserFragment extends BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * View references set in onCreateView; the answers are never copied into fields and are read
     * through answerOf when needed.
     */
    private RadioGroup occupationGroup;
    private RadioGroup useGroup;
    private RadioGroup affinityGroup;
    private RadioGroup politicallyGroup;
    private RadioGroup fundsSourceGroup;
    private RadioGroup moneyLaunderingGroup;
    private EditText affinityDescriptionInput;
    private EditText politicallyDescriptionInput;
    private EditText fundsSourceDescriptionInput;
    private Button nextButton;
    @Inject
    ConnectionManager connectionManager;
    @Inject
    IntentCallbackRouter intentCallbackRouter;

    public static HighAmountUserFragment newInstance() {
        return new HighAmountUserFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((com.velberel.android.Application) getActivity().getApplication()).getNetComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_high_amount_user, container, false);
        UIUtils.setCloseKeyboardOnClick(view, getActivity());
        occupationGroup = view.findViewById(R.id.occupation_group);
        useGroup = view.findViewById(R.id.use_group);
        affinityGroup = view.findViewById(R.id.affinity_group);
        // Only the three groups that control a description field get a listener; the other three
        // are read only in next.
        affinityGroup.setOnCheckedChangeListener(this);
        politicallyGroup = view.findViewById(R.id.politically_group);
        politicallyGroup.setOnCheckedChangeListener(this);
        fundsSourceGroup = view.findViewById(R.id.funds_source_group);
        fundsSourceGroup.setOnCheckedChangeListener(this);
        moneyLaunderingGroup = view.findViewById(R.id.money_laundering_group);
        affinityDescriptionInput = view.findViewById(R.id.affinity_description_et);
        politicallyDescriptionInput = view.findViewById(R.id.politically_description_et);
        fundsSourceDescriptionInput = view.findViewById(R.id.funds_source_description_et);
        nextButton = view.findViewById(R.id.next_button);
        nextButton.setOnClickListener(this);
        // Run once here so the fields match whatever the groups already show when the view is
        // built, for example all hidden when nothing is checked yet.
        updateDescriptions();
        return view;
    }

    /**
     * The position of the checked button in its group, or -1 when none is checked. The buttons are
     * in the order of HighAmountUserNewFragment's lists, so the values mean the same.
     */
    private int answerOf(RadioGroup group) {
        int checkedId = group.getCheckedRadioButtonId();
        // indexOfChild counts every child of the group, so the answer is the checked button's
        // place among all children. Example: the third child checked gives 2.
        return checkedId == View.NO_ID ? -1 : group.indexOfChild(group.findViewById(checkedId));
    }

    // The last answer of affinity and source of funds is "other", and the second of the politically
    // exposed question is "yes": those need a description.
    private boolean isAffinityOther() {
        // Example: with four buttons, the last one checked gives 3 == 4 - 1. With nothing checked,
        // -1 matches only if the group has no children.
        return answerOf(affinityGroup) == affinityGroup.getChildCount() - 1;
    }

    private boolean isPoliticallyYes() {
        // Index 1 is the second button; nothing checked gives -1 and so false.
        return answerOf(politicallyGroup) == 1;
    }

    private boolean isFundsSourceOther() {
        return answerOf(fundsSourceGroup) == fundsSourceGroup.getChildCount() - 1;
    }

    private void updateDescriptions() {
        affinityDescriptionInput.setVisibility(isAffinityOther() ? View.VISIBLE : View.GONE);
        politicallyDescriptionInput.setVisibility(isPoliticallyYes() ? View.VISIBLE : View.GONE);
        fundsSourceDescriptionInput.setVisibility(isFundsSourceOther() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any change in any of the three groups recomputes all three fields, whichever group
        // fired.
        updateDescriptions();
    }

    @Override
    public void onClick(View v) {
        if (v.equals(nextButton)) {
            next();
        }
    }

    private void next() {
        // Each unchecked group gives -1 and fails the test; evaluation stops at the first
        // unanswered group.
        boolean answered = answerOf(occupationGroup) >= 0 && answerOf(useGroup) >= 0 && answerOf(affinityGroup) >= 0
                && answerOf(politicallyGroup) >= 0 && answerOf(fundsSourceGroup) >= 0 && answerOf(moneyLaunderingGroup) >= 0;
        // A hidden field is not needed; a shown field must hold something other than whitespace.
        boolean described = (!isAffinityOther() || !affinityDescriptionInput.getText().toString().trim().isEmpty())
                && (!isPoliticallyYes() || !politicallyDescriptionInput.getText().toString().trim().isEmpty())
                && (!isFundsSourceOther() || !fundsSourceDescriptionInput.getText().toString().trim().isEmpty());
        if (!answered || !described) {
            new CustomAlertDialog.Builder(getActivity())
                    .setMessage(R.string.all_fields_are_mandatory)
                    .setPositiveButton(R.string.ok, null).show();
            return;
        }
        // The politically text comes before the affinity text in the arguments, unlike the order
        // of the groups. The texts are passed untrimmed and even from hidden fields, which keep
        // anything typed before their answer changed.
        HighAmountFormModel highAmountFormModel = new HighAmountFormModel(answerOf(occupationGroup), answerOf(useGroup),
                answerOf(affinityGroup), answerOf(politicallyGroup), answerOf(fundsSourceGroup),
                politicallyDescriptionInput.getText().toString(), affinityDescriptionInput.getText().toString(),
                fundsSourceDescriptionInput.getText().toString(), answerOf(moneyLaunderingGroup));
        // The model goes on as the same instance; the next step keeps it in its own saved state.
        getBaseActivity().replaceFragment(HighAmountUploadIdFragment.newInstance(highAmountFormModel));
    }
}
