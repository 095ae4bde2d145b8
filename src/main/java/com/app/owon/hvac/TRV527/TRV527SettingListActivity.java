/*
 * Serves as a settings menu for one TRV527 device, with six entries that each open a setting
 * screen. onCreate takes the device bean and the temperature-limit bean from the launching Intent
 * under "divice_info" and "limit". onClick forwards the device bean to every target screen and
 * also forwards the limit bean to the vacation, mode-preference and temperature-offset screens.
 * Both the menu button and the Back key set RESULT_OK with an empty Intent, so the caller always
 * gets a success result when this screen closes.
 */
package com.app.owon.hvac.TRV527;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.app.owon.base.BaseActivity;
import com.app.smartowon.R;

import app.aircon.db.DeviceManager;
import app.gateway.AppConfig;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.trv527.TRV527QueryTempLimitBean;
import owon.sdk.util.DeviceFacade;

/**
 * 设置列表界面
 */
public class TRV527SettingListActivity extends BaseActivity implements View.OnClickListener {



    /**
     * Received from the launching Intent in onCreate. updateView replaces it with a fresh database
     * copy.
     */
    private DeviceAllInfoBean mDeviceInfoBean;//设备数据
    /**
     * Received from the launching Intent and only passed on to child screens. It may be null if
     * the caller did not supply "limit".
     */
    private TRV527QueryTempLimitBean trv527QueryTempLimitBean;


    /**
     * 界面初始化
     */
    private void findView(){
        // Each clickable row uses this activity as its listener, so every click goes to the single
        // switch in onClick.
        findViewById(R.id.menu_btn).setOnClickListener(this);
        findViewById(R.id.schedule_setting_vacation_ll).setOnClickListener(this);//假日模式
        findViewById(R.id.schedule_setting_mode_preference_ll).setOnClickListener(this);//模式偏好
        findViewById(R.id.schedule_setting_lock_ll).setOnClickListener(this);//儿童锁
        findViewById(R.id.schedule_setting_window_ll).setOnClickListener(this);//开窗监测
        findViewById(R.id.schedule_setting_temp_offset_ll).setOnClickListener(this);//温度补偿
        findViewById(R.id.schedule_setting_temp_range_ll).setOnClickListener(this);//温度区间

    }


    /**
     * 更新界面，从数据库读取设备当前数据
     */
    private void updateView(){
        // Looks the device up again by its ieee, endpoint and the logged-in user's id, so the bean
        // already held must be non-null. The returned object replaces the held bean.
        mDeviceInfoBean = DeviceManager.from(this).getDevice(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), AppConfig.accountInfo.getUserId());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_btn://返回
                // Reports success before finishing. onKeyDown does the same for the Back key, so
                // both exits return RESULT_OK.
                setResult(RESULT_OK, new Intent());
                finish();
                break;
            case R.id.schedule_setting_vacation_ll://假日模式
                Intent intent = new Intent(getContext(), TRV527SettingVacationActivity.class);
                Bundle bundle = new Bundle();
                // The "divice_info" and "limit" keys must match what the target screens read. The
                // mode-preference and temperature-offset screens read exactly these keys.
                bundle.putSerializable("divice_info", mDeviceInfoBean);
                bundle.putSerializable("limit", trv527QueryTempLimitBean);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.schedule_setting_mode_preference_ll://模式偏好
                intent = new Intent(getContext(), TRV527SettingModePreferenceActivity.class);
                bundle = new Bundle();
                bundle.putSerializable("divice_info", mDeviceInfoBean);
                bundle.putSerializable("limit", trv527QueryTempLimitBean);
                intent.putExtras(bundle);
                startActivity(intent);
                break;

            // Child lock, window detection and temperature range receive only the device bean and
            // no "limit" extra.
            case R.id.schedule_setting_lock_ll://儿童锁
                intent = new Intent(getContext(), TRV527SettingChildLockActivity.class);
                bundle = new Bundle();
                bundle.putSerializable("divice_info", mDeviceInfoBean);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.schedule_setting_window_ll://开窗检测
                intent = new Intent(getContext(), TRV527SettingWindowDetectionActivity.class);
                bundle = new Bundle();
                bundle.putSerializable("divice_info", mDeviceInfoBean);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.schedule_setting_temp_offset_ll://温度补偿
                intent = new Intent(getContext(), TRV527SettingTempOffsetActivity.class);
               bundle = new Bundle();
                bundle.putSerializable("divice_info", mDeviceInfoBean);
                bundle.putSerializable("limit", trv527QueryTempLimitBean);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.schedule_setting_temp_range_ll://温度区间
                intent = new Intent(getContext(), TRV527SettingTempRangeActivity.class);
                bundle = new Bundle();
                bundle.putSerializable("divice_info", mDeviceInfoBean);
                intent.putExtras(bundle);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trv527_setting_activity_layout);
        mowonsdkutil = new DeviceFacade(this);
        // Both extras are cast directly. A missing extra becomes null here rather than failing at
        // this point.
        mDeviceInfoBean = (DeviceAllInfoBean) getIntent().getSerializableExtra("divice_info");
        trv527QueryTempLimitBean = (TRV527QueryTempLimitBean) getIntent().getSerializableExtra("limit");

        findView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK://返回
                // Back only sets the result here and does not consume the event. Returning
                // super.onKeyDown keeps the default Back handling.
                setResult(RESULT_OK, new Intent());
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void getMessage(ResponseBean responseBean) {

    }


    @Override
    public void getMessage(int action, BaseBean event) {
        super.getMessage(action, event);
    }

}
