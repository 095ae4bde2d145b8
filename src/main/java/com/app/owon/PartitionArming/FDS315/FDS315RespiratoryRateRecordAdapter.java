/*
 * Binds respiratory rate log records to list rows that show date, time and value. Each row
 * converts the record's time, counted in seconds since 2000, into local time. It uses the zone id
 * stored in preferences and that zone's offset at the record's instant, then formats the result. A
 * record value of 0 shows a fixed string, and any other value is shown with a unit. Rows reuse
 * their views through a view holder kept in the row's tag.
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

import app.text.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import owon.sdk.entity.FDS315LogInfoBean;
import owon.sdk.util.SharePreferenceUtil;

public class FDS315RespiratoryRateRecordAdapter extends BaseAdapter {
    /**
     * The constructor casts the given Context to this activity type, so the adapter can only be
     * created from a FDS315RespiratoryRateRecordListActivity; it is used for inflation and string
     * lookup.
     */
    private FDS315RespiratoryRateRecordListActivity activity;
    /**
     * Raw list: every element must be a FDS315LogInfoBean because getView casts each one.
     */
    private List records;

    public FDS315RespiratoryRateRecordAdapter(Context context, List records) {
        this.activity = ((FDS315RespiratoryRateRecordListActivity) context);
        this.records = records;
    }

    /**
     * Returns the zone's UTC offset at utc (seconds since 2000-01-01 00:00 UTC) in hours, with
     * minutes as a fraction. For example, -3:30 gives -3.5 and +5:45 gives 5.75.
     */
    private float getUtcOffsetHours(String timeZoneId, long utc) {
        TimeZone tz = TimeZone.getTimeZone(timeZoneId);
        // the record's time in milliseconds since 1970
        long time = (utc + 946684800L) * 1000;
        // 获取相对于UTC的偏移毫秒数
        int offset = tz.getOffset(time);

        // Hours and minutes are split from the absolute value and the sign is applied after. For
        // example, -12600000 ms gives h 3 and m 30, and returns -3.0 - 0.5 = -3.5.
        int hou = Math.abs(offset);

        int h = hou / (1000 * 60 * 60);
        int m = (hou / (1000 * 60)) % 60;

        if (offset < 0) {
            return Float.valueOf("-" + String.valueOf(h) + ".0").floatValue() - (float) (m / 60.0);
        }
        return Float.valueOf(String.valueOf(h) + ".0").floatValue() + (float) (m / 60.0);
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

        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.fds315_record_list_item, null, false);
            holder = new RecordViewHolder();
            holder.timeView = (TextView) convertView.findViewById(R.id.fds315_record_time);
            holder.dateView = (TextView) convertView.findViewById(R.id.fds315_record_date);
            holder.statusView = (TextView) convertView.findViewById(R.id.fds315_record_status);

            convertView.setTag(holder);
        } else {
            holder = (RecordViewHolder) convertView.getTag();
        }

        // The offset is the zone's offset at the record's time, so a record from the other side
        // of a daylight-saving change gets its own offset.
        SharePreferenceUtil infoStore = new SharePreferenceUtil(activity, "owon_info");
        String timeZone = infoStore.getTimeZoneId();
        float timezone = getUtcOffsetHours(timeZone, ((FDS315LogInfoBean) records.get(position)).getUtc());
        // Turns the hours back into seconds to add to the record time: 5.75 h gives 20700 s.
        int timezone2 = (int) (timezone * 3600.0F);
        Time time = TimeUtil.fromSecondsSince2000(((FDS315LogInfoBean) records.get(position)).getUtc() + timezone2);

        Date date = new Date();
        // The day is set to 1 first so that changing the month cannot roll over when today's day
        // does not exist in the target month, such as the 31st moving to a 30-day month.
        date.setDate(1);
        // Date takes years since 1900 and a month counted from 0, so the code treats time.month as
        // starting at 1.
        date.setYear(time.year -1900);
        date.setMonth(time.month-1);
        date.setDate(time.monthDay);
        date.setHours(time.hour);
        date.setMinutes(time.minute);
        date.setSeconds(time.second);
        SimpleDateFormat dateFormat =  new SimpleDateFormat("yyyy-MM-dd");
        holder.dateView.setText(dateFormat.format(date));
        dateFormat = new SimpleDateFormat("HH:mm:ss");
        holder.timeView.setText(dateFormat.format(date));

        holder.statusView.setTextColor(Color.WHITE);

        // A value of 0 shows a fixed text instead of a numeric rate.
        if(((FDS315LogInfoBean) records.get(position)).getRecord() == 0){
            holder.statusView.setText(R.string.fds315_record_respiratory_rate_item2);
        }else {
            holder.statusView.setText(((FDS315LogInfoBean) records.get(position)).getRecord() + activity.getString(R.string.fds315_main_respiratory_rate_unit));
        }
        return convertView;
    }

    private class RecordViewHolder {
        TextView timeView, dateView, statusView;
    }
}
