/*
 * Shows a sorted list of linkage schedules with their name, time span, repeat days and on/off
 * state, and forwards user actions to the hosting GeneralLinkageListActivity. The constructor
 * sorts the caller's list in place. Row positions therefore match indices in that same list when
 * onEnable or onDelete is called back. Deleting goes through a confirm dialog, which remembers the
 * row in selectedIndex.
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

import com.app.owon.setting.generallinkage.GeneralLinkageListActivity;
import com.app.smartowon.R;

import app.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import owon.sdk.entity.GeneralLinkageScheduleBean;

public class ScheduleListAdapter3 extends BaseAdapter {
    /**
     * Captured once in the constructor from the list size. getCount returns it, so the row count
     * follows the size at construction time.
     */
    private int count;
    private List schedules;
    private GeneralLinkageListActivity activity;
    private int sortMode = 0;
    private boolean editable;
    CustomDialog dialog;
    private int selectedIndex = -1;

    public ScheduleListAdapter3(Context context, List schedules, boolean editable) {
        this.schedules = sortSchedules(schedules);
        // The context must be a GeneralLinkageListActivity, or this cast throws
        // ClassCastException.
        this.activity = (GeneralLinkageListActivity) context;
        this.editable = editable;
        count = schedules.size();
    }

    private void showDeleteDialog(int index) {
        // Any dialog already open is dismissed first, so only one is live. selectedIndex keeps the
        // row for the confirm listener, which runs later.
        dismissDialog();
        selectedIndex = index;
        dialog = new CustomDialog(activity);
        dialog.showSingleLineContent(activity, new String[]{activity.getString(R.string.text_del)});
        //取消
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        //确定
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls back with the index saved when the dialog opened, then closes the dialog.
                activity.onDelete(selectedIndex);
                dismissDialog();
            }
        });

        dialog.show();
    }

    private void dismissDialog() {
        // Does nothing until a dialog has been created.
        if (dialog != null) {
            dialog.dismiss();
        }

    }

    /**
     * weeks is a bit mask, with bit 0 for Sunday through bit 6 for Saturday; bit 7 means run once
     * and overrides all day bits. The exact masks 0x3e (Mon–Fri), 0x41 (Sun and Sat) and 0x7f (all
     * seven days) get single labels. Because the checks are exact, 0x3f still lists its days one
     * by one.
     */
    public String formatWeeks(int weeks) {
        if ((weeks & 0x80) == 0x80) {
            return activity.getResources().getString(R.string.schedule_once);
        }

        if (weeks == 0x3e) {
            return activity.getResources().getString(R.string.schedule_weekdays);
        }

        if (weeks == 0x41) {
            return activity.getResources().getString(R.string.schedule_weekends);
        }

        if (weeks == 0x7f) {
            return activity.getResources().getString(R.string.schedule_everyday);
        }

        // Any other mask lists each set day in Sunday-first order, each followed by a space. 0x0a
        // gives the Monday and Wednesday labels with a trailing space, and 0 gives an empty
        // string.
        String result = "";
        if ((weeks & 1) == 1) {
            result += activity.getResources().getString(R.string.schedule_sun) + " ";
        }

        if ((weeks & (1 << 1)) == (1 << 1)) {
            result += activity.getResources().getString(R.string.schedule_mon) + " ";
        }

        if ((weeks & (1 << 2)) == (1 << 2)) {
            result += activity.getResources().getString(R.string.schedule_tue) + " ";
        }

        if ((weeks & (1 << 3)) == (1 << 3)) {
            result += activity.getResources().getString(R.string.schedule_wed) + " ";
        }

        if ((weeks & (1 << 4)) == (1 << 4)) {
            result += activity.getResources().getString(R.string.schedule_thu) + " ";
        }

        if ((weeks & (1 << 5)) == (1 << 5)) {
            result += activity.getResources().getString(R.string.schedule_fri) + " ";
        }

        if ((weeks & (1 << 6)) == (1 << 6)) {
            result += activity.getResources().getString(R.string.schedule_sat) + " ";
        }
        return result;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // position indexes the list sorted in the constructor.
        final GeneralLinkageScheduleBean schedule = (GeneralLinkageScheduleBean) schedules.get(position);
        View curView;
        final ScheduleHolder currentHolder;
        if (convertView == null) {
            curView = LayoutInflater.from(activity).inflate(R.layout.generallinkageschedulelistitem, parent, false);
            currentHolder = new ScheduleHolder();
            currentHolder.timeText = (TextView) curView.findViewById(R.id.time);
            currentHolder.weekText = (TextView) curView.findViewById(R.id.week);
            currentHolder.switchButton = (LinearLayout) curView.findViewById(R.id.home_schedule_switch);
            currentHolder.nameText = (TextView) curView.findViewById(R.id.schedule_name);
            currentHolder.deleteButton = (LinearLayout) curView.findViewById(R.id.ha_delete);
            currentHolder.arrowView = (LinearLayout) curView.findViewById(R.id.jiantou);
            curView.setTag(currentHolder);
        } else {
            curView = convertView;
            currentHolder = (ScheduleHolder) curView.getTag();
        }
        currentHolder.nameText.setText(schedule.getName());
        //editable为false时显示删除按钮，否则显示箭头
        if (!editable) {
            currentHolder.arrowView.setVisibility(View.GONE);
            currentHolder.deleteButton.setVisibility(View.VISIBLE);
        } else {
            currentHolder.arrowView.setVisibility(View.VISIBLE);
            currentHolder.deleteButton.setVisibility(View.GONE);
        }
        //规则开关
        currentHolder.switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!editable) {
                    return;
                }
                if (currentHolder.switchButton.isSelected()) {
                    activity.onEnable(position, false);
                } else {
                    activity.onEnable(position, true);
                }
            }
        });

        //删除规则
        currentHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog(position);
            }
        });

        // startTime and duration are in seconds and become minutes of the day. Example: startTime
        // 28800 and duration 3600 give 480 and 540, shown as "08:00 - 09:00".
        int start = schedule.getStartTime() / 60;
        int stop = (schedule.getStartTime() + schedule.getDuration()) / 60;
        // The end is capped at 1439 minutes, so a span past midnight shows 23:59. Example: start
        // 82800 with duration 7200 gives 1500, which is capped to 23:59.
        if (stop >= 23 * 60 + 59) {
            stop = 23 * 60 + 59;
        }
        currentHolder.timeText.setText(String.format("%02d:%02d - %02d:%02d", start / 60, start % 60, stop / 60, stop % 60));
        currentHolder.weekText.setText(formatWeeks(schedule.getWeeks()));
        // Enabled rows draw white text and a selected switch; disabled rows draw dark grey text
        // and an unselected switch. The switch state set here is what the click handler reads.
        if (schedule.isEnable()) {
            currentHolder.timeText.setTextColor(Color.rgb(255, 255, 255));
            currentHolder.weekText.setTextColor(Color.rgb(255, 255, 255));
            currentHolder.nameText.setTextColor(Color.rgb(255, 255, 255));
            currentHolder.switchButton.setSelected(true);
        } else {
            currentHolder.timeText.setTextColor(Color.rgb(75, 75, 75));
            currentHolder.weekText.setTextColor(Color.rgb(75, 75, 75));
            currentHolder.nameText.setTextColor(Color.rgb(75, 75, 75));
            currentHolder.switchButton.setSelected(false);
        }
        return curView;
    }

    class ScheduleHolder {
        TextView timeText, weekText, nameText;
        LinearLayout switchButton, deleteButton, arrowView;
    }

    //按时间段排序
    public List sortSchedules(List schedules) {
        List re = new ArrayList();
        // Sorts the given list in place and returns that same list. The order is startTime
        // ascending, then weeks mask ascending, then enabled before disabled; fully equal keys
        // compare as 0. Example: two schedules at the same start with weeks 0x3e and 0x41 put 0x3e
        // first.
        Collections.sort(schedules, new Comparator() {

            @Override
            public int compare(Object lhs, Object rhs) {
                return compareSchedules((GeneralLinkageScheduleBean) lhs, (GeneralLinkageScheduleBean) rhs);
            }

            private int compareSchedules(GeneralLinkageScheduleBean lhs, GeneralLinkageScheduleBean rhs) {
                int result = Integer.valueOf(lhs.getStartTime()).compareTo(Integer.valueOf(rhs.getStartTime()));
                if (result == 0) {//start time相同
                    int weeksResult = Integer.valueOf(lhs.getWeeks()).compareTo(Integer.valueOf(rhs.getWeeks()));
                    if (weeksResult == 0) {
                        String lhsEnable = String.valueOf(lhs.isEnable());
                        String rhsEnable = String.valueOf(rhs.isEnable());
                        int enableResult = lhsEnable.compareTo(rhsEnable);
                        if (enableResult == 0) {
                            return result;
                        } else {
                            // A disabled schedule maps to 1 and an enabled one to 0, so an enabled
                            // schedule sorts ahead of a disabled one with the same start and days.
                            int _lhs = !lhs.isEnable() ? 1 : 0;
                            int _rhs = !rhs.isEnable() ? 1 : 0;
                            return _lhs == _rhs ? 0 : (_lhs > _rhs ? 1 : -1);
                        }

                    } else {
                        // Reached only when the weeks differ; it gives the same ascending order by
                        // weeks mask.
                        return lhs.getWeeks() == rhs.getWeeks() ? 0 : (lhs.getWeeks() > rhs.getWeeks() ? 1 : -1);
                    }
                }
                return result;
            }
        });
        return schedules;
    }
}
