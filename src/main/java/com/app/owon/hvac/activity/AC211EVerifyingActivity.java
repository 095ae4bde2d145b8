/*
 * Shows one air-conditioner device's room temperature, set point, mode and fan speed, and lets the
 * user change them. It also closes the screen with a pair code written to the device record.
 * onCreate reads the device bean and a `type` from the intent, draws the screen from DeviceManager
 * through initData, and starts two timers: a one-second edit counter and a five-minute parameter
 * poll. Taps post ADD or SUB to mHandler, which changes the shown set point and restarts a 500 ms
 * timer that posts SET to send the value. DeviceFacade replies arrive in getMessage, which stores
 * them through DeviceManager and posts handler messages that redraw or show a toast. The back key
 * and the left button open a save prompt whose answer decides the pair code and how the screen
 * finishes.
 */
package com.app.owon.hvac.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.owon.MainActivity;
import com.app.owon.base.BaseActionBarActivity;
import com.app.owon.hvac.view.SetToTextView;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;

import app.gateway.AppConfig;
import app.aircon.db.DeviceManager;
import app.aircon.db.DeviceStatusUpdater;
import app.dialog.CustomDialog;
import app.text.LogUtil;
import app.text.ThresholdTable;
import app.text.ToastUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

import owon.sdk.entity.BaseALLBean;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.EPListBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.WA211SetupPowerBean;
import owon.sdk.entity.WA211SetupSystemModeBean;
import owon.sdk.entity.WA211SetupTempBean;
import owon.sdk.entity.Wa211ParameterBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.SharePreferenceUtil;

public class AC211EVerifyingActivity extends BaseActionBarActivity implements
		View.OnClickListener, View.OnTouchListener {

	/**
	 * Root view inflated in setMainContainer; it holds the energy row, which is hidden there.
	 */
	ViewGroup mMainView;

	private ImageView leftBtn;
	private TextView mSwitch;

	private ImageView upArrow;
	private ImageView downArrow;
	/**
	 * Holds the set point as whole-degree text in the user's unit. SUB, ADD and SET all parse it
	 * with Double.parseDouble, so it must only ever hold a number.
	 */
	private SetToTextView setToTemperatureValue;
	private TextView temperatureValue;
	private TextView temperatureValueUnit;

	private LinearLayout linearLayout_energy;

	/**
	 * Two 500 ms fades that start each other when they end (wired in setMainContainer), so the
	 * title pulses without stopping.
	 */
	private AlphaAnimation animationDown = new AlphaAnimation(1, 0);
	private AlphaAnimation animationUp = new AlphaAnimation(0, 1);

	/**
	 * Taken from the arrow images in initAnimation; the cast needs those drawable resources to be
	 * frame animations.
	 */
	private AnimationDrawable upAnimation;
	private AnimationDrawable downAnimation;

	/**
	 * Device record. It comes from the intent first and is then replaced by the stored copy in
	 * initData. Click handlers change it in place before each command, so the reply handlers in
	 * getMessage can persist it.
	 */
	private DeviceAllInfoBean mDeviceInfoBean;

	private SharePreferenceUtil mSharePreferenceUtil;

	/**
	 * Comes from the TYPE extra and defaults to 0. Only the values 1, 2 and 3 are handled by the
	 * save prompt, the action-bar save button and the 1173 handler case; any other value makes
	 * those switches do nothing.
	 */
	private int type = 0;

	/**
	 * Set to true by a save and to false by a cancel in the prompt. Read by the handler's 1173
	 * case to pick pair code 0 or 65535.
	 */
	private boolean isSave = false;

	/**
	 * Raised once a second by the isUpdateTemp task and reset to 0 by every ADD or SUB, so it
	 * passes 3 only after about four seconds with no edit.
	 */
	private int mCountIsUpdate = 0;// 设备数据轮询更新，计数器

	private boolean isChange = false;// 温度改变时使用，执行加减温度操作
										// 的时候，这个标志位就会变成true

	private Timer mTempTimer;

	/**
	 * One-shot debounce task from handleTempTimer that posts SET.
	 */
	private TimerTask mTempTask;

	/**
	 * Repeating one-second task that redraws the screen once edits have paused.
	 */
	private Timer mIsUpdateTimer;

	private TimerTask mIsUpdateTask;

	/**
	 * Repeating five-minute task that queries the device parameters.
	 */
	private Timer mUpdateStatusTimer;

	private TimerTask mUpdateStatusTask;

	/**
	 * Private `what` codes for mHandler. They must stay distinct from the other codes the handler
	 * switches on, such as 50001 and 1172.
	 */
	private static final int SUB = 22;

	private static final int ADD = 11;

	private static final int SET = 33;

	/**
	 * The save prompt currently shown. dialogDismiss closes it before showPromptDialog builds a
	 * new one.
	 */
	private CustomDialog dialog;

	/**
	 * Intent extra name read in onCreate to fill `type`.
	 */
	public static final String TYPE = "verify_type";

	public static final String KEY = "verify_close";

	/**
	 * Created with no Looper argument, so it runs on the thread that builds the activity, the main
	 * thread. Timer tasks and SDK callbacks post here so that view updates happen on that thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// addTem and subTem first hold the bound for the heat mode and then the clamped
			// result; temType holds the bound for the cool mode.
			int addTem;
			int subTem;
			int temType = 0;
			switch (msg.what) {
			// Lowers the shown set point by one. The floors are 7 for heat and 16 for cool in
			// Celsius, and 45 and 60 in Fahrenheit. Example (Celsius, heat): "8" becomes 7 and is
			// kept; "7" becomes 6 and is raised back to 7. Modes other than heat and cool have no
			// floor.
			case SUB:
				isChange = true;
				mCountIsUpdate = 0;
				// 如果是摄氏度
				if (mSharePreferenceUtil.isCelsius()) {
					subTem = 7;
					temType = 16;
				} else {// 如果华氏度
					subTem = 45;
					temType = 60;
				}
				// The shown text, not the stored bean, is the base, so repeated taps before SET
				// fires keep stepping from the last shown value.
				double temp = Double.parseDouble(setToTemperatureValue.getText()
						.toString());// 获取当前界面的温度显示
				BigDecimal bd = new BigDecimal(temp);
				BigDecimal subBd = new BigDecimal(1);
				// BigDecimal.intValue truncates toward zero, so "25" gives 24 and a fractional
				// value such as 25.7 would give 24.
				int subTemResult = bd.subtract(subBd).intValue();
				if ("heat".equals(mDeviceInfoBean.getSystem())) {
					subTem = (subTemResult < subTem) ? subTem : subTemResult;
				} else if ("cool".equals(mDeviceInfoBean.getSystem())) {
					subTem = (subTemResult < temType) ? temType : subTemResult;
				} else {
					subTem = subTemResult;
				}
				if (mSharePreferenceUtil.isCelsius())// 如果摄氏度
				{
					setToTemperatureValue.setText("" + subTem);
				} else {
					setToTemperatureValue.setText("" + subTem);
				}
				// Restarts the 500 ms timer, so a burst of taps sends only one SET after the last
				// tap.
				handleTempTimer();
				System.out.println("subTem--->" + subTem);
				break;
			// Raises the shown set point by one. The ceilings are 30 for heat and 33 for cool in
			// Celsius, and 86 and 90 in Fahrenheit. Example (Celsius, heat): "29" becomes 30; "30"
			// becomes 31 and is cut back to 30.
			case ADD:
				isChange = true;
				mCountIsUpdate = 0;
				// 如果是摄氏度
				if (mSharePreferenceUtil.isCelsius()) {
					addTem = 30;
					temType = 33;
				} else {// 如果华氏度
					addTem = 86;
					temType = 90;
				}
				double temp1 = Double.parseDouble(setToTemperatureValue
						.getText().toString());
				BigDecimal bd1 = new BigDecimal(temp1);
				BigDecimal addBd1 = new BigDecimal(1);
				int addTemResult = bd1.add(addBd1).intValue();
				// 制热模式下摄氏度最大值不高于30度，制冷模式下最高不高于33度；华氏度制热最高不高于86度，制冷模式下最高不高于90度
				if ("heat".equals(mDeviceInfoBean.getSystem())) {
					addTem = (addTemResult > addTem) ? addTem : addTemResult;
				} else if ("cool".equals(mDeviceInfoBean.getSystem())) {
					addTem = (addTemResult > temType) ? temType : addTemResult;
				} else {
					addTem = addTemResult;
				}
				if (mSharePreferenceUtil.isCelsius())// 如果摄氏度
				{
					setToTemperatureValue.setText("" + addTem);
				} else {
					setToTemperatureValue.setText("" + addTem);
				}
				handleTempTimer();
				System.out.println("addTem--->" + addTem);
				break;

			case SET:
				// The screen shows whole degrees, but the bean stores hundredths, so the value (taken
				// back to Celsius in Fahrenheit mode) is scaled by 100 here. For example, "25" becomes 2500.0.
				double temprature = Double.parseDouble(setToTemperatureValue
						.getText().toString());
				if (!mSharePreferenceUtil.isCelsius()) {
					temprature = ThresholdTable.reverseLookup((int) temprature);
				}
				temprature *= 100;
				// Keeps cool at least 200 hundredths above heat. Example: heat is set to 2500
				// while cool is 2600; the gap of 100 is below 200, so cool becomes 2700. In cool
				// mode, cool 2000 with heat 1900 gives heat 1800. In other modes neither field
				// changes, but the stored values are still sent.
				if ("heat".equals(mDeviceInfoBean.getSystem())) {
					mDeviceInfoBean.setHeatTemper(String.valueOf(temprature));
					if (Double.valueOf(mDeviceInfoBean.getCoolTemper())
							- temprature < 200) {
						mDeviceInfoBean.setCoolTemper(String
								.valueOf(temprature + 200));
					}
				} else if ("cool".equals(mDeviceInfoBean.getSystem())) {
					mDeviceInfoBean.setCoolTemper(String.valueOf(temprature));
					if (temprature
							- Double.valueOf(mDeviceInfoBean.getHeatTemper()) < 200) {
						mDeviceInfoBean.setHeatTemper(String
								.valueOf(temprature - 200));
					}
				}
				showMyDialog5s();
				// String2Integer rounds the stored hundredths strings to whole numbers, so
				// "2500.0" is sent as 2500.
				mowonsdkutil.setupWa211Temperature(mDeviceInfoBean, String2Integer(
						mDeviceInfoBean.getHeatTemper()).intValue(),
						String2Integer(mDeviceInfoBean.getCoolTemper())
								.intValue());
				break;
			// Redraws from the stored record. It is posted by the edit-pause timer and by
			// successful replies in getMessage.
			case 50001:
				initData();
				break;
			// Posted from getMessage when the 1172 reply succeeds. It stores pair code 65535 and
			// closes with result 1000.
			case 1172:
				disMissMyDialog();
				mDeviceInfoBean.setPairCode(65535);
				DeviceManager.getInstance(getApplicationContext()).updateDevice(
						mDeviceInfoBean, AppConfig.accountInfo.getAccount());
				setResult(1000);
				finish();
				break;
			// Posted from getMessage when the 1173 reply succeeds. After a save, types 1 to 3
			// store pair code 0 and close all screens except MainActivity; type 3 also stops both
			// timers first. Without a save, pair code 65535 is stored. When isSave is true but the
			// type is not 1 to 3, only the wait dialog is dismissed.
			case 1173:
				disMissMyDialog();
				if (isSave) {
					switch (type) {
					case 1:
						mDeviceInfoBean.setPairCode(0);
						DeviceManager
								.getInstance(getApplicationContext())
								.updateDevice(mDeviceInfoBean,
										AppConfig.accountInfo.getAccount());
						AppManager.getInstance().finishActivitiesExceptClass(
								MainActivity.class.getName());
						setResult(1000);
						finish();
						break;
					case 2:
						mDeviceInfoBean.setPairCode(0);
						DeviceManager
								.getInstance(getApplicationContext())
								.updateDevice(mDeviceInfoBean,
										AppConfig.accountInfo.getAccount());
						AppManager.getInstance().finishActivitiesExceptClass(
								MainActivity.class.getName());
						setResult(1000);
						finish();
						break;
					case 3:
						mDeviceInfoBean.setPairCode(0);
						DeviceManager
								.getInstance(getApplicationContext())
								.updateDevice(mDeviceInfoBean,
										AppConfig.accountInfo.getAccount());
						// 如果准备跳到其他界面的时候，就需要停止更新状态
						isUpdateStatusClose();
						isUpdateTempClose();
						AppManager.getInstance().finishActivitiesExceptClass(
								MainActivity.class.getName());
						setResult(1000);
						finish();
						break;
					}
				} else {
					mDeviceInfoBean.setPairCode(65535);
					DeviceManager.getInstance(getApplicationContext()).updateDevice(
							mDeviceInfoBean, AppConfig.accountInfo.getAccount());
					setResult(1000);
					finish();
				}
				break;
			// Redraws before the success toast, so the toast describes values already on screen.
			case 1012:
				initData();
				ToastUtil.showRes(getContext(), R.string.edit_success);
				break;
			case 10066:
				ToastUtil.showRes(getContext(), R.string.edit_fail);
				break;
			case 10090:
				ToastUtil.showRes(getContext(), R.string.update_fail);
				break;
			case 10091:
				ToastUtil.showRes(getContext(), R.string.setup_fail);
				break;
			// 从服务器获取设备参数显示当前UI
			case 9999:
				mowonsdkutil.queryWa211Parameter(mDeviceInfoBean, 1);
				break;
			case 10063:
				ToastUtil.showRes(getContext(), R.string.scan_pair_fail);
				break;
			case 10064:
				ToastUtil.showRes(getContext(), R.string.setup_fail);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		type = intent.getIntExtra(TYPE, 0);
		// The extra key must match the sender's spelling exactly; if it doesn't, the bean is null
		// and initData is skipped.
		mDeviceInfoBean = (DeviceAllInfoBean) intent
				.getSerializableExtra("divice_info");
		mowonsdkutil = new DeviceFacade(AC211EVerifyingActivity.this);
		mSharePreferenceUtil = new SharePreferenceUtil(getContext(),
				"owon_info");
		findView();
		initAnimation();
		initView();
		if (mDeviceInfoBean != null) {
			initData();
		}
		showAlertDialog();
		// Both timers start with no delay, so a parameter query is sent at once.
		isUpdateTemp();
		isUpdateStatus();
	}

	/**
	 * Each id must exist in the inflated layout, or the cast field stays null and later calls
	 * throw.
	 */
	private void findView() {
		upArrow = (ImageView) findViewById(R.id.aircondition_animation_up);
		downArrow = (ImageView) findViewById(R.id.aircondition_animation_down);
		setToTemperatureValue = (SetToTextView) findViewById(R.id.aircondition_temperature_value_set);
		temperatureValue = (TextView) findViewById(R.id.aircondition_temperature_value);
		temperatureValueUnit = (TextView) findViewById(R.id.aircondition_temperature_value_unit);
		mSwitch = (TextView) findViewById(R.id.temperature_aircondition_switch);
		leftBtn = (ImageView) findViewById(R.id.left_iv);
	}

	/**
	 * Every mode and fan option has a plain view and a highlighted "-ed" view. Both get this
	 * listener, so onClick treats either one as the same choice.
	 */
	private void initView() {
		// 设置listener
		upArrow.setOnClickListener(this);
		downArrow.setOnClickListener(this);
		mSwitch.setOnClickListener(this);
		leftBtn.setOnClickListener(this);
		findViewById(R.id.aircondition_system_heat).setOnClickListener(this);
		findViewById(R.id.aircondition_system_cool).setOnClickListener(this);
		findViewById(R.id.aircondition_system_auto).setOnClickListener(this);
		findViewById(R.id.aircondition_system_dry).setOnClickListener(this);
		findViewById(R.id.aircondition_system_air).setOnClickListener(this);
		findViewById(R.id.aircondition_power_high).setOnClickListener(this);
		findViewById(R.id.aircondition_power_medium).setOnClickListener(this);
		findViewById(R.id.aircondition_power_low).setOnClickListener(this);
		findViewById(R.id.aircondition_power_auto).setOnClickListener(this);
		findViewById(R.id.aircondition_system_heated).setOnClickListener(this);
		findViewById(R.id.aircondition_system_cooled).setOnClickListener(this);
		findViewById(R.id.aircondition_system_autoed).setOnClickListener(this);
		findViewById(R.id.aircondition_system_dryed).setOnClickListener(this);
		findViewById(R.id.aircondition_system_aired).setOnClickListener(this);
		findViewById(R.id.aircondition_power_highed).setOnClickListener(this);
		findViewById(R.id.aircondition_power_mediumed).setOnClickListener(this);
		findViewById(R.id.aircondition_power_lowed).setOnClickListener(this);
		findViewById(R.id.aircondition_power_autoed).setOnClickListener(this);
	}

	/**
	 * Starting the frames is posted to the arrow's queue, so it runs after onCreate returns and
	 * the view is attached; starting them directly here may not animate.
	 */
	private void initAnimation() {
		// 初始化箭头加载放动画
		upArrow.setImageResource(R.drawable.aircondition_frameanimation_up_grey);
		downArrow
				.setImageResource(R.drawable.aircondition_frameanimation_down_grey);
		upAnimation = (AnimationDrawable) upArrow.getDrawable();
		downAnimation = (AnimationDrawable) downArrow.getDrawable();
		downArrow.post(new ArrowAnimationStarter());
	}

	// 从本地数据重新读取设备信息并刷新界面
	private void initData() {
		mDeviceInfoBean = DeviceManager.getInstance(AC211EVerifyingActivity.this)
				.getDevice(mDeviceInfoBean.getIeee(),
						mDeviceInfoBean.getEp(),
						AppConfig.accountInfo.getAccount());
		// In Celsius, the stored hundredths are rounded and then divided by 100 with integer
		// division. Example: "2550.0" becomes 2550, which shows as 25. In Fahrenheit, the raw
		// stored value goes through ThresholdTable.roundAndLookup.
		if (mSharePreferenceUtil.isCelsius()) {
			temperatureValue.setText(String2Integer(
					mDeviceInfoBean.getCurrentTemper()).intValue()
					/ 100 + "");
			temperatureValueUnit.setText("℃");
		} else {
			temperatureValue.setText(ThresholdTable
					.roundAndLookup(
							Double.valueOf(mDeviceInfoBean.getCurrentTemper()))
					+ "");
			temperatureValueUnit.setText("℉");
		}
		// Fan buttons are disabled when the mode is "off" and enabled for every other mode,
		// including an unknown one.
		if ("off".equals(mDeviceInfoBean.getSystem())) {
			mSwitch.setSelected(false);
			setPowerEnable(false);
		} else {
			mSwitch.setSelected(true);
			setPowerEnable(true);
		}
		if ("heat".equals(mDeviceInfoBean.getSystem())) {
			setToTemperatureValue.setVisibility(View.VISIBLE);
			upArrow.setVisibility(View.VISIBLE);
			downArrow.setVisibility(View.VISIBLE);
			if (mSharePreferenceUtil.isCelsius()) {// 如果摄氏度
				// A pending edit (isChange) stops a redraw from overwriting the number the user is
				// changing. Only the set-point text is held back; the room temperature and the
				// buttons still refresh.
				if (!isChange) {
					setToTemperatureValue
							.setText(String2Integer(
									mDeviceInfoBean.getHeatTemper()).intValue()
									/ 100 + "");
				}
			} else {// 如果华氏度
				if (!isChange) {
					setToTemperatureValue
							.setText(ThresholdTable
									.roundAndLookup(Double
											.valueOf(mDeviceInfoBean
													.getHeatTemper()))
									+ "");
				}
			}
		} else if ("cool".equals(mDeviceInfoBean.getSystem())) {
			setToTemperatureValue.setVisibility(View.VISIBLE);
			upArrow.setVisibility(View.VISIBLE);
			downArrow.setVisibility(View.VISIBLE);
			if (mSharePreferenceUtil.isCelsius()) {// 如果摄氏度
				if (!isChange) {
					setToTemperatureValue
							.setText(String2Integer(
									mDeviceInfoBean.getCoolTemper()).intValue()
									/ 100 + "");
				}
			} else {// 如果华氏度
				if (!isChange) {
					setToTemperatureValue
							.setText(ThresholdTable
									.roundAndLookup(Double
											.valueOf(mDeviceInfoBean
													.getCoolTemper()))
									+ "");
				}
			}
		} else {
			setToTemperatureValue.setVisibility(View.GONE);
			upArrow.setVisibility(View.GONE);
			downArrow.setVisibility(View.GONE);
		}
		showSystem(mDeviceInfoBean);
		showPower(mDeviceInfoBean);
	}

	/**
	 * A notice with only an OK button. OK sends a parameter query with flag 0 and shows a wait
	 * dialog; the reply comes back to getMessage as 1167.
	 */
	private void showAlertDialog() {
		final CustomDialog alertDialog = new CustomDialog(getContext());
		alertDialog.hideCancelButton();
		alertDialog.showCommonContent(
				getContext(),
				getString(R.string.dialog_verifying_notice));
		alertDialog.showOkButton(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
						if (mDeviceInfoBean != null) {
							mowonsdkutil.queryWa211Parameter(mDeviceInfoBean, 0);
							showMyDialog();
						}
					}
				});
		alertDialog.show();
	}

	/**
	 * Resets every mode to its plain view, then swaps the view matching the bean's mode for its
	 * highlighted twin. A mode outside the five listed, such as "off", leaves all of them plain.
	 */
	private void showSystem(DeviceAllInfoBean infoBean) {
		setSystemGone();
		setSystemVisible();
		if ("heat".equals(infoBean.getSystem())) {
			findViewById(R.id.aircondition_system_heat).setVisibility(View.GONE);
			findViewById(R.id.aircondition_system_heated).setVisibility(
					View.VISIBLE);
		} else if ("cool".equals(infoBean.getSystem())) {
			findViewById(R.id.aircondition_system_cool).setVisibility(View.GONE);
			findViewById(R.id.aircondition_system_cooled).setVisibility(
					View.VISIBLE);
		} else if ("auto".equals(infoBean.getSystem())) {
			findViewById(R.id.aircondition_system_auto).setVisibility(View.GONE);
			findViewById(R.id.aircondition_system_autoed).setVisibility(
					View.VISIBLE);
		} else if ("dry".equals(infoBean.getSystem())) {
			findViewById(R.id.aircondition_system_dry).setVisibility(View.GONE);
			findViewById(R.id.aircondition_system_dryed).setVisibility(
					View.VISIBLE);
		} else if ("fanOnly".equals(infoBean.getSystem())) {
			findViewById(R.id.aircondition_system_air).setVisibility(View.GONE);
			findViewById(R.id.aircondition_system_aired).setVisibility(
					View.VISIBLE);
		}
	}

	private void setSystemVisible() {
		findViewById(R.id.aircondition_system_heat).setVisibility(View.VISIBLE);
		findViewById(R.id.aircondition_system_cool).setVisibility(View.VISIBLE);
		findViewById(R.id.aircondition_system_auto).setVisibility(View.VISIBLE);
		findViewById(R.id.aircondition_system_dry).setVisibility(View.VISIBLE);
		findViewById(R.id.aircondition_system_air).setVisibility(View.VISIBLE);
	}

	private void setSystemGone() {
		findViewById(R.id.aircondition_system_heated).setVisibility(View.GONE);
		findViewById(R.id.aircondition_system_cooled).setVisibility(View.GONE);
		findViewById(R.id.aircondition_system_autoed).setVisibility(View.GONE);
		findViewById(R.id.aircondition_system_dryed).setVisibility(View.GONE);
		findViewById(R.id.aircondition_system_aired).setVisibility(View.GONE);
	}

	/**
	 * Same swap pattern for the fan values "strong", "medium", "weak" and "auto".
	 */
	private void showPower(DeviceAllInfoBean infoBean) {
		setPowerGone();
		setPowerVisible();
		if ("strong".equals(infoBean.getPower())) {
			findViewById(R.id.aircondition_power_high).setVisibility(View.GONE);
			findViewById(R.id.aircondition_power_highed).setVisibility(
					View.VISIBLE);
		} else if ("medium".equals(infoBean.getPower())) {
			findViewById(R.id.aircondition_power_medium).setVisibility(
					View.GONE);
			findViewById(R.id.aircondition_power_mediumed).setVisibility(
					View.VISIBLE);
		} else if ("weak".equals(infoBean.getPower())) {
			findViewById(R.id.aircondition_power_low).setVisibility(View.GONE);
			findViewById(R.id.aircondition_power_lowed).setVisibility(
					View.VISIBLE);
		} else if ("auto".equals(infoBean.getPower())) {
			findViewById(R.id.aircondition_power_auto).setVisibility(View.GONE);
			findViewById(R.id.aircondition_power_autoed).setVisibility(
					View.VISIBLE);
		}
	}

	/**
	 * Same swap pattern for the swing values "auto", "middle", "up" and "down".
	 */
	private void showSwing(DeviceAllInfoBean infoBean) {
		setSwingGone();
		setSwingVisible();
		if ("auto".equals(infoBean.getSwing())) {
			findViewById(R.id.aircondition_swing_swing).setVisibility(View.GONE);
			findViewById(R.id.aircondition_swing_swinged).setVisibility(
					View.VISIBLE);
		} else if ("middle".equals(infoBean.getSwing())) {
			findViewById(R.id.aircondition_swing_middle).setVisibility(
					View.GONE);
			findViewById(R.id.aircondition_swing_middled).setVisibility(
					View.VISIBLE);
		} else if ("up".equals(infoBean.getSwing())) {
			findViewById(R.id.aircondition_swing_up).setVisibility(View.GONE);
			findViewById(R.id.aircondition_swing_uped).setVisibility(
					View.VISIBLE);
		} else if ("down".equals(infoBean.getSwing())) {
			findViewById(R.id.aircondition_swing_down).setVisibility(View.GONE);
			findViewById(R.id.aircondition_swing_downed).setVisibility(
					View.VISIBLE);
		}
	}

	private void setSwingGone() {
		findViewById(R.id.aircondition_swing_swinged).setVisibility(View.GONE);
		findViewById(R.id.aircondition_swing_middled).setVisibility(View.GONE);
		findViewById(R.id.aircondition_swing_uped).setVisibility(View.GONE);
		findViewById(R.id.aircondition_swing_downed).setVisibility(View.GONE);
	}

	private void setSwingVisible() {
		findViewById(R.id.aircondition_swing_swing).setVisibility(View.VISIBLE);
		findViewById(R.id.aircondition_swing_middle).setVisibility(
				View.VISIBLE);
		findViewById(R.id.aircondition_swing_up).setVisibility(View.VISIBLE);
		findViewById(R.id.aircondition_swing_down).setVisibility(View.VISIBLE);
	}

	private void setPowerGone() {
		findViewById(R.id.aircondition_power_highed).setVisibility(View.GONE);
		findViewById(R.id.aircondition_power_mediumed).setVisibility(View.GONE);
		findViewById(R.id.aircondition_power_lowed).setVisibility(View.GONE);
		findViewById(R.id.aircondition_power_autoed).setVisibility(View.GONE);
	}

	private void setPowerVisible() {
		findViewById(R.id.aircondition_power_high)
				.setVisibility(View.VISIBLE);
		findViewById(R.id.aircondition_power_medium).setVisibility(
				View.VISIBLE);
		findViewById(R.id.aircondition_power_low).setVisibility(
				View.VISIBLE);
		findViewById(R.id.aircondition_power_auto).setVisibility(
				View.VISIBLE);
	}

	/**
	 * Both variants of each fan option are toggled, so whichever one showPower leaves visible
	 * follows the switch state.
	 */
	private void setPowerEnable(boolean val) {
		findViewById(R.id.aircondition_power_high)
				.setEnabled(val);
		findViewById(R.id.aircondition_power_medium)
				.setEnabled(val);
		findViewById(R.id.aircondition_power_low).setEnabled(
				val);
		findViewById(R.id.aircondition_power_auto).setEnabled(val);
		findViewById(R.id.aircondition_power_highed).setEnabled(
				val);
		findViewById(R.id.aircondition_power_mediumed).setEnabled(
				val);
		findViewById(R.id.aircondition_power_lowed).setEnabled(val);
		findViewById(R.id.aircondition_power_autoed).setEnabled(val);
	}

	private void setSwingEnable(boolean val) {
		findViewById(R.id.aircondition_swing_swing).setEnabled(val);
		findViewById(R.id.aircondition_swing_middle).setEnabled(val);
		findViewById(R.id.aircondition_swing_up).setEnabled(val);
		findViewById(R.id.aircondition_swing_down).setEnabled(val);
		findViewById(R.id.aircondition_swing_swinged).setEnabled(val);
		findViewById(R.id.aircondition_swing_middled).setEnabled(val);
		findViewById(R.id.aircondition_swing_uped).setEnabled(val);
		findViewById(R.id.aircondition_swing_downed).setEnabled(val);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 左按钮保存
		case R.id.left_iv:
			showPromptDialog();
			break;
		// 开关
		case R.id.temperature_aircondition_switch:
			if (mSwitch.isSelected()) {
				// Mode numbers are 1 heat, 2 cool, 3 auto, 4 dry, 5 off and 6 fanOnly. The same
				// numbers are sent to setupWa211SystemMode, and 3 is kept when the mode string
				// matches none of them.
				int mode = 3;
				if ("heat".equals(mDeviceInfoBean.getSystem())) {
					mode = 1;
				} else if ("cool".equals(mDeviceInfoBean.getSystem())) {
					mode = 2;
				} else if ("auto".equals(mDeviceInfoBean.getSystem())) {
					mode = 3;
				} else if ("dry".equals(mDeviceInfoBean.getSystem())) {
					mode = 4;
				} else if ("off".equals(mDeviceInfoBean.getSystem())) {
					mode = 5;
				} else if ("fanOnly".equals(mDeviceInfoBean.getSystem())) {
					mode = 6;
				}
				mDeviceInfoBean.setSystem("off");
				mSharePreferenceUtil.saveSystemMode(
						mDeviceInfoBean.getIeee(), mode);
				mowonsdkutil.setupWa211SystemMode(mDeviceInfoBean, 5);
			} else {
				// If the stored number is not 1 to 6, the bean's mode string stays as it was, but
				// the number is still sent.
				int mode = mSharePreferenceUtil
						.getSystemMode(mDeviceInfoBean.getIeee());
				switch (mode) {
				case 1:
					mDeviceInfoBean.setSystem("heat");
					break;
				case 2:
					mDeviceInfoBean.setSystem("cool");
					break;
				case 3:
					mDeviceInfoBean.setSystem("auto");
					break;
				case 4:
					mDeviceInfoBean.setSystem("dry");
					break;
				case 5:
					mDeviceInfoBean.setSystem("off");
					break;
				case 6:
					mDeviceInfoBean.setSystem("fanOnly");
					break;
				}
				mowonsdkutil.setupWa211SystemMode(mDeviceInfoBean, mode);
			}
			showMyDialog5s();
			break;
		// 加温
		case R.id.aircondition_animation_up:
			mHandler.sendEmptyMessage(ADD);
			break;
		// 减温
		case R.id.aircondition_animation_down:
			mHandler.sendEmptyMessage(SUB);
			break;
		// Fan numbers sent are 1 strong, 2 medium, 3 weak and 4 auto. Choosing the value already
		// set sends nothing; otherwise the bean changes before the reply, which is handled as
		// 1170.
		case R.id.aircondition_power_high:
		case R.id.aircondition_power_highed:
			if (mDeviceInfoBean != null
					&& !mDeviceInfoBean.getPower().equals("strong")) {
				mDeviceInfoBean.setPower("strong");
				mowonsdkutil.setupWa211AirFlow(mDeviceInfoBean, 1);
				showMyDialog5s();
			}
			break;
		case R.id.aircondition_power_medium:
		case R.id.aircondition_power_mediumed:
			if (mDeviceInfoBean != null
					&& !mDeviceInfoBean.getPower().equals("medium")) {
				mDeviceInfoBean.setPower("medium");
				mowonsdkutil.setupWa211AirFlow(mDeviceInfoBean, 2);
				showMyDialog5s();
			}
			break;
		case R.id.aircondition_power_low:
		case R.id.aircondition_power_lowed:
			if (mDeviceInfoBean != null
					&& !mDeviceInfoBean.getPower().equals("weak")) {
				mDeviceInfoBean.setPower("weak");
				mowonsdkutil.setupWa211AirFlow(mDeviceInfoBean, 3);
				showMyDialog5s();
			}
			break;
		case R.id.aircondition_power_auto:
		case R.id.aircondition_power_autoed:
			if (mDeviceInfoBean != null
					&& !mDeviceInfoBean.getPower().equals("auto")) {
				mDeviceInfoBean.setPower("auto");
				mowonsdkutil.setupWa211AirFlow(mDeviceInfoBean, 4);
				showMyDialog5s();
			}
			break;
		// Choosing the current mode sends nothing. Otherwise the bean is changed first and the
		// 1169 reply decides whether it is stored.
		case R.id.aircondition_system_heat:
		case R.id.aircondition_system_heated:
			if (mDeviceInfoBean != null
					&& !mDeviceInfoBean.getSystem().equals("heat")) {
				mDeviceInfoBean.setSystem("heat");
				mowonsdkutil.setupWa211SystemMode(mDeviceInfoBean, 1);
				showMyDialog5s();
			}
			break;
		case R.id.aircondition_system_cool:
		case R.id.aircondition_system_cooled:
			if (mDeviceInfoBean != null
					&& !mDeviceInfoBean.getSystem().equals("cool")) {
				mDeviceInfoBean.setSystem("cool");
				mowonsdkutil.setupWa211SystemMode(mDeviceInfoBean, 2);
				showMyDialog5s();
			}
			break;
		case R.id.aircondition_system_auto:
		case R.id.aircondition_system_autoed:
			if (mDeviceInfoBean != null
					&& !mDeviceInfoBean.getSystem().equals("auto")) {
				mDeviceInfoBean.setSystem("auto");
				mowonsdkutil.setupWa211SystemMode(mDeviceInfoBean, 3);
				showMyDialog5s();
			}
			break;
		case R.id.aircondition_system_dry:
		case R.id.aircondition_system_dryed:
			if (mDeviceInfoBean != null
					&& !mDeviceInfoBean.getSystem().equals("dry")) {
				mDeviceInfoBean.setSystem("dry");
				mowonsdkutil.setupWa211SystemMode(mDeviceInfoBean, 4);
				showMyDialog5s();
			}
			break;
		case R.id.aircondition_system_air:
		case R.id.aircondition_system_aired:
			if (mDeviceInfoBean != null
					&& !mDeviceInfoBean.getSystem().equals("fanOnly")) {
				mDeviceInfoBean.setSystem("fanOnly");
				mowonsdkutil.setupWa211SystemMode(mDeviceInfoBean, 6);
				showMyDialog5s();
			}
			break;
		case R.id.aircondition_swing_swing:
		case R.id.aircondition_swing_swinged:

			if (mDeviceInfoBean != null
					&& !mDeviceInfoBean.getSwing().equals("auto")) {
				mDeviceInfoBean.setSwing("auto");
				showMyDialog5s();
			}
			break;
		case R.id.aircondition_swing_middle:
		case R.id.aircondition_swing_middled:
			if (mDeviceInfoBean != null
					&& !mDeviceInfoBean.getSwing().equals("middle")) {
				mDeviceInfoBean.setSwing("middle");
				showMyDialog5s();
			}
			break;
		case R.id.aircondition_swing_up:
		case R.id.aircondition_swing_uped:
			if (mDeviceInfoBean != null
					&& !mDeviceInfoBean.getSwing().equals("up")) {
				mDeviceInfoBean.setSwing("up");
				showMyDialog5s();
			}
			break;
		case R.id.aircondition_swing_down:
		case R.id.aircondition_swing_downed:
			if (mDeviceInfoBean != null
					&& !mDeviceInfoBean.getSwing().equals("down")) {
				mDeviceInfoBean.setSwing("down");
				showMyDialog5s();
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Both repeating timers are cancelled before the base teardown, so their tasks stop
		// posting to the handler of a finished screen.
		isUpdateStatusClose();
		isUpdateTempClose();
		super.onDestroy();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Turns a decimal string into a whole number. Null or empty gives 0, a non-numeric string
	 * throws NumberFormatException, and DecimalFormat("0") rounds half-even by default. Examples:
	 * "2550.5" gives 2550 and "2551.5" gives 2552.
	 */
	private Integer String2Integer(String data) {
		Integer result = 0;
		if (null != data && (!data.equals(""))) {
			Double s1 = Double.valueOf(data);
			DecimalFormat df1 = new DecimalFormat("0");
			result = Integer.parseInt(df1.format(s1));
		}
		return result;
	}

	/**
	 * Press timing shared between the onTouch events; startTime is set on ACTION_DOWN.
	 */
	private long startTime = 0;
	private long endTime = 0;
	private long moveTime = 0;

	private int sub = 0;
	private int add = 0;
	/**
	 * Set on ACTION_DOWN only when the stored set point is inside the mode's range. Later MOVE and
	 * UP events act only while it is true.
	 */
	private boolean isTouch = false;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		// 按下...
		case MotionEvent.ACTION_DOWN:
			switch (v.getId()) {
			case R.id.aircondition_animation_down:
				if (mDeviceInfoBean.getSystem().equals("cool")) {
					if (Double.valueOf(mDeviceInfoBean.getCoolTemper()) <= 16) {
						isTouch = false;
					} else {
						isTouch = true;
					}
				} else if (mDeviceInfoBean.getSystem().equals("heat")) {
					if (Double.valueOf(mDeviceInfoBean.getHeatTemper()) <= 7) {
						isTouch = false;
					} else {
						isTouch = true;
					}
				} else {
					isTouch = false;
				}
				break;
			case R.id.aircondition_animation_up:
				if (mDeviceInfoBean.getSystem().equals("cool")) {
					if (Double.valueOf(mDeviceInfoBean.getCoolTemper()) >= 33) {
						isTouch = false;
					} else {
						isTouch = true;
					}
				} else if (mDeviceInfoBean.getSystem().equals("heat")) {
					if (Double.valueOf(mDeviceInfoBean.getHeatTemper()) >= 30) {
						isTouch = false;
					} else {
						isTouch = true;
					}
				} else {
					isTouch = false;
				}
				break;
			}
			startTime = System.currentTimeMillis();
			System.out.println("按下...");
			return true;
		// 移动...
		case MotionEvent.ACTION_MOVE:
			// Each move event while pressed posts one more SUB or ADD step to the handler.
			moveTime = System.currentTimeMillis();
			if (isTouch) {
				switch (v.getId()) {
				case R.id.aircondition_animation_down:
					long timeSub = (moveTime - startTime);
					if (timeSub <= 500) {
						sub = 1;
					} else {
						sub = (int) (timeSub / 500) + 1;
					}
					mHandler.sendEmptyMessage(SUB);
					break;
				case R.id.aircondition_animation_up:
					long timeAdd = (moveTime - startTime);
					if (timeAdd <= 500) {
						add = 1;
					} else {
						add = (int) (timeAdd / 500) + 1;
					}
					mHandler.sendEmptyMessage(ADD);
					break;
				}
			}
			System.out.println("move...");
			break;
		// 抬起...
		case MotionEvent.ACTION_UP:
			if (isTouch) {
				isTouch = false;
				endTime = System.currentTimeMillis();
				// The hold length sets the step count: one plus one per full 500 ms. Example: 1300
				// ms gives 1 + 2 = 3, which goes to subTem or addTem as `count`.
				long time = endTime - startTime;
				int count = 1;
				if (time > 500) {
					count += (time / 500);
				}
				switch (v.getId()) {
				case R.id.aircondition_animation_down:
					subTem(count);
					break;
				case R.id.aircondition_animation_up:
					addTem(count);
					break;
				}
				System.out.println("抬起...发送--> " + count);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (isTouch) {
				isTouch = false;
			}
			System.out.println("取消...");
			break;
		}
		return false;
	}

	private void dialogDismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	public void getMessage(ResponseBean bean) {
	}

	// 在这里处理带回来的数据，并显示
	@Override
	public void getMessage(int messageId, BaseBean baseBean) {
		super.getMessage(messageId, baseBean);
		if (baseBean == null) {
			return;
		}
		switch (messageId) {
		// After a device-list update, the list is saved and this device is read again. A missing
		// record or one that is no longer linked shows a toast and returns to the main screen.
		case 1009:
		case 50006:
			DeviceStatusUpdater.getInstance().saveDevices(getContext(),
					((EPListBean) baseBean).getEpList());
			DeviceAllInfoBean deviceAllInfoBean = DeviceManager.getInstance(AC211EVerifyingActivity.this)
					.getDevice(mDeviceInfoBean.getIeee(),
							mDeviceInfoBean.getEp(),
							AppConfig.accountInfo.getAccount());
			if (deviceAllInfoBean == null) {
				ToastUtil.showText(AC211EVerifyingActivity.this,
						getString(R.string.device_deleted));
				AppManager.getInstance().backToMainActivity();
			} else if (!deviceAllInfoBean.isLinkStatus()) {
				ToastUtil.showText(AC211EVerifyingActivity.this,
						getString(R.string.device_disconnected));
				AppManager.getInstance().backToMainActivity();
			}
			break;
		case 1167:
			Wa211ParameterBean wa211ParameterBean = (Wa211ParameterBean) baseBean;
			// A cache value of 129 sends the same query again with flag 0 and returns, so the wait
			// dialog stays open until a later reply.
			if (wa211ParameterBean.getCache() == 129) {
				mowonsdkutil.queryWa211Parameter(
						mDeviceInfoBean, 0);
				return;
			}
			super.disMissMyDialog();
			// Only replies for this device's ieee and ep are applied. A failed reply shows
			// update_fail through 10090.
			if (wa211ParameterBean.getIeee().equals(
					mDeviceInfoBean.getIeee())
					&& wa211ParameterBean.getEp() == mDeviceInfoBean
							.getEp()) {
				if (wa211ParameterBean.isResult()) {
					DeviceStatusUpdater.getInstance().updateWa211(wa211ParameterBean, getContext());
					mHandler.sendEmptyMessage(50001);
				} else {
					mHandler.sendEmptyMessage(10090);
				}
			}
			break;
		case 50018:
			disMissMyDialog();
			// This reply is stored and redrawn with no ieee or ep check.
			Wa211ParameterBean parameterBean = (Wa211ParameterBean) baseBean;
			DeviceStatusUpdater.getInstance().updateWa211(parameterBean, getContext());
			initData();
			break;
		case 1168:
			disMissMyDialog();
			WA211SetupTempBean bean = (WA211SetupTempBean) baseBean;
			// If either returned set point is 255 (2.55 from the getters), the other is written only
			// when the reply reports success, and the screen refreshes through 50001. A failed reply shows
			// setup_fail. Any other reply values are stored as given and the screen is redrawn at
			// once.
			if (bean.gethTemp() == 2.55 || bean.getcTemp() == 2.55) {
				if (baseBean.isResult()) {
					mDeviceInfoBean.setHeatTemper(bean.gethTemp() != 2.55 ? String.valueOf(bean.gethTemp()) : mDeviceInfoBean.getHeatTemper());
					mDeviceInfoBean.setCoolTemper(bean.getcTemp() != 2.55 ? String.valueOf(bean.getcTemp()) : mDeviceInfoBean.getCoolTemper());
					DeviceManager.getInstance(this).updateDevice(
							mDeviceInfoBean,
							AppConfig.accountInfo.getAccount());
					mHandler.sendEmptyMessage(50001);
				} else {
					mHandler.sendEmptyMessage(10091);
				}
			} else {
				mDeviceInfoBean.setHeatTemper(String.valueOf(bean.gethTemp()));
				mDeviceInfoBean.setCoolTemper(String.valueOf(bean.getcTemp()));
				DeviceManager.getInstance(this).updateDevice(
						mDeviceInfoBean,
						AppConfig.accountInfo.getAccount());
				mHandler.sendEmptyMessage(50014);
				initData();
			}
			break;
		case 1169:
			disMissMyDialog();
			WA211SetupSystemModeBean bean1 = (WA211SetupSystemModeBean) baseBean;
			// With no mode in the reply, the mode set locally in onClick is stored on success. On
			// failure, the in-memory bean keeps the requested mode until the next initData reloads
			// it from DeviceManager. A reply that names a mode always wins.
			if (bean1.getMode() == null) {
				if (baseBean.isResult()) {
					DeviceManager.getInstance(this).updateDevice(
							mDeviceInfoBean,
							AppConfig.accountInfo.getAccount());
					mHandler.sendEmptyMessage(50001);
				} else {
					mHandler.sendEmptyMessage(10091);
				}
			} else {
				mDeviceInfoBean.setSystem(bean1.getMode());
				DeviceManager.getInstance(this).updateDevice(
						mDeviceInfoBean,
						AppConfig.accountInfo.getAccount());
				mHandler.sendEmptyMessage(50014);
				initData();
			}
			break;
		case 1170:
			disMissMyDialog();
			WA211SetupPowerBean bean2 = (WA211SetupPowerBean) baseBean;
			// Same handling as the mode reply, for the fan value.
			if (bean2.getAirFlow() == null) {
				if (baseBean.isResult()) {
					DeviceManager.getInstance(this).updateDevice(
							mDeviceInfoBean,
							AppConfig.accountInfo.getAccount());
					mHandler.sendEmptyMessage(50001);
				} else {
					mHandler.sendEmptyMessage(10091);
				}
			} else {
				mDeviceInfoBean.setPower(bean2.getAirFlow());
				DeviceManager.getInstance(this).updateDevice(
						mDeviceInfoBean,
						AppConfig.accountInfo.getAccount());
				mHandler.sendEmptyMessage(50014);
				initData();
			}
			break;
		case 1172:
			// The screen does not change here; it forwards to the handler, which stores the pair
			// code and finishes. A failure shows setup_fail through 10064.
			boolean isSuccess = ((BaseALLBean) baseBean).isResult();
			if (isSuccess) {
				mHandler.sendEmptyMessage(1172);
			} else {
				mHandler.sendEmptyMessage(10064);
			}
			break;
		case 1173:
			// On success, the handler's 1173 case chooses the pair code from isSave and type. A
			// failure shows scan_pair_fail through 10063.
			boolean isSaved = ((BaseALLBean) baseBean).isResult();
			if (isSaved) {
				mHandler.sendEmptyMessage(1173);
			} else {
				mHandler.sendEmptyMessage(10063);
			}
			break;

		case 40016:
			// Clears the gesture and pending-edit flags, so the next initData may overwrite the
			// set-point text.
			isTouch = false;
			isChange = false;
			break;
		}
	}

	/**
	 * 增温的功能
	 * 
	 * @param count
	 */
	private void addTem(int count) {
		// oldTem stays 0 when the mode is neither heat nor cool. In that case no field changes,
		// but the stored values are still sent below.
		double oldTem = 0;
		
		if ("heat".equals(mDeviceInfoBean.getSystem())) {
			oldTem = Double.valueOf(mDeviceInfoBean.getHeatTemper());
		} else if ("cool".equals(mDeviceInfoBean.getSystem())) {
			oldTem = Double.valueOf(mDeviceInfoBean.getCoolTemper());
		}
		if (mSharePreferenceUtil.isCelsius()) {
			
			
			// Example (Celsius, heat): heat 29, cool 30 and count 2 give 31, which is capped at
			// 30. Because 30 is greater than 30 - 2, cool becomes 32 so it stays two degrees above
			// heat.
			BigDecimal bigDecimal = new BigDecimal(oldTem);
			double newTem = bigDecimal.add(new BigDecimal(count))
					.doubleValue();// 进行累加
			// 如果是heat模式，温度最大值为30度
			if ("heat".equals(mDeviceInfoBean.getSystem())) {
				if (newTem > 30) {
					newTem = 30;
				}
				if (newTem > (Double.valueOf(mDeviceInfoBean.getCoolTemper()) - 2)) {
					mDeviceInfoBean.setCoolTemper(String.valueOf(newTem + 2));
				}
				
				mDeviceInfoBean.setHeatTemper(String.valueOf(newTem));
			} else if ("cool".equals(mDeviceInfoBean.getSystem())) {
				if (newTem > 33) {
					newTem = 33;
				}
				mDeviceInfoBean.setCoolTemper(String.valueOf(newTem));
			}
		} else {
			// In Fahrenheit, the step is always one displayed degree, whatever count is. The cap
			// is checked after reverseLookup maps the value back, and cool is pushed four
			// displayed degrees above heat.
			double m = ThresholdTable.roundAndLookup(oldTem);
			m += 1;
			// 如果是heat模式，温度最大值为30度
			if ("heat".equals(mDeviceInfoBean.getSystem())) {
				if (ThresholdTable.reverseLookup((int) m) > 30) {
					m = ThresholdTable.roundAndLookup(30);
				}
				if (m > (Double.valueOf(mDeviceInfoBean.getCoolTemper()) - 4)) {
					mDeviceInfoBean.setCoolTemper(String
							.valueOf(ThresholdTable.reverseLookup((int) (m + 4))));
				}
				mDeviceInfoBean.setHeatTemper(String
						.valueOf(ThresholdTable.reverseLookup((int) m)));
			} else if ("cool".equals(mDeviceInfoBean.getSystem())) {
				if (ThresholdTable.reverseLookup((int) m) > 33) {
					m = ThresholdTable.roundAndLookup(33);
				}
				mDeviceInfoBean.setCoolTemper(String
						.valueOf(ThresholdTable.reverseLookup((int) m)));
			}
		}
		showMyDialog5s();
		// The stored values are rounded by String2Integer and then multiplied by 100. Example:
		// heat "30.0" is sent as 3000.
		mowonsdkutil.setupWa211Temperature(mDeviceInfoBean,
				String2Integer(mDeviceInfoBean.getHeatTemper()).intValue()
						* 100,
				String2Integer(mDeviceInfoBean.getCoolTemper()).intValue()
						* 100);
	}

	/**
	 * 减温的功能
	 * 
	 * @param count
	 */
	private void subTem(int count) {
		double oldTem = 0;
		if ("heat".equals(mDeviceInfoBean.getSystem())) {
			oldTem = Double.valueOf(mDeviceInfoBean.getHeatTemper());
		} else if ("cool".equals(mDeviceInfoBean.getSystem())) {
			oldTem = Double.valueOf(mDeviceInfoBean.getCoolTemper());
		}
		if (mSharePreferenceUtil.isCelsius()) {
			
			
			// Example (Celsius, cool): cool 17, heat 16 and count 3 give 14, which is raised to
			// 16. Because 16 is less than 16 + 2, heat becomes 14 so it stays two degrees below
			// cool.
			BigDecimal bigDecimal = new BigDecimal(oldTem);
			double newTem = bigDecimal.subtract(new BigDecimal(count))
					.doubleValue();// 减去固定温度
			// 如果是heat模式，温度最小值为7度,cool模式，温度最小值为16度
			if ("heat".equals(mDeviceInfoBean.getSystem())) {
				if (newTem < 7) {
					newTem = 7;
				}
				mDeviceInfoBean.setHeatTemper(String.valueOf(newTem));
			} else if ("cool".equals(mDeviceInfoBean.getSystem())) {
				if (newTem < 16) {
					newTem = 16;
				}
				if (newTem < (Double.valueOf(mDeviceInfoBean.getHeatTemper()) + 2)) {
					mDeviceInfoBean.setHeatTemper(String.valueOf(newTem - 2));
				}
				mDeviceInfoBean.setCoolTemper(String.valueOf(newTem));
			}
		} else {
			// In Fahrenheit, the step is always one displayed degree. The floors of 7 and 16 are
			// checked after reverseLookup, and heat is pushed four displayed degrees below cool.
			double m = ThresholdTable.roundAndLookup(oldTem);
			m -= 1;
			// 如果是heat模式，温度最小值为7度,cool模式，温度最小值为16度
			if ("heat".equals(mDeviceInfoBean.getSystem())) {
				if (ThresholdTable.reverseLookup((int) m) < 7) {
					m = ThresholdTable.roundAndLookup(7);
				}
				mDeviceInfoBean.setHeatTemper(String
						.valueOf(ThresholdTable.reverseLookup((int) m)));
			} else if ("cool".equals(mDeviceInfoBean.getSystem())) {
				if (ThresholdTable.reverseLookup((int) m) < 16) {
					m = ThresholdTable.roundAndLookup(16);
				}
				if (m < (Double.valueOf(mDeviceInfoBean.getHeatTemper()) + 4)) {
					mDeviceInfoBean.setHeatTemper(String
							.valueOf(ThresholdTable.reverseLookup((int) (m - 4))));
				}
				mDeviceInfoBean.setCoolTemper(String
						.valueOf(ThresholdTable.reverseLookup((int) m)));
			}
		}
		showMyDialog5s();
		mowonsdkutil.setupWa211Temperature(mDeviceInfoBean,
				String2Integer(mDeviceInfoBean.getHeatTemper()).intValue()
						* 100,
				String2Integer(mDeviceInfoBean.getCoolTemper()).intValue()
						* 100);
	}

	// 切换温度监听
	public void handleTempTimer() {
		// The old timer and task are cancelled first, so only the newest one can fire. Example:
		// taps at 0, 300 and 600 ms give a single SET at about 1100 ms.
		if (mTempTimer != null) {
			mTempTimer.cancel();
			mTempTimer = null;
		}
		if (mTempTask != null) {
			mTempTask.cancel();
			mTempTask = null;
		}
		mTempTask = new TimerTask() {
			@Override
			public void run() {
				// The task cancels its own Timer after posting, so the timer's thread ends instead
				// of staying idle.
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

	/**
	 * 温度修改停止3秒以上后刷新界面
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
			@Override
			public void run() {
				// Runs on the Timer's thread, not the main thread, so the redraw goes through
				// mHandler. Example: after the last tap resets the counter to 0, the ticks bring
				// it to 4 about four seconds later, and the screen reloads once.
				mCountIsUpdate++;
				if (mCountIsUpdate > 3) {
					if (isChange) {
						isChange = false;
						mHandler.sendEmptyMessage(50001);
					}
				}
			}
		};
		mIsUpdateTimer = new Timer();
		// The first run has no delay, and runs repeat every 1000 ms until isUpdateTempClose.
		mIsUpdateTimer.schedule(mIsUpdateTask, 0, 1000);
	}

	/**
	 * Called from onDestroy and before the screen closes on a save, so the repeating task stops.
	 */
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

	/**
	 * 5分钟去更新设备状态
	 */
	public void isUpdateStatus() {
		if (mUpdateStatusTimer != null) {
			mUpdateStatusTimer.cancel();
			mUpdateStatusTimer = null;
		}
		if (mUpdateStatusTask != null) {
			mUpdateStatusTask.cancel();
			mUpdateStatusTask = null;
		}
		mUpdateStatusTask = new TimerTask() {
			@Override
			public void run() {
				// Queries with flag 1; the reply is handled in getMessage as 1167.
				if (mDeviceInfoBean != null) {
					mowonsdkutil.queryWa211Parameter(mDeviceInfoBean, 1);
				}
			}
		};
		mUpdateStatusTimer = new Timer();
		// 5 * 60 * 1000 = 300000 ms between queries, with the first query sent at once.
		mUpdateStatusTimer.schedule(mUpdateStatusTask, 0, 5 * 60 * 1000);
	}

	/**
	 * Called from onDestroy and from the save paths that close the screen.
	 */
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

	@Override
	public View setMainContainer() {
		// Inflated with no parent; the returned view is what the base activity places on screen.
		mMainView = (ViewGroup) LayoutInflater.from(this).inflate(
				R.layout.hvac_aircondition_ac211e_layout, null);

		linearLayout_energy = (LinearLayout) mMainView
				.findViewById(R.id.ac211e_energy);
		linearLayout_energy.setVisibility(View.INVISIBLE);
		// Does the same as the prompt's save button, except that for types 1 and 2 this path does
		// not call setResult or finish itself. Type 3 sends the pairing command with 5 and waits
		// for the 1173 reply.
		setActionBarRightButton(getString(R.string.text_save),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						disMissMyDialog();
						isSave = true;
						switch (type) {
						case 1:
						case 2:
							mDeviceInfoBean.setPairCode(0);
							DeviceManager
									.getInstance(
											getApplicationContext())
									.updateDevice(
											mDeviceInfoBean,
											AppConfig.accountInfo
													.getAccount());
							// 如果准备跳到其他界面的时候，就需要停止更新状态
							isUpdateStatusClose();
							isUpdateTempClose();
							AppManager
									.getInstance()
									.finishActivitiesExceptClass(
											MainActivity.class
													.getName());
							break;
						case 3:
							showMyDialog();
							mowonsdkutil.sendPairingCommand(mDeviceInfoBean, 5);
							break;
						}

					}
				});
		getTitleText().setText(getString(R.string.verifying));
		getTitleText().setTextColor(
				getResources().getColor(R.color.hvac_verify_title_text));

		// fillAfter keeps the end alpha between the two fades, so the title does not flash back to
		// full opacity. One pulse takes about one second.
		animationDown.setDuration(500);
		animationDown.setFillAfter(true);
		animationDown.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				getTitleText().startAnimation(animationUp);
			}
		});

		animationUp.setDuration(500);
		animationUp.setFillAfter(true);
		animationUp.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				getTitleText().startAnimation(animationDown);
			}
		});
		// Posted to the title view's queue, so the first fade starts after the view is laid out.
		getTitleText().post(new TitleAnimationStarter());
		return mMainView;
	}

	/**
	 * Runnable posted from setMainContainer that starts the first fade-out.
	 */
	private class TitleAnimationStarter implements Runnable {
		@Override
		public void run() {
			getTitleText().startAnimation(animationDown);
		}
	}

	/**
	 * Runnable posted from initAnimation that starts both arrow frame animations together.
	 */
	private class ArrowAnimationStarter implements Runnable {
		@Override
		public void run() {
			upAnimation.start();
			downAnimation.start();
		}
	}

	private void showPromptDialog() {
		dialogDismiss();
		dialog = new CustomDialog(getContext());
		// The prompt cannot be dismissed by touching outside it, so the user must choose save or
		// cancel.
		dialog.setCanceledOnTouchOutside(false);
		dialog.showCommonContent(
				getContext(),
				getString(R.string.dialog_save_pairing_code));
		dialog.setConfirmText(R.string.text_save);
		dialog.setConfirmListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogDismiss();
				isSave = true;
				// For types 1 and 2, pair code 0 is stored at once, the timers stop and the screen
				// closes with result 1000. Type 3 first sends the pairing command and lets the
				// 1173 reply close the screen.
				switch (type) {
				case 1:
				case 2:
					mDeviceInfoBean.setPairCode(0);
					DeviceManager
							.getInstance(
									getApplicationContext())
							.updateDevice(
									mDeviceInfoBean,
									AppConfig.accountInfo
											.getAccount());
					// 如果准备跳到其他界面的时候，就需要停止更新状态
					isUpdateStatusClose();
					isUpdateTempClose();
					AppManager
							.getInstance()
							.finishActivitiesExceptClass(
									MainActivity.class
											.getName());
					setResult(1000);
					finish();
					break;
				case 3:
					showMyDialog();
					mowonsdkutil.sendPairingCommand(mDeviceInfoBean, 5);
					break;
				}
			}
		});
		dialog.setCancelText(R.string.text_cancel);
		dialog.setCancelListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogDismiss();
				// For types 1 to 3, cancel sends pair code 0xffff, the same value (65535) that the
				// handler's 1172 and 1173 cases store.
				isSave = false;
				switch (type) {
				case 1:
				case 2:
				case 3:
					showMyDialog();
					mowonsdkutil.setupWa211PairCode(mDeviceInfoBean, 0xffff);
					break;
				}
			}
		});
		if (dialog != null) {
			dialog.show();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch that no view handles drops the title's focus and hides the soft keyboard;
		// whether the input manager is active is then logged.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			getTitleText().clearFocus();
			getTitleText().setFocusable(false);
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getTitleText().getWindowToken(), 0);
			LogUtil.logValue(this, imm.isActive());
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back shows the save prompt on key down and is consumed, so the screen stays until the
		// prompt is answered. Other keys are passed on.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				showPromptDialog();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
