package com.app.owon.security.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.app.owon.base.BaseActionBarActivity;
import com.app.owon.numberpicker.NumberPicker;
import com.app.smartowon.R;

import app.net.DeviceCommands;
import app.text.ToastUtil;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.z_SecurityQueryScheduleBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.SharePreferenceUtil;

/**
 * Adds or edits one arming schedule of a security zone, opened from SecurityScheduleListActivity.
 * Extras: "flag" 0 adds, 1 edits row "position" of the schedule bean under
 * SecurityScheduleListActivity.DEVICEID; "zoneId" the zone. A row is {week mask (bit 0 Sunday ..
 * bit 6 Saturday), minute of the day, arming (1 arm, 0 disarm), enabled}. A saved change returns
 * RESULT_OK, on which the list counts the schedules again.
 */
public class SecurityScheduleSettingActivity extends BaseActionBarActivity implements View.OnClickListener {

    private int flag;
    private int position;
    private int zoneId;
    private z_SecurityQueryScheduleBean schedule;
    private SharePreferenceUtil prefs;

    private NumberPicker hourPicker;
    private NumberPicker minutePicker;
    private CheckBox[] dayBoxes;
    private RadioButton armButton;
    private RadioButton disarmButton;

    @Override
    public View setMainContainer() {
        return getLayoutInflater().inflate(R.layout.z_security_schedule_setting_layout, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(getResources().getString(R.string.text_schedulesetting), false);
        setActionBarRightButton(getResources().getString(R.string.text_save), this);
        prefs = new SharePreferenceUtil(this, "owon_info");
        mowonsdkutil = new DeviceFacade(this);

        Intent intent = getIntent();
        flag = intent.getIntExtra("flag", 0);
        position = intent.getIntExtra("position", 0);
        zoneId = intent.getIntExtra("zoneId", 255);
        if (flag == 1) {
            schedule = (z_SecurityQueryScheduleBean) intent.getSerializableExtra(SecurityScheduleListActivity.DEVICEID);
        }

        hourPicker = (NumberPicker) findViewById(R.id.schedule_setting_numselect_start_hour);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        minutePicker = (NumberPicker) findViewById(R.id.schedule_setting_numselect_start_min);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        dayBoxes = new CheckBox[]{
                (CheckBox) findViewById(R.id.schedule_setting_checkbox_sun),
                (CheckBox) findViewById(R.id.schedule_setting_checkbox_mon),
                (CheckBox) findViewById(R.id.schedule_setting_checkbox_tue),
                (CheckBox) findViewById(R.id.schedule_setting_checkbox_wed),
                (CheckBox) findViewById(R.id.schedule_setting_checkbox_thu),
                (CheckBox) findViewById(R.id.schedule_setting_checkbox_fri),
                (CheckBox) findViewById(R.id.schedule_setting_checkbox_sat)};
        armButton = (RadioButton) findViewById(R.id.security_schedule_setting_arm);
        disarmButton = (RadioButton) findViewById(R.id.security_schedule_setting_disarm);

        Integer[] row = currentRow();
        if (row == null) {
            // A new schedule starts on every day at 08:00, arming the zone.
            setWeek(0x7F);
            hourPicker.setValue(8);
            minutePicker.setValue(0);
            armButton.setChecked(true);
        } else {
            setWeek(row[0]);
            hourPicker.setValue(row[1] / 60);
            minutePicker.setValue(row[1] % 60);
            if (row[2] != 0) {
                armButton.setChecked(true);
            } else {
                disarmButton.setChecked(true);
            }
        }
    }

    /** The row being edited, or null when adding. */
    private Integer[] currentRow() {
        if (flag == 0 || schedule == null) {
            return null;
        }
        return schedule.getValue()[position];
    }

    private void setWeek(int week) {
        for (int i = 0; i < dayBoxes.length; i++) {
            dayBoxes[i].setChecked((week & (1 << i)) != 0);
        }
    }

    /** The week mask of the ticked days: bit 0 Sunday .. bit 6 Saturday. */
    public int getWeek() {
        int week = 0;
        for (int i = 0; i < dayBoxes.length; i++) {
            if (dayBoxes[i].isChecked()) {
                week |= 1 << i;
            }
        }
        return week;
    }

    @Override
    public void onClick(View v) {
        int week = getWeek();
        // A schedule runs on at least one day.
        if (week == 0) {
            ToastUtil.show(getContext(), R.string.schedule_choose_day);
            return;
        }
        int time = hourPicker.getValue() * 60 + minutePicker.getValue();
        boolean arm = armButton.isChecked();
        showMyDialog();
        if (flag == 0) {
            // 1293: week, minute, arming, then the phone's zone (offset, DST, area) and the zone id.
            DeviceCommands.getInstance().sendSetupSchedule(week, time, arm, prefs.getTimeZoneOffset(),
                    prefs.isDst(), prefs.getArea(), zoneId);
        } else {
            // 1296: the old row identifies the schedule; an edited schedule keeps its enabled flag.
            Integer[] old = currentRow();
            boolean enabled = old[3] == 1;
            DeviceCommands.getInstance().sendBuildChangeScheduleTwo(old[0], old[1], old[2] != 0, enabled,
                    week, time, arm, enabled, prefs.getTimeZoneOffset(), prefs.isDst(), prefs.getArea(), zoneId);
        }
    }

    @Override
    public void getMessage(ResponseBean m) {

    }

    @Override
    public void getMessage(int operation, BaseBean baseBean) {
        super.getMessage(operation, baseBean);
        if (baseBean == null) {
            return;
        }
        switch (operation) {
            case 1293:// schedule added
            case 1296:// schedule changed
                disMissMyDialog();
                if (baseBean.isResult()) {
                    setResult(RESULT_OK);
                    finish();
                } else if ("schedule existed".equals(baseBean.getDescription())) {
                    ToastUtil.show(getContext(), R.string.schedule_existed);
                } else {
                    ToastUtil.show(getContext(), R.string.set_schedule_failed);
                }
                break;
        }
    }
}
