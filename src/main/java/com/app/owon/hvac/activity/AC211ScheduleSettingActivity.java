/*
 * Edits one entry of the AC211 schedule, which arrives as one merged list of entries. On save the
 * list is rebuilt in a working copy. An enabled entry may not share a start time with another
 * enabled entry on any day. Every affected day is then sent as its full sorted list, in day order.
 * mDayLists and mSendIndex track this chain: each 1182 success sends the next day. A failure stops
 * the chain and puts back the entry list as it came.
 */
package com.app.owon.hvac.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.app.owon.base.BaseActionBarActivity;
import com.app.smartowon.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.command.CommandBuilder;
import app.text.ToastUtil;
import owon.sdk.entity.AC211QueryScheduleTotalBean;
import owon.sdk.entity.AC211SetupScheduleBean;
import owon.sdk.entity.BaseALLBean;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.SharePreferenceUtil;

/**
 * Adds (flag 0) or edits (flag 1, entry "position" of the merged list) one AC211 schedule entry:
 * days, start time, system mode (off 0, cool 3, heat 4) and set point. The AC211 keeps one list of
 * entries per day (eight lists, the last for "once"), so the days the entry was or is now on are
 * rebuilt and sent one day at a time, each after the previous day's 1182 reply; then RESULT_OK
 * lets the list screen read the schedule back.
 */
public class AC211ScheduleSettingActivity extends BaseActionBarActivity implements View.OnClickListener {

    /**
     * Set point limits in whole degrees Celsius, checked before the value is scaled to hundredths.
     */
    static final int MIN_TEMP = 16;
    static final int MAX_TEMP = 30;

    private View mContent;
    private ScheduleSettingForm mForm;
    private DeviceAllInfoBean mDeviceInfoBean;
    private List<AC211QueryScheduleTotalBean> mTotalBeans;
    private int mFlag;
    private int mPosition;
    private SharePreferenceUtil mSharePreferenceUtil;
    /** Day lists to send, by index 0 (Sunday) to 7 (once); null entries are not sent. */
    private List<List<AC211SetupScheduleBean>> mDayLists;
    /**
     * Index into mDayLists of the day sent last or being sent next.
     */
    private int mSendIndex;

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
        mSharePreferenceUtil = new SharePreferenceUtil(getContext(), "owon_info");
        mForm = new ScheduleSettingForm(mContent);
        mForm.addMode(R.string.text_heat, 4);
        mForm.addMode(R.string.text_cool, 3);
        mForm.addMode(R.string.off, 0);
        mForm.showRow(R.id.hvac_schedule_cool_row, false);
        mDeviceInfoBean = (DeviceAllInfoBean) getIntent().getSerializableExtra("deviceInfo");
        mTotalBeans = (List<AC211QueryScheduleTotalBean>) getIntent().getSerializableExtra(AC211ScheduleListActivity.DEVICEID);
        if (mTotalBeans == null) {
            mTotalBeans = new ArrayList<AC211QueryScheduleTotalBean>();
        }
        // The received list is copied, so removing and adding entries changes only this screen's
        // list.
        mTotalBeans = new ArrayList<AC211QueryScheduleTotalBean>(mTotalBeans);
        mFlag = getIntent().getIntExtra("flag", 0);
        mPosition = getIntent().getIntExtra("position", 0);
        if (mFlag == 1) {
            AC211QueryScheduleTotalBean old = mTotalBeans.get(mPosition);
            mForm.setDays(old.getWeek());
            mForm.setTime(old.getStartTime());
            mForm.setMode(old.getSysMode());
            mForm.setEnabled(old.getEnable() == 1);
            // A set point of 0 or less is stored for entries in off mode, so the form's
            // temperature is left unset for them.
            if (old.getSetpoint() > 0) {
                mForm.setTemp(R.id.hvac_schedule_temp, old.getSetpoint() / 100.0);
            }
        } else {
            mForm.setMode(4);
            mForm.setEnabled(true);
            // New entries start in heat mode at 24 degrees and enabled.
            mForm.setTemp(R.id.hvac_schedule_temp, 24.0);
        }
        findViewById(R.id.hvac_schedule_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.hvac_schedule_save) {
            return;
        }
        int week = mForm.getDays();
        if (week == 0) {
            ToastUtil.showToast(this, R.string.hvac_choose_day);
            return;
        }
        int mode = mForm.getMode();
        int setpoint = 0;
        // Off mode (0) takes no set point and sends 0. Other modes must give 16 to 30 degrees, for
        // example 22.5, which becomes 2250.
        if (mode != 0) {
            double degrees = mForm.getTemp(R.id.hvac_schedule_temp);
            if (Double.isNaN(degrees) || degrees < MIN_TEMP || degrees > MAX_TEMP) {
                ToastUtil.showToast(this, getString(R.string.hvac_temp_out_of_range, String.valueOf(MIN_TEMP), String.valueOf(MAX_TEMP)));
                return;
            }
            setpoint = (int) Math.round(degrees * 100);
        }
        AC211QueryScheduleTotalBean entry = new AC211QueryScheduleTotalBean();
        entry.setIeee(mDeviceInfoBean.getIeee());
        entry.setEp(mDeviceInfoBean.getEp());
        entry.setWeek(week);
        entry.setStartTime(mForm.getTime());
        entry.setSysMode(mode);
        entry.setSetpoint(setpoint);
        entry.setEnable(mForm.isEnabled() ? 1 : 0);
        // touched collects every encoded day whose list must be sent again.
        int touched = encode(entry);
        if (mFlag == 1) {
            AC211QueryScheduleTotalBean old = mTotalBeans.get(mPosition);
            entry.setFanMode(old.getFanMode());
            // The old entry's days are added because a day the entry leaves must be sent without
            // it. With old days Mon+Tue and new days Tue+Wed, Mon, Tue and Wed are all sent.
            touched |= encode(old);
            // The edited entry is removed before the clash check, so it cannot clash with itself.
            // The new entry is added after the check.
            mTotalBeans.remove(mPosition);
        }
        // An enabled entry may not start at the same time on a day as another enabled entry.
        if (entry.getEnable() == 1) {
            // Days are compared after encoding, so two entries clash only when they fall on the
            // same device day.
            int days = encode(entry);
            for (AC211QueryScheduleTotalBean other : mTotalBeans) {
                if (other.getEnable() == 1 && other.getStartTime() == entry.getStartTime() && (encode(other) & days) != 0) {
                    ToastUtil.showToast(this, R.string.schedule_existed);
                    // The old entry was already removed from the working list, so the list is
                    // reloaded before the user tries again.
                    restore();
                    return;
                }
            }
        }
        mTotalBeans.add(entry);
        // The new entry is already in mTotalBeans here, so each touched day's list includes it.
        mDayLists = dayLists(touched);
        mSendIndex = 0;
        showMyDialog();
        // Only the first day goes out now. The later days go out one by one from getMessage.
        sendNextDay();
    }

    /** Puts the edited entry back, so a refused save leaves the list as it came. */
    private void restore() {
        mTotalBeans = (List<AC211QueryScheduleTotalBean>) getIntent().getSerializableExtra(AC211ScheduleListActivity.DEVICEID);
        if (mTotalBeans == null) {
            mTotalBeans = new ArrayList<AC211QueryScheduleTotalBean>();
        }
        mTotalBeans = new ArrayList<AC211QueryScheduleTotalBean>(mTotalBeans);
    }

    /** The entry's week mask in the device's encoding (time zone applied), as the list screen builds it. */
    private int encode(AC211QueryScheduleTotalBean bean) {
        return new CommandBuilder().encodeWeekDays(bean.getWeek(), bean.getStartTime(), mSharePreferenceUtil.getTimeZoneOffset(),
                mSharePreferenceUtil.getDaylightSaving(), mSharePreferenceUtil.getTimeZone());
    }

    /** The day lists (sorted by start time) of the days in mask; the others stay null. */
    private List<List<AC211SetupScheduleBean>> dayLists(int mask) {
        List<List<AC211SetupScheduleBean>> result = new ArrayList<List<AC211SetupScheduleBean>>();
        for (int day = 0; day < 8; day++) {
            if ((mask & (1 << day)) == 0) {
                result.add(null);
                continue;
            }
            List<AC211SetupScheduleBean> list = new ArrayList<AC211SetupScheduleBean>();
            for (AC211QueryScheduleTotalBean bean : mTotalBeans) {
                // The encoding runs for every entry and day, so the time-zone rule that placed the
                // entry in touched also decides which lists hold it.
                if ((encode(bean) & (1 << day)) != 0) {
                    AC211SetupScheduleBean setup = new AC211SetupScheduleBean();
                    setup.setStartTime(bean.getStartTime());
                    setup.setEnable(bean.getEnable());
                    setup.setSysMode(bean.getSysMode());
                    setup.setSetpoint(bean.getSetpoint());
                    setup.setFanMode(bean.getFanMode());
                    list.add(setup);
                }
            }
            // Each day's list is sent in start-time order.
            Collections.sort(list, new Comparator<AC211SetupScheduleBean>() {
                @Override
                public int compare(AC211SetupScheduleBean a, AC211SetupScheduleBean b) {
                    return Integer.compare(a.getStartTime(), b.getStartTime());
                }
            });
            result.add(list);
        }
        return result;
    }

    private void sendNextDay() {
        // Skips days that are not sent. Once the index passes 7, every touched day has been
        // accepted.
        while (mSendIndex < 8 && mDayLists.get(mSendIndex) == null) {
            mSendIndex++;
        }
        if (mSendIndex >= 8) {
            disMissMyDialog();
            setResult(Activity.RESULT_OK);
            finish();
            return;
        }
        // The day is named by its single bit, 1 << index. The 1182 reply to this request moves the
        // chain on.
        mowonsdkutil.setupAC211Schedule(getContext(), mDeviceInfoBean, 1 << mSendIndex, mDayLists.get(mSendIndex));
    }

    @Override
    public void getMessage(ResponseBean msg) {
    }

    @Override
    public void getMessage(int cmd, BaseBean bean) {
        super.getMessage(cmd, bean);
        // With mDayLists null, no save is running, so 1182 replies are ignored.
        if (bean == null || mDayLists == null) {
            return;
        }
        if (cmd == 1182) {
            if (((BaseALLBean) bean).isResult()) {
                mSendIndex++;
                sendNextDay();
            } else {
                disMissMyDialog();
                // Clearing mDayLists ends the chain, so a late 1182 reply cannot send more days.
                mDayLists = null;
                restore();
                ToastUtil.showToast(this, R.string.set_schedule_failed);
            }
        }
    }
}
