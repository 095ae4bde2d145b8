/*
 * A horizontal scroll view that moves a whole screen width at a time. pageOffset holds the scroll
 * position of the current page. When the finger lifts, onTouchEvent compares the distance scrolled
 * from that offset with swipeThreshold, then snaps to the next page, the previous page or back to
 * the same page, and tells the listener which way it moved. All other touch actions go to the
 * normal scrolling behaviour.
 */
package com.app.owon.threePhaseEnergy;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * 实现多页面左右切换
 */

public class PageView extends HorizontalScrollView {

    private int pageOffset;
    private int pageCount;
    /**
     * Distance in pixels that a drag must exceed before the view moves to another page.
     */
    private int swipeThreshold = 200;
    private PageScrollListener scrollListener = null;
    private int screenWidth;
    private int screenHeight;

    public PageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        DisplayMetrics dm = context.getApplicationContext()
                .getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

    }

    /**
     * Smooth-scrolls to pageOffset + snapBy, using the offset from before the caller updates it.
     * The listener receives the fixed pair (0, 1) for a negative step and (1, 0) for a positive
     * one; a zero step notifies nobody.
     */
    private void snapBy(int snapBy) {
        // 可以改滑动切换的效果
        smoothScrollTo(pageOffset + snapBy, 0);
        if (null != this.scrollListener) {
            if (snapBy < 0) {
                this.scrollListener.onPageChanged(0, 1);
            } else if (snapBy > 0) {
                this.scrollListener.onPageChanged(1, 0);
            }
        }
    }

    private int getBaseScrollX() {
        return getScrollX() - pageOffset;
    }

    public int getPageCount() {
        return pageCount;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                // With a 1080 pixel screen and pageOffset 0: a lift at 250 goes forward to 1080
                // and pageOffset becomes 1080. A lift at -150 snaps back to 0. A lift at exactly
                // -200 fails the > -200 test and goes back one page.
                if (getBaseScrollX() > swipeThreshold) {
                    //向左滑动
                    snapBy(screenWidth);
                    pageOffset += screenWidth;
                } else if (getBaseScrollX() > 0) {
                    snapBy(0);
                }  else if (getBaseScrollX() > -swipeThreshold) {
                    snapBy(0);
                } else {
                    //向右滑动
                    snapBy(-screenWidth);
                    pageOffset -= screenWidth;
                }
                // ACTION_UP is consumed here, so the base class never sees the lift and its own
                // fling handling does not run.
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /**
     * 设置页面滚动监听对象
     *
     * @param scrollListener 页面滚动监听对象
     */
    public void setScrollViewListener(PageScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }
}
