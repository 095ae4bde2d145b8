/*
 * Base for the app's screens. Each instance joins the AppManager list, applies a font to its
 * window, opens the "owon_info" preferences, and registers one receiver for SDK message
 * broadcasts, screen on and off, Wi-Fi state and connectivity changes. A message with a sequence
 * from 40001 to 40999 is an error: 40021 finishes the screen and the rest go to doError, while any
 * other message goes to the subclass's getMessage. The shared AppConfig.client is told the context
 * and screen state, and is checked through checkRun on start, on pause and when the screen turns
 * on. Loading dialogs, logout to AutoLoginActivity and storing the gateway's timezone also live
 * here, and onDestroy undoes the registrations.
 */
package com.app.owon.base;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.core.content.ContextCompat;

import com.app.owon.login.AutoLoginActivity;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.LoginSocketResBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.z_GetTimezoneFormSegX3Bean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.SharePreferenceUtil;
import owon.sdk.util.MessageListener;

import app.gateway.AppConfig;
import app.dialog.TimedDialog;
import app.text.FontUtil;
import app.text.ToastUtil;

public abstract class BaseActivity extends FragmentActivity implements MessageListener {
	/**
	 * Set by subclasses; onDestroy calls unregisterAll on it when it is non-null.
	 */
	public DeviceFacade mowonsdkutil;
	/**
	 * The one dialog the showMyDialog variants track; each variant dismisses it before creating
	 * the next.
	 */
	public TimedDialog mDialogUtil;
	private SharePreferenceUtil mSharePreferenceUtil;
	private final static String TAG = "BaseActivity";
	/**
	 * 3600000 ms, used to split an offset into whole hours.
	 */
	private final static int HOURS_1 = 1 * 60 * 60000;
	/**
	 * When false, doLogout returns at once.
	 */
	private boolean DOLOGOUT = true;
	/**
	 * True while the last known network is Wi-Fi; set by getNetworkType and by the connectivity
	 * branch below.
	 */
	private boolean Flag_wifi = false;

	private BroadcastReceiver MsgReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.owon.message".equals(action)) {
				ResponseBean msg = (ResponseBean) intent.getSerializableExtra("message");
				if (msg == null) {
					return;
				}
				int error = msg.getSequence();
				if (error >= 40001 && error <= 40999) {
					if (error == 40021) {
						// 40021 closes the screen without any message; other codes in the band go
						// to doError.
						finish();
					} else doError(error);
				} else {
					getMessage(msg);
				}
			} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
				setScreenFlag(true);
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				setScreenFlag(false);
			} else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
				int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
				if (wifiState == WifiManager.WIFI_STATE_DISABLING) {
					Log.e("BaseActivity", "WIFI_STATE_CHANGED_ACTION");
				}
			}
			else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = cm.getActiveNetworkInfo();
				if (networkInfo != null && networkInfo.isAvailable()) {
					String name = networkInfo.getTypeName();
					Log.d(TAG, "CONNECTIVITY_ACTION:yes:" + name);
					// Without a client there is nothing to compare the network against.
					if (AppConfig.client == null) return;
					if (AppConfig.client.isWifiConnected()) {
						// The client still reports Wi-Fi but the active network is mobile. If the
						// screen had seen Wi-Fi, a user name is set and no new login is required,
						// the loading dialog closes and the flag is cleared, so this runs once per
						// switch.
						if (name.equalsIgnoreCase("MOBILE")) {
							Log.d(TAG, "but name mobile");
							if (Flag_wifi && AppConfig.client.getUsername() != null) {
								if (!AppConfig.client.isLoginRequired()) {
									disMissMyDialog();

									Flag_wifi = false;
								}
							}
						}
					} else {
						// The client is not on Wi-Fi but the active network is: the flag is set
						// for the branch above and any loading dialog closes.
						if (name.equalsIgnoreCase("WIFI")) {
							Log.d(TAG, "but name WIFI");
							Flag_wifi = true;
							disMissMyDialog();

						}
					}
				} else {
					Log.d(TAG, "CONNECTIVITY_ACTION:no:");
				}

			}
		}
	};


	private void registerBroadcast() {
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("com.owon.message");
		mFilter.addAction("com.owon.socket");
		mFilter.addAction(Intent.ACTION_SCREEN_ON);
		mFilter.addAction(Intent.ACTION_SCREEN_OFF);
		mFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// The receiver is not exported, so other apps cannot send to it (below API 33 through the
		// signature permission ContextCompat requires of senders). System broadcasts still arrive.
		ContextCompat.registerReceiver(this, MsgReceiver, mFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (AppConfig.client != null) AppConfig.client.setContext(getContext());

		// AppManager tracks the screen until onDestroy; close and doLogout use that list to finish
		// other screens.
		AppManager.getInstance().addActivity(this);
		FontUtil.applyFont((ViewGroup) getWindow().getDecorView(), this, "fonts/Kelson Sans Regular.ttf");

		mSharePreferenceUtil = new SharePreferenceUtil(getContext(), "owon_info");

		// Called for its effect on Flag_wifi; its return value is 0 on every path and is ignored
		// here.
		getNetworkType();
		// Registered in onCreate and unregistered in onDestroy, so messages also arrive while the
		// screen is stopped.
		registerBroadcast();
	}

	// current UTC offset of the zone in hours
	private float subTimezone(String area) {
		float hh = 0;

		TimeZone tz = TimeZone.getTimeZone(area);

		Calendar cal = Calendar.getInstance();
		// The offset is taken at the current instant, so it includes DST. Example: +5 h 45 min is
		// 20700000 ms, giving h = 5, m = 45 and 5.75.
		long milliDest = tz.getOffset(cal.getTimeInMillis());
		int s = Math.abs((int) milliDest);
		int h = s / HOURS_1;
		int m = (s / 60000) % 60;
		if (milliDest < 0) {


			String num = "-" + String.valueOf(h) + ".0";
			hh = (Float.valueOf(num).floatValue() - (float) (m / 60D));
		} else {
			String num = String.valueOf(h) + ".0";
			hh = (Float.valueOf(num).floatValue() + (float) (m / 60D));
		}

		return hh;

	}

	public void UnregisterReceiver() {
		try {
			// Unregistering a receiver that is not registered throws IllegalArgumentException,
			// which is swallowed so repeated calls do nothing.
			unregisterReceiver(MsgReceiver);
		} catch (Exception ex) {

		}


	}

	public void checkRun() {
		// An int extra "checkrun" of 0 turns the check off for this screen; a missing extra
		// defaults to -1 and the check runs.
		if (getIntent().getIntExtra("checkrun", -1) == 0) {
			return;
		}
		Log.e(TAG, "checkRun():start");
		boolean rv = false;
		if (AppConfig.client != null) {
			// No connection check runs while the client still needs a login.
			if (AppConfig.client.isLoginRequired()) {
				return;
			}
			Log.e(TAG, "checkRun():CLIENT ok");
			rv = AppConfig.client.checkConnection();
		}
		Log.e(TAG, "checkRun():rv :" + rv);
		// stored values are read but not used here
		mSharePreferenceUtil.getUserName();
		mSharePreferenceUtil.getPassword();
		mSharePreferenceUtil.getServerHost();
		mSharePreferenceUtil.getServerPort();
		mSharePreferenceUtil.getGatewayId();
		if (rv) {
			Log.e(TAG, "checkRun():setPara");
		}
	}

	public void close() {
		AppManager.getInstance().finishOtherActivities(null);
		// After the AppManager call, the home screen is brought up and System.exit ends the
		// process.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		System.exit(0);
	}

	public int getNetworkType() {
		int netType = 0;
		ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cwjManager.getActiveNetworkInfo();
		// No active network returns 0 and leaves Flag_wifi unchanged; network types other than
		// mobile and Wi-Fi also leave it unchanged.
		if (info == null) {
			return 0;
		}
		int netSubType = info.getType();
		if (netSubType == ConnectivityManager.TYPE_MOBILE) {
			Flag_wifi = false;
		} else if (netSubType == ConnectivityManager.TYPE_WIFI) {
			Flag_wifi = true;
		}

		return netType;
	}

	public abstract void getMessage(final ResponseBean msg);

	public void doError(int what) {
		String errorMessage = "";
		switch (what) {
			case 40001:
				// Only 40001 closes the dialog, and it does so even when the app is in the
				// background.
				disMissMyDialog();
				errorMessage = getString(R.string.error_loc);
				break;
			case 40002:
				errorMessage = getString(R.string.error_remote);
				break;
			case 40003:
				errorMessage = getString(R.string.error_para);
				break;
			case 40004:
				errorMessage = getString(R.string.error_send);
				break;
			case 40005:
				errorMessage = getString(R.string.error_connect);
				break;
			case 40006:
				errorMessage = getString(R.string.error_find);
				break;
			case 40020:
				errorMessage = getString(R.string.error_send);
				break;
			case 40019:
				errorMessage = getString(R.string.auto_config_err7);
				break;
			case 40018:
				errorMessage = getString(R.string.permisson_deny);
				break;
			default:
				break;
		}

		// The message is dropped when the process is at background importance or is not found, and
		// unknown codes leave it empty, so no toast is shown.
		if (!isRunningForeground()) {
			Log.e(TAG, "---> 11111111111111111111111");
			return;
		}
		if (!errorMessage.equals(""))
			ToastUtil.showMessage(getContext(), errorMessage);
	}


	public String getTopActivityName(Context context) {
		ActivityManager _activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for at most one task, the top one; recent Android versions return only the caller's
		// own tasks.
		List<ActivityManager.RunningTaskInfo> rsi = _activityManager.getRunningTasks(1);
		if (null != rsi) {
			ActivityManager.RunningTaskInfo info = rsi.get(0);
			String topActivity = info.topActivity.getClassName();
			return topActivity;

		} else {
			return null;
		}
	}

	/**
	 * Context-taking overload, separate from the inherited no-argument getPackageName.
	 */
	public String getPackageName(Context context) {
		return context.getPackageName();

	}

	public boolean isDOLOGOUT() {
		return DOLOGOUT;
	}

	public boolean isRunningForeground() {
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager.getRunningAppProcesses();
		String packageName = getPackageName();
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcessInfos) {
			// The app's main process is found by its name matching the package name; any
			// importance other than background counts as foreground.
			if (appProcess.processName.equals(packageName)) {
				return appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
			}
		}
		return false;
	}

	@Override
	protected void onPause() {
		// checkRun runs before the superclass step, both here and in onStart.
		checkRun();
		super.onPause();
	}

	@Override
	public void onStart() {
		checkRun();
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void setDOLOGOUT(boolean DOLOGOUT) {
		this.DOLOGOUT = DOLOGOUT;
	}

	public void setScreenFlag(boolean screenOn) {
		Log.e(TAG, "setScreenFlag():start");
		if (screenOn) {
			// A screen turning on re-runs the connection check before the client is told.
			checkRun();
		}
		if (AppConfig.client != null) {
			AppConfig.client.setScreenOn(screenOn);
		}
	}

	public void showMyDialog() {
		disMissMyDialog();
		mDialogUtil = new TimedDialog(getContext(), R.string.loading);
		mDialogUtil.show();
	}

	public void showMyDialog5s() {
		disMissMyDialog();
		mDialogUtil = new TimedDialog(getContext());
		mDialogUtil.show();

	}

	public void showMyDialog5s(int mid) {
		disMissMyDialog();
		mDialogUtil = new TimedDialog(getContext(), this.getString(mid), 5 * 1000);
		mDialogUtil.show();
	}

	public void showMyDialog(String message) {
		disMissMyDialog();
		mDialogUtil = new TimedDialog(getContext(), message);
		mDialogUtil.show();
	}

	public void showMyDialog(int mid) {
		disMissMyDialog();
		mDialogUtil = new TimedDialog(getContext(), mid);
		mDialogUtil.show();
	}

	public void showMyDialog(int mid, int timeout) {
		disMissMyDialog();
		mDialogUtil = new TimedDialog(getContext(), mid, timeout);
		mDialogUtil.show();
	}

	/**
	 * With is360 true, nothing is shown and any current dialog stays up.
	 */
	public void showMyDialog(int mid, int timeout, boolean is360) {
		if (is360) {

		} else {
			disMissMyDialog();
			mDialogUtil = new TimedDialog(getContext(), mid, timeout);
			mDialogUtil.show();
		}
	}

	public void showMyDialog(String message, int timeout) {
		disMissMyDialog();
		mDialogUtil = new TimedDialog(getContext(), message, timeout);
		mDialogUtil.show();
	}

	public void showMyDialog(String message, int timeout, Handler handler, boolean show_cancel) {
		disMissMyDialog();
		mDialogUtil = new TimedDialog(getContext(), message, timeout, handler, show_cancel);
		mDialogUtil.show();
	}

	public void showMyDialog(String message, int timeout, Handler handler) {
		disMissMyDialog();
		mDialogUtil = new TimedDialog(getContext(), message, timeout, handler, true);
		mDialogUtil.show();
	}

	public void showMyDialog(int message, int timeout, Handler handler) {
		disMissMyDialog();
		mDialogUtil = new TimedDialog(getContext(), this.getString(message), timeout, handler, true);
		mDialogUtil.show();
	}

	public void showMyDialog(String message, Handler handler) {
		disMissMyDialog();
		// Variants that take a handler but no timeout use 35 seconds and pass true for
		// show_cancel.
		mDialogUtil = new TimedDialog(getContext(), message, 35 * 1000, handler, true);
		mDialogUtil.show();
	}

	public void showMyDialog(int message, Handler handler) {
		disMissMyDialog();
		mDialogUtil = new TimedDialog(getContext(), this.getString(message), 35 * 1000, handler, true);
		mDialogUtil.show();
	}

	public void showMyDialog(Handler handler) {
		disMissMyDialog();
		mDialogUtil = new TimedDialog(getContext(), getString(R.string.loading), 35 * 1000, handler, true);
		mDialogUtil.show();
	}

	public void disMissMyDialog() {
		// Only a dialog that is showing is cancelled; the reference is kept either way.
		if (mDialogUtil != null && mDialogUtil.isShowing()) {
			mDialogUtil.cancelAndDismiss();
		}
	}

	public void closeSocket() {
		Log.e(TAG, "closeSocket()");
		if (AppConfig.client != null)
			AppConfig.client.handleError(268);
	}

	public void doLogout() {
		// setDOLOGOUT(false) turns logout into a no-op for this screen.
		if (!DOLOGOUT) return;
		if (AppConfig.client != null) {
			AppConfig.client.setConnected(false);
			AppConfig.client.returnToLogin();
		}
		if (mSharePreferenceUtil != null) {
			mSharePreferenceUtil.setLoggedIn(false);
		}
		// Other screens are finished, AutoLoginActivity is started with "auto" = 0, and this
		// screen finishes last.
		AppManager.getInstance().finishOtherActivities(BaseActivity.this);
		Intent intent = new Intent(BaseActivity.this, AutoLoginActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("auto", 0);
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
	}


	public Context getContext() {
		return this;
	}


	@Override
	protected void onDestroy() {
		// The dialog is closed before the activity goes, since a dialog left on a destroyed
		// activity leaks its window.
		if (mDialogUtil != null) {
			mDialogUtil.cancelAndDismiss();
		}
		if (mowonsdkutil != null) {
			mowonsdkutil.unregisterAll();
		}
		System.out.println("注销base...");
		AppManager.getInstance().removeActivity(this);
		super.onDestroy();
		// The receiver is removed after the superclass step; a failure is swallowed by
		// UnregisterReceiver.
		this.UnregisterReceiver();
	}

	public void getMessage(int sequence, BaseBean baseBean) {
		// Only a null bean counts as an error here: 40021 finishes and returns, and other codes go
		// to doError and then reach the switch's default.
		if (baseBean == null && (sequence >= 40001 && sequence <= 40999)) {
			if (sequence == 40021) {
				finish();
				return;
			} else doError(sequence);
		}
		switch (sequence) {
			default:
				break;
			// For these replies, when the local DST state differs from the gateway's isDst, the
			// stored offset gains an hour if the gateway says DST and drops one otherwise. Example:
			// a zone at +2.0 in DST while the gateway says no DST stores 1.0. An empty area stores
			// nothing.
			case 50010:
			case 1025:
				z_GetTimezoneFormSegX3Bean mz_GetTimezoneFormSegX3Bean = (z_GetTimezoneFormSegX3Bean) baseBean;
				// A null bean or missing preferences ends handling without storing anything.
				if (mz_GetTimezoneFormSegX3Bean == null || mSharePreferenceUtil == null) return;
				Log.e(TAG, "timezone  " + mz_GetTimezoneFormSegX3Bean.getArea());
				if (mz_GetTimezoneFormSegX3Bean.isResult()) {
					String area = mz_GetTimezoneFormSegX3Bean.getArea();
					TimeZone timezone = TimeZone.getTimeZone(area);
					// DST is judged for the area's zone at the current instant.
					boolean inDaylightTime = timezone.inDaylightTime(new Date());
					float server_utc = subTimezone(area);

					if (!area.equals("")) {
						float data = 0;
						if (inDaylightTime != mz_GetTimezoneFormSegX3Bean.isDst()) {
							data = server_utc + (mz_GetTimezoneFormSegX3Bean.isDst() ? 1 : -1);
						} else data = server_utc;
						// The device-side DST flag is stored, not the gateway's isDst.
						mSharePreferenceUtil.setDaylightTime(inDaylightTime);
						mSharePreferenceUtil.setTimezoneArea(area);
						mSharePreferenceUtil.setUtcOffset(data);
					}
				}
				break;
			case 1353:
				disMissMyDialog();
				LoginSocketResBean loginRes = (LoginSocketResBean) baseBean;
				int r_code = loginRes.getCode();
				// Reply 1353 carries a login result; a code other than 100 shows login_failed,
				// after the dialog is closed.
				if (r_code != 100) {
					ToastUtil.showToast(this, R.string.login_failed);
				}
				break;
		}

	}
}
