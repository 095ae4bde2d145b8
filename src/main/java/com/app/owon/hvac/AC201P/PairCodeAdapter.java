/*
 * Lists pair codes, numbered from one. Each row has a verify control that hands its code to the
 * owning AC201POneKeyPairCodeActivity. The context passed in must be that activity, because the
 * constructor casts it.
 */
package com.app.owon.hvac.AC201P;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.smartowon.R;

import java.util.List;

public class PairCodeAdapter extends BaseAdapter {

	private List codes;
	private AC201POneKeyPairCodeActivity activity;
	public PairCodeAdapter(Context context, List codes){
		this.activity = (AC201POneKeyPairCodeActivity)context;
		this.codes = codes;
	}
	@Override
	public int getCount() {
		return codes.size();
	}

	@Override
	public Object getItem(int position) {
		return 1;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PairCodeViewHolder holder = null;
		if(convertView==null){
			convertView = LayoutInflater.from(activity).inflate(R.layout.z_ac211_onekey_pair_list_item, null,false);
			holder = new PairCodeViewHolder();
			holder.noView = (TextView) convertView.findViewById(R.id.ac211_onekey_pair_code_list_no);
			holder.valueView = (TextView) convertView.findViewById(R.id.ac211_onekey_pair_code_list_value);
			holder.verifyLayout = (LinearLayout) convertView.findViewById(R.id.ac211_onekey_pair_verify);
			convertView.setTag(holder);
		} else {
			holder = (PairCodeViewHolder)convertView.getTag();
		}
		
		holder.noView.setTextColor(Color.WHITE);
		holder.valueView.setTextColor(Color.WHITE);
		// The row number is position+1, and the code itself is shown as text.
		holder.noView.setText(String.valueOf(position+1));
		holder.valueView.setText(String.valueOf(codes.get(position)));
		// A new listener is set on every bind, so a recycled row sends the code for its current
		// position. The codes list must hold Integer values for the cast in the listener.
		holder.verifyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.enterVerifyActivity((Integer)codes.get(position));
			}
		});
		return convertView;
	}

	private class PairCodeViewHolder{
		TextView noView;
		TextView valueView;
		LinearLayout verifyLayout;
	}

}
