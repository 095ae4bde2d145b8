/*
 * Shows a schedule bean's rows as list items with time, days, arming text and an on/off switch.
 * Each row is an Integer array of week bit mask, minutes after midnight, arming flag and enabled
 * flag. The constructor sorts the rows with ScheduleItemComparator and writes the sorted array
 * back into the given bean, so every position this adapter passes to the activity's onEnable and
 * onDelete indexes that sorted order. getView shows either an arrow or a delete control depending
 * on arrowMode, and delete goes through a confirmation dialog first. With a null bean nothing is
 * set and the list is empty.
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
import com.app.owon.security.activity.SecurityScheduleListActivity;
import com.app.smartowon.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import owon.sdk.entity.z_SecurityQueryScheduleBean;

/**
 * @classFunction：安全防护定时列表适配器
 */
public class SecurityScheduleAdapter extends BaseAdapter {
    /**
     * Only one confirmation dialog is kept; showing a new one dismisses the previous one.
     */
    CustomDialog dialog;
    private SecurityScheduleListActivity activity;
    private z_SecurityQueryScheduleBean schedule = null;
    /**
     * Fixed when the adapter is built; getCount keeps returning it even if the bean's array later
     * changes length.
     */
    private int count = 0;
    private boolean arrowMode = false;
    /**
     * Position of the row whose delete was asked for; the confirm listener reads it after the
     * dialog is shown.
     */
    private int selectedPosition = -1; // 当前选中的item位置

    public SecurityScheduleAdapter(Context context, z_SecurityQueryScheduleBean schedule, boolean arrowMode){
        // With a null bean the activity stays null and count stays 0, so no row is ever bound.
        if(schedule != null){
            this.activity = (SecurityScheduleListActivity) context;
            this.arrowMode = arrowMode;
            this.count = schedule.getValue().length;
            schedule.setValue(sortSchedules(schedule.getValue()));
            this.schedule = schedule;

        }

    }


    /**
     * One schedule row held as objects, so the rows can be sorted with a Comparator and then
     * copied back into arrays.
     */
    private class ScheduleItem {
        private Integer week;
        private Integer minutes;
        private Integer arming;
        private Integer enabled;

        public ScheduleItem(Integer week, Integer minutes, Integer arming, Integer enabled) {
            this.week = week;
            this.minutes = minutes;
            this.arming = arming;
            this.enabled = enabled;
        }

        public Integer getArming() {
            return arming;
        }

        public Integer getEnabled() {
            return enabled;
        }

        public Integer getWeek() {
            return week;
        }

        public Integer getMinutes() {
            return minutes;
        }
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * The position is stored before the dialog is built so the confirm click deletes the row that
     * was tapped; cancel only closes the dialog.
     */
    private void showDeleteDialog(final int position) {
        dismissDialog();
        selectedPosition = position;
        dialog = new CustomDialog(activity);
        dialog.showSingleLineContent(activity, new String[]{activity.getString(R.string.text_del)});
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onDelete(selectedPosition);
                dismissDialog();
            }
        });

        dialog.show();
    }

    /**
     * Orders by minutes, then week mask, then enabled flag, then arming flag, each ascending; for
     * example 07:30 (450) sorts before 08:00 (480) whatever their days.
     */
    private class ScheduleItemComparator implements Comparator<ScheduleItem> {
        @Override
        public int compare(ScheduleItem lhs, ScheduleItem rhs) {
            if (lhs.getMinutes().compareTo(rhs.getMinutes()) == 0) {
                if (lhs.getWeek().compareTo(rhs.getWeek()) == 0) {
                    if (lhs.getEnabled().compareTo(rhs.getEnabled()) == 0) {
                        if (lhs.getArming() == rhs.getArming()) {
                            return 0;
                        } else {
                            if (lhs.getArming() > rhs.getArming()) {
                                return 1;
                            }
                        }
                        return -1;
                    } else {
                        if (lhs.getEnabled() > rhs.getEnabled()) {
                            return 1;
                        }

                        return -1;
                    }
                } else {
                    if (lhs.getWeek() > rhs.getWeek()) {
                        return 1;
                    }

                    return -1;
                }
            } else {
                if (lhs.getMinutes() > rhs.getMinutes()) {
                    return 1;
                }

                return -1;
            }
        }
    }

    public String formatWeekDays(int type) {
        String result = "";

        // Bit 0x80 marks a one-time schedule and wins over any day bits in the same mask.
        if ((type & 0x80) == 0x80) {
            result = activity.getResources().getString(R.string.schedule_once);
            return result;
        }

        // The masks 0x3E, 0x41 and 0x7F get single words; they match only exactly, so 0x3E with
        // one extra day bit falls to the per-day list.
        if (type == 0x3E) {
            result = activity.getResources().getString(R.string.schedule_weekdays);
            return result;
        } else if (type == 0x41) {
            result = activity.getResources().getString(R.string.schedule_weekends);
            return result;
        } else if (type == 0x7F) {
            result = activity.getResources().getString(R.string.schedule_everyday);
            return result;
        } else {
            // Each set bit from 0x01 (Sunday) to 0x40 (Saturday) appends that day's name and a
            // space; for example 0x05 gives the Sunday and Tuesday names with a trailing space,
            // and 0 gives an empty string.
            if ((type & 0x01) == 0x01) {
                result = result + activity.getResources().getString(R.string.schedule_sun) + " ";
            }

            if ((type & 0x02) == 0x02) {
                result = result + activity.getResources().getString(R.string.schedule_mon) + " ";
            }

            if ((type & 0x04) == 0x04) {
                result = result + activity.getResources().getString(R.string.schedule_tue) + " ";
            }

            if ((type & 0x08) == 0x08) {
                result = result + activity.getResources().getString(R.string.schedule_wed) + " ";
            }

            if ((type & 0x10) == 0x10) {
                result = result + activity.getResources().getString(R.string.schedule_thu) + " ";
            }

            if ((type & 0x20) == 0x20) {
                result = result + activity.getResources().getString(R.string.schedule_fri) + " ";
            }

            if ((type & 0x40) == 0x40) {
                result = result + activity.getResources().getString(R.string.schedule_sat) + " ";
            }

            return result;
        }
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return schedule.getValue()[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ScheduleViewHolder holder;
        // Inflate once and keep all seven views in the holder; later calls get them from the tag.
        if(convertView == null){
            convertView = LayoutInflater.from(activity).inflate(R.layout.z_security_schedule_list_item,null,false);
            holder = new ScheduleViewHolder();
            holder.timeText = (TextView) convertView.findViewById(R.id.time);
            holder.weekText = (TextView) convertView.findViewById(R.id.week);
            holder.switchView = (LinearLayout) convertView.findViewById(R.id.security_schedule_switch);
            holder.armingText = (TextView) convertView.findViewById(R.id.security_schedule_arming);
            holder.deleteView = (LinearLayout) convertView.findViewById(R.id.ha_delete);
            holder.arrowView = (LinearLayout) convertView.findViewById(R.id.jiantou);
            holder.dividerView = convertView.findViewById(R.id.view);
            convertView.setTag(holder);
        }else {
            holder = (ScheduleViewHolder) convertView.getTag();
        }
        // Arrow mode shows the arrow and hides the delete control, otherwise the reverse; both are
        // set on every bind because rows are reused.
        if(arrowMode){
            holder.arrowView.setVisibility(View.VISIBLE);
            holder.deleteView.setVisibility(View.GONE);
        }else{
            holder.arrowView.setVisibility(View.GONE);
            holder.deleteView.setVisibility(View.VISIBLE);
        }

        final ScheduleViewHolder clickHolder = holder;
        // Listeners are replaced on every bind so a reused row reports its current position. The
        // switch's selected state, set below from the enabled flag, decides the request: a
        // selected switch asks the activity to disable the row, an unselected one to enable it;
        // the adapter itself does not change the row.
        holder.switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickHolder.switchView.isSelected()){//开
                    activity.onEnable(position,false);
                }else{//关
                    activity.onEnable(position,true);
                }
            }
        });

        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog(position);
            }
        });

        if(schedule != null)
        {
            Integer[][] schedules = schedule.getValue();

            // Column 1 holds minutes after midnight: 450 gives 450 / 60 = 7 and 450 % 60 = 30,
            // shown as 07:30.
            holder.timeText.setText(String.format("%02d:%02d", schedules[position][1] / 60, schedules[position][1] % 60));
            holder.weekText.setText(formatWeekDays(schedules[position][0]));
            // A row whose column 3 equals 1 is selected and drawn white; any other value unselects
            // it and greys it out.
            if(schedules[position][3] == 1){
                holder.switchView.setSelected(true);
                holder.dividerView.setBackgroundColor(Color.rgb(255,255,255) );
                holder.timeText.setTextColor(Color.rgb(255,255,255));
                holder.weekText.setTextColor(Color.rgb(255,255,255));
                holder.armingText.setTextColor(Color.rgb(255,255,255));
            }else{
                holder.switchView.setSelected(false);
                holder.dividerView.setBackgroundColor(Color.rgb(75,75,75) );
                holder.timeText.setTextColor(Color.rgb(75,75,75));
                holder.weekText.setTextColor(Color.rgb(75,75,75));
                holder.armingText.setTextColor(Color.rgb(75,75,75));
            }

            // Column 2 equal to 1 shows the arming text; any other value shows the disarming text.
            if(schedules[position][2] == 1){
                holder.armingText.setText(R.string.text_arming);
            }else {
                holder.armingText.setText(R.string.text_disarming);
            }
        }


        return convertView;
    }

    class ScheduleViewHolder{
        TextView timeText;
        TextView weekText;
        LinearLayout switchView;
        TextView armingText;
        LinearLayout deleteView;
        LinearLayout arrowView;
        View dividerView;
    }

    /**
     * Wraps each row, sorts the wrappers with ScheduleItemComparator and copies the fields back
     * into a new array in the same column order, leaving the input array as it was. Every row
     * needs at least four entries, and an empty input gives an empty array.
     */
    public Integer[][] sortSchedules(Integer [][] schedules) {
        List<ScheduleItem> scheduleItems = new ArrayList<ScheduleItem>();

        for (int i = 0; i < schedules.length; ++i) {
            ScheduleItem item = new ScheduleItem(schedules[i][0], schedules[i][1], schedules[i][2], schedules[i][3]);
            scheduleItems.add(item);
        }

        Collections.sort(scheduleItems, new ScheduleItemComparator());
        Integer [][] sortedSchedules = new Integer[scheduleItems.size()][4];

        for (int i = 0; i < scheduleItems.size(); ++i) {
            sortedSchedules[i][0] = scheduleItems.get(i).getWeek();
            sortedSchedules[i][1] = scheduleItems.get(i).getMinutes();
            sortedSchedules[i][2] = scheduleItems.get(i).getArming();
            sortedSchedules[i][3] = scheduleItems.get(i).getEnabled();
        }

        return sortedSchedules;
    }

}
