/*
 * Lists the setup-mode labels and shows a marker icon only on the row at the index given at
 * construction. The index is fixed for the adapter's lifetime, so a new selection needs a new
 * adapter. X3AStep1Activity does this by rebuilding its popup.
 */
package com.app.owon.cluster.x3a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.smartowon.R;

import java.util.List;

public class ModelTypeAdapter extends BaseAdapter {
	Context mcontext;
	List<String> mdevtypes;
	/**
	 * Index of the row that shows the marker. It is never updated after construction.
	 */
	int mPosition;

	public ModelTypeAdapter(Context context, List<String> devtypes, int position) {
		this.mcontext = context;
		this.mdevtypes = devtypes;
		this.mPosition = position;
	}

	@Override
	public int getCount() {
		return mdevtypes.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem always returns null and getItemId always returns 0, so click handlers must work
		// from the position instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ModelTypeViewHolder holder = null;
		if (convertView == null) {
			// Passing the parent with attachToRoot false lets the item layout's root parameters
			// apply without adding the view twice.
			convertView = LayoutInflater.from(mcontext).inflate(
					R.layout.lv_model_item, null, false);
			holder = new ModelTypeViewHolder();
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.adddevice_item_iv);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.adddevice_item_tv);
			convertView.setTag(holder);
		} else {
			holder = (ModelTypeViewHolder) convertView.getTag();
		}
		// The label and the marker are rebound on every call, so a recycled row never keeps the
		// state of another position.
		holder.nameText.setText(mdevtypes.get(position));
		if (position == mPosition) {
			holder.iconView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the icon's space, so labels stay aligned whether or
			// not they are marked.
			holder.iconView.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	class ModelTypeViewHolder {
		ImageView iconView;
		TextView nameText;
	}
}
