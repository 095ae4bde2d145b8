// Stand-in for the chart library's IBarDataSet (MPAndroidChart is not served), with the setters the
// callers use on it.
package com.github.mikephil.charting.interfaces.datasets;

public interface IBarDataSet extends IDataSet {
    void setColor(int color);

    void setDrawIcons(boolean draw);

    void setDrawValues(boolean draw);
}
