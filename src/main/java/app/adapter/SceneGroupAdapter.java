/*
 * Shows scene groups as rows with an editable group name and four scene buttons, and reports
 * button taps to a ButtonClickListener. editMode switches the name field and the button
 * backgrounds between an editing look and a normal look, and readOnly blocks typing in the name.
 * Per-scene arrays on each bean decide which highlight and border images show. Name edits are
 * written straight back into the bean in the list, so callers read changed names from the same
 * list they passed in.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.smartowon.R;

import java.util.HashMap;
import java.util.List;

import listener.ButtonClickListener;
import owon.sdk.entity.SceneGroupInfoBean;
import app.text.ToastUtil;

public class SceneGroupAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Raw list; each element must be a SceneGroupInfoBean, since getItem, getView and the name
	 * watcher all cast to it.
	 */
	private List items;
	private ButtonClickListener listener;
	private boolean editMode;
	private boolean readOnly = false;
	private LayoutInflater inflater;
	public HashMap selections = new HashMap<>();

	public SceneGroupAdapter(Context context, List items, ButtonClickListener listener) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.items = items;
		this.listener = listener;
	}

	@Override
	public SceneGroupInfoBean getItem(int position) {
		return (SceneGroupInfoBean) items.get(position);
	}

	public void setEditMode(boolean isEdit) {
		editMode = isEdit;
		notifyDataSetChanged();
	}

	public void setReadOnly(boolean isReadOnly) {
		readOnly = isReadOnly;
		notifyDataSetChanged();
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

		TextView groupIconView;

		Button sceneButton1;
		Button sceneButton2;
		Button sceneButton3;
		Button sceneButton4;

		EditText groupNameView;

		ImageView sceneBorder1, sceneBorder2, sceneBorder3, sceneBorder4;

		ImageView sceneHighlight1, sceneHighlight2, sceneHighlight3, sceneHighlight4;

		public ViewHolder(View view) {
			groupIconView = (TextView) view.findViewById(R.id.group_icon);
			groupNameView = (EditText) view.findViewById(R.id.group_name);
			sceneButton1 = (Button) view.findViewById(R.id.scenebtn1);
			sceneButton2 = (Button) view.findViewById(R.id.scenebtn2);
			sceneButton3 = (Button) view.findViewById(R.id.scenebtn3);
			sceneButton4 = (Button) view.findViewById(R.id.scenebtn4);

			sceneHighlight1 = (ImageView) view.findViewById(R.id.scene_highlight1);
			sceneHighlight2 = (ImageView) view.findViewById(R.id.scene_highlight2);
			sceneHighlight3 = (ImageView) view.findViewById(R.id.scene_highlight3);
			sceneHighlight4 = (ImageView) view.findViewById(R.id.scene_highlight4);

			sceneBorder1 = (ImageView) view.findViewById(R.id.scenebtnborder1);
			sceneBorder2 = (ImageView) view.findViewById(R.id.scenebtnborder2);
			sceneBorder3 = (ImageView) view.findViewById(R.id.scenebtnborder3);
			sceneBorder4 = (ImageView) view.findViewById(R.id.scenebtnborder4);
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final SceneGroupInfoBean bean = (SceneGroupInfoBean) items.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.grouplist_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The position is stored on the name field so the text watcher finds the bean for whatever
		// row this view is showing when the text changes.
		holder.groupNameView.setTag(Integer.valueOf(position));
		holder.groupIconView.setText(bean.getGid() + "");
		holder.groupNameView.setText(bean.getGname());
		// getSnames must hold at least four names, one per button, or these lookups throw
		// ArrayIndexOutOfBoundsException.
		holder.sceneButton1.setText(bean.getSnames()[0]);
		holder.sceneButton2.setText(bean.getSnames()[1]);
		holder.sceneButton3.setText(bean.getSnames()[2]);
		holder.sceneButton4.setText(bean.getSnames()[3]);

		// A disabled field stops the user from changing names outside edit mode, and the
		// background swap marks when the field can be edited.
		holder.groupNameView.setEnabled(editMode);
		if (editMode) {
			holder.groupNameView.setBackgroundResource(R.drawable.input_comment_bg);
		} else {
			holder.groupNameView.setBackgroundColor(Color.TRANSPARENT);
		}

		// Arrays let the loops below address the four highlights, buttons and borders by scene
		// index 0 to 3.
		ImageView[] highlights = new ImageView[] { holder.sceneHighlight1, holder.sceneHighlight2,
				holder.sceneHighlight3, holder.sceneHighlight4 };
		Button[] sceneBtns = new Button[] { holder.sceneButton1, holder.sceneButton2, holder.sceneButton3,
				holder.sceneButton4 };
		ImageView[] sceneBorders = new ImageView[] { holder.sceneBorder1, holder.sceneBorder2, holder.sceneBorder3,
				holder.sceneBorder4 };
		// A highlight shows when the scene's getShortcutnum entry is non-zero; that array must
		// have at most four entries, as it indexes the four-element highlights array.
		for (int i = 0; i < bean.getShortcutnum().length; i++) {
			if (bean.getShortcutnum()[i] != 0) {
				highlights[i].setVisibility(View.VISIBLE);
			} else {
				highlights[i].setVisibility(View.GONE);
			}
		}
		// A border shows only when the scene's getSnums entry is above zero, so zero and negative
		// counts both hide it.
		for (int j = 0; j < bean.getSnums().length; j++) {
			if (bean.getSnums()[j] > 0) {
				sceneBorders[j].setVisibility(View.VISIBLE);
			} else {
				sceneBorders[j].setVisibility(View.GONE);
			}
		}
		for (View btn : sceneBtns) {
			if (editMode) {
				btn.setBackgroundResource(R.drawable.scenebtn_editmode_bg);
			} else {
				btn.setBackgroundResource(R.drawable.myhome_circle_bg);
			}
		}
		// Each button reports its 1-based scene number with the matching 0-based name and getSnums
		// entry; editMode is read when the tap happens, not when the row was bound.
		holder.sceneButton1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.OnBtnClick(bean.getGid(), bean.getGname(), 1, bean.getSnames()[0], editMode,
							bean.getSnums()[0]);
				}
			}
		});
		holder.sceneButton2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.OnBtnClick(bean.getGid(), bean.getGname(), 2, bean.getSnames()[1], editMode,
							bean.getSnums()[1]);
				}
			}
		});
		holder.sceneButton3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.OnBtnClick(bean.getGid(), bean.getGname(), 3, bean.getSnames()[2], editMode,
							bean.getSnums()[2]);
				}
			}
		});
		holder.sceneButton4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.OnBtnClick(bean.getGid(), bean.getGname(), 4, bean.getSnames()[3], editMode,
							bean.getSnums()[3]);
				}
			}
		});
		final ViewHolder finalHolder = holder;
		holder.groupNameView.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			// Writes every change of the name field into the bean found through the field's
			// position tag.
			@Override
			public void afterTextChanged(Editable s) {
				((SceneGroupInfoBean) items.get((Integer) finalHolder.groupNameView.getTag()))
						.setGname(s.toString());
			}
		});
		if (readOnly) {
			// Removing the key listener stops keyboard input while the field can still be tapped,
			// and a tap then calls ToastUtil.show instead.
			holder.groupNameView.setKeyListener(null);
			holder.groupNameView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ToastUtil.show(context, R.string.updategatewayversion);
				}
			});
		}
		return convertView;
	}
}
