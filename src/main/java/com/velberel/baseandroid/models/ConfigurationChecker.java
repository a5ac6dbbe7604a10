package com.velberel.baseandroid.models;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Checks that the app's manifest declares what push messages need: network access and the two
 * push services. Each missing piece is logged, so a build that cannot receive pushes shows why.
 */
public class ConfigurationChecker {
    private static final String TAG = "ConfigurationChecker";
    private static final String[] PUSH_SERVICES = {
            "com.velberel.android.notifications.VelberelGcmListenerService",
            "com.velberel.android.notifications.VelberelInstanceIDListenerService"
    };

    public static boolean checkPushConfiguration(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        boolean ok = true;

        if (packageManager.checkPermission(android.Manifest.permission.INTERNET, packageName)
                != PackageManager.PERMISSION_GRANTED) {
            Log.w(TAG, "Push needs the INTERNET permission in the manifest");
            ok = false;
        }

        for (String service : PUSH_SERVICES) {
            try {
                packageManager.getServiceInfo(new ComponentName(packageName, service), 0);
            } catch (PackageManager.NameNotFoundException e) {
                Log.w(TAG, "Push service missing from the manifest: " + service);
                ok = false;
            }
        }
        return ok;
    }
}
