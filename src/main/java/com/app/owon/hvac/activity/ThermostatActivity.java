/*
 * Runs a thermostat screen for one device. It loads the device record passed in the intent and
 * shows the current temperature, humidity, working state and the heat or cool setpoint, and it
 * lets the user change the setpoint, schedule mode, system mode and fan mode. User actions update
 * the shared mDeviceAllInfoBean at once and call DeviceFacade setup methods. Results come back
 * through getMessage, which stores or re-reads the device and posts a code to mHandler so that
 * initData redraws on the main thread. Setpoint taps pass through a 500 ms debounce before message
 * 33 sends them, and a five-minute timer re-queries the device.
 */
package com.app.owon.hvac.activity;

import android.content.Intent;
import android.graphics.Color;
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
import app.text.LogUtil;
import app.text.ThresholdTable;
import app.text.ToastUtil;

import java.math.BigDecimal;
import java.util.Timer;
import java.util.TimerTask;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.EPListBean;
import owon.sdk.entity.LoginBean;
import owon.sdk.entity.PCT501SetupFanBean;
import owon.sdk.entity.PCT501SetupModeBean;
import owon.sdk.entity.PCT501SetupSystemBean;
import owon.sdk.entity.PCT501SetupTempBean;
import owon.sdk.entity.Pct501ParameterBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.RegexUtil;
import owon.sdk.util.SharePreferenceUtil;

/**
 * Acts as its own click listener for the dropdowns, popup items and arrows, and as touch and focus
 * listener for press-and-hold stepping and title editing.
 */
public class ThermostatActivity
        extends BaseActionBarActivity
        implements View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener {
    /**
     * ADD, SUB and SET name the handler codes 11, 22 and 33, which the handler and the senders
     * write as literals.
     */
    private static final int ADD = 11;
    /**
     * COOLING, HEATING and OFF match the state values 0, 1 and 2 that setCurrentState and
     * initAnimation switch on.
     */
    public static final int COOLING = 0;
    public static final int HEATING = 1;
    public static final int OFF = 2;
    private static final int SET = 33;
    private static final int SUB = 22;
    private View awaysettingBtn;
    private View coolingIcon;
    private AnimationDrawable downAnimation;
    private ImageView downArrow;
    private View fanArrow;
    private View fanBtn;
    private View fanDrop;
    private TextView fanIntent;
    private TextView fanPopAuto;
    private TextView fanPopCircle;
    private TextView fanPopOpen;
    private View heatingIcon;
    /**
     * Mirrors whether the editable title has focus, so that initData does not overwrite a title
     * the user is typing.
     */
    private boolean hasFocus = false;
    private DeviceAllInfoBean mDeviceAllInfoBean;
    private TextView mHumidity;
    /**
     * mIsUpdateTimer runs a one-second ticker that raises mCountIsUpdate until isChange is
     * cleared.
     */
    private TimerTask mIsUpdateTask;
    private Timer mIsUpdateTimer;
    private SharePreferenceUtil mSharePreferenceUtil;
    /**
     * mTempTimer is non-null only while a debounced setpoint send is pending, and initData uses
     * that to skip redrawing the current temperature.
     */
    private TimerTask mTempTask;
    private Timer mTempTimer;
    private TextView mTitleTextView;
    /**
     * Counts ticks of mIsUpdateTimer since the last setpoint press. Presses reset it to 0, and
     * isChange is cleared once it passes 3.
     */
    private int mCountIsUpdate = 0;
    private TimerTask mUpdateStatusTask;
    private Timer mUpdateStatusTimer;
    private View modeArrow;
    private View modeBtn;
    private View modeDrop;
    private TextView modeIntent;
    private TextView modePopAway;
    private TextView modePopFllowing;
    private TextView modePopHold;
    private View ovalBackGround;
    private View scheduleBtnl;
    private SetToTextView setToTemperatureValue;
    private TextView setToTextView;
    private View systemArrow;
    private View systemBtn;
    private View systemDrop;
    private TextView systemIntent;
    private TextView systemPopCool;
    private TextView systemPopHeat;
    private TextView systemPopOff;
    private TextView temperatureValue;
    private TextView temperatureValueUnit;
    private AnimationDrawable upAnimation;
    private ImageView upArrow;

    /**
     * startTime is stamped on touch-down and used on move and release to measure how long an arrow
     * has been held, in 500 ms units.
     */
    private long startTime = 0L;
    private long endTime = 0L;
    private long moveTime = 0L;
    private int sub = 0;
    private int add = 0;
    /**
     * True between an arrow touch-down and its release or cancel. Move events step the display
     * only while it is set.
     */
    private boolean isTouch = false;
    /**
     * Set when the user steps the displayed setpoint. While it is true, initData leaves the
     * setpoint text as typed instead of reloading it from the device record.
     */
    private boolean isChange = false;
    private boolean sendLoadingFlag = true;
    private boolean sendLoadingFlag1 = true;
    private boolean sendLoadingFlag2 = true;
    private boolean sendLoadingFlag3 = true;
    /**
     * Guards the rename call so that only one request is in flight. It is cleared when the rename
     * result (tag 1012) arrives.
     */
    private boolean isUpdate = false;
    /**
     * Created with the no-argument Handler constructor while the activity is built, so it runs on
     * the main thread. Timer tasks and SDK callbacks post codes here so that views are touched
     * only on that thread.
     */
    private Handler mHandler =
            new Handler() {
                @Override
                public void handleMessage(Message message) {
                    double heatLimit;
                    double coolLimit;
                    // step stays 1 for Fahrenheit display and becomes 0.5 in the Celsius branches.
                    double step = 1;
                    double value;
                    switch (message.what) {
                        // Steps the displayed setpoint up by one step without sending it yet. For
                        // example, Celsius heat "29.5" gives 30.0, and "30.0" gives 30.5, which is
                        // clamped back to 30.0.
                        case 11:
                            ThermostatActivity.this.isChange = true;
                            ThermostatActivity.this.mCountIsUpdate = 0;
                            // Display mode 0 is Celsius (initData shows ℃). Any other value is
                            // Fahrenheit, with whole-degree steps and limits 86 and 90 in place of
                            // 30 and 32.
                            if (ThermostatActivity.this.mDeviceAllInfoBean.getDisplayMode() == 0) {
                                heatLimit = 30;
                                coolLimit = 32;
                                step = 0.5;
                            } else {
                                heatLimit = 86;
                                coolLimit = 90;
                            }
                            // An empty setpoint text is taken as 0 before stepping.
                            if (!ThermostatActivity.this.setToTemperatureValue.getText().toString().equals("")) {
                                value = Double.parseDouble(ThermostatActivity.this.setToTemperatureValue.getText().toString());
                            } else {
                                value = 0;
                            }
                            // BigDecimal keeps the half-degree addition exact. The result is
                            // turned back into a double for display.
                            value = new BigDecimal(value).add(new BigDecimal(step)).doubleValue();
                            // Only the limit for the active system is applied. When the system is
                            // neither heat nor cool, the value is not clamped.
                            if ("heat".equals(ThermostatActivity.this.mDeviceAllInfoBean.getSystem())) {
                                if (value > heatLimit) {
                                    value = heatLimit;
                                }
                            } else if ("cool".equals(ThermostatActivity.this.mDeviceAllInfoBean.getSystem())) {
                                if (value > coolLimit) {
                                    value = coolLimit;
                                }
                            }
                            // Celsius shows one decimal, such as "23.5". Fahrenheit casts to int,
                            // so "72" plus 1 shows as "73".
                            if (ThermostatActivity.this.mDeviceAllInfoBean.getDisplayMode() == 0) {
                                ThermostatActivity.this.setToTemperatureValue.setText(String.valueOf(value));
                            } else {
                                ThermostatActivity.this.setToTemperatureValue.setText(String.valueOf((int) value));
                            }
                            // Restarts the 500 ms debounce, so a burst of taps leads to a single
                            // SET (33) message after the last one.
                            ThermostatActivity.this.handleTempTimer();

                            System.out.println("addTem--->" + value);
                            break;

                        // Mirror of case 11 going down. The lower limits are heat 7.0 and cool
                        // 18.0 in Celsius, or 45 and 64 in Fahrenheit. For example, heat "7.5"
                        // gives 7.0, and "7.0" gives 6.5, which is clamped to 7.0.
                        case 22: // 0x16
                            ThermostatActivity.this.isChange = true;
                            ThermostatActivity.this.mCountIsUpdate = 0;
                            if (ThermostatActivity.this.mDeviceAllInfoBean.getDisplayMode() == 0) {
                                heatLimit = 7.0;
                                coolLimit = 18.0;
                                step = 0.5;
                            } else {
                                heatLimit = 45.0;
                                coolLimit = 64.0;
                            }
                            if (!ThermostatActivity.this.setToTemperatureValue.getText().toString().equals("")) {
                                value = Double.parseDouble(ThermostatActivity.this.setToTemperatureValue.getText().toString());
                            } else {
                                value = 0;
                            }
                            // Exact subtraction of the 0.5 or 1 step, as in the add case.
                            value = new BigDecimal(value).subtract(new BigDecimal(step)).doubleValue();
                            if ("heat".equals(ThermostatActivity.this.mDeviceAllInfoBean.getSystem())) {
                                if (value < heatLimit) {
                                    value = heatLimit;
                                }
                            } else if ("cool".equals(ThermostatActivity.this.mDeviceAllInfoBean.getSystem())) {
                                if (value < coolLimit) {
                                    value = coolLimit;
                                }
                            }
                            if (ThermostatActivity.this.mDeviceAllInfoBean.getDisplayMode() == 0) {
                                ThermostatActivity.this.setToTemperatureValue.setText(String.valueOf(value));
                            } else {
                                ThermostatActivity.this.setToTemperatureValue.setText(String.valueOf((int) value));
                            }
                            ThermostatActivity.this.handleTempTimer();
                            System.out.println("subTem--->" + value);
                            break;

                        // Sent by the debounce timer. It writes the displayed setpoint into the
                        // device record and pushes both setpoints to the device.
                        case 33:
                            value = Double.parseDouble(ThermostatActivity.this.setToTemperatureValue.getText().toString());
                            // A Fahrenheit display holds an integer, which reverseLookup turns
                            // back into the Celsius value the record stores. A Celsius display is
                            // stored as shown.
                            if (ThermostatActivity.this.mDeviceAllInfoBean.getDisplayMode() != 0) {
                                value = ThresholdTable.reverseLookup((int) value);
                            }
                            // Keeps at least 2 °C between the setpoints by moving the other one.
                            // For example, heat set to 21.5 with cool at 23.0 gives a gap of 1.5,
                            // so cool becomes 23.5.
                            if ("heat".equals(ThermostatActivity.this.mDeviceAllInfoBean.getSystem())) {
                                ThermostatActivity.this.mDeviceAllInfoBean.setHeatTemper(String.valueOf(value));
                                if (Double.valueOf(ThermostatActivity.this.mDeviceAllInfoBean.getCoolTemper()) - value
                                        < 2) {
                                    ThermostatActivity.this.mDeviceAllInfoBean.setCoolTemper(String.valueOf(value + 2));
                                }
                            } else if ("cool".equals(ThermostatActivity.this.mDeviceAllInfoBean.getSystem())) {
                                ThermostatActivity.this.mDeviceAllInfoBean.setCoolTemper(String.valueOf(value));
                                // Cooling example: cool set to 20.0 with heat at 19.0 gives a gap
                                // of 1.0, so heat becomes 18.0.
                                if (value - Double.valueOf(ThermostatActivity.this.mDeviceAllInfoBean.getHeatTemper())
                                        < 2) {
                                    ThermostatActivity.this.mDeviceAllInfoBean.setHeatTemper(String.valueOf(value - 2));
                                }
                            }
                            // The loading dialog stays up until a setup result (tag 1100)
                            // dismisses it. The device receives heat and cool together, even when
                            // only one changed.
                            showMyDialog5s();
                            mowonsdkutil.setupTemp(
                                    mDeviceAllInfoBean,
                                    Double.valueOf(mDeviceAllInfoBean.getHeatTemper()),
                                    Double.valueOf(mDeviceAllInfoBean.getCoolTemper()));
                            break;
                        // A successful rename result reloads the record, which now carries the new
                        // name, and confirms with a toast.
                        case 1012:
                            ThermostatActivity.this.initData();
                            ToastUtil.show(ThermostatActivity.this.getContext(), R.string.edit_success);
                            break;
                        // Parameter-query results (1104) and pushed status updates (50000) both
                        // reload the record from the local database and redraw.
                        case 1104:
                        case 50000:
                            ThermostatActivity.this.initData();
                            break;
                        // Ends any touch hold and lets the next initData overwrite the displayed
                        // setpoint again.
                        case 40016:
                            ThermostatActivity.this.isTouch = false;
                            ThermostatActivity.this.isChange = false;
                            break;
                        // Codes 10065 to 10071 come from getMessage failure branches and only show
                        // a toast. Codes 10068 to 10071 (mode, system, fan and temperature setup)
                        // share one message.
                        case 10065:
                            ToastUtil.show(ThermostatActivity.this.getContext(), R.string.update_fail);
                            break;
                        case 10066:
                            ToastUtil.show(ThermostatActivity.this.getContext(), R.string.edit_fail);
                            break;
                        case 10067:
                            ToastUtil.show(ThermostatActivity.this.getContext(), R.string.query_fail);
                            break;
                        case 10068:
                        case 10069:
                        case 10070:
                        case 10071:
                            ToastUtil.show(ThermostatActivity.this.getContext(), R.string.setup_fail);
                            break;
                        default:
                            break;
                    }
                }
            };

    /**
     * Applies a finished press-and-hold on the up arrow to the stored setpoint and sends it at
     * once. Messages 11 and 22 only change the display and wait for the debounce, while this works
     * from the record value.
     */
    private void addTem(int steps) {
        double current = 0.0D;
        if ("heat".equals(this.mDeviceAllInfoBean.getSystem())) {

            current = Double.valueOf(this.mDeviceAllInfoBean.getHeatTemper());
        } else if ("cool".equals(this.mDeviceAllInfoBean.getSystem())) {

            current = Double.valueOf(this.mDeviceAllInfoBean.getCoolTemper());
        }
        // The Celsius path adds whole degrees equal to steps. For example, heat 29.0 with steps 3
        // gives 32, which is clamped to 30. If cool was 31.0, then 30 is more than 31 minus 2, so
        // cool is pushed to 32.0.
        if (this.mDeviceAllInfoBean.getDisplayMode() == 0) {
            double target = new BigDecimal(current).add(new BigDecimal(steps)).doubleValue();
            if ("heat".equals(this.mDeviceAllInfoBean.getSystem())) {
                if (target > 30.0D) {
                    target = 30;
                }
                // Raising heat may push cool up to keep the 2 °C gap. Raising cool needs no
                // matching check because the gap only widens.
                if (target > Double.valueOf(this.mDeviceAllInfoBean.getCoolTemper()) - 2.0D) {

                    this.mDeviceAllInfoBean.setCoolTemper(String.valueOf(target + 2.0D));
                }
                this.mDeviceAllInfoBean.setHeatTemper(String.valueOf(target));
            } else if ("cool".equals(this.mDeviceAllInfoBean.getSystem())) {
                // The cooling cap is 32 °C, with no other setpoint touched.
                if (target > 32.0D) {
                    target = 32.0D;
                }
                this.mDeviceAllInfoBean.setCoolTemper(String.valueOf(target));
            }
        } else {
            // The Fahrenheit path works on the integer shown to the user. It moves one Fahrenheit
            // degree from the looked-up current value and then maps the result back to Celsius for
            // storage.
            double fahrenheit = ThresholdTable.roundAndLookup(current) + 1.0D;
            if ("heat".equals(this.mDeviceAllInfoBean.getSystem())) {
                // The cap is checked in Celsius (30) but applied by replacing the value with the
                // Fahrenheit figure for 30.
                if (ThresholdTable.reverseLookup((int) fahrenheit) > 30.0D) {
                    fahrenheit = ThresholdTable.roundAndLookup(30.0D);
                }
                // keep the cool setpoint at least 4 degrees above, both compared in Fahrenheit
                if (fahrenheit > ThresholdTable.roundAndLookup(Double.valueOf(this.mDeviceAllInfoBean.getCoolTemper())) - 4.0D) {
                    this.mDeviceAllInfoBean.setCoolTemper(
                            String.valueOf(ThresholdTable.reverseLookup((int) (fahrenheit + 4.0D))));
                }
                this.mDeviceAllInfoBean.setHeatTemper(String.valueOf(ThresholdTable.reverseLookup((int) fahrenheit)));
            } else if ("cool".equals(this.mDeviceAllInfoBean.getSystem())) {
                if (ThresholdTable.reverseLookup((int) fahrenheit) > 32.0D) {
                    fahrenheit = ThresholdTable.roundAndLookup(32.0D);
                }
                this.mDeviceAllInfoBean.setCoolTemper(String.valueOf(ThresholdTable.reverseLookup((int) fahrenheit)));
            }
        }
        showMyDialog5s();
        // Local copies of the fields are used for the send.
        DeviceFacade mowonsdkutil = this.mowonsdkutil;
        DeviceAllInfoBean mDeviceAllInfoBean = this.mDeviceAllInfoBean;
        mowonsdkutil.setupTemp(
                mDeviceAllInfoBean,
                Double.valueOf(mDeviceAllInfoBean.getHeatTemper()),
                Double.valueOf(mDeviceAllInfoBean.getCoolTemper()));

    }

    /**
     * Opens or closes one of the three dropdowns, chosen by the container id that onClick passes.
     * Opening one hides the other two and moves the selected look onto its button and arrow.
     * Closing one touches only that dropdown.
     */
    private void changeSelect(int viewId, boolean show) {
        switch (viewId) {
            case R.id.thermostat_mode_container:
                if (show) {
                    this.modeDrop.setVisibility(View.VISIBLE);
                    this.systemDrop.setVisibility(View.GONE);
                    this.fanDrop.setVisibility(View.GONE);
                    this.modeBtn.setSelected(show);
                    this.modeArrow.setSelected(show);
                    this.systemBtn.setSelected(!show);
                    this.systemArrow.setSelected(!show);
                    this.fanBtn.setSelected(!show);
                    this.fanArrow.setSelected(!show);

                    // Marks the option that matches the device's current mode as pressed. For any
                    // other mode, such as tempHold, the pressed states stay as they were.
                    if (mDeviceAllInfoBean.getMode().equals("followSchedule")) {
                        this.modePopFllowing.setPressed(true);
                        this.modePopAway.setPressed(false);
                        this.modePopHold.setPressed(false);
                    } else if (mDeviceAllInfoBean.getMode().equals("holdForever")) {
                        this.modePopFllowing.setPressed(false);
                        this.modePopAway.setPressed(false);
                        this.modePopHold.setPressed(true);
                    } else if (mDeviceAllInfoBean.getMode().equals("away")) {
                        this.modePopFllowing.setPressed(false);
                        this.modePopAway.setPressed(true);
                        this.modePopHold.setPressed(false);
                    }
                } else {
                    // Closing touches only this dropdown's views. dismissAllPop is the path that
                    // resets all three.
                    this.modeDrop.setVisibility(View.GONE);
                    this.modeBtn.setSelected(show);
                    this.modeArrow.setSelected(show);
                }
                break;
            case R.id.thermostat_system_container:
                if (show) {
                    this.modeDrop.setVisibility(View.GONE);
                    this.systemDrop.setVisibility(View.VISIBLE);
                    this.fanDrop.setVisibility(View.GONE);
                    this.modeBtn.setSelected(!show);
                    this.modeArrow.setSelected(!show);
                    this.systemBtn.setSelected(show);
                    this.systemArrow.setSelected(show);
                    this.fanBtn.setSelected(!show);
                    this.fanArrow.setSelected(!show);

                    if (mDeviceAllInfoBean.getSystem().equals("heat")) {
                        this.systemPopHeat.setPressed(true);
                        this.systemPopCool.setPressed(false);
                        this.systemPopOff.setPressed(false);
                    } else if (mDeviceAllInfoBean.getSystem().equals("cool")) {
                        this.systemPopHeat.setPressed(false);
                        this.systemPopCool.setPressed(true);
                        this.systemPopOff.setPressed(false);
                    } else if (mDeviceAllInfoBean.getSystem().equals("off")) {
                        this.systemPopHeat.setPressed(false);
                        this.systemPopCool.setPressed(false);
                        this.systemPopOff.setPressed(true);
                    }
                } else {
                    this.systemDrop.setVisibility(View.GONE);
                    this.systemBtn.setSelected(show);
                    this.systemArrow.setSelected(show);
                }
                break;
            case R.id.thermostat_fan_container:
                if (show) {
                    this.modeDrop.setVisibility(View.GONE);
                    this.systemDrop.setVisibility(View.GONE);
                    this.fanDrop.setVisibility(View.VISIBLE);
                    this.modeBtn.setSelected(!show);
                    this.modeArrow.setSelected(!show);
                    this.systemBtn.setSelected(!show);
                    this.systemArrow.setSelected(!show);
                    this.fanBtn.setSelected(show);
                    this.fanArrow.setSelected(show);
                    // The view named fanPopAuto carries the fan_on id and sets "on" in onClick,
                    // and fanPopOpen carries fan_open and sets "auto". The highlighting here
                    // follows that same pairing.
                    if (this.mDeviceAllInfoBean.getFanMode().equals("on")) {
                        this.fanPopOpen.setPressed(false);
                        this.fanPopCircle.setPressed(false);
                        this.fanPopAuto.setPressed(true);
                    } else if (this.mDeviceAllInfoBean.getFanMode().equals("circle")) {
                        this.fanPopOpen.setPressed(false);
                        this.fanPopCircle.setPressed(true);
                        this.fanPopAuto.setPressed(false);
                    } else if (this.mDeviceAllInfoBean.getFanMode().equals("auto")) {
                        this.fanPopOpen.setPressed(true);
                        this.fanPopCircle.setPressed(false);
                        this.fanPopAuto.setPressed(false);
                    }
                } else {
                    this.fanDrop.setVisibility(View.GONE);
                    this.fanBtn.setSelected(show);
                    this.fanArrow.setSelected(show);
                }
                break;
        }
    }

    /**
     * Hides every dropdown and clears the selected state of every button and arrow. It runs before
     * any popup choice, arrow tap or navigation, and on a touch outside them.
     */
    private void dismissAllPop() {
        this.modeDrop.setVisibility(View.GONE);
        this.systemDrop.setVisibility(View.GONE);
        this.fanDrop.setVisibility(View.GONE);
        this.modeBtn.setSelected(false);
        this.modeArrow.setSelected(false);
        this.systemBtn.setSelected(false);
        this.systemArrow.setSelected(false);
        this.fanBtn.setSelected(false);
        this.fanArrow.setSelected(false);
    }

    /**
     * Binds every view field. It reads mDeviceAllInfoBean for the title, so setMainContainer must
     * already have stored the bean from the intent when this runs.
     */
    private void findView() {
        this.modeBtn = findViewById(R.id.thermostat_mode_container);
        this.systemBtn = findViewById(R.id.thermostat_system_container);
        this.fanBtn = findViewById(R.id.thermostat_fan_container);
        this.modeDrop = findViewById(R.id.thermostat_mode_drop);
        this.systemDrop = findViewById(R.id.thermostat_system_drop);
        this.fanDrop = findViewById(R.id.thermostat_fan_drop);
        this.modeArrow = findViewById(R.id.thermostat_mode_arrow);
        this.systemArrow = findViewById(R.id.thermostat_system_arrow);
        this.fanArrow = findViewById(R.id.thermostat_fan_arrow);
        this.heatingIcon = findViewById(R.id.thermostat_heating_btn);
        this.coolingIcon = findViewById(R.id.thermostat_cooling_btn);
        this.ovalBackGround = findViewById(R.id.thermostat_top_right_center);
        this.modeIntent = ((TextView) findViewById(R.id.thermostat_mode_intent));
        this.systemIntent = ((TextView) findViewById(R.id.thermostat_system_intent));
        this.fanIntent = ((TextView) findViewById(R.id.thermostat_fan_intent));
        this.modePopFllowing = ((TextView) findViewById(R.id.thermostat_pop_mode_fllowing));
        this.modePopHold = ((TextView) findViewById(R.id.thermostat_pop_mode_hold));
        this.modePopAway = ((TextView) findViewById(R.id.thermostat_pop_mode_away));
        this.systemPopHeat = ((TextView) findViewById(R.id.thermostat_pop_system_heat));
        this.systemPopCool = ((TextView) findViewById(R.id.thermostat_pop_system_cool));
        this.systemPopOff = ((TextView) findViewById(R.id.thermostat_pop_system_off));
        this.fanPopAuto = ((TextView) findViewById(R.id.thermostat_pop_fan_on));
        this.fanPopCircle = ((TextView) findViewById(R.id.thermostat_pop_fan_circle));
        this.fanPopOpen = ((TextView) findViewById(R.id.thermostat_pop_fan_open));
        this.temperatureValue = ((TextView) findViewById(R.id.thermostat_temperature_value));
        this.temperatureValueUnit = ((TextView) findViewById(R.id.thermostat_temperature_value_unit));
        this.setToTextView = ((TextView) findViewById(R.id.thermostat_setto_textview));
        this.setToTemperatureValue =
                ((SetToTextView) findViewById(R.id.thermostat_temperature_value_set));
        this.awaysettingBtn = findViewById(R.id.thermostat_awaysetting_btn);
        this.scheduleBtnl = findViewById(R.id.thermostat_schedule_btn);
        this.upArrow = ((ImageView) findViewById(R.id.thermostat_animation_up));
        this.downArrow = ((ImageView) findViewById(R.id.thermostat_animation_down));
        this.mHumidity = ((TextView) findViewById(R.id.thermostat_humidity_value));

        // The title view is the one onFocusChange watches for renames.
        mTitleTextView = (TextView) findViewById(R.id.title_tv);
        mTitleTextView.setText(mDeviceAllInfoBean.getName());
    }

    /**
     * Swaps both arrow frame animations to the colour of the working state: 1 is red (heating), 0
     * is blue (cooling) and 2 is grey. Any other value changes nothing.
     */
    private void initAnimation(int state) {
        // Once an animation exists, a running one is stopped, the drawables are replaced and the
        // new ones start at once. The first call, with upAnimation null, goes to the branch below.
        if (state == 1) {
            if (this.upAnimation != null) {
                if (this.upAnimation.isRunning()) {
                    this.upAnimation.stop();
                    this.downAnimation.stop();
                }
                this.upArrow.setImageResource(R.drawable.thermostat_frameanimation_up_red);
                this.downArrow.setImageResource(R.drawable.thermostat_frameanimation_down_red);
                this.upAnimation = ((AnimationDrawable) this.upArrow.getDrawable());
                this.downAnimation = ((AnimationDrawable) this.downArrow.getDrawable());
                this.upAnimation.start();
                this.downAnimation.start();
                return;
            }
            // On the first call the animations are created here and started later through
            // AnimationStarter.
            this.upArrow.setImageResource(R.drawable.thermostat_frameanimation_up_red);
            this.downArrow.setImageResource(R.drawable.thermostat_frameanimation_down_red);
            this.upAnimation = ((AnimationDrawable) this.upArrow.getDrawable());
            this.downAnimation = ((AnimationDrawable) this.downArrow.getDrawable());
            // Posting defers start() until the view's queue runs it. At that point the arrow is
            // attached to the window, which the first call from onCreate cannot rely on.
            this.downArrow.post(new AnimationStarter());
            return;
        }

        if (state == 0) {
            if (this.upAnimation != null) {
                if (this.upAnimation.isRunning()) {
                    this.upAnimation.stop();
                    this.downAnimation.stop();
                }
                this.upArrow.setImageResource(R.drawable.thermostat_frameanimation_up_blue);
                this.downArrow.setImageResource(R.drawable.thermostat_frameanimation_down_blue);
                this.upAnimation = ((AnimationDrawable) this.upArrow.getDrawable());
                this.downAnimation = ((AnimationDrawable) this.downArrow.getDrawable());
                this.upAnimation.start();
                this.downAnimation.start();
                return;
            }
            this.upArrow.setImageResource(R.drawable.thermostat_frameanimation_up_blue);
            this.downArrow.setImageResource(R.drawable.thermostat_frameanimation_down_blue);
            this.upAnimation = ((AnimationDrawable) this.upArrow.getDrawable());
            this.downAnimation = ((AnimationDrawable) this.downArrow.getDrawable());
            this.downArrow.post(new AnimationStarter());
            return;
        }

        // Grey uses the air-conditioner drawables in the same way as the red and blue cases.
        if (state == 2) {
            if (this.upAnimation != null) {
                if (this.upAnimation.isRunning()) {
                    this.upAnimation.stop();
                    this.downAnimation.stop();
                }
                this.upArrow.setImageResource(R.drawable.aircondition_frameanimation_up_grey);
                this.downArrow.setImageResource(R.drawable.aircondition_frameanimation_down_grey);
                this.upAnimation = ((AnimationDrawable) this.upArrow.getDrawable());
                this.downAnimation = ((AnimationDrawable) this.downArrow.getDrawable());
                this.upAnimation.start();
                this.downAnimation.start();

                return;
            }
            this.upArrow.setImageResource(R.drawable.aircondition_frameanimation_up_grey);
            this.downArrow.setImageResource(R.drawable.aircondition_frameanimation_down_grey);
            this.upAnimation = ((AnimationDrawable) this.upArrow.getDrawable());
            this.downAnimation = ((AnimationDrawable) this.downArrow.getDrawable());
            this.downArrow.post(new AnimationStarter());
        }
    }

    /**
     * The arrows get click listeners here, and a tap sends a single step through messages 11 and
     * 22. Press-and-hold stepping is handled separately in onTouch.
     */
    private void initButton() {
        this.modeBtn.setOnClickListener(this);
        this.systemBtn.setOnClickListener(this);
        this.fanBtn.setOnClickListener(this);
        this.modePopFllowing.setOnClickListener(this);
        this.modePopHold.setOnClickListener(this);
        this.modePopAway.setOnClickListener(this);
        this.systemPopHeat.setOnClickListener(this);
        this.systemPopCool.setOnClickListener(this);
        this.systemPopOff.setOnClickListener(this);
        this.fanPopAuto.setOnClickListener(this);
        this.fanPopCircle.setOnClickListener(this);
        this.fanPopOpen.setOnClickListener(this);
        this.upArrow.setOnClickListener(this);
        this.downArrow.setOnClickListener(this);
        this.awaysettingBtn.setOnClickListener(this);
        this.scheduleBtnl.setOnClickListener(this);
        findViewById(R.id.left_iv).setOnClickListener(this);
    }

    /**
     * Reloads the device record by its ieee and ep for the session account and redraws every
     * status view from it. It runs at start and after each handler refresh code.
     */
    private void initData() {
        DeviceManager deviceManager = DeviceManager.getInstance(this);
        deviceManager.open();
        // This replaces the bean that other code holds, so values set locally before this call
        // survive only if they were saved to the database.
        this.mDeviceAllInfoBean =
                deviceManager.getDevice(
                        this.mDeviceAllInfoBean.getIeee(),
                        this.mDeviceAllInfoBean.getEp(),
                        AppConfig.session.getAccount());
        deviceManager.close();
        // Skips the title while the user is editing it, so the typed text is kept.
        if (!this.hasFocus) {
            setActionBarTitle(this.mDeviceAllInfoBean.getName(), true);
        }
        // The current temperature is redrawn only when no debounced setpoint send is pending.
        if (this.mTempTimer == null) {
            if (this.mDeviceAllInfoBean.getDisplayMode() == 0) {
                // A Celsius reading whose tenths digit is 0 or 5, such as 22.5 (225 % 10 = 5), is
                // shown truncated to one decimal. Other readings, such as 22.3, are snapped
                // through a round trip of the conversion table first.
                if (((int) (Double.valueOf(this.mDeviceAllInfoBean.getCurrentTemper()).doubleValue() * 10.0D) % 10 != 0)
                        && ((int) (Double.valueOf(this.mDeviceAllInfoBean.getCurrentTemper()).doubleValue() * 10.0D) % 10
                        != 5)) {
                    double curr =
                            ThresholdTable.reverseLookup(
                                    ThresholdTable
                                            .roundAndLookup(
                                                    Double.valueOf(
                                                            this.mDeviceAllInfoBean.getCurrentTemper())
                                                            .doubleValue()));
                    this.temperatureValue.setText("" + curr);
                } else {
                    // The float cast keeps the string short, so 22.5 prints as "22.5".
                    this.temperatureValue.setText(String.valueOf((float) ((int) (Double.valueOf(this.mDeviceAllInfoBean.getCurrentTemper()).doubleValue() * 10.0) / 10.0)));

                }
                this.temperatureValueUnit.setText("℃");
            } else {
                // In Fahrenheit the integer from roundAndLookup is shown directly, with the ℉
                // unit.
                this.temperatureValue.setText(
                        ""
                                + ThresholdTable.roundAndLookup(
                                Double.valueOf(
                                        this.mDeviceAllInfoBean.getCurrentTemper()).doubleValue()));
                this.temperatureValueUnit.setText("℉");
            }
        }
        this.mHumidity.setText(String.valueOf(mDeviceAllInfoBean.getHumidity()) + "%");
        // The working value picks the colour scheme: heat or heat2nd is red (1), cool or cool2nd
        // is blue (0), and free or anything else is grey (2).
        String str = this.mDeviceAllInfoBean.getWorking();
        if ("free".equals(str)) {
            this.coolingIcon.setVisibility(View.GONE);
            this.heatingIcon.setVisibility(View.GONE);
            setCurrentState(2);
        } else {
            // The heating and cooling icons are shown only for these matching working states.
            if (("heat".equals(str)) || ("heat2nd".equals(str))) {
                this.coolingIcon.setVisibility(View.GONE);
                this.heatingIcon.setVisibility(View.VISIBLE);
                setCurrentState(1);
            } else {
                if (("cool".equals(str)) || ("cool2nd".equals(str))) {
                    this.coolingIcon.setVisibility(View.VISIBLE);
                    this.heatingIcon.setVisibility(View.GONE);
                    setCurrentState(0);
                } else {
                    this.coolingIcon.setVisibility(View.GONE);
                    this.heatingIcon.setVisibility(View.GONE);
                    setCurrentState(2);
                }
            }
        }
        // The setpoint and arrows are shown only for heat or cool, and the matching setpoint is
        // displayed. The off system hides them.
        if ("heat".equals(this.mDeviceAllInfoBean.getSystem())) {
            this.setToTemperatureValue.setVisibility(View.VISIBLE);
            this.upArrow.setVisibility(View.VISIBLE);
            this.downArrow.setVisibility(View.VISIBLE);
            if (this.mDeviceAllInfoBean.getDisplayMode() == 0) {
                // While the user is changing the value, isChange keeps this refresh from replacing
                // it. The same tenths rule as the current temperature is applied.
                if (!this.isChange) {
                    if (((int) (Double.valueOf(this.mDeviceAllInfoBean.getHeatTemper()).doubleValue() * 10.0D) % 10 != 0)
                            && ((int) (Double.valueOf(this.mDeviceAllInfoBean.getHeatTemper()).doubleValue() * 10.0D) % 10
                            != 5)) {
                        double temp =
                                ThresholdTable.reverseLookup(
                                        ThresholdTable.roundAndLookup(
                                                        Double.valueOf(this.mDeviceAllInfoBean.getHeatTemper())
                                                                .doubleValue()));
                        this.setToTemperatureValue.setText("" + temp);
                    } else {
                        this.setToTemperatureValue.setText(""
                                + (float) ((int) (Double.valueOf(this.mDeviceAllInfoBean.getHeatTemper()).doubleValue() * 10.0) / 10.0));

                    }
                }
            } else {
                if (!this.isChange) {
                    this.setToTemperatureValue.setText(
                            ""
                                    + ThresholdTable.roundAndLookup(
                                    Double.valueOf(this.mDeviceAllInfoBean.getHeatTemper()).doubleValue()));
                }
            }
        } else if ("cool".equals(this.mDeviceAllInfoBean.getSystem())) {
            this.setToTemperatureValue.setVisibility(View.VISIBLE);
            this.upArrow.setVisibility(View.VISIBLE);
            this.downArrow.setVisibility(View.VISIBLE);
            if (this.mDeviceAllInfoBean.getDisplayMode() == 0) {
                if (!this.isChange) {
                    if (((int) (Double.valueOf(this.mDeviceAllInfoBean.getCoolTemper()).doubleValue() * 10.0D) % 10 != 0)
                            && ((int) (Double.valueOf(this.mDeviceAllInfoBean.getCoolTemper()).doubleValue() * 10.0D) % 10
                            != 5)) {
                        double cool =
                                ThresholdTable.reverseLookup(
                                        ThresholdTable.roundAndLookup(
                                                        Double.valueOf(this.mDeviceAllInfoBean.getCoolTemper())
                                                                .doubleValue()));
                        this.setToTemperatureValue.setText("" + cool);
                    } else {
                        this.setToTemperatureValue.setText(""
                                + (float) ((int) (Double.valueOf(this.mDeviceAllInfoBean.getCoolTemper()).doubleValue() * 10.0) / 10.0));
                    }
                }
            } else {
                if (!this.isChange) {
                    this.setToTemperatureValue.setText(
                            ""
                                    + ThresholdTable.roundAndLookup(
                                    Double.valueOf(this.mDeviceAllInfoBean.getCoolTemper()).doubleValue()));
                }
            }
        } else if ("off".equals(this.mDeviceAllInfoBean.getSystem())) {
            this.upArrow.setVisibility(View.GONE);
            this.downArrow.setVisibility(View.GONE);
            this.setToTemperatureValue.setVisibility(View.GONE);
        }
        // The mode label maps followSchedule, holdForever and tempHold. Every other value,
        // including null, shows the away text.
        int modeText;
        if ("followSchedule".equals(this.mDeviceAllInfoBean.getMode())) {
            modeText = R.string.text_fllowing_sche_1;
        } else if ("holdForever".equals(this.mDeviceAllInfoBean.getMode())) {
            modeText = R.string.text_fhold;
        } else if ("tempHold".equals(this.mDeviceAllInfoBean.getMode())) {
            modeText = R.string.text_thold;
        } else {
            // Away is the fallback label.
            modeText = R.string.text_away;

        }
        this.modeIntent.setText(modeText);
        int systemText;
        // The system label is coloured red for heat and blue for cool. The mode dropdown is
        // enabled in both cases.
        if ("heat".equals(this.mDeviceAllInfoBean.getSystem())) {
            this.systemIntent.setTextColor(getResources().getColor(R.color.red));
            this.modeIntent.setTextColor(getResources().getColor(R.color.white));
            modeBtn.setEnabled(true);
            systemText = R.string.text_heat;
        } else if ("cool".equals(this.mDeviceAllInfoBean.getSystem())) {
            this.systemIntent.setTextColor(getResources().getColor(R.color.blue_0195ff));
            this.modeIntent.setTextColor(getResources().getColor(R.color.white));
            modeBtn.setEnabled(true);
            systemText = R.string.text_cool;
        } else {
            // Any unknown system shows the off label, but the mode button is disabled and greyed
            // only for an exact "off".
            if ("off".equals(this.mDeviceAllInfoBean.getSystem())) {
                this.systemIntent.setTextColor(getResources().getColor(R.color.white));
                this.modeIntent.setTextColor(Color.GRAY);
                modeBtn.setEnabled(false);
            }
            systemText = R.string.text_off;
        }
        this.systemIntent.setText(systemText);
        // The fan label shows "on" and "circle" by name, and every other value falls back to auto.
        int fanText;
        if ("on".equals(this.mDeviceAllInfoBean.getFanMode())) {
            fanText = R.string.on;
        } else if ("circle".equals(this.mDeviceAllInfoBean.getFanMode())) {
            fanText = R.string.text_circle;
        } else {
            fanText = R.string.text_auto;
        }
        this.fanIntent.setText(fanText);
        this.fanIntent.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Colours the temperature texts and background oval for the working state (1 red, 0 blue, 2
     * grey), then swaps the arrow animations to match. Other values change nothing.
     */
    private void setCurrentState(int state) {
        if (state == 1) {
            this.temperatureValue.setTextColor(getResources().getColor(R.color.thermostat_red_A83224));
            this.temperatureValueUnit.setTextColor(getResources().getColor(R.color.thermostat_red_A83224));

            this.setToTemperatureValue.setTextColor(
                    getResources().getColor(R.color.thermostat_red_A83224));
            this.setToTextView.setTextColor(getResources().getColor(R.color.thermostat_red_A83224));
            this.ovalBackGround.setBackgroundResource(R.drawable.thermostat_oval_red);
            initAnimation(state);
        } else {
            if (state == 0) {
                this.temperatureValue.setTextColor(
                        getResources().getColor(R.color.temperature_blue_1260E7));
                this.temperatureValueUnit.setTextColor(
                        getResources().getColor(R.color.temperature_blue_1260E7));

                this.setToTemperatureValue.setTextColor(
                        getResources().getColor(R.color.temperature_blue_1260E7));
                this.setToTextView.setTextColor(
                        getResources().getColor(R.color.temperature_blue_1260E7));
                this.ovalBackGround.setBackgroundResource(R.drawable.thermostat_oval_blue);
                initAnimation(state);
            } else {
                if (state == 2) {
                    this.temperatureValue.setTextColor(getResources().getColor(R.color.grey_cccccc));
                    this.temperatureValueUnit.setTextColor(
                            getResources().getColor(R.color.grey_cccccc));

                    this.setToTemperatureValue.setTextColor(
                            getResources().getColor(R.color.grey_cccccc));
                    this.setToTextView.setTextColor(getResources().getColor(R.color.grey_cccccc));
                    this.ovalBackGround.setBackgroundResource(R.drawable.thermostat_oval_grey);
                    initAnimation(state);
                }
            }
        }
    }

    /**
     * Mirror of addTem for the down arrow. The heat floor is 7 °C and the cool floor is 18 °C.
     */
    private void subTem(int steps) {
        double current = 0.0D;
        if ("heat".equals(this.mDeviceAllInfoBean.getSystem())) {

            current = Double.valueOf(this.mDeviceAllInfoBean.getHeatTemper());
        } else if ("cool".equals(this.mDeviceAllInfoBean.getSystem())) {
            current = Double.valueOf(this.mDeviceAllInfoBean.getCoolTemper());
        }
        if (this.mDeviceAllInfoBean.getDisplayMode() == 0) {
            // Celsius example: cool 19.0 with steps 2 gives 17, which is clamped to 18. If heat
            // was 17.0, then 18 is less than 17 plus 2, so heat is pulled down to 16.0.
            double target = new BigDecimal(current).subtract(new BigDecimal(steps)).doubleValue();
            if ("heat".equals(this.mDeviceAllInfoBean.getSystem())) {
                if (target < 7.0D) {
                    target = 7;
                }
                this.mDeviceAllInfoBean.setHeatTemper(String.valueOf(target));
            } else if ("cool".equals(this.mDeviceAllInfoBean.getSystem())) {
                // Lowering heat needs no gap check because it only widens the gap to cool.
                if (target < 18.0D) {
                    target = 18.0D;
                }
                // Lowering cool pulls heat down to keep the 2 °C gap.
                if (target < Double.valueOf(this.mDeviceAllInfoBean.getHeatTemper()) + 2.0D) {
                    this.mDeviceAllInfoBean.setHeatTemper(String.valueOf(target - 2.0D));
                }
                this.mDeviceAllInfoBean.setCoolTemper(String.valueOf(target));
            }
        } else {
            // In Fahrenheit the step is one degree below the looked-up current value, clamped in
            // Celsius and stored after the reverse lookup.
            double fahrenheit = ThresholdTable.roundAndLookup(current) - 1.0D;
            if ("heat".equals(this.mDeviceAllInfoBean.getSystem())) {
                if (ThresholdTable.reverseLookup((int) fahrenheit) < 7.0D) {
                    fahrenheit = ThresholdTable.roundAndLookup(7.0D);
                }
                this.mDeviceAllInfoBean.setHeatTemper(String.valueOf(ThresholdTable.reverseLookup((int) fahrenheit)));
            } else if ("cool".equals(this.mDeviceAllInfoBean.getSystem())) {
                if (ThresholdTable.reverseLookup((int) fahrenheit) < 18.0D) {
                    fahrenheit = ThresholdTable.roundAndLookup(18.0D);
                }
                // keep the heat setpoint at least 4 degrees below, both compared in Fahrenheit
                if (fahrenheit < ThresholdTable.roundAndLookup(Double.valueOf(this.mDeviceAllInfoBean.getHeatTemper())) + 4.0D) {
                    this.mDeviceAllInfoBean.setHeatTemper(
                            String.valueOf(ThresholdTable.reverseLookup((int) (fahrenheit - 4.0D))));
                }
                this.mDeviceAllInfoBean.setCoolTemper(String.valueOf(ThresholdTable.reverseLookup((int) fahrenheit)));
            }
        }
        showMyDialog5s();
        DeviceFacade mowonsdkutil = this.mowonsdkutil;
        DeviceAllInfoBean mDeviceAllInfoBean = this.mDeviceAllInfoBean;
        mowonsdkutil.setupTemp(
                mDeviceAllInfoBean,
                Double.valueOf(mDeviceAllInfoBean.getHeatTemper()),
                Double.valueOf(mDeviceAllInfoBean.getCoolTemper()));

    }

    /**
     * Copies the source label's text into the target and closes every dropdown. Both branches give
     * the same text, one read from the string resource and one from the label.
     */
    public void changeText(TextView target, TextView source) {
        if (source
                .getText()
                .equals(getString(R.string.text_fllowing_sche_1))) {
            target.setText(getResources().getString(R.string.text_fllowing_sche_1));
            dismissAllPop();
        } else {
            target.setText(source.getText());
            dismissAllPop();
        }
    }

    @Override
    public void getMessage(ResponseBean bean) {
    }

    /**
     * Debounces setpoint sends. Each call cancels any pending task and schedules a fresh one-shot
     * task 500 ms out. For example, three taps 200 ms apart lead to one send 500 ms after the
     * third tap.
     */
    public void handleTempTimer() {
        if (this.mTempTimer != null) {
            this.mTempTimer.cancel();
            this.mTempTimer = null;
        }
        if (this.mTempTask != null) {
            this.mTempTask.cancel();
            this.mTempTask = null;
        }
        // The task runs on the Timer thread, so it only posts SET (33) to the main-thread handler.
        this.mTempTask =
                new TimerTask() {
                    @Override
                    public void run() {
                        // Clearing mTempTimer afterwards marks that no send is pending, which lets
                        // initData redraw the current temperature again.
                        ThermostatActivity.this.mHandler.sendEmptyMessage(33);
                        if (ThermostatActivity.this.mTempTimer != null) {
                            ThermostatActivity.this.mTempTimer.cancel();
                            ThermostatActivity.this.mTempTimer = null;
                        }
                    }
                };
        // Each debounce gets a new Timer because the previous one was cancelled, and a cancelled
        // Timer cannot schedule again.
        this.mTempTimer = new Timer();
        this.mTempTimer.schedule(this.mTempTask, 500L);
    }

    /**
     * Starts the periodic status poll, replacing any earlier one. The first query runs after 5
     * minutes (300000 ms) and then every 5 minutes. Results arrive in getMessage under tag 1104.
     */
    public void isUpdateStatus() {
        if (this.mUpdateStatusTimer != null) {
            this.mUpdateStatusTimer.cancel();
            this.mUpdateStatusTimer = null;
        }

        if (this.mUpdateStatusTask != null) {
            this.mUpdateStatusTask.cancel();
            this.mUpdateStatusTask = null;
        }

        this.mUpdateStatusTask =
                new TimerTask() {
                    @Override
                    public void run() {
                        // Queries only while a device record is loaded.
                        if (ThermostatActivity.this.mDeviceAllInfoBean != null) {
                            ThermostatActivity.this.mowonsdkutil.queryParameter(
                                    ThermostatActivity.this.mDeviceAllInfoBean, 1);
                        }
                    }
                };
        this.mUpdateStatusTimer = new Timer();
        this.mUpdateStatusTimer.schedule(this.mUpdateStatusTask, 300000L, 300000L);

    }

    /**
     * Stops the status poll. It is called on back and on destroy so the Timer thread does not
     * outlive the screen.
     */
    public void isUpdateStatusClose() {
        if (this.mUpdateStatusTimer != null) {
            this.mUpdateStatusTimer.cancel();
            this.mUpdateStatusTimer = null;
        }

        if (this.mUpdateStatusTask != null) {
            this.mUpdateStatusTask.cancel();
            this.mUpdateStatusTask = null;
        }
    }

    /**
     * Starts a one-second ticker from time 0. Since message 11, message 22 and touch-down reset
     * mCountIsUpdate to 0, isChange is cleared on the fourth tick after the last press, about 4
     * seconds later.
     */
    public void isUpdateTemp() {
        if (this.mIsUpdateTimer != null) {
            this.mIsUpdateTimer.cancel();
            this.mIsUpdateTimer = null;
        }

        if (this.mIsUpdateTask != null) {
            this.mIsUpdateTask.cancel();
            this.mIsUpdateTask = null;
        }

        this.mIsUpdateTask =
                new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer thread and only writes the counter and isChange,
                        // touching no views.
                        ThermostatActivity.this.mCountIsUpdate =
                                ThermostatActivity.this.mCountIsUpdate + 1;
                        if (ThermostatActivity.this.mCountIsUpdate > 3) {
                            ThermostatActivity.this.isChange = false;
                        }
                    }
                };
        this.mIsUpdateTimer = new Timer();
        // The ticker has zero delay and a 1000 ms period.
        this.mIsUpdateTimer.schedule(this.mIsUpdateTask, 0L, 1000L);
    }

    /**
     * Stops the one-second ticker. It pairs with isUpdateTemp on back and destroy.
     */
    public void isUpdateTempClose() {
        if (this.mIsUpdateTimer != null) {
            this.mIsUpdateTimer.cancel();
            this.mIsUpdateTimer = null;
        }

        if (this.mIsUpdateTask != null) {
            this.mIsUpdateTask.cancel();
            this.mIsUpdateTask = null;
        }
    }

    /**
     * Dispatches taps by view id. Dropdown containers toggle. Popup items send a setup command
     * only when the choice differs from the current value, and then record it locally at once.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.thermostat_mode_container:
                // The dropdown's visibility decides whether the tap opens or closes it.
                if (this.modeDrop.getVisibility() == View.GONE) {
                    changeSelect(view.getId(), true);
                } else {
                    changeSelect(view.getId(), false);
                }
                break;
            case R.id.thermostat_system_container:
                if (this.systemDrop.getVisibility() == View.GONE) {
                    changeSelect(view.getId(), true);
                } else {
                    changeSelect(view.getId(), false);
                }
                break;
            case R.id.thermostat_fan_container:
                if (this.fanDrop.getVisibility() == View.GONE) {
                    changeSelect(view.getId(), true);
                } else {
                    changeSelect(view.getId(), false);
                }
                break;
            // The away and schedule screens get the current record under the "divice_info" key.
            // The away screen also gets the display mode under "dispalyMode".
            case R.id.thermostat_awaysetting_btn:
                dismissAllPop();
                Intent intent = new Intent(getContext(), AwaySettingActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("divice_info", this.mDeviceAllInfoBean);
                bundle.putInt("dispalyMode", mDeviceAllInfoBean.getDisplayMode());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.thermostat_schedule_btn:
                dismissAllPop();
                intent = new Intent(getContext(), ScheduleActivity.class);
                bundle = new Bundle();
                bundle.putSerializable("divice_info", this.mDeviceAllInfoBean);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            // A single tap on an arrow steps the display once and starts the debounce through the
            // handler.
            case R.id.thermostat_animation_up:
                dismissAllPop();
                this.mHandler.sendEmptyMessage(11);
                break;
            case R.id.thermostat_animation_down:
                dismissAllPop();
                this.mHandler.sendEmptyMessage(22);
                break;
            // The mode codes sent are 1 for followSchedule, 2 for holdForever and 3 for away. The
            // loading dialog stays until the 1101 result.
            case R.id.thermostat_pop_mode_fllowing:
                dismissAllPop();
                if (!mDeviceAllInfoBean.getMode().equals("followSchedule")) {
                    showMyDialog5s();
                    mowonsdkutil.setupMode(mDeviceAllInfoBean, 1);
                    mDeviceAllInfoBean.setMode("followSchedule");
                }
                break;

            case R.id.thermostat_pop_mode_hold:
                dismissAllPop();
                if (!mDeviceAllInfoBean.getMode().equals("holdForever")) {
                    showMyDialog5s();
                    mowonsdkutil.setupMode(mDeviceAllInfoBean, 2);
                    mDeviceAllInfoBean.setMode("holdForever");
                }
                break;

            case R.id.thermostat_pop_mode_away:
                dismissAllPop();
                if (!mDeviceAllInfoBean.getMode().equals("away")) {
                    showMyDialog5s();
                    mowonsdkutil.setupMode(mDeviceAllInfoBean, 3);
                    mDeviceAllInfoBean.setMode("away");
                }
                break;
            // The system codes sent are 1 for heat, 2 for cool and 3 for off, each answered under
            // tag 1102.
            case R.id.thermostat_pop_system_heat:
                dismissAllPop();
                if (!mDeviceAllInfoBean.getSystem().equals("heat")) {
                    showMyDialog5s();
                    mowonsdkutil.setupSystem(mDeviceAllInfoBean, 1);
                    mDeviceAllInfoBean.setSystem("heat");

                }
                break;

            case R.id.thermostat_pop_system_cool:
                dismissAllPop();
                if (!mDeviceAllInfoBean.getSystem().equals("cool")) {
                    showMyDialog5s();
                    mowonsdkutil.setupSystem(mDeviceAllInfoBean, 2);
                    mDeviceAllInfoBean.setSystem("cool");
                }
                break;

            case R.id.thermostat_pop_system_off:
                dismissAllPop();
                if (!mDeviceAllInfoBean.getSystem().equals("off")) {
                    showMyDialog5s();
                    mowonsdkutil.setupSystem(mDeviceAllInfoBean, 3);
                    mDeviceAllInfoBean.setSystem("off");
                }
                break;

            // The fan codes sent are 1 for on, 3 for circle and 2 for auto (the fan_open view),
            // answered under tag 1103.
            case R.id.thermostat_pop_fan_on:
                dismissAllPop();
                if (!mDeviceAllInfoBean.getFanMode().equals("on")) {
                    showMyDialog5s();
                    mowonsdkutil.setupFan(mDeviceAllInfoBean, 1);
                    mDeviceAllInfoBean.setFanMode("on");
                }
                break;
            case R.id.thermostat_pop_fan_circle:
                dismissAllPop();
                if (!mDeviceAllInfoBean.getFanMode().equals("circle")) {
                    showMyDialog5s();
                    mowonsdkutil.setupFan(mDeviceAllInfoBean, 3);
                    mDeviceAllInfoBean.setFanMode("circle");
                }
                break;
            case R.id.thermostat_pop_fan_open:
                dismissAllPop();
                if (!mDeviceAllInfoBean.getFanMode().equals("auto")) {
                    showMyDialog5s();
                    mowonsdkutil.setupFan(mDeviceAllInfoBean, 2);
                    mDeviceAllInfoBean.setFanMode("auto");
                }
                break;
            // The back icon stops both timers before finishing, just as onDestroy does.
            case R.id.left_iv:
                isUpdateTempClose();
                isUpdateStatusClose();
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Views are bound first, because initData writes into them. Both timers start even when no
     * device was passed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findView();
        initButton();
        // Without a device record in the intent, no data is loaded and the views keep their layout
        // defaults.
        if (this.mDeviceAllInfoBean != null) {
            DeviceManager deviceManager = DeviceManager.getInstance(this);
            this.mDeviceAllInfoBean = deviceManager.getDevice(
                    this.mDeviceAllInfoBean.getIeee(),
                    this.mDeviceAllInfoBean.getEp(),
                    AppConfig.session.getAccount());
            initData();
        }
        initDialog();
        isUpdateTemp();
        isUpdateStatus();
    }

    /**
     * Timers are stopped before the base teardown so that no task posts to a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        isUpdateTempClose();
        isUpdateStatusClose();
        super.onDestroy();
    }

    /**
     * Handles renaming through the editable title. When the title loses focus with new, non-empty
     * text, a single rename request is sent. An empty title falls back to a hint showing the
     * current name.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (view.getId() == R.id.title_tv) {
            this.hasFocus = hasFocus;
            String title = this.mTitleTextView.getText().toString();
            // Compares against the stored name, so leaving the title unchanged sends nothing.
            if ((!hasFocus) && (!title.equals(this.mDeviceAllInfoBean.getName()))) {
                if (!title.equals("")) {
                    // The isUpdate guard blocks repeat renames until getMessage receives the 1012
                    // result.
                    if (!isUpdate) {
                        isUpdate = true;
                        mowonsdkutil.renameDevice(mDeviceAllInfoBean, mTitleTextView.getText().toString());
                    }
                } else {
                    mTitleTextView.setHint(mDeviceAllInfoBean.getName());

                }
            } else if (!isUpdate) {
                mTitleTextView.setHint(mDeviceAllInfoBean.getName());
            }
        }
    }

    /**
     * Requests fresh parameters and shows the loading dialog on each return to the screen. A 1017
     * login result also calls this method to query again.
     */
    @Override
    protected void onResume() {
        if (this.mDeviceAllInfoBean != null) {
            this.mowonsdkutil.queryParameter(this.mDeviceAllInfoBean, 1);
        }
        super.showMyDialog();
        super.onResume();
    }

    /**
     * Implements press-and-hold on the arrows. Action values follow MotionEvent: 0 is down, 1 is
     * up, 2 is move and 3 is cancel.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            // Each move while held sends one display step through message 11 or 22, so the shown
            // value keeps advancing as the finger moves.
            case 2: // 0x2
                moveTime = System.currentTimeMillis();
                switch (view.getId()) {
                    case R.id.thermostat_animation_down:
                        if (isTouch) {
                            long heldDown = moveTime - startTime;
                            if (heldDown <= 500L) {
                                sub = 1;
                            } else {
                                // A hold of 1200 ms gives 1 + 1200 / 500 = 3, and a hold of up to
                                // 500 ms gives 1.
                                sub = (1 + (int) (heldDown / 500L));
                            }
                            mHandler.sendEmptyMessage(22);
                        }
                        break;
                    case R.id.thermostat_animation_up:
                        if (isTouch) {
                            long heldUp = moveTime - startTime;
                            if (heldUp <= 500L) {
                                add = 1;
                            } else {
                                add = (1 + (int) (heldUp / 500L));
                            }
                            mHandler.sendEmptyMessage(11);
                        }
                        break;
                    default:
                        break;
                }
                System.out.println("move...");
                break;
            // On release, the hold time picks the step count for addTem or subTem, which change
            // the stored setpoint and send it at once.
            case 1: // 0x1
                isTouch = false;
                endTime = System.currentTimeMillis();
                long elapsed = endTime - startTime;
                int steps;
                // For example, 400 ms gives 1 step and 1700 ms gives 1 + 3 = 4 steps.
                if (elapsed <= 500L) {
                    steps = 1;
                } else {
                    steps = 1 + (int) (elapsed / 500L);
                }
                switch (view.getId()) {
                    case R.id.thermostat_animation_down:
                        subTem(steps);
                        break;
                    case R.id.thermostat_animation_up:
                        addTem(steps);
                        break;
                    default:
                        break;
                }
                System.out.println("\u62ac\u8d77...\u53d1\u9001--> " + steps);
                break;
            // Down records the start time, arms isTouch and resets the isChange countdown.
            case 0: // 0x0
                startTime = System.currentTimeMillis();
                isTouch = true;
                mCountIsUpdate = 0;
                System.out.println("\u6309\u4e0b...");
                // Returning true on down is needed to receive the later move and up events for
                // this view.
                return true;
            // A cancelled gesture disarms stepping without sending anything.
            case 3: // 0x3
                isTouch = false;
                System.out.println("\u53d6\u6d88...");
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * A touch-down that no child consumed ends title editing. It drops focus, hides the soft
     * keyboard and closes any open dropdown.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == 0) {
            getTitleText().clearFocus();
            getTitleText().setFocusable(false);
            // "input_method" is the system service name of the input method manager.
            InputMethodManager inputMethodManager =
                    (InputMethodManager) getSystemService("input_method");
            inputMethodManager.hideSoftInputFromWindow(getTitleText().getWindowToken(), 0);
            LogUtil.logValue(this, inputMethodManager.isActive());
            // dismissAllPop is called only when at least one dropdown is visible.
            if ((this.modeDrop.getVisibility() == View.VISIBLE)
                    || (this.systemDrop.getVisibility() == View.VISIBLE)
                    || (this.fanDrop.getVisibility() == View.VISIBLE)) {
                dismissAllPop();
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Builds the content view and the SDK facade, and takes the device record from the
     * "divice_info" intent extra. findView and onCreate depend on that record being set here.
     */
    @Override
    public View setMainContainer() {
        this.mowonsdkutil = new DeviceFacade(this);
        this.mSharePreferenceUtil = new SharePreferenceUtil(getContext(), "owon_info");
        ViewGroup group =
                (ViewGroup)
                        LayoutInflater.from(this).inflate(R.layout.hvac_thermostat_layout, null);
        // This record can be null when the extra is missing. onCreate and onResume check for that
        // before using it.
        this.mDeviceAllInfoBean =
                ((DeviceAllInfoBean) getIntent().getSerializableExtra("divice_info"));
        return group;
    }

    /**
     * Receives SDK results by tag after the base class has handled them. Most branches dismiss the
     * loading dialog, update the record or the database, and post a code so that redrawing happens
     * on the main thread. A null result is ignored.
     */
    @Override
    public void getMessage(int tag, BaseBean object) {
        super.getMessage(tag, object);
        // Every case returns, so nothing runs after the switch.
        if (object != null) {
            switch (tag) {
                default:
                    return;
                // Stores the pushed status in the database through DeviceStatusUpdater and then
                // asks the handler to reload it with initData.
                case 50000:
                    super.disMissMyDialog();
                    Pct501ParameterBean parameterBean = (Pct501ParameterBean) object;
                    DeviceStatusUpdater.getInstance().updatePct501(parameterBean, getContext());
                    mHandler.sendEmptyMessage(50000);
                    return;
                // The rename result clears the isUpdate guard on success and failure alike, then
                // shows success (1012) or failure (10066).
                case 1012:
                    isUpdate = false;
                    if (object.isResult()) {
                        mHandler.sendEmptyMessage(1012);
                    } else {
                        mHandler.sendEmptyMessage(10066);
                    }
                    return;
                // A successful login repeats the onResume query.
                case 1017: //用户登录
                    LoginBean loginBean = (LoginBean) object;
                    if (loginBean.isResult()) {
                        onResume();
                    }
                    return;
                // The result is filtered to this device's ieee. A result with a null ieee or
                // another device's ieee is dropped without a redraw.
                case 1104: //PCT501查询参数
                    super.disMissMyDialog();
                    Pct501ParameterBean pct501ParameterBean = (Pct501ParameterBean) object;
                    // A cache value of 129 makes the query repeat with argument 0 instead of
                    // redrawing.
                    if (pct501ParameterBean.getCache() == 129) {
                        mowonsdkutil.queryParameter(mDeviceAllInfoBean, 0);
                        return;
                    } else {
                        String ieee = pct501ParameterBean.getIeee();
                        if (ieee == null) {
                            return;
                        }
                        if (!ieee.equals(mDeviceAllInfoBean.getIeee())) {
                            return;
                        }
                        if (pct501ParameterBean.isResult()) {
                            // The mode button is enabled or disabled here ahead of the queued
                            // redraw, which applies the same off rule.
                            if (pct501ParameterBean.getSystem().equals("off")) {
                                modeBtn.setEnabled(false);
                            } else {
                                modeBtn.setEnabled(true);
                            }
                            mHandler.sendEmptyMessage(1104);
                        } else {
                            mHandler.sendEmptyMessage(10067);
                        }
                    }
                    return;
                case 1009: //EP连接状态列表获取
                case 50006:
                    EPListBean epListBean = (EPListBean) object;
                    DeviceStatusUpdater.getInstance().saveDevices(getContext(), epListBean.getEpList());
                    // After the device list is saved, the device is read back. A missing entry
                    // means it was deleted, and an unlinked one means it is offline. Both send the
                    // user back to the main screen, but initData still runs afterwards for an
                    // offline device.
                    DeviceAllInfoBean deviceAllInfoBean = DeviceManager.getInstance(this).getDevice(
                            this.mDeviceAllInfoBean.getIeee(),
                            this.mDeviceAllInfoBean.getEp(),
                            AppConfig.session.getAccount());

                    if (deviceAllInfoBean == null) {
                        ToastUtil.showText(this, getString(R.string.device_deleted));
                        AppManager.getInstance().backToMainActivity();
                        return;
                    } else {
                        if (!deviceAllInfoBean.isLinkStatus()) {
                            ToastUtil.showText(this, getString(R.string.device_disconnected));
                            AppManager.getInstance().backToMainActivity();
                        }
                    }
                    initData();

                    return;
                // A temperature setup result carries both setpoints, and a value of -1 counts as
                // absent. The dialog is closed and the screen refreshed only when both are
                // present.
                case 1100: //设置PCT501温度
                    PCT501SetupTempBean pct501SetupTempBean = (PCT501SetupTempBean) object;
                    // Because the outer check needs both values, the inner -1 checks always pass.
                    if ((pct501SetupTempBean.gethTemp() != -1) && (pct501SetupTempBean.getcTemp() != -1)) {
                        disMissMyDialog();
                        if (pct501SetupTempBean.gethTemp() != -1) {
                            mDeviceAllInfoBean.setHeatTemper(String.valueOf(pct501SetupTempBean.gethTemp()));
                        }
                        if (pct501SetupTempBean.getcTemp() != -1) {
                            mDeviceAllInfoBean.setCoolTemper(String.valueOf(pct501SetupTempBean.getcTemp()));
                        }
                        // The record is then replaced with the stored copy, so the refresh through
                        // code 50000 shows what the database holds.
                        DeviceManager deviceManager = DeviceManager.getInstance(this);
                        mDeviceAllInfoBean = deviceManager.getDevice(mDeviceAllInfoBean.getIeee(), mDeviceAllInfoBean.getEp(), AppConfig.session.getAccount());
                        mHandler.sendEmptyMessage(50000);
                    }

                    // A failed result shows the temperature setup failure toast (10071).
                    if (object.isResult()) {
                        mHandler.sendEmptyMessage(1100);
                    } else {
                        mHandler.sendEmptyMessage(10071);
                    }
                    return;
                // A mode result whose value is "default" leaves the local mode unchanged. In every
                // case the record is re-read from the database and redrawn.
                case 1101://设置PCT501模式
                    PCT501SetupModeBean pct501SetupModeBean = (PCT501SetupModeBean) object;
                    if (pct501SetupModeBean.getMode() != null) {
                        disMissMyDialog();
                        // The same "default" rule applies to the system result (1102) and the fan
                        // result (1103) below.
                        if (!pct501SetupModeBean.getMode().equals("default")) {
                            mDeviceAllInfoBean.setMode(pct501SetupModeBean.getMode());
                        }
                        DeviceManager deviceManager = DeviceManager.getInstance(this);
                        mDeviceAllInfoBean = deviceManager.getDevice(mDeviceAllInfoBean.getIeee(), mDeviceAllInfoBean.getEp(), AppConfig.session.getAccount());
                        mHandler.sendEmptyMessage(50000);
                    }
                    if (object.isResult()) {
                        mHandler.sendEmptyMessage(1101);
                    } else {
                        mHandler.sendEmptyMessage(10068);
                    }
                    return;
                // A system result follows the mode pattern and reports failure as 10069.
                case 1102://设置PCT501系统
                    PCT501SetupSystemBean pct501SetupSystemBean = (PCT501SetupSystemBean) object;
                    if (pct501SetupSystemBean.getSystem() != null) {
                        disMissMyDialog();
                        if (!pct501SetupSystemBean.getSystem().equals("default")) {
                            mDeviceAllInfoBean.setSystem(pct501SetupSystemBean.getSystem());
                        }
                        DeviceManager deviceManager = DeviceManager.getInstance(this);
                        mDeviceAllInfoBean = deviceManager.getDevice(mDeviceAllInfoBean.getIeee(), mDeviceAllInfoBean.getEp(), AppConfig.session.getAccount());
                        mHandler.sendEmptyMessage(50000);
                    }
                    if (object.isResult()) {
                        mHandler.sendEmptyMessage(1102);
                    } else {
                        mHandler.sendEmptyMessage(10069);
                    }
                    return;
                // A fan result follows the same pattern and reports failure as 10070.
                case 1103://设置PCT501风扇模式
                    PCT501SetupFanBean pct501SetupFanBean = (PCT501SetupFanBean) object;
                    if (pct501SetupFanBean.getFan() != null) {
                        disMissMyDialog();
                        if (!pct501SetupFanBean.getFan().equals("default")) {
                            mDeviceAllInfoBean.setFanMode(pct501SetupFanBean.getFan());
                        }
                        DeviceManager deviceManager = DeviceManager.getInstance(this);
                        mDeviceAllInfoBean = deviceManager.getDevice(mDeviceAllInfoBean.getIeee(), mDeviceAllInfoBean.getEp(), AppConfig.session.getAccount());
                        mHandler.sendEmptyMessage(50000);
                    }
                    if (object.isResult()) {
                        mHandler.sendEmptyMessage(1103);
                    } else {
                        mHandler.sendEmptyMessage(10070);
                    }
                    return;

            }
        }
    }

    /**
     * Posted by initAnimation on its first run. It starts both arrow animations once the arrow
     * view's queue runs it, reading the fields at that moment.
     */
    private class AnimationStarter
            implements Runnable {
        private AnimationStarter() {
        }

        @Override
        public void run() {
            ThermostatActivity.this.upAnimation.start();
            ThermostatActivity.this.downAnimation.start();
        }
    }

    private void initDialog() {
    }
}
