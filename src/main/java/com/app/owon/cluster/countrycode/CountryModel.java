/*
 * Plain holder for a country's name, number and sort key. It also keeps a copy of the number with
 * separators removed, for number search.
 */
package com.app.owon.cluster.countrycode;

import android.graphics.drawable.Drawable;

public class CountryModel {
    public String countryNumber;
    public String simpleCountryNumber;
    public String countryName;
    public String countrySortKey;
    public Drawable contactPhoto;
    
    public CountryModel(String countryName,String countryNumber,String countrySortKey) {
        super();
        this.countryName = countryName;
        this.countryNumber = countryNumber;
        this.countrySortKey = countrySortKey;
        if (countryNumber!=null) {
            // Hyphens and whitespace are removed, so "+44 20-7" becomes "+44207". If the number is
            // null, this field also stays null.
            this.simpleCountryNumber = countryNumber.replaceAll("\\-|\\s", "");
        }
    }
    
}
