/*
 * Lists siren devices for selection, with the same name, checkbox and membership test as the
 * sensor list but one fixed siren icon. Membership in addedDevices is matched by IEEE address and
 * endpoint. Checkbox changes go through an OnCheckedChangeListener, which calls the activity's
 * setupSirenDeviceList only when the new checked state disagrees with current membership.
 * setAddedDevices swaps in a new list and redraws.
 */
package app.security.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.owon.PartitionArming.Bean.SecurityZoneDeviceBean;
import com.app.owon.PartitionArming.SecurityZoneAddDeviceToZoneActivity;
import com.app.smartowon.R;

import java.util.ArrayList;
import java.util.List;

import owon.sdk.entity.DeviceAllInfoBean;

public class SecurityZoneSirenAdapter extends BaseAdapter {
    private SecurityZoneAddDeviceToZoneActivity activity;
    private List devices;
    private ArrayList addedDevices;


    public SecurityZoneSirenAdapter(SecurityZoneAddDeviceToZoneActivity activity, ArrayList addedDevices, List devices) {
        this.activity = activity;
        this.addedDevices = addedDevices;
        this.devices = devices;
    }


    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SirenHolder holder = null;
        final DeviceAllInfoBean device = (DeviceAllInfoBean) devices.get(position);
        // A freshly inflated checkbox has no listener yet, so the setChecked call below cannot
        // notify anything.
        if (convertView == null) {


            convertView = LayoutInflater.from(activity).inflate(R.layout.z_security_zone_add_device_item, parent, false);


            holder = new SirenHolder();

            holder.nameView = (TextView) convertView.findViewById(R.id.security_device_name);

            holder.iconView = (ImageView) convertView.findViewById(R.id.security_device_icon);

            holder.checkBox = (CheckBox) convertView.findViewById(R.id.security_add_device_cb);

            holder.nameView.setText(device.getName());

            if (isDeviceInList(device)) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }

            holder.iconView.setImageResource(R.drawable.z_sensor_siren_10);

            convertView.setTag(holder);
        } else {
            holder = (SirenHolder) convertView.getTag();

            holder.nameView.setText(device.getName());
            // The recycled view's listener still refers to the previous device
            holder.checkBox.setOnCheckedChangeListener(null);
            if (isDeviceInList(device)) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }

            holder.iconView.setImageResource(R.drawable.z_sensor_siren_10);

        }


        // Attached after the checked state is synced, so the sync itself triggers no callback.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                boolean isAdded = isDeviceInList(device);
                // The activity is called only when the box and the list disagree. With the device
                // in the list and b true, true^true is false and nothing happens. When the user
                // unchecks it, false^true is true and setupSirenDeviceList(device, false) runs.
                if (b ^ isAdded) {
                    activity.setupSirenDeviceList(device, b);
                }

            }
        });


        return convertView;
    }

    /**
     * Scans linearly and matches equal IEEE strings with equal endpoints; an empty list gives
     * false.
     */
    private boolean isDeviceInList(DeviceAllInfoBean device) {
        for (int i = 0; i < addedDevices.size(); i++) {
            if (((SecurityZoneDeviceBean) addedDevices.get(i)).getIeee().equals(device.getIeee()) && ((SecurityZoneDeviceBean) addedDevices.get(i)).getEp() == device.getEp())
                return true;
        }
        return false;
    }

    /**
     * Replaces the reference and calls notifyDataSetChanged so each visible checkbox is re-synced,
     * with its listener detached during the sync.
     */
    public void setAddedDevices(ArrayList addedDevices) {
        Log.e("---ZoneAddSirenAdapter", "wojinlaile111111");
        this.addedDevices = addedDevices;
        notifyDataSetChanged();
    }

    class SirenHolder {
        TextView nameView;
        ImageView iconView;
        CheckBox checkBox;
    }

}
