/*
 * Shows the security history records for the chosen log devices as a pull-to-refresh list that
 * loads one page per request. Every query goes through mowonsdkutil.setDeviceListCommand with the
 * current page, mAlarm and the devices stored with status 1. Replies come back through getMessage:
 * type 1298 syncs the local log-device table with the server's list, and type 20014 delivers a
 * page of records that is appended to or replaces mLogInfo. When the device, date or alarm filter
 * changes, the handler resets paging with clearBuf, persists the choice and sends a page-1 query.
 * The device dialog writes each status change to DeviceManager as the user taps, so cancel and an
 * empty confirm write back the snapshot taken when it opened.
 */
package com.app.owon.security.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.owon.base.BaseActionBarActivity;
import com.app.smartowon.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import app.adapter.DeviceSelectAdapter;
import app.adapter.SecurityRecordAdapter;
import app.gateway.AppConfig;
import app.aircon.db.DeviceManager;
import app.dialog.CustomDialog;
import app.text.FontUtil;
import app.text.TimeDialogs;
import app.text.TimeUtil;
import app.text.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.LogDeviceInfoBean;
import owon.sdk.entity.LogDeviceListBean;
import owon.sdk.entity.LogInfoBean1;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.SecurityRecordListBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.SharePreferenceUtil;

/**
 * Views registered with this listener are dispatched by view id in onClick; ids with no case fall
 * through to default and do nothing.
 */
public class SecurityRecordListActivity extends BaseActionBarActivity implements View.OnClickListener {
	/**
	 * LOG记录ListView
	 */
	public ListView editListView;
	/**
	 * Pull-to-refresh wrapper around editListView. findView sets it to Mode.BOTH, so pulling down
	 * reloads page 1 and pulling up requests the next page.
	 */
	PullToRefreshListView temperatureContent;
	private TextView mDeviceSelectButton;
	private TextView mTimeSelectButton;
	private TextView mStatusSelectButton;
	private TextView mModeSelectButton;

	/**
	 * Device rows from DeviceManager as maps with keys ieee, ep, name, zonetype and status. The
	 * device dialog's adapter is built on this list, which is why item clicks refill it in place;
	 * the confirm handler and updatelogdevices assign other lists to it.
	 */
	List<Map<String, Object>> listBuf;
	/**
	 * Null means the next opening of the device dialog builds a fresh adapter; both cancel and
	 * confirm set it back to null.
	 */
	DeviceSelectAdapter mListAdapter = null;
	// 时间筛选
	int mQueryLogTimeFlag = 0;
	/**
	 * LIST给多页用的页码
	 */
	private int mPage;
	/**
	 * 点击更多的list的总页数
	 */
	private int mRpageTotal;
	/**
	 * 点击更多的list的页数
	 */
	private int mRpage;
	/**
	 * 点击更多的list的每页的数量
	 */
	private int mRpagecount;
	/**
	 * Created in onCreate; holds the login and the persisted filters (start and end UTC, alarm,
	 * time flag) that initData reads back.
	 */
	private SharePreferenceUtil mSharePreferenceUtil;
	/**
	 * 点击更多的list的总数
	 */
	private int mRcount;
	private String mUser;
	private String mPass;
	/**
	 * Start and end of the date filter in seconds, in the same form as the preference values. A 0
	 * in either means no range, which the clear branch of the date dialog checks before doing
	 * anything.
	 */
	private long mSUTC;
	private long mEUTC;
	/**
	 * Alarm filter: the index chosen in the radio dialog, persisted and sent with every query.
	 */
	private int mAlarm;
	private int mStatus;
	private int mZoneType;
	private int mAStatus;
	/**
	 * Records of the latest reply; they are copied into mLogInfo and not used after that.
	 */
	private List<LogInfoBean1> logInfo;
	/**
	 * All records loaded so far across pages, and the adapter's backing list. It is created once
	 * and never reassigned, so notifyDataSetChanged is enough after appending or clearing.
	 */
	private List<LogInfoBean1> mLogInfo;
	/**
	 * Set to null by clearBuf, so the next 20014 reply builds a new adapter and sets it on the
	 * list.
	 */
	private SecurityRecordAdapter securityRecordListAdapter;

	/**
	 * 下拉菜单按钮
	 */
	private ImageView mDropDownToogle;
	/**
	 * 下拉菜单控件
	 */
	private PopupWindow mDropDownPopWindow;

	/**
	 * Select-all state of the device dialog: 1 all selected, 2 none, 3 some. It is also passed to
	 * DeviceSelectAdapter as its mode.
	 */
	int allSelectFlag = 1;
	/**
	 * Devices whose status was 1 when the device dialog opened. Cancel and an empty confirm
	 * restore this set, and confirm compares against it to see whether the selection changed.
	 */
	List<Map<String, Object>> deviceSelectFlag;
	ListView deviceListView;
	// 下拉菜单关闭的时间戳
	long endPopWindowDismiss;
	/**
	 * Set to the current time each time the popup menu is dismissed.
	 */
	long beginPopWindowDismiss = System.currentTimeMillis();
	/**
	 * During confirm, mDeviceChangeFlag counts how many selected devices match the snapshot by
	 * ieee and ep; it is reset to 0 in both outcomes.
	 */
	int mQueryLogMode = 0, mQueryLogStatus = 1, mDeviceChangeFlag = 0;

	public static final String DEVICEID = "SecurityRecordList";
	/**
	 * Latest record-page reply, message type 20014.
	 */
	SecurityRecordListBean securityActionRecordListBean;
	/**
	 * Main-thread handler: what 40016 ends the pull-to-refresh animation and what 2 shows the
	 * sync-failed toast.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 40016:
				temperatureContent.onRefreshComplete();
				break;
			case 2:
				ToastUtil.showToast(getApplicationContext(),
						R.string.synchronized_failed);
				break;
			}
		}
	};

	@Override
	public void getMessage(ResponseBean responseBean) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Resets paging so the next query asks for page 1. Dropping the adapter makes the reply build
	 * a new one, and mRpagecount 0 makes a pull-up end at once until a reply supplies the page
	 * size.
	 */
	private void clearBuf() {
		mPage = 1;
		mRpageTotal = 0;
		mRpagecount = 0;
		securityRecordListAdapter = null;
	}

	/**
	 * Supplies the content layout that holds the record list and the filter buttons.
	 */
	@Override
	public View setMainContainer() {
		return getLayoutInflater().inflate(
				R.layout.z_security_record_list_layout_content, null);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * The preferences and DeviceFacade must exist and the views must be found before initData
	 * sends the first query, because its reply uses temperatureContent and editListView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarTitle(getResources().getString(R.string.history_record),
				false);
		setActionBarRightButton(R.drawable.drop_down_list_normal, this);

		setLeftImageButton(false, this);
		mSharePreferenceUtil = new SharePreferenceUtil(
				SecurityRecordListActivity.this, "owon_info");
		mowonsdkutil = new DeviceFacade(this);
		findView();
		initData();
	}

	/**
	 * Loads the persisted filters, shows the loading dialog and sends the page-1 query; getMessage
	 * type 20014 handles the reply and dismisses the dialog.
	 */
	private void initData() {
		mUser = mSharePreferenceUtil.getUser();
		mPass = mSharePreferenceUtil.getPassword();
		mSUTC = mSharePreferenceUtil.getLogStartUtc();
		mEUTC = mSharePreferenceUtil.getLogEndUtc();
		mAlarm = mSharePreferenceUtil.getLogAlarm();
		mStatus = -1;
		mZoneType = -1;
		mAStatus = -1;
		mPage = 1;
		mQueryLogTimeFlag = mSharePreferenceUtil.getLogTimeFlag();

		showMyDialog5s();
		mowonsdkutil.setDeviceListCommand(getContext(), mPage, mAlarm,
				MaptoDeviceList());
	}

	private void findView() {
		temperatureContent = (PullToRefreshListView) findViewById(R.id.security_record_list);
		editListView = temperatureContent.getRefreshableView();
		// BOTH enables pull-down and pull-up; the loading-layout proxy calls with (false, true)
		// set the labels of the pull-up footer only.
		temperatureContent.setMode(Mode.BOTH);
		temperatureContent.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.temperature_refresh_pull_to_refresh));
		temperatureContent.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.loading));
		temperatureContent.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.temperature_refresh_release_to_refresh));
		temperatureContent.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A page size of 0 means no reply has arrived since clearBuf, so there is no page
				// count yet; the animation is ended and nothing is requested.
				if (mRpagecount==0) {
					temperatureContent.onRefreshComplete();
					return;
				}
				// Ceiling of mRcount / mRpagecount: 45 records at 20 per page gives 2, and since
				// 40 < 45 the total becomes 3.
				mRpageTotal = mRcount / mRpagecount;
				if (mRpageTotal * mRpagecount < mRcount) {
					mRpageTotal += 1;
				}
				// mPage moves forward before the check; past mRpageTotal it is moved back below.
				mPage++;
				if (mPage > mRpageTotal) {
					// onRefreshComplete is posted to the list's message queue, so it runs after
					// this callback returns.
					editListView.post(new Runnable() {
						@Override
						public void run() {
							temperatureContent.onRefreshComplete();
						}
					});

					mPage--;
					ToastUtil.showToast(getContext(),R.string.list_bottom);
				} else {
					// Requests the next page; the reply appends to mLogInfo because mPage is not
					// 1.
					mowonsdkutil.setDeviceListCommand(getContext(), mPage,
							mAlarm, MaptoDeviceList());
				}
			}

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Starts again at page 1, so the reply replaces the list.
				mPage = 1;
				mowonsdkutil.setDeviceListCommand(getContext(), mPage, mAlarm,
						MaptoDeviceList());
			}
		});

		mDeviceSelectButton = (TextView) findViewById(R.id.device_select);
		mTimeSelectButton = (TextView) findViewById(R.id.time_select);
		mStatusSelectButton = (TextView) findViewById(R.id.status_select);
		mModeSelectButton = (TextView) findViewById(R.id.mode_select);
		mDeviceSelectButton.setOnClickListener(this);
		mTimeSelectButton.setOnClickListener(this);
		mStatusSelectButton.setOnClickListener(this);
		mModeSelectButton.setOnClickListener(this);

		mDropDownToogle = (ImageView) findViewById(R.id.drop_down_list);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_iv: // Back button
			finish();
			break;
		case R.id.right_iv: // Drop-down menu button
			showDropDownList(v);
			break;
		case R.id.device_select: // Device filter

			// The device dialog chooses which log devices the records come from; each tap writes
			// the new status straight to DeviceManager.
			final DeviceManager deviceManager = DeviceManager
					.getInstance(SecurityRecordListActivity.this);
			final CustomDialog dialog = new CustomDialog(
					SecurityRecordListActivity.this);
			View contentView = LayoutInflater.from(
					SecurityRecordListActivity.this).inflate(
					R.layout.dialog_log_device_list_layout, null);
			deviceListView = (ListView) contentView.findViewById(R.id.list_view);
			if (listBuf == null) {
				listBuf = new ArrayList<Map<String, Object>>();
			}
			// The list created just above is replaced at once by fresh rows from the database.
			listBuf = deviceManager.getLogDevices(AppConfig.current.getOwnerKey());

			// deviceSelectFlag becomes a new list on every opening, so each dialog gets its own
			// snapshot.
			if (deviceSelectFlag == null) {
				deviceSelectFlag = new ArrayList<Map<String, Object>>();
			} else {
				deviceSelectFlag.clear();
				deviceSelectFlag = null;
				deviceSelectFlag = new ArrayList<Map<String, Object>>();
			}

			// Counts and snapshots devices with status 1. An empty device list makes the count
			// equal the size and so yields 1 (all).
			int selectFlag = 0;
			for (int i = 0; i < listBuf.size(); i++) {
				if (Integer.valueOf(listBuf.get(i).get("status").toString()) == 1) {
					selectFlag++;

					deviceSelectFlag
							.add(listBuf.get(i));
				}
			}

			if (selectFlag == listBuf.size()) {
				allSelectFlag = 1;// 全选
			} else if (selectFlag == 0) {
				allSelectFlag = 2; // 全不选
			} else if (selectFlag < listBuf.size()) {
				allSelectFlag = 3;// 单选
			}

			// EquipmentSorting empties listBuf and returns a sorted copy, which is added back into
			// the same list before the adapter is built on it. Devices whose zonetype is not one
			// of the seven grouped types are dropped from the dialog.
			if (mListAdapter == null) {
				List<Map<String, Object>> equipmentBuf = EquipmentSorting(listBuf);

				for (int i = 0; i < equipmentBuf.size(); i++) {
					listBuf.add(equipmentBuf.get(i));
				}
				mListAdapter = new DeviceSelectAdapter(
						SecurityRecordListActivity.this, listBuf, allSelectFlag);
				deviceListView.setAdapter(mListAdapter);
			} else {
				listBuf = EquipmentSorting(listBuf);
				mListAdapter.notifyDataSetChanged();
			}

			deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// Row 0 is the select-all row, so device rows start at position 1 and map to
					// listBuf index position - 1.
					if (position == 0) {
						// From none (2) every device is set to 1, and from all (1) every device is
						// set to 0. The mixed state (3) selects all.
						switch (allSelectFlag) {
						case 2: // 全不选

							for (int i = 0; i < listBuf.size(); i++) {
								deviceManager.updateLogDevice(
										listBuf.get(i).get("ieee")
												.toString(),
										Integer.valueOf(listBuf.get(i)
												.get("ep").toString()),
										listBuf.get(i).get("name").toString(),
										Integer.valueOf(listBuf.get(i)
												.get("zonetype").toString()),
										1, AppConfig.current.getOwnerKey());
							}
							// 全选
							allSelectFlag = 1;
							break;
						case 1: // 全选
							for (int i = 0; i < listBuf.size(); i++) {
								deviceManager.updateLogDevice(
										listBuf.get(i).get("ieee")
												.toString(),
										Integer.valueOf(listBuf.get(i)
												.get("ep").toString()),
										listBuf.get(i).get("name").toString(),
										Integer.valueOf(listBuf.get(i)
												.get("zonetype").toString()),
										0, AppConfig.current.getOwnerKey());
							}
							// 全不选
							allSelectFlag = 2;
							break;
						default: // 单选
							// 全选
							for (int i = 0; i < listBuf.size(); i++) {
								deviceManager.updateLogDevice(
										listBuf.get(i).get("ieee")
												.toString(),
										Integer.valueOf(listBuf.get(i)
												.get("ep").toString()),
										listBuf.get(i).get("name").toString(),
										Integer.valueOf(listBuf.get(i)
												.get("zonetype").toString()),
										1, AppConfig.current.getOwnerKey());
							}
							allSelectFlag = 1;
							break;
						}
					} else {

						// Flips the tapped device's stored status between 0 and 1.
						if (Integer.valueOf(listBuf.get(position - 1)
								.get("status").toString()) == 0) {
							deviceManager.updateLogDevice(
									listBuf.get(position - 1).get("ieee")
											.toString(),
									Integer.valueOf(listBuf.get(position - 1)
											.get("ep").toString()),
									listBuf.get(position - 1).get("name")
											.toString(),
									Integer.valueOf(listBuf.get(position - 1)
											.get("zonetype").toString()),
									1, AppConfig.current.getOwnerKey());

						} else {
							deviceManager.updateLogDevice(
									listBuf.get(position - 1).get("ieee")
											.toString(),
									Integer.valueOf(listBuf.get(position - 1)
											.get("ep").toString()),
									listBuf.get(position - 1).get("name")
											.toString(),
									Integer.valueOf(listBuf.get(position - 1)
											.get("zonetype").toString()),
									0, AppConfig.current.getOwnerKey());

						}
						// Recounts from the database rather than from listBuf, so the select-all
						// state reflects the write just made.
						int flag = 0;
						List<Map<String, Object>> buf = deviceManager
								.getLogDevices(AppConfig.current.getOwnerKey());
						for (int i = 0; i < buf.size(); i++) {
							if (Integer.valueOf(buf.get(i).get("status")
									.toString()) == 1) {
								flag++;
							}
						}
						if (flag == buf.size()) {
							allSelectFlag = 1; // 全选
						} else if (flag == 0) {
							allSelectFlag = 2; // 全不选
						} else if (flag < buf.size()) {
							allSelectFlag = 3;// 单选
						}

					}
					// listBuf is refilled in place instead of being replaced, so the adapter built
					// on this list shows the new sorted rows.
					if (listBuf != null) {
						listBuf.clear();
					}

					List<Map<String, Object>> equipmentBuf = EquipmentSorting(deviceManager
							.getLogDevices(AppConfig.current.getOwnerKey()));

					for (int i = 0; i < equipmentBuf.size(); i++) {
						listBuf.add(equipmentBuf.get(i));
					}
					mListAdapter.setMode(allSelectFlag);
					mListAdapter.notifyDataSetChanged();

				}

			});

			dialog.replaceContentLayout(contentView);
			dialog.setCancelListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// Nulling the adapter makes the next opening build a new one. The loops below
					// write back the opening snapshot: if nothing was selected then, every device
					// is set to 1; otherwise all are set to 0 and the snapshot's devices back to
					// 1.
					mListAdapter = null;
					allSelectFlag = 1;
					List<Map<String, Object>> sourceData = deviceManager.getLogDevices(AppConfig.current.getOwnerKey());
					// 恢复初始状态
					if (deviceSelectFlag.size() == 0) {

						for (int i = 0; i < sourceData.size(); i++) {

							deviceManager.updateLogDevice(
									sourceData.get(i).get("ieee").toString(),
									Integer.valueOf(sourceData.get(i).get("ep").toString()),
									sourceData.get(i).get("name").toString(),
									Integer.valueOf(sourceData.get(i).get("zonetype").toString()),
									1, AppConfig.current.getOwnerKey());
						}
					} else {
						
						for (int i = 0; i < sourceData.size(); i++) {

							deviceManager.updateLogDevice(
									sourceData.get(i).get("ieee").toString(),
									Integer.valueOf(sourceData.get(i).get("ep").toString()),
									sourceData.get(i).get("name").toString(),
									Integer.valueOf(sourceData.get(i).get("zonetype").toString()),
									0, AppConfig.current.getOwnerKey());
						}
						
						for (int i = 0; i < deviceSelectFlag.size(); i++) {

							deviceManager.updateLogDevice(
									deviceSelectFlag.get(i).get("ieee").toString(),
									Integer.valueOf(deviceSelectFlag.get(i).get("ep").toString()),
									deviceSelectFlag.get(i).get("name").toString(),
									Integer.valueOf(deviceSelectFlag.get(i).get("zonetype").toString()),
									1, AppConfig.current.getOwnerKey());
						}

					}

				}
			});

			dialog.setConfirmText(R.string.text_done);
			dialog.setConfirmListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					mListAdapter = null;
					allSelectFlag = 1;
					// Collects the devices now stored as selected.
					List<Map<String, Object>> dialogSelectBuf = new ArrayList<Map<String, Object>>();
					List<Map<String, Object>> buf = deviceManager
							.getLogDevices(AppConfig.current.getOwnerKey());
					for (int i = 0; i < buf.size(); i++) {
						if (Integer.valueOf(buf.get(i).get("status").toString()) == 1) {
							dialogSelectBuf.add(buf
									.get(i));
						}
					}
					// Confirming with nothing selected is refused. The snapshot's devices get
					// their recorded status back (1, since only status-1 rows were snapshotted), a
					// toast explains why, and no query is sent.
					if (dialogSelectBuf.size() == 0) {
						// 恢复初始状态
						for (int m = 0; m < deviceSelectFlag.size(); m++) {
							deviceManager.updateLogDevice(
									deviceSelectFlag.get(m).get("ieee")
											.toString(),
									Integer.valueOf(deviceSelectFlag.get(m)
											.get("ep").toString()),
									deviceSelectFlag.get(m).get("name")
											.toString(),
									Integer.valueOf(deviceSelectFlag.get(m)
											.get("zonetype").toString()),
									Integer.valueOf(deviceSelectFlag.get(m)
											.get("status").toString()),
									 AppConfig.current.getOwnerKey());
						}
						ToastUtil.showToastText(SecurityRecordListActivity.this, SecurityRecordListActivity.this.getResources().getString(R.string.log_device_list_null));
						return;
					} else {

						// 判断是否更改选择设备
						if (dialogSelectBuf.size() != deviceSelectFlag.size()) {
							// A different count means the selection changed.
							clearBuf();
						} else {

							// With equal counts, each selected device is matched against the
							// snapshot by ieee and ep. Example: snapshot {A/1, B/1} and new {A/1,
							// C/1} give one match out of two, so the selection counts as changed.
							for (int j = 0; j < dialogSelectBuf.size(); j++) {
								for (int l = 0; l < deviceSelectFlag.size(); l++) {
									if (deviceSelectFlag.get(l).get("ieee")
											.equals(dialogSelectBuf.get(j)
													.get("ieee"))
											&& deviceSelectFlag
													.get(l)
													.get("ep")
													.equals(dialogSelectBuf
															.get(j).get("ep"))) {

										mDeviceChangeFlag++;
									}
								}
							}
							// If every device matches, the set is the same, so confirm returns
							// without a query and keeps the loaded records.
							if (mDeviceChangeFlag == dialogSelectBuf.size()) {
								// 没有更改设备
								mDeviceChangeFlag = 0;
								return;
							} else {
								// 更改设备
								clearBuf();
								mDeviceChangeFlag = 0;
							}
						}
						// listBuf now points at the selected rows. The query itself reads the
						// selection from DeviceManager through MaptoDeviceList.
						listBuf = dialogSelectBuf;
						showMyDialog5s();
						mowonsdkutil.setDeviceListCommand(getContext(), mPage,
								mAlarm, MaptoDeviceList());
					}
				}
			});

			dialog.show();

			break;
		case R.id.time_select: // 点击弹出起始和结束时间
			// Stored bounds are UTC seconds. Adding the zone offset in hours times 3600 turns them
			// into local wall time for the date pickers, and the compound += converts the float
			// sum back to long.
			long sutc = mSharePreferenceUtil.getLogStartUtc();
			long eutc = mSharePreferenceUtil.getLogEndUtc();
			// Offset of the stored zone id, in hours, such as 5.5 or -3.5.
			final float time = subTimezone(mSharePreferenceUtil.getTimeZoneId());
			sutc += time * 3600.0F;
			eutc += time * 3600.0F;
			long ONE_DAY_SECONDS = 24 * 60 * 60;
			Time startTime = TimeUtil.fromSecondsSince2000(sutc);
			// The end date shown is one day before the stored end. The float sums here and in the
			// save below round the stored end (the chosen day's last second) up to the next
			// midnight, so this shows the chosen day.
			Time endTime = TimeUtil.fromSecondsSince2000(eutc - ONE_DAY_SECONDS);
			int yearStart = startTime.year;
			int monthStart = startTime.month;
			int dayStart = startTime.monthDay;
			int yearEnd = endTime.year;
			int monthEnd = endTime.month;
			int dayEnd = endTime.monthDay;
			TimeDialogs.OnLogDateRangeListener onDateRangeListener = new TimeDialogs.OnLogDateRangeListener() {

				@Override
				public void onDateRangeSet(View v, int y1, int m1, int d1, int y2,
						int m2, int d2, boolean isClear) {
					if (isClear) {
						// Clearing when no range is set does nothing.
						if (mSUTC == 0 || mEUTC == 0) {
							return;
						}
						// Clearing sets both bounds to 0, stores them with time flag 0 and reloads
						// from page 1.
						clearBuf();
						mSUTC = 0;
						mEUTC = 0;
						mQueryLogTimeFlag = 0;
						mSharePreferenceUtil.setLogStartUtc(mSUTC);
						mSharePreferenceUtil.setLogEndUtc(mEUTC);
						mSharePreferenceUtil.setLogTimeFlag(mQueryLogTimeFlag);
						showMyDialog5s();
						mowonsdkutil.setDeviceListCommand(getContext(), mPage,
								mAlarm, MaptoDeviceList());

					} else {
						// Local start of the first chosen day and last second of the last chosen
						// day, both built with the day passed here plus one. Subtracting the
						// offset then turns local time into UTC.
						long customSUTC = TimeUtil.toEpochSeconds(y1, m1, d1 + 1, 0, 0, 0);
						long customEUTC = TimeUtil.toEpochSeconds(y2, m2 ,d2 +1, 23, 59, 59);

						customSUTC -= time * 3600.0F;
						customEUTC -= time * 3600.0F;
						if (mSUTC == customSUTC & mEUTC == customEUTC) {
							// 点击时，没有任何的改变
							return;
						}
						clearBuf();
						mSUTC = customSUTC;
						mEUTC = customEUTC;
						mQueryLogTimeFlag = 1;
						mSharePreferenceUtil.setLogStartUtc(mSUTC);
						// Preferences get one second less than mEUTC, which keeps customEUTC. The
						// no-change check above compares against the in-memory fields, while the
						// dialog's opening values come from the stored ones.
						mSharePreferenceUtil.setLogEndUtc(mEUTC - 1);
						mSharePreferenceUtil.setLogTimeFlag(mQueryLogTimeFlag);
						showMyDialog5s();
						mowonsdkutil.setDeviceListCommand(getContext(), mPage,
								mAlarm, MaptoDeviceList());
					}

				}
			};
			// The dialog opens on the stored range and receives mQueryLogTimeFlag, which is 1
			// after a custom range is set and 0 after clearing.
			TimeDialogs.createLogDateRangeDialog(this, v,
					mQueryLogTimeFlag,

					yearStart, monthStart, dayStart, yearEnd, monthEnd, dayEnd,
					onDateRangeListener).show();
			break;
		case R.id.status_select:
			// Radio dialog for the alarm filter; the chosen index becomes mAlarm, and only a
			// different index resets paging and reloads.
			TimeDialogs.OnRadioSelectListener onDialogSelect = new TimeDialogs.OnRadioSelectListener() {

				@Override
				public void onRadioSelect(View v, int index) {
					if (mAlarm != index) {
						clearBuf();
						mAlarm = index;
						mSharePreferenceUtil.setLogAlarm(mAlarm);
						showMyDialog5s();
						mowonsdkutil.setDeviceListCommand(getContext(), mPage,
								mAlarm, MaptoDeviceList());
					}
					
				}
			};
			TimeDialogs.createLogRadioDialog(this, v,
					mAlarm, onDialogSelect).show();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the popup menu once, then toggles it: a call while it is showing dismisses it.
	 */
	private void showDropDownList(View v) {
		if (mDropDownPopWindow == null) {
			View menu = View.inflate(getContext(),
					R.layout.drop_down_list_history, null);
			FontUtil.applyFont((ViewGroup) menu, (Activity)getContext(),
					"fonts/Kelson Sans Regular.ttf");
			mDropDownPopWindow = new PopupWindow(menu,
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			mDropDownPopWindow.setOutsideTouchable(true);
			mDropDownPopWindow.setBackgroundDrawable(new BitmapDrawable(
					getResources())); // 很关键如果不加这句，点击空白处，菜单不再消失
			// The record entry only closes the menu; the action entry closes it, finishes this
			// activity and opens SecurityActionListActivity.
			menu.findViewById(R.id.record_btn).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							if (mDropDownPopWindow != null
									&& mDropDownPopWindow.isShowing()) {

								mDropDownPopWindow.dismiss();
							}

						}
					});
			menu.findViewById(R.id.action_btn).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 跳转到安防动作列表
							if (mDropDownPopWindow != null
									&& mDropDownPopWindow.isShowing()) {
								mDropDownPopWindow.dismiss();
							}
							// finish is called before startActivity, so this screen leaves the
							// back stack when the action list opens.
							finish();
							Intent intent = new Intent(
									SecurityRecordListActivity.this
											.getApplicationContext(),
									SecurityActionListActivity.class);
							startActivity(intent);
						}
					});
		}
		// Both listeners are set on every call, replacing the previous ones. The touch interceptor
		// returns false, so touches go on to normal handling.
		mDropDownPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				beginPopWindowDismiss = System.currentTimeMillis();
			}
		});
		mDropDownPopWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		if (!mDropDownPopWindow.isShowing()) {
			mDropDownPopWindow.showAsDropDown(v, 0, 0);
		} else {

			mDropDownPopWindow.dismiss();
		}

	}

	/**
	 * 计算时区相对UTC的偏移小时数
	 * 
	 * @param timezoneid 时区ID
	 * @return 偏移小时数
	 */
	private float subTimezone(String timezoneid) {
		float time;
		TimeZone zone = TimeZone.getTimeZone(timezoneid);
		// getOffset at the current instant includes daylight saving, so the result can change
		// through the year. An unknown id resolves to GMT and gives 0.
		int offset = zone.getOffset(Calendar.getInstance().getTimeInMillis());
		int p = Math.abs(offset);
		int hours = p / (1000 * 60 * 60);
		int minutes = (p / (1000 * 60) % 60);
		// Hours and minutes are split from the absolute offset and then signed: -12600000 ms gives
		// 3 hours 30 minutes and returns -3.0 - 0.5 = -3.5.
		if (offset < 0) {
			time = Float.valueOf("-" + String.valueOf(hours)+".0") - (float) (minutes / 60.0);
		} else {
			time = Float.valueOf(String.valueOf(hours)+".0") + (float) (minutes / 60.0);
		}
		return time;
	}

	/**
	 * 按区域类型分组并排序设备列表，会清空传入的列表
	 */
	private List<Map<String, Object>> EquipmentSorting(
			List<Map<String, Object>> list) {
		// Rows are put into buckets by zonetype: 13, 40, 21, 42, 43, 44 and 45 go to instantList1
		// through instantList7 in that order. Rows with any other zonetype are dropped.
		List<Map<String, Object>> instantList1 = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> instantList2 = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> instantList3 = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> instantList4 = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> instantList5 = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> instantList6 = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> instantList7 = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < list.size(); i++) {
			// Casting the Object to int needs the stored value to be an Integer; any other type
			// throws ClassCastException, and null throws NullPointerException.
			int flag = (int) list.get(i).get("zonetype");
			switch (flag) {
			case 13:
				instantList1.add(list.get(i));
				break;
			case 21:
				instantList3.add(list.get(i));
				break;
			case 40:
				instantList2.add(list.get(i));
				break;
			case 42:
				instantList4.add(list.get(i));
				break;
			case 43:
				instantList5.add(list.get(i));
				break;
			case 44:
				instantList6.add(list.get(i));
				break;
			case 45:
				instantList7.add(list.get(i));
				break;
			default:
				break;
			}

		}
		// The device dialog relies on this clearing, because it refills the same list with the
		// result.
		list.clear();
		List<Map<String, Object>> sortedList = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> zoneType21Buf = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> zoneType13Buf = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> zoneType44Buf = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> zoneType40Buf = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> zoneType42Buf = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> zoneType43Buf = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> zoneType45Buf = new ArrayList<Map<String, Object>>();
		// Output order is zonetype 21, 13, 44, 40, 42, 43, 45, with each group sorted by
		// sortValue.
		zoneType21Buf = sortValue(instantList3);
		for (int i = 0; i < zoneType21Buf.size(); i++) {
			sortedList.add(zoneType21Buf.get(i));
		}
		zoneType13Buf = sortValue(instantList1);
		for (int i = 0; i < zoneType13Buf.size(); i++) {
			sortedList.add(zoneType13Buf.get(i));
		}
		zoneType44Buf = sortValue(instantList6);
		for (int i = 0; i < zoneType44Buf.size(); i++) {
			sortedList.add(zoneType44Buf.get(i));
		}
		zoneType40Buf = sortValue(instantList2);
		for (int i = 0; i < zoneType40Buf.size(); i++) {
			sortedList.add(zoneType40Buf.get(i));
		}
		zoneType42Buf = sortValue(instantList4);
		for (int i = 0; i < zoneType42Buf.size(); i++) {
			sortedList.add(zoneType42Buf.get(i));
		}
		zoneType43Buf = sortValue(instantList5);
		for (int i = 0; i < zoneType43Buf.size(); i++) {
			sortedList.add(zoneType43Buf.get(i));
		}
		zoneType45Buf = sortValue(instantList7);
		for (int i = 0; i < zoneType45Buf.size(); i++) {
			sortedList.add(zoneType45Buf.get(i));
		}

		return sortedList;
	}
	
	/**
	 * Sorts rows by numeric ieee and then by ep, and returns new HashMaps that hold only the five
	 * keys; the input maps are not modified. The casts need String for ieee and name and Integer
	 * for ep, zonetype and status.
	 */
	public List<Map<String, Object>> sortValue(List<Map<String, Object>> list) {

		List<SortableDeviceEntry> deviceList = new ArrayList<SortableDeviceEntry>();
		List<Map<String, Object>> listBuf = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < list.size(); i++) {
			String ieee = (String) list.get(i).get("ieee");
			int ep = (Integer) list.get(i).get("ep");
			String name = (String) list.get(i).get("name");
			int zonetype = (Integer) list.get(i).get("zonetype");
			int status = (Integer) list.get(i).get("status");

			deviceList.add(new SortableDeviceEntry(ieee, ep, name, zonetype,
					status));
		}
      
		Collections.sort(deviceList);
	
		for (SortableDeviceEntry entry : deviceList) {
			Map<String, Object> mapBuf = new HashMap<String, Object>();
			
			mapBuf.put("ieee", entry.getIeee2());
			mapBuf.put("ep", entry.getEp2());
			mapBuf.put("name", entry.getName());
			mapBuf.put("zonetype", entry.getZoneType2());
			mapBuf.put("status", entry.getStatus2());
			listBuf.add(mapBuf);
		}
         
		return listBuf;

	}
	/**
	 * Holds one device row so that Collections.sort can order rows through compareEntry.
	 */
	private static class SortableDeviceEntry implements Comparable {

		private String ieee;

		private int ep;

		private String name;

		private int zoneType;

		private int status;

		/**
		 * Little-endian assembly: b[0] is the lowest byte and b[7] the highest. Masking with 0xff
		 * stops sign extension, and b needs at least 8 entries.
		 */
		public static long toLong(byte[] b) {
			return ((((long) b[0] & 0xff) << 0) | (((long) b[1] & 0xff) << 8)
					| (((long) b[2] & 0xff) << 16)
					| (((long) b[3] & 0xff) << 24)
					| (((long) b[4] & 0xff) << 32)
					| (((long) b[5] & 0xff) << 40)
					| (((long) b[6] & 0xff) << 48) | (((long) b[7] & 0xff) << 56));
		}

		/**
		 * Raw Comparable, so the argument is cast; comparing against any other type throws
		 * ClassCastException.
		 */
		public int compareTo(Object o1) {
			return compareEntry((SortableDeviceEntry) o1);
		}

		/**
		 * Ascending by ieee value, then by ep. For unequal ieee values it returns -1 or 1 from the
		 * sign of a - b; for equal ones it returns the ep difference, so ep 1 against ep 3 gives
		 * -2.
		 */
		public int compareEntry(SortableDeviceEntry o1)
		{
			long a = ieeeToLong(this.getIeee2());
			long b = ieeeToLong(o1.getIeee2());
			long c = a - b;
			if (c == 0)
			{
				return (this.getEp2() - o1.getEp2());
			}
			return (c > 0) ? 1 : -1;
		}

		public SortableDeviceEntry(String ieee, int ep,
				String name, int zoneType, int status) {
			super();
			this.ieee = ieee;
			this.ep = ep;
			this.name = name;
			this.zoneType = zoneType;
			this.status = status;
		}

		public int getEp2() {
			return ep;
		}

		public String getName() {
			return name;
		}

		public String getIeee2() {
			return ieee;
		}

		/**
		 * Reads hex at fixed offsets, so mac needs at least 15 hex characters or parsing throws.
		 * The pairs at indices 0-1 through 12-13 fill bs[7] down to bs[1], which makes the
		 * string's first pair the top byte; bs[0] takes the single character at index 14.
		 */
		public long ieeeToLong(String mac) {

			byte[] bs = new byte[8];

			bs[0] = (byte) Integer.parseInt(mac.substring(14, 15), 16);
			bs[1] = (byte) Integer.parseInt(mac.substring(12, 14), 16);
			bs[2] = (byte) Integer.parseInt(mac.substring(10, 12), 16);
			bs[3] = (byte) Integer.parseInt(mac.substring(8, 10), 16);
			bs[4] = (byte) Integer.parseInt(mac.substring(6, 8), 16);
			bs[5] = (byte) Integer.parseInt(mac.substring(4, 6), 16);
			bs[6] = (byte) Integer.parseInt(mac.substring(2, 4), 16);
			bs[7] = (byte) Integer.parseInt(mac.substring(0, 2), 16);

			return toLong(bs);
		}

		public int getStatus2() {
			return status;
		}

		public int getZoneType2() {
			return zoneType;
		}

	}

	/**
	 * Turns the devices stored with status 1 into beans that carry only ieee and ep for the query.
	 * Returns null when DeviceManager returns null, and an empty list when nothing is selected.
	 */
	List<DeviceAllInfoBean> MaptoDeviceList() {
		final DeviceManager deviceManager = DeviceManager.getInstance(this);
		List<Map<String, Object>> instantBuf = deviceManager
				.getLogDevices(AppConfig.current.getOwnerKey());
		if (instantBuf == null) {
			return null;
		}
		List<DeviceAllInfoBean> deviceAllInfoBean = new ArrayList<DeviceAllInfoBean>();
		for (Map<String, Object> map : instantBuf) {
			if (Integer.valueOf(map.get("status").toString()) == 1) {
				DeviceAllInfoBean deviceAllInfoBean2 = new DeviceAllInfoBean();
				deviceAllInfoBean2.setIeee(map.get("ieee").toString());
				deviceAllInfoBean2.setEp(Integer.valueOf(map.get("ep")
						.toString()));
				deviceAllInfoBean.add(deviceAllInfoBean2);

			}
			
		}
		
		
		return deviceAllInfoBean;
	}

	/**
	 * 同步List<LogInfo>设备列表
	 * 
	 * @param list 服务器返回的设备列表
	 */
	private void updatelogdevices(List<LogDeviceInfoBean> list) {
		// Reconciles the local log-device table with the server's list, matching rows by ieee and
		// ep. For a matched device, the server's name and zone type overwrite the local ones and
		// the local status is kept.
		List<LogDeviceInfoBean> logdevices = new ArrayList<LogDeviceInfoBean>();

		// Uses a new DeviceManager rather than getInstance, and assigns the shared listBuf field
		// the rows read before any change.
		final DeviceManager deviceManager = new DeviceManager();
		listBuf = deviceManager.getLogDevices(AppConfig.current.getOwnerKey());
		// 当本地无数据的时候
		if (listBuf.size() == 0) {
			// With an empty local table, every server device is added as selected (status 1).
			for (int i = 0; i < list.size(); i++) {
				deviceManager.addLogDevice(list.get(i).getIeee(),
						list.get(i).getEp(), list.get(i).getName(),
						list.get(i).getIasZone(), 1, AppConfig.current.getOwnerKey());
			}
		} else if (listBuf.size() > list.size()) {
			// With more local rows than server rows, matching rows are updated and unmatched local
			// rows are deleted. Server devices missing locally are not added on this path.
			for (int i = 0; i < listBuf.size(); i++) {
				boolean flag = true;
				for (int j = 0; j < list.size(); j++) {
					if (list.get(j).getIeee().equals(listBuf.get(i).get("ieee").toString())
							&& list.get(j).getEp() == Integer
									.valueOf(listBuf.get(i).get("ep")
											.toString())) {

						deviceManager.updateLogDevice(list.get(j).getIeee(),
								list.get(j).getEp(), list.get(j).getName(),
								list.get(j).getIasZone(),
								Integer.valueOf(listBuf.get(i).get("status")
										.toString()), AppConfig.current.getOwnerKey());
						flag = false;
					}
				}
				if (flag) {
					deviceManager.deleteLogDevice(listBuf.get(i).get("ieee").toString(), Integer.valueOf(listBuf.get(i).get("ep").toString()), AppConfig.current.getOwnerKey());
				}
				
			}
		} else {
			// Otherwise stale local rows are deleted first, then each server device updates its
			// match or is added as selected. Example: local {A, B} and server {A, C, D} deletes B,
			// updates A with its status kept, and adds C and D with status 1.
			for (int j = 0; j < listBuf.size(); j++) {
				boolean stale = true;
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).getIeee().equals(listBuf.get(j).get("ieee").toString())
							&& list.get(i).getEp() == Integer.valueOf(listBuf.get(j).get("ep").toString())) {
						stale = false;
						break;
					}
				}
				if (stale) {
					deviceManager.deleteLogDevice(listBuf.get(j).get("ieee").toString(), Integer.valueOf(listBuf.get(j).get("ep").toString()), AppConfig.current.getOwnerKey());
				}
			}
			for (int i = 0; i < list.size(); i++) {
			
				boolean flag = true;
				for (int j = 0; j < listBuf.size(); j++) {
					if (list.get(i).getIeee().equals(listBuf.get(j).get("ieee").toString())
							&& list.get(i).getEp() == Integer.valueOf(listBuf.get(j).get("ep").toString())) {

						
						deviceManager.updateLogDevice(list.get(i).getIeee(),
								list.get(i).getEp(), list.get(i).getName(),
								list.get(i).getIasZone(),
								Integer.valueOf(listBuf.get(j).get("status")
										.toString()), AppConfig.current.getOwnerKey());
						flag = false;
						break;

					}
					
				}
				
				if (flag) {
				
					deviceManager.addLogDevice(list.get(i).getIeee(),
							list.get(i).getEp(), list.get(i).getName(),
							list.get(i).getIasZone(), 1, AppConfig.current.getOwnerKey());
				}
				
				

			}

		}

	}

	public List<Map<String, Object>> getListBuf() {
		return listBuf;
	}

	public void setListBuf(List<Map<String, Object>> listBuf) {
		this.listBuf = listBuf;
	}

	/**
	 * Replies are dispatched by type after the base class has handled them; a null bean is
	 * ignored.
	 */
	@Override
	public void getMessage(int type, BaseBean json) {
		super.getMessage(type, json);
		if (json != null) {
			switch (type) {
			case 1298:
				// Type 1298 carries the server's log-device list.
				LogDeviceListBean logDeviceListBean = (LogDeviceListBean) json;
				List<LogDeviceInfoBean> list = logDeviceListBean.getLogdevices();
				updatelogdevices(list);

				break;
			case 20014:
				// Type 20014 carries one page of records and the paging totals that pull-up uses.
				securityActionRecordListBean = (SecurityRecordListBean) json;

				disMissMyDialog();
				if (temperatureContent.isRefreshing()) {
					temperatureContent.onRefreshComplete();

				}
				mRpage = securityActionRecordListBean.getRpage();
				mRpagecount = securityActionRecordListBean.getRpagecount();
				mRcount = securityActionRecordListBean.getRcount();
				logInfo = securityActionRecordListBean.getListLogInfoBeans();
				// The toast shows for any empty page, including a later one.
				if (logInfo.size() == 0) {
					ToastUtil.showToast(getContext(),
							R.string.no_data);
				}
				if (mLogInfo == null) {
					mLogInfo = new ArrayList<LogInfoBean1>();
				}
				// Page 1 (initial load, pull-down or a filter change) replaces the accumulated
				// list; later pages append to it.
				if (mPage == 1) {
					mLogInfo.clear();
				}
				for (int i = 0; i < logInfo.size(); i++) {
					// Each record is copied into a new LogInfoBean1, so mLogInfo holds its own
					// objects.
					LogInfoBean1 logInfoBean1 = new LogInfoBean1();
					logInfoBean1.setIeee(logInfo.get(i).getIeee());
					logInfoBean1.setUtc(logInfo.get(i).getUtc());
					logInfoBean1.setAlarm(logInfo.get(i).getAlarm());
					logInfoBean1.setAstatus(logInfo.get(i).getAstatus());
					logInfoBean1.setEp(logInfo.get(i).getEp());
					logInfoBean1.setName(logInfo.get(i).getName());
					logInfoBean1.setStatus(logInfo.get(i).getStatus());
					logInfoBean1.setZoneType(logInfo.get(i).getZoneType());
					mLogInfo.add(logInfoBean1);
				}
				// The adapter is null on the first load or after clearBuf, so a new one is set on
				// the list. Otherwise the existing adapter is notified, since it already holds
				// mLogInfo.
				if (null == securityRecordListAdapter) {
					securityRecordListAdapter = new SecurityRecordAdapter(this,
							mLogInfo);
					editListView.setAdapter(securityRecordListAdapter);
				} else {
					securityRecordListAdapter.notifyDataSetChanged();
				}

				break;

			default:
				break;
			}
		}

	}
}
