// Stand-in for the chart library's ChartData (MPAndroidChart is not served): the data sets of one
// chart and their value range.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData {
    protected final List<DataSet> dataSets = new ArrayList<>();
    protected float xMin, xMax, yMin, yMax;
    protected int valueTextColor = Color.BLACK;
    protected float valueTextSize = 9f;
    protected Typeface valueTypeface;

    /**
     * The given sets are copied into this object's own list, so sets later added to the caller's
     * list are not seen here; the library's ChartData keeps the caller's list itself.
     */
    protected ChartData(List<?> sets) {
        if (sets != null) {
            for (Object set : sets) {
                dataSets.add((DataSet) set);
            }
        }
        notifyDataChanged();
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public DataSet getDataSetByIndex(int index) {
        return index >= 0 && index < dataSets.size() ? dataSets.get(index) : null;
    }

    /** Works out the x and y range again from the entries. */
    public void notifyDataChanged() {
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        for (DataSet set : dataSets) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        if (xMin > xMax) {
            xMin = xMax = yMin = yMax = 0f;
        }
    }

    public int getEntryCount() {
        int n = 0;
        for (DataSet set : dataSets) n += set.getEntryCount();
        return n;
    }

    public float getXMin() {
        return xMin;
    }

    public float getXMax() {
        return xMax;
    }

    public float getYMin() {
        return yMin;
    }

    public float getYMax() {
        return yMax;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public Typeface getValueTypeface() {
        return valueTypeface;
    }
}
