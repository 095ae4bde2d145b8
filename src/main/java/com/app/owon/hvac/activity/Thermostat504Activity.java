/*
 * Runs the control screen for one thermostat device: it shows the device's temperature, humidity,
 * mode, fan, away, schedule and keypad-lock state, and sends the user's changes through the
 * DeviceFacade held in mowonsdkutil. setMainContainer inflates the layout, takes the device bean
 * from the intent and sends a first request. onCreate then binds views, starts the arrow
 * animations, renders through initData and starts three polling timers. Replies reach
 * getMessage(int, BaseBean), which matches ieee and ep, updates the working bean and the
 * DeviceManager store, and renders again. Set-point taps go through ControlHandler, and the
 * isChange flag and mCountIsUpdate counter keep incoming status from overwriting a value the user
 * is still editing.
 */
package com.app.owon.hvac.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.owon.base.BaseActionBarActivity;
import com.app.owon.hvac.view.SetToTextView;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;
import app.gateway.AppConfig;
import app.aircon.db.DeviceManager;
import app.aircon.db.DeviceStatusUpdater;
import owon.sdk.util.DeviceFacade;
import app.text.ThresholdTable;
import app.text.ToastUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.EPListBean;
import owon.sdk.entity.LoginBean;
import owon.sdk.entity.PCT504AwayValueBean;
import owon.sdk.entity.PCT504GetKeypadLockBean;
import owon.sdk.entity.PCT504GetOperationalModeBean;
import owon.sdk.entity.PCT504QueryScheduleBean;
import owon.sdk.entity.PCT504QueryStatusBean;
import owon.sdk.entity.PCT504QueryTempLimitBean;
import owon.sdk.entity.PCT504ScheduleStartActionBean;
import owon.sdk.entity.PCT504SetSwitchgearBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.UpdatePCT504KeypadLockBean;
import owon.sdk.entity.UpdatePCT504OperationalModeBean;
import owon.sdk.entity.UpdatePCT504StatusBean;

/**
 * 控制空调面板
 */

public class Thermostat504Activity extends BaseActionBarActivity implements View.OnClickListener {
	private static final String TAG = "Thermostat504Activity";

	private ViewGroup mMainView;
	/**
	 * Mode codes are compared as strings with getMode() and parsed with Integer.valueOf for
	 * getRunningMode() checks and SDK calls.
	 */
	private String HEATMODE = "4";
	private String COOLMODE = "3";
	private String OFFMODE = "0";
	private String SLEEPMODE = "9";
	private String FANONLYMODE = "7";
	/**
	 * Fan codes are compared only with getFanMode(), so STRONGFAN sharing "3" with COOLMODE causes
	 * no clash.
	 */
	private String STRONGFAN = "3";
	private String MIDDLEFAN = "2";
	private String LOWFAN = "1";
	private String AUTOFAN = "5";
	/**
	 * Working copy of the device. initData replaces it with the stored copy from DeviceManager on
	 * each render, so a local change lasts only until the next render unless it was saved first.
	 */
	private DeviceAllInfoBean mDeviceInfoBean;
	private ImageView mSetTempUpBtn, mSetTempDownBtn, mSleepSwitchIcon, mEnergySwitchIcon, mScheduleSwitchIcon, mLockSwitchIcon, mSleepSwitchBg,
			mEnergySwitchBg, mScheduleSwitchBg, mLockSwitchBg;// 面板图片
	private TextView mSwitch, mHumidityValue, mCurrentTempValue, mCurrenTempUnit, mSetToTitle;// 桌面文字
	private CheckBox mCoolIconCB, mHeatIconCB, mFanIconCB, mSleepIconCB, mEnergyIconCB, mScheduleIconCB, mLockIconCB;// 桌面图标
	private AnimationDrawable upAnimation, downAnimation;// 上下按钮动画
	/**
	 * Click handlers and Timer threads send ADD, SUB, SET and 50029 through this handler, so every
	 * set-point change is handled in one place.
	 */
	private static Handler mHandler;// 控制逻辑Handler
	/**
	 * True from the first ADD or SUB until the one-second poll clears it. While it is true,
	 * initData and showRunningMode leave the set-to text alone, so the pending value is not
	 * overwritten.
	 */
	private boolean isChange = false;// 获取是否有改变;
	/**
	 * Set by response 1141 when any schedule entry has start time 0xFFFF. Once it is true, tapping
	 * the schedule switch only shows a toast.
	 */
	private boolean mIsScheduleNullFlag = false;// 获取日程是否为空
	/**
	 * Makes the 0x7F request in response 1139 go out only after the first successful reply.
	 */
	private boolean mIsQueryScheduleFlag = false;// 查询日程标志
	private LinearLayout mSettoTempBG;// 设置温度背景
	private SetToTextView mSetToTemperatureValue;// 设置温度值

	/**
	 * Message codes for ControlHandler. Its default case also handles 50029, which isUpdateTemp
	 * sends.
	 */
	private static final int ADD = 111;
	private static final int SUB = 222;
	private static final int SET = 333;
	/**
	 * Keypad-lock values for setDeviceSwitch. showKeypadLock shows 0 as unlocked, so a tap while
	 * the value is 0 sends 5, and any other value except 255 sends 0.
	 */
	private int LOCK_FLAG = 0;
	private int NO_LOCK_FLAG = 5;
	/**
	 * Ticks of the one-second poll since the last ADD or SUB. Both reset it to 0.
	 */
	private int mCountIsUpdate = 0;
	/**
	 * Operational mode from the last 50031 notification. It starts at 0 and is used to spot a new
	 * value that has bit 4 set.
	 */
	private int mIsQueryPCT504Economy;// 获取ECON模式

	/**
	 * Limits filled in by getTempLimitValue and used by ADD and SUB to clamp values. All of them
	 * are 0 until that method first runs.
	 */
	private int MINHEAT_C, MAXHEAT_C, MINCOOL_C, MAXCOOL_C, MINHEAT_H, MAXHEAT_H, MINCOOL_H, MAXCOOL_H, DEADBANDF;// 将华氏和摄氏度温度阀值统一起来
	private double DEADBANDC;

	/**
	 * mTempTimer is the one-shot 500 ms delay before SET, mIsUpdateTimer ticks every second,
	 * mUpdateAwayStatusTimer every 30 s and mUpdateStatusTimer every 300 s.
	 */
	private Timer mTempTimer, mIsUpdateTimer, mUpdateAwayStatusTimer, mUpdateStatusTimer;
	private TimerTask mTempTask, mIsUpdateTask, mUpdateAwayStatusTask, mUpdateStatusTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views must be found before listeners and animations are attached and before initData
		// writes to them. The polling timers start last, once the first render is done.
		super.onCreate(savedInstanceState);
		findView();
		initView();
		initAnimation();
		initData();
		isUpdateTemp();
		isUpdateStatus();
		isUpdateAwayStatus();
	}

	/**
	 * Each cast depends on the view type in the layout; a different type throws ClassCastException
	 * here.
	 */
	private void findView() {
		mSetTempUpBtn = (ImageView) findViewById(R.id.pct504_animation_up);
		mSetTempDownBtn = (ImageView) findViewById(R.id.pct504_animation_down);

		mSetToTemperatureValue = (SetToTextView) findViewById(R.id.pct504_temperature_value_set);
		mSetToTitle = (TextView) findViewById(R.id.pct504_setto_textview);
		mSwitch = (TextView) findViewById(R.id.pct504_switch);
		mHumidityValue = (TextView) findViewById(R.id.pct504_humidity_value);
		mCurrentTempValue = (TextView) findViewById(R.id.pct504_temperature_value);
		mCurrenTempUnit = (TextView) findViewById(R.id.pct504_temperature_value_unit);
		mSettoTempBG = (LinearLayout) findViewById(R.id.pct504_top_right_center);

		mCoolIconCB = (CheckBox) findViewById(R.id.pct504_cool_icon_cb);
		mHeatIconCB = (CheckBox) findViewById(R.id.pct504_heat_icon_cb);
		mFanIconCB = (CheckBox) findViewById(R.id.pct504_fan_icon_cb);
		mSleepIconCB = (CheckBox) findViewById(R.id.pct504_sleep_icon_cb);
		mEnergyIconCB = (CheckBox) findViewById(R.id.pct504_energy_icon_cb);
		mScheduleIconCB = (CheckBox) findViewById(R.id.pct504_schedule_icon_cb);
		mLockIconCB = (CheckBox) findViewById(R.id.pct504_lock_icon_cb);

		mSleepSwitchIcon = (ImageView) findViewById(R.id.pct504_sleep_switch_icon);
		mSleepSwitchBg = (ImageView) findViewById(R.id.pct504_sleep_switch_bg);
		mEnergySwitchIcon = (ImageView) findViewById(R.id.pct504_energy_switch_icon);
		mEnergySwitchBg = (ImageView) findViewById(R.id.pct504_energy_switch_bg);
		mScheduleSwitchIcon = (ImageView) findViewById(R.id.pct504_schedule_switch_icon);
		mScheduleSwitchBg = (ImageView) findViewById(R.id.pct504_schedule_switch_bg);
		mLockSwitchIcon = (ImageView) findViewById(R.id.pct504_lock_switch_icon);
		mLockSwitchBg = (ImageView) findViewById(R.id.pct504_lock_switch_bg);
	}

	/**
	 * Each mode and fan option has a plain view and a selected ("-ed") view. Both get this
	 * listener and share one onClick case, so whichever one is showing can be tapped.
	 */
	private void initView() {
		mSetTempUpBtn.setOnClickListener(this);
		mSetTempDownBtn.setOnClickListener(this);
		mSwitch.setOnClickListener(this);
		findViewById(R.id.pct504_sleep_switch_fl).setOnClickListener(this);
		findViewById(R.id.pct504_energy_switch_fl).setOnClickListener(this);
		findViewById(R.id.pct504_schedule_switch_fl).setOnClickListener(this);
		findViewById(R.id.pct504_lock_switch_fl).setOnClickListener(this);

		findViewById(R.id.pct504_system_heat).setOnClickListener(this);
		findViewById(R.id.pct504_system_cool).setOnClickListener(this);
		findViewById(R.id.pct504_system_air).setOnClickListener(this);
		findViewById(R.id.pct504_system_heated).setOnClickListener(this);
		findViewById(R.id.pct504_system_cooled).setOnClickListener(this);
		findViewById(R.id.pct504_system_aired).setOnClickListener(this);

		findViewById(R.id.pct504_power_high).setOnClickListener(this);
		findViewById(R.id.pct504_power_medium).setOnClickListener(this);
		findViewById(R.id.pct504_power_low).setOnClickListener(this);
		findViewById(R.id.pct504_power_auto).setOnClickListener(this);
		findViewById(R.id.pct504_power_highed).setOnClickListener(this);
		findViewById(R.id.pct504_power_mediumed).setOnClickListener(this);
		findViewById(R.id.pct504_power_lowed).setOnClickListener(this);
		findViewById(R.id.pct504_power_autoed).setOnClickListener(this);

		findViewById(R.id.pct504_economy_btn).setOnClickListener(this);
		findViewById(R.id.pct504_schedule_btn).setOnClickListener(this);
	}

	private void initAnimation() {
		mSetTempUpBtn.setImageResource(R.drawable.aircondition_frameanimation_up_grey);
		mSetTempDownBtn.setImageResource(R.drawable.aircondition_frameanimation_down_grey);
		upAnimation = (AnimationDrawable) (mSetTempUpBtn.getDrawable());
		downAnimation = (AnimationDrawable) (mSetTempDownBtn.getDrawable());
		// Posting delays start() until the view's message queue runs, after it is attached;
		// starting an AnimationDrawable straight from onCreate can leave it stuck on its first
		// frame.
		mSetTempDownBtn.post(new AnimationStarter());
	}

	private void initData() {
		// The lookup key is the current bean's ieee and ep plus the gateway mac from AppConfig,
		// and the stored record becomes the bean that every later method reads.
		mDeviceInfoBean = DeviceManager.getInstance(this).getDevice(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), AppConfig.instance.getGmac());

		// Humidity arrives in hundredths. For example, 4567 becomes 45.67, String2Integer rounds
		// that to 46, and the view shows "46%".
		mHumidityValue.setText(String2Integer(String.valueOf(mDeviceInfoBean.getHumidity() / 100.0)) + "%");

		// Display mode 0 means Celsius: "2350" hundredths shows as 23.5 ℃. Any other mode sends
		// the degree value through ThresholdTable.roundAndLookup and shows the integer result with
		// ℉.
		if (mDeviceInfoBean.getDisplayMode() == 0) {
			mCurrentTempValue.setText(String.valueOf(Double.valueOf(mDeviceInfoBean.getCurrentTemper()) / 100));
			mCurrenTempUnit.setText("℃");
		} else {
			mCurrentTempValue.setText(String.valueOf(ThresholdTable.roundAndLookup(Double.valueOf(mDeviceInfoBean.getCurrentTemper()) / 100)));
			mCurrenTempUnit.setText("℉");
		}

		/*
		 * 绑定开关
		 */
		if (mDeviceInfoBean.getMode().equals(OFFMODE)) {
			// In the off mode ("0") every control is disabled and the arrows and set value are
			// hidden, but showRunning still colours the display from the running bits.
			mSwitch.setSelected(false);
			// 开关为关的时候禁用所有功能
			setModeEnable(false);
			setFanEnable(false);
			setSleepEnergyScheduleLockEnable(false);
			setDeviceStateEnable(false);
			// 禁止温度加和减
			setTempUpDownBtnGone();
			// 隐藏Setto字样
			setSettoTempValueGone();
			showRunning(mDeviceInfoBean);
		} else {
			// Every control is first enabled and shown; the branches below hide the arrows or the
			// set value again where a mode does not allow editing.
			mSwitch.setSelected(true);
			setModeEnable(true);
			setFanEnable(true);
			setSleepEnergyScheduleLockEnable(true);
			setDeviceStateEnable(true);
			// 开启温度加和减
			setTempUpDownBtnVisibility();
			// 显示Setto字样
			setSettoTempValueVisibility();

			if (mDeviceInfoBean.getMode().equals(HEATMODE)) {
				showSleep(false);
				// Bit 4 of the operational mode marks Away. The away set point is already in
				// degrees (response 1129 divides it by 100), so it is shown without /100, and the
				// hidden arrows keep it from being edited.
				if ((mDeviceInfoBean.getOperationalMode() & 4) == 4) {// Away
					// 禁止温度加和减
					setTempUpDownBtnGone();
					if (mDeviceInfoBean.getDisplayMode() == 0) {
						mSetToTemperatureValue.setText(String.valueOf(mDeviceInfoBean.getHeatAwayValue()));
					} else {
						mSetToTemperatureValue.setText(String.valueOf(ThresholdTable.roundAndLookup(mDeviceInfoBean.getHeatAwayValue())));
					}
				} else {
					// 255 is treated as an unknown mode and skipped. Heat set points are strings
					// in hundredths, so "2150" shows as 21.5.
					if (mDeviceInfoBean.getOperationalMode() != 255 && !isChange) {
						if (mDeviceInfoBean.getDisplayMode() == 0) {
							mSetToTemperatureValue.setText(String.valueOf(String2Double(mDeviceInfoBean.getHeatTemper()) / 100.0));// 制热显示
						} else {
							mSetToTemperatureValue.setText(String
									.valueOf(ThresholdTable.roundAndLookup(String2Double(mDeviceInfoBean.getHeatTemper()) / 100.0)));
						}
					}
				}
			} else if (mDeviceInfoBean.getMode().equals(COOLMODE)) {
				showSleep(false);
				if ((mDeviceInfoBean.getOperationalMode() & 4) == 4) {// Away
					// 禁止温度加和减
					setTempUpDownBtnGone();
					if (mDeviceInfoBean.getDisplayMode() == 0) {
						mSetToTemperatureValue.setText(String.valueOf(mDeviceInfoBean.getCoolAwayValue()));
					} else {
						mSetToTemperatureValue.setText(String.valueOf(ThresholdTable.roundAndLookup(mDeviceInfoBean.getCoolAwayValue())));
					}
				} else {
					if (mDeviceInfoBean.getOperationalMode() != 255 && !isChange) {
						if (mDeviceInfoBean.getDisplayMode() == 0) // 制冷显示
							mSetToTemperatureValue.setText(String.valueOf(String2Double(mDeviceInfoBean.getCoolTemper()) / 100.0));
						else
							mSetToTemperatureValue.setText(String
									.valueOf(ThresholdTable.roundAndLookup(String2Double(mDeviceInfoBean.getCoolTemper()) / 100.0)));
					}
				}
			} else if (mDeviceInfoBean.getMode().equals(SLEEPMODE)) {
				// In sleep mode the set point is filled in later by showMode, through
				// showRunningMode and the running mode.
				showSleep(true);
			} else if (mDeviceInfoBean.getMode().equals(FANONLYMODE)) {
				// showFan below resets only visibility, so the two auto fan views stay disabled
				// even if auto is the current fan mode.
				showSleep(false);
				// 通风模式下不可调温度，自动风速不可操作
				setTempUpDownBtnGone();
				setSettoTempValueGone();
				findViewById(R.id.pct504_power_auto).setVisibility(View.VISIBLE);
				findViewById(R.id.pct504_power_autoed).setVisibility(View.GONE);
				findViewById(R.id.pct504_power_auto).setEnabled(false);
				findViewById(R.id.pct504_power_autoed).setEnabled(false);
			}
			// showRunning comes after showMode so its colours and drawables apply to the final
			// layout.
			showMode(mDeviceInfoBean);
			showFan(mDeviceInfoBean);
			showRunning(mDeviceInfoBean);
			showSchedule(mDeviceInfoBean);
			showKeypadLock(mDeviceInfoBean);
			showEnergy(mDeviceInfoBean);
		}
	}

	/**
	 * Resets to white text and grey drawables, then applies the running bits: bit 1 gives red
	 * (heat) and bit 2 gives blue (cool). Blue wins when both bits are set because it is applied
	 * last. Each drawable swap makes new AnimationDrawable objects, so the fields are fetched
	 * again and a new start is posted.
	 */
	private void showRunning(DeviceAllInfoBean mDeviceInfoBean) {
		mCurrentTempValue.setTextColor(getResources().getColor(R.color.white));
		mCurrenTempUnit.setTextColor(getResources().getColor(R.color.white));
		mSetToTemperatureValue.setTextColor(getResources().getColor(R.color.white));
		mSetToTitle.setTextColor(getResources().getColor(R.color.white));
		mSettoTempBG.setBackgroundResource(R.drawable.thermostat_oval_grey);
		mSetTempUpBtn.setImageResource(R.drawable.aircondition_frameanimation_up_grey);
		mSetTempDownBtn.setImageResource(R.drawable.aircondition_frameanimation_down_grey);
		upAnimation = (AnimationDrawable) (mSetTempUpBtn.getDrawable());
		downAnimation = (AnimationDrawable) (mSetTempDownBtn.getDrawable());
		mSetTempDownBtn.post(new AnimationStarter());

		if ((mDeviceInfoBean.getRunning() & 1) == 1) {
			mHeatIconCB.setChecked(true);
			mCurrentTempValue.setTextColor(getResources().getColor(R.color.red));
			mCurrenTempUnit.setTextColor(getResources().getColor(R.color.red));
			mSetToTemperatureValue.setTextColor(getResources().getColor(R.color.red));
			mSetToTitle.setTextColor(getResources().getColor(R.color.red));
			mSettoTempBG.setBackgroundResource(R.drawable.thermostat_oval_red);
			mSetTempUpBtn.setImageResource(R.drawable.thermostat_frameanimation_up_red);
			mSetTempDownBtn.setImageResource(R.drawable.thermostat_frameanimation_down_red);
			upAnimation = (AnimationDrawable) (mSetTempUpBtn.getDrawable());
			downAnimation = (AnimationDrawable) (mSetTempDownBtn.getDrawable());
			mSetTempDownBtn.post(new AnimationStarter());
		} else {
			mHeatIconCB.setChecked(false);
		}
		if ((mDeviceInfoBean.getRunning() & 2) == 2) {
			mCoolIconCB.setChecked(true);
			mCurrentTempValue.setTextColor(getResources().getColor(R.color.blue_0195ff));
			mCurrenTempUnit.setTextColor(getResources().getColor(R.color.blue_0195ff));
			mSetToTemperatureValue.setTextColor(getResources().getColor(R.color.blue_0195ff));
			mSetToTitle.setTextColor(getResources().getColor(R.color.blue_0195ff));
			mSettoTempBG.setBackgroundResource(R.drawable.thermostat_oval_blue);
			mSetTempUpBtn.setImageResource(R.drawable.thermostat_frameanimation_up_blue);
			mSetTempDownBtn.setImageResource(R.drawable.thermostat_frameanimation_down_blue);
			upAnimation = (AnimationDrawable) (mSetTempUpBtn.getDrawable());
			downAnimation = (AnimationDrawable) (mSetTempDownBtn.getDrawable());
			mSetTempDownBtn.post(new AnimationStarter());
		} else {
			mCoolIconCB.setChecked(false);
		}
		// The fan icon is lit when any of bits 4, 32 or 64 is set; for example, running 33 lights
		// both the heat and fan icons.
		if (((mDeviceInfoBean.getRunning() & 4) == 4) || ((mDeviceInfoBean.getRunning() & 32) == 32) || ((mDeviceInfoBean.getRunning() & 64) == 64)) {
			mFanIconCB.setChecked(true);
		} else {
			mFanIconCB.setChecked(false);
		}
	}

	/**
	 * Shows every plain option first, then swaps the current mode to its selected view. In sleep
	 * mode, the highlighted mode comes from getRunningMode() instead.
	 */
	private void showMode(DeviceAllInfoBean bean) {
		setModeGone();
		setModeVisible();
		if (HEATMODE.equals(bean.getMode())) {
			findViewById(R.id.pct504_system_heat).setVisibility(View.GONE);
			findViewById(R.id.pct504_system_heated).setVisibility(View.VISIBLE);
		} else if (COOLMODE.equals(bean.getMode())) {
			findViewById(R.id.pct504_system_cool).setVisibility(View.GONE);
			findViewById(R.id.pct504_system_cooled).setVisibility(View.VISIBLE);
		} else if (FANONLYMODE.equals(bean.getMode())) {
			findViewById(R.id.pct504_system_air).setVisibility(View.GONE);
			findViewById(R.id.pct504_system_aired).setVisibility(View.VISIBLE);
		} else if (SLEEPMODE.equals(bean.getMode())) {
			showRunningMode(mDeviceInfoBean);
		}
	}

	private void setModeGone() {
		findViewById(R.id.pct504_system_heated).setVisibility(View.GONE);
		findViewById(R.id.pct504_system_cooled).setVisibility(View.GONE);
		findViewById(R.id.pct504_system_aired).setVisibility(View.GONE);
	}

	private void setModeVisible() {
		findViewById(R.id.pct504_system_heat).setVisibility(View.VISIBLE);
		findViewById(R.id.pct504_system_cool).setVisibility(View.VISIBLE);
		findViewById(R.id.pct504_system_air).setVisibility(View.VISIBLE);
	}

	/**
	 * Also resets visibility, so no option looks selected until showMode runs.
	 */
	private void setModeEnable(boolean bl) {
		findViewById(R.id.pct504_system_heat).setEnabled(bl);
		findViewById(R.id.pct504_system_cool).setEnabled(bl);
		findViewById(R.id.pct504_system_air).setEnabled(bl);
		findViewById(R.id.pct504_system_heated).setEnabled(bl);
		findViewById(R.id.pct504_system_cooled).setEnabled(bl);
		findViewById(R.id.pct504_system_aired).setEnabled(bl);
		setModeGone();
		setModeVisible();
	}

	/**
	 * In sleep mode, highlights heat or cool by the running mode and shows the matching set point
	 * unless an edit is pending. A running mode of "0" leaves no option highlighted.
	 */
	private void showRunningMode(DeviceAllInfoBean bean) {
		setModeGone();
		setModeVisible();
		if (bean.getRunningMode() == Integer.valueOf(HEATMODE)) {
			findViewById(R.id.pct504_system_heat).setVisibility(View.GONE);
			findViewById(R.id.pct504_system_heated).setVisibility(View.VISIBLE);
			if (bean.getMode().equals(SLEEPMODE) && !isChange) {
				if (mDeviceInfoBean.getDisplayMode() == 0) {
					mSetToTemperatureValue.setText(String.valueOf(String2Double(mDeviceInfoBean.getHeatTemper()) / 100.0));// 制热显示
				} else {
					mSetToTemperatureValue.setText(String.valueOf(ThresholdTable.roundAndLookup(String2Double(mDeviceInfoBean.getHeatTemper())
							/ 100.0)));
				}
			}
		} else if (bean.getRunningMode() == Integer.valueOf(COOLMODE)) {
			findViewById(R.id.pct504_system_cool).setVisibility(View.GONE);
			findViewById(R.id.pct504_system_cooled).setVisibility(View.VISIBLE);
			if (bean.getMode().equals(SLEEPMODE) && !isChange) {
				if (mDeviceInfoBean.getDisplayMode() == 0) // 制冷显示
					mSetToTemperatureValue.setText(String.valueOf(String2Double(mDeviceInfoBean.getCoolTemper()) / 100.0));
				else
					mSetToTemperatureValue.setText(String.valueOf(ThresholdTable.roundAndLookup(String2Double(mDeviceInfoBean.getCoolTemper())
							/ 100.0)));
			}
		} else if (bean.getRunningMode() == Integer.valueOf(OFFMODE)) {

		}
	}

	/**
	 * Same plain/selected swap as showMode, keyed on the fan mode string. An unknown value leaves
	 * every plain option visible.
	 */
	private void showFan(DeviceAllInfoBean bean) {
		setFanGone();
		setFanVisible();
		if (STRONGFAN.equals(bean.getFanMode())) {
			findViewById(R.id.pct504_power_high).setVisibility(View.GONE);
			findViewById(R.id.pct504_power_highed).setVisibility(View.VISIBLE);
		} else if (MIDDLEFAN.equals(bean.getFanMode())) {
			findViewById(R.id.pct504_power_medium).setVisibility(View.GONE);
			findViewById(R.id.pct504_power_mediumed).setVisibility(View.VISIBLE);
		} else if (LOWFAN.equals(bean.getFanMode())) {
			findViewById(R.id.pct504_power_low).setVisibility(View.GONE);
			findViewById(R.id.pct504_power_lowed).setVisibility(View.VISIBLE);
		} else if (AUTOFAN.equals(bean.getFanMode())) {
			findViewById(R.id.pct504_power_auto).setVisibility(View.GONE);
			findViewById(R.id.pct504_power_autoed).setVisibility(View.VISIBLE);
		}
	}

	private void setFanGone() {
		findViewById(R.id.pct504_power_highed).setVisibility(View.GONE);
		findViewById(R.id.pct504_power_mediumed).setVisibility(View.GONE);
		findViewById(R.id.pct504_power_lowed).setVisibility(View.GONE);
		findViewById(R.id.pct504_power_autoed).setVisibility(View.GONE);
	}

	private void setFanVisible() {
		findViewById(R.id.pct504_power_high).setVisibility(View.VISIBLE);
		findViewById(R.id.pct504_power_medium).setVisibility(View.VISIBLE);
		findViewById(R.id.pct504_power_low).setVisibility(View.VISIBLE);
		findViewById(R.id.pct504_power_auto).setVisibility(View.VISIBLE);
	}

	private void setFanEnable(boolean bl) {
		findViewById(R.id.pct504_power_high).setEnabled(bl);
		findViewById(R.id.pct504_power_medium).setEnabled(bl);
		findViewById(R.id.pct504_power_low).setEnabled(bl);
		findViewById(R.id.pct504_power_auto).setEnabled(bl);
		findViewById(R.id.pct504_power_highed).setEnabled(bl);
		findViewById(R.id.pct504_power_mediumed).setEnabled(bl);
		findViewById(R.id.pct504_power_lowed).setEnabled(bl);
		findViewById(R.id.pct504_power_autoed).setEnabled(bl);
		setFanGone();
		setFanVisible();
	}

	private void showSleep(boolean bl) {
		mSleepIconCB.setChecked(bl);
		mSleepSwitchIcon.setSelected(bl);
	}

	private void setSleepEnergyScheduleLockEnable(boolean bl) {
		mSleepSwitchIcon.setEnabled(bl);
		mEnergySwitchIcon.setEnabled(bl);
		mScheduleSwitchIcon.setEnabled(bl);
		mLockSwitchIcon.setEnabled(bl);
	}

	/**
	 * Bit 4 clear shows economy off. Bit 4 set shows it on unless the value is 255, which has bit
	 * 4 set but is left unchanged. Fan-only mode then forces it off and blocks clicks on its
	 * frame.
	 */
	private void showEnergy(DeviceAllInfoBean bean) {
		mEnergySwitchIcon.setEnabled(true);
		mEnergySwitchBg.setEnabled(true);
		findViewById(R.id.pct504_energy_switch_fl).setClickable(true);
		if ((bean.getOperationalMode() & 4) == 0) {// Away
			mEnergyIconCB.setChecked(false);
			mEnergySwitchIcon.setSelected(false);
		} else if (bean.getOperationalMode() != 255)// 为255时不处理
		{
			mEnergyIconCB.setChecked(true);
			mEnergySwitchIcon.setSelected(true);
		}
		if (bean.getMode().equals(FANONLYMODE)) {
			mEnergyIconCB.setChecked(false);
			mEnergySwitchIcon.setSelected(false);
			mEnergySwitchIcon.setEnabled(false);
			mEnergySwitchBg.setEnabled(false);
			findViewById(R.id.pct504_energy_switch_fl).setClickable(false);
		}
	}

	/**
	 * 0 shows unlocked, 255 leaves the display unchanged, and any other value shows locked.
	 */
	private void showKeypadLock(DeviceAllInfoBean bean) {
		if (bean.getKeypadLock() == 0) {
			mLockIconCB.setChecked(false);
			mLockSwitchIcon.setSelected(false);
		} else if (bean.getKeypadLock() != 255) {
			mLockIconCB.setChecked(true);
			mLockSwitchIcon.setSelected(true);
		}
	}

	/**
	 * The schedule counts as enabled only when both hold duration and hold are 0; any other pair
	 * shows it off.
	 */
	private void showSchedule(DeviceAllInfoBean bean) {
		if ((bean.getHoldDuration() == 0) && (bean.getHold() == 0)) {// 使能了
			mScheduleIconCB.setChecked(true);
			mScheduleSwitchIcon.setSelected(true);
		} else {
			mScheduleIconCB.setChecked(false);
			mScheduleSwitchIcon.setSelected(false);
		}
	}

	private void setDeviceStateEnable(boolean bl) {
		mCoolIconCB.setEnabled(bl);
		mHeatIconCB.setEnabled(bl);
		mFanIconCB.setEnabled(bl);
		mSleepIconCB.setEnabled(bl);
		mEnergyIconCB.setEnabled(bl);
		mScheduleIconCB.setEnabled(bl);
		mLockIconCB.setEnabled(bl);
	}

	private void setTempUpDownBtnVisibility() {
		mSetTempUpBtn.setVisibility(View.VISIBLE);
		mSetTempDownBtn.setVisibility(View.VISIBLE);
	}

	private void setTempUpDownBtnGone() {
		mSetTempUpBtn.setVisibility(View.GONE);
		mSetTempDownBtn.setVisibility(View.GONE);
	}

	private void setSettoTempValueVisibility() {
		mSetToTemperatureValue.setVisibility(View.VISIBLE);
	}

	private void setSettoTempValueGone() {
		mSetToTemperatureValue.setVisibility(View.GONE);
	}

	/**
	 * Null or "" gives 0.0; any other text must parse as a number or Double.valueOf throws
	 * NumberFormatException.
	 */
	private Double String2Double(String string) {
		Double mDouble = 0.0;
		if (string != null && !string.equals("")) {
			mDouble = Double.valueOf(string);
		}
		return mDouble;
	}

	/**
	 * Rounds with DecimalFormat's default half-even mode, so "2150.0" gives 2150, "22.5" gives 22
	 * and "23.5" gives 24. Null or "" gives 0.
	 */
	private Integer String2Integer(String string) {
		Integer mInt = 0;
		if (string != null && !string.equals("")) {
			Double mDouble = Double.valueOf(string);
			DecimalFormat mformat = new DecimalFormat("0");// 取整
			mInt = Integer.parseInt(mformat.format(mDouble));
		}
		return mInt;
	}

	/**
	 * Reads the animation fields when it runs, so a task posted after a drawable swap starts the
	 * new drawables.
	 */
	private class AnimationStarter implements Runnable {
		@Override
		public void run() {
			upAnimation.start();
			downAnimation.start();
		}
	}

	private class ControlHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// 摄氏度每次调节0.5，华氏度每次调节1
			double step = 1.0;
			// ADD and SUB read the shown text, step it with BigDecimal, clamp it and write it
			// back, so the view itself holds the pending value between taps. Each tap restarts the
			// 500 ms timer, so a burst of taps leads to a single SET.
			switch (msg.what) {
			case ADD:
				isChange = true;
				mCountIsUpdate = 0;
				double maxTempsMindSun;
				double maxTempsMindZero;
				if (mDeviceInfoBean.getDisplayMode() == 0) {
					maxTempsMindSun = MAXHEAT_C;
					maxTempsMindZero = MAXCOOL_C;
					step = 0.5;
				} else {
					maxTempsMindSun = MAXHEAT_H;
					maxTempsMindZero = MAXCOOL_H;
				}
				// For example, Celsius 22.5 plus 0.5 gives 23.0, clamped to MAXHEAT_C in heat
				// mode. Fahrenheit 72 plus 1 gives 73, shown as "73" through the int cast below.
				double numberAddNumber = Double.parseDouble(mSetToTemperatureValue.getText().toString());
				BigDecimal bigNumberAddNumber = new BigDecimal(numberAddNumber);
				BigDecimal bigHeat = new BigDecimal(step);
				numberAddNumber = bigNumberAddNumber.add(bigHeat).doubleValue();
				// Only heat, cool and sleep with a heat or cool running mode are clamped. Any
				// other mode keeps the stepped value as it is.
				if (HEATMODE.equals(mDeviceInfoBean.getMode())) {
					if (numberAddNumber > maxTempsMindSun) {
						numberAddNumber = maxTempsMindSun;
					}
				} else if (COOLMODE.equals(mDeviceInfoBean.getMode())) {
					if (numberAddNumber > maxTempsMindZero) {
						numberAddNumber = maxTempsMindZero;
					}
				} else if (SLEEPMODE.equals(mDeviceInfoBean.getMode())) {
					if (mDeviceInfoBean.getRunningMode() == Integer.valueOf(HEATMODE)) {
						if (numberAddNumber > maxTempsMindSun) {
							numberAddNumber = maxTempsMindSun;
						}
					} else if (mDeviceInfoBean.getRunningMode() == Integer.valueOf(COOLMODE)) {
						if (numberAddNumber > maxTempsMindZero) {
							numberAddNumber = maxTempsMindZero;
						}
					}
				}
				if (mDeviceInfoBean.getDisplayMode() == 0)
					mSetToTemperatureValue.setText(String.valueOf(numberAddNumber));
				else
					mSetToTemperatureValue.setText(String.valueOf((int) numberAddNumber));
				handleTempTimer();
				break;

			case SUB:
				isChange = true;
				mCountIsUpdate = 0;
				double minTempsMindSun;
				double minTempsMindZero;
				if (mDeviceInfoBean.getDisplayMode() == 0) {
					minTempsMindSun = MINHEAT_C;
					minTempsMindZero = MINCOOL_C;
					step = 0.5;
				} else {
					minTempsMindSun = MINHEAT_H;
					minTempsMindZero = MINCOOL_H;
				}

				double numberSubNumber = Double.parseDouble(mSetToTemperatureValue.getText().toString());
				BigDecimal bigNumberSubNumber = new BigDecimal(numberSubNumber);
				BigDecimal bigMax = new BigDecimal(step);
				numberSubNumber = bigNumberSubNumber.subtract(bigMax).doubleValue();
				if (HEATMODE.equals(mDeviceInfoBean.getMode())) {
					if (numberSubNumber < minTempsMindSun) {
						numberSubNumber = minTempsMindSun;
					}
				} else if (COOLMODE.equals(mDeviceInfoBean.getMode())) {
					if (numberSubNumber < minTempsMindZero) {
						numberSubNumber = minTempsMindZero;
					}
				} else if (SLEEPMODE.equals(mDeviceInfoBean.getMode())) {
					if (mDeviceInfoBean.getRunningMode() == Integer.valueOf(HEATMODE)) {
						if (numberSubNumber < minTempsMindSun) {
							numberSubNumber = minTempsMindSun;
						}
					} else if (mDeviceInfoBean.getRunningMode() == Integer.valueOf(COOLMODE)) {
						if (numberSubNumber < minTempsMindZero) {
							numberSubNumber = minTempsMindZero;
						}
					}
				}
				if (mDeviceInfoBean.getDisplayMode() == 0) // 设置温度
					mSetToTemperatureValue.setText(String.valueOf(numberSubNumber));
				else
					mSetToTemperatureValue.setText(String.valueOf((int) numberSubNumber));
				handleTempTimer();
				break;

			case SET:
				// The deadband is converted to hundredths to match setTemp; a Celsius deadband of
				// 2.0 gives 200.
				int deadbandValue;
				if (mDeviceInfoBean.getDisplayMode() == 0)
					deadbandValue = (int) (DEADBANDC * 100);
				else
					deadbandValue = DEADBANDF * 100;
				double setTemp = Double.parseDouble(mSetToTemperatureValue.getText().toString());
				setTemp = setTemp * 100;
				// Stored set points are in Celsius hundredths, so in Fahrenheit they are brought to
				// ℉ × 100 as well before the comparisons below.
				if (mDeviceInfoBean.getDisplayMode() != 0) {
					mDeviceInfoBean.setHeatTemper(String.valueOf(ThresholdTable.roundAndLookup(String2Double(mDeviceInfoBean.getHeatTemper()) / 100.0) * 100.0));
					mDeviceInfoBean.setCoolTemper(String.valueOf(ThresholdTable.roundAndLookup(String2Double(mDeviceInfoBean.getCoolTemper()) / 100.0) * 100.0));
				}
				// Keeps cool at least one deadband above heat. For example, heat set to 2500 with
				// cool at 2600 and a deadband of 200: 2600 − 2500 = 100 < 200, so cool becomes
				// 2700. Cool mode pushes heat down the same way.
				if (HEATMODE.equals(mDeviceInfoBean.getMode())) {
					mDeviceInfoBean.setHeatTemper(String.valueOf(setTemp));
					if (Double.valueOf(mDeviceInfoBean.getCoolTemper()) - setTemp < deadbandValue)
						mDeviceInfoBean.setCoolTemper(String.valueOf(setTemp + deadbandValue));
				} else if (COOLMODE.equals(mDeviceInfoBean.getMode())) {
					mDeviceInfoBean.setCoolTemper(String.valueOf(setTemp));
					if (setTemp - Double.valueOf(mDeviceInfoBean.getHeatTemper()) < deadbandValue)
						mDeviceInfoBean.setHeatTemper(String.valueOf(setTemp - deadbandValue));
				} else if (SLEEPMODE.equals(mDeviceInfoBean.getMode())) {
					if (mDeviceInfoBean.getRunningMode() == Integer.valueOf(HEATMODE)) {
						mDeviceInfoBean.setHeatTemper(String.valueOf(setTemp));
						if (Double.valueOf(mDeviceInfoBean.getCoolTemper()) - setTemp < deadbandValue)
							mDeviceInfoBean.setCoolTemper(String.valueOf(setTemp + deadbandValue));
					} else if (mDeviceInfoBean.getRunningMode() == Integer.valueOf(COOLMODE)) {
						mDeviceInfoBean.setCoolTemper(String.valueOf(setTemp));
						if (setTemp - Double.valueOf(mDeviceInfoBean.getHeatTemper()) < deadbandValue)
							mDeviceInfoBean.setHeatTemper(String.valueOf(setTemp - deadbandValue));
					}
				}

				if (mDeviceInfoBean.getDisplayMode() != 0) { // 华氏度设置
					double setTempHeat = Double.valueOf(mDeviceInfoBean.getHeatTemper()) / 100;
					double setTempCool = Double.valueOf(mDeviceInfoBean.getCoolTemper()) / 100;
					// Turns whole ℉ back into stored units with ThresholdTable.reverseLookup and
					// scales both values by 100 before sending.
					mDeviceInfoBean.setHeatTemper(String.valueOf(ThresholdTable.reverseLookup((int) setTempHeat) * 100.0));
					mDeviceInfoBean.setCoolTemper(String.valueOf(ThresholdTable.reverseLookup((int) setTempCool) * 100.0));
				}

				showMyDialog5s();
				// Both set points are rounded to integers, for example "2700.0" to 2700, and sent
				// together after the progress dialog is shown.
				mowonsdkutil.setDevicePosition(mDeviceInfoBean, String2Integer(mDeviceInfoBean.getHeatTemper()), String2Integer(mDeviceInfoBean.getCoolTemper()));
				break;

			default:
				// Sent by the one-second poll once editing has gone quiet, so the display re-reads
				// stored values after isChange is cleared.
				if (msg.what == 50029) {
					initData();
				}
				break;
			}
		}
	}

	@Override
	public View setMainContainer() {
		// The facade is created here, before any request is sent. The intent extra key
		// "divice_info" must match the key the calling screen used.
		mowonsdkutil = new DeviceFacade(this);
		mMainView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.hvac_thermostat_504, null);// 要控制的面板
		mDeviceInfoBean = (DeviceAllInfoBean) getIntent().getSerializableExtra("divice_info");
		setActionBarTitle(mDeviceInfoBean.getName(), true);
		mHandler = new ControlHandler();
		if (mDeviceInfoBean != null) {
			// Shows the progress dialog and sends setDeviceSceneLevel2 with 1; the five-minute
			// poll sends the same call with 0.
			showMyDialog();
			mowonsdkutil.setDeviceSceneLevel2(mDeviceInfoBean, 1);
		}
		return mMainView;
	}

	@Override
	public void getMessage(ResponseBean bean) {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The arrows only post ADD or SUB, so all set-point rules run inside ControlHandler.
		case R.id.pct504_animation_up:
			mHandler.sendEmptyMessage(ADD);
			break;
		case R.id.pct504_animation_down:
			mHandler.sendEmptyMessage(SUB);
			break;
		case R.id.left_iv:
			// Stops the three polling timers before finishing, so none of them keeps sending for
			// this screen.
			isUpdateTempClose();
			isUpdateStatusClose();
			isUpdateAwayStatusClose();
			finish();
			break;
		case R.id.pct504_switch:
			showMyDialog();
			// The selected switch means on, so a tap sends 0; otherwise it sends 1. The display
			// changes only after the device reports back.
			if (mSwitch.isSelected()) {
				mowonsdkutil.setDeviceSpeed(mDeviceInfoBean, 0);
			} else {
				mowonsdkutil.setDeviceSpeed(mDeviceInfoBean, 1);
			}
			break;
		case R.id.pct504_system_heat:
		case R.id.pct504_system_heated:
			// The local mode is updated before sending, so repeated taps on the same option send
			// nothing more.
			if (!mDeviceInfoBean.getMode().equals(HEATMODE)) {
				mDeviceInfoBean.setMode(HEATMODE);
				mowonsdkutil.setDeviceHumidity(mDeviceInfoBean, Integer.valueOf(HEATMODE));
				showMyDialog5s();
			}
			break;
		case R.id.pct504_system_cool:
		case R.id.pct504_system_cooled:
			if (!mDeviceInfoBean.getMode().equals(COOLMODE)) {
				mDeviceInfoBean.setMode(COOLMODE);
				mowonsdkutil.setDeviceHumidity(mDeviceInfoBean, Integer.valueOf(COOLMODE));
				showMyDialog5s();
			}
			break;
		case R.id.pct504_system_air:
		case R.id.pct504_system_aired:
			if (!mDeviceInfoBean.getMode().equals(FANONLYMODE)) {
				mDeviceInfoBean.setMode(FANONLYMODE);
				mowonsdkutil.setDeviceHumidity(mDeviceInfoBean, Integer.valueOf(FANONLYMODE));
				showMyDialog5s();
			}
			break;
		case R.id.pct504_power_high:
		case R.id.pct504_power_highed:
			// The fan options follow the same pattern as the modes, sending the code through
			// setDeviceAttribute.
			if (!mDeviceInfoBean.getFanMode().equals(STRONGFAN)) {
				mDeviceInfoBean.setFanMode(STRONGFAN);
				mowonsdkutil.setDeviceAttribute(mDeviceInfoBean, Integer.valueOf(STRONGFAN));
				showMyDialog5s();
			}
			break;
		case R.id.pct504_power_medium:
		case R.id.pct504_power_mediumed:
			if (!mDeviceInfoBean.getFanMode().equals(MIDDLEFAN)) {
				mDeviceInfoBean.setFanMode(MIDDLEFAN);
				mowonsdkutil.setDeviceAttribute(mDeviceInfoBean, Integer.valueOf(MIDDLEFAN));
				showMyDialog5s();
			}
			break;
		case R.id.pct504_power_low:
		case R.id.pct504_power_lowed:
			if (!mDeviceInfoBean.getFanMode().equals(LOWFAN)) {
				mDeviceInfoBean.setFanMode(LOWFAN);
				mowonsdkutil.setDeviceAttribute(mDeviceInfoBean, Integer.valueOf(LOWFAN));
				showMyDialog5s();
			}
			break;
		case R.id.pct504_power_autoed:
		case R.id.pct504_power_auto:
			if (!mDeviceInfoBean.getFanMode().equals(AUTOFAN)) {
				mDeviceInfoBean.setFanMode(AUTOFAN);
				mowonsdkutil.setDeviceAttribute(mDeviceInfoBean, Integer.valueOf(AUTOFAN));
				showMyDialog5s();
			}
			break;
		case R.id.pct504_sleep_switch_fl:
			showMyDialog();
			// Leaving sleep sends the running mode back as the new mode; a running mode of "0"
			// sends nothing, though the dialog is still shown. Otherwise the tap sends 9.
			if (mDeviceInfoBean.getMode().equals(SLEEPMODE)) {
				if (mDeviceInfoBean.getRunningMode() == Integer.valueOf(HEATMODE)) {
					mowonsdkutil.setDeviceHumidity(mDeviceInfoBean, Integer.valueOf(HEATMODE));
				} else if (mDeviceInfoBean.getRunningMode() == Integer.valueOf(COOLMODE)) {
					mowonsdkutil.setDeviceHumidity(mDeviceInfoBean, Integer.valueOf(COOLMODE));
				} else if (mDeviceInfoBean.getRunningMode() == Integer.valueOf(OFFMODE)) {

				}
			} else {
				mowonsdkutil.setDeviceHumidity(mDeviceInfoBean, Integer.valueOf(SLEEPMODE));
			}
			break;
		case R.id.pct504_energy_switch_fl:
			showMyDialog();
			// Toggles bit 4 by adding or subtracting 4, which leaves the other bits alone: 1
			// becomes 5 and 5 becomes 1, while 255 sends nothing.
			if ((mDeviceInfoBean.getOperationalMode() & 4) == 0) {
				mowonsdkutil.setDeviceBrightness(mDeviceInfoBean, mDeviceInfoBean.getOperationalMode() + 4);
			} else if (mDeviceInfoBean.getOperationalMode() != 255) {
				mowonsdkutil.setDeviceBrightness(mDeviceInfoBean, mDeviceInfoBean.getOperationalMode() - 4);
			}
			break;
		case R.id.pct504_schedule_switch_fl:
			if (mIsScheduleNullFlag) {
				ToastUtil.showToast(getContext(), R.string.pct504_schedule_null);
				return;
			}
			// An enabled schedule (hold and hold duration both 0) sends 1, 1, 0xFFFF; otherwise it
			// sends 1, 0, 0. No progress dialog is shown here.
			if ((mDeviceInfoBean.getHoldDuration() == 0) && (mDeviceInfoBean.getHold() == 0)) {
				mowonsdkutil.setDeviceTimerParam(mDeviceInfoBean, 1, 1, 0xFFFF);
			} else {
				mowonsdkutil.setDeviceTimerParam(mDeviceInfoBean, 1, 0, 0);
			}
			break;
		case R.id.pct504_lock_switch_fl:
			showMyDialog();
			if (mDeviceInfoBean.getKeypadLock() == LOCK_FLAG) {
				mowonsdkutil.setDeviceSwitch(mDeviceInfoBean, NO_LOCK_FLAG);
			} else if (mDeviceInfoBean.getKeypadLock() != 255) {
				mowonsdkutil.setDeviceSwitch(mDeviceInfoBean, LOCK_FLAG);
			}
			break;
		case R.id.pct504_economy_btn:// 跳转ECON模式界面
			// The economy and schedule screens receive the working bean under "deviceInfo".
			Intent itEco = new Intent(getContext(), Thermostat504EconomyActivity.class);
			Bundle bEco = new Bundle();
			bEco.putSerializable("deviceInfo", mDeviceInfoBean);
			itEco.putExtras(bEco);
			startActivity(itEco);
			break;
		case R.id.pct504_schedule_btn:// 跳转Schedule界面
			Intent itSchedule = new Intent(getContext(), Thermostat504ScheduleActivity.class);
			Bundle bSchedule = new Bundle();
			bSchedule.putSerializable("deviceInfo", mDeviceInfoBean);
			itSchedule.putExtras(bSchedule);
			startActivity(itSchedule);
			break;
		default:
			break;
		}
	}

	@Override
	public void getMessage(int cmdId, BaseBean bean) {
		super.getMessage(cmdId, bean);
		// Every case below needs a bean, so a null bean is ignored for every command.
		if (bean == null) {
			return;
		}
		switch (cmdId) {
		case 1017: // 登录
			LoginBean loginBean = (LoginBean) bean;
			// A successful login re-runs onResume, which renders again from stored state.
			if (loginBean.isResult()) {
				onResume();
			}
			break;
		case 1009:
		case 50006:
			EPListBean epListBean = (EPListBean) bean;
			// Saves the reported endpoint list, then looks this device up again. A missing device
			// goes back to the main screen; a disconnected one shows a toast, goes back, and is
			// still rendered.
			DeviceStatusUpdater.getInstance().saveDevices(getContext(), epListBean.getEpList());

			DeviceAllInfoBean epDeviceInfo = DeviceManager.getInstance(this).getDevice(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), AppConfig.instance.getGmac());
			if (epDeviceInfo == null) {
				ToastUtil.showToastText(this, getString(R.string.device_deleted));
				AppManager.getInstance().backToMainActivity();
			} else {
				if (!epDeviceInfo.isLinkStatus()) {
					ToastUtil.showToastText(this, getString(R.string.device_disconnected));
					AppManager.getInstance().backToMainActivity();
				}
				initData();
			}
			break;
		case 1012:
			if (bean.isResult()) {
				initData();
				ToastUtil.showToast(getContext(), R.string.edit_success);
			} else {
				ToastUtil.showToast(getContext(), R.string.edit_fail);
			}
			break;
		case 1126:
			PCT504QueryStatusBean PCT504bean = (PCT504QueryStatusBean) bean;
			// Cache value 129 answers with setDeviceRepeat(…, 0) and skips everything else,
			// including the ieee check.
			if (PCT504bean.getCache() == 129) {
				mowonsdkutil.setDeviceRepeat(mDeviceInfoBean, 0);
				return;
			}
			if (PCT504bean.getIeee() == null) {
				return;
			}
			if (PCT504bean.getIeee().equals(mDeviceInfoBean.getIeee()) && (PCT504bean.getEp() == mDeviceInfoBean.getEp())) {
				if (PCT504bean.isResult()) {
					DeviceStatusUpdater.getInstance().updatePct504Query(PCT504bean, getContext());
					initData();
					// Deadbands of 255 mean the limits are unknown, so queryDeviceSceneCount is
					// sent instead of caching the limits.
					if ((mDeviceInfoBean.getDeadBandC() != 255) && (mDeviceInfoBean.getDeadBandF() != 255)) {
						getTempLimitValue();
						mowonsdkutil.updateDeviceSceneInfo(mDeviceInfoBean);
					} else {
						mowonsdkutil.queryDeviceSceneCount(mDeviceInfoBean);
					}
				} else {
					ToastUtil.showToast(getContext(), R.string.query_fail);
				}
			}
			break;
		case 1128:
			// Sent for every reply of this type, before the ieee and ep match is checked.
			mowonsdkutil.updateDeviceSceneInfo(mDeviceInfoBean);
			PCT504QueryTempLimitBean PCT5042bean = (PCT504QueryTempLimitBean) bean;
			if (PCT5042bean.getIeee().equals(mDeviceInfoBean.getIeee()) && (PCT5042bean.getEp() == mDeviceInfoBean.getEp())) {
				if (PCT5042bean.isResult()) {
					// Limits arrive in hundredths of a degree. The Celsius setters get the value
					// divided by 100, and the ℉ ones get roundAndLookup of the degree value. The
					// deadband arrives in tenths, so 20 becomes 2.0.
					mDeviceInfoBean.setMinHeatC(PCT5042bean.getMinHeat() / 100);
					mDeviceInfoBean.setMaxHeatC(PCT5042bean.getMaxHeat() / 100);
					mDeviceInfoBean.setMinCoolC(PCT5042bean.getMinCool() / 100);
					mDeviceInfoBean.setMaxCoolC(PCT5042bean.getMaxCool() / 100);
					mDeviceInfoBean.setMinHeatH(ThresholdTable.roundAndLookup(PCT5042bean.getMinHeat() / 100.0));
					mDeviceInfoBean.setMaxHeatH(ThresholdTable.roundAndLookup(PCT5042bean.getMaxHeat() / 100.0));
					mDeviceInfoBean.setMinCoolH(ThresholdTable.roundAndLookup(PCT5042bean.getMinCool() / 100.0));
					mDeviceInfoBean.setMaxCoolH(ThresholdTable.roundAndLookup(PCT5042bean.getMaxCool() / 100.0));
					mDeviceInfoBean.setDeadBandC(PCT5042bean.getDeadBand() / 10.0);
					mDeviceInfoBean.setDeadBandF(deadbandCTodeadbandF(PCT5042bean.getDeadBand() / 10.0));
					DeviceManager.getInstance(this).saveDevice(mDeviceInfoBean, AppConfig.instance.getGmac());
					getTempLimitValue();
				}
			}
			break;
		case 1139:
			// The dialog is dismissed for any reply, even one for another device.
			disMissMyDialog();
			PCT504GetOperationalModeBean para = (PCT504GetOperationalModeBean) bean;
			if (para.getIeee().equals(mDeviceInfoBean.getIeee()) && (para.getEp() == mDeviceInfoBean.getEp())) {
				if (para.isResult()) {
					mDeviceInfoBean.setOperationalMode(para.getOperationalMode());
					DeviceManager.getInstance(this).saveDevice(mDeviceInfoBean, AppConfig.instance.getGmac());
					initData();
					if (mIsQueryScheduleFlag == false) {
						mIsQueryScheduleFlag = true;
						mowonsdkutil.setDeviceSceneFlag(mDeviceInfoBean, 0x7F);
					}
				}
			}
			break;
		case 1129:
			PCT504AwayValueBean awayValueBean = (PCT504AwayValueBean) bean;
			if (awayValueBean.getIeee().equals(mDeviceInfoBean.getIeee()) && (awayValueBean.getEp() == mDeviceInfoBean.getEp())) {
				if (awayValueBean.isResult()) {
					// Away values arrive in hundredths, so 1650 becomes 16.5. This record is saved
					// under the bean's own gmac instead of AppConfig's.
					double heat = awayValueBean.getHeatTemp() / 100.0;
					double cool = awayValueBean.getCoolTemp() / 100.0;
					mDeviceInfoBean.setHeatAwayValue(heat);
					mDeviceInfoBean.setCoolAwayValue(cool);
					DeviceManager.getInstance(this).saveDevice(mDeviceInfoBean, mDeviceInfoBean.getGmac());
					initData();
				}
			}
			break;
		case 1135:
			// Sent for every keypad-lock reply, whether or not it matches this device.
			mowonsdkutil.queryDeviceSceneOnline(mDeviceInfoBean);
			// 更新禁用功能
			PCT504GetKeypadLockBean PCT504KeypadBean = (PCT504GetKeypadLockBean) bean;
			if (PCT504KeypadBean.getIeee().equals(mDeviceInfoBean.getIeee()) && (PCT504KeypadBean.getEp() == mDeviceInfoBean.getEp())) {
				if (PCT504KeypadBean.isResult()) {
					mDeviceInfoBean.setKeypadLock(PCT504KeypadBean.getKeypadLock());
					DeviceManager.getInstance(this).saveDevice(mDeviceInfoBean, AppConfig.instance.getGmac());
					initData();
				}
			}
			break;
		case 1141:
			PCT504QueryScheduleBean scheduleBean = (PCT504QueryScheduleBean) bean;
			if (scheduleBean.isResult()) {
				List<PCT504ScheduleStartActionBean> scheduleList = scheduleBean.getSchedule();
				for (int i = 0; i < scheduleList.size(); i++) {
					// One entry with start time 0xFFFF is enough to mark the schedule empty, and
					// the return skips the rest of the list.
					if (scheduleList.get(i).getStartTime() == 0xFFFF) {
						mIsScheduleNullFlag = true;
						return;
					}
				}
			}
			break;
		case 1140:
			PCT504SetSwitchgearBean setSwitchgearBean = (PCT504SetSwitchgearBean) bean;
			if (setSwitchgearBean.isResult()) {
				disMissMyDialog();
			}
			break;
		case 50031:
			UpdatePCT504OperationalModeBean operationalModeInformBean = (UpdatePCT504OperationalModeBean) bean;
			if (operationalModeInformBean.getIeee().equals(mDeviceInfoBean.getIeee())
					&& (operationalModeInformBean.getEp() == mDeviceInfoBean.getEp())) {
				// Updates the stored record directly, and initData then reloads the working bean
				// from it. It renders only when the mode differs from the working bean.
				DeviceAllInfoBean deviceInfo = DeviceManager.getInstance(this).getDevice(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), AppConfig.instance.getGmac());
				deviceInfo.setOperationalMode(operationalModeInformBean.getOperationalMode());
				DeviceManager.getInstance(this).saveDevice(deviceInfo, AppConfig.instance.getGmac());
				if (mDeviceInfoBean.getOperationalMode() != operationalModeInformBean.getOperationalMode()) {
					initData();
				}
				// Calls removeDeviceSceneLink only on a change into a value with bit 4 set. For
				// example, 1 then 5 calls it, and a second 5 does not.
				if (((operationalModeInformBean.getOperationalMode() & 4) == 4) && (operationalModeInformBean.getOperationalMode() != mIsQueryPCT504Economy)) {
					mowonsdkutil.removeDeviceSceneLink(deviceInfo);
				}
				mIsQueryPCT504Economy = operationalModeInformBean.getOperationalMode();
			}
			break;
		case 50030:
			// 更新禁用功能
			UpdatePCT504KeypadLockBean keypadLockInformBean = (UpdatePCT504KeypadLockBean) bean;
			if (keypadLockInformBean.getIeee().equals(mDeviceInfoBean.getIeee()) && (keypadLockInformBean.getEp() == mDeviceInfoBean.getEp())) {
				mDeviceInfoBean.setKeypadLock(keypadLockInformBean.getKeypadLock());
				DeviceManager.getInstance(this).saveDevice(mDeviceInfoBean, AppConfig.instance.getGmac());
				initData();
			}
			break;
		case 50029:// 更新实时状态
			// A status notification dismisses the dialog, is saved through DeviceStatusUpdater,
			// and the screen renders from the stored result.
			disMissMyDialog();
			UpdatePCT504StatusBean statusInform = (UpdatePCT504StatusBean) bean;
			DeviceStatusUpdater.getInstance().updatePct504Status(statusInform, getContext());
			initData();
			break;
		default:
			break;
		}
	}

	/**
	 * Copies the bean's limits into the fields ADD, SUB and SET use. It runs after response 1126
	 * once both deadbands are known, and after response 1128.
	 */
	private void getTempLimitValue() {
		MINHEAT_C = mDeviceInfoBean.getMinHeatC();
		MAXHEAT_C = mDeviceInfoBean.getMaxHeatC();
		MINCOOL_C = mDeviceInfoBean.getMinCoolC();
		MAXCOOL_C = mDeviceInfoBean.getMaxCoolC();
		MINHEAT_H = mDeviceInfoBean.getMinHeatH();
		MAXHEAT_H = mDeviceInfoBean.getMaxHeatH();
		MINCOOL_H = mDeviceInfoBean.getMinCoolH();
		MAXCOOL_H = mDeviceInfoBean.getMaxCoolH();
		DEADBANDC = mDeviceInfoBean.getDeadBandC();
		DEADBANDF = mDeviceInfoBean.getDeadBandF();
	}

	/**
	 * Sends the Celsius deadband through the same roundAndLookup used for the ℉ display, then
	 * subtracts 32 from the result.
	 */
	private int deadbandCTodeadbandF(double dbc) {
		int f = 0;
		int intTemperature = ThresholdTable.roundAndLookup(dbc);
		f = intTemperature - 32;
		return f;
	}

	/**
	 * Cancels any pending SET and schedules a new one 500 ms out on a fresh Timer thread, which
	 * posts SET to mHandler. Taps at 0, 300 and 600 ms lead to one SET at about 1100 ms.
	 */
	public void handleTempTimer() {
		if (mTempTimer != null) {
			mTempTimer.cancel();
			mTempTimer = null;
		}
		if (mTempTask != null) {
			mTempTask.cancel();
			mTempTask = null;
		}
		mTempTask = new TimerTask() {
			public void run() {
				mHandler.sendEmptyMessage(SET);
				if (mTempTimer != null) {
					mTempTimer.cancel();
					mTempTimer = null;
				}
			}

		};
		mTempTimer = new Timer();
		mTempTimer.schedule(mTempTask, 500);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Renders again from stored state each time the screen resumes, including the login case
		// in getMessage.
		initData();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Stops the three polling timers; Timer threads would otherwise keep running after the
		// activity is gone.
		isUpdateTempClose();
		isUpdateStatusClose();
		isUpdateAwayStatusClose();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back stops the same three polls as the title-bar back button, then finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			isUpdateTempClose();
			isUpdateStatusClose();
			isUpdateAwayStatusClose();
			finish();
		}
		return false;
	}

	/**
	 * Replaces any running away poll. The first run comes after 30 s and repeats every 30 s,
	 * calling removeDeviceSceneLink on the Timer's own thread.
	 */
	public void isUpdateAwayStatus() {// 30秒轮询
		if (mUpdateAwayStatusTimer != null) {
			mUpdateAwayStatusTimer.cancel();
			mUpdateAwayStatusTimer = null;
		}
		if (mUpdateAwayStatusTask != null) {
			mUpdateAwayStatusTask.cancel();
			mUpdateAwayStatusTask = null;
		}
		mUpdateAwayStatusTask = new TimerTask() {
			public void run() {
				if (mDeviceInfoBean != null) {
					mowonsdkutil.removeDeviceSceneLink(mDeviceInfoBean);
				}
			}
		};
		mUpdateAwayStatusTimer = new Timer();
		mUpdateAwayStatusTimer.schedule(mUpdateAwayStatusTask, 30000, 30000);
	}

	/**
	 * Calling it again does nothing, because both fields are already null.
	 */
	public void isUpdateAwayStatusClose() {
		if (mUpdateAwayStatusTimer != null) {
			mUpdateAwayStatusTimer.cancel();
			mUpdateAwayStatusTimer = null;
		}
		if (mUpdateAwayStatusTask != null) {
			mUpdateAwayStatusTask.cancel();
			mUpdateAwayStatusTask = null;
		}
	}

	/**
	 * Replaces any running status poll, which sends setDeviceSceneLevel2 with 0 after 300 s and
	 * then every 300 s.
	 */
	public void isUpdateStatus() {// 5分钟轮询
		if (mUpdateStatusTimer != null) {
			mUpdateStatusTimer.cancel();
			mUpdateStatusTimer = null;
		}
		if (mUpdateStatusTask != null) {
			mUpdateStatusTask.cancel();
			mUpdateStatusTask = null;
		}
		mUpdateStatusTask = new TimerTask() {
			public void run() {
				if (mDeviceInfoBean != null) {
					mowonsdkutil.setDeviceSceneLevel2(mDeviceInfoBean, 0);
				}
			}
		};
		mUpdateStatusTimer = new Timer();
		mUpdateStatusTimer.schedule(mUpdateStatusTask, 300000, 300000);
	}

	public void isUpdateStatusClose() {
		if (mUpdateStatusTimer != null) {
			mUpdateStatusTimer.cancel();
			mUpdateStatusTimer = null;
		}
		if (mUpdateStatusTask != null) {
			mUpdateStatusTask.cancel();
			mUpdateStatusTask = null;
		}
	}

	/**
	 * Ticks at once and then every second. After the last tap resets the count to 0, the fourth
	 * tick makes it 4 (> 3), which clears isChange and sends 50029 so the device's values are
	 * shown again.
	 */
	public void isUpdateTemp() {
		if (mIsUpdateTimer != null) {
			mIsUpdateTimer.cancel();
			mIsUpdateTimer = null;
		}
		if (mIsUpdateTask != null) {
			mIsUpdateTask.cancel();
			mTempTask = null;
		}
		mIsUpdateTask = new TimerTask() {
			public void run() {
				mCountIsUpdate++;
				if ((mCountIsUpdate > 3) && isChange) {
					isChange = false;
					mHandler.sendEmptyMessage(50029);
				}
			}
		};
		mIsUpdateTimer = new Timer();
		mIsUpdateTimer.schedule(mIsUpdateTask, 0, 1000);
	}

	public void isUpdateTempClose() {
		if (mIsUpdateTimer != null) {
			mIsUpdateTimer.cancel();
			mIsUpdateTimer = null;
		}
		if (mIsUpdateTask != null) {
			mIsUpdateTask.cancel();
			mTempTask = null;
		}
	}
}
