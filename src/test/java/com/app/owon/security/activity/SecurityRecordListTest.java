package com.app.owon.security.activity;

import static com.app.owon.PartitionArming.SecurityTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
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
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import app.adapter.SecurityRecordAdapter;
import owon.sdk.util.SharePreferenceUtil;
import standin.StandIns;
import standin.cloud.parts.P7Cloud;
import standin.gateway.parts.P7Handlers;

/** Job 1, alarm and arm/disarm history: the record screens list what the cloud holds (20014 / 20013 through the record servlet). */
@RunWith(RobolectricTestRunner.class)
public class SecurityRecordListTest {

    @Before
    public void setUp() throws Exception {
        P7Handlers.register(SecurityTestSupport.connect());
        StandIns.cloud();
        SharePreferenceUtil prefs = new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "owon_info");
        prefs.setUsername("demo@example.com");
        prefs.setPassword("demo1234");
    }

    @After
    public void tearDown() {
        SecurityTestSupport.disconnect();
    }

    @Test
    public void alarmHistoryListsTheCloudsAlarmRecords() throws Exception {
        SecurityRecordListActivity a = SecurityTestSupport.started(
                Robolectric.buildActivity(SecurityRecordListActivity.class).setup()).get();
        idleUntil(() -> records(a) != null && records(a).getCount() == 2, 5000);

        JSONObject door = P7Cloud.RECORDS.get(0);
        android.view.View row = records(a).getView(0, null, a.editListView);
        assertEquals("Door sensor", ((TextView) row.findViewById(R.id.security_equip)).getText().toString());
        assertEquals(a.getString(R.string.text_open), ((TextView) row.findViewById(R.id.security_status)).getText().toString());
        // the record's time (seconds since 2000) is shown as the wall clock of the saved time zone
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone(new SharePreferenceUtil(a, "owon_info").getTimeZoneId()));
        assertEquals(f.format(new Date((door.getLongValue("utc") + P7Cloud.SINCE_2000) * 1000)),
                ((TextView) row.findViewById(R.id.security_date)).getText() + " "
                        + ((TextView) row.findViewById(R.id.security_time)).getText());
    }

    @Test
    public void recordMenuOpensTheArmDisarmHistoryListingTheCloudsActions() throws Exception {
        SecurityRecordListActivity records = SecurityTestSupport.started(
                Robolectric.buildActivity(SecurityRecordListActivity.class).setup()).get();
        records.findViewById(R.id.right_iv).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.action_btn).performClick();
        Intent next = shadowOf(records).getNextStartedActivity();
        assertEquals(SecurityActionListActivity.class.getName(), next.getComponent().getClassName());

        SecurityActionListActivity a = SecurityTestSupport.started(
                Robolectric.buildActivity(SecurityActionListActivity.class, next).setup()).get();
        idleUntil(() -> actions(a) != null && actions(a).getCount() == 2, 5000);
        // the cloud's two arm/disarm records in their order: armed, then disarmed
        assertEquals(a.getString(R.string.text_arming), status(a, 0));
        assertEquals(a.getString(R.string.text_disarming), status(a, 1));
    }

    private static String status(SecurityActionListActivity a, int row) {
        return ((TextView) actions(a).getView(row, null, a.editListView).findViewById(R.id.security_status)).getText().toString();
    }

    private static ListAdapter actions(SecurityActionListActivity a) {
        ListAdapter l = a.editListView.getAdapter();
        return l instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) l).getWrappedAdapter() : l;
    }

    private static SecurityRecordAdapter records(SecurityRecordListActivity a) {
        ListAdapter l = a.editListView.getAdapter();
        if (l instanceof HeaderViewListAdapter) l = ((HeaderViewListAdapter) l).getWrappedAdapter();
        return (SecurityRecordAdapter) l;
    }
}
