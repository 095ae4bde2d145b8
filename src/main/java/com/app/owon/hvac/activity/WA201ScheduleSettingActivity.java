package com.app.owon.hvac.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.app.owon.base.BaseActionBarActivity;
import com.app.smartowon.R;

import app.net.DeviceCommands;
import app.text.ToastUtil;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.z_WA201QueryScheduleBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.SharePreferenceUtil;

/**
 * Adds (flag 0) or edits (flag 1, row "position" of the schedules the list screen loaded) one
 * WA201 schedule: days, start time, mode (heat 0, cool 1, off 3) and set point, then returns
 * RESULT_OK so the list reloads. A row holds {days, start minutes, mode, enabled, set point x 100}.
 */
public class WA201ScheduleSettingActivity extends BaseActionBarActivity implements View.OnClickListener {

    /** Set point range of the IR controller, in degrees. */
    static final int MIN_TEMP = 16;
    static final int MAX_TEMP = 30;

    private ScheduleSettingForm mForm;
    private z_WA201QueryScheduleBean mScheduleBean;
    private int mFlag;
    /** The row being edited, or null when adding. */
    private Integer[] mOldValue;

    private View mContent;

    @Override
    public View setMainContainer() {
        mContent = getLayoutInflater().inflate(R.layout.hvac_schedule_setting_layout, null);
        return mContent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(getResources().getString(R.string.wa201_schedule));
        mowonsdkutil = new DeviceFacade(this);
        mForm = new ScheduleSettingForm(mContent);
        mForm.addMode(R.string.text_heat, 0);
        mForm.addMode(R.string.text_cool, 1);
        mForm.addMode(R.string.off, 3);
        mForm.showRow(R.id.hvac_schedule_cool_row, false);
        mFlag = getIntent().getIntExtra("flag", 0);
        Object extra = getIntent().getSerializableExtra(WA201ScheduleListActivity.DEVICEID);
        if (mFlag == 1) {
            // Editing: the list hands over the schedules it loaded and the row's position.
            mScheduleBean = (z_WA201QueryScheduleBean) extra;
            mOldValue = mScheduleBean.getValue()[getIntent().getIntExtra("position", 0)];
            mForm.setDays(mOldValue[0]);
            mForm.setTime(mOldValue[1]);
            mForm.setMode(mOldValue[2]);
            mForm.setEnabled(mOldValue[3] != 0);
            if (mOldValue[4] != null && mOldValue[4] > 0) {
                mForm.setTemp(R.id.hvac_schedule_temp, mOldValue[4] / 100.0);
            }
        } else {
            // Adding: the list hands over the device; the new schedule is addressed by its ieee/ep.
            DeviceAllInfoBean device = (DeviceAllInfoBean) extra;
            mScheduleBean = new z_WA201QueryScheduleBean();
            mScheduleBean.setIeee(device.getIeee());
            mScheduleBean.setEp(device.getEp());
            mForm.setMode(0);
            mForm.setEnabled(true);
            mForm.setTemp(R.id.hvac_schedule_temp, 24.0);
        }
        findViewById(R.id.hvac_schedule_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.hvac_schedule_save) {
            save();
        }
    }

    private void save() {
        int days = mForm.getDays();
        if (days == 0) {
            ToastUtil.showToast(this, R.string.hvac_choose_day);
            return;
        }
        int mode = mForm.getMode();
        int temp = 0;
        if (mode == 0 || mode == 1) {
            double degrees = mForm.getTemp(R.id.hvac_schedule_temp);
            if (Double.isNaN(degrees) || degrees < MIN_TEMP || degrees > MAX_TEMP) {
                ToastUtil.showToast(this, getString(R.string.hvac_temp_out_of_range, String.valueOf(MIN_TEMP), String.valueOf(MAX_TEMP)));
                return;
            }
            temp = (int) Math.round(degrees * 100);
        }
        boolean enabled = mForm.isEnabled();
        int oldDays = mOldValue == null ? 0 : mOldValue[0];
        int oldTime = mOldValue == null ? 0 : mOldValue[1];
        int oldMode = mOldValue == null ? 0 : mOldValue[2];
        boolean oldEnabled = mOldValue != null && mOldValue[3] != 0;
        showMyDialog();
        SharePreferenceUtil zone = new SharePreferenceUtil(getContext(), "owon_info");
        if (mFlag == 0) {
            DeviceCommands.getInstance().sendSetupWa201Schedule(mScheduleBean.getIeee(), mScheduleBean.getEp(), days,
                    mForm.getTime(), mode, temp, zone.getTimeZoneOffset(), zone.getDaylightSaving(), zone.getTimeZone());
        } else {
            // the old entry is named by value (days) and value2 (time), value3 (mode) and onOff (enabled)
            DeviceCommands.getInstance().sendChangeScheduleCommand2(mScheduleBean.getIeee(), mScheduleBean.getEp(), 0, days,
                    mForm.getTime(), enabled, mode, temp, oldDays, oldTime, oldEnabled, oldMode,
                    zone.getTimeZoneOffset(), zone.getDaylightSaving(), zone.getTimeZone());
        }
    }

    @Override
    public void getMessage(ResponseBean msg) {
    }

    @Override
    public void getMessage(int cmd, BaseBean bean) {
        super.getMessage(cmd, bean);
        if (bean == null) {
            return;
        }
        switch (cmd) {
            case 1163: // schedule added
            case 1166: // schedule changed
                disMissMyDialog();
                if (bean.isResult()) {
                    setResult(Activity.RESULT_OK);
                    finish();
                } else if ("schedule existed".equals(bean.getDescription())) {
                    ToastUtil.showToast(this, R.string.schedule_existed);
                } else {
                    ToastUtil.showToast(this, R.string.set_schedule_failed);
                }
                break;
            default:
                break;
        }
    }
}
