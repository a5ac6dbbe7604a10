/*
 * Shows a full-screen dialog with the card terms page in a WebView above a signature pad, and
 * turns an approved signature into a card order. On approve, the signature is saved as a JPEG in
 * the app's files directory and the order is posted. The chain then runs makeOrder, then
 * uploadSecondIdphoto for most remittance countries, then uploadTermsSignaturePhoto. Callers must
 * set model and userId through the setters before approving, and must create the dialog through
 * newInstance so the static uriPath holds the second ID image. A progress dialog opens in
 * makeOrder and closes on every error branch and at the end of the success path.
 */
package com.velberel.android.ui.maxCard.fragments;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.connection.HttpListener;
import com.velberel.android.ui.MainActivity;
import com.velberel.android.ui.controls.CustomAlertDialog;
import com.velberel.android.utils.VelberelActivity;
import com.velberel.baseandroid.models.ErrorModel;
import com.velberel.baseandroid.models.ServerResponse;
import com.velberel.baseandroid.models.maxCard.CaptureSignatureView;
import com.velberel.baseandroid.models.maxCard.MaxCardActivationStatusEnum;
import com.velberel.baseandroid.models.maxCard.MaxCardModel;
import com.velberel.baseandroid.models.maxCard.MessageResponse;
import com.velberel.baseandroid.models.maxCard.UserInfoExtensionModel;
import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.Consumer;
import com.velberel.baseandroid.utils.Shared;
import com.uxcam.UXCam;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.inject.Inject;

import okhttp3.Headers;

import org.json.JSONException;

public class OrderCardTermsConditionFragment extends DialogFragment implements
        View.OnClickListener
{
    private static final String TAG = OrderCardTermsConditionFragment.class.getSimpleName();
    public static final String TC_URL = "https://cards.example/cardTerms";

    private WebView webView;
    private LinearLayout mContent;
    /**
     * Signature pad created in code; its approved flag decides whether the approve button orders
     * or only shows a prompt.
     */
    private CaptureSignatureView mSig;
    /**
     * Static, so it is not part of the arguments bundle: every instance uploads the image passed
     * to the most recent newInstance call.
     */
    private static Uri uriPath;
    private Button cleanBtn;
    private Button approveBtn;
    /**
     * Request body for orderCardFromMax; null until setModel is called.
     */
    private UserInfoExtensionModel model;
    /**
     * Sent as the "id" header on both uploads, and it names the signature file that
     * uploadTermsSignaturePhoto reads back.
     */
    private String userId;
    @Inject
    ConnectionManager connectionManager;
    @Inject
    AnalyticsUtils analyticsUtils;

    /**
     * The uri goes into the static field rather than the empty arguments bundle.
     */
    public static OrderCardTermsConditionFragment newInstance(Uri uri)
    {
        OrderCardTermsConditionFragment orderCardTermsConditionFragment = new OrderCardTermsConditionFragment();
        orderCardTermsConditionFragment.setArguments(new Bundle());
        uriPath = uri;
        return orderCardTermsConditionFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Application app = (Application)getActivity().getApplication();
        // Fills connectionManager and analyticsUtils; this runs in onCreate, so both are set
        // before any click can use them.
        app.getNetComponent().inject(this);
        // Starts recording under the ORDER_CARD_FLOW name only if recording is not already on; the
        // success path stops it under the same name.
        if(!UXCam.isRecording()) {
            ((VelberelActivity) getActivity()).recordUXCAM(true,"ORDER_CARD_FLOW");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.dialog_card_term_and_conditions, container, false);
        mContent = (LinearLayout)rootView.findViewById(R.id.layout);
        // The signature view has no XML attributes and fills the layout container in both
        // directions.
        mSig = new CaptureSignatureView(getContext(), null);
        mContent.addView(mSig, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView = (WebView)rootView.findViewById(R.id.web_view);
        // JavaScript is enabled, and scripts may open windows, for the terms page at TC_URL.
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(TC_URL);
        approveBtn = (Button)rootView.findViewById(R.id.approve_btn);
        approveBtn.setOnClickListener(this);
        cleanBtn = (Button)rootView.findViewById(R.id.clean_btn);
        cleanBtn.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);
        // Resets the flag that the approve button checks, so the next approve needs the pad to set
        // it again.
        mSig.setApprovedSignature(false);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Stretches the dialog window to match the parent in both directions; this is reapplied on
        // every resume.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.clean_btn:
                mSig.ClearCanvas();
                break;
            case R.id.approve_btn:
                // The File returned by saveFile is ignored, and ordering continues even if the
                // save failed; the upload later rebuilds the path itself.
                if (mSig.isApprovedSignature()){
                    saveFile(mSig.getBitmap());
                    makeOrder();
                }else {
                    new CustomAlertDialog.Builder(getActivity()).setMessage(R.string.please_add_signature).
                            setPositiveButton(R.string.ok, null).show();
                }
                break;
        }
    }

    /**
     * Writes the bitmap at JPEG quality 100 to filesDir/<login user id>_signature.jpg, replacing
     * any earlier file, and returns it. Returns null if an IOException occurs. Example: login id
     * "42" gives "42_signature.jpg".
     */
    private File saveFile(Bitmap mBitmap)
    {
        File file = getContext().getFilesDir();
        try
        {
            // The files directory normally exists already; mkdirs only covers the case where it
            // does not.
            if (!file.exists())
                file.mkdirs();
            String userId = Shared.getInstance().getLoginResponse().getUserInfoModel().getId();
            file = new File(file, userId + "_signature.jpg");
            FileOutputStream fos = new FileOutputStream(file);
            // The finally block closes the stream even when compress or flush throws.
            try {
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }
            return file;
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    public UserInfoExtensionModel getModel() {
        return model;
    }

    public void setModel(UserInfoExtensionModel model) {
        this.model = model;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Posts the card order with the current model. On success it picks the next upload from the
     * logged-in user's preferred remittance country. On error it closes the progress dialog and
     * shows the server description, or "General Error" when that is null.
     */
    public void makeOrder() {
        ((VelberelActivity)getActivity()).showProgressDialog();
        connectionManager.orderCardFromMax(model, new HttpListener<MessageResponse>() {
            @Override
            public void onResponse(MessageResponse response, ErrorModel errorResponse) throws JSONException, PackageManager.NameNotFoundException {
                if (errorResponse == null) {
                    int remittanceCountry = Shared.getInstance().getLoginResponse().getUserInfoModel().getPreferredRemittanceCountry();
                    // remittance country 4 skips the second id upload
                    if (remittanceCountry == 4) {
                        uploadTermsSignaturePhoto();
                    } else {
                        uploadSecondIdphoto();
                    }
                } else {
                    ((VelberelActivity)getActivity()).dismissProgressDialog();
                    new CustomAlertDialog.Builder(getActivity()).setMessage(errorResponse.getDescription() == null ? "General Error" : errorResponse.getDescription()).
                            setPositiveButton(R.string.ok, null).show();
                }
            }
        });
    }

    private void uploadSecondIdphoto() {
        // Uploads the image at the static uriPath to the active base URL plus
        // UPLOAD_SECOND_PASSPORT; only a successful upload continues to the signature upload.
        Headers headers = Headers.of("id", userId);
        connectionManager.uploadImage(connectionManager.getActiveBaseUrl() + ConnectionManager.UPLOAD_SECOND_PASSPORT, uriPath, headers, (serverResponse -> {
            if (serverResponse.hasError()) {
                ((VelberelActivity)getActivity()).dismissProgressDialog();
                new CustomAlertDialog.Builder(getActivity()).setMessage(serverResponse.error().getDescription()).
                        setPositiveButton(R.string.ok, null).show();
            } else {
                uploadTermsSignaturePhoto();
            }
        }));
    }

    private void uploadTermsSignaturePhoto() {
        // Rebuilds the path from the userId field, for example "42" gives
        // filesDir/42_signature.jpg. It matches the saved file only when this field equals the
        // login id that saveFile used.
        File file = getContext().getFilesDir();
        File signatureFile = new File(file, this.userId + "_signature.jpg");
        Headers headers = Headers.of("id", this.userId);
        connectionManager.uploadImage(connectionManager.getActiveBaseUrl() + ConnectionManager.UPLOAD_TERMS_SIGNATURE, Uri.fromFile(signatureFile), headers, new Consumer<ServerResponse<Void>>() {
            @Override
            public void consume(ServerResponse<Void> response) {
                if (response.hasError()) {
                    ((VelberelActivity)getActivity()).dismissProgressDialog();
                    new CustomAlertDialog.Builder(getActivity()).setMessage(response.error().getDescription()).
                            setPositiveButton(R.string.ok, null).show();
                    return;
                } else {
                    // Success path: show the confirmation, log CARD_ORDERED, mark the shared card
                    // as CREATED, stop recording, close this dialog and the progress dialog, then
                    // switch the main activity to the deposit tab.
                    new CustomAlertDialog.Builder(getActivity()).setMessage(R.string.card_successfully_order).
                            setPositiveButton(R.string.ok, null).show();
                    analyticsUtils.sendEvent(getContext(), "CARD_ORDERED");
                    // The cast means this dialog must be hosted by MainActivity for the final tab
                    // switch.
                    MainActivity mainActivity = (MainActivity)getActivity();
                    // Creates an empty shared card model when none exists, so the CREATED status
                    // always has somewhere to go; PendingCardFragment reads this status to pick
                    // its message.
                    if (Shared.getInstance().getMaxCardModel() == null)
                    {
                        MaxCardModel maxCardModel = new MaxCardModel();
                        Shared.getInstance().setMaxCardModel(maxCardModel);
                    }
                    Shared.getInstance().getMaxCardModel().setActivationStatus(MaxCardActivationStatusEnum.CREATED);
                    ((VelberelActivity)getActivity()).recordUXCAM(false, "ORDER_CARD_FLOW");
                    dismiss();
                    ((VelberelActivity)getActivity()).dismissProgressDialog();
                    mainActivity.switchToDepositTab();
                }
            }
        });
    }
}
