/*
 * Lists the learning items of one group as editable rows, each with a name field, a pair button
 * and a verify button, for an AC201AStudyPairActivity. getView fills a row from the item at that
 * position, enables verify only when the item's bit in the group's item id map is set, and writes
 * each edit of the name back into that item, so getLearningList later returns the edited names.
 * Pair and verify clicks pass the group id and item id back to the activity.
 */
package app.ac201a.study;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.app.owon.hvac.AC201A.activity.AC201AStudyPairActivity;
import com.app.smartowon.R;

import owon.sdk.entity.ac201a.AC201AQueryLearningItemNameBean;
import owon.sdk.entity.ac201a.AC201AQueryLearningItemNameContentBean;

import app.text.ByteLimitWatcher;

public class PairingAdapter extends BaseAdapter {
	private AC201AStudyPairActivity activity;
	private AC201AQueryLearningItemNameBean learningList;
	private boolean editable = false;

	/**
	 * The context must be an AC201AStudyPairActivity, since the cast fails otherwise and the row
	 * clicks call its methods.
	 */
	public PairingAdapter(Context activity,
			AC201AQueryLearningItemNameBean learningList) {
		super();
		this.activity = (AC201AStudyPairActivity) activity;
		this.learningList = learningList;
	}

	public AC201AQueryLearningItemNameBean getLearningList() {
		return learningList;
	}

	/**
	 * Rows are read from getList() by position, so this count must not exceed that list's size.
	 */
	public int getCount() {
		return learningList.getCount();
	}

	public Object getItem(int position) {
		return 1;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		PairingHolder childHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.ac201a_study_pairing_item_content, null, false);
			childHolder = new PairingHolder();
			childHolder.nameEdit = (EditText) convertView
					.findViewById(R.id.ac201a_study_pair_et);
			childHolder.pairButton = (LinearLayout) convertView
					.findViewById(R.id.ac201a_study_pair_bt);
			childHolder.verifyButton = (LinearLayout) convertView
					.findViewById(R.id.ac201a_study_verify_bt);
			// verify is only possible for items already learned (bit set in the item id map)
			if ((learningList.getItemIdMaps() & 1 << learningList
					.getList().get(position).getItemId() - 1) != 0) {
				// Since << binds looser than -, the shift is by itemId - 1: with a map of 5
				// (binary 101), item 3 tests 4 and is enabled, while item 2 tests 2 and is
				// disabled.
				childHolder.verifyButton.setEnabled(true);
			} else {
				childHolder.verifyButton.setEnabled(false);
			}
			childHolder.nameEdit.setText(learningList
					.getList().get(position).getName());
			convertView.setTag(childHolder);
		} else {
			// A recycled row still carries the watchers bound to its previous position; removing
			// them before setText keeps the new text from being written into that other item's
			// name.
			childHolder = (PairingHolder) convertView.getTag();
			childHolder.nameEdit.removeTextChangedListener(childHolder.limitWatcher);
			childHolder.nameEdit.removeTextChangedListener(childHolder.nameWatcher);
			if ((learningList.getItemIdMaps() & 1 << learningList
					.getList().get(position).getItemId() - 1) != 0) {
				childHolder.verifyButton.setEnabled(true);
			} else {
				childHolder.verifyButton.setEnabled(false);
			}
			childHolder.nameEdit.setText(learningList
					.getList().get(position).getName());
		}
		// Fresh watchers are attached only after the text is set, so filling the row does not fire
		// them; the ByteLimitWatcher built with 10 and the field is added ahead of the name
		// watcher.
		childHolder.limitWatcher = new ByteLimitWatcher(
				10,
				childHolder.nameEdit);
		childHolder.nameEdit.addTextChangedListener(childHolder.limitWatcher);
		final PairingHolder viewHolder = childHolder;
		childHolder.nameWatcher = new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Copies the field's whole current text into the item at this row's position on
				// each change.
				String name = viewHolder.nameEdit.getText().toString();
				learningList
						.getList().get(position).setName(name);
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		};
		childHolder.nameEdit.addTextChangedListener(childHolder.nameWatcher);
		// Listeners are rebound on every call so a recycled row acts on the item now at its
		// position.
		childHolder.pairButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.startLearningDialog(learningList.getGroupId(),
						learningList.getList().get(position).getItemId());
			}
		});
		childHolder.verifyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.enterVerifyActivity(learningList.getGroupId(),
						learningList.getList().get(position).getItemId());
			}
		});
		return convertView;
	}

	private class PairingHolder {
		EditText nameEdit;
		LinearLayout pairButton;
		LinearLayout verifyButton;
		TextWatcher limitWatcher;
		TextWatcher nameWatcher;
	}
}
