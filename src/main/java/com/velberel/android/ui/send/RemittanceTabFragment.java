/*
 * Hosts a receiver screen inside a tab. On a fresh start it builds a ReceiverFragment, tells it
 * which container in this layout to use, and asks the base activity to place it. After recreation
 * it takes back the same instance from the child fragment manager instead of making a new one.
 * Activity results are passed to every child fragment before the default handling runs.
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
import com.velberel.android.ui.send.fragments.ReceiverFragment;
import com.velberel.baseandroid.utils.BundleUtils;

import java.util.List;

public class RemittanceTabFragment extends BaseFragment {
    private static final String TAG = "RemittanceTabFragment";
    private ReceiverFragment receiverFragment;

    public RemittanceTabFragment() {
        // Required empty public constructor
    }

    public static RemittanceTabFragment newInstance() {
        return new RemittanceTabFragment();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Stores the receiver under the "receiver" key so that onCreateView can look it up again
        // when savedInstanceState is non-null.
        getChildFragmentManager().putFragment(outState, "receiver", receiverFragment);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ntn, container, false);

        // A null bundle means a fresh start, so a new receiver is created. Otherwise the saved one
        // is reused, which keeps a second copy from being placed.
        if (savedInstanceState == null) {
            receiverFragment = ReceiverFragment.newInstance();
            // containerId tells the receiver to use the ntn_container view of the layout inflated
            // above.
            receiverFragment.setArguments(new BundleUtils.Builder()
                    .withInt("containerId", R.id.ntn_container)
                    .build());

            getBaseActivity().replaceFragment(receiverFragment);
        } else {
            receiverFragment = (ReceiverFragment) getChildFragmentManager().getFragment(savedInstanceState, "receiver");
        }

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results reach this parent fragment first, so they are handed on to each child here; null
        // entries in the list are skipped.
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
