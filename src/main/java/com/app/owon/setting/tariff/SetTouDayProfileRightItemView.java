/*
 * Draws one row of the right-hand day-profile list: a unit symbol inside a stroked circle on the
 * left, then a text label centered within the width of the default label. onMeasure fixes the
 * height from the text size, stroke, item size and top margin, whatever the parent allows. The
 * drawing color switches between normalColor and black on focus, selection and touch; setText,
 * setUint and setTextSize do not trigger a redraw.
 */
package com.app.owon.setting.tariff;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.app.smartowon.R;

import app.text.DensityUtil;

/**
 * 功能：设置DayProfile中右边列表的item
 */

public class SetTouDayProfileRightItemView extends View {

    /**
     * variable declaration
     */
    private String text;
    private String unit;
    private float textSize;
    private float gap;
    private Context context;
    /**
     * The color all three drawings use, which changes with focus, selection and touch; normalColor
     * is the color it falls back to.
     */
    private int currentColor;
    private int normalColor;
    private float strokeWidth = 0;
    private float itemSize;
    private float topMargin;
    private float measuredHeight = 0;

    /**
     * Selection flag consulted on ACTION_DOWN to choose between black and normalColor.
     */
    private Boolean selected;

    private float offsetX;
    private float textWidth = 0;


    public SetTouDayProfileRightItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        currentColor = context.getResources().getColor(R.color.grey_cccccc);
        normalColor = context.getResources().getColor(R.color.grey_cccccc);
        text = context.getString(R.string.match_the_price);
        topMargin = DensityUtil.dpToPx(context, 22.0F);
        // The circle area's item size equals the 22dp top margin.
        itemSize = topMargin;
        gap = DensityUtil.dpToPx(context, 8.0F);
        offsetX = DensityUtil.dpToPx(context, 8.0F);
        unit = "$";
        textSize = DensityUtil.dpToPx(context, 12.0F);
        selected = false;
        strokeWidth = DensityUtil.dpToPx(context, 2.0F);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        if (gainFocus) {
            // Only the color field changes here; the view shows the new color on its next draw.
            currentColor = context.getResources().getColor(R.color.black);
        } else {
            currentColor = normalColor;
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With the 12dp text, 2dp stroke and 22dp item size and top margin, the height is
        // (12+2)·2+22+22 = 72dp, forced as EXACTLY.
        measuredHeight = (textSize + strokeWidth) * 2 + itemSize + topMargin;
        int heightMeasureSpec2 = MeasureSpec.makeMeasureSpec((int) measuredHeight
                , MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec2);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        Paint textPaint = new Paint();
        textPaint.setColor(currentColor);
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextSize(textSize);
        Rect rect = new Rect();
        textPaint.getTextBounds(unit, 0, unit.length(), rect);
        // Centers the unit on the circle center (textSize+strokeWidth+offsetX,
        // textSize+strokeWidth+topMargin): half the glyph width is subtracted in x, and because
        // rect.top is negative, subtracting rect.top/2 moves the baseline down by about half the
        // glyph height.
        float unitX = textSize + strokeWidth - rect.right / 2 + offsetX;
        float unitY = textSize + strokeWidth - rect.top / 2 + topMargin;
        canvas.drawText(unit, unitX, unitY, textPaint);
        canvas.save();
        canvas.restore();

        // Circle
        Paint paint = new Paint();
        paint.setColor(currentColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        // The radius is 3/4 of the text size, for example 9dp for 12dp text.
        canvas.drawCircle(textSize + strokeWidth + offsetX, strokeWidth + textSize + topMargin, textSize * 3 / 4, paint);
        canvas.save();
        canvas.restore();

        // Get String's Width
        // by getString() - the right Text String is hardcoded
        // so it will be constant
        String rightText = context.getString(R.string.match_the_price);
        Paint rightTextTemp = new Paint();
        rightTextTemp.setColor(currentColor);
        rightTextTemp.setTextSize(textSize);
        Rect rect2 = new Rect();
        rightTextTemp.getTextBounds(rightText, 0, rightText.length(), rect2);
        // The default label's width is the reference width for centering whatever text is set.
        textWidth = rect2.right;

        // Text - will be changed.
        Paint rightTextPaint = new Paint();
        rightTextPaint.setColor(currentColor);
        rightTextPaint.setTextSize(textSize);
        Rect rect3 = new Rect();
        rightTextPaint.getTextBounds(text, 0, text.length(), rect3);
        // If the default label is 100px wide and the current text is 60px wide, the text starts
        // 20px further right; text wider than the default gives a negative offset and shifts left.
        float textWidthFl = (textWidth - rect3.right) / 2;
        float textHight = textSize + strokeWidth - rect3.top / 2 + topMargin;
        //Add offsetX to match with left circle & unit
        float textWidthLf = offsetX + (textSize + strokeWidth) * 2 + gap + textWidthFl;
        canvas.drawText(text, textWidthLf, textHight, rightTextPaint);

        canvas.save();
        canvas.restore();

        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN changes the color, but a redraw is posted for every touch event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (selected) {
                currentColor = context.getResources().getColor(R.color.black);
            } else {
                currentColor = normalColor;
            }
        }
        postInvalidate();
        return super.onTouchEvent(event);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
    }

    @Override
    public void setSelected(boolean select) {
        // Stores the flag and updates the color before posting a redraw.
        selected = select;
        if (selected) {
            currentColor = context.getResources().getColor(R.color.black);
        } else {
            currentColor = normalColor;
        }
        postInvalidate();
        super.setSelected(select);
    }


    public void setUint(String unit) {
        this.unit = unit;
    }

    public void setTextSize(float size) {
        this.textSize = size;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Sets both colors, so the chosen color also survives losing focus or being deselected.
     */
    public void setColor(int color) {
        currentColor = color;
        normalColor = color;
    }

}
