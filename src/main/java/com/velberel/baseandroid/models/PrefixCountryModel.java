package com.velberel.baseandroid.models;

/**
 * One phone prefix of a country, as offered in the prefix picker. prefixNumber includes the plus
 * sign, for example "+972".
 */
public class PrefixCountryModel {
    private int id;
    private int countryId;
    private String countryName;
    private String nameIso2;
    private String nameIso3;
    private String prefixNumber;

    public PrefixCountryModel(int id, int countryId, String countryName, String nameIso2, String nameIso3, String prefixNumber) {
        this.id = id;
        this.countryId = countryId;
        this.countryName = countryName;
        this.nameIso2 = nameIso2;
        this.nameIso3 = nameIso3;
        this.prefixNumber = prefixNumber;
    }

    /**
     * The prefix's own id, not the country's.
     */
    public int getId() {
        return id;
    }

    public int getCountryId() {
        return countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getNameIso2() {
        return nameIso2;
    }

    public String getNameIso3() {
        return nameIso3;
    }

    public String getPrefixNumber() {
        return prefixNumber;
    }

    /**
     * The picker's selected item is read back as text, so this gives the prefix.
     */
    @Override
    public String toString() {
        return prefixNumber;
    }
}
