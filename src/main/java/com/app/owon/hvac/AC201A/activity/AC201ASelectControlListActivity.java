/*
 * Shows one AC201A unit's controllable entries in a pull-to-refresh list: paired air conditioners
 * (type 0) and learned remote groups (type 1). A reload starts in GetDeviceList and continues as a
 * chain of replies through getMessage. The pairing-code reply rebuilds mDeviceList from scratch,
 * optional name and learning-group replies fill it in, and the final reply ends the spinner and
 * redraws. mDeviceList is filled by these replies and read by the click handler and the add
 * dialog, and the adapter is built on it. A 35-second timer ends the spinner if the chain stalls,
 * and public rename and delete methods send commands whose successful reply triggers one more
 * reload.
 */
package com.app.owon.hvac.AC201A.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.owon.base.BaseActionBarActivity;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import adapter.AC201ASelectControlListAdapter;
import app.gateway.AppConfig;
import app.aircon.db.DeviceManager;
import app.net.DeviceCommands;
import app.aircon.db.DeviceStatusUpdater;
import app.dialog.CustomDialog;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.EPListBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.ac201a.AC201APairingCodeResponseBean;
import owon.sdk.entity.ac201a.AC201AQueryACNameBean;
import owon.sdk.entity.ac201a.AC201AQueryACNameContentBean;
import owon.sdk.entity.ac201a.AC201AQueryAllPairingCodeBean;
import owon.sdk.entity.ac201a.AC201AQueryLearningGroupNameBean;
import owon.sdk.entity.ac201a.AC201AQueryLearningGroupNameContentBean;
import owon.sdk.entity.ac201a.AC201AQueryLearningGroupStatusBean;
import owon.sdk.entity.ac201a.AC201AQueryLearningItemNameBean;
import owon.sdk.entity.ac201a.AC201ASelectControlListDeviceBean;
import owon.sdk.util.DeviceFacade;
import app.text.ToastUtil;

public class AC201ASelectControlListActivity extends BaseActionBarActivity implements
		View.OnClickListener {
	public ListView editListView;
	public static final String DEVICEID = "AC201ASelectControlListActivity";
	private View mPlusView;
	private TextView mEdit, title_tv;
	/**
	 * True in normal mode, where tapping an entry opens it; false while the action bar button
	 * shows cancel. The adapter receives the new value on every toggle.
	 */
	private boolean isDelete = true;

	private DeviceAllInfoBean mDeviceInfoBean;
	/**
	 * Rebuilt on each reload: air conditioners are added from the pairing-code reply, then
	 * learning groups are appended from the group-name reply.
	 */
	private List<AC201ASelectControlListDeviceBean> mDeviceList;

	private PullToRefreshListView mPullToRefreshListView;
	private AC201ASelectControlListAdapter mAC201ASelectControlListAdapter;
	/**
	 * At most one timeout is pending, because GetDeviceList and cancelTimer both cancel and null
	 * the timer and the task.
	 */
	private Timer m_Timer;
	private TimerTask m_Task;
	private CustomDialog dialog;
	/**
	 * Set by the rename and delete methods so that only the first successful command reply after
	 * them reloads the list; command replies are ignored while it is false.
	 */
	private boolean mIsSendCmdFlag=false;

	/**
	 * Dispatches replies by message id after dropping null payloads, and each branch casts data to
	 * the bean type for its id.
	 */
	@Override
	public void getMessage(int messageId, BaseBean data) {
		super.getMessage(messageId, data);
		if (data == null) return;

		switch (messageId) {
			case 1203:
				AC201AQueryACNameBean acNameBean = (AC201AQueryACNameBean) data;
				// Copies each returned name onto the air conditioner entry with the same devId,
				// and names for ids not in the list are dropped. The next step runs whether or not
				// this reply succeeded.
				if (acNameBean.isResult()) {
					for (int i = 0; i < acNameBean.getList().size(); i++) {
						int devId = acNameBean.getList().get(i).getDevId();
						for (int j = 0; j < mDeviceList.size(); j++) {
							if (mDeviceList.get(j).getDevId() == devId) {
								mDeviceList.get(j).setName(
										acNameBean.getList().get(i).getName());
							}
						}
					}
				}
				mowonsdkutil.deleteDeviceScene(mDeviceInfoBean);
				break;
			case 1199:
				if (mDeviceList != null) {
					// Cleared first so that a reload never keeps stale entries from the previous
					// pass.
					mDeviceList.clear();
				}
				// activeCount is a bit mask, not a count: devId 1 to 5 sets 1, 2, 4, 8 or 16. For
				// example, paired ids 1 and 3 give 1 + 4 = 5; ids outside 1 to 5 still become
				// entries but add nothing.
				int activeCount = 0;
				AC201AQueryAllPairingCodeBean mAc201aQueryAllPairingCodeBean = (AC201AQueryAllPairingCodeBean) data;
				if (mAc201aQueryAllPairingCodeBean.isResult()) {
					List<AC201APairingCodeResponseBean> mPairingCodeList = mAc201aQueryAllPairingCodeBean
							.getList();
					for (int i = 0; i < mPairingCodeList.size(); i++) {
						// 65535 marks a slot with no pairing code, which onDeleteAC writes, so
						// such slots are not listed.
						if (mPairingCodeList.get(i).getPairingCode() != 65535) {
							AC201ASelectControlListDeviceBean mDeviceBean = new AC201ASelectControlListDeviceBean();
							// Type 0 is an air conditioner, and its name stays empty until the
							// name reply fills it.
							mDeviceBean.setDeviceType(0);
							mDeviceBean.setName("");
							mDeviceBean.setDevId(mPairingCodeList.get(i)
									.getDevId());
							mDeviceBean.setPairingCode(mPairingCodeList.get(i)
									.getPairingCode());

							switch (mPairingCodeList.get(i).getDevId()) {
								case 1:
									activeCount += 1;
									break;
								case 2:
									activeCount += 2;
									break;
								case 3:
									activeCount += 4;
									break;
								case 4:
									activeCount += 8;
									break;
								case 5:
									activeCount += 16;
									break;
							}
							mDeviceList.add(mDeviceBean);
						}
					}
				}
				// A zero mask means no air conditioner needs its name looked up, so the name step
				// is skipped and the scene query is sent directly for the learning groups.
				if (activeCount > 0) {
					// The mask is sent only when the reply also reports a nonzero count; otherwise
					// the chain moves straight to the next step, as it does for an empty mask.
					if (mAc201aQueryAllPairingCodeBean.getCount() > 0) {
						mowonsdkutil.setDeviceRateInt(mDeviceInfoBean,
								activeCount);
					} else {
						mowonsdkutil.deleteDeviceScene(mDeviceInfoBean);
					}
				} else {
					// With nothing to name, the spinner and the progress dialog end now and the
					// air conditioners are shown before the group step runs.
					mPullToRefreshListView.onRefreshComplete();
					disMissMyDialog();
					mAC201ASelectControlListAdapter.notifyDataSetChanged();
					mowonsdkutil.deleteDeviceScene(mDeviceInfoBean);
				}
				break;
			case 1209:
				// The group-name reply is the last step of the chain, so the spinner and the
				// progress dialog end here.
				mPullToRefreshListView.onRefreshComplete();
				disMissMyDialog();
				AC201AQueryLearningGroupNameBean mQueryLearningGroupNameBean = (AC201AQueryLearningGroupNameBean) data;
				if (mQueryLearningGroupNameBean.isResult()) {
					for (int i = 0; i < mQueryLearningGroupNameBean.getList()
							.size(); i++) {
						int groupId = mQueryLearningGroupNameBean.getList()
								.get(i).getGroupId();
						AC201ASelectControlListDeviceBean mDeviceBean = new AC201ASelectControlListDeviceBean();
						mDeviceBean.setDeviceType(1);
						mDeviceBean.setName(mQueryLearningGroupNameBean
								.getList().get(i).getName());
						mDeviceBean.setDevId(groupId);
						// Groups store their group id as devId and 65535 as pairing code, so their
						// ids can equal air conditioner ids; only deviceType tells them apart.
						mDeviceBean.setPairingCode(65535);
						// isSame is set only when an identical type-1 entry exists and the new
						// name is empty, so a named group is appended even if an equal entry is
						// already listed.
						boolean isSame = false;
						for (int j = 0; j < mDeviceList.size(); j++) {
							if (mDeviceList.get(j).getDeviceType() == mDeviceBean
									.getDeviceType()
									&& mDeviceList.get(j).getName()
											.equals(mDeviceBean.getName())
									&& mDeviceList.get(j).getDevId() == mDeviceBean
											.getDevId()
									&& mDeviceList.get(j).getPairingCode() == mDeviceBean
											.getPairingCode()
									&& mDeviceBean.getName().equals("")) {
								isSame = true;
							}
						}
						if (!isSame) {
							mDeviceList.add(mDeviceBean);
						}
					}
				}
				// Ten entries disable the plus footer, which is five of each type given the
				// per-type limits in the add dialog.
				if (mDeviceList.size() >= 10) {
					mPlusView.setEnabled(false);
				} else {
					mPlusView.setEnabled(true);
				}
				mAC201ASelectControlListAdapter.notifyDataSetChanged();
				break;
			case 1208:
				AC201AQueryLearningGroupStatusBean mQueryLearningGroupStatusBean = (AC201AQueryLearningGroupStatusBean) data;
				if (mQueryLearningGroupStatusBean.isResult()) {
					// The status value is passed unchanged to the group-name request; zero ends
					// the chain here with the list as built so far.
					int openCount = mQueryLearningGroupStatusBean.getStatus();
					if (openCount > 0) {
						DeviceCommands.getInstance().sendBuildLearningGroupName(mDeviceInfoBean, openCount);
					} else {
						mPullToRefreshListView.onRefreshComplete();
						disMissMyDialog();
						mAC201ASelectControlListAdapter.notifyDataSetChanged();
					}
				}
				break;
			case 1200:
			case 1204:
			case 1210:
			case 1211:
			case 1217:
				// A command reply reloads only if this screen sent the command and it succeeded.
				// Clearing the flag stops a second reply from reloading again: onDeleteAC sends
				// two commands, and only the first success reloads.
				if (data.isResult()&&mIsSendCmdFlag) {
					GetDeviceList();
					mIsSendCmdFlag=false;
				}
				break;
			case 1009:
			case 50006:
				// Saves the endpoint list to the local store, then looks up this screen's device
				// by ieee, endpoint and current gateway. A missing or offline device shows a toast
				// and returns to the main activity.
				EPListBean ePs = (EPListBean) data;
				DeviceStatusUpdater.getInstance().saveDevices(
						AC201ASelectControlListActivity.this, ePs.getEpList());
				DeviceAllInfoBean info = DeviceManager
						.getInstance(AC201ASelectControlListActivity.this)
						.findDevice(mDeviceInfoBean.getIeee(),
								mDeviceInfoBean.getEp(),
								AppConfig.INSTANCE.getGatewayId());
				if (info == null) {
					ToastUtil.show(
							AC201ASelectControlListActivity.this,
							AC201ASelectControlListActivity.this
									.getString(R.string.device_deleted));
					AppManager.getInstance().backToMainActivity();
				} else if (!info.isLinkStatus()) {
					ToastUtil.show(
							AC201ASelectControlListActivity.this,
							AC201ASelectControlListActivity.this
									.getString(R.string.device_disconnected));
					AppManager.getInstance().backToMainActivity();
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarRightButton(
				getResources().getString(R.string.text_edit),
				this);
		// The key is spelled divice_info both here and in the extras passed to child screens.
		mDeviceInfoBean = (DeviceAllInfoBean) getIntent().getSerializableExtra("divice_info");
		// mowonsdkutil must exist before onResume calls GetDeviceList.
		mowonsdkutil = new DeviceFacade(this);
		mDeviceList = new ArrayList<>();
		// findView must run before initView, so the footer is added before the adapter is set, an
		// order ListView requires on older platform versions.
		findView();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on first show and on each return from a child screen, so changes made there are
		// reloaded. The progress dialog stays open until a reply in the chain dismisses it.
		showMyDialog();
		GetDeviceList();
	}

	private void findView() {
		mEdit = (TextView) findViewById(R.id.right_tv);
		mEdit.setOnClickListener(this);
		title_tv = (TextView) findViewById(R.id.title_tv);
		mPlusView = LayoutInflater.from(this).inflate(R.layout.plus_layout, null);
		mPlusView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showAddDeviceDialog();
			}
		});
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
		mPullToRefreshListView
				.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The pull header shows when the list was last refreshed, as an
						// abbreviated date and time.
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_SHOW_TIME);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						GetDeviceList();
					}

				});
		// 设置PullListView显示内容
		editListView = mPullToRefreshListView
				.getRefreshableView();
		editListView.addFooterView(mPlusView);
		editListView.setVerticalScrollBarEnabled(false);
		editListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Entries open only outside edit mode. The code treats list position 1 as
				// mDeviceList index 0; type 0 opens the air conditioner screen, and any other type
				// opens the learning screen.
				if (isDelete) {
					if (mDeviceList.get(position - 1).getDeviceType() == 0) {
						Intent st = new Intent(AC201ASelectControlListActivity.this,
								AC201AAirconditionControlActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("divice_info", mDeviceInfoBean);
						bundle.putSerializable("ac201a_ac_info",
								mDeviceList.get(position - 1));
						st.putExtras(bundle);
						startActivityForResult(st, 0);
					} else {
						Intent st = new Intent(AC201ASelectControlListActivity.this,
								AC201AStudyControlActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("divice_info", mDeviceInfoBean);
						bundle.putSerializable("ac201a_study_info",
								mDeviceList.get(position - 1));
						st.putExtras(bundle);
						startActivityForResult(st, 0);
					}
				}
			}
		});
	}

	private void initView() {
		editListView.setAdapter(null);
		mAC201ASelectControlListAdapter = new AC201ASelectControlListAdapter(getContext(), mDeviceList, isDelete);
		editListView.setAdapter(mAC201ASelectControlListAdapter);
		title_tv.setText(getResources().getString(
				R.string.ac201a_select_control_list_title));
	}

	/**
	 * Starts the reload chain and arms a 35-second timeout. Calling it again before the timeout
	 * restarts the 35 seconds instead of stacking timers; a cancelled java.util.Timer cannot be
	 * reused, so a new one is made each time.
	 */
	public void GetDeviceList() {
		mowonsdkutil.queryDeviceGroup(mDeviceInfoBean);
		if (m_Timer != null) {
			m_Timer.cancel();
			m_Timer = null;
		}
		if (m_Task != null) {
			m_Task.cancel();
			m_Task = null;
		}
		m_Timer = new Timer();
		m_Task = new TimerTask() {
			@Override
			public void run() {
				// The task runs on the timer thread, so the UI work is handed to mHandler.
				mHandler.sendEmptyMessage(40016);
				cancelTimer();
			}
		};
		m_Timer.schedule(m_Task, 35 * 1000);
	}

	/**
	 * Writes pairing code 65535 to the slot and clears its name, so the next reload drops the
	 * entry.
	 */
	public void onDeleteAC(int devID) {
		showMyDialog();
		mIsSendCmdFlag=true;
		mowonsdkutil.setDeviceSceneCount(mDeviceInfoBean, devID, 65535);
		onRenameACName(devID, "");
	}

	public void onDeleteRemote(int groupID) {
		showMyDialog();
		mIsSendCmdFlag=true;
		// A group is deleted by a single command carrying its group id.
		mowonsdkutil.setDeviceLinkLevel(mDeviceInfoBean, groupID);
	}

	public void onRenameACName(int devID, String devName) {
		showMyDialog();
		mIsSendCmdFlag=true;
		mowonsdkutil.setDeviceSceneText(mDeviceInfoBean, devID, devName);
	}

	public void onRenameRemoteName(int groupID, String groupName) {
		showMyDialog();
		mIsSendCmdFlag=true;
		mowonsdkutil.setDeviceSceneString(mDeviceInfoBean, groupID, groupName);
	}

	/**
	 * Built while the activity is constructed on the main thread, so handleMessage can touch
	 * views. Message 40016 is the reload timeout; it ends only the spinner and leaves the progress
	 * dialog and the list as they are.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 40016:
					if (mPullToRefreshListView != null) {
						mPullToRefreshListView.onRefreshComplete();
						cancelTimer();
						break;
					}
			}
		}
	};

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

	/**
	 * Nulls the field so that repeated calls do nothing.
	 */
	private void dialogDismiss() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * Closes the progress dialog and any earlier add dialog before building a new one, so only one
	 * add dialog is open at a time.
	 */
	private void showAddDeviceDialog() {
		disMissMyDialog();
		dialogDismiss();
		dialog = new CustomDialog(getContext(), "");
		dialog.setTitleVisibility(View.GONE);
		dialog.showAddDeviceContent(getContext());
		dialog.hideConfirmButton();
		dialog.setCancelListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogDismiss();
			}
		});

		dialog.setAcAddListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Picks the lowest free air conditioner id from 1 to 5: devId grows while slot j
				// is taken and stops at the first gap. With ids 1, 2 and 4 taken it gives 3; with
				// 1 to 4 taken it gives 5.
				int count = 0;
				int devId = 1;
				for (int i = 0; i < mDeviceList.size(); i++) {
					if (mDeviceList.get(i).getDeviceType() == 0) {
						count++;
					}
				}
				if (count < 5) {
					for (int j = 1; j < 6; j++) {
						boolean isAdd = false;
						for (int i = 0; i < mDeviceList.size(); i++) {
							if (mDeviceList.get(i).getDevId() == j && mDeviceList.get(i).getDeviceType() == 0) {
								isAdd = true;
							}
						}
						if (isAdd) {
							devId++;
						} else {
							break;
						}
					}
					Intent st = new Intent(AC201ASelectControlListActivity.this,
							AC201AOneKeyPairCodeActivity.class);
					st.putExtra("unuseDevId", devId);
					Bundle bundle = new Bundle();
					bundle.putSerializable("divice_info", mDeviceInfoBean);
					st.putExtras(bundle);
					startActivity(st);
					dialogDismiss();
				} else {
					dialogDismiss();
					ToastUtil.show(
							getContext(),
							getString(R.string.ac201a_add_device_count_max));
				}
			}
		});

		dialog.setRemoteAddListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the same lowest-free-id search for learning groups, limited to five groups.
				int count = 0;
				int groupId = 1;
				for (int i = 0; i < mDeviceList.size(); i++) {
					if (mDeviceList.get(i).getDeviceType() == 1) {
						count++;
					}
				}
				if (count < 5) {
					for (int j = 1; j < 6; j++) {
						boolean isAdd = false;
						for (int i = 0; i < mDeviceList.size(); i++) {
							if (mDeviceList.get(i).getDevId() == j && mDeviceList.get(i).getDeviceType() == 1) {
								isAdd = true;
							}
						}
						if (isAdd) {
							groupId++;
						} else {
							break;
						}
					}
					Intent intent = new Intent(AC201ASelectControlListActivity.this,
							AC201AStudyPairActivity.class);
					intent.putExtra("groupId", groupId);
					intent.putExtra("groupName", "");
					Bundle bundle = new Bundle();
					bundle.putSerializable("divice_info", mDeviceInfoBean);
					// The new group starts with no name, no items and an empty item list.
					AC201AQueryLearningItemNameBean bean = new AC201AQueryLearningItemNameBean();
					bean.setCount(0);
					bean.setGroupId(groupId);
					bean.setItemIdMaps(0);
					bean.setList(new ArrayList<>());
					bundle.putSerializable("ac201alearningitemname", bean);
					intent.putExtras(bundle);
					startActivity(intent);
					dialogDismiss();
				} else {
					dialogDismiss();
					ToastUtil.show(
							getContext(),
							getString(R.string.ac201a_add_device_count_max));
				}
			}
		});

		dialog.show();
	}

	@Override
	public View setMainContainer() {
		return this.getLayoutInflater().inflate(
				R.layout.ac201a_select_control_list_layout_content, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.right_tv:
				if (isDelete) {
					isDelete = false;
					mEdit.setText(R.string.text_cancel);
				} else {
					isDelete = true;
					mEdit.setText(R.string.text_edit);
				}
				mAC201ASelectControlListAdapter.setIsDelete(isDelete);
				mAC201ASelectControlListAdapter.notifyDataSetChanged();
				break;
		}
	}

	@Override
	public void getMessage(ResponseBean responseBean) {

	}
}
