package com.app.owon.login;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import app.gateway.AppConfig;
import com.app.smartowon.R;
import standin.StandIns;
import standin.cloud.CloudStandIn;
import standin.gateway.GatewayStandIn;
import standin.gateway.parts.ProvisioningHandlers;

/** Test support of the gateway setup screens: stand-ins in a fresh setup state, the phone's Wi-Fi, a cloud session. */
public final class ProvisionTestSupport {

    public static final String ACCOUNT = "demo@example.com";
    public static final String PASSWORD = "demo1234";
    public static final String HOME_SSID = "HomeNet";
    public static final String HOME_PASSWORD = "home1234";

    private ProvisionTestSupport() {
    }

    /** Starts the stand-ins with a gateway that has not been set up and is bound to no account. */
    public static GatewayStandIn freshGateway() throws Exception {
        StandIns.forgetEarlierScreens();
        GatewayStandIn g = StandIns.gateway();
        g.offline = false;
        // the gateway's access point address during setup is a setting: point it at the stand-in
        AppConfig.AP_HOST = "127.0.0.1";
        AppConfig.AP_PORT = g.getPort();
        ProvisioningHandlers.State st = ProvisioningHandlers.state(g);
        st.ssid = null;
        st.password = null;
        st.domain = ProvisioningHandlers.FACTORY_DOMAIN;
        st.registered = false;
        st.username = null;
        st.userPassword = null;
        for (CloudStandIn.Account a : StandIns.cloud().accounts.values()) {
            a.gateways.remove(g.mac);
        }
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CHANGE_WIFI_STATE);
        return g;
    }

    /** The phone is on the Wi-Fi network ssid and sees the given networks ("ssid", "capabilities" pairs) at the levels the stand-in gives them. */
    public static void phoneWifi(String ssid, String... scan) throws Exception {
        WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wm.setWifiEnabled(true);
        WifiInfo info = newWifiInfo(ssid);
        shadowOf(wm).setConnectionInfo(info);
        List<ScanResult> results = new ArrayList<>();
        for (int i = 0; i + 1 < scan.length; i += 2) {
            ScanResult r = new ScanResult();
            r.SSID = scan[i];
            r.BSSID = String.format("18:fe:34:00:00:%02x", i);
            r.capabilities = scan[i + 1];
            r.level = ProvisioningHandlers.state(StandIns.gateway()).signalLevels.getOrDefault(scan[i], -40);
            r.frequency = 2412;
            results.add(r);
        }
        shadowOf(wm).setScanResults(results);
    }

    /** The phone joins the Wi-Fi network ssid: connection info changes and the system tells the app. */
    public static void joinWifi(String ssid, String... scan) throws Exception {
        phoneWifi(ssid, scan);
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                true, NetworkInfo.State.CONNECTED);
        RuntimeEnvironment.getApplication().sendBroadcast(new android.content.Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
    }

    private static WifiInfo newWifiInfo(String ssid) {
        WifiInfo info = org.robolectric.shadows.ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID("18:fe:34:00:00:01");
        return info;
    }

    /**
     * Logs the sample account in, taps the gateway list's "+", the gateway type's row (0 X3, 1 X3A, 2 X1, 3 X5) and
     * that type's dialog button (btn_ok: wizard, other_tv: other mode): the setup screen the list starts.
     */
    public static <T extends android.app.Activity> ActivityController<T> addGateway(int row, int button, Class<T> screen) throws Exception {
        StandIns.start();
        com.app.owon.cluster.TabMainActivity home = Robolectric.buildActivity(com.app.owon.cluster.TabMainActivity.class,
                AutoLoginTest.cloudLogin(ACCOUNT, PASSWORD)).setup().get();
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.app.owon.cluster.GatewayListFragment) {
                f.getView().findViewById(R.id.menu_btn).performClick();
            }
        }
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.widget.ListView types = popup.getContentView().findViewById(R.id.lv_adddevice);
        types.performItemClick(null, row, row);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(button).performClick();
        return StandIns.follow(home, screen);
    }

    public static void closeSession() {
        StandIns.logoutGateway();
    }

    /** Runs the main looper (and lets background threads work) until the condition holds. */
    public static void idleUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in " + millis + " ms; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            Thread.sleep(10);
        }
    }

    /**
     * Advances the main looper's clock in steps (delayed handler messages), letting background threads answer: 20 ms of
     * real time per 500 ms step, so a slow reply on a loaded machine costs little of the clock budget.
     */
    public static void advance(long millis, BooleanSupplier until) throws InterruptedException {
        for (long t = 0; t < millis; t += 500) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            Thread.sleep(20);
            if (until != null && until.getAsBoolean()) {
                return;
            }
        }
    }

    /** Lets real time and the main looper's clock run together (for real timers next to handler delays). */
    public static void runFor(long millis, BooleanSupplier until) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            if (until != null && until.getAsBoolean()) {
                return;
            }
            Thread.sleep(100);
        }
    }

    public static boolean boundTo(String account, GatewayStandIn g) throws Exception {
        CloudStandIn.Account a = StandIns.cloud().accounts.get(account);
        return a != null && a.gateways.containsKey(g.mac);
    }

    /** The texts shown by the latest dialog (progress or custom dialog). */
    public static String latestDialogText() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (d == null || d.getWindow() == null) {
            return "";
        }
        StringBuilder b = new StringBuilder();
        collect(d.getWindow().getDecorView(), b);
        return b.toString();
    }

    private static void collect(android.view.View v, StringBuilder b) {
        if (v instanceof android.widget.TextView) {
            b.append(((android.widget.TextView) v).getText()).append('\n');
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), b);
            }
        }
    }

    public static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
