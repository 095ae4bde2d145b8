package com.app.owon.security.activity;

import static com.app.owon.PartitionArming.SecurityTestSupport.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.app.owon.MainActivity;
import com.app.owon.PartitionArming.SecurityZoneFragment;
import com.app.owon.cluster.GatewayListTest;
import com.app.owon.login.AutoLoginTest;
import com.app.owon.PartitionArming.SecurityTestSupport;
import com.app.owon.numberpicker.NumberPicker;
import com.app.smartowon.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;
import standin.cloud.CloudStandIn;
import standin.gateway.GatewayStandIn;
import standin.gateway.parts.SecurityHandlers;

/** The arming schedule setting and the logs (LogsActivity), against the gateway and cloud stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SecurityScheduleAndLogsTest {

    private GatewayStandIn gateway;

    @Before
    public void setUp() throws Exception {
        gateway = StandIns.gateway();
        SecurityHandlers.register(gateway);
    }

    @After
    public void tearDown() {
        // Disconnects after every case so the next case starts from a fresh login.
        SecurityTestSupport.disconnect();
    }

    /** Through the cloud login and the gateway list, the security page's zone 1 tab and its schedule button: the schedule list. */
    private static SecurityScheduleListActivity scheduleList() throws Exception {
        Intent opened = GatewayListTest.openGateway("demo@example.com", "demo1234", StandIns.gateway().mac);
        MainActivity main = SecurityTestSupport.started(Robolectric.buildActivity(MainActivity.class, opened).setup()).get();
        SecurityTestSupport.menu(main, R.id.security_btn);
        idleUntil(() -> zoneOne(main) != null, 30000);
        zoneOne(main).getView().findViewById(R.id.security_setup_schedule).performClick();
        SecurityScheduleListActivity list = SecurityTestSupport.started(StandIns.follow(main, SecurityScheduleListActivity.class)).get();
        // The adapter's count includes header and footer views, so a count above their sum means
        // at least one schedule row has loaded. For example, with no header and one add footer,
        // the count must reach 2.
        idleUntil(() -> list.editListView.getAdapter() != null && list.editListView.getAdapter().getCount()
                > list.editListView.getHeaderViewsCount() + list.editListView.getFooterViewsCount(), 30000);
        return list;
    }

    private static SecurityZoneFragment zoneOne(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Fragments that have no view yet are skipped, so the caller's findViewById works on a
            // laid-out page; null tells idleUntil to keep polling.
            if (f instanceof SecurityZoneFragment && f.getView() != null) return (SecurityZoneFragment) f;
        }
        return null;
    }

    /** The list's add footer: a new schedule. */
    private static SecurityScheduleSettingActivity add(SecurityScheduleListActivity list) {
        ListAdapter rows = list.editListView.getAdapter();
        // The last adapter position is the add footer, because getCount includes footers; clicking
        // the view it builds opens a blank setting screen.
        rows.getView(rows.getCount() - 1, null, list.editListView).performClick();
        return SecurityTestSupport.started(StandIns.follow(list, SecurityScheduleSettingActivity.class)).get();
    }

    @Test
    public void addsADisarmScheduleAndEditsTheExistingOne() throws Exception {
        SecurityScheduleListActivity list = scheduleList();
        SecurityScheduleSettingActivity add = add(list);
        ((NumberPicker) add.findViewById(R.id.schedule_setting_numselect_start_hour)).setValue(22);
        ((NumberPicker) add.findViewById(R.id.schedule_setting_numselect_start_min)).setValue(15);
        ((CheckBox) add.findViewById(R.id.schedule_setting_checkbox_sun)).setChecked(false);
        ((RadioButton) add.findViewById(R.id.security_schedule_setting_disarm)).setChecked(true);
        add.findViewById(R.id.right_tv).performClick();
        idleUntil(add::isFinishing, 30000);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // The second element is minutes after midnight: 22 * 60 + 15 = 1335. The new schedule sits
        // at index 1, after the zone's existing one at 0. The third element is 0 here for disarm,
        // against 1 for the arming schedule edited below.
        assertArrayEquals(new int[]{0x7E, 22 * 60 + 15, 0, 1}, SecurityHandlers.state.zones.get(1).schedules.get(1));

        // edit row 0 (Mon-Fri 08:30, arm) to 09:00: the gateway finds it by its old week and time
        int row = list.editListView.getHeaderViewsCount();
        // Positions count header views, so passing the header count clicks the first real schedule
        // row.
        list.editListView.performItemClick(null, row, row);
        SecurityScheduleSettingActivity edit = SecurityTestSupport.started(StandIns.follow(list, SecurityScheduleSettingActivity.class)).get();
        assertEquals(8, ((NumberPicker) edit.findViewById(R.id.schedule_setting_numselect_start_hour)).getValue());
        ((NumberPicker) edit.findViewById(R.id.schedule_setting_numselect_start_hour)).setValue(9);
        ((NumberPicker) edit.findViewById(R.id.schedule_setting_numselect_start_min)).setValue(0);
        edit.findViewById(R.id.right_tv).performClick();
        idleUntil(edit::isFinishing, 30000);
        // 9 * 60 = 540. The change replaces index 0 in place instead of adding a row, because the
        // gateway matched the old week and time.
        assertArrayEquals(new int[]{0x3E, 9 * 60, 1, 1}, SecurityHandlers.state.zones.get(1).schedules.get(0));
    }

    @Test
    public void aScheduleAtATakenTimeIsRefusedAndNoDayMeansNoRequest() throws Exception {
        SecurityScheduleSettingActivity add = add(scheduleList());
        // the zone already arms Mon-Fri at 08:30
        ((NumberPicker) add.findViewById(R.id.schedule_setting_numselect_start_min)).setValue(30);
        for (int id : new int[]{R.id.schedule_setting_checkbox_sun, R.id.schedule_setting_checkbox_sat}) {
            ((CheckBox) add.findViewById(id)).setChecked(false);
        }
        add.findViewById(R.id.right_tv).performClick();
        idleUntil(() -> add.getString(R.string.schedule_existed).equals(ShadowToast.getTextOfLatestToast()), 30000);
        assertEquals(1, SecurityHandlers.state.zones.get(1).schedules.size());

        for (int id : new int[]{R.id.schedule_setting_checkbox_mon, R.id.schedule_setting_checkbox_tue,
                R.id.schedule_setting_checkbox_wed, R.id.schedule_setting_checkbox_thu, R.id.schedule_setting_checkbox_fri}) {
            ((CheckBox) add.findViewById(id)).setChecked(false);
        }
        // The request count is taken before the tap; an equal count afterwards shows the empty-day
        // check stops the save before anything is sent. That toast is asserted without idleUntil,
        // because the check runs during the click.
        int sent = gateway.received.size();
        add.findViewById(R.id.right_tv).performClick();
        assertEquals(add.getString(R.string.schedule_choose_day), ShadowToast.getTextOfLatestToast());
        assertEquals(sent, gateway.received.size());
    }

    @Test
    public void aRefusedDeleteClosesTheLoadingDialogWithANotice() throws Exception {
        SecurityScheduleListActivity list = scheduleList();
        // another phone removes the zone's only schedule while this list still shows it
        SecurityHandlers.state.zones.get(1).schedules.clear();
        // right_tv is tapped first so the row's delete control (ha_delete) can be clicked.
        list.findViewById(R.id.right_tv).performClick();
        int row = list.editListView.getHeaderViewsCount();
        list.editListView.getAdapter().getView(row, null, list.editListView).findViewById(R.id.ha_delete).performClick();
        // btn_define confirms the delete prompt. The dialog shown after it is the loading dialog,
        // captured here before the failure arrives.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_define).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        idleUntil(() -> list.getString(R.string.set_schedule_failed).equals(ShadowToast.getTextOfLatestToast()), 30000);
        // After the refusal toast, the loading dialog must already be dismissed, not left
        // spinning.
        assertFalse(loading.isShowing());
    }

    /** LogsActivity is opened by no screen of the app: after the login screen's cloud login, it is started on its own. */
    @Test
    public void logsActivityPostsTheLoginAndARecordSearchToTheRecordServlet() throws Exception {
        CloudStandIn cloud = StandIns.cloud();
        AutoLoginTest.cloudLogin("demo@example.com", "demo1234");
        // Only posts received after this index are searched, so the earlier login cannot satisfy
        // the checks by itself.
        int before = cloud.received.size();
        SecurityTestSupport.started(Robolectric.buildActivity(LogsActivity.class).setup());
        // the two posts go out on their own threads, so either may reach the cloud first
        idleUntil(() -> search(cloud, before) != null && loggedIn(cloud, before), 30000);
        JSONObject a = search(cloud, before).getJSONObject("argument");
        // The search's argument must carry recordType 2 and page 2, as LogsActivity sends them.
        assertEquals(2, a.getIntValue("recordType"));
        assertEquals(2, a.getIntValue("page"));
    }

    private static boolean loggedIn(CloudStandIn cloud, int from) {
        boolean login = false;
        for (int i = from; i < cloud.received.size(); i++) {
            // OR-ing across every post from the index finds a login in any position, so the result
            // does not depend on which thread posted first.
            login |= "login".equals(cloud.received.get(i).getString("command"));
        }
        return login;
    }

    /**
     * Returns the first securityRecord post at or after from, or null until one arrives, which
     * lets idleUntil keep polling.
     */
    private static JSONObject search(CloudStandIn cloud, int from) {
        for (int i = from; i < cloud.received.size(); i++) {
            if ("securityRecord".equals(cloud.received.get(i).getString("command"))) return cloud.received.get(i);
        }
        return null;
    }
}
