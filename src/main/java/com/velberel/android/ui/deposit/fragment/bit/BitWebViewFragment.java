/*
 * Hosts the Bit payment page in a WebView and watches its traffic for the submission. newInstance
 * stores the URL both in a field and in the arguments Bundle; onCreateView falls back to the
 * arguments when the field is empty, injects ConnectionManager, enables JavaScript and loads the
 * page. While the fragment is resumed the window resizes for the soft keyboard, and on pause or
 * destroy it returns to pan mode. When the page issues a PUT request, a delayed main-thread task
 * marks a pending Bit request, clears the back stack and shows a pending alert; pressing back
 * instead asks the server to delete the request.
 */
package com.velberel.android.ui.deposit.fragment.bit;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.connection.HttpListener;
import com.velberel.android.ui.BaseFragment;
import com.velberel.android.ui.controls.CustomAlertDialog;
import com.velberel.android.utils.VelberelActivity;
import com.velberel.baseandroid.models.ErrorModel;
import com.velberel.baseandroid.utils.Shared;

import javax.inject.Inject;

import org.json.JSONException;

public class BitWebViewFragment extends BaseFragment {

    private static final String TAG = "BitWebViewFragment";
    private static final String ARG_URL = "url";

    @Inject
    ConnectionManager connectionManager;
    private String url;
    private WebView mWebview;

    public static BitWebViewFragment newInstance(String url) {
        BitWebViewFragment bitWebViewFragment = new BitWebViewFragment();
        bitWebViewFragment.url = url;
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        bitWebViewFragment.setArguments(args);
        return bitWebViewFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((Application)getActivity().getApplication()).getNetComponent().inject(this);
        View view = inflater.inflate(R.layout.fragment_bit_web_view,container,false);
        // After the system recreates the fragment the url field starts null while the arguments
        // Bundle is restored, so the URL is read back from there.
        if (url == null && getArguments() != null) {
            url = getArguments().getString(ARG_URL);
        }

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mWebview = view.findViewById(R.id.wv_web);
        mWebview.setWebViewClient(new MyWebViewClient());
        mWebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.loadUrl(url);
        // This scroll runs before the page has loaded; onPageFinished repeats it once content
        // exists.
        mWebview.scrollTo(0,2000);

        mWebview.getUrl();

        return view;
    }

    @Override
    public void onDestroy() {
        // Pan mode is restored on pause and destroy so other screens do not inherit the resize
        // mode; onResume switches it back.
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
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public boolean onBackPressed() {
        // The delete request is sent without waiting for its answer, and back navigation goes on
        // with whatever the base class returns.
        connectionManager.deleteBitRequest(new HttpListener<Void>() {
            @Override
            public void onResponse(Void result, ErrorModel errorModel) throws JSONException, PackageManager.NameNotFoundException {

            }
        });

        return super.onBackPressed();
    }

    /**
     * Most overrides pass straight to WebViewClient; only page-finished scrolling and request
     * interception add behaviour.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mWebview.scrollTo(0,2000);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // A PUT request means the payment was submitted; show the pending notice shortly after
            if(request.getMethod().toLowerCase().equals("put")){
                // shouldInterceptRequest is called off the main thread, so the UI work is posted
                // to the main looper, here 1500 ms later.
                Handler handler = new Handler(Looper.getMainLooper());
                Activity activity= getActivity();
                handler.postDelayed(() -> {
                    // The flag is set before the attachment check, so it is recorded even if the
                    // fragment has left its activity by then.
                    Shared.getInstance().getLoginResponse().setHasBitPendingRequest(true);
                    if (getActivity() == null) {
                        return;
                    }
                    ((VelberelActivity)getActivity()).clearBackStackAndAttachedFragments();
                    CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(activity)
                            .setMessage(R.string.bit_pending)
                            .setPositiveButton(R.string.ok, null);
                    new CustomAlertDialog(activity, builder).show();
                }, 1500);

            }
            // The PUT is only observed: returning the default response lets the WebView load every
            // request normally.
            return super.shouldInterceptRequest(view, request);
        }
    }
}
