/*
 * Exercises scene editing and shortcut slots end to end. setUp seeds the gateway's static
 * HomeControlHandlers tables with one scene (group 1, scene 2) whose single item switches the hall
 * light on, starts the main activity, and waits until the local database lists the bedroom light
 * among the scene devices. sceneList opens the scene list from the side menu and waits for the
 * scene's name; sceneTwo enters edit mode, opens scene 2's settings and waits for its device list.
 * Tests then tick devices or slots in dialogs and check both the requests the gateway logged and
 * its tables after the app saves.
 */
package com.app.owon.scenes.activity;

import static com.app.owon.home.HomeTestSupport.idleUntil;
import static com.app.owon.home.HomeTestSupport.lastRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.owon.home.HomeTestSupport;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.aircon.db.DeviceManager;
import app.gateway.AppConfig;
import owon.sdk.entity.SceneDeviceInfoBean;
import standin.StandIns;
import standin.gateway.GatewayStandIn;
import standin.gateway.parts.HomeControlHandlers;

/** Scenes: a scene's devices and states are edited (what the gateway receives is the scene as built); shortcut slots. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppManager.class)
public class SceneSettingTest {

    private GatewayStandIn gateway;
    /**
     * Kept so tearDown can pause, stop and destroy the main activity; the meter test replaces it
     * when it starts the app again.
     */
    private org.robolectric.android.controller.ActivityController<com.app.owon.MainActivity> main;

    @Before
    public void setUp() throws Exception {
        gateway = StandIns.gateway();
        // Emptying the request log lets lastRequest see only this test's requests.
        gateway.received.clear();
        AppConfig.legacyGateway = false;
        HomeControlHandlers.scenes.clear();
        HomeControlHandlers.sceneItems.clear();
        // All three tables are emptied so that only the seeded scene, member and item remain.
        HomeControlHandlers.groupMembers.clear();
        // scene 2 of group 1 switches the hall light on
        JSONObject evening = new JSONObject(true);
        evening.put("gid", 1);
        evening.put("sid", 2);
        evening.put("name", "Evening");
        evening.put("numOfItem", 1);
        HomeControlHandlers.scenes.add(evening);
        JSONObject member = new JSONObject(true);
        member.put("gid", 1);
        member.put("ieee", HomeTestSupport.HALL_LIGHT);
        member.put("ep", 1);
        HomeControlHandlers.groupMembers.add(member);
        HomeControlHandlers.sceneItems.add(sceneTwoSwitchesOn(HomeTestSupport.HALL_LIGHT));
        // the devices come from the gateway's list, which the gateway's home page asks for at start
        main = StandIns.mainActivity();
        // Waiting for the bedroom light means the device list fetched at start has been stored
        // before any test opens the add dialog, which offers those stored devices.
        DeviceManager db = DeviceManager.getInstance(RuntimeEnvironment.getApplication());
        idleUntil(() -> db.querySceneDevices(AppConfig.currentGateway.getId()).stream()
                .anyMatch(d -> HomeTestSupport.BEDROOM_LIGHT.equals(d.getIeee())), 30000);
    }

    /** The gateway's scene item: group 1's scene 2 switches the device on (cluster 6, attribute 0, 1). */
    private static JSONObject sceneTwoSwitchesOn(String ieee) {
        JSONObject row = new JSONObject(true);
        row.put("gid", 1);
        row.put("sid", 2);
        row.put("ieee", ieee);
        row.put("ep", 1);
        row.put("cid", 6);
        row.put("aid", 0);
        row.put("value", 1);
        return row;
    }

    @After
    public void tearDown() {
        // Shuts down the activity started in setUp (or its replacement) before disconnecting.
        main.pause().stop().destroy();
        HomeTestSupport.disconnect();
    }

    /** Side menu -> Settings -> Scenes: the group list once group 1 shows the gateway's scene 2 (1325, 1323). */
    private SceneListActivity sceneList() throws Exception {
        StandIns.sideMenuPage(main.get(), R.id.setting_btn, app.ble.SettingFragment.class).getView()
                .findViewById(R.id.scene_btn).performClick();
        SceneListActivity list = StandIns.follow(main.get(), SceneListActivity.class).get();
        ListView groups = list.findViewById(R.id.scene_grouplist);
        // getView builds row 0 afresh on each poll, so the text read follows the adapter's current
        // data.
        idleUntil(() -> "Evening".equals(((android.widget.TextView) groups.getAdapter().getView(0, null, groups)
                .findViewById(R.id.scenebtn2)).getText().toString()), 30000);
        return list;
    }

    /** Edit, then group 1's scene 2: its settings screen once it lists that many devices (1317, 1318). */
    private SceneSettingListActivity sceneTwo(SceneListActivity list, int devices) throws Exception {
        list.findViewById(R.id.scene_edit).performClick();
        ListView groups = list.findViewById(R.id.scene_grouplist);
        // In edit mode the scene button starts the settings screen; building it from the started
        // intent gives it the extras the list put there.
        groups.getAdapter().getView(0, null, groups).findViewById(R.id.scenebtn2).performClick();
        SceneSettingListActivity screen = Robolectric.buildActivity(SceneSettingListActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // Waits for both the contents request and the list size, because the request is logged
        // before its answer has filled tempList.
        idleUntil(() -> lastRequest(gateway, 1317) != null && tempList(screen).size() == devices, 30000);
        return screen;
    }

    @Test
    public void aDeviceAddedToASceneJoinsTheGroupAndTheSceneWithItsState() throws Exception {
        SceneListActivity list = sceneList();
        // the scene's contents (1318) show the hall light
        SceneSettingListActivity screen = sceneTwo(list, 1);

        // the bedroom light is ticked in the add dialog and the scene saved
        screen.findViewById(R.id.scene_add_btn).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ListView candidates = add.findViewById(R.id.list_view);
        // The dialog's positions run one ahead of selectList; for example a bedroom light at index
        // 3 of selectList is clicked as row 4.
        int row = 1 + indexOf(selectList(screen), HomeTestSupport.BEDROOM_LIGHT);
        candidates.performItemClick(candidates.getAdapter().getView(row, null, candidates), row, row);
        add.findViewById(R.id.btn_define).performClick();
        // tempList now holds the hall light plus the ticked bedroom light.
        assertEquals(2, tempList(screen).size());
        // right_tv saves the scene, which sends the requests checked below.
        screen.findViewById(R.id.right_tv).performClick();

        // the name (1328), the group (1313), then the states (1324): switch off, brightness left out
        idleUntil(() -> HomeControlHandlers.sceneItems.size() == 2, 30000);
        assertEquals("Evening", lastRequest(gateway, 1328).getJSONObject("argument").getJSONArray("names").getString(0));
        assertEquals(HomeTestSupport.BEDROOM_LIGHT, lastRequest(gateway, 1313).getJSONObject("argument").getString("ieee"));
        JSONObject states = lastRequest(gateway, 1324).getJSONObject("argument");
        assertEquals(1, states.getIntValue("value"));
        assertEquals(2, states.getIntValue("option"));
        JSONArray table = states.getJSONArray("table");
        // Each table entry reads as [cluster, attribute, value], as in sceneTwoSwitchesOn; the
        // first entry's value is 0, switching off, and the second's value is 0xffff.
        assertEquals("[6,0,0]", table.getJSONArray(0).toJSONString());
        assertEquals(0xffff, table.getJSONArray(1).getIntValue(2));
        // groupMembers grows from 1 to 2 because the bedroom light joined group 1 (1313), and the
        // scene's item count grows from 1 to 2.
        assertTrue(HomeControlHandlers.groupMembers.size() == 2);
        assertEquals(2, HomeControlHandlers.scenes.get(0).getIntValue("numOfItem"));
    }

    @Test
    public void afterADeviceFailsTheNextNewDeviceStillJoinsTheGroupFirst() throws Exception {
        SceneListActivity list = sceneList();
        SceneSettingListActivity screen = sceneTwo(list, 1);

        // two devices are ticked: one listed before the bedroom light, which the gateway has since lost, and the bedroom light
        screen.findViewById(R.id.scene_add_btn).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        List<SceneDeviceInfoBean> offered = selectList(screen);
        int bedroom = indexOf(offered, HomeTestSupport.BEDROOM_LIGHT);
        int lost = 0;
        while (offered.get(lost).isIsinscene() || gateway.device(offered.get(lost).getIeee(), offered.get(lost).getEp()) == null) lost++;
        assertTrue(lost < bedroom);
        JSONObject gone = gateway.device(offered.get(lost).getIeee(), offered.get(lost).getEp());
        // Its position is kept so that finally puts it back at the same index, leaving the order
        // of gateway.devices as other tests found it.
        int at = gateway.devices.indexOf(gone);
        gateway.devices.remove(gone);
        try {
            ListView candidates = add.findViewById(R.id.list_view);
            // Ticks both rows, the lost device first, each offset by one as in the first test.
            for (int row : new int[]{1 + lost, 1 + bedroom}) {
                candidates.performItemClick(candidates.getAdapter().getView(row, null, candidates), row, row);
            }
            add.findViewById(R.id.btn_define).performClick();
            // Hall light plus the two ticked devices.
            assertEquals(3, tempList(screen).size());
            screen.findViewById(R.id.right_tv).performClick();

            // the lost device's group join is refused; the bedroom light joins the group, then the scene
            idleUntil(() -> HomeControlHandlers.sceneItems.stream()
                    .anyMatch(r -> HomeTestSupport.BEDROOM_LIGHT.equals(r.getString("ieee"))), 30000);
        } finally {
            gateway.devices.add(at, gone);
        }
    }

    @Test
    public void aSceneHoldingADeviceOfATypeWithoutItsOwnRowShowsThatDevice() throws Exception {
        // the gateway reports its three-phase meter (device type 81) as taking part in scenes, and scene 2 also switches it on
        String meter = "00158D0000000105";
        // Adds a second scene item and raises numOfItem to 2 so that the scene's count matches its
        // items.
        HomeControlHandlers.sceneItems.add(sceneTwoSwitchesOn(meter));
        HomeControlHandlers.scenes.get(0).put("numOfItem", 2);
        // clusterFlag is set on the gateway's own record and removed in finally.
        gateway.device(meter, 1).put("clusterFlag", 1);
        try {
            // the app is started again, so that it lists the gateway's devices with the meter's scene support
            main.pause().stop().destroy();
            HomeTestSupport.disconnect();
            main = StandIns.mainActivity();
            DeviceManager db = DeviceManager.getInstance(RuntimeEnvironment.getApplication());
            idleUntil(() -> db.querySceneDevices(AppConfig.currentGateway.getId()).stream()
                    .anyMatch(d -> meter.equals(d.getIeee())), 30000);

            SceneListActivity list = sceneList();
            // Two devices are expected: the hall light and the meter.
            SceneSettingListActivity screen = sceneTwo(list, 2);

            // the scene's list shows a row for each device, the meter's with its name
            ListView rows = ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                    screen.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
            // List positions include the header views, so the meter's row is the header count plus
            // its index in tempList.
            int at = rows.getHeaderViewsCount() + indexOf(tempList(screen), meter);
            android.view.View shown = rows.getAdapter().getView(at, null, rows);
            assertEquals("Three-phase meter",
                    ((android.widget.TextView) shown.findViewById(R.id.device_name)).getText().toString());
        } finally {
            gateway.device(meter, 1).remove("clusterFlag");
        }
    }

    @Test
    public void aSceneIsPutOnAShortcutSlotAndTakenOffAgain() throws Exception {
        HomeControlHandlers.shortcuts.clear();
        DeviceManager db = DeviceManager.getInstance(RuntimeEnvironment.getApplication());
        SceneListActivity list = sceneList();
        list.findViewById(R.id.scene_shortcut).performClick();
        SceneShortcutSettingActivity screen = Robolectric.buildActivity(SceneShortcutSettingActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // the shortcut flag (1337), then the slots (1331)
        idleUntil(() -> lastRequest(gateway, 1331) != null, 30000);

        ListView slots = screen.findViewById(R.id.lv_shortcut);
        // Row 0's setting button opens a dialog of scenes; it lists 1 entry because only scene 2
        // exists.
        slots.getAdapter().getView(0, null, slots).findViewById(R.id.shortcutlist_setting_btn).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        ListView scenes = choose.findViewById(R.id.list_view);
        assertEquals(1, scenes.getAdapter().getCount());
        scenes.performItemClick(scenes.getAdapter().getView(0, null, scenes), 0, 0);
        choose.findViewById(R.id.btn_define).performClick();
        // Waits until the local database records the slot: entry 1 of the first group's shortcut
        // numbers becomes 1. The gateway's shortcut table then holds idx 1, gid 1, sid 2.
        idleUntil(() -> db.querySceneGroups(AppConfig.instance.getGatewayId()).get(0).getShortcutnum()[1] == 1, 30000);
        JSONObject slot = HomeControlHandlers.shortcuts.get(0);
        assertEquals(1, slot.getIntValue("idx"));
        assertEquals(1, slot.getIntValue("gid"));
        assertEquals(2, slot.getIntValue("sid"));

        // In edit mode each slot row shows a delete icon; deleting slot 0 puts that entry back to
        // 0 and empties the gateway's table.
        screen.findViewById(R.id.shortcut_edit).performClick();
        slots.getAdapter().getView(0, null, slots).findViewById(R.id.img_shortcut_del).performClick();
        idleUntil(() -> db.querySceneGroups(AppConfig.instance.getGatewayId()).get(0).getShortcutnum()[1] == 0, 30000);
        assertTrue(HomeControlHandlers.shortcuts.isEmpty());
    }

    @Test
    public void theShortcutSlotsAreStillListedWhenTheGatewayFailsTheShortcutFlagQuery() throws Exception {
        HomeControlHandlers.shortcuts.clear();
        SceneListActivity list = sceneList();
        // the gateway holds no shortcut flag, so it answers the flag query (1337) with a failure
        HomeControlHandlers.shortcutFlag = -1;
        try {
            // Emptying the log lets the later 1337 check prove that the new screen itself sent the
            // flag query.
            gateway.received.clear();
            list.findViewById(R.id.scene_shortcut).performClick();
            SceneShortcutSettingActivity screen = Robolectric.buildActivity(SceneShortcutSettingActivity.class,
                    shadowOf(list).getNextStartedActivity()).setup().get();
            // the progress dialog shown on resume
            Dialog loading = ShadowDialog.getLatestDialog();
            // The dialog shown when the screen resumes must be a TimedDialog.
            assertTrue(loading instanceof app.dialog.TimedDialog);

            // the slots (1331) are still asked, and their answer takes the progress dialog away
            idleUntil(() -> lastRequest(gateway, 1331) != null && !loading.isShowing(), 15000);
            assertTrue(lastRequest(gateway, 1337) != null);
            ListView slots = screen.findViewById(R.id.lv_shortcut);
            // Four slot rows are listed even though the flag query failed.
            assertEquals(4, slots.getAdapter().getCount());
        } finally {
            HomeControlHandlers.shortcutFlag = 1;
        }
    }

    @SuppressWarnings("unchecked")
    private static List<SceneDeviceInfoBean> tempList(SceneSettingListActivity screen) {
        try {
            java.lang.reflect.Field f = SceneSettingListActivity.class.getDeclaredField("tempList");
            f.setAccessible(true);
            return (List<SceneDeviceInfoBean>) f.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static List<SceneDeviceInfoBean> selectList(SceneSettingListActivity screen) {
        try {
            java.lang.reflect.Field f = SceneSettingListActivity.class.getDeclaredField("selectList");
            f.setAccessible(true);
            return (List<SceneDeviceInfoBean>) f.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Matches on IEEE only, ignoring the endpoint, and returns the first match; it throws an
     * AssertionError when the device is not listed.
     */
    private static int indexOf(List<SceneDeviceInfoBean> devices, String ieee) {
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).getIeee().equals(ieee)) return i;
        }
        throw new AssertionError(ieee + " not offered");
    }
}
