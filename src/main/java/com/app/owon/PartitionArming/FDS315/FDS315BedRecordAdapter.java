/*
 * Binds a list of bed record log entries to list rows that each show a local date, a local time
 * and a colored status label. getView reads each entry's utc value (seconds since 2000-01-01 UTC)
 * and the time zone saved in the "owon_info" preferences. It shifts that timestamp by the zone's
 * offset at that instant and formats the result. The entry's record code then picks the label text
 * and its color. Rows are recycled through a ViewHolder kept in each row view's tag, so views are
 * looked up only once per inflated row.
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

import app.text.TimeUtil;

import com.app.smartowon.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import owon.sdk.entity.FDS315LogInfoBean;
import owon.sdk.util.SharePreferenceUtil;

public class FDS315BedRecordAdapter extends BaseAdapter {
    /**
     * The constructor casts the given context to this activity type, so passing any other context
     * throws ClassCastException; it is also used as the inflater context.
     */
    private FDS315BedRecordListActivity activity;
    /**
     * Raw list whose elements getView casts to FDS315LogInfoBean; the adapter reads it live, so
     * changes to the caller's list show up on the next refresh.
     */
    private List logs;

    public FDS315BedRecordAdapter(Context context, List data) {
        this.activity = (FDS315BedRecordListActivity) context;
        this.logs = data;
    }

    /**
     * Returns the zone's UTC offset at utc (seconds since 2000-01-01 00:00 UTC) in hours, with
     * minutes as a fraction. For example, +05:30 is 19,800,000 ms, so hou 5, min 30, giving 5.5,
     * and -03:30 gives -3.5.
     */
    private float getUtcOffsetHours(String timezone, long utc) {
        TimeZone z = TimeZone.getTimeZone(timezone);  //时区
        // Adds 946684800 seconds to move the timestamp from the 2000 epoch to the 1970 epoch, then
        // multiplies by 1000 because getOffset takes milliseconds; taking the offset at the
        // entry's own instant means old records get the daylight-saving offset that applied then.
        int offset = z.getOffset((utc + 946684800L) * 1000);
        int abs = Math.abs(offset);
        int hou = abs / (60 * 60 * 1000);
        int min = abs / (60 * 1000) % 60;
        // The whole hours are parsed as a float and the minutes are added as a fraction, with the
        // sign applied to both; for example -09:30 gives -9.0 - 0.5 = -9.5.
        return offset < 0 ? Float.valueOf("-" + String.valueOf(hou) + ".0") - (float) (min / 60.0) : Float.valueOf(String.valueOf(hou) + ".0") + (float) (min / 60.0);
    }

    @Override
    public int getCount() {
        return logs.size();
    }

    @Override
    public Object getItem(int position) {
        return logs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Inflates only when there is no recycled row, and caches the three text views in a holder
        // so later binds skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.fds315_record_list_item, null, false);
            holder = new ViewHolder();

            holder.timeTV = (TextView) convertView.findViewById(R.id.fds315_record_time);
            holder.dateTV = (TextView) convertView.findViewById(R.id.fds315_record_date);
            holder.statusTV = (TextView) convertView.findViewById(R.id.fds315_record_status);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SharePreferenceUtil util = new SharePreferenceUtil(activity, "owon_info");
        // Hours times 3600 gives seconds, for example 5.5 * 3600 = 19800.
        float timeOffset = getUtcOffsetHours(util.getTimeZone(), ((FDS315LogInfoBean) logs.get(position)).getUtc()) * 3600;
        // Adding the offset to the UTC seconds gives local seconds since 2000, which TimeUtil
        // turns into calendar fields.
        long secondsSince = (int) timeOffset + ((FDS315LogInfoBean) logs.get(position)).getUtc();
        Time time = TimeUtil.fromSecondsSince2000(secondsSince);

        Date date = new Date();
        // The day is set to 1 before the year and month so that a current day such as 31 cannot
        // roll setMonth into the next month when the target month is shorter.
        date.setDate(1);
        date.setYear(time.year - 1900);
        // Date months are 0-based, so time.month is treated as 1-based and reduced by one.
        date.setMonth(time.month - 1);
        date.setDate(time.monthDay);
        date.setHours(time.hour);
        date.setMinutes(time.minute);
        date.setSeconds(time.second);
        // The Date already holds local wall-clock fields, so formatting in the default zone prints
        // them unchanged: first the date part, then the time part.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        holder.dateTV.setText(simpleDateFormat.format(date));
        simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        holder.timeTV.setText(simpleDateFormat.format(date));

        // Only record codes 0 to 3 set a label; any other value leaves a recycled row's previous
        // status text and color in place.
        switch (((FDS315LogInfoBean) logs.get(position)).getRecord()) {
            case 0:
                holder.statusTV.setText(R.string.fds315_record_bed_item5);
                holder.statusTV.setTextColor(Color.rgb(227, 228, 229));
                break;
            case 1:
                holder.statusTV.setText(R.string.fds315_record_bed_item3);
                holder.statusTV.setTextColor(Color.rgb(112, 179, 2));
                break;
            case 2:
                holder.statusTV.setText(R.string.fds315_record_bed_item2);
                holder.statusTV.setTextColor(Color.rgb(255, 0, 0));
                break;
            case 3:
                holder.statusTV.setText(R.string.fds315_record_bed_item4);
                holder.statusTV.setTextColor(Color.rgb(227, 228, 229));
                break;
        }

        return convertView;
    }

    /**
     * Per-row cache of the three text views, stored via setTag and read back with getTag.
     */
    private class ViewHolder {
        TextView timeTV;
        TextView dateTV;
        TextView statusTV;
    }
}
