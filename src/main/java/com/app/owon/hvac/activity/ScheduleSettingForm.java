package com.app.owon.hvac.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TimePicker;

import com.app.smartowon.R;

/**
 * The fields of the schedule edit screens (layout hvac_schedule_setting_layout): start time in
 * minutes after midnight, the week mask (bit 1 Sunday ... bit 64 Saturday, 128 once), a mode, set
 * points in degrees and the enabled flag.
 */
public class ScheduleSettingForm {

    static final int[] DAY_IDS = {R.id.hvac_day_sun, R.id.hvac_day_mon, R.id.hvac_day_tue, R.id.hvac_day_wed,
            R.id.hvac_day_thu, R.id.hvac_day_fri, R.id.hvac_day_sat};
    static final int ONCE = 128;

    private final View root;
    private final TimePicker time;
    private final RadioGroup modes;

    public ScheduleSettingForm(View root) {
        this.root = root;
        time = (TimePicker) root.findViewById(R.id.hvac_schedule_time);
        time.setIs24HourView(true);
        modes = (RadioGroup) root.findViewById(R.id.hvac_schedule_mode);
    }

    public void setTime(int minutes) {
        time.setHour(minutes / 60 % 24);
        time.setMinute(minutes % 60);
    }

    public int getTime() {
        return time.getHour() * 60 + time.getMinute();
    }

    public void setDays(int mask) {
        for (int i = 0; i < DAY_IDS.length; i++) {
            ((CheckBox) root.findViewById(DAY_IDS[i])).setChecked((mask & (1 << i)) != 0);
        }
        ((CheckBox) root.findViewById(R.id.hvac_day_once)).setChecked((mask & ONCE) != 0);
    }

    /** The checked days as a week mask; "once" stands alone, without day bits. */
    public int getDays() {
        if (((CheckBox) root.findViewById(R.id.hvac_day_once)).isChecked()) {
            return ONCE;
        }
        int mask = 0;
        for (int i = 0; i < DAY_IDS.length; i++) {
            if (((CheckBox) root.findViewById(DAY_IDS[i])).isChecked()) {
                mask |= 1 << i;
            }
        }
        return mask;
    }

    public void addMode(int label, int value) {
        RadioButton button = new RadioButton(root.getContext());
        button.setText(label);
        button.setId(View.generateViewId());
        button.setTag(value);
        modes.addView(button);
    }

    public void setMode(int value) {
        for (int i = 0; i < modes.getChildCount(); i++) {
            View child = modes.getChildAt(i);
            if (Integer.valueOf(value).equals(child.getTag())) {
                modes.check(child.getId());
            }
        }
    }

    /** The tag of the checked mode, or the first mode's when none is checked. */
    public int getMode() {
        View checked = modes.findViewById(modes.getCheckedRadioButtonId());
        if (checked == null && modes.getChildCount() > 0) {
            checked = modes.getChildAt(0);
        }
        return checked == null ? 0 : (Integer) checked.getTag();
    }

    public void setTemp(int id, double degrees) {
        ((EditText) root.findViewById(id)).setText(String.valueOf(degrees));
    }

    /** The degrees typed in the field, or NaN when it holds no number. */
    public double getTemp(int id) {
        try {
            return Double.parseDouble(((EditText) root.findViewById(id)).getText().toString().trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    public void showRow(int id, boolean show) {
        root.findViewById(id).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setEnabled(boolean enabled) {
        ((CheckBox) root.findViewById(R.id.hvac_schedule_enable)).setChecked(enabled);
    }

    public boolean isEnabled() {
        return ((CheckBox) root.findViewById(R.id.hvac_schedule_enable)).isChecked();
    }
}
