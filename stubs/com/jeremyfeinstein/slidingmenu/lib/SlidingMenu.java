// Stand-in for the SlidingMenu library (jfeinstein10 SlidingMenu, not served by any registry): a layout with a
// menu behind the content. showMenu slides the content aside to show the menu, showContent slides it back,
// toggle switches, isMenuShowing tells which; a horizontal drag does the same when the touch mode allows it.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    private static final int RIGHT = 1;
    private static final int TOUCHMODE_MARGIN = 0;
    private static final int TOUCHMODE_NONE = 2;

    public interface OnOpenListener {
        void onOpen();
    }

    public interface OnClosedListener {
        void onClosed();
    }

    private final FrameLayout menuFrame;
    private final FrameLayout contentFrame;
    private final int touchSlop;
    private final int marginWidth;
    private int mode;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int behindOffset;
    private boolean fadeEnabled = true;
    private float fadeDegree = 0.33f;
    private boolean slidingEnabled = true;
    private boolean menuShowing;
    private OnOpenListener openListener;
    private OnClosedListener closedListener;
    private boolean dragging;
    private float downX;
    private float downY;
    private float downOffset;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        marginWidth = Math.round(48 * context.getResources().getDisplayMetrics().density);
        menuFrame = new FrameLayout(context);
        contentFrame = new FrameLayout(context);
        addView(menuFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(contentFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        menuFrame.setVisibility(INVISIBLE);
    }

    public void setContent(View view) {
        contentFrame.removeAllViews();
        contentFrame.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(View view) {
        menuFrame.removeAllViews();
        menuFrame.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutResId) {
        setMenu(LayoutInflater.from(getContext()).inflate(layoutResId, menuFrame, false));
    }

    /** 0 = menu on the left, 1 = menu on the right. */
    public void setMode(int mode) {
        // Every mode but 1 puts the menu on the left here; the library also has mode 2, with a
        // menu on each side, and throws for any other value.
        this.mode = mode;
        ((LayoutParams) menuFrame.getLayoutParams()).gravity = mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT;
        requestLayout();
    }

    /** 0 = drag from the edge only, 1 = drag from anywhere, 2 = no drag opens the menu. */
    public void setTouchModeAbove(int touchModeAbove) {
        this.touchModeAbove = touchModeAbove;
    }

    /** How much of the content stays in view while the menu shows. */
    public void setBehindOffsetRes(int resId) {
        behindOffset = getContext().getResources().getDimensionPixelSize(resId);
        requestLayout();
    }

    public void setFadeEnabled(boolean fadeEnabled) {
        this.fadeEnabled = fadeEnabled;
    }

    public void setFadeDegree(float fadeDegree) {
        this.fadeDegree = fadeDegree;
    }

    public void setSlidingEnabled(boolean slidingEnabled) {
        this.slidingEnabled = slidingEnabled;
    }

    public void setOnOpenListener(OnOpenListener listener) {
        openListener = listener;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        closedListener = listener;
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void showContent() {
        setMenuShowing(false);
    }

    public void showMenu() {
        setMenuShowing(true);
    }

    public void toggle() {
        setMenuShowing(!menuShowing);
    }

    private void setMenuShowing(boolean show) {
        boolean changed = show != menuShowing;
        menuShowing = show;
        // The content moves at once, while the library's showMenu, showContent and toggle animate
        // the slide by default.
        moveContent(show ? menuWidth() : 0);
        if (changed && show && openListener != null) {
            openListener.onOpen();
        } else if (changed && !show && closedListener != null) {
            closedListener.onClosed();
        }
    }

    private int menuWidth() {
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        return Math.max(0, width - behindOffset);
    }

    /** Shifts the content by offset pixels (0 = closed, menuWidth() = open) and fades the menu in on the way. */
    private void moveContent(float offset) {
        int width = menuWidth();
        contentFrame.setTranslationX(mode == RIGHT ? -offset : offset);
        menuFrame.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        float fraction = width == 0 ? 1f : offset / width;
        // This fade lowers the menu's alpha, so what lies behind it shows through, while the
        // library darkens the menu with a black layer. With fadeDegree 0.33 at half open, the
        // alpha is 1 - 0.33 * 0.5 = 0.835.
        menuFrame.setAlpha(fadeEnabled ? 1f - fadeDegree * (1f - fraction) : 1f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        menuFrame.getLayoutParams().width = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - behindOffset);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        moveContent(menuShowing ? menuWidth() : 0);
    }

    private float offset() {
        return Math.abs(contentFrame.getTranslationX());
    }

    /** Where a closed menu may be dragged out: the edge on the menu's side, or anywhere in full-screen mode. */
    private boolean canStartDrag(float x) {
        if (!slidingEnabled) {
            return false;
        }
        if (menuShowing) {
            return true;
        }
        if (touchModeAbove == TOUCHMODE_NONE) {
            return false;
        }
        if (touchModeAbove == TOUCHMODE_MARGIN) {
            return mode == RIGHT ? x >= getWidth() - marginWidth : x <= marginWidth;
        }
        return true;
    }

    /** Touch on the visible strip of the content while the menu shows (it closes the menu). */
    private boolean onContentStrip(float x) {
        float offset = offset();
        return menuShowing && (mode == RIGHT ? x <= getWidth() - offset : x >= offset);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downOffset = offset();
                dragging = false;
                return onContentStrip(downX);
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (!dragging && canStartDrag(downX) && Math.abs(dx) > touchSlop
                        && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                }
                return dragging;
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return canStartDrag(ev.getX()) || onContentStrip(ev.getX());
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (!dragging && canStartDrag(downX) && Math.abs(dx) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    float offset = downOffset + (mode == RIGHT ? -dx : dx);
                    moveContent(Math.max(0, Math.min(menuWidth(), offset)));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    // Only the position decides on release: with a 400 px menu, an offset of 201
                    // opens it and 200 closes it. The library also weighs the fling speed.
                    setMenuShowing(offset() > menuWidth() / 2f);
                } else if (onContentStrip(ev.getX())) {
                    setMenuShowing(false);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                moveContent(menuShowing ? menuWidth() : 0);
                return true;
        }
        return false;
    }
}
