/*
 * Shows a list of air-conditioner model beans as single-line rows, each displaying the bean's
 * remote model string in the content TextView of simple_item_layout. The caller's list is kept by
 * reference and read on every call, and its elements must be AirConditionFactoryBean or the cast
 * in getView fails.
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

public class AirConditionModelAdapter2 extends BaseAdapter {

    private List models;
    private Context context;

    public AirConditionModelAdapter2(Context context, List models) {
        this.models = models;
        this.context = context;
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ModelItemHolder holder;
        AirConditionFactoryBean model = (AirConditionFactoryBean) models.get(position);

        // Only a new view is inflated and has its TextView looked up; a recycled view brings its
        // ModelItemHolder back through its tag, so the lookup happens once per row view.
        if (convertView == null) {
            holder = new ModelItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.simple_item_layout, null);
            holder.modelName = (TextView) convertView.findViewById(R.id.content);
            convertView.setTag(holder);
        } else {
            holder = (ModelItemHolder) convertView.getTag();
        }

        holder.modelName.setText(model.getRemoteModel());

        return convertView;
    }

    class ModelItemHolder {
        TextView modelName;
    }
}
