/*
 * Adapts a list of air-conditioner model beans for a list view. A fixed first row, labelled from
 * R.string.ac211_pair_none, comes ahead of them. Every later row shows the remote model of the
 * item one position earlier in the list.
 */
package com.app.owon.hvac.AC201P;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.smartowon.R;

import java.util.List;

import owon.sdk.entity.AirConditionFactoryBean;

public class AirConditionModelAdapter extends BaseAdapter {

	private List items;

	private Context context;
	
	public AirConditionModelAdapter(Context context, List items){
		super();
		this.items = items;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		// Adds one extra row for the leading none entry, so an empty list still yields one row.
		return items.size()+1;
	}

	@Override
	public Object getItem(int position) {
		// Position 0 is the "none" row and has no bean.
		if(position == 0){
			return null;
		}
		return items.get(position-1);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions and include the none row, so id 1 refers to items[0].
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ModelViewHolder holder = null;
		if(convertView == null){
			holder = new ModelViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.simple_item_layout, null);
			holder.text = (TextView) convertView.findViewById(R.id.content);
			convertView.setTag(holder);
		} else {
			holder = (ModelViewHolder) convertView.getTag();
		}
		if(position ==0){
			holder.text.setText(R.string.ac211_pair_none);
		} else {
			// Subtracts one because row 0 is the none entry.
			AirConditionFactoryBean item = (AirConditionFactoryBean) items.get(position-1);
			holder.text.setText(item.getRemoteModel());
		}

		return convertView;
	}

	class ModelViewHolder{
		TextView text;
	}
}
