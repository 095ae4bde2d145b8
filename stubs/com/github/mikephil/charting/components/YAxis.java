// Stand-in for the chart library's YAxis (MPAndroidChart is not served): an axis with a zero line.
// d0 and e0 are the scrambled names the app calls: one of them switches the zero line and the other
// the top label, but the calls (both always true) do not show which, so the names stay.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class YAxis extends AxisBase {
    protected boolean drawZeroLine = false;
    protected int zeroLineColor = Color.GRAY;
    protected float zeroLineWidth = 1f;
    protected boolean drawTopYLabelEntry = true;

    /** Whether the zero line is drawn. */
    public void d0(boolean draw) {
        this.drawZeroLine = draw;
    }

    public void setZeroLineColor(int color) {
        this.zeroLineColor = color;
    }

    /** The width in dp. */
    public void setZeroLineWidth(float width) {
        this.zeroLineWidth = width;
    }

    /** Whether the top label is drawn. */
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
