/*
 * Reads every entry of the country_code_list string array, turns each into a CountrySortModel with
 * a sort key and an index letter, and returns them ordered by CountryComparator. A new list is
 * built on each call and nothing is cached.
 */
package com.app.owon.cluster.countrycode;

import android.content.Context;

import com.app.smartowon.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CountryCodeUtil {
    
    public static List<CountrySortModel> getCountryCodeList(Context context){
        List<CountrySortModel> mAllCountryList = new ArrayList<CountrySortModel>();
        CountrySortModel mCountryModel;
        CountryComparator pinyinComparator;
        GetCountryNameSort countryChangeUtil;
        CharacterParserUtil characterParser;
        pinyinComparator = new CountryComparator();
        countryChangeUtil = new GetCountryNameSort();
        characterParser = new CharacterParserUtil();
        
        String[] countryCodeList = context.getResources().getStringArray(R.array.country_code_list);
        String[] countryCodeArray = null;
        for (String countryCode : countryCodeList) {
            // Each entry must contain a '*'. Part 0 becomes the name and part 1 the number, so
            // "Name*+12" gives the name "Name" and the number "+12".
            countryCodeArray = countryCode.split("\\*");

            String sortKey = characterParser.getSelling(countryCodeArray[0]);
            mCountryModel = new CountrySortModel(countryCodeArray[0], countryCodeArray[1], sortKey);

            String sortLetters = countryChangeUtil.getSortLetterBySortKey(sortKey);
            // getSortLetterBySortKey returns null only for a null or blank key, so the raw name is
            // tried as a second source for the letter.
            if (sortLetters == null) {
                sortLetters = countryChangeUtil.getSortLetterBySortKey(countryCodeArray[0]);
            }
            mCountryModel.sortLetters = sortLetters;

            mAllCountryList.add(mCountryModel);
        }

        // Ordering looks only at sortLetters, and Collections.sort is stable, so countries that
        // share a letter keep their resource order.
        Collections.sort(mAllCountryList, pinyinComparator);
        
        return mAllCountryList;
    }
}
