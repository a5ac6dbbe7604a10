/*
 * Collects the ID details needed to order a card: an issue date for users whose israeliUser flag
 * is set, or an expiry date and a second ID image for the others. onCreate injects dependencies
 * and reads userId from the shared login response, and onCreateView sets the flag that initViews
 * uses to hide the unneeded fields. onClick sends taps to a date picker, the image picker or
 * orderCard. The picked image comes back through the callback that onStart registers with the
 * IntentCallbackRouter and is kept in uri. orderCard checks the date and the image, writes the
 * date into the static model and opens the terms dialog with model, uri and userId.
 */
package com.velberel.android.ui.maxCard.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.github.drjacky.imagepicker.ImagePicker;
import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.ui.BaseFragment;
import com.velberel.android.ui.controls.CustomAlertDialog;
import com.velberel.android.ui.dialogs.TermsPopupFragment;
import com.velberel.android.utils.ImageUtils;
import com.velberel.android.utils.UIUtils;
import com.velberel.baseandroid.models.maxCard.UserInfoExtensionModel;
import com.velberel.baseandroid.utils.FileManager;
import com.velberel.baseandroid.utils.IntentCallbackRouter;
import com.velberel.baseandroid.utils.PermissionManager;
import com.velberel.baseandroid.utils.RemoteImageView;
import com.velberel.baseandroid.utils.Shared;
import com.uxcam.UXCam;

import java.io.File;
import java.util.Calendar;

import javax.inject.Inject;

public class OrderCardIdsFragment extends BaseFragment implements View.OnClickListener {
    /**
     * takePhoto starts the picker with this request code and onStart registers its callback under
     * the same one; the two must match for the picked image to reach this fragment.
     */
    private static final int CAPTURE_PASSPORT_PHOTO_CODE = 1234;
    private final static String TAG = "OrderCardPersonalInfoFragment";
    private Button makeOrderBtn;
    private RemoteImageView firstIdContainer, secondIdContainer;
    private EditText secondIdNumber;
    private ImageView rotateFirstBtn, rotateSecondBtn;
    TextView termsConditions;
    private TextView idCreateDate, idExpiryDate, idCreateDateLabel, idExpiryDateLabel, secondIdText, secondIdTitle;
    private RelativeLayout secondIdWrapper;
    private final Calendar myCalendar = Calendar.getInstance();
    @Inject
    ConnectionManager connectionManager;
    @Inject
    IntentCallbackRouter intentCallbackRouter;
    /**
     * Static, so every instance shares it; only newInstance(UserInfoExtensionModel) sets it, and
     * orderCard writes the chosen date into it before passing it to the terms dialog.
     */
    private static UserInfoExtensionModel model;
    /**
     * Set in onCreateView to whether the preferred remittance country equals 4; it decides which
     * date field is shown and whether a second ID image is required.
     */
    private Boolean israeliUser = false;
    /**
     * Stays null until the picker callback gets an OK result with data; orderCard counts null as
     * no image for users without the flag.
     */
    private Uri uri = null;
    private String userId = null;
    private String cameraOutputFileString = null;

    /**
     * Leaves model untouched, so it keeps any value an earlier newInstance(UserInfoExtensionModel)
     * stored.
     */
    public static OrderCardIdsFragment newInstance() {
        OrderCardIdsFragment myFragment = new OrderCardIdsFragment();
        return myFragment;
    }

    public static BaseFragment newInstance(UserInfoExtensionModel _model) {
        OrderCardIdsFragment myFragment = new OrderCardIdsFragment();
        model = _model;
        return myFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((Application) getActivity().getApplication()).getNetComponent().inject(this);
        // Made again after the system ended the app, no one is logged in: MainActivity goes back to
        // the splash screen and this screen is never shown.
        if (Shared.getInstance().getLoginResponse() == null) {
            // Returning here leaves userId null.
            return;
        }
        // userId names the passport image URL in initViews and is passed on to the terms dialog.
        userId = Shared.getInstance().getLoginResponse().getUserInfoModel().getId();
        // A new recording starts only when none is already running.
        if (!UXCam.isRecording()) {
            getBaseActivity().recordUXCAM(true, "ORDER_CARD_FLOW");
        }
    }

    private void initCameraUri() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        FileManager.deleteFile(FileManager.getExternalFile(userId + ".jpg"));
        File imageFile = FileManager.getExternalFile(userId + ".jpg");
        cameraOutputFileString = imageFile.toString();
        uri = Uri.fromFile(imageFile);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_card_second, container, false);
        // The flag is set here, before initViews reads it to choose which fields to hide.
        israeliUser = Shared.getInstance().getLoginResponse().getUserInfoModel().getPreferredRemittanceCountry() == 4;
        initViews(view, israeliUser);
        UIUtils.hideKeyboard(getActivity());
        return view;
    }

    /**
     * Binds the views and makes this fragment their click listener. It then hides fields by the
     * flag: flagged users keep only the issue date, and the others keep the expiry date, the
     * second ID number and the second ID image.
     */
    private void initViews(View view, Boolean israeliUser) {
        makeOrderBtn = (Button) view.findViewById(R.id.make_order_btn);
        makeOrderBtn.setOnClickListener(this);
        rotateFirstBtn = (ImageView) view.findViewById(R.id.rotate_first_btn);
        rotateFirstBtn.setOnClickListener(this);
        rotateFirstBtn.setVisibility(View.GONE);
        rotateSecondBtn = (ImageView) view.findViewById(R.id.rotate_second_btn);
        rotateSecondBtn.setOnClickListener(this);
        rotateSecondBtn.setVisibility(View.GONE);
        idCreateDate = (TextView) view.findViewById(R.id.id_create_date);
        idCreateDateLabel = (TextView) view.findViewById(R.id.id_create_date_lable);
        idCreateDate.setOnClickListener(this);
        idExpiryDate = (TextView) view.findViewById(R.id.id_expiry_date);
        idExpiryDateLabel = (TextView) view.findViewById(R.id.id_expiry_date_label);
        idExpiryDate.setOnClickListener(this);
        secondIdNumber = (EditText) view.findViewById(R.id.second_id_number);
        firstIdContainer = (RemoteImageView) view.findViewById(R.id.first_id_container);
        secondIdContainer = (RemoteImageView) view.findViewById(R.id.second_id_container);
        secondIdContainer.setOnClickListener(this);
        termsConditions = (TextView) view.findViewById(R.id.terms_conditions);
        secondIdWrapper = (RelativeLayout) view.findViewById(R.id.second_id_wrapper);
        secondIdText = (TextView) view.findViewById(R.id.second_id_text);
        secondIdTitle = (TextView) view.findViewById(R.id.second_id_title);

        // The first ID shows the stored passport image for userId, loaded with authentication,
        // with passport_wizard as the placeholder.
        firstIdContainer.setImageFromUrlWithAuth(connectionManager.getPassportImgUrl(userId), R.drawable.passport_wizard);
        if (israeliUser) {
            idExpiryDate.setVisibility(View.GONE);
            idExpiryDateLabel.setVisibility(View.GONE);
            secondIdNumber.setVisibility(View.GONE);
            secondIdWrapper.setVisibility(View.GONE);
            secondIdText.setVisibility(View.GONE);
            secondIdTitle.setVisibility(View.GONE);
        } else {
            idCreateDate.setVisibility(View.GONE);
            idCreateDateLabel.setVisibility(View.GONE);
        }

        // Spaces become non-breaking spaces so each phrase stays on one line; only the plain space
        // joining the two phrases can wrap.
        String firstDescStart = getString(R.string.by_signing_up_you_agree_to_our).replace(' ', '\u00A0');
        String firstDescEnd = getString(R.string.terms_and_conditions).replace(' ', '\u00A0');

        String fullDesc = firstDescStart + " " + firstDescEnd;
        // Both spans cover the last firstDescEnd.length() characters. For example, a 20-character
        // start and a 20-character end give a 41-character text, so the spans run from 21 to 41.
        int end = fullDesc.length();
        SpannableStringBuilder spannableString = new SpannableStringBuilder(fullDesc);

        spannableString.setSpan(new UnderlineSpan(), end - firstDescEnd.length(), end, 0);
        // Tapping the terms phrase opens TermsPopupFragment as a child of this fragment.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                TermsPopupFragment fragment = TermsPopupFragment.newInstance();
                fragment.show(getChildFragmentManager(), null);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.GRAY);
                ds.setUnderlineText(true);
            }
        };
        spannableString.setSpan(clickableSpan, end - firstDescEnd.length(), end, 0);

        termsConditions.setText(spannableString);
        // The ClickableSpan gets taps only when a LinkMovementMethod is set.
        termsConditions.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    public void onClick(View view) {
        // Both date fields open the same picker, seeded from myCalendar and sharing the listener
        // date, which picks the target field by visibility.
        switch (view.getId()) {
            case R.id.id_create_date:
                new DatePickerDialog(getActivity(), date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.id_expiry_date:
                new DatePickerDialog(getActivity(), date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.rotate_first_btn:
                rotateFirstBitmap();
                break;
            case R.id.rotate_second_btn:
                rotateSecondBitmap();
                break;
            case R.id.second_id_container:
                takePhoto();
                break;
            case R.id.make_order_btn:
                orderCard();
                break;
        }
    }

    /**
     * Checks only that the relevant date text is not empty and, for users without the flag, that
     * an image was picked. Both errors can show at once, and the terms dialog opens only when both
     * checks pass.
     */
    private void orderCard() {
        Boolean idDateValid = false;
        Boolean idPhotoValid = false;
        if (israeliUser) {
            if (!idCreateDate.getText().toString().trim().equals("")) {
                idDateValid = true;
                String idCreateDateStr = idCreateDate.getText().toString().trim();
                // The text is in the year-month-day form that the date listener writes, with the
                // month and day padded to two digits.
                model.setIdIssueDate(idCreateDateStr);
            } else {
                idCreateDate.setError("Create date not valid");
                Log.d("ssss", "Create date not valid");
            }
        } else {
            if (!idExpiryDate.getText().toString().trim().equals("")) {
                idDateValid = true;
                String idExpiryDateStr = idExpiryDate.getText().toString().trim();
                model.setIdExpiryDate(idExpiryDateStr);
            } else {
                idExpiryDate.setError("Expiry date not valid");
                Log.d("ssss", "Expiry date not valid");
            }
        }

        // Israeli users don't need to provide a second ID image
        if (uri != null || israeliUser) {
            idPhotoValid = true;
        } else
            new CustomAlertDialog.Builder(getActivity()).setMessage(R.string.please_select_image).setPositiveButton(R.string.ok, null).show();

        // The dialog receives the same static model that the date was just written into.
        if (idDateValid && idPhotoValid) showTermsDialog(model);
    }

    public void rotateFirstBitmap() {
    }

    public void rotateSecondBitmap() {
    }

    /**
     * The picker starts only when checkAndRequestPermissions returns true. The gallery is limited
     * to JPEG images and PDF files.
     */
    private void takePhoto() {
        if (PermissionManager.checkAndRequestPermissions(getActivity())) {
            // The picker runs under the base activity with CAPTURE_PASSPORT_PHOTO_CODE, the code
            // that the onStart callback is registered for.
            ImagePicker.Companion.with(getBaseActivity())
                    .galleryMimeTypes(new String[]{"image/jpg", "image/jpeg", "application/pdf"})
                    .start(CAPTURE_PASSPORT_PHOTO_CODE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Receives the picked second ID image and shows it in the preview
        intentCallbackRouter.registerCallback(CAPTURE_PASSPORT_PHOTO_CODE, new IntentCallbackRouter.Callback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Results other than RESULT_OK, such as a cancel, leave uri and the preview
                // unchanged.
                if (resultCode == Activity.RESULT_OK) {
                    if (data == null) {
                        new CustomAlertDialog.Builder(getContext()).setMessage(R.string.image_not_supported).setPositiveButton(R.string.ok, null).show();
                    } else {
                        // uri is stored before any preview is tried, so even a file that cannot be
                        // displayed counts as a picked image in orderCard.
                        uri = Uri.parse(data.getData().toString());
                        // A rescaled bitmap is preferred. If it is null, the raw URI is shown
                        // instead, and clearing the URI first makes ImageView reload even when the
                        // same URI was set before.
                        Bitmap bitmap = ImageUtils.getRescaledBitmapFromUri(uri);
                        if (bitmap == null) {
                            secondIdContainer.setImageURI(null);
                            secondIdContainer.setImageURI(uri);
                        } else {
                            secondIdContainer.setImageBitmap(bitmap);
                        }

                        // Nothing could be displayed, so the file is treated as a PDF
                        if (secondIdContainer.getDrawable() == null && secondIdContainer.getRemoteUrl() == null
                                && secondIdContainer.getImageName() == null)
                            secondIdContainer.setImageResource(com.velberel.android.R.drawable.pdf_icon);
                    }
                }
            }
        });
    }

    /**
     * DatePicker months start at zero, so the month is increased by one, then the month and day
     * are padded to two digits. For example, year y, monthOfYear 0 and dayOfMonth 7 give y-01-07.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            monthOfYear++;
            String day = String.valueOf(dayOfMonth), month = String.valueOf(monthOfYear);
            if (String.valueOf(monthOfYear).length() == 1) {
                month = "0" + month;
            }
            if (String.valueOf(dayOfMonth).length() == 1) {
                day = "0" + day;
            }
            // initViews hides exactly one of the two date fields, so the visibility check sends
            // the result to the field shown for this user type.
            if (idCreateDate.getVisibility() == View.VISIBLE)
                idCreateDate.setText(year + "-" + month + "-" + day);
            else if (idExpiryDate.getVisibility() == View.VISIBLE)
                idExpiryDate.setText(year + "-" + month + "-" + day);
        }
    };

    /**
     * Shows the terms step as a dialog on the activity's fragment manager and hands it uri, the
     * model and userId; for flagged users, uri can still be null.
     */
    void showTermsDialog(UserInfoExtensionModel model) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        OrderCardTermsConditionFragment termsConditionFragment = OrderCardTermsConditionFragment.newInstance(uri);
        termsConditionFragment.setModel(model);
        termsConditionFragment.setUserId(userId);
        termsConditionFragment.show(fm, "terms");

    }

}
