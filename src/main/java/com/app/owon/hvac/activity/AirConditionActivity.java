/*
 * Drives a screen that shows and controls one air-conditioner endpoint, identified by the ieee and
 * ep read from the launching intent. setMainContainer builds the DeviceFacade, the preferences,
 * the layout, the device bean and MessageHandler; onCreate then caches views, wires every button
 * to onClick and starts a 1 s ticker and a five-minute status poll, and onResume requests the
 * device status. Button and arrow input changes mDeviceInfoBean and sends commands through
 * mowonsdkutil, and results come back as numeric action codes in getMessage, which store the new
 * values and redraw through initData. Arrow taps are debounced: ADD and SUB only change the
 * displayed setpoint, and SET sends it 500 ms after the last tap. Touch handling, the handler,
 * timer threads and response handling all share the flags isChange, isTouch and isUpdate and the
 * timers.
 */
package com.app.owon.hvac.activity;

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

import app.gateway.AppConfig;
import app.aircon.db.DeviceManager;
import app.aircon.db.DeviceStatusUpdater;
import app.text.LogUtil;
import app.text.ThresholdTable;
import app.text.ToastUtil;

import com.app.owon.base.BaseActionBarActivity;
import com.app.owon.hvac.view.SetToTextView;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;

import java.math.BigDecimal;
import java.util.Timer;
import java.util.TimerTask;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.EPListBean;
import owon.sdk.entity.LoginBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.WA201SetupPowerBean;
import owon.sdk.entity.WA201SetupSystemModeBean;
import owon.sdk.entity.WA201SetupTempBean;
import owon.sdk.entity.Wa201ParameterBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.SharePreferenceUtil;

public class AirConditionActivity extends BaseActionBarActivity implements View.OnClickListener,
        View.OnFocusChangeListener, View.OnTouchListener {

    /**
     * Message codes for MessageHandler. ADD and SUB step the displayed setpoint by one and SET
     * sends it. They share the what values with the response codes that getMessage forwards, such
     * as 1012, 1144 and 50001, so a new code must not collide with those.
     */
    private static final int ADD = 11;
    private static final int SUB = 22;
    private static final int SET = 33;

    /**
     * Root view inflated in setMainContainer and returned to the base class as the screen content.
     */
    ViewGroup mMainView;
    private TextView mTitleTextView;
    private TextView temperatureValue;
    private TextView temperatureValueUnit;
    private SetToTextView setToTemperatureValue;
    private TextView mSwitch;
    private ImageView upArrow;
    private ImageView downArrow;
    private AnimationDrawable upAnimation;
    private AnimationDrawable downAnimation;

    /**
     * Mirrors the title view's focus state from onFocusChange; while it is true, initData leaves
     * the action bar title alone so an edit in progress is not overwritten.
     */
    private boolean hasFocus = false;
    /**
     * Set when onFocusChange sends a new alias and cleared when response 1012 arrives; while it is
     * set, further alias sends and hint resets are skipped.
     */
    private boolean isUpdate = false;
    /**
     * Press timestamps in milliseconds from onTouch; the gap between startTime and moveTime or
     * endTime decides how many steps a held arrow counts.
     */
    private long startTime = 0;
    private long endTime = 0;
    private long moveTime = 0;
    private int sub = 0;
    private int add = 0;

    /**
     * True only while a press on an arrow started inside the allowed range; ACTION_UP applies
     * addTem or subTem only when it is set. Cleared on release, on cancel, by resetStatus and by
     * response 40016.
     */
    private boolean isTouch = false;

    /**
     * Identity of the endpoint this screen was opened for, copied once from the intent bean.
     * initData and the device-list refresh match against these rather than against the reloaded
     * mDeviceInfoBean.
     */
    private int ep;
    private String ieee;

    /**
     * Working copy of the device state. Commands set the new mode, swing, fan or setpoints on it
     * before sending, responses write confirmed values into it, and initData replaces it with the
     * copy held by DeviceManager.
     */
    private DeviceAllInfoBean mDeviceInfoBean;
    private SharePreferenceUtil mSharePreferenceUtil;
    /**
     * One-shot 500 ms debounce timer set by handleTempTimer; while it is non-null, initData does
     * not rewrite the current room temperature.
     */
    private TimerTask mTempTask;
    private Timer mTempTimer;

    /**
     * One-second ticker started in onCreate that counts mCountIsUpdate up.
     */
    private TimerTask mIsUpdateTask;
    private Timer mIsUpdateTimer;

    /**
     * Ticks of mIsUpdateTimer since the last ADD or SUB; both reset it to 0, and once it passes 3
     * the ticker clears isChange.
     */
    private int mCountIsUpdate = 0;

    /**
     * Set by ADD and SUB; while it is true, initData keeps the user's displayed setpoint instead
     * of the stored one. Cleared by the ticker after about four seconds without arrow input, or by
     * response 40016.
     */
    private boolean isChange = false;

    /**
     * Repeating timer started in onCreate that asks the device for its status every five minutes.
     */
    private TimerTask mUpdateStatusTask;
    private Timer mUpdateStatusTimer;

    /**
     * Created in setMainContainer. Handler's no-argument constructor binds it to the looper of
     * that thread, so timer tasks and getMessage post here to reach view code. Because it is
     * static, each new instance of the screen replaces it.
     */
    private static Handler mHandler;

    /**
     * Applies a held press of the up arrow: it moves the stored setpoint of the current mode up
     * and sends heat and cool together. In Celsius it adds d, caps heat at 30 and cool at 33, and
     * in heat mode raises cool to stay at least 2 above. Example: heat 24.0, cool 25.0 and d = 2
     * give 26, which exceeds 25 - 2, so cool becomes 28.0 and heat 26.0. In modes other than heat
     * and cool no setpoint changes, but the current pair is still sent.
     */
    private void addTem(int d) {
        double temperaturepoint = 0;
        if ("heat".equals(mDeviceInfoBean.getSystem())) {
            temperaturepoint = Double.valueOf(mDeviceInfoBean.getHeatTemper());
        } else if ("cool".equals(mDeviceInfoBean.getSystem())) {
            temperaturepoint = Double.valueOf(mDeviceInfoBean.getCoolTemper());
        }
        if (mSharePreferenceUtil.isCelsius()) {
            BigDecimal a1 = new BigDecimal(temperaturepoint);
            BigDecimal a2 = new BigDecimal(d);
            temperaturepoint = a1.add(a2).doubleValue();

            if ("heat".equals(mDeviceInfoBean.getSystem())) {

                if (temperaturepoint > 30) {
                    temperaturepoint = 30;
                }

                // The test uses the old cool value, so cool moves only when the new heat comes
                // within 2 of it.
                if (temperaturepoint > Double.valueOf(mDeviceInfoBean.getCoolTemper()) - 2) {
                    mDeviceInfoBean.setCoolTemper(String.valueOf(temperaturepoint + 2));
                }

                mDeviceInfoBean.setHeatTemper(String.valueOf(temperaturepoint));

            } else if ("cool".equals(mDeviceInfoBean.getSystem())) {

                if (temperaturepoint > 33) {
                    temperaturepoint = 33;
                }

                mDeviceInfoBean.setCoolTemper(String.valueOf(temperaturepoint));

            }
        } else {
            // In Fahrenheit the value is moved into the displayed scale with roundAndLookup,
            // raised by one display step and turned back with reverseLookup before it is stored.
            // The cap of 30 is checked in the stored scale, and the gap to cool is 4 display
            // units.
            temperaturepoint = ThresholdTable.roundAndLookup(temperaturepoint) + 1;

            if ("heat".equals(mDeviceInfoBean.getSystem())) {

                if (ThresholdTable.reverseLookup((int) temperaturepoint) > 30) {
                    temperaturepoint = ThresholdTable.roundAndLookup(30);
                }

                if (temperaturepoint > Double.valueOf(mDeviceInfoBean.getCoolTemper()) - 4) {
                    mDeviceInfoBean.setCoolTemper(String.valueOf(ThresholdTable
                            .reverseLookup((int) (temperaturepoint + 4))));

                }
                mDeviceInfoBean.setHeatTemper(String.valueOf(ThresholdTable
                        .reverseLookup((int) temperaturepoint)));
            } else if ("cool".equals(mDeviceInfoBean.getSystem())) {

                if (ThresholdTable.reverseLookup((int) temperaturepoint) > 33) {
                    temperaturepoint = ThresholdTable.roundAndLookup(33);
                }

                mDeviceInfoBean.setCoolTemper(String.valueOf(ThresholdTable
                        .reverseLookup((int) temperaturepoint)));

            }
        }

        // The wait dialog is shown before sending; the response cases in getMessage close it with
        // disMissMyDialog.
        showMyDialog5s();
        mowonsdkutil.setDeviceGeo(mDeviceInfoBean,
                Double.valueOf(mDeviceInfoBean.getHeatTemper()),
                Double.valueOf(mDeviceInfoBean.getCoolTemper()));
    }

    /**
     * Caches the views used by initData and the touch code and puts the device name in the title.
     * mDeviceInfoBean must already be set, which setMainContainer does.
     */
    private void findView() {
        upArrow = (ImageView) findViewById(R.id.aircondition_animation_up);
        downArrow = (ImageView) findViewById(R.id.aircondition_animation_down);
        setToTemperatureValue = (SetToTextView) findViewById(R.id.aircondition_temperature_value_set);

        temperatureValue = (TextView) findViewById(R.id.aircondition_temperature_value);
        temperatureValueUnit = (TextView) findViewById(R.id.aircondition_temperature_value_unit);
        mSwitch = (TextView) findViewById(R.id.temperature_aircondition_switch);

        mTitleTextView = (TextView) findViewById(R.id.title_tv);
        mTitleTextView.setText(mDeviceInfoBean.getName());
    }

    /**
     * Loads the grey frame-animation drawables into both arrows; the casts require these resources
     * to produce AnimationDrawable. The start is posted to downArrow's message queue so it runs
     * after the view is attached, not during onCreate.
     */
    private void initAnimation() {
        upArrow.setImageResource(R.drawable.aircondition_frameanimation_up_grey);
        downArrow.setImageResource(R.drawable.aircondition_frameanimation_down_grey);

        upAnimation = (AnimationDrawable) upArrow.getDrawable();
        downAnimation = (AnimationDrawable) downArrow.getDrawable();

        downArrow.post(new AnimationStarter());
    }

    /**
     * Reloads the device from DeviceManager by ieee, ep and account, replacing the working copy,
     * then redraws the screen from it: the title, room temperature, on/off switch, the setpoint
     * and arrows for heat or cool, and the mode, swing and fan selections. Nothing is drawn when
     * the reloaded device is not the one this screen was opened for. Called after each applied
     * response and from handler messages.
     */
    private void initData() {
        mDeviceInfoBean = DeviceManager.getInstance(this).getDevice(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), AppConfig.instance.getAccount());

        if (!hasFocus)
            setActionBarTitle(mDeviceInfoBean.getName(), true);

        if (mDeviceInfoBean.getIeee().equals(ieee) && mDeviceInfoBean.getEp() == ep) {


            // The room temperature is not redrawn while a setpoint change is waiting in the
            // debounce timer.
            if (mTempTimer == null) {
                if (mSharePreferenceUtil.isCelsius()) {
                    // Celsius shows the whole-number part by cutting the text at its last '.', so
                    // "23.5" shows 23; the stored string must contain a '.'.
                    int del = mDeviceInfoBean.getCurrentTemper().lastIndexOf(".");
                    int d = Integer.valueOf(mDeviceInfoBean.getCurrentTemper().substring(0, del));
                    // -327 means no valid reading
                    if (d != -327) {
                        temperatureValue.setText(d + "℃");
                    } else {
                        temperatureValue.setText("--");
                    }
                } else {
                    // Fahrenheit shows the stored value mapped by roundAndLookup, with the unit in
                    // a separate view.
                    temperatureValue.setText("" + ThresholdTable.roundAndLookup(Double.valueOf(mDeviceInfoBean.getCurrentTemper())));
                    temperatureValueUnit.setText("℉");
                }
            }


            // Fan and swing buttons accept taps in every mode except off.
            if ("off".equals(mDeviceInfoBean.getSystem())) {

                mSwitch.setSelected(false);

                setPowerEnable(false);
                setSwingEnable(false);

            } else {

                mSwitch.setSelected(true);

                setPowerEnable(true);
                setSwingEnable(true);

            }

            // Only heat and cool have a setpoint, so only these modes show the value and the
            // arrows.
            if ("heat".equals(mDeviceInfoBean.getSystem())) {

                setToTemperatureValue.setVisibility(View.VISIBLE);

                upArrow.setVisibility(View.VISIBLE);
                downArrow.setVisibility(View.VISIBLE);

                if (mSharePreferenceUtil.isCelsius()) {

                    // Skipped while isChange holds, so a value the user is still adjusting is not
                    // replaced.
                    if (!isChange) {
                        // Same cut at the last '.' as the room temperature: "26.0" shows 26.
                        int del = mDeviceInfoBean.getHeatTemper().lastIndexOf(".");
                        int d = Integer.valueOf(mDeviceInfoBean.getHeatTemper().substring(0, del));
                        setToTemperatureValue.setText("" + d);
                    }

                } else {

                    if (!isChange) {
                        setToTemperatureValue.setText("" + ThresholdTable.roundAndLookup(Double.valueOf(mDeviceInfoBean.getHeatTemper())));
                    }

                }

            } else if ("cool".equals(mDeviceInfoBean.getSystem())) {

                setToTemperatureValue.setVisibility(View.VISIBLE);
                upArrow.setVisibility(View.VISIBLE);
                downArrow.setVisibility(View.VISIBLE);

                if (mSharePreferenceUtil.isCelsius()) {

                    if (!isChange) {
                        int del = mDeviceInfoBean.getCoolTemper().lastIndexOf(".");
                        int d = Integer.valueOf(mDeviceInfoBean.getCoolTemper().substring(0, del));
                        setToTemperatureValue.setText("" + d);
                    }

                } else {

                    if (!isChange) {
                        setToTemperatureValue.setText("" + ThresholdTable.roundAndLookup(Double.valueOf(mDeviceInfoBean.getCoolTemper())));
                    }

                }

            } else {
                // Any other mode, such as auto, dry, fanOnly or off, hides the setpoint and both
                // arrows.
                setToTemperatureValue.setVisibility(View.GONE);

                upArrow.setVisibility(View.GONE);
                downArrow.setVisibility(View.GONE);
            }

            // Selection highlighting for all three groups is redrawn on every call.
            showSystem(mDeviceInfoBean);
            showSwing(mDeviceInfoBean);
            showPower(mDeviceInfoBean);

        }
    }

    /**
     * Routes the arrows, the switch, the back icon and both variants of each mode, swing and fan
     * button to onClick. The plain and '-ed' ids of a pair land in the same case, so whichever
     * variant is visible works the same way.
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
        
        findViewById(R.id.aircondition_swing_swing).setOnClickListener(this);
        findViewById(R.id.aircondition_swing_middle).setOnClickListener(this);
        findViewById(R.id.aircondition_swing_up).setOnClickListener(this);
        findViewById(R.id.aircondition_swing_down).setOnClickListener(this);
        
        findViewById(R.id.aircondition_power_high).setOnClickListener(this);
        findViewById(R.id.aircondition_power_medium).setOnClickListener(this);
        findViewById(R.id.aircondition_power_low).setOnClickListener(this);
        findViewById(R.id.aircondition_power_auto).setOnClickListener(this);


        findViewById(R.id.aircondition_system_heated).setOnClickListener(this);
        findViewById(R.id.aircondition_system_cooled).setOnClickListener(this);
        findViewById(R.id.aircondition_system_autoed).setOnClickListener(this);
        findViewById(R.id.aircondition_system_dryed).setOnClickListener(this);
        findViewById(R.id.aircondition_system_aired).setOnClickListener(this);

        findViewById(R.id.aircondition_swing_swinged).setOnClickListener(this);
        findViewById(R.id.aircondition_swing_middled).setOnClickListener(this);
        findViewById(R.id.aircondition_swing_uped).setOnClickListener(this);
        findViewById(R.id.aircondition_swing_downed).setOnClickListener(this);

        findViewById(R.id.aircondition_power_highed).setOnClickListener(this);
        findViewById(R.id.aircondition_power_mediumed).setOnClickListener(this);
        findViewById(R.id.aircondition_power_lowed).setOnClickListener(this);
        findViewById(R.id.aircondition_power_autoed).setOnClickListener(this);

        findViewById(R.id.left_iv).setOnClickListener(this);

    }

    /**
     * Enables or disables both variants of each fan button; initData disables them while the
     * device is off.
     */
    private void setPowerEnable(boolean b) {
        findViewById(R.id.aircondition_power_high).setEnabled(b);
        findViewById(R.id.aircondition_power_medium).setEnabled(b);
        findViewById(R.id.aircondition_power_low).setEnabled(b);
        findViewById(R.id.aircondition_power_auto).setEnabled(b);

        findViewById(R.id.aircondition_power_highed).setEnabled(b);
        findViewById(R.id.aircondition_power_mediumed).setEnabled(b);
        findViewById(R.id.aircondition_power_lowed).setEnabled(b);
        findViewById(R.id.aircondition_power_autoed).setEnabled(b);
    }

    /**
     * Hides the selected variants of the fan buttons; used together with setPowerVisible to reset
     * the group to no selection.
     */
    private void setPowerGone() {
        findViewById(R.id.aircondition_power_highed).setVisibility(View.GONE);
        findViewById(R.id.aircondition_power_mediumed).setVisibility(View.GONE);
        findViewById(R.id.aircondition_power_lowed).setVisibility(View.GONE);
        findViewById(R.id.aircondition_power_autoed).setVisibility(View.GONE);
    }

    private void setPowerVisible() {
        findViewById(R.id.aircondition_power_high).setVisibility(View.VISIBLE);
        findViewById(R.id.aircondition_power_medium).setVisibility(View.VISIBLE);
        findViewById(R.id.aircondition_power_low).setVisibility(View.VISIBLE);
        findViewById(R.id.aircondition_power_auto).setVisibility(View.VISIBLE);
    }

    /**
     * Enables or disables both variants of each swing button, following the same on/off rule as
     * the fan group.
     */
    private void setSwingEnable(boolean b) {
        findViewById(R.id.aircondition_swing_swing).setEnabled(b);
        findViewById(R.id.aircondition_swing_middle).setEnabled(b);
        findViewById(R.id.aircondition_swing_up).setEnabled(b);
        findViewById(R.id.aircondition_swing_down).setEnabled(b);

        findViewById(R.id.aircondition_swing_swinged).setEnabled(b);
        findViewById(R.id.aircondition_swing_middled).setEnabled(b);
        findViewById(R.id.aircondition_swing_uped).setEnabled(b);
        findViewById(R.id.aircondition_swing_downed).setEnabled(b);
    }

    private void setSwingGone() {
        findViewById(R.id.aircondition_swing_swinged).setVisibility(View.GONE);
        findViewById(R.id.aircondition_swing_middled).setVisibility(View.GONE);
        findViewById(R.id.aircondition_swing_uped).setVisibility(View.GONE);
        findViewById(R.id.aircondition_swing_downed).setVisibility(View.GONE);
    }

    private void setSwingVisible() {
        findViewById(R.id.aircondition_swing_swing).setVisibility(View.VISIBLE);
        findViewById(R.id.aircondition_swing_middle).setVisibility(View.VISIBLE);
        findViewById(R.id.aircondition_swing_up).setVisibility(View.VISIBLE);
        findViewById(R.id.aircondition_swing_down).setVisibility(View.VISIBLE);
    }

    private void setSystemGone() {
        findViewById(R.id.aircondition_system_heated).setVisibility(View.GONE);
        findViewById(R.id.aircondition_system_cooled).setVisibility(View.GONE);
        findViewById(R.id.aircondition_system_autoed).setVisibility(View.GONE);
        findViewById(R.id.aircondition_system_dryed).setVisibility(View.GONE);
        findViewById(R.id.aircondition_system_aired).setVisibility(View.GONE);
    }

    private void setSystemVisible() {
        findViewById(R.id.aircondition_system_heat).setVisibility(View.VISIBLE);
        findViewById(R.id.aircondition_system_cool).setVisibility(View.VISIBLE);
        findViewById(R.id.aircondition_system_auto).setVisibility(View.VISIBLE);
        findViewById(R.id.aircondition_system_dry).setVisibility(View.VISIBLE);
        findViewById(R.id.aircondition_system_air).setVisibility(View.VISIBLE);
    }

    /**
     * Redraws the fan group. It first resets every button to its plain variant, then swaps the one
     * matching the power value for its selected '-ed' variant. strong maps to high, medium to
     * medium, weak to low and auto to auto; off mode, or any other value, leaves nothing selected.
     */
    private void showPower(DeviceAllInfoBean bean) {

        setPowerGone();
        setPowerVisible();

        if ("off".equals(bean.getSystem())) {
            return;
        }

        if ("strong".equals(bean.getPower())) {

            findViewById(R.id.aircondition_power_high).setVisibility(View.GONE);
            findViewById(R.id.aircondition_power_highed).setVisibility(View.VISIBLE);

        } else if ("medium".equals(bean.getPower())) {

            findViewById(R.id.aircondition_power_medium).setVisibility(View.GONE);
            findViewById(R.id.aircondition_power_mediumed).setVisibility(View.VISIBLE);

        } else if ("weak".equals(bean.getPower())) {

            findViewById(R.id.aircondition_power_low).setVisibility(View.GONE);
            findViewById(R.id.aircondition_power_lowed).setVisibility(View.VISIBLE);

        } else if ("auto".equals(bean.getPower())) {

            findViewById(R.id.aircondition_power_auto).setVisibility(View.GONE);
            findViewById(R.id.aircondition_power_autoed).setVisibility(View.VISIBLE);

        }
    }

    /**
     * Uses the same reset-then-swap scheme for swing: auto selects the swing button, and middle,
     * up and down select their own buttons.
     */
    private void showSwing(DeviceAllInfoBean bean) {
        setSwingGone();
        setSwingVisible();

        if ("auto".equals(bean.getSwing())) {

            findViewById(R.id.aircondition_swing_swing).setVisibility(View.GONE);
            findViewById(R.id.aircondition_swing_swinged).setVisibility(View.VISIBLE);

        } else if ("middle".equals(bean.getSwing())) {

            findViewById(R.id.aircondition_swing_middle).setVisibility(View.GONE);
            findViewById(R.id.aircondition_swing_middled).setVisibility(View.VISIBLE);

        } else if ("up".equals(bean.getSwing())) {

            findViewById(R.id.aircondition_swing_up).setVisibility(View.GONE);
            findViewById(R.id.aircondition_swing_uped).setVisibility(View.VISIBLE);

        } else if ("down".equals(bean.getSwing())) {

            findViewById(R.id.aircondition_swing_down).setVisibility(View.GONE);
            findViewById(R.id.aircondition_swing_downed).setVisibility(View.VISIBLE);

        }
    }

    /**
     * Uses the same scheme for mode: heat, cool, auto and dry select their own buttons, and
     * fanOnly selects the air button. Off leaves none selected.
     */
    private void showSystem(DeviceAllInfoBean bean) {
        setSystemGone();
        setSystemVisible();

        if ("heat".equals(bean.getSystem())) {

            findViewById(R.id.aircondition_system_heat).setVisibility(View.GONE);
            findViewById(R.id.aircondition_system_heated).setVisibility(View.VISIBLE);

        } else if ("cool".equals(bean.getSystem())) {

            findViewById(R.id.aircondition_system_cool).setVisibility(View.GONE);
            findViewById(R.id.aircondition_system_cooled).setVisibility(View.VISIBLE);

        } else if ("auto".equals(bean.getSystem())) {

            findViewById(R.id.aircondition_system_auto).setVisibility(View.GONE);
            findViewById(R.id.aircondition_system_autoed).setVisibility(View.VISIBLE);

        } else if ("dry".equals(bean.getSystem())) {

            findViewById(R.id.aircondition_system_dry).setVisibility(View.GONE);
            findViewById(R.id.aircondition_system_dryed).setVisibility(View.VISIBLE);

        } else if ("fanOnly".equals(bean.getSystem())) {

            findViewById(R.id.aircondition_system_air).setVisibility(View.GONE);
            findViewById(R.id.aircondition_system_aired).setVisibility(View.VISIBLE);

        }
    }

    /**
     * Mirror of addTem for the down arrow. In Celsius it subtracts d, floors heat at 7 and cool at
     * 16, and in cool mode lowers heat to stay at least 2 below. Example: cool 18.0, heat 17.0 and
     * d = 2 give 16, which is under 17 + 2, so heat becomes 14.0 and cool 16.0. In Fahrenheit it
     * lowers the displayed value by one step, checks the floor in the stored scale and keeps a gap
     * of 4 display units.
     */
    private void subTem(int d) {
        double temperaturepoint = 0;

        if ("heat".equals(mDeviceInfoBean.getSystem())) {
            temperaturepoint = Double.valueOf(mDeviceInfoBean.getHeatTemper());
        } else if ("cool".equals(mDeviceInfoBean.getSystem())) {
            temperaturepoint = Double.valueOf(mDeviceInfoBean.getCoolTemper());
        }

        if (mSharePreferenceUtil.isCelsius()) {

            BigDecimal a1 = new BigDecimal(temperaturepoint);
            BigDecimal a2 = new BigDecimal(d);
            temperaturepoint = a1.subtract(a2).doubleValue();

            if ("heat".equals(mDeviceInfoBean.getSystem())) {

                if (temperaturepoint < 7) {
                    temperaturepoint = 7;
                }

                mDeviceInfoBean.setHeatTemper(String.valueOf(temperaturepoint));

            } else if ("cool".equals(mDeviceInfoBean.getSystem())) {

                if (temperaturepoint < 16) {
                    temperaturepoint = 16;
                }

                if (temperaturepoint < Double.valueOf(mDeviceInfoBean.getHeatTemper()) + 2) {
                    mDeviceInfoBean.setHeatTemper(String.valueOf(temperaturepoint - 2));
                }

                mDeviceInfoBean.setCoolTemper(String.valueOf(temperaturepoint));

            }
        } else {
            temperaturepoint = ThresholdTable.roundAndLookup(temperaturepoint) - 1;

            if ("heat".equals(mDeviceInfoBean.getSystem())) {

                if (ThresholdTable.reverseLookup((int) temperaturepoint) < 7) {
                    temperaturepoint = ThresholdTable.roundAndLookup(7);
                }

                mDeviceInfoBean.setHeatTemper(String.valueOf(ThresholdTable
                        .reverseLookup((int) temperaturepoint)));
            } else if ("cool".equals(mDeviceInfoBean.getSystem())) {

                if (ThresholdTable.reverseLookup((int) temperaturepoint) < 16) {
                    temperaturepoint = ThresholdTable.roundAndLookup(16);
                }

                if (temperaturepoint < Double.valueOf(mDeviceInfoBean.getHeatTemper()) + 4) {
                    mDeviceInfoBean.setHeatTemper(String.valueOf(ThresholdTable
                            .reverseLookup((int) (temperaturepoint - 4))));
                }

                mDeviceInfoBean.setCoolTemper(String.valueOf(ThresholdTable
                        .reverseLookup((int) temperaturepoint)));

            }
        }


        showMyDialog5s();
        mowonsdkutil.setDeviceGeo(mDeviceInfoBean,
                Double.valueOf(mDeviceInfoBean.getHeatTemper()),
                Double.valueOf(mDeviceInfoBean.getCoolTemper()));
    }

    /**
     * Single-argument callback left empty; responses are handled in the overload that takes an
     * action code.
     */
    @Override
    public void getMessage(ResponseBean responseBean) {
    }

    /**
     * Dispatches SDK responses by numeric action code after the base class has seen them. Null
     * beans are ignored, and each case casts the bean to the type its code delivers. View updates
     * either run here directly through initData or are forwarded to mHandler with a matching
     * message code.
     */
    @Override
    public void getMessage(int action, BaseBean responseBean) {
        super.getMessage(action, responseBean);
        if (responseBean != null) {
            switch (action) {

                // Saves the refreshed device list, then checks that this screen's device still
                // exists and is linked. If it is not, the screen returns to the main activity.
                // initData runs unless the device was deleted.
                case 1009:
                case 50006:

                    EPListBean epListBean = (EPListBean) responseBean;
                    DeviceStatusUpdater.getInstance().saveDevices(getContext(), epListBean.getEpList());

                    DeviceAllInfoBean temp;
                    // The lookup uses the ieee and ep from the intent, not the working bean.
                    temp = DeviceManager.getInstance(this).getDevice(ieee, ep, AppConfig.instance.getAccount());

                    if (temp == null) {
                        //设备已被删除
                        ToastUtil.showMessage(this, getString(R.string.device_deleted));
                        AppManager.getInstance().backToMainActivity();
                        break;
                    } else if (!temp.isLinkStatus()) {
                        //设备断开链接
                        ToastUtil.showMessage(this, getString(R.string.device_disconnected));
                        AppManager.getInstance().backToMainActivity();
                    }

                    initData();

                    break;

                // Clears isTouch and isUpdate, so onFocusChange may send another alias, and hands
                // the result to the handler, which shows edit_success or edit_fail.
                case 1012:

                    resetStatus();
                    isUpdate = false;
                    if (responseBean.isResult()) {
                        mHandler.sendEmptyMessage(1012);
                    } else {
                        mHandler.sendEmptyMessage(10066);
                    }

                    break;

                // A successful LoginBean result reruns onResume, which asks for the status again
                // and shows the wait dialog.
                case 1017:
                    if (((LoginBean) responseBean).isResult()) {
                        onResume();
                    }
                    break;

                // Ends any press in progress and drops isChange so the next initData shows the
                // stored setpoint.
                case 40016:

                    isTouch = false;
                    isChange = false;

                    break;

                // Closes the dialog, stores the reported parameters and redraws.
                case 50001:

                    disMissMyDialog();
                    Wa201ParameterBean wa201ParameterBean = (Wa201ParameterBean) responseBean;
                    DeviceStatusUpdater.getInstance().updateWa201(wa201ParameterBean, getContext());
                    initData();
                    break;

                case 1144:

                    // A failed result leaves the dialog and the state as they are.
                    if (!responseBean.isResult()) {
                        break;
                    }

                    Wa201ParameterBean wA201ParameterBean = (Wa201ParameterBean) responseBean;
                    // cached answer: ask the device for a fresh status
                    if (wA201ParameterBean.getCache() == 129) {
                        // Returns before the dialog is closed, so it stays up until the fresh
                        // answer arrives.
                        mowonsdkutil.setDeviceWindow(mDeviceInfoBean, 0);
                        return;
                    }
                    resetStatus();
                    super.disMissMyDialog();

                    // Responses for other endpoints are not applied, although the dialog has
                    // already been closed.
                    if (wA201ParameterBean.getIeee().equals(mDeviceInfoBean.getIeee())
                            && wA201ParameterBean.getEp() == mDeviceInfoBean.getEp()) {
                        if (wA201ParameterBean.isResult()) {
                            DeviceStatusUpdater.getInstance().updateWa201(wA201ParameterBean, getContext());
                            mHandler.sendEmptyMessage(1144);
                        } else {
                            mHandler.sendEmptyMessage(10075);
                        }
                    }

                    break;

                // Handles a temperature result. When either temperature equals 0xff nothing is
                // stored: success posts 50001, which only redraws, and failure posts 10091, which
                // only clears isTouch. Otherwise both values are saved through DeviceManager
                // before initData reloads from it; without the save, the reload would bring back
                // the old setpoints.
                case 1145:

                    disMissMyDialog();

                    WA201SetupTempBean wA201SetupTempBean = (WA201SetupTempBean) responseBean;
                    if (wA201SetupTempBean.gethTemp() == 0xff || wA201SetupTempBean.getcTemp() == 0xff) {
                        if (responseBean.isResult()) {
                            mHandler.sendEmptyMessage(50001);
                        } else {
                            mHandler.sendEmptyMessage(10091);
                        }

                        break;
                    }

                    mDeviceInfoBean.setHeatTemper(String.valueOf(wA201SetupTempBean.gethTemp()));
                    mDeviceInfoBean.setCoolTemper(String.valueOf(wA201SetupTempBean.getcTemp()));

                    DeviceManager.getInstance(this).saveDevice(mDeviceInfoBean, AppConfig.instance.getAccount());
                    mHandler.sendEmptyMessage(50014);
                    initData();

                    break;

                // Follows the same pattern for the mode: a null mode means there is nothing to
                // apply; otherwise the mode is saved before the redraw.
                case 1146:

                    disMissMyDialog();

                    WA201SetupSystemModeBean wA201SetupSystemModeBean = (WA201SetupSystemModeBean) responseBean;
                    if (wA201SetupSystemModeBean.getMode() == null) {
                        if (responseBean.isResult()) {
                            mHandler.sendEmptyMessage(50001);
                        } else {
                            mHandler.sendEmptyMessage(10091);
                        }

                        break;
                    }
                    mDeviceInfoBean.setSystem(wA201SetupSystemModeBean.getMode());

                    DeviceManager.getInstance(this).saveDevice(mDeviceInfoBean, AppConfig.instance.getAccount());
                    mHandler.sendEmptyMessage(50014);
                    initData();

                    break;

                // Follows the same pattern for the fan: the airflow value is stored as the power
                // field that showPower reads.
                case 1147:

                    disMissMyDialog();

                    WA201SetupPowerBean wA201SetupPowerBean = (WA201SetupPowerBean) responseBean;
                    if (wA201SetupPowerBean.getAirFlow() == null) {
                        if (responseBean.isResult()) {
                            mHandler.sendEmptyMessage(50001);
                        } else {
                            mHandler.sendEmptyMessage(10091);
                        }

                        break;
                    }
                    mDeviceInfoBean.setPower(wA201SetupPowerBean.getAirFlow());
                    DeviceManager.getInstance(this).saveDevice(mDeviceInfoBean, AppConfig.instance.getAccount());
                    mHandler.sendEmptyMessage(50014);
                    initData();

                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Only clears isTouch; isChange and isUpdate are cleared on their own paths.
     */
    public void resetStatus() {
        isTouch = false;
    }

    /**
     * Posted from initAnimation; starts both arrow frame animations.
     */
    private class AnimationStarter implements Runnable {
        public void run() {
            upAnimation.start();
            downAnimation.start();
        }
    }

    /**
     * Debounces setpoint sends. Each call cancels the pending timer and schedules SET 500 ms
     * later, so only the last of a quick series of ADD and SUB messages is sent. Example: taps at
     * 0, 200 and 400 ms produce one SET at about 900 ms carrying the final displayed value. The
     * task runs on the timer thread, so it only posts SET and drops mTempTimer, which lets
     * initData redraw the room temperature again.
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
     * Starts the five-minute status poll: first run after 300000 ms, then every 300000 ms. Any
     * running poll is cancelled first, so only one is active. Each run sends the same status
     * request as onResume and is skipped while mDeviceInfoBean is null.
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
                if (mDeviceInfoBean != null) {
                    mowonsdkutil.setDeviceWindow(mDeviceInfoBean, 1);
                }
            }
        };

        mUpdateStatusTimer = new Timer();
        mUpdateStatusTimer.schedule(mUpdateStatusTask, 5 * 60 * 1000, 5 * 60 * 1000);
    }

    /**
     * Stops the status poll; called on back and in onDestroy.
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
     * Starts the one-second ticker, first tick at once, that clears isChange once mCountIsUpdate
     * exceeds 3. ADD and SUB reset the count to 0, so the fourth tick after the last arrow input,
     * 3 to 4 seconds later, lets initData show the stored setpoint again.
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
                    isChange = false;
                }
            }
        };

        mIsUpdateTimer = new Timer();
        mIsUpdateTimer.schedule(mIsUpdateTask, 0, 1000);

    }

    /**
     * Stops the ticker; called on back and in onDestroy.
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
     * Handles every button. Arrow taps post ADD or SUB, so a tap takes the same debounced path as
     * a handler step. Mode, swing and fan buttons send a command only when the choice differs from
     * the bean; they set the new value on the bean first and show the wait dialog. Codes traced
     * below: mode heat 1, cool 2, auto 3, dry 4, off 5, fanOnly 6; swing up 1, middle 2, down 3,
     * auto 4; fan strong 1, medium 2, weak 3, auto 4.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // Both timers are stopped before the screen closes so they do not keep running for it.
            case R.id.left_iv:
                isUpdateTempClose();
                isUpdateStatusClose();
                finish();
                break;
            case R.id.aircondition_animation_up:
                mHandler.sendEmptyMessage(ADD);
                break;
            case R.id.aircondition_animation_down:
                mHandler.sendEmptyMessage(SUB);
                break;
            // The switch is selected while the device is on. Turning on restores the mode code
            // saved per ieee at the last switch-off. Turning off saves the current mode code, with
            // 3 for an unknown mode, and sends 5. Example: while cooling, switching off saves 2
            // and sends 5; switching on reads 2, sets cool and sends 2.
            case R.id.temperature_aircondition_switch:

                if (!mSwitch.isSelected()) {

                    int m = mSharePreferenceUtil.getLastMode(mDeviceInfoBean.getIeee());

                    switch (m) {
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
                        default:
                            break;
                    }

                    mowonsdkutil.setDeviceHeatMode(mDeviceInfoBean, m);

                } else {
                    int m = 3;
                    if ("heat".equals(mDeviceInfoBean.getSystem())) {
                        m = 1;
                    } else if ("cool".equals(mDeviceInfoBean.getSystem())) {
                        m = 2;
                    } else if ("auto".equals(mDeviceInfoBean.getSystem())) {
                        m = 3;
                    } else if ("dry".equals(mDeviceInfoBean.getSystem())) {
                        m = 4;
                    } else if ("off".equals(mDeviceInfoBean.getSystem())) {
                        m = 5;
                    } else if ("fanOnly".equals(mDeviceInfoBean.getSystem())) {
                        m = 6;
                    }

                    mDeviceInfoBean.setSystem("off");
                    mSharePreferenceUtil.saveLastMode(mDeviceInfoBean.getIeee(), m);
                    mowonsdkutil.setDeviceHeatMode(mDeviceInfoBean, 5);
                }

                showMyDialog5s();

                break;
            case R.id.aircondition_system_heat:
            case R.id.aircondition_system_heated:

                if (!mDeviceInfoBean.getSystem().equals("heat")) {
                    mDeviceInfoBean.setSystem("heat");

                    mowonsdkutil.setDeviceHeatMode(mDeviceInfoBean, 1);
                    showMyDialog5s();
                }

                break;

            case R.id.aircondition_system_cool:
            case R.id.aircondition_system_cooled:
                if (!mDeviceInfoBean.getSystem().equals("cool")) {
                    mDeviceInfoBean.setSystem("cool");

                    mowonsdkutil.setDeviceHeatMode(mDeviceInfoBean, 2);
                    showMyDialog5s();
                }

                break;

            case R.id.aircondition_system_auto:
            case R.id.aircondition_system_autoed:
                if (!mDeviceInfoBean.getSystem().equals("auto")) {
                    mDeviceInfoBean.setSystem("auto");

                    mowonsdkutil.setDeviceHeatMode(mDeviceInfoBean, 3);
                    super.showMyDialog5s();
                }

                break;

            case R.id.aircondition_system_dry:
            case R.id.aircondition_system_dryed:
                if (!mDeviceInfoBean.getSystem().equals("dry")) {
                    mDeviceInfoBean.setSystem("dry");

                    mowonsdkutil.setDeviceHeatMode(mDeviceInfoBean, 4);
                    showMyDialog5s();
                }

                break;

            case R.id.aircondition_system_air:
            case R.id.aircondition_system_aired:
                if (!mDeviceInfoBean.getSystem().equals("fanOnly")) {
                    mDeviceInfoBean.setSystem("fanOnly");

                    mowonsdkutil.setDeviceHeatMode(mDeviceInfoBean, 6);
                    showMyDialog5s();
                }

                break;

            case R.id.aircondition_swing_up:
            case R.id.aircondition_swing_uped:

                if (!mDeviceInfoBean.getSwing().equals("up")) {
                    mDeviceInfoBean.setSwing("up");

                    mowonsdkutil.setDeviceAlarm(mDeviceInfoBean, 1);
                    showMyDialog5s();
                }

                break;

            case R.id.aircondition_swing_middle:
            case R.id.aircondition_swing_middled:

                if (!mDeviceInfoBean.getSwing().equals("middle")) {
                    mDeviceInfoBean.setSwing("middle");

                    mowonsdkutil.setDeviceAlarm(mDeviceInfoBean, 2);
                    showMyDialog5s();
                }

                break;

            case R.id.aircondition_swing_down:
            case R.id.aircondition_swing_downed:

                if (!mDeviceInfoBean.getSwing().equals("down")) {
                    mDeviceInfoBean.setSwing("down");

                    mowonsdkutil.setDeviceAlarm(mDeviceInfoBean, 3);
                    showMyDialog5s();
                }

                break;

            case R.id.aircondition_swing_swing:
            case R.id.aircondition_swing_swinged:

                if (!mDeviceInfoBean.getSwing().equals("auto")) {
                    mDeviceInfoBean.setSwing("auto");

                    mowonsdkutil.setDeviceAlarm(mDeviceInfoBean, 4);
                    showMyDialog5s();
                }

                break;

            case R.id.aircondition_power_high:
            case R.id.aircondition_power_highed:
                if (!mDeviceInfoBean.getPower().equals("strong")) {
                    mDeviceInfoBean.setPower("strong");

                    mowonsdkutil.setDeviceHoldTime(mDeviceInfoBean, 1);
                    showMyDialog5s();
                }

                break;

            case R.id.aircondition_power_medium:
            case R.id.aircondition_power_mediumed:

                if (!mDeviceInfoBean.getPower().equals("medium")) {
                    mDeviceInfoBean.setPower("medium");

                    mowonsdkutil.setDeviceHoldTime(mDeviceInfoBean, 2);
                    showMyDialog5s();
                }

                break;

            case R.id.aircondition_power_low:
            case R.id.aircondition_power_lowed:

                if (!mDeviceInfoBean.getPower().equals("weak")) {
                    mDeviceInfoBean.setPower("weak");

                    mowonsdkutil.setDeviceHoldTime(mDeviceInfoBean, 3);
                    showMyDialog5s();
                }

                break;

            case R.id.aircondition_power_auto:
            case R.id.aircondition_power_autoed:

                if (!mDeviceInfoBean.getPower().equals("auto")) {
                    mDeviceInfoBean.setPower("auto");

                    mowonsdkutil.setDeviceHoldTime(mDeviceInfoBean, 4);
                    showMyDialog5s();
                }

                break;
            default:
                break;
        }

    }

    /**
     * Builds the screen: views, arrow animations and click wiring first, then a reload of the
     * device from DeviceManager and a first draw, then the isChange ticker and the status poll.
     * findView reads mDeviceInfoBean, so setMainContainer must have run by this point.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findView();
        initAnimation();
        initView();

        if (mDeviceInfoBean != null) {
            mDeviceInfoBean = DeviceManager.getInstance(this).getDevice(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), AppConfig.instance.getAccount());
            if (ieee != null) {
                initData();
            }
        }

        isUpdateTemp();
        isUpdateStatus();

    }

    /**
     * Stops the ticker and the status poll before the base class tears down.
     */
    @Override
    protected void onDestroy() {
        isUpdateTempClose();
        isUpdateStatusClose();
        super.onDestroy();
    }

    /**
     * Handles leaving the title view after the device name was edited. A changed, non-blank name
     * is sent once as the alias, with isUpdate blocking repeats until response 1012; a blank name
     * brings back the old name as the hint. Gaining focus, or leaving with the name unchanged,
     * only resets the hint, unless a rename is pending.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.title_tv) {
            this.hasFocus = hasFocus;
            if (!hasFocus
                    && !mTitleTextView.getText().toString()
                    .equals(mDeviceInfoBean.getName())) {
                if (!mTitleTextView.getText().toString().trim()
                        .equals("")) {
                    if (!isUpdate) {

                        isUpdate = true;
                        mowonsdkutil.setDeviceAlias(mDeviceInfoBean, mTitleTextView.getText().toString());

                    }
                } else {
                    mTitleTextView.setHint(mDeviceInfoBean.getName());

                }

            } else {
                if (!isUpdate) {
                    mTitleTextView.setHint(mDeviceInfoBean.getName());
                }
            }
        }

    }

    /**
     * Runs on mHandler's looper and does the view work for arrow steps, the debounced send and the
     * results forwarded from getMessage.
     */
    private class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // Raises the displayed setpoint by one whole unit, capped for heat and cool by the
                // limits of the current scale; other modes have no cap. The displayed text must
                // parse as a number. Example in Celsius cool mode: display 33 gives 34, which is
                // above 33, so 33 stays. isChange and the zeroed count stop initData and the
                // ticker from replacing the value before SET sends it.
                case ADD: {
                    isChange = true;
                    mCountIsUpdate = 0;

                    int heatMax;
                    int coolMax;

                    if (mSharePreferenceUtil.isCelsius()) {
                        heatMax = 30;
                        coolMax = 33;
                    } else {
                        heatMax = 86;
                        coolMax = 90;
                    }
                    double temperaturepoint = Double.parseDouble(setToTemperatureValue.getText()
                            .toString());

                    BigDecimal a1 = new BigDecimal(temperaturepoint);
                    BigDecimal a2 = new BigDecimal(1);
                    int add = a1.add(a2).intValue();

                    int finalAdd;
                    if ("heat".equals(mDeviceInfoBean.getSystem())) {
                        if (add <= heatMax) {
                            finalAdd = add;
                        } else {
                            finalAdd = heatMax;
                        }
                    } else if ("cool".equals(mDeviceInfoBean.getSystem()) && add > coolMax) {
                        finalAdd = coolMax;
                    } else {
                        finalAdd = add;
                    }

                    if (mSharePreferenceUtil.isCelsius()) {
                        setToTemperatureValue.setText("" + finalAdd);
                    } else {
                        setToTemperatureValue.setText("" + finalAdd);
                    }

                    handleTempTimer();

                    System.out.println("addTem--->" + finalAdd);
                    break;
                }
                // Lowers the displayed setpoint by one unit, with floors of 7 and 16 in Celsius
                // and 45 and 60 otherwise. Example in Celsius heat mode: display 7 gives 6, which
                // is below 7, so 7 stays.
                case SUB: {
                    isChange = true;
                    mCountIsUpdate = 0;

                    int heatMin;
                    int coolMin;
                    if (mSharePreferenceUtil.isCelsius()) {
                        heatMin = 7;
                        coolMin = 16;
                    } else {
                        heatMin = 45;
                        coolMin = 60;
                    }
                    double temperaturepoint = Double.parseDouble(setToTemperatureValue.getText()
                            .toString());

                    BigDecimal a3 = new BigDecimal(temperaturepoint);
                    BigDecimal a4 = new BigDecimal(1);
                    int sub = a3.subtract(a4).intValue();

                    int finalSub;
                    if ("heat".equals(mDeviceInfoBean.getSystem())) {
                        if (sub >= heatMin) {
                            finalSub = sub;
                        } else {
                            finalSub = heatMin;
                        }
                    } else if ("cool".equals(mDeviceInfoBean.getSystem()) && sub < coolMin) {
                        finalSub = coolMin;
                    } else {
                        finalSub = sub;
                    }

                    if (mSharePreferenceUtil.isCelsius()) {
                        setToTemperatureValue.setText("" + finalSub);
                    } else {
                        setToTemperatureValue.setText("" + finalSub);
                    }

                    handleTempTimer();

                    System.out.println("subTem--->" + finalSub);
                    break;
                }
                // Stores the displayed value, in Celsius, and keeps a gap of 2 from the other setpoint. Example
                // in heat mode: display 25 and cool 26 gives 26 - 25 = 1 < 2, so cool becomes
                // 27.0, and both values are sent.
                case SET:

                    // In Fahrenheit the displayed number is turned back into the stored scale with
                    // reverseLookup before the gap check.
                    double sPoint = Double.parseDouble(setToTemperatureValue.getText().toString());
                    if (!mSharePreferenceUtil.isCelsius()) {
                        sPoint = ThresholdTable.reverseLookup((int) sPoint);
                    }

                    if ("heat".equals(mDeviceInfoBean.getSystem())) {
                        mDeviceInfoBean.setHeatTemper(String.valueOf(sPoint));

                        if (Double.valueOf(mDeviceInfoBean.getCoolTemper()) - sPoint < 2) {
                            mDeviceInfoBean.setCoolTemper(String.valueOf(sPoint + 2));
                        }

                    } else if ("cool".equals(mDeviceInfoBean.getSystem())) {
                        mDeviceInfoBean.setCoolTemper(String.valueOf(sPoint));

                        // Cool mode keeps heat 2 below: cool 20 and heat 19 give 1 < 2, so heat
                        // becomes 18.0.
                        if (sPoint - Double.valueOf(mDeviceInfoBean.getHeatTemper()) < 2) {
                            mDeviceInfoBean.setHeatTemper(String.valueOf(sPoint - 2));
                        }
                    }

                    showMyDialog5s();
                    mowonsdkutil.setDeviceGeo(mDeviceInfoBean,
                            Double.valueOf(mDeviceInfoBean.getHeatTemper()),
                            Double.valueOf(mDeviceInfoBean.getCoolTemper()));

                    break;
                // Result forwarded for response 1012: redraw, show the confirmation and release
                // the touch flag.
                case 1012:

                    initData();
                    ToastUtil.showMessageRes(getContext(), R.string.edit_success);
                    resetStatus();
                    break;

                // Status results are already stored, so only a redraw is needed.
                case 1144:
                case 50001:
                    initData();
                    break;

                case 10066:

                    ToastUtil.showMessageRes(getContext(), R.string.edit_fail);
                    resetStatus();
                    break;

                // Failures and results without values only release the touch flag.
                case 10075:
                case 40016:
                case 10090:
                case 10091:
                    resetStatus();
                    break;

                default:
                    break;
            }

        }
    }

    /**
     * Asks the device for its current status each time the screen comes to the front, and shows
     * the wait dialog until a response case closes it.
     */
    @Override
    protected void onResume() {
        mowonsdkutil.setDeviceWindow(mDeviceInfoBean, 1);
        super.showMyDialog();
        super.onResume();
    }

    /**
     * On press, decides whether an arrow may change the setpoint; on release, sends a step count
     * taken from the press length. ACTION_DOWN returns true so the view keeps receiving the rest
     * of the gesture; other actions return false.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                switch (v.getId()) {
                    // Up is allowed while the stored cool setpoint is below 33 or the heat
                    // setpoint below 30; other modes never start a press.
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
                    // Down is allowed while the stored cool setpoint is above 18 or the heat
                    // setpoint above 7.
                    case R.id.aircondition_animation_down:

                        if (mDeviceInfoBean.getSystem().equals("cool")) {
                            if (Double.valueOf(mDeviceInfoBean.getCoolTemper()) <= 18) {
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
                return true;

            case MotionEvent.ACTION_MOVE:
                // Each move event while held posts one ADD or SUB, so the displayed value steps
                // once per event. add and sub record the elapsed step count: 1 up to 500 ms, then
                // elapsed / 500 + 1, so 1200 ms gives 3.
                moveTime = System.currentTimeMillis();
                if (isTouch) {
                    switch (v.getId()) {
                        case R.id.aircondition_animation_up:
                            if ((moveTime - startTime) <= 500) {
                                add = 1;
                            } else {
                                add = (int) ((moveTime - startTime) / 500) + 1;
                            }
                            mHandler.sendEmptyMessage(ADD);
                            break;
                        case R.id.aircondition_animation_down:
                            if ((moveTime - startTime) <= 500) {
                                sub = 1;
                            } else {
                                sub = (int) ((moveTime - startTime) / 500) + 1;
                            }
                            mHandler.sendEmptyMessage(SUB);
                            break;
                        default:
                            break;
                    }

                }

                System.out.println("move...");
                break;
            case MotionEvent.ACTION_UP:
                if (isTouch) {
                    isTouch = false;
                    endTime = System.currentTimeMillis();

                    // Step count from press length: up to 500 ms is 1 step, and longer is 1 + time
                    // / 500. Example: 1300 ms gives 1 + 2 = 3, so addTem(3) or subTem(3) runs.
                    long time = endTime - startTime;
                    int steps = 1;
                    if (time > 500) {
                        steps = 1 + (int) (time / 500);
                    }

                    switch (v.getId()) {
                        case R.id.aircondition_animation_up:


                                addTem(steps);


                            break;
                        case R.id.aircondition_animation_down:

                                subTem(steps);


                            break;
                        default:
                            break;
                    }


                    System.out.println("抬起...发送--> " + steps);

                }
                break;
            // A cancelled gesture sends nothing.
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
     * A touch that reaches the screen itself ends title editing: the title loses focus and becomes
     * unfocusable, and the soft keyboard is hidden.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            getTitleText().clearFocus();
            getTitleText().setFocusable(false);

            //接着隐藏软键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getTitleText().getWindowToken(), 0);
            LogUtil.logValue(this, imm.isActive());

        }

        return super.onTouchEvent(event);
    }

    /**
     * Called by the base class for the screen content. Sets up the facade, the "owon_info"
     * preferences, the layout and the device bean from the intent extra "divice_info". The extra
     * must be present, because its ieee and ep are read at once. mHandler is created here, and
     * every path that posts to it needs this to have run.
     */
    @Override
    public View setMainContainer() {

        mowonsdkutil = new DeviceFacade(this);
        mSharePreferenceUtil = new SharePreferenceUtil(getContext(), "owon_info");

        mMainView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.hvac_aircondition_layout, null);
        mDeviceInfoBean = (DeviceAllInfoBean) getIntent().getSerializableExtra("divice_info");
        ieee = mDeviceInfoBean.getIeee();
        ep = mDeviceInfoBean.getEp();

        mHandler = new MessageHandler();

        return mMainView;
    }
}
