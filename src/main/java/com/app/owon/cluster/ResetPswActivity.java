/*
 * Drives a password-reset screen: the user enters an email or digit-only phone account, requests a
 * verification code through a picture-captcha dialog, and submits a new password with that code.
 * Requests go through mowonsdkutil. Their results come back to getMessage keyed by message id:
 * 1345/1346 for the code, 1348 for the picture and 1352 for the reset. A Timer posts to mHandler
 * once a second to run the 60-second resend countdown on the main thread. One dialog field is
 * reused for the country, captcha and privacy dialogs, and atype, mUuid and picIV carry state from
 * a request to its response. When the default locale's language-country string contains "zh", each
 * action button is gated on the privacy checkbox, whose state is stored in preferences.
 */
package com.app.owon.cluster;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class ResetPswActivity extends WizardActionBarActivity implements View.OnClickListener {
    /**
     * Dial prefix with its leading plus; onCreate replaces this default with the device's country
     * code, and getCountrycode strips the plus before sending.
     */
    private String str_countrycode = "+86";
    // 注册帐号
    private EditText mUserNameET;
    // 注册密码
    private EditText mPasswordET, mConfirmPassET;
    // 注册验证码
    private EditText mVercodeET;
    // 获取验证码按钮
    private Button mSendVercodeBtn;
    private Button mLoginBtn;
    private String mUser;
    private String mPass;
    private String mVercode;
    private Timer mcountdowonTimer;
    private TimerTask mcountdowonTask;
    private int mCurrentState;
    /**
     * Seconds left in the resend countdown; mHandler shows then decrements it, and resets it to 60
     * once it reaches zero.
     */
    private int countdowonnum = 60;
    private List<CountrySortModel> countrylist;

    Button btn_countrycode;

    private CountrySortAdapter adapter;
    /**
     * Single reference shared by the country, captcha and privacy dialogs; their listeners dismiss
     * whatever dialog this field holds at the moment they run, so opening another dialog changes
     * what they dismiss.
     */
    private CustomDialog dialog;
    /**
     * Set each time the captcha dialog is built; the 1348 picture response draws into it, so the
     * dialog must exist before the picture arrives.
     */
    ImageView picIV;
    /**
     * Captcha id from the latest picture response, sent back with the typed picture code; stays
     * null until a picture has arrived.
     */
    private String mUuid;
    /**
     * Read from the "mode" intent extra (default 0); 1 makes a successful reset start the
     * auto-login screen instead of returning a result.
     */
    private int mMode = 0;

    private CheckBox privacyCB;
    private TextView privacyBtn;
    private SharePreferenceUtil mSharePreferenceUtil;
    /**
     * Mirrors the stored privacy-agreement flag; only checked for gating when the locale string
     * contains "zh".
     */
    private boolean mPrivacyCBFlag = false;
    /**
     * 1 for an email account, 2 otherwise; set when a code is sent so the 1345/1346 response can
     * pick the email or phone success message.
     */
    private int atype;
    private TextView tv_psw;

    /**
     * Keeps the paint's link color but drops the underline; subclasses supply onClick. As an inner
     * class, each instance needs an enclosing activity, hence resetPswActivity.super() in the
     * subclasses.
     */
    abstract class UnderlinelessSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint tp) {
            tp.setColor(tp.linkColor);
            tp.setUnderlineText(false);
        }
    }

    private void dialogDismiss() {
        // The null check covers the case where no dialog has been shown yet.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Created during activity construction on the main thread, so messages posted from the Timer
     * thread are handled on the UI thread where the button may be changed.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int i = msg.what;
            switch (i) {
                // Forwarded to doError with the message id as the error code.
                case 40016:
                    doError(msg.what);
                    break;
                // 倒计时
                case 0:
                    // Each tick shows the remaining seconds and then decrements, so ticks show 60s
                    // down to 1s; the next tick, about 61 seconds after initTimer, stops the
                    // timer, restores the plain label and re-enables the button.
                    if (countdowonnum > 0) {
                        mSendVercodeBtn.setText(getString(R.string.cluster_register_getvercode) + "(" + countdowonnum + "s)");
                        mSendVercodeBtn.setEnabled(false);
                        countdowonnum = countdowonnum - 1;
                    } else {
                        cancelTimer();
                        countdowonnum = 60;
                        mSendVercodeBtn.setText(getString(R.string.cluster_register_getvercode));
                        mSendVercodeBtn.setEnabled(true);
                    }
                    break;
            }
        }

    };

    /**
     * Does nothing when no timer is running; nulling the field lets initTimer create a fresh
     * Timer, since a cancelled java.util.Timer cannot schedule again.
     */
    public void cancelTimer() {
        if (this.mcountdowonTimer != null) {
            this.mcountdowonTimer.cancel();
            this.mcountdowonTimer = null;
        }
    }

    /**
     * Runs on every username edit and once at the end of initView. An empty account only hides the
     * prefix button and leaves the enable state as it was; a digit-only account shows the prefix
     * button, preferring a prefix stored for that account, and enables input; anything else hides
     * the button and enables input only for a valid email.
     */
    public void checkAccount() {
        if (mUser.equals("")) {
            btn_countrycode.setVisibility(View.GONE);
        } else if (RegexUtil.isDigits(mUser)) {
            // An empty result means no prefix is stored for this account, so the current prefix is
            // kept.
            String email = mSharePreferenceUtil.getCountryCode(mUser);
            if (!email.equals("")) {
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


    /**
     * Does nothing; this screen handles responses in the BaseBean overload below.
     */
    @Override
    public void getMessage(ResponseBean pResponse) {
    }

    /**
     * Drops the first character and appends a dash: "+86" becomes "86-", which callers put before
     * a phone account, giving "86-5551234". str_countrycode must not be empty, or substring
     * throws.
     */
    private String getCountrycode() {
        String code = str_countrycode.substring(1) + "-";
        return code;
    }

    private void initView() {
        tv_psw = (TextView) findViewById(R.id.tv_psw);
        tv_psw.setText(R.string.text_new_password);

        mUserNameET = (EditText) findViewById(R.id.config_user);
        // Initial value, so the checkAccount call at the end of this method sees the field's
        // current text.
        mUser = mUserNameET.getText().toString().trim();
        mUserNameET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-reads and trims the whole field rather than using s, then re-evaluates which
                // controls are enabled.
                mUser = mUserNameET.getText().toString().trim();
                checkAccount();
            }
        });
        mPasswordET = ((EditText) findViewById(R.id.config_pass));
        mPasswordET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every change while the password holds a space, so the toast repeats
                // with each keystroke.
                if (mPasswordET.getText().toString().contains(" ")) {
                    ToastUtil.showToast(getContext(), R.string.x3_gateway_config_wifi_psw_space);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mConfirmPassET = ((EditText) findViewById(R.id.config_confirm_pass));
        mVercodeET = ((EditText) findViewById(R.id.config_vercode));
        mVercodeET.setInputType(InputType.TYPE_CLASS_NUMBER);
        mSendVercodeBtn = ((Button) findViewById(R.id.btn_config_vercode));
        mSendVercodeBtn.setOnClickListener(this);
        // Stays disabled until checkAccount accepts the account.
        mSendVercodeBtn.setEnabled(false);
        mLoginBtn = ((Button) findViewById(R.id.config_login_btn));
        mLoginBtn.setEnabled(true);
        mLoginBtn.setOnClickListener(this);
        mLoginBtn.setText(R.string.text_confirm);

        btn_countrycode = (Button) findViewById(R.id.btn_countrycode);
        btn_countrycode.setText(str_countrycode);
        // Hidden until checkAccount sees a digit-only account.
        btn_countrycode.setVisibility(View.GONE);
        btn_countrycode.setOnClickListener(this);

        privacyBtn = (TextView) findViewById(R.id.btn_privacy);
        privacyCB = (CheckBox) findViewById(R.id.cb_privacy);

        // Language plus country, e.g. "zh-CN"; the contains("zh") test here and elsewhere decides
        // whether the privacy checkbox and links are shown and required.
        String languagestr = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
        if (languagestr.contains("zh")) {
            privacyCB.setOnClickListener(this);
            privacyBtn.setOnClickListener(this);
            setPrivacyBtnText();
            // Clearing the highlight stops a tapped span from being painted with a selection
            // color.
            privacyBtn.setHighlightColor(Color.TRANSPARENT);
            privacyCB.setVisibility(View.VISIBLE);
        } else {
            privacyBtn.setVisibility(View.GONE);
            privacyCB.setVisibility(View.GONE);
        }
        // Sets the initial enable state from whatever text the username field already holds.
        checkAccount();
    }

    /**
     * Builds the privacy line from privacy_btn_content and turns its last characters, as many as
     * private_policy_btn has, into a blue link to the privacy dialog. This assumes the content
     * string ends with the link text; a link string longer than the content gives a negative
     * start, and setSpan throws.
     */
    private void setPrivacyBtnText() {
        SpannableStringBuilder span = new SpannableStringBuilder();
        span.append(getString(R.string.privacy_btn_content));
        String privateStr = getString(R.string.private_policy_btn);
        int start = span.length() - privateStr.length();
        int end = span.length();
        span.setSpan(new ResetPrivacyPolicySpan(this), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#0195ff")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        String language = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
        String urlLanguage;
        if (language.contains("zh")) {
            urlLanguage = "zh-Hans";
        } else {
            urlLanguage = "en";
        }
        // Under a "zh" locale a four-character user-agreement link is appended; length minus 4
        // marks exactly those appended characters, so changing that text means changing the 4.
        if (urlLanguage.equals("zh-Hans")) {
            span.append("和");
            span.append("用户协议");
            int startuser = span.length() - 4;
            int enduser = span.length();
            span.setSpan(new ResetUserAgreementSpan(this), startuser, enduser,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(Color.parseColor("#0195ff")), startuser, enduser, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // LinkMovementMethod routes taps to the ClickableSpans; without it the links would not
        // respond.
        privacyBtn.setMovementMethod(LinkMovementMethod.getInstance());
        privacyBtn.setText(span);
    }

    private void showCountryListDialog() {
        if (dialog != null) {
            dialog = null;
        }
        // Builds a fresh dialog each time around a list of the countrylist entries that onCreate
        // loads.
        dialog = new CustomDialog(getContext());
        View customDialogView = LayoutInflater.from(this).inflate(R.layout.countrycode_content, null);

        final ListView countryListView = (ListView) customDialogView.findViewById(R.id.lv_countrycode);
        countryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismisses through the shared field, then stores the picked entry's countryNumber
                // as the prefix for later sends.
                dialog.dismiss();
                str_countrycode = countrylist.get(position).countryNumber;
                btn_countrycode.setText(str_countrycode);
            }
        });
        adapter = new CountrySortAdapter(this, countrylist);
        countryListView.setAdapter(adapter);

        TextView dialogCountry = (TextView) customDialogView.findViewById(R.id.country_dialog);
        SideBar countrySidebar = (SideBar) customDialogView.findViewById(R.id.country_sidebar);
        countrySidebar.setTextView(dialogCountry);
        countrySidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Jumps to the first entry of the touched letter's section; -1 means no section
                // for that letter, so the list does not move.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    countryListView.setSelection(position);
                }
            }
        });
        dialog.setCustomView(customDialogView);
        dialog.setCustomBackground(R.drawable.custom_dialog_bg_white);
        // The dialog's own buttons are hidden because the inflated layout brings its own cancel
        // button.
        dialog.hideConfirmButton();
        dialog.hideCancelButton();
        Button btnCancel = (Button) customDialogView.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Package-private entry point for ResetPrivacyPolicySpan, which cannot call the private
     * showPrivacyDialog.
     */
    void invokeShowPrivacyDialog() {
        showPrivacyDialog();
    }

    private void showPrivacyDialog() {
        // Unlike the other dialogs, any open dialog is dismissed before the field is replaced.
        dialogDismiss();
        dialog = new CustomDialog(getContext());
        String language = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
        String urlLanguage;
        if (language.contains("zh")) {
            urlLanguage = "zh-Hans";
        } else {
            urlLanguage = "en";
        }
        //美版
        String appId = getString(R.string.app_name);
        // The app name without spaces becomes the Customer query value of the default address; any
        // language other than "en" swaps in a fixed address instead.
        appId = appId.replace(" ", "");
        String url = "https://project.vendor.example/wap/privacy_policy_2018.html?Customer=" + appId + "&Language=" + urlLanguage;
        if (urlLanguage.equals("en")) {
            //英文的用默认的url地址

        } else {
            //国内：
            url = "https://cn.vendor.example/wap/privacy_policy_vendor_cn.html";
        }
        dialog.showPrivacyContent(getContext(), getString(R.string.soft_privacy_policy), url);
        dialog.setConfirmText(R.string.text_done);
        dialog.setCancelText(R.string.privacy_reject);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Accepting resets the prompt state to 0 and, only on first agreement, stores
                // consent and syncs the flag and checkbox through showWizard.
                mSharePreferenceUtil.setPrivacyPromptState(0);
                if (!mSharePreferenceUtil.isPrivacyAgreed()) {
                    mSharePreferenceUtil.setPrivacyAgreed(true);
                    showWizard();
                }
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Rejecting the policy exits the whole app, not just this screen.
                AppManager.getInstance().exitApp();
            }
        });
        dialog.show();
    }

    /**
     * Called just before getVerifyPic in onClick, so picIV exists when the 1348 response arrives;
     * the refresh icon asks for a new picture, which replaces the image and mUuid.
     */
    private void showVerCodePicDialog() {
        if (dialog != null) {
            dialog = null;
        }
        dialog = new CustomDialog(getContext());
        View customDialogView = LayoutInflater.from(this).inflate(R.layout.register_show_pic, null);
        picIV = (ImageView) customDialogView.findViewById(R.id.pic_iv);
        ImageView refreshIV = (ImageView) customDialogView.findViewById(R.id.pic_refresh);
        final EditText picContentEt = (EditText) customDialogView.findViewById(R.id.pic_content_et);
        refreshIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mowonsdkutil.getVerifyPic(getContext());
            }
        });
        dialog.setCustomView(customDialogView);
        dialog.setCustomBackground(R.drawable.custom_dialog_bg_white);
        dialog.hideConfirmButton();
        dialog.hideCancelButton();
        Button btnCancel = (Button) customDialogView.findViewById(R.id.btn_cancel);
        Button btnOK = (Button) customDialogView.findViewById(R.id.btn_next);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String picCode = picContentEt.getText().toString();
                // An empty code keeps the dialog open with a hint; otherwise the dialog closes, a
                // progress dialog shows, and the code is sent with the uuid of the picture last
                // received.
                if (picCode.isEmpty()) {
                    ToastUtil.showTextToast(getContext(), getString(R.string.register_pic_tips));
                } else {
                    dialog.dismiss();
                    //请求网络
                    showMyDialog();
                    sendVercodeNew(mUuid, picCode);
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showWizard() {
        // Copies the stored agreement into the flag and the checkbox, so the gated buttons and the
        // box agree.
        mPrivacyCBFlag = mSharePreferenceUtil.isPrivacyAgreed();
        if (mPrivacyCBFlag) {
            privacyCB.setChecked(true);
        } else {
            privacyCB.setChecked(false);
        }
    }

    /**
     * Restarts the countdown: any running timer is cancelled first so two timers never tick
     * together, and the task only posts message 0, leaving the UI work to mHandler.
     */
    public void initTimer() {
        cancelTimer();
        mcountdowonTimer = new Timer();
        mcountdowonTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(0);
            }
        };
        // First tick after one second, then one every second.
        mcountdowonTimer.schedule(mcountdowonTask, 1000, 1000);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        switch (i) {
            // Under a "zh" locale each action below first requires the privacy flag and otherwise
            // shows a fixed toast; other locales skip the check.
            case R.id.config_login_btn:
                String languagestr = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
                if (languagestr.contains("zh")) {
                    if (!mPrivacyCBFlag) {
                        ToastUtil.showTextToast(this, "请阅读并同意隐私条例");
                    } else {
                        startConfig();
                    }
                } else {
                    startConfig();
                }
                break;
            case R.id.btn_config_vercode:
                String zhStr = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
                if (zhStr.contains("zh")) {
                    if (!mPrivacyCBFlag) {
                        ToastUtil.showTextToast(this, "请阅读并同意隐私条例");
                    } else {
                        showVerCodePicDialog();
                        mowonsdkutil.getVerifyPic(getContext());
                    }
                } else {
                    showVerCodePicDialog();
                    mowonsdkutil.getVerifyPic(getContext());
                }
                break;
            case R.id.btn_countrycode:
                String languageStr = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
                if (languageStr.contains("zh")) {
                    if (!mPrivacyCBFlag) {
                        ToastUtil.showTextToast(this, "请阅读并同意隐私条例");
                        break;
                    } else {
                        showCountryListDialog();
                    }
                } else {
                    showCountryListDialog();
                }
                break;
            // Toggles the in-memory flag, the checked state and the stored agreement together,
            // setting the box explicitly from the flag rather than relying on its own toggle.
            case R.id.cb_privacy:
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
        return;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applies the named font across the whole decor view.
        FontUtil.applyFont((ViewGroup) getWindow().getDecorView(),
                this, "fonts/Kelson Sans Regular.ttf");
        // Preferences must exist before initView, because checkAccount reads stored country codes
        // from them.
        mSharePreferenceUtil = new SharePreferenceUtil(this,
                "owon_info");
        // Clears the stored login flag whenever this screen is created.
        mSharePreferenceUtil.setLoginFlag(false);
        // The default prefix is a plus and the device country code, set before initView so the
        // prefix button starts with it.
        str_countrycode = "+" + RegexUtil.getCountryCode(this);
        initView();

        // Loaded after the views, before any click can open the country dialog that lists it.
        countrylist = CountryCodeUtil.getCountryCodeList(this);

        // The SDK helper used by every request; its responses come back through getMessage.
        mowonsdkutil = new DeviceFacade(this);
        // Decides how a successful reset leaves this screen; see the 1352 branch.
        mMode = getIntent().getIntExtra("mode", 0);

        String language = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
        if (language.contains("zh")) {
            // Rebuilds the privacy text and loads the stored agreement into the flag and checkbox,
            // so consent given earlier carries over.
            setPrivacyBtnText();
            mPrivacyCBFlag = mSharePreferenceUtil.isPrivacyAgreed();
            if (mPrivacyCBFlag) {
                privacyCB.setChecked(true);
            } else {
                privacyCB.setChecked(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so the Timer thread stops posting to mHandler once the screen is
        // destroyed.
        cancelTimer();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int i = keyCode;
        switch (i) {
            // Back finishes the activity directly; every key returns false, and the superclass
            // handler is not called.
            case KeyEvent.KEYCODE_BACK:
                ResetPswActivity.this.finish();
                break;
            default:
                break;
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

    public void sendVercode() {
        if (RegexUtil.isValidEmail(mUser)) {
            atype = 1;
        } else {
            atype = 2;
        }
        if (atype == 1) {
            mowonsdkutil.sendVerifyCode(getContext(), mUser, atype, 2);
        } else {
            mowonsdkutil.sendVerifyCode(getContext(), getCountrycode() + mUser, atype, 2);
        }
        showMyDialog();
    }

    /**
     * Sends a code request with the captcha answer. Email accounts go as typed with type 1;
     * anything else goes as the prefixed number with type 2, e.g. "86-5551234". atype is kept for
     * the response toast.
     */
    public void sendVercodeNew(String uuid, String picCode) {
        int type;
        if (RegexUtil.isValidEmail(mUser)) {
            type = 1;
        } else {
            type = 2;
        }
        atype = type;
        if (atype == 1) {
            mowonsdkutil.sendVerifyCodeWithPic(getContext(),
                    mUser, type, 2, uuid, picCode);
        } else {
            mowonsdkutil.sendVerifyCodeWithPic(getContext(),
                    getCountrycode() + mUser, type, 2, uuid, picCode);
        }
        showMyDialog();
    }

    /**
     * The username field is left out so the account can still be edited.
     */
    public void setEnableState(boolean flag) {
        mSendVercodeBtn.setEnabled(flag);
        mPasswordET.setEnabled(flag);
        mConfirmPassET.setEnabled(flag);
        mVercodeET.setEnabled(flag);
    }

    /**
     * Supplies the content view to the wizard base class, titled as a password reset, with the
     * left button closing the screen.
     */
    @Override
    public View setMainContainer() {
        View mainView = getLayoutInflater().inflate(R.layout.http_register, null);
        setActionBarTitle(R.string.psw_reset);
        setLeftImageButton(false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return mainView;
    }

    /**
     * Validates in a fixed order and stops at the first failure with its toast: account present,
     * password and confirmation each at least six characters ("abc12" fails), both equal, account
     * is an email or digits, password passes the password rule, code present.
     */
    public void startConfig() {
        mUser = mUserNameET.getText().toString().trim();
        // Passwords are taken untrimmed, so surrounding spaces count toward length and equality.
        mPass = mPasswordET.getText().toString();
        mVercode = mVercodeET.getText().toString();
        String confirmpass = mConfirmPassET.getText().toString();
        if (RegexUtil.isBlank(mUser)) {
            toastMsg(R.string.auto_login_msg7);
        } else if (RegexUtil.isBlank(mPass) || mPass.length() < 6) {
            toastMsg(R.string.auto_login_msg8);
        } else if (RegexUtil.isBlank(confirmpass) || confirmpass.length() < 6) {
            toastMsg(R.string.auto_login_msg9);
        } else if (!confirmpass.equals(mPass)) {
            toastMsg(R.string.auto_login_msg10);
        } else {
            int type;
            if (RegexUtil.isValidEmail(mUser)) {
                type = 1;
            } else if (RegexUtil.isDigits(mUser)) {
                type = 2;
            } else {
                // An account that is neither an email nor digits ends here, without any request.
                toastMsg(R.string.regex_string);
                return;
            }
            if (!RegexUtil.isValidPassword(mPass)) {
                toastMsg(R.string.password_regex_string);
            } else if (RegexUtil.isBlank(mVercode)) {
                toastMsg(R.string.cluster_register_vernull);
            } else {
                // 128 is WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, keeping the screen on
                // while the reset request runs.
                getWindow().addFlags(128);
                // Phone accounts carry the country prefix, matching the account string used when
                // the code was sent.
                if (RegexUtil.isDigits(mUser)) {
                    mowonsdkutil.resetPassword(getContext(), getCountrycode() + mUser, type, mPass, mVercode);
                } else {
                    mowonsdkutil.resetPassword(getContext(), mUser, type, mPass, mVercode);
                }
                showMyDialog();
            }
        }
    }

    public void toastMsg(int resid) {
        ToastUtil.showToast(getContext(), resid);
    }


    /**
     * Dispatches SDK responses by message id after the superclass has seen them; a null bean is
     * ignored, and in the send and reset branches a code not listed only hides the progress
     * dialog.
     */
    @Override
    public void getMessage(int messageId,
            BaseBean responseBean) {
        super.getMessage(messageId, responseBean);
        if (responseBean != null) {
            int i = messageId;
            switch (i) {
                // Both ids are verification-code send results; code 100 starts the 60-second
                // resend countdown, and other codes map to toasts.
                case 1345:
                case 1346:
                    disMissMyDialog();
                    int code = ((BaseHttpResponseBean) responseBean).getCode();
                    switch (code) {
                        case 100:
                            if (atype == 1) {
                                toastMsg(R.string.cluster_sendvercode_email_success);
                            } else {
                                toastMsg(R.string.cluster_sendvercode_phone_success);
                            }
                            initTimer();
                            break;
                        case 302:
                            toastMsg(R.string.cluster_sendvercode_invalidnum);
                            break;
                        case 110:
                            toastMsg(R.string.cluster_sendvercode_failed);
                            break;
                        case 301:
                        case 304:
                        case 305:
                            toastMsg(R.string.cluster_sendvercode_toooften);
                            break;
                        case 307:
                            toastMsg(R.string.cluster_sendvercode_operatorerr);
                            break;
                        case 308:
                            toastMsg(R.string.cluster_sendvercode_accountnotexist);
                            break;
                        case 309:
                            toastMsg(R.string.cluster_register_forbidden);
                            break;
                    }
                    break;
                // Captcha picture result: on code 100 with a non-empty image, the Base64 text is
                // decoded into a bitmap shown in picIV and its uuid is kept for the next send;
                // this branch does not touch the progress dialog.
                case 1348:
                    HttpRegisterGetPicBean httpRegisterGetPicBean = (HttpRegisterGetPicBean) responseBean;
                    if (httpRegisterGetPicBean.getCode() != 100) {
                        ToastUtil.showTextToast(getContext(), "Error: " + httpRegisterGetPicBean.getCode());
                    } else {
                        if (!httpRegisterGetPicBean.getImg().isEmpty()) {
                            byte[] bytes = Base64.decode(httpRegisterGetPicBean.getImg(), Base64.DEFAULT);
                            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                            picIV.setImageBitmap(bitmap);
                            mUuid = httpRegisterGetPicBean.getUuid();
                        }
                    }
                    break;
                // Reset result; codes here map to different messages than in the send branch, e.g.
                // 301 is a missing account.
                case 1352:
                    disMissMyDialog();
                    int msgcode = ((BaseHttpResponseBean) responseBean).getCode();
                    switch (msgcode) {
                        case 100:
                            toastMsg(R.string.psw_reset_success);
                            // Mode 1 closes every other activity and starts AutoLoginActivity with
                            // the account and new password; any other mode hands the same extras
                            // back to the caller as an OK result.
                            if (mMode == 1) {
                                AppManager.getInstance().finishOtherActivities(this);
                                Intent intent = new Intent(this, AutoLoginActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("account", mUser);
                                bundle.putString("psw", mPass);
                                intent.putExtras(bundle);
                                startActivity(intent);
                                finish();
                            } else {
                                Intent intent = new Intent(this, AutoLoginActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("account", mUser);
                                bundle.putString("psw", mPass);
                                intent.putExtras(bundle);
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            }
                            break;
                        case 301:
                            toastMsg(R.string.account_not_exist);
                            break;
                        case 110:
                            toastMsg(R.string.psw_reset_failed);
                            break;
                        case 304:
                            toastMsg(R.string.cluster_register_forbidden);
                            break;
                        case 306:
                            toastMsg(R.string.cluster_register_vererror);
                            break;
                    }
                    break;
            }
        }
    }


    /**
     * Does nothing, so the 40016 message from mHandler has no visible effect.
     */
    @Override
    public void doError(int errorCode) {
    }

}
