/*
 * A list adapter that shows a day's tariff time periods as rows, each with a start-end time and a
 * price name and colour. From a row the user can move its end time, assign a price from a popup
 * list, open its delete action and delete it. All edits go into the list passed to the
 * constructor. Neighbouring periods are adjusted so their boundaries keep meeting. Each change
 * refreshes the activity's circle view and then calls notifyDataSetChanged to rebuild the rows.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.owon.setting.tariff.SetTouDayProfileActivity;
import com.app.owon.setting.tariff.SetTouDayProfileRightItemView;
import com.app.owon.setting.tariff.TouDayProfileLayout;
import com.app.smartowon.R;

import app.text.FontUtil;
import app.text.TimeDialogs;

import java.util.ArrayList;
import java.util.List;

import owon.sdk.entity.TouPriceBean;
import owon.sdk.entity.TouTimePeriodBean;

public class TouDayProfileAdapter extends BaseAdapter {

	/**
	 * Wall-clock time in milliseconds when the colour popup was last dismissed, written by its
	 * dismiss listener.
	 */
	protected long lastDismissTime;
	private ArrayList timePeriods = null;
	private ArrayList priceList = null;
	private SetTouDayProfileActivity activity = null;
	/**
	 * Replaced by a new window on every call to showColorPopup, so it refers to the most recently
	 * opened colour popup.
	 */
	public PopupWindow popupWindow = null;

	public TouDayProfileAdapter(Context context, ArrayList timePeriods,
			ArrayList priceList) {
		// The context must be a SetTouDayProfileActivity, or this cast throws; the adapter later
		// uses that activity's mListView and getmViewCicle.
		this.activity = (SetTouDayProfileActivity) context;
		this.timePeriods = timePeriods;
		this.priceList = priceList;
	}

	/**
	 * Formats minutes since midnight as HH:mm.
	 */
	private String formatMinutes(int minutesOfDay) {
		// Hours and minutes are zero-padded to two digits, e.g. 545 gives "9" and "5", then
		// "09:05"; 1440 gives "24:00".
		String[] timeStr = { minutesOfDay / 60 + "", minutesOfDay % 60 + "" };
		if (timeStr[0].length() == 1) {
			timeStr[0] = "0" + timeStr[0];
		}
		if (timeStr[1].length() == 1) {
			timeStr[1] = "0" + timeStr[1];
		}
		return timeStr[0] + ":" + timeStr[1];
	}

	@Override
	public int getCount() {
		return timePeriods.size();
	}

	@Override
	public Object getItem(int position) {
		return timePeriods.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift when a period is removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final TouTimePeriodBean bean = (TouTimePeriodBean) timePeriods
				.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			// A new row is a TouDayProfileLayout; its child views are looked up once and cached in
			// a holder stored as the row's tag.
			convertView = new TouDayProfileLayout(activity);
			holder.timePickerRow = convertView.findViewById(R.id.time_picker_rl);
			holder.timeColorRow = convertView.findViewById(R.id.time_color_rl);
			holder.startTimeText = (TextView) convertView.findViewById(R.id.start_time_tv);
			holder.endTimeText = (TextView) convertView.findViewById(R.id.end_time_tv);
			holder.colorNameView = (SetTouDayProfileRightItemView) convertView.findViewById(R.id.color_name);
			holder.arrowImage = (ImageView) convertView.findViewById(R.id.arrow_iv);
			holder.deleteLeftImage = (ImageView) convertView.findViewById(R.id.delete_left);
			holder.deleteRightLayout = (FrameLayout) convertView.findViewById(R.id.delete_right);
			holder.deleteLeftImage.setTag(position);
			holder.deleteRightLayout.setTag(position);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A recycled row may have shown another position, so the delete views are re-tagged
			// with the current one.
			holder.deleteLeftImage.setTag(position);
			holder.deleteRightLayout.setTag(position);
		}

		// Marks this period with index 2 and turns any other period at index 2 back to 1, so at
		// most one row shows its delete action. Re-setting the adapter on the activity's list view
		// then rebuilds every row.
		holder.deleteLeftImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				for (int i = 0; i < timePeriods.size(); i++) {
					if (((TouTimePeriodBean) timePeriods.get(i)).getIndex() == 2) {
						((TouTimePeriodBean) timePeriods.get(i)).setIndex(1);
					}
				}
				((TouTimePeriodBean) timePeriods.get(position)).setIndex(2);
				activity.mListView.setAdapter(TouDayProfileAdapter.this);
				notifyDataSetChanged();
			}
		});

		// With a single period nothing is removed. Otherwise the gap is closed before removal. For
		// 0-480, 480-1020, 1020-1440, deleting the middle row sets the first end to 1020. Deleting
		// the first sets the next start to 0. Deleting the last sets the previous end to 1440.
		holder.deleteRightLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (timePeriods.size() > 1) {
					if (position == 0) {
						((TouTimePeriodBean) timePeriods.get(position + 1)).setStartTime(0);
					} else {
						if ((position + 1) == timePeriods.size()) {
							((TouTimePeriodBean) timePeriods.get(position - 1)).setEndTime(24 * 60);
						} else {
							((TouTimePeriodBean) timePeriods.get(position - 1)).setEndTime(((TouTimePeriodBean) timePeriods.get(position)).getEndTime());
						}
					}
					timePeriods.remove(position);
				}

				activity.getmViewCicle().refresh();
				notifyDataSetChanged();
			}
		});
		holder.startTimeText.setText(formatMinutes(bean.getStartTime()) + "-");
		holder.endTimeText.setText(formatMinutes(bean.getEndTime()));
		holder.colorNameView.setColor(bean.getColor());
		if (null != bean.getName()) {
			holder.colorNameView.setText(bean.getName());
		}

		// 时间选择Click
		holder.timePickerRow.setOnClickListener(new TimePickerClickListener(
				holder, bean, position));

		// Final copy of the holder so the anonymous listeners below can capture it.
		final ViewHolder rowHolder = holder;

		// 颜色选择弹窗
		holder.timeColorRow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showColorPopup(bean, rowHolder, priceList);
			}
		});

		// row点击
		holder.timeColorRow.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Only mirrors the press onto the name view's selected state; returning false
				// leaves the event to the click listener.
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					rowHolder.colorNameView.setSelected(true);
				} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					rowHolder.colorNameView.setSelected(false);
				} else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
					rowHolder.colorNameView.setSelected(false);
				}
				return false;
			}
		});

		// Index 0, 1 and 2 put the row layout in its centre, left and right states respectively.
		switch (bean.getIndex()) {
		case 0:
			((TouDayProfileLayout) convertView).showCenter();
			break;
		case 1:
			((TouDayProfileLayout) convertView).showLeft();
			break;
		case 2:
			((TouDayProfileLayout) convertView).showRight();
			break;
		}

		return convertView;
	}

	/**
	 * Builds a fresh popup listing the given prices. Picking one copies its label, price, colour
	 * and id into the period, closes the popup and redraws.
	 */
	private void showColorPopup(final TouTimePeriodBean bean,
			final ViewHolder holder, final List priceList) {
		final View layout = View.inflate(activity,
				R.layout.tou_set_day_profile_time_color_select_layout, null);
		FontUtil.applyFont((ViewGroup) layout, activity, "fonts/Kelson Sans Regular.ttf");
		popupWindow = new PopupWindow(layout,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		ListView listView = (ListView) layout.findViewById(R.id.list_view);
		TouPriceColorAdapter adapter = new TouPriceColorAdapter(activity, priceList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View view,
					int position, long id) {
				bean.setName(((TouPriceBean) priceList.get(position)).getLable());
				bean.setPrice(((TouPriceBean) priceList.get(position)).getPrice());
				bean.setColor(((TouPriceBean) priceList.get(position)).getColor());
				bean.setId(((TouPriceBean) priceList.get(position)).getId());
				popupWindow.dismiss();
				activity.getmViewCicle().refresh();
				notifyDataSetChanged();
			}
		});

		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		// A background drawable together with outside-touchable lets a touch outside the popup
		// dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable(activity.getResources()));
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Clears the selected highlight set on the row when the popup opened.
				lastDismissTime = System.currentTimeMillis();
				holder.timeColorRow.setSelected(false);
				holder.timeColorRow.setFocusable(true);
			}
		});

		if (!popupWindow.isShowing()) {
			holder.timeColorRow.setSelected(true);
			holder.timeColorRow.setPressed(false);
			final View anchor = holder.timeColorRow;
			final View arrow = holder.arrowImage;
			final int anchorLocation[] = new int[2];
			final int arrowLocation[] = new int[2];
			anchor.getLocationOnScreen(anchorLocation);
			arrow.getLocationOnScreen(arrowLocation);
			// Places the popup so its right edge lines up with the arrow's right edge and its
			// bottom sits at the arrow's top. Before the first layout pass, the popup's width and
			// height read as zero.
			popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY,
					arrowLocation[0] - layout.getWidth() + arrow.getWidth(),
					arrowLocation[1] - layout.getHeight());
			// reposition the popup once its layout has been measured
			anchor.postDelayed(new Runnable() {
				@Override
				public void run() {
					// The vertical position here is taken from the row's top rather than the
					// arrow's.
					popupWindow
							.update(arrowLocation[0] - layout.getWidth()
									+ arrow.getWidth(), anchorLocation[1]
									- layout.getHeight(), layout.getWidth(),
									layout.getHeight());
				}
			}, 0);
		} else {
			popupWindow.dismiss();
		}
	}

	/**
	 * Cached child views of one row, kept as the row's tag for reuse.
	 */
	class ViewHolder {
		View timePickerRow;
		View timeColorRow;
		TextView startTimeText;
		TextView endTimeText;
		SetTouDayProfileRightItemView colorNameView;
		ImageView arrowImage;
		ImageView deleteLeftImage;
		FrameLayout deleteRightLayout;
	}

	/**
	 * Opens the time dialog for one period. The time picked there becomes the period's new end
	 * time.
	 */
	class TimePickerClickListener implements View.OnClickListener {

		private final ViewHolder holder;
		private final TouTimePeriodBean bean;
		private final int position;

		TimePickerClickListener(ViewHolder holder, TouTimePeriodBean bean,
				int position) {
			this.holder = holder;
			this.bean = bean;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The row stays highlighted while the dialog is open; onTimeSet clears it.
			holder.timePickerRow.setSelected(true);
			TimeDialogs
					.createTimePeriodDialog(activity, bean,
							holder.timePickerRow, new TimeSetListener())
					.show();
		}

		class TimeSetListener implements TimeDialogs.OnWheelTimeListener {

			@Override
			public void onTimeSet(View view, int hourOfDay, int minute) {
				holder.timePickerRow.setSelected(false);
				// A picked time of 00:00 is ignored and leaves the period unchanged.
				if (hourOfDay == 0 && minute == 0) {
					return;
				}
				// Converts to minutes since midnight, e.g. 17:30 gives 1050.
				int newEndTime = hourOfDay * 60 + minute;
				// The new end must be after this period's start and before 1440. For any row but
				// the last, it must also be before the next period's end, so the next period keeps
				// a positive length. For example, with a next period of 1050-1200, picking 1200 or
				// later is rejected.
				if (bean.getStartTime() < newEndTime && newEndTime < 24 * 60) {
					if (position == timePeriods.size() - 1
							|| newEndTime < ((TouTimePeriodBean) timePeriods
									.get(position + 1)).getEndTime()) {
						bean.setEndTime(newEndTime);

						// The next period's start follows the moved boundary, keeping the two
						// periods contiguous.
						if (position < timePeriods.size() - 1) {
							((TouTimePeriodBean) timePeriods
									.get(position + 1))
									.setStartTime(newEndTime);
						}

						// the last period was split: append a new period up to midnight
						if (position == timePeriods.size() - 1) {
							// Every row is returned to its centre state before the new row is
							// added.
							for (TouTimePeriodBean bean : (ArrayList<TouTimePeriodBean>) timePeriods) {
								bean.setIndex(0);
							}
							// The new period, in a grey colour and with the match-the-price label,
							// covers newEndTime to midnight, so the day stays filled to 1440.
							timePeriods.add(new TouTimePeriodBean(
									newEndTime, 24 * 60, activity
											.getResources().getColor(
													R.color.grey_cccccc),
									activity.getString(R.string.match_the_price)));
						}

						activity.getmViewCicle().refresh();
						notifyDataSetChanged();
					}
				}

			}
		}

	}
}
