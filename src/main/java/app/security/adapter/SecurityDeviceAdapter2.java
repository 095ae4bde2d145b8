/*
 * Renders security devices as display-only rows in an Android list, with one row per
 * DeviceAllInfoBean. getItemViewType sorts each bean into one of eight row types, using its IAS
 * zone code or, for type 7, its device type. getView then inflates or recycles one shared row
 * layout and resets the parts that depend on link state and on recycling. It then fills in the
 * name, state text, icon and warning labels for that type, using the bean's status bits or, for
 * type 7, its basic status. setItems swaps the list without calling notifyDataSetChanged, so
 * refreshing the list is left to the caller.
 */
package app.security.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.smartowon.R;

import java.util.List;

import owon.sdk.entity.DeviceAllInfoBean;

public class SecurityDeviceAdapter2 extends BaseAdapter {

	/**
	 * Raw list whose elements are cast to DeviceAllInfoBean in both getItemViewType and getView,
	 * so an element of any other class throws ClassCastException there.
	 */
	private List items;
	/**
	 * When true, the type 1 row replaces its state text with the last warning whose bits are set.
	 * It is package-private and no method here assigns it, so it stays false unless set from
	 * within the package.
	 */
	boolean showAlerts = false;
	private Context context;

	public SecurityDeviceAdapter2(Context context, List items) {
		this.items = items;
		this.context = context;
	}

	/**
	 * Only swaps the reference. Visible rows change on the next getView, which comes after
	 * notifyDataSetChanged or a scroll.
	 */
	public void setItems(List items) {
		this.items = items;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * Returns the position boxed as an Integer, not the list element.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Maps a row's bean to a view type in 0..7, matching getViewTypeCount of 8. IAS zone 21 gives
	 * 0, 13 gives 1, 40 gives 2, and 42 through 45 give 3 through 6. The device type is checked
	 * only when no zone matched, with 0xf315 giving 7. A null element and any unmatched bean fall
	 * back to 0: zone 99 with device type 0 renders as type 0.
	 */
	@Override
	public int getItemViewType(int position) {
		int type = 0;
		if (items.get(position) == null) {
			type = 0;
		} else {
			// The order of tests matters: a bean whose zone matches one of the codes gets that
			// zone's type even if its device type is 0xf315.
			if (((DeviceAllInfoBean) items.get(position)).getIasZone() == 21) {
				type = 0;
			} else if (((DeviceAllInfoBean) items.get(position)).getIasZone() == 13) {
				type = 1;
			} else if (((DeviceAllInfoBean) items.get(position)).getIasZone() == 40) {
				type = 2;
			} else if (((DeviceAllInfoBean) items.get(position)).getIasZone() == 42) {
				type = 3;
			} else if (((DeviceAllInfoBean) items.get(position)).getIasZone() == 43) {
				type = 4;
			} else if (((DeviceAllInfoBean) items.get(position)).getIasZone() == 44) {
				type = 5;
			} else if (((DeviceAllInfoBean) items.get(position)).getIasZone() == 45) {
				type = 6;
			} else if (((DeviceAllInfoBean) items.get(position)).getDeviceType() == 0xf315) {
				type = 7;
			}
		}
		return type;
	}

	/**
	 * Each branch of the type switch must set every child it uses, because a recycled holder still
	 * shows whatever the previous row of the same type left in it.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		DeviceViewHolder holder;
		final DeviceAllInfoBean bean = (DeviceAllInfoBean) items.get(position);
		int type = getItemViewType(position);
		if (convertView == null) {
			holder = new DeviceViewHolder();
			// Inflated without a parent, so the layout_ attributes on the layout's root are not
			// applied to the row.
			view = LayoutInflater.from(context).inflate(R.layout.z_security_content_total, null);
			holder.nameText = (TextView) view.findViewById(R.id.security_device_name);
			// These position tags are written only when the view is inflated and are not updated
			// when the view is recycled for another position.
			holder.nameText.setTag(position);
			holder.disconnectedLayout = (LinearLayout) view.findViewById(R.id.disconnection_modle);
			holder.disconnectedLayout.setTag(position);
			holder.deleteLayout = (LinearLayout) view.findViewById(R.id.ha_delete);
			holder.deleteLayout.setTag(position);
			holder.stateText = (TextView) view.findViewById(R.id.security_state);
			holder.stateText.setTag(position);
			holder.disassembledText = (TextView) view.findViewById(R.id.security_disassembled);
			holder.disassembledText.setTag(position);
			holder.lowBatteryText = (TextView) view.findViewById(R.id.security_low_battery);
			holder.lowBatteryText.setTag(position);
			holder.iconView = (TextView) view.findViewById(R.id.security_icon);
			holder.iconView.setTag(position);
			holder.dividerView = view.findViewById(R.id.dividing_line);
			holder.dividerView.setTag(position);

			holder.normalLayout = (LinearLayout) view.findViewById(R.id.normal_modle);
			holder.normalLayout.setTag(position);
			holder.editLayout = (LinearLayout) view.findViewById(R.id.edit_modle);
			holder.editLayout.setTag(position);
			holder.renameText = (TextView) view.findViewById(R.id.security_rename);
			holder.renameText.setTag(position);
			holder.setIconText = (TextView) view.findViewById(R.id.security_set_icon);
			holder.setIconText.setTag(position);
			// Storing the holder as the view's tag lets the recycled branch get every child
			// without calling findViewById again.
			view.setTag(holder);

		} else {
			view = convertView;
			holder = (DeviceViewHolder) view.getTag();
		}

		// Link state picks which of the normal or disconnected layouts is shown and sets the base
		// colour: white when linked, grey (125,125,125) when not. The per-type branches below may
		// then recolour the state text, for example red on an alarm.
		if (bean.isLinkStatus() == true) {
			holder.stateText.setTextColor(Color.WHITE);
			holder.nameText.setTextColor(Color.WHITE);
			holder.normalLayout.setVisibility(View.VISIBLE);
			holder.disconnectedLayout.setVisibility(View.GONE);
		} else {
			holder.normalLayout.setVisibility(View.GONE);
			holder.disconnectedLayout.setVisibility(View.VISIBLE);
			holder.stateText.setTextColor(Color.rgb(125, 125, 125));
			holder.nameText.setTextColor(Color.rgb(125, 125, 125));
		}
		// Delete, divider and edit parts are hidden on every bind, whatever a recycled view showed
		// before.
		holder.deleteLayout.setVisibility(View.GONE);
		holder.dividerView.setVisibility(View.GONE);
		holder.editLayout.setVisibility(View.GONE);
		// status bits: 0x03 alarm, 0x04 tamper, 0x08 low battery
		switch (type) {
			case 0:
				// door/window
				holder.nameText.setText(bean.getName());
				int status_door = bean.getStatus();
				if (bean.isLinkStatus()) {
					// Either of the two low bits counts as an alarm, so status 1, 2 or 3 shows
					// open in red. Status 0x0C shows closed in white with both warning labels
					// visible.
					if ((status_door & 0x03) != 0) {
						holder.stateText.setText(R.string.security_open);
						holder.stateText.setTextColor(Color.RED);
						holder.iconView.setBackgroundResource(R.drawable.z_ha_list_door_open);
					} else if ((status_door & 0x03) == 0) {
						holder.stateText.setText(R.string.security_close);
						holder.stateText.setTextColor(Color.WHITE);
						holder.iconView.setBackgroundResource(R.drawable.z_ha_list_door_close);
					}

					// Each bit test compares against the bit's own value, so it is true exactly
					// when that bit is set, whatever the other bits are.
					if ((status_door & 0x08) == 8) {
						holder.lowBatteryText.setVisibility(View.VISIBLE);
						holder.lowBatteryText.setTextColor(Color.RED);
						holder.lowBatteryText.setText(context.getResources().getString(R.string.low_battey));
					} else {
						holder.lowBatteryText.setVisibility(View.GONE);
					}
					if ((status_door & 0x04) == 4) {
						holder.disassembledText.setVisibility(View.VISIBLE);
						holder.disassembledText.setTextColor(Color.RED);
						holder.disassembledText.setText(context.getResources().getString(R.string.device_being_disassembled));
					} else {
						holder.disassembledText.setVisibility(View.GONE);
					}
				} else {
					// A disconnected row sets only the icon and hides both warning labels; the
					// state text is not assigned in this branch.
					holder.iconView.setBackgroundResource(R.drawable.z_ha_list_door_disconection);
					holder.lowBatteryText.setVisibility(View.GONE);
					holder.disassembledText.setVisibility(View.GONE);
				}
				break;
			case 1:
				// pir
				holder.nameText.setText(bean.getName());

				int status_pir = bean.getStatus();
				if (bean.isLinkStatus()) {
					if ((status_pir & 0x03) != 0) {
						holder.stateText.setText(R.string.security_intruder_detected);
						holder.stateText.setTextColor(Color.RED);
						holder.iconView.setBackgroundResource(R.drawable.z_ha_list_motion_move);
					} else if ((status_pir & 0x03) == 0) {
						holder.stateText.setText(R.string.security_clear);
						holder.stateText.setTextColor(Color.WHITE);
						holder.iconView.setBackgroundResource(R.drawable.z_ha_list_motion_static);
					}

					if ((status_pir & 0x08) == 8) {
						holder.lowBatteryText.setVisibility(View.VISIBLE);
						holder.lowBatteryText.setTextColor(Color.RED);
						holder.lowBatteryText.setText(context.getResources().getString(R.string.low_battey));
					} else {
						holder.lowBatteryText.setVisibility(View.GONE);
					}
					if ((status_pir & 0x04) == 4) {
						holder.disassembledText.setVisibility(View.VISIBLE);
						holder.disassembledText.setTextColor(Color.RED);
						holder.disassembledText.setText(context.getResources().getString(R.string.device_being_disassembled));
					} else {
						holder.disassembledText.setVisibility(View.GONE);
					}
					// With showAlerts on, the checks run in the order both low bits, tamper, low
					// battery, and each one overwrites the previous, so the last bit that is set
					// wins. Status 0x0F ends on the low battery text and status 0x07 on the
					// disassembled text. Unlike the != 0 test above, (status & 0x03) == 3 needs
					// both low bits, so status 1 skips it.
					if (showAlerts) {
						if ((status_pir & 0x03) == 3) {
							holder.stateText.setText(context.getResources().getString(R.string.device_being_stolen));
							holder.stateText.setTextColor(Color.RED);
							holder.iconView.setBackgroundResource(R.drawable.z_ha_list_motion_move);
						}
						if ((status_pir & 0x04) == 4) {
							holder.stateText.setText(context.getResources().getString(R.string.device_being_disassembled));
							holder.stateText.setTextColor(Color.RED);
							holder.iconView.setBackgroundResource(R.drawable.z_ha_list_motion_move);
						}

						if ((status_pir & 0x08) == 8) {
							holder.stateText.setText(context.getResources().getString(R.string.low_battey));
							holder.stateText.setTextColor(Color.RED);
							holder.iconView.setBackgroundResource(R.drawable.z_ha_list_motion_move);
						}
					}
				} else {
					holder.iconView.setBackgroundResource(R.drawable.z_ha_list_motion_disconection);
					holder.lowBatteryText.setVisibility(View.GONE);
					holder.disassembledText.setVisibility(View.GONE);
				}

				break;
			case 2:
				// smoke
				holder.nameText.setText(bean.getName());
				int status_smoke = bean.getStatus();
				if (bean.isLinkStatus()) {
					// Smoke and water rows set no icon in the alarm or clear branches. The single
					// connected icon is applied after the warning checks, so it is the same
					// whether the detector is alarmed or clear.
					if ((status_smoke & 0x03) != 0) {
						holder.stateText.setText(R.string.security_smoke_detected);
						holder.stateText.setTextColor(Color.RED);
					} else if ((status_smoke & 0x03) == 0) {
						holder.stateText.setText(R.string.security_clear);
						holder.stateText.setTextColor(Color.WHITE);
					}

					if ((status_smoke & 0x08) == 8) {
						holder.lowBatteryText.setVisibility(View.VISIBLE);
						holder.lowBatteryText.setTextColor(Color.RED);
						holder.lowBatteryText.setText(context.getResources().getString(R.string.low_battey));
					} else {
						holder.lowBatteryText.setVisibility(View.GONE);
					}
					if ((status_smoke & 0x04) == 4) {
						holder.disassembledText.setVisibility(View.VISIBLE);
						holder.disassembledText.setTextColor(Color.RED);
						holder.disassembledText.setText(context.getResources().getString(R.string.device_being_disassembled));
					} else {
						holder.disassembledText.setVisibility(View.GONE);
					}
					// Set last in the connected branch, and it replaces any disconnected icon a
					// recycled view carried.
					holder.iconView.setBackgroundResource(R.drawable.z_ha_list_smoke);
				} else {
					holder.iconView.setBackgroundResource(R.drawable.z_ha_list_smoke_disconection);
					holder.lowBatteryText.setVisibility(View.GONE);
					holder.disassembledText.setVisibility(View.GONE);
				}

				break;
			case 3:
				// water
				holder.nameText.setText(bean.getName());
				int status_water = bean.getStatus();
				if (bean.isLinkStatus()) {
					if ((status_water & 0x03) != 0) {
						holder.stateText.setText(R.string.security_water_detected);
						holder.stateText.setTextColor(Color.RED);
					} else if ((status_water & 0x03) == 0) {
						holder.stateText.setText(R.string.security_clear);
						holder.stateText.setTextColor(Color.WHITE);
					}
					if ((status_water & 0x08) == 8) {
						holder.lowBatteryText.setVisibility(View.VISIBLE);
						holder.lowBatteryText.setTextColor(Color.RED);
						holder.lowBatteryText.setText(context.getResources().getString(R.string.low_battey));
					} else {
						holder.lowBatteryText.setVisibility(View.GONE);
					}

					if ((status_water & 0x04) == 4) {
						holder.disassembledText.setVisibility(View.VISIBLE);
						holder.disassembledText.setTextColor(Color.RED);
						holder.disassembledText.setText(context.getResources().getString(R.string.device_being_disassembled));
					} else {
						holder.disassembledText.setVisibility(View.GONE);
					}
					holder.iconView.setBackgroundResource(R.drawable.z_ha_list_water);
				} else {
					holder.iconView.setBackgroundResource(R.drawable.z_ha_list_water_disconection);
					holder.lowBatteryText.setVisibility(View.GONE);
					holder.disassembledText.setVisibility(View.GONE);
				}

				break;
			case 4:
				// gas
				holder.nameText.setText(bean.getName());
				int status_gas = bean.getStatus();
				if (bean.isLinkStatus()) {
					if ((status_gas & 0x03) != 0) {
						holder.stateText.setText(R.string.security_gas_detected);
						holder.stateText.setTextColor(Color.RED);
					} else if ((status_gas & 0x03) == 0) {
						holder.stateText.setText(R.string.security_clear);
						holder.stateText.setTextColor(Color.WHITE);
					}
					if ((status_gas & 0x08) == 8) {
						holder.lowBatteryText.setVisibility(View.VISIBLE);
						holder.lowBatteryText.setTextColor(Color.RED);
						holder.lowBatteryText.setText(context.getResources().getString(R.string.low_battey));
					} else {
						holder.lowBatteryText.setVisibility(View.GONE);
					}

					if ((status_gas & 0x04) == 4) {
						holder.disassembledText.setVisibility(View.VISIBLE);
						holder.disassembledText.setTextColor(Color.RED);
						holder.disassembledText.setText(context.getResources().getString(R.string.device_being_disassembled));
					} else {
						holder.disassembledText.setVisibility(View.GONE);
					}
					holder.iconView.setBackgroundResource(R.drawable.z_ha_list_gas);
				} else {
					holder.iconView.setBackgroundResource(R.drawable.z_ha_list_gas_disconection);
					holder.lowBatteryText.setVisibility(View.GONE);
					holder.disassembledText.setVisibility(View.GONE);
				}

				break;
			case 5:
				// sos
				holder.nameText.setText(bean.getName());
				int status_sos = bean.getStatus();
				if (bean.isLinkStatus()) {
					if ((status_sos & 0x03) != 0) {
						holder.stateText.setText(R.string.security_sos_detected);
						holder.stateText.setTextColor(Color.RED);
						// Both the alarm and the clear state use the sos_normal icon; only the
						// text and its colour differ.
						holder.iconView.setBackgroundResource(R.drawable.sos_normal);
					} else if ((status_sos & 0x03) == 0) {
						holder.stateText.setText(R.string.security_clear);
						holder.stateText.setTextColor(Color.WHITE);
						holder.iconView.setBackgroundResource(R.drawable.sos_normal);
					}
					if ((status_sos & 0x08) == 8) {
						holder.lowBatteryText.setVisibility(View.VISIBLE);
						holder.lowBatteryText.setTextColor(Color.RED);
						holder.lowBatteryText.setText(context.getResources().getString(R.string.low_battey));
					} else {
						holder.lowBatteryText.setVisibility(View.GONE);
					}
					if ((status_sos & 0x04) == 4) {
						holder.disassembledText.setVisibility(View.VISIBLE);
						holder.disassembledText.setTextColor(Color.RED);
						holder.disassembledText.setText(context.getResources().getString(R.string.device_being_disassembled));
					} else {
						holder.disassembledText.setVisibility(View.GONE);
					}

				} else {
					holder.iconView.setBackgroundResource(R.drawable.sos_disconnected);
					holder.lowBatteryText.setVisibility(View.GONE);
					holder.disassembledText.setVisibility(View.GONE);
				}
				break;
			case 6:
				// vibration
				holder.nameText.setText(bean.getName());
				int status_vibration = bean.getStatus();
				if (bean.isLinkStatus()) {
					if ((status_vibration & 0x03) != 0) {
						holder.stateText.setText(R.string.security_vibration_detected);
						holder.stateText.setTextColor(Color.RED);
						// Vibration uses separate alarm and normal icons, chosen by the same two
						// low bits as the state text.
						holder.iconView.setBackgroundResource(R.drawable.vibration_alarm);
					} else if ((status_vibration & 0x03) == 0) {
						holder.stateText.setText(R.string.security_clear);
						holder.stateText.setTextColor(Color.WHITE);
						holder.iconView.setBackgroundResource(R.drawable.vibration_normal);
					}
					if ((status_vibration & 0x08) == 8) {
						holder.lowBatteryText.setVisibility(View.VISIBLE);
						holder.lowBatteryText.setTextColor(Color.RED);
						holder.lowBatteryText.setText(context.getResources().getString(R.string.low_battey));
					} else {
						holder.lowBatteryText.setVisibility(View.GONE);
					}

					if ((status_vibration & 0x04) == 4) {
						holder.disassembledText.setVisibility(View.VISIBLE);
						holder.disassembledText.setTextColor(Color.RED);
						holder.disassembledText.setText(context.getResources().getString(R.string.device_being_disassembled));
					} else {
						holder.disassembledText.setVisibility(View.GONE);
					}
				} else {
					holder.iconView.setBackgroundResource(R.drawable.vibration_disconnected);
					holder.lowBatteryText.setVisibility(View.GONE);
					holder.disassembledText.setVisibility(View.GONE);
				}
				break;
			case 7:
				// fds315: the basic status drives the text, as in SecurityDeviceAdapter
				holder.nameText.setText(bean.getName());
				// Warning labels are hidden up front for this type because its status bits are
				// never read; only getBasicStatus drives the row.
				holder.lowBatteryText.setVisibility(View.GONE);
				holder.disassembledText.setVisibility(View.GONE);
				if (bean.isLinkStatus()) {
					holder.iconView.setBackgroundResource(R.drawable.fds315_normal);
					// Basic status 1 and 2 both show the active text in green (112,179,2), 3 shows
					// blue (0,159,255), 4 orange (255,150,34) and 5 red. Any other value, such as
					// 0 or 6, falls to the unmanned text in white.
					switch (bean.getBasicStatus()) {
						case 1:
						case 2:
							holder.stateText.setText(R.string.security_fds315_active);
							holder.stateText.setTextColor(Color.rgb(112, 179, 2));
							break;
						case 3:
							holder.stateText.setText(R.string.security_fds315_bed);
							holder.stateText.setTextColor(Color.rgb(0, 159, 255));
							break;
						case 4:
							holder.stateText.setText(R.string.fds315_status_error1);
							holder.stateText.setTextColor(Color.rgb(255, 150, 34));
							break;
						case 5:
							holder.stateText.setText(R.string.fds315_status_error2);
							holder.stateText.setTextColor(Color.RED);
							break;
						default:
							holder.stateText.setText(R.string.security_fds315_unmanned);
							holder.stateText.setTextColor(Color.WHITE);
							break;
					}
				} else {
					// A disconnected row sets only this icon; the warning labels were already
					// hidden above.
					holder.iconView.setBackgroundResource(R.drawable.fds315_disconnect);
				}
				break;
			// Not reached through getView, because getItemViewType only yields 0 to 7.
			default:
				break;
		}

		return view;
	}

	/**
	 * Eight types, one for each case 0..7. The list keeps a separate pool of recycled views for
	 * each type, so convertView always comes from a row of the same type.
	 */
	@Override
	public int getViewTypeCount() {
		return 8;
	}

	/**
	 * Every row reports itself as disabled, so the list delivers no item clicks and draws no
	 * selection for these rows.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}


	/**
	 * Holds the row's child views, found once at inflation, so recycled rows skip the lookups.
	 */
	class DeviceViewHolder {
		TextView nameText;

		TextView stateText;
		TextView disassembledText;
		TextView lowBatteryText;
		TextView iconView;
		View dividerView;

		LinearLayout normalLayout;
		LinearLayout disconnectedLayout;
		LinearLayout deleteLayout;


		LinearLayout editLayout;
		TextView setIconText;
		TextView renameText;
	}

}
