// Stand-in for the chart library's BarEntry (MPAndroidChart is not served): one bar. A bar made from
// a single value has no stacked values and no negative part of a stack.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    public BarEntry(float x, float y) {
        super(x, y);
    }

    /** The stacked values, or null for a single-value bar. */
    public float[] getYVals() {
        return null;
    }

    /** The sum of the negative stacked values, as a positive number: 0 without a stack. */
    public float getNegativeSum() {
        return 0f;
    }
}
