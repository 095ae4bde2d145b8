/*
 * Shows one day's hot water schedule as a horizontal strip, splits a tapped time slot in two and
 * sends the new day list to the device. onCreate reads the device, the seven-day schedule and the
 * day index from the intent. findView sizes the ScheduleWeekAdapter to the screen and installs the
 * tap handler, and updateView titles the screen with the day name. A tap inserts an entry partway
 * into the slot, stores the rebuilt list into the shared schedule and sends it with that day's bit
 * as the mask. The left icon, the cancel area, back and a successful event 1098 bean each return
 * the schedule with result code 4000.
 */
package com.app.owon.hvac.PCT512;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.app.owon.base.BaseActionBarActivity;
import com.app.smartowon.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import owon.sdk.entity.BaseALLBean;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.pct512.PCT512SetHotWaterScheduleBean;
import owon.sdk.util.DeviceFacade;
import adapter.ScheduleWeekAdapter;

public class PCT512HotWaterEditTimeScheduleActivity extends BaseActionBarActivity implements View.OnClickListener {
    private ScheduleWeekAdapter mPCT512HotWaterScheduleForWeekAdapter;
    private HorizontalListView mTimeLayout;
    private TextView mWeekTV;
    private List<List<PCT512SetHotWaterScheduleBean>> mScheduleData;
    private DeviceAllInfoBean mDeviceInfoBean;
    private int mPosition = 0;

    @Override
    public void getMessage(ResponseBean responseBean) {

    }

    /**
     * Maps a day index to its name, with 0 = Sunday through 6 = Saturday. Any other value gives an
     * empty string.
     */
    String getWeekStr(int pos) {
        String str = "";
        switch (pos) {
            case 0:
                str = "Sunday";
                break;
            case 1:
                str = "Monday";
                break;
            case 2:
                str = "Tuesday";
                break;
            case 3:
                str = "Wednesday";
                break;
            case 4:
                str = "Thursday";
                break;
            case 5:
                str = "Friday";
                break;
            case 6:
                str = "Saturday";
                break;
        }

        return str;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The left icon and the cancel area both close the screen and return the current
            // schedule under "scheduleData" with result code 4000.
            case R.id.left_iv:
            case R.id.cancel_ll:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("scheduleData", (Serializable) mScheduleData);
                intent.putExtras(bundle);
                setResult(4000, intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setActionBarTitle("Add Hot Water Schedule");
        this.setLeftImageButton(true, this);
        mowonsdkutil = new DeviceFacade(this);
        // The intent must carry "divice_info", "scheduleData" and "position". Unboxing a missing
        // "position" extra throws.
        mDeviceInfoBean = (DeviceAllInfoBean) getIntent().getSerializableExtra("divice_info");
        mScheduleData = (List<List<PCT512SetHotWaterScheduleBean>>) getIntent().getSerializableExtra("scheduleData");
        mPosition = (Integer) getIntent().getSerializableExtra("position");
        // findView builds the adapter from mScheduleData and mPosition, so both must be read
        // first.
        findView();
        updateView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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
        return getLayoutInflater().inflate(R.layout.pct512_heating_schedule_week_time_item, null);
    }

    @Override
    public void getMessage(int event, BaseBean bean) {
        super.getMessage(event, bean);
        if (bean != null) {
            switch (event) {
                case 1098:
                    BaseALLBean baseALLBean = (BaseALLBean) bean;
                    // A successful bean closes the screen with the schedule as result; an
                    // unsuccessful one keeps the screen open.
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
     * Lenient parse: returns 0 for null, empty or unparsable text, and the parsed value otherwise.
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
        mTimeLayout = (HorizontalListView) this.findViewById(R.id.time_layout);
        mWeekTV = (TextView) this.findViewById(R.id.week_tv);
        this.findViewById(R.id.cancel_ll).setOnClickListener(this);
        final DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Converts the screen width to density-independent units and subtracts a fixed 74, giving
        // the adapter its width budget. For example, 1080 px at density 3 gives 360 - 74 = 286.
        int maxWidth = (int) (dm.widthPixels / dm.density - 20 - 50 - 4);
        mPCT512HotWaterScheduleForWeekAdapter = new ScheduleWeekAdapter(getContext(), mScheduleData, mPosition, true, maxWidth);
        mTimeLayout.setAdapter(mPCT512HotWaterScheduleForWeekAdapter);
        mTimeLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped slot runs from its entry's start time to the next entry's start, or
                // to 1440 (minutes in a day) for the last entry. For example, entries at 360 and
                // 480 make a 120-minute slot.
                PCT512SetHotWaterScheduleBean goalBean = mScheduleData.get(mPosition).get(position);
                int startTime = goalBean.getStartTime();
                int endtime = 24 * 60;
                if (mScheduleData.get(mPosition).size() != (position + 1)) {
                    endtime = mScheduleData.get(mPosition).get(position + 1).getStartTime();
                }
                // Slots shorter than 30 minutes are not split
                if ((endtime - startTime) < 30) {
                    return;
                }
                List<PCT512SetHotWaterScheduleBean> tempScheduleData = new ArrayList<>();
                // Rebuilds the day list without any entry whose start time equals 0xFFFF. This new
                // list later replaces the day's list in the shared schedule.
                for (int i = 0; i < mScheduleData.get(mPosition).size(); i++) {
                    if (mScheduleData.get(mPosition).get(i).getStartTime() != 0xFFFF) {
                        tempScheduleData.add(mScheduleData.get(mPosition).get(i));
                    }
                }
                // Insert a new entry at the middle of the tapped slot, keeping its on/off state
                if (tempScheduleData.size() == 0) {
                    PCT512SetHotWaterScheduleBean mTopPCT512SetHotWaterScheduleBean = new PCT512SetHotWaterScheduleBean();
                    mTopPCT512SetHotWaterScheduleBean.setOnoff(tempScheduleData.get(position).getOnoff());
                    int time = 24 * 60 - tempScheduleData.get(position).getStartTime();
                    if (time % 2 != 0) {
                        mTopPCT512SetHotWaterScheduleBean.setStartTime((24 * 60 - tempScheduleData.get(position).getStartTime() - 5) / 2);
                    } else {
                        mTopPCT512SetHotWaterScheduleBean.setStartTime(time / 2);
                    }
                    tempScheduleData.add(mTopPCT512SetHotWaterScheduleBean);
                } else if (position == tempScheduleData.size() - 1) {
                    PCT512SetHotWaterScheduleBean mTopPCT512SetHotWaterScheduleBean = new PCT512SetHotWaterScheduleBean();
                    mTopPCT512SetHotWaterScheduleBean.setOnoff(tempScheduleData.get(position).getOnoff());
                    int time = 24 * 60 - tempScheduleData.get(position).getStartTime();
                    if (time % 2 != 0) {
                        mTopPCT512SetHotWaterScheduleBean.setStartTime((24 * 60 - tempScheduleData.get(position).getStartTime() - 5) / 2 + tempScheduleData.get(position).getStartTime());
                    } else {
                        mTopPCT512SetHotWaterScheduleBean.setStartTime(time / 2 + tempScheduleData.get(position).getStartTime());
                    }
                    tempScheduleData.add(mTopPCT512SetHotWaterScheduleBean);
                } else {
                    PCT512SetHotWaterScheduleBean mTopPCT512SetHotWaterScheduleBean = new PCT512SetHotWaterScheduleBean();
                    mTopPCT512SetHotWaterScheduleBean.setOnoff(tempScheduleData.get(position).getOnoff());
                    int time = tempScheduleData.get(position + 1).getStartTime() - tempScheduleData.get(position).getStartTime();
                    if (time % 2 != 0) {
                        mTopPCT512SetHotWaterScheduleBean.setStartTime((time - 5) / 2 + tempScheduleData.get(position).getStartTime());
                    } else {
                        mTopPCT512SetHotWaterScheduleBean.setStartTime(time / 2 + tempScheduleData.get(position).getStartTime());
                    }
                    tempScheduleData.add(position + 1, mTopPCT512SetHotWaterScheduleBean);
                }
                // Replaces the day in the shared schedule so every return path hands back the
                // split list. It is then sent with mask 1 << mPosition; for example, Wednesday (3)
                // gives 8.
                mScheduleData.set(mPosition, tempScheduleData);
                showMyDialog();
                mowonsdkutil.setDeviceListAction(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), 1 << mPosition, tempScheduleData);
            }
        });
    }

    private void updateView() {
        // Titles the screen with the name of the day being edited.
        mWeekTV.setText(getWeekStr(mPosition));
    }
}
