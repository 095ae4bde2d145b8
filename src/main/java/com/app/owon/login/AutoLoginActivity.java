/*
 * Runs the account login screen. It fills the form from saved preferences or incoming extras, and
 * in Chinese locales it blocks actions until the privacy box is ticked. Cloud login goes
 * startLogin, then httpLogin, whose reply reaches getMessage as 1349, then startLoginSocket, whose
 * reply arrives as 1353 and leads through goMain to the tab screen. The hotspot path goes
 * startLoginAP1, then initCloudAccount, reports progress codes 101 to 107 and the gateway reply
 * 1017, and ends in goMainAP. Error codes 40001 to 40999 go to doError, which picks a retry or QR
 * dialog from currentState, while mStartLoginFlag blocks repeat taps until a reply or timeout
 * clears it.
 */
package com.app.owon.login;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Time;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.database.IpcDatabase;
import cn.jpush.android.api.JPushInterface;
import com.app.owon.MainActivity;
import com.app.owon.base.BaseActivity;
import com.app.owon.cluster.HttpRegisterActivity;
import com.app.owon.cluster.LoginProActivity;
import com.app.owon.cluster.ResetPswActivity;
import com.app.owon.cluster.TabMainActivity;
import com.app.owon.cluster.countrycode.CountryCodeUtil;
import com.app.owon.cluster.countrycode.CountrySortAdapter;
import com.app.owon.cluster.countrycode.CountrySortModel;
import com.app.owon.cluster.countrycode.SideBar;
import com.app.owon.setting.activity.WebViewActivity;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;
import com.dalterix.CameraUtils;
import app.gateway.AppConfig;
import app.aircon.db.DeviceManager;
import app.dialog.CustomDialog;
import app.dialog.TimedDialog;
import app.net.TcpClient;
import app.update.UpdateManager;
import app.text.FontUtil;
import app.text.TimeUtil;
import app.text.ToastUtil;

import java.net.InetAddress;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.BaseHttpResponseBean;
import owon.sdk.entity.GatewayInfoBean;
import owon.sdk.entity.HttpLoginBean;
import owon.sdk.entity.LoginBean;
import owon.sdk.entity.LoginSocketResBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.z_GetTimezoneFormSegX3Bean;
import owon.sdk.entity.z_PhoneQueryRegisterFormServerBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.NotificationPermissionHelper;
import owon.sdk.util.PermissionChecker;
import owon.sdk.util.PermissionsActivity;
import owon.sdk.util.RegexUtil;
import owon.sdk.util.SharePreferenceUtil;

@SuppressLint("HandlerLeak")
public class AutoLoginActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request codes that onActivityResult uses to tell results apart; LOCAL_CODE goes out with the
	 * location settings screen but has no case there.
	 */
	private static final int SCANNIN_GREQUEST_CODE = 11;
	private static final int REGISTER_ACCOUNT_CODE = 12;
    private static final int RESET_PSW_CODE = 13;
	private static final int LOCAL_CODE = 1;
	/**
	 * Shared by both permission requests, so a result code of 1 from either of them finishes this
	 * screen in onActivityResult.
	 */
	private static final int REQUEST_CODE = 0; // 请求码
	// 所需的全部权限
	static final String[] PERMISSIONS = new String[] { Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE };

	/**
	 * Requested only on API 33 and above, from gotoNotificationSetting through
	 * startPermissionsActivity1.
	 */
	static final String[] PERMISSIONS1 = new String[] { Manifest.permission.POST_NOTIFICATIONS };

	private EditText mUserName;
	private EditText mPassword;
	private Button loginBtn;
	private TextView forgetBtn;
	private TextView aploginBtn;
	private TextView wizardBtn;
    private TextView privacyBtn;
    private CheckBox privacyCB;
	private CustomDialog dialog;
	DeviceManager dbDeviceDBManager;
	private SharePreferenceUtil mSharePreferenceUtil;
	/**
	 * Set by the home-key receiver and cleared on each resume.
	 */
	private boolean isBackHomeFlag = false;
	/**
	 * Last progress code from 101 to 105 seen in getMessage, or 0 if none; doError picks messages
	 * from it, and showRetryDialog restarts the login only when it is non-zero.
	 */
	private int currentState = 0;
	/**
	 * Set only by startLoginAP(account, password); once true, a 40014 error shows a three-line
	 * message in place of the two-line one.
	 */
	private  boolean mLoginBtnToAPFlag = false;
	private UpdateManager mAppManager;


	private Button btn_countrycode;
	CountrySortAdapter adapter;
	private List<CountrySortModel> countrylist ;
	private PermissionChecker mPermissionsChecker; // 权限检测器
	/**
	 * Replaced in onCreate by "+" plus the code from RegexUtil, so it keeps a leading "+", which
	 * getCountrycode and startLoginSocket drop with substring(1).
	 */
	private String str_countrycode = "+86";
	private boolean mPrivacyCBFlag = false;
	/**
	 * Blocks double taps on the login button. It is set before startLogin and cleared on failed
	 * form checks, on any login reply other than 100, on handled error codes and on the timeout
	 * message.
	 */
	private boolean mStartLoginFlag = false;
	/**
	 * True for two seconds after the first back press; a second press inside that window calls
	 * close.
	 */
	private boolean isQuit = false;
	Timer timer = new Timer();

	/**
	 * Receives codes from the progress dialogs that are given mHandler, meaning showMyDialog in
	 * startLogin and the timed dialog after a QR scan. It is bound to the thread that builds the
	 * activity.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			// 11010 and 11020 only refresh the stored prompt time; 11060 does the same and then
			// shows a notice with a single confirm button.
			if (what == 11010 || what == 11020) {
				mSharePreferenceUtil.setLastPromptTime(System.currentTimeMillis());
			} else if (what == 11060) {
				// 有新版本可用
				msg.getData();
				mSharePreferenceUtil.setLastPromptTime(System.currentTimeMillis());
				final CustomDialog updateDialog = new CustomDialog(getContext());
				updateDialog.hideCancelButton();
				updateDialog.showCommonContent(getContext(), getString(R.string.new_available_updates));
				updateDialog.setConfirmText(getString(R.string.text_confirm));
				updateDialog.setConfirmListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						updateDialog.dismiss();
					}
				});
				updateDialog.show();
			} else if (what == 40016) {
				// 登录超时
				mStartLoginFlag = false;
				ToastUtil.showToast(getContext(), R.string.dialog_time_out);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auto_login_layout);
		// 获取DeviceManager的单一实例
		dbDeviceDBManager = DeviceManager.getInstance(this);
		// 设置字体
		FontUtil.applyFont((ViewGroup)getWindow().getDecorView(),this,"fonts/Kelson Sans Regular.ttf");
		// Every later step reads or writes these preferences, so they are opened first.
		mSharePreferenceUtil = new SharePreferenceUtil(this, "owon_info");
		// Auto-login stays off until goMain or goMainAP turns it back on after a successful login.
		mSharePreferenceUtil.setAutoLogin(false);
		// One TcpClient is shared app-wide through AppConfig and is created here only if no
		// earlier screen made one.
		if (AppConfig.tcpClient == null) {
			AppConfig.tcpClient = new TcpClient();
			AppConfig.tcpClient.setContext(getContext());
		}
		str_countrycode = "+"+ RegexUtil.getCountryCode(this);
		// initView must run before initData, because initData writes into the views and
		// checkAccount touches btn_countrycode.
		initView();
		initData();
		System.currentTimeMillis();
		mSharePreferenceUtil.applySettings();
		showWizard();
		// Loaded for the picker dialog opened from btn_countrycode.
		countrylist = CountryCodeUtil.getCountryCodeList(this);
		// 从注册、重设界面传来的账号密码
		String account = getIntent().getStringExtra("account");
		String psw = getIntent().getStringExtra("psw");
		// These extras are applied after initData, so they replace the saved account and password.
		if (account != null) {
			mUserName.setText(account);
		}
		if (psw != null) {
			mPassword.setText(psw);
		}
		// Brings the checkbox in line with the stored acceptance; showWizard and onResume do the
		// same.
		mPrivacyCBFlag = mSharePreferenceUtil.isPrivacyAccepted();
		if (mPrivacyCBFlag) {
			privacyCB.setChecked(true);
		} else {
			privacyCB.setChecked(false);
		}
	}

	private void initData() {
		String strAccount = mSharePreferenceUtil.getSavedAccount();
		if (strAccount.contains("-")) {
			String[] temp = strAccount.split("-");
			if (RegexUtil.isDigits(temp[1])) {
				mUserName.setText(temp[1]);
			} else {
				mUserName.setText(strAccount);
			}
		} else {
			mUserName.setText(strAccount);
		}
		mPassword.setText(mSharePreferenceUtil.getSavedPassword());
		checkAccount();
        Privacycheck();
	}

	private void initView() {
		mUserName = (EditText) findViewById(R.id.user_name);
		// Rechecks on every edit, so the country code button shows or hides as the field becomes
		// all digits or not.
		mUserName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				checkAccount();
			}
		});
		mPassword = (EditText) findViewById(R.id.password);
		loginBtn = (Button) findViewById(R.id.login_btn);
		loginBtn.setOnClickListener(this);
		forgetBtn = (TextView) findViewById(R.id.login_forget);
		forgetBtn.setOnClickListener(this);
		aploginBtn = (TextView) findViewById(R.id.ap_login);
		aploginBtn.setOnClickListener(this);
		wizardBtn = (TextView) findViewById(R.id.login_x3wizard);
		wizardBtn.setOnClickListener(this);
		privacyBtn = (TextView) findViewById(R.id.btn_privacy);
		privacyCB = (CheckBox) findViewById(R.id.cb_privacy);
		privacyCB.setOnClickListener(this);
		// The privacy checkbox, and the acceptance checks in onClick, apply only when the
		// language-country tag contains "zh", as in "zh-CN".
		if ((Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry()).contains("zh")) {
			privacyCB.setVisibility(View.VISIBLE);
		} else {
			privacyCB.setVisibility(View.INVISIBLE);
		}
		privacyBtn.setOnClickListener(this);
		setPrivacyBtnText();
		privacyBtn.setHighlightColor(Color.TRANSPARENT);
		btn_countrycode = (Button) findViewById(R.id.btn_countrycode);
		btn_countrycode.setText(str_countrycode);
		// Hidden at first; checkAccount shows it once the user name is all digits.
		btn_countrycode.setVisibility(View.GONE);
		btn_countrycode.setOnClickListener(this);
	}

	private void setPrivacyBtnText() {
		String language = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
		String lang = "en";
		if (language.contains("zh")) {
			lang = "zh-Hans";
		}

		SpannableStringBuilder ssb = new SpannableStringBuilder();
		ssb.append(getString(R.string.privacy_btn_content));
		String privacyPolicy = getString(R.string.private_policy_btn);
		// The link covers the tail of privacy_btn_content, so that resource must end with the text
		// of private_policy_btn. For example, a 30-character text ending in a 10-character title
		// gives the span 20 to 30.
		int start = ssb.length() - privacyPolicy.length();
		int end = ssb.length();
		ssb.setSpan(new LinkSpan() {
			@Override
			public void onClick(View widget) {
				showPrivacyDialog();
			}
		}, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The visible colour comes from this span, laid over the link colour that LinkSpan paints.
		ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#0195ff")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		if (lang.equals("zh-Hans")) {
			ssb.append("\u548c");
			ssb.append("\u7528\u6237\u534f\u8bae");
			// Four is the length of the string appended just above, so the span covers exactly
			// that text.
			start = ssb.length() -4;
			end = ssb.length();
			ssb.setSpan(new LinkSpan() {
				@Override
				public void onClick(View widget) {
					Intent intent = new Intent(getContext(), WebViewActivity.class);
					String ip = "https://gn1.cloud.example/wap/app-user-agreement-cn.htm";
					intent.putExtra("ip", ip);
					intent.putExtra("title", "\u7528\u6237\u534f\u8bae");
					intent.putExtra("color",true);
					startActivity(intent);
				}
			}, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#0195ff")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		}
		// Without LinkMovementMethod the clickable spans would be drawn but would not receive
		// taps.
		privacyBtn.setMovementMethod(LinkMovementMethod.getInstance());
		privacyBtn.setText(ssb);
	}

	public void checkAccount() {
		String s = mUserName.getText().toString();
		if (s.equals("")) {
			btn_countrycode.setVisibility(View.GONE);
		} else {
			// 支持国家区号
			Boolean b = RegexUtil.isDigits(s);
			if (b) {
				// A country code stored for this number takes over; otherwise the current
				// str_countrycode stays, such as one picked from the list.
				if (!mSharePreferenceUtil.getCountryCodeFor(s).equals("")) {
					str_countrycode = mSharePreferenceUtil.getCountryCodeFor(s);
				}
				btn_countrycode.setVisibility(View.VISIBLE);
				btn_countrycode.setText(str_countrycode);
			} else {
				btn_countrycode.setVisibility(View.GONE);
			}
		}
	}

	private void showCountryListDialog(){
		if(dialog != null){
			dialog = null;
		}
		dialog = new CustomDialog(getContext());
		View view = LayoutInflater.from(this).inflate(R.layout.countrycode_content, null);
		final ListView lv_continutry = (ListView) view.findViewById(R.id.lv_countrycode);
		lv_continutry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dialog.dismiss();
				str_countrycode = countrylist.get(position).countryNumber;
				btn_countrycode.setText(str_countrycode);
			}
		});
		adapter = new CountrySortAdapter(this, countrylist);
		lv_continutry.setAdapter(adapter);
		TextView mDialogText = (TextView)view.findViewById(R.id.country_dialog);
		SideBar mSideBar = (SideBar) view.findViewById(R.id.country_sidebar);
		mSideBar.setTextView(mDialogText);
		mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				//该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				// getPositionForSection returns -1 when no entry starts with the touched letter;
				// the list then stays where it is.
				if (position != -1) {
					lv_continutry.setSelection(position);
				}
			}
		});
		dialog.setCustomView(view);
		dialog.setCustomBackground(R.drawable.custom_dialog_bg_white);
		dialog.hideConfirmButton();
		dialog.hideCancelButton();
		view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

    private void Privacycheck() {
        mSharePreferenceUtil.isPrivacyAccepted();
    }

    private void showPrivacyDialog() {
    	dialogDismiss();
        dialog = new CustomDialog(getContext());
		String language = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
		String lang = "en";
		if (language.contains("zh")) {
			lang = "zh-Hans";
		}
		// Outside Chinese locales the URL carries the app name with spaces removed and the
		// language tag as query values; Chinese locales use a fixed page.
		String strUrl = "https://project.vendor.example/wap/privacy_policy_2018.html?Customer="+getString(R.string.app_name).replace(" ", "")+"&Language=";
		strUrl = strUrl + lang + "";
		if (lang.equals("zh-Hans")) {
			strUrl = "https://gn1.cloud.example/wap/privacy_policy_vendor_cn.html";
		}
        dialog.showPrivacyContent(getContext(), getString(R.string.soft_privacy_policy), strUrl);
        dialog.setConfirmText(R.string.text_done);
        dialog.setCancelText(R.string.privacy_reject);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Confirm stores privacy state 0 and reruns showWizard. On first launch showWizard
                // has already stamped the prompt time before opening this dialog, so the rerun
                // takes the setup branch and does not reopen this dialog.
                mSharePreferenceUtil.setPrivacyState(0);
                showWizard();
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // 点击拒绝按钮后退出应用
                AppManager.getInstance().exitApp();
            }
        });
        dialog.show();
    }

	@Override
	public void doError(final int errorCodeint) {
		// Any progress dialog is closed before a result dialog opens.
		disMissMyDialog();
		switch (errorCodeint) {
			case 40001:
			case 40003:
			case 40004:
				showRetryDialog(new int[]{R.string.auto_login_err1,R.string.auto_login_err1_msg1}, currentState);
				break;
			case 40002:
			case 40005:
				int[] msgs = {R.string.auto_config_err1,R.string.auto_config_err1_msg1,R.string.auto_config_err1_msg2};
				// currentState is only ever 0 or a code from 101 to 105, so "above 104" means 105,
				// the state that shows the same text as the QR-scan wait. That case goes to the QR
				// retry dialog rather than a plain retry.
				if (currentState > 104) {
					showUserInfoErrorDialog(0);
				} else if(currentState == 104){
					msgs = new int[]{R.string.auto_login_err2,R.string.auto_login_err2_msg4,
                            R.string.auto_config_err2_msg2,R.string.auto_config_err2_msg3};
					showRetryDialog(msgs,currentState);
                }else {
					showRetryDialog(msgs,currentState);
				}
				break;
			case 40014:
				msgs = new int[]{R.string.auto_login_err2,R.string.auto_login_err2_msg1};
				// With state 104 the second line changes. The AP-button flag then overrides it
				// with a three-line message.
				if (currentState == 104) {
					msgs[1] = R.string.auto_login_err2_msg5;
				}
				if (mLoginBtnToAPFlag) {
					msgs = new int[]{R.string.auto_login_err2,R.string.auto_login_err2_msg5,R.string.auto_login_err2_msg1};
				}
				showRetryDialog(msgs,currentState);
				break;
			case 40015:
				msgs = new int[]{R.string.auto_login_err2,R.string.auto_login_err2_msg2,R.string.auto_login_err2_msg3};
				showRetryDialog(msgs,currentState);
				break;
			case 40016:
				msgs = new int[]{R.string.auto_config_err6,R.string.auto_config_err6_msg1};
				showRetryDialog(msgs,currentState);
				break;
            case 40019:
                msgs = new int[]{R.string.auto_config_err7,R.string.auto_config_err7_msg1};
				showRetryDialog(msgs,currentState);
                break;
			// Type 1 falls into the last branch of showUserInfoErrorDialog.
			case 40022:
				showUserInfoErrorDialog(1);
				break;
            case 40999:// 未知
                msgs = new int[]{R.string.auto_config_err_other};
				showRetryDialog(msgs,currentState);
                break;
			default:
				break;
		}
	}

	@Override
	public void getMessage(ResponseBean bean) {
	}

	@Override
	public void getMessage(int errorCode, BaseBean data) {
		super.getMessage(errorCode, data);
		// Null data means a bare status code. Codes from 40001 to 40999 end here, except 40006,
		// which is ignored and leaves the login flag as it is. Codes from 101 to 105 are
		// remembered in currentState before the switch below.
		if (data == null) {// 出错
			if (errorCode >= 40001 && errorCode <= 40999) {
				if (errorCode != 40006) {
					mStartLoginFlag = false;
					doError(errorCode);
				}
				return;
			} else if(errorCode >= 101 && errorCode <= 105){
				currentState = errorCode;
			}
			// Codes 101 to 103 and 105 show progress text, and 103 uses a 35-second timed dialog
			// tied to mHandler. Codes 106 and 107 wipe local device and camera data, bind the
			// store to the gateway MAC and flag a full resync; only 106 also clears scenes.
			switch (errorCode) {
				case 101:
					showMyDialog(R.string.auto_login_msg1, null);
					break;
				case 102:
					showMyDialog(R.string.auto_login_msg2, null);
					break;
				case 103:
					showMyDialog(R.string.auto_login_msg3, 35000, mHandler);
					break;
				case 105:
					showMyDialog(R.string.auto_login_msg13, null);
					break;
				case 106:
					dbDeviceDBManager.clearDevices();
					dbDeviceDBManager.clearGateways();
					dbDeviceDBManager.clearScenes();
					dbDeviceDBManager.setOwnerMac(AppConfig.tcpClient.getMac2());
					IpcDatabase.getInstance(getContext()).openDatabase();
					IpcDatabase.getInstance(getContext()).clearAll();
					mSharePreferenceUtil.setLastSyncTime(-1L);
					mSharePreferenceUtil.setSyncFlag(0xff);
					mSharePreferenceUtil.setNeedResync(true);
					mSharePreferenceUtil.setStateCode(7);
					break;
				case 107:
					dbDeviceDBManager.clearDevices();
					dbDeviceDBManager.clearGateways();
					dbDeviceDBManager.setOwnerMac(AppConfig.tcpClient.getMac2());
					IpcDatabase.getInstance(getContext()).openDatabase();
					IpcDatabase.getInstance(getContext()).clearAll();
					mSharePreferenceUtil.setLastSyncTime(-1L);
					mSharePreferenceUtil.setSyncFlag(0xff);
					mSharePreferenceUtil.setNeedResync(true);
					mSharePreferenceUtil.setStateCode(7);
					break;
				default:
					break;
			}
		}
		// Replies that carry data, keyed by the same code.
		switch (errorCode) {
			case 1017:// 网关版本信息
				disMissMyDialog();
				LoginBean loginBean = (LoginBean) data;
				if (data.isResult()) {
					mSharePreferenceUtil.setGatewayVersion(loginBean.getVersion());
					// && binds tighter than ||, so each line is a model-and-version pair. For
					// example, model "X1" with versionnum 401 matches and sets gatewayState 1,
					// while 402 does not.
					if (loginBean.getDevModel().equals("X3") && loginBean.getVersionnum() < 20800
							|| loginBean.getDevModel().equals("X3U") && loginBean.getVersionnum() < 20800
							|| loginBean.getDevModel().equals("X1") && loginBean.getVersionnum() < 402
							|| loginBean.getDevModel().equals("X3_N") && loginBean.getVersionnum() < 10300
							|| loginBean.getDevModel().equals("X3_E") && loginBean.getVersionnum() < 10300) {
						AppConfig.gatewayState = 1;
						if (mSharePreferenceUtil.getStateCode() == 9) {
							mSharePreferenceUtil.setStateCode(9);
						}
					} else {
						AppConfig.gatewayState = 0;
						// A stored state 4 moves to 9 when the gateway is at or above its
						// threshold.
						if (mSharePreferenceUtil.getStateCode() == 4) {
							mSharePreferenceUtil.setStateCode(9);
						}
					}
					// The gateway record is saved with an empty name and marked online before
					// goMainAP opens the gateway screen.
					GatewayInfoBean gatewayBean = new GatewayInfoBean();
					gatewayBean.setName("");
					gatewayBean.setMac(loginBean.getMac());
					gatewayBean.setOnline(1);
					gatewayBean.setGversion(loginBean.getVersion());
					gatewayBean.setArea(loginBean.getArea());
					gatewayBean.setChiptype(loginBean.getChiptype());
					gatewayBean.setDevicetype(loginBean.getDeviceType());
					gatewayBean.setDevmodel(loginBean.getDevModel());
					gatewayBean.setVersionnum(loginBean.getVersionnum());
					gatewayBean.setWifitype(loginBean.getWifitype());
					dbDeviceDBManager.saveGateway(gatewayBean, "");
					AppConfig.setLinkageVersion(loginBean.getDevModel(), loginBean.getVersionnum());
					mSharePreferenceUtil.setDeviceType(loginBean.getDeviceType());
					goMainAP();
				} else {
					ToastUtil.showToast(getContext(), R.string.login_failed);
				}
				break;
			case 1025:// 网关时区
				z_GetTimezoneFormSegX3Bean timezoneBean = (z_GetTimezoneFormSegX3Bean) data;
				mSharePreferenceUtil.setTimezone(timezoneBean.getTimezone());
				mSharePreferenceUtil.setDst(timezoneBean.isDst());
				break;
			case 1349:// 登录返回
				disMissMyDialog();
				BaseHttpResponseBean httpResponseBean = (BaseHttpResponseBean) data;
				// Any code other than 100 frees the login button at once; 100 keeps it locked
				// through the socket login.
				if (httpResponseBean.getCode() != 100) {
					mStartLoginFlag = false;
				}
				switch (httpResponseBean.getCode()) {
				// 登录成功
				case 100:
                    HttpLoginBean httpLoginBean = (HttpLoginBean) data;
					// Server endpoints from the cloud reply replace the AppConfig values before
					// startLoginSocket runs.
					AppConfig.token = httpLoginBean.getToken();
					AppConfig.tcpServer = httpLoginBean.getTcpserver();
					AppConfig.tcpPort = httpLoginBean.getTcpport();
					AppConfig.tcpSslPort = httpLoginBean.getTcpsslport();
					AppConfig.httpsServer = httpLoginBean.getHttpsserver();
					AppConfig.httpPort = httpLoginBean.getHttpport();
					AppConfig.httpsPort = httpLoginBean.getHttpsport();
					AppConfig.pushServer = httpLoginBean.getPushserver();
					AppConfig.pushPort = httpLoginBean.getPushport();
					AppConfig.isNewAccount = AppConfig.newAccount = httpLoginBean.isNewaccount();
					// Phone numbers keep the country code they were used with, so checkAccount can
					// restore it next time.
					if (RegexUtil.isDigits(mUserName.getText().toString())) {
						mSharePreferenceUtil.saveAccountWithCode(mUserName.getText().toString(),str_countrycode);
					}
					if (!httpLoginBean.getTcpserver().equals("")) {
						// The host is resolved on a background thread, and the socket login starts
						// without waiting for it.
						hostStr2address(httpLoginBean.getTcpserver());
                    }
					startLoginSocket();
					break;
				case 301:// 帐号不存在
					ToastUtil.showToast(this, R.string.account_not_exist);
					break;
				case 302:
                    HttpLoginBean errorLoginBean = (HttpLoginBean)data;
					// For 302, the remaining wait from the reply is shown between the two strings.
					ToastUtil.showToast(this, this.getString(R.string.password_retry_limit) + " " + errorLoginBean.getRetryRemainTime() + " " + this.getString(R.string.password_retry_time));
					break;
				case 303:// 密码错误
					errorLoginBean = (HttpLoginBean)data;
					// The remaining-tries count is shown only when accountIsPhone is true, which
					// startLogin sets for all-digit or email accounts.
					ToastUtil.showToast(this,AppConfig.accountIsPhone?this.getString(R.string.wrong_password) + ", " + errorLoginBean.getRetryPswRemainCout() + " " + this.getString(R.string.retrytimealert):this.getString(R.string.wrong_password));
					break;
				case 304:
					ToastUtil.showToast(this, R.string.cluster_register_forbidden);
					break;
				// 登录失败
				case 110:
					ToastUtil.showToast(this, R.string.login_failed);
					break;
				default:
					break;
				}
				break;
			case 1308:
				// 显示找到账号的提示
                z_PhoneQueryRegisterFormServerBean phoneRegBean = (z_PhoneQueryRegisterFormServerBean)data;
				// Offers the found credentials; confirming fills the form and calls startLogin.
				showUserInfoDialog(phoneRegBean.getUsername(), phoneRegBean.getPassword());
				break;
			case 1353:
				// Socket login reply. Code 100 leads to goMain, which saves the credentials, opens
				// the tab screen and closes the dialog.
				BaseHttpResponseBean errorCode1 = (LoginSocketResBean)data;
				if(errorCode1.getCode() != 100) {
					mStartLoginFlag = false;
				}
				switch(errorCode1.getCode()) {
					case 100:
						goMain();
					break;
					case 110:
						disMissMyDialog();
						ToastUtil.showToast(this, R.string.login_failed);
					break;
					case 301:// 帐号不存在
						disMissMyDialog();
						ToastUtil.showToast(this, R.string.account_not_exist);
					break;
					case 302:
						disMissMyDialog();
						ToastUtil.showToast(this, R.string.password_retry_limit);
					break;
					case 303:// 密码错误
						disMissMyDialog();
						ToastUtil.showToast(this, R.string.wrong_password);
					break;
					case 304:
						disMissMyDialog();
						ToastUtil.showToast(this, R.string.cluster_register_forbidden);
					break;
					default:
					break;
				}
			break;
		}
	}

	private void showWizard(){
        mPrivacyCBFlag = mSharePreferenceUtil.isPrivacyAccepted();
        if (mPrivacyCBFlag) {
            privacyCB.setChecked(true);
        } else {
            privacyCB.setChecked(false);
        }
		// A negative prompt time marks the first launch. The time is set to now minus 604,800,000
		// ms (seven days) before the privacy dialog opens, so that dialog's confirm, which calls
		// back here, takes the else branch.
		if (mSharePreferenceUtil.getLastPromptTime() < 0) {
			// 首次启动时先显示隐私协议
			mSharePreferenceUtil.setLastPromptTime(System.currentTimeMillis() - 1000 * 60 * 60 * 24 * 7);
			showPrivacyDialog();

		} else {
			// The camera library and the push service start only outside the first-launch branch.
			CameraUtils.init(getApplicationContext());

			JPushInterface.setDebugMode(false);

			JPushInterface.init(this);

			// When notifications are off, any open dialog is replaced with a prompt that leads to
			// gotoNotificationSetting.
			boolean b =NotificationPermissionHelper.isNotificationEnabled(this);
			if(!b)
			{
				disMissMyDialog();
				dialogDismiss();
				dialog = new CustomDialog(getContext());
				dialog.centerContentText();
				dialog.setContentText(getString(R.string.tip_notification_permission));
				dialog.setConfirmText(R.string.text_setting);
				dialog.setConfirmListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogDismiss();
						gotoNotificationSetting();
					}
				});
				dialog.setCancelText(R.string.text_cancel);
				dialog.setCancelListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogDismiss();
					}
				});
				dialog.show();
			}
		}
	}

	private void showWizardDialog() {
		dialogDismiss();
		dialog = new CustomDialog(getContext());
		dialog.showCommonContent(getContext(), getString(R.string.auto_login_msg4), getString(R.string.auto_login_msg5));
		dialog.setConfirmText(R.string.x3_wizard);
		// Confirm opens registration through goWizard.
		dialog.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goWizard();
				dialog.dismiss();
			}
		});
		dialog.setCancelListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	public void goMain() {
		AppConfig.tcpClient.setLoginRequired(false);
		String account = mUserName.getText().toString().trim();
		String password = mPassword.getText().toString();
		AppConfig.tcpClient.getMac2();
		// Auto-login turns on, and the account is stored as getCountrycode() + account, for
		// example "86-13800000000", the form initData splits when reading.
		mSharePreferenceUtil.setAutoLogin(true);// 自动登录
		mSharePreferenceUtil.saveAccount(getCountrycode() + account);
		mSharePreferenceUtil.savePassword(password);
		// Local device data is bound to the gateway MAC reported by the shared TCP client.
		dbDeviceDBManager.setOwnerMac(AppConfig.tcpClient.getMac2());

		Intent it = new Intent(this, TabMainActivity.class);
		startActivity(it);
		finish();
		disMissMyDialog();
	}

	public void goMainAP() {
		AppConfig.tcpClient.setLoginRequired(false);
		// Unlike goMain, no account or password is saved here.
		mSharePreferenceUtil.setAutoLogin(true);
		dbDeviceDBManager.setOwnerMac(AppConfig.tcpClient.getMac2());
		Intent it = new Intent(this, MainActivity.class);
		startActivity(it);
		finish();
	}

	/**
	 * For example, "+86" with user name "13800000000" gives "86-", while non-digit names such as
	 * emails give "".
	 */
	private String getCountrycode(){
		String localCode = "";
		if (RegexUtil.isDigits(mUserName.getText().toString())) {
			localCode = str_countrycode.substring(1) + "-";
		}
		return localCode;
	}

	public void startLoginAP() {
		Intent it = new Intent(this, LoginProActivity.class);
		startActivity(it);
	}

	public void startLoginAP1() {
		showMyDialog();
		mSharePreferenceUtil.setTempAccount("");
		WifiManager myWifiManager = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// Wi-Fi must be on; the progress dialog is closed on each early return.
		if (!myWifiManager.isWifiEnabled()) {
			disMissMyDialog();
			ToastUtil.showToast(getContext(), R.string.open_wifi);
			return;
		}
		String wifissid = null;
		mPermissionsChecker = new PermissionChecker(this);

		// From API 28, reading the SSID needs location turned on and the location permissions, so
		// missing either one stops here with a settings prompt or permission screen.
		if (Build.VERSION.SDK_INT >= 28) {
			LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
			boolean isGPSProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			if (!isGPSProviderEnabled) {
				disMissMyDialog();
				openLocalServerDialog();
				return;
			}
			if (mPermissionsChecker.anyPermissionMissing(PERMISSIONS)) {
				disMissMyDialog();
				startPermissionsActivity();
				return;
			}
			wifissid = getWIFISSID(this);
		}else {
			wifissid = getWIFISSID(this);
		}
		if (wifissid != null && !wifissid.equals("")) {
			// Surrounding quotes are removed here as well, although getWIFISSID already strips
			// them.
			if (wifissid.startsWith("\"")) {
				wifissid = wifissid.substring(1, wifissid.length());
			}
			if (wifissid.endsWith("\"")) {
				wifissid = wifissid.substring(0, wifissid.length() - 1);

			}
			// Only an SSID containing one of these gateway hotspot names continues to
			// initCloudAccount, with the progress dialog left open for the codes that follow.
			if (wifissid.contains("Owon_X3") || wifissid.contains("ZB_GW")) {
				mowonsdkutil.initCloudAccount(getContext());
				return;
			} else {
                disMissMyDialog();
                ToastUtil.showToast(getContext(), R.string.auto_login_err2_msg4);
			}
		}else {
			disMissMyDialog();
			ToastUtil.showToast(getContext(), R.string.auto_login_err2_msg4);
		}
	}

	public void startLoginAP(final String account, final String password) {
		mLoginBtnToAPFlag = true;
		showMyDialog();
		mSharePreferenceUtil.setTempAccount("");
		WifiManager myWifiManager = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = myWifiManager.getConnectionInfo();
		String wifissid = null;
		if (wifiInfo != null) {
			wifissid = wifiInfo.getSSID();
		}
		if (!myWifiManager.isWifiEnabled()) {
			disMissMyDialog();
			ToastUtil.showToast(getContext(), R.string.open_wifi);
			return;
		}
		// Same hotspot-name check as startLoginAP1, but the typed account and password go to
		// setAccountEmail.
		if (wifissid.contains("Owon_X3") || wifissid.contains("ZB_GW")) {
			mowonsdkutil.setAccountEmail(getContext(), account, password);
			return;
		} else {
			disMissMyDialog();
			ToastUtil.showToast(getContext(), R.string.auto_login_err2_msg4);
		}
	}

	public void startLoginSocket() {
		String account = mUserName.getText().toString().trim();
		String password = mPassword.getText().toString();
		// Same prefix rule as getCountrycode, for example "86-13800000000", sent with mode 1.
		if (RegexUtil.isDigits(mUserName.getText().toString())) {
			account = str_countrycode.substring(1)+ "-" + account;
		}
		mowonsdkutil.loginAccount(account, password, getContext(), 1);
	}

	private void dialogDismiss(){
		if(dialog != null){
			dialog.dismiss();
		}
	}
	public void startLogin() {
		String account = mUserName.getText().toString().trim();
		String password = mPassword.getText().toString();

		if (RegexUtil.isBlank(account)) {
			ToastUtil.showToast(this, R.string.auto_login_msg7);
			mStartLoginFlag = false;
			return;
		}
		// Passwords need at least six characters; blank or short input fails before any network
		// use.
		if (RegexUtil.isBlank(password) || password.length() < 6) {
			ToastUtil.showToast(this, R.string.auto_login_msg8);
			mStartLoginFlag = false;
			return;
		}
		// accountIsPhone is true for all-digit and for email accounts; only the 303 reply reads
		// it.
		if (RegexUtil.isDigits(account) || RegexUtil.isValidEmail(account)) {
			AppConfig.accountIsPhone = true;
		} else {
			AppConfig.accountIsPhone = false;
		}
		WifiManager myWifiManager = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = myWifiManager.getConnectionInfo();
		String wifissid = wifiInfo.getSSID();
		// Login is refused while the phone is joined to a gateway or camera hotspot, and the
		// button is freed again.
		if (wifissid.contains("Owon_X3") || wifissid.contains("ZB_GW") || wifissid.contains("IPCAM-AP-")) {
			ToastUtil.showToast(this, R.string.hud_notificationAP);
			mStartLoginFlag = false;
			return;
		}
		// The dialog is given mHandler, so messages from it reach handleMessage.
		showMyDialog(mHandler);
		// Phone accounts go out with the code prefix, for example "86-13800000000".
		mowonsdkutil.httpLogin(getContext(), getCountrycode() + account, password);
	}

	@SuppressWarnings("deprecation")
	public void goQRCode() {
		Intent intent = new Intent();
		intent.setClass(AutoLoginActivity.this, MipcaCaptureActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle bundle = new Bundle();
		bundle.putInt("textview", 0);
		intent.putExtras(bundle);
		// The scan result comes back under SCANNIN_GREQUEST_CODE.
		startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE:
			// Result code 1 from PermissionsActivity finishes this screen.
			if (resultCode == 1) {
				finish();
			}
			break;
		case SCANNIN_GREQUEST_CODE:
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				String qrCodeStr = bundle.getString("result");
				// The scanned string goes to loginWithToken, then a timed dialog waits 35,000 ms
				// (10 × 3500) with mHandler.
				mowonsdkutil.loginWithToken(getContext(), qrCodeStr);
				disMissMyDialog();
				mDialogUtil = new TimedDialog(getContext(), this.getString(R.string.auto_login_msg13), 10 * 3500, mHandler,true);
				mDialogUtil.show();
			}
			break;
		case REGISTER_ACCOUNT_CODE:
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                String username = bundle.getString("account");
                String pswStr = bundle.getString("psw");
                mUserName.setText(username);
                mPassword.setText(pswStr);

            }
            break;
        case RESET_PSW_CODE:
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                String username = bundle.getString("account");
                String pswStr = bundle.getString("psw");
                mUserName.setText(username);
                mPassword.setText(pswStr);
				// After a password reset, the other open screens close, leaving this one filled
				// with the new credentials.
				AppManager.getInstance().finishOtherActivities(AutoLoginActivity.this);
            }
            break;
		default:
			break;
		}
	}

	/**
	 * Clickable span that keeps the paint's link colour and drops the underline; each use supplies
	 * its own onClick.
	 */
	abstract class LinkSpan extends ClickableSpan {
		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(ds.linkColor);
			ds.setUnderlineText(false);
		}
	}

	/**
	 * Uses REQUEST_CODE, so the finish-on-result-1 rule in onActivityResult applies.
	 */
	private void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
				// In "zh" locales, the login, hotspot and country code actions all stop with a
				// toast until the privacy box is ticked.
				if ((Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry()).contains("zh")) {
					if (!mPrivacyCBFlag) {
						ToastUtil.showToast(this, "\u8bf7\u9605\u8bfb\u5e76\u540c\u610f\u9690\u79c1\u6761\u4f8b");
						return;
					}
				}
				// While a login is pending, further taps do nothing.
				if(mStartLoginFlag){
				}else{
					mStartLoginFlag = true;
					startLogin();
				}
                break;
			case R.id.login_forget:
				resetPassword();
                break;
			case R.id.ap_login:
				if ((Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry()).contains("zh")) {
					if (!mPrivacyCBFlag) {
						ToastUtil.showToast(this, "\u8bf7\u9605\u8bfb\u5e76\u540c\u610f\u9690\u79c1\u6761\u4f8b");
						return;
					}
				}
				startLoginAP1();
				break;
			case R.id.login_x3wizard:
				goWizard();
				break;
			case R.id.btn_countrycode:
				if ((Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry()).contains("zh")) {
					if (!mPrivacyCBFlag) {
						ToastUtil.showToast(this, "\u8bf7\u9605\u8bfb\u5e76\u540c\u610f\u9690\u79c1\u6761\u4f8b");
						return;
					}
				}
				showCountryListDialog();
				break;
            case R.id.cb_privacy:
                // Each toggle is written to preferences, so onResume and showWizard read back the
                // same state.
                if (mPrivacyCBFlag) {
                    mPrivacyCBFlag = false;
                    privacyCB.setChecked(false);
                    mSharePreferenceUtil.setPrivacyAccepted(false);
                } else {
                    mPrivacyCBFlag = true;
                    privacyCB.setChecked(true);
                    mSharePreferenceUtil.setPrivacyAccepted(true);
                }
                break;
        }

    }

	public void resetPassword() {
		Intent it = new Intent(this, ResetPswActivity.class);
		startActivityForResult(it, RESET_PSW_CODE);
	}

	public void goWizard() {
		Intent it = new Intent(this, HttpRegisterActivity.class);
		startActivity(it);
	}

	private void openLocalServerDialog() {
		dialogDismiss();
		dialog = new CustomDialog(getContext());
		dialog.centerContentText();
		dialog.setContentText(getString(R.string.local_server_close_title));
		dialog.setConfirmText(R.string.text_setting);
		dialog.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogDismiss();
				Intent localIntent = new Intent();
				localIntent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				// Opened with LOCAL_CODE; no result case handles it, so the hotspot login must be
				// tapped again afterwards.
				AutoLoginActivity.this.startActivityForResult(localIntent, LOCAL_CODE);
			}
		});
		dialog.setCancelText(R.string.text_cancel);
		dialog.setCancelListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogDismiss();
			}
		});
		dialog.show();
	}

	private void showUserInfoDialog(final String account,final String password){
		disMissMyDialog();
		dialogDismiss();
		// Three lines: a heading, the account and the password.
		String[] msgs = {getString(R.string.auto_login_msg11),getString(R.string.auto_config_msg9_2)+account,
				getString(R.string.auto_config_msg9_3)+password};
		dialog = new CustomDialog(getContext());
		dialog.showCommonContent(getContext(),msgs);
		dialog.setConfirmText(R.string.text_login);
		dialog.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mUserName.setText(account);
				mPassword.setText(password);
				startLogin();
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

	private void showUserInfoErrorDialog(int type){
		disMissMyDialog();
		dialogDismiss();
		String[] msgs;
		// Type 0 comes from doError for 40002 or 40005 after state 105, and type 1 comes from
		// 40022; either confirm goes to goQRCode for a new scan.
		if(type == 0){
			msgs = new String[]{getString(R.string.auto_config_err1),getString(R.string.auto_config_err1_msg1),
					getString(R.string.auto_config_err1_msg2)};

		}else if(type == 40017){
			msgs = new String[]{getString(R.string.auto_login_err3),getString(R.string.auto_login_err3_msg1),getString(R.string.auto_config_err1_msg2)};
		} else {
			msgs = new String[]{getString(R.string.auto_login_msg12),getString(R.string.auto_login_msg12),getString(R.string.auto_config_err1_msg2)};

		}
		dialog = new CustomDialog(getContext());
		dialog.showCommonContent(getContext(),msgs);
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

	private void showRetryDialog(int[] msgs, final int state){
		dialogDismiss();
		dialog = new CustomDialog(getContext());
		// Only arrays of one to four resource ids get body text; any other length leaves the
		// dialog without content.
		if (msgs.length == 1) {
			dialog.showCommonContent(getContext(), getString(msgs[0]));
		}else if(msgs.length == 2){
			dialog.showCommonContent(getContext(), getString(msgs[0]),getString(msgs[1]));
		}else if(msgs.length == 3){
			dialog.showCommonContent(getContext(), getString(msgs[0]),getString(msgs[1]),getString(msgs[2]));
		}else if(msgs.length == 4){
			dialog.showCommonContent(getContext(), getString(msgs[0]),getString(msgs[1]),getString(msgs[2]),getString(msgs[3]));
		}
		dialog.setConfirmText(R.string.text_retry);
		dialog.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry restarts the login through the facade only after a progress state was
				// reached; with state 0 it just closes.
				if(state != 0){
					AppConfig.tcpClient.setLoginRequired(true);
					mowonsdkutil.restartLogin();
				}
				dialog.dismiss();
			}
		});
		dialog.setCancelListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Not shown while the activity is finishing, since showing a dialog on a finishing window
		// can throw.
		if(!isFinishing()){
			dialog.show();
		}

	}

	public String getWIFISSID(Activity activity) {
        // API 27 reads the SSID from the active network's extra info, and every other level asks
        // WifiManager; quotes are removed in both. Returns "" when API 27 has no connected network
        // or no extra info.
        if (Build.VERSION.SDK_INT < 27 || Build.VERSION.SDK_INT >= 28) {
            WifiManager myWifiManager = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = myWifiManager.getConnectionInfo();
            String wifissid;
            wifissid = wifiInfo.getSSID();
            wifissid = wifissid.replace("\"", "");
            return wifissid;
        } else if(Build.VERSION.SDK_INT == 27){
            ConnectivityManager connManager = (ConnectivityManager)getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo net = connManager.getActiveNetworkInfo();
            if (net != null && net.isConnected()) {
                String ssid = net.getExtraInfo();
                if (ssid != null) {
                    ssid = ssid.replace("\"", "");
                    return ssid;
                }

            }
        }
        return "";
    }



    @Override
    protected void onResume() {
        AppConfig.onlineFlag = true;
        // The facade is created here on first resume, before any button can use it.
        if(mowonsdkutil == null){
            mowonsdkutil = new DeviceFacade(AutoLoginActivity.this);
        }
        String strTZ = TimeZone.getDefault().getID();
        // Time zone IDs containing these city names switch AppConfig to a fixed HTTPS host on port
        // 6443.
        if (strTZ.contains("Shanghai") || strTZ.contains("Urumqi") || strTZ.contains("Beijing")) {
            // 国内时区使用国内服务器
			AppConfig.httpsServer = "gn1.cloud.example";
            AppConfig.httpsPort = 6443;
        }
        isBackHomeFlag = false;
        super.onResume();
		if (Build.VERSION.SDK_INT >= 26) {
            // Registered on every resume and unregistered in onStop.
            registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS),Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
        mPrivacyCBFlag = mSharePreferenceUtil.isPrivacyAccepted();
        if (mPrivacyCBFlag) {
            privacyCB.setChecked(true);
        } else {
            privacyCB.setChecked(false);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // unregisterReceiver throws when the receiver is not registered, so that exception is
        // swallowed.
        try {
            unregisterReceiver(mHomeKeyEventReceiver);
        } catch (Exception ex) {
        }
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(!isQuit){
				isQuit = true;
				ToastUtil.showToast(getContext(), this.getString(R.string.msg_exit_notice));
				TimerTask task = new TimerTask() {
					@Override
					public void run() {
						isQuit = false;
					}
				};
				// The Timer thread resets isQuit after 2000 ms, ending the double-press window.
				timer.schedule(task,2000);
			}else {
				close();
			}
		}
        // Returns false for every key, including back.
        return false;
    }

    /**
     * Brings up the home screen, then ends the whole process with System.exit(0).
     */
    @Override
    public void close() {
        //exit app
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
        System.exit(0);
    }

    private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";
        String SYSTEM_RECENT_APPS = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                // The "reason" extra separates the home key from recent apps; only the home key
                // sets the flag.
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    // home key
                    isBackHomeFlag = true;
                } else if (TextUtils.equals(reason, SYSTEM_RECENT_APPS)) {
                    // recent apps key
                }
            }
        }
    };

	public void gotoNotificationSetting(){
		// 进入到通知设置页面
		ApplicationInfo appInfo = getApplicationInfo();
		String pkg = getApplicationContext().getPackageName();
		int uid = appInfo.uid;
		try {
			// On API 33 and above, a missing notification permission is requested through
			// PermissionsActivity; if it is already granted, nothing opens.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				PermissionChecker mPermissionsChecker = new PermissionChecker(getContext());
				if (mPermissionsChecker.anyPermissionMissing(PERMISSIONS1)) {
					startPermissionsActivity1();
					return;
				}
			} else {
				// Earlier levels open the app's notification settings with the standard extras
				// plus the app_package and app_uid keys.
				Intent intent = new Intent();
				intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
				intent.putExtra(Settings.EXTRA_APP_PACKAGE, pkg);
				intent.putExtra(Settings.EXTRA_CHANNEL_ID, uid);

				intent.putExtra("app_package", pkg);
				intent.putExtra("app_uid", uid);

				startActivity(intent);
				return;
			}
		} catch (Exception e) {
			// Any exception falls back to the general settings screen.
			startActivity(new Intent(Settings.ACTION_SETTINGS));
		}
	}

	public void startPermissionsActivity1() {
		Intent intent = new Intent(getContext(), PermissionsActivity.class);
		intent.putExtra(PermissionsActivity.EXTRA_PERMISSIONS, PERMISSIONS1);
		startActivityForResult(intent, REQUEST_CODE);
	}

	private void hostStr2address(final String str){
		// The DNS lookup runs on its own thread, since network calls on the main thread throw
		// NetworkOnMainThreadException.
		new Thread(new Runnable() {
			public void run() {
				try {
					InetAddress ia = InetAddress.getByName(str);
					mSharePreferenceUtil.setServerIp(ia.getHostAddress());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

	public String DateFormat(long out_time, String time_zone) {
		float zone = subTimezone(time_zone);
		Log.e("zone zone zone", String.valueOf(zone));
		String time = "";
		Time t = null;
		// Both branches amount to adding zone × 3600 seconds to out_time. For example, zone -5.5
		// subtracts 19,800 before TimeUtil converts the seconds counted from 2000.
		if (zone < 0) {
			t = TimeUtil.fromSecondsSince2000(out_time - ((long) (Math.abs(zone) * 60 * 60)));
		} else {
			t = TimeUtil.fromSecondsSince2000(out_time + ((long) (Math.abs(zone) * 60 * 60)));
		}
		time = getResources().getString(R.string.push_context_date) + " " + t.year + "/" + (t.month) + "/" + t.monthDay + ",  " + getResources().getString(R.string.push_context_time) + " " + t.hour + ":" + t.minute + ":" + t.second + ".";
		Log.e("-------", time);
		return time;
	}

	@SuppressLint("UseValueOf")
	private float subTimezone(String time_zone) {

		Calendar mCalendar = Calendar.getInstance();
		TimeZone mTimeZone = TimeZone.getTimeZone(time_zone);
		// The offset is taken for the current instant, so daylight saving is included; seconds
		// holds its absolute value in milliseconds.
		int mGMTOffset = mTimeZone.getOffset(mCalendar.getTimeInMillis());
		int seconds = Math.abs(mGMTOffset);
		// For example, -19,800,000 ms gives hours 5 and minute 30, returning -5.0 - 0.5 = -5.5,
		// while +20,700,000 gives 5 and 45, returning 5.75.
		int hours = seconds / (1000 * 60 * 60);
		int minute = (seconds / (1000 * 60)) % 60;
		if (mGMTOffset < 0) {
			return (new Float("-" + String.valueOf(hours) + ".0").floatValue() - ((float) (minute / 60.0)));
		} else {
			return (new Float(String.valueOf(hours) + ".0").floatValue() + ((float) (minute / 60.0)));
		}
	}
}
