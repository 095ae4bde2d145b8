/*
 * Stand-in for the home gateway's home-control requests (part P6): device schedules of lights,
 * curtains, plugs and track plugs; light brightness, colour temperature and colour; the
 * light-to-motion-sensor linkages; general linkage rules. State lives in the device table (a
 * device's "schedules" rows {week, minute, on/off, enabled}, "level", "colorTemp") and in the
 * lists below, so a query after a change shows the change.
 */
package standin.gateway.parts;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.gateway.GatewayStandIn;

public final class P6Handlers {

    /** Sensor-to-light linkages: {actuator{ieee,ep}, trigger[{ieee,ep}], startTime, endTime, enable, action, duration}. */
    public static final List<JSONObject> linkages = new CopyOnWriteArrayList<>();
    /** Scene group names, group id 1..4 at index 0..3. */
    public static final String[] groupNames = {"Group 1", "Group 2", "Group 3", "Group 4"};
    /** Scenes: {gid, sid, name, numOfItem}; a group holds scenes 1..4. */
    public static final List<JSONObject> scenes = new CopyOnWriteArrayList<>();
    /** General linkage rules as the list screen reads them (key, name, enable, ...). */
    public static final List<JSONObject> rules = new CopyOnWriteArrayList<>();

    private P6Handlers() {
    }

    /** Argument keys of one schedule row {week, minute, on/off, enabled} per request code. */
    private static final String[][] ROW_KEYS = {
            // delete / enable of lights, plugs and track plugs
            {"1252", "scheduleId", "week", "enable", "onOff"},
            {"1225", "scheduleId", "week", "enable", "onOff"},
            {"1235", "scheduleId", "week", "enable", "onOff"},
            {"1236", "scheduleId", "week", "enable", "onOff"},
            {"1253", "height", "width", "state", "size"},
            {"1226", "value", "option", "flag", "enabled"},
    };

    public static void register(final GatewayStandIn g) {
        // schedule counts and pages
        for (int code : new int[]{1249, 1222, 1232}) {
            g.register(code, (c, req) -> {
                // The count stands at the top level of the reply (DeviceResponseParser.getCount).
                JSONObject r = g.ok(req, null);
                r.put("count", schedules(g, req).size());
                return r;
            });
        }
        for (int code : new int[]{1250, 1223, 1233}) {
            g.register(code, (c, req) -> {
                JSONObject a = GatewayStandIn.arg(req);
                int start = a.containsKey("start") ? a.getIntValue("start") : a.getIntValue("value");
                int count = a.containsKey("count") ? a.getIntValue("count") : a.getIntValue("option");
                JSONArray all = schedules(g, req);
                JSONArray page = new JSONArray();
                for (int i = start; i < Math.min(all.size(), start + count); i++) page.add(all.get(i));
                JSONObject r = new JSONObject();
                r.put("count", page.size());
                r.put("startNum", start);
                r.put("value", page);
                return g.ok(req, r);
            });
        }
        // add: light 1251, plug 1224, track plug 1234
        for (int code : new int[]{1251, 1224, 1234}) {
            g.register(code, (c, req) -> {
                JSONObject a = GatewayStandIn.arg(req);
                int week = code == 1224 ? a.getIntValue("value") : a.getIntValue("week");
                int time = code == 1224 ? a.getIntValue("option") : a.getIntValue("workTime");
                boolean on = GatewayStandIn.onOff(code == 1224 ? a.get("enabled") : a.get("enable"));
                JSONArray all = schedules(g, req);
                if (find(all, week, time) >= 0) return g.reply(req, false, "schedule existed", null);
                all.add(row(week, time, on, true));
                return g.ok(req, null);
            });
        }
        // delete and enable
        for (String[] keys : ROW_KEYS) {
            final int code = Integer.parseInt(keys[0]);
            g.register(code, (c, req) -> {
                JSONObject a = GatewayStandIn.arg(req);
                JSONArray all = schedules(g, req);
                int i = find(all, a.getIntValue(keys[1]), a.getIntValue(keys[2]));
                if (i < 0) return g.reply(req, false, "schedule not found", null);
                boolean delete = code == 1252 || code == 1225 || code == 1235;
                if (delete) {
                    all.remove(i);
                } else {
                    all.getJSONArray(i).set(3, GatewayStandIn.onOff(a.get(keys[4])) ? 1 : 0);
                }
                return g.ok(req, null);
            });
        }
        // change: old {scheduleId week, week minute, enable on/off, onOff enabled} to new {workTime, mode, repeat, flag2}
        for (int code : new int[]{1254, 1227, 1237}) {
            g.register(code, (c, req) -> {
                JSONObject a = GatewayStandIn.arg(req);
                JSONArray all = schedules(g, req);
                int i = find(all, a.getIntValue("scheduleId"), a.getIntValue("week"));
                if (i < 0) return g.reply(req, false, "schedule not found", null);
                int week = a.getIntValue("workTime");
                int time = a.getIntValue("mode");
                int other = find(all, week, time);
                if (other >= 0 && other != i) return g.reply(req, false, "schedule existed", null);
                all.set(i, row(week, time, GatewayStandIn.onOff(a.get("repeat")), GatewayStandIn.onOff(a.get("flag2"))));
                return g.ok(req, null);
            });
        }

        // lights: 1255 getLevel (answered as 1256) / setLevel, 1257 getColor (answered as 1258) / colour temperature
        g.register(1255, (c, req) -> {
            JSONObject d = g.device(req);
            if (d == null) return g.reply(req, false, "device not found", null);
            JSONObject a = GatewayStandIn.arg(req);
            JSONObject r = new JSONObject();
            if ("getLevel".equals(req.getString("command"))) {
                r.put("level", d.containsKey("level") ? d.getIntValue("level") : 254);
                r.put("cache", 0);
                JSONObject reply = g.ok(req, r);
                reply.put("sequence", 1256);
                return reply;
            }
            d.put("level", a.getIntValue("level"));
            d.put("switchgear", a.getIntValue("level") > 0 ? 1 : 0);
            r.put("level", a.getIntValue("level"));
            return g.ok(req, r);
        });
        g.register(1257, (c, req) -> {
            JSONObject d = g.device(req);
            if (d == null) return g.reply(req, false, "device not found", null);
            JSONObject a = GatewayStandIn.arg(req);
            JSONObject r = new JSONObject();
            if ("getColor".equals(req.getString("command"))) {
                r.put("colorTemp", d.containsKey("colorTemp") ? d.getIntValue("colorTemp") : 250);
                r.put("cache", 0);
                JSONObject reply = g.ok(req, r);
                reply.put("sequence", 1258);
                return reply;
            }
            d.put("colorTemp", a.getIntValue("colorX"));
            r.put("colorTemp", a.getIntValue("colorX"));
            return g.ok(req, r);
        });
        g.register(1260, (c, req) -> {
            JSONObject d = g.device(req);
            JSONObject a = GatewayStandIn.arg(req);
            d.put("colorX", a.getIntValue("colorX"));
            d.put("colorY", a.getIntValue("colorY"));
            return g.ok(req, null);
        });
        g.register(1259, (c, req) -> {
            JSONObject d = g.device(req);
            JSONObject r = new JSONObject();
            r.put("colorX", d.containsKey("colorX") ? d.getIntValue("colorX") : 41947);
            r.put("colorY", d.containsKey("colorY") ? d.getIntValue("colorY") : 21624);
            r.put("cache", 0);
            return g.ok(req, r);
        });
        g.register(1261, (c, req) -> {
            JSONObject r = new JSONObject();
            r.put("colorMode", 2);
            r.put("colormode", 2);
            r.put("cache", 0);
            return g.ok(req, r);
        });
        g.register(1262, (c, req) -> {
            JSONObject d = g.device(req);
            JSONObject r = new JSONObject();
            // Type 258 lights tune colour temperature (bit 0x10); others dim only.
            r.put("colorCapability", d != null && d.getIntValue("deviceType") == 258 ? 0x10 : 0);
            r.put("cache", 0);
            return g.ok(req, r);
        });
        g.register(1248, (c, req) -> {
            JSONObject d = g.device(req);
            if (d == null) return g.reply(req, false, "device not found", null);
            boolean on = GatewayStandIn.onOff(GatewayStandIn.arg(req).get("switchgear"));
            d.put("switchgear", on ? 1 : 0);
            JSONObject r = new JSONObject();
            r.put("switchgear", on ? 1 : 0);
            return g.ok(req, r);
        });

        // sensor-to-light linkages
        g.register(1263, (c, req) -> {
            JSONObject r = new JSONObject();
            r.put("count", linkages.size());
            return g.ok(req, r);
        });
        g.register(1264, (c, req) -> {
            JSONObject a = GatewayStandIn.arg(req);
            int start = a.getIntValue("start");
            int count = a.getIntValue("count");
            JSONArray table = new JSONArray();
            for (int i = start; i < Math.min(linkages.size(), start + count); i++) table.add(linkages.get(i));
            JSONObject r = new JSONObject();
            r.put("start", start);
            r.put("cnt", table.size());
            r.put("table", table);
            return g.ok(req, r);
        });
        g.register(1265, (c, req) -> {
            JSONObject a = GatewayStandIn.arg(req);
            JSONObject l = new JSONObject(true);
            JSONObject act = new JSONObject();
            act.put("ieee", a.getString("ieee"));
            act.put("ep", a.getIntValue("ep"));
            l.put("actuator", act);
            JSONArray trig = new JSONArray();
            JSONArray ieees = a.getJSONArray("ieees");
            JSONArray eps = a.getJSONArray("eps");
            for (int i = 0; ieees != null && i < ieees.size(); i++) {
                JSONObject t = new JSONObject();
                t.put("ieee", ieees.getString(i));
                t.put("ep", eps.getIntValue(i));
                trig.add(t);
            }
            l.put("trigger", trig);
            for (String k : new String[]{"startTime", "endTime", "enable", "action", "duration"}) l.put(k, a.get(k));
            linkages.removeIf(x -> sameActuator(x, a));
            linkages.add(l);
            return g.ok(req, null);
        });
        g.register(1266, (c, req) -> {
            JSONObject a = GatewayStandIn.arg(req);
            boolean removed = linkages.removeIf(x -> sameActuator(x, a));
            return removed ? g.ok(req, null) : g.reply(req, false, "linkage not found", null);
        });

        registerScenes(g);

        // general linkage rules
        g.register(1340, (c, req) -> {
            JSONObject r = new JSONObject();
            r.put("count", rules.size());
            return g.ok(req, r);
        });
        g.register(1341, (c, req) -> {
            JSONObject a = GatewayStandIn.arg(req);
            int count = a.getIntValue("pageSize");
            int start = a.getIntValue("pageNo");
            JSONArray page = new JSONArray();
            for (int i = start; i < Math.min(rules.size(), start + count); i++) page.add(rules.get(i));
            JSONObject r = new JSONObject();
            r.put("start", start);
            r.put("cnt", page.size());
            r.put("schedules", page);
            return g.ok(req, r);
        });
        // add (key 0: the gateway gives the next free key) / modify: the rule as the app wrote it
        g.register(1339, (c, req) -> {
            JSONObject rule = new JSONObject(true);
            rule.putAll(GatewayStandIn.arg(req));
            long key = 1;
            for (JSONObject r : rules) key = Math.max(key, r.getLongValue("key") + 1);
            rule.put("key", key);
            rules.add(rule);
            return g.ok(req, null);
        });
        g.register(1342, (c, req) -> {
            JSONObject a = GatewayStandIn.arg(req);
            JSONObject rule = rule(a.getLongValue("key"));
            if (rule == null) return g.reply(req, false, "linkage not found", null);
            rule.clear();
            rule.putAll(a);
            return g.ok(req, null);
        });
        g.register(1343, (c, req) -> {
            JSONObject a = GatewayStandIn.arg(req);
            JSONObject rule = rule(a.getLongValue("key"));
            if (rule == null) return g.reply(req, false, "linkage not found", null);
            rule.put("enable", GatewayStandIn.onOff(a.get("enable")));
            return g.ok(req, null);
        });
        g.register(1344, (c, req) -> {
            JSONObject rule = rule(GatewayStandIn.arg(req).getLongValue("key"));
            if (rule == null) return g.reply(req, false, "linkage not found", null);
            rules.remove(rule);
            return g.ok(req, null);
        });
    }

    private static void registerScenes(final GatewayStandIn g) {
        g.register(1325, (c, req) -> {
            JSONArray groups = new JSONArray();
            for (int i = 0; i < groupNames.length; i++) {
                JSONObject o = new JSONObject(true);
                o.put("gid", i + 1);
                o.put("name", groupNames[i]);
                groups.add(o);
            }
            JSONObject r = new JSONObject();
            r.put("groups", groups);
            return g.ok(req, r);
        });
        g.register(1323, (c, req) -> {
            JSONObject r = new JSONObject();
            r.put("table", new JSONArray(new java.util.ArrayList<Object>(scenes)));
            return g.ok(req, r);
        });
        g.register(1327, (c, req) -> {
            JSONObject a = GatewayStandIn.arg(req);
            JSONArray ids = a.getJSONArray("values");
            JSONArray names = a.getJSONArray("names");
            for (int i = 0; ids != null && i < ids.size(); i++) {
                int gid = ids.getIntValue(i);
                if (gid < 1 || gid > groupNames.length) return g.reply(req, false, "group not found", null);
                groupNames[gid - 1] = names.getString(i);
            }
            return g.ok(req, null);
        });
        g.register(1322, (c, req) -> {
            JSONObject a = GatewayStandIn.arg(req);
            int gid = a.getIntValue("groupId");
            int sid = a.getIntValue("sceneId");
            JSONObject r = new JSONObject();
            boolean known = false;
            for (JSONObject sc : scenes) {
                if (sc.getIntValue("gid") == gid && sc.getIntValue("sid") == sid) known = true;
            }
            r.put("status", known ? 0 : 1);
            r.put("gid", gid);
            r.put("sid", sid);
            return g.ok(req, r);
        });
    }

    private static boolean sameActuator(JSONObject linkage, JSONObject a) {
        JSONObject act = linkage.getJSONObject("actuator");
        return act.getString("ieee").equalsIgnoreCase(a.getString("ieee")) && act.getIntValue("ep") == a.getIntValue("ep");
    }

    private static JSONObject rule(long key) {
        for (JSONObject r : rules) {
            if (r.getLongValue("key") == key) return r;
        }
        return null;
    }

    /** The device's schedule rows (made on first use). */
    public static JSONArray schedules(GatewayStandIn g, JSONObject req) {
        JSONObject d = g.device(req);
        if (d == null) return new JSONArray();
        JSONArray s = d.getJSONArray("schedules");
        if (s == null) {
            s = new JSONArray();
            d.put("schedules", s);
        }
        return s;
    }

    private static int find(JSONArray all, int week, int time) {
        for (int i = 0; i < all.size(); i++) {
            JSONArray r = all.getJSONArray(i);
            if (r.getIntValue(0) == week && r.getIntValue(1) == time) return i;
        }
        return -1;
    }

    private static JSONArray row(int week, int time, boolean on, boolean enabled) {
        JSONArray r = new JSONArray();
        r.add(week);
        r.add(time);
        r.add(on ? 1 : 0);
        r.add(enabled ? 1 : 0);
        return r;
    }
}
