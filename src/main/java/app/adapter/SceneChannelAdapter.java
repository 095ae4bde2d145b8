/*
 * Shows scene group beans as single-choice radio rows in one of three layouts chosen by mode. In
 * mode 0 each bean is spread over four rows, one per scene name, giving 16 rows; mode 1 shows 4
 * rows and any other mode 3 rows, one bean per row. The checked row is matched by list position,
 * not by bean.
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

import owon.sdk.entity.SceneGroupInfoBean;

public class SceneChannelAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<SceneGroupInfoBean> items = new ArrayList<SceneGroupInfoBean>();

	private int checkedPosition = 0;
	/**
	 * setMode does not refresh the list itself; the new row count and labels appear on the next
	 * notifyDataSetChanged or setAdapter.
	 */
	private int mode = 0;

	public SceneChannelAdapter(Context context, List<SceneGroupInfoBean> items) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.items = items;
	}

	public int getCheckedPosition() {
		return checkedPosition;
	}

	@Override
	public SceneGroupInfoBean getItem(int position) {
		// Mode 0 maps four rows to one bean: position 6 gives 6 / 4 = bean 1, and getView then
		// takes scene name 6 % 4 = 2 from it.
		return items.get(mode == 0 ? position / 4 : position);
	}

	public int getMode() {
		return mode;
	}

	public void setCheckedPosition(int checkedPosition) {
		this.checkedPosition = checkedPosition;
		notifyDataSetChanged();
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	@Override
	public int getCount() {
		// Counts are fixed rather than taken from the list size, so the list must hold at least 4
		// beans in modes 0 and 1 and 3 otherwise, or items.get throws.
		if (mode == 0) {
			return 16;
		} else if (mode == 1) {
			return 4;
		} else {
			return 3;
		}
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
		SceneGroupInfoBean bean;
		if (mode == 0) {
			bean = items.get(position / 4);
		} else {
			bean = items.get(position);
		}
		// convertView为null的时候初始化convertView。
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.groupscenelistitem, null);
			ViewHolder holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.radio.setFocusable(false);
		if (mode == 0) {
			holder.radio.setText(bean.getGname() + "-" + bean.getSnames()[position % 4]);
		} else {
			holder.radio.setText(bean.getGname());
		}
		if (position == checkedPosition) {
			holder.radio.setChecked(true);
		} else {
			holder.radio.setChecked(false);
		}

		return convertView;
	}
}
