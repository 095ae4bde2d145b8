// Stand-in for the chart library's BarLineChartBase (MPAndroidChart is not served): a plain view that
// holds the data, axes, legend and marker the screens give it and draws them.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public abstract class BarLineChartBase extends View {
    protected ChartData data;
    /**
     * This stub never draws the description, unlike MPAndroidChart, which writes the description
     * text in a corner of the chart while it is enabled.
     */
    protected final Description description = new Description();
    protected final Legend legend = new Legend();
    protected final XAxis xAxis = new XAxis();
    protected final YAxis axisLeft = new YAxis();
    protected final YAxis axisRight = new YAxis();
    protected IMarker marker;
    protected Highlight highlight;

    protected boolean touchEnabled = true;
    /**
     * The drag, scale and pinch-zoom flags are only stored in this stub, and onTouchEvent never
     * reads them, so no gesture pans or zooms; in MPAndroidChart these flags turn dragging and
     * zooming of the chart on and off.
     */
    protected boolean dragEnabled = true;
    protected boolean scaleEnabled = true;
    protected boolean pinchZoom = false;
    protected boolean drawGridBackground = false;
    protected int maxVisibleCount = 100;
    protected float phaseX = 1f;
    protected float phaseY = 1f;

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final RectF content = new RectF();
    /** the value ranges shown: x along the category axis, y along the value axis */
    protected float xLow, xHigh, yLow, yHigh;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public ChartData getData() {
        return data;
    }

    public void setData(ChartData data) {
        this.data = data;
        this.highlight = null;
        if (data != null) {
            data.notifyDataChanged();
        }
        invalidate();
    }

    public void setMarker(IMarker marker) {
        this.marker = marker;
    }

    public IMarker getMarker() {
        return marker;
    }

    public Highlight getHighlight() {
        return highlight;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        this.scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        this.pinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
    }

    /** Above this many entries the values are not written on the chart. */
    public void setMaxVisibleValueCount(int count) {
        this.maxVisibleCount = count;
    }

    /** The entries appear from left to right over the given milliseconds. */
    public void animateX(int durationMillis) {
        animatePhase(durationMillis, true);
    }

    /** The values grow from the axis over the given milliseconds. */
    public void animateY(int durationMillis) {
        animatePhase(durationMillis, false);
    }

    /** The range is worked out again from the data. */
    public void notifyDataSetChanged() {
        if (data != null) {
            data.notifyDataChanged();
        }
        invalidate();
    }

    private void animatePhase(int durationMillis, final boolean alongX) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                if (alongX) {
                    phaseX = (Float) a.getAnimatedValue();
                } else {
                    phaseY = (Float) a.getAnimatedValue();
                }
                invalidate();
            }
        });
        animator.start();
    }

    /** Whether the category (x) axis runs vertically, as in the horizontal bar chart. */
    protected boolean isHorizontal() {
        return false;
    }

    /** Half of the room kept on both ends of the x range (half a bar for bar charts). */
    protected float xSpace() {
        return 0f;
    }

    protected float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    /** The pixel point of a value pair, in the current content rectangle. */
    public PointF toPixel(float x, float y) {
        float fx = xHigh == xLow ? 0.5f : (x - xLow) / (xHigh - xLow);
        float fy = yHigh == yLow ? 0f : (y - yLow) / (yHigh - yLow);
        if (isHorizontal()) {
            return new PointF(content.left + fy * content.width(), content.bottom - fx * content.height());
        }
        return new PointF(content.left + fx * content.width(), content.bottom - fy * content.height());
    }

    /** The x value at a pixel point (the inverse of toPixel along the category axis). */
    protected float xValueAt(float px, float py) {
        float f = isHorizontal() ? (content.bottom - py) / content.height() : (px - content.left) / content.width();
        return xLow + f * (xHigh - xLow);
    }

    private void computeRanges() {
        xLow = data.getXMin() - xSpace();
        xHigh = data.getXMax() + xSpace();
        float min = data.getYMin();
        float max = data.getYMax();
        if (axisLeft.isAxisMinCustom()) {
            min = axisLeft.getAxisMinimum();
        } else if (min > 0 && this instanceof BarChart) {
            min = 0;
        }
        float range = Math.abs(max - min);
        if (range == 0f) {
            range = Math.abs(max) > 0 ? Math.abs(max) : 1f;
        }
        yLow = axisLeft.isAxisMinCustom() ? min : min - range * 0.1f;
        yHigh = max + range * 0.1f;
        if (yHigh <= yLow) {
            yHigh = yLow + 1f;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float pad = dp(8);
        float label = dp(axisLeft.getTextSize()) * 3;
        content.set(pad + (axisLeft.isEnabled() ? label : 0), pad,
                getWidth() - pad - (axisRight.isEnabled() ? label : 0),
                getHeight() - pad - (xAxis.isEnabled() ? dp(xAxis.getTextSize()) * 2 : 0));
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        if (data == null || data.getEntryCount() == 0 || content.width() <= 0 || content.height() <= 0) {
            textPaint.setColor(Color.rgb(247, 189, 51));
            textPaint.setTextSize(dp(12));
            canvas.drawText("No chart data available.", getWidth() / 2f - dp(70), getHeight() / 2f, textPaint);
            return;
        }
        computeRanges();
        drawValueAxis(canvas, axisLeft, true);
        drawValueAxis(canvas, axisRight, false);
        drawCategoryAxis(canvas);
        drawData(canvas);
        if (data.getEntryCount() <= maxVisibleCount) {
            drawValues(canvas);
        }
        drawLegend(canvas);
        if (highlight != null && marker != null) {
            PointF p = toPixel(highlight.getX(), highlight.getY() * phaseY);
            marker.draw(canvas, p.x, p.y);
        }
    }

    private void styleText(ComponentBase c) {
        textPaint.setColor(c.getTextColor());
        textPaint.setTextSize(dp(c.getTextSize()));
        textPaint.setTypeface(c.getTypeface());
    }

    /** The value axis: labels, grid lines, its line and the zero line. */
    private void drawValueAxis(Canvas canvas, YAxis axis, boolean first) {
        if (!axis.isEnabled()) return;
        styleText(axis);
        int count = axis.getLabelCount();
        for (int i = 0; i < count; i++) {
            if (i == count - 1 && !axis.isDrawTopYLabelEntryEnabled()) break;
            float v = yLow + (yHigh - yLow) * i / (count - 1);
            PointF p = toPixel(xLow, v);
            String text = axis.getFormattedLabel(v);
            if (axis.isDrawGridLinesEnabled()) {
                paint.setColor(axis.getGridColor());
                paint.setStrokeWidth(1f);
                if (isHorizontal()) canvas.drawLine(p.x, content.top, p.x, content.bottom, paint);
                else canvas.drawLine(content.left, p.y, content.right, p.y, paint);
            }
            if (isHorizontal()) {
                canvas.drawText(text, p.x, first ? content.top : content.bottom + textPaint.getTextSize(), textPaint);
            } else {
                float w = textPaint.measureText(text);
                canvas.drawText(text, first ? content.left - w - dp(2) : content.right + dp(2), p.y, textPaint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            paint.setColor(axis.getAxisLineColor());
            paint.setStrokeWidth(dp(axis.getAxisLineWidth()));
            if (isHorizontal()) {
                float y = first ? content.top : content.bottom;
                canvas.drawLine(content.left, y, content.right, y, paint);
            } else {
                float x = first ? content.left : content.right;
                canvas.drawLine(x, content.top, x, content.bottom, paint);
            }
        }
        if (axis.isDrawZeroLineEnabled() && yLow < 0 && yHigh > 0) {
            paint.setColor(axis.getZeroLineColor());
            paint.setStrokeWidth(dp(axis.getZeroLineWidth()));
            PointF z = toPixel(xLow, 0);
            if (isHorizontal()) canvas.drawLine(z.x, content.top, z.x, content.bottom, paint);
            else canvas.drawLine(content.left, z.y, content.right, z.y, paint);
        }
    }

    /** The category axis: a label at every step of the x range, and its line. */
    private void drawCategoryAxis(Canvas canvas) {
        if (!xAxis.isEnabled()) return;
        styleText(xAxis);
        float first = (float) Math.ceil(data.getXMin());
        float span = data.getXMax() - first;
        float step = Math.max(1f, (float) Math.ceil(span / Math.max(1, xAxis.getLabelCount() - 1)));
        for (float v = first; v <= data.getXMax(); v += step) {
            PointF p = toPixel(v, yLow);
            String text = xAxis.getFormattedLabel(v);
            if (isHorizontal()) {
                canvas.drawText(text, content.left - textPaint.measureText(text) - dp(2), p.y, textPaint);
            } else {
                boolean top = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
                canvas.drawText(text, p.x - textPaint.measureText(text) / 2,
                        top ? content.top - dp(2) : content.bottom + textPaint.getTextSize(), textPaint);
            }
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setColor(xAxis.getGridColor());
                paint.setStrokeWidth(1f);
                if (isHorizontal()) canvas.drawLine(content.left, p.y, content.right, p.y, paint);
                else canvas.drawLine(p.x, content.top, p.x, content.bottom, paint);
            }
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            paint.setColor(xAxis.getAxisLineColor());
            paint.setStrokeWidth(dp(xAxis.getAxisLineWidth()));
            if (isHorizontal()) canvas.drawLine(content.left, content.top, content.left, content.bottom, paint);
            else canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
        }
    }

    /** Draws the entries of every data set. */
    protected abstract void drawData(Canvas canvas);

    /** Writes each value next to its point, for the sets that draw values. */
    protected void drawValues(Canvas canvas) {
        textPaint.setColor(data.getValueTextColor());
        textPaint.setTextSize(dp(data.getValueTextSize()));
        textPaint.setTypeface(data.getValueTypeface());
        for (int s = 0; s < data.getDataSetCount(); s++) {
            DataSet set = data.getDataSetByIndex(s);
            if (!set.isDrawValuesEnabled()) continue;
            int shown = (int) Math.ceil(set.getEntryCount() * phaseX);
            for (int i = 0; i < shown; i++) {
                Entry e = set.getEntryForIndex(i);
                PointF p = toPixel(e.getX(), e.getY() * phaseY);
                String text = AxisBase.formatNumber(e.getY());
                if (isHorizontal()) canvas.drawText(text, p.x + dp(3), p.y + textPaint.getTextSize() / 3, textPaint);
                else canvas.drawText(text, p.x - textPaint.measureText(text) / 2, p.y - dp(3), textPaint);
            }
        }
    }

    private void drawLegend(Canvas canvas) {
        if (!legend.isEnabled()) return;
        styleText(legend);
        float x = legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT ? getWidth() / 2f : dp(4);
        float y = legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP ? dp(legend.getFormSize()) : getHeight() - dp(2);
        for (int s = 0; s < data.getDataSetCount(); s++) {
            DataSet set = data.getDataSetByIndex(s);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getColor());
            float size = dp(legend.getFormSize());
            canvas.drawRect(x, y - size, x + size, y, paint);
            x += size + dp(2);
            String label = set.getLabel() == null ? "" : set.getLabel();
            canvas.drawText(label, x, y, textPaint);
            x += textPaint.measureText(label) + dp(legend.getXEntrySpace());
        }
    }

    /** A touch highlights the entry nearest to it along the x axis and shows the marker there. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null || data.getEntryCount() == 0) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            float xv = xValueAt(event.getX(), event.getY());
            Entry best = null;
            int bestSet = -1;
            for (int s = 0; s < data.getDataSetCount(); s++) {
                DataSet set = data.getDataSetByIndex(s);
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    if (best == null || Math.abs(e.getX() - xv) < Math.abs(best.getX() - xv)) {
                        best = e;
                        bestSet = s;
                    }
                }
            }
            highlight = new Highlight(best.getX(), best.getY(), bestSet);
            if (marker != null) {
                marker.refreshContent(best, highlight);
            }
            invalidate();
        }
        return true;
    }
}
