/*
 * Builds one row per entry of mData, labelled with the week name of its index, and fills the row's
 * slot layout with one TextView per on/off slot of that day. A slot runs from its startTime to the
 * next slot's startTime and the last one to 24*60 minutes, so the slots of a day must be sorted by
 * start time. Taps on the copy and add buttons and on a slot hand the live data list with the day
 * index, and for a slot its index, to the ScheduleActionListener, which makes the change. The
 * adapter itself only reads mData.
 */
package adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.smartowon.R;

import java.util.List;
import java.util.Locale;

import owon.sdk.entity.pct512.PCT512SetHotWaterScheduleBean;

/**
 * PCT512 hot-water schedule of the week: one row per day (Sunday first), each day drawn as a bar
 * of its on/off slots, each slot as wide as its share of the day. A tap on a slot edits it, the
 * copy and add buttons copy the day or split one of its slots.
 */
public class HotWaterScheduleAdapter extends BaseAdapter {

    /**
     * Every callback gets the adapter's own data list, not a copy; weekPosition is the day row
     * and, in onItemEditClick, position is the slot within that day.
     */
    public interface ScheduleActionListener {
        void onCopyClick(List externElecController, int position);

        void onItemEditClick(List externElecController, int weekPosition, int position);

        void onAddClick(List externElecController, int weekPosition);
    }

    /**
     * Indexed by row position, so Sunday must be the first day in the data; rows past the seventh
     * get an empty name.
     */
    private static final String[] WEEK_NAMES = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};

    private final Context mContext;
    private final List<List<PCT512SetHotWaterScheduleBean>> mData;
    /**
     * In dp, kept as a float; getView turns it into pixels with the display density.
     */
    private final float mWidth;
    private final ScheduleActionListener mListener;

    /**
     * @param width screen width in dp; the day bar takes it less the row margins.
     */
    public HotWaterScheduleAdapter(Context context, List<List<PCT512SetHotWaterScheduleBean>> data, float width, ScheduleActionListener listener) {
        mContext = context;
        mData = data;
        mWidth = width;
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.hvac_schedule_day_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.schedule_day_name)).setText(position < WEEK_NAMES.length ? WEEK_NAMES[position] : "");
        convertView.findViewById(R.id.schedule_day_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onCopyClick(mData, position);
            }
        });
        convertView.findViewById(R.id.schedule_day_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onAddClick(mData, position);
            }
        });
        LinearLayout slots = (LinearLayout) convertView.findViewById(R.id.schedule_day_slots);
        // A reused row still holds the slot views of the day it showed before; they are removed
        // before this day's are added.
        slots.removeAllViews();
        List<PCT512SetHotWaterScheduleBean> day = mData.get(position);
        float density = mContext.getResources().getDisplayMetrics().density;
        // Pixel width of the whole day bar, cut to an int: e.g. 360.5 dp at density 2 gives (360.5
        // - 20) * 2 = 681 px.
        int barWidth = (int) ((mWidth - 20) * density);
        for (int i = 0; i < day.size(); i++) {
            int start = day.get(i).getStartTime();
            // The last slot of the day ends at midnight, 1440 minutes.
            int end = (i + 1 < day.size()) ? day.get(i + 1).getStartTime() : 24 * 60;
            // Any non-zero onoff value counts as on.
            boolean on = day.get(i).getOnoff() != 0;
            TextView slot = new TextView(mContext);
            slot.setGravity(Gravity.CENTER);
            slot.setTextSize(10);
            slot.setSingleLine(false);
            // Start time in minutes as HH:MM, e.g. 1020 gives 17:00, above the localised on or off
            // text.
            slot.setText(String.format(Locale.US, "%02d:%02d", start / 60, start % 60) + "\n"
                    + mContext.getString(on ? R.string.hvac_on : R.string.hvac_off));
            slot.setBackgroundResource(on ? R.color.hvac_water_on : R.color.hvac_water_off);
            // Width is the slot's share of the bar in integer maths: 681 px * 360 min / 1440 = 170
            // px. Math.max gives a slot with no length, or one whose next slot starts earlier, 1
            // px instead of nothing.
            slots.addView(slot, new LinearLayout.LayoutParams(Math.max(1, barWidth * (end - start) / (24 * 60)), ViewGroup.LayoutParams.MATCH_PARENT));
            // A final copy of the loop index, so each slot's listener reports its own slot.
            final int itemPosition = i;
            slot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemEditClick(mData, position, itemPosition);
                }
            });
        }
        return convertView;
    }
}
