package com.velberel.android.ui;

import android.app.ProgressDialog;

import androidx.fragment.app.Fragment;

import com.velberel.android.utils.VelberelActivity;

/**
 * Base of the app's screens. The hosting activity is always a VelberelActivity, which pushes these
 * fragments, switches the tab ones and asks them first about a back press.
 */
public class BaseFragment extends Fragment {

    private ProgressDialog progressDialog;

    public VelberelActivity getBaseActivity() {
        return (VelberelActivity) getActivity();
    }

    /**
     * True for a fragment shown as a bottom-navigation tab rather than pushed over one.
     */
    public boolean isTabFragment() {
        return false;
    }

    /**
     * Called by VelberelActivity each time this fragment becomes the shown tab, which can be before
     * its view exists.
     */
    public void onTabSelected() {
    }

    /**
     * Called by VelberelActivity on a back press while this fragment is shown. Returning true
     * consumes the press; false lets the activity go back a screen.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * A progress dialog of this fragment, apart from the activity's one.
     */
    public void showProgressDialog(String title, String message) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        progressDialog = ProgressDialog.show(getActivity(), title, message, true, false);
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    @Override
    public void onDestroyView() {
        // A dialog left open would leak the activity's window.
        dismissProgressDialog();
        super.onDestroyView();
    }
}
