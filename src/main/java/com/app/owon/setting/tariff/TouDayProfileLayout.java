/*
 * Lays out a row of three panels: a centre panel one screen wide, with a fixed-width left panel
 * and a fixed-width right panel on either side, all as tall as one dimension resource. The six
 * edge fields hold the horizontal pixel bounds of each panel. showCenter, showLeft and showRight
 * rewrite those bounds and call requestLayout, and onLayout then places each child at them.
 * onMeasure reports the combined width of all three panels and forces the centre panel's first and
 * third inner children to half the screen width each.
 */
package com.app.owon.setting.tariff;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.app.smartowon.R;

public class TouDayProfileLayout extends ViewGroup {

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
	 * Pixel width of the default display, read once when the view is built; the centre panel is
	 * always exactly this wide.
	 */
	private int screenWidth;
	private Context context;
	View leftView, centerView, rightView;

	public TouDayProfileLayout(Context context) {
		super(context);
		this.context = context;
		initViews();

	}

	/**
	 * Adds the children at indexes 0 (left), 1 (centre) and 2 (right), then reads the three sizes
	 * from dimension resources. The int cast drops any fractional pixel.
	 */
	private void initViews() {
		centerView = LayoutInflater.from(context).inflate(R.layout.tou_set_day_profile_item_center, null,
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
		// The starting bounds match showCenter. With leftWidth 120, rightWidth 120 and a 1080
		// pixel screen, the left panel spans -120..0 and the right panel spans 1080..1200, so only
		// the centre is on screen.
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
		// Uses the whole display width rather than the parent's width, so the centre panel fills
		// the display wherever the row is placed.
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
		// Shifts every panel right by leftWidth. With the numbers above, left spans 0..120, centre
		// 120..1200 and right 1200..1320, so the left panel shows and the end of the centre moves
		// off screen.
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
		// Shifts every panel left by rightWidth. With the numbers above, right spans 960..1080,
		// centre -120..960 and left -240..-120.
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
		// The parent bounds l, t, r and b are ignored; every child is placed from the stored
		// edges, with its top at 0 and its bottom at centerHeight.
		leftView.layout(leftStart, 0, leftEnd, centerHeight);
		centerView.layout(centerStart, 0, centerEnd, centerHeight);
		rightView.layout(rightStart, 0, rightEnd, centerHeight);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// The incoming parent specs are ignored; the row is always exactly screenWidth + leftWidth
		// + rightWidth wide and centerHeight tall.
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
		measureChild(leftView, leftChildWidth, height);
		measureChild(centerView, centerChildWidth, height);
		measureChild(rightView, rightChildWidth, height);

		// Requires the centre layout's root to be a ViewGroup with at least three children;
		// otherwise the cast or the getChildAt(2) call fails.
		ViewGroup group = (ViewGroup) centerView;
		int centerChildWidth1 = MeasureSpec.makeMeasureSpec(screenWidth / 2,
				MeasureSpec.EXACTLY);

		// This runs after measureChild has let the centre panel measure its own children. It
		// overwrites their sizes with half the screen width and the row height, so on a 1080 pixel
		// screen each gets 540.
		group.getChildAt(0).measure(centerChildWidth1, height);
		group.getChildAt(2).measure(centerChildWidth1, height);
		// With EXACTLY specs, the default ViewGroup measurement records these sizes unchanged.
		super.onMeasure(width, height);

	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);

	}

}
