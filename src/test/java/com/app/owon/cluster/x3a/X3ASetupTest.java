/*
 * Runs the X3A add-gateway wizard under Robolectric. step3 walks from the gateway list through the
 * model popup, the Wi-Fi list and the password dialog to the third step, and keeps that step's
 * controller in a field for tearDown. Each test then starts provisioning and plays the device's
 * side by hand, feeding BLE scan results or mDNS found and resolved callbacks, while
 * ProvisioningHandlers.state records what the gateway received. The tests check the Wi-Fi and
 * server settings the gateway got and whether it ended bound to the account. tearDown destroys the
 * screen and closes the provisioning session, so the next test starts fresh.
 */
package com.app.owon.cluster.x3a;

import static com.app.owon.login.ProvisionTestSupport.HOME_PASSWORD;
import static com.app.owon.login.ProvisionTestSupport.HOME_SSID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.app.Dialog;
import android.content.Intent;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.app.owon.cluster.TabMainActivity;
import com.app.owon.login.ProvisionTestSupport;
import com.app.smartowon.R;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.gateway.AppConfig;
import owon.sdk.entity.WifiDeviceBean;
import standin.StandIns;
import standin.gateway.GatewayStandIn;
import standin.gateway.parts.ProvisioningHandlers;

/** Adding an X3A gateway: BLE provisioning, or SmartConfig then mDNS, each ending in a bind to the account. */
@RunWith(RobolectricTestRunner.class)
public class X3ASetupTest {

    /**
     * Set by step3; it stays null if a test fails before the third step, which tearDown allows
     * for.
     */
    private ActivityController<X3AStep3Activity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            // Runs the third step through to destroy, so it does not keep running into the next
            // test.
            controller.pause().stop().destroy();
        }
        ProvisionTestSupport.closeSession();
    }

    /** "+" on the gateway list -> X3A -> wizard, the mode (0 BLE, 1 Wi-Fi), the home network and its password. */
    private X3AStep3Activity step3(int model, String password) throws Exception {
        // Puts the phone on the home network with a WPA2 security string before the wizard's Wi-Fi
        // list is built.
        ProvisionTestSupport.phoneWifi(HOME_SSID, HOME_SSID, "[WPA2-PSK-CCMP][ESS]");
        X3AStep1Activity step1 = ProvisionTestSupport.addGateway(1, R.id.btn_ok, X3AStep1Activity.class).get();
        step1.findViewById(R.id.x3a_model).performClick();
        ListView modes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_adddevice);
        // The model value serves as both the position and the id of the clicked popup row.
        modes.performItemClick(null, model, model);
        step1.findViewById(R.id.next_btn).performClick();
        X3AStep2Activity step2 = StandIns.follow(step1, X3AStep2Activity.class).get();
        ListView list = step2.findViewById(R.id.list_view);
        // The network list fills asynchronously, so nothing can be picked until it has rows.
        ProvisionTestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 30000);
        int home = 0;
        while (!HOME_SSID.equals(((WifiDeviceBean) list.getAdapter().getItem(home)).getSsid())) home++;
        list.performItemClick(list.getChildAt(home), home, home);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.wifi_input_password)).setText(password);
        dialog.findViewById(R.id.btn_define).performClick();
        // follow builds the activity step2 started; the controller, not just the activity, is kept
        // so tearDown can destroy it.
        controller = StandIns.follow(step2, X3AStep3Activity.class);
        return controller.get();
    }

    private static BluetoothAdapter bluetoothOn() {
        BluetoothManager bm = (BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = bm.getAdapter();
        // The adapter is enabled before the wizard starts, so the app finds Bluetooth on when it
        // begins scanning.
        shadowOf(adapter).setEnabled(true);
        return adapter;
    }

    /** An advertisement naming the device: flags, then the complete local name. */
    private static ScanResult advert(BluetoothDevice device, String name) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        // Each advertising structure is length, type, data: 2, 0x01, 0x06 is the flags field with
        // value 0x06. The name follows with length n+1 and type 0x09, the complete local name; for
        // "X3A_7F21" that is 9, 0x09 and the eight ASCII bytes.
        b.write(2);
        b.write(0x01);
        b.write(0x06);
        byte[] n = name.getBytes(StandardCharsets.US_ASCII);
        b.write(n.length + 1);
        b.write(0x09);
        b.write(n, 0, n.length);
        return new ScanResult(device, ScanRecord.parseFromBytes(b.toByteArray()), -50, 0L);
    }

    private void scanFinds(BluetoothAdapter adapter, String... names) throws Exception {
        // Each name gets its own device address, with the last byte counting up from 01, so the
        // results are distinct devices.
        int i = 1;
        for (String name : names) {
            BluetoothDevice d = adapter.getRemoteDevice(String.format("AA:BB:CC:DD:EE:%02X", i++));
            // Each result goes to every callback the app registered with the LE scanner.
            for (android.bluetooth.le.ScanCallback cb : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
                cb.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES, advert(d, name));
            }
        }
    }

    @Test
    public void bleProvisioningSendsWifiAndDomainThenBindsTheGateway() throws Exception {
        GatewayStandIn g = ProvisionTestSupport.freshGateway();
        BluetoothAdapter adapter = bluetoothOn();
        X3AStep3Activity activity = step3(0, HOME_PASSWORD);

        activity.findViewById(R.id.config_login_btn).performClick();
        // One advert carries an X3A-style name and one does not; the count of 1 below shows the
        // app kept only the first.
        scanFinds(adapter, "X3A_7F21", "Speaker");
        assertEquals(1, activityDevices(activity));
        ProvisionTestSupport.advance(6000, null);

        // the clock runs with real time until the bind (5 s after the register reply) is answered
        ProvisionTestSupport.runFor(60000, () -> activity.isFinishing());
        // state(g) holds what the gateway recorded from the provisioning messages it received.
        ProvisioningHandlers.State st = ProvisioningHandlers.state(g);
        assertEquals(HOME_SSID, st.ssid);
        // the domain step (1303) points the gateway at the host and ports the login server named
        assertEquals(AppConfig.tcpServer, st.domain);
        assertEquals(String.valueOf(AppConfig.tcpPort), st.serverPort);
        assertEquals(String.valueOf(AppConfig.tcpSslPort), st.serverMode);
        // online and isBound together show the gateway came up and was bound to
        // ProvisionTestSupport.ACCOUNT.
        assertTrue(st.online());
        assertTrue(isBound(g));
        assertEquals(ProvisionTestSupport.string(R.string.bindgateway_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void smartConfigWithAWrongPasswordEndsInTheFailureMessage() throws Exception {
        ProvisionTestSupport.freshGateway();
        // A short SmartConfig timeout lets the failing attempt end well inside the 60 s wait
        // below.
        System.setProperty("esptouch.timeout.ms", "1500");
        X3AStep3Activity activity = step3(1, "not-the-password");

        activity.findViewById(R.id.config_login_btn).performClick();
        String failed = ProvisionTestSupport.string(R.string.esptouch1_configure_result_failed);
        ProvisionTestSupport.idleUntil(() -> ProvisionTestSupport.latestDialogText().contains(failed), 60000);
        // After the failure, the gateway never recorded a registration.
        assertFalse(ProvisioningHandlers.state(StandIns.gateway()).registered);
    }

    @Test
    public void smartConfigThenMdnsConfiguresTheGatewayFoundOnTheLan() throws Exception {
        GatewayStandIn g = ProvisionTestSupport.freshGateway();
        // A longer timeout than the failing test's gives this SmartConfig run more time before the
        // app moves on.
        System.setProperty("esptouch.timeout.ms", "5000");
        X3AStep3Activity activity = step3(1, HOME_PASSWORD);

        activity.findViewById(R.id.config_login_btn).performClick();
        NsdManager nsd = (NsdManager) RuntimeEnvironment.getApplication().getSystemService(Context.NSD_SERVICE);
        // Once discovery of _x3a_cfg._tcp has started, the app has moved on to searching the LAN,
        // so the SSID sent earlier is checked here.
        ProvisionTestSupport.idleUntil(() -> !shadowOf(nsd).getDiscoveryListeners("_x3a_cfg._tcp").isEmpty(), 60000);
        assertEquals(HOME_SSID, ProvisioningHandlers.state(g).ssid);

        NsdServiceInfo found = new NsdServiceInfo();
        found.setServiceName("X3A-" + g.mac);
        found.setServiceType("_x3a_cfg._tcp");
        // The found service carries only a name and a type; the app then asks to resolve it, which
        // registers the resolve listener used next.
        shadowOf(nsd).getDiscoveryListeners("_x3a_cfg._tcp").get(0).onServiceFound(found);
        NsdServiceInfo resolved = new NsdServiceInfo();
        resolved.setServiceName(found.getServiceName());
        resolved.setServiceType("_x3a_cfg._tcp");
        // Resolves to loopback at the gateway's setupPort, so the app connects to the port the
        // gateway's state reports.
        resolved.setHost(InetAddress.getByAddress(new byte[]{127, 0, 0, 1}));
        resolved.setPort(ProvisioningHandlers.state(g).setupPort);
        // The MAC attribute ties the service to g, so the bind that follows is for this gateway.
        resolved.setAttribute("MAC", g.mac);
        shadowOf(nsd).getResolveListeners(found).get(0).onServiceResolved(resolved);

        // the search runs 10 s before the list is used
        ProvisionTestSupport.runFor(60000, () -> activity.isFinishing());
        assertTrue(isBound(g));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TabMainActivity.class.getName(), next.getComponent().getClassName());
    }

    private static int activityDevices(X3AStep3Activity activity) throws Exception {
        // Reads the private deviceList by reflection; if the field is renamed, the test throws
        // instead of comparing.
        java.lang.reflect.Field f = X3AStep3Activity.class.getDeclaredField("deviceList");
        f.setAccessible(true);
        return ((java.util.List<?>) f.get(activity)).size();
    }

    private static boolean isBound(GatewayStandIn g) {
        // Any exception from boundTo counts as not bound, so the assertion fails with a plain
        // false.
        try {
            return ProvisionTestSupport.boundTo(ProvisionTestSupport.ACCOUNT, g);
        } catch (Exception e) {
            return false;
        }
    }
}
