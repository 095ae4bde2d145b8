package com.app.owon.PartitionArming.FDS315;

import static com.app.owon.PartitionArming.SecurityTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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

import app.gateway.AppConfig;
import owon.sdk.util.SharePreferenceUtil;
import standin.StandIns;
import standin.cloud.CloudStandIn;
import standin.cloud.parts.P7Cloud;
import standin.gateway.GatewayStandIn;
import standin.gateway.parts.P7Handlers;

/** Job 3: the fall and presence sensor's overview, against the gateway and cloud stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class FDS315OverviewTest {

    private GatewayStandIn gateway;

    @Before
    public void setUp() throws Exception {
        gateway = SecurityTestSupport.connect();
        P7Handlers.register(gateway);
        SharePreferenceUtil prefs = new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "owon_info");
        prefs.setMac(gateway.mac);
        prefs.setUsername("demo@example.com");
        prefs.setPassword("demo1234");
        // signed in through the cloud: the last turn-over comes from the cloud's record
        prefs.setLoginMode(3);
        AppConfig.ieee = P7Handlers.FDS315;
        AppConfig.ep = 1;
    }

    @After
    public void tearDown() {
        SecurityTestSupport.disconnect();
    }

    @Test
    public void overviewShowsTheSensorStatusAndTheLatestTurnOverFromTheCloud() throws Exception {
        CloudStandIn cloud = StandIns.cloud();
        FDS315TabMainActivity activity = SecurityTestSupport.started(Robolectric.buildActivity(FDS315TabMainActivity.class,
                new Intent().putExtra("name", "FDS315 fall sensor")).setup()).get();
        TextView rate = activity.findViewById(R.id.fds315_respiratory_rate_tv);
        TextView date = activity.findViewById(R.id.fds315_turnover_time_date_tv);
        String expected = P7Cloud.format(P7Cloud.LAST_TURN.get(gateway.mac + "/" + P7Handlers.FDS315 + "/1"), null).split(" ")[0];
        idleUntil(() -> expected.equals(date.getText().toString()), 8000);
        assertEquals(activity.getString(R.string.fds315_status_bed),
                ((TextView) activity.findViewById(R.id.main_status_tv)).getText().toString());
        assertEquals("16" + activity.getString(R.string.fds315_main_respiratory_rate_unit), rate.getText().toString());
        JSONObject asked = null;
        for (JSONObject r : cloud.received) {
            if ("fallDetectNewest".equals(r.getString("command"))) asked = r.getJSONObject("argument");
        }
        assertEquals(P7Handlers.FDS315, asked.getString("ieee"));
        assertEquals(gateway.mac, asked.getString("mac"));
        assertTrue(SecurityTestSupport.lastRequest(gateway, 1376) != null);
    }
}
