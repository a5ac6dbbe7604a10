/*
 * Handles the terms step after the passport upload. It shows a signature pad and an underlined
 * link that opens TermsPopupFragment. On approve, a non-empty signature is written as a JPEG named
 * after the user id and uploaded with that id as a header. Only a successful upload leads to
 * registrationTermsApproval. Its LoginResponseModel replaces the one in Shared before
 * CompleteSignUpFragment opens. The id is read from the login response already held in Shared, so
 * one must be stored before approve is pressed. The progress dialog opens at the upload and closes
 * at the first error or when the approval answers.
 */
package com.velberel.android.ui.newLogin.signup;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.connection.HttpListener;
import com.velberel.android.ui.BaseFragment;
import com.velberel.android.ui.controls.CustomAlertDialog;
import com.velberel.android.ui.dialogs.TermsPopupFragment;
import com.velberel.baseandroid.models.ErrorModel;
import com.velberel.baseandroid.models.LoginResponseModel;
import com.velberel.baseandroid.models.ServerResponse;
import com.velberel.baseandroid.models.maxCard.CaptureSignatureView;
import com.velberel.baseandroid.utils.Consumer;
import com.velberel.baseandroid.utils.Shared;
import com.velberel.baseandroid.utils.UrlPath;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.inject.Inject;

import okhttp3.Headers;

/**
 * Last sign-up step before the end: the user signs to accept the terms. The signature is uploaded
 * first, then the approval is recorded. NewLoginActivity.settleLogin also opens it for an account
 * that logs in at this step.
 */
public class TermsAndConditionsSignUpFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onCreate by the network component, so it is null before onCreate and ready for every
     * click.
     */
    @Inject
    ConnectionManager connectionManager;

    /**
     * The views below are found or created in onCreateView and used by the click handlers.
     */
    private LinearLayout mContent;
    private CaptureSignatureView mSig;
    private Button cleanBtn;
    private Button approveBtn;

    /**
     * No arguments are needed; the user comes from the login response in Shared.
     */
    public static TermsAndConditionsSignUpFragment newInstance() {
        return new TermsAndConditionsSignUpFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((Application) getActivity().getApplication()).getNetComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is not attached to the container here; the fragment manager adds it.
        View view = inflater.inflate(R.layout.fragment_terms_and_conditions_sign_up, container, false);
        // settleLogin opens this screen with the progress dialog of the log-in still up.
        getBaseActivity().dismissProgressDialog();
        // The layout holds only a container for the signature; the pad itself is added in code
        // below.
        mContent = view.findViewById(R.id.signature_container);
        // The signature view is built in code and fills its container, as in the other terms screens.
        mSig = new CaptureSignatureView(getContext(), null);
        // MATCH_PARENT in both directions lets the pad take all the space the container gets.
        mContent.addView(mSig, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        cleanBtn = view.findViewById(R.id.clean_btn);
        cleanBtn.setOnClickListener(this);
        approveBtn = view.findViewById(R.id.approve_btn);
        approveBtn.setOnClickListener(this);
        // The terms sentence is built as a spanned text rather than read plainly from the layout.
        initTermsLink((TextView) view.findViewById(R.id.terms_conditions));
        return view;
    }

    /**
     * "By signing up you agree to our terms and conditions", the last phrase underlined and opening
     * the terms page.
     */
    private void initTermsLink(TextView termsView) {
        // Non-breaking spaces keep each phrase on one line.
        String agreeStart = getString(R.string.by_signing_up_you_agree_to_our).replace(' ', '\u00A0');
        // With spaces inside each phrase made non-breaking, the single normal space added below is
        // the only place the line can wrap.
        String agreeEnd = getString(R.string.terms_and_conditions).replace(' ', '\u00A0');
        String text = agreeStart + " " + agreeEnd;
        // Both spans end at the end of the text and start agreeEnd.length() before it. For
        // example, with a 30-character start and a 20-character end the text is 51 long, and the
        // spans cover 31 to 51, only the second phrase.
        int end = text.length();
        SpannableStringBuilder spanTxt = new SpannableStringBuilder(text);
        spanTxt.setSpan(new UnderlineSpan(), end - agreeEnd.length(), end, 0);
        // Same range as the underline, so only the underlined words respond to taps.
        spanTxt.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // The child fragment manager ties the popup to this fragment rather than to the
                // activity.
                TermsPopupFragment.newInstance().show(getChildFragmentManager(), null);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Gray replaces the link color that ClickableSpan would otherwise draw, and the
                // underline is set again to match the UnderlineSpan.
                ds.setColor(Color.GRAY);
                ds.setUnderlineText(true);
            }
        }, end - agreeEnd.length(), end, 0);
        termsView.setText(spanTxt);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        termsView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clean_btn:
                // Only the drawing is cleared; nothing is written or sent.
                mSig.ClearCanvas();
                break;
            case R.id.approve_btn:
                // No file is written and nothing is sent until the pad reports an approved
                // signature.
                if (!mSig.isApprovedSignature()) {
                    new CustomAlertDialog.Builder(getActivity()).setMessage(R.string.please_add_signature)
                            .setPositiveButton(R.string.ok, null).show();
                    return;
                }
                // The bitmap is written to disk first because the upload below takes a file Uri.
                File signature = saveFile(mSig.getBitmap());
                // Null means the write failed with an IOException; the user gets a generic message
                // and can press approve again.
                if (signature == null) {
                    showMessage(getString(R.string.something_went_wrong));
                    return;
                }
                uploadSignature(signature);
                break;
        }
    }

    /**
     * Writes the signature as a JPEG in internal storage; null when it can't be written.
     */
    private File saveFile(Bitmap bitmap) {
        // Internal app storage; no storage permission is needed.
        File folder = getContext().getFilesDir();
        try {
            // The result of mkdirs is not checked; a failure shows up as an IOException when the
            // stream opens.
            if (!folder.exists())
                folder.mkdirs();
            // One file per user id, for example id 42 gives 42_sign_up_signature.jpg, so each
            // approve overwrites the previous attempt.
            File file = new File(folder, getUserId() + "_sign_up_signature.jpg");
            FileOutputStream fos = new FileOutputStream(file);
            try {
                // Quality 100 is the top of Bitmap.compress's 0 to 100 range.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } finally {
                // Closed in finally so the stream is released even if compress or flush throws; an
                // IOException from close is caught below like the others.
                fos.close();
            }
            return file;
        } catch (IOException e) {
            // The failure is only logged; the caller learns of it from the null return.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The progress dialog stays up from the upload through the approval and closes on the first
     * error or at the end.
     */
    private void uploadSignature(File signature) {
        // Opened here and closed by whichever step ends the chain, the upload on error or the
        // approval in every case.
        getBaseActivity().showProgressDialog();
        // The same user id names both the file and this header.
        Headers headers = Headers.of("id", getUserId());
        // The path is appended to whichever base URL is active at the time of the call.
        connectionManager.uploadImage(connectionManager.getActiveBaseUrl() + UrlPath.UPLOAD_SIGNATURE_SIGN_UP, Uri.fromFile(signature), headers, new Consumer<ServerResponse<Void>>() {
            @Override
            public void consume(ServerResponse<Void> response) {
                // A late answer after the fragment has left its activity is dropped. Nothing below
                // runs then, including the dismiss.
                if (!isAdded()) {
                    return;
                }
                // On an upload error the approval is never requested, so the user can sign again
                // and retry.
                if (response.hasError()) {
                    getBaseActivity().dismissProgressDialog();
                    showMessage(response.error().getDescription());
                    return;
                }
                // Approval is requested only after the server has the signature.
                approveTerms();
            }
        });
    }

    /**
     * Takes no arguments; it is only called after a successful upload.
     */
    private void approveTerms() {
        connectionManager.registrationTermsApproval(new HttpListener<LoginResponseModel>() {
            @Override
            public void onResponse(LoginResponseModel response, ErrorModel error) {
                if (!isAdded()) {
                    return;
                }
                // Closed before the branch, so it closes after both error and success.
                getBaseActivity().dismissProgressDialog();
                if (error != null) {
                    showMessage(error.getDescription());
                    return;
                }
                // This response marks the sign-up done; CompleteSignUpFragment starts the app with it.
                Shared.getInstance().setLoginResponse(response);
                getBaseActivity().replaceFragment(CompleteSignUpFragment.newInstance());
            }
        });
    }

    private String getUserId() {
        // Needs a login response with a user already in Shared; the same value names the file and
        // the upload header.
        return Shared.getInstance().getLoginResponse().getUser().getId();
    }

    /**
     * Shared by the failure paths: a failed save, a failed upload and a failed approval.
     */
    private void showMessage(String message) {
        new CustomAlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
