/*
 * Lays out a row made of a center panel and two side panels that are moved rather than scrolled.
 * Each show method recomputes six edge coordinates and requests a layout, and onLayout places the
 * children at those edges. onMeasure forces the row to the display width plus both side widths, by
 * the item height, and splits the center panel's columns into fifths. The row starts in the
 * showCenter state.
 */
package com.app.owon.setting.tariff;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.app.smartowon.R;

public class TouBlockItemLayout extends ViewGroup {

	/**
	 * After initViews these are the children at indexes 0, 1 and 2. onLayout and onMeasure reach
	 * them through these fields, not by index.
	 */
	View rightView,leftView,centerView;
	private int itemHeight;
	private int leftWidth;
	private int rightWidth;
	private int screenWidth;
	/**child layout */
	private int leftLeft,leftRight;
	private int centerLeft,centerRight;
	private int rightLeft,rightRight;
	private Context context;
	public TouBlockItemLayout(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	private void initViews() {
		centerView = LayoutInflater.from(context).inflate(R.layout.tou_set_block_item_center,null,false);
		leftView = LayoutInflater.from(context).inflate(R.layout.tou_set_price_item_left,null,false);
		rightView = LayoutInflater.from(context).inflate(R.layout.tou_set_price_item_right,null,false);

		this.addView(leftView, 0);
		this.addView(centerView, 1);
		this.addView(rightView, 2);

		// Dimensions are read in pixels and truncated to int. The center width comes from the
		// display width, not from the parent's width.
		itemHeight = (int) context.getResources().getDimension(R.dimen.tou_set_price_item_center_1);
		leftWidth = (int) context.getResources().getDimension(R.dimen.tou_set_price_item_left_1);
		rightWidth = (int) context.getResources().getDimension(R.dimen.tou_set_price_item_right_1);
		screenWidth = getScreenWidth();

		leftLeft = -leftWidth;
		leftRight = 0;
		centerLeft = 0;
		centerRight = screenWidth;
		rightLeft = screenWidth;
		rightRight = screenWidth + rightWidth;
	}

	/**
	 * 获取屏幕宽度
	 * @return 屏幕宽度
	 */
	private int getScreenWidth() {
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metric = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metric);
		return metric.widthPixels;
	}

	/**
	 * 只显示中间页面
	 */
	public void showCenter(){
		// Example with screenWidth 1080, leftWidth 200 and rightWidth 200: left spans -200..0,
		// center 0..1080 and right 1080..1280, so only the center is visible.
		leftLeft = - leftWidth;
		leftRight = 0;
		centerLeft = 0;
		centerRight = screenWidth;
		rightLeft = screenWidth;
		rightRight = screenWidth + rightWidth;
		requestLayout();
	}

	/**
	 * 显示左边页面
	 */
	public void showLeft(){
		// Everything shifts right by leftWidth. With the same widths, left spans 0..200, center
		// 200..1280 and right 1280..1480.
		leftLeft = 0;
		leftRight = leftWidth;
		centerLeft = leftWidth;
		centerRight = leftWidth + screenWidth;
		rightLeft = leftWidth + screenWidth;
		rightRight = leftWidth + screenWidth + rightWidth;
		requestLayout();
	}

	/**
	 * 显示右边页面
	 */
	public void showRight(){
		// Everything shifts left by rightWidth: left spans -400..-200, center -200..880 and right
		// 880..1080. Each panel keeps its width.
		leftLeft = - (leftWidth + rightWidth);
		leftRight = centerLeft = - rightWidth;
		centerRight = screenWidth - rightWidth;
		rightLeft = screenWidth - rightWidth;
		rightRight = screenWidth;
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		leftView.layout(leftLeft, 0, leftRight, itemHeight);
		centerView.layout(centerLeft, 0, centerRight, itemHeight);
		rightView.layout(rightLeft, 0, rightRight, itemHeight);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's specs are replaced, so the row is always screen width plus both side widths
		// wide and itemHeight tall.
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(screenWidth + leftWidth + rightWidth, MeasureSpec.EXACTLY);
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY);
		measureChild(leftView, MeasureSpec.makeMeasureSpec(leftWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
		measureChild(centerView, MeasureSpec.makeMeasureSpec(screenWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
		measureChild(rightView, MeasureSpec.makeMeasureSpec(rightWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
		// The center layout must have children at indexes 0, 2 and 4, or getChildAt returns null.
		// With screenWidth 1080 they are measured at 216, 432 and 432 pixels.
		ViewGroup vg = (ViewGroup)centerView;
		View cc1 = vg.getChildAt(0);
		cc1.measure(MeasureSpec.makeMeasureSpec(screenWidth/5, MeasureSpec.EXACTLY), heightMeasureSpec);
		View cc2 = vg.getChildAt(2);
		cc2.measure(MeasureSpec.makeMeasureSpec(screenWidth*2/5, MeasureSpec.EXACTLY), heightMeasureSpec);
		View cc3 = vg.getChildAt(4);
		cc3.measure(MeasureSpec.makeMeasureSpec(screenWidth*2/5, MeasureSpec.EXACTLY), heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
	}
}
