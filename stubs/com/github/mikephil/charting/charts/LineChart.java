// Stand-in for the chart library's LineChart (MPAndroidChart is not served): each data set drawn as
// a line through its entries, with circles and an optional fill down to the axis.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends BarLineChartBase {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Draws straight segments only, where the library's renderer can also draw cubic and stepped
     * lines according to the set's mode.
     */
    @Override
    protected void drawData(Canvas canvas) {
        for (int s = 0; s < data.getDataSetCount(); s++) {
            DataSet set = data.getDataSetByIndex(s);
            LineDataSet line = set instanceof LineDataSet ? (LineDataSet) set : null;
            int shown = (int) Math.ceil(set.getEntryCount() * phaseX);
            if (shown == 0) continue;
            Path path = new Path();
            PointF first = null;
            PointF last = null;
            for (int i = 0; i < shown; i++) {
                PointF p = toPixel(set.getEntryForIndex(i).getX(), set.getEntryForIndex(i).getY() * phaseY);
                if (first == null) {
                    path.moveTo(p.x, p.y);
                    first = p;
                } else {
                    path.lineTo(p.x, p.y);
                }
                last = p;
            }
            if (line != null && line.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                float base = toPixel(0, Math.max(yLow, Math.min(0f, yHigh))).y;
                fill.lineTo(last.x, base);
                fill.lineTo(first.x, base);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(line.getFillColor());
                // The fill alpha is fixed here, where the library uses the data set's fill alpha,
                // which defaults to this same 85.
                paint.setAlpha(85);
                canvas.drawPath(fill, paint);
                paint.setAlpha(255);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(dp(line != null ? line.getLineWidth() : 1f));
            canvas.drawPath(path, paint);
            if (line != null && line.getCircleRadius() > 0) {
                for (int i = 0; i < shown; i++) {
                    PointF p = toPixel(set.getEntryForIndex(i).getX(), set.getEntryForIndex(i).getY() * phaseY);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(line.getCircleColor());
                    canvas.drawCircle(p.x, p.y, dp(line.getCircleRadius()), paint);
                    if (line.isDrawCircleHoleEnabled()) {
                        // The hole is always white at half the circle radius, where the library
                        // takes the hole's color and radius from the data set.
                        paint.setColor(Color.WHITE);
                        canvas.drawCircle(p.x, p.y, dp(line.getCircleRadius()) / 2f, paint);
                    }
                }
            }
        }
        paint.setStyle(Paint.Style.FILL);
    }
}
