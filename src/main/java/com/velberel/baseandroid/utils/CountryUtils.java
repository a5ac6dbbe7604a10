/*
 * Moves the currency entries whose country id matches the stored preferred remittance country to
 * the front of the list, in place.
 */
package com.velberel.baseandroid.utils;

import android.content.SharedPreferences;

import com.velberel.baseandroid.models.CurrencyModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CountryUtils {
    public static final String PREFERRED_REMITTANCE_COUNTRY = "preferredRemittanceCountry";

    public static void sortByPreferredRemittanceCountry(List<CurrencyModel> currencyModels, final SharedPreferences sharedPreferences) {
        // When no preference is stored, the default is 0, so only entries whose country id is 0
        // move.
        final int countryId = sharedPreferences.getInt(PREFERRED_REMITTANCE_COUNTRY, 0);

        // Collections.sort is stable, so both groups keep their original relative order; for
        // example, ids [5,3,7,3] with preferred country 3 become [3,3,5,7].
        Collections.sort(currencyModels, new Comparator<CurrencyModel>() {
            @Override
            public int compare(CurrencyModel lhs, CurrencyModel rhs) {
                int lId = lhs.getCountry().getId();
                int rId = rhs.getCountry().getId();

                if (lId == countryId && rId != countryId) {
                    return -1;
                } else if (rId == countryId && lId != countryId) {
                    return 1;
                }
                return 0;
            }
        });
    }
}
