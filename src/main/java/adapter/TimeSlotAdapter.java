package adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.smartowon.R;

import java.util.List;
import java.util.Locale;

import owon.sdk.entity.pct512.PCT512SetHeatScheduleBean;

/**
 * The heating slots of one day of the week, laid side by side, each as wide as its share of the
 * day. In split mode a slot shorter than 30 minutes, which cannot be split, is greyed out.
 */
public class TimeSlotAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<List<PCT512SetHeatScheduleBean>> mData;
    private final int mDay;
    private final boolean mSplitMode;
    private final int mWidth;

    /**
     * @param day   index of the day in data, 0 for Sunday
     * @param width width in dp shared by the whole day
     */
    public TimeSlotAdapter(Context context, List<List<PCT512SetHeatScheduleBean>> data, int day, boolean splitMode, int width) {
        mContext = context;
        mData = data;
        mDay = day;
        mSplitMode = splitMode;
        mWidth = width;
    }

    @Override
    public int getCount() {
        return mData.get(mDay).size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(mDay).get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        List<PCT512SetHeatScheduleBean> day = mData.get(mDay);
        int start = day.get(position).getStartTime();
        int end = (position + 1 < day.size()) ? day.get(position + 1).getStartTime() : 24 * 60;
        TextView slot = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        slot.setGravity(Gravity.CENTER);
        slot.setTextSize(10);
        slot.setSingleLine(false);
        slot.setText(String.format(Locale.US, "%02d:%02d\n%.1f°", start / 60, start % 60, day.get(position).getHeatTemp() / 100f));
        if (mSplitMode && end - start < 30) {
            slot.setBackgroundResource(R.color.hvac_slot_short);
        } else {
            slot.setBackgroundResource(position % 2 == 0 ? R.color.hvac_slot_warm : R.color.hvac_slot_cool);
        }
        float density = mContext.getResources().getDisplayMetrics().density;
        slot.setLayoutParams(new ViewGroup.LayoutParams(Math.max(1, (int) (mWidth * density * (end - start) / (24 * 60))),
                ViewGroup.LayoutParams.MATCH_PARENT));
        return slot;
    }
}
