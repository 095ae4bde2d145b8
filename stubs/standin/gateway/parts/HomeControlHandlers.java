/*
 * Stand-in for the home gateway's home-control requests: device schedules of lights,
 * curtains, plugs and track plugs; switching, curtain moves, light brightness, colour temperature
 * and colour; the light-to-motion-sensor linkages; scene groups, scene contents and recall; general
 * linkage rules. State lives in the device table (a device's "schedules" rows {week, minute,
 * on/off, enabled}, "level", "colorTemp", "moving") and in the lists below, so a query after a
 * change shows the change.
 */
package standin.gateway.parts;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.gateway.GatewayStandIn;

public final class HomeControlHandlers {

    /** Sensor-to-light linkages: {actuator{ieee,ep}, trigger[{ieee,ep}], startTime, endTime, enable, action, duration}. */
    public static final List<JSONObject> linkages = new CopyOnWriteArrayList<>();
    /** Scene group names, group id 1..4 at index 0..3. */
    public static final String[] groupNames = {"Group 1", "Group 2", "Group 3", "Group 4"};
    /** Scenes: {gid, sid, name, numOfItem}; a group holds scenes 1..4. */
    public static final List<JSONObject> scenes = new CopyOnWriteArrayList<>();
    /** Scene contents, one row per attribute: {gid, sid, ieee, ep, cid, aid, value}. */
    public static final List<JSONObject> sceneItems = new CopyOnWriteArrayList<>();
    /** Scene group members: {gid, ieee, ep}. */
    public static final List<JSONObject> groupMembers = new CopyOnWriteArrayList<>();
    /** Scene shortcut slots: {idx 1..4, gid, sid}. */
    public static final List<JSONObject> shortcuts = new CopyOnWriteArrayList<>();
    /** Whether the shortcut button is shown (1337 / 1338); below 0 the gateway holds no flag and 1337 fails. */
    public static volatile int shortcutFlag = 1;
    /** Scene panel and remote bindings: {ieee, ep, gid, sid, addrMode, addr, dep, cid}; gid 65535 marks a remote's target. */
    public static final List<JSONObject> bindings = new CopyOnWriteArrayList<>();
    /** General linkage rules as the list screen reads them (key, name, enable, ...). */
    public static final List<JSONObject> rules = new CopyOnWriteArrayList<>();

    private HomeControlHandlers() {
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
        // 1247 getSwitchgear of lights: the state as the screens read it ("on" / "off")
        g.register(1247, (c, req) -> {
            JSONObject d = g.device(req);
            if (d == null) return g.reply(req, false, "device not found", null);
            JSONObject r = new JSONObject();
            r.put("switchgear", d.getIntValue("switchgear") == 1 ? "on" : "off");
            JSONObject reply = g.ok(req, r);
            reply.put("switchgear", r.getString("switchgear"));
            return reply;
        });
        // curtains: 1267 levelMove (moveMode 0 opens, 1 closes), 1268 levelStop; "moving" keeps the last state
        g.register(1267, (c, req) -> {
            JSONObject d = g.device(req);
            if (d == null) return g.reply(req, false, "device not found", null);
            d.put("moving", GatewayStandIn.arg(req).getIntValue("moveMode") == 0 ? "open" : "close");
            return g.ok(req, null);
        });
        g.register(1268, (c, req) -> {
            JSONObject d = g.device(req);
            if (d == null) return g.reply(req, false, "device not found", null);
            d.put("moving", "stop");
            return g.ok(req, null);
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
            r.put("table", table);
            // start and cnt stand at the reply's top level (DeviceResponseParser.parseLinkageSchedules)
            JSONObject reply = g.ok(req, r);
            reply.put("start", start);
            reply.put("cnt", table.size());
            return reply;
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
        // 1318: a scene's contents as parallel arrays (groupID, sceneID, ieee, ep, cid, aid, value)
        g.register(1318, (c, req) -> {
            JSONObject a = GatewayStandIn.arg(req);
            int gid = a.getIntValue("groupId");
            int sid = a.getIntValue("sceneId");
            JSONArray ieee = new JSONArray(), ep = new JSONArray(), cid = new JSONArray(), aid = new JSONArray(), value = new JSONArray();
            for (JSONObject row : sceneItems) {
                if (row.getIntValue("gid") != gid || row.getIntValue("sid") != sid) continue;
                ieee.add(row.getString("ieee"));
                ep.add(row.getIntValue("ep"));
                cid.add(row.getIntValue("cid"));
                aid.add(row.getIntValue("aid"));
                value.add(row.getIntValue("value"));
            }
            JSONObject r = new JSONObject(true);
            r.put("groupID", gid);
            r.put("sceneID", sid);
            r.put("groupName", gid >= 1 && gid <= groupNames.length ? groupNames[gid - 1] : "");
            r.put("ieee", ieee);
            r.put("ep", ep);
            r.put("cid", cid);
            r.put("aid", aid);
            r.put("value", value);
            return g.ok(req, r);
        });
        // 1317: the members of a group (the argument "start" carries the group id)
        g.register(1317, (c, req) -> {
            int gid = GatewayStandIn.arg(req).getIntValue("start");
            JSONArray members = new JSONArray();
            for (JSONObject m : groupMembers) {
                if (m.getIntValue("gid") == gid) members.add(m);
            }
            JSONObject r = new JSONObject(true);
            r.put("gid", gid);
            r.put("name", gid >= 1 && gid <= groupNames.length ? groupNames[gid - 1] : "");
            r.put("groups", members);
            return g.ok(req, r);
        });
        // 1313: a device joins a group
        g.register(1313, (c, req) -> {
            JSONObject a = GatewayStandIn.arg(req);
            if (g.device(req) == null) return g.reply(req, false, "device not found", null);
            int gid = a.getIntValue("groupId");
            groupMembers.removeIf(m -> m.getIntValue("gid") == gid && sameDevice(m, a));
            JSONObject m = new JSONObject(true);
            m.put("gid", gid);
            m.put("ieee", a.getString("ieee"));
            m.put("ep", a.getIntValue("ep"));
            groupMembers.add(m);
            JSONObject r = new JSONObject();
            r.put("status", 0);
            r.put("gid", gid);
            return g.ok(req, r);
        });
        // 1324: a device's states in a scene (value = group, option = scene, table rows {cid, aid, value};
        // 0xffff leaves an attribute out); 1319: a device leaves a scene
        g.register(1324, (c, req) -> {
            JSONObject a = GatewayStandIn.arg(req);
            int gid = a.getIntValue("value");
            int sid = a.getIntValue("option");
            boolean member = a.getString("ieee").equalsIgnoreCase("FFFFFFFFFFFFFFFF");
            for (JSONObject m : groupMembers) member |= m.getIntValue("gid") == gid && sameDevice(m, a);
            if (!member) return g.reply(req, false, "device not in group", null);
            sceneItems.removeIf(row -> row.getIntValue("gid") == gid && row.getIntValue("sid") == sid && sameDevice(row, a));
            JSONArray table = a.getJSONArray("table");
            for (int i = 0; table != null && i < table.size(); i++) {
                JSONArray t = table.getJSONArray(i);
                if (t.getIntValue(2) == 0xffff) continue;
                JSONObject row = new JSONObject(true);
                row.put("gid", gid);
                row.put("sid", sid);
                row.put("ieee", a.getString("ieee"));
                row.put("ep", a.getIntValue("ep"));
                row.put("cid", t.getIntValue(0));
                row.put("aid", t.getIntValue(1));
                row.put("value", t.getIntValue(2));
                sceneItems.add(row);
            }
            return sceneReply(g, req, gid, sid);
        });
        g.register(1319, (c, req) -> {
            JSONObject a = GatewayStandIn.arg(req);
            int gid = a.getIntValue("value");
            int sid = a.getIntValue("option");
            boolean removed = sceneItems.removeIf(row -> row.getIntValue("gid") == gid && row.getIntValue("sid") == sid && sameDevice(row, a));
            return removed ? sceneReply(g, req, gid, sid) : g.reply(req, false, "device not in scene", null);
        });
        // 1328: scene names (values = groups, options = scenes, names)
        g.register(1328, (c, req) -> {
            JSONObject a = GatewayStandIn.arg(req);
            JSONArray gids = a.getJSONArray("values");
            JSONArray sids = a.getJSONArray("options");
            JSONArray names = a.getJSONArray("names");
            for (int i = 0; gids != null && i < gids.size(); i++) {
                scene(gids.getIntValue(i), sids.getIntValue(i)).put("name", names.getString(i));
            }
            return g.ok(req, null);
        });
        // shortcut slots: 1329 binds scene (groupId, sceneId) to slot index, 1330 frees it, 1331 lists them
        g.register(1329, (c, req) -> {
            JSONObject a = GatewayStandIn.arg(req);
            int idx = a.getIntValue("index");
            if (idx < 1 || idx > 4) return g.reply(req, false, "shortcut index out of range", null);
            shortcuts.removeIf(sc -> sc.getIntValue("idx") == idx);
            JSONObject sc = new JSONObject(true);
            sc.put("idx", idx);
            sc.put("gid", a.getIntValue("groupId"));
            sc.put("sid", a.getIntValue("sceneId"));
            shortcuts.add(sc);
            return g.ok(req, null);
        });
        g.register(1330, (c, req) -> {
            JSONObject a = GatewayStandIn.arg(req);
            boolean removed = shortcuts.removeIf(sc -> sc.getIntValue("idx") == a.getIntValue("index")
                    && sc.getIntValue("gid") == a.getIntValue("groupId") && sc.getIntValue("sid") == a.getIntValue("sceneId"));
            return removed ? g.ok(req, null) : g.reply(req, false, "shortcut not found", null);
        });
        g.register(1331, (c, req) -> {
            JSONObject r = new JSONObject();
            r.put("list", new JSONArray(new java.util.ArrayList<Object>(shortcuts)));
            return g.ok(req, r);
        });
        g.register(1337, (c, req) -> {
            if (shortcutFlag < 0) return g.reply(req, false, "shortcut flag not set", null);
            JSONObject r = new JSONObject();
            r.put("shortcutflag", shortcutFlag);
            return g.ok(req, r);
        });
        g.register(1338, (c, req) -> {
            shortcutFlag = GatewayStandIn.onOff(GatewayStandIn.arg(req).get("enable")) ? 1 : 0;
            return g.ok(req, null);
        });
        // scene panels: 1332 binds a panel to (groupId, sceneId), 1333 unbinds it
        g.register(1332, (c, req) -> {
            JSONObject a = GatewayStandIn.arg(req);
            bindings.removeIf(b -> b.getIntValue("gid") != 65535 && sameDevice(b, a));
            bindings.add(binding(a, a.getIntValue("groupId"), a.getIntValue("sceneId"), 0, "", 0, 0));
            return g.ok(req, null);
        });
        g.register(1333, (c, req) -> {
            JSONObject a = GatewayStandIn.arg(req);
            boolean removed = bindings.removeIf(b -> b.getIntValue("gid") == a.getIntValue("groupId")
                    && b.getIntValue("sid") == a.getIntValue("sceneId") && sameDevice(b, a));
            return removed ? g.ok(req, null) : g.reply(req, false, "binding not found", null);
        });
        // remote buttons: 1334 binds a remote to a target device (groupId = address mode, sceneName = target
        // ieee, sceneId = target ep, index = cluster), 1335 unbinds it
        g.register(1334, (c, req) -> {
            JSONObject a = GatewayStandIn.arg(req);
            bindings.removeIf(b -> b.getIntValue("gid") == 65535 && sameDevice(b, a));
            bindings.add(binding(a, 65535, 0, a.getIntValue("groupId"), a.getString("sceneName"), a.getIntValue("sceneId"), a.getIntValue("index")));
            return g.ok(req, null);
        });
        g.register(1335, (c, req) -> {
            JSONObject a = GatewayStandIn.arg(req);
            boolean removed = bindings.removeIf(b -> b.getIntValue("gid") == 65535 && sameDevice(b, a)
                    && b.getString("addr").equalsIgnoreCase(a.getString("sceneName")) && b.getIntValue("dep") == a.getIntValue("sceneId"));
            return removed ? g.ok(req, null) : g.reply(req, false, "binding not found", null);
        });
        // 1336: the binding table as parallel arrays
        g.register(1336, (c, req) -> {
            String[] keys = {"ieee", "ep", "gid", "sid", "addrMode", "addr", "dep", "cid"};
            String[] names = {"ieees", "eps", "gids", "sids", "addrModes", "addrs", "deps", "cids"};
            JSONObject r = new JSONObject(true);
            for (int k = 0; k < keys.length; k++) {
                JSONArray column = new JSONArray();
                for (JSONObject b : bindings) column.add(b.get(keys[k]));
                r.put(names[k], column);
            }
            return g.ok(req, r);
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

    private static JSONObject binding(JSONObject a, int gid, int sid, int addrMode, String addr, int dep, int cid) {
        JSONObject b = new JSONObject(true);
        b.put("ieee", a.getString("ieee"));
        b.put("ep", a.getIntValue("ep"));
        b.put("gid", gid);
        b.put("sid", sid);
        b.put("addrMode", addrMode);
        b.put("addr", addr);
        b.put("dep", dep);
        b.put("cid", cid);
        return b;
    }

    private static boolean sameDevice(JSONObject o, JSONObject a) {
        return o.getString("ieee").equalsIgnoreCase(a.getString("ieee")) && o.getIntValue("ep") == a.getIntValue("ep");
    }

    /** The scene (gid, sid) of the scene table, added when missing. */
    private static JSONObject scene(int gid, int sid) {
        for (JSONObject sc : scenes) {
            if (sc.getIntValue("gid") == gid && sc.getIntValue("sid") == sid) return sc;
        }
        JSONObject sc = new JSONObject(true);
        sc.put("gid", gid);
        sc.put("sid", sid);
        sc.put("name", "");
        sc.put("numOfItem", 0);
        scenes.add(sc);
        return sc;
    }

    /** Status 0 for a scene change; the scene's device count follows its contents. */
    private static JSONObject sceneReply(GatewayStandIn g, JSONObject req, int gid, int sid) {
        java.util.Set<String> devices = new java.util.HashSet<>();
        for (JSONObject row : sceneItems) {
            if (row.getIntValue("gid") == gid && row.getIntValue("sid") == sid) devices.add(row.getString("ieee") + "/" + row.getIntValue("ep"));
        }
        scene(gid, sid).put("numOfItem", devices.size());
        JSONObject r = new JSONObject();
        r.put("status", 0);
        r.put("gid", gid);
        r.put("sid", sid);
        return g.ok(req, r);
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
