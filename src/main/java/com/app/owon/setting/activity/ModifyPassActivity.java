/*
 * Lets the user change the login password: the save button checks the three password fields
 * locally, hands the old and new values to the shared DeviceFacade, and opens a saving dialog with
 * a 20000 value and mHandler. Replies come back through getMessage, where result codes 1307 and
 * 1351 close that dialog and, on success, write the new password to both the "owon_info"
 * preferences and AppConfig.account. Error codes routed through mHandler reach doError. The retry
 * dialogs rerun startSave on whatever the fields hold at that moment. The forgot-password link
 * opens ResetPswActivity in mode 1.
 */
package com.app.owon.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.gateway.AppConfig;
import app.aircon.db.DeviceManager;
import app.dialog.CustomDialog;
import app.text.FontUtil;
import app.text.ToastUtil;

import com.app.owon.base.WizardActionBarActivity;
import com.app.owon.cluster.ResetPswActivity;
import com.app.smartowon.R;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import netconfig.HttpHelper;
import netconfig.RequestBuilder;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.BaseHttpResponseBean;
import owon.sdk.entity.NetworkModifyPasswordBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.RegexUtil;
import owon.sdk.util.SharePreferenceUtil;

/**
 * 修改登录密码
 */
public class ModifyPassActivity extends  WizardActionBarActivity implements View.OnClickListener {

    private EditText mOPasswordET;
    private EditText mNPasswordET;
    private EditText mCPasswordET;
    private Button mSaveBtn;
    private SharePreferenceUtil mSharePreferenceUtil;
    private DeviceManager dbDeviceDBManager;
    private CustomDialog dialog;
    private TextView mForgetPswBtn;
    /**
     * Request code sent with the reset-password launch so its result can be matched to that
     * launch.
     */
    private static final int RESET_PSW_CODE = 13;
    /**
     * Only what values 40001 to 40999 are passed on, and doError then decides: 40016 shows a retry
     * dialog, while for example 40002 only closes the saving dialog. Other values are dropped.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 40001-40999 为错误消息
            if (msg.what >= 40001 && msg.what <= 40999) {
                doError(msg.what);
            }
        }

    };

    @Override
    public View setMainContainer() {
        // Inflated without a parent and returned for the base activity to attach; initView looks
        // up ids from this layout, so it can only run once that has happened.
        View view= getLayoutInflater().inflate(R.layout.modifypass_layout,null);

        setActionBarTitle(R.string.text_modifypass);
        setLeftImageButton(false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        return view;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化sdk util对象
        mowonsdkutil = new DeviceFacade(this);


        //修改字体
        FontUtil.applyFont((ViewGroup) this.getWindow().getDecorView(), this, "fonts/Kelson Sans Regular.ttf");


        // The stored password read here is what startSave compares the "original" field against,
        // and what a successful reply overwrites.
        mSharePreferenceUtil = new SharePreferenceUtil(this, "owon_info");
        dbDeviceDBManager = DeviceManager.getInstance(this);
        dbDeviceDBManager.openDatabase();
        dbDeviceDBManager.loadDevices();
        // Runs last in onCreate, after the facade, preferences and device database are ready.
        initView();
    }




    private void initView() {
        mNPasswordET = (EditText) findViewById(R.id.modify_new_pass);
        mCPasswordET = (EditText) findViewById(R.id.modify_confirm_pass);
        mOPasswordET = (EditText) findViewById(R.id.modify_original_pass);
        mSaveBtn = (Button) findViewById(R.id.modify_save_btn);
        mSaveBtn.setOnClickListener(this);
        mSaveBtn.setEnabled(true);
        mForgetPswBtn =(TextView)findViewById(R.id.btn_resetpsw);
        mForgetPswBtn.setOnClickListener(this);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the DeviceFacade created in onCreate and runs after the base class has been
        // torn down.
        mowonsdkutil.unregisterAll();;
    }

    /**
     * Checks run in a fixed order, and the first one that fails shows a toast and stops. For
     * example, with the correct old password: a new value of "abc12" (5 chars) gives
     * auto_login_msg8; "abcdef" confirmed as "abcdeg" gives auto_login_msg10; a new value equal to
     * the old one gives auto_login_msg14. Only then does RegexUtil.isValidPassword apply.
     */
    public void startSave() {
        String oldpassString = mOPasswordET.getText().toString();
        String cConfirmString = mCPasswordET.getText().toString();
        String nPasswordString = mNPasswordET.getText().toString();

        // The old password is checked against the copy in preferences, not against the server; a
        // blank or different entry gives modify_pass_msg1.
        if (!RegexUtil.isBlank(oldpassString) && oldpassString.equals(mSharePreferenceUtil.getPassword())) {
            if (!RegexUtil.isBlank(nPasswordString) && nPasswordString.length()>=6) {
                if (!cConfirmString.equals(nPasswordString)) {
                    toastMsg(R.string.auto_login_msg10);
                    return;
                }
                //如何新旧密码一样
                if (oldpassString.equals(nPasswordString)) {
                    toastMsg(R.string.auto_login_msg14);
                    return;
                }
                if (!RegexUtil.isValidPassword(nPasswordString)) {
                    toastMsg(R.string.password_regex_string);
                    return;
                }
                // The request goes out before the saving dialog opens; that dialog stays until a
                // reply or error closes it.
                mowonsdkutil.setSceneAccount(getContext(), oldpassString, nPasswordString);
                showMyDialog(R.string.saving, 20000,
                        mHandler);

            } else {
                toastMsg(R.string.auto_login_msg8);
                return;
            }
        } else {
            toastMsg(R.string.modify_pass_msg1);
            return;
        }
    }



    @Override
    public void getMessage(ResponseBean bean) {
    }



    @Override
    public void getMessage(int resultCode, BaseBean bean) {
        super.getMessage(resultCode, bean);

        // A null bean is ignored, so the saving dialog stays open.
        if (bean == null) {
            return;
        }

        switch (resultCode) {
            case 1307: {

                // Assumes code 1307 always arrives with a NetworkModifyPasswordBean.
                NetworkModifyPasswordBean reModifyPasswordBean = (NetworkModifyPasswordBean) bean;

                disMissMyDialog();
                // If the result is false, the dialog closes with no message.
                if (reModifyPasswordBean.isResult()) {
                    // The stored value is read from the field when the reply arrives, not taken
                    // from the value that was sent.
                    mSharePreferenceUtil.setPassword(mNPasswordET.getText()
                            .toString());
                    AppConfig.account.setPassword(mNPasswordET.getText()
                            .toString());
                    showConfirmDialog(new int[]{R.string.modify_pass_msg2});

                }

                break;
            }

            case 1351: {
                disMissMyDialog();
                int errorcode= ((BaseHttpResponseBean)bean).getCode();
                switch (errorcode){
                    // On code 100 the password is stored and the screen closes. The 1307 path
                    // instead stays open behind a confirm dialog.
                    case 100:
                        toastMsg(R.string.modify_pass_msg2);
                        mSharePreferenceUtil.setPassword(mNPasswordET.getText().toString());
                        AppConfig.account.setPassword(mNPasswordET.getText().toString());
                        finish();
                        break;
                    // Codes 110, 303 and 304 share the retry dialog but differ in its second line;
                    // any other code only closes the saving dialog.
                    case 110:
                        showRetryDialog(new int[]{R.string.modify_pass_msg3});
                        break;
                    case 303:
                        showRetryDialog(new int[]{R.string.modify_pass_msg3,R.string.modify_pass_msg1});
                        break;
                    case 304:
                        showRetryDialog(new int[]{R.string.modify_pass_msg3, R.string.cluster_register_forbidden});
                        break;
                    default:
                        break;
                }
                break;
            }
            default:
                break;

        }
    }
    public void toastMsg(int msg) {
        ToastUtil.show(getContext(), msg);
    }

    @Override
    public void doError(int message) {
        // The saving dialog is always closed first, even for codes that get no dialog.
        disMissMyDialog();
        switch (message) {
            case 40016:
                showRetryDialog(new int[]{R.string.auto_config_err6, R.string.auto_config_err6_msg1});
                break;
            default:
                break;
        }

    }
    /**
     * The dialog field is shared by the confirm and retry dialogs, so the previous one is closed
     * before it is replaced.
     */
    private  void  dialogDismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
    /**
     * Takes 1 to 3 string ids; any other count leaves the dialog without text. Only the confirm
     * button is shown, and it just closes the dialog.
     */
    private void showConfirmDialog( int[] txts) {
        dialogDismiss();
        dialog = new CustomDialog(getContext());
           if (txts.length==1)
            dialog.showCommonContent(getContext(), getString(txts[0]));
        else if (txts.length==2)
            dialog.showCommonContent(getContext(), getString(txts[0]),
                    getString(txts[1]));
        else if (txts.length==3)
            dialog.showCommonContent(getContext(), getString(txts[0]),
                    getString(txts[1]), getString(txts[2]));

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
     * Confirm reruns the whole of startSave, including the local checks, so a failing check shows
     * a toast instead of sending a request.
     */
    private void showRetryDialog( int[] txts) {
        dialogDismiss();
        dialog = new CustomDialog(getContext());
        if (txts.length==1)
            dialog.showCommonContent(getContext(), getString(txts[0]));
        else if (txts.length==2)
            dialog.showCommonContent(getContext(), getString(txts[0]),
                    getString(txts[1]));
        else if (txts.length==3)
            dialog.showCommonContent(getContext(), getString(txts[0]),
                    getString(txts[1]), getString(txts[2]));
        dialog.setConfirmText(R.string.text_retry);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重试
                startSave();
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.modify_save_btn:
                startSave();

                break;

            case R.id.btn_resetpsw:
                // Opens the reset screen with "mode" set to 1 in its extras.
                Intent intent = new Intent(this, ResetPswActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("mode", 1);
                intent.putExtras(bundle);
                startActivityForResult(intent, RESET_PSW_CODE);
                break;
            default:
                break;
        }

    }

    /**
     * Builds the body with RequestBuilder.buildBindDeviceRequest and posts it with HttpHelper; the
     * reply is handled only when the status is 200.
     */
    private void changePassword(String pwd,String pwdr) throws  JSONException {

        RequestBuilder requestBuilder = new RequestBuilder();

        String params = requestBuilder.buildBindDeviceRequest(pwd,pwdr);

        HttpHelper.sendPost(this.getApplicationContext(), "https://api.video.example/openapi/account/ret_pwd", params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (statusCode == 200) {

                    // The response is turned back into text and parsed again into a new JSONObject
                    // before "ret" and "msg" are read.
                    JSONTokener parser = new JSONTokener(response.toString());
                    int respNum=0;
                    String msg=null;

                    try {
                        JSONObject result = (JSONObject) parser.nextValue();
                         respNum = result.getInt("ret");
                         msg = result.getString("msg");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    // A respNum of 0 opens the success dialog. This path does not update the
                    // stored password.
                    if (respNum==0){
                        showConfirmDialog(new int[]{R.string.modify_pass_msg2});
                    }
                }
            }

        });
    }
}
