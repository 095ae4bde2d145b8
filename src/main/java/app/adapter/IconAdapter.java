/*
 * Shows a set of icons chosen by resource name. Each position's string in iconNames is turned into
 * a drawable id through ResourceUtil.getDrawableId and set on the row's ImageView. A new row is
 * inflated from a layout and tagged with an IconHolder, while a recycled row reuses that holder
 * and only swaps the image. Items and ids are both the bare position, so code handling a selection
 * gets an index and has to look the name up in iconNames itself.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.app.smartowon.R;

import app.text.ResourceUtil;

public class IconAdapter extends BaseAdapter {
	/**
	 * Names of drawable resources, one per row, resolved on every bind. getCount treats null as an
	 * empty list.
	 */
	private String[] iconNames;
	private Context context;

	class IconHolder {
		ImageView iconView;
	}

	private int[] iconResIds = { R.drawable.z_icon_home_close, R.drawable.z_icon_home_open, R.drawable.z_ha_list_light_open,
			R.drawable.z_ha_list_light_close, R.drawable.z_ha_list_thermostat, R.drawable.z_ha_list_thermostat_disconection,
			R.drawable.z_ha_list_plug_ct, R.drawable.z_ha_list_plug_ct_disconnected, R.drawable.z_icon_aircondition_open,
			R.drawable.z_icon_aircondition_close, R.drawable.z_ha_list_plug_open, R.drawable.z_ha_list_plug_close,
			R.drawable.z_icon_coffee_machine_open, R.drawable.z_icon_coffee_machine_close, R.drawable.z_icon_ceiling_fan_close,
			R.drawable.z_icon_ceiling_fan_open, R.drawable.z_icon_computer_open, R.drawable.z_icon_computer_close,
			R.drawable.z_icon_desk_lamp_open, R.drawable.z_icon_desk_lamp_close, R.drawable.z_icon_electric_fan_open,
			R.drawable.z_icon_electric_fan_close, R.drawable.z_icon_electric_iron_open, R.drawable.z_icon_electric_iron_close,
			R.drawable.z_icon_electric_oven_open, R.drawable.z_icon_electric_oven_close, R.drawable.z_icon_fan_radiator_open,
			R.drawable.z_icon_fan_radiator_close, R.drawable.z_icon_fish_tank_open, R.drawable.z_icon_fish_tank_close,
			R.drawable.z_icon_floor_lamp_open, R.drawable.z_icon_floor_lamp_close, R.drawable.z_icon_game_consoles_open,
			R.drawable.z_icon_game_consoles_close, R.drawable.z_icon_hair_dryer_open, R.drawable.z_icon_hair_dryer_close,
			R.drawable.z_icon_humidifier_open, R.drawable.z_icon_humidifier_close, R.drawable.z_icon_kettle_open,
			R.drawable.z_icon_kettle_close, R.drawable.z_icon_microwave_oven_open, R.drawable.z_icon_microwave_oven_close,
			R.drawable.z_icon_multimedia_player_open, R.drawable.z_icon_multimedia_player_close,
			R.drawable.z_icon_overhead_light_open, R.drawable.z_icon_overhead_light_close, R.drawable.z_icon_phone_open,
			R.drawable.z_icon_phone_close, R.drawable.z_icon_radiator_open, R.drawable.z_icon_radiator_close,
			R.drawable.z_icon_reading_light_open, R.drawable.z_icon_reading_light_close, R.drawable.z_icon_refrigerator_open,
			R.drawable.z_icon_refrigerator_close, R.drawable.z_icon_rice_cooker_open, R.drawable.z_icon_rice_cooker_close,
			R.drawable.z_icon_vacuum_cleaner_open, R.drawable.z_icon_vacuum_cleaner_close, R.drawable.z_icon_water_heater_open,
			R.drawable.z_icon_water_heater_close, R.drawable.z_icon_washing_machine_open, R.drawable.z_icon_washing_machine_close,
			R.drawable.z_icon_radio_open, R.drawable.z_icon_radio_close };

	public IconAdapter(Context context, String[] iconNames) {
		this.iconNames = iconNames;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null array gives zero rows instead of failing.
		return iconNames == null ? 0 : iconNames.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position rather than the icon name, so callers read iconNames
		// themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// One view type means any recycled row can be rebound to any position.
		return 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IconHolder item = null;
		if (convertView == null) {
			item = new IconHolder();
			// The row is inflated with a null parent, so the layout XML's layout_ parameters on
			// its root are not applied from a parent.
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.z_set_icon_list_item, null);
			item.iconView = (ImageView) convertView.findViewById(R.id.set_icon_image);
			// The name is resolved to an id on every bind. Position stays below iconNames.length
			// because getCount bounds the list's calls.
			item.iconView.setImageResource(ResourceUtil.getDrawableId(context, iconNames[position]));
			convertView.setTag(item);
		} else {
			// The holder saved on first inflation gives the ImageView back without another
			// findViewById.
			item = (IconHolder) convertView.getTag();
			// A recycled row must be rebound here, or it keeps the image of the position it last
			// showed.
			item.iconView.setImageResource(ResourceUtil.getDrawableId(context, iconNames[position]));
		}
		return convertView;
	}
}
