package com.velberel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static com.velberel.stubserver.StandInServer.arr;
import static com.velberel.stubserver.StandInServer.o;

/**
 * The small fixed data the stand-in server ships: countries, currencies and rates, service end
 * points with their fees, partner states, cities and pickup points, bank routes, Masav banks,
 * the service points in Israel (deposits, card pickup) and an address list for the geocoding look-ups.
 */
final class Data {

    static final int USD = 1, ILS = 4, ISRAEL = 4;

    /** id, ISO code, name, symbol, HTML symbol, units per 1 USD, country id. */
    static final Object[][] CURRENCIES = {
            {1, "USD", "US Dollar", "$", "&#36;", 1.0, 1},
            {2, "PHP", "Philippine Peso", "\u20b1", "&#8369;", 56.2, 2},
            {3, "INR", "Indian Rupee", "\u20b9", "&#8377;", 83.1, 3},
            {4, "ILS", "Israeli Shekel", "\u20aa", "&#8362;", 3.65, 4},
            {5, "NPR", "Nepalese Rupee", "Rs", "Rs", 133.0, 5},
    };

    /** id, name, ISO2, ISO3, phone prefix, local currency id. Israel (4) is where users live. */
    static final Object[][] COUNTRIES = {
            {1, "United States", "US", "USA", "1", 1},
            {2, "Philippines", "PH", "PHL", "63", 2},
            {3, "India", "IN", "IND", "91", 3},
            {4, "Israel", "IL", "ISR", "972", 4},
            {5, "Nepal", "NP", "NPL", "977", 5},
    };

    /** US states for the registration address form: id, name. */
    static final Object[][] US_STATES = {{1, "California"}, {2, "New York"}, {3, "Texas"}};

    /**
     * Service end points: id (also the partner end point id), country, service type (1 bank,
     * 2 cash pickup, 3 institution payment), name, partner, extra field, contact extra field,
     * currencies paid out, fixed fee and percentage fee in USD, city (pickups found by location).
     */
    static final Object[][] END_POINTS = {
            {11, 2, 1, "BDO Unibank", 1, null, null, new int[]{2, 1}, 1.0, 1.0, 0},
            {12, 2, 2, "Cebuana Lhuillier", 2, null, "Receiver ID number", new int[]{2}, 2.0, 1.5, 0},
            {89039, 2, 3, "SSS Contributions", 3, null, null, new int[]{2}, 2.0, 0.0, 0},
            {21, 3, 1, "State Bank of India", 4, "IFSC code", null, new int[]{3}, 2.0, 1.0, 0},
            {31, 5, 2, "IME Remit", 5, null, null, new int[]{5, 1}, 3.0, 1.0, 0},
            {41, 1, 1, "Bank of America", 7, "Routing number", null, new int[]{1}, 5.0, 0.0, 0},
            {301, 3, 2, "Muthoot Finance Mumbai Fort", 6, null, null, new int[]{3}, 2.0, 1.0, 1},
            {302, 3, 2, "Muthoot Finance Andheri", 6, null, null, new int[]{3}, 2.0, 1.0, 1},
            {303, 3, 2, "Muthoot Finance Pune Camp", 6, null, null, new int[]{3}, 2.0, 1.0, 2},
            {304, 3, 2, "Muthoot Finance Jaipur MI Road", 6, null, null, new int[]{3}, 2.0, 1.0, 3},
    };

    /** Partner states (id, country, name) and cities (id, state, name) for pickup by location. */
    static final Object[][] STATES = {{1, 3, "Maharashtra"}, {2, 3, "Rajasthan"}};
    static final Object[][] CITIES = {{1, 1, "Mumbai"}, {2, 1, "Pune"}, {3, 2, "Jaipur"}};

    /** Bank routes: end point, route code, branch name. */
    static final Object[][] BANK_ROUTES = {
            {21, "SBIN0000300", "SBI Mumbai Main Branch"},
            {21, "SBIN0001234", "SBI Pune Camp"},
            {21, "SBIN0031229", "SBI Jaipur Main"},
            {41, "026009593", "Bank of America New York"},
            {41, "121000358", "Bank of America San Francisco"},
    };

    /** Israeli banks open for Masav: id, bank number, name. */
    static final Object[][] BANKS = {{1, "10", "Bank Leumi"}, {2, "12", "Bank Hapoalim"},
            {3, "11", "Israel Discount Bank"}, {4, "20", "Mizrahi Tefahot"}};

    /** Providers of service points in Israel: id, name, template type (1 = free of fees), description. */
    static final Object[][] PROVIDERS = {
            {1, "Velberel Branches", 1, "Deposit and withdraw cash, and pick up your card"},
            {2, "Bank Transfer", 2, "Transfer from your bank account to Velberel's account"},
            {3, "Partner Shops", 2, "Shops that take cash deposits and pay out withdrawals"},
    };

    /**
     * Service points: id (unique over all providers; 254 is the bank account the home screen's bank
     * deposit uses), provider, name, address, lat, lng, opening hours, phone ("0" = none), then fee
     * names and amounts in ILS (none = free).
     */
    static final Object[][] SERVICE_POINTS = {
            {101, 1, "Velberel Tel Aviv", "Levinski St 108, Tel Aviv, Israel", 32.0590, 34.7790,
                    "Sun-Thu 09:00-19:00, Fri 09:00-13:00", "03-5550101"},
            {102, 1, "Velberel Bnei Brak", "Rabbi Akiva St 90, Bnei Brak, Israel", 32.0840, 34.8330,
                    "Sun-Thu 09:00-19:00", "03-5550102"},
            {254, 2, "Bank Leumi (10), branch 800, account 123456789", "Yehuda Halevi St 35, Tel Aviv, Israel",
                    32.0627, 34.7724, "Credited on business days", "0"},
            {601, 3, "Allenby Change", "Allenby St 70, Tel Aviv, Israel", 32.0668, 34.7708,
                    "Sun-Fri 08:00-20:00", "03-5550601", "Deposit", 10.0, "Withdrawal", 15.0},
            {602, 3, "Hadar Change", "Herzl St 10, Haifa, Israel", 32.8163, 34.9996,
                    "Sun-Thu 09:00-18:00", "04-5550602", "Deposit", 10.0, "Withdrawal", 15.0},
    };

    /** Addresses for the geocoding look-ups: street, number, city, state, country, ISO2, zip. */
    static final String[][] ADDRESSES = {
            {"Dizengoff St", "50", "Tel Aviv-Yafo", "Tel Aviv District", "Israel", "IL", "6433222"},
            {"Rothschild Blvd", "22", "Tel Aviv-Yafo", "Tel Aviv District", "Israel", "IL", "6688218"},
            {"Herzl St", "10", "Haifa", "Haifa District", "Israel", "IL", "3303510"},
            {"Jaffa Rd", "1", "Jerusalem", "Jerusalem District", "Israel", "IL", "9414101"},
            {"Fifth Avenue", "350", "New York", "New York", "United States", "US", "10118"},
            {"Market St", "1", "San Francisco", "California", "United States", "US", "94105"},
    };

    static Object[] currencyRow(int id) {
        for (Object[] c : CURRENCIES)
            if ((int) c[0] == id)
                return c;
        return null;
    }

    static Object[] countryRow(int id) {
        for (Object[] c : COUNTRIES)
            if ((int) c[0] == id)
                return c;
        return null;
    }

    static double rate(int currencyId) {
        Object[] c = currencyRow(currencyId);
        return c == null ? 1 : (double) c[5];
    }

    static String iso(int currencyId) {
        Object[] c = currencyRow(currencyId);
        return c == null ? "" : (String) c[1];
    }

    static String symbol(int currencyId) {
        Object[] c = currencyRow(currencyId);
        return c == null ? "" : (String) c[3];
    }

    /** Converts an amount between currencies through USD. */
    static double convert(double amount, int from, int to) {
        return amount / rate(from) * rate(to);
    }

    static JsonObject currency(int id) {
        Object[] c = currencyRow(id);
        return o("id", c[0], "nameIso", c[1], "name", c[2], "symbol", c[3], "symbolEscaped", c[4]);
    }

    /** A CurrencyModel: the currency, its country and its rate against USD. */
    static JsonObject currencyModel(int id) {
        Object[] c = currencyRow(id);
        Object[] k = countryRow((int) c[6]);
        double rate = (double) c[5];
        return o("currency", currency(id), "country", o("id", k[0], "name", k[1], "nameIso2", k[2]),
                "rate", rate, "googleRate", rate, "withdrawRate", rate,
                "flags", id == USD || id == ILS ? 3 : 2);
    }

    /** Every currency, this one first (the log-in lists ILS first: the app reads its deposit currencies by position). */
    static JsonArray currencyModels(int first) {
        JsonArray a = new JsonArray();
        a.add(currencyModel(first));
        for (Object[] c : CURRENCIES)
            if ((int) c[0] != first)
                a.add(currencyModel((int) c[0]));
        return a;
    }

    static JsonObject country(int id) {
        Object[] k = countryRow(id);
        JsonArray states = new JsonArray();
        if (id == 1)
            for (Object[] s : US_STATES)
                states.add(o("id", s[0], "name", s[1]));
        return o("id", k[0], "name", k[1], "nameIso2", k[2], "nameIso3", k[3], "prefixPhoneNumber", k[4],
                "localCurrency", k[5], "perfixNumbers", arr(o("id", k[0], "perfixNumber", "+" + k[4])), "states", states);
    }

    static JsonArray countries() {
        JsonArray a = new JsonArray();
        for (Object[] k : COUNTRIES)
            a.add(country((int) k[0]));
        return a;
    }

    static Object[] endPointRow(int id) {
        for (Object[] e : END_POINTS)
            if ((int) e[0] == id)
                return e;
        return null;
    }

    /** Fee in USD of sending an amount (in USD) through an end point: fixed plus percentage, at least 3. */
    static double fee(Object[] endPoint, double amountUsd) {
        double fixed = (double) endPoint[8], percent = (double) endPoint[9];
        if (fixed == 0 && percent == 0)
            return 0;
        return Math.max(fixed + amountUsd * percent / 100, 3);
    }

    static JsonObject endPoint(Object[] e) {
        JsonArray currencies = new JsonArray(), fees = new JsonArray();
        for (int id : (int[]) e[7]) {
            Object[] c = currencyRow(id);
            currencies.add(o("id", c[0], "nameIso", c[1], "name", c[1], "symbol", c[3], "symbolEscaped", c[4], "rate", c[5]));
            fees.add(o("refersToCurrency", id, "feeCurrencyId", USD, "fixedFee", e[8], "percentageFee", e[9], "minimumFee", 3.0));
        }
        return o("id", e[0], "endPointId", e[0], "serviceType", e[2], "name", e[3], "partnerId", e[4],
                "settingsMap", "{}", "extraField", e[5], "contactExtraField", e[6], "currencies", currencies,
                "feeModels", fees, "feeModel", fees.get(0));
    }

    /** A CountryEndPointsModel: the country's banks, cash pickups and institution payments. */
    static JsonObject countryEndPoints(int countryId, int cityId) {
        JsonArray banks = new JsonArray(), pickups = new JsonArray(), institutions = new JsonArray();
        boolean byLocation = false;
        Object extraField = null;
        for (Object[] e : END_POINTS) {
            if ((int) e[1] != countryId)
                continue;
            // The country's banks need a branch code (picked from their bank routes) when one of them asks for it.
            if ((int) e[2] == 1 && e[5] != null)
                extraField = e[5];
            if ((int) e[10] != cityId) {
                byLocation |= (int) e[10] != 0;
                continue;
            }
            int type = (int) e[2];
            (type == 1 ? banks : type == 2 ? pickups : institutions).add(endPoint(e));
        }
        return o("country", country(countryId), "banks", banks, "cashPickups", pickups,
                "institutionsPayments", institutions, "isCashPickupByLocationNeeded", byLocation, "extraFeild", extraField);
    }

    static JsonObject countryEndPointsWrapper() {
        JsonArray a = new JsonArray();
        for (Object[] k : COUNTRIES)
            if ((int) k[0] != ISRAEL)
                a.add(countryEndPoints((int) k[0], 0));
        return o("countryServicePointsModels", a);
    }

    /** A ServicePointProvider with its service points. */
    static JsonObject provider(Object[] provider) {
        JsonArray points = new JsonArray();
        for (Object[] p : SERVICE_POINTS) {
            if (!p[1].equals(provider[0]))
                continue;
            JsonArray fees = new JsonArray();
            for (int i = 8; i < p.length; i += 2)
                fees.add(o("name", p[i], "amount", p[i + 1]));
            points.add(o("id", p[0], "providerId", p[1], "providerName", provider[1], "name", p[2], "address", p[3],
                    "lat", p[4], "lan", p[5], "openingHours", p[6], "phoneNumber", p[7], "country", "Israel",
                    "services", 1, "providerType", provider[2], "imageVersion", 1, "fee", fees));
        }
        return o("id", provider[0], "name", provider[1], "templateType", provider[2], "iconVersion", 1,
                "description", provider[3], "servicePoints", points);
    }

    /** Every provider with its service points (ProvidersServicePointsInfo). */
    static JsonObject servicePoints() {
        JsonArray providers = new JsonArray();
        for (Object[] p : PROVIDERS)
            providers.add(provider(p));
        return o("providers", providers);
    }

    /** Cards are picked up at Velberel's own branches. */
    static JsonObject cardPickupProviders() {
        return o("providers", arr(provider(PROVIDERS[0])));
    }

    /** The addresses whose text holds every word of the query, in Google's geocoding shape. */
    static JsonArray geocode(String query) {
        JsonArray results = new JsonArray();
        String[] words = query.toLowerCase().split("[\\s,]+");
        for (int i = 0; i < ADDRESSES.length; i++) {
            String text = formatted(ADDRESSES[i]);
            boolean all = true;
            for (String w : words)
                all &= text.toLowerCase().contains(w);
            if (!all)
                continue;
            String[] a = ADDRESSES[i];
            results.add(o("formatted_address", text, "place_id", "standin-place-" + i, "address_components", arr(
                    component(a[1], a[1], "street_number"), component(a[0], a[0], "route"),
                    component(a[2], a[2], "locality", "political"),
                    component(a[3], a[3], "administrative_area_level_1", "political"),
                    component(a[4], a[5], "country", "political"), component(a[6], a[6], "postal_code"))));
        }
        return results;
    }

    static String formatted(String[] a) {
        return a[5].equals("US") ? a[1] + " " + a[0] + ", " + a[2] + ", " + a[3] + " " + a[6] + ", USA"
                : a[0] + " " + a[1] + ", " + a[2] + ", " + a[4];
    }

    private static JsonObject component(String longName, String shortName, String... types) {
        return o("long_name", longName, "short_name", shortName, "types", arr((Object[]) types));
    }
}
