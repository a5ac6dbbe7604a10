package com.velberel.baseandroid.models;

/**
 * A place where an ordered card can be collected. Nothing reads its details yet; it is only
 * carried in CreditPickupSpotsWrapper.
 */
public class CreditPickupSpot {
}
