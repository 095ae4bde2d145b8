/*
 * Draws a light grey full ring, then a coloured arc covering the percentage of 360 degrees, then
 * the number with "%" inside. setPercent clamps the value and calls invalidate. onDraw works out
 * stroke width, text size and bounds from the smaller side on every pass, so the drawing scales
 * with the view's size.
 */
package com.app.owon.DGVideo.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top with the percentage (0-100) written in its middle.
 */
public class CirclePercentView extends View {
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int percent;

    public CirclePercentView(Context context) {
        this(context, null);
    }

    public CirclePercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ring.setStyle(Paint.Style.STROKE);
        ring.setColor(Color.LTGRAY);
        arc.setStyle(Paint.Style.STROKE);
        arc.setColor(Color.rgb(0, 150, 136));
        text.setColor(Color.DKGRAY);
        text.setTextAlign(Paint.Align.CENTER);
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        // Out-of-range values are clamped: 150 becomes 100 and -5 becomes 0.
        this.percent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // The stroke is a twelfth of the smaller side: at 120 px it is 10 px, and the box is inset
        // by the full stroke, from 10 to 110.
        float stroke = size / 12f;
        ring.setStrokeWidth(stroke);
        arc.setStrokeWidth(stroke);
        text.setTextSize(size / 5f);
        RectF box = new RectF(stroke, stroke, size - stroke, size - stroke);
        canvas.drawArc(box, 0, 360, false, ring);
        // -90 degrees is twelve o'clock; percent 25 sweeps 90 degrees clockwise to three o'clock.
        canvas.drawArc(box, -90, 360f * percent / 100f, false, arc);
        // The text baseline is moved down by size/15 so the digits sit roughly at the vertical
        // centre; everything is laid out in the top-left square of side size.
        canvas.drawText(percent + "%", size / 2f, size / 2f + size / 15f, text);
    }
}
