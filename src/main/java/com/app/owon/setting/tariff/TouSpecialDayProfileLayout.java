/*
 * Lays out a row of three panels for a special-day entry: a centre panel one screen wide, with
 * fixed-width left and right panels beside it, all as tall as one dimension resource. The six edge
 * fields hold each panel's horizontal pixel bounds. showCenter, showLeft and showRight rewrite
 * those bounds and call requestLayout, and onLayout places the children at them. Unlike
 * TouDayProfileLayout, onMeasure leaves the centre panel's inner children to that panel's own
 * measurement.
 */
package com.app.owon.setting.tariff;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.app.smartowon.R;

public class TouSpecialDayProfileLayout extends ViewGroup {

	/**
	 * 临时的变量，用于布局
	 */
	private int leftStart, leftEnd, centerStart, centerEnd, rightStart,
			rightEnd;

	/**
	 * 左边和右边View的宽和中间View的高
	 */
	private int leftWidth, rightWidth, centerHeight;
	/**
	 * Pixel width of the default display, read once; the centre panel is always this wide.
	 */
	private int screenWidth;
	private Context context;
	View leftView, centerView, rightView;

	public TouSpecialDayProfileLayout(Context context) {
		super(context);
		this.context = context;
		initViews();

	}

	/**
	 * Children go in at indexes 0 (left), 1 (centre) and 2 (right). The sizes come from dimension
	 * resources, with fractions dropped by the int cast.
	 */
	private void initViews() {
		centerView = LayoutInflater.from(context).inflate(R.layout.tou_set_apply_day_profile_special_day_item, null,
				false);
		leftView = LayoutInflater.from(context).inflate(R.layout.tou_set_price_item_left, null,
				false);
		rightView = LayoutInflater.from(context).inflate(R.layout.tou_set_price_item_right, null,
				false);
		addView(leftView, 0);
		addView(centerView, 1);
		addView(rightView, 2);
		centerHeight = (int) getContext().getResources().getDimension(
				R.dimen.tou_set_price_item_center_1);
		leftWidth = (int) getContext().getResources().getDimension(
				R.dimen.tou_set_price_item_left_1);
		rightWidth = (int) getContext().getResources().getDimension(
				R.dimen.tou_set_price_item_right_1);
		screenWidth = getScreenWidth();
		// These starting bounds equal those set by showCenter: with leftWidth 100 on a 720 pixel
		// screen, the left panel sits at -100..0, just off the left edge.
		leftStart = -leftWidth;
		centerStart = 0;
		leftEnd = 0;
		rightStart = screenWidth;
		centerEnd = screenWidth;
		rightEnd = screenWidth + rightWidth;
	}

	/**
	 * 手机屏幕宽度
	 * 
	 * @return 屏幕宽度（像素）
	 */
	private int getScreenWidth() {

		int width;
		// Reads the default display's pixel width through WindowManager, not the width of the
		// parent view.
		DisplayMetrics outMetrics = new DisplayMetrics();
		((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(outMetrics);
		width = outMetrics.widthPixels;
		return width;

	}

	/**
	 * 显示中间的View
	 */
	public void showCenter() {
		leftStart = -leftWidth;
		centerStart = 0;
		leftEnd = 0;
		rightStart = screenWidth;
		centerEnd = screenWidth;
		rightEnd = screenWidth + rightWidth;
		requestLayout();
	}

	/**
	 * 显示左边的View
	 */
	public void showLeft() {
		// Moves every panel right by leftWidth. With leftWidth 100 on a 720 pixel screen, left
		// spans 0..100 and centre spans 100..820.
		leftStart = 0;
		centerStart = leftWidth;
		centerEnd = leftWidth + screenWidth;
		leftEnd = leftWidth;
		rightStart = leftWidth + screenWidth;
		rightEnd = leftWidth + screenWidth + rightWidth;
		requestLayout();

	}

	/**
	 * 显示右边的View
	 */
	public void showRight() {
		// Moves every panel left by rightWidth. With rightWidth 100 on a 720 pixel screen, right
		// spans 620..720 and centre spans -100..620.
		leftStart = -(leftWidth + rightWidth);
		centerStart = -rightWidth;
		centerEnd = screenWidth - rightWidth;
		leftEnd = -rightWidth;
		rightStart = screenWidth - rightWidth;
		rightEnd = screenWidth;
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The parent bounds are ignored; every child runs from top 0 to centerHeight at its stored
		// horizontal edges.
		leftView.layout(leftStart, 0, leftEnd, centerHeight);
		centerView.layout(centerStart, 0, centerEnd, centerHeight);
		rightView.layout(rightStart, 0, rightEnd, centerHeight);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Parent specs are ignored; the row always measures exactly the sum of the three panel
		// widths by centerHeight.
		int width = MeasureSpec.makeMeasureSpec(
				screenWidth + leftWidth + rightWidth, MeasureSpec.EXACTLY);
		int height = MeasureSpec.makeMeasureSpec(centerHeight,
				MeasureSpec.EXACTLY);

		int leftChildWidth = MeasureSpec.makeMeasureSpec(leftWidth,
				MeasureSpec.EXACTLY);
		int rightChildWidth = MeasureSpec.makeMeasureSpec(rightWidth,
				MeasureSpec.EXACTLY);
		int centerChildWidth = MeasureSpec.makeMeasureSpec(screenWidth,
				MeasureSpec.EXACTLY);
		// Each panel is measured at its exact width and the shared row height, so its measured
		// size matches the bounds onLayout gives it.
		measureChild(leftView, leftChildWidth, height);
		measureChild(centerView, centerChildWidth, height);
		measureChild(rightView, rightChildWidth, height);

		super.onMeasure(width, height);

	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);

	}

}
