/*
 * Runs a card deposit through a 3D Secure page in a WebView. newInstance stores the redirect URL
 * and card details, onCreateView loads that URL, and the inner client fills the card fields
 * whenever a page on the same host finishes loading. When a later navigation's URL carries a
 * status query parameter, the client reports the outcome through ConnectionManager, either
 * approving or canceling the pending clearing transaction. On approval the returned balances go
 * into Shared, the main activity refreshes its balance, the back stack is cleared and a success
 * dialog is shown. The soft input mode is resize while the fragment is resumed and pan after it
 * pauses or is destroyed.
 */
package com.velberel.android.ui.deposit.fragment.cardDeposit;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.connection.HttpListener;
import com.velberel.android.ui.BaseFragment;
import com.velberel.android.ui.MainActivity;
import com.velberel.android.ui.controls.CustomAlertDialog;
import com.velberel.android.ui.dialogs.SuccessDepositFragment;
import com.velberel.android.utils.VelberelActivity;
import com.velberel.baseandroid.models.BalanceModel;
import com.velberel.baseandroid.models.BalancesWrapper;
import com.velberel.baseandroid.models.ClearingCreditTransactionStatus;
import com.velberel.baseandroid.models.ConsumePendingClearingCardRequest;
import com.velberel.baseandroid.models.ErrorModel;
import com.velberel.baseandroid.utils.Shared;

import java.util.ArrayList;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class CardDeposit3DWebViewFragment extends BaseFragment {

    private WebView mWebview;

    private static final String TAG = "BitWebViewFragment";

    /**
     * Loaded in onCreateView; its host is also the only host whose pages get card fields filled in
     * onPageFinished.
     */
    private String url ;

    /**
     * Set only through newInstance; the card number and CVV are written into the page and the
     * amount is passed to the success dialog.
     */
    private String cardNumber ;
    private String cvv ;
    private String amount ;


    /**
     * Assigns the fields directly on the new instance, and loadUrl in onCreateView relies on url
     * having been set here.
     */
    public static CardDeposit3DWebViewFragment newInstance(String redirectUrl, String cardNumber, String cvv , String amount) {

        CardDeposit3DWebViewFragment fragment = new CardDeposit3DWebViewFragment();
        fragment.url = redirectUrl;

        fragment.cardNumber = cardNumber;
        fragment.cvv = cvv;
        fragment.amount = amount;
        return fragment;
    }

    /**
     * Filled by the injection call at the start of onCreateView, before the WebView can send any
     * request through it.
     */
    @Inject
    ConnectionManager connectionManager;

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        ((Application) getActivity().getApplication()).getNetComponent().inject(this);
        // Inflation comes after injection, so connectionManager is set before the WebView starts
        // its first navigation.
        View view = inflater.inflate(R.layout.fragment_card_deposit_3d_web_view, container, false);


        // Resize mode lets the page shrink above the keyboard so the form fields stay reachable;
        // onPause and onDestroy put it back to pan.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        mWebview = view.findViewById(R.id.wv_web);

        // The client is set before loadUrl so the very first load already goes through its
        // callbacks.
        mWebview.setWebViewClient(new MyWebViewClient());

        WebSettings webSettings = mWebview.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // JavaScript must be enabled for the evaluateJavascript calls in onPageFinished to run.
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.loadUrl(url);
        mWebview.getUrl();

        return view;
    }




    @Override
    public void onDestroy() {
        // Restores pan mode as the fragment goes away, matching onPause.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies resize mode on return, since onPause switched it to pan.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Drives the deposit from navigation events: card fields are filled when a page finishes, and
     * the transaction result is read from each URL as it starts loading.
     */
    private class MyWebViewClient extends WebViewClient {


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            return super.shouldOverrideUrlLoading(view, request);
        }

        // Pre-fills the card fields of the loaded 3D Secure page
        @Override
        public void onPageFinished(WebView view, String url) {
            // Only hosts are compared: if the redirect URL's host is H, a finished page on H
            // passes, while a page on any other host, or a URL with no host, returns without
            // touching the page.
            String expectedHost = Uri.parse(CardDeposit3DWebViewFragment.this.url).getHost();
            if (url == null || expectedHost == null || !expectedHost.equals(Uri.parse(url).getHost())) {
                return;
            }
            // JSONObject.quote turns each value into a quoted JavaScript string literal with
            // quotes and backslashes escaped, so the value cannot end the literal early.
            view.evaluateJavascript("(function(){document.getElementById('cardNumber').value = "
                    + JSONObject.quote(cardNumber)
                    + ";})()", null);

            view.evaluateJavascript("(function(){document.getElementById('cvv').value = "
                    + JSONObject.quote(cvv)
                    + ";})()", null);

            // The CVV is also written into the cvvLabel element's HTML content, not only into an
            // input value.
            view.evaluateJavascript("(function(){document.getElementById('cvvLabel').innerHTML = "
                    + JSONObject.quote(cvv)
                    + ";})()", null);
        }

        // The clearing result arrives as query parameters of the redirect URL
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Every navigation start is checked, including the initial redirect URL; only a status
            // of exactly success or error sends a request, and any other or missing value lets the
            // page load on.
            Uri myUri = Uri.parse(url);

            String status = myUri.getQueryParameter("status");

            if (status != null && status.equals("success")) {
                // Hiding the WebView keeps the result page out of sight while the server call runs
                // behind the progress dialog.
                mWebview.setVisibility(View.INVISIBLE);

                ConsumePendingClearingCardRequest request = new ConsumePendingClearingCardRequest();


                String uniqueID = myUri.getQueryParameter("uniqueID");
                String cardToken = myUri.getQueryParameter("cardToken");
                String cardExp = myUri.getQueryParameter("cardExp");
                String transaction = myUri.getQueryParameter("txId");

                request.setPendingTransactionExternalId(transaction);
                // A missing uniqueID becomes 0; a present but non-numeric one makes
                // Integer.valueOf throw NumberFormatException inside this callback.
                request.setPendingTransactionId(Integer.valueOf(uniqueID != null ? uniqueID : "0" )) ;
                request.setCardExternalId(cardToken);
                request.setCardExpiryDate(cardExp);
                // The status is sent as the enum's ordinal, so reordering the constants of
                // ClearingCreditTransactionStatus changes the number the server receives.
                request.setTransactionStatus(ClearingCreditTransactionStatus.Approved.ordinal() );




                getBaseActivity().showProgressDialog();
                connectionManager.clearingCreditRequestConsume(request, new HttpListener<BalancesWrapper>() {
                    @Override
                    public void onResponse(BalancesWrapper wrapper, final ErrorModel error) throws JSONException, PackageManager.NameNotFoundException {
                        // Dismissed first so the error alert or the success flow appears without
                        // the progress dialog on top.
                        getBaseActivity().dismissProgressDialog();
                        if (error != null) {
                            new CustomAlertDialog.Builder(getActivity()).setMessage(error.getDescription()).setPositiveButton(R.string.ok, null).show();
                            return;
                        }
                        // Copies the balances into a new list for Shared; a second copy is made
                        // below for the success dialog.
                        ArrayList<BalanceModel> balanceModelArrayList = new ArrayList<>(wrapper.getBalances());

                        Shared.getInstance().setBalances(balanceModelArrayList);


                        MainActivity activity = (MainActivity) CardDeposit3DWebViewFragment.this.getActivity();

                        // The host activity must be a MainActivity, and below a VelberelActivity,
                        // or these casts throw ClassCastException.
                        activity.updateBalance();

                        ((VelberelActivity) getActivity()).clearBackStackAndAttachedFragments();



                        getBaseActivity().dismissProgressDialog();

                        SuccessDepositFragment fragment = SuccessDepositFragment.newInstance(amount,
                                new ArrayList<>(wrapper.getBalances()), getResources().getString(R.string.ils_symbol));

                        // commitAllowingStateLoss lets the dialog be added even if the activity
                        // saved its state while the request was in flight.
                        getBaseActivity().getSupportFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();


                    }
                });
            } else if (status != null && status.equals("error")) {
                mWebview.setVisibility(View.INVISIBLE);

                String transaction = myUri.getQueryParameter("txId");

                ConsumePendingClearingCardRequest request = new ConsumePendingClearingCardRequest();

                request.setPendingTransactionExternalId(transaction);
                // Only the external transaction id and a canceled status are sent; card token,
                // expiry and pending id stay unset on this path.
                request.setTransactionStatus(ClearingCreditTransactionStatus.Canceled.ordinal() );


                getBaseActivity().showProgressDialog();
                connectionManager.clearingCreditRequestConsume(request, new HttpListener<BalancesWrapper>() {
                    @Override
                    public void onResponse(BalancesWrapper wrapper, final ErrorModel error) throws JSONException, PackageManager.NameNotFoundException {
                        // The back stack is cleared before the error check, so the user leaves the
                        // deposit flow whether or not the cancel request succeeds; on error an
                        // alert is then shown.
                        getBaseActivity().dismissProgressDialog();
                        ((VelberelActivity) getActivity()).clearBackStackAndAttachedFragments();

                        getBaseActivity().dismissProgressDialog();
                        if (error != null) {
                            new CustomAlertDialog.Builder(getActivity()).setMessage(error.getDescription()).setPositiveButton(R.string.ok, null).show();
                            return;
                        }
                    }
                });

            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {

        }
    }


    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

}
