/*
 * Feeds a list of tariff day profiles to a list view, each row built as a TouDayProfileItemLayout
 * whose visible part (center, left or right) follows the profile's index value. Tapping the left
 * icon moves that row to the right state, returns any other row in that state to left, and
 * redraws. Tapping the right area marks the profile deleted and sends a delete command with its
 * name through the DeviceCommands singleton.
 */
package app.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.owon.setting.tariff.TouDayProfileItemLayout;
import com.app.smartowon.R;

import java.util.List;

import app.command.CommandBuilder;
import app.net.DeviceCommands;
import owon.sdk.entity.TouDayProfileBean;

public class TariffProfileAdapter extends BaseAdapter {

    /**
     * Raw list; every element must be a TouDayProfileBean, because each access casts to it.
     */
    private List items;
    private Context context;
    private CommandBuilder callback;
    private Handler handler;

    public TariffProfileAdapter(Context context, List items, Handler handler, CommandBuilder callback) {
        super();
        this.context = context;
        this.items = items;
        this.handler = handler;
        this.callback = callback;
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
        TariffItemHolder holder;
        View view = null;
        if (convertView == null) {
            holder = new TariffItemHolder();
            view = new TouDayProfileItemLayout(context);
            holder.nameText = (TextView) view.findViewById(R.id.name_value_tv);
            holder.deleteLeftIcon = (ImageView) view.findViewById(R.id.delete_left);
            holder.deleteRightView = (FrameLayout) view.findViewById(R.id.delete_right);

            // Click listeners are created once per row view, so they read the clicked position
            // from the view tags, which are refreshed when the view is reused.
            holder.deleteLeftIcon.setTag(position);
            holder.deleteRightView.setTag(position);

            holder.deleteLeftIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int selectIndex = (int) v.getTag();
                    // Any row currently at index 2 drops to 1, and then only the clicked row is
                    // set to 2. For example, indexes [2,0,1] with a tap on row 2 become [1,0,2].
                    for (int i = 0; i < items.size(); i++) {
                        if (((TouDayProfileBean) items.get(i)).getIndex() == 2) {
                            ((TouDayProfileBean) items.get(i)).setIndex(1);
                        }
                    }

                    ((TouDayProfileBean) items.get(selectIndex)).setIndex(2);
                    TariffProfileAdapter.this.notifyDataSetChanged();
                }
            });

            holder.deleteRightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row stays in the list; this only sets the delete flag and sends the
                    // command, with no redraw.
                    int selectIndex = (int) v.getTag();
                    ((TouDayProfileBean) items.get(selectIndex)).setDelete(true);

                    DeviceCommands.getInstance().sendBuildPriceTableDelete(((TouDayProfileBean) items.get(selectIndex)).getName());
                }
            });

            view.setTag(holder);
        } else {
            holder = (TariffItemHolder) convertView.getTag();

            view = convertView;

            // Re-tags the reused views with the new position so their existing listeners act on
            // the row now shown.
            holder.deleteLeftIcon.setTag(position);
            holder.deleteRightView.setTag(position);
        }

        holder.nameText.setText(((TouDayProfileBean) items.get(position)).getName());

        // The item's index selects which part of the swipe layout is shown
        switch (((TouDayProfileBean) items.get(position)).getIndex()) {
            // A value other than 0, 1 or 2 matches no case, so the view keeps whichever part it
            // last showed.
            case 0:
                ((TouDayProfileItemLayout) view).showCenter();
                break;
            case 1:
                ((TouDayProfileItemLayout) view).showLeft();
                break;
            case 2:
                ((TouDayProfileItemLayout) view).showRight();
                break;
        }

        return view;
    }

    class TariffItemHolder {
        TextView nameText;
        ImageView deleteLeftIcon;
        FrameLayout deleteRightView;
    }
}
