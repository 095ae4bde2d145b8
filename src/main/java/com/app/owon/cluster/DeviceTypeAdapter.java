/*
 * Supplies one list row per device-type string. Each row shows the string as its label and an icon
 * chosen by exact name match. Inflated rows are reused by storing a ViewHolder in the view's tag,
 * so findViewById runs only once per row view.
 */
package com.app.owon.cluster;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.smartowon.R;

public class DeviceTypeAdapter extends BaseAdapter{
    Context mcontext;
    /**
     * Row labels in display order; getCount is its length.
     */
    String[] mdevtypes;


    public DeviceTypeAdapter(Context context, String[] devtypes){
        mcontext = context;
        mdevtypes=devtypes;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so rows are identified only by their position in
        // mdevtypes.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        return mdevtypes.length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means no row is being recycled, so a row is inflated and its holder
        // attached; otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(mcontext).inflate(
                    R.layout.lv_adddevice_item, null, false);
            // 获得布局文件中的控件
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.adddevice_item_iv);
            holder.label = (TextView) convertView.findViewById(R.id.adddevice_item_tv);
            // 设置标签holder
            convertView.setTag(holder);
        } else {
            // 取得标签holder
            holder = (ViewHolder) convertView.getTag();
        }

        holder.label.setText(mdevtypes[position]);
        // The comparisons are exact and case-sensitive. "SEG-X6" reuses the X5 icon, and any
        // string not listed, such as "seg-x1", gets the default deviceicon_x3 drawable.
        if(mdevtypes[position].equals("SEG-X1"))
        {
            holder.icon.setImageResource(R.mipmap.z_x1_white_icon);
        }
        else if(mdevtypes[position].equals("SEG-X5"))
        {
            holder.icon.setImageResource(R.mipmap.z_x5_white_icon);
        }
        else if(mdevtypes[position].equals("SEG-X3-A"))
        {
            holder.icon.setImageResource(R.mipmap.icon_gateway_x3a_online);
        }
        else if(mdevtypes[position].equals("SEG-X6"))
        {
            holder.icon.setImageResource(R.mipmap.z_x5_white_icon);
        }
        else {
            holder.icon.setImageResource(R.drawable.deviceicon_x3);
        }
        return convertView;
    }

    /**
     * Caches the two child views of one row so recycled rows skip the lookups.
     */
    class ViewHolder {
        ImageView icon;
        TextView label;
    }
}
