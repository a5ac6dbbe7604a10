/*
 * Shows the Masav terms as HTML in a dialog, collects a drawn signature and a full name, and
 * submits them in two network steps. A click on approve runs sendMasavRequest, which needs an
 * approved signature and saves it as a JPEG in the app's files directory, then
 * sendMasavAuthRequest, which needs a non-empty name before uploadTermsSignaturePhoto sends the
 * image and, only on success, the model. connectionManager must be injected in onCreate before any
 * click, and model, userId and signatureView are shared across these steps. Success closes the
 * dialog, returns the activity to its current tab and updates the cached request status.
 */
package com.velberel.android.ui.deposit.fragment.masav;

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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.velberel.android.R;
import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.connection.HttpListener;
import com.velberel.android.ui.controls.CustomAlertDialog;
import com.velberel.android.utils.VelberelActivity;
import com.velberel.baseandroid.models.BankUserDetailsModel;
import com.velberel.baseandroid.models.BooleanWrapper;
import com.velberel.baseandroid.models.ErrorModel;
import com.velberel.baseandroid.models.maxCard.CaptureSignatureView;
import com.velberel.baseandroid.utils.Shared;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.inject.Inject;

import okhttp3.Headers;

public class MasavTermsConditionFragment extends DialogFragment implements
        View.OnClickListener {
    private static final String TAG = "MasavTermsConditionFragment";
    /**
     * Request body sent by addNewMasavRequest; it starts empty, may be replaced through setModel,
     * and its full name is overwritten from the text field on each approve.
     */
    private BankUserDetailsModel model = new BankUserDetailsModel();
    private static final String TC_URL = "https://app.example/cardTerms";
    /**
     * Created in code rather than inflated, and added to fill mContent; its approved flag gates
     * submission and is cleared in onDismiss.
     */
    private CaptureSignatureView signatureView;

    private LinearLayout mContent;
    private Button cleanBtn;
    private Button approveBtn;
    private EditText fullNameEt;
    /**
     * Read once in onCreateView from the active user; it names the file the upload reads and is
     * sent as the "id" header.
     */
    private String userId;
    private TextView termsTv;


    /**
     * Set by the net component in onCreate through the members injector, so it is null until
     * onCreate has run.
     */
    @Inject
    ConnectionManager connectionManager;

    public static MasavTermsConditionFragment newInstance() {

        return new MasavTermsConditionFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Injection follows super.onCreate and must come before any click, since
        // uploadTermsSignaturePhoto reads connectionManager.
        super.onCreate(savedInstanceState);
        ((com.velberel.android.Application) getActivity().getApplication()).getNetComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_masav_term_and_conditions,
                container, false);

        mContent = (LinearLayout) view.findViewById(R.id.layout);
        signatureView = new CaptureSignatureView(getContext(), null);
        mContent.addView(signatureView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        fullNameEt = view.findViewById(R.id.full_name_ed);
        approveBtn = (Button) view.findViewById(R.id.approve_btn);
        approveBtn.setOnClickListener(this);
        cleanBtn = (Button) view.findViewById(R.id.clean_btn);
        cleanBtn.setOnClickListener(this);
        termsTv = view.findViewById(R.id.terms_conditions);
        // The resource string is parsed as HTML so its markup shows as formatting rather than as
        // literal tags.
        termsTv.setText(Html.fromHtml(getResources().getString(R.string.masav_terms)));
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
        // Clears the flag that sendMasavRequest checks, so an approval does not carry past this
        // dialog's dismissal.
        signatureView.setApprovedSignature(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Stretches the dialog window to full width, with height fitting its content; this is
        // reapplied on every resume.
        WindowManager.LayoutParams params = getDialog().getWindow()
                .getAttributes();

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View v) {

        // Clicks from any other view fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.clean_btn:
                signatureView.ClearCanvas();
                break;

            case R.id.approve_btn:
                sendMasavRequest();
                break;
        }
    }

    /**
     * Gates the request: a missing signature approval or a failed save each shows an alert and
     * stops before any network call; otherwise the name check in sendMasavAuthRequest follows.
     */
    private void sendMasavRequest() {
        if (signatureView.isApprovedSignature()) {
            File file = saveFile(signatureView.getBitmap());
            if (file != null)
                sendMasavAuthRequest();
            else
                new CustomAlertDialog.Builder(getActivity())
                        .setMessage("Something went wrong. Please try again or contact customer support.")
                        .setPositiveButton(R.string.ok, null).show();

        } else
            new CustomAlertDialog.Builder(getActivity())
                    .setMessage(R.string.please_add_signature)
                    .setPositiveButton(R.string.ok, null).show();
    }


    public BankUserDetailsModel getModel() {
        return model;
    }

    /**
     * The model given here is the one sent later, so it must be set before approve; its full name
     * is replaced at that point.
     */
    public void setModel(BankUserDetailsModel model) {
        this.model = model;
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to "<id>_masav_signature.jpg" in the files
     * directory, replacing any earlier file, with the id taken from the login response's user
     * info. Returns the file, or null after an IOException, which the caller turns into an error
     * alert.
     */
    private File saveFile(Bitmap bitmap) {
        File sd = getContext().getFilesDir();
        File dest = null;

        try {
            if (!sd.exists()) {
                // The result of mkdirs is not checked; if the directory is still missing, opening
                // the stream throws and the method returns null.
                sd.mkdirs();
            }

            Shared shared = Shared.getInstance();
            String userId = shared.getLoginResponse().getUserInfoModel().getId();
            String fileName = userId + "_masav_signature.jpg";

            dest = new File(sd, fileName);
            FileOutputStream out = new FileOutputStream(dest);

            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } finally {
                // Closing in finally releases the stream even if compress or flush throws; an
                // IOException from close also reaches the catch below.
                out.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
            dest = null;
        }
        return dest;
    }


    private void sendMasavAuthRequest() {
        ((VelberelActivity) getActivity()).showProgressDialog();
        // The progress dialog shows before validation, so the empty branch has to dismiss it. The
        // emptiness check runs on the untrimmed text, so a name of only spaces passes and is
        // stored as an empty string.
        if (!fullNameEt.getText().toString().isEmpty()) {
            model.setFullName(fullNameEt.getText().toString().trim());
            uploadTermsSignaturePhoto();
        } else {
            ((VelberelActivity) getActivity()).dismissProgressDialog();
            new CustomAlertDialog.Builder(getActivity())
                    .setMessage(R.string.all_fields_are_mandatory)
                    .setPositiveButton(R.string.ok, null).show();
        }
    }

    /**
     * Rebuilds the file path from the userId field instead of using the file returned by saveFile,
     * and uploads it with an "id" header. Each end branch of the nested callbacks dismisses the
     * progress dialog that sendMasavAuthRequest showed.
     */
    private void uploadTermsSignaturePhoto() {
        File sd = getContext().getFilesDir();
        String fileName = userId + "_masav_signature.jpg";
        File file = new File(sd, fileName);

        Headers headers = Headers.of("id", userId);

        connectionManager.uploadImage(connectionManager.getActiveBaseUrl() + ConnectionManager.UPLOAD_MASAV_SIGNATURE,
                Uri.fromFile(file), headers, (serverResponse) -> {

                    if (serverResponse.hasError()) {
                        ((VelberelActivity) getActivity()).dismissProgressDialog();
                        new CustomAlertDialog.Builder(getActivity())
                                .setMessage(serverResponse.error().getDescription())
                                .setPositiveButton(R.string.ok, null).show();
                    } else {
                        // Runs only after the upload succeeded, so in this code the request is not
                        // sent without its signature image.
                        connectionManager.addNewMasavRequest(model, new HttpListener<BooleanWrapper>() {
                            @Override
                            public void onResponse(BooleanWrapper responseModel, ErrorModel errorModel) {
                                ((VelberelActivity) getActivity()).dismissProgressDialog();
                                // On error the dialog stays open, and approving again saves and
                                // uploads the signature anew.
                                if (errorModel != null)
                                    new CustomAlertDialog.Builder(getActivity())
                                            .setMessage(errorModel.getDescription())
                                            .setPositiveButton(R.string.ok, null).show();
                                else {
                                    new CustomAlertDialog.Builder(getActivity())
                                            .setMessage(R.string.request_successfully_sent)
                                            .setPositiveButton(R.string.ok, null).show();
                                    // The dialog closes right after the success alert is shown,
                                    // then the activity returns to its tab and the cached status
                                    // is set to 1, so later reads of the login response reflect
                                    // the sent request without a reload.
                                    dismiss();
                                    ((VelberelActivity) getActivity()).backToCurrentTab();

                                    // update the cached request status
                                    Shared.getInstance().getLoginResponse().getMasavRequestModel().setStatus(1);
                                }

                            }
                        });
                    }
                });

    }

}
