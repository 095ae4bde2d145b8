package com.app.owon.hvac.activity;

import static com.app.owon.hvac.HvacTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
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

import owon.sdk.entity.DeviceAllInfoBean;

/** PCT503: raising the heat set point past the thermostat's maximum stops at the maximum, which is what is sent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppManager.class)
public class Thermostat503ControlTest extends HvacTestBase {

    @Test
    public void heatSetPointStopsAtTheMaximum() throws Exception {
        HvacTestSupport.ask(gateway, 1110, HvacTestSupport.PCT503, "");
        JSONObject state = HvacTestSupport.state(gateway, HvacTestSupport.PCT503);
        state.put("mode", 4);
        state.put("heatTemp", 2950);
        state.put("coolTemp", 3200);
        ActivityController<Thermostat503Activity> controller = HvacTestSupport.reach(Thermostat503Activity.class, "PCT503 thermostat");
        Activity screen = controller.get();
        TextView setPoint = screen.findViewById(R.id.thermostat_temperature_value_set);
        try {
            idleUntil(() -> "29.5".equals(setPoint.getText().toString().trim()), 30000);
        } catch (AssertionError e) {
            throw new AssertionError("set point shows [" + setPoint.getText() + "] visible=" + setPoint.getVisibility(), e);
        }

        // two steps of 0.5 from 29.5: the second is held at the 30.0 maximum
        screen.findViewById(R.id.thermostat_animation_up).performClick();
        screen.findViewById(R.id.thermostat_animation_up).performClick();
        idleUntil(() -> "30.0".equals(setPoint.getText().toString().trim()), 30000);
        idleUntil(() -> HvacTestSupport.lastRequest(gateway, 1118) != null, 30000);
        assertEquals(3000, HvacTestSupport.lastRequest(gateway, 1118).getJSONObject("argument").getIntValue("heatTemp"));
        idleUntil(() -> state.getIntValue("heatTemp") == 3000, 30000);
        // the screen polls while it lives: close it so it stops
        controller.pause().stop().destroy();
    }

    @Test
    public void theScreenClosesWhenItsThermostatIsDeletedElsewhere() throws Exception {
        Thermostat503Activity screen = HvacTestSupport.reach(Thermostat503Activity.class, "PCT503 thermostat").get();
        // the status chain: status, period names, system type, limits
        idleUntil(() -> HvacTestSupport.lastRequest(gateway, 1112) != null, 30000);
        // another phone deletes the thermostat: the gateway pushes its device list without it
        JSONObject device = gateway.device(HvacTestSupport.PCT503, 1);
        int index = gateway.devices.indexOf(device);
        try {
            HvacTestSupport.ask(gateway, 1011, HvacTestSupport.PCT503, "");
            idleUntil(screen::isFinishing, 30000);
        } finally {
            gateway.devices.add(index, device);
        }
    }
}
