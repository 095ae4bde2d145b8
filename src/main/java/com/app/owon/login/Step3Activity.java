/*
 * Runs the final wizard step, which sends home Wi-Fi details to a gateway while the phone is
 * joined to the gateway's own access point, then binds that gateway to the user's account. The
 * config button calls startConfig, which checks the current SSID and either calls
 * configureWifiPair on mowonsdkutil or asks the user to open Wi-Fi settings. Progress comes back
 * through getMessage(int, BaseBean). Codes with a null entity update mCurrentState and the
 * progress dialog. Code 1017 stores the login result, 1356 handles the bind result, and bind
 * attempts are re-sent as BIND_RETRY messages on mHandler. The custom dialog, mWifiDialog and the
 * base-class progress dialog share the screen, so each show method first dismisses the others.
 */
package com.app.owon.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;

import app.gateway.AppConfig;
import app.adapter.WifiDeviceAdapter;
import app.aircon.db.DeviceManager;
import app.database.IpcDatabase;
import app.dialog.CustomDialog;
import app.text.FontUtil;
import app.text.ToastUtil;

import com.app.owon.base.WizardActionBarActivity;
import com.app.owon.cluster.TabMainActivity;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.BaseHttpResponseBean;
import owon.sdk.entity.LoginBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.WifiDeviceBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.SharePreferenceUtil;
import owon.sdk.util.WifiHelper;

public class Step3Activity extends WizardActionBarActivity implements
		OnClickListener {

	private final static String TAG = "Step3Activity";
	private Dialog mWifiDialog;

	/**
	 * Home router chosen earlier, read from the "homewifi" intent extra and passed to
	 * configureWifiPair.
	 */
	private WifiDeviceBean mHomeWifiBean;
	private WifiDeviceBean mX3WifiDeviceBean;
	/**
	 * Gateway MAC, first read from the "gmac" extra and replaced by the MAC in a successful 1017
	 * login result; it is what setDeviceRoom binds.
	 */
	private String mMac;

	private String mSSIDWifi;
	private String mSSIDPsd;
	private LoginBean mLoginBean;
	private String mUser;
	private String mPass;
	private SharePreferenceUtil mSharePreferenceUtil;
	private ListView mDeviceListView;
	private WifiHelper mWifiAdmin;
	private List<WifiDeviceBean> mWifiDeviceBeanList = new ArrayList<WifiDeviceBean>();
	/**
	 * Last progress code handled in getMessage.
	 */
	private int mCurrentState = 0;
	/**
	 * False for the first bind scheduled after progress code 316, true for binds re-sent after
	 * bind result 314; passed to showMyDialog when a bind is sent.
	 */
	boolean bind_retry_flag = false;
	/**
	 * Number of bind retries after result 314; reset to 0 by the config button, capped at 30.
	 */
	int bindCount = 0;
	WifiManager wifiMgr;
	private WifiDeviceAdapter mGatewayDeviceListAdapter = null;
	private Vector<WifiDeviceBean> wifiDeviceBeanList = new Vector<WifiDeviceBean>();
	private CustomDialog dialog;
	/**
	 * When true, cancelling the retry dialog also finishes the activity; it is cleared at that
	 * moment.
	 */
	boolean mTimeoutFlag = false;
	/**
	 * Handler message code that triggers a bind request.
	 */
	private static final int BIND_RETRY = 999;

	/**
	 * Shown for progress code 313. The confirm button opens the system Wi-Fi settings. The cancel
	 * button checks the SSID again: if it still contains "GW", the same dialog is rebuilt;
	 * otherwise the SDK local service is stopped.
	 */
	private void connectHomerouterDialog() {
		// Passing true also closes the base progress dialog, so this prompt is the only dialog on
		// screen.
		dialogDismiss(true);
		dialog = new CustomDialog(getContext(),
				R.layout.dialog_video_add_device, getString(R.string.text_retry),
				getString(R.string.setting_text));
		dialog.setContentText(R.string.connect_homewifi);
		dialog.setConfirmListener(new OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(
						android.provider.Settings.ACTION_WIFI_SETTINGS));
			}
		});
		dialog.setCancelListener(new OnClickListener() {
			public void onClick(View v) {
				dialogDismiss();
				if (getSSid().contains("GW")) {
					connectHomerouterDialog();
				} else {
					mowonsdkutil.stopLocalService();
				}
			}
		});
		dialog.show();
	}

	/**
	 * With isCancel true the base progress dialog is closed as well; the showMyDialog overrides
	 * pass false so a new progress dialog can replace the custom dialogs without closing itself.
	 */
	private void dialogDismiss(boolean isCancel) {
		if (isCancel)
			disMissMyDialog();
		if (dialog != null)
			dialog.dismiss();
		if (mWifiDialog != null)
			mWifiDialog.dismiss();
	}

	/**
	 * Gets the WifiManager from the application context on first use. Returns the SSID of the
	 * current connection, or null when there is no connection info.
	 */
	private String getSSid() {
		if (wifiMgr == null)
			wifiMgr = (WifiManager) getApplicationContext().getSystemService(
					Context.WIFI_SERVICE);
		WifiInfo info = wifiMgr.getConnectionInfo();
		return info != null ? info.getSSID() : null;
	}

	@Override
	public void getMessage(ResponseBean messageEntity) {

	}

	@Override
	public void doError(int errorCode) {
		Log.e(TAG, "err=" + errorCode);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.config_login_btn: {
			// Resetting here gives every new attempt the full 30 bind retries.
			bindCount = 0;
			startConfig();
			break;
		}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UnregisterReceiver();
		FontUtil.applyFont((ViewGroup) getWindow().getDecorView(), this,
				"fonts/Kelson Sans Regular.ttf");
		mSharePreferenceUtil = new SharePreferenceUtil(this,
				"owon_info");
		mowonsdkutil = new DeviceFacade(this);
		mHomeWifiBean = (WifiDeviceBean) getIntent().getSerializableExtra(
				"homewifi");
		findViewById(R.id.config_login_btn).setOnClickListener(this);
		// Clears the stored login flag. The stored user name and password are read once here and
		// later sent to the gateway by configureWifiPair.
		mSharePreferenceUtil.setLoginFlag(false);
		mUser = mSharePreferenceUtil.getUserName();
		mPass = mSharePreferenceUtil.getPassword();
		mMac = getIntent().getStringExtra("gmac");

	}

	@Override
	protected void onDestroy() {
		// Drops any pending delayed bind so setDeviceRoom does not run after the activity is
		// destroyed.
		mHandler.removeMessages(BIND_RETRY);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the step; the method returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {

		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Rebuilds the list adapter from a new Wi-Fi scan each time it is called.
	 */
	public void resetList() {
		mGatewayDeviceListAdapter = new WifiDeviceAdapter(
				getApplicationContext(), getAllNetWorkList());
		mDeviceListView.setAdapter(mGatewayDeviceListAdapter);
	}

	@Override
	public View setMainContainer() {
		View view = getLayoutInflater().inflate(
				R.layout.config_step_3_layout, null);
		setActionBarTitle(R.string.text_wizard);
		setLeftImageButton(false, new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		return view;
	}

	/**
	 * Clears and refills one shared vector, so earlier results are lost. When Wi-Fi is off, it
	 * posts 10041 to mHandler and returns the empty vector.
	 */
	private Vector<WifiDeviceBean> getAllNetWorkList() {
		wifiDeviceBeanList.clear();
		mWifiAdmin = new WifiHelper(this);
		if (!mWifiAdmin.isWifiEnabled()) {
			mHandler.sendEmptyMessage(10041);
		} else {
			List<WifiDeviceBean> list = mWifiAdmin.scanDevices(true);
			wifiDeviceBeanList.addAll(list);
		}
		return wifiDeviceBeanList;
	}

	/**
	 * Code 40016 is logged through doError. BIND_RETRY shows the binding progress dialog with a
	 * 50000 timeout and sends setDeviceRoom for mMac with the client account, or with an empty
	 * account when there is no client.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 40016:
				doError(msg.what);
				break;
			}
			if (msg.what == BIND_RETRY) {
				showMyDialog(R.string.bindinggateway, 50000, bind_retry_flag);
				if (AppConfig.client != null) {
					mowonsdkutil.setDeviceRoom(getContext(), 
							mMac, AppConfig.client.getAccount(), 1);
				} else {
					mowonsdkutil.setDeviceRoom(getContext(), 
							mMac, "", 1);
				}
			}
		}
	};

	/**
	 * Shown when Wi-Fi is off or the phone is not on a gateway access point. The cancel button
	 * runs startConfig again, so the user can retry after switching networks. Touching outside the
	 * dialog closes it.
	 */
	private void searchGWListDialog() {
		dialogDismiss(true);
		dialog = new CustomDialog(getContext(),
				R.layout.dialog_video_add_device, getString(R.string.text_retry),
				getString(R.string.setting_text));
		dialog.setContentText(R.string.ap_manually_config);
		dialog.setConfirmListener(new OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(
						android.provider.Settings.ACTION_WIFI_SETTINGS));
			}
		});
		dialog.setCancelListener(new OnClickListener() {
			public void onClick(View v) {
				dialogDismiss();
				startConfig();
			}
		});
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * res holds one to three string ids. Any other length leaves the content empty. Only a Done
	 * button is shown.
	 */
	private void showConfirmDialog(final int[] res) {
		dialogDismiss(true);
		dialog = new CustomDialog(getContext());
		if (res.length == 1)
			dialog.showCommonContent(getContext(), getString(res[0]));
		else if (res.length == 2)
			dialog.showSingleLineContent(getContext(), getString(res[0]),
					getString(res[1]));
		else if (res.length == 3)
			dialog.showCommonContent(getContext(), getString(res[0]),
					getString(res[1]), getString(res[2]));
		dialog.setConfirmText(R.string.text_done);
		dialog.setConfirmListener(new OnClickListener() {
			public void onClick(View v) {
				dialogDismiss(true);
			}
		});
		dialog.hideCancelButton();
		dialog.show();
	}

	/**
	 * Confirm with reason BIND_RETRY schedules a bind 3 seconds later; any other reason stops the
	 * local service. Cancel finishes the activity only when mTimeoutFlag is set.
	 */
	private void showRetryDialog(final int[] res, final int reason) {
		dialogDismiss(true);
		dialog = new CustomDialog(getContext());
		if (res.length == 1)
			dialog.showCommonContent(getContext(), getString(res[0]));
		else if (res.length == 2)
			dialog.showCommonContent(getContext(), getString(res[0]),
					getString(res[1]));
		else if (res.length == 3)
			dialog.showCommonContent(getContext(), getString(res[0]),
					getString(res[1]), getString(res[2]));
		dialog.setConfirmText(R.string.text_retry);
		dialog.setConfirmListener(new OnClickListener() {
			public void onClick(View v) {
				if (reason == BIND_RETRY) {
					mHandler.sendEmptyMessageDelayed(BIND_RETRY, 3000);
				} else {
					mowonsdkutil.stopLocalService();
				}
				dialogDismiss(true);
			}
		});
		dialog.setCancelListener(new OnClickListener() {
			public void onClick(View v) {
				dialogDismiss(true);
				if (mTimeoutFlag) {
					mTimeoutFlag = false;
					finish();
				}
			}
		});
		dialog.show();
	}

	/**
	 * Disconnects any existing client before pairing and keeps the screen on during the long
	 * process. The Wi-Fi enabled check comes before the SSID test. The gateway access point is
	 * recognised only by substring: an SSID such as "Owon_X3_AB" or "ZB_GW_01" leads to
	 * configureWifiPair, and any other SSID leads to searchGWListDialog.
	 */
	public void startConfig() {
		if (AppConfig.client != null)
			AppConfig.client.disconnect();
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (wifiMgr == null)
			wifiMgr = (WifiManager) getApplicationContext().getSystemService(
					Context.WIFI_SERVICE);
		WifiInfo info = wifiMgr.getConnectionInfo();
		String ssidString = null;
		if (info != null) {
			ssidString = info.getSSID();
		}
		if (!wifiMgr.isWifiEnabled()) {
			searchGWListDialog();
		} else if (ssidString.contains("Owon_X3")
				|| ssidString.contains("ZB_GW")) {
			mowonsdkutil.configureWifiPair(getContext(), mUser, mPass,
					mHomeWifiBean, mX3WifiDeviceBean, mMac);
		} else {
			searchGWListDialog();
		}
	}

	@Override
	public void getMessage(int mesType, BaseBean messageEntity) {
		// A null entity means a bare progress code from the pairing process.
		if (messageEntity == null) {
			switch (mesType) {
			case 303: {
				mCurrentState = 303;
				showMyDialog(R.string.x3_gateway_login_ap);
				break;
			}
			case 304: {
				mCurrentState = 304;
				showMyDialog(R.string.x3_gateway_login_ap_success);
				break;
			}
			case 306: {
				mCurrentState = 306;
				showMyDialog(R.string.x3_gateway_configing);
				break;
			}
			case 307: {
				mCurrentState = 307;
				showMyDialog(R.string.x3_gateway_configing_success);
				break;
			}
			case 309: {
				mCurrentState = 309;
				showMyDialog(R.string.x3_gateway_domainname);
				break;
			}
			case 310: {
				mCurrentState = 310;
				showMyDialog(R.string.x3_gateway_domainname_success);
				break;
			}
			case 313: {
				mCurrentState = 313;
				connectHomerouterDialog();
				break;
			}
			case 314: {
				mCurrentState = 314;
				showMyDialog(R.string.x3_gateway_connecting_home_wifi_success);
				break;
			}
			// Binding starts. The progress dialog gets a 40000 timeout, and the first bind request
			// is sent 20 seconds later as a non-retry.
			case 316: {
				mCurrentState = 316;
				showMyDialog(R.string.x3_gateway_binding, 40000);
				bind_retry_flag = false;
				mHandler.sendEmptyMessageDelayed(BIND_RETRY,
						20000L);
				break;
			}
			case 300: {
				mCurrentState = 203;
				break;
			}
			case 301: {
				mCurrentState = 301;
				showMyDialog(R.string.x3_gateway_connecting_success);
				break;
			}
			case 302: {
				mCurrentState = 302;
				showMyDialog(R.string.x3_gateway_connecting_fail);
				break;
			}
			}

		} else {
			switch (mesType) {
			case 1017: {
				// Login result from the gateway.
				mLoginBean = (LoginBean) messageEntity;
				if (mLoginBean.isResult()) {
					mMac = mLoginBean.getMac();
					DeviceManager dm = DeviceManager.getInstance(this);
					dm.open();
					IpcDatabase.getInstance(getContext()).openDatabase();
					// A different gateway MAC than the stored one wipes device and IPC data and
					// resets the cache preferences (time -1, mask 255, level 7, refresh needed),
					// so all data is fetched again. When no MAC is stored yet, as on first setup,
					// this block is skipped.
					if ((mSharePreferenceUtil.getGatewayMac() != null)
							&& (!mLoginBean.getMac().equals(
									mSharePreferenceUtil.getGatewayMac()))) {
						dm.clearData();
						dm.clearCache();
						IpcDatabase.getInstance(getContext()).clearAll();
						mSharePreferenceUtil.setCacheTime(-1);
						mSharePreferenceUtil.setCacheMask(255);
						mSharePreferenceUtil.setNeedRefresh(true);
						mSharePreferenceUtil
								.setCacheLevel(7);
					}
					// The same wipe runs when the stored gateway version differs from the reported
					// one.
					if ((mSharePreferenceUtil
							.getGatewayVersion() != null)
							&& (!mLoginBean.getVersion().equals(
									mSharePreferenceUtil
											.getGatewayVersion()))) {
						dm.clearData();
						dm.clearCache();
						IpcDatabase.getInstance(getContext()).clearAll();
						mSharePreferenceUtil.setCacheTime(-1);
						mSharePreferenceUtil.setCacheMask(255);
						mSharePreferenceUtil.setNeedRefresh(true);
						mSharePreferenceUtil
								.setCacheLevel(7);
					}
					// Closed only after the clears; the new session and gateway details are then
					// saved, so the next comparison uses this gateway.
					dm.close();
					mSharePreferenceUtil.setSession(mLoginBean.getSession());
					mSharePreferenceUtil.setDeviceType(mLoginBean.getDeviceType());
					mSharePreferenceUtil.setGatewayVersion(mLoginBean.getVersion());
					mSharePreferenceUtil
							.setGatewayMac(mLoginBean.getMac());
					mSharePreferenceUtil
							.setArea(mLoginBean.getArea());
					mSharePreferenceUtil
							.setTimezone(mLoginBean.getTimezone());
					mSharePreferenceUtil
							.setDst(mLoginBean.isDst());

				} else {

					disMissMyDialog();
					ToastUtil.showToast(getContext(),
							R.string.login_failed);
				}
				break;
			}
			// Bind result: 100 and 317 count as success; 312, 315 and 313 show a specific failure
			// reason; 110, 301, 311 and 316 show a plain failure.
			case 1356: {
				int errorcode = ((BaseHttpResponseBean) messageEntity)
						.getCode();
				switch (errorcode) {
				case 100:
				case 317:
					disMissMyDialog();
					ToastUtil.showToast(this,
							R.string.bindgateway_success);
					startActivity(new Intent(this, TabMainActivity.class));
					// Closes the rest of the wizard so back does not return to it after a
					// successful bind.
					AppManager.getInstance().finishOtherActivities(this);
					finish();
					break;
				case 312:
					disMissMyDialog();
					ToastUtil
							.showText(this,
									getString(R.string.bind_failed)
											+ "\n"
											+ getString(R.string.bind_failed_upperlimit));
					break;
				case 315:
					disMissMyDialog();
					ToastUtil
							.showText(this,
									getString(R.string.bind_failed)
											+ "\n"
											+ getString(R.string.bind_failed_gatewayrestricted));
					break;
				case 313:
					disMissMyDialog();
					ToastUtil
							.showText(this,
									getString(R.string.bind_failed)
											+ "\n"
											+ getString(R.string.bind_failed_bindedbyother));
					break;
				case 110:
				case 301:
				case 311:
				case 316:
					disMissMyDialog();
					ToastUtil.showToast(this, R.string.bind_failed);
					break;
				// Trace: the first 314 arrives with bindCount 0, so login info is saved and
				// bindCount becomes 1. Each later 314 adds one and schedules another bind in 3
				// seconds. When a 314 arrives with bindCount at 30, failure is shown and no more
				// binds are sent.
				case 314:
					// 绑定失败重新绑定，最多30次
					if (bindCount < 30) {
						if (bindCount < 1)
							mowonsdkutil.saveLoginInfo(getContext(),
									mSharePreferenceUtil
											.getUserName(),
									mSharePreferenceUtil
											.getPassword());
						bindCount++;
						bind_retry_flag = true;
						mHandler.sendEmptyMessageDelayed(BIND_RETRY,
								3000L);
					} else {
						disMissMyDialog();
						ToastUtil.showToast(this,
								R.string.bind_failed);
					}
					break;
				default:
					break;
				}
				break;
			}
			case 1018: {
				// Code 1018 disconnects the current client.
				AppConfig.client.disconnect();
				break;
			}
			}
		}
	}

	/**
	 * These overrides close the custom dialogs but not the progress dialog being replaced.
	 */
	@Override
	public void showMyDialog() {
		dialogDismiss(false);
		super.showMyDialog();
	}

	@Override
	public void showMyDialog(int messageId) {
		dialogDismiss(false);
		super.showMyDialog(messageId);
	}

	@Override
	public void showMyDialog(int messageId, int timeout, Handler handler) {
		dialogDismiss(false);
		super.showMyDialog(messageId, timeout, handler);
	}

	@Override
	public void showMyDialog(int messageId, Handler handler) {
		dialogDismiss(false);
		super.showMyDialog(messageId, handler);
	}

	/**
	 * Closes only the custom dialog; the progress dialog and mWifiDialog stay open.
	 */
	private void dialogDismiss() {
		if (dialog != null)
			dialog.dismiss();
	}

}
