/*
 * Writes one schedule period into the rows of every chosen day, then sends those days to the
 * thermostat one at a time. A row marked save is waiting to be sent. sendNextRow always sends the
 * first marked row, and a 1121 success clears that mark, so the send order follows mRows. mSending
 * blocks a second save and makes 1121 replies count only while sending. When no marked row
 * remains, the screen returns the updated rows to its caller.
 */
package com.app.owon.hvac.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.app.owon.base.BaseActionBarActivity;
import com.app.smartowon.R;

import java.util.ArrayList;
import java.util.Collections;

import app.text.PCT503StartTimeComparator;
import app.text.ToastUtil;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.PCT503ScheduleBean;
import owon.sdk.entity.PCT503ScheduleRowBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.DeviceFacade;

/**
 * Edits the PCT503 (and PCT502) weekly schedule that ScheduleActivity shows: one of the four
 * periods (wake 0, leave 1, return 2, sleep 3, matched by period code) with its start time and set
 * points in hundredths of a degree, applied to the chosen days. The PCT502 (49922) has no cool set
 * point. Each changed day is sent in turn (1121); the rows and the period-code string go back with
 * ScheduleActivity.RESULTCODE.
 */
public class PCT503ScheduleSettingActivity extends BaseActionBarActivity implements View.OnClickListener {

    /** Set point limits in hundredths, as the PCT503 screen holds them until the device reports its own. */
    static final int MIN_HEAT = 700;
    static final int MAX_HEAT = 3000;
    static final int MIN_COOL = 1600;
    static final int MAX_COOL = 3300;

    private View mContent;
    private ScheduleSettingForm mForm;
    private DeviceAllInfoBean mDeviceInfoBean;
    /**
     * Rows by week number 1 to 7. The day bit of week w is 1 << (w % 7), so week 7 is bit 0 and
     * week 1 is bit 1.
     */
    private ArrayList<PCT503ScheduleRowBean> mRows;
    private String mColumnname;
    private double mDeadband;
    private boolean mHasCool;
    private boolean mSending;

    @Override
    public View setMainContainer() {
        mContent = getLayoutInflater().inflate(R.layout.hvac_schedule_setting_layout, null);
        return mContent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(getResources().getString(R.string.thermostat_text_schedule));
        mowonsdkutil = new DeviceFacade(this);
        mDeviceInfoBean = (DeviceAllInfoBean) getIntent().getSerializableExtra("divice_info");
        mRows = (ArrayList<PCT503ScheduleRowBean>) getIntent().getSerializableExtra(ScheduleActivity.SCHEDULE_DATA);
        mColumnname = getIntent().getStringExtra("columnname");
        mDeadband = getIntent().getDoubleExtra("deadband", 2);
        mHasCool = mDeviceInfoBean.getDeviceType() != 49922;
        mForm = new ScheduleSettingForm(mContent);
        mForm.addMode(R.string.schedule_wake, 0);
        mForm.addMode(R.string.schedule_leave, 1);
        mForm.addMode(R.string.schedule_return, 2);
        mForm.addMode(R.string.schedule_sleep, 3);
        mForm.showRow(R.id.hvac_day_once, false);
        mForm.showRow(R.id.hvac_schedule_enable, false);
        mForm.showRow(R.id.hvac_schedule_cool_row, mHasCool);
        int row = getIntent().getIntExtra(ScheduleActivity.ROWNUM, 1);
        int column = getIntent().getIntExtra(ScheduleActivity.COLUMNNUM, 1);
        // STATE 0 selects all seven days (0x7f) and shows the first period of week 1. Any other
        // STATE opens on the tapped day and column.
        if (getIntent().getIntExtra("STATE", 0) == 0) {
            mForm.setDays(0x7f);
            row = 1;
            column = 1;
        } else {
            mForm.setDays(1 << (row % 7));
        }
        // Columns are counted from 1, periods from 0, so column 2 is period 1.
        mForm.setMode(column - 1);
        show(row, column - 1);
        ((RadioGroup) mContent.findViewById(R.id.hvac_schedule_mode)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A change of period reloads the form from the first chosen day.
                show(firstChosenWeek(), mForm.getMode());
            }
        });
        findViewById(R.id.hvac_schedule_save).setOnClickListener(this);
    }

    private int firstChosenWeek() {
        int days = mForm.getDays();
        // Week 1 is checked first and week 7 last. With no day ticked, week 1 is returned.
        for (int week = 1; week <= 7; week++) {
            if ((days & (1 << (week % 7))) != 0) {
                return week;
            }
        }
        return 1;
    }

    private PCT503ScheduleBean periodOf(PCT503ScheduleRowBean row, int period) {
        // Returns null when the row is missing, has no periods, or lacks this period code.
        if (row == null || row.getScheduleBeans() == null) {
            return null;
        }
        for (PCT503ScheduleBean bean : row.getScheduleBeans()) {
            if (bean.getColumnname() == period) {
                return bean;
            }
        }
        return null;
    }

    private PCT503ScheduleRowBean rowOf(int week) {
        for (PCT503ScheduleRowBean row : mRows) {
            if (row.getWeek() == week) {
                return row;
            }
        }
        return null;
    }

    private void show(int week, int period) {
        PCT503ScheduleBean bean = periodOf(rowOf(week), period);
        // When the period is missing, the form keeps its current values.
        if (bean != null) {
            mForm.setTime(bean.getStartTime());
            mForm.setTemp(R.id.hvac_schedule_temp, bean.getHeatValue() / 100.0);
            mForm.setTemp(R.id.hvac_schedule_cool, bean.getCoolValue() / 100.0);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.hvac_schedule_save || mSending) {
            return;
        }
        int days = mForm.getDays();
        if (days == 0) {
            ToastUtil.showToast(this, R.string.hvac_choose_day);
            return;
        }
        double heatDegrees = mForm.getTemp(R.id.hvac_schedule_temp);
        // A blank heat field becomes -1, so the range check below catches it too. A value of 21.5
        // becomes 2150.
        int heat = Double.isNaN(heatDegrees) ? -1 : (int) Math.round(heatDegrees * 100);
        if (heat < MIN_HEAT || heat > MAX_HEAT) {
            ToastUtil.showToast(this, getString(R.string.hvac_temp_out_of_range, String.valueOf(MIN_HEAT / 100.0), String.valueOf(MAX_HEAT / 100.0)));
            return;
        }
        // A device without cool sends MAX_COOL only as a placeholder. Its cool value is never
        // written into a bean.
        int cool = MAX_COOL;
        if (mHasCool) {
            double coolDegrees = mForm.getTemp(R.id.hvac_schedule_cool);
            cool = Double.isNaN(coolDegrees) ? -1 : (int) Math.round(coolDegrees * 100);
            if (cool < MIN_COOL || cool > MAX_COOL) {
                ToastUtil.showToast(this, getString(R.string.hvac_temp_out_of_range, String.valueOf(MIN_COOL / 100.0), String.valueOf(MAX_COOL / 100.0)));
                return;
            }
            // The dead band is in degrees, so it is scaled to hundredths here. A band of 2 needs
            // cool at least 200 above heat.
            if (cool - heat < mDeadband * 100) {
                ToastUtil.showToast(this, getString(R.string.hvac_deadband_too_small, String.valueOf(mDeadband)));
                return;
            }
        }
        int period = mForm.getMode();
        for (PCT503ScheduleRowBean row : mRows) {
            // Only days that have a row in mRows are changed. A chosen day with no row is skipped.
            if ((days & (1 << (row.getWeek() % 7))) == 0) {
                continue;
            }
            if (row.getScheduleBeans() == null) {
                row.setScheduleBeans(new ArrayList<PCT503ScheduleBean>());
            }
            PCT503ScheduleBean bean = periodOf(row, period);
            if (bean == null) {
                bean = new PCT503ScheduleBean();
                bean.setColumnname(period);
                row.getScheduleBeans().add(bean);
            }
            bean.setStartTime(mForm.getTime());
            bean.setHeatValue(heat);
            if (mHasCool) {
                bean.setCoolValue(cool);
            }
            // The row's periods are kept in start-time order after the new time is written, and
            // they are sent in that order.
            Collections.sort(row.getScheduleBeans(), new PCT503StartTimeComparator());
            // The mark makes sendNextRow send this row.
            row.setSave(true);
        }
        mSending = true;
        showMyDialog();
        sendNextRow();
    }

    private void sendNextRow() {
        for (PCT503ScheduleRowBean row : mRows) {
            if (row.isSave()) {
                // Each period is sent as a {start time, heat, cool} triple in the row's order.
                int[][] points = new int[row.getScheduleBeans().size()][3];
                for (int i = 0; i < points.length; i++) {
                    PCT503ScheduleBean bean = row.getScheduleBeans().get(i);
                    points[i][0] = bean.getStartTime();
                    points[i][1] = bean.getHeatValue();
                    points[i][2] = bean.getCoolValue();
                }
                // Only one row is sent per call. The next is sent after its 1121 reply.
                mowonsdkutil.setDeviceSceneMatrix(mDeviceInfoBean, row.getWeek(), points);
                return;
            }
        }
        disMissMyDialog();
        mSending = false;
        Intent data = new Intent();
        // The result carries the edited rows and the period-code string unchanged.
        data.putExtra(ScheduleActivity.SCHEDULE_DATA, mRows);
        data.putExtra("columnname", mColumnname);
        setResult(ScheduleActivity.RESULTCODE, data);
        finish();
    }

    @Override
    public void getMessage(ResponseBean msg) {
    }

    @Override
    public void getMessage(int cmd, BaseBean bean) {
        super.getMessage(cmd, bean);
        if (bean == null || !mSending) {
            return;
        }
        if (cmd == 1121) {
            if (bean.isResult()) {
                // The first marked row is the one sendNextRow just sent, so clearing it moves on
                // to the next day.
                for (PCT503ScheduleRowBean row : mRows) {
                    if (row.isSave()) {
                        row.setSave(false);
                        break;
                    }
                }
                sendNextRow();
            } else {
                disMissMyDialog();
                // On failure the unsent rows keep their edits and save marks, so a later save
                // sends them again.
                mSending = false;
                ToastUtil.showToast(this, R.string.setup_fail);
            }
        }
    }
}
