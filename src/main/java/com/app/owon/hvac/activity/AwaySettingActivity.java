/*
 * Reads a thermostat's away heat and cool set points, shows them in the user's unit, and writes
 * back edited values after checking them. Both device families are read and written through
 * separate command pairs. The replies fill mAwayHeat and mAwayCool, which hold Celsius. Typed
 * values are converted back to Celsius, checked against the family's ranges and the dead band,
 * then sent in the family's own unit.
 */
package com.app.owon.hvac.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.app.owon.base.BaseActionBarActivity;
import com.app.smartowon.R;

import app.net.DeviceCommands;
import app.text.ThresholdTable;
import app.text.ToastUtil;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.PCT501QueryAwayScheduleBean;
import owon.sdk.entity.PCT503QueryAwayTempBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.DeviceFacade;

/**
 * Away heat and cool set points of a PCT501 (769, degrees; read back with 1109, set with 1108) or
 * PCT502/PCT503 (49922/49921, hundredths; read back with 1113, set with 1115). Display mode 0 shows
 * Celsius, any other Fahrenheit through ThresholdTable. The heat point must stay within the device's
 * heat range, the cool point within its cool range, and at least the dead band below the cool point.
 * The PCT502 has no cool set point.
 */
public class AwaySettingActivity extends BaseActionBarActivity implements View.OnClickListener {

    private DeviceAllInfoBean mDeviceInfoBean;
    private int mDisplayMode;
    /**
     * Dead band in degrees Celsius, compared with cool minus heat. It is 2 when the extra is
     * absent.
     */
    private double mDeadband;
    private EditText mHeatText;
    private EditText mCoolText;
    /** Current away set points in degrees Celsius. */
    private double mAwayHeat;
    private double mAwayCool;

    @Override
    public View setMainContainer() {
        return getLayoutInflater().inflate(R.layout.hvac_away_setting_layout, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(getResources().getString(R.string.hvac_away_setting));
        mowonsdkutil = new DeviceFacade(this);
        mDeviceInfoBean = (DeviceAllInfoBean) getIntent().getSerializableExtra("divice_info");
        mDisplayMode = getIntent().getIntExtra("dispalyMode", 0);
        mDeadband = getIntent().getDoubleExtra("deadband", 2);
        mHeatText = (EditText) findViewById(R.id.hvac_away_heat);
        mCoolText = (EditText) findViewById(R.id.hvac_away_cool);
        // The PCT502 (49922) has no cool set point, so both the field and its label are hidden.
        if (mDeviceInfoBean.getDeviceType() == 49922) {
            findViewById(R.id.hvac_away_cool).setVisibility(View.GONE);
            findViewById(R.id.hvac_away_cool_label).setVisibility(View.GONE);
        }
        findViewById(R.id.hvac_away_save).setOnClickListener(this);
        // The dialog stays up until the 1109 or 1113 reply arrives.
        showMyDialog();
        if (mDeviceInfoBean.getDeviceType() == 769) {
            DeviceCommands.getInstance().sendGetScheduleLegacy(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp());
        } else {
            mowonsdkutil.queryAwayTemp(mDeviceInfoBean);
        }
    }

    private boolean isPct501() {
        return mDeviceInfoBean.getDeviceType() == 769;
    }

    private double minHeat() {
        return 7;
    }

    private double maxHeat() {
        return 30;
    }

    private double minCool() {
        // Cool limits differ by family: 18 to 32 for the PCT501, and 16 to 33 for the others. Heat
        // is 7 to 30 for both.
        return isPct501() ? 18 : 16;
    }

    private double maxCool() {
        return isPct501() ? 32 : 33;
    }

    private String shown(double celsius) {
        // In Celsius mode the value prints as a double string, such as "21.5". Other modes show
        // ThresholdTable's value for it.
        return mDisplayMode == 0 ? String.valueOf(celsius) : String.valueOf(ThresholdTable.roundAndLookup(celsius));
    }

    /** Degrees Celsius typed in the field (converted back from Fahrenheit), or NaN. */
    private double typed(EditText field) {
        try {
            double value = Double.parseDouble(field.getText().toString().trim());
            // A Fahrenheit entry is rounded to a whole number before the reverse lookup.
            return mDisplayMode == 0 ? value : ThresholdTable.reverseLookup((int) Math.round(value));
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private void showValues() {
        mHeatText.setText(shown(mAwayHeat));
        mCoolText.setText(shown(mAwayCool));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.hvac_away_save) {
            return;
        }
        double heat = typed(mHeatText);
        boolean hasCool = mDeviceInfoBean.getDeviceType() != 49922;
        // Without a cool field, the value read back is kept. It stays 0.0 when no reply has
        // arrived.
        double cool = hasCool ? typed(mCoolText) : mAwayCool;
        // NaN fails both comparisons, so it needs its own check to be refused.
        if (Double.isNaN(heat) || heat < minHeat() || heat > maxHeat()) {
            ToastUtil.showToast(this, getString(R.string.hvac_temp_out_of_range, shown(minHeat()), shown(maxHeat())));
            return;
        }
        if (hasCool) {
            if (Double.isNaN(cool) || cool < minCool() || cool > maxCool()) {
                ToastUtil.showToast(this, getString(R.string.hvac_temp_out_of_range, shown(minCool()), shown(maxCool())));
                return;
            }
            // The gap is checked in Celsius. Heat 20 with cool 21 and a dead band of 2 is refused.
            if (cool - heat < mDeadband) {
                ToastUtil.showToast(this, getString(R.string.hvac_deadband_too_small, String.valueOf(mDeadband)));
                return;
            }
        }
        showMyDialog();
        if (isPct501()) {
            // The PCT501 command takes degrees. The other family takes hundredths, so 21.5 is sent
            // as 2150.
            DeviceCommands.getInstance().sendSetScheduleCommand(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), heat, cool);
        } else {
            DeviceCommands.getInstance().sendCommand1115(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(),
                    (int) Math.round(heat * 100), (int) Math.round(cool * 100));
        }
    }

    @Override
    public void getMessage(ResponseBean msg) {
    }

    @Override
    public void getMessage(int cmd, BaseBean bean) {
        super.getMessage(cmd, bean);
        if (bean == null) {
            return;
        }
        switch (cmd) {
            case 1109: // PCT501 away set points
                disMissMyDialog();
                if (bean.isResult()) {
                    PCT501QueryAwayScheduleBean away = (PCT501QueryAwayScheduleBean) bean;
                    mAwayHeat = away.getHeatTemp();
                    mAwayCool = away.getCoolTemp();
                    showValues();
                }
                break;
            case 1113: // PCT502/503 away set points
                disMissMyDialog();
                if (bean.isResult()) {
                    PCT503QueryAwayTempBean away = (PCT503QueryAwayTempBean) bean;
                    // These set points arrive in hundredths and are stored in degrees.
                    mAwayHeat = away.getAwayHeat() / 100.0;
                    mAwayCool = away.getAwayCool() / 100.0;
                    showValues();
                }
                break;
            case 1108:
            case 1115:
                disMissMyDialog();
                if (bean.isResult()) {
                    ToastUtil.showToast(this, R.string.save_success);
                    // The screen closes only after a successful write. A failure keeps it open
                    // with the typed values.
                    finish();
                } else {
                    ToastUtil.showToast(this, R.string.setup_fail);
                }
                break;
            default:
                break;
        }
    }
}
