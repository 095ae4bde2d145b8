/*
 * Tests setting up gateways that are already on the home network. The X1 path runs through
 * Step1X1Activity and Step2X1Activity, with a UDP search that the GatewayStandIn answers. The X5
 * path runs through Step1X5Activity and Step2X5Activity, and the test drives mDNS discovery by
 * calling the listeners that Robolectric's NsdManager shadow recorded. Each test resets the
 * gateway with freshGateway, then presets the home SSID and password in its
 * ProvisioningHandlers.State, and checks the account the gateway recorded and whether the cloud
 * binds it. Two tests leave the screen partway through and check that later timers or callbacks
 * configure or bind nothing. The X1 tests overwrite the gateway's version, and tearDown puts it
 * back.
 */
package com.app.owon.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.view.KeyEvent;

import com.app.owon.cluster.TabMainActivity;
import com.app.smartowon.R;

import java.net.InetAddress;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.gateway.GatewayStandIn;
import standin.gateway.parts.ProvisioningHandlers;

/** Adding a gateway already on the home network: an X1 found by the UDP search, an X5 found by mDNS. */
@RunWith(RobolectricTestRunner.class)
public class LanGatewaySetupTest {

    /**
     * The gateway's version before an X1 test replaced it; X5 tests leave it null, so tearDown
     * skips the restore for them.
     */
    private String version;
    /**
     * Kept as a field so tearDown can reach the gateway the test used.
     */
    private GatewayStandIn gateway;

    @After
    public void tearDown() {
        // Restores the version only when an X1 test saved one.
        if (gateway != null && version != null) {
            gateway.version = version;
        }
        ProvisionTestSupport.closeSession();
    }

    @Test
    public void x1GatewayFoundByUdpSearchGetsItsDomainAndIsBound() throws Exception {
        gateway = ProvisionTestSupport.freshGateway();
        version = gateway.version;
        // Gives the gateway an X1 version string before its UDP search answer is started.
        gateway.version = "X1_1.2.0";
        ProvisioningHandlers.State st = ProvisioningHandlers.state(gateway);
        // freshGateway clears these; presetting them makes the gateway's state show it already
        // holds the home network's credentials.
        st.ssid = ProvisionTestSupport.HOME_SSID;
        st.password = ProvisionTestSupport.HOME_PASSWORD;
        // Starts the gateway's UDP side, which the screen's search needs in order to list
        // anything.
        gateway.startUdp();
        ProvisionTestSupport.phoneWifi(ProvisionTestSupport.HOME_SSID, ProvisionTestSupport.HOME_SSID, "[WPA2-PSK-CCMP][ESS]");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // freshGateway sets only the active network; this also sets the Wi-Fi entry that
        // getNetworkInfo(TYPE_WIFI) returns.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        // Row 2 of the add menu with its other_tv button leads to Step1X1Activity.
        Step1X1Activity step1 = ProvisionTestSupport.addGateway(2, R.id.other_tv, Step1X1Activity.class).get();
        step1.findViewById(R.id.next_btn).performClick();
        Intent toStep2 = shadowOf(step1).getNextStartedActivity();
        Step2X1Activity step2 = Robolectric.buildActivity(Step2X1Activity.class, toStep2).setup().get();
        step2.findViewById(R.id.config_login_btn).performClick();

        // the search lists the X1 gateways that answered; the user picks the one found
        ProvisionTestSupport.runFor(10000, () -> listedGateway() != null);
        android.widget.ListView list = listedGateway();
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Looper time up to 90 s, in 500 ms steps, until the screen finishes after the bind.
        ProvisionTestSupport.advance(90000, () -> step2.isFinishing());
        // The gateway stores the username it was sent, so this shows the login's account reached
        // it.
        assertEquals(ProvisionTestSupport.ACCOUNT, st.username);
        assertTrue(ProvisionTestSupport.boundTo(ProvisionTestSupport.ACCOUNT, gateway));
    }

    /** Back while the X1 gateway is being bound: the bind query due 30 s later is not sent from the closed screen. */
    @Test
    public void leavingWhileAnX1GatewayIsBoundSendsNoLaterBindQuery() throws Exception {
        gateway = ProvisionTestSupport.freshGateway();
        version = gateway.version;
        gateway.version = "X1_1.2.0";
        ProvisioningHandlers.State st = ProvisioningHandlers.state(gateway);
        st.ssid = ProvisionTestSupport.HOME_SSID;
        st.password = ProvisionTestSupport.HOME_PASSWORD;
        gateway.startUdp();
        ProvisionTestSupport.phoneWifi(ProvisionTestSupport.HOME_SSID, ProvisionTestSupport.HOME_SSID, "[WPA2-PSK-CCMP][ESS]");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        Step1X1Activity step1 = ProvisionTestSupport.addGateway(2, R.id.other_tv, Step1X1Activity.class).get();
        step1.findViewById(R.id.next_btn).performClick();
        ActivityController<Step2X1Activity> controller = Robolectric.buildActivity(Step2X1Activity.class,
                shadowOf(step1).getNextStartedActivity()).setup();
        Step2X1Activity step2 = controller.get();
        step2.findViewById(R.id.config_login_btn).performClick();
        ProvisionTestSupport.runFor(10000, () -> listedGateway() != null);
        android.widget.ListView list = listedGateway();
        list.performItemClick(list.getChildAt(0), 0, 0);
        String binding = ProvisionTestSupport.string(R.string.x1_gateway_binding);
        // Waits until the binding progress text is shown, so the back press below lands in the
        // middle of the bind.
        ProvisionTestSupport.advance(90000, () -> ProvisionTestSupport.latestDialogText().contains(binding));
        // advance does not fail on timeout, so this confirms the binding state was really reached.
        assertTrue(ProvisionTestSupport.latestDialogText().contains(binding));

        // The back key first, then the lifecycle calls the system would make, so the screen gets
        // its normal teardown.
        step2.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        controller.pause().stop().destroy();
        // With a null condition advance always runs the full 60 s (120 steps), which takes the
        // clock past the delayed query.
        ProvisionTestSupport.advance(60000, null);
        assertFalse(ProvisionTestSupport.boundTo(ProvisionTestSupport.ACCOUNT, gateway));
    }

    /** Back during the ten-second mDNS search for X5 gateways: the search's end does not configure the gateway found. */
    @Test
    public void leavingDuringTheX5SearchConfiguresNoGateway() throws Exception {
        gateway = ProvisionTestSupport.freshGateway();
        // X5 tests keep the gateway's version, so version stays null and tearDown leaves it alone.
        ProvisioningHandlers.State st = ProvisioningHandlers.state(gateway);
        st.ssid = ProvisionTestSupport.HOME_SSID;
        st.password = ProvisionTestSupport.HOME_PASSWORD;
        ProvisionTestSupport.phoneWifi(ProvisionTestSupport.HOME_SSID, ProvisionTestSupport.HOME_SSID, "[WPA2-PSK-CCMP][ESS]");

        // Row 3 with other_tv leads to Step1X5Activity.
        Step1X5Activity step1 = ProvisionTestSupport.addGateway(3, R.id.other_tv, Step1X5Activity.class).get();
        step1.findViewById(R.id.next_btn).performClick();
        ActivityController<Step2X5Activity> controller = Robolectric.buildActivity(Step2X5Activity.class,
                shadowOf(step1).getNextStartedActivity()).setup();
        Step2X5Activity step2 = controller.get();
        step2.findViewById(R.id.config_login_btn).performClick();

        NsdManager nsd = (NsdManager) RuntimeEnvironment.getApplication().getSystemService(Context.NSD_SERVICE);
        // Waits until the screen has registered a discovery listener for the "_x5_cfg._tcp"
        // service type, which only happens once the search has started.
        ProvisionTestSupport.idleUntil(() -> !shadowOf(nsd).getDiscoveryListeners("_x5_cfg._tcp").isEmpty(), 30000);
        NsdServiceInfo found = new NsdServiceInfo();
        found.setServiceName("X5-" + gateway.mac);
        found.setServiceType("_x5_cfg._tcp");
        // Calls the screen's own discovery listener as if the service had been found; the screen's
        // resolve request is then recorded under that info.
        shadowOf(nsd).getDiscoveryListeners("_x5_cfg._tcp").get(0).onServiceFound(found);
        NsdServiceInfo resolved = new NsdServiceInfo();
        resolved.setServiceName(found.getServiceName());
        resolved.setServiceType("_x5_cfg._tcp");
        // The resolved service points at the local host and the gateway's setupPort, with the MAC
        // as a TXT attribute.
        resolved.setHost(InetAddress.getByAddress(new byte[]{127, 0, 0, 1}));
        resolved.setPort(st.setupPort);
        resolved.setAttribute("MAC", gateway.mac);
        shadowOf(nsd).getResolveListeners(found).get(0).onServiceResolved(resolved);

        step2.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        controller.pause().stop().destroy();
        // Gives 25 s of real time, longer than the ten-second search, and stops early if a
        // username arrives, so the assertion below fails quickly in that case.
        ProvisionTestSupport.runFor(25000, () -> st.username != null);
        assertEquals(null, st.username);
        assertFalse(ProvisionTestSupport.boundTo(ProvisionTestSupport.ACCOUNT, gateway));
    }

    /**
     * Serves as a polling condition: it returns the list only while the latest dialog is showing
     * and its adapter has at least one row, otherwise null.
     */
    private static android.widget.ListView listedGateway() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The isShowing check skips a dialog from an earlier step that has already been dismissed.
        android.widget.ListView list = d == null || !d.isShowing() ? null : d.findViewById(R.id.list_view);
        return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0 ? list : null;
    }

    @Test
    public void x5GatewayFoundByMdnsIsConfiguredAndBound() throws Exception {
        gateway = ProvisionTestSupport.freshGateway();
        // Same preset as the X1 tests, without changing the version.
        ProvisioningHandlers.State st = ProvisioningHandlers.state(gateway);
        st.ssid = ProvisionTestSupport.HOME_SSID;
        st.password = ProvisionTestSupport.HOME_PASSWORD;
        ProvisionTestSupport.phoneWifi(ProvisionTestSupport.HOME_SSID, ProvisionTestSupport.HOME_SSID, "[WPA2-PSK-CCMP][ESS]");

        Step1X5Activity step1 = ProvisionTestSupport.addGateway(3, R.id.other_tv, Step1X5Activity.class).get();
        step1.findViewById(R.id.next_btn).performClick();
        Intent toStep2 = shadowOf(step1).getNextStartedActivity();
        Step2X5Activity step2 = Robolectric.buildActivity(Step2X5Activity.class, toStep2).setup().get();
        step2.findViewById(R.id.config_login_btn).performClick();

        NsdManager nsd = (NsdManager) RuntimeEnvironment.getApplication().getSystemService(Context.NSD_SERVICE);
        // Waits until the search has registered its discovery listener before found and resolved
        // results are fed to it.
        ProvisionTestSupport.idleUntil(() -> !shadowOf(nsd).getDiscoveryListeners("_x5_cfg._tcp").isEmpty(), 30000);
        NsdServiceInfo found = new NsdServiceInfo();
        found.setServiceName("X5-" + gateway.mac);
        found.setServiceType("_x5_cfg._tcp");
        shadowOf(nsd).getDiscoveryListeners("_x5_cfg._tcp").get(0).onServiceFound(found);
        NsdServiceInfo resolved = new NsdServiceInfo();
        resolved.setServiceName(found.getServiceName());
        resolved.setServiceType("_x5_cfg._tcp");
        resolved.setHost(InetAddress.getByAddress(new byte[]{127, 0, 0, 1}));
        resolved.setPort(st.setupPort);
        resolved.setAttribute("MAC", gateway.mac);
        shadowOf(nsd).getResolveListeners(found).get(0).onServiceResolved(resolved);

        // the search runs 10 s before the list is used
        ProvisionTestSupport.runFor(40000, () -> step2.isFinishing());
        // The gateway recorded the login's account, which shows the configuration reached it.
        assertEquals(ProvisionTestSupport.ACCOUNT, st.username);
        assertTrue(ProvisionTestSupport.boundTo(ProvisionTestSupport.ACCOUNT, gateway));
        // After a successful bind the wizard moves on to TabMainActivity.
        Intent next = shadowOf(step2).getNextStartedActivity();
        assertEquals(TabMainActivity.class.getName(), next.getComponent().getClassName());
    }
}
