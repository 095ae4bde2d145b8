/*
 * Runs a wizard screen that takes a username, password and confirmation, validates them and passes
 * valid credentials to the device SDK facade through setAccountCredentials2. Progress and outcomes
 * come back through getMessage. Null-bean ids 40001–40999 go to doError and ids 301–305 update the
 * progress dialog. Bean-carrying ids 1301, 1308 and 399 open the main screen, toast, or show the
 * assigned account. doError turns each known error code into a confirm or retry dialog, and a
 * retry either reruns startConfig or clears the fields. Both the action-bar back button and the
 * back key return to Step1Activity.
 */
package com.app.owon.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import app.gateway.AppConfig;
import app.dialog.CustomDialog;
import app.text.FontUtil;
import app.text.ToastUtil;

import com.app.owon.MainActivity;
import com.app.owon.base.WizardActionBarActivity;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.NetworkQueryRegisterDeviceInfoBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.z_PhoneQueryRegisterFormServerBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.RegexUtil;
import owon.sdk.util.SharePreferenceUtil;

public class WPSStep2Activity extends WizardActionBarActivity {
	public static int SETP = 85;
	private EditText mUsername;
	private EditText mPassword;
	private EditText mConfirmPassword;

	private Button mStartBtn;

	private CustomDialog dialog;
	private SharePreferenceUtil mSharePreferenceUtil;

	private String mUserName;
	private String mPassWord;
	/**
	 * Forwards message codes 40001–40999 to doError and drops every other code.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what >= 40001 && msg.what <= 40999) {
				doError(msg.what);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSharePreferenceUtil = new SharePreferenceUtil(WPSStep2Activity.this,
				"owon_info");
		// Auto-login is switched off in the "owon_info" preferences each time this screen is
		// created.
		mSharePreferenceUtil.setAutoLogin(false);
		FontUtil.applyFont((ViewGroup) this.getWindow().getDecorView(),
				WPSStep2Activity.this, "fonts/Kelson Sans Regular.ttf");
		findView();
		// startConfig dereferences this facade, so it must be set before the start button can be
		// clicked.
		mowonsdkutil = new DeviceFacade(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public View setMainContainer() {
		// findView looks up its ids in this inflated layout, so the ids used there must exist in
		// it.
		View ret = getLayoutInflater().inflate(R.layout.config_step_3_layout,
				null);
		setActionBarTitle(R.string.text_wizard);
		setLeftImageButton(false, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), Step1Activity.class);
				startActivity(intent);
				finish();
			}
		});
		return ret;
	}

	private void findView() {
		mUsername = (EditText) findViewById(R.id.config_user);
		mPassword = (EditText) findViewById(R.id.config_pass);
		mConfirmPassword = (EditText) findViewById(R.id.config_confirm_pass);
		mStartBtn = (Button) findViewById(R.id.config_login_btn);
		mStartBtn.setEnabled(true);
		mStartBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The progress dialog is shown before validation, which is why every early return
				// in startConfig dismisses it.
				showMyDialog();
				startConfig();
			}
		});
	}

	/**
	 * Shows one, two or three string ids in a dialog with only a Done button; any other array
	 * length shows the dialog with no content. Any earlier dialog is dismissed first, so the field
	 * refers to one dialog at a time.
	 */
	private void showConfirmDialog(int[] ids) {
		dialogDismiss();
		dialog = new CustomDialog(getContext());
		if (ids.length == 1) {
			dialog.showCommonContent(getContext(), getString(ids[0]));
		} else if (ids.length == 2) {
			dialog.showCommonContent(getContext(), getString(ids[0]),
					getString(ids[1]));
		} else if (ids.length == 3) {
			dialog.showCommonContent(getContext(), getString(ids[0]),
					getString(ids[1]), getString(ids[2]));
		}
		dialog.setConfirmText(R.string.text_done);
		dialog.setConfirmListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.hideCancelButton();
		dialog.show();
	}

	/**
	 * For retryType 1 or 3, confirm reruns startConfig with the current field text. For 0, confirm
	 * and cancel both clear the fields and the cached credentials. Any other value only dismisses.
	 * Both buttons set the SDK retry-pending flag. doError passes only 1 or 3.
	 */
	private void showRetryDialog(int[] ids, final int retryType) {
		dialogDismiss();
		dialog = new CustomDialog(getContext());
		if (ids.length == 1) {
			dialog.showCommonContent(getContext(), getString(ids[0]));
		} else if (ids.length == 2) {
			dialog.showCommonContent(getContext(), getString(ids[0]),
					getString(ids[1]));
		} else if (ids.length == 3) {
			dialog.showCommonContent(getContext(), getString(ids[0]),
					getString(ids[1]), getString(ids[2]));
		}
		dialog.setConfirmText(R.string.text_retry);
		dialog.setConfirmListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppConfig.sdk.setRetryPending(true);
				if (retryType == 1) {
					startConfig();
				} else if (retryType == 0) {
					mUsername.setText("");
					mPassword.setText("");
					mConfirmPassword.setText("");
					mUserName = "";
					mPassWord = "";
				} else if (retryType == 3) {
					startConfig();
				}
				dialog.dismiss();
			}
		});
		dialog.setCancelListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (retryType == 0) {
					mUsername.setText("");
					mPassword.setText("");
					mConfirmPassword.setText("");
					mUserName = "";
					mPassWord = "";
				}
				AppConfig.sdk.setRetryPending(true);
			}
		});
		dialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			final Intent intent = new Intent(this.getContext(),
					Step1Activity.class);
			startActivity(intent);
			finish();
		}
		// Returns false for every key, back included, so no key event is reported as consumed.
		return false;
	}

	/**
	 * Checks in a fixed order: blank username, password blank or shorter than 6, confirmation
	 * blank or shorter than 6, mismatch, then the username regex. For example, password "abc12"
	 * has length 5 and shows auto_login_msg8. Only the username is trimmed, so spaces in a
	 * password count toward its length and the equality check.
	 */
	public void startConfig() {
		String username = mUsername.getText().toString().trim();
		String password = mPassword.getText().toString();
		String confirmPassword = mConfirmPassword.getText().toString();
		if (RegexUtil.isBlank(username)) {
			disMissMyDialog();
			toastMsg(R.string.auto_login_msg7);
			return;
		} else if (RegexUtil.isBlank(password) || password.length() < 6) {
			disMissMyDialog();
			toastMsg(R.string.auto_login_msg8);
			return;
		} else if (RegexUtil.isBlank(confirmPassword)
				|| confirmPassword.length() < 6) {
			disMissMyDialog();
			toastMsg(R.string.auto_login_msg9);
			return;
		} else if (!confirmPassword.equals(password)) {
			disMissMyDialog();
			toastMsg(R.string.auto_login_msg10);
			return;
		}
		// Credentials are cached and sent only after the username passes the regex. On this path
		// the progress dialog stays up for getMessage or doError to replace.
		if (RegexUtil.isValidUsername(username)) {
			mUserName = username;
			mPassWord = password;
			mowonsdkutil.setAccountCredentials2(this.getContext(), mUserName,
					mPassWord);
		} else {
			disMissMyDialog();
			toastMsg(R.string.regex_string);
			return;
		}
	}

	@Override
	public void doError(int errorNumber) {
		disMissMyDialog();
		switch (errorNumber) {
		case 40001:
			AppConfig.sdk.restart();
			break;
		case 40007:
			showRetryDialog(new int[] { R.string.auto_config_err1,
					R.string.auto_config_err1_msg1,
					R.string.auto_config_err1_msg2 }, 1);
			break;
		case 40011:
			showRetryDialog(new int[] { R.string.auto_config_err4,
					R.string.auto_config_err1_msg1,
					R.string.auto_config_err1_msg2 }, 1);
			break;
		case 40013:
			showConfirmDialog(new int[] { R.string.auto_config_err5,
					R.string.auto_config_err5_msg1 });
			break;
		case 40016:
			showRetryDialog(new int[] { R.string.auto_config_err6,
					R.string.auto_config_err6_msg1 }, 3);
			break;
		case 40999:
			showRetryDialog(new int[] { R.string.auto_config_err_other,
					R.string.auto_config_err2_msg2 }, 3);
			break;
		}
	}

	/**
	 * Closes every other activity that AppManager tracks, opens MainActivity and closes this one.
	 */
	public void step6() {
		AppManager.getInstance().finishOtherActivities(WPSStep2Activity.this);
		startActivity(new Intent(getContext(), MainActivity.class));
		finish();
	}

	private void dialogDismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public void toastMsg(String str) {
		ToastUtil.showToast(this.getContext(), str);
	}

	public void toastMsg(int str) {
		ToastUtil.showToast(this.getContext(), str);
	}

	@Override
	public void getMessage(int id, BaseBean bean) {
		super.getMessage(id, bean);
		if (bean == null) {
			if (id >= 40001 && id <= 40999) {
				doError(id);
			} else {
				switch (id) {
				case 301:
					showMyDialog(R.string.auto_config_msg2, mHandler);
					break;
				case 302:
					showMyDialog(R.string.auto_config_msg9,
							40000, mHandler);
					break;
				case 303:
					showMyDialog(R.string.auto_config_msg9,
							40000, mHandler);
					break;
				case 304:
					showMyDialog(R.string.auto_config_msg9,
							40000, mHandler);
					break;
				case 305:
					showMyDialog(R.string.auto_config_msg9, mHandler);
					break;
				}
			}
		} else {
			switch (id) {
			case 1301:
				step6();
				break;
			case 1308:
				// Assumes id 1308 always carries this bean type; any other type throws
				// ClassCastException here.
				z_PhoneQueryRegisterFormServerBean p = (z_PhoneQueryRegisterFormServerBean) bean;
				if (p.isResult()) {

					toastMsg(p.getUsername() + "||" + p.getPassword());

				}
				break;
			case 399:
				// The account from the bean replaces whatever the user typed, is saved together
				// with the SDK token, and is shown in a dialog whose only button continues to
				// MainActivity.
				NetworkQueryRegisterDeviceInfoBean n = (NetworkQueryRegisterDeviceInfoBean) bean;
				mUserName = n.getUsername();
				mPassWord = n.getPassword();
				mSharePreferenceUtil.saveAccount(mUserName, mPassWord, AppConfig.sdk.getToken());
				disMissMyDialog();
				dialog = new CustomDialog(getContext());
				dialog.showCommonContent(
						getContext(),
						getString(R.string.auto_config_msg9_1),
						getString(R.string.auto_config_msg9_2) + mUserName,
						getString(R.string.auto_config_msg9_3) + mPassWord,
						getString(R.string.auto_config_msg9_4));
				dialog.setConfirmText(R.string.auto_config_btn_loginwith);
				dialog.setConfirmListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						step6();
						dialog.dismiss();
					}
				});
				dialog.hideCancelButton();
				dialog.show();
				break;
			}
		}
	}

	@Override
	public void getMessage(ResponseBean responseBean) {

	}
}
