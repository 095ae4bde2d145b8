/*
 * Binds a list of factory info beans to rows of four labelled text fields, each holding one or two
 * values from the bean. Rows are reused through a holder stored as the view's tag, so the lookups
 * by id run only when a row is first inflated.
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

import owon.sdk.entity.GetFactoryInfoBean;

public class FactoryInfoAdapter extends BaseAdapter {
    private Context context;
    /**
     * Raw list; every element must be a GetFactoryInfoBean, or the cast in getView throws
     * ClassCastException.
     */
    private List items;

    public FactoryInfoAdapter(Context context, List items) {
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
        GetFactoryInfoBean infoBean = (GetFactoryInfoBean) items.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.factory_info_list_item, null);
            viewHolder.macView = (TextView) convertView.findViewById(R.id.mac);
            viewHolder.devModelView = (TextView) convertView.findViewById(R.id.devmodel);
            viewHolder.manuNameView = (TextView) convertView.findViewById(R.id.manu_name);
            viewHolder.dateCodeView = (TextView) convertView.findViewById(R.id.datecode);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The first and fourth text views each join two bean values with three spaces between
        // them; the middle two carry one value each.
        viewHolder.macView.setText("ieee: " + infoBean.getIeee() + "   ep: " + infoBean.getEp());
        viewHolder.devModelView.setText("devModel: " + infoBean.getDevModel());
        viewHolder.manuNameView.setText("manuName: " + infoBean.getManuName());
        viewHolder.dateCodeView.setText("dateCode: " + infoBean.getDateCode() + "   appVersion: " + infoBean.getAppVersion());
        return convertView;
    }

    /**
     * Caches the four text views found in the inflated row, so later binds only set text.
     */
    static class ViewHolder {
        TextView macView;
        TextView devModelView;
        TextView manuNameView;
        TextView dateCodeView;
    }
}
