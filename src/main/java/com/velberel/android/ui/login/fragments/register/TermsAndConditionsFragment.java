/*
 * Shows the terms label as a gray, underlined link next to an approve button. The whole text is
 * one clickable span that opens the terms popup as a child dialog. The approve button starts the
 * main activity on a fresh task and finishes the hosting activity.
 */
package com.velberel.android.ui.login.fragments.register;

import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velberel.android.R;
import com.velberel.android.ui.BaseFragment;
import com.velberel.android.ui.MainActivity;
import com.velberel.android.ui.dialogs.TermsPopupFragment;

/**
 * Last registration step: the terms, opened from a link, and an approve button that takes the
 * logged-in user into the app.
 */
public class TermsAndConditionsFragment extends BaseFragment {

    public static TermsAndConditionsFragment newInstance() {
        return new TermsAndConditionsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_registration_terms, container, false);
        TextView termsView = view.findViewById(R.id.terms_conditions);
        Button approveButton = view.findViewById(R.id.btn_approve_terms);

        // Both spans run from 0 to the string's length, so every character is underlined and
        // clickable.
        String terms = getString(R.string.terms_and_conditions);
        SpannableStringBuilder spanTxt = new SpannableStringBuilder(terms);
        spanTxt.setSpan(new UnderlineSpan(), 0, terms.length(), 0);
        spanTxt.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Shown through this fragment's child fragment manager, with a null tag.
                TermsPopupFragment.newInstance().show(getChildFragmentManager(), null);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The super call applies the default link colour and underline; the gray set after
                // it overrides that colour, and underlining is forced on.
                super.updateDrawState(ds);
                ds.setColor(Color.GRAY);
                ds.setUnderlineText(true);
            }
        }, 0, terms.length(), 0);
        termsView.setText(spanTxt);
        // Without LinkMovementMethod the ClickableSpan gets no clicks.
        termsView.setMovementMethod(LinkMovementMethod.getInstance());

        // Approval sends nothing to the server here; the tap only leaves for the main screen.
        approveButton.setOnClickListener(v -> startApplication());
        return view;
    }

    /**
     * As after a log-in: the main screen on a new task, so Back does not return to registration.
     */
    private void startApplication() {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Uses the platform's own fade-in and fade-out animations for the switch.
        startActivity(intent, ActivityOptions.makeCustomAnimation(getContext(), android.R.anim.fade_in, android.R.anim.fade_out).toBundle());
        getActivity().finish();
    }
}
