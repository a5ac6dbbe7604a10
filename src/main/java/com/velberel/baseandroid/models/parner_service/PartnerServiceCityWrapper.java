package com.velberel.baseandroid.models.parner_service;

import java.util.List;

/**
 * The cities of a state that have cash pickup points.
 */
public class PartnerServiceCityWrapper {
    private List<PartnerServiceCity> partnerServiceCities;

    public List<PartnerServiceCity> getPartnerServiceCities() {
        return partnerServiceCities;
    }
}
