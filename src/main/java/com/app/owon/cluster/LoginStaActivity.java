/*
 * Signs a user in to a gateway over the local Wi-Fi network, then opens the main screen. The login
 * button validates the form and starts a ten-second Bonjour search for gateway services; when the
 * timer fires, the handler calls the SDK account login. Replies arrive in getMessage as status
 * codes: progress codes are kept in currentState, 40001–40999 become retry dialogs, 1359 supplies
 * gateway MACs for a pick list, and 1017 carries the final login result. Picking a gateway that
 * Bonjour also found starts a direct login to its host and port under state 108. Phone-number
 * accounts get a country-code prefix chosen through a searchable list dialog.
 */
package com.app.owon.cluster;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.nsd.NsdServiceInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.owon.MainActivity;
import com.app.owon.base.WizardActionBarActivity;
import com.app.owon.cluster.countrycode.CountryCodeUtil;
import com.app.owon.cluster.countrycode.CountrySortAdapter;
import com.app.owon.cluster.countrycode.CountrySortModel;
import com.app.owon.cluster.countrycode.SideBar;
import com.app.owon.cluster.countrycode.SideBar.OnTouchingLetterChangedListener;
import com.app.smartowon.R;

import app.gateway.AppConfig;
import bonjour.BonjourTool;
import bonjour.OnServiceFoundListener;
import app.aircon.db.DeviceManager;
import app.dialog.CustomDialog;
import app.text.FontUtil;
import app.text.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.LoginBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.STAFindGatewayBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.RegexUtil;
import owon.sdk.util.SharePreferenceUtil;

public class LoginStaActivity extends WizardActionBarActivity implements
		OnClickListener {

	private Button btn_countrycode;
	private EditText mUserName;
	private EditText mPassword;
	private Button mLoginBtn;

	/**
	 * Holds 0 at first, 101–105 as copied from SDK progress messages, 108 while logging in to a
	 * Bonjour-found gateway, or 40006 after a failed search; showRetryDialog's confirm action
	 * branches on this value.
	 */
	private int currentState = 0; // 当前状态
	private SharePreferenceUtil mSharePreferenceUtil;

	/**
	 * Kept with its leading "+", because getCountrycode drops the first character; onCreate
	 * replaces this default with the device's own code.
	 */
	private String str_countrycode = "+86";
	CountrySortAdapter adapter;
	/**
	 * Shared by the retry dialog and the country dialog, so opening one replaces the other; the
	 * static accessor getCountryDialog reads this field.
	 */
	private CustomDialog dialog;
	private List<CountrySortModel> countrylist;
	private DeviceManager dbDeviceDBManager;
	// Bonjour

	List<NsdServiceInfo> gatewayList = new ArrayList<NsdServiceInfo>();
	BonjourTool findBonjourTool;
	/**
	 * Host, MAC and port of the last gateway chosen for direct login, kept so a retry in state 108
	 * can resend the same request.
	 */
	String x5MAC;
	String x5URL;
	int x5PORT;
	String[] mWifiArr;

	/**
	 * Set by startLogin; the delayed login in mHandler reads these fields rather than the text
	 * boxes.
	 */
	String userNameStr;
	String passwordStr;

	/**
	 * Built on the activity's thread, so the timer thread in startConfig posts message 1 here and
	 * the SDK login then runs on the UI thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mowonsdkutil.loginAccount(userNameStr,
						passwordStr, getContext(), 0);
				break;
			default:
				break;
			}
		}
	};

	// 关闭dialog
	private void dialogDismiss(boolean dialogDismissMy) {
		// The flag decides whether the progress dialog is also closed; flows that go straight into
		// another request pass false to keep it showing.
		if (dialogDismissMy) {
			disMissMyDialog();
		}
		if (wifiDialog != null) {
			wifiDialog.dismiss();
		}
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * Only digit-only account names get a prefix: with code "+86" and name "13800000000" this
	 * returns "86-", giving "86-13800000000".
	 */
	private String getCountrycode() {
		if (RegexUtil.isDigits(mUserName.getText().toString())) {
			return (str_countrycode.substring(1)) + "-";
		}
		return "";
	}

	private void initView() {

		btn_countrycode = (Button) (findViewById(R.id.btn_countrycode));
		btn_countrycode.setText(str_countrycode);
		btn_countrycode.setVisibility(View.GONE);
		btn_countrycode.setOnClickListener(this);
		mUserName = (EditText) findViewById(R.id.config_user);
		mUserName.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void afterTextChanged(Editable s) {
				checkAccount();
			}
		});
		mPassword = (EditText) findViewById(R.id.config_pass);
		mLoginBtn = (Button) findViewById(R.id.config_login_btn);
		mLoginBtn.setOnClickListener(this);
		mLoginBtn.setEnabled(true);

		// Saved names can carry the "86-" style prefix, so only the part after the dash is shown;
		// the code is restored separately by checkAccount.
		String name = mSharePreferenceUtil.getUserName();

		if (name.contains("-")) {
			String names[] = name.split("-");
			mUserName.setText(names[1]);
		} else {
			mUserName.setText(name);
		}

		mPassword.setText(mSharePreferenceUtil.getPassword());
		checkAccount();
	}

	/**
	 * Runs on each text change: an empty or non-numeric name hides the code button, while a
	 * numeric one shows it and reloads that account's saved code when it has one.
	 */
	public void checkAccount() {
		String account = mUserName.getText().toString();
		if (account.equals("")) {
			btn_countrycode.setVisibility(View.GONE);
		} else {
			if (RegexUtil.isDigits(account)) {

				if (!mSharePreferenceUtil.getAccountCountryCode(account).equals("")) {
					str_countrycode = mSharePreferenceUtil
							.getAccountCountryCode(account);
				}
				btn_countrycode.setVisibility(View.VISIBLE);
				btn_countrycode.setText(str_countrycode);
			} else {
				btn_countrycode.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void doError(final int what) {
		disMissMyDialog();

		switch (what) {
		case 40001:
		case 40003:
		case 40004:
			showRetryDialog(
					new int[] { R.string.auto_login_err1,
							R.string.auto_login_err1_msg1 }, currentState);
			break;

		case 40002:
		case 40005:
			int[] arr = new int[] { R.string.auto_config_err1,
					R.string.auto_config_err1_msg1,
					R.string.auto_config_err1_msg2 };
			// For 40002 or 40005, state 104 shows its own set of messages instead of the generic
			// configuration error.
			if (currentState == 104) {
				showRetryDialog(new int[] { R.string.auto_login_err2,
						R.string.auto_login_err2_msg4,
						R.string.auto_config_err2_msg2,
						R.string.auto_config_err2_msg3 }, currentState);
			} else {
				showRetryDialog(arr, currentState);
			}
			break;

		case 40006:
			// A failed SDK search can still be rescued by gateways Bonjour found, so the pick list
			// opens with no SDK MACs.
			if (gatewayList.size() != 0) {
				showWifiDialog("");
			} else {
				currentState = 40006;
				showRetryDialog(new int[] { R.string.find_fail},
						40006);
			}
			break;

		case 40016:
			showRetryDialog(new int[] { R.string.auto_config_err6,
					R.string.auto_config_err6_msg1 }, currentState);
			break;

		case 40014:
			showRetryDialog(new int[] { R.string.auto_login_err2,
					R.string.auto_login_err2_msg1,
					R.string.auto_login_err2_msg6 }, currentState);
			break;
		case 40015:
			showRetryDialog(new int[] { R.string.auto_login_err2,
					R.string.auto_login_err2_msg2,
					R.string.auto_login_err2_msg3 }, currentState);
			break;

		case 40999:
			showRetryDialog(new int[] { R.string.auto_config_err_other },
					currentState);
			break;
		case 40019:
			showRetryDialog(new int[] { R.string.auto_config_err7,
					R.string.auto_config_err7_msg1 }, currentState);
			break;
		default:
			break;
		}
	}

	@Override
	public void getMessage(int what, BaseBean baseBean) {
		if (what >= 101 && what <= 105) {
			currentState = what;
		} else if (what >= 40001 && what <= 40999) {
			doError(what);
		}

		switch (what) {

		case 1017:
			disMissMyDialog();
			LoginBean loginbean = (LoginBean) baseBean;
			if (baseBean.isResult()) {

				mSharePreferenceUtil.setVersion(loginbean.getVersion());
				// Marks old firmware by model and version number; for example X1 at 401 counts as
				// legacy, while X3 at 20800 does not, because each check is strictly less-than.
				if (loginbean.getDevModel().equals("X3")
						&& (loginbean.getVersionnum() < 20800)
						|| (loginbean.getDevModel().equals("X3U") && (loginbean
								.getVersionnum() < 20800))
						|| (loginbean.getDevModel().equals("X1") && (loginbean
								.getVersionnum() < 402))
						|| (loginbean.getDevModel().equals("X3_N") && (loginbean
								.getVersionnum() < 10300))
						|| (loginbean.getDevModel().equals("X3_E") && (loginbean
								.getVersionnum() < 10300))) {

					AppConfig.legacyFirmware = 1;
					if (mSharePreferenceUtil.getMode() == 9) {
						mSharePreferenceUtil.setMode(9);
					}
				} else {
					AppConfig.legacyFirmware = 0;
					// On newer firmware, a stored mode of 4 is switched to 9.
					if (mSharePreferenceUtil.getMode() == 4) {
						mSharePreferenceUtil.setMode(9);
					}
				}
				// Runs for both legacy and current firmware, and before goMain, so the main screen
				// starts with the model's linkage version already set.
				AppConfig.setLinkageVersion(loginbean.getDevModel(), loginbean.getVersionnum());
				goMain();
			} else {
				ToastUtil.show(getContext(), R.string.login_failed);
			}
			break;
		case 1359:///发现本地网关结果

			// The MAC list comes as one comma-separated string and is parsed inside
			// showWifiDialog.
			STAFindGatewayBean stabean = (STAFindGatewayBean) baseBean;
			showWifiDialog(stabean.getMacs());

			break;
		default:
			break;

		}
	}

	public void goMain() {
		// Clears the logged-out flag and switches the device database to the session account
		// before MainActivity starts; finish() removes this screen from the back stack.
		AppConfig.session.setLoggedOut(false);

		dbDeviceDBManager.switchAccount(AppConfig.session.getAccount());
		Intent i = new Intent(this, MainActivity.class);
		startActivity(i);
		finish();

	}

	@Override
	public void getMessage(ResponseBean responseBean) {

	}



	/**
	 * 重连对话框
	 */
	private void showRetryDialog(int[] messages, final int state) {
		// Closes the progress dialog, gateway list and any earlier custom dialog so only this one
		// is shown.
		dialogDismiss(true);
		dialog = new CustomDialog(getContext());
		// Lengths 1 to 4 each use the matching overload; any other length shows the dialog without
		// body text.
		if (messages.length == 1) {
			dialog.showCommonContent(getContext(), getString(messages[0]));
		} else if (messages.length == 2) {
			dialog.showCommonContent(getContext(), getString(messages[0]),
					getString(messages[1]));
		} else if (messages.length == 3) {
			dialog.showCommonContent(getContext(), getString(messages[0]),
					getString(messages[1]), getString(messages[2]));
		} else if (messages.length == 4) {
			dialog.showCommonContent(getContext(), getString(messages[0]),
					getString(messages[1]), getString(messages[2]),
					getString(messages[3]));
		}
		dialog.setConfirmText(R.string.text_retry);
		dialog.setConfirmListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry means: state 40006 searches again, state 108 repeats the direct gateway
				// login with the saved host, MAC and port, and any other nonzero state logs out
				// and disconnects the account.
				if (state == 40006) {
					getCountryDialog(LoginStaActivity.this).dismiss();
					startLogin();
				} else if (state == 108) {
					mowonsdkutil.loginCloudAccount(x5URL, x5MAC, userNameStr,
							passwordStr, false, false, false, x5PORT);
					getCountryDialog(LoginStaActivity.this).dismiss();
				
				} else {
					if (state != 0) {
						AppConfig.session.setLoggedOut(true);
					mowonsdkutil.disconnectAccount();
					}
					getCountryDialog(LoginStaActivity.this).dismiss();
				}

			}
		});

		dialog.setCancelListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getCountryDialog(LoginStaActivity.this).dismiss();
			}
		});
		// Skipped while the activity is finishing, so no dialog is shown over a closing screen.
		if (!this.isFinishing()) {
			dialog.show();
		}
	}

	/**
	 * 国家码对话框
	 */
	private void showCountryListDialog() {

		if (dialog != null) {
			dialog = null;
		}
		dialog = new CustomDialog(getContext());

		View view = LayoutInflater.from(this).inflate(
				R.layout.countrycode_content, null);
		final ListView listView = (ListView) view
				.findViewById(R.id.lv_countrycode);

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				getCountryDialog(LoginStaActivity.this).dismiss();
				// Stores the chosen country number as the prefix source and shows it on the code
				// button right away.
				setCountryCode(LoginStaActivity.this, countrylist.get(arg2).countryNumber);
				getCountryCodeButton(LoginStaActivity.this).setText(getCountryCode(LoginStaActivity.this));

			}

		});
		adapter = new CountrySortAdapter(this, countrylist);
		listView.setAdapter(adapter);

		TextView letterView = (TextView) view.findViewById(R.id.country_dialog);
		SideBar sideBar = (SideBar) view.findViewById(R.id.country_sidebar);
		sideBar.setTextView(letterView);

		sideBar
				.setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {
					@Override
					public void onTouchingLetterChanged(String s) {
						// 该字母首次出现的位置
						int position = adapter.getPositionForSection(s
								.charAt(0));
						if (position != -1) {
							listView.setSelection(position);
						}
					}
				});

		dialog.setCustomView(view);
		dialog.setCustomBackground(R.drawable.custom_dialog_bg_white);
		// The layout brings its own Cancel button, so the dialog's built-in buttons are hidden.
		dialog.hideConfirmButton();
		dialog.hideCancelButton();
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getCountryDialog(LoginStaActivity.this).dismiss();

			}
		});
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.config_login_btn:
			startLogin();
			break;

		case R.id.btn_countrycode:
			showCountryListDialog();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Preferences must be ready before initView, which reads the saved name and password; the
		// country code is also set before initView so the button shows it.
		mSharePreferenceUtil = new SharePreferenceUtil(this,
				"owon_info");
		mSharePreferenceUtil.setAutoLogin(false);
		mowonsdkutil = new DeviceFacade(this);

		dbDeviceDBManager = DeviceManager.getInstance(this);
		FontUtil.applyFont((ViewGroup) getWindow().getDecorView(),
				LoginStaActivity.this, "fonts/Kelson Sans Regular.ttf");
		str_countrycode = "+" + RegexUtil.getCountryCode(this);

		initView();
		// Loaded after initView, yet before any tap on the code button can open the list that uses
		// it.
		countrylist = CountryCodeUtil.getCountryCodeList(this);
	}

	@Override
	public View setMainContainer() {
		View view = getLayoutInflater().inflate(R.layout.loginpro_sta, null);
		setActionBarTitle(R.string.loginpro_sta);

		setLeftImageButton(false, new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		return view;
	}


	private Dialog wifiDialog;
	/**
	 * 网关选择对话框
	 */
	public void showWifiDialog(String wifiMac) {
		// Builds the gateway choice from SDK MACs plus Bonjour results, with two shortcuts: one
		// SDK MAC and no Bonjour gateways sets that MAC as the account token and disconnects,
		// while one Bonjour gateway and no SDK MACs logs in to it directly.
		dialogDismiss(true);
		// 得到网关列表
		mWifiArr = null;
		if (!wifiMac.equals("")){
			mWifiArr = wifiMac.split(",");
		}

		if(gatewayList.size()==0&&mWifiArr!=null&&mWifiArr.length==1)
		{
			mowonsdkutil.setAccountToken(mWifiArr[0]);
			mowonsdkutil.disconnectAccount();
			return;
		}else if(gatewayList.size()==1&&(mWifiArr==null||mWifiArr.length==0)) {
			x5URL = gatewayList.get(0).getHost().getHostAddress();
			x5PORT = gatewayList.get(0).getPort();
			// The gateway's MAC is taken from the "MAC" attribute of its Bonjour record.
			byte[] bytes = gatewayList.get(0).getAttributes().get("MAC");

			x5MAC = new String(bytes);
			currentState = 108;

			mowonsdkutil.loginCloudAccount(x5URL, x5MAC,userNameStr, passwordStr, false, false, false, x5PORT);/// 登录网关


			return;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.auto_login_X3list);

		builder.setPositiveButton(R.string.auto_login_refresh,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						startLogin();
						// The new search already shows progress, so only the other dialogs are
						// closed here before the progress dialog is shown again.
						dialogDismiss(false);
						showMyDialog();

					}
				});

		builder.setNegativeButton(R.string.text_cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int arg1) {

						dialogDismiss(true);
						disMissMyDialog();
						return;
					}
				});
		if (gatewayList.size() != 0) {

			// Merges Bonjour MACs into the list with a trailing comma each, skipping those already
			// present; starting from "" with gateways AA and BB this gives "AA,BB,", which splits
			// to [AA, BB] because split drops the trailing empty entry.
			if(wifiMac.equals(",")){
				wifiMac = "";
			}
			for (int i=0;i<gatewayList.size();i++){
				byte[] bytes = gatewayList.get(i).getAttributes().get("MAC");

				String macStr = new String(bytes);

				if (wifiMac.equals("")){
					wifiMac = macStr+",";
				}else {
					if (!wifiMac.contains(macStr)){
						wifiMac = wifiMac+macStr+",";

					}
				}
			}
			mWifiArr =wifiMac.split(",");


		}

		if (mWifiArr != null && mWifiArr.length > 0) {
			builder.setItems(mWifiArr, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					// Guards against a click index beyond the array, since mWifiArr is a field
					// that later calls can replace.
					if (mWifiArr == null || mWifiArr.length == 0
							|| mWifiArr.length <= arg1) {
						dialogDismiss(true);
						return;
					}
					dialogDismiss(false);
					showMyDialog();
					String host = "";
					int port = 0;
					// Looks up the chosen MAC among the Bonjour results to get its host and port;
					// with no match, host stays "" and the MAC is only passed to the SDK as the
					// token.
					for (int i=0;i<gatewayList.size();i++)
					{
						byte[] bytes = gatewayList.get(i).getAttributes().get("MAC");
						String macStr = new String(bytes);
						if (macStr.equals(mWifiArr[arg1])){
							host = gatewayList.get(i).getHost().getHostAddress();
							port = gatewayList.get(i).getPort();
							break;
						}
					}



					if (host.equals("")){
						mowonsdkutil.setAccountToken(mWifiArr[arg1]);
						mowonsdkutil.disconnectAccount();
					}else {
						x5URL = host;
						x5MAC = mWifiArr[arg1];
						x5PORT = port;
						currentState = 108;

						mowonsdkutil.loginCloudAccount(x5URL, mWifiArr[arg1],userNameStr, passwordStr, false, false, false, x5PORT);/// 登录网关

					}
				}
			});
		} else {
			// With no MACs at all, the dialog shows a not-found message and only its two buttons.
			builder.setMessage(R.string.find_fail);
			dialogDismiss(true);
		}
		wifiDialog = builder.show();
		// Outside taps cannot close the list, so it ends only through an item or a button.
		wifiDialog.setCanceledOnTouchOutside(false);
		wifiDialog.show();
	}

	// 通过Bonjour查找网关
	public void startConfig()
	{

		// Each search starts with an empty list, so gateways from an earlier run are not reused.
		gatewayList.clear();
		if (findBonjourTool !=null)
		{
			findBonjourTool = null;
		}


		findBonjourTool = new BonjourTool(this, "_x5_gw._tcp", new OnServiceFoundListener() {
			@Override
			public void onServiceFound(NsdServiceInfo nsdServiceInfo) {
				Log.d("xm_owon--------list", String.valueOf(nsdServiceInfo));
				gatewayList.add(nsdServiceInfo);
			}
		});
		findBonjourTool.start();


		// Bonjour runs for 10,000 ms; then discovery stops and message 1 starts the account login
		// with whatever gateways were found.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (findBonjourTool!=null){
					findBonjourTool.stop();
					mHandler.sendEmptyMessage(1);
					Log.d("xm_owon--------list", "停止了");
				}

			}
		}, 10*1000);
	}

	public void startLogin() {
		// These locals hide the fields of the same names; the fields are set only after validation
		// passes.
		String userNameStr = mUserName.getText().toString().trim();
		String passwordStr = mPassword.getText().toString();

		if (RegexUtil.isBlank(userNameStr)) {
			ToastUtil.show(this, R.string.auto_login_msg7);
			return;
		}
		// Passwords must have at least six characters.
		if (RegexUtil.isBlank(passwordStr) || passwordStr.length() < 6) {
			ToastUtil.show(this, R.string.auto_login_msg8);
			return;
		}

		ConnectivityManager connectivityManager = (ConnectivityManager) this
				.getSystemService(this.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo == null) {
			ToastUtil
					.show(this, R.string.loginpro_sta_wifierror);
			return;
		}
		// Login needs an active Wi-Fi connection, because gateways are searched for on the local
		// network.
		if (activeNetInfo.getType() != ConnectivityManager.TYPE_WIFI) {
			ToastUtil
					.show(this, R.string.loginpro_sta_wifierror);
			return;
		}
		showMyDialog();
		///查询网关
		 startConfig();
		// Set after the search starts, yet well before the ten-second timer reads them; the stored
		// name includes the country prefix for numeric accounts.
		this.userNameStr = getCountrycode()+userNameStr;
		this.passwordStr = passwordStr;
		String token = "";
		// The account token is reset to an empty string at the start of each attempt.
		mowonsdkutil.setAccountToken(token);

	}





	/**
	 * Static accessors read or write the given activity's fields; they serve the anonymous
	 * listeners in the country dialog.
	 */
	private static Button getCountryCodeButton(LoginStaActivity oc) {
		return oc.btn_countrycode;
	}

	private static String getCountryCode(LoginStaActivity oc) {
		return oc.str_countrycode;
	}


	private static CustomDialog getCountryDialog(LoginStaActivity oc) {
		return oc.dialog;
	}

	private static void setCountryCode(LoginStaActivity oc, String str_countrycode) {
		oc.str_countrycode = str_countrycode;
	}

	/**
	 * Returns the same "code-" prefix that getCountrycode builds for the given activity.
	 */
	private static String getCountryPrefix(LoginStaActivity oc) {
		return oc.getCountrycode();
	}

}
