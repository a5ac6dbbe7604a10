/*
 * Describes a bank route for a partner endpoint, with an endpoint id, a route code, setting map
 * text and a name. getValues turns it into Android ContentValues, and toString formats it for
 * display. The nested static wrapper holds a list of these routes.
 */
package com.velberel.baseandroid.models;

import android.content.ContentValues;

import java.util.ArrayList;

public class PartnerServiceBankRoute {
    private int partnerEndPointId;
    private String bankRoute;
    private String settingMap;
    private String name;

    public static class PartnerServiceBankRouteWrapper {
        private ArrayList<PartnerServiceBankRoute> bankRoutes;

        public ArrayList<PartnerServiceBankRoute> getBankRoutes() {
            return bankRoutes;
        }

        public void setBankRoutes(ArrayList<PartnerServiceBankRoute> bankRoutes) {
            this.bankRoutes = bankRoutes;
        }
    }

    /**
     * Only the bankRoute and name keys are written; partnerEndPointId and settingMap are not, so a
     * row built from these values carries just those two columns.
     */
    public ContentValues getValues() {
        ContentValues values = new ContentValues();
        values.put("bankRoute", bankRoute);
        values.put("name", name);
        return values;
    }

    @Override
    public String toString() {
        // For bankRoute "12" and name "Main" this gives "12 - Main"; a null field prints as
        // "null".
        return bankRoute + " - " + name;
    }

    public int getPartnerEndPointId() {
        return partnerEndPointId;
    }

    public void setPartnerEndPointId(int partnerEndPointId) {
        this.partnerEndPointId = partnerEndPointId;
    }

    public String getSettingMap() {
        return settingMap;
    }

    public void setSettingMap(String settingMap) {
        this.settingMap = settingMap;
    }

    public String getBankRoute() {
        return bankRoute;
    }

    public void setBankRoute(String bankRoute) {
        this.bankRoute = bankRoute;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
