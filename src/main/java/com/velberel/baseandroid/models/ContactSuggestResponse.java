/*
 * Holds suggestion lists of countries, banks and pickup methods, plus a selected country. The
 * public no-argument constructor leaves the lists to be filled by setters and marks the object as
 * from the server. fromContactModel instead builds it locally from one contact and marks it as not
 * from the server. In that local case each list holds at most one entry taken from the contact,
 * and a missing value becomes an empty list rather than null.
 */
package com.velberel.baseandroid.models;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ContactSuggestResponse {
    private CountryModel selectedCountry;
    private List<CountryModel> countries;
    private List<Bank> banks;
    private List<PickupMethod> pickupMethods;
    /**
     * True only when the public no-argument constructor was used; the contact-based constructor
     * sets it false and no setter changes it afterwards.
     */
    private boolean fromServer;

    public ContactSuggestResponse() {
        fromServer = true;
    }

    private ContactSuggestResponse(ContactModel contactModel) {
        fromServer = false;
        if (contactModel.getCountryModel() != null) {
            selectedCountry = contactModel.getCountryModel();
            // Arrays.asList gives a fixed-size list, so entries cannot be added to or removed from
            // lists built here; selectedCountry stays null when the contact has no country.
            countries = Arrays.asList(contactModel.getCountryModel());
        } else {
            countries = new ArrayList<>(0);
        }
        if (contactModel.getBankAccount() != null) {
            // Only the bank account's id and name are carried over into the new Bank.
            Bank bank = new Bank(contactModel.getBankAccount().getId(), contactModel.getBankAccount().getName());
            banks = Arrays.asList(bank);
        } else {
            banks = new ArrayList<>(0);
        }
        if (contactModel.getPickupMethod() != null) {
            pickupMethods = Arrays.asList(contactModel.getPickupMethod());
        } else {
            pickupMethods = new ArrayList<>(0);
        }
    }

    public List<CountryModel> getCountries() {
        return countries;
    }

    public void setCountries(List<CountryModel> countries) {
        this.countries = countries;
    }

    public List<Bank> getBanks() {
        return banks;
    }

    public void setBanks(List<Bank> banks) {
        this.banks = banks;
    }

    public List<PickupMethod> getPickupMethods() {
        return pickupMethods;
    }

    public void setPickupMethods(List<PickupMethod> pickupMethods) {
        this.pickupMethods = pickupMethods;
    }

    public CountryModel getSelectedCountry() {
        return selectedCountry;
    }

    public void setSelectedCountry(CountryModel selectedCountry) {
        this.selectedCountry = selectedCountry;
    }

    public static ContactSuggestResponse fromContactModel(ContactModel contactModel) {
        return new ContactSuggestResponse(contactModel);
    }

    public boolean isFromServer() {
        return fromServer;
    }
}
