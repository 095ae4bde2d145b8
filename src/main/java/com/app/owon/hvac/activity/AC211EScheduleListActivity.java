/*
 * Shows a device's schedules in a pull-to-refresh list and passes add, edit, delete and enable
 * actions on to the device facade. Every reload calls queryDeviceMetrics. The total-count reply
 * handled here then asks for schedules page by page through setDeviceParams, and each page reply
 * is copied into a shared row buffer until the last page rebuilds the adapter. Returning from the
 * setting screen with RESULT_OK, or a successful save reply, starts the reload again. A 35-second
 * timer ends the refresh spinner if no reply closes it first.
 */
package com.app.owon.hvac.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.gateway.AppConfig;
import com.app.owon.base.BaseActionBarActivity;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;
import app.text.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Timer;
import java.util.TimerTask;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.EPListBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.ac201p.AC201PQueryScheduleBean;
import owon.sdk.entity.ac201p.AC201PQueryScheduleTotalBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.SharePreferenceUtil;
import app.aircon.db.DeviceManager;
import app.aircon.db.DeviceStatusUpdater;

public class AC211EScheduleListActivity extends BaseActionBarActivity implements View.OnClickListener {

    private ScheduleListAdapter mAC201PScheduleListAdapter;
    private PullToRefreshListView mPullToRefreshListView;
    public ListView editListView;
    private DeviceAllInfoBean mDeviceInfoBean;
    private SharePreferenceUtil mSharePreferenceUtil;

    private TextView mEdit, title_tv;
    /**
     * True in the normal mode, where the action label reads delete and tapping a row opens the
     * editor; false while the adapter is shown in delete mode.
     */
    private boolean isDelete = true;
    /**
     * Extras key used both for the device bean when adding and for the whole schedule bean when
     * editing.
     */
    public static final String DEVICEID = "AC201PScheduleList";
    /**
     * Latest schedule page reply; once the last page is handled it carries every row, which the
     * editor, onDelete and onEnable index by position.
     */
    private AC201PQueryScheduleBean wqsBean;
    /**
     * Total-count reply; page replies compare against its count, so it must arrive before any
     * page.
     */
    private AC201PQueryScheduleTotalBean wqscBean;
    /**
     * Rows of five values gathered across pages, sized to the total count; stays null when the
     * total fits in one page.
     */
    private Integer[][] mScheduleValueBuf;

    private Timer m_Timer;
    private TimerTask m_Task = null;
    /**
     * Created with the activity on the main thread, so the timer thread posts here to touch the
     * list.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // refresh timed out
                case 40016:
                    if (mPullToRefreshListView != null) {
                        mPullToRefreshListView.onRefreshComplete();
                        cancelTimer();
                    }
                    break;
            }
        }
    };

    /**
     * Stops and drops both timer and task so a later GetScheduleList starts from nothing; it runs
     * from the main thread and from the task itself.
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

    @Override
    public void getMessage(ResponseBean responseBean) {
    }

    @Override
    public void getMessage(int request, BaseBean baseBean) {
        super.getMessage(request, baseBean);
        if (baseBean == null) {
            return;
        }
        switch (request) {
            // device list update: leave if this device is gone or offline
            case 1009:
            case 50006:
                // Both codes carry the device list; it is stored, then this device is looked up
                // again by its ieee, ep and the current gateway id.
                EPListBean mEPListBean = (EPListBean) baseBean;
                DeviceStatusUpdater.getInstance().saveDevices(this, mEPListBean.getEpList());
                DeviceManager manager = DeviceManager.getInstance(this);
                DeviceAllInfoBean newBean = manager.setDeviceSpeedMode(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), AppConfig.currentGateway.getGatewayId());
                // A missing entry means the device was removed and an unlinked one that it went
                // offline; either way the user is sent back to the main screen.
                if (newBean == null) {
                    ToastUtil.showToast(this, getString(R.string.device_deleted));
                    AppManager.getInstance().backToMainActivity();
                } else if (!newBean.isLinkStatus()) {
                    ToastUtil.showToast(this, getString(R.string.device_disconnected));
                    AppManager.getInstance().backToMainActivity();
                }
                return;

            // total schedule count
            case 1193:
                // Clearing the buffer here means a single-page load uses the page reply directly,
                // and an earlier load's rows never mix in.
                wqscBean = (AC201PQueryScheduleTotalBean) baseBean;
                if (wqscBean.isResult()) {
                    mScheduleValueBuf = null;
                    if (wqscBean.getCount() != 0) {
                        editListView.setVisibility(View.VISIBLE);
                        // The first page starts at 0 and asks for the total or pageSize rows,
                        // whichever is smaller.
                        if (wqscBean.getCount() <= AppConfig.pageSize)
                            mowonsdkutil.setDeviceParams(getContext(), mDeviceInfoBean, 0, wqscBean.getCount());
                        else
                            mowonsdkutil.setDeviceParams(getContext(), mDeviceInfoBean, 0, AppConfig.pageSize);
                    } else {
                        // No schedules: empty the list, return to normal mode and stop the spinner
                        // and timer, since no page reply will follow.
                        super.disMissMyDialog();
                        editListView.setAdapter(null);
                        isDelete = true;
                        mEdit.setText(R.string.text_delete);
                        mPullToRefreshListView.onRefreshComplete();
                        cancelTimer();
                    }
                }
                break;
            case 1197: {
                // A successful save reloads the list; a failure whose description is exactly
                // schedule existed gets that text as its toast, any other failure a generic one.
                if (baseBean.isResult()) {
                    mowonsdkutil.queryDeviceMetrics(mDeviceInfoBean);
                } else if (baseBean.getDescription().equals("schedule existed")) {
                    super.disMissMyDialog();
                    ToastUtil.showToast(this, "schedule existed");
                } else {
                    super.disMissMyDialog();
                    ToastUtil.showToast(this, getResources().getString(R.string.set_schedule_failed));
                }
                break;
            }
            case 1196: {
                // Success reloads the list; a failure reply takes no action here.
                if (baseBean.isResult()) {
                    mowonsdkutil.queryDeviceMetrics(mDeviceInfoBean);
                }
                break;
            }
            // one page of schedules; request the next page until all are buffered
            case 1194: {
                wqsBean = (AC201PQueryScheduleBean) baseBean;
                if (wqsBean.isResult()) {
                    // Last-page test, traced with a total of 25 and pageSize 10: pages starting at
                    // 0 and 10 reach 10 and 20, both under 25, and are buffered; the page at 20
                    // with 5 rows reaches 25 and ends the load.
                    if (wqsBean.getStartNum() + wqsBean.getCount() >= wqscBean.getCount()) {
                        super.disMissMyDialog();
                        // Only a multi-page load has a buffer; the final page's rows are added and
                        // the reply's values are swapped for the full set, so a list position
                        // indexes every row.
                        if (mScheduleValueBuf != null) {
                            for (int i = 0; i < wqsBean.getCount(); i++) {
                                mScheduleValueBuf[wqsBean.getStartNum() + i][0] = wqsBean.getValue()[i][0];
                                mScheduleValueBuf[wqsBean.getStartNum() + i][1] = wqsBean
                                        .getValue()[i][1];
                                mScheduleValueBuf[wqsBean.getStartNum() + i][2] = wqsBean
                                        .getValue()[i][2];
                                mScheduleValueBuf[wqsBean.getStartNum() + i][3] = wqsBean
                                        .getValue()[i][3];
                                mScheduleValueBuf[wqsBean.getStartNum() + i][4] = wqsBean
                                        .getValue()[i][4];
                            }
                            wqsBean.setValue(mScheduleValueBuf);
                        }
                        // Detaching first drops the old adapter before the new one, built with the
                        // current mode, is set.
                        editListView.setAdapter(null);
                        mAC201PScheduleListAdapter = new ScheduleListAdapter(getContext(), wqsBean,
                                isDelete);
                        editListView.setAdapter(mAC201PScheduleListAdapter);
                        title_tv.setText(getResources().getString(R.string.wa201_schedule));
                        mPullToRefreshListView.onRefreshComplete();
                        cancelTimer();
                    } else {
                        if (mScheduleValueBuf == null) {
                            // Allocated once per load, at the first non-final page, with five
                            // values per row.
                            mScheduleValueBuf = new Integer[wqscBean.getCount()][5];
                        }
                        for (int i = 0; i < wqsBean.getCount(); i++) {
                            mScheduleValueBuf[wqsBean.getStartNum() + i][0] = wqsBean.getValue()[i][0];
                            mScheduleValueBuf[wqsBean.getStartNum() + i][1] = wqsBean.getValue()[i][1];
                            mScheduleValueBuf[wqsBean.getStartNum() + i][2] = wqsBean.getValue()[i][2];
                            mScheduleValueBuf[wqsBean.getStartNum() + i][3] = wqsBean.getValue()[i][3];
                            mScheduleValueBuf[wqsBean.getStartNum() + i][4] = wqsBean.getValue()[i][4];
                        }
                        // The next request starts pageSize rows further on and asks for another
                        // pageSize; the reply's count decides how many rows are copied.
                        mowonsdkutil.setDeviceParams(getContext(), mDeviceInfoBean,
                                wqsBean.getStartNum() + AppConfig.pageSize, AppConfig.pageSize);
                    }
                } else {
                    // A failed page reply only ends the wait; the list is left as it was.
                    super.disMissMyDialog();
                }
                break;
            }
        }
    }

    private void findView() {
        mEdit = (TextView) findViewById(R.id.right_tv);
        mEdit.setOnClickListener(this);
        title_tv = (TextView) findViewById(R.id.title_tv);

        // Footer row that opens the setting screen in add mode (flag 0) with only the device bean.
        View plusView = LayoutInflater.from(this).inflate(R.layout.plus_layout, null);
        plusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(AC211EScheduleListActivity.this,
                        AC211EScheduleSettingActivity.class);
                intent.putExtra("flag", 0x00);
                Bundle bundle = new Bundle();
                bundle.putSerializable(DEVICEID, mDeviceInfoBean);
                intent.putExtras(bundle);
                startActivityForResult(intent, 0x00);
            }
        });
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
        mPullToRefreshListView.setSystemUiVisibility(View.VISIBLE);

        // 刷新监听器
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Stamps the pull header with the current date and time before reloading.
                String label = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // 获取数据
                GetScheduleList();
            }
        });
        editListView = mPullToRefreshListView.getRefreshableView();
        editListView.addFooterView(plusView);
        editListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows open the editor only in normal mode, with flag 1, the row index and the
                // whole schedule bean; add and edit both use request code 0.
                if (isDelete) {
                    Intent intent = new Intent(AC211EScheduleListActivity.this,
                            AC211EScheduleSettingActivity.class);
                    intent.putExtra("position", position - 1);
                    intent.putExtra("flag", 0x01);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(DEVICEID, wqsBean);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 0x00);
                }
            }

        });
    }

    /**
     * Reloads and arms a one-shot 35-second timeout; any earlier timer is cancelled first, so only
     * one timeout is pending.
     */
    public void GetScheduleList() {
        mowonsdkutil.queryDeviceMetrics(mDeviceInfoBean);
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
                // Runs on the timer thread, so the spinner is stopped through the handler on the
                // main thread.
                mHandler.sendEmptyMessage(40016);
                cancelTimer();
            }
        };
        m_Timer.schedule(m_Task, 35000);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any OK result from the setting screen, add or edit, reloads the list behind the progress
        // dialog.
        if (resultCode == Activity.RESULT_OK) {
            super.showMyDialog();
            mowonsdkutil.queryDeviceMetrics(mDeviceInfoBean);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Rebuilds the adapter from wqsBean with the current mode; used at start and after a mode
     * switch.
     */
    private void initView() {
        editListView.setAdapter(null);
        mAC201PScheduleListAdapter = new ScheduleListAdapter(getContext(), wqsBean, isDelete);
        editListView.setAdapter(mAC201PScheduleListAdapter);
        title_tv.setText(getResources().getString(R.string.wa201_schedule));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_tv:
                // Flips between normal and delete mode and relabels the action text to match.
                if (isDelete) {
                    isDelete = false;
                    mEdit.setText(R.string.text_cancel);
                } else {
                    isDelete = true;
                    mEdit.setText(R.string.text_delete);
                }
                // The adapter is rebuilt only once schedules have been loaded and the total is
                // above zero.
                if (wqsBean != null && wqscBean.getCount() > 0) {
                    initView();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(getResources().getString(R.string.edit_x3_list), false);
        setActionBarRightButton(getResources().getString(R.string.text_delete), this);
        // The device bean comes from the divice_info extra; the facade is created before the first
        // query, which runs behind the progress dialog.
        mDeviceInfoBean = (DeviceAllInfoBean) getIntent().getSerializableExtra("divice_info");
        findView();
        mowonsdkutil = new DeviceFacade(this);
        super.showMyDialog();
        mSharePreferenceUtil = new SharePreferenceUtil(getContext(),
                "owon_info");
        mowonsdkutil.queryDeviceMetrics(mDeviceInfoBean);
        initView();
    }

    private int deletePosition = -1;

    /**
     * Sends the row's column 0 as week, 1 as point, 2 as temperature and a nonzero column 3 as a
     * flag, with the whole schedule bean, to saveAc201ScheduleSimple; positions not below the
     * total count are ignored.
     */
    public void onDelete(int position) {
        deletePosition = position;
        if (wqscBean.getCount() > position) {
            int week = wqsBean.getValue()[position][0];
            int point = wqsBean.getValue()[position][1];
            int temperature = wqsBean.getValue()[position][2];
            boolean mSchedule = (wqsBean.getValue()[position][3] == 0) ? false : true;
            super.showMyDialog();
            mowonsdkutil.saveAc201ScheduleSimple(
                    getContext(),
                    wqsBean,
                    week,
                    point,
                    temperature,
                    mSchedule);
        }
    }

    /**
     * Like onDelete, but sends column 2 as on_off with the given enable flag and the device bean
     * to setDeviceLevelWithContext.
     */
    public void onEnable(int position, boolean enable) {
        if (wqscBean.getCount() > position) {
            int week = wqsBean.getValue()[position][0];
            int point = wqsBean.getValue()[position][1];
            int on_off = wqsBean.getValue()[position][2];
            super.showMyDialog();
            mowonsdkutil.setDeviceLevelWithContext(
                    getContext(),
                    mDeviceInfoBean,
                    week,
                    point,
                    on_off,
                    enable);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public View setMainContainer() {
        return getLayoutInflater().inflate(R.layout.z_wa201_schedule_list_layout_content, null);
    }
}
