/*
 * A vertical fill gauge that the user drags up or down to set a level between 14.5% and 100% of
 * its height. The constructors read the styled attributes, and the stored progress over its
 * maximum sets the starting fill. Touch moves change only progressRate, then report it as a whole
 * percentage to the registered listener and redraw. onDraw draws into an offscreen layer so the
 * fill can be clipped to the rounded track.
 */
package com.app.owon.hvac.PCT512;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.styleable.StyleableAttrs;
import com.app.smartowon.R;

public class MySeekBar extends View {

    /**
     * Filled fraction of the height, measured from the bottom; drawing and the listener both use
     * it.
     */
    private double progressRate = 0.0;
    /**
     * Finger travel in pixels since the last move event; it is positive when the finger moves up.
     */
    private float deltaY;
    private float lastTouchY;

    private int bgColor;

    private int fgColor;

    private float progress = 10;

    private Paint paint;

    private float maxProgress = 35;

    private int sunColor;

    private boolean enabled = true;

    private float strokeWidth = 15;

    private float cornerRadius = 40;

    private boolean showThumb = true;

    private int style = -1;

    private float textSize = 15;

    private int trackColor = Color.BLACK;

    private String label = "";

    private boolean animated = true;


    private int segmentWidth = 10;

    private MySeekBar.OnProgressChangedListener listener = null;


    /**
     * Turns deltaY into a fraction of the view height and adds it to the rate. For example, with a
     * height of 200, a rate of 0.5 and a deltaY of 20, the result is (100+20)/200 = 0.6.
     */
    private void clampRate() {

        progressRate = (getHeight()*progressRate + deltaY)/getHeight();

        if (progressRate >= 1) {
            progressRate = 1;
        }
        // The fill never drops below 14.5%, so the listener never gets less than 14.
        if (progressRate <= 0.145) {
            progressRate = 0.145;
        }


    }

    private void initAttributes(Context context, AttributeSet attrs) {

        // The 15sp default becomes pixels first, so the fallback for attribute 8 is already in
        // pixels.
        textSize = spToPx(context,textSize);

        // The numeric arguments below are positions in this attribute id array, not resource ids.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.attrIdsSet120);

        bgColor = a.getColor(0, ContextCompat.getColor(getContext(), R.color.bg_color));

        fgColor = a.getColor(4, ContextCompat.getColor(getContext(), R.color.white));

        progress = a.getFloat(3, 26);

        maxProgress = a.getFloat(2, 35);

        enabled = a.getBoolean(9, enabled);

        animated = a.getBoolean(12, animated);

        sunColor = a.getColor(11, ContextCompat.getColor(getContext(), R.color.sun_color));

        strokeWidth = a.getDimension(1, strokeWidth);

        cornerRadius = a.getDimension(5, cornerRadius);

        showThumb = a.getBoolean(10, showThumb);

        trackColor = a.getColor(6, trackColor);

        style = a.getInt(7, style);

        textSize = a.getDimension(8, textSize);

        a.recycle();

        // This must follow the attribute reads, because initPaint derives the starting rate from
        // progress and maxProgress. With the defaults, 26/35 gives about 0.743.
        initPaint();
    }

    private void initPaint() {

        progressRate = getProgressRate();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(bgColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setTextSize(textSize);

    }

    private void drawSeekBar(Canvas canvas) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // The y coordinate of the top of the fill. For example, a height of 400 and a rate of 0.75
        // give 100.
        float progressHeight = (float)height - (float)progressRate*(float)height;

        {
            paint.setColor(0xFFFFFFFF);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);
            paint.setAntiAlias(true);

            canvas.drawRoundRect(new RectF(0, 0, width, height), cornerRadius, cornerRadius, paint);
        }

        {
            paint.setColor(0xFF888888);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);
            paint.setAntiAlias(true);
            // A grey body is inset about 8px inside the white frame.
            canvas.drawRoundRect(new RectF(7.5F, 7.5F, (float) (width-8), (float) (height-8)), cornerRadius, cornerRadius, paint);
        }

        {
            paint.setColor(0xFFFFFFFF);
            paint.setStyle(Paint.Style.FILL);
            // SRC_ATOP paints only over pixels already drawn in the layer, so the square fill
            // rectangle takes the rounded track's corners.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
            canvas.drawRoundRect(new RectF(0, progressHeight, width, height), 0, 0, paint);
            paint.setXfermode(null);
        }



        {
            paint.setColor(0xFF888888);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);
            paint.setAntiAlias(true);
            // A 100px-wide, 15px-tall grey handle sits 20px below the fill edge and is centred
            // horizontally. For example, a width of 160 puts it at x 30 to 130.
            canvas.drawRoundRect(new RectF((float) ((width - 100)/2.0), progressHeight+20, 100+(float) ((width - 100)/2.0), progressHeight+20+15), cornerRadius, cornerRadius, paint);
        }

    }

    private double getProgressRate() {
        return (double) progress / maxProgress;
    }

    public int spToPx(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * Returns the stored progress truncated to int; dragging changes only progressRate, not this
     * field.
     */
    public int getProgress() {
        return (int) progress;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The offscreen layer keeps the SRC_ATOP fill blending with this view's own drawing
        // instead of whatever lies behind the view.
        int sc = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);

        drawSeekBar(canvas);

        canvas.restoreToCount(sc);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Holds one tenth of the measured width.
        segmentWidth = MeasureSpec.getSize(widthMeasureSpec) / 10;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                // Screen y grows downward, so an upward drag gives a positive delta and raises the
                // fill.
                deltaY = lastTouchY - y;
                clampRate();
                lastTouchY = y;

                // notify the listener
                if (listener != null) {
                    // The listener gets the rate as a truncated percentage, so 0.145 is reported
                    // as 14.
                    listener.onProgressChanged((int) (progressRate * 100));
                }

                break;
        }

        // Every event is consumed and redrawn, including up and cancel events, which leave the
        // rate unchanged.
        invalidate();
        return true;
    }


    public void setOnProgressChangedListener(MySeekBar.OnProgressChangedListener listener) {
        this.listener = listener;
    }


    public MySeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MySeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
       initAttributes(context, attrs);
    }

    interface OnProgressChangedListener {

        void onProgressChanged(int progress);
    }

    /**
     * Recomputes the rate against maxProgress without the clamp applied to drags. For example, 14
     * with a maximum of 35 gives 0.4.
     */
    public void setProgress(int progress){
        this.progress = progress;
        progressRate = getProgressRate();
        invalidate();
    }
}
