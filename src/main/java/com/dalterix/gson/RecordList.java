/*
 * Groups RecordInfo entries with totalNumber and curNumber counts.
 */
package com.dalterix.gson;

import java.util.ArrayList;

public class RecordList {

    public int totalNumber;

    public int curNumber;
    public ArrayList<RecordInfo> recordInfos = new ArrayList<>();
}
