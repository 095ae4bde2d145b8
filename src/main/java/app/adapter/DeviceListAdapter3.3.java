package app.adapter;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;

import owon.sdk.entity.DeviceAllInfoBean;

public class DeviceListAdapter3 extends BaseAdapter {

    private boolean editMode;

    private List devices;

    @Override
    public int getViewTypeCount() {
        // Must equal the number of row layouts, one per holder class below (17). getItemViewType
        // must return only 0 to 16, and the count must stay fixed while the adapter is attached,
        // since recycling bins are sized from it.
        return 17;
    }

    /**
     * Only stores the flag. Rows pick it up the next time they are bound.
     */
    public void setEditMode(boolean enabled) {
        this.editMode = enabled;
    }

    /**
     * Copies the list, casting each element to DeviceAllInfoBean. A null list or an element of
     * another type throws. The caller must trigger the refresh, since nothing is notified here.
     */
    public void setDevices(List list) {
        List oldDevices = this.devices;
        // Only the adapter's own previous copy is cleared. The caller's list is never modified.
        if (oldDevices != null) {
            oldDevices.clear();
            this.devices = null;
        }
        // A fresh list is used so later changes to the caller's list do not reach the rows.
        this.devices = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            this.devices.add((DeviceAllInfoBean) list.get(i));
        }
    }

    /**
     * Row view holders cache each row's child views so recycled rows skip repeated view lookups.
     * These classes are inner rather than static, so every holder keeps a reference to this
     * adapter.
     */
    class ThermostatHolder {
        TextView iconView;
        TextView nameView;
        TextView currentValueView;
        TextView setValueView;
        LinearLayout menuLayout;
        LinearLayout editLayout;
        LinearLayout deleteLayout;
        LinearLayout disconnectLayout;
        TextView humidityView;
        TextView identifyView;
        TextView refreshView;
        TextView renameView;
        TextView scheduleView;
        TextView setIconView;
    }

    class AcHolder {
        TextView iconView;
        LinearLayout menuLayout;
        LinearLayout editLayout;
        LinearLayout deleteLayout;
        LinearLayout disconnectLayout;
        TextView nameView;
        TextView identifyView;
        TextView pairView;
        TextView renameView;
        TextView setIconView;
    }

    class AirconditionHolder {
        TextView iconView;
        TextView nameView;
        TextView currentValueView;
        TextView setValueView;
        LinearLayout itemLayout;
        LinearLayout menuLayout;
        LinearLayout editLayout;
        LinearLayout deleteLayout;
        LinearLayout disconnectLayout;
        TextView switchView;
        TextView identifyView;
        TextView refreshView;
        TextView renameView;
        TextView repairView;
        TextView scheduleView;
        TextView setIconView;
    }

    class RepairDeviceHolder {
        TextView iconView;
        LinearLayout menuLayout;
        LinearLayout editLayout;
        LinearLayout deleteLayout;
        LinearLayout disconnectLayout;
        TextView nameView;
        TextView identifyView;
        TextView repairView;
        TextView renameView;
        TextView setIconView;
    }

    class HumiditySensorHolder {
        TextView iconView;
        TextView nameView;
        TextView currentValueView;
        LinearLayout menuLayout;
        LinearLayout editLayout;
        LinearLayout deleteLayout;
        LinearLayout disconnectLayout;
        TextView humidityView;
        TextView refreshView;
        TextView renameView;
        TextView setIconView;
    }

    class HumidityThermostatHolder {
        TextView iconView;
        TextView nameView;
        TextView currentValueView;
        TextView setValueView;
        LinearLayout menuLayout;
        LinearLayout editLayout;
        LinearLayout deleteLayout;
        LinearLayout disconnectLayout;
        TextView humidityView;
        TextView identifyView;
        TextView refreshView;
        TextView renameView;
        TextView scheduleView;
        TextView setIconView;
    }

    class ThermostatScheduleHolder {
        TextView iconView;
        TextView nameView;
        TextView currentValueView;
        TextView setValueView;
        LinearLayout menuLayout;
        LinearLayout editLayout;
        LinearLayout deleteLayout;
        LinearLayout disconnectLayout;
        TextView humidityView;
        TextView identifyView;
        TextView refreshView;
        TextView renameView;
        TextView scheduleView;
        TextView setIconView;
    }

    /**
     * Holds the same fields as AirconditionAc211Holder. They stay separate classes, so a holder
     * can be matched to its own view type.
     */
    class AirconditionAc211eHolder {
        TextView iconView;
        TextView nameView;
        TextView currentValueView;
        TextView setValueView;
        LinearLayout itemLayout;
        LinearLayout menuLayout;
        LinearLayout editLayout;
        LinearLayout deleteLayout;
        LinearLayout disconnectLayout;
        TextView switchView;
        TextView refreshView;
        TextView renameView;
        TextView scheduleView;
        TextView settingView;
    }

    class Ac211Holder {
        TextView iconView;
        LinearLayout menuLayout;
        LinearLayout editLayout;
        LinearLayout deleteLayout;
        LinearLayout disconnectLayout;
        TextView nameView;
        TextView pairView;
        TextView settingView;
        TextView renameView;
        TextView setIconView;
    }

    class Pct504Holder {
        TextView iconView;
        TextView nameView;
        TextView currentValueView;
        TextView setValueView;
        LinearLayout menuLayout;
        LinearLayout editLayout;
        LinearLayout deleteLayout;
        LinearLayout disconnectLayout;
        TextView switchView;
        TextView identifyView;
        TextView refreshView;
        TextView renameView;
        TextView scheduleView;
    }

    /**
     * Holds the same fields as Ac211Holder. Keep them in step if a shared row menu changes.
     */
    class Ac211eHolder {
        TextView iconView;
        LinearLayout menuLayout;
        LinearLayout editLayout;
        LinearLayout deleteLayout;
        LinearLayout disconnectLayout;
        TextView nameView;
        TextView pairView;
        TextView settingView;
        TextView renameView;
        TextView setIconView;
    }

    class Ac201pNormalHolder {
        TextView iconView;
        TextView nameView;
        TextView currentValueView;
        TextView setValueView;
        LinearLayout itemLayout;
        LinearLayout menuLayout;
        LinearLayout editLayout;
        LinearLayout deleteLayout;
        LinearLayout disconnectLayout;
        TextView switchView;
        TextView identifyView;
        TextView refreshView;
        TextView renameView;
        TextView repairView;
        TextView scheduleView;
        TextView setIconView;
    }

    class Ac201aHolder {
        TextView iconView;
        LinearLayout menuLayout;
        LinearLayout editLayout;
        LinearLayout deleteLayout;
        LinearLayout disconnectLayout;
        TextView nameView;
        TextView identifyView;
        TextView refreshView;
        TextView renameView;
        TextView repairView;
    }

    class AirconditionAc211Holder {
        TextView iconView;
        TextView nameView;
        TextView currentValueView;
        TextView setValueView;
        LinearLayout itemLayout;
        LinearLayout menuLayout;
        LinearLayout editLayout;
        LinearLayout deleteLayout;
        LinearLayout disconnectLayout;
        TextView switchView;
        TextView refreshView;
        TextView renameView;
        TextView scheduleView;
        TextView settingView;
    }

    class Ac201pPairHolder {
        TextView iconView;
        LinearLayout menuLayout;
        LinearLayout editLayout;
        LinearLayout deleteLayout;
        LinearLayout disconnectLayout;
        TextView nameView;
        TextView identifyView;
        TextView pairView;
        TextView renameView;
        TextView setIconView;
    }

    /**
     * Unlike the other holders, this one has no menu entries for icon, schedule or switch. It adds
     * a hot-water group made of a divider, a layout and a value.
     */
    class Pct512Holder {
        TextView iconView;
        TextView nameView;
        LinearLayout menuLayout;
        LinearLayout editLayout;
        LinearLayout deleteLayout;
        LinearLayout disconnectLayout;
        TextView setValueView;
        TextView identifyView;
        TextView refreshView;
        TextView renameView;
        TextView currentValueView;
        View hotWaterDivider;
        LinearLayout hotWaterLayout;
        TextView hotWaterValueView;
    }

    /**
     * Pairs an inside reading with its own divider. There are no icon-setting or schedule entries.
     */
    class InsideSensorHolder {
        TextView iconView;
        TextView nameView;
        LinearLayout menuLayout;
        LinearLayout editLayout;
        LinearLayout deleteLayout;
        LinearLayout disconnectLayout;
        TextView setValueView;
        TextView identifyView;
        TextView refreshView;
        TextView renameView;
        TextView insideValue;
        View insideDivider;
    }
}
