/*
 * Lets the user edit one entry of a TRV527 schedule, its start time and set point, and send the
 * whole schedule back to the device. onCreate reads the device info, the queried schedule, the
 * heat limits and the entry index from the Intent, then fills the two text views from the entry at
 * mIndex. Tapping either row opens a bottom popup with number pickers, and closing the popup
 * writes the picked value back into its text view, so the text views hold the pending edits.
 * save() parses both texts, writes them into the schedule list, sends it through mowonsdkutil and
 * waits for message 1083 in getMessage before finishing with RESULT_OK.
 */
package com.app.owon.hvac.TRV527;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.gateway.AppConfig;
import app.aircon.db.DeviceManager;
import app.text.ToastUtil;

import com.app.owon.base.BaseActivity;
import com.app.owon.numberpicker.NumberPicker;
import com.app.smartowon.R;

import java.lang.reflect.Field;
import java.util.List;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.trv527.TRV527QueryScheduleBean;
import owon.sdk.entity.trv527.TRV527QueryTempLimitBean;
import owon.sdk.entity.trv527.TRV527SetScheduleBean;
import owon.sdk.util.DeviceFacade;

public class TRV527EditScheduleActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds "HH : MM" text that save and the time popup read back by splitting on " : ", so its
     * format must match what convertSeconds produces.
     */
    private TextView mSetTimeTV;
    /**
     * Holds a whole or decimal degree value followed by a single "°" character; save strips
     * exactly one trailing character before parsing.
     */
    private TextView mSetTempTV;
    /**
     * Both popups are built lazily and set to null in their dismiss listeners, so each opening
     * rebuilds its pickers from the current text.
     */
    private PopupWindow mScheduleTempPopupWindow;
    private PopupWindow mScheduleTimePopupWindow;
    private DeviceAllInfoBean mDeviceInfoBean;
    private TRV527QueryScheduleBean trv527QueryScheduleBean;
    private TRV527QueryTempLimitBean trv527QueryTempLimitBean;
    /**
     * Position of the edited entry in the schedule list; defaults to 0 when the extra is absent.
     */
    private int mIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trv527_edit_schedule_activity_layout);
        mowonsdkutil = new DeviceFacade(this);
        mDeviceInfoBean = (DeviceAllInfoBean) getIntent().getSerializableExtra("divice_info");
        trv527QueryScheduleBean = (TRV527QueryScheduleBean) getIntent().getSerializableExtra("trv527QueryScheduleBean");
        trv527QueryTempLimitBean = (TRV527QueryTempLimitBean) getIntent().getSerializableExtra("limit");
        mIndex = getIntent().getIntExtra("index",0);
        findView();
        // The set point is stored in hundredths of a degree, so 2150 is shown as "21.5°".
        List<TRV527SetScheduleBean> list = trv527QueryScheduleBean.getSchedules();
        int t = list.get(mIndex).getSetPoint();
        int startTime = list.get(mIndex).getStartTime();
        mSetTempTV.setText(t/100.0 + "°");
        // A whole value such as 2100 first renders as "21.0°"; splitting on the dot keeps "21",
        // giving "21°".
        if(mSetTempTV.getText().toString().contains(".0")){
            String[] split = mSetTempTV.getText().toString().split("\\.");
            mSetTempTV.setText(split[0]+"°");
        }
        // A start value of 390 becomes "06 : 30", the same form save later splits apart.
        mSetTimeTV.setText(convertSeconds(startTime));

    }

    private void findView() {
        findViewById(R.id.menu_btn).setOnClickListener(this);
        findViewById(R.id.schedule_edit_temp_ll).setOnClickListener(this);
        findViewById(R.id.schedule_edit_time_ll).setOnClickListener(this);
        findViewById(R.id.save_btn).setOnClickListener(this);
        mSetTimeTV = findViewById(R.id.schedule_set_time_value);
        mSetTempTV = findViewById(R.id.schedule_set_temp_value);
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.schedule_edit_time_ll:
                showScheduleTimePopWindow(v);
                break;
            case R.id.schedule_edit_temp_ll:
                showScheduleTempPopWindow(v);
                break;
            case R.id.save_btn:
                save();
                break;
            // Back returns RESULT_OK without saving any edits.
            case R.id.menu_btn:
                /*返回*/
                setResult(RESULT_OK,new Intent());
                finish();
                break;
        }
    }

    private void save() {
        // "06 : 30" splits into "06" and "30", giving 6*60+30 = 390, the same unit onCreate passed
        // to convertSeconds.
        String[] split1 = mSetTimeTV.getText().toString().split(" : ");

        int startTime = Integer.parseInt(split1[0])*60 + Integer.parseInt(split1[1]);
        // Drops the trailing "°" and scales by 100, so "21.5°" becomes 2150; the int cast
        // truncates any further fraction.
        int setpoint = (int) (Double.parseDouble(mSetTempTV.getText().subSequence(0,mSetTempTV.getText().length()-1).toString())*100);

        List<TRV527SetScheduleBean> trv527SetScheduleBeans = trv527QueryScheduleBean.getSchedules();

        // The list from getSchedules is changed in place, and the whole list is sent along with
        // the week and mode of the queried schedule.
        trv527SetScheduleBeans.get(mIndex).setSetPoint(setpoint);
        trv527SetScheduleBeans.get(mIndex).setStartTime(startTime);

        mowonsdkutil.setDeviceListParam(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(),
                trv527QueryScheduleBean.getWeek(),trv527QueryScheduleBean.getMode(),trv527SetScheduleBeans);
        // The dialog stays up until message 1083 arrives in getMessage.
        showMyDialog();
    }

    /**
     * 展示温度筛子
     */
    public void showScheduleTempPopWindow(View mainTempTV) {
        // 一个自定义的布局，作为显示的内容
        if (mScheduleTempPopupWindow == null) {
            LinearLayout contentView = (LinearLayout) LayoutInflater.from(getContext()).inflate(
                    R.layout.trv527_popwindow_temp_model, null);
            NumberPicker truckTemp = contentView.findViewById(R.id.temp_picker);
            // The limits are in hundredths and integer division drops any fraction, so a max of
            // 3000 and min of 500 give labels "5°" to "30°".
            String[] newDate = initMainTempValue(trv527QueryTempLimitBean.getMaxHeat()/100,trv527QueryTempLimitBean.getMinHeat()/100);
            truckTemp.setDisplayedValues(newDate);

            // 重要属性，最大值和最小值必须和知道的displayedValues相对应
            truckTemp.setMaxValue(newDate.length - 1);
            truckTemp.setMinValue(0);
            setDividerColor(truckTemp);


            // Selects the first label containing the current text; a decimal value such as "21.5°"
            // matches none, and the picker keeps its start value.
            String shortTemp = mSetTempTV.getText().toString();
            boolean matched = false;
            for(int i = 0;i < newDate.length; i ++){
                if(newDate[i].contains(shortTemp)){
                    truckTemp.setValue(i);
                    matched = true;
                    break;
                }
            }
            // Captured as finals so the dismiss listener can tell whether the text should be
            // replaced.
            final boolean tempMatched = matched;
            final int initialValue = truckTemp.getValue();

            mScheduleTempPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // A transparent background together with outside touchability lets a touch outside the
            // popup close it.
            mScheduleTempPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
            mScheduleTempPopupWindow.setOutsideTouchable(true);

            // 监听关闭事件
            mScheduleTempPopupWindow.setOnDismissListener(() -> {
                mScheduleTempPopupWindow = null;
                // An unmatched starting text, such as a half degree, is kept unless the user moves
                // the picker away from its start position.
                if (tempMatched || truckTemp.getValue() != initialValue) {
                    String shortTemp12 = newDate[truckTemp.getValue()];
                    // Label "22°" becomes 2200, is shown as "22.0°", and the check below trims it
                    // to "22°".
                    int heat2 = (int) (Double.parseDouble(shortTemp12.substring(0,shortTemp12.length()-1))*100);
                    mSetTempTV.setText(heat2/100.0 + "°");
                    if(mSetTempTV.getText().toString().contains(".0")){
                        String[] split = mSetTempTV.getText().toString().split("\\.");
                        mSetTempTV.setText(split[0]+"°");
                    }
                }
                // Undoes the 0.3 dimming applied before the popup was shown.
                WindowManager.LayoutParams lp=getWindow().getAttributes();
                lp.alpha=1.0f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);

            });
        }
        // Dims the activity to 0.3 while the popup is open; the dismiss listener restores 1.0.
        WindowManager.LayoutParams lp=getWindow().getAttributes();
        lp.alpha=0.3f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
        // 设置好参数之后再show
        mScheduleTempPopupWindow.showAtLocation(mainTempTV, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Splits a count into quotient and remainder by 60: 390 gives "06 : 30". The time popup passes
     * hour*60+minute, so the output reads as hours and minutes.
     */
    String convertSeconds(int seconds) {
        int minutes = seconds / 60;
        int secs = seconds % 60;
        String formattedTime = String.format("%02d : %02d", minutes, secs);
        return formattedTime;
    }

    /**
     * 展示时间筛子
     */
    public void showScheduleTimePopWindow(View mainTempTV) {
        // 一个自定义的布局，作为显示的内容
        if (mScheduleTimePopupWindow == null) {
            LinearLayout contentView = (LinearLayout) LayoutInflater.from(getContext()).inflate(
                    R.layout.trv527_popwindow_time_model, null);
            NumberPicker time_hour = contentView.findViewById(R.id.time_hour);
            NumberPicker time_min = contentView.findViewById(R.id.time_min);

            // Hours range over 0 to 23 and minutes over 0 to 59, so every value they produce fits
            // the "HH : MM" text.
            time_hour.setMaxValue(23);
            time_hour.setMinValue(0);
            setDividerColor(time_hour);
            time_min.setMaxValue(59);
            time_min.setMinValue(0);
            setDividerColor(time_min);

            String trv527QueryConfigurationBean = mSetTimeTV.getText().toString();

            String[] split = trv527QueryConfigurationBean.split(" : ");

            // Seeds both pickers from the current "HH : MM" text, so the popup opens on the value
            // last chosen or loaded.
            time_hour.setValue(Integer.parseInt(split[0]));
            time_min.setValue(Integer.parseInt(split[1]));

            mScheduleTimePopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mScheduleTimePopupWindow.setBackgroundDrawable(new ColorDrawable(0));

            mScheduleTimePopupWindow.setOutsideTouchable(true);

            // 监听关闭事件
            mScheduleTimePopupWindow.setOnDismissListener(() -> {
                // Clearing the field makes the next tap build a fresh popup seeded from the
                // updated text.
                mScheduleTimePopupWindow = null;

                int i = time_hour.getValue();
                int i1 = time_min.getValue();

                // For 7 hours and 15 minutes this gives 435, shown as "07 : 15".
                int totalM = i * 60 + i1;

                mSetTimeTV.setText(convertSeconds(totalM));

                WindowManager.LayoutParams lp=getWindow().getAttributes();
                lp.alpha=1.0f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            });
        }
        WindowManager.LayoutParams lp=getWindow().getAttributes();
        lp.alpha=0.3f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
        // 设置好参数之后再show
        mScheduleTimePopupWindow.showAtLocation(mainTempTV, Gravity.BOTTOM, 0, 0);
    }

    /**
     * The array holds max - min + 1 labels counting up by one from min; max 30 and min 5 give "5°"
     * to "30°".
     */
    public String[] initMainTempValue(int max,int min) {
        String[] mainTemps;
        int val = min;
        // When max equals min the array holds one label; when max is below min, cap is zero or
        // negative, and a negative size throws NegativeArraySizeException.
        int cap = max - min + 1;
        mainTemps = new String[cap];
        for (int i = 0; i < cap; i++) {
            mainTemps[i] = val + "°";
            val++;
        }
        return mainTemps;
    }

    /**
     * 修改分割线颜色
     */
    private void setDividerColor(NumberPicker picker) {
        try {
            // Looks up the picker field named "f0" by reflection; if lookup or access fails, the
            // trace is printed and the picker keeps its default look.
            Field pf = NumberPicker.class.getDeclaredField("f0");
            if (pf != null) {
                pf.setAccessible(true);
                // Replaces that field's value on this picker with a transparent ColorDrawable.
                pf.set(picker, new ColorDrawable(0));
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getMessage(int messageId, BaseBean msg) {
        super.getMessage(messageId, msg);
        // Null messages are ignored, so a reply without a body never closes the screen.
        if (msg == null) {
            return;
        }
        switch (messageId) {
            // Reply 1083 ends a save: the dialog closes, a success toast shows, and the activity
            // finishes with RESULT_OK.
            case 1083:
                disMissMyDialog();
                ToastUtil.show(this, R.string.save_success);
                setResult(RESULT_OK,new Intent());
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void getMessage(ResponseBean responseBean) {
    }

    /**
     * 数据刷新
     */
    private void updateView() {
        // Re-reads the device record from DeviceManager by the current ieee, endpoint and account.
        mDeviceInfoBean = DeviceManager.getInstance(this).queryDevice(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), AppConfig.current.getAccount());
    }
}
