/*
 * Opens MainActivity's energy page through EnergyTestSupport and compares EnergyFragment's rows
 * and deviceList with the gateway's JSON record of each device, read through gateway.device(ieee,
 * 1). One test calls the fragment's own refresh, switch and rename methods and waits for the
 * gateway record to change. The other waits for the rows to show the power and energy the gateway
 * reported, written the way kw and kwh write them. Every wait is an idleUntil poll with a 30 s
 * limit.
 */
package app.ble;

import static com.app.owon.energy.EnergyTestSupport.idleUntil;
import static com.app.owon.energy.EnergyTestSupport.rowText;
import static org.junit.Assert.assertEquals;

import com.app.owon.widget.AppManager;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.app.owon.MainActivity;
import com.app.owon.energy.EnergyTestSupport;
import com.app.smartowon.R;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import owon.sdk.entity.DeviceAllInfoBean;
import standin.gateway.GatewayStandIn;

/** The energy device list in MainActivity (pull to refresh, switch a plug, rename it) against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppManager.class)
public class EnergyFragmentTest {

    private GatewayStandIn gateway;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        gateway = standin.StandIns.gateway();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        EnergyTestSupport.disconnect();
    }

    private <T extends Fragment> T open(int deviceType, int menuMode, Class<T> page) throws Exception {
        controller = EnergyTestSupport.mainActivity(deviceType, menuMode);
        return EnergyTestSupport.page(controller, page);
    }

    @Test
    public void energyListSwitchesAndRenamesAPlug() throws Exception {
        EnergyFragment energy = open(1, 1, EnergyFragment.class);
        // pull to refresh: the list is read from the gateway again
        energy.refreshDevices();
        // Polls deviceList until the kitchen plug appears. The bean found then is the one passed
        // to the fragment's calls below.
        idleUntil(() -> plug(energy, "00158D0000000102") != null, 30000);
        DeviceAllInfoBean kitchen = plug(energy, "00158D0000000102");

        energy.setPowerSwitch(kitchen, true);
        // The switch is checked on the gateway's record for endpoint 1, where switchgear must
        // become 1.
        idleUntil(() -> gateway.device("00158D0000000102", 1).getIntValue("switchgear") == 1, 30000);

        energy.controlDevice(kitchen, "Kettle plug");
        // The rename is checked twice: first at the gateway, then in the fragment's own list,
        // which may pick up the new name later.
        idleUntil(() -> "Kettle plug".equals(gateway.device("00158D0000000102", 1).getString("name")), 30000);
        idleUntil(() -> "Kettle plug".equals(plug(energy, "00158D0000000102").getName()), 30000);
    }

    @Test
    public void plugAndThreePhaseRowsShowThePowerTheGatewayReports() throws Exception {
        // the gateway's MainActivity opens on the energy page, which asks each device's state; the gateway
        // reports the device's metering with it and keeps what it reported
        EnergyFragment energy = open(1, 0, EnergyFragment.class);
        // These records are read inside the lambdas below on each poll, so values the gateway
        // writes later are seen.
        JSONObject living = gateway.device("00158D0000000101", 1), meter = gateway.device("00158D0000000105", 1);
        // Waits for a positive reported power, then for the living-room row to show it in kW. For
        // example, 1234 W must read 1.234 kW.
        idleUntil(() -> living.getLongValue("activePower") > 0
                && kw(living.getLongValue("activePower")).equals(rowText(energy, "Living room plug", R.id.ha_plug_power)), 30000);
        // The kitchen plug's row is checked once, after the living-room row is up.
        assertEquals("0.000 kW", rowText(energy, "Kitchen plug", R.id.ha_plug_power));
        // The second line's power goes to inspower_two and the sum of all three to inspower_totle.
        // With 100, 200 and 300 W these read 0.200 kW and 0.600 kW.
        idleUntil(() -> meter.containsKey("line1") && kw(meter.getLongValue("line2")).equals(rowText(energy, "Three-phase meter", R.id.inspower_two))
                && kw(meter.getLongValue("line1") + meter.getLongValue("line2") + meter.getLongValue("line3"))
                .equals(rowText(energy, "Three-phase meter", R.id.inspower_totle)), 30000);
        // with the power it reports each line's energy so far, which the row shows in kWh and sums
        idleUntil(() -> energyShown(energy, meter.getJSONObject("SumEnergyConsumed")), 30000);
    }

    private static boolean energyShown(EnergyFragment energy, JSONObject sum) {
        // False until the meter has reported SumEnergyConsumed. After that, line1 must match
        // sumpower_one, and the sum of the three lines must match sumpower_totle.
        return sum != null && kwh(sum.getDoubleValue("line1")).equals(rowText(energy, "Three-phase meter", R.id.sumpower_one))
                && kwh(sum.getDoubleValue("line1") + sum.getDoubleValue("line2") + sum.getDoubleValue("line3"))
                .equals(rowText(energy, "Three-phase meter", R.id.sumpower_totle));
    }

    private static String kwh(double value) {
        // Three decimals in the default locale, then the unit, so 1.5 becomes 1.500 kWh.
        return String.format("%.3f", value) + " kWh";
    }

    private static String kw(long watts) {
        // Watts to kilowatts with three decimals, so 1500 becomes 1.500 kW.
        return String.format("%.3f", watts / 1000.0) + " kW";
    }

    private static DeviceAllInfoBean plug(EnergyFragment energy, String ieee) {
        // Scans the fragment's raw deviceList for the IEEE address, ignoring case. It returns null
        // while the list is unset or lacks the device.
        List<?> list = energy.deviceList;
        if (list == null) return null;
        for (Object o : list) {
            DeviceAllInfoBean d = (DeviceAllInfoBean) o;
            if (ieee.equalsIgnoreCase(d.getIeee())) return d;
        }
        return null;
    }
}
