/*
 * Edits one time block of a heating day schedule for a thermostat and sends the whole day to the
 * device. The activity receives the week's schedule as a list of days, plus the day index and the
 * block index. Each block has a start minute and a temperature in hundredths of a degree.
 * updateView derives the block's start and end from its neighbours, and the arrows, switch and
 * time pickers change only local fields. save or the delete dialog rewrites the day list in place,
 * then sends it with setDeviceListOptions. A true reply in message 1093 returns the list with
 * result code 4000; the back key and the left button return it without sending.
 */
package com.app.owon.hvac.PCT512;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.owon.base.BaseActionBarActivity;
import com.app.smartowon.R;

import java.io.Serializable;
import java.util.List;

import owon.sdk.entity.BaseALLBean;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.pct512.PCT512SetHeatScheduleBean;
import owon.sdk.util.DeviceFacade;
import app.dialog.CustomDialog;
import app.text.DensityUtil;

/**
 * Implements OnClickListener itself, so one onClick switch handles every label, arrow and button
 * registered in findView.
 */
public class PCT512HeatingEditTempScheduleActivity extends BaseActionBarActivity implements View.OnClickListener {

    private DeviceAllInfoBean mDeviceInfoBean;
    /**
     * Outer index is the day given by mPosition, inner index the block; updateView, save and
     * delete all read and write this same list in place.
     */
    private List<List<PCT512SetHeatScheduleBean>> mScheduleData;
    private int mPosition;
    /**
     * Block start and end in minutes from midnight. An end of 0 means the block runs to the end of
     * the day, and save turns the end of the last block into 0xFFFF.
     */
    private int mStartTime;
    private int mEndTime;
    /**
     * Index of the block being edited within the day; save lowers it when earlier blocks are
     * merged away.
     */
    private int mItemPosition;

    private ImageView mSwitch;
    private ImageView mArrowDown;
    private ImageView mArrowUp;
    private TextView mStartTimeTV;
    private TextView mEndTimeTV;
    private TextView mTempValue;
    private TextView mDeleteTV;

    /**
     * Temperature in degrees, moved in steps of 0.5; 0 stands for OFF and is what the switch sets.
     */
    private double mCurrentTemp;

    private CustomDialog dialog;
    /**
     * Most blocks a day holds; save copies the end time into the next block only when the edited
     * block is not in this last slot.
     */
    int mMaxDailyScheduleCount = 5;

    /**
     * Parses the text as a float, giving 0 for null, empty or unparseable input, so a missing
     * temperature shows as OFF.
     */
    private float String2Double(String i) {
        float a = 0;
        try {
            if (i != null && !i.equals(""))
                a = Float.valueOf(i);
        } catch (Exception e) {
        }

        return a;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The right view holds both a save and a saved button; findView shows only save.
        setActionBarRightView(getLayoutInflater().inflate(R.layout.action_bat_right_save_saved, null));
        setActionBarTitle("Edit Schedule");
        setLeftImageButton(true, this);

        // Facade that save and the delete dialog use to send the edited day.
        mowonsdkutil = new DeviceFacade(this);

        mDeviceInfoBean = (DeviceAllInfoBean) getIntent().getSerializableExtra("divice_info");
        mScheduleData = (List<List<PCT512SetHeatScheduleBean>>) getIntent().getSerializableExtra("scheduleData");
        // position and itemPosition are unboxed from Integer, so both extras must be present or
        // onCreate throws a NullPointerException.
        mPosition = (Integer) getIntent().getSerializableExtra("position");
        mItemPosition = (Integer) getIntent().getSerializableExtra("itemPosition");
        // findView must run before updateView, because updateView writes into the views it looks
        // up.
        findView();
        updateView();
    }

    @Override
    public View setMainContainer() {
        return getLayoutInflater().inflate(R.layout.pct512_heating_edit_schedule_layout, null);
    }

    @Override
    public void getMessage(int what, BaseBean baseBean) {
        super.getMessage(what, baseBean);
        switch (what) {
            // Only message 1093 with a true result closes the screen; a false result leaves it
            // open, so the user can save again.
            case 1093:
                if (baseBean != null) {
                    if (((BaseALLBean) baseBean).isResult()) {
                        Intent intent = new Intent();
                        Bundle mBundle = new Bundle();
                        mBundle.putSerializable("scheduleData", (Serializable) mScheduleData);
                        intent.putExtras(mBundle);
                        // 4000 is the result code the caller receives with the day list, the same
                        // code the back paths use.
                        setResult(4000, intent);
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    public void getMessage(ResponseBean responseBean) {

    }

    /**
     * Looks up the views, registers this activity as their listener and builds the single time
     * picker used for both start and end.
     */
    private void findView() {
        findViewById(R.id.actionbar_right_save).setVisibility(View.VISIBLE);
        findViewById(R.id.actionbar_right_saved).setVisibility(View.GONE);
        findViewById(R.id.actionbar_right_save).setOnClickListener(this);

        mSwitch = (ImageView) findViewById(R.id.setting_heating_switch);
        mSwitch.setOnClickListener(this);
        mArrowDown = (ImageView) findViewById(R.id.setting_temp_down);
        mArrowDown.setOnClickListener(this);
        mArrowUp = (ImageView) findViewById(R.id.setting_temp_up);
        mArrowUp.setOnClickListener(this);
        mStartTimeTV = (TextView) findViewById(R.id.start_time);
        mStartTimeTV.setOnClickListener(this);
        mEndTimeTV = (TextView) findViewById(R.id.end_time);
        mEndTimeTV.setOnClickListener(this);
        mTempValue = (TextView) findViewById(R.id.setting_temp_value);
        mDeleteTV = (TextView) findViewById(R.id.edit_schedule_delete);
        mDeleteTV.setOnClickListener(this);

        // One HoldTimeDialog serves both pickers; onClick sets its mode before each show, and
        // onConfirm uses that mode to choose which field gets the picked minutes.
        holder = new HoldTimeDialog(this, 1);

        holder.setListener(new HoldTimeDialog.Listener() {
            @Override
            public void onCancel() {
                // delaydialog is created in onClick before the picker is shown, so it is set by
                // the time either button fires.
                delaydialog.dismiss();
            }

            @Override
            public void onConfirm(int hold, int mode) {
                delaydialog.dismiss();
                if (mode == 0) {
                    mStartTime = hold;
                } else {
                    mEndTime = hold;
                }
                // Only the labels are refreshed here; nothing is sent until save.
                setTimeValueStatus();
            }
        });
    }

    /**
     * Start is the block's own start, except block 0, which is fixed at midnight; end is the next
     * block's start, or 0 when the block is last. Example: starts 0, 360, 1020 with item 1 give
     * start 360 and end 1020, and item 2 gives 1020 and 0. A day size outside 1 to 5 leaves both
     * times unchanged.
     */
    private void updateView() {
        switch (mScheduleData.get(mPosition).size()) {
            case 1:
                // A lone block covers the whole day, so both labels read 00:00, and
                // setTimeValueStatus disables them and hides delete.
                mStartTime = 0;
                mEndTime = 0;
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
        }
        setTimeValueStatus();
        // heatTemp is in hundredths: 2050 becomes the string "2050", then 20.5 degrees.
        mCurrentTemp = String2Double(mScheduleData.get(mPosition).get(mItemPosition).getHeatTemp() + "") / 100F;
        // A quotient of 0 or 65535 shows OFF with the no_select arrow images; any other value
        // shows the degrees with active arrows.
        if (mCurrentTemp == 65535 || mCurrentTemp == 0) {
            mTempValue.setText("OFF");
            mArrowDown.setBackgroundResource(R.mipmap.pct512_away_setting_arrow_down_no_select);
            mArrowUp.setBackgroundResource(R.mipmap.pct512_away_setting_arrow_up_no_select);
            mSwitch.setBackgroundResource(R.mipmap.pct512_away_setting_switch_off);
        } else {
            mArrowDown.setBackgroundResource(R.mipmap.pct512_away_setting_arrow_down);
            mArrowUp.setBackgroundResource(R.mipmap.pct512_away_setting_arrow_up);
            mSwitch.setBackgroundResource(R.mipmap.pct512_away_setting_switch_on);
            mTempValue.setText(mCurrentTemp + "°");
        }
        setTempValueColor();
    }

    private void dialogDismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Writes the edited temperature and start into the block, then repairs the neighbours so
     * starts stay in order. Earlier blocks that the new start reaches are merged away, later
     * blocks that the new end reaches are removed, and then the whole day is sent.
     */
    private void save() {
        // Degrees back to hundredths: 20.5 becomes 2050, and OFF writes 0.
        mScheduleData.get(mPosition).get(mItemPosition).setHeatTemp((int) (mCurrentTemp * 100));
        mScheduleData.get(mPosition).get(mItemPosition).setStartTime(mStartTime);
        // A lone or last block has no following block to move, so its end becomes 0xFFFF. That
        // value also makes the end-of-day deletion and the backward loop below do nothing.
        if (mScheduleData.get(mPosition).size() == 1) {
            mEndTime = 0XFFFF;
        } else if (mItemPosition == mScheduleData.get(mPosition).size() - 1) {
            mEndTime = 0XFFFF;
        } else if (mItemPosition != mMaxDailyScheduleCount - 1) {
            // Otherwise the next block now starts where this one ends.
            mScheduleData.get(mPosition).get(mItemPosition + 1).setStartTime(mEndTime);
        }

        // i counts the passes, j is the list index that steps back after a deletion
        for (int i = 0, j = 0; j < mItemPosition; i++, j++) {
            // An earlier block is absorbed when the new start is at or before its start plus 10
            // minutes. Example: starts 0, 360, 720 with item 2 moved to 365: block 1 qualifies
            // (365 ≤ 370) and is deleted, the list becomes 0, 365, and mItemPosition drops to 1.
            if (mStartTime <= (mScheduleData.get(mPosition).get(j).getStartTime() + 10)) {
                if (scheduleDeleteOnce(mPosition, j)) {
                    // Deletion shifts later blocks down one slot, so the same index is checked
                    // again and the edited block's index follows the shift.
                    j--;
                    mItemPosition--;
                }
            }
        }

        // An end of 00:00 means the block runs to midnight, so later blocks are deleted. j stays
        // put after each deletion that succeeds, because the next block slides into that slot;
        // once j passes the list end, deletion returns false.
        if (mEndTime == 0) {
            for (int i = mItemPosition + 1, j = mItemPosition + 1; i < 5; i++, j++) {
                if (scheduleDeleteOnce(mPosition, j)) {
                    j--;
                }
            }
        } else {
            // Walks back from the last block to two past the edited one. A block whose start minus
            // 10 minutes is at or before the new end takes the new end as its start, and the block
            // before it is dropped. Example: starts 0, 360, 720, 1020, item 0 with end 800: block
            // 1 got 800 above, block 2 qualifies (710 ≤ 800) and gets 800, block 1 is removed,
            // giving 0, 800, 1020.
            for (int i = mScheduleData.get(mPosition).size() - 1; i > mItemPosition + 1; i--) {
                if (mEndTime >= (mScheduleData.get(mPosition).get(i).getStartTime() - 10)) {
                    mScheduleData.get(mPosition).get(i).setStartTime(mEndTime);
                    scheduleDeleteOnce(mPosition, i - 1);
                }
            }
        }
        showMyDialog();
        // 1 << mPosition selects the day as a single bit; for example, position 3 gives 8.
        mowonsdkutil.setDeviceListOptions(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), 1 << mPosition, mScheduleData.get(mPosition));
    }

    //返回值代表删除是否有效
    private boolean scheduleDeleteOnce(int deleteweek, int deleteitem) {
        if (mScheduleData.get(mPosition).size() == 1) {
            return false;
        }
        if (deleteweek > 6 || deleteitem > (mScheduleData.get(mPosition).size() - 1)) {
            return false;
        }
        if (mScheduleData.get(deleteweek).get(deleteitem).getStartTime() == 0xFFFF) {
            return false;
        }
        for (int j = deleteitem; j < mScheduleData.get(mPosition).size() - 1; j++) {
            mScheduleData.get(deleteweek).get(j).setStartTime(mScheduleData.get(deleteweek).get(j + 1).getStartTime());
            mScheduleData.get(deleteweek).get(j).setHeatTemp(mScheduleData.get(deleteweek).get(j + 1).getHeatTemp());
        }
        mScheduleData.get(deleteweek).get(mScheduleData.get(mPosition).size() - 1).setStartTime(0xFFFF);
        mScheduleData.get(deleteweek).get(mScheduleData.get(mPosition).size() - 1).setHeatTemp(0xFFFF);
        mScheduleData.get(deleteweek).remove(mScheduleData.get(mPosition).size() - 1);
        // Block 0 must begin at midnight, so after removing it, the block that moved into slot 0
        // gets start 0.
        if (deleteitem == 0) {
            mScheduleData.get(deleteweek).get(0).setStartTime(0);
        }
        return true;
    }

    /**
     * Asks for confirmation, then removes the edited block from the day and sends the day the same
     * way save does.
     */
    private void showDeleteDialog() {
        dialogDismiss();
        dialog = new CustomDialog(getContext());
        dialog.setContentText("\nConfirm to delete this time block?\n");
        dialog.centerContentText();

        dialog.setConfirmText("OK");
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDismiss();

                // Each size case unrolls one shift. A middle or last block k takes block k+1's
                // start and temperature, so the block before it runs on to the next start.
                // Deleting block 0 keeps start 0 and takes block 1's temperature, so that setting
                // runs from midnight. Example: starts 0, 360, 720 with item 1 deleted give 0, 720.
                // A one-block day has no case and stays unchanged.
                switch (mScheduleData.get(mPosition).size()) {
                    case 5:
                        if (mItemPosition == 0) {
                            mScheduleData.get(mPosition).get(0).setHeatTemp(mScheduleData.get(mPosition).get(1).getHeatTemp());
                            mScheduleData.get(mPosition).get(1).setStartTime(mScheduleData.get(mPosition).get(2).getStartTime());
                            mScheduleData.get(mPosition).get(1).setHeatTemp(mScheduleData.get(mPosition).get(2).getHeatTemp());
                            mScheduleData.get(mPosition).get(2).setStartTime(mScheduleData.get(mPosition).get(3).getStartTime());
                            mScheduleData.get(mPosition).get(2).setHeatTemp(mScheduleData.get(mPosition).get(3).getHeatTemp());
                            mScheduleData.get(mPosition).get(3).setStartTime(mScheduleData.get(mPosition).get(4).getStartTime());
                            mScheduleData.get(mPosition).get(3).setHeatTemp(mScheduleData.get(mPosition).get(4).getHeatTemp());
                            mScheduleData.get(mPosition).remove(4);
                        } else if (mItemPosition == 1) {
                            mScheduleData.get(mPosition).get(1).setStartTime(mScheduleData.get(mPosition).get(2).getStartTime());
                            mScheduleData.get(mPosition).get(1).setHeatTemp(mScheduleData.get(mPosition).get(2).getHeatTemp());
                            mScheduleData.get(mPosition).get(2).setStartTime(mScheduleData.get(mPosition).get(3).getStartTime());
                            mScheduleData.get(mPosition).get(2).setHeatTemp(mScheduleData.get(mPosition).get(3).getHeatTemp());
                            mScheduleData.get(mPosition).get(3).setStartTime(mScheduleData.get(mPosition).get(4).getStartTime());
                            mScheduleData.get(mPosition).get(3).setHeatTemp(mScheduleData.get(mPosition).get(4).getHeatTemp());
                            mScheduleData.get(mPosition).remove(4);
                        } else if (mItemPosition == 2) {
                            mScheduleData.get(mPosition).get(2).setStartTime(mScheduleData.get(mPosition).get(3).getStartTime());
                            mScheduleData.get(mPosition).get(2).setHeatTemp(mScheduleData.get(mPosition).get(3).getHeatTemp());
                            mScheduleData.get(mPosition).get(3).setStartTime(mScheduleData.get(mPosition).get(4).getStartTime());
                            mScheduleData.get(mPosition).get(3).setHeatTemp(mScheduleData.get(mPosition).get(4).getHeatTemp());
                            mScheduleData.get(mPosition).remove(4);
                        } else if (mItemPosition == 3) {
                            mScheduleData.get(mPosition).get(3).setStartTime(mScheduleData.get(mPosition).get(4).getStartTime());
                            mScheduleData.get(mPosition).get(3).setHeatTemp(mScheduleData.get(mPosition).get(4).getHeatTemp());
                            mScheduleData.get(mPosition).remove(4);
                        } else {
                            mScheduleData.get(mPosition).remove(4);
                        }
                        break;
                    case 4:
                        if (mItemPosition == 0) {
                            mScheduleData.get(mPosition).get(0).setHeatTemp(mScheduleData.get(mPosition).get(1).getHeatTemp());
                            mScheduleData.get(mPosition).get(1).setStartTime(mScheduleData.get(mPosition).get(2).getStartTime());
                            mScheduleData.get(mPosition).get(1).setHeatTemp(mScheduleData.get(mPosition).get(2).getHeatTemp());
                            mScheduleData.get(mPosition).get(2).setStartTime(mScheduleData.get(mPosition).get(3).getStartTime());
                            mScheduleData.get(mPosition).get(2).setHeatTemp(mScheduleData.get(mPosition).get(3).getHeatTemp());
                            mScheduleData.get(mPosition).remove(3);
                        } else if (mItemPosition == 1) {
                            mScheduleData.get(mPosition).get(1).setStartTime(mScheduleData.get(mPosition).get(2).getStartTime());
                            mScheduleData.get(mPosition).get(1).setHeatTemp(mScheduleData.get(mPosition).get(2).getHeatTemp());
                            mScheduleData.get(mPosition).get(2).setStartTime(mScheduleData.get(mPosition).get(3).getStartTime());
                            mScheduleData.get(mPosition).get(2).setHeatTemp(mScheduleData.get(mPosition).get(3).getHeatTemp());
                            mScheduleData.get(mPosition).remove(3);
                        } else if (mItemPosition == 2) {
                            mScheduleData.get(mPosition).get(2).setStartTime(mScheduleData.get(mPosition).get(3).getStartTime());
                            mScheduleData.get(mPosition).get(2).setHeatTemp(mScheduleData.get(mPosition).get(3).getHeatTemp());
                            mScheduleData.get(mPosition).remove(3);
                        } else {
                            mScheduleData.get(mPosition).remove(3);
                        }
                        break;
                    case 3:
                        if (mItemPosition == 0) {
                            mScheduleData.get(mPosition).get(0).setHeatTemp(mScheduleData.get(mPosition).get(1).getHeatTemp());
                            mScheduleData.get(mPosition).get(1).setStartTime(mScheduleData.get(mPosition).get(2).getStartTime());
                            mScheduleData.get(mPosition).get(1).setHeatTemp(mScheduleData.get(mPosition).get(2).getHeatTemp());
                            mScheduleData.get(mPosition).remove(2);
                        } else if (mItemPosition == 1) {
                            mScheduleData.get(mPosition).get(1).setStartTime(mScheduleData.get(mPosition).get(2).getStartTime());
                            mScheduleData.get(mPosition).get(1).setHeatTemp(mScheduleData.get(mPosition).get(2).getHeatTemp());
                            mScheduleData.get(mPosition).remove(2);
                        } else {
                            mScheduleData.get(mPosition).remove(2);
                        }
                        break;
                    // With two blocks, the survivor always starts at midnight; deleting block 1
                    // keeps block 0's own temperature.
                    case 2:
                        if (mItemPosition == 0) {
                            mScheduleData.get(mPosition).get(0).setStartTime(0);
                            mScheduleData.get(mPosition).get(0).setHeatTemp(mScheduleData.get(mPosition).get(1).getHeatTemp());
                            mScheduleData.get(mPosition).remove(1);
                        } else {
                            mScheduleData.get(mPosition).get(0).setStartTime(0);
                            mScheduleData.get(mPosition).get(0).setHeatTemp(mScheduleData.get(mPosition).get(0).getHeatTemp());
                            mScheduleData.get(mPosition).remove(1);
                        }
                        break;
                }
                showMyDialog();
                // Same send as save: the day's bit mask and its remaining blocks.
                mowonsdkutil.setDeviceListOptions(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), 1 << mPosition, mScheduleData.get(mPosition));
            }
        });

        dialog.setCancelText("No");
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows start and end as HH:MM from minutes: 1530 gives 25 h 30 min, folded to 01:30, and 1440
     * gives 24 h, shown as 00:00.
     */
    private void setTimeValueStatus() {
        int startTimeH = mStartTime / 60;
        int startTimeM = mStartTime - 60 * startTimeH;
        if (startTimeH > 24) {
            startTimeH -= 24;
        } else if (startTimeH == 24) {
            startTimeH = 0;
        }
        mStartTimeTV.setText("Start Time " + String.format("%02d:%02d", startTimeH, startTimeM));
        int endTimeH = mEndTime / 60;
        int endTimeM = mEndTime - 60 * endTimeH;
        if (endTimeH > 24) {
            endTimeH -= 24;
        } else if (endTimeH == 24) {
            endTimeH = 0;
        }
        mEndTimeTV.setText("End Time " + String.format("%02d:%02d", endTimeH, endTimeM));

        // A label is disabled only when its time is 0 and was also 0 when its picker last opened.
        // If the user picks 00:00 for another block, the label stays enabled, because the buffer
        // holds the earlier value. Nothing in this class enables a label again.
        if (mStartTime == 0 && mStartTimeBuf == 0)
            mStartTimeTV.setEnabled(false);
        if (mEndTime == 0 && mEndTimeBuf == 0)
            mEndTimeTV.setEnabled(false);
        // All four are 0 only for a lone block, which has nothing to delete, so the delete action
        // is hidden.
        if (mEndTime == 0 && mStartTime == 0 && mEndTimeBuf == 0 && mStartTimeBuf == 0)
            mDeleteTV.setVisibility(View.GONE);
    }

    /**
     * Picks a colour band from the degrees: below 5 (which includes OFF at 0), 5 to 7, above 7 up
     * to 15.5, above 15.5 up to 21.5, and above 21.5.
     */
    private void setTempValueColor() {
        if (mCurrentTemp < 5) {
            mTempValue.setTextColor(Color.argb(255, 84, 183, 188));
        } else if (mCurrentTemp >= 5 && mCurrentTemp <= 7) {
            mTempValue.setTextColor(Color.argb(255, 0, 159, 232));
        } else if (mCurrentTemp > 7 && mCurrentTemp <= 15.5) {
            mTempValue.setTextColor(Color.argb(255, 46, 175, 110));
        } else if (mCurrentTemp > 15.5 && mCurrentTemp <= 21.5) {
            mTempValue.setTextColor(Color.argb(255, 255, 167, 66));
        } else {
            mTempValue.setTextColor(Color.argb(255, 223, 63, 53));
        }
    }

    HoldTimeDialog holder;
    CustomDialog delaydialog;
    /**
     * Times recorded when a picker opens; setTimeValueStatus reads them to tell a fixed 0 from one
     * the user picked.
     */
    int mStartTimeBuf;
    int mEndTimeBuf;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.end_time:
                ViewGroup.LayoutParams params2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params2.height = DensityUtil.dp2px(getContext(), 300F);
                // The one picker view is reused in each new dialog, and a view can have only one
                // parent, so it is detached from the previous container first.
                ViewGroup p2 = (ViewGroup) holder.getView().getParent();
                if (p2 != null) {
                    p2.removeAllViews();
                }
                mEndTimeBuf = mEndTime;
                // The value being edited is passed as selected, and the other end of the block as
                // current.
                holder.setSelectedMinutes(mEndTime);
                holder.setCurrentMinutes(mStartTime);
                // Mode 1 makes onConfirm write mEndTime; mode 0 in the start branch writes
                // mStartTime.
                holder.setMode(1);
                holder.restoreSelection();
                delaydialog = new CustomDialog(this, holder.getView(), params2);
                delaydialog.show();
                break;
            case R.id.start_time:
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.height = DensityUtil.dp2px(getContext(), 300F);
                ViewGroup p = (ViewGroup) holder.getView().getParent();
                if (p != null) {
                    p.removeAllViews();
                }
                mStartTimeBuf = mStartTime;
                holder.setSelectedMinutes(mStartTime);
                holder.setCurrentMinutes(mEndTime);
                holder.setMode(0);
                holder.restoreSelection();
                delaydialog = new CustomDialog(this, holder.getView(), params);
                delaydialog.show();
                break;
            case R.id.edit_schedule_delete:
                showDeleteDialog();
                break;
            case R.id.left_iv:
                // Returns the day list as it stands without sending anything; temperature or time
                // changes not yet saved live only in fields and are dropped.
                Intent intent = new Intent();
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("scheduleData", (Serializable) mScheduleData);
                intent.putExtras(mBundle);
                setResult(4000, intent);
                finish();
                break;
            case R.id.setting_heating_switch:
                // Switching on restores a fixed 16 degrees, not the previous value.
                if (mCurrentTemp != 0) {
                    mCurrentTemp = 0;
                    mTempValue.setText("OFF");
                    mArrowDown.setBackgroundResource(R.mipmap.pct512_away_setting_arrow_down_no_select);
                    mArrowUp.setBackgroundResource(R.mipmap.pct512_away_setting_arrow_up_no_select);
                    mSwitch.setBackgroundResource(R.mipmap.pct512_away_setting_switch_off);
                } else {
                    mCurrentTemp = 16;
                    mTempValue.setText(mCurrentTemp + "°");
                    mArrowDown.setBackgroundResource(R.mipmap.pct512_away_setting_arrow_down);
                    mArrowUp.setBackgroundResource(R.mipmap.pct512_away_setting_arrow_up);
                    mSwitch.setBackgroundResource(R.mipmap.pct512_away_setting_switch_on);
                }
                setTempValueColor();
                break;
            case R.id.setting_temp_down:
                // The arrows do nothing while OFF.
                if (mCurrentTemp == 0)
                    return;
                // Steps down 0.5 to a floor of 5: 5.5 becomes 5.0, a value below 5 such as 4.5
                // jumps to 5, and exactly 5 stays.
                if (mCurrentTemp > 5) {
                    mCurrentTemp -= 0.5;
                    mTempValue.setText(mCurrentTemp + "°");
                } else if (mCurrentTemp < 5) {
                    mCurrentTemp = 5;
                    mTempValue.setText(mCurrentTemp + "°");
                }
                setTempValueColor();
                break;
            case R.id.setting_temp_up:
                if (mCurrentTemp == 0)
                    return;
                // Steps up 0.5 only while below 35, so 35 is the ceiling.
                if (mCurrentTemp < 35) {
                    mCurrentTemp += 0.5;
                    mTempValue.setText(mCurrentTemp + "°");
                }
                setTempValueColor();
                break;
            case R.id.actionbar_right_save:
                save();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns the list with code 4000, like the left button, and the key is then still
        // passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("scheduleData", (Serializable) mScheduleData);
            intent.putExtras(mBundle);
            setResult(4000, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
