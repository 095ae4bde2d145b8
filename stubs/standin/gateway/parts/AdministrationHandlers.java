/*
 * Stand-in for the home gateway's administration requests: configuration backup to the
 * cloud (1311, progress reported as "bkupload" frames), factory data of a device (1374) and its
 * model string (1375), both read from the device table; while the ZigBee network is open (1010) a
 * new device (joining) joins and the device list is pushed. A finished backup is kept by gateway MAC
 * (backups); 1362 pages through the backups of one gateway and 1312 restores one onto this gateway
 * (restored). 1008 answers the ZigBee network state; 1310 takes a firmware download and reports it
 * as "upgrade" pushes (status 0 with the bytes done per file, then 1 done).
 */
package standin.gateway.parts;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import standin.gateway.GatewayStandIn;

public final class AdministrationHandlers {

    /** Size in bytes of the configuration file the backup uploads. */
    public static int backupSize = 8192;
    /** Upload chunk size. */
    public static int chunk = 4096;

    /** The device that joins the next time the network is opened (null: none). */
    public static JSONObject joining = defaultJoining();

    /** Backups kept in the cloud, by gateway MAC: {gwModel, mac, version, utc0}. */
    public static final Map<String, JSONObject> backups = new ConcurrentHashMap<>();
    /** The backup last restored onto this gateway (1312), or null. */
    public static volatile JSONObject restored;
    /** Number of progress reports a firmware download sends before it is done. */
    public static int upgradeSteps = 2;

    private AdministrationHandlers() {
    }

    private static JSONObject defaultJoining() {
        JSONObject d = new JSONObject(true);
        d.put("ieee", "00158D0000000401");
        d.put("ep", 1);
        d.put("deviceType", 256);
        d.put("name", "New light");
        d.put("linkStatus", true);
        d.put("IASZoneType", 65535);
        d.put("switchgear", 0);
        return d;
    }

    public static void register(final GatewayStandIn g) {
        final GatewayStandIn.Handler permitJoin = g.handlers.get(1010);
        g.register(1010, (c, req) -> {
            JSONObject reply = permitJoin.handle(c, req);
            Object v = GatewayStandIn.arg(req).get("duration");
            boolean open = v == null || !(v instanceof Number) || ((Number) v).intValue() > 0;
            final JSONObject d = joining;
            if (open && d != null && g.device(d.getString("ieee"), d.getIntValue("ep")) == null) {
                joining = null;
                Thread t = new Thread(() -> {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        return;
                    }
                    g.devices.add(d);
                    com.alibaba.fastjson.JSONArray list = new com.alibaba.fastjson.JSONArray();
                    for (JSONObject x : g.devices) {
                        JSONObject e = new JSONObject(true);
                        for (String k : new String[]{"ieee", "ep", "deviceType", "name", "linkStatus", "IASZoneType"}) {
                            if (x.containsKey(k)) e.put(k, x.get(k));
                        }
                        list.add(e);
                    }
                    JSONObject p = new JSONObject(true);
                    p.put("epList", list);
                    g.push("epList", p);
                }, "gateway-standin-join");
                t.setDaemon(true);
                t.start();
            }
            return reply;
        });
        g.register(1311, (c, req) -> {
            final int sequence = req.getIntValue("sequence");
            if (c != null) {
                Thread t = new Thread(() -> {
                    try {
                        for (int offset = 0; offset < backupSize; offset += chunk) {
                            Thread.sleep(50);
                            c.send(progress(g, sequence, 1, offset, Math.min(chunk, backupSize - offset)));
                        }
                        Thread.sleep(50);
                        JSONObject b = new JSONObject(true);
                        b.put("gwModel", g.model);
                        b.put("mac", g.mac);
                        b.put("version", g.version);
                        b.put("utc0", System.currentTimeMillis() / 1000);
                        backups.put(g.mac, b);
                        c.send(progress(g, sequence, 2, backupSize, 0));
                    } catch (InterruptedException ignored) {
                    }
                }, "gateway-standin-backup");
                t.setDaemon(true);
                t.start();
            }
            return g.ok(req, null);
        });
        g.register(1362, (c, req) -> {
            JSONObject a = GatewayStandIn.arg(req);
            String of = a.getString("group");
            JSONArray all = new JSONArray();
            for (JSONObject b : backups.values()) {
                if (of == null || of.isEmpty() || of.equalsIgnoreCase(b.getString("mac"))) all.add(b);
            }
            int page = Math.max(1, a.getIntValue("start"));
            int size = a.getIntValue("count") > 0 ? a.getIntValue("count") : 10;
            JSONArray rows = new JSONArray();
            for (int i = (page - 1) * size; i < all.size() && i < page * size; i++) rows.add(all.get(i));
            JSONObject r = new JSONObject(true);
            r.put("pageno", page);
            r.put("pagesize", size);
            r.put("total", all.size());
            r.put("rows", rows);
            JSONObject reply = g.ok(req, r);
            reply.put("code", 100);
            reply.put("msg", "success");
            return reply;
        });
        g.register(1312, (c, req) -> {
            JSONObject b = backups.get(String.valueOf(GatewayStandIn.arg(req).getString("backupMac")));
            if (b == null) return g.reply(req, false, "no backup of that gateway", null);
            restored = b;
            return g.ok(req, null);
        });
        g.register(1008, (c, req) -> {
            JSONObject r = new JSONObject(true);
            r.put("status", true);
            r.put("txPower", 8);
            r.put("radioChannel", 15);
            r.put("panID", 0x1A2B);
            r.put("ePID", g.mac);
            return g.ok(req, r);
        });
        g.register(1310, (c, req) -> {
            JSONObject info = GatewayStandIn.arg(req).getJSONObject("versionInfo");
            if (info == null) return g.reply(req, false, "no firmware given", null);
            final int x3 = info.getIntValue("filex3size");
            final int zb = info.getIntValue("filezbsize");
            Thread t = new Thread(() -> {
                try {
                    for (int step = 1; step <= upgradeSteps; step++) {
                        Thread.sleep(100);
                        g.push("upgrade", upgrade(0, x3 * step / upgradeSteps, zb * step / upgradeSteps));
                    }
                    Thread.sleep(100);
                    g.push("upgrade", upgrade(1, x3, zb));
                } catch (InterruptedException ignored) {
                }
            }, "gateway-standin-upgrade");
            t.setDaemon(true);
            t.start();
            return g.ok(req, null);
        });
        g.register(1374, (c, req) -> {
            JSONObject d = g.device(req);
            if (d == null) return g.reply(req, false, "device not found", null);
            JSONObject r = new JSONObject();
            r.put("devModel", model(d));
            r.put("manuName", "Stand-in");
            r.put("dateCode", "20260101");
            r.put("appVersion", 1);
            return g.ok(req, r);
        });
        g.register(1375, (c, req) -> {
            JSONObject d = g.device(req);
            if (d == null) return g.reply(req, false, "device not found", null);
            JSONObject r = new JSONObject();
            r.put("model", model(d));
            return g.ok(req, r);
        });
    }

    private static String model(JSONObject d) {
        String m = d.getString("devModel");
        return m == null ? "" : m;
    }

    /** The argument of one "upgrade" push: status 0 progress (bytes done per file), 1 done. */
    private static JSONObject upgrade(int status, int x3, int zb) {
        JSONObject a = new JSONObject(true);
        a.put("status", String.valueOf(status));
        a.put("filex3", String.valueOf(x3));
        a.put("filezb", String.valueOf(zb));
        return a;
    }

    /** One "bkupload" frame: status 1 uploading (offset, length of the chunk), 2 done. */
    private static JSONObject progress(GatewayStandIn g, int sequence, int status, int offset, int length) {
        JSONObject f = new JSONObject(true);
        f.put("type", "server");
        f.put("command", "bkupload");
        f.put("sequence", sequence);
        f.put("result", true);
        f.put("mac", g.mac);
        JSONObject a = new JSONObject(true);
        a.put("status", status);
        a.put("filesize", backupSize);
        a.put("offset", offset);
        a.put("length", length);
        f.put("argument", a);
        return f;
    }
}
