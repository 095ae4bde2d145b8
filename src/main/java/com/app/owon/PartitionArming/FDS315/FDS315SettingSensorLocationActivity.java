/*
 * Lets the user view and edit three detection distances for the device selected by AppConfig.ieee
 * and AppConfig.ep on the gateway stored in preferences. onCreate sets up the action bar, then
 * builds the preference helper and the device facade, then binds the three input fields. initData
 * then shows a timed dialog, makes a facade call and limits what the fields accept. Replies arrive
 * in getMessage: code 1377 fills the fields from a detection-area bean, and code 1378 closes the
 * screen after a successful result. save checks and parses the fields and sends them through the
 * facade.
 */
package com.app.owon.PartitionArming.FDS315;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.owon.base.BaseActionBarActivity;
import com.app.smartowon.R;

import app.gateway.AppConfig;
import app.aircon.db.DeviceManager;
import app.text.DecimalRangeFilter;
import app.text.ToastUtil;

import owon.sdk.entity.BaseALLBean;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.FDS315DetectionAreaBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.SharePreferenceUtil;

public class FDS315SettingSensorLocationActivity extends BaseActionBarActivity implements View.OnClickListener{

    private EditText mW1ET;

    private EditText mW2ET;

    private EditText mLET;

    private TextView fds315_title;

    private SharePreferenceUtil mSharePreferenceUtil;

    /**
     * Only message code 2 is handled, which shows the synchronisation-failed toast; any other code
     * is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    ToastUtil.show(getApplicationContext(), R.string.synchronized_failed);
                    break;
            }
        }
    };

    @Override
    public void getMessage(ResponseBean responseBean) {

    }

    /**
     * 接收UI操作指令
     * @param what 命令值
     * @param baseBean 数据对象
     */
    @Override
    public void getMessage(int what, BaseBean baseBean) {
        super.getMessage(what, baseBean);
        if (baseBean != null) {
            // A reply is acted on only when a bean is present, and each case casts the bean to the
            // type that belongs to its code.
            switch (what) {
                case 1377:
                    FDS315DetectionAreaBean fDS315DetectionAreaBean = (FDS315DetectionAreaBean) baseBean;
                    disMissMyDialog();
                    // A failed result still dismisses the dialog but leaves the fields unchanged.
                    if (fDS315DetectionAreaBean.isResult()) {
                        // Each device value is divided by 100 for display, so a stored left width
                        // of 150 shows as "1.5".
                        double mScopeWith = fDS315DetectionAreaBean.getLeftWidthOfDetection();
                        double mScopeWith2 = fDS315DetectionAreaBean.getRightWidthOfDetection();
                        double mScopeLength = fDS315DetectionAreaBean.getFrontLengthOfDetection();
                        mW1ET.setText(String.valueOf(mScopeWith/100));
                        mW2ET.setText(String.valueOf(mScopeWith2/100));
                        mLET.setText(String.valueOf(mScopeLength/100));
                        if (mW1ET.getText().toString().equals("")){
                            mW1ET.setText("2");
                        }
                        if (mW2ET.getText().toString().equals("")){
                            mW2ET.setText("2");
                        }
                        if (mLET.getText().toString().equals("")){
                            mLET.setText("6");
                        }
                    }
                    break;
                case 1378:
                    BaseALLBean baseALLBean = (BaseALLBean) baseBean;
                    disMissMyDialog();
                    // The screen closes only on a successful result; on failure the dialog is
                    // dismissed and the user stays on the page and can save again.
                    if (baseALLBean.isResult()){
                        ToastUtil.show(getContext(), R.string.save_success);
                        finish();
                    }
                    break;
            }
        }
    }



    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * 设置主布局
     * @return View 主布局
     */
    @Override
    public View setMainContainer() {
        return getLayoutInflater().inflate(R.layout.fds315_setting_sensor_location_layout, null);
    }

    /**
     * 初始化View
     */
    private void findView(){
        mW1ET = (EditText) findViewById(R.id.fds315_w1_input);
        mW2ET = (EditText) findViewById(R.id.fds315_w2_input);
        mLET = (EditText) findViewById(R.id.fds315_L_input);
        fds315_title = (TextView) findViewById(R.id.fds315_title);
    }

    private void initData(){
        showMyDialog5s();
        // The uid comes from the same ieee, endpoint and gateway id that save uses, so both calls
        // address the same device.
        String uid = DeviceManager.getInstance(getContext()).getDeviceUid(AppConfig.ieee, AppConfig.ep, mSharePreferenceUtil.getGatewayId());
        mowonsdkutil.removeDeviceFromGroup(uid);
        // Both width fields get a DecimalRangeFilter with bounds 0 and 2, and the length field
        // gets bounds 0 and 6, which match the defaults 2, 2 and 6 used in the 1377 reply.
        mW1ET.setFilters(new InputFilter[]{new DecimalRangeFilter(0f, 2f)});
        mW2ET.setFilters(new InputFilter[]{new DecimalRangeFilter(0f, 2f)});
        mLET.setFilters(new InputFilter[]{new DecimalRangeFilter(0f, 6f)});
    }

    private void save(){
        String scopeWidth = mW1ET.getText().toString();
        String mScopeWidth1 = mW2ET.getText().toString();
        String scopeLength = mLET.getText().toString();
        // If any field is empty or holds "--", an error toast is shown and no request is sent.
        if (scopeWidth.equals("--") || scopeWidth.equals("") || mScopeWidth1.equals("--") || mScopeWidth1.equals("") || scopeLength.equals("--") || scopeLength.equals("")){
            ToastUtil.show(getContext(), R.string.fds315_info_error);
        }else {
            // Width 1, width 2 and length are passed to the facade in that order as the three
            // float arguments.
            float r = Float.parseFloat(scopeWidth);
            float g = Float.parseFloat(mScopeWidth1);
            float b = Float.parseFloat(scopeLength);
            // The progress dialog stays up until getMessage dismisses it when a reply arrives.
            showMyDialog();
            DeviceAllInfoBean uid = DeviceManager.getInstance(getContext()).getDevice(AppConfig.ieee, AppConfig.ep, mSharePreferenceUtil.getGatewayId());
            mowonsdkutil.setDeviceColorRgb(uid,r,g,b);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 事件响应方法区域
     */

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the back icon is handled here; the save button has its own listener, set in
        // onCreate.
        if (id == R.id.left_iv) {
            finish();
        }
    }
    /**
     * 初始化Activity
     * @param savedInstanceState Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(getResources().getString(R.string.fds315_setting_list_fall), false);
        setLeftImageButton(false, this);
        setActionBarRightButton(getResources().getString(R.string.text_save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }

        });
        // The preference helper and the facade must exist before findView and initData run,
        // because initData reads the gateway id and calls the facade.
        mSharePreferenceUtil = new SharePreferenceUtil(this, "owon_info");
        mowonsdkutil = new DeviceFacade(this);
        findView();
        initData();
    }
}
