/*
 * Runs the control screen for one air-conditioner endpoint. It reads the device record and shows
 * the current temperature, the setpoint and the selected mode, fan and swing buttons, and it turns
 * taps into requests on mowonsdkutil. Replies arrive in getMessage(int, BaseBean), which stores
 * them through DeviceStatusUpdater or DeviceManager and then either calls initData directly or
 * posts a code to mHandler, whose MessageHandler does the UI work. A setpoint tap first changes
 * only the shown text; a 500 ms timer then posts SET, which writes that text into the bean and
 * sends the heat/cool range. The isChange flag, cleared by a one-second counter timer, keeps
 * initData from overwriting the shown setpoint while taps are recent, and a five-minute timer
 * keeps requesting fresh state until the screen closes.
 */
package com.app.owon.hvac.AC201P;

import android.content.Context;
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
import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.EPListBean;
import owon.sdk.entity.LoginBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.ac201p.AC201PParameterBean;
import owon.sdk.entity.ac201p.AC201PSetupPowerBean;
import owon.sdk.entity.ac201p.AC201PSetupSystemModeBean;
import owon.sdk.entity.ac201p.AC201PSetupTempBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.SharePreferenceUtil;

/**
 * Control screen for one endpoint, identified by the ieee and ep taken from the intent. It shows
 * the current temperature, the setpoint, and the mode, fan (power) and swing selectors. Changes
 * are sent through mowonsdkutil, and the replies that arrive in getMessage drive the UI.
 */
public class AC201PAirConditionActivity extends BaseActionBarActivity implements View.OnClickListener,
        View.OnFocusChangeListener, View.OnTouchListener {

    /**
     * Periodic state request created by isUpdateStatus and cancelled by isUpdateStatusClose; the
     * task and its timer are always replaced or cleared together.
     */
    private TimerTask mUpdateStatusTask;

    private Timer mUpdateStatusTimer;
    /**
     * Static, so it is shared by every instance; each setMainContainer call replaces it with a new
     * MessageHandler bound to the calling thread's looper.
     */
    private static Handler mHandler;
    /**
     * Working copy of the device record. onCreate and initData replace it from DeviceManager, and
     * clicks and replies edit it in place before it is sent or saved.
     */
    private DeviceAllInfoBean mDeviceInfoBean;
    /**
     * Fixed once in setMainContainer from the intent record; initData and the device-list reply
     * use this pair to make sure they act on the same endpoint.
     */
    private String ieee;
    private int ep;
    ViewGroup mMainView;
    /**
     * Frame animations taken from the arrow images in initAnimation and started by
     * AnimationStarter.
     */
    private AnimationDrawable upAnimation, downAnimation;
    private SharePreferenceUtil mSharePreferenceUtil;
    private ImageView upArrow, downArrow;
    private TextView temperatureValueUnit, temperatureValue;
    private SetToTextView setToTemperatureValue;
    private TextView mSwitch;
    private TextView mTitleTextView;
    /**
     * Private codes for MessageHandler; they share its switch with device message codes such as
     * 1012 and 40016, so they must stay distinct from those.
     */
    private static final int ADD = 11;
    private static final int SUB = 22;
    private static final int SET = 33;

    /**
     * Debounce task for setpoint taps. While mTempTimer is non-null a SET is pending, and initData
     * then leaves the current-temperature text alone.
     */
    private TimerTask mTempTask;

    private Timer mTempTimer;
    /**
     * One-second counter task from isUpdateTemp that clears isChange after several quiet ticks.
     */
    private TimerTask mIsUpdateTask;

    private Timer mIsUpdateTimer;
    /**
     * Mirrors the focus of the title view; initData skips the action-bar title while it is true so
     * an edit in progress is not overwritten.
     */
    private boolean hasFocus = false;
    /**
     * Set when an alias is sent from onFocusChange and cleared by reply 1012; while set, no second
     * alias is sent and the hint is not reset.
     */
    private boolean isUpdate = false;

    /**
     * Timestamps of the current arrow gesture in milliseconds; elapsed time since startTime sets
     * the step size in onTouch.
     */
    private long startTime = 0;
    private long endTime = 0;
    private long moveTime = 0;
    /**
     * Step counts computed on each move event as one plus the number of whole 500 ms periods held.
     */
    private int sub = 0;
    private int add = 0;
    /**
     * True only while an arrow gesture started inside the allowed range; move and up events act
     * only while it is set, and resetStatus clears it.
     */
    private boolean isTouch = false;

    /**
     * Ticks counted by the isUpdateTemp task since the last ADD or SUB; isChange is cleared once
     * it passes 3.
     */
    private int mCountIsUpdate = 0;
    /**
     * True after an arrow tap; initData then keeps the shown setpoint instead of rewriting it from
     * the bean.
     */
    private boolean isChange = false;

    /**
     * Rounds a numeric string to an int through DecimalFormat "0", whose default rounding is
     * half-even: "2350.0" gives 2350, "23.5" gives 24, "22.5" gives 22. Null, empty or unparseable
     * text, or a value outside int range, gives 0 because the exception is swallowed.
     */
    private Integer String2Integer(String s) {
        Integer result = 0;
        try {
            if (s != null && !s.equals("")) {
                Double db = Double.valueOf(s);
                DecimalFormat df = new DecimalFormat("0");
                result = Integer.parseInt(df.format(db));
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Applies a held up-arrow gesture directly to the bean's active setpoint and sends the range.
     * The value comes from onTouch's ACTION_UP and is one plus the whole 500 ms periods held.
     */
    private void addTem(int value) {
        double hTem = 0;
        // With a mode other than heat or cool, hTem stays 0 and neither setpoint is written, yet
        // the range built from the current pair is still sent at the end.
        if ("heat".equals(mDeviceInfoBean.getSystem()))
            hTem = Double.valueOf(mDeviceInfoBean.getHeatTemper());
        else if ("cool".equals(mDeviceInfoBean.getSystem()))
            hTem = Double.valueOf(mDeviceInfoBean.getCoolTemper());
        // In Celsius the step is added exactly. Heat is capped at 30 and cool at 33. Example: heat
        // 22 with value 3 gives 25; if cool is 26, then 25 > 24, so cool becomes 27 and a gap of 2
        // is kept.
        if (mSharePreferenceUtil.isCelsius()) {
            BigDecimal bigDecimal = new BigDecimal(hTem);
            BigDecimal bigDecimal_value = new BigDecimal(value);
            hTem = bigDecimal.add(bigDecimal_value).doubleValue();
            if ("heat".equals(mDeviceInfoBean.getSystem())) {
                if (hTem > 30)
                    hTem = 30;
                if (hTem > Double.valueOf(mDeviceInfoBean.getCoolTemper()) - 2)
                    mDeviceInfoBean.setCoolTemper(String.valueOf(hTem + 2));
                mDeviceInfoBean.setHeatTemper(String.valueOf(hTem));
            } else if ("cool".equals(mDeviceInfoBean.getSystem())) {
                if (hTem > 33)
                    hTem = 33;
                mDeviceInfoBean.setCoolTemper(String.valueOf(hTem));
            }
        } else {
            // On the other scale the setpoint goes through roundAndLookup, moves by exactly one
            // whatever value is, and the caps are checked after reverseLookup before the result is
            // stored back through reverseLookup.
            hTem = ThresholdTable.roundAndLookup(hTem) + 1;
            if ("heat".equals(mDeviceInfoBean.getSystem())) {
                if (ThresholdTable.reverseLookup((int) hTem) > 30)
                    hTem = ThresholdTable.roundAndLookup(30.0);
                // Here the gap to the cool setpoint is kept at 4 units of the looked-up scale, not
                // 2.
                if (hTem > Double.valueOf(mDeviceInfoBean.getCoolTemper()) - 4)
                    mDeviceInfoBean.setCoolTemper(String.valueOf(ThresholdTable.reverseLookup((int) (hTem + 4))));
                mDeviceInfoBean.setHeatTemper(String.valueOf(ThresholdTable.reverseLookup((int) hTem)));
            } else if ("cool".equals(mDeviceInfoBean.getSystem())) {
                if (ThresholdTable.reverseLookup((int) hTem) > 33)
                    hTem = ThresholdTable.roundAndLookup(33.0);
                mDeviceInfoBean.setCoolTemper(String.valueOf(ThresholdTable.reverseLookup((int) hTem)));
            }
        }
        showMyDialog5s();
        // Both setpoints are rounded by String2Integer and scaled by 100 before sending; a heat of
        // 25.0 goes out as 2500.
        mowonsdkutil.setDeviceRange(mDeviceInfoBean, String2Integer(mDeviceInfoBean.getHeatTemper()) * 100, String2Integer(mDeviceInfoBean.getCoolTemper()) * 100);
    }

    /**
     * Reads mDeviceInfoBean for the title, so it must run after setMainContainer has loaded the
     * bean from the intent.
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
     * The arrow images must hold frame-animation drawables, because getDrawable is cast to
     * AnimationDrawable; another drawable type throws ClassCastException.
     */
    private void initAnimation() {
        upArrow.setImageResource(R.drawable.aircondition_frameanimation_up_grey);
        downArrow.setImageResource(R.drawable.aircondition_frameanimation_down_grey);
        upAnimation = (AnimationDrawable) upArrow.getDrawable();
        downAnimation = (AnimationDrawable) downArrow.getDrawable();
        // Start is posted through the view's queue rather than called here, so it runs after the
        // current onCreate work instead of on a view that is not yet shown.
        downArrow.post(new AnimationStarter());
    }

    /**
     * Reloads the record from DeviceManager and redraws every indicator from it; reply handlers
     * call this after storing new values, so the screen always reflects the saved record.
     */
    private void initData() {
        // Replaces the working copy, discarding any local edits that were not saved through
        // DeviceManager or DeviceStatusUpdater.
        mDeviceInfoBean = DeviceManager.getInstance(this).getDevice(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), AppConfig.accountInfo.getAccountKey());
        if (!hasFocus) {
            setActionBarTitle(mDeviceInfoBean.getName(), true);
        }
        // Only redraws when the reloaded record is still the endpoint this screen opened for.
        if (mDeviceInfoBean.getIeee().equals(ieee) && mDeviceInfoBean.getEp() == ep) {
            // Skipped while a debounced SET is pending, so the readout does not change under the
            // user during a tap sequence.
            if (mTempTimer == null) {
                if (mSharePreferenceUtil.isCelsius()) {
                    // In Celsius the stored value is read as hundredths and truncated: "2350"
                    // gives 2350 / 100 = 23.
                    temperatureValue.setText(String2Integer(mDeviceInfoBean.getCurrentTemper()) / 100 + "");
                    temperatureValueUnit.setText("℃");
                } else {
                    temperatureValue.setText(ThresholdTable.roundAndLookup(Double.valueOf(mDeviceInfoBean.getCurrentTemper())) + "");
                    temperatureValueUnit.setText("℉");
                }
            }
            // With the system off, the fan and swing buttons are disabled but stay visible; any
            // other mode enables them.
            if ("off".equals(mDeviceInfoBean.getSystem())) {
                mSwitch.setSelected(false);
                setPowerEnable(false);
                setSwingEnable(false);
            } else {
                mSwitch.setSelected(true);
                setPowerEnable(true);
                setSwingEnable(true);
            }
            // Setpoint text and arrows are shown only for heat and cool, each taking its own
            // stored setpoint.
            if ("heat".equals(mDeviceInfoBean.getSystem())) {
                setToTemperatureValue.setVisibility(View.VISIBLE);
                upArrow.setVisibility(View.VISIBLE);
                downArrow.setVisibility(View.VISIBLE);
                if (mSharePreferenceUtil.isCelsius()) {
                    // isChange protects the text the user is stepping from being reset by a reply
                    // that arrives mid-sequence.
                    if (!isChange) {
                        setToTemperatureValue.setText(String2Integer(mDeviceInfoBean.getHeatTemper()) / 100 + "");
                    }
                } else {
                    if (!isChange) {
                        setToTemperatureValue.setText(ThresholdTable.roundAndLookup(Double.valueOf(mDeviceInfoBean.getHeatTemper())) + "");
                    }
                }
            } else if ("cool".equals(mDeviceInfoBean.getSystem())) {
                setToTemperatureValue.setVisibility(View.VISIBLE);
                upArrow.setVisibility(View.VISIBLE);
                downArrow.setVisibility(View.VISIBLE);
                if (mSharePreferenceUtil.isCelsius()) {
                    if (!isChange) {
                        setToTemperatureValue.setText(String2Integer(mDeviceInfoBean.getCoolTemper()) / 100 + "");
                    }
                } else {
                    if (!isChange) {
                        setToTemperatureValue.setText(ThresholdTable.roundAndLookup(Double.valueOf(mDeviceInfoBean.getCoolTemper())) + "");
                    }
                }
            } else {
                // Modes without a setpoint hide the readout and both arrows, so ADD and SUB cannot
                // be triggered by tapping them.
                setToTemperatureValue.setVisibility(View.GONE);
                upArrow.setVisibility(View.GONE);
                downArrow.setVisibility(View.GONE);
            }
            // Each show method resets its whole group before highlighting, so the order of these
            // three calls does not matter.
            showSystem(mDeviceInfoBean);
            showSwing(mDeviceInfoBean);
            showPower(mDeviceInfoBean);
        }

    }

    /**
     * Replies of this type are ignored by this screen.
     */
    @Override
    public void getMessage(ResponseBean response) {

    }

    /**
     * Each option has a plain and a selected ("ed") view; both are wired to the same click case so
     * tapping either sends the same request.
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
        // seted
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

    // 回调处理
    private class MessageHandler extends Handler {
        /**
         * Runs UI work for codes posted from timers, touch handling and getMessage; the SET, ADD
         * and SUB cases change the setpoint, the rest refresh the screen or end a touch sequence.
         */
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                // The shown text is written into the current mode's setpoint, converted back from
                // Fahrenheit when that unit is displayed. The other setpoint then moves to keep a gap of 2.
                // In cool mode, a value of 24 with heat at 23 moves heat to 22.
                case SET:
                    // The text is assumed numeric; it was last written by initData or by ADD/SUB.
                    String tempValue = setToTemperatureValue.getText().toString();
                    double value = Double.parseDouble(tempValue);
                    if (!mSharePreferenceUtil.isCelsius())
                        value = ThresholdTable.reverseLookup((int) value);
                    if ("heat".equals(mDeviceInfoBean.getSystem())) {
                        mDeviceInfoBean.setHeatTemper(String.valueOf(value));
                        double spTem = Double.valueOf(mDeviceInfoBean.getCoolTemper()) - value;
                        if (spTem < 2) {
                            mDeviceInfoBean.setCoolTemper(String.valueOf(value + 2));
                        }
                    } else if ("cool".equals(mDeviceInfoBean.getSystem())) {
                        mDeviceInfoBean.setCoolTemper(String.valueOf(value));
                        double spTem = (value - Double.valueOf(mDeviceInfoBean.getHeatTemper()));
                        if (spTem < 2) {
                            mDeviceInfoBean.setHeatTemper(String.valueOf(value - 2));
                        }
                    }
                    showMyDialog5s();
                    mowonsdkutil.setDeviceRange(mDeviceInfoBean, String2Integer(mDeviceInfoBean.getHeatTemper()) * 100,
                            String2Integer(mDeviceInfoBean.getCoolTemper()) * 100);
                    break;
                // Steps the shown setpoint up by one without contacting the device, then restarts
                // the 500 ms debounce so several taps yield one SET with the final value.
                case ADD:
                    isChange = true;
                    mCountIsUpdate = 0;
                    // Caps are 30 heat and 33 cool in Celsius, 86 and 90 otherwise. Example: "30"
                    // in heat mode becomes 31, then is capped back to 30.
                    int addmaxHTem = 30;
                    int addmaxCTem = 33;
                    if (!mSharePreferenceUtil.isCelsius()) {
                        addmaxHTem = 86;
                        addmaxCTem = 90;
                    }
                    String addSetValue = setToTemperatureValue.getText().toString();
                    double addvalue = Double.parseDouble(addSetValue);
                    BigDecimal bigDecimal = new BigDecimal(addvalue);
                    BigDecimal bigDecimal_value = new BigDecimal(1.0);
                    // intValue truncates, so a shown "23.5" becomes 24.5 and then 24.
                    int addvalues = bigDecimal.add(bigDecimal_value).intValue();
                    if ("heat".equals(mDeviceInfoBean.getSystem())) {
                        if (addvalues > addmaxHTem)
                            addvalues = addmaxHTem;
                    } else if ("cool".equals(mDeviceInfoBean.getSystem())) {
                        if (addvalues > addmaxCTem)
                            addvalues = addmaxCTem;
                    }
                    if (mSharePreferenceUtil.isCelsius()) {
                        setToTemperatureValue.setText(addvalues + "");
                    } else {
                        setToTemperatureValue.setText(addvalues + "");
                    }
                    handleTempTimer();
                    System.out.println("addTem--->"+addvalues);
                    break;
                // Mirror of ADD: steps down by one, applies the floor and restarts the debounce.
                case SUB:
                    isChange = true;
                    mCountIsUpdate = 0;
                    // These values act as lower bounds: 7 heat and 16 cool in Celsius, 45 and 60
                    // otherwise; "7" in heat mode becomes 6, then is raised to 7.
                    int submaxHTem = 7;
                    int submaxCTem = 16;
                    if (!mSharePreferenceUtil.isCelsius()) {
                        submaxHTem = 45;
                        submaxCTem = 60;
                    }
                    String subSetValue = setToTemperatureValue.getText().toString();
                    double subvalue = Double.parseDouble(subSetValue);
                    BigDecimal bigDecimal_sub = new BigDecimal(subvalue);
                    BigDecimal value_sub = new BigDecimal(1.0);
                    int subvalues = bigDecimal_sub.subtract(value_sub).intValue();
                    if ("heat".equals(mDeviceInfoBean.getSystem())) {
                        if (subvalues < submaxHTem)
                            subvalues = submaxHTem;
                    } else if ("cool".equals(mDeviceInfoBean.getSystem())) {
                        if (subvalues < submaxCTem)
                            subvalues = submaxCTem;
                    }
                    if (mSharePreferenceUtil.isCelsius()) {
                        setToTemperatureValue.setText(subvalues + "");
                    } else {
                        setToTemperatureValue.setText(subvalues + "");
                    }
                    handleTempTimer();
                    System.out.println("subTem--->"+subvalues);
                    break;
                // Ends any touch sequence without a message or refresh.
                case 40016:
                    resetStatus();
                    break;
                // Failure reply: toast and end the touch sequence; the screen keeps its current
                // values.
                case 10066:
                    ToastUtil.showToast(getContext(), R.string.edit_fail);
                    resetStatus();
                    break;
                // Success reply: redraw from the saved record, then toast and end the touch
                // sequence.
                case 1012:
                    initData();
                    ToastUtil.showToast(getContext(), R.string.edit_success);
                    resetStatus();
                    break;
                // Both codes only redraw; getMessage has already stored the data before posting
                // them.
                case 50022:
                    initData();
                    break;
                case 1184:
                    initData();
                    break;
            }
        }
    }

    /**
     * Dispatches device replies by message code after the base class has seen them. Most cases
     * store the data first and then either redraw directly or post a code to mHandler; a null bean
     * is ignored for all codes.
     */
    @Override
    public void getMessage(int msgType, BaseBean bean) {
        super.getMessage(msgType, bean);

        if (bean == null)
            return;
        switch (msgType) {
            // Device-list replies: the list is saved, then this endpoint is looked up by the ieee
            // and ep the screen opened with.
            case 1009:
            case 50006:
                EPListBean epList = (EPListBean) bean;
                // 更新设备补报信息
                DeviceStatusUpdater.getInstance().saveDevices(getContext(), epList.getEpList());
                // 查询当前设备是否连接状态
                DeviceAllInfoBean currentDevice = DeviceManager.getInstance(this).getDevice(ieee, ep, AppConfig.accountInfo.getAccountKey());
                // 检测当前设备是否存在
                if (currentDevice == null) {
                    // The deleted case breaks before initData, because initData would reload the
                    // same missing record and dereference it.
                    ToastUtil.showToast(this, getString(R.string.device_deleted));
                    // 设备不存在，退出到主页面
                    AppManager.getInstance().backToMainActivity();
                    break;
                } else if (!currentDevice.isLinkStatus()) {
                    ToastUtil.showToast(this, getString(R.string.device_disconnected));
                    // 设备未连接，退出到主页面
                    AppManager.getInstance().backToMainActivity();
                }
                // A disconnected device still gets redrawn after the return to the main screen is
                // requested.
                initData();
                break;
            // isUpdate is cleared so onFocusChange may send another alias; the result flag chooses
            // the success or failure message.
            case 1012:
                resetStatus();
                isUpdate = false;
                if (bean.isResult())
                    mHandler.sendEmptyMessage(1012);
                else
                    mHandler.sendEmptyMessage(10066);
                break;
            // After a successful login, onResume is called directly to request fresh state and
            // show the waiting dialog.
            case 1017:
                if (((LoginBean) bean).isResult()) {
                    onResume();
                }
                break;
            // Ends the touch sequence and the isChange guard, so the next initData may rewrite the
            // setpoint text.
            case 40016:
                isTouch = false;
                isChange = false;
                break;
            // Parameter reply. A cache value of 0x81 only triggers a follow-up state request with
            // flag 0 and returns, leaving the dialog open.
            case 1184:
                AC201PParameterBean bean2 = (AC201PParameterBean) bean;
                if(bean2.getCache() == 0x81){
                    mowonsdkutil.updateDeviceState(mDeviceInfoBean, 0);
                    return;
                }
                resetStatus();
                super.disMissMyDialog();
                // Other endpoints' replies only end the touch state and close the dialog; a
                // matching reply is stored only when its result flag is set.
                if (bean2.getIeee().equals(mDeviceInfoBean.getIeee()) && bean2.getEp() == mDeviceInfoBean.getEp()) {
                    if (bean2.isResult()) {
                        DeviceStatusUpdater.getInstance().updateAc201p(bean2, getContext());
                        mHandler.sendEmptyMessage(1184);
                    } else resetStatus();
                }
                break;
            // Stored without checking the endpoint or result flag, then redrawn at once.
            case 50022:
                disMissMyDialog();
                AC201PParameterBean dataBeanpaarm = (AC201PParameterBean) bean;
                DeviceStatusUpdater.getInstance().updateAc201p(dataBeanpaarm, getContext());
                initData();
                break;
            // Setpoint reply: both values are written into the working copy and saved to
            // DeviceManager before redrawing.
            case 1185:
                disMissMyDialog();
                AC201PSetupTempBean dataBeanTemp = (AC201PSetupTempBean) bean;
                // If either setpoint in the reply is the 255 marker (2.55 from the getters), neither
                // is stored. The result flag alone then decides between a refresh and a touch reset.
                if(dataBeanTemp.gethTemp() == 2.55 || dataBeanTemp.getcTemp() == 2.55){
                    if (bean.isResult())
                        mHandler.sendEmptyMessage(50022);
                    else resetStatus();
                    return;
                }
                mDeviceInfoBean.setHeatTemper(String.valueOf(dataBeanTemp.gethTemp()));
                mDeviceInfoBean.setCoolTemper(String.valueOf(dataBeanTemp.getcTemp()));
                DeviceManager.getInstance(this).saveDevice(mDeviceInfoBean, AppConfig.accountInfo.getAccountKey());
                mHandler.sendEmptyMessage(50014);
                initData();
                break;
            // Mode reply: a non-null mode is stored and saved; otherwise the result flag picks
            // between a refresh and ending the touch sequence.
            case 1186:
                disMissMyDialog();
                AC201PSetupSystemModeBean dataBeanSystem = (AC201PSetupSystemModeBean) bean;
                if(dataBeanSystem.getMode() != null){
                    mDeviceInfoBean.setSystem(dataBeanSystem.getMode());
                    DeviceManager.getInstance(this).saveDevice(mDeviceInfoBean, AppConfig.accountInfo.getAccountKey());
                    mHandler.sendEmptyMessage(50014);
                    initData();
                    return;
                }
                if (bean.isResult())
                    mHandler.sendEmptyMessage(50022);
                else resetStatus();
                break;
            // Fan reply: the air-flow value is stored into the power field, which showPower and
            // the power buttons use.
            case 1187:
                disMissMyDialog();
                AC201PSetupPowerBean dataBeanPower = (AC201PSetupPowerBean) bean;
                if(dataBeanPower.getAirFlow() != null){
                    mDeviceInfoBean.setPower(dataBeanPower.getAirFlow());
                    DeviceManager.getInstance(this).saveDevice(mDeviceInfoBean, AppConfig.accountInfo.getAccountKey());
                    mHandler.sendEmptyMessage(50014);
                    initData();
                    return;
                }
                if (bean.isResult())
                    mHandler.sendEmptyMessage(50022);
                else resetStatus();
                break;
        }

    }

    /**
     * Builds the content view and loads everything the later lifecycle steps need: the facade, the
     * preferences, the device record from the "divice_info" extra and the handler.
     */
    @Override
    public View setMainContainer() {
        mowonsdkutil = new DeviceFacade(this);
        mSharePreferenceUtil = new SharePreferenceUtil(getContext(), "owon_info");
        mMainView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.hvac_aircondition_layout, null);
        // 获取intent信息
        mDeviceInfoBean = (DeviceAllInfoBean) getIntent().getSerializableExtra("divice_info");
        // ieee and ep are copied before onCreate reloads mDeviceInfoBean, so they keep the
        // identity passed in the intent.
        ieee = mDeviceInfoBean.getIeee();
        ep = mDeviceInfoBean.getEp();
        mHandler = new MessageHandler();
        return mMainView;
    }

    /**
     * Order matters: views are found and wired before initData writes to them, and the bean is
     * reloaded from DeviceManager so the screen starts from the saved record rather than the
     * intent copy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 寻找各控件
        findView();
        initAnimation();
        initView();
        // initData runs only with a loaded bean and a known ieee; the two timers start either way.
        if (mDeviceInfoBean != null) {
            mDeviceInfoBean = DeviceManager.getInstance(this).getDevice(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), AppConfig.accountInfo.getAccountKey());
            if (ieee != null) {
                initData();
            }
        }
        isUpdateTemp();
        isUpdateStatus();
    }

    /**
     * Posted by initAnimation so both arrow animations start together after the views are laid
     * out.
     */
    private class AnimationStarter implements Runnable {
        @Override
        public void run() {
            upAnimation.start();
            downAnimation.start();
        }
    }

    /**
     * Restarts the one-shot 500 ms timer that posts SET. Each ADD or SUB cancels the previous task
     * first, so only the last tap in a burst reaches SET.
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
        // The task runs on the Timer's own thread, so it only posts SET to mHandler instead of
        // touching views.
        mTempTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(SET);
                // Clearing mTempTimer after posting lets initData refresh the current temperature
                // again.
                if (mTempTimer != null) {
                    mTempTimer.cancel();
                    mTempTimer = null;
                }
            }
        };
        mTempTimer = new Timer();
        // 500毫秒后执行
        long delay = 500;
        mTempTimer.schedule(mTempTask, delay);
    }

    /**
     * Requests device state with flag 1 every 300000 ms (5 minutes); the first request also waits
     * the full period, since onResume already asks at start.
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
                if(mDeviceInfoBean != null)
                    mowonsdkutil.updateDeviceState(mDeviceInfoBean, 1);
            }
        };
        mUpdateStatusTimer = new Timer();
        // 每5分钟执行一次
        long delay = 1000 * 60 * 5;
        long replay = 1000 * 60 * 5;

        mUpdateStatusTimer.schedule(mUpdateStatusTask, delay, replay);
    }

    /**
     * Safe to call repeatedly; the null checks make a second call a no-op. Called from the back
     * button and onDestroy.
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
     * Starts the tick counter that ends the isChange guard. ADD and SUB reset mCountIsUpdate to 0;
     * the fourth tick after that clears isChange, so the guard lasts between three and four
     * seconds after the last tap.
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
        // 立即执行，每秒一次
        long delay = 0;
        long replay = 1000;

        mIsUpdateTimer.schedule(mIsUpdateTask, delay, replay);
    }

    /**
     * Stops the tick counter; isChange then keeps its last value.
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
     * Mode and fan buttons change the working copy first and then send the matching request with a
     * waiting dialog; a tap on the option already selected sends nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aircondition_animation_up:
                mHandler.sendEmptyMessage(ADD);
                break;
            case R.id.aircondition_animation_down:
                mHandler.sendEmptyMessage(SUB);
                break;
            case R.id.aircondition_system_heat:
            case R.id.aircondition_system_heated:
                // Mode codes sent here: heat 1, cool 2, auto 3, dry 4, fanOnly 6; the power switch
                // uses 5 for off.
                if (!mDeviceInfoBean.getSystem().equals("heat")) {
                    mDeviceInfoBean.setSystem("heat");
                    mowonsdkutil.setDeviceTemperature(mDeviceInfoBean, 1);
                    showMyDialog5s();
                }
                break;
            case R.id.aircondition_system_cool:
            case R.id.aircondition_system_cooled:
                if (!mDeviceInfoBean.getSystem().equals("cool")) {
                    mDeviceInfoBean.setSystem("cool");
                    mowonsdkutil.setDeviceTemperature(mDeviceInfoBean, 2);
                    showMyDialog5s();
                }
                break;
            case R.id.aircondition_system_auto:
            case R.id.aircondition_system_autoed:
                if (!mDeviceInfoBean.getSystem().equals("auto")) {
                    mDeviceInfoBean.setSystem("auto");
                    mowonsdkutil.setDeviceTemperature(mDeviceInfoBean, 3);
                    super.showMyDialog5s();
                }
                break;
            case R.id.aircondition_system_dry:
            case R.id.aircondition_system_dryed:
                if (!mDeviceInfoBean.getSystem().equals("dry")) {
                    mDeviceInfoBean.setSystem("dry");
                    mowonsdkutil.setDeviceTemperature(mDeviceInfoBean, 4);
                    showMyDialog5s();
                }
                break;
            case R.id.aircondition_system_air:
            case R.id.aircondition_system_aired:
                if (!mDeviceInfoBean.getSystem().equals("fanOnly")) {
                    mDeviceInfoBean.setSystem("fanOnly");
                    mowonsdkutil.setDeviceTemperature(mDeviceInfoBean, 6);
                    showMyDialog5s();
                }
                break;
            case R.id.aircondition_power_high:
            case R.id.aircondition_power_highed:
                // Fan codes sent here: strong 1, medium 2, weak 3, auto 4.
                if (!mDeviceInfoBean.getPower().equals("strong")) {
                    mDeviceInfoBean.setPower("strong");
                    mowonsdkutil.setDeviceOption(mDeviceInfoBean, 1);
                    showMyDialog5s();
                }
                break;
            case R.id.aircondition_power_medium:
            case R.id.aircondition_power_mediumed:
                if (!mDeviceInfoBean.getPower().equals("medium")) {
                    mDeviceInfoBean.setPower("medium");
                    mowonsdkutil.setDeviceOption(mDeviceInfoBean, 2);
                    showMyDialog5s();
                }
                break;
            case R.id.aircondition_power_low:
            case R.id.aircondition_power_lowed:
                if (!mDeviceInfoBean.getPower().equals("weak")) {
                    mDeviceInfoBean.setPower("weak");
                    mowonsdkutil.setDeviceOption(mDeviceInfoBean, 3);
                    showMyDialog5s();
                }
                break;
            case R.id.aircondition_power_auto:
            case R.id.aircondition_power_autoed:
                if (!mDeviceInfoBean.getPower().equals("auto")) {
                    mDeviceInfoBean.setPower("auto");
                    mowonsdkutil.setDeviceOption(mDeviceInfoBean, 4);
                    showMyDialog5s();
                }
                break;
            // The power switch stores the running mode per device when turning off and restores it
            // when turning on.
            case R.id.temperature_aircondition_switch:
                int sysMode = 0;
                // Not selected means initData saw "off"; the mode saved for this ieee is restored
                // and sent. A saved value outside 1 to 6 leaves the bean's system unchanged but is
                // still sent as the mode code.
                if (!mSwitch.isSelected()) {
                    sysMode = mSharePreferenceUtil.getSystemMode(mDeviceInfoBean.getIeee());
                    switch (sysMode) {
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
                    mowonsdkutil.setDeviceTemperature(mDeviceInfoBean, sysMode);
                } else {
                    // An unrecognised current mode is saved as 3 (auto). Example: turning off
                    // while in cool saves 2, and the next switch-on restores cool.
                    if ("heat".equals(mDeviceInfoBean.getSystem()))
                        sysMode = 1;
                    else if ("cool".equals(mDeviceInfoBean.getSystem()))
                        sysMode = 2;
                    else if ("auto".equals(mDeviceInfoBean.getSystem()))
                        sysMode = 3;
                    else if ("dry".equals(mDeviceInfoBean.getSystem()))
                        sysMode = 4;
                    else if ("off".equals(mDeviceInfoBean.getSystem()))
                        sysMode = 5;
                    else if ("fanOnly".equals(mDeviceInfoBean.getSystem()))
                        sysMode = 6;
                    else
                        sysMode = 3;
                    mDeviceInfoBean.setSystem("off");
                    mSharePreferenceUtil.saveSystemMode(mDeviceInfoBean.getIeee(), sysMode);
                    mowonsdkutil.setDeviceTemperature(mDeviceInfoBean, 5);
                }
                showMyDialog5s();
                break;
            // Timers are stopped before finish so no further state requests or ticks run for this
            // screen.
            case R.id.left_iv:
                isUpdateTempClose();
                isUpdateStatusClose();
                finish();
                break;
        }
    }

    /**
     * Stops both periodic timers; the debounce timer is one-shot and clears itself after firing.
     */
    @Override
    protected void onDestroy() {
        isUpdateTempClose();
        isUpdateStatusClose();
        super.onDestroy();
    }

    /**
     * Applies to both the plain and selected view of every fan option, so whichever one is visible
     * follows the state.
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

    /**
     * setPowerGone and setPowerVisible together reset the group to all plain buttons, which
     * showPower does before highlighting one.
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
     * Same pattern as setPowerEnable for the four swing options.
     */
    private void setSwingEnable(boolean enable) {
        findViewById(R.id.aircondition_swing_swing).setEnabled(enable);
        findViewById(R.id.aircondition_swing_middle).setEnabled(enable);
        findViewById(R.id.aircondition_swing_up).setEnabled(enable);
        findViewById(R.id.aircondition_swing_down).setEnabled(enable);
        findViewById(R.id.aircondition_swing_swinged).setEnabled(enable);
        findViewById(R.id.aircondition_swing_middled).setEnabled(enable);
        findViewById(R.id.aircondition_swing_uped).setEnabled(enable);
        findViewById(R.id.aircondition_swing_downed).setEnabled(enable);
    }

    /**
     * Together with setSwingVisible, resets the swing group so no option appears selected.
     */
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

    /**
     * Together with setSystemVisible, resets the mode group so no option appears selected.
     */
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
     * Highlights the current fan setting by swapping its plain view for the selected one.
     */
    private void showPower(DeviceAllInfoBean deviceInfoBean) {
        setPowerGone();
        setPowerVisible();
        // With the system off, all fan options stay plain; an unknown power value leaves them
        // plain as well.
        if ("off".equals(deviceInfoBean.getSystem())) {
            return;
        }

        if ("strong".equals(deviceInfoBean.getPower())) {
            findViewById(R.id.aircondition_power_high).setVisibility(View.GONE);
            findViewById(R.id.aircondition_power_highed).setVisibility(View.VISIBLE);
        } else if ("medium".equals(deviceInfoBean.getPower())) {
            findViewById(R.id.aircondition_power_medium).setVisibility(View.GONE);
            findViewById(R.id.aircondition_power_mediumed).setVisibility(View.VISIBLE);
        } else if ("weak".equals(deviceInfoBean.getPower())) {
            findViewById(R.id.aircondition_power_low).setVisibility(View.GONE);
            findViewById(R.id.aircondition_power_lowed).setVisibility(View.VISIBLE);
        } else if ("auto".equals(deviceInfoBean.getPower())) {
            findViewById(R.id.aircondition_power_auto).setVisibility(View.GONE);
            findViewById(R.id.aircondition_power_autoed).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Highlights the current swing setting; unlike showPower it does not check for "off", and an
     * unknown value leaves all options plain.
     */
    private void showSwing(DeviceAllInfoBean deviceInfoBean) {
        setSwingGone();
        setSwingVisible();
        if ("auto".equals(deviceInfoBean.getSwing())) {
            findViewById(R.id.aircondition_swing_swing).setVisibility(View.GONE);
            findViewById(R.id.aircondition_swing_swinged).setVisibility(View.VISIBLE);
        } else if ("middle".equals(deviceInfoBean.getSwing())) {
            findViewById(R.id.aircondition_swing_middle).setVisibility(View.GONE);
            findViewById(R.id.aircondition_swing_middled).setVisibility(View.VISIBLE);
        } else if ("up".equals(deviceInfoBean.getSwing())) {
            findViewById(R.id.aircondition_swing_up).setVisibility(View.GONE);
            findViewById(R.id.aircondition_swing_uped).setVisibility(View.VISIBLE);
        } else if ("down".equals(deviceInfoBean.getSwing())) {
            findViewById(R.id.aircondition_swing_down).setVisibility(View.GONE);
            findViewById(R.id.aircondition_swing_downed).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Highlights the current mode; "off" and unknown modes match no branch, so every mode button
     * stays plain.
     */
    private void showSystem(DeviceAllInfoBean deviceInfoBean) {
        setSystemGone();
        setSystemVisible();
        if ("heat".equals(deviceInfoBean.getSystem())) {
            findViewById(R.id.aircondition_system_heat).setVisibility(View.GONE);
            findViewById(R.id.aircondition_system_heated).setVisibility(View.VISIBLE);
        } else if ("cool".equals(deviceInfoBean.getSystem())) {
            findViewById(R.id.aircondition_system_cool).setVisibility(View.GONE);
            findViewById(R.id.aircondition_system_cooled).setVisibility(View.VISIBLE);
        } else if ("auto".equals(deviceInfoBean.getSystem())) {
            findViewById(R.id.aircondition_system_auto).setVisibility(View.GONE);
            findViewById(R.id.aircondition_system_autoed).setVisibility(View.VISIBLE);
        } else if ("dry".equals(deviceInfoBean.getSystem())) {
            findViewById(R.id.aircondition_system_dry).setVisibility(View.GONE);
            findViewById(R.id.aircondition_system_dryed).setVisibility(View.VISIBLE);
        } else if ("fanOnly".equals(deviceInfoBean.getSystem())) {
            findViewById(R.id.aircondition_system_air).setVisibility(View.GONE);
            findViewById(R.id.aircondition_system_aired).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Mirror of addTem for the down arrow: lowers the active setpoint by the held step, applies
     * the floor and sends the range.
     */
    private void subTem(int value) {
        double hTem = 0;
        if ("heat".equals(mDeviceInfoBean.getSystem()))
            hTem = Double.valueOf(mDeviceInfoBean.getHeatTemper());
        else if ("cool".equals(mDeviceInfoBean.getSystem()))
            hTem = Double.valueOf(mDeviceInfoBean.getCoolTemper());
        // In Celsius heat is floored at 7 and cool at 16. Example: cool 20 with value 3 gives 17;
        // if heat is 16, then 17 < 18, so heat becomes 15.
        if (mSharePreferenceUtil.isCelsius()) {
            BigDecimal bigDecimal = new BigDecimal(hTem);
            BigDecimal bigDecimal_value = new BigDecimal(value);
            hTem = bigDecimal.subtract(bigDecimal_value).doubleValue();
            if ("heat".equals(mDeviceInfoBean.getSystem())) {
                if (hTem < 7)
                    hTem = 7;
                mDeviceInfoBean.setHeatTemper(String.valueOf(hTem));
            } else if ("cool".equals(mDeviceInfoBean.getSystem())) {
                if (hTem < 16)
                    hTem = 16;
                if (hTem < Double.valueOf(mDeviceInfoBean.getHeatTemper()) + 2)
                    mDeviceInfoBean.setHeatTemper(String.valueOf(hTem - 2));
                mDeviceInfoBean.setCoolTemper(String.valueOf(hTem));
            }
        } else {
            // On the other scale the setpoint moves down by exactly one looked-up unit whatever
            // value is, and the floors are checked after reverseLookup.
            hTem = ThresholdTable.roundAndLookup(hTem) - 1;
            if ("heat".equals(mDeviceInfoBean.getSystem())) {
                if (ThresholdTable.reverseLookup((int) hTem) < 7)
                    hTem = ThresholdTable.roundAndLookup(7.0);
                mDeviceInfoBean.setHeatTemper(String.valueOf(ThresholdTable.reverseLookup((int) hTem)));
            } else if ("cool".equals(mDeviceInfoBean.getSystem())) {
                if (ThresholdTable.reverseLookup((int) hTem) < 16)
                    hTem = ThresholdTable.roundAndLookup(16.0);
                // The heat setpoint is pushed down to keep a gap of 4 looked-up units below cool.
                if (hTem < Double.valueOf(mDeviceInfoBean.getHeatTemper()) + 4)
                    mDeviceInfoBean.setHeatTemper(String.valueOf(ThresholdTable.reverseLookup((int) (hTem - 4))));
                mDeviceInfoBean.setCoolTemper(String.valueOf(ThresholdTable.reverseLookup((int) hTem)));
            }
        }
        showMyDialog5s();
        mowonsdkutil.setDeviceRange(mDeviceInfoBean, String2Integer(mDeviceInfoBean.getHeatTemper()) * 100, String2Integer(mDeviceInfoBean.getCoolTemper()) * 100);
    }

    /**
     * Each return to the screen requests fresh state with flag 1 and shows the waiting dialog; the
     * reply then redraws through getMessage.
     */
    @Override
    protected void onResume() {
        mowonsdkutil.updateDeviceState(mDeviceInfoBean, 1);
        super.showMyDialog();
        super.onResume();
    }

    /**
     * Handles editing of the device name in the title view: focus or unchanged text shows the
     * current name as the hint, and leaving with new non-blank text sends an alias.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        if (v.getId() == R.id.title_tv) {
            this.hasFocus = hasFocus;
            // The hint is refreshed only while no alias is pending.
            if (hasFocus || mTitleTextView.getText().toString().equals(mDeviceInfoBean.getName())) {
                if (!isUpdate) {
                    mTitleTextView.setHint(mDeviceInfoBean.getName());
                }
            } else {
                // Blank text is not sent; the hint falls back to the stored name instead.
                if (!mTitleTextView.getText().toString().trim().equals("")) {
                    if (!isUpdate) {
                        // isUpdate is set before sending so a second focus change cannot send the
                        // alias again before reply 1012 clears it.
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
     * Press-and-hold on an arrow. ACTION_DOWN decides whether stepping is allowed, each
     * ACTION_MOVE posts one ADD or SUB, and ACTION_UP applies the held step through addTem or
     * subTem.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                switch (v.getId()) {
                    case R.id.aircondition_animation_down:
                        // The down arrow is allowed only above the floor checked here: cool above
                        // 18, heat above 7. Other modes never allow stepping.
                        if (mDeviceInfoBean.getSystem().equals("cool")) {
                            if (Double.valueOf(mDeviceInfoBean.getCoolTemper()) <= 18)
                                isTouch = false;
                            else
                                isTouch = true;
                        } else if (mDeviceInfoBean.getSystem().equals("heat")) {
                            if (Double.valueOf(mDeviceInfoBean.getHeatTemper()) <= 7)
                                isTouch = false;
                            else
                                isTouch = true;
                        } else {
                            isTouch = false;
                        }
                        break;
                    // The up arrow is allowed only below the cap: cool below 33, heat below 30.
                    case R.id.aircondition_animation_up:
                        if (mDeviceInfoBean.getSystem().equals("cool")) {
                            if (Double.valueOf(mDeviceInfoBean.getCoolTemper()) >= 33)
                                isTouch = false;
                            else
                                isTouch = true;
                        } else if (mDeviceInfoBean.getSystem().equals("heat")) {
                            if (Double.valueOf(mDeviceInfoBean.getHeatTemper()) >= 30)
                                isTouch = false;
                            else
                                isTouch = true;
                        } else {
                            isTouch = false;
                        }
                        break;
                }
                startTime = System.currentTimeMillis();
                System.out.println("按下...");
                // Returning true claims the gesture, so this view receives the later move, up and
                // cancel events.
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTime = System.currentTimeMillis();
                if (isTouch) {
                    switch (v.getId()) {
                        case R.id.aircondition_animation_up:
                            // Steps grow with hold time: 1200 ms after the press gives 1 + 1200 /
                            // 500 = 3.
                            if ((moveTime - startTime) <= 500)
                                add = 1;
                            else
                                add = 1 + (int) ((moveTime - startTime) / 500);
                            mHandler.sendEmptyMessage(ADD);
                            break;
                        case R.id.aircondition_animation_down:
                            if ((moveTime - startTime) <= 500)
                                sub = 1;
                            else
                                sub = 1 + (int) ((moveTime - startTime) / 500);
                            mHandler.sendEmptyMessage(SUB);
                            break;
                    }
                }
                System.out.println("move...");
                break;
            // isTouch is cleared first so a second up event cannot apply the step twice.
            case MotionEvent.ACTION_UP:
                if (isTouch) {
                    isTouch = false;
                    endTime = System.currentTimeMillis();
                    int value = 1;
                    // Example: a 1700 ms hold gives 1 + 1700 / 500 = 4, passed to addTem or
                    // subTem; holds of 500 ms or less give 1.
                    if ((endTime - startTime) > 500)
                        value = 1 + (int) ((endTime - startTime) / 500);
                    switch (v.getId()) {
                        case R.id.aircondition_animation_up:
                            addTem(value);
                            break;
                        case R.id.aircondition_animation_down:
                            subTem(value);
                            break;
                    }
                    System.out.println("抬起...发送--> " + value);
                }
                break;
            // A cancelled gesture sends nothing; it only ends the touch sequence.
            case MotionEvent.ACTION_CANCEL:
                if (isTouch) {
                    isTouch = false;
                }
                System.out.println("取消...");
                break;
        }
        // Move, up and cancel events are not claimed, so other listeners on the view still receive
        // them.
        return false;
    }

    /**
     * Ends a press-and-hold sequence so later move and up events on the arrows send nothing; reply
     * handlers call this after most device responses.
     */
    public void resetStatus() {
        isTouch = false;
    }

    /**
     * A press that reaches the activity itself, and not a child view, ends title editing: focus is
     * cleared, the title stops accepting focus and the soft keyboard is hidden.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            getTitleText().clearFocus();
            getTitleText().setFocusable(false);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getTitleText().getWindowToken(), 0);
            // Logs whether the input method is still active after the hide request; the event then
            // goes to the default handling.
            LogUtil.logValue(this, imm.isActive());
        }
        return super.onTouchEvent(event);
    }
}
