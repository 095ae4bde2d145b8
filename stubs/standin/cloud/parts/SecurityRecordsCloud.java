/*
 * Security part of the cloud stand-in (stands in for the cloud's security record servlet and the
 * fall-sensor callback service). It keeps, for each account a gateway is bound to, what that
 * gateway pushes: arming and disarming ("defence": arm/disarm record, recordType 2, status 1/0),
 * sensor reports ("sensor": alarm record, recordType 1, the sensor's status and alarm 1 when an armed
 * zone held it) and the fall sensor's state ("fallDetectNotify": a status record (recordType 0) when
 * its basic status changes, a bed record (1) when its in-bed alarm changes, a respiratory-rate
 * record (2) when its rate changes, and the time of its last turn-over). Record times count from
 * 2000 UTC, as the record screens read them. portal/servlet/SecurityRecordServlet answers an account
 * login and pages of the account's records of a type, filtered by time, by alarm ("active": -1 all,
 * 1 alarms, 0 the others) and by status (-1 all); app/cb/fallDetectNewest answers the last
 * turn-over time; app/cb/fallDetectRecord answers pages of a fall sensor's records, filtered by
 * record code (alarm; 255 or -1 all, 203 the two activity codes 1 and 2) and time.
 */
package standin.cloud.parts;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.cloud.CloudStandIn;

public class SecurityRecordsCloud {

    /** Last turn-over time (Unix seconds) by "account/mac/ieee/ep". */
    public static final Map<String, Long> LAST_TURN = new ConcurrentHashMap<>();
    /** Seconds from 1970 to 2000-01-01 UTC: record times count from 2000, as the record screens read them. */
    public static final long SINCE_2000 = 946684800L;
    /** Security records by account: {recordType, utc (seconds since 2000 UTC), ieee, ep, name, zoneType, status, alarm}. */
    public static final Map<String, List<JSONObject>> RECORDS = new ConcurrentHashMap<>();
    /** Fall sensor records by "account/mac/ieee/ep": {recordType, utc (seconds since 2000 UTC), record, targetLocationX, targetLocationY}. */
    public static final Map<String, List<JSONObject>> FALL_RECORDS = new ConcurrentHashMap<>();
    /** The fall sensor's last reported state by "account/mac/ieee/ep". */
    static final Map<String, JSONObject> FALL_STATE = new ConcurrentHashMap<>();

    public static void register(CloudStandIn cloud) {
        cloud.pushKeepers.add((acc, frame) -> keep(cloud, acc, frame));
        cloud.registerPath("app/cb/fallDetectRecord", (s, req) -> {
            JSONObject a = CloudStandIn.arg(req);
            if (!signedIn(cloud, a)) return cloud.reply(req, 304, "account or password error", null);
            List<JSONObject> all = FALL_RECORDS.get(key(a.getString("account"), a.getString("mac"), a.getString("ieee"), a.getIntValue("ep")));
            int type = a.getIntValue("recordType");
            int alarm = a.containsKey("alarm") ? a.getIntValue("alarm") : 255;
            long from = a.getLongValue("startUTC");
            long to = a.getLongValue("endUTC");
            List<JSONObject> match = new ArrayList<>();
            for (int i = 0; all != null && i < all.size(); i++) {
                JSONObject o = all.get(i);
                int code = o.getIntValue("record");
                boolean kind = alarm == 255 || alarm < 0 || code == alarm || (alarm == 203 && (code == 1 || code == 2));
                long t = o.getLongValue("utc");
                if (o.getIntValue("recordType") == type && kind && (from == 0 || t >= from) && (to == 0 || t <= to)) {
                    match.add(o);
                }
            }
            int page = Math.max(1, a.getIntValue("page"));
            int size = a.getIntValue("pageSize") > 0 ? a.getIntValue("pageSize") : 20;
            JSONArray rows = new JSONArray();
            for (int i = (page - 1) * size; i < match.size() && rows.size() < size; i++) rows.add(match.get(i));
            JSONObject r = new JSONObject(true);
            r.put("pageno", page);
            r.put("pagesize", size);
            r.put("total", match.size());
            r.put("rows", rows);
            return cloud.reply(req, 100, "success", r);
        });
        cloud.registerPath("app/cb/fallDetectNewest", (s, req) -> {
            JSONObject a = CloudStandIn.arg(req);
            if (!signedIn(cloud, a)) return cloud.reply(req, 304, "account or password error", null);
            Long t = LAST_TURN.get(key(a.getString("account"), a.getString("mac"), a.getString("ieee"), a.getIntValue("ep")));
            JSONObject r = new JSONObject(true);
            r.put("lastTurnTime", t == null || t == 0 ? "0000-00-00 00:00:00" : format(t, a.getString("timezone")));
            return cloud.reply(req, 100, "success", r);
        });
        cloud.registerPath("portal/servlet/SecurityRecordServlet", (s, req) -> {
            JSONObject a = CloudStandIn.arg(req);
            if (!signedIn(cloud, a)) return cloud.reply(req, 304, "account or password error", null);
            if ("login".equals(req.getString("command"))) return cloud.reply(req, 100, "login success", null);
            if (!"securityRecord".equals(req.getString("command"))) {
                return cloud.reply(req, 110, "unknown command " + req.getString("command"), null);
            }
            int type = a.getIntValue("recordType");
            int page = Math.max(1, a.getIntValue("page"));
            int size = a.getIntValue("pageSize") > 0 ? a.getIntValue("pageSize") : 20;
            long from = a.getLongValue("startUTC");
            long to = a.getLongValue("endUTC");
            int active = a.containsKey("active") ? a.getIntValue("active") : -1;
            int status = a.containsKey("status") ? a.getIntValue("status") : -1;
            List<JSONObject> match = new ArrayList<>();
            for (JSONObject o : RECORDS.getOrDefault(a.getString("account") != null ? a.getString("account") : a.getString("username"), new ArrayList<>())) {
                long t = o.getLongValue("utc");
                if (o.getIntValue("recordType") == type && (from == 0 || t >= from) && (to == 0 || t <= to)
                        && (type != 1 || active < 0 || o.getIntValue("alarm") == active)
                        && (status < 0 || o.getIntValue("status") == status)) {
                    match.add(o);
                }
            }
            JSONArray rows = new JSONArray();
            for (int i = (page - 1) * size; i < match.size() && rows.size() < size; i++) rows.add(match.get(i));
            JSONObject r = new JSONObject(true);
            r.put("page", page);
            r.put("pageSize", size);
            r.put("total", match.size());
            r.put("rows", rows);
            return cloud.reply(req, 100, "success", r);
        });
    }

    /** Keeps one push of a gateway bound to the account as the account's records. */
    static void keep(CloudStandIn cloud, CloudStandIn.Account acc, JSONObject frame) {
        JSONObject a = frame.getJSONObject("argument");
        if (a == null) return;
        long utc = System.currentTimeMillis() / 1000 - SINCE_2000;
        String command = String.valueOf(frame.getString("command"));
        List<JSONObject> mine = RECORDS.computeIfAbsent(acc.name, k -> new CopyOnWriteArrayList<>());
        if (command.equals("defence")) {
            JSONObject o = new JSONObject(true);
            o.put("recordType", 2);
            o.put("utc", a.containsKey("utc") ? a.getLongValue("utc") : utc); // a report made earlier is kept at its time
            o.put("ep", a.getIntValue("ep"));
            o.put("status", "on".equals(a.getString("status")) ? 1 : 0);
            mine.add(o);
        } else if (command.equals("sensor")) {
            JSONObject d = cloud.gateway == null ? null : cloud.gateway.device(a.getString("ieee"), a.getIntValue("ep"));
            JSONObject o = new JSONObject(true);
            o.put("recordType", 1);
            o.put("utc", a.containsKey("utc") ? a.getLongValue("utc") : utc);
            o.put("ieee", a.getString("ieee"));
            o.put("ep", a.getIntValue("ep"));
            o.put("name", d == null ? "" : d.getString("name"));
            o.put("zoneType", a.getIntValue("zoneType"));
            o.put("status", a.getIntValue("status"));
            o.put("alarm", a.getIntValue("alarm"));
            mine.add(o);
        } else if (command.equals("fallDetectNotify")) {
            String key = key(acc.name, frame.getString("mac"), a.getString("ieee"), a.getIntValue("ep"));
            if (a.containsKey("utc")) utc = a.getLongValue("utc"); // kept at the time the sensor reported it
            JSONObject last = FALL_STATE.put(key, a);
            List<JSONObject> fall = FALL_RECORDS.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>());
            if (last == null || last.getIntValue("basicStatus") != a.getIntValue("basicStatus")) {
                fall.add(fallRecord(0, utc, a.getIntValue("basicStatus"), a.getIntValue("targetLocationX"), a.getIntValue("targetLocationY")));
            }
            if (last == null || last.getIntValue("abedExceptionAlarm") != a.getIntValue("abedExceptionAlarm")) {
                fall.add(fallRecord(1, utc, a.getIntValue("abedExceptionAlarm"), 0, 0));
            }
            if (last == null || last.getIntValue("respiratoryRate") != a.getIntValue("respiratoryRate")) {
                fall.add(fallRecord(2, utc, a.getIntValue("respiratoryRate"), 0, 0));
            }
            if (a.getIntValue("isTurnOver") == 1) LAST_TURN.put(key, utc + SINCE_2000);
        }
    }

    /** Forgets what the fall sensors reported (records, last state, last turn-over), as before their first report. */
    public static void forgetFallReports() {
        FALL_RECORDS.clear();
        FALL_STATE.clear();
        LAST_TURN.clear();
    }

    static String key(String account, String mac, String ieee, int ep) {
        return account + "/" + mac + "/" + ieee + "/" + ep;
    }

    static JSONObject fallRecord(int type, long utc, int record, int x, int y) {
        JSONObject o = new JSONObject(true);
        o.put("recordType", type);
        o.put("utc", utc);
        o.put("ctime", format(utc + SINCE_2000, "UTC"));
        o.put("record", record);
        o.put("targetLocationX", x);
        o.put("targetLocationY", y);
        return o;
    }

    /** The account of the request, its password given plain, as md5 or as Base64. */
    static boolean signedIn(CloudStandIn cloud, JSONObject a) {
        String name = a.getString("account") != null ? a.getString("account") : a.getString("username");
        CloudStandIn.Account acc = name == null ? null : cloud.accounts.get(name);
        String p = a.getString("password");
        if (acc == null || p == null) return false;
        if (CloudStandIn.passwordMatches(acc, p)) return true;
        try {
            return CloudStandIn.passwordMatches(acc, new String(Base64.getDecoder().decode(p), StandardCharsets.UTF_8));
        } catch (IllegalArgumentException notBase64) {
            return false;
        }
    }

    public static String format(long utc, String zone) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(zone == null ? TimeZone.getDefault() : TimeZone.getTimeZone(zone));
        return f.format(new Date(utc * 1000));
    }
}
