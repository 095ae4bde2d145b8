/*
 * Lets the user edit or delete one hot-water time block within one day of a device schedule, then
 * sends the changed day to the device. onCreate reads the whole schedule (a list of days, each a
 * list of blocks with a start minute and an on/off value) and the day and block indexes from the
 * intent. updateView then derives the block's start and end from its neighbours. The start and end
 * fields open a shared HoldTimeDialog picker whose confirm writes mStartTime or mEndTime, and
 * save() or the delete dialog rewrites the day's list in place and sends it through mowonsdkutil.
 * A reply with code 1098 and a true result, the back arrow, or the back key returns the list to
 * the caller with result code 4000 and finishes.
 */
package com.app.owon.hvac.PCT512;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.owon.base.BaseActionBarActivity;
import com.app.smartowon.R;
import app.dialog.CustomDialog;
import app.text.DensityUtil;

import java.io.Serializable;
import java.util.List;

import owon.sdk.entity.BaseALLBean;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.pct512.PCT512SetHotWaterScheduleBean;
import owon.sdk.util.DeviceFacade;

public class PCT512HotWaterEditTempScheduleActivity extends BaseActionBarActivity implements OnClickListener {
	private TextView mDeleteTV;
	/**
	 * Most blocks a day may hold; save() and scheduleDeleteOnce treat index mMaxDailyScheduleCount
	 * - 1, which is 4, as the last slot.
	 */
	int mMaxDailyScheduleCount = 5;
	private ImageView mSwitch;
	/**
	 * 0 means off and 1 means on; it is loaded from the block's onoff in updateView, flipped by
	 * the switch, and written back in save().
	 */
	private int mCurrentSwitch;
	HoldTimeDialog holder;
	private TextView mTempValue;
	/**
	 * Start and end of the edited block in minutes from midnight; the end is the next block's
	 * start, or 0 when no block follows.
	 */
	private int mStartTime;
	private int mEndTime;
	private TextView mStartTimeTV;
	private TextView mEndTimeTV;
	/**
	 * mPosition selects the day in mScheduleData and also picks the bit of the device mask sent on
	 * save; mItemPosition is the block within that day.
	 */
	private int mPosition;
	private int mItemPosition;
	private CustomDialog dialog;
	CustomDialog delaydialog;
	private List<List<PCT512SetHotWaterScheduleBean>> mScheduleData;
	private DeviceAllInfoBean mDeviceInfoBean;

	/**
	 * Parses a decimal string to float, giving 0 for null, empty or unparsable input; for example
	 * "21.5" gives 21.5 and "abc" gives 0.
	 */
	private float String2Double(String value) {
		float d = 0.0f;
		if (value != null && !value.equals("")) {
			try {
				d = Float.valueOf(value);
			} catch (Exception e) {
				d = 0.0f;
			}
		}
		return d;

	}

	private void dialogDismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * Must run before updateView, which writes into the views bound here. One HoldTimeDialog
	 * serves both time fields; its callback tells them apart by type, where 0 means start, and
	 * then refreshes the labels.
	 */
	private void findView() {
		findViewById(R.id.actionbar_right_save).setVisibility(View.VISIBLE);
		findViewById(R.id.actionbar_right_saved).setVisibility(View.GONE);
		findViewById(R.id.actionbar_right_save).setOnClickListener(this);
		mSwitch = (ImageView) findViewById(R.id.setting_hot_water_switch);
		mSwitch.setOnClickListener(this);
		mStartTimeTV = (TextView) findViewById(R.id.start_time);
		mStartTimeTV.setOnClickListener(this);
		mEndTimeTV = (TextView) findViewById(R.id.end_time);
		mEndTimeTV.setOnClickListener(this);
		mTempValue = (TextView) findViewById(R.id.setting_hot_water_value);

		mDeleteTV = (TextView) findViewById(R.id.edit_schedule_delete);
		mDeleteTV.setOnClickListener(this);
		holder = new HoldTimeDialog(this, 0);
		holder.setListener(new HoldTimeDialog.Listener() {

			@Override
			public void onConfirm(int minutes, int type) {
				// delaydialog is assigned when a time field is clicked, so this callback relies on
				// a picker dialog having been opened first.
				delaydialog.dismiss();
				if (type == 0) {
					mStartTime = minutes;
				} else {
					mEndTime = minutes;
				}
				setTimeValueStatus();
			}

			@Override
			public void onCancel() {
				delaydialog.dismiss();
			}
		});
	}

	/**
	 * Value of mStartTime or mEndTime recorded when its picker is opened; setTimeValueStatus
	 * disables a field or hides delete only when both the current and the recorded values are 0.
	 */
	int mStartTimeBuf;
	int mEndTimeBuf;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.left_iv: {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// Returns the list as it stands, including any changes already made by save() or
			// delete, under result code 4000.
			bundle.putSerializable("scheduleData", (Serializable) mScheduleData);
			intent.putExtras(bundle);
			setResult(4000, intent);
			finish();
		}
			break;
		case R.id.setting_hot_water_switch:
			// Flips between 0 and 1 and updates the label and icon to match; nothing is stored in
			// the schedule until save().
			if (mCurrentSwitch == 0) {
				mCurrentSwitch = 1;
				mTempValue.setText("ON");
				mTempValue.setTextColor(Color.RED);
				mSwitch.setBackgroundResource(R.mipmap.pct512_away_setting_switch_on);
			} else {
				mCurrentSwitch = 0;
				mTempValue.setText("OFF");
				mTempValue.setTextColor(Color.argb(255, 84, 183, 188));
				mSwitch.setBackgroundResource(R.mipmap.pct512_away_setting_switch_off);
			}
			break;

		case R.id.actionbar_right_save: {
			save();
		}
			break;

		case R.id.start_time: {
			// The picker view is 300dp high and is detached from the dialog that last held it,
			// because an Android view can have only one parent.
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			params.height = DensityUtil.dip2px(getContext(), 300.0f);
			ViewGroup parent = (ViewGroup) holder.getView().getParent();
			if (parent != null) {
				parent.removeAllViews();
			}
			// Mode 0 edits the start; the block's end is handed to the picker through
			// setCurrentMinutes.
			mStartTimeBuf = mStartTime;
			holder.setSelectedMinutes(mStartTime);
			holder.setCurrentMinutes(mEndTime);

			holder.setMode(0);
			holder.restoreSelection();
			delaydialog = new CustomDialog(this, holder.getView(), params);
			delaydialog.show();

		}
			break;
		case R.id.end_time: {
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			params.height = DensityUtil.dip2px(getContext(), 300.0f);
			ViewGroup parent = (ViewGroup) holder.getView().getParent();
			if (parent != null) {
				parent.removeAllViews();
			}
			// Mode 1 edits the end, with the block's start handed through setCurrentMinutes.
			mEndTimeBuf = mEndTime;
			holder.setSelectedMinutes(mEndTime);
			holder.setCurrentMinutes(mStartTime);
			holder.setMode(1);

			holder.restoreSelection();
			delaydialog = new CustomDialog(this, holder.getView(), params);
			delaydialog.show();
		}
			break;

		case R.id.edit_schedule_delete: {
			showDeleteDialog();
		}
			break;

		default:
			break;
		}
	}

	/**
	 * Writes the edited block back into the day's list, adjusts or removes neighbouring blocks so
	 * the times stay consistent, then sends the whole day to the device.
	 */
	private void save() {
		mScheduleData.get(mPosition).get(mItemPosition).setOnoff(mCurrentSwitch);
		mScheduleData.get(mPosition).get(mItemPosition).setStartTime(mStartTime);
		// A single or last block runs to the end of the day, marked by 0xffff (65535), so the
		// next-block step is skipped; otherwise the following block's start moves to the new end,
		// unless the edited block sits in slot 4.
		if (mScheduleData.get(mPosition).size() == 1) {
			mEndTime = 0xffff;
		} else if (mItemPosition == mScheduleData.get(mPosition).size() - 1) {
			mEndTime = 0xffff;
		} else if ((mItemPosition != (mMaxDailyScheduleCount - 1))) {
			mScheduleData.get(mPosition).get(mItemPosition + 1).setStartTime(mEndTime);
		}
		int k = 0;
		// Earlier blocks whose start is not more than 10 minutes before the new start are removed.
		// For example, a new start of 480 removes an earlier block starting at 475. k steps back
		// after each removal because the next block has shifted into slot k, and mItemPosition
		// steps back with the edited block.
		for (int i = 0; k < mItemPosition; i++, k++) {
			if (mStartTime <= mScheduleData.get(mPosition).get(k).getStartTime() + 10) {
				if (scheduleDeleteOnce(mPosition, k)) {
					k--;
					mItemPosition--;
				}
			}
		}

		// An end of 0 drops every block after the edited one; j steps back after each removal
		// because the later blocks have shifted left.
		if (mEndTime == 0) {
			for (int i = mItemPosition + 1, j = mItemPosition + 1; i <= 4 && j < mScheduleData.get(mPosition).size(); i++, j++) {
				if (scheduleDeleteOnce(mPosition, j)) {
					j--;
				}
			}
		}

		else {
			// Later blocks are walked from the last down to two past the edited one; a block
			// starting no more than 10 minutes after the new end takes that end as its start and
			// absorbs the block before it. For example, with end 600 and block m starting at 605,
			// 600 >= 595, so block m starts at 600 and block m-1 is removed.
			int m = mScheduleData.get(mPosition).size() - 1;
			for (; m > mItemPosition + 1;) {
				if (mEndTime >= (mScheduleData.get(mPosition).get(m).getStartTime() - 10)) {
					mScheduleData.get(mPosition).get(m).setStartTime(mEndTime);
					scheduleDeleteOnce(mPosition, m - 1);
				}
				m--;
			}
		}
		showMyDialog();
		// The day is sent with a one-bit mask for its index, so day 2 gives 1 << 2 = 4; the reply
		// arrives in getMessage.
		this.mowonsdkutil.setDeviceListAction(this.mDeviceInfoBean.getIeee(), this.mDeviceInfoBean.getEp(), 1 << mPosition, mScheduleData.get(mPosition));
	}

	/**
	 * Removes one block by shifting every later block's start and on/off one slot left and
	 * dropping the tail entry, which is first marked 65535. It returns false and changes nothing
	 * for a day with one block, a day index above 6, a slot above 4, or a block already marked
	 * 65535. Removing slot 0 resets the new first block's start to 0, so the day still begins at
	 * midnight.
	 */
	private boolean scheduleDeleteOnce(int arrayPosition, int position) {
		if (mScheduleData.get(mPosition).size() == 1) {
			return false;
		}
		if (arrayPosition > 6) {
			return false;
		}
		if (position > mMaxDailyScheduleCount - 1) {
			return false;
		}
		if (mScheduleData.get(arrayPosition).get(position).getStartTime() == 65535) {
			return false;
		}
		for (int i = position; i < mScheduleData.get(mPosition).size() - 1; i++) {
			mScheduleData.get(arrayPosition).get(i).setStartTime(mScheduleData.get(arrayPosition).get(i + 1).getStartTime());
			mScheduleData.get(arrayPosition).get(i).setOnoff(mScheduleData.get(arrayPosition).get(i + 1).getOnoff());
		}
		mScheduleData.get(arrayPosition).get(mScheduleData.get(mPosition).size() - 1).setStartTime(65535);
		mScheduleData.get(arrayPosition).get(mScheduleData.get(mPosition).size() - 1).setOnoff(65535);
		mScheduleData.get(arrayPosition).remove(mScheduleData.get(mPosition).size() - 1);
		if (position == 0) {
			mScheduleData.get(arrayPosition).get(0).setStartTime(0);
		}

		return true;
	}

	/**
	 * Shows both times as HH:MM; hour 24 shows as 00 and larger hours lose 24, so 1500 minutes
	 * (hour 25) shows 01:00.
	 */
	private void setTimeValueStatus() {
		int hour = mStartTime / 60;
		int minutes = mStartTime - hour * 60;
		if (hour > 24) {
			hour = hour - 24;
		} else if (hour == 24) {
			hour = 0;
		}
		mStartTimeTV.setText("Start Time " + String.format("%02d:%02d", hour, minutes));
		hour = mEndTime / 60;
		minutes = mEndTime - hour * 60;
		if (hour > 24) {
			hour = hour - 24;
		} else if (hour == 24) {
			hour = 0;
		}
		mEndTimeTV.setText("End Time " + String.format("%02d:%02d", hour, minutes));
		// A field whose value is 0 and was never opened at 0 is disabled, so slot 0's start cannot
		// be moved off midnight.
		if (mStartTime == 0 && mStartTimeBuf == 0) {
			mStartTimeTV.setEnabled(false);
		}

		if (mEndTime == 0 && mEndTimeBuf == 0) {
			mEndTimeTV.setEnabled(false);
		}
		// Delete is hidden only when every time is 0, which updateView produces for a one-block
		// day.
		if (mEndTime == 0 && mStartTime == 0 && mEndTimeBuf == 0 && mStartTimeBuf == 0) {
			mDeleteTV.setVisibility(View.GONE);
		}
	}

	/**
	 * Asks for confirmation before removing the edited block. On OK, the blocks after it slide one
	 * slot left and the last entry is removed, so the block before it now runs to the following
	 * block's start.
	 */
	private void showDeleteDialog() {
		dialogDismiss();
		dialog = new CustomDialog(getContext());
		dialog.setContentText("\nConfirm to delete this time block?\n");
		dialog.centerContentText();
		dialog.setConfirmText("OK");
		dialog.setConfirmListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogDismiss();
				switch (mScheduleData.get(mPosition).size()) {
				case 5:

					// Deleting slot 0 keeps slot 0's start and takes slot 1's on/off, so the day
					// still begins at 0 with the next block's setting.
					if (mItemPosition == 0) {
						mScheduleData.get(mPosition).get(0).setOnoff(mScheduleData.get(mPosition).get(1)
								.getOnoff());
						mScheduleData.get(mPosition).get(1)
								.setStartTime(mScheduleData.get(mPosition).get(2).getStartTime());
						mScheduleData.get(mPosition).get(1).setOnoff(mScheduleData.get(mPosition).get(2)
								.getOnoff());
						mScheduleData.get(mPosition).get(2)
								.setStartTime(mScheduleData.get(mPosition).get(3).getStartTime());
						mScheduleData.get(mPosition).get(2).setOnoff(mScheduleData.get(mPosition).get(3)
								.getOnoff());
						mScheduleData.get(mPosition).get(3)
								.setStartTime(mScheduleData.get(mPosition).get(4).getStartTime());
						mScheduleData.get(mPosition).get(3).setOnoff(mScheduleData.get(mPosition).get(4)
								.getOnoff());
						mScheduleData.get(mPosition).remove(4);
					} else if (mItemPosition == 1) {
						mScheduleData.get(mPosition).get(1)
								.setStartTime(mScheduleData.get(mPosition).get(2).getStartTime());
						mScheduleData.get(mPosition).get(1).setOnoff(mScheduleData.get(mPosition).get(2)
								.getOnoff());
						mScheduleData.get(mPosition).get(2)
								.setStartTime(mScheduleData.get(mPosition).get(3).getStartTime());
						mScheduleData.get(mPosition).get(2).setOnoff(mScheduleData.get(mPosition).get(3)
								.getOnoff());
						mScheduleData.get(mPosition).get(3)
								.setStartTime(mScheduleData.get(mPosition).get(4).getStartTime());
						mScheduleData.get(mPosition).get(3).setOnoff(mScheduleData.get(mPosition).get(4)
								.getOnoff());
						mScheduleData.get(mPosition).remove(4);
					} else if (mItemPosition == 2) {
						mScheduleData.get(mPosition).get(2)
								.setStartTime(mScheduleData.get(mPosition).get(3).getStartTime());
						mScheduleData.get(mPosition).get(2).setOnoff(mScheduleData.get(mPosition).get(3)
								.getOnoff());
						mScheduleData.get(mPosition).get(3)
								.setStartTime(mScheduleData.get(mPosition).get(4).getStartTime());
						mScheduleData.get(mPosition).get(3).setOnoff(mScheduleData.get(mPosition).get(4)
								.getOnoff());
						mScheduleData.get(mPosition).remove(4);
					} else if (mItemPosition == 3) {
						mScheduleData.get(mPosition).get(3)
								.setStartTime(mScheduleData.get(mPosition).get(4).getStartTime());
						mScheduleData.get(mPosition).get(3).setOnoff(mScheduleData.get(mPosition).get(4)
								.getOnoff());
						mScheduleData.get(mPosition).remove(4);
					} else {
						mScheduleData.get(mPosition).remove(4);
					}
					break;
				case 4:
					if (mItemPosition == 0) {
						mScheduleData.get(mPosition).get(0).setOnoff(mScheduleData.get(mPosition).get(1)
								.getOnoff());
						mScheduleData.get(mPosition).get(1)
								.setStartTime(mScheduleData.get(mPosition).get(2).getStartTime());
						mScheduleData.get(mPosition).get(1).setOnoff(mScheduleData.get(mPosition).get(2)
								.getOnoff());
						mScheduleData.get(mPosition).get(2)
								.setStartTime(mScheduleData.get(mPosition).get(3).getStartTime());
						mScheduleData.get(mPosition).get(2).setOnoff(mScheduleData.get(mPosition).get(3)
								.getOnoff());
						mScheduleData.get(mPosition).remove(3);
					} else if (mItemPosition == 1) {
						mScheduleData.get(mPosition).get(1)
								.setStartTime(mScheduleData.get(mPosition).get(2).getStartTime());
						mScheduleData.get(mPosition).get(1).setOnoff(mScheduleData.get(mPosition).get(2)
								.getOnoff());
						mScheduleData.get(mPosition).get(2)
								.setStartTime(mScheduleData.get(mPosition).get(3).getStartTime());
						mScheduleData.get(mPosition).get(2).setOnoff(mScheduleData.get(mPosition).get(3)
								.getOnoff());
						mScheduleData.get(mPosition).remove(3);
					} else if (mItemPosition == 2) {
						mScheduleData.get(mPosition).get(2)
								.setStartTime(mScheduleData.get(mPosition).get(3).getStartTime());
						mScheduleData.get(mPosition).get(2).setOnoff(mScheduleData.get(mPosition).get(3)
								.getOnoff());
						mScheduleData.get(mPosition).remove(3);
					}

					else {
						mScheduleData.get(mPosition).remove(3);
					}
					break;
				case 3:
					if (mItemPosition == 0) {
						mScheduleData.get(mPosition).get(0).setOnoff(mScheduleData.get(mPosition).get(1)
								.getOnoff());
						mScheduleData.get(mPosition).get(1)
								.setStartTime(mScheduleData.get(mPosition).get(2).getStartTime());
						mScheduleData.get(mPosition).get(1).setOnoff(mScheduleData.get(mPosition).get(2)
								.getOnoff());
						mScheduleData.get(mPosition).remove(2);
					} else if (mItemPosition == 1) {
						mScheduleData.get(mPosition).get(1)
								.setStartTime(mScheduleData.get(mPosition).get(2).getStartTime());
						mScheduleData.get(mPosition).get(1).setOnoff(mScheduleData.get(mPosition).get(2)
								.getOnoff());
						mScheduleData.get(mPosition).remove(2);
					} else {
						mScheduleData.get(mPosition).remove(2);
					}
					break;
				// With two blocks either choice leaves one block starting at 0; deleting slot 0
				// keeps slot 1's on/off, and deleting slot 1 keeps slot 0's own.
				case 2:
					if (mItemPosition == 0) {
						mScheduleData.get(mPosition).get(0).setStartTime(0);
						mScheduleData.get(mPosition).get(0).setOnoff(mScheduleData.get(mPosition).get(1)
								.getOnoff());
						mScheduleData.get(mPosition).remove(1);
					}

					else {

						mScheduleData.get(mPosition).get(0).setStartTime(0);
						mScheduleData.get(mPosition).get(0).setOnoff(mScheduleData.get(mPosition).get(0)
								.getOnoff());
						mScheduleData.get(mPosition).remove(1);
					}
					break;

				// A one-block day is left unchanged but is still sent to the device.
				default:
					break;
				}
				showMyDialog();
				// Uses the same day mask as save(); the device reply closes the screen through
				// getMessage.
				mowonsdkutil.setDeviceListAction(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), 1 << mPosition, mScheduleData.get(mPosition));
			}
		});
		dialog.setCancelText("No");
		dialog.setCancelListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogDismiss();
			}
		});
		dialog.show();
	}

	@Override
	public void getMessage(ResponseBean result) {
	}

	/**
	 * Only code 1098 with a true result closes the editor and returns the updated list with result
	 * code 4000; for that code the bean is cast to BaseALLBean.
	 */
	@Override
	public void getMessage(int CODE, BaseBean bean) {
		super.getMessage(CODE, bean);

		if (bean == null) {
			return;
		}

		if (CODE == 1098 && ((BaseALLBean) bean).isResult()) {

			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("scheduleData", (Serializable) mScheduleData);
			intent.putExtras(bundle);
			setResult(4000, intent);
			finish();
		}
	}

	/**
	 * Derives the edited block's span from its neighbours: slot 0 starts at 0, a middle block ends
	 * where the next one starts, and the last block gets end 0. For example, in a three-block day
	 * with starts 0, 360 and 1080, slot 1 gets start 360 and end 1080. A one-block day gets 0 for
	 * both.
	 */
	private void updateView() {

		switch (mScheduleData.get(mPosition).size()) {
		case 5:
			if (mItemPosition == 0) {
				mStartTime = 0;
				mEndTime = mScheduleData.get(mPosition).get(mItemPosition + 1).getStartTime();
			} else if (mItemPosition == 1 || mItemPosition == 2 || mItemPosition == 3) {
				mStartTime = mScheduleData.get(mPosition).get(mItemPosition).getStartTime();
				mEndTime = mScheduleData.get(mPosition).get(mItemPosition + 1).getStartTime();
			} else {
				mStartTime = mScheduleData.get(mPosition).get(mItemPosition).getStartTime();
				mEndTime = 0;
			}
			break;
		case 4:
			if (mItemPosition == 0) {
				mStartTime = 0;
				mEndTime = mScheduleData.get(mPosition).get(mItemPosition + 1).getStartTime();
			} else if (mItemPosition == 1 || mItemPosition == 2) {
				mStartTime = mScheduleData.get(mPosition).get(mItemPosition).getStartTime();
				mEndTime = mScheduleData.get(mPosition).get(mItemPosition + 1).getStartTime();
			} else {
				mStartTime = mScheduleData.get(mPosition).get(mItemPosition).getStartTime();
				mEndTime = 0;
			}
			break;
		case 3:
			if (mItemPosition == 0) {
				mStartTime = 0;
				mEndTime = mScheduleData.get(mPosition).get(mItemPosition + 1).getStartTime();
			} else if (mItemPosition == 1) {
				mStartTime = mScheduleData.get(mPosition).get(mItemPosition).getStartTime();
				mEndTime = mScheduleData.get(mPosition).get(mItemPosition + 1).getStartTime();
			} else {
				mStartTime = mScheduleData.get(mPosition).get(mItemPosition).getStartTime();
				mEndTime = 0;
			}
			break;
		case 2:
			if (mItemPosition == 0) {
				mStartTime = 0;
				mEndTime = mScheduleData.get(mPosition).get(mItemPosition + 1).getStartTime();
			} else {
				mStartTime = mScheduleData.get(mPosition).get(mItemPosition).getStartTime();
				mEndTime = 0;
			}
			break;
		case 1: {
			mStartTime = 0;
			mEndTime = 0;
		}
			break;
		default:
			break;
		}
		// Runs after both times are set, so the labels and the enabled and visible states reflect
		// the loaded block.
		setTimeValueStatus();
		// Any onoff value other than 0 shows as ON.
		mCurrentSwitch = mScheduleData.get(mPosition).get(mItemPosition).getOnoff();
		if (mCurrentSwitch == 0) {
			mTempValue.setText("OFF");
			mTempValue.setTextColor(Color.argb(255, 84, 183, 188));
			mSwitch.setBackgroundResource(R.mipmap.pct512_away_setting_switch_off);
		} else {
			mSwitch.setBackgroundResource(R.mipmap.pct512_away_setting_switch_on);
			mTempValue.setText("ON");
			mTempValue.setTextColor(Color.RED);
		}
	}

	/**
	 * The intent extras must hold the device info, the full schedule, and the day and block
	 * indexes as Integers; findView and then updateView run in that order.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View rightView = getLayoutInflater().inflate(R.layout.action_bat_right_save_saved, null);
		setActionBarRightView(rightView);
		setActionBarTitle("Edit Schedule");
		setLeftImageButton(true, this);
		mowonsdkutil = new DeviceFacade(this);
		// The extra key is read exactly as "divice_info", so the caller must use that spelling.
		mDeviceInfoBean = (DeviceAllInfoBean) getIntent().getSerializableExtra("divice_info");
		mScheduleData = (List<List<PCT512SetHotWaterScheduleBean>>) getIntent().getSerializableExtra("scheduleData");
		mPosition = (Integer) getIntent().getSerializableExtra("position");
		mItemPosition = (Integer) getIntent().getSerializableExtra("itemPosition");
		findView();
		updateView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key returns the current list with result code 4000, the same as the back arrow,
		// before the key is passed on to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("scheduleData", (Serializable) mScheduleData);
			intent.putExtras(bundle);
			setResult(4000, intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Supplies the content layout that findView later searches for its views.
	 */
	@Override
	public View setMainContainer() {
		return getLayoutInflater().inflate(R.layout.pct512_hot_water_edit_schedule_layout, null);
	}
}
