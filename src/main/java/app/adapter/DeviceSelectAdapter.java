/*
 * Feeds a list with one extra leading row, labelled with the "all" string, followed by one row per
 * Map in items. Each row shows a name, a selection drawable and a device icon. Row 0 takes its
 * selection drawable from mode, while every other row takes it from the Map's "status" value and
 * its icon from the Map's "zonetype" value. Positions are shifted by one throughout, so adapter
 * position i maps to items index i - 1. The fresh-inflation path and the recycled-row path do the
 * same binding, and the holder is kept in the row's tag.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.smartowon.R;

import java.util.List;
import java.util.Map;

public class DeviceSelectAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Elements are read as Maps with "name", "status" and "zonetype" keys. The reference is kept,
	 * so later changes to the caller's list show up on the next rebind.
	 */
	private List items;
    private int mode = 0;		// icon of the "all" row: 1 selected, 2 not selected, otherwise all selected



	public DeviceSelectAdapter(Context context, List items, int mode) {
		this.context = context;
		this.items = items;
		this.mode = mode;
	}

    /**
     * Only stores the value. Row 0 picks it up the next time it is bound, for example after
     * notifyDataSetChanged.
     */
    public void setMode(int mode){
        this.mode = mode;
    }


	@Override
	public int getCount() {
		// One more than the list size because of the leading "all" row, so an empty items list
		// still yields a single row.
		return this.items.size()+1;
	}

	@Override
	public Object getItem(int arg0) {
		// Position 0 has no backing element and returns null. Position 3, for example, returns
		// items.get(2).
		return arg0 == 0 ? null : this.items.get(arg0 - 1);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int i, View convertView, ViewGroup viewGroup) {
        // Stays null for the "all" row, which reads nothing from items.
        Map item = null;
        if(i != 0)item=(Map) this.items.get(i-1);

		DeviceViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new DeviceViewHolder();
			// Inflation runs only when no recycled view is offered. The three child views are
			// looked up once and kept in the holder.
			convertView = LayoutInflater.from(context).inflate(R.layout.z_security_log_device_list_item, null); 
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.device_select);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.device_name);
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.deviceicon);

			if(i == 0)
            {
				viewHolder.nameView.setText(context.getResources().getString(R.string.text_all));
                // Any mode other than 1 or 2, including the default of 0, falls through to the
                // all-select drawable.
                if(mode == 1){
                    viewHolder.checkBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.log_device_list_checkbox_select, 0, 0, 0);
                }else if(mode == 2){
                    viewHolder.checkBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.log_device_list_checkbox_no_select, 0, 0, 0);
                }else{
                    viewHolder.checkBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.log_device_list_checkbox_all_select, 0, 0, 0);
                }
               viewHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_all_mini);

            }
            else{
                // name and status go through toString, so a missing key throws a
                // NullPointerException. status must be a decimal integer string or parsing fails,
                // and only the value 1 gives the checked drawable.
                viewHolder.nameView.setText(item.get("name").toString());
                int status=Integer.valueOf(item.get("status").toString());
                if(status==1) {
                    viewHolder.checkBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.log_device_list_checkbox_select, 0, 0, 0);
                }else{
                    viewHolder.checkBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.log_device_list_checkbox_no_select, 0, 0, 0);
                }


                // Unlike status, zonetype is cast directly, so the stored value must be an Integer
                // object rather than a string.
                int zonetype = ((Integer) item.get("zonetype")).intValue();
                // Values without a case set no background here.
                switch(zonetype){
                    case 21: //DEVICE_TYPE_DOOR_MAGNET
                        viewHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_door_open_black_mini);
                        break;
                    case 13: //DEVICE_TYPE_HUMAN_DETECT
                        viewHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_motion_static_black_mini);
                        break;
                    case 40: //DEVICE_TYPE_SMOKE
                        viewHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_smoke_black_mini);
                        break;
                    case 42: //DEVICE_TYPE_WATER
                        viewHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_water_black_mini);
                        break;
                    case 43: //DEVICE_TYPE_GAS
                        viewHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_gas_black_mini);
                        break;
                    case 44: //DEVICE_TYPE_SOS
                        viewHolder.iconView.setBackgroundResource(R.drawable.sos_mini_black);
                        break;
                    case 45: //DEVICE_TYPE_VIBRATION
                        viewHolder.iconView.setBackgroundResource(R.drawable.vibration_mini_black);
                        break;
                    // Code 255 reuses the same icon as the "all" row.
                    case 255:
                        viewHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_all_mini);
                        break;
                }
            }
			// Storing the holder lets the recycled branch skip the findViewById lookups.
			convertView.setTag(viewHolder);
		}else{
			// A recycled view may have shown the "all" row or a different device, so every field
			// is bound again below.
			viewHolder=(DeviceViewHolder) convertView.getTag();

			if(i == 0)
            {
                viewHolder.nameView.setText(context.getResources().getString(R.string.text_all));
                if(mode == 1){
                    viewHolder.checkBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.log_device_list_checkbox_select, 0, 0, 0);
                }else if(mode == 2){
                    viewHolder.checkBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.log_device_list_checkbox_no_select, 0, 0, 0);
                }else{
                    viewHolder.checkBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.log_device_list_checkbox_all_select, 0, 0, 0);
                }
                viewHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_all_mini);
            }
            else{
                viewHolder.nameView.setText(item.get("name").toString());
                if(i != 0) {
                    int status=Integer.valueOf(item.get("status").toString());
                    if(status==1) {
                        viewHolder.checkBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.log_device_list_checkbox_select, 0, 0, 0);
                    }else{
                        viewHolder.checkBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.log_device_list_checkbox_no_select, 0, 0, 0);
                    }
                    int zonetype = ((Integer) item.get("zonetype")).intValue();
                    switch(zonetype){
                        case 21: //DEVICE_TYPE_DOOR_MAGNET
                            viewHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_door_open_black_mini);
                            break;
                        case 13: //DEVICE_TYPE_HUMAN_DETECT
                            viewHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_motion_static_black_mini);
                            break;
                        case 40: //DEVICE_TYPE_SMOKE
                            viewHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_smoke_black_mini);
                            break;
                        case 42: //DEVICE_TYPE_WATER
                            viewHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_water_black_mini);
                            break;
                        case 43: //DEVICE_TYPE_GAS
                            viewHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_gas_black_mini);
                            break;
                        case 44: //DEVICE_TYPE_SOS
                            viewHolder.iconView.setBackgroundResource(R.drawable.sos_mini_black);
                            break;
                        case 45: //DEVICE_TYPE_VIBRATION
                            viewHolder.iconView.setBackgroundResource(R.drawable.vibration_mini_black);
                            break;
                        case 255:
                            viewHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_all_mini);
                            break;
                    }
                }
            }
		}
		return convertView;
	}
	
	/**
	 * Caches the three child views of one row and lives in that row's tag for as long as the view
	 * exists.
	 */
	class DeviceViewHolder{
		CheckBox checkBox;
		TextView nameView;
        ImageView iconView;
	}
}
