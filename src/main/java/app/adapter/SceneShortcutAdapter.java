/*
 * Lists scene shortcuts, each row showing an index label and a button with the bound group and
 * scene names or an unset text. Taps on the bind button go to SceneShortcutListener.onBind only
 * outside edit mode, while the delete icon, shown only for bound rows in edit mode, calls
 * onUnbind. setEditMode refreshes the list so each visible row rebinds against the new mode.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.smartowon.R;

import java.util.ArrayList;
import java.util.List;

import listener.SceneShortcutListener;
import owon.sdk.entity.SceneShortCutListItemBean;

public class SceneShortcutAdapter extends BaseAdapter {
	private Context context;
	private SceneShortcutListener listener;
	private boolean inEditMode = false;
	private LayoutInflater inflater;
	private List<SceneShortCutListItemBean> items = new ArrayList<SceneShortCutListItemBean>();

	public SceneShortcutAdapter(Context context, List<SceneShortCutListItemBean> items, SceneShortcutListener listener) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.items = items;
		this.listener = listener;
	}

	@Override
	public SceneShortCutListItemBean getItem(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	protected class ViewHolder {

		private Button bindButton;
		private TextView textView;
		private ImageView deleteButton;

		public ViewHolder(View view) {
			textView = (TextView) view.findViewById(R.id.shortcutlist_setting_tv);
			bindButton = (Button) view.findViewById(R.id.shortcutlist_setting_btn);
			deleteButton = (ImageView) view.findViewById(R.id.img_shortcut_del);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final SceneShortCutListItemBean bean = items.get(position);
		// convertView为null的时候初始化convertView。
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.shortcutlist_setting_item, null);
			ViewHolder holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			ViewHolder holder = (ViewHolder) convertView.getTag();
		}
		// New and recycled rows are both bound from the holder in the view's tag, so every row
		// goes through bindItem the same way.
		bindItem(bean, (ViewHolder) convertView.getTag());
		return convertView;
	}

	private void bindItem(final SceneShortCutListItemBean bean, final ViewHolder holder) {
		// Hidden first because a recycled row may have shown it; only the bound-and-editing branch
		// below turns it back on.
		holder.deleteButton.setVisibility(View.GONE);
		// A zero in either the group id or the scene id counts as unbound, so group 3 with scene 0
		// still shows the unset text.
		if (bean.getBindgid() == 0 || bean.getBindsid() == 0) {
			holder.bindButton.setText(R.string.scene_shortcut_unset);
		} else {
			holder.bindButton.setText(bean.getBindGname() + "-" + bean.getBindSname());
			if (inEditMode) {
				holder.deleteButton.setVisibility(View.VISIBLE);
			}
		}
		// The label is the shortcut text resource with the item's idx appended directly, with no
		// separator added here.
		holder.textView.setText(context.getString(R.string.scene_shortcuttext) + bean.getIdx());
		holder.bindButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null && !inEditMode) {
					listener.onBind(bean);
				}
			}
		});
		holder.deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onUnbind(bean);
			}
		});
	}

	public void setEditMode(boolean isEdit) {
		inEditMode = isEdit;
		notifyDataSetChanged();
	}
}
