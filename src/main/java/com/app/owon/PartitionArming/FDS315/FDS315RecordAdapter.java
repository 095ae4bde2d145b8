/*
 * Fills a list of FDS315LogInfoBean records into rows that show a date, a time and a coloured
 * status label. getView reuses each row through a ViewHolder kept in the view tag. It shifts the
 * record's seconds-since-2000 UTC time by the offset of the timezone area stored in the
 * "owon_info" preferences, and maps the record code to a string and a colour. The context passed
 * in must be an FDS315StatusRecordListActivity, because the constructor casts it.
 */
package com.app.owon.PartitionArming.FDS315;

import android.content.Context;
import android.graphics.Color;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.smartowon.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import owon.sdk.entity.FDS315LogInfoBean;
import owon.sdk.util.SharePreferenceUtil;

import app.text.TimeUtil;

public class FDS315RecordAdapter extends BaseAdapter {

	/**
	 * Raw list whose elements getView casts to FDS315LogInfoBean, so any other element type fails
	 * only when its row is bound.
	 */
	private List records;
	private FDS315StatusRecordListActivity activity;

	public FDS315RecordAdapter(Context ctx, List records) {
		// The cast throws ClassCastException for any other context; the activity is then used for
		// inflating rows and for reading preferences.
		activity = (FDS315StatusRecordListActivity) ctx;
		this.records = records;
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so it changes when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		ViewHolder holder;
		if (converView == null) {
			converView = LayoutInflater.from(activity).inflate(R.layout.fds315_record_list_item, null, false);
			holder = new ViewHolder();
			holder.timeText = (TextView) converView.findViewById(R.id.fds315_record_time);
			holder.dateText = (TextView) converView.findViewById(R.id.fds315_record_date);
			holder.statusText = (TextView) converView.findViewById(R.id.fds315_record_status);
			converView.setTag(holder);
		} else {
			holder = (ViewHolder) converView.getTag();
		}
		// The offset comes from the stored timezone area and is taken at the record's time, so a
		// record from the other side of a daylight-saving change gets its own offset. For example, a
		// +5.5 h zone gives diff = 19800 s.
		SharePreferenceUtil mSharePreferenceUtil = new SharePreferenceUtil(activity, "owon_info");
		String timezone=mSharePreferenceUtil.getTimezoneArea();
		float zoneStr=getUtcOffsetHours(timezone, ((FDS315LogInfoBean) records.get(position)).getUtc());
		int diff=(int)(zoneStr*60*60);
		
		Time t = TimeUtil.fromSecondsSince2000(((FDS315LogInfoBean) records.get(position)).getUtc()+diff);
		Date date = new Date();
		// The day is set to 1 before the month so a lenient roll-over cannot occur: on the 31st,
		// setting April would otherwise give May 1. The fields are already local wall time, and
		// SimpleDateFormat prints them in the same default zone they were set in.
		date.setDate(1);
		date.setYear(t.year - 1900);
		date.setMonth(t.month - 1);
		date.setDate(t.monthDay);
		date.setHours(t.hour);
		date.setMinutes(t.minute);
		date.setSeconds(t.second);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		holder.dateText.setText(sdf.format(date));
		sdf = new SimpleDateFormat("HH:mm:ss");
		holder.timeText.setText(sdf.format(date));

		// Codes 1 and 2 share one label; a code outside 0 to 5 matches no case and leaves the
		// status view as it was.
		switch (((FDS315LogInfoBean) records.get(position)).getRecord()) {
		case 0:
			holder.statusText.setText(R.string.fds315_record_status_item8);
			holder.statusText.setTextColor(Color.rgb(227, 228, 229));
			break;
		case 1:
		case 2:
			holder.statusText.setText(R.string.fds315_status_activity);
			holder.statusText.setTextColor(Color.rgb(227, 228, 229));
			break;
		case 3:
			holder.statusText.setText(R.string.fds315_record_status_item4);
			holder.statusText.setTextColor(Color.rgb(0, 159, 255));
			break;
		case 4:
			holder.statusText.setText(R.string.fds315_status_error1);
			holder.statusText.setTextColor(Color.rgb(255, 0, 0));
			break;
		case 5:
			holder.statusText.setText(R.string.fds315_status_error2);
			holder.statusText.setTextColor(Color.rgb(255, 0, 0));
			break;

		}

		return converView;
	}

	private class ViewHolder {
		TextView dateText;
		TextView timeText;
		TextView statusText;
	}
	
	// UTC offset of the zone in hours at utc (seconds since 2000-01-01 00:00 UTC)
	private float getUtcOffsetHours(String timeZoneStr, long utc){
		// An unrecognised ID makes TimeZone return GMT, so the offset falls back to 0.
		TimeZone tz = TimeZone.getTimeZone(timeZoneStr);
        // Adding 946684800 s moves the 2000-based time onto the Unix epoch, and the product is in
        // milliseconds as getOffset expects.
        long milliDest = tz.getOffset((utc + 946684800L) * 1000);
        int s=Math.abs((int)milliDest);
        int h=s/(60*60*1000);
        // Example: an offset of -9 h 30 min is -34200000 ms, giving s = 34200000, h = 9, m = 30
        // and a result of -9.5; seconds are dropped.
        int m=(s/(60*1000))%60;
        if(milliDest<0){
        	float hh=(Float.valueOf(("-"+String.valueOf(h)+".0")).floatValue()-(float) (m / 60D));
        	return hh;
        }else{
        	float hh=(Float.valueOf(String.valueOf(h)+".0").floatValue()+(float) (m / 60D));
        	return hh;
        }
	}

}
