/*
 * Lists time zone labels from the zones list, one per row, and marks the row at selectedIndex with
 * a tick icon. The row count comes from zones alone.
 */
package app.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.smartowon.R;

import java.util.ArrayList;

public class TimezoneAdapter extends BaseAdapter{

    private Context context;
    /**
     * Elements are cast to CharSequence when bound, so they must be strings or other CharSequence
     * values.
     */
    private ArrayList zones;
    private ArrayList options;
    /**
     * Row that shows the tick; setSelectedIndex only stores it until rows are next redrawn.
     */
    private int selectedIndex;
    public static class TimezoneViewHolder {

        ImageView selectIcon;
        TextView valueText;
    }
    public TimezoneAdapter(Context context, ArrayList zones, ArrayList options, int selectedIndex) {

        super();
        this.context=context;
        this.zones=zones;
        this.options=options;
        this.selectedIndex=selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        return zones.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public int getViewTypeCount() {
        return 1;
    }
    @Override
    public int getItemViewType(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TimezoneViewHolder holder = null;
        if (convertView == null) {

            holder = new TimezoneViewHolder();
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.dg_video_timezone_item, null);

            holder.valueText = (TextView) convertView.findViewById(R.id.dg_vide_timezone_value);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.dg_video_timezone_select);

            convertView.setTag(holder);
        } else {
            holder = (TimezoneViewHolder) convertView.getTag();
        }

        if (position == selectedIndex){
            holder.selectIcon.setVisibility(View.VISIBLE);
        }else {
            // GONE drops the icon from layout entirely, so unselected rows give its width to the
            // text.
            holder.selectIcon.setVisibility(View.GONE);
        }
        holder.valueText.setText((CharSequence)zones.get(position));
        return convertView;
    }
}
