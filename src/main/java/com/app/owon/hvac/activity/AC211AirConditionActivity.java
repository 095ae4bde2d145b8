/*
 * Shows and controls one air-conditioner endpoint. The endpoint is named by the ieee and ep of the
 * DeviceAllInfoBean in the launching intent, and the screen shows current temperature, humidity,
 * set-point, system mode, airflow and plug energy. Taps change the cached bean and then call
 * DeviceFacade methods. Their asynchronous results arrive in getMessage, which stores them through
 * the device DAO and either calls initData or posts codes to TemperatureHandler. Arrow taps step
 * the shown set-point at once and send it 500 ms after the last tap, while two Timers redraw after
 * idle edits and re-request status every five minutes.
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

import app.gateway.AppConfig;
import com.app.owon.base.BaseActionBarActivity;
import com.app.owon.hvac.view.SetToTextView;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;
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
 * Serves as click, focus and touch listener for its own views. mowonsdkutil, showMyDialog,
 * showMyDialog5s and disMissMyDialog are inherited from BaseActionBarActivity and are used here to
 * send commands and to show or hide the progress dialog.
 */
public class AC211AirConditionActivity extends  BaseActionBarActivity
        implements View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener {
    /**
     * Local message codes for TemperatureHandler, which shares its switch with the result codes
     * that getMessage and the timers post. ADD and SUB step the shown set-point by one, and SET
     * sends it.
     */
    private static final int ADD = 11;
    private static final int SUB = 22;
    private static final int SET = 33;

    /**
     * Set in initAnimation from the arrow images' drawables and started by AnimationStarter.
     */
    private AnimationDrawable upAnimation;
    private AnimationDrawable downAnimation;

    private ImageView upArrow;
    private ImageView downArrow;

    /**
     * The toggle's selected state is set in updateswitch from the cached system mode: any mode
     * other than "off" selects it. onClick reads the selected state to decide whether a tap turns
     * the unit on or off.
     */
    private TextView mSwitch;

    private TextView temperatureValue;
    private TextView temperatureValueUnit;
    /**
     * TemperatureHandler parses this text back as the value to step and to send. It must therefore
     * always hold a plain number, or Double.parseDouble throws.
     */
    private SetToTextView setToTemperatureValue;

    private TextView mTitleTextView;
    /**
     * Mirrors the title view's focus so that initData does not overwrite the action bar title
     * while the name is being edited.
     */
    private boolean hasFocus = false;

    private SharePreferenceUtil mSharePreferenceUtil;

    private CustomDialog dialog;

    /**
     * True while a rename sent from onFocusChange waits for its 1012 result, which clears it.
     * While it is set, no second rename is sent and the hint is left alone.
     */
    private boolean isUpdate = false;

    /**
     * Replaced by a fresh DAO copy on each initData call, and changed in place by the click and
     * set-point code before the device confirms.
     */
    private DeviceAllInfoBean mDeviceInfoBean;// current cache device
    /**
     * ieee and ep are fixed at startup from the intent. initData redraws only when the reloaded
     * bean still matches them, and getMessage uses them for its own DAO lookups.
     */
    private String ieee;
    private int ep;

    ViewGroup mMainView;

    /**
     * Press timestamps kept by onTouch. The time elapsed since startTime decides how many degrees
     * a single hold moves.
     */
    private long startTime = 0;
    private long endTime = 0;
    private long moveTime = 0;

    private int sub = 0;
    private int add = 0;
    /**
     * Set on ACTION_DOWN only when the set-point can still move in the pressed direction. Later
     * move and up events act only while it is true.
     */
    private boolean isTouch = false;
    /**
     * Static, so each new instance replaces it. Timer tasks run on the Timer's own thread, so they
     * post codes here instead of touching views directly.
     */
    private static Handler mHandler;
    /**
     * mIsUpdateTimer ticks every second for the idle check, mUpdateStatusTimer every five minutes
     * for the status refresh, and mTempTimer is a one-shot 500 ms delay before SET. A non-null
     * mTempTimer also tells initData to leave the current-temperature text alone.
     */
    private Timer mIsUpdateTimer;
    private Timer mUpdateStatusTimer;
    private Timer mTempTimer;
    private TimerTask mTempTask;
    private TimerTask mIsUpdateTask;
    private TimerTask mUpdateStatusTask;
    /**
     * Count of one-second ticks since the last ADD or SUB. TemperatureHandler resets it to 0, and
     * the idle task in isUpdateTemp increments and tests it.
     */
    private int mCountIsUpdate = 0;

    /**
     * While true, initData keeps the set-point text as the user left it. The idle task or a 40016
     * result clears it again.
     */
    private boolean isChange = false;//标识是否进行温度修改

    private TextView mPlugIcon;
    private TextView mPlugPower;
    private TextView mPlugTotalPower;
    private TextView mAC211HumiValue;


    /**
     * findView and initView read mDeviceInfoBean, mSharePreferenceUtil and the inflated views, so
     * this must have run before onCreate reaches them. The intent extra is read under the exact
     * key "divice_info". If the sender uses a different key the bean is null and getIeee throws.
     */
    @Override
    public View setMainContainer() {
        mowonsdkutil = new DeviceFacade(this);
        mSharePreferenceUtil = new SharePreferenceUtil(getContext(),
                "owon_info");
        mMainView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.hvac_aircondition_ac211_layout, null);
        mDeviceInfoBean = (DeviceAllInfoBean) getIntent().getSerializableExtra(
                "divice_info");
        ieee = mDeviceInfoBean.getIeee();
        ep = mDeviceInfoBean.getEp();
        // The handler is created here, before onCreate starts the timers whose tasks post to it.
        mHandler = new TemperatureHandler();
        return mMainView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findView has to come before initAnimation and initView, because both use the views it
        // looks up. initData runs only after the bean has been reloaded from the DAO.
        super.onCreate(savedInstanceState);

        findView();
        initAnimation();
        initView();

        if (mDeviceInfoBean != null) {
            // Replaces the intent's copy with the stored one for the current user. initData
            // repeats the same reload each time it runs.
            mDeviceInfoBean = DeviceManager.getDeviceDao(this).findDevice(
                    mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), AppConfig.session.getUserId());
            if (ieee != null) {
                initData();
            }
        }
        // Both polls start whether or not initData ran.
        isUpdateTemp();//轮询温度状态
        isUpdateStatus();//轮询改变状态


    }

    @Override
    protected void onResume() {
        // Each return to the foreground shows the progress dialog and asks for device status with
        // argument 1. The reply is handled in getMessage.
        showMyDialog();
        mowonsdkutil.refreshDeviceStatus(mDeviceInfoBean, 1);
        super.onResume();
    }


    /**
     * Looks up the views and sets the title text from the bean. The plug icon and humidity view
     * are looked up later, in initView.
     */
    private void findView() {
        upArrow = (ImageView) findViewById(R.id.aircondition_animation_up);
        downArrow = (ImageView) findViewById(R.id.aircondition_animation_down);
        setToTemperatureValue = ((SetToTextView) findViewById(R.id.aircondition_temperature_value_set));
        temperatureValue = (TextView) findViewById(R.id.aircondition_temperature_value);
        temperatureValueUnit = (TextView) findViewById(R.id.aircondition_temperature_value_unit);
        mSwitch = (TextView) findViewById(R.id.temperature_aircondition_switch);
        mTitleTextView = (TextView) findViewById(R.id.title_tv);
        mTitleTextView.setText(mDeviceInfoBean.getName());
        mPlugPower = (TextView) findViewById(R.id.ha_plug_power);
        mPlugTotalPower = (TextView) findViewById(R.id.ha_plug_power1);
    }

    private void initAnimation() {
        // The grey frame animations are set first so that getDrawable returns the
        // AnimationDrawable the casts expect. Any other drawable type would throw
        // ClassCastException.
        upArrow.setImageResource(R.drawable.aircondition_frameanimation_up_grey);
        downArrow.setImageResource(R.drawable.aircondition_frameanimation_down_grey);
        upAnimation = (AnimationDrawable) upArrow.getDrawable();
        downAnimation = (AnimationDrawable) downArrow.getDrawable();

        // The start is posted to the arrow's message queue so that it runs after the view is
        // attached. A frame animation started too early may show only its first frame.
        downArrow.post(new AnimationStarter());
    }

    private void initView() {
        // Each mode and airflow option has a plain view and a highlighted "ed" view. Both share
        // one case in onClick, so tapping either sends the same command.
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
        // Only platform type 3 shows the arrow to the plug real-time screen and makes it
        // clickable. Any other type hides it.
        if (mSharePreferenceUtil.getPlatformType() == 3) {
            findViewById(R.id.zll_arrow).setVisibility(View.VISIBLE);
            findViewById(R.id.zll_arrow).setOnClickListener(this);
        } else {
            findViewById(R.id.zll_arrow).setVisibility(View.GONE);
        }

        mPlugIcon = (TextView) findViewById(R.id.ha_plug_icon);
        mAC211HumiValue = (TextView) findViewById(R.id.ac211_humidity_value);

    }

    /**
     * Parses the text as a double and rounds it with DecimalFormat "0", whose default rounding is
     * half-even: "2549.6" gives 2550, "44.5" gives 44 and "45.5" gives 46. Null or empty text
     * gives 0, and non-numeric text throws NumberFormatException. Callers that then divide by 100
     * use integer division, so 2599 shows as 25.
     */
    private Integer String2Integer(String input) {
        Integer result = 0;
        if (input != null && !input.equals("")) {
            Double value = Double.valueOf(input);
            DecimalFormat df = new DecimalFormat("0");
            result = Integer.parseInt(df.format(value));
            return result;
        } else {

            return result;
        }

    }

    /**
     * Does nothing when no dialog has been created. The reference is kept after dismissing, so
     * repeated calls just dismiss the same dialog again.
     */
    private void dialogDismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Dismisses any earlier dialog first, so only one is showing. On confirm it shows the progress
     * dialog and sends relay "off", and the reply comes back as a WA211SetRelaySwitchBean under id
     * 1180.
     */
    private void showCloseSwitchgearDialog() {
        dialogDismiss();
        dialog = new CustomDialog(this);
        dialog.showCommonContent(this, getString(R.string.ac211_close_plug_tips), getString(R.string.ac211_close_plug_tips1));
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDismiss();
            }
        });
        dialog.setConfirmText(R.string.text_done);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMyDialog();
                mowonsdkutil.setRelaySwitch(mDeviceInfoBean, "off");
                dialogDismiss();
            }
        });
        dialog.show();
    }


    /**
     * showSystem calls setSystemGone and then this method, so every mode starts in its plain form
     * before one is highlighted.
     */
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
     * Covers only the plain mode views; setPowerEnable, by contrast, covers both the plain and the
     * highlighted airflow views.
     */
    private void setSystemEnable(boolean enable) {
        findViewById(R.id.aircondition_system_heat).setEnabled(enable);
        findViewById(R.id.aircondition_system_cool).setEnabled(enable);
        findViewById(R.id.aircondition_system_auto).setEnabled(enable);
        findViewById(R.id.aircondition_system_dry).setEnabled(enable);
        findViewById(R.id.aircondition_system_air).setEnabled(enable);
    }

    /**
     * Each of "heat", "cool", "auto", "dry" and "fanOnly" swaps one plain view for its highlighted
     * view. "off", null or any other value leaves all five plain, because every comparison uses
     * the literal as the receiver.
     */
    private void showSystem(DeviceAllInfoBean deviceInfo) {
        setSystemGone();
        setSystemVisible();
        if ("heat".equals(deviceInfo.getSystem())) {
            findViewById(R.id.aircondition_system_heat).setVisibility(View.GONE);
            findViewById(R.id.aircondition_system_heated).setVisibility(View.VISIBLE);
        } else if ("cool".equals(deviceInfo.getSystem())) {
            findViewById(R.id.aircondition_system_cool).setVisibility(View.GONE);
            findViewById(R.id.aircondition_system_cooled).setVisibility(View.VISIBLE);
        } else if ("auto".equals(deviceInfo.getSystem())) {
            findViewById(R.id.aircondition_system_auto).setVisibility(View.GONE);
            findViewById(R.id.aircondition_system_autoed).setVisibility(View.VISIBLE);
        } else if ("dry".equals(deviceInfo.getSystem())) {
            findViewById(R.id.aircondition_system_dry).setVisibility(View.GONE);
            findViewById(R.id.aircondition_system_dryed).setVisibility(View.VISIBLE);
        } else if ("fanOnly".equals(deviceInfo.getSystem())) {
            findViewById(R.id.aircondition_system_air).setVisibility(View.GONE);
            findViewById(R.id.aircondition_system_aired).setVisibility(View.VISIBLE);
        }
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
     * While the system is "off", no airflow option is highlighted, whatever power value is stored.
     * Otherwise "strong", "medium", "weak" and "auto" highlight high, medium, low and auto.
     */
    private void showPower(DeviceAllInfoBean deviceInfo) {
        setPowerGone();
        setPowerVisible();
        if ("off".equals(deviceInfo.getSystem())) {

        } else if ("strong".equals(deviceInfo.getPower())) {
            findViewById(R.id.aircondition_power_high).setVisibility(View.GONE);
            findViewById(R.id.aircondition_power_highed).setVisibility(View.VISIBLE);
        } else if ("medium".equals(deviceInfo.getPower())) {
            findViewById(R.id.aircondition_power_medium).setVisibility(View.GONE);
            findViewById(R.id.aircondition_power_mediumed).setVisibility(View.VISIBLE);
        } else if ("weak".equals(deviceInfo.getPower())) {
            findViewById(R.id.aircondition_power_low).setVisibility(View.GONE);
            findViewById(R.id.aircondition_power_lowed).setVisibility(View.VISIBLE);
        } else if ("auto".equals(deviceInfo.getPower())) {
            findViewById(R.id.aircondition_power_auto).setVisibility(View.GONE);
            findViewById(R.id.aircondition_power_autoed).setVisibility(View.VISIBLE);

        }
    }


    /**
     * Redraws the screen from the stored device. It is called from onCreate, after device-list and
     * parameter results, and through handler codes 50001, 1012 and 1167.
     */
    private void initData() {
        mDeviceInfoBean = DeviceManager.getDeviceDao(this).findDevice(
                mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), AppConfig.session.getUserId());

        if (!hasFocus) {
            setActionBarTitle(mDeviceInfoBean.getName(), true);
        }
        // Drawing goes ahead only if the reloaded bean is still this screen's ieee and ep.
        if (mDeviceInfoBean.getIeee().equals(ieee) && mDeviceInfoBean.getEp() == ep) {
            // The current temperature is not rewritten while a SET is pending. In ℃ the stored
            // hundredths are rounded and then divided by 100 with integer division, so "2570"
            // shows 25. In ℉ the text is ThresholdTable.roundAndLookup of 25.7.
            if (mTempTimer == null) {
                if (mSharePreferenceUtil.isCelsius()) {
                    temperatureValue.setText("" + String2Integer(mDeviceInfoBean.getCurrentTemper()) / 100);
                    temperatureValueUnit.setText("℃");
                } else {
                    temperatureValue.setText("" + ThresholdTable.roundAndLookup(Double.valueOf(mDeviceInfoBean.getCurrentTemper()) / 100));
                    temperatureValueUnit.setText("℉");
                }
            }

            // Humidity is stored in hundredths and rounded half-even after dividing: 4450 shows
            // "44%" and 4567 shows "46%".
            mAC211HumiValue.setText(String2Integer(String.valueOf(mDeviceInfoBean.getHumidity() / 100.0)) + "%"); //湿度

            // Only heat and cool have a set-point, so every other mode hides it along with both
            // arrows. The isChange checks keep a value the user is still editing on screen.
            if ("heat".equals(mDeviceInfoBean.getSystem())) {
                setToTemperatureValue.setVisibility(View.VISIBLE);
                upArrow.setVisibility(View.VISIBLE);
                downArrow.setVisibility(View.VISIBLE);
                if (mSharePreferenceUtil.isCelsius()) {
                    if (!isChange) {
                        setToTemperatureValue.setText("" + String2Integer(mDeviceInfoBean.getHeatTemper()) / 100);
                    }
                } else {
                    if (!isChange) {
                        setToTemperatureValue.setText("" + ThresholdTable.roundAndLookup(Double.valueOf(mDeviceInfoBean.getHeatTemper()) / 100));
                    }
                }
            } else if ("cool".equals(mDeviceInfoBean.getSystem())) {
                setToTemperatureValue.setVisibility(View.VISIBLE);
                upArrow.setVisibility(View.VISIBLE);
                downArrow.setVisibility(View.VISIBLE);
                if (mSharePreferenceUtil.isCelsius()) {
                    if (!isChange) {
                        setToTemperatureValue.setText("" + String2Integer(mDeviceInfoBean.getCoolTemper()) / 100);
                    }
                } else {
                    if (!isChange) {
                        setToTemperatureValue.setText("" + ThresholdTable.roundAndLookup(Double.valueOf(mDeviceInfoBean.getCoolTemper()) / 100));
                    }
                }
            } else {
                setToTemperatureValue.setVisibility(View.GONE);
                upArrow.setVisibility(View.GONE);
                downArrow.setVisibility(View.GONE);
            }
            // On every matching redraw the toggle, energy figures, mode and airflow are rebuilt
            // from the freshly loaded bean.
            updateswitch();
            updateEnergydata();
            showSystem(mDeviceInfoBean);
            showPower(mDeviceInfoBean);

        }
    }

    /**
     * Shows the stored strings exactly as stored, with unit text appended. A null value would show
     * as "null kW".
     */
    private void updateEnergydata() {
        mPlugPower.setText(mDeviceInfoBean.getInspowerone() + " kW");
        mPlugTotalPower.setText(mDeviceInfoBean.getSumpowerone() + " KWh");
    }


    /**
     * The toggle state is derived only from the system mode, not from the switchgear field. "off"
     * also disables the mode and airflow buttons.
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
    public void onClick(View view) {
        int id = view.getId();

        switch (id) {
            case R.id.aircondition_animation_up:
                // Arrow taps go through TemperatureHandler, so the display steps by one and the
                // 500 ms send delay restarts.
                mHandler.sendEmptyMessage(ADD);
                break;
            case R.id.aircondition_animation_down:
                mHandler.sendEmptyMessage(SUB);

                break;

            case R.id.temperature_aircondition_switch:
                // Turning on restores the mode number saved when the unit was last turned off (1
                // heat, 2 cool, 3 auto, 4 dry, 5 off, 6 fanOnly) and sends that number. A saved
                // number outside 1 to 6 leaves the cached system unchanged but is still sent.
                int mode;
                if (!mSwitch.isSelected()) {
                    mode = mSharePreferenceUtil.getSavedSystemMode(mDeviceInfoBean.getIeee());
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
                    mowonsdkutil.setDeviceSceneMode2(mDeviceInfoBean, mode);
                } else {
                    // Turning off first saves the current mode's number, using 3 (auto) for an
                    // unknown string, and then sends 5. For example, from "cool" it saves 2, and
                    // the next switch-on sends 2.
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
                    mowonsdkutil.setDeviceSceneMode2(mDeviceInfoBean, 5);
                }
                // Both directions show the five-second dialog. The mode reply under 1169 settles
                // the final state.
                showMyDialog5s();
                break;
            // A mode button sends nothing when the cached mode already equals it. Otherwise the
            // cache changes before the reply, and 1169 confirms or replaces that guess.
            case R.id.aircondition_system_heat:
            case R.id.aircondition_system_heated:
                if (!mDeviceInfoBean.getSystem().equals("heat")) {
                    mDeviceInfoBean.setSystem("heat");
                    mowonsdkutil.setDeviceSceneMode2(mDeviceInfoBean, 1);
                    showMyDialog5s();
                }
                break;
            case R.id.aircondition_system_cool:
            case R.id.aircondition_system_cooled:
                if (!mDeviceInfoBean.getSystem().equals("cool")) {
                    mDeviceInfoBean.setSystem("cool");
                    mowonsdkutil.setDeviceSceneMode2(mDeviceInfoBean, 2);
                    showMyDialog5s();
                }
                break;
            case R.id.aircondition_system_auto:
            case R.id.aircondition_system_autoed:
                if (!mDeviceInfoBean.getSystem().equals("auto")) {
                    mDeviceInfoBean.setSystem("auto");
                    mowonsdkutil.setDeviceSceneMode2(mDeviceInfoBean, 3);
                    showMyDialog5s();
                }
                break;
            case R.id.aircondition_system_dry:
            case R.id.aircondition_system_dryed:
                if (!mDeviceInfoBean.getSystem().equals("dry")) {
                    mDeviceInfoBean.setSystem("dry");
                    mowonsdkutil.setDeviceSceneMode2(mDeviceInfoBean, 4);
                    showMyDialog5s();
                }
                break;
            case R.id.aircondition_system_air:
            case R.id.aircondition_system_aired:
                if (!mDeviceInfoBean.getSystem().equals("fanOnly")) {
                    mDeviceInfoBean.setSystem("fanOnly");
                    mowonsdkutil.setDeviceSceneMode2(mDeviceInfoBean, 6);
                    showMyDialog5s();
                }
                break;

            // Airflow codes sent are 1 strong, 2 medium, 3 weak and 4 auto, and the reply is
            // handled under 1170. As with modes, nothing is sent when the cached value already
            // matches.
            case R.id.aircondition_power_high:
            case R.id.aircondition_power_highed:
                if (!mDeviceInfoBean.getPower().equals("strong")) {
                    mDeviceInfoBean.setPower("strong");
                    mowonsdkutil.setDevicePower(mDeviceInfoBean, 1);
                    showMyDialog5s();
                }
                break;
            case R.id.aircondition_power_medium:
            case R.id.aircondition_power_mediumed:
                if (!mDeviceInfoBean.getPower().equals("medium")) {
                    mDeviceInfoBean.setPower("medium");
                    mowonsdkutil.setDevicePower(mDeviceInfoBean, 2);
                    showMyDialog5s();
                }
                break;
            case R.id.aircondition_power_low:
            case R.id.aircondition_power_lowed:
                if (!mDeviceInfoBean.getPower().equals("weak")) {
                    mDeviceInfoBean.setPower("weak");
                    mowonsdkutil.setDevicePower(mDeviceInfoBean, 3);
                    showMyDialog5s();
                }
                break;
            case R.id.aircondition_power_auto:
            case R.id.aircondition_power_autoed:
                if (!mDeviceInfoBean.getPower().equals("auto")) {
                    mDeviceInfoBean.setPower("auto");
                    mowonsdkutil.setDevicePower(mDeviceInfoBean, 4);
                    showMyDialog5s();
                }
                break;
            case R.id.left_iv:
                // Both timers are stopped before finishing so their tasks stop posting to the
                // handler.
                isUpdateTempClose();
                isUpdateStatusClose();
                this.finish();
                break;
            case R.id.zll_arrow:
                // Passes ieee, ep, device type and flag 255 to the plug real-time screen. There is
                // no break, so control falls into default, which only breaks.
                Intent intent = new Intent(getContext(), AC211PlugRealTimeMainActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("ieee", mDeviceInfoBean.getIeee());
                bundle.putInt("ep", mDeviceInfoBean.getEp());
                bundle.putInt("deviceType", mDeviceInfoBean.getDeviceType());
                bundle.putInt("flag", 255);
                intent.putExtras(bundle);
                startActivity(intent);
            default:
                break;
        }
    }


    /**
     * Moves the active set-point up by add degrees in ℃, or by one ℉ display step, and sends both
     * limits. While moving it keeps cool above heat: 2 degrees in ℃ and 4 display steps in ℉. In
     * modes other than heat and cool nothing is changed, but the range is still sent.
     */
    private void addTem(int add) {
        double temp = 0;
        // Set-points are read as hundredths and divided by 100, so "2500" becomes 25.0. In any
        // other mode temp stays 0.
        if ("heat".equals(mDeviceInfoBean.getSystem())) {
            temp = Double.valueOf(mDeviceInfoBean.getHeatTemper()) / 100;
        } else if ("cool".equals(mDeviceInfoBean.getSystem())) {
            temp = Double.valueOf(mDeviceInfoBean.getCoolTemper()) / 100;
        }
        if (mSharePreferenceUtil.isCelsius()) {
            double r = temp;
            // Example in heat: heat "2500" plus add 2 gives 27.0, which is under the cap of 30.
            // With cool "2800", 28 - 2 = 26 is below 27, so cool becomes "29.0" and heat becomes
            // "27.0".
            double add1 = new BigDecimal(r).add(new BigDecimal(add)).doubleValue();

            if ("heat".equals(mDeviceInfoBean.getSystem())) {
                if (add1 > 30) {
                    add1 = 30;
                }
                if (add1 > (Double.valueOf(mDeviceInfoBean.getCoolTemper()) / 100 - 2)) {
                    mDeviceInfoBean.setCoolTemper(String.valueOf(add1 + 2));
                }
                mDeviceInfoBean.setHeatTemper(String.valueOf(add1));
            } else if ("cool".equals(mDeviceInfoBean.getSystem())) {
                if (add1 > 33) {
                    add1 = 33;
                }
                mDeviceInfoBean.setCoolTemper(String.valueOf(add1));
            }
        } else {
            // The ℉ path works on ThresholdTable.roundAndLookup of the Celsius degrees and moves
            // exactly one step, whatever add is. reverseLookup maps the result back for the limit
            // checks and for storage.
            double r = ThresholdTable.roundAndLookup(temp);
            double add1 = r + 1;

            if ("heat".equals(mDeviceInfoBean.getSystem())) {
                if (ThresholdTable.reverseLookup((int) add1) > 30) {
                    add1 = ThresholdTable.roundAndLookup(30.0);
                }
                if (add1 > (Double.valueOf(mDeviceInfoBean.getCoolTemper()) / 100 - 4)) {
                    mDeviceInfoBean.setCoolTemper(String.valueOf(ThresholdTable.reverseLookup((int) (add1 + 4))));
                }
                mDeviceInfoBean.setHeatTemper(String.valueOf(ThresholdTable.reverseLookup((int) add1)));
            } else if ("cool".equals(mDeviceInfoBean.getSystem())) {
                if (ThresholdTable.reverseLookup((int) add1) > 33) {
                    add1 = ThresholdTable.roundAndLookup(33.0);
                }
                mDeviceInfoBean.setCoolTemper(String.valueOf(ThresholdTable.reverseLookup((int) add1)));
            }
        }

        showMyDialog5s();
        // The set-points now hold degrees, so String2Integer rounds them and the factor of 100
        // returns hundredths: "27.0" becomes 27, which is sent as 2700.
        mowonsdkutil.setDeviceSceneRange2(mDeviceInfoBean, String2Integer(mDeviceInfoBean.getHeatTemper()) * 100, String2Integer(mDeviceInfoBean.getCoolTemper()) * 100);
    }

    /**
     * Mirror of addTem downward. Heat is floored at 7 and cool at 16, and in cool mode the heat
     * value is pushed down when it comes too close.
     */
    private void subTem(int sub) {
        double temp = 0;
        if ("heat".equals(mDeviceInfoBean.getSystem())) {
            temp = Double.valueOf(mDeviceInfoBean.getHeatTemper()) / 100;
        } else if ("cool".equals(mDeviceInfoBean.getSystem())) {
            temp = Double.valueOf(mDeviceInfoBean.getCoolTemper()) / 100;
        }
        if (mSharePreferenceUtil.isCelsius()) {
            double r = temp;
            // Example in heat: heat "1000" gives 10.0, and minus sub 4 gives 6.0. That is raised
            // to the floor of 7, so heat becomes "7.0" and 700 is sent.
            double sub1 = new BigDecimal(r).subtract(new BigDecimal(sub)).doubleValue();

            if ("heat".equals(mDeviceInfoBean.getSystem())) {
                if (sub1 < 7) {
                    sub1 = 7;
                }
                mDeviceInfoBean.setHeatTemper(String.valueOf(sub1));
            } else if ("cool".equals(mDeviceInfoBean.getSystem())) {
                if (sub1 < 16) {
                    sub1 = 16;
                }
                // This comparison uses the stored heat value as read, without dividing by 100.
                if (sub1 < (Double.valueOf(mDeviceInfoBean.getHeatTemper()) + 2)) {
                    mDeviceInfoBean.setHeatTemper(String.valueOf(sub1 - 2));
                }
                mDeviceInfoBean.setCoolTemper(String.valueOf(sub1));
            }
        } else {
            // As in addTem, the ℉ path moves exactly one display step and converts back with
            // reverseLookup.
            double r = ThresholdTable.roundAndLookup(temp);
            double sub1 = r - 1;
            if ("heat".equals(mDeviceInfoBean.getSystem())) {
                if (ThresholdTable.reverseLookup((int) sub1) < 7) {
                    sub1 = ThresholdTable.roundAndLookup(7.0);
                }
                mDeviceInfoBean.setHeatTemper(String.valueOf(ThresholdTable.reverseLookup((int) sub1)));
            } else if ("cool".equals(mDeviceInfoBean.getSystem())) {
                if (ThresholdTable.reverseLookup((int) sub1) < 16) {
                    sub1 = ThresholdTable.roundAndLookup(16.0);
                }
                if (sub1 < (Double.valueOf(mDeviceInfoBean.getHeatTemper()) + 4)) {
                    mDeviceInfoBean.setHeatTemper(String.valueOf(ThresholdTable.reverseLookup((int) (sub1 - 4))));
                }
                mDeviceInfoBean.setCoolTemper(String.valueOf(ThresholdTable.reverseLookup((int) sub1)));
            }
        }

        showMyDialog5s();
        mowonsdkutil.setDeviceSceneRange2(mDeviceInfoBean, String2Integer(mDeviceInfoBean.getHeatTemper()) * 100, String2Integer(mDeviceInfoBean.getCoolTemper()) * 100);
    }


    /**
     * Handles the name edit in the title view. Gaining focus, or keeping the current name, shows
     * the name as a hint. Losing focus with new non-blank text sends one rename through
     * setDeviceAlias. Blank text just restores the hint.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.title_tv) {
            this.hasFocus = hasFocus;
            if (hasFocus || mTitleTextView.getText().toString().equals(mDeviceInfoBean.getName())) {
                if (!isUpdate) {
                    mTitleTextView.setHint(mDeviceInfoBean.getName());
                }

            } else {
                if (!mTitleTextView.getText().toString().trim().equals("")) {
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
     * Responses of this form are ignored here; device results arrive through getMessage(int,
     * BaseBean).
     */
    @Override
    public void getMessage(ResponseBean responseBean) {
    }

    /**
     * Press-and-hold stepping for the arrows. ACTION_DOWN decides whether a step is allowed,
     * ACTION_MOVE posts ADD or SUB, and ACTION_UP calls addTem or subTem with a step count taken
     * from the hold time.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                switch (v.getId()) {
                    case R.id.aircondition_animation_up:
                        if (mDeviceInfoBean.getSystem().equals("cool")) {
                            // The limits compare the stored set-point string as read: upward
                            // against 33 for cool and 30 for heat, downward against 16 and 7.
                            // Modes other than cool and heat never step.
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
                // Returning true on ACTION_DOWN lets this view receive the move and up events that
                // follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTime = System.currentTimeMillis();
                if (isTouch) {
                    switch (v.getId()) {
                        case R.id.aircondition_animation_up:
                            // Example: 1200 ms since the press gives 1200 / 500 = 2, plus 1, so 3.
                            // Any hold of 500 ms or less gives 1.
                            if ((moveTime - startTime) <= 500) {
                                add = 1;
                            } else {
                                add = (int) ((moveTime - startTime) / 500) + 1;
                            }
                            // Each move event posts one message, and each message moves the
                            // display by one.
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
            case MotionEvent.ACTION_UP:
                if (isTouch) {
                    // isTouch is cleared first, so an up event without a new down sends nothing.
                    isTouch = false;
                    int next = 1;
                    endTime = System.currentTimeMillis();
                    // Example: a 1700 ms hold gives 1700 / 500 = 3, plus 1, so 4 degrees are
                    // passed to addTem or subTem.
                    if ((endTime - startTime) <= 500) {
                        next = 1;
                    } else {
                        next = (int) ((endTime - startTime) / 500) + 1;
                    }
                    switch (v.getId()) {
                        case R.id.aircondition_animation_up:
                            addTem(next);
                            break;
                        case R.id.aircondition_animation_down:
                            subTem(next);
                            break;
                    }
                    System.out.println("抬起...发送--> " + next);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (isTouch) {
                    isTouch = false;
                }
                System.out.println("取消...");
                break;
        }
        // Move, up and cancel return false.
        return false;
    }


    /**
     * Posted from initAnimation so that both arrow animations start once the view can run them.
     */
    private class AnimationStarter implements Runnable {
        @Override
        public void run() {
            upAnimation.start();
            downAnimation.start();
        }
    }

    @Override
    protected void onDestroy() {
        // Both polls are stopped here as well as on the back button. The close methods ignore
        // timers that are already null.
        isUpdateTempClose();
        isUpdateStatusClose();
        super.onDestroy();
    }

    /**
     * 判断是否有更新
     */
    public void isUpdateTemp() {
        // Any earlier timer is cancelled first, so repeated calls do not leave two idle checks
        // running.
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
                // Runs every 1000 ms from time 0 on the Timer thread. After ADD or SUB reset the
                // count to 0, the fourth tick is the first to exceed 3. If isChange is still set,
                // it is cleared and 50001 makes initData show the stored set-point again.
                mCountIsUpdate++;
                if (mCountIsUpdate > 3 && isChange) {
                    isChange = false;
                    mHandler.sendEmptyMessage(50001);
                }
            }
        };

        mIsUpdateTimer = new Timer();
        mIsUpdateTimer.schedule(mIsUpdateTask, 0, 1000);
    }

    /**
     * 关闭判断是否有更新
     */
    public void isUpdateTempClose() {
        // Leaves timers that are already null alone, so both the back button and onDestroy may
        // call it.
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
     * 轮询改变状态
     */
    public void isUpdateStatus() {
        // Any earlier timer is cancelled first. The task first runs after 300000 ms (5 minutes)
        // and then every 5 minutes, and its result is handled in getMessage like the refresh from
        // onResume.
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
                // Skips the request if the bean was lost, since the refresh needs the device.
                if (mDeviceInfoBean != null)
                    mowonsdkutil.refreshDeviceStatus(mDeviceInfoBean, 1);
            }
        };


        mUpdateStatusTimer = new Timer();
        mUpdateStatusTimer.schedule(mUpdateStatusTask, 300000, 300000);
    }

    /**
     * 关闭轮询改变状态
     */
    public void isUpdateStatusClose() {
        // Like isUpdateTempClose, it does nothing for a timer or task that is already null.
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
     * 重置状态
     */
    public void resetStatus() {
        // Ends any press in progress, so the next ACTION_MOVE or ACTION_UP does nothing until a
        // new ACTION_DOWN.
        isTouch = false;
    }


    /**
     * Constructed without a Looper argument, so it runs on the looper of the thread that created
     * it in setMainContainer. It handles the local ADD, SUB and SET codes as well as the result
     * codes posted by getMessage and the timers.
     */
    private class TemperatureHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch ((msg.what)) {
                case ADD://表示加
                    // Marks an edit in progress and restarts the idle count, so the idle task does
                    // not redraw over the new value.
                    isChange = true;
                    mCountIsUpdate = 0;
                    // Heat tops out at 30 and cool at 33 in ℃, or at 86 and 90 in ℉. Other modes
                    // are not clamped.
                    int maxTem = 30;
                    int maxTem1 = 33;
                    if (mSharePreferenceUtil.isCelsius()) {
                        maxTem = 30;
                        maxTem1 = 33;
                    } else {
                        maxTem = 86;
                        maxTem1 = 90;
                    }

                    int tem = 0;
                    double temperatureInt = Double.parseDouble(setToTemperatureValue.getText().toString());

                    // intValue truncates: "25" becomes 26, and a shown "29.5" becomes 30.
                    tem = new BigDecimal(temperatureInt).add(new BigDecimal(1)).intValue();

                    if ("heat".equals(mDeviceInfoBean.getSystem())) {
                        if (tem > maxTem) {
                            tem = maxTem;
                        }
                    } else if ("cool".equals(mDeviceInfoBean.getSystem())) {
                        if (tem > maxTem1) {
                            tem = maxTem1;
                        }
                    }

                    if (mSharePreferenceUtil.isCelsius()) {
                        setToTemperatureValue.setText("" + tem);
                    } else {
                        setToTemperatureValue.setText("" + tem);
                    }
                    // Each step restarts the 500 ms delay, so three quick taps from 25 send a
                    // single SET for 28.
                    handleTempTimer();
                    System.out.println("addTem--->" + tem);
                    break;
                case SUB://表示减
                    isChange = true;
                    mCountIsUpdate = 0;
                    // Heat bottoms out at 7 and cool at 16 in ℃, or at 45 and 60 in ℉.
                    int minTem = 7;
                    int minTem1 = 16;
                    if (mSharePreferenceUtil.isCelsius()) {
                        minTem = 7;
                        minTem1 = 16;
                    } else {
                        minTem = 45;
                        minTem1 = 60;
                    }

                    double sub = 0;
                    double temperatureInt1 = Double.parseDouble(setToTemperatureValue.getText().toString());
                    // intValue truncates here too, and the result is kept as a double and cast to
                    // int for display.
                    sub = new BigDecimal(temperatureInt1).subtract(new BigDecimal(1)).intValue();

                    if ("heat".equals(mDeviceInfoBean.getSystem())) {
                        if (sub < minTem) {
                            sub = minTem;
                        }
                    } else if ("cool".equals(mDeviceInfoBean.getSystem())) {
                        if (sub < minTem1) {
                            sub = minTem1;
                        }
                    }
                    if (mSharePreferenceUtil.isCelsius()) {
                        setToTemperatureValue.setText("" + (int) sub);
                    } else {
                        setToTemperatureValue.setText("" + (int) sub);
                    }
                    handleTempTimer();
                    System.out.println("subTem--->" + (int) sub);
                    break;
                case SET:
                    // In ℃ the shown value times 100 gives hundredths, so 26 becomes 2600.0. In ℉
                    // the shown number is first mapped back with ThresholdTable.reverseLookup.
                    double temp = Double.parseDouble(setToTemperatureValue.getText().toString()) * 100;
                    if (!mSharePreferenceUtil.isCelsius()) {
                        temp = ThresholdTable.reverseLookup((int) Double.parseDouble(setToTemperatureValue.getText().toString())) * 100.0;
                    }
                    // Keeps at least 200 hundredths (2 °C) between the limits. Example: heat
                    // 2600.0 with cool "2700" gives 2700 - 2600 = 100, which is under 200, so cool
                    // becomes "2800.0".
                    if ("heat".equals(mDeviceInfoBean.getSystem())) {
                        mDeviceInfoBean.setHeatTemper(String.valueOf(temp));
                        if (Double.valueOf(mDeviceInfoBean.getCoolTemper()) - temp < 200) {
                            mDeviceInfoBean.setCoolTemper(String.valueOf(temp + 200));
                        }
                    } else if ("cool".equals(mDeviceInfoBean.getSystem())) {
                        mDeviceInfoBean.setCoolTemper(String.valueOf(temp));
                        if (temp - Double.valueOf(mDeviceInfoBean.getHeatTemper()) < 200) {
                            mDeviceInfoBean.setHeatTemper(String.valueOf(temp - 200));
                        }
                    }

                    showMyDialog5s();
                    // The values are already in hundredths here, so unlike addTem they are not
                    // multiplied by 100: "2600.0" is sent as 2600.
                    mowonsdkutil.setDeviceSceneRange2(mDeviceInfoBean, String2Integer(mDeviceInfoBean.getHeatTemper()), String2Integer(mDeviceInfoBean.getCoolTemper()));


                    break;
                case 1012:
                    // Rename succeeded, so the title and the rest of the screen are redrawn from
                    // storage.
                    initData();
                    ToastUtil.showToast(getContext(), R.string.edit_success);
//				重置状态
                    resetStatus();
                    break;
                case 10066:
                    ToastUtil.showToast(getContext(), R.string.edit_fail);
//				重置状态
                    resetStatus();
                    break;
                case 1167:
                    // Redraws from the parameters just stored, then asks for the device detail.
                    initData();
                    mowonsdkutil.requestDeviceDetail(mDeviceInfoBean);
                    break;
                case 10075:
                case 40016:
                case 10090:
//				重置状态
                    resetStatus();
                    break;
                case 50001:
                    // Posted by the idle task and by the successful branches of 1168, 1169 and
                    // 1170.
                    initData();
                    break;
                case 10091:
//				重置状态
                    resetStatus();
                    break;

            }
        }
    }

    /**
     * Debounces set-point changes: each call cancels any pending SET and schedules a new one after
     * 500 ms. The task posts SET, then cancels and nulls mTempTimer, which lets initData refresh
     * the current temperature again.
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
                // 关闭定时器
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
     * Dispatches device results by id after the base class has seen them. Null beans are ignored,
     * and each case casts the bean to the type carried by that id.
     */
    @Override
    public void getMessage(int resultId, BaseBean bean) {
        super.getMessage(resultId, bean);
        if (bean != null) {
            switch (resultId) {
                case 1017:
                    LoginBean loginBean = (LoginBean) bean;
                    // A successful login re-runs onResume, which shows the dialog again and
                    // re-requests status.
                    if (loginBean.isResult()) {
                        onResume();
                    }
                    break;
                case 1009:
                case 50006:
                    EPListBean epListBean = (EPListBean) bean;
                    // The device list is saved, then this device is looked up again. A missing
                    // entry returns to the main screen without redrawing. An unlinked one also
                    // returns to the main screen, but initData still runs afterwards.
                    DeviceStatusUpdater.getInstance().saveDevices(getContext(),
                            epListBean.getEpList());
                    DeviceAllInfoBean device = DeviceManager.getDeviceDao(this).findDevice(
                            ieee, ep,
                            AppConfig.session.getUserId()
                    );
                    if (device == null) {
                        ToastUtil.showToast(this, getString(R.string.device_deleted));
                        AppManager.getInstance().backToMainActivity();
                        break;
                    } else {
                        if (!device.isLinkStatus()) {
                            ToastUtil.showToast(this,
                                    getString(R.string.device_disconnected));
                            AppManager.getInstance().backToMainActivity();
                        }
                    }
                    initData();
                    break;
                case 1012:
                    // Clears isUpdate so another rename can be sent, then posts success or failure
                    // so the handler shows the matching toast.
                    resetStatus();
                    isUpdate = false;
                    if (bean.isResult()) {
                        mHandler.sendEmptyMessage(1012);
                    } else {
                        mHandler.sendEmptyMessage(10066);
                    }
                    break;
                case 1167:
                    Wa211ParameterBean device1 = (Wa211ParameterBean) bean;
                    // Failed results are ignored. A cache value of 0x81 triggers a refresh with
                    // argument 0 and returns early, leaving the progress dialog open until a later
                    // result.
                    if (!device1.isResult()) {
                        return;
                    }
                    if (device1.getCache() == 0x81) {
                        mowonsdkutil.refreshDeviceStatus(mDeviceInfoBean, 0);
                        return;
                    }
                    //重置状态
                    resetStatus();
                    super.disMissMyDialog();
                    // Only results for this ieee and ep update storage and post 1167.
                    if (device1.getIeee().equals(mDeviceInfoBean.getIeee()) && device1.getEp() == mDeviceInfoBean.getEp()) {
                        if (device1.isResult()) {
                            DeviceStatusUpdater.getInstance().updateWa211(device1, getContext());
                            mHandler.sendEmptyMessage(resultId);
                        } else {
                            mHandler.sendEmptyMessage(10075);
                        }
                    }
                    break;
                case 1168:
                    // The dialog is dismissed before any branch, so a failed set-point reply also
                    // closes it.
                    disMissMyDialog();
                    WA211SetupTempBean temp = (WA211SetupTempBean) bean;
                    // When neither temperature is the 255 marker (2.55 from the getters), both
                    // set-points are taken from the response, saved and shown. Otherwise a successful
                    // result saves a set-point other than the marker and redisplays through 50001,
                    // and a failed one only resets the touch state.
                    if (temp.gethTemp() != 2.55 && temp.getcTemp() != 2.55) {
                        mDeviceInfoBean.setHeatTemper(String.valueOf(temp.gethTemp()));
                        mDeviceInfoBean.setCoolTemper(String.valueOf(temp.getcTemp()));
                        DeviceManager.getDeviceDao(AC211AirConditionActivity.this).saveDevice(mDeviceInfoBean, AppConfig.session.getUserId());
                        initData();
                    } else if (bean.isResult()) {
                        if (temp.gethTemp() != 2.55) {
                            mDeviceInfoBean.setHeatTemper(String.valueOf(temp.gethTemp()));
                        }
                        if (temp.getcTemp() != 2.55) {
                            mDeviceInfoBean.setCoolTemper(String.valueOf(temp.getcTemp()));
                        }
                        DeviceManager.getDeviceDao(AC211AirConditionActivity.this).saveDevice(mDeviceInfoBean, AppConfig.session.getUserId());
                        mHandler.sendEmptyMessage(50001);
                    } else {
                        mHandler.sendEmptyMessage(10091);
                    }
                    break;
                case 1169:
                    disMissMyDialog();
                    // A mode in the reply overrides the cached guess. Without one, success saves
                    // the guess made in onClick. Failure posts 10091, which only resets touch
                    // state; the unsaved guess stays in memory until the next initData reload.
                    WA211SetupSystemModeBean setupSystemModeBean = (WA211SetupSystemModeBean) bean;
                    if (setupSystemModeBean.getMode() != null) {
                        mDeviceInfoBean.setSystem(setupSystemModeBean.getMode());
                        DeviceManager.getDeviceDao(AC211AirConditionActivity.this).saveDevice(mDeviceInfoBean, AppConfig.session.getUserId());
                        initData();
                    } else if (bean.isResult()) {
                        DeviceManager.getDeviceDao(AC211AirConditionActivity.this).saveDevice(mDeviceInfoBean, AppConfig.session.getUserId());
                        mHandler.sendEmptyMessage(50001);
                    } else {
                        mHandler.sendEmptyMessage(10091);
                    }
                    break;
                case 1180:
                    disMissMyDialog();
                    WA211SetRelaySwitchBean setRelaySwitchBean = (WA211SetRelaySwitchBean) bean;
                    // The switchgear is written into a fresh DAO copy, not into mDeviceInfoBean.
                    // The toggle is then refreshed from the system mode.
                    if (setRelaySwitchBean.isResult()) {
                        DeviceAllInfoBean deviceAllInfoBean = DeviceManager.getDeviceDao(AC211AirConditionActivity.this).findDevice(ieee, ep, AppConfig.session.getUserId());
                        deviceAllInfoBean.setSwitchgear(setRelaySwitchBean.getSwitchgear());
                        DeviceManager.getDeviceDao(AC211AirConditionActivity.this).saveDevice(deviceAllInfoBean, AppConfig.session.getUserId());
                        updateswitch();
                    }
                    break;
                case 1170:
                    disMissMyDialog();
                    WA211SetupPowerBean wa211SetupPowerBean = (WA211SetupPowerBean) bean;
                    // Same pattern as 1169 for airflow: reported value, then saved guess on
                    // success, then touch reset on failure.
                    if (wa211SetupPowerBean.getAirFlow() != null) {
                        mDeviceInfoBean.setPower(wa211SetupPowerBean.getAirFlow());
                        DeviceManager.getDeviceDao(AC211AirConditionActivity.this).saveDevice(mDeviceInfoBean, AppConfig.session.getUserId());
                        initData();
                    } else if (bean.isResult()) {
                        DeviceManager.getDeviceDao(AC211AirConditionActivity.this).saveDevice(mDeviceInfoBean, AppConfig.session.getUserId());
                        mHandler.sendEmptyMessage(50001);
                    } else {
                        mHandler.sendEmptyMessage(10091);
                    }
                    break;
                case 1178:
                    WA211GetEnergyBean getEnergyBean = (WA211GetEnergyBean) bean;
                    // BigDecimal.valueOf turns the reported numbers into strings such as "0.5".
                    // The DAO copy and mDeviceInfoBean receive the same strings before the energy
                    // views are redrawn.
                    if (getEnergyBean.isResult()) {
                        DeviceAllInfoBean deviceAllInfoBean1 = DeviceManager.getDeviceDao(AC211AirConditionActivity.this).findDevice(ieee, ep, AppConfig.session.getUserId());
                        deviceAllInfoBean1.setInspowerone(BigDecimal.valueOf(getEnergyBean.getPower()).toString());
                        deviceAllInfoBean1.setSumpowerone(BigDecimal.valueOf(getEnergyBean.getSumPower()).toString());
                        DeviceManager.getDeviceDao(AC211AirConditionActivity.this).saveDevice(deviceAllInfoBean1, AppConfig.session.getUserId());
                        mDeviceInfoBean.setInspowerone(deviceAllInfoBean1.getInspowerone());
                        mDeviceInfoBean.setSumpowerone(deviceAllInfoBean1.getSumpowerone());
                        updateEnergydata();
                    }
                    break;
                case 50005:
                    z_UpdateSwitchgearBean updateSwitchgearBean = (z_UpdateSwitchgearBean) bean;
                    // A switchgear push is saved to a fresh DAO copy, and the toggle is redrawn.
                    if (updateSwitchgearBean.isResult()) {
                        DeviceAllInfoBean deviceAllInfoBean2 = DeviceManager.getDeviceDao(AC211AirConditionActivity.this).findDevice(ieee, ep, AppConfig.session.getUserId());
                        deviceAllInfoBean2.setSwitchgear(updateSwitchgearBean.getSwitchgear());
                        DeviceManager.getDeviceDao(AC211AirConditionActivity.this).saveDevice(deviceAllInfoBean2, AppConfig.session.getUserId());
                        updateswitch();
                    }
                    break;
                case 50018:
                    disMissMyDialog();
                    // Parameter pushes are applied without the ieee and ep check that 1167 makes,
                    // and the screen is then redrawn from storage.
                    Wa211ParameterBean parameterBean = (Wa211ParameterBean) bean;
                    DeviceStatusUpdater.getInstance().updateWa211(parameterBean, getContext());
                    initData();
                    break;

                case 50008:
                    z_UpdateSmartPlugPowerBean smartPlugPowerBean = (z_UpdateSmartPlugPowerBean) bean;
                    // Only energy pushes for this ieee and ep are stored and shown.
                    if (smartPlugPowerBean.getIeee().equals(mDeviceInfoBean.getIeee()) && smartPlugPowerBean.getEp() == mDeviceInfoBean.getEp()) {
                        DeviceAllInfoBean deviceAllInfoBean3 = DeviceManager.getDeviceDao(AC211AirConditionActivity.this).findDevice(ieee, ep, AppConfig.session.getUserId());
                        deviceAllInfoBean3.setInspowerone(BigDecimal.valueOf(smartPlugPowerBean.getPower()).toString());
                        deviceAllInfoBean3.setSumpowerone(BigDecimal.valueOf(smartPlugPowerBean.getSumPower()).toString());
                        DeviceManager.getDeviceDao(AC211AirConditionActivity.this).saveDevice(deviceAllInfoBean3, AppConfig.session.getUserId());
                        mDeviceInfoBean.setInspowerone(deviceAllInfoBean3.getInspowerone());
                        mDeviceInfoBean.setSumpowerone(deviceAllInfoBean3.getSumpowerone());
                        updateEnergydata();
                    }
                    break;

                case 40016:
                    // Clears both the press flag and the edit flag, so the next initData may
                    // overwrite the set-point text.
                    isTouch = false;
                    isChange = false;
                    break;

            }
        }
    }

    /**
     * Touches that reach the activity itself, not consumed by a view, end title editing. The title
     * loses focus and is made non-focusable, and the soft keyboard is hidden.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 清除焦点
            getTitleText().clearFocus();
            getTitleText().setFocusable(false);
            // 关闭键盘
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getTitleText()
                    .getWindowToken(), 0);
            LogUtil.logValue(this, inputMethodManager.isActive());
        }
        return super.onTouchEvent(event);
    }

}
