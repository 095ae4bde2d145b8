/*
 * Shows energy, cost and CO2 usage for three periods as swipeable pages in a CustomViewFlipper,
 * with three type buttons and three indicator dots. Nine UsageBean objects live in yearBeans,
 * monthBeans and dayBeans, chosen by the selected type (0, 1, 2) and keyed "year", "month", "day"
 * by page. loadTabData looks up the bean for the selected type and page, stores it in currentBean
 * and pushes it into the matching UsageItemView. setData, button clicks, page swipes and the view
 * becoming visible all route through it. Swipes and visibility also record the current time for
 * the page's period in DeviceCommands.
 */
package usage.view;

import android.content.Context;
import android.text.format.Time;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.owon.MainActivity;
import com.app.owon.base.BaseFrameLayout;
import com.app.owon.widget.CustomViewFlipper;
import com.app.smartowon.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import owon.sdk.entity.UsageBean;

import app.text.DensityUtil;

import app.net.DeviceCommands;
import app.command.CommandBuilder;

public class EnergyUsageView extends BaseFrameLayout implements
		View.OnClickListener {
	private MainActivity activity;
	private ImageButton energyButton;
	private ImageButton co2Button;
	private ImageButton costButton;
	private CustomViewFlipper viewFlipper;
	private LinearLayout tabIndexPoints;

	/**
	 * Indicator ImageViews in page order, so index i is the dot for flipper child i.
	 */
	private ArrayList indicatorViews = new ArrayList();
	/**
	 * Bean last chosen by loadTabData; it is null until the first call, so hasNoResult must not
	 * run before loadTabData.
	 */
	private UsageBean currentBean;
	/** 能量使用查看总状态 0为能量使用，1为费用使用，2为二氧化碳排放 */
	private int selectedType = 0;
	/** 切换展示项条目标识 0为年，1为月，2为天 */
	private int selectedIndex = 0;
	/** 能量使用条目（currentIndex 0），键为 year、month、day */
	private Map yearBeans;
	/** 费用使用条目（currentIndex 1），键为 year、month、day */
	private Map monthBeans;
	/** 二氧化碳排放条目（currentIndex 2），键为 year、month、day */
	private Map dayBeans;

	/**
	 * initData must run before initViews, because initFlipper reads the bean maps while building
	 * pages.
	 */
	public EnergyUsageView(Context context, CommandBuilder builder) {
		super(context);
		activity = (MainActivity) context;
		initData();
		initViews();
	}

	private void initFlipper() {
		UsageItemView item = null;
		UsageBean usageBean = null;
		// Builds one page per period. Page i starts with the bean whose currentIndex is i
		// (yearBeans "year", monthBeans "month", dayBeans "day"), so until loadTabData replaces it
		// each page's labels follow that index.
		for (int i = 0; i < 3; i++) {
			switch (i) {
			case 0:
				usageBean = (UsageBean) yearBeans.get("year");
				break;

			case 1:
				usageBean = (UsageBean) monthBeans.get("month");
				break;

			case 2:
				usageBean = (UsageBean) dayBeans.get("day");
				break;
			}
			item = new UsageItemView(getContext(), usageBean);
			viewFlipper.addView(item, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT,
					FrameLayout.LayoutParams.FILL_PARENT));
		}
		// Pads each flipper child 15dp left and right and 5dp top, converted to pixels for the
		// screen density.
		viewFlipper.setChildPaddingRect(DensityUtil.dip2px(getContext(), 15), DensityUtil.dip2px(getContext(), 5), DensityUtil.dip2px(getContext(), 15), 0);
		viewFlipper
				.setOnTabIndexChangeListener(new CustomViewFlipper.OnTabIndexChangeListener() {

					@Override
					public void onTabIndexChanged(int tabIndex) {
						// Ignores repeats of the page already shown. loadTabData runs before
						// hasNoResult because it sets currentBean, and selectedIndex is updated
						// only after the load, which takes the new index explicitly; false means
						// no chart animation on a swipe.
						if (selectedIndex != tabIndex) {
							updateIndicator(tabIndex);
							loadTabData(selectedType, tabIndex, false);
							selectedIndex = tabIndex;
							saveTime(tabIndex);
							hasNoResult();
						}
					}
				});
		// Opens on the page held in selectedIndex, which is 0 on first build.
		viewFlipper.setCurrentTabIndex(selectedIndex);
	}

	private void updateIndicator(int selectedIndex) {
		// Lights the dot at the given index and dims the other two; it expects indicatorViews to
		// hold three views.
		for (int i = 0; i < 3; i++) {
			if (i == selectedIndex) {
				((ImageView) indicatorViews.get(i))
						.setImageResource(R.drawable.tab_index_point_selected);
			} else {
				((ImageView) indicatorViews.get(i))
						.setImageResource(R.drawable.tab_index_point_unselected);
			}
		}
	}

	private void initViews() {
		// Inflates the layout into this view itself, so the findViewById calls below search its
		// children.
		inflate(activity, R.layout.cad_usage_main_layout, this);
		energyButton = (ImageButton) findViewById(R.id.energy);
		energyButton.setOnClickListener(this);
		co2Button = (ImageButton) findViewById(R.id.co2);
		co2Button.setOnClickListener(this);
		costButton = (ImageButton) findViewById(R.id.cost);
		costButton.setOnClickListener(this);
		viewFlipper = (CustomViewFlipper) findViewById(R.id.viewflipper);
		tabIndexPoints = (LinearLayout) findViewById(R.id.tab_index_point);
		// Dots are created before initFlipper, so indicatorViews is filled before any page-change
		// callback reaches updateIndicator.
		initIndicatorPoints();
		initFlipper();
	}

	private void initData() {
		yearBeans = new HashMap();
		monthBeans = new HashMap();
		dayBeans = new HashMap();
		UsageBean usageBean;
		// Creates nine placeholder beans. tabIndex becomes the bean's currentIndex and picks the
		// map, while sequence 1046, 1047 or 1048 picks the key "year", "month" or "day". For
		// example, tabIndex 1 with sequence 2 gives a bean with currentIndex 1 and sequence 1048,
		// stored in monthBeans under "day".
		for (int tabIndex = 0; tabIndex < 3; tabIndex++) {
			for (int sequence = 0; sequence < 3; sequence++) {
				usageBean = new UsageBean();
				usageBean.setCurrentIndex(tabIndex);
				switch (sequence) {
				case 0:
					usageBean.setSequence(1046);
					if (tabIndex == 0) {
						yearBeans.put("year", usageBean);
					}
					if (tabIndex == 1) {
						monthBeans.put("year", usageBean);
					}
					if (tabIndex == 2) {
						dayBeans.put("year", usageBean);
					}
					break;

				case 1:
					usageBean.setSequence(1047);
					if (tabIndex == 0) {
						yearBeans.put("month", usageBean);
					}
					if (tabIndex == 1) {
						monthBeans.put("month", usageBean);
					}
					if (tabIndex == 2) {
						dayBeans.put("month", usageBean);
					}
					break;

				case 2:
					usageBean.setSequence(1048);
					if (tabIndex == 0) {
						yearBeans.put("day", usageBean);
					}
					if (tabIndex == 1) {
						monthBeans.put("day", usageBean);
					}
					if (tabIndex == 2) {
						dayBeans.put("day", usageBean);
					}
					break;
				}
			}
		}
	}

	private void initIndicatorPoints() {
		for (int i = 0; i < 3; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			ImageView imageView = new ImageView(getContext());
			if (i == selectedIndex) {
				imageView
						.setImageResource(R.drawable.tab_index_point_selected);
			} else {
				imageView
						.setImageResource(R.drawable.tab_index_point_unselected);
			}
			// Only the first two dots get a 5dp right margin, leaving gaps between dots but none
			// after the last.
			if (i < 2) {
				params.rightMargin = DensityUtil.dip2px(getContext(), 5);
			}
			imageView.setLayoutParams(params);
			indicatorViews.add(imageView);
			tabIndexPoints.addView(imageView);
		}
	}

	/**
	 * True when the current bean carries no result; it reads currentBean, so it needs a prior
	 * loadTabData call.
	 */
	private boolean hasNoResult() {
		return !currentBean.isResult();
	}

	/**
	 * Copies the sequence, actual, budget, estimate and result values into a new bean but not
	 * currentIndex, which setData sets on each copy.
	 */
	private UsageBean copyBean(UsageBean usageBean) {
		UsageBean bean = new UsageBean();
		bean.setSequence(usageBean.getSequence());
		bean.setActualCo2(usageBean.getActualCo2());
		bean.setActualCost(usageBean.getActualCost());
		bean.setActualPower(usageBean.getActualPower());
		bean.setBudgetCo2(usageBean.getBudgetCo2());
		bean.setBudgetCost(usageBean.getBudgetCost());
		bean.setBudgetPower(usageBean.getBudgetPower());
		bean.setEstimateCo2(usageBean.getEstimateCo2());
		bean.setEstimateCost(usageBean.getEstimateCost());
		bean.setEstimatePower(usageBean.getEstimatePower());
		bean.setResult(usageBean.isResult());
		return bean;
	}

	/**
	 * type chooses the map (0 yearBeans, 1 monthBeans, 2 dayBeans) and tabIndex the key (0 "year",
	 * 1 "month", 2 "day"); the bean goes to flipper child tabIndex. For example, type 2 with
	 * tabIndex 0 sets currentBean to dayBeans "year" and updates child 0. A type outside 0..2
	 * changes nothing, and cacheIfNoResult is passed to updateBean, where true starts the chart
	 * animation.
	 */
	private void loadTabData(int type, int tabIndex, boolean cacheIfNoResult) {
		UsageItemView usageView = null;
		switch (type) {
		case 0:
			switch (tabIndex) {
			case 0:
				currentBean = (UsageBean) yearBeans.get("year");
				break;

			case 1:
				currentBean = (UsageBean) yearBeans.get("month");
				break;

			case 2:
				currentBean = (UsageBean) yearBeans.get("day");
				break;
			}
			usageView = (UsageItemView) viewFlipper
					.getChildAt(tabIndex);
			usageView.updateBean(currentBean, cacheIfNoResult);
			break;

		case 1:
			switch (tabIndex) {
			case 0:
				currentBean = (UsageBean) monthBeans.get("year");
				break;

			case 1:
				currentBean = (UsageBean) monthBeans.get("month");
				break;

			case 2:
				currentBean = (UsageBean) monthBeans.get("day");
				break;
			}
			usageView = (UsageItemView) viewFlipper
					.getChildAt(tabIndex);
			usageView.updateBean(currentBean, cacheIfNoResult);
			break;

		case 2:
			switch (tabIndex) {
			case 0:
				currentBean = (UsageBean) dayBeans.get("year");
				break;

			case 1:
				currentBean = (UsageBean) dayBeans.get("month");
				break;

			case 2:
				currentBean = (UsageBean) dayBeans.get("day");
				break;
			}
			usageView = (UsageItemView) viewFlipper
					.getChildAt(tabIndex);
			usageView.updateBean(currentBean, cacheIfNoResult);
			break;
		}
	}

	private void saveTime(int tabIndex) {
		// Records the current wall-clock time in the DeviceCommands singleton for the page's
		// period; indexes other than 0..2 record nothing.
		Time time = new Time();
		time.setToNow();
		switch (tabIndex) {
		case 0:
			DeviceCommands.getInstance().setYearTime(time);
			break;

		case 1:
			DeviceCommands.getInstance().setMonthTime(time);
			break;

		case 2:
			DeviceCommands.getInstance().setDayTime(time);
			break;
		}
	}

	public void onClick(View viewId) {
		// Each button acts only when its type is not already selected. It highlights itself,
		// resets the other two, reloads the current page with animation and then stores the new
		// type.
		switch (viewId.getId()) {
		case R.id.energy:
			if (selectedType != 0) {
				energyButton.setBackgroundResource(R.drawable.pop_item_selected);
				energyButton.setImageResource(R.drawable.flash_pressed);
				costButton.setBackgroundResource(R.drawable.tab_item_bg);
				costButton.setImageResource(R.drawable.money_bg);
				co2Button.setBackgroundResource(R.drawable.tab_item_bg);
				co2Button.setImageResource(R.drawable.co2_bg);
				loadTabData(0, selectedIndex, true);
				selectedType = 0;
			}
			break;

		case R.id.cost:
			if (selectedType != 1) {
				energyButton.setBackgroundResource(R.drawable.tab_item_bg);
				energyButton.setImageResource(R.drawable.flash_bg);
				costButton.setImageResource(R.drawable.money_pressed);
				costButton.setBackgroundResource(R.drawable.pop_item_selected);
				co2Button.setBackgroundResource(R.drawable.tab_item_bg);
				co2Button.setImageResource(R.drawable.co2_bg);
				loadTabData(1, selectedIndex, true);
				selectedType = 1;
			}
			break;

		case R.id.co2:
			if (selectedType != 2) {
				energyButton.setBackgroundResource(R.drawable.tab_item_bg);
				energyButton.setImageResource(R.drawable.flash_bg);
				costButton.setBackgroundResource(R.drawable.tab_item_bg);
				costButton.setImageResource(R.drawable.money_bg);
				co2Button.setBackgroundResource(R.drawable.pop_item_selected);
				co2Button.setImageResource(R.drawable.co2_pressed);
				loadTabData(2, selectedIndex, true);
				selectedType = 2;
			}
			break;
		}
	}

	public boolean onInterceptTouchEvent(MotionEvent event) {
		return super.onInterceptTouchEvent(event);
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		// Reacts only when this view's own visibility changes, not an ancestor's. It reloads the
		// current type and page without animation and records the time for that period.
		if (changedView instanceof EnergyUsageView) {
			if (visibility == View.VISIBLE) { // 界面出现在窗口
				loadTabData(selectedType, selectedIndex, false);
				saveTime(selectedIndex);
				hasNoResult();
			}
		}
		super.onVisibilityChanged(changedView, visibility);
	}

	public void setData(UsageBean usageBean) {
		// Three separate copies give each map its own object with its own currentIndex; one shared
		// bean in all three maps would carry a single currentIndex.
		UsageBean yearBean = copyBean(usageBean);
		UsageBean monthBean = copyBean(usageBean);
		UsageBean dayBean = copyBean(usageBean);
		// Sequence picks the key: 1046 "year", 1047 "month", 1048 "day". For example, sequence
		// 1047 stores copies with currentIndex 0, 1 and 2 under "month" in yearBeans, monthBeans
		// and dayBeans. Any other sequence stores nothing but still reloads.
		switch (usageBean.getSequence()) {
		case 1046:
			yearBean.setCurrentIndex(0);
			yearBeans.put("year", yearBean);
			monthBean.setCurrentIndex(1);
			monthBeans.put("year", monthBean);
			dayBean.setCurrentIndex(2);
			dayBeans.put("year", dayBean);
			break;

		case 1047:
			yearBean.setCurrentIndex(0);
			yearBeans.put("month", yearBean);
			monthBean.setCurrentIndex(1);
			monthBeans.put("month", monthBean);
			dayBean.setCurrentIndex(2);
			dayBeans.put("month", dayBean);
			break;

		case 1048:
			yearBean.setCurrentIndex(0);
			yearBeans.put("day", yearBean);
			monthBean.setCurrentIndex(1);
			monthBeans.put("day", monthBean);
			dayBean.setCurrentIndex(2);
			dayBeans.put("day", dayBean);
			break;
		}
		// Refreshes the page on screen with animation; data for another page is shown only once
		// that page is selected and loadTabData reads it from the map.
		loadTabData(selectedType, selectedIndex, true);
	}
}
