/*
 * Receives token-refresh callbacks and only defers to the parent InstanceIDListenerService
 * behaviour.
 */
package com.velberel.android.notifications;

import com.google.android.gms.iid.InstanceIDListenerService;

public class VelberelInstanceIDListenerService extends InstanceIDListenerService {

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
    }


}
