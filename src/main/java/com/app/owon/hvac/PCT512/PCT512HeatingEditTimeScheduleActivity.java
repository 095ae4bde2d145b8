/*
 * Splits one time slot of a single day's heating schedule in two and sends that day to the device.
 * The caller passes the device info, the full per-day schedule list and the day index. findView
 * builds the slot strip and its click handler, which edits mScheduleData in place and then calls
 * setDeviceListOptions for that day only. A successful 1093 reply, a click on cancel_ll or
 * left_iv, or the back key each return the whole mScheduleData list with result code 4000 and
 * close the screen.
 */
package com.app.owon.hvac.PCT512;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.app.owon.base.BaseActionBarActivity;
import com.app.smartowon.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import adapter.TimeSlotAdapter;
import owon.sdk.entity.BaseALLBean;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.pct512.PCT512SetHeatScheduleBean;
import owon.sdk.util.DeviceFacade;

public class PCT512HeatingEditTimeScheduleActivity extends BaseActionBarActivity implements View.OnClickListener {

	private HorizontalListView mTimeLayout;
	private TimeSlotAdapter mPCT512HeatingScheduleForWeekAdapter;

	private DeviceAllInfoBean mDeviceInfoBean;
	private List<List<PCT512SetHeatScheduleBean>> mScheduleData;

	private TextView mWeekTV;

	/**
	 * Day index, 0 for Sunday through 6 for Saturday as in getWeekStr; it picks the day list, the
	 * label and the day bit 1 << mPosition sent to the device.
	 */
	private int mPosition = 0;;

	/**
	 * Returns 0 when the text is null, empty or not a number.
	 */
	private float String2Double(String s) {
		try {
			if (s != null && !s.equals("")) {
				return Float.valueOf(s);
			}
		} catch (Exception e) {

		}
		return 0;
	}

	private void findView() {
		mTimeLayout = (HorizontalListView) findViewById(R.id.time_layout);
		mWeekTV = (TextView) findViewById(R.id.week_tv);
		findViewById(R.id.cancel_ll).setOnClickListener(this);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Screen width in dp, less a fixed 74 dp, is handed to the adapter as an int; for example
		// 1080 px at density 3 gives 360 - 74 = 286.
		float width = metrics.widthPixels / metrics.density;

		width = width - 20 - 50 - 4;

		mPCT512HeatingScheduleForWeekAdapter = new TimeSlotAdapter(getContext(), mScheduleData, mPosition, true, (int) width);

		mTimeLayout.setAdapter(mPCT512HeatingScheduleForWeekAdapter);
		mTimeLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Times are minutes from midnight: a slot runs from its start to the next slot's
				// start, or to 1440 for the last one.
				int start = mScheduleData.get(mPosition).get(position).getStartTime();
				int end = 0;
				if (mScheduleData.get(mPosition).size() == position + 1) {
					end = 60 * 24;
				} else {
					end = mScheduleData.get(mPosition).get(position + 1).getStartTime();
				}
				// the slot must be at least 30 minutes long to be split
				if (end - start < 30) {
					return;
				}

				// Entries whose start is 0xffff or whose temperature is 0x8000 are dropped, so
				// only real slots are kept and sent.
				List<PCT512SetHeatScheduleBean> scheduleList = new ArrayList<>();
				for (int i = 0; i < mScheduleData.get(mPosition).size(); i++) {
					if (mScheduleData.get(mPosition).get(i).getStartTime() != 0xffff
							&& mScheduleData.get(mPosition).get(i).getHeatTemp() != 0x8000) {
						scheduleList.add(mScheduleData.get(mPosition).get(i));
					}
				}

				// With no real slot left, one new slot copies the clicked slot's temperature and
				// starts at half the time left after the clicked start.
				if (scheduleList.size() == 0) {
					PCT512SetHeatScheduleBean time = new PCT512SetHeatScheduleBean();
					time.setHeatTemp(mScheduleData.get(mPosition).get(position).getHeatTemp());
					int t = (60 * 24 - mScheduleData.get(mPosition).get(position).getStartTime());
					int result = 0;
					if (t % 2 != 0) {
						result = (60 * 24 - 5 - mScheduleData.get(mPosition).get(position).getStartTime()) / 2;
					} else {
						result = (60 * 24 - mScheduleData.get(mPosition).get(position).getStartTime()) / 2;
					}
					time.setStartTime(result);
					scheduleList.add(time);
				} else if (position == scheduleList.size() - 1) {
					// For the last slot, the new slot starts halfway to midnight and is appended;
					// e.g. start 420 gives t = 1020, half 510, new start 930.
					PCT512SetHeatScheduleBean time = new PCT512SetHeatScheduleBean();
					time.setHeatTemp(scheduleList.get(position).getHeatTemp());
					int t = (60 * 24 - scheduleList.get(position).getStartTime());
					int result = 0;
					// An odd gap has 5 taken off before halving, so when starts are on 5-minute
					// steps the new start stays on one; e.g. start 1325 gives t = 115, (115 - 5) /
					// 2 = 55, new start 1380.
					if (t % 2 != 0) {
						result = (60 * 24 - 5 - scheduleList.get(position).getStartTime()) / 2;
					} else {
						result = (60 * 24 - scheduleList.get(position).getStartTime()) / 2;
					}

					time.setStartTime(result + scheduleList.get(position).getStartTime());
					scheduleList.add(time);
				} else {

					// For a middle slot, the new slot goes in at position + 1 so the list stays in
					// start order; e.g. 420 to 475 gives t = 55, result 25, new start 445.
					PCT512SetHeatScheduleBean time = new PCT512SetHeatScheduleBean();
					time.setHeatTemp(scheduleList.get(position).getHeatTemp());
					int t = (scheduleList.get(position + 1).getStartTime() - scheduleList.get(position).getStartTime());
					int result = 0;
					if (t % 2 != 0) {
						result = (t - 5) / 2;
					} else {
						result = t / 2;
					}

					time.setStartTime(result + scheduleList.get(position).getStartTime());
					scheduleList.add(position + 1, time);

				}
				// The edited list replaces the day in mScheduleData before sending, so the list
				// returned to the caller already holds the split.
				mScheduleData.set(mPosition, scheduleList);
				showMyDialog();
				// The mask marks only this day, e.g. Tuesday (2) gives 1 << 2 = 4.
				mowonsdkutil.setDeviceListOptions(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), 1 << mPosition, scheduleList);
			}
		});

	}

	private void updateView() {
		mWeekTV.setText(getWeekStr(mPosition));
	}

	/**
	 * Returns an empty string for any index outside 0 to 6.
	 */
	String getWeekStr(int index) {
		String weekStr = "";
		switch (index) {
		case 0:
			weekStr = "Sunday";
			break;
		case 1:
			weekStr = "Monday";
			break;
		case 2:
			weekStr = "Tuesday";
			break;
		case 3:
			weekStr = "Wednesday";
			break;
		case 4:
			weekStr = "Thursday";
			break;
		case 5:
			weekStr = "Friday";
			break;
		case 6:
			weekStr = "Saturday";
			break;
		default:
			break;
		}
		return weekStr;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.cancel_ll || id == R.id.left_iv) {
			Intent intent = new Intent();
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("scheduleData", (Serializable) mScheduleData);
			intent.putExtras(mBundle);
			setResult(4000, intent);
			finish();
		}

	}

	@Override
	public View setMainContainer() {
		return getLayoutInflater().inflate(R.layout.pct512_heating_schedule_week_time_item, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarTitle("Add Heating Schedule");
		setLeftImageButton(true, this);
		mowonsdkutil = new DeviceFacade(this);
		mDeviceInfoBean = (DeviceAllInfoBean) getIntent().getSerializableExtra("divice_info");
		mScheduleData = (List<List<PCT512SetHeatScheduleBean>>) getIntent().getSerializableExtra("scheduleData");
		mPosition = (Integer) getIntent().getSerializableExtra("position");

		findView();
		updateView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void getMessage(ResponseBean bean) {
	}

	@Override
	public void getMessage(int type, BaseBean bean) {
		super.getMessage(type, bean);
		if (bean == null) {
			return;
		}

		switch (type) {
		case 1093: // schedule sent to the device
			// On a failed reply the screen stays open and nothing is returned.
			if (((BaseALLBean) bean).isResult()) {
				Intent intent = new Intent();
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("scheduleData", (Serializable) mScheduleData);
				intent.putExtras(mBundle);
				setResult(4000, intent);
				finish();
			}
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("scheduleData", (Serializable) mScheduleData);
			intent.putExtras(mBundle);
			setResult(4000, intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
