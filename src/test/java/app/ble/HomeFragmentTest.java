/*
 * Runs MainActivity's home control page, HomeFragment, against the gateway from StandIns. It
 * clicks the controls in each device's row and reads the result back from the gateway's device
 * records, its recorded requests, and the scenes, shortcuts and linkages held in
 * HomeControlHandlers. openHome logs in, waits for the device list and switches to the page. rowOf
 * builds a device's row through the fragment's private adapter, and stored reads the copy
 * DeviceManager keeps for the signed-in account. The linkage tests share bindTheMotionSensor and
 * saveTheWindow2215To0640, and two of them first set Asia/Tokyo as the app's time zone. tearDown
 * and some finally blocks put back gateway state the tests change.
 */
package app.ble;

import static com.app.owon.home.HomeTestSupport.idleUntil;
import static com.app.owon.home.HomeTestSupport.lastRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;


import com.alibaba.fastjson.JSONObject;
import com.app.owon.MainActivity;
import com.app.owon.home.HomeTestSupport;
import com.app.owon.home.activity.LightBindPIRActivity;
import com.app.owon.home.activity.LinkageScheduleActivity;
import com.app.owon.numberpicker.NumberPicker;
import com.app.owon.scenes.activity.SceneListActivity;
import com.app.owon.scenes.activity.SceneShortcutSettingActivity;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import app.aircon.db.DeviceManager;
import app.gateway.AppConfig;
import owon.sdk.entity.DeviceAllInfoBean;
import standin.StandIns;
import standin.gateway.GatewayStandIn;
import standin.gateway.parts.HomeControlHandlers;

/**
 * The home control list in MainActivity switches a light, drives a curtain and a lock,
 * shows an illuminance sensor, renames, identifies and removes devices in edit mode, polls the lights'
 * state, shows the scene shortcut button as the gateway's flag says and recalls a scene from its pop-up; a light is bound to a motion sensor and the
 * rule gets an active time window.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppManager.class)
public class HomeFragmentTest {

    /**
     * IEEE addresses of the curtain, lock and illuminance sensor, each looked up on endpoint 1.
     */
    private static final String CURTAIN = "00158D0000000108";
    private static final String LOCK = "00158D0000000109";
    private static final String ILLUMINANCE = "00158D000000010A";

    private GatewayStandIn gateway;
    private ActivityController<MainActivity> controller;
    /**
     * The curtain's record, taken before edit mode removes it so tearDown can put it back. It
     * stays null when no test removed anything.
     */
    private JSONObject removed;

    @Before
    public void setUp() throws Exception {
        gateway = StandIns.gateway();
        // Empties the gateway's record of received requests before each test.
        gateway.received.clear();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        HomeTestSupport.disconnect();
        // Refreshes the app session. It then puts the removed curtain back, but only if the
        // gateway no longer has it, and gives the hall light back the name the rename test
        // changed.
        AppConfig.session.refresh();
        if (removed != null && gateway.device(removed.getString("ieee"), 1) == null) {
            gateway.devices.add(removed);
        }
        gateway.device(HomeTestSupport.HALL_LIGHT, 1).put("name", "Hall light");
    }

    @Test
    public void aLightIsSwitchedFromTheControlList() throws Exception {
        // The light starts off, so switchgear 1 afterwards can only come from the click.
        gateway.device(HomeTestSupport.HALL_LIGHT, 1).put("switchgear", 0);
        HomeFragment home = openHome(HomeTestSupport.HALL_LIGHT);

        rowOf(home, HomeTestSupport.HALL_LIGHT).findViewById(R.id.home_lightswitch_on).performClick();
        idleUntil(() -> gateway.device(HomeTestSupport.HALL_LIGHT, 1).getIntValue("switchgear") == 1, 30000);
        assertEquals(1, gateway.device(HomeTestSupport.HALL_LIGHT, 1).getIntValue("switchgear"));
    }

    @Test
    public void curtainsMoveAndStopTheLockOpensWithoutBeingRemovedAndIlluminanceIsShown() throws Exception {
        // The rows are used only after all three devices are in the fragment's cached list.
        HomeFragment home = openHome(CURTAIN, LOCK, ILLUMINANCE);
        // the sensor reports its reading through the gateway
        JSONObject reading = new JSONObject(true);
        // The report is built as an ordered JSONObject (true keeps insertion order) and pushed as
        // IllumNotify.
        reading.put("ieee", ILLUMINANCE);
        reading.put("ep", 1);
        reading.put("IllumValue", 20001);
        gateway.push("IllumNotify", reading);
        idleUntil(() -> {
            // An exception while the row is not yet built or bound counts as not yet shown, so the
            // poll retries instead of failing.
            try {
                return "100.00 Lux".equals(((android.widget.TextView) rowOf(home, ILLUMINANCE)
                        .findViewById(R.id.temperature_current_value)).getText().toString());
            } catch (Exception e) {
                return false;
            }
        }, 30000);

        // One row view is clicked three times. Each button's effect is checked on the gateway's
        // moving field before the next click.
        View curtain = rowOf(home, CURTAIN);
        curtain.findViewById(R.id.home_curtain_open).performClick();
        idleUntil(() -> "open".equals(gateway.device(CURTAIN, 1).getString("moving")), 30000);
        curtain.findViewById(R.id.home_curtain_close).performClick();
        idleUntil(() -> "close".equals(gateway.device(CURTAIN, 1).getString("moving")), 30000);
        curtain.findViewById(R.id.home_curtain_stop).performClick();
        idleUntil(() -> "stop".equals(gateway.device(CURTAIN, 1).getString("moving")), 30000);

        // Setting the lock to 0 first makes switchgear 1 the app's doing. Afterwards no request
        // 1011 may have been recorded, and the lock must still be in the gateway's list.
        gateway.device(LOCK, 1).put("switchgear", 0);
        rowOf(home, LOCK).findViewById(R.id.home_lightswitch_on).performClick();
        idleUntil(() -> gateway.device(LOCK, 1).getIntValue("switchgear") == 1, 30000);
        assertNull(lastRequest(gateway, 1011));
        assertNotNull(gateway.device(LOCK, 1));
    }

    @Test
    public void editModeRenamesIdentifiesAndRemoves() throws Exception {
        HomeFragment home = openHome(HomeTestSupport.HALL_LIGHT, CURTAIN);
        // Turns on edit mode, whose rows carry the rename, identify and delete controls used
        // below.
        home.getView().findViewById(R.id.home_schedule_edit).performClick();

        rowOf(home, HomeTestSupport.HALL_LIGHT).findViewById(R.id.home_schedule_rename).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.wifi_input_password)).setText("Porch light");
        rename.findViewById(R.id.btn_define).performClick();
        idleUntil(() -> home.getString(R.string.rename_success).equals(ShadowToast.getTextOfLatestToast()), 30000);
        // The new name is checked both at the gateway and in the app's stored copy.
        assertEquals("Porch light", gateway.device(HomeTestSupport.HALL_LIGHT, 1).getString("name"));
        assertEquals("Porch light", stored(HomeTestSupport.HALL_LIGHT).getName());

        rowOf(home, HomeTestSupport.HALL_LIGHT).findViewById(R.id.ha_light_identify).performClick();
        idleUntil(() -> lastRequest(gateway, 1016) != null, 30000);
        // Identify sends request 1016 with a time of 60 in its argument.
        assertEquals(60, lastRequest(gateway, 1016).getJSONObject("argument").getIntValue("time"));

        removed = gateway.device(CURTAIN, 1);
        rowOf(home, CURTAIN).findViewById(R.id.ha_delete).performClick();
        // Confirms the delete dialog. After the success toast, the curtain must be gone from the
        // gateway.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_define).performClick();
        idleUntil(() -> home.getString(R.string.remove_success).equals(ShadowToast.getTextOfLatestToast()), 30000);
        assertNull(gateway.device(CURTAIN, 1));
    }

    @Test
    public void homePollsTheLightsStateFromTheGateway() throws Exception {
        // listed as off, then switched on at the gateway: the polling walk's query (1247) brings the stored state in line
        gateway.device(HomeTestSupport.HALL_LIGHT, 1).put("switchgear", 0);
        HomeFragment home = openHome(HomeTestSupport.HALL_LIGHT);
        // Switched on at the gateway only after the page is open, so only a later query can bring
        // it into the stored copy.
        gateway.device(HomeTestSupport.HALL_LIGHT, 1).put("switchgear", 1);
        idleUntil(() -> "on".equals(stored(HomeTestSupport.HALL_LIGHT).getSwitchgear()), 30000);

        gateway.device(HomeTestSupport.HALL_LIGHT, 1).put("switchgear", 0);
        // The light is turned off at the gateway again. The row's refresh icon must then bring the
        // stored state to off.
        rowOf(home, HomeTestSupport.HALL_LIGHT).findViewById(R.id.refresh_icon).performClick();
        idleUntil(() -> "off".equals(stored(HomeTestSupport.HALL_LIGHT).getSwitchgear()), 30000);
    }

    @Test
    public void theSceneShortcutButtonFollowsTheGatewaysFlagAndItsPopUpRecallsTheBoundScene() throws Exception {
        // the gateway holds scene 2 of group 1 in shortcut slot 1, with the shortcut button switched off
        HomeControlHandlers.scenes.clear();
        JSONObject evening = new JSONObject(true);
        evening.put("gid", 1);
        evening.put("sid", 2);
        evening.put("name", "Evening");
        evening.put("numOfItem", 3);
        HomeControlHandlers.scenes.add(evening);
        // One shortcut slot, index 1, bound to that scene. Flag 0 must keep the home page's button
        // hidden.
        HomeControlHandlers.shortcuts.clear();
        JSONObject slot = new JSONObject(true);
        slot.put("idx", 1);
        slot.put("gid", 1);
        slot.put("sid", 2);
        HomeControlHandlers.shortcuts.add(slot);
        HomeControlHandlers.shortcutFlag = 0;
        try {
            HomeFragment home = openHome(HomeTestSupport.HALL_LIGHT);
            // The button's visibility is checked only after request 1337 has reached the gateway.
            idleUntil(() -> lastRequest(gateway, 1337) != null, 30000);
            assertEquals(View.GONE, home.getView().findViewById(R.id.btn_scene_shortcut).getVisibility());

            // settings -> scenes -> shortcuts: the groups come from the gateway (1325, 1323), the slots from 1331;
            // the switch there turns the button on at the gateway (1338)
            MainActivity main = controller.get();
            // Goes through the side menu to settings, then the scene button. StandIns.follow
            // builds the next activity from the Intent that was started.
            StandIns.sideMenuPage(main, R.id.setting_btn, SettingFragment.class).getView().findViewById(R.id.scene_btn).performClick();
            SceneListActivity scenes = StandIns.follow(main, SceneListActivity.class).get();
            ListView groups = scenes.findViewById(R.id.scene_grouplist);
            // The first group row must show the scene's name before the shortcut screen is opened.
            idleUntil(() -> "Evening".equals(((android.widget.TextView) groups.getAdapter().getView(0, null, groups)
                    .findViewById(R.id.scenebtn2)).getText().toString()), 30000);
            scenes.findViewById(R.id.scene_shortcut).performClick();
            SceneShortcutSettingActivity setting = StandIns.follow(scenes, SceneShortcutSettingActivity.class).get();
            // slot 1 shows the bound scene once the gateway's slots (1331) are in
            ListView slots = setting.findViewById(R.id.lv_shortcut);
            idleUntil(() -> ((android.widget.TextView) slots.getAdapter().getView(0, null, slots)
                    .findViewById(R.id.shortcutlist_setting_btn)).getText().toString().endsWith("Evening"), 30000);
            // Tapping the switch must select it and set the handlers' flag to 1.
            setting.findViewById(R.id.schdevice_state).performClick();
            idleUntil(() -> setting.findViewById(R.id.schdevice_state).isSelected(), 30000);
            assertEquals(1, HomeControlHandlers.shortcutFlag);

            // back on the home page
            controller.pause().resume();
            // After the pause and resume, the home page is fetched again through the side menu,
            // and its button is polled until the new flag shows.
            HomeFragment shown = StandIns.sideMenuPage(main, R.id.control_btn, HomeFragment.class);
            View button = shown.getView().findViewById(R.id.btn_scene_shortcut);
            idleUntil(() -> button.getVisibility() == View.VISIBLE, 30000);
            button.performClick();
            // Advances the main looper 500 ms before the popup is read through HomeFragment's
            // private popupWindow field.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            java.lang.reflect.Field f = HomeFragment.class.getDeclaredField("popupWindow");
            f.setAccessible(true);
            ListView shortcuts = ((PopupWindow) f.get(shown)).getContentView().findViewById(R.id.lv_shortcut);
            // The popup lists the one bound slot. Clicking it must send request 1322 with groupId
            // 1 and sceneId 2 in the argument.
            assertEquals(1, shortcuts.getAdapter().getCount());
            shortcuts.performItemClick(shortcuts.getAdapter().getView(0, null, shortcuts), 0, 0);
            idleUntil(() -> lastRequest(gateway, 1322) != null, 30000);
            assertEquals(1, lastRequest(gateway, 1322).getJSONObject("argument").getIntValue("groupId"));
            assertEquals(2, lastRequest(gateway, 1322).getJSONObject("argument").getIntValue("sceneId"));
        } finally {
            // Runs whether or not the test passed: the shortcut list is emptied and the flag set
            // to 1.
            HomeControlHandlers.shortcuts.clear();
            HomeControlHandlers.shortcutFlag = 1;
        }
    }

    @Test
    public void aLightIsBoundToAMotionSensorAndTheRuleGetsATimeWindow() throws Exception {
        // With the linkages emptied, the rule the bind adds is at index 0.
        HomeControlHandlers.linkages.clear();
        HomeFragment home = openHome(HomeTestSupport.HALL_LIGHT);

        // the light's bind button opens the motion sensor list; binding adds the linkage (1265)
        LightBindPIRActivity bind = bindTheMotionSensor(home);
        assertEquals("Motion sensor", ((android.widget.TextView) bind.findViewById(R.id.light_bindpir_pirname)).getText().toString());
        // A freshly bound rule has the motion sensor as its first trigger and the all-day window
        // of 0 to 1440 minutes.
        JSONObject linkage = HomeControlHandlers.linkages.get(0);
        assertEquals(HomeTestSupport.MOTION, linkage.getJSONArray("trigger").getJSONObject(0).getString("ieee"));
        assertEquals(0, linkage.getIntValue("startTime"));
        assertEquals(1440, linkage.getIntValue("endTime"));

        // 22:15 to 06:40 on the page's pickers crosses midnight: the rule is deleted (1266) and added again with start -105
        saveTheWindow2215To0640(bind);
        // 22:15 is 22*60+15 = 1335 minutes, which comes after the end, 6*60+40 = 400. The start is
        // therefore taken a day back, 1335-1440 = -105, while the end stays 400. Only one rule is
        // left after the delete and add.
        assertEquals(1, HomeControlHandlers.linkages.size());
        assertEquals(-105, HomeControlHandlers.linkages.get(0).getIntValue("startTime"));
        assertEquals(400, HomeControlHandlers.linkages.get(0).getIntValue("endTime"));
        assertEquals(65535, HomeControlHandlers.linkages.get(0).getIntValue("duration"));
    }

    @Test
    public void aTimeWindowChosenInTokyoIsSavedInTheGatewaysTime() throws Exception {
        HomeControlHandlers.linkages.clear();
        // The gateway's time zone and daylight-saving fields are saved here and restored in the
        // finally block.
        String zone = gateway.timezone;
        int dst = gateway.dst;
        try {
            LightBindPIRActivity bind = bindTheMotionSensor(openHomeInTokyo());

            // 22:15 to 06:40 in Tokyo is 13:15 to 21:40 at the gateway (UTC)
            saveTheWindow2215To0640(bind);
            // Tokyo is UTC+9. 22:15 becomes 13:15, or 13*60+15 = 795, and 06:40 becomes 21:40, or
            // 21*60+40 = 1300. The window no longer crosses midnight, so the start is not
            // negative.
            assertEquals(795, HomeControlHandlers.linkages.get(0).getIntValue("startTime"));
            assertEquals(1300, HomeControlHandlers.linkages.get(0).getIntValue("endTime"));
        } finally {
            gateway.timezone = zone;
            gateway.dst = dst;
        }
    }

    @Test
    public void aDurationChosenInTokyoKeepsTheRulesWindow() throws Exception {
        HomeControlHandlers.linkages.clear();
        String zone = gateway.timezone;
        int dst = gateway.dst;
        try {
            LightBindPIRActivity bind = bindTheMotionSensor(openHomeInTokyo());

            // 10 minutes from the duration list: the rule is deleted (1266) and added again with its all-day window
            bind.findViewById(R.id.light_bindpir_duration).performClick();
            // The duration list opens as a popup, and its ten-minute entry is clicked from the
            // latest popup's content.
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.validtime_tenmin).performClick();
            // Waits for exactly one rule with duration 10, which means the old rule was deleted
            // and the new one added.
            idleUntil(() -> HomeControlHandlers.linkages.size() == 1
                    && HomeControlHandlers.linkages.get(0).getIntValue("duration") == 10, 30000);
            // The window stays 0 to 1440. It is not shifted by Tokyo's nine hours as the picked
            // window in the previous test was.
            assertEquals(0, HomeControlHandlers.linkages.get(0).getIntValue("startTime"));
            assertEquals(1440, HomeControlHandlers.linkages.get(0).getIntValue("endTime"));
        } finally {
            gateway.timezone = zone;
            gateway.dst = dst;
        }
    }

    /** The hall light's home page, after Settings, Time zone: Asia/Tokyo (UTC+9, no daylight saving). */
    private HomeFragment openHomeInTokyo() throws Exception {
        HomeFragment home = openHome(HomeTestSupport.HALL_LIGHT);
        // Opens the hall light's page first, then the settings page's time button, whose Intent
        // leads to TimezoneActivity.
        com.app.owon.setting.activity.AboutTest.settingsPage(controller.get()).findViewById(R.id.settime_btn).performClick();
        com.app.owon.setting.activity.TimezoneActivity zones = StandIns.follow(controller.get(),
                com.app.owon.setting.activity.TimezoneActivity.class).get();
        ListView list = zones.findViewById(R.id.timezone_list);
        // Walks the zone list until a row map's id is Asia/Tokyo. The zone must be in the list for
        // the loop to end.
        int tokyo = 0;
        while (!"Asia/Tokyo".equals(((java.util.Map) list.getAdapter().getItem(tokyo)).get("id"))) tokyo++;
        list.performItemClick(null, tokyo, tokyo);
        // Picking a zone finishes TimezoneActivity, and the wait ends there.
        idleUntil(zones::isFinishing, 30000);
        return home;
    }

    /** The hall light's bind button, then the one motion sensor's bind: the light's screen once it shows the sensor bound. */
    private LightBindPIRActivity bindTheMotionSensor(HomeFragment home) throws Exception {
        rowOf(home, HomeTestSupport.HALL_LIGHT).findViewById(R.id.ha_light_bind).performClick();
        // The bind button starts LightBindPIRActivity, which is built here from the started
        // Intent.
        LightBindPIRActivity bind = Robolectric.buildActivity(LightBindPIRActivity.class,
                shadowOf(controller.get()).getNextStartedActivity()).setup().get();
        ListView sensors = bind.findViewById(R.id.light_bindpri_lv);
        // Waits for request 1263 and exactly one sensor row, then binds that row.
        idleUntil(() -> lastRequest(gateway, 1263) != null && sensors.getAdapter().getCount() == 1, 30000);
        sensors.getAdapter().getView(0, null, sensors).findViewById(R.id.light_bindpir_lv_item_bind).performClick();
        // layout_binded turns visible once the page shows the sensor as bound.
        idleUntil(() -> bind.findViewById(R.id.layout_binded).getVisibility() == View.VISIBLE, 30000);
        return bind;
    }

    /** The bound rule's time window set to 22:15-06:40 on the page's pickers and saved. */
    private static void saveTheWindow2215To0640(LightBindPIRActivity bind) throws Exception {
        bind.findViewById(R.id.light_bindpir_timeselect).performClick();
        // The time-select button starts LinkageScheduleActivity. Its pickers are set directly
        // rather than by scrolling.
        LinkageScheduleActivity window = Robolectric.buildActivity(LinkageScheduleActivity.class,
                shadowOf(bind).getNextStartedActivity()).setup().get();
        // The time-bucket option is checked before the hour and minute pickers get 22:15 and
        // 06:40.
        View page = window.findViewById(R.id.main_container);
        ((android.widget.RadioButton) page.findViewById(R.id.linkage_timebucket)).setChecked(true);
        ((NumberPicker) page.findViewById(R.id.linkage_schedule_start_h)).setValue(22);
        ((NumberPicker) page.findViewById(R.id.linkage_schedule_start_m)).setValue(15);
        ((NumberPicker) page.findViewById(R.id.linkage_schedule_end_h)).setValue(6);
        ((NumberPicker) page.findViewById(R.id.linkage_schedule_end_m)).setValue(40);
        // Saving must finish the schedule activity, and the wait below watches for that.
        window.findViewById(R.id.actionbar_right_save).performClick();
        idleUntil(window::isFinishing, 30000);
    }

    /** Logs in, opens the gateway and, from the side menu, its home control page once these devices are listed. */
    private HomeFragment openHome(String... ieees) throws Exception {
        // StandIns.mainActivity logs in and opens the gateway. The first page must list more than
        // one row before the side menu is used.
        controller = StandIns.mainActivity();
        // the first page lists the gateway's devices from its list reply (1009)
        ListView first = ((PullToRefreshListView) controller.get().findViewById(R.id.temperature_scrollView)).getRefreshableView();
        idleUntil(() -> first.getAdapter() != null && first.getAdapter().getCount() > 1, 30000);
        HomeFragment home = StandIns.sideMenuPage(controller.get(), R.id.control_btn, HomeFragment.class);
        // Waits until each requested IEEE is in cachedDevices. With no IEEEs given, allMatch is
        // true at once.
        idleUntil(() -> java.util.Arrays.stream(ieees).allMatch(ieee -> home.cachedDevices.stream()
                .anyMatch(d -> ieee.equals(((DeviceAllInfoBean) d).getIeee()))), 30000);
        return home;
    }

    private static DeviceAllInfoBean stored(String ieee) {
        // The device as DeviceManager stored it for endpoint 1 and the signed-in account.
        return DeviceManager.getInstance(RuntimeEnvironment.getApplication())
                .getDevice(ieee, 1, AppConfig.accountInfo.getAccountId());
    }

    /** The row of that device as the list shows it once rows are recycled (every control bound). */
    private static View rowOf(HomeFragment home, String ieee) throws Exception {
        // The private adapter field is read by reflection and unwrapped from any
        // HeaderViewListAdapter, so its positions match the indexes of cachedDevices.
        java.lang.reflect.Field f = HomeFragment.class.getDeclaredField("adapter");
        f.setAccessible(true);
        ListAdapter a = (ListAdapter) f.get(home);
        if (a instanceof HeaderViewListAdapter) a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        for (int i = 0; i < home.cachedDevices.size(); i++) {
            if (((DeviceAllInfoBean) home.cachedDevices.get(i)).getIeee().equals(ieee)) {
                FrameLayout parent = new FrameLayout(home.getContext());
                // The row is built twice, and the second call reuses the first view as
                // convertView.
                return a.getView(i, a.getView(i, null, parent), parent);
            }
        }
        // Thrown when no cachedDevices entry has that IEEE.
        throw new AssertionError(ieee + " not listed");
    }
}
