package com.velberel.baseandroid.models;

/**
 * A geocoding reply. Field names follow the geocoding service's JSON keys.
 */
public class GeoResponseModel {
    private Result[] results;

    public Result[] getResults() {
        return results;
    }

    /**
     * One matching address and its parts.
     */
    public static class Result {
        private String formatted_address;
        private AddressComponent[] address_components;

        public String getFormatted_address() {
            return formatted_address;
        }

        public AddressComponent[] getAddress_components() {
            return address_components;
        }
    }

    /**
     * One part of an address, such as the city or the street. types[0] says which part it is.
     */
    public static class AddressComponent {
        private String long_name;
        private String[] types;

        public String getLong_name() {
            return long_name;
        }

        public String[] getTypes() {
            return types;
        }
    }
}
