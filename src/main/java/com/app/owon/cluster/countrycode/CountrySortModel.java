/*
 * Adds the index letter and the search tokens that the list and search code read.
 */
package com.app.owon.cluster.countrycode;

public class CountrySortModel extends CountryModel {
    public String sortLetters;
    /**
     * Starts non-null so search can read its fields straight away.
     */
    public CountrySortToken sortToken = new CountrySortToken();    
    
    public CountrySortModel(String countryName,String countryNumber,String countrySortKey) {
        super(countryName,countryNumber,countrySortKey);
    }
}
