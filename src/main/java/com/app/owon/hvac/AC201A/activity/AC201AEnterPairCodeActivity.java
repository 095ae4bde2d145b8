/*
 * Lets the user enter a pairing code for an AC201A device and check it. On confirm, a code from 0
 * to 1009 is sent with the device bean and the unused device id through setDeviceSceneCount, and a
 * dialog is shown. A 1200 reply that arrives while isVerify is set closes the dialog. It then
 * posts 1172 to open AC201AVerifyingActivity, or 10064 to show a failure toast. The
 * mGoVerifyActivityFlag flag keeps that screen from opening twice until its result comes back.
 * Replies 1009 and 50006 refresh the saved device list and return to the main screen if the device
 * is gone or offline.
 */
package com.app.owon.hvac.AC201A.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.owon.base.BaseActionBarActivity;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.EPListBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.DeviceFacade;

import app.text.ToastUtil;
import app.gateway.AppConfig;
import app.aircon.db.DeviceManager;
import app.aircon.db.DeviceStatusUpdater;

public class AC201AEnterPairCodeActivity extends BaseActionBarActivity {
    private EditText mCode;
    private TextView mVerify;
    /**
     * Defaults to 255 when the extra is missing; it is passed both to setDeviceSceneCount and to
     * the verifying screen.
     */
    private int mUnuseDevId ;
    private DeviceAllInfoBean mDeviceInfoBean;
    private View mMainView;
    /**
     * Set when the verifying screen is started and cleared in onActivityResult, so repeated 1172
     * messages open it only once.
     */
    private boolean mGoVerifyActivityFlag = false;
    /**
     * Set when a code is sent; only a 1200 reply that arrives while it is set is acted on, and it
     * is cleared at once so later 1200 replies are ignored.
     */
    private boolean isVerify = false;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mUnuseDevId = intent.getIntExtra("unuseDevId", 255);
        mDeviceInfoBean = (DeviceAllInfoBean) intent.getSerializableExtra("divice_info");
        mowonsdkutil = new DeviceFacade(this);

        findViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                setResult(1000);
            }
        });
    }

    @Override
    public View setMainContainer() {
        // mMainView must be inflated before initView runs, since initView looks up its widgets
        // inside it.
        mMainView = LayoutInflater.from(getContext()).inflate(R.layout.ac201a_enter_pair_code_layout,null);
        setActionBarTitle(getString(R.string.ac201a_pair_interface_title));
        // 右上角 “退出” 文本
        setActionBarRightButton(getString(R.string.quit), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭进入配码界面前的AC201AOneKeyPairCodeActivity。
                AppManager.getInstance().finishActivity(AC201AOneKeyPairCodeActivity.class.getName());
                AC201AEnterPairCodeActivity.this.finish();
            }
        });
        initView();
        return mMainView;
    }
    private void initView(){
        mCode = (EditText)mMainView.findViewById(R.id.code);
        mVerify = (TextView)mMainView.findViewById(R.id.verify);
        mVerify.setEnabled(true);

        // 确定按钮事件
        mVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = mCode.getText().toString();

                // An empty field only shows a prompt, so nothing is sent.
                if (value.equals("")) {
                    // 提示输入配码值
                    ToastUtil.show(getContext(), R.string.enter_pairing_code_null);
                    return;
                }else {
                    int code = Integer.parseInt(value);
                    // Accepts codes from 0 to 1009 inclusive; for example, 1010 is rejected with a
                    // toast.
                    if(code < 0 || code > 1009) {
                        ToastUtil.show(getContext(), R.string.ac201a_wrong_pairing_code);
                        return;
                    }else{
                        // With no device bean from the intent, nothing is sent and no dialog is
                        // shown.
                        if(mDeviceInfoBean != null) {
                            isVerify = true;
                            mowonsdkutil.setDeviceSceneCount(mDeviceInfoBean
                                    , mUnuseDevId
                                    , Integer.parseInt(mCode.getText().toString()));
                            showMyDialog();
                        }
                    }
                }

            }
        });
    }

    /**
     * Turns the outcome of a 1200 reply into UI actions: 1172 opens the verifying screen and 10064
     * reports failure.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what)
            {
                case 1172:
                    if(!mGoVerifyActivityFlag) {
                        mGoVerifyActivityFlag = true;
                        // Passes the unused id, verify_type 1 and the device bean. The request
                        // code 1000 lets onActivityResult clear the launch flag.
                        Intent intent = new Intent(getContext(), AC201AVerifyingActivity.class);
                        intent.putExtra("unuseDevId", mUnuseDevId);
                        intent.putExtra("verify_type", 1);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("divice_info",mDeviceInfoBean);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 1000);
                    }
                    break;

                case 10064:
                    // 1.提示配对失败
                    // 2.不跳转验证界面。
                    ToastUtil.show(getContext(),R.string.setup_fail);
                    break;
            }
        }
    };

    @Override
    public void getMessage(ResponseBean responseBean) {

    }

    @Override
    public void getMessage(int result, BaseBean baseBean) {
        super.getMessage(result, baseBean);
        // A null bean is dropped before any branch casts or reads it.
        if(baseBean == null)
            return;
        switch (result){
            // 设备状态检测
            case 1009:
            case 50006:
                // For these two codes the bean is treated as an EPListBean, and its list is saved
                // before the device is looked up in it.
                EPListBean mEPListBean = (EPListBean)baseBean;
                DeviceStatusUpdater.getInstance().saveDevices(getContext(), mEPListBean.getEpList());
                // Looks the device up again by IEEE address, endpoint and current account. No
                // match means it was deleted, and a match that is not linked means it went
                // offline; either way the user is sent back to the main screen.
                DeviceAllInfoBean deviceBroughtOn = DeviceManager.getInstance(this).findDevice(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(),AppConfig.instance.getAccount());
                if (deviceBroughtOn == null) {
                    ToastUtil.showText(this, getString(R.string.device_deleted));
                    AppManager.getInstance().backToMainActivity();
                }else{
                    if(!deviceBroughtOn.isLinkStatus()) {
                        ToastUtil.showText(this, getString(R.string.device_disconnected));
                        AppManager.getInstance().backToMainActivity();
                    }
                }
                break;
            case 1200:
                disMissMyDialog();
                // The dialog is closed for every 1200 reply, but only one that answers this
                // screen's own code submission moves the flow on.
                if(isVerify){
                    isVerify = false;
                    if(baseBean.isResult()){
                        mHandler.sendEmptyMessage(1172);
                    }else{
                        mHandler.sendEmptyMessage(10064);
                    }
                }

                break;
            default:
                break;
        }
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode , int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        switch (requestCode){
            // Any result from the verifying screen clears the flag, so a later successful check
            // can open it again.
            case 1000:
                mGoVerifyActivityFlag = false;
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen, and returning false means the key is not passed on to the
        // superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            setResult(1000);
        }
        return false;
    }
}
