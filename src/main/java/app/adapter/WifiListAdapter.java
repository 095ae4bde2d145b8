/*
 * Lists scanned WiFi networks, showing each SSID, a lock icon for secured networks and a signal
 * icon with three drawable levels. The constructor sorts the caller's Vector in place, which needs
 * the elements to be mutually Comparable, and every row reads its bean straight from that Vector
 * by position.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.smartowon.R;

import java.util.Collections;
import java.util.Vector;

import owon.sdk.entity.WifiDeviceBean;

public class WifiListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Vector wifiList;

    public WifiListAdapter(Context context, Vector wifiList) {
        this.inflater = LayoutInflater.from(context);
        this.wifiList = wifiList;
        Collections.sort(wifiList);

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return wifiList.size();
    }

    @Override
    public Object getItem(int position) {
        return wifiList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        WifiItemHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.login_wizard_step_2_item, null);

            holder = new WifiItemHolder();
            holder.ssidText = (TextView) convertView.findViewById(R.id.wifi_list_device_ssid);
            holder.encryptIcon = (ImageView) convertView.findViewById(R.id.wifi_list_encrypt);
            holder.levelIcon = (ImageView) convertView.findViewById(R.id.wifi_list_level);

            convertView.setTag(holder);
        } else {
            holder = (WifiItemHolder) convertView.getTag();
        }

        holder.ssidText.setText(((WifiDeviceBean) wifiList.get(position)).getSsid());

        // The lock is hidden when the capabilities string holds nothing but one of five listed
        // flag sets, since removing it leaves an empty string; e.g. [WPA2-PSK-CCMP][ESS] loses
        // [ESS] and still has text, so the lock shows.
        if (!(((WifiDeviceBean) wifiList.get(position)).getCapabilities().replace("[ESS]", "")
                .equals(""))
                && !(((WifiDeviceBean) wifiList.get(position)).getCapabilities()
                .replace("[ESS][BLE]", "").equals(""))
                && !("".equals(((WifiDeviceBean) wifiList.get(position)).getCapabilities()
                .replace("[WPS][ESS]", "")))
                && !("".equals(((WifiDeviceBean) wifiList.get(position)).getCapabilities()
                .replace("[WPS][ESS][BLE]", "")))
                && !("".equals(((WifiDeviceBean) wifiList.get(position)).getCapabilities()
                .replace("[WPA-EAP-TKIP][WPA2-EAP-CCMP+TKIP][ESS][BLE]", "")))) {
            holder.encryptIcon.setVisibility(View.VISIBLE);
        } else {
            holder.encryptIcon.setVisibility(View.INVISIBLE);
        }

        // Levels are compared as magnitudes: 65 or less sets drawable level 3, 66 to 75 level 2,
        // above 75 level 1, e.g. -70 becomes 70 and gives level 2.
        int level = toAbsoluteLevel(((WifiDeviceBean) wifiList.get(position)).getLevel());
        if (level <= 50) {
            holder.levelIcon.getDrawable().setLevel(3);
        } else if (level > 50 && level <= 65) {
            holder.levelIcon.getDrawable().setLevel(3);
        } else if (level > 65 && level <= 75) {
            holder.levelIcon.getDrawable().setLevel(2);
        } else if (level > 75 && level <= 90) {
            holder.levelIcon.getDrawable().setLevel(1);
        } else {
            holder.levelIcon.getDrawable().setLevel(1);
        }

        return convertView;
    }

    /**
     * tmp is the sign bit, so the factor is 1 for zero or positive input and -1 for negative
     * input, giving the absolute value, e.g. -70 yields 70; Integer.MIN_VALUE stays negative
     * because its negation overflows.
     */
    private int toAbsoluteLevel(int level) {
        int tmp = level >>> 31;
        return level * (0x01 - (tmp << 1));
    }

    private class WifiItemHolder {
        TextView ssidText;
        ImageView encryptIcon;
        ImageView levelIcon;
    }
}
