/*
 * The empty-string defaults let search lowercase these fields without null checks.
 */
package com.app.owon.cluster.countrycode;

public class CountrySortToken {
    public String simpleSpell = "";
    public String wholeSpell = "";
    public String chName = "";
}
