/*
 * Shows and controls one thermostat device: current temperature, humidity, running state, system
 * mode, fan mode, hold or away state and one or two setpoints. All of it is drawn from a
 * DeviceAllInfoBean, which initData reloads from DeviceManager. Dropdown and arrow taps send
 * requests through the DeviceFacade held in mowonsdkutil. Replies arrive in getMessage, which
 * updates or saves the bean and posts codes to mHandler so initData redraws. Arrow taps change the
 * setpoint text at once, and a 500 ms timer then posts SET, which converts both setpoints and
 * sends them together. Timers also resend state and away requests while the screen lives.
 */
package com.app.owon.hvac.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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

import java.math.BigDecimal;
import java.util.Timer;
import java.util.TimerTask;

import app.gateway.AppConfig;
import app.aircon.db.DeviceManager;
import app.aircon.db.DeviceStatusUpdater;
import app.text.LogUtil;
import app.text.ThresholdTable;
import app.text.ToastUtil;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.EPListBean;
import owon.sdk.entity.LoginBean;
import owon.sdk.entity.PCT503QueryAwayTempBean;
import owon.sdk.entity.PCT503QueryScheduleColumnNameBean;
import owon.sdk.entity.PCT503QuerySystemModeBean;
import owon.sdk.entity.PCT503QueryTempLimitBean;
import owon.sdk.entity.PCT503SetupFanModeBean;
import owon.sdk.entity.PCT503SetupHoldModeBean;
import owon.sdk.entity.PCT503SetupSystemModeBean;
import owon.sdk.entity.PCT503SetupTempLimitBean;
import owon.sdk.entity.Pct503ParameterBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.SharePreferenceUtil;

/**
 * Acts as the click listener for every dropdown option, arrow and back button wired in initButton,
 * and as the focus listener behind the title editing in onFocusChange. Device mode values are
 * strings in the bean: 0 off, 1 auto, 3 cool, 4 heat and 5 emergency heat, as the system-option
 * clicks and their comments show. Those values are separate from the display constants below.
 */
@SuppressWarnings("deprecation")
public class Thermostat503Activity extends BaseActionBarActivity implements View.OnClickListener,
        View.OnFocusChangeListener, View.OnTouchListener {
    /**
     * Display types used only by setCurrentState and initAnimation. They are numbered differently
     * from the device mode string (COOLING is 0 here, while mode 0 is off), so a mode value must
     * never be passed in directly. initData picks 0, 1 or 2 from the running bits, and AUTO is
     * used when the device mode is 1 or the device is away.
     */
    public static final int AUTO = 4;
    public static final int COOLING = 0;
    public static final int HEATING = 1;
    public static final int OFF = 2;
    public static final int EMERGENCY_HEAT = 3;
    /**
     * Message codes that mHandler handles for the four arrow taps and the debounced send. They
     * share the handler's switch with the reply codes forwarded from getMessage (10066, 50014,
     * 1012, 1110, 40016), so any new value must not collide with those.
     */
    private static final int ADD = 11;
    private static final int SUB = 22;
    private static final int SET = 33;
    private static final int ADD_LEFT = 44;
    private static final int SUB_LEFT = 55;
    private static final String TAG = "Thermostat503Activity";
    private View modeBtn, systemBtn, fanBtn;
    private TextView fanPopAuto, fanPopCircle, fanPopOpen;
    private TextView modePopFllowing, modePopHold, modePopAway;
    private TextView systemPopHeat, systemPopCool, systemPopOff, systemPopEmergency_heat, systemPopAuto;
    private View modeDrop, systemDrop, fanDrop;
    private View modeArrow, systemArrow, fanArrow;
    private View system_droplayout;
    private TextView modeIntent;
    private TextView systemIntent;
    private TextView fanIntent;
    private TextView mTitleTextView;
    private TextView temperatureValue;
    private TextView temperatureValueUnit;
    private TextView mHumidity;
    private DeviceAllInfoBean mDeviceInfoBean;
    private ImageView upArrow;
    private ImageView upArrow_left;
    private ImageView downArrow;
    private ImageView downArrow_left;
    private View heatingIcon;// 加热icon
    private View coolingIcon;// 制冷icon
    private View fanIcon;// 风扇标识位
    private View awaysettingBtn;// 进入away设置
    private View scheduleBtnl;// 进入schedule
    private View btnHold;// 制冷或制热时显示
    private View divideline1, divideline2, divideline3;// 分割线
    private SetToTextView setToTemperatureValue;
    private TextView setToTextView;
    private TextView setToTextView_left;
    private SetToTextView setToTemperatureValue_left;
    private View ovalBackGround, ovalBackGround_left;// 两个温度设定的背景图
    private View tempcontrol_left;
    private AnimationDrawable upAnimation;
    private AnimationDrawable downAnimation;
    private AnimationDrawable upAnimation_left;
    private AnimationDrawable downAnimation_left;
    private SharePreferenceUtil mSharePreferenceUtil;
    /**
     * The defaults stand until a 1111 reply replaces them. With 16 and 5, changeSelect takes the
     * bit-set branch with a sequence other than 4, so the system dropdown lists all five options:
     * heat, cool, off, emergency heat and auto.
     */
    private int sysTypeCfg = 16;// 系统类型
    private int ctrlSeqOfOper = 5;// 温控序列
    /**
     * The limits are in hundredths of a Celsius degree, as initData's division by 100 with a ℃
     * unit shows: 3000 is 30.00. A successful 1112 reply overwrites all four and deadBand. The
     * arrow cases in mHandler divide by 100 before clamping.
     */
    private int maxHeat = 3000;// 最大制热温度
    private int minHeat = 700;// 最小制热温度
    private int maxCool = 3300;// 最大制冷温度
    private int minCool = 1600;// 最小制冷温度
    /**
     * Minimum gap between the heat and cool setpoints, counted in tenths. SET compares against
     * deadBand*10 hundredths (20 gives 200, that is 2.00). The Celsius arrows use deadBand/10.0
     * (2.0), and the other display mode uses the integer deadBand/5 (4).
     */
    private int deadBand = 20;// 死区
    /**
     * Away setpoints in hundredths, shown by initData while occupancy is 0 and replaced by a 1113
     * reply. 2000 displays as 20.0.
     */
    private int awayHeat = 2000;// 离家制热温度
    private int awayCool = 3000;// 离家制冷温度
    /**
     * Debounce timer for arrow taps. While it is non-null a SET is still pending, and initData
     * leaves the current-temperature text unchanged.
     */
    private Timer mTempTimer;
    private TimerTask mTempTask;
    /**
     * Set by a 1122 reply, false when the returned column name equals the fixed string compared
     * there. When false, changeSelect disables the follow-schedule option.
     */
    private boolean hasschedule = true;// 是否有schedule
    /**
     * Mirrors the title's focus from onFocusChange. While it is true, initData does not reset the
     * action bar title, so text being typed survives a redraw.
     */
    private boolean hasFocus = false;
    /**
     * SET reads this in auto mode (1) when the two setpoints are closer than the dead band. True
     * raises the cool setpoint and false lowers the heat setpoint, so the side the user last
     * tapped keeps its value.
     */
    private boolean chooseleft = false; // 用来记录是否点击了制热温度的紫红色箭头
    private Timer mIsUpdateTimer;
    private TimerTask mIsUpdateTask;
    /**
     * Incremented each second by the isUpdateTemp task and reset to 0 by every arrow case. Once it
     * passes 3 the task clears isChange.
     */
    private int mCountIsUpdate = 0;// 调温后经过的秒数
    /**
     * Sends updateDeviceBinding every 30 s while the bean shows occupancy 0. It is started in
     * onResume and cancelled in onStop.
     */
    private Timer mAwayTimer;// 发送离家消息

    private ViewGroup mMainView;

    private long startTime = 0, endTime = 0, moveTime = 0;

    /**
     * Calls setDeviceSceneState with 1 every 5 minutes. It is started in onCreate and stopped by
     * the back button and by onDestroy.
     */
    private Timer mUpdateStatusTimer;
    private TimerTask mUpdateStatusTask;

    private int sub = 0, add = 0;
    /**
     * isChange is true from an arrow tap until about four idle seconds pass or a 40016 message
     * arrives. While it is true, initData does not overwrite the setpoint texts with stored
     * values, so a refresh that lands mid-edit doesn't undo the taps.
     */
    private boolean isTouch = false, isChange = false;// 是否正在改变温度

    private boolean sendLoadingFlag = true;
    private boolean sendLoadingFlag1 = true;
    private boolean sendLoadingFlag2 = true;
    private boolean sendLoadingFlag3 = true;
    /**
     * Set when onFocusChange sends an alias request and cleared by the 1012 reply. It blocks a
     * second request and keeps the hint unchanged while one is pending.
     */
    private boolean isUpdate = false;// 编辑设备标志位

    /**
     * Created on the activity's thread, so Timer tasks and getMessage post codes here instead of
     * touching views themselves. The arrow cases change only the displayed setpoints and restart
     * the debounce. SET turns the displayed values into stored hundredths and sends them. The
     * reply codes redraw through initData or show toasts.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("incomplete-switch")
        @Override
        public void handleMessage(Message msg) {
            double tempcool;
            double tempheat;
            // Step per tap: 1 display unit in the non-Celsius display mode, overridden to 0.5 when
            // displayMode is 0 (Celsius).
            double tempstep = 1;
            int minHeatInt = 0, maxHeatInt = 0, maxCoolInt = 0, minCoolInt = 0;
            switch (msg.what) {
                case ADD:
                    isChange = true;
                    mCountIsUpdate = 0;
                    // Celsius limits are the hundredths divided by 100 (3000 gives 30). In the
                    // other mode the limit goes through ThresholdTable.roundAndLookup, so the
                    // clamp is compared in the same units as the value on screen.
                    if (mDeviceInfoBean.getDisplayMode() == 0) {
                        maxHeatInt = maxHeat / 100;
                        maxCoolInt = maxCool / 100;
                        tempstep = 0.5;
                    } else {
                        maxHeatInt = ThresholdTable.roundAndLookup(maxHeat / 100);
                        maxCoolInt = ThresholdTable.roundAndLookup(maxCool / 100);
                    }
                    // Empty text counts as 0. initData writes Celsius values with a trailing
                    // space, such as "21.5 ", which Double.parseDouble accepts because it trims
                    // surrounding whitespace.
                    tempcool = setToTemperatureValue.getText().toString().equals("") ? 0 : Double
                            .parseDouble(setToTemperatureValue.getText().toString());
                    // Adding through BigDecimal values built from the doubles keeps half-degree
                    // steps exact: 21.5 plus 0.5 gives 22.0.
                    tempcool = new BigDecimal(tempcool).add(new BigDecimal(tempstep)).doubleValue();
                    // The right-hand value is the heat setpoint in modes 4 and 5 and the cool
                    // setpoint in modes 3 and 1, so the matching maximum applies. In any other
                    // mode no clamp is made. Example, Celsius, mode 3, maxCool 3300: 33.0 plus 0.5
                    // gives 33.5, which is clamped to 33 and shown as 33.0.
                    if ((Integer.valueOf(mDeviceInfoBean.getMode()) == 4 || Integer.valueOf(mDeviceInfoBean.getMode()) == 5)) {
                        if (tempcool > maxHeatInt) {
                            tempcool = maxHeatInt;
                        }
                    } else if (Integer.valueOf(mDeviceInfoBean.getMode()) == 3
                            || Integer.valueOf(mDeviceInfoBean.getMode()) == 1) {
                        if (tempcool > maxCoolInt) {
                            tempcool = maxCoolInt;
                        }
                    }

                    // Celsius shows the double with its decimal, such as "22.0". The other mode
                    // casts to int, dropping any fraction.
                    if (mDeviceInfoBean.getDisplayMode() == 0) {
                        setToTemperatureValue.setText(tempcool + "");
                    } else {
                        setToTemperatureValue.setText((int) tempcool + "");
                    }
                    // Restarts the 500 ms debounce, so only the last tap in a quick series sends
                    // SET.
                    handleTempTimer();
                    System.out.println("addTem--->" + tempcool);
                    break;
                case SUB:
                    isChange = true;
                    mCountIsUpdate = 0;
                    if (mDeviceInfoBean.getDisplayMode() == 0) {
                        minHeatInt = minHeat / 100;
                        minCoolInt = minCool / 100;
                        tempstep = 0.5;
                    } else {
                        minHeatInt = ThresholdTable.roundAndLookup(minHeat / 100);
                        minCoolInt = ThresholdTable.roundAndLookup(minCool / 100);
                    }
                    // The heat text is read as well, because lowering the cool setpoint may push
                    // the heat setpoint down to keep the dead band.
                    tempheat = setToTemperatureValue_left.getText().toString().equals("") ? 0
                            : Double.parseDouble(setToTemperatureValue_left.getText().toString());
                    tempcool = setToTemperatureValue.getText().toString().equals("") ? 0 : Double
                            .parseDouble(setToTemperatureValue.getText().toString());
                    tempcool = new BigDecimal(tempcool).subtract(new BigDecimal(tempstep)).doubleValue();

                    if ((Integer.valueOf(mDeviceInfoBean.getMode()) == 4 || Integer.valueOf(mDeviceInfoBean.getMode()) == 5)) {
                        if (tempcool < minHeatInt) {
                            tempcool = minHeatInt;
                        }
                    } else if (Integer.valueOf(mDeviceInfoBean.getMode()) == 3
                            || Integer.valueOf(mDeviceInfoBean.getMode()) == 1) {
                        if (tempcool < minCoolInt) {
                            tempcool = minCoolInt;
                        }
                    }

                    Log.e(TAG, "tempheat=" + tempheat + " tempcool=" + tempcool);
                    if (mDeviceInfoBean.getDisplayMode() == 0) {
                        setToTemperatureValue.setText(tempcool + "");
                        // Keeps cool minus heat at least the dead band. Example with deadBand 20:
                        // cool 23.0 drops to 22.5 with heat at 21.0. The gap 22.5 - 21.0 = 1.5 is
                        // below 2.0, so heat becomes 20.5. The heat text is rewritten even in
                        // single-setpoint modes, where its control is hidden.
                        if (tempcool - tempheat < deadBand / 10.0) {
                            tempheat = tempcool - (deadBand / 10.0);
                        }
                        setToTemperatureValue_left.setText(tempheat + "");
                    } else {
                        setToTemperatureValue.setText((int) tempcool + "");
                        // The integer deadBand/5 is the gap in the non-Celsius mode. With 20 it is
                        // 4, so cool lowered to 74 against heat 72 moves heat to 70.
                        if (tempcool - tempheat < deadBand / 5) {
                            tempheat = tempcool - deadBand / 5;
                        }
                        setToTemperatureValue_left.setText((int) tempheat + "");
                    }
                    handleTempTimer();
                    System.out.println("subTem--->" + tempcool);
                    break;
                // Raises the left (heat) setpoint, which is visible only in auto and away. Only
                // maxHeat bounds it, and the cool text is pushed up afterwards when the gap would
                // fall below the dead band.
                case ADD_LEFT:
                    isChange = true;
                    mCountIsUpdate = 0;
                    if (mDeviceInfoBean.getDisplayMode() == 0) {
                        maxHeatInt = maxHeat / 100;
                        tempstep = 0.5;
                    } else {
                        maxHeatInt = ThresholdTable.roundAndLookup(maxHeat / 100);
                    }
                    tempcool = setToTemperatureValue.getText().toString().equals("") ? 0 : Double
                            .parseDouble(setToTemperatureValue.getText().toString());
                    tempheat = setToTemperatureValue_left.getText().toString().equals("") ? 0 : Double
                            .parseDouble(setToTemperatureValue_left.getText().toString());
                    tempheat = new BigDecimal(tempheat).add(new BigDecimal(tempstep)).doubleValue();
                    if (tempheat > maxHeatInt) {
                        tempheat = maxHeatInt;
                    }
                    if (mDeviceInfoBean.getDisplayMode() == 0) {
                        setToTemperatureValue_left.setText(tempheat + "");
                        // Example, Celsius, deadBand 20: heat 21.0 rises to 21.5 with cool at
                        // 23.0. The gap 23.0 - 21.5 = 1.5 is below 2.0, so cool becomes 23.5.
                        if (tempcool - tempheat < deadBand / 10.0) {
                            tempcool = tempheat + deadBand / 10.0;
                        }
                        setToTemperatureValue.setText(tempcool + "");
                    } else {
                        setToTemperatureValue_left.setText((int) tempheat + "");
                        if (tempcool - tempheat < deadBand / 5) {
                            tempcool = tempheat + deadBand / 5;
                        }
                        setToTemperatureValue.setText((int) tempcool + "");
                    }
                    handleTempTimer();
                    System.out.println("addTem--->" + tempheat);
                    break;
                // Lowering the heat setpoint can only widen the gap, so this case reads and
                // rewrites only the heat text and never adjusts cool.
                case SUB_LEFT:
                    isChange = true;
                    mCountIsUpdate = 0;
                    if (mDeviceInfoBean.getDisplayMode() == 0) {
                        minHeatInt = minHeat / 100;
                        tempstep = 0.5;
                    } else {
                        minHeatInt = ThresholdTable.roundAndLookup(minHeat / 100);
                    }
                    tempheat = setToTemperatureValue_left.getText().toString().equals("") ? 0 : Double
                            .parseDouble(setToTemperatureValue_left.getText().toString());
                    tempheat = new BigDecimal(tempheat).subtract(new BigDecimal(tempstep)).doubleValue();
                    if (tempheat < minHeatInt) {
                        tempheat = minHeatInt;
                    }
                    if (mDeviceInfoBean.getDisplayMode() == 0) {
                        setToTemperatureValue_left.setText(tempheat + "");
                    } else {
                        setToTemperatureValue_left.setText((int) tempheat + "");
                    }
                    handleTempTimer();
                    break;
                // Runs once, 500 ms after the last tap. It reads both texts back, maps non-Celsius
                // values through ThresholdTable.reverseLookup, and scales them to hundredths. It
                // then applies the dead band according to the mode, writes the setpoints into the
                // bean and sends both through setDeviceSceneInterval while the wait dialog shows.
                case SET:
                    int deadband = deadBand;
                    tempcool = setToTemperatureValue.getText().toString().equals("") ? 0 : Double
                            .parseDouble(setToTemperatureValue.getText().toString());
                    tempheat = setToTemperatureValue_left.getText().toString().equals("") ? 0 : Double
                            .parseDouble(setToTemperatureValue_left.getText().toString());
                    if (mDeviceInfoBean.getDisplayMode() != 0) {
                        tempcool = ThresholdTable.reverseLookup((int) tempcool);
                        tempheat = ThresholdTable.reverseLookup((int) tempheat);
                    }
                    // Scales to the hundredths the bean stores: 22.5 becomes 2250. The int cast
                    // truncates anything finer than a hundredth.
                    int tempcoolInt = (int) (tempcool * 100);
                    int tempheatInt = (int) (tempheat * 100);

                    // Auto mode shows both setpoints, so the gap must be at least deadband*10
                    // hundredths. Example, deadband 20 with heat 2200 and cool 2300: the gap of
                    // 100 is below 200. With chooseleft true cool becomes 2400; with it false heat
                    // becomes 2100.
                    if (Integer.valueOf(mDeviceInfoBean.getMode()) == 1) {
                        if (tempcoolInt - tempheatInt < (deadband * 10)) {
                            if (chooseleft) {
                                tempcoolInt = tempheatInt + deadband * 10;
                            } else {
                                tempheatInt = tempcoolInt - deadband * 10;
                            }
                        }
                        mDeviceInfoBean.setHeatTemper(String.valueOf(tempheatInt));
                        mDeviceInfoBean.setCoolTemper(String.valueOf(tempcoolInt));
                    } else if (Integer.valueOf(mDeviceInfoBean.getMode()) == 4
                            || Integer.valueOf(mDeviceInfoBean.getMode()) == 5) {
                        // In the heat modes the right-hand view holds the heat setpoint, so its
                        // value becomes the heat setpoint. The stored cool setpoint is raised to
                        // heat + deadband*10 when it is closer than that: heat 2500 against stored
                        // cool 2600 gives cool 2700.
                        mDeviceInfoBean.setHeatTemper(String.valueOf(tempcoolInt));
                        if (Double.valueOf(mDeviceInfoBean.getCoolTemper()) - tempcoolInt < (deadband * 10)) {
                            mDeviceInfoBean.setCoolTemper(String.valueOf(tempcoolInt + deadband * 10));
                        }
                    } else if (Integer.valueOf(mDeviceInfoBean.getMode()) == 3) {
                        // In cool mode the right value becomes the cool setpoint, and the stored
                        // heat setpoint is lowered to keep the gap. In mode 0 neither branch runs,
                        // and the stored values are sent as they are.
                        mDeviceInfoBean.setCoolTemper(String.valueOf(tempcoolInt));
                        if ((tempcoolInt - Double.valueOf(mDeviceInfoBean.getHeatTemper())) < (deadband * 10)) {
                            mDeviceInfoBean.setHeatTemper(String.valueOf(tempcoolInt - (deadband * 10)));
                        }
                    }
                    showMyDialog5s();
                    // Integer.valueOf parses the stored strings, so both setpoints must hold
                    // whole-number text at this point.
                    mowonsdkutil.setDeviceSceneInterval(mDeviceInfoBean, Integer.valueOf(mDeviceInfoBean.getHeatTemper()),
                            Integer.valueOf(mDeviceInfoBean.getCoolTemper()));
                    break;
                // Codes forwarded from getMessage. 10066 and 1012 report the result of an alias
                // rename, 50014 redraws from the bean, 1110 continues with queryDeviceTimer, and
                // 40016 ends an edit by clearing both flags.
                case 10066:
                    ToastUtil.showToast(getContext(), R.string.edit_fail);
                    break;
                case 50014:
                    initData();
                    break;
                case 1012:
                    initData();
                    ToastUtil.showToast(getContext(), R.string.edit_success);
                    break;
                case 1110:
                    mowonsdkutil.queryDeviceTimer(mDeviceInfoBean);
                    break;
                case 40016:
                    isTouch = false;
                    isChange = false;
                    break;
            }
        }
    };

    private void addTem(int tem) {
    }

    private void subTem(int tem) {

    }

    /**
     * Posted through View.post, so the AnimationDrawables start from the view's message queue
     * after the current work, once initAnimation has set the images. The left pair is null-checked
     * because a right-side branch can post this before any left animation exists.
     */
    private class AnimationStarter implements Runnable {
        @Override
        public void run() {
            upAnimation.start();
            downAnimation.start();
            if (upAnimation_left != null) {
                upAnimation_left.start();
            }
            if (downAnimation_left != null) {
                downAnimation_left.start();
            }
        }
    }

    // 选中
    private void changeSelect(int vId, boolean isC) {
        // Opens (isC true) or closes the dropdown for the tapped container. Opening one hides the
        // other two and sets the selected state of all three buttons and arrows, so only the open
        // one looks active. Before showing a dropdown it decides which options are enabled or
        // visible and marks the current choice from the bean as pressed.
        switch (vId) {
            case R.id.thermostat_mode_container:
                if (isC) {
                    modeDrop.setVisibility(View.VISIBLE);
                    // Follow-schedule is enabled only when the device has a schedule. Hold is
                    // disabled only when the device is away and a schedule exists; otherwise it
                    // stays enabled.
                    modePopFllowing.setEnabled(true);
                    modePopHold.setEnabled(true);
                    if (hasschedule) {
                        modePopFllowing.setEnabled(true);
                    } else {
                        modePopFllowing.setEnabled(false);
                    }
                    if (mDeviceInfoBean.getOccupancy() == 0) {
                        if (hasschedule) {
                            modePopHold.setEnabled(false);
                        }
                    } else {
                        modePopHold.setEnabled(true);
                    }
                    systemDrop.setVisibility(View.GONE);
                    fanDrop.setVisibility(View.GONE);
                    modeBtn.setSelected(isC);
                    modeArrow.setSelected(isC);
                    systemBtn.setSelected(!isC);
                    systemArrow.setSelected(!isC);
                    fanBtn.setSelected(!isC);
                    fanArrow.setSelected(!isC);
                    int hold = mDeviceInfoBean.getHold();
                    int holdDuration = mDeviceInfoBean.getHoldDuration();
                    // The pressed state marks the current mode. Occupancy 0 means away; otherwise
                    // hold 0 means following the schedule and any other hold value means hold.
                    if (mDeviceInfoBean.getOccupancy() == 0) {
                        modePopFllowing.setPressed(false);
                        modePopAway.setPressed(true);
                        modePopHold.setPressed(false);
                    } else {
                        if (hold == 0) {
                            modePopFllowing.setPressed(true);
                            modePopAway.setPressed(false);
                            modePopHold.setPressed(false);
                        } else {
                            modePopFllowing.setPressed(false);
                            modePopAway.setPressed(false);
                            modePopHold.setPressed(true);
                        }
                    }
                } else {
                    modeDrop.setVisibility(View.GONE);
                    modeBtn.setSelected(isC);
                    modeArrow.setSelected(isC);
                }
                break;
            case R.id.thermostat_system_container:
                if (isC) {
                    modeDrop.setVisibility(View.GONE);
                    systemDrop.setVisibility(View.VISIBLE);
                    fanDrop.setVisibility(View.GONE);
                    modeBtn.setSelected(!isC);
                    modeArrow.setSelected(!isC);
                    systemBtn.setSelected(isC);
                    systemArrow.setSelected(isC);
                    fanBtn.setSelected(!isC);
                    fanArrow.setSelected(!isC);
                    // Bit 0x10 of sysTypeCfg picks the option set. When it is clear, ctrlSeqOfOper
                    // 0 or 1 shows cool and off, 2 or 3 shows heat and off, and anything else
                    // shows heat, cool, off and auto. When it is set, 4 shows heat, cool, off and
                    // auto, and anything else adds emergency heat. The dividers and
                    // system_droplayout are shown only where they sit between visible options.
                    system_droplayout.setVisibility(View.GONE);
                    // 初始化三个杠的状态
                    if ((sysTypeCfg & 0x10) == 0) {
                        if (ctrlSeqOfOper == 0) {
                            systemPopHeat.setVisibility(View.GONE);
                            divideline1.setVisibility(View.GONE);
                            systemPopCool.setVisibility(View.VISIBLE);
                            divideline2.setVisibility(View.VISIBLE);
                            systemPopOff.setVisibility(View.VISIBLE);
                            systemPopEmergency_heat.setVisibility(View.GONE);
                            divideline3.setVisibility(View.GONE);
                            systemPopAuto.setVisibility(View.GONE);
                            system_droplayout.setVisibility(View.GONE);
                        } else if (ctrlSeqOfOper == 1) {
                            systemPopHeat.setVisibility(View.GONE);
                            divideline1.setVisibility(View.GONE);
                            systemPopCool.setVisibility(View.VISIBLE);
                            divideline2.setVisibility(View.VISIBLE);
                            systemPopOff.setVisibility(View.VISIBLE);
                            systemPopEmergency_heat.setVisibility(View.GONE);
                            divideline3.setVisibility(View.GONE);
                            systemPopAuto.setVisibility(View.GONE);
                            system_droplayout.setVisibility(View.GONE);
                        } else if (ctrlSeqOfOper == 2) {
                            systemPopHeat.setVisibility(View.VISIBLE);
                            divideline1.setVisibility(View.GONE);
                            systemPopCool.setVisibility(View.GONE);
                            divideline2.setVisibility(View.GONE);
                            systemPopOff.setVisibility(View.VISIBLE);
                            systemPopEmergency_heat.setVisibility(View.GONE);
                            divideline3.setVisibility(View.GONE);
                            systemPopAuto.setVisibility(View.GONE);
                            system_droplayout.setVisibility(View.GONE);
                        } else if (ctrlSeqOfOper == 3) {
                            systemPopHeat.setVisibility(View.VISIBLE);
                            divideline1.setVisibility(View.GONE);
                            systemPopCool.setVisibility(View.GONE);
                            divideline2.setVisibility(View.GONE);
                            systemPopOff.setVisibility(View.VISIBLE);
                            systemPopEmergency_heat.setVisibility(View.GONE);
                            divideline3.setVisibility(View.GONE);
                            systemPopAuto.setVisibility(View.GONE);
                            system_droplayout.setVisibility(View.GONE);
                        } else {
                            systemPopHeat.setVisibility(View.VISIBLE);
                            divideline1.setVisibility(View.VISIBLE);
                            systemPopCool.setVisibility(View.VISIBLE);
                            divideline2.setVisibility(View.VISIBLE);
                            systemPopOff.setVisibility(View.VISIBLE);
                            systemPopEmergency_heat.setVisibility(View.GONE);
                            divideline3.setVisibility(View.GONE);
                            systemPopAuto.setVisibility(View.VISIBLE);
                            system_droplayout.setVisibility(View.VISIBLE);
                        }
                    } else if ((sysTypeCfg & 0x10) == 16) {
                        if (ctrlSeqOfOper == 4) {
                            systemPopHeat.setVisibility(View.VISIBLE);
                            divideline1.setVisibility(View.VISIBLE);
                            systemPopCool.setVisibility(View.VISIBLE);
                            divideline2.setVisibility(View.VISIBLE);
                            systemPopOff.setVisibility(View.VISIBLE);
                            systemPopEmergency_heat.setVisibility(View.GONE);
                            divideline3.setVisibility(View.GONE);
                            systemPopAuto.setVisibility(View.VISIBLE);
                            system_droplayout.setVisibility(View.VISIBLE);
                        } else {
                            systemPopHeat.setVisibility(View.VISIBLE);
                            divideline1.setVisibility(View.VISIBLE);
                            systemPopCool.setVisibility(View.VISIBLE);
                            divideline2.setVisibility(View.VISIBLE);
                            systemPopOff.setVisibility(View.VISIBLE);
                            systemPopEmergency_heat.setVisibility(View.VISIBLE);
                            divideline3.setVisibility(View.VISIBLE);
                            systemPopAuto.setVisibility(View.VISIBLE);
                            system_droplayout.setVisibility(View.VISIBLE);
                        }
                    }
                    // Marks the option matching the device mode as pressed. A mode outside 0, 1,
                    // 3, 4 and 5 leaves the previous pressed states in place.
                    if (Integer.valueOf(mDeviceInfoBean.getMode()).intValue() == 4) {
                        // 制热
                        systemPopHeat.setPressed(true);
                        systemPopCool.setPressed(false);
                        systemPopOff.setPressed(false);
                        systemPopAuto.setPressed(false);
                        systemPopEmergency_heat.setPressed(false);
                    } else if (Integer.valueOf(mDeviceInfoBean.getMode()).intValue() == 3) {
                        // 制冷
                        systemPopHeat.setPressed(false);
                        systemPopCool.setPressed(true);
                        systemPopOff.setPressed(false);
                        systemPopAuto.setPressed(false);
                        systemPopEmergency_heat.setPressed(false);
                    } else if (Integer.valueOf(mDeviceInfoBean.getMode()).intValue() == 0) {
                        // 关机
                        systemPopHeat.setPressed(false);
                        systemPopCool.setPressed(false);
                        systemPopOff.setPressed(true);
                        systemPopAuto.setPressed(false);
                        systemPopEmergency_heat.setPressed(false);
                    } else if (Integer.valueOf(mDeviceInfoBean.getMode()).intValue() == 1) {
                        // 自动
                        systemPopHeat.setPressed(false);
                        systemPopCool.setPressed(false);
                        systemPopOff.setPressed(false);
                        systemPopAuto.setPressed(true);
                        systemPopEmergency_heat.setPressed(false);
                    } else if (Integer.valueOf(mDeviceInfoBean.getMode()).intValue() == 5) {
                        // 强制加热
                        systemPopHeat.setPressed(false);
                        systemPopCool.setPressed(false);
                        systemPopOff.setPressed(false);
                        systemPopAuto.setPressed(false);
                        systemPopEmergency_heat.setPressed(true);
                    }
                } else {
                    systemDrop.setVisibility(View.GONE);
                    systemBtn.setSelected(isC);
                    systemArrow.setSelected(isC);
                }
                break;
            case R.id.thermostat_fan_container:
                if (isC) {
                    modeDrop.setVisibility(View.GONE);
                    systemDrop.setVisibility(View.GONE);
                    fanDrop.setVisibility(View.VISIBLE);
                    modeBtn.setSelected(!isC);
                    modeArrow.setSelected(!isC);
                    systemBtn.setSelected(!isC);
                    systemArrow.setSelected(!isC);
                    fanBtn.setSelected(isC);
                    fanArrow.setSelected(isC);
                    // Fan modes 6, 5 and 4 are the same values onClick sends for the auto, circle
                    // and on options. Any other value leaves the pressed states untouched.
                    if (Integer.valueOf(mDeviceInfoBean.getFanMode()).intValue() == 6) {
                        // 自动
                        fanPopOpen.setPressed(false);
                        fanPopCircle.setPressed(false);
                        fanPopAuto.setPressed(true);
                    } else if (Integer.valueOf(mDeviceInfoBean.getFanMode()).intValue() == 5) {
                        // 循环
                        fanPopOpen.setPressed(false);
                        fanPopCircle.setPressed(true);
                        fanPopAuto.setPressed(false);
                    } else if (Integer.valueOf(mDeviceInfoBean.getFanMode()).intValue() == 4) {
                        // 常开
                        fanPopOpen.setPressed(true);
                        fanPopCircle.setPressed(false);
                        fanPopAuto.setPressed(false);
                    }
                } else {
                    fanDrop.setVisibility(View.GONE);
                    fanBtn.setSelected(isC);
                    fanArrow.setSelected(isC);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Closes all three dropdowns and clears every button and arrow selection. It is called before
     * each option or arrow action and when the user touches empty space.
     */
    private void dismissAllPop() {
        modeDrop.setVisibility(View.GONE);
        systemDrop.setVisibility(View.GONE);
        fanDrop.setVisibility(View.GONE);
        modeBtn.setSelected(false);
        modeArrow.setSelected(false);
        systemBtn.setSelected(false);
        systemArrow.setSelected(false);
        fanBtn.setSelected(false);
        fanArrow.setSelected(false);
    }

    /**
     * Looks up every view of the inflated layout into fields. It must run before initButton,
     * initData or any handler case, which all dereference these fields. It also sets the title
     * from mDeviceInfoBean, so the bean passed in the intent has to be set already.
     */
    private void findView() {
        modeBtn = findViewById(R.id.thermostat_mode_container);
        systemBtn = findViewById(R.id.thermostat_system_container);
        fanBtn = findViewById(R.id.thermostat_fan_container);

        modeDrop = findViewById(R.id.thermostat_mode_drop);
        systemDrop = findViewById(R.id.thermostat_system_drop);
        fanDrop = findViewById(R.id.thermostat_fan_drop);

        modeArrow = findViewById(R.id.thermostat_mode_arrow);
        systemArrow = findViewById(R.id.thermostat_system_arrow);
        fanArrow = findViewById(R.id.thermostat_fan_arrow);

        heatingIcon = findViewById(R.id.thermostat_heating_btn);
        coolingIcon = findViewById(R.id.thermostat_cooling_btn);
        fanIcon = findViewById(R.id.ththermostat_fan_btn);
        btnHold = findViewById(R.id.thermostat_btnhold);

        ovalBackGround = findViewById(R.id.thermostat_top_right_center);
        ovalBackGround_left = findViewById(R.id.thermostat_top_right_center_left);

        modeIntent = (TextView) findViewById(R.id.thermostat_mode_intent);
        systemIntent = (TextView) findViewById(R.id.thermostat_system_intent);
        fanIntent = (TextView) findViewById(R.id.thermostat_fan_intent);

        modePopFllowing = (TextView) findViewById(R.id.thermostat_pop_mode_fllowing);
        modePopHold = (TextView) findViewById(R.id.thermostat_pop_mode_hold);
        modePopAway = (TextView) findViewById(R.id.thermostat_pop_mode_away);

        systemPopHeat = (TextView) findViewById(R.id.thermostat_pop_system_heat);
        systemPopCool = (TextView) findViewById(R.id.thermostat_pop_system_cool);
        systemPopOff = (TextView) findViewById(R.id.thermostat_pop_system_off);
        systemPopEmergency_heat = (TextView) findViewById(R.id.thermostat_pop_system_emergency_heat);
        systemPopAuto = (TextView) findViewById(R.id.thermostat_pop_system_atuo);

        fanPopAuto = (TextView) findViewById(R.id.thermostat_pop_fan_auto);
        fanPopCircle = (TextView) findViewById(R.id.thermostat_pop_fan_circle);
        fanPopOpen = (TextView) findViewById(R.id.thermostat_pop_fan_on);

        temperatureValue = (TextView) findViewById(R.id.thermostat_temperature_value);
        temperatureValueUnit = (TextView) findViewById(R.id.thermostat_temperature_value_unit);

        setToTextView = (TextView) findViewById(R.id.thermostat_setto_textview);
        setToTextView_left = (TextView) findViewById(R.id.thermostat_setto_textview_left);
        setToTemperatureValue = (SetToTextView) findViewById(R.id.thermostat_temperature_value_set);
        setToTemperatureValue_left = (SetToTextView) findViewById(R.id.thermostat_temperature_value_set_left);

        awaysettingBtn = findViewById(R.id.thermostat_awaysetting_btn);
        scheduleBtnl = findViewById(R.id.thermostat_schedule_btn);

        divideline1 = findViewById(R.id.thermostat_pop_system_divideline1);
        divideline2 = findViewById(R.id.thermostat_pop_system_divideline2);
        divideline3 = findViewById(R.id.thermostat_pop_system_divideline3);

        system_droplayout = findViewById(R.id.thermostat_system_drop_layout);
        upArrow = (ImageView) findViewById(R.id.thermostat_animation_up);
        downArrow = (ImageView) findViewById(R.id.thermostat_animation_down);

        tempcontrol_left = findViewById(R.id.thermostat_tempcontrol_left);
        upArrow_left = (ImageView) findViewById(R.id.thermostat_animation_up_left);
        downArrow_left = (ImageView) findViewById(R.id.thermostat_animation_down_left);
        mHumidity = (TextView) findViewById(R.id.thermostat_humidity_value);

        mTitleTextView = (TextView) findViewById(R.id.title_tv);
        mTitleTextView.setText(mDeviceInfoBean.getName());
    }

    /**
     * Copies an option's text into a label and closes the dropdowns. Both branches end the same
     * way; the first re-reads the follow-schedule string from resources instead of copying it.
     */
    public void changeText(TextView text, TextView textView) {
        if (textView.getText().equals(getString(R.string.text_fllowing_sche_1))) {
            text.setText(getResources().getString(R.string.text_fllowing_sche_1));
            dismissAllPop();
        } else {
            text.setText(textView.getText());
            dismissAllPop();
        }
    }

    /**
     * First hides the left control, resets both setpoint labels to white and both ovals to grey,
     * then colours and animates by display type. Because of that reset, colours that
     * setCurrentState gave the setpoint views just before survive only where a running bit matches
     * here. Each branch swaps the arrow images to frame animations and starts them: at once when
     * animations already exist, stopping running ones first, or through AnimationStarter on the
     * first call.
     */
    private void initAnimation(int currentTemType, int runningMode) {
        tempcontrol_left.setVisibility(View.GONE);
        setToTemperatureValue.setTextColor(getResources().getColor(R.color.white));
        setToTextView.setTextColor(getResources().getColor(R.color.white));
        ovalBackGround.setBackgroundResource(R.drawable.thermostat_oval_grey);
        setToTemperatureValue_left.setTextColor(getResources().getColor(R.color.white));
        setToTextView_left.setTextColor(getResources().getColor(R.color.white));
        ovalBackGround_left.setBackgroundResource(R.drawable.thermostat_oval_grey);
        if (currentTemType == HEATING || currentTemType == EMERGENCY_HEAT) {
            // Running bits 1 or 8 count as heating and 2 or 16 as cooling, the same test initData
            // uses. Colour is applied only when such a bit is set, so a heat mode that is idle
            // keeps the white and grey reset.
            if ((runningMode & 1) == 1 || (runningMode & 8) == 8) {
                setToTemperatureValue.setTextColor(getResources().getColor(R.color.thermostat_red_A83224));
                setToTextView.setTextColor(getResources().getColor(R.color.thermostat_red_A83224));
                ovalBackGround.setBackgroundResource(R.drawable.thermostat_oval_red);
                temperatureValue.setTextColor(getResources().getColor(R.color.thermostat_red_A83224));
                temperatureValueUnit.setTextColor(getResources().getColor(R.color.thermostat_red_A83224));
            }
            if (upAnimation != null) {
                if (upAnimation.isRunning()) {
                    upAnimation.stop();
                    downAnimation.stop();
                }
                upArrow.setImageResource(R.drawable.thermostat_frameanimation_up_red);
                downArrow.setImageResource(R.drawable.thermostat_frameanimation_down_red);
                upAnimation = (AnimationDrawable) upArrow.getDrawable();
                downAnimation = (AnimationDrawable) downArrow.getDrawable();
                upAnimation.start();
                downAnimation.start();
            } else {
                upArrow.setImageResource(R.drawable.thermostat_frameanimation_up_red);
                downArrow.setImageResource(R.drawable.thermostat_frameanimation_down_red);
                upAnimation = (AnimationDrawable) upArrow.getDrawable();
                downAnimation = (AnimationDrawable) downArrow.getDrawable();
                // On the first call upAnimation is still null. Posting AnimationStarter defers
                // start() to the view's queue instead of starting while the activity is still
                // being set up.
                downArrow.post(new AnimationStarter());
            }
        } else if (currentTemType == COOLING) {
            if ((runningMode & 2) == 2 || (runningMode & 16) == 16) {
                setToTemperatureValue.setTextColor(getResources().getColor(R.color.temperature_blue_1260E7));
                setToTextView.setTextColor(getResources().getColor(R.color.temperature_blue_1260E7));
                ovalBackGround.setBackgroundResource(R.drawable.thermostat_oval_blue);
                temperatureValue.setTextColor(getResources().getColor(R.color.temperature_blue_1260E7));
                temperatureValueUnit.setTextColor(getResources().getColor(R.color.temperature_blue_1260E7));
            }

            if (upAnimation != null) {
                if (upAnimation.isRunning()) {
                    upAnimation.stop();
                    downAnimation.stop();
                }
                upArrow.setImageResource(R.drawable.thermostat_frameanimation_up_blue);
                downArrow.setImageResource(R.drawable.thermostat_frameanimation_down_blue);

                upAnimation = (AnimationDrawable) upArrow.getDrawable();
                downAnimation = (AnimationDrawable) downArrow.getDrawable();

                upAnimation.start();
                downAnimation.start();
            } else {
                upArrow.setImageResource(R.drawable.thermostat_frameanimation_up_blue);
                downArrow.setImageResource(R.drawable.thermostat_frameanimation_down_blue);
                upAnimation = (AnimationDrawable) upArrow.getDrawable();
                downAnimation = (AnimationDrawable) downArrow.getDrawable();
                downArrow.post(new AnimationStarter());
            }
        } else if (currentTemType == AUTO) {
            // Auto and away show both setpoints: heat on the left and cool on the right, with the
            // labels switched to the heat-to and cool-to strings. The heating test comes first, so
            // when both bit groups are set only the left side and the large temperature turn red.
            // The right arrows turn blue only when cooling and the left ones red only when
            // heating; otherwise they are grey.
            if ((runningMode & 1) == 1 || (runningMode & 8) == 8) {
                setToTemperatureValue_left.setTextColor(getResources().getColor(R.color.thermostat_red_A83224));
                setToTextView_left.setTextColor(getResources().getColor(R.color.thermostat_red_A83224));
                ovalBackGround_left.setBackgroundResource(R.drawable.thermostat_oval_red);
                temperatureValue.setTextColor(getResources().getColor(R.color.thermostat_red_A83224));
                temperatureValueUnit.setTextColor(getResources().getColor(R.color.thermostat_red_A83224));
            } else if ((runningMode & 2) == 2 || (runningMode & 16) == 16) {
                setToTemperatureValue.setTextColor(getResources().getColor(R.color.temperature_blue_1260E7));
                setToTextView.setTextColor(getResources().getColor(R.color.temperature_blue_1260E7));
                ovalBackGround.setBackgroundResource(R.drawable.thermostat_oval_blue);
                temperatureValue.setTextColor(getResources().getColor(R.color.temperature_blue_1260E7));
                temperatureValueUnit.setTextColor(getResources().getColor(R.color.temperature_blue_1260E7));
            }
            setToTextView.setText(R.string.text_coolto);
            setToTextView_left.setText(R.string.text_heatto);
            tempcontrol_left.setVisibility(View.VISIBLE);
            if (upAnimation != null) {
                if (upAnimation.isRunning()) {
                    upAnimation.stop();
                    downAnimation.stop();
                }
                if ((runningMode & 2) == 2 || (runningMode & 16) == 16) {
                    upArrow.setImageResource(R.drawable.thermostat_frameanimation_up_blue);
                    downArrow.setImageResource(R.drawable.thermostat_frameanimation_down_blue);
                } else {
                    upArrow.setImageResource(R.drawable.aircondition_frameanimation_up_grey);
                    downArrow.setImageResource(R.drawable.aircondition_frameanimation_down_grey);
                }
                upAnimation = (AnimationDrawable) upArrow.getDrawable();
                downAnimation = (AnimationDrawable) downArrow.getDrawable();
                upAnimation.start();
                downAnimation.start();
            } else {
                if ((runningMode & 2) == 2 || (runningMode & 16) == 16) {
                    upArrow.setImageResource(R.drawable.thermostat_frameanimation_up_blue);
                    downArrow.setImageResource(R.drawable.thermostat_frameanimation_down_blue);
                } else {
                    upArrow.setImageResource(R.drawable.aircondition_frameanimation_up_grey);
                    downArrow.setImageResource(R.drawable.aircondition_frameanimation_down_grey);
                }
                upAnimation = (AnimationDrawable) upArrow.getDrawable();
                downAnimation = (AnimationDrawable) downArrow.getDrawable();
                downArrow.post(new AnimationStarter());
            }

            if (upAnimation_left != null) {
                if (upAnimation_left.isRunning()) {
                    upAnimation_left.stop();
                    downAnimation_left.stop();
                }
                if ((runningMode & 1) == 1 || (runningMode & 8) == 8) {
                    upArrow_left.setImageResource(R.drawable.thermostat_frameanimation_up_red);
                    downArrow_left.setImageResource(R.drawable.thermostat_frameanimation_down_red);
                } else {
                    upArrow_left.setImageResource(R.drawable.aircondition_frameanimation_up_grey);
                    downArrow_left.setImageResource(R.drawable.aircondition_frameanimation_down_grey);
                }
                upAnimation_left = (AnimationDrawable) upArrow_left.getDrawable();
                downAnimation_left = (AnimationDrawable) downArrow_left.getDrawable();
                upAnimation_left.start();
                downAnimation_left.start();
            } else {

                if ((runningMode & 1) == 1 || (runningMode & 8) == 8) {
                    upArrow_left.setImageResource(R.drawable.thermostat_frameanimation_up_red);
                    downArrow_left.setImageResource(R.drawable.thermostat_frameanimation_down_red);
                } else {
                    upArrow_left.setImageResource(R.drawable.aircondition_frameanimation_up_grey);
                    downArrow_left.setImageResource(R.drawable.aircondition_frameanimation_down_grey);
                }
                upAnimation_left = (AnimationDrawable) upArrow_left.getDrawable();
                downAnimation_left = (AnimationDrawable) downArrow_left.getDrawable();
                downArrow_left.post(new AnimationStarter());
            }
        } else if (currentTemType == OFF) {
            // Off uses grey arrows, and the setpoint views keep the white and grey reset from the
            // top of the method.
            if (upAnimation != null) {
                if (upAnimation.isRunning()) {
                    upAnimation.stop();
                    downAnimation.stop();
                }

                upArrow.setImageResource(R.drawable.aircondition_frameanimation_up_grey);
                downArrow.setImageResource(R.drawable.aircondition_frameanimation_down_grey);

                upAnimation = (AnimationDrawable) upArrow.getDrawable();
                downAnimation = (AnimationDrawable) downArrow.getDrawable();

                upAnimation.start();
                downAnimation.start();
            } else {
                upArrow.setImageResource(R.drawable.aircondition_frameanimation_up_grey);
                downArrow.setImageResource(R.drawable.aircondition_frameanimation_down_grey);
                upAnimation = (AnimationDrawable) upArrow.getDrawable();
                downAnimation = (AnimationDrawable) downArrow.getDrawable();
                downArrow.post(new AnimationStarter());
            }
        }
    }

    /**
     * Routes every clickable view to onClick, which tells them apart by id. left_iv is looked up
     * here directly rather than kept in a field.
     */
    private void initButton() {
        modeBtn.setOnClickListener(this);
        systemBtn.setOnClickListener(this);
        fanBtn.setOnClickListener(this);
        modePopFllowing.setOnClickListener(this);
        modePopHold.setOnClickListener(this);
        modePopAway.setOnClickListener(this);
        systemPopHeat.setOnClickListener(this);
        systemPopCool.setOnClickListener(this);
        systemPopOff.setOnClickListener(this);
        systemPopEmergency_heat.setOnClickListener(this);
        systemPopAuto.setOnClickListener(this);
        fanPopAuto.setOnClickListener(this);
        fanPopCircle.setOnClickListener(this);
        fanPopOpen.setOnClickListener(this);
        upArrow.setOnClickListener(this);
        downArrow.setOnClickListener(this);
        upArrow_left.setOnClickListener(this);
        downArrow_left.setOnClickListener(this);
        awaysettingBtn.setOnClickListener(this);
        scheduleBtnl.setOnClickListener(this);
        findViewById(R.id.left_iv).setOnClickListener(this);
    }

    // 初始化数据
    private void initData() {
        // initData is the common redraw point after replies and handler codes. It replaces
        // mDeviceInfoBean with a fresh copy read inside a DeviceManager transaction, for the same
        // ieee and endpoint under the current account. It then resets labels and redraws
        // temperature, humidity, running icons, setpoints, mode, fan and hold or away text in that
        // order, with away applied last so it overrides the mode-based setpoints.
        DeviceManager difm = DeviceManager.getInstance(this);
        difm.beginTransaction();
        this.mDeviceInfoBean = difm.queryDevice(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), AppConfig.session.getCurrentAccount());
        difm.endTransaction();

        tempcontrol_left.setVisibility(View.GONE);
        setToTextView.setText(R.string.text_setto);
        setToTextView_left.setText(R.string.text_setto);
        // Skipped while the title has focus, so text being typed is not replaced.
        if (!hasFocus) {
            setActionBarTitle(mDeviceInfoBean.getName(), true);
        }

        // The current temperature refreshes only while no SET is pending. Celsius shows hundredths
        // divided by 100 with ℃, so 2150 gives "21.5 ". The other mode shows the
        // ThresholdTable.roundAndLookup value with ℉.
        if (mTempTimer == null) {
            if (mDeviceInfoBean.getDisplayMode() == 0) {
                temperatureValue.setText(Double.valueOf(mDeviceInfoBean.getCurrentTemper()) / 100.0 + " ");
                temperatureValueUnit.setText("℃");
            } else {
                temperatureValue.setText(ThresholdTable
                        .roundAndLookup(Double.valueOf(mDeviceInfoBean.getCurrentTemper()) / 100) + "");
                temperatureValueUnit.setText("℉");
            }
        }

        // Adding 50 before dividing by 100 rounds to the nearest whole percent under integer
        // division: 4550 gives 4600 / 100 = 46.
        mHumidity.setText((mDeviceInfoBean.getHumidity() + 50) / 100 + "%");

        // Running is a bit set: 1 or 8 means heating, 2 or 16 cooling, and 4 fan. Heating is
        // tested first, so when both heating and cooling bits are set only the heating icon shows.
        // A value of 0, or no matching bit, gives the grey OFF state.
        int nowstatus = mDeviceInfoBean.getRunning();
        if(nowstatus == 0){
            coolingIcon.setVisibility(View.GONE);
            heatingIcon.setVisibility(View.GONE);
            setCurrentState(2);
        }else if ((nowstatus & 1) == 1 || (nowstatus & 8) == 8) {
            coolingIcon.setVisibility(View.GONE);
            heatingIcon.setVisibility(View.VISIBLE);
            setCurrentState(1);
        } else if ((nowstatus & 2) == 2 || (nowstatus & 16) == 16) {
            coolingIcon.setVisibility(View.VISIBLE);
            heatingIcon.setVisibility(View.GONE);
            setCurrentState(0);
        } else {
            coolingIcon.setVisibility(View.GONE);
            heatingIcon.setVisibility(View.GONE);
            setCurrentState(2);
        }

        if ((nowstatus & 4) == 4) {//fan
            fanIcon.setVisibility(View.VISIBLE);
        } else {
            fanIcon.setVisibility(View.GONE);
        }

        // The hold button is visible only while the heating or cooling icon is showing.
        if (heatingIcon.getVisibility() == View.GONE && coolingIcon.getVisibility() == View.GONE) {
            btnHold.setVisibility(View.GONE);
        } else {
            btnHold.setVisibility(View.VISIBLE);
        }

        // The mode string is parsed once here. Values above 1 show a single right setpoint, with 3
        // reading the cool value and 4 or 5 the heat value. 1 shows both setpoints. 0 disables the
        // mode and fan buttons, greys the fan label and hides the right setpoint and its arrows.
        int currentType = Integer.valueOf(mDeviceInfoBean.getMode());
        fanBtn.setEnabled(true);
        fanIntent.setTextColor(Color.WHITE);
        if (currentType > 1) {
            modeBtn.setEnabled(true);
            setToTemperatureValue.setVisibility(View.VISIBLE);
            upArrow.setVisibility(View.VISIBLE);
            downArrow.setVisibility(View.VISIBLE);
            if (mDeviceInfoBean.getDisplayMode() == 0) {
                // Setpoint texts are left alone while isChange is set, so a redraw during an edit
                // keeps the tapped value.
                if (!isChange) {
                    if (currentType == 3) {
                        setToTemperatureValue.setText(Double.valueOf(mDeviceInfoBean.getCoolTemper()) / 100 + " ");
                    } else if (currentType == 4 || currentType == 5) {
                        setToTemperatureValue.setText(Double.valueOf(mDeviceInfoBean.getHeatTemper()) / 100 + " ");
                    }
                }
            } else {
                if (!isChange) {
                    if (currentType == 3) {
                        setToTemperatureValue.setText(ThresholdTable.roundAndLookup(Double.valueOf(mDeviceInfoBean
                                .getCoolTemper())
                                / 100) + "");
                    } else if (currentType == 4 || currentType == 5) {
                        setToTemperatureValue.setText(ThresholdTable.roundAndLookup(Double.valueOf(mDeviceInfoBean
                                .getHeatTemper())
                                / 100) + "");
                    }
                }
            }
        } else if (currentType == 1) {
            modeBtn.setEnabled(true);
            setToTemperatureValue.setVisibility(View.VISIBLE);
            upArrow.setVisibility(View.VISIBLE);
            downArrow.setVisibility(View.VISIBLE);
            if (mDeviceInfoBean.getDisplayMode() == 0) {
                if (!isChange) {
                    setToTemperatureValue.setText(Double.valueOf(mDeviceInfoBean.getCoolTemper()) / 100 + " ");
                    setToTemperatureValue_left.setText(Double.valueOf(mDeviceInfoBean.getHeatTemper()) / 100 + " ");
                }
            } else {
                if (!isChange) {
                    setToTemperatureValue.setText(ThresholdTable.roundAndLookup(Double.valueOf(mDeviceInfoBean
                            .getCoolTemper())
                            / 100) + "");
                    setToTemperatureValue_left.setText(ThresholdTable.roundAndLookup(Double.valueOf(mDeviceInfoBean
                            .getHeatTemper())
                            / 100) + "");
                }
            }
        } else {
            modeBtn.setEnabled(false);
            fanBtn.setEnabled(false);
            fanIntent.setTextColor(Color.GRAY);
            upArrow.setVisibility(View.GONE);
            downArrow.setVisibility(View.GONE);
            setToTemperatureValue.setVisibility(View.GONE);
        }
        // tempBytype is reused for the system, fan and mode labels in turn. The system label turns
        // red while heating in modes 4 and 5, blue while cooling in mode 3, either in auto, and
        // white otherwise. Off also greys and disables the mode button.
        int tempBytype;
        // 系统模式
        if (currentType == 4) {
            if ((nowstatus & 1) == 1 || (nowstatus & 8) == 8) {
                systemIntent.setTextColor(getResources().getColor(R.color.red));
            } else {
                systemIntent.setTextColor(getResources().getColor(R.color.white));
            }
            modeIntent.setTextColor(Color.WHITE);
            modeBtn.setEnabled(true);
            tempBytype = R.string.text_heat;
        } else if (currentType == 5) {
            if ((nowstatus & 1) == 1 || (nowstatus & 8) == 8) {
                systemIntent.setTextColor(getResources().getColor(R.color.red));
            } else {
                systemIntent.setTextColor(getResources().getColor(R.color.white));
            }
            modeIntent.setTextColor(Color.WHITE);
            modeBtn.setEnabled(true);
            tempBytype = R.string.text_emrgency_heat;
        } else if (currentType == 3) {
            if ((nowstatus & 2) == 2 || (nowstatus & 16) == 16) {
                systemIntent.setTextColor(getResources().getColor(R.color.blue_0195ff));
            } else {
                systemIntent.setTextColor(getResources().getColor(R.color.white));
            }
            modeIntent.setTextColor(Color.WHITE);
            modeBtn.setEnabled(true);
            tempBytype = R.string.text_cool;
        } else if (currentType == 0) {
            systemIntent.setTextColor(getResources().getColor(R.color.white));
            modeIntent.setTextColor(Color.GRAY);
            modeBtn.setEnabled(false);
            tempBytype = R.string.text_off;
        } else if (currentType == 1) {
            if ((nowstatus & 1) == 1 || (nowstatus & 8) == 8) {
                systemIntent.setTextColor(getResources().getColor(R.color.red));
            }else if((nowstatus & 2) == 2 || (nowstatus & 16) == 16){
                systemIntent.setTextColor(getResources().getColor(R.color.blue_0195ff));
            }else{
                systemIntent.setTextColor(getResources().getColor(R.color.white));
            }
            modeIntent.setTextColor(Color.WHITE);
            modeBtn.setEnabled(true);
            tempBytype = R.string.text_auto;
        } else {
            tempBytype = R.string.text_off;
        }

        systemIntent.setText(tempBytype);
        // Fan mode 4, 5 and 6 pick the on, circle and auto strings; any other value shows
        // R.string.none.
        if (Integer.valueOf(mDeviceInfoBean.getFanMode()) == 4) {
            tempBytype = R.string.on;
        } else if (Integer.valueOf(mDeviceInfoBean.getFanMode()) == 5) {
            tempBytype = R.string.text_circle;
        } else if (Integer.valueOf(mDeviceInfoBean.getFanMode()) == 6) {
            tempBytype = R.string.text_auto;
        } else {
            tempBytype = R.string.none;
        }
        fanIntent.setText(tempBytype);

        int hold = mDeviceInfoBean.getHold();
        int holdDuration = mDeviceInfoBean.getHoldDuration();
        // Away (occupancy 0) overrides the mode-based display. Both setpoints show the away
        // values, every arrow becomes invisible, the system button is disabled and the animation
        // runs as AUTO. awayCool / 10 / 10.0 divides as integers first, so 3000 gives 30.0, and
        // 2055 gives 20.5 because the last digit is dropped.
        if (mDeviceInfoBean.getOccupancy() == 0) {
            setToTextView.setText(R.string.text_coolto);
            setToTextView_left.setText(R.string.text_heatto);
            systemBtn.setEnabled(false);
            systemIntent.setTextColor(Color.GRAY);
            initAnimation(AUTO, nowstatus);
            upArrow.setVisibility(View.INVISIBLE);
            downArrow.setVisibility(View.INVISIBLE);
            upArrow_left.setVisibility(View.INVISIBLE);
            downArrow_left.setVisibility(View.INVISIBLE);
            if (mDeviceInfoBean.getDisplayMode() == 0) {
                setToTemperatureValue.setText(awayCool / 10 / 10.0 + " ");
                setToTemperatureValue_left.setText(awayHeat / 10 / 10.0 + " ");
            } else {
                setToTemperatureValue.setText(ThresholdTable.roundAndLookup(awayCool / 10 / 10.0) + "");
                setToTemperatureValue_left.setText(ThresholdTable.roundAndLookup(awayHeat / 10 / 10.0) + "");
            }

            tempBytype = R.string.text_away;
        } else {
            // Outside away the arrows come back, except that the right pair stays hidden in mode
            // 0. The mode label comes from hold: hold 1 with duration 65535, the 0xffff the hold
            // option sends, uses text_fhold. Any other hold 1 uses text_thold, and hold 0 uses the
            // follow-schedule string.
            if(currentType!=0) {
                upArrow.setVisibility(View.VISIBLE);
                downArrow.setVisibility(View.VISIBLE);
            }
            upArrow_left.setVisibility(View.VISIBLE);
            downArrow_left.setVisibility(View.VISIBLE);
            systemBtn.setEnabled(true);
            if (hold == 1 && holdDuration == 65535) {
                tempBytype = R.string.text_fhold;
            } else if (hold == 1) {
                tempBytype = R.string.text_thold;
            } else if (hold == 0) {
                tempBytype = R.string.text_fllowing_sche_1;
            } else {
                tempBytype = R.string.none;
            }
        }
        modeIntent.setText(tempBytype);
    }

    /**
     * Cancels the away timer and drops it; it does nothing when no timer exists.
     */
    public void cancleAwayTimer() {
        if (mAwayTimer != null) {
            mAwayTimer.cancel();
            mAwayTimer = null;
        }
    }

    /**
     * Debounce for the arrows: cancels any pending timer and task and schedules a new one 500 ms
     * out. The task runs on the Timer's own thread, so it only posts SET to mHandler. It then
     * clears mTempTimer, which lets initData refresh the current temperature again.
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
                    mTempTimer.cancel();// 取消Timer
                    mTempTimer = null;
                }
            }
        };
        mTempTimer = new Timer();
        mTempTimer.schedule(mTempTask, 500);
    }

    /**
     * Replaces any earlier away timer, then repeats every 30 s after a 30 s delay. Occupancy is
     * re-read from the current bean on each run, so leaving away stops the requests without
     * cancelling the timer.
     */
    public void initAwayTimer() {
        cancleAwayTimer();
        mAwayTimer = new Timer();
        mAwayTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (mDeviceInfoBean != null) {
                    if (mDeviceInfoBean.getOccupancy() == 0) {
                        mowonsdkutil.updateDeviceBinding(mDeviceInfoBean);
                    }
                }
            }
        }, 30000, 30000);
    }

    /**
     * Replaces any existing timer with one that calls setDeviceSceneState with 1 every 300000 ms
     * (5 minutes), first firing after 5 minutes. onResume already sends the same call at once.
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
                    mowonsdkutil.setDeviceSceneState(mDeviceInfoBean, 1);
                }
            }
        };
        mUpdateStatusTimer = new Timer();
        mUpdateStatusTimer.schedule(mUpdateStatusTask, 300000,300000);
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
     * Starts a 1 s ticker with no delay. Each arrow case resets mCountIsUpdate, so isChange is
     * cleared on the fourth tick after the last tap, about 4 s later. While idle the count keeps
     * growing, and only the > 3 test reads it.
     */
    public void isUpdateTemp() {

        if (mIsUpdateTimer != null) {
            mIsUpdateTimer.cancel();
            mIsUpdateTimer = null;
        }
        if (mIsUpdateTask != null) {
            mIsUpdateTask.cancel();
            mIsUpdateTask = null;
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

    public void isUpdateTempClose() {
        if (mIsUpdateTimer != null) {
            mIsUpdateTimer.cancel();
            mIsUpdateTimer = null;
        }
        if (mIsUpdateTask != null) {
            mIsUpdateTask.cancel();
            mIsUpdateTask = null;
        }
    }

    @Override
    public void getMessage(ResponseBean baseBean) {

    }

    /**
     * Handles replies by type code after the base class has seen them; a null bean skips
     * everything. Most cases update fields or the bean, save it and post a code to mHandler to
     * redraw. Several setup replies skip the bean update when a field equals 255, and show a
     * failure toast only when isResult is false.
     */
    @Override
    public void getMessage(int typeT, BaseBean baseBean) {
        super.getMessage(typeT, baseBean);
        if (baseBean != null) {
            switch (typeT) {
                case 1009:
                case 50006: {
                    // A device-list update saves every listed device first, then re-reads this one
                    // from the store to decide whether the screen can stay.
                    EPListBean eplist = (EPListBean) baseBean;
                    Log.e(TAG, "updateeplist " + typeT + " size=" + eplist.getEpList().size());
                    DeviceStatusUpdater.getInstance().saveDevices(getContext(), eplist.getEpList());
                    DeviceAllInfoBean deviceAllInfoBean = DeviceManager.getInstance(this).queryDevice(mDeviceInfoBean.getIeee(),
                            mDeviceInfoBean.getEp(), AppConfig.session.getCurrentAccount());
                    // A device missing from the store or no longer linked sends the user back to
                    // the main screen with a toast. For a device no longer linked, initData still
                    // runs afterward.
                    if (deviceAllInfoBean == null) {
                        ToastUtil.showToast(this, getString(R.string.device_deleted));
                        AppManager.getInstance().backToMainActivity();
                        return;
                    } else if (!deviceAllInfoBean.isLinkStatus()) {
                        ToastUtil.showToast(this, getString(R.string.device_disconnected));
                        AppManager.getInstance().backToMainActivity();
                    }
                    initData();
                }
                break;
                case 1017:
                    // A successful login reply calls onResume again, so the state request, the
                    // away timer and the wait dialog start over.
                    if (((LoginBean) baseBean).isResult()) {
                        onResume();
                    }
                    break;
                case 1012:
                    // Reply to the alias request from onFocusChange. Clearing isUpdate allows the
                    // next rename, and the handler shows the success or failure toast.
                    isUpdate = false;
                    if (baseBean.isResult()) {
                        mHandler.sendEmptyMessage(1012);
                    } else {
                        mHandler.sendEmptyMessage(10066);
                    }

                    break;
                case 1122: {
                    disMissMyDialog();
                    if (baseBean.isResult()) {
                        // Compares the returned column name with the fixed string; a match sets
                        // hasschedule false, which disables follow-schedule in changeSelect.
                        // setDeviceSceneActive is sent whether or not the query succeeded.
                        if (((PCT503QueryScheduleColumnNameBean) baseBean).getColumnname()
                                .equals("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF")) {
                            hasschedule = false;
                        } else {
                            hasschedule = true;
                        }
                    }
                    mowonsdkutil.setDeviceSceneActive(mDeviceInfoBean);
                }
                break;
                case 50014: {
                    // Pushed parameters are applied to the store before the ieee check, so updates
                    // for other devices are saved as well. Only this device's updates reload the
                    // bean and redraw through 50014. In away mode this case also requests
                    // updateDeviceBinding.
                    Pct503ParameterBean statusBean = (Pct503ParameterBean) baseBean;
                    DeviceStatusUpdater.getInstance().applyPct503Parameters(statusBean, getContext());
                    if (!statusBean.getIeee().equals(mDeviceInfoBean.getIeee())) {
                        return;
                    }
                    mDeviceInfoBean = DeviceManager.getInstance(this).queryDevice(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(),
                            AppConfig.session.getCurrentAccount());
                    mHandler.sendEmptyMessage(50014);
                    if (statusBean.getOccupancy() == 0) {
                        mowonsdkutil.updateDeviceBinding(mDeviceInfoBean);
                    }
                    super.disMissMyDialog();
                }
                break;
                case 1110:
                    Pct503ParameterBean parameterBean = (Pct503ParameterBean) baseBean;
                    // A cache value of 129 is answered with setDeviceSceneState with 0, and
                    // nothing else happens. Otherwise replies with a null or different ieee are
                    // ignored. A good result is applied to the store and followed by
                    // queryDeviceTimer through the handler.
                    if (parameterBean.getCache() == 129) {
                        mowonsdkutil.setDeviceSceneState(mDeviceInfoBean, 0);
                    } else {
                        if (parameterBean.getIeee() == null) {
                            return;
                        }
                        if (!parameterBean.getIeee().equals(mDeviceInfoBean.getIeee())) {
                            return;
                        }
                        if (parameterBean.isResult()) {
                            DeviceStatusUpdater.getInstance().applyPct503Parameters(parameterBean, getContext());
                            mHandler.sendEmptyMessage(1110);
                            if (parameterBean.getOccupancy() == 0) {
                                mowonsdkutil.updateDeviceBinding(mDeviceInfoBean);
                                showMyDialog();
                            }
                        } else {
                            ToastUtil.showToast(getContext(), R.string.query_fail);
                        }
                    }
                    break;
                case 1111:
                    PCT503QuerySystemModeBean bean = (PCT503QuerySystemModeBean) baseBean;
                    if (baseBean.isResult()) {
                        // The system configuration decides which options changeSelect lists. On
                        // success the requests continue with updateDeviceScene; on failure the
                        // dialog closes and the screen redraws with the previous configuration.
                        sysTypeCfg = bean.getSysTypeCfg();
                        ctrlSeqOfOper = bean.getCtrlSeqOfOper();
                        mowonsdkutil.updateDeviceScene(mDeviceInfoBean);
                    } else {
                        super.disMissMyDialog();
                        initData();
                    }
                    break;
                case 1118:
                    PCT503SetupTempLimitBean tempLimitBean = (PCT503SetupTempLimitBean) baseBean;
                    // A value of 255 in either temperature means the bean is left unchanged.
                    // Otherwise both setpoints are written as strings, saved for the current
                    // account and redrawn through 50014.
                    if (tempLimitBean.getcTemp() != 255 && tempLimitBean.gethTemp() != 255) {
                        disMissMyDialog();
                        mDeviceInfoBean.setHeatTemper(String.valueOf(tempLimitBean.gethTemp()));
                        mDeviceInfoBean.setCoolTemper(String.valueOf(tempLimitBean.getcTemp()));
                        DeviceManager.getInstance(this).saveDevice(mDeviceInfoBean, AppConfig.session.getCurrentAccount());
                        mHandler.sendEmptyMessage(50014);
                    }
                    super.disMissMyDialog();
                    if (baseBean.isResult()) {
                    } else {
                        ToastUtil.showToast(getContext(), R.string.setup_fail);
                    }
                    break;
                case 1112:
                    super.disMissMyDialog();
                    PCT503QueryTempLimitBean limitBean = (PCT503QueryTempLimitBean) baseBean;
                    if (baseBean.isResult()) {
                        // New limits and the dead band take effect at the next arrow tap and SET.
                        // initData runs whether or not the query succeeded.
                        maxHeat = limitBean.getMaxHeat();
                        minHeat = limitBean.getMinHeat();
                        maxCool = limitBean.getMaxCool();
                        minCool = limitBean.getMinCool();
                        deadBand = limitBean.getDeadBand();
                    }
                    initData();
                    break;
                case 1117:
                    PCT503SetupSystemModeBean systemModeBean = (PCT503SetupSystemModeBean) baseBean;
                    // Mode 255 leaves the bean unchanged. Otherwise the new mode is stored, saved
                    // and redrawn, which also changes which setpoints and arrows initData shows.
                    if (systemModeBean.getMode() != 255) {
                        disMissMyDialog();
                        if (systemModeBean.getMode() != 255) {
                            mDeviceInfoBean.setMode(String.valueOf(systemModeBean.getMode()));
                        }

                        DeviceManager.getInstance(this).saveDevice(mDeviceInfoBean, AppConfig.session.getCurrentAccount());
                        mHandler.sendEmptyMessage(50014);
                    }
                    disMissMyDialog();
                    if (baseBean.isResult()) {
                        mHandler.sendEmptyMessage(1117);
                    } else {
                        ToastUtil.showToast(getContext(), R.string.setup_fail);
                    }
                    break;
                case 1116:
                    PCT503SetupHoldModeBean holdModeBean = (PCT503SetupHoldModeBean) baseBean;
                    // All three fields must differ from 255 before occupancy, hold and duration
                    // are copied, saved and redrawn. These values drive the away display and the
                    // mode label in initData.
                    if (holdModeBean.getOccupancy() != 255 && holdModeBean.getHoldDuration() != 255
                            & holdModeBean.getHold() != 255) {
                        disMissMyDialog();
                        mDeviceInfoBean.setHoldDuration(holdModeBean.getHoldDuration());
                        mDeviceInfoBean.setHold(holdModeBean.getHold());
                        mDeviceInfoBean.setOccupancy(holdModeBean.getOccupancy());
                        DeviceManager.getInstance(this).saveDevice(mDeviceInfoBean, AppConfig.session.getCurrentAccount());
                        mHandler.sendEmptyMessage(50014);
                    }
                    super.disMissMyDialog();
                    if (baseBean.isResult()) {
                    } else {
                        ToastUtil.showToast(getContext(), R.string.setup_fail);
                    }
                    break;
                case 1119:
                    PCT503SetupFanModeBean fanModeBean = (PCT503SetupFanModeBean) baseBean;
                    // Fan mode 255 leaves the bean unchanged. Otherwise the new value is saved and
                    // redrawn through 50014.
                    if (fanModeBean.getFanMode() != 255) {
                        disMissMyDialog();
                        mDeviceInfoBean.setFanMode(String.valueOf(fanModeBean.getFanMode()));
                        DeviceManager.getInstance(this).saveDevice(mDeviceInfoBean, AppConfig.session.getCurrentAccount());
                        mHandler.sendEmptyMessage(50014);
                    }
                    super.disMissMyDialog();
                    if (baseBean.isResult()) {
                    } else {
                        ToastUtil.showToast(getContext(), R.string.setup_fail);
                    }
                    break;
                case 1113:
                    disMissMyDialog();
                    if (baseBean.isResult()) {
                        PCT503QueryAwayTempBean awayStatusBean = (PCT503QueryAwayTempBean) baseBean;
                        // The away setpoints are replaced only on success, and initData then shows
                        // them if the device is away.
                        awayCool = awayStatusBean.getAwayCool();
                        awayHeat = awayStatusBean.getAwayHeat();
                        initData();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Dispatches by view id. A container tap toggles its dropdown. An option tap closes all
     * dropdowns and sends a request only when the choice differs from the bean's current value,
     * showing the wait dialog. The bean itself changes only when the reply arrives in getMessage.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.thermostat_mode_container:
                if (modeDrop.getVisibility() == View.GONE) {
                    changeSelect(v.getId(), true);
                } else {
                    changeSelect(v.getId(), false);
                }
                break;
            case R.id.thermostat_system_container:
                if (systemDrop.getVisibility() == View.GONE) {
                    changeSelect(v.getId(), true);
                } else {
                    changeSelect(v.getId(), false);
                }
                break;
            case R.id.thermostat_fan_container:
                if (fanDrop.getVisibility() == View.GONE) {
                    changeSelect(v.getId(), true);
                } else {
                    changeSelect(v.getId(), false);
                }
                break;
            case R.id.thermostat_pop_mode_fllowing:// pop中的mode选项
                dismissAllPop();
                // Follow is skipped when the device is off and not away, and then no dialog shows.
                // The triple sent is 1, 0, 0; away sends 0, 0, 0 and hold sends 1, 1, 0xffff. The
                // first value lines up with occupancy, where 0 means away, and 0xffff is the
                // duration initData labels text_fhold.
                if (Integer.valueOf(mDeviceInfoBean.getMode()) == 0 && mDeviceInfoBean.getOccupancy() == 1) {
                    break;
                } else {
                    mowonsdkutil.setDeviceSceneTriple(mDeviceInfoBean, 1, 0, 0);
                }
                showMyDialog5s();
                break;
            case R.id.thermostat_pop_mode_hold:
                dismissAllPop();
                // Hold is skipped only in auto mode with the duration already at 0xffff.
                if (Integer.valueOf(mDeviceInfoBean.getMode()) == 1 && mDeviceInfoBean.getHoldDuration() == 0xffff) {
                    break;
                } else {
                    showMyDialog5s();
                    mowonsdkutil.setDeviceSceneTriple(mDeviceInfoBean, 1, 1, 0xffff);
                }
                break;
            case R.id.thermostat_pop_mode_away:
                dismissAllPop();
                // Away is sent only when the device is not already away.
                if (mDeviceInfoBean.getOccupancy() != 0) {
                    showMyDialog5s();
                    mowonsdkutil.setDeviceSceneTriple(mDeviceInfoBean, 0, 0, 0);
                }
                break;
            case R.id.thermostat_pop_system_heat:
                // The system options send the mode values 4 heat, 3 cool, 0 off, 5 emergency heat
                // and 1 auto through setDeviceSceneBinding.
                dismissAllPop();
                // 系统模式,制热
                if (Integer.valueOf(mDeviceInfoBean.getMode()).intValue() != 4) {
                    showMyDialog5s();
                    mowonsdkutil.setDeviceSceneBinding(mDeviceInfoBean, 4);
                }
                break;
            case R.id.thermostat_pop_system_cool:
                dismissAllPop();
                // 系统模式,制冷
                if (Integer.valueOf(mDeviceInfoBean.getMode()).intValue() != 3) {
                    showMyDialog5s();
                    mowonsdkutil.setDeviceSceneBinding(mDeviceInfoBean, 3);
                }
                break;
            case R.id.thermostat_pop_system_off:
                dismissAllPop();
                // 系统模式,关机
                if (Integer.valueOf(mDeviceInfoBean.getMode()).intValue() != 0) {
                    showMyDialog5s();
                    mowonsdkutil.setDeviceSceneBinding(mDeviceInfoBean, 0);
                }
                break;
            case R.id.thermostat_pop_system_emergency_heat:
                dismissAllPop();
                // 系统模式,强制加热
                if (Integer.valueOf(mDeviceInfoBean.getMode()).intValue() != 5) {
                    showMyDialog5s();
                    mowonsdkutil.setDeviceSceneBinding(mDeviceInfoBean, 5);
                }
                break;
            case R.id.thermostat_pop_system_atuo:
                dismissAllPop();
                // 系统模式,自动
                if (Integer.valueOf(mDeviceInfoBean.getMode()).intValue() != 1) {
                    showMyDialog5s();
                    mowonsdkutil.setDeviceSceneBinding(mDeviceInfoBean, 1);
                }
                break;
            case R.id.thermostat_pop_fan_auto:
                // The fan options send 6 auto, 5 circle and 4 on through setDeviceSceneChannel.
                dismissAllPop();
                // 风扇模式,自动
                if (Integer.valueOf(mDeviceInfoBean.getFanMode()).intValue() != 6) {
                    showMyDialog5s();
                    mowonsdkutil.setDeviceSceneChannel(mDeviceInfoBean, 6);
                }
                break;
            case R.id.thermostat_pop_fan_circle:
                dismissAllPop();
                // 风扇模式,循环
                if (Integer.valueOf(mDeviceInfoBean.getFanMode()).intValue() != 5) {
                    showMyDialog5s();
                    mowonsdkutil.setDeviceSceneChannel(mDeviceInfoBean, 5);
                }
                break;
            case R.id.thermostat_pop_fan_on:
                dismissAllPop();
                // 风扇模式,常开
                if (Integer.valueOf(mDeviceInfoBean.getFanMode()).intValue() != 4) {
                    showMyDialog5s();
                    mowonsdkutil.setDeviceSceneChannel(mDeviceInfoBean, 4);
                }
                break;
            case R.id.thermostat_awaysetting_btn: {
                dismissAllPop();
                // Passes the bean under "divice_info", the same key setMainContainer reads, plus
                // the display mode and the dead band in degrees (20 gives 2.0).
                Intent intent = new Intent(getContext(), AwaySettingActivity.class);
                Bundle intentBundle = new Bundle();
                intentBundle.putSerializable("divice_info", mDeviceInfoBean);
                intentBundle.putInt("dispalyMode", mDeviceInfoBean.getDisplayMode());
                intentBundle.putDouble("deadband", deadBand / 10.0);
                intent.putExtras(intentBundle);
                startActivity(intent);
                break;
            }
            case R.id.thermostat_schedule_btn: {
                dismissAllPop();
                Intent intent = new Intent(getContext(), ScheduleActivity.class);
                Bundle intentBundle = new Bundle();
                intentBundle.putSerializable("divice_info", mDeviceInfoBean);
                intentBundle.putDouble("deadband", deadBand / 10.0);
                intent.putExtras(intentBundle);
                startActivity(intent);
                break;
            }
            case R.id.thermostat_animation_up:
                // chooseleft records the tapped side for the dead-band rule in SET. The change
                // itself runs in the handler case.
                chooseleft = false;
                dismissAllPop();
                mHandler.sendEmptyMessage(ADD);
                break;
            case R.id.thermostat_animation_down:
                chooseleft = false;
                dismissAllPop();
                mHandler.sendEmptyMessage(SUB);
                break;
            case R.id.thermostat_animation_up_left:
                chooseleft = true;
                dismissAllPop();
                mHandler.sendEmptyMessage(ADD_LEFT);
                break;
            case R.id.thermostat_animation_down_left:
                chooseleft = true;
                dismissAllPop();
                mHandler.sendEmptyMessage(SUB_LEFT);
                break;
            case R.id.left_iv:
                // Back stops the edit ticker and the status timer before finishing; the away timer
                // is stopped by onStop.
                isUpdateTempClose();
                isUpdateStatusClose();
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The order matters. findView needs the inflated layout and the bean, initButton needs the
     * views, and initData needs both. The bean from the intent is replaced by the stored copy
     * before the first draw, and without a bean nothing is drawn. The edit ticker and the 5-minute
     * status timer start here.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        findView();
        initButton();
        if (mDeviceInfoBean != null) {
            mDeviceInfoBean = DeviceManager.getInstance(this).queryDevice(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(),
                    AppConfig.session.getCurrentAccount());
            initData();
        }
        initDialog();
        isUpdateTemp();
        isUpdateStatus();
    }

    /**
     * Returns the layout root to the base class. It also prepares what the rest of the screen
     * depends on: the DeviceFacade in mowonsdkutil for every request, the preference helper, and
     * the bean passed under "divice_info".
     */
    @Override
    public View setMainContainer() {
        mowonsdkutil = new DeviceFacade(this);
        mSharePreferenceUtil = new SharePreferenceUtil(getContext(), "owon_info");
        mMainView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.hvac_thermostat_503, null);
        mDeviceInfoBean = (DeviceAllInfoBean) getIntent().getSerializableExtra("divice_info");
        return mMainView;
    }

    /**
     * Cancels the two timers started in onCreate, so their threads stop touching the activity once
     * it is gone.
     */
    @Override
    protected void onDestroy() {
        isUpdateTempClose();
        isUpdateStatusClose();
        super.onDestroy();
    }

    /**
     * Handles title editing. Gaining focus, or keeping the current name, only sets the hint.
     * Losing focus with new non-empty text sends one alias request, and isUpdate blocks further
     * requests until the 1012 reply. Losing it with empty text restores the hint.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.title_tv) {
            this.hasFocus = hasFocus;
            String title = mTitleTextView.getText().toString();
            if (hasFocus || title.equals(mDeviceInfoBean.getName())) {
                if (!isUpdate) {
                    mTitleTextView.setHint(mDeviceInfoBean.getName());
                }
            } else {
                if (!title.equals("")) {
                    if (!isUpdate) {
                        isUpdate = true;
                        mowonsdkutil.setDeviceAlias(mDeviceInfoBean, mTitleTextView.getText().toString());
                    }
                } else {
                    mTitleTextView.setHint(mDeviceInfoBean.getName());
                }
            }
        }
    }

    /**
     * Each return to the screen sends setDeviceSceneState with 1, restarts the away timer and
     * shows the wait dialog. Later replies, such as 50014 or 1122, dismiss the dialog.
     */
    @Override
    @SuppressWarnings("deprecation")
    protected void onResume() {
        if (mDeviceInfoBean != null) {
            mowonsdkutil.setDeviceSceneState(mDeviceInfoBean, 1);
            initAwayTimer();
        }
        super.showMyDialog();
        super.onResume();
    }

    /**
     * Stops the away requests while the screen is hidden; onResume starts them again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        cancleAwayTimer();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }

    /**
     * Only touches that no child view consumes reach here. A press on empty space clears and
     * disables focus on the title, hides the soft keyboard and closes any open dropdown.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // 会点击空白处隐藏掉软键盘
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            getTitleText().clearFocus();
            getTitleText().setFocusable(false);
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getTitleText().getWindowToken(), 0);
            LogUtil.logValue(this, imm.isActive());
            if (modeDrop.getVisibility() == View.VISIBLE || systemDrop.getVisibility() == View.VISIBLE
                    || fanDrop.getVisibility() == View.VISIBLE) {
                dismissAllPop();
            }
        }
        return super.onTouchEvent(event);
    }

    private void initDialog() {
    }

    /**
     * Colours the current temperature and the right setpoint from the state initData derives:
     * HEATING red, COOLING blue, OFF grey. It then calls initAnimation, with AUTO when the device
     * mode is 1 and with the same type otherwise. That call resets and recolours the setpoint
     * views again.
     */
    private void setCurrentState(int currentType) {
        if (currentType == HEATING) {
            temperatureValue.setTextColor(getResources().getColor(R.color.thermostat_red_A83224));
            temperatureValueUnit.setTextColor(getResources().getColor(R.color.thermostat_red_A83224));
            setToTemperatureValue.setTextColor(getResources().getColor(R.color.thermostat_red_A83224));
            setToTextView.setTextColor(getResources().getColor(R.color.thermostat_red_A83224));
            ovalBackGround.setBackgroundResource(R.drawable.thermostat_oval_red);
        } else if (currentType == COOLING) {
            temperatureValue.setTextColor(getResources().getColor(R.color.temperature_blue_1260E7));
            temperatureValueUnit.setTextColor(getResources().getColor(R.color.temperature_blue_1260E7));
            setToTemperatureValue.setTextColor(getResources().getColor(R.color.temperature_blue_1260E7));
            setToTextView.setTextColor(getResources().getColor(R.color.temperature_blue_1260E7));
            ovalBackGround.setBackgroundResource(R.drawable.thermostat_oval_blue);
        } else if (currentType == OFF) {
            temperatureValue.setTextColor(getResources().getColor(R.color.grey_cccccc));
            temperatureValueUnit.setTextColor(getResources().getColor(R.color.grey_cccccc));
            setToTemperatureValue.setTextColor(getResources().getColor(R.color.grey_cccccc));
            setToTextView.setTextColor(getResources().getColor(R.color.grey_cccccc));
            ovalBackGround.setBackgroundResource(R.drawable.thermostat_oval_grey);
        }
        if (mDeviceInfoBean != null && mDeviceInfoBean.getMode() != null) {
            if (Integer.valueOf(mDeviceInfoBean.getMode()) == 1) {
                initAnimation(AUTO, mDeviceInfoBean.getRunning());
            } else {
                initAnimation(currentType, mDeviceInfoBean.getRunning());
            }
        }
    }

}
