/*
 * Lists RecordInfo recordings as one text row each, giving the start date, the start time and the
 * end time. A tick icon marks only the row at selectedIndex, and setSelectedIndex moves it when
 * the list is redrawn.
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
import com.dalterix.gson.RecordInfo;

import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class PlaybackVideoAdapter extends BaseAdapter {

    private ArrayList records = null;
    private Context context;
    /**
     * Row that shows the tick; any value outside 0 to count-1, such as -1, leaves every row
     * unticked.
     */
    private int selectedIndex;
    public static class VideoItemViewHolder {
        TextView dateText;
        public ImageView selectIcon;

    }
    public PlaybackVideoAdapter(Context context, ArrayList records, int selectedIndex) {

        super();
        this.records = records;
        this.context = context;
        this.selectedIndex=selectedIndex;

    }

    public void setRecords(ArrayList records) {
        this.records = records;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        return records.size();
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
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoItemViewHolder holder = null;
        if (convertView == null) {
            holder = new VideoItemViewHolder();
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(
                    R.layout.dg_video_playback_video_list_item, null);
            holder.dateText = (TextView) convertView
                    .findViewById(R.id.video_playback_video_date);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.video_playback_video_select);
            convertView.setTag(holder);

        } else {
            holder = (VideoItemViewHolder) convertView.getTag();
        }
        if (position == selectedIndex){
            holder.selectIcon.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE keeps the icon's space, so the date text does not shift when the selection
            // moves.
            holder.selectIcon.setVisibility(View.INVISIBLE);
        }
        // The date pattern ends in a space and another is appended, giving "yyyy-MM-dd
        // HH:mm:ss--HH:mm:ss" with two spaces. startTime and endTime are taken as epoch
        // milliseconds in the default time zone. Only the start date appears, so a recording past
        // midnight shows just its end time of day.
        DateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd ");
        DateFormat sFormat = new SimpleDateFormat("HH:mm:ss");
        holder.dateText.setText(sDateFormat.format(new Date(((RecordInfo) records.get(
                position)).startTime))
                + " "
                + sFormat.format(new Date(((RecordInfo) records.get(
                position)).startTime))
                + "--"
                + sFormat.format(new Date(((RecordInfo) records.get(
                position)).endTime)));
        return convertView;
    }
}
