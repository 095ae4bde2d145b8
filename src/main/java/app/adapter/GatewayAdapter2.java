/*
 * Fills a list with one row per UDPBean in the given list, showing each entry's MAC as the row
 * text next to a fixed icon background. A new row is inflated once and keeps a GatewayHolder in
 * its tag, so a recycled row only has its text rebound.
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

import owon.sdk.entity.UDPBean;

public class GatewayAdapter2 extends BaseAdapter {

	/**
	 * Elements are cast to UDPBean when a row is bound, so every element must be a UDPBean.
	 */
	private List items;
	private Context context;

	class GatewayHolder {
		TextView nameText;
	}

	public GatewayAdapter2(Context context, List items) {
		this.items = items;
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
		// Ids are plain positions, so the same id can point to a different gateway after the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GatewayHolder item = null;
		if (convertView == null) {
			item = new GatewayHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.z_gateway_list_item, null);
			item.nameText = (TextView) convertView.findViewById(R.id.gateway_name);
			View iconView = convertView.findViewById(R.id.gateway_icon);
			iconView.setBackgroundResource(R.drawable.z_config_x1_icon_bg);

			UDPBean config = (UDPBean) items.get(position);
			item.nameText.setText(config.getMac());
			convertView.setTag(item);
		} else {
			// A recycled row still shows the previous position's MAC until the text is set below.
			item = (GatewayHolder) convertView.getTag();
			if (items.size() != 0) {
				UDPBean config = (UDPBean) items.get(position);
				item.nameText.setText(config.getMac());
			}
		}
		return convertView;
	}

}
