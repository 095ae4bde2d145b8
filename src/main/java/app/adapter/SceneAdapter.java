package app.adapter;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import listener.ButtonClickListener;
import owon.sdk.entity.SceneDeviceInfoBean;
import app.text.ThresholdTable;

/*
 * Adapter for the devices of a scene; each device type is shown with its own view type.
 */
public class SceneAdapter extends BaseAdapter {

    /**
     * These ids are returned as literals by getItemViewType, so a value changed here must be
     * changed there too. Together they cover 0 to 16 with no gaps.
     */
    private final int thermostatViewType = 0;
    private final int viewTypeC302 = 13;
    private final int viewTypeC301 = 1;
    private final int viewTypeC201 = 2;
    private final int dimmableLightViewType = 3;
    private final int spareViewType = 4;
    private final int lightViewType = 5;
    private final int viewTypeFEFE = 6;
    private final int secondSpareViewType = 12;
    private final int outletViewType = 7;
    private final int viewTypeFF51 = 8;
    private final int shadeViewType = 9;
    private final int viewTypeC412 = 10;
    private final int viewTypeFFFF = 11;
    private final int viewTypeC211 = 14;
    private final int onOffOutputViewType = 15;
    private final int viewTypeD301 = 16;

    private final float dimAlpha = 0.3f;
    private final float fullAlpha = 1f;

    private int defaultHeatSetpoint = 24;
    private int defaultCoolSetpoint = 26;

    private float defaultHeatSetpointFloat = 24.0f;
    private float defaultCoolSetpointFloat = 26.0f;

    private Context context;
    private List devices;
    private boolean celsiusMode;
    private ButtonClickListener listener;

    public SceneAdapter(Context context, List devices, ButtonClickListener listener, boolean celsiusMode) {
        this.context = context;
        this.devices = devices;
        this.celsiusMode = celsiusMode;
        this.listener = listener;
    }

    /**
     * Unit 0 shows the raw value with ℃. Any other unit shows the result of
     * ThresholdTable.roundAndLookup with ℉.
     */
    private void showTemperature(TextView tv, double temperature, int unit) {
        if (unit == 0) {
            tv.setText(temperature + "℃");
        } else {
            tv.setText(ThresholdTable.roundAndLookup(temperature) + "℉");
        }
    }

    public void setCelsiusMode(boolean celsiusMode) {
        this.celsiusMode = celsiusMode;
    }

    public void setDevices(List devices) {
        this.devices = devices;
    }

    @Override
    public int getCount() {
        // devices must be non-null whenever the list asks for its size.
        return devices.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the device, so getItem(3) yields 3.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // Every entry is cast to SceneDeviceInfoBean, so any other element type throws
        // ClassCastException here.
        switch (((SceneDeviceInfoBean) devices.get(position)).getDeviceType()) {
            case 256: {
                return 5;
            }
            case 257: {
                return 3;
            }
            // These device types share layout 5 with type 256.
            case 258:
            case 268:
            case 269:
            case 528:
            case 544: {
                SceneDeviceInfoBean deviceInfoBean1 = (SceneDeviceInfoBean) devices.get(position);
                deviceInfoBean1.getColormode();
                return 5;
            }
            // 15, 16 and 14 are the highest ids and must match the fields above.
            case 2:
                return 15;
            case 512:
                return 9;
            case 9:
                return 7;
            case 49665:
            case 49666:
            case 49667:
                return 2;
            case 49681:
            case 49682:
                return 14;
            case 49921:
                return 1;
            case 49922:
                return 13;
            case 50194:
                return 10;
            case 54017:
                return 16;
            case 65278:
                return 6;
            case 65361:
                return 8;
            case 65535:
                return 11;
            case 769:
                return 0;
            default: {
                return 0xffffff;
            }
        }
    }
}
