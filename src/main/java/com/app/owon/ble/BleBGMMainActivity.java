/*
 * Shows blood glucose readings from one BLE meter and colours them by how they compare with the
 * thresholds of the measuring mode the user has picked. onCreate reads the device's identity and
 * starting link state from the launching Intent, binds the views, then paints the connection
 * banner and the mode buttons. After that, SDK events arrive through getMessage. Connection-state
 * events update the banner and clear the reading when the link drops. Data-report events for this
 * same device go to updateUI, which shows the glucose value and picks a background and colour from
 * compareBGMValue using the current mModel.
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

import app.dialog.CustomDialog;

public class BleBGMMainActivity extends BaseActionBarActivity implements View.OnClickListener{

    private static final String TAG = "BleBGMMainActivity";
    /**
     * mIEEE and mEP together identify the device this screen follows; getMessage drops any event
     * whose IEEE string or endpoint differs from these.
     */
    private String mIEEE;
    /**
     * Defaults to 0xff when the Intent has no "ep" extra.
     */
    private int mEP;
    /**
     * Starting link state from the Intent; only 0 is shown as disconnected, so the 0xff default
     * shows as connected.
     */
    private int mNetState;
    private LinearLayout mBGMBg;
    private TextView mBGMValueTV;
    private LinearLayout mKongFuBg;
    private TextView mKongFuTV;
    private LinearLayout mBeforeBg;
    private TextView mBeforeTV;
    private LinearLayout mAfterBg;
    private TextView mAfterTV;
    private LinearLayout mRandomBg;
    private TextView mRandomTV;
    private ImageView mConnectStatusIV;
    private TextView mConnectStatusTV;
    /**
     * Index of the selected measuring mode (0 to 3), shared by the four button handlers,
     * updateBtnUI and compareBGMValue; starting at 3 means the random-mode button is highlighted
     * when the screen opens.
     */
    private int mModel = 3;

    @Override
    public View setMainContainer() {
        // The layout is inflated with no parent, and the base class places the returned view.
        return getLayoutInflater().inflate(R.layout.ble_device_bgm_layout, null);
    }

    @Override
    public void onClick(View v) {
        // The back arrow and the four mode buttons share this handler; a mode button only changes
        // mModel and repaints the buttons, so a reading already on screen keeps the colour it got
        // under the old mode until the next report arrives.
        switch (v.getId()){
            case R.id.left_iv:
                finish();
                break;
            case R.id.bgm_kongfu_bg:
                mModel = 0;
                updateBtnUI();
                break;
            case R.id.bgm_before_bg:
                mModel = 1;
                updateBtnUI();
                break;
            case R.id.bgm_after_bg:
                mModel = 2;
                updateBtnUI();
                break;
            case R.id.bgm_random_bg:
                mModel = 3;
                updateBtnUI();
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
        mowonsdkutil = new DeviceFacade(this);
        // The "ieee" extra must hold at least 12 characters, or substring(6, 12) below throws and
        // the activity fails to start.
        mIEEE = getIntent().getStringExtra("ieee");
        mEP = getIntent().getIntExtra("ep", 0xff);
        mNetState = getIntent().getIntExtra("netState", 0xff);
        setActionBarTitle("BGM951-" + mIEEE.substring(6, 12));
        // initView must run before initData and updateBtnUI, because both of those write to view
        // fields that stay null until initView fills them.
        initView();
        initData();
        updateBtnUI();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int msgTAG = msg.what;
        }
    };

    private void initData(){
        // Only the starting banner is set here; the banner changes later only when a connection
        // event for this device reaches getMessage.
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
        // Each lookup casts to the widget type that the rest of the class expects, so the layout
        // must declare these ids with matching types.
        mBGMBg = (LinearLayout) findViewById(R.id.bgm_bg);
        mBGMValueTV = (TextView) findViewById(R.id.bgm_value_tv);
        mKongFuBg = (LinearLayout) findViewById(R.id.bgm_kongfu_bg);
        mKongFuTV = (TextView) findViewById(R.id.bgm_kongfu_tv);
        mBeforeBg = (LinearLayout) findViewById(R.id.bgm_before_bg);
        mBeforeTV = (TextView) findViewById(R.id.bgm_before_tv);
        mAfterBg = (LinearLayout) findViewById(R.id.bgm_after_bg);
        mAfterTV = (TextView) findViewById(R.id.bgm_after_tv);
        mRandomBg = (LinearLayout) findViewById(R.id.bgm_random_bg);
        mRandomTV = (TextView) findViewById(R.id.bgm_random_tv);
        // Only the four mode containers get this listener; the back arrow is wired through
        // setLeftImageButton in onCreate.
        mKongFuBg.setOnClickListener(this);
        mBeforeBg.setOnClickListener(this);
        mAfterBg.setOnClickListener(this);
        mRandomBg.setOnClickListener(this);

        mConnectStatusIV = (ImageView) findViewById(R.id.ble_connect_status_icon);
        mConnectStatusTV = (TextView) findViewById(R.id.ble_connect_status_value);
    }

    /**
     * Highlights exactly one mode button: the selected one gets the select background and white
     * text, and the other three get the unselected background and blue text; an mModel outside 0
     * to 3 leaves every button as it was.
     */
    private void updateBtnUI(){
        switch (mModel){
            case 0:
                mKongFuBg.setBackgroundResource(R.mipmap.ble_bgm_value_select_bg);
                mBeforeBg.setBackgroundResource(R.mipmap.ble_bgm_value_no_select_bg);
                mAfterBg.setBackgroundResource(R.mipmap.ble_bgm_value_no_select_bg);
                mRandomBg.setBackgroundResource(R.mipmap.ble_bgm_value_no_select_bg);
                mKongFuTV.setTextColor(Color.WHITE);
                mBeforeTV.setTextColor(Color.argb(255, 13, 122, 255));
                mAfterTV.setTextColor(Color.argb(255, 13, 122, 255));
                mRandomTV.setTextColor(Color.argb(255, 13, 122, 255));
                break;
            case 1:
                mKongFuBg.setBackgroundResource(R.mipmap.ble_bgm_value_no_select_bg);
                mBeforeBg.setBackgroundResource(R.mipmap.ble_bgm_value_select_bg);
                mAfterBg.setBackgroundResource(R.mipmap.ble_bgm_value_no_select_bg);
                mRandomBg.setBackgroundResource(R.mipmap.ble_bgm_value_no_select_bg);
                mKongFuTV.setTextColor(Color.argb(255, 13, 122, 255));
                mBeforeTV.setTextColor(Color.WHITE);
                mAfterTV.setTextColor(Color.argb(255, 13, 122, 255));
                mRandomTV.setTextColor(Color.argb(255, 13, 122, 255));
                break;
            case 2:
                mKongFuBg.setBackgroundResource(R.mipmap.ble_bgm_value_no_select_bg);
                mBeforeBg.setBackgroundResource(R.mipmap.ble_bgm_value_no_select_bg);
                mAfterBg.setBackgroundResource(R.mipmap.ble_bgm_value_select_bg);
                mRandomBg.setBackgroundResource(R.mipmap.ble_bgm_value_no_select_bg);
                mKongFuTV.setTextColor(Color.argb(255, 13, 122, 255));
                mBeforeTV.setTextColor(Color.argb(255, 13, 122, 255));
                mAfterTV.setTextColor(Color.WHITE);
                mRandomTV.setTextColor(Color.argb(255, 13, 122, 255));
                break;
            case 3:
                mKongFuBg.setBackgroundResource(R.mipmap.ble_bgm_value_no_select_bg);
                mBeforeBg.setBackgroundResource(R.mipmap.ble_bgm_value_no_select_bg);
                mAfterBg.setBackgroundResource(R.mipmap.ble_bgm_value_no_select_bg);
                mRandomBg.setBackgroundResource(R.mipmap.ble_bgm_value_select_bg);
                mKongFuTV.setTextColor(Color.argb(255, 13, 122, 255));
                mBeforeTV.setTextColor(Color.argb(255, 13, 122, 255));
                mAfterTV.setTextColor(Color.argb(255, 13, 122, 255));
                mRandomTV.setTextColor(Color.WHITE);
                break;
            default:
                break;
        }
    }

    /**
     * Maps a glucose value to a level (0 low, 1 normal, 2 high, 3 heavy), the same indices
     * updateUI switches on; modes 0 and 2 share one table, so for example 5.0 gives 1 and 6.5
     * gives 2.
     */
    private int compareBGMValue(int model, double value){
        if (model == 0 || model == 2){
            if (value <= 4.1){
                return 0;
            }
            else if (value >= 4.2 && value <= 6.0){
                return 1;
            }
            else if (value >= 6.1 && value <= 6.9){
                return 2;
            }
            else if (value >= 7.0){
                return 3;
            }
        }
        else if (model == 1){
            if (value <= 4.3){
                return 0;
            }
            else if (value >= 4.4 && value <= 7.7){
                return 1;
            }
            else if (value >= 7.8 && value < 11.7){
                return 2;
            }
            else if (value >= 11.7){
                return 3;
            }
        }
        else if (model == 3){
            if (value <= 4.2){
                return 0;
            }
            else if (value >= 4.2 && value <= 11.1){
                return 1;
            }
            else if (value >= 11.2){
                return 2;
            }
        }
        return 0;
    }
    CustomDialog dialog;
    /**
     * Any dialog already open is dismissed first, so repeated taps on the info button leave only
     * one dialog on screen.
     */
    private void showBLEDeviceInfoDialog(){
        dialogDismiss();
        dialog = new CustomDialog(getContext(), false);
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
     * Only reports with data type 0 change the display; any other type leaves the previous reading
     * in place.
     */
    private void updateUI(UpdateBleDataReportBean bean){
        int resultType = bean.getDataType();
        if (resultType == 0){
            mBGMValueTV.setText(String.valueOf(bean.getGlucose()));
            // The level is worked out with whatever mode is selected when the report arrives, not
            // when the reading was taken.
            int result = compareBGMValue(mModel, bean.getGlucose());
            switch (result){
                case 0:
                    mBGMBg.setBackgroundResource(R.mipmap.ble_bgm_low);
                    mBGMValueTV.setTextColor(Color.argb(255, 58, 147, 255));
                    // Readings are drawn at size 70, while the disconnected placeholder set in
                    // getMessage uses 26, so each branch has to restore the large size.
                    mBGMValueTV.setTextSize(70);
                    break;
                case 1:
                    mBGMBg.setBackgroundResource(R.mipmap.ble_bgm_normal);
                    mBGMValueTV.setTextColor(Color.argb(255, 0, 225, 148));
                    mBGMValueTV.setTextSize(70);
                    break;
                case 2:
                    mBGMBg.setBackgroundResource(R.mipmap.ble_bgm_high);
                    mBGMValueTV.setTextColor(Color.argb(255, 243, 152, 28));
                    mBGMValueTV.setTextSize(70);
                    break;
                case 3:
                    mBGMBg.setBackgroundResource(R.mipmap.ble_bgm_heavy);
                    mBGMValueTV.setTextColor(Color.argb(255, 249, 0, 0));
                    mBGMValueTV.setTextSize(70);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void getMessage(int msgTAG, BaseBean bean){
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

                        // On disconnect the reading is replaced by the placeholder text and
                        // background, so a stale value does not stay visible; a later reconnect
                        // only repaints the banner, and the placeholder stays until new data
                        // arrives.
                        mBGMBg.setBackgroundResource(R.mipmap.ble_bgm_null);
                        mBGMValueTV.setText(R.string.ble_bgm_value_null);
                        mBGMValueTV.setTextColor(Color.argb(255, 255, 255, 255));
                        mBGMValueTV.setTextSize(26);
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
        // Back closes the screen in the same way as the left arrow.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
        }
        return false;
    }
}
