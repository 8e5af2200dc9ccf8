/*
 * Pairs a country name with its calling code; both are plain strings with getters and setters.
 */
package com.talvedor.naturelife_seller.Pojo;

/**
 * One country of the code picker: its name and its calling code without "+".
 */
public class Pojo_Countrycode {

    private String countryname;
    /**
     * For example, a code "44" is displayed as "+44" only if the caller adds the sign.
     */
    private String countrycode;

    public String getCountryname() {
        return countryname;
    }

    public void setCountryname(String countryname) {
        this.countryname = countryname;
    }

    public String getCountrycode() {
        return countrycode;
    }

    public void setCountrycode(String countrycode) {
        this.countrycode = countrycode;
    }
}
