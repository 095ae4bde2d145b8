// Stand-in for the chart library's AxisBase (MPAndroidChart is not served): the part the x and y
// axes share.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {
    protected boolean drawAxisLine = true;
    protected boolean drawGridLines = true;
    protected int labelCount = 6;
    protected boolean customMinimum = false;
    protected float axisMinimum = 0f;
    protected float axisLineWidth = 1f;
    protected int axisLineColor = Color.GRAY;
    protected int gridColor = Color.rgb(200, 200, 200);
    protected IAxisValueFormatter valueFormatter;

    public void setDrawAxisLine(boolean draw) {
        this.drawAxisLine = draw;
    }

    public void setDrawGridLines(boolean draw) {
        this.drawGridLines = draw;
    }

    /** At least 2 and at most 25 labels, as the library clamps it. */
    public void setLabelCount(int count) {
        if (count > 25) count = 25;
        if (count < 2) count = 2;
        this.labelCount = count;
    }

    public void setAxisMinimum(float min) {
        this.customMinimum = true;
        this.axisMinimum = min;
    }

    /** The width in dp. */
    public void setAxisLineWidth(float width) {
        // The width stays in dp, so getAxisLineWidth returns dp, where the library converts the
        // width to pixels when it is set.
        this.axisLineWidth = width;
    }

    public void setAxisLineColor(int color) {
        this.axisLineColor = color;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public boolean isAxisMinCustom() {
        return customMinimum;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public float getAxisLineWidth() {
        return axisLineWidth;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    public int getGridColor() {
        return gridColor;
    }

    /** The label of one axis value: the formatter's text, or the value with at most two decimals. */
    public String getFormattedLabel(float value) {
        if (valueFormatter != null) {
            return valueFormatter.getFormattedValue(value, this);
        }
        // With no formatter this falls back to formatNumber, where the library installs its own
        // default formatter when given null.
        return formatNumber(value);
    }

    /**
     * Not in the library: 3.0 gives "3", 2.5 gives "2.50" cut to "2.5", and 1.234 gives "1.23".
     */
    public static String formatNumber(float value) {
        if (value == Math.rint(value)) {
            return String.valueOf((long) value);
        }
        String s = String.format(java.util.Locale.US, "%.2f", value);
        while (s.endsWith("0")) s = s.substring(0, s.length() - 1);
        if (s.endsWith(".")) s = s.substring(0, s.length() - 1);
        return s;
    }
}
