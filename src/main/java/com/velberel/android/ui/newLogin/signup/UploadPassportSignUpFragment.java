package com.velberel.android.ui.newLogin.signup;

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
import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.ui.BaseFragment;
import com.velberel.android.ui.controls.CustomAlertDialog;
import com.velberel.android.utils.ImageUtils;
import com.velberel.baseandroid.models.ServerResponse;
import com.velberel.baseandroid.utils.Consumer;
import com.velberel.baseandroid.utils.IntentCallbackRouter;
import com.velberel.baseandroid.utils.PermissionManager;
import com.velberel.baseandroid.utils.Shared;
import com.velberel.baseandroid.utils.UrlPath;

import javax.inject.Inject;

import okhttp3.Headers;

/**
 * Sign-up step after the address: a picture of the passport, uploaded for the logged-in user.
 * NewLoginActivity.settleLogin also opens it for an account that logs in at this step.
 */
public class UploadPassportSignUpFragment extends BaseFragment implements View.OnClickListener {
    private static final int CAPTURE_PASSPORT_PHOTO_CODE = 1236;

    @Inject
    ConnectionManager connectionManager;
    @Inject
    IntentCallbackRouter intentCallbackRouter;

    private ImageView passportContainer;
    private Button takePhotoButton;
    private Button nextButton;
    /**
     * The picked file; null until the picker returns one, and nextButton refuses to send without it.
     */
    private Uri uri = null;

    public static UploadPassportSignUpFragment newInstance() {
        return new UploadPassportSignUpFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((Application) getActivity().getApplication()).getNetComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upload_passport_sign_up, container, false);
        // settleLogin opens this screen with the progress dialog of the log-in still up.
        getBaseActivity().dismissProgressDialog();
        passportContainer = view.findViewById(R.id.passport_container);
        passportContainer.setOnClickListener(this);
        takePhotoButton = view.findViewById(R.id.btn_take_photo);
        takePhotoButton.setOnClickListener(this);
        nextButton = view.findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // NewLoginActivity hands the picker's result to the router, which calls this back.
        intentCallbackRouter.registerCallback(CAPTURE_PASSPORT_PHOTO_CODE, new IntentCallbackRouter.Callback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                if (data == null || data.getData() == null) {
                    new CustomAlertDialog.Builder(getContext()).setMessage(R.string.image_not_supported).setPositiveButton(R.string.ok, null).show();
                    return;
                }
                uri = data.getData();
                Bitmap bitmap = ImageUtils.getRescaledBitmapFromUri(uri);
                if (bitmap == null) {
                    // Cleared first, because ImageView ignores the URI it already shows.
                    passportContainer.setImageURI(null);
                    passportContainer.setImageURI(uri);
                } else {
                    passportContainer.setImageBitmap(bitmap);
                }
                // Nothing could be drawn, so the file is taken for a PDF.
                if (passportContainer.getDrawable() == null)
                    passportContainer.setImageResource(R.drawable.pdf_icon);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.passport_container:
            case R.id.btn_take_photo:
                takePhoto();
                break;
            case R.id.btn_next:
                upload();
                break;
        }
    }

    private void takePhoto() {
        // The picker starts only once the camera and storage permissions are granted.
        if (PermissionManager.checkAndRequestPermissions(getActivity())) {
            ImagePicker.Companion.with(getBaseActivity())
                    .galleryMimeTypes(new String[]{"image/jpg", "image/jpeg", "application/pdf"})
                    .start(CAPTURE_PASSPORT_PHOTO_CODE);
        }
    }

    private void upload() {
        if (uri == null) {
            new CustomAlertDialog.Builder(getActivity()).setMessage(R.string.please_select_image).setPositiveButton(R.string.ok, null).show();
            return;
        }
        getBaseActivity().showProgressDialog();
        // The server files the picture under the user named by the "id" header.
        Headers headers = Headers.of("id", Shared.getInstance().getLoginResponse().getUser().getId());
        connectionManager.uploadImage(connectionManager.getActiveBaseUrl() + UrlPath.UPLOAD_PASSPORT_IMAGE_SIGN_UP, uri, headers, new Consumer<ServerResponse<Void>>() {
            @Override
            public void consume(ServerResponse<Void> response) {
                if (!isAdded()) {
                    return;
                }
                getBaseActivity().dismissProgressDialog();
                if (response.hasError()) {
                    new CustomAlertDialog.Builder(getActivity()).setMessage(response.error().getDescription()).setPositiveButton(R.string.ok, null).show();
                    return;
                }
                getBaseActivity().replaceFragment(TermsAndConditionsSignUpFragment.newInstance());
            }
        });
    }
}
