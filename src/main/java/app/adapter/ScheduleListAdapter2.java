/*
 * Shows schedule entries for AC211ScheduleListActivity, formatting each entry's start time,
 * weekday mask, system mode and setpoint, and sending enable and delete actions back to that
 * activity by position. The constructor sorts the caller's list in place and fixes the row count,
 * so later changes to the list are not reflected in getCount. Delete goes through a confirmation
 * CustomDialog that remembers the chosen position in a field until confirm.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialog.CustomDialog;
import com.app.owon.hvac.activity.AC211ScheduleListActivity;
import com.app.smartowon.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import owon.sdk.entity.AC211QueryScheduleTotalBean;

public class ScheduleListAdapter2 extends BaseAdapter {

	/**
	 * Taken from the list size once in the constructor; it stays 0 when the list is null, leaving
	 * the list empty.
	 */
	private int count;
	private List schedules;
	private AC211ScheduleListActivity activity;
	private boolean editMode;
	CustomDialog dialog;
	private int selectedPosition = -1;

	/**
	 * The context must be an AC211ScheduleListActivity or the cast throws; on a null list no
	 * fields are set.
	 */
	public ScheduleListAdapter2(Context context, List schedules, boolean editMode) {
		if (schedules != null) {
			this.activity = (AC211ScheduleListActivity) context;
			this.editMode = editMode;

			this.count = schedules.size();
			this.schedules = sortSchedules(schedules);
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
		ScheduleItemHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.z_wa201_schedule_list_item, null, false);

			holder = new ScheduleItemHolder();

			holder.startTimeText = (TextView) convertView.findViewById(R.id.time);
			holder.weekText = (TextView) convertView.findViewById(R.id.week);
			holder.enableSwitch = (LinearLayout) convertView.findViewById(R.id.security_schedule_switch);
			holder.armingText = (TextView) convertView.findViewById(R.id.security_schedule_arming);
			holder.tempText = (TextView) convertView.findViewById(R.id.security_schedule_temp);

			holder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.ha_delete);
			holder.arrowLayout = (LinearLayout) convertView.findViewById(R.id.jiantou);
			holder.colorView = convertView.findViewById(R.id.view);
		
			convertView.setTag(holder);
		} else {
			holder = (ScheduleItemHolder) convertView.getTag();
		}

		// With edit mode off the delete area shows and the arrow is hidden; with it on the reverse
		// holds.
		if (!editMode) {

			holder.arrowLayout.setVisibility(View.GONE);
			holder.deleteLayout.setVisibility(View.VISIBLE);
		} else {
			holder.arrowLayout.setVisibility(View.VISIBLE);
			holder.deleteLayout.setVisibility(View.GONE);
		}
		final ScheduleItemHolder currentHolder = holder;
		// The switch's selected state mirrors the entry's enable value set below, so a click asks
		// the activity for the opposite: selected sends 0, unselected sends 1.
		holder.enableSwitch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currentHolder.enableSwitch.isSelected()) {
					activity.onEnable(position, 0);
				} else {
					activity.onEnable(position, 1);
				}
			}
		});
		holder.deleteLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDeleteDialog(position);
			}
		});

		if (schedules != null && schedules.size() > 0) {
			AC211QueryScheduleTotalBean schedule = (AC211QueryScheduleTotalBean) schedules.get(position);
			// Start time is treated as minutes and split into hours and minutes, e.g. 510 becomes
			// 08:30.
			holder.startTimeText.setText(String.format("%02d:%02d", schedule.getStartTime() / 60, schedule.getStartTime() % 60));
			holder.weekText.setText(formatWeekdays(schedule.getWeek()));

			// Enabled entries draw in white and disabled ones in grey 75,75,75; both branches set
			// every coloured view so a recycled row does not keep the old colours.
			if (schedule.getEnable() == 1) {
				holder.enableSwitch.setSelected(true);
				holder.colorView.setBackgroundColor(Color.rgb(255, 255, 255));
				holder.startTimeText.setTextColor(Color.rgb(255, 255, 255));
				holder.weekText.setTextColor(Color.rgb(255, 255, 255));
				holder.armingText.setTextColor(Color.rgb(255, 255, 255));
				holder.tempText.setTextColor(Color.rgb(255, 255, 255));
			} else {
				holder.enableSwitch.setSelected(false);
				holder.colorView.setBackgroundColor(Color.rgb(75, 75, 75));
				holder.startTimeText.setTextColor(Color.rgb(75, 75, 75));
				holder.weekText.setTextColor(Color.rgb(75, 75, 75));
				holder.armingText.setTextColor(Color.rgb(75, 75, 75));
				holder.tempText.setTextColor(Color.rgb(75, 75, 75));
			}

			// Mode 0 shows off with an empty temperature, 4 shows heat and 3 cool; any other mode
			// shows -- in both texts.
			if (schedule.getSysMode() == 0) {
				holder.armingText.setText(R.string.off);
				holder.tempText.setText("");
			} else if (schedule.getSysMode() == 4) {
				holder.armingText.setText(R.string.text_heat);
				// The setpoint is divided by 100 for display, e.g. 2150 shows 21.5 ℃; the values
				// -1 and 0 leave the temperature text as it was.
				if (schedule.getSetpoint() != -1&&schedule.getSetpoint()!=0) {
					holder.tempText.setText(String.valueOf((float)schedule.getSetpoint() / 100) + " " + "℃");
				}

			} else if (schedule.getSysMode() == 3) {
				holder.armingText.setText(R.string.text_cool);
				if (schedule.getSetpoint() != -1&&schedule.getSetpoint()!=0) {

					holder.tempText.setText(String.valueOf((float)schedule.getSetpoint() / 100) + " " + "℃");
				}
			} else {
				holder.armingText.setText("--");
				holder.tempText.setText("--");

			}

		}

		return convertView;
	}

	class ScheduleItemHolder {
		LinearLayout arrowLayout;
		LinearLayout deleteLayout;
		LinearLayout enableSwitch;
		TextView weekText;
		TextView startTimeText;
		TextView tempText;
		TextView armingText;
		View colorView;
	}

	private void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * The position is kept in selectedPosition so the confirm handler, run later, passes it to
	 * onDelete; cancel only closes the dialog.
	 */
	private void showDeleteDialog(int position) {
		dismissDialog();

		selectedPosition = position;

		dialog = new CustomDialog(activity);
		String[] content = { activity.getString( R.string.text_del) };
		dialog.showSingleLineContent(activity, content);

		dialog.setCancelListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});
		dialog.setConfirmListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.onDelete(selectedPosition);

				dismissDialog();
			}
		});

		dialog.show();
	}

	/**
	 * Bit 0x80 is tested first and wins over all others, so 0xFF reads as once. The exact masks
	 * 0x3e, 0x41 and 0x7f map to the weekdays, weekends and every-day strings; any other value
	 * lists days from bit 0x01 for Sunday to 0x40 for Saturday, each followed by a space, e.g.
	 * 0x05 gives Sun Tue with a trailing space, and 0 gives an empty string.
	 */
	public String formatWeekdays(int week) {
		String weekday = "";

		if ((week & 0x80) == 0x80) {
			weekday = activity.getResources().getString(R.string.schedule_once);
		} else if (week == 0x3e) {
			weekday = activity.getResources().getString(R.string.schedule_weekdays);
		} else if (week == 0x41) {
			weekday = activity.getResources().getString(R.string.schedule_weekends);
		} else if (week == 0x7f) {
			weekday = activity.getResources().getString(R.string.schedule_everyday);
		} else {
			if ((week & 0x01) == 0x01) {
				weekday += (activity.getResources().getString(R.string.schedule_sun) + " ");
			}

			if ((week & 0x02) == 0x02) {
				weekday += (activity.getResources().getString(R.string.schedule_mon) + " ");
			}

			if ((week & 0x04) == 0x04) {
				weekday += (activity.getResources().getString(R.string.schedule_tue) + " ");
			}

			if ((week & 0x08) == 0x08) {
				weekday += (activity.getResources().getString(R.string.schedule_wed) + " ");
			}

			if ((week & 0x10) == 0x10) {
				weekday += (activity.getResources().getString(R.string.schedule_thu) + " ");
			}

			if ((week & 0x20) == 0x20) {
				weekday += (activity.getResources().getString(R.string.schedule_fri) + " ");
			}

			if ((week & 0x40) == 0x40) {
				weekday += (activity.getResources().getString(R.string.schedule_sat) + " ");
			}
		}

		return weekday;
	}

	/**
	 * Sorts the given list in place and returns that same list, ordering by start time, then week
	 * mask, then setpoint, all ascending, e.g. two 08:00 entries with masks 0x02 and 0x01 put the
	 * 0x01 one first.
	 */
	public List sortSchedules(List schedules) {
		Collections.sort(schedules, new Comparator() {

			@Override
			public int compare(Object lhs, Object rhs) {
				return compareSchedules((AC211QueryScheduleTotalBean) lhs, (AC211QueryScheduleTotalBean) rhs);
			}

			private int compareSchedules(AC211QueryScheduleTotalBean schedule1,
					AC211QueryScheduleTotalBean schedule2) {
				// Each level returns 1 only when the first value is greater and 0 only on a full
				// tie, falling through to -1 otherwise.
				if (schedule1.getStartTime() > schedule2.getStartTime()) {
					return 1;
				} else if (schedule1.getStartTime() == schedule2.getStartTime()) {
					if (schedule1.getWeek() > schedule2.getWeek()) {
						return 1;
					} else if (schedule1.getWeek() == schedule2.getWeek()) {
						if (schedule1.getSetpoint() > schedule2.getSetpoint()) {
							return 1;
						} else if (schedule1.getSetpoint() == schedule2.getSetpoint()) {
							return 0;
						}
					}
				}

				return -1;
			}
		});

		return schedules;
	}
}
