// Stand-in for the chart library's BarData (MPAndroidChart is not served): the value text settings for
// all sets, and the bar width in x units.
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import java.util.List;

public class BarData extends ChartData {
    protected float barWidth = 0.85f;

    public BarData(List<?> dataSets) {
        super(dataSets);
    }

    public void setDrawValues(boolean draw) {
        for (DataSet set : dataSets) set.setDrawValues(draw);
    }

    public void setValueTextColor(int color) {
        this.valueTextColor = color;
    }

    public void setValueTextSize(float size) {
        this.valueTextSize = size;
    }

    public void setValueTypeface(Typeface tf) {
        this.valueTypeface = tf;
    }

    public void setBarWidth(float width) {
        this.barWidth = width;
    }

    public float getBarWidth() {
        return barWidth;
    }
}
