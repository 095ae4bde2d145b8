package com.app.owon.hvac.TRV527;

import static com.app.owon.hvac.HvacTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import com.app.owon.widget.AppManager;

import com.app.owon.hvac.HvacTestBase;
import com.app.owon.hvac.HvacTestSupport;
import com.app.smartowon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import owon.sdk.entity.DeviceAllInfoBean;

/** TRV527: the control screen reads the valve's status, valve, mode settings and limits, and cancels a mode. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppManager.class)
public class TRV527ControlTest extends HvacTestBase {

    @Test
    public void cancellingAModeReturnsTheValveToItsSchedule() throws Exception {
        // the valve is in boost (work mode 4)
        HvacTestSupport.ask(gateway, 1074, HvacTestSupport.TRV527, "");
        HvacTestSupport.state(gateway, HvacTestSupport.TRV527).put("workMode", 4);
        Activity screen = HvacTestSupport.reach(TRV527MainActivity.class, "TRV527 radiator valve").get();
        // the query chain: status, valve, settings, limits
        idleUntil(() -> HvacTestSupport.lastRequest(gateway, 1077) != null, 30000);

        screen.findViewById(R.id.model_cancel).performClick();
        idleUntil(() -> HvacTestSupport.state(gateway, HvacTestSupport.TRV527).getIntValue("workMode") == 1, 30000);
        assertEquals("workMode", HvacTestSupport.lastRequest(gateway, 1076).getJSONObject("argument").getJSONArray("attrs").getString(0));
    }
}
