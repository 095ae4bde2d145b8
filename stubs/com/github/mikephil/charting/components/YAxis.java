// Stand-in for the chart library's YAxis (MPAndroidChart is not served). d0/f0/g0/e0 are the names
// the app calls for the zero line and the top label; r4.i_2 and chart.ChartAxis are other names of it.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class YAxis extends r4.a_2 {
    protected boolean drawZeroLine = false;
    protected int zeroLineColor = Color.GRAY;
    protected float zeroLineWidth = 1f;
    protected boolean drawTopYLabelEntry = true;

    /** setDrawZeroLine */
    public void d0(boolean draw) {
        this.drawZeroLine = draw;
    }

    /** setZeroLineColor */
    public void f0(int color) {
        this.zeroLineColor = color;
    }

    /** setZeroLineWidth, in dp */
    public void g0(float width) {
        this.zeroLineWidth = width;
    }

    /** setDrawTopYLabelEntry */
    public void e0(boolean draw) {
        this.drawTopYLabelEntry = draw;
    }

    public boolean isDrawZeroLineEnabled() {
        return drawZeroLine;
    }

    public int getZeroLineColor() {
        return zeroLineColor;
    }

    public float getZeroLineWidth() {
        return zeroLineWidth;
    }

    public boolean isDrawTopYLabelEntryEnabled() {
        return drawTopYLabelEntry;
    }
}
