/*
 * Drives the security zone pages that MainActivity opens from its security button, checking each
 * action against the page's text and against SecurityHandlers.state. Each test opens the pages
 * with SecurityTestSupport.menu and polls with idleUntil until the wanted page shows the expected
 * text. It then acts through clicks, dialogs or started activities. Finally it asserts the handler
 * state and the last request of a given command number. page finds a fragment only once its view
 * exists, and row builds a sensor list's rows from its adapter to find one by name.
 */
package com.app.owon.PartitionArming;

import static com.app.owon.PartitionArming.SecurityTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.owon.MainActivity;
import com.app.smartowon.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.gateway.AppConfig;
import standin.gateway.GatewayStandIn;
import standin.gateway.parts.SecurityHandlers;

/** The zone pages opened from MainActivity's security button, against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)

public class SecurityZoneTest {

    private GatewayStandIn gateway;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        gateway = standin.StandIns.gateway();
        // The handlers are registered before the main activity is built, so the pages' first
        // requests already find them.
        SecurityHandlers.register(gateway);
        // AppConfig.modelType is static and outlives a test, so each test sets it again before
        // building the activity.
        AppConfig.modelType = 0;
        // the app starts on the BLE page; the tests open the zones with the security button
        controller = SecurityTestSupport.mainActivity(10);
        activity = controller.get();
    }

    @After
    public void tearDown() {
        SecurityTestSupport.disconnect();
    }

    /**
     * Returns the first fragment of that type whose view has been created, or null. A fragment
     * that is added but has no view yet counts as absent, so the idleUntil waits keep polling
     * until the page is laid out.
     */
    private <T extends Fragment> T page(Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }

    private String text(Fragment page, int id) {
        // Assumes the page has a view and the id names a TextView. A page without a view throws
        // here, so callers check page() for null first.
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void securityButtonListsZonesThenArmsAndDisarmsTheWholeHouse() throws Exception {
        SecurityTestSupport.menu(activity, R.id.security_btn);
        // the zone list is asked 1.5 s after the page opens; its zones become tabs
        idleUntil(() -> page(SecurityZoneAllFragment.class) != null
                && "Whole house".equals(text(page(SecurityZoneAllFragment.class), R.id.security_zone_name)), 30000);
        SecurityZoneAllFragment all = page(SecurityZoneAllFragment.class);
        // A freshly opened whole-house page shows disarmed. The first tap on the arming control
        // arms and the second disarms, so the two clicks below depend on this order.
        assertEquals(activity.getString(R.string.text_disarmed), text(all, R.id.security_status_value));

        all.getView().findViewById(R.id.security_setup_arming).performClick();
        idleUntil(() -> activity.getString(R.string.text_armed).equals(text(all, R.id.security_status_value)), 30000);
        // Arming from the whole-house page lands on zone 255 in the handler state, and the last
        // 1288 request names that same index, 255.
        assertTrue(SecurityHandlers.state.zones.get(255).arming);
        assertEquals(255, SecurityTestSupport.lastRequest(gateway, 1288).getJSONObject("argument").getIntValue("index"));

        all.getView().findViewById(R.id.security_setup_arming).performClick();
        idleUntil(() -> activity.getString(R.string.text_disarmed).equals(text(all, R.id.security_status_value)), 30000);
        assertFalse(SecurityHandlers.state.zones.get(255).arming);

        // the siren sounding in the house stops from the page
        SecurityHandlers.state.sirenSeconds = 300;
        // The stop control shows only once the page has picked up the sounding siren set just
        // above. Clicking before it is shown would hit a hidden view.
        idleUntil(() -> all.getView().findViewById(R.id.security_close_arm).isShown(), 30000);
        all.getView().findViewById(R.id.security_close_arm_btn).performClick();
        // Stopping the siren asks for confirmation, and the dialog's btn_define accepts it.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_define).performClick();
        idleUntil(() -> SecurityHandlers.state.sirenSeconds == 0, 30000);
        // After the stop, the handler state is down to zero seconds and the last 1281 request
        // carries warningMode 0.
        assertEquals(0, SecurityTestSupport.lastRequest(gateway, 1281).getJSONObject("argument").getIntValue("warningMode"));

        // a zone page of its own exists for zone 1
        assertNotNull(page(SecurityZoneFragment.class));
    }

    @Test
    public void armingRefusedByTheGatewayLeavesTheZoneDisarmed() throws Exception {
        // With zone 255's sensor list emptied, arming is expected to fail. The assertions check
        // that neither the handler state nor the page ends up armed.
        SecurityHandlers.state.zones.get(255).sensors.clear();
        SecurityTestSupport.menu(activity, R.id.security_btn);
        idleUntil(() -> page(SecurityZoneAllFragment.class) != null
                && "Whole house".equals(text(page(SecurityZoneAllFragment.class), R.id.security_zone_name)), 30000);
        SecurityZoneAllFragment all = page(SecurityZoneAllFragment.class);
        all.getView().findViewById(R.id.security_setup_arming).performClick();
        // Waiting for the request alone would not be enough. The extra second lets the answer
        // reach the page, so a page that wrongly switched to armed would be caught.
        idleUntil(() -> SecurityTestSupport.lastRequest(gateway, 1288) != null, 30000);
        SecurityTestSupport.idleFor(1000);
        assertFalse(SecurityHandlers.state.zones.get(255).arming);
        assertEquals(activity.getString(R.string.text_disarmed), text(all, R.id.security_status_value));
    }

    @Test
    public void addsTheLowestFreeZoneThenDeletesItFromItsOwnPage() throws Exception {
        SecurityTestSupport.menu(activity, R.id.security_btn);
        // Waiting for zone 1's page as well as the add tab makes sure the zone list has been
        // loaded before add is tapped.
        idleUntil(() -> page(SecurityZoneAddFragment.class) != null && page(SecurityZoneFragment.class) != null, 30000);

        // zone 1 exists, so the add tab asks for zone 2 under the default name, and a page for it appears
        page(SecurityZoneAddFragment.class).getView().findViewById(R.id.add_btn).performClick();
        // The expected name is the default-name string with 2 appended. The same string must then
        // appear on the new page and in zone 2 of the handler state.
        String name = activity.getString(R.string.security_zone_add_zone_default_name) + 2;
        idleUntil(() -> page(SecurityZoneFragment2.class) != null
                && name.equals(text(page(SecurityZoneFragment2.class), R.id.security_zone_name)), 30000);
        assertEquals(name, SecurityHandlers.state.zones.get(2).name);

        // deleting zone 2 on its page drops the zone and its page
        SecurityZoneFragment2 two = page(SecurityZoneFragment2.class);
        // The wait ends only when both the zone and its page are gone, and zone 1's page must
        // still be there afterwards.
        two.getView().findViewById(R.id.security_del_zone).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_define).performClick();
        idleUntil(() -> !SecurityHandlers.state.zones.containsKey(2) && page(SecurityZoneFragment2.class) == null, 30000);
        assertNotNull(page(SecurityZoneFragment.class));
    }

    @Test
    public void zoneOneIsRenamedAndItsArmingScheduleEditedFromTheList() throws Exception {
        SecurityTestSupport.menu(activity, R.id.security_btn);
        idleUntil(() -> page(SecurityZoneFragment.class) != null
                && "Ground floor".equals(text(page(SecurityZoneFragment.class), R.id.security_zone_name)), 30000);
        SecurityZoneFragment one = page(SecurityZoneFragment.class);

        // edit mode, rename: the gateway renames zone 1 and the page shows the new name
        one.getView().findViewById(R.id.security_schedule_edit).performClick();
        // The rename control is used in edit mode, entered by the click above. The rename dialog
        // takes the name in the input with id wifi_input_password.
        one.getView().findViewById(R.id.aircondition_rename).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.wifi_input_password)).setText("Upstairs");
        dialog.findViewById(R.id.btn_define).performClick();
        idleUntil(() -> "Upstairs".equals(text(one, R.id.security_zone_name)), 30000);
        // The gateway's copy of zone 1 carries the new name too, not just the page.
        assertEquals("Upstairs", SecurityHandlers.state.zones.get(1).name);

        // the schedule list of zone 1 shows its Mon-Fri 08:30 arming; a tap opens it, 09:00 is saved and listed
        one.getView().findViewById(R.id.security_schedule_cancel).performClick();
        one.getView().findViewById(R.id.security_setup_schedule).performClick();
        // Robolectric records started activities but does not run them. The list screen is
        // therefore built from the captured intent and brought up through
        // SecurityTestSupport.started.
        android.content.Intent open = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        com.app.owon.security.activity.SecurityScheduleListActivity list = SecurityTestSupport.started(
                Robolectric.buildActivity(com.app.owon.security.activity.SecurityScheduleListActivity.class, open).setup()).get();
        idleUntil(() -> "08:30".equals(scheduleTime(list)), 30000);
        // the library's loading header is row 0 of the list, so the first schedule is row 1
        list.editListView.performItemClick(null, 1, 0);
        // The setting screen opened by the row tap is likewise built by hand from its captured
        // intent.
        android.content.Intent edit = org.robolectric.Shadows.shadowOf(list).getNextStartedActivity();
        com.app.owon.security.activity.SecurityScheduleSettingActivity setting = Robolectric.buildActivity(
                com.app.owon.security.activity.SecurityScheduleSettingActivity.class, edit).setup().get();
        ((com.app.owon.numberpicker.NumberPicker) setting.findViewById(R.id.schedule_setting_numselect_start_hour)).setValue(9);
        ((com.app.owon.numberpicker.NumberPicker) setting.findViewById(R.id.schedule_setting_numselect_start_min)).setValue(0);
        // The two pickers set the start to 09:00, onClick(null) saves, and the wait ends when the
        // setting screen finishes.
        setting.onClick(null);
        idleUntil(setting::isFinishing, 30000);
        // Because the list was built by hand, the setting screen's result is handed to it with
        // receiveResult, using the setting screen's own result code.
        org.robolectric.Shadows.shadowOf(list).receiveResult(edit,
                org.robolectric.Shadows.shadowOf(setting).getResultCode(), null);
        idleUntil(() -> "09:00".equals(scheduleTime(list)), 30000);
        // The saved start is held as hours times 60 plus minutes: 09:00 gives 9 × 60 + 0 = 540.
        assertEquals(9 * 60, SecurityHandlers.state.zones.get(1).schedules.get(0)[1]);
    }

    @Test
    public void theWholeHousePageShowsEachSensorsStateAndOpensTheFallSensor() throws Exception {
        // Status 1 on the door sensor's endpoint 1 is the value the row is expected to show as
        // open.
        gateway.device(SecurityHandlers.DOOR, 1).put("status", 1);
        // the pages poll their sensors once the gateway's device list has arrived (the settings page marks it on 1009)
        com.app.owon.widget.AppManager.getInstance().setInitialized(true);
        SecurityTestSupport.menu(activity, R.id.security_btn);
        idleUntil(() -> page(SecurityZoneAllFragment.class) != null && row("Door sensor") != null
                && activity.getString(R.string.security_open).equals(
                        ((TextView) row("Door sensor").findViewById(R.id.security_state)).getText().toString()), 30000);
        // The last 1269 request names the door sensor. The device store holds status 1 for it
        // under this gateway's MAC, so the status reached the app's database as well as the row.
        assertEquals(SecurityHandlers.DOOR, SecurityTestSupport.lastRequest(gateway, 1269).getJSONObject("argument").getString("ieee"));
        assertEquals(1, app.aircon.db.DeviceManager.getInstance(activity).getDevice(SecurityHandlers.DOOR, 1, gateway.mac).getStatus());

        // the fall sensor's row opens its screens on that sensor
        row("FDS315 fall sensor").findViewById(R.id.normal_modle).performClick();
        // The row's tap starts the fall sensor's tab screen and leaves its IEEE address and
        // endpoint 1 in the static AppConfig fields.
        android.content.Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(com.app.owon.PartitionArming.FDS315.FDS315TabMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(SecurityHandlers.FDS315, AppConfig.ieee);
        assertEquals(1, AppConfig.ep);
    }

    @Test
    public void aFallSensorInZoneOneIsListedWithItsNameAndState() throws Exception {
        // the gateway holds the fall sensor in zone 1 beside the door sensor
        com.alibaba.fastjson.JSONObject fall = new com.alibaba.fastjson.JSONObject(true);
        fall.put("ieee", SecurityHandlers.FDS315);
        fall.put("ep", 1);
        // The sensor is added before the pages open, so the zone list the page requests already
        // includes it.
        SecurityHandlers.state.zones.get(1).sensors.add(fall);
        SecurityTestSupport.menu(activity, R.id.security_btn);
        idleUntil(() -> page(SecurityZoneFragment.class) != null && row(SecurityZoneFragment.class, "Door sensor") != null, 30000);

        View row = row(SecurityZoneFragment.class, "FDS315 fall sensor");
        assertNotNull("the fall sensor's row shows its name", row);
        String state = ((TextView) row.findViewById(R.id.security_state)).getText().toString();
        // The fall sensor's state is not fixed here, so any of the five state texts passes. The
        // assertion message is the text actually shown.
        assertTrue(state, java.util.Arrays.asList(activity.getString(R.string.security_fds315_active),
                activity.getString(R.string.security_fds315_bed), activity.getString(R.string.fds315_status_error1),
                activity.getString(R.string.fds315_status_error2), activity.getString(R.string.security_fds315_unmanned))
                .contains(state));
    }

    /** The whole-house page's sensor row of that name, or null. */
    private View row(String name) {
        // Looks on the whole-house page. The same search on another page goes through the
        // two-argument form.
        return row(SecurityZoneAllFragment.class, name);
    }

    /** That security page's sensor row of that name, or null. */
    private View row(Class<? extends Fragment> pageType, String name) {
        // The sensor list sits inside a pull-to-refresh wrapper, and getRefreshableView gives the
        // ListView within it.
        android.widget.ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) page(pageType)
                .getView().findViewById(R.id.security_zone_all_scrollView)).getRefreshableView();
        // Rows are built through the adapter rather than taken from visible children, so a row
        // counts even off screen. The index starts after the header views because the adapter
        // counts them too.
        for (int i = list.getHeaderViewsCount(); list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) row.findViewById(R.id.security_device_name)).getText().toString())) return row;
        }
        return null;
    }

    private static String scheduleTime(com.app.owon.security.activity.SecurityScheduleListActivity list) {
        android.widget.ListAdapter l = list.editListView.getAdapter();
        // Unwrapping the header adapter makes index 0 the first schedule rather than the loading
        // header. Returning null while nothing is listed keeps idleUntil polling.
        if (l instanceof android.widget.HeaderViewListAdapter) l = ((android.widget.HeaderViewListAdapter) l).getWrappedAdapter();
        if (l == null || l.getCount() == 0) return null;
        return ((TextView) l.getView(0, null, list.editListView).findViewById(R.id.time)).getText().toString();
    }
}
