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
import standin.cloud.parts.SecurityRecordsCloud;
import standin.gateway.GatewayStandIn;
import standin.gateway.parts.SecurityHandlers;

/** The fall and presence sensor's overview, against the gateway and cloud stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class FDS315OverviewTest {

    private GatewayStandIn gateway;

    @Before
    public void setUp() throws Exception {
        gateway = StandIns.gateway();
        SecurityHandlers.register(gateway);
    }

    @After
    public void tearDown() {
        // Destroys each screen the case started and drops the gateway connection, so polling from
        // this case stops before the next one.
        SecurityTestSupport.disconnect();
    }

    @Test
    public void overviewShowsTheSensorsReportedStateAndItsLastTurnOverFromTheCloud() throws Exception {
        // the sensor reports a turn-over, then a faster breath; the cloud keeps the turn-over's time for the gateway's account
        JSONObject change = new JSONObject();
        change.put("isTurnOver", 1);
        SecurityHandlers.fall(gateway, change);
        // The same object is sent again, so this second report carries isTurnOver 0 and rate 18
        // and arrives after the turn-over.
        change.put("isTurnOver", 0);
        change.put("respiratoryRate", 18);
        SecurityHandlers.fall(gateway, change);
        CloudStandIn cloud = StandIns.cloud();
        FDS315TabMainActivity activity = SecurityTestSupport.openFallSensor();
        TextView rate = activity.findViewById(R.id.fds315_respiratory_rate_tv);
        TextView date = activity.findViewById(R.id.fds315_turnover_time_date_tv);
        // Only the part before the first space is compared, because the date view shows the day
        // alone.
        String expected = SecurityRecordsCloud.format(SecurityRecordsCloud.LAST_TURN.get("demo@example.com/" + gateway.mac + "/" + SecurityHandlers.FDS315 + "/1"), null).split(" ")[0];
        idleUntil(() -> expected.equals(date.getText().toString())
                && ("18" + activity.getString(R.string.fds315_main_respiratory_rate_unit)).equals(rate.getText().toString()), 30000);
        assertEquals(activity.getString(R.string.fds315_status_bed),
                ((TextView) activity.findViewById(R.id.main_status_tv)).getText().toString());
        JSONObject asked = null;
        // Keeps the argument of the last fallDetectNewest request; if none was sent, asked stays
        // null and the next line throws.
        for (JSONObject r : cloud.received) {
            if ("fallDetectNewest".equals(r.getString("command"))) asked = r.getJSONObject("argument");
        }
        assertEquals(SecurityHandlers.FDS315, asked.getString("ieee"));
        assertEquals(gateway.mac, asked.getString("mac"));
        assertTrue(SecurityTestSupport.lastRequest(gateway, 1376) != null);
    }
}
