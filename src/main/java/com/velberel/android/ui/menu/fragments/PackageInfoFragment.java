package com.velberel.android.ui.menu.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velberel.android.R;
import com.velberel.android.utils.VelberelFragment;
import com.velberel.baseandroid.models.LoginResponseModel;
import com.velberel.baseandroid.models.PackageModel;
import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.Shared;
import com.segment.analytics.Properties;

/**
 * Shows the user's package as the login response gives it: its description and the date it is
 * paid until, or that the user has none. The server offers no call to change it, so it is shown
 * only.
 */
public class PackageInfoFragment extends VelberelFragment {

    // Views :
    private View mPackageInfoContainer;
    private TextView mDescription;
    private TextView mPaidUntil;
    private TextView mNoPackage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_package_info, container, false);
        mPackageInfoContainer = v.findViewById(R.id.ll_package_info);
        mDescription = (TextView) v.findViewById(R.id.tv_package_description);
        mPaidUntil = (TextView) v.findViewById(R.id.tv_package_paid_until);
        mNoPackage = (TextView) v.findViewById(R.id.tv_no_package);

        LoginResponseModel loginResponse = Shared.getInstance().getLoginResponse();
        PackageModel packageInfo = loginResponse != null ? loginResponse.getPackageInfo() : null;

        // Fields are injected in VelberelFragment.onCreate, which runs before this.
        Properties props = AnalyticsUtils.createProps(AnalyticsUtils.HAS_PACKAGE_PROP, packageInfo != null);
        if (packageInfo != null) {
            props.put(AnalyticsUtils.CURRENT_PACKAGE_PROP, packageInfo.getPackageType());
        }
        analyticsUtils.sendEvent(getContext(), "MENU_MY_ACCOUNT_OPENED", props);

        showPackage(packageInfo);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        getActivity().setTitle(R.string.lbl_my_package);
    }

    private void showPackage(PackageModel packageInfo) {
        if (packageInfo == null) {
            mPackageInfoContainer.setVisibility(View.GONE);
            mNoPackage.setVisibility(View.VISIBLE);
            return;
        }
        mDescription.setText(packageInfo.getDescription());
        // The date is shown as the server wrote it; a package without one hides the line.
        if (packageInfo.getPaidUntilDate() != null && !packageInfo.getPaidUntilDate().isEmpty()) {
            mPaidUntil.setText(getString(R.string.package_paid_until, packageInfo.getPaidUntilDate()));
            mPaidUntil.setVisibility(View.VISIBLE);
        } else {
            mPaidUntil.setVisibility(View.GONE);
        }
    }
}
