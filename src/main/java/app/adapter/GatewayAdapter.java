/*
 * Binds a list of gateway entries to list rows, each showing the entry's MAC text and an icon
 * picked by its model string. getView inflates a row once, caches its two views in a
 * GatewayViewHolder stored as the row's tag, and rebinds text and icon on every call, so a reused
 * row never keeps a previous gateway's data. The list is held by reference and must hold
 * GatewayInfoBean elements, since each access casts to that type.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.smartowon.R;

import java.util.List;

import owon.sdk.entity.GatewayInfoBean;

/**
 * 网关列表ListView适配器
 *
 */
public class GatewayAdapter extends BaseAdapter {
    /**
     * Raw list read by position; getCount follows its current size, so changes to it show once the
     * list view refreshes.
     */
    private List gateways;
    private Context context;

    public GatewayAdapter(Context context, List gateways) {
        this.gateways = gateways;
        this.context = context;
    }

    @Override
    public int getCount() {
        return gateways.size();
    }

    @Override
    public Object getItem(int position) {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so they do not stay with an entry when the list changes.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        GatewayViewHolder holder = null;

        // First use of a row: inflate with no parent, find the views once and keep them in the
        // holder so later calls skip findViewById.
        if (convertView == null) {
            holder = new GatewayViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.z_transfer_gateway_list_item, null);
            holder.macView = (TextView)convertView.findViewById(R.id.gateway_name);
            holder.iconView = (ImageView)convertView.findViewById(R.id.gateway_icon);
            holder.macView.setText(((GatewayInfoBean)gateways.get(position)).getMac());
            // The model string picks the icon: the three listed models get their own drawables and
            // every other model, an empty string included, gets the default icon. The model must
            // not be null, because a string switch dereferences its value.
            switch (((GatewayInfoBean)gateways.get(position)).getDevmodel()){
                case "X1_GW":
                    holder.iconView.setBackgroundResource(R.drawable.icon_gateway_x1_online);
                    break;
                case "X3_GW":
                    holder.iconView.setBackgroundResource(R.drawable.icon_gateway_online);
                    break;
                case "X5_GW":
                    holder.iconView.setBackgroundResource(R.drawable.icon_gateway_x5_online);
                    break;
                default:
                    holder.iconView.setBackgroundResource(R.drawable.icon_gateway_x3a_online);
                    break;
            }
            convertView.setTag(holder);
        } else {
            // Reused row: the holder from the tag already points at this layout's views, so only
            // the text and icon are rebound, with the same mapping as above.
            holder = (GatewayViewHolder) convertView.getTag();
            holder.macView.setText(((GatewayInfoBean)gateways.get(position)).getMac());
            switch (((GatewayInfoBean)gateways.get(position)).getDevmodel()){
                case "X1_GW":
                    holder.iconView.setBackgroundResource(R.drawable.icon_gateway_x1_online);
                    break;
                case "X3_GW":
                    holder.iconView.setBackgroundResource(R.drawable.icon_gateway_online);
                    break;
                case "X5_GW":
                    holder.iconView.setBackgroundResource(R.drawable.icon_gateway_x5_online);
                    break;
                default:
                    holder.iconView.setBackgroundResource(R.drawable.icon_gateway_x3a_online);
                    break;
            }

        }
        return convertView;
    }

    /**
     * Caches the row's name text and icon views between getView calls.
     */
    class GatewayViewHolder {
        TextView macView;
        ImageView iconView;
    }


}
