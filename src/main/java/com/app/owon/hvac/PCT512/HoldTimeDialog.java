/*
 * Builds a reusable hour-and-minute picker view, in 5-minute steps, that a host places in its own
 * dialog and that reports the chosen length in minutes through Listener. The constructor fills the
 * option arrays before inflating the layout, because initPickers sizes both pickers from them.
 * Every picker change runs the same clamping in onHourChanged and onMinuteChanged. In mode 3 the
 * total is kept at 5 minutes or more. Otherwise it is kept within 00:15 to 23:45 and, in modes 0
 * and 1, 15 minutes below or above currentMinutes. Hosts call setSelectedMinutes then
 * restoreSelection to preload the pickers, and confirm turns the shown strings back into minutes.
 */
package com.app.owon.hvac.PCT512;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.app.owon.numberpicker.NumberPicker;
import com.app.smartowon.R;

public class HoldTimeDialog {
    private Context context;
    private View dialogView;
    private TextView titleText;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;
    private Button confirmButton;
    private Button cancelButton;
    private String[] hourOptions;
    private String[] durationHourOptions;
    private String[] minuteOptions;
    Listener listener;
    /**
     * Chooses the hour list and the clamping rules. setMode later changes only which arrays the
     * handlers and confirm read and whether restoreSelection hides the title, not the range
     * initPickers gave the hour picker.
     */
    private int mode = 0;//3 = hold duration
    /**
     * Reference time in minutes for modes 0 and 1; it stays 0 unless setCurrentMinutes is called,
     * and 0 turns off the general 00:15 floor and the mode 0 limit.
     */
    private int currentMinutes;
    /**
     * Minutes preset by the host or last confirmed; restoreSelection reads it, and confirm
     * overwrites it only when a listener is set.
     */
    private int selectedMinutes;

    /**
     * Callbacks for the two buttons; onConfirm gets the total minutes and the mode in force.
     */
    interface Listener{
        void onCancel();
        void onConfirm(int minutes,int mode);
    }

    /**
     * Order matters: initPickers, called inside initViews, reads the option arrays, so initOptions
     * has to run first.
     */
    public HoldTimeDialog(Context context,int mode) {
        this.context = context;
        this.mode = mode;
        initOptions();
        initViews();
    }

    /**
     * Hour index i shows option i, so the index equals the hour; the minute index times 5 equals
     * the minutes. Both start at index 0, i.e. 00:00.
     */
    private void initPickers(){
        //hour
        if (mode==3){
            hourPicker.setDisplayedValues(durationHourOptions);
            hourPicker.setMaxValue(durationHourOptions.length - 1);
        }else{
            hourPicker.setDisplayedValues(hourOptions);
            hourPicker.setMaxValue(hourOptions.length - 1);
        }
        hourPicker.setTextColor(Color.BLACK);
        hourPicker.setMinValue(0);
        hourPicker.setFocusable(true);
        hourPicker.setFocusableInTouchMode(true);
        hourPicker.setValue(0);
        // Both listeners recompute the total from the two pickers, so a change in either column
        // goes through the same clamping.
        hourPicker.setOnValueChangedListener((picker, oldVal, newVal) ->
                onHourChanged(picker, oldVal, newVal));

        //minute
        minutePicker.setDisplayedValues(minuteOptions);
        minutePicker.setMaxValue(minuteOptions.length - 1);
        minutePicker.setMinValue(0);
        minutePicker.setTextColor(Color.BLACK);
        minutePicker.setFocusable(true);
        minutePicker.setFocusableInTouchMode(true);
        hourPicker.setTextColor(Color.BLACK);
        minutePicker.setValue(0);
        minutePicker.setOnValueChangedListener((picker, oldVal, newVal) ->
                onMinuteChanged(picker, oldVal, newVal));
    }

    /**
     * Reads both pickers as one total in minutes and pushes them back to an allowed value; oldVal
     * and newVal are not used, so the result depends only on the current indices.
     */
    private void onHourChanged(NumberPicker picker, int oldVal, int newVal) {
        int selectedHour = 0;
        int selectedMinute = 0;
        if (mode==3){
            selectedHour = Integer.parseInt(durationHourOptions[hourPicker.getValue()]);
            selectedMinute = Integer.parseInt(minuteOptions[minutePicker.getValue()]);
        }else{
            selectedHour = Integer.parseInt(hourOptions[hourPicker.getValue()]);
            selectedMinute = Integer.parseInt(minuteOptions[minutePicker.getValue()]);
        }
        // Example: hour index 2 and minute index 6 give 2*60+30 = 150.
        int totalMinutes = selectedHour * 60 + selectedMinute;

        // Duration mode: anything under 5 minutes jumps to 00:05 (minute index 1); there is no
        // upper clamp, and the largest value is 12:55 = 775 minutes.
        if (mode==3){
            if (totalMinutes < 5) {
                hourPicker.setValue(0);
                minutePicker.setValue(1);
            }
            return;
        }
        // Under 15 minutes goes to 00:15 (index 3) only when a reference time is set; above 1425
        // goes to 23:45, since (1425-1380)/5 = 9 is the "45" entry. totalMinutes keeps the
        // unclamped value in the first case but becomes 1425 in the second, and the switch works
        // on that.
        if (totalMinutes < 15) {
            if (currentMinutes!=0) {
                hourPicker.setValue(0);
                minutePicker.setValue(3);
            }
        } else if (totalMinutes > 24 * 60 - 15) {
            hourPicker.setValue(23);
            minutePicker.setValue(((24 * 60 - 15) - hourPicker.getValue() * 60) / 5);
            totalMinutes = 24 * 60 - 15;
        }

        switch (mode) {
            case 0:
                // Mode 0 caps the total at currentMinutes - 15: with currentMinutes 600, picking
                // 10:30 (630) resets to 585, hour 9 and minute index (585-540)/5 = 9, i.e. 09:45.
                if (totalMinutes > currentMinutes - 15 && currentMinutes != 0) {
                    totalMinutes = currentMinutes - 15;
                    int hour = totalMinutes / 60;
                    hourPicker.setValue(hour);
                    minutePicker.setValue((totalMinutes - hourPicker.getValue() * 60) / 5);

                }
                break;
            case 1:
                // Mode 1 keeps the total at least currentMinutes + 15: with currentMinutes 600,
                // picking 10:00 or 10:10 resets to 615, hour 10 and minute index 3, i.e. 10:15.
                // With currentMinutes 0, a total of 0 stays 00:00, and 5 or 10 rises to 00:15.
                if (totalMinutes == currentMinutes)
                {
                    if (totalMinutes == 0){
                        hourPicker.setValue(0);
                        minutePicker.setValue(0);
                    }else{
                        int hour = (currentMinutes + 15) / 60;
                        hourPicker.setValue(hour);
                        minutePicker.setValue(((currentMinutes + 15) - hourPicker.getValue() * 60) / 5);
                    }

                }else {
                    if (currentMinutes==0) {
                        if (totalMinutes < 15) {
                            int hour = (currentMinutes + 15) / 60;
                            hourPicker.setValue(hour);
                            minutePicker.setValue(((currentMinutes + 15) - hourPicker.getValue() * 60) / 5);

                            return;
                        }
                    }
                    if (totalMinutes <currentMinutes +15) {
                        int hour = (currentMinutes + 15) / 60;
                        hourPicker.setValue(hour);
                        minutePicker.setValue(((currentMinutes + 15) - hourPicker.getValue() * 60) / 5);
                    }
                }
                break;
        }
    }

    /**
     * Same steps as onHourChanged, run when the minute column moves; any change to the clamping
     * has to be made in both.
     */
    private void onMinuteChanged(NumberPicker picker, int oldVal, int newVal) {
        int selectedHour = 0;
        int selectedMinute = 0;
        if (mode==3){
            selectedHour = Integer.parseInt(durationHourOptions[hourPicker.getValue()]);
            selectedMinute = Integer.parseInt(minuteOptions[minutePicker.getValue()]);
        }else{
            selectedHour = Integer.parseInt(hourOptions[hourPicker.getValue()]);
            selectedMinute = Integer.parseInt(minuteOptions[minutePicker.getValue()]);
        }
        int totalMinutes = selectedHour * 60 + selectedMinute;

        if (mode==3){
            if (totalMinutes < 5) {
                hourPicker.setValue(0);
                minutePicker.setValue(1);
            }
            return;
        }

        if (totalMinutes < 15) {
            if (currentMinutes!=0) {
                hourPicker.setValue(0);
                minutePicker.setValue(3);
            }
        } else if (totalMinutes > 24 * 60 - 15) {
            hourPicker.setValue(23);
            minutePicker.setValue(((24 * 60 - 15) - hourPicker.getValue() * 60) / 5);
            totalMinutes = 24 * 60 - 15;
        }

        switch (mode) {
            case 0:
                if (totalMinutes > currentMinutes - 15 && currentMinutes != 0) {
                    totalMinutes = currentMinutes - 15;
                    int hour = totalMinutes / 60;
                    hourPicker.setValue(hour);
                    minutePicker.setValue((totalMinutes - hourPicker.getValue() * 60) / 5);

                }
                break;
            case 1:
                if (totalMinutes == currentMinutes)
                {
                    if (totalMinutes == 0){
                        hourPicker.setValue(0);
                        minutePicker.setValue(0);
                    }else{
                        int hour = (currentMinutes + 15) / 60;
                        hourPicker.setValue(hour);
                        minutePicker.setValue(((currentMinutes + 15) - hourPicker.getValue() * 60) / 5);
                    }

                }else {
                    if (currentMinutes==0) {
                        if (totalMinutes < 15) {
                            int hour = (currentMinutes + 15) / 60;
                            hourPicker.setValue(hour);
                            minutePicker.setValue(((currentMinutes + 15) - hourPicker.getValue() * 60) / 5);

                            return;
                        }
                    }
                    if (totalMinutes <currentMinutes +15) {
                        int hour = (currentMinutes + 15) / 60;
                        hourPicker.setValue(hour);
                        minutePicker.setValue(((currentMinutes + 15) - hourPicker.getValue() * 60) / 5);
                    }
                }
                break;
        }
    }

    /**
     * Returns the same inflated view on every call, so a host that reuses it has to detach it from
     * an earlier parent first.
     */
    public View getView() {
        return dialogView;
    }

    /**
     * Sets the pickers from selectedMinutes. For example, 95 gives hour index 1 and minute index
     * (95-60)/5 = 7, i.e. 01:35. A value off the 5-minute grid rounds down, so 97 also shows
     * 01:35. The title is hidden in mode 3.
     */
    void restoreSelection()
    {
        hourPicker.setValue(selectedMinutes / 60);
        minutePicker.setValue((selectedMinutes - (hourPicker.getValue() * 60)) / 5);
        if (mode==3) {
            titleText.setVisibility(View.GONE);
        }
    }

    /**
     * The entries are parsed back to numbers, so each has to stay a plain integer; array positions
     * are the picker indices.
     */
    void initOptions() {
        hourOptions = new String[]{
                "00", "01", "02", "03", "04", "05", "06", "07",
                "08", "09", "10", "11", "12", "13", "14", "15",
                "16", "17", "18", "19", "20", "21", "22", "23"
        };
        durationHourOptions = new String[]{
                "00", "01", "02", "03", "04", "05", "06", "07",
                "08", "09", "10", "11", "12"
        };

        minuteOptions = new String[]{
                "00", "05", "10", "15", "20", "25",
                "30", "35", "40", "45", "50", "55"
        };
    }

    void initViews() {
        // Inflated without a parent, so the host decides where the view is attached.
        dialogView = LayoutInflater.from(context).inflate(R.layout.pct512_setting_time_dialog_layout, null);
        titleText = dialogView.findViewById(R.id.dialog_title);
        hourPicker = dialogView.findViewById(R.id.linkage_schedule_start_h);
        minutePicker = dialogView.findViewById(R.id.linkage_schedule_start_m);
        initPickers();
        confirmButton = dialogView.findViewById(R.id.btn_define);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, confirm does nothing and selectedMinutes is kept.
                if (listener!=null){
                    if (mode==3){

                        // Converts the shown strings to minutes, e.g. "02" and "30" give 150, and
                        // keeps the result in selectedMinutes for a later restoreSelection.
                        selectedMinutes = Integer.parseInt(durationHourOptions[hourPicker.getValue()]) * 60 + Integer.parseInt(minuteOptions[minutePicker.getValue()]);
                    }else{

                        selectedMinutes = Integer.parseInt(hourOptions[hourPicker.getValue()]) * 60 + Integer.parseInt(minuteOptions[minutePicker.getValue()]);
                    }
                    listener.onConfirm(selectedMinutes,mode);
                }
            }
        });
        cancelButton = dialogView.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener!=null){
                    listener.onCancel();
                }
            }
        });
    }

    public void setListener( Listener listener) {
        this.listener = listener;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setCurrentMinutes(int currentMinutes) {
        this.currentMinutes = currentMinutes;
    }

    public void setSelectedMinutes(int selectedMinutes) {
        this.selectedMinutes = selectedMinutes;
    }
}
