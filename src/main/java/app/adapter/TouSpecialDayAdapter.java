/*
 * Shows TOU special days as rows built from TouSpecialDayProfileLayout, each labelled with month,
 * day and name. A per-bean index picks which part of the row is shown: 0 the centre, 1 the left
 * and 2 the right. Tapping the left delete view moves that row to index 2 and returns any other
 * row at 2 to 1, while tapping the right delete view removes the bean from the list. The adapter
 * works directly on the list it was given and on the owning activity's list view.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.owon.setting.tariff.SetTouApplyDayProfileActivity;
import com.app.owon.setting.tariff.TouSpecialDayProfileLayout;
import com.app.smartowon.R;

import java.util.ArrayList;

import owon.sdk.entity.TouSpecialDayBean;

public class TouSpecialDayAdapter extends BaseAdapter {
    private SetTouApplyDayProfileActivity activity;
    private ArrayList<TouSpecialDayBean> items;

    public TouSpecialDayAdapter(Context context, ArrayList<TouSpecialDayBean> items) {
        // The context must be a SetTouApplyDayProfileActivity, since this cast throws otherwise
        // and the click handler uses its mListView.
        this.activity = (SetTouApplyDayProfileActivity) context;
        this.items = items;
    }

    /**
     * Maps a 0-based month to its name resource, so 0 gives january and 11 december; any other
     * value falls back to the none string.
     */
    private String getMonthName(int month) {
        String result;
        int resId;

        switch (month) {
            case 0:
                resId = R.string.january;
                break;
            case 1:
                resId = R.string.february;
                break;
            case 2:
                resId = R.string.march;
                break;
            case 3:
                resId = R.string.april;
                break;
            case 4:
                resId = R.string.may;
                break;
            case 5:
                resId = R.string.june;
                break;
            case 6:
                resId = R.string.july;
                break;
            case 7:
                resId = R.string.august;
                break;
            case 8:
                resId = R.string.september;
                break;
            case 9:
                resId = R.string.october;
                break;
            case 10:
                resId = R.string.november;
                break;
            case 11:
                resId = R.string.december;
                break;
            default:
                resId = R.string.none;
                break;
        }

        result = activity.getString(resId);
        return result;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final TouSpecialDayBean specialDayBean = items.get(position);
        ViewHolder viewHolder;
        View view = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Row views come from the layout class's constructor rather than an inflater, and the
            // holder caches their child views.
            view = new TouSpecialDayProfileLayout(activity);
            viewHolder.nameView = (TextView) view.findViewById(R.id.special_name_tv);
            viewHolder.tempView = (TextView) view.findViewById(R.id.temp);
            viewHolder.deleteLeftView = (ImageView) view.findViewById(R.id.delete_left);
            viewHolder.deleteRightView = (FrameLayout) view.findViewById(R.id.delete_right);
            viewHolder.deleteLeftView.setTag(position);
            viewHolder.deleteRightView.setTag(position);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.deleteLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clear selected status
                for (int i = 0; i < items.size(); i++) {
                    // Every other row in the right state drops back to the left state, so after
                    // the tap only this row has index 2.
                    if (items.get(i).getIndex() == 2) {
                        items.get(i).setIndex(1);
                    }
                }
                // add selected status
                items.get(position).setIndex(2);
                // The adapter is set again on the activity's list view before notifying, which
                // rebuilds the rows against the new indices.
                activity.mListView.setAdapter(TouSpecialDayAdapter.this);
                notifyDataSetChanged();
            }
        });

        viewHolder.deleteRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by the position captured when this row was bound, so the list shrinks by
                // one and later beans shift down.
                items.remove(position);
                notifyDataSetChanged();
            }
        });

        // This row type never shows the temp view.
        viewHolder.tempView.setVisibility(View.GONE);
        // The day is shown one higher than stored, so a bean with month 2 and day 0 reads as day 1
        // of march.
        viewHolder.nameView.setText(activity.getString(R.string.special_day_item_text,
                getMonthName(specialDayBean.getMonth()), specialDayBean.getDay() + 1,
                specialDayBean.getName()));

        // Index values other than 0, 1 and 2 leave the row layout in whatever state it already
        // had.
        switch (specialDayBean.getIndex()) {
            case 0:
                TouSpecialDayProfileLayout layout = (TouSpecialDayProfileLayout) view;
                layout.showCenter();
                break;
            case 1:
                TouSpecialDayProfileLayout leftHideView = (TouSpecialDayProfileLayout) view;
                leftHideView.showLeft();
                break;
            case 2:
                TouSpecialDayProfileLayout rightHideView = (TouSpecialDayProfileLayout) view;
                rightHideView.showRight();
                break;
        }

        return view;
    }

    class ViewHolder {
        TextView nameView;
        TextView tempView;
        ImageView deleteLeftView;
        FrameLayout deleteRightView;
    }
}
