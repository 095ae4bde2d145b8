/*
 * Security part of the gateway stand-in (stands in for the gateway's alarm panel, its zones and
 * arming schedules, the fall/presence sensor's settings, and the BLE health devices it relays):
 * zones 1-4 plus 255 (the whole house), each with an arming state, sensors and sirens; arming is
 * refused while a zone holds no sensor; schedules per zone as rows {week, minute, arm, enabled};
 * siren start/stop; the fall sensor's state as its row in the device table holds it (1376; someone
 * lying in bed, breathing 16 a minute, until the sensor reports otherwise), its detection area, bed
 * and door positions and installation (lengths set in metres, read in centimetres);
 * each sensor's state as its row in the device table holds it (1269-1280); a sensor's report is kept
 * in its row and flagged as an alarm when an armed zone holds it; three BLE slots that a scan fills with a device of the asked type and a
 * disconnect empties. Changes are pushed as the gateway does ("defence", "sensor", "sirenWarning",
 * "fallDetectNotify", "bleConnectChange").
 */
package standin.gateway.parts;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import standin.gateway.GatewayStandIn;

public class SecurityHandlers {

    public static final String MOTION = "00158D000000010B";
    public static final String DOOR = "00158D000000010C";
    public static final String SIREN = "00158D000000010D";
    public static final String FDS315 = "00158D0000000301";

    /** One alarm zone. */
    public static class Zone {
        public String name;
        public boolean arming;
        /** Sensors (dtype 0) and sirens (dtype 1) as {ieee, ep}. */
        public final List<JSONObject> sensors = new ArrayList<>();
        public final List<JSONObject> sirens = new ArrayList<>();
        /** Schedules: {week mask, minute of day, arm 1 / disarm 0, enabled}. */
        public final List<int[]> schedules = new ArrayList<>();

        Zone(String name) {
            this.name = name;
        }

        List<JSONObject> list(int dtype) {
            return dtype == 0 ? sensors : sirens;
        }
    }

    /** What the gateway keeps for the security screens. */
    public static class State {
        public final Map<Integer, Zone> zones = new TreeMap<>();
        /** BLE devices by slot (ep 1..3, a free slot has none): {ieee, ep, netState, devType}. */
        public final Map<Integer, JSONObject> ble = new TreeMap<>();
        /** Fall sensor settings. */
        public final JSONObject fds = new JSONObject(true);
        public int sirenSeconds;
    }

    public static State state;
    /** The fall sensor's state fields, kept in its device row. */
    static final String[] FALL_STATE = {"basicStatus", "isTurnOver", "respiratoryRate", "targetLocationX", "targetLocationY",
            "abedExceptionAlarm", "numOfPeopleDetected", "utc", "changes"};
    private static final ScheduledExecutorService LATER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "p7-standin");
        t.setDaemon(true);
        return t;
    });

    public static void register(GatewayStandIn g) {
        State st = new State();
        state = st;
        Zone all = new Zone("Whole house");
        all.sensors.add(member(MOTION));
        all.sensors.add(member(DOOR));
        all.sirens.add(member(SIREN));
        st.zones.put(255, all);
        Zone one = new Zone("Ground floor");
        one.sensors.add(member(DOOR));
        one.sirens.add(member(SIREN));
        one.schedules.add(new int[]{0x3E, 8 * 60 + 30, 1, 1});
        st.zones.put(1, one);
        st.ble.put(1, ble("BLE00000000000A1", 1, 1, 0xBE04));
        st.ble.put(2, ble("BLE00000000000A2", 2, 1, 0xBE03));
        st.fds.put("front", 300);
        st.fds.put("left", 150);
        st.fds.put("right", 150);
        st.fds.put("bed", new int[]{-50, 200, 50, 100});
        st.fds.put("door", new int[]{100, 250, -21931, -21931});
        st.fds.put("height", 220);
        st.fds.put("method", 0);
        JSONObject fds = g.device(FDS315, 1);
        if (fds != null) {
            for (String k : FALL_STATE) fds.put(k, 0);
            fds.put("basicStatus", 3);
            fds.put("respiratoryRate", 16);
            fds.put("targetLocationX", 20);
            fds.put("targetLocationY", 150);
            fds.put("numOfPeopleDetected", 1);
            fds.put("utc", System.currentTimeMillis() / 1000 - 946684800L);
        }
        registerZones(g, st);
        registerSchedules(g, st);
        registerFallSensor(g, st);
        registerBle(g, st);
        registerSensorStatus(g);
    }

    static JSONObject member(String ieee) {
        JSONObject o = new JSONObject(true);
        o.put("ieee", ieee);
        o.put("ep", 1);
        return o;
    }

    static JSONObject ble(String ieee, int ep, int netState, int devType) {
        JSONObject o = new JSONObject(true);
        o.put("ieee", ieee);
        o.put("ep", ep);
        o.put("netState", netState);
        o.put("devType", devType);
        return o;
    }

    static Zone zone(State st, JSONObject a, String key) {
        return st.zones.get(a.getIntValue(key));
    }

    // ---------------------------------------------------------------- zones

    static void registerZones(GatewayStandIn g, State st) {
        g.register(1367, (c, req) -> {
            JSONArray list = new JSONArray();
            for (Map.Entry<Integer, Zone> e : st.zones.entrySet()) {
                JSONObject z = new JSONObject(true);
                z.put("zoneId", e.getKey());
                z.put("name", e.getValue().name);
                z.put("arming", e.getValue().arming);
                z.put("trigCount", e.getValue().sensors.size());
                z.put("actCount", e.getValue().sirens.size());
                list.add(z);
            }
            JSONObject r = new JSONObject(true);
            r.put("count", list.size());
            r.put("list", list);
            return g.ok(req, r);
        });
        g.register(1368, (c, req) -> {
            JSONObject a = GatewayStandIn.arg(req);
            int id = a.getIntValue("zoneId");
            if (id < 1 || id > 4) return g.reply(req, false, "invalid zone", null);
            if (st.zones.containsKey(id)) return g.reply(req, false, "zone existed", null);
            Zone z = new Zone(a.getString("name"));
            z.arming = GatewayStandIn.onOff(a.get("arming"));
            st.zones.put(id, z);
            return zoneReply(g, req, id, null);
        });
        g.register(1369, (c, req) -> {
            int id = GatewayStandIn.arg(req).getIntValue("zoneId");
            if (id == 255 || st.zones.remove(id) == null) return zoneReply(g, req, id, "zone not found");
            return zoneReply(g, req, id, null);
        });
        g.register(1370, (c, req) -> {
            JSONObject a = GatewayStandIn.arg(req);
            Zone z = zone(st, a, "zoneId");
            if (z == null) return zoneReply(g, req, a.getIntValue("zoneId"), "zone not found");
            z.name = a.getString("name");
            return zoneReply(g, req, a.getIntValue("zoneId"), null);
        });
        g.register(1371, (c, req) -> {
            JSONObject a = GatewayStandIn.arg(req);
            Zone z = zone(st, a, "zoneId");
            if (z == null) return g.reply(req, false, "zone not found", null);
            int dtype = a.getIntValue("dtype");
            List<JSONObject> all = z.list(dtype);
            int start = Math.max(0, a.getIntValue("start"));
            int count = a.containsKey("count") ? a.getIntValue("count") : all.size();
            JSONArray list = new JSONArray();
            for (int i = start; i < all.size() && list.size() < count; i++) list.add(all.get(i));
            JSONObject r = new JSONObject(true);
            r.put("zoneId", a.getIntValue("zoneId"));
            r.put("dtype", dtype);
            r.put("start", start);
            r.put("count", list.size());
            r.put("list", list);
            return g.ok(req, r);
        });
        g.register(1372, (c, req) -> zoneDevices(g, st, req, true));
        g.register(1373, (c, req) -> zoneDevices(g, st, req, false));
        // 1287 arming state of a zone, 1288 arm, 1289 disarm (argument index = zone id)
        g.register(1287, (c, req) -> {
            int id = GatewayStandIn.arg(req).getIntValue("index");
            Zone z = st.zones.get(id);
            if (z == null) return g.reply(req, false, "zone not found", null);
            return status(g, req, id, z);
        });
        g.register(1288, (c, req) -> arm(g, st, req, true));
        g.register(1289, (c, req) -> arm(g, st, req, false));
        // 1281 siren: warningMode 0 stops it, any other mode sounds it for duration seconds; the
        // address FFFFFFFFFFFFFFFF means every siren of the zone given as ep
        g.register(1281, (c, req) -> {
            JSONObject a = GatewayStandIn.arg(req);
            List<JSONObject> sirens = new ArrayList<>();
            if ("FFFFFFFFFFFFFFFF".equalsIgnoreCase(a.getString("ieee"))) {
                Zone z = st.zones.get(a.getIntValue("ep"));
                if (z == null) return g.reply(req, false, "zone not found", null);
                sirens.addAll(z.sirens);
            } else if (g.device(req) != null) {
                sirens.add(g.device(req));
            } else {
                return g.reply(req, false, "device not found", null);
            }
            int mode = a.getIntValue("warningMode");
            st.sirenSeconds = mode == 0 ? 0 : a.getIntValue("duration");
            JSONObject reply = g.ok(req, null);
            for (JSONObject d : sirens) {
                JSONObject p = new JSONObject(true);
                p.put("ieee", d.getString("ieee"));
                p.put("ep", d.getIntValue("ep"));
                p.put("option", mode);
                p.put("duration", st.sirenSeconds);
                p.put("zoneStatus", st.sirenSeconds > 0 ? 1 : 0);
                p.put("startTime", System.currentTimeMillis() / 1000);
                LATER.schedule(() -> g.push("sirenWarning", p), 50, TimeUnit.MILLISECONDS);
            }
            return reply;
        });
    }

    static JSONObject zoneReply(GatewayStandIn g, JSONObject req, int zoneId, String error) {
        JSONObject r = new JSONObject(true);
        r.put("errorCode", error == null ? 0 : 1);
        r.put("zoneId", zoneId);
        JSONObject reply = error == null ? g.ok(req, r) : g.reply(req, false, error, r);
        reply.put("errorCode", error == null ? 0 : 1);
        reply.put("zoneId", zoneId);
        return reply;
    }

    static JSONObject zoneDevices(GatewayStandIn g, State st, JSONObject req, boolean add) {
        JSONObject a = GatewayStandIn.arg(req);
        int id = a.getIntValue("zoneId");
        int dtype = a.getIntValue("dtype");
        Zone z = st.zones.get(id);
        JSONObject r = new JSONObject(true);
        r.put("errorCode", z == null ? 1 : 0);
        r.put("dtype", dtype);
        r.put("zoneId", id);
        if (z == null) return g.reply(req, false, "zone not found", r);
        JSONArray list = a.getJSONArray("list");
        List<JSONObject> members = z.list(dtype);
        for (int i = 0; list != null && i < list.size(); i++) {
            JSONObject m = list.getJSONObject(i);
            String ieee = m.getString("ieee");
            int ep = m.getIntValue("ep");
            members.removeIf(o -> o.getString("ieee").equalsIgnoreCase(ieee) && o.getIntValue("ep") == ep);
            if (add) {
                JSONObject o = new JSONObject(true);
                o.put("ieee", ieee);
                o.put("ep", ep);
                members.add(o);
            }
        }
        JSONObject reply = g.ok(req, r);
        reply.putAll(r);
        return reply;
    }

    static JSONObject status(GatewayStandIn g, JSONObject req, int zoneId, Zone z) {
        JSONObject r = new JSONObject(true);
        r.put("ep", zoneId);
        r.put("status", z.arming ? "on" : "off");
        JSONObject reply = g.ok(req, r);
        reply.put("ep", zoneId);
        return reply;
    }

    /** Arms or disarms a zone; arming a zone that holds no sensor is refused. */
    static JSONObject arm(GatewayStandIn g, State st, JSONObject req, boolean on) {
        int id = GatewayStandIn.arg(req).getIntValue("index");
        Zone z = st.zones.get(id);
        if (z == null) return g.reply(req, false, "zone not found", null);
        if (on && z.sensors.isEmpty()) return g.reply(req, false, "zone has no sensor", null);
        z.arming = on;
        JSONObject p = defenceReport(id, on);
        JSONObject reply = g.ok(req, null);
        reply.put("ep", id);
        LATER.schedule(() -> g.push("defence", p), 50, TimeUnit.MILLISECONDS);
        return reply;
    }

    // ---------------------------------------------------------------- arming schedules

    static void registerSchedules(GatewayStandIn g, State st) {
        g.register(1291, (c, req) -> {
            Zone z = zone(st, GatewayStandIn.arg(req), "index");
            if (z == null) return g.reply(req, false, "zone not found", null);
            JSONObject r = new JSONObject(true);
            r.put("count", z.schedules.size());
            return g.ok(req, r);
        });
        g.register(1292, (c, req) -> {
            JSONObject a = GatewayStandIn.arg(req);
            Zone z = zone(st, a, "index");
            if (z == null) return g.reply(req, false, "zone not found", null);
            int start = Math.max(0, a.getIntValue("start"));
            int count = a.getIntValue("count");
            JSONArray value = new JSONArray();
            for (int i = start; i < z.schedules.size() && value.size() < count; i++) {
                int[] s = z.schedules.get(i);
                value.add(new int[]{s[0], s[1], s[2], s[3]});
            }
            JSONObject r = new JSONObject(true);
            r.put("count", value.size());
            r.put("startNum", start);
            r.put("value", value);
            return g.ok(req, r);
        });
        // 1293 add: week, workTime, enable (arm), temp/onOff/name (phone zone), mode (zone id)
        g.register(1293, (c, req) -> {
            JSONObject a = GatewayStandIn.arg(req);
            Zone z = zone(st, a, "mode");
            if (z == null) return g.reply(req, false, "zone not found", null);
            int week = a.getIntValue("week");
            int time = a.getIntValue("workTime");
            if (find(z, week, time) >= 0) return g.reply(req, false, "schedule existed", null);
            z.schedules.add(new int[]{week, time, GatewayStandIn.onOff(a.get("enable")) ? 1 : 0, 1});
            return g.ok(req, null);
        });
        // 1294 delete, 1295 enable: scheduleId (week), week (minute), enable (arm), onOff (enabled
        // wanted), temp/repeat/name (phone zone), workTime (zone id)
        g.register(1294, (c, req) -> {
            JSONObject a = GatewayStandIn.arg(req);
            Zone z = zone(st, a, "workTime");
            int i = z == null ? -1 : find(z, a.getIntValue("scheduleId"), a.getIntValue("week"));
            if (i < 0) return g.reply(req, false, "schedule not found", null);
            z.schedules.remove(i);
            return g.ok(req, null);
        });
        g.register(1295, (c, req) -> {
            JSONObject a = GatewayStandIn.arg(req);
            Zone z = zone(st, a, "workTime");
            int i = z == null ? -1 : find(z, a.getIntValue("scheduleId"), a.getIntValue("week"));
            if (i < 0) return g.reply(req, false, "schedule not found", null);
            z.schedules.get(i)[3] = GatewayStandIn.onOff(a.get("onOff")) ? 1 : 0;
            return g.ok(req, null);
        });
        // 1296 change: the old row (scheduleId, week, enable, onOff) then the new one (workTime,
        // mode, repeat, flag2), the phone zone (temp, flag3, name) and the zone id (setPoint)
        g.register(1296, (c, req) -> {
            JSONObject a = GatewayStandIn.arg(req);
            Zone z = zone(st, a, "setPoint");
            int i = z == null ? -1 : find(z, a.getIntValue("scheduleId"), a.getIntValue("week"));
            if (i < 0) return g.reply(req, false, "schedule not found", null);
            int week = a.getIntValue("workTime");
            int time = a.getIntValue("mode");
            int other = find(z, week, time);
            if (other >= 0 && other != i) return g.reply(req, false, "schedule existed", null);
            z.schedules.set(i, new int[]{week, time, GatewayStandIn.onOff(a.get("repeat")) ? 1 : 0,
                    GatewayStandIn.onOff(a.get("flag2")) ? 1 : 0});
            return g.ok(req, null);
        });
    }

    static int find(Zone z, int week, int time) {
        for (int i = 0; i < z.schedules.size(); i++) {
            if (z.schedules.get(i)[0] == week && z.schedules.get(i)[1] == time) return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- fall / presence sensor

    static void registerFallSensor(GatewayStandIn g, State st) {
        g.register(1376, (c, req) -> {
            JSONObject d = g.device(req);
            if (d == null) return g.reply(req, false, "device not found", null);
            return g.ok(req, fallState(d));
        });
        g.register(1377, (c, req) -> {
            JSONObject r = new JSONObject(true);
            r.put("frontLengthOfDetection", st.fds.getIntValue("front"));
            r.put("leftWidthOfDetection", st.fds.getIntValue("left"));
            r.put("rightWidthOfDetection", st.fds.getIntValue("right"));
            return g.ok(req, r);
        });
        g.register(1378, (c, req) -> {
            JSONObject a = GatewayStandIn.arg(req);
            st.fds.put("left", cm(a, "x"));
            st.fds.put("right", cm(a, "y"));
            st.fds.put("front", cm(a, "z"));
            return g.ok(req, null);
        });
        g.register(1379, (c, req) -> {
            int[] b = (int[]) st.fds.get("bed");
            JSONObject r = new JSONObject(true);
            r.put("topLeftCornerX", b[0]);
            r.put("topLeftCornerY", b[1]);
            r.put("bottomRightCornerX", b[2]);
            r.put("bottomRightCornerY", b[3]);
            return g.ok(req, r);
        });
        g.register(1380, (c, req) -> {
            JSONObject a = GatewayStandIn.arg(req);
            st.fds.put("bed", new int[]{cm(a, "x1"), cm(a, "y1"), cm(a, "x2"), cm(a, "y2")});
            return g.ok(req, null);
        });
        g.register(1383, (c, req) -> {
            int[] d = (int[]) st.fds.get("door");
            JSONObject r = new JSONObject(true);
            r.put("area1CenterPointX", d[0]);
            r.put("area1CenterPointY", d[1]);
            r.put("area2CenterPointX", d[2]);
            r.put("area2CenterPointY", d[3]);
            return g.ok(req, r);
        });
        g.register(1384, (c, req) -> {
            JSONObject a = GatewayStandIn.arg(req);
            st.fds.put("door", new int[]{cm(a, "x1"), cm(a, "y1"), cm(a, "x2"), cm(a, "y2")});
            return g.ok(req, null);
        });
        g.register(1385, (c, req) -> {
            JSONObject r = new JSONObject(true);
            r.put("installationHeight", st.fds.getIntValue("height"));
            r.put("installationMethod", st.fds.getIntValue("method"));
            return g.ok(req, r);
        });
        g.register(1386, (c, req) -> {
            JSONObject a = GatewayStandIn.arg(req);
            // the settings page sends the height (cm) first, then the method
            st.fds.put("height", a.getIntValue("group"));
            st.fds.put("method", a.getIntValue("mode"));
            return g.ok(req, null);
        });
    }

    static JSONObject fallState(JSONObject d) {
        JSONObject r = new JSONObject(true);
        r.put("ieee", d.getString("ieee"));
        r.put("ep", d.getIntValue("ep"));
        for (String k : FALL_STATE) r.put(k, k.equals("utc") ? d.getLongValue(k) : d.getIntValue(k));
        return r;
    }

    /** The fall sensor reports a change of its state (fields of FALL_STATE): its row keeps it, the gateway pushes it. */
    public static void fall(GatewayStandIn g, JSONObject change) {
        fall(g, change, System.currentTimeMillis() / 1000 - 946684800L);
    }

    /** The same report, made at utc (seconds since 2000 UTC) instead of now: one from an earlier day, kept at that time. */
    public static void fall(GatewayStandIn g, JSONObject change, long utc) {
        JSONObject d = g.device(FDS315, 1);
        d.putAll(change);
        d.put("utc", utc);
        g.push("fallDetectNotify", fallState(d));
    }

    /** Lengths are set in metres and read back in centimetres (-219.31 m is the unset mark -21931). */
    static int cm(JSONObject a, String key) {
        return (int) Math.round(a.getDoubleValue(key) * 100);
    }

    // ---------------------------------------------------------------- sensor states

    /**
     * 1269-1280 the state of one sensor (zigbee/sensorStatus {ieee, ep}), read from its row in the
     * device table: status (door 1269, motion 1270, smoke 1271, water 1272, gas 1273, SOS 1277,
     * vibration 1278; 1 = alarm/open), temp (1274, 1276, hundredths of a degree), humi (1275,
     * 1276), illumination (1279), the siren's zoneStatus/option/duration/startTime (1280).
     */
    static void registerSensorStatus(GatewayStandIn g) {
        for (int code = 1269; code <= 1280; code++) {
            final int seq = code;
            g.register(seq, (c, req) -> {
                JSONObject d = g.device(req);
                if (d == null) return g.reply(req, false, "device not found", null);
                JSONObject r = new JSONObject(true);
                r.put("ieee", d.getString("ieee"));
                r.put("ep", d.getIntValue("ep"));
                if (seq == 1274 || seq == 1276) r.put("temp", d.getIntValue("temp"));
                if (seq == 1275 || seq == 1276) {
                    r.put("humi", d.getIntValue("humi"));
                    r.put("hum", d.getIntValue("humi"));
                }
                if (seq == 1279) r.put("illumination", d.getIntValue("illumination"));
                if (seq == 1280) {
                    r.put("zoneStatus", d.getIntValue("zoneStatus"));
                    r.put("option", d.getIntValue("option"));
                    r.put("duration", d.getIntValue("duration"));
                    r.put("startTime", d.getLongValue("startTime"));
                }
                if (seq < 1274 || seq == 1277 || seq == 1278) r.put("status", d.getIntValue("status"));
                JSONObject reply = g.ok(req, r);
                reply.put("ieee", d.getString("ieee"));
                reply.put("ep", d.getIntValue("ep"));
                return reply;
            });
        }
    }

    /**
     * A sensor reports its state (1 = alarm/open): its row keeps it and the gateway pushes "sensor",
     * with alarm 1 when the sensor is alarmed and an armed zone holds it.
     */
    public static void sensor(GatewayStandIn g, String ieee, int ep, int status) {
        sensor(g, ieee, ep, status, null);
    }

    /** The same report, made at utc (seconds since 2000 UTC) when utc is given: one from an earlier day, kept at that time. */
    public static void sensor(GatewayStandIn g, String ieee, int ep, int status, Long utc) {
        JSONObject d = g.device(ieee, ep);
        d.put("status", status);
        boolean alarm = false;
        for (Zone z : state.zones.values()) {
            for (JSONObject m : z.sensors) {
                alarm |= z.arming && (status & 3) != 0 && m.getString("ieee").equalsIgnoreCase(ieee) && m.getIntValue("ep") == ep;
            }
        }
        JSONObject p = new JSONObject(true);
        p.put("ieee", d.getString("ieee"));
        p.put("ep", ep);
        p.put("zoneType", d.getIntValue("IASZoneType"));
        p.put("status", status);
        p.put("alarm", alarm ? 1 : 0);
        if (utc != null) p.put("utc", utc);
        g.push("sensor", p);
    }

    /** Zone zoneId reported armed (on) or disarmed at utc (seconds since 2000 UTC): an arm/disarm record from an earlier day. */
    public static void defence(GatewayStandIn g, int zoneId, boolean on, long utc) {
        JSONObject p = defenceReport(zoneId, on);
        p.put("utc", utc);
        g.push("defence", p);
    }

    /** The "defence" push: zone zoneId armed (on) or disarmed. */
    static JSONObject defenceReport(int zoneId, boolean on) {
        JSONObject p = new JSONObject(true);
        p.put("ieee", "");
        p.put("ep", zoneId);
        p.put("status", on ? "on" : "off");
        return p;
    }

    // ---------------------------------------------------------------- BLE health devices

    static void registerBle(GatewayStandIn g, State st) {
        g.register(1387, (c, req) -> {
            JSONArray list = new JSONArray();
            list.addAll(st.ble.values());
            JSONObject r = new JSONObject(true);
            r.put("bleDevList", list);
            return g.ok(req, r);
        });
        // 1388 disconnect: mac (the device's ieee), index (its slot)
        g.register(1388, (c, req) -> {
            JSONObject a = GatewayStandIn.arg(req);
            int slot = a.getIntValue("index");
            JSONObject d = st.ble.get(slot);
            if (d == null || !d.getString("ieee").equalsIgnoreCase(a.getString("mac"))) {
                return g.reply(req, false, "device not found", null);
            }
            st.ble.remove(slot);
            return g.ok(req, null);
        });
        // 1389 scan: enable (the slot), duration (seconds), type (device type to look for); the
        // device found joins the slot a moment later and is reported by bleConnectChange
        g.register(1389, (c, req) -> {
            JSONObject a = GatewayStandIn.arg(req);
            int slot = a.getIntValue("enable");
            int type = a.getIntValue("type");
            if (slot < 1 || slot > 3) return g.reply(req, false, "invalid slot", null);
            JSONObject found = ble(String.format("BLE%013X", 0xB000L + slot * 16L + (type & 0xF)), slot, 1, type);
            LATER.schedule(() -> {
                st.ble.put(slot, found);
                g.push("bleConnectChange", found);
            }, 100, TimeUnit.MILLISECONDS);
            return g.ok(req, null);
        });
    }

    /** Sends a reading of a BLE device as the gateway reports it (bleDataReport); fields as the device sends them. */
    public static void report(GatewayStandIn g, int slot, JSONObject reading) {
        JSONObject d = state.ble.get(slot);
        JSONObject p = new JSONObject(true);
        p.put("ieee", d.getString("ieee"));
        p.put("ep", slot);
        p.put("devType", d.getIntValue("devType"));
        p.put("dataType", 0);
        p.putAll(reading);
        g.push("bleDataReport", p);
    }

    /** The BLE device in a slot connects or drops (bleConnectChange). */
    public static void connect(GatewayStandIn g, int slot, boolean connected) {
        JSONObject d = state.ble.get(slot);
        d.put("netState", connected ? 1 : 0);
        g.push("bleConnectChange", d);
    }
}
