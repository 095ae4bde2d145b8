/*
 * Shows and edits the schedule of the one thermostat device passed in the intent as "deviceInfo".
 * On create and on pull-to-refresh it sends a query through the DeviceFacade with flag 127, and
 * the reply arrives in getMessage as sn 1141. That reply sorts the entries, keeps field-by-field
 * copies as a snapshot and binds the live list to a ScheduleListAdapter5. Saving sorts the live
 * list and sends it with setDeviceGroupList, and reply 1142 closes the screen on success. Leaving
 * by the back key or the left icon compares the live list with the snapshot and asks to save when
 * they differ.
 */
package com.app.owon.hvac.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import app.adapter.ScheduleListAdapter5;
import app.gateway.AppConfig;
import app.aircon.db.DeviceManager;
import app.aircon.db.DeviceStatusUpdater;
import app.dialog.CustomDialog;
import app.text.ToastUtil;

import com.app.owon.base.BaseActionBarActivity;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.EPListBean;
import owon.sdk.entity.PCT504QueryScheduleBean;
import owon.sdk.entity.PCT504ScheduleStartActionBean;
import owon.sdk.entity.PCT504SetupScheduleBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.DeviceFacade;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Thermostat504ScheduleActivity extends BaseActionBarActivity implements View.OnClickListener {

    private PullToRefreshListView mPullToRefreshListView;
    private ListView editListView;
    private CustomDialog dialog;
    private DeviceAllInfoBean mDeviceInfoBean;
    private ScheduleListAdapter5 mPCT504ScheduleListAdapter;
    private Timer m_Timer;
    private TimerTask m_Task;
    /**
     * Working list that the adapter displays, that save sends and that the modified check reads;
     * it is null until a successful 1141 reply or setPCT504QueryScheduleBeanBuf.
     */
    private List<PCT504ScheduleStartActionBean> mPCT504QueryScheduleBeanBuf;
    /**
     * Snapshot of the last queried schedule, built from new beans holding only start time and
     * action, so later changes to the working list's beans do not reach it.
     */
    private List<PCT504ScheduleStartActionBean> mScheduleSrcData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mowonsdkutil = new DeviceFacade(this);
        setActionBarTitle(getResources().getString(R.string.pct504_setting_schedule_title), false);
        setActionBarRightView(getLayoutInflater().inflate(R.layout.action_bat_right_save_saved, null));

        Intent intent = getIntent();
        mDeviceInfoBean = (DeviceAllInfoBean) intent.getSerializableExtra("deviceInfo");
        findView();
        initView();

        // Without a device there is nothing to query, so no progress dialog is shown; the query
        // reply later dismisses this dialog.
        if (mDeviceInfoBean != null) {

            showMyDialog();
            mowonsdkutil.setDeviceSceneFlag(mDeviceInfoBean, 127);
        }
    }

    @Override
    protected void onResume() {

        super.onResume();

    }

    @Override
    public View setMainContainer() {
        return getLayoutInflater().inflate(R.layout.hvac_thermostat_504_schedule, null);
    }

    /**
     * Created as a field, so it posts to the thread that builds the activity; this lets the timer
     * thread hand the timeout back to the UI.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 40016: schedule query timed out
            if (msg.what == 40016) {
                // Stops the pull-to-refresh spinner when no 1141 reply came within the 35 seconds
                // set in GetScheduleList.
                if (mPullToRefreshListView != null) {
                    mPullToRefreshListView.onRefreshComplete();
                    cancelTimer();

                }
            }
        }
    };

    private void findView() {
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
        mPullToRefreshListView.setSystemUiVisibility(0);
        // Each pull stamps the current date and time as the last-updated label and then re-sends
        // the schedule query.
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                GetScheduleList();
            }
        });
        editListView = mPullToRefreshListView.getRefreshableView();
    }

    /**
     * Replaces the working list without rebuilding the adapter, so the view changes only on the
     * next initAdapter call.
     */
    public void setPCT504QueryScheduleBeanBuf(List<PCT504ScheduleStartActionBean> pctSchedule) {
        mPCT504QueryScheduleBeanBuf = pctSchedule;
    }

    private void initAdapter() {
        if (mPCT504QueryScheduleBeanBuf != null) {
            // Detaches the old adapter first, then builds a new one over the working list itself
            // rather than a copy.
            editListView.setAdapter(null);
            mPCT504ScheduleListAdapter = new ScheduleListAdapter5(getContext(), mPCT504QueryScheduleBeanBuf);
            editListView.setAdapter(mPCT504ScheduleListAdapter);
        }
    }

    /**
     * Returns true at the first index where start time or action differ between snapshot and
     * working list, and false when either list is null. For example, a snapshot of [(360, a)] and
     * a buffer of [(420, a)] give true.
     */
    private boolean compareScheduleDate() {
        boolean isModified = false;
        List<PCT504ScheduleStartActionBean> dataSrc = mScheduleSrcData;
        List<PCT504ScheduleStartActionBean> databuf = mPCT504QueryScheduleBeanBuf;
        if (dataSrc == null || databuf == null) {
            return isModified;
        }
        // The loop length comes from the snapshot, and each index is read from both lists.
        for (int i = 0; i < dataSrc.size(); i++) {
            if ((dataSrc.get(i).getStartTime() != databuf.get(i).getStartTime()) ||
                    (dataSrc.get(i).getAction() != databuf.get(i).getAction())) {
                isModified = true;
                break;
            }
        }
        return isModified;
    }

    /**
     * Starts the action bar in its unsaved state: the save button is visible and the saved view is
     * hidden.
     */
    private void initView() {

        findViewById(R.id.actionbar_right_saved).setVisibility(View.GONE);
        findViewById(R.id.actionbar_right_save).setVisibility(View.VISIBLE);
        findViewById(R.id.actionbar_right_save).setOnClickListener(this);
        findViewById(R.id.left_iv).setOnClickListener(this);
    }

    /**
     * 向设备发送获取调度指令
     */
    public void GetScheduleList() {
        // Re-sends the same flag-127 query that onCreate sends, then replaces any pending timeout
        // so that only one 35-second countdown runs.
        mowonsdkutil.setDeviceSceneFlag(mDeviceInfoBean, 127);
        if (m_Timer != null) {
            m_Timer.cancel();
            m_Timer = null;
        }
        if (m_Task != null) {
            m_Task.cancel();
            m_Task = null;
        }

        m_Timer = new Timer();

        m_Task = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(40016);
                cancelTimer();

            }
        };
        // Fires once after 35000 ms, which is 35 s; the task posts 40016 and clears the timer
        // fields.
        m_Timer.schedule(m_Task, 35000);


    }

    /**
     * Safe to call from either thread and more than once, since each field is checked for null
     * before it is cancelled and cleared.
     */
    private void cancelTimer() {
        if (m_Timer != null) {
            m_Timer.cancel();
            m_Timer = null;
        }
        if (m_Task != null) {
            m_Task.cancel();
            m_Task = null;
        }
    }


    /**
     * schedule 编辑保存
     */
    private void savePCT504Schedule() {
        // Nothing has been loaded yet, so nothing is sent.
        if (mPCT504QueryScheduleBeanBuf == null) {
            return;
        }
        // Sorts in place before sending, so the device gets the entries in ascending start-time
        // order.
        mPCT504QueryScheduleBeanBuf = sortValue(mPCT504QueryScheduleBeanBuf);
        showMyDialog();
        mowonsdkutil.setDeviceGroupList(mDeviceInfoBean, 127, mPCT504QueryScheduleBeanBuf);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.actionbar_right_save) {
            savePCT504Schedule();
        } else if (id == R.id.left_iv) {
            // The left icon behaves like the back key: it leaves at once when nothing changed and
            // asks first when something did.
            if (compareScheduleDate()) {
                showComfirmDialog();
            } else {
                finish();
            }
        }
    }

    /**
     * Dismisses any earlier dialog before building a new one. Cancel discards the edits and
     * finishes. Confirm saves and stays until the 1142 reply.
     */
    private void showComfirmDialog() {
        dialogDismiss();
        dialog = new CustomDialog(this);
        dialog.showSingleLineContent(this, getString(R.string.pct504_schedule_save_tip));
        dialog.setConfirmText(getString(R.string.text_save));
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDismiss();
                finish();

            }
        });
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDismiss();
                savePCT504Schedule();

            }
        });

        dialog.show();
    }

    private void dialogDismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled here, and super.onKeyDown is not called for any key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (compareScheduleDate()) {
                showComfirmDialog();
            } else {
                finish();
            }
        }
        return false;
    }

    /**
     * Sorts the given list in place by ascending start time and returns the same list. For
     * example, 720, 360, 1080 becomes 360, 720, 1080. The comparator returns 1 or -1 and never 0.
     */
    private List<PCT504ScheduleStartActionBean> sortValue(List<PCT504ScheduleStartActionBean> pct504QueryScheduleBean) {
        //排序
        Collections.sort(pct504QueryScheduleBean, new Comparator<PCT504ScheduleStartActionBean>() {
            @Override
            public int compare(PCT504ScheduleStartActionBean keyValue1, PCT504ScheduleStartActionBean keyValue2) {
                return keyValue1.getStartTime() > keyValue2.getStartTime() ? 1 : -1;
            }

        });
        return pct504QueryScheduleBean;
    }

    @Override
    public void getMessage(ResponseBean responseBean) {

    }

    @Override
    public void getMessage(int sn, BaseBean baseBean) {
        super.getMessage(sn, baseBean);
        if (baseBean != null) {
            switch (sn) {
                // A device list update is stored first. The screen then returns to the main
                // activity if this device is no longer found for the current gateway, or if it is
                // found but not linked.
                case 1009:
                case 50006:
                    EPListBean epListBean = (EPListBean) baseBean;
                    DeviceStatusUpdater.getInstance().saveDevices(getContext(), epListBean.getEpList());
                    DeviceAllInfoBean deviceAllInfoBean = DeviceManager.getInstance(this).findDevice(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), AppConfig.instance.getGatewayId());
                    if (deviceAllInfoBean == null) {
                        ToastUtil.show(this, getString(R.string.device_deleted));
                        AppManager.getInstance().backToMainActivity();
                    } else {
                        if (!deviceAllInfoBean.isLinkStatus()) {
                            ToastUtil.show(this, getString(R.string.device_disconnected));
                            AppManager.getInstance().backToMainActivity();
                        }
                    }
                    break;
                case 1141:
                    // Any query reply ends the progress dialog and the pull spinner, even when
                    // isResult is false.
                    disMissMyDialog();
                    mPullToRefreshListView.onRefreshComplete();
                    PCT504QueryScheduleBean mTp = (PCT504QueryScheduleBean) baseBean;
                    if (mTp.isResult()) {
                        List<PCT504ScheduleStartActionBean> values = mTp.getSchedule();
                        // The schedule is sorted before the snapshot is copied, so snapshot and
                        // working list can be compared index by index.
                        values = sortValue(values);
                        // 数据备份
                        if (mScheduleSrcData != null) {
                            mScheduleSrcData.clear();
                            mScheduleSrcData = null;
                        }
                        mScheduleSrcData = new ArrayList<PCT504ScheduleStartActionBean>();
                        for (int i = 0; i < values.size(); i++) {
                            PCT504ScheduleStartActionBean keyValue = new PCT504ScheduleStartActionBean();
                            keyValue.setStartTime(values.get(i).getStartTime());
                            keyValue.setAction(values.get(i).getAction());
                            mScheduleSrcData.add(keyValue);
                        }

                        // 显示数据
                        if (mPCT504QueryScheduleBeanBuf != null) {
                            mPCT504QueryScheduleBeanBuf = null;
                        }
                        mPCT504QueryScheduleBeanBuf = new ArrayList();
                        // The working list is the reply's schedule list, and it is then bound to a
                        // new adapter.
                        mPCT504QueryScheduleBeanBuf = mTp.getSchedule();
                        initAdapter();
                    }
                    break;
                case 1142:
                    disMissMyDialog();
                    // Only a successful save closes the screen; a failure leaves the edits in
                    // place so the user can retry.
                    if (((PCT504SetupScheduleBean) baseBean).isResult()) {
                        finish();
                        ToastUtil.show(this, getResources().getString(R.string.save_success));
                    } else {
                        ToastUtil.show(this, getResources().getString(R.string.save_fail));
                    }
                    break;

                default:
                    break;
            }

        }
    }
}
