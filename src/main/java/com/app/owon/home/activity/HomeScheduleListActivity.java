/*
 * Shows and edits the schedules stored on one device, taken from the DeviceAllInfoBean in the
 * launching intent. The device type code picks one of three modes (0, 1, 2), and each mode issues
 * its own facade call; getMessage then handles a count bean and one or more page beans, stitching
 * the pages into mScheduleValueBuf until the total is reached before rebuilding a
 * ScheduleListAdapter4 over the full list. Tapping the footer or a row opens
 * HomeScheduleSettingActivity, and an OK result or a successful set or edit reply re-issues the
 * mode's call so the list reloads. A pull-to-refresh also arms a 35-second Timer whose task posts
 * message 40016 to mHandler, which stops the spinner if no final page has arrived. onDelete and
 * onEnable are public entry points that pass one row of the current list to the facade.
 */
package com.app.owon.home.activity;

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

import com.app.owon.base.BaseActionBarActivity;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import app.adapter.ScheduleListAdapter4;
import app.gateway.AppConfig;
import app.aircon.db.DeviceManager;
import app.aircon.db.DeviceStatusUpdater;
import app.text.ToastUtil;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.EPListBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.z_SmartLightQueryScheduleBean;
import owon.sdk.entity.z_SmartLightQueryScheduleCountBean;
import owon.sdk.entity.z_SmartPlugQueryScheduleBean;
import owon.sdk.entity.z_SmartPlugQueryScheduleCountBean;
import owon.sdk.entity.z_TrackPlugQueryScheduleBean;
import owon.sdk.entity.z_TrackPlugQueryScheduleCountBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.SharePreferenceUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is its own click listener only for the action-bar right button (right_tv), which
 * toggles between normal and delete mode.
 */
public class HomeScheduleListActivity extends BaseActionBarActivity implements View.OnClickListener {
    /**
     * Wraps editListView; its refreshing state is closed by onRefreshComplete on a final page, on
     * a zero count, or on the 40016 timeout.
     */
    private PullToRefreshListView mPullToRefreshListView;
    /**
     * The inner ListView taken from mPullToRefreshListView; it carries the add footer and the
     * adapter that initView and getMessage replace whenever the list or the delete mode changes.
     */
    public ListView editListView;
    /**
     * True is normal mode, where rows open the editor and the right button reads text_delete;
     * false is delete mode, where row taps are ignored and the button reads text_cancel. The value
     * is handed to each new ScheduleListAdapter4, so a change shows only after the adapter is
     * rebuilt.
     */
    private boolean isDelete = true;
    private TextView mEdit, title_tv;
    private ScheduleListAdapter4 mHomeScheduleListAdapter;
    /**
     * Bundle key shared by both launches of HomeScheduleSettingActivity: it carries the device
     * info bean when adding and the mode's list bean when editing.
     */
    public final static String DEVICEID = "homeScheduleList";
    private SharePreferenceUtil mSharePreferenceUtil;

    /**
     * Count beans hold the total schedule count from the latest count reply; paging compares pages
     * against them, and onDelete and onEnable use them as the upper bound for a row index.
     */
    private z_SmartLightQueryScheduleCountBean slqscBean;
    private z_SmartPlugQueryScheduleCountBean spqscBean;
    private z_TrackPlugQueryScheduleCountBean tpqscBean;
    /**
     * List beans hold the latest page reply; once paging took more than one page, the final page's
     * value array is replaced by the stitched buffer, so the bean then holds every row.
     */
    private z_SmartLightQueryScheduleBean slqsBean;
    private z_SmartPlugQueryScheduleBean spqsBean;
    private z_TrackPlugQueryScheduleBean tpqsBean;

    private DeviceAllInfoBean mDeviceInfoBean;
    /**
     * Paging buffer of total-count rows by four columns, filled page by page at offset startNum.
     * Each successful count reply resets it to null, so every new fetch allocates a fresh one; it
     * stays null when the whole list fits in one page.
     */
    private Integer[][] mScheduleValueBuf;
    /**
     * Chosen from the device type in onCreate and GetScheduleList and set again when a final page
     * arrives; it decides which bean, request, title and extras the other methods use.
     */
    private int currentMode = 0;// 0: light; 1: plug; 2: track plug

    // 日程查询定时器
    private Timer m_Timer;
    /**
     * Timer and task of the refresh timeout; only GetScheduleList creates them, and cancelTimer
     * clears both so a later refresh starts from none.
     */
    private TimerTask m_Task;
    /**
     * Built with the no-argument constructor during field setup, so it is bound to the thread that
     * constructs the activity; that lets the timer thread hand the timeout over to the UI thread
     * as a message.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // Posted by the timeout task after 35 seconds; it ends the refresh spinner and
                // clears the timer, guarded because the list view is only assigned in findView.
                case 40016:// 日程查询超时
                    if (mPullToRefreshListView != null) {
                        mPullToRefreshListView.onRefreshComplete();
                        cancelTimer();
                    }

                    break;
            }

        }
    };

    /**
     * Skips any field that is already null, so it can be called from every completion path and
     * from the timer task itself without prior checks.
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
     * Binds the views and installs three listeners: the footer add button, pull-to-refresh and row
     * clicks. It must run before initView, which reads editListView and title_tv.
     */
    private void findView() {
        mEdit = (TextView) findViewById(R.id.right_tv);
        mEdit.setOnClickListener(this);
        title_tv = (TextView) findViewById(R.id.title_tv);
        // The add button is inflated with no parent and added as the list footer further down;
        // tapping it launches the editor with flag 0, the mode and the device info.
        final View footView = LayoutInflater.from(HomeScheduleListActivity.this).inflate(R.layout.plus_layout, null);
        footView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeScheduleListActivity.this, HomeScheduleSettingActivity.class);
                intent.putExtra("flag", 0);
                Bundle bundle = new Bundle();
                // The three branches differ only in the mode extra; a currentMode outside 0 to 2
                // sends no mode, though the empty bundle is still attached.
                if (currentMode == 0) {
                    intent.putExtra("mode", 0);
                    bundle.putSerializable(DEVICEID, mDeviceInfoBean);
                } else if (currentMode == 1) {
                    intent.putExtra("mode", 1);
                    bundle.putSerializable(DEVICEID, mDeviceInfoBean);
                } else if (currentMode == 2) {
                    intent.putExtra("mode", 2);
                    bundle.putSerializable(DEVICEID, mDeviceInfoBean);
                }
                intent.putExtras(bundle);
                // Request code 0 is used for both add and edit; onActivityResult does not look at
                // it and reacts to any RESULT_OK.
                startActivityForResult(intent, 0);

            }

        });
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
        // View.VISIBLE is 0, which as a system UI flag value asks for no system bars to be hidden.
        mPullToRefreshListView.setSystemUiVisibility(View.VISIBLE);
        // A pull gesture stamps the header and reloads through GetScheduleList, which also arms
        // the timeout that ends the spinner if no reply completes the list.
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Formats the current time with date, time and abbreviated parts for the
                // last-updated label in the refresh header.
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                GetScheduleList();
            }
        });
        editListView = mPullToRefreshListView.getRefreshableView();
        editListView.addFooterView(footView);
        editListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row taps do nothing while isDelete is false, so the editor only opens in normal
                // mode.
                if (isDelete == false) {
                    return;
                }
                Intent intent = new Intent(HomeScheduleListActivity.this, HomeScheduleSettingActivity.class);
                intent.putExtra("flag", 1);
                // The editor receives position - 1, so a tap at list position 1 is sent as row 0
                // of the schedule bean.
                intent.putExtra("position", position - 1);
                Bundle bundle = new Bundle();
                // Editing sends the mode's list bean under DEVICEID; only light mode also adds the
                // device info bean, under the SINGLESTATEDeviceInfo key.
                if (currentMode == 0) {
                    intent.putExtra("mode", 0);
                    bundle.putSerializable(DEVICEID, slqsBean);
                    bundle.putSerializable("SINGLESTATEDeviceInfo", mDeviceInfoBean);
                } else if (currentMode == 1) {
                    intent.putExtra("mode", 1);
                    bundle.putSerializable(DEVICEID, spqsBean);
                } else if (currentMode == 2) {
                    intent.putExtra("mode", 2);
                    bundle.putSerializable(DEVICEID, tpqsBean);
                }
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);
            }
        });
    }

    /**
     * Rebuilds the adapter and title for currentMode from the current list bean and isDelete; the
     * adapter is cleared first and a new one is set, and only the light adapter also receives the
     * device bean.
     */
    private void initView() {
        if (currentMode == 0) {
            editListView.setAdapter(null);
            mHomeScheduleListAdapter = new ScheduleListAdapter4(getContext(), slqsBean, isDelete, mDeviceInfoBean);
            editListView.setAdapter(mHomeScheduleListAdapter);
            // Within light mode only type 50194 gets the curtains title; every other light type
            // gets the smart light title.
            if (mDeviceInfoBean.getDeviceType() == 50194) {
                title_tv.setText(getResources().getString(R.string.curtains_schedule));
            } else {
                title_tv.setText(getResources().getString(R.string.smartlight_schedule));
            }
        } else if (currentMode == 1) {
            editListView.setAdapter(null);
            mHomeScheduleListAdapter = new ScheduleListAdapter4(getContext(), spqsBean, isDelete);
            editListView.setAdapter(mHomeScheduleListAdapter);
            title_tv.setText(getResources().getString(R.string.smartplug_schedule));
        } else if (currentMode == 2) {
            editListView.setAdapter(null);
            mHomeScheduleListAdapter = new ScheduleListAdapter4(getContext(), tpqsBean, isDelete);
            editListView.setAdapter(mHomeScheduleListAdapter);
            title_tv.setText(getResources().getString(R.string.trackplug_schedule));
        }
    }

    /**
     * On RESULT_OK from the editor, shows the progress dialog and re-issues the same per-mode call
     * that onCreate uses, so the list is fetched again; no timeout is armed on this path.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            super.showMyDialog();
            if (currentMode == 0) {
                mowonsdkutil.queryDeviceLink(mDeviceInfoBean);
            } else if (currentMode == 1) {
                mowonsdkutil.deleteSceneDevice(mDeviceInfoBean);
            } else if (currentMode == 2) {
                mowonsdkutil.queryDeviceStatus(mDeviceInfoBean);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Toggles between normal and delete mode and relabels the button; the list is redrawn only
        // when the list bean is set and the count is above zero, so an empty list keeps its
        // cleared adapter.
        if (v.getId() == R.id.right_tv) {
            if (isDelete) {
                isDelete = false;
                mEdit.setText(R.string.text_cancel);

            } else {
                isDelete = true;
                mEdit.setText(R.string.text_delete);
            }
            // Same ten light type codes as onCreate, then type 9 for plugs and 81 for track plugs;
            // each group checks its own beans.
            if (mDeviceInfoBean.getDeviceType() == 256
                    || mDeviceInfoBean.getDeviceType() == 2
                    || mDeviceInfoBean.getDeviceType() == 257
                    || mDeviceInfoBean.getDeviceType() == 258
                    || mDeviceInfoBean.getDeviceType() == 65278
                    || mDeviceInfoBean.getDeviceType() == 268
                    || mDeviceInfoBean.getDeviceType() == 269
                    || mDeviceInfoBean.getDeviceType() == 528
                    || mDeviceInfoBean.getDeviceType() == 544
                    || mDeviceInfoBean.getDeviceType() == 50194) {

                if (slqsBean != null && slqscBean.getCount() > 0) {
                    initView();
                }
            } else if (mDeviceInfoBean.getDeviceType() == 9) {
                if (spqsBean != null && spqscBean.getCount() > 0) {
                    initView();
                }
            } else if (mDeviceInfoBean.getDeviceType() == 81) {
                if (tpqsBean != null && tpqscBean.getCount() > 0) {
                    initView();
                }
            }
        }
    }

    /**
     * Reads the device bean from the ControlLightList extra; every later method dereferences it
     * without a null check, so the launching intent must carry it. findView runs before the facade
     * is created, then the device type selects currentMode and fires the first call; a type
     * outside the listed codes leaves currentMode at 0 and sends nothing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(getResources().getString(R.string.edit_x3_list), false);
        setActionBarRightButton(getResources().getString(R.string.text_delete), this);
        mDeviceInfoBean = (DeviceAllInfoBean) getIntent().getSerializableExtra("ControlLightList");
        findView();
        // The facade is built with this activity as its argument and serves every request in this
        // class.
        mowonsdkutil = new DeviceFacade(this);
        super.showMyDialog();
        mSharePreferenceUtil = new SharePreferenceUtil(getContext(), "owon_info");
        if (mDeviceInfoBean.getDeviceType() == 256
                || mDeviceInfoBean.getDeviceType() == 2
                || mDeviceInfoBean.getDeviceType() == 257
                || mDeviceInfoBean.getDeviceType() == 258
                || mDeviceInfoBean.getDeviceType() == 65278
                || mDeviceInfoBean.getDeviceType() == 268
                || mDeviceInfoBean.getDeviceType() == 269
                || mDeviceInfoBean.getDeviceType() == 528
                || mDeviceInfoBean.getDeviceType() == 544
                || mDeviceInfoBean.getDeviceType() == 50194) {
            currentMode = 0;
            super.showMyDialog();
            mowonsdkutil.queryDeviceLink(mDeviceInfoBean);
        } else if (mDeviceInfoBean.getDeviceType() == 9) {
            currentMode = 1;
            super.showMyDialog();
            mowonsdkutil.deleteSceneDevice(mDeviceInfoBean);
        } else if (mDeviceInfoBean.getDeviceType() == 81) {
            currentMode = 2;
            super.showMyDialog();
            mowonsdkutil.queryDeviceStatus(mDeviceInfoBean);
        }
        // Builds the first adapter and title for the chosen mode; getMessage replaces the adapter
        // once the last page of the list arrives.
        initView();
    }

    /**
     * Called by pull-to-refresh: re-derives currentMode from the device type, re-issues the mode's
     * call, then replaces any pending timeout with a new one. Unlike onCreate it shows no progress
     * dialog.
     */
    public void GetScheduleList() {
        if (mDeviceInfoBean.getDeviceType() == 256
                || mDeviceInfoBean.getDeviceType() == 2
                || mDeviceInfoBean.getDeviceType() == 257
                || mDeviceInfoBean.getDeviceType() == 258
                || mDeviceInfoBean.getDeviceType() == 65278
                || mDeviceInfoBean.getDeviceType() == 268
                || mDeviceInfoBean.getDeviceType() == 269
                || mDeviceInfoBean.getDeviceType() == 528
                || mDeviceInfoBean.getDeviceType() == 544
                || mDeviceInfoBean.getDeviceType() == 50194) {
            currentMode = 0;
            mowonsdkutil.queryDeviceLink(mDeviceInfoBean);
        } else if (mDeviceInfoBean.getDeviceType() == 9) {
            currentMode = 1;
            mowonsdkutil.deleteSceneDevice(mDeviceInfoBean);
        } else if (mDeviceInfoBean.getDeviceType() == 81) {
            currentMode = 2;
            mowonsdkutil.queryDeviceStatus(mDeviceInfoBean);
        }
        // 35 秒查询超时定时器
        if (m_Timer != null) {
            m_Timer.cancel();
            m_Timer = null;
        }
        if (m_Task != null) {
            m_Task.cancel();
            m_Task = null;
        }
        // The old timer and task are cancelled just above with the same steps as cancelTimer, so
        // at most one timeout is pending at a time.
        m_Timer = new Timer();
        m_Task = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread, so it only posts 40016 for the UI thread to act
                // on and then clears the timer fields itself.
                mHandler.sendEmptyMessage(40016);
                cancelTimer();
            }
        };
        // Single-shot: fires once after 35000 ms unless cancelTimer runs first on a zero count or
        // a final page.
        m_Timer.schedule(m_Task, 35000);

    }

    @Override
    public void getMessage(ResponseBean m) {

    }

    @Override
    public View setMainContainer() {

        // Supplies the body of the screen, inflated without a parent.
        return getLayoutInflater().inflate(R.layout.z_home_schedule_list_layout_content, null);
    }

    /**
     * Central reply handler: calls the base class first, ignores a null bean, then branches on the
     * operation code. Device-list codes check the device still exists, count codes start paging,
     * list codes stitch pages and redraw, and set or edit codes trigger a reload.
     */
    @Override
    public void getMessage(int operation, BaseBean baseBean) {
        super.getMessage(operation, baseBean);
        if (baseBean == null) {
            return;
        }
        switch (operation) {
            case 1009:
            // Both codes carry an EPListBean: the list is stored, then this device is looked up
            // again by ieee, endpoint and the signed-in user name. If it is gone, or found but not
            // linked, a toast is shown and the app returns to the main activity.
            case 50006:// 设备列表
                DeviceStatusUpdater.getInstance().saveDevices(HomeScheduleListActivity.this,
                        ((EPListBean) baseBean).getEpList());
                DeviceAllInfoBean deviceAllInfoBean = DeviceManager.getInstance(HomeScheduleListActivity.this)
                        .getDevice(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(),
                                AppConfig.account.getUserName());
                if (deviceAllInfoBean == null) {
                    ToastUtil.show(HomeScheduleListActivity.this, getString(R.string.device_deleted));
                    AppManager.getInstance().backToMainActivity();
                } else {
                    if (!deviceAllInfoBean.isLinkStatus()) {
                        ToastUtil.show(HomeScheduleListActivity.this, getString(R.string.device_disconnected));
                        AppManager.getInstance().backToMainActivity();
                    }
                }
                break;
            case 1249:// 灯日程数量
                // Light count reply. A false result changes nothing further. A zero count clears
                // the list, returns to normal mode and stops the refresh and the timeout.
                // Otherwise the first page is requested from index 0 with the smaller of the count
                // and AppConfig.pageSize.
                z_SmartLightQueryScheduleCountBean qScheLiCBean = (z_SmartLightQueryScheduleCountBean) baseBean;
                slqscBean = qScheLiCBean;

                if (slqscBean.isResult()) {
                    // Dropping the buffer here makes the coming pages allocate a new one sized to
                    // this count.
                    mScheduleValueBuf = null;
                    if (slqscBean.getCount() == 0) {
                        super.disMissMyDialog();
                        editListView.setAdapter(null);
                        isDelete = true;
                        mEdit.setText(R.string.text_delete);
                        mPullToRefreshListView.onRefreshComplete();
                        cancelTimer();
                    } else {
                        editListView.setVisibility(View.VISIBLE);
                        // Example with a page size of 10: a count of 4 asks for (0, 4) and fits
                        // one page; a count of 25 asks for (0, 10) and continues through case
                        // 1250.
                        if (slqscBean.getCount() > AppConfig.pageSize) {
                            mowonsdkutil.saveLightScheduleCount(slqscBean, HomeScheduleListActivity.this, 0,
                                    AppConfig.pageSize);
                        } else {
                            mowonsdkutil.saveLightScheduleCount(slqscBean, HomeScheduleListActivity.this, 0,
                                    slqscBean.getCount());
                        }
                    }
                }

                break;
            case 1222:// 插座日程数量
                // Plug count reply, handled like the light one but requesting pages through
                // queryPlugScheduleCountList.
                z_SmartPlugQueryScheduleCountBean qScheLiCBean2 = (z_SmartPlugQueryScheduleCountBean) baseBean;
                spqscBean = qScheLiCBean2;

                if (spqscBean.isResult()) {
                    mScheduleValueBuf = null;
                    if (spqscBean.getCount() == 0) {
                        super.disMissMyDialog();
                        editListView.setAdapter(null);
                        isDelete = true;
                        mEdit.setText(R.string.text_delete);
                        mPullToRefreshListView.onRefreshComplete();
                        cancelTimer();
                    } else {
                        editListView.setVisibility(View.VISIBLE);
                        if (spqscBean.getCount() > AppConfig.pageSize) {
                            mowonsdkutil.queryPlugScheduleCountList(spqscBean, HomeScheduleListActivity.this, 0,
                                    AppConfig.pageSize);
                        } else {
                            mowonsdkutil.queryPlugScheduleCountList(spqscBean, HomeScheduleListActivity.this, 0,
                                    spqscBean.getCount());
                        }
                    }
                }

                break;
            case 1232:// Track Plug 日程数量
                // Track plug count reply, same flow with pages requested through
                // queryTrackPlugScheduleCountList.
                z_TrackPlugQueryScheduleCountBean qScheLiCBean4 = (z_TrackPlugQueryScheduleCountBean) baseBean;
                tpqscBean = qScheLiCBean4;

                if (tpqscBean.isResult()) {
                    mScheduleValueBuf = null;
                    if (tpqscBean.getCount() == 0) {
                        super.disMissMyDialog();
                        editListView.setAdapter(null);
                        isDelete = true;
                        mEdit.setText(R.string.text_delete);
                        mPullToRefreshListView.onRefreshComplete();
                        cancelTimer();
                    } else {
                        editListView.setVisibility(View.VISIBLE);
                        if (tpqscBean.getCount() > AppConfig.pageSize) {
                            mowonsdkutil.queryTrackPlugScheduleCountList(tpqscBean, HomeScheduleListActivity.this, 0,
                                    AppConfig.pageSize);
                        } else {
                            mowonsdkutil.queryTrackPlugScheduleCountList(tpqscBean, HomeScheduleListActivity.this, 0,
                                    tpqscBean.getCount());

                        }
                    }
                }

                break;
            case 1250:// 灯日程列表
                // Light page reply. The page is final when its startNum plus its count reaches the
                // total in slqscBean, so the count reply must have been handled before any page.
                z_SmartLightQueryScheduleBean qScheLiBean = (z_SmartLightQueryScheduleBean) baseBean;
                slqsBean = qScheLiBean;
                if (slqsBean.isResult()) {
                    // Trace with total 25 and page size 10: reply (0, 10) gives 10 < 25, so a
                    // 25-by-4 buffer is made, rows 0 to 9 copied and (10, 10) requested; reply
                    // (10, 10) gives 20, rows 10 to 19 are copied and (20, 10) requested; a reply
                    // at 20 with 5 rows gives 25 >= 25, rows 20 to 24 are copied and the buffer
                    // becomes the bean's value.
                    if (slqsBean.getStartNum() + slqsBean.getCount() >= slqscBean.getCount()) {
                        // 获取完毕
                        super.disMissMyDialog();
                        // The buffer is null when the list fit in one page, and then the bean's
                        // own value array is used unchanged.
                        if (mScheduleValueBuf != null) {
                            // 把完整的值数组赋给缓存数组
                            for (int i2 = 0; i2 < slqsBean.getCount(); i2++) {
                                mScheduleValueBuf[slqsBean.getStartNum() + i2][0] = slqsBean.getValue()[i2][0];
                                mScheduleValueBuf[slqsBean.getStartNum() + i2][1] = slqsBean.getValue()[i2][1];
                                mScheduleValueBuf[slqsBean.getStartNum() + i2][2] = slqsBean.getValue()[i2][2];
                                mScheduleValueBuf[slqsBean.getStartNum() + i2][3] = slqsBean.getValue()[i2][3];
                            }
                            // 缓存数组的值数组赋给响应数据包中
                            slqsBean.setValue(mScheduleValueBuf);
                        }

                        // The adapter is rebuilt over the complete bean with the current isDelete,
                        // then currentMode and the title are set to match light mode.
                        editListView.setAdapter(null);
                        mHomeScheduleListAdapter = new ScheduleListAdapter4(getContext(), slqsBean, isDelete,
                                mDeviceInfoBean);
                        editListView.setAdapter(mHomeScheduleListAdapter);

                        currentMode = 0;

                        if (mDeviceInfoBean.getDeviceType() == 50194) {
                            title_tv.setText(getResources().getString(R.string.curtains_schedule));
                        } else {
                            title_tv.setText(getResources().getString(R.string.smartlight_schedule));
                        }

                        // 停止刷新
                        mPullToRefreshListView.onRefreshComplete();
                        cancelTimer();
                    } else {
                        // 要继续获取
                        if (mScheduleValueBuf == null) {
                            // Allocated only on the first non-final page and sized from the total
                            // count, so each later page lands at its own startNum offset.
                            mScheduleValueBuf = new Integer[slqscBean.getCount()][4];
                        }
                        // Copies all four columns of each row in this page; startNum plus i1 must
                        // stay below the total count for the buffer index to be valid.
                        for (int i1 = 0; i1 < slqsBean.getCount(); i1++) {
                            mScheduleValueBuf[slqsBean.getStartNum() + i1][0] = slqsBean.getValue()[i1][0];
                            mScheduleValueBuf[slqsBean.getStartNum() + i1][1] = slqsBean.getValue()[i1][1];
                            mScheduleValueBuf[slqsBean.getStartNum() + i1][2] = slqsBean.getValue()[i1][2];
                            mScheduleValueBuf[slqsBean.getStartNum() + i1][3] = slqsBean.getValue()[i1][3];
                        }
                        // The next request starts one page size past this page's startNum and
                        // always asks for a full page, even when fewer rows remain.
                        mowonsdkutil.saveLightScheduleCount(slqscBean, HomeScheduleListActivity.this,
                                slqsBean.getStartNum() + AppConfig.pageSize, AppConfig.pageSize);
                    }

                } else {
                    super.disMissMyDialog();
                    mHandler.sendEmptyMessage(20008);
                }
                break;
            case 1223:// 插座日程列表
                // Plug page reply: same stitching against spqscBean as the total, rebuilding the
                // adapter without the device bean, setting currentMode to 1 and the smart plug
                // title.
                z_SmartPlugQueryScheduleBean qScheLiBean2 = (z_SmartPlugQueryScheduleBean) baseBean;
                spqsBean = qScheLiBean2;
                if (spqsBean.isResult()) {
                    if (spqsBean.getStartNum() + spqsBean.getCount() >= spqscBean.getCount()) {
                        // 获取完毕
                        super.disMissMyDialog();
                        if (mScheduleValueBuf != null) {
                            // 把完整的值数组赋给缓存数组
                            for (int i2 = 0; i2 < spqsBean.getCount(); i2++) {
                                mScheduleValueBuf[spqsBean.getStartNum() + i2][0] = spqsBean.getValue()[i2][0];
                                mScheduleValueBuf[spqsBean.getStartNum() + i2][1] = spqsBean.getValue()[i2][1];
                                mScheduleValueBuf[spqsBean.getStartNum() + i2][2] = spqsBean.getValue()[i2][2];
                                mScheduleValueBuf[spqsBean.getStartNum() + i2][3] = spqsBean.getValue()[i2][3];
                            }
                            // 缓存数组的值数组赋给响应数据包中
                            spqsBean.setValue(mScheduleValueBuf);
                        }

                        editListView.setAdapter(null);
                        mHomeScheduleListAdapter = new ScheduleListAdapter4(getContext(), spqsBean, isDelete);
                        editListView.setAdapter(mHomeScheduleListAdapter);

                        currentMode = 1;

                        title_tv.setText(getResources().getString(R.string.smartplug_schedule));

                        // 停止刷新
                        mPullToRefreshListView.onRefreshComplete();
                        cancelTimer();
                    } else {
                        // 要继续获取
                        if (mScheduleValueBuf == null) {
                            mScheduleValueBuf = new Integer[spqscBean.getCount()][4];
                        }
                        for (int i1 = 0; i1 < spqsBean.getCount(); i1++) {
                            mScheduleValueBuf[spqsBean.getStartNum() + i1][0] = spqsBean.getValue()[i1][0];
                            mScheduleValueBuf[spqsBean.getStartNum() + i1][1] = spqsBean.getValue()[i1][1];
                            mScheduleValueBuf[spqsBean.getStartNum() + i1][2] = spqsBean.getValue()[i1][2];
                            mScheduleValueBuf[spqsBean.getStartNum() + i1][3] = spqsBean.getValue()[i1][3];
                        }
                        mowonsdkutil.queryPlugScheduleCountList(spqscBean, HomeScheduleListActivity.this,
                                spqsBean.getStartNum() + AppConfig.pageSize, AppConfig.pageSize);
                    }

                } else {
                    mHandler.sendEmptyMessage(20009);
                }
                break;
            case 1233:// Track Plug 日程列表
                // Track plug page reply: same stitching against tpqscBean, ending with currentMode
                // 2 and the track plug title.
                z_TrackPlugQueryScheduleBean qScheLiBean4 = (z_TrackPlugQueryScheduleBean) baseBean;
                tpqsBean = qScheLiBean4;
                if (tpqsBean.isResult()) {
                    if (tpqsBean.getStartNum() + tpqsBean.getCount() >= tpqscBean.getCount()) {
                        // 获取完毕
                        super.disMissMyDialog();
                        if (mScheduleValueBuf != null) {
                            // 把完整的值数组赋给缓存数组
                            for (int i2 = 0; i2 < tpqsBean.getCount(); i2++) {
                                mScheduleValueBuf[tpqsBean.getStartNum() + i2][0] = tpqsBean.getValue()[i2][0];
                                mScheduleValueBuf[tpqsBean.getStartNum() + i2][1] = tpqsBean.getValue()[i2][1];
                                mScheduleValueBuf[tpqsBean.getStartNum() + i2][2] = tpqsBean.getValue()[i2][2];
                                mScheduleValueBuf[tpqsBean.getStartNum() + i2][3] = tpqsBean.getValue()[i2][3];
                            }
                            // 缓存数组的值数组赋给响应数据包中
                            tpqsBean.setValue(mScheduleValueBuf);
                        }

                        editListView.setAdapter(null);
                        mHomeScheduleListAdapter = new ScheduleListAdapter4(getContext(), tpqsBean, isDelete);
                        editListView.setAdapter(mHomeScheduleListAdapter);

                        currentMode = 2;

                        title_tv.setText(getResources().getString(R.string.trackplug_schedule));

                        // 停止刷新
                        mPullToRefreshListView.onRefreshComplete();
                        cancelTimer();
                    } else {
                        // 要继续获取
                        if (mScheduleValueBuf == null) {
                            mScheduleValueBuf = new Integer[tpqscBean.getCount()][4];
                        }
                        for (int i1 = 0; i1 < tpqsBean.getCount(); i1++) {
                            mScheduleValueBuf[tpqsBean.getStartNum() + i1][0] = tpqsBean.getValue()[i1][0];
                            mScheduleValueBuf[tpqsBean.getStartNum() + i1][1] = tpqsBean.getValue()[i1][1];
                            mScheduleValueBuf[tpqsBean.getStartNum() + i1][2] = tpqsBean.getValue()[i1][2];
                            mScheduleValueBuf[tpqsBean.getStartNum() + i1][3] = tpqsBean.getValue()[i1][3];
                        }
                        mowonsdkutil.queryTrackPlugScheduleCountList(tpqscBean, HomeScheduleListActivity.this,
                                tpqsBean.getStartNum() + AppConfig.pageSize, AppConfig.pageSize);
                    }

                }
                break;

            // After a successful light schedule operation the list is fetched again with the same
            // call onCreate uses; a failed one does nothing here.
            case 1252:// 灯日程操作成功后重新查询
                if (baseBean.isResult()) {
                    mowonsdkutil.queryDeviceLink(mDeviceInfoBean);
                }
                break;

            // Light set result: success reloads the list; on failure the dialog is closed and the
            // toast shows the literal text schedule existed when the description matches it
            // exactly, otherwise the set_schedule_failed string.
            case 1253:// 灯日程设置结果
                if (baseBean.isResult()) {
                    mowonsdkutil.queryDeviceLink(mDeviceInfoBean);
                } else {
                    if (baseBean.getDescription().equals("schedule existed")) {
                        super.disMissMyDialog();
                        ToastUtil.show(HomeScheduleListActivity.this, "schedule existed");
                    } else {
                        super.disMissMyDialog();
                        ToastUtil.show(HomeScheduleListActivity.this,
                                getResources().getString(R.string.set_schedule_failed));
                    }
                }
                break;

            // Plug counterpart of 1252, reloading through deleteSceneDevice, the same call
            // onCreate issues for type 9.
            case 1225:// 插座日程操作成功后重新查询
                if (baseBean.isResult()) {
                    mowonsdkutil.deleteSceneDevice(mDeviceInfoBean);
                }
                break;

            // Plug counterpart of 1253, with the same reload on success and the same two failure
            // toasts.
            case 1226:// 插座日程设置结果
                if (baseBean.isResult()) {
                    mowonsdkutil.deleteSceneDevice(mDeviceInfoBean);
                } else {
                    if (baseBean.getDescription().equals("schedule existed")) {
                        super.disMissMyDialog();
                        ToastUtil.show(HomeScheduleListActivity.this, "schedule existed");
                    } else {
                        super.disMissMyDialog();
                        ToastUtil.show(HomeScheduleListActivity.this,
                                getResources().getString(R.string.set_schedule_failed));
                    }

                }
                break;

            // Track plug counterpart of 1252, reloading through queryDeviceStatus.
            case 1235:// Track Plug 日程操作成功后重新查询
                if (baseBean.isResult()) {
                    mowonsdkutil.queryDeviceStatus(mDeviceInfoBean);
                }
                break;

            // Track plug counterpart of 1253, reloading through queryDeviceStatus on success.
            case 1236:// Track Plug 日程设置结果
                if (baseBean.isResult()) {
                    mowonsdkutil.queryDeviceStatus(mDeviceInfoBean);
                } else {
                    if (baseBean.getDescription().equals("schedule existed")) {
                        super.disMissMyDialog();
                        ToastUtil.show(HomeScheduleListActivity.this, "schedule existed");
                    } else {
                        super.disMissMyDialog();
                        ToastUtil.show(HomeScheduleListActivity.this,
                                getResources().getString(R.string.set_schedule_failed));
                    }

                }
                break;
        }
    }

    /**
     * Row index from the most recent onDelete call; -1 until the first one.
     */
    private int deletePosition = -1;

    /**
     * Passes one row of the current list to the type's facade call (queryLightScheduleList,
     * queryPlugScheduleList or queryTrackPlugScheduleList) after showing the dialog. Columns 2 and
     * 3 of the row become two flags, each true when non-zero; for a row {a, b, 0, 7} isfif1 is
     * false and isfif2 is true.
     */
    public void onDelete(int position) {
        deletePosition = position;
        if (mDeviceInfoBean.getDeviceType() == 256
                || mDeviceInfoBean.getDeviceType() == 2
                || mDeviceInfoBean.getDeviceType() == 257
                || mDeviceInfoBean.getDeviceType() == 258
                || mDeviceInfoBean.getDeviceType() == 65278
                || mDeviceInfoBean.getDeviceType() == 268
                || mDeviceInfoBean.getDeviceType() == 269
                || mDeviceInfoBean.getDeviceType() == 528
                || mDeviceInfoBean.getDeviceType() == 544
                || mDeviceInfoBean.getDeviceType() == 50194) {
            // Rows at or past the total count are ignored; the list bean must hold the full
            // stitched array for an index beyond the first page to resolve.
            if (slqscBean.getCount() > position) {
                boolean isfif1 = true;
                boolean isfif2 = true;
                if (slqsBean.getValue()[position][2] == 0) {
                    isfif1 = false;
                }
                if (slqsBean.getValue()[position][3] == 0) {
                    isfif2 = false;
                }
                super.showMyDialog();
                mowonsdkutil.queryLightScheduleList(slqsBean, position, isfif1, isfif2, HomeScheduleListActivity.this);
            }
        } else if (mDeviceInfoBean.getDeviceType() == 9) {
            if (spqscBean.getCount() > position) {
                boolean isfif1 = true;
                boolean isfif2 = true;
                if (spqsBean.getValue()[position][2] == 0) {
                    isfif1 = false;
                }
                if (spqsBean.getValue()[position][3] == 0) {
                    isfif2 = false;
                }
                super.showMyDialog();
                mowonsdkutil.queryPlugScheduleList(spqsBean, position, isfif1, isfif2, HomeScheduleListActivity.this);
            }
        } else if (mDeviceInfoBean.getDeviceType() == 81) {
            if (tpqscBean.getCount() > position) {
                boolean isfif1 = true;
                boolean isfif2 = true;
                if (tpqsBean.getValue()[position][2] == 0) {
                    isfif1 = false;
                }
                if (tpqsBean.getValue()[position][3] == 0) {
                    isfif2 = false;
                }
                super.showMyDialog();
                mowonsdkutil.queryTrackPlugScheduleList(tpqsBean, position, isfif1, isfif2,
                        HomeScheduleListActivity.this);
            }
        }
    }

    /**
     * Passes one row to the type's facade call with two flags: isfif3, true when column 2 of the
     * row is non-zero, and the requested isEnabled. Rows at or past the total count are ignored,
     * and the dialog is shown before the call.
     */
    public void onEnable(int position, boolean isEnabled) {
        if (mDeviceInfoBean.getDeviceType() == 256
                || mDeviceInfoBean.getDeviceType() == 2
                || mDeviceInfoBean.getDeviceType() == 257
                || mDeviceInfoBean.getDeviceType() == 258
                || mDeviceInfoBean.getDeviceType() == 65278
                || mDeviceInfoBean.getDeviceType() == 268
                || mDeviceInfoBean.getDeviceType() == 269
                || mDeviceInfoBean.getDeviceType() == 528
                || mDeviceInfoBean.getDeviceType() == 544
                || mDeviceInfoBean.getDeviceType() == 50194) {
            // Example: a row {a, b, 1, c} with isEnabled false sends isfif3 true and isEnabled
            // false for that position.
            if (slqscBean.getCount() > position) {
                int enable = slqsBean.getValue()[position][2];
                boolean isfif3 = (enable == 0 ? false : true);
                super.showMyDialog();
                mowonsdkutil.queryLightScheduleCountList(slqsBean, position, isfif3, isEnabled,
                        HomeScheduleListActivity.this);
            }
        } else if (mDeviceInfoBean.getDeviceType() == 9) {
            if (spqscBean.getCount() > position) {
                int enable = spqsBean.getValue()[position][2];
                boolean isfif3 = (enable == 0 ? false : true);
                super.showMyDialog();
                mowonsdkutil.queryPlugScheduleCount(spqsBean, position, isfif3, isEnabled,
                        HomeScheduleListActivity.this);
            }
        } else if (mDeviceInfoBean.getDeviceType() == 81) {
            if (tpqscBean.getCount() > position) {
                int enable = tpqsBean.getValue()[position][2];
                boolean isfif3 = (enable == 0 ? false : true);
                super.showMyDialog();
                mowonsdkutil.queryTrackPlugScheduleCount(tpqsBean, position, isfif3, isEnabled,
                        HomeScheduleListActivity.this);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
