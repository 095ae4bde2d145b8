/*
 * Settings hub for one PCT512 device. It takes the device bean from the "divice_info" extra and
 * reloads it from DeviceManager. It shows the hot-water schedule entry only when the heat-system
 * type has bit 0x04 set. Taps open the heating schedule, hot water schedule or away setting
 * screens, each given the current bean under the same key. A matching successful status-query
 * response stores the new status, re-runs the visibility check and dismisses the dialog.
 */
package com.app.owon.hvac.PCT512;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.app.owon.base.BaseActionBarActivity;
import com.app.smartowon.R;

import app.gateway.AppConfig;
import app.aircon.db.DeviceManager;
import app.aircon.db.DeviceStatusUpdater;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.pct512.PCT512QueryStatusBean;
import owon.sdk.util.DeviceFacade;

public class PCT512SettingMainActivity extends BaseActionBarActivity implements View.OnClickListener {

    private DeviceAllInfoBean mDeviceInfoBean;

    private LinearLayout mHotWaterScheduleLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mowonsdkutil = new DeviceFacade(this);
        // The extra must be present under this key, because updateView reads its ieee and ep right
        // away.
        mDeviceInfoBean = (DeviceAllInfoBean) getIntent().getSerializableExtra("divice_info");

        findView();
        updateView();
    }

    private void findView() {
        findViewById(R.id.setting_heating_schedule).setOnClickListener(this);
        mHotWaterScheduleLayout = (LinearLayout) findViewById(R.id.setting_hot_water_schedule);
        mHotWaterScheduleLayout.setOnClickListener(this);
        findViewById(R.id.setting_away_setting).setOnClickListener(this);
    }

    private void updateView() {
        // Replaces the bean with the stored record for the same ieee, ep and current user id, so
        // later screens get the latest stored values. Example: a heat type of 0x05 gives 0x05 &
        // 0x04 = 0x04, so the entry is shown; 0x03 gives 0, so it is hidden.
        mDeviceInfoBean = DeviceManager.getInstance(this).getDeviceInfo(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), AppConfig.userInfo.getUserId());
        int mHeatSystemType = mDeviceInfoBean.getHeatSystemType();
        // Bit 0x04 marks a heating system with hot water
        if ((mHeatSystemType & 0x04) == 0x04) {
            mHotWaterScheduleLayout.setVisibility(View.VISIBLE);
        } else {
            mHotWaterScheduleLayout.setVisibility(View.GONE);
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
    public void getMessage(ResponseBean responseBean) {

    }

    @Override
    public View setMainContainer() {
        return getLayoutInflater().inflate(R.layout.pct512_setting_layout, null);
    }

    @Override
    public void onClick(View view) {
        // Each screen gets the bean as last reloaded by updateView, not the one that came with the
        // intent.
        switch (view.getId()) {
            case R.id.setting_heating_schedule:
                Intent intentHeating = new Intent(getContext(), PCT512HeatingScheduleActivity.class);
                Bundle bundleHeating = new Bundle();
                bundleHeating.putSerializable("divice_info", mDeviceInfoBean);
                intentHeating.putExtras(bundleHeating);
                startActivity(intentHeating);
                break;
            case R.id.setting_hot_water_schedule:
                Intent intentHotWater = new Intent(getContext(), PCT512HotWaterScheduleActivity.class);
                Bundle bundleHotWater = new Bundle();
                bundleHotWater.putSerializable("divice_info", mDeviceInfoBean);
                intentHotWater.putExtras(bundleHotWater);
                startActivity(intentHotWater);
                break;
            case R.id.setting_away_setting:
                Intent intentAway = new Intent(getContext(), PCT512AwaySettingActivity.class);
                Bundle bundleAway = new Bundle();
                bundleAway.putSerializable("divice_info", mDeviceInfoBean);
                intentAway.putExtras(bundleAway);
                startActivity(intentAway);
                break;
        }
    }

    @Override
    public void getMessage(int errcode, BaseBean msg) {
        // The base class handles the message first; only then is the PCT512 response checked here.
        super.getMessage(errcode, msg);
        if (msg != null) {
            switch (errcode) {
                case 50044:// PCT512 status query response
                    PCT512QueryStatusBean queryStatusBean = ((PCT512QueryStatusBean) msg);
                    // Responses that failed or belong to another device are ignored, which leaves
                    // any open dialog in place.
                    if (queryStatusBean.isResult() && mDeviceInfoBean.getIeee().equals(queryStatusBean.getIeee()) && mDeviceInfoBean.getEp() == queryStatusBean.getEp()) {
                        if (queryStatusBean.isResult()) {
                            DeviceStatusUpdater.getInstance().updatePct512Status(queryStatusBean, getContext());
                        }
                        // The refresh comes after the status is stored, so the hot-water entry
                        // reflects the newly saved heat-system type.
                        updateView();
                        super.disMissMyDialog();
                    }
                    break;
            }

        }
    }
}
