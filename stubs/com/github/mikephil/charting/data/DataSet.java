// Stand-in for the chart library's DataSet (MPAndroidChart is not served): the entries of one series
// and how they are drawn.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet implements IDataSet {
    protected List<? extends Entry> entries;
    protected String label;
    protected int color = Color.rgb(140, 234, 255);
    protected boolean drawIcons = true;
    protected boolean drawValues = true;

    public DataSet(List<? extends Entry> entries, String label) {
        this.entries = entries == null ? new ArrayList<Entry>() : entries;
        this.label = label;
    }

    public void setValues(List<? extends Entry> entries) {
        this.entries = entries == null ? new ArrayList<Entry>() : entries;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setDrawIcons(boolean draw) {
        this.drawIcons = draw;
    }

    public void setDrawValues(boolean draw) {
        this.drawValues = draw;
    }

    @Override
    public int getEntryCount() {
        return entries.size();
    }

    @Override
    public Entry getEntryForIndex(int index) {
        // An index outside the list gives null here, unlike the library's DataSet, which reads the
        // list directly and throws for it.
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
