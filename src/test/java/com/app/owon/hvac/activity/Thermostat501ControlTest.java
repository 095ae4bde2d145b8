package com.app.owon.hvac.activity;

import static com.app.owon.hvac.HvacTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.app.owon.hvac.HvacTestSupport;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.aircon.db.DeviceManager;
import app.gateway.AppConfig;
import owon.sdk.entity.DeviceAllInfoBean;
import standin.gateway.GatewayStandIn;

/** PCT501: the hold, system and fan choices of the thermostat screen are sent with their codes and kept by the thermostat. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppManager.class)
public class Thermostat501ControlTest {

    private GatewayStandIn gateway;

    @Before
    public void setUp() throws Exception {
        gateway = HvacTestSupport.connect();
    }

    @After
    public void tearDown() {
        HvacTestSupport.disconnect();
    }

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
        DeviceManager.getInstance(RuntimeEnvironment.getApplication()).saveDevice(pct501, AppConfig.session.getAccount());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThermostatActivity.class).putExtra("divice_info", pct501);
        ActivityController<ThermostatActivity> controller = Robolectric.buildActivity(ThermostatActivity.class, intent).setup();
        ThermostatActivity screen = controller.get();

        screen.findViewById(R.id.thermostat_pop_mode_hold).performClick();
        idleUntil(() -> HvacTestSupport.lastRequest(gateway, 1101) != null, 5000);
        assertEquals(2, HvacTestSupport.lastRequest(gateway, 1101).getJSONObject("argument").getIntValue("awaySetting"));
        idleUntil(() -> "2".equals(state.getString("holdMode")), 5000);

        screen.findViewById(R.id.thermostat_pop_system_heat).performClick();
        idleUntil(() -> HvacTestSupport.lastRequest(gateway, 1102) != null, 5000);
        assertEquals(1, HvacTestSupport.lastRequest(gateway, 1102).getJSONObject("argument").getIntValue("pctMode"));
        idleUntil(() -> "1".equals(state.getString("mode")), 5000);

        // circle is code 3 (auto is 2)
        screen.findViewById(R.id.thermostat_pop_fan_circle).performClick();
        idleUntil(() -> HvacTestSupport.lastRequest(gateway, 1103) != null, 5000);
        assertEquals(3, HvacTestSupport.lastRequest(gateway, 1103).getJSONObject("argument").getIntValue("fanMode"));
        idleUntil(() -> "3".equals(state.getString("fanMode")), 5000);
        controller.pause().stop().destroy();
    }
}
