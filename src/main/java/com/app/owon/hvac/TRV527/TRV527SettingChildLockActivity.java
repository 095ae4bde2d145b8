/*
 * Shows and changes a valve's child-lock setting with a single on/off switch. onCreate shows the
 * loading dialog and queries the device. A 1078 reply for the same ieee and ep sets the switch:
 * lock 0 is off, any other value is on. Toggling only changes local state until Save sends it, and
 * a 1079 reply then closes the screen.
 */
package com.app.owon.hvac.TRV527;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.app.owon.base.BaseActivity;
import com.app.smartowon.R;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.trv527.TRV527QueryChildLockBean;
import owon.sdk.util.DeviceFacade;

import app.gateway.AppConfig;
import app.aircon.db.DeviceManager;

public class TRV527SettingChildLockActivity extends BaseActivity implements View.OnClickListener {
    private DeviceAllInfoBean mDeviceInfoBean;
    /**
     * Local state of the switch; it starts false and is overwritten by a matching 1078 reply.
     */
    private boolean mEnableValue = false;
    private ImageView mEnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trv527_setting_lock_activity_layout);
        mowonsdkutil = new DeviceFacade(this);
        mDeviceInfoBean = (DeviceAllInfoBean) (getIntent().getSerializableExtra("divice_info"));
        findView();
        showMyDialog();
        mowonsdkutil.setAccountStatus(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp());
    }

    private void findView() {
        findViewById(R.id.menu_btn).setOnClickListener(this);
        findViewById(R.id.save_btn).setOnClickListener(this);
        mEnable = (ImageView) findViewById(R.id.enabled_btn);
        mEnable.setOnClickListener(this);
    }

    private void updateView() {
        mDeviceInfoBean = DeviceManager.getInstance(this).getDevice(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(),  AppConfig.instance.getAccount());
    }


    @Override
    public void getMessage(ResponseBean commonBean) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu_btn:
                finish();
                break;
            case R.id.save_btn:
                showMyDialog();
                // Sends 1 for locked and 0 for unlocked. The dialog stays up until the 1079 reply
                // arrives.
                if(mEnableValue) {
                    mowonsdkutil.setDeviceStringParam(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), 1, 0);
                }else {
                    mowonsdkutil.setDeviceStringParam(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), 0, 0);
                }
                break;
            case R.id.enabled_btn:{
                // Only flips the local value and the icon; nothing reaches the device before Save.
                if(mEnableValue) {
                    mEnableValue = false;
                    mEnable.setBackgroundResource(R.mipmap.pct512_away_setting_switch_off);
                }else {
                    mEnableValue = true;
                    mEnable.setBackgroundResource(R.mipmap.pct512_away_setting_switch_on);
                }
                break;
            }
            default:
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

    @Override
    public void getMessage(int type, BaseBean data) {
        super.getMessage(type, data);
        if(data != null) {
            switch (type) {
                case 1078: {
                    disMissMyDialog();
                    TRV527QueryChildLockBean trv527QueryChildLockBean = (TRV527QueryChildLockBean) data;
                    if(trv527QueryChildLockBean.isResult()) {
                        // A reply for another device or endpoint leaves the switch unchanged,
                        // though the dialog has already been dismissed.
                        if(trv527QueryChildLockBean.getIeee().equals(mDeviceInfoBean.getIeee())
                                && trv527QueryChildLockBean.getEp() == mDeviceInfoBean.getEp()) {

                            if (trv527QueryChildLockBean.getLock() == 0) {
                                mEnableValue = false;
                                mEnable.setBackgroundResource(R.mipmap.pct512_away_setting_switch_off);
                            } else {
                                mEnableValue = true;
                                mEnable.setBackgroundResource(R.mipmap.pct512_away_setting_switch_on);
                            }
                        }
                    }
                    break;
                }
                // Closes on any non-null 1079 reply, without checking its result flag or which
                // device it came from.
                case 1079: {
                    disMissMyDialog();
                    finish();
                    break;
                }

            }
        }
    }
}
