package com.velberel.android.services;

import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.connection.HttpListener;
import com.velberel.baseandroid.models.CountryEndPointsModel;
import com.velberel.baseandroid.models.ErrorModel;
import com.velberel.baseandroid.utils.Consumer;

/**
 * The service end points (banks, cash pickups, institutions) of every country. They are fetched
 * from the server once and then kept; a failed fetch is tried again on the next call.
 */
public class CountryServicePointService {
    private final ConnectionManager connectionManager;
    private CountryEndPointsModel.CountryEndPointModelWrapper countryServiceEndPoints;

    public CountryServicePointService(ConnectionManager connectionManager) {
        this.connectionManager = connectionManager;
    }

    /**
     * The consumer gets the end points, or null when they could not be fetched.
     */
    public void getCountryServiceEndPoints(final Consumer<CountryEndPointsModel.CountryEndPointModelWrapper> consumer) {
        if (countryServiceEndPoints != null) {
            consumer.consume(countryServiceEndPoints);
            return;
        }
        connectionManager.getServicePointsForCountry(new HttpListener<CountryEndPointsModel.CountryEndPointModelWrapper>() {
            @Override
            public void onResponse(CountryEndPointsModel.CountryEndPointModelWrapper response, ErrorModel error) {
                if (error == null) {
                    countryServiceEndPoints = response;
                }
                consumer.consume(countryServiceEndPoints);
            }
        });
    }
}
