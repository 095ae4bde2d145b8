// Stand-in for the chart library's IDataSet (MPAndroidChart is not served): the entries of one series
// by index.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface IDataSet {
    int getEntryCount();

    Entry getEntryForIndex(int index);
}
