/*
 * Lets the user type a numeric pairing code for the device passed in the "divice_info" extra and
 * sends it to the device through the inherited mowonsdkutil facade. setMainContainer inflates the
 * layout and wires the verify button. A press with a code from 0 to 1009 sets isVerify, sends the
 * code and shows the progress dialog. The reply arrives in getMessage as type 1149, which clears
 * the dialog and hands success or failure to mHandler, which then opens VerifyingActivity or shows
 * a toast. Device-list messages of type 1009 or 50006 refresh the stored devices and return to the
 * main screen if this device is gone or offline.
 */
package com.app.owon.hvac.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.owon.base.BaseActionBarActivity;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;
import app.aircon.db.DeviceManager;
import app.gateway.AppConfig;
import app.aircon.db.DeviceStatusUpdater;
import app.text.ToastUtil;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.EPListBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.DeviceFacade;

public class EnterPairCodeActivity extends BaseActionBarActivity {

    private View mMainView;

    private EditText mCode;

    private TextView mVerify;

    private DeviceAllInfoBean mDeviceInfoBean;

    /**
     * Set when a code is sent and cleared on the first 1149 reply, so only a reply to this
     * screen's own request acts, and a repeated reply cannot open VerifyingActivity twice.
     */
    private boolean isVerify = false;

    /**
     * Built with the no-argument constructor, so it runs messages on the looper of the thread that
     * creates the activity; getMessage posts to it instead of navigating or toasting directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1149:
                    // On success, opens VerifyingActivity with verify_type 1 and passes the same
                    // device under the "divice_info" key that onCreate reads.
                    Intent intent = new Intent(getContext(), VerifyingActivity.class);
                    intent.putExtra("verify_type", 1);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("divice_info", mDeviceInfoBean);
                    intent.putExtras(bundle);
                    getContext().startActivity(intent);
                    break;
                case 10064:
                    ToastUtil.showToast(getContext(), R.string.setup_fail);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The device must come in the starting Intent: getMessage dereferences mDeviceInfoBean
        // without a null check for device-list messages, while the verify button silently does
        // nothing when it is null.
        mDeviceInfoBean = (DeviceAllInfoBean) getIntent().getSerializableExtra("divice_info");
        mowonsdkutil = new DeviceFacade(this);
    }

    private void initView() {
        // Looks views up in mMainView, so it must run after setMainContainer has inflated the
        // layout.
        mCode = (EditText) mMainView.findViewById(R.id.code);
        mVerify = (TextView) mMainView.findViewById(R.id.verify);
        mVerify.setEnabled(true);

        mVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pairingCode;
                try {
                    pairingCode = Integer.parseInt(mCode.getText().toString());
                } catch (NumberFormatException e) {
                    // empty or non-numeric input counts as a wrong code
                    pairingCode = -1;
                }
                // Accepts 0 through 1009 inclusive: "1009" passes, while "1010" or an empty field
                // (parsed to -1) shows the wrong-code toast.
                if (pairingCode >= 0 && pairingCode <= 1009){
                    if (null != mDeviceInfoBean) {
                        isVerify = true;
                        mowonsdkutil.setDeviceOffsetInt(mDeviceInfoBean, Integer.parseInt(mCode.getText().toString()));
                        // The dialog stays up until the 1149 reply dismisses it in getMessage.
                        showMyDialog();
                    }
                }else {
                    ToastUtil.showToast(getContext(), R.string.ac201a_wrong_pairing_code);
                }
            }
        });
    }

    @Override
    public View setMainContainer() {
        // Inflated with a null parent; initView then wires it before it is returned.
        mMainView = LayoutInflater.from(getContext()).inflate(R.layout.hvac_enter_pair_code_layout, null);
        setActionBarTitle(getString(R.string.enter_pairing_code));
        initView();
        return mMainView;
    }

    @Override
    public void getMessage(ResponseBean response) {

    }

    @Override
    public void getMessage(final int type, final BaseBean result) {
        super.getMessage(type, result);
        if (null == result) {
            return;
        }

        switch (type) {
            case 1009:
            case 50006:
                // Both types are treated as carrying an EPListBean, and the list is saved first so
                // findDevice below sees the fresh state.
                EPListBean epResult = (EPListBean) result;

                DeviceStatusUpdater.getInstance().saveDevices(getContext(), epResult.getEpList());
                // Looks the device up by its ieee and ep plus the current gateway id; a missing or
                // unlinked device ends this flow by returning to the main activity.
                DeviceAllInfoBean deviceInfo = DeviceManager.getInstance(this)
                        .findDevice(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), AppConfig.current.getGatewayId());

                if (deviceInfo == null) {
                    ToastUtil.showMessage(this, getString(R.string.device_deleted));
                    AppManager.getInstance().backToMainActivity();
                } else if (!deviceInfo.isLinkStatus()) {
                    ToastUtil.showMessage(this, getString(R.string.device_disconnected));
                    AppManager.getInstance().backToMainActivity();
                }
                break;
            case 1149:
                // Dismissed on every 1149 reply, even one that is then ignored because isVerify is
                // false.
                disMissMyDialog();
                if (isVerify) {
                    isVerify = false;
                    if (result.isResult()) {
                        mHandler.sendEmptyMessage(1149);
                    } else {
                        mHandler.sendEmptyMessage(10064);
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
