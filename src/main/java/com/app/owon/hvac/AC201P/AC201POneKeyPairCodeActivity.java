/*
 * Runs the one-key pairing session for an AC201P device and shows the pair codes it reports. The
 * start button, or retry in the fail dialog, sends setOneKeyPairing(device, 1) and shows a
 * progress dialog. A 1192 reply then opens a "studying" dialog and arms a 20-second timeout that
 * ends in the fail dialog. A 50024 report supplies a hex pair-code string, which is parsed,
 * trimmed to eight entries and listed. The timer, task, current dialog and startOneKeyPairingFlag
 * are shared by the callbacks, so each dialog path first closes the previous one through
 * dialogDismiss.
 */
package com.app.owon.hvac.AC201P;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.owon.base.BaseActionBarActivity;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.aircon.db.DeviceManager;
import app.aircon.db.DeviceStatusUpdater;
import app.dialog.CustomDialog;
import app.gateway.AppConfig;
import app.text.ToastUtil;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.EPListBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.ac201p.AC201POneKeyPairingBean;
import owon.sdk.entity.ac201p.AC201PUpdateOneKeyPairingBean;
import owon.sdk.util.DeviceFacade;

public class AC201POneKeyPairCodeActivity extends BaseActionBarActivity {

	/** @Fields mainView : 主体布局View */
	private View mainView;
	private ImageView mBackBtn;
	private ListView mEditListView;
	private LinearLayout mOnekeyPairTitleLayout;
	private LinearLayout mStartBtn;
	private TextView mStartBtnContent;
	private DeviceAllInfoBean deviceInfoBean;
	/**
	 * Set to true before the scan or verify screen is launched, so further 1188 messages open no
	 * second copy. It is cleared when request 1000 returns.
	 */
	public boolean mGoVerifyActivityFlag = false;

	private CustomDialog dialog;
	/**
	 * Set to 1 while a pairing request is active and to 0 after the user cancels. A 1192 reply
	 * reads it to choose between the studying or fail dialog and simply closing the dialog.
	 */
	private int startOneKeyPairingFlag = 0;
	/**
	 * This handler is created on the UI thread, so the timer thread can post 10059 here and the
	 * fail dialog is built on the thread that owns the views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10059:
				if (timer != null) {
					timer.cancel();
					timer = null;

				}
				if (task != null) {
					task.cancel();
					task = null;

				}
				showStudyFailDialog();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Hold the one pending 20-second study timeout. They are replaced each time showStudyingDialog
	 * runs.
	 */
	Timer timer = null;
	TimerTask task = null;
	private boolean isStudy = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Keeps the screen awake through the wait for pairing replies, which can run up to the
		// 20-second timeout.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The extra key "divice_info" must match the one the launching screen writes. It is also
		// reused when this screen launches the next ones.
		deviceInfoBean = (DeviceAllInfoBean) getIntent().getSerializableExtra("divice_info");
		mowonsdkutil = new DeviceFacade(this);
		mBackBtn = (ImageView) findViewById(R.id.left_iv);
		mBackBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		dialogDismiss();
		// Drops any queued timeout message, so no fail dialog is built after the activity is gone.
		mHandler.removeMessages(10059);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			finish();
		}
		// Returns false even after the back key has finished the activity, so the key is not
		// reported as consumed.
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1000 is shared by the skip (scan) and verify launches, so returning from
		// either re-enables the 1188 launch.
		if (requestCode == 1000) {
			mGoVerifyActivityFlag = false;
		}
	}

	@Override
	public View setMainContainer() {
		mainView = LayoutInflater.from(getContext()).inflate(R.layout.hvac_onekey_pair_code__ac211_layout, null);
		this.setActionBarTitle(getString(R.string.ac211_pair_step_title));
		this.setActionBarRightButton(getString(R.string.ac211_pair_step_skip), new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mGoVerifyActivityFlag = true;
				Intent intent = new Intent(getContext(), AC201PScanPairCodeActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("divice_info", deviceInfoBean);
				intent.putExtras(b);
				startActivityForResult(intent, 1000);
			}
		});
		initData();
		initView(mainView);

		return mainView;
	}

	private void initData() {

	}

	private void initView(View parentView) {

		mEditListView = (ListView) parentView.findViewById(R.id.ac211_onekey_pair_code_list);
		mOnekeyPairTitleLayout = (LinearLayout) parentView.findViewById(R.id.ac211_onekey_pair_title);
		mStartBtn = (LinearLayout) parentView.findViewById(R.id.start);
		mStartBtnContent = (TextView) parentView.findViewById(R.id.btn_content);
		mStartBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showMyDialog();

				startOneKeyPairingFlag = 1;
				// Sends 1 to start pairing. The list stays hidden until a 50024 report fills it.
				mowonsdkutil.setOneKeyPairing(deviceInfoBean, 1);
				mOnekeyPairTitleLayout.setVisibility(View.GONE);
				mEditListView.setVisibility(View.GONE);
			}
		});

	}

	@Override
	public void getMessage(int cmdId, BaseBean resultBase) {
		super.getMessage(cmdId, resultBase);
		if (resultBase != null) {

			switch (cmdId) {
			case 1192:
				disMissMyDialog();
				// The reply is cast to AC201POneKeyPairingBean, so 1192 must always carry that
				// type. When the flag is 0 (a cancel), success and failure both just close the
				// dialog.
				if (((AC201POneKeyPairingBean) resultBase).isResult()) {

					if (startOneKeyPairingFlag == 1) {

						showStudyingDialog();
					} else {
						dialogDismiss();
					}
				} else {
					if (startOneKeyPairingFlag == 1) {

						showStudyFailDialog();
					} else {
						dialogDismiss();
					}

				}

				break;
			case 50024:
				// Converts the code string to integers. An empty result counts as a failed study,
				// and the list is left hidden.
				List<Integer> intList = stringPairToIntPair(((AC201PUpdateOneKeyPairingBean) resultBase).getPairingCode());
				if (intList.size() == 0) {
					showStudyFailDialog();
					break;
				} else {
					// keep only the first 8 pair codes
					if (intList.size() > 8) {
						// Each remove(8) drops the entry at index 8, so a list of 11 shrinks
						// through 10 and 9 to 8.
						while (intList.size() > 8) {
							intList.remove(8);
						}
					}

				}
				dialogDismiss();
				mStartBtnContent.setText(R.string.ac211_pair_step_restar);
				mOnekeyPairTitleLayout.setVisibility(View.VISIBLE);
				mEditListView.setVisibility(View.VISIBLE);
				PairCodeAdapter adapter = new PairCodeAdapter(getContext(), intList);
				mEditListView.setAdapter(adapter);
				break;
			// Refreshes the stored device list, then looks this device up by ieee, endpoint and
			// current gateway. If it is missing or its link is down, a toast is shown and the app
			// returns to the main activity.
			case 1009:
			case 50006:
				EPListBean epListBean = (EPListBean) resultBase;

				DeviceStatusUpdater.getInstance().saveDevices(AC201POneKeyPairCodeActivity.this.getContext(), epListBean.getEpList());
				DeviceAllInfoBean goalBean = DeviceManager.getInstance(AC201POneKeyPairCodeActivity.this).findDevice(deviceInfoBean.getIeee(), deviceInfoBean.getEp(),
						AppConfig.instance.getGatewayId());
				if (goalBean == null) {
					ToastUtil.show(AC201POneKeyPairCodeActivity.this, getString(R.string.device_deleted));
					AppManager.getInstance().backToMainActivity();
				} else if (!goalBean.isLinkStatus()) {
					ToastUtil.show(AC201POneKeyPairCodeActivity.this, getString(R.string.device_disconnected));
					AppManager.getInstance().backToMainActivity();

				}
				break;
			case 1188:
				// The flag prevents a second verifying screen from being stacked while one is
				// already open. verify_type 1 is passed through unchanged.
				if (!mGoVerifyActivityFlag) {
					disMissMyDialog();
					mGoVerifyActivityFlag = true;
					Intent intent = new Intent(getContext(), AC201PVerifyingActivity.class);
					intent.putExtra("verify_type", 1);
					Bundle b = new Bundle();
					b.putSerializable("divice_info", deviceInfoBean);
					intent.putExtras(b);
					startActivityForResult(intent, 1000);
				}

				break;
			default:
				break;

			}
		}
	}

	@Override
	public void getMessage(ResponseBean resultBase) {
	}

	/**
	 * Splits the string into 4-character hex chunks. For example, "00100A3F" gives [16, 2623]. The
	 * length must be a multiple of 4, otherwise the last substring call runs past the end and
	 * throws.
	 */
	private List<Integer> stringPairToIntPair(String pairCode) {
		List<Integer> pairList = new ArrayList();
		for (int i = 0; i < pairCode.length(); i += 4) {
			String strPair = pairCode.substring(i, i + 4);
			pairList.add(Integer.valueOf(strPair, 16));
		}
		return pairList;
	}

	private void showStudyingDialog() {
		isStudy = true;
		// Closes the base progress dialog opened by showMyDialog before the custom studying dialog
		// replaces it.
		super.disMissMyDialog();

		dialogDismiss();
		dialog = new CustomDialog(getContext());
		dialog.setTitleVisibility(View.GONE);
		dialog.showOnekeyStudyContent(getContext(), R.drawable.z_ac211_onekey_pairing, AC201POneKeyPairCodeActivity.this.getResources().getColor(R.color.black),
				R.string.ac211_pair_onekey_pairing);

		dialog.hideConfirmButton();

		// Cancelling sends 0 to stop pairing and sets the flag to 0, so the following 1192 reply
		// only closes dialogs.
		dialog.setCancelListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialogDismiss();

				mOnekeyPairTitleLayout.setVisibility(View.GONE);
				mEditListView.setVisibility(View.GONE);
				showMyDialog();
				startOneKeyPairingFlag = 0;
				mowonsdkutil.setOneKeyPairing(deviceInfoBean, 0);

			}
		});
		dialog.show();
		// Clears any earlier timeout so only one 20-second countdown is pending at a time.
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
			@Override
			public void run() {
				isStudy = false;
				mHandler.sendEmptyMessage(10059);
			}
		};
		// After 20000 ms with no 50024 report, the task posts 10059 and the handler shows the fail
		// dialog. Both dialogDismiss and the 50024 path cancel the timer first.
		timer.schedule(task, 20000);

	}
	/**
	 * Shared cleanup for every dialog switch and for onDestroy. It stops the timeout and closes
	 * the current custom dialog.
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

	/**
	 * Asks the device to enter verifying mode and shows progress. The screen itself opens only
	 * when 1188 arrives.
	 */
	public void enterVerifyActivity(int verifyType) {
		mowonsdkutil.enterVerifying(deviceInfoBean, verifyType);
		showMyDialog();
	}

	private void showStudyFailDialog() {
		dialogDismiss();
		dialog = new CustomDialog(getContext());
		dialog.setTitleVisibility(View.GONE);
		dialog.showStudyFailContent(getContext(), R.drawable.z_ac211_onekey_pairing, AC201POneKeyPairCodeActivity.this.getResources().getColor(R.color.black),
				R.string.ac211_pair_onekey_pairing);

		dialog.setConfirmText(R.string.ac211_pari_onekey_repair);
		// Retry repeats the start-button request: the flag goes to 1 and setOneKeyPairing is sent
		// with 1.
		dialog.setConfirmListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showMyDialog();

				startOneKeyPairingFlag = 1;
				mowonsdkutil.setOneKeyPairing(deviceInfoBean, 1);
				mOnekeyPairTitleLayout.setVisibility(View.GONE);
				mEditListView.setVisibility(View.GONE);
			}
		});

		// Dismissing the failure resets the button label to its start text, because a successful
		// report may have changed it to the restart text.
		dialog.setCancelListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialogDismiss();
				mOnekeyPairTitleLayout.setVisibility(View.GONE);
				mEditListView.setVisibility(View.GONE);

				mStartBtnContent.setText(R.string.ac211_pair_step_star);

			}
		});
		dialog.show();
	}

}
