/*
 * Shows and edits a device's window-detection settings: an on/off switch, a temperature difference
 * and a shut-off duration. onCreate reads the device bean from the intent, shows a waiting dialog
 * and calls setAccountStatus2 for that device. A matching 1080 reply in getMessage sets the switch
 * and both text fields and dismisses the dialog. Each settings row opens a bottom popup with a
 * number picker, which writes its choice back into the row's text field when dismissed. Save reads
 * those text fields and mSwitch and sends them through setSchedulePlan. A 1081 reply then closes
 * the screen.
 */
package com.app.owon.hvac.TRV527;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.owon.base.BaseActivity;
import com.app.owon.numberpicker.NumberPicker;
import com.app.smartowon.R;

import java.lang.reflect.Field;

import app.gateway.AppConfig;
import app.aircon.db.DeviceManager;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.trv527.TRV527QueryWindowStatusBean;
import owon.sdk.util.DeviceFacade;

/**
 * Function: 窗户检测
 */
public class TRV527SettingWindowDetectionActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mEnabled;
    /**
     * Mirrors the switch icon and the visibility of both rows, and decides whether save sends
     * status 1 or 0. Taps and 1080 replies set it.
     */
    private boolean mSwitch;
    private DeviceAllInfoBean mDeviceInfoBean;
    /**
     * Holds the most recent 1080 reply cast to its window-status type.
     */
    private TRV527QueryWindowStatusBean trv527QueryWindowStatusBean;
    private LinearLayout mTempDiffLayout;
    private LinearLayout mShutoffDurationLayout;
    /**
     * Null until the popup is first opened and set back to null on dismiss, so each opening
     * rebuilds the picker from the current text.
     */
    private PopupWindow mDiffTempPopupWindow;
    private PopupWindow mShutoffDurationPopupWindow;
    private TextView mTempDiff;
    private TextView mShutoffDuration;

    private void findView() {
        this.findViewById(R.id.menu_btn).setOnClickListener(this);
        this.findViewById(R.id.save_btn).setOnClickListener(this);
        mEnabled = (ImageView) this.findViewById(R.id.enabled_btn);
        mEnabled.setOnClickListener(this);
        mTempDiff = (TextView) findViewById(R.id.schedule_setting_window_temp_diff_value);
        mShutoffDuration = (TextView) findViewById(R.id.schedule_setting_window_shutoff_duration_value);
        mTempDiffLayout = (LinearLayout) findViewById(R.id.schedule_setting_window_temp_diff_ll);
        mTempDiffLayout.setOnClickListener(this);
        mShutoffDurationLayout = (LinearLayout) findViewById(R.id.schedule_setting_window_shutoff_duration_ll);
        mShutoffDurationLayout.setOnClickListener(this);
    }

    /**
     * Uses reflection to set the NumberPicker field declared as f0 to a transparent drawable. If
     * the field is missing or inaccessible, the stack trace is printed and the picker is left as
     * it was.
     */
    private void setDividerColor(NumberPicker picker) {
        try {
            Field pickerFields = NumberPicker.class.getDeclaredField("f0");
            if (pickerFields != null) {
                pickerFields.setAccessible(true);
                pickerFields.set(picker, new ColorDrawable(Color.TRANSPARENT));
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private void updateView() {
        mDeviceInfoBean = DeviceManager.getInstance(this).setDeviceTemperature(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), AppConfig.instance.getAccount());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trv527_setting_windows_detection_activity_layout);
        mowonsdkutil = new DeviceFacade(this);
        // The extra must be present, because every later device call and reply check reads ieee
        // and ep from this bean.
        mDeviceInfoBean = (DeviceAllInfoBean) getIntent().getSerializableExtra("divice_info");
        // Views must be bound before any reply can reach getMessage, since that method writes to
        // them.
        findView();
        // This dialog stays up until a 1080 reply matching this device arrives.
        showMyDialog();
        mowonsdkutil.setAccountStatus2(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp());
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
    public void getMessage(ResponseBean responseBean) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_btn:
                finish();
                break;
            case R.id.save_btn:
                // The dialog raised here is dismissed by the 1081 reply, which also finishes the
                // activity.
                showMyDialog();
                int window_status = 0;
                String shutoffDuration = mShutoffDuration.getText().toString();
                String temp = mTempDiff.getText().toString();
                // Drops the trailing degree sign, so "3°" becomes "3" and is sent as 300. The text
                // must be non-empty and numeric once stripped, or valueOf throws
                // NumberFormatException.
                String tempDiff = temp.substring(0, temp.length() - 1);
                // Both branches send the same temperature and duration. Only the status value
                // differs.
                if (mSwitch) {
                    window_status = 0x01;
                    mowonsdkutil.setSchedulePlan(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(),
                            window_status, Integer.valueOf(tempDiff) * 100,
                            Integer.valueOf(shutoffDuration));

                } else {
                    window_status = 0x00;
                    mowonsdkutil.setSchedulePlan(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(),
                            window_status, Integer.valueOf(tempDiff) * 100,
                            Integer.valueOf(shutoffDuration));
                }
                break;
            case R.id.enabled_btn:
                // Toggling changes only local state and the UI. Nothing reaches the device until
                // save is pressed.
                if (mSwitch) {
                    mSwitch = false;
                    mEnabled.setBackgroundResource(R.mipmap.pct512_away_setting_switch_off);
                    mTempDiffLayout.setVisibility(View.GONE);
                    mShutoffDurationLayout.setVisibility(View.GONE);
                } else {
                    mSwitch = true;
                    mEnabled.setBackgroundResource(R.mipmap.pct512_away_setting_switch_on);
                    mTempDiffLayout.setVisibility(View.VISIBLE);
                    mShutoffDurationLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.schedule_setting_window_shutoff_duration_ll:
                showShutoffDurationPopWindow(v);
                break;
            case R.id.schedule_setting_window_temp_diff_ll:
                showDiffTempPopWindow(v);
                break;
        }
    }

    /**
     * Builds labels from minValue up to maxValue inclusive, each with a degree sign. For example,
     * (25, 5) gives 21 strings, "5°" through "25°".
     */
    public String[] initMainTempValue(int maxValue, int minValue) {
        String[] vals = new String[maxValue - minValue + 1];
        for (int i = 0; i < vals.length; i++) {
            vals[i] = (minValue++) + "°";
        }
        return vals;
    }

    public void showDiffTempPopWindow(View parent) {
        // Built lazily. A second tap while the popup exists reuses it.
        if (null == mDiffTempPopupWindow) {
            LinearLayout viewContent = (LinearLayout) LayoutInflater.from(getContext())
                    .inflate(R.layout.trv527_popwindow_temp_model, null);

            final NumberPicker mPop_TempPicker = (NumberPicker) viewContent.findViewById(R.id.temp_picker);
            TextView mTempTitle = (TextView) viewContent.findViewById(R.id.title);
            mTempTitle.setText("Temp");

            final String[] vals = initMainTempValue(25, 5);
            mPop_TempPicker.setDisplayedValues(vals);
            // The picker works on indexes 0 to 20, which map onto the label array.
            mPop_TempPicker.setMaxValue(vals.length - 1);
            mPop_TempPicker.setMinValue(0);
            // The index is the shown number minus 5, so "8°" gives 3. This assumes the text is a
            // number from the label range followed by one suffix character.
            mPop_TempPicker.setValue(Integer.valueOf(mTempDiff.getText().toString().substring(0, mTempDiff.getText().toString().length() - 1)) - 5);
            setDividerColor(mPop_TempPicker);
            mDiffTempPopupWindow = new PopupWindow(viewContent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                    .LayoutParams.WRAP_CONTENT, true);
            mDiffTempPopupWindow.setBackgroundDrawable(new ColorDrawable(0x000000));
            mDiffTempPopupWindow.setOutsideTouchable(true);
            // On dismiss, writes the label at the picked index back to the row and restores full
            // window opacity.
            mDiffTempPopupWindow.setOnDismissListener(() -> {
                mDiffTempPopupWindow = null;
                String data = vals[mPop_TempPicker.getValue()];
                mTempDiff.setText(data);
                WindowManager.LayoutParams layoutParams2 = getWindow().getAttributes();
                layoutParams2.alpha = 1f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(layoutParams2);
            });
        }
        // Dims the activity to 0.3 alpha while the popup shows. The dismiss listener sets it back
        // to 1.
        WindowManager.LayoutParams layoutParams2 = getWindow().getAttributes();
        layoutParams2.alpha = 0.3f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(layoutParams2);
        mDiffTempPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

    }

    public void showShutoffDurationPopWindow(View parent) {
        if (null == mShutoffDurationPopupWindow) {
            LinearLayout viewContent = (LinearLayout) LayoutInflater.from(getContext())
                    .inflate(R.layout.trv527_popwindow_window_duration_model, null);

            final NumberPicker mPop_TempPicker = (NumberPicker) viewContent.findViewById(R.id.temp_picker);
            // Unlike the temperature picker, this one shows raw values from 5 to 60 with no label
            // array. The row's text therefore holds a plain integer that save can parse directly.
            mPop_TempPicker.setMaxValue(60);
            mPop_TempPicker.setMinValue(5);
            // Requires the current text to parse as an integer.
            mPop_TempPicker.setValue(Integer.valueOf(mShutoffDuration.getText().toString()));
            setDividerColor(mPop_TempPicker);
            mShutoffDurationPopupWindow = new PopupWindow(viewContent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                    .LayoutParams.WRAP_CONTENT, true);
            mShutoffDurationPopupWindow.setBackgroundDrawable(new ColorDrawable(0x000000));
            mShutoffDurationPopupWindow.setOutsideTouchable(true);
            mShutoffDurationPopupWindow.setOnDismissListener(() -> {
                mShutoffDurationPopupWindow = null;
                // Writes the picked minute count back to the row as plain digits.
                mShutoffDuration.setText(mPop_TempPicker.getValue() + "");
                WindowManager.LayoutParams layoutParams2 = getWindow().getAttributes();
                layoutParams2.alpha = 1f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(layoutParams2);
            });
        }
        WindowManager.LayoutParams layoutParams2 = getWindow().getAttributes();
        layoutParams2.alpha = 0.3f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(layoutParams2);
        mShutoffDurationPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

    }

    @Override
    public void getMessage(int arg1, BaseBean baseBean) {
        super.getMessage(arg1, baseBean);
        // Replies with a null bean are ignored.
        if (baseBean != null)
            switch (arg1) {
                case 1080: {
                    trv527QueryWindowStatusBean = (TRV527QueryWindowStatusBean) baseBean;
                    // Failed replies and replies for another ieee or ep are skipped, and the
                    // dialog stays up.
                    if (trv527QueryWindowStatusBean.isResult()
                            && trv527QueryWindowStatusBean.getIeee().equals(mDeviceInfoBean.getIeee()) &&
                            trv527QueryWindowStatusBean.getEp() == mDeviceInfoBean.getEp()) {
                        disMissMyDialog();
                        if (trv527QueryWindowStatusBean.getWindowSwitch() == 0) {
                            mSwitch = false;
                            mEnabled.setBackgroundResource(R.mipmap.pct512_away_setting_switch_off);
                            mTempDiffLayout.setVisibility(View.GONE);
                            mShutoffDurationLayout.setVisibility(View.GONE);
                        } else {
                            mSwitch = true;
                            mEnabled.setBackgroundResource(R.mipmap.pct512_away_setting_switch_on);
                            mTempDiffLayout.setVisibility(View.VISIBLE);
                            mShutoffDurationLayout.setVisibility(View.VISIBLE);
                        }
                        // The reply's minute value fills the duration row as plain digits, the
                        // same form the duration picker writes.
                        mShutoffDuration.setText(trv527QueryWindowStatusBean.getWindowMinute() + "");
                        // Integer division drops any fraction, so 350 shows as "3°". Save
                        // multiplies by 100 again, giving 300.
                        mTempDiff.setText(trv527QueryWindowStatusBean.getWindowTemp() / 100 + "°");
                    }
                }
                break;
                case 1081: {
                    // Handled without checking the result or the device, so any 1081 reply closes
                    // the screen.
                    disMissMyDialog();
                    finish();
                }
                break;

            }

    }
}
