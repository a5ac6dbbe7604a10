/*
 * Inflates fragment_register and, while building that view, asks the hosting activity to swap in a
 * registration step chosen by moveToId. The fragment also passes every activity result on to each
 * of its child fragments before its own handling.
 */
package com.velberel.android.ui.login.fragments.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.velberel.android.R;
import com.velberel.android.ui.BaseFragment;
import com.velberel.android.ui.login.LoginActivity;
import com.velberel.baseandroid.models.RegisterRequestModel;
import com.velberel.baseandroid.utils.Shared;

public class RegisterFragment extends BaseFragment {

    /**
     * Stays 0 when the no-argument newInstance is used, which selects the registration chooser.
     */
    private int moveToId;

    public static RegisterFragment newInstance() {
        return new RegisterFragment();
    }
    public static RegisterFragment newInstance(int moveTo) {
        RegisterFragment fragment = new RegisterFragment();
        fragment.moveToId = moveTo;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register, container, false);

        // Any value other than 0 and the two screen constants replaces nothing, and the plain
        // layout stays shown.
        if(moveToId == 0) {
            getBaseActivity().replaceFragment(VelberelRegistrationChooser.newInstance(new RegisterRequestModel()));
        } else if(moveToId == LoginActivity.SCREEN_ADDRESS) {//in case of navigation direct to address page
            getBaseActivity().replaceFragment(RegistrationAddressDataFragment.newInstance(null));
        } else if(moveToId == LoginActivity.SCREEN_ID_PHOTO) {//in case of navigation direct to id upload page
            TakeIdPhotoFragment t = TakeIdPhotoFragment.newInstance();
            Bundle b = new Bundle();
            // Calls getId() directly on the active user, so Shared must already hold one for this
            // path.
            b.putString("com.velberel.android.USER_ID", Shared.getInstance().getActiveUser().getId());
            t.setArguments(b);
            getBaseActivity().replaceFragment(t);
        }
        return view;
    }

    /**
     * Only delegates to the superclass and adds no behaviour.
     */
    public void onStart() {
        super.onStart();
    }

    // Forward results to the child fragments before handling them here
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Null entries in the child list are skipped.
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        // The superclass handling runs after every child has seen the result.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
