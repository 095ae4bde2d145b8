// Stand-in for the chart library's AxisBase under the scrambled name the app uses (r4.a_2); its
// one-letter methods are the names the app's callers use.
package r4;

import android.graphics.Color;

import com.github.mikephil.charting.components.ComponentBase;

import t4.d_2;

public abstract class a_2 extends ComponentBase {
    protected boolean drawAxisLine = true;
    protected boolean drawGridLines = true;
    protected int labelCount = 6;
    protected boolean customMinimum = false;
    protected float axisMinimum = 0f;
    protected float axisLineWidth = 1f;
    protected int axisLineColor = Color.GRAY;
    protected int gridColor = Color.rgb(200, 200, 200);
    protected d_2 valueFormatter;

    /** setDrawAxisLine */
    public void I(boolean draw) {
        this.drawAxisLine = draw;
    }

    /** setDrawGridLines */
    public void J(boolean draw) {
        this.drawGridLines = draw;
    }

    /** setLabelCount: at least 2 and at most 25 labels, as the library clamps it */
    public void K(int count) {
        if (count > 25) count = 25;
        if (count < 2) count = 2;
        this.labelCount = count;
    }

    /** setAxisMinimum */
    public void H(float min) {
        this.customMinimum = true;
        this.axisMinimum = min;
    }

    /** setAxisLineWidth, in dp */
    public void G(float width) {
        this.axisLineWidth = width;
    }

    /** setAxisLineColor */
    public void F(int color) {
        this.axisLineColor = color;
    }

    /** setValueFormatter */
    public void N(d_2 formatter) {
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
            return valueFormatter.a(value, this);
        }
        return formatNumber(value);
    }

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
