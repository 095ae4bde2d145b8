/*
 * Shows a paged, pull-to-refresh list of past security actions, filtered by a date range and a
 * status chosen in dialogs. Each query goes through queryActionList with only a page number, while
 * the filter values live both in fields and in SharePreferenceUtil, which also restores them in
 * initData. Replies arrive in getMessage with id 20013, which replaces or extends mActionInfo and
 * feeds the adapter. clearBuf runs before every fresh query, so the reply replaces the list and a
 * new adapter is attached. A drop-down popup switches to the record list screen.
 */
package com.app.owon.security.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.owon.base.BaseActionBarActivity;
import com.app.smartowon.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import app.adapter.SecurityActionAdapter;

import app.text.FontUtil;
import app.text.TimeDialogs;
import app.text.TimeUtil;
import app.text.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import owon.sdk.entity.ActionInfoBean;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.SecurityActionListBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.SharePreferenceUtil;

public class SecurityActionListActivity extends BaseActionBarActivity implements View.OnClickListener {
    public static final String DEVICEID = "SecurityActionList";
    private TextView mTimeSelectButton;
    private TextView mModeSelectButton;
    PullToRefreshListView temperatureContent;
    public ListView editListView;
    long endPopWindowDismiss;
    private SecurityActionAdapter securityActionListAdapter;
    private SharePreferenceUtil mSharePreferenceUtil;
    private String mUser;
    private String mPass;
    /**
     * Paging values copied from the latest 20013 reply; onPullUpToRefresh divides mRcount by
     * mRpagecount to get the page count.
     */
    private int mRpage;
    private int mRpagecount;
    private int mRcount;
    private int mAStatus;
    private int mActive;
    private long mSUTC;
    private long mEUTC;
    /**
     * Page to request next: on 1 the reply replaces the list, and higher values append to it.
     */
    private int mPage;
    private int mRpageTotal;
    /**
     * Rows gathered across pages; created on the first reply and cleared in place whenever page 1
     * arrives.
     */
    private List<ActionInfoBean> mActionInfo;
    private PopupWindow mDropDownPopWindow;
    SecurityActionListBean securityactionlistbean;
    /**
     * Overwritten with the current time each time the drop-down popup is dismissed.
     */
    long beginPopWindowDismiss = System.currentTimeMillis();
    int mQueryActionTimeFlag = 0;// 0代表ALL，1代表DATE
    int mQueryActionMode = 0;
    int mQueryActionStatus = 1;
    /**
     * Message 2 reports a failed sync with a toast, and 40016 ends the pull-to-refresh animation;
     * other ids are ignored.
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
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(getResources().getString(R.string.history_action), false);
        setActionBarRightButton(R.drawable.drop_down_list_normal, this);
        setLeftImageButton(false, this);
        mSharePreferenceUtil = new SharePreferenceUtil(this, "owon_info");
        // DeviceFacade must exist before initData, which sends the first query through it, and
        // findView must run first because getMessage uses temperatureContent and editListView.
        mowonsdkutil = new DeviceFacade(this);
        findView();
        initData();
    }

    private void initData() {
        mUser = mSharePreferenceUtil.getUser();
        mPass = mSharePreferenceUtil.getPass();
        mSUTC = mSharePreferenceUtil.getSUTC();
        mEUTC = mSharePreferenceUtil.getEUTC();
        mAStatus = mSharePreferenceUtil.getAStatus();
        // The active filter is fixed at -1, and the page starts at 1 so the first reply fills an
        // empty list.
        mActive = -1;
        mPage = 1;
        mQueryActionTimeFlag = mSharePreferenceUtil.getQueryActionTimeFlag();
        // The progress dialog shown here is closed by disMissMyDialog when the 20013 reply
        // arrives.
        showMyDialog5s();
        mowonsdkutil.queryActionList(getContext(), mPage);
    }

    /**
     * Resets paging before a new query: page 1 makes the next reply clear mActionInfo, and a null
     * adapter makes getMessage attach a new one.
     */
    private void clearBuf() {
        mPage = 1;
        mRpageTotal = 0;
        mRpagecount = 0;
        securityActionListAdapter = null;
    }

    @Override
    public void getMessage(ResponseBean dataWrapper) {

    }

    @Override
    public void getMessage(int p_messageid, BaseBean bean) {
        super.getMessage(p_messageid, bean);
        if (bean != null) {
            switch (p_messageid) {

                case 20013:
                    securityactionlistbean = (SecurityActionListBean) bean;
                    disMissMyDialog();
                    // A reply that answers a pull gesture also ends the refresh indicator.
                    if (temperatureContent.isRefreshing()) {
                        temperatureContent.onRefreshComplete();
                    }
                    mRpage = securityactionlistbean.getRpage();
                    mRpagecount = securityactionlistbean.getRpagecount();
                    mRcount = securityactionlistbean.getRcount();
                    List<ActionInfoBean> pActionInfo=securityactionlistbean.getActionInfo();
                    if (mActionInfo == null) {
                        mActionInfo = new ArrayList<ActionInfoBean>();
                    }
                    // An empty page still falls through: on page 1 the list is cleared, so the
                    // screen shows no rows besides the toast.
                    if (pActionInfo.size() == 0) {
                        ToastUtil.showToast(getContext(),
                                R.string.security_zone_log_no_data);
                    }
                    if (mPage == 1) {
                        mActionInfo.clear();
                    }
                    // Each entry is copied into a new bean that keeps only utc, active and
                    // astatus.
                    for (int i = 0; i < pActionInfo.size(); i++) {
                        ActionInfoBean tempLogs = new ActionInfoBean();
                        tempLogs.setUtc(pActionInfo.get(i).getUtc());
                        tempLogs.setActive(pActionInfo.get(i).getActive());
                        tempLogs.setAstatus(pActionInfo.get(i).getAstatus());
                        mActionInfo.add(tempLogs);
                    }
                    // The first reply after clearBuf attaches a new adapter; later pages only
                    // notify the existing one.
                    if (securityActionListAdapter == null) {
                        securityActionListAdapter = new SecurityActionAdapter(SecurityActionListActivity.this, mActionInfo);
                        editListView.setAdapter(securityActionListAdapter);
                    } else {
                        securityActionListAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public View setMainContainer() {
        View view = getLayoutInflater().inflate(
                R.layout.z_security_action_list_layout_content, null);
        return view;
    }

    private void findView() {
        temperatureContent = (PullToRefreshListView) findViewById(R.id.security_record_list);
        editListView = temperatureContent.getRefreshableView();
        // Both gestures are enabled: pulling down reloads from page 1 and pulling up loads the
        // next page. The labels below are set on the bottom loading layout only.
        temperatureContent.setMode(PullToRefreshBase.Mode.BOTH);
        temperatureContent.getLoadingLayoutProxy(false, true).setPullLabel(
                getString(R.string.temperature_refresh_pull_to_refresh));
        temperatureContent.getLoadingLayoutProxy(false, true).setRefreshingLabel(
                getString(R.string.loading));
        temperatureContent.getLoadingLayoutProxy(false, true).setReleaseLabel(
                getString(R.string.temperature_refresh_release_to_refresh));
        temperatureContent.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            // loads the next page, if there is one
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Until a reply has given a page size there is nothing to page through, and
                // dividing by zero below would throw.
                if (mRpagecount == 0) {
                    temperatureContent.onRefreshComplete();
                    return;
                }
                // Ceiling division of the total count by the page size: 120 entries at 50 per page
                // gives 2, and since 2 * 50 = 100 < 120 the total becomes 3.
                mRpageTotal = mRcount / mRpagecount;
                if (mRpageTotal * mRpagecount < mRcount) {
                    mRpageTotal = mRpageTotal + 1;
                }
                mPage = mPage + 1;

                // Past the last page no request is sent. Ending the refresh is posted to the list
                // so it runs after this callback returns, and a toast says the list is exhausted.
                if (mPage > mRpageTotal) {
                    editListView.post(new Runnable() {
                        @Override
                        public void run() {
                            temperatureContent.onRefreshComplete();
                        }
                    });
                    ToastUtil.showToastMessage(getContext(),
                            "This is the bottom of the list.");
                } else {
                    mowonsdkutil.queryActionList(getContext(), mPage);
                }

            }

            // reloads from the first page
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // clearBuf sets mPage back to 1 before the call, so the reply replaces the list.
                clearBuf();
                mowonsdkutil.queryActionList(getContext(), mPage);
            }
        });

        mTimeSelectButton = (TextView) this.findViewById(R.id.time_select);
        mModeSelectButton = (TextView) this.findViewById(R.id.mode_select);
        mTimeSelectButton.setOnClickListener(this);
        mModeSelectButton.setOnClickListener(this);
    }

    /**
     * Returns the zone's current offset from GMT in hours, with minutes as a fraction. For +05:30
     * the offset is 19800000 ms, hours = 5 and minutes = 330 % 60 = 30, giving 5.0 + 0.5 = 5.5;
     * for -03:30 it gives -3.0 - 0.5 = -3.5. The offset is taken at the current instant, so any
     * daylight saving now in effect is included.
     */
    private float subTimezone(String pTimeZone) {
        float timezoneSpan = 0;
        int timezone;
        long timestamp;
        Calendar cal;
        TimeZone tz = TimeZone.getTimeZone(pTimeZone);
        cal = Calendar.getInstance();// 获取当前时间戳
        timestamp = cal.getTimeInMillis();
        timezone = tz.getOffset(timestamp);// 获取与格林威治时间的时间差
        // Hours and minutes come from the absolute value and the sign is put back below, so the
        // fractional part of a negative offset is negative too.
        timezone = Math.abs(timezone);
        long hours = timezone / (1000 * 60 * 60);
        long minutes = timezone / 60000;
        minutes = minutes % 60;
        timezoneSpan = tz.getOffset(timestamp);
        if (timezoneSpan < 0) {// 0代表0时区，小于0代表负时区，大于0代表正时区
            String str = "-" + String.valueOf(hours) + ".0";
            timezoneSpan = Float.valueOf(str).floatValue()
                    - (float) (minutes / 60.0);
        } else {
            String str = String.valueOf(hours) + ".0";
            timezoneSpan = Float.valueOf(str).floatValue()
                    + (float) (minutes / 60.0);
        }
        return timezoneSpan;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_iv:
                finish();
                break;
            case R.id.right_iv:
                showDropDownList(v);
                break;
            case R.id.time_select:
                // Stored bounds are UTC seconds; adding the offset in seconds (hours * 3600) gives
                // local times for the dialog's starting dates, and the end is shown one day before
                // the stored value.
                long startTime = mSharePreferenceUtil.getSUTC();
                long endTime = mSharePreferenceUtil.getEUTC();
                float timeZone = subTimezone(mSharePreferenceUtil.getTimeZone()) * 3600;
                Time sTime = TimeUtil.fromSecondsSince2000((long) (startTime + timeZone));
                Time eTime = TimeUtil.fromSecondsSince2000((long) (endTime + timeZone) - 24 * 3600);
                TimeDialogs.createLogDateRangeDialog(SecurityActionListActivity.this, v,
                        mQueryActionTimeFlag, sTime.year, sTime.month,
                        sTime.monthDay, eTime.year, eTime.month,
                        eTime.monthDay, new TimeDialogs.OnLogDateRangeListener() {

                            @Override
                            public void onDateRangeSet(View view, int syear,
                                                          int smonthOfYear, int sdayOfMonth, int eyear, int emonthOfYear, int edayOfMonth,
                                                          boolean allType) {

                                // For the 'all' choice, a 0 in either bound means the list is
                                // already unfiltered, so nothing is queried again.
                                if (allType) {
                                    if ((mSUTC == 0) || (mEUTC == 0)) {
                                        return;
                                    }

                                    clearBuf();
                                    mSUTC = 0;
                                    mEUTC = 0;
                                    mQueryActionTimeFlag = 0;
                                    mSharePreferenceUtil
                                            .setSUTC(mSUTC);
                                    mSharePreferenceUtil
                                            .setEUTC(mEUTC);
                                    mSharePreferenceUtil
                                            .setQueryActionTimeFlag(mQueryActionTimeFlag);
                                    showMyDialog5s();
                                    mowonsdkutil.queryActionList(getContext(), mPage);
                                } else {
                                    // The picked days are passed one higher and span 00:00:00 to
                                    // 23:59:59. Subtracting the offset turns these local times
                                    // into UTC seconds; at +5.5 h each bound moves 19800 seconds
                                    // earlier.
                                    long sutc = TimeUtil.toEpochSeconds(syear, smonthOfYear,
                                            sdayOfMonth + 1, 0, 0, 0);
                                    long eutc = TimeUtil.toEpochSeconds(eyear, emonthOfYear,
                                            edayOfMonth + 1, 23, 59, 59);
                                    float timeZone = subTimezone(mSharePreferenceUtil.getTimeZone()) * 3600;
                                    sutc = (long) (sutc - timeZone);
                                    eutc = (long) (eutc - timeZone);
                                    // Picking the range already in use sends no query.
                                    if ((mSUTC == sutc) && (mEUTC == eutc)) {
                                        return;
                                    }

                                    // The new bounds and flag are saved to preferences before the
                                    // query, because queryActionList receives only the page
                                    // number.
                                    clearBuf();
                                    mSUTC = sutc;
                                    mEUTC = eutc;
                                    mQueryActionTimeFlag = 1;
                                    mSharePreferenceUtil
                                            .setSUTC(mSUTC);
                                    mSharePreferenceUtil
                                            .setEUTC(mEUTC);
                                    mSharePreferenceUtil
                                            .setQueryActionTimeFlag(mQueryActionTimeFlag);
                                    showMyDialog5s();
                                    mowonsdkutil.queryActionList(getContext(), mPage);
                                }
                            }
                        }).show();
                break;
            case R.id.mode_select:
                TimeDialogs.createStatusRadioDialog(SecurityActionListActivity.this,
                        v, mAStatus, new TimeDialogs.OnRadioSelectListener() {

                            @Override
                            public void onRadioSelect(View view, int which) {
                                // Re-selecting the current status is ignored; any other choice is
                                // stored in the field and in preferences, and the list restarts at
                                // page 1.
                                if (mAStatus == which) {
                                    return;
                                }
                                clearBuf();
                                mAStatus = which;
                                mSharePreferenceUtil
                                        .setAStatus(mAStatus);
                                showMyDialog5s();
                                mowonsdkutil.queryActionList(getContext(), mPage);
                            }

                        }).show();
                break;
            default:
                break;
        }
    }

    private void showDropDownList(View v) {
        // The popup and its button listeners are built once and reused on later taps.
        if (mDropDownPopWindow == null) {
            View popupWindow_view;
            popupWindow_view = View
                    .inflate(getContext(), R.layout.drop_down_list_history, null);
            FontUtil.applyFont((ViewGroup) popupWindow_view,
                    (Activity) getContext(), "fonts/Kelson Sans Regular.ttf");
            mDropDownPopWindow = new PopupWindow(popupWindow_view,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            mDropDownPopWindow.setOutsideTouchable(true);
            // A background drawable is set because older Android versions only dismiss a
            // PopupWindow on an outside touch when it has one.
            mDropDownPopWindow.setBackgroundDrawable(new BitmapDrawable(
                    getResources()));
            View recordBtn = popupWindow_view
                    .findViewById(R.id.record_btn);
            recordBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mDropDownPopWindow != null
                            && mDropDownPopWindow.isShowing()) {
                        mDropDownPopWindow.dismiss();
                    }
                    // This screen finishes before the record list starts, so the two screens
                    // replace each other instead of stacking.
                    finish();
                    Intent i = new Intent(getApplicationContext(),
                            SecurityRecordListActivity.class);
                    startActivity(i);
                }
            });
            View actionBtn = popupWindow_view
                    .findViewById(R.id.action_btn);
            actionBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The action button only closes the popup and leaves this list open.
                    if (mDropDownPopWindow != null
                            && mDropDownPopWindow.isShowing()) {
                        mDropDownPopWindow.dismiss();
                    }

                }
            });
        }
        // Both listeners are set again on every call; the dismiss listener stamps
        // beginPopWindowDismiss with the time of dismissal.
        mDropDownPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                beginPopWindowDismiss = System.currentTimeMillis();
            }
        });
        mDropDownPopWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets every touch reach the popup's normal handling.
                return false;
            }
        });
        // Each tap on the right button toggles the popup: it opens under the button, or closes if
        // it is already showing.
        if (!mDropDownPopWindow.isShowing()) {
            mDropDownPopWindow.showAsDropDown(v, 0, 0);
        } else {
            mDropDownPopWindow.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
