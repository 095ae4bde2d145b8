/*
 * Shows each security device in a list as a row with its name, an icon and a status text decoded
 * from the device's status bits, and lets the user delete or rename devices in edit mode.
 * getItemViewType picks one of nine row kinds from the device's type and zone values. getView then
 * fills a new or recycled row for that kind, switching between the normal, edit and disconnected
 * panels by editMode and link status. Click listeners on the row's child views open one shared
 * CustomDialog at a time and pass the outcome to the hosting SecurityZoneAllFragment, which
 * handles renaming, removal and the detail screen. setDevices and setEditMode only store new
 * values, so a change shows once the list redraws.
 */
package app.security.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.owon.PartitionArming.SecurityZoneAllFragment;
import com.app.smartowon.R;

import java.util.List;

import app.dialog.CustomDialog;
import app.text.ByteLimitWatcher;
import app.text.ToastUtil;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.util.RegexUtil;

public class SecurityDeviceAdapter extends BaseAdapter {
	/**
	 * Activity of the host, read once in the constructor, and used for inflating rows, reading
	 * resources, toasts and dialogs.
	 */
	private Context context;
	/**
	 * Raw list whose elements getItemViewType and getView cast to DeviceAllInfoBean, so any other
	 * element type throws ClassCastException there.
	 */
	private List devices;
	/**
	 * Chooses between the edit panel (delete, rename, icon) and the normal panel for every row,
	 * and holds back most alarm texts while true.
	 */
	private boolean editMode;
	
	/**
	 * getActivity() is read only here, so the fragment should be attached when the adapter is
	 * built; a later activity is not picked up.
	 */
	public SecurityDeviceAdapter(SecurityZoneAllFragment host, List devices, boolean editMode){
		this.context =host.getActivity();
		this.devices = devices;
		this.editMode = editMode;
		this.host = host;
	}
	
	/**
	 * Holds the child views of one inflated row so a recycled row is refilled without new
	 * findViewById lookups; it is stored as the row's tag.
	 */
	class ViewHolder{
		
		TextView nameView;		
		TextView stateView;
		TextView iconView;
		View dividerView;
		TextView lowBatteryView;     
		TextView disassembledView;    //拆卸       
		LinearLayout disconnectionView;	
		LinearLayout deleteView;
		LinearLayout normalView;
		LinearLayout editView;
		TextView renameView;
		TextView setIconView;
	}

	@Override
	public int getCount() {		
		// Throws NullPointerException if the list passed in was null.
		return devices.size();
	}

	/**
	 * Returns the boxed position, not the device, so getItem(3) yields the Integer 3.
	 */
	@Override
	public Object getItem(int i) {
		
		return i;
	}

	@Override
	public long getItemId(int i) {		
		
		return i;
	}

	/**
	 * Must exceed the largest kind getItemViewType returns, which is 8; ListView then recycles a
	 * row only into a position of the same kind, even though every kind inflates the same layout.
	 */
	@Override
	public int getViewTypeCount() {		
		return 9;
	}

	/**
	 * The device-type check for kind 7 runs first, so it wins whatever the zone value is. The
	 * check for kind 8 is reached only when none of the listed zone values match, and anything
	 * else falls back to 0, the door row. For example, a device of type 0xF315 whose zone equals
	 * 0x000D is shown as kind 1, a motion row.
	 */
	@Override
	public int getItemViewType(int position) {			
		if(((DeviceAllInfoBean)devices.get(position)).getDeviceType()==0x0107){
			//OPS305
			return 7;
		}

		if(((DeviceAllInfoBean)devices.get(position)).getIasZone() == 0x0015){
			//door
			return 0;
		}else if(((DeviceAllInfoBean)devices.get(position)).getIasZone() == 0x000D){
			//motion
			return 1;
		}else if(((DeviceAllInfoBean)devices.get(position)).getIasZone() == 0x0028){
			//smoke
			return 2;
		}else if(((DeviceAllInfoBean)devices.get(position)).getIasZone() == 0x002A){
			//water
			return 3;
		}else if(((DeviceAllInfoBean)devices.get(position)).getIasZone() == 0x002B){
			//gas
			return 4;
		}else if(((DeviceAllInfoBean)devices.get(position)).getIasZone() == 0x002C){
			//sos
			return 5;
		}else if(((DeviceAllInfoBean)devices.get(position)).getIasZone() == 0x002D){
			//vibration
			return 6;
		}else if(((DeviceAllInfoBean)devices.get(position)).getDeviceType() == 0xF315){
			//fds315
			return 8;
		}else{
			//door
			return 0;
		}	
	}
	/**
	 * When true, the motion row lets the stolen, disassembled and low-battery conditions overwrite
	 * its state text.
	 */
	boolean theftEnabled = false;
	/**
	 * The one dialog this adapter has open; each show method dismisses the previous one before
	 * replacing it.
	 */
	CustomDialog dialog;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Final so that the listeners made on this call act on this position's device; a recycled
		// row gets new listeners on its next getView.
		final DeviceAllInfoBean device = (DeviceAllInfoBean) devices.get(position);
		final int tag = getItemViewType(position);
		ViewHolder holder;
		View row = convertView;
		// A row is inflated only when the list has none to recycle; the holder goes into the row's
		// tag so the else branch can find it again.
		if(convertView == null){
			holder = new ViewHolder();
			row = LayoutInflater.from(context).
			inflate(R.layout.z_security_content_total, null);
			holder.nameView = row.findViewById(R.id.security_device_name);
			holder.nameView.setTag(position);
			holder.disconnectionView = row.findViewById(R.id.disconnection_modle);
			holder.disconnectionView.setTag(position);
			holder.deleteView = row.findViewById(R.id.ha_delete);
			holder.deleteView.setTag(position);
			holder.stateView = row.findViewById(R.id.security_state);
			holder.stateView.setTag(position);
			holder.iconView = row.findViewById(R.id.security_icon);
			holder.iconView.setTag(position);			
			holder.disassembledView = row.findViewById(R.id.security_disassembled);
			holder.disassembledView.setTag(position);
			holder.lowBatteryView = row.findViewById(R.id.security_low_battery);
			holder.lowBatteryView.setTag(position);
			
			holder.dividerView = row.findViewById(R.id.dividing_line);
			holder.dividerView.setTag(position);
			holder.normalView = row.findViewById(R.id.normal_modle);
			holder.normalView.setTag(position);
			holder.editView	 = row.findViewById(R.id.edit_modle);
			holder.editView.setTag(position);
			holder.renameView = row.findViewById(R.id.security_rename);
			holder.renameView.setTag(position);
			holder.setIconView = row.findViewById(R.id.security_set_icon);
			holder.setIconView.setTag(position);

			row.setTag(holder);
		}else{
			holder = (ViewHolder) row.getTag();
		}
		// Linked devices get white name and state text and unlinked ones grey; the branches below
		// may override the state colour.
		if(device.isLinkStatus()){
			holder.stateView.setTextColor(Color.WHITE);		
			holder.nameView.setTextColor(Color.WHITE);		
		}else{
			holder.stateView.setTextColor(Color.rgb(125, 125, 125));
			holder.nameView.setTextColor(Color.rgb(125, 125, 125));
		}
		// Edit mode hides the normal panel and shows delete and the divider, with the edit panel
		// only for linked devices and the disconnection panel otherwise. Outside edit mode, the
		// normal panel likewise gives way to the disconnection panel when the device is unlinked.
		if(editMode){
			holder.deleteView.setVisibility(View.VISIBLE);
			holder.dividerView.setVisibility(View.VISIBLE);
			holder.normalView.setVisibility(View.GONE);
			if(device.isLinkStatus()){
				holder.editView.setVisibility(View.VISIBLE);
				holder.disconnectionView.setVisibility(View.GONE);
			}else{
				holder.editView.setVisibility(View.GONE);
				holder.disconnectionView.setVisibility(View.VISIBLE);
			}		
		}else{			
			holder.deleteView.setVisibility(View.GONE);
			holder.dividerView.setVisibility(View.GONE);			
			holder.editView.setVisibility(View.GONE);
			if(device.isLinkStatus()){
				holder.normalView.setVisibility(View.VISIBLE);
				holder.disconnectionView.setVisibility(View.GONE);
			}else{
				holder.normalView.setVisibility(View.GONE);
				holder.disconnectionView.setVisibility(View.VISIBLE);
			}				
		}
		switch(tag){
		case 0://door
			holder.nameView.setText(device.getName());
			int state = device.getStatus();
			// An unlinked device gets only the disconnected icon and hidden battery and tamper
			// marks; break skips all status decoding.
			if(!device.isLinkStatus()){
				holder.iconView.setBackgroundResource(R.drawable.z_ha_list_door_disconection);
				holder.lowBatteryView.setVisibility(View.GONE);
				holder.disassembledView.setVisibility(View.GONE);			
				break;
			}
			// The low two bits carry the alarm: 0 is closed and any nonzero value is open. With
			// status 13 (binary 1101), 13 & 3 is 1, so the door shows open.
			switch(state & 3){
			case 0:
				if(!editMode){
					holder.stateView.setText(R.string.security_close);
					holder.stateView.setTextColor(Color.WHITE);
				}
				holder.iconView.setBackgroundResource(R.drawable.z_ha_list_door_close);
				break;
			case 1:
			case 2:
			case 3:
				if(!editMode){
					holder.stateView.setText(R.string.security_open);
					holder.stateView.setTextColor(Color.RED);
				}
				holder.iconView.setBackgroundResource(R.drawable.z_ha_list_door_open);
				break;
			}
		
			// Bit 3 flags low battery and bit 2 the disassembled state. With status 13, 13>>3 is
			// 1, and 13>>2 is 3, whose low bit is 1, so both marks show outside edit mode.
			if(((state>>3) & 1) == 1){
				if(!editMode){
					holder.lowBatteryView.setVisibility(View.VISIBLE);
					holder.lowBatteryView.setTextColor(Color.RED);
					holder.lowBatteryView.setText(context.getResources().getString(R.string.low_battey));
				}
			}else{
				holder.lowBatteryView.setVisibility(View.GONE);
			}
			
			if(((state>>2) & 1) == 1){
				if(!editMode){
					holder.disassembledView.setVisibility(View.VISIBLE);
					holder.disassembledView.setTextColor(Color.RED);
					holder.disassembledView.setText(context.getResources().getString(R.string.device_being_disassembled));
				}
			}else{
				holder.disassembledView.setVisibility(View.GONE);
			}
			break;
		case 1://motion	
			holder.nameView.setText(device.getName());
			state = device.getStatus();
			if(!device.isLinkStatus()){
				holder.iconView.setBackgroundResource(R.drawable.z_ha_list_motion_disconection);
				holder.lowBatteryView.setVisibility(View.GONE);
				holder.disassembledView.setVisibility(View.GONE);
				break;
			}
			// Same bit layout as the door row, but tested with masks: s1 is the alarm field, s2
			// the low-battery bit and s3 the disassembled bit, compared with 8 and 4 rather than
			// 1.
			int s1=state & 3;
			// Unlike the alarm text, the clear text is written in edit mode too.
			if (s1==0) {
				holder.stateView.setText(R.string.security_clear);
				holder.stateView.setTextColor(Color.WHITE);
				holder.iconView.setBackgroundResource(R.drawable.z_ha_list_motion_static);
			}else {
				if(!editMode){
					holder.stateView.setText(R.string.security_intruder_detected);
					holder.stateView.setTextColor(Color.RED);
				}
				holder.iconView.setBackgroundResource(R.drawable.z_ha_list_motion_move);
			}

			int s2 = state & 8;
			int s3 = state & 4;
		
			if(s2 == 8){
				if(!editMode){
					holder.lowBatteryView.setVisibility(View.VISIBLE);
					holder.lowBatteryView.setTextColor(Color.RED);
					holder.lowBatteryView.setText(context.getResources().getString(R.string.low_battey));
				}
			}else{
				holder.lowBatteryView.setVisibility(View.GONE);
			}
			if(s3 == 4){
				if(!editMode){
					holder.disassembledView.setVisibility(View.VISIBLE);
					holder.disassembledView.setTextColor(Color.RED);
					holder.disassembledView.setText(context.getResources().getString(R.string.device_being_disassembled));
				}
			}else{
				holder.disassembledView.setVisibility(View.GONE);
			}
			// Each check overwrites the state text of the one before it. With status 15 (s1 is 3,
			// s3 is 4, s2 is 8), the row ends with the low-battery text.
			if(theftEnabled){
				if(s1==3){
					if(!editMode){
						holder.stateView.setText(context.getResources().getString(R.string.device_being_stolen));
						holder.stateView.setTextColor(Color.RED);
					}
					holder.iconView.setBackgroundResource(R.drawable.z_ha_list_motion_move);
				}
				if(s3 == 4){
					if(!editMode){
						holder.stateView.setText(context.getResources().getString(R.string.device_being_disassembled));
						holder.stateView.setTextColor(Color.RED);
					}
					holder.iconView.setBackgroundResource(R.drawable.z_ha_list_motion_move);
				}
				if(s2 == 8){
					if(!editMode){
						holder.stateView.setText(context.getResources().getString(R.string.low_battey));
						holder.stateView.setTextColor(Color.RED);
					}
					holder.iconView.setBackgroundResource(R.drawable.z_ha_list_motion_move);
				}
			}
			break;
		case 2://smoke
			holder.nameView.setText(device.getName());
			state = device.getStatus();
			if(!device.isLinkStatus()){
				holder.iconView.setBackgroundResource(R.drawable.z_ha_list_smoke_disconection);
				holder.lowBatteryView.setVisibility(View.GONE);
				holder.disassembledView.setVisibility(View.GONE);
				break;
			}
			// Smoke, water and gas rows decode the same fields as the door row, but keep one icon
			// whatever the alarm, set after the bit checks.
			switch(state & 3){
			case 0:
				holder.stateView.setText(R.string.security_clear);
				holder.stateView.setTextColor(Color.WHITE);
				break;
			case 1:
			case 2:
			case 3:
				if(!editMode){
					holder.stateView.setText(R.string.security_smoke_detected);
					holder.stateView.setTextColor(Color.RED);	
				}				
				break;
			}
			if(((state>>3) & 1) == 1){
				if(!editMode){
					holder.lowBatteryView.setVisibility(View.VISIBLE);
					holder.lowBatteryView.setTextColor(Color.RED);
					holder.lowBatteryView.setText(context.getResources().getString(R.string.low_battey));
				}
			}else{
				holder.lowBatteryView.setVisibility(View.GONE);
			}
			if(((state>>2) & 1) == 1){
				if(!editMode){
					holder.disassembledView.setVisibility(View.VISIBLE);
					holder.disassembledView.setTextColor(Color.RED);
					holder.disassembledView.setText(context.getResources().getString(R.string.device_being_disassembled));
				}
			}else{
				holder.disassembledView.setVisibility(View.GONE);
			}
			holder.iconView.setBackgroundResource(R.drawable.z_ha_list_smoke);						
			break;
		case 3://water
			holder.nameView.setText(device.getName());
			state = device.getStatus();
			if(!device.isLinkStatus()){
				holder.iconView.setBackgroundResource(R.drawable.z_ha_list_water_disconection);
				holder.lowBatteryView.setVisibility(View.GONE);
				holder.disassembledView.setVisibility(View.GONE);
				break;
			}
			switch(state & 3){
			case 0:
				holder.stateView.setText(R.string.security_clear);
				holder.stateView.setTextColor(Color.WHITE);
				break;
			case 1:
			case 2:
			case 3:
				if(!editMode){
					holder.stateView.setText(R.string.security_water_detected);
					holder.stateView.setTextColor(Color.RED);
				}				
				break;
			}
			
			if(((state>>3) & 1) == 1){
				if(!editMode){
					holder.lowBatteryView.setVisibility(View.VISIBLE);
					holder.lowBatteryView.setTextColor(Color.RED);
					holder.lowBatteryView.setText(context.getResources().getString(R.string.low_battey));
				}
			}else{
				holder.lowBatteryView.setVisibility(View.GONE);
			}
			if(((state>>2) & 1) == 1){
				if(!editMode){
					holder.disassembledView.setVisibility(View.VISIBLE);
					holder.disassembledView.setTextColor(Color.RED);
					holder.disassembledView.setText(context.getResources().getString(R.string.device_being_disassembled));
				}
			}else{
				holder.disassembledView.setVisibility(View.GONE);
			}
			holder.iconView.setBackgroundResource(R.drawable.z_ha_list_water);				
			break;
		case 4://gas
			holder.nameView.setText(device.getName());
			state = device.getStatus();			
			if(!device.isLinkStatus()){
				holder.iconView.setBackgroundResource(R.drawable.z_ha_list_gas_disconection);
				holder.lowBatteryView.setVisibility(View.GONE);
				holder.disassembledView.setVisibility(View.GONE);
				break;
			}
			switch(state & 3){
			case 0:
				holder.stateView.setText(R.string.security_clear);
				holder.stateView.setTextColor(Color.WHITE);
				break;
			case 1:
			case 2:
			case 3:
				if(!editMode){
					holder.stateView.setText(R.string.security_gas_detected);
					holder.stateView.setTextColor(Color.RED);
				}				
				break;
			}
			if(((state>>3) & 1) == 1){
				if(!editMode){
					holder.lowBatteryView.setVisibility(View.VISIBLE);
					holder.lowBatteryView.setTextColor(Color.RED);
					holder.lowBatteryView.setText(context.getResources().getString(R.string.low_battey));
				}
			}else{
				holder.lowBatteryView.setVisibility(View.GONE);
			}
			if(((state>>2) & 1) == 1){
				if(!editMode){
					holder.disassembledView.setVisibility(View.VISIBLE);
					holder.disassembledView.setTextColor(Color.RED);
					holder.disassembledView.setText(context.getResources().getString(R.string.device_being_disassembled));
				}
			}else{
				holder.disassembledView.setVisibility(View.GONE);
			}
			holder.iconView.setBackgroundResource(R.drawable.z_ha_list_gas);					 								
			break;
		case 5://sos
			holder.nameView.setText(device.getName());
			state = device.getStatus();
			if(!device.isLinkStatus()){
				holder.iconView.setBackgroundResource(R.drawable.sos_disconnected);
				holder.lowBatteryView.setVisibility(View.GONE);
				holder.disassembledView.setVisibility(View.GONE);
				break;
			}
			// The icon is the same for clear and alarm; only the state text differs.
			switch(state & 3){
			case 0:
				holder.stateView.setText(R.string.security_clear);
				holder.stateView.setTextColor(Color.WHITE);
				holder.iconView.setBackgroundResource(R.drawable.sos_normal);
				break;
			case 1:
			case 2:
			case 3:
				if(!editMode){
					holder.stateView.setText(R.string.security_sos_detected);
					holder.stateView.setTextColor(Color.RED);
				}
				holder.iconView.setBackgroundResource(R.drawable.sos_normal);
				break;
			}
			if(((state>>3) & 1) == 1){
				if(!editMode){
					holder.lowBatteryView.setVisibility(View.VISIBLE);
					holder.lowBatteryView.setTextColor(Color.RED);
					holder.lowBatteryView.setText(context.getResources().getString(R.string.low_battey));
				}
			}else{
				holder.lowBatteryView.setVisibility(View.GONE);
			}
			if(((state>>2) & 1) == 1){
				if(!editMode){
					holder.disassembledView.setVisibility(View.VISIBLE);
					holder.disassembledView.setTextColor(Color.RED);
					holder.disassembledView.setText(context.getResources().getString(R.string.device_being_disassembled));
				}
			}else{
				holder.disassembledView.setVisibility(View.GONE);
			}							
			break;
		case 6://vibration
			holder.nameView.setText(device.getName());
			state = device.getStatus();	
			if(!device.isLinkStatus()){
				holder.iconView.setBackgroundResource(R.drawable.vibration_disconnected);
				holder.lowBatteryView.setVisibility(View.GONE);
				holder.disassembledView.setVisibility(View.GONE);
				break;
			}
			// Unlike sos, this row switches to an alarm icon when either low bit is set.
			switch(state & 3){
			case 0:
				holder.stateView.setText(R.string.security_clear);
				holder.stateView.setTextColor(Color.WHITE);
				holder.iconView.setBackgroundResource(R.drawable.vibration_normal);
				break;
			case 1:
			case 2:
			case 3:
				if(!editMode){
					holder.stateView.setText(R.string.security_vibration_detected);
					holder.stateView.setTextColor(Color.RED);
				}
				holder.iconView.setBackgroundResource(R.drawable.vibration_alarm);
				break;
			}
			if(((state>>3) & 1) == 1){
				if(!editMode){
					holder.lowBatteryView.setVisibility(View.VISIBLE);
					holder.lowBatteryView.setTextColor(Color.RED);
					holder.lowBatteryView.setText(context.getResources().getString(R.string.low_battey));
				}
			}else{
				holder.lowBatteryView.setVisibility(View.GONE);
			}
			if(((state>>2) & 1) == 1){
				if(!editMode){
					holder.disassembledView.setVisibility(View.VISIBLE);
					holder.disassembledView.setTextColor(Color.RED);
					holder.disassembledView.setText(context.getResources().getString(R.string.device_being_disassembled));
				}
			}else{
				holder.disassembledView.setVisibility(View.GONE);
			}	
			break;
			case 7://OPS305 occupancy
				holder.nameView.setText(device.getName());
				state = device.getStatus();
				// This kind never shows battery or tamper marks, so both are hidden before the
				// link check.
				holder.lowBatteryView.setVisibility(View.GONE);
				holder.disassembledView.setVisibility(View.GONE);
				if(!device.isLinkStatus()){					
					holder.iconView.setBackgroundResource(R.drawable.ops305_disconnection);
					break;
				}
				// Status 0 means unoccupied; otherwise bit 7 (value 128) selects occupancy over
				// motion, so status 129 shows occupancy and status 1 shows motion. Only the
				// unoccupied text is held back in edit mode.
				if(state == 0){
					if(!editMode){
						holder.stateView.setText(R.string.unoccupied);
						holder.stateView.setTextColor(Color.WHITE);
					}
					holder.iconView.setBackgroundResource(R.drawable.ops305_normal);
				}else if((state & (1<<7)) == (1<<7)){
					holder.stateView.setText(R.string.occupancy);
					holder.stateView.setTextColor(Color.rgb(255, 150, 34));
					holder.iconView.setBackgroundResource(R.drawable.ops305_occupancy);
				}else{
					holder.stateView.setText(R.string.motion);
					holder.stateView.setTextColor(Color.rgb(223, 0, 28));
					holder.iconView.setBackgroundResource(R.drawable.ops305_motion);
				}
				break;
			// Reads getBasicStatus rather than getStatus: 1 and 2 share the active text, 3, 4 and
			// 5 each have their own, and any other value, 0 included, shows the unmanned text.
			case 8:	
				holder.nameView.setText(device.getName());
				if(!device.isLinkStatus()){
					holder.iconView.setBackgroundResource(R.drawable.fds315_disconnect);
					holder.lowBatteryView.setVisibility(View.GONE);
					holder.disassembledView.setVisibility(View.GONE);
				}else{
					holder.iconView.setBackgroundResource(R.drawable.fds315_normal);
					holder.lowBatteryView.setVisibility(View.GONE);
					holder.disassembledView.setVisibility(View.GONE);
					switch(device.getBasicStatus()){
						case 1:
						case 2:				
							holder.stateView.setText(R.string.security_fds315_active);
							holder.stateView.setTextColor(Color.rgb(112, 179, 2));
							
							break;
						case 3:
							holder.stateView.setText(R.string.security_fds315_bed);
							holder.stateView.setTextColor(Color.rgb(0, 159, 255));
							break;
						case 4:
							holder.stateView.setText(R.string.fds315_status_error1);
							holder.stateView.setTextColor(Color.rgb(255, 150, 34));
							break;
						case 5:
							holder.stateView.setText(R.string.fds315_status_error2);
							holder.stateView.setTextColor(Color.RED);
							break;
						default:
							holder.stateView.setText(R.string.security_fds315_unmanned);
							holder.stateView.setTextColor(Color.WHITE);
							break;
					}
				}
				
				// Only this kind gets a listener on the normal panel, opening the detail screen
				// through the host for a linked device outside edit mode. Recycling stays within a
				// view type, so other kinds never inherit it.
				holder.normalView.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View view) {
						if(device.isLinkStatus()&&!editMode){
							host.openDeviceDetail(device);
						}
					}
					
				});
				// Delete, rename and icon listeners are set here because the tag<8 block after the
				// switch skips this kind.
				holder.deleteView.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View view) {
						showRemoveConfirm(device);
					}
					
				});
				holder.renameView.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View view) {
						if(editMode&&device.isLinkStatus()){
							showRenameDialog(device,device.getName());
						}
					}
					
				});
				holder.setIconView.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View view) {
					    ToastUtil.showTextToast(context,"set icon");	
					}
					
				});
				break;
		default:
			break;
		}
		// Kinds 0 to 7 get the same delete, rename and icon listeners. Rename acts only in edit
		// mode on a linked device, while the delete handler checks neither.
		if(tag<8){
					holder.deleteView.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View view) {
				showRemoveConfirm(device);
			}
			
		});
			holder.renameView.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View view) {
					if(editMode&&device.isLinkStatus()){
						showRenameDialog(device,device.getName());
					}
				}
				
			});
			holder.setIconView.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View view) {
					ToastUtil.showTextToast(context,"set icon");
				}
				
			});
		}
		
		return row;
	}
	/**
	 * Replaces any open dialog with a name editor whose hint is the current name. Confirm rejects
	 * a blank or RegexUtil-invalid trimmed name with a toast and keeps the dialog open. A valid
	 * name goes to host.renameDevice, and only then is the dialog dismissed.
	 */
	private void showRenameDialog(final DeviceAllInfoBean device,String name) {

		dismissDialog();
		dialog = new CustomDialog(context);
		dialog.clearContentLayout();
		View view2 = LayoutInflater.from(context).inflate(
				R.layout.dialog_edit_no_title_content, null);

		TextView title2 = (TextView) view2.findViewById(R.id.password_text);
		title2.setText(context.getString(R.string.enter_name));

		final EditText nameInput = (EditText) view2
				.findViewById(R.id.wifi_input_password);
		nameInput.setHint(name);
		nameInput
				.addTextChangedListener(new ByteLimitWatcher(22, nameInput));
		dialog.replaceContentLayout(view2);
		dialog.setConfirmListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if(nameInput.getText().toString().trim().equals("")){
					ToastUtil.showToast(context,
							R.string.msg_name_cannot_be_null);
					return;
				} else if (!RegexUtil.isValidName(nameInput.getText()
						.toString().trim())) {
					ToastUtil.showToast(context,
							R.string.device_regex_string);
					return;
				}
				host.renameDevice(device,nameInput.getText().toString().trim());
				dismissDialog();
			}
		});

		dialog.show();
	}
	/**
	 * Leaves the field pointing at the dismissed dialog; each show method overwrites it right
	 * after calling this.
	 */
	private void dismissDialog(){
		if(dialog != null){
			dialog.dismiss();
		}
	}
	/**
	 * Asks for confirmation with one line of text: cancel just closes, and confirm passes the
	 * device to host.removeDevice before closing.
	 */
	private void showRemoveConfirm(final DeviceAllInfoBean device) {
		dismissDialog();
		dialog = new CustomDialog(context);		
		dialog.showSingleLineContent(context,new String[]{context.getString(R.string.text_remove_confirm)});
		dialog.setCancelListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				dismissDialog();
			}
		});
		dialog.setConfirmListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				host.removeDevice(device);				
				dismissDialog();
			}
		});

		dialog.show();
	}


	
	/**
	 * Neither setter refreshes the list; the new value shows on the next getView, after
	 * notifyDataSetChanged or another redraw.
	 */
	public void setEditMode(boolean editMode){
		this.editMode = editMode;
	}
	/**
	 * Stores the reference as given, so later changes to that list also show on the next redraw.
	 */
	public void setDevices(List devices){
	this.devices = devices;
	}

	/**
	 * Receives the rename, remove and detail requests, and supplies the context.
	 */
	com.app.owon.PartitionArming.SecurityZoneAllFragment host;	
	/**
	 * Returning false for every position makes the rows themselves unclickable, so only the child
	 * panels' listeners react to taps.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}
}
