/*
 * Shows each element of a list, each a HashMap, as a row of two texts: the value under "id" in the
 * area view and the value under "gmt" in the zone view. Row views are reused through
 * TimeZoneHolder, and getItem returns the map itself.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.smartowon.R;

import java.util.HashMap;
import java.util.List;

public class TimeZoneAdapter extends BaseAdapter {
	private Context context;
	private List items;

	class TimeZoneHolder {
		TextView area;
		TextView zone;
	}

	public TimeZoneAdapter(Context context, List data) {
		items = data;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HashMap data = (HashMap) items.get(position);
		TimeZoneHolder holder = null;
		if (convertView == null) {
			holder = new TimeZoneHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.timezone_list_item, null);
			holder.area = (TextView) convertView.findViewById(R.id.area);
			holder.zone = (TextView) convertView.findViewById(R.id.zone);
			convertView.setTag(holder);
		} else {
			holder = (TimeZoneHolder) convertView.getTag();
		}
		// String.valueOf turns a missing key's null into the text "null" instead of throwing.
		holder.area.setText(String.valueOf(data.get("id")));
		holder.zone.setText(String.valueOf(data.get("gmt")));
		return convertView;
	}

}
