// Stand-in for the AppsFlyer SDK (com.appsflyer.AppsFlyerProperties).
package com.appsflyer;

public class AppsFlyerProperties {

    public enum EmailsCryptType {
        SHA256
    }
}
