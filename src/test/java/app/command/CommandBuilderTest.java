package app.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.app.owon.PartitionArming.Bean.SecurityZoneQueryZoneListBean;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.EPListBean;
import owon.sdk.entity.BaseReturnBean;
import owon.sdk.entity.LoginBean;
import owon.sdk.util.DeviceCommander;
import owon.sdk.util.JsonUtils;

/** Request building, reply dispatch and the merged reply parsers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommandBuilderTest {

    private final CommandBuilder builder = new CommandBuilder();

    private static JSONObject unframe(String frame) throws Exception {
        assertEquals(0x02, frame.charAt(0));
        assertEquals(0x03, frame.charAt(frame.length() - 1));
        return new JSONObject(frame.substring(1, frame.length() - 1));
    }

    @Test
    public void requestsCarryTheirCodeSessionAndArguments() throws Exception {
        JSONObject sw = unframe(builder.switchgearCommand("S1", "00158d0000000001", 1, true));
        assertEquals(1230, sw.getInt("sequence"));
        assertEquals("S1", sw.getString("session"));
        assertEquals("00158d0000000001", sw.getJSONObject("argument").getString("ieee"));
        assertEquals(1, sw.getJSONObject("argument").getInt("ep"));
        assertTrue(sw.getJSONObject("argument").getBoolean("switchgear"));

        JSONObject tz = unframe(builder.setTimeZone("S1", 8.0f, false, "Asia/Shanghai"));
        assertEquals(1024, tz.getInt("sequence"));
        assertEquals(8.0, tz.getJSONObject("argument").getDouble("timezone"), 0.0);
        assertEquals("Asia/Shanghai", tz.getJSONObject("argument").getString("area"));

        // Overloads of one builder name go out under the code of the send that uses them.
        assertEquals(1287, unframe(builder.getSwitchgear("S1", 3)).getInt("sequence"));
        assertEquals(1247, unframe(builder.getSwitchgear("S1", "00158d0000000001", 1)).getInt("sequence"));

        JSONObject zones = unframe(builder.addZoneDevices("S1", 2, 1, java.util.Arrays.asList("a", "b")));
        assertEquals(1372, zones.getInt("sequence"));
        assertEquals(2, zones.getJSONObject("argument").getJSONArray("list").length());

        JSONObject login = unframe(builder.buildLogin("admin", "pw"));
        assertEquals(1017, login.getInt("sequence"));
        assertTrue(login.toString().contains("login"));
    }

    @Test
    public void repliesAndPushesAreDispatchedByCode() throws Exception {
        Map<String, Object> tz = builder.parseMessage("\u0002{\"type\":\"system\",\"command\":\"getTimeZone\",\"sequence\":1025,"
                + "\"result\":true,\"mac\":\"0011223344556677\",\"response\":{\"timezone\":1.0,\"dst\":true,\"area\":\"Europe/Berlin\"}}\u0003");
        assertEquals(1025, tz.get("sequence"));
        assertEquals("Europe/Berlin", tz.get("area"));
        assertEquals("0011223344556677", tz.get("gmac"));

        Map<String, Object> push = builder.parseMessage("{\"type\":\"update\",\"command\":\"switchgear\","
                + "\"argument\":{\"ieee\":\"00158d0000000001\",\"ep\":1,\"switchgear\":\"off\"}}");
        assertEquals(50005, push.get("sequence"));
        assertEquals("00158d0000000001", push.get("ieee"));

        LoginBean login = JsonUtils.fromMap(builder.parseMessage("{\"type\":\"system\",\"command\":\"login\",\"sequence\":1017,"
                + "\"result\":true,\"mac\":\"0011223344556677\",\"response\":{\"session\":\"S9\",\"mac\":\"0011223344556677\","
                + "\"version\":\"X3_1\",\"devModel\":\"X3\",\"area\":\"UTC\",\"dst\":false}}"), LoginBean.class);
        assertTrue(login.isResult());
        assertEquals("S9", login.getSession());
        assertEquals("X3", login.getDevModel());

        Map<String, Object> error = builder.parseMessage("{\"type\":\"system\",\"command\":\"login\",\"sequence\":1017,"
                + "\"result\":false,\"description\":\"login failed\"}");
        assertFalse((Boolean) error.get("result"));
        assertEquals("login failed", error.get("description"));
    }

    @Test
    public void mergedParsersFillTheBeansTheScreensRead() throws Exception {
        DeviceCommander commander = new DeviceCommander(null);
        SecurityZoneQueryZoneListBean zones = (SecurityZoneQueryZoneListBean) commander.toBean(1367,
                "{\"sequence\":1367,\"result\":true,\"response\":{\"count\":1,\"list\":[{\"zoneId\":4,\"name\":\"Home\","
                        + "\"arming\":true,\"trigCount\":0,\"actCount\":2}]}}");
        assertEquals(1, zones.getCount());
        assertEquals(4, zones.getList().get(0).getZoneId());
        assertTrue(zones.getList().get(0).isArming());

        BaseReturnBean on = (BaseReturnBean) commander.toBean(1230,
                "{\"sequence\":1230,\"result\":true,\"ieee\":\"00158d0000000001\",\"ep\":1,\"response\":{\"switchgear\":1}}");
        assertTrue(on.isResult());
        assertEquals(1, on.getSwitchgear());

        // the device list's zone type reaches the bean, so a motion sensor (1026, zone 13) is stored as one
        EPListBean devices = (EPListBean) commander.toBean(1009, "{\"sequence\":1009,\"result\":true,\"response\":{\"epList\":"
                + "[{\"ieee\":\"00158D000000010B\",\"ep\":1,\"netDeviceType\":2,\"deviceType\":1026,\"IASZoneType\":13}]}}");
        assertEquals(13, devices.getEpList().get(0).getIasZone());

        BaseBean failed = commander.toBean(1370, "{\"sequence\":1370,\"result\":false,\"description\":\"no such zone\"}");
        assertFalse(failed.isResult());

        // One parseFanMode / parseAirFlow each after the merge, both reading the reply's response.
        DeviceResponseParser parser = new DeviceResponseParser();
        assertEquals(2, parser.parseFanMode("{\"result\":true,\"response\":{\"fanMode\":2}}").get("fanMode"));
        assertEquals(3, parser.parseAirFlow("{\"result\":true,\"response\":{\"airFlow\":3}}").get("airFlow"));
    }

    @Test
    public void aRealtimeFrameAndAFlatPriceFrameGiveTheFlatPrice() throws Exception {
        DeviceResponseParser parser = new DeviceResponseParser();
        PairedReplies pair = new PairedReplies();
        parser.parseRealtimeUi("{\"sequence\":7,\"result\":true,\"description\":\"realtime success\","
                + "\"response\":{\"power\":120.5,\"co2\":0.3,\"periodUsage\":2.5,\"sumPrice\":0.38}}", pair);
        Map ui = parser.parseRealtimeUi("{\"sequence\":8,\"result\":true,\"description\":\"price success\","
                + "\"response\":{\"price\":\"flat\",\"flat\":{\"price\":0.15},\"blocks\":[]}}", pair);
        assertEquals("RealtimeUI success", ui.get("description"));
        assertEquals(120.5, (Double) ui.get("power"), 1e-9);
        assertEquals(0, ui.get("priceFlag"));
        assertEquals(0.15, (Double) ui.get("flatPrice"), 1e-9);
    }

    @Test
    public void aYearEstimateInJanuaryScalesTheDaysSoFar() throws Exception {
        java.util.Calendar january15 = java.util.Calendar.getInstance();
        january15.set(2026, java.util.Calendar.JANUARY, 15, 12, 0, 0);
        android.os.SystemClock.setCurrentTimeMillis(january15.getTimeInMillis());
        Map year = new DeviceResponseParser().parseYearEnergyEstimate("{\"sequence\":1050,\"result\":true,"
                + "\"response\":{\"year\":{\"sumElect\":30,\"co2\":15,\"sumPrice\":4.5}}}", new PairedReplies());
        assertEquals(30 * 365 / 15.0, (Double) year.get("power"), 1e-9);
        assertEquals(15 * 365 / 15.0, (Double) year.get("co2"), 1e-9);
        assertEquals(4.5 * 365 / 15.0, (Double) year.get("cost"), 1e-9);
    }

    @Test
    public void aYearlyEnergyReplyJustAfterMidnightCountsTheFirstHour() throws Exception {
        java.util.Calendar halfPastMidnight = java.util.Calendar.getInstance();
        halfPastMidnight.set(2026, java.util.Calendar.MARCH, 10, 0, 30, 0);
        android.os.SystemClock.setCurrentTimeMillis(halfPastMidnight.getTimeInMillis());
        Map yearly = new DeviceResponseParser().parseYearlyEnergy("{\"sequence\":1050,\"result\":true,"
                + "\"response\":{\"year\":{\"sumElect\":0.5,\"co2\":0.25,\"sumPrice\":0.1}}}", new PairedReplies());
        assertEquals(0.5 * 24, (Double) yearly.get("power"), 1e-9);
        assertEquals(0.25 * 24, (Double) yearly.get("co2"), 1e-9);
        assertEquals(0.1 * 24, (Double) yearly.get("cost"), 1e-9);
    }
}
