/*
 * Shows the code from a deposit intent response, with a link back to edit the deposit and a popup
 * with an example. The response comes from newInstance, or from saved state read in onCreate after
 * the system recreates the fragment. onSaveInstanceState writes it under the same "activeResponse"
 * key. Without a response, the code view keeps whatever text its layout gives it.
 */
package com.velberel.android.ui.deposit.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.android.ui.BaseFragment;
import com.velberel.android.ui.dialogs.ExamplePopup;
import com.velberel.baseandroid.models.IntentResponse;

public class DepositCodeTakePictureFragment extends BaseFragment {


    private TextView editDepositText;
    private TextView showCodeToTellerText;
    private FrameLayout takeBackContainer;
    private LinearLayout takePhotoContainer;
    private LinearLayout codeProviderContainer;
    private TextView seeExampleText;

    private IntentResponse activeResponse;

    /**
     * A null response leaves the field null, and the code view is then not set.
     */
    public static DepositCodeTakePictureFragment newInstance(IntentResponse activeResponse) {
        DepositCodeTakePictureFragment fragment = new DepositCodeTakePictureFragment();
        if (activeResponse != null) {
            fragment.activeResponse = activeResponse;
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key must match the one written in onSaveInstanceState, or a recreated screen loses
        // its code.
        if (savedInstanceState != null) {
            activeResponse = (IntentResponse) savedInstanceState.getSerializable("activeResponse");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup parent, Bundle savedInstanceState) {

        ((Application) getActivity().getApplication()).getNetComponent().
                inject(this);
        View view = inflater.inflate(
                R.layout.fragment_deposit_code_picutre, parent,
                false);

        TextView codeText = (TextView) view.findViewById(R.id.tv_code_view);
        seeExampleText = (TextView) view.findViewById(R.id.see_example_text_view);
        editDepositText = (TextView) view.findViewById(R.id.go_back_text);
        showCodeToTellerText = (TextView) view.findViewById(R.id.take_photo_text);
        editDepositText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back through the activity's back handling, the same path as the system back
                // key.
                getBaseActivity().onBackPressed();
            }
        });
        takePhotoContainer = (LinearLayout) view.findViewById(R.id.take_photo_container);
        codeProviderContainer = (LinearLayout) view.findViewById(R.id.code_provider_container);
        takeBackContainer = (FrameLayout) view.findViewById(R.id.take_back_container);


        if (activeResponse != null)
            codeText.setText(activeResponse.getCode());

        initView();
        // The string resource is parsed as HTML, so markup in it shows as styled text.
        seeExampleText.setText(Html.fromHtml(getString(R.string.see_example)));
        seeExampleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExamplePopup exmlePopup = new ExamplePopup();

                // Shown through the child fragment manager, so the popup belongs to this fragment
                // rather than directly to the activity. No tag is given.
                exmlePopup.show(getChildFragmentManager(), null);
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void initView() {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * Does not call super. The response is kept for a screen made again by the system, which
     * onCreate reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("activeResponse", activeResponse);
    }


}
