/*
 * Holds version data: a service-points database version number, three Android version strings and
 * a new-version flag.
 */
package com.velberel.baseandroid.models;

public class VersionResponseModel {

    private int ServicePointsDbVersion;
    /**
     * The fields keep capitalized names while the setters take lower-case parameters, so
     * assignments need no this prefix.
     */
    private String AndroidMinimumVersion, AndroidUpdateVersion, AndroidVersion;
    private boolean hasNewVersion;

    public String getAndroidMinimumVersion() {
        return AndroidMinimumVersion;
    }

    public void setAndroidMinimumVersion(String androidMinimumVersion) {
        AndroidMinimumVersion = androidMinimumVersion;
    }

    public int getServicePointsDbVersion() {
        return ServicePointsDbVersion;
    }

    public void setServicePointsDbVersion(int servicePointsDbVersion) {
        ServicePointsDbVersion = servicePointsDbVersion;
    }

    public String getAndroidUpdateVersion() {
        return AndroidUpdateVersion;
    }

    public void setAndroidUpdateVersion(String androidUpdateVersion) {
        AndroidUpdateVersion = androidUpdateVersion;
    }

    public String getAndroidVersion() {
        return AndroidVersion;
    }

    public void setAndroidVersion(String androidVersion) {
        AndroidVersion = androidVersion;
    }

    /**
     * getVersionNumber and setVersionNumber are a second name for AndroidVersion, so setting
     * through either pair changes what both getters return.
     */
    public String getVersionNumber() {
        return AndroidVersion;
    }

    public void setVersionNumber(String versionNumber) {
        AndroidVersion = versionNumber;
    }

    public boolean isHasNewVersion() {
        return hasNewVersion;
    }

    public void setHasNewVersion(boolean hasNewVersion) {
        this.hasNewVersion = hasNewVersion;
    }
}
