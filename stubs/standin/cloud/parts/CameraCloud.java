/*
 * Cameras of the account cloud: the account's bound cameras on the cloud session (1366
 * one page of the list, 1364 rename, 1365 unbind) and the binding of a newly set-up camera
 * through portal/api/json "bindVideo". Cameras are kept per account, in memory; the sample account
 * demo@example.com has a card camera (DGCARD000001, "Front door") and a pan camera (DGPAN0000001, "Garden")
 * bound, reached by the P2P camera stand-in (com.tutk.IOTC) under those UIDs.
 */
package standin.cloud.parts;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import standin.cloud.CloudStandIn;

public class CameraCloud {

    /** Cameras by account name, then by UID: {name, uid, devtype, devpsw}. */
    public static final Map<String, Map<String, JSONObject>> CAMERAS = new ConcurrentHashMap<>();

    /** A bound camera's record as the cloud keeps it. */
    public static JSONObject camera(String uid, String name, int devtype) {
        JSONObject cam = new JSONObject(true);
        cam.put("name", name);
        cam.put("uid", uid);
        cam.put("devtype", devtype);
        cam.put("devpsw", "123456");
        return cam;
    }

    private static void sample(String uid, String name, int devtype) {
        cameras("demo@example.com").putIfAbsent(uid, camera(uid, name, devtype));
    }

    public static Map<String, JSONObject> cameras(String account) {
        return CAMERAS.computeIfAbsent(account, k -> new ConcurrentHashMap<>());
    }

    public static void register(CloudStandIn cloud) {
        sample("DGCARD000001", "Front door", 100);
        sample("DGPAN0000001", "Garden", 101);
        cloud.register(1366, (s, req) -> {
            CloudStandIn.Account a = cloud.account(s, req);
            if (a == null) {
                return cloud.reply(req, 301, "not logged in", null);
            }
            JSONObject arg = CloudStandIn.arg(req);
            int pageNo = Math.max(1, arg.getIntValue("pageNo"));
            int pageSize = arg.getIntValue("pageSize") <= 0 ? 20 : arg.getIntValue("pageSize");
            JSONArray rows = new JSONArray();
            int i = 0;
            for (JSONObject cam : cameras(a.name).values()) {
                if (i++ >= (pageNo - 1) * pageSize && rows.size() < pageSize) {
                    rows.add(cam);
                }
            }
            JSONObject r = new JSONObject(true);
            r.put("pageno", pageNo);
            r.put("pagesize", pageSize);
            r.put("total", cameras(a.name).size());
            r.put("rows", rows);
            return cloud.reply(req, 100, "ok", r);
        });
        cloud.register(1364, (s, req) -> {
            CloudStandIn.Account a = cloud.account(s, req);
            JSONObject cam = a == null ? null : cameras(a.name).get(String.valueOf(CloudStandIn.arg(req).getString("mac")));
            if (cam == null) {
                return cloud.reply(req, 110, "no such camera", null);
            }
            cam.put("name", CloudStandIn.arg(req).getString("name"));
            return cloud.reply(req, 100, "ok", null);
        });
        cloud.register(1365, (s, req) -> {
            CloudStandIn.Account a = cloud.account(s, req);
            JSONObject cam = a == null ? null : cameras(a.name).remove(String.valueOf(CloudStandIn.arg(req).getString("uid")));
            return cam == null ? cloud.reply(req, 110, "no such camera", null) : cloud.reply(req, 100, "ok", null);
        });
        final CloudStandIn.Handler apiBefore = cloud.pathHandlers.get("portal/api/json");
        cloud.registerPath("portal/api/json", (s, req) -> {
            if (!"bindVideo".equals(req.getString("command"))) {
                return apiBefore != null ? apiBefore.handle(s, req) : cloud.reply(req, 110, "unknown command", null);
            }
            JSONObject arg = CloudStandIn.arg(req);
            String user = arg.getString("username");
            if (user == null || !cloud.accounts.containsKey(user)) {
                return cloud.reply(req, 301, "not logged in", null);
            }
            String uid = arg.getString("uid");
            if (uid == null || uid.isEmpty()) {
                return cloud.reply(req, 318, "uid error", null);
            }
            for (Map.Entry<String, Map<String, JSONObject>> e : CAMERAS.entrySet()) {
                if (!e.getKey().equals(user) && e.getValue().containsKey(uid)) {
                    return cloud.reply(req, 313, "bound to another user", null);
                }
            }
            boolean already = cameras(user).containsKey(uid);
            JSONObject cam = new JSONObject(true);
            cam.put("name", arg.getString("name"));
            cam.put("uid", uid);
            cam.put("devtype", arg.getIntValue("devtype"));
            cam.put("devpsw", arg.getString("devpsw"));
            cameras(user).put(uid, cam);
            return cloud.reply(req, already ? 317 : 100, already ? "already bound" : "ok", null);
        });
    }
}
