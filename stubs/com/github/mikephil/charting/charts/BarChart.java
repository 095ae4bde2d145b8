// Stand-in for the chart library's BarChart (MPAndroidChart is not served): bars of the entries of
// each data set, grown from the value axis's lowest value or from zero.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

public class BarChart extends BarLineChartBase {
    protected boolean drawBarShadow = false;
    /**
     * Stored but never read in this stub: values are written just past each bar's end by
     * drawValues whatever this flag says, whereas in MPAndroidChart false puts them inside the
     * bars.
     */
    protected boolean drawValueAboveBar = true;
    protected boolean fitBars = false;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawBarShadow(boolean enabled) {
        this.drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        this.drawValueAboveBar = enabled;
    }

    /** With fitBars the x range is widened by half a bar on each end, so no bar is cut off. */
    public void setFitBars(boolean enabled) {
        this.fitBars = enabled;
    }

    protected float barWidth() {
        return data instanceof BarData ? ((BarData) data).getBarWidth() : 0.85f;
    }

    @Override
    protected float xSpace() {
        return fitBars ? barWidth() / 2f : 0f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = barWidth() / 2f;
        float base = Math.max(yLow, Math.min(0f, yHigh));
        paint.setStyle(Paint.Style.FILL);
        for (int s = 0; s < data.getDataSetCount(); s++) {
            DataSet set = data.getDataSetByIndex(s);
            int shown = (int) Math.ceil(set.getEntryCount() * phaseX);
            for (int i = 0; i < shown; i++) {
                Entry e = set.getEntryForIndex(i);
                if (drawBarShadow) {
                    paint.setColor(Color.rgb(215, 215, 215));
                    drawBar(canvas, e.getX() - half, e.getX() + half, yLow, yHigh);
                }
                paint.setColor(set.getColor());
                drawBar(canvas, e.getX() - half, e.getX() + half, base, e.getY() * phaseY);
            }
        }
    }

    private void drawBar(Canvas canvas, float x0, float x1, float y0, float y1) {
        PointF a = toPixel(x0, y0);
        PointF b = toPixel(x1, y1);
        canvas.drawRect(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.max(a.x, b.x), Math.max(a.y, b.y), paint);
    }
}
