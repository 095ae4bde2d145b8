/*
 * Opens the AC211 and AC211E air-conditioner screens from their device rows. It checks that taps
 * reach the gateway and come back as the controller's status. Each test first sends request 1167
 * or 1169 for the controller, reaches the screen, and waits for the cool indicator before acting.
 * Results are read from the gateway's state or from its last request of a number: 1169 carries
 * modes and on/off, and 1170 carries the AC211E fan. Most tests pause, stop and destroy each
 * controller before reaching another screen.
 */
package com.app.owon.hvac.activity;

import static com.app.owon.hvac.HvacTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;

import android.view.View;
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

import app.gateway.AppConfig;
import owon.sdk.entity.DeviceAllInfoBean;

/** AC211 / AC211E IR controllers: the AC screens' mode, fan and set-point buttons reach the controller and read back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppManager.class)
public class AC211ControlTest extends HvacTestBase {

    @Test
    public void modeAndFanButtonsAreSentToTheController() throws Exception {
        // Request 1167 is sent for the controller before its screen is reached. The reopen below
        // relies on 1167 as the status read.
        HvacTestSupport.ask(gateway, 1167, HvacTestSupport.AC211, "");
        JSONObject state = HvacTestSupport.state(gateway, HvacTestSupport.AC211);
        ActivityController<AC211AirConditionActivity> controller = HvacTestSupport.reach(AC211AirConditionActivity.class, "AC211 AC controller");
        AC211AirConditionActivity screen = controller.get();
        // the controller cools: the screen shows it once its status came
        idleUntil(() -> screen.findViewById(R.id.aircondition_system_cooled).getVisibility() == View.VISIBLE, 30000);

        // dry (sent as 4) is reported as 8, the code the status table reads as dry
        screen.findViewById(R.id.aircondition_system_dry).performClick();
        // The screen sends 4 for dry, yet the state is waited on for 8, the value the dried
        // indicator then follows.
        idleUntil(() -> state.getIntValue("mode") == 8, 30000);
        idleUntil(() -> screen.findViewById(R.id.aircondition_system_dryed).getVisibility() == View.VISIBLE, 30000);

        // weak (sent as 3) is reported as 1
        screen.findViewById(R.id.aircondition_power_low).performClick();
        // Weak is sent as 3 and is waited on as airFlow 1.
        idleUntil(() -> state.getIntValue("airFlow") == 1, 30000);
        // The first screen is torn down before the same screen is reached again.
        controller.pause().stop().destroy();

        // reopened from its row: the status read (1167) shows dry
        ActivityController<AC211AirConditionActivity> again = HvacTestSupport.reach(AC211AirConditionActivity.class, "AC211 AC controller");
        // Dry showing on a new screen proves the gateway kept mode 8, rather than only the old
        // screen's own display.
        idleUntil(() -> again.get().findViewById(R.id.aircondition_system_dryed).getVisibility() == View.VISIBLE, 30000);
        again.pause().stop().destroy();
    }

    @Test
    public void switchingOffAndOnAgainSendsTheModeUsedBefore() throws Exception {
        HvacTestSupport.ask(gateway, 1167, HvacTestSupport.AC211, "");
        ActivityController<AC211AirConditionActivity> controller = HvacTestSupport.reach(AC211AirConditionActivity.class, "AC211 AC controller");
        AC211AirConditionActivity screen = controller.get();
        // the controller cools (sent as 2): the screen shows it once its status came
        idleUntil(() -> screen.findViewById(R.id.aircondition_system_cooled).getVisibility() == View.VISIBLE, 30000);

        // off is sent as 5
        screen.findViewById(R.id.temperature_aircondition_switch).performClick();
        // The switch deselects once off is applied.
        idleUntil(() -> !screen.findViewById(R.id.temperature_aircondition_switch).isSelected(), 30000);
        // Off is its own value, 5, sent on the same request number as the modes.
        assertEquals(5, HvacTestSupport.lastRequest(gateway, 1169).getJSONObject("argument").getIntValue("value"));

        // on again: cooling, as before
        screen.findViewById(R.id.temperature_aircondition_switch).performClick();
        // Waits for any request other than off, then checks it is cool's 2, the mode in use before
        // switching off.
        idleUntil(() -> HvacTestSupport.lastRequest(gateway, 1169).getJSONObject("argument").getIntValue("value") != 5, 30000);
        assertEquals(2, HvacTestSupport.lastRequest(gateway, 1169).getJSONObject("argument").getIntValue("value"));
        controller.pause().stop().destroy();
    }

    @Test
    public void theUpArrowInHeatModeRaisesTheHeatSetPoint() throws Exception {
        // the controller cools at 24° / 24°
        HvacTestSupport.ask(gateway, 1169, HvacTestSupport.AC211, ",\"value\":2");
        JSONObject state = HvacTestSupport.state(gateway, HvacTestSupport.AC211);
        ActivityController<AC211AirConditionActivity> controller = HvacTestSupport.reach(AC211AirConditionActivity.class, "AC211 AC controller");
        AC211AirConditionActivity screen = controller.get();
        // the controller cools: the screen shows it once its status came
        idleUntil(() -> screen.findViewById(R.id.aircondition_system_cooled).getVisibility() == View.VISIBLE, 30000);
        // Heat is selected first, so the up arrow moves the heat set point.
        screen.findViewById(R.id.aircondition_system_heat).performClick();
        idleUntil(() -> screen.findViewById(R.id.aircondition_system_heated).getVisibility() == View.VISIBLE, 30000);

        // 24° + 1 in heat mode: heat 25°, cool pushed to 27° (2° above), both stored by the controller
        screen.findViewById(R.id.aircondition_animation_up).performClick();
        // From 24°, one step up in heat mode gives heat 2500. Cool, which would sit below it at
        // 24°, is pushed to 2700, 2° above the heat point.
        idleUntil(() -> state.getIntValue("heatTemp") == 2500, 30000);
        assertEquals(2700, state.getIntValue("coolTemp"));
        TextView setTo = screen.findViewById(R.id.aircondition_temperature_value_set);
        // The set-point text shows whole degrees.
        idleUntil(() -> "25".equals(setTo.getText().toString()), 30000);
        controller.pause().stop().destroy();
    }

    @Test
    public void theAc211eScreenSendsModeAndFanToo() throws Exception {
        HvacTestSupport.ask(gateway, 1167, HvacTestSupport.AC211E, "");
        JSONObject state = HvacTestSupport.state(gateway, HvacTestSupport.AC211E);
        ActivityController<AC211EAirConditionActivity> controller = HvacTestSupport.reach(AC211EAirConditionActivity.class, "AC211E AC controller");
        AC211EAirConditionActivity screen = controller.get();
        // the controller cools (mode 3): the screen shows it once its status came
        idleUntil(() -> screen.findViewById(R.id.aircondition_system_cooled).getVisibility() == View.VISIBLE, 30000);

        screen.findViewById(R.id.aircondition_system_heat).performClick();
        // The AC211E sends its mode on 1169 and its fan on 1170. The state is waited on for heat
        // as 4 and weak as 1.
        idleUntil(() -> HvacTestSupport.lastRequest(gateway, 1169) != null, 30000);
        idleUntil(() -> state.getIntValue("mode") == 4, 30000);

        screen.findViewById(R.id.aircondition_power_low).performClick();
        idleUntil(() -> HvacTestSupport.lastRequest(gateway, 1170) != null, 30000);
        idleUntil(() -> state.getIntValue("airFlow") == 1, 30000);
        controller.pause().stop().destroy();
    }

    @Test
    public void thePlugsPowerReportIsShownOnBothAcScreens() throws Exception {
        // both controllers cool: their screens show it once their status came
        HvacTestSupport.ask(gateway, 1169, HvacTestSupport.AC211E, ",\"value\":2");
        HvacTestSupport.ask(gateway, 1169, HvacTestSupport.AC211, ",\"value\":2");
        ActivityController<AC211EAirConditionActivity> e = HvacTestSupport.reach(AC211EAirConditionActivity.class, "AC211E AC controller");
        idleUntil(() -> e.get().findViewById(R.id.aircondition_system_cooled).getVisibility() == View.VISIBLE, 30000);
        // the controller's plug reports 0.25 kW and 12.345 kWh in all
        gateway.push("energy", powerReport(HvacTestSupport.AC211E));
        // The report comes from powerReport below and is pushed as an "energy" event.
        TextView power = e.get().findViewById(R.id.ha_plug_power);
        TextView total = e.get().findViewById(R.id.ha_plug_power1);
        // Both texts are waited on together: 250 / 1000 = 0.25 kW and 12345 / 1000 = 12.345 KWh.
        idleUntil(() -> "0.25 kW".equals(power.getText().toString()) && "12.345 KWh".equals(total.getText().toString()), 30000);
        e.pause().stop().destroy();

        // The AC211 screen is reached only after the AC211E one is destroyed, and it gets its own
        // report with its own ieee.
        ActivityController<AC211AirConditionActivity> ac = HvacTestSupport.reach(AC211AirConditionActivity.class, "AC211 AC controller");
        idleUntil(() -> ac.get().findViewById(R.id.aircondition_system_cooled).getVisibility() == View.VISIBLE, 30000);
        gateway.push("energy", powerReport(HvacTestSupport.AC211));
        TextView acPower = ac.get().findViewById(R.id.ha_plug_power);
        idleUntil(() -> "0.25 kW".equals(acPower.getText().toString()), 30000);
        ac.pause().stop().destroy();
    }

    @Test
    public void theScreenClosesWhenItsControllerIsDeletedElsewhere() throws Exception {
        HvacTestSupport.ask(gateway, 1169, HvacTestSupport.AC211, ",\"value\":2");
        AC211AirConditionActivity screen = HvacTestSupport.reach(AC211AirConditionActivity.class, "AC211 AC controller").get();
        idleUntil(() -> screen.findViewById(R.id.aircondition_system_cooled).getVisibility() == View.VISIBLE, 30000);
        // another phone deletes the controller: the gateway pushes its device list without it
        JSONObject device = gateway.device(HvacTestSupport.AC211, 1);
        // The entry's position is kept so the finally block can put the entry back where it was.
        int index = gateway.devices.indexOf(device);
        try {
            // After this 1011 request, the open screen must close.
            HvacTestSupport.ask(gateway, 1011, HvacTestSupport.AC211, "");
            idleUntil(screen::isFinishing, 30000);
        } finally {
            // Re-inserted at its old index even if the wait times out, so later use of the same
            // gateway sees the full device list in its former order.
            gateway.devices.add(index, device);
        }
    }

    /** A metering report of the controller's plug as the gateway pushes it. */
    private static JSONObject powerReport(String ieee) {
        // fastjson's ordered JSONObject keeps the fields in the order they are put.
        JSONObject report = new JSONObject(true);
        report.put("ieee", ieee);
        report.put("ep", 1);
        // 250 over the divisor 1000 is the 0.25 kW the screens show.
        report.put("activePower", 250);
        report.put("divisor", 1000);
        report.put("demandFormatting", 3);
        // 12345 over 1000 is the 12.345 KWh total.
        report.put("summation", 12345);
        report.put("summationFormatting", 3);
        return report;
    }
}
