/*
 * Stand-in for the home gateway's administration requests (part P9): configuration backup to the
 * cloud (1311, progress reported as "bkupload" frames), factory data of a device (1374) and its
 * model string (1375), both read from the device table; while the ZigBee network is open (1010) a
 * new device (joining) joins and the device list is pushed.
 */
package standin.gateway.parts;

import com.alibaba.fastjson.JSONObject;

import standin.gateway.GatewayStandIn;

public final class P9Handlers {

    /** Size in bytes of the configuration file the backup uploads. */
    public static int backupSize = 8192;
    /** Upload chunk size. */
    public static int chunk = 4096;

    /** The device that joins the next time the network is opened (null: none). */
    public static JSONObject joining = defaultJoining();

    private P9Handlers() {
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
                        c.send(progress(g, sequence, 2, backupSize, 0));
                    } catch (InterruptedException ignored) {
                    }
                }, "gateway-standin-backup");
                t.setDaemon(true);
                t.start();
            }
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
