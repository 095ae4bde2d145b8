/*
 * Shows blood pressure readings from one BLE monitor and grades the systolic value, the diastolic
 * value and the pair as a whole. onCreate reads the device's identity and starting link state from
 * the launching Intent, binds the views and paints the connection banner. SDK events then arrive
 * through getMessage. Connection-state events for this device update the banner, and when the link
 * drops they clear all three values and their icons. Data-report events for this device go to
 * updateUI, which writes systolic, diastolic and pulse, then grades each value with
 * compareHighValue and compareLowValue and merges the two grades into one level for the background
 * image.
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

public class BleBPMMainActivity extends BaseActionBarActivity implements View.OnClickListener {

    private static final String TAG = "BleBPMMainActivity";
    /**
     * mIEEE and mEP together select which device's events this screen reacts to; getMessage
     * compares both before touching any view.
     */
    private String mIEEE;
    private int mEP;
    /**
     * Starting link state from the Intent; only 0 is shown as disconnected, so the 0xff default
     * shows as connected.
     */
    private int mNetState;
    private ImageView mBMPBg;
    private TextView mHighValueTV;
    private TextView mHighValueFlagTV;
    private LinearLayout mHighValueIcon;
    private TextView mLowValueTV;
    private TextView mLowValueFlagTV;
    private LinearLayout mLowValueIcon;
    private TextView mPulseValueTV;
    private ImageView mConnectStatusIV;
    private TextView mConnectStatusTV;
    /**
     * Opened on the "owon_info" preferences file in onCreate.
     */
    private SharePreferenceUtil mSharePreferenceUtil;

    @Override
    public View setMainContainer() {
        return getLayoutInflater().inflate(R.layout.ble_device_bmp_layout, null);
    }

    @Override
    public void onClick(View v) {
        // The info button in the action bar has its own listener, so this handler only covers the
        // back arrow.
        switch (v.getId()){
            case R.id.left_iv:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarRightButton(R.mipmap.ble_bmp_info, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBLEDeviceInfoDialog();
            }
        });
        setLeftImageButton(false, this);
        mSharePreferenceUtil = new SharePreferenceUtil(this, "owon_info");
        mowonsdkutil = new DeviceFacade(this);
        // The "ieee" extra must be at least 12 characters long, or substring(6, 12) below throws
        // during onCreate.
        mIEEE = getIntent().getStringExtra("ieee");
        mEP = getIntent().getIntExtra("ep", 0xff);
        mNetState = getIntent().getIntExtra("netState", 0xff);
        setActionBarTitle("BPM931-" + mIEEE.substring(6, 12));
        // initView has to run before initData, because initData writes to the status views that
        // initView looks up.
        initView();
        initData();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int msgTAG = msg.what;
        }
    };

    private void initData(){
        // Only the starting banner is set here; the reading views keep their layout defaults until
        // the first data report arrives.
        if (mNetState == 0){
            mConnectStatusIV.setBackgroundResource(R.mipmap.ble_device_connect_status_fail);
            mConnectStatusTV.setText(R.string.ble_bmp_connect_status_fail);
            mConnectStatusTV.setTextColor(Color.RED);
        }
        else{
            mConnectStatusIV.setBackgroundResource(R.mipmap.ble_device_connect_status_success);
            mConnectStatusTV.setText(R.string.ble_bmp_connect_status_success);
            mConnectStatusTV.setTextColor(getColor(R.color.ble_bmp_blue));
        }
    }

    private void initView(){
        mBMPBg = (ImageView) findViewById(R.id.bmp_bg);
        mHighValueTV = (TextView) findViewById(R.id.bmp_high_value);
        mHighValueFlagTV = (TextView) findViewById(R.id.bmp_high_value_flag);
        mHighValueIcon = (LinearLayout) findViewById(R.id.bmp_high_value_icon);
        mLowValueTV = (TextView) findViewById(R.id.bmp_low_value);
        mLowValueFlagTV = (TextView) findViewById(R.id.bmp_low_value_flag);
        mLowValueIcon = (LinearLayout) findViewById(R.id.bmp_low_value_icon);
        mPulseValueTV = (TextView) findViewById(R.id.bmp_pulse_value);

        mConnectStatusIV = (ImageView) findViewById(R.id.ble_connect_status_icon);
        mConnectStatusTV = (TextView) findViewById(R.id.ble_connect_status_value);
    }

    /**
     * 判断高压值
     * @param value
     * @return 0：低血压 1：正常 2：轻度高血压 3：中等程度高血压 4：严重高血压
     */
    private int compareHighValue(int value){
        // Bands are inclusive and contiguous over integers, for example 139 gives 1 and 140 gives
        // 2.
        if (value < 90){
            return 0;
        }
        else if (value >= 90 && value <= 139){
            return 1;
        }
        else if (value >= 140 && value <= 159){
            return 2;
        }
        else if (value >= 160 && value <= 179){
            return 3;
        }
        else if (value >= 180){
            return 4;
        }
        return 0;
    }

    /**
     * 判断低压值
     * @param value
     * @return 0：低血压 1：正常 2：轻度高血压 3：中等程度高血压 4：严重高血压
     */
    private int compareLowValue(int value){
        // Diastolic bands: 89 gives 1, 95 gives 2, 105 gives 3, and 110 or more gives 4.
        if (value < 60){
            return 0;
        }
        else if (value >= 60 && value <= 89){
            return 1;
        }
        else if (value >= 90 && value <= 99){
            return 2;
        }
        else if (value >= 100 && value <= 109){
            return 3;
        }
        else if (value >= 110){
            return 4;
        }
        return 0;
    }
    CustomDialog dialog;
    /**
     * Any earlier dialog is dismissed before a new one is built, so only one info dialog is on
     * screen at a time.
     */
    private void showBLEDeviceInfoDialog(){
        dialogDismiss();
        dialog = new CustomDialog(getContext(), true);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void dialogDismiss(){
        if (dialog != null){
            dialog.dismiss();
        }
    }

    /**
     * Reports whose data type is not 0 are ignored and leave the previous values on screen.
     */
    private void updateUI(UpdateBleDataReportBean bean){
        int resultType = bean.getDataType();
        if (resultType == 0){
            mHighValueTV.setText(String.valueOf(bean.getSBP()));
            mLowValueTV.setText(String.valueOf(bean.getDBP()));
            mPulseValueTV.setText(String.valueOf(bean.getSphygmus()));
            int highResult = compareHighValue(bean.getSBP());
            int lowResult = compareLowValue(bean.getDBP());
            // If either grade is normal (1), the other grade decides; otherwise the worse grade
            // wins. For example systolic 150 (2) with diastolic 80 (1) gives 2, systolic 120 (1)
            // with diastolic 55 (0) gives 0, and systolic 85 (0) with diastolic 95 (2) gives max
            // 2.
            int level = (highResult == 1 ? lowResult : (lowResult == 1 ? highResult : Math.max(highResult, lowResult)));
            switch (level){
                case 0:
                    mBMPBg.setBackgroundResource(R.mipmap.ble_bmp_low);
                    break;
                case 1:
                    mBMPBg.setBackgroundResource(R.mipmap.ble_bmp_normal);
                    break;
                case 2:
                    mBMPBg.setBackgroundResource(R.mipmap.ble_bmp_mild);
                    break;
                case 3:
                    mBMPBg.setBackgroundResource(R.mipmap.ble_bmp_moderate);
                    break;
                case 4:
                    mBMPBg.setBackgroundResource(R.mipmap.ble_bmp_heavy);
                    break;
                default:
                    break;
            }
            // Each value gets its own flag text and icon, so the two can show different grades
            // from the combined background; the icon is set visible again here because a
            // disconnect hides it.
            switch (highResult){
                case 0:
                    mHighValueFlagTV.setText(R.string.ble_bmp_low_text);
                    mHighValueIcon.setVisibility(View.VISIBLE);
                    mHighValueIcon.setBackgroundResource(R.mipmap.ble_bmp_value_low);
                    break;
                case 1:
                    mHighValueFlagTV.setText(R.string.ble_bmp_normal_text);
                    mHighValueIcon.setVisibility(View.VISIBLE);
                    mHighValueIcon.setBackgroundResource(R.mipmap.ble_bmp_value_normal);
                    break;
                case 2:
                    mHighValueFlagTV.setText(R.string.ble_bmp_mild_text);
                    mHighValueIcon.setVisibility(View.VISIBLE);
                    mHighValueIcon.setBackgroundResource(R.mipmap.ble_bmp_value_mild);
                    break;
                case 3:
                    mHighValueFlagTV.setText(R.string.ble_bmp_moderate_text);
                    mHighValueIcon.setVisibility(View.VISIBLE);
                    mHighValueIcon.setBackgroundResource(R.mipmap.ble_bmp_value_moderate);
                    break;
                case 4:
                    mHighValueFlagTV.setText(R.string.ble_bmp_heavy_text);
                    mHighValueIcon.setVisibility(View.VISIBLE);
                    mHighValueIcon.setBackgroundResource(R.mipmap.ble_bmp_value_heavy);
                    break;
                default:
                    break;
            }

            // Same mapping as for systolic, driven by the diastolic grade.
            switch (lowResult){
                case 0:
                    mLowValueFlagTV.setText(R.string.ble_bmp_low_text);
                    mLowValueIcon.setVisibility(View.VISIBLE);
                    mLowValueIcon.setBackgroundResource(R.mipmap.ble_bmp_value_low);
                    break;
                case 1:
                    mLowValueFlagTV.setText(R.string.ble_bmp_normal_text);
                    mLowValueIcon.setVisibility(View.VISIBLE);
                    mLowValueIcon.setBackgroundResource(R.mipmap.ble_bmp_value_normal);
                    break;
                case 2:
                    mLowValueFlagTV.setText(R.string.ble_bmp_mild_text);
                    mLowValueIcon.setVisibility(View.VISIBLE);
                    mLowValueIcon.setBackgroundResource(R.mipmap.ble_bmp_value_mild);
                    break;
                case 3:
                    mLowValueFlagTV.setText(R.string.ble_bmp_moderate_text);
                    mLowValueIcon.setVisibility(View.VISIBLE);
                    mLowValueIcon.setBackgroundResource(R.mipmap.ble_bmp_value_moderate);
                    break;
                case 4:
                    mLowValueFlagTV.setText(R.string.ble_bmp_heavy_text);
                    mLowValueIcon.setVisibility(View.VISIBLE);
                    mLowValueIcon.setBackgroundResource(R.mipmap.ble_bmp_value_heavy);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void getMessage(int msgTAG, BaseBean bean){
        // The base class sees every event first; events for another device or endpoint reach
        // neither case.
        super.getMessage(msgTAG, bean);
        switch (msgTAG){
            // BLE connection state change
            case 50042:
                UpdateBleConnectChangeBean BleConnectChangeBean = (UpdateBleConnectChangeBean) bean;
                if (BleConnectChangeBean.getIeee().equals(mIEEE) && BleConnectChangeBean.getEp() == mEP){
                    if (BleConnectChangeBean.getNetState() == 0){
                        mConnectStatusIV.setBackgroundResource(R.mipmap.ble_device_connect_status_fail);
                        mConnectStatusTV.setText(R.string.ble_bmp_connect_status_fail);
                        mConnectStatusTV.setTextColor(getColor(R.color.red));
                        // On disconnect every value goes back to "--", the grade icons are hidden
                        // and the empty background is shown, so no stale reading stays visible;
                        // reconnecting repaints only the banner.
                        mLowValueIcon.setVisibility(View.GONE);
                        mHighValueIcon.setVisibility(View.GONE);
                        mHighValueTV.setText("--");
                        mLowValueTV.setText("--");
                        mPulseValueTV.setText("--");
                        mBMPBg.setBackgroundResource(R.mipmap.ble_bmp_null);
                    }
                    else{
                        mConnectStatusIV.setBackgroundResource(R.mipmap.ble_device_connect_status_success);
                        mConnectStatusTV.setText(R.string.ble_bmp_connect_status_success);
                        mConnectStatusTV.setTextColor(getColor(R.color.ble_bmp_blue));
                    }
                }
                break;
            // BLE data report
            case 50043:
                UpdateBleDataReportBean BleDataReportBean = (UpdateBleDataReportBean) bean;
                // Matching on both IEEE and endpoint keeps readings from other monitors off this
                // screen.
                if (BleDataReportBean.getIeee().equals(mIEEE) && BleDataReportBean.getEp() == mEP){
                    updateUI(BleDataReportBean);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void getMessage(ResponseBean arg0) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity in the same way as the left arrow.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
        }
        return false;
    }
}
