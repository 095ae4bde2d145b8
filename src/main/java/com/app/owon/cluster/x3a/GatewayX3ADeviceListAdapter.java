/*
 * Adapts a list of services found by network service discovery into list rows. Each row shows the
 * text of the service's "MAC" TXT attribute next to a fixed gateway icon. Rows are recycled
 * through a holder stored as the view tag, and the label is rebound on every call. Every service
 * shown must carry a "MAC" attribute.
 */
package com.app.owon.cluster.x3a;

import android.content.Context;
import android.net.nsd.NsdServiceInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.smartowon.R;

import java.util.List;
import java.util.Map;

/**
 * 通过 NSD 发现的网关列表适配器，显示其 MAC 属性
 */
public class GatewayX3ADeviceListAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied. After changing the list, the owner must call
     * notifyDataSetChanged so getCount and getView read the new contents.
     */
    private List<NsdServiceInfo> mList;
    private Context mContext;

    public GatewayX3ADeviceListAdapter(Context mContext,List<NsdServiceInfo> mList) {
        this.mList = mList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GatewayViewHolder holder = null;

        if (convertView == null) {
            holder = new GatewayViewHolder();
            // The row is inflated without a parent, so the root layout parameters of the item
            // layout are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.z_gateway_list_item, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.gateway_name);
            // The icon is set only when a row is first inflated. Recycled rows keep it, which is
            // correct because every row shows the same icon.
            convertView.findViewById(R.id.gateway_icon).setBackgroundResource(R.drawable.icon_gateway_x3a_online);
            if (mList.size() != 0) {
            	NsdServiceInfo info = mList.get(position);
            	Map<String, byte[]>  attributes = info.getAttributes();
            	byte[] macAddress = attributes.get("MAC");
                // The attribute bytes are decoded with the platform default charset.
                holder.nameText.setText(new String(macAddress));
            }
            convertView.setTag(holder);
        } else {
            // A recycled row reuses its holder, so findViewById runs only once per row view.
            holder = (GatewayViewHolder) convertView.getTag();
            if (mList.size() != 0) {
                if (mList.size() != 0 ) {
                	NsdServiceInfo info = mList.get(position);
                	Map<String, byte[]>  attributes = info.getAttributes();
                	byte[] macAddress = attributes.get("MAC");
                    holder.nameText.setText(new String(macAddress));
                }
            }
        }
        return convertView;
    }

    class GatewayViewHolder {
        TextView nameText;
    }
}
