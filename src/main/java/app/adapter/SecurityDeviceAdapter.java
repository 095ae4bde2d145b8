/*
 * Fills a list of security sensors, one row per DeviceAllInfoBean, turning each device's zone
 * value and status bits into a name, state text, warning labels and an icon. getItemViewType maps
 * the zone value to a row type from 0 to 6. getView first lays out the normal, edit or
 * disconnected panel from the edit flag and the link status, then runs the branch for that row
 * type. Row buttons open a rename or remove dialog, and confirmed input goes to the
 * SecurityFragment given to the constructor, which carries out the rename or removal. setDevices
 * and setEditMode only replace state that later getView calls read.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.smartowon.R;

import java.util.List;

import app.ble.SecurityFragment;
import app.dialog.CustomDialog;
import app.text.ByteLimitWatcher;
import app.text.ToastUtil;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.util.RegexUtil;

/**
 * Rows are for display and actions only: isEnabled returns false for every index, so taps work
 * only through the delete, rename and set-icon views inside a row.
 */
public class SecurityDeviceAdapter extends BaseAdapter {
    /**
     * Taken from the fragment's activity at construction; used to inflate rows, read strings and
     * show dialogs and toasts.
     */
    private Context context;
    /**
     * Raw list whose elements are cast to DeviceAllInfoBean on every access, so an element of any
     * other type throws ClassCastException in getItemViewType or getView.
     */
    private List devices;
    /**
     * When true, rows show the delete and edit panels and the alarm branches leave the state text
     * alone. Read by getView while binding and by the rename click handlers at click time.
     */
    private boolean editMode;
    /**
     * Only motion rows (type 1) read this: when true, extra status checks there overwrite the
     * state text. Starts false, so that block is skipped unless the field is changed.
     */
    boolean theftDetection = false;
    /**
     * The one dialog this adapter holds; each show method dismisses the previous dialog before
     * pointing this field at a new one, so the adapter has at most one of its dialogs open at a
     * time.
     */
    CustomDialog dialog;

    /**
     * The fragment supplies both the context and the callbacks. The list is stored as given, not
     * copied, so later changes to it show once the list view redraws.
     */
    public SecurityDeviceAdapter(SecurityFragment securityFragment, List items, boolean edit) {
        context = securityFragment.getActivity();
        devices = items;
        editMode = edit;
        listener = securityFragment;
    }

    @Override
    public int getViewTypeCount() {
        return 7;
    }

    /**
     * Maps the bean's IAS zone value to a row type by exact match. Any value not listed, for
     * example 0x15, falls through to type 0, which the door branch renders. The branch bodies show
     * the row styles: 0x0D gives motion icons, 0x28 smoke, 0x2A water, 0x2B gas, 0x2C SOS and 0x2D
     * vibration.
     */
    @Override
    public int getItemViewType(int position) {
        if (((DeviceAllInfoBean) devices.get(position)).getIasZone() == 0x0D) {
            return 1;
        } else if (((DeviceAllInfoBean) devices.get(position)).getIasZone() == 0x28) {
            return 2;
        } else if (((DeviceAllInfoBean) devices.get(position)).getIasZone() == 0x2A) {
            return 3;
        } else if (((DeviceAllInfoBean) devices.get(position)).getIasZone() == 0x2B) {
            return 4;
        } else if (((DeviceAllInfoBean) devices.get(position)).getIasZone() == 0x2C) {
            return 5;
        } else if (((DeviceAllInfoBean) devices.get(position)).getIasZone() == 0x2D) {
            return 6;
        }
        return 0;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false here, together with isEnabled, marks the list as having rows that are
        // not selectable.
        return false;
    }

    @Override
    public boolean isEnabled(int index) {
        // No row is clickable or highlighted as a whole; only the buttons inside a row react.
        return false;
    }

    @Override
    public int getCount() {
        // One row per list element; an empty list gives an empty list view.
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as the item, not the bean; code that needs the device reads
        // it from the list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // Final so that the click listeners created below capture this row's bean.
        final DeviceAllInfoBean device = (DeviceAllInfoBean) devices.get(position);
        int type = getItemViewType(position);
        ViewHolder holder;
        int mask;
        // A fresh row: each child is looked up once and kept in the holder. Each child is tagged
        // with the position it was inflated for, and these tags are not rewritten when the row is
        // later reused for another position.
        if (convertView == null) {
            holder = new ViewHolder();
            // With a null root the inflated row comes back unattached, and ListView adds it
            // itself.
            view = LayoutInflater.from(context).inflate(R.layout.z_security_content_total, null);
            holder.nameView = (TextView) view.findViewById(R.id.security_device_name);
            holder.nameView.setTag(position);
            holder.disconnectionView = (LinearLayout) view.findViewById(R.id.disconnection_modle);
            holder.disconnectionView.setTag(position);
            holder.deleteView = (LinearLayout) view.findViewById(R.id.ha_delete);
            holder.deleteView.setTag(position);
            holder.stateText = (TextView) view.findViewById(R.id.security_state);
            holder.stateText.setTag(position);
            holder.disassembledText = (TextView) view.findViewById(R.id.security_disassembled);
            holder.disassembledText.setTag(position);
            holder.lowBatteryText = (TextView) view.findViewById(R.id.security_low_battery);
            holder.lowBatteryText.setTag(position);
            holder.iconView = (TextView) view.findViewById(R.id.security_icon);
            holder.iconView.setTag(position);
            holder.dividingLine = view.findViewById(R.id.dividing_line);
            holder.dividingLine.setTag(position);
            holder.normalView = (LinearLayout) view.findViewById(R.id.normal_modle);
            holder.normalView.setTag(position);
            holder.editView = (LinearLayout) view.findViewById(R.id.edit_modle);
            holder.editView.setTag(position);
            holder.renameView = (TextView) view.findViewById(R.id.security_rename);
            holder.renameView.setTag(position);
            holder.setIconView = (TextView) view.findViewById(R.id.security_set_icon);
            holder.setIconView.setTag(position);
            // The holder rides on the row view, so the else branch can recover it from
            // convertView.getTag().
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // Edit mode shows the delete view and the divider and hides the normal panel; a linked
        // device then shows the edit panel and an unlinked one shows the disconnection panel.
        // Outside edit mode the delete view, divider and edit panel are hidden, and link status
        // chooses between the normal and disconnection panels. In all four combinations exactly
        // one of the normal, edit and disconnection panels is visible.
        if (editMode) {
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.dividingLine.setVisibility(View.VISIBLE);
            holder.normalView.setVisibility(View.GONE);
            if (device.isLinkStatus()) {
                holder.editView.setVisibility(View.VISIBLE);
                holder.disconnectionView.setVisibility(View.GONE);
            } else {
                holder.editView.setVisibility(View.GONE);
                holder.disconnectionView.setVisibility(View.VISIBLE);
            }
        } else {
            holder.deleteView.setVisibility(View.GONE);
            holder.dividingLine.setVisibility(View.GONE);
            holder.editView.setVisibility(View.GONE);
            if (device.isLinkStatus()) {
                holder.normalView.setVisibility(View.VISIBLE);
                holder.disconnectionView.setVisibility(View.GONE);
            } else {
                holder.normalView.setVisibility(View.GONE);
                holder.disconnectionView.setVisibility(View.VISIBLE);
            }
        }
        // Each branch reads the same status bits: bits 0 and 1 (mask 0x03) for the alarm state,
        // bit 2 (0x04) for the disassembled label and bit 3 (0x08) for the low battery label. For
        // example, status 0x0B gives 0x0B & 0x03 = 3 (alarm), 0x0B & 0x08 = 8 (low battery shown)
        // and 0x0B & 0x04 = 0 (disassembled hidden).
        switch (type) {
            // Type 0, used for any zone value without its own case; shows door open or closed
            // icons.
            case 0:
                holder.nameView.setText(device.getName());
                // Either low bit set counts as open: status 1, 2 and 3 all give a nonzero mask.
                mask = device.getStatus() & 0x03;
                if (mask != 0) {
                    // In edit mode only the icon changes for an alarm; the state text and its
                    // colour are left as they are.
                    if (!editMode) {
                        holder.stateText.setText(R.string.security_open);
                        holder.stateText.setTextColor(Color.RED);
                    }
                    holder.iconView.setBackgroundResource(R.drawable.z_ha_list_door_open);
                } else if (mask == 0) {
                    holder.stateText.setText(R.string.security_close);
                    holder.stateText.setTextColor(Color.WHITE);
                    holder.iconView.setBackgroundResource(R.drawable.z_ha_list_door_close);
                }
                // The low battery label is made visible only outside edit mode, but it is hidden
                // in both modes when the bit is clear.
                mask = device.getStatus() & 0x08;
                if (mask == 8) {
                    if (!editMode) {
                        holder.lowBatteryText.setVisibility(View.VISIBLE);
                        holder.lowBatteryText.setTextColor(Color.RED);
                        holder.lowBatteryText.setText(context.getResources().getString(R.string.low_battey));
                    }
                } else {
                    holder.lowBatteryText.setVisibility(View.GONE);
                }
                // Bit 2 drives the disassembled label with the same rule: shown only outside edit
                // mode, hidden whenever the bit is clear.
                mask = device.getStatus() & 0x04;
                if (mask == 4) {
                    if (!editMode) {
                        holder.disassembledText.setVisibility(View.VISIBLE);
                        holder.disassembledText.setTextColor(Color.RED);
                        holder.disassembledText.setText(context.getResources().getString(R.string.device_being_disassembled));
                    }
                } else {
                    holder.disassembledText.setVisibility(View.GONE);
                }
                // Runs after the status checks, so an unlinked device always ends with the
                // disconnection icon and text and both warning labels hidden, whatever its status
                // bits say.
                if (!device.isLinkStatus()) {
                    holder.iconView.setBackgroundResource(R.drawable.z_ha_list_door_disconection);
                    holder.disassembledText.setVisibility(View.GONE);
                    holder.lowBatteryText.setVisibility(View.GONE);
                    holder.stateText.setText(R.string.text_disconnect);
                }
                // Listeners are set on every bind so that a recycled row acts on the bean for its
                // current position, not the one it was first built for.
                holder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showRemoveConfirm(device);
                    }
                });
                // The guard runs at click time, so it reads editMode as it is then. An unlinked
                // device, or any click outside edit mode, never opens the rename dialog.
                holder.renameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!editMode || !device.isLinkStatus()) {
                            return;
                        }
                        showRenameDialog(device, device.getName());
                    }
                });
                // Only shows a short toast; no icon is changed.
                holder.setIconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtil.showText(context, "set icon");
                    }
                });
                break;
            // Motion rows (zone 0x0D): intruder or clear text with moving or static motion icons,
            // followed by the optional theft checks.
            case 1:
                holder.nameView.setText(device.getName());
                mask = device.getStatus() & 0x03;
                if (mask != 0) {
                    if (!editMode) {
                        holder.stateText.setText(R.string.security_intruder_detected);
                        holder.stateText.setTextColor(Color.RED);
                    }
                    holder.iconView.setBackgroundResource(R.drawable.z_ha_list_motion_move);
                } else if (mask == 0) {
                    holder.stateText.setText(R.string.security_clear);
                    holder.stateText.setTextColor(Color.WHITE);
                    holder.iconView.setBackgroundResource(R.drawable.z_ha_list_motion_static);
                }
                mask = device.getStatus() & 0x08;
                if (mask == 8) {
                    if (!editMode) {
                        holder.lowBatteryText.setVisibility(View.VISIBLE);
                        holder.lowBatteryText.setTextColor(Color.RED);
                        holder.lowBatteryText.setText(context.getResources().getString(R.string.low_battey));
                    }
                } else {
                    holder.lowBatteryText.setVisibility(View.GONE);
                }
                mask = device.getStatus() & 0x04;
                if (mask == 4) {
                    if (!editMode) {
                        holder.disassembledText.setVisibility(View.VISIBLE);
                        holder.disassembledText.setTextColor(Color.RED);
                        holder.disassembledText.setText(context.getResources().getString(R.string.device_being_disassembled));
                    }
                } else {
                    holder.disassembledText.setVisibility(View.GONE);
                }
                // A separate copy of the alarm bits, so the checks below still have them after
                // mask is reused for bits 2 and 3.
                int mask1 = device.getStatus() & 0x03;
                // Each check below writes the same state text, so the last one that matches wins.
                // Status 0x0F sets the stolen text, then disassembled, then low battery, and the
                // row ends up showing the low battery text. Each match also forces the moving
                // motion icon.
                if (theftDetection) {
                    // Needs both low bits: status 3 matches, but 1 or 2 do not, unlike the alarm
                    // check above, which accepts any of them.
                    if (mask1 == 3) {
                        if (!editMode) {
                            holder.stateText.setText(context.getResources().getString(R.string.device_being_stolen));
                            holder.stateText.setTextColor(Color.RED);
                        }
                        holder.iconView.setBackgroundResource(R.drawable.z_ha_list_motion_move);
                    }
                    mask = device.getStatus() & 0x04;
                    if (mask == 4) {
                        if (!editMode) {
                            holder.stateText.setText(context.getResources().getString(R.string.device_being_disassembled));
                            holder.stateText.setTextColor(Color.RED);
                        }
                        holder.iconView.setBackgroundResource(R.drawable.z_ha_list_motion_move);
                    }
                    mask = device.getStatus() & 0x08;
                    if (mask == 8) {
                        if (!editMode) {
                            holder.stateText.setText(context.getResources().getString(R.string.low_battey));
                            holder.stateText.setTextColor(Color.RED);
                        }
                        holder.iconView.setBackgroundResource(R.drawable.z_ha_list_motion_move);
                    }
                }
                // Unlinked motion rows get their own disconnection icon; this override also
                // replaces any theft text written above.
                if (!device.isLinkStatus()) {
                    holder.iconView.setBackgroundResource(R.drawable.z_ha_list_motion_disconection);
                    holder.disassembledText.setVisibility(View.GONE);
                    holder.lowBatteryText.setVisibility(View.GONE);
                    holder.stateText.setText(R.string.text_disconnect);
                }
                holder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showRemoveConfirm(device);
                    }
                });
                holder.renameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!editMode || !device.isLinkStatus()) {
                            return;
                        }
                        showRenameDialog(device, device.getName());
                    }
                });
                holder.setIconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtil.showText(context, "set icon");
                    }
                });
                break;

            // Smoke rows (zone 0x28): unlike the door and motion rows, the alarm check here
            // changes only the text, and the icon is set once further down whatever the status.
            case 2:
                holder.nameView.setText(device.getName());
                //smoke or clear
                mask = device.getStatus() & 0x03;
                if (mask != 0) {
                    if (!editMode) {
                        holder.stateText.setText(R.string.security_smoke_detected);
                        holder.stateText.setTextColor(Color.RED);
                    }
                } else if (mask == 0) {
                    holder.stateText.setText(R.string.security_clear);
                    holder.stateText.setTextColor(Color.WHITE);
                }
                mask = device.getStatus() & 0x08;
                if (mask == 8) {
                    if (!editMode) {
                        holder.lowBatteryText.setVisibility(View.VISIBLE);
                        holder.lowBatteryText.setTextColor(Color.RED);
                        holder.lowBatteryText.setText(context.getResources().getString(R.string.low_battey));
                    }
                } else {
                    holder.lowBatteryText.setVisibility(View.GONE);
                }
                mask = device.getStatus() & 0x04;
                if (mask == 4) {
                    if (!editMode) {
                        holder.disassembledText.setVisibility(View.VISIBLE);
                        holder.disassembledText.setTextColor(Color.RED);
                        holder.disassembledText.setText(context.getResources().getString(R.string.device_being_disassembled));
                    }
                } else {
                    holder.disassembledText.setVisibility(View.GONE);
                }
                // The same smoke icon for alarm and clear. It is written before the link check so
                // that the disconnection icon can replace it.
                holder.iconView.setBackgroundResource(R.drawable.z_ha_list_smoke);
                if (!device.isLinkStatus()) {
                    holder.iconView.setBackgroundResource(R.drawable.z_ha_list_smoke_disconection);
                    holder.disassembledText.setVisibility(View.GONE);
                    holder.lowBatteryText.setVisibility(View.GONE);
                    holder.stateText.setText(R.string.text_disconnect);
                }
                holder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showRemoveConfirm(device);
                    }
                });
                holder.renameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!editMode || !device.isLinkStatus()) {
                            return;
                        }
                        showRenameDialog(device, device.getName());
                    }
                });
                holder.setIconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtil.showText(context, "set icon");
                    }
                });
                break;

            // Water rows (zone 0x2A) follow the smoke layout: text from the alarm bits, one fixed
            // icon, then the link override.
            case 3:
                holder.nameView.setText(device.getName());
                //wet or clear
                mask = device.getStatus() & 0x03;
                if (mask != 0) {
                    if (!editMode) {
                        holder.stateText.setText(R.string.security_water_detected);
                        holder.stateText.setTextColor(Color.RED);
                    }
                } else if (mask == 0) {
                    holder.stateText.setText(R.string.security_clear);
                    holder.stateText.setTextColor(Color.WHITE);
                }
                mask = device.getStatus() & 0x08;
                if (mask == 8) {
                    if (!editMode) {
                        holder.lowBatteryText.setVisibility(View.VISIBLE);
                        holder.lowBatteryText.setTextColor(Color.RED);
                        holder.lowBatteryText.setText(context.getResources().getString(R.string.low_battey));
                    }
                } else {
                    holder.lowBatteryText.setVisibility(View.GONE);
                }
                mask = device.getStatus() & 0x04;
                if (mask == 4) {
                    if (!editMode) {
                        holder.disassembledText.setVisibility(View.VISIBLE);
                        holder.disassembledText.setTextColor(Color.RED);
                        holder.disassembledText.setText(context.getResources().getString(R.string.device_being_disassembled));
                    }
                } else {
                    holder.disassembledText.setVisibility(View.GONE);
                }
                // Fixed water icon, replaced just below only when the device is not linked.
                holder.iconView.setBackgroundResource(R.drawable.z_ha_list_water);
                if (!device.isLinkStatus()) {
                    holder.iconView.setBackgroundResource(R.drawable.z_ha_list_water_disconection);
                    holder.disassembledText.setVisibility(View.GONE);
                    holder.lowBatteryText.setVisibility(View.GONE);
                    holder.stateText.setText(R.string.text_disconnect);
                }
                holder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showRemoveConfirm(device);
                    }
                });
                holder.renameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!editMode || !device.isLinkStatus()) {
                            return;
                        }
                        showRenameDialog(device, device.getName());
                    }
                });
                holder.setIconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtil.showText(context, "set icon");
                    }
                });
                break;

            // Gas rows (zone 0x2B), built the same way as the water and smoke rows.
            case 4:
                holder.nameView.setText(device.getName());
                //gas or clear
                mask = device.getStatus() & 0x03;
                if (mask != 0) {
                    if (!editMode) {
                        holder.stateText.setText(R.string.security_gas_detected);
                        holder.stateText.setTextColor(Color.RED);
                    }
                } else if (mask == 0) {
                    holder.stateText.setText(R.string.security_clear);
                    holder.stateText.setTextColor(Color.WHITE);
                }
                mask = device.getStatus() & 0x08;
                if (mask == 8) {
                    if (!editMode) {
                        holder.lowBatteryText.setVisibility(View.VISIBLE);
                        holder.lowBatteryText.setTextColor(Color.RED);
                        holder.lowBatteryText.setText(context.getResources().getString(R.string.low_battey));
                    }
                } else {
                    holder.lowBatteryText.setVisibility(View.GONE);
                }
                mask = device.getStatus() & 0x04;
                if (mask == 4) {
                    if (!editMode) {
                        holder.disassembledText.setVisibility(View.VISIBLE);
                        holder.disassembledText.setTextColor(Color.RED);
                        holder.disassembledText.setText(context.getResources().getString(R.string.device_being_disassembled));
                    }
                } else {
                    holder.disassembledText.setVisibility(View.GONE);
                }
                // Fixed gas icon, replaced just below only when the device is not linked.
                holder.iconView.setBackgroundResource(R.drawable.z_ha_list_gas);
                if (!device.isLinkStatus()) {
                    holder.iconView.setBackgroundResource(R.drawable.z_ha_list_gas_disconection);
                    holder.disassembledText.setVisibility(View.GONE);
                    holder.lowBatteryText.setVisibility(View.GONE);
                    holder.stateText.setText(R.string.text_disconnect);
                }
                holder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showRemoveConfirm(device);
                    }
                });
                holder.renameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!editMode || !device.isLinkStatus()) {
                            return;
                        }
                        showRenameDialog(device, device.getName());
                    }
                });
                holder.setIconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtil.showText(context, "set icon");
                    }
                });
                break;

            // SOS rows (zone 0x2C): the icon is set inside the alarm branches, but both branches
            // pick the same drawable, so only the link state changes the icon.
            case 5:
                holder.nameView.setText(device.getName());
                //SOS or clear
                mask = device.getStatus() & 0x03;
                if (mask != 0) {
                    if (!editMode) {
                        holder.stateText.setText(R.string.security_sos_detected);
                        holder.stateText.setTextColor(Color.RED);
                    }
                    holder.iconView.setBackgroundResource(R.drawable.sos_normal);
                } else if (mask == 0) {
                    holder.stateText.setText(R.string.security_clear);
                    holder.stateText.setTextColor(Color.WHITE);
                    holder.iconView.setBackgroundResource(R.drawable.sos_normal);
                }
                mask = device.getStatus() & 0x08;
                if (mask == 8) {
                    if (!editMode) {
                        holder.lowBatteryText.setVisibility(View.VISIBLE);
                        holder.lowBatteryText.setTextColor(Color.RED);
                        holder.lowBatteryText.setText(context.getResources().getString(R.string.low_battey));
                    }
                } else {
                    holder.lowBatteryText.setVisibility(View.GONE);
                }
                mask = device.getStatus() & 0x04;
                if (mask == 4) {
                    if (!editMode) {
                        holder.disassembledText.setVisibility(View.VISIBLE);
                        holder.disassembledText.setTextColor(Color.RED);
                        holder.disassembledText.setText(context.getResources().getString(R.string.device_being_disassembled));
                    }
                } else {
                    holder.disassembledText.setVisibility(View.GONE);
                }
                // An unlinked SOS device shows its own disconnected drawable in place of the one
                // set above.
                if (!device.isLinkStatus()) {
                    holder.iconView.setBackgroundResource(R.drawable.sos_disconnected);
                    holder.disassembledText.setVisibility(View.GONE);
                    holder.lowBatteryText.setVisibility(View.GONE);
                    holder.stateText.setText(R.string.text_disconnect);
                }
                holder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showRemoveConfirm(device);
                    }
                });
                holder.renameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!editMode || !device.isLinkStatus()) {
                            return;
                        }
                        showRenameDialog(device, device.getName());
                    }
                });
                holder.setIconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtil.showText(context, "set icon");
                    }
                });
                break;

            // Vibration rows (zone 0x2D): like the door and motion rows, the alarm bits choose
            // between an alarm icon and a normal icon.
            case 6:
                holder.nameView.setText(device.getName());
                //vibration or clear
                mask = device.getStatus() & 0x03;
                if (mask != 0) {
                    if (!editMode) {
                        holder.stateText.setText(R.string.security_vibration_detected);
                        holder.stateText.setTextColor(Color.RED);
                    }
                    holder.iconView.setBackgroundResource(R.drawable.vibration_alarm);
                } else if (mask == 0) {
                    holder.stateText.setText(R.string.security_clear);
                    holder.stateText.setTextColor(Color.WHITE);
                    holder.iconView.setBackgroundResource(R.drawable.vibration_normal);
                }
                mask = device.getStatus() & 0x08;
                if (mask == 8) {
                    if (!editMode) {
                        holder.lowBatteryText.setVisibility(View.VISIBLE);
                        holder.lowBatteryText.setTextColor(Color.RED);
                        holder.lowBatteryText.setText(context.getResources().getString(R.string.low_battey));
                    }
                } else {
                    holder.lowBatteryText.setVisibility(View.GONE);
                }
                mask = device.getStatus() & 0x04;
                if (mask == 4) {
                    if (!editMode) {
                        holder.disassembledText.setVisibility(View.VISIBLE);
                        holder.disassembledText.setTextColor(Color.RED);
                        holder.disassembledText.setText(context.getResources().getString(R.string.device_being_disassembled));
                    }
                } else {
                    holder.disassembledText.setVisibility(View.GONE);
                }
                // The disconnection override comes last here too, so it wins over every status
                // bit.
                if (!device.isLinkStatus()) {
                    holder.iconView.setBackgroundResource(R.drawable.vibration_disconnected);
                    holder.disassembledText.setVisibility(View.GONE);
                    holder.lowBatteryText.setVisibility(View.GONE);
                    holder.stateText.setText(R.string.text_disconnect);
                }
                holder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showRemoveConfirm(device);
                    }
                });
                holder.renameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!editMode || !device.isLinkStatus()) {
                            return;
                        }
                        showRenameDialog(device, device.getName());
                    }
                });
                holder.setIconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtil.showText(context, "set icon");
                    }
                });
                break;

            // getItemViewType returns only 0 to 6, and each of those has its own case, so this
            // branch is not taken; a row reaching it would get only the panel visibility set
            // above.
            default:
                break;
        }
        // The same instance that came in as convertView when one was given, now rebound to this
        // position.
        return view;
    }

    /**
     * Only stores the flag; visible rows change when the list redraws them, for example after
     * notifyDataSetChanged.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Replaces the list reference without copying. Like setEditMode, it does not refresh the view
     * on its own.
     */
    public void setDevices(List devices) {
        this.devices = devices;
    }

    /**
     * The fragment from the constructor; it receives renameDevice and removeDevice from the
     * confirmed dialogs.
     */
    SecurityFragment listener;

    /**
     * Caches one row's child views so a recycled row skips findViewById; stored as the row view's
     * tag.
     */
    class ViewHolder {
        TextView nameView;
        LinearLayout deleteView;
        LinearLayout disconnectionView;
        TextView stateText;
        TextView disassembledText;
        TextView lowBatteryText;
        TextView iconView;
        View dividingLine;
        LinearLayout normalView;
        LinearLayout editView;
        TextView renameView;
        TextView setIconView;
    }

    /**
     * Opens a rename dialog with an empty input whose hint is the current name. On confirm the
     * trimmed text is checked: empty text shows the cannot-be-null toast, and a name
     * RegexUtil.isValidName rejects shows the regex toast, both leaving the dialog open. Otherwise
     * the fragment's renameDevice gets the bean and the trimmed text, and the dialog closes. For
     * example, the input "  Hall  " is passed on as "Hall".
     */
    private void showRenameDialog(final DeviceAllInfoBean bean, String name) {
        // Closes any dialog this adapter still has open before the field is pointed at the new
        // one.
        dismissDialog();
        dialog = new CustomDialog(context);
        // Clears the dialog's default content so the inflated edit layout can take its place.
        dialog.clearContentLayout();
        View contentview = LayoutInflater.from(context).inflate(R.layout.dialog_edit_no_title_content, null);
        TextView passwordTextview = (TextView) contentview.findViewById(R.id.password_text);
        passwordTextview.setText(context.getString(R.string.enter_name));
        final EditText editText = (EditText) contentview.findViewById(R.id.wifi_input_password);
        // Hint only: the field starts empty, so confirming without typing hits the empty check
        // rather than keeping the old name.
        editText.setHint(name);
        // The watcher is built with 22 and this same field, and it sees every edit to the input.
        editText.addTextChangedListener(new ByteLimitWatcher(22, editText));
        dialog.replaceContentLayout(contentview);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means input made only of spaces counts as empty.
                if (editText.getText().toString().trim().equals("")) {
                    ToastUtil.showToast(context, R.string.msg_name_cannot_be_null);
                    return;
                }
                if (!RegexUtil.isValidName(editText.getText().toString().trim())) {
                    ToastUtil.showToast(context, R.string.device_regex_string);
                    return;
                }
                // The adapter changes neither the bean nor its list here; what a rename does is
                // left to the fragment.
                listener.renameDevice(bean, editText.getText().toString().trim());
                dismissDialog();
            }
        });

        dialog.show();
    }

    /**
     * Dismisses only once a dialog has been created. The field still refers to the dismissed
     * dialog afterwards, so a later call dismisses it again.
     */
    private void dismissDialog(){
        if(dialog != null){
            dialog.dismiss();
        }
    }

    /**
     * Asks for confirmation before removal: cancel just closes the dialog, and confirm passes the
     * bean to the fragment's removeDevice and then closes it.
     */
    private void showRemoveConfirm(final DeviceAllInfoBean bean) {
        dismissDialog();
        dialog = new CustomDialog(context);
        dialog.showSingleLineContent(context, new String[]{context.getString(R.string.text_remove_confirm)});
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This adapter's list is not touched here; the row stays until the list the
                // adapter reads changes and the view redraws.
                listener.removeDevice(bean);
                dismissDialog();
            }
        });

        dialog.show();
    }
}
