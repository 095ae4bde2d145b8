// Stand-in for cn.w.song's SlidePageView (a jar no registry serves): a horizontal pager whose XML children are
// its pages, each as wide as the view. A swipe past a quarter of the width moves one page, a shorter one snaps
// back; each landing, and each setCurrPagePosition, tells the listener the page position and view.
package cn.w.song.widget.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class SlidePageView extends HorizontalScrollView {

    public interface OnPageViewChangedListener {
        void onPageViewChanged(int currPagePosition, View currView);
    }

    private final LinearLayout pages;
    private int currPagePosition;
    private OnPageViewChangedListener listener;
    private float downX;

    public SlidePageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.HORIZONTAL);
        super.addView(pages, -1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** Children given in XML (or added later) become pages. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        pages.addView(child, index, new LinearLayout.LayoutParams(params.width, params.height));
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        addView(child, -1, params);
    }

    @Override
    public void addView(View child) {
        pages.addView(child);
    }

    @Override
    public void addView(View child, int index) {
        pages.addView(child, index);
    }

    public void setOnPageViewChangedListener(OnPageViewChangedListener listener) {
        this.listener = listener;
    }

    public void setCurrPagePosition(int position) {
        currPagePosition = position;
        View page = pages.getChildAt(position);
        if (listener != null) {
            listener.onPageViewChanged(position, page);
        }
    }

    /** Shows the current page. */
    public void refreshPage() {
        int position = Math.max(0, Math.min(currPagePosition, pages.getChildCount() - 1));
        if (getWidth() > 0) {
            smoothScrollTo(position * getWidth(), 0);
        } else {
            post(this::refreshPage);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        for (int i = 0; i < pages.getChildCount(); i++) {
            pages.getChildAt(i).getLayoutParams().width = width;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        scrollTo(Math.max(0, Math.min(currPagePosition, pages.getChildCount() - 1)) * w, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        }
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
            return super.onTouchEvent(ev);
        }
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
        int count = pages.getChildCount();
        int position = Math.max(0, Math.min(currPagePosition, count - 1));
        float dx = ev.getX() - downX;
        if (action == MotionEvent.ACTION_UP && Math.abs(dx) > getWidth() / 4f) {
            position = Math.max(0, Math.min(count - 1, dx < 0 ? position + 1 : position - 1));
        }
        smoothScrollTo(position * getWidth(), 0);
        setCurrPagePosition(position);
        return true;
    }
}
