/*
 * Feeds air-conditioner remote models to a list view with one extra leading row ahead of them, so
 * each position above 0 maps to the model one index lower.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.smartowon.R;

import java.util.List;

import owon.sdk.entity.AirConditionFactoryBean;

public class AirConditionModelAdapter extends BaseAdapter{
	private Context context;
	private List models;
	@Override
	public int getCount() {
		// The extra row makes the count one more than the model list; for example, 3 models give 4
		// rows.
		return models.size()+1;
	}
	

	public AirConditionModelAdapter(Context context, List models){
		this.models = models;
		this.context=context;
	}


	@Override
	public Object getItem(int position) {
		// Position 0 has no model behind it and yields null, while position 2 yields
		// models.get(1).
		return position == 0 ? null : models.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		if(convertView==null){
			holder = new ViewHolder();
			LayoutInflater li= LayoutInflater.from(context);
			convertView=li.inflate(R.layout.simple_item_layout, null);
			holder.label = (TextView) convertView.findViewById(R.id.content);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		// the first row stands for "no model"
		if(position ==0){
			holder.label.setText(R.string.ac211_pair_none);
		}else{
			// Entries must be AirConditionFactoryBean, since this cast fails on any other type.
			AirConditionFactoryBean model = (AirConditionFactoryBean) models.get(position-1);
			holder.label.setText(model.getRemoteModel());
		}
		return convertView;

	}
	class ViewHolder{
		TextView label;
	}
}
