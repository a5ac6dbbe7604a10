package com.velberel.android.services;

import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.connection.HttpListener;
import com.velberel.baseandroid.models.CountryModel;
import com.velberel.baseandroid.models.ErrorModel;
import com.velberel.baseandroid.models.PrefixCountryModel;
import com.velberel.baseandroid.utils.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * The countries open for registration and their phone prefixes. The countries are fetched from
 * the server once and then kept; a failed fetch is tried again on the next call.
 */
public class CountryPrefixService {
    private final ConnectionManager connectionManager;
    private List<CountryModel> countries;

    public CountryPrefixService(ConnectionManager connectionManager) {
        this.connectionManager = connectionManager;
    }

    /**
     * The consumer gets the countries, or null when they could not be fetched.
     */
    public void getCountries(final Consumer<List<CountryModel>> consumer) {
        if (countries != null) {
            consumer.consume(countries);
            return;
        }
        connectionManager.getActiveCountries(new HttpListener<CountryModel.CountryModelWrapper>() {
            @Override
            public void onResponse(CountryModel.CountryModelWrapper response, ErrorModel error) {
                if (error == null && response != null) {
                    countries = response.getCountryModels();
                }
                consumer.consume(countries);
            }
        });
    }

    /**
     * Every prefix of every country, one item each; null when the countries could not be
     * fetched.
     */
    public void getCountryPrefixes(final Consumer<List<PrefixCountryModel>> consumer) {
        getCountries(countryList -> {
            if (countryList == null) {
                consumer.consume(null);
                return;
            }
            List<PrefixCountryModel> prefixes = new ArrayList<>();
            for (CountryModel country : countryList) {
                if (country.getPerfixNumbers() == null) {
                    continue;
                }
                for (CountryModel.CountryPerfixModel prefix : country.getPerfixNumbers()) {
                    prefixes.add(new PrefixCountryModel(prefix.getId(), country.getId(), country.getName(),
                            country.getNameIso2(), country.getNameIso3(), prefix.getPerfixNumber()));
                }
            }
            consumer.consume(prefixes);
        });
    }
}
