// Stand-in for the Intercom Android SDK (io.intercom.android.sdk.push.IntercomPushClient): tells
// Intercom's pushes apart by the key Intercom marks them with; with no Intercom here, one is
// dropped.
package io.intercom.android.sdk.push;

import android.app.Application;
import android.os.Bundle;

public class IntercomPushClient {

    public boolean isIntercomPush(Bundle bundle) {
        return bundle != null && "intercom_sdk".equals(bundle.getString("receiver"));
    }

    public void handlePush(Application application, Bundle bundle) {
    }
}
