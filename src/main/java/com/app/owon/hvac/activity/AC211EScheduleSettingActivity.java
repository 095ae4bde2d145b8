/*
 * Edits one on/off schedule row in a form that shows only days, time, on/off state and an enabled
 * switch. Adding starts from the device ids and sends an add request. Editing loads the chosen row
 * and sends a change request that names both the old and the new values. The screen closes only
 * when the 1195 or 1198 reply reports success. A refusal shows a toast and leaves the form open
 * for another try.
 */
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
import owon.sdk.entity.ac201p.AC201PQueryScheduleBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.SharePreferenceUtil;

/**
 * Adds (flag 0) or edits (flag 1, row "position" of the loaded schedules) one AC211E or AC201P on/off
 * schedule, then returns RESULT_OK so the list reloads. A row holds {days, start minutes, state
 * (1 on, 0 off), enabled}.
 */
public class AC211EScheduleSettingActivity extends BaseActionBarActivity implements View.OnClickListener {

    private View mContent;
    private ScheduleSettingForm mForm;
    private AC201PQueryScheduleBean mScheduleBean;
    private int mFlag;
    /**
     * The row being edited, as {days, minutes, state, enabled}. It is set only when flag is 1 and
     * is read again on save to name the entry being changed.
     */
    private Integer[] mOldValue;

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
        // The form reports these values from getMode(): 1 for on and 0 for off, the same coding as
        // the row's state field.
        mForm.addMode(R.string.hvac_on, 1);
        mForm.addMode(R.string.hvac_off, 0);
        mForm.showRow(R.id.hvac_schedule_temp_row, false);
        mForm.showRow(R.id.hvac_schedule_cool_row, false);
        mFlag = getIntent().getIntExtra("flag", 0);
        // The same extra key holds different types. With flag 1 it is the loaded schedule bean;
        // with any other flag it is the device bean.
        Object extra = getIntent().getSerializableExtra(AC211EScheduleListActivity.DEVICEID);
        if (mFlag == 1) {
            mScheduleBean = (AC201PQueryScheduleBean) extra;
            // "position" indexes the bean's value rows. It defaults to 0 when the extra is absent.
            mOldValue = mScheduleBean.getValue()[getIntent().getIntExtra("position", 0)];
            mForm.setDays(mOldValue[0]);
            mForm.setTime(mOldValue[1]);
            mForm.setMode(mOldValue[2]);
            // Any non-zero enabled value counts as enabled.
            mForm.setEnabled(mOldValue[3] != 0);
        } else {
            DeviceAllInfoBean device = (DeviceAllInfoBean) extra;
            // A new entry needs only the device ieee and endpoint. The form defaults to "on" and
            // enabled.
            mScheduleBean = new AC201PQueryScheduleBean();
            mScheduleBean.setIeee(device.getIeee());
            mScheduleBean.setEp(device.getEp());
            mForm.setMode(1);
            mForm.setEnabled(true);
        }
        findViewById(R.id.hvac_schedule_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.hvac_schedule_save) {
            int days = mForm.getDays();
            // A zero mask means no day is ticked. Nothing is sent, and no dialog is shown.
            if (days == 0) {
                ToastUtil.showToast(this, R.string.hvac_choose_day);
                return;
            }
            showMyDialog();
            // Time zone offset, daylight saving and zone are read from the "owon_info" preferences
            // at each save and sent along with the time.
            SharePreferenceUtil zone = new SharePreferenceUtil(getContext(), "owon_info");
            if (mFlag == 0) {
                DeviceCommands.getInstance().sendSetupSchedule(mScheduleBean.getIeee(), mScheduleBean.getEp(), days, mForm.getTime(),
                        mForm.getMode(), 0, zone.getTimeZoneOffset(), zone.getDaylightSaving(), zone.getTimeZone());
            } else {
                // the old entry is named by value (days) and value2 (time), value3 (state) and onOff (enabled)
                DeviceCommands.getInstance().sendBuildChangeSchedule(mScheduleBean.getIeee(), mScheduleBean.getEp(), 0, days,
                        mForm.getTime(), mForm.isEnabled(), mForm.getMode(), 0, mOldValue[0], mOldValue[1], mOldValue[3] != 0,
                        mOldValue[2], zone.getTimeZoneOffset(), zone.getDaylightSaving(), zone.getTimeZone());
            }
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
            case 1195: // schedule added
            case 1198: // schedule changed
                // The progress dialog opened on save is closed for both request kinds, on success
                // or failure.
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
