/*
 * Shows a list of device names, one text row per list element, reusing recycled rows through a
 * holder kept in the view tag.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.smartowon.R;

import java.util.List;

public class VideoDeviceAdapter extends BaseAdapter {

    /**
     * getView casts each element to CharSequence, so the list must hold strings or other
     * CharSequence values.
     */
    private List items;
    private Context context;

    public VideoDeviceAdapter(List items, Context context) {
        super();
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the list element.
        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        VideoItemHolder holder;
        if (convertView == null) {
            holder = new VideoItemHolder();
            // Inflated without a parent; the name view is looked up only when a row is first
            // created.
            view = LayoutInflater.from(context).inflate(R.layout.z_video_device_list_item, null);
            holder.nameText = (TextView) view.findViewById(R.id.device_name);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (VideoItemHolder) view.getTag();
        }

        holder.nameText.setText((CharSequence) items.get(position));

        return view;
    }

    class VideoItemHolder {
        TextView nameText;
    }
}
