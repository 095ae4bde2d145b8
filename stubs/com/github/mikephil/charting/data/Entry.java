// Stand-in for the chart library's Entry (MPAndroidChart is not served): one (x, y) point of a chart;
// getValue() is its y.
package com.github.mikephil.charting.data;

public class Entry {
    private float x;
    private float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getValue() {
        return y;
    }
}
