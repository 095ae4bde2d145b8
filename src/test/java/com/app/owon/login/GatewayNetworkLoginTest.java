/*
 * Checks the gateway network login button: with the phone's Wi-Fi set to one network name the app
 * logs straight in to the gateway and opens MainActivity, and with another name it refuses with a
 * toast. setUp points AppConfig.AP_HOST and AP_PORT at the local gateway endpoint. joinWifi
 * prepares the Wi-Fi, location and permission state each test sets before pressing the button, and
 * both tests reuse AutoLoginTest's loginScreen and idleUntil.
 */
package com.app.owon.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;

import com.app.owon.MainActivity;
import com.app.owon.home.HomeTestSupport;
import com.app.smartowon.R;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import app.ble.SettingFragment;
import app.gateway.AppConfig;
import standin.StandIns;
import standin.gateway.GatewayStandIn;

/** Logging in directly to a gateway while the phone is on the gateway's own network. */
@RunWith(RobolectricTestRunner.class)
public class GatewayNetworkLoginTest {

    @Before
    public void setUp() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"));
        StandIns.start();
        AppConfig.AP_HOST = "127.0.0.1";
        AppConfig.AP_PORT = StandIns.gateway().getPort();
    }

    @After
    public void tearDown() {
        // Clears the session so the next test starts with no gateway chosen.
        AppConfig.session.refresh();
    }

    /**
     * Enables Wi-Fi with the given SSID, turns on the GPS provider and grants
     * AutoLoginActivity.PERMISSIONS.
     */
    private static void joinWifi(String ssid) {
        Context app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifi).setConnectionInfo(info);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AutoLoginActivity.PERMISSIONS);
    }

    @Test
    public void gatewayNetworkLoginOpensMainActivity() throws Exception {
        joinWifi("Owon_X3_A2B3C4");
        AutoLoginActivity login = AutoLoginTest.loginScreen();
        login.findViewById(R.id.ap_login).performClick();
        AutoLoginTest.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null, 30000);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // the gateway (type 1) opens as a gateway: Settings offers Add network, not Tariff and Budget
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The Settings page reached through the side menu hides tariff and budget and shows
        // add_network.
        View settings = StandIns.sideMenuPage(main, R.id.setting_btn, SettingFragment.class).getView();
        assertEquals(View.GONE, settings.findViewById(R.id.tariff_rate_btn).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.budget_btn).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.add_network).getVisibility());
        GatewayStandIn gateway = StandIns.gateway();
        // Clearing received makes the awaited request 1010 come only from the add_network click.
        gateway.received.clear();
        settings.findViewById(R.id.add_network).performClick();
        AutoLoginTest.idleUntil(() -> HomeTestSupport.lastRequest(gateway, 1010) != null, 30000);
    }

    @Test
    public void gatewayNetworkLoginRefusedOnOtherNetwork() throws Exception {
        joinWifi("HomeNet");
        AutoLoginActivity login = AutoLoginTest.loginScreen();
        login.findViewById(R.id.ap_login).performClick();
        // The refusal toast is read right after the click, with no idling in between.
        assertEquals(login.getString(R.string.auto_login_err2_msg4),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
