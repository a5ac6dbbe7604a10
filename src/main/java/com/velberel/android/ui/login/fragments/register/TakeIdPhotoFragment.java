/*
 * Lets the user pick or shoot an image of an ID, previews it, uploads it and then moves on.
 * Injection happens in onCreate, and onCreateView wires the three clickable views to onClick.
 * onStart registers a result callback under the request code that takePhoto passes to the picker,
 * so a picked image comes back through the router and is stored in uri. uploadPhoto reads uri,
 * finds the user id from the arguments or the active user, and hands both to ConnectionManager.
 * The server's answer then decides, through continueAfterUpload, between the terms screen and a
 * fresh log-in task.
 */
package com.velberel.android.ui.login.fragments.register;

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
import com.velberel.android.ui.newLogin.NewLoginActivity;
import com.velberel.android.utils.ImageUtils;
import com.velberel.baseandroid.models.ServerResponse;
import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.Consumer;
import com.velberel.baseandroid.utils.IntentCallbackRouter;
import com.velberel.baseandroid.utils.PermissionManager;
import com.velberel.baseandroid.utils.Shared;

import javax.inject.Inject;

/**
 * Registration step: a photo of the user's ID document, taken or picked, uploaded for the user
 * named in the argument com.velberel.android.USER_ID. A logged-in user goes on to the terms; one
 * who came from the notification goes to the log-in.
 */
public class TakeIdPhotoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The router callback is registered under the same code the picker is started with, so the two
     * uses must stay equal.
     */
    private static final int CAPTURE_ID_PHOTO_CODE = 4321;
    /**
     * Argument key read in uploadPhoto; newInstance sets no arguments, so without them the active
     * user's id is used.
     */
    private static final String USER_ID = "com.velberel.android.USER_ID";

    @Inject
    ConnectionManager connectionManager;

    @Inject
    AnalyticsUtils analyticsUtils;

    @Inject
    IntentCallbackRouter intentCallbackRouter;

    private ImageView idPhoto;
    private Button takePhotoButton;
    private Button uploadButton;
    /**
     * Null until a picture is picked; the upload refuses to start without it.
     */
    private Uri uri;

    public static TakeIdPhotoFragment newInstance() {
        return new TakeIdPhotoFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The injected fields are filled just below, so the router and connection manager are
        // ready before onStart registers the callback or a click uploads.
        super.onCreate(savedInstanceState);
        ((Application) getActivity().getApplication()).getNetComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are kept in fields because onClick compares against them and the result
        // callback draws into idPhoto.
        View view = inflater.inflate(R.layout.fragment_take_id_photo, container, false);
        idPhoto = view.findViewById(R.id.iv_id_photo);
        takePhotoButton = view.findViewById(R.id.btn_take_photo);
        uploadButton = view.findViewById(R.id.btn_upload_photo);
        // Tapping the preview image starts the picker just as the take-photo button does.
        idPhoto.setOnClickListener(this);
        takePhotoButton.setOnClickListener(this);
        uploadButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The picker is started by the activity, so its result comes back through the router.
        intentCallbackRouter.registerCallback(CAPTURE_ID_PHOTO_CODE, new IntentCallbackRouter.Callback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // A cancelled picker leaves uri and any earlier preview as they were. A result
                // arriving while the fragment is not added is dropped, since getActivity() can be
                // null then.
                if (resultCode != Activity.RESULT_OK || !isAdded()) {
                    return;
                }
                // A result without an image URI only shows a warning; uri keeps its earlier value,
                // so a previous pick can still be uploaded.
                if (data == null || data.getData() == null) {
                    new CustomAlertDialog.Builder(getActivity()).setMessage(R.string.image_not_supported).setPositiveButton(R.string.ok, null).show();
                    return;
                }
                // uri is stored before the preview is drawn, so the upload uses the picked file
                // even when no rescaled bitmap can be made.
                uri = data.getData();
                Bitmap bitmap = ImageUtils.getRescaledBitmapFromUri(uri);
                // If rescaling yields no bitmap, the view loads the image from the URI itself.
                if (bitmap == null) {
                    // ImageView ignores setImageURI with the URI it already shows.
                    idPhoto.setImageURI(null);
                    idPhoto.setImageURI(uri);
                } else {
                    idPhoto.setImageBitmap(bitmap);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Views are matched against the kept fields; a click on any other view does nothing.
        if (view.equals(takePhotoButton) || view.equals(idPhoto)) {
            takePhoto();
        } else if (view.equals(uploadButton)) {
            uploadPhoto();
        }
    }

    /**
     * The picker starts only when camera and storage are granted; otherwise they are asked for and
     * the user taps again.
     */
    private void takePhoto() {
        if (PermissionManager.checkAndRequestPermissions(getActivity())) {
            // The gallery offers only these three MIME types; the chosen image's URI comes back as
            // the result intent's data.
            ImagePicker.Companion.with(getBaseActivity())
                    .galleryMimeTypes(new String[]{"image/jpg", "image/jpeg", "image/png"})
                    .start(CAPTURE_ID_PHOTO_CODE);
        }
    }

    private void uploadPhoto() {
        if (uri == null) {
            new CustomAlertDialog.Builder(getActivity()).setMessage(R.string.please_select_image).setPositiveButton(R.string.ok, null).show();
            return;
        }
        // An explicit argument wins. For example, arguments holding USER_ID "42" send "42" even
        // when a user is logged in. With neither an argument nor an active user, userId stays null
        // and is passed on as null.
        String userId = getArguments() != null ? getArguments().getString(USER_ID) : null;
        if (userId == null && Shared.getInstance().getActiveUser() != null) {
            userId = Shared.getInstance().getActiveUser().getId();
        }
        // Shown before the request; the answer below dismisses it.
        getBaseActivity().showProgressDialog();
        connectionManager.uploadIdPhoto(uri, userId, new Consumer<ServerResponse<Void>>() {
            @Override
            public void consume(ServerResponse<Void> result) {
                // An answer that arrives after the fragment was removed is ignored, because
                // getBaseActivity and getContext need an attached fragment.
                if (!isAdded()) {
                    return;
                }
                getBaseActivity().dismissProgressDialog();
                // On error the user stays on this screen with the same uri, so tapping upload
                // again sends it again.
                if (result.hasError()) {
                    new CustomAlertDialog.Builder(getActivity()).setMessage(result.error().getLocalizedDescription(getContext())).setPositiveButton(R.string.ok, null).show();
                    return;
                }
                continueAfterUpload();
            }
        });
    }

    /**
     * With a session (registration or log-in) the terms come next. From the notification there is
     * none, so after a word of thanks the user is taken to the log-in.
     */
    private void continueAfterUpload() {
        // The presence of a stored login response picks the branch; which user id was uploaded
        // plays no part.
        if (Shared.getInstance().getLoginResponse() != null) {
            getBaseActivity().replaceFragment(TermsAndConditionsFragment.newInstance());
            return;
        }
        new CustomAlertDialog.Builder(getActivity()).setMessage(R.string.id_photo_uploaded)
                .setPositiveButton(R.string.ok, new CustomAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(CustomAlertDialog dialog, View which) {
                        Intent intent = new Intent(getActivity(), NewLoginActivity.class);
                        // NEW_TASK with CLEAR_TASK drops every activity in the task, so Back
                        // cannot return here; finish closes the current activity as well.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        getActivity().finish();
                    }
                }).show();
    }

    @Override
    public boolean onBackPressed() {
        // Only records an analytics event; the result is false in every case.
        analyticsUtils.sendEvent(getContext(), "TAKE_IMAGE_BACK_PRESSED");
        return false;
    }
}
