// Stand-in for the chart library's LineDataSet (MPAndroidChart is not served). The one-letter setters
// are the names the app's callers use (see each).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet extends DataSet implements ILineDataSet {
    protected boolean drawFilled = false;
    protected int fillColor = Color.rgb(140, 234, 255);
    protected float lineWidth = 2.5f;
    protected int circleColor = Color.rgb(140, 234, 255);
    protected float circleRadius = 4f;
    protected boolean drawCircleHole = true;
    protected boolean drawHighlightIndicators = true;

    public LineDataSet(List<? extends Entry> entries, String label) {
        super(entries, label);
    }

    /** setDrawFilled */
    public void y0(boolean filled) {
        this.drawFilled = filled;
    }

    /** setFillColor */
    public void z0(int color) {
        this.fillColor = color;
    }

    /** setLineWidth, in dp */
    public void A0(float width) {
        this.lineWidth = width;
    }

    /** setCircleColor */
    public void C0(int color) {
        this.circleColor = color;
    }

    /** setCircleRadius, in dp */
    public void D0(float radius) {
        this.circleRadius = radius;
    }

    /** setDrawCircleHole */
    public void E0(boolean hole) {
        this.drawCircleHole = hole;
    }

    /** setDrawHighlightIndicators */
    public void b0(boolean draw) {
        this.drawHighlightIndicators = draw;
    }

    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    public int getFillColor() {
        return fillColor;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public float getCircleRadius() {
        return circleRadius;
    }

    public boolean isDrawCircleHoleEnabled() {
        return drawCircleHole;
    }

    public boolean isDrawHighlightIndicatorsEnabled() {
        return drawHighlightIndicators;
    }
}
