/*
 * Lets the user replace their passport record. It shows the current passport image, fetched with
 * authorization for the active user, and takes a new image from the camera or the gallery, an
 * expiry date from a date picker and an ID number. All three are then uploaded with the user id as
 * a header. uri holds the chosen image and is kept in the saved state with the camera's file path.
 * update refuses to send until all three values are present.
 */
package com.velberel.android.ui.menu.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.ui.BaseFragment;
import com.velberel.android.ui.controls.CustomAlertDialog;
import com.velberel.android.utils.UIUtils;
import com.velberel.baseandroid.models.ServerResponse;
import com.velberel.baseandroid.utils.Consumer;
import com.velberel.baseandroid.utils.FileManager;
import com.velberel.baseandroid.utils.PermissionManager;
import com.velberel.baseandroid.utils.RemoteImageView;
import com.velberel.baseandroid.utils.Shared;

import java.io.File;
import java.util.Calendar;

import javax.inject.Inject;

import okhttp3.Headers;

public class UpdatePassportFragment extends BaseFragment implements View.OnClickListener {
    private TextView idExpiryDate;
    /**
     * Read once when the fragment is built, so the picker opens on that day rather than on the
     * last date chosen.
     */
    private final Calendar calendar = Calendar.getInstance();
    private EditText idNumber;
    private Button updateBtn;
    private Bitmap photo;
    /**
     * Shows the server's current passport image first, then the image just picked.
     */
    private RemoteImageView firstIdContainer;
    @Inject
    ConnectionManager connectionManager;
    private String userId;
    /**
     * A null value means no image has been chosen yet; update checks it before sending.
     */
    private Uri uri = null;
    /**
     * The camera's target file, kept so that a camera reply carrying no data can still find the
     * photo.
     */
    private String cameraOutputFileString;

    public static UpdatePassportFragment newInstance() {
        return new UpdatePassportFragment();
    }

    /**
     * A screen made again by the system, as after a turn while the camera is open, keeps the photo
     * and the camera's file.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            uri = savedInstanceState.getParcelable("uri");
            cameraOutputFileString = savedInstanceState.getString("cameraOutputFileString");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("uri", uri);
        outState.putString("cameraOutputFileString", cameraOutputFileString);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((Application) getActivity().getApplication()).getNetComponent().inject(this);
        View v = inflater.inflate(R.layout.fregment_update_passport, container, false);
        // Read from the shared active user each time the view is built; it names the image URL,
        // the camera file and the upload header.
        userId = Shared.getInstance().getActiveUser().getId();
        initViews(v);
        return v;
    }

    private void initViews(View v) {
        updateBtn = (Button) v.findViewById(R.id.update_btn);
        updateBtn.setOnClickListener(this);
        idExpiryDate = (TextView) v.findViewById(R.id.id_expiry_date);
        idExpiryDate.setOnClickListener(this);
        idNumber = (EditText) v.findViewById(R.id.id_number);
        firstIdContainer = (RemoteImageView) v.findViewById(R.id.first_id_container);
        firstIdContainer.setOnClickListener(this);
        // The drawable stays in place until the authorized image loads.
        firstIdContainer.setImageFromUrlWithAuth(connectionManager.getPassportImgUrl(userId), R.drawable.passport_wizard);

    }

    /**
     * DatePicker months are zero-based, so one is added. Month and day are then zero-padded into
     * year-month-day; for example, month index 2 and day 7 end in "-03-07".
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            monthOfYear++;
            String month = String.valueOf(monthOfYear).length() == 1 ? "0" + monthOfYear : String.valueOf(monthOfYear);
            String day = String.valueOf(dayOfMonth).length() == 1 ? "0" + dayOfMonth : String.valueOf(dayOfMonth);
            String date = year + "-" + month + "-" + day;
            idExpiryDate.setText(date);
        }

    };

    private void takePhoto() {
        // Nothing opens when the permission check returns false; the user has to tap again.
        if (PermissionManager.checkAndRequestPermissions(getActivity())) {
            Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            pickPhoto.setType("image/*");
            // The action is replaced, so the gallery entry runs as GET_CONTENT with the image
            // type, not as PICK.
            pickPhoto.setAction(Intent.ACTION_GET_CONTENT);
            // Must run before the camera intent is built, because EXTRA_OUTPUT reads the uri it
            // sets.
            initCameraUri();
            final Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            Intent chooserIntent = Intent.createChooser(cameraIntent, getActivity().getResources().getString(R.string.choose_text));
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{pickPhoto});
            // Request code 100 is the only code onActivityResult acts on.
            UpdatePassportFragment.this.startActivityForResult(chooserIntent, 100);
        }
    }

    private void initCameraUri() {
        // An empty VM policy lets a file:// Uri be handed to the camera app.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // The old file for this user is removed first, so each capture writes a fresh userId.jpg
        // at the same path.
        FileManager.deleteFile(FileManager.getExternalFile(userId + ".jpg"));
        File file = FileManager.getExternalFile(userId + ".jpg");
        cameraOutputFileString = file.toString();
        uri = Uri.fromFile(file);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes leave uri as it was.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // A gallery reply carries a content Uri; decodeUri turns it into a file path that uri
            // then points to, while the preview shows the original Uri. A camera reply has no data
            // and falls back to the camera file.
            if (data != null && data.getData() != null) {
                String path = UIUtils.decodeUri(getContext(), data.getData(), cameraOutputFileString, true);
                uri = Uri.fromFile(new File(path));
                firstIdContainer.setImageURI(data.getData());
            } else {
                uri = Uri.fromFile(new File(cameraOutputFileString));
                firstIdContainer.setImageURI(uri);
            }
        } else if (requestCode == 100) {
            // Cancelled: initCameraUri deleted the earlier photo, and nothing wrote the new one.
            uri = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.first_id_container:
                takePhoto();
                break;

            case R.id.id_expiry_date:
                new DatePickerDialog(getActivity(), date, calendar
                        .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.update_btn:
                update();
                break;
        }
    }

    private void update() {
        // All three are required; the alert returns before any request or progress dialog.
        if (uri == null || idExpiryDate.getText().toString().isEmpty() || idNumber.getText().toString().isEmpty()) {
            new CustomAlertDialog.Builder(getActivity()).setMessage(getResources().getString(R.string.all_fields_are_mandatory)).setPositiveButton(R.string.ok, null).show();
            return;
        }
        getBaseActivity().showProgressDialog();
        // The user id travels as the header "id" and not in the form fields.
        Headers headers = Headers.of(
                "id", userId);
        // The endpoint is the active base URL joined with the passport path constant.
        connectionManager.updatePassport(connectionManager.getActiveBaseUrl() + ConnectionManager.UPDATE_PASSPORT,
                uri, headers, idExpiryDate.getText().toString(), idNumber.getText().toString(), new Consumer<ServerResponse<Void>>() {
                    @Override
                    public void consume(ServerResponse<Void> result) {
                        if (!isAdded()) {
                            // The answer came after the screen left its activity.
                            return;
                        }
                        if (result.hasError()) {
                            new CustomAlertDialog.Builder(getActivity()).setMessage(result.error().getDescription()).setPositiveButton(R.string.ok, null).show();
                        } else {
                            new CustomAlertDialog.Builder(getActivity()).setMessage(getResources().getString(R.string.passport_successfully_updated)).setPositiveButton(R.string.ok, null).show();
                            // Only the text fields are cleared; uri and the preview keep the
                            // uploaded image.
                            idExpiryDate.setText("");
                            idNumber.setText("");
                        }
                        // Skipped, like everything else here, when the fragment has already left
                        // its activity.
                        getBaseActivity().dismissProgressDialog();
                    }
                }

        );
    }

}
