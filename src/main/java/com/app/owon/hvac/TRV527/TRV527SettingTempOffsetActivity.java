/*
 * Edits a TRV527 device's temperature calibration in half-degree steps from -9° to 9°. The picker
 * is first positioned from the passed-in limit bean's calibration in tenths of a degree, and event
 * 1077 repositions it. Each picker change restarts a one-second Timer whose task posts message
 * 1000 to a main-thread Handler. That handler recomputes the preview temperature via updateView,
 * so quick scrolling triggers one refresh. Saving sends "calibration" in tenths, and event 1076
 * closes the screen. Device-status events store the new status through DeviceStatusUpdater and
 * refresh the preview.
 */
package com.app.owon.hvac.TRV527;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.app.owon.base.BaseActivity;
import com.app.owon.numberpicker.NumberPicker;
import com.app.smartowon.R;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.trv527.TRV527QueryStatusBean;
import owon.sdk.entity.trv527.TRV527QueryTempLimitBean;

import app.aircon.db.DeviceManager;
import app.aircon.db.DeviceStatusUpdater;
import app.gateway.AppConfig;
import owon.sdk.util.DeviceFacade;

/**
 * 温度补偿
 */
public class TRV527SettingTempOffsetActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Required non-null from the Intent. updateView replaces it with the database copy, whose
     * current temperature is used for the preview.
     */
    private DeviceAllInfoBean mDeviceInfoBean;
    private TRV527QueryStatusBean trv527QueryStatusBean;//当前状态
    /**
     * Taken from the Intent and replaced by a matching 1077 event. Its calibration, in tenths of a
     * degree, is subtracted in the preview and used to position the picker.
     */
    private TRV527QueryTempLimitBean trv527QueryTempLimitBean;
    private TextView mCurrentTempTV;// 当前温度
    private NumberPicker tempOffsetPicker;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_btn://返回
                finish();
                break;
            case R.id.save_btn://保存
                // The picker index maps to a label from the same -9 to 9 half-step list that
                // findView used. For example, index 21 gives "1.5°", and dropping "°" leaves
                // "1.5".
                String tempValue =  initMainTempValue(9, -9)[tempOffsetPicker.getValue()];
                tempValue = tempValue.substring(0, tempValue.length()-1);
                showMyDialog();
                String[] params = new String[]{"calibration"};
                int[] values = new int[1];
                // Converts degrees to tenths: 1.5 becomes 15 and -9 becomes -90. The (int) cast
                // drops any fraction toward zero.
                values[0] =(int) (Double.parseDouble(tempValue) * 10);
                mowonsdkutil.setDeviceArrayParam(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), params,values);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化界面
     */
    private void findView() {
        findViewById(R.id.save_btn).setOnClickListener(this);// 保存
        findViewById(R.id.menu_btn).setOnClickListener(this);//返回
        mCurrentTempTV = findViewById(R.id.current_temp_tv);//当前温度
        tempOffsetPicker = findViewById(R.id.trv527_setting_temp_offset_number_picker);
        tempOffsetPicker.setVisibility(View.VISIBLE);
        setDividerColor(tempOffsetPicker);

        // Produces 37 labels. Picker index i stands for -9 + 0.5·i degrees, so index 18 is "0°".
        String[] values = initMainTempValue(9, -9);
        tempOffsetPicker.setDisplayedValues(values);
        tempOffsetPicker.setMaxValue(values.length -1);
        tempOffsetPicker.setMinValue(0);


        // The calibration is in tenths of a degree. For example, 20 gives "2.0°", which the ".0"
        // check below trims to "2°" to match the picker labels. A value of -15 gives "-1.5°",
        // which is left as is.
        String dataValue = (trv527QueryTempLimitBean.getCalibration()/10.0) +"°";
        Log.d("------calibration--111", dataValue);
        if (dataValue.contains(".0")){
            String[] value1s = dataValue.split("\\.");
            dataValue = value1s[0] +"°";
        }
        int i=0;
        for(String str : values){
            if (str.equals(dataValue)){
                tempOffsetPicker.setValue(i);
                break;
            }
            i++;
        }


        // Every scroll step restarts the one-second delay. Only the value present when the delay
        // ends affects the preview.
        tempOffsetPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            mTempChangeFlag = true;
            mTempChangeNewValue = newVal;
            timeoutCheck();
        });


    }

    /**
     * Set when the picker changes and cleared when the delayed message 1000 is handled.
     */
    private boolean mTempChangeFlag;
    private int mTempChangeNewValue;
    private Timer mTimer;
    private TimerTask mTask;



    /**
     * 设置选择器分割线颜色
     *
     * @param numberPicker
     */
    private void setDividerColor(NumberPicker numberPicker) {
        // Uses reflection to set a NumberPicker field named "f0" to a transparent ColorDrawable. A
        // missing or inaccessible field only prints a stack trace.
        try {
            //  选择器分割线颜色
            Field pf = NumberPicker.class.getDeclaredField("f0");
            if (pf != null) {
                pf.setAccessible(true);
                ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
                pf.set(numberPicker, colorDrawable);
            }
        } catch (NoSuchFieldException nsfe) {
            nsfe.printStackTrace();
        } catch (IllegalAccessException iae) {
            iae.printStackTrace();
        }
    }

    /**
     * 更新界面设置，从数据库加载设备参数
     */
    private void updateView() {

        // Refreshes the device bean from the database. Its current temperature, not the status
        // event, is the base of the preview below.
        mDeviceInfoBean = DeviceManager.from(this).getDevice(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), AppConfig.accountInfo.getUserId());

        // The preview uses the picker's current, unsaved offset.
        String tempValue =  initMainTempValue(9, -9)[tempOffsetPicker.getValue()];
        tempValue = tempValue.substring(0, tempValue.length()-1);

        // Works in hundredths of a degree. For example, a current temperature of "2150", a
        // calibration of 10 and a picked "1.5°" give 2150 − 100 + 150 = 2200.
        double cresult = String2Double(mDeviceInfoBean.getCurrentTemper()) - trv527QueryTempLimitBean.getCalibration() * 10 + Double.valueOf(tempValue) * 100;
        mCurrentTempTV.setText((cresult /100) +"°");
        if (mCurrentTempTV.getText().toString().contains(".0")){
            String[] strings = mCurrentTempTV.getText().toString().split("\\.");
            mCurrentTempTV.setText(strings[0] +"°");
        }

    }


    /**
     * Created during activity construction, so it handles messages on the main thread. This lets
     * the Timer thread's message reach updateView safely on the UI thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what==1000) {
                mTempChangeFlag = false;
                updateView();
            }
        }

    };

    /**
     * 设置参数时，判断1秒内是否修改多次
     */
    public void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Debounces picker changes: each call replaces any pending Timer, so message 1000 is sent only
     * one second after the last change.
     */
    public void timeoutCheck() {
        cancelTimer();

        mTimer = new Timer();
        mTask = new TimerTask() {

            @Override
            public void run() {
                // Runs on the Timer's own thread, so it releases that Timer and hands the UI work
                // to mHandler.
                cancelTimer();
                mHandler.sendEmptyMessage(1000);
            }
        };
        mTimer.schedule(mTask, 1000);

    }

    /**
     * Returns 0.0 for null, empty or unparsable text instead of throwing. An unreadable
     * temperature therefore previews as if it were 0.
     */
    private Double String2Double(String str){
        try {
            if (str == null || str.equals("")) {
                return 0.0;
            }
            return Double.valueOf(str);
        }catch (Exception ex){
        }
        return 0.0;
    }


    @Override
    public void getMessage(ResponseBean responseBean) {

    }


    @Override
    public void getMessage(int action, BaseBean event) {
        super.getMessage(action, event);
        if (event == null) {
            return;
        }
        switch (action) {
            // After calling setAccountType, this case has no break, so the event then falls
            // through to the 50045 branch and is cast to TRV527QueryStatusBean as well.
            case 1074:
                mowonsdkutil.setAccountType(mDeviceInfoBean.getIeee(),mDeviceInfoBean.getEp());
            case 50045://设备状态
                trv527QueryStatusBean = (TRV527QueryStatusBean) event;
                // A successful status for this ieee and endpoint is stored through
                // DeviceStatusUpdater and then redrawn. The inner isResult check repeats the outer
                // one.
                if (trv527QueryStatusBean.isResult() && mDeviceInfoBean.getIeee().equals(trv527QueryStatusBean.getIeee()) && mDeviceInfoBean.getEp() == trv527QueryStatusBean.getEp()) {
                    if (trv527QueryStatusBean.isResult()){
                        DeviceStatusUpdater.getInstance().updateTrv527Status(trv527QueryStatusBean, getContext());
                    }
                    updateView();
                }
                break;
                // Any non-null 1076 event dismisses the dialog and closes the screen, without
                // checking the result or the device.
                case 1076://保存结果
                   if (event!=null){
                       disMissMyDialog();
                       finish();
                   }
                break;
                // A matching, successful reply dismisses the dialog and moves the picker to the
                // reported calibration. It uses the same tenths-to-label conversion as findView.
                case 1077://获取温度补偿值
                   if (event!=null){
                       trv527QueryTempLimitBean = (TRV527QueryTempLimitBean) event;
                       if (trv527QueryTempLimitBean.isResult() && mDeviceInfoBean.getIeee().equals(trv527QueryTempLimitBean.getIeee()) && mDeviceInfoBean.getEp() == trv527QueryTempLimitBean.getEp() ) {
                           disMissMyDialog();
                           String[] values = initMainTempValue(9, -9);
                           String dataValue = (trv527QueryTempLimitBean.getCalibration()/10.0) +"°";
                           Log.d("------calibration--", dataValue);
                           if (dataValue.contains(".0")){
                               String[] value1s = dataValue.split("\\.");
                               dataValue = value1s[0] +"°";
                           }
                           int i=0;
                           for(String str : values){
                               if (str.equals(dataValue)){
                                   tempOffsetPicker.setValue(i);
                                   break;
                               }
                               i++;
                           }
                       }
                   }
                break;
        }
    }


    public String[] initMainTempValue(int max, int min){
        // Two entries per degree plus one. For (9, -9) that is 18·2 + 1 = 37 labels.
        int size = (max - min)*2 + 1;

        String[] values = new String[size];
        double valueMin = min;
        for (int i=0; i<size; i++){
            values[i] = valueMin +"°";
            // Whole values print as "x.0" from the double, so the fraction is cut off. For
            // example, -9.0 becomes "-9°" while -8.5 stays "-8.5°", matching the label format used
            // when positioning the picker.
            if (values[i].contains(".0")){
                String[] value1s = values[i].split("\\.");
                values[i] = value1s[0] +"°";
            }
            valueMin += 0.5;
        }

        return values;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trv527_setting_temp_offset_activity_layout);
        mowonsdkutil = new DeviceFacade(this);
        mDeviceInfoBean = (DeviceAllInfoBean) getIntent().getSerializableExtra("divice_info");
        trv527QueryTempLimitBean = (TRV527QueryTempLimitBean) getIntent().getSerializableExtra("limit");

        findView();
        // The dialog is dismissed later by a 1076 event or a matching, successful 1077 event.
        showMyDialog();
        mowonsdkutil.setAccountLevel(mDeviceInfoBean.getIeee(),mDeviceInfoBean.getEp());//获取设备状态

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
