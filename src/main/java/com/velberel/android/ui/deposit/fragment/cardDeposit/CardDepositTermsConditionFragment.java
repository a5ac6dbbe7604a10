/*
 * Shows the card deposit terms in a dialog and captures a drawn signature. It saves the signature
 * as a JPEG in the app's files directory and uploads it together with the card details. The card
 * number, expiry and CVV arrive as arguments from newInstance and are read in onCreate after
 * injection. Approve saves the file, shows progress and posts the file with the card fields and
 * the user id. Every response then closes the dialog. The file name is built from the user id, so
 * saving and uploading must use the same id to reach the same file.
 */
package com.velberel.android.ui.deposit.fragment.cardDeposit;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.ui.controls.CustomAlertDialog;
import com.velberel.android.utils.VelberelActivity;
import com.velberel.baseandroid.models.maxCard.CaptureSignatureView;
import com.velberel.baseandroid.utils.Shared;
import com.velberel.baseandroid.utils.UrlPath;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.inject.Inject;

import okhttp3.Headers;

public class CardDepositTermsConditionFragment extends DialogFragment implements View.OnClickListener {
    private static final String TAG = "MasavTermsConditionFragment";
    private static final String TC_URL = "https://payments.example/cardTerms";
    private LinearLayout mContent;
    private CaptureSignatureView signatureView;
    private Button cleanBtn, approveBtn;
    private TextView termsTv;
    /**
     * userId is set in onCreateView and then overwritten in saveFile. The upload reads it after
     * saveFile, so the file name and the id header share that value.
     */
    private String cardNumber, expirationDate, cvv, userId;
    @Inject
    ConnectionManager connectionManager;

    public CardDepositTermsConditionFragment() {
    }

    /**
     * The card details travel in the argument bundle and are read back from it in onCreate.
     */
    public static CardDepositTermsConditionFragment newInstance(String cardNumber, String expirationDate, String cvv) {
        CardDepositTermsConditionFragment fragment = new CardDepositTermsConditionFragment();
        Bundle args = new Bundle();
        args.putString("cardNumber", cardNumber);
        args.putString("expirationDate", expirationDate);
        args.putString("cvv", cvv);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((Application) (getActivity().getApplication())).getNetComponent().inject(this);
        if (getArguments() != null) {
            cardNumber = getArguments().getString("cardNumber");
            expirationDate = getArguments().getString("expirationDate");
            cvv = getArguments().getString("cvv");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_card_deposit_term_and_conditions, container, false);
        mContent = (LinearLayout) view.findViewById(R.id.layout);
        // The signature view is created in code and added to fill the layout container.
        signatureView = new CaptureSignatureView(getContext(), null);
        mContent.addView(signatureView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        approveBtn = (Button) view.findViewById(R.id.approve_btn);
        approveBtn.setOnClickListener(this);
        cleanBtn = (Button) view.findViewById(R.id.clean_btn);
        cleanBtn.setOnClickListener(this);
        termsTv = view.findViewById(R.id.terms_conditions);
        // The terms text is an HTML string resource rendered with Html.fromHtml.
        termsTv.setText(Html.fromHtml(getString(R.string.card_deposit_terms)));
        userId = Shared.getInstance().getActiveUser().getId();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        signatureView.setApprovedSignature(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Sets the window to full width in onResume, once the dialog window exists, while the
        // height follows the content.
        ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        getDialog().getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clean_btn:
                signatureView.ClearCanvas();

                break;
            case R.id.approve_btn:
                uploadSignature();
                break;
        }
    }

    private void uploadSignature() {
        // Nothing is sent without an approved signature. A missing signature or a failed save ends
        // with an alert, and the dialog stays open.
        if (signatureView.isApprovedSignature()) {
            Bitmap bitMap = signatureView.getBitmap();
            File file = saveFile(bitMap);
            if (file != null) {
                sendCardDepositRequest();
            } else {
                new CustomAlertDialog.Builder(getActivity())
                        .setMessage("Something went wrong. Please try again or contact customer support.")
                        .setPositiveButton(R.string.ok, null)
                        .show();
            }

        } else {
            new CustomAlertDialog.Builder(getActivity())
                    .setMessage(R.string.please_add_signature)
                    .setPositiveButton(R.string.ok, null)
                    .show();
        }
    }

    private File saveFile(Bitmap bitmap) {
        // Writes the bitmap at full JPEG quality to the app's internal files directory. An
        // IOException is printed and turns into a null return.
        File folder = getActivity().getFilesDir();
        try {
            if (!folder.exists()) {
                folder.mkdirs();
            }

            userId = Shared.getInstance().getLoginResponse().getUserInfoModel().getId();
            File file = new File(folder, userId + "_card_deposit_signature.jpg");
            FileOutputStream outStream = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                outStream.flush();
            } finally {
                // The stream is closed in finally, so a failure in compress or flush still
                // releases it.
                outStream.close();
            }
            return file;

        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Shows the host's progress dialog before the upload, and both response branches dismiss it.
     */
    private void sendCardDepositRequest() {
        ((VelberelActivity) getActivity()).showProgressDialog();
        uploadTermsSignaturePhoto();
    }

    private void uploadTermsSignaturePhoto() {
        File folder = getActivity().getFilesDir();
        // Rebuilds the same path saveFile wrote to, from the same userId.
        File file = new File(folder, userId + "_card_deposit_signature.jpg");

        // The user id is sent as an "id" header next to the file and card fields.
        Headers headers = Headers.of("id",
                userId);
        connectionManager.uploadSignatureCardDeposit(connectionManager.getActiveBaseUrl() + UrlPath.UPLOAD_SIGNATURE_CARD_DEPOSIT,
                Uri.fromFile(file), headers, cardNumber, expirationDate, cvv, response -> {
                    // A response that comes after the dialog has lost its activity is dropped, and
                    // the progress dialog is left as it is.
                    if (getActivity() == null) {
                        return;
                    }
                    if (response.hasError()) {
                        ((VelberelActivity) getActivity()).dismissProgressDialog();
                        new CustomAlertDialog.Builder(getActivity())
                                .setMessage(response.error().getDescription())
                                .setPositiveButton(R.string.ok, null)
                                .show();
                        // The dialog closes after the response whether it succeeded or failed, also
                        // when the answer comes while the app is in the background.
                        dismissAllowingStateLoss();
                    } else {
                        ((VelberelActivity) getActivity()).dismissProgressDialog();
                        new CustomAlertDialog.Builder(getActivity())
                                .setMessage(R.string.request_successfully_sent)
                                .setPositiveButton(R.string.ok, null)
                                .show();
                        // On success the dialog closes, the activity goes back to its current tab
                        // and the login response sets the card deposit sign-up status to 1.
                        dismissAllowingStateLoss();
                        ((VelberelActivity) getActivity()).backToCurrentTab();
                        Shared.getInstance().getLoginResponse().setCardDepositSignUpStatus(1);
                    }
                });
    }
}
