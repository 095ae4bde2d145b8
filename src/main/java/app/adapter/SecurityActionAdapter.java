/*
 * Lists arming and disarming actions, each an ActionInfoBean whose utc counts seconds since 2000.
 * For each row getView reads the zone id stored in the "owon_info" preferences, gets that zone's
 * offset at the action's moment through getTimeZoneOffsetHours, and adds it in seconds to utc.
 * TimeUtil splits the result into fields, which are copied into a Date and printed as a date and a
 * time. Status 1 shows arming, 0 shows disarming, and any other value leaves the text the view
 * already had.
 */
package app.adapter;

import android.content.Context;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.owon.security.activity.SecurityActionListActivity;
import com.app.smartowon.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import app.text.TimeUtil;
import owon.sdk.entity.ActionInfoBean;
import owon.sdk.util.SharePreferenceUtil;

public class SecurityActionAdapter extends BaseAdapter {

	private List items;
	private SecurityActionListActivity activity;

	public SecurityActionAdapter(Context context, List data) {
		activity = (SecurityActionListActivity) context;
		items = data;
	}

	/**
	 * Offset of the zone from UTC in hours at utc (the action's seconds since 2000-01-01 00:00 UTC),
	 * daylight time included; +5:30 gives 5.5 and -3:30 gives -3.5.
	 */
	private float getTimeZoneOffsetHours(String tz, long utc){
        // An id Java does not recognise gives the GMT zone, so the offset is then 0.
        TimeZone t = TimeZone.getTimeZone(tz);
        //时区偏移，毫秒
        int minutesOffset = t.getOffset((utc + 946684800L) * 1000);
        // The sign is dropped so hour and minute come out non-negative, then put back below;
        // -12,600,000 ms gives 3 h 30 min and so -3.5.
        minutesOffset = Math.abs(minutesOffset);
        int hour = minutesOffset / (1000 * 60 * 60);
        int minute = (minutesOffset / (1000 * 60)) % 60;
        if (t.getOffset((utc + 946684800L) * 1000) < 0) {
            return Float.valueOf("-" + String.valueOf(hour) + ".0") - (float) (minute / 60.0);
        } 
        return Float.valueOf(String.valueOf(hour) + ".0") + (float) (minute / 60.0);

	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ActionHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.z_security_action_list_item, null, false);
			holder = new ActionHolder();
			holder.timeView = (TextView) convertView.findViewById(R.id.security_time);
			holder.dateView = (TextView) convertView.findViewById(R.id.security_date);
			holder.statusView = (TextView) convertView.findViewById(R.id.security_status);
				convertView.setTag(holder);
		} else {
			holder = (ActionHolder) convertView.getTag();
		}
		// The zone id is read from preferences on each getView call, so a changed setting shows up
		// as rows redraw.
		String tz = new SharePreferenceUtil(activity, "owon_info").getTimeZoneId();
		float zx = getTimeZoneOffsetHours(tz, ((ActionInfoBean) items.get(position)).getUtc());
		// msec holds seconds: an offset of 5.5 hours adds 19800 to utc.
		int msec = (int) (zx * 3600.0F);
		Time t = TimeUtil.fromSecondsSince2000(((ActionInfoBean) items.get(position)).getUtc() + msec);
		// The day is set to 1 before the month so that, when today is the 31st, moving to a
		// shorter month does not roll over into the next one. The fields are set in the device
		// zone and SimpleDateFormat prints in that same zone, so the text shows them unchanged;
		// month is reduced by 1 and year by 1900 to fit Date's ranges.
		Date d = new Date();
		d.setDate(1);
		d.setYear(t.year - 1900);
		d.setMonth(t.month - 1);
		d.setDate(t.monthDay);
		d.setHours(t.hour);
		d.setMinutes(t.minute);
		d.setSeconds(t.second);

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String dString = format.format(d);

		holder.dateView.setText(dString);
		format = new SimpleDateFormat("HH:mm:ss");
		dString = format.format(d);
		holder.timeView.setText(dString);
		if (((ActionInfoBean) items.get(position)).getAstatus() == 1) {
			holder.statusView.setText(R.string.text_arming);
		} else if (((ActionInfoBean) items.get(position)).getAstatus() == 0) {
			holder.statusView.setText(R.string.text_disarming);
		}

		return convertView;
	}

	private class ActionHolder {
		TextView timeView;
		TextView dateView;
		TextView statusView;
	}

}
