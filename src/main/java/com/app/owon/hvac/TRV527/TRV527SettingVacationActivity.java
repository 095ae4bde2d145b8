/*
 * Lets the user switch one device's vacation mode on or off and set its vacation temperature and
 * number of days. onCreate reads the device and a heat-limit bean from intent extras, sets the
 * switch from the device's workMode, shows a progress dialog and calls setAccountSecret. Replies
 * reach getMessage: type 1075 fills the temperature and day labels and then calls setAccountLevel,
 * type 1074 closes the dialog and syncs the switch, and type 1076 confirms a save and closes the
 * screen. The two text views are the shared state: replies and popup pickers write them, and
 * save() parses them.
 */
package com.app.owon.hvac.TRV527;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.owon.base.BaseActivity;
import com.app.owon.numberpicker.NumberPicker;
import com.app.smartowon.R;

import java.lang.reflect.Field;

import app.gateway.AppConfig;
import app.aircon.db.DeviceManager;
import app.aircon.db.DeviceStatusUpdater;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.trv527.TRV527QueryStatusBean;
import owon.sdk.entity.trv527.TRV527QueryTempLimitBean;
import owon.sdk.entity.trv527.TRV527QueryWorkModeBean;
import owon.sdk.util.DeviceFacade;
import app.text.ToastUtil;

public class TRV527SettingVacationActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTempValue;
    private TextView mDaysValue;
    private LinearLayout mTempLayout;
    private LinearLayout mDaysLayout;
    private ImageView mEnabled;
    /**
     * True means vacation mode is on, which the device reports as workMode 0. The field drives the
     * visibility of both setting rows and decides which payload save() sends.
     */
    private boolean mWorkMode = false;
    private PopupWindow mTempPopupWindow;
    private PopupWindow mDaysPopupWindow;
    private DeviceAllInfoBean mDeviceInfoBean;
    /**
     * Supplies minHeat and maxHeat in hundredths of a degree, which bound the temperature popup.
     */
    private TRV527QueryTempLimitBean trv527QueryTempLimitBean;

    private void findView() {
        findViewById(R.id.menu_btn).setOnClickListener(this);
        findViewById(R.id.save_btn).setOnClickListener(this);
        mEnabled = (ImageView) findViewById(R.id.enabled_btn);
        mEnabled.setOnClickListener(this);
        mTempLayout = (LinearLayout) findViewById(R.id.schedule_setting_vacation_set_temp_ll);
        mTempLayout.setOnClickListener(this);
        mDaysLayout = (LinearLayout) findViewById(R.id.schedule_setting_vacation_set_vacation_ll);
        mDaysLayout.setOnClickListener(this);
        mDaysValue = (TextView) findViewById(R.id.schedule_setting_vacation_set_vacation_value);
        mTempValue = (TextView) findViewById(R.id.schedule_setting_vacation_set_temp_value);

        // onCreate sets mWorkMode before calling this method, so the first layout already matches
        // the device's stored mode.
        if (mWorkMode) {
            mTempLayout.setVisibility(View.VISIBLE);
            mDaysLayout.setVisibility(View.VISIBLE);
            mEnabled.setBackgroundResource(R.mipmap.pct512_away_setting_switch_on);
        } else {
            mTempLayout.setVisibility(View.GONE);
            mDaysLayout.setVisibility(View.GONE);
            mEnabled.setBackgroundResource(R.mipmap.pct512_away_setting_switch_off);
        }
    }


    private void save() {

        String temp = mTempValue.getText().toString();
        // The temperature label always ends with the one-character "°", so dropping the last
        // character leaves a number. For example, "12°" becomes "12", which is sent as 1200.
        String mTemp = temp.substring(0, temp.length() - 1);

        String mDays = mDaysValue.getText().toString();

        showMyDialog();

        // When vacation mode is on, the request sends the temperature times 100, the day count and
        // workMode 0 together. When it is off, only workMode 1 is sent and the label values are
        // ignored.
        if (mWorkMode) {
            int[] values = {Integer.valueOf(mTemp) * 100, Integer.valueOf(mDays), 0};
            String[] keys = {"vacationSet", "vacationDay", "workMode"};
            mowonsdkutil.setDeviceArrayParam(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), keys, values);
        } else {
            String[] keys1 = {"workMode"};
            int[] values1 = {1};
            mowonsdkutil.setDeviceArrayParam(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), keys1, values1);
        }
    }

    /**
     * Makes degree labels from i up to n inclusive. For example, (30, 5) yields 26 labels, "5°"
     * through "30°".
     */
    public String[] initMainTempValue(int n, int i) {
        String[] strArr = new String[((n - i) + 1)];
        int j = i;
        for (int l = 0; l < strArr.length; l++) {
            strArr[l] = j + "°";
            j++;
        }
        return strArr;
    }

    // Makes the picker's divider transparent through its private drawable field
    private void setDividerColor(NumberPicker picker) {
        try {
            Field field = NumberPicker.class.getDeclaredField("f0");
            if (field != null) {
                field.setAccessible(true);
                field.set(picker, new ColorDrawable(0));
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getMessage(ResponseBean bean) {
    }

    @Override
    public void getMessage(int type, BaseBean bean) {
        super.getMessage(type, bean);
        // Null replies of any type are ignored.
        if (null != bean) {
            switch (type) {
                // The dialog closes on any 1074 reply, before the device is checked, so a reply
                // for another device still ends the wait.
                case 1074:
                    disMissMyDialog();
                    TRV527QueryStatusBean trv527QueryStatusBean = (TRV527QueryStatusBean) bean;
                    // Replies for other devices are skipped by matching both ieee and ep. The
                    // switch and the flag save() and the toggle read follow the reply's workMode, where 0 means on.
                    if (trv527QueryStatusBean.isResult() && mDeviceInfoBean.getIeee().equals(trv527QueryStatusBean.getIeee()) && mDeviceInfoBean.getEp() == trv527QueryStatusBean.getEp()) {
                        if (trv527QueryStatusBean.isResult()) {
                            DeviceStatusUpdater.getInstance().updateTrv527Status(trv527QueryStatusBean, getContext());
                        }

                        mWorkMode = trv527QueryStatusBean.getWorkMode() == 0;
                        if (trv527QueryStatusBean.getWorkMode() == 0) {
                            mTempLayout.setVisibility(View.VISIBLE);
                            mDaysLayout.setVisibility(View.VISIBLE);
                            mEnabled.setBackgroundResource(R.mipmap.pct512_away_setting_switch_on);
                        } else {
                            mTempLayout.setVisibility(View.GONE);
                            mDaysLayout.setVisibility(View.GONE);
                            mEnabled.setBackgroundResource(R.mipmap.pct512_away_setting_switch_off);
                        }
                    }
                    break;
                case 1075:
                    TRV527QueryWorkModeBean trv527QueryWorkModeBean = (TRV527QueryWorkModeBean) bean;
                    if (trv527QueryWorkModeBean.isResult() && trv527QueryWorkModeBean.getIeee().equals(mDeviceInfoBean.getIeee()) && trv527QueryWorkModeBean.getEp() == mDeviceInfoBean.getEp()) {

                        // Integer division drops the fraction, so a vacationSet of 1250 is shown
                        // as "12°".
                        mTempValue.setText(trv527QueryWorkModeBean.getVacationSet() / 100 + "°");
                        mDaysValue.setText(trv527QueryWorkModeBean.getVacationDay() + "");
                    }
                    // This call sits outside the device check, so it runs for every non-null 1075
                    // reply.
                    mowonsdkutil.setAccountLevel(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp());

                    break;
                // As with 1074, no device check is made before the screen closes.
                case 1076:
                    disMissMyDialog();
                    ToastUtil.show(this, R.string.save_success);
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.menu_btn:
                finish();
                break;
            case R.id.save_btn:
                save();
                break;
            case R.id.enabled_btn:
                // Only the local flag and views change here. The device learns the new mode only
                // when save() runs.
                if (mWorkMode) {
                    mWorkMode = false;
                    mTempLayout.setVisibility(View.GONE);
                    mDaysLayout.setVisibility(View.GONE);
                    mEnabled.setBackgroundResource(R.mipmap.pct512_away_setting_switch_off);
                } else {
                    mWorkMode = true;
                    mTempLayout.setVisibility(View.VISIBLE);
                    mDaysLayout.setVisibility(View.VISIBLE);
                    mEnabled.setBackgroundResource(R.mipmap.pct512_away_setting_switch_on);
                }
                break;
            case R.id.schedule_setting_vacation_set_temp_ll:
                showTempPopWindow(v);
                break;
            case R.id.schedule_setting_vacation_set_vacation_ll:
                showDaysPopWindow(v);
                break;
        }
    }

    private void updateView() {
        mDeviceInfoBean = DeviceManager.getInstance(this).setDeviceTemperature(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), AppConfig.instance.getGatewayId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trv527_setting_vacation_activity_layout);
        mowonsdkutil = new DeviceFacade(this);
        mDeviceInfoBean = (DeviceAllInfoBean) getIntent().getSerializableExtra("divice_info");
        trv527QueryTempLimitBean = (TRV527QueryTempLimitBean) getIntent().getSerializableExtra("limit");
        // workMode 0 is read as vacation on, and every other value as off.
        if (mDeviceInfoBean.getWorkMode() == 0) {
            mWorkMode = true;
        } else {
            mWorkMode = false;
        }
        findView();
        // The dialog stays up until a reply of type 1074 or 1076 arrives.
        showMyDialog();
        mowonsdkutil.setAccountSecret(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void showDaysPopWindow(View v) {
        // The popup is built only when the field is null. The dismiss listener clears it again, so
        // each opening builds a fresh picker seeded from the current label.
        if (mDaysPopupWindow == null) {
            LinearLayout popView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.trv527_popwindow_vacation_days_model, null);
            final NumberPicker picker = (NumberPicker) popView.findViewById(R.id.vacation_day);
            // The day count runs from 1 to 30, and the initial value is parsed from the days
            // label, which must hold a plain integer.
            picker.setMaxValue(30);
            picker.setMinValue(1);
            setDividerColor(picker);
            int currentDay = Integer.valueOf(mDaysValue.getText().toString());
            picker.setValue(currentDay);

            mDaysPopupWindow = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            mDaysPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mDaysPopupWindow.setOutsideTouchable(true);
            // Any dismissal, including a touch outside the popup, writes the picker value back to
            // the label, so there is no separate confirm step. The window's full opacity is
            // restored at the same time.
            mDaysPopupWindow.setOnDismissListener(() -> {
                mDaysPopupWindow = null;
                int val = picker.getValue();
                mDaysValue.setText(val + "");
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            });

        }
        // The window behind is dimmed to 30% opacity while the popup is shown at the bottom, and
        // the dismiss listener undoes this.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
        mDaysPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    public void showTempPopWindow(View v) {
        if (mTempPopupWindow == null) {
            LinearLayout popView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.trv527_popwindow_temp_model, null);
            final NumberPicker picker = (NumberPicker) popView.findViewById(R.id.temp_picker);


            // The limits arrive in hundredths and are divided down. For example, minHeat 500 and
            // maxHeat 3000 give the labels "5°" to "30°".
            final String[] mTempStrArr = initMainTempValue(trv527QueryTempLimitBean.getMaxHeat() / 100, trv527QueryTempLimitBean.getMinHeat() / 100);
            picker.setDisplayedValues(mTempStrArr);
            picker.setMaxValue(mTempStrArr.length - 1);
            picker.setMinValue(0);
            setDividerColor(picker);
            String currentMT = mTempValue.getText().toString();
            // The current label is matched by exact string. If nothing matches, setValue is not
            // called.
            for (int i = 0; i < mTempStrArr.length; i++) {
                if (mTempStrArr[i].equals(currentMT)) {
                    picker.setValue(i);
                    break;
                }
            }
            mTempPopupWindow = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            mTempPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mTempPopupWindow.setOutsideTouchable(true);
            // The chosen label is stored as-is, "°" included, which is the form save() expects.
            mTempPopupWindow.setOnDismissListener(() -> {
                mTempPopupWindow = null;
                String val = mTempStrArr[picker.getValue()];

                mTempValue.setText(val);
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            });
        }
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
        mTempPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }


}
