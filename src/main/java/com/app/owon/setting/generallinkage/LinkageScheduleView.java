/*
 * Builds an inflated dialog layout for editing a linkage schedule, with weekday checkboxes, start
 * and end hour/minute pickers and four delay radio buttons. The constructor inflates and wires the
 * views. To edit an existing entry, callers call copySchedule and then updateFromSchedule, then
 * place getRootView in their dialog. The delay radios write into the held
 * GeneralLinkageScheduleBean as soon as one is checked, while weeks, start time and duration are
 * written only when confirm passes validation. The result goes out through
 * LinkageScheduleListener, which receives this view's own bean instance.
 */
package com.app.owon.setting.generallinkage;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.app.owon.numberpicker.NumberPicker;
import com.app.smartowon.R;

import owon.sdk.entity.GeneralLinkageScheduleBean;

import app.text.ToastUtil;

public class LinkageScheduleView implements CompoundButton.OnCheckedChangeListener {
    private CheckBox sunCheckBox;
    private CheckBox monCheckBox;
    private CheckBox tueCheckBox;
    private CheckBox wedCheckBox;
    private CheckBox thuCheckBox;
    private CheckBox friCheckBox;
    private CheckBox satCheckBox;
    /**
     * Index 0 is Sunday through index 6 Saturday, so each index equals the bit position used in
     * the weeks bitmask on confirm and in applyWeeks.
     */
    private CheckBox[] weekCheckBoxes;

    private NumberPicker startHourPicker;
    private NumberPicker startMinutePicker;
    private NumberPicker endHourPicker;
    private NumberPicker endMinutePicker;
    private RadioButton radioNever;
    private RadioButton radio30s;
    private RadioButton radio60s;
    private RadioButton radio90s;

    private View rootView;
    private Button confirmButton;
    private Button cancelButton;

    /**
     * Working copy edited by this view and handed to the listener on confirm; times in it are
     * seconds since midnight.
     */
    private GeneralLinkageScheduleBean schedule;

    LinkageScheduleListener listener;

    public LinkageScheduleView(Context context) {
        schedule = new GeneralLinkageScheduleBean();
        // Must be set before bindViews, which uses it to inflate the layout and later to show
        // toasts.
        this.context = context;
        bindViews();
    }

    /**
     * Limits hours to 0 through 23 and minutes to 0 through 59; the start defaults to 00:00 and
     * the end to 23:59, covering the whole day.
     */
    private void setupPickers(){
        startHourPicker.setTextColor(Color.BLACK);
        startHourPicker.setMaxValue(23);
        startHourPicker.setMinValue(0);
        startHourPicker.setFocusable(true);
        startHourPicker.setFocusableInTouchMode(true);
        startHourPicker.setValue(0);
        startMinutePicker.setMaxValue(59);
        startMinutePicker.setMinValue(0);
        startMinutePicker.setTextColor(Color.BLACK);
        startMinutePicker.setFocusable(true);
        startMinutePicker.setFocusableInTouchMode(true);
        startHourPicker.setTextColor(Color.BLACK);
        startMinutePicker.setValue(0);

        endHourPicker.setMaxValue(23);
        endHourPicker.setMinValue(0);
        endHourPicker.setTextColor(Color.BLACK);
        endHourPicker.setFocusable(true);
        endHourPicker.setFocusableInTouchMode(true);
        endHourPicker.setValue(23);
        endMinutePicker.setMaxValue(59);
        endMinutePicker.setMinValue(0);
        endMinutePicker.setTextColor(Color.BLACK);
        endMinutePicker.setFocusable(true);
        endMinutePicker.setFocusableInTouchMode(true);
        endMinutePicker.setValue(59);
    }

    private Context context;

    public View getRootView() {
        return rootView;
    }

    /**
     * Copies the held schedule into the widgets, so copySchedule should run first when editing an
     * existing entry. A delay other than 0, 30, 60 or 90 matches no case and leaves the radios as
     * they were.
     */
    void updateFromSchedule() {
        int weeksData = schedule.getWeeks();
        applyWeeks(weeksData);
        int delay = schedule.getDelay();
        switch (delay){
            case 0:
                radioNever.setChecked(true);
                break;
            case 30:
                radio30s.setChecked(true);
                break;
            case 60:
                radio60s.setChecked(true);
                break;
            case 90:
                radio90s.setChecked(true);
                break;
        }
        // Start time is in seconds, so 5430 gives hour 1, then 5430/60 - 60 = 30 minutes.
        startHourPicker.setValue(schedule.getStartTime()/3600);
        startMinutePicker.setValue(schedule.getStartTime()/60 - (startHourPicker.getValue()*60));
        // End is start plus duration; past 86399, the last second of a day, the pickers show 23:59
        // instead, so 82800 + 7200 = 90000 gives 23:59.
        int time = schedule.getStartTime() + schedule.getDuration();
        if(time > 86399){
            endHourPicker.setValue(23);
            endMinutePicker.setValue(59);
        }else {
            endHourPicker.setValue(time / 3600);
            endMinutePicker.setValue(time / 60 - (endHourPicker.getValue() * 60));
        }
    }

    void bindViews() {
        // Inflated with no parent, so the layout's root layout parameters are not applied until
        // the caller attaches the view.
        rootView = LayoutInflater.from(context).inflate(R.layout.linkage_timedialogview, null);

        monCheckBox = rootView.findViewById(R.id.schedule_setting_checkbox_mon);
        tueCheckBox = rootView.findViewById(R.id.schedule_setting_checkbox_tue);
        wedCheckBox = rootView.findViewById(R.id.schedule_setting_checkbox_wed);
        thuCheckBox = rootView.findViewById(R.id.schedule_setting_checkbox_thu);
        friCheckBox = rootView.findViewById(R.id.schedule_setting_checkbox_fri);
        satCheckBox = rootView.findViewById(R.id.schedule_setting_checkbox_sat);
        sunCheckBox = rootView.findViewById(R.id.schedule_setting_checkbox_sun);

        // The order is fixed so that index i becomes bit 1<<i.
        weekCheckBoxes = new CheckBox[7];
        int idx = 0;
        weekCheckBoxes[idx++] = sunCheckBox;
        weekCheckBoxes[idx++] = monCheckBox;
        weekCheckBoxes[idx++] = tueCheckBox;
        weekCheckBoxes[idx++] = wedCheckBox;
        weekCheckBoxes[idx++] = thuCheckBox;
        weekCheckBoxes[idx++] = friCheckBox;
        weekCheckBoxes[idx++] = satCheckBox;

        startHourPicker = rootView.findViewById(R.id.linkage_schedule_start_h);
        startMinutePicker = rootView.findViewById(R.id.linkage_schedule_start_m);
        endHourPicker = rootView.findViewById(R.id.linkage_schedule_end_h);
        endMinutePicker = rootView.findViewById(R.id.linkage_schedule_end_m);
        setupPickers();
        radioNever = rootView.findViewById(R.id.linkage_radio_never);
        radio30s = rootView.findViewById(R.id.linkage_radio_30s);
        radio60s = rootView.findViewById(R.id.linkage_radio_60s);
        radio90s = rootView.findViewById(R.id.linkage_radio_90s);
        // Each radio routes to onCheckedChanged, which keeps them mutually exclusive by hand.
        radioNever.setOnCheckedChangeListener(this);
        radio30s.setOnCheckedChangeListener(this);
        radio60s.setOnCheckedChangeListener(this);
        radio90s.setOnCheckedChangeListener(this);

        confirmButton = rootView.findViewById(R.id.btn_define);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked days are summed as bits, so Monday and Wednesday give 2 + 8 = 10.
                int weeks = 0;
                for (int i = 0; i < weekCheckBoxes.length; i++) {
                    if (weekCheckBoxes[i].isChecked()) {
                        weeks += (1 << i);
                    }
                }
                if (weeks == 0) {
                    ToastUtil.showToast(context, R.string.video_schedule_week_select);
                    return;
                }
                // Pickers yield whole minutes, so both times are multiples of 60 seconds; an end
                // equal to or before the start is refused, so the stored duration is always
                // positive.
                int startTime = startHourPicker.getValue() * 3600 + startMinutePicker.getValue() * 60;
                int endTime = endHourPicker.getValue() * 3600 + endMinutePicker.getValue() * 60;
                if (startTime >= endTime) {
                    ToastUtil.showToast(context, R.string.linkage_schedule_greater);
                    return;
                }
                // The bean is written only after both checks pass; on failure it keeps its
                // previous weeks and times.
                schedule.setWeeks(weeks);
                schedule.setStartTime(startTime);
                schedule.setDuration(endTime - startTime);
                if (listener != null) {
                    listener.onConfirm(schedule);
                }
            }
        });

        cancelButton = rootView.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    /**
     * Sets each day checkbox from its bit, Sunday at bit 0 up to Saturday at bit 6; bits above 7
     * are ignored.
     */
    public void applyWeeks(int weeks) {
        // bit 7 set: clear every day
        if ((weeks & (1 << 7)) == (1 << 7)) {
            for (int i = 0; i < weekCheckBoxes.length; i++) {
                weekCheckBoxes[i].setChecked(false);
            }
            return;
        }

        if ((weeks & (1 << 6)) == (1 << 6)) {
            satCheckBox.setChecked(true);
        } else {
            satCheckBox.setChecked(false);
        }

        if ((weeks & (1 << 5)) == (1 << 5)) {
            friCheckBox.setChecked(true);
        } else {
            friCheckBox.setChecked(false);
        }

        if ((weeks & (1 << 4)) == (1 << 4)) {
            thuCheckBox.setChecked(true);
        } else {
            thuCheckBox.setChecked(false);
        }

        if ((weeks & (1 << 3)) == (1 << 3)) {
            wedCheckBox.setChecked(true);
        } else {
            wedCheckBox.setChecked(false);
        }

        if ((weeks & (1 << 2)) == (1 << 2)) {
            tueCheckBox.setChecked(true);
        } else {
            tueCheckBox.setChecked(false);
        }

        if ((weeks & (1 << 1)) == (1 << 1)) {
            monCheckBox.setChecked(true);
        } else {
            monCheckBox.setChecked(false);
        }

        if ((weeks & (1 << 0)) == (1 << 0)) {
            sunCheckBox.setChecked(true);
        } else {
            sunCheckBox.setChecked(false);
        }
    }

    public void setListener(LinkageScheduleListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the two buttons; onConfirm gets the validated schedule and onCancel takes no
     * arguments.
     */
    interface LinkageScheduleListener {
        void onConfirm(GeneralLinkageScheduleBean schedule);

        void onCancel();
    }

    /**
     * Copies the four fields into the held bean rather than keeping the caller's object, so edits
     * here leave the caller's bean untouched; the widgets change only when updateFromSchedule is
     * called.
     */
    public void copySchedule(GeneralLinkageScheduleBean schedule) {
        this.schedule.setWeeks(schedule.getWeeks());
        this.schedule.setDuration(schedule.getDuration());
        this.schedule.setDelay(schedule.getDelay());
        this.schedule.setStartTime(schedule.getStartTime());
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Only a box becoming checked is handled; the setChecked(false) calls below fire this
        // method again with false and fall through, so they do not recurse further. The delay is
        // stored at once, not on confirm.
        if (b) {
            switch (compoundButton.getId()) {
                case R.id.linkage_radio_never:
                    radio30s.setChecked(false);
                    radio60s.setChecked(false);
                    radio90s.setChecked(false);
                    schedule.setDelay(0);
                    break;
                case R.id.linkage_radio_30s:
                    radioNever.setChecked(false);
                    radio60s.setChecked(false);
                    radio90s.setChecked(false);
                    schedule.setDelay(30);
                    break;
                case R.id.linkage_radio_60s:
                    radio30s.setChecked(false);
                    radioNever.setChecked(false);
                    radio90s.setChecked(false);
                    schedule.setDelay(60);
                    break;
                case R.id.linkage_radio_90s:
                    radio30s.setChecked(false);
                    radio60s.setChecked(false);
                    radioNever.setChecked(false);
                    schedule.setDelay(90);
                    break;
            }
        }
    }
}
