/*
 * Lists network services found through Android NSD, one row per NsdServiceInfo. Each row is
 * labelled with the text of the service's "MAC" TXT record attribute. Layout, icon and holder
 * reuse work the same way as in GatewayAdapter2; only the source of the label differs.
 */
package app.adapter;

import android.content.Context;
import android.net.nsd.NsdServiceInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.smartowon.R;

import java.util.List;

public class NsdGatewayAdapter extends BaseAdapter {

	/**
	 * Elements are cast to NsdServiceInfo when a row is bound.
	 */
	private List services;
	private Context context;

	class NsdGatewayHolder {
		TextView nameText;
	}

	public NsdGatewayAdapter(Context context, List services) {
		this.services = services;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The list is read directly, so additions from discovery show once the adapter is
		// notified.
		return services.size();
	}

	@Override
	public Object getItem(int position) {
		return services.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NsdGatewayHolder item = null;
		if (convertView == null) {
			item = new NsdGatewayHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.z_gateway_list_item, null);
			item.nameText = (TextView) convertView.findViewById(R.id.gateway_name);
			View iconView = convertView.findViewById(R.id.gateway_icon);
			iconView.setBackgroundResource(R.drawable.z_config_x1_icon_bg);

			if (services.size() != 0) {
				NsdServiceInfo service = (NsdServiceInfo) services.get(position);
				// getAttributes maps TXT record keys to raw byte values. The bytes become text
				// with the platform default charset.
				byte[] macTxt = service.getAttributes().get("MAC");
				item.nameText.setText(new String(macTxt));
			}
			convertView.setTag(item);
		} else {
			// A recycled row reuses its holder and only has its label replaced.
			item = (NsdGatewayHolder) convertView.getTag();
			if (services.size() != 0) {

				if (services.size() != 0) {
					NsdServiceInfo service = (NsdServiceInfo) services.get(position);
					byte[] macTxt = service.getAttributes().get("MAC");
					item.nameText.setText(new String(macTxt));
				}
			}
		}
		return convertView;
	}

}
