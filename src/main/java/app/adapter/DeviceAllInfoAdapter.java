/*
 * Shows a list of DeviceAllInfoBean items as single-choice radio rows. The row whose position
 * equals checkedPosition is drawn checked and all others unchecked. Callers change the choice
 * through setCheckedPosition, which refreshes the list so each visible row is rebound against the
 * new value.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.app.smartowon.R;

import java.util.ArrayList;
import java.util.List;

import owon.sdk.entity.DeviceAllInfoBean;

public class DeviceAllInfoAdapter extends BaseAdapter {
	private Context context;

	private LayoutInflater inflater;
	private List<DeviceAllInfoBean> items = new ArrayList<DeviceAllInfoBean>();

	/**
	 * Starts at 0, so the first row shows as checked until a caller picks another; no bounds check
	 * is made against the item count.
	 */
	private int checkedPosition = 0;

	private int lastPosition = 0;

	public DeviceAllInfoAdapter(Context context, List<DeviceAllInfoBean> items) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.items = items;
	}
	
	public int getCheckedPosition() {
		return checkedPosition;
	}

	@Override
	public DeviceAllInfoBean getItem(int position) {
		return items.get(position);
	}

	public void setCheckedPosition(int checkedPosition) {
		this.checkedPosition = checkedPosition;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	protected class ViewHolder {
		private RadioButton radio;

		public ViewHolder(View view) {
			radio = (RadioButton) view.findViewById(R.id.scene_radio);
		}

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final DeviceAllInfoBean bean = items.get(position);
		// convertView为null的时候初始化convertView。
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.groupscenelistitem, null);
			ViewHolder holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();
		// Keeps the radio button from taking focus, so taps on the row reach the list's item click
		// handling.
		holder.radio.setFocusable(false);
		holder.radio.setText(bean.getName());
		// Both branches are needed because a recycled row keeps the checked state of the row it
		// showed before.
		if (position == checkedPosition) {
			holder.radio.setChecked(true);
		} else {
			holder.radio.setChecked(false);
		}

		return convertView;
	}
}
