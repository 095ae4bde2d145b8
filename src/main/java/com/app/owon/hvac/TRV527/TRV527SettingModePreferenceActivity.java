/*
 * Edits a TRV527 device's comfort and eco temperatures and writes them to the device. onCreate
 * shows a progress dialog and calls setAccountSecret. Event 1075 then fills the two value labels,
 * converting hundredths of a degree to whole degrees with a trailing "°". Tapping a row opens a
 * bottom popup with a NumberPicker whose choice is copied back into that row's label when the
 * popup closes. save() reads both labels, converts them back to hundredths and sends "comfortSet"
 * and "ecoSet" in one call. Event 1076 confirms the save and closes the screen.
 */
package com.app.owon.hvac.TRV527;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.owon.base.BaseActivity;
import com.app.owon.numberpicker.NumberPicker;
import com.app.smartowon.R;

import java.lang.reflect.Field;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.trv527.TRV527QueryTempLimitBean;
import owon.sdk.entity.trv527.TRV527QueryWorkModeBean;

import app.aircon.db.DeviceManager;
import app.gateway.AppConfig;
import app.text.ToastUtil;
import owon.sdk.util.DeviceFacade;

/**
 * 模式偏好设置界面
 */
public class TRV527SettingModePreferenceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created lazily by showComfortTempPopWindow and reset to null when dismissed, so each opening
     * builds a new popup.
     */
    private PopupWindow mComfortTempPopupWindow;//舒适温度设置弹出窗
    private PopupWindow mECOTempPopupWindow;//eco温度设置弹出窗

    private DeviceAllInfoBean mDeviceInfoBean;//设备数据
    private TextView mECOTempValue;//eco温度
    private TextView mComfortTempValue;//舒适温度
    /**
     * Read from the Intent but not used by any method in this class.
     */
    private TRV527QueryTempLimitBean trv527QueryTempLimitBean;


    /**
     * 界面初始化
     */
    private void findView(){
        findViewById(R.id.menu_btn).setOnClickListener(this);
        findViewById(R.id.save_btn).setOnClickListener(this);
        mECOTempValue = (TextView) findViewById(R.id.schedule_setting_mode_preference_set_eco_temp_value);
        mComfortTempValue = (TextView) findViewById(R.id.schedule_setting_mode_preference_set_comfort_temp_value);
        findViewById(R.id.schedule_setting_mode_preference_set_comfort_temp_ll).setOnClickListener(this);
        findViewById(R.id.schedule_setting_mode_preference_set_eco_temp_ll).setOnClickListener(this);
    }



    /**
     * 设置模式偏好
     */
    private void save(){
        // Labels always end with the single "°" character, so dropping the last character leaves
        // the integer text. For example, "21°" becomes "21".
        String ecoTempValue = mECOTempValue.getText().toString();
        ecoTempValue = ecoTempValue.substring(0, ecoTempValue.length()-1);
        String comfortTempValue =  mComfortTempValue.getText().toString();
        comfortTempValue =  comfortTempValue.substring(0, comfortTempValue.length()-1);

        showMyDialog();
        // The params and values arrays are paired by index: index 0 is comfort and index 1 is eco.
        String[] params = new String[]{"comfortSet","ecoSet"};
        int[] values = new int[2];
        // Converts whole degrees to hundredths, for example 21 becomes 2100. This is the inverse
        // of the /100 applied when event 1075 arrives.
        values[0] = Integer.valueOf(comfortTempValue) * 100;
        values[1] = Integer.valueOf(ecoTempValue) * 100;
        mowonsdkutil.setDeviceArrayParam(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), params,values);
    }

    /**
     * 设置选择器分割线颜色
     * @param numberPicker
     */
    private void setDividerColor(NumberPicker numberPicker){
        // Uses reflection to find a declared field named "f0" on NumberPicker and set it to a
        // transparent ColorDrawable. If the field is missing or inaccessible, the stack trace is
        // printed and the picker keeps its look.
        try {
            //  选择器分割线颜色
            Field pf = NumberPicker.class.getDeclaredField("f0");
            if(pf != null){
                pf.setAccessible(true);
                ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
                pf.set(numberPicker, colorDrawable);
            }
        }catch (NoSuchFieldException nsfe) {
            nsfe.printStackTrace();
        } catch (IllegalAccessException iae) {
            iae.printStackTrace();
        }
    }



    /**
     * 更新界面，从数据库读取设备当前数据
     */
    private void updateView(){
        // Re-reads the device by ieee, endpoint and current user id and replaces the held bean. It
        // needs a non-null bean already in place.
        mDeviceInfoBean = DeviceManager.from(this).getDevice(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), AppConfig.accountInfo.getUserId());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_btn://返回
                finish();
                break;
            case R.id.save_btn://保存
                save();
                break;
            case R.id.schedule_setting_mode_preference_set_eco_temp_ll://eco设置弹出窗
                showECOTempPopWindow(v);
                break;
            case R.id.schedule_setting_mode_preference_set_comfort_temp_ll://舒适温度设置弹出窗
                showComfortTempPopWindow(v);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trv527_setting_mode_preference_activity_layout);
        mowonsdkutil = new DeviceFacade(this);
        mDeviceInfoBean = (DeviceAllInfoBean) getIntent().getSerializableExtra("divice_info");
        trv527QueryTempLimitBean = (TRV527QueryTempLimitBean) getIntent().getSerializableExtra("limit");

        findView();

        initData();
        // The dialog stays up until getMessage receives a non-null 1075 or 1076 event, each of
        // which calls disMissMyDialog.
        showMyDialog();
        mowonsdkutil.setAccountSecret(mDeviceInfoBean.getIeee(),mDeviceInfoBean.getEp());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    @Override
    protected void onResume() {
        super.onResume();

    }


    /**
     * 初始化温度数据
     * @return
     */
    public String[] initMainTempValue(int max, int min){
        // Builds one label per integer from min to max inclusive. For example, (35, 17) gives 19
        // labels, "17°" through "35°". The parameter min is used as the running counter.
        int size = max - min + 1;

        String[] values = new String[size];
        for (int i=0; i<size; i++){
            values[i] = min +"°";
            min ++;
        }

        return values;
    }

    /**
     * 初始化数据
     */
    private void initData(){

    }



    /**
     * 初始化舒适温度弹出窗
     */
    public void showComfortTempPopWindow(View mParentView){
        // A non-null field means the popup is already built, so only the dim-and-show steps below
        // run.
        if(mComfortTempPopupWindow == null){
            LinearLayout root = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.trv527_popwindow_temp_model,null);
            ((TextView)root.findViewById(R.id.title)).setText("Comfort Temperature");

            NumberPicker numberPicker = (NumberPicker) root.findViewById(R.id.temp_picker);

            // The comfort picker offers 17° to 35°. Picker indices 0 to 18 map to these labels.
            String[] values = initMainTempValue(35, 17);
            numberPicker.setDisplayedValues(values);
            numberPicker.setMaxValue(values.length -1);
            numberPicker.setMinValue(0);

            // Selects the index whose label equals the current comfort text. If no label matches,
            // for example before event 1075 has filled the text, setValue is not called.
            int i=0;
            for(String str : values){
                if (str.equals(mComfortTempValue.getText().toString())){
                    numberPicker.setValue(i);
                    break;
                }
                i++;
            }

            setDividerColor(numberPicker);



            // The final true argument makes the popup focusable. Together with the transparent
            // background and outside-touchable setting, a touch outside the popup dismisses it.
            mComfortTempPopupWindow = new PopupWindow(root, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            mComfortTempPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mComfortTempPopupWindow.setOutsideTouchable(true);

            // Dismissal is the only commit point: closing the popup by any means copies the
            // picker's label into the text view. Nulling the field makes the next tap build a new
            // popup preselected from that text.
            mComfortTempPopupWindow.setOnDismissListener(() -> {
                mComfortTempPopupWindow = null;

                // Reads the label from the same values array used to fill the picker, so the text
                // keeps the "°" format that save() strips.
                String temsMode = values[numberPicker.getValue()];
                mComfortTempValue.setText(temsMode);

                WindowManager.LayoutParams wLayoutParams = getWindow().getAttributes();
                wLayoutParams.alpha = 1f;// 0.0-1.0
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(wLayoutParams);
            });
        }

        // Dims this activity's window to 0.3 alpha while the popup shows. The dismiss listener
        // restores it to 1.
        WindowManager.LayoutParams wLayoutParams = getWindow().getAttributes();
        wLayoutParams.alpha = 0.3f;// 0.0-1.0
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(wLayoutParams);

        mComfortTempPopupWindow.showAtLocation(mParentView, Gravity.BOTTOM, 0, 0);
    }


    /**
     * 初始化ECO温度弹出窗
     */
    public void showECOTempPopWindow(View mParentView){
        if(mECOTempPopupWindow == null){
            LinearLayout root = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.trv527_popwindow_temp_model,null);
            ((TextView)root.findViewById(R.id.title)).setText("Eco Temperature");

            NumberPicker numberPicker = (NumberPicker) root.findViewById(R.id.temp_picker);

            // The eco picker offers 5° to 17°, which is 13 labels. The popup otherwise matches the
            // comfort one.
            String[] values = initMainTempValue(17, 5);
            numberPicker.setDisplayedValues(values);
            numberPicker.setMaxValue(values.length -1);
            numberPicker.setMinValue(0);

            int i=0;
            for(String str : values){
                if (str.equals(mECOTempValue.getText().toString())){
                    numberPicker.setValue(i);
                    break;
                }
                i++;
            }

            setDividerColor(numberPicker);


            mECOTempPopupWindow = new PopupWindow(root, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            mECOTempPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mECOTempPopupWindow.setOutsideTouchable(true);

            // On dismissal, writes the chosen eco label to mECOTempValue, restores full window
            // alpha and nulls the field so the next tap rebuilds the popup.
            mECOTempPopupWindow.setOnDismissListener(() -> {
                mECOTempPopupWindow = null;

                String temsMode = values[numberPicker.getValue()];
                mECOTempValue.setText(temsMode);

                WindowManager.LayoutParams wLayoutParams = getWindow().getAttributes();
                wLayoutParams.alpha = 1f;// 0.0-1.0
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(wLayoutParams);
            });
        }

        WindowManager.LayoutParams wLayoutParams = getWindow().getAttributes();
        wLayoutParams.alpha = 0.3f;// 0.0-1.0
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(wLayoutParams);

        mECOTempPopupWindow.showAtLocation(mParentView, Gravity.BOTTOM, 0, 0);
    }


    @Override
    public void getMessage(ResponseBean responseBean) {

    }


    @Override
    public void getMessage(int action, BaseBean event) {
        super.getMessage(action, event);
        switch (action) {
            // Any non-null 1076 event dismisses the dialog, shows the save-success toast and
            // closes the screen. Its result, ieee and endpoint are not checked.
            case 1076:// 保存结果
                if (event != null){
                    disMissMyDialog();
                    ToastUtil.show(this, R.string.save_success);
                    finish();
                }
                break;
                case 1075:// 查询舒适温度，ECO温度
                   // The dialog is dismissed on any non-null 1075 event, even one for another
                   // device. The labels update only on a matching, successful reply.
                   if (event != null){
                       disMissMyDialog();
                       TRV527QueryWorkModeBean trv527QueryWorkModeBean = (TRV527QueryWorkModeBean) event;
                       // Accepts only a successful reply for the same ieee and endpoint as this
                       // screen's device.
                       if (trv527QueryWorkModeBean.isResult() && trv527QueryWorkModeBean.getIeee().equals(mDeviceInfoBean.getIeee()) && trv527QueryWorkModeBean.getEp() == mDeviceInfoBean.getEp()){
                           // Integer division by 100 drops any fraction. For example, 2150 is
                           // shown as "21°" and would be saved back as 2100.
                           mECOTempValue.setText((trv527QueryWorkModeBean.getEcoSet()/100) + "°");
                           mComfortTempValue.setText((trv527QueryWorkModeBean.getComfortSet()/100) + "°");
                       }
                   }
            break;
        }
    }

}
