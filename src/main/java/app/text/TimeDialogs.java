/*
 * Builds modal pickers on top of CustomDialog. They include hour-and-minute wheels, day-month-year
 * wheels, a start-and-end log range picker, a month-and-day naming form and several single-choice
 * radio lists whose rows stand for integer codes. Each factory seeds the static selection fields,
 * inflates a layout, gives each WheelView an adapter over label lists or live day counts, and
 * hooks change and click handlers that write every new choice back into those statics. The confirm
 * handler reads the statics through the package getters and passes them to the caller's listener,
 * so the result is whatever the statics hold at that click. Every dialog shares the same fields,
 * so opening one reseeds values another may still be showing.
 */
package app.text;

import android.content.Context;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.app.owon.widget.wheelview.WheelView;
import com.app.smartowon.R;
import com.evmevex.qysdk.QYDaysIndex;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import owon.sdk.entity.TouSpecialDayBean;
import owon.sdk.entity.TouTimePeriodBean;

import app.dialog.CustomDialog;
import app.wheel.WheelChangeListener;
import app.wheel.WheelItemAdapter;

/**
 * Static factories for wheel and radio selection dialogs. The current selections
 * are kept in static fields while a dialog is shown.
 */
public abstract class TimeDialogs{
	/**
	 * Called from a radio dialog's confirm handler with the code last stored by a row click, or
	 * with the value held since opening when no row was clicked; each radio factory defines its
	 * own code per row.
	 */
	public static interface OnRadioSelectListener {
		public void onRadioSelect(View v, int selectId);
	}
	/**
	 * Months arrive as zero-based indexes and days as zero-based wheel indexes, so 15 March comes
	 * as month 2, day 14; isViewAll mirrors the dialog's check box at the moment of confirming.
	 */
	public static interface OnLogDateRangeListener {
		public void onDateRangeSet(View v, int fromYear, int fromMonth,
				int fromDay, int endYear, int endMonth, int endDay, boolean isViewAll);
	}
	/**
	 * The video date dialogs pass the stored month and day unchanged, so both are zero-based while
	 * the year is the full calendar year, e.g. 5 March 2024 arrives as 2024, 2, 4.
	 */
	public static interface OnWheelDateListener {
		public void onDateSelected(View v, int year, int month, int day);
	}
	/**
	 * The energy date dialog adds one to month and day before calling, so 5 March 2024 arrives
	 * here as 2024, 3, 5, unlike OnWheelDateListener.
	 */
	public static interface OnWheelEnergyDateListener {
		public void onDateSelected(View v, int year, int month, int day);
	}
	/**
	 * The month energy dialog passes the month one-based, January as 1 and December as 12.
	 */
	public static interface OnWheelMonthListener {
		public void onMonthSelected(View v, int year, int month);
	}
	/**
	 * Receives the full calendar year parsed from the label under the year wheel.
	 */
	public static interface OnWheelYearListener {
		public void onYearSelected(View v, int year);
	}
	/**
	 * Hour is 0 to 23; minute is a multiple of five when it comes from createTimeWheelDialog and
	 * any value from 0 to 59 when it comes from createTimePeriodDialog.
	 */
	public static interface OnWheelTimeListener {
		public void onTimeSet(View v, int hour, int minute);
	}
	/**
	 * The name dialog dismisses itself only when this returns true, so returning false keeps it
	 * open; month and day are the zero-based wheel indexes and the name is already trimmed.
	 */
	public static interface OnDateSaveListener {
		public boolean onDateSave(View view, int month,int day,String name);
	}
	
	/**
	 * Start-side selection, or the only selection in single-date dialogs, held as a full calendar
	 * year such as 2024.
	 */
	private static int selectedYear;
	/**
	 * End-side year, written and read only by the log range dialog.
	 */
	private static int selectedEndYear;
	/**
	 * Zero-based month index, 0 for January to 11 for December, the same scale the month wheels
	 * and Calendar.MONTH use, which lets getDaysInMonth take it directly.
	 */
	private static int selectedMonth;
	/**
	 * End-side month on the same zero-based scale as selectedMonth.
	 */
	private static int selectedEndMonth;
	/**
	 * Zero-based day index: the first of the month is 0 and the 31st is 30, matching the position
	 * on a day wheel.
	 */
	private static int selectedDay;
	/**
	 * End-side day index on the same zero-based scale as selectedDay.
	 */
	private static int selectedEndDay;

	/**
	 * Code chosen in the record radio dialogs; it starts at 1 and keeps its value between dialogs,
	 * because createLogRadioDialog overwrites it only for the opening codes it recognises.
	 */
	private static int recordFilter = 1;
	/**
	 * Code chosen in both the status radio dialog and the three-phase dialog, which write and read
	 * this one field.
	 */
	private static int statusFilter = 0;
	/**
	 * Name field of the most recent dialog built by createNameDateDialog; that dialog's save
	 * handler reads its text through getNameEditText.
	 */
	private static EditText nameEditText;
	/**
	 * Starts true; while it is true every wheel in the log range dialog refuses to move and shows
	 * a toast instead.
	 */
	private static boolean viewAllSelected = true;

	/**
	 * Hour 0 to 23 shared by the two time dialogs; being protected, subclasses can read it as well
	 * as the handlers here.
	 */
	protected static int selectedHour;
	/**
	 * Minute shared by the two time dialogs; createTimeWheelDialog keeps it on multiples of five,
	 * createTimePeriodDialog on any minute.
	 */
	protected static int selectedMinute;


	/**
	 * The package getters and setters below are what the anonymous handlers call, so every read
	 * and write reaches the single static copy no matter which dialog's wheel fired.
	 */
	static int getRecordFilter() {
		return recordFilter;
	}

	static int getSelectedDay() {
		return selectedDay;
	}

	static int getSelectedEndDay() {
		return selectedEndDay;
	}

	static int getSelectedMonth() {
		return selectedMonth;
	}

	static int getSelectedEndMonth() {
		return selectedEndMonth;
	}

	static int getSelectedYear() {
		return selectedYear;
	}

	static int getSelectedEndYear() {
		return selectedEndYear;
	}

	static int getStatusFilter() {
		return statusFilter;
	}

	static EditText getNameEditText() {
		return nameEditText;
	}

	static boolean isViewAllSelected() {
		return viewAllSelected;
	}

	static void setRecordFilter(int recordFilter) {
		TimeDialogs.recordFilter = recordFilter;
	}

	static void setSelectedDay(int selectedDay) {
		TimeDialogs.selectedDay = selectedDay;
	}

	static void setSelectedEndDay(int selectedEndDay) {
		TimeDialogs.selectedEndDay = selectedEndDay;
	}

	static void setSelectedMonth(int selectedMonth) {
		TimeDialogs.selectedMonth = selectedMonth;
	}

	static void setSelectedEndMonth(int selectedEndMonth) {
		TimeDialogs.selectedEndMonth = selectedEndMonth;
	}

	static void setSelectedYear(int selectedYear) {
		TimeDialogs.selectedYear = selectedYear;
	}

	static void setSelectedEndYear(int selectedEndYear) {
		TimeDialogs.selectedEndYear = selectedEndYear;
	}

	static void setStatusFilter(int statusFilter) {
		TimeDialogs.statusFilter = statusFilter;
	}

	static void setViewAllSelected(boolean viewAllSelected) {
		TimeDialogs.viewAllSelected = viewAllSelected;
	}





	/**
	 * Time wheel dialog with minutes in steps of five
	 */
	public static CustomDialog createTimeWheelDialog(Context ctx, int hour, int mins, final View v, final OnWheelTimeListener listener) {

		// Seeds the shared hour and minute before any button or wheel can change them; the wheels
		// themselves are positioned from the raw arguments further down.
		selectedHour = hour;
		// Integer division rounds down onto the five-minute grid: 37 / 5 is 7, times 5 gives 35,
		// and 59 gives 55.
		selectedMinute = mins / 5 * 5;
		
		final CustomDialog dialog = new CustomDialog(ctx);
		LayoutInflater inflater = LayoutInflater.from(ctx);
		View time_layout = inflater.inflate(R.layout.hvac_thermostat_504_schedule_time_wheel_dialog, null);

		WheelView hours = (WheelView) time_layout.findViewById(R.id.wv_hour);
		// Three rows visible; cyclic, so scrolling past the last label continues at the first.
		hours.setVisibleItems(3);
		hours.setCyclic(true);

		WheelView mins2 = (WheelView) time_layout.findViewById(R.id.wv_minute);
		mins2.setCyclic(true);
		mins2.setVisibility(View.VISIBLE);

		// 设置颜色
		hours.setBackgroundColor(ctx.getResources().getColor(R.color.white));
		mins2.setBackgroundColor(ctx.getResources().getColor(R.color.white));

		// The arrow buttons step the same shared hour the wheel writes, then move the wheel to
		// match, so buttons and wheel never disagree.
		ImageView hourUp = (ImageView) time_layout.findViewById(R.id.hour_up);
		ImageView hourDown = (ImageView) time_layout.findViewById(R.id.hour_down);

		final WheelView wv_hours = hours;
		hourUp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectedHour++;
				// Wraps forward: 23 plus one gives 24, which becomes 0.
				if (selectedHour > 23) {
					selectedHour = 0;
				}
				wv_hours.setCurrentItem(selectedHour);
			}
		});

		hourDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedHour--;
				// Wraps backward: 0 minus one gives -1, which becomes 23.
				if (selectedHour < 0) {
					selectedHour = 23;
				}
				wv_hours.setCurrentItem(selectedHour);
			}
		});

		ImageView minuteUp = (ImageView) time_layout.findViewById(R.id.minute_up);
		ImageView minuteDown = (ImageView) time_layout.findViewById(R.id.minute_down);
		final WheelView wv_mins = mins2;
		minuteUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Steps one five-minute slot; 55 plus five reaches 60 and wraps to 0.
				selectedMinute = selectedMinute + 5;
				if (selectedMinute >= 60) {
					selectedMinute = 0;
				}
				// The wheel index is the minute divided by five, so 35 sits at index 7.
				wv_mins.setCurrentItem(selectedMinute / 5);
			}
		});
		minuteDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedMinute = selectedMinute - 5;
				// Below zero the minute stays at 0 rather than wrapping round to 55.
				if (selectedMinute < 0) {
					selectedMinute = 0;
				}
				wv_mins.setCurrentItem(selectedMinute / 5);
			}
		});

		// Twenty-four labels "00" to "23", zero-padded below ten, so a wheel index equals the hour
		// it shows.
		final List<String> hourContent = new ArrayList<String>();
		for (int i = 0; i < 24; i++) {
			if (i < 10){
			hourContent.add("0"+i);}
			else{
				hourContent.add(""+i);
			}
		}
		final List<String> minuteContent = new ArrayList<String>();
		// Twelve labels "00", "05" up to "55"; index i shows minute i * 5.
		for (int i = 0; i < 60; i = i + 5) {
			if (i < 10){
				minuteContent.add("0"+i);}
				else{
					minuteContent.add(""+i);
				}
		}
		// Both adapters read their label lists by index; neither list changes after this point, so
		// the counts stay at 24 and 12.
		WheelItemAdapter hourAdapter = new WheelItemAdapter() {
			@Override
			public int getItemCount() {
				return hourContent.size();
			}

			@Override
			public int getMaxLength() {
				return Integer.MAX_VALUE;
			}

			@Override
			public String getItem(int index) {
				return hourContent.get(index);
			}};
		WheelItemAdapter minuteAdapter = new WheelItemAdapter() {
			@Override
			public int getItemCount() {
				return minuteContent.size();
			}

			@Override
			public int getMaxLength() {
				return Integer.MAX_VALUE;
			}

			@Override
			public String getItem(int index) {
				return minuteContent.get(index);
			}
		};

		hours.setAdapter(hourAdapter);
		mins2.setAdapter(minuteAdapter);
		// mins / 5 picks the same slot as the rounded selectedMinute: 37 and 35 both land on index
		// 7.
		hours.setCurrentItem(hour);
		mins2.setCurrentItem(mins / 5);

		mins2.setVisibility(View.VISIBLE);
		mins2.setVisibleItems(3);
		mins2.addChangingListener(new WheelChangeListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Converts the slot index back to minutes, so index 11 stores 55.
				selectedMinute = newValue*5;

			}
		});
		hours.addChangingListener(new WheelChangeListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The hour index equals the hour because the labels start at 00.
				selectedHour = newValue;

			}
		});

		dialog.replaceContentLayout(time_layout);

		// Cancel clears the selected state of the view that opened the dialog, then closes it.
		dialog.setCancelListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				v.setSelected(false);
				dialog.dismiss();
			}
		});
		dialog.setConfirmText(R.string.text_done);
		// Confirm reports the shared hour and minute but does not dismiss the dialog in this
		// handler.
		dialog.setConfirmListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.onTimeSet(view, selectedHour, selectedMinute);
				}
			}
		});

		return dialog;
	}






	/**
	 * Bed Record Radio dialog
	 
	 */
	public static CustomDialog createBedRecordDialog(Context ctx, final View v, final int filter,
			final OnRadioSelectListener listener) {
		// Each row shows its radio icon as a left compound drawable: the chosen row gets
		// radio_button_select_bg and every other row radio_button_bg, while the chosen code is
		// kept in recordFilter.
		final CustomDialog dialog = new CustomDialog(ctx);
		LayoutInflater inflater = LayoutInflater.from(ctx);
		View contentView = inflater.inflate(R.layout.fds315_bed_record_dialog_layout, null);
		final RadioButton allRadio = (RadioButton) contentView.findViewById(R.id.radio_all);
		final RadioButton oneRadio = (RadioButton) contentView.findViewById(R.id.radio_one);
		final RadioButton twoRadio = (RadioButton) contentView.findViewById(R.id.radio_two);
		final RadioButton threeRadio = (RadioButton) contentView.findViewById(R.id.radio_three);
		final RadioButton fourRadio = (RadioButton) contentView.findViewById(R.id.radio_four);

		allRadio.setText(ctx.getResources().getString(R.string.fds315_record_bed_item1));
		oneRadio.setText(ctx.getResources().getString(R.string.fds315_record_bed_item2));
		twoRadio.setText(ctx.getResources().getString(R.string.fds315_record_bed_item3));
		threeRadio.setText(ctx.getResources().getString(R.string.fds315_record_bed_item4));
		fourRadio.setText(ctx.getResources().getString(R.string.fds315_record_bed_item5));

		// On open, the incoming filter code chooses which icon is highlighted and is copied into
		// recordFilter, which a row click then overwrites. The codes are 255 for all, 2 for one, 1
		// for two, 3 for three and 0 for four.
		setRecordFilter(filter);
		// Any code other than 0, 1, 2, 3 and 255 falls to default and leaves every icon as the
		// layout draws it, though recordFilter still holds that code.
		switch (filter) {
		case 0:
			allRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
			oneRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
			twoRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
			threeRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
			fourRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_select_bg, 0, 0, 0);
			break;
		case 1:
			allRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
			oneRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
			twoRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_select_bg, 0, 0, 0);
			threeRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
			fourRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
			break;
		case 3:
			allRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
			oneRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
			twoRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
			threeRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_select_bg, 0, 0, 0);
			fourRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
			break;
		case 2:
			allRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
			oneRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_select_bg, 0, 0, 0);
			twoRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
			threeRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
			fourRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
			break;
		case 255:
			allRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_select_bg, 0, 0, 0);
			oneRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
			twoRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
			threeRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
			fourRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
			break;
		default:
			break;
		}

		// Each click handler redraws all five icons, so after any click exactly one row shows as
		// selected.
		allRadio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				allRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_select_bg, 0, 0, 0);
				oneRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
				twoRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
				threeRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
				fourRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
				setRecordFilter(255);
			}
		});
		oneRadio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				allRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
				oneRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_select_bg, 0, 0, 0);
				twoRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
				threeRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
				fourRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
				setRecordFilter(2);
			}
		});
		twoRadio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				allRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
				oneRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
				twoRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_select_bg, 0, 0, 0);
				threeRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
				fourRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
				setRecordFilter(1);
			}
		});
		threeRadio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				allRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
				oneRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
				twoRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
				threeRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_select_bg, 0, 0, 0);
				fourRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
				setRecordFilter(3);
			}
		});
		fourRadio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				allRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
				oneRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
				twoRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
				threeRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
				fourRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_select_bg, 0, 0, 0);
				setRecordFilter(0);
			}
		});
		dialog.replaceContentLayout(contentView);
		dialog.setCancelListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				v.setSelected(false);
				dialog.dismiss();
			}
		});
		dialog.setConfirmText(R.string.text_done);
		// Confirm passes the current recordFilter and dismisses only inside the null check, so
		// with no listener the dialog stays open.
		dialog.setConfirmListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.onRadioSelect(view, getRecordFilter());
					dialog.dismiss();
				}
			}
		});
		return dialog;
	}

	/**
	 * Respiratory rate Radio dialog
	 
	 */
	public static CustomDialog createRespiratoryRateDialog(Context ctx, final View v, final int filter,
			final OnRadioSelectListener listener) {
		// Same pattern as the bed record dialog with three rows; on click the first row stores -1,
		// the second 0 and the third -2.
		final CustomDialog dialog = new CustomDialog(ctx);
		LayoutInflater inflater = LayoutInflater.from(ctx);
		View contentView = inflater.inflate(R.layout.fds315_respiratory_rate_record_dialog_layout, null);
		final RadioButton allRadio = (RadioButton) contentView.findViewById(R.id.radio_all);
		final RadioButton oneRadio = (RadioButton) contentView.findViewById(R.id.radio_one);
		final RadioButton twoRadio = (RadioButton) contentView.findViewById(R.id.radio_two);

		allRadio.setText(ctx.getResources().getString(R.string.fds315_record_respiratory_rate_item1));
		oneRadio.setText(ctx.getResources().getString(R.string.fds315_record_respiratory_rate_item2));
		twoRadio.setText(ctx.getResources().getString(R.string.fds315_record_respiratory_rate_item3));

		// The opening code is stored as given; only -1, 0 and -2 highlight a row, any other value
		// leaves the icons as laid out.
		setRecordFilter(filter);
		switch (filter) {
		case -2:
			allRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
			oneRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
			twoRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_select_bg, 0, 0, 0);
			break;
		case 0:
			allRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
			oneRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_select_bg, 0, 0, 0);
			twoRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
			break;
		case -1:
			allRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_select_bg, 0, 0, 0);
			oneRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
			twoRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
			break;
		default:
			break;
		}

		// Every handler repaints all three icons before storing its code, keeping one row
		// highlighted.
		allRadio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				allRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_select_bg, 0, 0, 0);
				oneRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
				twoRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
				setRecordFilter(-1);
			}
		});
		oneRadio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				allRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
				oneRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_select_bg, 0, 0, 0);
				twoRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
				setRecordFilter(0);
			}
		});
		twoRadio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				allRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
				oneRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
				twoRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_select_bg, 0, 0, 0);
				setRecordFilter(-2);
			}
		});

		dialog.replaceContentLayout(contentView);
		dialog.setCancelListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				v.setSelected(false);
				dialog.dismiss();
			}
		});
		dialog.setConfirmText(R.string.text_done);
		// Confirm hands back the code and dismisses only when a listener is set.
		dialog.setConfirmListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.onRadioSelect(view, getRecordFilter());
					dialog.dismiss();
				}
			}
		});
		return dialog;
	}

	/**
	 * Status record Radio dialog
	 
	 */
	public static CustomDialog createStatusRecordDialog(Context ctx, final View v, final int filter,
			final OnRadioSelectListener listener) {
		// Six rows are in use; the layout's sixth and seventh buttons are hidden below and get no
		// text or handlers.
		final CustomDialog dialog = new CustomDialog(ctx);
		LayoutInflater inflater = LayoutInflater.from(ctx);
		View contentView = inflater.inflate(R.layout.fds315_status_record_dialog_layout, null);
		final RadioButton allRadio = (RadioButton) contentView.findViewById(R.id.radio_all);
		final RadioButton oneRadio = (RadioButton) contentView.findViewById(R.id.radio_one);
		final RadioButton twoRadio = (RadioButton) contentView.findViewById(R.id.radio_two);
		final RadioButton threeRadio = (RadioButton) contentView.findViewById(R.id.radio_three);
		final RadioButton fourRadio = (RadioButton) contentView.findViewById(R.id.radio_four);
		final RadioButton fiveRadio = (RadioButton) contentView.findViewById(R.id.radio_five);
		final RadioButton sixRadio = (RadioButton) contentView.findViewById(R.id.radio_six);
		final RadioButton senvenRadio = (RadioButton) contentView.findViewById(R.id.radio_senven);
		sixRadio.setVisibility(View.GONE);
		senvenRadio.setVisibility(View.GONE);

		allRadio.setText(ctx.getResources().getString(R.string.fds315_record_status_item1));
		oneRadio.setText(ctx.getResources().getString(R.string.fds315_status_error1));
		twoRadio.setText(ctx.getResources().getString(R.string.fds315_record_status_item4));
		threeRadio.setText(ctx.getResources().getString(R.string.fds315_status_activity));
		fourRadio.setText(ctx.getResources().getString(R.string.fds315_status_nobody));
		fiveRadio.setText(ctx.getResources().getString(R.string.fds315_status_error2));
		// On click the rows store, from top to bottom, 255, 4, 3, 203, 0 and 5.
		setRecordFilter(filter);
		switch (filter) {
		case 0:
			allRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
			oneRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
			twoRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
			threeRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
			fourRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_select_bg, 0, 0, 0);
			fiveRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
			break;
		// Opening codes 1, 2 and 203 all highlight the fourth row, but a click on that row stores
		// 203, so 1 or 2 comes back only when the dialog is confirmed without a click.
		case 1:
		case 2:
		case 203:
			allRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
			oneRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
			twoRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
			threeRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_select_bg, 0, 0, 0);
			fourRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
			fiveRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
			break;
		case 3:
			allRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
			oneRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
			twoRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_select_bg, 0, 0, 0);
			threeRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
			fourRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
			fiveRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
			break;
		case 4:
			allRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
			oneRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_select_bg, 0, 0, 0);
			twoRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
			threeRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
			fourRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
			fiveRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
			break;
		case 5:
			allRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
			oneRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
			twoRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
			threeRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
			fourRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
			fiveRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_select_bg, 0, 0, 0);
			break;
		case 255:
			allRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_select_bg, 0, 0, 0);
			oneRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
			twoRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
			threeRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
			fourRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
			fiveRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
			break;
		default:
			break;
		}

		// Each of the six handlers repaints all six icons, then stores its row's code.
		allRadio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				allRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_select_bg, 0, 0, 0);
				oneRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
				twoRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
				threeRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
				fourRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
				fiveRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
				setRecordFilter(255);
			}
		});
		oneRadio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				allRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
				oneRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_select_bg, 0, 0, 0);
				twoRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
				threeRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
				fourRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
				fiveRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
				setRecordFilter(4);
			}
		});
		twoRadio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				allRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
				oneRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
				twoRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_select_bg, 0, 0, 0);
				threeRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
				fourRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
				fiveRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
				setRecordFilter(3);
			}
		});
		threeRadio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				allRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
				oneRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
				twoRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
				threeRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_select_bg, 0, 0, 0);
				fourRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
				fiveRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
				setRecordFilter(203);
			}
		});
		fourRadio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				allRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
				oneRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
				twoRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
				threeRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
				fourRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_select_bg, 0, 0, 0);
				fiveRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
				setRecordFilter(0);
			}
		});
		fiveRadio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				allRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
				oneRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
				twoRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
				threeRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
				fourRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
				fiveRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_select_bg, 0, 0, 0);
				setRecordFilter(5);
			}
		});

		dialog.replaceContentLayout(contentView);
		dialog.setCancelListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				v.setSelected(false);
				dialog.dismiss();
			}
		});
		dialog.setConfirmText(R.string.text_done);
		// Confirm returns whatever recordFilter holds, which is the opening code when no row was
		// clicked.
		dialog.setConfirmListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.onRadioSelect(view, getRecordFilter());
					dialog.dismiss();
				}
			}
		});
		return dialog;
	}

	
	/**
	 * Returns the number of days in a zero-based month: year 2024, month 1 gives 29; year 2023,
	 * month 1 gives 28; month 0 gives 31.
	 */
	public static int getDaysInMonth(int year,int month){
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		// Setting the date to 1 first keeps a current day such as the 31st from spilling into the
		// next month after a shorter month was set.
		calendar.set(Calendar.DATE, 1);
		// Rolling the day back by one from the 1st wraps within the same month to its last day,
		// leaving month and year untouched.
		calendar.roll(Calendar.DATE, -1);
		int maxDate = calendar.get(Calendar.DATE);
		return maxDate;
	}
	
	/**
	 * Date picker that refuses dates after today. The arguments are a full year, a zero-based
	 * month and a zero-based day index, and each wheel handler compares the wheels with today
	 * before accepting a move.
	 */
	public static CustomDialog createDateWheelVideoDialog(Context ctx, final int year, final int month,final int day,
			final OnWheelDateListener listener) {
		Time t = new Time();
		t.setToNow();

		// Time.month is zero-based and Time.monthDay one-based, so one is taken off the day to
		// match the wheel index: 15 March gives monthnow 2 and daynow 14.
		final int yearnow = t.year;
		final int monthnow = t.month;
		final int daynow = t.monthDay - 1;

		// Seeds the shared date from the arguments; the handlers below keep it in step with the
		// wheels.
		selectedYear = year;
		selectedMonth = month;
		selectedDay = day;
		
		final CustomDialog dialog = new CustomDialog(ctx);
		LayoutInflater inflater = LayoutInflater.from(ctx);
		View view = inflater.inflate(R.layout.dialog_date_wheel_video_layout, null);

		// 月分
		WheelView months = (WheelView) view.findViewById(R.id.wv_month);
		months.setVisibleItems(3);
		months.setCyclic(true);
		months.setVisibility(View.VISIBLE);

		// 日分
		final WheelView wv_days = (WheelView) view.findViewById(R.id.wv_day);
		wv_days.setVisibleItems(3);
		wv_days.setCyclic(true);
		wv_days.setVisibility(View.VISIBLE);

		// 年分
		final WheelView wv_years = (WheelView) view.findViewById(R.id.wv_year);
		wv_years.setVisibleItems(3);
		wv_years.setCyclic(true);
		wv_years.setVisibility(View.VISIBLE);

		final List<String> months_big = new ArrayList<String>();
		months_big.add(ctx.getResources().getString(R.string.jan));
		months_big.add(ctx.getResources().getString(R.string.feb));
		months_big.add(ctx.getResources().getString(R.string.mar));
		months_big.add(ctx.getResources().getString(R.string.apr));
		months_big.add(ctx.getResources().getString(R.string.maymay));
		months_big.add(ctx.getResources().getString(R.string.jun));
		months_big.add(ctx.getResources().getString(R.string.jul));
		months_big.add(ctx.getResources().getString(R.string.aug));
		months_big.add(ctx.getResources().getString(R.string.sep));
		months_big.add(ctx.getResources().getString(R.string.oct));
		months_big.add(ctx.getResources().getString(R.string.nov));
		months_big.add(ctx.getResources().getString(R.string.dec));

		final List<String> years_big = new ArrayList<String>();
		final List<String> days_big = new ArrayList<String>();
	
			// The first day list follows the seeded month: indexes 0, 2, 4, 6, 7, 9 and 11 are the
			// 31-day months, February gets 29 or 28 entries and the rest 30.
			if (selectedMonth == 0 || selectedMonth == 2 || selectedMonth == 4 || selectedMonth == 6 || selectedMonth == 7 || selectedMonth == 9 || selectedMonth == 11) {
				for (int i = 1; i < 32; i++) {
					days_big.add("" + i);
				}
			} else if (selectedMonth == 1) {
				// Gregorian leap rule: divisible by 4, and either not by 100 or by 400, so 2024
				// and 2000 are leap years while 2100 is not.
				if ((selectedYear % 4 == 0) && ((selectedYear % 100 != 0) || (selectedYear % 400 == 0))) {
					for (int i = 1; i < 30; i++) {
						days_big.add("" + i);
					}
				} else {
					for (int i = 1; i < 29; i++) {
						days_big.add("" + i);
					}
				}
			} else {
				for (int i = 1; i < 31; i++) {
					days_big.add("" + i);
				}
			}
	
		// One hundred labels, 2000 to 2099; a year's wheel index is year - 2000, so 2024 sits at
		// 24.
		for (int i = 2000; i < 2100; i++) {
			years_big.add("" + i);
		}

		WheelItemAdapter adapter_months = new WheelItemAdapter() {
			
			@Override
			public String getItem(int index) {
				return months_big.get(index);
			}

			@Override
			public int getMaxLength() {
				return Integer.MAX_VALUE;
			}

			@Override
			public int getItemCount() {
				return months_big.size();
			}
		};

		// The day adapter reads days_big live, so when a handler rebuilds that list in place the
		// adapter's count follows it.
		WheelItemAdapter adapter_days = new WheelItemAdapter() {
			
			@Override
			public String getItem(int index) {
				return days_big.get(index);
			}

			@Override
			public int getMaxLength() {
				return Integer.MAX_VALUE;
			}

			@Override
			public int getItemCount() {
				return days_big.size();
			}
		};

		WheelItemAdapter adapter_years = new WheelItemAdapter() {
			
			@Override
			public String getItem(int index) {
				return years_big.get(index);
			}

			@Override
			public int getMaxLength() {
				return Integer.MAX_VALUE;
			}

			@Override
			public int getItemCount() {
				return years_big.size();
			}
		};

		months.setAdapter(adapter_months);
		wv_days.setAdapter(adapter_days);
		wv_years.setAdapter(adapter_years);

		// The month index and day index map straight onto wheel positions; the year is shifted by
		// the list's base of 2000.
		months.setCurrentItem(selectedMonth);
		wv_days.setCurrentItem(selectedDay);
		wv_years.setCurrentItem(selectedYear-2000);
		

		months.addChangingListener(new WheelChangeListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {		
				
     				// While the year wheel is at or past this year, a month after the current one
     				// is refused by scrolling the month wheel back to its old position, and
     				// nothing is stored.
     				if (wv_years.getCurrentItem()>= yearnow-2000
     						&& newValue > monthnow) {
     					months.setCurrentItem(oldValue);
     					months.postInvalidate();
     				}
					
					else {
						// Moving onto the current month pulls a day wheel that is past today back
						// to today.
						if (newValue == monthnow) {
							if (wv_days.getCurrentItem() > daynow) {
								wv_days.setCurrentItem(daynow);
								wv_days.postInvalidate();
							}
						}
						setSelectedMonth(newValue);
						// Rebuilds days_big for the new month. Where the wheel sits beyond the new
						// month's last index the stored day is lowered: 28 for a leap February, 27
						// otherwise, 29 for 30-day months, so the 31st (index 30) moved to April
						// becomes index 29.
						if (getSelectedMonth() == 0 || getSelectedMonth() == 2
								|| getSelectedMonth() == 4 || getSelectedMonth() == 6
								|| getSelectedMonth() == 7 || getSelectedMonth() == 9
								|| getSelectedMonth() == 11) {
							days_big.clear();
							for (int i = 1; i < 32; i++) {
								days_big.add("" + i);
							}
						} else if (getSelectedMonth() == 1) {
							if ((getSelectedYear() % 4 == 0)
									&& ((getSelectedYear() % 100 != 0) || (getSelectedYear() % 400 == 0))) {
								days_big.clear();
								for (int i = 1; i < 30; i++) {
									days_big.add("" + i);
								}
								if (wv_days.getCurrentItem() > 28) {
									setSelectedDay(28);
								}
							} else {
								days_big.clear();
								for (int i = 1; i < 29; i++) {
									days_big.add("" + i);
								}
								if (wv_days.getCurrentItem() > 27) {
									setSelectedDay(27);
								}
							}
						} else {
							days_big.clear();
							for (int i = 1; i < 31; i++) {
								days_big.add("" + i);
							}
							if (wv_days.getCurrentItem() > 29) {
								setSelectedDay(29);
							}
						}
						// Moves the day wheel to the possibly lowered day and attaches the three
						// adapters again, so the wheels read days_big at its new length.
						wv_days.setCurrentItem(getSelectedDay());
						months.setAdapter(adapter_months);
						wv_days.setAdapter(adapter_days);
						wv_years.setAdapter(adapter_years);
						wv_days.postInvalidate();
					}
					
					
				
			}
		});
		wv_days.addChangingListener(new WheelChangeListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Blocks days after today while the year and month wheels are at or past the current
				// year and month. The wheel is sent back to oldValue.
				if (wv_years.getCurrentItem()>= yearnow-2000 && months.getCurrentItem()>=monthnow &&
						(newValue > daynow)) {
					wv_days.setCurrentItem(oldValue);
					wv_days.postInvalidate();
				} else {
					// An accepted day move stores the index, then rebuilds the list for the stored
					// month without lowering the day, since the index came from the current list.
					setSelectedDay(newValue);
					if (getSelectedMonth() == 0 || getSelectedMonth() == 2
							|| getSelectedMonth() == 4 || getSelectedMonth() == 6
							|| getSelectedMonth() == 7 || getSelectedMonth() == 9
							|| getSelectedMonth() == 11) {
						days_big.clear();
						for (int i = 1; i < 32; i++) {
							days_big.add("" + i);
						}
					} else if (getSelectedMonth() == 1) {
						if ((getSelectedYear() % 4 == 0)
								&& ((getSelectedYear() % 100 != 0) || (getSelectedYear() % 400 == 0))) {
							days_big.clear();
							for (int i = 1; i < 30; i++) {
								days_big.add("" + i);
							}
						} else {
							days_big.clear();
							for (int i = 1; i < 29; i++) {
								days_big.add("" + i);
							}
						}
					} else {
						days_big.clear();
						for (int i = 1; i < 31; i++) {
							days_big.add("" + i);
						}
					}
					wv_days.setCurrentItem(getSelectedDay());
					months.setAdapter(adapter_months);
					wv_days.setAdapter(adapter_days);
					wv_years.setAdapter(adapter_years);
					wv_days.postInvalidate();
				}
			}
		});
		wv_years.addChangingListener(new WheelChangeListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// A year after this one is refused: the year wheel goes back, and the month and
				// day wheels are pulled back to today's month and day if past them, while the
				// stored month and day stay as they were.
				if (newValue > yearnow-2000) {
					wv_years.setCurrentItem(oldValue);
					wv_years.postInvalidate();
					if(months.getCurrentItem() > monthnow){
					months.setCurrentItem(monthnow);
					months.postInvalidate();}
					if(wv_days.getCurrentItem() > daynow){
					wv_days.setCurrentItem(daynow);
					wv_days.postInvalidate();}
				} else {
					// Landing exactly on the current year clamps both the stored month and day and
					// their wheels to today.
					if (newValue == yearnow-2000) {
						if(months.getCurrentItem() > monthnow){
						setSelectedMonth(monthnow);
						months.setCurrentItem(monthnow);
						months.postInvalidate();}
						if(wv_days.getCurrentItem() > daynow){
						setSelectedDay(daynow);
						wv_days.setCurrentItem(daynow);
						wv_days.postInvalidate();}
					}
					// Wheel index back to a calendar year, 24 giving 2024; the day list is rebuilt
					// after it because February's length depends on the year.
					setSelectedYear(newValue+2000);
					if (getSelectedMonth() == 0 || getSelectedMonth() == 2
							|| getSelectedMonth() == 4 || getSelectedMonth() == 6
							|| getSelectedMonth() == 7 || getSelectedMonth() == 9
							|| getSelectedMonth() == 11) {
						days_big.clear();
						for (int i = 1; i < 32; i++) {
							days_big.add("" + i);
						}
					} else if (getSelectedMonth() == 1) {
						if ((getSelectedYear() % 4 == 0)
								&& ((getSelectedYear() % 100 != 0) || (getSelectedYear() % 400 == 0))) {
							days_big.clear();
							for (int i = 1; i < 30; i++) {
								days_big.add("" + i);
							}
							if (wv_days.getCurrentItem() > 28) {
								setSelectedDay(28);
							}
						} else {
							days_big.clear();
							for (int i = 1; i < 29; i++) {
								days_big.add("" + i);
							}
							if (wv_days.getCurrentItem() > 27) {
								setSelectedDay(27);
							}
						}
					} else {
						days_big.clear();
						for (int i = 1; i < 31; i++) {
							days_big.add("" + i);
						}
						if (wv_days.getCurrentItem() > 29) {
							setSelectedDay(29);
						}
					}
					wv_days.setCurrentItem(getSelectedDay());
					months.setAdapter(adapter_months);
					wv_days.setAdapter(adapter_days);
					wv_years.setAdapter(adapter_years);
					wv_days.postInvalidate();

				}
			}

		});

		dialog.replaceContentLayout(view);
		// Cancel only closes; this dialog takes no trigger view to deselect.
		dialog.setCancelListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setConfirmText(R.string.text_done);
		dialog.setConfirmListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Dismisses first, then reports the stored year with the zero-based month and day
				// index.
				dialog.dismiss();
				if (listener != null) {
					listener.onDateSelected(view, getSelectedYear(), getSelectedMonth(),getSelectedDay());
				}
			}
		});
		return dialog;
	}
	
	
	
	/**
	 * Same three wheels without the limit at today. After every change the wheels turn red when
	 * the selected date appears in videoDays and transparent otherwise; colouring happens only in
	 * the change handlers.
	 */
	public static CustomDialog createDateWheelVideoMarkedDialog(final Context ctx, final ArrayList videoDays, final int year, final int month,final int day,
			final OnWheelDateListener listener) {
		

		// Seeds the shared date from the arguments, on the same zero-based month and day scale as
		// the unmarked picker.
		selectedYear = year;
		selectedMonth = month;
		selectedDay = day;
		
		final CustomDialog dialog = new CustomDialog(ctx);
		LayoutInflater inflater = LayoutInflater.from(ctx);
		View view = inflater.inflate(R.layout.dialog_date_wheel_video_layout, null);

		// 月分
		WheelView months = (WheelView) view.findViewById(R.id.wv_month);
		months.setVisibleItems(3);
		months.setCyclic(true);
		months.setVisibility(View.VISIBLE);

		// 日分
		final WheelView wv_days = (WheelView) view.findViewById(R.id.wv_day);
		wv_days.setVisibleItems(3);
		wv_days.setCyclic(true);
		wv_days.setVisibility(View.VISIBLE);

		// 年分
		final WheelView wv_years = (WheelView) view.findViewById(R.id.wv_year);
		wv_years.setVisibleItems(3);
		wv_years.setCyclic(true);
		wv_years.setVisibility(View.VISIBLE);

		final List<String> months_big = new ArrayList<String>();
		months_big.add(ctx.getResources().getString(R.string.jan));
		months_big.add(ctx.getResources().getString(R.string.feb));
		months_big.add(ctx.getResources().getString(R.string.mar));
		months_big.add(ctx.getResources().getString(R.string.apr));
		months_big.add(ctx.getResources().getString(R.string.maymay));
		months_big.add(ctx.getResources().getString(R.string.jun));
		months_big.add(ctx.getResources().getString(R.string.jul));
		months_big.add(ctx.getResources().getString(R.string.aug));
		months_big.add(ctx.getResources().getString(R.string.sep));
		months_big.add(ctx.getResources().getString(R.string.oct));
		months_big.add(ctx.getResources().getString(R.string.nov));
		months_big.add(ctx.getResources().getString(R.string.dec));

		final List<String> years_big = new ArrayList<String>();
		final List<String> days_big = new ArrayList<String>();
	
			// Builds the first day list from the seeded month and year, with the same 31, 30, 29
			// or 28 entries as elsewhere.
			if (selectedMonth == 0 || selectedMonth == 2 || selectedMonth == 4 || selectedMonth == 6 || selectedMonth == 7 || selectedMonth == 9 || selectedMonth == 11) {
				for (int i = 1; i < 32; i++) {
					days_big.add("" + i);
				}
			} else if (selectedMonth == 1) {
				if ((selectedYear % 4 == 0) && ((selectedYear % 100 != 0) || (selectedYear % 400 == 0))) {
					for (int i = 1; i < 30; i++) {
						days_big.add("" + i);
					}
				} else {
					for (int i = 1; i < 29; i++) {
						days_big.add("" + i);
					}
				}
			} else {
				for (int i = 1; i < 31; i++) {
					days_big.add("" + i);
				}
			}
	
		// Same 2000 to 2099 labels; wheel index is year - 2000.
		for (int i = 2000; i < 2100; i++) {
			years_big.add("" + i);
		}

		WheelItemAdapter adapter_months = new WheelItemAdapter() {
			
			@Override
			public String getItem(int index) {
				return months_big.get(index);
			}

			@Override
			public int getMaxLength() {
				return Integer.MAX_VALUE;
			}

			@Override
			public int getItemCount() {
				return months_big.size();
			}
		};

		WheelItemAdapter adapter_days = new WheelItemAdapter() {
			
			@Override
			public String getItem(int index) {
				return days_big.get(index);
			}

			@Override
			public int getMaxLength() {
				return Integer.MAX_VALUE;
			}

			@Override
			public int getItemCount() {
				return days_big.size();
			}
		};

		WheelItemAdapter adapter_years = new WheelItemAdapter() {
			
			@Override
			public String getItem(int index) {
				return years_big.get(index);
			}

			@Override
			public int getMaxLength() {
				return Integer.MAX_VALUE;
			}

			@Override
			public int getItemCount() {
				return years_big.size();
			}
		};

		months.setAdapter(adapter_months);
		wv_days.setAdapter(adapter_days);
		wv_years.setAdapter(adapter_years);

		months.setCurrentItem(selectedMonth);
		wv_days.setCurrentItem(selectedDay);
		wv_years.setCurrentItem(selectedYear-2000);
		

		months.addChangingListener(new WheelChangeListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {		
				
					
						// Stores the month with no comparison to today, then rebuilds and clamps
						// the day list the same way as the unmarked picker.
						setSelectedMonth(newValue);
						if (getSelectedMonth() == 0 || getSelectedMonth() == 2
								|| getSelectedMonth() == 4 || getSelectedMonth() == 6
								|| getSelectedMonth() == 7 || getSelectedMonth() == 9
								|| getSelectedMonth() == 11) {
							days_big.clear();
							for (int i = 1; i < 32; i++) {
								days_big.add("" + i);
							}
						} else if (getSelectedMonth() == 1) {
							if ((getSelectedYear() % 4 == 0)
									&& ((getSelectedYear() % 100 != 0) || (getSelectedYear() % 400 == 0))) {
								days_big.clear();
								for (int i = 1; i < 30; i++) {
									days_big.add("" + i);
								}
								if (wv_days.getCurrentItem() > 28) {
									setSelectedDay(28);
								}
							} else {
								days_big.clear();
								for (int i = 1; i < 29; i++) {
									days_big.add("" + i);
								}
								if (wv_days.getCurrentItem() > 27) {
									setSelectedDay(27);
								}
							}
						} else {
							days_big.clear();
							for (int i = 1; i < 31; i++) {
								days_big.add("" + i);
							}
							if (wv_days.getCurrentItem() > 29) {
								setSelectedDay(29);
							}
						}
						wv_days.setCurrentItem(getSelectedDay());
						// The test uses the stored values after any clamping, so the colour
						// follows the date the day wheel has just been moved to.
						if(isMarkedDay(getSelectedYear(), getSelectedMonth(), getSelectedDay(), videoDays)){
							// All three wheels take the same colour, so the whole date reads as
							// marked or unmarked.
							months.setBackgroundColor(ctx.getResources().getColor(R.color.red));
							wv_days.setBackgroundColor(ctx.getResources().getColor(R.color.red));
							wv_years.setBackgroundColor(ctx.getResources().getColor(R.color.red));
						}else{
							months.setBackgroundColor(ctx.getResources().getColor(R.color.transparent));
							wv_days.setBackgroundColor(ctx.getResources().getColor(R.color.transparent));
							wv_years.setBackgroundColor(ctx.getResources().getColor(R.color.transparent));
						}
						months.setAdapter(adapter_months);
						wv_days.setAdapter(adapter_days);
						wv_years.setAdapter(adapter_years);
						wv_days.postInvalidate();
									
			}
		});
		wv_days.addChangingListener(new WheelChangeListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				
					// The day index is stored and the list rebuilt for the stored month before the
					// colour test runs on the new day.
					setSelectedDay(newValue);
					if (getSelectedMonth() == 0 || getSelectedMonth() == 2
							|| getSelectedMonth() == 4 || getSelectedMonth() == 6
							|| getSelectedMonth() == 7 || getSelectedMonth() == 9
							|| getSelectedMonth() == 11) {
						days_big.clear();
						for (int i = 1; i < 32; i++) {
							days_big.add("" + i);
						}
					} else if (getSelectedMonth() == 1) {
						if ((getSelectedYear() % 4 == 0)
								&& ((getSelectedYear() % 100 != 0) || (getSelectedYear() % 400 == 0))) {
							days_big.clear();
							for (int i = 1; i < 30; i++) {
								days_big.add("" + i);
							}
						} else {
							days_big.clear();
							for (int i = 1; i < 29; i++) {
								days_big.add("" + i);
							}
						}
					} else {
						days_big.clear();
						for (int i = 1; i < 31; i++) {
							days_big.add("" + i);
						}
					}
					wv_days.setCurrentItem(getSelectedDay());
					if(isMarkedDay(getSelectedYear(), getSelectedMonth(), getSelectedDay(), videoDays)){
						months.setBackgroundColor(ctx.getResources().getColor(R.color.red));
						wv_days.setBackgroundColor(ctx.getResources().getColor(R.color.red));
						wv_years.setBackgroundColor(ctx.getResources().getColor(R.color.red));
					}else{
						months.setBackgroundColor(ctx.getResources().getColor(R.color.transparent));
						wv_days.setBackgroundColor(ctx.getResources().getColor(R.color.transparent));
						wv_years.setBackgroundColor(ctx.getResources().getColor(R.color.transparent));
					}
					months.setAdapter(adapter_months);
					wv_days.setAdapter(adapter_days);
					wv_years.setAdapter(adapter_years);
					wv_days.postInvalidate();
				
			}
		});
		wv_years.addChangingListener(new WheelChangeListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
							
					// Index 24 becomes 2024; the day is clamped afterwards because a February may
					// lose its 29th in a non-leap year.
					setSelectedYear(newValue+2000);
					if (getSelectedMonth() == 0 || getSelectedMonth() == 2
							|| getSelectedMonth() == 4 || getSelectedMonth() == 6
							|| getSelectedMonth() == 7 || getSelectedMonth() == 9
							|| getSelectedMonth() == 11) {
						days_big.clear();
						for (int i = 1; i < 32; i++) {
							days_big.add("" + i);
						}
					} else if (getSelectedMonth() == 1) {
						if ((getSelectedYear() % 4 == 0)
								&& ((getSelectedYear() % 100 != 0) || (getSelectedYear() % 400 == 0))) {
							days_big.clear();
							for (int i = 1; i < 30; i++) {
								days_big.add("" + i);
							}
							if (wv_days.getCurrentItem() > 28) {
								setSelectedDay(28);
							}
						} else {
							days_big.clear();
							for (int i = 1; i < 29; i++) {
								days_big.add("" + i);
							}
							if (wv_days.getCurrentItem() > 27) {
								setSelectedDay(27);
							}
						}
					} else {
						days_big.clear();
						for (int i = 1; i < 31; i++) {
							days_big.add("" + i);
						}
						if (wv_days.getCurrentItem() > 29) {
							setSelectedDay(29);
						}
					}
					wv_days.setCurrentItem(getSelectedDay());
					// Recolours for the new year, since the same day and month can be marked in
					// one year and not in another.
					if(isMarkedDay(getSelectedYear(), getSelectedMonth(), getSelectedDay(), videoDays)){
						months.setBackgroundColor(ctx.getResources().getColor(R.color.red));
						wv_days.setBackgroundColor(ctx.getResources().getColor(R.color.red));
						wv_years.setBackgroundColor(ctx.getResources().getColor(R.color.red));
					}else{
						months.setBackgroundColor(ctx.getResources().getColor(R.color.transparent));
						wv_days.setBackgroundColor(ctx.getResources().getColor(R.color.transparent));
						wv_years.setBackgroundColor(ctx.getResources().getColor(R.color.transparent));
					}
					months.setAdapter(adapter_months);
					wv_days.setAdapter(adapter_days);
					wv_years.setAdapter(adapter_years);
					wv_days.postInvalidate();
			
			}

		});

		dialog.replaceContentLayout(view);
		dialog.setCancelListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setConfirmText(R.string.text_done);
		dialog.setConfirmListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Reports the zero-based month and day index, like the unmarked video picker.
				dialog.dismiss();
				if (listener != null) {
					listener.onDateSelected(view, getSelectedYear(), getSelectedMonth(),getSelectedDay());
				}
			}
		});
		return dialog;
	}
	
	/**
	 * Returns true when an entry of videoDays holds the given year and the one-based forms of the
	 * zero-based month and day, so month 2, day 4 matches an entry for 5 March; a null or empty
	 * list gives false.
	 */
	public static boolean isMarkedDay(int year,int month,int day,ArrayList videoDays){
		if(videoDays ==null){
			return false;
		}
		for(int i = 0;i < videoDays.size();i++){
			// Each element is cast to QYDaysIndex.Day, so the list must hold only that type or a
			// ClassCastException is thrown; the loop stops at the first match.
			if(((QYDaysIndex.Day)videoDays.get(i)).getYear() == year && ((QYDaysIndex.Day)videoDays.get(i)).getMonth() == month+1 && ((QYDaysIndex.Day)videoDays.get(i)).getDay() == day+1){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Date picker over the last five years up to today. The year, month and day arguments are not
	 * read; the wheels always open on today and refuse later dates.
	 */
	public static CustomDialog createDateWheelEnergyDialog(Context ctx, final int year, final int month,final int day,
			final OnWheelEnergyDateListener listener) {
		Time t = new Time();
		t.setToNow();

		// Seeds the shared date from today, with the day moved to a zero-based index.
		selectedYear = t.year;
		selectedMonth = t.month;
		selectedDay = t.monthDay-1;
		
		final int yearnow = t.year;
		final int monthnow = t.month;
		final int daynow = t.monthDay-1;
		
		final CustomDialog dialog = new CustomDialog(ctx);
		LayoutInflater inflater = LayoutInflater.from(ctx);
		View view = inflater.inflate(R.layout.dialog_date_wheel_energy_layout, null);

		// 月分
		final WheelView months = (WheelView) view.findViewById(R.id.wv_month);
		months.setVisibleItems(3);
		months.setCyclic(true);
		months.setVisibility(View.VISIBLE);

		// 日分
		final WheelView wv_days = (WheelView) view.findViewById(R.id.wv_day);
		wv_days.setVisibleItems(3);
		wv_days.setCyclic(true);
		wv_days.setVisibility(View.VISIBLE);

		// 年分
		final WheelView wv_years = (WheelView) view.findViewById(R.id.wv_year);
		wv_years.setVisibleItems(3);
		wv_years.setCyclic(true);
		wv_years.setVisibility(View.VISIBLE);

		final List<String> months_big = new ArrayList<String>();
		months_big.add(ctx.getResources().getString(R.string.jan));
		months_big.add(ctx.getResources().getString(R.string.feb));
		months_big.add(ctx.getResources().getString(R.string.mar));
		months_big.add(ctx.getResources().getString(R.string.apr));
		months_big.add(ctx.getResources().getString(R.string.maymay));
		months_big.add(ctx.getResources().getString(R.string.jun));
		months_big.add(ctx.getResources().getString(R.string.jul));
		months_big.add(ctx.getResources().getString(R.string.aug));
		months_big.add(ctx.getResources().getString(R.string.sep));
		months_big.add(ctx.getResources().getString(R.string.oct));
		months_big.add(ctx.getResources().getString(R.string.nov));
		months_big.add(ctx.getResources().getString(R.string.dec));

		final List<String> years_big = new ArrayList<String>();
		final List<String> days_big = new ArrayList<String>();
		
			// The first day list follows today's month and year.
			if (selectedMonth == 0 || selectedMonth == 2 || selectedMonth == 4 || selectedMonth == 6 || selectedMonth == 7 || selectedMonth == 9 || selectedMonth == 11) {
				for (int i = 1; i < 32; i++) {
					days_big.add("" + i);
				}
			} else if (selectedMonth == 1) {
				if ((selectedYear % 4 == 0) && ((selectedYear % 100 != 0) || (selectedYear % 400 == 0))) {
					for (int i = 1; i < 30; i++) {
						days_big.add("" + i);
					}
				} else {
					for (int i = 1; i < 29; i++) {
						days_big.add("" + i);
					}
				}
			} else {
				for (int i = 1; i < 31; i++) {
					days_big.add("" + i);
				}
			}
		
		// Five labels ending at the current year: in 2024 the list is "2020" to "2024", and index
		// 4 is this year.
		for (int i = t.year - 4; i < t.year + 1; i++) {
			years_big.add("" + i);
		}

		WheelItemAdapter adapter_months = new WheelItemAdapter() {
			
			@Override
			public String getItem(int index) {
				return months_big.get(index);
			}

			@Override
			public int getMaxLength() {
				return Integer.MAX_VALUE;
			}

			@Override
			public int getItemCount() {
				return months_big.size();
			}
		};

		WheelItemAdapter adapter_days = new WheelItemAdapter() {
			
			@Override
			public String getItem(int index) {
				return days_big.get(index);
			}

			@Override
			public int getMaxLength() {
				return Integer.MAX_VALUE;
			}

			@Override
			public int getItemCount() {
				return days_big.size();
			}
		};

		WheelItemAdapter adapter_years = new WheelItemAdapter() {
			
			@Override
			public String getItem(int index) {
				return years_big.get(index);
			}

			@Override
			public int getMaxLength() {
				return Integer.MAX_VALUE;
			}

			@Override
			public int getItemCount() {
				return years_big.size();
			}
		};

		months.setAdapter(adapter_months);
		wv_days.setAdapter(adapter_days);
		wv_years.setAdapter(adapter_years);

		months.setCurrentItem(selectedMonth);
		wv_days.setCurrentItem(selectedDay);
		// The last index is the current year, which is where this dialog opens.
		wv_years.setCurrentItem(years_big.size()-1);

		months.addChangingListener(new WheelChangeListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The year comes from the wheel's label because indexes here have no fixed base;
				// comparing the Integer with the int unboxes it, so == compares numbers.
				if(Integer.valueOf(years_big.get(wv_years.getCurrentItem())) == yearnow&& newValue > monthnow){
					months.setCurrentItem(oldValue);
					months.postInvalidate();
				}else{
				// On the current month of the current year a day wheel past today is pulled back
				// to today.
				if(Integer.valueOf(years_big.get(wv_years.getCurrentItem())) == yearnow && newValue == monthnow){
					if(wv_days.getCurrentItem() > daynow){
						wv_days.setCurrentItem(daynow);
							wv_days.postInvalidate();
					}
				}
				// The rest of this branch rebuilds and clamps the day list exactly as the video
				// picker does.
				setSelectedMonth(newValue);
				
				if (getSelectedMonth() == 0 || getSelectedMonth() == 2
						|| getSelectedMonth() == 4 || getSelectedMonth() == 6
						|| getSelectedMonth() == 7 || getSelectedMonth() == 9
						|| getSelectedMonth() == 11) {
					days_big.clear();
					for (int i = 1; i < 32; i++) {
						days_big.add("" + i);
					}
				} else if (getSelectedMonth() == 1) {
					if ((getSelectedYear() % 4 == 0)
							&& ((getSelectedYear() % 100 != 0) || (getSelectedYear() % 400 == 0))) {
						days_big.clear();
						for (int i = 1; i < 30; i++) {
							days_big.add("" + i);
						}
						if (wv_days.getCurrentItem() > 28) {
							setSelectedDay(28);
						}
					} else {
						days_big.clear();
						for (int i = 1; i < 29; i++) {
							days_big.add("" + i);
						}
						if (wv_days.getCurrentItem() > 27) {
							setSelectedDay(27);
						}
					}
				} else {
					days_big.clear();
					for (int i = 1; i < 31; i++) {
						days_big.add("" + i);
					}
					if (wv_days.getCurrentItem() > 29) {
						setSelectedDay(29);
					}
				}

				
				wv_days.setCurrentItem(getSelectedDay());
				months.setAdapter(adapter_months);
				wv_days.setAdapter(adapter_days);
				wv_years.setAdapter(adapter_years);
				wv_days.postInvalidate();
			}
			}
		});
		wv_days.addChangingListener(new WheelChangeListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// A day after today is refused only when the year is this year and the month wheel
				// is at or after the current month.
				if(Integer.valueOf(years_big.get(wv_years.getCurrentItem())) == yearnow&&months.getCurrentItem() >= monthnow && (newValue > daynow)){
					wv_days.setCurrentItem(oldValue);
					wv_days.postInvalidate();
				}else{

					setSelectedDay(newValue);
					if (getSelectedMonth() == 0 || getSelectedMonth() == 2
							|| getSelectedMonth() == 4 || getSelectedMonth() == 6
							|| getSelectedMonth() == 7 || getSelectedMonth() == 9
							|| getSelectedMonth() == 11) {
						days_big.clear();
						for (int i = 1; i < 32; i++) {
							days_big.add("" + i);
						}
					} else if (getSelectedMonth() == 1) {
						if ((getSelectedYear() % 4 == 0)
								&& ((getSelectedYear() % 100 != 0) || (getSelectedYear() % 400 == 0))) {
							days_big.clear();
							for (int i = 1; i < 30; i++) {
								days_big.add("" + i);
							}
						} else {
							days_big.clear();
							for (int i = 1; i < 29; i++) {
								days_big.add("" + i);
							}
						}
					} else {
						days_big.clear();
						for (int i = 1; i < 31; i++) {
							days_big.add("" + i);
						}
					}

					wv_days.setCurrentItem(getSelectedDay());
					months.setAdapter(adapter_months);
					wv_days.setAdapter(adapter_days);
					wv_years.setAdapter(adapter_years);
					wv_days.postInvalidate();
				}
			}
		});
		wv_years.addChangingListener(new WheelChangeListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Choosing the last entry means this year, so a month or day past today is clamped
				// in both the stored value and its wheel.
				if(newValue == years_big.size()-1){
					if(months.getCurrentItem() > monthnow){
						setSelectedMonth(monthnow);
						months.setCurrentItem(monthnow);
						months.postInvalidate();
					}
					if(wv_days.getCurrentItem() > daynow){
						setSelectedDay(daynow);
						wv_days.setCurrentItem(daynow);
						wv_days.postInvalidate();
					}
				}
				// Stores the year parsed from the label, so index 0 in 2024 gives 2020.
				setSelectedYear(Integer.valueOf(years_big.get(newValue)));
				if (getSelectedMonth() == 0 || getSelectedMonth() == 2
						|| getSelectedMonth() == 4 || getSelectedMonth() == 6
						|| getSelectedMonth() == 7 || getSelectedMonth() == 9
						|| getSelectedMonth() == 11) {
					days_big.clear();
					for (int i = 1; i < 32; i++) {
						days_big.add("" + i);
					}
				} else if (getSelectedMonth() == 1) {
					if ((getSelectedYear() % 4 == 0)
							&& ((getSelectedYear() % 100 != 0) || (getSelectedYear() % 400 == 0))) {
						days_big.clear();
						for (int i = 1; i < 30; i++) {
							days_big.add("" + i);
						}
						if (wv_days.getCurrentItem() > 28) {
							setSelectedDay(28);
						}
					} else {
						days_big.clear();
						for (int i = 1; i < 29; i++) {
							days_big.add("" + i);
						}
						if (wv_days.getCurrentItem() > 27) {
							setSelectedDay(27);
						}
					}
				} else {
					days_big.clear();
					for (int i = 1; i < 31; i++) {
						days_big.add("" + i);
					}
					if (wv_days.getCurrentItem() > 29) {
						setSelectedDay(29);
					}
				}

				
				wv_days.setCurrentItem(getSelectedDay());
				months.setAdapter(adapter_months);
				wv_days.setAdapter(adapter_days);
				wv_years.setAdapter(adapter_years);
				wv_days.postInvalidate();
			}

		});

		dialog.replaceContentLayout(view);
		dialog.setCancelListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setConfirmText(R.string.text_done);
		dialog.setConfirmListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dialog.dismiss();
				if (listener != null) {
					// Converts to one-based before reporting: month index 2 and day index 14 are
					// sent as 3 and 15.
					listener.onDateSelected(view, getSelectedYear(), getSelectedMonth()+1,getSelectedDay()+1);
				}
			}
		});
		return dialog;
	}
	
	/**
	 * Month picker over the same five years; the year and month arguments are not read, it opens
	 * on the current month and year, and months after the current one are refused in this year.
	 */
	public static CustomDialog createMonthWheelEnergyDialog(Context ctx, final int year, final int month,
			final OnWheelMonthListener listener) {
		Time t = new Time();
		t.setToNow();

		selectedYear = t.year;
		selectedMonth = t.month;
		
		final int yearnow = t.year;
		final int monthnow = t.month;
		
		final CustomDialog dialog = new CustomDialog(ctx);
		LayoutInflater inflater = LayoutInflater.from(ctx);
		View view = inflater.inflate(R.layout.dialog_month_wheel_energy_layout, null);

		// 月分
		final WheelView months = (WheelView) view.findViewById(R.id.wv_month);
		months.setVisibleItems(3);
		months.setCyclic(true);
		months.setVisibility(View.VISIBLE);

		// 年分
		final WheelView wv_years = (WheelView) view.findViewById(R.id.wv_year);
		wv_years.setVisibleItems(3);
		wv_years.setCyclic(true);
		wv_years.setVisibility(View.VISIBLE);

		final List<String> months_big = new ArrayList<String>();
		months_big.add(ctx.getResources().getString(R.string.jan));
		months_big.add(ctx.getResources().getString(R.string.feb));
		months_big.add(ctx.getResources().getString(R.string.mar));
		months_big.add(ctx.getResources().getString(R.string.apr));
		months_big.add(ctx.getResources().getString(R.string.maymay));
		months_big.add(ctx.getResources().getString(R.string.jun));
		months_big.add(ctx.getResources().getString(R.string.jul));
		months_big.add(ctx.getResources().getString(R.string.aug));
		months_big.add(ctx.getResources().getString(R.string.sep));
		months_big.add(ctx.getResources().getString(R.string.oct));
		months_big.add(ctx.getResources().getString(R.string.nov));
		months_big.add(ctx.getResources().getString(R.string.dec));

		final List<String> years_big = new ArrayList<String>();

		// Five labels from four years ago to this year, the last being the current year.
		for (int i = t.year - 4; i < t.year + 1; i++) {
			years_big.add("" + i);
		}

		WheelItemAdapter adapter_months = new WheelItemAdapter() {
			
			@Override
			public String getItem(int index) {
				return months_big.get(index);
			}

			@Override
			public int getMaxLength() {
				return Integer.MAX_VALUE;
			}

			@Override
			public int getItemCount() {
				return months_big.size();
			}
		};

		WheelItemAdapter adapter_years = new WheelItemAdapter() {
			
			@Override
			public String getItem(int index) {
				return years_big.get(index);
			}

			@Override
			public int getMaxLength() {
				return Integer.MAX_VALUE;
			}

			@Override
			public int getItemCount() {
				return years_big.size();
			}
		};

		months.setAdapter(adapter_months);
		wv_years.setAdapter(adapter_years);

		months.setCurrentItem(selectedMonth);
		// Opens on the last label, the current year.
		wv_years.setCurrentItem(years_big.size()-1);

		months.addChangingListener(new WheelChangeListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// In the current year a month after today's is refused by scrolling back to the
				// old position.
				if(Integer.valueOf(years_big.get(wv_years.getCurrentItem())) == yearnow&& newValue > monthnow){
					months.setCurrentItem(oldValue);
					months.postInvalidate();
				}else{
					setSelectedMonth(newValue);
				// Attaches both adapters again after an accepted month.
				months.setAdapter(adapter_months);
				wv_years.setAdapter(adapter_years);
				}
			}
		});
		wv_years.addChangingListener(new WheelChangeListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Moving onto the current year pulls a later month back to the current one, stored
				// and shown.
				if(newValue == years_big.size()-1){
					if(months.getCurrentItem() > monthnow){
						setSelectedMonth(monthnow);
						months.setCurrentItem(monthnow);
						months.postInvalidate();
					}
				}
				setSelectedYear(Integer.valueOf(years_big.get(newValue)));
				months.setAdapter(adapter_months);
				wv_years.setAdapter(adapter_years);
			}

		});

		dialog.replaceContentLayout(view);
		dialog.setCancelListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setConfirmText(R.string.text_done);
		dialog.setConfirmListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dialog.dismiss();
				if (listener != null) {
					// Dismisses, then reports the month one-based, January as 1.
					listener.onMonthSelected(view, getSelectedYear(), getSelectedMonth()+1);
				}
			}
		});
		return dialog;
	}
	
	/**
	 * Single-wheel year picker over the five years ending with this one; the year argument is not
	 * read and the wheel opens on the current year.
	 */
	public static CustomDialog createYearWheelEnergyDialog(Context ctx, final int year,
			final OnWheelYearListener listener) {
		Time t = new Time();
		t.setToNow();

		selectedYear = t.year;
		
		final CustomDialog dialog = new CustomDialog(ctx);
		LayoutInflater inflater = LayoutInflater.from(ctx);
		View view = inflater.inflate(R.layout.dialog_year_wheel_energy_layout, null);

		// 年分
		final WheelView wv_years = (WheelView) view.findViewById(R.id.wv_year);
		wv_years.setVisibleItems(3);
		wv_years.setCyclic(true);
		wv_years.setVisibility(View.VISIBLE);

		

		final List<String> years_big = new ArrayList<String>();

		// Labels from four years ago to this year; parsing a label gives the year back.
		for (int i = t.year - 4; i < t.year + 1; i++) {
			years_big.add("" + i);
		}

		

		WheelItemAdapter adapter_years = new WheelItemAdapter() {
			
			@Override
			public String getItem(int index) {
				return years_big.get(index);
			}

			@Override
			public int getMaxLength() {
				return Integer.MAX_VALUE;
			}

			@Override
			public int getItemCount() {
				return years_big.size();
			}
		};

		wv_years.setAdapter(adapter_years);

		wv_years.setCurrentItem(years_big.size()-1);


		wv_years.addChangingListener(new WheelChangeListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Stores the year parsed from the label at the new index.
				setSelectedYear(Integer.valueOf(years_big.get(newValue)));
				wv_years.setAdapter(adapter_years);
			}

		});

		dialog.replaceContentLayout(view);
		dialog.setCancelListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setConfirmText(R.string.text_done);
		dialog.setConfirmListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dialog.dismiss();
				if (listener != null) {
					// Dismisses before reporting the full calendar year.
					listener.onYearSelected(view, getSelectedYear());
				}
			}
		});
		return dialog;
	}
	
	
	/**
	 * Log dateWheel date dialog
	 
	 */
	public static CustomDialog createLogDateRangeDialog(Context ctx,
			final View v, int isAll,int fromYear, int fromMonth,
			int fromDay, int endYear, int endMonth, int endDay,
			final OnLogDateRangeListener listener) {
		// An isAll of 0 turns view all on; any other value turns it off.
		if (isAll == 0) {
			viewAllSelected = true;
		} else {
			viewAllSelected = false;
		}
		// A start year of exactly 2000 sets both ends to today. Otherwise the one-based months and
		// days from the caller become zero-based: fromMonth 3 and fromDay 15 are stored as 2 and
		// 14.
		if (fromYear != 2000) {
			selectedEndYear = endYear;
			selectedEndMonth = endMonth - 1;
			selectedEndDay = endDay - 1;

			selectedYear = fromYear;
			selectedMonth = fromMonth - 1;
			selectedDay = fromDay - 1;
		} else {
			Time t = new Time();
			t.setToNow();
			selectedEndYear = t.year;
			selectedEndMonth = t.month;
			// Time.monthDay is one-based, so one is taken off to match the day wheel index.
			selectedEndDay = t.monthDay - 1;
			selectedYear = t.year;
			selectedMonth = t.month;
			selectedDay = t.monthDay - 1;
		}
		final CustomDialog dialog = new CustomDialog(ctx);
		LayoutInflater inflater = LayoutInflater.from(ctx);
		View view = inflater.inflate(R.layout.dialog_log_date_wheel_layout, null);
		// 月分
		final WheelView from_months = (WheelView) view
				.findViewById(R.id.from_month);
		from_months.setVisibleItems(3);
		from_months.setCyclic(true);
		from_months.setVisibility(View.VISIBLE);

		// 日分
		final WheelView from_wv_days = (WheelView) view.findViewById(R.id.from_day);
		from_wv_days.setVisibleItems(3);
		from_wv_days.setCyclic(true);
		from_wv_days.setVisibility(View.VISIBLE);

		// 年分
		final WheelView from_wv_years = (WheelView) view
				.findViewById(R.id.from_year);
		from_wv_years.setVisibleItems(3);
		from_wv_years.setCyclic(true);
		from_wv_years.setVisibility(View.VISIBLE);

		final WheelView to_months = (WheelView) view.findViewById(R.id.to_month);
		to_months.setVisibleItems(3);
		to_months.setCyclic(true);
		
		to_months.setVisibility(View.VISIBLE);
		// 日分
		final WheelView to_wv_days = (WheelView) view.findViewById(R.id.to_day);
		to_wv_days.setVisibleItems(3);
		to_wv_days.setCyclic(true);
		
		to_wv_days.setVisibility(View.VISIBLE);
		// 年分
		final WheelView to_wv_years = (WheelView) view.findViewById(R.id.to_year);
		to_wv_years.setVisibleItems(3);
		to_wv_years.setCyclic(true);
		
		to_wv_years.setVisibility(View.VISIBLE);

		// The check box opens in the state derived from isAll and writes each change back to
		// viewAllSelected, which the six wheel handlers check before accepting a move.
		CheckBox viewAll = (CheckBox) view.findViewById(R.id.view_all);
		if (TimeDialogs.isViewAllSelected()) {
			viewAll.setChecked(true);
		} else {
			viewAll.setChecked(false);
		}
		viewAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					setViewAllSelected(true);
				} else {
					setViewAllSelected(false);
				}
			}
		});
		// All six wheels get a white background.
		from_months.setBackgroundColor(ctx.getResources().getColor(R.color.white));
		from_wv_days.setBackgroundColor(ctx.getResources().getColor(R.color.white));
		from_wv_years.setBackgroundColor(ctx.getResources().getColor(R.color.white));
		to_months.setBackgroundColor(ctx.getResources().getColor(R.color.white));
		to_wv_days.setBackgroundColor(ctx.getResources().getColor(R.color.white));
		to_wv_years.setBackgroundColor(ctx.getResources().getColor(R.color.white));
		final List<String> months_big = new ArrayList<String>();
		months_big.add(ctx.getResources().getString(R.string.jan));
		months_big.add(ctx.getResources().getString(R.string.feb));
		months_big.add(ctx.getResources().getString(R.string.mar));
		months_big.add(ctx.getResources().getString(R.string.apr));
		months_big.add(ctx.getResources().getString(R.string.maymay));
		months_big.add(ctx.getResources().getString(R.string.jun));
		months_big.add(ctx.getResources().getString(R.string.jul));
		months_big.add(ctx.getResources().getString(R.string.aug));
		months_big.add(ctx.getResources().getString(R.string.sep));
		months_big.add(ctx.getResources().getString(R.string.oct));
		months_big.add(ctx.getResources().getString(R.string.nov));
		months_big.add(ctx.getResources().getString(R.string.dec));

		// The day list is built from the start month and start year only.
		final List<String> days_big = new ArrayList<String>();
		
			if (getSelectedMonth() == 0 || getSelectedMonth() == 2
					|| getSelectedMonth() == 4 || getSelectedMonth() == 6
					|| getSelectedMonth() == 7 || getSelectedMonth() == 9
					|| getSelectedMonth() == 11) {
				for (int i = 1; i < 32; i++) {
					days_big.add("" + i);
				}
			} else if (getSelectedMonth() == 1) {
				// The initial February length is taken from the start year.
				if ((selectedYear % 4 == 0)
						&& ((selectedYear % 100 != 0) || (selectedYear % 400 == 0))) {
					for (int i = 1; i < 30; i++) {
						days_big.add("" + i);
					}
				} else {
					for (int i = 1; i < 29; i++) {
						days_big.add("" + i);
					}
				}
			} else {
				for (int i = 1; i < 31; i++) {
					days_big.add("" + i);
				}
			}

		final List<String> years_big = new ArrayList<String>();
		// Same 2000 to 2099 labels for both ends; index is year - 2000.
		for (int i = 2000; i < 2100; i++) {
			years_big.add("" + i);
		}

		WheelItemAdapter adapter_months = new WheelItemAdapter() {
			
			@Override
			public String getItem(int index) {
				return months_big.get(index);
			}

			@Override
			public int getMaxLength() {
				return Integer.MAX_VALUE;
			}

			@Override
			public int getItemCount() {
				return months_big.size();
			}
		};
		// Labels are computed from the index, index 0 showing "1", and the count is asked from
		// getDaysInMonth on every call, so it follows the stored start year and month.
		WheelItemAdapter adapter_days = new WheelItemAdapter() {
			
			@Override
			public String getItem(int index) {
				return "" + (index + 1);
			}

			@Override
			public int getMaxLength() {
				return Integer.MAX_VALUE;
			}

			@Override
			public int getItemCount() {
				return TimeDialogs.getDaysInMonth(getSelectedYear(), getSelectedMonth());
			}
		};
		// Same scheme for the end day wheel, counting days from the stored end year and month.
		WheelItemAdapter adapter_end_days = new WheelItemAdapter() {

			@Override
			public String getItem(int index) {
				return "" + (index + 1);
			}

			@Override
			public int getMaxLength() {
				return Integer.MAX_VALUE;
			}

			@Override
			public int getItemCount() {
				return TimeDialogs.getDaysInMonth(getSelectedEndYear(), getSelectedEndMonth());
			}
		};
		WheelItemAdapter adapter_years = new WheelItemAdapter() {
			
			@Override
			public String getItem(int index) {
				return years_big.get(index);
			}

			@Override
			public int getMaxLength() {
				return Integer.MAX_VALUE;
			}

			@Override
			public int getItemCount() {
				return years_big.size();
			}
		};

		// The from and to wheels share the month and year adapters. Each day wheel has its own
		// adapter, which counts the days of its own month and year.
		from_months.setAdapter(adapter_months);
		from_wv_days.setAdapter(adapter_days);
		from_wv_years.setAdapter(adapter_years);

		to_months.setAdapter(adapter_months);
		to_wv_days.setAdapter(adapter_end_days);
		to_wv_years.setAdapter(adapter_years);
		// The wheels open on the seeded start and end dates; years are shifted by the list's base
		// of 2000.
		from_months.setCurrentItem(getSelectedMonth());
		from_wv_days.setCurrentItem(getSelectedDay());
		from_wv_years.setCurrentItem(getSelectedYear()-2000);

		to_months.setCurrentItem(getSelectedEndMonth());
		to_wv_days.setCurrentItem(getSelectedEndDay());
		to_wv_years.setCurrentItem(getSelectedEndYear()-2000);
		from_months.addChangingListener(new WheelChangeListener() {
			// Per-handler flag: if setCurrentItem calls back into this handler, the nested call
			// sees it set and does not revert again.
			private boolean suppressed = false;
			@Override
			public void onChanged(WheelView wheel, int oldValue,
					int newValue) {
				// While view all is checked the start month cannot change: the wheel is sent back,
				// a toast explains why, and nothing is stored.
				if (isViewAllSelected ()) {
					if(!suppressed){
						suppressed=true;
						from_months.setCurrentItem(oldValue);
					}
					suppressed = false;
					ToastUtil.showText(ctx, ctx.getString(R.string.view_all_selected));
					return;
				}
				// Stores the start month, then lowers the start day where the wheel sits beyond
				// the new month's end: 28 for a leap February, 27 otherwise, 29 for 30-day months.
				setSelectedMonth(newValue);
				if (getSelectedMonth() == 0 || getSelectedMonth() == 2
						|| getSelectedMonth() == 4 || getSelectedMonth() == 6
						|| getSelectedMonth() == 7 || getSelectedMonth() == 9
						|| getSelectedMonth() == 11) {
					days_big.clear();
					for (int i = 1; i < 32; i++) {
						days_big.add("" + i);
					}
				} else if (getSelectedMonth() == 1) {
					if ((getSelectedYear() % 4 == 0)
							&& ((getSelectedYear() % 100 != 0) || (getSelectedYear() % 400 == 0))) {
						days_big.clear();
						for (int i = 1; i < 30; i++) {
							days_big.add("" + i);
						}
						if (from_wv_days.getCurrentItem() > 28) {
							setSelectedDay(28);
						}
					} else {
						days_big.clear();
						for (int i = 1; i < 29; i++) {
							days_big.add("" + i);
						}
						if (from_wv_days.getCurrentItem() > 27) {
							setSelectedDay(27);
						}
					}
				} else {
					days_big.clear();
					for (int i = 1; i < 31; i++) {
						days_big.add("" + i);
					}
					if (from_wv_days.getCurrentItem() > 29) {
						setSelectedDay(29);
					}
				}
				// Moves the start day wheel and attaches the start adapters again, so the day
				// count from getDaysInMonth is read afresh for the new month.
				from_wv_days.setCurrentItem(getSelectedDay());
				from_months.setAdapter(adapter_months);
				from_wv_days.setAdapter(adapter_days);
				from_wv_years.setAdapter(adapter_years);
				from_wv_days.postInvalidate();
			}
		});
		from_wv_days.addChangingListener(new WheelChangeListener() {
			private boolean suppressed = false;
			@Override
			public void onChanged(WheelView wheel, int oldValue,
					int newValue) {
				// Refused while view all is checked, in the same way as the start month wheel.
				if (isViewAllSelected()) {
					if(!suppressed){
						suppressed=true;
						from_wv_days.setCurrentItem(oldValue);
					}
					suppressed = false;
					ToastUtil.showText(ctx, ctx.getString(R.string.view_all_selected));
					return;
				} else {
					// Stores the start day index; no lowering is needed because the index came
					// from the current count.
					setSelectedDay(newValue);
					if (getSelectedMonth() == 0 || getSelectedMonth() == 2
							|| getSelectedMonth() == 4 || getSelectedMonth() == 6
							|| getSelectedMonth() == 7 || getSelectedMonth() == 9
							|| getSelectedMonth() == 11) {
						days_big.clear();
						for (int i = 1; i < 32; i++) {
							days_big.add("" + i);
						}
					} else if (getSelectedMonth() == 1) {
						if ((getSelectedYear() % 4 == 0)
								&& ((getSelectedYear() % 100 != 0) || (getSelectedYear() % 400 == 0))) {
							days_big.clear();
							for (int i = 1; i < 30; i++) {
								days_big.add("" + i);
							}
						} else {
							days_big.clear();
							for (int i = 1; i < 29; i++) {
								days_big.add("" + i);
							}
						}
					} else {
						days_big.clear();
						for (int i = 1; i < 31; i++) {
							days_big.add("" + i);
						}
					}
					from_wv_days.setCurrentItem(getSelectedDay());
					from_months.setAdapter(adapter_months);
					from_wv_days.setAdapter(adapter_days);
					from_wv_years.setAdapter(adapter_years);
					from_wv_days.postInvalidate();
				}
			}
		});
		from_wv_years.addChangingListener(new WheelChangeListener() {
			private boolean suppressed = false;
			@Override
			public void onChanged(WheelView wheel, int oldValue,
					int newValue) {
				if (isViewAllSelected()) {
					if(!suppressed){
						suppressed=true;
						from_wv_years.setCurrentItem(oldValue);
					}
					suppressed = false;
					ToastUtil.showText(ctx, ctx.getString(R.string.view_all_selected));
					return;
				} else {
					// Index to calendar year, then the start day is lowered if February shrinks in
					// a non-leap year.
					setSelectedYear(newValue+2000);
					if (getSelectedMonth() == 0 || getSelectedMonth() == 2
							|| getSelectedMonth() == 4 || getSelectedMonth() == 6
							|| getSelectedMonth() == 7 || getSelectedMonth() == 9
							|| getSelectedMonth() == 11) {
						days_big.clear();
						for (int i = 1; i < 32; i++) {
							days_big.add("" + i);
						}
					} else if (getSelectedMonth() == 1) {
						if ((getSelectedYear() % 4 == 0)
								&& ((getSelectedYear() % 100 != 0) || (getSelectedYear() % 400 == 0))) {
							days_big.clear();
							for (int i = 1; i < 30; i++) {
								days_big.add("" + i);
							}
							if (from_wv_days.getCurrentItem() > 28) {
								setSelectedDay(28);
							}
						} else {
							days_big.clear();
							for (int i = 1; i < 29; i++) {
								days_big.add("" + i);
							}
							if (from_wv_days.getCurrentItem() > 27) {
								setSelectedDay(27);
							}
						}
					} else {
						days_big.clear();
						for (int i = 1; i < 31; i++) {
							days_big.add("" + i);
						}
						if (from_wv_days.getCurrentItem() > 29) {
							setSelectedDay(29);
						}
					}

					from_wv_days.setCurrentItem(getSelectedDay());
					from_months.setAdapter(adapter_months);
					from_wv_days.setAdapter(adapter_days);
					from_wv_years.setAdapter(adapter_years);
					from_wv_days.postInvalidate();
				}
			}

		});

		to_months.addChangingListener(new WheelChangeListener() {
			private boolean suppressed = false;
			@Override
			public void onChanged(WheelView wheel, int oldValue,
					int newValue) {
				// End wheels follow the same view-all rule as the start wheels.
				if (isViewAllSelected()) {
					if(!suppressed){
						suppressed=true;
						to_months.setCurrentItem(oldValue);
					}
					suppressed = false;
					ToastUtil.showText(ctx, ctx.getString(R.string.view_all_selected));
					return;
				} else {
					// Stores the end month; the lowering below checks the end day wheel and writes
					// the end day.
					setSelectedEndMonth(newValue);
					if (getSelectedEndMonth() == 0
							|| getSelectedEndMonth() == 2
							|| getSelectedEndMonth() == 4
							|| getSelectedEndMonth() == 6
							|| getSelectedEndMonth() == 7
							|| getSelectedEndMonth() == 9
							|| getSelectedEndMonth() == 11) {
						// The from-day wheel keeps its own count, which follows the start month.
						days_big.clear();
						for (int i = 1; i < 32; i++) {
							days_big.add("" + i);
						}
					} else if (getSelectedEndMonth() == 1) {
						if ((getSelectedEndYear() % 4 == 0)
								&& ((getSelectedEndYear() % 100 != 0) || (getSelectedEndYear() % 400 == 0))) {
							days_big.clear();
							for (int i = 1; i < 30; i++) {
								days_big.add("" + i);
							}
							if (to_wv_days.getCurrentItem() > 28) {
								setSelectedEndDay(28);
							}
						} else {
							days_big.clear();
							for (int i = 1; i < 29; i++) {
								days_big.add("" + i);
							}
							if (to_wv_days.getCurrentItem() > 27) {
								setSelectedEndDay(27);
							}
						}
					} else {
						days_big.clear();
						for (int i = 1; i < 31; i++) {
							days_big.add("" + i);
						}
						if (to_wv_days.getCurrentItem() > 29) {
							setSelectedEndDay(29);
						}
					}
					// Moves the end day wheel and attaches the end adapters again, so
					// adapter_end_days counts the new end month.
					to_wv_days.setCurrentItem(getSelectedEndDay());
					to_months.setAdapter(adapter_months);
					to_wv_days.setAdapter(adapter_end_days);
					to_wv_years.setAdapter(adapter_years);
					to_wv_days.postInvalidate();
				}

			}
		});

		to_wv_days.addChangingListener(new WheelChangeListener() {
			private boolean suppressed = false;
			@Override
			public void onChanged(WheelView wheel, int oldValue,
					int newValue) {
				if (isViewAllSelected()) {
					if(!suppressed){
						suppressed=true;
						to_wv_days.setCurrentItem(oldValue);
					}
					suppressed = false;
					ToastUtil.showText(ctx, ctx.getString(R.string.view_all_selected));
					return;
				} else {
					// Stores the end day index taken from the end day wheel.
					setSelectedEndDay(newValue);
					if (getSelectedEndMonth() == 0 || getSelectedEndMonth() == 2
							|| getSelectedEndMonth() == 4 || getSelectedEndMonth() == 6
							|| getSelectedEndMonth() == 7 || getSelectedEndMonth() == 9
							|| getSelectedEndMonth() == 11) {
						days_big.clear();
						for (int i = 1; i < 32; i++) {
							days_big.add("" + i);
						}
					} else if (getSelectedEndMonth() == 1) {
						if ((getSelectedEndYear() % 4 == 0)
								&& ((getSelectedEndYear() % 100 != 0) || (getSelectedEndYear() % 400 == 0))) {
							days_big.clear();
							for (int i = 1; i < 30; i++) {
								days_big.add("" + i);
							}
						} else {
							days_big.clear();
							for (int i = 1; i < 29; i++) {
								days_big.add("" + i);
							}
						}
					} else {
						days_big.clear();
						for (int i = 1; i < 31; i++) {
							days_big.add("" + i);
						}
					}
					to_wv_days.setCurrentItem(getSelectedEndDay());
					to_months.setAdapter(adapter_months);
					to_wv_days.setAdapter(adapter_end_days);
					to_wv_years.setAdapter(adapter_years);
					to_wv_days.postInvalidate();
				}
			}
		});

		to_wv_years.addChangingListener(new WheelChangeListener() {
			private boolean suppressed = false;
			@Override
			public void onChanged(WheelView wheel, int oldValue,
					int newValue) {
				if (isViewAllSelected()) {
					if(!suppressed){
						suppressed=true;
						to_wv_years.setCurrentItem(oldValue);
					}
					suppressed = false;
					ToastUtil.showText(ctx, ctx.getString(R.string.view_all_selected));
					return;
				} else {
					// Index to calendar year for the end side, followed by the same February
					// lowering on the end day.
					setSelectedEndYear(newValue+2000);

					if (getSelectedEndMonth() == 0
							|| getSelectedEndMonth() == 2
							|| getSelectedEndMonth() == 4
							|| getSelectedEndMonth() == 6
							|| getSelectedEndMonth() == 7
							|| getSelectedEndMonth() == 9
							|| getSelectedEndMonth() == 11) {
						days_big.clear();
						for (int i = 1; i < 32; i++) {
							days_big.add("" + i);
						}
					} else if (getSelectedEndMonth() == 1) {
						if ((getSelectedEndYear() % 4 == 0)
								&& ((getSelectedEndYear() % 100 != 0) || (getSelectedEndYear() % 400 == 0))) {
							days_big.clear();
							for (int i = 1; i < 30; i++) {
								days_big.add("" + i);
							}
							if (to_wv_days.getCurrentItem() > 28) {
								setSelectedEndDay(28);
							}
						} else {
							days_big.clear();
							for (int i = 1; i < 29; i++) {
								days_big.add("" + i);
							}
							if (to_wv_days.getCurrentItem() > 27) {
								setSelectedEndDay(27);
							}
						}
					} else {
						days_big.clear();
						for (int i = 1; i < 31; i++) {
							days_big.add("" + i);
						}
						if (to_wv_days.getCurrentItem() > 29) {
							setSelectedEndDay(29);
						}
					}

					to_wv_days.setCurrentItem(getSelectedEndDay());
					to_months.setAdapter(adapter_months);
					to_wv_days.setAdapter(adapter_end_days);
					to_wv_years.setAdapter(adapter_years);
					to_wv_days.postInvalidate();
				}
			}

		});

		dialog.replaceContentLayout(view);
		dialog.setCancelListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Cancel deselects the view that opened the dialog and closes it.
				v.setSelected(false);
				dialog.dismiss();
			}
		});
		dialog.setConfirmText(R.string.text_done);
		dialog.setConfirmListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Start is taken at 00:00:00 of the start day and end at 23:59:59 of the end day,
				// with the day index plus one as day number and the month passed zero-based, so a
				// range whose start and end are the same day is accepted.
				if (TimeUtil.toEpochSeconds(getSelectedYear(), getSelectedMonth(),
						getSelectedDay()+1, 0, 0,0) > TimeUtil.toEpochSeconds(getSelectedEndYear(), 
								getSelectedEndMonth(), getSelectedEndDay()+1, 23, 59,59)) {
					// A start after the end shows an error toast, and the dialog stays open.
					ToastUtil.showTextRes(ctx,
							R.string.securitylist_date_error);
				} else {
					dialog.dismiss();
					if (listener != null) {
						// Reports zero-based months and day indexes, not the one-based values the
						// dialog was opened with.
						listener.onDateRangeSet(view, getSelectedYear(),
								getSelectedMonth(), getSelectedDay(),
								getSelectedEndYear(), getSelectedEndMonth(),
								getSelectedEndDay(), isViewAllSelected());
					}
				}

			}
		});
		return dialog;
	}

	/**
	 * Log Radio dialog
	 
	 */
	public static CustomDialog createLogRadioDialog(Context ctx, final View v, final int filter,
			final OnRadioSelectListener listener) {
		// Three-row record filter: on click the first row stores 1, the second 0 and the "all" row
		// -1.
		final CustomDialog dialog = new CustomDialog(ctx);
		LayoutInflater inflater = LayoutInflater.from(ctx);
		View contentView = inflater.inflate(R.layout.dialog_log_radio_layout, null);
		final RadioButton allRadio = (RadioButton) contentView.findViewById(R.id.radio_all);
		final RadioButton oneRadio = (RadioButton) contentView.findViewById(R.id.radio_one);
		final RadioButton twoRadio = (RadioButton) contentView.findViewById(R.id.radio_two);

		allRadio.setText(ctx.getResources().getString(R.string.text_all_records));
		oneRadio.setText(ctx.getResources().getString(R.string.text_alerts));
		twoRadio.setText(ctx.getResources().getString(R.string.text_non_alerts));
		// The opening code reaches recordFilter only inside a matching case; any other code leaves
		// the value from an earlier dialog, which is what confirm returns if no row is clicked.
		switch (filter) {
		case -1:
			recordFilter = -1;
			oneRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
			twoRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
			allRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_select_bg, 0, 0, 0);
			break;
		case 0:
			recordFilter = 0;
			oneRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
			twoRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_select_bg, 0, 0, 0);
			allRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
			break;
		case 1:
			recordFilter = 1;
			oneRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_select_bg, 0, 0, 0);
			twoRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
			allRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
			break;
		default:
			break;
		}

		// Each handler repaints the three icons, then stores its row's code.
		oneRadio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				oneRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_select_bg, 0, 0, 0);
				twoRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
				allRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
				setRecordFilter(1);
			}
		});
		twoRadio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				oneRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
				twoRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_select_bg, 0, 0, 0);
				allRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
				setRecordFilter(0);
			}
		});
		allRadio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				oneRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
				twoRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
				allRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_select_bg, 0, 0, 0);
				setRecordFilter(-1);
			}
		});

		dialog.replaceContentLayout(contentView);
		dialog.setCancelListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				v.setSelected(false);
				dialog.dismiss();
			}
		});
		dialog.setConfirmText(R.string.text_done);
		dialog.setConfirmListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (listener != null) {
					// Confirm passes recordFilter and dismisses only when a listener is set.
					listener.onRadioSelect(view, getRecordFilter());
					dialog.dismiss();
				}
			}
		});
		return dialog;
	}

	/**
	 * Date name dialog
	 
	 */
	public static CustomDialog createNameDateDialog(final Context ctx,final TouSpecialDayBean mTouSpecialDayBean,final OnDateSaveListener listener) {
		// Form for naming a month and day: the layout's hour wheel serves as the month wheel and
		// its minute wheel as the day wheel, each with arrow buttons. Day counts use the current
		// calendar year, so February offers 29 days only in a leap year.
		final int year = Calendar.getInstance().get(Calendar.YEAR);
		final CustomDialog dialog = new CustomDialog(ctx);
		LayoutInflater inflater = LayoutInflater.from(ctx);
		View time_layout = inflater.inflate(R.layout.dialog_date_wheel_layout, null);

		WheelView hours = (WheelView) time_layout.findViewById(R.id.wv_hour);
		hours.setVisibleItems(1);
		hours.setCyclic(true);

		WheelView mins2 = (WheelView) time_layout.findViewById(R.id.wv_minute);
		mins2.setCyclic(true);
		mins2.setVisibility(View.VISIBLE);	
		// Kept in the static field so the save handler reads the text through getNameEditText.
		nameEditText = (EditText)time_layout.findViewById(R.id.name_et);
		hours.setBackgroundColor(ctx.getResources().getColor(R.color.white));
		mins2.setBackgroundColor(ctx.getResources().getColor(R.color.white));

		ImageView hourUp = (ImageView) time_layout.findViewById(R.id.month_up);
		ImageView hourDown = (ImageView) time_layout.findViewById(R.id.month_down);
		ImageView minuteUp = (ImageView) time_layout.findViewById(R.id.day_up);
		ImageView minuteDown = (ImageView) time_layout.findViewById(R.id.day_down);

		// With no bean the form opens on January 1 with an empty name; with one, the bean's month
		// and day are used directly as wheel indexes.
		if(mTouSpecialDayBean==null){
			selectedMonth = 0;
			selectedDay = 0;
			nameEditText.setText("");
		}else{
			selectedMonth = mTouSpecialDayBean.getMonth();
			selectedDay = mTouSpecialDayBean.getDay();
			nameEditText.setText(mTouSpecialDayBean.getName());
		}
	
		final WheelView wv_hours = hours;
		
		hourUp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Steps the month forward and wraps 11 to 0.
				setSelectedMonth(getSelectedMonth()+1);
				if (getSelectedMonth() > 11) {
					setSelectedMonth(0);
				}
				wv_hours.setCurrentItem(getSelectedMonth());
				
				// A day wheel past the new month's end is pulled to its last day: the 31st (index
				// 30) moved to April, which has 30 days, becomes index 29.
				if(mins2.getCurrentItem()>= TimeDialogs.getDaysInMonth(year,getSelectedMonth())){
					mins2.setCurrentItem(TimeDialogs.getDaysInMonth(year,getSelectedMonth())-1);
				}
			}
		});

		hourDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Steps the month back and wraps 0 to 11.
				setSelectedMonth(getSelectedMonth()-1);
				if (getSelectedMonth() < 0) {
					setSelectedMonth(11);
				}
				wv_hours.setCurrentItem(getSelectedMonth());
				
				if(mins2.getCurrentItem()>= TimeDialogs.getDaysInMonth(year,getSelectedMonth())){
					mins2.setCurrentItem(TimeDialogs.getDaysInMonth(year,getSelectedMonth())-1);
				}
			}
		});

		
		final WheelView wv_mins = mins2;
		minuteUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSelectedDay(getSelectedDay()+1);
				// Wraps to the first day once past the last day of the month shown: in a non-leap
				// February index 27 plus one gives 28, which becomes 0.
				if (getSelectedDay() >= TimeDialogs.getDaysInMonth(year, wv_hours.getCurrentItem())) {
					setSelectedDay(0);
				}
				wv_mins.setCurrentItem(getSelectedDay());
			}
		});
		minuteDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSelectedDay(getSelectedDay()-1);
				// Below the first day wraps to the last, e.g. index 30 in a 31-day month.
				if (getSelectedDay() < 0) {
					setSelectedDay(TimeDialogs.getDaysInMonth(year, wv_hours.getCurrentItem())-1);
				}
				wv_mins.setCurrentItem(getSelectedDay());
			}
		});

		final List<String> hourContent = new ArrayList<String>();
		// Twelve labels "01" to "12"; index 0 shows "01" for January.
		for (int i = 1; i <=12; i++) {
			if (i < 10){
			hourContent.add("0"+i);}
			else{
				hourContent.add(""+i);
			}
		}

		WheelItemAdapter hourAdapter = new WheelItemAdapter() {
			@Override
			public int getItemCount() {
				return hourContent.size();
			}

			@Override
			public int getMaxLength() {
				return Integer.MAX_VALUE;
			}

			@Override
			public String getItem(int index) {
				return hourContent.get(index);
			}

			
		};
		
		WheelItemAdapter minuteAdapter = new WheelItemAdapter() {
			@Override
			public int getItemCount() {
				// The count is asked from the month wheel's position on every call, so changing
				// month changes how many days the wheel offers.
				return TimeDialogs.getDaysInMonth(year, wv_hours.getCurrentItem());
			}

			@Override
			public int getMaxLength() {
				return Integer.MAX_VALUE;
			}

			@Override
			public String getItem(int index) {
				// One-based and zero-padded: index 0 shows "01", 8 shows "09", 9 shows "10".
				return (index < 9) ? "0" + (index + 1) : "" + (index + 1);
			}

		};

		hours.setAdapter(hourAdapter);
		mins2.setAdapter(minuteAdapter);
		// Positions the wheels on the seeded month and day.
		hours.setCurrentItem(selectedMonth);
		mins2.setCurrentItem(selectedDay);

		mins2.setVisibility(View.VISIBLE);
		mins2.setVisibleItems(1);
		mins2.addChangingListener(new WheelChangeListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				setSelectedDay(newValue);
			}
		});
		hours.addChangingListener(new WheelChangeListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				setSelectedMonth(newValue);
				// A wheel-driven month change applies the same end-of-month clamp as the arrow
				// buttons; otherwise it only redraws the day wheel.
				if(mins2.getCurrentItem()>= TimeDialogs.getDaysInMonth(year,getSelectedMonth())){
					mins2.setCurrentItem(TimeDialogs.getDaysInMonth(year,getSelectedMonth())-1);
				}else{
				wv_mins.postInvalidate();
				}
			}
		});
		

		dialog.replaceContentLayout(time_layout);

		
		// Save label; no cancel handler is set on this dialog.
		dialog.setConfirmText(R.string.text_save);
		dialog.setConfirmListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (listener != null) {
					// Dismisses only when the listener returns true; surrounding whitespace is
					// trimmed from the name before it is passed.
					if(listener.onDateSave(view, getSelectedMonth(), getSelectedDay(),TimeDialogs.getNameEditText().getText().toString().trim())){
						dialog.dismiss();
					}
					
				}
			}
		});
		

		return dialog;
	}

	/**
	 * Status Radio dialog
	 
	 */
	public static CustomDialog createStatusRadioDialog(Context ctx, final View v, final int filter,
			final OnRadioSelectListener listener) {
		// Reuses the log radio layout with arm, disarm and all labels; on click the rows store 1,
		// 0 and -1 in statusFilter.
		final CustomDialog dialog = new CustomDialog(ctx);
		LayoutInflater inflater = LayoutInflater.from(ctx);
		View contentView = inflater.inflate(R.layout.dialog_log_radio_layout, null);
		final RadioButton oneRadio = (RadioButton) contentView.findViewById(R.id.radio_one);
		final RadioButton twoRadio = (RadioButton) contentView.findViewById(R.id.radio_two);
		final RadioButton allRadio = (RadioButton) contentView.findViewById(R.id.radio_all);

		oneRadio.setText(ctx.getResources().getString(R.string.text_arm));
		twoRadio.setText(ctx.getResources().getString(R.string.text_disarming));
		allRadio.setText(ctx.getResources().getString(R.string.text_all_records));
		// The opening code reaches statusFilter only for -1, 0 or 1; any other value keeps the
		// code from an earlier dialog.
		switch (filter) {
		case -1:
			statusFilter = -1;
			oneRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
			twoRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
			allRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_select_bg, 0, 0, 0);
			break;
		case 0:
			statusFilter = 0;
			oneRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
			twoRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_select_bg, 0, 0, 0);
			allRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
			break;
		case 1:
			statusFilter = 1;
			oneRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_select_bg, 0, 0, 0);
			twoRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
			allRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
			break;
		default:
			break;
		}

		// Each handler repaints the three icons, then stores its code.
		oneRadio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				oneRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_select_bg, 0, 0, 0);
				twoRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
				allRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
				setStatusFilter(1);
			}
		});
		twoRadio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				oneRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
				twoRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_select_bg, 0, 0, 0);
				allRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
				setStatusFilter(0);
			}
		});
		allRadio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				oneRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
				twoRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
				allRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_select_bg, 0, 0, 0);
				setStatusFilter(-1);
			}
		});

		dialog.replaceContentLayout(contentView);
		dialog.setCancelListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				v.setSelected(false);
				dialog.dismiss();
			}
		});
		dialog.setConfirmText(R.string.text_done);
		dialog.setConfirmListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (listener != null) {
					// Confirm passes statusFilter and dismisses only when a listener is set.
					listener.onRadioSelect(view, getStatusFilter());
					dialog.dismiss();
				}
			}
		});
		return dialog;
	}

	/**
	 * Time period dialog

	 */
	public static CustomDialog createTimePeriodDialog(Context ctx, TouTimePeriodBean timePeriodBean, final View v, final OnWheelTimeListener listener) {

		// The end time is split as a count of minutes, 570 giving hour 9 and minute 30;
		// timePeriodBean must not be null, since getEndTime is called on it at once.
		int hour = timePeriodBean.getEndTime()/60;
		int mins = timePeriodBean.getEndTime()%60;
		selectedHour = hour;
		selectedMinute = mins;

		final CustomDialog dialog = new CustomDialog(ctx);
		LayoutInflater inflater = LayoutInflater.from(ctx);
		View time_layout = inflater.inflate(R.layout.dialog_time_wheel_layout, null);

		WheelView hours = (WheelView) time_layout.findViewById(R.id.wv_hour);
		// One row visible on each wheel.
		hours.setVisibleItems(1);
		hours.setCyclic(true);

		WheelView mins2 = (WheelView) time_layout.findViewById(R.id.wv_minute);
		mins2.setCyclic(true);
		mins2.setVisibility(View.VISIBLE);	

		// 设置颜色
		hours.setBackgroundColor(ctx.getResources().getColor(R.color.white));
		mins2.setBackgroundColor(ctx.getResources().getColor(R.color.white));

		// Only hour arrows exist here; minutes change through the wheel alone.
		ImageView hourUp = (ImageView) time_layout.findViewById(R.id.time_up);
		ImageView hourDown = (ImageView) time_layout.findViewById(R.id.time_down);

		final WheelView wv_hours = hours;
		hourUp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectedHour++;
				// Wraps 23 to 0, as in the five-minute dialog.
				if (selectedHour > 23) {
					selectedHour = 0;
				}
				wv_hours.setCurrentItem(selectedHour);
			}
		});

		hourDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedHour--;
				if (selectedHour < 0) {
					selectedHour = 23;
				}
				wv_hours.setCurrentItem(selectedHour);
			}
		});


		final List<String> hourContent = new ArrayList<String>();
		for (int i = 0; i < 24; i++) {
			if (i < 10){
			hourContent.add("0"+i);}
			else{
				hourContent.add(""+i);
			}
		}
		final List<String> minuteContent = new ArrayList<String>();
		// Sixty labels "00" to "59", one per minute, so an index equals its minute.
		for (int i = 0; i < 60; i++) {
			if (i < 10){
				minuteContent.add("0"+i);}
				else{
					minuteContent.add(""+i);
				}
		}
		WheelItemAdapter hourAdapter = new WheelItemAdapter() {
			@Override
			public int getItemCount() {
				return hourContent.size();
			}

			@Override
			public int getMaxLength() {
				return Integer.MAX_VALUE;
			}

			@Override
			public String getItem(int index) {
				return hourContent.get(index);
			}

			
		};
		WheelItemAdapter minuteAdapter = new WheelItemAdapter() {
			@Override
			public int getItemCount() {
				return minuteContent.size();
			}

			@Override
			public int getMaxLength() {
				return Integer.MAX_VALUE;
			}

			@Override
			public String getItem(int index) {
				return minuteContent.get(index);
			}
		};

		hours.setAdapter(hourAdapter);
		mins2.setAdapter(minuteAdapter);
		// The wheels open on the split end time, index equal to value on both.
		hours.setCurrentItem(hour);
		mins2.setCurrentItem(mins);

		mins2.setVisibility(View.VISIBLE);
		mins2.setVisibleItems(1);
		mins2.addChangingListener(new WheelChangeListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Stores the minute index directly, since each index is one minute.
				selectedMinute = newValue;

			}
		});
		hours.addChangingListener(new WheelChangeListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				selectedHour = newValue;

			}
		});

		dialog.replaceContentLayout(time_layout);

		dialog.setCancelListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				v.setSelected(false);
				dialog.dismiss();
			}
		});
		dialog.setConfirmText(R.string.text_done);
		dialog.setConfirmListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Dismisses, then reports the shared hour and minute.
				dialog.dismiss();
				if (listener != null) {
					listener.onTimeSet(view, selectedHour, selectedMinute);
				}
			}
		});


		return dialog;
	}
	
	
	/**
	 * 三相功率选择
	 * @param ctx
	 */
	public static CustomDialog createThreePhaseDialog(Context ctx, final View v, final int filter,
			final OnRadioSelectListener listener) {
		// Two-row choice with a visible title: the first row stores 3 and the second 1 in
		// statusFilter, the field the status radio dialog also uses.
		final CustomDialog dialog = new CustomDialog(ctx);
		LayoutInflater inflater = LayoutInflater.from(ctx);
		View contentView = inflater.inflate(R.layout.z_threephase_dialog_radio_layout, null);
		final RadioButton oneRadio = (RadioButton) contentView.findViewById(R.id.radio_one);
		final RadioButton twoRadio = (RadioButton) contentView.findViewById(R.id.radio_two);

		oneRadio.setText(ctx.getResources().getString(R.string.pc321_measure_multi));
		twoRadio.setText(ctx.getResources().getString(R.string.pc321_measure_sigle));
		// Only 1 and 3 set a highlight and statusFilter; any other opening code leaves
		// statusFilter from an earlier dialog.
		switch (filter) {
	
		case 1:
			statusFilter = 1;
			oneRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
			twoRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_select_bg, 0, 0, 0);
			break;
		case 3:
			statusFilter = 3;
			oneRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_select_bg, 0, 0, 0);
			twoRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
			break;
		default:
			break;
		}

		oneRadio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				oneRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_select_bg, 0, 0, 0);
				twoRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
				// Each handler repaints both icons, then stores its code.
				setStatusFilter(3);
			}
		});
		twoRadio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				oneRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_bg, 0, 0, 0);
				twoRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_select_bg, 0, 0, 0);
				setStatusFilter(1);
			}
		});

		dialog.replaceContentLayout(contentView);
		dialog.setTitleVisibility(0);       //可见
		dialog.setTitleText(R.string.pc321_measure_title);
		dialog.setCancelListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				v.setSelected(false);
				dialog.dismiss();
			}
		});
		dialog.setConfirmText(R.string.text_done);
		dialog.setConfirmListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (listener != null) {
					// Confirm passes statusFilter and dismisses only when a listener is set.
					listener.onRadioSelect(view, getStatusFilter());
					dialog.dismiss();
				}
			}
		});
		return dialog;
	}
}
