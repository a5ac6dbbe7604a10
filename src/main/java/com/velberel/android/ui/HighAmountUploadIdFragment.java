package com.velberel.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.github.drjacky.imagepicker.ImagePicker;
import com.velberel.android.R;
import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.ui.controls.CustomAlertDialog;
import com.velberel.android.utils.ImageUtils;
import com.velberel.baseandroid.models.HighAmountFormModel;
import com.velberel.baseandroid.utils.PermissionManager;
import com.velberel.baseandroid.utils.Shared;

import javax.inject.Inject;

import okhttp3.Headers;

/**
 * Second step of the high-amount service request: the user picks an image of the ID, which is
 * uploaded before the form is handed on to the signature step.
 */
public class HighAmountUploadIdFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Kept apart from the sign-up passport step's 1236, whose callback the app-wide router keeps.
     */
    private static final int CAPTURE_HIGH_AMOUNT_ID_CODE = 1237;
    private ImageView idImage;
    private Button nextButton;
    /**
     * Null until an image is picked; the next button refuses to go on without one.
     */
    private Uri uri;
    private String userId;
    private HighAmountFormModel highAmountFormModel;
    @Inject
    ConnectionManager connectionManager;

    /**
     * The form is kept in a field, saved with the screen's state for when the system makes it
     * again, and passed on as the same instance.
     */
    public static HighAmountUploadIdFragment newInstance(HighAmountFormModel highAmountFormModel) {
        HighAmountUploadIdFragment fragment = new HighAmountUploadIdFragment();
        fragment.highAmountFormModel = highAmountFormModel;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((com.velberel.android.Application) getActivity().getApplication()).getNetComponent().inject(this);
        if (savedInstanceState != null) {
            highAmountFormModel = (HighAmountFormModel) savedInstanceState.getSerializable("highAmountFormModel");
            uri = savedInstanceState.getParcelable("uri");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("highAmountFormModel", highAmountFormModel);
        outState.putParcelable("uri", uri);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_high_amount_upload_id, container, false);
        // The upload names the user by the "id" header.
        userId = Shared.getInstance().getActiveUser().getId();
        idImage = view.findViewById(R.id.id_image);
        idImage.setOnClickListener(this);
        nextButton = view.findViewById(R.id.next_button);
        nextButton.setOnClickListener(this);
        if (uri != null) {
            showImage();
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.equals(idImage)) {
            takePhoto();
        } else if (v.equals(nextButton)) {
            uploadId();
        }
    }

    private void takePhoto() {
        if (PermissionManager.checkAndRequestPermissions(getActivity())) {
            ImagePicker.Companion.with(getBaseActivity())
                    .galleryMimeTypes(new String[]{"image/jpg", "image/jpeg", "application/pdf"})
                    .start(CAPTURE_HIGH_AMOUNT_ID_CODE);
        }
    }

    /**
     * The picker is started from the activity, which hands its result to the current screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != CAPTURE_HIGH_AMOUNT_ID_CODE || resultCode != Activity.RESULT_OK) {
            return;
        }
        if (data == null || data.getData() == null) {
            new CustomAlertDialog.Builder(getActivity()).setMessage(R.string.image_not_supported).setPositiveButton(R.string.ok, null).show();
            return;
        }
        uri = data.getData();
        showImage();
    }

    private void showImage() {
        Bitmap bitmap = ImageUtils.getRescaledBitmapFromUri(uri);
        if (bitmap != null) {
            idImage.setImageBitmap(bitmap);
        } else {
            // Clearing first forces a reload of a URI the view already shows.
            idImage.setImageURI(null);
            idImage.setImageURI(uri);
        }
        // Nothing could be shown, so the file is taken for a PDF.
        if (idImage.getDrawable() == null) {
            idImage.setImageResource(R.drawable.pdf_icon);
        }
    }

    private void uploadId() {
        if (uri == null) {
            new CustomAlertDialog.Builder(getActivity()).setMessage(R.string.please_select_image).setPositiveButton(R.string.ok, null).show();
            return;
        }
        getBaseActivity().showProgressDialog();
        connectionManager.uploadHighAmountId(uri, Headers.of("id", userId), serverResponse -> {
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
                getBaseActivity().replaceFragment(HighAmountUploadSignatureFragment.newInstance(highAmountFormModel));
            }
        });
    }
}
