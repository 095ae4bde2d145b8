/*
 * Turns security log records into list rows showing local date, local time, a device label with an
 * icon, and a status wording, with alarm rows drawn in red. getView converts each record's
 * seconds-since-2000 timestamp to local time by adding the zone offset that getUtcOffsetHours
 * computes from the zone ID saved in preferences, then formats the result twice. The record's zone
 * type selects the icon and wording, and its status and alarm bit fields choose among them. The
 * context passed in must be a SecurityRecordListActivity, since the constructor casts it.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import app.text.TimeUtil;
import com.app.owon.security.activity.SecurityRecordListActivity;
import com.app.smartowon.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import owon.sdk.entity.LogInfoBean1;
import owon.sdk.util.SharePreferenceUtil;

/**
 * @classFunction：安全防护日志列表适配器
 */
public class SecurityRecordAdapter extends BaseAdapter {
    /**
     * Serves as the inflater context and as the source of string resources and preferences.
     */
    private SecurityRecordListActivity activity;
    /**
     * Raw list of LogInfoBean1 records; every read casts to that type.
     */
    private List records;

    public SecurityRecordAdapter(Context context, List records){
        this.activity = (SecurityRecordListActivity) context;
        this.records = records;
    }


    /**
     * Returns the zone's UTC offset in hours, as in effect at utc (a record's seconds since
     * 2000-01-01 00:00 UTC). For example, -12600000 ms gives hours 3 and minute 30, so -3.5. An
     * unknown zone ID makes TimeZone fall back to GMT, giving 0.
     */
    private float getUtcOffsetHours(String timezoneId, long utc) {
        TimeZone tz = TimeZone.getTimeZone(timezoneId);
        // Adding 946684800 moves the record's seconds onto the Unix epoch before scaling to
        // milliseconds, so the offset is the one in force at the record's own moment and daylight
        // saving is applied per record.
        int offsetTime = tz.getOffset((utc + 946684800L) * 1000);

        // Whole hours and leftover minutes are taken from the absolute value so integer division
        // truncates the same way for negative offsets.
        int hours = Math.abs(offsetTime) / (1000 * 60 * 60);

        int minute = Math.abs(offsetTime) / (1000 * 60) % 60;
        float utcOffsetHours;

        // The sign goes on both parts: the hours get a leading minus through the string and the
        // minute fraction is subtracted, so an offset of minus 5 h 45 min gives -5.75, not -4.25.
        if (offsetTime < 0) {
            utcOffsetHours = Float.valueOf("-" + String.valueOf(hours) + ".0").floatValue() - (float) (minute / 60.0);
        } else {
            utcOffsetHours = Float.valueOf(String.valueOf(hours) + ".0").floatValue() + (float) (minute / 60.0);
        }

        return utcOffsetHours;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordViewHolder holder;
        // Inflate and look up the four views only when no reused row is given; the holder stored
        // as the tag saves those lookups on later calls.
        if(convertView == null){
            holder = new RecordViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.z_security_record_list_item,null,false);
            holder.time = (TextView) convertView.findViewById(R.id.security_time);
            holder.date = (TextView) convertView.findViewById(R.id.security_date);
            holder.equip = (RadioButton) convertView.findViewById(R.id.security_equip);
            holder.status = (TextView) convertView.findViewById(R.id.security_status);
            convertView.setTag(holder);
        }else {
            holder = (RecordViewHolder) convertView.getTag();
        }
        // The "owon_info" preferences are read on each bind, so a change to the saved zone ID
        // shows in rows bound after it.
        SharePreferenceUtil util = new SharePreferenceUtil(activity, "owon_info");
        // Offset in seconds: 5.5 hours gives (int)(3600 * 5.5) = 19800, added to the record's
        // seconds before converting.
        int egdt =  (int) (3600 * getUtcOffsetHours(util.getTimeZoneId(), ((LogInfoBean1)records.get(position)).getUtc()));//时区差（单位换算为秒）
        // egdt + utc is local time still counted in seconds since 2000; TimeUtil turns it into
        // calendar fields.
        Time time = TimeUtil.fromSecondsSince2000(egdt + ((LogInfoBean1)records.get(position)).getUtc());
        Date date = new Date();
        // Setting the day to 1 first keeps the following setMonth from rolling over: if today is
        // the 31st and the record's month has 30 days, setting the month while the day is still 31
        // would push the date into the next month.
        date.setDate(1);
        date.setYear(time.year - 1900);
        // Date months run from 0, so this subtraction treats time.month as running from 1; the
        // year is stored as years since 1900.
        date.setMonth(time.month - 1);
        date.setDate(time.monthDay);
        date.setHours(time.hour);
        date.setMinutes(time.minute);
        date.setSeconds(time.second);

        // The Date setters and both formatters use the default time zone, so the printed fields
        // match the ones set above.
        SimpleDateFormat ft = new SimpleDateFormat ("yyyy-MM-dd");
        holder.date.setText(ft.format(date));
        SimpleDateFormat ftt = new SimpleDateFormat ("HH:mm:ss");
        holder.time.setText(ftt.format(date));

        // The zone type picks the icon and the status wording. Any type not listed shows the
        // name with no icon and an empty status.
        switch (((LogInfoBean1)records.get(position)).getZoneType()){
            case 21:
                // Every case labels the device with its name, falling back to the getIeee value
                // when the name is empty.
                if(((LogInfoBean1)records.get(position)).getName().equals("")){
                    holder.equip.setText(((LogInfoBean1)records.get(position)).getIeee());
                }else{
                    holder.equip.setText(((LogInfoBean1)records.get(position)).getName());
                }
                String ha = "";
                // A non-zero value in the two low status bits (mask 3) picks the open wording and
                // icon; status 2, for example, counts as open and status 4 as closed.
                if((((LogInfoBean1)records.get(position)).getStatus() & 3) != 0) {
                    ha = activity.getResources().getString(R.string.text_open);
                    holder.equip.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.z_ha_list_door_open_mini,0,0);
                }else{
                    ha = activity.getResources().getString(R.string.text_closed);
                    holder.equip.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.z_ha_list_door_close_mini,0,0);
                }
                String ha_dis = "";
                // Bit 4 adds the disassembled wording on a second line; status 6, for example,
                // shows the open wording followed by the disassembled one.
                if((((LogInfoBean1)records.get(position)).getStatus() & 4) == 4){
                    ha_dis = ha + "\n" + activity.getResources().getString(R.string.text_disassembled);
                }else{
                    ha_dis = ha;
                }

                holder.status.setText(ha_dis);
                break;
            // Cases 40, 42, 43, 44 and 45 keep one icon whatever the status and vary only the
            // wording; case 13, like case 21, also swaps its icon.
            case 40:
                if(((LogInfoBean1)records.get(position)).getName().equals("")){
                    holder.equip.setText(((LogInfoBean1)records.get(position)).getIeee());
                }else{
                    holder.equip.setText(((LogInfoBean1)records.get(position)).getName());
                }
                String smoke = "";
                if((((LogInfoBean1)records.get(position)).getStatus() & 3) != 0) {
                    smoke = activity.getResources().getString(R.string.text_smoking);
                }else{
                    smoke = activity.getResources().getString(R.string.text_static);
                }
                String smoke_dis = "";
                if((((LogInfoBean1)records.get(position)).getStatus() & 4) == 4){
                    smoke_dis = smoke + "\n" + activity.getResources().getString(R.string.text_disassembled);
                }else{
                    smoke_dis = smoke;
                }
                holder.equip.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.z_ha_list_smoke_mini,0,0);
                holder.status.setText(smoke_dis);
                break;
            case 42:
                if(((LogInfoBean1)records.get(position)).getName().equals("")){
                    holder.equip.setText(((LogInfoBean1)records.get(position)).getIeee());
                }else{
                    holder.equip.setText(((LogInfoBean1)records.get(position)).getName());
                }
                holder.equip.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.z_ha_list_water_mini,0,0);
                String water = "";
                if((((LogInfoBean1)records.get(position)).getStatus() & 3) != 0) {
                    water = activity.getResources().getString(R.string.text_water);
                }else{
                    water = activity.getResources().getString(R.string.text_static);
                }
                String water_dis = "";
                if((((LogInfoBean1)records.get(position)).getStatus() & 4) == 4){
                    water_dis = water + "\n" + activity.getResources().getString(R.string.text_disassembled);
                }else{
                    water_dis = water;
                }
                holder.status.setText(water_dis);
                break;
            case 43:
                if(((LogInfoBean1)records.get(position)).getName().equals("")){
                    holder.equip.setText(((LogInfoBean1)records.get(position)).getIeee());
                }else{
                    holder.equip.setText(((LogInfoBean1)records.get(position)).getName());
                }
                holder.equip.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.z_ha_list_gas_mini,0,0);
                String gas = "";
                if((((LogInfoBean1)records.get(position)).getStatus() & 3) != 0) {
                    gas = activity.getResources().getString(R.string.text_gas);
                }else{
                    gas = activity.getResources().getString(R.string.text_static);
                }
                String gas_dis = "";
                if((((LogInfoBean1)records.get(position)).getStatus() & 4) == 4){
                    gas_dis = gas + "\n" + activity.getResources().getString(R.string.text_disassembled);
                }else{
                    gas_dis = gas;
                }
                holder.status.setText(gas_dis);
                break;
            case 13:
                if(((LogInfoBean1)records.get(position)).getName().equals("")){
                    holder.equip.setText(((LogInfoBean1)records.get(position)).getIeee());
                }else{
                    holder.equip.setText(((LogInfoBean1)records.get(position)).getName());
                }
                String motion = "";
                if((((LogInfoBean1)records.get(position)).getStatus() & 3) != 0) {
                    motion = activity.getResources().getString(R.string.text_move);
                    holder.equip.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.z_ha_list_motion_move_mini,0,0);
                }else{
                    motion = activity.getResources().getString(R.string.text_static);
                    holder.equip.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.z_ha_list_motion_static_mini,0,0);
                }
                String motion_dis = "";
                if((((LogInfoBean1)records.get(position)).getStatus() & 4) == 4){
                    motion_dis = motion + "\n" + activity.getResources().getString(R.string.text_disassembled);
                }else{
                    motion_dis = motion;
                }
                holder.status.setText(motion_dis);
                break;
            case 44:
                if(((LogInfoBean1)records.get(position)).getName().equals("")){
                    holder.equip.setText(((LogInfoBean1)records.get(position)).getIeee());
                }else{
                    holder.equip.setText(((LogInfoBean1)records.get(position)).getName());
                }
                holder.equip.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sos_mini,0,0);
                String sos = "";
                if((((LogInfoBean1)records.get(position)).getStatus() & 3) != 0) {
                    // This case and case 45 reuse the movement and static wordings for their two
                    // states.
                    sos = activity.getResources().getString(R.string.text_move);
                }else{
                    sos = activity.getResources().getString(R.string.text_static);
                }
                String sos_dis = "";
                if((((LogInfoBean1)records.get(position)).getStatus() & 4) == 4){
                    sos_dis = sos + "\n" + activity.getResources().getString(R.string.text_disassembled);
                }else{
                    sos_dis = sos;
                }
                holder.status.setText(sos_dis);
                break;
            case 45:
                if(((LogInfoBean1)records.get(position)).getName().equals("")){
                    holder.equip.setText(((LogInfoBean1)records.get(position)).getIeee());
                }else{
                    holder.equip.setText(((LogInfoBean1)records.get(position)).getName());
                }
                holder.equip.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.vibration_mini,0,0);
                String vibration = "";
                if((((LogInfoBean1)records.get(position)).getStatus() & 3) != 0) {
                    vibration = activity.getResources().getString(R.string.text_move);
                }else{
                    vibration = activity.getResources().getString(R.string.text_static);
                }
                String vibration_dis = "";
                if((((LogInfoBean1)records.get(position)).getStatus() & 4) == 4){
                    vibration_dis = vibration + "\n" + activity.getResources().getString(R.string.text_disassembled);
                }else{
                    vibration_dis = vibration;
                }
                holder.status.setText(vibration_dis);
                break;
            // Icon and status are cleared explicitly because a reused row may still hold an
            // earlier record's icon and text.
            default:
                if(((LogInfoBean1)records.get(position)).getName().equals("")){
                    holder.equip.setText(((LogInfoBean1)records.get(position)).getIeee());
                }else{
                    holder.equip.setText(((LogInfoBean1)records.get(position)).getName());
                }
                holder.equip.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.status.setText("");
                break;
        }


        // Alarm bit 1 turns all four texts red; the else branch resets them to white, which a
        // reused row needs after it has shown an alarm record.
        if((((LogInfoBean1)records.get(position)).getAlarm() & 1) == 1){
            holder.equip.setTextColor(Color.RED);
            holder.time.setTextColor(Color.RED);
            holder.date.setTextColor(Color.RED);
            holder.status.setTextColor(Color.RED);
        }else{
            holder.equip.setTextColor(Color.WHITE);
            holder.time.setTextColor(Color.WHITE);
            holder.date.setTextColor(Color.WHITE);
            holder.status.setTextColor(Color.WHITE);
        }

        return convertView;
    }

    /**
     * Holds the row's four views; equip is a RadioButton so it can carry the icon above its label.
     */
    private class RecordViewHolder{
        private TextView time;
        private TextView date;
        private RadioButton equip;
        private TextView status;
    }
}
