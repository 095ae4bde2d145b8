/*
 * Shows a list of DeviceAllInfoBean items by name, each row with a bind button that hands that
 * row's bean to the DeviceBindCallback. Row views are reused through PirBindHolder. getItem
 * returns null and getItemId returns 0 for every row, so callers must look items up in their own
 * list.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.app.owon.home.activity.DeviceBindCallback;
import com.app.smartowon.R;

import java.util.List;

import owon.sdk.entity.DeviceAllInfoBean;

public class PirBindAdapter extends BaseAdapter{
	
	Context context;
	private List items;
	DeviceBindCallback listener;
	
	public PirBindAdapter(Context context,List items,DeviceBindCallback listener){
		this.context=context;
		this.items=items;
		this.listener=listener;
	}

	class PirBindHolder{
		TextView pirName;
		TextView label;
		Button bindButton;
	}
	
	@Override
	public int getCount() {
		return items.size();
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
		
		PirBindHolder holder = null;
		// The raw list's elements are cast to DeviceAllInfoBean, so any other element type throws
		// ClassCastException here.
		final DeviceAllInfoBean pir = (DeviceAllInfoBean) items.get(position);
		if(convertView==null){
			holder = new PirBindHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.light_bindpir_lv_item, null);
			holder.pirName = (TextView) convertView.findViewById(R.id.light_bindpir_pirname);
			holder.label = (TextView) convertView.findViewById(R.id.light_bindpir_lv_item_label);
			holder.bindButton = (Button) convertView.findViewById(R.id.light_bindpir_lv_item_bind);
			convertView.setTag(holder);
		}else{
			holder = (PirBindHolder) convertView.getTag();
		}
		holder.pirName.setText(pir.getName());
		
		// A new listener is set on each call so a recycled button binds the bean of its current
		// row; with a null callback the tap does nothing.
		holder.bindButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener!=null){
					listener.onBind(pir);
				}
			}
		});
		
		return convertView;
	}

}
