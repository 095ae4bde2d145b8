/*
 * Shows a list of SimpleBean items as rows holding one text view filled with each bean's content.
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

import owon.sdk.entity.SimpleBean;

public class SimpleItemAdapter extends BaseAdapter {
    private Context context;
    /**
     * Raw list; every element must be a SimpleBean, or the cast in getView throws
     * ClassCastException.
     */
    private List items;

    public SimpleItemAdapter(Context context, List items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SimpleBean itemBean = (SimpleBean) items.get(position);
        ViewHolder viewHolder;
        // Only a new row is inflated and searched for its text view; recycled rows reuse the
        // holder kept in their tag, so only the text is reset.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.simple_item_layout, null);
            viewHolder.contentView = (TextView) convertView.findViewById(R.id.content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.contentView.setText(itemBean.getContent());
        return convertView;
    }

    /**
     * Holds the row's text view between binds.
     */
    class ViewHolder {
        TextView contentView;
    }
}
