/*
 * Runs a screen with two entries: transfer opens TransferActivity, and backup sends a request
 * through mowonsdkutil with the gateway id, then tracks the replies that reach getMessage in a
 * progress dialog. Two timers are kept. A three-minute one is armed once the backup request is
 * accepted, and a thirty-second one is re-armed on each progress reply. Each timer posts its own
 * code to mHandler when it fires. mBackupStartFlag gates reply handling, so backup replies that
 * arrive before the user taps backup are ignored.
 */
package com.app.owon.setting.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.app.owon.base.BaseActionBarActivity;
import com.app.owon.cluster.TabMainActivity;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;

import java.util.Timer;
import java.util.TimerTask;

import app.gateway.AppConfig;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.UpgradeBackupStatusBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.SharePreferenceUtil;
import app.command.CommandBuilder;
import app.dialog.CustomDialog;
import app.update.UpdateManager;
import app.text.FontUtil;
import app.text.ToastUtil;

public class BackupTransferActivity extends BaseActionBarActivity implements
		OnClickListener {

	private LinearLayout mBackupBtn;
	private LinearLayout mTransferBtn;
	private CommandBuilder mSocketAPI;
	private SharePreferenceUtil mSharePreferenceUtil;
	private TimerTask mTask;
	private Timer mTimer;
	/**
	 * Set when backup is tapped and not cleared anywhere in this class. Codes 1311 and 50016 are
	 * dropped while it is false.
	 */
	private boolean mBackupStartFlag = false;
	/**
	 * Created only on an accepted 1311 reply, and the 50016 branch relies on that having happened
	 * first.
	 */
	private UpdateManager mX3Manager;

	private CustomDialog dialog;
	private static final String TAG = "BackupTransferActivity";

	private TimerTask mUpdateSoftTask;
	private Timer mUpdateSoftTimer;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			int what = msg.what;
		}
	};

	/**
	 * Does nothing when no dialog has been built yet. Otherwise it also stops the three-minute
	 * timer and closes the waiting dialog through cancelDown.
	 */
	private void dialogDismiss() {
		if (dialog != null) {
			dialog.dismiss();
			cancelDown();
		}
	}

	/**
	 * Clears any earlier dialogs first, so dialog holds only this one. Its single confirm button
	 * clears the other activities, opens TabMainActivity and finishes this screen.
	 */
	private void showUpgradeAlert() {
		disMissMyDialog();
		dialogDismiss();
		String[] contents = { getString(R.string.about_x3upgrade_upgradewait_content) };
		dialog = new CustomDialog(getContext());
		dialog.setTitleVisibility(0);
		dialog.setTitleText(getString(R.string.about_x3upgrade_upgradewait_title));
		dialog.showCommonContent(getContext(), contents);
		dialog.setConfirmText(R.string.text_done);
		dialog.setConfirmListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogDismiss();
				AppManager.getInstance().finishOtherActivities(BackupTransferActivity.this);
				Intent intent = new Intent(getContext(), TabMainActivity.class);
				startActivity(intent);
				finish();
			}
		});
		dialog.hideCancelButton();
		dialog.show();
	}

	@Override
	public View setMainContainer() {
		View mainView = this.getLayoutInflater().inflate(
				R.layout.backup_transfer_layout, null);
		setActionBarTitle(R.string.text_copy);
		this.setLeftImageButton(false, new OnClickListener() {
			@Override
			public void onClick(View v) {
				BackupTransferActivity.this.finish();
			}
		});
		return mainView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mowonsdkutil = new DeviceFacade(this);
		View v = this.getWindow().getDecorView();
		FontUtil.applyFont((ViewGroup) v, this, "fonts/Kelson Sans Regular.ttf");
		mSharePreferenceUtil = new SharePreferenceUtil(
				BackupTransferActivity.this,
				"owon_info");
		mSocketAPI = new CommandBuilder();
		// Also routes the left button to this activity's onClick, whose left_iv case finishes the
		// screen.
		this.setLeftImageButton(false, this);
		this.initView();
		this.initData();
	}

	private void initView() {
		mBackupBtn = (LinearLayout) findViewById(R.id.backup);
		mTransferBtn = (LinearLayout) findViewById(R.id.transfer);
	}

	private void initData() {
		mBackupBtn.setOnClickListener(this);
		mTransferBtn.setOnClickListener(this);
	}

	@Override
	@SuppressLint("NonConstantResourceId")
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_iv:
			this.finish();
			break;
		case R.id.backup:
			showMyDialog();
			// The flag is raised before the request goes out, so its reply is not dropped by the
			// gate in getMessage.
			mBackupStartFlag = true;
			mowonsdkutil
					.setDeviceDescription(AppConfig.instance
							.getGatewayId());
			break;

		case R.id.transfer:
			Intent transfer = new Intent(getContext(), TransferActivity.class);
			startActivity(transfer);
			break;
		default:
			break;
		}
	}

	@Override
	public void getMessage(ResponseBean responseBean) {

	}

	@Override
	public void getMessage(int what, BaseBean responseBean) {
		super.getMessage(what, responseBean);
		if (responseBean != null) {

			switch (what) {
			// Reply to the backup request. On success it arms the three-minute timeout and opens
			// the backup dialog. On failure it toasts the reply's description. The waiting dialog
			// closes in both cases.
			case 1311:
				if (!mBackupStartFlag) {
					return;

				}
				if (responseBean.isResult()) {
					timeoutCheck();
					mX3Manager = new UpdateManager(this, mHandler);
					mX3Manager.showBackupDialog();
				} else {
					ToastUtil.showTextToast(this, responseBean.getDescription());
				}
				disMissMyDialog();
				break;

			// Progress reply. Status 0 shows 0 of filesize. Status 1 shows offset plus length, so
			// offset 2048 and length 1024 of 8192 show 3072 of 8192. Both of these re-arm the
			// thirty-second timer. Status 2 closes the dialogs, stops that timer and toasts
			// success. Any other status, or a false result, changes nothing.
			case 50016:
				if (!mBackupStartFlag) {
					return;

				}
				UpgradeBackupStatusBean statusBean = (UpgradeBackupStatusBean) responseBean;
				if (statusBean.isResult()) {
					if (statusBean.getStatus() == 1) {
						int fileSize = statusBean.getFilesize();
						int current_index = statusBean.getOffset();
						int length = statusBean.getLength();
						mX3Manager.updateProgress((current_index + length),
								fileSize);
						updateSoft();
					} else if (statusBean.getStatus() == 2) {
						disMissMyDialog();
						mX3Manager.dismissDialog();
						cancelUpdateSoftTimer();
						ToastUtil.showTextToast(getContext(),
								getString(R.string.setting_backup_seccuss));
					} else if (statusBean.getStatus() == 0) {
						int fileSize = statusBean.getFilesize();
						mX3Manager.updateProgress(0, fileSize);
						updateSoft();
					}
				}
				break;
			default:
				break;
			}

		}

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void cancelDown() {
		cancelTimer();
		disMissMyDialog();
	}

	/**
	 * Replaces any earlier timeout timer. After 3*60*1000 = 180000 ms it posts 40016 to mHandler
	 * and drops its own timer.
	 */
	public void timeoutCheck() {
		cancelTimer();
		mTimer = new Timer();
		mTask = new TimerTask() {
			public void run() {
				mHandler.sendEmptyMessage(40016);
				cancelTimer();
			}
		};
		mTimer.schedule(mTask, 3 * 60 * 1000);
	}

	/**
	 * A second call finds mTimer null and does nothing, so cancelDown and the timer task can both
	 * call it.
	 */
	public void cancelTimer() {
		if (null != mTimer) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	/**
	 * Same pattern with 30*1000 = 30000 ms and code 11090. Each progress reply restarts it, so it
	 * fires only after thirty seconds pass without progress.
	 */
	public void updateSoft() {
		cancelUpdateSoftTimer();
		mUpdateSoftTimer = new Timer();
		mUpdateSoftTask = new TimerTask() {
			public void run() {
				mHandler.sendEmptyMessage(11090);
				cancelUpdateSoftTimer();
			}
		};
		mUpdateSoftTimer.schedule(mUpdateSoftTask, 30 * 1000);
	}

	public void cancelUpdateSoftTimer() {
		if (null != mUpdateSoftTimer) {
			mUpdateSoftTimer.cancel();
			mUpdateSoftTimer = null;
		}
	}

	@Override
	public void doError(int socketCommand) {
		switch (socketCommand) {
		// The three-minute timeout code: a time-out toast, then the timer and the waiting dialog
		// are cleared.
		case 40016:
			ToastUtil.showResToast(getContext(),
					R.string.dialog_time_out);
			cancelDown();
			break;
		default:
			break;
		}
	}

}
