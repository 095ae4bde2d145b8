/*
 * Shows an AC211 device's schedules as a list and writes changes back to the device one weekday
 * bit at a time. Loading is a chain: GetScheduleList queries day bit 1, and each successful 1181
 * reply in getMessage stores its rows and queries the next bit. After bit 128 the rows are merged
 * into the shown list, and a 35-second timer offers a retry if the chain stalls. Deletes and
 * enable changes rebuild eight per-bit buckets from the shown list. sendSetupSchedule then sends
 * one bucket per call and moves on only when a 1182 reply reports success.
 */
package com.app.owon.hvac.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.app.owon.base.BaseActionBarActivity;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import owon.sdk.entity.AC211QueryScheduleBean;
import owon.sdk.entity.AC211QueryScheduleTotalBean;
import owon.sdk.entity.AC211SetupScheduleBean;
import owon.sdk.entity.BaseALLBean;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.EPListBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.SharePreferenceUtil;
import app.gateway.AppConfig;
import app.adapter.ScheduleListAdapter2;
import app.aircon.db.DeviceManager;
import app.aircon.db.DeviceStatusUpdater;
import app.command.CommandBuilder;
import app.command.DeviceResponseParser;
import app.dialog.CustomDialog;
import app.text.ToastUtil;

/**
 * Acts as its own click listener only for the action-bar text that switches modes; the footer,
 * rows and pull-to-refresh use their own listeners.
 */
public class AC211ScheduleListActivity extends BaseActionBarActivity implements OnClickListener
{
    /**
     * Bundle key under which the merged schedule list is handed to the setting screen.
     */
    public static final String DEVICEID = "ac211ScheduleList";
    private PullToRefreshListView mPullToRefreshListView;
    /**
     * Merged list that backs the adapter: one entry per distinct start time and settings, with a
     * week mask that collects the days it applies to. It is replaced by a new empty list at every
     * reload.
     */
    private List<AC211QueryScheduleTotalBean> mAC211ScheduleTotalBean;
    private DeviceAllInfoBean mDeviceInfoBean;
    /**
     * True in normal mode, where tapping a row opens the editor; false while the action bar offers
     * cancel instead of delete. The adapter gets this value when it is created.
     */
    private boolean isDelete = true;
    /**
     * Eight buckets where index k holds the entries whose encoded week mask has bit 1<<k set. They
     * are rebuilt from the merged list before each send or hand-off to the setting screen.
     */
    private List<List<AC211SetupScheduleBean>> mAC211ScheduleToWeekStyleBean;
    public ListView editListView;
    private ScheduleListAdapter2 mAC211ScheduleListAdapter;
    /**
     * Timeout for the query chain. GetScheduleList arms it, and it is cancelled when bit 128 is
     * answered, when it fires, or when the screen is destroyed.
     */
    private Timer m_Timer;
    private TimerTask m_Task;
    private TextView mEdit;
    private TextView title_tv;
    /**
     * Raw rows collected from the eight per-day query replies, before they are merged.
     */
    private List<AC211QueryScheduleTotalBean> mScheduleTotalBeans = new ArrayList<AC211QueryScheduleTotalBean>();
    private SharePreferenceUtil mSharePreferenceUtil;
    /**
     * Day bit being queried. It starts at 1 and doubles after each successful reply until it
     * reaches 128.
     */
    private int mWeekValue = 1;
    /**
     * Bucket index where sendSetupSchedule resumes. It is stored when a send goes out and moves
     * past that bucket when the 1182 reply succeeds.
     */
    private int mSendSetupScheduleCount = 0;
    private AC211QueryScheduleBean ac211QueryScheduleBean;
    private CustomDialog dialog;

    /**
     * 
     * set displaying content
     * 
     * @return View
     */
    @Override
    public View setMainContainer()
    {
        return getLayoutInflater().inflate(R.layout.z_wa201_schedule_list_layout_content, null);
    }

    /**
     * Responses of this type are not handled by this screen.
     */
    @Override
    public void getMessage(ResponseBean bean)
    {
    }

    /**
     * 
     * get callback message
     * 
     * @return void
     */
    @Override
    public void getMessage(int c, BaseBean bean)
    {
        super.getMessage(c, bean);
        // Null beans are dropped after the base class has seen them.
        if (bean == null)
        {
            return;
        }
        switch (c)
        {
            // Device list updates. After the list is saved, the current device is looked up again
            // by ieee, endpoint and gateway. If it is gone or offline, the screen returns to the
            // main activity.
            case 1009:
            case 50006:
                DeviceStatusUpdater.getInstance().saveDevices(this, ((EPListBean) bean).getEpList());
                DeviceAllInfoBean temp =
                    DeviceManager.getInstance(this).findDevice(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(),
                        AppConfig.instance.getGatewayId());
                if (temp == null)
                {
                    ToastUtil.showTextToast(this, getString(R.string.device_deleted));
                    AppManager.getInstance().backToMainActivity();
                }
                else if (!temp.isLinkStatus())
                {
                    ToastUtil.showTextToast(this, getString(R.string.device_disconnected));
                    AppManager.getInstance().backToMainActivity();
                }
                break;
            case 1181:
                
                // Each query reply covers one day bit. Every content entry becomes its own row,
                // with its week mask and start time recomputed from the device values and the
                // stored zone settings.
                ac211QueryScheduleBean = (AC211QueryScheduleBean)bean; 
                
                if (ac211QueryScheduleBean.isResult())
                {
                    for (int j = 0; j < ac211QueryScheduleBean.getContent().size(); j++)
                    {
                        AC211QueryScheduleTotalBean ac211 = new AC211QueryScheduleTotalBean();
                        // The mask depends on the entry's start time as well as on the queried
                        // mask, so it is computed for each entry rather than once per reply.
                        ac211.setWeek(new DeviceResponseParser().computeShiftedWeekMask(ac211QueryScheduleBean.getWeeks(),ac211QueryScheduleBean.getContent().get(j).getStartTime(),
                                mSharePreferenceUtil.getTimeZoneOffset(),
                                mSharePreferenceUtil.getDaylightSaving(),
                                mSharePreferenceUtil.getTimeZone()));
                        ac211.setIeee(ac211QueryScheduleBean.getIeee());
                        ac211.setEp(ac211QueryScheduleBean.getEp());
                        ac211.setStartTime(ac211QueryScheduleBean.getContent().get(j).getStartTime());
                        // The stored start time is the device value shifted by the zone settings.
                        // This shifted value is the one the merge, the buckets and the clash
                        // checks compare.
                        ac211.setStartTime(new DeviceResponseParser().shiftMinutesByZone(ac211QueryScheduleBean.getContent().get(j).getStartTime(),mSharePreferenceUtil.getTimeZoneOffset(),
                                mSharePreferenceUtil.getDaylightSaving(),
                                mSharePreferenceUtil.getTimeZone()));
                        ac211.setEnable(ac211QueryScheduleBean.getContent().get(j).getEnable());
                        ac211.setSysMode(ac211QueryScheduleBean.getContent().get(j).getSysMode());
                        ac211.setSetpoint(ac211QueryScheduleBean.getContent().get(j).getSetpoint());
                        ac211.setFanMode(ac211QueryScheduleBean.getContent().get(j).getFanMode());
                        mScheduleTotalBeans.add(ac211);
                    }
                    // Bit 128 is the last of eight queries (1, 2, 4 ... 128). Only then are the
                    // dialog and timeout cancelled and the rows merged and shown.
                    if (mWeekValue == 128)
                    {
                        disMissMyDialog();
                        cancelTimer();
                        mPullToRefreshListView.onRefreshComplete();
                        // Merging adds into mAC211ScheduleTotalBean, which
                        // clearGetScheduleValueBuf emptied before the chain began, so old entries
                        // are not doubled.
                        srcScheduleDateToDesWeekScheduleDate(mScheduleTotalBeans);
                        mAC211ScheduleListAdapter = new ScheduleListAdapter2(getContext(), mAC211ScheduleTotalBean, isDelete);
                        editListView.setAdapter(mAC211ScheduleListAdapter);
                        return;
                    }
                    else
                    {
                        // query the next day of the week
                        mWeekValue <<= 1;
                        mowonsdkutil.queryAC211Schedule(getContext(),mDeviceInfoBean, mWeekValue);
                        // Returning here keeps the progress dialog open until the chain ends or
                        // times out.
                        return;
                    }
                }
                // A failed reply closes the progress dialog and ends the chain, so the remaining
                // bits are not queried.
                super.disMissMyDialog();
                break;
            case 1182:
                // Setup replies are acted on only during a send started by sendSetupSchedule; the
                // flag filters out any other.
                if (sendingScheduleFlag)
                {
                    BaseALLBean baseALLBean = (BaseALLBean)bean;
                	if (baseALLBean.isResult())
                    {
                        // On success the index moves past the bucket just sent and the next
                        // non-empty bucket goes out. On failure the send stops and the remaining
                        // buckets are left unsent.
                        mSendSetupScheduleCount++;
                        sendSetupSchedule();
                    }
                    else
                    {
                        disMissMyDialog();
                        sendingScheduleFlag = false;
                    }
                }
                break;
            // Closes the progress dialog, then falls through to default.
            case 1183:
            	disMissMyDialog();
            default:
                break;

        }
    }

    /**
     * setActionBar
     * 
     * @return void
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setActionBarTitle(this.getResources().getString(R.string.edit_x3_list), false);
        setActionBarRightButton(this.getResources().getString(R.string.text_delete), this);
        // The device passed in the intent; every query, every setup call and the lookup after
        // device list updates use it.
        mDeviceInfoBean = (DeviceAllInfoBean)this.getIntent().getSerializableExtra("divice_info");
        findView();
        initView();
        mowonsdkutil = new DeviceFacade(this);
        mSharePreferenceUtil = new SharePreferenceUtil(getContext(), "owon_info");
    	showMyDialog();
        // Runs only after the facade and preferences exist, because the query uses the facade and
        // the reply handling reads the zone settings.
        GetScheduleList();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        // Stops the timeout and drops any timeout message already queued, so the retry prompt
        // cannot appear after the screen closes.
        cancelTimer();
        mHandler.removeMessages(40016);
        super.onDestroy();
    }

    private void findView()
    {
        this.mEdit = (TextView)this.findViewById(R.id.right_tv);
        this.mEdit.setOnClickListener(this);
        title_tv = (TextView)findViewById(R.id.title_tv);
        // Footer row appended below the schedules. Tapping it opens the setting screen in add mode
        // (flag 0).
        View view = LayoutInflater.from(this).inflate(R.layout.plus_layout, null);
        view.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(AC211ScheduleListActivity.this, AC211ScheduleSettingActivity.class);
                intent.putExtra("flag", 0);
                Bundle bundle = new Bundle();
                bundle.putSerializable("deviceInfo", mDeviceInfoBean);
                bundle.putSerializable(DEVICEID, (Serializable)mAC211ScheduleTotalBean);
                // The setting screen gets both the merged list and a freshly built, time-sorted
                // bucket view of it.
                mAC211ScheduleToWeekStyleBean = srcWeekScheduleDateToDesScheduleDate(mAC211ScheduleTotalBean);
                mAC211ScheduleToWeekStyleBean = sortByTime(mAC211ScheduleToWeekStyleBean);
                bundle.putSerializable("211WeekScheduleTotalBean", (Serializable)mAC211ScheduleToWeekStyleBean);
                intent.putExtras(bundle);
                AC211ScheduleListActivity.this.startActivityForResult(intent, 0);
            }
        });

        mPullToRefreshListView = (PullToRefreshListView)this.findViewById(R.id.pull_to_refresh_listview);
        mPullToRefreshListView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        // Pulling down stamps the current time on the header and reloads the whole schedule from
        // day bit 1.
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
        {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView)
            {
                String label =
                    DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Do work to refresh the list here.
                showMyDialog();
                GetScheduleList();
            }
        });
        editListView = mPullToRefreshListView.getRefreshableView();
        editListView.addFooterView(view);
        editListView.setOnItemClickListener(new OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Rows open the editor only in normal mode; in delete mode the tap does nothing
                // here.
                if (isDelete)
                {
                    Intent intent = new Intent(AC211ScheduleListActivity.this, AC211ScheduleSettingActivity.class);
                    // The schedule index passed on is the row position minus one, and flag 1 marks
                    // edit mode.
                    intent.putExtra("position", position - 1);
                    intent.putExtra("flag", 1);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("deviceInfo", mDeviceInfoBean);
                    bundle.putSerializable(DEVICEID, (Serializable)mAC211ScheduleTotalBean);
                    mAC211ScheduleToWeekStyleBean = srcWeekScheduleDateToDesScheduleDate(mAC211ScheduleTotalBean);
                    mAC211ScheduleToWeekStyleBean = sortByTime(mAC211ScheduleToWeekStyleBean);
                    bundle.putSerializable("211WeekScheduleTotalBean", (Serializable)mAC211ScheduleToWeekStyleBean);
                    intent.putExtras(bundle);
                    AC211ScheduleListActivity.this.startActivityForResult(intent, 0);
                }

            }
        });
    }

    /**
     * Rebuilds the adapter from the current merged list and mode. It runs at startup, after a mode
     * switch and after the last bucket is sent, so the rows reflect isDelete and any change.
     */
    private void initView()
    {
        editListView.setAdapter(null);
        mAC211ScheduleListAdapter = new ScheduleListAdapter2(getContext(), mAC211ScheduleTotalBean, isDelete);
        editListView.setAdapter(mAC211ScheduleListAdapter);
        title_tv.setText(getResources().getString(R.string.wa201_schedule));
    }

    /**
     * 
     * edit method
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     * @return void
     */
    @Override
    public void onClick(View v)
    {
        // Toggles the mode and relabels the button. The adapter is rebuilt only when there are
        // rows to redraw.
        if (v.getId() == R.id.right_tv)
        {
            if (isDelete)
            {
                isDelete = false;
                this.mEdit.setText(R.string.text_cancel);
            }
            else
            {
                isDelete = true;
                this.mEdit.setText(R.string.text_delete);
            }
            if (mAC211ScheduleTotalBean != null && mAC211ScheduleTotalBean.size() > 0)
            {
                initView();
            }
        }
    }

    /**
     * True while a bucket-by-bucket send is running; 1182 replies are acted on only then.
     */
    private boolean sendingScheduleFlag = false;
    /**
     * Set by onDelete so that days which held the deleted entry but are now empty get an empty
     * list, which clears them on the device.
     */
    private boolean mDeleteFlag = false;
    /**
     * Week mask of the deleted entry; it is reset to 0 when the send finishes.
     */
    private int mDeleteWeekValue = 0;

    /**
     * 
     * delete a schedule
     * 
     * @param position delete schedule which position of the list
     * @return void
     */
    public void onDelete(int position)
    {
        // Out-of-range positions are ignored. The removed entry's mask is kept so its emptied days
        // can be cleared, then the buckets are rebuilt, sorted and sent from index 0.
        if (mAC211ScheduleTotalBean.size() > position)
        {
            mDeleteFlag = true;
            mDeleteWeekValue = mAC211ScheduleTotalBean.get(position).getWeek();
            mAC211ScheduleTotalBean.remove(position);
            mAC211ScheduleToWeekStyleBean = srcWeekScheduleDateToDesScheduleDate(mAC211ScheduleTotalBean);
            mSendSetupScheduleCount = 0;
            mAC211ScheduleToWeekStyleBean = sortByTime(mAC211ScheduleToWeekStyleBean);
            sendSetupSchedule();
        }
    }

    /**
     * 
     * enable/disable a schedule
     * 
     * @param onEnable 1-enable; 0-disable
     * @return void
     */
    public void onEnable(int position, int onEnable)
    {
        // Out-of-range positions are ignored. The new enable value is applied before the buckets
        // are rebuilt, so the clash check sees it.
        if (mAC211ScheduleTotalBean.size() > position)
        {
            mAC211ScheduleTotalBean.get(position).setEnable(onEnable);
            mAC211ScheduleToWeekStyleBean = srcWeekScheduleDateToDesScheduleDate(mAC211ScheduleTotalBean);
            mAC211ScheduleToWeekStyleBean = sortByTime(mAC211ScheduleToWeekStyleBean);
            mSendSetupScheduleCount = 0;
            // Only enabling is checked. SetupValueIsExit gets this entry's own values with enable
            // 0. If it reports a clash, the entry is set back to 0, the buckets are rebuilt, a
            // toast is shown and nothing is sent.
            if (onEnable == 1)
            {
                AC211QueryScheduleTotalBean ac211QueryScheduleTotalBean =
                    mAC211ScheduleTotalBean.get(position);
                boolean enable =
                    SetupValueIsExit(mAC211ScheduleToWeekStyleBean, mAC211ScheduleTotalBean, position,
                        ac211QueryScheduleTotalBean.getStartTime(), ac211QueryScheduleTotalBean.getWeek(),
                        ac211QueryScheduleTotalBean.getSetpoint(), ac211QueryScheduleTotalBean.getSysMode(),
                        ac211QueryScheduleTotalBean.getFanMode(), 0);
                if (enable)
                {
                    mAC211ScheduleTotalBean.get(position).setEnable(0);
                    mAC211ScheduleToWeekStyleBean = srcWeekScheduleDateToDesScheduleDate(mAC211ScheduleTotalBean);
                    mAC211ScheduleToWeekStyleBean = sortByTime(mAC211ScheduleToWeekStyleBean);
                    ToastUtil.showResToast(AC211ScheduleListActivity.this, R.string.schedule_existed);
                    return;
                }
            }
            // Disabling, or enabling without a clash, sends the buckets starting from index 0.
            sendSetupSchedule();
        }
    }

    /**
     * 
     * send setup schedule command
     * 
     * @return void
     */
    private void sendSetupSchedule()
    {
        // Sends at most one bucket per call and returns; the 1182 reply advances the index and
        // calls back in, so buckets go out in order. Example: if only buckets 0 and 3 hold
        // entries, the first call sends bitmap 1. After the reply the next call skips 1 and 2 and
        // sends bitmap 8. The third call finds nothing left and finishes.
        sendingScheduleFlag = true;
        for (int i = mSendSetupScheduleCount; i < 8; i++)
        {
            // A non-empty bucket is sent as the schedule for that single day bit, and its index is
            // stored so the reply can move past it.
            if (mAC211ScheduleToWeekStyleBean.get(i).size() != 0)
            {                
            	showMyDialog();
                mowonsdkutil.setupAC211Schedule(getContext(),mDeviceInfoBean, intToWeekBitmap(i),
                    mAC211ScheduleToWeekStyleBean.get(i));
                mSendSetupScheduleCount = i;
                return;
            }
            else if (mDeleteFlag && weekBitmapToContain(intToWeekBitmap(i), mDeleteWeekValue))
            {
                // clear the schedule of a day that only held the deleted entry
                List<AC211SetupScheduleBean> list = new ArrayList<AC211SetupScheduleBean>();
                // The day qualifies when the deleted entry's mask has bit i. With mask 6, for
                // example, only empty buckets 1 and 2 are sent an empty list.
                mowonsdkutil.setupAC211Schedule(getContext(),mDeviceInfoBean, intToWeekBitmap(i),
                    list);
                mSendSetupScheduleCount = i;
                return;
            }
            else
            {
                // Empty days with nothing to clear are skipped without any device call.
                mSendSetupScheduleCount++;
            }
        }
        // Reached once no bucket is left to send. The dialog closes, the list is redrawn, and the
        // send and delete state is reset for the next change.
        disMissMyDialog();
        initView();
        sendingScheduleFlag = false;
        mDeleteFlag = false;
        mDeleteWeekValue = 0;
    }

    /**
     * 
     * check if this set up value is exit
     * 
     * @return boolean 
     */
    private boolean SetupValueIsExit(List<List<AC211SetupScheduleBean>> ac21219ScheduleToWeekStyleBeans, List<AC211QueryScheduleTotalBean> ac21219ScheduleTotalBeans,
        int position, int startTime, int week, int setpoint, int sysMode, int fanMode, int enable)
    {
        // Returns true when a candidate schedule (start time, week mask, settings, enable) clashes
        // with what the buckets and merged list hold. Position 255 marks a new entry with no
        // original; any other value indexes the entry being changed.
        boolean flag = false;
        if (position != 255)
        {
            int orgStartTime = ac21219ScheduleTotalBeans.get(position).getStartTime();
            int orgWeek = ac21219ScheduleTotalBeans.get(position).getWeek();
            int orgSetPoint = ac21219ScheduleTotalBeans.get(position).getSetpoint();
            int orgSysModel = ac21219ScheduleTotalBeans.get(position).getSysMode();
            int orgFanModel = ac21219ScheduleTotalBeans.get(position).getFanMode();
            int orgEnable = ac21219ScheduleTotalBeans.get(position).getEnable();
            // A changed start time, or a new entry, triggers the scan of buckets 0 to 6 below. An
            // entry whose values all equal its original counts as a clash straight away.
            if (startTime != orgStartTime)
            {
                flag = true;
            }
            if (startTime == orgStartTime && week == orgWeek && sysMode == orgSysModel
                && setpoint == orgSetPoint && fanMode == orgFanModel && enable == orgEnable)
            {
                return true;
            }
        }
        else
        {
            flag = true;
        }
        if (flag)
        {
            // The loop stops one short of the size, so bucket 7 (bit 128) is not scanned here.
            // Bucket i matches when one of its entries has the same start time and enable and the
            // candidate's mask has bit 1<<i.
            for (int i = 0; i < ac21219ScheduleToWeekStyleBeans.size() - 1; i++)
            {
                List<AC211SetupScheduleBean> scheduleBeans = ac21219ScheduleToWeekStyleBeans.get(i);
                for (int j = 0; j < scheduleBeans.size(); j++)
                {
                    int scheduleTime = scheduleBeans.get(j).getStartTime();
                    if (scheduleTime == startTime && weekBitmapToContain(intToWeekBitmap(i), week)
                        && scheduleBeans.get(j).getEnable() == enable)
                    {
                        return true;
                    }
                }
            }
        }
		// The current local time, as minutes since midnight and as weekday 0 (Sunday) to 6,
		// decides which day a start time next falls on.
		Time t = new Time();
		t.setToNow();
		int min = t.hour*60+t.minute;
		int day = t.weekDay;
        switch (week)
        {
            // A bit-128 candidate clashes with any bit-128 entry at the same start time and
            // enable. Failing that, it is checked against the weekday it next falls on.
            case 128:
                List<AC211SetupScheduleBean> scheduleBeans = ac21219ScheduleToWeekStyleBeans.get(7);
                for (int j = 0; j < scheduleBeans.size(); j++)
                {
                    int scheduleTime = scheduleBeans.get(j).getStartTime();
                    if (scheduleTime == startTime && weekBitmapToContain(intToWeekBitmap(7), week)
                        && scheduleBeans.get(j).getEnable() == enable)
                    {
                        return true;
                    }
                }
		// a start time that has already passed today applies to the next day
		if(startTime <= min){
			// Saturday (6) wraps to Sunday (0). Example: at 22:00 (1320) on day 6, a start time of
			// 480 has passed, so bucket 0 is checked.
			if(day == 6){
				day=0;
			}else{
				day++;
			}
		}
                // In that day's bucket, an entry at the same start time with a different enable
                // value decides the result. It is true for a new entry (255) and false for an
                // existing one.
                scheduleBeans = ac21219ScheduleToWeekStyleBeans.get(day);
                for (int j = 0; j < scheduleBeans.size(); j++)
                {
                    int scheduleTime = scheduleBeans.get(j).getStartTime();
                    if (scheduleTime == startTime && scheduleBeans.get(j).getEnable() != enable)
                    {
                        return position == 255;
                    }
                }
                break;
            // For other masks, an enabled bit-128 entry at the same start time clashes when the
            // day it next runs on lies inside the candidate's mask.
            default:
                List<AC211SetupScheduleBean> ac21219ScheduleBeans = ac21219ScheduleToWeekStyleBeans.get(7);
                for (int j = 0; j < ac21219ScheduleBeans.size(); j++)
                {
                    int scheduleTime = ac21219ScheduleBeans.get(j).getStartTime();
			
                    if (scheduleTime == startTime && ac21219ScheduleBeans.get(j).getEnable() == 1)
                    {
			int days;
			// An entry whose time is still ahead today runs today (1<<day); otherwise it runs
			// tomorrow, with day 6 wrapping to bit 1. Example: on day 2 at 10:00 (600), an entry
			// at 540 gives 1<<3 = 8, so a candidate mask of 12 clashes.
			if(scheduleTime > min){
				int thisDay=1;
				days = (thisDay<<day);
			}else{
				if(day == 6){
					days=1;
				 }else{
					int thisDay = 1;
					days = thisDay <<(day+1);
				 }
			}
                        if (weekBitmapToContain(days, week))
                        {
				// As above, the clash is reported only for a new entry.
				return position == 255;
			}
                    }
                }
                break;
        }
        // No rule matched, so the candidate is accepted.
        return false;
    }

    /**
     * Created with the activity on the main thread, so the timeout posted from the timer thread
     * can touch views here.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg){
        switch (msg.what){
            // schedule query timed out
            case 40016:
                // Ends the refresh spinner and the timer, then offers retry or close.
                if (mPullToRefreshListView != null)
                {
                    mPullToRefreshListView.onRefreshComplete();
                    cancelTimer();
                }
              
                showComfirmDialog();
                break;
            default:
                break;
        }
    }
    };
    
    public void GetScheduleList()
    {
    	// Sets mWeekValue to 1 and empties both lists before the first query, so the reply chain
    	// starts at bit 1 and the merge does not add to old rows.
    	clearGetScheduleValueBuf();
        mowonsdkutil.queryAC211Schedule(getContext(), mDeviceInfoBean, mWeekValue);
        // Any earlier timeout is cancelled before a new one is armed, so repeated reloads keep a
        // single 35-second timeout.
        if (m_Timer != null)
        {
            m_Timer.cancel();
            m_Timer = null;
        }

        if (m_Task != null)
        {
            m_Task.cancel();
            m_Task = null;
        }

        m_Timer = new Timer();
        m_Task = new TimerTask()
        {
            @Override
            public void run()
            {
                // Runs on the timer thread. Only the message is posted here; the UI work happens
                // in mHandler.
                mHandler.sendEmptyMessage(40016);
                cancelTimer();
            }
        };
        m_Timer.schedule(m_Task, 35000);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only a successful return from the setting screen reloads the schedule from the device.
        if (resultCode == Activity.RESULT_OK)
        {
            ToastUtil.cancelToast();
            showMyDialog();
            GetScheduleList();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 
     * @param ac21219ScheduleToWeekStyleBeans
     * @return List<List<AC211SetupScheduleBean>>
     */
    private List<List<AC211SetupScheduleBean>> sortByTime(List<List<AC211SetupScheduleBean>> ac21219ScheduleToWeekStyleBeans)
    {
        // Each non-empty bucket is sorted in place by ascending start time. The one-element array
        // lets the anonymous comparator record that two entries shared a start time.
        for (int i = 0; i < ac21219ScheduleToWeekStyleBeans.size(); i++)
        {
            if (ac21219ScheduleToWeekStyleBeans.get(i).size() != 0)
            {
                final List<AC211SetupScheduleBean> ac21219ScheduleBean =
                    ac21219ScheduleToWeekStyleBeans.get(i);
                final boolean[] flag = new boolean[1];
                flag[0] = false;
                // 按照开始时间进行排序
                Collections.sort(ac21219ScheduleBean, new Comparator()
                {
                    public int compare(Object o1, Object o2)
                    {
                        if (((AC211SetupScheduleBean)o1).getStartTime() > ((AC211SetupScheduleBean)o2).getStartTime())
                        {
                            return 1;
                        }
                        else if (((AC211SetupScheduleBean)o1).getStartTime() == ((AC211SetupScheduleBean)o2).getStartTime())
                        {
                            flag[0] = true;
                            return 0;
                        }
                        else
                        {
                            return -1;
                        }
                    }
                });
                // 删除排序掉的重复的数据
                if (flag[0])
                {
                    // Duplicates are removed only when a tie was seen. Each later entry equal to
                    // an earlier one, by AC211SetupScheduleBean.equals, is removed, and m steps
                    // back so the entry shifted into its slot is not skipped.
                    for (int m = 0; m < ac21219ScheduleBean.size(); m++)
                    {
                        for (int n = 0; n < m; n++)
                        {
                            if (ac21219ScheduleBean.get(m).equals(ac21219ScheduleBean.get(n)))
                            {
                                ac21219ScheduleBean.remove(m);
                                m--;
                                break;
                            }
                        }
                    }
                }
                // 将已经排序好的数据更新
                ac21219ScheduleToWeekStyleBeans.set(i, ac21219ScheduleBean);
            }
        }
        return ac21219ScheduleToWeekStyleBeans;
    }

    /**
     * 
     * @param ac21219ScheduleTotalBeans
     */
    private void srcScheduleDateToDesWeekScheduleDate(List<AC211QueryScheduleTotalBean> ac21219ScheduleTotalBeans)
    {
        // Merges the per-day rows into mAC211ScheduleTotalBean. Rows with equal start time,
        // enable, setpoint, system mode and fan mode become one entry whose masks are added
        // together; bit-128 masks stay as separate entries.
        for (int i = 0; i < ac21219ScheduleTotalBeans.size(); i++)
        {
            // 0xffff marks that no matching merged entry has been found yet for row i.
            int dst = 0xffff;
            boolean flag = false;
            for (int m = 0; m < ac21219ScheduleTotalBeans.size(); m++)
            {
                // Row i always matches itself at m == i, so the scan of the merged list runs by
                // then at the latest. Example: two rows at 480 with masks 1 and 2 and equal
                // settings. Row 0 finds no merged entry and is added. Row 1 matches it, 1 is not
                // within 2, and the mask becomes 1 + 2 = 3.
                if (ac21219ScheduleTotalBeans.get(i).getStartTime() == ac21219ScheduleTotalBeans.get(m).getStartTime()
                    && ac21219ScheduleTotalBeans.get(i).getEnable() == ac21219ScheduleTotalBeans.get(m).getEnable()
                    && ac21219ScheduleTotalBeans.get(i).getSetpoint() == ac21219ScheduleTotalBeans.get(m).getSetpoint()
                    && ac21219ScheduleTotalBeans.get(i).getSysMode() == ac21219ScheduleTotalBeans.get(m).getSysMode()
                    && ac21219ScheduleTotalBeans.get(i).getFanMode() == ac21219ScheduleTotalBeans.get(m).getFanMode())
                {
                    for (int j = 0; j < mAC211ScheduleTotalBean.size(); j++)
                    {
                        if (ac21219ScheduleTotalBeans.get(i).getStartTime() == mAC211ScheduleTotalBean.get(j).getStartTime()
                            && ac21219ScheduleTotalBeans.get(i).getEnable() == mAC211ScheduleTotalBean.get(j).getEnable()
                            && ac21219ScheduleTotalBeans.get(i).getSetpoint() == mAC211ScheduleTotalBean.get(j).getSetpoint()
                            && ac21219ScheduleTotalBeans.get(i).getSysMode() == mAC211ScheduleTotalBean.get(j).getSysMode()
                            && ac21219ScheduleTotalBeans.get(i).getFanMode() == mAC211ScheduleTotalBean.get(j).getFanMode())
                        {
                            flag = true;
                            dst = j;
                            break;
                        }
                    }
                }
                if (dst != 0xffff)
                {
                    // weekBitmapToContain(merged, row) is true when the row's mask already has
                    // every bit of the merged entry's mask; in that case nothing changes.
                    if (!weekBitmapToContain(mAC211ScheduleTotalBean.get(dst).getWeek(), ac21219ScheduleTotalBeans.get(i).getWeek()))
                    {
                        if (mAC211ScheduleTotalBean.get(dst).getWeek() == 128
                            || ac21219ScheduleTotalBeans.get(i).getWeek() == 128)
                        {
                            mAC211ScheduleTotalBean.add(ac21219ScheduleTotalBeans.get(i));
                        }
                        else
                        {
                            int orgWeek = mAC211ScheduleTotalBean.get(dst).getWeek();
                            int desWeek = ac21219ScheduleTotalBeans.get(i).getWeek();
                            int week = orgWeek + desWeek;
                            mAC211ScheduleTotalBean.get(dst).setWeek(week);
                        }
                    }
                    // Once a merged entry has been found, the scan over m ends.
                    break;
                }
            }
            // A row with no matching merged entry is added as a new entry. The row object itself
            // is added, so later mask changes also show in the raw list.
            if (!flag)
            {
                mAC211ScheduleTotalBean.add(ac21219ScheduleTotalBeans.get(i));
            }
        }
    }

    /**
     * 
     * @param ac21219ScheduleTotalBeans
     * @return List<List<AC211SetupScheduleBean>>
     */
    private List<List<AC211SetupScheduleBean>> srcWeekScheduleDateToDesScheduleDate(List<AC211QueryScheduleTotalBean> ac21219ScheduleTotalBeans)
    {
        // Builds exactly eight buckets, one per bit of the mask that encodeWeekDays produces from
        // each entry's week mask, start time and zone settings. Each set bit gets its own copy of
        // the entry; an encoded mask of 5, for example, puts copies in buckets 0 and 2. Empty
        // input yields eight empty lists, which sendSetupSchedule and SetupValueIsExit index
        // directly.
        List<List<AC211SetupScheduleBean>> result = new ArrayList<List<AC211SetupScheduleBean>>();
        List<AC211SetupScheduleBean> day0AC211SetupScheduleBeans = new ArrayList<AC211SetupScheduleBean>();
        List<AC211SetupScheduleBean> day1AC211SetupScheduleBeans = new ArrayList<AC211SetupScheduleBean>();
        List<AC211SetupScheduleBean> day2AC211SetupScheduleBeans = new ArrayList<AC211SetupScheduleBean>();
        List<AC211SetupScheduleBean> day3AC211SetupScheduleBeans = new ArrayList<AC211SetupScheduleBean>();
        List<AC211SetupScheduleBean> day4AC211SetupScheduleBeans = new ArrayList<AC211SetupScheduleBean>();
        List<AC211SetupScheduleBean> day5AC211SetupScheduleBeans = new ArrayList<AC211SetupScheduleBean>();
        List<AC211SetupScheduleBean> day6AC211SetupScheduleBeans = new ArrayList<AC211SetupScheduleBean>();
        List<AC211SetupScheduleBean> day7AC211SetupScheduleBeans = new ArrayList<AC211SetupScheduleBean>();
        for (int i = 0; i < ac21219ScheduleTotalBeans.size(); i++)
        {
            int ScheduleWeek = new CommandBuilder().encodeWeekDays(ac21219ScheduleTotalBeans.get(i).getWeek(),ac21219ScheduleTotalBeans.get(i).getStartTime(), mSharePreferenceUtil.getTimeZoneOffset(),mSharePreferenceUtil.getDaylightSaving(),mSharePreferenceUtil.getTimeZone());
            if ((ScheduleWeek & 1) == 1)
            {
                AC211SetupScheduleBean ac211SetupScheduleBean = new AC211SetupScheduleBean();
                ac211SetupScheduleBean.setStartTime(ac21219ScheduleTotalBeans.get(i).getStartTime());
                ac211SetupScheduleBean.setEnable(ac21219ScheduleTotalBeans.get(i).getEnable());
                ac211SetupScheduleBean.setSysMode(ac21219ScheduleTotalBeans.get(i).getSysMode());
                ac211SetupScheduleBean.setSetpoint(ac21219ScheduleTotalBeans.get(i).getSetpoint());
                ac211SetupScheduleBean.setFanMode(ac21219ScheduleTotalBeans.get(i).getFanMode());
                day0AC211SetupScheduleBeans.add(ac211SetupScheduleBean);
            }
            if ((ScheduleWeek & 2) == 2)
            {
                AC211SetupScheduleBean ac211SetupScheduleBean = new AC211SetupScheduleBean();
                ac211SetupScheduleBean.setStartTime(ac21219ScheduleTotalBeans.get(i).getStartTime());
                ac211SetupScheduleBean.setEnable(ac21219ScheduleTotalBeans.get(i).getEnable());
                ac211SetupScheduleBean.setSysMode(ac21219ScheduleTotalBeans.get(i).getSysMode());
                ac211SetupScheduleBean.setSetpoint(ac21219ScheduleTotalBeans.get(i).getSetpoint());
                ac211SetupScheduleBean.setFanMode(ac21219ScheduleTotalBeans.get(i).getFanMode());
                day1AC211SetupScheduleBeans.add(ac211SetupScheduleBean);
            }
            if ((ScheduleWeek & 4) == 4)
            {
                AC211SetupScheduleBean ac211SetupScheduleBean = new AC211SetupScheduleBean();
                ac211SetupScheduleBean.setStartTime(ac21219ScheduleTotalBeans.get(i).getStartTime());
                ac211SetupScheduleBean.setEnable(ac21219ScheduleTotalBeans.get(i).getEnable());
                ac211SetupScheduleBean.setSysMode(ac21219ScheduleTotalBeans.get(i).getSysMode());
                ac211SetupScheduleBean.setSetpoint(ac21219ScheduleTotalBeans.get(i).getSetpoint());
                ac211SetupScheduleBean.setFanMode(ac21219ScheduleTotalBeans.get(i).getFanMode());
                day2AC211SetupScheduleBeans.add(ac211SetupScheduleBean);
            }
            if ((ScheduleWeek & 8) == 8)
            {
                AC211SetupScheduleBean ac211SetupScheduleBean = new AC211SetupScheduleBean();
                ac211SetupScheduleBean.setStartTime(ac21219ScheduleTotalBeans.get(i).getStartTime());
                ac211SetupScheduleBean.setEnable(ac21219ScheduleTotalBeans.get(i).getEnable());
                ac211SetupScheduleBean.setSysMode(ac21219ScheduleTotalBeans.get(i).getSysMode());
                ac211SetupScheduleBean.setSetpoint(ac21219ScheduleTotalBeans.get(i).getSetpoint());
                ac211SetupScheduleBean.setFanMode(ac21219ScheduleTotalBeans.get(i).getFanMode());
                day3AC211SetupScheduleBeans.add(ac211SetupScheduleBean);
            }
            if ((ScheduleWeek & 16) == 16)
            {
                AC211SetupScheduleBean ac211SetupScheduleBean = new AC211SetupScheduleBean();
                ac211SetupScheduleBean.setStartTime(ac21219ScheduleTotalBeans.get(i).getStartTime());
                ac211SetupScheduleBean.setEnable(ac21219ScheduleTotalBeans.get(i).getEnable());
                ac211SetupScheduleBean.setSysMode(ac21219ScheduleTotalBeans.get(i).getSysMode());
                ac211SetupScheduleBean.setSetpoint(ac21219ScheduleTotalBeans.get(i).getSetpoint());
                ac211SetupScheduleBean.setFanMode(ac21219ScheduleTotalBeans.get(i).getFanMode());
                day4AC211SetupScheduleBeans.add(ac211SetupScheduleBean);
            }
            if ((ScheduleWeek & 32) == 32)
            {
                AC211SetupScheduleBean ac211SetupScheduleBean = new AC211SetupScheduleBean();
                ac211SetupScheduleBean.setStartTime(ac21219ScheduleTotalBeans.get(i).getStartTime());
                ac211SetupScheduleBean.setEnable(ac21219ScheduleTotalBeans.get(i).getEnable());
                ac211SetupScheduleBean.setSysMode(ac21219ScheduleTotalBeans.get(i).getSysMode());
                ac211SetupScheduleBean.setSetpoint(ac21219ScheduleTotalBeans.get(i).getSetpoint());
                ac211SetupScheduleBean.setFanMode(ac21219ScheduleTotalBeans.get(i).getFanMode());
                day5AC211SetupScheduleBeans.add(ac211SetupScheduleBean);
            }
            if ((ScheduleWeek & 64) == 64)
            {
                AC211SetupScheduleBean ac211SetupScheduleBean = new AC211SetupScheduleBean();
                ac211SetupScheduleBean.setStartTime(ac21219ScheduleTotalBeans.get(i).getStartTime());
                ac211SetupScheduleBean.setEnable(ac21219ScheduleTotalBeans.get(i).getEnable());
                ac211SetupScheduleBean.setSysMode(ac21219ScheduleTotalBeans.get(i).getSysMode());
                ac211SetupScheduleBean.setSetpoint(ac21219ScheduleTotalBeans.get(i).getSetpoint());
                ac211SetupScheduleBean.setFanMode(ac21219ScheduleTotalBeans.get(i).getFanMode());
                day6AC211SetupScheduleBeans.add(ac211SetupScheduleBean);
            }
            if ((ScheduleWeek & 128) == 128)
            {
                AC211SetupScheduleBean ac211SetupScheduleBean = new AC211SetupScheduleBean();
                ac211SetupScheduleBean.setStartTime(ac21219ScheduleTotalBeans.get(i).getStartTime());
                ac211SetupScheduleBean.setEnable(ac21219ScheduleTotalBeans.get(i).getEnable());
                ac211SetupScheduleBean.setSysMode(ac21219ScheduleTotalBeans.get(i).getSysMode());
                ac211SetupScheduleBean.setSetpoint(ac21219ScheduleTotalBeans.get(i).getSetpoint());
                ac211SetupScheduleBean.setFanMode(ac21219ScheduleTotalBeans.get(i).getFanMode());
                day7AC211SetupScheduleBeans.add(ac211SetupScheduleBean);
            }
        }
        result.add(day0AC211SetupScheduleBeans);
        result.add(day1AC211SetupScheduleBeans);
        result.add(day2AC211SetupScheduleBeans);
        result.add(day3AC211SetupScheduleBeans);
        result.add(day4AC211SetupScheduleBeans);
        result.add(day5AC211SetupScheduleBeans);
        result.add(day6AC211SetupScheduleBeans);
        result.add(day7AC211SetupScheduleBeans);
        return result;
    }

    /**
     * Maps bucket index 0 to 7 to its bit, 1 << index; any other index gives 0.
     */
    private int intToWeekBitmap(int index)
    {
        int result = 0;
        switch (index)
        {
            case 0:
                result = 1;
                break;
            case 1:
                result = 2;
                break;
            case 2:
                result = 4;
                break;
            case 3:
                result = 8;
                break;
            case 4:
                result = 16;
                break;
            case 5:
                result = 32;
                break;
            case 6:
                result = 64;
                break;
            case 7:
                result = 128;
                break;

            default:
                break;
        }
        return result;
    }

    /**
     * True when every bit of the first mask is also set in the second. Example: (4, 5) is true
     * since 5 & 4 == 4, and (2, 5) is false. A first mask of 0 always counts as contained.
     */
    private boolean weekBitmapToContain(int foward, int backward)
    {
        if ((backward & foward) == foward)
        {
            return true;
        }
        return false;
    }

    /**
     * Clears both references, so a second call does nothing. It runs from the timer task on its
     * own thread as well as from the UI thread.
     */
    private void cancelTimer()
    {
        if (m_Timer != null)
        {
            m_Timer.cancel();
            m_Timer = null;
        }

        if (m_Task != null)
        {
            m_Task.cancel();
            m_Task = null;
        }
    }
    
    /**
     * Runs at the start of every load, before the first query goes out.
     */
    private void clearGetScheduleValueBuf()
    {
    	mWeekValue = 1;
    	if (mAC211ScheduleTotalBean != null)
    	{
    		mAC211ScheduleTotalBean.clear();
    		mAC211ScheduleTotalBean = null;
    	}
    	if (mScheduleTotalBeans != null)
    	{
    		mScheduleTotalBeans.clear();
    		mScheduleTotalBeans = null;
    	}
    	mAC211ScheduleTotalBean = new ArrayList<AC211QueryScheduleTotalBean>();
    	mScheduleTotalBeans = new ArrayList<AC211QueryScheduleTotalBean>();
    }
    
    /**
     * Retry prompt shown after the query times out. Cancel closes the screen; confirm restarts the
     * whole query from bit 1. Any earlier prompt is dismissed first.
     */
    private void showComfirmDialog() {
        dialogDismiss();
        dialog = new CustomDialog(getContext());
        dialog.setConfirmText(getString(R.string.text_retry));
        dialog.showSingleLineContent(getContext(), getContext()
            .getString(R.string.ac211_get_schedule_fail_title));
        dialog.setCancelListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialogDismiss();
                finish();
            }
        });
        dialog.setConfirmListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialogDismiss();
                showMyDialog();
                GetScheduleList();
            }
        });
        dialog.show();
    }
    private void dialogDismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
