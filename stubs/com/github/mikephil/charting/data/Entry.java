// Stand-in for the chart library's Entry (MPAndroidChart is not served): one (x, y) point.
package com.github.mikephil.charting.data;

import app.model.DataEntry;

public class Entry extends DataEntry {
    public Entry(float x, float y) {
        super(x, y);
    }
}
