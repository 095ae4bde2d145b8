/*
 * Shows the security schedules of one zone and lets the user add, edit, enable or delete them.
 * Loading takes two stages: a count query answered by message 1291, then paged schedule queries
 * answered by 1292. Pages collect in mScheduleValueBuf until the last one arrives, and then the
 * list adapter is rebuilt. Replies 1294 and 1295 to delete or enable requests restart the count
 * query. A header button switches between normal mode and delete mode. Pull to refresh arms a 35
 * second timer that ends the refresh indicator if no reply stops it first.
 */
package com.app.owon.security.activity;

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

import com.app.owon.base.BaseActionBarActivity;
import com.app.smartowon.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import app.adapter.SecurityScheduleAdapter;
import app.gateway.AppConfig;
import app.text.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceInfoBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.z_SecurityQueryScheduleBean;
import owon.sdk.entity.z_SecurityQueryScheduleCountBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.SharePreferenceUtil;

public class SecurityScheduleListActivity extends BaseActionBarActivity implements
		View.OnClickListener {

	private SharePreferenceUtil mSharePreferenceUtil;
	private Timer m_Timer;
	private TimerTask m_Task;
	private PullToRefreshListView mPullToRefreshListView;
	public static final String DEVICEID = "SecurityScheduleList";
	public ListView editListView;
	private DeviceInfoBean mDeviceInfoBean;
	private SecurityScheduleAdapter mSecurityScheduleListAdapter;
	private TextView title_tv;
	private int mZoneId;
	private boolean isDelete = true;
	z_SecurityQueryScheduleCountBean sqscBean;
	private z_SecurityQueryScheduleBean sqsBean;
	private TextView mEdit;
	/**
	 * Holds rows copied from each page at their absolute index (startNum + i) while a multi-page
	 * load is in progress; it stays null when a single page covers every schedule.
	 */
	private Integer[][] mScheduleValueBuf;
	private int deletePosition = -1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both launches of the settings screen use request code 0, so only a RESULT_OK reloads the
		// list; a cancelled edit leaves the current rows in place.
		if (resultCode == Activity.RESULT_OK) {
			// reload the schedule list
            super.showMyDialog();
			mowonsdkutil.querySecurityScheduleCount(mZoneId);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_tv:
			// isDelete true is normal mode with the button reading delete; false is delete mode
			// with the button reading cancel.
			if (isDelete) {
				isDelete = false;
				mEdit.setText(R.string.text_cancel);
			} else {
				isDelete = true;
				mEdit.setText(R.string.text_delete);
			}
			// The adapter is rebuilt only once schedules have been loaded, so rows show the new
			// mode; otherwise only the label changes.
			if (sqsBean != null && sqscBean.getCount() > 0) {
				initView();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarTitle(getResources().getString(R.string.edit_x3_list),
				false);
		setActionBarRightButton(
				getResources().getString(R.string.text_delete), this);
		mSharePreferenceUtil = new SharePreferenceUtil(this, "owon_info");
		Intent intent = getIntent();
		mDeviceInfoBean = (DeviceInfoBean) intent.getSerializableExtra("divice_info");
		// The zone id defaults to 255 when the extra is absent.
		mZoneId = intent.getIntExtra("zoneId", 255);
		findView();
		super.showMyDialog();
		mowonsdkutil = new DeviceFacade(this);
		mowonsdkutil.querySecurityScheduleCount(mZoneId);
		// sqsBean is still null here, so this first adapter is built before any schedule data
		// arrives.
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void findView() {
		mEdit = (TextView) findViewById(R.id.right_tv);
		mEdit.setOnClickListener(this);
		title_tv = (TextView) findViewById(R.id.title_tv);
		View plusView = LayoutInflater.from(this).inflate(
				R.layout.plus_layout, null);
		plusView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SecurityScheduleListActivity.this,
						SecurityScheduleSettingActivity.class);
				// Flag 0 opens the settings screen to add a schedule and passes the device info
				// under DEVICEID.
				intent.putExtra("flag", 0);
				Bundle bundle = new Bundle();
				bundle.putSerializable(DEVICEID, mDeviceInfoBean);
				bundle.putInt("zoneId", mZoneId);
				intent.putExtras(bundle);
				startActivityForResult(intent, 0);
			}
		});
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
		mPullToRefreshListView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
                        // Do work to refresh the list here.
						GetScheduleList();
					}
				});
		editListView = mPullToRefreshListView.getRefreshableView();
		editListView.addFooterView(plusView);
		editListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taps open a schedule for editing only in normal mode; in delete mode they do
				// nothing here.
				if (isDelete) {
					Intent intent = new Intent(SecurityScheduleListActivity.this,
							SecurityScheduleSettingActivity.class);
					// Flag 1 opens an existing schedule: the whole sqsBean goes under DEVICEID and
					// position - 1 is the row index.
					intent.putExtra("flag", 1);
					intent.putExtra("position", position - 1);
					Bundle bundle = new Bundle();
					bundle.putSerializable(DEVICEID, sqsBean);
					bundle.putInt("zoneId", mZoneId);
					intent.putExtras(bundle);
					startActivityForResult(intent, 0);
				}
			}
		});
	}

	private void initView() {
		// The old adapter is detached before a new one is built with the current sqsBean and mode
		// flag.
		editListView.setAdapter(null);
		mSecurityScheduleListAdapter = new SecurityScheduleAdapter(
				getContext(), sqsBean, isDelete);
		editListView.setAdapter(mSecurityScheduleListAdapter);
		title_tv.setText(getResources().getString(R.string.sensor_schedule));
	}

	/**
	 * Row layout: columns 0 and 1 are sent as they are, column 2 nonzero means enabled, column 3
	 * nonzero means repeat. For example, row {5, 9, 1, 0} is deleted with enable true and repeat
	 * false. Positions at or past the reported count are ignored.
	 */
	public void onDelete(int position) {
		deletePosition = position;
		boolean enable;
		boolean repeat;
		if (sqscBean.getCount() > position) {
			if (sqsBean.getValue()[position][2] == 0) {
				enable = false;
			} else {
				enable = true;
			}
			if (sqsBean.getValue()[position][3] == 0) {
				repeat = false;
			} else {
				repeat = true;
			}
			super.showMyDialog();
			mowonsdkutil.deleteSecuritySchedule(getContext(),
					sqsBean.getValue()[position][0],
					sqsBean.getValue()[position][1], enable, repeat, mZoneId);
		}
	}

	/**
	 * Sends the row's current enabled state from column 2 together with the requested new state.
	 */
	public void onEnable(int position, boolean enable) {
		boolean enableSchedule;
		if (sqscBean.getCount() > position) {
			if (sqsBean.getValue()[position][2] == 0) {
				enableSchedule = false;
			} else {
				enableSchedule = true;
			}
			super.showMyDialog();
			mowonsdkutil.enableSecuritySchedule(getContext(),
					sqsBean.getValue()[position][0],
					sqsBean.getValue()[position][1], enableSchedule, enable,
					mZoneId);
		}
	}

	/**
	 * Any pending timeout is cancelled before a new one is armed, so at most one is waiting.
	 */
	public void GetScheduleList() {
		mowonsdkutil.querySecurityScheduleCount(mZoneId);
		if (m_Timer != null) {
			m_Timer.cancel();
			m_Timer = null;
		}
		if (m_Task != null) {
			m_Task.cancel();
			m_Task = null;
		}
		m_Timer = new Timer();
		// stop the refresh indicator if no answer arrives in time
		m_Task = new TimerTask() {
			@Override
			public void run() {
				// TimerTask runs on the timer's own thread, so it posts 40016 to mHandler instead
				// of touching the list view directly.
				mHandler.sendEmptyMessage(40016);
				cancelTimer();
			}
		};
		m_Timer.schedule(m_Task, 35000L);
	}

	/**
	 * Called from the timer task itself and from every reply that ends a load.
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
	public View setMainContainer() {
		return getLayoutInflater().inflate(
				R.layout.z_security_schedule_list_layout_content, null);
	}

	/**
	 * Created on the main thread during field initialisation, so handleMessage runs where views
	 * may be updated.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 40016:
				mPullToRefreshListView.onRefreshComplete();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void getMessage(ResponseBean bean) { }

	@Override
	public void getMessage(int messageID, BaseBean bean) {
		super.getMessage(messageID, bean);
		if(bean!=null){
			switch (messageID) {
			case 1291:
				sqscBean = (z_SecurityQueryScheduleCountBean) bean;
				if (sqscBean.isResult()) {
					// A new count starts a fresh load, so earlier partial pages are discarded.
					mScheduleValueBuf = null;
					// With no schedules there is no page query to end the load, so the list, mode,
					// dialog, refresh and timer are all reset here.
					if (sqscBean.getCount() == 0) {
						super.disMissMyDialog();
						editListView.setAdapter(null);
						isDelete = true;
						mEdit.setText(R.string.text_delete);
						mPullToRefreshListView.onRefreshComplete();;
						cancelTimer();
					} else {
						editListView.setVisibility(View.VISIBLE);
						// The first page starts at 0 and asks for at most SCHEDULE_PAGE_SIZE
						// entries. With a count of 25 and a page size of 10, the request is (0,
						// 10).
						if (sqscBean.getCount() > AppConfig.SCHEDULE_PAGE_SIZE) {
							mowonsdkutil.querySecuritySchedules(getContext(), 0, AppConfig.SCHEDULE_PAGE_SIZE, mZoneId);
						} else {
							mowonsdkutil.querySecuritySchedules(getContext(), 0, sqscBean.getCount(),
									mZoneId);
						}
					}
				} else {
					super.disMissMyDialog();
					mPullToRefreshListView.onRefreshComplete();
					cancelTimer();
				}
				break;
			case 1292:
				sqsBean = (z_SecurityQueryScheduleBean) bean;
				if (sqsBean.isResult()) {
					// This is the last page once startNum + count reaches the total. Continuing
					// the example, a reply with startNum 20 and count 5 gives 25 >= 25.
					if ((sqsBean.getStartNum() + sqsBean.getCount()) >= sqscBean.getCount()) {
						super.disMissMyDialog();
						// The buffer exists only after earlier pages were stored; a single page is
						// shown directly from sqsBean.
						if (mScheduleValueBuf != null) {
							for (int i = 0; i < sqsBean.getCount(); i++) {
								mScheduleValueBuf[sqsBean.getStartNum()+ i][0] = sqsBean.getValue()[i][0];
								mScheduleValueBuf[sqsBean.getStartNum()+ i][1] = sqsBean.getValue()[i][1];
								mScheduleValueBuf[sqsBean.getStartNum()+ i][2] = sqsBean.getValue()[i][2];
								mScheduleValueBuf[sqsBean.getStartNum()+ i][3] = sqsBean.getValue()[i][3];
							}
							// Rows whose first value is 0 count as empty. The first pass sizes the
							// array and the second copies the remaining rows in order.
							int iScheduleCount = 0;
							for (int i = 0; i < mScheduleValueBuf.length; i++) {
								if (mScheduleValueBuf[i][0] != 0) {
									iScheduleCount++;
								}
							}
							Integer[][] sValueBuf = new Integer[iScheduleCount][4];
							for (int j = 0,k = 0; j < mScheduleValueBuf.length; j++) {
								if (mScheduleValueBuf[j][0] != 0) {
									sValueBuf[k][0] = mScheduleValueBuf[j][0];
									sValueBuf[k][1] = mScheduleValueBuf[j][1];
									sValueBuf[k][2] = mScheduleValueBuf[j][2];
									sValueBuf[k][3] = mScheduleValueBuf[j][3];
									k++;
								}
							}
							sqsBean.setValue(sValueBuf);
						}
						editListView.setAdapter(null);
						mSecurityScheduleListAdapter = new SecurityScheduleAdapter(
								getContext(), sqsBean, isDelete);
						editListView.setAdapter(mSecurityScheduleListAdapter);
					} else {
						if (mScheduleValueBuf == null) {
							// The buffer is sized from the total in the 1291 reply, and every
							// startNum + i must stay below it.
							mScheduleValueBuf = new Integer[sqscBean.getCount()][4];
						}

						for (int i = 0; i < sqsBean.getCount(); i++) {
							mScheduleValueBuf[sqsBean.getStartNum()+ i][0] = sqsBean.getValue()[i][0];
							mScheduleValueBuf[sqsBean.getStartNum()+ i][1] = sqsBean.getValue()[i][1];
							mScheduleValueBuf[sqsBean.getStartNum()+ i][2] = sqsBean.getValue()[i][2];
							mScheduleValueBuf[sqsBean.getStartNum()+ i][3] = sqsBean.getValue()[i][3];
						}
						// The next page starts at startNum plus the page size, not plus the number
						// of rows received.
						mowonsdkutil.querySecuritySchedules(getContext(),
								sqsBean.getStartNum()+ AppConfig.SCHEDULE_PAGE_SIZE,
								AppConfig.SCHEDULE_PAGE_SIZE, mZoneId);
					}
				 } else {
					 super.disMissMyDialog();
				 }
				// The refresh indicator and timeout end after every page reply, including pages
				// before the last.
				mPullToRefreshListView.onRefreshComplete();
				cancelTimer();
				break;
			case 1294:
				// Success reloads through the count query, and the dialog shown by the request
				// stays up until the list arrives.
				if (bean.isResult()) {
					mowonsdkutil.querySecurityScheduleCount(mZoneId);
				} else {
					super.disMissMyDialog();
					ToastUtil.showToast(this, getResources().getString(R.string.set_schedule_failed));
				}
				break;
			case 1295:
				if (bean.isResult()) {
					mowonsdkutil.querySecurityScheduleCount(mZoneId);
				} else {
					// A failure described as "schedule existed" shows that text; any other failure
					// shows the generic message.
					if (bean.getDescription().equals("schedule existed")) {
						super.disMissMyDialog();
						ToastUtil.showToast(this, "schedule existed");
					} else {
						super.disMissMyDialog();
						ToastUtil.showToast(this, getResources().getString(R.string.set_schedule_failed));
					}
				}
				break;
			default:
				break;
			}
		}
	}
}
