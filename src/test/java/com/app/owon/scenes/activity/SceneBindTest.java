/*
 * Tests SceneBindActivity, the bind screen reached from the settings page, against the
 * GatewayStandIn's device table and the static bindings list in HomeControlHandlers. bindScreen
 * logs in through StandIns.mainActivity, waits until the stored device list has caught up with the
 * gateway's table, and opens the screen. The tests then wait for the gateway requests and for
 * private fields of the screen, read by reflection through field, before tapping rows, tip dialogs
 * and pickers. setUp clears the gateway's received log and the bindings, so binding counts start
 * at zero. Tests that add or remove devices restore the table in a finally block. tearDown
 * destroys the main activity and disconnects.
 */
package com.app.owon.scenes.activity;

import static com.app.owon.home.HomeTestSupport.idleUntil;
import static com.app.owon.home.HomeTestSupport.lastRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.app.owon.MainActivity;
import com.app.owon.home.HomeTestSupport;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.aircon.db.DeviceManager;
import app.ble.SettingFragment;
import app.gateway.AppConfig;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.RemoteDevicesBean;
import owon.sdk.entity.SceneBindDevicesBean;
import standin.StandIns;
import standin.gateway.GatewayStandIn;
import standin.gateway.parts.HomeControlHandlers;

/** The settings page's bind screen binds scene panels to scene groups and remote buttons to lights, and unbinds them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppManager.class)
public class SceneBindTest {

    /**
     * IEEE address the bound panel entry must carry; this panel already comes from the gateway's
     * device table.
     */
    private static final String PANEL = "00158D0000000302";
    /**
     * IEEE address given to the remotes these tests add to the table.
     */
    private static final String REMOTE = "00158D0000000303";

    private GatewayStandIn gateway;
    /**
     * Kept so tearDown can destroy the activity that bindScreen started.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        gateway = StandIns.gateway();
        // Clears the request log so nothing from an earlier test is left in it.
        gateway.received.clear();
        // The bindings list is static, so an entry left by an earlier test would break the size
        // checks.
        HomeControlHandlers.bindings.clear();
    }

    @After
    public void tearDown() {
        // main is null if the test failed before bindScreen created it.
        if (main != null) main.pause().stop().destroy();
        HomeTestSupport.disconnect();
    }

    /** From the login (the gateway's row, type and device list are stored by the program): side menu, Settings, Bind. */
    private SceneBindActivity bindScreen() throws Exception {
        main = StandIns.mainActivity();
        DeviceManager db = DeviceManager.getInstance(RuntimeEnvironment.getApplication());
        // Waits until the device list stored for the current gateway id is at least as long as the
        // gateway's table, so devices a test added are in it before the screen opens.
        idleUntil(() -> db.getDeviceList(AppConfig.instance.getGatewayId()).size() >= gateway.devices.size(), 30000);
        // Opens the Settings page from the side menu and taps its bind button.
        StandIns.sideMenuPage(main.get(), R.id.setting_btn, SettingFragment.class).getView().findViewById(R.id.bind_btn).performClick();
        return StandIns.follow(main.get(), SceneBindActivity.class).get();
    }

    @Test
    public void aScenePanelIsBoundToAGroupAndUnbound() throws Exception {
        SceneBindActivity screen = bindScreen();
        // the device list (1009), then the binding table (1336)
        idleUntil(() -> lastRequest(gateway, 1336) != null, 30000);
        // The panel list is a private field, read by reflection.
        ListView panels = field(screen, "lv_activedevices");
        // The adapter count includes header views, so one panel means 1 + headers, and that
        // panel's row is at index getHeaderViewsCount().
        idleUntil(() -> panels.getAdapter().getCount() == 1 + panels.getHeaderViewsCount() && groupsLoaded(screen), 30000);

        // bind: the tip, then the group picker (a 205 panel binds a whole group: scene 0)
        panels.getAdapter().getView(panels.getHeaderViewsCount(), null, panels).findViewById(R.id.scenedevice_bind).performClick();
        // Confirms the tip dialog; the group picker opens next and becomes the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_define).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView groups = picker.findViewById(R.id.list_view);
        // Picking row 1 of the group list leads to gid 2 in the binding checked below.
        groups.performItemClick(groups.getAdapter().getView(1, null, groups), 1, 1);
        picker.findViewById(R.id.btn_define).performClick();
        idleUntil(() -> HomeControlHandlers.bindings.size() == 1, 30000);
        JSONObject bound = HomeControlHandlers.bindings.get(0);
        assertEquals(PANEL, bound.getString("ieee"));
        assertEquals(2, bound.getIntValue("gid"));
        assertEquals(0, bound.getIntValue("sid"));

        // the table is read again; pressing the button now unbinds (1333), not binds again
        java.util.List<SceneBindDevicesBean> shown = field(screen, "sceneBindDevicesBeans");
        // Waits until the refreshed table marks the first row as bound to group 2, so the next tap
        // goes down the unbind path.
        idleUntil(() -> shown.get(0).Isbinded() && shown.get(0).getBindgid() == 2, 30000);
        panels.getAdapter().getView(panels.getHeaderViewsCount(), null, panels).findViewById(R.id.scenedevice_bind).performClick();
        // Two dialogs in turn are confirmed with btn_define.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_define).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_define).performClick();
        idleUntil(() -> lastRequest(gateway, 1333) != null, 30000);
        idleUntil(() -> HomeControlHandlers.bindings.isEmpty(), 30000);
        // The unbind also sends a 1332 request, which this assertion requires.
        assertTrue(lastRequest(gateway, 1332) != null);
    }

    @Test
    public void aRemoteButtonIsBoundToALightAndUnbound() throws Exception {
        // a two-button remote joins the gateway's table for this test
        JSONObject remote = new JSONObject(true);
        remote.put("ieee", REMOTE);
        remote.put("ep", 1);
        remote.put("netDeviceType", 2);
        remote.put("deviceType", 34818);
        remote.put("name", "Remote");
        remote.put("devModel", "REMOTE602");
        remote.put("linkStatus", true);
        remote.put("IASZoneType", 65535);
        remote.put("ProfileId", 260);
        // The remote is added before bindScreen so that the wait for the stored list counts it.
        gateway.devices.add(remote);
        // The finally block removes the remote again, even on failure, leaving the table as other
        // tests expect it.
        try {
            SceneBindActivity screen = bindScreen();
            idleUntil(() -> lastRequest(gateway, 1336) != null && groupsLoaded(screen), 30000);
            screen.findViewById(R.id.tab_btn_remote).performClick();
            ListView remotes = field(screen, "lv_remotedevices");
            // The screen's list of bind targets. The test takes the picker's rows to follow its
            // order, so the hall light's index here is also its picker row.
            java.util.List<DeviceAllInfoBean> targets = field(screen, "switchDeviceBeans");
            idleUntil(() -> remotes.getAdapter().getCount() == 1 + remotes.getHeaderViewsCount(), 30000);

            // the tip, then the target picker: the hall light (cluster 6, on/off)
            remotes.getAdapter().getView(remotes.getHeaderViewsCount(), null, remotes).findViewById(R.id.scenedevice_bind).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_define).performClick();
            Dialog picker = ShadowDialog.getLatestDialog();
            ListView lights = picker.findViewById(R.id.list_view);
            int hall = -1;
            for (int i = 0; i < targets.size(); i++) {
                if (targets.get(i).getIeee().equals(HomeTestSupport.HALL_LIGHT)) hall = i;
            }
            lights.performItemClick(lights.getAdapter().getView(hall, null, lights), hall, hall);
            picker.findViewById(R.id.btn_define).performClick();
            // One binding appears once the picker is confirmed.
            idleUntil(() -> HomeControlHandlers.bindings.size() == 1, 30000);
            JSONObject bound = HomeControlHandlers.bindings.get(0);
            assertEquals(REMOTE, bound.getString("ieee"));
            assertEquals(HomeTestSupport.HALL_LIGHT, bound.getString("addr"));
            assertEquals(6, bound.getIntValue("cid"));

            java.util.List<RemoteDevicesBean> shown = field(screen, "remoteDevicesBeans");
            // Waits until the refreshed remote row shows it as bound, so the next tap unbinds
            // instead of binding again.
            idleUntil(() -> shown.get(0).Isbinded(), 30000);
            remotes.getAdapter().getView(remotes.getHeaderViewsCount(), null, remotes).findViewById(R.id.scenedevice_bind).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_define).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_define).performClick();
            // Done when the unbind request (1335) has arrived and the bindings list is empty
            // again.
            idleUntil(() -> lastRequest(gateway, 1335) != null && HomeControlHandlers.bindings.isEmpty(), 30000);
        } finally {
            gateway.devices.remove(remote);
        }
    }

    @Test
    public void withoutADimmableLightTheSwitchRemoteBindsAndTheDimmerRemoteIsRefused() throws Exception {
        // the gateway has on/off lights only (the bedroom light leaves its table), a two-button remote and a dimmer remote
        JSONObject bedroom = gateway.device(HomeTestSupport.BEDROOM_LIGHT, 1);
        JSONObject switches = remote(REMOTE, 34818);
        JSONObject dimmer = remote("00158D0000000304", 34819);
        int at = gateway.devices.indexOf(bedroom);
        gateway.devices.remove(bedroom);
        gateway.devices.add(switches);
        gateway.devices.add(dimmer);
        try {
            SceneBindActivity screen = bindScreen();
            idleUntil(() -> lastRequest(gateway, 1336) != null && groupsLoaded(screen), 30000);
            screen.findViewById(R.id.tab_btn_remote).performClick();
            ListView remotes = field(screen, "lv_remotedevices");
            // Two remote rows, one per remote added, plus the header views.
            idleUntil(() -> remotes.getAdapter().getCount() == 2 + remotes.getHeaderViewsCount(), 30000);

            // the two-button remote (listed first, by type) is offered the on/off lights
            Dialog before = ShadowDialog.getLatestDialog();
            remotes.getAdapter().getView(remotes.getHeaderViewsCount(), null, remotes).findViewById(R.id.scenedevice_bind).performClick();
            assertTrue(ShadowDialog.getLatestDialog() != before);
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_define).performClick();
            ListView lights = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
            assertTrue(lights.getAdapter().getCount() > 0);
            // Closes the picker so it does not count as a new dialog in the check that follows.
            ShadowDialog.getLatestDialog().dismiss();

            // the dimmer remote has no light to pick: a notice, no picker
            Dialog picker = ShadowDialog.getLatestDialog();
            // Row header + 1 is the second remote, the dimmer (type 34819).
            remotes.getAdapter().getView(remotes.getHeaderViewsCount() + 1, null, remotes).findViewById(R.id.scenedevice_bind).performClick();
            assertEquals(screen.getString(R.string.remote_nodevice), ShadowToast.getTextOfLatestToast());
            // The latest dialog is still the one captured before the tap, so no picker opened.
            assertTrue(ShadowDialog.getLatestDialog() == picker);
        } finally {
            gateway.devices.remove(switches);
            gateway.devices.remove(dimmer);
            gateway.devices.add(at, bedroom);
        }
    }

    /**
     * Builds the same fields as the remote in the second test, with only the IEEE address, the
     * type and the name varying.
     */
    private static JSONObject remote(String ieee, int type) {
        JSONObject remote = new JSONObject(true);
        remote.put("ieee", ieee);
        remote.put("ep", 1);
        remote.put("netDeviceType", 2);
        remote.put("deviceType", type);
        remote.put("name", "Remote " + type);
        remote.put("devModel", "REMOTE602");
        remote.put("linkStatus", true);
        remote.put("IASZoneType", 65535);
        remote.put("ProfileId", 260);
        return remote;
    }

    /**
     * Converts the checked reflection exception into an AssertionError, because a BooleanSupplier
     * condition cannot throw checked exceptions.
     */
    private static boolean groupsLoaded(SceneBindActivity screen) {
        try {
            return field(screen, "sceneGroupInfoBeans") != null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(SceneBindActivity screen, String name) throws Exception {
        // getDeclaredField finds only fields declared on SceneBindActivity itself, not inherited
        // ones.
        java.lang.reflect.Field f = SceneBindActivity.class.getDeclaredField(name);
        f.setAccessible(true);
        // The cast is unchecked, so T comes from the caller's assignment, and a wrong type fails
        // there with a ClassCastException.
        return (T) f.get(screen);
    }
}
