/*
 * Draws a vertical picker of the adapter's texts and turns touches into changes of the current
 * item. The current item index and the pixel offset scrollOffset are the shared state:
 * onTouchEvent feeds drag distances into scrollWheelBy, which steps the item through
 * setCurrentItem each time the offset passes half a row, and onDraw places every row from both
 * values. setCurrentItem is the one place the index changes, and it tells the changing listeners
 * at once on the calling thread. An adapter must be set before touches or items have any effect.
 */
package com.app.owon.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

import app.wheel.WheelChangeListener;
import app.wheel.WheelItemAdapter;

/**
 * A vertical wheel of texts from a WheelItemAdapter: the current item in the middle, the neighbours above and
 * below. Dragging turns it one item per row height, tapping above or below the middle steps one item; a cyclic
 * wheel runs on past either end. Each change of the current item is told to the changing listeners.
 */
public class WheelView extends View {

    /**
     * Rows used for the measured height; onDraw paints one extra row beyond each edge.
     */
    private static final int DEFAULT_VISIBLE_ITEMS = 5;

    private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Row height is twice the text size, so 18sp at density 2 gives 36px text and 72px rows.
     */
    private final int itemHeight;
    private final int touchSlop;
    private final List<WheelChangeListener> changingListeners = new ArrayList<WheelChangeListener>();
    private WheelItemAdapter adapter;
    private int currentItem;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private boolean cyclic;
    /**
     * Pixel shift of the rows since the current item last changed; scrollWheelBy keeps it within
     * about half a row and a lifted finger zeroes it.
     */
    private int scrollOffset;
    private float downY;
    private float lastY;
    private boolean dragging;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                context.getResources().getDisplayMetrics());
        itemPaint.setTextSize(textSize);
        itemPaint.setTextAlign(Paint.Align.CENTER);
        itemPaint.setColor(Color.GRAY);
        currentPaint.set(itemPaint);
        currentPaint.setColor(Color.BLACK);
        itemHeight = Math.round(textSize * 2);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(WheelItemAdapter adapter) {
        this.adapter = adapter;
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Makes index the current item (wrapped on a cyclic wheel, ignored out of range otherwise). */
    public void setCurrentItem(int index) {
        // With no adapter or no items the call does nothing.
        int count = adapter == null ? 0 : adapter.getItemCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // floorMod wraps both ways: with 10 items, -1 becomes 9 and 10 becomes 0.
            index = Math.floorMod(index, count);
        }
        // Listeners only hear real changes, and scrollWheelBy relies on an unchanged index to
        // detect the end of a non-cyclic wheel.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // Iterating a copy lets a listener add listeners while it is being told.
            for (WheelChangeListener listener : new ArrayList<WheelChangeListener>(changingListeners)) {
                listener.onChanged(this, old, index);
            }
            invalidate();
        }
    }

    public void addChangingListener(WheelChangeListener listener) {
        changingListeners.add(listener);
    }

    private String itemText(int index) {
        String text = adapter.getItem(index);
        int maxLength = adapter.getMaxLength();
        // Texts are cut to maxLength only when it is positive.
        return text != null && maxLength > 0 && text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int longest = 0;
        if (adapter != null) {
            // Width comes from the widest text, plus one row height as margin.
            for (int i = 0; i < adapter.getItemCount(); i++) {
                String text = itemText(i);
                longest = Math.max(longest, text == null ? 0 : Math.round(itemPaint.measureText(text)));
            }
        }
        // resolveSize lets an exact or limiting size from the parent win over the wanted size.
        setMeasuredDimension(resolveSize(longest + itemHeight, widthMeasureSpec),
                resolveSize(itemHeight * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = adapter == null ? 0 : adapter.getItemCount();
        if (count == 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        // ascent is negative, so subtracting this mean puts the middle of the glyphs on each row's
        // centre.
        float textMiddle = (itemPaint.descent() + itemPaint.ascent()) / 2f;
        // With 5 visible items half is 3, so rows -3..3 are painted and rows sliding in with
        // scrollOffset already show.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = Math.floorMod(index, count);
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = itemText(index);
            if (text != null) {
                float y = centerY + i * itemHeight + scrollOffset - textMiddle;
                canvas.drawText(text, x, y, i == 0 ? currentPaint : itemPaint);
            }
        }
    }

    /** Moves the wheel by dy pixels; down brings the earlier items to the middle. */
    private void scrollWheelBy(int dy) {
        scrollOffset += dy;
        // With 72px rows an offset of 40 passes 36, the item steps back one and the offset becomes
        // -32, so the text stays under the finger.
        while (scrollOffset > itemHeight / 2) {
            int before = currentItem;
            setCurrentItem(currentItem - 1);
            // At a non-cyclic end the index cannot move, so the offset is dropped and the wheel
            // does not slide past the first item.
            if (before == currentItem) {
                scrollOffset = 0;
                break;
            }
            scrollOffset -= itemHeight;
        }
        // The same stepping for upward drags, moving to later items.
        while (scrollOffset < -itemHeight / 2) {
            int before = currentItem;
            setCurrentItem(currentItem + 1);
            if (before == currentItem) {
                scrollOffset = 0;
                break;
            }
            scrollOffset += itemHeight;
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || adapter == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                dragging = false;
                // Stops scrolling parents from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging starts only past the touch slop; lastY restarts there so the slop
                // distance is not applied as a jump.
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                    lastY = event.getY();
                }
                if (dragging) {
                    scrollWheelBy(Math.round(event.getY() - lastY));
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    // A tap more than half a row above the centre steps back one item, more than
                    // half a row below steps forward, and a tap on the middle row changes nothing.
                    float fromCenter = event.getY() - getHeight() / 2f;
                    if (fromCenter < -itemHeight / 2f) {
                        setCurrentItem(currentItem - 1);
                    } else if (fromCenter > itemHeight / 2f) {
                        setCurrentItem(currentItem + 1);
                    }
                }
                // fall through: the wheel settles on the current item
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // The wheel snaps to the current item without animation.
                scrollOffset = 0;
                invalidate();
                return true;
        }
        return false;
    }
}
