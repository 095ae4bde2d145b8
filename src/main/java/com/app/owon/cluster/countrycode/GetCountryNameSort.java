/*
 * Derives A–Z index letters from sort keys and filters country lists for a search key. Index
 * letters fall back to "#" when the first character is not a Latin letter. search chooses between
 * name matching and number matching by the first character of the key.
 */
package com.app.owon.cluster.countrycode;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GetCountryNameSort {
    /**
     * Shared parser instance. getSortLetter passes every key through its getSelling method.
     */
    CharacterParserUtil characterParser = CharacterParserUtil.getInstance();
    String chReg = "[\\u4E00-\\u9FA5]+";

    /**
     * 获取首字母
     */
    public String getSortLetter(String sortKey) {
        if (sortKey == null) {
            return "#";
        }
        String letter = "#";
        String pinyin = characterParser.getSelling(sortKey);
        // Only the first character of the getSelling result counts. For example, "abc" gives "A",
        // while "1x" fails the [A-Z] test and stays "#".
        String sortString = pinyin.substring(0, 1).toUpperCase(Locale.CHINESE);
        if (sortString.matches("[A-Z]")) {
            letter = sortString.toUpperCase(Locale.CHINESE);
        }
        return letter;
    }

    /**
     * 根据已处理的SortKey获取首字母key
     */
    public String getSortLetterBySortKey(String sortKey) {
        // Returns null rather than "#" for null or blank input, so a caller can tell "no key"
        // apart from "non-letter key" and try another source.
        if (sortKey == null) {
            return null;
        }
        if ("".equals(sortKey.trim())) {
            return null;
        }
        String letter = "#";
        // Leading spaces are trimmed before the first character is taken, so " bahamas" gives "B"
        // and "+1" gives "#".
        String sortString = sortKey.trim().substring(0, 1).toUpperCase(Locale.CHINESE);
        if (sortString.matches("[A-Z]")) {
            letter = sortString.toUpperCase(Locale.CHINESE);
        }
        return letter;
    }

    /**
     * 搜索
     */
    public List<CountrySortModel> search(String searchKey, List<CountrySortModel> m_AllCountryList) {

        List<CountrySortModel> filterDateList = new ArrayList<CountrySortModel>();
        // A key whose first character is a digit, '+' or '/' goes to number matching: "+86" and
        // "8" match by number, "chi" matches by name. An empty key takes the name branch, where it
        // matches every entry whose name and number are non-null.
        if (!searchKey.matches("^([0-9]|[/+]).*")) {
            for (CountrySortModel mSortModel : m_AllCountryList) {
                if (mSortModel.countryNumber != null && mSortModel.countryName != null) {
                    // Case-insensitive substring test against the name, the sort key with spaces
                    // removed, simpleSpell and wholeSpell. Any one hit is enough.
                    if (mSortModel.countryName.toLowerCase(Locale.CHINESE).contains(searchKey.toLowerCase(Locale.CHINESE))
                            || mSortModel.countrySortKey.toLowerCase(Locale.CHINESE).replace(" ", "").contains(searchKey.toLowerCase(Locale.CHINESE))
                            || mSortModel.sortToken.simpleSpell.toLowerCase(Locale.CHINESE).contains(searchKey.toLowerCase(Locale.CHINESE))
                            || mSortModel.sortToken.wholeSpell.toLowerCase(Locale.CHINESE).contains(searchKey.toLowerCase(Locale.CHINESE))) {
                        // contains relies on equals, which these model classes leave as identity.
                        // Only the same object is skipped, not separate entries with equal fields.
                        if (!filterDateList.contains(mSortModel)) {
                            filterDateList.add(mSortModel);
                        }
                    }
                }

            }
        } else {
            // Hyphens and spaces are removed from the key the same way CountryModel builds
            // simpleCountryNumber, so "+1 268" matches "+1268".
            String simpleKey = searchKey.replaceAll("\\-|\\s", "");
            for (CountrySortModel mSortModel : m_AllCountryList) {
                if (mSortModel.countryName != null && mSortModel.countryName != null) {
                    // In this branch the name test is case-sensitive and uses the key as typed.
                    if (mSortModel.simpleCountryNumber.contains(simpleKey)
                            || mSortModel.countryName.contains(searchKey)) {
                        if (!filterDateList.contains(mSortModel)) {
                            filterDateList.add(mSortModel);
                        }
                    }
                }
            }
        }
        // Returns a new list in the order of the input list, so a sorted input gives sorted
        // results.
        return filterDateList;
    }
}
