/*
 * Feeds a list view with heating and cooling schedule rows from a query bean whose value is a
 * two-dimensional Integer array. Each row holds a weekday mask, a start minute, a mode, an enabled
 * flag and a temperature. The constructor sorts the rows and writes the sorted array back into the
 * bean, so every position handed to the owning activity through onEnable and onDelete refers to
 * that sorted order. getView fills a recycled row from the array and forwards taps to the activity
 * without changing the data itself. A delete tap first passes through a confirmation dialog.
 */
package com.app.owon.hvac.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.smartowon.R;

import app.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import owon.sdk.entity.ac201p.AC201PQueryScheduleBean;


public class ScheduleListAdapter extends BaseAdapter {

	/**
	 * Set only when a schedule is given; the context must be an AC211EScheduleListActivity, or the
	 * cast in the constructor throws ClassCastException.
	 */
	private AC211EScheduleListActivity activity;
	private AC201PQueryScheduleBean schedule;
	/**
	 * Row count captured once at construction; with a null schedule it stays 0, so the list asks
	 * for no rows and getView never touches the null bean.
	 */
	private int count;
	private boolean editMode;

	/**
	 * Position of the row awaiting delete confirmation, read when the dialog's confirm button is
	 * pressed.
	 */
	private int selectedPosition = -1;
	CustomDialog dialog;

	public ScheduleListAdapter(Context context, AC201PQueryScheduleBean schedule, boolean editMode) {
		if (schedule != null) {
			this.activity = (AC211EScheduleListActivity) context;
			this.editMode = editMode;
			// The count is taken before sorting, but sortSchedules returns an array of the same
			// length, so it still matches.
			this.count = schedule.getValue().length;
			// Rows must have at least five columns, because sortSchedules reads indexes 0 to 4 of
			// each row.
			schedule.setValue(sortSchedules(schedule.getValue()));
			this.schedule = schedule;
		}
	}

	private void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	private void showDeleteDialog( final int position ){
		// Closes any earlier dialog first, so at most one delete confirmation is open at a time.
		dismissDialog();
		selectedPosition = position;
		dialog = new CustomDialog( activity );
		dialog.showSingleLineContent(activity, new String[]{activity.getString(R.string.text_del)});
		dialog.setCancelListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismissDialog();
			}
		});
		dialog.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				activity.onDelete(selectedPosition);
				dismissDialog();
			}
		});
		dialog.show();
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int arg0) {
		return schedule.getValue()[arg0];
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView( final int position, View view, ViewGroup viewGroup ){
		ScheduleViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.z_wa201_schedule_list_item, null, false);
			holder = new ScheduleViewHolder();
			holder.timeText = (TextView) view.findViewById(R.id.time);
			holder.weekText = (TextView) view.findViewById(R.id.week);
			holder.switchLayout = (LinearLayout) view.findViewById(R.id.security_schedule_switch);
			holder.armingText = (TextView) view.findViewById(R.id.security_schedule_arming);
			holder.tempText = (TextView) view.findViewById(R.id.security_schedule_temp);
			holder.deleteLayout = (LinearLayout) view.findViewById(R.id.ha_delete);
			holder.arrowLayout = (LinearLayout) view.findViewById(R.id.jiantou);
			holder.dividerView = view.findViewById(R.id.view);
			view.setTag(holder);
		} else {
			holder = (ScheduleViewHolder) view.getTag();
		}
		// Outside edit mode each row shows its delete button and hides the arrow; in edit mode
		// this is reversed.
		if (!editMode) {
			holder.arrowLayout.setVisibility(View.GONE);
			holder.deleteLayout.setVisibility(View.VISIBLE);
		}else {
			holder.arrowLayout.setVisibility(View.VISIBLE);
			holder.deleteLayout.setVisibility(View.GONE);
		}

		final ScheduleViewHolder finalHolder = holder;
		holder.switchLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The row's selected state mirrors column 3, so the activity is asked for the
				// opposite of the current state. The adapter does not toggle the switch itself; it
				// changes only after the data changes and the row is redrawn.
				if (finalHolder.switchLayout.isSelected()) {
					activity.onEnable(position, false);
				}else {
					activity.onEnable(position, true);
				}
			}
		});
		holder.deleteLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				showDeleteDialog(position);

			}
		});

		if (schedule != null) {
			Integer[][] values = schedule.getValue();
			// Column 1 holds minutes since midnight. For example, 450 gives 450 / 60 = 7 and 450 %
			// 60 = 30, shown as "07:30".
			holder.timeText.setText(String.format("%02d:%02d",values[position][1] / 60, values[position][1] % 60));
			holder.weekText.setText(formatWeekdays(values[position][0]));

			// Enabled rows (column 3 equal to 1) are drawn in white, and any other value draws the
			// row in gray 75,75,75.
			if (values[position][3] == 1) {
				holder.switchLayout.setSelected(true);
				holder.dividerView.setBackgroundColor(Color.rgb(255, 255, 255));
				holder.timeText.setTextColor(Color.rgb(255, 255, 255));
				holder.weekText.setTextColor(Color.rgb(255, 255, 255));
				holder.armingText.setTextColor(Color.rgb(255, 255, 255));
				holder.tempText.setTextColor(Color.rgb(255, 255, 255));
			}else {
				holder.switchLayout.setSelected(false);
				holder.dividerView.setBackgroundColor(Color.rgb(75, 75, 75));
				holder.timeText.setTextColor(Color.rgb(75, 75, 75));
				holder.weekText.setTextColor(Color.rgb(75, 75, 75));
				holder.armingText.setTextColor(Color.rgb(75, 75, 75));
				holder.tempText.setTextColor(Color.rgb(75, 75, 75));
			}

			// Column 2 picks the label: 3 or 5 shows the off label with no temperature, 0 shows
			// heat, and 1 shows cool.
			if (values[position][2] == 3 || values[position][2] == 5) {
				holder.armingText.setText(R.string.off);
			    holder.tempText.setText("");
			}else if (values[position][2] == 0){
				holder.armingText.setText(R.string.text_heat);
				if (values[position][4] == -1 || values[position][4] == 0) {

				}else {
					// Column 4 is in hundredths of a degree, so 2250 becomes 22.5 and is shown as
					// "22.5 ℃". A value of -1 or 0 leaves the text as it is.
					holder.tempText.setText(String.valueOf((float)values[position][4] / 100) + " ℃");
				}
			}else if (values[position][2] == 1){
				holder.armingText.setText(R.string.text_cool);
				if (values[position][4] == -1 || values[position][4] == 0) {

				}else {
					holder.tempText.setText(String.valueOf((float)values[position][4] / 100) + " ℃");
				}
			}else {
				holder.tempText.setText("");
			}
		}
		return view;
	}

	/**
	 * Holds one row's five columns as boxed Integers so the comparator can use compareTo. A null
	 * column would make the sort throw NullPointerException.
	 */
	private static class ScheduleEntry {
		private Integer weekdays;
		private Integer minutes;
		private Integer mode;
		private Integer enabled;
		private Integer temperature;


		public ScheduleEntry(Integer weekdays, Integer minutes, Integer mode, Integer enabled, Integer temperature) {
			super();
			this.weekdays = weekdays;
			this.minutes = minutes;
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

		public Integer getWeekdays() {
			return weekdays;
		}

		public Integer getMinutes() {
			return minutes;
		}

	}

	/**
	 * Copies each row into a ScheduleEntry, sorts the list, and rebuilds a new five-column array,
	 * leaving the input array itself unreordered.
	 */
	public Integer[][] sortSchedules(Integer[][] oldSchedules) {
		List<ScheduleEntry> scheduleEntries = new ArrayList<>();
		for (int i = 0; i < oldSchedules.length; i++) {
			scheduleEntries.add(new ScheduleEntry(oldSchedules[i][0], oldSchedules[i][1], oldSchedules[i][2], oldSchedules[i][3], oldSchedules[i][4]));
		}
		// Order by start time, then weekdays, enabled state and mode
		Collections.sort(scheduleEntries, new Comparator<ScheduleEntry>() {
			private int compareEntries(ScheduleEntry entry1, ScheduleEntry entry2) {
				// A tie on start minute falls through to the weekday mask compared as a number.
				// For example, at 480 minutes a mask of 0x3E (62) sorts before 0x41 (65).
				if (entry1.getMinutes().compareTo(entry2.getMinutes()) == 0) {
					if (entry1.getWeekdays().compareTo(entry2.getWeekdays()) == 0) {
						if (entry1.getEnabled().compareTo(entry2.getEnabled()) == 0) {
							if (entry1.getMode() == entry2.getMode()) {
								return 0;
							} else if (entry1.getMode() > entry2.getMode()) {
								return 1;
							} else {
								return -1;
							}
						} else if (entry1.getEnabled() == entry2.getEnabled()) {
							return 0;
						} else if (entry1.getEnabled() > entry2.getEnabled()) {
							return 1;
						} else {
							return -1;
						}
					} else if (entry1.getWeekdays() == entry2.getWeekdays()) {
						return 0;
					} else if (entry1.getWeekdays() > entry2.getWeekdays()) {
						return 1;
					} else {
						return -1;
					}
				}
				// Different start minutes decide the order on their own, ascending.
				return entry1.getMinutes().compareTo(entry2.getMinutes());
			}

			@Override
			public int compare(ScheduleEntry entry1, ScheduleEntry entry2) {
				return compareEntries(entry1, entry2);
			}
		});
		Integer[][] newSschedules = new Integer[scheduleEntries.size()][5];
		for (int i = 0; i < scheduleEntries.size(); i++) {
			newSschedules[i][0] = scheduleEntries.get(i).getWeekdays();
			newSschedules[i][1] = scheduleEntries.get(i).getMinutes();
			newSschedules[i][2] = scheduleEntries.get(i).getMode();
			newSschedules[i][3] = scheduleEntries.get(i).getEnabled();
			newSschedules[i][4] = scheduleEntries.get(i).getTemperature();
		}
		return newSschedules;
	}

	// Bits 0..6 are Sunday..Saturday, bit 7 marks a one-time schedule
	public String formatWeekdays( int day ) {
		String format = "";
		// Checked first, so a one-time schedule such as 0x81 shows only the once text and none of
		// its day bits.
		if ( (day & 0x80) == 0x80 ) {
			return activity.getResources().getString(R.string.schedule_once);
		}
		// The exact masks for weekdays, weekends and every day return a single combined label
		// instead of a day list.
		if(  day == 0x3E ){
			return activity.getResources().getString(R.string.schedule_weekdays);
		}
		if(  day == 0x41 ){
			return activity.getResources().getString(R.string.schedule_weekends);
		}
		if(  day == 0x7F ){
			return activity.getResources().getString(R.string.schedule_everyday);
		}
		// Other masks list day names from Sunday upward, each followed by a space. For example,
		// 0x05 gives the Sunday text, a space, the Tuesday text and a trailing space. A mask of 0
		// returns an empty string.
		if ((day & 1) == 1) {
			format = format + activity.getResources().getString(R.string.schedule_sun) + " ";
		}
		if ((day & 2) == 2) {
			format = format + activity.getResources().getString(R.string.schedule_mon) + " ";
		}
		if ((day & 4) == 4) {
			format = format + activity.getResources().getString(R.string.schedule_tue) + " ";
		}
		if ((day & 8) == 8) {
			format = format + activity.getResources().getString(R.string.schedule_wed) + " ";
		}
		if ((day & 16) == 16) {
			format = format + activity.getResources().getString(R.string.schedule_thu) + " ";
		}
		if ((day & 32) == 32) {
			format = format + activity.getResources().getString(R.string.schedule_fri) + " ";
		}
		if ((day & 64) == 64) {
			format = format + activity.getResources().getString(R.string.schedule_sat) + " ";
		}
		return format;
	}

    /**
     * Caches a row's child views in the row's tag, so findViewById runs only when a row is first
     * inflated.
     */
    class ScheduleViewHolder{
    	TextView timeText;
    	TextView weekText;
    	LinearLayout switchLayout;
    	TextView armingText;
    	TextView tempText;
    	LinearLayout deleteLayout;
    	LinearLayout arrowLayout;
    	View dividerView;
    }


}
