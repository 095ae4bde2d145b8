package com.app.owon.security.activity;

import static com.app.owon.PartitionArming.SecurityTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.owon.MainActivity;
import com.app.owon.PartitionArming.SecurityTestSupport;
import com.app.owon.PartitionArming.SecurityZoneActionListActivity;
import com.app.owon.PartitionArming.SecurityZoneAllFragment;
import com.app.owon.PartitionArming.SecurityZoneRecordListActivity;
import com.app.owon.cluster.GatewayListTest;
import com.app.smartowon.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.TimeZone;

import app.adapter.SecurityRecordAdapter;
import standin.StandIns;
import standin.cloud.parts.SecurityRecordsCloud;
import standin.gateway.GatewayStandIn;
import standin.gateway.parts.SecurityHandlers;

/**
 * Alarm and arm/disarm history: arming and disarming the whole house on the security page
 * (through the cloud) and the door sensor's reports reach the cloud as the account's records, which
 * the record screens list (20014 / 20013 through the record servlet), filtered by alarm and by arming or disarming.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityRecordListTest {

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

    /** Through the cloud login and the gateway list, the security page showing the whole house. */
    private MainActivity securityPage() throws Exception {
        Intent opened = GatewayListTest.openGateway("demo@example.com", "demo1234", gateway.mac);
        MainActivity main = SecurityTestSupport.started(Robolectric.buildActivity(MainActivity.class, opened).setup()).get();
        SecurityTestSupport.menu(main, R.id.security_btn);
        idleUntil(() -> wholeHouse(main) != null
                && "Whole house".equals(text(wholeHouse(main), R.id.security_zone_name)), 30000);
        return main;
    }

    /** The whole-house page's record button: the zone alarm history. */
    private static SecurityZoneRecordListActivity zoneRecords(MainActivity main) {
        wholeHouse(main).getView().findViewById(R.id.security_setup_record).performClick();
        return SecurityTestSupport.started(Robolectric.buildActivity(
                SecurityZoneRecordListActivity.class, shadowOf(main).getNextStartedActivity()).setup()).get();
    }

    /** A record list's menu, "action": the arm/disarm history it opens. */
    private static <T extends Activity> T actionsFrom(Activity records, Class<T> type) {
        records.findViewById(R.id.right_iv).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.action_btn).performClick();
        Intent next = shadowOf(records).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return SecurityTestSupport.started(Robolectric.buildActivity(type, next).setup()).get();
    }

    @Test
    public void armingDisarmingAndTheDoorsReportsAreListedAndFilteredByAlarm() throws Exception {
        MainActivity main = securityPage();
        SecurityZoneAllFragment all = wholeHouse(main);

        // armed, the door opens: an alarm; disarmed, it closes: no alarm
        all.getView().findViewById(R.id.security_setup_arming).performClick();
        idleUntil(() -> main.getString(R.string.text_armed).equals(text(all, R.id.security_status_value)), 30000);
        SecurityHandlers.sensor(gateway, SecurityHandlers.DOOR, 1, 1);
        all.getView().findViewById(R.id.security_setup_arming).performClick();
        idleUntil(() -> main.getString(R.string.text_disarmed).equals(text(all, R.id.security_status_value)), 30000);
        SecurityHandlers.sensor(gateway, SecurityHandlers.DOOR, 1, 0);

        // the whole-house page's record button opens the zone alarm history on all records: the alarm, in red, and the other
        SecurityZoneRecordListActivity zone = zoneRecords(main);
        idleUntil(() -> list(zone.editListView) != null && list(zone.editListView).getCount() == 2, 30000);
        assertEquals(Color.RED, ((TextView) list(zone.editListView).getView(0, null, zone.editListView)
                .findViewById(R.id.security_status)).getCurrentTextColor());

        // only the legacy security page (menu index 4, which no button opens) starts the whole account's record list
        SecurityRecordListActivity records = SecurityTestSupport.started(
                Robolectric.buildActivity(SecurityRecordListActivity.class).setup()).get();
        idleUntil(() -> records(records) != null && records(records).getCount() == 2, 30000);
        assertEquals("Door sensor", row(records, 0, R.id.security_equip).getText().toString());
        assertEquals(records.getString(R.string.text_open), row(records, 0, R.id.security_status).getText().toString());
        assertEquals(records.getString(R.string.text_closed), row(records, 1, R.id.security_status).getText().toString());

        // the status filter "alerts" leaves the alarm alone, shown in red
        records.findViewById(R.id.status_select).performClick();
        android.app.Dialog filter = ShadowDialog.getLatestDialog();
        filter.findViewById(R.id.radio_one).performClick();
        filter.findViewById(R.id.btn_define).performClick();
        idleUntil(() -> records(records) != null && records(records).getCount() == 1, 30000);
        assertEquals(records.getString(R.string.text_open), row(records, 0, R.id.security_status).getText().toString());
        assertEquals(Color.RED, row(records, 0, R.id.security_status).getCurrentTextColor());

        // the menu opens the arm/disarm history on "arming"; the filter "disarming" lists the other record
        SecurityActionListActivity a = actionsFrom(records, SecurityActionListActivity.class);
        idleUntil(() -> actions(a) != null && actions(a).getCount() == 1, 30000);
        assertEquals(a.getString(R.string.text_arming), status(a, 0));
        a.findViewById(R.id.mode_select).performClick();
        filter = ShadowDialog.getLatestDialog();
        filter.findViewById(R.id.radio_two).performClick();
        filter.findViewById(R.id.btn_define).performClick();
        idleUntil(() -> actions(a) != null && actions(a).getCount() == 1
                && a.getString(R.string.text_disarming).equals(status(a, 0)), 30000);
    }

    /**
     * A door report and an arming from a day across a daylight-saving change from today, in the time zone chosen for
     * the gateway, show the local time of that day on the alarm and arm/disarm lists, not today's offset applied to them.
     */
    @Test
    public void recordsFromTheOtherSideOfADaylightSavingChangeShowTheirOwnLocalTime() throws Exception {
        TimeZone london = TimeZone.getTimeZone("Europe/London");
        long then = SecurityTestSupport.acrossDaylightSaving(london);
        // that day the door reported closed and zone 1 was armed
        SecurityHandlers.sensor(gateway, SecurityHandlers.DOOR, 1, 0, then);
        SecurityHandlers.defence(gateway, 1, true, then);
        String zone = gateway.timezone;
        int dst = gateway.dst;
        try {
            String date = SecurityTestSupport.local(then, london, "yyyy-MM-dd");
            String expected = SecurityTestSupport.local(then, london, "HH:mm:ss");
            MainActivity main = securityPage();

            // Settings, Time zone: Europe/London for the gateway
            SecurityTestSupport.chooseTimeZone("Europe/London");

            SecurityZoneRecordListActivity zoneRecords = zoneRecords(main);
            idleUntil(() -> timeOn(zoneRecords.editListView, date) != null, 30000);
            assertEquals(expected, timeOn(zoneRecords.editListView, date));
            SecurityZoneActionListActivity zoneActions = actionsFrom(zoneRecords, SecurityZoneActionListActivity.class);
            idleUntil(() -> timeOn(zoneActions.editListView, date) != null, 30000);
            assertEquals(expected, timeOn(zoneActions.editListView, date));
            SecurityRecordListActivity records = SecurityTestSupport.started(
                    Robolectric.buildActivity(SecurityRecordListActivity.class).setup()).get();
            idleUntil(() -> timeOn(records.editListView, date) != null, 30000);
            assertEquals(expected, timeOn(records.editListView, date));
            SecurityActionListActivity actions = actionsFrom(records, SecurityActionListActivity.class);
            idleUntil(() -> timeOn(actions.editListView, date) != null, 30000);
            assertEquals(expected, timeOn(actions.editListView, date));
        } finally {
            // the case beside this one starts from the gateway's zone and an account with no records
            gateway.timezone = zone;
            gateway.dst = dst;
            SecurityRecordsCloud.RECORDS.clear();
        }
    }

    /** The time shown on the list's row dated date, or null. */
    private static String timeOn(ListView v, String date) {
        ListAdapter l = list(v);
        for (int i = 0; l != null && i < l.getCount(); i++) {
            View row = l.getView(i, null, v);
            if (date.equals(((TextView) row.findViewById(R.id.security_date)).getText().toString())) {
                return ((TextView) row.findViewById(R.id.security_time)).getText().toString();
            }
        }
        return null;
    }

    private static SecurityZoneAllFragment wholeHouse(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SecurityZoneAllFragment && f.getView() != null) return (SecurityZoneAllFragment) f;
        }
        return null;
    }

    private static String text(Fragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    private static TextView row(SecurityRecordListActivity a, int row, int id) {
        return (TextView) records(a).getView(row, null, a.editListView).findViewById(id);
    }

    private static String status(SecurityActionListActivity a, int row) {
        return ((TextView) actions(a).getView(row, null, a.editListView).findViewById(R.id.security_status)).getText().toString();
    }

    private static ListAdapter actions(SecurityActionListActivity a) {
        return list(a.editListView);
    }

    private static ListAdapter list(android.widget.ListView v) {
        ListAdapter l = v.getAdapter();
        return l instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) l).getWrappedAdapter() : l;
    }

    private static SecurityRecordAdapter records(SecurityRecordListActivity a) {
        ListAdapter l = a.editListView.getAdapter();
        if (l instanceof HeaderViewListAdapter) l = ((HeaderViewListAdapter) l).getWrappedAdapter();
        return (SecurityRecordAdapter) l;
    }
}
