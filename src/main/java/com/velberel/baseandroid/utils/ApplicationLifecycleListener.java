/*
 * Tracks how many of the app's activities are created, started and resumed, and turns the moments
 * when the created or started count moves between zero and one into analytics events sent through
 * AnalyticsUtils. APP_OPEN and APP_CLOSE follow the created count, while APP_FOREGROUND and
 * APP_BACKGROUND follow the started count. Two flags record whether the last stop or destroy was
 * part of a configuration change, so that recreating the activity right after it does not report a
 * new open or foreground. isAppInForeground reads the resumed count, and isAppRunning reads the
 * started count.
 */
package com.velberel.baseandroid.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ApplicationLifecycleListener implements Application.ActivityLifecycleCallbacks {

    private final AnalyticsUtils analyticsUtils;

    public ApplicationLifecycleListener(AnalyticsUtils analyticsUtils) {
        this.analyticsUtils = analyticsUtils;
    }

    public boolean isAppInForeground() {
        return foregroundActivityCount > 0;
    }

    public boolean isAppRunning() {
        return runningActivityCount > 0;
    }

    private int runningActivityCount = 0;
    private int foregroundActivityCount = 0;
    private int createdActivityCount = 0;
    /**
     * Set in onActivityStopped and read, then cleared, by the next onActivityStarted;
     * destroyedForConfigChange pairs onActivityDestroyed with onActivityCreated in the same way.
     */
    private boolean stoppedForConfigChange = false;
    private boolean destroyedForConfigChange = false;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        createdActivityCount++;
        // Example: rotating the only activity takes the count from 1 to 0 with
        // destroyedForConfigChange true, so no APP_CLOSE is sent; the recreated activity takes it
        // back to 1, the flag suppresses APP_OPEN, and the flag is then reset.
        if (createdActivityCount == 1 && !destroyedForConfigChange) {
            analyticsUtils.sendEvent(activity, "APP_OPEN");
        }
        destroyedForConfigChange = false;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        runningActivityCount++;
        if (runningActivityCount == 1 && !stoppedForConfigChange) {
            analyticsUtils.sendEvent(activity, "APP_FOREGROUND");
        }
        stoppedForConfigChange = false;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        foregroundActivityCount++;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        foregroundActivityCount--;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        runningActivityCount--;
        // The flag is set before the zero check so that both this check and the following
        // onActivityStarted see the same answer.
        stoppedForConfigChange = activity.isChangingConfigurations();
        if (runningActivityCount == 0 && !stoppedForConfigChange) {
            analyticsUtils.sendEvent(activity, "APP_BACKGROUND");
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        createdActivityCount--;
        destroyedForConfigChange = activity.isChangingConfigurations();
        if (createdActivityCount == 0 && !destroyedForConfigChange) {
            analyticsUtils.sendEvent(activity, "APP_CLOSE");
        }
    }
}
