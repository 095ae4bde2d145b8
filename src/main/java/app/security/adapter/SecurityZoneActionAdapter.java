/*
 * Binds a list of ActionInfoBean entries into rows that show a date, a time, an arming or
 * disarming status and the zone name. The constructor casts the context to
 * SecurityZoneActionListActivity. That activity is then used to inflate rows and to read the saved
 * time-zone ID from the owon_info preferences. For each row, getView shifts the entry's
 * seconds-since-2000 timestamp by the zone offset that getOffsetHours gives for that moment, and
 * prints the shifted fields as wall-clock text.
 */
package app.security.adapter;

import android.content.Context;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.owon.PartitionArming.SecurityZoneActionListActivity;
import com.app.smartowon.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import app.text.TimeUtil;
import owon.sdk.entity.ActionInfoBean;
import owon.sdk.util.SharePreferenceUtil;

public class SecurityZoneActionAdapter extends BaseAdapter {
	private List actions;
	private SecurityZoneActionListActivity activity;
	
	public SecurityZoneActionAdapter(Context context, List actions) {
		activity = (SecurityZoneActionListActivity)context;
		this.actions = actions;
	}
	
	@Override
	public int getCount() {
		return actions.size();
	}

	@Override
	public Object getItem(int arg0) {
		return actions.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ActionHolder holder = null;
		// A row view is inflated, and its four TextViews cached in an ActionHolder tag, only when
		// convertView is null; a recycled view reuses its cached holder.
		if (null == convertView) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.z_security_zone_action_list_item, null, false);

			holder = new ActionHolder();
			holder.timeView = (TextView)convertView.findViewById(R.id.security_time);
			holder.dateView = (TextView)convertView.findViewById(R.id.security_date);
			holder.statusView = (TextView)convertView.findViewById(R.id.security_status);
			holder.zoneIdView = (TextView)convertView.findViewById(R.id.security_zone_id);
			
			convertView.setTag(holder);
		} else {
			holder = (ActionHolder)convertView.getTag();
		}
		
		String timeZone = new SharePreferenceUtil(activity, "owon_info").getTimeZone();
		float timezoneF = getOffsetHours(timeZone, ((ActionInfoBean)actions.get(position)).getUtc());		
		// Turns hours into whole seconds: 5.5 gives 19800 and -3.5 gives -12600.
		int time_zone = (int)(timezoneF * 3600);
		
		Time timeTmp = TimeUtil.fromSecondsSince2000(((ActionInfoBean)actions.get(position)).getUtc()+time_zone);
		Date date = new Date();
		// Day 1 is set first so the lenient Date setters cannot roll over: left on the 31st,
		// switching to a 30-day month would spill into the next month.
		date.setDate(1);
		date.setYear(timeTmp.year - 1900);
		// The code treats timeTmp.month as 1-based, while Date months run 0 to 11.
		date.setMonth(timeTmp.month - 1);
		date.setDate(timeTmp.monthDay);
		date.setHours(timeTmp.hour);
		date.setMinutes(timeTmp.minute);
		date.setSeconds(timeTmp.second);
		
		// Date and SimpleDateFormat both work in the device's default zone, so the printed fields
		// are exactly timeTmp's fields, already shifted into the saved zone.
		DateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
		holder.dateView.setText(dateFormat.format(date));
		DateFormat timeFormat=new SimpleDateFormat("HH:mm:ss");
		holder.timeView.setText(timeFormat.format(date));
		
		// A value of 1 shows arming and 0 shows disarming; any other value sets no status text.
		if (((ActionInfoBean)actions.get(position)).getAstatus() == 1) {
			holder.statusView.setText(R.string.text_arming);
		} else if (((ActionInfoBean)actions.get(position)).getAstatus() == 0){
			holder.statusView.setText(R.string.text_disarming);
		}
		holder.zoneIdView.setText(((ActionInfoBean)actions.get(position)).getZoneName());
		
		return convertView;
	}
	
	// Offset of the given time zone from UTC, in hours, at utc (seconds since 2000-01-01 00:00 UTC)
	private float getOffsetHours(String timezoneString, long utc) {
		int offset = 0;
		// An unrecognised ID makes TimeZone fall back to GMT, so the offset is 0. Adding 946684800
		// seconds moves utc from the 2000 epoch to the 1970 epoch, and multiplying by 1000 gives
		// the milliseconds that getOffset expects.
		TimeZone tz = TimeZone.getTimeZone(timezoneString);
		 // The offset is taken at the action's time, so an action from the other side of a
		 // daylight-saving change gets its own offset.
		 offset = tz.getOffset((utc + 946684800L) * 1000);
		 // Splits the millisecond offset's magnitude into whole hours and leftover minutes, then
		 // applies the sign: 19800000 gives 5 and 30, so 5.5; -12600000 gives 3 and 30, so -3.0 -
		 // 0.5 = -3.5.
		 int p = Math.abs(offset);
		 int hour = p / (60 * 60 * 1000);
		 int minutes = p / (60 * 1000);
		 minutes %= 60;
		 if(offset < 0){
			 return Float.valueOf("-" + String.valueOf(hour) + ".0") - (float)(minutes / 60.0);
		 }else{
			 return Float.valueOf(String.valueOf(hour) + ".0") + (float)(minutes / 60.0);
		 }
	}
	
	private class ActionHolder {
		TextView timeView;
		TextView dateView;
		TextView statusView;
		TextView zoneIdView;
	}

}
