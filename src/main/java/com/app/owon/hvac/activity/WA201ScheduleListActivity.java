/*
 * Shows a WA201 device's schedules in a pull-to-refresh list and lets the user add, edit, enable
 * or delete them. Loading starts with queryDeviceOnline on the DeviceFacade, and replies come back
 * later through getMessage. There, a count reply records the total and asks for the first page.
 * Each page reply is copied into mScheduleValueBuf until the last page builds a fresh
 * ScheduleListAdapter. A 35-second Timer started on pull-to-refresh posts to mHandler, so the
 * refresh indicator closes on the main thread even when no reply arrives. Page replies read
 * wqscBean, so a count reply must be handled before them.
 */
package com.app.owon.hvac.activity;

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

import app.adapter.ScheduleListAdapter;
import app.gateway.AppConfig;
import app.aircon.db.DeviceManager;
import app.aircon.db.DeviceStatusUpdater;
import app.text.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.EPListBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.z_WA201QueryScheduleBean;
import owon.sdk.entity.z_WA201QueryScheduleCountBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.SharePreferenceUtil;

public class WA201ScheduleListActivity extends BaseActionBarActivity implements View.OnClickListener {

  /**
   * Intent extra key: it carries the device bean when adding a schedule and the loaded schedule
   * bean when editing one.
   */
  public static final String DEVICEID = "wa201ScheduleList";     // 传递数据的键

  public ListView editListView;
  private TextView title_tv;
  /**
   * True in normal mode, where tapping a row opens the editor; false while the right button reads
   * cancel. Every new adapter receives this flag.
   */
  private boolean isDelete = true;
  private z_WA201QueryScheduleBean wqsBean;                  // 查询排程传递的消息
  private z_WA201QueryScheduleCountBean wqscBean;            // 查询排程个数传递的消息
  private TextView mEdit;
  private PullToRefreshListView mPullToRefreshListView;
  private ScheduleListAdapter mWA201ScheduleListAdapter;
  private Timer m_Timer;
  private TimerTask m_Task;
  private SharePreferenceUtil mSharePreferenceUtil;

  /**
   * Collects schedule rows across paged replies, with one row per schedule and five columns. Each
   * count reply resets it to null, and it is allocated only when more than one page is needed.
   */
  private Integer[][] mScheduleValueBuf;
  /**
   * Runs on the main thread. Message 40016 comes from the timeout TimerTask, which runs on the
   * Timer's own thread and so cannot touch views directly.
   */
  private Handler mHandler = new Handler() {

    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 40016:
          if (null != mPullToRefreshListView) {
            mPullToRefreshListView.onRefreshComplete();
            cancelTimer();
          }
      }
    }
  };

  private int deletePosition = -1;

  /**
   * Cancels both the Timer and its task and clears the references so GetScheduleList can create a
   * new pair. Does nothing for a reference that is already null.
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
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setActionBarTitle(getResources().getString(R.string.edit_x3_list), false);
    setActionBarRightButton(getResources().getString(R.string.text_delete), this);
    // Device bean read from the extra keyed divice_info. Every device request and the device
    // lookup in getMessage dereference it, so it has to be present.
    mDeviceInfoBean = (DeviceAllInfoBean) getIntent().getSerializableExtra("divice_info");
    findView();
    mowonsdkutil = new DeviceFacade(this);
    // The progress dialog stays up until a count reply, a page reply or an error toast path
    // dismisses it.
    super.showMyDialog();
    mSharePreferenceUtil = new SharePreferenceUtil(this.getContext(), "owon_info");
    mowonsdkutil.queryDeviceOnline(mDeviceInfoBean);
    initView();

  }

  private void findView() {
    // 编辑
    mEdit = (TextView) findViewById(R.id.right_tv);
    mEdit.setOnClickListener(this);
    title_tv = (TextView) findViewById(R.id.title_tv);
    // Footer row with a plus sign. Tapping it opens the setting screen in add mode (flag 0) and
    // passes the device bean.
    View footer = LayoutInflater.from(this).inflate(R.layout.plus_layout, null);
    footer.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View arg0) {
        Intent mItent = new Intent(WA201ScheduleListActivity.this, WA201ScheduleSettingActivity.class);
        mItent.putExtra("flag", 0);     // 跳到设置界面(0)
        Bundle bundle = new Bundle();
        bundle.putSerializable(DEVICEID, mDeviceInfoBean);
        mItent.putExtras(bundle);
        startActivityForResult(mItent, 0);
      }
    });
    // 下拉刷新
    mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
    mPullToRefreshListView.setSystemUiVisibility(View.VISIBLE);
    mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
      @Override
      public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // 显示时间
        String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // Reloads the list and arms the 35-second fallback that closes the refresh indicator.
        GetScheduleList();
      }
    });
    editListView = mPullToRefreshListView.getRefreshableView();   // 获得刷新控件中的listview
    editListView.addFooterView(footer);                           // 添加listview控件的脚布局（加号）
    editListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Only acts in normal mode; in delete mode a tap on a row does nothing here.
        if (isDelete) {
          Intent mItent = new Intent(WA201ScheduleListActivity.this, WA201ScheduleSettingActivity.class);
          // The list position minus one is used as the schedule index, so the row at position 1
          // opens schedule 0.
          mItent.putExtra("position", position - 1);
          mItent.putExtra("flag", 1);     // 跳到编辑界面(1)
          Bundle bundle = new Bundle();
          // In edit mode the same key carries the whole schedule bean instead of the device bean.
          bundle.putSerializable(DEVICEID, wqsBean);
          mItent.putExtras(bundle);
          startActivityForResult(mItent, 0);
        }
      }
    });
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  // 获取排程列表
  public void GetScheduleList() {
    mowonsdkutil.queryDeviceOnline(mDeviceInfoBean);
    // Any earlier timer is cancelled first, so only one timeout is pending per refresh.
    if (m_Timer != null) {
      m_Timer.cancel();
      m_Timer = null;
    }
    if (m_Task != null) {
      m_Task.cancel();
      m_Task = null;
    }
    m_Timer = new Timer();
    // Fires once after 35 s. Posting 40016 ends the refresh on the main thread, and cancelTimer
    // releases the Timer.
    m_Task = new TimerTask() {
      public void run() {
        mHandler.sendEmptyMessage(40016);
        cancelTimer();
      }
    };
    m_Timer.schedule(m_Task, 35000L);       // 35秒后执行定时任务
  }

  @Override
  public View setMainContainer() {
    return getLayoutInflater().inflate(R.layout.z_wa201_schedule_list_layout_content, null);
  }

  @Override
  public void getMessage(ResponseBean msg) {

  }

  private DeviceAllInfoBean mDeviceInfoBean;

  @Override
  public void getMessage(int cmd, BaseBean baseBean) {
    super.getMessage(cmd, baseBean);
    if (baseBean != null) {
      switch (cmd) {
        case 1161:   /* 通知：查询排程个数*/
          // A successful count reply discards rows buffered by any earlier load before paging
          // starts again.
          wqscBean = (z_WA201QueryScheduleCountBean) baseBean;
          if (wqscBean.isResult()) {
            mScheduleValueBuf = null;
            if (wqscBean.getCount() != 0) {
              editListView.setVisibility(View.VISIBLE);
              // Asks for the first page with start 0 and a length capped at schedulePageSize. For
              // example, a total of 25 with a page size of 10 requests 10.
              if (wqscBean.getCount() <= AppConfig.schedulePageSize) {
                mowonsdkutil.setDeviceTimerEnabled(getContext(), mDeviceInfoBean, 0, wqscBean.getCount());
              } else {
                mowonsdkutil.setDeviceTimerEnabled(getContext(), mDeviceInfoBean, 0, AppConfig.schedulePageSize);
              }
            } else {
              // No schedules: clear the list, return to normal mode, and close the dialog, refresh
              // indicator and timer.
              super.disMissMyDialog();
              editListView.setAdapter(null);
              isDelete = true;
              mEdit.setText(R.string.text_delete);
              mPullToRefreshListView.onRefreshComplete();              // 关闭下拉刷新控件
              cancelTimer();
            }
          }
          break;
        case 1162:         /* 通知：查询排程*/
          wqsBean = (z_WA201QueryScheduleBean) baseBean;
          if (wqsBean.isResult()) {
            // The last page is reached when start plus count covers the total. With a total of 25
            // and a page size of 10, replies at start 0 and 10 go to the else branch. The reply at
            // start 20 with count 5 reaches 25 and lands here.
            if (wqsBean.getStartNum() + wqsBean.getCount() >= wqscBean.getCount()) {   // 所有排程信息已获取
              super.disMissMyDialog();
              // The buffer is null when the whole list fit into one reply, and that reply's values
              // are shown directly. Otherwise the last page is merged in and the buffer replaces
              // the reply's values.
              if (mScheduleValueBuf != null) {
                for (int i = 0; i < wqsBean.getCount(); i++) {
                  mScheduleValueBuf[wqsBean.getStartNum() + i][0] = wqsBean.getValue()[i][0];
                  mScheduleValueBuf[wqsBean.getStartNum() + i][1] = wqsBean.getValue()[i][1];
                  mScheduleValueBuf[wqsBean.getStartNum() + i][2] = wqsBean.getValue()[i][2];
                  mScheduleValueBuf[wqsBean.getStartNum() + i][3] = wqsBean.getValue()[i][3];
                  mScheduleValueBuf[wqsBean.getStartNum() + i][4] = wqsBean.getValue()[i][4];
                }
                wqsBean.setValue(mScheduleValueBuf);
              }

              editListView.setAdapter(null);
              mWA201ScheduleListAdapter = new ScheduleListAdapter(getContext(), wqsBean, isDelete);
              editListView.setAdapter(mWA201ScheduleListAdapter);
              title_tv.setText(getResources().getString(R.string.wa201_schedule));
              mPullToRefreshListView.onRefreshComplete();                // 关闭下拉刷新控件
              cancelTimer();
            } else {                                      // 还有排程没有获取
              if (mScheduleValueBuf == null) {
                // Sized to the total count, so rows from every page are stored at their absolute
                // index, startNum + i.
                mScheduleValueBuf = new Integer[wqscBean.getCount()][5];
              }
              for (int i = 0; i < wqsBean.getCount(); i++) {
                mScheduleValueBuf[wqsBean.getStartNum() + i][0] = wqsBean.getValue()[i][0];
                mScheduleValueBuf[wqsBean.getStartNum() + i][1] = wqsBean.getValue()[i][1];
                mScheduleValueBuf[wqsBean.getStartNum() + i][2] = wqsBean.getValue()[i][2];
                mScheduleValueBuf[wqsBean.getStartNum() + i][3] = wqsBean.getValue()[i][3];
                mScheduleValueBuf[wqsBean.getStartNum() + i][4] = wqsBean.getValue()[i][4];
              }
              // Requests the next page, starting one page size after the current reply's start.
              mowonsdkutil.setDeviceTimerEnabled(getContext(), mDeviceInfoBean, wqsBean.getStartNum() + AppConfig.schedulePageSize, AppConfig.schedulePageSize);
            }
          } else {
            // A failed page reply closes only the dialog.
            super.disMissMyDialog();
          }

          break;
        case 1164:
          // On success the list is reloaded through the same queryDeviceOnline path.
          if (baseBean.isResult()) {
            mowonsdkutil.queryDeviceOnline(mDeviceInfoBean);
          }
          break;
        case 1165:
          if (baseBean.isResult()) {
            mowonsdkutil.queryDeviceOnline(mDeviceInfoBean);
          } else {
            // The reply's description picks the toast: the literal text for an existing schedule,
            // otherwise a generic failure message.
            if (baseBean.getDescription().equals("schedule existed")) {
              super.disMissMyDialog();
              ToastUtil.show(this, "schedule existed");
            } else {
              super.disMissMyDialog();
              ToastUtil.show(this, getResources().getString(R.string.set_schedule_failed));
            }
          }
          break;
        case 1009:
        case 50006:
          EPListBean epListBean = (EPListBean) baseBean;
          // Stores the reported endpoints, then looks this device up again by its ieee, ep and the
          // current gateway id. If the device is missing or not linked, a toast is shown and the
          // user returns to the main activity.
          DeviceStatusUpdater.getInstance().saveDevices(this, epListBean.getEpList());
          DeviceAllInfoBean deviceAllInfoBean = DeviceManager.getInstance(this).getDevice(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), AppConfig.sdkProxy.getGatewayId());
          if (deviceAllInfoBean == null) {
            ToastUtil.show(this, getString(R.string.device_deleted));
            AppManager.getInstance().backToMainActivity();
          } else if (!deviceAllInfoBean.isLinkStatus()) {
            ToastUtil.show(this, getString(R.string.device_disconnected));
            AppManager.getInstance().backToMainActivity();
          }
          break;
        default:
          break;
      }
    }
  }


  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.right_tv:      /* 右边按钮 */
        // Switches between normal and delete mode and relabels the right button to match.
        if (isDelete) {
          isDelete = false;
          mEdit.setText(R.string.text_cancel);
        } else {
          isDelete = true;
          mEdit.setText(R.string.text_delete);
        }
        // The adapter is rebuilt only after schedules have loaded, so the new mode takes effect in
        // the list.
        if (wqsBean != null && wqscBean.getCount() > 0) {
          initView();
        }
        break;
    }
  }


  /**
   * Builds a new adapter from the current wqsBean and mode. Setting null first detaches the old
   * adapter.
   */
  private void initView() {
    editListView.setAdapter(null);
    mWA201ScheduleListAdapter = new ScheduleListAdapter(getContext(), wqsBean, isDelete);
    editListView.setAdapter(mWA201ScheduleListAdapter);
    title_tv.setText(getResources().getString(R.string.wa201_schedule));
  }

  /**
   * Takes a schedule index and does nothing unless it is below the total count. It records the
   * index in deletePosition, then sends columns 0 to 2 along with column 3 as an on/off flag (any
   * non-zero value means true).
   */
  public void onDelete(int site) {
    deletePosition = site;
    if (wqscBean.getCount() > site) {
      int siteNum = wqsBean.getValue()[site][0];
      int ModeStatu = wqsBean.getValue()[site][1];
      int TempStatu = wqsBean.getValue()[site][2];
      boolean ONOFStatu = wqsBean.getValue()[site][3] == 0 ? false : true;
      super.showMyDialog();
      mowonsdkutil.queryWa201ScheduleCount(getContext(), wqsBean, siteNum, ModeStatu, TempStatu, ONOFStatu);
    }
  }

  /**
   * Uses the same bounds check as onDelete. Sends columns 0 to 2 of that row together with the
   * requested enabled state.
   */
  public void onEnable(int site, boolean isEnabled) {
    if (wqscBean.getCount() > site) {
      int siteNum = wqsBean.getValue()[site][0];
      int ModeStatu = wqsBean.getValue()[site][1];
      int TempStatu = wqsBean.getValue()[site][2];
      super.showMyDialog();
      mowonsdkutil.setDeviceTimeFull(getContext(), mDeviceInfoBean, siteNum, ModeStatu, TempStatu, isEnabled);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // -1 is Activity.RESULT_OK: after the setting screen reports success, the list is reloaded
    // with the dialog shown.
    if (resultCode == -1) {
      super.showMyDialog();
      mowonsdkutil.queryDeviceOnline(mDeviceInfoBean);
    }
    super.onActivityResult(requestCode, resultCode, data);
  }
}
