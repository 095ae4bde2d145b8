package com.app.owon.security.activity;

import static com.app.owon.PartitionArming.SecurityTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;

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

/** Job 1, alarm history: the record screen lists the alarms the cloud holds (20014 through the record servlet). */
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

    private static SecurityRecordAdapter records(SecurityRecordListActivity a) {
        ListAdapter l = a.editListView.getAdapter();
        if (l instanceof HeaderViewListAdapter) l = ((HeaderViewListAdapter) l).getWrappedAdapter();
        return (SecurityRecordAdapter) l;
    }
}
