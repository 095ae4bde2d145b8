/*
 * Shows the pairing-method menu for the device received in the "divice_info" extra and forwards
 * that device to whichever screen the user picks: entering a code, searching, scanning or learning
 * from a remote. setMainContainer inflates the layout, binds the four buttons to onClick,
 * schedules a tip popup on the enter button, reads the device and creates the mowonsdkutil facade.
 * getMessage handles device-list updates the same way EnterPairCodeActivity does, returning to the
 * main screen when the device has been removed or has lost its link.
 */
package com.app.owon.hvac.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.app.owon.base.BaseActionBarActivity;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;
import app.aircon.db.DeviceManager;
import app.gateway.AppConfig;
import app.aircon.db.DeviceStatusUpdater;
import app.text.DensityUtil;
import app.text.TipPopup;
import app.text.ToastUtil;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.EPListBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.MessageListener;

public class PairingListActivity extends BaseActionBarActivity implements View.OnClickListener, MessageListener {

    private View mMainView;

    private DeviceAllInfoBean mDeviceInfoBean;

    @Override
    public void getMessage(ResponseBean response) {

    }

    @Override
    public void getMessage(final int type, final BaseBean result) {
        // Null results are dropped before any cast or lookup.
        if (null == result) {
            return;
        }

        switch (type) {
            case 1009:
            case 50006:
                // Cast without a type check, so both message types must carry an EPListBean.
                EPListBean epResult = (EPListBean) result;
                DeviceStatusUpdater.getInstance().saveDevices(getContext(), epResult.getEpList());
                // Relies on mDeviceInfoBean, which is set in setMainContainer from the Intent;
                // without that extra this lookup would dereference null.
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
        }
    }

    @Override
    public View setMainContainer() {
        mMainView = LayoutInflater.from(getContext()).inflate(R.layout.hvac_pairing_list_layout, null);
        setActionBarTitle(R.string.pairing);
        mMainView.findViewById(R.id.enter).setOnClickListener(this);
        mMainView.findViewById(R.id.search).setOnClickListener(this);
        mMainView.findViewById(R.id.scan).setOnClickListener(this);
        mMainView.findViewById(R.id.study).setOnClickListener(this);

        // Posted on the view's queue with a 10 ms delay, so it runs after this method has returned
        // the view; the popup is anchored to the enter button and is given 20 and the display
        // width in pixels.
        mMainView.postDelayed(new Runnable() {
            @Override
            public void run() {
                String description = getString(R.string.dialog_pairing);
                TipPopup.showAdaptive(getContext(), description, TipPopup.TipPosition.UP_MIDDLE
                        , true, mMainView.findViewById(R.id.enter), 20, DensityUtil.getDisplayMetrics(PairingListActivity.this).widthPixels, false);
            }
        }, 10);
        // The device and the facade are set up here, in the method that builds the view, rather
        // than in onCreate as EnterPairCodeActivity does.
        mDeviceInfoBean = (DeviceAllInfoBean) getIntent().getSerializableExtra("divice_info");
        mowonsdkutil = new DeviceFacade(this);
        return mMainView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each branch wraps the same device under the "divice_info" key that
            // EnterPairCodeActivity reads in onCreate; the branches differ only in the target
            // class.
            case R.id.enter:
                Intent enterIntent = new Intent(getContext(), EnterPairCodeActivity.class);
                Bundle enterBundle = new Bundle();
                enterBundle.putSerializable("divice_info", mDeviceInfoBean);
                enterIntent.putExtras(enterBundle);
                getContext().startActivity(enterIntent);
                break;
            case R.id.search:
                Intent searchIntent = new Intent(getContext(), SearchPairCodeActivity.class);
                Bundle searchBundle = new Bundle();
                searchBundle.putSerializable("divice_info", mDeviceInfoBean);
                searchIntent.putExtras(searchBundle);
                getContext().startActivity(searchIntent);
                break;
            case R.id.scan:
                Intent scanIntent = new Intent(getContext(), ScanPairCodeActivity.class);
                Bundle scanBundle = new Bundle();
                scanBundle.putSerializable("divice_info", mDeviceInfoBean);
                scanIntent.putExtras(scanBundle);
                getContext().startActivity(scanIntent);
                break;
            case R.id.study:
                // The learning screen also gets an int "type" extra of 1, which no other branch
                // sends.
                Intent intent = new Intent(getContext(), StudyRemoteControllerActivity.class);
                intent.putExtra("type", 1);
                Bundle bundle = new Bundle();
                bundle.putSerializable("divice_info", mDeviceInfoBean);
                intent.putExtras(bundle);
                getContext().startActivity(intent);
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
