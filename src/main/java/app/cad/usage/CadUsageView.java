/*
 * Hosts three swipeable comparison cards (year, quarter, month) and three category buttons
 * (energy, cost, CO2). It keeps a 3×3 grid of CompareBean objects in three maps, one per category,
 * each keyed by period. initBeanMaps fills the grid with empty placeholders, and initViews builds
 * the dot indicator and the cards. Swiping or tapping a button calls refreshTabDetails, which
 * loads the matching bean into a card. setHistoryYear fills sequenceIds, and setData replaces one
 * period's bean in all three maps with copies labelled with those sequence values.
 */
package app.cad.usage;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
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

import app.command.CommandBuilder;
import app.net.DeviceCommands;
import app.text.DensityUtil;
import app.text.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import owon.sdk.entity.CompareBean;
import owon.sdk.entity.HistoryYearBean;

public class CadUsageView extends BaseFrameLayout implements View.OnClickListener {

	private MainActivity mainActivity;

	private CommandBuilder callback;

	private ImageButton energyButton, co2Button, costButton;

	/**
	 * 0, 1 and 2 mean energy, cost and CO2, matching the category argument of refreshTabDetails.
	 */
	private int selectedCategory = 0;

	private CustomViewFlipper viewFlipper;

	/**
	 * refreshTabDetails reads firstPageBeans for energy, secondPageBeans for cost and
	 * thirdPageBeans for CO2. Each map holds the keys year, quarter and month.
	 */
	private Map firstPageBeans;
	private Map secondPageBeans;
	private Map thirdPageBeans;

	private LinearLayout tabPointContainer;

	/**
	 * Holds the three ImageView dots in card order, so dot i marks card i.
	 */
	private ArrayList tabPointViews = new ArrayList();

	/**
	 * 0 is year, 1 is quarter and 2 is month; this also equals the child index in viewFlipper.
	 */
	private int currentTabIndex = 0;

	private HistoryYearBean historyYear;

	/**
	 * Turns status codes into toasts and ignores unknown codes.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10001:
				ToastUtil.show(mainActivity, R.string.server_error);
				break;
			case 10031:
				ToastUtil.show(mainActivity, R.string.application_error);
				break;
			case 10041:
				ToastUtil.show(mainActivity, R.string.network_error);
				break;
			case 10010:
				ToastUtil.show(mainActivity, R.string.msg_success);
				break;
			case 10011:
				// Only this code reads msg.obj, which must be a String or the cast throws.
				ToastUtil.showText(mainActivity, (String) msg.obj);
				break;
			default:
				break;
			}
		}
	};

	public CadUsageView(Context context, CommandBuilder callback) {
		super(context);

		mainActivity = (MainActivity) context;
		this.callback = callback;

		// The maps must exist before initViews, because initTabs reads beans from them to build
		// the cards.
		initBeanMaps();
		initViews();

	}

	/**
	 * Adds the cards in tab order, so child index equals tab index; refreshTabDetails depends on
	 * this when it casts and indexes children.
	 */
	private void initTabs() {
		CompareBean bean = null;
		for (int i = 0; i < 3; i++) {
			switch (i) {
			case 0:
				bean = (CompareBean) firstPageBeans.get("year");
				break;
			case 1:
				bean = (CompareBean) secondPageBeans.get("quarter");
				break;
			case 2:
				bean = (CompareBean) thirdPageBeans.get("month");
				break;
			}
			CadCompareDetailItem compareItem = new CadCompareDetailItem(getContext(), bean);
			viewFlipper.addView(compareItem, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		}

		viewFlipper.setChildPaddingRect(DensityUtil.dip2px(getContext(), 15.0F), DensityUtil.dip2px(getContext(), 5.0F),
				DensityUtil.dip2px(getContext(), 15.0F), 0);

		viewFlipper.setOnTabIndexChangeListener(new CustomViewFlipper.OnTabIndexChangeListener() {

			@Override
			public void onTabIndexChanged(int index) {
				// Repeated notifications for the same index are ignored. refreshTabDetails runs
				// before currentTabIndex changes, so it disables clicks on the card being left
				// rather than the new one.
				if (currentTabIndex != index) {
					updatePointIndicator(index);
					refreshTabDetails(selectedCategory, index, false);
					currentTabIndex = index;

					// 当有历史数据来了之后才向服务器请求
					if (sequenceIds.length > 0) {
						CompareBean bean = null;
						switch (index) {
						case 0:
							bean = (CompareBean) firstPageBeans.get("year");
							break;
						case 1:
							bean = (CompareBean) secondPageBeans.get("quarter");
							break;
						case 2:
							bean = (CompareBean) thirdPageBeans.get("month");
							break;
						}
						// A request is sent only for a period whose bean has no result yet, so a
						// tab that is already filled is not fetched again.
						if (!bean.isResult()) {
							setServerPeriod(index);
						}
					}
				}
			}
		});

		viewFlipper.setCurrentTabIndex(currentTabIndex);
	}

	/**
	 * Exactly one dot shows as selected; an index outside 0 to 2 leaves all three unselected.
	 */
	private void updatePointIndicator(int index) {
		for (int i = 0; i < 3; i++) {
			if (i == index) {
				((ImageView) tabPointViews.get(i)).setImageResource(R.drawable.tab_index_point_selected);
			} else {
				((ImageView) tabPointViews.get(i)).setImageResource(R.drawable.tab_index_point_unselected);
			}
		}
	}

	private void initViews() {
		inflate(mainActivity, R.layout.cad_usage_main_layout, this);
		energyButton = (ImageButton) findViewById(R.id.energy);
		energyButton.setOnClickListener(this);
		co2Button = (ImageButton) findViewById(R.id.co2);
		co2Button.setOnClickListener(this);
		costButton = (ImageButton) findViewById(R.id.cost);
		costButton.setOnClickListener(this);
		viewFlipper = (CustomViewFlipper) findViewById(R.id.viewflipper);
		tabPointContainer = (LinearLayout) findViewById(R.id.tab_index_point);
		// The dots are built before the cards, so tabPointViews is full before any tab change can
		// reach updatePointIndicator.
		initPointIndicator();
		initTabs();
	}

	/**
	 * Builds nine placeholders: i picks the category map and becomes currentIndex, and j picks the
	 * period key and sequence. For example, i=1, j=2 stores a sequence-1054 bean with currentIndex
	 * 1 under secondPageBeans "month". The empty arrays let the cards render before any data
	 * arrives.
	 */
	private void initBeanMaps() {
		firstPageBeans = new HashMap();
		secondPageBeans = new HashMap();
		thirdPageBeans = new HashMap();

		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				CompareBean bean = new CompareBean();
				bean.setCurrentIndex(i);
				bean.setPower(new double[] {});
				bean.setCost(new double[] {});
				bean.setCo2(new double[] {});
				bean.setTimes(new String[] {});
				switch (j) {
				case 0:
					bean.setSequence(1052);
					if (i == 0) {
						firstPageBeans.put("year", bean);
					}
					if (i == 1) {
						secondPageBeans.put("year", bean);
					}
					if (i == 2) {
						thirdPageBeans.put("year", bean);
					}
					break;
				case 1:
					bean.setSequence(1053);
					if (i == 0) {
						firstPageBeans.put("quarter", bean);
					}
					if (i == 1) {
						secondPageBeans.put("quarter", bean);
					}
					if (i == 2) {
						thirdPageBeans.put("quarter", bean);
					}
					break;
				case 2:
					bean.setSequence(1054);
					if (i == 0) {
						firstPageBeans.put("month", bean);
					}
					if (i == 1) {
						secondPageBeans.put("month", bean);
					}
					if (i == 2) {
						thirdPageBeans.put("month", bean);
					}
					break;
				}
			}
		}
	}

	private void initPointIndicator() {
		for (int i = 0; i < 3; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			ImageView imageView = new ImageView(getContext());
			if (i == currentTabIndex) {
				imageView.setImageResource(R.drawable.tab_index_point_selected);
			} else {
				imageView.setImageResource(R.drawable.tab_index_point_unselected);
			}
			// Only the first two dots get a right margin, giving two gaps between three dots.
			if (i < 2) {
				params.rightMargin = DensityUtil.dip2px(getContext(), 5.0F);
			}
			imageView.setLayoutParams(params);
			tabPointViews.add(imageView);
			tabPointContainer.addView(imageView);
		}
	}

	/**
	 * Consecutive integers from the history start to its end, inclusive. The array stays empty
	 * until setHistoryYear succeeds, and its length decides whether period requests are sent.
	 */
	private int[] sequenceIds = new int[] {};

	/**
	 * Copies the sequence, cost unit and result flag, and replaces null data arrays with empty
	 * ones. Times are sequenceIds as strings, so {10, 11} gives {"10", "11"}. currentIndex is not
	 * copied; setData sets it on each copy.
	 */
	private CompareBean cloneBeanWithSequences(CompareBean d) {
		CompareBean ret = new CompareBean();
		int length = sequenceIds.length;
		String[] times = new String[length];
		for (int i = 0; i < length; i++) {
			times[i] = sequenceIds[i] + "";
		}
		ret.setSequence(d.getSequence());
		if (d.getPower() == null) {
			ret.setPower(new double[] {});
		} else {
			ret.setPower(d.getPower());
		}
		if (d.getCost() == null) {
			ret.setCost(new double[] {});
		} else {
			ret.setCost(d.getCost());
		}
		if (d.getCo2() == null) {
			ret.setCo2(new double[] {});
		} else {
			ret.setCo2(d.getCo2());
		}
		ret.setTimes(times);
		ret.setCostUint(d.getCostUint());
		ret.setResult(d.isResult());
		return ret;
	}

	/**
	 * First disables clicks on the card at currentTabIndex. It then loads the bean from the
	 * category's map for the given period into the card at index, animating only when anim is
	 * true. An unknown category or index changes nothing after that first step.
	 */
	private void refreshTabDetails(int category, int index, boolean anim) {
		((CadCompareDetailItem) viewFlipper.getChildAt(currentTabIndex)).disableClick();
		switch (category) {
		// Energy
		case 0:
			switch (index) {
			case 0:
				((CadCompareDetailItem) viewFlipper.getChildAt(index)).setCompareBeanAnimated((CompareBean) firstPageBeans.get("year"), anim);
				break;
			case 1:
				((CadCompareDetailItem) viewFlipper.getChildAt(index)).setCompareBeanAnimated((CompareBean) firstPageBeans.get("quarter"), anim);
				break;
			case 2:
				((CadCompareDetailItem) viewFlipper.getChildAt(index)).setCompareBeanAnimated((CompareBean) firstPageBeans.get("month"), anim);
				break;
			}
			break;
		// Cost
		case 1:
			switch (index) {
			case 0:
				((CadCompareDetailItem) viewFlipper.getChildAt(index)).setCompareBeanAnimated((CompareBean) secondPageBeans.get("year"), anim);
				break;
			case 1:
				((CadCompareDetailItem) viewFlipper.getChildAt(index)).setCompareBeanAnimated((CompareBean) secondPageBeans.get("quarter"), anim);
				break;
			case 2:
				((CadCompareDetailItem) viewFlipper.getChildAt(index)).setCompareBeanAnimated((CompareBean) secondPageBeans.get("month"), anim);
				break;
			}
			break;
		// CO2
		case 2:
			switch (index) {
			case 0:
				((CadCompareDetailItem) viewFlipper.getChildAt(index)).setCompareBeanAnimated((CompareBean) thirdPageBeans.get("year"), anim);
				break;
			case 1:
				((CadCompareDetailItem) viewFlipper.getChildAt(index)).setCompareBeanAnimated((CompareBean) thirdPageBeans.get("quarter"), anim);
				break;
			case 2:
				((CadCompareDetailItem) viewFlipper.getChildAt(index)).setCompareBeanAnimated((CompareBean) thirdPageBeans.get("month"), anim);
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Time.month counts from 0, so adding 1 sends 1 to 12 for quarter and month requests; the year
	 * request takes no argument.
	 */
	private void setServerPeriod(int tabIndex) {
		Time t = new Time();
		t.setToNow();
		switch (tabIndex) {
		// Year
		case 0:
			DeviceCommands.getInstance().sendGetCountYear();
			break;
		// Quarter
		case 1:
			DeviceCommands.getInstance().sendBuildCompareQuarter(t.month + 1);
			break;
		// Month
		case 2:
			DeviceCommands.getInstance().sendBuildCompareMonth(t.month + 1);
			break;
		default:
			break;
		}
	}

	private void requestServerData() {
		DeviceCommands.getInstance().sendBuildCompareDay();
	}

	/**
	 * Each button restyles all three buttons so only one looks selected, then redraws the current
	 * card with animation and records the category. Tapping the button that is already selected
	 * does nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.energy:
			if (selectedCategory != 0) {
				energyButton.setBackgroundResource(R.drawable.pop_item_selected);
				energyButton.setImageResource(R.drawable.flash_pressed);
				costButton.setBackgroundResource(R.drawable.tab_item_bg);
				costButton.setImageResource(R.drawable.money_bg);
				co2Button.setBackgroundResource(R.drawable.tab_item_bg);
				co2Button.setImageResource(R.drawable.co2_bg);

				refreshTabDetails(0, currentTabIndex, true);

				selectedCategory = 0;
			}
			break;
		case R.id.cost:
			if (selectedCategory != 1) {
				energyButton.setBackgroundResource(R.drawable.tab_item_bg);
				energyButton.setImageResource(R.drawable.flash_bg);
				costButton.setBackgroundResource(R.drawable.pop_item_selected);
				costButton.setImageResource(R.drawable.money_pressed);
				co2Button.setBackgroundResource(R.drawable.tab_item_bg);
				co2Button.setImageResource(R.drawable.co2_bg);

				refreshTabDetails(1, currentTabIndex, true);

				selectedCategory = 1;
			}
			break;
		case R.id.co2:
			if (selectedCategory != 2) {
				energyButton.setBackgroundResource(R.drawable.tab_item_bg);
				energyButton.setImageResource(R.drawable.flash_bg);
				costButton.setBackgroundResource(R.drawable.tab_item_bg);
				costButton.setImageResource(R.drawable.money_bg);
				co2Button.setBackgroundResource(R.drawable.pop_item_selected);
				co2Button.setImageResource(R.drawable.co2_pressed);

				refreshTabDetails(2, currentTabIndex, true);

				selectedCategory = 2;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return super.onInterceptTouchEvent(event);
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		// Reacts only when this view's own visibility changed, not when an ancestor's did.
		if (changedView instanceof CadUsageView) {
			if (visibility == View.VISIBLE) {
				// 如果尚未获取历史数据则自动请求一遍
				// 当有历史数据来了之后才向服务器请求
				if (sequenceIds.length == 0) {
					// With no history years yet, only the day comparison is requested; the period
					// request below waits for sequenceIds.
					requestServerData();
				}
				
				if (sequenceIds.length > 0) {
					setServerPeriod(currentTabIndex);
				}
				// Redraws the current card without animation every time the view is shown.
				refreshTabDetails(selectedCategory, currentTabIndex, false);
			}
		}
		super.onVisibilityChanged(changedView, visibility);
	}

	/**
	 * Makes three copies of the incoming bean, sets their currentIndex to 0, 1 and 2, and stores
	 * one copy in each category map under the key for the bean's sequence. One reply therefore
	 * fills that period for energy, cost and CO2 alike. An unrecognised sequence stores nothing,
	 * but the current card still refreshes with animation.
	 */
	public void setData(CompareBean data) {
		CompareBean first = cloneBeanWithSequences(data);
		CompareBean second = cloneBeanWithSequences(data);
		CompareBean third = cloneBeanWithSequences(data);
		switch (data.getSequence()) {
		// Year
		case 1052:
			first.setCurrentIndex(0);
			firstPageBeans.put("year", first);
			second.setCurrentIndex(1);
			secondPageBeans.put("year", second);
			third.setCurrentIndex(2);
			thirdPageBeans.put("year", third);
			break;
		// Quarter
		case 1053:
			first.setCurrentIndex(0);
			firstPageBeans.put("quarter", first);
			second.setCurrentIndex(1);
			secondPageBeans.put("quarter", second);
			third.setCurrentIndex(2);
			thirdPageBeans.put("quarter", third);
			break;
		// Month
		case 1054:
			first.setCurrentIndex(0);
			firstPageBeans.put("month", first);
			second.setCurrentIndex(1);
			secondPageBeans.put("month", second);
			third.setCurrentIndex(2);
			thirdPageBeans.put("month", third);
			break;
		default:
			break;
		}
		refreshTabDetails(selectedCategory, currentTabIndex, true);
	}

	/**
	 * Start and end must parse as integers, or NumberFormatException is thrown. For example, start
	 * 10 and end 12 give count 2 and sequenceIds {10, 11, 12}. If end is before start, historyYear
	 * is still replaced but sequenceIds keeps its earlier value.
	 */
	public void setHistoryYear(HistoryYearBean historyYear) {
		this.historyYear = historyYear;
		
		int count = Integer.parseInt(this.historyYear.getEndTime())
				- Integer.parseInt(this.historyYear.getStartTime());
		if (count < 0) {
			return;
		}
		sequenceIds = new int[count + 1];
		for (int i = 0; i < sequenceIds.length; i++) {
			sequenceIds[i] = Integer.parseInt(this.historyYear.getStartTime()) + i;
		}
	}
}
