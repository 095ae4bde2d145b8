/*
 * Lets the user edit the active time window of a LinkageScheduleBean passed in through the intent,
 * as either all day or a start and end time picked on four number pickers. Times are minutes of
 * the day, and the stored values are shifted by the timezone setting. initdata adds the offset to
 * show local time, and the 1266 reply subtracts it again before sending. Pressing save first calls
 * saveLinkage with the bean as it stands. Only a successful 1266 reply copies the chosen times
 * into the bean and calls saveLinkageSchedule. A 1265 reply then closes the screen or reports
 * failure.
 */
package com.app.owon.home.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.app.owon.base.BaseActionBarActivity;
import com.app.owon.numberpicker.NumberPicker;
import com.app.smartowon.R;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.LinkageScheduleBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.SharePreferenceUtil;

import app.text.ToastUtil;

public class LinkageScheduleActivity extends  BaseActionBarActivity{
    private static final String TAG = "LinkageScheduleActivity";
    /**
     * Read from the "divice_info" extra; initdata reads its start and end minutes and the 1266
     * branch overwrites them before sending.
     */
    private LinkageScheduleBean mschedulebean;
    RadioButton alltime;
    RadioButton timebucket;
    private NumberPicker start_hourPicker;
    private NumberPicker start_minutePicker;
    private NumberPicker end_hourPicker;
    private NumberPicker end_minutePicker;
    View saveBtn;
    View savedBtn;
    /**
     * Opened on the "owon_info" preferences and used here only to read the timezone offset.
     */
    SharePreferenceUtil mSharePreferenceUtil;
    @Override
    public View setMainContainer() {
        return getLayoutInflater().inflate(R.layout.light_bindpir_schedule, null);
    }

    @Override
    public void getMessage(ResponseBean responseBean) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rightView = getLayoutInflater().inflate(R.layout.action_bat_right_save_saved, null);
        setActionBarRightView(rightView);
        setActionBarTitle(getResources().getString(R.string.text_schedulesetting));
        mowonsdkutil = new DeviceFacade(this);
        mschedulebean = (LinkageScheduleBean) getIntent().getSerializableExtra("divice_info");
        mSharePreferenceUtil = new SharePreferenceUtil(getContext(),"owon_info");
        // initview must run first because initdata sets values on the pickers and radio buttons it
        // looks up; initview checks all-day by default and initdata may switch that.
        initview();
        initdata();

    }

    private void initdata() {
        // A window from 0 to 1440, or one whose start equals its end, is shown as all day, so no
        // picker values are loaded for it.
        if ((mschedulebean.getStartTime() == 0&&mschedulebean.getEndTime() == 1440)||mschedulebean.getStartTime() == mschedulebean.getEndTime()){
            alltime.setChecked(true);
        }else {
            timebucket.setChecked(true);
            int startTime = mschedulebean.getStartTime();
            int endTime = mschedulebean.getEndTime();
            // Timezone offset in minutes, added to the stored times to get the local times shown.
            float x = mSharePreferenceUtil.getTimezone()*60;
            // A negative start marks a window that crosses midnight (see the 1266 branch). It is
            // first moved into the day unless it equals minus the offset, which the shift alone
            // brings to 0. For example, with timezone 8 (x = 480), a stored start of -60 becomes
            // 1380, then 1860, then 420 after the wrap below.
            if (startTime<0&&startTime!=-mSharePreferenceUtil.getTimezone()*60){
                startTime = startTime + 1440;
            }
            startTime =(int) (startTime+x);
            endTime =(int)( endTime+x);
            // Each bound is wrapped by at most one day, and 1440 itself is kept, which the hour
            // picker can show as 24:00.
            if (startTime<0){
                startTime = startTime+1440;
            }
            if (startTime>1440){
                startTime = startTime-1440;
            }
            if (endTime<0){
                endTime = endTime+1440;
            }
            if (endTime>1440){
                endTime = endTime-1440;
            }
            // Splits minutes into hour and minute; for example 420 becomes 7 and 0.
            start_hourPicker.setValue(startTime/60);
            start_minutePicker.setValue(startTime%60);
            end_hourPicker.setValue(endTime/60);
            end_minutePicker.setValue(endTime%60);
        }
    }

    /**
     * The hour pickers allow 24 so an end of 24:00 can be shown, and the end defaults to 24:00 to
     * match an all-day window. All pickers start disabled because all day is the default choice.
     */
    private void initpicker(){
        start_hourPicker.setMaxValue(24);
        start_hourPicker.setMinValue(0);
        start_hourPicker.setFocusable(true);
        start_hourPicker.setFocusableInTouchMode(true);
        start_hourPicker.setValue(0);
        start_minutePicker.setMaxValue(59);
        start_minutePicker.setMinValue(0);
        start_minutePicker.setFocusable(true);
        start_minutePicker.setFocusableInTouchMode(true);
        start_minutePicker.setValue(0);
        end_hourPicker.setMaxValue(24);
        end_hourPicker.setMinValue(0);
        end_hourPicker.setFocusable(true);
        end_hourPicker.setFocusableInTouchMode(true);
        end_hourPicker.setValue(24);
        end_minutePicker.setMaxValue(59);
        end_minutePicker.setMinValue(0);
        end_minutePicker.setFocusable(true);
        end_minutePicker.setFocusableInTouchMode(true);
        end_minutePicker.setValue(0);
        enableNumber(false);
    }
    private void initview(){
        saveBtn = findViewById(R.id.actionbar_right_save);
        saveBtn.setVisibility(View.VISIBLE);
        // The click sends the bean unchanged and shows a dialog; picker values reach the bean only
        // when a successful 1266 reply arrives.
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mowonsdkutil.saveLinkage(mschedulebean);
                showMyDialog();
            }
        });
        savedBtn = findViewById(R.id.actionbar_right_saved);
        savedBtn.setVisibility(View.GONE);
        start_hourPicker = (NumberPicker)this.findViewById(R.id.linkage_schedule_start_h);
        start_minutePicker = (NumberPicker) this.findViewById(R.id.linkage_schedule_start_m);
        end_hourPicker = (NumberPicker)this.findViewById(R.id.linkage_schedule_end_h);
        end_minutePicker = (NumberPicker) this.findViewById(R.id.linkage_schedule_end_m);
        initpicker();
        alltime = (RadioButton)findViewById(R.id.linkage_alltime);
        alltime.setChecked(true);
        timebucket = (RadioButton)findViewById(R.id.linkage_timebucket);
        timebucket.setChecked(false);
        // The two radio buttons are kept mutually exclusive by hand. Checking one unchecks the
        // other, and that second change arrives with isChecked false, so it does nothing.
        alltime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    enableNumber(false);
                    timebucket.setChecked(false);
                }
            }
        });
        timebucket.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    enableNumber(true);
                    alltime.setChecked(false);
                }
            }
        });

    }
    /**
     * Turns all four pickers on or off together, so times can be edited only while the time-bucket
     * option is chosen.
     */
    void enableNumber(boolean b){
        start_hourPicker.setEnabled(b);
        start_minutePicker.setEnabled(b);
        end_hourPicker.setEnabled(b);
        end_minutePicker.setEnabled(b);
    }
    /**
     * Only two result codes are handled. 1265 closes the dialog, then finishes on success or shows
     * a failure toast. 1266, on success, builds the window and sends it while the dialog stays
     * open.
     */
    @Override
    public void getMessage(int result,BaseBean baseBean){
        super.getMessage(result, baseBean);
        switch (result) {
            case 1265:
                disMissMyDialog();
                if(baseBean.isResult()) {
                    finish();
                }else {
                    ToastUtil.show(getContext(),R.string.set_schedule_failed);
                }

                break;
            case 1266:

                if(baseBean.isResult()) {
                    if (alltime.isChecked()){
                        mschedulebean.setStartTime(0);
                        mschedulebean.setEndTime(1440);
                    }else {
                        // Turns the local picker time back into stored minutes. With timezone 8,
                        // 07:00 gives 420 - 480 = -60, which wraps to 1380, and 10:00 gives 600 -
                        // 480 = 120.
                        float x = mSharePreferenceUtil.getTimezone()*60;
                        int starttime = (int) (start_hourPicker.getValue()*60 +start_minutePicker.getValue() - x);
                        // Each bound is wrapped back into the day by one day at most, as in initdata.
                        if (starttime<0) starttime = starttime+1440;
                        if (starttime>1440) starttime = starttime-1440;
                        mschedulebean.setStartTime(starttime);
                        int endtime = (int) (end_hourPicker.getValue()*60 +end_minutePicker.getValue() - x);
                        if (endtime<0) endtime = endtime+1440;
                        if (endtime>1440) endtime = endtime-1440;
                        mschedulebean.setEndTime(endtime);
                    }
                    Log.e(TAG,mschedulebean.getStartTime()+" start");
                    // A start after the end means the window crosses midnight, so the start is
                    // stored as negative minutes before midnight. In the example, 1380 > 120 makes
                    // the start -60, which initdata turns back into 07:00.
                    if (mschedulebean.getStartTime()>mschedulebean.getEndTime()){
                        mschedulebean.setStartTime(-(1440-mschedulebean.getStartTime()));
                    }
                    mowonsdkutil.saveLinkageSchedule(this,mschedulebean);
                }else {
                    // A failed 1266 reply ends the save here, so the dialog shown on the save
                    // click is closed.
                    disMissMyDialog();
                    ToastUtil.show(getContext(),R.string.set_schedule_failed);
                }
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen without saving, and the key is still passed on to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
