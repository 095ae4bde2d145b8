/*
 * Shows a paged, pull-to-refresh list of security-zone action records, filtered by a date range
 * and a status option that are kept in shared preferences. onCreate sets up the action bar and
 * views, then initData loads the saved filters and requests page 1 through the DeviceFacade.
 * Results arrive in getMessage under command 20013, which copies the entries into mActionInfo and
 * creates or refreshes the adapter. Pull-up moves to the next page until the computed page total
 * is passed. Pull-down, a new date range or a new status first call clearBuf to go back to page 1,
 * then query again.
 */
package com.app.owon.PartitionArming;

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

import app.security.adapter.SecurityZoneActionAdapter;
import app.text.FontUtil;
import app.text.TimeDialogs;
import app.text.TimeUtil;
import app.text.ToastUtil;

import com.app.owon.base.BaseActionBarActivity;
import com.app.smartowon.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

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

public class SecurityZoneActionListActivity extends BaseActionBarActivity
        implements View.OnClickListener {
    /**
     * Pull-to-refresh wrapper around the list; its inner ListView is kept in editListView.
     */
    PullToRefreshListView temperatureContent;
    /**
     * Last action-list response, replaced on each command 20013.
     */
    SecurityActionListBean securityactionlistbean;
    /**
     * Built on the first response after start or after clearBuf, which sets it to null so the next
     * response attaches a fresh adapter over mActionInfo.
     */
    private SecurityZoneActionAdapter securityActionListAdapter;
    public static final String DEVICEID = "SecurityZoneActionList";
    private SharePreferenceUtil mSharePreferenceUtil;
    /**
     * 0 means no date range (all days) and 1 means a chosen range; it is passed to the date dialog
     * and saved to preferences.
     */
    int mQueryActionTimeFlag = 0;
    long endPopWindowDismiss;
    long beginPopWindowDismiss = System.currentTimeMillis();
    int mQueryActionMode = 0;
    int mQueryActionStatus = 1;
    /**
     * Query range bounds in UTC seconds, with 0 meaning no range; new dialog picks are compared
     * against these so an unchanged range skips the query.
     */
    private long mSUTC;
    private long mEUTC;
    public ListView editListView;
    /**
     * Page size, total record count and page number as reported by the last response; a page size
     * of 0 marks that no paging data is known yet.
     */
    private int mRpagecount;
    private int mRcount;
    private int mRpage;
    private String mUser;
    private String mPass;
    /**
     * Selected status option, compared with the radio dialog's choice to decide whether to
     * re-query.
     */
    private int mAStatus;
    private int mActive;
    /**
     * Page to request next; it starts at 1 and clearBuf resets it to 1.
     */
    private int mPage;
    private int mRpageTotal;
    private TextView mTimeSelectButton;
    private TextView mModeSelectButton;
    /**
     * Accumulated rows shared by reference with the adapter, so the same instance is kept and only
     * cleared, never replaced.
     */
    private List<ActionInfoBean> mActionInfo;
    /**
     * Created on the first drop-down request and reused afterwards.
     */
    private PopupWindow mDropDownPopWindow;

    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // what 2 shows a synchronisation-failed toast.
                case 2:
                    ToastUtil.showToast(getApplicationContext(),
                            R.string.synchronized_failed);
                    break;
                // what 40016 only stops the refresh animation.
                case 40016:
                    temperatureContent.onRefreshComplete();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBarTitle(getResources().getString(R.string.history_action), false);
        // The right button is handled in onClick and toggles the history drop-down.
        setActionBarRightButton(R.drawable.drop_down_list_normal, this);
        setLeftImageButton(false, this);

        // The "owon_info" preferences hold the user, password and the saved filter values read in
        // initData.
        mSharePreferenceUtil = new SharePreferenceUtil(this,
                "owon_info");
        // Created before findView and initData, because both the refresh listener and the first
        // query call it.
        mowonsdkutil = new DeviceFacade(this);
        findView();
        initData();
    }

    private void findView() {
        temperatureContent = (PullToRefreshListView) findViewById(R.id.security_record_list);

        editListView = temperatureContent
                .getRefreshableView();

        // BOTH enables pull-down to reload and pull-up to load the next page.
        temperatureContent.setMode(PullToRefreshBase.Mode.BOTH);
        // Labels are set only on the end (pull-up) loading layout, since the first argument
        // excludes the start layout.
        temperatureContent.getLoadingLayoutProxy(false, true)
                .setPullLabel(
                        getString(R.string.temperature_refresh_pull_to_refresh));
        temperatureContent.getLoadingLayoutProxy(false, true)
                .setRefreshingLabel(
                        getString(R.string.loading));
        temperatureContent.getLoadingLayoutProxy(false, true)
                .setReleaseLabel(
                        getString(R.string.temperature_refresh_release_to_refresh));
        temperatureContent.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With no page size known, nothing can be paged, so the spinner just stops; this
                // also avoids dividing by zero below.
                if (mRpagecount == 0) {
                    temperatureContent.onRefreshComplete();
                } else {
                    // Total page count, rounded up; stop once past the last page
                    mRpageTotal = mRcount / mRpagecount;
                    // Example: 45 records at 20 per page gives 45/20 = 2, and 2*20 = 40 < 45, so
                    // the total becomes 3.
                    if (mRpageTotal * mRpagecount < mRcount) {
                        mRpageTotal = mRpageTotal + 1;
                    }
                    mPage += 1;
                    if (mPage > mRpageTotal) {
                        // Posted to the list so it runs on a later pass of the UI loop, after this
                        // listener has returned.
                        editListView.post(new Runnable() {
                            @Override
                            public void run() {
                                temperatureContent.onRefreshComplete();
                            }
                        });
                        ToastUtil.showText(getContext(), "This is the bottom of the list.");
                        return;
                    }
                    // The response comes back through getMessage; since mPage is above 1 there,
                    // the rows are appended.
                    mowonsdkutil
                            .queryActionList(getContext(),
                                    mPage);
                }
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to page 1 makes the response replace the list instead of appending.
                clearBuf();
                mowonsdkutil
                        .queryActionList(getContext(),
                                mPage);
            }
        });
        mTimeSelectButton = findViewById(R.id.time_select);
        mModeSelectButton = findViewById(R.id.mode_select);
        mTimeSelectButton.setOnClickListener(this);
        mModeSelectButton.setOnClickListener(this);
    }

    private void initData() {
        // Saved filters are restored so a range or status chosen earlier still applies on the next
        // visit.
        mUser = mSharePreferenceUtil.getUser();
        mPass = mSharePreferenceUtil.getPassword();
        mSUTC = mSharePreferenceUtil.getActionStartUtc();
        mEUTC = mSharePreferenceUtil.getActionEndUtc();
        mAStatus = mSharePreferenceUtil.getActionStatus();
        mActive = -1;
        mPage = 1;
        mQueryActionTimeFlag = mSharePreferenceUtil.getActionTimeFlag();


        // The loading dialog is dismissed in getMessage when the list response arrives.
        showMyDialog5s();
        mowonsdkutil
                .queryActionList(getContext(),
                        mPage);
    }

    @Override
    public View setMainContainer() {
        return getLayoutInflater().inflate(R.layout.z_security_action_list_layout_content, null);
    }

    private void showDropDownList(final View anchor) {
        // Built once; later calls only re-register listeners and toggle visibility.
        if (mDropDownPopWindow == null) {
            View popView = View.inflate(getContext(), R.layout.drop_down_list_history, null);
            FontUtil.applyFont((ViewGroup) popView, (Activity) getContext(),"fonts/Kelson Sans Regular.ttf");

            mDropDownPopWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mDropDownPopWindow.setOutsideTouchable(true);
            // A background is set along with outside-touchable so touches outside the popup close
            // it.
            mDropDownPopWindow.setBackgroundDrawable(new BitmapDrawable(getResources()));

            View recordTab = popView.findViewById(R.id.record_btn);
            recordTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDropDownPopWindow != null && mDropDownPopWindow.isShowing()) {
                        mDropDownPopWindow.dismiss();
                    }
                    // This activity finishes before the record list starts, so switching tabs
                    // replaces the screen rather than stacking it.
                    finish();
                    Intent intent = new Intent(getApplicationContext(), SecurityZoneRecordListActivity.class);
                    startActivity(intent);

                }
            });
            View actionTab = popView.findViewById(R.id.action_btn);
            // The action tab is this screen, so choosing it only closes the popup.
            actionTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDropDownPopWindow != null && mDropDownPopWindow.isShowing()) {
                        mDropDownPopWindow.dismiss();
                    }


                }
            });
        }

        // Each dismissal stores its time in beginPopWindowDismiss.
        mDropDownPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                beginPopWindowDismiss = System.currentTimeMillis();
            }
        });


        mDropDownPopWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves touch handling to the popup itself.
                return false;
            }
        });

        // A second press on the anchor closes an open popup.
        if (!mDropDownPopWindow.isShowing()) {
            mDropDownPopWindow.showAsDropDown(anchor, 0, 0);
        } else {
            mDropDownPopWindow.dismiss();
        }
    }

    // Offset of the given time zone from UTC, in hours
    private float subTimezone(String timezone) {
        // The offset in milliseconds is taken at the current instant, so daylight saving is
        // included; an unknown zone id makes TimeZone fall back to GMT, giving 0.
        int offset = TimeZone.getTimeZone(timezone).getOffset(Calendar.getInstance().getTimeInMillis());
        int absOffset = Math.abs(offset);
        int hours = absOffset / 3600000;
        int minutes = absOffset / 60000 % 60;
        // Example: -5:30 is -19800000 ms, so hours 5 and minutes 30 give -5.0 - 0.5 = -5.5; +5:45
        // gives 5.0 + 0.75 = 5.75.
        return offset < 0 ? Float.valueOf("-" + hours + ".0").floatValue() - (float) (minutes / 60.0)
                : Float.valueOf(hours + ".0").floatValue() + (float) (minutes / 60.0);
    }

    @Override
    public void getMessage(int recvcmd, BaseBean obj) {
        super.getMessage(recvcmd, obj);
        if (obj != null) {

            // Only the action-list response (20013) is handled; other commands and null beans are
            // ignored.
            switch (recvcmd) {
                case 20013:
                    securityactionlistbean = (SecurityActionListBean) obj;
                    disMissMyDialog();
                    // The refresh is completed only when one is in progress, which covers both
                    // pull directions.
                    if (temperatureContent.isRefreshing()) {
                        temperatureContent.onRefreshComplete();
                    }
                    mRpage = securityactionlistbean.getRpage();
                    mRpagecount = securityactionlistbean.getRpagecount();
                    mRcount = securityactionlistbean.getRcount();

                    List<ActionInfoBean> mActionInfoTemp = securityactionlistbean.getActionInfo();
                    // The list is created once so the adapter built later keeps pointing at the
                    // same instance.
                    if (mActionInfo == null) {
                        mActionInfo = new ArrayList<ActionInfoBean>();
                    }

                    // An empty page still goes on below; on page 1 this leaves the list cleared
                    // and shows the no-data toast.
                    if (mActionInfoTemp.size() == 0) {
                        ToastUtil.showToast(getContext(), R.string.security_zone_log_no_data);
                    }
                    // Page 1 replaces the rows and later pages append to them.
                    if (mPage == 1) {
                        mActionInfo.clear();
                    }
                    for (int i = 0; i < mActionInfoTemp.size(); i++) {
                        // Only the time, active flag, status and zone name are carried into new
                        // beans.
                        ActionInfoBean action = new ActionInfoBean();
                        action.setUtc(mActionInfoTemp.get(i).getUtc());
                        action.setActive(mActionInfoTemp.get(i).getActive());
                        action.setAstatus(mActionInfoTemp.get(i).getAstatus());
                        action.setZoneName(mActionInfoTemp.get(i).getZoneName());
                        mActionInfo.add(action);
                    }


                    // A null adapter means first load or a reset by clearBuf, so a new one is
                    // attached; otherwise the existing one is told the shared list changed.
                    if (securityActionListAdapter == null) {
                        securityActionListAdapter = new SecurityZoneActionAdapter(SecurityZoneActionListActivity.this, mActionInfo);
                        editListView.setAdapter(securityActionListAdapter);
                    } else {
                        securityActionListAdapter.notifyDataSetChanged();
                    }
                    break;


                default:
                    break;
            }

        }

    }
    @Override
    public void getMessage(ResponseBean resp) {


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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
                // The stored UTC bounds are shifted by the zone offset in seconds (for example +8
                // h adds 28800) to get local dates that pre-fill the dialog.
                long start = mSharePreferenceUtil.getActionStartUtc();
                long end = mSharePreferenceUtil.getActionEndUtc();
                float offset = subTimezone(mSharePreferenceUtil.getTimeZone()) * 3600.0F;
                Time startTime = TimeUtil.fromSecondsSince2000((long) (start + offset));
                // The end is moved back 24 hours before conversion.
                Time endTime = TimeUtil.fromSecondsSince2000((long) (end + offset) - 24 * 3600);

                TimeDialogs.createLogDateRangeDialog(this, v, mQueryActionTimeFlag, startTime.year, startTime.month, startTime.monthDay, endTime.year, endTime.month, endTime.monthDay, new TimeDialogs.OnLogDateRangeListener() {
                    @Override
                    public void onDateRangeSet(View v, int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay, boolean isAllDay) {
                        // Choosing all days clears the range; if either bound is already 0, the
                        // range is treated as cleared and nothing is re-queried.
                        if (isAllDay) {
                            if (mSUTC == 0 || mEUTC == 0)
                                return;
                            clearBuf();
                            mSUTC = 0;
                            mEUTC = 0;
                            mQueryActionTimeFlag = 0;
                            mSharePreferenceUtil.setActionStartUtc(mSUTC);
                            mSharePreferenceUtil.setActionEndUtc(mEUTC);
                            mSharePreferenceUtil.setActionTimeFlag(mQueryActionTimeFlag);
                            showMyDialog5s();
                            mowonsdkutil.queryActionList(getContext(), mPage);

                        } else {
                            // The range runs from 00:00:00 of the start day to 23:59:59 of the end
                            // day in local time, then becomes UTC by subtracting the offset, e.g.
                            // 28800 s for +8 h.
                            long sec1 = TimeUtil.toEpochSeconds(startYear, startMonth, startDay + 1, 0, 0, 0);
                            long sec2 = TimeUtil.toEpochSeconds(endYear, endMonth, endDay + 1, 23, 59, 59);
                            float tm = subTimezone(mSharePreferenceUtil.getTimeZone()) * 3600.0F;
                            long _SUTC = (long) (sec1 - tm);
                            long _EUTC = (long) (sec2 - tm);
                            // An identical range triggers no reset and no query.
                            if (mSUTC == _SUTC && mEUTC == _EUTC)
                                return;
                            clearBuf();
                            mSUTC = _SUTC;
                            mEUTC = _EUTC;
                            // Flag 1 records a custom range so the dialog opens in that mode next
                            // time.
                            mQueryActionTimeFlag = 1;
                            mSharePreferenceUtil.setActionStartUtc(mSUTC);
                            mSharePreferenceUtil.setActionEndUtc(mEUTC);
                            mSharePreferenceUtil.setActionTimeFlag(mQueryActionTimeFlag);
                            showMyDialog5s();
                            mowonsdkutil.queryActionList(getContext(), mPage);
                        }
                    }
                }).show();
                break;
            case R.id.mode_select:
                TimeDialogs.createStatusRadioDialog(this, v, mAStatus, new TimeDialogs.OnRadioSelectListener() {

                    @Override
                    public void onRadioSelect(View v, int option) {
                        // Only a changed option resets paging, saves the status and re-queries.
                        if (mAStatus != option) {
                            clearBuf();
                            mAStatus = option;

                            mSharePreferenceUtil.setActionStatus(mAStatus);

                            showMyDialog5s();
                            mowonsdkutil.queryActionList(getContext(), mPage);
                        }
                    }
                }).show();
                break;
            default:
                break;
        }
    }

    /**
     * Forces the next response to be treated as page 1, so mActionInfo is cleared there, and drops
     * the adapter so a new one is attached; page data is zeroed so pull-up waits for fresh paging
     * values.
     */
    private void clearBuf() {
        mPage = 1;
        mRpageTotal = 0;
        mRpagecount = 0;
        securityActionListAdapter = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
