package com.app.owon.setting.activity;

import static com.app.owon.home.HomeTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.net.InetSocketAddress;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import com.app.owon.MainActivity;
import com.app.owon.cluster.GatewayListTest;
import com.app.owon.cluster.TabMainActivity;
import com.app.owon.home.HomeTestSupport;
import com.app.smartowon.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.aircon.db.DeviceManager;
import app.ble.LeftMenuFragment;
import app.dialog.CustomDialog;
import app.gateway.AppConfig;

import app.update.UpdateManager;
import owon.sdk.entity.GetFactoryInfoBean;
import standin.StandIns;
import standin.cloud.CloudStandIn;
import standin.gateway.GatewayStandIn;
import standin.cloud.parts.ReleaseCloud;

/**
 * The About screens show the app and gateway versions, ask the cloud (portal/api/json)
 * for a newer app and gateway firmware, upgrade the gateway with progress, check the connection
 * (to the host the https setting names), and behind ten quick taps open the factory info, re-push
 * the version checks and sync the device data.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    private GatewayStandIn gateway;
    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        // screens of earlier tests stay registered on the app's static event bus: the replies and codes
        // still on the main thread go to them, then start without them
        shadowOf(android.os.Looper.getMainLooper()).idle();
        StandIns.forgetEarlierScreens();
        gateway = StandIns.gateway();
        gateway.received.clear();
        cloud = StandIns.cloud();
    }

    /**
     * Logs in to the cloud with an account bound to the gateway stand-in as this kind (version, model,
     * firmware number, device type) and opens it from the gateway list: the intent of its MainActivity.
     */
    private Intent storeGateway(String version, String model) throws Exception {
        return storeGateway(version, model, 30200, 1);
    }

    public static Intent storeGateway(String version, String model, int versionnum, int devicetype) throws Exception {
        HomeTestSupport.disconnect();
        // replies are handed on on the main thread: the gateway login of setUp and this disconnect go to
        // the screens registered now, before they are dropped
        shadowOf(android.os.Looper.getMainLooper()).idle();
        StandIns.forgetEarlierScreens();
        String mac = StandIns.gateway().mac;
        CloudStandIn cloud = StandIns.cloud();
        CloudStandIn.Account a = cloud.accounts.get("about@example.com");
        if (a == null) a = cloud.addAccount("about@example.com", "about1234");
        a.gateways.clear();
        JSONObject gw = new JSONObject(true);
        gw.put("gwModel", model);
        gw.put("mac", mac);
        gw.put("version", version);
        gw.put("versionnum", versionnum);
        gw.put("subVersion", "Rootfs_1.0|" + version);
        gw.put("devicetype", devicetype);
        gw.put("name", "Home");
        a.gateways.put(mac, gw);
        return GatewayListTest.openGateway("about@example.com", "about1234", mac);
    }

    /** The gateway's MainActivity, its side menu, Settings: the settings page. */
    public static View settingsPage(MainActivity main) throws Exception {
        LeftMenuFragment menu = (LeftMenuFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_left);
        if (!main.getMenuShow()) main.onBackMenu();
        menu.getView().findViewById(R.id.setting_btn).performClick();
        idleUntil(() -> menu.settingFragment != null && menu.settingFragment.getView() != null, 30000);
        return menu.settingFragment.getView();
    }

    private static JSONObject lastCloud(CloudStandIn cloud, String command) {
        for (int i = cloud.received.size() - 1; i >= 0; i--) {
            if (command.equals(cloud.received.get(i).getString("command"))) return cloud.received.get(i);
        }
        return null;
    }

    @After
    public void tearDown() {
        HomeTestSupport.disconnect();
    }

    private AboutActivity about(int mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class).putExtra("mode", mode);
        return Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheAppVersionAndOffersOnlyANewerRelease() throws Exception {
        UpdateManager m = new UpdateManager(RuntimeEnvironment.getApplication(), null);
        int code = m.getVersionCode(RuntimeEnvironment.getApplication());

        ReleaseCloud.publish("sys6000", code, "same release", "http://127.0.0.1/same.apk");
        AboutActivity same = about(0);
        TextView sameNew = same.findViewById(R.id.about_appnewver);
        idleUntil(() -> same.getString(R.string.no_available_updates).equals(sameNew.getText().toString()), 30000);
        assertEquals(same.getString(R.string.text_app_version) + " : " + m.getVersionName(same),
                ((TextView) same.findViewById(R.id.about_appoldver)).getText().toString());

        ReleaseCloud.publish("sys6000", code + 1, "next release", "http://127.0.0.1/next.apk");
        AboutActivity next = about(0);
        TextView nextNew = next.findViewById(R.id.about_appnewver);
        idleUntil(() -> nextNew.getText().toString().endsWith("next release"), 30000);
        assertEquals(next.getString(R.string.about_updateto) + " : \nnext release", nextNew.getText().toString());
    }

    /** Through the cloud: gateway list, the gateway, Settings, its version link, About: the gateway's version and MAC, firmware offer and upgrade (1310) with progress. */
    @Test
    public void gatewayFirmwareUpgradesWithProgress() throws Exception {
        Intent opened = storeGateway("X3_3.2.0", "X3");
        ReleaseCloud.publishFirmware("X3", 30300, "X3_3.3.0.bin", 3000, "zb_2.1.bin", 1000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
        settingsPage(main).findViewById(R.id.version_btn).performClick();
        Intent version = shadowOf(main).getNextStartedActivity();
        while (!AboutActivity.class.getName().equals(version.getComponent().getClassName())) version = shadowOf(main).getNextStartedActivity();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, version).setup().get();
        // the gateway's version and MAC as the cloud's list gave them
        assertEquals(about.getString(R.string.text_x3_version) + " : \nX3_3.2.0\n\n" + about.getString(R.string.text_mac) + "\n"
                + gateway.mac, ((TextView) about.findViewById(R.id.about_x3oldver)).getText().toString());
        TextView offer = about.findViewById(R.id.about_x3newver);
        idleUntil(() -> offer.getText().toString().endsWith("X3_3.3.0.bin"), 30000);
        assertEquals(30200, lastCloud(cloud, "gatewayUpdate").getJSONObject("argument").getIntValue("versionnum"));

        offer.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog, 30000);
        JSONObject download = HomeTestSupport.lastRequest(gateway, 1310).getJSONObject("argument");
        assertEquals("X3_3.3.0.bin", download.getJSONObject("versionInfo").getString("filex3"));
        ProgressDialog progress = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog) progress = (ProgressDialog) d;
        }
        assertEquals(100, progress.getProgress());
        assertFalse(progress.isShowing());

        // the "gateway is upgrading" alert returns to the main tabs
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_define).performClick();
        assertEquals(TabMainActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        assertTrue(about.isFinishing());
    }

    @Test
    public void theX5AndX3aScreensOfferThePublishedFirmwareAndX5Upgrades() throws Exception {
        storeGateway("X5_1.0.4", "X5");
        ReleaseCloud.publishFirmware("X5", 30300, "X5_1.1.0.bin", 3000, "", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), X5AboutActivity.class).putExtra("mode", 1);
        X5AboutActivity x5 = Robolectric.buildActivity(X5AboutActivity.class, intent).setup().get();
        TextView x5Offer = x5.findViewById(R.id.about_x3newver);
        idleUntil(() -> x5Offer.getText().toString().endsWith("X5_1.1.0.bin"), 30000);
        // the X5 screen's prompt starts the same download, through its own message
        x5Offer.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog, 30000);
        assertEquals("X5_1.1.0.bin", HomeTestSupport.lastRequest(gateway, 1310).getJSONObject("argument")
                .getJSONObject("versionInfo").getString("filex3"));

        storeGateway("X3A_2.0.1", "X3A");
        ReleaseCloud.publishFirmware("X3A", 30300, "X3A_2.1.0.bin", 3000, "zb_2.1.bin", 1000);
        intent = new Intent(RuntimeEnvironment.getApplication(), X3aAAboutActivity.class).putExtra("mode", 1);
        X3aAAboutActivity x3a = Robolectric.buildActivity(X3aAAboutActivity.class, intent).setup().get();
        TextView x3aOffer = x3a.findViewById(R.id.about_x3newver);
        idleUntil(() -> x3aOffer.getText().toString().endsWith("X3A_2.1.0.bin"), 30000);
    }

    /** Settings, version, the X5 About screen, back; About again and its ten quick taps: the ZigBee network shows once, not also from the closed screen. */
    @Test
    public void aClosedX5AboutScreenNoLongerAnswersTheGatewaysReplies() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, storeGateway("X5_1.0.4", "X5")).setup().get();
        settingsPage(main).findViewById(R.id.version_btn).performClick();
        org.robolectric.android.controller.ActivityController<X5AboutActivity> closed = StandIns.follow(main, X5AboutActivity.class);
        closed.get().findViewById(R.id.left_iv).performClick();
        assertTrue(closed.get().isFinishing());
        closed.pause().stop().destroy();

        settingsPage(main).findViewById(R.id.version_btn).performClick();
        X5AboutActivity about = StandIns.follow(main, X5AboutActivity.class).get();
        gateway.received.clear();
        for (int i = 0; i < 30 && HomeTestSupport.lastRequest(gateway, 1008) == null; i++) {
            about.findViewById(R.id.about_x3oldver).performClick();
            Thread.sleep(5);
        }
        idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("PanID:"), 30000);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        int shown = 0;
        for (android.widget.Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            String text = org.robolectric.util.ReflectionHelpers.getField(shadowOf(t), "text");
            if (text != null && text.startsWith("PanID:")) shown++;
        }
        assertEquals(1, shown);
    }

    @Test
    public void connectivityCheckGoesToTheConfiguredHostAndWarnsWhenItIsUnreachable() throws Exception {
        storeGateway("X3_3.2.0", "X3");
        ReleaseCloud.FIRMWARE.remove("X3");
        AboutActivity reachable = about(1);
        idleUntil(() -> reachable.getString(R.string.no_available_updates)
                .equals(((TextView) reachable.findViewById(R.id.about_x3newver)).getText().toString()), 30000);
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        // the setting names a server that is out of service: the user is told there is no internet
        int port = AppConfig.httpsPort;
        HttpServer down = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        down.createContext("/", ex -> {
            ex.sendResponseHeaders(503, -1);
            ex.close();
        });
        down.start();
        AppConfig.httpsPort = down.getAddress().getPort();
        try {
            AboutActivity offline = about(1);
            idleUntil(() -> ShadowToast.showedToast(offline.getString(R.string.auto_config_err6_msg1)), 30000);
        } finally {
            AppConfig.httpsPort = port;
            down.stop(0);
        }
    }

    @Test
    public void tenQuickTapsOpenFactoryInfoResyncAndRepushTheVersionCheck() throws Exception {
        storeGateway("X3_3.2.0", "X3");
        AboutActivity about = about(1);
        for (int i = 0; i < 30 && shadowOf(about).peekNextStartedActivity() == null; i++) {
            about.findViewById(R.id.privacy_policy_btn).performClick();
            Thread.sleep(5);
        }
        assertEquals(FactoryInfoActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());

        for (int i = 0; i < 30 && HomeTestSupport.lastRequest(gateway, 1008) == null; i++) {
            about.findViewById(R.id.about_x3oldver).performClick();
            Thread.sleep(5);
        }
        // the device data sync answers with the ZigBee network; the version check goes out again in mode 1
        idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("PanID:6699"), 30000);
        idleUntil(() -> lastCloud(cloud, "gatewayUpdate").getJSONObject("argument").getIntValue("mode") == 1, 30000);
    }

    /** Through the cloud login and the gateway's MainActivity (its device list is stored), About's ten quick taps: factory info walks the devices. */
    @Test
    public void factoryInfoListsEachDevicesFactoryDataOrAPlaceholder() throws Exception {
        String thermostat = "00158D0000000201";
        gateway.device(thermostat, 1).put("devModel", "PCT501");
        try {
            Robolectric.buildActivity(MainActivity.class, storeGateway("X3_3.2.0", "X3")).setup();
            DeviceManager db = DeviceManager.getInstance(RuntimeEnvironment.getApplication());
            idleUntil(() -> db.getDeviceList(AppConfig.instance.getGatewayId()).size() >= gateway.devices.size(), 30000);
            AboutActivity about = about(1);
            for (int i = 0; i < 30 && shadowOf(about).peekNextStartedActivity() == null; i++) {
                about.findViewById(R.id.privacy_policy_btn).performClick();
                Thread.sleep(5);
            }
            FactoryInfoActivity screen = Robolectric.buildActivity(FactoryInfoActivity.class,
                    shadowOf(about).getNextStartedActivity()).setup().get();
            ListView list = screen.findViewById(R.id.timezone_list);
            int devices = db.getDeviceList(AppConfig.instance.getGatewayId()).size();
            // one row per device, in the order the walk reaches them
            idleUntil(() -> list.getAdapter().getCount() == devices, 30000);
            GetFactoryInfoBean known = row(list, thermostat);
            assertEquals("PCT501", known.getDevModel());
            assertEquals("20260101", known.getDateCode());
            // a device that reports no model gets a placeholder row, and the walk goes on
            assertEquals("-------", row(list, HomeTestSupport.PLUG).getDevModel());
        } finally {
            gateway.device(thermostat, 1).remove("devModel");
        }
    }

    /** Factory info, as above, with the door sensor gone from the gateway after the app stored it: its failed query still gets a row and the walk goes on. */
    @Test
    public void factoryInfoWalksPastADeviceWhoseQueryFails() throws Exception {
        Robolectric.buildActivity(MainActivity.class, storeGateway("X3_3.2.0", "X3")).setup();
        DeviceManager db = DeviceManager.getInstance(RuntimeEnvironment.getApplication());
        idleUntil(() -> db.getDeviceList(AppConfig.instance.getGatewayId()).size() >= gateway.devices.size(), 30000);
        String door = "00158D000000010C";
        JSONObject sensor = gateway.device(door, 1);
        int at = gateway.devices.indexOf(sensor);
        gateway.devices.remove(sensor);
        try {
            AboutActivity about = about(1);
            for (int i = 0; i < 30 && shadowOf(about).peekNextStartedActivity() == null; i++) {
                about.findViewById(R.id.privacy_policy_btn).performClick();
                Thread.sleep(5);
            }
            FactoryInfoActivity screen = Robolectric.buildActivity(FactoryInfoActivity.class,
                    shadowOf(about).getNextStartedActivity()).setup().get();
            ListView list = screen.findViewById(R.id.timezone_list);
            int devices = db.getDeviceList(AppConfig.instance.getGatewayId()).size();
            idleUntil(() -> list.getAdapter().getCount() == devices, 30000);
            assertEquals("-------", row(list, door).getDevModel());
        } finally {
            gateway.devices.add(at, sensor);
        }
    }

    private static GetFactoryInfoBean row(ListView list, String ieee) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            GetFactoryInfoBean row = (GetFactoryInfoBean) list.getAdapter().getItem(i);
            if (ieee.equalsIgnoreCase(row.getIeee())) return row;
        }
        throw new AssertionError("no row for " + ieee);
    }
}
