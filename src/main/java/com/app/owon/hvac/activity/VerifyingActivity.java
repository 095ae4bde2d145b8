/*
 * Lets the user operate an air-conditioning device passed in the intent, then on leaving either
 * keeps it (status 1) or clears its pair code (status 0). Taps, holds and dialog buttons first
 * edit the shared DeviceAllInfoBean and then send the change through the DeviceFacade in
 * mowonsdkutil. Replies come back through getMessage(int, BaseBean), which stores the bean with
 * DeviceManager and either redraws with initData or posts a code to mHandler. Arrow taps go
 * through mHandler's ADD and SUB cases, which change only the shown set-point; a 500 ms one-shot
 * timer then posts SET to send it. Two more Timers run beside this: a 1 s counter that clears
 * isChange, and a 5-minute repeat that calls setScanMode. onDestroy stops those two, and the save
 * paths stop them for types 1–3.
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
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
import java.util.Timer;
import java.util.TimerTask;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.EPListBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.WA201SetupPowerBean;
import owon.sdk.entity.WA201SetupSystemModeBean;
import owon.sdk.entity.WA201SetupTempBean;
import owon.sdk.entity.Wa201ParameterBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.SharePreferenceUtil;

/**
 * 验证页面
 */
public class VerifyingActivity extends BaseActionBarActivity implements OnClickListener, OnTouchListener {

    // 减少设备温度信号
    private static final int SUB = 22;
    // 增加设备温度信号
    private static final int ADD = 11;
    // 设置设备温度信号
    private static final int SET = 33;
    public static final String KEY = "verify_close";

    /**
     * Fades the title from opaque to transparent over 500 ms, set up in setMainContainer. Its end
     * listener starts animationUp, and animationUp's end listener starts this one again, so the
     * title pulses on a 1 s cycle.
     */
    private AlphaAnimation animationDown = new AlphaAnimation(1, 0);
    private AlphaAnimation animationUp = new AlphaAnimation(0, 1);

    /**
     * Created in onCreate. It supplies the isCelsius unit flag used by every display and step
     * rule, and stores the system mode per device IEEE for the on/off switch.
     */
    private SharePreferenceUtil mSharePreferenceUtil;
    /**
     * Device being operated, taken from the intent in onCreate and replaced by the stored copy
     * after a matching 1144 reply. Controls edit it in place before sending, so it is the local
     * model that replies later confirm or overwrite. Many methods dereference it without a null
     * check.
     */
    private DeviceAllInfoBean mDeviceInfoBean;
    /**
     * Save/cancel prompt built by showPromptDialog. dialogDismiss closes the previous prompt
     * before a new one is made, so only one is held at a time.
     */
    private CustomDialog dialog;
    private ImageView leftBtn;
    private ImageView upArrow;
    private ImageView downArrow;
    /**
     * Frame animations read back from the arrow ImageViews in initAnimation and started later from
     * AnimationStarter.
     */
    private AnimationDrawable upAnimation;
    private AnimationDrawable downAnimation;
    /**
     * Shows the set-point as an integer string. ADD, SUB and SET parse it back with
     * Double.parseDouble, so it must hold a number whenever the arrows can be used.
     */
    private SetToTextView setToTemperatureValue;
    private TextView temperatureValue;
    private TextView temperatureValueUnit;
    private TextView mSwitch;
    /**
     * Read from the TYPE intent extra, 0 when the extra is absent. The save paths act only for 1,
     * 2 and 3: types 1 and 2 store the device at once, while type 3 sends setPairMode and finishes
     * in the handler's 1151 case.
     */
    private int type = 0;
    /**
     * Set by both Save buttons and cleared by Cancel. The handler's 1151 case reads it to choose
     * between the type-specific save-and-close and a plain finish.
     */
    private boolean isSave = false;
    public static final String TYPE = "verify_type";
    // 判断任务是否更新
    private Timer mIsUpdateTimer;
    private TimerTask mIsUpdateTask;
    // 刷新状态
    private Timer mUpdateStatusTimer;
    private TimerTask mUpdateStatusTask;
    // 延时发送设置温度
    private Timer mTempTimer;
    private TimerTask mTempTask;
    // 判断间隔次数
    private int mCountIsUpdate = 0;
    /**
     * Set true by each ADD or SUB step. It is cleared by the 1 s counter once mCountIsUpdate
     * passes 3, and by reply 40016. Both the Timer thread and the handler thread write it.
     */
    private boolean isChange = false;
    /**
     * Created without a Looper argument, so it runs on the thread that builds the activity. Timer
     * tasks and SDK replies post codes here for work that touches views: arrow steps (ADD, SUB),
     * the debounced send (SET), reply codes such as 1012, 1144, 1149, 1151 and 50001, and error
     * codes that only show a toast. Codes with no case are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Default limits, used when isCelsius is true: heat 7..30 and cool 16..33. ADD swaps
            // in 86 and 90 as the upper bounds and SUB swaps in 45 and 60 as the lower bounds when
            // the unit is not Celsius. Modes other than heat and cool are not clamped.
            int maxValue = 30; // 最大值=====30度
            int minValue = 7; // 最小值=====7度
            int maxValue1 = 33; // 最大值=====33度
            int minValue1 = 16; // 最小值=====16度
            int res;
            BigDecimal temP;
            int tem;
            switch (msg.what) {
            case ADD:

                // Marks a fresh edit and restarts the idle count, so the 1 s timer needs four more
                // ticks before it clears isChange.
                isChange = true;
                mCountIsUpdate = 0;
                if (!mSharePreferenceUtil.isCelsius()) {
                    maxValue = 86;
                    maxValue1 = 90;
                }

                // Steps only the shown value, not the bean: the text is parsed, 1 is added and
                // intValue truncates the result. Example in heat mode with Celsius: "29" gives 30,
                // and "30" gives 31, which is clamped to 30.
                temP = new BigDecimal(Double.parseDouble(setToTemperatureValue.getText().toString()));
                tem = temP.add(new BigDecimal(1)).intValue();
                if ("heat".equals(mDeviceInfoBean.getSystem())) {
                    res = (tem > maxValue ? maxValue : tem);
                } else if ("cool".equals(mDeviceInfoBean.getSystem())) {
                    res = (tem > maxValue1 ? maxValue1 : tem);
                } else {
                    res = tem;
                }
                if (mSharePreferenceUtil.isCelsius()) {
                    setToTemperatureValue.setText(res + "");
                } else {
                    setToTemperatureValue.setText(res + "");
                }

                // Each step restarts the 500 ms timer. Quick taps 200 ms apart therefore produce a
                // single SET, posted 500 ms after the last tap.
                handleTempTimer();
                System.out.println("addTem--->" + res);
                break;
            case SUB:
                isChange = true;
                mCountIsUpdate = 0;
                // 温度是45---60
                if (!mSharePreferenceUtil.isCelsius()) {
                    minValue = 45;
                    minValue1 = 60;
                }

                // Mirror of ADD with a lower bound. Example in cool mode with Fahrenheit: "61"
                // gives 60, and "60" gives 59, which is raised to 60.
                temP = new BigDecimal(Double.parseDouble(setToTemperatureValue.getText().toString()));
                tem = temP.subtract(new BigDecimal(1)).intValue();
                if ("heat".equals(mDeviceInfoBean.getSystem())) {
                    res = (tem < minValue ? minValue : tem);
                } else if ("cool".equals(mDeviceInfoBean.getSystem())) {
                    res = (tem < minValue1 ? minValue1 : tem);
                } else {
                    res = tem;
                }

                if (mSharePreferenceUtil.isCelsius()) {
                    setToTemperatureValue.setText(res + "");
                } else {
                    setToTemperatureValue.setText(res + "");
                }

                // Restarts the same debounce as ADD, so alternating up and down taps also end in
                // one SET.
                handleTempTimer();
                System.out.println("subTem--->" + res);
                break;
            // 设置温度
            case SET:
                // Reads the shown set-point. When the unit is not Celsius,
                // ThresholdTable.reverseLookup maps the displayed integer back to the form stored
                // in the bean before it is compared with the stored heat and cool values.
                double temperature = Double.parseDouble(setToTemperatureValue.getText().toString());
                if (!mSharePreferenceUtil.isCelsius()) {
                    temperature = ThresholdTable.reverseLookup((int) temperature);
                }
                // Keeps cool at least 2 above heat. Example in heat mode: new heat 25.0 with
                // stored cool "26.0" gives 26 - 25 = 1 < 2, so cool becomes "27.0". In cool mode,
                // heat is pulled down the same way. Other modes change neither value.
                if ("heat".equals(mDeviceInfoBean.getSystem())) {
                    mDeviceInfoBean.setHeatTemper(String.valueOf(temperature));
                    if ((Double.valueOf(mDeviceInfoBean.getCoolTemper()) - temperature) < 2) {
                        mDeviceInfoBean.setCoolTemper(String.valueOf(temperature + 2));
                    }
                } else if ("cool".equals(mDeviceInfoBean.getSystem())) {
                    mDeviceInfoBean.setCoolTemper(String.valueOf(temperature));
                    if ((temperature - Double.valueOf(mDeviceInfoBean.getHeatTemper())) < 2) {
                        mDeviceInfoBean.setHeatTemper(String.valueOf(temperature - 2));
                    }
                }
                // Sends both set-points together, even when only one changed. getMessage's 1145
                // case is where a WA201SetupTempBean result is read.
                showMyDialog5s();
                mowonsdkutil.setupTemperature(mDeviceInfoBean, Double.valueOf(mDeviceInfoBean.getHeatTemper()),
                        Double.valueOf(mDeviceInfoBean.getCoolTemper()));
                break;
            // Redraws from mDeviceInfoBean and confirms with an edit-success toast.
            case 1012:
                initData();
                ToastUtil.showToast(getContext(), R.string.edit_success);
                break;
            // For 1144, getMessage has already replaced mDeviceInfoBean with the stored copy
            // before posting, so this redraw shows the reloaded values.
            case 1144:
                initData();
                break;
            // Posted by getMessage when reply 1149 reports success; closes the waiting dialog and
            // then the activity.
            case 1149:
                disMissMyDialog();
                finish();
                break;
            // Posted on a successful 1151 reply. After a Save choice, types 1 and 2 only close
            // screens here, while type 3 is the path that marks the device kept (status 1) and
            // stores it. Without isSave the activity just finishes. A saved type outside 1..3 only
            // dismisses the dialog.
            case 1151:
                disMissMyDialog();
                if (isSave) {
                    switch (type) {
                    case 1:
                    case 2:
                        AppManager.getInstance().finishActivitiesExceptClass(MainActivity.class.getName());
                        finish();
                        break;
                    case 3:
                        mDeviceInfoBean.setStatus(1);
                        DeviceManager manager = DeviceManager.getInstance(getApplicationContext());
                        // The single save is bracketed by beginTransaction and endTransaction.
                        // Both timers are stopped before finish, so their tasks no longer post or
                        // call the SDK.
                        manager.beginTransaction();
                        manager.saveDevice(mDeviceInfoBean, AppConfig.session.getToken());
                        manager.endTransaction();
                        isUpdateStatusClose();
                        isUpdateTempClose();
                        AppManager.getInstance().finishActivitiesExceptClass(MainActivity.class.getName());
                        finish();
                        break;
                    }
                } else {
                    finish();
                }

                break;
            // Calls setScanMode with 1, the same call the 5-minute poll repeats.
            case 9999:
                mowonsdkutil.setScanMode(mDeviceInfoBean, 1);
                break;
            // The remaining codes only report a failure with a toast; 10064 and 10091 share the
            // setup-fail message.
            case 10063:
                ToastUtil.showToast(getContext(), R.string.scan_pair_fail);
                break;
            case 10064:
                ToastUtil.showToast(getContext(), R.string.setup_fail);
                break;
            case 10066:
                ToastUtil.showToast(getContext(), R.string.edit_fail);
                break;
            case 10075:
                ToastUtil.showToast(getContext(), R.string.query_fail);
                break;
            case 10090:
                ToastUtil.showToast(getContext(), R.string.update_fail);
                break;
            case 10091:
                ToastUtil.showToast(getContext(), R.string.setup_fail);
                break;
            // Plain redraw, posted by getMessage after a setup reply has been stored.
            case 50001:
                initData();
                break;
            }
        }
    };

    /**
     * 增加多少华氏度和摄氏度
     * 
     * @param i
     *            增加度数
     */
    private void addTem(int i) {
        // Works on the bean rather than the display and sends at once; i is the number of steps
        // from a hold. In modes other than heat and cool, temp stays 0 and neither branch writes,
        // so the unchanged stored values are sent.
        double temp = 0;
        if ("heat".equals(mDeviceInfoBean.getSystem())) {
            temp = Double.valueOf(mDeviceInfoBean.getHeatTemper());
        } else if ("cool".equals(mDeviceInfoBean.getSystem())) {
            temp = Double.valueOf(mDeviceInfoBean.getCoolTemper());
        }
        if (mSharePreferenceUtil.isCelsius()) {
            // 摄氏度
            double tem = new BigDecimal(temp).add(new BigDecimal(i)).doubleValue();

            if ("heat".equals(mDeviceInfoBean.getSystem())) {
                tem = (tem > 30 ? 30 : tem);
                if (tem > (Double.valueOf(mDeviceInfoBean.getCoolTemper()) - 2)) {
                    mDeviceInfoBean.setCoolTemper(String.valueOf(tem + 2));
                }
                mDeviceInfoBean.setHeatTemper(String.valueOf(tem));
            } else if ("cool".equals(mDeviceInfoBean.getSystem())) {
                tem = (tem > 33 ? 33 : tem);
                mDeviceInfoBean.setCoolTemper(String.valueOf(tem));
            }
        } else {
            // 华氏度
            double temF = ThresholdTable.roundAndLookup(temp) + 1.0;

            if ("heat".equals(mDeviceInfoBean.getSystem())) {
                if (ThresholdTable.reverseLookup((int) temF) > 30) {
                    temF = ThresholdTable.roundAndLookup(30.0);
                }
                if (temF > (Double.valueOf(mDeviceInfoBean.getCoolTemper()) - 4)) {
                    mDeviceInfoBean.setCoolTemper(String.valueOf(ThresholdTable.reverseLookup((int) (temF + 4))));
                }
                mDeviceInfoBean.setHeatTemper(String.valueOf(ThresholdTable.reverseLookup((int) temF)));
            } else if ("cool".equals(mDeviceInfoBean.getSystem())) {
                // Cool is capped at the table value of 33 in the same way; heat is left as stored.
                temF = (ThresholdTable.reverseLookup((int) temF) > 33 ? ThresholdTable.roundAndLookup(33.0) : temF);
                mDeviceInfoBean.setCoolTemper(String.valueOf(ThresholdTable.reverseLookup((int) temF)));
            }
        }

        // Sends both set-points even when only one was edited, mirroring the SET case.
        showMyDialog5s();
        mowonsdkutil.setupTemperature(mDeviceInfoBean, Double.valueOf(mDeviceInfoBean.getHeatTemper()),
                Double.valueOf(mDeviceInfoBean.getCoolTemper()));
    }

    /**
     * Null-checked close of the prompt held in dialog. It is used before a new prompt replaces it,
     * when Save or Cancel is pressed, and on destroy.
     */
    private void dialogDismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 初始化View
     */
    private void findView() {
        // Must run before initAnimation, initView and initData, which all use these fields.
        // setToTemperatureValue is cast to SetToTextView, so the layout must declare that view
        // type.
        upArrow = (ImageView) findViewById(R.id.aircondition_animation_up);
        downArrow = (ImageView) findViewById(R.id.aircondition_animation_down);
        setToTemperatureValue = (SetToTextView) findViewById(R.id.aircondition_temperature_value_set);
        temperatureValue = (TextView) findViewById(R.id.aircondition_temperature_value);
        temperatureValueUnit = (TextView) findViewById(R.id.aircondition_temperature_value_unit);
        mSwitch = (TextView) findViewById(R.id.temperature_aircondition_switch);

        leftBtn = (ImageView) findViewById(R.id.left_iv);
    }

    private void initAnimation() {
        // Both grey drawables are cast to AnimationDrawable, so the resources must be frame
        // animations. Starting is posted to downArrow's queue through AnimationStarter rather than
        // done here.
        upArrow.setImageResource(R.drawable.aircondition_frameanimation_up_grey);
        downArrow.setImageResource(R.drawable.aircondition_frameanimation_down_grey);
        upAnimation = (AnimationDrawable) upArrow.getDrawable();
        downAnimation = (AnimationDrawable) downArrow.getDrawable();
        downArrow.post(new AnimationStarter());
    }

    /**
     * 显示设备数据 Show data
     */
    private void initData() {
        // For Celsius, the current temperature's string is cut at its last '.', so "23.7" shows
        // 23. This requires the stored string to contain a '.'. Otherwise the value is parsed and
        // shown through ThresholdTable.roundAndLookup, with the ℉ sign instead of ℃.
        if (mSharePreferenceUtil.isCelsius()) {
            int ich = mDeviceInfoBean.getCurrentTemper().lastIndexOf(".");
            int tem = Integer.valueOf(mDeviceInfoBean.getCurrentTemper().substring(0, ich));
            temperatureValue.setText(tem + "");
            temperatureValueUnit.setText("\u2103");
        } else {
            temperatureValue.setText(ThresholdTable.roundAndLookup(Double.valueOf(mDeviceInfoBean.getCurrentTemper()).doubleValue()) + "");
            temperatureValueUnit.setText("\u2109");
        }

        // Off disables both views of every airflow and swing option but leaves them visible; any
        // other mode re-enables them. The switch's selected state follows the same rule.
        if ("off".equals(mDeviceInfoBean.getSystem())) {
            mSwitch.setSelected(false);
            setPowerEnable(false);
            setSwingEnable(false);
        } else {
            mSwitch.setSelected(true);
            setPowerEnable(true);
            setSwingEnable(true);
        }
        // Only heat and cool show the set-point and arrows. Each reads its own stored value with
        // the same truncate or table rule as the current temperature. Other modes hide all three.
        if ("heat".equals(mDeviceInfoBean.getSystem())) {
            setToTemperatureValue.setVisibility(View.VISIBLE);
            upArrow.setVisibility(View.VISIBLE);
            downArrow.setVisibility(View.VISIBLE);
            if (mSharePreferenceUtil.isCelsius()) {
                int ich = mDeviceInfoBean.getHeatTemper().lastIndexOf(".");
                int tem = Integer.valueOf(mDeviceInfoBean.getHeatTemper().substring(0, ich));
                setToTemperatureValue.setText(tem + "");
            } else {
                setToTemperatureValue
                        .setText(ThresholdTable.roundAndLookup(Double.valueOf(mDeviceInfoBean.getHeatTemper()).doubleValue()) + "");
            }
        } else if ("cool".equals(mDeviceInfoBean.getSystem())) {
            setToTemperatureValue.setVisibility(View.VISIBLE);
            upArrow.setVisibility(View.VISIBLE);
            downArrow.setVisibility(View.VISIBLE);
            if (mSharePreferenceUtil.isCelsius()) {
                int ich = mDeviceInfoBean.getCoolTemper().lastIndexOf(".");
                int tem = Integer.valueOf(mDeviceInfoBean.getCoolTemper().substring(0, ich));
                setToTemperatureValue.setText(tem + "");
            } else {
                setToTemperatureValue
                        .setText(ThresholdTable.roundAndLookup(Double.valueOf(mDeviceInfoBean.getCoolTemper()).doubleValue()) + "");
            }
        } else {
            setToTemperatureValue.setVisibility(View.GONE);
            upArrow.setVisibility(View.GONE);
            downArrow.setVisibility(View.GONE);
        }

        // Redraws the three option groups last, so the marked choices match the bean after every
        // refresh.
        showSystem(mDeviceInfoBean);
        showSwing(mDeviceInfoBean);
        showPower(mDeviceInfoBean);
    }

    /**
     * Each option has a plain view and a selected ("-ed") view. Both get this activity as click
     * listener, and onClick treats them alike, so tapping either one picks the option. The arrows
     * get click listeners only; onTouch is not attached here.
     */
    private void initView() {
        upArrow.setOnClickListener(this);
        downArrow.setOnClickListener(this);

        mSwitch.setOnClickListener(this);
        leftBtn.setOnClickListener(this);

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

    }

    /**
     * power是否可以点击
     * 
     * @param enable 是否可点击
     */
    private void setPowerEnable(boolean enable) {
        // Enables or disables both views of every airflow option together, so no airflow choice
        // can be tapped while the system is off.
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
     * power字体都隐藏
     */
    private void setPowerGone() {
        // Hides every selected airflow view. showPower follows with setPowerVisible and then swaps
        // in the one matching the bean.
        findViewById(R.id.aircondition_power_highed).setVisibility(View.GONE);
        findViewById(R.id.aircondition_power_mediumed).setVisibility(View.GONE);
        findViewById(R.id.aircondition_power_lowed).setVisibility(View.GONE);
        findViewById(R.id.aircondition_power_autoed).setVisibility(View.GONE);
    }

    /**
     * Shows every plain airflow view. Paired with setPowerGone, this resets the group before
     * showPower marks a choice.
     */
    private void setPowerVisible() {
        findViewById(R.id.aircondition_power_high).setVisibility(View.VISIBLE);
        findViewById(R.id.aircondition_power_medium).setVisibility(View.VISIBLE);
        findViewById(R.id.aircondition_power_low).setVisibility(View.VISIBLE);
        findViewById(R.id.aircondition_power_auto).setVisibility(View.VISIBLE);
    }

    /**
     * swing是否可点击
     * 
     * @param enable 是否可点击
     */
    private void setSwingEnable(boolean enable) {
        // Same enable rule as setPowerEnable, applied to the four swing options and their selected
        // views.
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
     * swing字体都隐藏
     */
    private void setSwingGone() {
        // Hides every selected swing view as the first half of showSwing's reset.
        findViewById(R.id.aircondition_swing_swinged).setVisibility(View.GONE);
        findViewById(R.id.aircondition_swing_middled).setVisibility(View.GONE);
        findViewById(R.id.aircondition_swing_uped).setVisibility(View.GONE);
        findViewById(R.id.aircondition_swing_downed).setVisibility(View.GONE);
    }

    /**
     * Shows every plain swing view as the second half of showSwing's reset.
     */
    private void setSwingVisible() {
        findViewById(R.id.aircondition_swing_swing).setVisibility(View.VISIBLE);
        findViewById(R.id.aircondition_swing_middle).setVisibility(View.VISIBLE);
        findViewById(R.id.aircondition_swing_up).setVisibility(View.VISIBLE);
        findViewById(R.id.aircondition_swing_down).setVisibility(View.VISIBLE);
    }

    /**
     * system字体都隐藏
     */
    private void setSystemGone() {
        // Hides every selected system view as the first half of showSystem's reset.
        findViewById(R.id.aircondition_system_heated).setVisibility(View.GONE);
        findViewById(R.id.aircondition_system_cooled).setVisibility(View.GONE);
        findViewById(R.id.aircondition_system_autoed).setVisibility(View.GONE);
        findViewById(R.id.aircondition_system_dryed).setVisibility(View.GONE);
        findViewById(R.id.aircondition_system_aired).setVisibility(View.GONE);
    }

    /**
     * Shows all five plain system views as the second half of showSystem's reset.
     */
    private void setSystemVisible() {
        findViewById(R.id.aircondition_system_heat).setVisibility(View.VISIBLE);
        findViewById(R.id.aircondition_system_cool).setVisibility(View.VISIBLE);
        findViewById(R.id.aircondition_system_auto).setVisibility(View.VISIBLE);
        findViewById(R.id.aircondition_system_dry).setVisibility(View.VISIBLE);
        findViewById(R.id.aircondition_system_air).setVisibility(View.VISIBLE);
    }

    /**
     * Shown once from onCreate, with no title and only an OK button. OK calls setScanMode with 0
     * and then showMyDialog, but only when a device was passed in; with no device it just closes.
     */
    private void showAlertDialog() {
        final CustomDialog alertDialog = new CustomDialog(getContext());
        alertDialog.setTitleVisibility(View.GONE);
        alertDialog.showCommonContent(getContext(), getString(R.string.dialog_verifying_notice));
        alertDialog.showOkButton(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                if (mDeviceInfoBean != null) {
                    mowonsdkutil.setScanMode(mDeviceInfoBean, 0);
                    showMyDialog();
                }
            }
        });
        alertDialog.show();
    }

    /**
     * Resets the group to all plain views. For "strong", "medium", "weak" or "auto" it then hides
     * that plain view and shows its selected one; any other value leaves nothing marked.
     */
    private void showPower(DeviceAllInfoBean mDeviceAllInfo) {
        setPowerGone();
        setPowerVisible();
        if ("strong".equals(mDeviceAllInfo.getPower())) {
            findViewById(R.id.aircondition_power_high).setVisibility(View.GONE);
            findViewById(R.id.aircondition_power_highed).setVisibility(View.VISIBLE);
        } else if ("medium".equals(mDeviceAllInfo.getPower())) {
            findViewById(R.id.aircondition_power_medium).setVisibility(View.GONE);
            findViewById(R.id.aircondition_power_mediumed).setVisibility(View.VISIBLE);
        } else if ("weak".equals(mDeviceAllInfo.getPower())) {
            findViewById(R.id.aircondition_power_low).setVisibility(View.GONE);
            findViewById(R.id.aircondition_power_lowed).setVisibility(View.VISIBLE);
        } else if ("auto".equals(mDeviceAllInfo.getPower())) {
            findViewById(R.id.aircondition_power_auto).setVisibility(View.GONE);
            findViewById(R.id.aircondition_power_autoed).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opened by the left action-bar icon and by any key press. Save sets isSave. For types 1 and 2
     * it marks the device kept (status 1), stores it, closes screens other than MainActivity,
     * stops both timers and finishes. For type 3 it sends setPairMode with 5 and leaves closing to
     * the 1151 case.
     */
    private void showPromptDialog() {
        dialogDismiss();
        dialog = new CustomDialog(getContext());
        // Outside touches do not close it, so one of the two buttons decides.
        dialog.setCanceledOnTouchOutside(false);
        dialog.showSingleLineContent(getContext(), getString(R.string.dialog_save_pairing_code));
        dialog.setConfirmText(R.string.text_save);
        dialog.setConfirmListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialogDismiss();
                isSave = true;
                switch (type) {
                case 1:
                case 2:
                    mDeviceInfoBean.setStatus(1);
                    DeviceManager.getInstance(getApplicationContext()).saveDevice(mDeviceInfoBean,
                            AppConfig.session.getToken());
                    AppManager.getInstance().finishActivitiesExceptClass(MainActivity.class.getName());
                    isUpdateStatusClose();
                    isUpdateTempClose();
                    finish();

                    break;
                case 3:
                    showMyDialog();
                    mowonsdkutil.setPairMode(mDeviceInfoBean, 5);
                    break;
                }
            }
        });
        dialog.setCancelText(R.string.text_cancel);
        dialog.setCancelListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancel clears isSave. For types 1 to 3 it sends setPairCode with 65535, marks
                // the device status 0 and stores it. Nothing here finishes the activity; with
                // isSave now false, the handler's 1151 case would simply finish it.
                dialogDismiss();
                isSave = false;
                if (type == 1 || type == 2 || type == 3) {

                    showMyDialog();
                    mowonsdkutil.setPairCode(mDeviceInfoBean, 65535);
                    mDeviceInfoBean.setStatus(0);
                    DeviceManager.getInstance(getApplicationContext()).saveDevice(mDeviceInfoBean,
                            AppConfig.session.getToken());
                }
                showMyDialog();
            }
        });
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Same reset-then-mark scheme as showPower, for the swing values "auto", "middle", "up" and
     * "down".
     */
    private void showSwing(DeviceAllInfoBean mDeviceAllInfo) {
        setSwingGone();
        setSwingVisible();
        if ("auto".equals(mDeviceAllInfo.getSwing())) {
            findViewById(R.id.aircondition_swing_swing).setVisibility(View.GONE);
            findViewById(R.id.aircondition_swing_swinged).setVisibility(View.VISIBLE);
        } else if ("middle".equals(mDeviceAllInfo.getSwing())) {
            findViewById(R.id.aircondition_swing_middle).setVisibility(View.GONE);
            findViewById(R.id.aircondition_swing_middled).setVisibility(View.VISIBLE);
        } else if ("up".equals(mDeviceAllInfo.getSwing())) {
            findViewById(R.id.aircondition_swing_up).setVisibility(View.GONE);
            findViewById(R.id.aircondition_swing_uped).setVisibility(View.VISIBLE);
        } else if ("down".equals(mDeviceAllInfo.getSwing())) {
            findViewById(R.id.aircondition_swing_down).setVisibility(View.GONE);
            findViewById(R.id.aircondition_swing_downed).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same reset-then-mark scheme for the system modes; "fanOnly" marks the "air" views, and "off"
     * leaves none marked.
     */
    private void showSystem(DeviceAllInfoBean mDeviceAllInfo) {
        setSystemGone();
        setSystemVisible();
        if ("heat".equals(mDeviceAllInfo.getSystem())) {
            findViewById(R.id.aircondition_system_heat).setVisibility(View.GONE);
            findViewById(R.id.aircondition_system_heated).setVisibility(View.VISIBLE);
        } else if ("cool".equals(mDeviceAllInfo.getSystem())) {
            findViewById(R.id.aircondition_system_cool).setVisibility(View.GONE);
            findViewById(R.id.aircondition_system_cooled).setVisibility(View.VISIBLE);
        } else if ("auto".equals(mDeviceAllInfo.getSystem())) {
            findViewById(R.id.aircondition_system_auto).setVisibility(View.GONE);
            findViewById(R.id.aircondition_system_autoed).setVisibility(View.VISIBLE);
        } else if ("dry".equals(mDeviceAllInfo.getSystem())) {
            findViewById(R.id.aircondition_system_dry).setVisibility(View.GONE);
            findViewById(R.id.aircondition_system_dryed).setVisibility(View.VISIBLE);
        } else if ("fanOnly".equals(mDeviceAllInfo.getSystem())) {
            findViewById(R.id.aircondition_system_air).setVisibility(View.GONE);
            findViewById(R.id.aircondition_system_aired).setVisibility(View.VISIBLE);
        }
    }

    private int sub = 0;
    private int add = 0;

    /**
     * 减少多少
     * 
     * @param i
     */
    private void subTem(int i) {
        // Mirror of addTem with lower bounds: heat not below 7 and cool not below 16. Example in
        // Celsius cool mode: cool 20.0, heat 19.0 and i = 2 give 18.0; since 18 < 21, heat drops
        // to 16.0. Heat mode only writes heat.
        double temp = 0;
        if ("heat".equals(mDeviceInfoBean.getSystem())) {
            temp = Double.valueOf(mDeviceInfoBean.getHeatTemper());
        } else if ("cool".equals(mDeviceInfoBean.getSystem())) {
            temp = Double.valueOf(mDeviceInfoBean.getCoolTemper());
        }

        if (mSharePreferenceUtil.isCelsius()) {
            // 摄氏度
            double tem = new BigDecimal(temp).subtract(new BigDecimal(i)).doubleValue();
            if ("heat".equals(mDeviceInfoBean.getSystem())) {
                tem = (tem < 7 ? 7 : tem);
                mDeviceInfoBean.setHeatTemper(tem + "");

            } else if ("cool".equals(mDeviceInfoBean.getSystem())) {
                tem = (tem < 16 ? 16 : tem);
                if (tem < (Double.valueOf(mDeviceInfoBean.getHeatTemper()) + 2)) {
                    mDeviceInfoBean.setHeatTemper(String.valueOf(tem - 2));
                }
                mDeviceInfoBean.setCoolTemper(String.valueOf(tem));
            }
        } else {
            // 华氏度
            double temF = ThresholdTable.roundAndLookup(temp) - 1.0;
            if ("heat".equals(mDeviceInfoBean.getSystem())) {

                temF = (ThresholdTable.reverseLookup((int) temF) < 7 ? ThresholdTable.roundAndLookup(7.0) : temF);
                mDeviceInfoBean.setHeatTemper(String.valueOf(ThresholdTable.reverseLookup((int) temF)));
            } else if ("cool".equals(mDeviceInfoBean.getSystem())) {
                if (ThresholdTable.reverseLookup((int) temF) < 16) {
                    temF = ThresholdTable.roundAndLookup(16.0);
                }
                if (temF < (Double.valueOf(mDeviceInfoBean.getHeatTemper()) + 4)) {
                    mDeviceInfoBean.setHeatTemper(String.valueOf(ThresholdTable.reverseLookup((int) (temF - 4))));
                }

                mDeviceInfoBean.setCoolTemper(String.valueOf(ThresholdTable.reverseLookup((int) temF)));
            }
        }
        // Sends both set-points, as addTem does.
        showMyDialog5s();
        mowonsdkutil.setupTemperature(mDeviceInfoBean, Double.valueOf(mDeviceInfoBean.getHeatTemper()),
                Double.valueOf(mDeviceInfoBean.getCoolTemper()));
    }

    @Override
    public void getMessage(ResponseBean response) {
    }

    /**
     * 处理Timer
     */
    public void handleTempTimer() {
        // Debounce for the arrow steps: any pending timer and task are cancelled and replaced by a
        // one-shot task 500 ms out. That task posts SET and drops its own timer. Only the last of
        // several quick calls therefore leads to a send.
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
        // 初始化Timer
        mTempTimer = new Timer();
        // The Timer runs the task on its own thread. SET is posted through mHandler so that the
        // view read and the SDK call happen on the handler's thread.
        mTempTimer.schedule(mTempTask, 500);
    }

    /**
     * 监听本地是否更新
     */
    public void isUpdateStatus() {
        // Replaces any running poll with one that calls setScanMode(bean, 1) at once and then
        // every 5 * 60 * 1000 = 300000 ms. The task runs on the Timer thread and checks for a null
        // device first.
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
                    mowonsdkutil.setScanMode(mDeviceInfoBean, 1);
                }
            }
        };
        // 初始化Timer
        mUpdateStatusTimer = new Timer();
        mUpdateStatusTimer.schedule(mUpdateStatusTask, 0, 5 * 60 * 1000);
    }

    /**
     * Cancels and clears the 5-minute poll; with nothing scheduled it does nothing. Called from
     * onDestroy and from the save paths.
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
     * 判断本地是否已经更新
     */
    public void isUpdateTemp() {
        // Replaces any running counter with one that, from now and then every 1000 ms, adds 1 to
        // mCountIsUpdate and clears isChange once the count exceeds 3. Because ADD and SUB reset
        // the count to 0, isChange stays true for 3 to 4 s after the last step.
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
                mCountIsUpdate += 1;

                if (mCountIsUpdate > 3) {
                    isChange = false;
                }
            }
        };
        // 初始化Timer
        mIsUpdateTimer = new Timer();
        mIsUpdateTimer.schedule(mIsUpdateTask, 0, 1000);
    }

    /**
     * Cancels the 1 s counter timer and its task; called together with isUpdateStatusClose.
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

    @Override
    public void onClick(View v) {
        // mode holds the numeric system code given to setupSystemMode: heat 1, cool 2, auto 3, dry
        // 4, off 5, fanOnly 6.
        int mode = 0;
        switch (v.getId()) {
        case R.id.temperature_aircondition_switch:
            // With the switch not selected (system off), the mode saved for this device's IEEE is
            // restored and sent. A value outside 1..6 leaves the system string unchanged but is
            // still sent.
            if (!mSwitch.isSelected()) {
                mode = mSharePreferenceUtil.getSystemMode(mDeviceInfoBean.getIeee());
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
                mowonsdkutil.setupSystemMode(mDeviceInfoBean, mode);
            } else {
                // With the switch selected, the current mode is saved under the IEEE, with unknown
                // strings saved as 3 (auto), and off (5) is sent. Example: "cool" saves 2, and the
                // next tap restores cool.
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
                } else {
                    mode = 3;
                }
                mDeviceInfoBean.setSystem("off");
                mSharePreferenceUtil.saveSystemMode(mDeviceInfoBean.getIeee(), mode);
                mowonsdkutil.setupSystemMode(mDeviceInfoBean, 5);
            }
            // mSwitch is not toggled here; initData sets its selection from the bean's system
            // after a reply.
            showMyDialog5s();
            break;
        // A tap steps the shown set-point by one through mHandler, which also arms the 500 ms
        // send.
        case R.id.aircondition_animation_up:
            mHandler.sendEmptyMessage(ADD);
            break;
        case R.id.aircondition_animation_down:
            mHandler.sendEmptyMessage(SUB);

            break;
        case R.id.left_iv:
            showPromptDialog();
            break;
        // Each option, plain or selected view, sends only when the choice differs from the bean,
        // so tapping the current option does nothing. The bean is changed before any reply
        // arrives.
        case R.id.aircondition_system_heat:
        case R.id.aircondition_system_heated:
            if (mDeviceInfoBean != null && !(mDeviceInfoBean.getSystem().equals("heat"))) {
                mDeviceInfoBean.setSystem("heat");
                mowonsdkutil.setupSystemMode(mDeviceInfoBean, 1);
                showMyDialog5s();
            }
            break;
        case R.id.aircondition_system_cool:
        case R.id.aircondition_system_cooled:
            if (mDeviceInfoBean != null && !(mDeviceInfoBean.getSystem().equals("cool"))) {
                mDeviceInfoBean.setSystem("cool");
                mowonsdkutil.setupSystemMode(mDeviceInfoBean, 2);
                showMyDialog5s();
            }

            break;
        case R.id.aircondition_system_auto:
        case R.id.aircondition_system_autoed:
            if (mDeviceInfoBean != null && !(mDeviceInfoBean.getSystem().equals("auto"))) {
                mDeviceInfoBean.setSystem("auto");
                mowonsdkutil.setupSystemMode(mDeviceInfoBean, 3);
                showMyDialog5s();
            }

            break;
        case R.id.aircondition_system_dry:
        case R.id.aircondition_system_dryed:
            if (mDeviceInfoBean != null && !(mDeviceInfoBean.getSystem().equals("dry"))) {
                mDeviceInfoBean.setSystem("dry");
                mowonsdkutil.setupSystemMode(mDeviceInfoBean, 4);
                showMyDialog5s();
            }

            break;
        case R.id.aircondition_system_air:
        case R.id.aircondition_system_aired:
            if (mDeviceInfoBean != null && !(mDeviceInfoBean.getSystem().equals("fanOnly"))) {
                mDeviceInfoBean.setSystem("fanOnly");
                mowonsdkutil.setupSystemMode(mDeviceInfoBean, 6);
                showMyDialog5s();
            }

            break;
        // Swing codes sent to setupSwing: up 1, middle 2, down 3, auto 4.
        case R.id.aircondition_swing_swing:
        case R.id.aircondition_swing_swinged:
            if (mDeviceInfoBean != null && !(mDeviceInfoBean.getSwing().equals("auto"))) {
                mDeviceInfoBean.setSwing("auto");
                mowonsdkutil.setupSwing(mDeviceInfoBean, 4);
                showMyDialog5s();
            }

            break;
        case R.id.aircondition_swing_middle:
        case R.id.aircondition_swing_middled:
            if (mDeviceInfoBean != null && !(mDeviceInfoBean.getSwing().equals("middle"))) {
                mDeviceInfoBean.setSwing("middle");
                mowonsdkutil.setupSwing(mDeviceInfoBean, 2);
                showMyDialog5s();
            }

            break;
        case R.id.aircondition_swing_up:
        case R.id.aircondition_swing_uped:
            if (mDeviceInfoBean != null && !(mDeviceInfoBean.getSwing().equals("up"))) {
                mDeviceInfoBean.setSwing("up");
                mowonsdkutil.setupSwing(mDeviceInfoBean, 1);
                showMyDialog5s();
            }

            break;
        case R.id.aircondition_swing_down:
        case R.id.aircondition_swing_downed:
            if (mDeviceInfoBean != null && !(mDeviceInfoBean.getSwing().equals("down"))) {
                mDeviceInfoBean.setSwing("down");
                mowonsdkutil.setupSwing(mDeviceInfoBean, 3);
                showMyDialog5s();
            }

            break;

        // Airflow codes sent to setupPower: strong 1, medium 2, weak 3, auto 4.
        case R.id.aircondition_power_high:
        case R.id.aircondition_power_highed:
            if (mDeviceInfoBean != null && !(mDeviceInfoBean.getPower().equals("strong"))) {
                mDeviceInfoBean.setPower("strong");
                mowonsdkutil.setupPower(mDeviceInfoBean, 1);
                showMyDialog5s();
            }

            break;
        case R.id.aircondition_power_medium:
        case R.id.aircondition_power_mediumed:
            if (mDeviceInfoBean != null && !(mDeviceInfoBean.getPower().equals("medium"))) {
                mDeviceInfoBean.setPower("medium");
                mowonsdkutil.setupPower(mDeviceInfoBean, 2);
                showMyDialog5s();
            }

            break;

        case R.id.aircondition_power_low:
        case R.id.aircondition_power_lowed:
            if (mDeviceInfoBean != null && !(mDeviceInfoBean.getPower().equals("weak"))) {
                mDeviceInfoBean.setPower("weak");
                mowonsdkutil.setupPower(mDeviceInfoBean, 3);
                showMyDialog5s();
            }

            break;

        case R.id.aircondition_power_auto:
        case R.id.aircondition_power_autoed:
            if (mDeviceInfoBean != null && !(mDeviceInfoBean.getPower().equals("auto"))) {
                mDeviceInfoBean.setPower("auto");
                mowonsdkutil.setupPower(mDeviceInfoBean, 4);
                showMyDialog5s();
            }

            break;

        default:
            break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceStatus) {
        // type and the device come from the intent. The device extra key is "divice_info" as
        // written; a missing extra leaves mDeviceInfoBean null, and initData is skipped.
        // mowonsdkutil and mSharePreferenceUtil are created before any method that uses them.
        super.onCreate(savedInstanceStatus);
        Intent intent = getIntent();
        type = intent.getIntExtra(TYPE, 0);
        mDeviceInfoBean = (DeviceAllInfoBean) intent.getSerializableExtra("divice_info");
        mowonsdkutil = new DeviceFacade(this);
        mSharePreferenceUtil = new SharePreferenceUtil(getContext(), "owon_info");
        findView();
        initAnimation();
        initView();
        if (mDeviceInfoBean != null) {
            initData();
        }
        // The notice dialog and both timers start even without a device; the poll task checks for
        // null before calling the SDK.
        showAlertDialog();
        isUpdateTemp();
        isUpdateStatus();
    }

    @Override
    protected void onDestroy() {
        // This closes the save prompt and stops both timers while the activity is being destroyed.
        dialogDismiss();
        isUpdateStatusClose();
        isUpdateTempClose();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key, back included, opens the save prompt and is consumed by returning true, so
        // the key's default action does not run.
        showPromptDialog();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private long startTime = 0;
    private long endTime = 0;
    private long moveTime = 0;
    private boolean isTouch = false;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Press-and-hold stepping for the arrows. On down, it decides whether stepping is allowed
        // from the stored limits: cool up below 33 and down above 16, heat up below 30 and down
        // above 7, other modes never. It also records the start time, and returning true keeps the
        // rest of the gesture coming here.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            switch (v.getId()) {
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
            }
            startTime = System.currentTimeMillis();
            System.out.println("按下...");
            return true;
        case MotionEvent.ACTION_MOVE:
            // Each move event posts one ADD or SUB, stepping the display by one. add or sub gets
            // the hold-based count: 1 within the first 500 ms, otherwise elapsed / 500 + 1.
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
                }
            }
            System.out.println("move...");
            break;
        case MotionEvent.ACTION_CANCEL:
            // A cancelled gesture only clears isTouch, so no addTem or subTem is sent for it.
            if (isTouch) {
                isTouch = false;
            }
            System.out.println("取消...");
            break;
        case MotionEvent.ACTION_UP:
            // On release, the hold time sets the step count for addTem or subTem: send = 1, plus
            // elapsed / 500 when past 500 ms. Example: held 1300 ms gives 1 + 2 = 3; held 400 ms
            // gives 1.
            if (isTouch) {
                isTouch = false;
                endTime = System.currentTimeMillis();
                int send = 1;
                if ((endTime - startTime) > 500) {
                    send += (int) ((endTime - startTime) / 500);
                }

                switch (v.getId()) {
                case R.id.aircondition_animation_up:

                    addTem(send);
                    break;
                case R.id.aircondition_animation_down:

                    subTem(send);
                    break;
                }
                System.out.println("抬起...发送--> " + send);

            }
            break;
        }
        // Move, cancel and up events fall through to false, leaving them to the view's own
        // handling.
        return false;
    }

    /**
     * 隐藏键盘
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // A touch that no view consumed removes focus from the title, makes it non-focusable and
        // hides the soft keyboard for its window.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {// 当手指按下的时候
            getTitleText().clearFocus();
            getTitleText().setFocusable(false);
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getTitleText().getWindowToken(), 0);
            LogUtil.logValue(this, imm.isActive());
        }
        return super.onTouchEvent(event);
    }

    @Override
    public View setMainContainer() {
        // Inflated without a parent and returned to the base class; mMainView keeps the reference.
        mMainView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.hvac_aircondition_layout, null);
        // The action-bar Save mirrors the prompt's Save. For types 1 and 2 it marks status 1,
        // stores the device, calls showMyDialog and closes screens other than MainActivity. For
        // type 3 it sends setPairMode with 5 and waits for the 1151 case.
        setActionBarRightButton(getString(R.string.text_save), new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                disMissMyDialog();
                isSave = true;
                switch (type) {
                case 1:
                case 2:
                    mDeviceInfoBean.setStatus(1);
                    DeviceManager.getInstance(getApplicationContext()).saveDevice(mDeviceInfoBean,
                            AppConfig.session.getToken());
                    showMyDialog();
                    AppManager.getInstance().finishActivitiesExceptClass(MainActivity.class.getName());

                    break;
                case 3:
                    showMyDialog();
                    mowonsdkutil.setPairMode(mDeviceInfoBean, 5);
                    break;
                }

            }
        });
        getTitleText().setText(getString(R.string.verifying));
        getTitleText().setTextColor(getResources().getColor(R.color.hvac_verify_title_text));

        // setFillAfter keeps the final alpha, so the title stays transparent until animationUp
        // begins.
        animationDown.setDuration(500);// 动画效果显示0.5秒
        animationDown.setFillAfter(true);

        animationDown.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // Starting the opposite animation from each end listener is what turns the two
                // fades into an endless loop.
                getTitleText().startAnimation(animationUp);
            }
        });
        animationUp.setDuration(500);// 动画效果显示0.5秒
        animationUp.setFillAfter(true);
        animationUp.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                getTitleText().startAnimation(animationDown);
            }
        });
        // Posted, so the first fade starts once the current UI message has finished.
        getTitleText().post(new TitleAnimationStarter());

        return mMainView;
    }

    @Override
    public void getMessage(int key, BaseBean bsebean) {
        // Handles SDK replies by key after the base class has seen them, and ignores a null bean.
        // Some cases redraw directly with initData; others post a code to mHandler, reusing the
        // key itself for 1149, 1151 and 1144.
        super.getMessage(key, bsebean);
        if (bsebean != null) {
            switch (key) {
            case 1149:
                // Success forwards the same code; failure posts 10064 or 10063, which only show a
                // toast.
                if (bsebean.isResult()) {
                    mHandler.sendEmptyMessage(1149);
                } else {
                    mHandler.sendEmptyMessage(10064);
                }
                break;
            case 1151:
                if (bsebean.isResult()) {
                    mHandler.sendEmptyMessage(1151);
                } else {
                    mHandler.sendEmptyMessage(10063);
                }
                break;
            case 40016:
                // Clears both the hold flag and the edit flag at once.
                isTouch = false;
                isChange = false;
                break;
            case 50001:
                // Stores the returned parameters through DeviceStatusUpdater, then redraws from
                // the in-memory bean, which this case does not reload.
                disMissMyDialog();
                Wa201ParameterBean wa = (Wa201ParameterBean) bsebean;
                DeviceStatusUpdater.getInstance().updateWa201(wa, getContext());
                initData();
                break;
            case 1144:
                super.disMissMyDialog();
                Wa201ParameterBean parameter = (Wa201ParameterBean) bsebean;
                // Acts only when both IEEE and endpoint match this device; otherwise the reply is
                // dropped after the dialog closes. On success the bean is replaced by the stored
                // copy before 1144 is posted for the redraw.
                if (parameter.getIeee().equals(mDeviceInfoBean.getIeee())
                        && parameter.getEp() == mDeviceInfoBean.getEp()) {
                    if (parameter.isResult()) {
                        DeviceStatusUpdater.getInstance().updateWa201(parameter, getContext());
                        mDeviceInfoBean = DeviceManager.getInstance(getContext()).getDevice(parameter.getIeee(),
                                parameter.getEp(), AppConfig.session.getToken());
                        mHandler.sendEmptyMessage(1144);
                    } else {
                        mHandler.sendEmptyMessage(10075);
                    }
                }
                break;
            case 1145:
                WA201SetupTempBean temp = (WA201SetupTempBean) bsebean;
                // A value of 255 in either returned set-point selects the second path; otherwise
                // both values are applied, stored and redrawn. In the second path the result flag
                // decides: success stores the bean and posts 50001 for a redraw, while failure
                // closes the dialog and posts 10091 for a toast.
                if (temp.gethTemp() != 255 && temp.getcTemp() != 255) {
                    disMissMyDialog();
                    mDeviceInfoBean.setHeatTemper(String.valueOf(temp.gethTemp()));
                    mDeviceInfoBean.setCoolTemper(String.valueOf(temp.getcTemp()));
                    DeviceManager.getInstance(this).saveDevice(mDeviceInfoBean, AppConfig.session.getToken());
                    mHandler.sendEmptyMessage(50014);
                    initData();
                } else {
                    if (bsebean.isResult()) {
                        mDeviceInfoBean.setHeatTemper(String.valueOf(temp.gethTemp()));
                        mDeviceInfoBean.setCoolTemper(String.valueOf(temp.getcTemp()));
                        DeviceManager.getInstance(this).saveDevice(mDeviceInfoBean, AppConfig.session.getToken());
                        mHandler.sendEmptyMessage(50001);
                    } else {
                        super.disMissMyDialog();
                        mHandler.sendEmptyMessage(10091);
                    }
                }
                break;
            case 1146:
                WA201SetupSystemModeBean model = (WA201SetupSystemModeBean) bsebean;
                // A non-null mode is applied, stored and redrawn. With no mode, the result flag
                // chooses between storing the already-edited bean with a 50001 redraw and the
                // 10091 toast.
                if (model.getMode() != null) {
                    disMissMyDialog();
                    mDeviceInfoBean.setSystem(model.getMode());
                    DeviceManager.getInstance(this).saveDevice(mDeviceInfoBean, AppConfig.session.getToken());
                    mHandler.sendEmptyMessage(50001);
                    initData();
                } else {
                    if (bsebean.isResult()) {
                        DeviceManager.getInstance(this).saveDevice(mDeviceInfoBean, AppConfig.session.getToken());
                        mHandler.sendEmptyMessage(50001);
                    } else {
                        super.disMissMyDialog();
                        mHandler.sendEmptyMessage(10091);
                    }
                }
                break;
            case 1147:
                WA201SetupPowerBean wa201 = (WA201SetupPowerBean) bsebean;
                // Same pattern for airflow: a non-null value is applied and redrawn; otherwise the
                // result flag decides between a store with redraw and the toast.
                if (wa201.getAirFlow() != null) {
                    disMissMyDialog();
                    mDeviceInfoBean.setPower(wa201.getAirFlow());
                    DeviceManager.getInstance(this).saveDevice(mDeviceInfoBean, AppConfig.session.getToken());
                    mHandler.sendEmptyMessage(50014);
                    initData();
                } else {
                    if (bsebean.isResult()) {
                        DeviceManager.getInstance(this).saveDevice(mDeviceInfoBean, AppConfig.session.getToken());
                        mHandler.sendEmptyMessage(50001);
                    } else {
                        super.disMissMyDialog();
                        mHandler.sendEmptyMessage(10091);
                    }
                }
                break;
            case 1009:
            case 50006:
                // Stores the whole endpoint list, then reloads this device. Gone from the store
                // gives the "deleted" toast, present but not linked gives "disconnected", and
                // either one closes this activity through AppManager.
                EPListBean bensk = (EPListBean) bsebean;
                DeviceStatusUpdater.getInstance().saveDevices(getContext(), bensk.getEpList());
                DeviceAllInfoBean bean = DeviceManager.getInstance(this).getDevice(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(),
                        AppConfig.session.getToken());
                if (bean == null) {
                    ToastUtil.showText(this, getString(R.string.device_deleted));
                    AppManager.getInstance().finishActivity(VerifyingActivity.class.getName());
                } else if (!bean.isLinkStatus()) {
                    ToastUtil.showText(this, getString(R.string.device_disconnected));
                    AppManager.getInstance().finishActivity(VerifyingActivity.class.getName());
                }
                break;
            default:
                break;
            }

        }
    }

    /**
     * Root view inflated in setMainContainer and handed to the base class.
     */
    ViewGroup mMainView;

    /**
     * Starts both arrow frame animations. It is posted from initAnimation so that the drawables
     * are already set when it runs.
     */
    private class AnimationStarter implements Runnable {
        @Override
        public void run() {
            upAnimation.start();
            downAnimation.start();
        }
    }

    /**
     * 控制actionbar的title动画
     */
    private class TitleAnimationStarter implements Runnable {
        /**
         * Starts the title fade chain with animationDown; from then on the two end listeners keep
         * it going.
         */
        @Override
        public void run() {
            getTitleText().startAnimation(animationDown);
        }
    }

}
