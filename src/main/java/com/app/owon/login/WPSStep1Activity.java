/*
 * Shows the waiting screen of the WPS wizard while the device registers. onCreate starts a loading
 * animation and two one-shot timers. After 3 s the first sends 1234 to the handler, which calls
 * setPushToken with the MAC passed in the intent. After 70 s the second sends 0, which shows a
 * retry dialog. A successful 1017 login reply cancels both timers, clears stale device data and
 * moves on to WPSStep2Activity, while Back or cancel returns to Step1Activity.
 */
package com.app.owon.login;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.owon.base.WizardActionBarActivity;
import com.app.smartowon.R;

import app.command.CommandBuilder;
import app.aircon.db.DeviceManager;
import app.dialog.CustomDialog;
import app.text.FontUtil;

import java.util.Timer;
import java.util.TimerTask;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.LoginBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.SharePreferenceUtil;

public class WPSStep1Activity extends WizardActionBarActivity {

	private String mMac;
	private CommandBuilder mSocketAPI;
	private CustomDialog dialog;
	private SharePreferenceUtil util;
	private Timer mUDPServerTimer;
	private AnimationDrawable _animaition;

	@Override
	public void getMessage(ResponseBean responseBean) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FontUtil.applyFont((ViewGroup) getWindow().getDecorView(), this,
				"fonts/Kelson Sans Regular.ttf");
		util = new SharePreferenceUtil(this, "owon_info");
		// Read as the "mac" extra; it is null when the extra is absent.
		this.mMac = (String) getIntent().getSerializableExtra("mac");
		ImageView loadingView = (ImageView) findViewById(R.id.dialog_capion_loading);
		loadingView.setBackgroundResource(R.drawable.loading_animal);
		_animaition = (AnimationDrawable) loadingView.getBackground();
		_animaition.start();
		this.mUDPServerTimer = new Timer();
		this.mUDPServerTimer.schedule(new TimerTask() {
			public void run() {
				mHandler.sendEmptyMessage(1234);
				cancleUDPServerTimer();
			}
		}, 3000);
		timeOut();
		// mowonsdkutil is assigned after the timers are scheduled; the 3 s delay leaves the
		// handler time to find it set.
		mowonsdkutil = new DeviceFacade(this);
	}

	/**
	 * 1234 comes from the 3 s timer; any other value, such as the 0 sent by the timeout, shows the
	 * WPS timeout dialog.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1234) {
				mowonsdkutil.setPushToken(getContext(), mMac);
			}else {
               int [] messages = {R.string.wps_timeout};
               showRetryDialog(messages);
			}
		}
	};

	/**
	 * Stops the animation and picks the showCommonContent overload by array length, from 1 to 3;
	 * any other length shows no text. Retry sends the push token again and restarts the 70 s
	 * timeout. Cancel disables auto sync and returns to Step1Activity.
	 */
	private void showRetryDialog(int[] strings) {
		_animaition.stop();
		dialog = new CustomDialog(getContext());
		if (strings.length == 1) {
			dialog.showCommonContent(getContext(), getString(strings[0]));
		}else if (strings.length == 2) {
			dialog.showCommonContent(getContext(), getString(strings[0]), getString(strings[1]));
		}else if (strings.length == 3) {
			dialog.showCommonContent(getContext(), getString(strings[0]),
					getString(strings[1]), getString(strings[2]));
		}
		dialog.setConfirmText(R.string.text_retry);
		dialog.setConfirmListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				_animaition.start();
				mowonsdkutil.setPushToken(getContext(), mMac);
				timeOut();
			}
		});
		dialog.setCancelListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				mowonsdkutil.disableAutoSync();
				Intent intent = new Intent(getContext(), Step1Activity.class);
				startActivity(intent);
				finish();
				_animaition.stop();
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Setting the field to null lets later calls from onDestroy, Back or the login reply skip the
	 * cancel.
	 */
	public void cancleUDPServerTimer() {
		if (this.mUDPServerTimer != null) {
			this.mUDPServerTimer.cancel();
			this.mUDPServerTimer = null;
		}
	}

	@Override
	protected void onDestroy() {
		cancleTimer();
		cancleUDPServerTimer();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back cancels both timers before finishing so that no handler message arrives for a
		// closed screen.
		if (keyCode == 4) {
			cancleTimer();
			cancleUDPServerTimer();
			Intent intent = new Intent(getContext(), Step1Activity.class);
			startActivity(intent);
			finish();
		}
		return false;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public View setMainContainer() {
		View mainView = getLayoutInflater().inflate(R.layout.config_step_4_layout, null);
		setActionBarTitle(R.string.text_wizard);
		setLeftImageButton(false, new View.OnClickListener() {
			public void onClick(View v) {
				cancleTimer();
				cancleUDPServerTimer();
				Intent intent = new Intent(getContext(), Step1Activity.class);
				startActivity(intent);
				finish();
			}

		});
		return mainView;
	}

	Timer m_Timer;
	TimerTask m_Task;

	/**
	 * Cancels any earlier timer and task before scheduling so that each retry leaves only one
	 * pending timeout, which fires once after 70 000 ms.
	 */
	public void timeOut() {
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
				mHandler.sendEmptyMessage(0);
				// Calling Timer.cancel from the timer's own task is allowed; it lets the running
				// task finish and then stops that timer's thread.
				cancleTimer();
			}
		};
		m_Timer.schedule(m_Task, 70 * 1000);
	}

	public void cancleTimer() {
		if (m_Timer != null) {
			m_Timer.cancel();
			m_Timer = null;
		}
	}
	
	@Override
	public void doError(int errcode) {
	}

	/**
	 * Runs the inherited handling first, then acts only on a 1017 reply. A failed login leaves the
	 * timeout running, so the retry dialog still appears.
	 */
	@Override
	public void getMessage(int sequence, BaseBean data) {
		super.getMessage(sequence, data);
		if (sequence == 1017) {

			LoginBean base = (LoginBean) data;
			if (base.isResult()) {
				cancleTimer();
				cancleUDPServerTimer();
				DeviceManager _db = DeviceManager.getInstance(this);
				_db.open();
				// The cache rule matches the login screen: a changed MAC clears the cache and
				// account data, a changed version clears only the cache, and a null stored value
				// clears nothing.
				if (util.getMac() !=null && !base
						.getMac().equals(util.getMac())) {
					_db.clearCache();
					_db.clearAccountData();
				}
				if (util.getVersion() != null && !base
						.getVersion().equals(util.getVersion())) {
					_db.clearCache();
				}
				_db.close();
				startActivity(new Intent(getContext(), WPSStep2Activity.class));
				finish();
			}
		}
		
	}
}
