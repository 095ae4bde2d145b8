/*
 * Drives the X3 gateway setup wizard from start to finish under Robolectric. ProvisionTestSupport
 * resets the GatewayStandIn and the cloud account, sets the phone's Wi-Fi connection and scan
 * results, and steps the main looper. The two setup tests go through pickHomeWifi (Step1Activity,
 * then Step2Activity's network list and password dialog) and then Step3Activity. They check what
 * the gateway recorded in its ProvisioningHandlers.State and whether the cloud account now holds
 * the gateway's MAC. pickHomeWifi fills the listed field, and the first test reads it afterwards.
 * A separate test checks how Step1Activity.checkQRCode parses label text.
 */
package com.app.owon.login;

import static com.app.owon.login.ProvisionTestSupport.HOME_PASSWORD;
import static com.app.owon.login.ProvisionTestSupport.HOME_SSID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import app.gateway.AppConfig;

import com.app.owon.cluster.TabMainActivity;
import com.app.smartowon.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import owon.sdk.entity.WifiDeviceBean;
import standin.gateway.GatewayStandIn;
import standin.gateway.parts.ProvisioningHandlers;

/** Adding an X3 gateway through its access point: Wi-Fi pick, credentials and domain sent to it, bind to the account. */
@RunWith(RobolectricTestRunner.class)
public class GatewaySetupTest {

    @After
    public void tearDown() {
        // Runs after every test, whether it passed or failed, and ends the session through
        // StandIns.logoutGateway.
        ProvisionTestSupport.closeSession();
    }

    /** SSIDs step 2 listed, in the order shown. */
    private final List<String> listed = new ArrayList<>();

    /** Step 1 and 2: the home network picked from the scan with its password goes on to step 3. */
    private Intent pickHomeWifi(String password) throws Exception {
        // Row 0 of the add menu with its btn_ok button opens the X3 wizard; addGateway logs in
        // first and returns the started Step1Activity.
        Step1Activity step1 = ProvisionTestSupport.addGateway(0, R.id.btn_ok, Step1Activity.class).get();
        step1.findViewById(R.id.next_btn).performClick();
        // Robolectric only records the started intent, so the test builds the next screen itself
        // from it.
        Intent toStep2 = shadowOf(step1).getNextStartedActivity();
        assertEquals(Step2Activity.class.getName(), toStep2.getComponent().getClassName());

        Step2Activity step2 = Robolectric.buildActivity(Step2Activity.class, toStep2).setup().get();
        ListView list = step2.findViewById(R.id.list_view);
        // The scan list fills asynchronously, so idleUntil keeps running the looper until the
        // adapter has rows. It fails with an AssertionError, naming the latest toast, if that
        // takes more than 30 s of real time.
        ProvisionTestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 30000);
        // Records each SSID in adapter order. home ends as the index of the last HOME_SSID row, or
        // -1 if none. JUnit makes a new instance for every test, so listed starts empty each time.
        int home = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            listed.add(((WifiDeviceBean) list.getAdapter().getItem(i)).getSsid());
            if (HOME_SSID.equals(listed.get(i))) home = i;
        }
        assertTrue("home network listed", home >= 0);
        // Tapping the row opens the password dialog, which is then the latest dialog.
        list.performItemClick(list.getChildAt(home), home, home);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.wifi_input_password)).setText(password);
        // Confirming the password should start Step3Activity; the caller builds that screen from
        // the intent returned here.
        dialog.findViewById(R.id.btn_define).performClick();
        Intent toStep3 = shadowOf(step2).getNextStartedActivity();
        assertEquals(Step3Activity.class.getName(), toStep3.getComponent().getClassName());
        return toStep3;
    }

    @Test
    public void x3GatewayThroughItsAccessPointGetsWifiDomainAndIsBound() throws Exception {
        GatewayStandIn g = ProvisionTestSupport.freshGateway();
        // The scan is given as SSID and capabilities pairs: HOME_SSID appears twice and the
        // gateway's own network is open ([ESS]). The order is driven by the levels that phoneWifi
        // reads from the gateway's signalLevels map, with -40 when an SSID is missing.
        ProvisionTestSupport.phoneWifi(HOME_SSID, "Neighbour", "[WPA2-PSK-CCMP][ESS]", HOME_SSID, "[WPA2-PSK-CCMP][ESS]",
                "ZB_GW_A2B3", "[ESS]", "Garden", "[WPA2-PSK-CCMP][ESS]");
        Intent toStep3 = pickHomeWifi(HOME_PASSWORD);
        // home networks only, strongest signal first
        assertEquals(Arrays.asList("Garden", HOME_SSID, "Neighbour"), listed);

        // the phone joins the gateway's access point, then starts the setup
        ProvisionTestSupport.phoneWifi("ZB_GW_A2B3", HOME_SSID, "[WPA2-PSK-CCMP][ESS]", "ZB_GW_A2B3", "[ESS]");
        // Step3Activity is built only after the phone has moved to the gateway's network, so it
        // starts from that connection.
        Step3Activity step3 = Robolectric.buildActivity(Step3Activity.class, toStep3).setup().get();
        step3.findViewById(R.id.config_login_btn).performClick();
        // st is the gateway's live state; the condition in the next call reads it after each 500
        // ms step, for up to 60 s of looper time.
        ProvisioningHandlers.State st = ProvisioningHandlers.state(g);
        ProvisionTestSupport.advance(60000, () -> st.registered);
        assertEquals(HOME_SSID, st.ssid);
        // the domain step (1303) points the gateway at the login's server
        assertEquals(AppConfig.tcpServer, st.domain);
        // The state keeps the port as a string, so the configured int port is compared as text.
        assertEquals(String.valueOf(AppConfig.tcpPort), st.serverPort);
        assertTrue(st.online());
        // the register step (1305) carries the account the login took
        assertEquals(ProvisionTestSupport.ACCOUNT, st.username);

        // back on the home network the wizard binds the gateway to the account
        ProvisionTestSupport.joinWifi(HOME_SSID, HOME_SSID, "[WPA2-PSK-CCMP][ESS]");
        // joinWifi also broadcasts NETWORK_STATE_CHANGED_ACTION, which is what lets the wizard
        // continue on the home network; the screen finishing marks the end.
        ProvisionTestSupport.advance(60000, () -> step3.isFinishing());
        // boundTo looks for the gateway's MAC in the account's gateways map on the cloud side.
        assertTrue(ProvisionTestSupport.boundTo(ProvisionTestSupport.ACCOUNT, g));
        Intent next = shadowOf(step3).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(TabMainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aWrongWifiPasswordLeavesTheGatewayOfflineAndTheBindFails() throws Exception {
        GatewayStandIn g = ProvisionTestSupport.freshGateway();
        ProvisionTestSupport.phoneWifi(HOME_SSID, HOME_SSID, "[WPA2-PSK-CCMP][ESS]", "ZB_GW_A2B3", "[ESS]");
        Intent toStep3 = pickHomeWifi("wrong-password");
        ProvisionTestSupport.phoneWifi("ZB_GW_A2B3", HOME_SSID, "[WPA2-PSK-CCMP][ESS]", "ZB_GW_A2B3", "[ESS]");
        Step3Activity step3 = Robolectric.buildActivity(Step3Activity.class, toStep3).setup().get();
        step3.findViewById(R.id.config_login_btn).performClick();
        // Even with the wrong password the gateway stores the network and registers, so the
        // failure shows only later, as staying offline.
        ProvisionTestSupport.advance(20000, () -> ProvisioningHandlers.state(g).ssid != null && ProvisioningHandlers.state(g).registered);
        ProvisionTestSupport.joinWifi(HOME_SSID, HOME_SSID, "[WPA2-PSK-CCMP][ESS]");
        String failed = ProvisionTestSupport.string(R.string.bind_failed);
        // 30 binds answered 314, 3 s apart, then the wizard gives up
        ProvisionTestSupport.advance(400000, () -> failed.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // advance returns quietly when its budget (400 s, 800 steps) runs out, so this assertion
        // is what fails if the toast never appears.
        assertEquals(failed, String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertFalse(ProvisioningHandlers.state(g).online());
        assertFalse(ProvisionTestSupport.boundTo(ProvisionTestSupport.ACCOUNT, g));
    }

    @Test
    public void qrCodeTextGivesTheSixteenCharacterMac() throws Exception {
        Step1Activity step1 = ProvisionTestSupport.addGateway(0, R.id.btn_ok, Step1Activity.class).get();
        // Two accepted shapes: spaced groups after "MAC: " followed by INC:, and sixteen
        // characters directly followed by INT:.
        assertEquals("0011223344556677", step1.checkQRCode("MAC: 0011 2233 4455 6677 INC:x"));
        assertEquals("0011223344556677", step1.checkQRCode("0011223344556677INT:abc"));
        // Fourteen digits give null, as do sixteen characters followed by an empty INC: field.
        assertEquals(null, step1.checkQRCode("MAC: 0011 2233 4455 66 INC:x"));
        assertEquals(null, step1.checkQRCode("0011223344556677INC:"));
    }
}
