/*
 * Shows one security zone: its arm state, its name, the sensors and sirens assigned to it, and
 * edit controls to rename it, delete it or add devices. bindZoneList picks this zone's entry from
 * a zone list and starts a paged device query through mowonsdkutil. Replies come back through
 * getMessage, which gathers sensor pages and then siren pages into raw lists. It posts handler
 * messages that resolve those lists against DeviceManager into the lists the two adapters show.
 * Clicks send arm, disarm, rename, delete and stop-siren requests whose results also return
 * through getMessage. The editMode and sirenListExpanded flags are re-applied to view visibility
 * by every refresh path, and zoneInfo and callback are set only in bindZoneList.
 */
package com.app.owon.PartitionArming;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.owon.MainActivity;
import com.app.owon.PartitionArming.Bean.SecurityZoneDeleteZoneBean;
import com.app.owon.PartitionArming.Bean.SecurityZoneDeviceBean;
import com.app.owon.PartitionArming.Bean.SecurityZoneInfoBean;
import com.app.owon.PartitionArming.Bean.SecurityZoneQueryZoneDeviceListBean;
import com.app.owon.PartitionArming.Bean.SecurityZoneQueryZoneListBean;
import com.app.owon.PartitionArming.Bean.SecurityZoneRenameZoneBean;
import com.app.owon.base.BaseFragment;
import com.app.owon.security.activity.SecurityScheduleListActivity;
import com.app.smartowon.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import app.gateway.AppConfig;
import app.aircon.db.DeviceManager;
import security.SecurityZoneFragment;
import app.dialog.CustomDialog;
import app.security.adapter.SecurityDeviceAdapter2;
import app.security.adapter.SirenListAdapter;
import app.text.FontUtil;
import app.text.ByteLimitWatcher;
import app.text.ToastUtil;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.z_SecurityQueryStatusBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.RegexUtil;

/**
 * 安防模块第四个界面。
 */
public class PartitionPageFour extends BaseFragment implements OnClickListener {
	/**
	 * True while the edit controls are shown; it decides whether closeArmLayout is visible, and
	 * SirenListAdapter receives its value once, when the adapter is created.
	 */
	public boolean editMode = false;
	private ImageView arrowIcon;
	/**
	 * The single dialog on screen; each show method first dismisses the previous one through
	 * dialogDismiss before replacing this reference.
	 */
	private CustomDialog dialog;
	private View rootView;
	private Context context;

	private TextView zoneNameText, addDeviceText, deleteZoneText, renameText,
			statusText, armingText, closeArmText;
	private TextView scheduleEditText;
	private View menuButton;
	private View scheduleCancelView;
	private LinearLayout armingLayout;
	private LinearLayout scheduleLayout;
	private MyGridView sirenGridView;
	private RelativeLayout sirenListLayout, refreshSirenList, closeArmLayout;
	private PullToRefreshListView refreshListView;
	private ListView listView;

	private SecurityDeviceAdapter2 sensorAdapter;
	/**
	 * Resolved DeviceAllInfoBean entries for the sensor list; every refresh builds a new list and
	 * hands it to the adapter with setItems.
	 */
	private List sensorInfoList;

	private SirenListAdapter sirenAdapter;
	private List sirenInfoList;

	/**
	 * armed mirrors the last known arm state and makes the arming button choose between disarm and
	 * arm requests; sirenListExpanded keeps the siren grid open or closed across refreshes.
	 */
	private boolean armed, sirenListExpanded = false;

	/**
	 * Name sent with the last rename request; it is written into zoneInfo only when a successful
	 * 1370 reply for this zone arrives.
	 */
	private String newZoneName;
	/**
	 * Every request carries this zone id, and replies for other zones are filtered out by
	 * comparing against it.
	 */
	private int zoneId = 4;
	/**
	 * Reset to 0 on pull-to-refresh; later pages take their offset from the reply's start, not
	 * from this field.
	 */
	private int queryOffset = 0;// 设备列表同步用的偏移量
	private int unusedCounter = 0;

	/**
	 * Raw SecurityZoneDeviceBean entries (ieee and endpoint) gathered page by page; both lists are
	 * replaced before each full query so new pages do not append to old results.
	 */
	private ArrayList sensorDeviceList = new ArrayList();
	private ArrayList sirenDeviceList = new ArrayList();

	private SecurityZoneQueryZoneListBean zoneListBean;
	/**
	 * The entry of zoneListBean whose zone id equals zoneId; its trigger and action counts decide
	 * when device paging stops.
	 */
	private SecurityZoneInfoBean zoneInfo;

	/**
	 * Parent fragment set by bindZoneList; used for delete results, the 1017 loading dialog and
	 * add-device results.
	 */
	private SecurityZoneFragment callback;

	/**
	 * Must run before initView, which attaches listeners to the views found here.
	 */
	private void findView(View v) {
		menuButton = v.findViewById(R.id.menu_btn);
		scheduleEditText = (TextView) v
				.findViewById(R.id.security_schedule_edit);
		scheduleCancelView = v.findViewById(R.id.security_schedule_cancel);
		armingLayout = (LinearLayout) v.findViewById(R.id.security_setup_arming);
		scheduleLayout = (LinearLayout) v.findViewById(R.id.security_setup_schedule);
		refreshSirenList = (RelativeLayout) v.findViewById(R.id.z_security_arrow);
		arrowIcon = (ImageView) v.findViewById(R.id.z_security_arrow_icon); 
		sirenListLayout = (RelativeLayout) v.findViewById(R.id.security_siren_list);

		zoneNameText = (TextView) v.findViewById(R.id.security_zone_name);
		renameText = (TextView) v.findViewById(R.id.aircondition_rename);
		statusText = (TextView) v.findViewById(R.id.security_status_value);

		armingText = (TextView) v.findViewById(R.id.security_setup_arming_text);
		addDeviceText = (TextView) v.findViewById(R.id.security_add_device);
		deleteZoneText = (TextView) v.findViewById(R.id.security_del_zone);
		closeArmText = (TextView) v.findViewById(R.id.security_close_arm_btn);
		closeArmLayout = (RelativeLayout) v.findViewById(R.id.security_close_arm);

		sirenGridView = (MyGridView) v.findViewById(R.id.security_siren_scrollView);
		refreshListView = (PullToRefreshListView) v.findViewById(R.id.security_zone_all_scrollView);
		refreshListView.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshBase refreshView) {
				String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// 更新显示上一次刷新的时间
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Starts a fresh full query: empty raw lists, offset 0, and type 0, the same type
				// getMessage's sensor branch requests for later pages; the rest of the chain runs
				// in getMessage.
				sensorDeviceList = new ArrayList();
				sirenDeviceList = new ArrayList();
				queryOffset = 0;
				showMyDialog();
				mowonsdkutil.setSceneSlot(zoneId, 0, queryOffset,
						AppConfig.pageSize);
			}
		});
		// The inner ListView that carries the sensor adapter.
		listView = refreshListView.getRefreshableView();
	}

	/**
	 * onCreateView calls this each time, but the null checks keep the existing lists and adapters,
	 * so a recreated view keeps its data.
	 */
	@SuppressLint("NewApi")
	private void initView() {
		menuButton.setOnClickListener(this);
		scheduleEditText.setOnClickListener(this);
		scheduleCancelView.setOnClickListener(this);
		armingLayout.setOnClickListener(this);
		scheduleLayout.setOnClickListener(this);
		renameText.setOnClickListener(this);
		addDeviceText.setOnClickListener(this);
		deleteZoneText.setOnClickListener(this);
		refreshSirenList.setOnClickListener(this);
		closeArmText.setOnClickListener(this);

		if (sensorInfoList == null) {
			sensorInfoList = new ArrayList();
		}
		if (sensorAdapter == null) {
			sensorAdapter = new SecurityDeviceAdapter2(context, sensorInfoList);
			listView.setAdapter(sensorAdapter);
		}
		if (sirenInfoList == null) {
			sirenInfoList = new ArrayList();
		}
		// The adapter takes editMode only here, so later changes to editMode are not passed to it.
		if (sirenAdapter == null) {
			sirenAdapter = new SirenListAdapter(PartitionPageFour.this, sirenInfoList,
					editMode);
			sirenGridView.setAdapter(sirenAdapter);
		}
	}

	/**
	 * 1000 rebuilds the sensor list and 2000 the siren list; getMessage posts these so the rebuild
	 * runs after the current reply has been handled.
	 */
	@SuppressLint("HandlerLeak")
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message mess) {
			switch (mess.what) {
			case 1000:
				refreshSensorList();
				break;

			case 2000:
				refreshSirenList();
				break;
			}
		}
	};

	/**
	 * Looks up each raw (ieee, endpoint) pair in DeviceManager for the current gateway, skips
	 * pairs not found and drops repeats. Example: raw [A/1, A/1, B/2] with B unknown to the
	 * database gives [A/1].
	 */
	private void refreshSensorList() {
		if (sensorInfoList != null) {
			sensorInfoList.clear();
			sensorInfoList = null;
		}

		sensorInfoList = new ArrayList();
		DeviceManager dbm = DeviceManager.getInstance(getActivity());
		for (int i = 0; i < sensorDeviceList.size(); i++) {
			String ieeeAddress = ((SecurityZoneDeviceBean) sensorDeviceList.get(i))
					.getIeee();
			int endPoint = ((SecurityZoneDeviceBean) sensorDeviceList.get(i)).getEp();
			DeviceAllInfoBean dfb = dbm.findDevice(ieeeAddress,
					endPoint, AppConfig.gateway
							.getId());
			if (dfb != null) {
				boolean add = true;
				// Linear duplicate scan; setting n to the size ends the loop after the first
				// match.
				for (int n = 0; n < sensorInfoList.size(); n++) {
					if (((DeviceAllInfoBean) sensorInfoList.get(n))
							.getIeee().equals(ieeeAddress)
							&& ((DeviceAllInfoBean) sensorInfoList.get(n))
									.getEp() == endPoint)
					{
						add = false;
						n = sensorInfoList.size();
					}
				}

				if (add) {
					sensorInfoList.add(dfb);
				}
			}
		}

		sensorAdapter.setItems(sensorInfoList);
		sensorAdapter.notifyDataSetChanged();
	}

	/**
	 * Same resolution as the sensor list, but it also ends the loading dialog and pull-to-refresh,
	 * keeps at most five sirens, and sets the siren controls' visibility from the count, editMode
	 * and sirenListExpanded.
	 */
	private void refreshSirenList() {
		disMissMyDialog();
		refreshListView.onRefreshComplete();
		if (sirenInfoList != null) {
			sirenInfoList.clear();
			sirenInfoList = null;
		}

		sirenInfoList = new ArrayList();

		DeviceManager dbm = DeviceManager.getInstance(getActivity());
		for (int i = 0; i < sirenDeviceList.size(); i++) {
			String ieeeAddress = ((SecurityZoneDeviceBean) sirenDeviceList.get(i))
					.getIeee();
			int endPoint = ((SecurityZoneDeviceBean) sirenDeviceList.get(i)).getEp();

			DeviceAllInfoBean dfb = dbm.findDevice(ieeeAddress,
					endPoint, AppConfig.gateway
							.getId());
			if (dfb != null) {
				boolean add = true;
				for (int n = 0; n < sirenInfoList.size(); n++) {
					if (((DeviceAllInfoBean) sirenInfoList.get(n)).getIeee().equals(
							ieeeAddress)
							&& ((DeviceAllInfoBean) sirenInfoList.get(n)).getEp() == endPoint) {
						add = false;
						n = sirenInfoList.size();
					}
				}
				if (add) {
					sirenInfoList.add(dfb);
				}
			}

		}
		// 只保留前5个警号
		for (int i = 0; i < sirenInfoList.size(); i++)
		{
			// A siren past index 4 is also removed from sirenDeviceList, so the add-device screen
			// receives the same five; i-- lets the next element, now shifted into slot i, be
			// checked. Example: seven resolved sirens lose indexes 5 and 6, leaving five.
			if (i > 4)
			{
				for (int n = 0; n < sirenDeviceList.size(); n++)
				{
					if (((SecurityZoneDeviceBean) sirenDeviceList.get(n)).getIeee().equals(
							((DeviceAllInfoBean) sirenInfoList.get(i)).getIeee())
							&& ((SecurityZoneDeviceBean) sirenDeviceList.get(n)).getEp() == ((DeviceAllInfoBean) sirenInfoList.get(i)).getEp())
					{
						sirenDeviceList.remove(n);
						n = sirenDeviceList.size();
					}
				}

				sirenInfoList.remove(i);
				i--;
			}
			Log.v("siren-----" + ((DeviceAllInfoBean) sirenInfoList.get(i)).getName(), "fragment4-----" + ((DeviceAllInfoBean) sirenInfoList.get(i)).getOption());
		}
		sirenAdapter.setItems(sirenInfoList);
		sirenAdapter.notifyDataSetChanged();
		// With no sirens, the stop button, grid and arrow are hidden and the method returns before
		// the arrow icon is set.
		if (sirenInfoList.size() == 0)
		{
			closeArmLayout.setVisibility(View.GONE);
			sirenListLayout.setVisibility(View.GONE);
			refreshSirenList.setVisibility(View.GONE);
			return;
		}
		else {
			// The stop-siren button is shown only outside edit mode.
			if (!editMode) {
				closeArmLayout.setVisibility(View.VISIBLE);
			}
			else
			{
				closeArmLayout.setVisibility(View.GONE);
			}
			refreshSirenList.setVisibility(View.VISIBLE);
		}
		// Re-applies the expanded state together with its matching arrow icon.
		if (!sirenListExpanded)
		{
			arrowIcon.setBackground(getResources().getDrawable(R.mipmap.z_security_arrow_down_icon));
			sirenListLayout.setVisibility(View.GONE);
		}
		else
		{
			arrowIcon.setBackground(getResources().getDrawable(R.mipmap.z_security_arrow_up_icon));
			sirenListLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The current name is only a hint, so untouched input is empty and is rejected;
	 * ByteLimitWatcher caps input at 22. Confirm sends setDeviceLabel for the zone, and the result
	 * arrives as code 1370.
	 */
	private void showRenameDialog(final SecurityZoneInfoBean bean) {
		dialogDismiss();
		dialog = new CustomDialog(getContext());
		dialog.clearContentLayout();
		View editTextView = LayoutInflater.from(getContext()).inflate(
				R.layout.dialog_edit_no_title_content, null);

		TextView passwordTeView = (TextView) editTextView
				.findViewById(R.id.password_text);
		passwordTeView.setText(getContext().getString(R.string.enter_name));

		final EditText passwordInput = (EditText) editTextView
				.findViewById(R.id.wifi_input_password);
		passwordInput.setHint(bean.getName());
		passwordInput
				.addTextChangedListener(new ByteLimitWatcher(22, passwordInput));

		dialog.replaceContentLayout(editTextView);
		dialog.setConfirmListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run on the trimmed text: empty gives one toast and a name failing
				// RegexUtil.isValidName another, and neither sends anything.
				if (passwordInput.getText().toString().trim().equals("")) {
					ToastUtil.show(getContext(),
							R.string.security_zone_name_null);
					return;
				}
				if (!RegexUtil.isValidName(passwordInput.getText().toString().trim())) {
					ToastUtil.show(getContext(),
							R.string.device_regex_string);
					return;
				}

				showMyDialog();
				// The untrimmed text is the one stored and sent, while both checks used the
				// trimmed text.
				newZoneName = passwordInput.getText().toString();
				mowonsdkutil.setDeviceLabel(bean.getZoneId(), newZoneName);
				dialogDismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Confirm calls startSiren with a fixed address string, this zone and zero for both counts.
	 */
	private void showStopSirenDialog() {
		dialogDismiss();
		dialog = new CustomDialog(context);
		dialog.showSingleLineContent(context, new String[] { context.getString(R.string.stop_siren) });
		dialog.setCancelListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogDismiss();
			}
		});

		dialog.setConfirmListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogDismiss();
				startSiren("FFFFFFFFFFFFFFFF", zoneId, 0, 0);
			}
		});
		dialog.show();
	}

	/**
	 * Only dismisses; the reference is kept until the next dialog replaces it.
	 */
	private void dialogDismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * Does nothing while zoneInfo is null. Armed shows the disarm label with a red armed status,
	 * and disarmed shows the arm label with a green status. It reads sirenInfoList, so initView
	 * must have run first.
	 */
	private void refreshZoneInfo() {
		if (zoneInfo != null) {
			armed = zoneInfo.isArming();
			if (armed) {
				armingText.setText(context.getResources().getString(R.string.text_disarming));
				statusText.setTextColor(context.getResources().getColor(R.color.red));
				statusText.setText(R.string.text_armed);
			} else {
				armingText.setText(context.getResources().getString(R.string.text_arm));
				statusText.setTextColor(context.getResources().getColor(R.color.green));
				statusText.setText(R.string.text_disarmed);
			}
			zoneNameText.setText(zoneInfo.getName());
			if (sirenInfoList.size() == 0)
			{
				closeArmLayout.setVisibility(View.GONE);
				sirenListLayout.setVisibility(View.GONE);
				refreshSirenList.setVisibility(View.GONE);
				return;
			}
			else {
				if (!editMode) {
					closeArmLayout.setVisibility(View.VISIBLE);
				}
				else
				{
					closeArmLayout.setVisibility(View.GONE);
				}
			}
			// Unlike refreshSirenList, this leaves the arrow icon unchanged.
			if (sirenListExpanded) {
				sirenListLayout.setVisibility(View.VISIBLE);
			} else {
				sirenListLayout.setVisibility(View.GONE);
			}
			refreshSirenList.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Confirm shows the loading dialog and sends setCurrentSchedule for this zone; the 1369 reply
	 * then hands the zone id to callback.requestTab.
	 */
	private void showDeleteZoneDialog() {
		dialogDismiss();
		dialog = new CustomDialog(getContext());
		dialog.showSingleLineContent(
				getContext(),
				getResources().getString(
						R.string.security_zone_delete_zone_dailog));
		dialog.setCancelText(R.string.text_cancel);
		dialog.setCancelListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogDismiss();
			}
		});
		dialog.setConfirmText(R.string.text_ok);
		dialog.setConfirmListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogDismiss();
				showMyDialog();
				mowonsdkutil.setCurrentSchedule(zoneId);
			}
		});
		dialog.show();
	}

	/**
	 * Each case casts the payload to its own bean class, so each code must carry that class; null
	 * payloads stop after super.
	 */
	@Override
	public void getMessage(int messageCode, BaseBean playloadBean) {
		super.getMessage(messageCode, playloadBean);
		if (playloadBean == null)
			return;
		switch (messageCode) {
		// These two codes rebuild both lists at once, without going through the handler.
		case 1009:
		case 50006:
			refreshSensorList();
			refreshSirenList();
			break;

		case 1011:
		case 1012:
		case 50004:
		case 1269:
		case 1270:
		case 1271:
		case 1272:
		case 60000:
		case 1273:
		case 1277:
		case 1278:
			refreshSensorList();
			break;

		case 1280:
		case 50011:
			refreshSirenList();
			break;

		// 开关安防模式(包括开关安防)
		case 50007:
		case 1287:// 查询开关安防结果
			// The loading dialog closes for any arm reply. State changes only when result is true
			// and ep equals zoneId: "on" arms, "off" disarms, and any other status changes
			// nothing.
			disMissMyDialog();
			if (((z_SecurityQueryStatusBean) playloadBean).isResult()
					& ((z_SecurityQueryStatusBean) playloadBean).getEp() == zoneId) {
				if (((z_SecurityQueryStatusBean) playloadBean).getStatus()
						.equals("on")) {
					armed = true;
					statusText.setTextColor(getResources().getColor(R.color.red));
					statusText.setText(R.string.text_armed);
					armingText.setText(R.string.text_disarming);
				} else if (((z_SecurityQueryStatusBean) playloadBean)
						.getStatus().equals("off")) {
					armed = false;
					statusText.setTextColor(getResources().getColor(R.color.green));
					statusText.setText(R.string.text_disarmed);
					armingText.setText(R.string.text_arm);
				}
			}
			break;
		// 删除分区
		case 1369:
			if (((SecurityZoneDeleteZoneBean) playloadBean).isResult()) {
				if (((SecurityZoneDeleteZoneBean) playloadBean).getZoneId() == zoneId) {
					// A successful delete of this zone passes its id to the parent.
					callback.requestTab(zoneId);
				}
			}
			break;
		// 分区重命名
		case 1370:
			if (((SecurityZoneRenameZoneBean) playloadBean).isResult()) {
				if (((SecurityZoneRenameZoneBean) playloadBean).getZoneId() == zoneId) {
					disMissMyDialog();
					ToastUtil.show(getContext(),
							R.string.security_zone_rename_zone);
					// Applies the stored name and redraws the header.
					zoneInfo.setName(newZoneName);
					refreshZoneInfo();
				}
			}
			break;
		// 查询分区内设备信息
		case 1371:
			// A page is the last of its type when start + count reaches the zone's total, the
			// trigger count for dtype 0 and the action count otherwise. Example: with a total of
			// 12 and a page size of 5, replies at 0 and 5 request 5 and 10, and the reply at 10
			// with count 2 reaches 12 and stops.
			if (((SecurityZoneQueryZoneDeviceListBean) playloadBean).isResult()) {
				if (((SecurityZoneQueryZoneDeviceListBean) playloadBean)
						.getZoneId() == zoneId) {
					// bean.getStart():偏移量
					// bean.getCount():当前查询个数
					if (((SecurityZoneQueryZoneDeviceListBean) playloadBean)
							.getDtype() == 0) {
						if (((SecurityZoneQueryZoneDeviceListBean) playloadBean)
								.getStart()
								+ ((SecurityZoneQueryZoneDeviceListBean) playloadBean)
										.getCount() >= zoneInfo
										.getTrigCount()) {
							for (int i = 0; i < ((SecurityZoneQueryZoneDeviceListBean) playloadBean)
									.getList().size(); i++) {
								this.sensorDeviceList
										.add(((SecurityZoneQueryZoneDeviceListBean) playloadBean)
												.getList().get(i));
							}
							// After the last sensor page, sirens are queried from offset 0 as type
							// 1 if the zone has action devices; otherwise the siren list is
							// emptied and a rebuild posted, which also ends the loading dialog.
							if (zoneInfo.getActCount() > 0) {
								mowonsdkutil.setSceneSlot(zoneId, 1, 0,
										AppConfig.pageSize);
							} else {
								if (sirenDeviceList != null) {
									sirenDeviceList.clear();
									sirenDeviceList = new ArrayList();
									messageHandler.sendEmptyMessage(2000);
								}
							}
							messageHandler.sendEmptyMessage(1000);
						} else {
							for (int i = 0; i < ((SecurityZoneQueryZoneDeviceListBean) playloadBean)
									.getList().size(); i++) {
								this.sensorDeviceList
										.add(((SecurityZoneQueryZoneDeviceListBean) playloadBean)
												.getList().get(i));
							}
							// The next offset is the reply's start plus the page size, whatever
							// count the reply held.
							mowonsdkutil.setSceneSlot(
									zoneId,
									0,
									((SecurityZoneQueryZoneDeviceListBean) playloadBean)
											.getStart()
											+ AppConfig.pageSize,
									AppConfig.pageSize);
						}
					} else {
						if (((SecurityZoneQueryZoneDeviceListBean) playloadBean)
								.getStart()
								+ ((SecurityZoneQueryZoneDeviceListBean) playloadBean)
										.getCount() >= zoneInfo
										.getActCount()) {
							for (int i = 0; i < ((SecurityZoneQueryZoneDeviceListBean) playloadBean)
									.getList().size(); i++) {
								this.sirenDeviceList
										.add(((SecurityZoneQueryZoneDeviceListBean) playloadBean)
												.getList().get(i));
							}
							// Siren paging is done; the 2000 rebuild ends the dialog and
							// pull-to-refresh.
							messageHandler.sendEmptyMessage(2000);
						} else {
							for (int i = 0; i < ((SecurityZoneQueryZoneDeviceListBean) playloadBean)
									.getList().size(); i++) {
								this.sirenDeviceList
										.add(((SecurityZoneQueryZoneDeviceListBean) playloadBean)
												.getList().get(i));
							}
							mowonsdkutil.setSceneSlot(
									zoneId,
									1,
									((SecurityZoneQueryZoneDeviceListBean) playloadBean)
											.getStart()
											+ AppConfig.pageSize,
									AppConfig.pageSize);
						}
					}
				}
			}
			break;
		case 1017:
			// Code 1017 only asks the parent to show its loading dialog.
			callback.showLoadingDialog();
			break;

		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The add-device screen is started with request code 0; a result code equal to zoneId
		// makes the parent apply it for this zone.
		if (requestCode == 0 && resultCode == zoneId) {
			callback.applyModelNum(zoneId);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Leaves edit mode like the cancel button, but does not rebuild the siren list, so
		// closeArmLayout keeps its state until the next refresh.
		case R.id.menu_btn:
			((MainActivity) getActivity()).onBackMenu();
			editMode = false;
			scheduleEditText.setVisibility(View.VISIBLE);
			scheduleCancelView.setVisibility(View.GONE);
			deleteZoneText.setVisibility(View.GONE);
			addDeviceText.setVisibility(View.VISIBLE);
			renameText.setVisibility(View.GONE);
			break;

		case R.id.security_schedule_edit:
			editMode = true;
			scheduleEditText.setVisibility(View.GONE);
			scheduleCancelView.setVisibility(View.VISIBLE);
			deleteZoneText.setVisibility(View.VISIBLE);
			addDeviceText.setVisibility(View.GONE);
			renameText.setVisibility(View.VISIBLE);
			// The rebuild hides the stop-siren button now that editMode is true.
			refreshSirenList();
			break;

		case R.id.security_schedule_cancel:
			editMode = false;
			scheduleEditText.setVisibility(View.VISIBLE);
			scheduleCancelView.setVisibility(View.GONE);
			deleteZoneText.setVisibility(View.GONE);
			addDeviceText.setVisibility(View.VISIBLE);
			renameText.setVisibility(View.GONE);
			refreshSirenList();
			break;

		case R.id.security_setup_schedule: {							
			Intent intent = new Intent(getActivity(), SecurityScheduleListActivity.class);
			Bundle bundle = new Bundle();
			// The schedule screen is told which zone through the "zoneId" extra.
			bundle.putInt("zoneId", zoneId);
			intent.putExtras(bundle);
			startActivity(intent);
		}
			break;

		case R.id.security_setup_arming:
			// Armed sends setSceneMode2 and disarmed sends setSceneFlag; the 50007 or 1287 reply
			// updates armed and the labels.
			if (armed) {
				showMyDialog5s();
				mowonsdkutil.setSceneMode2(zoneId);
			} else {
				showMyDialog5s();
				mowonsdkutil.setSceneFlag(zoneId);
			}
			break;

		case R.id.aircondition_rename:
			// Rename opens only in edit mode and once zoneInfo has been bound.
			if (editMode) {
				if (zoneInfo != null) {
					showRenameDialog(zoneInfo);
				}
			}
			break;

		case R.id.security_add_device: {
			Intent intent = new Intent(getContext(), SecurityZoneAddDeviceToZoneActivity.class);
			intent.putExtra("flag", 0);
			Bundle bundle = new Bundle();
			bundle.putInt("zoneId", zoneId);
			bundle.putString("zoneName", zoneInfo.getName());
			// Passes the current raw lists so the add screen sees present members; request code 0
			// matches onActivityResult.
			bundle.putSerializable("sensorDeviceList", sensorDeviceList);
			bundle.putSerializable("sirenDeviceList", sirenDeviceList);
			intent.putExtras(bundle);
			startActivityForResult(intent, 0);
		}
			break;

		case R.id.security_del_zone:
			showDeleteZoneDialog();
			break;

		case R.id.security_close_arm_btn:
			showStopSirenDialog();
			break;

		case R.id.z_security_arrow:
			// Toggles the grid and keeps the arrow icon matching the new state.
			if (sirenListExpanded)
			{
				arrowIcon.setBackground(getResources().getDrawable(R.mipmap.z_security_arrow_down_icon));
				sirenListLayout.setVisibility(View.GONE);
				sirenListExpanded = false;
			}
			else
			{
				arrowIcon.setBackground(getResources().getDrawable(R.mipmap.z_security_arrow_up_icon));
				sirenListLayout.setVisibility(View.VISIBLE);
				sirenListExpanded = true;
			}
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and reused, but the device facade, context and view lookups
		// are redone on every call.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.z_security_zone4_layout, null);
		}

		FontUtil.applyFont((ViewGroup) rootView, getActivity(),
				"fonts/Kelson Sans Regular.ttf");

		mowonsdkutil = new DeviceFacade(this);
		context = getContext();
		findView(rootView);
		initView();
		return rootView;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// When shown again, the siren list is rebuilt from the current raw list, which also
		// re-applies visibility.
		if (!hidden) {
			refreshSirenList();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Turns off the sliding-menu touch mode and re-applies the expanded and edit-mode states to
	 * the views.
	 */
	@Override
	public void onResume() {
		((MainActivity) getActivity())
				.setSlidingTouchModeAbove(false);
		if(sirenListExpanded)
		{
			arrowIcon.setBackground(getResources().getDrawable(R.mipmap.z_security_arrow_up_icon));
			sirenListLayout.setVisibility(View.VISIBLE);
		}
		else {
			arrowIcon.setBackground(getResources().getDrawable(R.mipmap.z_security_arrow_down_icon));
			sirenListLayout.setVisibility(View.GONE);
		}
		if (editMode)
		{
			deleteZoneText.setVisibility(View.VISIBLE);
			addDeviceText.setVisibility(View.GONE);
			renameText.setVisibility(View.VISIBLE);
		}
		else {
			deleteZoneText.setVisibility(View.GONE);
			addDeviceText.setVisibility(View.VISIBLE);
			renameText.setVisibility(View.GONE);
		}
		super.onResume();
	}

	/**
	 * Public way for other code to leave edit mode, doing what the cancel button does.
	 */
	public void setCancleMode() {
		editMode = false;
		scheduleEditText.setVisibility(View.VISIBLE);
		scheduleCancelView.setVisibility(View.GONE);
		deleteZoneText.setVisibility(View.GONE);
		addDeviceText.setVisibility(View.VISIBLE);
		renameText.setVisibility(View.GONE);
		refreshSirenList();
	}

	public void startSiren(String ieeeAddress, int zoneId, int accountLength, int invalidPwdCount) {
		// Shows the short loading dialog, then forwards the arguments unchanged to
		// setAccountNumber.
		showMyDialog5s();
		mowonsdkutil.setAccountNumber(ieeeAddress, zoneId, accountLength, invalidPwdCount);
	}

	/**
	 * If several entries share zoneId the last one wins, and if none match, zoneInfo keeps its
	 * earlier value. The raw lists are then emptied; flag opens the add-device screen with them,
	 * otherwise the sensor query starts at queryOffset.
	 */
	public void bindZoneList(SecurityZoneQueryZoneListBean bean, boolean flag, SecurityZoneFragment fragment) {
		zoneListBean = bean;
		for (int i = 0; i < bean.getList().size(); i++) {
			if (bean.getList().get(i).getZoneId() == zoneId) {
				zoneInfo = bean.getList().get(i);
			}
		}
		callback = fragment;
		refreshZoneInfo();

		sensorDeviceList = new ArrayList();
		sirenDeviceList = new ArrayList();
		if (flag) {
			Intent intent = new Intent(getContext(), SecurityZoneAddDeviceToZoneActivity.class);
			intent.putExtra("flag", 0);
			Bundle bundle = new Bundle();
			bundle.putInt("zoneId", zoneId);
			bundle.putString("zoneName", zoneInfo.getName());
			bundle.putSerializable("sensorDeviceList", sensorDeviceList);
			bundle.putSerializable("sirenDeviceList", sirenDeviceList);
			intent.putExtras(bundle);
			startActivityForResult(intent, 0);
		} else {
			mowonsdkutil.setSceneSlot(zoneId, 0, queryOffset,
					AppConfig.pageSize);
		}
	}
}
