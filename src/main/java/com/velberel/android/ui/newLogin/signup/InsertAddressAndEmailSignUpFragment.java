package com.velberel.android.ui.newLogin.signup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.connection.HttpListener;
import com.velberel.android.ui.BaseFragment;
import com.velberel.android.ui.controls.CustomAlertDialog;
import com.velberel.android.utils.UIUtils;
import com.velberel.baseandroid.models.ErrorModel;
import com.velberel.baseandroid.models.LoginResponseModel;
import com.velberel.baseandroid.models.RegisterAddressModel;
import com.velberel.baseandroid.utils.Shared;
import com.velberel.baseandroid.utils.UtilsBase;

import javax.inject.Inject;

/**
 * Sign-up step after the password: the home address and the email. NewLoginActivity.settleLogin
 * also opens it for an account that logs in at this step.
 */
public class InsertAddressAndEmailSignUpFragment extends BaseFragment {

    @Inject
    ConnectionManager connectionManager;

    private EditText mAddress1, mAddress2, mCity, mZipCode, mEmail;
    private Button nextButton;

    public static InsertAddressAndEmailSignUpFragment newInstance() {
        return new InsertAddressAndEmailSignUpFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((Application) getActivity().getApplication()).getNetComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_insert_address_and_email_sign_up, container, false);
        UIUtils.setCloseKeyboardOnClick(view, getActivity());
        // settleLogin opens this screen with the progress dialog of the log-in or of the password
        // step still up.
        getBaseActivity().dismissProgressDialog();
        mAddress1 = view.findViewById(R.id.address_line_1);
        mAddress2 = view.findViewById(R.id.address_line_2);
        mCity = view.findViewById(R.id.city_et);
        mZipCode = view.findViewById(R.id.zip_code_et);
        mEmail = view.findViewById(R.id.email_et);
        nextButton = view.findViewById(R.id.btn_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        return view;
    }

    private void submit() {
        String address1 = mAddress1.getText().toString().trim();
        String address2 = mAddress2.getText().toString().trim();
        String city = mCity.getText().toString().trim();
        String zipCode = mZipCode.getText().toString().trim();
        String email = mEmail.getText().toString().trim();
        // The second address line is the only optional field.
        if (address1.isEmpty() || city.isEmpty() || zipCode.isEmpty() || email.isEmpty()) {
            showMessage(getString(R.string.all_fields_are_mandatory));
            return;
        }
        // The rule of the legacy address form: city, first line and zip code of 3 characters or
        // more.
        if (address1.length() < 3 || city.length() < 3 || zipCode.length() < 3) {
            showMessage(getString(R.string.register_address_error_message));
            return;
        }
        if (!UtilsBase.isValidEmail(email)) {
            showMessage(getString(R.string.invalid_email));
            return;
        }
        RegisterAddressModel model = new RegisterAddressModel();
        model.setAddress(address1);
        model.setAddress2(address2);
        model.setCity(city);
        model.setZipCode(zipCode);
        // The account's country, which the server took from the phone number's prefix.
        model.setCountryId(Shared.getInstance().getUserInfoModel().getCountryId());
        model.setEmail(email);
        getBaseActivity().showProgressDialog();
        connectionManager.addAddressAndEmailSignUp(model, new HttpListener<LoginResponseModel>() {
            @Override
            public void onResponse(LoginResponseModel response, ErrorModel error) {
                if (!isAdded()) {
                    return;
                }
                getBaseActivity().dismissProgressDialog();
                if (error != null) {
                    // These calls answer with ErrorCodes, whose numbers getLocalizedDescription would
                    // take for other errors, so the server's text is shown.
                    showMessage(error.getDescription());
                    return;
                }
                // The new response carries the next step and the email; the token stays the same.
                Shared.getInstance().setLoginResponse(response);
                getBaseActivity().replaceFragment(UploadPassportSignUpFragment.newInstance());
            }
        });
    }

    private void showMessage(String message) {
        new CustomAlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
