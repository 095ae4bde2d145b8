/*
 * Shows a paged list of FDS315 respiratory-rate records, filtered by a date range and by an alarm
 * value chosen in dialogs. Each query goes through the device facade's setTimeWindow with start
 * and end UTC, page number, alarm filter and type 2, and results arrive in getMessage under code
 * 20015. Paging state (current page, page size, total count) is shared between the pull-to-refresh
 * listener, the filter dialogs and the result handler. Every filter change or pull-down calls
 * clearBuf before querying, so the next result replaces the list instead of appending to it. The
 * date range and its flag persist in shared preferences, so the last filter is reused on the next
 * launch.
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
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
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

public class FDS315RespiratoryRateRecordListActivity extends BaseActionBarActivity implements View.OnClickListener {
    public static final String DEVICEID = "SecurityZoneRecordList";
    ListView deviceListView;
    DeviceSelectAdapter mListAdapter = null;
    List<Map<String, Object>> deviceSelectFlag;
    int allSelectFlag = 1;
    PullToRefreshListView temperatureContent;
    FDS315RecordListBean fds315RecordListBean;

    private SharePreferenceUtil mSharePreferenceUtil;
    private TextView mTimeSelectButton;
    /**
     * Query window bounds in seconds; both zero means no date limit ("show all"). They are read
     * from preferences in initData and written back when the range changes.
     */
    private long mSUTC, mEUTC;
    /**
     * Page number, page size and total count from the latest 20015 result; mRpageTotal is derived
     * from the last two when pulling up.
     */
    private int mRpage;
    private int mRcount;
    private int mRpagecount;
    private int mRpageTotal;
    /**
     * Page requested next; a result arriving while this is 1 clears the accumulated list first.
     */
    private int mPage;
    int mQueryLogTimeFlag = 0;
    int mQueryLogMode = 0;
    int mQueryLogStatus = 1;
    List<Map<String, Object>> listBuf;
    /**
     * List held by the adapter and grown across pages, whereas logInfo only holds the entries of
     * the latest response.
     */
    private List<FDS315LogInfoBean> mLogInfo;
    private List<FDS315LogInfoBean> logInfo;
    private TextView mStatusSelectButton;
    /**
     * Alarm filter sent with each query; -1 is set in initData and is replaced by the option
     * picked in the respiratory-rate dialog.
     */
    private int mAlarm;
    private FDS315RespiratoryRateRecordAdapter fds315RecordListAdapter;
    int mDeviceChangeFlag = 0;
    public ListView editListView;

    public void setListBuf(List<Map<String, Object>> listBuf) {
        this.listBuf = listBuf;
    }

    public List<Map<String, Object>> getListBuf() {
        return this.listBuf;
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Code 2 reports a failed sync with a toast; code 40016 only stops the refresh
            // spinner.
            switch (msg.what) {
                case 2:

                    ToastUtil.show(getApplicationContext(),
                            R.string.synchronized_failed);
                    break;
                case 40016:
                    temperatureContent.onRefreshComplete();
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(
                getResources().getString(R.string.fds315_record_list_respiration), false);
        setLeftImageButton(false, this);
        mSharePreferenceUtil = new SharePreferenceUtil(this,
                "owon_info");
        mowonsdkutil = new DeviceFacade(this);
        findView();
        initData();
    }

    /**
     * Resets paging before a fresh query: page back to 1 and the adapter reference dropped, so the
     * next result clears mLogInfo and builds a new adapter.
     */
    private void clearBuf() {
        mPage = 1;
        mRpageTotal = 0;
        mRpagecount = 0;
        fds315RecordListAdapter = null;
    }

    private void findView() {
        temperatureContent = (PullToRefreshListView) findViewById(R.id.fds315_record_list);


        editListView = FDS315RespiratoryRateRecordListActivity.this.temperatureContent
                .getRefreshableView();
        // BOTH enables pull-down to reload from the start and pull-up to load the next page.
        temperatureContent.setMode(Mode.BOTH);
        temperatureContent.getLoadingLayoutProxy(false, true).setPullLabel(
                getString(R.string.temperature_refresh_pull_to_refresh));
        temperatureContent.getLoadingLayoutProxy(false, true).setRefreshingLabel(
                getString(R.string.loading));
        temperatureContent.getLoadingLayoutProxy(false, true).setReleaseLabel(
                getString(R.string.temperature_refresh_release_to_refresh));

        temperatureContent
                .setOnRefreshListener(new OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Page size is zero until a result arrives, so pulling up before that only
                        // stops the spinner.
                        if (mRpagecount == 0) {
                            temperatureContent.onRefreshComplete();
                        } else {
                            // Ceiling division of total by page size, e.g. total 45 and size 20
                            // gives 2, and 2*20=40 < 45 raises it to 3; from page 1 the pull then
                            // asks for page 2.
                            mRpageTotal = (mRcount / mRpagecount);
                            if ((mRpageTotal * mRpagecount) < mRcount) {
                                mRpageTotal = mRpageTotal + 1;
                            }
                            mPage = mPage + 1;
                            if (mPage > mRpageTotal) {
                                // Completion is posted to the list's queue rather than called
                                // directly inside the refresh callback.
                                editListView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        temperatureContent.onRefreshComplete();
                                    }
                                });
                                ToastUtil.show(getContext(), R.string.list_bottom);
                            } else {
                                mowonsdkutil.setTimeWindow(getContext(), mSUTC, mEUTC, mPage, mAlarm, 2);
                            }
                        }
                    }

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {

                        clearBuf();
                        // Reloads the current window and alarm filter, passing page 0 to the
                        // facade while clearBuf has set mPage to 1.
                        mowonsdkutil.setTimeWindow(getContext(), mSUTC, mEUTC, 0, mAlarm, 2);
                    }
                });


        mTimeSelectButton = (TextView) findViewById(R.id.time_select);
        mStatusSelectButton = (TextView) findViewById(R.id.status_select);
        mTimeSelectButton.setOnClickListener(this);
        mStatusSelectButton.setOnClickListener(this);
    }


    private void initData() {
        mSUTC = mSharePreferenceUtil.getStartUtc();
        mEUTC = mSharePreferenceUtil.getEndUtc();
        mAlarm = -1;
        mPage = 1;
        mQueryLogTimeFlag = mSharePreferenceUtil.getTimeFlag();
        // The wait dialog opened here is dismissed when the 20015 result arrives.
        showMyDialog5s();
        mowonsdkutil.setTimeWindow(getContext(), mSUTC, mEUTC, mPage, mAlarm, 2);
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

    @Override
    public void getMessage(ResponseBean object) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }




    @Override
    public void getMessage(int what, BaseBean object) {

        super.getMessage(what, object);
        if (object == null) {
            return;
        }

        // 20015 carries one page of records plus page number, page size and total, which feed the
        // pull-up paging.
        switch (what) {
            case 20015:
                fds315RecordListBean = (FDS315RecordListBean) object;
                disMissMyDialog();
                if (temperatureContent.isRefreshing()) {
                    temperatureContent.onRefreshComplete();
                }
                mRpage = fds315RecordListBean.getPageno();
                mRpagecount = fds315RecordListBean.getPagesize();
                mRcount = fds315RecordListBean.getTotal();
                logInfo = fds315RecordListBean.getFds315LogInfoBeanList();
                if (logInfo.size() == 0) {
                    ToastUtil.show(getContext(), R.string.no_data);
                }
                if (mLogInfo == null) {
                    mLogInfo = new ArrayList<FDS315LogInfoBean>();
                }
                if (mPage == 1) {
                    mLogInfo.clear();
                }
                // Each entry is copied into a new bean holding only ctime, utc and record, then
                // appended after the entries of earlier pages.
                for (int i = 0; i < logInfo.size(); i++) {
                    FDS315LogInfoBean mlogInfo = new FDS315LogInfoBean();
                    mlogInfo.setCtime(logInfo.get(i).getCtime());
                    mlogInfo.setUtc(logInfo.get(i).getUtc());
                    mlogInfo.setRecord(logInfo.get(i).getRecord());
                    mLogInfo.add(mlogInfo);
                }
                // A new adapter is created on the first result or after clearBuf; otherwise the
                // shared list has grown in place and only a redraw is needed.
                if (null == fds315RecordListAdapter) {
                    fds315RecordListAdapter = new FDS315RespiratoryRateRecordAdapter(FDS315RespiratoryRateRecordListActivity.this, mLogInfo);
                    editListView.setAdapter(fds315RecordListAdapter);
                } else {
                    fds315RecordListAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.time_select:
                // The dialog's initial dates come from the saved bounds shifted by the time-zone
                // offset in hours; the end is moved back one day before being shown.
                final long UTCSecond = mSharePreferenceUtil.getStartUtc();
                final long UTCSecond1 = mSharePreferenceUtil.getEndUtc();
                final float t = subTimezone(mSharePreferenceUtil.getTimeZoneId());
                final Time showTimeStart = TimeUtil.fromSecondsSince2000(
                        (long) (UTCSecond + t * 3600.0f));

                final Time showTimeEnd = TimeUtil.fromSecondsSince2000(
                        (long) (UTCSecond1 + t * 3600.0f) - 24 * 3600);
                TimeDialogs.createLogDateRangeDialog(
                        FDS315RespiratoryRateRecordListActivity.this, v,
                        mQueryLogTimeFlag, showTimeStart.year,
                        showTimeStart.month, showTimeStart.monthDay,
                        showTimeEnd.year, showTimeEnd.month,
                        showTimeEnd.monthDay, new TimeDialogs.OnLogDateRangeListener() {
                            @Override
                            public void onDateRangeSet(View v,
                                                      int startYear, int startMonth, int startDay,
                                                      int endYear, int endMonth, int endDay,
                                                      boolean showAll) {
                                if (showAll) {
                                    // Choosing "show all" when either bound is already zero
                                    // returns without a new query.
                                    if ((mSUTC == 0) || (mEUTC == 0)) {
                                        return;
                                    }
                                    clearBuf();
                                    mSUTC = 0;
                                    mEUTC = 0;

                                    mQueryLogTimeFlag = 0;
                                    mSharePreferenceUtil.setStartUtc(mSUTC);
                                    mSharePreferenceUtil.setEndUtc(mEUTC);
                                    mSharePreferenceUtil.setTimeFlag(mQueryLogTimeFlag);
                                    showMyDialog5s();
                                    mowonsdkutil.setTimeWindow(getContext(),
                                            mSUTC, mEUTC, mPage, mAlarm, 2);
                                } else {
                                    // Local midnight of the start day and 23:59:59 of the end day
                                    // are converted with TimeUtil.toEpochSeconds and the offset
                                    // removed, e.g. an offset of 5.75 subtracts 20700 seconds.
                                    long tmptimeStart = (long) (TimeUtil.toEpochSeconds(
                                            startYear, startMonth, startDay + 1,
                                            0, 0, 0) - t * 3600);
                                    long tmptimeEnd = (long) (TimeUtil.toEpochSeconds(
                                            endYear, endMonth, endDay + 1,
                                            23, 59, 59) - t * 3600);
                                    // An unchanged range returns without querying.
                                    if ((mSUTC == tmptimeStart)
                                            && (mEUTC == tmptimeEnd)) {
                                        return;
                                    }
                                    clearBuf();
                                    mSUTC = tmptimeStart;
                                    mEUTC = tmptimeEnd;
                                    mQueryLogTimeFlag = 1;
                                    mSharePreferenceUtil.setStartUtc(mSUTC);
                                    // The end is saved one second lower than the value used for
                                    // the query.
                                    mSharePreferenceUtil.setEndUtc(mEUTC - 1);
                                    mSharePreferenceUtil.setTimeFlag(mQueryLogTimeFlag);
                                    showMyDialog5s();
                                    mowonsdkutil.setTimeWindow(getContext(),
                                            mSUTC, mEUTC, mPage, mAlarm, 2);
                                }
                            }
                        }
                ).show();
                break;
            case R.id.status_select:
                TimeDialogs.createRespiratoryRateDialog(
                        FDS315RespiratoryRateRecordListActivity.this, v,
                        mAlarm, new TimeDialogs.OnRadioSelectListener() {
                            @Override
                            public void onRadioSelect(View v, int which) {
                                // Picking the option already in use does nothing; any other choice
                                // resets paging and requeries with the new alarm value.
                                if (mAlarm != which) {
                                    clearBuf();
                                    mAlarm = which;
                                    showMyDialog5s();
                                    mowonsdkutil.setTimeWindow(getContext(),
                                            mSUTC, mEUTC, mPage, mAlarm, 2);
                                }
                            }
                        }).show();

                break;
            case R.id.left_iv:
                finish();
                break;
        }
    }

    /**
     * Returns the zone's current UTC offset in fractional hours, including daylight saving at this
     * moment. For example, -9000000 ms gives h=2 and m=30, returning -2.0 - 0.5 = -2.5, while
     * 20700000 ms gives 5.75.
     */
    private float subTimezone(String timeZoneId) {
        TimeZone tzone = TimeZone.getTimeZone(timeZoneId);
        Calendar cal = Calendar.getInstance();
        int offset = tzone.getOffset(cal.getTimeInMillis());
        int i = Math.abs(offset);
        int h = i / 3600000;
        int m = i / 60000 % 60;

        if (offset < 0) {
            return Float.valueOf("-" + String.valueOf(h) + ".0") - (float) (m / 60.0);
        } else {
            return Float.valueOf(String.valueOf(h) + ".0") + (float) (m / 60.0);
        }
    }

}
