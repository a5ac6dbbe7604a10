package com.velberel.baseandroid.models.parner_service;

import java.util.List;

/**
 * The states a country's partners pay out in.
 */
public class PartnerServiceStateWrapper {
    private List<PartnerServiceState> partnerServiceStates;

    public List<PartnerServiceState> getPartnerServiceStates() {
        return partnerServiceStates;
    }
}
