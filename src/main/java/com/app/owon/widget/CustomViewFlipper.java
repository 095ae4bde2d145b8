/*
 * A horizontal pager built on ViewGroup that lays its children side by side, each one item wide
 * (the view width minus the left and right padding). While a finger drags, dispatchTouchEvent
 * scrolls the content directly and calls updateScale. On release, snapToNearestItem picks an item,
 * tells the listener and starts a Scroller, which computeScroll then steps frame by frame. Both
 * scaling paths apply zero-duration, fill-after ScaleAnimations, so the current item shrinks
 * toward 0.95 and its neighbors grow toward 1 in proportion to how far the scroll is from an item
 * boundary. onLayout fills the childViews cache, and currentTabIndex is the shared state that
 * every step reads.
 */
package com.app.owon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Scroller;

import java.util.ArrayList;

import app.text.DensityUtil;

/**
 * 功能描述：继承自viewGroup实现的viewflipper
 * 问题与分析：1.定义为继承自viewgroup的类，实现viewflipper特效类似。
 *              2.使用注意，需要在xml中通过layout_margin设置好父类边界
 */
public class CustomViewFlipper extends ViewGroup {
    float lastCurrentScale;
    float lastTargetScale;
    float lastLeftScale;
    float lastRightScale;
    /**
     * Set once a move passes the touch slop and cleared on ACTION_UP; while it is set, every move
     * scrolls, and onLayout also rescales the neighbors.
     */
    boolean dragging;
    private Context context;
    private int childPaddingBottom;
    private int childPaddingLeft;
    private int childPaddingRight;
    private int childPaddingTop;
    /**
     * Index of the item the pager is snapped to; onLayout scrolls to itemWidth * currentTabIndex.
     */
    private int currentTabIndex;
    private int itemHeight;
    /**
     * Computed in onMeasure; it stays 0 until the first measure pass, and snapToNearestItem
     * divides by it.
     */
    private int itemWidth;
    private OnTabIndexChangeListener tabIndexListener;
    private Scroller scroller;
    /**
     * Scroll x at which the current snap animation ends; computeScroll measures scale progress
     * from it.
     */
    private int scrollTarget;
    private int touchSlop;
    /**
     * Filled in onLayout in child order; only removeAllViews clears it, so a child removed in any
     * other way stays in the list.
     */
    private ArrayList<View> childViews = new ArrayList<View>();
    /**
     * Vertical scale of the items on either side of the current item when the pager is at rest.
     */
    private float minScale = 0.95F;
    /**
     * Last scale applied to the current item; each new animation starts from this value so the
     * scale changes continuously.
     */
    float shownScale = 1.0F;
    float targetScale = 1.0F;
    /**
     * Last vertical scale applied to the neighbors; the left and right neighbors share this one
     * value.
     */
    float pendingScale = 0.95F;
    float scaleValue = 1.0F;

    /**
     * X of the last touch handled, updated on every drag step so each scrollBy moves only by the
     * change since the previous event.
     */
    float touchDownX = 0.0F;
    float lastScrollX = 0.0F;
    private int layoutCount = 0;

    public CustomViewFlipper(Context context, AttributeSet attrs){
        super(context,  attrs);
        this.context=context;
        init(context);
    }
    /**
     * Example with itemWidth 300 and scrollX 470: i = 1 and fling = 170, which is more than 150,
     * so target becomes 2 (if there are at least 3 items). snapMovement is 600 - 470 = 130.
     */
    private void snapToNearestItem() {
        // Get currently snapped to item
        int i = getScrollX() / itemWidth;

        // Check if fling is enough to trigger snap to next/previous item
        int fling = getScrollX() - (itemWidth * i);
        // The clamp comes after fling is computed, so fling is still measured from the unclamped
        // item; a negative scrollX such as -50 truncates to i = 0 with fling -50.
        if (i<0) {i=0;}
        if (i>childViews.size()-1) {i=childViews.size()-1;}

        int target = i;
        // Moving more than half an item goes one item further in the drag direction, but never
        // past the first or last item.
        if (Math.abs(fling) > itemWidth / 2) {

            if (fling > 0) {
                if (i < childViews.size()-1) {
                    target++;
                }
            } else {
                if (i > 0) {
                    target--;
                }
            }
        }
        // When the item changes, the current and neighbor scales swap, so the item becoming
        // current continues from the scale it had as a neighbor.
        if (i!=target){
            // 切换了
            float f=shownScale;
            shownScale= pendingScale;
            pendingScale=f;
        }
        this.currentTabIndex=target;
        // Called on every release, even when the index did not change.
        if (null!=tabIndexListener){
            tabIndexListener.onTabIndexChanged(currentTabIndex);
        }
        // Snap to item
        int snapMovement = (target * itemWidth) - getScrollX();
        this.scrollTarget =getScrollX()+snapMovement;
        // The duration in milliseconds equals the distance in pixels, for example 130 px takes 130
        // ms; a distance of zero gives an instant scroll.
        this.scroller.startScroll(this.getScrollX(), 0, snapMovement, 0, Math.abs(snapMovement));
        invalidate();
    }


    private void init(Context context) {
        this.context=context;
        setClickable(true);

        // Default padding is 20 dp on all four sides, converted to pixels.
        setChildPadding(DensityUtil.dpToPx(context,20.0F));
        this.scroller=new Scroller(context);
        this.touchSlop= ViewConfiguration.get(context).getScaledTouchSlop();


    }
    /**
     * 功能描述：滑动的时候实现小的缩小
     */
    private void updateScale(float offsetXinEchoe) {

        // r is how many items the scroll is away from the current item's position. For example, at
        // itemWidth 300 and 150 px away, r = 0.5, the current item gets 1 - 0.05*0.5 = 0.975 and
        // the neighbors get 0.95 + 0.025 = 0.975. r is not capped at 1.
        int scollTarget =currentTabIndex *itemWidth;
        int offx=scollTarget-getScrollX();

        float r = Math.abs(offx * 1F / itemWidth);

        if (currentTabIndex -1 >= 0) {
            this.scaleValue = (this.minScale + (1F - this.minScale) * r);
            // Neighbors scale only vertically (x stays at 1), with the pivot at the center of the
            // view itself; a zero duration with fill-after applies the end scale immediately and
            // keeps it.
            Animation animation = new ScaleAnimation(1.0F, 1.0F, this.pendingScale, this.scaleValue, 1, 0.5F, 1, 0.5F);
            this.pendingScale = this.scaleValue;
            animation.setDuration(0);
            animation.setFillAfter(true);
            this.childViews.get(currentTabIndex -1).startAnimation(animation);
        }
        this.targetScale = (1F - (1F - this.minScale) * r);
        // The current item scales on both axes, from its last shown scale to the new target.
        Animation animation=new ScaleAnimation(shownScale, this.targetScale, shownScale, this.targetScale, 1, 0.5F, 1, 0.5F);
        lastCurrentScale=this.shownScale;
        lastTargetScale=this.targetScale;

        this.shownScale = targetScale;
        animation.setDuration(0);
        animation.setFillAfter(true);
        View view = this.childViews.get(currentTabIndex);
        view.startAnimation(animation);

        // Starts from pendingScale, which the left-neighbor branch may already have updated, so
        // both neighbors end at the same scale.
        if (currentTabIndex +1 < childViews.size()) {
            this.scaleValue = (this.minScale + (1F - this.minScale) * r);
            Animation aniRightItem = new ScaleAnimation(1.0F, 1.0F, this.pendingScale, this.scaleValue, 1, 0.5F, 1, 0.5F);
            // 持续滚动向右侧的时候
            lastLeftScale=this.pendingScale;
            lastRightScale=this.scaleValue;

            this.pendingScale = this.scaleValue;
            aniRightItem.setDuration(0);
            aniRightItem.setFillAfter(true);
            childViews.get(currentTabIndex +1).startAnimation(aniRightItem);
        }
    }

    /**
     * 功能描述：item缩小
     */
    private void setItemScale(View view) {
        // Always animates from 1, so any earlier scale on the neighbor is dropped and it ends at
        // minScale vertically.
        Animation a= new ScaleAnimation(1.0F, 1.0F, 1.0F, this.minScale, 1, 0.5F, 1, 0.5F);

        shownScale=targetScale;

        a.setDuration(0);
        a.setFillAfter(true);
        view.startAnimation(a);
    }
    /**
     * 功能描述：对两侧的视图进行缩放
     */
    public void scaleNeighbors() {
        // Only neighbors that exist are scaled; the first and last items have just one.
        if (currentTabIndex +1 < childViews.size()) {
            setItemScale(childViews.get(currentTabIndex +1));
        }
        if (currentTabIndex -1 >= 0) {
            setItemScale(childViews.get(currentTabIndex -1));
        }
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset is true while the snap animation runs; each frame moves the scroll
        // and recomputes the scales with the same formulas as updateScale.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(),0);
            int scollTarget =getScrollX();
            // Progress is measured from the snap destination, so r falls to 0 as the scroll ends,
            // leaving the current item at 1 and the neighbors at minScale.
            int offx=scollTarget-scrollTarget;
            float r = Math.abs(offx * 1F / itemWidth);

            if (currentTabIndex -1 >= 0) {
                this.scaleValue = (this.minScale + (1F - this.minScale) * r);
                Animation animation = new ScaleAnimation(1.0F, 1.0F, this.pendingScale, this.scaleValue, 1, 0.5F, 1, 0.5F);
                this.lastCurrentScale=this.pendingScale;
                this.lastTargetScale=this.scaleValue;
                this.pendingScale = this.scaleValue;
                animation.setDuration(0);
                animation.setFillAfter(true);
                this.childViews.get(currentTabIndex -1).startAnimation(animation);
            }
            this.targetScale = (1F - (1F - this.minScale) * r);
            Animation animation=new ScaleAnimation(shownScale, this.targetScale, shownScale, this.targetScale, 1, 0.5F, 1, 0.5F);
            this.lastLeftScale=this.shownScale;
            this.lastRightScale=this.targetScale;
            this.shownScale = targetScale;
            animation.setDuration(0);
            animation.setFillAfter(true);
            View view = this.childViews.get(currentTabIndex);
            view.startAnimation(animation);

            if (currentTabIndex +1 < childViews.size()) {
                this.scaleValue = (this.minScale + (1F - this.minScale) * r);
                Animation aniRightItem = new ScaleAnimation(1.0F, 1.0F, this.pendingScale, this.scaleValue, 1, 0.5F, 1, 0.5F);
                // 持续滚动向右侧的时候
                this.pendingScale = this.scaleValue;
                aniRightItem.setDuration(0);
                aniRightItem.setFillAfter(true);
                this.childViews.get(currentTabIndex +1).startAnimation(aniRightItem);
            }

        } else {
            scroller.isFinished();
        }
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With no children cached yet, events pass straight to the default handling.
        if (childViews.size() <= 0) return super.dispatchTouchEvent(ev);

        if (ev.getAction()== MotionEvent.ACTION_DOWN){
            touchDownX =ev.getX();
        }
        else if (ev.getAction()==MotionEvent.ACTION_MOVE){
            float f_MoveX=ev.getX();
            // Dragging starts only after the finger moves more than the touch slop from the down
            // point; after that every move scrolls.
            if (Math.abs(touchDownX -f_MoveX)>touchSlop||dragging) {

                dragging = true;
                // Positive when the finger moves left, for example from 200 to 180 gives 20, which
                // scrolls the content 20 px to the right; the drag is not bounded to the item
                // range.
                float offset = touchDownX - f_MoveX;
                touchDownX = f_MoveX;
                // 简单的想法，直接滚动View，正常是通过Scroller的。
                scrollBy((int)offset,0);
                updateScale(offset);

                lastScrollX = getScrollX();
            } else {
                return super.dispatchTouchEvent(ev);
            }

        }else if (ev.getAction()==MotionEvent.ACTION_UP){
            //在这里需要实现纠正滚动
            snapToNearestItem();
            //计算目前距离实际item占入的scollx,如滚动量超出一般则下一个item,否则返回到当前item
            dragging=false;
        }
        // Events are passed on to the default handling as well, so children still receive them
        // during a drag.
        return super.dispatchTouchEvent(ev);

    }

    public void setChildPaddingRect(int left,int top,int right,int bottom){
        this.childPaddingLeft=left;
        this.childPaddingTop=top;
        this.childPaddingRight=right;
        this.childPaddingBottom=bottom;
    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();


    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Each child is placed at childPaddingLeft + i * itemWidth, itemHeight tall from
        // childPaddingTop, whatever its measured size; with width 1080 and 60 px padding, child i
        // starts at 60 + 960 * i.
        int childWidth =itemWidth;
        int childHeight=itemHeight;
        int cLeft,cRight,cTop=this.childPaddingTop,cBottom=cTop+childHeight;
        int count=getChildCount();
        // 对全部child一起进行布局定位
        cLeft=this.childPaddingLeft;
        for (int i =0;i<count;i++){
            View child=getChildAt(i);
            if (!childViews.contains(child)){
                childViews.add(child);
            }
            cRight=cLeft+childWidth;
            child.layout(cLeft,cTop,cRight,cBottom);
            cLeft+=childWidth;
        }
        // Each layout pass puts the scroll back at the current item's position.
        scrollTo(this.itemWidth*this.currentTabIndex,0);
        // Neighbors are scaled down on the first layout and on layouts that happen during a drag.
        if (dragging||layoutCount==0) {
            layoutCount++;
            scaleNeighbors();
        }

    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count  =getChildCount();
        int widthSize=MeasureSpec.getSize(widthMeasureSpec);
        int heightSize=MeasureSpec.getSize(heightMeasureSpec);
        int widthUse=this.childPaddingLeft+this.childPaddingRight;
        int heightUse=this.childPaddingTop+this.childPaddingBottom;

        // itemWidth is the available width minus the left and right padding; for example 1080 - 60
        // - 60 = 960.
        this.itemWidth=widthSize-widthUse;
        this.itemHeight=heightSize-heightUse;
        // 计算出每个元素的大小，上下左右留边矩形


        for (int i =0;i<count;i++){
            View child=getChildAt(i);
            // The cast needs each child's layout params to be MarginLayoutParams; other types
            // throw ClassCastException.
            MarginLayoutParams lp=(MarginLayoutParams)child.getLayoutParams();
            // Only half of the child's horizontal margins, plus the padding, counts as space
            // already used when the child spec is built.
            int horizontalParam=(lp.leftMargin+lp.rightMargin)/2;
            horizontalParam +=widthUse;

            int width=getChildMeasureSpec(widthMeasureSpec,horizontalParam,lp.width);

            int horizontalVer=heightUse+lp.topMargin+lp.bottomMargin;
            int height=getChildMeasureSpec(heightMeasureSpec,horizontalVer,lp.height);

            child.measure(width,height);
        }


        // Sets this view's own measured size from the specs it was given.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

    }

    @Override
    public void removeAllViews() {
        // Clears the cache as well, so the next onLayout rebuilds it from the new children.
        this.childViews.clear();
        super.removeAllViews();
    }

    public void setChildPadding(int i) {
        this.setChildPaddingRect(i,i,i,i);
    }

    public void setCurrentTabIndex(int index) {
        // Only stored; the scroll moves on the next layout. An index outside the children makes
        // the childViews.get calls throw IndexOutOfBoundsException.
        currentTabIndex=index;
    }

    public void setOnTabIndexChangeListener(OnTabIndexChangeListener onTabIndexChangeListener) {
        tabIndexListener=onTabIndexChangeListener;
    }

    public void setOnScrollFinishListener(OnScrollFinishListener listener) {

    }

    public interface OnScrollFinishListener {
    }

    public interface OnTabIndexChangeListener {
        void onTabIndexChanged(int i);
    }
}
