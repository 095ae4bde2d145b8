/*
 * Builds the account settings screen and runs logout. onCreateView creates the DeviceFacade and
 * the preference store before initView, because the click handlers read the stored login type. A
 * single shared listener opens the help, password, about, privacy and agreement pages as separate
 * activities. Logout starts in a confirm dialog that stops the service and sets mLougoutflag.
 * Replies then arrive in getMessage: they clear the session, write login status and type 7, and
 * schedule a five-second fallback timer. Either a successful result or doError cancels that timer
 * and calls doLogout directly.
 */
package com.app.owon.cluster;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ble.LeftMenuFragment;
import app.dialog.CustomDialog;
import app.text.FontUtil;

import com.app.owon.base.BaseFragment;
import com.app.owon.setting.activity.AboutActivity;
import com.app.owon.setting.activity.ModifyPassActivity;
import com.app.owon.setting.activity.WebViewActivity;
import com.app.smartowon.R;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.BaseHttpResponseBean;
import owon.sdk.entity.NetworkQueryStatusAndEditBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.SharePreferenceUtil;

/**
 * 账户设置
 */
public class AccountSettingFragment extends BaseFragment implements OnClickListener {
    private LinearLayout mModifyPass;
    private TextView mModifypasstv;
    private LinearLayout mLogout;
    private LinearLayout mVersion;
    private TextView mVersiontv;
    private LinearLayout mHelp;
    private TextView mHelptv;
    private LinearLayout mPrivacyLL;

    private LinearLayout mUserAgreementLL;

    private CustomDialog dialog;
    private NetworkQueryStatusAndEditBean bean;
    private LeftMenuFragment mLeftFramgment;
    private View mLeftToogle;
    private ViewGroup mMainContainer;
    /**
     * Opened on the "owon_info" preference file; the click handlers read the login type from it
     * and the logout reply writes both login status and type through it.
     */
    private SharePreferenceUtil mSharePreferenceUtil;

    /**
     * Fallback timer created only by a successful 1350 reply; the 1018 branch and doError cancel
     * and null it so doLogout does not run a second time.
     */
    private Timer mlogouttimer;
    /**
     * Set once logout has been confirmed or acknowledged, so that doError completes the logout
     * instead of leaving the user signed in.
     */
    private boolean mLougoutflag=false;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    break;
            }
        }
    };

    /**
     * 关闭对话框
     */
    private void dialogDismiss() {
        // Clearing the reference after dismissing makes repeated calls harmless and lets
        // showExitDialog always build a fresh dialog.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * 初始化当前view          
     * @param       v
     */
    private void initView(View v) {
        FontUtil.setFont((ViewGroup) v, getActivity(), "fonts/Kelson Sans Regular.ttf");
        mModifyPass = (LinearLayout) v.findViewById(R.id.modifypass_btn);
        mModifyPass.setOnClickListener(mOnClickListener);
        mModifypasstv = (TextView) v.findViewById(R.id.modifypass_tv);
        mLogout = (LinearLayout) v.findViewById(R.id.logout_btn);
        mLogout.setOnClickListener(mOnClickListener);
        mVersion = (LinearLayout) v.findViewById(R.id.version_btn);
        mVersiontv = (TextView) v.findViewById(R.id.version_tv);
        mVersion.setOnClickListener(mOnClickListener);
        mHelp = (LinearLayout) v.findViewById(R.id.help_btn);
        mHelptv = (TextView) v.findViewById(R.id.help_tv);
        mHelp.setOnClickListener(mOnClickListener);
        mPrivacyLL = (LinearLayout) v.findViewById(R.id.privacy_ll);
        mPrivacyLL.setOnClickListener(mOnClickListener);
        mUserAgreementLL = (LinearLayout) v.findViewById(R.id.user_agreement_ll);
        mUserAgreementLL.setOnClickListener(mOnClickListener);

        // Combined string such as "zh-CN"; the privacy and agreement rows are shown only when it
        // contains "zh" and are hidden otherwise.
        String language=Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();

        if(language.contains("zh"))
        {
            mPrivacyLL.setVisibility(View.VISIBLE);
            mUserAgreementLL.setVisibility(View.VISIBLE);
        }else {
            mPrivacyLL.setVisibility(View.GONE);
            mUserAgreementLL.setVisibility(View.GONE);
        }

    }

    /**
     * One listener for all six rows, dispatched on view id; the help, password, privacy and
     * agreement rows do nothing when the stored login type is 1.
     */
    OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.help_btn:
                    if (mSharePreferenceUtil.getLoginType() != 1) {
                        String language=Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
                        String languageosn="en";

                        // Checks run in order against the whole language-country string and the
                        // first match wins; any locale not listed keeps "en". Example: "zh-TW"
                        // contains "zh" and "TW", so it maps to "zh-Hant"; "zh-CN" maps to
                        // "zh-Hans".
                        if(language.contains("en"))//英语
                        {
                            languageosn="en";
                        }
                        else if(language.contains("zh"))//中文
                        {
                            if(language.contains("TW")||language.contains("HK"))
                            {
                                languageosn="zh-Hant";
                            }
                            else {
                                languageosn = "zh-Hans";
                            }
                        }
                        else if(language.contains("el"))//希腊语
                        {
                            languageosn="el";
                        }
                        else if(language.contains("tr"))//土耳其
                        {
                            languageosn="tr-TR";
                        }
                        else if(language.contains("iw"))//希伯来语
                        {
                            languageosn="he";
                        }
                        else if(language.contains("es"))//西班牙语
                        {
                            languageosn="es-ES";
                        }
                        else if(language.contains("it"))//意大利
                        {
                            languageosn="de-IT";
                        }

                        // Spaces are removed from the app name before it is appended as the
                        // Customer query parameter, so it stays one token in the help page
                        // address.
                        String Appname=getString(R.string.app_name).replace(" ","");

                        String helpurl="https://project.vendor.example/docs/html/2019/android-eng.html?Customer="+Appname+"&Language="+languageosn;
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        // WebViewActivity receives the page address under the "ip" extra and its
                        // title under "title".
                        intent.putExtra("ip",helpurl);
                        intent.putExtra("title",getResources().getString(R.string.text_help));

                        startActivity(intent);
                    }
                    break;
                case R.id.logout_btn:
                    showExitDialog();
                    break;
                case R.id.modifypass_btn:
                    if (mSharePreferenceUtil.getLoginType() != 1) {
                        Intent integt = new Intent(getActivity(), ModifyPassActivity.class);
                        startActivity(integt);
                    }
                    break;
                case R.id.version_btn:
                    // The version row is the only one opened regardless of login type.
                    Intent integt = new Intent(getActivity(), AboutActivity.class);
                    integt.putExtra("mode",0);
                    startActivity(integt);
                    break;
                case R.id.privacy_ll:
                    if (mSharePreferenceUtil.getLoginType() != 1) {
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        // The privacy and agreement pages pass color=true and a fixed Chinese
                        // title; these rows are reachable only in zh locales because initView
                        // hides them otherwise.
                        intent.putExtra("ip","https://portal.vendor.example/wap/privacy_policy_cn.html");
                        intent.putExtra("title","隐私条例");
                        intent.putExtra("color",true);
                        startActivity(intent);
                    }
                    break;
                case R.id.user_agreement_ll:
                    if (mSharePreferenceUtil.getLoginType() != 1) {
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra("ip","https://portal.vendor.example/wap/user-agreement-cn.htm");
                        intent.putExtra("title","用户协议");
                        intent.putExtra("color",true);
                        startActivity(intent);
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            default:
                break;
        }
    }

    /*
     * 初始化view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.setting_account, null);
        FontUtil.setFont((ViewGroup) v, getActivity(), "fonts/Kelson Sans Regular.ttf");

        // The facade is created here, before initView, because the logout confirm handler and the
        // reply handlers call it.
        mowonsdkutil = new DeviceFacade(this);

        mSharePreferenceUtil = new SharePreferenceUtil(getActivity(), "owon_info");

        initView(v);

        return v;
    }

    /**
     * 显示弹出dialog
     */
    private void showExitDialog() {
        // Any previous dialog is closed first so only one exit dialog exists at a time.
        dialogDismiss();
        dialog = new CustomDialog(getActivity());
        dialog.showSingleLineContent(getActivity(), getString(R.string.dialog_exit));
        dialog.setCancelText(R.string.text_cancel);
        dialog.setCancelListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogDismiss();
            }
        });
        dialog.setConfirmText(getString(R.string.text_confirm));
        dialog.setConfirmListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the user confirms, a progress dialog is shown and the service is stopped.
                // The flag is set so that an error reported later still ends in doLogout.
                dialogDismiss();
                showMyDialog(R.string.msg_dologout);

                mowonsdkutil.stopService(getContext());

                mLougoutflag=true;
            }
        });

        dialog.show();
    }

    @Override
    public void onResume() {
        // Closes any progress dialog still showing whenever the fragment returns to the
        // foreground.
        disMissMyDialog();
        super.onResume();
    }

    public void getMessage(ResponseBean response) {
    }

    @Override
    public void getMessage(int cmdid, BaseBean bean) {
        super.getMessage(cmdid, bean);
        // super.getMessage always runs first; a null bean stops only this class's handling.
        if (bean == null)
            return;

        switch (cmdid) {
            case 1350:
                disMissMyDialog();
                BaseHttpResponseBean bleBean = (BaseHttpResponseBean) bean;
                // Only code 100 counts as success. It then clears the session, marks logout in
                // progress, writes status and type 7, and starts the fallback timer.
                if (bleBean.getCode() == 100) {
                    mowonsdkutil.clearSession();
                    mLougoutflag=true;

                    // If the preference store is unset, it is recreated on the same "owon_info"
                    // file so the values 7 are still written.
                    if(mSharePreferenceUtil!=null)
                    {
                        mSharePreferenceUtil.setLoginStatus(7);
                        mSharePreferenceUtil.setLoginType(7);
                    }
                    else
                    {
                        mSharePreferenceUtil=new SharePreferenceUtil(getContext(), "owon_info");
                        mSharePreferenceUtil.setLoginStatus(7);
                        mSharePreferenceUtil.setLoginType(7);
                    }

                    mlogouttimer= new Timer();
                    TimerTask timerTask = new TimerTask(){

                        @Override
                        public void run() {
                            disMissMyDialog();
                            doLogout();
                        }

                    };
                    // Fires after 5000 ms on the timer thread and runs doLogout unless the 1018
                    // branch or doError has cancelled it first.
                    mlogouttimer.schedule(timerTask, 5*1000);
                }
                // fall through: 结果成功时直接退出
            case 1018:
                // When a 1350 reply reaches here with isResult() true, the timer just scheduled
                // above is cancelled at once and doLogout runs immediately. The timer remains only
                // for replies that are not results.
                if(bean.isResult()) {

                    if(mlogouttimer!=null)
                    {
                        mlogouttimer.cancel();
                        mlogouttimer=null;
                    }

                    doLogout();
                }
                break;
        }
    }

    @Override
    public void doError(int errtype) {
        super.doError(errtype);
        disMissMyDialog();

        // Errors that arrive before logout begins only close the progress dialog; after it begins,
        // any pending timer is cancelled and logout completes here.
        if(mLougoutflag) {
            if(mlogouttimer!=null)
            {
                mlogouttimer.cancel();
                mlogouttimer=null;
            }


            doLogout();
        }

    }
}
