package com.app.owon.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.app.owon.MainActivity;
import com.app.smartowon.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.gateway.GatewayStandIn;
import standin.gateway.parts.ProvisioningHandlers;

/** Adding a gateway that joined the home network by WPS: found by its MAC on the LAN, logged in, registered at the cloud. */
@RunWith(RobolectricTestRunner.class)
public class WpsSetupTest {

    @After
    public void tearDown() {
        ProvisionTestSupport.closeSession();
    }

    @Test
    public void gatewayFromQrCodeIsFoundOnTheLanLoggedInAndRegistered() throws Exception {
        GatewayStandIn g = ProvisionTestSupport.freshGateway();
        ProvisioningHandlers.State st = ProvisioningHandlers.state(g);
        st.ssid = ProvisionTestSupport.HOME_SSID;
        st.password = ProvisionTestSupport.HOME_PASSWORD;
        g.startUdp();
        ProvisionTestSupport.phoneWifi(ProvisionTestSupport.HOME_SSID, ProvisionTestSupport.HOME_SSID, "[WPA2-PSK-CCMP][ESS]");

        // the X3 wizard's scan button (the app keeps it hidden) reads the gateway's label
        Step1Activity wizard = ProvisionTestSupport.addGateway(0, R.id.btn_ok, Step1Activity.class).get();
        wizard.findViewById(R.id.wps_btn).performClick();
        Intent scanner = shadowOf(wizard).getNextStartedActivity();
        shadowOf(wizard).receiveResult(scanner, android.app.Activity.RESULT_OK, new Intent().putExtra("result", "MAC:" + g.mac));
        // after 3 s the screen looks for the gateway of that MAC and logs in to it
        ActivityController<WPSStep1Activity> step1Screen = standin.StandIns.follow(wizard, WPSStep1Activity.class);
        WPSStep1Activity step1 = step1Screen.get();
        ProvisionTestSupport.runFor(60000, () -> step1.isFinishing());
        assertTrue("gateway found and logged in", step1.isFinishing());
        Intent toStep2 = shadowOf(step1).getNextStartedActivity();
        assertEquals(WPSStep2Activity.class.getName(), toStep2.getComponent().getClassName());
        // the finished screen is destroyed, as the system does, and drops its listeners
        step1Screen.pause().stop().destroy();

        WPSStep2Activity step2 = Robolectric.buildActivity(WPSStep2Activity.class, toStep2).setup().get();
        ((EditText) step2.findViewById(R.id.config_user)).setText("wpsuser");
        ((EditText) step2.findViewById(R.id.config_pass)).setText("wps12345");
        ((EditText) step2.findViewById(R.id.config_confirm_pass)).setText("wps12345");
        step2.findViewById(R.id.config_login_btn).performClick();
        ProvisionTestSupport.runFor(60000, () -> step2.isFinishing());
        assertTrue(st.registered);
        assertEquals("wpsuser", st.username);
        assertEquals(MainActivity.class.getName(), shadowOf(step2).getNextStartedActivity().getComponent().getClassName());
    }
}
