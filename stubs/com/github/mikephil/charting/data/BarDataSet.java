// Stand-in for the chart library's BarDataSet (MPAndroidChart is not served).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet implements IBarDataSet {
    public BarDataSet(List<? extends Entry> entries, String label) {
        super(entries, label);
    }
}
