/*
 * Runs the more tab: onCreateView injects the fields, builds the menu and makes this screen its
 * click listener, and onClick turns each menu id into a screen opened over the tab. The avatar
 * listener starts the camera under AVATAR_IMAGE_CAPTURE_CODE; onStart registers the handler for
 * that code with the IntentCallbackRouter, giving it the ConnectionManager, the active user, the
 * user info and the menu's avatar view. onTabSelected refreshes the menu's user details when the
 * tab is chosen again. onCreateView must run before onStart, since onStart uses both the injected
 * fields and mMenuView.
 */
package com.velberel.android.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.ui.controls.CustomAlertDialog;
import com.velberel.android.ui.menu.MenuView;
import com.velberel.android.ui.menu.fragments.ChangePasswordFragment;
import com.velberel.android.ui.menu.fragments.HelpFragment;
import com.velberel.android.ui.menu.fragments.InviteFragment;
import com.velberel.android.ui.menu.fragments.PackageInfoFragment;
import com.velberel.android.ui.menu.fragments.SettingsFragment;
import com.velberel.android.ui.menu.fragments.TransactionsFragment;
import com.velberel.android.ui.menu.fragments.UpdatePassportFragment;
import com.velberel.android.ui.menu.fragments.VerifyPhoneFragment;
import com.velberel.android.utils.ImageUtils;
import com.velberel.baseandroid.utils.CaptureImageUtils;
import com.velberel.baseandroid.utils.Consumer;
import com.velberel.baseandroid.utils.IntentCallbackRouter;
import com.velberel.baseandroid.utils.Shared;

import javax.inject.Inject;

/**
 * The "more" tab. It shows the MenuView and opens the chosen screen over the tab; log out asks
 * first through MainActivity. Tapping the avatar takes a new profile photo, as in the settings
 * screen.
 */
public class MoreFragment extends BaseFragment implements View.OnClickListener {

    // Attributes :
    @Inject
    ConnectionManager connectionManager;

    @Inject
    IntentCallbackRouter intentCallbackRouter;

    // Views :
    private MenuView mMenuView;

    // Constants :
    // Apart from the settings screen's code, so each screen's result reaches its own avatar view.
    private static final int AVATAR_IMAGE_CAPTURE_CODE = 9916;

    public static MoreFragment newInstance() {
        return new MoreFragment();
    }

    // Lifecycle :
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((Application) getActivity().getApplication()).getNetComponent().inject(this);
        // Injection happens above, in onCreateView rather than onCreate, which still sets both
        // fields before onStart uses them.
        View v = inflater.inflate(R.layout.fragment_more, container, false);
        mMenuView = (MenuView) v.findViewById(R.id.menu_view);
        // onClick below picks the screen by the clicked view's id.
        mMenuView.setOnMenuItemClickListener(this);

        // The captured image comes back under AVATAR_IMAGE_CAPTURE_CODE to the callback registered
        // in onStart.
        mMenuView.setOnAvatarClickListener(CaptureImageUtils.captureToExternalFile(
                getActivity(),
                ImageUtils.getAvatarImageName(Shared.getInstance().getActiveUser()),
                AVATAR_IMAGE_CAPTURE_CODE, CaptureImageUtils.CameraMode.Front));
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered on every onStart, so the handler gets the current activity, context and
        // avatar view. The active user and user info are read at this point, not when the photo
        // comes back.
        intentCallbackRouter.registerCallback(AVATAR_IMAGE_CAPTURE_CODE,
                ImageUtils.avatarImageTakenHandler(
                        getActivity(),
                        connectionManager,
                        Shared.getInstance().getActiveUser(),
                        Shared.getInstance().getUserInfoModel(),
                        getContext(),
                        mMenuView.getAvatar(),
                        new Consumer<Boolean>() {
                            @Override
                            public void consume(Boolean success) {
                                // A failure shows a dialog only while the screen is still added to
                                // its activity; a success shows nothing here.
                                if (!success && isAdded()) {
                                    new CustomAlertDialog.Builder(getContext())
                                            .setMessage(R.string.image_not_supported)
                                            .setPositiveButton(R.string.ok, null)
                                            .show();
                                }
                            }
                        }));
    }

    @Override
    public boolean isTabFragment() {
        return true;
    }

    /**
     * The tab may be selected before its view exists; the view then fills itself when created.
     */
    @Override
    public void onTabSelected() {
        if (mMenuView != null) {
            mMenuView.updateUserDetails();
        }
    }

    @Override
    public void onClick(View view) {
        // An id with no case does nothing.
        switch (view.getId()) {
            case R.id.menu_settings:
                // Some screens are made with new and others through newInstance; each is opened
                // over the tab with replaceFragment.
                getBaseActivity().replaceFragment(new SettingsFragment());
                break;
            case R.id.menu_recent_activity:
                getBaseActivity().replaceFragment(TransactionsFragment.newInstance());
                break;
            case R.id.menu_invite:
                getBaseActivity().replaceFragment(new InviteFragment());
                break;
            case R.id.menu_package:
                getBaseActivity().replaceFragment(new PackageInfoFragment());
                break;
            case R.id.menu_verify_phone:
                getBaseActivity().replaceFragment(new VerifyPhoneFragment());
                break;
            case R.id.menu_update_passport:
                getBaseActivity().replaceFragment(UpdatePassportFragment.newInstance());
                break;
            case R.id.menu_change_password:
                getBaseActivity().replaceFragment(ChangePasswordFragment.newInstance());
                break;
            case R.id.menu_help:
                getBaseActivity().replaceFragment(new HelpFragment());
                break;
            case R.id.menu_logout:
                ((MainActivity) getActivity()).askIfWantToLeave();
                break;
        }
    }
}
