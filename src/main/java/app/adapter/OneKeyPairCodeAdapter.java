/*
 * Lists pairing codes as numbered rows and passes a chosen code on to the hosting pairing screen.
 * Each row shows its 1-based number and the code as text. When its verify area is tapped, the row
 * hands that code to the activity given as context, and that is where control leaves the list.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.owon.hvac.AC201A.activity.AC201AOneKeyPairCodeActivity;
import com.app.owon.hvac.activity.AC211OneKeyPairCodeActivity;
import com.app.smartowon.R;

import java.util.List;

public class OneKeyPairCodeAdapter extends BaseAdapter{
	class ViewHolder {
		TextView noText;
		TextView valueText;
		LinearLayout verifyLayout;

	}
	private List codes;
	private Context activity;

	public OneKeyPairCodeAdapter(Context context, List list) {
		// The context must be an AC211 or AC201A one-key pairing screen, since verify calls into it.
		activity = context;
		this.codes = list;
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
		ViewHolder holder;
		if (convertView == null) {

			convertView = LayoutInflater.from(activity).inflate(
					R.layout.z_ac211_onekey_pair_list_item, null, false);
			holder = new ViewHolder();
			holder.noText = (TextView) convertView
					.findViewById(R.id.ac211_onekey_pair_code_list_no);
			holder.valueText = (TextView) convertView
					.findViewById(R.id.ac211_onekey_pair_code_list_value);
			holder.verifyLayout = (LinearLayout) convertView
					.findViewById(R.id.ac211_onekey_pair_verify);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.noText.setTextColor(Color.WHITE);
		holder.valueText.setTextColor(Color.WHITE);
		// Rows are numbered from 1, so the code at index 0 shows as "1".
		holder.noText.setText(String.valueOf(position+1));
		holder.valueText.setText(String.valueOf(codes.get(position)));
		// A new listener is attached on every bind, so a recycled row calls back with the code at
		// its current position rather than the one it first showed.
		holder.verifyLayout.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View arg0) {
				// Any context that is not an AC201A screen is cast to the AC211 screen, and the
				// codes must be Integer values for the unboxing cast to succeed.
				if (activity instanceof AC201AOneKeyPairCodeActivity) {
					((AC201AOneKeyPairCodeActivity) activity).enterVerifyActivity((Integer) codes.get(position));
				} else {
					((AC211OneKeyPairCodeActivity) activity).enterVerifyActivity((Integer) codes.get(position));
				}
			}
		});
		return convertView;
	}
}
