/*
 * Shows either the installed app version (mode 0) or the current gateway's firmware version (any
 * other "mode" extra), looks for newer versions, and runs the gateway firmware upgrade. The app
 * check posts a request over HTTP and compares the reply with the installed versionCode. The
 * outcome reaches the views through mHandler messages and setAppData. The gateway side reads
 * cached gateway info from DeviceManager and calls DeviceFacade.bindGateway. It then reacts in
 * getMessage to version info (11070), the upgrade start reply (1310) and progress reports (50009),
 * with two Timers posting to mHandler as watchdogs. Tapping a version label or the privacy button
 * ten times within about three seconds opens hidden actions.
 */
package com.app.owon.setting.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.owon.base.BaseActionBarActivity;
import com.app.owon.cluster.TabMainActivity;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;

import app.command.CommandBuilder;
import app.gateway.AppConfig;
import cz.msebera.android.httpclient.Header;
import app.aircon.db.DeviceManager;
import app.dialog.CustomDialog;
import http.HttpUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;
import org.json.JSONTokener;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.GatewayInfoBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.UpgradeX3StatusBean;
import owon.sdk.entity.X3VersionInfoBean;
import owon.sdk.entity.ZigbeeQueryNetworkBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.PermissionChecker;
import owon.sdk.util.PermissionsActivity;
import owon.sdk.util.SharePreferenceUtil;

import app.text.FontUtil;
import app.text.ToastUtil;
import app.update.UpdateManager;

public class AboutActivity extends BaseActionBarActivity implements OnClickListener {

	private static final String TAG = "AboutActivity";

	private UpdateManager mX3Manager;
	private UpdateManager mAppManager;
	private int mAppNew;
	/**
	 * Name of the newer app release, or "" when none is known; the mAppNewTV click handler and
	 * setAppData treat "" as "no update".
	 */
	private String mVerAPP;
	private String mURLApp;
	/**
	 * Installed versionCode, compared against the server's "version" number in
	 * getApplastestversion.
	 */
	private int mAppOld;

	private String mChipType;

	/**
	 * Version number from the cached gateway info, compared with the server's version in
	 * setX3Data.
	 */
	private int mGatewayOldVersion;
	/**
	 * Starts as "" rather than null, so the equals checks in the 50009 progress branch work even
	 * before gateway info has been read.
	 */
	private String mDeviceModel = "";

	private DeviceManager mdbManager;

	private X3VersionInfoBean mGatewayVersionbean;
	private GatewayInfoBean gatewayInfoBean;
	private SharePreferenceUtil mSharePreferenceUtil;
	/**
	 * Taken from the "mode" intent extra, defaulting to 0; it picks the app section (0) or the
	 * gateway section (anything else) in initData and Choosemode.
	 */
	private int mMode;

	private LinearLayout oldver_app;
	private LinearLayout oldver_x3;

	private boolean mLockClick = false;

	private TextView privacy_policy_tv;

	// cmd send
	private CommandBuilder mSocketAPI;
	private CustomDialog dialog;

	private static final int REQUEST_CODE = 10;
	/**
	 * Storage permissions that must be granted before the app update dialog is shown on Android O
	 * and later.
	 */
	private String[] PERMISSIONS = new String[]{
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mowonsdkutil = new DeviceFacade(this);
		FontUtil.applyFont((ViewGroup) getWindow().getDecorView(), this,
				"fonts/Kelson Sans Regular.ttf");
		mSharePreferenceUtil = new SharePreferenceUtil(this, "owon_info");
		mSocketAPI = new CommandBuilder();
		setLeftImageButton(false, this);
		Intent mIntent = getIntent();
		mMode = mIntent.getIntExtra("mode", 0);

		// initView must run first because initData writes into the TextViews it looks up;
		// Choosemode then hides the section that does not apply.
		initView();
		initData(mMode);
		// Only gateway type 3 gets the connectivity probe, matching the same condition on the
		// check button.
		if (mSharePreferenceUtil.getGatewayType() == 3) checkNetworkToInitData();
		Choosemode(mMode);
	}

	private TimerTask mTask;// gateway upgrade timeout

	/**
	 * Arms a three-minute watchdog (3 * 60 * 1000 = 180000 ms) for the whole gateway upgrade. Any
	 * earlier timer is cancelled first, so only one is pending. The task posts 40016 to mHandler,
	 * not touching views itself, because TimerTask runs off the main thread.
	 */
	public void timeoutCheck() {
		cancelTimer();
		mTimer = new Timer();
		mTask = new TimerTask() {
			@Override
			public void run() {
				mHandler.sendEmptyMessage(40016);
				cancelTimer();
			}
		};
		mTimer.schedule(mTask, 3 * 60 * 1000);
	}

	private Timer mTimer;

	private TextView mCheckBtntv;

	public void cancelTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}


	private Timer mUpdateSoftTimer;
	private TimerTask mUpdateSoftTask;// upgrade progress timeout

	public void cancelUpdateSoftTimer() {
		if (mUpdateSoftTimer != null) {
			mUpdateSoftTimer.cancel();
			mUpdateSoftTimer = null;
		}
	}

	/**
	 * Shorter 30-second watchdog that is restarted on every progress report (status 0 of event
	 * 50009). If no report arrives within 30 s, 11090 reaches the handler, which closes the
	 * progress dialog and shows the timeout message through showRetryDialog(0xFF).
	 */
	public void updateSoft() {
		cancelUpdateSoftTimer();
		mUpdateSoftTimer = new Timer();
		mUpdateSoftTask = new TimerTask() {
			@Override
			public void run() {
				mHandler.sendEmptyMessage(11090);
				cancelUpdateSoftTimer();
			}
		};
		mUpdateSoftTimer.schedule(mUpdateSoftTask, 30 * 1000);
	}

	/**
	 * Built with the no-argument constructor, so it is tied to the thread that creates the
	 * activity; timers and HTTP callbacks post here so all view updates happen on that thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 11080:
					// Starts the actual firmware push; no code in this class posts 11080, so it
					// comes from the UpdateManager that holds this handler.
					startUpgradeGateway();
					break;
				case 11010:
				case 11020://无新版本
					mVerAPP = "";
					mURLApp = "";
					setAppData(mVerAPP);
					break;
				// Posted from onActivityResult once the permission screen returns, to show the app
				// update dialog that checkPermission deferred.
				case 2000:
					mAppManager.setDownloadUrl(mURLApp);
					mAppManager.showUpdateDialog(mVerAPP);
					break;
				case 11060:
					Bundle bundle = msg.getData();
					mVerAPP = bundle.getString("name");
					mURLApp = bundle.getString("url");
					Log.e(TAG, "mverapp=" + mVerAPP + " murlapp=" + mURLApp);
					setAppData(mVerAPP);
					break;
				case 11090:
					mX3Manager.dismissDialog();
					showRetryDialog(0xFF);
					break;
				case 40016:
					doError(40016);
					break;
				// The toast appears only when the probe failed or returned a status other than
				// 200; a successful probe posts the same code silently.
				case 90001:
					if (!pingCommandStartFlag)
						ToastUtil.showToast(getContext(), getString(R.string.auto_config_err6_msg1));
					break;
			}
		}

	};
	private boolean pingCommandStartFlag;

	/**
	 * Probes connectivity with a GET to a fixed public URL. The flag is set before the message is
	 * posted, so the handler always reads the result of this probe.
	 */
	private void checkNetworkToInitData() {
		HttpUtil.get("https://www.bing.com", new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				pingCommandStartFlag = false;
				mHandler.sendEmptyMessage(90001);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (statusCode == 200) {
					pingCommandStartFlag = true;
					mHandler.sendEmptyMessage(90001);
				} else {
					pingCommandStartFlag = false;
					mHandler.sendEmptyMessage(90001);
				}
			}
		});
	}

	/**
	 * Mode 0 resets the app fields, shows the installed version name and starts the server check.
	 * Other modes fill the gateway label from cached gateway info (type 3) or from the version
	 * saved in preferences. For example, gversion "1.2" with wifitype 2 is shown as "1.2_2",
	 * followed by the MAC address.
	 */
	private void initData(int mode) {
		if (mode == 0) {
			mAppOld = 0;
			mAppNew = 0;
			mURLApp = "";
			mVerAPP = "";
			mAppManager = new UpdateManager(this, mHandler);
			mAppNewTV.setText(R.string.loading);
			String aa = getString(R.string.text_app_version) + " : "
					+ mAppManager.getVersionName(this);
			mAppOldTV.setText(aa);
			mAppOldTV.setOnClickListener(this);
			mAppOld = mAppManager.getVersionCode(this);
			getApplastestversion(getContext(), "sys6000", mode);
		} else {
			if (mSharePreferenceUtil.getGatewayType() == 3) {
				mX3Manager = new UpdateManager(this, mHandler);
				mX3NewTV.setText(R.string.loading);
				if (mdbManager == null) {
					mdbManager = DeviceManager.getInstance(this);
				}
				gatewayInfoBean = mdbManager.getGatewayInfo(AppConfig.currentGateway.getMac(), mSharePreferenceUtil.getAccount());
				if (gatewayInfoBean != null) {
					String aa = getString(R.string.text_x3_version) + " : \n"
							+ gatewayInfoBean.getGversion();
					int wifitype = gatewayInfoBean.getWifitype();
					mChipType = gatewayInfoBean.getChiptype();
					mDeviceModel = gatewayInfoBean.getDevmodel();
					mGatewayOldVersion = gatewayInfoBean.getVersionnum();
					if (wifitype > 0) {
						aa += "_" + wifitype;
					}
					aa += "\n\n" + getString(R.string.text_mac) + "\n" + AppConfig.currentGateway.getMac();
					mX3OldTV.setText(aa);
				}
				if (gatewayInfoBean != null) {
					// Mode 0 is passed to bindGateway here; the hidden tap path in
					// readyToPushVersion passes 1 instead.
					mowonsdkutil.bindGateway(getContext(), gatewayInfoBean, AppConfig.currentGateway.getMac(), 0);
				}
			} else {
				String aa = getString(R.string.text_x3_version) + " : \n"
						+ mSharePreferenceUtil.getGatewayVersion();
				aa += "\n\n" + getString(R.string.text_mac) + "\n" + AppConfig.currentGateway.getMac();
				mX3OldTV.setText(aa);
				if (gatewayInfoBean != null) {
					mowonsdkutil.bindGateway(getContext(), gatewayInfoBean, AppConfig.currentGateway.getMac(), 0);
				}
			}

		}
	}

	private TextView mAppOldTV;
	private TextView mAppNewTV;
	private TextView mX3OldTV;
	private TextView mX3NewTV;
	private LinearLayout mCheckBtn;
	private LinearLayout mPrivacyPolicyBtn;

	private void initView() {
		oldver_app = (LinearLayout) this.findViewById(R.id.first);
		oldver_x3 = (LinearLayout) this.findViewById(R.id.second);

		mAppOldTV = (TextView) this.findViewById(R.id.about_appoldver);
		mAppNewTV = (TextView) this.findViewById(R.id.about_appnewver);
		mX3OldTV = (TextView) this.findViewById(R.id.about_x3oldver);
		mX3NewTV = (TextView) this.findViewById(R.id.about_x3newver);

		// Stays unclickable until setAppData has received a non-empty version name.
		mAppNewTV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mAppManager != null && !mVerAPP.equals("")) {
					checkPermission();
				}
			}
		});
		mAppNewTV.setClickable(false);

		mX3NewTV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mX3Manager != null
						&& !mGatewayVersionbean.getFilex3().equals("")) {
					mX3Manager.showUpdatePrompt(
							mGatewayVersionbean.getFilex3(),
							mGatewayVersionbean.getFilezb());
				}
			}
		});
		mX3NewTV.setClickable(false);

		mCheckBtn = (LinearLayout) this.findViewById(R.id.about_checkbtn);
		mCheckBtn.setOnClickListener(mOnClickListener);
		mCheckBtntv = (TextView) this.findViewById(R.id.about_checkbtn_tv);

		mX3OldTV.setOnClickListener(this);

		mPrivacyPolicyBtn = (LinearLayout) this.findViewById(R.id.privacy_policy_btn);
		mPrivacyPolicyBtn.setOnClickListener(mOnClickListener);
		privacy_policy_tv = (TextView) this.findViewById(R.id.privacy_policy_tv);

		if (mSharePreferenceUtil.getGatewayType() == 3) {
			privacy_policy_tv.setTextColor(Color.rgb(255, 255, 255));
			mCheckBtntv.setTextColor(Color.rgb(255, 255, 255));
		} else {
			privacy_policy_tv.setTextColor(Color.rgb(75, 75, 75));
			mAppNewTV.setVisibility(View.GONE);
			mX3NewTV.setVisibility(View.GONE);
			mCheckBtntv.setTextColor(Color.rgb(75, 75, 75));
		}
	}

	/**
	 * check premission
	 */
	private void checkPermission() {
		PermissionChecker instance = new PermissionChecker(getContext());
		// Below Oreo the update dialog opens at once; on Oreo and later it waits for both storage
		// permissions, otherwise the permission screen is launched and onActivityResult takes
		// over.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {//oreo 版本以下不检查
			mAppManager.setDownloadUrl(mURLApp);
			mAppManager.showUpdateDialog(mVerAPP);
		} else {
			if (instance.anyPermissionMissing(PERMISSIONS)) {
				startPermissionsActivity();
			} else {
				mAppManager.setDownloadUrl(mURLApp);
				mAppManager.showUpdateDialog(mVerAPP);
			}
		}

	}

	View.OnClickListener mOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.about_checkbtn:
					// Re-running initData repeats the whole version lookup for the current mode.
					initData(mMode);
					if (mSharePreferenceUtil.getGatewayType() == 3)
						checkNetworkToInitData();
					break;
				case R.id.privacy_policy_btn:
					// Every tap starts a counter thread; ten taps within its three-second window
					// open FactoryInfoActivity.
					new ClickCounterThread().start();
					if (ClickCounterThread.clickCount >= 10
							&& !mLockClick) {
						// The lock lasts 5 s, which is longer than the 3 s the counter stays at 10
						// or more, so further taps in a burst do not open the screen again.
						mLockClick = true;
						Intent I = new Intent(getContext(), FactoryInfoActivity.class);
						I.putExtra("mode", 1);
						startActivity(I);
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								mLockClick = false;
							}
						}, 5000);
					}
					break;

				default:
					break;
			}
		}
	};

	/**
	 * Counts recent taps through one static counter shared by every instance. Each thread adds
	 * one, sleeps 3 s, then takes one away. The value is therefore roughly the number of taps in
	 * the last three seconds, for example ten taps within 2 s read 10.
	 */
	static class ClickCounterThread extends Thread {
		public static volatile int clickCount = 0;

		@Override
		public void run() {
			clickCount++;
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// The guard keeps the counter from going below zero.
			if (clickCount > 0)
				clickCount--;
			super.run();
		}
	}

	/**
	 * Mode 0 hides the gateway section and the check button; other modes hide the app section. The
	 * new-app label is hidden in both cases.
	 */
	public void Choosemode(int mode) {
		if (mode == 0) {
			mX3NewTV.setVisibility(View.GONE);
			oldver_x3.setVisibility(View.GONE);
			mCheckBtn.setVisibility(View.GONE);
			mAppNewTV.setVisibility(View.GONE);
		} else {
			mAppNewTV.setVisibility(View.GONE);
			oldver_app.setVisibility(View.GONE);
		}
	}

	/**
	 * Hidden variant of initData, reached by ten quick taps on a version label. It can refresh the
	 * app check, the gateway info or both, each with its own mode value passed on to the server
	 * request or to bindGateway.
	 */
	private void readyToPushVersion(boolean isAppUpgrade, int appMode, boolean isX3Upgrade, int x3Mode) {
		if (isAppUpgrade) {
			mAppOld = 0;
			mAppNew = 0;
			mURLApp = "";
			mVerAPP = "";
			mAppManager = new UpdateManager(this, mHandler);
			mAppNewTV.setText(R.string.loading);
			String aa = getString(R.string.text_app_version) + " : "
					+ mAppManager.getVersionName(this);
			mAppOldTV.setText(aa);
			mAppOldTV.setOnClickListener(this);
			mAppOld = mAppManager.getVersionCode(this);
			getApplastestversion(getContext(), "sys6000", appMode);
		}
		if (isX3Upgrade) {
			mX3Manager = new UpdateManager(this, mHandler);
			mX3NewTV.setText(R.string.loading);
			if (mdbManager == null) {
				mdbManager = DeviceManager.getInstance(this);
			}
			gatewayInfoBean = mdbManager.getGatewayInfo(AppConfig.currentGateway.getMac(), mSharePreferenceUtil.getAccount());
			// Without cached gateway info there is nothing to show or bind, so the gateway part
			// stops here.
			if (gatewayInfoBean == null) return;
			String aa = getString(R.string.text_x3_version) + " : "
					+ gatewayInfoBean.getGversion();
			int wifitype = gatewayInfoBean.getWifitype();
			mChipType = gatewayInfoBean.getChiptype();
			mDeviceModel = gatewayInfoBean.getDevmodel();
			mGatewayOldVersion = gatewayInfoBean.getVersionnum();
			if (wifitype > 0) {
				aa += "_" + wifitype;
			}
			aa += "\n\n" + getString(R.string.text_mac)
					+ AppConfig.currentGateway.getMac();
			mX3OldTV.setText(aa);
			if (gatewayInfoBean != null) {
				mowonsdkutil.bindGateway(getContext(), gatewayInfoBean, AppConfig.currentGateway.getMac(), x3Mode);
			}
		}
	}

	/**
	 * Posts a command built from gid and mode to "portal/api/json" and reads response.version as
	 * an integer. For example, installed code 45 and server "46" post 11060 with the name and URL,
	 * while server "45" posts 11020. Any parse error, including a missing version ("" fails
	 * Integer.valueOf), posts 11010. A status other than 200 posts nothing, so the label keeps its
	 * loading text.
	 */
	public void getApplastestversion(Context context, String gid, int mode) {
		if (mSharePreferenceUtil == null) {
			mSharePreferenceUtil = new SharePreferenceUtil(context.getApplicationContext(), "owon_info");
		}
		String path = "portal/api/json";
		String command;
		try {
			command = mSocketAPI.buildAppUpdateCommand(gid, mode);
			HttpUtil.post(context.getApplicationContext(), path, command,
					new JsonHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							if (statusCode == 200) {
								JSONTokener jsonTokener = new JSONTokener(
										response.toString());
								try {
									JSONObject object = (JSONObject) jsonTokener
											.nextValue();
									JSONObject resp = object
											.getJSONObject("response");
									String appver = resp.optString("version");
									int value = Integer.valueOf(appver);
									if (mAppOld >= value) {// 无新版本
										mHandler.sendEmptyMessage(11020);
									} else {// 有新版本
										String appName = resp.optString("name");
										mURLApp = resp.optString("url");
										android.os.Message msg = new android.os.Message();
										Bundle bundle = new Bundle();
										bundle.putString("name", appName);
										bundle.putString("url", mURLApp);
										msg.what = 11060;
										msg.setData(bundle);
										mHandler.sendMessage(msg);
									}
								} catch (Exception e) {
									e.printStackTrace();
									mHandler.sendEmptyMessage(11010);
								}
							}
						}

					});
		} catch (Exception e) {
			mHandler.sendEmptyMessage(11010);
		}
	}

	@Override
	public View setMainContainer() {
		View root = getLayoutInflater().inflate(R.layout.about_layout, null);
		setActionBarTitle(R.string.text_version);
		setLeftImageButton(false, new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		return root;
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

	/**
	 * Only the upgrade watchdog is cancelled here.
	 */
	@Override
	protected void onDestroy() {
		cancelTimer();
		super.onDestroy();
	}

	/**
	 * An empty value means no update, so the label becomes unclickable; otherwise it gets "update
	 * to" text with an underline and becomes clickable.
	 */
	public void setAppData(String value) {
		if (value.equals("")) {
			mAppNewTV.setText(R.string.no_available_updates);
			mAppNewTV.setClickable(false);
		} else {
			value = getString(R.string.about_updateto) + " : \n" + value;
			mAppNewTV.setText(value);
			mAppNewTV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			mAppNewTV.setClickable(true);
		}
		mAppNewTV.setVisibility(View.GONE);
	}

	/**
	 * Offers the gateway update only when version info has arrived, the firmware name is non-empty
	 * and the server version is higher. For example, a cached version of 120 against a server
	 * version of 121 shows "update to"; 121 against 121 shows no updates.
	 */
	public void setX3Data(String vx3, String vzigbee) {
		if (mGatewayVersionbean != null && !vx3.equals("")) {
			if (mGatewayOldVersion >= mGatewayVersionbean.getVersion()) {
				mX3NewTV.setText(R.string.no_available_updates);
				mX3NewTV.setClickable(false);
			} else {
				vx3 = getString(R.string.about_updateto) + " : \n" + vx3;
				mX3NewTV.setText(vx3);
				mX3NewTV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				mX3NewTV.setClickable(true);
			}
		} else {
			mX3NewTV.setText(R.string.no_available_updates);
			mX3NewTV.setClickable(false);
		}
	}

	@Override
	public void getMessage(ResponseBean mMessageBean) {

	}

	@Override
	public void getMessage(int eventType, BaseBean data) {
		super.getMessage(eventType, data);
		// A null payload for 11040 or 11050 is treated as "no gateway update available"; null
		// payloads for other events are ignored.
		if (data == null) {
			if ((eventType == 11040)
					|| (eventType == 11050)) {
				setX3Data("", "");
			}
			return;
		}
		switch (eventType) {
			case 11070:
				mGatewayVersionbean = (X3VersionInfoBean) data;
				String filezb = mGatewayVersionbean.getFilezb();
				setX3Data(mGatewayVersionbean.getFilex3(), filezb);
				break;
			case 1008:
				disMissMyDialog();
				ZigbeeQueryNetworkBean bean = (ZigbeeQueryNetworkBean) data;
				// Shows the PAN ID and radio channel in decimal and hex, for example 4660 is shown
				// with "0x1234".
				Toast.makeText(this, "PanID:" + bean.getPanID() + "    0x"
						+ Integer.toHexString(bean.getPanID()) + "\nradioChannel:"
						+ bean.getRadioChannel() + "   0x"
						+ Integer.toHexString(bean.getRadioChannel()), Toast.LENGTH_LONG).show();
				break;
			case 1310:
				// When the gateway accepts the upgrade, the three-minute watchdog starts and the
				// download dialog replaces the wait dialog; a refusal shows the reply's
				// description.
				if (data.isResult()) {
					timeoutCheck();
					mX3Manager.showDownloadingDialog();
				} else {
					ToastUtil.showToast(this, data.getDescription());
				}
				disMissMyDialog();
				break;
			case 50009:
				// Progress cannot be scaled without the file sizes in the version info, so reports
				// that arrive before it are ignored.
				if (mGatewayVersionbean == null)
					break;
				UpgradeX3StatusBean bean1 = (UpgradeX3StatusBean) data;
				if (bean1.isResult()) {
					// Status 1 ends the upgrade with the completion alert, and status 2 just
					// closes the dialogs. Status 0 is a progress report. Any other status goes to
					// showRetryDialog with that value.
					if (bean1.getStatus() == 1) {
						disMissMyDialog();
						mX3Manager.dismissDialog();
						showUpgradeAlert();
						cancelUpdateSoftTimer();
						cancelTimer();
					} else if (bean1.getStatus() == 2) {
						disMissMyDialog();
						mX3Manager.dismissDialog();
						cancelUpdateSoftTimer();
						cancelTimer();
					} else if (bean1.getStatus() == 0) {
						if (mDeviceModel.equals("X3") || mDeviceModel.equals("X3_N") ||
								mDeviceModel.equals("X3U")|| mDeviceModel.equals("X3_E_U")) {
							int x3 = bean1.getFilex3();
							int zigbee = bean1.getFilezb();
							// Progress is bytes received over total bytes. For example, x3 300
							// plus zigbee 100 against sizes 800 plus 200 gives 400 of 1000. Other
							// models also add the BLE file to both sides.
							mX3Manager.updateProgress(x3 + zigbee, mGatewayVersionbean.getFilex3size() + mGatewayVersionbean.getFilezbsize());
							updateSoft();
						} else {
							int x3 = bean1.getFilex3();
							int zigbee = bean1.getFilezb();
							int ble = bean1.getFileble();
							mX3Manager.updateProgress(x3 + zigbee + ble, mGatewayVersionbean.getFilex3size() + mGatewayVersionbean.getFilezbsize() + mGatewayVersionbean.getFileblesize());
							updateSoft();
						}
					} else {
						mX3Manager.dismissDialog();
						cancelUpdateSoftTimer();
						showRetryDialog(bean1.getStatus());
					}
				}
				break;
		}
	}


	public void startUpgradeGateway() {
		// Shows the wait dialog with the 480000 argument before asking DeviceFacade to push the
		// firmware, using the model, chip type and version info stored earlier.
		showMyDialog(R.string.about_x3upgrade_downwait, 480000);
		mowonsdkutil.upgradeFirmware(mDeviceModel, mChipType, mGatewayVersionbean);
	}

	//重试更新dialog
	private void showRetryDialog(int errorcode) {
		// Always closes the upgrade dialogs and the three-minute watchdog before choosing the
		// message. Codes -1, -2, -3 and 255 (the 30-second watchdog's 0xFF) get their own strings;
		// anything else gets the network error text.
		cancelDown();
		if (errorcode == -1) {
			ToastUtil.showToast(this, getString(R.string.about_upgrade_msg1));
		} else if (errorcode == -2) {
			ToastUtil.showToast(this, getString(R.string.about_upgrade_msg2));
		} else if (errorcode == -3) {
			ToastUtil.showToast(this, getString(R.string.about_upgrade_msg3));
		} else if (errorcode == 255) {
			ToastUtil.showToast(this, getString(R.string.about_x3update_timeout));
		} else {
			ToastUtil.showToast(this, getString(R.string.network_error));
		}
	}

	// cancel the gateway upgrade
	public void cancelDown() {
		mX3Manager.dismissDialog();
		cancelTimer();
		disMissMyDialog();
	}

	//更新提示
	private void showUpgradeAlert() {
		// Any earlier CustomDialog is dismissed first so that only one alert is open at a time.
		disMissMyDialog();
		dialogDismiss();
		String text_info[] = new String[1];
		text_info[0] = getString(R.string.about_x3upgrade_upgradewait_content);
		dialog = new CustomDialog(getContext());
		dialog.setTitleVisibility(View.VISIBLE);
		dialog.setTitleText(getString(R.string.about_x3upgrade_upgradewait_title));
		dialog.showPlainContent(getContext(), text_info);
		dialog.setConfirmText(R.string.text_done);
		dialog.setConfirmListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogDismiss();
				// Confirming closes every other activity, opens TabMainActivity and finishes this
				// one, so the user comes back to the main tabs after the upgrade.
				AppManager.getInstance().finishOtherActivities(AboutActivity.this);
				Intent intent = new Intent(getContext(), TabMainActivity.class);
				startActivity(intent);
				finish();
			}
		});
		dialog.hideCancelButton();
		dialog.show();
	}

	/**
	 * Also tears down the upgrade dialogs and watchdog, but only when a CustomDialog was created.
	 */
	private void dialogDismiss() {
		if (dialog != null) {
			dialog.dismiss();
			cancelDown();
		}
	}

	@Override
	public void doError(int messageCode) {
		// Only the three-minute upgrade timeout code is handled; it shows a timeout toast and
		// cancels the upgrade UI.
		if (messageCode == 40016) {
			ToastUtil.showResToast(getContext(), R.string.dialog_time_out);
			cancelDown();
		}

	}

	public void startPermissionsActivity() {
		Intent intent = new Intent(getContext(), PermissionsActivity.class);
		intent.putExtra(PermissionsActivity.EXTRA_PERMISSIONS, PERMISSIONS);
		startActivityForResult(intent, REQUEST_CODE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code from the permission screen other than 1 leads to the update dialog
		// through message 2000.
		if (requestCode == REQUEST_CODE && resultCode != 1) {
			mHandler.sendEmptyMessage(2000);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.about_x3oldver:
				new ClickCounterThread().start();
				// After ten quick taps on the gateway label it shows the wait dialog, asks
				// DeviceFacade to sync device data and, for gateway type 3, reloads the gateway
				// version with mode 1.
				if (ClickCounterThread.clickCount >= 10) {
					showMyDialog();
					mowonsdkutil.syncDeviceData();
					if (mSharePreferenceUtil.getGatewayType() == 3) {
						readyToPushVersion(false, 0, true, 1);
					}
				}
				break;
			case R.id.about_appoldver:
				new ClickCounterThread().start();
				// The app label shortcut works only for gateway type 3 and re-runs the app check
				// with mode 1.
				if (ClickCounterThread.clickCount >= 10
						&& mSharePreferenceUtil.getGatewayType() == 3) {
					readyToPushVersion(true, 1, false, 0);
				}
				break;
			case R.id.left_iv:
				finish();
				break;
		}
	}
}
