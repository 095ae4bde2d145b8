/*
 * The form is filled from the rows passed in by the schedule screen, using the chosen week and
 * period. On save the set points are checked, the form is written into that period of every chosen
 * day, and those rows are marked for sending. The marked rows are then sent one at a time:
 * sendNextRow sends the first marked row, and each successful 1106 reply unmarks it and calls
 * sendNextRow again, so a row is only sent once the previous one is confirmed. When no marked row
 * is left, the edited rows are returned and the screen closes; a failed reply stops the chain.
 */
package com.app.owon.hvac.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.app.owon.base.BaseActionBarActivity;
import com.app.smartowon.R;

import java.util.ArrayList;

import app.text.ToastUtil;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.ScheduleBean;
import owon.sdk.entity.ScheduleRowBean;
import owon.sdk.util.DeviceFacade;

/**
 * Edits the PCT501 weekly schedule that ScheduleActivity shows: one of the four periods (wake,
 * leave, return, sleep) with its start time and heat and cool set points, applied to the chosen
 * days. STATE 0 opens on the whole week, STATE 1 on the tapped cell (row = day, Monday 1 ... Sunday
 * 7, column = period 1 ... 4). Each changed day is sent in turn (1106), and the rows go back to the
 * schedule screen with ScheduleActivity.RESULTCODE.
 */
public class ScheduleSettingActivity extends BaseActionBarActivity implements View.OnClickListener {

    /**
     * Inclusive bounds in degrees for the heat and cool set points, checked on save; a value
     * outside them, or a field holding no number, is refused with a toast.
     */
    static final double MIN_HEAT = 7;
    static final double MAX_HEAT = 30;
    static final double MIN_COOL = 18;
    static final double MAX_COOL = 32;

    private View mContent;
    private ScheduleSettingForm mForm;
    private DeviceAllInfoBean mDeviceInfoBean;
    private ArrayList<ScheduleRowBean> mRows;
    /**
     * The least gap cool minus heat must keep; it comes from the caller's "deadband" extra and is
     * 2 when that extra is absent.
     */
    private double mDeadband;
    /**
     * True from a save until the last row is confirmed or a reply fails; it blocks a second save
     * and makes replies that arrive outside a send be ignored.
     */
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
        mRows = (ArrayList<ScheduleRowBean>) getIntent().getSerializableExtra(ScheduleActivity.SCHEDULE_DATA);
        mDeadband = getIntent().getDoubleExtra("deadband", 2);
        mForm = new ScheduleSettingForm(mContent);
        mForm.addMode(R.string.schedule_wake, 0);
        mForm.addMode(R.string.schedule_leave, 1);
        mForm.addMode(R.string.schedule_return, 2);
        mForm.addMode(R.string.schedule_sleep, 3);
        mForm.showRow(R.id.hvac_day_once, false);
        mForm.showRow(R.id.hvac_schedule_enable, false);
        int row = getIntent().getIntExtra(ScheduleActivity.ROWNUM, 1);
        int column = getIntent().getIntExtra(ScheduleActivity.COLUMNNUM, 1);
        if (getIntent().getIntExtra("STATE", 0) == 0) {
            // The whole week: every day is chosen, the first period shown.
            mForm.setDays(0x7f);
            row = 1;
            column = 1;
        } else {
            // Week numbers map to the form's Sunday-first bits through week % 7: Sunday 7 gives
            // bit 0 and Monday 1 gives bit 1, so a tapped Wednesday cell (row 3) checks only bit
            // 3.
            mForm.setDays(1 << (row % 7));
        }
        // Columns 1 ... 4 become periods 0 ... 3, matching the tags added above.
        mForm.setMode(column - 1);
        show(row, column - 1);
        ((RadioGroup) mContent.findViewById(R.id.hvac_schedule_mode)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching period reloads the fields from the first chosen day; if that day lacks
                // the period, the fields keep what they showed.
                show(firstChosenWeek(), mForm.getMode());
            }
        });
        findViewById(R.id.hvac_schedule_save).setOnClickListener(this);
    }

    /** Week number (Monday 1 ... Sunday 7) of the first chosen day, Monday first. */
    private int firstChosenWeek() {
        int days = mForm.getDays();
        for (int week = 1; week <= 7; week++) {
            if ((days & (1 << (week % 7))) != 0) {
                return week;
            }
        }
        // With no day chosen, Monday is used.
        return 1;
    }

    private void show(int week, int period) {
        ScheduleRowBean row = rowOf(week);
        // The fields are only overwritten when the row has this period; a missing row or a shorter
        // list leaves them as they were.
        if (row != null && row.getScheduleBeans() != null && row.getScheduleBeans().size() > period) {
            ScheduleBean bean = row.getScheduleBeans().get(period);
            mForm.setTime(bean.getStartTime());
            mForm.setTemp(R.id.hvac_schedule_temp, bean.getHeatValue());
            mForm.setTemp(R.id.hvac_schedule_cool, bean.getCoolValue());
        }
    }

    private ScheduleRowBean rowOf(int week) {
        for (ScheduleRowBean row : mRows) {
            if (row.getWeek() == week) {
                return row;
            }
        }
        return null;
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
        double heat = mForm.getTemp(R.id.hvac_schedule_temp);
        double cool = mForm.getTemp(R.id.hvac_schedule_cool);
        if (Double.isNaN(heat) || heat < MIN_HEAT || heat > MAX_HEAT) {
            ToastUtil.showToast(this, getString(R.string.hvac_temp_out_of_range, String.valueOf(MIN_HEAT), String.valueOf(MAX_HEAT)));
            return;
        }
        if (Double.isNaN(cool) || cool < MIN_COOL || cool > MAX_COOL) {
            ToastUtil.showToast(this, getString(R.string.hvac_temp_out_of_range, String.valueOf(MIN_COOL), String.valueOf(MAX_COOL)));
            return;
        }
        // Example: heat 20 and cool 21 with deadband 2 give a gap of 1, which is refused; cool 22
        // passes.
        if (cool - heat < mDeadband) {
            ToastUtil.showToast(this, getString(R.string.hvac_deadband_too_small, String.valueOf(mDeadband)));
            return;
        }
        int period = mForm.getMode();
        for (ScheduleRowBean row : mRows) {
            if ((days & (1 << (row.getWeek() % 7))) == 0) {
                continue;
            }
            if (row.getScheduleBeans() == null) {
                row.setScheduleBeans(new ArrayList<ScheduleBean>());
            }
            ArrayList<ScheduleBean> beans = row.getScheduleBeans();
            // Padding to four keeps get(period) here, and the four reads in sendNextRow, in range
            // for rows that came with fewer periods.
            while (beans.size() < 4) {
                beans.add(new ScheduleBean());
            }
            // The four periods stay in their places (wake, leave, return, sleep), which is how the
            // schedule screen shows them and the thermostat takes them.
            ScheduleBean bean = beans.get(period);
            bean.setStartTime(mForm.getTime());
            bean.setHeatValue(heat);
            bean.setCoolValue(cool);
            row.setSave(true);
        }
        mSending = true;
        showMyDialog();
        sendNextRow();
    }

    private void sendNextRow() {
        for (ScheduleRowBean row : mRows) {
            if (row.isSave()) {
                // One line per period: start minutes, heat, cool. Only the first marked row is
                // sent, and the chain waits for its reply.
                double[][] points = new double[4][3];
                for (int i = 0; i < 4; i++) {
                    ScheduleBean bean = row.getScheduleBeans().get(i);
                    points[i][0] = bean.getStartTime();
                    points[i][1] = bean.getHeatValue();
                    points[i][2] = bean.getCoolValue();
                }
                mowonsdkutil.setDeviceMatrix(mDeviceInfoBean, row.getWeek(), points);
                return;
            }
        }
        disMissMyDialog();
        mSending = false;
        // The rows, with every edit applied, go back under SCHEDULE_DATA.
        setResult(ScheduleActivity.RESULTCODE, new android.content.Intent().putExtra(ScheduleActivity.SCHEDULE_DATA, mRows));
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
        if (cmd == 1106) {
            if (bean.isResult()) {
                // The first marked row is the one sendNextRow just sent, since both walk mRows in
                // the same order.
                for (ScheduleRowBean row : mRows) {
                    if (row.isSave()) {
                        row.setSave(false);
                        break;
                    }
                }
                sendNextRow();
            } else {
                // On failure the unsent rows stay marked, so a later save sends them again
                // together with the newly chosen days.
                disMissMyDialog();
                mSending = false;
                ToastUtil.showToast(this, R.string.setup_fail);
            }
        }
    }
}
