/*
 * Drives the PCT501 and PCT502 thermostat screens against the test gateway. Each test seeds the
 * thermostat's state, then reaches its screen from the HVAC page and clicks the hold, system and
 * fan choices. It waits for the request code the gateway saw, or for the stored value, and checks
 * the number each choice is sent as. Each screen's controller is taken through pause, stop and
 * destroy at the end. The last test removes the PCT501 from the gateway's device list for one
 * push, and a finally block always restores it.
 */
package com.app.owon.hvac.activity;

import static com.app.owon.hvac.HvacTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.app.owon.hvac.HvacTestBase;
import com.app.owon.hvac.HvacTestSupport;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;


/** PCT501 / PCT502: the hold, system and fan choices of the thermostat screens are sent with their codes and kept by the thermostat. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppManager.class)
public class Thermostat501ControlTest extends HvacTestBase {

    @Test
    public void holdSystemAndFanChoicesAreSentWithTheirCodes() throws Exception {
        // Asks the gateway with code 1104 for the PCT501 before its state is edited and its screen
        // is reached.
        HvacTestSupport.ask(gateway, 1104, HvacTestSupport.PCT501, "");
        JSONObject state = HvacTestSupport.state(gateway, HvacTestSupport.PCT501);
        // Mode starts as the string "cool", so choosing heat is a real change; the gateway then
        // stores "1".
        state.put("mode", "cool");
        ActivityController<ThermostatActivity> controller = HvacTestSupport.reach(ThermostatActivity.class, "PCT501 thermostat");
        ThermostatActivity screen = controller.get();

        screen.findViewById(R.id.thermostat_pop_mode_hold).performClick();
        idleUntil(() -> HvacTestSupport.lastRequest(gateway, 1101) != null, 30000);
        // Hold is sent as awaySetting 2, and the thermostat keeps it as holdMode "2".
        assertEquals(2, HvacTestSupport.lastRequest(gateway, 1101).getJSONObject("argument").getIntValue("awaySetting"));
        idleUntil(() -> "2".equals(state.getString("holdMode")), 30000);

        screen.findViewById(R.id.thermostat_pop_system_heat).performClick();
        idleUntil(() -> HvacTestSupport.lastRequest(gateway, 1102) != null, 30000);
        // Heat is sent as pctMode 1 on request 1102.
        assertEquals(1, HvacTestSupport.lastRequest(gateway, 1102).getJSONObject("argument").getIntValue("pctMode"));
        idleUntil(() -> "1".equals(state.getString("mode")), 30000);

        // circle is code 3 (auto is 2)
        screen.findViewById(R.id.thermostat_pop_fan_circle).performClick();
        idleUntil(() -> HvacTestSupport.lastRequest(gateway, 1103) != null, 30000);
        assertEquals(3, HvacTestSupport.lastRequest(gateway, 1103).getJSONObject("argument").getIntValue("fanMode"));
        idleUntil(() -> "3".equals(state.getString("fanMode")), 30000);
        // Ends the screen's lifecycle inside the test instead of leaving it resumed.
        controller.pause().stop().destroy();
    }
    @Test
    public void pct502HoldSystemAndFanChoicesAreSentWithTheirCodes() throws Exception {
        HvacTestSupport.ask(gateway, 1110, HvacTestSupport.PCT502, "");
        JSONObject state = HvacTestSupport.state(gateway, HvacTestSupport.PCT502);
        // Mode 3 and fan 6 differ from what the clicks below set (heat 4, fan on 4), so each wait
        // can only pass after a change.
        state.put("mode", 3);
        state.put("fanMode", 6);
        ActivityController<Thermostat502Activity> controller = HvacTestSupport.reach(Thermostat502Activity.class, "PCT502 thermostat");
        Thermostat502Activity screen = controller.get();

        // hold: occupied, hold on, for good (65535)
        screen.findViewById(R.id.thermostat_pop_mode_hold).performClick();
        // Waits on holdDuration, then checks occupancy and hold, which the assertions expect to be
        // set together.
        idleUntil(() -> state.getIntValue("holdDuration") == 65535, 30000);
        assertEquals(1, state.getIntValue("occupancy"));
        assertEquals(1, state.getIntValue("hold"));

        screen.findViewById(R.id.thermostat_pop_system_heat).performClick();
        idleUntil(() -> state.getIntValue("mode") == 4, 30000);

        screen.findViewById(R.id.thermostat_pop_fan_on).performClick();
        idleUntil(() -> state.getIntValue("fanMode") == 4, 30000);
        controller.pause().stop().destroy();
    }

    @Test
    public void pct502SystemLabelShowsTheCoolModeItIsIn() throws Exception {
        HvacTestSupport.ask(gateway, 1110, HvacTestSupport.PCT502, "");
        HvacTestSupport.state(gateway, HvacTestSupport.PCT502).put("mode", 3);
        ActivityController<Thermostat502Activity> controller = HvacTestSupport.reach(Thermostat502Activity.class, "PCT502 thermostat");
        Thermostat502Activity screen = controller.get();
        TextView system = screen.findViewById(R.id.thermostat_system_intent);
        // contentEquals compares the expected string with the label's CharSequence without
        // converting the label to a String.
        idleUntil(() -> screen.getString(R.string.text_cool).contentEquals(system.getText()), 30000);
        controller.pause().stop().destroy();
    }

    @Test
    public void theScreenClosesWhenItsThermostatIsDeletedElsewhere() throws Exception {
        ThermostatActivity screen = HvacTestSupport.reach(ThermostatActivity.class, "PCT501 thermostat").get();
        // another phone deletes the thermostat: the gateway pushes its device list without it
        JSONObject device = gateway.device(HvacTestSupport.PCT501, 1);
        // Keeps the device's position so the finally block can put it back in the same place.
        int index = gateway.devices.indexOf(device);
        try {
            HvacTestSupport.ask(gateway, 1011, HvacTestSupport.PCT501, "");
            idleUntil(screen::isFinishing, 30000);
        } finally {
            // Runs even if the wait fails, so the gateway's device list is whole again for any
            // other test.
            gateway.devices.add(index, device);
        }
    }
}
