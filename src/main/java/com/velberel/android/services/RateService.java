package com.velberel.android.services;

import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.connection.HttpListener;
import com.velberel.baseandroid.models.ErrorModel;
import com.velberel.baseandroid.models.RatesListWrapper;
import com.velberel.baseandroid.utils.Consumer;

/**
 * The exchange rates. They are fetched from the server once and then kept; a failed fetch is
 * tried again on the next call.
 */
public class RateService {
    private final ConnectionManager connectionManager;
    private RatesListWrapper rates;

    public RateService(ConnectionManager connectionManager) {
        this.connectionManager = connectionManager;
    }

    /**
     * The consumer gets the rates, or null when they could not be fetched.
     */
    public void getRates(final Consumer<RatesListWrapper> consumer) {
        if (rates != null) {
            consumer.consume(rates);
            return;
        }
        connectionManager.getRatesForBranchPopup(new HttpListener<RatesListWrapper>() {
            @Override
            public void onResponse(RatesListWrapper response, ErrorModel error) {
                if (error == null) {
                    rates = response;
                }
                consumer.consume(rates);
            }
        });
    }
}
