/*
 * Backs a device-selection list for a scene. When the list holds 20 devices or fewer, an extra row
 * at position 0 acts as an "all" row whose checkbox icon follows checkMode; above 20 that row is
 * dropped and positions map straight onto the list. getView fills each row's name, checkbox icon
 * and type icon, building a DeviceViewHolder on first inflation and reusing it from the view's tag
 * afterwards. setCheckMode only stores the value, so the list must be refreshed before the "all"
 * row shows the new icon.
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

import owon.sdk.entity.SceneDeviceInfoBean;

public class SceneDeviceAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Raw list; getView casts each element to SceneDeviceInfoBean, so an element of any other type
	 * fails with a ClassCastException when its row is drawn.
	 */
	private List items;
	/**
	 * Decided once in the constructor from the list size; items added to the list later do not
	 * change it.
	 */
	private boolean showAll = true;
	/*
	 * Icon of the "all" row's checkbox:
	 * 1 - log_device_list_checkbox_select
	 * 2 - log_device_list_checkbox_no_select
	 * any other value - log_device_list_checkbox_all_select
	 */
	private int checkMode = 0;

	public SceneDeviceAdapter(Context context, List i, int mode) {
		this.context = context;
		this.items = i;
		this.checkMode = mode;
		// Example: 21 devices give showAll false and 21 rows; 20 devices give showAll true and
		// also 21 rows, the first being the "all" row.
		if (i.size() > 20) {
			showAll = false;
		} else {
			showAll = true;
		}
	}

	/**
	 * When true, list position p shows device p-1, and position 0 is the "all" row.
	 */
	public boolean isShowAll() {
		return showAll;
	}

	public void setCheckMode(int mode) {
		this.checkMode = mode;
	}

	@Override
	public int getCount() {
		// The extra row is the "all" row at position 0.
		if (showAll) {
			return items.size() + 1;
		} else {
			return items.size();
		}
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
		SceneDeviceInfoBean deviceInfo = null;
		// With showAll true, position 3 reads items.get(2); position 0 leaves deviceInfo null,
		// which only the "all" branch below tolerates.
		if (showAll) {
			if (position != 0) {
				deviceInfo = (SceneDeviceInfoBean) items.get(position - 1);
			}
		} else {
			deviceInfo = (SceneDeviceInfoBean) items.get(position);
		}

		// New view: inflate, look up the three child views once and store them in the tag; the
		// else branch reuses those references.
		if (convertView == null) {
			DeviceViewHolder viewHolder = new DeviceViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.z_scene_add_device_list_item, null);
			viewHolder.checkBox = (CheckBox) convertView
					.findViewById(R.id.device_select);
			viewHolder.nameView = (TextView) convertView
					.findViewById(R.id.device_name);
			viewHolder.iconView = (ImageView) convertView
					.findViewById(R.id.deviceicon);
			// The "all" row gets a fixed label and icon; only its checkbox icon varies with
			// checkMode.
			if (showAll && position == 0) {
				viewHolder.nameView.setText(context.getResources().getString(
						R.string.text_all));
				if (this.checkMode == 1) {
					viewHolder.checkBox
							.setCompoundDrawablesWithIntrinsicBounds(
									R.drawable.log_device_list_checkbox_select,
									0, 0, 0);
				} else if (this.checkMode == 2) {
					viewHolder.checkBox
							.setCompoundDrawablesWithIntrinsicBounds(
									R.drawable.log_device_list_checkbox_no_select,
									0, 0, 0);
				} else {
					viewHolder.checkBox
							.setCompoundDrawablesWithIntrinsicBounds(
									R.drawable.log_device_list_checkbox_all_select,
									0, 0, 0);
				}
				viewHolder.iconView
						.setBackgroundResource(R.drawable.z_ha_list_all_mini);
			} else {
				viewHolder.nameView.setText(deviceInfo.getName());
				// Checkbox icon reflects whether the device is already in the scene.
				if (deviceInfo.isIsinscene()) {
					viewHolder.checkBox.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.log_device_list_checkbox_select, 0, 0, 0);
				} else {
					viewHolder.checkBox.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.log_device_list_checkbox_no_select, 0,
							0, 0);
				}
				// Device type codes map to icon drawables, several codes sharing one; codes not
				// listed set no icon.
				switch (deviceInfo.getDeviceType()) {
				case 2:
				case 256:
				case 257:
				case 258:
				case 268:
				case 269:
				case 528:
				case 544:
				case 65278:
					viewHolder.iconView
							.setBackgroundResource(R.drawable.myhome_scenes_add_device_light_icon);
					break;
				case 255:
					viewHolder.iconView
							.setBackgroundResource(R.drawable.z_ha_list_all_mini);
					break;
				case 769:
				case 49921:
				case 49922:
					viewHolder.iconView
							.setBackgroundResource(R.drawable.myhome_scenes_add_device_thermostat_icon);
					break;
				case 49665:
				case 49666:
				case 49667:
				case 49681:
				case 49682:
					viewHolder.iconView
							.setBackgroundResource(R.drawable.myhome_scenes_add_device_aircondition_icon);
					break;
				case 512:
				case 50194:
					viewHolder.iconView
							.setBackgroundResource(R.drawable.myhome_scenes_add_device_curtain_icon);
					break;
				case 9:
				case 65361:
					viewHolder.iconView
							.setBackgroundResource(R.drawable.myhome_scenes_add_device_plug_icon);
					break;
				case 65535:
					viewHolder.iconView
							.setBackgroundResource(R.drawable.myhome_scenes_add_device_sensor_icon);
					break;
				case 54017:
					viewHolder.iconView
							.setBackgroundResource(R.drawable.scene_selectlist_504);
					break;
				default:
					break;
				}
			}
			convertView.setTag(viewHolder);
		} else {
			// Recycled view: each field is rewritten because the view may last have shown another
			// row, including the "all" row.
			DeviceViewHolder viewHolder = (DeviceViewHolder) convertView
					.getTag();

			// Null only for the "all" row, whose icon is set further down; this check keeps the
			// switch from dereferencing null.
			if (deviceInfo != null) {
				// Same type-to-icon mapping as the inflation branch; both must be edited together
				// to stay consistent.
				switch (deviceInfo.getDeviceType()) {
				case 2:
				case 256:
				case 257:
				case 258:
				case 268:
				case 269:
				case 528:
				case 544:
				case 65278:
					viewHolder.iconView
							.setBackgroundResource(R.drawable.myhome_scenes_add_device_light_icon);
					break;
				case 255:
					viewHolder.iconView
							.setBackgroundResource(R.drawable.z_ha_list_all_mini);
					break;
				case 769:
				case 49921:
				case 49922:
					viewHolder.iconView
							.setBackgroundResource(R.drawable.myhome_scenes_add_device_thermostat_icon);
					break;
				case 49665:
				case 49666:
				case 49667:
				case 49681:
				case 49682:
					viewHolder.iconView
							.setBackgroundResource(R.drawable.myhome_scenes_add_device_aircondition_icon);
					break;
				case 512:
				case 50194:
					viewHolder.iconView
							.setBackgroundResource(R.drawable.myhome_scenes_add_device_curtain_icon);
					break;
				case 9:
				case 65361:
					viewHolder.iconView
							.setBackgroundResource(R.drawable.myhome_scenes_add_device_plug_icon);
					break;
				case 65535:
					viewHolder.iconView
							.setBackgroundResource(R.drawable.myhome_scenes_add_device_sensor_icon);
					break;
				case 54017:
					viewHolder.iconView
							.setBackgroundResource(R.drawable.scene_selectlist_504);
					break;
				default:
					break;
				}
			}

			if (showAll && position == 0) {
				viewHolder.nameView.setText(context.getResources().getString(
						R.string.text_all));
				if (this.checkMode == 1) {
					viewHolder.checkBox
							.setCompoundDrawablesWithIntrinsicBounds(
									R.drawable.log_device_list_checkbox_select,
									0, 0, 0);
				} else if (this.checkMode == 2) {
					viewHolder.checkBox
							.setCompoundDrawablesWithIntrinsicBounds(
									R.drawable.log_device_list_checkbox_no_select,
									0, 0, 0);
				} else {
					viewHolder.checkBox
							.setCompoundDrawablesWithIntrinsicBounds(
									R.drawable.log_device_list_checkbox_all_select,
									0, 0, 0);
				}
				viewHolder.iconView
						.setBackgroundResource(R.drawable.z_ha_list_all_mini);
			} else {
				viewHolder.nameView.setText(deviceInfo.getName());
				if (deviceInfo.isIsinscene()) {
					viewHolder.checkBox.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.log_device_list_checkbox_select, 0, 0, 0);
				} else {
					viewHolder.checkBox.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.log_device_list_checkbox_no_select, 0,
							0, 0);
				}
			}
		}
		return convertView;
	}

	/**
	 * Caches the row's child views in the row's tag so findViewById runs once per inflated view.
	 */
	class DeviceViewHolder {
		CheckBox checkBox;
		TextView nameView;
		ImageView iconView;
	}
}
