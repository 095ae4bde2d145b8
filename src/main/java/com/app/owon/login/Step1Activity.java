/*
 * Runs the first screen of a setup wizard. On creation it clears the stored "owon_info" enabled
 * flag. The user can then go on to Step2Activity, passing along the "gmac" extra this screen was
 * launched with, or scan a QR code. A scan leaves through goQRCode and returns in
 * onActivityResult, where checkQRCode reduces it to a 16-character code. A valid code goes to
 * WPSStep1Activity as "mac", while a bad one opens an error dialog whose retry scans again. The
 * left action-bar button and the back key both leave to TabMainActivity.
 */
package com.app.owon.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.app.owon.base.WizardActionBarActivity;
import com.app.owon.cluster.TabMainActivity;
import com.app.smartowon.R;

import app.dialog.CustomDialog;
import app.text.ToastUtil;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.SharePreferenceUtil;

public class Step1Activity extends WizardActionBarActivity {

	private TextView mNextBtn;
	private TextView mWPSBtn;
	/**
	 * Latest error dialog, kept so dialogDismiss can close it before showUserInfoErrorDialog
	 * builds a new one, and so its button listeners can dismiss it.
	 */
	private CustomDialog dialog;

	/**
	 * Request code sent with the scanner launch and matched in onActivityResult; results with any
	 * other code are ignored.
	 */
	private static final int SCANNIN_GREQUEST_CODE = 111;

	private void dialogDismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	private void findView() {

		mNextBtn = (TextView) findViewById(R.id.next_btn);

		mNextBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(getContext(), Step2Activity.class);
				String oldGmac = getIntent().getStringExtra("gmac");
				// Forwards the launching intent's "gmac" extra unchanged, which is null when the
				// extra was absent. This screen is not finished, so back from Step2Activity
				// returns here.
				it.putExtra("gmac", oldGmac);
				startActivity(it);
			}
		});

		mWPSBtn = (TextView) findViewById(R.id.wps_btn);
		mWPSBtn.setVisibility(View.GONE);

		mWPSBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goQRCode();
			}
		});
		mWPSBtn.setVisibility(View.GONE);
	}

	@Override
	public View setMainContainer() {

		View view = getLayoutInflater().inflate(R.layout.config_step_1_layout,
				null);

		setActionBarTitle(R.string.text_wizard);

		setLeftImageButton(false, new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent it = new Intent(Step1Activity.this,
						TabMainActivity.class);
				startActivity(it);
				finish();
			}
		});

		return view;
	}

	@Override
	public void getMessage(int returnCode, BaseBean baseBeen) {
	}

	@Override
	public void getMessage(ResponseBean baseBeen) {
	}

	@Override
	public void doError(int errorCode) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UnregisterReceiver();
		new SharePreferenceUtil(this, "owon_info").setEnabled(false);
		findView();
	}

	public void goQRCode() {
		Intent it = new Intent();
		it.setClass(this, MipcaCaptureActivity.class);
		// FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing scanner instance in the
		// task instead of stacking another one.
		it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle bundle = new Bundle();
		bundle.putInt("textview", 1);
		it.putExtras(bundle);

		startActivityForResult(it, SCANNIN_GREQUEST_CODE);

	}

	/**
	 * Returns the bare code or null. Null input only shows a toast, and every other null return
	 * shows the 40017 error dialog. Example: "MAC: 0123456789ABCDEF INC:xyz" keeps "MAC:
	 * 0123456789ABCDEF " before the marker. Trimming and removing "MAC:" and spaces then leave
	 * "0123456789ABCDEF", which has 16 characters and passes.
	 */
	public String checkQRCode(String codeline) {

		String res = null;
		if (codeline == null) {
			ToastUtil.showToast(getContext(),
					getString(R.string.auto_login_err3));
			return null;
		} else if (codeline.indexOf("INC:") >= 0) {
			// String.split drops trailing empty pieces, so text ending in "INC:" gives one piece
			// and fails the length check, as does text with the marker twice. "INC:" is tested
			// before "INT:".
			String[] tlist = codeline.split("INC:");
			if (tlist == null || tlist.length != 2) {
				showUserInfoErrorDialog(40017);
				return null;
			} else {
				codeline = tlist[0];
			}
		} else if (codeline.indexOf("INT:") >= 0) {
			String[] tlist = codeline.split("INT:");
			if (tlist == null || tlist.length != 2) {
				showUserInfoErrorDialog(40017);
				return null;
			} else {
				codeline = tlist[0];
			}
		}
		if (codeline == null || codeline.equals("")) {
			showUserInfoErrorDialog(40017);
			return null;
		}
		codeline = codeline.trim();
		// replaceAll takes a regex, but neither "MAC:" nor a space holds special characters, so
		// these act as plain removals.
		codeline = codeline.replaceAll("MAC:", "");
		codeline = codeline.replaceAll(" ", "");
		if (codeline == null || codeline.length() != 16) {
			showUserInfoErrorDialog(40017);
			return null;
		}
		res = codeline;
		return res;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case SCANNIN_GREQUEST_CODE:
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				String codeline = checkQRCode(bundle.getString("result"));
				// invalid code: the error dialog offers a retry, so stay here
				if (codeline == null) {
					return;
				}

				// 扫描二维码返回的MAC地址
				Intent it = new Intent(getContext(), WPSStep1Activity.class);
				Bundle wpsBundle = new Bundle();
				wpsBundle.putSerializable("mac", codeline);
				it.putExtras(wpsBundle);
				startActivity(it);
				// Finishing here means back from WPSStep1Activity does not return to this screen.
				finish();
			}
		}
	}

	private void showUserInfoErrorDialog(int errorCode) {
		String title = null;
		String message = null;
		String title2 = null;
		// Closes the base class's dialog and any earlier error dialog so that only one stays on
		// screen.
		disMissMyDialog();
		dialogDismiss();

		// Code 0 and the default branch pick other texts. All three cases share the same second
		// title and the same retry and cancel buttons.
		if (errorCode == 0) {
			title = this.getString(R.string.auto_config_err1);
			message = this.getString(R.string.auto_config_err1_msg1);
			title2 = this.getString(R.string.auto_config_err1_msg2);

		} else if (errorCode == 40017) {
			title = this.getString(R.string.auto_login_err3);
			message = this.getString(R.string.auto_login_err3_msg1);
			title2 = this.getString(R.string.auto_config_err1_msg2);
		} else {
			title = this.getString(R.string.auto_login_msg12);
			message = this.getString(R.string.auto_login_msg12_1);
			title2 = this.getString(R.string.auto_config_err1_msg2);
		}
		dialog = new CustomDialog(getContext());
		dialog.showCommonContent(getContext(), title, message, title2);
		dialog.setConfirmText(R.string.text_retry);
		dialog.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goQRCode();
				dialog.dismiss();
			}
		});
		dialog.setCancelText(R.string.text_cancel);
		dialog.setCancelListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// 给返回键自定义功能
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(this, TabMainActivity.class));
			finish();
		}
		// Returns false for every key, and super.onKeyDown is never called.
		return false;
	}

	@Override
	public void onStart() {
		super.onStart();
	}
}
