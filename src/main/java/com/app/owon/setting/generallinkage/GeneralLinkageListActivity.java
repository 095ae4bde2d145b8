/*
 * Shows the current gateway's linkage schedules in a pull-to-refresh list that is loaded page by
 * page. A count reply (1340) clears the list and either shows it empty or asks the facade for the
 * first page. Each page reply (1341) appends entries, then either builds the adapter or asks for
 * the next page. GetScheduleList starts a 35-second timer that stops the refresh spinner if
 * replies stall, and every finished load cancels that timer. The header button toggles isDelete,
 * which decides whether rows open the editor and is passed to each new adapter.
 */
package com.app.owon.setting.generallinkage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.owon.base.BaseActionBarActivity;
import com.app.smartowon.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import app.adapter.ScheduleListAdapter3;
import app.gateway.AppConfig;
import app.aircon.db.DeviceManager;
import app.text.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceInfoBean;
import owon.sdk.entity.GatewayInfoBean;
import owon.sdk.entity.GeneralLinkageScheduleBean;
import owon.sdk.entity.GeneralLinkageScheduleListBean;
import owon.sdk.entity.LinkageScheduleCountBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.SharePreferenceUtil;

public class GeneralLinkageListActivity extends BaseActionBarActivity implements OnClickListener {
    public ListView editListView; // 定时列表
    private TextView mEdit; // 头部按钮
    /**
     * True means normal mode, where rows and the footer open the settings screen; false means the
     * list is in delete mode.
     */
    private boolean isDelete = true; // 头文本判断
    /**
     * Filled page by page from 1341 replies; onDelete and onEnable index into it with list
     * positions.
     */
    private List<GeneralLinkageScheduleBean> linkageschedules = new ArrayList<GeneralLinkageScheduleBean>(); // 定时列表
    private ScheduleListAdapter3 mgeneralLinkageListAdapter; // 定时列表适配器
    /**
     * The timer and its task are always created and cancelled as a pair, so one timeout at most is
     * pending.
     */
    private Timer m_Timer;
    private TimerTask m_Task;

    private TextView title_tv;
    private PullToRefreshListView mPullToRefreshListView;
    private SharePreferenceUtil mSharePreferenceUtil;
    private DeviceInfoBean mDeviceInfoBean;

    /**
     * Called on every path that ends a load, so a stale timeout cannot close a later refresh.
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

    private void findView() {

        mEdit = (TextView) findViewById(R.id.right_tv);
        mEdit.setOnClickListener(this);
        title_tv = (TextView) this.findViewById(R.id.title_tv);
        // 底部按钮
        View footerView = LayoutInflater.from(this).inflate(R.layout.plus_layout, null);
        // The footer row is the add button, and it is ignored while in delete mode.
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isDelete) {
                    return;
                }
                // Adding is allowed while the count is still unknown (null) or below 30; at 30 or
                // more a toast is shown instead.
                if (mlinkageScheduleCountBean == null || mlinkageScheduleCountBean.getCount() < 30) {
                    Intent intent= new Intent(GeneralLinkageListActivity.this,GeneralLinkageSettingActivity.class);
                    // Flag 1 opens the settings screen for a new schedule; flag 0 with a
                    // schedulebean edits an existing one.
                    intent.putExtra("flag",1);
                    startActivityForResult(intent,0);
                } else {
                    ToastUtil.showText(GeneralLinkageListActivity.this, getResources().getString(R.string.schedules_max)); // 列表数达到上限
                }

            }

        });
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
        mPullToRefreshListView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                // Starts only the timeout and dialog; clearDeviceCache is called next on this
                // refresh path, as in onResume and onActivityResult.
                GetScheduleList();
                mowonsdkutil.clearDeviceCache();
            }
        });
        editListView = mPullToRefreshListView.getRefreshableView();
        editListView.addFooterView(footerView);
        editListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (isDelete) {
                    Intent intent = new Intent(GeneralLinkageListActivity.this, GeneralLinkageSettingActivity.class);
                    // Item positions run one ahead of the list indices, so position 1 maps to
                    // linkageschedules index 0.
                    if (linkageschedules.get(position - 1) != null) {
                        intent.putExtra("flag", 0);
                        intent.putExtra("schedulebean", (Serializable) linkageschedules.get(position - 1));
                    } else {
                        intent.putExtra("flag",1);
                    }
                    startActivityForResult(intent, 0);
                }
            }
        });
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // Timeout from GetScheduleList: closes the pull-to-refresh spinner so the list does
            // not hang when no reply arrives within 35 seconds.
            case 40016: // 刷新超时
                if (mPullToRefreshListView != null) {
                    mPullToRefreshListView.onRefreshComplete();
                    cancelTimer();
                }
                break;
            }
        }
    };

    private void initView() {
        // Empties the list until the first count reply fills it.
        editListView.setAdapter(null);// 清空数据后，显示空
        title_tv.setText(R.string.linkage_schedule);
        SharePreferenceUtil sharePreferenceUtil = new SharePreferenceUtil(this, "owon_info");
        // Reads the gateway record for the logged-in account and the stored gateway id to check
        // its firmware per model.
        GatewayInfoBean bean=DeviceManager.getInstance(this).queryGatewayInfo(AppConfig.user.getAccount(),sharePreferenceUtil.getGatewayId());
        // 网关固件版本过低时提示不支持联动
        if ((bean.getDevmodel().equals("X1") && bean.getVersionnum() < 406)
                || (bean.getDevmodel().equals("X3") && bean.getVersionnum() < 20901)
                || (bean.getDevmodel().equals("X3U") && bean.getVersionnum() < 20901)
                || (bean.getDevmodel().equals("X3_N") && bean.getVersionnum() < 10206)) {
            ToastUtil.showText(this,getString(R.string.linkage_versionnotsupport));
        }
    }

    public void GetScheduleList() {
        showMyDialog();
        if (m_Timer != null) {
            m_Timer.cancel();
            m_Timer = null;
        }
        if (m_Task != null) {
            m_Task.cancel();
            m_Task = null;
        }
        // A new Timer is needed each time because a cancelled Timer cannot schedule again.
        m_Timer = new Timer();
        m_Task = new TimerTask() {

            @Override
            public void run() {
                mHandler.sendEmptyMessage(40016);
                cancelTimer();
            }

        };
        // Fires once after 35000 ms; the task posts 40016 to the main-thread handler, because
        // views must not be touched from the timer thread.
        m_Timer.schedule(m_Task, 35000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful return from the settings screen shows the dialog and calls clearDeviceCache
        // on the refresh path, so the list is reloaded.
        if (resultCode == RESULT_OK) { // 列表刷新
            super.showMyDialog();
            mowonsdkutil.clearDeviceCache();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(getString(R.string.linkage_title), false);
        setActionBarRightButton(getResources().getString(R.string.text_delete), GeneralLinkageListActivity.this);

        getIntent();
        findView();
        mowonsdkutil = new DeviceFacade(this);
        mSharePreferenceUtil = new SharePreferenceUtil(getContext(), "owon_info");
        initView();
    }

    @Override
    public View setMainContainer() {
        return getLayoutInflater().inflate(R.layout.z_home_schedule_list_layout_content, null);
    }

    /**
     * Records the row that onDelete last asked to remove.
     */
    private int deletePosition = -1;

    /**
     * Holds the latest count reply; 1341 compares page ends against it, and the footer uses it for
     * the 30-entry limit.
     */
    private LinkageScheduleCountBean mlinkageScheduleCountBean;

    @Override
    public void getMessage(ResponseBean bean) {
    }

    @Override
    public void getMessage(int who, BaseBean bean) {
        super.getMessage(who, bean);
        if (bean == null) {
            return;
        }
        switch (who) {
            // A fresh count always restarts the list: old entries are cleared before any page
            // request, so repeated refreshes do not duplicate rows.
            case 1340: { // 查询智能定时个数
                mlinkageScheduleCountBean = (LinkageScheduleCountBean) bean;

                if (mlinkageScheduleCountBean.isResult()) {
                    linkageschedules.clear();
                    // With zero schedules the loading is over here: the dialog, spinner and timer
                    // are closed and delete mode is reset.
                    if (mlinkageScheduleCountBean.getCount() == 0) {
                        super.disMissMyDialog();
                        editListView.setAdapter(null);
                        isDelete = true;
                        mEdit.setText(R.string.text_delete);
                        mPullToRefreshListView.onRefreshComplete();
                        cancelTimer();
                    } else {
                        editListView.setVisibility(View.VISIBLE);
                        // Asks for entries from index 0, at most one page. For example, with a
                        // page size of 10 and a count of 25, the request is 0,10.
                        if (mlinkageScheduleCountBean.getCount() <= AppConfig.pageSize) {
                            mowonsdkutil.startDevicePairing(this, 0, mlinkageScheduleCountBean.getCount());
                        } else {
                            mowonsdkutil.startDevicePairing(this, 0, AppConfig.pageSize);
                        }
                    }
                } else {
                    // The gateway rejecting the command as unknown means linkage is unsupported,
                    // so the screen closes after a toast.
                    if ("command error".equals(mlinkageScheduleCountBean.getDescription())) {
                        ToastUtil.showTextRes(getContext(), R.string.linkage_nonsupport);
                        disMissMyDialog();
                        finish();
                    } else {
                        disMissMyDialog();
                        mPullToRefreshListView.onRefreshComplete();
                        cancelTimer();
                    }

                }
                break;
            }
            case 1341: {
                GeneralLinkageScheduleListBean schduleList3 = (GeneralLinkageScheduleListBean) bean;
                if (schduleList3.isResult()) {
                    linkageschedules.addAll(schduleList3.getSchedules());

                    // The list is complete once the reply's start plus cnt reaches the count.
                    // Continuing the example: replies (0,10) and (10,10) reach 10 and 20, so more
                    // pages are requested; reply (20,5) reaches 25 ≥ 25, so the adapter is built.
                    if (schduleList3.getStart() + schduleList3.getCnt() >= mlinkageScheduleCountBean.getCount()) {
                        super.disMissMyDialog();
                        editListView.setAdapter(null);
                        mgeneralLinkageListAdapter = new ScheduleListAdapter3(getContext(), linkageschedules,
                                isDelete);
                        editListView.setAdapter(mgeneralLinkageListAdapter);
                        title_tv.setText(R.string.linkage_schedule);
                        mPullToRefreshListView.onRefreshComplete();
                        cancelTimer();
                    } else {
                        // The next request always asks a full page from start plus page size, even
                        // when fewer entries remain.
                        mowonsdkutil.startDevicePairing(this,
                                schduleList3.getStart() + AppConfig.pageSize, AppConfig.pageSize);
                    }
                } else {
                    // On a failed page the partial list is dropped, so the next count reply starts
                    // from empty.
                    super.disMissMyDialog();
                    mHandler.sendEmptyMessage(20008);
                    linkageschedules.clear();
                }
                break;
            }

            case 1343: {
                // A successful 1343 reply takes the same refresh path; "schedule existed" and
                // other failures only close the dialog and show a toast.
                if (bean.isResult()) { // 列表刷新
                    mowonsdkutil.clearDeviceCache();

                } else if (bean.getDescription().equals("schedule existed")) {
                    super.disMissMyDialog();
                    // 任务已存在
                    ToastUtil.showText(this, "schedule existed");
                } else {
                    super.disMissMyDialog();
                    ToastUtil.showText(GeneralLinkageListActivity.this,
                            getResources().getString(R.string.set_schedule_failed)); // 设置失败
                }


                break;
            }
            // A successful 1344 reply also takes the refresh path; failures are ignored here and
            // leave the dialog open.
            case 1344: {
                if (bean.isResult()) {
                    mowonsdkutil.clearDeviceCache();
                }
                break;
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.right_tv:
            if (isDelete) {
                isDelete = false;
                mEdit.setText(R.string.text_cancel);
            } else {
                isDelete = true;
                mEdit.setText(R.string.text_delete);
            }

            // The adapter is rebuilt with the new mode so that rows redraw; with no entries there
            // is nothing to redraw.
            if (linkageschedules.size() > 0) {
                mgeneralLinkageListAdapter = new ScheduleListAdapter3(getContext(), linkageschedules, isDelete);
                editListView.setAdapter(mgeneralLinkageListAdapter);
            }

            break;
        }
    }

    @Override
    protected void onResume() {
        // Each return to the screen, including the first start, shows the dialog and takes the
        // refresh path, so the list is reloaded every time.
        super.onResume(); // 列表刷新
        showMyDialog();
        mowonsdkutil.clearDeviceCache();

    }

    /**
     * 删除单个任务
     *
     * @param pos 列表位置
     */
    public void onDelete(int pos) {
        // The position must be a valid index into linkageschedules; removal is sent by the
        // schedule's key, and the list is left unchanged here.
        showMyDialog();
        deletePosition = pos;
        mowonsdkutil.removeSchedule(linkageschedules.get(deletePosition).getKey());
    }

    /**
     * 开启或关闭单个任务
     *
     * @param pos 列表位置
     * @param enable 是否开启
     */
    public void onEnable(int pos, boolean enable) {
        // Sends the new enabled state by the schedule's key; the row is not changed locally.
        showMyDialog();
        mowonsdkutil.setScheduleEnabled(linkageschedules.get(pos).getKey(), enable);

    }

}
