/*
 * Screen shown while the PCT512's receiver is disconnected, opened with the device in the
 * "divice_info" extra. It closes itself once a status reply for this device shows the receiver
 * connected again or bit 0x1 of the heat system type cleared, the inverse of the check
 * PCT512MainActivity uses to open it. Device-list replies that show the device gone or offline
 * send the user back to the main screen with a toast. The back key and the title-bar back button
 * both finish the other activities before opening a main screen.
 */
package com.app.owon.hvac.PCT512;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.app.owon.MainActivity;
import com.app.owon.base.BaseActionBarActivity;
import com.app.owon.cluster.TabMainActivity;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;
import app.aircon.db.DeviceManager;
import app.aircon.db.DeviceStatusUpdater;
import app.gateway.AppConfig;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.EPListBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.pct512.PCT512QueryStatusBean;
import owon.sdk.util.DeviceFacade;

import app.text.ToastUtil;

public class PCT512ReceiverDisconnectActivity extends BaseActionBarActivity {
    private View mMainView;
    private DeviceAllInfoBean mDeviceInfoBean;

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };

    @Override
    public void getMessage(ResponseBean bean) {
    }

    @Override
    public void getMessage(int commandTag, BaseBean baseBean) {
        super.getMessage(commandTag, baseBean);
        if (baseBean != null) {
            switch (commandTag) {
                case 1009: // device list
                case 50006:
                    // Both device-list commands are handled the same way: the fresh list is saved
                    // first, so the lookup below reads current data.
                    EPListBean epListBean = (EPListBean) baseBean;
                    DeviceStatusUpdater.getInstance().saveDevices(getContext(), epListBean.getEpList());
                    DeviceAllInfoBean tempBean = DeviceManager.getInstance(this).getDevice(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), AppConfig.userInfo.getUserId());
                    // null means the device is no longer in the saved list for the current user.
                    if (tempBean == null) {
                        ToastUtil.showToast(this, PCT512ReceiverDisconnectActivity.this.getString(R.string.device_deleted));
                        AppManager.getInstance().backToMainActivity();
                    } else if (!tempBean.isLinkStatus()) {
                        ToastUtil.showToast(this, PCT512ReceiverDisconnectActivity.this.getString(R.string.device_disconnected));
                        AppManager.getInstance().backToMainActivity();
                    }
                    break;

                case 50044: // device status
                    PCT512QueryStatusBean singleEpStatusBean = (PCT512QueryStatusBean) baseBean;
                    // Only status for this device's IEEE address and endpoint is stored and
                    // checked.
                    if (singleEpStatusBean.isResult() && mDeviceInfoBean.getIeee().equals(singleEpStatusBean.getIeee()) && mDeviceInfoBean.getEp() == singleEpStatusBean.getEp()) {
                        if (singleEpStatusBean.isResult()) {
                            DeviceStatusUpdater.getInstance().updatePct512Status(singleEpStatusBean, getContext());
                        }
                        updateView();
                        super.disMissMyDialog();
                    }
                    break;

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key finishes every other activity and opens the tab main screen fresh, so
            // back does not return to the device pages underneath.
            AppManager.getInstance().finishOtherActivities(this);
            startActivity(new Intent(getContext(), TabMainActivity.class));
            this.finish();
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDeviceInfoBean = (DeviceAllInfoBean) getIntent().getSerializableExtra("divice_info");
        setActionBarTitle(mDeviceInfoBean.getName());
        mowonsdkutil = new DeviceFacade(this);

        findViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title-bar back button goes to MainActivity instead, also finishing the rest
                // of the activities.
                Intent intent = new Intent(getContext(), MainActivity.class);
                startActivity(intent);
                AppManager.getInstance().finishOtherActivities(PCT512ReceiverDisconnectActivity.this);
                PCT512ReceiverDisconnectActivity.this.finish();
            }
        });

    }

    private void initView() {


    }

    @Override
    public View setMainContainer() {
        mMainView = LayoutInflater.from(getContext()).inflate(R.layout.pct512_receiver_disconnect_layout, null);
        initView();
        return mMainView;
    }

    private void updateView() {
        // Reloads the stored device, so the check below uses the status that was just saved.
        mDeviceInfoBean = DeviceManager.getInstance(this).getDevice(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), AppConfig.userInfo.getUserId());
        // Closes once the receiver status is non-zero or bit 0x1 is clear; for example, a status
        // of 1, or a type of 4, closes the screen.
        if (mDeviceInfoBean.getReceiverConnectionStatus()!=0||(mDeviceInfoBean.getHeatSystemType()&0x01)!=0x01){
            finish();
        }
    }
}
