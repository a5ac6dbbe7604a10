/*
 * Uses the same tab pattern to host a FacebookLoginFragment in send_container. A fresh start
 * creates the login fragment and hands it to the base activity. A restored start reads it back
 * from the child fragment manager under the "facebook" key. Activity results go to each non-null
 * child before super handles them.
 */
package com.velberel.android.ui.send;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velberel.android.R;
import com.velberel.android.ui.BaseFragment;
import com.velberel.android.ui.neematoneema.fragments.FacebookLoginFragment;
import com.velberel.baseandroid.utils.BundleUtils;

import java.util.List;

public class Velberel2VelberelTabFragment extends BaseFragment {
    private static final String TAG = "RemittanceTabFragment";
    private FacebookLoginFragment facebookLoginFragment;

    public Velberel2VelberelTabFragment() {
        // Required empty public constructor
    }

    public static Velberel2VelberelTabFragment newInstance() {
        return new Velberel2VelberelTabFragment();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The login fragment is written to the bundle only when this fragment has an activity and
        // the login fragment exists and is added, because putFragment needs a fragment that is
        // currently in the manager. In every other case nothing is saved under "facebook", and the
        // lookup in onCreateView then returns null.
        if (getActivity() == null || facebookLoginFragment == null || !facebookLoginFragment.isAdded()) {
        } else {
            getChildFragmentManager().putFragment(outState, "facebook", facebookLoginFragment);
        }
        super.onSaveInstanceState(outState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_send, container, false);


        if (savedInstanceState == null) {
            // This runs only on a fresh start; the argument names the container view the login
            // fragment should use.
            facebookLoginFragment = FacebookLoginFragment.newInstance();
            facebookLoginFragment.setArguments(new BundleUtils.Builder()
                    .withInt("containerId", R.id.send_container)
                    .build());

            getBaseActivity().replaceFragment(facebookLoginFragment);
        } else {
            facebookLoginFragment = (FacebookLoginFragment) getChildFragmentManager().getFragment(savedInstanceState, "facebook");
        }

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Child fragments do not get these results on their own, so each non-null one is called
        // directly.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
