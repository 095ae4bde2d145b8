/*
 * Shows one Bluetooth sleep monitor's connection state and its latest heart and respiration
 * readings. onCreate reads the device key (ieee, ep) and the starting net state from the Intent,
 * binds the views, then paints the connection row and the leave-bed layout. After that, pushed
 * messages arrive in getMessage, and connection changes and data reports are applied only when
 * their ieee and ep match the ones from the Intent. Data reports go to updateUI, which switches to
 * the normal layout and checks the readings against fixed ranges to choose the background and the
 * warning text.
 */
package com.app.owon.ble;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.owon.base.BaseActionBarActivity;
import com.app.smartowon.R;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.UpdateBleConnectChangeBean;
import owon.sdk.entity.UpdateBleDataReportBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.SharePreferenceUtil;

import app.dialog.CustomDialog;

/**
 * 蓝牙心率呼吸监测界面
 */

public class BleSPMMainActivity extends BaseActionBarActivity implements View.OnClickListener{

    private final static String TAG = "BleSPMMainActivity";
    private SharePreferenceUtil mSharePreferenceUtil;
    /**
     * Device address from the "ieee" extra; it is used both for the title and as half of the
     * filter on incoming messages.
     */
    private String mIEEE;
    /**
     * Endpoint from the "ep" extra, 0xFF when absent; the other half of the message filter.
     */
    private int mEP;
    /**
     * Only 0 is drawn as disconnected in initData, so any other value, including the 0xFF default
     * when the extra is missing, shows as connected.
     */
    private int mNetState;

    @Override
    public void onClick(View v) {
        // setLeftImageButton in onCreate registers this activity as the listener, so the left
        // action-bar icon closes the screen.
        if(v.getId() == R.id.left_iv){
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
            default:
                break;
        }
        // Back finishes the activity above, but every key, handled or not, returns false, so none
        // is reported as consumed.
        return false;
    }

    @Override
    public View setMainContainer() {
        // Inflated with a null root, so the layout's root parameters are not resolved against a
        // parent here.
        return getLayoutInflater().inflate(R.layout.ble_device_spm_layout,null);
    }

    /**
     * findViewById needs the content view in place, so this runs from onCreate only after
     * super.onCreate.
     */
    private void initView() {
       mBMPBg = findViewById(R.id.bmp_bg);
       mConnectStatusIV = findViewById(R.id.ble_connect_status_icon);
       mConnectStatusTV = findViewById(R.id.ble_connect_status_value);
       mLeaveRedModelLayout = findViewById(R.id.ble_spm_leave_bed_model);
       mNormalModelLayout = findViewById(R.id.ble_spm_normal_model);
       mNormalModelIV = findViewById(R.id.ble_spm_normal_bg);
       mHeartRateValue = findViewById(R.id.ble_spm_heart_rate_value);
       mRespirationRateValue = findViewById(R.id.ble_spm_respiration_rate_value);
       mStateLayout = findViewById(R.id.ble_spm_state_layout);
       mStateIcon = findViewById(R.id.ble_spm_state_icon);
       mStateValue = findViewById(R.id.ble_spm_state_title);
    }

    private void initData() {
        if(mNetState == 0){
            mConnectStatusIV.setBackgroundResource(R.mipmap.ble_device_connect_status_fail);
            mConnectStatusTV.setText(R.string.ble_bmp_connect_status_fail);
            mConnectStatusTV.setTextColor(Color.RED);
        }else {
            mConnectStatusIV.setBackgroundResource(R.mipmap.ble_device_connect_status_success);
            mConnectStatusTV.setText(R.string.ble_bmp_connect_status_success);
            mConnectStatusTV.setTextColor(getColor(R.color.ble_bmp_blue));
        }
        // The screen starts in the leave-bed layout and only switches to the normal layout once
        // updateUI gets a report with data type 0.
        mLeaveRedModelLayout.setVisibility(View.VISIBLE);
        mNormalModelLayout.setVisibility(View.GONE);
    }


    @Override
    public void getMessage(ResponseBean responseBean) {

    }

    @Override
    public void getMessage(int type, BaseBean baseBean) {
        // The base class still sees every message before the cases below run.
        super.getMessage(type, baseBean);
        switch (type){
            case 50042:
                //connect status change
                UpdateBleConnectChangeBean bleConnectChangeBean = (UpdateBleConnectChangeBean) baseBean;
                // Both ieee and ep must match the Intent values; messages for any other device are
                // ignored.
                if(bleConnectChangeBean.getIeee().equals(mIEEE) && bleConnectChangeBean.getEp() == mEP){
                    // A disconnect also falls back to the leave-bed layout and clears the
                    // background image, while a reconnect only updates the status row and leaves
                    // the layout as it is until the next data report.
                    if(bleConnectChangeBean.getNetState() == 0){
                        mConnectStatusIV.setBackgroundResource(R.mipmap.ble_device_connect_status_fail);
                        mConnectStatusTV.setText(R.string.ble_bmp_connect_status_fail);
                        mConnectStatusTV.setTextColor(getColor(R.color.red));
                        mLeaveRedModelLayout.setVisibility(View.VISIBLE);
                        mNormalModelLayout.setVisibility(View.GONE);
                        mBMPBg.setBackgroundResource(R.mipmap.ble_bmp_null);
                    }else {
                        mConnectStatusIV.setBackgroundResource(R.mipmap.ble_device_connect_status_success);
                        mConnectStatusTV.setText(R.string.ble_bmp_connect_status_success);
                        mConnectStatusTV.setTextColor(getColor(R.color.ble_bmp_blue));
                    }
                }
                break;
            case 50043:
                //data report
                UpdateBleDataReportBean updateBleDataReportBean = (UpdateBleDataReportBean) baseBean;
                if(updateBleDataReportBean.getIeee().equals(mIEEE) && updateBleDataReportBean.getEp() == mEP){
                    updateUI(updateBleDataReportBean);
                }
                break;
            default:
                break;
        }
    }

    private void updateUI(UpdateBleDataReportBean updateBleDataReportBean) {
        // Only data type 0 changes the screen; reports of any other type are dropped.
        if(updateBleDataReportBean.getDataType() == 0) {
            mLeaveRedModelLayout.setVisibility(View.GONE);
            mNormalModelLayout.setVisibility(View.VISIBLE);
            int respirationRate = updateBleDataReportBean.getRespiratoryRate();
            int heartRate = updateBleDataReportBean.getHeartRate();

            mHeartRateValue.setText(String.valueOf(heartRate));
            mRespirationRateValue.setText(String.valueOf(respirationRate));

            // The normal ranges are heart rate 50 to 100 and respiration 10 to 20, both inclusive.
            // For example, heart 45 and respiration 15 fail only the heart test, so the warning
            // background and banner are shown.
            if ((heartRate>100) || (heartRate<50)|| (respirationRate>20) || (respirationRate<10)) {
                mNormalModelIV.setBackgroundResource(R.mipmap.ble_spm_bg2);
                mStateLayout.setVisibility(View.VISIBLE);
                // both heart rate and respiration rate out of range
                if (((heartRate>100) || (heartRate<50)) && ((respirationRate>20) || (respirationRate<10))) {
                    mStateIcon.setBackgroundResource(R.mipmap.ble_spm_warm_icon2);
                    String str1=null;
                    String str2=null;
                    String str3=null;

                    // Inside this branch the heart rate is already out of range, so if it is not
                    // above 100 it must be below 50.
                    if(heartRate>100){
                        str1 =  getResources().getString(R.string.ble_spm_high_heartRate) + ", ";
                    }else{
                        str1 =  getResources().getString(R.string.ble_spm_low_heartRate) + ", ";
                    }
                    if(respirationRate>20) {
                        str2 = getResources().getString(R.string.ble_spm_high_respiratoryRate);
                    }else{
                        str2 = getResources().getString(R.string.ble_spm_low_respiratoryRate);
                    }
                    str3 = str1 + str2;
                    mStateValue.setText(str3);
                }else{
                    // Exactly one value is out of range here. Both strings are still built, but
                    // the one for the in-range value is never shown. For example, heart 72 and
                    // respiration 8 show the low respiration string.
                    mStateIcon.setBackgroundResource(R.mipmap.ble_spm_warm_icon1);
                    String str1=null;
                    String str2=null;

                    if(heartRate>100){
                        str1 =  getResources().getString(R.string.ble_spm_high_heartRate);
                    }else{
                        str1 =  getResources().getString(R.string.ble_spm_low_heartRate);
                    }
                    if(respirationRate>20) {
                        str2 = getResources().getString(R.string.ble_spm_high_respiratoryRate);
                    }else{
                        str2 = getResources().getString(R.string.ble_spm_low_respiratoryRate);
                    }
                    // only one value is out of range: show the message for that one
                    mStateValue.setText((heartRate <= 100 && heartRate >= 50) ? str2 : str1);

                }
            }else{
                // Both values are in range, so the banner is hidden and the normal background is
                // restored.
                mStateLayout.setVisibility(View.GONE);
                mNormalModelIV.setBackgroundResource(R.mipmap.ble_spm_bg1);
            }
        }
    }

    private int compareHighValue(int heartRate) {
        return 0;
    }

    private int compareLowValue(int respirationRate) {
        return 0;
    }

    /**
     * These view references are set only in initView, and getMessage and updateUI use them without
     * null checks, so they depend on onCreate having already run.
     */
    private ImageView mBMPBg;
    private ImageView mConnectStatusIV;
    private TextView mConnectStatusTV;
    RelativeLayout mLeaveRedModelLayout;
    RelativeLayout mNormalModelLayout;
    ImageView mNormalModelIV;
    TextView mHeartRateValue;
    TextView mRespirationRateValue;
    LinearLayout mStateLayout;
    ImageView mStateIcon;
    TextView mStateValue;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            }
        }
    };
    CustomDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLeftImageButton(false, this);
        mSharePreferenceUtil = new SharePreferenceUtil(this, "owon_info");
        mowonsdkutil = new DeviceFacade(this);
        mIEEE =  getIntent().getStringExtra("ieee");
        // 0xFF is the fallback for both ep and netState when the extras are absent.
        mEP =  getIntent().getIntExtra("ep",0xFF);
        mNetState =  getIntent().getIntExtra("netState",0xFF);
        // The "ieee" extra must be present and at least 12 characters long. The title takes
        // characters 6 through 11, so "0123456789AB" gives "SPM912-6789AB".
        setActionBarTitle("SPM912-" +mIEEE.substring(6,12));
        // initView must come before initData, because initData writes to the views that initView
        // binds.
        initView();
        initData();
    }


    private void dialogDismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void showBLEDeviceInfoDialog() {
        dialogDismiss();
        dialog = new CustomDialog(getContext(), true);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
