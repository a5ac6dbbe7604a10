// Stand-in for the UXCam SDK (com.uxcam.UXCam): no session is recorded on this machine, so
// recording is never on.
package com.uxcam;

public class UXCam {

    public static void startWithKey(String appKey) {
    }

    public static void setAutomaticScreenNameTagging(boolean enable) {
    }

    public static void tagScreenName(String screenName) {
    }

    public static void pauseScreenRecording() {
    }

    public static void resumeScreenRecording() {
    }

    public static boolean isRecording() {
        return false;
    }

    public static void setUserIdentity(String userIdentity) {
    }

    public static void setUserProperty(String key, String value) {
    }
}
