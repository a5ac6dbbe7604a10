/*
 * Shows one transaction's details. When the view is built it fills labelled rows from the passed
 * model. On each start it fetches the full record from the server to fill the fee, amount sent,
 * target amount, codes and a status history. The model survives re-creation through the saved
 * state under the key "model". Both buttons act on either the receipt PDF or, for a "card
 * activation" entry, the card terms; isActivationMode, set in onCreateView, chooses which. Replies
 * that arrive after the fragment is detached are dropped.
 */
package com.velberel.android.ui.menu.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.connection.HttpListener;
import com.velberel.android.ui.BaseFragment;
import com.velberel.android.ui.controls.CircleImageViewNetwork;
import com.velberel.android.ui.controls.CustomAlertDialog;
import com.velberel.android.ui.send.controls.KeyValueControl;
import com.velberel.baseandroid.models.ErrorModel;
import com.velberel.baseandroid.models.FullTransactionInfo;
import com.velberel.baseandroid.models.PdfReceiptRequest;
import com.velberel.baseandroid.models.SingleTransactionModel;
import com.velberel.baseandroid.models.StringWrapper;
import com.velberel.baseandroid.utils.Shared;
import com.velberel.baseandroid.utils.UtilsBase;

import java.text.SimpleDateFormat;

import javax.inject.Inject;

import org.json.JSONException;

public class TransferInfoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set by the injection call at the top of onCreateView and used only for the remote icon, so
     * it is null before the first view is built.
     */
    @Inject
    ImageLoader imageLoader;
    @Inject
    ConnectionManager connectionManager;
    private SingleTransactionModel model;
    /**
     * Kept as fields because the onStart callback fills them after the view is built.
     */
    private KeyValueControl mTargetAmount, mFEE, mSent, mTransferCode, mPickupCode;
    private LinearLayout mStatuses;
    private Button downloadBtn;
    private Button sendMailBtn;
    /**
     * Recomputed on every onCreateView, so a view rebuilt from the back stack never keeps a stale
     * mode; onClick reads it to choose between terms and receipt requests.
     */
    private Boolean isActivationMode = false;


    /**
     * The model is set here, or from the saved state when the system makes the screen again, and
     * is never null-checked before use in onCreateView or onStart, so callers must pass a
     * non-null model.
     */
    public static TransferInfoFragment newInstance(SingleTransactionModel model) {
        TransferInfoFragment fragment = new TransferInfoFragment();
        fragment.model = model;
        return fragment;
    }

    /**
     * A system re-creation builds the fragment through its no-argument constructor, so the field
     * set in newInstance is gone; the model must come back from the bundle here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            model = (SingleTransactionModel) savedInstanceState.getSerializable("model");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("model", model);
        super.onSaveInstanceState(outState);
    }

    /**
     * Injection runs first, before any field is read, so onStart relies on this method having run
     * to find connectionManager set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((Application) getActivity().getApplication()).getNetComponent().inject(this);
        View v = inflater.inflate(R.layout.fragment_transfer_info, container, false);
        CircleImageViewNetwork mIcon = (CircleImageViewNetwork) v.findViewById(R.id.iv_image);
        KeyValueControl mDate = (KeyValueControl) v.findViewById(R.id.tv_date);
        TextView mName = (TextView) v.findViewById(R.id.tv_name);
        TextView mMethod = (TextView) v.findViewById(R.id.tv_method);
        KeyValueControl mSourceAmount = (KeyValueControl) v.findViewById(R.id.kv_source_amount);
        mTargetAmount = (KeyValueControl) v.findViewById(R.id.kv_target_amount);
        KeyValueControl mStatus = (KeyValueControl) v.findViewById(R.id.kv_status);
        KeyValueControl mTransactionId = (KeyValueControl) v.findViewById(R.id.kv_transaction_id);
        mTransferCode = (KeyValueControl) v.findViewById(R.id.kv_transfer_code);
        mFEE = (KeyValueControl) v.findViewById(R.id.kv_fee_taken);
        mSent = (KeyValueControl) v.findViewById(R.id.kv_amount_sent);
        mStatuses = (LinearLayout) v.findViewById(R.id.ll_statuses);
        mPickupCode = v.findViewById(R.id.kv_pickup_code);
        downloadBtn = v.findViewById(R.id.download_btn);
        downloadBtn.setOnClickListener(this);
        sendMailBtn = v.findViewById(R.id.send_mail_btn);
        sendMailBtn.setOnClickListener(this);

        // Both buttons appear only for entries that have a transfer method; null and empty both
        // hide them.
        if (model.getTransferMethod() == null || model.getTransferMethod().isEmpty()) {
            sendMailBtn.setVisibility(View.GONE);
            downloadBtn.setVisibility(View.GONE);
        } else {
            sendMailBtn.setVisibility(View.VISIBLE);
            downloadBtn.setVisibility(View.VISIBLE);
        }

        // The lower-cased comparison matches any casing of the name. It overrides the visibility
        // chosen above, forcing both buttons on and relabelling them for terms. getName must be
        // non-null at this point.
        if (model.getName().toLowerCase().equals("card activation")) {
            sendMailBtn.setVisibility(View.VISIBLE);
            downloadBtn.setVisibility(View.VISIBLE);
            isActivationMode = true;
            sendMailBtn.setText(getResources().getString(R.string.email_terms));
            downloadBtn.setText(getResources().getString(R.string.view_terms));
        } else {
            // Reset explicitly, because the field outlives the view when the fragment is kept and
            // its view rebuilt.
            isActivationMode = false;
        }
        // "Velberel Branch" gets the bundled icon. Otherwise a non-empty image URL is loaded through
        // the injected loader, and with neither the layout's default image stays.
        if (model != null && model.getName() != null) {
            if (model.getName().equals("Velberel Branch")) {
                mIcon.setImageDrawable(getResources().getDrawable(R.drawable.velberel_branch_icon));
            } else if (!UtilsBase.isNullOrEmpty(model.getImage())) {

                mIcon.setImageUrl(model.getImage(), imageLoader);
            }
        }
        // Formatted as day/month/year and 24-hour time, in the device's default time zone.
        mDate.setValue(new SimpleDateFormat("dd/MM/yyyy HH:mm").format(model.getDate()));
        mName.setText(model.getName());
        mMethod.setText(model.getTransferMethod());
        // The symbol is joined into the format pattern, and the amount is shown unsigned with two
        // decimals and grouping. For example, symbol "$" and amount -1234.5 give "$1,234.50" in a
        // locale that groups with commas.
        mSourceAmount.setValue(String.format(model.getCurrency().getCurrency().getSymbol() + "%,.2f", Math.abs(model.getAmountByCurrency())));
        mStatus.setValue(model.getStatus());

        // A transfer method wins over any status. It shows fee, sent, pickup and target, and
        // leaves the transfer code row as the layout has it. Without a method, "TO VELBEREL" keeps
        // only target and source, "FROM VELBEREL" relabels the source as received, and any other
        // status hides everything but the source and fee rows.
        if (model.getTransferMethod() != null && !model.getTransferMethod().equals("")) {
            mFEE.setVisibility(View.VISIBLE);
            mSent.setVisibility(View.VISIBLE);
            mPickupCode.setVisibility(View.VISIBLE);
            mTargetAmount.setVisibility(View.VISIBLE);
        } else if (model.getStatus().equals("TO VELBEREL")) {
            mFEE.setVisibility(View.GONE);
            mSent.setVisibility(View.GONE);
            mPickupCode.setVisibility(View.GONE);
            mTransferCode.setVisibility(View.GONE);
        } else if (model.getStatus().equals("FROM VELBEREL")) {
            mSourceAmount.setKey("Received");
            mTransferCode.setVisibility(View.GONE);
            mSent.setVisibility(View.GONE);
            mPickupCode.setVisibility(View.GONE);

        } else {
            mTransferCode.setVisibility(View.GONE);
            mSent.setVisibility(View.GONE);
            mTargetAmount.setVisibility(View.GONE);
            mPickupCode.setVisibility(View.GONE);
        }
        // These relabellings run after the branch above, whatever it chose. For example, a
        // "DEPOSIT" entry with no method first falls into the last branch and then gets the key
        // "Deposited".
        if (model.getStatus().equals("DEPOSIT")) {
            mSourceAmount.setKey("Deposited");
        }
        if (model.getStatus().equals("WITHDRAW")) {
            mSourceAmount.setKey("Withdrawed");
        }
        if (model.getStatus().equals("Balance Transfer")) {
            mSourceAmount.setKey("Transferred");
        } if (model.getStatus().equals("Balance Transfer")) {
            mSourceAmount.setKey("Transferred");
        }
        // The visible number comes from getNumber, while the server lookups in onStart and onClick
        // use getId.
        mTransactionId.setValue(String.valueOf(model.getNumber()));

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        getActivity().setTitle(R.string.title_transaction);
        getBaseActivity().showProgressDialog();
        connectionManager.getFullTransactionInfo(model.getId(), new HttpListener<FullTransactionInfo>() {
            @Override
            public void onResponse(FullTransactionInfo data, ErrorModel error) {
                if (!isAdded()) {
                    return;
                }
                getBaseActivity().dismissProgressDialog();
                if (error != null) {
                    new CustomAlertDialog.Builder(getActivity()).setMessage(error.getLocalizedDescription(TransferInfoFragment.this.getContext())).setPositiveButton(R.string.ok, null).create().show();
                } else {
                    data.getSourceAmount().getAmount();
                    // "TO VELBEREL" always shows the full absolute amount with a fixed "$" and no fee
                    // deduction, whatever the model's currency.
                    if (model.getStatus().equals("TO VELBEREL")) {
                        mSent.setValue(String.format("$%,.2f", Math.abs(model.getAmountByCurrency())));
                    } else {
                        // A fee of exactly zero shows the free-of-charge text. Any other fee is
                        // shown with the model's currency symbol, not a symbol from the server.
                        if (data.getFee() == 0) {
                            mFEE.setValue(getResources().getString(R.string.free_of_charge));
                        } else {
                            mFEE.setValue(String.format(model.getCurrency().getCurrency().getSymbol() + "%,.2f", data.getFee()));
                        }
                        // Sent is the unsigned amount minus the fee. For example, an amount of
                        // -100.00 with a fee of 2.50 and symbol "$" gives "$97.50".
                        mSent.setValue(String.format(model.getCurrency().getCurrency().getSymbol() + "%,.2f", Math.abs(model.getAmountByCurrency()) - data.getFee()));
                    }
                    // With no target amount from the server, the row keeps whatever the layout or
                    // an earlier fill put there.
                    if (data.getTargetAmount() != null) {
                        FullTransactionInfo.TransferAmount targetAmount = data.getTargetAmount();
                        // The target symbol arrives HTML-escaped and is decoded by Html.fromHtml.
                        // The amount is formatted as a double.
                        mTargetAmount.setValue(Html.fromHtml(data.getTargetAmount().getCurrency().getSymbolEscaped()) + String.format("%,.2f", targetAmount.getAmount().doubleValue()));
                    }
                    if (data.getCode() != null) {
                        mTransferCode.setValue(data.getCode());
                    }
                    // A null pickup code, or one containing "NSZ", hides the row instead of
                    // showing it.
                    if (data.getPickupCode() != null && !data.getPickupCode().contains("NSZ")) {
                        mPickupCode.setValue(data.getPickupCode());
                    } else {
                        mPickupCode.setVisibility(View.GONE);
                    }

                    // Cleared first so that repeated onStart calls replace the history instead of
                    // adding to it.
                    mStatuses.removeAllViews();
                    if (data.getStatuses() != null) {
                        for (FullTransactionInfo.TransferStatus status : data.getStatuses()) {
                            KeyValueControl row = new KeyValueControl(getActivity());
                            // Each row reads, for example, "Money paid: " followed by the date,
                            // for a status "PAID"; the status must be non-null because it is
                            // lower-cased.
                            row.setKey("Money " + status.getStatus().toLowerCase() + ": " + new SimpleDateFormat("dd/MM/yyyy HH:mm").format(status.getDate()));
                            mStatuses.addView(row);
                        }
                    }
                }
            }
        });


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.download_btn:
                if (isActivationMode) {
                    connectionManager.getCardTermsConditionUrl(new HttpListener<StringWrapper>() {
                        @Override
                        public void onResponse(StringWrapper stringWrapper, ErrorModel error) throws JSONException, PackageManager.NameNotFoundException {
                            if (!isAdded()) {
                                // The answer came after the screen was closed.
                                return;
                            }
                            if (error != null) {
                                new CustomAlertDialog.Builder(getActivity()).setMessage(error.getLocalizedDescription(TransferInfoFragment.this.getContext())).setPositiveButton(R.string.ok, null).create().show();
                                return;
                            }
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(stringWrapper.getString()));
                            TransferInfoFragment.this.startActivity(browserIntent);
                        }
                    });
                } else {
                    // Built from the transaction id, an empty email and false; the mail branch
                    // builds the same type with true as its last argument.
                    PdfReceiptRequest pdfReceiptRequest = new PdfReceiptRequest(model.getId(), "", false);
                    connectionManager.handleReceiptRequest(pdfReceiptRequest, new HttpListener<PdfReceiptRequest>() {
                        @Override
                        public void onResponse(PdfReceiptRequest pdfReceiptRequest, ErrorModel error) throws JSONException, PackageManager.NameNotFoundException {
                            if (!isAdded()) {
                                // The answer came after the screen was closed.
                                return;
                            }
                            // A null reply opens nothing; an error is shown in a dialog.
                            if (error != null) {
                                new CustomAlertDialog.Builder(getActivity()).setMessage(error.getLocalizedDescription(TransferInfoFragment.this.getContext())).setPositiveButton(R.string.ok, null).create().show();
                            } else if (pdfReceiptRequest != null) {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(pdfReceiptRequest.getUrl()));
                                TransferInfoFragment.this.startActivity(browserIntent);
                            }
                        }
                    });
                }
                break;
            case R.id.send_mail_btn:
                getFragmentManager().beginTransaction();
                // Shown before either mail request; each mail callback dismisses it after
                // reporting, unless the fragment has left.
                getBaseActivity().showProgressDialog();

                if (isActivationMode) {
                    // Card terms are mailed to the email stored in the shared user info, with an
                    // empty transaction id in the request.
                    String email = Shared.getInstance().getUserInfoModel().getEmail();
                    connectionManager.getCardTermsConditionByMail(new PdfReceiptRequest("", email, true), new HttpListener<Boolean>() {
                        @Override
                        public void onResponse(Boolean result, ErrorModel error) throws JSONException, PackageManager.NameNotFoundException {
                            if (!isAdded()) {
                                // The answer came after the screen was closed.
                                return;
                            }
                            if (error != null) {
                                new CustomAlertDialog.Builder(getActivity()).setMessage(error.getLocalizedDescription(TransferInfoFragment.this.getContext())).setPositiveButton(R.string.ok, null).create().show();
                            } else if (Boolean.TRUE.equals(result)) {
                                Toast.makeText(getActivity(), "Mail successfully sent!", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(getActivity(), "Mail could not be sent.", Toast.LENGTH_LONG).show();
                            }
                            getBaseActivity().dismissProgressDialog();

                        }
                    });
                } else {

                    connectionManager.handleReceiptRequest(new PdfReceiptRequest(model.getId(), "", true), new HttpListener<PdfReceiptRequest>() {
                        @Override
                        public void onResponse(PdfReceiptRequest pdfReceiptRequest, ErrorModel error) throws JSONException, PackageManager.NameNotFoundException {
                            if (!isAdded()) {
                                // The answer came after the screen was closed.
                                return;
                            }
                            if (error != null) {
                                new CustomAlertDialog.Builder(getActivity()).setMessage(error.getLocalizedDescription(TransferInfoFragment.this.getContext())).setPositiveButton(R.string.ok, null).create().show();
                            } else {
                                // The receipt mail reports success on any reply without an error;
                                // the returned request is not inspected.
                                Toast.makeText(getActivity(), "Mail successfully sent!", Toast.LENGTH_LONG).show();
                            }
                            getBaseActivity().dismissProgressDialog();

                        }
                    });
                }
                break;
        }
    }
}
