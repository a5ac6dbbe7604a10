/*
 * Shows wire transfer deposit instructions with two radio options. load_btn shows the doar account
 * text and an example button. unload_btn shows bank details built from the login response. A user
 * whose KYC status is 2 can pick a receipt image or PDF, and a valid pick opens
 * ReceiptPictureShowFragment. All state is read from the Shared singleton each time the view is
 * built: the active user, the count of wires in progress, and the list of unavailable deposit
 * methods. The picker result returns through IntentCallbackRouter under CAPTURE_RECEIPT_CODE,
 * registered in onStart.
 */
package com.velberel.android.ui.deposit.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.drjacky.imagepicker.ImagePicker;
import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.android.ui.BaseFragment;
import com.velberel.android.ui.controls.CustomAlertDialog;
import com.velberel.android.utils.UIUtils;
import com.velberel.android.utils.Utils;
import com.velberel.baseandroid.models.AppPropsEnum;
import com.velberel.baseandroid.models.SendDepositReceipt;
import com.velberel.baseandroid.models.ServicePointInfo;
import com.velberel.baseandroid.utils.CaptureImageUtils;
import com.velberel.baseandroid.utils.IntentCallbackRouter;
import com.velberel.baseandroid.utils.PermissionManager;
import com.velberel.baseandroid.utils.Shared;

import javax.inject.Inject;

public class WireTransferActionsFragment extends BaseFragment {

    @Inject
    IntentCallbackRouter intentCallbackRouter;
    private ServicePointInfo servicePointInfo;
    private boolean isKYCApproved;

    /**
     * True leaves the radio group as the layout sets it. False makes onCreateView check
     * unload_btn.
     */
    private boolean isDoar = true;
    /**
     * Router key for this fragment's picker results. It is separate from the code
     * ReceiptPictureShowFragment registers, so each fragment's callback has its own key.
     */
    private static final int CAPTURE_RECEIPT_CODE = 7710;

    /**
     * isKYCApproved is true only for a status equal to 2, read again whenever the view is made,
     * so a re-created screen keeps it.
     */
    public static WireTransferActionsFragment newInstance(ServicePointInfo servicePointInfo, boolean isDoar) {
        WireTransferActionsFragment fragment = new WireTransferActionsFragment();
        fragment.servicePointInfo = servicePointInfo;
        fragment.isKYCApproved = Shared.getInstance().getActiveUser().getKycStatus() == 2;
        fragment.isDoar = isDoar;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((Application) getActivity().getApplication()).getNetComponent().inject(this);
        isKYCApproved = Shared.getInstance().getActiveUser().getKycStatus() == 2;

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_wire_transfer, container, false);

        Button cameraButton = view.findViewById(R.id.ib_camera_button);
        TextView wireInProgressText = view.findViewById(R.id.tv_wire_in_progress);
        TextView processing = view.findViewById(R.id.tv_wire_text);
        View separator = view.findViewById(R.id.tv_wire_sep);
        Button transferExampleBtn = view.findViewById(R.id.show_transfer_example_btn);
        TextView mainTitle = view.findViewById(R.id.main_title);
        TextView info = view.findViewById(R.id.iban_info_text);
        RadioGroup transferButtonWrapper = view.findViewById(R.id.transfer_btn_wrapper);
        TextView doarInfo = view.findViewById(R.id.daor_info_text);

        // Starts with the doar text, which matches the load option before any check change fires.
        info.setText(Html.fromHtml(getResources().getString(R.string.bank_account_info_doar)));

        // A non-zero count is formatted into the notice. For example, 3 fills the placeholder in
        // you_already_have_wire_progress. Zero hides the notice together with its text and
        // separator.
        if (Shared.getInstance().getLoginResponse().getWireInProgressCount() != 0) {
            wireInProgressText.setText(String.format(getResources().getString(R.string.you_already_have_wire_progress),
                    Shared.getInstance().getLoginResponse().getWireInProgressCount()));
            wireInProgressText.setVisibility(View.VISIBLE);
            processing.setVisibility(View.VISIBLE);
            separator.setVisibility(View.VISIBLE);
        } else {
            processing.setVisibility(View.GONE);
            separator.setVisibility(View.GONE);
            wireInProgressText.setVisibility(View.GONE);
        }

        // The listener must be set before the check() calls below. RadioGroup.check fires it when
        // the selection changes, and that is what swaps the texts.
        transferButtonWrapper.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int IBId) {
                // IDs other than the two buttons leave the views as they are.
                switch (IBId) {
                    case R.id.load_btn:
                        transferExampleBtn.setVisibility(View.VISIBLE);
                        info.setText(Html.fromHtml(getResources().getString(R.string.bank_account_info_doar)));
                        doarInfo.setVisibility(View.VISIBLE);
                        break;
                    case R.id.unload_btn:
                        transferExampleBtn.setVisibility(View.GONE);
                        doarInfo.setVisibility(View.GONE);
                        info.setText(Html.fromHtml(getBankDetailsString()));
                        break;
                }
            }
        });

        if (!isDoar) {
            transferButtonWrapper.check(R.id.unload_btn);
        }

        // Without approval the camera button is disabled and never gets a click listener.
        if (!isKYCApproved) {
            UIUtils.disableViews(cameraButton);
        } else {
            cameraButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker starts only when checkAndRequestPermissions returns true.
                    // Otherwise the tap does nothing further, and the user taps again once
                    // permission is granted.
                    if (PermissionManager.checkAndRequestPermissions(getActivity())) {
                        try {
                            ImagePicker.Companion.with(getBaseActivity())
                                    .galleryMimeTypes(new String[]{
                                            "image/jpg",
                                            "image/jpeg",
                                            "application/pdf",
                                    })
                                    .start(CAPTURE_RECEIPT_CODE);
                        } catch (Exception e) {
                            // Any exception thrown while starting the picker is shown as a
                            // problem_preparing_camera alert instead of crashing.
                            AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                                    .setMessage(getActivity().getString(R.string.problem_preparing_camera))
                                    .setPositiveButton(R.string.ok, null)
                                    .show();
                        }
                    }
                }
            });
        }

        transferExampleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("");
                builder.setView(getLayoutInflater().inflate(R.layout.dialog_where_find_my_account, null));
                AlertDialog alertDialog = builder.create();
                // A transparent window background lets the example layout draw its own shape. The
                // image is set after show(), once the dialog's content exists for findViewById.
                alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                alertDialog.show();

                ImageView imageView = alertDialog.findViewById(R.id.image);
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.doar_zahav));
            }
        });

        // Each entry is compared by value with an AppPropsEnum ordinal. If only doar is listed,
        // load is hidden and unload is checked; if only bank is listed, the reverse. If the list
        // holds doar and then bank, both buttons end up hidden and load ends up checked.
        for (Integer unavailableDeposit : Shared.getInstance().getLoginResponse().getAppDetails().getUnavailableWireDepositMethod()) {

            if (unavailableDeposit == AppPropsEnum.doar_deposit.ordinal()) {
                transferExampleBtn.setVisibility(View.GONE);
                doarInfo.setVisibility(View.GONE);
                info.setText(Html.fromHtml(getBankDetailsString()));
                ((RadioButton) view.findViewById(R.id.load_btn)).setVisibility(View.GONE);
                transferButtonWrapper.check(R.id.unload_btn);
            }

            if (unavailableDeposit == AppPropsEnum.bank_deposit.ordinal()) {
                transferExampleBtn.setVisibility(View.VISIBLE);
                info.setText(Html.fromHtml(getResources().getString(R.string.bank_account_info_doar)));
                doarInfo.setVisibility(View.VISIBLE);
                ((RadioButton) view.findViewById(R.id.unload_btn)).setVisibility(View.GONE);
                transferButtonWrapper.check(R.id.load_btn);
            }
        }


        // recordUXCAM is called with the DEPOSIT_WIRE tag only when the activity reports a first
        // wire deposit.
        if (getBaseActivity().isFirstDepositWire()) {
            getBaseActivity().recordUXCAM(true, "DEPOSIT_WIRE");
        }

        return view;
    }

    /**
     * If Utils.isFirstTime reports true for "showScrollHint", or failing that for this class name,
     * the view scrolls toward the bottom after 900 ms and back to the top after 1600 ms. The 10000
     * offset is simply a y far past most content, and ScrollView stops at its end.
     */
    private void showScrollHint(View view) {
        if (Utils.isFirstTime("showScrollHint")) {
            ScrollView scrollView = view.findViewById(R.id.scroll_view_container);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.smoothScrollTo(0, 10000);
                }
            }, 900);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.smoothScrollTo(0, 0);
                }
            }, 1600);
        } else if (Utils.isFirstTime(getClass().getName())) {
            ScrollView scrollView = view.findViewById(R.id.scroll_view_container);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.smoothScrollTo(0, 10000);
                }
            }, 900);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.smoothScrollTo(0, 0);
                }
            }, 1600);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        intentCallbackRouter.registerCallback(CAPTURE_RECEIPT_CODE, (requestCode, resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK) {
                SendDepositReceipt sendDepositReceipt = new SendDepositReceipt();
                // A pick with no resolvable file path is reported as unsupported, and the new
                // receipt is dropped.
                if (CaptureImageUtils.getCapturedFilePath(getActivity(), getReceiptFileName(), data) == null) {
                    new CustomAlertDialog.Builder(getContext())
                            .setMessage(R.string.image_not_supported)
                            .setPositiveButton(R.string.ok, null)
                            .show();
                } else {
                    // The receipt takes the picked URI and this service point's id before the next
                    // screen receives it.
                    sendDepositReceipt.setImagesUri(data.getData());
                    sendDepositReceipt.setServicePointId(servicePointInfo.getId());
                    getBaseActivity().replaceFragment(ReceiptPictureShowFragment.newInstance(sendDepositReceipt));
                    // The in-progress count rises at pick time, not at upload. The notice shows
                    // the higher number the next time this view is built.
                    Shared.getInstance().getLoginResponse().setWireInProgressCount(Shared.getInstance().getLoginResponse().getWireInProgressCount() + 1);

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

    /**
     * The bank, branch and account number are passed in this order, which must match the
     * placeholder order in bank_account_info.
     */
    private String getBankDetailsString() {
        return String.format(getResources().getString(R.string.bank_account_info)
                , Shared.getInstance().getLoginResponse().getAppDetails().getBankAccountBank()
                , Shared.getInstance().getLoginResponse().getAppDetails().getBankAccountBranch(),
                Shared.getInstance().getLoginResponse().getAppDetails().getBankAccountNumber());
    }
}
