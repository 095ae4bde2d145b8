/*
 * Lets the user choose a minimum and a maximum heat limit for one device on two number pickers and
 * sends both in a single request. onCreate reads the device from the "divice_info" intent extra,
 * then binds the views and fills the pickers. The pickers hold indexes into degree-label arrays,
 * so save() rebuilds the same arrays to turn an index back into a number. A non-null reply of type
 * 1076 ends the flow: it closes the progress dialog, shows a toast and finishes the screen.
 */
package com.app.owon.hvac.TRV527;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.app.owon.base.BaseActivity;
import com.app.owon.numberpicker.NumberPicker;
import com.app.smartowon.R;

import java.lang.reflect.Field;

import app.gateway.AppConfig;
import app.aircon.db.DeviceManager;
import app.text.ToastUtil;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.DeviceFacade;

public class TRV527SettingTempRangeActivity extends BaseActivity implements View.OnClickListener {

    private DeviceAllInfoBean mDeviceInfoBean;
    private NumberPicker mMixPicker, mMaxPicker;


    private void findView() {
        findViewById(R.id.menu_btn).setOnClickListener(this);
        findViewById(R.id.save_btn).setOnClickListener(this);
        mMixPicker = (NumberPicker) findViewById(R.id.trv527_setting_temp_range_mix_number_picker);
        mMaxPicker = (NumberPicker) findViewById(R.id.trv527_setting_temp_range_max_number_picker);
    }

    private void initData() {
        setDividerColor(mMixPicker);
        setDividerColor(mMaxPicker);

        // The minimum picker lists "1°" to "15°", which is 15 entries at indexes 0 to 14, shown in
        // place of the raw index.
        String[] mixT = initMainTempValue(15, 1);
        mMixPicker.setDisplayedValues(mixT);
        mMixPicker.setMaxValue(mixT.length - 1);
        mMixPicker.setMinValue(0);


        // The maximum picker lists "16°" to "70°", which is 55 entries, so the two ranges never
        // overlap.
        String[] maxT = initMainTempValue(70, 16);
        mMaxPicker.setDisplayedValues(maxT);
        mMaxPicker.setMaxValue(maxT.length - 1);
        mMaxPicker.setMinValue(0);
    }

    private void save() {
        // The arguments must match those in initData, or an index would map to another label. For
        // example, index 4 gives "5°", and dropping the last character gives "5".
        String mixSelectedValue = initMainTempValue(15, 1)[mMixPicker.getValue()];
        mixSelectedValue = mixSelectedValue.substring(0, mixSelectedValue.length() - 1);
        String maxSelectedValue = initMainTempValue(70, 16)[mMaxPicker.getValue()];
        maxSelectedValue = maxSelectedValue.substring(0, maxSelectedValue.length() - 1);

        showMyDialog();
        // The device takes hundredths of a degree, as the limits query (1077) reports them.
        String[] params = new String[]{"minHeat", "maxHeat"};
        int[] values = {Integer.valueOf(mixSelectedValue) * 100, Integer.valueOf(maxSelectedValue) * 100};
        mowonsdkutil.setDeviceArrayParam(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), params, values);
    }

    /**
     * Builds labels from i up to n, both inclusive, with a size of n - i + 1. For example, (15, 1)
     * gives "1°" to "15°". When n is i - 1 the array is empty, and a smaller n throws
     * NegativeArraySizeException.
     */
    public String[] initMainTempValue(int n, int i) {
        String[] strArr = new String[((n - i) + 1)];
        int j = i;
        for (int l = 0; l < strArr.length; l++) {
            strArr[l] = j + "°";
            j++;
        }
        return strArr;
    }

    // Makes the picker's divider transparent through its private drawable field
    private void setDividerColor(NumberPicker picker) {
        try {
            // If "f0" does not exist, the exception is only printed and the picker keeps its
            // default divider.
            Field field = NumberPicker.class.getDeclaredField("f0");
            if (field != null) {
                field.setAccessible(true);
                field.set(picker, new ColorDrawable(0));
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void getMessage(ResponseBean bean) {
    }

    @Override
    public void getMessage(int type, BaseBean bean) {
        super.getMessage(type, bean);
        // The reply is not checked against this screen's device, so any non-null type 1076 reply
        // closes the screen.
        if (type == 1076 && bean != null) {
            disMissMyDialog();
            ToastUtil.show(this, R.string.save_success);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Leaves the screen without sending anything.
            case R.id.menu_btn:
                finish();
                break;
            case R.id.save_btn:
                save();
                break;
        }
    }

    private void updateView() {
        mDeviceInfoBean = DeviceManager.getInstance(this).setDeviceTemperature(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), AppConfig.instance.getGatewayId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trv527_setting_temp_range_activity_layout);
        // The facade must be assigned before save() can run, and findView must run before initData
        // because initData uses the pickers.
        mowonsdkutil = new DeviceFacade(this);
        mDeviceInfoBean = (DeviceAllInfoBean) getIntent().getSerializableExtra("divice_info");
        findView();
        initData();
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
