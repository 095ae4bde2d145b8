package com.app.owon.hvac.activity;

import static com.app.owon.hvac.HvacTestSupport.idleUntil;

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

/** AC211 / AC211E IR controllers: the AC screens' mode and fan buttons reach the controller. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppManager.class)
public class AC211ControlTest {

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
    public void modeAndFanButtonsAreSentToTheController() throws Exception {
        HvacTestSupport.ask(gateway, 1167, HvacTestSupport.AC211, "");
        JSONObject state = HvacTestSupport.state(gateway, HvacTestSupport.AC211);
        DeviceAllInfoBean ac211 = HvacTestSupport.device(gateway, HvacTestSupport.AC211);
        ac211.setSystem("cool");
        ac211.setHeatTemper("2200");
        ac211.setCoolTemper("2600");
        ac211.setCurrentTemper("2400");
        DeviceManager.getInstance(RuntimeEnvironment.getApplication()).saveDevice(ac211, AppConfig.session.getUserId());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AC211AirConditionActivity.class).putExtra("divice_info", ac211);
        ActivityController<AC211AirConditionActivity> controller = Robolectric.buildActivity(AC211AirConditionActivity.class, intent).setup();
        AC211AirConditionActivity screen = controller.get();

        screen.findViewById(R.id.aircondition_system_heat).performClick();
        idleUntil(() -> HvacTestSupport.lastRequest(gateway, 1169) != null, 5000);
        idleUntil(() -> state.getIntValue("mode") == 1, 5000);

        screen.findViewById(R.id.aircondition_power_low).performClick();
        idleUntil(() -> HvacTestSupport.lastRequest(gateway, 1170) != null, 5000);
        idleUntil(() -> state.getIntValue("airFlow") == 3, 5000);
        controller.pause().stop().destroy();
    }
    @Test
    public void theAc211eScreenSendsModeAndFanToo() throws Exception {
        HvacTestSupport.ask(gateway, 1167, HvacTestSupport.AC211E, "");
        JSONObject state = HvacTestSupport.state(gateway, HvacTestSupport.AC211E);
        DeviceAllInfoBean ac211e = HvacTestSupport.device(gateway, HvacTestSupport.AC211E);
        ac211e.setSystem("cool");
        ac211e.setPower("auto");
        ac211e.setHeatTemper("2200");
        ac211e.setCoolTemper("2600");
        ac211e.setCurrentTemper("2400");
        DeviceManager.getInstance(RuntimeEnvironment.getApplication()).saveDevice(ac211e, AppConfig.INSTANCE.getAccount());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AC211EAirConditionActivity.class).putExtra("divice_info", ac211e);
        ActivityController<AC211EAirConditionActivity> controller = Robolectric.buildActivity(AC211EAirConditionActivity.class, intent).setup();
        AC211EAirConditionActivity screen = controller.get();

        screen.findViewById(R.id.aircondition_system_heat).performClick();
        idleUntil(() -> HvacTestSupport.lastRequest(gateway, 1169) != null, 5000);
        idleUntil(() -> state.getIntValue("mode") == 1, 5000);

        screen.findViewById(R.id.aircondition_power_low).performClick();
        idleUntil(() -> HvacTestSupport.lastRequest(gateway, 1170) != null, 5000);
        idleUntil(() -> state.getIntValue("airFlow") == 3, 5000);
        controller.pause().stop().destroy();
    }
}
