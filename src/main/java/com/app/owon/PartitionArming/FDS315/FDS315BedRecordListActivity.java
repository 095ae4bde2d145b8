/*
 * Shows a paged, pull-to-refresh list of FDS315 bed log records, requested through
 * DeviceFacade.setTimeWindow with a time window, a page number and an alarm filter. initData sends
 * the first query using the window stored in SharePreferenceUtil. Results arrive in getMessage
 * under code 20015, which copies each record into mLogInfo and then creates or refreshes the
 * adapter. Pulling up requests the next page until the page count derived from the total and the
 * page size is exceeded. Pulling down, or changing the filter through the time or status dialogs,
 * calls clearBuf first so that the next result replaces the list instead of extending it.
 */
package com.app.owon.PartitionArming.FDS315;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.View;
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

public class FDS315BedRecordListActivity extends BaseActionBarActivity implements View.OnClickListener {

    public  ListView editListView;
    ListView deviceListView;
    PullToRefreshListView temperatureContent;
    private List<FDS315LogInfoBean> logInfo;
    /**
     * Grows by one copy per received record across pages; it is only emptied when a result arrives
     * while mPage is 1.
     */
    private List<FDS315LogInfoBean> mLogInfo;      // 在本类中存放所有l日志

    // 本地存储记录
    private SharePreferenceUtil mSharePreferenceUtil;

    DeviceSelectAdapter mListAdapter = null;
    /**
     * Built lazily on the first result; clearBuf sets it to null so the next result builds a fresh
     * adapter and attaches it to the list again.
     */
    private FDS315BedRecordAdapter fds315RecordListAdapter;


    int allSelectFlag = 1;

    // 网络请求
    FDS315RecordListBean fds315RecordListBean;
    /**
     * Start of the query window in seconds; together with mEUTC set to 0 it represents the "all"
     * choice in the date dialog.
     */
    private long mSUTC;                                      // 时区时间戳   日志开始的时间戳
    private long mEUTC;                                      // 结束时间戳
    /**
     * Page sent with the next request: initData and clearBuf set it to 1, and each pull-up
     * increments it.
     */
    private int mPage;                                       // 页数
    /**
     * Filter value passed to every setTimeWindow call; initData starts it at 0xff and the status
     * dialog replaces it.
     */
    private int mAlarm;                                      // 报警信息


    // 返回回来的信息
    private int mRpage;                                      // 当前是第几页
    private int mRcount;                                     // 数据总量
    private int mRpagecount;                                 // 每页条数
    /**
     * Total number of pages, recomputed on every pull-up from mRcount and mRpagecount.
     */
    private int mRpageTotal;

    /**
     * 0 after the "all" choice, 1 after a concrete range; it is handed to the date dialog to
     * preselect its mode.
     */
    int mQueryLogTimeFlag = 0;
    int mQueryLogMode = 0;
    int mQueryLogStatus = 1;
    private TextView mTimeSelectButton;
    private TextView mStatusSelectButton;
    int mDeviceChangeFlag = 0;

    public void setListBuf(List<Map<String, Object>> lBuf) {
        this.listBuf = lBuf;
    }

    public List<Map<String, Object>> getListBuf() {
        return listBuf;
    }

    List<Map<String, Object>> listBuf;

    List<Map<String, Object>> deviceSelectFlag;
    public static final String DEVICEID = "SecurityZoneRecordList";

    /**
     * Ends a stuck pull-to-refresh on code 40016 and shows a sync-failure toast on code 2.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 2:
                    ToastUtil.showToast(getApplicationContext(), R.string.synchronized_failed);
                    break;

                case 40016:
                    temperatureContent.onRefreshComplete();
                    break;
            }
        }
    };

    @Override
    public void getMessage(ResponseBean body) {
    }

    /**
     * 日志用这个
     */
    @Override
    public void getMessage(int resultCode, BaseBean dataBean) {

        super.getMessage(resultCode, dataBean);

        // A null bean returns before the loading dialog is dismissed and before the refresh
        // indicator is stopped.
        if (dataBean == null)
            return;
        switch (resultCode) {

            case 20015:   // 所有日志信息

                fds315RecordListBean = ((FDS315RecordListBean) dataBean);
                disMissMyDialog();

                if (temperatureContent.isRefreshing()){
                    temperatureContent.onRefreshComplete();
                }

                mRpage = fds315RecordListBean.getPageno(); // 当前页码
                mRpagecount = fds315RecordListBean.getPagesize();  // 每页条数

                mRcount = fds315RecordListBean.getTotal(); // 总量

                logInfo = fds315RecordListBean.getFds315LogInfoBeanList();

                // An empty page still falls through, so rows from earlier pages stay visible and
                // only the toast signals the empty result.
                if (logInfo.size() == 0) {
                    ToastUtil.showToast(getContext(), R.string.no_data);
                }

                if (mLogInfo == null)
                    mLogInfo = new ArrayList<>();

                // mPage is still 1 right after initData or clearBuf, so that response replaces the
                // list; responses to pull-ups append instead.
                if (mPage == 1)   // 第一页需要清空数据
                    mLogInfo.clear();



                for (int i = 0; i < logInfo.size(); i++) {


                    // Only ctime, utc and record are carried over into the new bean.
                    FDS315LogInfoBean fds315LogInfoBean = new FDS315LogInfoBean();

                    fds315LogInfoBean.setCtime(logInfo.get(i).getCtime());
                    fds315LogInfoBean.setUtc(logInfo.get(i).getUtc());
                    fds315LogInfoBean.setRecord(logInfo.get(i).getRecord());

                    mLogInfo.add(fds315LogInfoBean);
                }


                if (fds315RecordListAdapter == null) {
                    fds315RecordListAdapter = new FDS315BedRecordAdapter(this, mLogInfo);
                    editListView.setAdapter(fds315RecordListAdapter);
                } else {
                    fds315RecordListAdapter.notifyDataSetChanged();
                }

                break;
        }
    }

    /**
     * 来构建ActionBar
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setActionBarTitle(getResources().getString(R.string.fds315_record_list_bed), false);
        setLeftImageButton(false, this);
        mSharePreferenceUtil = new SharePreferenceUtil(this, "owon_info");



        // The facade must exist before initData, because initData sends the first query through
        // it.
        mowonsdkutil = new DeviceFacade(this);
        findView();
        initData();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onResume() {

        super.onResume();

    }

    @Override
    public View setMainContainer() {
        return getLayoutInflater().inflate(
                R.layout.fds315_status_record_list_layout_content, null);
    }

    private void findView() {

        temperatureContent = (PullToRefreshListView) findViewById(R.id.fds315_record_list);
        editListView = temperatureContent.getRefreshableView();

        temperatureContent.setMode(PullToRefreshBase.Mode.BOTH);
        temperatureContent.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.temperature_refresh_pull_to_refresh));
        temperatureContent.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.loading));
        temperatureContent.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.temperature_refresh_release_to_refresh));
        temperatureContent.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {

                // mRpagecount is 0 until a result arrives and again after clearBuf; this return
                // also prevents a division by zero below.
                if (mRpagecount == 0) { //  没有日志数据，直接显示下拉成功。
                    temperatureContent.onRefreshComplete();
                    return;
                }

                // Ceiling division: with 45 records and 20 per page, 45/20 gives 2, and because
                // 2*20 < 45 the total becomes 3.
                mRpageTotal = (mRcount) / (mRpagecount);
                if (mRpageTotal * mRpagecount < mRcount)
                    mRpageTotal++;
                // The page is advanced before the bound check; with 3 pages and mPage at 3 it
                // becomes 4, and no request is sent.
                mPage++;   // 加载更多
                if (mPage > mRpageTotal) {
                    // Completion is posted to the list's queue so it runs after this refresh
                    // callback has returned.
                    editListView.post(new Runnable() {
                        @Override
                        public void run() {
                            temperatureContent.onRefreshComplete();

                        }
                    });
                    ToastUtil.showToast(getContext(), R.string.list_bottom);
                    return;
                }


                mowonsdkutil.setTimeWindow(getContext(), mSUTC, mEUTC, mPage, mAlarm, 1);

            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {

                // Only the paging state is reset here; the rows disappear when the response
                // arrives and mPage is found to be 1.
                clearBuf(); // 下拉的时候也需要清空数据

                // Requests page 0 while mPage was just set to 1, so getMessage treats the response
                // as a first page and clears the list.
                mowonsdkutil.setTimeWindow(getContext(), mSUTC, mEUTC, 0, mAlarm, 1);

            }

        });


        mTimeSelectButton = (TextView) findViewById(R.id.time_select);
        mStatusSelectButton = (TextView) findViewById(R.id.status_select);
        mTimeSelectButton.setOnClickListener(this);
        mStatusSelectButton.setOnClickListener(this);

    }

    /**
     * Resets paging so the next result starts a new list; it is called before every filter change
     * and every pull-down.
     */
    private void clearBuf() {

        mPage = 1;
        mRpageTotal = 0;
        mRpagecount = 0;


        fds315RecordListAdapter = null;

    }

    private void initData() {

        mSUTC = mSharePreferenceUtil.getLogStartUtc();
        mEUTC = mSharePreferenceUtil.getLogEndUtc();
        // Initial alarm filter sent with the first query.
        mAlarm = 0xff;
        mPage = 1;

        mQueryLogTimeFlag = mSharePreferenceUtil.getLogTimeFlag();
        // The dialog stays up until getMessage receives code 20015 and dismisses it.
        showMyDialog5s();
        mowonsdkutil.setTimeWindow(getContext(), mSUTC, mEUTC, mPage, mAlarm, 1);
    }

      @Override
    public void onClick(View view) {
           switch (view.getId()) {
               case R.id.status_select:
                   TimeDialogs.createBedRecordDialog(this, view, mAlarm, new TimeDialogs.OnRadioSelectListener() {
                       @Override
                       public void onRadioSelect(View dialog, int select) {
                           // Picking the value that is already active sends no new request.
                           if (mAlarm != select) {
                               clearBuf();
                               mAlarm = select;
                               showMyDialog5s();
                               mowonsdkutil.setTimeWindow(getContext(), mSUTC, mEUTC, mPage, mAlarm, 1);
                           }
                       }
                   }).show();
                   break;
               case R.id.left_iv:
                   finish();
                   break;
               case R.id.time_select:
                   long sUTC = mSharePreferenceUtil.getLogStartUtc();
                   long eUTC = mSharePreferenceUtil.getLogEndUtc();
                   // Offset of the stored time zone in hours, as a float, such as 5.5 for +05:30.
                   final float dif = subTimezone(mSharePreferenceUtil.getTimeZone());
                   // Shifts the stored bounds by the zone offset to get local dates for the
                   // dialog; with dif 8, 28800 seconds are added.
                   long sUTCDIF = (long) (sUTC + dif * 3600);
                   // The end is moved back one further day (86400 seconds) before being turned
                   // into a date.
                   long eUTCDIF = (long) (eUTC + dif * 3600) - 24 * 3600;
                   Time sTIME = TimeUtil.fromSecondsSince2000(sUTCDIF);
                   Time eTIME = TimeUtil.fromSecondsSince2000(eUTCDIF);
                   TimeDialogs.createLogDateRangeDialog(this, view, mQueryLogTimeFlag,
                           sTIME.year, sTIME.month, sTIME.monthDay,
                           eTIME.year, eTIME.month, eTIME.monthDay, new TimeDialogs.OnLogDateRangeListener() {
                               @Override
                               public void onDateRangeSet(View dialog, final int syear, final int smon, final int sday,
                                             final int eyear, final int emon, final int eday,final boolean isAll) {
                                   if (isAll) {
                                       // Choosing "all" requeries only when both bounds were set;
                                       // the window is cleared to 0/0 and saved.
                                       if (mSUTC != 0 && mEUTC != 0) {
                                           clearBuf();
                                           mSUTC = 0;
                                           mEUTC = 0;
                                           mQueryLogTimeFlag = 0;
                                           mSharePreferenceUtil.setLogStartUtc(mSUTC);
                                           mSharePreferenceUtil.setLogEndUtc(mEUTC);
                                           mSharePreferenceUtil.setQueryLogTimeFlag(mQueryLogTimeFlag);
                                           showMyDialog5s();
                                           mowonsdkutil.setTimeWindow(getContext(), mSUTC, mEUTC, mPage, mAlarm, 1);
                                       }
                                   } else {
                                       // Turns the picked days into seconds for the start of the
                                       // first day and 23:59:59 of the last, using the day plus
                                       // one as passed here.
                                       long sUTC = TimeUtil.toEpochSeconds(syear,smon,sday+1, 0, 0, 0);
                                       long eUTC = TimeUtil.toEpochSeconds(eyear,emon,eday+1, 23, 59, 59);
                                       // Removes the zone offset again; with dif 5.5, 19800
                                       // seconds are subtracted from each bound.
                                       long sUTCDIF = (long) (sUTC - dif * 3600);
                                       long eUTCDIF = (long) (eUTC - dif * 3600);
                                       // An unchanged range returns without clearing the list or
                                       // sending a query.
                                       if (mSUTC == sUTCDIF && mEUTC == eUTCDIF)
                                           return;
                                       clearBuf();
                                       mSUTC = sUTCDIF;
                                       mEUTC = eUTCDIF;
                                       mQueryLogTimeFlag = 1;
                                       mSharePreferenceUtil.setLogStartUtc(mSUTC);
                                       // The saved end is one second earlier than the end used in
                                       // the query that follows.
                                       mSharePreferenceUtil.setLogEndUtc(mEUTC - 1);
                                       mSharePreferenceUtil.setQueryLogTimeFlag(mQueryLogTimeFlag);
                                       showMyDialog5s();
                                       mowonsdkutil.setTimeWindow(getContext(), mSUTC, mEUTC, mPage, mAlarm, 1);
                                   }
                               }
                           }).show();
                   break;
           }
    }

    /**
     * Returns the zone's current offset (including daylight saving) in hours, adding the minutes
     * as a fraction of an hour. For example, 19800000 ms gives hour 5 and minute 30, so 5.5 is
     * returned; -12600000 ms gives -3.5.
     */
    private float subTimezone(String zid) {
        TimeZone tz = TimeZone.getTimeZone(zid);
        Calendar calendar = Calendar.getInstance();
        int rawOffset = tz.getOffset(calendar.getTimeInMillis());
        int p2 = Math.abs(rawOffset);

        int hour = p2 / (1000 * 60 * 60);
        int minute = p2 / (60 * 1000) % 60;
        // rawOffset is reused to hold only the sign, since hour and minute were taken from its
        // absolute value.
        rawOffset = rawOffset < 0 ? -1 : 1;

        if (rawOffset < 0)
            return Float.valueOf("-" + String.valueOf(hour) + ".0").floatValue() - (float) (minute / (double) 60);
        else
            return Float.valueOf(String.valueOf(hour) + ".0").floatValue() + (float) (minute / (double) 60);
    }


}
