/*
 * Adapts a device schedule table into rows of an Android list. The constructor sorts the bean's
 * rows and puts them back into the bean, so every position used here, in getItem and in the
 * activity callbacks refers to the sorted order. Each row is an Integer array of five entries:
 * repeat mask, minutes since midnight, mode, enabled flag and temperature in hundredths of a
 * degree. getView fills a recycled row from those values. Toggle and delete taps go back to
 * AC201PScheduleListActivity, and deletes pass through a confirmation dialog first.
 */
package com.app.owon.hvac.AC201P;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.smartowon.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.dialog.CustomDialog;
import owon.sdk.entity.ac201p.AC201PQueryScheduleBean;

public class ScheduleListAdapter extends BaseAdapter {


    /**
     * Set by casting the constructor's Context, so the adapter must be built with an
     * AC201PScheduleListActivity or the cast throws.
     */
    private AC201PScheduleListActivity activity;

    private AC201PQueryScheduleBean scheduleBean;

    /**
     * Row count, taken from the bean at construction. It stays 0 when the bean is null, so the
     * list then shows no rows and getView is never reached.
     */
    private int count;

    /**
     * When false, each row shows its delete button and hides the arrow. When true, it shows the
     * arrow and hides the delete button.
     */
    private boolean deleteMode;

    class ViewHolder {
        TextView timeText;
        TextView repeatText;
        LinearLayout switchLayout;
        TextView armingText;
        TextView tempText;
        LinearLayout deleteLayout;
        LinearLayout arrowLayout;
        View divider;
    }

    /**
     * With a null bean, no field is set and the adapter stays empty.
     */
    public ScheduleListAdapter(Context context, AC201PQueryScheduleBean scheduleBean, boolean deleteMode) {
        if (scheduleBean != null) {
            activity = (AC201PScheduleListActivity) context;
            this.deleteMode = deleteMode;
            count = scheduleBean.getValue().length;
            // Sorting first and writing the result back keeps the bean and the displayed positions
            // in the same order.
            scheduleBean.setValue(sortSchedules(scheduleBean.getValue()));
            this.scheduleBean = scheduleBean;
        }


    }

    /**
     * At most one delete dialog is tracked. A new one first dismisses the previous one.
     */
    CustomDialog dialog;

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Stores the row index taken when the dialog opens, so confirming deletes that row even after
     * the list has scrolled.
     */
    private int selectedIndex = -1;

    private void showDeleteDialog(final int index) {
        dismissDialog();
        selectedIndex = index;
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
                // The index is a position in the sorted array, not in the device's original order.
                activity.onDelete(selectedIndex);
                dismissDialog();
            }
        });
        dialog.show();
    }

    @Override
    public Object getItem(int position) {
        return scheduleBean.getValue()[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Inflates and caches the child views only for a new row. A recycled row reuses the
        // ViewHolder kept in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.z_wa201_schedule_list_item, null, false);
            holder = new ViewHolder();
            holder.timeText = (TextView) convertView.findViewById(R.id.time);
            holder.repeatText = (TextView) convertView.findViewById(R.id.week);
            holder.switchLayout = (LinearLayout) convertView.findViewById(R.id.security_schedule_switch);
            holder.armingText = (TextView) convertView.findViewById(R.id.security_schedule_arming);
            holder.tempText = (TextView) convertView.findViewById(R.id.security_schedule_temp);
            holder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.ha_delete);
            holder.arrowLayout = (LinearLayout) convertView.findViewById(R.id.jiantou);
            holder.divider = convertView.findViewById(R.id.view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (!deleteMode) {
            holder.arrowLayout.setVisibility(View.GONE);
            holder.deleteLayout.setVisibility(View.VISIBLE);
        } else {
            holder.arrowLayout.setVisibility(View.VISIBLE);
            holder.deleteLayout.setVisibility(View.GONE);
        }

        // The listener is set again on every bind, so it always reports this row's current
        // position. The switch's selected state comes from the enabled flag below, and a tap asks
        // the activity for the opposite state.
        holder.switchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.switchLayout.isSelected()) {
                    activity.onEnable(position, false);
                } else {
                    activity.onEnable(position, true);
                }
            }
        });

        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog(position);
            }
        });

        if (scheduleBean != null) {
            Integer[][] infos = scheduleBean.getValue();
            // Column 1 holds minutes since midnight, for example 450 gives "07:30".
            holder.timeText.setText(String.format("%02d:%02d", infos[position][1] / 60, infos[position][1] % 60));
            holder.repeatText.setText(formatRepeat(infos[position][0]));
            // An enabled flag of 1 draws the row's text and divider in white. Any other value
            // draws them in dark grey (75, 75, 75).
            if (1 == infos[position][3]) {
                holder.switchLayout.setSelected(true);
                holder.divider.setBackgroundColor(Color.rgb(255, 255, 255));
                holder.timeText.setTextColor(Color.rgb(255, 255, 255));
                holder.repeatText.setTextColor(Color.rgb(255, 255, 255));
                holder.armingText.setTextColor(Color.rgb(255, 255, 255));
                holder.tempText.setTextColor(Color.rgb(255, 255, 255));
            } else {
                holder.switchLayout.setSelected(false);
                holder.divider.setBackgroundColor(Color.rgb(75, 75, 75));
                holder.timeText.setTextColor(Color.rgb(75, 75, 75));
                holder.repeatText.setTextColor(Color.rgb(75, 75, 75));
                holder.armingText.setTextColor(Color.rgb(75, 75, 75));
                holder.tempText.setTextColor(Color.rgb(75, 75, 75));
            }
            // Mode 3 or 5 shows the off label with no temperature. Mode 0 shows heat and mode 1
            // shows cool. Any other mode clears the temperature and leaves the label unchanged.
            if(infos[position][2] == 3 || infos[position][2] == 5) {
                holder.armingText.setText(R.string.off);
                holder.tempText.setText("");
            }else if(infos[position][2] == 0) {
                holder.armingText.setText(R.string.text_heat);
                // A temperature of -1 or 0 leaves tempText unchanged. Other values are hundredths
                // of a degree, so 2250 shows as "22.5 ℃".
                if(infos[position][4] == -1 || infos[position][4] == 0) {
                }else{
                    holder.tempText.setText(infos[position][4] / 100.0f + " \u2103");
                }
            }else if(infos[position][2] == 1) {
                holder.armingText.setText(R.string.text_cool);
                if(infos[position][4] == -1 || infos[position][4] == 0) {
                }else{
                    holder.tempText.setText(infos[position][4] / 100.0f + " \u2103");
                }
            }else {
                holder.tempText.setText("");
            }
        }
        return convertView;
    }

    /**
     * Builds a label from the repeat bit mask. Bit 0 is Sunday through bit 6, which is Saturday,
     * and bit 7 marks a one-time schedule.
     */
    public String formatRepeat(int week) {
        String str = "";
        // The one-time bit is checked first, so it wins over any day bits that are also set.
        if ((week & (1 << 7)) == 128) {
            str = activity.getResources().getString(R.string.schedule_once);
        } else if (62 == week) {
            str = activity.getResources().getString(R.string.schedule_weekdays);
        } else if (65 == week) {
            str = activity.getResources().getString(R.string.schedule_weekends);
        } else if (127 == week) {
            str = activity.getResources().getString(R.string.schedule_everyday);
        } else {
            // Other masks list each set day in Sunday-first order, each followed by a space. For
            // example, 10 gives the Monday and Wednesday names with a trailing space.
            if ((week & 1) == 1) {
                str += activity.getResources().getString(R.string.schedule_sun) + " ";
            }
            if ((week & 2) == 2) {
                str += activity.getResources().getString(R.string.schedule_mon) + " ";
            }
            if ((week & 4) == 4) {
                str += activity.getResources().getString(R.string.schedule_tue) + " ";
            }
            if ((week & 8) == 8) {
                str += activity.getResources().getString(R.string.schedule_wed) + " ";
            }
            if ((week & 16) == 16) {
                str += activity.getResources().getString(R.string.schedule_thu) + " ";
            }
            if ((week & 32) == 32) {
                str += activity.getResources().getString(R.string.schedule_fri) + " ";
            }
            if ((week & 64) == 64) {
                str += activity.getResources().getString(R.string.schedule_sat) + " ";
            }
        }
        return str;
    }
    //Sort
    //Integer[][] array must be formatted as:
    //0 - repeat
    //1 - minutes
    //2 - mode
    //3 - enabled
    //4 - temperature

    public Integer[][] sortSchedules(Integer[][] schedules) {

        // Each input row needs at least five entries, or reading index 4 throws. The rows are
        // copied into ScheduleEntry objects so they can be sorted as whole rows.
        List<ScheduleEntry> sorted = new ArrayList<ScheduleEntry>();
        for (int i = 0; i < schedules.length; i++) {
            sorted.add(new ScheduleEntry(schedules[i][0], schedules[i][1], schedules[i][2], schedules[i][3], schedules[i][4]));
        }

        // Sorts in ascending order by minutes, then by repeat mask, then by enabled flag, then by
        // mode. Temperature takes no part in the order.
        Collections.sort(sorted, new Comparator<ScheduleEntry>() {
            @Override
            public int compare(ScheduleEntry lhs, ScheduleEntry rhs) {
                int retVal = 0;

                //Sort by minutes
                retVal = lhs.getMinutes().compareTo(rhs.getMinutes());

                //Sort by repeat
                if (retVal == 0) {
                    retVal = lhs.getRepeat().compareTo(rhs.getRepeat());
                    // When compareTo has already found a difference, the branches below only turn
                    // it into 1 or -1 with the same sign.
                    if (retVal == 0) {//Sort by enabled
                        retVal = lhs.getEnabled().compareTo(rhs.getEnabled());
                        if (retVal == 0) {
                            if (lhs.getMode() == rhs.getMode()) {
                                retVal = 0;
                            } else if (lhs.getMode() > rhs.getMode()) {
                                retVal = 1;
                            } else {
                                retVal = -1;
                            }
                        } else if (lhs.getEnabled() == rhs.getEnabled()) {
                            retVal = 0;
                        } else if (lhs.getEnabled() > rhs.getEnabled()) {
                            retVal = 1;
                        } else {
                            retVal = -1;
                        }


                    } else if (lhs.getRepeat() == rhs.getRepeat()) {
                        retVal = 0;
                    } else if (lhs.getRepeat() > rhs.getRepeat()) {
                        retVal = 1;
                    } else {
                        retVal = -1;
                    }
                }
                return retVal;
            }
        });

        // Builds a new array of five-column rows in the sorted order, using the same column layout
        // as the input.
        Integer[][] sortedReturn = new Integer[sorted.size()][5];
        for (int i = 0; i < sorted.size(); i++) {
            sortedReturn[i][0] = sorted.get(i).getRepeat();
            sortedReturn[i][1] = sorted.get(i).getMinutes();
            sortedReturn[i][2] = sorted.get(i).getMode();
            sortedReturn[i][3] = sorted.get(i).getEnabled();
            sortedReturn[i][4] = sorted.get(i).getTemperature();
        }

        return sortedReturn;
    }

    /**
     * Holds one schedule row while it is sorted.
     */
    private static class ScheduleEntry {
        private Integer mode;
        private Integer enabled;
        private Integer minutes;
        private Integer temperature;
        private Integer repeat;


        /**
         * Each argument is stored under a field with a different name. Each getter reads back the
         * matching field, so every getter returns the constructor argument with its own name, for
         * example getMode returns the mode argument.
         */
        public ScheduleEntry(Integer repeat, Integer minutes, Integer mode, Integer enabled, Integer temperature) {
            this.mode = repeat;
            this.minutes = minutes;
            this.temperature = mode;
            this.repeat = enabled;
            this.enabled = temperature;
        }


        public Integer getMode() {
            return temperature;
        }

        public Integer getEnabled() {
            return repeat;
        }

        public Integer getTemperature() {
            return enabled;
        }

        public Integer getRepeat() {
            return mode;
        }

        public Integer getMinutes() {
            return minutes;
        }
    }

}
