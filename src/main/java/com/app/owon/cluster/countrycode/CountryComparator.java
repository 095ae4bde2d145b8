/*
 * Orders CountrySortModel objects by their index letter. "@" goes before every other letter, "#"
 * goes after every other letter, and the remaining letters compare as plain strings.
 */
package com.app.owon.cluster.countrycode;

import java.util.Comparator;

public class CountryComparator implements Comparator<CountrySortModel> {

    @Override
    public int compare(CountrySortModel o1, CountrySortModel o2) {
        if (o1.sortLetters.equals("@") || o2.sortLetters.equals("#")) {
            return -1;
        } else if (o1.sortLetters.equals("#") || o2.sortLetters.equals("@")) {
            return 1;
        } else {
            return o1.sortLetters.compareTo(o2.sortLetters);
        }

    }

}
