/*
 * An Android screen for editing a device's away-mode heating setpoint and hot water switch. It
 * takes the device bean from the intent, then reloads it from DeviceManager to fill the views.
 * Clicks edit only local fields until Save sends both values through the DeviceFacade. Responses
 * arrive in getMessage: a successful 1090 or 1095 result closes the screen. A matching 50044
 * status result updates stored status and redraws, unless the user has already made an edit.
 */
package com.app.owon.hvac.PCT512;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.gateway.AppConfig;
import app.aircon.db.DeviceManager;
import app.aircon.db.DeviceStatusUpdater;
import com.app.owon.base.BaseActionBarActivity;
import com.app.smartowon.R;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.pct512.PCT512QueryStatusBean;
import owon.sdk.util.DeviceFacade;

public class PCT512AwaySettingActivity extends BaseActionBarActivity implements View.OnClickListener {
    private ImageView mHeatingSwitch;
    private ImageView mHotWaterSwitch;
    private ImageView mHeatingArrowDown;
    private ImageView mHeatingArrowUp;
    private TextView mHeatingTV;
    private TextView mHotWaterTV;
    private LinearLayout mHotWaterModel;

    private boolean mHeatingSwitchFlag = false;
    private boolean mHotWaterSwitchFlag = false;
    /**
     * Set by any edit; it stops incoming status responses from overwriting unsaved changes shown
     * on screen.
     */
    private boolean mClickSettingFlag = false;
    private DeviceAllInfoBean mDeviceInfoBean;
    private double mHeatingValue;
    private double mHotWaterValue;

    /**
     * Parses a float and yields 0 for null, empty or unparsable text, because the exception is
     * swallowed.
     */
    private float String2Double(String str) {
        float value = (float) 0.0;

        try{
            if (str != null){

                if (!str.equals("")){
                    value = Float.valueOf(str).floatValue();
                }
            }
        }catch (Exception e){

        }

        return value;
    }

    private void findView() {
        mHeatingSwitch = (ImageView) findViewById(R.id.away_setting_heating_switch);
        mHeatingSwitch.setOnClickListener(this);
        mHotWaterSwitch = (ImageView) findViewById(R.id.away_setting_hot_water_switch);
        mHotWaterSwitch.setOnClickListener(this);
        mHeatingArrowDown = (ImageView) findViewById(R.id.away_setting_heating_down);
        mHeatingArrowDown.setOnClickListener(this);
        mHeatingArrowUp = (ImageView) findViewById(R.id.away_setting_heating_up);
        mHeatingArrowUp.setOnClickListener(this);
        mHeatingTV = (TextView) findViewById(R.id.away_setting_heating_value);
        mHotWaterTV = (TextView) findViewById(R.id.away_setting_hot_water_value);
        findViewById(R.id.actionbar_right_save).setVisibility(View.VISIBLE);
        findViewById(R.id.actionbar_right_saved).setVisibility(View.GONE);
        findViewById(R.id.actionbar_right_save).setOnClickListener(this);

        mHotWaterModel = (LinearLayout) findViewById(R.id.hot_water_modle);
    }

    private void setTempValueColor(){
        // text colour by heating setpoint range: <5, [5,7], (7,15.5], (15.5,21.5], above
        if(mHeatingValue < 5){
            mHeatingTV.setTextColor(Color.argb(255, 84,183,188));
        }else if(mHeatingValue >= 5 && mHeatingValue <= 7){
            mHeatingTV.setTextColor(Color.argb(255, 0,159,232));
        }else if(mHeatingValue > 7 && mHeatingValue <= 15.5){
            mHeatingTV.setTextColor(Color.argb(255, 46,175,110));
        }else if(mHeatingValue > 15.5 && mHeatingValue <= 21.5){
            mHeatingTV.setTextColor(Color.argb(255, 255,167,66));
        }else{
            mHeatingTV.setTextColor(Color.argb(255, 223,63,53));
        }
    }

    private void updateView(){
        // Reloads the bean by the current ieee and ep for the active gateway, so mDeviceInfoBean
        // must already be set.
        mDeviceInfoBean = DeviceManager.getInstance(PCT512AwaySettingActivity.this).getDeviceInfo(mDeviceInfoBean.getIeee(),mDeviceInfoBean.getEp(),AppConfig.instance.getGatewayId());

        // Any hot water mode above 0 counts as ON.
        if(mDeviceInfoBean.getUnoccupiedHotWaterSystemMode()> 0){
            mHotWaterSwitch.setBackgroundResource(R.mipmap.pct512_away_setting_switch_on);
            mHotWaterTV.setText("ON");
            mHotWaterTV.setTextColor(0xffff0000);
            mHotWaterSwitchFlag = true;
        }else{
            mHotWaterSwitch.setBackgroundResource(R.mipmap.pct512_away_setting_switch_off);
            mHotWaterTV.setText("OFF");
            mHotWaterTV.setTextColor(Color.argb(255, 84,183,188));
            mHotWaterSwitchFlag = false;
        }

        // The setpoint is in hundredths of a degree; both 32768 and anything below 500 (5.00°) are
        // shown as OFF with a value of 0.
        if(mDeviceInfoBean.getUnoccupiedHeatingSetpoint() == 32768){
            mHeatingSwitch.setBackgroundResource(R.mipmap.pct512_away_setting_switch_off);
            mHeatingArrowDown.setBackgroundResource(R.mipmap.pct512_away_setting_arrow_down_no_select);
            mHeatingArrowUp.setBackgroundResource(R.mipmap.pct512_away_setting_arrow_up_no_select);
            mHeatingTV.setText("OFF");
            mHeatingValue = 0;
            mHeatingSwitchFlag = false;
        } else if (mDeviceInfoBean.getUnoccupiedHeatingSetpoint() < 500){
            mHeatingSwitch.setBackgroundResource(R.mipmap.pct512_away_setting_switch_off);
            mHeatingArrowDown.setBackgroundResource(R.mipmap.pct512_away_setting_arrow_down_no_select);
            mHeatingArrowUp.setBackgroundResource(R.mipmap.pct512_away_setting_arrow_up_no_select);
            mHeatingTV.setText("OFF");
            mHeatingValue = 0;
            mHeatingSwitchFlag = false;
        }else{
            mHeatingSwitch.setBackgroundResource(R.mipmap.pct512_away_setting_switch_on);
            mHeatingArrowDown.setBackgroundResource(R.mipmap.pct512_away_setting_arrow_down);
            mHeatingArrowUp.setBackgroundResource(R.mipmap.pct512_away_setting_arrow_up);
            // For example, a setpoint of 2150 is shown as "21.5°" and stored as 21.5.
            mHeatingTV.setText(String2Double(mDeviceInfoBean.getUnoccupiedHeatingSetpoint()+"")/100+ "°");
            mHeatingValue = mDeviceInfoBean.getUnoccupiedHeatingSetpoint()/100.0;
            mHeatingSwitchFlag = true;
        }
        setTempValueColor();
        // bit 2 of the heat system type enables the hot water module
        if (((mDeviceInfoBean.getHeatSystemType() & 0x04) !=  0x04) ) {
            mHotWaterModel.setVisibility(View.GONE);
        }else {
            mHotWaterModel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBarRightView(getLayoutInflater().inflate(R.layout.action_bat_right_save_saved,null));
        setActionBarTitle(getResources().getString(R.string.text_awaysetting));
        setLeftImageButton(true, this);

        mowonsdkutil = new DeviceFacade(this);
        // The caller must pass the bean under this key, or updateView cannot resolve the device.
        mDeviceInfoBean = (DeviceAllInfoBean) getIntent().getSerializableExtra("divice_info");

        // The views must be bound before updateView writes into them.
        findView();
        updateView();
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
    public View setMainContainer() {
        return getLayoutInflater().inflate(R.layout.pct512_setting_away_setting_layout, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_iv:
                finish();
                break;
            case R.id.actionbar_right_save:

                // Hot water is sent as 1 or 0.
                if(mHotWaterSwitchFlag){
                    mowonsdkutil.setDeviceSetting(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), 1);
                }else{
                    mowonsdkutil.setDeviceSetting(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), 0);
                }
                // The heating value goes back in hundredths. For example, 21.5 is sent as 2150,
                // and OFF is sent as 0.
                mowonsdkutil.setDeviceStatus(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), (int)(mHeatingValue*100));
                break;
            case R.id.away_setting_heating_switch:
                mClickSettingFlag = true;
                if(mHeatingSwitchFlag){
                    mHeatingSwitchFlag = false;
                    mHeatingSwitch.setBackgroundResource(R.mipmap.pct512_away_setting_switch_off);
                    mHeatingArrowDown.setBackgroundResource(R.mipmap.pct512_away_setting_arrow_down_no_select);
                    mHeatingArrowUp.setBackgroundResource(R.mipmap.pct512_away_setting_arrow_up_no_select);
                    mHeatingTV.setText("OFF");
                    mHeatingValue = 0;
                }else{
                    // Switching heating on always starts at the 5.0° minimum.
                    mHeatingSwitchFlag = true;
                    mHeatingSwitch.setBackgroundResource(R.mipmap.pct512_away_setting_switch_on);
                    mHeatingArrowDown.setBackgroundResource(R.mipmap.pct512_away_setting_arrow_down);
                    mHeatingArrowUp.setBackgroundResource(R.mipmap.pct512_away_setting_arrow_up);
                    mHeatingTV.setText("5.0°");
                    mHeatingValue = 5.0;
                }
                setTempValueColor();
                break;
            case R.id.away_setting_heating_down:
                mClickSettingFlag = true;
                // Steps down by 0.5° until 5.0°, where one more press turns heating off, so 5.5
                // goes to 5.0 and then to OFF. When heating is already off at 0, nothing changes.
                if(mHeatingValue > 5.0){
                    mHeatingValue = mHeatingValue - 0.5;
                    mHeatingTV.setText(mHeatingValue+"°");
                }else if(mHeatingValue == 5){
                    mHeatingValue = 0;
                    mHeatingSwitchFlag = false;
                    mHeatingSwitch.setBackgroundResource(R.mipmap.pct512_away_setting_switch_off);
                    mHeatingArrowDown.setBackgroundResource(R.mipmap.pct512_away_setting_arrow_down_no_select);
                    mHeatingArrowUp.setBackgroundResource(R.mipmap.pct512_away_setting_arrow_up_no_select);
                    mHeatingTV.setText("OFF");
                }
                setTempValueColor();
                break;
            case R.id.away_setting_hot_water_switch:
                mClickSettingFlag = true;
                if(mHotWaterSwitchFlag){
                    mHotWaterSwitchFlag = false;
                    mHotWaterSwitch.setBackgroundResource(R.mipmap.pct512_away_setting_switch_off);
                    mHotWaterTV.setText("OFF");
                    mHotWaterTV.setTextColor(Color.argb(255, 84,183,188));
                }else{
                    mHotWaterSwitchFlag = true;
                    mHotWaterSwitch.setBackgroundResource(R.mipmap.pct512_away_setting_switch_on);
                    mHotWaterTV.setText("ON");
                    mHotWaterTV.setTextColor(0xffff0000);
                }
                setTempValueColor();
                break;
            case R.id.away_setting_heating_up:
                mClickSettingFlag = true;
                // The up arrow cannot turn heating on: from OFF the value stays 0. Otherwise it
                // steps by 0.5° up to a ceiling of 35.0°.
                if(mHeatingValue < 5.0){
                    mHeatingValue = 0;
                    mHeatingSwitchFlag = false;
                    mHeatingSwitch.setBackgroundResource(R.mipmap.pct512_away_setting_switch_off);
                    mHeatingArrowDown.setBackgroundResource(R.mipmap.pct512_away_setting_arrow_down_no_select);
                    mHeatingArrowUp.setBackgroundResource(R.mipmap.pct512_away_setting_arrow_up_no_select);
                    mHeatingTV.setText("OFF");
                }else if(mHeatingValue < 35.0){
                    mHeatingValue = mHeatingValue + 0.5;
                    mHeatingTV.setText(mHeatingValue+"°");
                }
                setTempValueColor();
                break;

            default:
                    break;
        }
    }

    @Override
    public void getMessage(ResponseBean resopnse) {

    }

    @Override
    public void getMessage(int cmdId, BaseBean response){
        // The base class gets every response first; this screen then handles only the ids below.
        super.getMessage(cmdId,response);
        if(response != null){
            switch (cmdId){
                // setting responses
                case 1090:
                case 1095:
                    if (response.isResult()) {
                        finish();
                    }
                    break;
                // status query response
                case 50044:
                    PCT512QueryStatusBean bean = (PCT512QueryStatusBean) response;
                    // Status responses for other devices or endpoints are ignored.
                    if(bean.isResult() && mDeviceInfoBean.getIeee().equals(bean.getIeee())
                            && mDeviceInfoBean.getEp() == bean.getEp()) {
                        if (bean.isResult()) {
                            DeviceStatusUpdater.getInstance().updatePct512Status (bean, getContext());
                        }
                        // updateView rereads the bean from DeviceManager, so it would discard
                        // local edits; it is skipped once the user has clicked a setting.
                        if (!mClickSettingFlag) {
                            updateView();
                        }
                        // The dialog is dismissed only for a successful response for this device.
                        super.disMissMyDialog();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
