/*
 * Groups, for one country, three kinds of service endpoints (banks, institution payments, cash
 * pickups), a flag for cash pickup by location and an extra string. The nested wrapper keeps a
 * list of these per-country models and answers lookups across them: an endpoint by id or name, the
 * country model that owns an endpoint id, the countries that offer anything, and a model by
 * country id. Lookups search only banks and cash pickups, never institutionsPayments. The
 * wrapper's list must be set before any lookup runs, because every lookup iterates it.
 */
package com.velberel.baseandroid.models;

import java.util.ArrayList;

public class CountryEndPointsModel {

    private ArrayList<ServiceEndPoint> banks, institutionsPayments, cashPickups;
    private CountryModel country;
    private String extraFeild;
    private boolean isCashPickupByLocationNeeded;

    public ArrayList<ServiceEndPoint> getInstitutionsPayments() {
        return institutionsPayments;
    }

    public void setInstitutionsPayments(ArrayList<ServiceEndPoint> institutionsPayments) {
        this.institutionsPayments = institutionsPayments;
    }

    public boolean isCashPickupByLocationNeeded() {
        return isCashPickupByLocationNeeded;
    }

    public void setCashPickupByLocationNeeded(boolean cashPickupByLocationNeeded) {
        isCashPickupByLocationNeeded = cashPickupByLocationNeeded;
    }

    public String getExtraFeild() {
        return extraFeild;
    }

    public void setExtraFeild(String extraFeild) {
        this.extraFeild = extraFeild;
    }

    public CountryModel getCountry() {
        return country;
    }

    public void setCountry(CountryModel country) {
        this.country = country;
    }

    public ArrayList<ServiceEndPoint> getCashPickups() {
        return cashPickups;
    }

    public void setCashPickups(ArrayList<ServiceEndPoint> cashPickups) {
        this.cashPickups = cashPickups;
    }

    public void setBanks(ArrayList<ServiceEndPoint> banks) {
        this.banks = banks;
    }

    public ArrayList<ServiceEndPoint> getBanks() {
        return banks;
    }

    /**
     * Lookups walk the countries in list order and return the first match, so an earlier country
     * wins over a later one.
     */
    public static class CountryEndPointModelWrapper {
        private ArrayList<CountryEndPointsModel> countryServicePointsModels;

        public void setCountryServicePointsModels(ArrayList<CountryEndPointsModel> countryServicePointsModels) {
            this.countryServicePointsModels = countryServicePointsModels;
        }

        /**
         * Joins each country's banks and then its cash pickups into a temporary list and compares
         * ids, so a bank beats a cash pickup with the same id in the same country. Countries whose
         * two lists are both empty are skipped, and the method returns null when nothing matches.
         */
        public ServiceEndPoint getServicePointForEndPointId(int endPointId) {
            for (CountryEndPointsModel model : countryServicePointsModels) {
                if (model.getBanks().size() > 0 || model.getCashPickups().size() > 0) {
                    ArrayList<ServiceEndPoint> banks = new ArrayList<>();
                    banks.addAll(model.getBanks());
                    banks.addAll(model.getCashPickups());
                    for (ServiceEndPoint bank : banks) {
                        if (endPointId == bank.getEndPointId()) {
                            return bank;
                        }
                    }
                }
            }
            return null;
        }

        /**
         * Runs the same scan as getServicePointForEndPointId but returns the enclosing country
         * model instead of the endpoint, or null when no endpoint has that id.
         */
        public CountryEndPointsModel getCountryEndPointModelForServicePointId(int servicePointId) {
            for (CountryEndPointsModel model : countryServicePointsModels) {
                if (model.getBanks().size() > 0 || model.getCashPickups().size() > 0) {
                    ArrayList<ServiceEndPoint> banks = new ArrayList<>();
                    banks.addAll(model.getBanks());
                    banks.addAll(model.getCashPickups());
                    for (ServiceEndPoint bank : banks) {
                        if (servicePointId == bank.getEndPointId()) {
                            return model;
                        }
                    }
                }
            }
            return null;
        }

        /**
         * Package-private. It matches with String.equals on each endpoint's name, so the match is
         * exact and case-sensitive, and it returns null when no name matches.
         */
        ServiceEndPoint getServicePointForName(String name) {
            for (CountryEndPointsModel model : countryServicePointsModels) {
                if (model.getBanks().size() > 0 || model.getCashPickups().size() > 0) {
                    ArrayList<ServiceEndPoint> banks = new ArrayList<>();
                    banks.addAll(model.getBanks());
                    banks.addAll(model.getCashPickups());
                    for (ServiceEndPoint bank : banks) {
                        if (bank.getName().equals(name)) {
                            return bank;
                        }
                    }
                }
            }
            return null;
        }

        /**
         * A country is included if it has at least one bank, at least one cash pickup, or needs
         * cash pickup by location; institution payments alone don't qualify. For example, a
         * country with 0 banks, 0 pickups and the flag true is included.
         */
        public ArrayList<CountryModel> getCountriesWithEndpoints() {
            ArrayList<CountryModel> countryModels = new ArrayList<>();
            for (CountryEndPointsModel model : countryServicePointsModels) {
                if (model.getBanks().size() > 0 || model.getCashPickups().size() > 0 || model.isCashPickupByLocationNeeded) {
                    countryModels.add(model.getCountry());
                }
            }
            return countryModels;
        }

        /**
         * Returns the first model whose country id equals id. When none matches it returns a fresh
         * empty model, so the caller gets a non-null object whose getCountry() and list getters
         * return null.
         */
        public CountryEndPointsModel getCountryWithId(int id) {
            for (CountryEndPointsModel model : countryServicePointsModels) {
                if (model.getCountry().getId() == id) {
                    return model;
                }
            }
            return new CountryEndPointsModel();
        }
    }
}
