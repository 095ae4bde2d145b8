/*
 * Drives the editable list of tiered tariff blocks in SetBlockActivity. Each row shows a block's
 * order, its power range and an editable rate, and edits are written straight back into the shared
 * BlockBean list. Blocks are chained, so the end power typed in one row becomes the next block's
 * start power, and the last row shows only its start with an "and up" label. A row is a
 * TouBlockItemLayout whose block index 0, 1 or 2 picks showCenter, showLeft or showRight. Because
 * notifyDataSetChanged rebinds rows, the adapter remembers which edit box was touched and its
 * caret so getView can restore them.
 */
package app.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.owon.setting.tariff.SetBlockActivity;
import com.app.owon.setting.tariff.TouBlockItemLayout;
import com.app.smartowon.R;

import java.util.List;

import owon.sdk.entity.BlockBean;

public class TariffBlockAdapter extends BaseAdapter {

	/**
	 * The context must be a SetBlockActivity. The constructor casts it, and the delete handler
	 * writes its deleteBtn and isDelete fields.
	 */
	private SetBlockActivity activity;
	private List blocks;
	/**
	 * A selected position of -1 means no edit box is remembered. The cursors hold the caret offset
	 * saved when a box lost focus and are restored in getView.
	 */
	private int selectedEndPosition = -1, selectedTariffPosition = -1, endCursor = 0, tariffCursor = 0;

	class BlockHolder {
		TextView orderText;
		TextView tempText;
		TextView startPowerText;
		LinearLayout endPowerLayout;
		EditText endPowerEdit;
		EditText tariffRateEdit;
		ImageView deleteLeftButton;
		FrameLayout deleteRightButton;
	}

	public TariffBlockAdapter(Context context, List blocks) {
		this.activity = (SetBlockActivity) context;
		this.blocks = blocks;
	}

	@Override
	public int getCount() {
		return blocks.size();
	}

	@Override
	public Object getItem(int position) {
		return blocks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		BlockBean blockBean = (BlockBean) blocks.get(position);
		BlockHolder item = null;
		if (convertView == null) {
			item = new BlockHolder();
			convertView = new TouBlockItemLayout(activity);
			item.orderText = (TextView) convertView.findViewById(R.id.order);
			item.startPowerText = (TextView) convertView.findViewById(R.id.start_power);
			item.endPowerLayout = (LinearLayout) convertView.findViewById(R.id.ll);
			item.tempText = (TextView) convertView.findViewById(R.id.temp);
			item.endPowerEdit = (EditText) convertView.findViewById(R.id.end_power);
			// Listeners are attached once per row view but the view is rebound to other positions.
			// They therefore read the position from these tags, which the recycle branch
			// refreshes.
			item.endPowerEdit.setTag(position);
			item.tariffRateEdit = (EditText) convertView.findViewById(R.id.tariff_rate);
			item.tariffRateEdit.setTag(position);
			item.tariffRateEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (!hasFocus) {
						EditText edit = (EditText) v;
						// Saves the caret when focus leaves, so the refocus in getView can put it
						// back.
						tariffCursor = edit.getSelectionStart();
					}
				}
			});
			item.tariffRateEdit.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						selectedEndPosition = -1;
						// On release, marks this row's rate box as the one to refocus and clears
						// any end-box choice. Returning false lets the EditText still handle the
						// touch.
						selectedTariffPosition = (Integer) v.getTag();
					}
					return false;
				}
			});
			final BlockHolder holderCopy = item;
			item.tariffRateEdit.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Reads the current tag instead of the getView parameter, so a recycled row
					// writes into the block it now shows.
					int position = (Integer) holderCopy.tariffRateEdit.getTag();
					double temp = 0;
					// Empty text or a lone "." is stored as 0. For example "0.5" stores 0.5.
					if (s.toString() != null && !s.toString().equals("") && !".".equals(s.toString())) {
						temp = Double.parseDouble(s.toString());
					}

					// Clamps the saved caret to the text length so setSelection in getView stays
					// in range. For example, caret 5 with text "1.2" becomes 3.
					if (tariffCursor > holderCopy.tariffRateEdit.length()) {
						tariffCursor = holderCopy.tariffRateEdit.length();
					}
					if (position < blocks.size()) {
						BlockBean bean = (BlockBean) blocks.get(position);
						bean.setTariffRate(temp);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			item.endPowerEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (!hasFocus) {
						EditText edit = (EditText) v;
						endCursor = edit.getSelectionStart();
					}

					System.out.println("setbolock-->" + hasFocus + " position-->" + endCursor + " tag-->" + v.getTag());
				}
			});
			item.endPowerEdit.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						selectedTariffPosition = -1;
						selectedEndPosition = (Integer) v.getTag();
					}
					return false;
				}
			});
			item.endPowerEdit.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					int position = (Integer) holderCopy.endPowerEdit.getTag();
					// Only the row the user touched writes back. The setText calls made while
					// binding other rows therefore leave their blocks alone.
					if (position == selectedEndPosition) {
						int postValue = 0;
						String temp = s.toString();
						if (temp != null && !temp.equals("") && !".".equals(temp)) {
							postValue = Integer.parseInt(temp);
						}

						if (endCursor > holderCopy.endPowerEdit.length()) {
							endCursor = holderCopy.endPowerEdit.length();
						}
						// Writes this block's end and the next block's start, so the ranges stay
						// contiguous. For example, typing 200 in row 1 sets block 1's end and
						// block 2's start to 200.
						BlockBean bean = (BlockBean) blocks.get(position);
						bean.setEndPower(postValue);
						BlockBean nextBlockBean = (BlockBean) blocks.get(position + 1);
						nextBlockBean.setStartPower(postValue);
						holderCopy.endPowerEdit.length();

						System.out.println("textchange-->" + s.toString() + " start-->" + start + " befor-->" + before + " count-->" + count);
					}

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});

			item.deleteLeftButton = (ImageView) convertView.findViewById(R.id.delete_left);
			item.deleteLeftButton.setTag(position);
			item.deleteLeftButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag();
					// Only one block at a time may hold index 2. Any other block in that state
					// goes back to 1 before this row is marked.
					for (int i = 0; i < blocks.size(); i++) {
						if (((BlockBean) blocks.get(i)).getIndex() == 2) {
							((BlockBean) blocks.get(i)).setIndex(1);
						}
					}
					((BlockBean) blocks.get(position)).setIndex(2);

					// Clears the remembered focus and carets, so the refresh does not pull focus
					// back into an edit box.
					selectedEndPosition = -1;
					selectedTariffPosition = -1;
					endCursor = 0;
					tariffCursor = 0;
					notifyDataSetChanged();
				}
			});
			item.deleteRightButton = (FrameLayout) convertView.findViewById(R.id.delete_right);
			item.deleteRightButton.setTag(position);
			item.deleteRightButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag();
					// Before removal, the next block takes over this block's start so no gap
					// opens. For example, deleting a block starting at 100 makes the following
					// block start at 100.
					BlockBean nextBlockBean = (BlockBean) blocks.get(position + 1);
					nextBlockBean.setStartPower(((BlockBean) blocks.get(position)).getStartPower());
					// Each block from this position on gets its old index as order. After the
					// removal that equals its new index plus one.
					for (int i = position; i < blocks.size(); i++) {
						((BlockBean) blocks.get(i)).setOrder(i);
					}
					blocks.remove(position);
					// When two blocks remain, the activity's delete button text is reset and its
					// isDelete flag is set to true.
					if (blocks.size() == 2) {
						activity.deleteBtn.setText(R.string.text_delete);
						activity.isDelete = true;
					}
					notifyDataSetChanged();
				}
			});
			convertView.setTag(item);
		} else {
			// A recycled row keeps its listeners, so only the position tags are moved to the block
			// now shown.
			item = (BlockHolder) convertView.getTag();
			item.startPowerText.setTag(position);
			item.endPowerEdit.setTag(position);
			item.tariffRateEdit.setTag(position);
			item.deleteLeftButton.setTag(position);
			item.deleteRightButton.setTag(position);
		}

		item.orderText.setText(blockBean.getOrder() + "");
		// setText fires the rate watcher, which stores the parsed value back into this same block.
		item.tariffRateEdit.setText(blockBean.getTariffRate() + "");
		switch (blockBean.getIndex()) {
		case 0:
			((TouBlockItemLayout) convertView).showCenter();
			break;
		case 1:
			((TouBlockItemLayout) convertView).showLeft();
			break;
		case 2:
			((TouBlockItemLayout) convertView).showRight();
			break;
		}
		// 每个block条目不同的状态
		if (position == 0) {
			// The first block always starts at the zero string, and its end is shown for editing.
			item.endPowerLayout.setVisibility(View.GONE);
			item.endPowerLayout.setVisibility(View.VISIBLE);
			item.startPowerText.setText(activity.getString(R.string.zero_));
			item.endPowerEdit.setText(blockBean.getEndPower() + "");
		} else if (position == (blocks.size() - 1)) {
			// The last block is open-ended, so its end box is hidden and its start is shown with
			// the "and up" text.
			item.endPowerLayout.setVisibility(View.GONE);
			item.startPowerText.setText(blockBean.getStartPower() + " " + activity.getString(R.string.and_up));
		} else {
			item.endPowerLayout.setVisibility(View.GONE);
			item.endPowerLayout.setVisibility(View.VISIBLE);
			item.startPowerText.setText(blockBean.getStartPower() + "");
			item.endPowerEdit.setText(blockBean.getEndPower() + "");
		}

		// Focus is cleared on every bind and given back only on the remembered row. After a
		// refresh, the caret therefore returns to the saved offset in the box the user was typing
		// in.
		item.endPowerEdit.clearFocus();
		if (selectedEndPosition == position && selectedEndPosition != -1) {
			item.endPowerEdit.requestFocus();
			item.endPowerEdit.setSelection(endCursor);
			System.out.println("进来...");
		}
		// Same restore for the rate box, using the rate position and caret saved by its own
		// listeners.
		item.tariffRateEdit.clearFocus();
		if (selectedTariffPosition == position && selectedTariffPosition != -1) {
			item.tariffRateEdit.requestFocus();
			item.tariffRateEdit.setSelection(tariffCursor);
		}
		return convertView;
	}

}
