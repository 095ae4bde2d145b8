/*
 * Drives the control screen for one air conditioner reached through a DeviceFacade. It shows the
 * current and target temperature, the system mode and the fan mode held in a status bean, and it
 * sends mode, fan, power and set-point commands. onCreate builds that bean from two intent extras,
 * wires the views, draws the screen once, and starts a one-second tick timer and a five-minute
 * refresh timer. onResume asks for status, and each matching status reply (1201) is copied into
 * the bean and redrawn by initData. Arrow presses change only the shown set-point and restart a
 * 500 ms timer that sends it; isChange and mCountIsUpdate stop refreshes from overwriting the edit
 * until about four quiet seconds have passed.
 */
package com.app.owon.hvac.AC201A.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.owon.base.BaseActionBarActivity;
import com.app.owon.hvac.view.SetToTextView;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;

import java.math.BigDecimal;
import java.util.Timer;
import java.util.TimerTask;

import app.gateway.AppConfig;
import app.aircon.db.DeviceManager;
import app.aircon.db.DeviceStatusUpdater;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.EPListBean;
import owon.sdk.entity.LoginBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.ac201a.AC201AQueryACStatusBean;
import owon.sdk.entity.ac201a.AC201ASelectControlListDeviceBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.SharePreferenceUtil;
import app.text.ThresholdTable;
import app.text.ToastUtil;

/**
 * Handles clicks on its own views itself. Device replies arrive through the getMessage overrides,
 * and timer work reaches the views only by posting codes to mHandler.
 */
public class AC201AAirconditionControlActivity extends BaseActionBarActivity implements View.OnClickListener {

    /**
     * Handler message codes. ADD and SUB come from the arrow clicks, and SET comes from the delay
     * task in handleTempTimer, which posts it as the literal 33.
     */
    private static final int ADD = 11;
    private static final int SUB = 22;
    private static final int SET = 33;

    private SharePreferenceUtil mSharePreferenceUtil;

    private ImageView upArrow;
    private ImageView downArrow;
    private AnimationDrawable upAnimation;
    private AnimationDrawable downAnimation;
    private SetToTextView setToTemperatureValue;
    private TextView temperatureValue;
    private TextView mSwitch;
    private TextView temperatureValueUnit;

    /**
     * There are three independent Timer and TimerTask pairs: the set-point send delay, the
     * five-minute status refresh and the one-second edit tick. Each pair is cancelled and replaced
     * rather than reused, because a cancelled java.util.Timer cannot be scheduled again.
     */
    private Timer mTempTimer;
    private Timer mUpdateStatusTimer;
    private Timer mIsUpdateTimer;
    private TimerTask mTempTask;
    private TimerTask mUpdateStatusTask;
    private TimerTask mIsUpdateTask;

    /**
     * The gateway-level device record from the "divice_info" extra. Every command and status
     * request is addressed with it together with the AC's devId.
     */
    private DeviceAllInfoBean mDeviceInfoBean;

    /**
     * Set by an arrow press and cleared by the tick task. While it is true, initData leaves the
     * shown set-point alone, so a status reply cannot undo an edit in progress. It is written from
     * both the UI thread and the tick timer thread.
     */
    private boolean isChange = false;

    /**
     * Counts ticks since the last arrow press. ADD and SUB reset it to 0, and the isUpdateTemp
     * task raises it once a second.
     */
    private int mCountIsUpdate = 0;
    /**
     * Static so that the static getHandler can give it to the timer tasks. Each onCreate replaces
     * it, so it refers to the most recently created screen.
     */
    private static Handler mHandler;

    /**
     * Bound to the thread that creates it, which is the UI thread in onCreate. Timer tasks
     * therefore post codes here instead of touching views directly.
     */
    private class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg
        ) {
            switch (msg.what) {
            case ADD:
                isChange = true;
                mCountIsUpdate = 0;
                // Parsing as a double also accepts non-integer text: "24.5" plus one is 25.5,
                // which truncates to 25.
                double seaPITemp = Double.parseDouble(setToTemperatureValue.getText().toString());
                // The text is parsed as a double, raised by one and truncated to int, then capped
                // at 30 (86 in Fahrenheit). "24" becomes 25, and "30" stays 30.
                int seaPITemp2 = new BigDecimal(seaPITemp).add(new BigDecimal(1.0)).intValue();
                int maxTemp = mSharePreferenceUtil.isCelsius() ? 30 : 86;
                if (seaPITemp2 > maxTemp) {
                    seaPITemp2 = maxTemp;
                }
                setToTemperatureValue.setText(String.valueOf(seaPITemp2));
                // Each press restarts the 500 ms delay, so a quick run of presses sends only the
                // final value, and sends it once.
                handleTempTimer();
                break;
            case SUB:
                isChange = true;
                mCountIsUpdate = 0;
                double seaPITemp3 = Double.parseDouble(setToTemperatureValue.getText().toString());
                // Same as ADD but lowered by one and floored at 16 (61 in Fahrenheit). "16" stays 16.
                int seaPITemp4 = new BigDecimal(seaPITemp3).subtract(new BigDecimal(1.0)).intValue();
                int minTemp = mSharePreferenceUtil.isCelsius() ? 16 : 61;
                if (seaPITemp4 < minTemp) {
                    seaPITemp4 = minTemp;
                }
                setToTemperatureValue.setText(String.valueOf(seaPITemp4));
                handleTempTimer();
                break;
            case SET:
                // The device takes the set-point in hundredths of a degree Celsius. A shown value of
                // 24 is sent as 2400; a Fahrenheit value is taken back to Celsius first.
                int temp = Integer.parseInt(setToTemperatureValue.getText().toString()) * 100;
                if (!mSharePreferenceUtil.isCelsius()) {
                    // temp / 100 gets back the shown Fahrenheit number (7500 gives 75). That
                    // number goes through the table and the result is scaled by 100 again.
                    temp = (int) (ThresholdTable.reverseLookup(temp / 100) * 100);
                }

                // Shown before the mode branch. The arrows that lead here are visible only in
                // modes 3 and 4 (see initData).
                showMyDialog5s();
                // heat mode sends the value as type 2, cool mode as type 3
                if (mAC201AQueryACStatusBean.getSysMode() == 4) {
                    mowonsdkutil.setDeviceSceneTimer(mDeviceInfoBean, mAC201AQueryACStatusBean
                            .getDevId(), 2, temp);
                } else if (mAC201AQueryACStatusBean.getSysMode() == 3) {
                    mowonsdkutil.setDeviceSceneTimer(mDeviceInfoBean, mAC201AQueryACStatusBean
                            .getDevId(), 3, temp);
                }
                break;
            // Posted by the isUpdateTemp task after it clears isChange, so the initData run
            // through reloadData now writes the device's set-point over the edited one.
            case 3000:
                // the edit is no longer pending: show the latest status again
                reloadData();
                break;
            default:
                break;
            }
        }
    };

    /**
     * Needs mAC201AQueryACStatusBean to be built already, because the title text is read from it.
     */
    private void findView() {
        upArrow = (ImageView) findViewById(R.id.aircondition_animation_up);
        downArrow = (ImageView) findViewById(R.id.aircondition_animation_down);
        setToTemperatureValue = (SetToTextView) findViewById(R.id.aircondition_temperature_value_set);
        temperatureValue = (TextView) findViewById(R.id.aircondition_temperature_value);
        temperatureValueUnit = (TextView) findViewById(R.id.aircondition_temperature_value_unit);
        TextView titleTv = (TextView) findViewById(R.id.title_tv);
        mSwitch = (TextView) findViewById(R.id.temperature_aircondition_switch);

        titleTv.setText(mAC201AQueryACStatusBean.getName());
    }

    /**
     * Each mode and fan choice has two views, a plain one and a selected ("-ed") one. Both views
     * share one click case, so tapping either one sends the same command.
     */
    private void initView() {
        findViewById(R.id.left_iv).setOnClickListener(this);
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
    }

    /**
     * The grey frame-animation drawables are set first, so that getDrawable returns something that
     * can be cast to AnimationDrawable.
     */
    private void initAnimation() {
        upArrow.setImageResource(R.drawable.aircondition_frameanimation_up_grey);
        downArrow.setImageResource(R.drawable.aircondition_frameanimation_down_grey);
        upAnimation = (AnimationDrawable) upArrow.getDrawable();
        downAnimation = (AnimationDrawable) downArrow.getDrawable();
        // Posting delays the start until the view is attached. An AnimationDrawable started
        // directly inside onCreate may not run.
        downArrow.post(new AnimationStarter());
    }

    /**
     * Handle animation.
     */
    private class AnimationStarter implements Runnable {
        @Override
        public void run() {
            upAnimation.start();
            downAnimation.start();
        }
    }

    /**
     * init Status data
     */
    private void initData() {
        // Does nothing while the bean is null. Otherwise it redraws the whole screen from the
        // bean; it is called at start-up, on each matching status reply, and when an edit expires.
        if (mAC201AQueryACStatusBean != null) {
            // The current temperature is updated only when no set-point send is waiting. The 500
            // ms task sets mTempTimer back to null when it fires.
            if (mTempTimer == null) {
                if (mSharePreferenceUtil.isCelsius()) {
                    // Celsius shows the hundredths value divided by 100. Fahrenheit divides by
                    // 100.0 so the fraction reaches roundAndLookup.
                    temperatureValue.setText(String.valueOf
                            (mAC201AQueryACStatusBean.getCurrentTemp() / 100));
                    temperatureValueUnit.setText("\u2103");
                } else {
                    temperatureValue.setText(String.valueOf
                            (ThresholdTable.roundAndLookup
                                    (mAC201AQueryACStatusBean.getCurrentTemp() / 100.0)));
                    temperatureValueUnit.setText("\u2109");
                }
            }

            // init settemp
            if (mAC201AQueryACStatusBean.getSysMode() == 4) {
                // Mode 4 shows the heat set-point and mode 3 the cool set-point. In any other mode
                // the set-point and both arrows are hidden, so the temperature can only be edited
                // in these two modes.
                setToTemperatureValue.setVisibility(View.VISIBLE);
                upArrow.setVisibility(View.VISIBLE);
                downArrow.setVisibility(View.VISIBLE);
                if (mSharePreferenceUtil.isCelsius()) {
                    // Skipped while an edit is pending, so the user's value stays on screen until
                    // the tick task ends the edit.
                    if (!isChange) {
                        setToTemperatureValue.setText(String.valueOf(mAC201AQueryACStatusBean
                                .getHeatTemp() / 100));
                    }
                } else {
                    if (!isChange) {
                        setToTemperatureValue.setText(String.valueOf(ThresholdTable
                                .roundAndLookup(mAC201AQueryACStatusBean.getHeatTemp() / 100.0)));
                    }
                }
            } else if (mAC201AQueryACStatusBean.getSysMode() == 3) {
                setToTemperatureValue.setVisibility(View.VISIBLE);
                upArrow.setVisibility(View.VISIBLE);
                downArrow.setVisibility(View.VISIBLE);
                if (mSharePreferenceUtil.isCelsius()) {
                    if (!isChange) {
                        setToTemperatureValue.setText(String.valueOf(mAC201AQueryACStatusBean
                                .getCoolTemp() / 100));
                    }
                } else {
                    if (!isChange) {
                        setToTemperatureValue.setText(String.valueOf(ThresholdTable
                                .roundAndLookup(mAC201AQueryACStatusBean.getCoolTemp() / 100.0)));
                    }
                }
            } else {
                setToTemperatureValue.setVisibility(View.GONE);
                upArrow.setVisibility(View.GONE);
                downArrow.setVisibility(View.GONE);
            }

            // init system mode && power mode
            showSystem(mAC201AQueryACStatusBean);
            showPower(mAC201AQueryACStatusBean);

            //init switch
            if (mAC201AQueryACStatusBean.getSysMode() == 0) {
                // Mode 0 counts as off. The switch shows unselected and the plain mode and fan
                // buttons are disabled; since showSystem and showPower show no selected view for
                // mode 0, only the switch and back respond.
                mSwitch.setSelected(false);
                setPowerEnable(false);
                setSystemEnable(false);
            } else {
                mSwitch.setSelected(true);
                setPowerEnable(true);
                setSystemEnable(true);
            }
        }
    }

    /**
     * Marks the button of the current system mode as selected.
     */
    private void showSystem(AC201AQueryACStatusBean deviecBean) {

        // Every mode is reset to its plain view first, so at most one selected view is ever
        // visible. A mode code with no case, such as 0, leaves all of them plain.
        setSystemGone();
        setSystemVisible();

        int systemMode = deviecBean.getSysMode();
        // These mode codes match the ones onClick sends: 1 auto, 3 cool, 4 heat, 7 air, 8 dry.
        switch (systemMode) {
            case 1:
                findViewById(R.id.aircondition_system_auto).setVisibility(View.GONE);
                findViewById(R.id.aircondition_system_autoed).setVisibility(View.VISIBLE);
                break;
            case 3:
                findViewById(R.id.aircondition_system_cool).setVisibility(View.GONE);
                findViewById(R.id.aircondition_system_cooled).setVisibility(View.VISIBLE);
                break;
            case 4:
                findViewById(R.id.aircondition_system_heat).setVisibility(View.GONE);
                findViewById(R.id.aircondition_system_heated).setVisibility(View.VISIBLE);
                break;
            case 8:
                findViewById(R.id.aircondition_system_dry).setVisibility(View.GONE);
                findViewById(R.id.aircondition_system_dryed).setVisibility(View.VISIBLE);
                break;
            case 7:
                findViewById(R.id.aircondition_system_air).setVisibility(View.GONE);
                findViewById(R.id.aircondition_system_aired).setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Marks the button of the current fan mode as selected, unless the unit is off.
     */
    private void showPower(AC201AQueryACStatusBean deviecBean) {

        // Uses the same reset as showSystem. The early return for mode 0 leaves no fan choice
        // marked while the unit is off.
        setPowerGone();
        setPowerVisible();

        if (deviecBean.getSysMode() == 0) {
            return;
        }
        int powserMode = deviecBean.getFanMode();
        // These fan codes match the ones onClick sends: 1 low, 2 medium, 3 high, 5 auto.
        switch (powserMode) {
            case 1:
                findViewById(R.id.aircondition_power_low).setVisibility(View.GONE);
                findViewById(R.id.aircondition_power_lowed).setVisibility(View.VISIBLE);
                break;
            case 2:
                findViewById(R.id.aircondition_power_medium).setVisibility(View.GONE);
                findViewById(R.id.aircondition_power_mediumed).setVisibility(View.VISIBLE);
                break;
            case 3:
                findViewById(R.id.aircondition_power_high).setVisibility(View.GONE);
                findViewById(R.id.aircondition_power_highed).setVisibility(View.VISIBLE);
                break;
            case 5:
                findViewById(R.id.aircondition_power_auto).setVisibility(View.GONE);
                findViewById(R.id.aircondition_power_autoed).setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Toggles only the plain mode views. When the unit is off no selected mode view is visible,
     * because showSystem marks none for mode 0.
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
     * Unlike setSystemEnable, this toggles both the plain and the selected fan views.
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
        findViewById(R.id.aircondition_power_medium).setVisibility(View.VISIBLE);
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
     * Restarts the 500 ms send delay. Any pending timer and task are cancelled and replaced, so
     * only the last press within 500 ms leads to SET.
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
                // Runs on the Timer thread. It only posts SET, then cancels and drops its own
                // one-shot timer; once mTempTimer is null, initData can refresh the current
                // temperature again.
                getHandler().sendEmptyMessage(33);
                if (getTempTimer() != null) {
                    getTempTimer().cancel();
                    setTempTimer(null);
                }
            }
        };
        mTempTimer = new Timer();
        mTempTimer.schedule(mTempTask, 500);
    }

    /**
     * Starts the five-minute status refresh. The first run comes five minutes after start, because
     * onResume already requests status when the screen opens.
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
                // Each run requests status again through setDeviceInterval, the same call that
                // onResume makes.
                if (getDeviceInfo() != null) {
                    //  设置定时刷新 5分钟 300000
                    mowonsdkutil.setDeviceInterval(getDeviceInfo(), getStatusBean().getDevId());
                }
            }
        };

        mUpdateStatusTimer = new Timer();
        // refresh the status every five minutes
        mUpdateStatusTimer.schedule(mUpdateStatusTask, 300000, 300000);
    }

    /**
     * The null checks let this run more than once, which happens when back is pressed and
     * onDestroy follows.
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
     * Starts a one-second tick, beginning at once, that ends an edit. A press resets
     * mCountIsUpdate to 0, and later ticks raise it to 1, 2, 3 and 4. At 4, if isChange is still
     * set, the task clears it and posts 3000.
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
                mCountIsUpdate++;

                if (mCountIsUpdate > 3) {
                    if (isChange) {
                        // isChange is cleared on the tick thread before posting, so the initData
                        // run on the UI thread for 3000 finds it false and writes the device's
                        // set-point.
                        setIsChange(false);
                        getHandler().sendEmptyMessage(3000);
                    }
                }
            }
        };

        mIsUpdateTimer = new Timer();
        mIsUpdateTimer.schedule(mIsUpdateTask, 0, 1000);
    }

    /**
     * Stops the edit tick, so no further 3000 messages are posted.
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

    private void setIsChange(boolean isChange) {
        this.isChange = isChange;
    }

    /**
     * Left empty. This screen handles its replies in getMessage(int, BaseBean).
     */
    @Override
    public void getMessage(ResponseBean data) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The facade is created first, because every later step sends through it, including the
        // status request in onResume.
        mowonsdkutil = new DeviceFacade(this);
        mSharePreferenceUtil = new SharePreferenceUtil(getContext(), "owon_info");
        // Both extras must be present, since the getters below use them with no null check.
        mDeviceInfoBean = (DeviceAllInfoBean) getIntent().getSerializableExtra("divice_info");

        AC201ASelectControlListDeviceBean ac201ASelectControlListDeviceBean =
                (AC201ASelectControlListDeviceBean) getIntent().getSerializableExtra
                        ("ac201a_ac_info");

        // The new status bean holds only addressing data at first: ieee and ep from the gateway
        // record, and name, devId and pairing code from the list entry. The first 1201 reply fills
        // in mode, fan and temperatures.
        mAC201AQueryACStatusBean = new AC201AQueryACStatusBean();

        mAC201AQueryACStatusBean.setIeee(mDeviceInfoBean.getIeee());
        mAC201AQueryACStatusBean.setEp(mDeviceInfoBean.getEp());

        mAC201AQueryACStatusBean.setName(ac201ASelectControlListDeviceBean.getName());
        mAC201AQueryACStatusBean.setDevId(ac201ASelectControlListDeviceBean.getDevId());
        mAC201AQueryACStatusBean.setPairingCode(ac201ASelectControlListDeviceBean.getPairingCode());

        // Created before any timer starts, because the timer tasks post to it through getHandler.
        mHandler = new MessageHandler();

        // The order matters: findView sets the view fields that initView, initAnimation and
        // initData then use.
        findView();
        initView();
        initAnimation();
        initData();
        isUpdateTemp();
        isUpdateStatus();
    }

    private static Handler getHandler() {
        return mHandler;
    }

    @Override
    protected void onDestroy() {
        // Stops the tick and refresh timers so their tasks stop firing after the screen is
        // destroyed.
        isUpdateTempClose();
        isUpdateStatusClose();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Runs each time the screen comes to the front: it shows the wait dialog and requests
        // fresh status. A matching 1201 reply closes the dialog.
        showMyDialog();
        mowonsdkutil.setDeviceInterval(mDeviceInfoBean, mAC201AQueryACStatusBean.getDevId());
        super.onResume();
    }

    private Timer getTempTimer() {
        return mTempTimer;
    }

    private AC201AQueryACStatusBean getStatusBean() {
        return mAC201AQueryACStatusBean;
    }

    private DeviceAllInfoBean getDeviceInfo() {
        return mDeviceInfoBean;
    }

    private void setTempTimer(Timer tempTimer) {
        mTempTimer = tempTimer;
    }

    private void reloadData() {
        initData();
    }

    @Override
    public View setMainContainer() {
        // Inflated without a parent, so the layout attributes on the root are not applied at this
        // step.
        return LayoutInflater.from(this).inflate(R.layout.ac201a_aircondition_control_layout, null);
    }

    @Override
    public void getMessage(int cmdType, BaseBean data) {
        // The base class sees every reply first. After that this screen handles only replies whose
        // data is not null.
        super.getMessage(cmdType, data);
        if (data != null) {
            switch (cmdType) {
            // An endpoint-list reply (1009 or 50006) is saved. This AC's gateway record is then
            // looked up by ieee, ep and session account; if the record is gone or not linked, a
            // toast is shown and the app goes back to the main screen.
            case 1009:
            case 50006:
                EPListBean epListBean = (EPListBean) data;

                //保存信息
                DeviceStatusUpdater.getInstance().saveDevices(getContext(), epListBean.getEpList());
                DeviceAllInfoBean deviceInfo = DeviceManager.getInstance(this).getDevice(mAC201AQueryACStatusBean.getIeee(),
                        mAC201AQueryACStatusBean.getEp(), AppConfig.session.getAccount());
                if(deviceInfo == null){//设备被删除
                    ToastUtil.show(this, getString(R.string.device_deleted));
                    AppManager.getInstance().backToMainActivity();
                }else{
                    if(!deviceInfo.isLinkStatus()){
                        ToastUtil.show(this, getString(R.string.device_disconnected));
                        AppManager.getInstance().backToMainActivity();
                    }
                }

                break;
            case 1017:
                // A successful login (1017) runs onResume again, which shows the dialog again and
                // requests status.
                LoginBean loginBean = (LoginBean) data;
                if (loginBean.isResult()) {
                    onResume();
                }
                break;
            case 1201:
                // A status reply is applied only if it succeeded and carries this AC's devId;
                // replies for any other devId are ignored. The ieee and ep set in onCreate are
                // kept.
                AC201AQueryACStatusBean ac201ASelectControlListDeviceBean = (AC201AQueryACStatusBean) data;
                if (ac201ASelectControlListDeviceBean.isResult() && mAC201AQueryACStatusBean
                        .getDevId() == ac201ASelectControlListDeviceBean.getDevId()) {
                    mAC201AQueryACStatusBean.setPairingCode(
                            ac201ASelectControlListDeviceBean.getPairingCode());
                    mAC201AQueryACStatusBean.setSysMode(ac201ASelectControlListDeviceBean.getSysMode());
                    mAC201AQueryACStatusBean.setHeatTemp(ac201ASelectControlListDeviceBean.getHeatTemp());
                    mAC201AQueryACStatusBean.setCoolTemp(ac201ASelectControlListDeviceBean.getCoolTemp());
                    mAC201AQueryACStatusBean.setFanMode(ac201ASelectControlListDeviceBean.getFanMode());
                    mAC201AQueryACStatusBean.setName(ac201ASelectControlListDeviceBean.getName());
                    mAC201AQueryACStatusBean.setCurrentTemp(ac201ASelectControlListDeviceBean.getCurrentTemp());
                    // initData redraws the screen, but it still leaves a pending edit on screen.
                    initData();
                    disMissMyDialog();
                }
                break;
            case 1202:
                // A command reply (1202). On success, status is requested again so the screen
                // shows the device's new state; on failure only a toast is shown.
                if (data.isResult()) {
                    mowonsdkutil.setDeviceInterval(mDeviceInfoBean, mAC201AQueryACStatusBean.getDevId());
                } else {
                    ToastUtil.show(getContext(), getString(R.string.ac201a_study_pair_verify_cmd_fail));
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * The single status bean that every method reads. It is built in onCreate before any use and
     * is updated in place by 1201 replies.
     */
    private AC201AQueryACStatusBean mAC201AQueryACStatusBean;

    @Override
    public void onClick(View view) {
        // command type 1 sets the system mode, type 4 the fan mode
        switch (view.getId()) {
        case R.id.aircondition_animation_up:
            mHandler.sendEmptyMessage(ADD);
            break;
        case R.id.aircondition_animation_down:
            mHandler.sendEmptyMessage(SUB);
            break;
        case R.id.left_iv:
            isUpdateTempClose();
            isUpdateStatusClose();
            finish();
            break;
        // Each mode or fan button sends a command only when its value differs from the current
        // one, so tapping the already selected choice does nothing.
        case R.id.aircondition_system_heat:
        case R.id.aircondition_system_heated:
            if (mAC201AQueryACStatusBean.getSysMode() != 4) {
                showMyDialog5s();
                mowonsdkutil.setDeviceSceneTimer(mDeviceInfoBean,
                        mAC201AQueryACStatusBean.getDevId(), 1, 4);
            }
            break;
        case R.id.aircondition_system_cool:
        case R.id.aircondition_system_cooled:
            if (mAC201AQueryACStatusBean.getSysMode() != 3) {
                showMyDialog5s();
                mowonsdkutil.setDeviceSceneTimer(mDeviceInfoBean,
                        mAC201AQueryACStatusBean.getDevId(), 1, 3);
            }
            break;
        case R.id.aircondition_system_dry:
        case R.id.aircondition_system_dryed:
            if (mAC201AQueryACStatusBean.getSysMode() != 8) {
                showMyDialog5s();
                mowonsdkutil.setDeviceSceneTimer(mDeviceInfoBean,
                        mAC201AQueryACStatusBean.getDevId(), 1, 8);
            }
            break;
        case R.id.aircondition_system_air:
        case R.id.aircondition_system_aired:
            if (mAC201AQueryACStatusBean.getSysMode() != 7) {
                showMyDialog5s();
                mowonsdkutil.setDeviceSceneTimer(mDeviceInfoBean,
                        mAC201AQueryACStatusBean.getDevId(), 1, 7);
            }
            break;
        case R.id.aircondition_system_auto:
        case R.id.aircondition_system_autoed:
            if (mAC201AQueryACStatusBean.getSysMode() != 1) {
                showMyDialog5s();
                mowonsdkutil.setDeviceSceneTimer(mDeviceInfoBean,
                        mAC201AQueryACStatusBean.getDevId(), 1, 1);
            }
            break;
        case R.id.aircondition_power_high:
        case R.id.aircondition_power_highed:
            if (mAC201AQueryACStatusBean.getFanMode() != 3) {
                showMyDialog5s();
                mowonsdkutil.setDeviceSceneTimer(mDeviceInfoBean,
                        mAC201AQueryACStatusBean.getDevId(), 4,
                        3);
            }
            break;
        case R.id.aircondition_power_medium:
        case R.id.aircondition_power_mediumed:
            if (mAC201AQueryACStatusBean.getFanMode() != 2) {
                showMyDialog5s();
                mowonsdkutil.setDeviceSceneTimer(mDeviceInfoBean,
                        mAC201AQueryACStatusBean.getDevId(), 4,
                        2);
            }
            break;
        case R.id.aircondition_power_low:
        case R.id.aircondition_power_lowed:
            if (mAC201AQueryACStatusBean.getFanMode() != 1) {
                showMyDialog5s();
                mowonsdkutil.setDeviceSceneTimer(mDeviceInfoBean,
                        mAC201AQueryACStatusBean.getDevId(), 4,
                        1);
            }
            break;
        case R.id.aircondition_power_auto:
        case R.id.aircondition_power_autoed:
            if (mAC201AQueryACStatusBean.getFanMode() != 5) {
                showMyDialog5s();
                mowonsdkutil.setDeviceSceneTimer(mDeviceInfoBean,
                        mAC201AQueryACStatusBean.getDevId(), 4,
                        5);
            }
            break;
        case R.id.temperature_aircondition_switch:
            // The key joins ieee, ep and devId with underscores; for ep 1 and devId 2 it ends in
            // "_1_2_". This lets each AC remember its own last mode.
            String temp = mDeviceInfoBean.getIeee() + "_" + mDeviceInfoBean.getEp() + "_" +
                    mAC201AQueryACStatusBean.getDevId() + "_";
            int mode = mSharePreferenceUtil.getInt(temp);
            // Turning on resends the mode that was saved when the unit was last turned off.
            // Turning off sends mode 0, then saves the current mode in preferences for the next
            // turn-on.
            if (!mSwitch.isSelected()) {
                mowonsdkutil.setDeviceSceneTimer(mDeviceInfoBean,
                        mAC201AQueryACStatusBean.getDevId(), 1, mode);
            } else {
                mowonsdkutil.setDeviceSceneTimer(mDeviceInfoBean,
                        mAC201AQueryACStatusBean.getDevId(), 1, 0);
                mSharePreferenceUtil.putInt(temp, mAC201AQueryACStatusBean.getSysMode());
            }
            // The dialog is shown in both directions. The switch's selected state changes only
            // when a later status reply reaches initData.
            showMyDialog5s();
            break;
        }
    }
}
