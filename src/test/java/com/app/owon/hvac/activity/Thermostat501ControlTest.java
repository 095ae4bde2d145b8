package com.app.owon.hvac.activity;

import static com.app.owon.hvac.HvacTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;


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

/** PCT501 / PCT502: the hold, system and fan choices of the thermostat screens are sent with their codes and kept by the thermostat. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppManager.class)
public class Thermostat501ControlTest extends HvacTestBase {

    @Test
    public void holdSystemAndFanChoicesAreSentWithTheirCodes() throws Exception {
        HvacTestSupport.ask(gateway, 1104, HvacTestSupport.PCT501, "");
        JSONObject state = HvacTestSupport.state(gateway, HvacTestSupport.PCT501);
        DeviceAllInfoBean pct501 = HvacTestSupport.device(gateway, HvacTestSupport.PCT501);
        pct501.setMode("followSchedule");
        pct501.setSystem("cool");
        pct501.setFanMode("auto");
        pct501.setHeatTemper("20.0");
        pct501.setCoolTemper("26.0");
        pct501.setCurrentTemper("21.5");
        ActivityController<ThermostatActivity> controller = HvacTestSupport.open(ThermostatActivity.class, pct501,
                AppConfig.session.getAccount());
        ThermostatActivity screen = controller.get();

        screen.findViewById(R.id.thermostat_pop_mode_hold).performClick();
        idleUntil(() -> HvacTestSupport.lastRequest(gateway, 1101) != null, 30000);
        assertEquals(2, HvacTestSupport.lastRequest(gateway, 1101).getJSONObject("argument").getIntValue("awaySetting"));
        idleUntil(() -> "2".equals(state.getString("holdMode")), 30000);

        screen.findViewById(R.id.thermostat_pop_system_heat).performClick();
        idleUntil(() -> HvacTestSupport.lastRequest(gateway, 1102) != null, 30000);
        assertEquals(1, HvacTestSupport.lastRequest(gateway, 1102).getJSONObject("argument").getIntValue("pctMode"));
        idleUntil(() -> "1".equals(state.getString("mode")), 30000);

        // circle is code 3 (auto is 2)
        screen.findViewById(R.id.thermostat_pop_fan_circle).performClick();
        idleUntil(() -> HvacTestSupport.lastRequest(gateway, 1103) != null, 30000);
        assertEquals(3, HvacTestSupport.lastRequest(gateway, 1103).getJSONObject("argument").getIntValue("fanMode"));
        idleUntil(() -> "3".equals(state.getString("fanMode")), 30000);
        controller.pause().stop().destroy();
    }
    @Test
    public void pct502HoldSystemAndFanChoicesAreSentWithTheirCodes() throws Exception {
        HvacTestSupport.ask(gateway, 1110, HvacTestSupport.PCT502, "");
        JSONObject state = HvacTestSupport.state(gateway, HvacTestSupport.PCT502);
        DeviceAllInfoBean pct502 = HvacTestSupport.device(gateway, HvacTestSupport.PCT502);
        pct502.setMode("3");
        pct502.setFanMode("6");
        pct502.setOccupancy(1);
        pct502.setHeatTemper("2000");
        pct502.setCoolTemper("2600");
        pct502.setCurrentTemper("2150");
        ActivityController<Thermostat502Activity> controller = HvacTestSupport.open(Thermostat502Activity.class, pct502,
                AppConfig.instance.getAccountId());
        Thermostat502Activity screen = controller.get();

        // hold: occupied, hold on, for good (65535)
        screen.findViewById(R.id.thermostat_pop_mode_hold).performClick();
        idleUntil(() -> state.getIntValue("holdDuration") == 65535, 30000);
        assertEquals(1, state.getIntValue("occupancy"));
        assertEquals(1, state.getIntValue("hold"));

        screen.findViewById(R.id.thermostat_pop_system_heat).performClick();
        idleUntil(() -> state.getIntValue("mode") == 4, 30000);

        screen.findViewById(R.id.thermostat_pop_fan_on).performClick();
        idleUntil(() -> state.getIntValue("fanMode") == 4, 30000);
        controller.pause().stop().destroy();
    }
}
