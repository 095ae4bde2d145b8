/*
 * Shows each TouPriceBean in the list as a row with a CircleView filled in the bean's colour and
 * the bean's label beside it, reusing recycled rows through a holder kept in the view tag.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.owon.setting.tariff.CircleView;
import com.app.smartowon.R;

import java.util.List;

import owon.sdk.entity.TouPriceBean;

public class TouPriceColorAdapter extends BaseAdapter {
	
	private Context context;
	private List priceList;
	
	public TouPriceColorAdapter(Context context, List priceList) {
		super();
		this.context = context;
		this.priceList = priceList;
	}

	@Override
	public int getCount() {
		return priceList.size();
	}

	@Override
	public Object getItem(int position) {
		return priceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		PriceColorViewHolder holder = null;
		TouPriceBean bean = (TouPriceBean) priceList.get(position);
		if (view == null) {
			holder = new PriceColorViewHolder();
			// The row is inflated with no parent, and the holder is stored as its tag so later
			// calls for this view skip the lookups.
			view = LayoutInflater.from(context).inflate(R.layout.tou_set_day_profile_time_color_select_item, null);
			holder.colorCircle = (CircleView) view.findViewById(R.id.circle);
			holder.priceName = (TextView) view.findViewById(R.id.price_name);
			view.setTag(holder);
		} else {
			holder = (PriceColorViewHolder) view.getTag();
		}
		 
		holder.colorCircle.setColor(bean.getColor());
		holder.priceName.setText(bean.getLable());
		return view;
	}
	
	class PriceColorViewHolder{
		CircleView colorCircle;
		TextView priceName;
	}
	
	
}
