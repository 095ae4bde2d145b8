// Stand-in for the chart library's LineData (MPAndroidChart is not served).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData extends ChartData {
    public LineData(List<? extends ILineDataSet> dataSets) {
        super(dataSets);
    }
}
