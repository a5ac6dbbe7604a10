/*
 * Shows a dialog that reports a location problem. It has a button whose click is passed to a
 * listener supplied by the host, and a close button. The host should call
 * setChangeLocationServicesClickListener before the button can be pressed; without a listener the
 * button only dismisses the dialog. Both buttons end by dismissing the dialog.
 */
package com.velberel.android.ui.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.velberel.android.R;
import com.velberel.android.ui.controls.CircleImageView2;

public class LocationErrorPopup extends DialogFragment {


    private TextView popupText;
    private Button locationServiceButton;
    private ImageButton mClose;
    private CircleImageView2 titleIcon;

    private static final String FAQ_URL ="https://help.example/FAQ";
    private View.OnClickListener changeLocationServicesClickListener;

    /**
     * Stores the host's callback, which is read only at click time, so it may be set before or
     * after the view is created.
     */
    public void setChangeLocationServicesClickListener(View.OnClickListener changeLocationServicesClickListener){
        this.changeLocationServicesClickListener = changeLocationServicesClickListener;
    }

    /**
     * Passes the click to the host listener when one is set, then always dismisses the dialog, so
     * the callback cannot keep the dialog open.
     */
    View.OnClickListener changeLocationServicesClicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(changeLocationServicesClickListener != null){
                changeLocationServicesClickListener.onClick(view);
            }
            dismiss();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature must be requested before the dialog's content is set, which is why
        // this call comes first.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.location_service_popup, container,false);
        locationServiceButton = view.findViewById(R.id.change_location_services_button);
        titleIcon = view.findViewById(R.id.kyc_popup_avatar);
        popupText = view.findViewById(R.id.kyc_popup_title);
        mClose = view.findViewById(R.id.btn_close);

        locationServiceButton.setOnClickListener(changeLocationServicesClicked);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        return view;
    }
}
