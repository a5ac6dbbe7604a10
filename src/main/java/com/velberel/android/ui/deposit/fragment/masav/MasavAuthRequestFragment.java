/*
 * Collects the bank, branch and account numbers for an authorization request and hands them to a
 * terms-and-conditions dialog. On view creation the fragment injects its ConnectionManager and
 * builds the form. It then shows a progress dialog and asks the server for the active banks; the
 * reply fills the bank spinner and seeds the selected bank id and number from the first entry.
 * Spinner selection keeps selectedBankId and selectedBankNumber current and fixes the branch to
 * "001" for bank number 9. The next button packs the three values into a BankUserDetailsModel and
 * opens MasavTermsConditionFragment, or shows a mandatory-fields alert instead.
 */
package com.velberel.android.ui.deposit.fragment.masav;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.FragmentManager;

import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.connection.HttpListener;
import com.velberel.android.ui.BaseFragment;
import com.velberel.android.ui.controls.CustomAlertDialog;
import com.velberel.android.utils.UIUtils;
import com.velberel.android.utils.Utils;
import com.velberel.baseandroid.models.BankModel;
import com.velberel.baseandroid.models.BankModelWrapper;
import com.velberel.baseandroid.models.BankUserDetailsModel;
import com.velberel.baseandroid.models.ErrorModel;

import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;

public class MasavAuthRequestFragment extends BaseFragment implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    private Spinner bankNumberSpinner;
    @Inject
    ConnectionManager connectionManager;
    private EditText branchNumber;
    private EditText accountNumber;
    private Button nextBtn;
    private Button whereFindAccountBtn;

    /**
     * Stays -1 until the bank list loads; the next button treats -1 as "no bank chosen" and
     * refuses to continue.
     */
    private int selectedBankId = -1;

    /**
     * Spinner positions are looked up in this list, so it must hold the banks in the same order as
     * the adapter built from the same response.
     */
    private List<BankModel> bankModels;
    private int selectedBankNumber = -1;

    public static MasavAuthRequestFragment newInstance() {
        return new MasavAuthRequestFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ((Application) getActivity().getApplication()).getNetComponent().inject(this);
        View root = inflater.inflate(R.layout.fragment_masav_auth_request, container, false);

        // Must run after the injection above, because initViews calls connectionManager straight
        // away.
        initViews(root);

        return root;
    }

    private void initViews(View root) {
        // The response callback dismisses this dialog whether the request succeeded or failed.
        getBaseActivity().showProgressDialog();

        bankNumberSpinner = root.findViewById(R.id.bank_number_spinner);
        bankNumberSpinner.setOnItemSelectedListener(this);

        branchNumber = root.findViewById(R.id.branch_number_ed);
        accountNumber = root.findViewById(R.id.account_number_ed);

        nextBtn = root.findViewById(R.id.next_btn);
        nextBtn.setOnClickListener(this);

        whereFindAccountBtn = root.findViewById(R.id.where_find_account_btn);
        whereFindAccountBtn.setOnClickListener(this);
        whereFindAccountBtn.setPaintFlags(whereFindAccountBtn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        connectionManager.getActiveBanks(new HttpListener<BankModelWrapper>() {
            @Override
            public void onResponse(BankModelWrapper bankModelWrapper, ErrorModel error) throws JSONException, PackageManager.NameNotFoundException {

                if (error == null) {

                    bankModels = bankModelWrapper.getBankModelList();

                    // Seeds the selection from the first bank so the next button has a bank id
                    // even before any selection event arrives.
                    selectedBankId = bankModels.get(0).getBankId();
                    selectedBankNumber = bankModels.get(0).getBankNumber();

                    ArrayAdapter dataAdapter = new ArrayAdapter(getBaseActivity(), android.R.layout.simple_spinner_dropdown_item, bankModelWrapper.getBankModelList());
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    bankNumberSpinner.setAdapter(dataAdapter);
                    bankNumberSpinner.setSelection(0);
                }

                // On an error the spinner stays empty and selectedBankId keeps -1, so pressing
                // next only shows the mandatory-fields alert.
                getBaseActivity().dismissProgressDialog();
            }
        });

        // Only when Utils.isFirstTime returns true for this class's name is the explanation popup
        // posted, and it runs 1000 ms later through a Handler.
        if (Utils.isFirstTime(this.getClass().getName())) {
            new Handler().postDelayed(() -> UIUtils.showMasavExplanationPopup(getActivity()), 1000);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // The position maps straight into bankModels, which fills the same spinner.
        BankModel selectedBank = bankModels.get(position);

        // Bank number 9 gets the fixed branch "001" with TYPE_NULL, so the keyboard cannot change
        // it. Any other bank clears the branch field and accepts digits. Switching banks therefore
        // always discards a branch typed for the previous bank.
        if (selectedBank.getBankNumber() == 9) {
            branchNumber.setText("001");
            branchNumber.setInputType(InputType.TYPE_NULL);
        } else {
            branchNumber.setText("");
            branchNumber.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }

        // Both selection fields are updated together so the model built on next always pairs the
        // matching bank number and id.
        selectedBankNumber = selectedBank.getBankNumber();
        selectedBankId = selectedBank.getBankId();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.where_find_account_btn:

                // show popup
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("");

                View infoDialog = getLayoutInflater().inflate(R.layout.dialog_where_find_my_account, null);
                builder.setView(infoDialog);

                AlertDialog dialog = builder.create();
                // A transparent window background lets the inflated layout's own shape show as the
                // dialog's visible frame.
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.show();
                break;

            case R.id.next_btn:

                // For bank 9 the branch is always "001" and never empty, so only the account
                // number and a loaded bank list decide this check.
                if (!branchNumber.getText().toString().isEmpty() && !accountNumber.getText().toString().isEmpty() && selectedBankId != -1) {
                    String bankOfficeNumber = branchNumber.getText().toString();
                    String bankAccountNumber = accountNumber.getText().toString();

                    BankUserDetailsModel bankUserDetailsModel = new BankUserDetailsModel();
                    bankUserDetailsModel.setBankNumber(selectedBankNumber);
                    bankUserDetailsModel.setAccountNumber(bankAccountNumber);
                    bankUserDetailsModel.setBranchNumber(bankOfficeNumber);
                    bankUserDetailsModel.setBankId(selectedBankId);

                    // The model is set on the dialog before show, so the terms screen has the bank
                    // details when it opens under the tag "terms".
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    MasavTermsConditionFragment dialogFragment = MasavTermsConditionFragment.newInstance();
                    dialogFragment.setModel(bankUserDetailsModel);
                    dialogFragment.show(fm, "terms");
                } else {
                    new CustomAlertDialog.Builder(getActivity())
                            .setMessage(R.string.all_fields_are_mandatory)
                            .setPositiveButton(R.string.ok, null)
                            .create().show();
                }
                break;
        }
    }
}
