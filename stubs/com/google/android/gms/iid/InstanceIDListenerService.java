// Stand-in for Google Play services IID (com.google.android.gms.iid.InstanceIDListenerService): a
// Service told when the push token changes. No token is issued on this machine, so it never is.
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class InstanceIDListenerService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
