/*
 * Shows the heating schedule for all seven days, loading it from the device one day at a time and
 * opening editor screens to copy, edit or add slots. onCreate requests day bit 1, and each 1092
 * reply adds that day's filtered slots and requests the next bit until 64, so list index i matches
 * day bit 1 << i. Editors get the whole list and hand it back in onActivityResult, which replaces
 * the shown data. The refresh button sends a default schedule to every day and, on the 1093 reply,
 * reloads all seven days from bit 1.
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import adapter.HeatingScheduleAdapter;
import app.gateway.AppConfig;
import app.aircon.db.DeviceManager;
import app.aircon.db.DeviceStatusUpdater;
import app.dialog.CustomDialog;
import owon.sdk.entity.BaseALLBean;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.pct512.PCT512GetScheduleBean;
import owon.sdk.entity.pct512.PCT512QueryStatusBean;
import owon.sdk.entity.pct512.PCT512SetHeatScheduleBean;
import owon.sdk.util.DeviceFacade;

public class PCT512HeatingScheduleActivity extends BaseActionBarActivity implements View.OnClickListener {

    private HeatingScheduleAdapter mPCT512HeatingScheduleAdapter;

    private ListView mListView;

    /**
     * Day bit of the pending day request; it doubles on each successful reply, from 1 up to 64.
     */
    private int mWeek = 1;
    /**
     * One inner list per day in Sunday-to-Saturday order, filled by 1092 replies or replaced from
     * an editor's result.
     */
    private List<List<PCT512SetHeatScheduleBean>> mHeatingScheduleList = new ArrayList<List<PCT512SetHeatScheduleBean>>();

    private DeviceAllInfoBean mDeviceInfoBean;

    /**
     * While false, 1093 replies are ignored here; opening any editor sets it false and only the
     * reset confirmation sets it true again.
     */
    private boolean mCurrentPageFlag = true;

    /**
     * Returns 0 when the text is null, empty or not a number.
     */
    private float String2Double(String s) {
        try {
            if (s != null && !s.equals("")) {
                return Float.valueOf(s);
            }
        } catch (Exception e) {

        }
        return 0;
    }

    private CustomDialog dialog;

    /**
     * Each new dialog on this screen first closes the previous one, so at most one is open.
     */
    private void dialogDismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Single-button notice shown by onAdd when the day already has 5 or more slots.
     */
    private void showMaxDialog() {
        dialogDismiss();

        dialog = new CustomDialog(getContext());
        String contentStr = "\nYou can only set up to 5 schedules a day\n";
        dialog.setContentText(contentStr);
        dialog.centerContentText();
        dialog.setConfirmText("OK");
        dialog.setConfirmListener(new View.OnClickListener() {

            public void onClick(View v) {
                dialogDismiss();
            }
        });
        dialog.hideCancelButton();
        dialog.show();
    }

    private void findView() {
        mListView = (ListView) findViewById(R.id.list_view);

        ImageView imgRight = (ImageView) findViewById(R.id.right_iv);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imgRight.getLayoutParams();
        // Layout params are in pixels, so the refresh icon is 110 by 110 px at any density.
        params.width = 110;
        params.height = 110;
        imgRight.setLayoutParams(params);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Screen width in dp, e.g. 1080 px at density 3 gives 360.
        int scheduleWidth = (int) (metrics.widthPixels / metrics.density);

        mPCT512HeatingScheduleAdapter = new HeatingScheduleAdapter(this, mHeatingScheduleList, scheduleWidth, new HeatingScheduleAdapter.ScheduleItemListener() {
            // Copy, edit and add each pass the list they are given and the day index under the
            // extra keys divice_info, scheduleData and position, which
            // PCT512HeatingEditTimeScheduleActivity reads.
            @Override
            public void onCopy(List mHeatingSchedule, int position) {
                mCurrentPageFlag = false;
                Intent intent = new Intent(getContext(), PCT512HeatingEditCopyScheduleActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("divice_info", mDeviceInfoBean);
                bundle.putSerializable("scheduleData", (Serializable) mHeatingSchedule);
                bundle.putSerializable("position", position);
                intent.putExtras(bundle);
                startActivityForResult(intent, RESULT_CODE_COPY);
            }

            // Edit also passes itemPosition, the slot within the day.
            @Override
            public void onEdit(List mHeatingSchedule, int position, int itemPosition) {
                mCurrentPageFlag = false;
                Intent intent = new Intent(getContext(), PCT512HeatingEditTempScheduleActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("divice_info", mDeviceInfoBean);
                bundle.putSerializable("scheduleData", (Serializable) mHeatingSchedule);
                bundle.putSerializable("position", position);
                bundle.putSerializable("itemPosition", itemPosition);
                intent.putExtras(bundle);
                startActivityForResult(intent, RESULT_CODE_EDIT);
            }

            @Override
            public void onAdd(List mHeatingSchedule, int position) {
                // Adding is allowed only below 5 slots, since the time editor adds one slot per
                // split: 4 slots can become 5, while 5 slots shows the limit dialog.
                if (mHeatingScheduleList.get(position).size() < 5) {
                    mCurrentPageFlag = false;
                    Intent intent = new Intent(getContext(), PCT512HeatingEditTimeScheduleActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("divice_info", mDeviceInfoBean);
                    bundle.putSerializable("scheduleData", (Serializable) mHeatingSchedule);
                    bundle.putSerializable("position", position);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, RESULT_CODE_TIME);
                } else {
                    showMaxDialog();
                }
            }
        });
        mListView.setAdapter(mPCT512HeatingScheduleAdapter);
    }

    /**
     * Request codes for the three editors; onActivityResult switches on these, not on the result
     * code.
     */
    private static final int RESULT_CODE_TIME = 4000;
    private static final int RESULT_CODE_EDIT = 4001;
    private static final int RESULT_CODE_COPY = 4002;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RESULT_CODE_TIME:
            case RESULT_CODE_EDIT:
            case RESULT_CODE_COPY:
                // The field is cleared and refilled rather than reassigned, so it stays the same
                // list object that findView passed to the adapter.
                mHeatingScheduleList.clear();
                List<List<PCT512SetHeatScheduleBean>> scheduleData = (List<List<PCT512SetHeatScheduleBean>>) data.getExtras().getSerializable("scheduleData");

                for (int i = 0; i < scheduleData.size(); i++) {
                    List<PCT512SetHeatScheduleBean> scheduleList = scheduleData.get(i);
                    mHeatingScheduleList.add(scheduleList);
                }
                mPCT512HeatingScheduleAdapter.notifyDataSetChanged();
                break;

        }
    }

    private void updateView() {
        // Replaces the bean from the intent with the stored record for the same ieee and ep on the
        // current gateway.
        mDeviceInfoBean = DeviceManager.getInstance(this).getDeviceInfo(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), AppConfig.gateway.getMac());
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.left_iv) {
            this.finish();
        } else if (id == R.id.right_iv) {
            showConfirmDialog();
        }

    }

    private void showConfirmDialog() {
        String content = "Confirm to resume all heating schedule to default setting?";
        dialogDismiss();
        dialog = new CustomDialog(getContext());
        String[] contentAry = new String[1];
        contentAry[0] = content;
        dialog.showCommonContent(getContext(), contentAry);
        dialog.setConfirmText("Yes");
        dialog.setConfirmListener(new View.OnClickListener() {

            public void onClick(View v) {
                dialogDismiss();
                // Default day: 0 min at 1800, 420 min at 2000 and 1320 min at 1800, with start
                // times in minutes from midnight and temperatures scaled by 100.
                List<PCT512SetHeatScheduleBean> scheduleList = new ArrayList<PCT512SetHeatScheduleBean>();
                PCT512SetHeatScheduleBean data = new PCT512SetHeatScheduleBean();
                data.setStartTime(0);
                data.setHeatTemp((short) (18 * 100));
                scheduleList.add(data);

                data = new PCT512SetHeatScheduleBean();
                data.setStartTime(7 * 60);
                data.setHeatTemp((short) (20 * 100));
                scheduleList.add(data);

                data = new PCT512SetHeatScheduleBean();
                data.setStartTime(22 * 60);
                data.setHeatTemp((short) (18 * 100));
                scheduleList.add(data);
                // Setting the flag lets the 1093 reply to this send start a full reload.
                mCurrentPageFlag = true;
                showMyDialog();
                // 0x7f: apply to all seven days
                mowonsdkutil.setDeviceListOptions(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), 0x7f, scheduleList);
            }
        });
        dialog.setCancelText("No");
        dialog.setCancelListener(new View.OnClickListener() {

            public void onClick(View v) {
                dialogDismiss();
            }
        });
        dialog.show();

    }

    @Override
    public View setMainContainer() {
        return getLayoutInflater().inflate(R.layout.pct512_heating_schedule_layout, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarRightButton(R.mipmap.pct512_schedule_refresh_icon, this);
        setActionBarTitle("Heating Schedule");
        setLeftImageButton(true, this);
        mowonsdkutil = new DeviceFacade(this);
        mDeviceInfoBean = (DeviceAllInfoBean) getIntent().getSerializableExtra("divice_info");

        findView();
        updateView();

        showMyDialog();
        // Starts the day-by-day load with bit 1; the loading dialog stays up until the bit 64
        // reply or a matching status report.
        mowonsdkutil.setDeviceGroupRoom(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), mWeek);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void getMessage(ResponseBean bean) {
    }

    @Override
    public void getMessage(int type, BaseBean bean) {
        super.getMessage(type, bean);
        if (bean == null) {
            return;
        }

        switch (type) {
            case 1092: // schedule of one day received
                // Only the first day of a pass clears the list, so a reload rebuilds all seven
                // days instead of appending to the old ones.
                if (mWeek == 1) {
                    mHeatingScheduleList.clear();
                }
                PCT512GetScheduleBean scheduleBean = (PCT512GetScheduleBean) bean;
                // A failed reply adds nothing and requests no further day, so the pass stops
                // there.
                if (scheduleBean.isResult()) {

                    List<PCT512SetHeatScheduleBean> scheduleList = scheduleBean.getMode();
                    List<PCT512SetHeatScheduleBean> scheduleList2 = new ArrayList<PCT512SetHeatScheduleBean>();
                    for (int i = 0; i < scheduleList.size(); i++) {
                        // The same filter the time editor applies before sending: start 0xffff or
                        // temperature 0x8000 marks an unused entry.
                        if (scheduleList.get(i).getStartTime() == 0xffff || scheduleList.get(i).getHeatTemp() == 0x8000) {
                            continue;
                        } else {
                            scheduleList2.add(scheduleList.get(i));
                        }
                    }
                    mHeatingScheduleList.add(scheduleList2);
                    // day bits run from Sunday (1) to Saturday (64)
                    if (mWeek < 64) {
                        mWeek = mWeek << 1;
                        mowonsdkutil.setDeviceGroupRoom(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), mWeek);
                    } else {
                        // After the bit 64 reply all seven days are in the list, so the loading
                        // dialog closes.
                        disMissMyDialog();

                    }

                    mPCT512HeatingScheduleAdapter.notifyDataSetChanged();
                }
                break;
            case 1093: // schedule sent to the device
                if (!mCurrentPageFlag) {
                    return;
                }
                if (((BaseALLBean) bean).isResult()) {
                    // A successful send restarts the pass from bit 1, so all seven days are read
                    // back from the device.
                    mWeek = 1;
                    mowonsdkutil.setDeviceGroupRoom(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), mWeek);
                }
                break;
            case 50044: // device status report
                PCT512QueryStatusBean statusBean = (PCT512QueryStatusBean) bean;
                // Only a successful report for this same ieee and ep updates the stored status and
                // closes the loading dialog; other reports are ignored.
                if (statusBean.isResult() && mDeviceInfoBean.getIeee().equals(statusBean.getIeee()) && mDeviceInfoBean.getEp() == statusBean.getEp()) {
                    if (statusBean.isResult()) {
                        DeviceStatusUpdater.getInstance().updatePct512Status(statusBean, getContext());
                    }
                    super.disMissMyDialog();
                }
                break;
        }

    }
}
