/*
 * Shows one button per learned item, using a list the caller passes in and an enabled mask whose
 * bit itemId - 1 marks an item as available. The constructor removes from that same list each item
 * whose bit is clear, so the caller's list changes too. getView then labels each button with the
 * item name, sets its enabled state and colour from the mask, and on click passes the item id to
 * the activity's enterVerifyActivity.
 */
package app.ac201a.study;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.owon.hvac.AC201A.activity.AC201AStudyControlActivity;
import com.app.smartowon.R;

import java.util.List;

import owon.sdk.entity.ac201a.AC201AQueryLearningItemNameContentBean;

public class StudyButtonAdapter extends BaseAdapter {
	private int enabledMask;
	private AC201AStudyControlActivity activity;
	private List items;
	/**
	 * Holds the holder of the row most recently bound by getView, reassigned on each call.
	 */
	public ButtonHolder holder = null;

	public StudyButtonAdapter(AC201AStudyControlActivity activity, List items,
			int enabledMask) {
		super();
		this.activity = activity;
		this.items = items;
		this.enabledMask = enabledMask;
		// keep only the items whose bit (itemId - 1) is set in the mask
		for (int i = 0; i < this.items.size(); i++) {
			if ((enabledMask & 1 << ((AC201AQueryLearningItemNameContentBean) this.items
					.get(i)).getItemId() - 1) == 0) {
				// After a removal the next item shifts into index i, so i is stepped back to test
				// it: mask 3 over item ids 1, 3, 2 keeps ids 1 and 2 and removes id 3.
				this.items.remove(i);
				i--;
			}
		}

	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public int getItemViewType(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		holder = null;
		if (null == convertView) {
			holder = new ButtonHolder();
			convertView = ((LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(
							R.layout.ac201a_study_control_button_list_item,
							null);
			// Each new row is centred horizontally and sized to its content.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER_HORIZONTAL;

			convertView.setLayoutParams(params);
			holder.button = (TextView) convertView
					.findViewById(R.id.ac201a_study_control_button);

			convertView.setTag(holder);
		} else {
			holder = (ButtonHolder) convertView.getTag();
		}
		// Enabled rows use the normal item text colour from resources; the others are disabled and
		// drawn in dark grey, rgb(75, 75, 75).
		if (enabledMask != 0) {
			if ((enabledMask & 1 << ((AC201AQueryLearningItemNameContentBean) items
					.get(position)).getItemId() - 1) != 0) {
				holder.button.setEnabled(true);
				holder.button.setTextColor(activity.getResources().getColor(
						R.color.item_text_normal_color));
			} else {
				holder.button.setEnabled(false);
				holder.button.setTextColor(Color.rgb(75, 75, 75));
			}
		}
		holder.button.setText(((AC201AQueryLearningItemNameContentBean) items
				.get(position)).getName());
		// The click handler is replaced on each bind so a recycled row reports the item now at its
		// position.
		holder.button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				activity.enterVerifyActivity(((AC201AQueryLearningItemNameContentBean) items
						.get(position)).getItemId());
			}
		});
		return convertView;
	}

	public int getViewTypeCount() {
		return 1;
	}

	public static class ButtonHolder {
		TextView button;
	}
}
