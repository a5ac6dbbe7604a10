package com.velberel.android.utils;

import android.app.ProgressDialog;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.uxcam.UXCam;
import com.velberel.android.R;
import com.velberel.android.analytics.BranchIOService;
import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.connection.WebSocketConnector;
import com.velberel.android.ui.BaseFragment;
import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.AppConfig;
import com.velberel.baseandroid.utils.Constants;
import com.velberel.baseandroid.utils.DatabaseManager;
import com.velberel.baseandroid.utils.MonitoringUtils;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Base of the app's activities. It shows its fragments in R.id.container: tab fragments are added
 * by the subclass and switched with hide/show, every other screen is pushed over the shown one
 * on the back stack. The first screen pushed while nothing is shown becomes the root, which a
 * back press does not remove (the activity finishes instead).
 * The fields are filled by the subclass's own inject call.
 */
public class VelberelActivity extends AppCompatActivity {

    private static final int MAX_CARD_ACTIVATION_ATTEMPTS = 3;

    @Inject
    protected AnalyticsUtils analyticsUtils;
    @Inject
    protected ConnectionManager connectionManager;
    @Inject
    protected AppConfig appConfig;
    @Inject
    protected WebSocketConnector webSocketConnector;
    @Inject
    protected DatabaseManager databaseManager;
    @Inject
    protected BranchIOService branchIOService;
    @Inject
    protected MonitoringUtils monitoringUtils;

    private ProgressDialog progressDialog;

    // Pushed screens, oldest first; kept in step with the back stack entries this class adds.
    private final ArrayList<BaseFragment> pushedFragments = new ArrayList<>();
    private BaseFragment rootFragment;
    private BaseFragment currentFragmentTab;
    private int activationCardCount;

    /**
     * Pushes a screen: slides in from the right, fades back on return.
     */
    public void replaceFragment(BaseFragment fragment) {
        replaceFragment(fragment, R.anim.in_from_right, R.anim.anim_alpha, R.anim.anim_alpha2, R.anim.anim_alpha);
    }

    /**
     * Pushes a screen that rises from the bottom and leaves downwards.
     */
    public void replaceFragmentTopAnim(BaseFragment fragment) {
        replaceFragment(fragment, R.anim.slide_in_top, R.anim.anim_alpha, R.anim.anim_alpha2, R.anim.slide_out_bottom);
    }

    /**
     * Pushes a screen over the shown one with the given animations; -1 means none.
     */
    public void replaceFragment(BaseFragment fragment, int enter, int exit, int popEnter, int popExit) {
        BaseFragment shown = getShownFragment();
        String tag = fragment.getClass().getSimpleName();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(animOrNone(enter), animOrNone(exit), animOrNone(popEnter), animOrNone(popExit));
        if (shown == null) {
            // Nothing on screen yet: this is the activity's first screen, kept off the back stack.
            rootFragment = fragment;
            transaction.add(R.id.container, fragment, tag).commitAllowingStateLoss();
            return;
        }
        transaction.hide(shown)
                .add(R.id.container, fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
        pushedFragments.add(fragment);
    }

    /**
     * Shows the given tab fragment (already added by the subclass) in place of the current tab,
     * dropping the screens pushed over the current one.
     */
    public void replaceFragmentTab(BaseFragment fragment) {
        popAllPushed();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragmentTab != null && currentFragmentTab != fragment) {
            transaction.hide(currentFragmentTab);
        }
        transaction.show(fragment).commitAllowingStateLoss();
        currentFragmentTab = fragment;
        fragment.onTabSelected();
    }

    /**
     * Records the tab the subclass shows at start.
     */
    public void setCurrentFragmentTab(BaseFragment fragment) {
        currentFragmentTab = fragment;
    }

    public BaseFragment getCurrentFragmentTab() {
        return currentFragmentTab;
    }

    /**
     * The top pushed screen; with none, the root screen (null in an activity of tabs).
     */
    public BaseFragment getCurrentFragment() {
        if (!pushedFragments.isEmpty()) {
            return pushedFragments.get(pushedFragments.size() - 1);
        }
        return rootFragment;
    }

    /**
     * Closes every pushed screen and tells the tab it is shown again.
     */
    public void backToCurrentTab() {
        popAllPushed();
        if (currentFragmentTab != null) {
            currentFragmentTab.onTabSelected();
        }
    }

    /**
     * Closes every pushed screen and every dialog fragment still attached to the activity,
     * leaving only the tabs (or the root screen); the tab is told it is shown again.
     */
    public void clearBackStackAndAttachedFragments() {
        backToCurrentTab();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                ((DialogFragment) fragment).dismissAllowingStateLoss();
            }
        }
    }

    /**
     * The back stack can't change once the state is saved: the screens then stay.
     */
    private void popAllPushed() {
        FragmentManager fm = getSupportFragmentManager();
        if (pushedFragments.isEmpty() || fm.isStateSaved()) {
            return;
        }
        pushedFragments.clear();
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    private BaseFragment getShownFragment() {
        BaseFragment current = getCurrentFragment();
        return current != null ? current : currentFragmentTab;
    }

    private static int animOrNone(int anim) {
        return anim == -1 ? 0 : anim;
    }

    /**
     * The shown screen may consume the press; otherwise the top pushed screen closes, and with
     * none left the activity goes back as usual (finishes). Closing the last pushed screen shows the
     * tab again, which is told so.
     */
    @Override
    public void onBackPressed() {
        BaseFragment shown = getShownFragment();
        if (shown != null && shown.onBackPressed()) {
            return;
        }
        if (!pushedFragments.isEmpty()) {
            if (getSupportFragmentManager().isStateSaved()) {
                return;
            }
            pushedFragments.remove(pushedFragments.size() - 1);
            getSupportFragmentManager().popBackStack();
            if (pushedFragments.isEmpty() && currentFragmentTab != null) {
                currentFragmentTab.onTabSelected();
            }
            return;
        }
        super.onBackPressed();
    }

    public void showProgressDialog() {
        if (isFinishing()) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /**
     * Resumes the UXCam recording of a flow, tagged with its name, or pauses it.
     */
    public void recordUXCAM(boolean record, String flowName) {
        if (record) {
            UXCam.tagScreenName(flowName);
            UXCam.resumeScreenRecording();
        } else {
            UXCam.pauseScreenRecording();
        }
    }

    // Each of these is true only the first time its flow is opened on this device, so that the
    // flow is recorded once.
    public boolean isFirstDepositCash() {
        return Utils.isFirstTime(Constants.UXCAM_DEPOSIT_CASH);
    }

    public boolean isFirstDepositWire() {
        return Utils.isFirstTime(Constants.UXCAM_DEPOSIT_WIRE);
    }

    public boolean isFirstDepositCard() {
        return Utils.isFirstTime(Constants.UXCAM_DEPOSIT_CARD);
    }

    public boolean isFirstDepositBit() {
        return Utils.isFirstTime(Constants.UXCAM_DEPOSIT_BIT);
    }

    public boolean isFirstDepositN2N() {
        return Utils.isFirstTime(Constants.UXCAM_DEPOSIT_N2N);
    }

    public boolean isFirstAddContact() {
        return Utils.isFirstTime(Constants.UXCAM_ADD_CONTACT);
    }

    public boolean isFirstRemittance() {
        return Utils.isFirstTime(Constants.UXCAM_REMITTANCE);
    }

    /**
     * Counts one card activation attempt of this session; false once the attempts are used up.
     */
    public boolean activationCardCount() {
        activationCardCount++;
        return activationCardCount <= MAX_CARD_ACTIVATION_ATTEMPTS;
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }
}
