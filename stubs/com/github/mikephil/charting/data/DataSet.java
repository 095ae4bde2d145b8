// Stand-in for the chart library's DataSet (MPAndroidChart is not served): the entries of one series
// and how they are drawn. w0/p0/q0/r0 are the names the app's callers use for
// setValues/setColor/setDrawIcons/setDrawValues.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet implements chartsets.ChartSeries {
    protected List<? extends Entry> entries;
    protected String label;
    protected int color = Color.rgb(140, 234, 255);
    protected boolean drawIcons = true;
    protected boolean drawValues = true;

    public DataSet(List<? extends Entry> entries, String label) {
        this.entries = entries == null ? new ArrayList<Entry>() : entries;
        this.label = label;
    }

    /** setValues */
    public void w0(List<? extends Entry> entries) {
        this.entries = entries == null ? new ArrayList<Entry>() : entries;
    }

    /** setColor */
    public void p0(int color) {
        this.color = color;
    }

    /** setDrawIcons */
    public void q0(boolean draw) {
        this.drawIcons = draw;
    }

    /** setDrawValues */
    public void r0(boolean draw) {
        this.drawValues = draw;
    }

    @Override
    public int getEntryCount() {
        return entries.size();
    }

    @Override
    public Entry getEntryForIndex(int index) {
        return index >= 0 && index < entries.size() ? entries.get(index) : null;
    }

    public String getLabel() {
        return label;
    }

    public int getColor() {
        return color;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }
}
