/*
 * Lists thermostat schedule entries, each with an on/off action label, a start time and an enable
 * switch, and edits them in place through a time-wheel dialog. A start time is minutes since
 * midnight, and 0xFFFF marks a disabled entry. The constructor sorts the list by start time once.
 * Each edit writes into that same list, which is then handed back to the hosting
 * Thermostat504ScheduleActivity through setPCT504QueryScheduleBeanBuf. The context is cast to that
 * activity whenever the list is non-null.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialog.CustomDialog;
import app.text.TimeDialogs;
import app.text.ToastUtil;

import com.app.owon.hvac.activity.Thermostat504ScheduleActivity;
import com.app.smartowon.R;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import owon.sdk.entity.PCT504ScheduleStartActionBean;

public class ScheduleListAdapter5 extends BaseAdapter {

    private Thermostat504ScheduleActivity activity;
    private List schedules;
    /**
     * Fixed at construction, so later changes to the list's size do not change getCount. With a
     * null list it stays 0 and activity stays null.
     */
    private int count;
    /**
     * Holds the dialog shown most recently, so its time listener can dismiss it.
     */
    private CustomDialog timePicker;


    public ScheduleListAdapter5(Context context, List schedules) {
        if(schedules != null){
            this.activity = (Thermostat504ScheduleActivity) context;
            // Collections.sort reorders the caller's list in place, and that same reference is
            // kept.
            this.schedules = sortSchedules(schedules);
            this.count = this.schedules.size();
        }
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return schedules.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PCT504ScheduleStartActionBean schedule = (PCT504ScheduleStartActionBean)schedules.get(position);
        final ScheduleViewHolder holder;
        if (convertView == null) {

            convertView = LayoutInflater.from(activity).inflate(R.layout.hvac_thermostat_504_schedule_item, null, false);
            holder = new ScheduleViewHolder();
            holder.enableSwitch=(LinearLayout)convertView.findViewById(R.id.pct504_schedule_enable_switch);
            holder.weekText=(TextView)convertView.findViewById(R.id.pct504_schedule_setting_device_week);
            holder.timeText=(TextView)convertView.findViewById(R.id.pct504_schedule_setting_time_bt);
            holder.stateText=(TextView)convertView.findViewById(R.id.pct504_schedule_setting_device_switch);
            holder.timeLayout=(LinearLayout) convertView.findViewById(R.id.pct504_schedule_setting_time_ll);
            convertView.setTag(holder);
        }else {
            holder = (ScheduleViewHolder) convertView.getTag();
        }

        // Only action 1 shows the open label. Every other value shows the close label.
        if(schedule.getAction() == 1)
            holder.stateText.setText(activity.getResources().getString(R.string.pct504_schedule_device_open));
        else
            holder.stateText.setText(activity.getResources().getString(R.string.pct504_schedule_device_close));

            // 0xFFFF marks a disabled schedule entry
            if(0XFFFF==schedule.getStartTime()){
                holder.enableSwitch.setSelected(false);
                holder.timeText.setText("  -- : --  ");
            }
            else{
                holder.enableSwitch.setSelected(true);
                // Example: a start time of 450 shows as 07 : 30, since 450 / 60 = 7 and 450 % 60 =
                // 30.
                holder.timeText.setText(String.format("%02d : %02d", schedule.getStartTime()/60, schedule.getStartTime()%60));

            }

            holder.enableSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switching a disabled entry on sets no time directly. It opens the picker at
                    // the current clock time, and the entry becomes enabled only if a time is then
                    // accepted.
                    if(0XFFFF==schedule.getStartTime()){
                        int h = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                        int m = Calendar.getInstance().get(Calendar.MINUTE);
                        openTimePicker(position, h, m, v);
                    }else{
                        holder.enableSwitch.setSelected(false);
                        holder.timeText.setText("  -- : --  ");
                        ((PCT504ScheduleStartActionBean)schedules.get(position)).setStartTime(0XFFFF);
                        // Disabling writes 0xFFFF into the entry and pushes the whole list back to
                        // the activity, with no dialog involved.
                        activity.setPCT504QueryScheduleBeanBuf(schedules);
                    }
                }
            });

            holder.timeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int h=0;
                    int m=0;
                    // The picker opens at the entry's own time when it is enabled, otherwise at
                    // the current time.
                    if(0XFFFF==schedule.getStartTime()){
                        h = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                        m = Calendar.getInstance().get(Calendar.MINUTE);
                    }else {
                        h = schedule.getStartTime()/60;
                        m = schedule.getStartTime()%60;
                    }
                    openTimePicker(position, h, m,v);
                }
            });


        return convertView;
    }

    /**
     * Only delegates to showTimePicker with the same arguments.
     */
    private void openTimePicker(int position, int h, int m, View view){
        showTimePicker(position, h, m, view);
    }

    /**
     * Choosing the enabled entry's own hour and minute only closes the dialog.
     */
    private void showTimePicker(final int position, final int hour, final int minute,
                                final View view) {

        CustomDialog dialog = TimeDialogs.createTimeWheelDialog(activity, hour, minute, view, new TimeDialogs.OnWheelTimeListener() {
            @Override
            public void onTimeSet(View view, int h, int m) {
                if(hour == h && minute == m
                        && ((PCT504ScheduleStartActionBean)schedules.get(position)).getStartTime() != 0XFFFF){
                    timePicker.dismiss();
                }else{
                    // Example: 7 h and 30 min give 450. If any entry already holds 450, a toast is
                    // shown, and the early return leaves the dialog open with nothing changed.
                    int iTime = h*60+m;
                    for(int i =0;i<schedules.size();i++){
                        if(((PCT504ScheduleStartActionBean)schedules.get(i)).getStartTime() == iTime){
                            ToastUtil.showToast(activity, R.string.schedule_existed,R.drawable.toast_radius,
                                    Color.WHITE);
                            return;
                        }
                    }

                    ((PCT504ScheduleStartActionBean)schedules.get(position)).setStartTime(iTime);
                    // The new time is stored in place and the list is not sorted again, so the
                    // entry keeps its row until the adapter is built again.
                    activity.setPCT504QueryScheduleBeanBuf(schedules);
                    notifyDataSetChanged();
                    timePicker.dismiss();
                }
            }
        });
        // Assigned before show, so the listener, which runs only after a user choice, finds this
        // dialog in the field.
        timePicker = dialog;
        dialog.show();
    }

    class ScheduleViewHolder {
        LinearLayout enableSwitch,timeLayout;
        TextView weekText;
        TextView timeText;
        TextView stateText;
    }

    private List sortSchedules(List schedules){
        // Orders entries by ascending start time. Equal times keep their relative order because
        // Collections.sort is stable.
        Collections.sort(schedules, new Comparator<PCT504ScheduleStartActionBean>() {
            @Override
            public int compare(PCT504ScheduleStartActionBean lhs, PCT504ScheduleStartActionBean rhs) {
                if(lhs.getStartTime() > rhs.getStartTime()) return 1;
                if(lhs.getStartTime() == rhs.getStartTime()) return 0;
                return -1;
            }
        });
        return schedules;
    }
}
