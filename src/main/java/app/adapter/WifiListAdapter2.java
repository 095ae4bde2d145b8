/*
 * Binds a list of WifiNetwork entries to rows and keeps each row's three looked-up child views in
 * a holder stored in its tag. A freshly inflated row and a recycled row go through the same SSID,
 * lock and signal checks. The list reference is kept as passed, so the count and contents follow
 * the caller's list on each rebind.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.bean.WifiNetwork;

import com.app.smartowon.R;

import java.util.List;

/**
 * One row per WifiNetwork entry, showing the SSID, a lock icon when the encryption type is not 0,
 * and a three-step signal icon.
 */
public class WifiListAdapter2 extends BaseAdapter {
	/**
	 * Elements are cast to WifiNetwork in getView.
	 */
	private List wifiList;
	private Context context;
	
	public WifiListAdapter2(Context context, List wifiList) {
		this.wifiList = wifiList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return this.wifiList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return this.wifiList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int pos, View view, ViewGroup viewGroup) {
		WifiViewHolder viewHolder;
		if(view == null){		
			viewHolder = new WifiViewHolder();
			view = LayoutInflater.from(this.context).inflate(R.layout.z_video_wifi_list_item, null);
			viewHolder.ssidView = (TextView) view.findViewById(R.id.wifi_name);
			viewHolder.encryptIcon = (ImageView) view.findViewById(R.id.wifi_encrypt);
			viewHolder.levelIcon = (ImageView) view.findViewById(R.id.wifi_level);
			viewHolder.ssidView.setText(((WifiNetwork)this.wifiList.get(pos)).getSsid());
			// INVISIBLE keeps the lock icon's space in the row when the encryption type is 0.
			if(((WifiNetwork)this.wifiList.get(pos)).getEncryptType()==0)
				viewHolder.encryptIcon.setVisibility(View.INVISIBLE);
			else
				viewHolder.encryptIcon.setBackgroundResource(R.drawable.wifi_icon_lock);
			// Signal values fall into three bands: below 85 gives level 1, 85 to 171 gives level
			// 2, and 172 or more gives level 3. For example, a signal of 100 fails the first test
			// and passes the second, so it shows level 2.
			if(((WifiNetwork)this.wifiList.get(pos)).getSignal()<85)viewHolder.levelIcon.setBackgroundResource(R.drawable.wifi_icon_level_1);
			else if(((WifiNetwork)this.wifiList.get(pos)).getSignal()<172)viewHolder.levelIcon.setBackgroundResource(R.drawable.wifi_icon_level_2);
			else viewHolder.levelIcon.setBackgroundResource(R.drawable.wifi_icon_level_3);	
			view.setTag(viewHolder);
		}else{
			viewHolder = (WifiViewHolder) view.getTag();
            // With an empty list nothing is bound, and the recycled view is returned as it was.
            if(wifiList.size()!=0) {
                viewHolder.ssidView.setText(((WifiNetwork) this.wifiList.get(pos)).getSsid());
                if (((WifiNetwork) this.wifiList.get(pos)).getEncryptType() == 0)
                    viewHolder.encryptIcon.setVisibility(View.INVISIBLE);
                else {
                    // a recycled row may have hidden the lock icon
                    viewHolder.encryptIcon.setVisibility(View.VISIBLE);
                    viewHolder.encryptIcon.setBackgroundResource(R.drawable.wifi_icon_lock);
                }
                if (((WifiNetwork) this.wifiList.get(pos)).getSignal() < 85)
                    viewHolder.levelIcon.setBackgroundResource(R.drawable.wifi_icon_level_1);
                else if (((WifiNetwork) this.wifiList.get(pos)).getSignal() < 172)
                    viewHolder.levelIcon.setBackgroundResource(R.drawable.wifi_icon_level_2);
                else viewHolder.levelIcon.setBackgroundResource(R.drawable.wifi_icon_level_3);
            }

        }
		return view;
	}

	/**
	 * Holds the SSID text and the two icons of one row, created once per inflated view.
	 */
	class WifiViewHolder {
		TextView ssidView;
		ImageView encryptIcon;
		ImageView levelIcon;
	}
}
