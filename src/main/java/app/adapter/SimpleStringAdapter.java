/*
 * Shows each element of a list as the text of a single TextView row, reusing row views through
 * SimpleHolder. Elements must be Strings, since getView casts each one before setting it. getItem
 * returns the element and getItemId its position.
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

public class SimpleStringAdapter extends BaseAdapter {

	private List data;
	private Context context;

	public SimpleStringAdapter(Context _context, List items) {
		data = items;
		context = _context;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int arg0) {
		return data.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Any non-String element throws ClassCastException here rather than being converted to
		// text.
		String content = (String) data.get(position);
		SimpleHolder holder;
		if (convertView == null) {
			holder = new SimpleHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.simple_item_layout, null);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			convertView.setTag(holder);
		} else {
			holder = (SimpleHolder) convertView.getTag();
		}

		holder.content.setText(content);

		return convertView;
	}

	class SimpleHolder {
		TextView content;
	}
}
