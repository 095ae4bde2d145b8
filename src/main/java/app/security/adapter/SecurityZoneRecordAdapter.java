/*
 * Binds LogInfoBean1 sensor records into rows that show a date, a time, the device, a status text
 * and the zone name, coloured red or white by the alarm flag. Timestamps are handled as in the
 * action list. The saved time-zone ID is read from the owon_info preferences, getOffsetHours gives
 * the offset at the record's own moment, and the seconds-since-2000 value shifted by that offset
 * is printed as wall-clock date and time. A switch on the zone type picks the icon and the status
 * wording, and every known type reads the same status bits. Unknown types show only the device
 * name.
 */
package app.security.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.app.owon.PartitionArming.SecurityZoneRecordListActivity;
import com.app.smartowon.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import app.text.TimeUtil;
import owon.sdk.entity.LogInfoBean1;
import owon.sdk.util.SharePreferenceUtil;

public class SecurityZoneRecordAdapter extends BaseAdapter {
	private List records;
	private SecurityZoneRecordListActivity activity;
	
	public SecurityZoneRecordAdapter(Context context, List records) {
		activity = (SecurityZoneRecordListActivity)context;
		this.records = records;
	}
	
	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int arg0) {
		return records.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		RecordHolder holder = null;
		// A view is inflated, and its five child views cached in a RecordHolder tag, only when no
		// recycled view is passed in.
		if (null == convertView) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.z_security_zone_record_list_item, null, false);

			holder = new RecordHolder();
			holder.timeView = (TextView)convertView.findViewById(R.id.security_time);
			holder.dateView = (TextView)convertView.findViewById(R.id.security_date);
			holder.equipView = (RadioButton)convertView.findViewById(R.id.security_equip);
			holder.statusView = (TextView)convertView.findViewById(R.id.security_status);
			holder.zoneIdView = (TextView)convertView.findViewById(R.id.security_zone_id);
			
			convertView.setTag(holder);
		} else {
			holder = (RecordHolder)convertView.getTag();
		}
		
		String timeZone = new SharePreferenceUtil(activity, "owon_info").getTimeZone();
		float timezoneF = getOffsetHours(timeZone, ((LogInfoBean1)records.get(position)).getUtc());		
		// Converts hours to whole seconds: 5.5 gives 19800 and -3.5 gives -12600.
		int time_zone = (int)(timezoneF * 3600);
		Time timeTmp = TimeUtil.fromSecondsSince2000(((LogInfoBean1)records.get(position)).getUtc()+time_zone);
		Date date = new Date();
		// Day 1 is set first so the lenient Date setters cannot roll over: left on the 31st,
		// moving to a 30-day month would spill into the next month.
		date.setDate(1);
		date.setYear(timeTmp.year - 1900);
		// The code treats timeTmp.month as 1-based, while Date months run 0 to 11.
		date.setMonth(timeTmp.month - 1);
		date.setDate(timeTmp.monthDay);
		date.setHours(timeTmp.hour);
		date.setMinutes(timeTmp.minute);
		date.setSeconds(timeTmp.second);
		
		// Both the Date fields and the formatters use the device default zone, so the text shows
		// timeTmp's already-shifted fields unchanged.
		DateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
		holder.dateView.setText(dateFormat.format(date));
		DateFormat timeFormat=new SimpleDateFormat("HH:mm:ss");
		holder.timeView.setText(timeFormat.format(date));

		// Each known type shows the device name, or the IEEE string when the name is empty, and
		// builds its status from getStatus bits. Either of the two lowest bits selects the active
		// word, bit value 4 appends the disassembled line and bit value 8 appends the low-battery
		// line. For example, status 13 (binary 1101) gives the active word, disassembled and low
		// battery on three lines. Every path through the switch sets both the top drawable and the
		// status text, so a recycled row keeps neither from its last record.
		switch(((LogInfoBean1)records.get(position)).getZoneType()){
		case 13://人体检测
			if (((LogInfoBean1)records.get(position)).getName().equals("")) {
				holder.equipView.setText(((LogInfoBean1)records.get(position)).getIeee());
			} else {
				holder.equipView.setText(((LogInfoBean1)records.get(position)).getName());
			}
			String state ="";
			// Only types 13 and 21 also swap the icon with the active bits, so both branches set a
			// drawable.
			if((((LogInfoBean1)records.get(position)).getStatus()&3)!=0){
				state=activity.getResources().getString(R.string.text_move);
				holder.equipView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.z_ha_list_motion_move_mini, 0, 0);
			}else{
				state=activity.getResources().getString(R.string.text_static);

				holder.equipView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.z_ha_list_motion_static_mini, 0, 0);

			}

			if((((LogInfoBean1)records.get(position)).getStatus()&4)==4){
				state+="\n"+activity.getResources().getString(R.string.text_disassembled);
			}
			if((((LogInfoBean1)records.get(position)).getStatus()&8)==8){
				state+="\n"+activity.getResources().getString(R.string.low_battey);
			}
			holder.statusView.setText(state);
			break;

		case 21://门磁
			if (((LogInfoBean1)records.get(position)).getName().equals("")) {
				holder.equipView.setText(((LogInfoBean1)records.get(position)).getIeee());
			} else {
				holder.equipView.setText(((LogInfoBean1)records.get(position)).getName());
			}
			String state1 ="";
			if((((LogInfoBean1)records.get(position)).getStatus()&3)!=0){
				state1=activity.getResources().getString(R.string.text_open);
				holder.equipView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.z_ha_list_door_open_mini, 0, 0);

			}else{
				state1=activity.getResources().getString(R.string.text_closed);
				holder.equipView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.z_ha_list_door_close_mini, 0, 0);

			}

			if((((LogInfoBean1)records.get(position)).getStatus()&4)==4){
				state1+="\n"+activity.getResources().getString(R.string.text_disassembled);
			}
			if((((LogInfoBean1)records.get(position)).getStatus()&8)==8){
				state1+="\n"+activity.getResources().getString(R.string.low_battey);
			}
			holder.statusView.setText(state1);
			break;

		case 40://烟雾
			if (((LogInfoBean1)records.get(position)).getName().equals("")) {
				holder.equipView.setText(((LogInfoBean1)records.get(position)).getIeee());
			} else {
				holder.equipView.setText(((LogInfoBean1)records.get(position)).getName());
			}
			String state2 ="";
			// Types 40, 42, 43, 44 and 45 set one fixed icon whatever the status; only the word
			// changes.
			holder.equipView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.z_ha_list_smoke_mini, 0, 0);
			if((((LogInfoBean1)records.get(position)).getStatus()&3)!=0){
				state2=activity.getResources().getString(R.string.text_smoking);
			}else{
				state2=activity.getResources().getString(R.string.text_static);
			}

			if((((LogInfoBean1)records.get(position)).getStatus()&4)==4){
				state2+="\n"+activity.getResources().getString(R.string.text_disassembled);
			}
			if((((LogInfoBean1)records.get(position)).getStatus()&8)==8){
				state2+="\n"+activity.getResources().getString(R.string.low_battey);
			}
			holder.statusView.setText(state2);
			break;

		case 42://水浸
			if (((LogInfoBean1) records.get(position)).getName().equals("")) {
				holder.equipView.setText(((LogInfoBean1)records.get(position)).getIeee());
			} else {
				holder.equipView.setText(((LogInfoBean1)records.get(position)).getName());
			}

			holder.equipView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.z_ha_list_water_mini, 0, 0);
			String state3 ="";
			if((((LogInfoBean1)records.get(position)).getStatus()&3)!=0){
				state3=activity.getResources().getString(R.string.text_water);
			}else{
				state3=activity.getResources().getString(R.string.text_static);
			}

			if((((LogInfoBean1)records.get(position)).getStatus()&4)==4){
				state3+="\n"+activity.getResources().getString(R.string.text_disassembled);
			}
			if((((LogInfoBean1)records.get(position)).getStatus()&8)==8){
				state3+="\n"+activity.getResources().getString(R.string.low_battey);
			}
			holder.statusView.setText(state3);

			break;
		case 43://煤气
			if (((LogInfoBean1) records.get(position)).getName().equals("")) {
				holder.equipView.setText(((LogInfoBean1)records.get(position)).getIeee());
			} else {
				holder.equipView.setText(((LogInfoBean1)records.get(position)).getName());
			}
			holder.equipView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.z_ha_list_gas_mini, 0, 0);

			String state4 ="";
			if((((LogInfoBean1)records.get(position)).getStatus()&3)!=0){
				state4=activity.getResources().getString(R.string.text_gas);
			}else{
				state4=activity.getResources().getString(R.string.text_static);
			}
			if((((LogInfoBean1)records.get(position)).getStatus()&4)==4){
				state4+="\n"+activity.getResources().getString(R.string.text_disassembled);
			}
			if((((LogInfoBean1)records.get(position)).getStatus()&8)==8){
				state4+="\n"+activity.getResources().getString(R.string.low_battey);
			}

			holder.statusView.setText(state4);
			break;
		case 44://SOS

			if (((LogInfoBean1) records.get(position)).getName().equals("")) {
				holder.equipView.setText(((LogInfoBean1)records.get(position)).getIeee());
			} else {
				holder.equipView.setText(((LogInfoBean1)records.get(position)).getName());
			}

			holder.equipView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sos_mini, 0, 0);

			String state7 ="";
			if((((LogInfoBean1)records.get(position)).getStatus()&3)!=0){
				state7=activity.getResources().getString(R.string.text_move);
			}else{
				state7=activity.getResources().getString(R.string.text_static);
			}
			if((((LogInfoBean1)records.get(position)).getStatus()&4)==4){
				state7+="\n"+activity.getResources().getString(R.string.text_disassembled);
			}
			if((((LogInfoBean1)records.get(position)).getStatus()&8)==8){
				state7+="\n"+activity.getResources().getString(R.string.low_battey);
			}
			holder.statusView.setText(state7);

			break;

		case 45://震动
			if (((LogInfoBean1) records.get(position)).getName().equals("")) {
				holder.equipView.setText(((LogInfoBean1)records.get(position)).getIeee());
			} else {
				holder.equipView.setText(((LogInfoBean1)records.get(position)).getName());
			}

			holder.equipView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.vibration_mini, 0, 0);

			String state9 ="";
			if((((LogInfoBean1)records.get(position)).getStatus()&3)!=0){
				state9=activity.getResources().getString(R.string.text_move);
			}else{
				state9=activity.getResources().getString(R.string.text_static);
			}

			// Type 45 adds the disassembled line only, because bit value 8 is not read for it.
			if((((LogInfoBean1)records.get(position)).getStatus()&4)==4){
				state9+="\n"+activity.getResources().getString(R.string.text_disassembled);
			}
			holder.statusView.setText(state9);
			break;

		default:
			if (((LogInfoBean1)records.get(position)).getName().equals("")) {
				holder.equipView.setText(((LogInfoBean1)records.get(position)).getIeee());
			} else {
				holder.equipView.setText(((LogInfoBean1)records.get(position)).getName());
			}
			// Unknown zone types clear the icon and the status text.
			holder.equipView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			holder.statusView.setText("");
			break;
		}
		
		// Only the lowest bit of the alarm value counts: 1 or 3 turn the row red, while 2 leaves
		// it white. Both branches set all five colours because a recycled view keeps the colours
		// of its last row.
		if ((((LogInfoBean1)records.get(position)).getAlarm() & 1) == 1) {
			holder.zoneIdView.setTextColor(Color.RED);
			holder.equipView.setTextColor(Color.RED);
			holder.timeView.setTextColor(Color.RED);
			holder.dateView.setTextColor(Color.RED);
			holder.statusView.setTextColor(Color.RED);
		}  else {
			holder.zoneIdView.setTextColor(Color.WHITE);
			holder.equipView.setTextColor(Color.WHITE);
			holder.timeView.setTextColor(Color.WHITE);
			holder.dateView.setTextColor(Color.WHITE);
			holder.statusView.setTextColor(Color.WHITE);
		}
		
		holder.zoneIdView.setText(((LogInfoBean1)records.get(position)).getZoneName());
		
		return convertView;
	}
	
	// Offset of the given time zone from UTC, in hours, at utc (seconds since 2000-01-01 00:00 UTC)
	private float getOffsetHours(String timezoneString, long utc) {
		// The offset is taken at the record's time, so a record from the other side of a
		// daylight-saving change gets its own offset.
		int offset = 0;
		// An unrecognised ID makes TimeZone fall back to GMT, which gives an offset of 0.
		TimeZone tz = TimeZone.getTimeZone(timezoneString);
		 // Adding 946684800 seconds moves utc from the 2000 epoch to the 1970 epoch, and
		 // multiplying by 1000 gives the milliseconds that getOffset expects.
		 offset = tz.getOffset((utc + 946684800L) * 1000);
		 // Splits the magnitude into whole hours and leftover minutes and then applies the sign:
		 // 19800000 gives 5 and 30, so 5.5; -12600000 gives -3.0 - 0.5 = -3.5.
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
	
	/**
	 * Cached lookups kept in each row's tag; equipView is a RadioButton used only for its text,
	 * its text colour and its top compound drawable.
	 */
	private class RecordHolder {
		TextView timeView;
		TextView dateView;
		RadioButton equipView;
		TextView statusView;
		TextView zoneIdView;
	}

}
