/*
 * Runs the account registration screen: the user types an email or a digit-only phone number, can
 * pick a dialing prefix, passes a picture check to request a verification code, then submits a
 * password and that code. Input and button state flow through checkAccount and setEnableState, and
 * every dialog shares the single dialog field. Server replies come back through getMessage keyed
 * by a number; they start the resend countdown, fill the picture, or open AutoLoginActivity. In
 * locales containing zh, each action waits on the privacy checkbox, whose state is mirrored in
 * mPrivacyCBFlag and saved in SharePreferenceUtil.
 */
package com.app.owon.cluster;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.owon.base.WizardActionBarActivity;
import com.app.owon.cluster.countrycode.CountryCodeUtil;
import com.app.owon.cluster.countrycode.CountrySortAdapter;
import com.app.owon.cluster.countrycode.CountrySortModel;
import com.app.owon.cluster.countrycode.SideBar;
import com.app.owon.login.AutoLoginActivity;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;

import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import config.AppState;
import app.dialog.CustomDialog;
import app.text.FontUtil;
import app.text.ToastUtil;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.BaseHttpResponseBean;
import owon.sdk.entity.HttpRegisterGetPicBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.RegexUtil;
import owon.sdk.util.SharePreferenceUtil;

public class HttpRegisterActivity extends WizardActionBarActivity implements
		OnClickListener, AdapterView.OnItemClickListener {

	Button btn_countrycode;
	ImageView picIV;

	private String mUser;
	private String mVercode;
	private String mPass;
	/**
	 * Account kind chosen when a code is requested: 1 for a valid email, 2 otherwise. getMessage
	 * reads it to pick the success toast.
	 */
	private int atype;
	/**
	 * Id that came with the last picture reply (1348). It stays null until a reply with a
	 * non-empty image arrives, and it is sent back together with the typed picture text.
	 */
	private String mUuid;

    private EditText mUserNameET;
    private EditText mPasswordET, mConfirmPassET;
	private EditText mVercodeET;

	private Button mLoginBtn;
	private Button mSendVercodeBtn;

	private SharePreferenceUtil mSharePreferenceUtil;
	private TimerTask mcountdowonTask;
	/**
	 * Non-null only while the resend countdown runs. setEnableState checks it so that typing
	 * cannot re-enable the send button mid-countdown.
	 */
	private Timer mcountdowonTimer;
	/**
	 * Seconds left shown on the send button. mHandler counts it down from 60 and resets it to 60
	 * once it reaches zero.
	 */
	private int countdowonnum = 60;

	//选择国家
	private List<CountrySortModel> countrylist;
	private CountrySortAdapter adapter;
	/**
	 * Dialing prefix including its leading plus sign. onCreate replaces this default with the
	 * device's code; the country list or a saved per-user code can change it later.
	 */
	private String str_countrycode = "+86";

	//隐私条例
	private CheckBox privacyCB;
	private TextView privacyBtn;
	/**
	 * Mirrors the privacy checkbox. It is only consulted in zh locales, where it gates
	 * registration, the country picker and code requests.
	 */
	private boolean mPrivacyCBFlag = false;

	/**
	 * Shared by every dialog on this screen, so opening one replaces the reference to the previous
	 * one.
	 */
	private CustomDialog dialog;
	boolean mTimeoutFlag = false;

	/**
	 * Shared click handler for the action buttons and the privacy checkbox. The locale test builds
	 * strings like zh-CN, so any locale whose language or country text contains zh requires the
	 * box to be ticked before the three actions run.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
            case R.id.config_login_btn://注册
				if ((Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry()).contains("zh")) {
					if (!mPrivacyCBFlag) {
						ToastUtil.showText(this, "请阅读并同意隐私条例");
						break;
					}
				}
                startConfig();
                break;
            case R.id.btn_countrycode://显示弹窗选择国家码
				if ((Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry()).contains("zh")) {
					if (!mPrivacyCBFlag) {
						ToastUtil.showText(this, "请阅读并同意隐私条例");
						break;
					}
				}
                showCountryListDialog();
                break;
            case R.id.btn_config_vercode://获取验证码
                if ((Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry()).contains("zh")) {
					if (!mPrivacyCBFlag) {
						ToastUtil.showText(this, "请阅读并同意隐私条例");
						break;
					}
				}
                showVerCodePicDialog();
                // Called right after the picture dialog opens; the dialog's refresh icon makes the
                // same call.
                mowonsdkutil.clearAllData(getContext());
                break;
            case R.id.cb_privacy:
				// Flips the flag, the box and the saved agreement together, so they stay in step
				// across launches.
				if (mPrivacyCBFlag) {
					mPrivacyCBFlag = false;
					privacyCB.setChecked(false);
					mSharePreferenceUtil.setPrivacyAgreed(false);
				} else {
					mPrivacyCBFlag = true;
					privacyCB.setChecked(true);
					mSharePreferenceUtil.setPrivacyAgreed(true);
				}
				break;
        }
    }

	/**
	 * Lets the user pick a dialing prefix from countrylist, which onCreate loads. Choosing a row
	 * sets str_countrycode, which getCountrycode later turns into the prefix sent with phone
	 * numbers.
	 */
	private void showCountryListDialog() {
		if (dialog != null){
			dialog = null;
		}
		dialog = new CustomDialog(getContext());
		View vDialog = LayoutInflater.from(this).inflate(R.layout.countrycode_content,null);
		ListView countrylv = (ListView)vDialog.findViewById(R.id.lv_countrycode);
		countrylv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
				dialog.dismiss();
				str_countrycode = countrylist.get(position).countryNumber;
				btn_countrycode.setText(str_countrycode);
			}
		});
		adapter = new CountrySortAdapter(HttpRegisterActivity.this, countrylist);
		countrylv.setAdapter(adapter);
		TextView mDialogText = (TextView) vDialog.findViewById(R.id.country_dialog);
		SideBar mSideBar = (SideBar) vDialog.findViewById(R.id.country_sidebar);
		mSideBar.setTextView(mDialogText);
		mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				//该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				// getPositionForSection gives -1 when no country starts with the touched letter,
				// in which case the list is left where it is.
				if (position != -1) {
					countrylv.setSelection(position);
				}
			}
		});
		dialog.setCustomView(vDialog);
		dialog.setCustomBackground(R.drawable.custom_dialog_bg_white);
		// The layout's own cancel button replaces the dialog's built-in buttons.
		dialog.hideConfirmButton();
		dialog.hideCancelButton();
		Button btncancel = (Button) vDialog.findViewById(R.id.btn_cancel);


		btncancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void dialogDismiss(){
		if(dialog != null){
			dialog.dismiss();
		}
	}

	/**
     * 显示注册服务条款
     */
    private void showPrivacyDialog() {
	    // Opens the policy page in a dialog. zh locales get the Chinese page; others get the
	    // international page, with the app name stripped of spaces as a query value.
	    dialogDismiss();
	    dialog = new CustomDialog(getContext());
	    String language;
        if ((Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry()).contains("zh")) {
            language = "zh-Hans";
        } else {
            language = "en";
        }
        String url;
        if (language.equals("en")) {
            url = "https://intl.vendor.example/wap/privacy_policy_2018.html?Customer=" + getString(R.string.app_name).replace(" ", "") + "&Language=" + language;
        } else {
            url = "https://cn.vendor.example/wap/privacy_policy_cn.html";
        }
	    dialog.showPrivacyContent(getContext(), getString(R.string.soft_privacy_policy), url);
	    dialog.setConfirmText(R.string.text_done);
	    dialog.setCancelText(R.string.privacy_reject);
        // Accepting resets the stored policy version to 0. On first agreement it also saves the
        // agreement and lets showWizard tick the checkbox.
        dialog.setConfirmListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mSharePreferenceUtil.setPrivacyPolicyVersion(0);
                if (!mSharePreferenceUtil.isPrivacyAgreed()) {
                    mSharePreferenceUtil.setPrivacyAgreed(true);
                    showWizard();
                }
            }
        });
	    // Rejecting the policy closes the whole app through AppManager, not only this dialog.
	    dialog.setCancelListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AppManager.getInstance().exitApp();
            }
        });
        dialog.show();
    }

	/**
	 * Static entry point that PrivacyPolicySpan uses to reach the private dialog method.
	 */
	static void invokePrivacyDialog(HttpRegisterActivity activity) {
		activity.showPrivacyDialog();
	}


    /**
     * 显示验证码和图片输入框
     */
    private void showVerCodePicDialog() {
		// Asks for the text shown in a picture before a code is sent. picIV is kept in a field so
		// that the picture reply handled in getMessage can fill it after the dialog is shown.
		if (dialog != null){
			dialog = null;
		}
		dialog = new CustomDialog(getContext());
		View vDialog = LayoutInflater.from(this).inflate(R.layout.register_show_pic,null);
		picIV = (ImageView) vDialog.findViewById(R.id.pic_iv);
		ImageView refreshIV = (ImageView) vDialog.findViewById(R.id.pic_refresh);
		EditText picET = (EditText) vDialog.findViewById(R.id.pic_content_et);
		refreshIV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                mowonsdkutil.clearAllData(getContext());
			}
		});
		dialog.setCustomView(vDialog);
		dialog.setCustomBackground(R.drawable.custom_dialog_bg_white);
		dialog.hideConfirmButton();
		dialog.hideCancelButton();
		Button btncancel = (Button) vDialog.findViewById(R.id.btn_cancel);
		Button btnNext = (Button) vDialog.findViewById(R.id.btn_next);
		btnNext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String picContent = picET.getText().toString();
				// Empty picture text keeps the dialog open and shows a hint. Otherwise the request
				// goes out with mUuid from the last picture reply, which is null if none has
				// arrived.
				if (picContent.isEmpty()) {
					ToastUtil.showText(getContext(), getString(R.string.register_pic_tips));
				} else {
					dialog.dismiss();
					showMyDialog();
                    sendVercodeNew(mUuid, picContent);
				}
			}
		});
		btncancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Auto-login is switched off and str_countrycode is set before initView, because initView
		// writes that prefix onto the country button and runs checkAccount. The privacy flag is
		// loaded with an assignment inside the condition, so the checkbox and mPrivacyCBFlag start
		// from the saved agreement.
		super.onCreate(savedInstanceState);
		FontUtil.applyFont((ViewGroup)getWindow().getDecorView(), this, "fonts/Kelson Sans Regular.ttf");
		mSharePreferenceUtil = new SharePreferenceUtil(this,
				"owon_info");
        mSharePreferenceUtil.setAutoLogin(false);
        str_countrycode = "+" + RegexUtil.getCountryCode(this);
        initView();
		countrylist = CountryCodeUtil.getCountryCodeList(this);
        // Created after initView, since nothing run during initView calls it; only later clicks
        // and dialogs do.
        mowonsdkutil = new DeviceFacade(this);
    	//隐私条例
	    if ((Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry()).contains("zh")) {
    	    setPrivacyBtnText();
    	    if (mPrivacyCBFlag = mSharePreferenceUtil.isPrivacyAgreed()) {
    	    	privacyCB.setChecked(true);
		    } else {
				privacyCB.setChecked(false);
			}
	    }
    }

	private void initView() {
        // Binds the form views. mUser is re-read and checkAccount rerun on every edit of the user
        // field, so the send button, the fields and the prefix button follow what is typed.
        mUserNameET = (EditText) findViewById(R.id.config_user);
        mUser = mUserNameET.getText().toString().trim();

		mUserNameET.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				mUser = mUserNameET.getText().toString().trim();

				checkAccount();
			}
		});

        mPasswordET = (EditText) findViewById(R.id.config_pass);
		mConfirmPassET = (EditText) findViewById(R.id.config_confirm_pass);
		mVercodeET = (EditText) findViewById(R.id.config_vercode);
		mVercodeET.setInputType(InputType.TYPE_CLASS_NUMBER);
        mSendVercodeBtn = (Button) findViewById(R.id.btn_config_vercode);
		mSendVercodeBtn.setOnClickListener(this);
		mSendVercodeBtn.setEnabled(false);

        mLoginBtn = (Button) findViewById(R.id.config_login_btn);
		mLoginBtn.setEnabled(true);
		mLoginBtn.setOnClickListener(this);

        btn_countrycode = (Button) findViewById(R.id.btn_countrycode);
		btn_countrycode.setText(str_countrycode);
		// Hidden until checkAccount sees a digit-only user name.
		btn_countrycode.setVisibility(View.GONE);
		btn_countrycode.setOnClickListener(this);

		//隐私条例
		privacyCB = (CheckBox) findViewById(R.id.cb_privacy);
		privacyBtn = (TextView) findViewById(R.id.btn_privacy);
		// Outside zh locales the privacy row is hidden and gates nothing. Inside them the text
		// gets clickable spans, and the transparent highlight keeps a tap from tinting the text.
		if (!((Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry()).contains("zh"))) {
			privacyBtn.setVisibility(View.GONE);
			privacyCB.setVisibility(View.GONE);
		} else {
			privacyCB.setOnClickListener(this);
			privacyBtn.setOnClickListener(this);
			setPrivacyBtnText();
			privacyBtn.setHighlightColor(Color.TRANSPARENT);
			privacyCB.setVisibility(View.VISIBLE);
		}

        // With an empty user name this only hides the prefix button, so the send button stays
        // disabled as set above.
        checkAccount();
    }

	/**
	 * 解析隐私条例文本
	 */
	private void setPrivacyBtnText() {
		// Builds the privacy sentence with its link spans. The policy link covers the closing
		// characters of privacy_btn_content: if that string has 20 characters and
		// private_policy_btn has 4, the span covers indices 16 to 20. In zh locales the agreement
		// link is appended, and its span covers the 4 characters just added.
		SpannableStringBuilder spannableString = new SpannableStringBuilder();
		spannableString.append(getString(R.string.privacy_btn_content));
		int startIndex;
		int endIndex;
		String privacyPolicy = getString(R.string.private_policy_btn);
		startIndex = spannableString.length() - privacyPolicy.length();
		endIndex = spannableString.length();
		spannableString.setSpan(new PrivacyPolicySpan(this), startIndex, endIndex,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0195ff")), startIndex, endIndex,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		String language;
		if ((Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry()).contains("zh")) {
			language = "zh-Hans";
		} else {
			language = "en";
		}
		if (language.equals("zh-Hans")){
			spannableString.append("和");
			spannableString.append("用户协议");
			startIndex = spannableString.length() - "用户协议".length();
			endIndex = spannableString.length();
			spannableString.setSpan(new UserAgreementSpan(this), startIndex, endIndex,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0195ff")), startIndex, endIndex,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// LinkMovementMethod routes taps to the ClickableSpan onClick methods; without it the
		// spans would only be drawn.
		privacyBtn.setMovementMethod(LinkMovementMethod.getInstance());
		privacyBtn.setText(spannableString);
	}

	private String getCountrycode(){
		// Drops the leading plus and adds a dash, so +86 becomes 86-. This prefix is put in front
		// of phone user names in every request.
		return str_countrycode.substring(1) + "-";
	}

	public void setEnableState(boolean state) {
		// Toggles the send button only when no countdown timer exists, so a running countdown
		// keeps it disabled. The password, confirm and code fields follow state directly.
		if (mcountdowonTimer == null) {
			mSendVercodeBtn.setEnabled(state);
		}
		mPasswordET.setEnabled(state);
		mConfirmPassET.setEnabled(state);
		mVercodeET.setEnabled(state);
	}

	@Override
	public boolean onKeyDown(int keyCoder, KeyEvent event) {
		// 4 is KeyEvent.KEYCODE_BACK. The method returns false for every key, so it reports no key
		// as handled.
		if (keyCoder == 4) {
			goback();

		}
		return false;
	}

	@Override
	public void getMessage(ResponseBean responseBean) {
	}

	@Override
	public void getMessage(int arg1, BaseBean arg2) {
		// Handles replies by number after the base class has seen them, and ignores null replies.
		// Codes missing from an inner switch show nothing, and only code 100 has effects beyond a
		// toast.
		super.getMessage(arg1, arg2);
		if (arg2 == null)
			return;
		switch (arg1) {
			// For both 1345 and 1346 the progress dialog closes. Code 100 shows the email or phone
			// toast according to atype and starts the countdown.
			case 1345:
			case 1346:
				disMissMyDialog();
				switch (((BaseHttpResponseBean) arg2).getCode()) {
					case 100:
						if (atype == 1) {
							toastMsg(R.string.cluster_sendvercode_email_success);
						} else {
							toastMsg(R.string.cluster_sendvercode_phone_success);
						}
						initTimer();
						break;
					case 110:
						toastMsg(R.string.cluster_sendvercode_failed);
						break;
					case 302:
						toastMsg(R.string.cluster_sendvercode_invalidnum);
						break;
					case 303:
						toastMsg(R.string.cluster_sendvercode_accountexist);
						break;
					case 301:
					case 304:
					case 305:
						toastMsg(R.string.cluster_sendvercode_toooften);
						break;
					case 307:
						toastMsg(R.string.cluster_sendvercode_operatorerr);
						break;
				}
				break;
			case 1347:
				disMissMyDialog();
				switch (((BaseHttpResponseBean) arg2).getCode()) {
					// Code 100 ends registration by opening AutoLoginActivity and finishing this
					// screen.
					case 100:
						toastMsg(R.string.cluster_register_success);
						Intent intent = new Intent(this, AutoLoginActivity.class);
						startActivity(intent);
						finish();
						break;
					case 110:
						toastMsg(R.string.cluster_register_failed);
						break;
					case 304:
						toastMsg(R.string.cluster_register_forbidden);
						break;
					case 305:
						toastMsg(R.string.cluster_register_exist);
						break;
					case 306:
						toastMsg(R.string.cluster_register_vererror);
						break;
				}

				break;
            case 1348:
                HttpRegisterGetPicBean getPicBean = (HttpRegisterGetPicBean) arg2;
                // Any code other than 100 shows the raw code. An empty image leaves picIV and
                // mUuid untouched, so the stored uuid matches the last image that was set.
                if (getPicBean.getCode() != 100) {
                    ToastUtil.showText(getContext(), "Error: " + getPicBean.getCode());
                    break;
                }
                if (!getPicBean.getImg().isEmpty()) {
                    byte[] decodedStrToByte = Base64.decode(getPicBean.getImg(), Base64.DEFAULT);
                    // decodeByteArray returns null for bytes it cannot decode, and setting null
                    // clears the image view.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(decodedStrToByte, 0, decodedStrToByte.length);
                    picIV.setImageBitmap(bitmap);
                    mUuid = getPicBean.getUuid();
                }
                break;
		}
	}

	public void toastMsg(int toastID) {
		ToastUtil.showTextRes(getContext(), toastID);
	}

	public void checkAccount(){
        // Decides from mUser which controls apply. Empty text only hides the prefix button. Digits
        // count as a phone number: a prefix saved for that number replaces str_countrycode, the
        // button shows it, and inputs are enabled. Anything else hides the button and enables
        // inputs only for a valid email, so 12ab disables them.
        if (mUser.equals("")){
            btn_countrycode.setVisibility(View.GONE);
        } else {
            if (RegexUtil.isDigits(mUser)){
                if (!mSharePreferenceUtil.getCountryCode(mUser).equals("")) {
                    str_countrycode = mSharePreferenceUtil.getCountryCode(mUser);
                }
                btn_countrycode.setVisibility(View.VISIBLE);
                btn_countrycode.setText(str_countrycode);
                setEnableState(true);
            } else {
                btn_countrycode.setVisibility(View.GONE);
                if (RegexUtil.isValidEmail(mUser)) {
                    setEnableState(true);
                } else {
                    setEnableState(false);
                }
            }
        }
	}

	public void sendVercode() {
		{//发送到当前用户名

			// Uses the same email or phone routing as sendVercodeNew, but calls a different facade
			// method and sends no picture id or text.
			if (RegexUtil.isValidEmail(mUser)) {//邮箱
				atype = 1;
			} else {//手机号码
				atype = 2;
			}

			if (atype == 1){
				mowonsdkutil.setRoomScene(getContext(), mUser,atype, 1); //邮箱
			} else {
				mowonsdkutil.setRoomScene(getContext(), getCountrycode() + mUser,atype, 1); //手机
			}
			showMyDialog();
		}
	}

    public void sendVercodeNew(String uuid, String picContent) {
        // Sets atype first, because the reply handler reads it to word the success toast. Phone
        // accounts are sent with the getCountrycode prefix; emails are sent as typed.
        if (RegexUtil.isValidEmail(mUser)) {//邮箱
            atype = 1;
        } else {//手机号码
            atype = 2;
        }

        if (atype == 1){
            mowonsdkutil.saveDeviceSetting(getContext(), mUser, atype, 1, uuid, picContent); //邮箱
        } else {
            mowonsdkutil.saveDeviceSetting(getContext(), getCountrycode() + mUser, atype, 1, uuid, picContent); //手机
        }
        showMyDialog();
    }

    public void initTimer() {//发送验证码成功后，将60S倒计时启动
    	// Ticks every second, the first tick after one second, and posts to mHandler so the button
    	// changes run on the main thread. The task itself does no counting.
    	mcountdowonTimer = new Timer();
    	mcountdowonTask = new TimerTask() {

    		@Override
    		public void run() {
    			mHandler.sendEmptyMessage(0);
    		}
    	};
    	mcountdowonTimer.schedule(mcountdowonTask, 1000, 1000);
    }

    private Handler mHandler = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
    			case 0:
    				// Each tick with a count above zero shows the count and decrements it, so the
    				// ticks show 60s down to 1s. The 61st tick, about 61 seconds after the reply,
    				// cancels the timer, resets the count to 60 and re-enables the send button.
    				if (countdowonnum > 0) {
    					{
    						mSendVercodeBtn.setText(getString(R.string.cluster_register_getvercode) + "("+ countdowonnum + "s)");
    						mSendVercodeBtn.setEnabled(false);
    					}
    					countdowonnum--;
    				} else {
    					// cancelTimer nulls the timer, so later setEnableState calls control the
    					// send button again.
    					cancelTimer();
    					countdowonnum = 60;
    					mSendVercodeBtn.setText(getString(R.string.cluster_register_getvercode));
    					mSendVercodeBtn.setEnabled(true);
    				}
    				break;
    			case 40016:
    				doError(msg.what);
    				break;
    		}
    	}
    };

	public void cancelTimer() {
    	// The null check makes repeated calls do nothing. Clearing the field also marks that no
    	// countdown is running.
    	if (mcountdowonTimer != null) {
    		mcountdowonTimer.cancel();
    		mcountdowonTimer = null;
    	}
    }

	public void goback() {
		finish();
	}

	public void startConfig() {//注册到云端

		// Validates in order and stops at the first failure with its toast: user name; password
		// and confirmation of at least 6 characters each; a matching pair; an email or digit-only
		// user name (type 1 or 2); the password pattern; then a non-empty code. For example, abc12
		// as a password fails the length check before the pattern is tried.
		mUser = mUserNameET.getText().toString().trim();
		mPass = mPasswordET.getText().toString();
		mVercode = mVercodeET.getText().toString();
		String confirmPass = mConfirmPassET.getText().toString();

		int type = 1;
		if (RegexUtil.isBlank(mUser)) {
			toastMsg(R.string.auto_login_msg7);
			return;
		}
		if (RegexUtil.isBlank(mPass) || mPass.length() < 6) {
			toastMsg(R.string.auto_login_msg8);
			return;
		}
		if (RegexUtil.isBlank(confirmPass) || confirmPass.length() < 6) {
			toastMsg(R.string.auto_login_msg9);
			return;
		}
		if (!confirmPass.equals(mPass)) {
			toastMsg(R.string.auto_login_msg10);
			return;
		}
		if (RegexUtil.isValidEmail(mUser)) {//邮箱
		} else {
			if (RegexUtil.isDigits(mUser)){//手机号码
				type = 2;
			} else {
				toastMsg(R.string.regex_string);
				return;
			}
		}
		if (!RegexUtil.isValidPassword(mPass)) {//密码是否含有特殊字符
			toastMsg(R.string.password_regex_string);
			return;
		}

		if (RegexUtil.isBlank(mVercode)) {//验证码
			toastMsg(R.string.cluster_register_vernull);
			return;
		}

		// Asks the window to keep the screen on before the request is sent.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Digit-only names get the country prefix here, matching how codes were requested for
		// them.
		if (RegexUtil.isDigits(mUser)) {
			mowonsdkutil.setDeviceAccount(getContext(), getCountrycode() + mUser, mPass, type, mVercode); //手机
		} else {
			mowonsdkutil.setDeviceAccount(getContext(), mUser, mPass, type, mVercode); //邮箱
		}
		showMyDialog();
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
		// Stops the countdown, so no more ticks are posted after the screen is gone.
		cancelTimer();
    }

    @Override
    public View setMainContainer() {
        // Supplies the form layout to the base activity and wires the action bar's left button to
        // the same goback that the back key uses.
        View layout = getLayoutInflater().inflate(R.layout.http_register, null);
        setActionBarTitle(R.string.x3_wizard);
		setLeftImageButton(false, new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				goback();
			}
		});
        return layout;
    }

	@Override
	public void doError(int errorCode) {
		int code = AppState.errorCode;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

    private void showWizard() {
    	// Reloads the saved agreement into mPrivacyCBFlag and the checkbox, which is how accepting
    	// the policy dialog ticks the box.
    	if (mPrivacyCBFlag = mSharePreferenceUtil.isPrivacyAgreed()) {
    		privacyCB.setChecked(true);
		} else {
			privacyCB.setChecked(false);
		}
    }

	/**
	 * Link style shared by both spans: text is drawn in the paint's link color with no underline.
	 * Being an inner class, subclasses must be built with an enclosing activity instance.
	 */
	abstract class ClickableLinkSpan extends ClickableSpan {
		@Override
		public void updateDrawState(TextPaint textPaint) {
			textPaint.setColor(textPaint.linkColor);
			textPaint.setUnderlineText(false);
		}
	}
}
