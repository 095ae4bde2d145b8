/*
 * Lets the user copy one weekday's hot water schedule onto any of the other six days, then sends
 * the result to the device. onCreate reads the device, the seven-day schedule list and the source
 * day index from the launching intent. findView wires six checkbox image/label pairs, and
 * showTitleWeek labels them with the remaining days and gives each the bit value of its day. Taps
 * toggle per-slot flags, and save sums the ticked bits into a day mask, overwrites those days in
 * the local list and sends the mask with the source day's entries. Back, the left action bar icon
 * and a successful event 1098 bean each return the list to the caller with result code 4000.
 */
package com.app.owon.hvac.PCT512;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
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
import owon.sdk.entity.pct512.PCT512QueryStatusBean;
import owon.sdk.entity.pct512.PCT512SetHotWaterScheduleBean;
import owon.sdk.util.DeviceFacade;
import app.aircon.db.DeviceStatusUpdater;

public class PCT512HotWaterEditCopyScheduleActivity extends BaseActionBarActivity implements View.OnClickListener {
    private DeviceAllInfoBean mDeviceInfoBean;
    /**
     * Schedule per day, indexed Sunday = 0 to Saturday = 6, which matches the day bits used below;
     * each inner list holds one day's entries. This same object is what goes back to the caller in
     * the result bundle.
     */
    private List<List<PCT512SetHotWaterScheduleBean>> mScheduleData;
    /**
     * Index of the day being copied from. It selects the source list on save and the label set in
     * showTitleWeek, and comes from the intent extra "position".
     */
    private int mPosition = 0;
    private TextView mTitleTV;
    /**
     * Six image/label pairs, one per target day. Slot N shows the Nth remaining day in
     * Sunday-first order, so which day a slot means depends on mPosition.
     */
    private ImageView mWeekIV1;
    private TextView mWeekTV1;
    private ImageView mWeekIV2;
    private TextView mWeekTV2;
    private ImageView mWeekIV3;
    private TextView mWeekTV3;
    private ImageView mWeekIV4;
    private TextView mWeekTV4;
    private ImageView mWeekIV5;
    private TextView mWeekTV5;
    private ImageView mWeekIV6;
    private TextView mWeekTV6;

    /**
     * Bit value (1 << day index) of the day shown in each slot, set by showTitleWeek. They stay 0
     * if mPosition is outside 0..6, so ticks in that case add nothing to the mask.
     */
    private int mWeekVal1;
    private int mWeekVal2;
    private int mWeekVal3;
    private int mWeekVal4;
    private int mWeekVal5;
    private int mWeekVal6;
    /**
     * Whether each slot is ticked; toggled in onClick and read only when saving.
     */
    private boolean mWeekFlag1 = false;
    private boolean mWeekFlag2 = false;
    private boolean mWeekFlag3 = false;
    private boolean mWeekFlag4 = false;
    private boolean mWeekFlag5 = false;
    private boolean mWeekFlag6 = false;
    @Override
    public void getMessage(ResponseBean responseBean) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_right_save:
                // The source day's list. The same object is later stored into every selected day,
                // not a separate copy per day.
                List<PCT512SetHotWaterScheduleBean> tempScheduleBean =  mScheduleData.get(mPosition);
                // Each selected day adds its weekday bit (Sunday = bit 0)
                int flag = 0;
                // Every mWeekValN is a distinct power of two, so adding them gives the same result
                // as OR-ing them. For example, copying Monday to Sunday and Wednesday gives 1 + 8
                // = 9. The source day's own bit is never among the values, so the source day
                // cannot be overwritten.
                if (mWeekFlag1) {
                    flag = mWeekVal1;
                }
                if (mWeekFlag2) {
                   flag += mWeekVal2;
                }
                if (mWeekFlag3) {
                    flag += mWeekVal3;
                }
                if (mWeekFlag4) {
                    flag += mWeekVal4;
                }
                if (mWeekFlag5) {
                    flag += mWeekVal5;
                }
                if (mWeekFlag6) {
                    flag += mWeekVal6;
                }
                // Walks the day indexes and replaces each day whose bit is set. For flag 9, i = 0
                // (bit 1) and i = 3 (bit 8) match, so days 0 and 3 receive the source list. The
                // local list changes before the device is told, so any later return path hands
                // back the updated days.
                for (int i = 0; i < mScheduleData.size(); i++) {
                    int aaaa = 1 << i;
                    if ((flag & aaaa) == aaaa) {
                        mScheduleData.set(i,tempScheduleBean);
                    }
                }
                // In this class the progress dialog is dismissed only in the 50044 branch of
                // getMessage.
                showMyDialog();
                // Sends the day mask together with the source day's entries, addressed by this
                // device's getIeee() and getEp() values.
                mowonsdkutil.setDeviceListAction(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), flag, tempScheduleBean);
                break;
            case R.id.left_iv:
                // Returns the schedule under "scheduleData" with result code 4000. onKeyDown and
                // the 1098 branch of getMessage build the same result.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("scheduleData", (Serializable) mScheduleData);
                intent.putExtras(bundle);
                setResult(4000, intent);
                finish();
                break;
            // The image and its text label share one case, so tapping either toggles the same day.
            // The image background mirrors the flag.
            case R.id.checkbox_1:
            case R.id.checkbox_week_1:
                if (!mWeekFlag1) {
                    mWeekFlag1 = true;
                    mWeekIV1.setBackgroundResource(R.drawable.checkbox_selected);
                } else {
                    mWeekFlag1 = false;
                    mWeekIV1.setBackgroundResource(R.drawable.checkbox_normal);
                }
                break;
            case R.id.checkbox_2:
            case R.id.checkbox_week_2:
                if (!mWeekFlag2) {
                    mWeekFlag2 = true;
                    mWeekIV2.setBackgroundResource(R.drawable.checkbox_selected);
                } else {
                    mWeekFlag2 = false;
                    mWeekIV2.setBackgroundResource(R.drawable.checkbox_normal);
                }
                break;
            case R.id.checkbox_3:
            case R.id.checkbox_week_3:
                if (!mWeekFlag3) {
                    mWeekFlag3 = true;
                    mWeekIV3.setBackgroundResource(R.drawable.checkbox_selected);
                } else {
                    mWeekFlag3 = false;
                    mWeekIV3.setBackgroundResource(R.drawable.checkbox_normal);
                }
                break;
            case R.id.checkbox_4:
            case R.id.checkbox_week_4:
                if (!mWeekFlag4) {
                    mWeekFlag4 = true;
                    mWeekIV4.setBackgroundResource(R.drawable.checkbox_selected);
                } else {
                    mWeekFlag4 = false;
                    mWeekIV4.setBackgroundResource(R.drawable.checkbox_normal);
                }
                break;
            case R.id.checkbox_5:
            case R.id.checkbox_week_5:
                if (!mWeekFlag5) {
                    mWeekFlag5 = true;
                    mWeekIV5.setBackgroundResource(R.drawable.checkbox_selected);
                } else {
                    mWeekFlag5 = false;
                    mWeekIV5.setBackgroundResource(R.drawable.checkbox_normal);
                }
                break;
            case R.id.checkbox_6:
            case R.id.checkbox_week_6:
                if (!mWeekFlag6) {
                    mWeekFlag6 = true;
                    mWeekIV6.setBackgroundResource(R.drawable.checkbox_selected);
                } else {
                    mWeekFlag6 = false;
                    mWeekIV6.setBackgroundResource(R.drawable.checkbox_normal);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The save/saved view must be inflated into the action bar here, before findView looks up
        // actionbar_right_save inside it.
        this.setActionBarRightView(this.getLayoutInflater().inflate(
                R.layout.action_bat_right_save_saved, null));
        this.setActionBarTitle("Copy Schedule");
        this.setLeftImageButton(true, this);
        // Created before any click can reach the save branch of onClick, which uses it.
        mowonsdkutil = new DeviceFacade(this);
        // The launching screen must supply "divice_info", "scheduleData" and "position". Unboxing
        // a missing "position" extra throws.
        mDeviceInfoBean = (DeviceAllInfoBean) getIntent().getSerializableExtra("divice_info");
        mScheduleData = (List<List<PCT512SetHotWaterScheduleBean>>) getIntent().getSerializableExtra("scheduleData");
        mPosition = (Integer) getIntent().getSerializableExtra("position");
        // findView must run before showTitleWeek, because showTitleWeek writes into the label
        // views that findView looks up.
        findView();
        updateView();
        showTitleWeek();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns the current schedule with result code 4000, the same as the left icon.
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

    @Override
    public View setMainContainer() {
        return getLayoutInflater().inflate(R.layout.pct512_heating_schedule_copy_schedule_layout, null);
    }

    @Override
    public void getMessage(int event, BaseBean bean) {
        super.getMessage(event, bean);
        if (bean != null) {
            switch (event) {
                // The status bean is ignored unless its result flag is set and its
                // getIeee()/getEp() match this screen's device. Beans about other devices
                // therefore leave the dialog open.
                case 50044:
                    PCT512QueryStatusBean queryStatusBean = (PCT512QueryStatusBean) bean;
                    if (!queryStatusBean.isResult()
                            || !mDeviceInfoBean.getIeee().equals(queryStatusBean.getIeee())
                            || mDeviceInfoBean.getEp() != queryStatusBean.getEp()) {
                        return;
                    }
                    if (queryStatusBean.isResult()) {
                        // Stores the new status through DeviceStatusUpdater, then refreshes the
                        // view and dismisses the dialog opened on save.
                        DeviceStatusUpdater.getInstance().updatePct512Status(queryStatusBean, getContext());
                    }
                    updateView();
                    super.disMissMyDialog();
                    break;
                // A successful bean closes the screen with the schedule as result; an unsuccessful
                // one keeps the screen open.
                case 1098:
                    BaseALLBean baseALLBean = (BaseALLBean) bean;
                    if (baseALLBean.isResult()) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("scheduleData", (Serializable) mScheduleData);
                        intent.putExtras(bundle);
                        setResult(4000, intent);
                        finish();
                    }
                    break;
            }
        }
    }

    /**
     * Parses a float and returns 0 for null, empty or unparsable text, since any exception is
     * swallowed. For example, "21.5" gives 21.5 and "abc" gives 0.
     */
    private float String2Double(String temp) {
        float tempResult = 0f;
        try {
            if (temp != null && !temp.equals("")) {
                tempResult = Float.valueOf(temp);
            }
        } catch (Exception e) {

        }
        return tempResult;
    }

    private void findView() {
        // Save is shown and saved is hidden, and only save gets this listener.
        this.findViewById(R.id.actionbar_right_save).setVisibility(View.VISIBLE);
        this.findViewById(R.id.actionbar_right_saved).setVisibility(View.GONE);
        this.findViewById(R.id.actionbar_right_save).setOnClickListener(this);
        mTitleTV = (TextView) this.findViewById(R.id.title_week);
        mWeekIV1 = (ImageView) this.findViewById(R.id.checkbox_1);
        mWeekIV1.setOnClickListener(this);
        mWeekTV1 = (TextView) this.findViewById(R.id.checkbox_week_1);
        mWeekTV1.setOnClickListener(this);
        mWeekIV2 = (ImageView) this.findViewById(R.id.checkbox_2);
        mWeekIV2.setOnClickListener(this);
        mWeekTV2 = (TextView) this.findViewById(R.id.checkbox_week_2);
        mWeekTV2.setOnClickListener(this);
        mWeekIV3 = (ImageView) this.findViewById(R.id.checkbox_3);
        mWeekIV3.setOnClickListener(this);
        mWeekTV3 = (TextView) this.findViewById(R.id.checkbox_week_3);
        mWeekTV3.setOnClickListener(this);
        mWeekIV4 = (ImageView) this.findViewById(R.id.checkbox_4);
        mWeekIV4.setOnClickListener(this);
        mWeekTV4 = (TextView) this.findViewById(R.id.checkbox_week_4);
        mWeekTV4.setOnClickListener(this);
        mWeekIV5 = (ImageView) this.findViewById(R.id.checkbox_5);
        mWeekIV5.setOnClickListener(this);
        mWeekTV5 = (TextView) this.findViewById(R.id.checkbox_week_5);
        mWeekTV5.setOnClickListener(this);
        mWeekIV6 = (ImageView) this.findViewById(R.id.checkbox_6);
        mWeekIV6.setOnClickListener(this);
        mWeekTV6 = (TextView) this.findViewById(R.id.checkbox_week_6);
        mWeekTV6.setOnClickListener(this);

    }

    private void updateView() {
    }

    /**
     * Labels the six slots with the days other than mPosition in Sunday-first order and gives each
     * slot its day bit. For example, position 2 (Tuesday) yields Sun, Mon, Wed, Thu, Fri, Sat with
     * values 1, 2, 8, 16, 32, 64. For any other position the title, labels and values are left
     * unchanged.
     */
    private void showTitleWeek() {
        switch (mPosition) {
            case 0:
                mTitleTV.setText("To which days would you like to \n copy Sunday's schedule?");
                mWeekTV1.setText("Mon");
                mWeekTV2.setText("Tue");
                mWeekTV3.setText("Wed");
                mWeekTV4.setText("Thu");
                mWeekTV5.setText("Fri");
                mWeekTV6.setText("Sat");
                mWeekVal1 = 2;
                mWeekVal2 = 4;
                mWeekVal3 = 8;
                mWeekVal4 = 16;
                mWeekVal5 = 32;
                mWeekVal6 = 64;
                break;
            case 1:
                mTitleTV.setText("To which days would you like to \n copy Monday's schedule?");
                mWeekTV1.setText("Sun");
                mWeekTV2.setText("Tue");
                mWeekTV3.setText("Wed");
                mWeekTV4.setText("Thu");
                mWeekTV5.setText("Fri");
                mWeekTV6.setText("Sat");
                mWeekVal1 = 1;
                mWeekVal2 = 4;
                mWeekVal3 = 8;
                mWeekVal4 = 16;
                mWeekVal5 = 32;
                mWeekVal6 = 64;
                break;
            case 2:
                mTitleTV.setText("To which days would you like to \n copy Tuesday's schedule?");
                mWeekTV1.setText("Sun");
                mWeekTV2.setText("Mon");
                mWeekTV3.setText("Wed");
                mWeekTV4.setText("Thu");
                mWeekTV5.setText("Fri");
                mWeekTV6.setText("Sat");
                mWeekVal1 = 1;
                mWeekVal2 = 2;
                mWeekVal3 = 8;
                mWeekVal4 = 16;
                mWeekVal5 = 32;
                mWeekVal6 = 64;
                break;
            case 3:
                mTitleTV.setText("To which days would you like to \n copy Wednesday's schedule?");
                mWeekTV1.setText("Sun");
                mWeekTV2.setText("Mon");
                mWeekTV3.setText("Tue");
                mWeekTV4.setText("Thu");
                mWeekTV5.setText("Fri");
                mWeekTV6.setText("Sat");
                mWeekVal1 = 1;
                mWeekVal2 = 2;
                mWeekVal3 = 4;
                mWeekVal4 = 16;
                mWeekVal5 = 32;
                mWeekVal6 = 64;
                break;
            case 4:
                mTitleTV.setText("To which days would you like to \n copy Thursday's schedule?");
                mWeekTV1.setText("Sun");
                mWeekTV2.setText("Mon");
                mWeekTV3.setText("Tue");
                mWeekTV4.setText("Wed");
                mWeekTV5.setText("Fri");
                mWeekTV6.setText("Sat");
                mWeekVal1 = 1;
                mWeekVal2 = 2;
                mWeekVal3 = 4;
                mWeekVal4 = 8;
                mWeekVal5 = 32;
                mWeekVal6 = 64;
                break;
            case 5:
                mTitleTV.setText("To which days would you like to \n copy Friday's schedule?");
                mWeekTV1.setText("Sun");
                mWeekTV2.setText("Mon");
                mWeekTV3.setText("Tue");
                mWeekTV4.setText("Wed");
                mWeekTV5.setText("Thu");
                mWeekTV6.setText("Sat");
                mWeekVal1 = 1;
                mWeekVal2 = 2;
                mWeekVal3 = 4;
                mWeekVal4 = 8;
                mWeekVal5 = 16;
                mWeekVal6 = 64;
                break;
            case 6:
                mTitleTV.setText("To which days would you like to \n copy Saturday's schedule?");
                mWeekTV1.setText("Sun");
                mWeekTV2.setText("Mon");
                mWeekTV3.setText("Tue");
                mWeekTV4.setText("Wed");
                mWeekTV5.setText("Thu");
                mWeekTV6.setText("Fri");
                mWeekVal1 = 1;
                mWeekVal2 = 2;
                mWeekVal3 = 4;
                mWeekVal4 = 8;
                mWeekVal5 = 16;
                mWeekVal6 = 32;
                break;
        }
    }
}
