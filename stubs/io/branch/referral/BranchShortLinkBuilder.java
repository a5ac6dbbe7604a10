// Stand-in for the Branch Android SDK (io.branch.referral.BranchShortLinkBuilder). Branch's server
// can't be reached from this machine, so, as the SDK does without a connection, the link handed
// back is the long form built here from the link's parameters (Branch's long-link address with the
// app's package in place of the Branch key). It comes later on the main thread, as the SDK's does.
package io.branch.referral;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

public class BranchShortLinkBuilder {

    private final String packageName;
    private final Map<String, String> parameters = new LinkedHashMap<>();

    public BranchShortLinkBuilder(Context context) {
        packageName = context.getPackageName();
    }

    public BranchShortLinkBuilder addParameters(String key, String value) {
        parameters.put(key, value);
        return this;
    }

    public void generateShortUrl(final Branch.BranchLinkCreateListener callback) {
        Uri.Builder link = Uri.parse("https://bnc.lt/a/").buildUpon().appendPath(packageName);
        for (Map.Entry<String, String> parameter : parameters.entrySet()) {
            if (parameter.getValue() != null) {
                link.appendQueryParameter(parameter.getKey(), parameter.getValue());
            }
        }
        final String url = link.build().toString();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onLinkCreate(url, null);
            }
        });
    }
}
