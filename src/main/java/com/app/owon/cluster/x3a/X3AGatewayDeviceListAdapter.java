/*
 * Adapts a list of BleDevice objects into rows that show each device's getName next to a fixed
 * icon. It uses the same item layout and holder-as-tag recycling as the gateway list adapter.
 */
package com.app.owon.cluster.x3a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.smartowon.R;

import java.util.ArrayList;

import owon.sdk.entity.BleDevice;

public class X3AGatewayDeviceListAdapter extends BaseAdapter {
    /**
     * Held by reference. The owner must call notifyDataSetChanged after changing it.
     */
    private ArrayList<BleDevice> mList;
    private Context mContext;

    public X3AGatewayDeviceListAdapter(Context mContext, ArrayList<BleDevice> mList) {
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
        // The position is used as the id, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        X3AViewHolder holder = null;

        if (convertView == null) {
            holder = new X3AViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.z_gateway_list_item, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.gateway_name);
            // The icon is set only on first inflation. Recycled rows already carry it.
            convertView.findViewById(R.id.gateway_icon).setBackgroundResource(R.drawable.z_config_x3_icon_bg);
            // A freshly inflated row reads the element directly. getView is only called for
            // positions below getCount, so the list is non-empty here.
            holder.nameText.setText(mList.get(position).getName());
            convertView.setTag(holder);
        } else {
            holder = (X3AViewHolder) convertView.getTag();
            if (mList.size() != 0) {
                // A recycled row rebinds the name, so it never shows the device from its previous
                // position.
                holder.nameText.setText(mList.get(position).getName());
            }
        }
        return convertView;
    }

    class X3AViewHolder {
        TextView nameText;
    }
}
