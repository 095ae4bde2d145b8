/*
 * Shows a sorted list of schedule rows for a WA201ScheduleListActivity and routes row actions back
 * to it. The constructor sorts the bean's rows and writes the sorted array back into the bean, so
 * positions used here and in the activity's onEnable and onDelete callbacks index the same order.
 * getView renders each row's time, day set, mode, temperature and enabled look, and wires the
 * switch and delete controls; delete goes through a confirmation CustomDialog. A null bean yields
 * an adapter with no rows.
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

import com.app.owon.hvac.activity.WA201ScheduleListActivity;
import com.app.smartowon.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.dialog.CustomDialog;
import owon.sdk.entity.z_WA201QueryScheduleBean;

public class ScheduleListAdapter extends BaseAdapter {
	/**
	 * Set by casting the constructor's Context, so the adapter works only with that activity;
	 * stays null when the bean is null.
	 */
	private WA201ScheduleListActivity activity;
	/**
	 * Row count taken before sorting; sorting keeps the length, so it matches the sorted array.
	 * Stays 0 for a null bean.
	 */
	private int count;
	private z_WA201QueryScheduleBean scheduleBean;
	/**
	 * At most one delete dialog is kept; opening a new one dismisses the old.
	 */
	CustomDialog deleteDialog;
	private boolean showArrow;
	/**
	 * Row awaiting delete confirmation; the confirm listener reads this field at click time.
	 */
	private int selectedPosition = -1;

	public ScheduleListAdapter(Context context,
			z_WA201QueryScheduleBean scheduleBean, boolean showArrow) {
		if (scheduleBean != null) {
			activity = (WA201ScheduleListActivity) context;
			this.showArrow = showArrow;
			count = scheduleBean.getValue().length;
			// Sorting happens once here, and the sorted array replaces the bean's own, so anyone
			// else holding the bean sees the new order.
			scheduleBean.setValue(sortSchedules(scheduleBean.getValue()));
			this.scheduleBean = scheduleBean;
		}

	}

	private void dismissDialog() {
		if (deleteDialog != null) {
			deleteDialog.dismiss();
		}
	}

	private void showDeleteDialog(int position) {
		// Closes any dialog still open from an earlier row before the field is replaced.
		dismissDialog();
		selectedPosition = position;
		deleteDialog = new CustomDialog(activity);
		deleteDialog.showSingleLineContent(activity,
				new String[] { activity.getString(R.string.text_del) });
		deleteDialog.setCancelListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismissDialog();
			}

		});
		deleteDialog.setConfirmListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Deletion itself is left to the activity, given the position in the sorted order.
				activity.onDelete(selectedPosition);
				dismissDialog();
			}

		});

		deleteDialog.show();
	}

	/**
	 * Turns a day bitmask into text: bit 1 is Sunday, 2 Monday, through 64 Saturday, and bit 128
	 * marks a one-off schedule.
	 */
	public String formatWeekdays(int value) {
		String weekDay = "";
		// The one-off bit wins over any day bits, e.g. 130 shows the once text.
		if ((value & 128) == 128) {
			weekDay = activity.getResources().getString(R.string.schedule_once);
		} else if (value == 62) {
			weekDay = activity.getResources().getString(
					R.string.schedule_weekdays);
		} else if (value == 65) {
			weekDay = activity.getResources()
					.getString(R.string.schedule_weekends);
		} else if (value == 127) {
			weekDay = activity.getResources().getString(
					R.string.schedule_everyday);
		} else {
			// Other sets list each day in Sunday-to-Saturday order with a trailing space; e.g. 10
			// gives the Monday then Wednesday text, and 0 gives an empty string.
			if ((value & 1) == 1) {
				weekDay += activity.getResources().getString(
						R.string.schedule_sun)
						+ " ";
			}
			if ((value & 2) == 2) {
				weekDay += activity.getResources().getString(
						R.string.schedule_mon)
						+ " ";
			}
			if ((value & 4) == 4) {
				weekDay += activity.getResources().getString(
						R.string.schedule_tue)
						+ " ";
			}
			if ((value & 8) == 8) {
				weekDay += activity.getResources().getString(
						R.string.schedule_wed)
						+ " ";
			}
			if ((value & 16) == 16) {
				weekDay += activity.getResources().getString(
						R.string.schedule_thu)
						+ " ";
			}
			if ((value & 32) == 32) {
				weekDay += activity.getResources().getString(
						R.string.schedule_fri)
						+ " ";
			}
			if ((value & 64) == 64) {
				weekDay += activity.getResources().getString(
						R.string.schedule_sat)
						+ " ";
			}
		}
		return weekDay;
	}

	@Override
	public int getCount() {
		return count;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ScheduleViewHolder holderRef;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.z_wa201_schedule_list_item, null, false);
			holderRef = new ScheduleViewHolder();
			holderRef.timeView = (TextView) convertView.findViewById(R.id.time);
			holderRef.weekView = (TextView) convertView.findViewById(R.id.week);
			holderRef.switchView = (LinearLayout) convertView
					.findViewById(R.id.security_schedule_switch);
			holderRef.armingView = (TextView) convertView
					.findViewById(R.id.security_schedule_arming);
			holderRef.tempView = (TextView) convertView
					.findViewById(R.id.security_schedule_temp);
			holderRef.deleteView = (LinearLayout) convertView
					.findViewById(R.id.ha_delete);
			holderRef.arrowView = (LinearLayout) convertView
					.findViewById(R.id.jiantou);
			holderRef.dividerView = convertView.findViewById(R.id.view);
			convertView.setTag(holderRef);
		} else {
			holderRef = (ScheduleViewHolder) convertView.getTag();
		}
		// Either the arrow or the delete control shows, never both, chosen by showArrow.
		if (!showArrow) {
			holderRef.arrowView.setVisibility(View.GONE);
			holderRef.deleteView.setVisibility(View.VISIBLE);
		} else {
			holderRef.arrowView.setVisibility(View.VISIBLE);
			holderRef.deleteView.setVisibility(View.GONE);
		}
		// Listeners are reattached on every bind so a recycled view calls back with its current
		// position.
		holderRef.switchView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The selected state, set below from the enabled column, decides the request: a
				// selected switch asks to disable, otherwise to enable.
				if (holderRef.switchView.isSelected()) {
					activity.onEnable(position, false);
				} else {
					activity.onEnable(position, true);
				}
			}

		});

		holderRef.deleteView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showDeleteDialog(position);
			}
		});

		if (scheduleBean != null) {
			// Row layout, as built by sortSchedules: [0] day mask, [1] time, [2] mode, [3]
			// enabled, [4] temperature.
			Integer[][] schedule = scheduleBean.getValue();
			// Time is minutes since midnight: 450 shows 07:30.
			holderRef.timeView.setText(String.format("%02d:%02d",
					schedule[position][1] / 60, schedule[position][1] % 60));
			holderRef.weekView
					.setText(formatWeekdays(schedule[position][0].intValue()));
			// Enabled rows (value 1) draw white text; any other value draws gray.
			if (schedule[position][3] == 1) {
				holderRef.switchView.setSelected(true);
				holderRef.dividerView.setBackgroundColor(Color.rgb(255, 255,
						255));
				holderRef.timeView.setTextColor(Color.rgb(255, 255, 255));
				holderRef.weekView.setTextColor(Color.rgb(255, 255, 255));
				holderRef.armingView.setTextColor(Color.rgb(255, 255, 255));
				holderRef.tempView.setTextColor(Color.rgb(255, 255, 255));
			} else {
				holderRef.switchView.setSelected(false);
				holderRef.dividerView.setBackgroundColor(Color.rgb(75, 75, 75));
				holderRef.timeView.setTextColor(Color.rgb(75, 75, 75));
				holderRef.weekView.setTextColor(Color.rgb(75, 75, 75));
				holderRef.armingView.setTextColor(Color.rgb(75, 75, 75));
				holderRef.tempView.setTextColor(Color.rgb(75, 75, 75));
			}

			// Mode codes 3 and 5 both show off with no temperature.
			if (schedule[position][2] == 3 || schedule[position][2] == 5) {// off
				holderRef.armingView.setText(R.string.off);
				holderRef.tempView.setText("");
			} else if (schedule[position][2] == 0) {// heat
				holderRef.armingView.setText(R.string.text_heat);
				// -1 and 0 mean no temperature; other values are hundredths of a degree, so 2150
				// shows 21.5 ℃.
				if (schedule[position][4] != -1 && schedule[position][4] != 0) {
					holderRef.tempView.setText(String
							.valueOf(((float) schedule[position][4] / 100.0f))
							+ " ℃");
				}
			} else if (schedule[position][2] == 1) {// cool
				holderRef.armingView.setText(R.string.text_cool);
				if (schedule[position][4] != -1 && schedule[position][4] != 0) {
					holderRef.tempView.setText(String
							.valueOf(((float) schedule[position][4] / 100.0f))
							+ " ℃");
				}
			} else {
				holderRef.tempView.setText("");
			}
		}
		return convertView;
	}

	/**
	 * Child views cached in the row's tag so lookups run once per inflated view.
	 */
	class ScheduleViewHolder {
		TextView timeView;
		TextView weekView;
		LinearLayout switchView;
		TextView armingView;
		TextView tempView;
		LinearLayout deleteView;
		LinearLayout arrowView;
		View dividerView;
	}

	/**
	 * Sorts the schedule rows by time, then days, then enabled state, then
	 * mode.
	 * 
	 * @param schedule
	 *            rows of {days, time, mode, enabled, temperature}
	 */
	public Integer[][] sortSchedules(Integer[][] schedule) {

		// Rows are copied into entries so they can be sorted as objects; each row must have at
		// least five columns.
		List<ScheduleEntry> scheduleList = new ArrayList<ScheduleEntry>();
		for (int i = 0; i < schedule.length; i++) {
			scheduleList.add(new ScheduleEntry(schedule[i][0], schedule[i][1],
					schedule[i][2], schedule[i][3], schedule[i][4]));
		}
		// Ascending by time, then day mask, then enabled flag, then mode; the nested branches only
		// turn a nonzero comparison into 1 or -1.
		Collections.sort(scheduleList, new Comparator<ScheduleEntry>() {
			public int compare(ScheduleEntry lhs, ScheduleEntry rhs) {
				int result;
				result = lhs.getTime().compareTo(rhs.getTime());
				if (result == 0) {
					result = lhs.getDays().compareTo(rhs.getDays());
					if (result == 0) {
						result = lhs.getEnabled().compareTo(rhs.getEnabled());
						if (result == 0) {
							if (lhs.getMode() == rhs.getMode()) {
								result = 0;
							} else if (lhs.getMode() > rhs.getMode()) {
								result = 1;
							} else {
								result = -1;
							}
						} else {
							if (lhs.getEnabled() == rhs.getEnabled()) {
								result = 0;
							} else if (lhs.getEnabled() > rhs.getEnabled()) {
								result = 1;
							} else {
								result = -1;
							}
						}
					} else {
						if (lhs.getDays() == rhs.getDays()) {
							result = 0;
						} else if (lhs.getDays() > rhs.getDays()) {
							result = 1;
						} else {
							result = -1;
						}
					}
				}
				return result;
			}

		});
		// Result is a new array in the same column order, so the caller must store it, as the
		// constructor does via setValue.
		Integer[][] temp = new Integer[scheduleList.size()][5];
		for (int i = 0; i < scheduleList.size(); i++) {
			temp[i][0] = scheduleList.get(i).getDays();
			temp[i][1] = scheduleList.get(i).getTime();
			temp[i][2] = scheduleList.get(i).getMode();
			temp[i][3] = scheduleList.get(i).getEnabled();
			temp[i][4] = scheduleList.get(i).getTemperature();
		}
		return temp;
	}

	/**
	 * Holder for one schedule row while sorting.
	 */
	private static class ScheduleEntry {
		private Integer days;
		private Integer time;
		private Integer mode;
		private Integer enabled;
		private Integer temperature;

		public ScheduleEntry(Integer days, Integer time, Integer mode,
				Integer enabled, Integer temperature) {
			this.days = days;
			this.time = time;
			this.mode = mode;
			this.enabled = enabled;
			this.temperature = temperature;
		}

		public Integer getMode() {
			return mode;
		}

		public Integer getEnabled() {
			return enabled;
		}

		public Integer getTemperature() {
			return temperature;
		}

		public Integer getDays() {
			return days;
		}

		public Integer getTime() {
			return time;
		}

	}
}
