/*
 * Holds an array of ServicePointProvider, null until setProvider stores one; the array is kept and
 * returned as is.
 */
package com.velberel.baseandroid.models;

public class ProviderWrapper {

    private ServicePointProvider[] providers;

    public ProviderWrapper() {
    }

    public ServicePointProvider[] getProvider() {
        return providers;
    }

    public void setProvider(
            ServicePointProvider[] providers) {
        this.providers = providers;
    }
}
