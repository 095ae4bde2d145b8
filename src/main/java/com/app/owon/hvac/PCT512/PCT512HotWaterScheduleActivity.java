/*
 * Shows the PCT512 hot-water schedule for the seven days of the week and lets the user edit, add
 * to, copy or reset it. Loading is a chain: onCreate queries the day bit held in mWeek, and each
 * 1097 reply appends that day's entries to mHotWaterScheduleList, shifts the bit left and queries
 * the next day until the 0x40 day has answered. The adapter renders that shared list, and its
 * callbacks open editor screens whose results replace the whole list in onActivityResult. The
 * refresh button sends a default schedule for all days, and a successful 1098 reply restarts the
 * chain from bit 1.
 */
package com.app.owon.hvac.PCT512;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.app.owon.base.BaseActionBarActivity;
import com.app.smartowon.R;
import com.app.owon.hvac.PCT512.PCT512HotWaterEditTempScheduleActivity;
import app.aircon.db.DeviceStatusUpdater;
import app.dialog.CustomDialog;
import adapters.HotWaterScheduleAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import owon.sdk.entity.BaseALLBean;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.pct512.PCT512GetHotWaterScheduleBean;
import owon.sdk.entity.pct512.PCT512QueryStatusBean;
import owon.sdk.entity.pct512.PCT512SetHotWaterScheduleBean;
import owon.sdk.util.DeviceFacade;

public class PCT512HotWaterScheduleActivity extends BaseActionBarActivity implements View.OnClickListener {
    private CustomDialog dialog;
    private DeviceAllInfoBean mDeviceInfoBean;
    /**
     * Day bit of the day being queried, one bit per day: 1, 2, 4, 8, 16, 32, then 0x40 for the
     * seventh and last.
     */
    private int mWeek = 1;
    /**
     * One inner list per day, in the order the replies arrive; the adapter was given this same
     * instance, so it is cleared and refilled in place rather than reassigned.
     */
    private List<List<PCT512SetHotWaterScheduleBean>> mHotWaterScheduleList = new ArrayList<List<PCT512SetHotWaterScheduleBean>>();
    private HotWaterScheduleAdapter mPCT512HotWaterScheduleAdapter;
    private ListView mListView;
    /**
     * Set to false when an editor screen is opened from here, and back to true only when the
     * default reset is confirmed; while false, 1098 replies are ignored.
     */
    private boolean mCurrentPageFlag = true;

    /**
     * Parses text as a float, returning 0 for null, empty or unparsable input.
     */
    private float String2Double(String str) {
        float s = 0;
        try {
            if (str != null && !str.equals("")) {
                s = Float.valueOf(str);
            }
        } catch (Exception e) {
        }
        return s;
    }

    @Override
    public void getMessage(ResponseBean bean) {
    }

    @Override
    public void getMessage(int commandTag, BaseBean baseBean) {
        super.getMessage(commandTag, baseBean);
        if (baseBean != null) {
            switch (commandTag) {
                case 1097: // schedule of one day received
                    // A reply for bit 1 starts a fresh load, so the days from any earlier load are
                    // dropped before this one is appended.
                    if (mWeek == 1) {
                        mHotWaterScheduleList.clear();
                    }
                    PCT512GetHotWaterScheduleBean getHotWaterScheduleBackBackBean = (PCT512GetHotWaterScheduleBean) baseBean;
                    // On a failure reply nothing is appended and no further day is queried.
                    if (getHotWaterScheduleBackBackBean.isResult()) {
                        List<PCT512SetHotWaterScheduleBean> mode = getHotWaterScheduleBackBackBean.getMode();
                        List<PCT512SetHotWaterScheduleBean> externDynamiList = new ArrayList<PCT512SetHotWaterScheduleBean>();
                        for (int i = 0; i < mode.size(); i++) {
                            // Entries whose start time is 0xffff are left out, so each day list
                            // holds only the remaining entries.
                            if (mode.get(i).getStartTime() != 0xffff) {
                                externDynamiList.add(mode.get(i));
                            }
                        }
                        mHotWaterScheduleList.add(externDynamiList);
                        // After the seventh reply the load ends and the progress dialog closes;
                        // over a full load mWeek goes 1, 2, 4, 8, 16, 32, 64, and 64 is 0x40.
                        if (mWeek >= 0x40) {
                            disMissMyDialog();
                        } else {
                            // one bit per day: query the next day
                            mWeek = mWeek << 1;
                            mowonsdkutil.setDeviceTag(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(),mWeek);
                        }
                        // Refreshes the list after each day, so days appear one by one as their
                        // replies arrive.
                        mPCT512HotWaterScheduleAdapter.notifyDataSetChanged();
                    }
                    break;

                case 1098: // default schedule set
                    if (!mCurrentPageFlag)
                        return;
                    BaseALLBean defaultscheduleBean = (BaseALLBean) baseBean;
                    if (defaultscheduleBean.isResult()) {
                        // The device accepted the reset, so the day-by-day reload restarts from
                        // bit 1, and its first reply clears the old list.
                        mWeek = 1;
                        mowonsdkutil.setDeviceTag(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(),mWeek);
                    }
                    break;
                case 50044: // device status
                    PCT512QueryStatusBean singleEpStatusBean = (PCT512QueryStatusBean) baseBean;
                    // Only status for this device's IEEE address and endpoint is stored and shown;
                    // status for other devices passes through unchanged.
                    if (singleEpStatusBean.isResult() && mDeviceInfoBean.getIeee().equals(singleEpStatusBean.getIeee()) && mDeviceInfoBean.getEp() == singleEpStatusBean.getEp()) {
                        if (singleEpStatusBean.isResult()) {
                            DeviceStatusUpdater.getInstance().updatePct512Status(singleEpStatusBean, getContext());
                        }
                        updateView();
                        super.disMissMyDialog();
                    }
                    break;
            }
        }
    }

    private void dialogDismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void updateView() {

    }

    /**
     * Request codes for the three editor screens; onActivityResult treats all three the same way.
     */
    private static final int RESULT_CODE_TIME = 4000;
    private static final int RESULT_CODE_EDIT = 4001;
    private static final int RESULT_CODE_COPY = 4002;

    private void findView() {
        mListView = (ListView) findViewById(R.id.list_view);
        ImageView rightButton = (ImageView) findViewById(R.id.right_iv);
        // The refresh icon is forced to 110 by 110 pixels.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rightButton.getLayoutParams();
        layoutParams.width = 110;
        layoutParams.height = 110;
        rightButton.setLayoutParams(layoutParams);
        float screenWdith;
        DisplayMetrics displaysMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);
        // Screen width in density-independent pixels, handed to the adapter: for example, 1080 px
        // at density 3.0 gives 360.
        screenWdith = displaysMetrics.widthPixels / displaysMetrics.density;
        mPCT512HotWaterScheduleAdapter = new HotWaterScheduleAdapter(this, mHotWaterScheduleList, screenWdith, new HotWaterScheduleAdapter.ScheduleActionListener() {
            @Override
            public void onCopyClick(List externElecController, int position) {
                mCurrentPageFlag = false;
                Intent intent = new Intent(getContext(), PCT512HotWaterEditCopyScheduleActivity.class);
                Bundle data = new Bundle();
                // Every editor gets the device under "divice_info" and the adapter's schedule list
                // under "scheduleData"; the copy editor also gets the day position.
                data.putSerializable("divice_info", mDeviceInfoBean);
                data.putSerializable("scheduleData", (Serializable) externElecController);
                data.putSerializable("position", position);
                intent.putExtras(data);
                startActivityForResult(intent, RESULT_CODE_COPY);
            }

            @Override
            public void onItemEditClick(List externElecController, int weekPosition, int position) {
                mCurrentPageFlag = false;
                Intent intent = new Intent(getContext(), PCT512HotWaterEditTempScheduleActivity.class);
                Bundle data = new Bundle();
                data.putSerializable("divice_info", mDeviceInfoBean);
                data.putSerializable("scheduleData", (Serializable) externElecController);
                data.putSerializable("position", weekPosition);
                data.putSerializable("itemPosition", position);
                intent.putExtras(data);
                startActivityForResult(intent, RESULT_CODE_EDIT);
            }

            @Override
            public void onAddClick(List externElecController, int weekPosition) {
                // A day may hold at most 5 entries; at 5, the add editor is not opened and a
                // notice is shown instead.
                if (mHotWaterScheduleList.get(weekPosition).size() < 5) {
                    mCurrentPageFlag = false;
                    Intent intent = new Intent(getContext(), PCT512HotWaterEditTimeScheduleActivity.class);
                    Bundle data = new Bundle();
                    data.putSerializable("divice_info", mDeviceInfoBean);
                    data.putSerializable("scheduleData", (Serializable) externElecController);
                    data.putSerializable("position", weekPosition);
                    intent.putExtras(data);
                    startActivityForResult(intent, RESULT_CODE_TIME);
                } else {
                    showMaxDialog();
                }
            }
        });
        mListView.setAdapter(mPCT512HotWaterScheduleAdapter);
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarRightButton(R.mipmap.pct512_schedule_refresh_icon, this);
        setActionBarTitle("Hot Water Schedule");
        setLeftImageButton(true, this);
        // The facade and the device from the intent must both be set before the first query below
        // uses them.
        mowonsdkutil = new DeviceFacade(this);
        mDeviceInfoBean = (DeviceAllInfoBean) getIntent().getSerializableExtra("divice_info");
        findView();
        updateView();

        // The dialog stays up until the seventh day's reply closes it.
        super.showMyDialog();
        // Starts the load chain with mWeek at 1.
        mowonsdkutil.setDeviceTag(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(),mWeek);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RESULT_CODE_TIME:
            case RESULT_CODE_EDIT:
            case RESULT_CODE_COPY:
                // Each editor returns the full week under "scheduleData" as a list of day lists;
                // it replaces the current contents in place, so the adapter keeps a valid
                // reference.
                mHotWaterScheduleList.clear();
                List<List<PCT512SetHotWaterScheduleBean>> scheduleData = (List<List<PCT512SetHotWaterScheduleBean>>) data.getExtras().getSerializable("scheduleData");
                for (int i = 0; i < scheduleData.size(); i++) {
                    List<PCT512SetHotWaterScheduleBean> tabSchedule = scheduleData.get(i);
                    mHotWaterScheduleList.add(tabSchedule);
                }
                mPCT512HotWaterScheduleAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.left_iv) {
            this.finish();
        } else if (i == R.id.right_iv) { // right button
            showConfirmDialog();
        }
    }

    private void showConfirmDialog() {
        String[] msg = new String[1];
        msg[0] = "Confirm to resume all hot water schedule to default setting?";
        String[] btn = new String[2];
        btn[0] = "Yes";
        btn[1] = "No";
        dialogDismiss();
        dialog = new CustomDialog(getContext());
        dialog.showCommonContent(getContext(), msg);
        dialog.setConfirmText(btn[0]);
        dialog.setConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialogDismiss();
                // Default day: off from minute 0, on at minute 420 (7 * 60, 7:00), off at minute
                // 1320 (22 * 60, 22:00); start times count minutes from midnight.
                List<PCT512SetHotWaterScheduleBean> list = new ArrayList<PCT512SetHotWaterScheduleBean>();
                PCT512SetHotWaterScheduleBean schedule1 = new PCT512SetHotWaterScheduleBean();
                schedule1.setStartTime(0);
                schedule1.setOnoff(0);
                list.add(schedule1);
                PCT512SetHotWaterScheduleBean schedule2 = new PCT512SetHotWaterScheduleBean();
                schedule2.setStartTime((7 * 60)); //7:00
                schedule2.setOnoff(1);
                list.add(schedule2);
                PCT512SetHotWaterScheduleBean schedule3 = new PCT512SetHotWaterScheduleBean();
                schedule3.setStartTime((22 * 60));  //22:00
                schedule3.setOnoff(0);
                list.add(schedule3);
                // Turns 1098 handling back on, so the reply to this command can trigger the
                // reload.
                mCurrentPageFlag = true;
                showMyDialog();
                // 0x7f is the seven day bits 0x01 to 0x40 combined, so a single command sets the
                // same three entries on every day.
                mowonsdkutil.setDeviceListAction(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), 0x7f, list);
            }
        });
        dialog.setCancelText(btn[1]);
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDismiss();
            }
        });
        dialog.show();
    }

    private void showMaxDialog() {
        String[] msg = new String[1];
        msg[0] = "You can only set up to 5 schedules a day";
        String[] btn = new String[1];
        btn[0] = "OK";
        dialogDismiss();
        dialog = new CustomDialog(getContext());
        dialog.showCommonContent(getContext(), msg);
        dialog.setConfirmText(btn[0]);
        dialog.setConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogDismiss();
            }
        });
        dialog.hideCancelButton();
        dialog.show();
    }

    @Override
    public View setMainContainer() {
        View cancelView = getLayoutInflater().inflate(R.layout.pct512_heating_schedule_layout, null);
        return cancelView;
    }
}
