/*
 * Takes a drawn signature on the last step of the high-amount request and sends it with the form
 * answers carried over from the earlier steps. onCreate injects the ConnectionManager and restores
 * the form when the system makes the screen again. onCreateView builds the signature view and
 * wires the clear and send buttons. On send, sendRequest checks the drawing, has saveFile write it
 * to a JPEG in internal storage, and uploads it with the user's id header. The reply either shows
 * the server's error or confirms and leaves the form's steps.
 */
package com.velberel.android.ui;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.velberel.android.R;
import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.ui.controls.CustomAlertDialog;
import com.velberel.baseandroid.models.HighAmountFormModel;
import com.velberel.baseandroid.models.maxCard.CaptureSignatureView;
import com.velberel.baseandroid.utils.Shared;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.inject.Inject;

import okhttp3.Headers;

/**
 * Last step of the high-amount service request: the user signs, and the signature is sent with the
 * form's answers.
 */
public class HighAmountUploadSignatureFragment extends BaseFragment implements View.OnClickListener {
    /**
     * A new view is made on every onCreateView and its drawing is not saved with the screen's
     * state, so the user must sign again after the view is rebuilt.
     */
    private CaptureSignatureView signatureView;
    private Button cleanBtn;
    private Button sendBtn;
    /**
     * Read from the active user in onCreateView; it names both the saved file and the "id" header,
     * so sendRequest and saveFile need the view to have been created.
     */
    private String userId;
    private HighAmountFormModel highAmountFormModel;
    @Inject
    ConnectionManager connectionManager;

    /**
     * The form is kept in a field, saved with the screen's state for when the system makes it
     * again, like the step before.
     */
    public static HighAmountUploadSignatureFragment newInstance(HighAmountFormModel highAmountFormModel) {
        HighAmountUploadSignatureFragment fragment = new HighAmountUploadSignatureFragment();
        fragment.highAmountFormModel = highAmountFormModel;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((com.velberel.android.Application) getActivity().getApplication()).getNetComponent().inject(this);
        // On first creation the bundle is null and newInstance has already set the form; after the
        // system makes the screen again the field starts null and the saved copy takes its place.
        if (savedInstanceState != null) {
            highAmountFormModel = (HighAmountFormModel) savedInstanceState.getSerializable("highAmountFormModel");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("highAmountFormModel", highAmountFormModel);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_high_amount_upload_signature, container, false);
        LinearLayout signatureContainer = view.findViewById(R.id.layout);
        // The signature view is built in code and fills the container, as in the terms dialogs.
        signatureView = new CaptureSignatureView(getContext(), null);
        signatureContainer.addView(signatureView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        cleanBtn = view.findViewById(R.id.clean_btn);
        cleanBtn.setOnClickListener(this);
        sendBtn = view.findViewById(R.id.send_btn);
        sendBtn.setOnClickListener(this);
        userId = Shared.getInstance().getActiveUser().getId();
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.equals(cleanBtn)) {
            // Clears the drawn strokes so the user can sign again; the form and any file written
            // earlier stay as they are.
            signatureView.ClearCanvas();
        } else if (v.equals(sendBtn)) {
            sendRequest();
        }
    }

    private void sendRequest() {
        // The signature view decides whether the drawing counts; an empty or refused drawing stops
        // here, before any file is written or request made.
        if (!signatureView.isApprovedSignature()) {
            new CustomAlertDialog.Builder(getActivity())
                    .setMessage(R.string.please_add_signature)
                    .setPositiveButton(R.string.ok, null).show();
            return;
        }
        // The file is written again on every send, so a retry after a server error uploads the
        // drawing as it is now.
        File file = saveFile(signatureView.getBitmap());
        if (file == null) {
            new CustomAlertDialog.Builder(getActivity())
                    .setMessage(R.string.something_went_wrong)
                    .setPositiveButton(R.string.ok, null).show();
            return;
        }
        getBaseActivity().showProgressDialog();
        // Uri.fromFile gives a file URI to the internal file; the form is the instance passed to
        // newInstance or restored from the saved state.
        connectionManager.uploadHighAmountServiceSignature(Uri.fromFile(file), Headers.of("id", userId),
                highAmountFormModel, serverResponse -> {
                    // The check comes before the dismiss, which needs the base activity.
                    if (!isAdded()) {
                        // The answer came after the screen left its activity.
                        return;
                    }
                    getBaseActivity().dismissProgressDialog();
                    if (serverResponse.hasError()) {
                        new CustomAlertDialog.Builder(getActivity())
                                .setMessage(serverResponse.error().getLocalizedDescription(getContext()))
                                .setPositiveButton(R.string.ok, null).show();
                    } else {
                        // The confirmation is shown first, then the steps are closed.
                        new CustomAlertDialog.Builder(getActivity())
                                .setMessage(R.string.request_successfully_sent)
                                .setPositiveButton(R.string.ok, null).show();
                        // Closes the form's steps and returns to the tab they were opened from.
                        getBaseActivity().backToCurrentTab();
                    }
                });
    }

    /**
     * Writes the signature as a JPEG to "<user id>_high_amount_signature.jpg" in internal storage,
     * replacing an earlier one. Returns null when it cannot be written.
     */
    private File saveFile(Bitmap bitmap) {
        // getFilesDir needs the screen to be attached to a context; the name depends only on
        // userId, so each user has a single signature file.
        File dest = new File(getContext().getFilesDir(), userId + "_high_amount_signature.jpg");
        try {
            FileOutputStream out = new FileOutputStream(dest);
            try {
                // Quality 100 is the highest JPEG quality. Only an IOException from opening,
                // writing or closing makes saveFile return null; the boolean that compress returns
                // is not looked at.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } finally {
                // Closing in finally releases the stream even when compress or flush throws; an
                // IOException from close also reaches the catch below.
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return dest;
    }
}
