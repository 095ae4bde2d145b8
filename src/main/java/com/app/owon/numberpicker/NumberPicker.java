/*
 * Turns touch input into value steps through one pixel offset. Drags call scrollWheelBy directly.
 * On release a fling or a snap is started on the scroller, and computeScroll, run as the view
 * redraws, feeds the scroller's movement into the same scrollWheelBy, which trades each half row
 * of offset for a value step. onDraw paints rows around the current value shifted by that offset,
 * so the wheel moves smoothly between steps. changeValueByOne, taps, drags and flings tell the
 * listener; setValue and the range setters do not.
 */
package com.app.owon.numberpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A wheel of three rows showing the value before, the selected value and the value after, between two divider
 * lines. Dragging turns the wheel one value per row height, a fling keeps it turning (SplineOverScroller) and it
 * settles on a whole row; tapping the upper or lower row steps one value. Values run from the min to the max value,
 * shown as the displayed values when set, and wrap around when the range is wider than the three rows.
 */
public class NumberPicker extends LinearLayout {

    /**
     * Called only from changes made with notify set, never from setValue.
     */
    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    /**
     * The view's height is split into this many rows, and the middle one holds the value.
     */
    private static final int SELECTOR_WHEEL_ITEM_COUNT = 3;
    /**
     * Length passed to startScroll when settling the wheel on a whole row.
     */
    private static final int SNAP_SCROLL_DURATION = 300;

    /** The selection divider, drawn above and below the selected row (screens replace it by this name). */
    private Drawable f0;
    /**
     * At least one pixel, otherwise 2 dp.
     */
    private final int dividerHeight;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int preferredWidth;
    /**
     * Row height before layout, 40 dp; it gives a preferred total height of 120 dp.
     */
    private final int preferredItemHeight;
    private final int touchSlop;
    private final int minFlingVelocity;
    /**
     * One eighth of the system maximum, which keeps flings short.
     */
    private final int maxFlingVelocity;
    private final SplineOverScroller scroller;
    private VelocityTracker velocityTracker;
    private int minValue;
    private int maxValue;
    private int value;
    private String[] displayedValues;
    private boolean wrapSelectorWheel;
    private OnValueChangeListener onValueChangeListener;
    /**
     * Pixel shift of the drawn rows from rest; positive moves them down. scrollWheelBy keeps it
     * within about half a row, and snapToRow brings it back to 0.
     */
    private int scrollOffset;
    /**
     * The scroller's previous Y, so computeScroll passes only the change per frame; it is reset to
     * 0 before each fling or snap because both start at 0.
     */
    private int lastScrollerY;
    private float downY;
    private float lastMotionY;
    private boolean dragging;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A LinearLayout skips onDraw unless this is cleared.
        setWillNotDraw(false);
        float density = context.getResources().getDisplayMetrics().density;
        f0 = new ColorDrawable(Color.GRAY);
        dividerHeight = Math.max(1, Math.round(2 * density));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
                context.getResources().getDisplayMetrics()));
        preferredWidth = Math.round(64 * density);
        preferredItemHeight = Math.round(40 * density);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity() / 8;
        scroller = new SplineOverScroller(context, null);
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        onValueChangeListener = listener;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        // Pulls the value into the new range; the range setters do not notify.
        if (value < minValue) {
            value = minValue;
        }
        updateWrap();
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        if (value > maxValue) {
            value = maxValue;
        }
        updateWrap();
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        setValueInternal(value, false);
    }

    public void setDisplayedValues(String[] displayedValues) {
        this.displayedValues = displayedValues;
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    /** Steps to the next value (increment) or the previous one, telling the listener. */
    public void changeValueByOne(boolean increment) {
        setValueInternal(increment ? value + 1 : value - 1, true);
    }

    private void updateWrap() {
        // Wrapping needs a range of more than three values: min 0 and max 2 gives 2 < 3, so no
        // wrap; max 3 wraps.
        wrapSelectorWheel = maxValue - minValue >= SELECTOR_WHEEL_ITEM_COUNT;
        invalidate();
    }

    private int wrap(int current) {
        int count = maxValue - minValue + 1;
        // Example: min 1 and max 12 give count 12; 13 becomes 1 + floorMod(12, 12) = 1, and 0
        // becomes 1 + floorMod(-1, 12) = 12.
        return minValue + Math.floorMod(current - minValue, count);
    }

    private void setValueInternal(int current, boolean notify) {
        // Without wrapping the value is clamped to the ends. An unchanged value returns early with
        // no notify or redraw.
        current = wrapSelectorWheel ? wrap(current) : Math.max(minValue, Math.min(maxValue, current));
        if (current == value) {
            return;
        }
        int previous = value;
        value = current;
        if (notify && onValueChangeListener != null) {
            onValueChangeListener.onValueChange(this, previous, current);
        }
        invalidate();
    }

    private String label(int current) {
        // Falls back to the number when there are no displayed values or the list is too short for
        // this value.
        if (displayedValues != null && current - minValue >= 0 && current - minValue < displayedValues.length) {
            return displayedValues[current - minValue];
        }
        return String.valueOf(current);
    }

    private int itemHeight() {
        // Uses the preferred row height until the view has been laid out.
        return getHeight() > 0 ? getHeight() / SELECTOR_WHEEL_ITEM_COUNT : preferredItemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps the preferred size unless the parent's spec forces or caps it.
        setMeasuredDimension(resolveSize(preferredWidth, widthMeasureSpec),
                resolveSize(preferredItemHeight * SELECTOR_WHEEL_ITEM_COUNT, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = itemHeight();
        float x = getWidth() / 2f;
        // Subtracting half of ascent plus descent from the row centre gives a baseline that
        // centres the text vertically.
        float textMiddle = (textPaint.descent() + textPaint.ascent()) / 2f;
        // Two extra rows above and below are drawn so rows partly scrolled into view are filled.
        // Row i is centred at itemHeight × (i + 1.5) plus the offset, so the value row (i = 0)
        // sits in the middle third.
        for (int i = -2; i <= 2; i++) {
            int current = value + i;
            if (wrapSelectorWheel) {
                current = wrap(current);
            } else if (current < minValue || current > maxValue) {
                continue;
            }
            float centerY = itemHeight * (i + 1) + itemHeight / 2f + scrollOffset;
            canvas.drawText(label(current), x, centerY - textMiddle, textPaint);
        }
        if (f0 != null) {
            // The dividers lie along the bottom of the top row and the top of the bottom row,
            // framing the selected row.
            f0.setBounds(0, itemHeight - dividerHeight, getWidth(), itemHeight);
            f0.draw(canvas);
            f0.setBounds(0, 2 * itemHeight, getWidth(), 2 * itemHeight + dividerHeight);
            f0.draw(canvas);
        }
    }

    /** Turns the wheel by dy pixels (down shows lower values), changing the value each time a row passes the middle. */
    private void scrollWheelBy(int dy) {
        int itemHeight = itemHeight();
        scrollOffset += dy;
        // Example: with a row of 120 px, an offset of 70 exceeds 60, so it becomes -50 and the
        // value drops by one. At the minimum without wrapping, the offset is set to 0 and the
        // wheel stops turning.
        while (scrollOffset > itemHeight / 2) {
            if (!wrapSelectorWheel && value <= minValue) {
                scrollOffset = Math.min(scrollOffset, 0);
                break;
            }
            scrollOffset -= itemHeight;
            setValueInternal(value - 1, true);
        }
        while (scrollOffset < -itemHeight / 2) {
            if (!wrapSelectorWheel && value >= maxValue) {
                scrollOffset = Math.max(scrollOffset, 0);
                break;
            }
            scrollOffset += itemHeight;
            setValueInternal(value + 1, true);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a running fling or snap; any leftover offset is settled on release.
                scroller.forceFinished(true);
                downY = lastMotionY = event.getY();
                dragging = false;
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging begins only past the touch slop, and lastMotionY is reset then so the
                // slop distance is not applied as a jump.
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                    lastMotionY = event.getY();
                }
                if (dragging) {
                    scrollWheelBy(Math.round(event.getY() - lastMotionY));
                    lastMotionY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Velocity in pixels per second, capped at maxFlingVelocity.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) velocityTracker.getYVelocity();
                if (dragging && Math.abs(velocity) > minFlingVelocity) {
                    lastScrollerY = 0;
                    // Starts at 0 with very wide bounds, so only the velocity limits the fling; a
                    // downward fling raises Y and so steps to lower values.
                    scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                    invalidate();
                } else if (dragging) {
                    snapToRow();
                } else if (event.getY() < itemHeight()) {
                    changeValueByOne(false);
                } else if (event.getY() > 2 * itemHeight()) {
                    changeValueByOne(true);
                }
                dragging = false;
                // Released here; the next touch obtains a new tracker.
                velocityTracker.recycle();
                velocityTracker = null;
                return true;
            case MotionEvent.ACTION_CANCEL:
                snapToRow();
                dragging = false;
                velocityTracker.recycle();
                velocityTracker = null;
                return true;
        }
        return false;
    }

    private void snapToRow() {
        if (scrollOffset != 0) {
            lastScrollerY = 0;
            // Scrolls by minus the offset, bringing it back to 0; with no offset, no scroll is
            // started.
            scroller.startScroll(0, 0, 0, -scrollOffset, SNAP_SCROLL_DURATION);
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        // Runs while the view draws; it does nothing once the scroller has stopped.
        if (scroller.isFinished()) {
            return;
        }
        boolean flinging = scroller.computeScrollOffset();
        int y = scroller.getCurrY();
        // Feeds only the change since the last frame into scrollWheelBy.
        scrollWheelBy(y - lastScrollerY);
        lastScrollerY = y;
        if (scroller.isFinished()) {
            // A finished fling usually leaves the wheel between rows, so a snap is started to
            // settle it.
            snapToRow();
        } else if (flinging) {
            // Requests another frame while the scroller is still moving.
            postInvalidateOnAnimation();
        }
    }
}
