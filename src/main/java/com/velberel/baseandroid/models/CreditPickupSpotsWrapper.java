/*
 * Holds an array of CreditPickupSpot in the field locations, read and written through the
 * singular-named getLocation and setLocation.
 */
package com.velberel.baseandroid.models;

public class CreditPickupSpotsWrapper {
    CreditPickupSpot[] locations;

    public CreditPickupSpot[] getLocation() {
        return locations;
    }

    public void setLocation(CreditPickupSpot[] locations) {
        this.locations = locations;
    }
}
