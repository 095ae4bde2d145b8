/*
 * Edits the days, time and on/off of one device schedule and sends it through DeviceFacade.
 * onCreate reads the extras into the device bean or a schedule bean. It then fills the pickers
 * from the row at "position", or from defaults when adding. The save button's onClick checks the
 * days and encodes the time as minutes since midnight. It then calls the add or edit request for
 * the mode. The reply arrives in getMessage, which closes the progress dialog and either finishes
 * or shows an error toast.
 */
package com.app.owon.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.app.owon.base.BaseActionBarActivity;
import com.app.owon.numberpicker.NumberPicker;
import com.app.smartowon.R;

import app.text.ToastUtil;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.z_SmartLightQueryScheduleBean;
import owon.sdk.entity.z_SmartPlugQueryScheduleBean;
import owon.sdk.entity.z_TrackPlugQueryScheduleBean;
import owon.sdk.util.DeviceFacade;

/**
 * Adds or edits one device schedule of a light (or curtain), plug or track plug, opened from
 * HomeScheduleListActivity. Extras: "flag" 0 adds (the device under DEVICEID), 1 edits row
 * "position" of the schedule bean under DEVICEID; "mode" 0 light, 1 plug, 2 track plug. A row is
 * {week mask (bit 0 Sunday .. bit 6 Saturday), minute of the day, on/off, enabled}. A saved change
 * returns RESULT_OK, on which the list fetches the schedules again.
 */
public class HomeScheduleSettingActivity extends BaseActionBarActivity implements View.OnClickListener {

    /**
     * 0 adds a schedule; any other value edits one.
     */
    private int flag;
    /**
     * 0 is light and 1 is plug; any other value is treated as track plug.
     */
    private int mode;
    /**
     * Index into the schedule bean's value array; it is used only when editing.
     */
    private int position;
    private DeviceAllInfoBean mDeviceInfoBean;
    private z_SmartLightQueryScheduleBean lightSchedule;
    private z_SmartPlugQueryScheduleBean plugSchedule;
    private z_TrackPlugQueryScheduleBean trackSchedule;

    private NumberPicker hourPicker;
    private NumberPicker minutePicker;
    private CheckBox[] dayBoxes;
    private RadioButton onButton;
    private RadioButton offButton;

    @Override
    public View setMainContainer() {
        return getLayoutInflater().inflate(R.layout.z_home_schedule_setting_layout, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(getResources().getString(R.string.text_schedulesetting), false);
        setActionBarRightButton(getResources().getString(R.string.text_save), this);
        // mowonsdkutil belongs to the base activity and must be set before onClick sends any
        // request.
        mowonsdkutil = new DeviceFacade(this);

        Intent intent = getIntent();
        flag = intent.getIntExtra("flag", 0);
        mode = intent.getIntExtra("mode", 0);
        position = intent.getIntExtra("position", 0);
        // The same DEVICEID extra carries a device bean when adding and a schedule bean when
        // editing, so the cast below depends on flag and mode.
        Object extra = intent.getSerializableExtra(HomeScheduleListActivity.DEVICEID);
        if (flag == 0) {
            mDeviceInfoBean = (DeviceAllInfoBean) extra;
        } else if (mode == 0) {
            lightSchedule = (z_SmartLightQueryScheduleBean) extra;
            // Only the light edit path receives a device bean, so for plug and track edits
            // mDeviceInfoBean stays null and the curtain relabelling below does not happen.
            mDeviceInfoBean = (DeviceAllInfoBean) intent.getSerializableExtra("SINGLESTATEDeviceInfo");
        } else if (mode == 1) {
            plugSchedule = (z_SmartPlugQueryScheduleBean) extra;
        } else {
            trackSchedule = (z_TrackPlugQueryScheduleBean) extra;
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
        onButton = (RadioButton) findViewById(R.id.home_schedule_setting_on);
        offButton = (RadioButton) findViewById(R.id.home_schedule_setting_off);
        // Curtains (type 50194) open and close instead of switching on and off.
        if (mDeviceInfoBean != null && mDeviceInfoBean.getDeviceType() == 50194) {
            onButton.setText(R.string.text_open);
            offButton.setText(R.string.text_closed);
        }

        Integer[] row = currentRow();
        if (row == null) {
            // A new schedule starts on every day at 08:00, switching on.
            setWeek(0x7F);
            hourPicker.setValue(8);
            minutePicker.setValue(0);
            onButton.setChecked(true);
        } else {
            setWeek(row[0]);
            // row[1] is minutes since midnight: 510 gives 8 on the hour picker and 30 on the
            // minute picker.
            hourPicker.setValue(row[1] / 60);
            minutePicker.setValue(row[1] % 60);
            // Any action value other than 1 selects off.
            if (row[2] == 1) {
                onButton.setChecked(true);
            } else {
                offButton.setChecked(true);
            }
        }
    }

    /** The row being edited, or null when adding. */
    private Integer[] currentRow() {
        if (flag == 0) {
            return null;
        }
        if (mode == 0) {
            // position must be a valid index of the bean's value array, and the bean for the mode
            // must have been read in onCreate.
            return lightSchedule.getValue()[position];
        } else if (mode == 1) {
            return plugSchedule.getValue()[position];
        }
        return trackSchedule.getValue()[position];
    }

    private void setWeek(int week) {
        for (int i = 0; i < dayBoxes.length; i++) {
            // Bit i ticks box i: 0x41, with bits 0 and 6 set, ticks Sunday and Saturday.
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
        // The pickers are turned back into minutes since midnight: 17:45 gives 1065.
        int time = hourPicker.getValue() * 60 + minutePicker.getValue();
        // Off is sent whenever the on button is not checked.
        boolean on = onButton.isChecked();
        // The dialog stays up until getMessage receives one of the six operations handled there.
        showMyDialog();
        if (flag == 0) {
            if (mode == 0) {
                mowonsdkutil.setDeviceSmartLightSchedule(mDeviceInfoBean, this, week, time, on);
            } else if (mode == 1) {
                mowonsdkutil.setDeviceSchedule(mDeviceInfoBean, this, week, time, on);
            } else {
                mowonsdkutil.setDeviceStartTime(mDeviceInfoBean, this, week, time, on);
            }
        } else {
            // An edited schedule keeps its enabled flag.
            boolean enabled = currentRow()[3] == 1;
            if (mode == 0) {
                // Edit requests take the whole schedule bean and the row index together with the
                // new values, not the device bean.
                mowonsdkutil.querySmartLightSchedule(lightSchedule, this, position, on, enabled, week, time, true);
            } else if (mode == 1) {
                mowonsdkutil.querySmartPlugSchedule(plugSchedule, this, position, on, enabled, week, time, true);
            } else {
                mowonsdkutil.queryTrackPlugSchedule(trackSchedule, this, position, on, enabled, week, time, true);
            }
        }
    }

    /**
     * This overload does nothing; replies are handled by the operation-code overload below.
     */
    @Override
    public void getMessage(ResponseBean m) {

    }

    @Override
    public void getMessage(int operation, BaseBean baseBean) {
        // super runs for every operation, even when the bean is null.
        super.getMessage(operation, baseBean);
        if (baseBean == null) {
            // A null bean returns before the progress dialog is dismissed.
            return;
        }
        switch (operation) {
            case 1251:// light schedule added
            case 1254:// light schedule changed
            case 1224:// plug schedule added
            case 1227:// plug schedule changed
            case 1234:// track plug schedule added
            case 1237:// track plug schedule changed
                disMissMyDialog();
                // On failure the screen stays open with the entered values, so the user can change
                // them and save again.
                if (baseBean.isResult()) {
                    setResult(RESULT_OK);
                    finish();
                } else if ("schedule existed".equals(baseBean.getDescription())) {
                    ToastUtil.show(getContext(), R.string.schedule_existed);
                } else {
                    ToastUtil.show(getContext(), R.string.set_schedule_failed);
                }
                // Any other operation code falls through the switch with no effect.
                break;
        }
    }
}
