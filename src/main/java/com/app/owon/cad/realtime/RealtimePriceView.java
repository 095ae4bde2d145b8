/*
 * Shows live electricity price data for one of three pricing modes (flat, block, time-of-use),
 * chosen by the price type stored in preferences, and polls the device while it is visible. The
 * constructor binds the mode label and watch view and starts querying: one price query, a time
 * sync, then a power query every 5 s on updateTimer. setPriceData binds the mode-specific views,
 * stores the beans, seeds an hours/minutes countdown and schedules the minute and blink timers.
 * Timer threads only post message codes to handler, which updates the countdown text. Visibility
 * changes switch the stored query flag and start or cancel the power polling.
 */
package com.app.owon.cad.realtime;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.owon.MainActivity;
import com.app.owon.base.BaseFrameLayout;
import com.app.smartowon.R;

import app.command.CommandBuilder;
import app.net.DeviceCommands;
import app.text.FontUtil;
import app.text.ToastUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Timer;
import java.util.TimerTask;

import owon.sdk.entity.QueryPriceBlockBean;
import owon.sdk.entity.QueryPriceFlatBean;
import owon.sdk.entity.QueryPriceTouBean;
import owon.sdk.entity.RealtimeBean;
import owon.sdk.entity.RealtimePointBean;
import owon.sdk.util.SharePreferenceUtil;

/**
 * Description: 电价费率页面实时数据显示
 */
public class RealtimePriceView extends BaseFrameLayout {

	/**
	 * Cast from the constructor's context; used for strings and toasts.
	 */
	private MainActivity mainActivity;
	private CommandBuilder callback;
	/**
	 * Non-null only while polling; startQuery creates it only when null.
	 */
	private Timer updateTimer;
	private TimerTask updateTask;
	private SharePreferenceUtil prefs;
	private TextView touText, currentPeriodName, currentPeriodPrice,
			nextPeriodName, nextPeriodPrice, currentPeriodNameBottom,
			nextPeriodNameBottom;

	private QueryPriceTouBean touBean; // Tou类型问询结果

	private TextView currentStageName, nextStageName;// 当前阶梯，下一阶梯文本
	private TextView currentStage, nextStage;// 当前阶梯电价,下一阶梯电价
	private TextView currentStageUnit, nextStageUnit;// 当前阶梯电价单位,下一阶梯电价单位
	private RealtimeWatchView watchView;

	private TextView currentPeriodUnit, nextPeriodUnit;
	private TextView stageCountdownTime;// 阶梯剩余电量文本
	private TextView periodCountdownTime;// 谷峰\尖峰倒计时时间文本

	private TextView flatRate, flatRateUnit; // Flat类型问询结果
	private LinearLayout stageALayout, stageBLayout, stageCLayout;

	private QueryPriceFlatBean flatBean;
	private QueryPriceBlockBean blockBean;

	private ImageView stageCLeftImage;

	private ImageView stageBLeftImage;

	private ImageView stageCRightImage;

	private ImageView stageBRightImage;

	/**
	 * Shared by the block and time-of-use branches of bindPeriodViews; holds whichever pair that
	 * method assigned last.
	 */
	private AnimationDrawable leftAnimation;

	private AnimationDrawable rightAnimation;

	/**
	 * Posts the minute-tick code to handler; restartTimers replaces it before each scheduling.
	 */
	TimerTask minuteTask = new TimerTask() {

		@Override
		public void run() {

			handler.sendEmptyMessage(0x186a1);
		}
	};
	Timer minuteTimer = new Timer();

	Timer blinkTimer = new Timer();

	/**
	 * Posts the blink code to handler every 500 ms once scheduled.
	 */
	TimerTask blinkTask = new TimerTask() {

		@Override
		public void run() {

			handler.sendEmptyMessage(0x186a2);
		}
	};

	/**
	 * The context must be a MainActivity, or the cast throws.
	 */
	public RealtimePriceView(Context context, CommandBuilder callback) {
		super(context);
		mainActivity = (MainActivity) context;
		this.callback = callback;
		// 填充实时电价页面
		inflate(getContext(), R.layout.cad_realtime_layout, this);
		prefs = new SharePreferenceUtil(mainActivity,
				"owon_info");
		FontUtil.applyFont((ViewGroup) getRootView(),
				(Activity) context, "fonts/Kelson Sans Regular.ttf");
		// Only the label and watch are bound here; mode-specific views wait for setPriceData.
		bindTouViews();

		startQuery();
		Log.e("MainActivity", "RealTimeView:start");
	}

	/**
	 * Looks up only the views of the current price type, so the other types' view fields stay
	 * null; animation start is posted to the view's queue instead of being called during binding.
	 */
	private void bindPeriodViews() {
		int type = prefs
				.getPriceType();
		switch (type) {

		// flat
		case 0:
			flatRate = (TextView) findViewById(R.id.flat_rate);
			flatRateUnit = (TextView) findViewById(R.id.flat_rate_unit);
			break;
		// 阶梯
		case 1:
			currentStage = (TextView) findViewById(R.id.current_stage);
			currentStageName = (TextView) findViewById(R.id.current_stage_name);
			currentStageUnit = (TextView) findViewById(R.id.current_stage_unit);
			nextStage = (TextView) findViewById(R.id.next_stage);
			nextStageName = (TextView) findViewById(R.id.next_stage_name);
			nextStageUnit = (TextView) findViewById(R.id.next_stage_unit);
			stageCountdownTime = (TextView) findViewById(R.id.stage_countdown_time);
			stageBLeftImage = (ImageView) findViewById(R.id.stage_b_left);
			stageBRightImage = (ImageView) findViewById(R.id.stage_b_right);
			stageBLeftImage.setImageResource(R.drawable.cad_realtime_bottom_marquee_5_left);
			stageBRightImage.setImageResource(R.drawable.cad_realtime_bottom_marquee_5_right);
			leftAnimation = (AnimationDrawable) stageBLeftImage.getDrawable();
			rightAnimation = (AnimationDrawable) stageBRightImage.getDrawable();

			stageBLeftImage.post(new StartAnimationTask());
			break;

		// tou
		case 2:
			currentPeriodPrice = (TextView) findViewById(R.id.current_period);
			currentPeriodName = (TextView) findViewById(R.id.current_period_name);
			currentPeriodNameBottom = (TextView) findViewById(R.id.current_period_name_bottom);
			currentPeriodUnit = (TextView) findViewById(R.id.current_period_unit);
			nextPeriodPrice = (TextView) findViewById(R.id.next_period);
			nextPeriodName = (TextView) findViewById(R.id.next_period_name);
			nextPeriodNameBottom = (TextView) findViewById(R.id.next_period_name_bottom);
			nextPeriodUnit = (TextView) findViewById(R.id.next_period_unit);
			periodCountdownTime = (TextView) findViewById(R.id.period_countdown_time);
			stageCLeftImage = (ImageView) findViewById(R.id.stage_c_left);
			stageCRightImage = (ImageView) findViewById(R.id.stage_c_right);
			stageCLeftImage.setImageResource(R.drawable.cad_realtime_bottom_marquee_10_left);
			stageCRightImage.setImageResource(R.drawable.cad_realtime_bottom_marquee_10_right);
			leftAnimation = (AnimationDrawable) stageCLeftImage.getDrawable();
			rightAnimation = (AnimationDrawable) stageCRightImage.getDrawable();

			stageCLeftImage.post(new StartAnimationTask());
			break;

		default:
			break;
		}

	}

	private void bindStageViews() {
		stageALayout = (LinearLayout) findViewById(R.id.stage_a);
		stageBLayout = (LinearLayout) findViewById(R.id.stage_b);
		stageCLayout = (LinearLayout) findViewById(R.id.stage_c);

	}

	private void bindTouViews() {
		touText = (TextView) findViewById(R.id.tou_tv);
		watchView = (RealtimeWatchView) findViewById(R.id.watch_view);

	}

	/**
	 * 
	 * Description: 打开定时器发送查询命令
	 */
	private void startQuery() {
		// Records the enabled flag and start time in preferences before any command is sent.
		prefs.setQueryEnabled(
				true);
		prefs.setQueryStartTime(
				System.currentTimeMillis());
		DeviceCommands.getInstance().queryPrice();

		// 下发当前时间
		sendCurrentTime();
		// The null guard keeps repeated calls from creating a second polling timer; the first
		// power query runs at once, then every 5000 ms.
		if (updateTimer == null) {
			updateTimer = new Timer();
			updateTask = new TimerTask() {
				@Override
				public void run() {
					Log.e("MainActivity", "sendData:CADQueryPower");
					DeviceCommands.getInstance().queryPower();

				}
			};
			updateTimer.schedule(updateTask, 0, 5000L);
		}

	}

	private void sendCurrentTime() {
		Time now = new Time();
		now.setToNow();
		DeviceCommands.getInstance().sendTime(now);

	}

	/**
	 * Shows the label and exactly one of the three stage layouts for the price type; an unknown
	 * type changes nothing. It needs bindStageViews to have run first.
	 */
	private void updateTouLabel() {

		int touType = prefs
				.getPriceType();

		switch (touType) {
		case 0:
			touText.setText(R.string.flat);
			stageALayout.setVisibility(VISIBLE);
			stageBLayout.setVisibility(GONE);
			stageCLayout.setVisibility(GONE);
			watchView.postInvalidate();
			break;
		case 1:
			touText.setText(R.string.block);
			stageBLayout.setVisibility(VISIBLE);
			stageALayout.setVisibility(GONE);
			stageCLayout.setVisibility(GONE);
			watchView.postInvalidate();
			break;
		case 2:
			touText.setText(R.string.tou);
			stageCLayout.setVisibility(VISIBLE);
			stageALayout.setVisibility(GONE);
			stageBLayout.setVisibility(GONE);
			watchView.postInvalidate();
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		return super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {

		Log.e("MainActivity", "onVisibilityChanged");
		// Reacts only when this view itself changes visibility; becoming visible re-sends the
		// price query and time and restarts polling.
		if ((changedView instanceof RealtimePriceView)
				&& visibility == View.VISIBLE) {

			prefs.setQueryEnabled(true);

			startQuery();
			System.out.println("数据开始查询..." + prefs.getQueryState());

		}

		if ((changedView instanceof RealtimePriceView)
				&& (visibility == View.GONE || visibility == View.INVISIBLE)) {

			prefs.setQueryEnabled(false);

			// A cancelled Timer cannot be scheduled again, so clearing it lets the next startQuery
			// build a new one.
			if (updateTimer != null) {
				updateTimer.cancel();
				updateTimer = null;
			}
			System.out.println("数据结束查询..." + prefs.getQueryState());

		}

		super.onVisibilityChanged(changedView, visibility);
	}

	public void refreshWatch() {
		watchView.releaseResources();

	}

	/**
	 * 
	 * Description: 设置初始化显示数据
	 * 
	 * Params: @param flatBean Params: @param blockBean Params: @param touBean
	 */
	public void setPriceData(QueryPriceFlatBean flatBean,
			QueryPriceBlockBean blockBean, QueryPriceTouBean touBean) {

		// Stage layouts are bound first because updateTouLabel toggles their visibility.
		bindStageViews();
		bindPeriodViews();
		updateTouLabel();

		// A null argument leaves the previously stored bean and its labels as they were.
		if (flatBean != null) {
			this.flatBean = flatBean;
			flatRate.setText(flatBean.getFlatPrice() + "");
		}
		if (blockBean != null) {
			this.blockBean = blockBean;
		}
		if (touBean != null) {
			this.touBean = touBean;
			currentPeriodName.setText(touBean.getCurrentPeriodFlag());
			currentPeriodPrice.setText(touBean.getCurrentPeriodPrice() + "");
			nextPeriodName.setText(touBean.getNextPeriodFlag());
			nextPeriodPrice.setText(touBean.getNextPeriodPrice() + "");
			currentPeriodNameBottom.setText(touBean.getCurrentPeriodFlag());
			nextPeriodNameBottom.setText(touBean.getNextPeriodFlag());

			countdownSeconds = touBean.getCountdownTime();

			// Splits the countdown, e.g. 5430 s gives hours 1 and minutes (5430 % 3600) / 60 =
			// 1830 / 60 = 30.
			hours = countdownSeconds / 3600;
			minutes = (countdownSeconds % 3600) / 60;

			// Fresh timers and tasks are needed because a TimerTask can be scheduled only once.
			restartTimers();

			// The first tick is delayed by the leftover seconds (5430 gives 30); later ticks come
			// every 60000 ms.
			minuteTimer.schedule(minuteTask, (countdownSeconds % 3600) % 60,
					60 * 1000);

			// blink every 0.5s
			blinkTimer.schedule(blinkTask, 0, 500);

		}

	}

	/**
	 * 
	 * Description: 更新实时价格页面数据
	 * 
	 * @param realtimeBean
	 */
	public void setInstaneousData(RealtimeBean realtimeBean) {
		// The watch is updated for every price type.
		watchView.updatePower(realtimeBean.getPower(), realtimeBean.getTime());

		if (prefs
				.getPriceType() == 1
				&& blockBean != null && blockBean.getStartElect() != null
				&& blockBean.getBlockPrice() != null) {

			// Scans thresholds in order; the first one above sumPower marks the next stage.
			// Example: thresholds {0,100,200} and sumPower 150 match at i=2, showing 50.00
			// remaining, current 100~200 at price[1], next 200 and up at price[2].
			for (int i = 0; i < blockBean.getStartElect().length; i++) {
				// 当前阶梯
				double power = realtimeBean.getSumPower();
				// 还差多少电量产生跳转
				if (power < blockBean.getStartElect()[i]) {

					double temp = new BigDecimal(blockBean.getStartElect()[i])
							.subtract(new BigDecimal(realtimeBean.getSumPower()))
							.doubleValue();
					// Pads to two integer and two decimal digits, e.g. 5.5 becomes 05.50.
					NumberFormat numberFormat = new DecimalFormat("00.00");
					String remain = numberFormat.format(temp)
							+ mainActivity.getString(R.string.kwh);
					stageCountdownTime.setText(remain);
					currentStageName
							.setText(blockBean.getStartElect()[i - 1] + "~"
									+ blockBean.getStartElect()[i]
									+ mainActivity.getString(R.string.kwh));
					currentStage.setText(blockBean.getBlockPrice()[i - 1] + "");

					// At the last threshold the next stage has no upper bound.
					if (i == blockBean.getStartElect().length - 1) {
						nextStageName.setText(blockBean.getStartElect()[i]
								+ mainActivity.getString(R.string.kwh_and_up));
					} else {
						nextStageName.setText(blockBean.getStartElect()[i]
								+ "~" + blockBean.getStartElect()[i + 1]
								+ mainActivity.getString(R.string.kwh));
					}
					nextStage.setText(blockBean.getBlockPrice()[i] + "");
					break;
				}
				// 对于最后一个阶梯，需要单独处理
				else if (i == blockBean.getBlockPrice().length - 1
						&& realtimeBean.getSumPower() > blockBean
								.getStartElect()[i]) {

					// Reached only at the last index when sumPower is above the final threshold,
					// e.g. 250 with {0,100,200}; a value exactly on it matches neither branch and
					// leaves the labels unchanged.
					stageCountdownTime.setText("0"
							+ mainActivity.getString(R.string.kwh));
					currentStageName.setText(blockBean.getStartElect()[i]
							+ mainActivity.getString(R.string.kwh_and_up));
					currentStage.setText(blockBean.getBlockPrice()[i] + "");

					nextStageName.setText("none");
					nextStage.setText("0");
				}

			}

		}

	}

	/**
	 * Seeded by setPriceData and decremented or read by handler.
	 */
	private int countdownSeconds = 0;
	private int hours = 0, minutes = 0;
	/**
	 * Flips on every blink tick to alternate the separator.
	 */
	private Boolean colonVisible = true;

	/**
	 * A no-argument Handler runs on the looper of the thread that creates it, so timer threads
	 * send codes here instead of touching views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Error codes only show a toast.
			case 10001:
				ToastUtil.show(mainActivity, R.string.server_error);
				break;
			case 10031:
				ToastUtil.show(mainActivity, R.string.application_error);
				break;
			case 10041:
				ToastUtil.show(mainActivity, R.string.network_error);
				break;
			case 0x186a1:
				if (periodCountdownTime != null) {

					// Each tick takes a minute and borrows from hours, e.g. 1:00 becomes 0:59; at
					// 0:00 it clamps and stays 00:00.
					minutes--;

					if (minutes < 0) {
						hours--;
						minutes = 59;
					}
					if (hours < 0) {
						hours = 0;
						minutes = 0;
					}
					String timeStr;
					// Hours below 10 get a leading zero; larger values print as they are.
					if (hours < 10) {
						timeStr = "0" + hours
								+ mainActivity.getString(R.string.maohao);
					} else {
						timeStr = hours
								+ mainActivity.getString(R.string.maohao);
					}
					if (minutes < 10) {
						timeStr += "0" + minutes;
					} else {
						timeStr += minutes;
					}
					periodCountdownTime.setText(timeStr);
				}
				break;
			case 0x186a2:
				// 点动策略实现时间中闪烁"："或" "
				String timeString;
				// Builds the same hh?mm text but alternates between the maohao and kongge
				// separator strings, so the separator blinks.
				if (colonVisible) {
					if (hours < 10) {
						timeString = "0" + hours
								+ mainActivity.getString(R.string.maohao);
					} else {
						timeString = hours
								+ mainActivity.getString(R.string.maohao);
					}

					colonVisible = false;
				} else {
					if (hours < 10) {
						timeString = "0" + hours
								+ mainActivity.getString(R.string.kongge);
					} else {
						timeString = hours
								+ mainActivity.getString(R.string.kongge);
					}
					colonVisible = true;
				}
				if (minutes < 10) {
					timeString += "0" + minutes;
				} else {
					timeString += minutes;
				}
				periodCountdownTime.setText(timeString);

				break;
			default:
				break;
			}
		}
	};

	/**
	 * Forwards chart points to the watch view.
	 */
	public void setPoints(RealtimePointBean pointBean) {
		watchView.setPointValues(pointBean);
	}

	/**
	 * Starts the pair of frame animations bound last by bindPeriodViews.
	 */
	private class StartAnimationTask implements Runnable {
		@Override
		public void run() {
			leftAnimation.start();
			rightAnimation.start();

		}
	}

	/**
	 * Cancels both timers and tasks and replaces them with new unscheduled ones; callers must
	 * schedule them afterwards.
	 */
	void restartTimers() {
		if (minuteTimer != null) {
			minuteTimer.cancel();
			minuteTimer = null;
			minuteTimer = new Timer();
			minuteTask.cancel();
			minuteTask = null;
			minuteTask = new TimerTask() {
				@Override
				public void run() {
					handler.sendEmptyMessage(0x186a1);
				}

			};
		}

		if (blinkTimer != null) {
			blinkTimer.cancel();
			blinkTimer = null;
			blinkTimer = new Timer();
			blinkTask.cancel();
			blinkTask = null;
			blinkTask = new TimerTask() {
				@Override
				public void run() {
					handler.sendEmptyMessage(0x186a2);
				}

			};

		}
	}
}
