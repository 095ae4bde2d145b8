/*
 * Lists candidate sensor devices as rows with a name, an icon chosen by IAS zone type and link
 * state, and a checkbox that shows whether the device is already in addedDevices. Membership is
 * matched on IEEE address plus endpoint against the SecurityZoneDeviceBean entries. A checkbox
 * click asks the activity's setupSensorDeviceList to add or remove the device, and the adapter
 * itself never edits addedDevices. setAddedDevices swaps in a new list and redraws, so the
 * checkboxes follow whatever list the activity supplies.
 */
package app.security.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.owon.PartitionArming.Bean.SecurityZoneDeviceBean;
import com.app.owon.PartitionArming.SecurityZoneAddDeviceToZoneActivity;
import com.app.smartowon.R;

import java.util.ArrayList;
import java.util.List;

import owon.sdk.entity.DeviceAllInfoBean;

public class SecurityZoneSensorAdapter extends BaseAdapter {
    private SecurityZoneAddDeviceToZoneActivity activity;
    private List devices;
    private ArrayList addedDevices;

    /**
     * addedDevices holds SecurityZoneDeviceBean entries and devices holds DeviceAllInfoBean
     * entries; both are kept by reference.
     */
    public SecurityZoneSensorAdapter(SecurityZoneAddDeviceToZoneActivity activity, ArrayList addedDevices, List devices) {
        this.activity = activity;
        this.addedDevices = addedDevices;
        this.devices = devices;
        Log.e("---ZoneAddSensorAdapter", "wojinlaile");
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        // getView reads devices directly, so rows are never fetched through getItem or getItemId.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SensorHolder holder = null;
        final DeviceAllInfoBean device = (DeviceAllInfoBean) devices.get(position);
        // Both branches set the name and the checked state; only the holder setup differs.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.z_security_zone_add_device_item, parent, false);

            holder = new SensorHolder();

            holder.nameView = (TextView) convertView.findViewById(R.id.security_device_name);
            holder.iconView = (ImageView) convertView.findViewById(R.id.security_device_icon);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.security_add_device_cb);
            holder.nameView.setText(device.getName());
            // Calling setChecked runs no handler here, because this adapter reacts to clicks, not
            // to checked-state changes.
            if (isDeviceInList(device)) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            convertView.setTag(holder);
        } else {
            holder = (SensorHolder) convertView.getTag();
            holder.nameView.setText(device.getName());
            if (isDeviceInList(device)) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }

        }
        // Seven zone types get an icon, either the linked or the disconnected variant by
        // isLinkStatus; any other type sets no image on iconView.
        if(device.getIasZone() == 13){//ZONE_MOTION
            if (device.isLinkStatus()) {
                holder.iconView.setImageResource(R.drawable.z_ha_list_motion_static);
            } else {
                holder.iconView.setImageResource(R.drawable.z_ha_list_motion_disconection);
            }
        }else if(device.getIasZone() == 40){//ZONE_SMOKE
            if (device.isLinkStatus()) {

                holder.iconView.setImageResource(R.drawable.z_ha_list_smoke);
            } else {

                holder.iconView.setImageResource(R.drawable.z_ha_list_smoke_disconection);
            }
        }else if(device.getIasZone() == 42){//ZONE_WATER
            if (device.isLinkStatus()) {

                holder.iconView.setImageResource(R.drawable.z_ha_list_water);
            } else {

                holder.iconView.setImageResource(R.drawable.z_ha_list_water_disconection);
            }
        }else if(device.getIasZone() == 43){//ZONE_GAS
            if (device.isLinkStatus()) {

                holder.iconView.setImageResource(R.drawable.z_ha_list_gas);
            } else {

                holder.iconView.setImageResource(R.drawable.z_ha_list_gas_disconection);
            }
        }else if(device.getIasZone() == 45){//ZONE_VIBRA
            if (device.isLinkStatus()) {

                holder.iconView.setImageResource(R.drawable.vibration_normal);
            } else {

                holder.iconView.setImageResource(R.drawable.vibration_disconnected);
            }
        }else if(device.getIasZone() == 44){//ZONE_SOS
            if (device.isLinkStatus()) {

                holder.iconView.setImageResource(R.drawable.sos_normal);
            } else {

                holder.iconView.setImageResource(R.drawable.sos_disconnected);
            }
        }else if(device.getIasZone() == 21){//ZONE_DOOR
            if (device.isLinkStatus()) {

                holder.iconView.setImageResource(R.drawable.z_ha_list_door_open);
            } else {
                holder.iconView.setImageResource(R.drawable.z_ha_list_door_disconection);
            }
        }

        // A fresh listener replaces the old one on every bind, so a recycled checkbox acts for the
        // current device. The checkbox state is not read: the new membership is the inverse of the
        // current one, so a device already in the list is passed with false and removed.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isAdded = !isDeviceInList(device);
                Log.e("=======SecurityZoneAddSensorAdapter====", "" + isAdded);
                activity.setupSensorDeviceList(device, isAdded);
            }
        });


        return convertView;
    }

    /**
     * Scans linearly and needs both equal IEEE strings and equal endpoints, so one IEEE address
     * with two endpoints counts as two devices. An empty list gives false.
     */
    private boolean isDeviceInList(DeviceAllInfoBean device) {
        for (int i = 0; i < addedDevices.size(); i++) {
            if (((SecurityZoneDeviceBean) addedDevices.get(i)).getIeee().equals(device.getIeee()) && ((SecurityZoneDeviceBean) addedDevices.get(i)).getEp() == device.getEp())
                return true;
        }
        return false;
    }

    /**
     * Replaces the reference and calls notifyDataSetChanged so every visible row recomputes its
     * checkbox from the new list.
     */
    public void setAddedDevices(ArrayList addedDevices) {
        Log.e("---ZoneAddSensorAdapter", "wojinlaile111111");
        this.addedDevices = addedDevices;
        notifyDataSetChanged();
    }

    static class SensorHolder {
        TextView nameView;
        ImageView iconView;
        CheckBox checkBox;
    }

}
