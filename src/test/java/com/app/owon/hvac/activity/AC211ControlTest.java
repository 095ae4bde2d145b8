package com.app.owon.hvac.activity;

import static com.app.owon.hvac.HvacTestSupport.idleUntil;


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

/** AC211 / AC211E IR controllers: the AC screens' mode and fan buttons reach the controller. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppManager.class)
public class AC211ControlTest extends HvacTestBase {

    @Test
    public void modeAndFanButtonsAreSentToTheController() throws Exception {
        HvacTestSupport.ask(gateway, 1167, HvacTestSupport.AC211, "");
        JSONObject state = HvacTestSupport.state(gateway, HvacTestSupport.AC211);
        DeviceAllInfoBean ac211 = HvacTestSupport.device(gateway, HvacTestSupport.AC211);
        ac211.setSystem("cool");
        ac211.setHeatTemper("2200");
        ac211.setCoolTemper("2600");
        ac211.setCurrentTemper("2400");
        ActivityController<AC211AirConditionActivity> controller = HvacTestSupport.open(AC211AirConditionActivity.class, ac211,
                AppConfig.session.getUserId());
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
        ActivityController<AC211EAirConditionActivity> controller = HvacTestSupport.open(AC211EAirConditionActivity.class, ac211e,
                AppConfig.INSTANCE.getAccount());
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
