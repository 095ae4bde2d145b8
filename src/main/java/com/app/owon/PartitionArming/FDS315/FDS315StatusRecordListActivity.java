/*
 * Shows a paged, pull-to-refresh list of device status records, filtered by a date window and an
 * alarm index. Every query goes through mowonsdkutil.setTimeWindow with the current start and end
 * seconds, the page number and the alarm value. Results come back to getMessage under code 20015,
 * which copies the entries into mLogInfo and feeds the list adapter. The date window and its mode
 * flag are saved in preferences, so the next visit restores them. clearBuf resets paging and drops
 * the adapter before any query that changes the filter, so that reply replaces the list instead of
 * adding to it.
 */
package com.app.owon.PartitionArming.FDS315;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.owon.base.BaseActionBarActivity;
import com.app.smartowon.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import app.adapter.DeviceSelectAdapter;
import app.text.TimeDialogs;
import app.text.TimeUtil;
import app.text.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.FDS315LogInfoBean;
import owon.sdk.entity.FDS315RecordListBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.SharePreferenceUtil;

/**
 * FDS315 状态记录查询
 */
public class FDS315StatusRecordListActivity extends BaseActionBarActivity implements View.OnClickListener {
    /**
     * 全局数据区域
     */
    DeviceSelectAdapter mListAdapter = null;
    List<Map<String, Object>> deviceSelectFlag;
    ListView deviceListView;
    int allSelectFlag = 1;
    /**
     * 0 means all dates and 1 means a chosen range; the value is saved in preferences and passed
     * to the date dialog to preset its mode.
     */
    int mQueryLogTimeFlag = 0;
    int mQueryLogMode = 0;
    int mQueryLogStatus = 1;
    /**
     * Query window start in seconds; it and mEUTC are both 0 after choosing all dates, and the
     * dialog's all-dates branch checks this to skip a reload that would change nothing.
     */
    private long mSUTC = 0;

    private long mEUTC = 0;

    /**
     * Alarm filter index sent with each query; it starts at 255 in initData and is replaced by the
     * index picked in the status dialog.
     */
    private int mAlarm = 0;

    /**
     * Page to request next; clearBuf resets it to 1, and a reply that arrives while it is 1 clears
     * the gathered list first.
     */
    private int mPage = 0;

    /**
     * mRpage, mRpagecount and mRcount hold the page number, page size and total record count from
     * the last 20015 reply; pull-up works out mRpageTotal from the last two.
     */
    private int mRpage = 0;

    private int mRpagecount = 0;

    private int mRpageTotal = 0;

    private int mRcount = 0;

    int mDeviceChangeFlag = 0;

    FDS315RecordListBean fds315RecordListBean;

    /**
     * Gathers entries across pages and backs the adapter, while logInfo holds only the latest
     * reply's page.
     */
    private List<FDS315LogInfoBean> mLogInfo;
    private List<FDS315LogInfoBean> logInfo;
    PullToRefreshListView temperatureContent;
    public ListView editListView;
    private FDS315RecordAdapter fds315StatusRecordListAdapter;

    List<Map<String, Object>> listBuf;

    /**
     * Code 2 shows the sync-failed toast and code 40016 ends the pull-to-refresh animation.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    ToastUtil.show(getApplicationContext(), R.string.synchronized_failed);
                    break;
                case 40016:
                    temperatureContent.onRefreshComplete();
                    break;
            }
        }
    };

    public List<Map<String, Object>> getListBuf() {
        return listBuf;
    }

    public void setListBuf(List<Map<String, Object>> listBuf) {
        this.listBuf = listBuf;
    }

    private void clearBuf(){
        // Nulling the adapter makes the next 20015 reply build and attach a new one, and mPage of
        // 1 makes that reply clear mLogInfo first.
        mPage = 1;
        mRpageTotal = 0;
        mRpagecount = 0;
        fds315StatusRecordListAdapter= null;

    }

    private SharePreferenceUtil mSharePreferenceUtil;


    private TextView mTimeSelectButton, mStatusSelectButton;
    /**
     * 事件响应方法区域
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.left_iv) {
            finish();
        }else if (i == R.id.time_select) {
            // The stored bounds are shifted to local time by adding the zone offset in hours times
            // 3600, for example 28800 seconds at +8. The end date is then moved back one day
            // before it presets the dialog.
            long utc = mSharePreferenceUtil.getLogStartUtc();
            long utc2 = mSharePreferenceUtil.getLogEndUtc();
            float mTimezone = subTimezone(mSharePreferenceUtil.getTimeZone());
            Time time = TimeUtil.fromSecondsSince2000((long) (utc + mTimezone * 3600));
            Time time2 = TimeUtil.fromSecondsSince2000((long) (utc2 + mTimezone * 3600) - 24 * 60 * 60);
            TimeDialogs.createLogDateRangeDialog(this, v, mQueryLogTimeFlag, time.year, time.month, time.monthDay, time2.year, time2.month, time2.monthDay, new TimeDialogs.OnLogDateRangeListener() {
                @Override
                public void onDateRangeSet(View view, int year1, int month1, int day1, int year2, int month2, int day2, boolean isAll) {
                    if (isAll){
                        // Choosing all dates while either bound is already 0 does nothing, so no
                        // reload is started.
                        if (mSUTC == 0 || mEUTC == 0) return;
                        clearBuf();
                        mSUTC = 0;
                        mEUTC = 0;
                        mQueryLogTimeFlag = 0;
                        mSharePreferenceUtil.setLogStartUtc(mSUTC);
                        mSharePreferenceUtil.setLogEndUtc(mEUTC);
                        mSharePreferenceUtil.setQueryLogTimeFlag(mQueryLogTimeFlag);
                        showMyDialog5s();
                        mowonsdkutil.setTimeWindow(getContext(), mSUTC, mEUTC, mPage, mAlarm, 0);
                    } else {
                        // The chosen days become seconds from 00:00:00 of the first day to
                        // 23:59:59 of the last. Both are then moved off local time by subtracting
                        // the zone offset, for example 28800 seconds at +8.
                        long utc = TimeUtil.toEpochSeconds(year1, month1, day1 + 1, 0, 0, 0);
                        long utc2 = TimeUtil.toEpochSeconds(year2, month2, day2 + 1, 23, 59, 59);
                        utc = (long) (utc - mTimezone * 3600);
                        utc2 = (long) (utc2 - mTimezone * 3600);
                        // A range equal to the current one returns without clearing the list or
                        // sending a query.
                        if (mSUTC == utc && mEUTC == utc2) return;
                        clearBuf();
                        mSUTC = utc;
                        mEUTC = utc2;
                        mQueryLogTimeFlag = 1;
                        mSharePreferenceUtil.setLogStartUtc(mSUTC);
                        // The end is saved one second earlier than the queried end, while mEUTC in
                        // memory keeps the full value.
                        mSharePreferenceUtil.setLogEndUtc(mEUTC - 1);
                        mSharePreferenceUtil.setQueryLogTimeFlag(mQueryLogTimeFlag);
                        showMyDialog5s();
                        mowonsdkutil.setTimeWindow(getContext(), mSUTC, mEUTC, mPage, mAlarm, 0);
                    }
                }
            }).show();
        }else if (i == R.id.status_select) {
            TimeDialogs.createStatusRecordDialog(this, v, mAlarm, new TimeDialogs.OnRadioSelectListener() {
                @Override
                public void onRadioSelect(View view, int index) {
                    // Picking the current status index again is ignored; a new index resets paging
                    // and reloads from page 1.
                    if (mAlarm != index) {
                        clearBuf();
                        mAlarm = index;
                        showMyDialog5s();
                        mowonsdkutil.setTimeWindow(getContext(), mSUTC, mEUTC, mPage, mAlarm, 0);
                    }
                }
            }).show();
        }
    }

    private void findView(){
        temperatureContent = (PullToRefreshListView) findViewById(R.id.fds315_record_list);
        editListView = temperatureContent.getRefreshableView();
        // Mode BOTH lets pull-down reload from the start and pull-up fetch further pages; the
        // labels set below apply to the pull-up loading layout.
        temperatureContent.setMode(PullToRefreshBase.Mode.BOTH);
        temperatureContent.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.temperature_refresh_pull_to_refresh));
        temperatureContent.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.loading));
        temperatureContent.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.temperature_refresh_release_to_refresh));
        temperatureContent.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> complianceRefreshBase) {
                // Before any reply arrives, or when the page size is 0, there is nothing to page
                // through; returning here also keeps the division below from dividing by zero.
                if (mRpagecount == 0) {
                    temperatureContent.onRefreshComplete();
                    return;
                }
                // The page total is the record count divided by the page size, rounded up. For 45
                // records at 20 per page, 45/20 gives 2, and since 2*20 < 45 it becomes 3.
                mRpageTotal = mRcount / mRpagecount;
                if (mRpageTotal * mRpagecount < mRcount) mRpageTotal += 1;
                mPage += 1;
                // Past the last page, the refresh is ended through post so that it runs after this
                // callback returns, and a bottom-of-list toast is shown instead of a query.
                if (mPage > mRpageTotal) {
                    editListView.post(new Runnable() {
                        @Override
                        public void run() {
                            temperatureContent.onRefreshComplete();
                        }
                    });
                    ToastUtil.show(FDS315StatusRecordListActivity.this.getContext(), R.string.list_bottom);
                    return;
                }
                mowonsdkutil.setTimeWindow(getContext(), mSUTC, mEUTC, mPage, mAlarm, 0);
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> complianceRefreshBase) {
                clearBuf();
                // clearBuf leaves mPage at 1 so the reply clears the list, while the request
                // itself asks for page 0.
                mowonsdkutil.setTimeWindow(getContext(), mSUTC, mEUTC, 0, mAlarm, 0);
            }
        });
        editListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long id) {
                // Subtracting one maps the list position to the mLogInfo index, skipping the
                // header row that the pull-to-refresh list holds at position 0. Only record types
                // 1 to 5 show the X and Y location toast.
                FDS315LogInfoBean item = mLogInfo.get(arg2-1);
                int mRecord = item.getRecord();
                if (mRecord == 1 || mRecord == 2 || mRecord == 3 || mRecord == 4 || mRecord == 5 ){
                    ToastUtil.showText(FDS315StatusRecordListActivity.this.getContext(), getString(R.string.fds315_record_last_location) + "\n(X: " + item.getTargetLocationX() + ", Y: "+ item.getTargetLocationY() + ")");
                }
            }
        });
        mTimeSelectButton = (TextView) findViewById(R.id.time_select);
        mStatusSelectButton = (TextView) findViewById(R.id.status_select);

        mTimeSelectButton.setOnClickListener(this);
        mStatusSelectButton.setOnClickListener(this);
    }



    // 初始化数据
    private void initData() {
        // The window and mode flag come back from preferences, while the alarm filter always
        // restarts at 255 and paging at page 1.
        mSUTC = mSharePreferenceUtil.getLogStartUtc();
        mEUTC = mSharePreferenceUtil.getLogEndUtc();
        mAlarm = 255;
        mPage = 1;
        mQueryLogTimeFlag = mSharePreferenceUtil.getQueryLogTimeFlag();
        showMyDialog5s();
        mowonsdkutil.setTimeWindow(getContext(), mSUTC, mEUTC, mPage, mAlarm, 0);
    }

    /**
     * Returns the zone's current UTC offset in hours, with minutes as a fraction, taken at this
     * moment so daylight saving is included. For +5:30 the offset is 19800000 ms, giving hour 5,
     * minute 30 and 5.5; -3:30 gives -3.0 - 0.5 = -3.5. An unknown id falls back to GMT and gives
     * 0.
     */
    private float subTimezone(String tags){
        TimeZone mTimeZone = TimeZone.getTimeZone(tags);
        int offset = mTimeZone.getOffset(Calendar.getInstance().getTimeInMillis());
        int abs = Math.abs(offset);
        int hour = abs / (60 * 60 * 1000);
        int min = (abs / (60 * 1000)) % 60;
        if (offset < 0){
            return Float.valueOf("-" + String.valueOf(hour) + ".0")-(float) (min / 60.0);
        }else {
            return Float.valueOf(String.valueOf(hour) + ".0")+(float) (min / 60.0);
        }
    }

    /**
     * 接收UI操作指令
     * @param what 命令值
     * @param baseBean 数据对象
     */
    @Override
    public void getMessage(int what, BaseBean baseBean) {
        super.getMessage(what, baseBean);
        if (baseBean != null) {
            switch (what) {
                case 20015:
                    fds315RecordListBean = (FDS315RecordListBean) baseBean;
                    disMissMyDialog();
                    // Any running pull-to-refresh animation is ended here, since this reply also
                    // answers the pull requests.
                    if (temperatureContent.isRefreshing()){
                        temperatureContent.onRefreshComplete();
                    }
                    mRpage = fds315RecordListBean.getPageno();
                    mRpagecount = fds315RecordListBean.getPagesize();
                    mRcount = fds315RecordListBean.getTotal();
                    logInfo = fds315RecordListBean.getFds315LogInfoBeanList();
                    // An empty page shows a no-data toast but processing goes on, so an empty
                    // first-page reply still empties the list.
                    if (logInfo.size() == 0){
                        ToastUtil.show(getContext(), R.string.no_data);
                    }
                    if (mLogInfo == null) mLogInfo = new ArrayList<>();
                    if (mPage == 1) mLogInfo.clear();

                    // Each entry is copied into a new bean that carries only the creation time,
                    // UTC, record type and X/Y location.
                    for (int i = 0; i < logInfo.size(); i++) {
                        FDS315LogInfoBean info = new FDS315LogInfoBean();
                        info.setCtime(logInfo.get(i).getCtime());
                        info.setUtc(logInfo.get(i).getUtc());
                        info.setRecord(logInfo.get(i).getRecord());
                        info.setTargetLocationX(logInfo.get(i).getTargetLocationX());
                        info.setTargetLocationY(logInfo.get(i).getTargetLocationY());
                        mLogInfo.add(info);
                    }
                    // The adapter is built once per clearBuf cycle and holds mLogInfo itself, so
                    // later pages only need notifyDataSetChanged.
                    if (fds315StatusRecordListAdapter == null){
                        fds315StatusRecordListAdapter = new FDS315RecordAdapter(this, mLogInfo);
                        editListView.setAdapter(fds315StatusRecordListAdapter);
                    }else {
                        fds315StatusRecordListAdapter.notifyDataSetChanged();
                    }
                    break;

            }
        }
    }

    @Override
    public void getMessage(ResponseBean responseBean) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 设置主布局
     * @return View 主布局
     */
    @Override
    public View setMainContainer() {
        return getLayoutInflater().inflate(R.layout.fds315_status_record_list_layout_content, null);
    }

    /**
     * 初始化Activity
     * @param savedInstanceState Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(getResources().getString(R.string.fds315_record_list_status), false);
        setLeftImageButton(false, this);
        // Preferences and the facade are created before findView and initData, which read the
        // stored window and send the first query.
        mSharePreferenceUtil = new SharePreferenceUtil(this, "owon_info");
        mowonsdkutil = new DeviceFacade(this);
        findView();
        initData();
    }

}
