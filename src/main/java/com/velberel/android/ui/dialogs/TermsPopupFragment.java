/*
 * Dialog that shows the terms page in a web view with JavaScript enabled, under a toolbar whose
 * title is set in code, and closes on its close button. onStart stretches the dialog window to
 * fill its parent in both directions once the dialog exists. onDismiss only defers to the
 * superclass.
 */
package com.velberel.android.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.velberel.android.R;

public class TermsPopupFragment extends DialogFragment {

    private static final String TERMS_URL = "https://app.example/terms";

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    public static TermsPopupFragment newInstance() {
        TermsPopupFragment f = new TermsPopupFragment();
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Requested before inflation, because window features cannot be added once content is set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_terms_and_conditions, container, false);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        WebView webView = view.findViewById(R.id.wv_web);
        // Lets page scripts open windows without a user gesture, alongside enabling JavaScript
        // below.
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        toolbar.setTitle("Terms And Conditions");

        webView.loadUrl(TERMS_URL);
        View backButton = view.findViewById(R.id.btn_close);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TermsPopupFragment.this.dismiss();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();

        // safety check
        if (dialog == null)
            return;

        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        // Set after super.onStart has shown the dialog, so the full-size layout replaces the
        // default wrap-content window size.
        dialog.getWindow().setLayout(width, height);
    }
}
