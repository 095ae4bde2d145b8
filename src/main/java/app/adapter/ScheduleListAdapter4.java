/*
 * Shows a device's timer schedule as list rows, built from one of three schedule bean types chosen
 * by the constructor. Each row is four integers: day mask, minutes from midnight, state and
 * enabled flag. Each constructor rewrites the bean's rows in place through normalizeSchedule and
 * fixes the row count, and mode records which bean getItem and getView read. Rows show a formatted
 * time, a day label from formatDays, a state text, and colours and switch selection from the
 * enabled flag. Toggle and delete taps are forwarded to the hosting activity, the delete only
 * after a confirmation dialog.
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

import com.app.owon.home.activity.HomeScheduleListActivity;
import com.app.smartowon.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.dialog.CustomDialog;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.z_SmartLightQueryScheduleBean;
import owon.sdk.entity.z_SmartPlugQueryScheduleBean;
import owon.sdk.entity.z_TrackPlugQueryScheduleBean;

public class ScheduleListAdapter4 extends BaseAdapter {


    /**
     * Set once from the normalized row count. It stays 0 when a null bean is passed, so the list
     * is then empty.
     */
    private int count;
    private HomeScheduleListActivity activity;
    private z_SmartLightQueryScheduleBean lightSchedule;
    private z_SmartPlugQueryScheduleBean plugSchedule;
    private z_TrackPlugQueryScheduleBean trackSchedule;
    /**
     * 0 is the light bean, 1 the plug bean, 2 the track bean; getItem and getView switch on it.
     */
    private int mode = 0;
    /**
     * When false, rows show the delete area; when true, they show the arrow instead.
     */
    private boolean editable;
    private CustomDialog dialog;
    /**
     * Written by showDeleteDialog and read by the confirm listener, so the index deleted is that
     * of the most recently opened dialog.
     */
    private int selectedIndex = -1;
    private DeviceAllInfoBean deviceInfo;

    public ScheduleListAdapter4(Context context, z_SmartLightQueryScheduleBean lightSchedule, boolean editable, DeviceAllInfoBean deviceInfo) {
        super();

        if (lightSchedule != null) {
            // The context must be a HomeScheduleListActivity, or this cast fails. A null bean
            // skips the whole block, leaving activity and the bean null.
            this.activity = (HomeScheduleListActivity) context;
            this.editable = editable;
            mode = 0;


            // The bean's own rows are replaced, so the caller's bean holds the filtered, sorted
            // rows and adapter positions match its indices.
            lightSchedule.setValue(normalizeSchedule(lightSchedule.getValue()));

            count = lightSchedule.getValue().length;
            this.lightSchedule = lightSchedule;
            // Only this constructor sets deviceInfo; getView reads its type for light schedules,
            // so it must not be null when rows exist.
            this.deviceInfo = deviceInfo;
        }
    }

    public ScheduleListAdapter4(Context context, z_SmartPlugQueryScheduleBean plugSchedule, boolean editable) {
        super();

        if (plugSchedule != null) {
            this.activity = (HomeScheduleListActivity) context;
            this.editable = editable;
            mode = 1;

            plugSchedule.setValue(normalizeSchedule(plugSchedule.getValue()));

            count = plugSchedule.getValue().length;
            this.plugSchedule = plugSchedule;
        }
    }

    public ScheduleListAdapter4(Context context, z_TrackPlugQueryScheduleBean trackSchedule, boolean editable) {
        super();

        if (trackSchedule != null) {
            this.activity = (HomeScheduleListActivity) context;
            this.editable = editable;
            mode = 2;
            trackSchedule.setValue(normalizeSchedule(trackSchedule.getValue()));

            count = trackSchedule.getValue().length;
            this.trackSchedule = trackSchedule;
        }
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Closes any open dialog, stores the index, then opens a new confirmation. Confirm calls the
     * activity's onDelete with the stored index and closes; cancel only closes. The adapter does
     * not change its own rows.
     */
    private void showDeleteDialog(int index) {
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
                activity.onDelete(selectedIndex);
                dismissDialog();
            }
        });
        dialog.show();
    }

    /**
     * Bit 0x80 overrides all others and gives the once label. Three exact masks then get single
     * labels: 0x3E (the Monday to Friday bits below), 0x41 (Sunday and Saturday) and 0x7F (all
     * seven).
     */
    public String formatDays(int days) {
        String strDays = "";
        if ((days & 0x80) == 0x80) {
            strDays = activity.getResources().getString(R.string.schedule_once);
            return strDays;
        }

        if (days == 0x3E) {
            strDays = activity.getResources().getString(R.string.schedule_weekdays);
            return strDays;
        }

        if (days == 0x41) {
            strDays = activity.getResources().getString(R.string.schedule_weekends);
            return strDays;
        }

        if (days == 0x7F) {
            strDays = activity.getResources().getString(R.string.schedule_everyday);
            return strDays;
        }

        // Otherwise each set bit, from 0x01 Sunday to 0x40 Saturday, appends its short name and a
        // space. For example, 0x05 gives the Sunday then Tuesday names, each followed by a space,
        // and 0 gives an empty string.
        if ((days & 0x01) == 0x01) {
            strDays += activity.getResources().getString(R.string.schedule_sun) + " ";
        }

        if ((days & 0x02) == 0x02) {
            strDays += activity.getResources().getString(R.string.schedule_mon) + " ";
        }

        if ((days & 0x04) == 0x04) {
            strDays += activity.getResources().getString(R.string.schedule_tue) + " ";
        }

        if ((days & 0x08) == 0x08) {
            strDays += activity.getResources().getString(R.string.schedule_wed) + " ";
        }

        if ((days & 0x10) == 0x10) {
            strDays += activity.getResources().getString(R.string.schedule_thu) + " ";
        }

        if ((days & 0x20) == 0x20) {
            strDays += activity.getResources().getString(R.string.schedule_fri) + " ";
        }

        if ((days & 0x40) == 0x40) {
            strDays += activity.getResources().getString(R.string.schedule_sat) + " ";
        }

        return strDays;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        // The constructors only set mode to 0, 1 or 2; the default case reads the light bean.
        switch (mode) {
            case 0:
                return lightSchedule.getValue()[position];
            case 1:
                return plugSchedule.getValue()[position];
            case 2:
                return trackSchedule.getValue()[position];
            default:
                return lightSchedule.getValue()[position];
        }
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        final ScheduleItemHolder holder;
        // A new row looks its views up once and stores them in the tag; a recycled row reuses
        // them.
        if (convertView == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.z_home_schedule_list_item, null, false);

            holder = new ScheduleItemHolder();
            holder.timeText = (TextView) view.findViewById(R.id.time);
            holder.weekText = (TextView) view.findViewById(R.id.week);
            holder.stateText = (TextView) view.findViewById(R.id.control_schedule_switchgear);
            holder.switchLayout = (LinearLayout) view.findViewById(R.id.home_schedule_switch);
            holder.deleteLayout = (LinearLayout) view.findViewById(R.id.ha_delete);
            holder.arrowLayout = (LinearLayout) view.findViewById(R.id.jiantou);
            view.setTag(holder);

        } else {
            view = convertView;
            holder = (ScheduleItemHolder) view.getTag();
        }

        // Non-editable lists show the delete area and hide the arrow; editable lists do the
        // reverse.
        if (!editable) {
            holder.arrowLayout.setVisibility(View.GONE);
            holder.deleteLayout.setVisibility(View.VISIBLE);
        } else {
            holder.arrowLayout.setVisibility(View.VISIBLE);
            holder.deleteLayout.setVisibility(View.GONE);
        }

        // Listeners are set on every bind so they capture this row's position. The switch's
        // selected state, set below from the enabled flag, decides the request: a selected switch
        // asks the activity to disable the row, and an unselected one asks it to enable it. This
        // listener does not change the switch itself.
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

        switch (mode) {
            case 0:
                if (lightSchedule != null) {
                    Integer[][] value = lightSchedule.getValue();
                    // Column 1 is minutes from midnight shown as HH:MM, so 450 gives 07:30; column
                    // 0 is the day mask passed to formatDays.
                    holder.timeText.setText(String.format("%02d:%02d", (value[position][1] / 60), (value[position][1] % 60)));
                    holder.weekText.setText(formatDays(value[position][0]));
                    // Only device type 50194 gets open and closed labels for column 2 equal to 1
                    // or not; every other light device gets on and off.
                    if (deviceInfo.getDeviceType() == 50194) {
                        if (value[position][2] == 1) {
                            holder.stateText.setText(activity.getResources().getString(R.string.text_open));
                        } else {
                            holder.stateText.setText(activity.getResources().getString(R.string.text_closed));
                        }
                    } else {
                        if (value[position][2] == 1) {
                            holder.stateText.setText(activity.getResources().getString(R.string.on));
                        } else {
                            holder.stateText.setText(activity.getResources().getString(R.string.off));
                        }
                    }

                    // Column 3 equal to 1 marks an enabled row, shown with white text and a
                    // selected switch; any other value gives grey text and an unselected switch.
                    if (value[position][3] == 1) {
                        holder.timeText.setTextColor(Color.rgb(255, 255, 255));
                        holder.weekText.setTextColor(Color.rgb(255, 255, 255));
                        holder.stateText.setTextColor(Color.rgb(255, 255, 255));
                        holder.switchLayout.setSelected(true);
                    } else {
                        holder.timeText.setTextColor(Color.rgb(75, 75, 75));
                        holder.weekText.setTextColor(Color.rgb(75, 75, 75));
                        holder.stateText.setTextColor(Color.rgb(75, 75, 75));
                        holder.switchLayout.setSelected(false);
                    }
                }
                break;
            // Plug and track rows use the same columns and colours as light rows but always show
            // on and off.
            case 1:
                if (plugSchedule != null) {
                    Integer[][] value = plugSchedule.getValue();
                    holder.timeText.setText(String.format("%02d:%02d", (value[position][1] / 60), (value[position][1] % 60)));
                    holder.weekText.setText(formatDays(value[position][0]));
                    if (value[position][2] == 1) {
                        holder.stateText.setText(activity.getResources().getString(R.string.on));
                    } else {
                        holder.stateText.setText(activity.getResources().getString(R.string.off));
                    }

                    if (value[position][3] == 1) {
                        holder.timeText.setTextColor(Color.rgb(255, 255, 255));
                        holder.weekText.setTextColor(Color.rgb(255, 255, 255));
                        holder.stateText.setTextColor(Color.rgb(255, 255, 255));
                        holder.switchLayout.setSelected(true);
                    } else {
                        holder.timeText.setTextColor(Color.rgb(75, 75, 75));
                        holder.weekText.setTextColor(Color.rgb(75, 75, 75));
                        holder.stateText.setTextColor(Color.rgb(75, 75, 75));
                        holder.switchLayout.setSelected(false);
                    }
                }
                break;
            case 2:
                if (trackSchedule != null) {
                    Integer[][] value = trackSchedule.getValue();
                    holder.timeText.setText(String.format("%02d:%02d", (value[position][1] / 60), (value[position][1] % 60)));
                    holder.weekText.setText(formatDays(value[position][0]));
                    if (value[position][2] == 1) {
                        holder.stateText.setText(activity.getResources().getString(R.string.on));
                    } else {
                        holder.stateText.setText(activity.getResources().getString(R.string.off));
                    }

                    if (value[position][3] == 1) {
                        holder.timeText.setTextColor(Color.rgb(255, 255, 255));
                        holder.weekText.setTextColor(Color.rgb(255, 255, 255));
                        holder.stateText.setTextColor(Color.rgb(255, 255, 255));
                        holder.switchLayout.setSelected(true);
                    } else {
                        holder.timeText.setTextColor(Color.rgb(75, 75, 75));
                        holder.weekText.setTextColor(Color.rgb(75, 75, 75));
                        holder.stateText.setTextColor(Color.rgb(75, 75, 75));
                        holder.switchLayout.setSelected(false);
                    }
                }
                break;
            default:
                break;
        }
        return view;
    }

    // Drops entries whose days value is exactly 0x80 and sorts the rest by time, days, enabled and state
    public Integer[][] normalizeSchedule(Integer[][] schedule) {
        // Every row must have at least four columns. Rows with 0x80 plus other day bits are kept
        // and later label as once.
        List<ScheduleEntry> items = new ArrayList<ScheduleEntry>();
        for (int i = 0; i < schedule.length; i++) {
            if (schedule[i][0] == 0x80) {
                continue;
            }

            items.add(new ScheduleEntry(schedule[i][0], schedule[i][1], schedule[i][2], schedule[i][3]));
        }

        // Integer.compareTo is used, so a null value in any compared column throws. For example,
        // rows (days 0x02, time 600) and (days 0x01, time 600) tie on time, so the 0x01 row comes
        // first.
        Collections.sort(items, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareEntries((ScheduleEntry) lhs, (ScheduleEntry) rhs);
            }

            public int compareEntries(ScheduleEntry e1, ScheduleEntry e2) {
                int cmp = e1.getTime().compareTo(e2.getTime());

                if (cmp == 0) {
                    cmp = e1.getDays().compareTo(e2.getDays());

                    if (cmp == 0) {
                        cmp = e1.getEnabled().compareTo(e2.getEnabled());

                        if (cmp == 0) {
                            cmp = e1.getState().compareTo(e2.getState());
                        }

                        return cmp;
                    } else {
                        return cmp;
                    }
                } else {
                    return cmp;
                }
            }
        });

        // Output returns to the input column order (days, time, state, enabled) even though the
        // sort key order differs. An input made only of 0x80 rows yields an empty array.
        Integer[][] results = new Integer[items.size()][4];
        for (int i = 0; i < items.size(); i++) {
            results[i][0] = items.get(i).getDays();
            results[i][1] = items.get(i).getTime();
            results[i][2] = items.get(i).getState();
            results[i][3] = items.get(i).getEnabled();
        }

        return results;
    }

    class ScheduleItemHolder {
        TextView timeText;
        TextView weekText;
        TextView stateText;
        LinearLayout switchLayout;
        LinearLayout deleteLayout;
        LinearLayout arrowLayout;
    }

    /**
     * Holds one row's four columns by name while sorting.
     */
    private static class ScheduleEntry {
        private Integer days;
        private Integer time;
        private Integer state;
        private Integer enabled;

        public ScheduleEntry(Integer days, Integer time, Integer state, Integer enabled) {
            this.days = days;
            this.time = time;
            this.state = state;
            this.enabled = enabled;
        }

        public Integer getEnabled() {
            return enabled;
        }

        public Integer getState() {
            return state;
        }

        public Integer getDays() {
            return days;
        }

        public Integer getTime() {
            return time;
        }
    }
}
