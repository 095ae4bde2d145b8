/*
 * Edits one learning group of an AC201A device: its group name and up to five named items, each
 * with an item id from 1 to 5. The caller passes the group's learning data as an intent extra.
 * onCreate keeps a deep copy so later edits can be compared with it, while PairingAdapter edits
 * the live bean. Learning an item goes out through DeviceFacade and is tracked by a progress
 * dialog, a 20-second timer and the replies that arrive in getMessage. Saving sends the group name
 * first if it changed, then each changed item name one at a time, and each successful reply
 * triggers the next send.
 */
package com.app.owon.hvac.AC201A.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.owon.base.BaseActionBarActivity;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.ac201a.study.PairingAdapter;
import app.gateway.AppConfig;
import app.aircon.db.DeviceManager;
import app.aircon.db.DeviceStatusUpdater;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.EPListBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.ac201a.AC201AQueryLearningItemNameBean;
import owon.sdk.entity.ac201a.AC201AQueryLearningItemNameContentBean;
import owon.sdk.entity.ac201a.AC201AUpdateLearningStatusBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.RegexUtil;
import app.text.ByteLimitWatcher;
import app.text.ToastUtil;
import app.dialog.CustomDialog;

public class AC201AStudyPairActivity extends BaseActionBarActivity implements OnClickListener {

	public ListView editListView;
	private EditText mGroupNameET;
	private String mGroupName;
	private DeviceAllInfoBean mDeviceInfoBean;
	private AC201AQueryLearningItemNameBean mAc201AQueryLearningItemNameBean, mAc201AQueryLearningItemNameBeanBuf;
	private PairingAdapter mAC201AStudyPairListAdapter;
	private TextView mSaveBtn;
	private TextView title_tv;
	private CustomDialog dialog;
	private CustomDialog alertdialog;
	private PullToRefreshListView mPullToRefreshListView;
	private int mGroupId;
	public static final String DEVICEID = "AC201AStudyPairActivity";

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_iv:
			// When Save is disabled, valid input brings up the save prompt and invalid input just
			// closes the screen. When Save is enabled, invalid input keeps the user here and
			// saveReady has already shown the reason.
			if (!mSaveBtn.isEnabled()) {
				if (saveReady()) {
					showAlertDialog();
				} else {
					finish();
				}
			} else if (saveReady()) {
				showAlertDialog();
			}
			break;
		case R.id.right_tv:
			if (saveReady()) {
				save();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarRightButton(getResources().getString(R.string.text_save), this);
		Intent intent = getIntent();
		// The group id falls back to 255 when the caller passes none.
		mGroupId = intent.getIntExtra("groupId", 255);
		mGroupName = intent.getStringExtra("groupName");
		mDeviceInfoBean = (DeviceAllInfoBean) intent.getSerializableExtra("divice_info");
		mAc201AQueryLearningItemNameBean = (AC201AQueryLearningItemNameBean) intent.getSerializableExtra("ac201alearningitemname");
		// Builds a snapshot of the starting names. The content beans are new objects, so edits
		// made through the adapter to the live list cannot change it. getStudyStatus compares
		// against this snapshot.
		mAc201AQueryLearningItemNameBeanBuf = new AC201AQueryLearningItemNameBean();
		mAc201AQueryLearningItemNameBeanBuf.setIeee(mAc201AQueryLearningItemNameBean.getIeee());
		mAc201AQueryLearningItemNameBeanBuf.setEp(mAc201AQueryLearningItemNameBean.getEp());
		mAc201AQueryLearningItemNameBeanBuf.setGmac(mAc201AQueryLearningItemNameBean.getGmac());
		mAc201AQueryLearningItemNameBeanBuf.setSequence(mAc201AQueryLearningItemNameBean.getSequence());
		mAc201AQueryLearningItemNameBeanBuf.setResult(mAc201AQueryLearningItemNameBean.isResult());
		mAc201AQueryLearningItemNameBeanBuf.setDescription(mAc201AQueryLearningItemNameBean.getDescription());
		mAc201AQueryLearningItemNameBeanBuf.setGroupId(mAc201AQueryLearningItemNameBean.getGroupId());
		mAc201AQueryLearningItemNameBeanBuf.setCount(mAc201AQueryLearningItemNameBean.getCount());
		mAc201AQueryLearningItemNameBeanBuf.setItemIdMaps(mAc201AQueryLearningItemNameBean.getItemIdMaps());
		List<AC201AQueryLearningItemNameContentBean> list = new ArrayList<AC201AQueryLearningItemNameContentBean>();
		for (int i = 0; i < mAc201AQueryLearningItemNameBean.getList().size(); i++) {
			AC201AQueryLearningItemNameContentBean bean = new AC201AQueryLearningItemNameContentBean();
			bean.setItemId(mAc201AQueryLearningItemNameBean.getList().get(i).getItemId());
			bean.setName(mAc201AQueryLearningItemNameBean.getList().get(i).getName());
			list.add(bean);
		}
		mAc201AQueryLearningItemNameBeanBuf.setList(list);
		// Created before any method that sends a device request can run.
		mowonsdkutil = new DeviceFacade(this);
		findView();
		initView();
	}

	@Override
	public View setMainContainer() {
		return getLayoutInflater().inflate(R.layout.ac201a_study_pairing_layout, null);
	}

	private void findView() {
		mSaveBtn = (TextView) findViewById(R.id.right_tv);
		mSaveBtn.setOnClickListener(this);
		// Needs the learning bean, so it can only run after onCreate has read the intent.
		setSaveBtnStatus();
		findViewById(R.id.left_iv).setOnClickListener(this);
		title_tv = (TextView) findViewById(R.id.title_tv);
		mGroupNameET = (EditText) findViewById(R.id.ac201a_study_pair_groupname_et);
		// Caps the group name at 10 bytes while the user types.
		mGroupNameET.addTextChangedListener(new ByteLimitWatcher(10, mGroupNameET));
		View view = LayoutInflater.from(this).inflate(R.layout.plus_layout, null);
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Five items at most, to match the item ids 1 to 5 that addNewStudyItem hands out.
				if (mAc201AQueryLearningItemNameBean.getCount()<5) {
					addNewStudyItem();
				} else {
					ToastUtil.showText(getContext(), getString(R.string.ac201a_add_device_count_max));
				}
			}
		});
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
		mPullToRefreshListView.setSystemUiVisibility(View.VISIBLE);
		mPullToRefreshListView.setMode(Mode.DISABLED);
		editListView = mPullToRefreshListView.getRefreshableView();
		editListView.setVerticalScrollBarEnabled(false);
		editListView.addFooterView(view);
	}

	private void initView() {
		editListView.setAdapter(null);
		// The adapter is bound to the live bean, not the snapshot, so the user's edits show up in
		// it.
		mAC201AStudyPairListAdapter = new PairingAdapter(getContext(), mAc201AQueryLearningItemNameBean);
		editListView.setAdapter(mAC201AStudyPairListAdapter);
		title_tv.setText(getResources().getString(R.string.ac201a_study_pair_interface_title));
		mGroupNameET.setText(mGroupName);
		// An empty group starts with one blank item, which gets item id 1.
		if (mAc201AQueryLearningItemNameBean.getCount() == 0) {
			addNewStudyItem();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (task != null) {
			task.cancel();
			task = null;
		}
		// Drops any pending timeout message so no fail dialog tries to open after the activity is
		// destroyed.
		mHandler.removeMessages(10059);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Uses the same prompt-or-leave rules as the back arrow in the action bar.
			if (!mSaveBtn.isEnabled()) {
				if (saveReady()) {
					showAlertDialog();
				} else {
					finish();
				}
			} else if (saveReady()) {
				showAlertDialog();
			}
		}
		return false;
	}

	/**
	 * Index into mSendStudyNameBuf of the next item name to send during a save.
	 */
	private int mCurrentSendNameItem = 0;
	/**
	 * The last group and item sent for learning, kept so the retry buttons in the fail dialogs can
	 * resend the same request.
	 */
	private int mLearningGroupIdBuf, mLearningItemIdBuf;

	/**
	 * Shows the progress dialog and sends the group and scene id through setDeviceTimeSpan. A
	 * reply with status 1216 closes the dialog.
	 */
	public void enterVerifyActivity(int groupId, int sceneID) {
		showMyDialog();
		mowonsdkutil.setDeviceTimeSpan(mDeviceInfoBean, groupId, sceneID);
	}

	public void startLearningDialog(int GroupId, int ItemId) {
		mLearningGroupIdBuf = GroupId;
		mLearningItemIdBuf = ItemId;
		showMyDialog();
		mowonsdkutil.setDeviceSceneAmount(mDeviceInfoBean, GroupId, ItemId);
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 40016:
				if (mPullToRefreshListView != null) {
					mPullToRefreshListView.onRefreshComplete();
				}
				break;
			// The timer posts here because TimerTask runs on its own thread, and the dialogs have
			// to be built on the main thread.
			case 10059:// study timer expired
				if (mStudyModeFlag) {
					showStudyFailACDialog();
				} else {
					showStudyFailDialog();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void getMessage(ResponseBean bean) {
	}

	Timer timer = null;
	TimerTask task = null;
	private boolean isStudy = true;
	/**
	 * False means the remote-study dialogs are in use and true means the AC-study dialogs are. It
	 * decides which dialog opens on a timeout or a learning reply.
	 */
	private boolean mStudyModeFlag = false;

	/**
	 * Shows the remote-study progress dialog. Its extra button cancels the timer and switches to
	 * the AC-study flow.
	 */
	private void showStudyingDialog() {
		isStudy = true;
		disMissMyDialog();
		dialogDismiss();
		dialog = new CustomDialog(getContext(), getString(R.string.ac201a_study_pair_other), getString(R.string.text_cancel));
		dialog.setTitleVisibility(View.GONE);
		dialog.showRemoteStudyContent(getContext(), R.drawable.dialog_studying, getResources().getColor(R.color.black),
				R.string.ac201a_study_pair_learning_title);
		dialog.hideConfirmButton();
		dialog.hideOkButton();
		dialog.setOtherTextListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				if (task != null) {
					task.cancel();
					task = null;
				}
				showStudyingACDialog();
			}
		});
		dialog.show();
		// Any earlier timer is cancelled first, so only one 20-second timeout is ever pending.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (task != null) {
			task.cancel();
			task = null;
		}
		timer = new Timer();
		task = new TimerTask() {
			public void run() {
				isStudy = false;
				mHandler.sendEmptyMessage(10059);
			}
		};
		// If no learning report has dismissed the dialog within 20000 ms, message 10059 opens the
		// fail dialog.
		timer.schedule(task, 20000);
	}

	private void showStudyingACDialog() {
		isStudy = true;
		disMissMyDialog();
		dialogDismiss();
		dialog = new CustomDialog(getContext());
		dialog.setTitleVisibility(View.GONE);
		dialog.showAcStudyContent(getContext(), R.drawable.dialog_studying, getResources().getColor(R.color.black),
				R.string.ac201a_study_pair_learning_title);
		dialog.hideConfirmButton();
		dialog.hideCancelButton();
		// From here on, timeouts and replies use the AC variants of the dialogs.
		mStudyModeFlag = true;
		dialog.show();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (task != null) {
			task.cancel();
			task = null;
		}
		timer = new Timer();
		task = new TimerTask() {
			public void run() {
				isStudy = false;
				mHandler.sendEmptyMessage(10059);
			}
		};
		timer.schedule(task, 20000);
	}

	private void showStudyFailACDialog() {
		dialogDismiss();
		dialog = new CustomDialog(getContext());
		dialog.setTitleVisibility(View.GONE);
		dialog.showAcStudyFailContent(getContext(), R.drawable.dialog_studying, getResources().getColor(R.color.black),
				R.string.ac201a_study_pair_relearning_title);
		dialog.setConfirmText(R.string.ac211_pari_onekey_repair);
		dialog.setCancelText(R.string.text_cancel);
		dialog.setCancelListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogDismiss();
				mStudyModeFlag=false;
			}
		});
		dialog.setConfirmText(getString(R.string.ac201a_study_pair_dialog_repair));
		// Retrying stays in AC mode and resends the stored group and item ids.
		dialog.setConfirmListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogDismiss();
				mStudyModeFlag=true;
				startLearningDialog(mLearningGroupIdBuf, mLearningItemIdBuf);
			}
		});
		dialog.show();
	}

	private void showStudyFailDialog() {
		dialogDismiss();
		dialog = new CustomDialog(getContext(), getString(R.string.ac201a_study_pair_other), getString(R.string.text_cancel));
		dialog.setTitleVisibility(View.GONE);
		dialog.showRemoteStudyFailContent(getContext(), R.drawable.dialog_studying, getResources().getColor(R.color.black),
				R.string.ac201a_study_pair_relearning_title);
		dialog.showCancelButton();
		dialog.setCancelText(R.string.text_cancel);
		dialog.setCancelListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogDismiss();
				mStudyModeFlag=false;
			}
		});
		dialog.hideOkButton();
		dialog.showConfirmButton();
		dialog.setConfirmText(getString(R.string.ac201a_study_pair_dialog_repair));
		// Retrying here goes back to the remote-study flow.
		dialog.setConfirmListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogDismiss();
				mStudyModeFlag=false;
				startLearningDialog(mLearningGroupIdBuf, mLearningItemIdBuf);
			}
		});
		dialog.setOtherTextListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Switches to the AC fail dialog. Its own retry button is what turns AC mode on.
				showStudyFailACDialog();
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				if (task != null) {
					task.cancel();
					task = null;
				}
			}
		});
		dialog.show();
	}

	/**
	 * Called before each new learning dialog so only one is open. It also cancels the timer, which
	 * keeps a timeout from following a dialog that has already closed.
	 */
	private void dialogDismiss() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	private void dismissalldialog() {
		if (alertdialog != null) {
			alertdialog.dismiss();
			alertdialog = null;
		}
	}

	private void addNewStudyItem() {
		int itemId = 1;
		// take the lowest item id from 1 to 5 that is not in the list yet
		search: while (itemId < 6) {
			for (int j = 0; j < mAc201AQueryLearningItemNameBean.getList().size(); j++) {
				if (mAc201AQueryLearningItemNameBean.getList().get(j).getItemId() == itemId) {
					itemId++;
					continue search;
				}
			}
			break;
		}
		AC201AQueryLearningItemNameContentBean bean = new AC201AQueryLearningItemNameContentBean();
		bean.setName("");
		bean.setItemId(itemId);
		mAc201AQueryLearningItemNameBean.setItemIdMaps(mAc201AQueryLearningItemNameBean.getItemIdMaps());
		// The count goes up together with the list, so the five-item cap in the footer click stays
		// correct.
		mAc201AQueryLearningItemNameBean.setCount(mAc201AQueryLearningItemNameBean.getCount() + 1);
		mAc201AQueryLearningItemNameBean.getList().add(bean);
		mAC201AStudyPairListAdapter.notifyDataSetChanged();
	}

	/**
	 * Collects the items to send on save: items whose name differs from the snapshot entry with
	 * the same id, and items with no snapshot entry at all. For example, snapshot {1:"Fan",
	 * 2:"Low"} against current {1:"Fan", 2:"High", 3:"Swing"} yields items 2 and 3.
	 */
	private void getStudyStatus() {
		mAc201AQueryLearningItemNameBean = mAC201AStudyPairListAdapter.getLearningList();
		mSendStudyNameBuf = new ArrayList<AC201AQueryLearningItemNameContentBean>();
		List<AC201AQueryLearningItemNameContentBean> list = mAc201AQueryLearningItemNameBean.getList();
		List<AC201AQueryLearningItemNameContentBean> list1 = mAc201AQueryLearningItemNameBeanBuf.getList();
		for (int i = 0; i < list.size(); i++) {
			boolean flag = false;
			for (int j = 0; j < list1.size(); j++) {
				if (list.get(i).getItemId() == list1.get(j).getItemId()) {
					if (!(list.get(i).getName()).equals(list1.get(j).getName())) {
						mSendStudyNameBuf.add(list.get(i));
					}
					flag = true;
				}
			}
			if (!flag) {
				mSendStudyNameBuf.add(list.get(i));
			}

		}
	}

	/**
	 * Group-name problems are toasted only while Save is enabled, but item-name problems are
	 * always toasted. The change list is rebuilt only after the group name passes, and save
	 * depends on that list.
	 */
	private boolean saveReady() {
		if(!mGroupNameET.getText().toString().equals("")){
			// Only the trimmed name is checked against the pattern. The empty check above uses the
			// untrimmed text.
			if(!RegexUtil.isValidShortName(mGroupNameET.getText().toString().trim())){
				if (mSaveBtn.isEnabled()) {
					ToastUtil.showTextRes(getContext(), R.string.ac201a_max_name_char);
				}
				return false;
			}
		}else{
			if (mSaveBtn.isEnabled()) {
				ToastUtil.showText(getContext(), getString(R.string.ac201a_study_pair_enter_group_name));
			}
			return false;
		}
		getStudyStatus();
		List<AC201AQueryLearningItemNameContentBean> list = mAc201AQueryLearningItemNameBean.getList();
		for (int i1 = 0; i1 < list.size(); i1++) {
			if (list.get(i1).getName().equals("")) {
				ToastUtil.showText(getContext(), getString(R.string.ac201a_study_pair_enter_button_name));
				return false;
			}
			if(!RegexUtil.isValidShortName(list.get(i1).getName())){
				ToastUtil.showTextRes(getContext(), R.string.ac201a_max_name_char);
				return false;
			}
		}
		return true;
	}

	/**
	 * Turns the listed item ids into a bitmask, where id n sets bit n-1, and enables Save only
	 * when it equals the nonzero learned mask. For example, items 1 and 3 give 1 + 4 = 5, so
	 * itemIdMaps 5 enables Save but 1 does not. The mask is recomputed only here in findView and
	 * after a successful learning report.
	 */
	private void setSaveBtnStatus() {
		int count = 0;
		for (int i1 = 0; i1 < mAc201AQueryLearningItemNameBean.getList().size(); i1++) {
			count += 1 << (mAc201AQueryLearningItemNameBean.getList().get(i1).getItemId() - 1);
		}
		if ((mAc201AQueryLearningItemNameBean.getItemIdMaps() == count) && mAc201AQueryLearningItemNameBean.getItemIdMaps() != 0) {
			mSaveBtn.setEnabled(true);
			mSaveBtn.setTextColor(getResources().getColor(R.color.white));
		} else {
			mSaveBtn.setEnabled(false);
			mSaveBtn.setTextColor(getResources().getColor(R.color.grey_5d5f6a));
		}
	}

	private List<AC201AQueryLearningItemNameContentBean> mSendStudyNameBuf;

	/**
	 * Must run after saveReady, which builds mSendStudyNameBuf. When the name changed, the index
	 * stays 0, so the first item goes out on the first successful reply. For example, a changed
	 * name plus two changed items makes three sends, and the third success finishes with result
	 * 1001.
	 */
	private void save() {
		mCurrentSendNameItem = 0;
		if (!mGroupNameET.getText().toString().equals(mGroupName)) {
			showMyDialog();
			mowonsdkutil.setDeviceSceneString(mDeviceInfoBean, mGroupId, mGroupNameET.getText().toString());
		} else if (mSendStudyNameBuf.size() > mCurrentSendNameItem) {
			showMyDialog();
			mowonsdkutil.setDeviceSceneParam4(mDeviceInfoBean, mGroupId, mSendStudyNameBuf.get(mCurrentSendNameItem).getItemId(),
					mSendStudyNameBuf.get(mCurrentSendNameItem).getName());
			mCurrentSendNameItem++;
		} else {
			finish();
			ToastUtil.showText(getContext(), getString(R.string.save_success));
		}
	}

	/**
	 * Shown only after saveReady has returned true, so the change list that save uses is current.
	 */
	private void showAlertDialog() {
		dismissalldialog();
		alertdialog = new CustomDialog(getContext());
		alertdialog.showSingleLineContent(getContext(), getResources().getString(R.string.ac201a_study_pair_dialog_return_tip));
		alertdialog.hideCancelButton();
		alertdialog.setConfirmText(R.string.text_ok);
		alertdialog.setConfirmListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				alertdialog.dismiss();
				save();
			}
		});
		alertdialog.show();
	}

	@Override
	public void getMessage(int status, BaseBean baseBean) {
		// Base handling runs first, then this screen handles only replies whose bean is not null.
		super.getMessage(status, baseBean);
		if (baseBean != null) {
			switch (status) {
			case 1216:
				disMissMyDialog();
				if (baseBean.isResult()) {
					ToastUtil.showText(getContext(), getString(R.string.ac201a_study_pair_verify_cmd_success));
				} else {
					ToastUtil.showText(getContext(), getString(R.string.ac201a_study_pair_verify_cmd_fail));
				}
				break;
			case 1210:
			case 1211:
				// Each success sends the next queued name, and any failure stops the chain with a
				// failure toast.
				if (baseBean.isResult()) {
					if (mSendStudyNameBuf.size() > mCurrentSendNameItem) {
						mowonsdkutil.setDeviceSceneParam4(mDeviceInfoBean, mGroupId, mSendStudyNameBuf.get(mCurrentSendNameItem).getItemId(),
								mSendStudyNameBuf.get(mCurrentSendNameItem).getName());
						mCurrentSendNameItem++;
					} else {
						disMissMyDialog();
						ToastUtil.showText(getContext(), getString(R.string.save_success));
						setResult(1001);
						finish();
					}
				} else {
					disMissMyDialog();
					ToastUtil.showText(getContext(), getString(R.string.save_fail));
				}
				break;
			case 1215:
				// A successful reply opens the studying dialog for the current mode, which starts
				// the 20-second timeout. A failed reply goes straight to the fail dialog.
				if (baseBean.isResult()) {
					if (mStudyModeFlag) {
						showStudyingACDialog();
					} else {
						showStudyingDialog();
					}
				} else {
					if (mStudyModeFlag) {
						showStudyFailACDialog();
					} else {
						showStudyFailDialog();
					}
				}
				break;
			case 50028:
				AC201AUpdateLearningStatusBean bean = (AC201AUpdateLearningStatusBean) baseBean;
				// Status 0 means the item was learned. Its bit is added only if not already set,
				// which works like a bitwise OR. For example, item 3 gives b = 4, so a mask of 1
				// becomes 5.
				if (bean.getStatus() == 0) {
					int i = mAc201AQueryLearningItemNameBean.getItemIdMaps();
					int b = 1 << (bean.getItemId() - 1);
					if ((i & b) != b) {
						mAc201AQueryLearningItemNameBean.setItemIdMaps(i + b);
					}
					mAC201AStudyPairListAdapter.notifyDataSetChanged();
					// Dismissing here also cancels the timeout, so no fail dialog follows a
					// success.
					dialogDismiss();
					setSaveBtnStatus();
				} else {
					if (mStudyModeFlag) {
						showStudyFailACDialog();
					} else {
						showStudyFailDialog();
					}
				}
				break;
			case 1009:
			case 50006:
				// leave the screen if this device was removed or went offline
				EPListBean epLstBean = (EPListBean) baseBean;
				// Stores the new device list first, so the lookup below sees this device's current
				// state.
				DeviceStatusUpdater.getInstance().saveDevices(this, epLstBean.getEpList());
				DeviceAllInfoBean tmpBean = DeviceManager.getInstance(this).findDevice(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), AppConfig.INSTANCE.getGatewayId());
				if (tmpBean == null) {
					ToastUtil.showText(this, getString(R.string.device_deleted));
					AppManager.getInstance().backToMainActivity();
				} else if (!tmpBean.isLinkStatus()) {
					ToastUtil.showText(this, getString(R.string.device_disconnected));
					AppManager.getInstance().backToMainActivity();
				}
				break;
			}
		}
	}
}
