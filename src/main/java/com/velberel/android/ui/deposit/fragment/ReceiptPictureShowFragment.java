/*
 * Shows the receipt picked for a deposit, lets the user pick another one, and uploads it when
 * confirmed. The receipt model handed to newInstance lives in a field. onSaveInstanceState saves
 * its URI and service point id, and onCreate restores them. initReceiptView draws it when the view
 * is built and again after each new pick. The picker result comes back through the injected
 * IntentCallbackRouter under CAPTURE_RECEIPT_CODE, registered in onStart, which runs after
 * onCreateView has requested injection. A successful upload stores a dated local copy and, if the
 * app is in the foreground, replaces this screen with DepositConfirmFragment.
 */
package com.velberel.android.ui.deposit.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.github.drjacky.imagepicker.ImagePicker;
import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.ui.BaseFragment;
import com.velberel.android.ui.controls.CustomAlertDialog;
import com.velberel.android.utils.ImageUtils;
import com.velberel.baseandroid.models.SendDepositReceipt;
import com.velberel.baseandroid.models.ServerResponse;
import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.Consumer;
import com.velberel.baseandroid.utils.FileManager;
import com.velberel.baseandroid.utils.IntentCallbackRouter;
import com.velberel.baseandroid.utils.RemoteImageView;
import com.velberel.baseandroid.utils.Shared;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;

import javax.inject.Inject;

public class ReceiptPictureShowFragment extends BaseFragment {

    @Inject
    ConnectionManager connectionManager;
    @Inject
    AnalyticsUtils analyticsUtils;
    @Inject
    IntentCallbackRouter intentCallbackRouter;

    private TextView pictureClearTitle;
    private RemoteImageView receiptView;
    private ImageButton yesButton;
    private ImageButton retakeButton;
    /**
     * The receipt on screen. It is set by newInstance or rebuilt in onCreate, and its URI is
     * replaced by each accepted pick. This same object is what uploadImage sends.
     */
    private SendDepositReceipt sendDepositReceipt;
    /**
     * Becomes true once the server accepts the upload. It is never reset.
     */
    private boolean uploadedImageSuccess;
    /**
     * Request code passed to the picker in the retake listener and used as the router key in
     * onStart. The two must stay equal or picks are never delivered here.
     */
    private static final int CAPTURE_RECEIPT_CODE = 6195;

    /**
     * The receipt is kept only in a field, not in fragment arguments, so onSaveInstanceState is
     * the only thing that carries it across re-creation.
     */
    public static ReceiptPictureShowFragment newInstance(SendDepositReceipt depositReceipt) {
        ReceiptPictureShowFragment fragment = new ReceiptPictureShowFragment();
        fragment.sendDepositReceipt = depositReceipt;
        return fragment;
    }

    /**
     * A screen made again by the system gets back the receipt that onSaveInstanceState kept.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the image URI and service point id come back. Anything else the model held starts
        // out as a fresh SendDepositReceipt.
        if (savedInstanceState != null) {
            sendDepositReceipt = new SendDepositReceipt();
            sendDepositReceipt.setImagesUri(savedInstanceState.getParcelable("imagesUri"));
            sendDepositReceipt.setServicePointId(savedInstanceState.getInt("servicePointId"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read in onCreate.
        outState.putParcelable("imagesUri", sendDepositReceipt.getImagesUri());
        outState.putInt("servicePointId", sendDepositReceipt.getServicePointId());
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((Application) getActivity().getApplication()).getNetComponent().inject(this);

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_receipt_picture_show, container, false);
        pictureClearTitle = view.findViewById(R.id.tv_title);
        receiptView = view.findViewById(R.id.receipt_iv);
        yesButton = view.findViewById(R.id.deposit_yes_ib);
        retakeButton = view.findViewById(R.id.deposit_retake_ib);

        // The view fields must be looked up first, because initReceiptView writes to receiptView
        // and pictureClearTitle.
        initReceiptView(sendDepositReceipt.getImagesUri());

        initListeners();

        return view;
    }

    /**
     * A null URI leaves the view untouched. The rescaled bitmap is preferred. If it cannot be
     * made, the URI is set directly, cleared to null first because ImageView skips reloading when
     * it is given the URI it already holds.
     */
    private void initReceiptView(Uri receiptUri) {
        if (receiptUri != null) {
            Bitmap bitmap = ImageUtils.getRescaledBitmapFromUri(receiptUri);
            if (bitmap == null) {
                receiptView.setImageURI(null);
                receiptView.setImageURI(receiptUri);
            } else
                receiptView.setImageBitmap(bitmap);

            // The title is shown by default and hidden only when the placeholder icon replaces the
            // image.
            pictureClearTitle.setVisibility(View.VISIBLE);
            // Nothing could be displayed (e.g. a PDF), show a placeholder icon instead
            if (receiptView.getDrawable() == null
                    && receiptView.getRemoteUrl() == null
                    && receiptView.getImageName() == null) {
                // The placeholder is used only when RemoteImageView has no drawable, no remote URL
                // and no image name, meaning neither path above produced anything.
                receiptView.setImageResource(R.drawable.pdf_icon);
                pictureClearTitle.setVisibility(View.GONE);
            }

        }
    }

    private void initListeners() {
        yesButton.setOnClickListener(uploadReceipt());
        retakeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery is limited to JPEG and PDF. The chosen file returns to the callback
                // registered in onStart.
                ImagePicker.Companion.with(getBaseActivity())
                        .galleryMimeTypes(new String[]{
                                "image/jpg",
                                "image/jpeg",
                                "application/pdf",
                        })
                        .start(CAPTURE_RECEIPT_CODE);
            }
        });

    }

    private View.OnClickListener uploadReceipt() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog opened here is dismissed by the upload callback, but only if
                // the fragment is still added.
                getBaseActivity().showProgressDialog();
                uploadImage();
            }
        };
    }

    private void uploadImage() {
        // The target URL is the active base URL followed by the receipt upload path.
        connectionManager.uploadImage(connectionManager.getActiveBaseUrl() + ConnectionManager.UPLOAD_RECEIPT,
                sendDepositReceipt, new Consumer<ServerResponse<Void>>() {
                    @Override
                    public void consume(ServerResponse<Void> response) {
                        // The response can arrive after the fragment has left its activity.
                        // Returning early stops the code below from using getActivity() or
                        // getBaseActivity() without an activity.
                        if (!isAdded()) {
                            return;
                        }
                        getBaseActivity().dismissProgressDialog();
                        // On an error the server's description is shown and the user stays on this
                        // screen, so Yes can be tapped again.
                        if (response.hasError()) {
                            new CustomAlertDialog.Builder(getActivity())
                                    .setMessage(response.error().getDescription())
                                    .setPositiveButton(R.string.ok, null)
                                    .create()
                                    .show();
                        } else {
                            uploadedImageSuccess = true;
                            // The local copy is written from the same URI that was just uploaded,
                            // before any navigation.
                            saveReceiptImage();
                            // In the background no navigation happens, so the user returns to this
                            // screen.
                            if (((Application) getActivity().getApplication()).isAppInForeground()) {
                                getBaseActivity().replaceFragment
                                        (DepositConfirmFragment.newInstance());
                            }
                        }
                    }
                });
    }

    private void saveReceiptImage() {
        String imageName;
        // The file name is the prefix plus the current date and time in MEDIUM style for the
        // configured locale. Two saves within the same second get the same name.
        DateFormat s = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, getContext().getResources().getConfiguration().locale);
        imageName = "Velberel Receipt - " + s.format(new Date());
        File dir = FileManager.getReceiptFolder();
        ImageUtils.storeImageTo(sendDepositReceipt.getImagesUri(), dir, imageName);
    }

    @Override
    public void onStart() {
        super.onStart();
        intentCallbackRouter.registerCallback(CAPTURE_RECEIPT_CODE, new IntentCallbackRouter.Callback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Cancelled or other result codes are ignored, so the current receipt is kept.
                if (resultCode == Activity.RESULT_OK) {
                    // A result with no intent is reported as an unsupported image, and the receipt
                    // stays unchanged.
                    if (data == null) {
                        new CustomAlertDialog.Builder(getContext())
                                .setMessage(R.string.image_not_supported)
                                .setPositiveButton(R.string.ok, null)
                                .show();
                        return;
                    }
                    // The picked URI is stored on the receipt so the next upload sends it, then
                    // drawn at once.
                    Uri imageUri = Uri.parse(data.getData().toString());
                    sendDepositReceipt.setImagesUri(imageUri);
                    initReceiptView(imageUri);
                }
            }
        });
    }

    /**
     * Builds a per-user name. For example, user id 42 gives "receipt.42.jpg".
     */
    private String getReceiptFileName() {
        return "receipt." + Shared.getInstance().getActiveUser().getId() + ".jpg";
    }
}
