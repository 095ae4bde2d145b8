// Stand-in for the chart library's ILineDataSet (MPAndroidChart is not served): the element type of
// the line data set lists.
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet {
}
