package com.velberel.baseandroid.models;

/**
 * The user's package: its type, a description and the date it is paid until.
 */
public class PackageModel {
    private int packageType;
    private String description;
    private String paidUntilDate;

    public int getPackageType() {
        return packageType;
    }

    public String getDescription() {
        return description;
    }

    public String getPaidUntilDate() {
        return paidUntilDate;
    }
}
