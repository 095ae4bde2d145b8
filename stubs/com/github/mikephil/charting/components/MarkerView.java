// Stand-in for the chart library's MarkerView (MPAndroidChart is not served): a view inflated from a
// layout that the chart draws over the highlighted value. getOffset is the offset from the value's point.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.lang.ref.WeakReference;

public class MarkerView extends RelativeLayout implements IMarker {
    private WeakReference<BarLineChartBase> chartRef;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        View inflated = LayoutInflater.from(context).inflate(layoutResource, this);
        inflated.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        measureAndLayout();
    }

    /**
     * Takes only a BarLineChartBase, where the library accepts any Chart.
     */
    public void setChartView(BarLineChartBase chart) {
        chartRef = new WeakReference<>(chart);
    }

    public BarLineChartBase getChartView() {
        return chartRef == null ? null : chartRef.get();
    }

    @Override
    public void refreshContent(Entry entry, Highlight highlight) {
        measureAndLayout();
    }

    /**
     * The offset is always zero here, as in the library's default, but there is no setOffset to
     * change it, so a subclass has to override this method.
     */
    @Override
    public MPPointF getOffset() {
        return new MPPointF(0, 0);
    }

    /** Draws the marker at the point, moved by getOffset() and kept inside the chart. */
    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        MPPointF offset = getOffset();
        float dx = offset.x;
        float dy = offset.y;
        BarLineChartBase chart = getChartView();
        if (posX + dx < 0) {
            dx = -posX;
        } else if (chart != null && posX + getWidth() + dx > chart.getWidth()) {
            dx = chart.getWidth() - posX - getWidth();
        }
        if (posY + dy < 0) {
            dy = -posY;
        } else if (chart != null && posY + getHeight() + dy > chart.getHeight()) {
            dy = chart.getHeight() - posY - getHeight();
        }
        int saved = canvas.save();
        canvas.translate(posX + dx, posY + dy);
        draw(canvas);
        canvas.restoreToCount(saved);
    }

    private void measureAndLayout() {
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }
}
