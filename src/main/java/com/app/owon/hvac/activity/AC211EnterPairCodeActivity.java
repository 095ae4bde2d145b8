/*
 * Takes a numeric pairing code, checks its range and sends it to the device, then opens a
 * verifying screen once the device accepts it. The click handler sets isVerify and calls
 * setDeviceSpeedMode for device type 0xc212 or setDeviceSceneSetting otherwise. A 1172 reply
 * clears the flag and posts to the handler, which either starts the matching verifying activity or
 * shows a failure toast. mGoVerifyActivityFlag blocks a second launch until that activity returns
 * under request code 0x3E8. Back and the left icon finish with result 0x3E8, while quit asks
 * AppManager to finish the activities other than MainActivity.
 */
package com.app.owon.hvac.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.gateway.AppConfig;
import com.app.owon.MainActivity;
import com.app.owon.base.BaseActionBarActivity;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;
import app.text.ToastUtil;
import app.aircon.db.DeviceManager;
import app.aircon.db.DeviceStatusUpdater;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.EPListBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.DeviceFacade;

public class AC211EnterPairCodeActivity extends BaseActionBarActivity {
    private DeviceAllInfoBean mDeviceInfoBean;

    private View mMainView;
    private EditText mCode;
    private TextView mVerify;
    /**
     * Set when the verifying screen is launched and cleared when it returns, so repeated accept
     * replies open it only once.
     */
    private boolean mGoVerifyActivityFlag = false;
    /**
     * True only between sending a code and its first 1172 reply; 1172 replies arriving while it is
     * false are ignored.
     */
    private boolean isVerify = false;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Both device types get verify_type 1; only the target activity depends on whether
                // the type is 0xc212.
                case 1172:
                    if (!mGoVerifyActivityFlag) {
                        mGoVerifyActivityFlag = true;
                        Intent mIntent = null;
                        if (mDeviceInfoBean.getDeviceType() == 0xc212) {
                            mIntent = new Intent(getContext(), AC211EVerifyingActivity.class);
                            mIntent.putExtra("verify_type", 0x01);
                        } else {
                            mIntent = new Intent(getContext(), AC211VerifyingActivity.class);
                            mIntent.putExtra("verify_type", 0x01);
                        }
                        Bundle mBundle = new Bundle();
                        mBundle.putSerializable("divice_info", mDeviceInfoBean);
                        mIntent.putExtras(mBundle);
                        startActivityForResult(mIntent, 0x3E8);
                    }

                    break;
                case 10064:
                    /**
                     * 密码错误处理
                     */
                    ToastUtil.showToastRes(getContext(), R.string.setup_fail);
                    break;
            }
        }
    };

    @Override
    public void getMessage(int request, BaseBean baseBean) {
        super.getMessage(request, baseBean);
        if (baseBean == null) {
            return;
        }
        switch (request) {
            // device list update: leave if this device is gone or offline
            case 1009:
            case 50006:
                // Same device-list check as the schedule screen: store the list, look this device
                // up again, and return to the main screen if it is gone or unlinked.
                EPListBean mEPListBean = (EPListBean) baseBean;
                DeviceStatusUpdater.getInstance().saveDevices(getContext(),
                        mEPListBean.getEpList());
                DeviceManager manager = DeviceManager.getInstance(this);
                DeviceAllInfoBean newBean = manager.setDeviceSpeedMode(
                        mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(),
                        AppConfig.currentGateway.getGatewayId());
                if (newBean == null) {
                    ToastUtil.showToast(this, getString(R.string.device_deleted));
                    AppManager.getInstance().backToMainActivity();
                } else if (!newBean.isLinkStatus()) {
                    ToastUtil.showToast(this, getString(R.string.device_disconnected));
                    AppManager.getInstance().backToMainActivity();
                }
                return;

            case 1172:
                // The dialog is dismissed on every 1172 reply, but only a pending verification
                // acts on it, and the work is posted to the handler rather than done inline.
                super.disMissMyDialog();
                if (isVerify) {
                    isVerify = false;
                    if (baseBean.isResult()) {
                        mHandler.sendEmptyMessage(1172);
                    } else mHandler.sendEmptyMessage(10064);
                }

                break;

        }
    }

    private void initView() {
        mCode = (EditText) mMainView.findViewById(R.id.code);
        mVerify = (TextView) mMainView.findViewById(R.id.verify);
        mVerify.setEnabled(true);
        mVerify.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String code = mCode.getText().toString();
                // Empty input is rejected before parsing; an accepted value lies from 0 to 1009,
                // so 1009 passes and 1010 shows the wrong-code toast.
                if (code.equals("")) {
                    ToastUtil.showToastRes(getContext(), R.string.enter_pairing_code_null);
                    return;
                }
                int codeInt = Integer.parseInt(code);
                if (codeInt < 0 || codeInt > 1009) {
                    ToastUtil.showToastRes(getContext(), R.string.ac201a_wrong_pairing_code);
                    return;
                }
                // Without a device bean nothing is sent and isVerify stays false.
                if (mDeviceInfoBean != null) {
                    isVerify = true;
                    if (mDeviceInfoBean.getDeviceType() == 0xc212) {
                        mowonsdkutil.setDeviceSpeedMode(mDeviceInfoBean,
                                Integer.parseInt(mCode.getText().toString()));
                    } else {
                        mowonsdkutil.setDeviceSceneSetting(mDeviceInfoBean,
                                Integer.parseInt(mCode.getText().toString()));
                    }
                    showMyDialog();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the verifying screen's return re-arms the launch guard.
        if (requestCode == 0x3E8) {
            mGoVerifyActivityFlag = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        mDeviceInfoBean = (DeviceAllInfoBean) getIntent().getSerializableExtra("divice_info");
        mowonsdkutil = new DeviceFacade(this);
        findViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Finishes with result code 0x3E8, the same result the back key gives.
                setResult(0x3E8);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with result 0x3E8; false is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(0x3E8);
            finish();
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void getMessage(ResponseBean arg0) {

    }

    @Override
    public View setMainContainer() {
        // mMainView must be inflated before initView, which looks up the code field and the verify
        // button in it.
        mMainView = LayoutInflater.from(getContext()).inflate(
                R.layout.hvac_enter_pair_code_ac211, null);
        setActionBarTitle(getString(R.string.ac211_pair_step_title));
        setActionBarRightButton(getString(R.string.quit), new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                AppManager.getInstance().finishActivitiesExceptClass(MainActivity.class.getName());
                finish();
            }
        });
        initView();
        return mMainView;
    }
}
