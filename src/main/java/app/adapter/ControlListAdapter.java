/*
 * Supplies the list rows for devices, picking one of four layouts per device from its numeric type
 * and drawing link state, edit mode and readings into it. getView works in two passes: with no
 * recycled view it inflates the layout, fills a holder kept as the view's tag, then calls itself
 * with that view so the rebind branch reapplies state and attaches the click listeners. Row taps
 * go to the HomeFragment presenter, while rename and delete pass through one CustomDialog held in
 * a field. The editMode flag and device list come in through setters and take effect when rows are
 * bound again.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.smartowon.R;

import java.util.List;

import app.gateway.AppConfig;
import app.aircon.db.DeviceManager;
import app.ble.HomeFragment;
import app.dialog.CustomDialog;
import app.text.ByteLimitWatcher;
import app.text.ToastUtil;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.util.RegexUtil;

/**
 * Row types 0 to 3 from getItemViewType must agree with the count of 4 from getViewTypeCount,
 * because the list only hands back a recycled view of the same type and getView casts that view's
 * tag to the holder class for the type.
 */
public class ControlListAdapter extends BaseAdapter {
    /**
     * Taken once from the presenter's activity when the adapter is built; used for inflating rows,
     * reading colours and drawables, building dialogs and toasts, and getting the DeviceManager
     * instance.
     */
    private Context context;
    /**
     * Raw list indexed by row position; every element is cast to DeviceAllInfoBean, so an element
     * of any other type throws ClassCastException as soon as its row is typed or bound.
     */
    private List devices;
    /**
     * Read while binding to choose panel visibility, and read again inside several click listeners
     * at tap time, so a change made through setEditMode reaches those tap guards at once but
     * reaches row visibility only after rows are bound again.
     */
    private boolean editMode;
    /**
     * Receives every device action raised from the rows: switching, curtain commands, identify,
     * query, rename, removal, schedules, light bind and light control.
     */
    HomeFragment presenter;
    /**
     * At most one dialog is referenced here; each show method dismisses the current one before
     * replacing it, and confirm handlers dismiss it after acting.
     */
    CustomDialog dialog;



    /**
     * Holder for view types 0 and 2. Type 0 binds every field; type 2 binds only the views in the
     * lock layout, leaving switch_off, ha_schedule, thermostat_rename and temperature_set_icon
     * null, so code for type 2 must not touch those fields.
     */
    class SwitchHolder {
//        for lights and locks
        TextView temperature_device_name;
        /**
         * Sends setDeviceSwitch with true; it is the only switch button a type 2 row has.
         */
        Button swith_on;
        /**
         * Bound for type 0 rows only; for type 2 rows it stays null.
         */
        Button switch_off;
        /**
         * Bound to the normal_modle panel and shown only for a connected device outside edit mode.
         */
        LinearLayout llWarnning;
        TextView ha_light_icon;
        /**
         * Opens the schedule list on tap, and only in edit mode with the device connected.
         */
        TextView ha_schedule;
        /**
         * Tapping it opens the rename dialog, but only while in edit mode with the device
         * connected.
         */
        TextView device_represent;
        TextView thermostat_info;
        /**
         * Its tap only shows a short fixed toast.
         */
        TextView temperature_set_icon;
        /**
         * Delete panel: visible in edit mode whatever the link state and hidden otherwise; a tap
         * opens the delete confirmation.
         */
        LinearLayout lladddelete;
        /**
         * Bound to edit_modle; visible only for a connected device in edit mode.
         */
        LinearLayout llEdit;
        /**
         * Bound to disconnection_modle; visible whenever the device is not linked, in either mode.
         */
        LinearLayout llUnlink;
        /**
         * Its tap opens light bind for the device with no mode or link check.
         */
        TextView thermostat_rename;
        RelativeLayout ha_title;
        /**
         * On type 0 rows it is visible only for six device type values and opens light control on
         * tap; type 2 rows keep it invisible.
         */
        LinearLayout zll_arrow;
        /**
         * Visible only when DeviceManager reports a refresh state of 0 for this device on the
         * current gateway; a tap asks the presenter to query the device.
         */
        TextView refresh_icon;
    }

    /**
     * Holder for view type 3, whose layout shows a light level computed from the device's raw
     * reading.
     */
    class IlluminationHolder {
//        for illumination
        TextView temperature_device_name;
        /**
         * Shows the light level computed from getIllumination, or -- for a reading of 0xffff.
         */
        TextView temperature_current_value;

        /**
         * Only written by this adapter in the disconnected branch, where it is set to --.
         */
        TextView temperature_humidity_value;

        LinearLayout llWarnning;
        /**
         * Bound to edit_modle; shown only in edit mode with the device connected.
         */
        LinearLayout llWarnning_idle;
        LinearLayout lladddelete;
        LinearLayout llUnlink;

        TextView ill_icon;
        TextView set_icon;
        /**
         * Bound to R.id.refresh_icon and behaves like the refresh icon of switch rows: shown only
         * while connected with refresh state 0, and queries the device on tap.
         */
        TextView query_icon;
        TextView climate_reader_rename;
    }

    /**
     * Holder for view type 1, the curtain layout with open, stop and close buttons.
     */
    class CurtainHolder {
//        for window cover
        TextView window_cover_name;
        /**
         * Gets the closed drawable when connected and the disconnected drawable otherwise; this
         * adapter never sets any other curtain icon.
         */
        TextView window_cover_icon;
        TextView window_cover_rename;
        /**
         * Identify button: made visible in edit mode in both link states, and its tap is not
         * guarded by mode or link.
         */
        TextView window_cover_identify;
        /**
         * Despite the name, its tap opens the schedule list, and only in edit mode with the device
         * connected.
         */
        TextView window_cover_rename_in_connected_mode;
        LinearLayout lladddelete;
        LinearLayout llWarnning;
        LinearLayout llWarnning_idle;
        LinearLayout llUnlink;
        /**
         * The three command buttons are made visible only in the connected branch; a disconnected
         * row leaves them as the layout or the last bind left them.
         */
        Button window_open;
        Button window_stop;
        Button windowt_close;
        /**
         * Hidden when a curtain row is first created and never shown again by this adapter.
         */
        TextView refresh_icon;
    }


    /**
     * Stores the presenter, list and starting edit mode; no row is built until the list asks for
     * views.
     */
    public ControlListAdapter(HomeFragment presenter, List devices, boolean editMode) {
        Log.i("DeviceDBManager", "ControlListAdapter");
        // The context comes from the fragment's activity at this moment and is kept for the
        // adapter's whole life.
        this.context = presenter.getActivity();
        this.devices = devices;
        this.editMode = editMode;
        this.presenter = presenter;

    }

    /**
     * Builds a fresh rename dialog whose input shows the current name as a hint. Confirm trims the
     * text and checks it in order: empty gives a cannot-be-empty toast, a name rejected by
     * RegexUtil.isValidName gives a format toast, and in both cases the dialog stays open. Only a
     * valid name reaches presenter.renameDevice, after which the dialog closes. Confirming with
     * nothing typed never falls back to the hint.
     */
    private void showRenameDialog(DeviceAllInfoBean deviceAllInfoBean, String temp){
        // Closes any dialog still showing before the field is pointed at the new one, so the old
        // one is not left on screen without a reference.
        dismissDialog();
        dialog = new CustomDialog(context);
        // Clears the dialog's stock content so the edit layout replaces it rather than sitting
        // beside it.
        dialog.clearContentLayout();
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView =
                inflater.inflate(R.layout.dialog_edit_no_title_content, null);
        TextView tip = (TextView) contentView.findViewById(R.id.password_text);
        tip.setText(context.getString(R.string.enter_name));
        final EditText input = (EditText) contentView.findViewById(R.id.wifi_input_password);
        // The old name is only a hint, so the field starts empty and the user must type the full
        // new name.
        input.setHint(temp);
        // A ByteLimitWatcher with a limit of 22 watches this EditText as the user types.
        input.addTextChangedListener(new ByteLimitWatcher(22,input));
        dialog.replaceContentLayout(contentView);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text is read again for each check, so leading and trailing spaces
                // never count; a name of only spaces is treated as empty.
                if(input.getText().toString().trim().equals("")) {
                    ToastUtil.showToast(context, R.string.msg_name_cannot_be_null);
                }else if(!RegexUtil.isValidName(input.getText().toString().trim())){
                    ToastUtil.showToast(context, R.string.device_regex_string);
                }else{
                    // The name passed on is the trimmed text, not the raw input.
                    presenter.renameDevice(deviceAllInfoBean, input.getText().toString().trim());
                    dismissDialog();
                }
            }
        });
        dialog.show();
    }

    /**
     * Dismisses the current dialog when one has been created; the null check covers calls before
     * the first dialog exists, and the field keeps its reference until the next show call replaces
     * it.
     */
    private void dismissDialog(){
        if(null != dialog){
            dialog.dismiss();
        }
    }

    /**
     * Shows a one-line removal confirmation: confirm calls presenter.removeDevice and then closes,
     * cancel only closes. This method does not touch the devices list itself.
     */
    private void showDeleteDialog(DeviceAllInfoBean deviceAllInfoBean){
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
                // The removal request is issued before the dialog is dismissed.
                presenter.removeDevice(deviceAllInfoBean);
                dismissDialog();
            }
        });
        dialog.show();
    }

    @Override
    public int getCount() {

        // One row per element of the current list; setDevices swaps the list this reads.
        return devices.size();
    }

    @Override
    public Object getItem(int position) {

        // Returns the position itself, boxed as an Integer, not the device; code that needs the
        // bean must read it from the list.
        return position;
    }

    @Override
    public long getItemId(int position) {

        // The row id is the position, so an id follows the slot, not the device, when the list
        // changes.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // Maps a device type to a row layout. Because none of 512, 50194, 50257 or 0x106 is in the
        // outer exclusion list, the result is: 512 or 50194 give 1 (curtain), 50257 gives 2
        // (lock), 0x106 gives 3 (illumination), and every other value, the excluded ones included,
        // gives 0 (switch). For example type 257 fails the outer test and gives 0, while type
        // 0x106, which is 262, passes it and gives 3.
        if(((DeviceAllInfoBean)devices.get(position)).getDeviceType() != 257 && ((DeviceAllInfoBean)devices.get(position)).getDeviceType() != 258&& ((DeviceAllInfoBean)devices.get(position)).getDeviceType() != 256&& ((DeviceAllInfoBean)devices.get(position)).getDeviceType() != 2&& ((DeviceAllInfoBean)devices.get(position)).getDeviceType() != 0xfefe && ((DeviceAllInfoBean)devices.get(position)).getDeviceType() != 0x10c && ((DeviceAllInfoBean)devices.get(position)).getDeviceType() != 0x10d && ((DeviceAllInfoBean)devices.get(position)).getDeviceType() != 0x210&& ((DeviceAllInfoBean)devices.get(position)).getDeviceType() != 0x220) {
            if(((DeviceAllInfoBean)devices.get(position)).getDeviceType() == 512 || ((DeviceAllInfoBean)devices.get(position)).getDeviceType() == 50194) {
                viewType = 1;
            } else if(((DeviceAllInfoBean)devices.get(position)).getDeviceType() == 50257) {
                viewType = 2;
            } else if(((DeviceAllInfoBean)devices.get(position)).getDeviceType() == 0x106) {
                viewType = 3;
            } else {
                viewType = 0;
            }
        } else {
            viewType = 0;
        }

        return viewType;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ControlListAdapter.SwitchHolder holder;
        final ControlListAdapter.CurtainHolder curtainholder;
        final ControlListAdapter.IlluminationHolder illuminationholder;

        // In the rebind branch layout stays equal to convertView, which is what the final return
        // hands back.
        View layout = convertView;

        // The bean is fetched once here and captured by every listener made in this call, so each
        // listener acts on the device at this position when the row was bound.
        final DeviceAllInfoBean device = (DeviceAllInfoBean) devices.get(position);

        // This one value picks both the layout to inflate and the holder class the recycled tag is
        // cast to, so it must come from the same method the list uses to sort views for reuse.
        int viewType = this.getItemViewType(position);



        // First pass: no view can be reused, so one is built for the row type.
        if(convertView == null) {
            switch (viewType) {
                case 0:
                    holder = new ControlListAdapter.SwitchHolder();

                    // Inflated with no parent, so the row comes back detached and the list view
                    // attaches it.
                    layout = LayoutInflater.from(context).inflate(R.layout.z_ha_content_light, null);

                    holder.temperature_device_name = (TextView) layout.findViewById(R.id.temperature_device_name);
                    holder.swith_on = (Button) layout.findViewById(R.id.home_lightswitch_on);
                    holder.switch_off = (Button) layout.findViewById(R.id.home_lightswitch_off);
                    holder.ha_light_icon = (TextView) layout.findViewById(R.id.ha_light_icon);
                    holder.ha_schedule = (TextView) layout.findViewById(R.id.ha_light_schedule);
                    holder.lladddelete = (LinearLayout) layout.findViewById(R.id.ha_delete);
                    holder.ha_title = (RelativeLayout) layout.findViewById(R.id.ha_title);
                    holder.device_represent = (TextView) layout.findViewById(R.id.home_schedule_rename);
                    holder.llWarnning = (LinearLayout) layout.findViewById(R.id.normal_modle);
                    holder.llEdit = (LinearLayout) layout.findViewById(R.id.edit_modle);
                    holder.llUnlink = (LinearLayout) layout.findViewById(R.id.disconnection_modle);
                    holder.thermostat_info = (TextView) layout.findViewById(R.id.ha_light_identify);
                    holder.thermostat_rename = (TextView) layout.findViewById(R.id.ha_light_bind);
                    holder.temperature_set_icon = (TextView) layout.findViewById(R.id.ha_light_set_icon);
                    holder.zll_arrow = (LinearLayout) layout.findViewById(R.id.zll_arrow);
                    holder.refresh_icon = (TextView) layout.findViewById(R.id.refresh_icon);

                    // State set in this first pass is set again by the rebind pass right after,
                    // but the two branches differ in places, so changes to row appearance need
                    // making in both to stay consistent.
                    if(device.isLinkStatus()){
//                        connected status
                        holder.ha_light_icon.setBackgroundResource(R.drawable.z_ha_list_light_close);
                        holder.temperature_device_name.setTextColor(Color.WHITE);
                        holder.swith_on.setVisibility(View.VISIBLE);
                        holder.switch_off.setVisibility(View.VISIBLE);
                        if(!editMode){
                            holder.lladddelete.setVisibility(View.GONE);
                            holder.llEdit.setVisibility(View.GONE);
                            holder.llWarnning.setVisibility(View.VISIBLE);
                            holder.llUnlink.setVisibility(View.GONE);
                        }else{
                            holder.lladddelete.setVisibility(View.VISIBLE);
                            holder.llEdit.setVisibility(View.VISIBLE);
                            holder.llWarnning.setVisibility(View.GONE);
                            holder.llUnlink.setVisibility(View.GONE);
                            // In edit mode the identify view is visible only for nine listed type
                            // values and INVISIBLE, keeping its space, for every other type that
                            // lands in this row layout.
                            if((device.getDeviceType()!=257) && (device.getDeviceType()!=258) && (device.getDeviceType()!=0xFEFE) && (device.getDeviceType()!=256) && (device.getDeviceType()!=2)&& (device.getDeviceType()!=0x10c) && (device.getDeviceType()!=0x10d)&& (device.getDeviceType()!=0x210)&& (device.getDeviceType()!=0x220)){
                                holder.thermostat_info.setVisibility(View.INVISIBLE);
                            }else{
                                holder.thermostat_info.setVisibility(View.VISIBLE);
                            }
                        }

                        if(device.getSwitchgear().equals("on") ){
                            holder.ha_light_icon.setBackgroundResource(R.drawable.z_ha_list_light_open);


                        }else if(device.getSwitchgear().equals("off")){
                            holder.ha_light_icon.setBackgroundResource(R.drawable.z_ha_list_light_close);
                        }


                        // The arrow is shown only for six of those nine values; 256, 2 and 0xFEFE
                        // get identify but no arrow.
                        if(((device.getDeviceType() == 257) || (device.getDeviceType() == 258) || (device.getDeviceType() == 0x10c) || (device.getDeviceType() == 0x10d) || (device.getDeviceType() == 0x210) || (device.getDeviceType() == 0x220))){
                            holder.zll_arrow.setVisibility(View.VISIBLE);
                        }else{
                            holder.zll_arrow.setVisibility(View.INVISIBLE);
                        }

                        // A refresh state of 0 for this device on the current gateway shows the
                        // refresh icon; any other value hides it.
                        if(DeviceManager.getInstance(context).getRefreshState(device.getIeee(), device.getEp(), AppConfig.current.getGatewayId())==0) {
                            holder.refresh_icon.setVisibility(View.VISIBLE);
                        }else{
                            holder.refresh_icon.setVisibility(View.GONE);
                        }

                    } else {
                        // Disconnected rows draw the name grey, rgb 125,125,125, and always use
                        // the closed icon whatever the switch state.
                        holder.temperature_device_name.setTextColor(Color.rgb(125, 125, 125));
                        holder.ha_light_icon.setBackgroundResource(R.drawable.z_ha_list_light_close);
//                        disconnected status
                        if(!editMode) {
                            holder.lladddelete.setVisibility(View.GONE);
                            holder.llEdit.setVisibility(View.GONE);
                            holder.llWarnning.setVisibility(View.GONE);
                            holder.llUnlink.setVisibility(View.VISIBLE);
                        } else {
                            holder.lladddelete.setVisibility(View.VISIBLE);
                            holder.llEdit.setVisibility(View.GONE);
                            holder.llWarnning.setVisibility(View.GONE);
                            holder.llUnlink.setVisibility(View.VISIBLE);

                            if((device.getDeviceType()!=257) && (device.getDeviceType()!=258) && (device.getDeviceType()!=0xFEFE) && (device.getDeviceType()!=256) && (device.getDeviceType()!=2)&& (device.getDeviceType()!=0x10c) && (device.getDeviceType()!=0x10d)&& (device.getDeviceType()!=0x210)&& (device.getDeviceType()!=0x220)){
                                holder.thermostat_info.setVisibility(View.INVISIBLE);
                            }else{
                                holder.thermostat_info.setVisibility(View.VISIBLE);
                            }
                        }

                        // A disconnected device never shows the refresh icon, whatever its stored
                        // refresh state.
                        holder.refresh_icon.setVisibility(View.GONE);

                    }

                    holder.temperature_device_name.setText(device.getName());


                    // These listeners are replaced when the rebind pass runs right after, since a
                    // view holds a single click listener.
                    holder.swith_on.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.setDeviceSwitch(device, true);

                        }
                    });

                    holder.switch_off.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(device.getSwitchgear().equals("error")){
                                if(holder.ha_light_icon.getBackground().getConstantState() == context.getResources().getDrawable(R.drawable.z_ha_list_light_open).getConstantState()){
                                    presenter.setDeviceSwitch(device, false);
                                }
                            }else{
                                presenter.setDeviceSwitch(device, false);
                            }

                        }
                    });

                    holder.zll_arrow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.openLightControl(device);
                        }
                    });

                    // The tag carries the holder into the rebind pass and into every later reuse
                    // of this view.
                    layout.setTag(holder);
                    break;
                case 1:
                    curtainholder = new ControlListAdapter.CurtainHolder();

                    layout = LayoutInflater.from(context).inflate(R.layout.z_ha_content_curtains, null);

                    curtainholder.window_cover_name = (TextView) layout.findViewById(R.id.ha_curtain_name);
                    curtainholder.window_cover_icon = (TextView) layout.findViewById(R.id.ha_curtain_icon);
                    curtainholder.lladddelete = (LinearLayout) layout.findViewById(R.id.ha_delete);
                    curtainholder.window_cover_rename = (TextView) layout.findViewById(R.id.ha_curtain_rename);
                    curtainholder.llWarnning = (LinearLayout) layout.findViewById(R.id.normal_modle);
                    curtainholder.llWarnning_idle = (LinearLayout) layout.findViewById(R.id.edit_modle);
                    curtainholder.llUnlink = (LinearLayout) layout.findViewById(R.id.disconnection_modle);
                    curtainholder.window_cover_identify = (TextView) layout.findViewById(R.id.ha_curtain_identify);
                    curtainholder.window_open = (Button) layout.findViewById(R.id.home_curtain_open);
                    curtainholder.windowt_close = (Button) layout.findViewById(R.id.home_curtain_close);
                    curtainholder.window_stop = (Button) layout.findViewById(R.id.home_curtain_stop);
                    curtainholder.window_cover_rename_in_connected_mode = (TextView) layout.findViewById(R.id.ha_curtain_schedule);
                    curtainholder.refresh_icon = (TextView) layout.findViewById(R.id.refresh_icon);
                    // Curtain rows never show the refresh icon.
                    curtainholder.refresh_icon.setVisibility(View.GONE);

                    // Connected curtains show all three command buttons; edit mode swaps the
                    // normal panel for the edit panel and the identify view.
                    if(device.isLinkStatus()){
//                        connected status
                        curtainholder.window_cover_icon.setBackgroundResource(R.drawable.z_ha_list_window_close);
                        curtainholder.window_cover_name.setTextColor(Color.WHITE);
                        curtainholder.window_open.setVisibility(View.VISIBLE);
                        curtainholder.windowt_close.setVisibility(View.VISIBLE);
                        curtainholder.window_stop.setVisibility(View.VISIBLE);

                        if(!editMode){
                            curtainholder.lladddelete.setVisibility(View.GONE);
                            curtainholder.llWarnning_idle.setVisibility(View.GONE);
                            curtainholder.llWarnning.setVisibility(View.VISIBLE);
                            curtainholder.llUnlink.setVisibility(View.GONE);
                        }else{
                            curtainholder.lladddelete.setVisibility(View.VISIBLE);
                            curtainholder.llWarnning_idle.setVisibility(View.VISIBLE);
                            curtainholder.llWarnning.setVisibility(View.GONE);
                            curtainholder.llUnlink.setVisibility(View.GONE);
                            curtainholder.window_cover_identify.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // Disconnected curtains get grey text and the disconnected icon, and the
                        // unlink panel shows in both modes.
                        curtainholder.window_cover_name.setTextColor(Color.rgb(125, 125, 125));
                        curtainholder.window_cover_icon.setBackgroundResource(R.drawable.z_ha_list_window_disconnected);
                        if(!editMode) {
                            curtainholder.lladddelete.setVisibility(View.GONE);
                            curtainholder.llWarnning_idle.setVisibility(View.GONE);
                            curtainholder.llWarnning.setVisibility(View.GONE);
                            curtainholder.llUnlink.setVisibility(View.VISIBLE);
                        } else {
                            curtainholder.lladddelete.setVisibility(View.VISIBLE);
                            curtainholder.llWarnning_idle.setVisibility(View.GONE);
                            curtainholder.llWarnning.setVisibility(View.GONE);
                            curtainholder.llUnlink.setVisibility(View.VISIBLE);
                            curtainholder.window_cover_identify.setVisibility(View.VISIBLE);
                        }
                    }

                    curtainholder.window_cover_name.setText(device.getName());

                    curtainholder.window_open.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.sendSwitchCommand(device, 0);
                        }
                    });

                    curtainholder.windowt_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.sendSwitchCommand(device, 1);
                        }
                    });

                    curtainholder.window_stop.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.sendSwitchCommand(device, 2);
                        }
                    });

                    layout.setTag(curtainholder);
                    break;

                case 2:
                    // Lock rows reuse SwitchHolder but bind only views present in the lock layout;
                    // switch_off and the schedule, bind and set-icon views stay null.
                    SwitchHolder holder2 = new ControlListAdapter.SwitchHolder();

                    layout = LayoutInflater.from(context).inflate(R.layout.z_ha_content_lock, null);

                    holder2.temperature_device_name = (TextView) layout.findViewById(R.id.temperature_device_name);
                    holder2.swith_on = (Button) layout.findViewById(R.id.home_lightswitch_on);
                    holder2.ha_light_icon = (TextView) layout.findViewById(R.id.ha_light_icon);
                    holder2.lladddelete = (LinearLayout) layout.findViewById(R.id.ha_delete);
                    holder2.ha_title = (RelativeLayout) layout.findViewById(R.id.ha_title);
                    holder2.device_represent = (TextView) layout.findViewById(R.id.home_schedule_rename);
                    holder2.llWarnning = (LinearLayout) layout.findViewById(R.id.normal_modle);
                    holder2.llEdit = (LinearLayout) layout.findViewById(R.id.edit_modle);
                    holder2.llUnlink = (LinearLayout) layout.findViewById(R.id.disconnection_modle);
                    holder2.thermostat_info = (TextView) layout.findViewById(R.id.ha_light_identify);
                    holder2.zll_arrow = (LinearLayout) layout.findViewById(R.id.zll_arrow);
                    holder2.refresh_icon = (TextView) layout.findViewById(R.id.refresh_icon);
                    // Lock rows never show the refresh icon.
                    holder2.refresh_icon.setVisibility(View.GONE);

                    // Connected locks show the on button and, in edit mode, the identify view for
                    // every lock, with no type check.
                    if(device.isLinkStatus()){
//                        connected status
                        holder2.ha_light_icon.setBackgroundResource(R.drawable.lock_normal);
                        holder2.temperature_device_name.setTextColor(Color.WHITE);
                        holder2.swith_on.setVisibility(View.VISIBLE);
                        if(!editMode){
                            holder2.lladddelete.setVisibility(View.GONE);
                            holder2.llEdit.setVisibility(View.GONE);
                            holder2.llWarnning.setVisibility(View.VISIBLE);
                            holder2.llUnlink.setVisibility(View.GONE);
                        }else{
                            holder2.lladddelete.setVisibility(View.VISIBLE);
                            holder2.llEdit.setVisibility(View.VISIBLE);
                            holder2.llWarnning.setVisibility(View.GONE);
                            holder2.llUnlink.setVisibility(View.GONE);
                            holder2.thermostat_info.setVisibility(View.VISIBLE);
                        }

                        // Only the connected branch sets the arrow, keeping it invisible with its
                        // space held.
                        holder2.zll_arrow.setVisibility(View.INVISIBLE);

                    } else {
                        // Disconnected locks get grey text and the lock_disconnected drawable;
                        // identify still shows in edit mode even though its tap checks the link.
                        holder2.temperature_device_name.setTextColor(Color.rgb(125, 125, 125));
                        holder2.ha_light_icon.setBackgroundResource(R.drawable.lock_disconnected);
//                        disconnected status
                        if(!editMode) {
                            holder2.lladddelete.setVisibility(View.GONE);
                            holder2.llEdit.setVisibility(View.GONE);
                            holder2.llWarnning.setVisibility(View.GONE);
                            holder2.llUnlink.setVisibility(View.VISIBLE);
                        } else {
                            holder2.lladddelete.setVisibility(View.VISIBLE);
                            holder2.llEdit.setVisibility(View.GONE);
                            holder2.llWarnning.setVisibility(View.GONE);
                            holder2.llUnlink.setVisibility(View.VISIBLE);
                            holder2.thermostat_info.setVisibility(View.VISIBLE);
                        }
                    }

                    holder2.temperature_device_name.setText(device.getName());


                    holder2.swith_on.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.setDeviceSwitch(device, true);

                        }
                    });

                    layout.setTag(holder2);
                    break;

                case 3:
                    illuminationholder = new ControlListAdapter.IlluminationHolder();

                    layout = LayoutInflater.from(context).inflate(R.layout.z_ha_content_illumination, null);

                    illuminationholder.temperature_device_name = (TextView) layout.findViewById(R.id.temperature_device_name);
                    illuminationholder.temperature_current_value = (TextView) layout.findViewById(R.id.temperature_current_value);
                    illuminationholder.temperature_humidity_value = (TextView) layout.findViewById(R.id.temperature_humidity_value);
                    illuminationholder.lladddelete = (LinearLayout) layout.findViewById(R.id.ha_delete);
                    illuminationholder.llWarnning_idle = (LinearLayout) layout.findViewById(R.id.edit_modle);
                    illuminationholder.llWarnning = (LinearLayout) layout.findViewById(R.id.normal_modle);
                    illuminationholder.llUnlink = (LinearLayout) layout.findViewById(R.id.disconnection_modle);
                    illuminationholder.climate_reader_rename = (TextView) layout.findViewById(R.id.temperature_rename);
                    illuminationholder.ill_icon = (TextView) layout.findViewById(R.id.thermostat_icon);
                    illuminationholder.set_icon = (TextView) layout.findViewById(R.id.temperature_set_icon);
                    // The query icon takes the shared refresh_icon id, so it follows the same
                    // refresh-state rule as the switch rows.
                    illuminationholder.query_icon = (TextView) layout.findViewById(R.id.refresh_icon);

                    // Connected sensors use the temperature_text_white colour resource for all
                    // three texts instead of plain white.
                    if(device.isLinkStatus()){
//                        connected status
                        illuminationholder.ill_icon.setBackgroundResource(R.drawable.illu_normal);
                        illuminationholder.temperature_device_name.setTextColor(context.getResources().getColor(R.color.temperature_text_white));
                        illuminationholder.temperature_current_value.setTextColor(context.getResources().getColor(R.color.temperature_text_white));
                        illuminationholder.temperature_humidity_value.setTextColor(context.getResources().getColor(R.color.temperature_text_white));
                        if(DeviceManager.getInstance(context).getRefreshState(device.getIeee(), device.getEp(), AppConfig.current.getGatewayId())==0) {
                            illuminationholder.query_icon.setVisibility(View.VISIBLE);
                        }else{
                            illuminationholder.query_icon.setVisibility(View.GONE);
                        }

                    } else {
                        // A disconnected sensor gets grey text and -- in both value fields.
                        illuminationholder.ill_icon.setBackgroundResource(R.drawable.illu_disconnected );

                        illuminationholder.temperature_device_name.setTextColor(Color.rgb(125, 125, 125));
                        illuminationholder.temperature_current_value.setTextColor(Color.rgb(125, 125, 125));
                        illuminationholder.temperature_humidity_value.setTextColor(Color.rgb(125, 125, 125));
                        illuminationholder.temperature_current_value.setText("--");
                        illuminationholder.temperature_humidity_value.setText("--");
                        illuminationholder.query_icon.setVisibility(View.GONE);
                    }

                    // The row's clickable flag follows edit mode: true in edit mode, false
                    // otherwise; a clickable row in a ListView takes its own taps, so the list's
                    // item click handling does not receive them while editing.
                    if(editMode) {
                        illuminationholder.lladddelete.setVisibility(View.VISIBLE);
                        illuminationholder.llWarnning.setVisibility(View.GONE);
                        layout.setClickable(true);
                        if(device.isLinkStatus()) {
                            illuminationholder.llWarnning_idle.setVisibility(View.VISIBLE);
                            illuminationholder.llUnlink.setVisibility(View.GONE);
                        } else {
                            illuminationholder.llWarnning_idle.setVisibility(View.GONE);
                            illuminationholder.llUnlink.setVisibility(View.VISIBLE);
                        }

                    } else {
                        illuminationholder.lladddelete.setVisibility(View.GONE);
                        illuminationholder.llWarnning_idle.setVisibility(View.GONE);
                        layout.setClickable(false);
                        if(device.isLinkStatus()) {
                            illuminationholder.llWarnning.setVisibility(View.VISIBLE);
                            illuminationholder.llUnlink.setVisibility(View.GONE);
                        } else {
                            illuminationholder.llWarnning.setVisibility(View.GONE);
                            illuminationholder.llUnlink.setVisibility(View.VISIBLE);
                        }

                    }

                    illuminationholder.temperature_device_name.setText(device.getName());

                    // This runs in both link states, so it replaces the -- set for a disconnected
                    // device unless the reading is 0xffff. A reading of 0 shows 0 Lux, 0xffff
                    // shows --, and any other value v shows 10 to the power (v - 1) / 10000 with
                    // two decimals.
                    if(device.getIllumination() == 0){

                        illuminationholder.temperature_current_value.setText(0 + " Lux");
                    }
                    else if(device.getIllumination() ==0xffff){
                        illuminationholder.temperature_current_value.setText("--");

                    }
                    else {

                        // Worked example: v = 10001 gives (10001 - 1) / 10000 = 1, so 10^1 prints
                        // 10.00 Lux; v = 30001 prints 1000.00 Lux; v = 1 prints 1.00 Lux.
                        // String.format uses the default locale, so the decimal mark may be a
                        // comma.
                        illuminationholder.temperature_current_value.setText(String.format("%.2f", Math.pow( 10, (device.getIllumination()-1)/((double)10000))) + " Lux");
                    }

                    // Without this tag the rebind pass that follows would read null and fail on
                    // first use of the holder.
                    layout.setTag(illuminationholder);
                    break;
            }
            // The rebind path below sets this row's click listeners.
            return getView(position, layout, parent);
        } else {
            // Rebind pass: the view already carries a holder of this type in its tag, so only
            // state and listeners are applied.
            switch (viewType) {
                case 0:
                    // The cast works because the list only offers a view created for the same row
                    // type.
                    holder = (ControlListAdapter.SwitchHolder) convertView.getTag();

                    if(device.isLinkStatus()){
//                        connected status
                        holder.ha_light_icon.setBackgroundResource(R.drawable.z_ha_list_light_close);
                        holder.temperature_device_name.setTextColor(Color.WHITE);
                        holder.swith_on.setVisibility(View.VISIBLE);
                        holder.switch_off.setVisibility(View.VISIBLE);
                        if(!editMode){
                            holder.lladddelete.setVisibility(View.GONE);
                            holder.llEdit.setVisibility(View.GONE);
                            holder.llWarnning.setVisibility(View.VISIBLE);
                            holder.llUnlink.setVisibility(View.GONE);
                        }else{
                            holder.lladddelete.setVisibility(View.VISIBLE);
                            holder.llEdit.setVisibility(View.VISIBLE);
                            holder.llWarnning.setVisibility(View.GONE);
                            holder.llUnlink.setVisibility(View.GONE);

                            if((device.getDeviceType()!=257) && (device.getDeviceType()!=258) && (device.getDeviceType()!=0xFEFE) && (device.getDeviceType()!=256) && (device.getDeviceType()!=2)&& (device.getDeviceType()!=0x10c) && (device.getDeviceType()!=0x10d)&& (device.getDeviceType()!=0x210)&& (device.getDeviceType()!=0x220)){
                                holder.thermostat_info.setVisibility(View.INVISIBLE);
                            }else{
                                holder.thermostat_info.setVisibility(View.VISIBLE);
                            }
                        }

                        // equals is called directly on getSwitchgear(), so it must not return null
                        // here.
                        if(device.getSwitchgear().equals("on") ){
                            holder.ha_light_icon.setBackgroundResource(R.drawable.z_ha_list_light_open);
                        }else if(device.getSwitchgear().equals("off")){
                            holder.ha_light_icon.setBackgroundResource(R.drawable.z_ha_list_light_close);
                        }



                        // The arrow is visible only for six type values; 256, 2 and 0xFEFE show
                        // identify in edit mode but no arrow.
                        if(((device.getDeviceType() == 257) || (device.getDeviceType() == 258) || (device.getDeviceType() == 0x10c) || (device.getDeviceType() == 0x10d) || (device.getDeviceType() == 0x210) || (device.getDeviceType() == 0x220))){
                            holder.zll_arrow.setVisibility(View.VISIBLE);
                        }else{
                            holder.zll_arrow.setVisibility(View.INVISIBLE);
                        }

                        // Refresh state is looked up by getIeee, getEp and the gateway id of
                        // AppConfig.current; 0 shows the refresh icon.
                        if(DeviceManager.getInstance(context).getRefreshState(device.getIeee(), device.getEp(), AppConfig.current.getGatewayId())==0) {
                            holder.refresh_icon.setVisibility(View.VISIBLE);
                        }else{
                            holder.refresh_icon.setVisibility(View.GONE);
                        }

                    } else {
                        // Disconnected rows are drawn grey with the closed icon; the arrow's
                        // visibility is not set in this branch, so a reused view keeps whatever it
                        // last had.
                        holder.temperature_device_name.setTextColor(Color.rgb(125, 125, 125));
                        holder.ha_light_icon.setBackgroundResource(R.drawable.z_ha_list_light_close);
//                        disconnected status
                        if(!editMode) {
                            holder.lladddelete.setVisibility(View.GONE);
                            holder.llEdit.setVisibility(View.GONE);
                            holder.llWarnning.setVisibility(View.GONE);
                            holder.llUnlink.setVisibility(View.VISIBLE);
                        } else {
                            holder.lladddelete.setVisibility(View.VISIBLE);
                            holder.llEdit.setVisibility(View.GONE);
                            holder.llWarnning.setVisibility(View.GONE);
                            holder.llUnlink.setVisibility(View.VISIBLE);



                            if((device.getDeviceType()!=257) && (device.getDeviceType()!=258) && (device.getDeviceType()!=0xFEFE) && (device.getDeviceType()!=256) && (device.getDeviceType()!=2)&& (device.getDeviceType()!=0x10c) && (device.getDeviceType()!=0x10d)&& (device.getDeviceType()!=0x210)&& (device.getDeviceType()!=0x220)){
                                holder.thermostat_info.setVisibility(View.INVISIBLE);
                            }else{
                                holder.thermostat_info.setVisibility(View.VISIBLE);
                            }
                        }

                        // Hidden whenever the device is disconnected.
                        holder.refresh_icon.setVisibility(View.GONE);
                    }

                    holder.temperature_device_name.setText(device.getName());

                    // Listeners are set on every bind, not only at creation, so each captures the
                    // device now at this position; otherwise a recycled view would act on the
                    // device it showed before.
                    holder.swith_on.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.setDeviceSwitch(device, true);

                        }
                    });

                    // When the switch state is error, off is sent only if the icon's background
                    // has the same constant state as the open drawable, that is, the row currently
                    // shows the open icon; for any other state off is sent directly.
                    holder.switch_off.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(device.getSwitchgear().equals("error")){
                                if(holder.ha_light_icon.getBackground().getConstantState() == context.getResources().getDrawable(R.drawable.z_ha_list_light_open).getConstantState()){
                                    presenter.setDeviceSwitch(device, false);
                                }
                            }else{
                                presenter.setDeviceSwitch(device, false);
                            }

                        }
                    });

                    // Opens light control for the device; the arrow is only visible for six type
                    // values, so other rows cannot reach this.
                    holder.zll_arrow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.openLightControl(device);
                        }
                    });




                    // Opens the delete confirmation; the panel is only visible in edit mode, so no
                    // mode check is made here.
                    holder.lladddelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDeleteDialog(device);
                        }
                    });

                    // Rename, schedule and identify taps check editMode and the link status at tap
                    // time, so a tap on a disconnected row or outside edit mode does nothing.
                    holder.device_represent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(editMode && device.isLinkStatus()) {
                                showRenameDialog(device, device.getName());
                            }
                        }
                    });

                    // The ControlLightList string is passed to openScheduleList together with the
                    // device.
                    holder.ha_schedule.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(editMode && device.isLinkStatus()) {
                                presenter.openScheduleList("ControlLightList", device);
                            }

                        }
                    });

                    holder.thermostat_info.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(editMode && device.isLinkStatus()) {
                                presenter.identifyDevice(device);
                            }
                        }
                    });

                    // Opens light bind with the divice_info string, with no mode or link check.
                    holder.thermostat_rename.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.openLightBind("divice_info", device);
                        }
                    });

                    // Only shows a fixed set icon text.
                    holder.temperature_set_icon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtil.showText(context, "set icon");
                        }
                    });

                    // Asks the presenter to query the device; the icon is only visible while
                    // connected with refresh state 0.
                    holder.refresh_icon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.queryDevice(device);
                        }
                    });

                    break;

                case 1:
                    // Curtain rows are restyled the same way as in the first pass; the refresh
                    // icon hidden there stays hidden.
                    curtainholder = (CurtainHolder) convertView.getTag();
                    if(device.isLinkStatus()){
//                        connected status
                        curtainholder.window_cover_icon.setBackgroundResource(R.drawable.z_ha_list_window_close);
                        // Connected curtain names are plain white, unlike the colour resource used
                        // for sensor rows.
                        curtainholder.window_cover_name.setTextColor(Color.WHITE);
                        curtainholder.window_open.setVisibility(View.VISIBLE);
                        curtainholder.windowt_close.setVisibility(View.VISIBLE);
                        curtainholder.window_stop.setVisibility(View.VISIBLE);

                        if(!editMode){
                            curtainholder.lladddelete.setVisibility(View.GONE);
                            curtainholder.llWarnning_idle.setVisibility(View.GONE);
                            curtainholder.llWarnning.setVisibility(View.VISIBLE);
                            curtainholder.llUnlink.setVisibility(View.GONE);
                        }else{
                            curtainholder.lladddelete.setVisibility(View.VISIBLE);
                            curtainholder.llWarnning_idle.setVisibility(View.VISIBLE);
                            curtainholder.llWarnning.setVisibility(View.GONE);
                            curtainholder.llUnlink.setVisibility(View.GONE);
                            curtainholder.window_cover_identify.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // The command buttons keep their last visibility here, since only the
                        // connected branch sets them.
                        curtainholder.window_cover_name.setTextColor(Color.rgb(125, 125, 125));
                        curtainholder.window_cover_icon.setBackgroundResource(R.drawable.z_ha_list_window_disconnected);
                        if(!editMode) {
                            curtainholder.lladddelete.setVisibility(View.GONE);
                            curtainholder.llWarnning_idle.setVisibility(View.GONE);
                            curtainholder.llWarnning.setVisibility(View.GONE);
                            curtainholder.llUnlink.setVisibility(View.VISIBLE);
                        } else {
                            curtainholder.lladddelete.setVisibility(View.VISIBLE);
                            curtainholder.llWarnning_idle.setVisibility(View.GONE);
                            curtainholder.llWarnning.setVisibility(View.GONE);
                            curtainholder.llUnlink.setVisibility(View.VISIBLE);
                            curtainholder.window_cover_identify.setVisibility(View.VISIBLE);
                        }
                    }

                    curtainholder.window_cover_name.setText(device.getName());

                    // Open sends command 0, close sends 1 and stop sends 2 through
                    // sendSwitchCommand.
                    curtainholder.window_open.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.sendSwitchCommand(device, 0);
                        }
                    });

                    curtainholder.windowt_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.sendSwitchCommand(device, 1);
                        }
                    });

                    curtainholder.window_stop.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.sendSwitchCommand(device, 2);
                        }
                    });

                    // Unlike the switch rows, curtain rename and identify taps are not checked
                    // against edit mode or link status.
                    curtainholder.window_cover_rename.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showRenameDialog(device, device.getName());
                        }
                    });

                    curtainholder.window_cover_identify.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.identifyDevice(device);
                        }
                    });

                    // This view opens the schedule list, guarded by edit mode and link status at
                    // tap time.
                    curtainholder.window_cover_rename_in_connected_mode.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(editMode && device.isLinkStatus()) {
                                presenter.openScheduleList("ControlLightList", device);
                            }
                        }
                    });

                    // Opens the delete confirmation, the same as the other row types.
                    curtainholder.lladddelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDeleteDialog(device);
                        }
                    });

                    break;

                case 2:
                    // Lock rows share SwitchHolder, so this cast works for type 2 too; only the
                    // views bound for the lock layout are used below.
                    holder = (ControlListAdapter.SwitchHolder) convertView.getTag();

                    if(device.isLinkStatus()){
//                        connected status
                        holder.ha_light_icon.setBackgroundResource(R.drawable.lock_normal);
                        holder.temperature_device_name.setTextColor(Color.WHITE);
                        holder.swith_on.setVisibility(View.VISIBLE);
                        if(!editMode){
                            holder.lladddelete.setVisibility(View.GONE);
                            holder.llEdit.setVisibility(View.GONE);
                            holder.llWarnning.setVisibility(View.VISIBLE);
                            holder.llUnlink.setVisibility(View.GONE);
                        }else{
                            holder.lladddelete.setVisibility(View.VISIBLE);
                            holder.llEdit.setVisibility(View.VISIBLE);
                            holder.llWarnning.setVisibility(View.GONE);
                            holder.llUnlink.setVisibility(View.GONE);
                            holder.thermostat_info.setVisibility(View.VISIBLE);
                        }

                        // The arrow is only set in the connected branch and stays invisible for
                        // locks.
                        holder.zll_arrow.setVisibility(View.INVISIBLE);

                    } else {
                        // Disconnected locks get grey text and the lock_disconnected drawable.
                        holder.temperature_device_name.setTextColor(Color.rgb(125, 125, 125));
                        holder.ha_light_icon.setBackgroundResource(R.drawable.lock_disconnected);
//                        disconnected status
                        if(!editMode) {
                            holder.lladddelete.setVisibility(View.GONE);
                            holder.llEdit.setVisibility(View.GONE);
                            holder.llWarnning.setVisibility(View.GONE);
                            holder.llUnlink.setVisibility(View.VISIBLE);
                        } else {
                            holder.lladddelete.setVisibility(View.VISIBLE);
                            holder.llEdit.setVisibility(View.GONE);
                            holder.llWarnning.setVisibility(View.GONE);
                            holder.llUnlink.setVisibility(View.VISIBLE);
                            holder.thermostat_info.setVisibility(View.VISIBLE);

                        }
                    }

                    holder.temperature_device_name.setText(device.getName());

                    // Lock rows have only the on button, which calls setDeviceSwitch with true.
                    holder.swith_on.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.setDeviceSwitch(device, true);
                        }
                    });

                    // Opens the delete confirmation; the panel shows only in edit mode.
                    holder.lladddelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDeleteDialog(device);
                        }
                    });

                    // Rename opens only in edit mode with the device connected.
                    holder.device_represent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(editMode && device.isLinkStatus()) {
                                showRenameDialog(device, device.getName());
                            }
                        }
                    });

                    // Identify is requested only in edit mode with the device connected, though
                    // the view also shows for disconnected locks in edit mode.
                    holder.thermostat_info.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(editMode && device.isLinkStatus()) {
                                presenter.identifyDevice(device);
                            }
                        }
                    });

                    break;

                case 3:
                    // Sensor rows are restyled from scratch each bind, since the reused view may
                    // have shown a device in another link state.
                    illuminationholder = (ControlListAdapter.IlluminationHolder) convertView.getTag();
                    if(device.isLinkStatus()){
//                        connected status
                        illuminationholder.ill_icon.setBackgroundResource(R.drawable.illu_normal);
                        illuminationholder.temperature_device_name.setTextColor(context.getResources().getColor(R.color.temperature_text_white));
                        illuminationholder.temperature_current_value.setTextColor(context.getResources().getColor(R.color.temperature_text_white));
                        illuminationholder.temperature_humidity_value.setTextColor(context.getResources().getColor(R.color.temperature_text_white));

                        // Same refresh-state rule as the switch rows: state 0 shows the query
                        // icon.
                        if(DeviceManager.getInstance(context).getRefreshState(device.getIeee(), device.getEp(), AppConfig.current.getGatewayId())==0) {
                            illuminationholder.query_icon.setVisibility(View.VISIBLE);
                        }else{
                            illuminationholder.query_icon.setVisibility(View.GONE);
                        }

                    } else {
                        illuminationholder.ill_icon.setBackgroundResource(R.drawable.illu_disconnected );

                        illuminationholder.temperature_device_name.setTextColor(Color.rgb(125, 125, 125));
                        illuminationholder.temperature_current_value.setTextColor(Color.rgb(125, 125, 125));
                        illuminationholder.temperature_humidity_value.setTextColor(Color.rgb(125, 125, 125));
                        illuminationholder.temperature_current_value.setText("--");
                        illuminationholder.temperature_humidity_value.setText("--");

                        illuminationholder.query_icon.setVisibility(View.GONE);
                    }

                    // The row's own clickable flag follows edit mode here as in the first pass.
                    if(editMode) {
                        illuminationholder.lladddelete.setVisibility(View.VISIBLE);
                        illuminationholder.llWarnning.setVisibility(View.GONE);
                        convertView.setClickable(true);
                        if(device.isLinkStatus()) {
                            illuminationholder.llWarnning_idle.setVisibility(View.VISIBLE);
                            illuminationholder.llUnlink.setVisibility(View.GONE);
                        } else {
                            illuminationholder.llWarnning_idle.setVisibility(View.GONE);
                            illuminationholder.llUnlink.setVisibility(View.VISIBLE);
                        }

                    } else {
                        illuminationholder.lladddelete.setVisibility(View.GONE);
                        illuminationholder.llWarnning_idle.setVisibility(View.GONE);
                        convertView.setClickable(false);
                        if(device.isLinkStatus()) {
                            illuminationholder.llWarnning.setVisibility(View.VISIBLE);
                            illuminationholder.llUnlink.setVisibility(View.GONE);
                        } else {
                            illuminationholder.llWarnning.setVisibility(View.GONE);
                            illuminationholder.llUnlink.setVisibility(View.VISIBLE);
                        }

                    }

                    illuminationholder.temperature_device_name.setText(device.getName());


                    // Same conversion as the first pass: for example v = 20001 gives (20001 - 1) /
                    // 10000 = 2, so 10^2 prints 100.00 Lux.
                    if(device.getIllumination() == 0){
                        illuminationholder.temperature_current_value.setText(0 + " Lux");
                    }
                    else if(device.getIllumination() ==0xffff){
                        illuminationholder.temperature_current_value.setText("--");

                    }
                    else {
                        illuminationholder.temperature_current_value.setText(String.format("%.2f", Math.pow( 10, (device.getIllumination()-1)/((double)10000))) + " Lux");
                    }

                    // Opens the delete confirmation for this sensor.
                    illuminationholder.lladddelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDeleteDialog(device);
                        }
                    });

                    // Rename opens only in edit mode with the device connected.
                    illuminationholder.climate_reader_rename.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(editMode && device.isLinkStatus()) {
                                showRenameDialog(device, device.getName());
                            }
                        }
                    });

                    illuminationholder.set_icon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });


                    // Asks the presenter to query the sensor; the icon shows only while connected
                    // with refresh state 0.
                    illuminationholder.query_icon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.queryDevice(device);
                        }
                    });

                    // Sets the same holder back on the view; the tag already held it from the
                    // first pass.
                    convertView.setTag(illuminationholder);
                    break;
            }
        }


        // Returns the reused view after rebinding; the first pass returns the result of the
        // recursive call instead.
        return layout;
    }

    @Override
    public int getViewTypeCount() {
        // Four row types, 0 to 3, matching getItemViewType; changing one without the other breaks
        // view reuse and the holder casts.
        return 4;
    }

    public void setEditMode(boolean editMode) {
        // Only stores the flag; rows keep their current panels until getView binds them again,
        // though listeners that check editMode see the new value on their next tap.
        this.editMode = editMode;
    }

    public void setDevices(List devices) {
        // Replaces the list reference read by getCount, getItemViewType and getView; the new rows
        // appear only when the list view asks for them again.
        this.devices = devices;
    }
}
