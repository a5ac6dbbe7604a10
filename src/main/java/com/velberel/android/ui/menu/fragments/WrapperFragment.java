/*
 * Holds a fragment given to newInstance and asks the base activity to show it through
 * replaceFragment when this fragment's view is created. Activity results received here are also
 * passed on to each child fragment before normal handling.
 */
package com.velberel.android.ui.menu.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.velberel.android.R;
import com.velberel.android.ui.BaseFragment;

import java.util.List;

public class WrapperFragment extends BaseFragment {

    private Fragment child;

    public static WrapperFragment newInstance(Fragment theFragmentToWrap) {
        WrapperFragment fragment = new WrapperFragment();
        // The wrapped fragment is kept only in a field, not in the arguments. An instance the
        // system recreates through the no-argument constructor therefore has a null child and
        // skips the replace below.
        fragment.child = theFragmentToWrap;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflatedView = inflater.inflate(R.layout.fragment_wrapper, container, false);
        if (child != null) {
            // The cast requires the wrapped fragment to be a BaseFragment, otherwise it throws
            // ClassCastException.
            getBaseActivity().replaceFragment((BaseFragment) child);
        }

        return inflatedView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        List<Fragment> fragmentList = getChildFragmentManager().getFragments();
        // The child fragment list can hold null entries, so those are skipped. Every non-null
        // child gets the result before super handles it.
        for (Fragment f : fragmentList) {
            if (f != null)
                f.onActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
