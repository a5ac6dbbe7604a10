/*
 * Holds a list of ServicePointProvider entries; the field is package-private, so classes in this
 * package can also read it directly.
 */
package com.velberel.baseandroid.models;

import java.util.ArrayList;

public class ProvidersServicePointsInfo {

    ArrayList<ServicePointProvider> providers;

    public ProvidersServicePointsInfo() {
    }

    public ProvidersServicePointsInfo(ArrayList<ServicePointProvider> info) {
        this.providers = info;
    }

    public ArrayList<ServicePointProvider> getProviders() {
        return providers;
    }

    public void setProviders(ArrayList<ServicePointProvider> providers) {
        this.providers = providers;
    }
}
