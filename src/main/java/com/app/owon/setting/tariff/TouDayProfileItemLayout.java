/*
 * Lays out a day-profile row: a center panel with left and right panels that lie off screen until
 * they are revealed. Each show method sets the six edge fields and requests a layout, and onLayout
 * places the children at those edges. onMeasure sizes the row as the display width plus both side
 * widths, by itemHeight. The row starts with only the center visible.
 */
package com.app.owon.setting.tariff;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.app.smartowon.R;

public class TouDayProfileItemLayout extends ViewGroup{

	/**
	 * After initViews these are the children at indexes 0, 1 and 2. Layout and measuring reach
	 * them through these fields.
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

	public TouDayProfileItemLayout(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	/**
	 * The edge values set at the end of this method match showCenter, so a new row shows only its
	 * center.
	 */
	private void initViews() {
		centerView = LayoutInflater.from(context).inflate(R.layout.tou_day_profile_list_item_center,null,false);
		leftView = LayoutInflater.from(context).inflate(R.layout.tou_set_price_item_left,null,false);
		rightView = LayoutInflater.from(context).inflate(R.layout.tou_set_price_item_right,null,false);

		this.addView(leftView, 0);
		this.addView(centerView, 1);
		this.addView(rightView, 2);

		// Dimensions are read in pixels and truncated to int. The center width comes from the
		// display width.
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
		// With screenWidth 1080 and both side widths 200: left spans -200..0, center 0..1080 and
		// right 1080..1280.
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
		// Everything shifts right by leftWidth: left spans 0..200, center 200..1280 and right
		// 1280..1480.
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
		// Only the center's right edge and the right panel move. With the same widths, left spans
		// -400..0, center 0..880 and right 880..1080, so the center narrows by rightWidth instead
		// of sliding.
		leftLeft = - (leftWidth + rightWidth);
		leftRight = 0;
		centerLeft = 0;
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
		// The parent's specs are replaced. The center is always measured at the full screenWidth,
		// even when showRight lays it out narrower.
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(screenWidth + leftWidth + rightWidth, MeasureSpec.EXACTLY);
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY);
		measureChild(leftView, MeasureSpec.makeMeasureSpec(leftWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
		measureChild(centerView, MeasureSpec.makeMeasureSpec(screenWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
		measureChild(rightView, MeasureSpec.makeMeasureSpec(rightWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
	}
}
