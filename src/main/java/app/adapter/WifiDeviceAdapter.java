/*
 * Binds a Vector of WifiDeviceBean entries to rows that show each entry's SSID beside a fixed
 * icon, reusing rows through a WifiViewHolder kept as the row's tag.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.smartowon.R;

import java.util.Vector;

import owon.sdk.entity.WifiDeviceBean;

/**
 * Wifi设备列表ListView适配器
 */
public class WifiDeviceAdapter extends BaseAdapter {
    /**
     * Raw vector read by position; each element is cast to WifiDeviceBean when bound.
     */
    private Vector devices;
    private Context context;

    public WifiDeviceAdapter(Context context, Vector devices) {
        this.devices = devices;
        this.context = context;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        WifiViewHolder holder = null;

        if (convertView == null) {
            holder = new WifiViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.z_gateway_list_item, null);
            holder.ssidText = (TextView) convertView.findViewById(R.id.gateway_name);
            // The icon is the same for every row, so it is set only when the row is inflated, and
            // a reused row keeps it.
            convertView.findViewById(R.id.gateway_icon).setBackgroundResource(R.drawable.z_config_x3_icon_bg);
            holder.ssidText.setText(((WifiDeviceBean) devices.get(position)).getSsid());
            convertView.setTag(holder);
        } else {
            holder = (WifiViewHolder) convertView.getTag();
            // On a reused row the SSID is rebound only while the vector is non-empty.
            if (devices.size() != 0) {
                holder.ssidText.setText(((WifiDeviceBean) devices.get(position)).getSsid());
            }

        }
        return convertView;
    }

    /**
     * Caches the SSID text view between getView calls.
     */
    class WifiViewHolder {
        TextView ssidText;
    }


}
