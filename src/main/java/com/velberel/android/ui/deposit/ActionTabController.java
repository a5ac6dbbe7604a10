/*
 * Fragment for the deposit tab that inflates the tab layout and, each time its view is built,
 * hands a new action list fragment to the hosting activity's replaceFragment.
 */
package com.velberel.android.ui.deposit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velberel.android.R;
import com.velberel.android.ui.BaseFragment;
import com.velberel.android.ui.deposit.fragment.ActionListFragment;

public class ActionTabController extends BaseFragment {
    public ActionTabController() {
    }


    public static ActionTabController newInstance() {
        ActionTabController actionTabController = new ActionTabController();
        return actionTabController;
    }


    /**
     * Two directions of money movement: into the account and out of it.
     */
    public enum ActionType {
        ACTION_DEPOSIT,ACTION_WITHDRAW
    }

    private static final String TAG = "ActionTabController";


    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_deposit_tab, container, false);

        // A new list fragment is created on every view creation, so a recreated tab passes the
        // activity a fresh list instead of reusing the old one.
        ActionListFragment  actionListFragment = ActionListFragment.newInstance();
        getBaseActivity().replaceFragment(actionListFragment);
        return rootView;
    }

}
