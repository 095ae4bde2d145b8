// Stand-in for the chart library's LineDataSet (MPAndroidChart is not served). b0 is the scrambled
// name the app calls with false; the stand-in takes it for setDrawHighlightIndicators, but the call
// does not show that, so the name stays.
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

    public void setDrawFilled(boolean filled) {
        this.drawFilled = filled;
    }

    public void setFillColor(int color) {
        this.fillColor = color;
    }

    /** The width in dp. */
    public void setLineWidth(float width) {
        this.lineWidth = width;
    }

    public void setCircleColor(int color) {
        this.circleColor = color;
    }

    /** The radius in dp. */
    public void setCircleRadius(float radius) {
        this.circleRadius = radius;
    }

    public void setDrawCircleHole(boolean hole) {
        this.drawCircleHole = hole;
    }

    /** Whether the highlight lines are drawn. */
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
