/*
 * Shows and controls one heating device with a valve: the indoor temperature, status icons, the
 * current work mode, a temperature picker, and popups for mode, boost and hold choices. onCreate
 * reads the device passed under "divice_info", binds the views and makes a first facade call.
 * Replies then arrive in getMessage(int, BaseBean) under numeric codes; each stores its bean in a
 * field and usually calls updateView to redraw. Follow-up facade calls are only made while
 * mCurrentPage is true, and updateView needs the temperature-limit bean before it can place the
 * picker. User changes go back through setDeviceArrayParam as parallel key and value arrays, with
 * temperatures in hundredths of a degree and picker changes debounced by a one-second Timer whose
 * result is posted to a main-thread Handler.
 */
package com.app.owon.hvac.TRV527;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.owon.base.BaseActivity;
import com.app.owon.numberpicker.NumberPicker;
import com.app.smartowon.R;
import app.gateway.AppConfig;
import app.aircon.db.DeviceManager;
import app.aircon.db.DeviceStatusUpdater;
import app.text.DensityUtil;
import owon.sdk.util.DeviceFacade;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.trv527.TRV527QueryStatusBean;
import owon.sdk.entity.trv527.TRV527QueryTempLimitBean;
import owon.sdk.entity.trv527.TRV527QueryValveBean;
import owon.sdk.entity.trv527.TRV527QueryWorkModeBean;

public class TRV527MainActivity extends BaseActivity implements View.OnClickListener {
    private TextView mDeviceTitle;
    private NumberPicker tempPicker;
    private ImageView heatingWindowIV;
    private TextView indoorTempTV;
    private ImageView batteryIV;
    private DeviceAllInfoBean mDeviceInfoBean;
    /**
     * True while this screen is in front. onClick sets it false when it starts the settings or
     * schedule screen, and getMessage checks it before each follow-up facade call, so that chain
     * of calls pauses while another screen is open.
     */
    private boolean mCurrentPage = true;
    private ImageView mECOComfortBoostModelIV;
    private TextView mECOComfortBoostModelValue;
    private TextView mECOComfortBoostModelTV;
    private TextView mVacationModelValue;
    private LinearLayout mFollowerScheduleModeLL;
    private LinearLayout mVacationModeLL;
    private LinearLayout mOtherModeLL;
    private PopupWindow mModePopupWindow;
    private PopupWindow mBoostPopupWindow;
    private PopupWindow mHoldModePopupWindow;
    private LinearLayout mCircleHeatingSettingModeLL;
    private LinearLayout mCircleComfortBoostModeLL;
    private LinearLayout mCircleVacationModeLL;
    private LinearLayout mModeCancelLL;
    private LinearLayout mHoldModeSelect;
    private LinearLayout mOtherModeHoldCancelLL;
    private TextView mVacationModeCancelTV;
    private ImageView mCircleFrameIV;
    private TextView mOtherModeHoldContentTV;
    private PopupWindow mNotUseBoostPopupWindow;
    /**
     * Holds a picker index, not a temperature; handler message 1000 maps it back to a label and
     * then to hundredths of a degree.
     */
    private int mTempChangeNewValue;
    private TimerTask mTask;
    private Timer mTimer;
    private boolean mTempChangeFlag;
    /**
     * Latest beans from getMessage. Each stays null until its first reply arrives. updateView
     * (modes 1, 2 and 6), the mode popup and the boost popup read some of them without a null
     * check.
     */
    private TRV527QueryValveBean trv527QueryValveBean;
    private TRV527QueryStatusBean trv527QueryStatusBean;
    private TRV527QueryWorkModeBean trv527QueryWorkModeBean;
    private TRV527QueryTempLimitBean trv527QueryTempLimitBean;

    /**
     * Returns 0.0 for null, empty or unparsable text, so a missing reading is shown as 0°. For
     * example, "2150" gives 2150.0, which callers divide by 100 to get 21.5.
     */
    private Double String2Double(String st) {
        Double du = 0.0;

        if (st != null) {
            try {
                if (!st.equals("")) {
                    du = Double.valueOf(st);
                }
            } catch (Exception e) {
            }
        }
        return du;
    }

    /**
     * Parses as a double first so decimal text is accepted, then rounds with DecimalFormat("0").
     * Its default HALF_EVEN mode turns "2.5" into 2 and "3.5" into 4. Null, empty or unparsable
     * text gives 0.
     */
    private Integer String2Integer(String st) {
        Integer it = 0;

        if (st != null) {
            try {
                if (!st.equals("")) {
                    Double du = Double.valueOf(st);
                    DecimalFormat df = new DecimalFormat("0");
                    it = Integer.parseInt(df.format(du));
                }
            } catch (Exception e) {
            }
        }
        return it;
    }

    /**
     * Must run after setContentView and before initData, because initData writes into
     * mCircleFrameIV and mDeviceTitle. Every button registered here is handled by this activity's
     * onClick switch.
     */
    private void findView() {
        findViewById(R.id.menu_btn).setOnClickListener(this);
        findViewById(R.id.setting_btn).setOnClickListener(this);

        mDeviceTitle = (TextView) findViewById(R.id.device_title);
        tempPicker = findViewById(R.id.heating_setting_number_picker);
        setDividerColor(tempPicker);
        heatingWindowIV = (ImageView) findViewById(R.id.heating_window_icon);
        indoorTempTV = (TextView) findViewById(R.id.indoor_temp);
        batteryIV = (ImageView) findViewById(R.id.low_battery_icon);
        mCircleFrameIV = (ImageView) findViewById(R.id.circle_frame_iv);
        mCircleHeatingSettingModeLL = (LinearLayout) findViewById(R.id.heat_setting_mode_ll);
        mCircleComfortBoostModeLL = (LinearLayout) findViewById(R.id.eco_comfort_boost_model_ll);
        mCircleVacationModeLL = (LinearLayout) findViewById(R.id.vacation_mode_ll);

        mECOComfortBoostModelIV = (ImageView) findViewById(R.id.eco_comfort_boost_model_icon);
        mECOComfortBoostModelValue = (TextView) findViewById(R.id.eco_comfort_boost_model_value);
        mECOComfortBoostModelTV = (TextView) findViewById(R.id.eco_comfort_boost_model_title);

        mVacationModelValue = (TextView) findViewById(R.id.vacation_model_value);

        mFollowerScheduleModeLL = (LinearLayout) findViewById(R.id.follower_schedule_mode);
        mOtherModeLL = (LinearLayout) findViewById(R.id.other_mode);
        mVacationModeLL = (LinearLayout) findViewById(R.id.vacation_mode);
        mModeCancelLL = (LinearLayout) findViewById(R.id.model_cancel);
        mModeCancelLL.setOnClickListener(this);
        mHoldModeSelect = (LinearLayout) findViewById(R.id.trv527_hold_ll);
        mHoldModeSelect.setOnClickListener(this);

        mOtherModeHoldContentTV = (TextView) findViewById(R.id.hold_content_text);
        mOtherModeHoldCancelLL = (LinearLayout) findViewById(R.id.hold_content_cancel);
        mOtherModeHoldCancelLL.setOnClickListener(this);

        mVacationModeCancelTV = (TextView) findViewById(R.id.vacation_mode_cancel);
        mVacationModeCancelTV.setOnClickListener(this);

        findViewById(R.id.mode_select_bt).setOnClickListener(this);
        findViewById(R.id.boost_select_bt).setOnClickListener(this);
        findViewById(R.id.schedule_select_bt).setOnClickListener(this);
    }

    /**
     * Hides the circle frame until a mode is known and shows the wait dialog, which the first
     * status or valve reply dismisses. It then makes the first facade call for this device's ieee
     * and endpoint.
     */
    private void initData() {
        mCircleFrameIV.setVisibility(View.GONE);
        mDeviceTitle.setText(mDeviceInfoBean.getName());
        showMyDialog();
        mowonsdkutil.setAccountType(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp());
    }

    /**
     * The picker works on indices 0..n-1 and setDisplayedValues only supplies the labels, so index
     * 0 is the minimum temperature. For example, max 30 and min 5 give indices 0 to 50. Each limit
     * reply calls this again and replaces the previous listener.
     */
    private void initPicker(int max, int min) {
        String[] mainTemps = initMainTempValue(max, min);
        tempPicker.setDisplayedValues(mainTemps);
        tempPicker.setMaxValue(mainTemps.length - 1);
        tempPicker.setMinValue(0);
        // Each scroll step only records the index and restarts the one-second timer. A fast scroll
        // from 20° to 23° therefore sends a single write, for 23°.
        tempPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            mTempChangeFlag = true;
            mTempChangeNewValue = newVal;
            timeoutCheck();
        });
    }

    /**
     * Uses reflection to set the picker class's declared field f0 to a transparent ColorDrawable.
     * If the field is missing or not accessible, the stack trace is printed and the picker keeps
     * its look.
     */
    private void setDividerColor(NumberPicker picker) {
        try {
            Field f0 = NumberPicker.class.getDeclaredField("f0");
            if (f0 != null) {
                f0.setAccessible(true);
                ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
                f0.set(picker, colorDrawable);
            }
        } catch (NoSuchFieldException e1) {
            e1.printStackTrace();
        } catch (IllegalAccessException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Redraws the whole screen from the refreshed device record and the stored beans; the work
     * mode decides which circle and bottom panels are visible. Modes 1, 2 and 6 read
     * trv527QueryTempLimitBean to build the picker labels, which is why the status, valve and mode
     * handlers call this only once that bean has arrived.
     */
    private void updateView() {
        // Re-reads the device record from DeviceManager for the current gateway on every redraw,
        // so fault and temperature values come from the stored record and not from the copy passed
        // in the intent.
        mDeviceInfoBean = DeviceManager.getInstance(this).getDevice(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), AppConfig.instance.getGatewayId());

        // A getFault() value of 8 takes priority: the window icon is shown even if the valve is
        // open. Otherwise the heating icon appears only when a valve reply exists with a non-zero
        // opening, and before any valve reply the icon stays hidden.
        if (mDeviceInfoBean.getFault() == 8) {
            heatingWindowIV.setVisibility(View.VISIBLE);
            heatingWindowIV.setBackgroundResource(R.mipmap.trv527_main_window_icon);
        } else {
            if (trv527QueryValveBean != null && trv527QueryValveBean.getValveOpenling() != 0) {
                heatingWindowIV.setVisibility(View.VISIBLE);
                heatingWindowIV.setBackgroundResource(R.mipmap.trv527_main_heating_icon);
            } else {
                heatingWindowIV.setVisibility(View.INVISIBLE);
            }
        }

        // The current temperature is in hundredths. "2150" gives "INDOOR 21.5°". "2100" gives
        // "INDOOR 21.0°", which the ".0" check below cuts back to "INDOOR 21°".
        indoorTempTV.setText("INDOOR " + String2Double(mDeviceInfoBean.getCurrentTemper()) / 100 + "°");

        if (indoorTempTV.getText().toString().contains(".0")) {
            String[] sArray = indoorTempTV.getText().toString().split("\\.");
            indoorTempTV.setText(sArray[0] + "°");
        }

        // Only a getFault() value of exactly 4 shows the battery icon. Since fault is compared for
        // equality, the battery icon and the window icon from value 8 never show together.
        if (mDeviceInfoBean.getFault() == 4) {
            batteryIV.setVisibility(View.VISIBLE);
        } else {
            batteryIV.setVisibility(View.INVISIBLE);
        }

        // Prefers the work mode from the latest status reply and falls back to the stored device
        // record before any status has arrived.
        int workMode = trv527QueryStatusBean != null ? trv527QueryStatusBean.getWorkMode() : mDeviceInfoBean.getWorkMode();
        switch (workMode) {
            case 0://Vacation
                mCircleFrameIV.setVisibility(View.GONE);
                mCircleHeatingSettingModeLL.setVisibility(View.GONE);
                mCircleComfortBoostModeLL.setVisibility(View.GONE);
                mCircleVacationModeLL.setVisibility(View.VISIBLE);
                mFollowerScheduleModeLL.setVisibility(View.GONE);
                mOtherModeLL.setVisibility(View.GONE);
                mVacationModeLL.setVisibility(View.VISIBLE);
                mModeCancelLL.setVisibility(View.GONE);

                // The vacation set point is shown divided by 100, and only once a work-mode reply
                // exists; until then the view keeps its previous text.
                if (trv527QueryWorkModeBean != null)
                    mVacationModelValue.setText(trv527QueryWorkModeBean.getVacationSet() / 100 + "°");
                break;
            case 1://Follower Schedule
                mCircleFrameIV.setVisibility(View.GONE);
                mCircleHeatingSettingModeLL.setVisibility(View.VISIBLE);
                mCircleComfortBoostModeLL.setVisibility(View.GONE);
                mCircleVacationModeLL.setVisibility(View.GONE);
                mFollowerScheduleModeLL.setVisibility(View.VISIBLE);
                mOtherModeLL.setVisibility(View.GONE);
                mVacationModeLL.setVisibility(View.GONE);
                mModeCancelLL.setVisibility(View.GONE);

                // Formats the device's heat set point the same way as the labels and selects the
                // first label that contains it. With min 5 and a set point of "2150", the text
                // "21.5°" matches index (21.5 - 5) * 2 = 33. If nothing matches, the picker keeps
                // its current index.
                String[] temps = initMainTempValue(trv527QueryTempLimitBean.getMaxHeat() / 100,
                        trv527QueryTempLimitBean.getMinHeat() / 100);
                for (int i = 0; i < temps.length; i++) {
                    String str = String2Double(mDeviceInfoBean.getHeatTemper()) / 100 + "°";
                    if (str.contains(".0")) {
                        String[] sArray = str.split("\\.");
                        str = sArray[0] + "°";
                    }
                    if (temps[i].contains(str)) {
                        tempPicker.setValue(i);
                        break;
                    }
                }
                break;
            case 2://Manual Control
                mCircleFrameIV.setVisibility(View.GONE);
                mCircleHeatingSettingModeLL.setVisibility(View.VISIBLE);
                mCircleComfortBoostModeLL.setVisibility(View.GONE);
                mCircleVacationModeLL.setVisibility(View.GONE);
                mFollowerScheduleModeLL.setVisibility(View.GONE);
                mOtherModeLL.setVisibility(View.VISIBLE);
                mVacationModeLL.setVisibility(View.GONE);
                mModeCancelLL.setVisibility(View.GONE);
                // Manual and hold modes share the same bottom panel and differ only in this text
                // and its size.
                mOtherModeHoldContentTV.setText("Manual Control");
                mOtherModeHoldContentTV.setTextSize(18);
                String[] temps2 = initMainTempValue(trv527QueryTempLimitBean.getMaxHeat() / 100,
                        trv527QueryTempLimitBean.getMinHeat() / 100);

                for (int i = 0; i < temps2.length; i++) {
                    String str = String2Double(mDeviceInfoBean.getHeatTemper()) / 100 + "°";
                    if (str.contains(".0")) {
                        String[] sArray = str.split("\\.");
                        str = sArray[0] + "°";
                    }
                    if (temps2[i].contains(str)) {
                        tempPicker.setValue(i);
                        break;
                    }
                }
                break;
            case 3://Comfort

                mCircleFrameIV.setVisibility(View.GONE);
                mCircleHeatingSettingModeLL.setVisibility(View.GONE);
                mCircleComfortBoostModeLL.setVisibility(View.VISIBLE);
                mCircleVacationModeLL.setVisibility(View.GONE);
                mFollowerScheduleModeLL.setVisibility(View.GONE);
                mOtherModeLL.setVisibility(View.GONE);
                mVacationModeLL.setVisibility(View.GONE);
                mModeCancelLL.setVisibility(View.VISIBLE);
                mECOComfortBoostModelIV.setBackgroundResource(R.mipmap.trv527_main_mode_comfort_icon);
                mECOComfortBoostModelTV.setText("Comfort");

                // Comfort and ECO show their own set point from the work-mode reply, divided by
                // 100, in large text.
                if (trv527QueryWorkModeBean != null) {
                    mECOComfortBoostModelValue.setText(trv527QueryWorkModeBean.getComfortSet() / 100 + "°");
                    mECOComfortBoostModelValue.setTextSize(40);
                }
                break;
            case 4://ECO
                mCircleFrameIV.setVisibility(View.GONE);
                mCircleHeatingSettingModeLL.setVisibility(View.GONE);
                mCircleComfortBoostModeLL.setVisibility(View.VISIBLE);
                mCircleVacationModeLL.setVisibility(View.GONE);
                mFollowerScheduleModeLL.setVisibility(View.GONE);
                mOtherModeLL.setVisibility(View.GONE);
                mVacationModeLL.setVisibility(View.GONE);
                mModeCancelLL.setVisibility(View.VISIBLE);
                mECOComfortBoostModelIV.setBackgroundResource(R.mipmap.trv527_main_mode_eco_icon);
                mECOComfortBoostModelTV.setText("ECO");

                if (trv527QueryWorkModeBean != null) {
                    mECOComfortBoostModelValue.setText(trv527QueryWorkModeBean.getEcoSet() / 100 + "°");
                    mECOComfortBoostModelValue.setTextSize(40);
                }
                break;
            case 5://BOOST
                mCircleFrameIV.setVisibility(View.GONE);
                mCircleHeatingSettingModeLL.setVisibility(View.GONE);
                mCircleComfortBoostModeLL.setVisibility(View.VISIBLE);
                mCircleVacationModeLL.setVisibility(View.GONE);
                mFollowerScheduleModeLL.setVisibility(View.GONE);
                mOtherModeLL.setVisibility(View.GONE);
                mVacationModeLL.setVisibility(View.GONE);
                mModeCancelLL.setVisibility(View.VISIBLE);
                mECOComfortBoostModelIV.setBackgroundResource(R.mipmap.trv527_main_mode_boost_icon);
                mECOComfortBoostModelTV.setText("Boost");

                // Only a placeholder; message 2000 from the boost timer overwrites this view with
                // the remaining time.
                if (trv527QueryWorkModeBean != null) {
                    mECOComfortBoostModelValue.setText("Countdown...");
                    mECOComfortBoostModelValue.setTextSize(26);
                }
                break;
            case 6://Hold
                // Hold is the only mode that shows the circle frame. It also shows the picker
                // panel, so the held temperature stays adjustable.
                mCircleFrameIV.setVisibility(View.VISIBLE);
                mCircleHeatingSettingModeLL.setVisibility(View.VISIBLE);
                mCircleComfortBoostModeLL.setVisibility(View.GONE);
                mCircleVacationModeLL.setVisibility(View.GONE);
                mFollowerScheduleModeLL.setVisibility(View.GONE);
                mOtherModeLL.setVisibility(View.VISIBLE);
                mVacationModeLL.setVisibility(View.GONE);
                mModeCancelLL.setVisibility(View.GONE);
                mOtherModeHoldContentTV.setText("Hold until to next schedule");
                mOtherModeHoldContentTV.setTextSize(16);
                String[] temps3 = initMainTempValue(trv527QueryTempLimitBean.getMaxHeat() / 100,
                        trv527QueryTempLimitBean.getMinHeat() / 100);

                for (int i = 0; i < temps3.length; i++) {
                    String str = String2Double(mDeviceInfoBean.getHeatTemper()) / 100 + "°";
                    if (str.contains(".0")) {
                        String[] sArray = str.split("\\.");
                        str = sArray[0] + "°";
                    }
                    if (temps3[i].contains(str)) {
                        tempPicker.setValue(i);
                        break;
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The facade is created before findView and initData because initData calls it at once.
        // The "divice_info" extra must hold a DeviceAllInfoBean, since initData reads its name,
        // ieee and endpoint without a null check.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trv527_main_activity_layout);
        mowonsdkutil = new DeviceFacade(this);
        mDeviceInfoBean = (DeviceAllInfoBean) getIntent().getSerializableExtra("divice_info");
        findView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void getMessage(ResponseBean responseBean) {

    }

    @Override
    public void getMessage(int what, BaseBean baseBean) {
        // Each code casts baseBean to the bean type that code carries, so a mismatched type would
        // throw ClassCastException. Null beans are ignored.
        super.getMessage(what, baseBean);
        if (baseBean != null) {
            switch (what) {
                case 1074:
                    // The field is assigned before the checks below. A reply whose result flag is
                    // false, or that belongs to another device, still becomes the stored status
                    // that updateView and the boost button read.
                    trv527QueryStatusBean = (TRV527QueryStatusBean) baseBean;
                    if (!trv527QueryStatusBean.isResult())
                        break;
                    // Replies are matched to this screen by both ieee and endpoint; a reply for
                    // another endpoint of the same ieee is dropped here.
                    if (!mDeviceInfoBean.getIeee().equals(trv527QueryStatusBean.getIeee())
                            || mDeviceInfoBean.getEp() != trv527QueryStatusBean.getEp())
                        break;
                    disMissMyDialog();
                    if (trv527QueryStatusBean.isResult())
                        DeviceStatusUpdater.getInstance().updateTrv527Status(trv527QueryStatusBean, getContext());
                    if (trv527QueryTempLimitBean != null)
                        updateView();
                    break;
                case 1084:
                    disMissMyDialog();
                    trv527QueryValveBean = (TRV527QueryValveBean) baseBean;
                    // Each reply in the chain makes the next facade call only while this screen is
                    // in front. The view is refreshed whether or not the next call is made.
                    if (mCurrentPage)
                        mowonsdkutil.setAccountLevel(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp());
                    if (trv527QueryTempLimitBean != null)
                        updateView();
                    break;
                // Carries the same bean type as 1084 but leaves the dialog up and makes no
                // follow-up call; it only stores the valve state and refreshes.
                case 50051:
                    trv527QueryValveBean = (TRV527QueryValveBean) baseBean;
                    if (trv527QueryTempLimitBean != null)
                        updateView();
                    break;
                case 1075:
                    trv527QueryWorkModeBean = (TRV527QueryWorkModeBean) baseBean;
                    if (mCurrentPage)
                        mowonsdkutil.setAccountKey(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp());
                    if (trv527QueryTempLimitBean != null)
                        updateView();
                    break;
                case 50046:

                    trv527QueryWorkModeBean = (TRV527QueryWorkModeBean) baseBean;
                    if (trv527QueryTempLimitBean != null)
                        updateView();
                    break;
                case 1076:
                    // Second step of a hold choice: the hold popup wrote the work mode and set
                    // mSendHoldTempFlag, so this reply sends the picker's current temperature as
                    // "heatTemp" and clears the flag. Any other 1076 reply just closes the dialog
                    // and redraws.
                    if (mSendHoldTempFlag) {
                        int[] setValueArray = new int[1];
                        int index = tempPicker.getValue();
                        String[] mainTemp = initMainTempValue(trv527QueryTempLimitBean.getMaxHeat() / 100,
                                trv527QueryTempLimitBean.getMinHeat() / 100);
                        // With min 5 and picker index 33, the label is "21.5°". Dropping the last
                        // character gives "21.5", and multiplying by 100 sends 2150.
                        String str = mainTemp[index];
                        str = str.substring(0, str.length() - 1);
                        Double tempValue = Double.parseDouble(str);
                        tempValue = tempValue * 100;

                        String[] sendKeyArray = {"heatTemp"};
                        setValueArray[0] = tempValue.intValue();
                        mowonsdkutil.setDeviceArrayParam(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), sendKeyArray, setValueArray);
                        mSendHoldTempFlag = false;
                    } else {
                        disMissMyDialog();
                        updateView();
                    }
                    break;
                case 1077:
                    // Rebuilds the picker for the new limits, divided by 100 to whole degrees,
                    // before redrawing, so that updateView's label match uses the same list the
                    // picker shows.
                    trv527QueryTempLimitBean = (TRV527QueryTempLimitBean) baseBean;
                    initPicker(trv527QueryTempLimitBean.getMaxHeat() / 100, trv527QueryTempLimitBean.getMinHeat() / 100);
                    if (mCurrentPage)
                        mowonsdkutil.setAccountSecret(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp());
                    updateView();
                    break;
                case 50045:
                    // Same checks and storage as 1074, but the wait dialog is left as it is.
                    trv527QueryStatusBean = (TRV527QueryStatusBean) baseBean;
                    if (!trv527QueryStatusBean.isResult())
                        break;
                    if (!mDeviceInfoBean.getIeee().equals(trv527QueryStatusBean.getIeee())
                            || mDeviceInfoBean.getEp() != trv527QueryStatusBean.getEp())
                        break;
                    if (trv527QueryStatusBean.isResult())
                        DeviceStatusUpdater.getInstance().updateTrv527Status(trv527QueryStatusBean, getContext());
                    if (trv527QueryTempLimitBean != null)
                        updateView();
                    break;
                case 50047:
                    trv527QueryTempLimitBean = (TRV527QueryTempLimitBean) baseBean;
                    // Like 1077, but makes no follow-up facade call.
                    initPicker(trv527QueryTempLimitBean.getMaxHeat() / 100, trv527QueryTempLimitBean.getMinHeat() / 100);
                    updateView();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESULT_OK) {
            mCurrentPage = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_btn:
                finish();
                break;
            case R.id.setting_btn:
                // The settings and schedule screens both receive the device and the current limit
                // bean. The limit bean may still be null if no limit reply has arrived yet.
                Intent intent = new Intent(getContext(), TRV527SettingListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("divice_info", mDeviceInfoBean);
                bundle.putSerializable("limit", trv527QueryTempLimitBean);
                intent.putExtras(bundle);
                startActivityForResult(intent, RESULT_OK);
                mCurrentPage = false;
                break;
            case R.id.mode_select_bt:
                showModeSelectPopWindow(v);
                break;
            case R.id.boost_select_bt:
                // Boost is refused in work mode 0 and when getFault() is 8, each case with its own
                // message popup. The mode check is skipped until a status reply exists.
                if (trv527QueryStatusBean != null && trv527QueryStatusBean.getWorkMode() == 0) {
                    showNotUseBoostPopWindow(v, "You are on vacation\\n and can not use boost.");
                    return;
                }
                if (mDeviceInfoBean.getFault() == 8) {
                    showNotUseBoostPopWindow(v, "Currently in window protection, unable to turn on boost.");
                    return;
                }
                showBoostSelectPopWindow(v);
                break;
            case R.id.schedule_select_bt:
                Intent heatingScheduleIntent = new Intent(getContext(), TRV527HeatingScheduleMainActivity.class);
                Bundle heatingScheduleBundle = new Bundle();
                heatingScheduleBundle.putSerializable("divice_info", mDeviceInfoBean);
                heatingScheduleBundle.putSerializable("limit", trv527QueryTempLimitBean);
                heatingScheduleIntent.putExtras(heatingScheduleBundle);
                startActivityForResult(heatingScheduleIntent, RESULT_OK);
                mCurrentPage = false;
                break;
            case R.id.trv527_hold_ll:
                showHoldModePopWindow();
                break;
            case R.id.model_cancel:
            case R.id.vacation_mode_cancel:
            case R.id.hold_content_cancel:
                // All three cancel controls write work mode 1, the mode labelled "Follower
                // Schedule" in updateView. The wait dialog stays up until a later reply dismisses
                // it.
                String[] sendKeyArray = {"workMode"};
                int[] setValueArray = {1};
                showMyDialog();
                mowonsdkutil.setDeviceArrayParam(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), sendKeyArray, setValueArray);
                break;

        }
    }

    /**
     * Set by either hold choice so that the next 1076 reply sends the picker temperature after the
     * work-mode write. Cleared once that temperature is sent.
     */
    boolean mSendHoldTempFlag = false;

    /**
     * Because each row click and every dismissal reset mModePopupWindow to null, each opening
     * builds a new popup, so the highlight matches the current mode. It reads
     * trv527QueryStatusBean without a check, so a status reply must have arrived first.
     */
    public void showModeSelectPopWindow(View view) {
        if (mModePopupWindow == null) {
            LinearLayout ll = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.trv527_popwindow_main_model, null);
            LinearLayout days7LL = ll.findViewById(R.id.schedule_days_seven_ll);
            LinearLayout days5LL = ll.findViewById(R.id.schedule_days_five_ll);

            ImageView days7IV = ll.findViewById(R.id.schedule_days_seven_iv);
            ImageView days5IV = ll.findViewById(R.id.schedule_days_five_iv);

            // The row with id schedule_days_five is highlighted in mode 3 and the
            // schedule_days_seven row in mode 4; in any other mode neither is highlighted.
            if (trv527QueryStatusBean.getWorkMode() == 3) {
                days5LL.setBackgroundResource(R.drawable.trv527_popwindow_rectangle_select);
                days5IV.setVisibility(View.VISIBLE);
                days7LL.setBackgroundColor(getColor(R.color.transparant));
                days7IV.setVisibility(View.INVISIBLE);
            } else if (trv527QueryStatusBean.getWorkMode() == 4) {
                days5LL.setBackgroundColor(getColor(R.color.transparant));
                days5IV.setVisibility(View.INVISIBLE);
                days7LL.setBackgroundResource(R.drawable.trv527_popwindow_rectangle_select);
                days7IV.setVisibility(View.VISIBLE);
            } else {
                days5LL.setBackgroundColor(getColor(R.color.transparant));
                days7LL.setBackgroundColor(getColor(R.color.transparant));
                days7IV.setVisibility(View.INVISIBLE);
                days5IV.setVisibility(View.INVISIBLE);
            }

            // Writes work mode 4 and closes the popup. The value 400 in the array literal is
            // replaced before sending.
            days7LL.setOnClickListener(v -> {
                showMyDialog();
                int[] setValueArray = new int[]{400};
                String[] sendKeyArray = new String[]{"workMode"};
                setValueArray[0] = 4;
                mowonsdkutil.setDeviceArrayParam(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), sendKeyArray, setValueArray);

                mModePopupWindow.dismiss();
                mModePopupWindow = null;
            });
            // Writes work mode 3 for this row, overwriting the 400 in the same way.
            days5LL.setOnClickListener(v -> {
                int[] setValueArray = new int[]{400};
                String[] sendKeyArray = new String[]{"workMode"};
                setValueArray[0] = 3;
                showMyDialog();
                mowonsdkutil.setDeviceArrayParam(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), sendKeyArray, setValueArray);

                mModePopupWindow.dismiss();
                mModePopupWindow = null;
            });
            // Focusable popup with a transparent background and outside touch enabled, so a tap
            // outside dismisses it and runs the dismiss listener.
            mModePopupWindow = new PopupWindow(ll, ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            mModePopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mModePopupWindow.setOutsideTouchable(true);
            // Undoes the 0.3 window alpha set before showing. Without this the activity would stay
            // dimmed after the popup closes.
            mModePopupWindow.setOnDismissListener(() -> {
                mModePopupWindow = null;
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            });
        }
        WindowManager.LayoutParams lp2 = getWindow().getAttributes();
        lp2.alpha = 0.3f;  //背景的透明度
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp2);
        mModePopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Built again each time it opens, for the same reason as the mode popup. It reads
     * trv527QueryWorkModeBean without a check, so a work-mode reply must have arrived first.
     */
    public void showBoostSelectPopWindow(View view) {
        if (mBoostPopupWindow == null) {
            LinearLayout ll = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.trv527_popwindow_main_boost, null);
            com.app.owon.numberpicker.NumberPicker time = ll.findViewById(R.id.time_hour);
            LinearLayout startLL = (LinearLayout) ll.findViewById(R.id.start_boost_ll);

            // The choices are sent as the numeric value of each label. Selecting "300", for
            // example, sends 300 as boostSecond.
            String[] sendTime = new String[]{"100", "200", "300", "400", "500", "600", "700", "800", "900"};
            time.setDisplayedValues(sendTime);
            time.setMaxValue(sendTime.length - 1);
            time.setMinValue(0);

            setDividerColor(time);
            // Starts at index 2 ("300"). The loop below then moves to the first label containing
            // the device's current boostSecond; 500 selects index 4, and a value found in no label
            // keeps index 2.
            time.setValue(2);

            int boostTime = trv527QueryWorkModeBean.getBoostSecond();
            for (int i = 0; i < sendTime.length; i++) {
                if (sendTime[i].contains(String.valueOf(boostTime))) {
                    time.setValue(i);
                    break;
                }
            }

            startLL.setOnClickListener(v -> {
                // Sends the boost duration and work mode 5 in one call, so the device gets both
                // keys together.
                int[] setValueArray = new int[]{Integer.valueOf(sendTime[time.getValue()]), 5};
                String[] sendKeyArray = new String[]{"boostSecond", "workMode"};
                showMyDialog();
                mowonsdkutil.setDeviceArrayParam(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), sendKeyArray, setValueArray);
                mBoostPopupWindow.dismiss();
                mBoostPopupWindow = null;
            });
            mBoostPopupWindow = new PopupWindow(ll, ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            mBoostPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mBoostPopupWindow.setOutsideTouchable(true);
            mBoostPopupWindow.setOnDismissListener(() -> {
                mBoostPopupWindow = null;
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            });
        }
        WindowManager.LayoutParams lp2 = getWindow().getAttributes();
        lp2.alpha = 0.3f;  //背景的透明度
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp2);
        mBoostPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * The title is only set when the popup is built, but dismissal nulls the field, so each
     * opening gets the message passed in. Unlike the others, it is shown centred.
     */
    public void showNotUseBoostPopWindow(View view, String titleText) {
        if (mNotUseBoostPopupWindow == null) {
            LinearLayout ll = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.trv527_popwindow_not_use_boost_mode, null);
            LinearLayout yesBtn = (LinearLayout) ll.findViewById(R.id.yes_btn);
            TextView title = (TextView) ll.findViewById(R.id.title);
            title.setText(titleText);

            yesBtn.setOnClickListener(v -> {
                mNotUseBoostPopupWindow.dismiss();
                mNotUseBoostPopupWindow = null;
            });
            mNotUseBoostPopupWindow = new PopupWindow(ll, ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            mNotUseBoostPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mNotUseBoostPopupWindow.setOutsideTouchable(true);
            mNotUseBoostPopupWindow.setOnDismissListener(() -> {
                mNotUseBoostPopupWindow = null;
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            });
        }
        WindowManager.LayoutParams lp2 = getWindow().getAttributes();
        lp2.alpha = 0.3f;  //背景的透明度
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp2);
        mNotUseBoostPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    public void showHoldModePopWindow() {
        if (mHoldModePopupWindow == null) {
            LinearLayout ll = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.trv527_popwindow_hold_mode, null);
            LinearLayout untilNextScheduleLL = (LinearLayout) ll.findViewById(R.id.until_next_schedule);
            LinearLayout untilResumeScheduleLL = (LinearLayout) ll.findViewById(R.id.until_resume_schedule);

            // Both hold choices write their work mode (6 here, 2 below) and set mSendHoldTempFlag,
            // so the 1076 reply that follows also sends the picker's temperature.
            untilNextScheduleLL.setOnClickListener(v -> {
                int[] setValueArray = new int[]{6};
                String[] sendKeyArray = new String[]{"workMode"};
                showMyDialog();
                mowonsdkutil.setDeviceArrayParam(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), sendKeyArray, setValueArray);
                mHoldModePopupWindow.dismiss();
                mHoldModePopupWindow = null;
                mSendHoldTempFlag = true;
            });
            untilResumeScheduleLL.setOnClickListener(v -> {
                int[] setValueArray = new int[]{2};
                String[] sendKeyArray = new String[]{"workMode"};
                showMyDialog();
                mowonsdkutil.setDeviceArrayParam(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), sendKeyArray, setValueArray);
                mHoldModePopupWindow.dismiss();
                mHoldModePopupWindow = null;
                mSendHoldTempFlag = true;
            });
            mHoldModePopupWindow = new PopupWindow(ll, ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            mHoldModePopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mHoldModePopupWindow.setOutsideTouchable(true);
            mHoldModePopupWindow.setOnDismissListener(() -> {
                mHoldModePopupWindow = null;
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            });
        }
        WindowManager.LayoutParams lp2 = getWindow().getAttributes();
        lp2.alpha = 0.3f;  //背景的透明度
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp2);
        // Drops down from the hold control and is shifted 230dp upward, converted to pixels, so it
        // opens above the control and not below it.
        mHoldModePopupWindow.showAsDropDown(mHoldModeSelect, DensityUtil.dip2px(getContext(), 0f), DensityUtil.dip2px(getContext(), -230f));
    }

    /**
     * Builds labels in 0.5° steps starting at minTemp. The count is (max - min) * 2 + 1, so max 30 and
     * min 5 give 51 labels, "5°" to "30°". Whole values drop ".0", so "21°" is produced rather
     * than "21.0°".
     */
    public String[] initMainTempValue(int maxTemp, int minTemp) {
        // A max equal to the min gives a single label. A max below the min makes size negative,
        // and the array allocation throws NegativeArraySizeException.
        int size = (maxTemp - minTemp) * 2 + 1;
        String[] result = new String[size];
        double temp = minTemp;

        for (int i = 0; i < result.length; i++) {
            result[i] = temp + "°";
            if (result[i].contains(".0")) {
                String[] sArray = result[i].split("\\.");
                result[i] = sArray[0] + "°";
            }
            temp += 0.5;
        }
        return result;
    }

    int count = 0;

    /**
     * Debounce for the picker: every call cancels any pending timer and schedules a single run one
     * second later, so only the last change in a burst is sent.
     */
    public void timeoutCheck() {
        cancelTimer();
        mTimer = new Timer();
        mTask = new TimerTask() {
            @Override
            public void run() {
                cancelTimer();
                // The task runs on the Timer's thread, so it only posts message 1000. The handler
                // then reads the views and calls the facade on the main thread.
                mHandler.sendEmptyMessage(1000);
            }
        };
        mTimer.schedule(mTask, 1000);
    }

    /**
     * Counts seconds from 0. The first tick runs at once and then one runs every second, each
     * posting message 2000 so the handler can redraw the remaining boost time.
     */
    public void timeoutBoost() {
        cancelTimer();
        count = 0;
        mTimer = new Timer();
        mTask = new TimerTask() {
            @Override
            public void run() {
                count++;
                mHandler.sendEmptyMessage(2000);
            }
        };
        mTimer.schedule(mTask, 0, 1000);
    }

    /**
     * mTimer and mTask are shared by the debounce and the boost countdown, so starting either one
     * cancels whatever the other had scheduled.
     */
    public void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Splits a count into quotient and remainder by 60, each padded to two digits; 125 gives "02 :
     * 05".
     */
    String convertSeconds(int seconds) {
        int h = seconds / 60;
        int m = seconds % 60;
        String format = "%02d : %02d";
        return String.format(format, h, m);
    }

    /**
     * Created by the no-argument Handler constructor while the activity is built, so it runs on
     * the main thread's looper. That lets both timer messages touch views and the facade safely.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    int max = trv527QueryTempLimitBean.getMaxHeat() / 100;
                    int min = trv527QueryTempLimitBean.getMinHeat() / 100;
                    String[] mainTemp = initMainTempValue(max, min);
                    // Maps the debounced index back to a label with the current limits and sends
                    // it in hundredths. With min 5, index 30 gives "20°", which is sent as 2000.
                    String str = mainTemp[mTempChangeNewValue];
                    str = str.substring(0, str.length() - 1);
                    Double tempValue = Double.parseDouble(str);
                    tempValue = tempValue * 100;

                    String[] sendKeyArray = {"heatTemp"};
                    int[] setValueArray = new int[1];
                    setValueArray[0] = tempValue.intValue();
                    showMyDialog();
                    mowonsdkutil.setDeviceArrayParam(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), sendKeyArray, setValueArray);
                    mTempChangeFlag = false;
                    break;
                case 2000:
                    if (trv527QueryWorkModeBean == null)
                        break;
                    int time = trv527QueryWorkModeBean.getBoostSecond();
                    // Shows boostSecond minus elapsed seconds. With boostSecond 300 after 5 ticks
                    // it shows "04 : 55". When the difference reaches zero, the timer is cancelled
                    // and the count reset.
                    if (time - count != 0) {
                        mECOComfortBoostModelValue.setText(convertSeconds(trv527QueryWorkModeBean.getBoostSecond() - count));
                    } else {
                        cancelTimer();
                        count = 0;
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
