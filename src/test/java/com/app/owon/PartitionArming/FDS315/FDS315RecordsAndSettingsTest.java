package com.app.owon.PartitionArming.FDS315;

import static com.app.owon.PartitionArming.SecurityTestSupport.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import com.app.owon.PartitionArming.SecurityTestSupport;
import com.app.smartowon.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;
import standin.gateway.GatewayStandIn;
import standin.gateway.parts.SecurityHandlers;

/** The fall sensor's record lists (cloud) and its detection area, bed, door and height settings (gateway), from its tabs. */
@RunWith(RobolectricTestRunner.class)
public class FDS315RecordsAndSettingsTest {

    /**
     * Must be set by the case before open() is called, since open() taps tabs on it and reads the
     * intents it started.
     */
    private FDS315TabMainActivity main;

    private GatewayStandIn gateway;

    @Before
    public void setUp() throws Exception {
        gateway = StandIns.gateway();
        SecurityHandlers.register(gateway);
    }

    @After
    public void tearDown() {
        SecurityTestSupport.disconnect();
    }

    /**
     * Runs the looper after the tab tap so the tab's page is attached before its button is tapped.
     * getNextStartedActivity removes the intent it returns, so each call sees the screen this tap
     * started. The class check fails at once if the button opened a different screen.
     */
    private <T extends Activity> T open(int tab, int button, Class<T> type) {
        main.findViewById(tab).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.findViewById(button).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Built through setup() and recorded with started(), so tearDown pauses, stops and
        // destroys it even if the case fails.
        return SecurityTestSupport.started(Robolectric.buildActivity(type, next).setup()).get();
    }

    /**
     * Builds the row through the adapter's getView, not from the views on screen, so a row that is
     * not laid out can still be read.
     */
    private static String status(ListView list, int row, int id) {
        ListAdapter l = list.getAdapter();
        // Unwraps the header adapter, so row 0 is the first data row and not a header.
        if (l instanceof HeaderViewListAdapter) l = ((HeaderViewListAdapter) l).getWrappedAdapter();
        // Null for no adapter or too few rows. Callers treat this as the row not being loaded yet,
        // and timeOn treats it as the end of the list.
        if (l == null || l.getCount() <= row) return null;
        return ((TextView) l.getView(row, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void recordTabListsTheStatusBedAndRespirationChangesTheSensorReported() throws Exception {
        // in bed breathing 16 with a bed alarm, then a fall with no breath: each change is a record
        JSONObject change = new JSONObject();
        // The first report raises only the bed alarm. The second reuses the object, so it keeps
        // that key and adds status 4, alarm 2 and rate 0.
        change.put("abedExceptionAlarm", 1);
        SecurityHandlers.fall(gateway, change);
        change.put("basicStatus", 4);
        change.put("abedExceptionAlarm", 2);
        change.put("respiratoryRate", 0);
        SecurityHandlers.fall(gateway, change);
        main = SecurityTestSupport.openFallSensor();
        FDS315StatusRecordListActivity st = open(R.id.tab_btn_record, R.id.fds315_record_status_btn, FDS315StatusRecordListActivity.class);
        // Waits for row 1, so both records are loaded before either row is checked.
        idleUntil(() -> status(st.editListView, 1, R.id.fds315_record_status) != null, 30000);
        assertEquals(st.getString(R.string.fds315_record_status_item4), status(st.editListView, 0, R.id.fds315_record_status));
        assertEquals(st.getString(R.string.fds315_status_error1), status(st.editListView, 1, R.id.fds315_record_status));

        // Started again from the same main; the status list stays open until tearDown.
        FDS315BedRecordListActivity bed = open(R.id.tab_btn_record, R.id.fds315_record_bed_btn, FDS315BedRecordListActivity.class);
        ListView bedList = bed.editListView;
        idleUntil(() -> status(bedList, 1, R.id.fds315_record_status) != null, 30000);
        assertEquals(bed.getString(R.string.fds315_record_bed_item3), status(bedList, 0, R.id.fds315_record_status));
        assertEquals(bed.getString(R.string.fds315_record_bed_item2), status(bedList, 1, R.id.fds315_record_status));

        FDS315RespiratoryRateRecordListActivity rate = open(R.id.tab_btn_record, R.id.fds315_record_respiration_btn,
                FDS315RespiratoryRateRecordListActivity.class);
        ListView rateList = rate.editListView;
        idleUntil(() -> status(rateList, 1, R.id.fds315_record_status) != null, 30000);
        assertEquals("16" + rate.getString(R.string.fds315_main_respiratory_rate_unit), status(rateList, 0, R.id.fds315_record_status));
        assertEquals(rate.getString(R.string.fds315_record_respiratory_rate_item2), status(rateList, 1, R.id.fds315_record_status));
    }

    /**
     * Records the sensor made on a day across a daylight-saving change from today, in the time zone chosen for the
     * gateway, show the local time of that day, not today's offset applied to them: status, bed and respiration lists.
     */
    @Test
    public void recordsFromTheOtherSideOfADaylightSavingChangeShowTheirOwnLocalTime() throws Exception {
        java.util.TimeZone london = java.util.TimeZone.getTimeZone("Europe/London");
        // Steps back in 30-day months until London's offset differs from today's. For example,
        // from mid-January it tries about 30, 60 and then 90 days back, and stops in mid-October,
        // which is on summer time. If no month in twelve differs, the moment is left 360 days
        // back.
        long then = SecurityTestSupport.acrossDaylightSaving(london);
        // each of status, in-bed alarm and breathing rate changes, reported on that earlier day
        JSONObject row = gateway.device(SecurityHandlers.FDS315, 1);
        JSONObject change = new JSONObject();
        change.put("basicStatus", row.getIntValue("basicStatus") == 3 ? 4 : 3);
        change.put("abedExceptionAlarm", row.getIntValue("abedExceptionAlarm") == 1 ? 2 : 1);
        change.put("respiratoryRate", row.getIntValue("respiratoryRate") == 15 ? 17 : 15);
        // The third argument dates the report at then, the earlier moment, instead of now.
        SecurityHandlers.fall(gateway, change, then);
        // The gateway's zone and daylight-saving flag are saved here because choosing a zone below
        // sets them for the gateway; finally puts them back.
        String zone = gateway.timezone;
        int dst = gateway.dst;
        try {
            // Expected date and time come from the earlier moment in London itself, so they carry
            // that day's offset and not today's.
            String date = SecurityTestSupport.local(then, london, "yyyy-MM-dd");
            String expected = SecurityTestSupport.local(then, london, "HH:mm:ss");
            main = SecurityTestSupport.openFallSensor();

            // Settings, Time zone: Europe/London for the gateway
            SecurityTestSupport.chooseTimeZone("Europe/London");

            FDS315StatusRecordListActivity st = open(R.id.tab_btn_record, R.id.fds315_record_status_btn, FDS315StatusRecordListActivity.class);
            idleUntil(() -> status(st.editListView, 0, R.id.fds315_record_status) != null, 30000);
            // The row is found by its date, so the check does not depend on where the record sits
            // in the list.
            assertEquals(expected, timeOn(st.editListView, date));
            FDS315BedRecordListActivity bed = open(R.id.tab_btn_record, R.id.fds315_record_bed_btn, FDS315BedRecordListActivity.class);
            idleUntil(() -> status(bed.editListView, 0, R.id.fds315_record_status) != null, 30000);
            assertEquals(expected, timeOn(bed.editListView, date));
            FDS315RespiratoryRateRecordListActivity rate = open(R.id.tab_btn_record, R.id.fds315_record_respiration_btn,
                    FDS315RespiratoryRateRecordListActivity.class);
            idleUntil(() -> status(rate.editListView, 0, R.id.fds315_record_status) != null, 30000);
            assertEquals(expected, timeOn(rate.editListView, date));
        } finally {
            // the cases beside this one start from the gateway's zone and a sensor that has reported nothing
            gateway.timezone = zone;
            gateway.dst = dst;
            standin.cloud.parts.SecurityRecordsCloud.forgetFallReports();
        }
    }

    /** The time shown on the list's row dated date, or null. */
    private static String timeOn(ListView list, String date) {
        // Scans from row 0 until status reports no such row, and returns the time of the first row
        // whose date matches.
        for (int i = 0; status(list, i, R.id.fds315_record_date) != null; i++) {
            if (date.equals(status(list, i, R.id.fds315_record_date))) return status(list, i, R.id.fds315_record_time);
        }
        return null;
    }

    /** A date range picked on the bed records stays chosen when the screen is opened again: its dialog and its list keep it. */
    @Test
    public void bedRecordDateRangeIsKeptWhenTheScreenIsOpenedAgain() throws Exception {
        JSONObject change = new JSONObject();
        change.put("abedExceptionAlarm", 1);
        SecurityHandlers.fall(gateway, change);
        main = SecurityTestSupport.openFallSensor();
        FDS315BedRecordListActivity bed = open(R.id.tab_btn_record, R.id.fds315_record_bed_btn, FDS315BedRecordListActivity.class);
        idleUntil(() -> status(bed.editListView, 0, R.id.fds315_record_status) != null, 30000);

        // a day in 2001 instead of all: the record made now is outside it
        bed.findViewById(R.id.time_select).performClick();
        android.app.Dialog range = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.CheckBox all = range.findViewById(R.id.view_all);
        org.junit.Assert.assertTrue(all.isChecked());
        // Clearing view all lets the year wheels set the range. With item 1 on both wheels, the
        // range starts and ends in the same year, far from today.
        all.performClick();
        com.app.owon.widget.wheelview.WheelView from = range.findViewById(R.id.from_year);
        com.app.owon.widget.wheelview.WheelView to = range.findViewById(R.id.to_year);
        from.setCurrentItem(1);
        to.setCurrentItem(1);
        range.findViewById(R.id.btn_define).performClick();
        // Waits for row 0 to disappear, which means the list reloaded with the range and left the
        // new record out.
        idleUntil(() -> status(bed.editListView, 0, R.id.fds315_record_status) == null, 30000);

        // opened again: the dialog shows that range, and the list still leaves the record out
        org.robolectric.shadows.ShadowToast.reset();
        FDS315BedRecordListActivity again = open(R.id.tab_btn_record, R.id.fds315_record_bed_btn, FDS315BedRecordListActivity.class);
        again.findViewById(R.id.time_select).performClick();
        android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The reopened dialog must still show view all cleared and the from-year wheel on item 1,
        // so the range outlived the first screen.
        org.junit.Assert.assertFalse(((android.widget.CheckBox) shown.findViewById(R.id.view_all)).isChecked());
        assertEquals(1, ((com.app.owon.widget.wheelview.WheelView) shown.findViewById(R.id.from_year)).getCurrentItem());
        // Cancel leaves the range as it was. The no-data toast then shows the reopened list was
        // loaded with the kept range.
        shown.findViewById(R.id.btn_cancel).performClick();
        idleUntil(() -> again.getString(R.string.no_data).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 30000);
        assertEquals(null, status(again.editListView, 0, R.id.fds315_record_status));
    }

    /**
     * The qualifiers give a 360x640 dp screen at xhdpi, which is 720x1280 px, the size the confirm
     * button must fit on.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void settingTabSavesTheDetectionAreaBedDoorAndHeightOnTheGateway() throws Exception {
        main = SecurityTestSupport.openFallSensor();
        // installation height: the gateway's 2.2 m is the hint; metres with a fraction are taken, 2.3 m is saved as 230 cm,
        // confirmed with the dialog's button on the 720x1280 screen
        main.findViewById(R.id.tab_btn_setting).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.findViewById(R.id.fds315_setting_height_btn).performClick();
        idleUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.wifi_input_password) != null, 30000);
        android.app.Dialog height = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        EditText metres = height.findViewById(R.id.wifi_input_password);
        assertEquals("2.2 M", metres.getHint().toString());
        android.view.View confirm = height.findViewById(R.id.btn_define);
        // words are refused with a message, the dialog stays and nothing is sent
        metres.setText("two");
        confirm.performClick();
        assertEquals(main.getString(R.string.device_regex_string), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        org.junit.Assert.assertTrue(height.isShowing() && SecurityHandlers.state.fds.getIntValue("height") == 220);
        metres.setText("2.3");
        int[] at = new int[2];
        // The button's top on screen plus its height must not pass the display height, so it can
        // be tapped without scrolling.
        confirm.getLocationOnScreen(at);
        org.junit.Assert.assertTrue(confirm.isShown() && at[1] + confirm.getHeight() <= main.getResources().getDisplayMetrics().heightPixels);
        confirm.performClick();
        // 2.3 m arrives as 230 cm, which is the metre value times 100.
        idleUntil(() -> SecurityHandlers.state.fds.getIntValue("height") == 230, 30000);

        FDS315SettingSensorLocationActivity area = open(R.id.tab_btn_setting, R.id.fds315_setting_fall_btn,
                FDS315SettingSensorLocationActivity.class);
        EditText left = area.findViewById(R.id.fds315_w1_input);
        // Waits until the loaded 1.5 m fills the field before editing it, so the value typed is
        // not replaced by the load.
        idleUntil(() -> "1.5".equals(left.getText().toString()), 30000);
        assertEquals("3.0", ((EditText) area.findViewById(R.id.fds315_L_input)).getText().toString());
        left.setText("1.2");
        // Saving with the title's right button sends left 120 cm and also the untouched front
        // value, 3.0 m sent as 300.
        area.findViewById(R.id.right_tv).performClick();
        idleUntil(area::isFinishing, 30000);
        assertEquals(120, SecurityHandlers.state.fds.getIntValue("left"));
        assertEquals(300, SecurityHandlers.state.fds.getIntValue("front"));

        // bed: W1 0.5, W2 1.0, 1.0 by 1.0 from the gateway; moved to W1 1.0 W2 2.0, 1.5 wide and 2.0 long
        FDS315SettingBedDoorLocationTabActivity tabs = open(R.id.tab_btn_setting, R.id.fds315_setting_door_btn,
                FDS315SettingBedDoorLocationTabActivity.class);
        // Only a page whose view exists can be filled in, so page() skips fragments that have no
        // view yet.
        androidx.fragment.app.Fragment bedPage = page(tabs, FDS315BedLocationSettingFragment.class);
        EditText w1 = bedPage.getView().findViewById(R.id.fds315_w1_input);
        idleUntil(() -> "0.5".equals(w1.getText().toString()), 30000);
        w1.setText("1.0");
        ((EditText) bedPage.getView().findViewById(R.id.fds315_w2_input)).setText("2.0");
        ((EditText) bedPage.getView().findViewById(R.id.fds315_bed_w_input)).setText("1.5");
        ((EditText) bedPage.getView().findViewById(R.id.fds315_bed_l_input)).setText("2.0");
        bedPage.getView().findViewById(R.id.save_btn).performClick();
        idleUntil(tabs::isFinishing, 30000);
        assertArrayEquals(new int[]{-50, 400, 100, 200}, (int[]) SecurityHandlers.state.fds.get("bed"));

        // door: area 1 at (1.0, 2.5) from the gateway, moved to (1.5, 3.0); area 2 stays unset
        FDS315SettingBedDoorLocationTabActivity tabs2 = open(R.id.tab_btn_setting, R.id.fds315_setting_door_btn,
                FDS315SettingBedDoorLocationTabActivity.class);
        androidx.fragment.app.Fragment doorPage = page(tabs2, FDS315DoorLocationSettingFragment.class);
        EditText d1 = doorPage.getView().findViewById(R.id.fds315_w1_input);
        idleUntil(() -> "1.0".equals(d1.getText().toString()), 30000);
        d1.setText("1.5");
        ((EditText) doorPage.getView().findViewById(R.id.fds315_w2_input)).setText("3.0");
        doorPage.getView().findViewById(R.id.save_btn).performClick();
        idleUntil(tabs2::isFinishing, 30000);
        // Door area 1 becomes 150 and 300 cm from 1.5 and 3.0 m. Area 2 was never set, so its two
        // slots keep the unset mark.
        assertArrayEquals(new int[]{150, 300, -21931, -21931}, (int[]) SecurityHandlers.state.fds.get("door"));
    }

    /** Resetting the bed clears all four corners to the unset mark, not (0, twice the mark) for the top-left. */
    @Test
    public void bedResetSendsTheUnsetMarkForEveryCorner() throws Exception {
        main = SecurityTestSupport.openFallSensor();
        FDS315SettingBedDoorLocationTabActivity tabs = open(R.id.tab_btn_setting, R.id.fds315_setting_door_btn,
                FDS315SettingBedDoorLocationTabActivity.class);
        androidx.fragment.app.Fragment bedPage = page(tabs, FDS315BedLocationSettingFragment.class);
        EditText w1 = bedPage.getView().findViewById(R.id.fds315_w1_input);
        // Waits for the loaded bed to show, so the reset clears values that were really there.
        idleUntil(() -> "0.5".equals(w1.getText().toString()), 30000);
        bedPage.getView().findViewById(R.id.fds315_setting_delete).performClick();
        // The delete button asks for confirmation, and its define button confirms it.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_define).performClick();
        idleUntil(tabs::isFinishing, 30000);
        // All four slots must hold the unset mark, including both values of the top-left corner.
        assertArrayEquals(new int[]{-21931, -21931, -21931, -21931}, (int[]) SecurityHandlers.state.fds.get("bed"));
    }

    private static <T extends androidx.fragment.app.Fragment> T page(FDS315SettingBedDoorLocationTabActivity a, Class<T> type) {
        for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Returns the first fragment of that type whose view has been created.
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
        }
        // Fails the case with the page's name when the tab screen never built that page.
        throw new AssertionError("no page " + type.getSimpleName());
    }
}
