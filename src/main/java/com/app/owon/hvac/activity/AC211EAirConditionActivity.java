/*
 * Drives the control screen for one air-conditioner endpoint, identified by the ieee and ep of the
 * device passed in the launching intent. Every redraw goes through initData, which reloads the
 * device from DeviceManager and fills the temperature, humidity, setpoint, mode, fan-speed, switch
 * and energy views. Button taps send mode, fan and on/off commands through mowonsdkutil, while
 * arrow taps step the shown setpoint through TempHandler, which sends it after a 500 ms pause.
 * Replies and pushes reach getMessage by message type; it saves the new values and then either
 * calls initData or posts to mHandler. Three java.util.Timer objects share flags with the UI
 * thread: a five-minute status poll, a one-second counter that redraws after a pause in arrow use,
 * and the one-shot setpoint delay.
 */
package com.app.owon.hvac.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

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

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.EPListBean;
import owon.sdk.entity.LoginBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.WA211GetEnergyBean;
import owon.sdk.entity.WA211SetRelaySwitchBean;
import owon.sdk.entity.WA211SetupPowerBean;
import owon.sdk.entity.WA211SetupSystemModeBean;
import owon.sdk.entity.WA211SetupTempBean;
import owon.sdk.entity.Wa211ParameterBean;
import owon.sdk.entity.z_UpdateSmartPlugPowerBean;
import owon.sdk.entity.z_UpdateSwitchgearBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.SharePreferenceUtil;

/**
 * Acts as the click listener for the arrows, the switch, every mode and fan button and the
 * real-time link wired in initView. Its onTouch and onFocusChange callbacks act only on the arrow
 * ids and the title id that they switch on.
 */
public class AC211EAirConditionActivity extends BaseActionBarActivity implements
        View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener {
    /**
     * ADD, SUB and SET are TempHandler message codes. ADD and SUB step the shown setpoint by one,
     * and SET sends it. They share one switch with reply codes such as 1012, 1167, 10066 and
     * 50001, so the values must stay distinct from those.
     */
    private static final int ADD = 11;
    private static final int SUB = 22;
    private static final int SET = 33;
    /**
     * Device being shown. It starts as the intent's copy and is replaced by the DeviceManager copy
     * in onCreate and in every initData. Command handlers change it in place before sending, so it
     * can run ahead of the stored record until a reply arrives.
     */
    private DeviceAllInfoBean mDeviceInfoBean;
    private ImageView upArrow;
    private ImageView downArrow;
    /**
     * Frame animations taken from the two arrow images and started by AnimationStarter.
     */
    private AnimationDrawable upAnimation;
    private AnimationDrawable downAnimation;
    private TextView temperatureValue;
    private TextView temperatureValueUnit;
    private SetToTextView setToTemperatureValue;
    private TextView mSwitch;
    /**
     * True while the title view has focus. While it is set, initData does not reset the action-bar
     * title, so a name being typed is not overwritten by the stored one.
     */
    private boolean hasFocus = false;
    ViewGroup mMainView;
    /**
     * Set when an alias request is sent and cleared by the 1012 reply. Leaving the title again
     * before that reply sends no second request.
     */
    private boolean isUpdate = false;
    private TextView mTitleTextView;
    /**
     * ieee and ep are fixed in setMainContainer. Reloads and incoming replies are matched against
     * these fields, not against the bean, which is replaced on every reload.
     */
    private String ieee;
    private int ep;
    /**
     * Static and reassigned in setMainContainer, so the latest instance of this screen owns it.
     * Timer tasks post here instead of touching views, because java.util.Timer runs its tasks on
     * its own background thread.
     */
    private static Handler mHandler;
    /**
     * One-shot 500 ms delay between the last arrow step and the SET message. While it is non-null,
     * initData leaves the current-temperature text unchanged.
     */
    private Timer mTempTimer;
    private TimerTask mTempTask;
    /**
     * Press, release and move times in milliseconds. The gap between press and release sets the
     * step count in onTouch.
     */
    private long startTime = 0;
    private long endTime = 0;
    private long moveTime = 0;
    /**
     * Step counts computed on ACTION_MOVE from how long the arrow has been held.
     */
    private int sub = 0;
    private int add = 0;
    /**
     * Lets a move or release on an arrow take effect. ACTION_DOWN sets it only in heat or cool
     * mode within the limits. Release, cancel, resetStatus and message 40016 clear it.
     */
    private boolean isTouch = false;
    private CustomDialog dialog;
    private TextView mPlugIcon;
    private TextView mPlugPower;
    private TextView mPlugTotalPower;
    /**
     * Preferences file "owon_info". It supplies the temperature unit, the account type and the
     * mode saved per ieee when the unit is switched off.
     */
    private SharePreferenceUtil mSharePreferenceUtil;
    /**
     * Five-minute status poll. isUpdateStatus creates it, and isUpdateStatusClose cancels it.
     */
    private Timer mUpdateStatusTimer;
    private TimerTask mUpdateStatusTask;
    private TextView mAC211HumiValue;
    /**
     * One-second counter timer. mCountIsUpdate counts its ticks, and each ADD or SUB resets the
     * count to 0.
     */
    private Timer mIsUpdateTimer;
    private TimerTask mIsUpdateTask;
    private int mCountIsUpdate = 0;
    /**
     * True while the shown setpoint was stepped locally and not yet refreshed from the device.
     * While it is set, initData keeps the shown value instead of the stored one.
     */
    private boolean isChange = false;

    /**
     * 每5分钟查询一次当前的状态
     */
    public void isUpdateStatus() {
        // Any earlier timer and task are cancelled first, so calling this again restarts the
        // schedule instead of adding a second poller.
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
                // A tick with no device loaded does nothing. Otherwise the query uses the same
                // argument 1 that onResume passes.
                if (mDeviceInfoBean != null) {
                    mowonsdkutil.queryWa211Parameter(
                            mDeviceInfoBean, 1);
                }
            }
        };
        mUpdateStatusTimer = new Timer();
        // The first run comes after the full period and then repeats, 5 * 60 * 1000 = 300000 ms
        // apart. onResume has already queried once when the screen opened.
        mUpdateStatusTimer.schedule(mUpdateStatusTask, 5 * 60 * 1000,
                5 * 60 * 1000); // 5分钟
    }

    /**
     * Stops the five-minute poll; the back arrow and onDestroy call it. A cancelled Timer cannot
     * schedule again, which is why isUpdateStatus always builds a new one.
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

    /**
     * 每秒计数一次，超过3秒未再调整温度时刷新界面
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
        // Each tick adds one second. Once more than three have passed since the last ADD or SUB
        // and a local change is pending, message 50001 makes initData redraw from stored values.
        // Example: a tap resets the count to 0, the next ticks give 1, 2, 3 and 4, and the redraw
        // is posted on the fourth.
        mIsUpdateTask = new TimerTask() {

            @Override
            public void run() {
                mCountIsUpdate++;
                if (mCountIsUpdate > 3) {
                    if (isChange) {
                        isChange = false;
                        // The flag is cleared before posting for two reasons: the next initData
                        // then fills the setpoint from the device, and the message goes out once
                        // per change instead of every second.
                        mHandler.sendEmptyMessage(50001);
                    }
                }
            }
        };
        mIsUpdateTimer = new Timer();
        // Starts at once and repeats every 1000 ms until isUpdateTempClose cancels it.
        mIsUpdateTimer.schedule(mIsUpdateTask, 0, 1000);
    }

    /**
     * Stops the one-second counter; the back arrow and onDestroy call it.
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
     * Restarts a single 500 ms delay before the setpoint is sent. Each ADD or SUB calls this and
     * cancels the pending task, so a burst of taps sends only one SET carrying the last shown
     * value.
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

            @Override
            public void run() {
                // Runs on the timer thread, so the send is handed to mHandler. The timer is then
                // cancelled and nulled, which lets initData show the current temperature again.
                mHandler.sendEmptyMessage(SET);
                if (null != mTempTimer) {
                    mTempTimer.cancel();
                    mTempTimer = null;
                }
            }
        };
        mTempTimer = new Timer();
        mTempTimer.schedule(mTempTask, 500);
    }

    /**
     * Builds the content view and reads the device from the intent extra "divice_info". It stores
     * the ieee, ep and handler that every later step relies on.
     */
    @Override
    public View setMainContainer() {
        mowonsdkutil = new DeviceFacade(this);
        mSharePreferenceUtil = new SharePreferenceUtil(getContext(),
                "owon_info");
        mMainView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.hvac_aircondition_ac211e_layout,
                null);
        mDeviceInfoBean = (DeviceAllInfoBean) getIntent().getSerializableExtra(
                "divice_info");
        ieee = mDeviceInfoBean.getIeee();
        ep = mDeviceInfoBean.getEp();
        mHandler = new TempHandler();
        return mMainView;
    }

    /**
     * Order matters. findView must come first because initAnimation and initView use the views it
     * looks up, and initData needs all of them. The two repeating timers start last, once a device
     * is loaded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findView();
        initAnimation();
        initView();
        if (mDeviceInfoBean != null) {
            // Replaces the intent's copy with the stored copy for the current account; initData
            // reloads it again right after.
            mDeviceInfoBean = DeviceManager
                    .getInstance(this).getDevice(
                            mDeviceInfoBean.getIeee(),
                            mDeviceInfoBean.getEp(),
                            AppConfig.INSTANCE.getAccount());
            if (ieee != null) {
                initData();
            }
        }
        isUpdateTemp();
        isUpdateStatus();
    }

    /**
     * Reloads the device and redraws the whole screen from it. It is the common redraw path,
     * called from onCreate, from most getMessage cases and for handler messages 1012, 1167 and
     * 50001.
     */
    private void initData() {
        mDeviceInfoBean = DeviceManager
                .getInstance(this).getDevice(
                        mDeviceInfoBean.getIeee(),
                        mDeviceInfoBean.getEp(),
                        AppConfig.INSTANCE.getAccount());
        if (!hasFocus) {
            setActionBarTitle(mDeviceInfoBean.getName(), true);
        }
        // Redraws nothing if the reloaded record's ieee or ep differs from the one this screen
        // opened with.
        if (mDeviceInfoBean.getIeee().equals(ieee)
                && mDeviceInfoBean.getEp() == ep) {
            // Current temperature arrives in hundredths. String2Integer("2650") gives 2650, and
            // integer division by 100 shows 26, so fractions are dropped. In Fahrenheit the degree
            // value goes through ThresholdTable.roundAndLookup and is shown beside the Fahrenheit
            // sign. This block is skipped while a setpoint send is pending.
            if (mTempTimer == null) {
                if (mSharePreferenceUtil.isCelsius()) {
                    temperatureValue.setText(String2Integer(mDeviceInfoBean
                            .getCurrentTemper()) / 100 + "");
                    temperatureValueUnit
                            .setText("\u2103");
                } else {
                    temperatureValue.setText(ThresholdTable
                            .roundAndLookup(Double.valueOf(mDeviceInfoBean
                                    .getCurrentTemper()) / 100) + "");
                    temperatureValueUnit
                            .setText("\u2109");
                }
            }
            // Humidity is also in hundredths. 4570 / 100.0 gives 45.7, which String2Integer rounds
            // to 46 before the percent sign is added.
            mAC211HumiValue.setText(String2Integer(String.valueOf(mDeviceInfoBean.getHumidity() / 100.0)) + "%");
            // Only heat and cool have a setpoint, so only they show it and the arrows. Heat shows
            // the heat setpoint and cool shows the cool one, each divided by 100 or looked up for
            // Fahrenheit. Both are skipped while isChange holds a locally stepped value.
            if ("heat".equals(mDeviceInfoBean.getSystem())) {
                setToTemperatureValue.setVisibility(View.VISIBLE);
                upArrow.setVisibility(View.VISIBLE);
                downArrow.setVisibility(View.VISIBLE);
                if (mSharePreferenceUtil.isCelsius()) {
                    if (!isChange) {
                        setToTemperatureValue.setText(String2Integer(mDeviceInfoBean
                                .getHeatTemper())
                                / 100 + "");
                    }
                } else {
                    if (!isChange) {
                        setToTemperatureValue.setText(ThresholdTable
                                .roundAndLookup(Double.valueOf(mDeviceInfoBean
                                        .getHeatTemper()) / 100) + "");
                    }
                }
            } else if ("cool".equals(mDeviceInfoBean.getSystem())) {
                setToTemperatureValue.setVisibility(View.VISIBLE);
                upArrow.setVisibility(View.VISIBLE);
                downArrow.setVisibility(View.VISIBLE);
                if (mSharePreferenceUtil.isCelsius()) {
                    if (!isChange) {
                        setToTemperatureValue.setText(String2Integer(mDeviceInfoBean
                                .getCoolTemper())
                                / 100 + "");
                    }
                } else {
                    if (!isChange) {
                        setToTemperatureValue.setText(ThresholdTable
                                .roundAndLookup(Double.valueOf(mDeviceInfoBean
                                        .getCoolTemper()) / 100) + "");
                    }
                }
            } else {
                // Any other mode, off included, hides the setpoint and both arrows.
                setToTemperatureValue.setVisibility(View.GONE);
                upArrow.setVisibility(View.GONE);
                downArrow.setVisibility(View.GONE);
            }
            // The switch, energy, mode and fan-speed rows are then refreshed from the same
            // reloaded bean.
            updateswitch();
            updateEnergydata();
            showSystem(mDeviceInfoBean);
            showPower(mDeviceInfoBean);
        }
    }

    /**
     * Looks up the views once. It reads mDeviceInfoBean for the title, so setMainContainer must
     * already have stored the device.
     */
    private void findView() {
        upArrow = (ImageView) findViewById(R.id.aircondition_animation_up);
        downArrow = (ImageView) findViewById(R.id.aircondition_animation_down);
        setToTemperatureValue = (SetToTextView) findViewById(R.id.aircondition_temperature_value_set);
        temperatureValue = (TextView) findViewById(R.id.aircondition_temperature_value);
        temperatureValueUnit = (TextView) findViewById(R.id.aircondition_temperature_value_unit);
        mSwitch = (TextView) this.findViewById(R.id.temperature_aircondition_switch);
        mTitleTextView = (TextView) findViewById(R.id.title_tv);
        mTitleTextView.setText(mDeviceInfoBean.getName());
        mPlugPower = (TextView) findViewById(R.id.ha_plug_power); // 当前功耗值
        // This view holds the total energy; mPlugPower holds the instantaneous power.
        mPlugTotalPower = (TextView) findViewById(R.id.ha_plug_power1);
    }

    /**
     * Both arrows show frame animations. start is posted to the view's message queue, so it runs
     * after the current onCreate pass instead of during it.
     */
    private void initAnimation() {
        upArrow.setImageResource(R.drawable.aircondition_frameanimation_up_grey);
        downArrow
                .setImageResource(R.drawable.aircondition_frameanimation_down_grey);
        upAnimation = (AnimationDrawable) upArrow.getDrawable();
        downAnimation = (AnimationDrawable) downArrow.getDrawable();
        AnimationStarter starter = new AnimationStarter();
        downArrow.post(starter);
    }

    /**
     * Starts both arrow animations when the Runnable posted in initAnimation runs.
     */
    private class AnimationStarter implements Runnable {

        @Override
        public void run() {
            upAnimation.start();
            downAnimation.start();
        }
    }

    /**
     * The plain and highlighted ("-ed") version of each mode and fan button are both wired to
     * onClick, which treats the two alike, so a tap works whichever one is visible.
     */
    private void initView() {
        upArrow.setOnClickListener(this);
        downArrow.setOnClickListener(this);
        mSwitch.setOnClickListener(this);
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
        findViewById(R.id.left_iv).setOnClickListener(this);
        // The real-time power link is shown and clickable only for account type 3.
        if (mSharePreferenceUtil.getAccountType() == 3) {
            this.findViewById(R.id.zll_arrow).setVisibility(View.VISIBLE);
            this.findViewById(R.id.zll_arrow).setOnClickListener(this);
        } else {
            this.findViewById(R.id.zll_arrow).setVisibility(View.GONE);
        }
        mPlugIcon = (TextView) findViewById(R.id.ha_plug_icon);
        mPlugIcon.setBackgroundResource(R.drawable.ac211e_energy_icon);
        mAC211HumiValue = (TextView)findViewById(R.id.ac211_humidity_value);
    }

    /**
     * Dismisses the current dialog if there is one. The field keeps its reference, so a later call
     * may dismiss an already closed dialog again.
     */
    private void dialogDismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Asks for confirmation. Any dialog already showing is dismissed first. Confirm shows the
     * waiting dialog through showMyDialog and closes this one; cancel only closes it.
     */
    private void showCloseSwitchgearDialog() {
        dialogDismiss();
        dialog = new CustomDialog(this);
        dialog.showCommonContent(this, getString(R.string.ac211_close_plug_tips),
                getString(R.string.ac211_close_plug_tips1));
        dialog.setCancelListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialogDismiss();
            }
        });
        dialog.setConfirmText(R.string.text_done);
        dialog.setConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                showMyDialog();
                dialogDismiss();
            }
        });
        dialog.show();
    }

    /**
     * First returns every mode button to its plain form: highlighted forms gone, plain forms
     * shown. Then it swaps the current mode's pair so only that mode appears highlighted. Off or
     * an unknown mode leaves all buttons plain.
     */
    private void showSystem(DeviceAllInfoBean deviceBean) {
        setSystemGone();
        setSystemVisible();
        if ("heat".equals(deviceBean.getSystem())) {
            findViewById(R.id.aircondition_system_heat).setVisibility(View.GONE);
            findViewById(R.id.aircondition_system_heated).setVisibility(
                    View.VISIBLE);
        } else if ("cool".equals(deviceBean.getSystem())) {
            findViewById(R.id.aircondition_system_cool).setVisibility(View.GONE);
            findViewById(R.id.aircondition_system_cooled).setVisibility(
                    View.VISIBLE);
        } else if ("auto".equals(deviceBean.getSystem())) {
            findViewById(R.id.aircondition_system_auto).setVisibility(View.GONE);
            findViewById(R.id.aircondition_system_autoed).setVisibility(
                    View.VISIBLE);
        } else if ("dry".equals(deviceBean.getSystem())) {
            findViewById(R.id.aircondition_system_dry).setVisibility(View.GONE);
            findViewById(R.id.aircondition_system_dryed).setVisibility(
                    View.VISIBLE);
        } else if ("fanOnly".equals(deviceBean.getSystem())) {
            findViewById(R.id.aircondition_system_air).setVisibility(View.GONE);
            findViewById(R.id.aircondition_system_aired).setVisibility(
                    View.VISIBLE);
        }
    }

    /**
     * Enables or disables the plain mode buttons only; the highlighted ones keep their state.
     */
    private void setSystemEnable(boolean enable) {
        findViewById(R.id.aircondition_system_heat).setEnabled(enable);
        findViewById(R.id.aircondition_system_cool).setEnabled(enable);
        findViewById(R.id.aircondition_system_auto).setEnabled(enable);
        findViewById(R.id.aircondition_system_dry).setEnabled(enable);
        findViewById(R.id.aircondition_system_air).setEnabled(enable);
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
     * Unlike setSystemEnable, this covers both the plain and the highlighted fan buttons.
     */
    private void setPowerEnable(boolean enable) {
        findViewById(R.id.aircondition_power_high).setEnabled(enable);
        findViewById(R.id.aircondition_power_medium).setEnabled(enable);
        findViewById(R.id.aircondition_power_low).setEnabled(enable);
        findViewById(R.id.aircondition_power_auto).setEnabled(enable);
        findViewById(R.id.aircondition_power_highed).setEnabled(enable);
        findViewById(R.id.aircondition_power_mediumed).setEnabled(enable);
        findViewById(R.id.aircondition_power_lowed).setEnabled(enable);
        findViewById(R.id.aircondition_power_autoed).setEnabled(enable);
    }

    private void setPowerVisible() {
        findViewById(R.id.aircondition_power_high).setVisibility(View.VISIBLE);
        findViewById(R.id.aircondition_power_medium).setVisibility(
                View.VISIBLE);
        findViewById(R.id.aircondition_power_low).setVisibility(View.VISIBLE);
        findViewById(R.id.aircondition_power_auto).setVisibility(View.VISIBLE);
    }

    private void setPowerGone() {
        findViewById(R.id.aircondition_power_highed).setVisibility(View.GONE);
        findViewById(R.id.aircondition_power_mediumed).setVisibility(View.GONE);
        findViewById(R.id.aircondition_power_lowed).setVisibility(View.GONE);
        findViewById(R.id.aircondition_power_autoed).setVisibility(View.GONE);
    }

    /**
     * Same reset-then-swap as showSystem, applied to fan speed. With the system off it returns
     * right after the reset, so no speed is highlighted. strong, medium, weak and auto map to the
     * high, medium, low and auto buttons.
     */
    private void showPower(DeviceAllInfoBean deviceBean) {
        setPowerGone();
        setPowerVisible();
        if ("off".equals(deviceBean.getSystem())) {
            return;
        }
        if ("strong".equals(deviceBean.getPower())) {
            findViewById(R.id.aircondition_power_high).setVisibility(View.GONE);
            findViewById(R.id.aircondition_power_highed).setVisibility(
                    View.VISIBLE);
        } else if ("medium".equals(deviceBean.getPower())) {
            findViewById(R.id.aircondition_power_medium).setVisibility(
                    View.GONE);
            findViewById(R.id.aircondition_power_mediumed).setVisibility(
                    View.VISIBLE);
        } else if ("weak".equals(deviceBean.getPower())) {
            findViewById(R.id.aircondition_power_low).setVisibility(View.GONE);
            findViewById(R.id.aircondition_power_lowed).setVisibility(
                    View.VISIBLE);
        } else if ("auto".equals(deviceBean.getPower())) {
            findViewById(R.id.aircondition_power_auto).setVisibility(View.GONE);
            findViewById(R.id.aircondition_power_autoed).setVisibility(
                    View.VISIBLE);
        }
    }

    /**
     * Each command changes the bean locally, sends it and shows the waiting dialog through
     * showMyDialog5s; the matching reply in getMessage saves and redraws. Tapping the mode or
     * speed that is already active sends nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Arrow taps go through TempHandler: one step per tap, sent once 500 ms pass without
            // another.
            case R.id.aircondition_animation_up:
                mHandler.sendEmptyMessage(ADD);
                break;
            case R.id.aircondition_animation_down:
                mHandler.sendEmptyMessage(SUB);
                break;
            // Fan-speed codes passed to setDeviceCapability: strong 1, medium 2, weak 3, auto 4.
            case R.id.aircondition_power_high:
            case R.id.aircondition_power_highed:
                if (!mDeviceInfoBean.getPower().equals("strong")) {
                    mDeviceInfoBean.setPower("strong");
                    mowonsdkutil.setDeviceCapability(
                            mDeviceInfoBean, 1);
                    showMyDialog5s();
                }
                break;
            case R.id.aircondition_power_medium:
            case R.id.aircondition_power_mediumed:
                if (!mDeviceInfoBean.getPower().equals("medium")) {
                    mDeviceInfoBean.setPower("medium");
                    mowonsdkutil.setDeviceCapability(
                            mDeviceInfoBean, 2);
                    showMyDialog5s();
                }
                break;
            case R.id.aircondition_power_low:
            case R.id.aircondition_power_lowed:
                if (!mDeviceInfoBean.getPower().equals("weak")) {
                    mDeviceInfoBean.setPower("weak");
                    mowonsdkutil.setDeviceCapability(
                            mDeviceInfoBean, 3);
                    showMyDialog5s();
                }
                break;
            case R.id.aircondition_power_auto:
            case R.id.aircondition_power_autoed:
                if (!mDeviceInfoBean.getPower().equals("auto")) {
                    mDeviceInfoBean.setPower("auto");
                    mowonsdkutil.setDeviceCapability(
                            mDeviceInfoBean, 4);
                    showMyDialog5s();
                }
                break;
            // Mode codes passed to setDeviceDelay use the on/off switch's numbering: heat 1, cool
            // 2, auto 3, dry 4, off 5, fanOnly 6.
            case R.id.aircondition_system_heat:
            case R.id.aircondition_system_heated:
                if (!mDeviceInfoBean.getSystem().equals("heat")) {
                    mDeviceInfoBean.setSystem("heat");
                    mowonsdkutil.setDeviceDelay(
                            mDeviceInfoBean, 1);
                    showMyDialog5s();
                }
                break;
            case R.id.aircondition_system_cool:
            case R.id.aircondition_system_cooled:
                if (!mDeviceInfoBean.getSystem().equals("cool")) {
                    mDeviceInfoBean.setSystem("cool");
                    mowonsdkutil.setDeviceDelay(
                            mDeviceInfoBean, 2);
                    showMyDialog5s();
                }
                break;
            case R.id.aircondition_system_dry:
            case R.id.aircondition_system_dryed:
                if (!mDeviceInfoBean.getSystem().equals("dry")) {
                    mDeviceInfoBean.setSystem("dry");
                    mowonsdkutil.setDeviceDelay(
                            mDeviceInfoBean, 4);
                    showMyDialog5s();
                }
                break;
            case R.id.aircondition_system_air:
            case R.id.aircondition_system_aired:
                if (!mDeviceInfoBean.getSystem().equals("fanOnly")) {
                    mDeviceInfoBean.setSystem("fanOnly");
                    mowonsdkutil.setDeviceDelay(
                            mDeviceInfoBean, 6);
                    showMyDialog5s();
                }
                break;
            case R.id.aircondition_system_auto:
            case R.id.aircondition_system_autoed:
                if (!mDeviceInfoBean.getSystem().equals("auto")) {
                    mDeviceInfoBean.setSystem("auto");
                    mowonsdkutil.setDeviceDelay(
                            mDeviceInfoBean, 3);
                    super.showMyDialog5s();
                }
                break;
            // Stops both repeating timers before finishing.
            case R.id.left_iv:
                isUpdateTempClose();
                isUpdateStatusClose();
                finish();
                break;
            // The switch is selected only when the mode is not off, as set by updateswitch.
            // Turning it on restores and sends the mode saved for this ieee at switch-off.
            // Example: switched off from cool, 2 is stored and 5 sent; switching on reads 2, sets
            // cool and sends 2. A stored value outside 1 to 6 leaves the bean's mode as it was but
            // is still passed to setDeviceDelay.
            case R.id.temperature_aircondition_switch:
                int systemLogic = 0;
                if (!mSwitch.isSelected()) {
                    systemLogic = mSharePreferenceUtil.getLastSystemMode(mDeviceInfoBean.getIeee());
                    switch (systemLogic) {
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
                    mowonsdkutil.setDeviceDelay(mDeviceInfoBean,
                            systemLogic);
                } else {
                    // Turning off first records the current mode's number, with 3 for any mode not
                    // listed, so the next switch-on can restore it; then off is sent as 5.
                    if ("heat".equals(mDeviceInfoBean.getSystem())) {
                        systemLogic = 1;
                    } else if ("cool".equals(mDeviceInfoBean.getSystem())) {
                        systemLogic = 2;
                    } else if ("auto".equals(mDeviceInfoBean.getSystem())) {
                        systemLogic = 3;
                    } else if ("dry".equals(mDeviceInfoBean.getSystem())) {
                        systemLogic = 4;
                    } else if ("off".equals(mDeviceInfoBean.getSystem())) {
                        systemLogic = 5;
                    } else if ("fanOnly".equals(mDeviceInfoBean.getSystem())) {
                        systemLogic = 6;
                    } else {
                        systemLogic = 3;
                    }
                    mDeviceInfoBean.setSystem("off");
                    mSharePreferenceUtil.setLastSystemMode(mDeviceInfoBean.getIeee(),
                            systemLogic);// 写入关闭前的状态
                    mowonsdkutil.setDeviceDelay(mDeviceInfoBean,
                            5);
                }
                showMyDialog5s();
                break;
            // Opens the real-time power screen for this device, passing its ieee, ep and type
            // along with flag 255.
            case R.id.zll_arrow:
                Intent intent = new Intent(getContext(), AC211PlugRealTimeMainActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("ieee", mDeviceInfoBean.getIeee());
                bundle.putInt("ep", mDeviceInfoBean.getEp());
                bundle.putInt("deviceType", mDeviceInfoBean.getDeviceType());
                bundle.putInt("flag", 255);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Press-and-hold on an arrow. ACTION_DOWN decides whether the gesture may act and records the
     * start time, and each ACTION_MOVE posts one more step. ACTION_UP calls addTem or subTem with
     * a step count based on how long the arrow was held.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                switch (v.getId()) {
                    // Up is allowed only in cool or heat mode, and only while the parsed setpoint
                    // is below 33 or 30 respectively. Every other mode blocks it.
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
                    case R.id.aircondition_animation_down:
                        // Down is allowed only while the parsed setpoint is above 16 in cool or 7
                        // in heat. Every other mode blocks it.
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
                    default:
                        break;
                }
                startTime = System.currentTimeMillis();
                System.out.println("按下...");
                // Returning true on the press keeps the following move and release events coming
                // to this view. The other actions return false.
                return true;

            case MotionEvent.ACTION_MOVE:
                moveTime = System.currentTimeMillis();
                if (isTouch) {
                    switch (v.getId()) {
                        case R.id.aircondition_animation_up:
                            // One step for each 500 ms started while held: after 1300 ms the count
                            // is 1 + 1300 / 500 = 3.
                            if (moveTime - startTime <= 500) {
                                add = 1;
                            } else {
                                add = 1 + (int) ((moveTime - startTime) / 500);
                            }
                            mHandler.sendEmptyMessage(ADD);
                            break;
                        case R.id.aircondition_animation_down:
                            if (moveTime - startTime <= 500) {
                                sub = 1;
                            } else {
                                sub = 1 + (int) ((moveTime - startTime) / 500);
                            }
                            mHandler.sendEmptyMessage(SUB);
                            break;
                    }
                }
                System.out.println("move...");
                break;

            case MotionEvent.ACTION_UP:
                if (isTouch) {
                    isTouch = false;
                    endTime = System.currentTimeMillis();
                    long totalTime = endTime - startTime;
                    int repeat = 1;
                    // Same rule on release: a 400 ms hold gives 1 step, and a 1600 ms hold gives 1
                    // + 3 = 4.
                    if (totalTime > 500) {
                        repeat += (int) (totalTime / 500);
                    }
                    switch (v.getId()) {
                        case R.id.aircondition_animation_up:
                            addTem(repeat);
                            break;
                        case R.id.aircondition_animation_down:
                            subTem(repeat);
                            break;
                    }
                    System.out.println("抬起...发送--> " + repeat);
                }
                break;

            // A cancelled gesture only clears the flag and sends nothing.
            case MotionEvent.ACTION_CANCEL:
                if (isTouch) {
                    isTouch = false;
                }
                System.out.println("取消...");
                break;

            default:
                break;
        }
        return false;
    }

    /**
     * The switch and the mode and fan buttons follow the system mode alone. Off deselects the
     * switch and disables them; any other mode selects and enables them.
     */
    private void updateswitch() {
        if ("off".equals(mDeviceInfoBean.getSystem())) {
            mSwitch.setSelected(false);
            setPowerEnable(false);
            setSystemEnable(false);
        } else {
            mSwitch.setSelected(true);
            setPowerEnable(true);
            setSystemEnable(true);
        }
    }

    @Override
    public void getMessage(ResponseBean bean) {
    }

    /**
     * Handles device replies and pushes by msgType once the base class has seen them; a null
     * object is ignored. Most cases save the new values through DeviceManager, then either call
     * initData or post 50001 to the handler.
     */
    @Override
    public void getMessage(int msgType, BaseBean object) {
        super.getMessage(msgType, object);
        if (object != null) {
            switch (msgType) {
                // Device-list refresh: the list is saved, then this device is looked up again by
                // the screen's ieee and ep. If it is missing, a toast reports it deleted and the
                // app returns to the main screen with no redraw. If it is offline, a toast shows
                // and the app also returns, but initData still runs.
                case 1009:
                case 50006:
                    EPListBean listBean = (EPListBean) object;
                    DeviceStatusUpdater.getInstance().saveDevices(getContext(),
                            listBean.getEpList());
                    DeviceAllInfoBean deviceinfo = DeviceManager
                            .getInstance(this)
                            .getDevice(ieee, ep, AppConfig.INSTANCE.getAccount());
                    if (deviceinfo == null) {
                        // 查询到已经删除
                        ToastUtil.showText(this,
                                getString(R.string.device_deleted));
                        AppManager.getInstance().backToMainActivity();
                        break;
                    } else if (!deviceinfo.isLinkStatus()) {
                        // 如果掉线了
                        ToastUtil.showText(this,
                                getString(R.string.device_disconnected));
                        AppManager.getInstance().backToMainActivity();
                    }
                    initData();
                    break;
                // Rename reply: isUpdate is cleared so the title can be sent again. Success posts
                // 1012 (redraw and success toast); failure posts 10066 (failure toast).
                case 1012:
                    resetStatus();
                    isUpdate = false;
                    if (object.isResult()) {
                        mHandler.sendEmptyMessage(1012);
                    } else {
                        mHandler.sendEmptyMessage(10066);
                    }
                    break;
                // After a successful login, onResume is called directly to rerun its dialog and
                // parameter query.
                case 1017:
                    LoginBean loginBean = (LoginBean) object;
                    if (loginBean.isResult()) {
                        // 登录完毕，继续进行查询
                        onResume();
                    }
                    break;
                // Parameter reply. Cache 129 triggers a second query with 0 and returns early,
                // leaving the waiting dialog up. Otherwise the dialog closes, and a reply for this
                // device is stored before 1167 redraws and asks for bindings.
                case 1167:
                    Wa211ParameterBean bean = (Wa211ParameterBean) object;
                    if (bean.isResult()) {
                        if (bean.getCache() == 129) {
                            mowonsdkutil.queryWa211Parameter(
                                    mDeviceInfoBean, 0);
                            return;
                        }
                        resetStatus();
                        super.disMissMyDialog();
                        if (bean.getIeee()
                                .equals(mDeviceInfoBean.getIeee())
                                && bean.getEp() == (mDeviceInfoBean.getEp())) {
                            if (bean.isResult()) {
                                DeviceStatusUpdater.getInstance().updateWa211(bean, getContext());
                                mHandler.sendEmptyMessage(1167);
                            } else {
                                mHandler.sendEmptyMessage(10075);
                            }
                        }
                    }
                    break;
                // Setpoint reply; the waiting dialog closes whatever the outcome. In the marker
                // case a false result posts 10091, which only clears isTouch.
                case 1168:
                    disMissMyDialog();
                    WA211SetupTempBean setuptempbean = (WA211SetupTempBean) object;
                    // When neither setpoint is the 255 marker (2.55 from the getters), both are
                    // stored and the screen is redrawn at once. Otherwise a setpoint other than the
                    // marker is stored only on a true result and the redraw goes through the handler.
                    if (setuptempbean.gethTemp() != 2.55
                            && setuptempbean.getcTemp() != 2.55) {
                        mDeviceInfoBean.setHeatTemper(String
                                .valueOf(setuptempbean.gethTemp()));
                        mDeviceInfoBean.setCoolTemper(String
                                .valueOf(setuptempbean.getcTemp()));
                        DeviceManager.getInstance(this).saveDevice(
                                mDeviceInfoBean,
                                AppConfig.INSTANCE.getAccount());
                        initData();
                    } else {
                        if (object.isResult()) {
                            if (setuptempbean.gethTemp() != 2.55) {
                                mDeviceInfoBean.setHeatTemper(String
                                        .valueOf(setuptempbean.gethTemp()));
                            }
                            if (setuptempbean.getcTemp() != 2.55) {
                                mDeviceInfoBean.setCoolTemper(String
                                        .valueOf(setuptempbean.getcTemp()));
                            }
                            DeviceManager.getInstance(this).saveDevice(
                                    mDeviceInfoBean,
                                    AppConfig.INSTANCE.getAccount());
                            mHandler.sendEmptyMessage(50001);
                        } else {
                            mHandler.sendEmptyMessage(10091);
                        }
                    }
                    break;
                // Mode reply. A reported mode is stored and redrawn at once. Without one, a true
                // result saves the bean as the click left it and redraws through the handler; a
                // false result posts 10091.
                case 1169:
                    disMissMyDialog();
                    WA211SetupSystemModeBean systemmode = (WA211SetupSystemModeBean) object;
                    if (systemmode.getMode() != null) {
                        mDeviceInfoBean.setSystem(systemmode.getMode());
                        DeviceManager.getInstance(this).saveDevice(
                                mDeviceInfoBean,
                                AppConfig.INSTANCE.getAccount());
                        initData();
                    } else {
                        if (object.isResult()) {
                            if (systemmode.getMode() != null) {
                                mDeviceInfoBean.setSystem(systemmode.getMode());
                            }
                            DeviceManager.getInstance(this).saveDevice(
                                    mDeviceInfoBean,
                                    AppConfig.INSTANCE.getAccount());
                            mHandler.sendEmptyMessage(50001);
                        } else {
                            mHandler.sendEmptyMessage(10091);
                        }
                    }
                    break;
                // Fan-speed reply, handled like the mode reply but with getAirFlow in place of the
                // mode.
                case 1170:
                    disMissMyDialog();
                    WA211SetupPowerBean power = (WA211SetupPowerBean) object;
                    if (power.getAirFlow() != null) {
                        mDeviceInfoBean.setPower(power.getAirFlow());
                        DeviceManager.getInstance(this).saveDevice(
                                mDeviceInfoBean,
                                AppConfig.INSTANCE.getAccount());
                        initData();
                    } else {
                        if (object.isResult()) {
                            if (power.getAirFlow() != null) {
                                mDeviceInfoBean.setPower(power.getAirFlow());
                            }
                            DeviceManager.getInstance(this).saveDevice(
                                    mDeviceInfoBean,
                                    AppConfig.INSTANCE.getAccount());
                            mHandler.sendEmptyMessage(50001);
                        } else {
                            mHandler.sendEmptyMessage(10091);
                        }
                    }
                    break;
                // Energy reply: the stored device gets the power and total as BigDecimal strings
                // and is saved. Both values are also copied into mDeviceInfoBean, so
                // updateEnergydata shows them without a full reload.
                case 1178:
                    WA211GetEnergyBean wa211getEergy = (WA211GetEnergyBean) object;
                    if (wa211getEergy.isResult()) {
                        DeviceAllInfoBean wa211bean = DeviceManager
                                .getInstance(this).getDevice(
                                        ieee,
                                        ep,
                                        AppConfig.INSTANCE.getAccount());
                        wa211bean.setInspowerone(BigDecimal.valueOf(
                                wa211getEergy.getPower()).toString());
                        wa211bean.setSumpowerone(BigDecimal.valueOf(
                                wa211getEergy.getSumPower()).toString());
                        DeviceManager.getInstance(this).saveDevice(
                                wa211bean, AppConfig.INSTANCE.getAccount());
                        mDeviceInfoBean.setInspowerone(wa211bean.getInspowerone());
                        mDeviceInfoBean.setSumpowerone(wa211bean.getSumpowerone());
                        updateEnergydata();
                    }
                    break;
                // Relay reply: the switchgear state is saved on the stored device, then
                // updateswitch redraws from the system mode of mDeviceInfoBean.
                case 1180:
                    disMissMyDialog();
                    WA211SetRelaySwitchBean spu = (WA211SetRelaySwitchBean) object;
                    if (spu.isResult()) {
                        DeviceAllInfoBean sbean = DeviceManager
                                .getInstance(this).getDevice(
                                        ieee,
                                        ep,
                                        AppConfig.INSTANCE.getAccount());
                        sbean.setSwitchgear(spu.getSwitchgear());
                        DeviceManager.getInstance(this).saveDevice(
                                sbean, AppConfig.INSTANCE.getAccount());
                        updateswitch();
                    }
                    break;
                // Parameter push: stored and redrawn with no ieee or cache check, unlike the 1167
                // reply.
                case 50018:
                    disMissMyDialog();
                    Wa211ParameterBean wabean = (Wa211ParameterBean) object;
                    DeviceStatusUpdater.getInstance().updateWa211(wabean, getContext());
                    initData();
                    break;
                // Switchgear push, handled like the 1180 reply but without closing the dialog.
                case 50005:
                    z_UpdateSwitchgearBean sbean = (z_UpdateSwitchgearBean) object;
                    if (sbean.isResult()) {
                        DeviceAllInfoBean bean1 = DeviceManager
                                .getInstance(this).getDevice(
                                        ieee,
                                        ep,
                                        AppConfig.INSTANCE.getAccount());
                        bean1.setSwitchgear(sbean.getSwitchgear());
                        DeviceManager.getInstance(this).saveDevice(
                                bean1, AppConfig.INSTANCE.getAccount());
                        updateswitch();
                    }
                    break;
                // Energy push, handled like 1178 but applied only when its ieee and ep match this
                // device.
                case 50008:
                    z_UpdateSmartPlugPowerBean spb = (z_UpdateSmartPlugPowerBean) object;
                    if ((spb.getIeee()).equals((mDeviceInfoBean.getIeee()))
                            && spb.getEp() == (mDeviceInfoBean.getEp())) {
                        DeviceAllInfoBean powerbean = DeviceManager
                                .getInstance(this).getDevice(
                                        ieee,
                                        ep,
                                        AppConfig.INSTANCE.getAccount());
                        powerbean.setInspowerone(BigDecimal.valueOf(
                                spb.getPower()).toString());
                        powerbean.setSumpowerone(BigDecimal.valueOf(
                                spb.getSumPower()).toString());
                        DeviceManager.getInstance(this).saveDevice(
                                powerbean, AppConfig.INSTANCE.getAccount());
                        mDeviceInfoBean.setInspowerone(powerbean.getInspowerone());
                        mDeviceInfoBean.setSumpowerone(powerbean.getSumpowerone());
                        updateEnergydata();
                    }
                    break;
                // Clears both the gesture flag and the local-change flag, so the next initData
                // shows the stored setpoints again.
                case 40016:
                    isTouch = false;
                    isChange = false;
                    break;
            }
        }
    }

    /**
     * Shows the stored power strings as they are, with units appended and no rounding.
     */
    private void updateEnergydata() {
        mPlugPower.setText(mDeviceInfoBean.getInspowerone() + " kW");
        mPlugTotalPower.setText(mDeviceInfoBean.getSumpowerone() + " KWh");
    }

    /**
     * A press that no child view consumes removes focus from the title, makes it unfocusable and
     * hides the soft keyboard.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            getTitleText().clearFocus();
            getTitleText().setFocusable(false);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getTitleText().getWindowToken(), 0);
            LogUtil.logValue(this, imm.isActive());
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Rename on leaving the title. Changed, non-blank text sends setDeviceAlias once, until the
     * 1012 reply clears isUpdate. Blank text puts the old name back as the hint. Otherwise the
     * hint is reset only while no rename is pending.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.title_tv:
                this.hasFocus = hasFocus;
                if (!hasFocus
                        && !mTitleTextView.getText().toString()
                                .equals(mDeviceInfoBean.getName())) {
                    if (!mTitleTextView.getText().toString().trim().equals("")) {
                        if (!isUpdate) {
                            isUpdate = true;
                            mowonsdkutil.setDeviceAlias(
                                    mDeviceInfoBean, mTitleTextView
                                            .getText().toString());
                        }
                    } else {
                        mTitleTextView.setHint(mDeviceInfoBean.getName());
                    }
                } else if (!isUpdate){
                    mTitleTextView.setHint(mDeviceInfoBean.getName());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Raises the current mode's setpoint by repeat degrees in Celsius, or by one Fahrenheit step,
     * then sends both setpoints. In Celsius the values are stored in whole degrees and multiplied
     * by 100 only when sent. Example: heat 2200, cool 2600, repeat 3 gives 25.0, which is above 26
     * - 2, so cool becomes 27.0, and 2500 and 2700 are sent.
     */
    private void addTem(int repeat) {
        double oldTem = 0;
        // In any mode other than heat or cool, oldTem stays 0 and neither setpoint changes, but
        // the send at the end still runs.
        if ("heat".equals(mDeviceInfoBean.getSystem())) {
            oldTem = Double.valueOf(mDeviceInfoBean.getHeatTemper()) / 100;
        } else if ("cool".equals(mDeviceInfoBean.getSystem())) {
            oldTem = Double.valueOf(mDeviceInfoBean.getCoolTemper()) / 100;
        }
        if (mSharePreferenceUtil.isCelsius()) {
            BigDecimal big0 = new BigDecimal(oldTem);
            BigDecimal big1 = new BigDecimal(repeat);
            double newTem = big0.add(big1).doubleValue();
            if ("heat".equals(mDeviceInfoBean.getSystem())) {
                // Heat is capped at 30 degrees, cool at 33.
                if (newTem > 30) {
                    newTem = 30;
                }
                if (newTem > Double.valueOf(mDeviceInfoBean.getCoolTemper()) / 100 - 2) {
                    double cool = newTem + 2;
                    mDeviceInfoBean.setCoolTemper(String.valueOf(cool));
                }
                mDeviceInfoBean.setHeatTemper(String.valueOf(newTem));
            } else if ("cool".equals(mDeviceInfoBean.getSystem())) {
                if (newTem > 33) {
                    newTem = 33;
                }
                mDeviceInfoBean.setCoolTemper(String.valueOf(newTem));
            }
        } else {
            // The Fahrenheit path ignores repeat: the current value goes through roundAndLookup,
            // gains 1 and is converted back with reverseLookup before it is stored. The 30 and 33
            // caps are checked on the reverseLookup result.
            double newTem = ThresholdTable.roundAndLookup(oldTem) + 1;
            if ("heat".equals(mDeviceInfoBean.getSystem())) {
                double heat = ThresholdTable.reverseLookup((int) newTem);
                if (heat > 30) {
                    newTem = ThresholdTable.roundAndLookup(30);
                }
                if (newTem > Double.valueOf(mDeviceInfoBean.getCoolTemper()) / 100 - 4) {
                    double coolTem = newTem + 4;
                    mDeviceInfoBean.setCoolTemper(String.valueOf(ThresholdTable
                            .reverseLookup(((int) coolTem))));
                }
                mDeviceInfoBean.setHeatTemper(String.valueOf(ThresholdTable
                        .reverseLookup(((int) newTem))));
            } else if ("cool".equals(mDeviceInfoBean.getSystem())) {
                double coolTem = ThresholdTable.reverseLookup((int) newTem);
                if (coolTem > 33) {
                    newTem = ThresholdTable.roundAndLookup(33);
                }
                mDeviceInfoBean.setCoolTemper(String.valueOf(ThresholdTable
                        .reverseLookup(((int) newTem))));
            }
        }
        // Both setpoints go out together, whichever one changed. Values stored here in degrees
        // become hundredths through the multiplication by 100.
        showMyDialog5s();
        mowonsdkutil.setDeviceTrigger(
                mDeviceInfoBean,
                String2Integer(mDeviceInfoBean.getHeatTemper()) * 100,
                String2Integer(mDeviceInfoBean.getCoolTemper()) * 100);
    }

    /**
     * Mirror of addTem: lowers the setpoint by repeat degrees in Celsius or by one Fahrenheit
     * step, with floors of 7 for heat and 16 for cool, then sends both setpoints multiplied by
     * 100.
     */
    private void subTem(int repeat) {
        double oldTem = 0;
        if ("heat".equals(mDeviceInfoBean.getSystem())) {
            oldTem = Double.valueOf(mDeviceInfoBean.getHeatTemper()) / 100;
        } else if ("cool".equals(mDeviceInfoBean.getSystem())) {
            oldTem = Double.valueOf(mDeviceInfoBean.getCoolTemper()) / 100;
        }
        if (mSharePreferenceUtil.isCelsius()) {
            BigDecimal big0 = new BigDecimal(oldTem);
            BigDecimal big1 = new BigDecimal(repeat);
            double newTem = big0.subtract(big1).doubleValue();
            if ("heat".equals(mDeviceInfoBean.getSystem())) {
                if (newTem < 7) {
                    newTem = 7;
                }
                mDeviceInfoBean.setHeatTemper(String.valueOf(newTem));
            } else if ("cool".equals(mDeviceInfoBean.getSystem())) {
                if (newTem < 16) {
                    newTem = 16;
                }
                if (newTem < Double.valueOf(mDeviceInfoBean.getHeatTemper()) + 2) {
                    double heat = newTem - 2;
                    mDeviceInfoBean.setHeatTemper(String.valueOf(heat));
                }
                mDeviceInfoBean.setCoolTemper(String.valueOf(newTem));
            }
        } else {
            // Fahrenheit again moves exactly one step, whatever repeat is.
            double newTem = ThresholdTable.roundAndLookup(oldTem) - 1;
            if ("heat".equals(mDeviceInfoBean.getSystem())) {
                double coolTem = ThresholdTable.reverseLookup((int) newTem);
                if (coolTem < 7) {
                    newTem = ThresholdTable.roundAndLookup(7);
                }
                mDeviceInfoBean.setHeatTemper(String.valueOf(ThresholdTable
                        .reverseLookup(((int) newTem))));
            } else if ("cool".equals(mDeviceInfoBean.getSystem())) {
                double coolTem = ThresholdTable.reverseLookup((int) newTem);
                if (coolTem < 16) {
                    newTem = ThresholdTable.roundAndLookup(16);
                }
                if (newTem < Double.valueOf(mDeviceInfoBean.getHeatTemper()) + 4) {
                    double heat = newTem - 4;
                    mDeviceInfoBean.setHeatTemper(String.valueOf(ThresholdTable
                            .reverseLookup(((int) heat))));
                }
                mDeviceInfoBean.setCoolTemper(String.valueOf(ThresholdTable
                        .reverseLookup(((int) newTem))));
            }
        }
        showMyDialog5s();
        mowonsdkutil.setDeviceTrigger(
                mDeviceInfoBean,
                String2Integer(mDeviceInfoBean.getHeatTemper()) * 100,
                String2Integer(mDeviceInfoBean.getCoolTemper()) * 100);
    }

    /**
     * Only clears the press-and-hold flag. Replies and error messages call it so the next gesture
     * starts fresh.
     */
    public void resetStatus() {
        isTouch = false;
    }

    /**
     * Runs on the handler's thread the UI work requested from timer threads and reply handlers.
     * ADD and SUB change only the shown text; SET turns that text into stored setpoints and sends
     * them.
     */
    private class TempHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Steps the shown setpoint up by one, capped at 30 for heat or 33 for cool in
                // Celsius, and 86 or 90 in Fahrenheit. The number is read back from the view, so
                // the view text is the working value. The step also marks a local change and
                // restarts the 500 ms send delay.
                case ADD:
                    isChange = true;
                    mCountIsUpdate = 0;
                    int addtem = 0, max = 33;
                    if (mSharePreferenceUtil.isCelsius()) {
                        addtem = 30;
                    } else {
                        addtem = 86;
                        max = 90;
                    }
                    double temp = Double.parseDouble(setToTemperatureValue
                            .getText().toString());
                    // intValue drops any fraction, so a shown 25.5 becomes 26, not 26.5.
                    BigDecimal number0 = new BigDecimal(temp);
                    BigDecimal number1 = new BigDecimal(1);
                    // 原来的温度加上1
                    int newTemp = number0.add(number1).intValue();
                    if ("heat".equals(mDeviceInfoBean.getSystem())) {
                        newTemp = newTemp > addtem ? addtem : newTemp;
                    } else if ("cool".equals(mDeviceInfoBean.getSystem())) {
                        newTemp = newTemp > max ? max : newTemp;
                    }
                    if (mSharePreferenceUtil.isCelsius()) {
                        setToTemperatureValue.setText(newTemp + "");
                    } else {
                        setToTemperatureValue.setText(newTemp + "");
                    }
                    handleTempTimer();
                    System.out.println("addTem--->" + newTemp);
                    break;
                // Same as ADD, one step down, with floors of 7 (heat) and 16 (cool) in Celsius and
                // 45 and 60 in Fahrenheit.
                case SUB:
                    isChange = true;
                    mCountIsUpdate = 0;
                    int subtem = 0, min = 0;
                    if (mSharePreferenceUtil.isCelsius()) {
                        subtem = 7;
                        min = 16;
                    } else {
                        subtem = 45;
                        min = 60;
                    }
                    double oldtem = Double.parseDouble(setToTemperatureValue
                            .getText().toString());
                    BigDecimal big = new BigDecimal(oldtem);
                    int newtem = big.subtract(new BigDecimal(1)).intValue();
                    if ("heat".equals(mDeviceInfoBean.getSystem())) {
                        newtem = newtem >= subtem ? newtem : subtem;
                    } else if ("cool".equals(mDeviceInfoBean.getSystem())) {
                        newtem = newtem >= min ? newtem : min;
                    }
                    if (mSharePreferenceUtil.isCelsius()) {
                        setToTemperatureValue.setText(newtem + "");
                    } else {
                        setToTemperatureValue.setText(newtem + "");
                    }
                    handleTempTimer();
                    System.out.println("subTem--->" + newtem);
                    break;
                case SET:
                    // The shown value times 100 gives the stored hundredths: 26 becomes 2600.0.
                    // A Fahrenheit value is first looked up as Celsius.
                    double tempSet = Double.parseDouble(setToTemperatureValue
                            .getText().toString()) * 100;
                    if (!mSharePreferenceUtil.isCelsius()) {
                        tempSet = ThresholdTable.reverseLookup((int) (tempSet / 100)) * 100;
                    }
                    // Keeps the pair at least 200 hundredths (2 degrees) apart by moving the other
                    // setpoint. Example: heat set to 2500 with cool at 2600 differs by 100, so
                    // cool becomes 2700. In cool mode the heat setpoint is lowered the same way.
                    if ("heat".equals(mDeviceInfoBean.getSystem())) {
                        mDeviceInfoBean.setHeatTemper(String
                                .valueOf(tempSet));
                        if (Double.valueOf(mDeviceInfoBean.getCoolTemper())
                                - tempSet < 200) {
                            mDeviceInfoBean.setCoolTemper(String
                                    .valueOf(tempSet + 200));
                        }
                    } else if ("cool".equals(mDeviceInfoBean.getSystem())) {
                        mDeviceInfoBean.setCoolTemper(String
                                .valueOf(tempSet));
                        if (tempSet
                                - Double.valueOf(mDeviceInfoBean.getHeatTemper()) < 200) {
                            mDeviceInfoBean.setHeatTemper(String
                                    .valueOf(tempSet - 200));
                        }
                    }
                    // Unlike in addTem and subTem, the values are already in hundredths, so
                    // String2Integer's result is sent without multiplying: 2500.0 goes out as
                    // 2500.
                    showMyDialog5s();
                    mowonsdkutil.setDeviceTrigger(
                            mDeviceInfoBean,
                            String2Integer(mDeviceInfoBean.getHeatTemper()),
                            String2Integer(mDeviceInfoBean.getCoolTemper()));
                    break;
                // Rename succeeded: redraw with the new name, toast, and clear the gesture flag.
                case 1012:
                    initData();
                    ToastUtil.showResText(getContext(),
                            R.string.edit_success);
                    resetStatus();
                    break;
                // Parameter reply stored: redraw, then ask for the device's bindings.
                case 1167:
                    initData();
                    mowonsdkutil
                            .queryDeviceBinding(mDeviceInfoBean);
                    break;
                case 10066:// 当接口调用错误的时候
                    ToastUtil.showResText(getContext(), R.string.edit_fail);
                    resetStatus();
                    break;
                // These status codes only clear the press-and-hold flag.
                case 10090:
                    resetStatus();
                    break;
                case 10091:
                    resetStatus();
                    break;
                case 10075:
                    resetStatus();
                    break;
                case 40016:
                    resetStatus();
                    break;
                // Redraw requested by the one-second counter and by the setpoint, mode and
                // fan-speed replies.
                case 50001:
                    initData();
                    break;
            }
        }

    }

    /**
     * Parses a numeric string and rounds it to an int with DecimalFormat("0"), whose default
     * rounding is half-even. "2650.0" gives 2650, "45.7" gives 46 and "26.5" gives 26. Null or
     * empty input gives 0; any other non-numeric text makes Double.valueOf throw.
     */
    private Integer String2Integer(String value) {
        Integer result = 0;
        if (null != value && !value.equals("")) {
            Double d1 = Double.valueOf(value);
            DecimalFormat df = new DecimalFormat("0");
            result = Integer.parseInt(df.format(d1));
        }
        return result;
    }

    /**
     * Stops the two repeating timers, so their threads stop posting to the shared static handler.
     */
    @Override
    protected void onDestroy() {
        isUpdateTempClose();
        isUpdateStatusClose();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        showMyDialog();
        mowonsdkutil.queryWa211Parameter(
                mDeviceInfoBean, 1);
        super.onResume();
    }
}
