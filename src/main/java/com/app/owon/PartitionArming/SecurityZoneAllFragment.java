/*
 * Shows one security zone (zoneId, 255 unless changed) with its armed state, a pull-to-refresh
 * list of sensors and a collapsible grid of sirens, all read from DeviceManager for the current
 * gateway. Taps in onClick and calls from the adapters send requests through mowonsdkutil. Replies
 * come back through getMessage, which updates the local database and the views, sometimes by way
 * of messageHandler. On resume, a timer waits for AppManager to be initialized and then polls the
 * devices in the send-args list one at a time, moving on at each 1309 reply and retrying after 15
 * s on a 10074 failure. The fields editMode, arrowExpanded, polling and sendIndex are shared by
 * all of these paths.
 */
package com.app.owon.PartitionArming;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.security.adapter.SecurityDeviceAdapter;
import app.security.adapter.SirenListAdapter;
import app.gateway.AppConfig;
import app.gateway.OnlineFilter;
import app.gateway.ProductModel;
import app.gateway.ZoneType;
import app.aircon.db.DeviceManager;
import app.aircon.db.DeviceStatusUpdater;
import app.dialog.CustomDialog;
import app.text.ByteLimitWatcher;
import app.text.FontUtil;
import app.text.ToastUtil;
import security.SecurityZoneFragment;

import com.app.owon.MainActivity;
import com.app.owon.PartitionArming.Bean.SecurityZoneInfoBean;
import com.app.owon.PartitionArming.Bean.SecurityZoneQueryZoneListBean;
import com.app.owon.PartitionArming.Bean.SecurityZoneRenameZoneBean;
import com.app.owon.PartitionArming.FDS315.FDS315TabMainActivity;
import com.app.owon.base.BaseFragment;
import com.app.owon.security.activity.SecurityScheduleListActivity;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.EPListBean;
import owon.sdk.entity.LoginBean;
import owon.sdk.entity.SendArgsBean;
import owon.sdk.entity.z_SecurityQueryStatusBean;
import owon.sdk.entity.z_SensorDoorBean;
import owon.sdk.entity.z_SensorGasBean;
import owon.sdk.entity.z_SensorMotionBean;
import owon.sdk.entity.z_SensorSOSTriggerBean;
import owon.sdk.entity.z_SensorSmokeBean;
import owon.sdk.entity.z_SensorVibrationBean;
import owon.sdk.entity.z_SensorWaterBean;
import owon.sdk.entity.z_UpdateFDS315Bean;
import owon.sdk.entity.z_UpdateSensorBean;
import owon.sdk.entity.z_UpdateSensorSirenBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.RegexUtil;
import owon.sdk.util.SharePreferenceUtil;

public class SecurityZoneAllFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Inflated once in onCreateView and reused, so findView and initView run only on the first
	 * creation of the view.
	 */
	private View rootView; // 缓存Fragment view
	private CustomDialog dialog;

	private View menuButton;
	private TextView scheduleEditButton;
	private View    scheduleCancelButton;
	private PullToRefreshListView refreshListView;
	private ListView listView;
	private LinearLayout armingLayout;
	private LinearLayout scheduleLayout;
	private LinearLayout recordLayout;
	private RelativeLayout statusLayout;
	private RelativeLayout arrowLayout;
	private ImageView arrowIcon;
	private RelativeLayout sirenListLayout;
	private TextView renameText;
	private MyGridView sirenGrid;
	private TextView zoneNameText;
	private TextView closeArmButton;
	private RelativeLayout closeArmLayout;

	private TextView statusValue;
	private TextView armingText;
	private TextView recordIcon;
	private TextView recordText;
	private SecurityDeviceAdapter sensorAdapter;
	private SirenListAdapter sirenAdapter;

	/**
	 * Public because the adapters receive this fragment; it is pushed into both adapters by
	 * updateView and updateSirenList, and it decides whether the stop-siren bar and the rename
	 * text are shown.
	 */
	public boolean editMode = false;
	private SharePreferenceUtil prefs;
	private List recordList;
	private List sensorList;
	private List sirenDeviceList;
	/**
	 * Set by removeDevice and read back when the 1011 delete reply arrives, so only the most
	 * recent delete request is tracked.
	 */
	public DeviceAllInfoBean currentDevice;
	/**
	 * Holds the new name from renameDevice until the 1012 reply, which writes it into renameDevice
	 * before saving.
	 */
	public String renameString;
	public DeviceAllInfoBean renameDevice;
	private SecurityZoneQueryZoneListBean zoneListBean;
	private SecurityZoneInfoBean zoneInfo;
	private Context context;
	/**
	 * Mirrors the zone's arming state; onClick uses it to choose disarm or arm, and the 1287/50007
	 * replies and updateArmingView keep it current.
	 */
	private boolean armed;
	/**
	 * Parent set through applyZoneList; when present, a pull-to-refresh asks it to show its
	 * loading dialog instead of starting this fragment's own 35 s timeout.
	 */
	private SecurityZoneFragment callback;

	/**
	 * Poll queue loaded by sendDeviceQuery; sendIndex points at the entry whose query is in
	 * flight.
	 */
	private List<SendArgsBean> sendArgsList;
	private int listSize;
	private Timer pollTimer;
	private Timer refreshTimer;
	private TimerTask timeoutTask;
	private int sendIndex = 0;
	/**
	 * True while a polling pass is running; startRefreshTimer returns early when it is set, and
	 * the 1309 handler resets it to false once sendIndex runs past the end of the queue.
	 */
	private boolean polling = false;
	private boolean busy = false;
	private boolean arrowExpanded = false;
	/**
	 * Zone id used by every arm, disarm, status query and zone rename request, and matched against
	 * the zoneId and ep fields of incoming replies.
	 */
	private int zoneId = 255;
	/**
	 * Name typed in the rename dialog, kept so the 1370 reply can apply it to zoneInfo.
	 */
	private String newName;
	private boolean canSend = true;

	// UI线程转发消息处理
	Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if(canSend){
					canSend = false;
				}
				break;
			case 1:
				sendDeviceQuery();
				break;
			}
		}
	};
	/**
	 * Time of the last selectDevice call in the poll loop, used to space queries at least about
	 * 410 ms apart.
	 */
	private long lastSendTime = 0;

	/**
	 * Handles the result codes passed on from getMessage, plus the 40016 timeout posted by
	 * startTimeoutTimer.
	 */
	private Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 10089:
				ToastUtil.show(getActivity(),
						R.string.remove_fail);
				break;

			case 1011:
				ToastUtil.show(getActivity(),
						R.string.remove_success);
				break;

			case 10066:
				ToastUtil.show(getActivity(),
						R.string.rename_fail);
				break;

			case 1012:
				ToastUtil.show(getActivity(),
						R.string.rename_success);
				break;

			// 查询列表中的下一个设备
			case 1309:
				// Moves to the next queue entry. Example with 3 entries: sendIndex 2 becomes 3,
				// and 3 + 1 > 3, so the pass ends, with the index back at 0 and polling off.
				if (sendArgsList != null) {
					listSize = sendArgsList.size();
					sendIndex = sendIndex + 1;
					if (sendIndex + 1 > listSize) {
						sendIndex = 0;
						polling = false;
						break;
					} else if (listSize > sendIndex
							&& sendArgsList.get(sendIndex).getIeees() != null) {
						if (polling) {
							// Throttles queries: if the previous one went out 150 ms ago, the
							// handler sleeps 400 + 10 − 150 = 260 ms before sending, which blocks
							// this handler's thread for that time.
							long deltaTime = System.currentTimeMillis() - lastSendTime;
							if(deltaTime < 400){
								try {
									Thread.sleep(400+10-deltaTime);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							DeviceAllInfoBean bean = new DeviceAllInfoBean();
							bean.setIeee(sendArgsList.get(sendIndex).getIeees());
							bean.setEp(sendArgsList.get(sendIndex).getEps());
							bean.setDeviceType(sendArgsList.get(sendIndex).getDeviceTypes());
							bean.setIasZone(sendArgsList.get(sendIndex).getZoneTypes());
							// The reply to this query comes back through getMessage as 1309 (or
							// 10074 on failure), which continues the loop.
							mowonsdkutil.selectDevice(bean,0);
							lastSendTime = System.currentTimeMillis();
							break;
						} else {
							break;
						}
					} else {
						messageHandler.sendEmptyMessage(1309);
						break;
					}
				} else {
					sendIndex = 0;
					polling = false;
					listSize = 0;
					break;
				}

			// 当前设备查询失败，15秒后重新查询
			case 10074:
				// Failure path: the same sendIndex is retried after 15 s rather than advanced.
				if (sendArgsList != null) {
					listSize = sendArgsList.size();
					if (sendIndex + 1 > listSize) {
						sendIndex = 0;
						polling = false;
						break;
					} else if (listSize > sendIndex && sendArgsList.get(sendIndex).getIeees() != null) {
						if (polling) {
							// Cleared first so the delayed task can tell whether another pass has
							// started in the meantime; the task sets it back to true only if
							// nothing else has.
							polling = false;
							cancelRefreshTimer();
							refreshTimer = new Timer();
							// Runs on the Timer's background thread and calls selectDevice there
							// directly, reading sendArgsList and sendIndex as they are at that
							// moment.
							refreshTimer.schedule(new TimerTask() {
								@Override
								public void run() {
									if (polling) {
										return;
									}
									polling = true;
									DeviceAllInfoBean bean = new DeviceAllInfoBean();
									bean.setIeee(sendArgsList.get(sendIndex).getIeees());
									bean.setEp(sendArgsList.get(sendIndex).getEps());
									bean.setDeviceType(sendArgsList.get(sendIndex).getDeviceTypes());
									bean.setIasZone(sendArgsList.get(sendIndex).getZoneTypes());
									mowonsdkutil.selectDevice(bean,0);
								}
							}, 15 * 1000);
						}
						break;
					} else {
						messageHandler.sendEmptyMessage(1309);
						break;
					}
				} else {
					sendIndex = 0;
					polling = false;
					listSize = 0;
					break;
				}
			case 40016:
				// Posted by the 35 s timeout in startTimeoutTimer when no device list arrived: it
				// stops the pull-to-refresh spinner and reports the error.
				refreshListView.onRefreshComplete();
				ToastUtil.show(getActivity ()
						, R.string.auto_config_err6);
				break;
			case 50004:
				updateView();
				break;
			}
		}
	};

	/**
	 * Saves the device and the new name before sending, because the 1012 reply in getMessage only
	 * has the result and reads both back from these fields.
	 */
	public void renameDevice(DeviceAllInfoBean device, String deviceName) {
		showMyDialog5s();
		setRenameStringBuf(deviceName);
		setRenameDevice(device);
		mowonsdkutil.renameDevice(device, deviceName);
	}

	public void setRenameDevice(DeviceAllInfoBean device) {
		this.renameDevice = device;
	}

	/**
	 * 查询当前防区的布防状态
	 */
	public void queryZoneStatus() {
		// The reply arrives as 1287 or 50007 and updates armed and the status texts.
		mowonsdkutil.queryArmingStatus(zoneId);
	}

	/**
	 * Builds an edit dialog whose hint is the current zone name; the ByteLimitWatcher is set up
	 * with 22 as its limit.
	 */
	private void showRenameDialog(final SecurityZoneInfoBean deviceInfo) {
		dialogDismiss();
		dialog = new CustomDialog(getContext());
		dialog.clearContentLayout();
		View contentView = LayoutInflater.from(getContext()).inflate(
				R.layout.dialog_edit_no_title_content, null);

		TextView editTv = (TextView) contentView.findViewById(R.id.password_text);
		editTv.setText(getContext().getString(R.string.enter_name));
		final EditText wifiNameEt = (EditText) contentView.findViewById(R.id.wifi_input_password);
		wifiNameEt.setHint(deviceInfo.getName());
		wifiNameEt.addTextChangedListener(new ByteLimitWatcher(22, wifiNameEt));

		dialog.replaceContentLayout(contentView);

		dialog.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// Both checks run on the trimmed text, but the name that is stored and sent is the
				// untrimmed text.
				if (wifiNameEt.getText().toString().trim().equals("")) {
					ToastUtil.show(getContext(), R.string.security_zone_name_null);
					return;
				} else if(!RegexUtil.isValidName(wifiNameEt
						.getText().toString().trim())) {
					ToastUtil.show(getContext(), R.string.device_regex_string);
					return;
				}else {
					// The progress dialog stays up until the 1370 reply for this zone dismisses
					// it.
					showMyDialog();
					newName = wifiNameEt.getText().toString();
					mowonsdkutil.renameZone(deviceInfo.getZoneId(), newName);
					dialogDismiss();
				}
			}
		});
		dialog.show();
	}

	private void showStopSirenDialog() {
		dialogDismiss();
		dialog = new CustomDialog(context);
		dialog.showSingleLineContent(context, new String[] {context.getString(R.string.stop_siren)});

		dialog.setCancelListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialogDismiss();
			}
		});
		dialog.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialogDismiss();
				// In gateway mode 0 a single command goes to the fixed all-F address string with
				// zoneId in the endpoint slot; otherwise each listed siren gets its own command,
				// with a 400 ms sleep between sends that blocks the click thread.
				if (AppConfig.gatewayMode == 0) {
					sendDeviceCommand("FFFFFFFFFFFFFFFF", zoneId, 0, 0);
				} else {
					for (DeviceAllInfoBean bean: (List<DeviceAllInfoBean>) sirenDeviceList) {
						sendDeviceCommand(bean.getIeee(), bean.getEp(), 0, 0);
						try {
							Thread.sleep(400);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
		dialog.show();
	}

	private void setCurrentDevice(DeviceAllInfoBean bean) {
		this.currentDevice = bean;
	}

	/**
	 * Picks this zone's entry from the queried zone list; if several entries share zoneId the last
	 * one wins, and if none matches, zoneInfo keeps its previous value.
	 */
	public void applyZoneList(SecurityZoneQueryZoneListBean info, SecurityZoneFragment callback) {
		zoneListBean = info;
		for (int i = 0; i < info.getList().size(); i++) {
			if (info.getList().get(i).getZoneId() == zoneId) {
				zoneInfo = info.getList().get(i);
			}
		}
		this.callback = callback;
		updateArmingView();
	}

	private DeviceAllInfoBean getCurrentDevice() {
		return currentDevice;
	}

	/**
	 * Account level 3 gets the active icon and white text; any other level gets the grey look, and
	 * onClick opens the record list only for level 3.
	 */
	private void updateRecordButton() {
		if (recordList == null)
			recordList = new ArrayList();
		if (prefs.getAccountLevel() == 3) {
			recordIcon.setBackgroundResource(R.drawable.z_ha_list_record);
			recordText.setTextColor(Color.rgb(255, 255, 255));
		} else {
			recordIcon.setBackgroundResource(R.drawable.z_ha_list_record1);
			recordText.setTextColor(Color.rgb(75, 75, 75));
		}
	}

	/**
	 * Does nothing until applyZoneList has supplied zoneInfo. The siren bar, grid and arrow are
	 * hidden when there are no sirens; otherwise the stop-siren bar shows only outside edit mode
	 * and the grid only when arrowExpanded is set.
	 */
	private void updateArmingView() {
		if (zoneInfo != null) {
			armed = zoneInfo.isArming();
			if (armed) {
				armingText.setText(context.getResources().getString(R.string.text_disarming));
				statusValue.setTextColor(context.getResources().getColor(R.color.red));
				statusValue.setText(R.string.text_armed);
			}else {
				armingText.setText(getResources().getString(R.string.text_arm));
				statusValue.setTextColor(context.getResources().getColor(R.color.green));
				statusValue.setText(R.string.text_disarmed);
			}
			zoneNameText.setText(zoneInfo.getName());
			Log.e("all----" + editMode, zoneInfo.getTrigCount() + "----" + closeArmLayout.getVisibility());
			if(sirenDeviceList.size() == 0) {
				closeArmLayout.setVisibility(View.GONE);
				sirenListLayout.setVisibility(View.GONE);
				arrowLayout.setVisibility(View.GONE);
			}else{
				if(!editMode) {
					closeArmLayout.setVisibility(View.VISIBLE);
				}else{
					closeArmLayout.setVisibility(View.GONE);
				}
				if(arrowExpanded){
					sirenListLayout.setVisibility(View.VISIBLE);
				}else{
					sirenListLayout.setVisibility(View.GONE);
				}
				arrowLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Starts a polling pass: loads the send-args list of type 2 for the current gateway and
	 * queries entry 0 if it has an ieee and polling is on. Otherwise it posts 1309, which advances
	 * the pass from index 1.
	 */
	private void sendDeviceQuery() {
		DeviceManager dm = DeviceManager.getInstance(getActivity());
		sendArgsList = dm.getSendArgsList(2, AppConfig.gateway.getMac());
		// With nothing to poll, the only thing left to do is close any progress dialog.
		if (sendArgsList == null || sendArgsList.size() == 0) {
			disMissMyDialog();
		} else {
			sendIndex = 0;
			String tempStrings[] = new String[] {sendArgsList.get(0).getIeees()};
			if (tempStrings[0] != null && polling) {
				// Message 0 is posted only while the sliding menu is closed.
				if (!((MainActivity) getActivity()).mSlidingMenu.isMenuShowing()) {
					uiHandler.sendEmptyMessage(0);
				}
				DeviceAllInfoBean bean = new DeviceAllInfoBean();
				bean.setIeee(sendArgsList.get(sendIndex).getIeees());
				bean.setEp(sendArgsList.get(sendIndex).getEps());
				bean.setDeviceType(sendArgsList.get(sendIndex).getDeviceTypes());
				bean.setIasZone(sendArgsList.get(sendIndex).getZoneTypes());
				mowonsdkutil.selectDevice(bean,0);
			} else {
				messageHandler.sendEmptyMessage(1309);
			}
		}
		// Closed here after the list has been read; later uses of the list depend only on
		// sendArgsList.
		dm.close();
	}

	/**
	 * Reloads the sensor list from the database on every call and hands it to the adapter, so
	 * local changes to sensorList last only until the next call. It needs the adapters that
	 * initView creates, and it also refreshes the siren list.
	 */
	private void updateView() {
		if (sensorList != null) {
			sensorList.clear();
			sensorList = null;
		}
		sensorList = new ArrayList();

		DeviceManager dm = DeviceManager.getInstance(getActivity());
		List typeList = new ArrayList<>();
		typeList.add(ZoneType.DOOR_SENSOR);
		typeList.add(ZoneType.MOTION_SENSOR);
		typeList.add(ZoneType.SMOKE_SENSOR);
		typeList.add(ZoneType.GAS_SENSOR);
		typeList.add(ZoneType.WATER_SENSOR);
		typeList.add(ZoneType.SOS_TRIGGER_SENSOR);
		typeList.add(ZoneType.VIBRATION_SENSOR);
		List sensorDevices = dm.getDevices(ProductModel.SENSOR, typeList,
				OnlineFilter.all, AppConfig.gateway.getMac());
		List modelList = new ArrayList<>();
		modelList.add(ProductModel.FDS315);
		modelList.add(ProductModel.OPS_305);
		List fds315list = dm.getDevicesByModels(modelList,
				OnlineFilter.all, AppConfig.gateway.getMac());
		// Devices of models FDS315 and OPS_305 are added after the typed sensors, so they appear
		// at the end of the list.
		sensorDevices.addAll(fds315list);
		sensorList.addAll(sensorDevices);
		sensorAdapter.setDevices(sensorList);
		sensorAdapter.setEditMode(editMode);
		sensorAdapter.notifyDataSetChanged();

		updateSirenList();
	}

	private void updateSirenList() {
		if (sirenDeviceList != null) {
			sirenDeviceList.clear();
			sirenDeviceList = null;
		}
		sirenDeviceList = new ArrayList();

		DeviceManager dm = DeviceManager.getInstance(getActivity());
		List typeList = new ArrayList<>();
		typeList.add(ZoneType.SIREN_SENSOR);
		List allControlDevice = dm.getDevices(ProductModel.SENSOR_SIREN, typeList,
				OnlineFilter.all, AppConfig.gateway.getMac());
		Log.e("------siren的长度", allControlDevice.size() + "");
		// Keeps at most the first five sirens: for 7 items, index 5 is removed twice (i steps back
		// each time), leaving indices 0–4.
		for (int i = 0; i < allControlDevice.size(); i ++) {
			if (i > 4) {
				allControlDevice.remove(i);
				i--;
			}
		}
		Log.e("------siren的长度1111", allControlDevice.size() + "");
		// Outside gateway mode 0, items from index 1 are removed and the first siren's ieee and ep
		// are saved to preferences.
		if (AppConfig.gatewayMode != 0 && allControlDevice.size() > 0) {
			for (int i = 1;i < allControlDevice.size(); i ++) {
				allControlDevice.remove(i);
			}
			prefs.setSirenIeee(((DeviceAllInfoBean) allControlDevice.get(0)).getIeee());
			prefs.setSirenEp(((DeviceAllInfoBean) allControlDevice.get(0)).getEp());
		}
		sirenDeviceList.addAll(allControlDevice);
		sirenAdapter.setItems(sirenDeviceList);
		sirenAdapter.setEditMode(editMode);
		sirenAdapter.notifyDataSetChanged();
		Log.e("all----", allControlDevice.size() + "--allControlDevice.size()--" + closeArmLayout.getVisibility());
		// Same visibility rules as updateArmingView, applied here so the siren bar follows the
		// freshly loaded list even when zoneInfo is still null.
		if (allControlDevice.size() == 0) {
			closeArmLayout.setVisibility(View.GONE);
			sirenListLayout.setVisibility(View.GONE);
			arrowLayout.setVisibility(View.GONE);
		}else{
			if(!editMode) {
				closeArmLayout.setVisibility(View.VISIBLE);
			}else{
				closeArmLayout.setVisibility(View.GONE);
			}
			if(arrowExpanded){
				sirenListLayout.setVisibility(View.VISIBLE);
			}else{
				sirenListLayout.setVisibility(View.GONE);
			}
			arrowLayout.setVisibility(View.VISIBLE);
		}
	}

	private void dialogDismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * Binds all views and the pull-to-refresh listener; it must run before initView, which
	 * attaches listeners and adapters to these views.
	 */
	private void findView(View v) {
		menuButton = v.findViewById(R.id.menu_btn);
		scheduleEditButton = v.findViewById(R.id.security_schedule_edit);
		scheduleCancelButton = v.findViewById(R.id.security_schedule_cancel);
		refreshListView = v.findViewById(R.id.security_zone_all_scrollView);
		refreshListView.setOnRefreshListener(
				new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {

						String label = DateUtils.formatDateTime(getActivity(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);
						// With a parent callback, that parent handles the refresh; without one,
						// this fragment requests all device status and starts its own 35 s
						// timeout.
						if (callback != null)
							callback.showLoadingDialog();
						else
							startTimeoutTimer();
					}
				});

		//getRefreshableView是listview，因为我这里的下拉刷新里的内容是listview
		listView = refreshListView.getRefreshableView();
		armingLayout = v.findViewById(R.id.security_setup_arming);
		scheduleLayout = v.findViewById(R.id.security_setup_schedule);
		recordLayout = v.findViewById(R.id.security_setup_record);
		statusValue = v.findViewById(R.id.security_status_value);
		armingText = v.findViewById(R.id.security_setup_arming_text);
		recordIcon = v.findViewById(R.id.security_setup_record_icon);
		recordText = v.findViewById(R.id.security_setup_record_tv);
		statusLayout = v.findViewById(R.id.security_status);
		arrowLayout = v.findViewById(R.id.z_security_arrow);
		arrowIcon = v.findViewById(R.id.z_security_arrow_icon);
		sirenListLayout = v.findViewById(R.id.security_siren_list);
		zoneNameText = v.findViewById(R.id.security_zone_name);
		renameText = v.findViewById(R.id.aircondition_rename);
		closeArmButton = v.findViewById(R.id.security_close_arm_btn);
		closeArmLayout = v.findViewById(R.id.security_close_arm);
		sirenGrid = v.findViewById(R.id.security_siren_scrollView);
	}

	/**
	 * Registers this fragment as the click listener for every tappable view and creates the two
	 * adapters the first time. Its sensor query matches updateView's.
	 */
	private void initView() {
		menuButton.setOnClickListener(this);
		scheduleEditButton.setOnClickListener(this);
		scheduleCancelButton.setOnClickListener(this);
		armingLayout.setOnClickListener(this);
		scheduleLayout.setOnClickListener(this);
		recordLayout.setOnClickListener(this);
		closeArmButton.setOnClickListener(this);
		renameText.setOnClickListener(this);
		arrowLayout.setOnClickListener(this);
		// setting sensor adapter
		if (sensorList == null)
			sensorList = new ArrayList();
		DeviceManager dm = DeviceManager.getInstance(getActivity());
		List typeList = new ArrayList<>();
		typeList.add(ZoneType.DOOR_SENSOR);
		typeList.add(ZoneType.MOTION_SENSOR);
		typeList.add(ZoneType.SMOKE_SENSOR);
		typeList.add(ZoneType.WATER_SENSOR);
		typeList.add(ZoneType.GAS_SENSOR);
		typeList.add(ZoneType.SOS_TRIGGER_SENSOR);
		typeList.add(ZoneType.VIBRATION_SENSOR);
		sensorList = dm.getDevices(ProductModel.SENSOR, typeList,
				OnlineFilter.all, AppConfig.gateway.getMac());
		List modelList = new ArrayList<>();
		modelList.add(ProductModel.FDS315);
		modelList.add(ProductModel.OPS_305);
		List fds315list = dm.getDevicesByModels(modelList,
				OnlineFilter.all, AppConfig.gateway.getMac());
		sensorList.addAll(fds315list);
		// An adapter is created only once; later refreshes go through setDevices and setItems in
		// updateView and updateSirenList.
		if (sensorAdapter == null) {
			sensorAdapter = new SecurityDeviceAdapter(this, sensorList,
					editMode);
			listView.setAdapter(sensorAdapter);
		}

		// setting siren adapter
		if (sirenDeviceList == null)
			sirenDeviceList = new ArrayList();
		if (sirenAdapter == null) {
			sirenAdapter = new SirenListAdapter(this, sirenDeviceList, editMode);
			sirenGrid.setAdapter(sirenAdapter);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Setup runs only for the first view; prefs and context are set here before any method
		// that reads them can run.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.z_security_zone_all_layout, null);
			FontUtil.applyFont((ViewGroup) rootView, getActivity(), "fonts/Kelson Sans Regular.ttf");
			prefs = new SharePreferenceUtil(getActivity(), "owon_info");
			context = getContext();
			findView(rootView);
			initView();
			updateRecordButton();
		}

		// Rebuilt on every view creation with this fragment as its target, so replies are
		// delivered to getMessage.
		mowonsdkutil = new DeviceFacade(this);
		return rootView;
	}

	@Override
	public void onDestroy() {
		// Both timers are cancelled so their tasks cannot post messages or start queries after the
		// fragment is gone.
		if (pollTimer != null) {
			pollTimer.cancel();
			pollTimer = null;
		}
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// Clears polling only if a refresh timer exists; together with the cancel, this lets
		// onResume start a new pass.
		if (refreshTimer != null)
			polling = false;
		cancelRefreshTimer();
		super.onPause();
	}

	@Override
	public void onResume() {
		// Refreshes the lists first; status queries and polling start only while the main
		// activity's menu is not showing.
		updateView();
		if (!((MainActivity) getActivity()).getMenuShow()) {
			queryZoneStatus();
			startRefreshTimer();
		}
		updateArmingView();
		if(zoneInfo != null){
			Log.e("all----", arrowExpanded + "mArrowFlag---" + zoneInfo.getTrigCount());
		}
		// Brings the arrow icon and the siren grid back in line with arrowExpanded, since the view
		// is reused across resumes.
		if(arrowExpanded){
			arrowIcon.setBackground(getResources().getDrawable(R.mipmap.z_security_arrow_up_icon));
			sirenListLayout.setVisibility(View.VISIBLE);
		}else{
			arrowIcon.setBackground(getResources().getDrawable(R.mipmap.z_security_arrow_down_icon));
			sirenListLayout.setVisibility(View.GONE);
		}
		if(editMode) {
			renameText.setVisibility(View.VISIBLE);
		}else{
			renameText.setVisibility(View.GONE);
		}
		super.onResume();
	}

	/**
	 * Arm, disarm, stop-siren and rename taps only send requests; what they show comes from the
	 * replies handled in getMessage.
	 */
	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
			case R.id.menu_btn:
				((MainActivity) getActivity()).onBackMenu();
				editMode = false;
				scheduleEditButton.setVisibility(View.VISIBLE);
				scheduleCancelButton.setVisibility(View.GONE);
				renameText.setVisibility(View.GONE);
				updateView();
				break;
			case R.id.security_schedule_edit:
				// Edit mode cannot be entered while a pull-to-refresh is in progress; the rename
				// text is hidden outside gateway mode 0.
				if (!refreshListView.isRefreshing()) {
					editMode = true;
					updateView();
					scheduleEditButton.setVisibility(View.GONE);
					scheduleCancelButton.setVisibility(View.VISIBLE);
					renameText.setVisibility(View.VISIBLE);
					if (AppConfig.gatewayMode != 0)
						renameText.setVisibility(View.GONE);
				}
				break;
			case R.id.security_schedule_cancel:
				editMode = false;
				scheduleEditButton.setVisibility(View.VISIBLE);
				scheduleCancelButton.setVisibility(View.GONE);
				renameText.setVisibility(View.GONE);
				updateView();
				break;
			case R.id.security_setup_arming:
				// The request is chosen by the cached armed flag; the flag itself changes only
				// when the status reply arrives.
				if (armed) {
					showMyDialog5s();
					mowonsdkutil.disarm(zoneId);
				} else {
					showMyDialog5s();
					mowonsdkutil.arm(zoneId);
				}
				break;
			case R.id.security_setup_schedule:
				Intent i = new Intent(getActivity(), SecurityScheduleListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("zoneId", zoneId);
				i.putExtras(bundle);
				startActivity(i);
				break;
			case R.id.security_setup_record:
				if (prefs.getAccountLevel() == 3)
					startActivity(new Intent(getActivity(),	SecurityZoneRecordListActivity.class));
				break;
			case R.id.aircondition_rename:
				if (editMode && zoneInfo != null) {
					showRenameDialog(zoneInfo);
				}
				break;
			case R.id.security_close_arm_btn:
				showStopSirenDialog();
				break;
			case R.id.z_security_arrow:
				// Expanding reloads the siren list first so the grid is current; collapsing only
				// hides it.
				if (arrowExpanded) {
					arrowIcon.setBackground(getResources().getDrawable(R.mipmap.z_security_arrow_down_icon));
					sirenListLayout.setVisibility(View.GONE);
					arrowExpanded = false;
				} else {
					updateSirenList();
					arrowIcon.setBackground(getResources().getDrawable(R.mipmap.z_security_arrow_up_icon));
					sirenListLayout.setVisibility(View.VISIBLE);
					arrowExpanded = true;
				}
				break;
			default:
				break;
		}
	}

	public String getRenameStringBuf() {
		return renameString;
	}

	public void setRenameStringBuf(String deviceName) {
		this.renameString = deviceName;
	}
	public DeviceAllInfoBean getRenameDevice() {
		return renameDevice;
	}

	public void cancelRefreshTimer() {
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
	}

	/**
	 * Polls every 1000 ms, starting after 500 ms, until AppManager reports it is initialized; then
	 * the timer cancels itself and posts message 1 to start sendDeviceQuery. Example: initialized
	 * at 1.8 s, so the ticks fire at 0.5 s, 1.5 s and 2.5 s, and the query starts at 2.5 s.
	 */
	public void startRefreshTimer() {
		if (polling)
			return;
		polling = true;
		cancelRefreshTimer();
		refreshTimer = new Timer();
		refreshTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (AppManager.getInstance().isInitialized()) {
					cancelRefreshTimer();
					uiHandler.sendEmptyMessage(1);
				}
			}
		}, 500, 1000);
	}

	/**
	 * The device is saved in currentDevice because the 1011 reply uses it to delete the local
	 * record.
	 */
	public void removeDevice(DeviceAllInfoBean deviceInfo) {
		showMyDialog5s();
		setCurrentDevice(deviceInfo);
		mowonsdkutil.deleteDevice(deviceInfo);
	}

	public void sendDeviceCommand(String ieee, int ep, int command, int value) {
		showMyDialog5s();
		mowonsdkutil.controlWarningDevice(ieee, ep, command, value);
	}

	/**
	 * The selected device's ieee and ep are written to the static AppConfig fields, where the
	 * detail screen can read them; only the name travels in the intent.
	 */
	public void openDeviceDetail(DeviceAllInfoBean deviceInfo) {
		AppConfig.ieee = deviceInfo.getIeee();
		AppConfig.ep = deviceInfo.getEp();
		Intent i = new Intent(context, FDS315TabMainActivity .class);
		i.putExtra("name", deviceInfo.getName());
		startActivity(i);
	}

	/**
	 * Sends the all-status query and replaces any earlier timeout. If no 1009 reply cancels
	 * pollTimer within 35 s, the task posts 40016 and clears the DeviceStatusUpdater cache.
	 */
	public void startTimeoutTimer() {
		mowonsdkutil.queryAllDeviceStatus();
		if (pollTimer != null) {
			pollTimer.cancel();
			pollTimer = null;
		}
		if (timeoutTask != null) {
			timeoutTask.cancel();
			timeoutTask = null;
		}
		pollTimer = new Timer();
		timeoutTask = new TimerTask() {
			@Override
			public void run() {
				messageHandler
						.sendEmptyMessage(40016);
				cancelTimer();
				DeviceStatusUpdater.getInstance().clearCache();
			}
		};
		final long timeout = 35000;
		pollTimer.schedule(timeoutTask, timeout);
	}

	public void cancelTimer() {
		if (pollTimer != null) {
			pollTimer.cancel();
			pollTimer = null;
		}
	}

	/**
	 * Leaves edit mode, restores the edit and cancel buttons, and reloads the lists.
	 */
	public void setCancleMode() {
		editMode = false;
		scheduleEditButton.setVisibility(View.VISIBLE);
		scheduleCancelButton.setVisibility(View.GONE);
		renameText.setVisibility(View.GONE);
		updateView();
	}

	@Override
	public void getMessage(int key, BaseBean t) {
		// A null bean carries only the poll loop's progress codes; every other reply carries a
		// bean and is handled in the switch below.
		super.getMessage(key, t);
		if (t == null) {
			if (key == 1309) {
				// 每查询3个设备后延时1秒
				if(sendIndex>0 && sendIndex%3==0) {
					messageHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							messageHandler
									.sendEmptyMessage(1309);
						}
					}, 1000);
				} else {
					messageHandler
							.sendEmptyMessage(1309);
				}
			}else if(key == 10074){
				disMissMyDialog();
				messageHandler.sendEmptyMessage(10074);
			}
		} else {
			switch (key) {

			case 1009:{
				disMissMyDialog();
				refreshListView.onRefreshComplete();
				cancelTimer();
				// A successful list is stored through DeviceStatusUpdater; with login status 9,
				// polling is reset and onResume is called again to reload the views and start a
				// new pass.
				EPListBean ipListBean = (EPListBean) t;
				if (ipListBean.isResult()) {
					DeviceStatusUpdater.getInstance().saveDevices(getActivity(),
							ipListBean.getEpList());
					if (prefs.getLoginStatus() == 9) {
						polling = false;
						onResume();
					}
				} else {
					ToastUtil.show(getActivity(),
							R.string.auto_config_err6);
				}
			}
				break;

			case 1011:{
				disMissMyDialog();
				if (t.isResult()) {
					DeviceAllInfoBean device = getCurrentDevice();
					if (device == null)
						break;
					DeviceManager dm = DeviceManager.getInstance(
							getActivity());
					// Removes the local record of the device saved by removeDevice; if that field
					// is null, the reply is ignored.
					dm.deleteDevice(device.getIeee(), device.getEp(), t.getGmac());
					// This check uses the list as loaded before the deletion, and only the reload
					// in updateView that follows reflects it.
					if(sensorList == null || sensorList.isEmpty()) {
						editMode = false;
						scheduleEditButton.setVisibility(View.VISIBLE);
						scheduleCancelButton.setVisibility(View.GONE);
						menuButton.setVisibility(View.VISIBLE);
					}
					updateView();
					messageHandler.sendEmptyMessage(1011);
				} else {
					messageHandler.sendEmptyMessage(10089);
				}
			}
				break;

			case 1012:{
				disMissMyDialog();
				if (t.isResult()) {
					DeviceAllInfoBean device = getRenameDevice();
					if (device == null)
						break;
					// Applies the name saved by renameDevice to the device saved with it and
					// stores it.
					device.setName(getRenameStringBuf());
					DeviceManager dm = DeviceManager.getInstance(
							getActivity());
					dm.saveDevice(device, t.getGmac());
					updateView();
					messageHandler.sendEmptyMessage(1012);
				} else {
					messageHandler.sendEmptyMessage(10066);
				}
			}
				break;

			case 1017:
				LoginBean loginBean = (LoginBean) t;
				if (loginBean.isResult()) {
					if (prefs.getLoginStatus() == 9) {
						onResume();
					}
				}
				break;

			case 1269: {
				// Each sensor-type reply is matched by ieee and ep. A successful reply stores the
				// new status; a failed one drops the device from the in-memory list. The loop
				// breaks right after, because updateView replaces sensorList while it is being
				// iterated.
				z_SensorDoorBean temp = (z_SensorDoorBean) t;
				for (DeviceAllInfoBean device : (List<DeviceAllInfoBean>) sensorList) {
					if (device.getIeee().equals(temp.getIeee()) && device.getEp() == temp.getEp()) {
						if (temp.isResult()) {
							device.setStatus(temp.getStatus());
							DeviceManager dm = DeviceManager.getInstance(
									getActivity());
							dm.saveDevice(device, t.getGmac());
						} else {
							sensorList.remove(device);
						}
						disMissMyDialog();
						refreshListView.onRefreshComplete();
						updateView();
						break;
					}
				}
			} break;
			case 1270: {
				z_SensorMotionBean temp = (z_SensorMotionBean) t;
				for (DeviceAllInfoBean device : (List<DeviceAllInfoBean>) sensorList) {
					if (device.getIeee().equals(temp.getIeee()) && device.getEp() == temp.getEp()) {
						if (temp.isResult()) {
							device.setStatus(temp.getStatus());
							DeviceManager dm = DeviceManager.getInstance(
									getActivity());
							dm.saveDevice(device, t.getGmac());
						} else {
							sensorList.remove(device);
						}
						disMissMyDialog();
						refreshListView.onRefreshComplete();
						updateView();
						break;
					}
				}
			} break;
			case 1271: {
				z_SensorSmokeBean temp = (z_SensorSmokeBean) t;
				for (DeviceAllInfoBean device : (List<DeviceAllInfoBean>) sensorList) {
					if (device.getIeee().equals(temp.getIeee()) && device.getEp() == temp.getEp()) {
						if (temp.isResult()) {
							device.setStatus(temp.getStatus());
							DeviceManager dm = DeviceManager.getInstance(
									getActivity());
							dm.saveDevice(device, t.getGmac());
						} else {
							sensorList.remove(device);
						}
						disMissMyDialog();
						refreshListView.onRefreshComplete();
						updateView();
						break;
					}
				}
			} break;
			case 1272: {
				z_SensorWaterBean temp = (z_SensorWaterBean) t;
				for (DeviceAllInfoBean device : (List<DeviceAllInfoBean>) sensorList) {
					if (device.getIeee().equals(temp.getIeee()) && device.getEp() == temp.getEp()) {
						if (temp.isResult()) {
							device.setStatus(temp.getStatus());
							DeviceManager dm = DeviceManager.getInstance(
									getActivity());
							dm.saveDevice(device, t.getGmac());
						} else {
							sensorList.remove(device);
						}
						disMissMyDialog();
						refreshListView.onRefreshComplete();
						updateView();
						break;
					}
				}
			} break;
			case 1273: {
				z_SensorGasBean temp = (z_SensorGasBean) t;
				for (DeviceAllInfoBean device : (List<DeviceAllInfoBean>) sensorList) {
					if (device.getIeee().equals(temp.getIeee()) && device.getEp() == temp.getEp()) {
						if (temp.isResult()) {
							device.setStatus(temp.getStatus());
							DeviceManager dm = DeviceManager.getInstance(
									getActivity());
							dm.saveDevice(device, t.getGmac());
						} else {
							sensorList.remove(device);
						}
						disMissMyDialog();
						refreshListView.onRefreshComplete();
						updateView();
						break;
					}
				}
			} break;
			case 1277: {
				z_SensorSOSTriggerBean temp = (z_SensorSOSTriggerBean) t;
				for (DeviceAllInfoBean device : (List<DeviceAllInfoBean>) sensorList) {
					if (device.getIeee().equals(temp.getIeee()) && device.getEp() == temp.getEp()) {
						if (temp.isResult()) {
							device.setStatus(temp.getStatus());
							DeviceManager dm = DeviceManager.getInstance(
									getActivity());
							dm.saveDevice(device, t.getGmac());
						} else {
							sensorList.remove(device);
						}
						disMissMyDialog();
						refreshListView.onRefreshComplete();
						updateView();
						break;
					}
				}
			} break;
			case 1278: {
				z_SensorVibrationBean temp = (z_SensorVibrationBean) t;
				for (DeviceAllInfoBean device : (List<DeviceAllInfoBean>) sensorList) {
					if (device.getIeee().equals(temp.getIeee()) && device.getEp() == temp.getEp()) {
						if (temp.isResult()) {
							device.setStatus(temp.getStatus());
							DeviceManager dm = DeviceManager.getInstance(
									getActivity());
							dm.saveDevice(device, t.getGmac());
						} else {
							sensorList.remove(device);
						}
						disMissMyDialog();
						refreshListView.onRefreshComplete();
						updateView();
						break;
					}
				}
			} break;
			case 1280:
			case 50011: {
				disMissMyDialog();
				// Siren updates create a bare record when the device is not known locally, copy
				// the option, zone status, start time and duration, and reload only the siren
				// grid.
				z_UpdateSensorSirenBean temp = (z_UpdateSensorSirenBean) t;
				if (temp.isResult()) {
					DeviceManager dm = DeviceManager.getInstance(getActivity());
					DeviceAllInfoBean device = dm.findDevice(temp.getIeee(), temp.getEp(), t.getGmac());
					if (device == null) {
						device = new DeviceAllInfoBean();
						device.setIeee(temp.getIeee());
						device.setEp(temp.getEp());
					}
					device.setOption(temp.getOption());
					device.setZoneStatus(temp.getZoneStatus());
					device.setStartTime(temp.getStartTime());
					device.setHoldDuration(temp.getDuration());
					DeviceManager dm1 = DeviceManager.getInstance(
							getActivity());
					dm1.saveDevice(device, t.getGmac());
					updateSirenList();
				}
			} break;
			case 1376:
			case 50040: {
				disMissMyDialog();
				// Same find-or-create pattern for FDS315 readings; the reading's utc value is
				// stored as the device's start time.
				z_UpdateFDS315Bean updateFDS315Bean = (z_UpdateFDS315Bean) t;
				if (updateFDS315Bean.isResult()) {
					DeviceManager dm = DeviceManager.getInstance(getActivity());
					DeviceAllInfoBean device = dm.findDevice(updateFDS315Bean.getIeee(), updateFDS315Bean.getEp(), t.getGmac());
					if (device == null) {
						device = new DeviceAllInfoBean();
						device.setIeee(updateFDS315Bean.getIeee());
						device.setEp(updateFDS315Bean.getEp());
					}
					device.setBasicStatus(updateFDS315Bean.getBasicStatus());
					device.setIsTurnOver(updateFDS315Bean.getIsTurnOver());
					device.setRespiratoryRate(updateFDS315Bean.getRespiratoryRate());
					device.setTargetLocationX(updateFDS315Bean.getTargetLocationX());
					device.setTargetLocationY(updateFDS315Bean.getTargetLocationY());
					device.setAbedExceptionAlarm(updateFDS315Bean.getAbedExceptionAlarm());
					device.setNumOfPeopleDetected(updateFDS315Bean.getNumOfPeopleDetected());
					device.setStartTime(updateFDS315Bean.getUtc());

					DeviceManager dm1 = DeviceManager.getInstance(getActivity());
					dm1.saveDevice(device, t.getGmac());
					updateView();
				}
			} break;
			case 50004:
			case 60000:
				// Sensor status pushes are applied by DeviceStatusUpdater before the lists are
				// reloaded.
				DeviceStatusUpdater.getInstance().updateSensorStatus((z_UpdateSensorBean) t, getActivity());
				disMissMyDialog();
				updateView();
				break;

			case 50006: {
				disMissMyDialog();
				refreshListView.onRefreshComplete();
				EPListBean epListBean = (EPListBean) t;
				DeviceStatusUpdater.getInstance().saveDevices(getActivity(),
						epListBean.getEpList());
				if (prefs.getLoginStatus() == 9) {
					polling = false;
					onResume();
				}
			} break;

			case 1287:
			case 50007: {
				disMissMyDialog();
				z_SecurityQueryStatusBean temp = (z_SecurityQueryStatusBean) t;
				if (temp.isResult()) {
					// Replies for another zone are ignored only in gateway mode 0. Example: with
					// zoneId 255 and ep 3, mode 0 skips the reply, while mode 1 applies it.
					if(!(temp.getEp() != zoneId && AppConfig.gatewayMode == 0)) {
						// Only "on" and "off" change the state; any other status string leaves
						// armed and the texts unchanged.
						if (temp.getStatus().equals("on")) {
							if (zoneInfo != null)
								zoneInfo.setArming(true);
							armed = true;
							statusValue.setTextColor(getResources().getColor(R.color.red));
							statusValue.setText(R.string.text_armed);
							armingText.setText(R.string.text_disarming);
						} else if (temp.getStatus().equals("off")) {
							if (zoneInfo != null)
								zoneInfo.setArming(false);
							armed = false;
							statusValue.setTextColor(getResources().getColor(R.color.green));
							statusValue.setText(R.string.text_disarmed);
							armingText.setText(R.string.text_arm);
						}
					}
				}
			} break;
			case 1367:
				// Starts a refresh with the progress dialog and the 35 s timeout, as a manual pull
				// does when there is no parent callback.
				showMyDialog5s();
				startTimeoutTimer();
				break;
			case 1370: {
				SecurityZoneRenameZoneBean temp = (SecurityZoneRenameZoneBean) t;
				// Only a successful rename of this zone is applied, using the name kept in
				// newName; other zones' confirmations leave the dialog open.
				if (temp.isResult() && temp.getZoneId() == zoneId) {
					disMissMyDialog();
					ToastUtil.show(getContext(),
							R.string.security_zone_rename_zone);
					zoneInfo.setName(newName);
					updateArmingView();
				}
			} break;
			default:
				break;
			}
		}
	}
}
