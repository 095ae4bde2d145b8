/*
 * Shows each entry of the names list as String.valueOf of it, so a null entry reads "null", and
 * makes the check view visible only in the row at index mSelected. A selected index outside the
 * list marks no row. Unmarked rows hide the check with INVISIBLE rather than GONE, so every row
 * keeps the same layout.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.smartowon.R;

import java.util.List;

/**
 * List of option names in a popup, the currently chosen one marked with a check.
 */
public class OptionListAdapter extends BaseAdapter {

    private final Context mContext;
    private final List mNames;
    /**
     * Final, so a new choice needs a new adapter.
     */
    private final int mSelected;

    public OptionListAdapter(Context context, List names, int selected) {
        mContext = context;
        mNames = names;
        mSelected = selected;
    }

    @Override
    public int getCount() {
        return mNames.size();
    }

    @Override
    public Object getItem(int position) {
        return mNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.hvac_option_list_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.option_name)).setText(String.valueOf(mNames.get(position)));
        convertView.findViewById(R.id.option_checked).setVisibility(position == mSelected ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
