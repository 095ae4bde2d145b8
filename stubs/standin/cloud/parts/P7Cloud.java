/*
 * Security part of the cloud stand-in (stands in for the cloud's security record servlet and the
 * fall-sensor callback service): portal/servlet/SecurityRecordServlet answers an account login
 * and pages of alarm (recordType 1) and arm/disarm (recordType 2) records kept per account;
 * app/cb/fallDetectNewest answers the last turn-over time a fall sensor reported for a gateway;
 * app/cb/fallDetectRecord answers pages of a fall sensor's status (recordType 0), bed (1) and
 * respiratory-rate (2) records, filtered by record code (alarm; 255 or -1 all, 203 the two
 * activity codes 1 and 2) and time.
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

import standin.cloud.CloudStandIn;

public class P7Cloud {

    /** Last turn-over time (Unix seconds) by "mac/ieee/ep"; 0 = none recorded. */
    public static final Map<String, Long> LAST_TURN = new ConcurrentHashMap<>();
    /** Seconds from 1970 to 2000-01-01 UTC: record times count from 2000, as the record screens read them. */
    public static final long SINCE_2000 = 946684800L;
    /** Security records: {recordType, utc (seconds since 2000 UTC), ieee, ep, name, zoneType, status}. */
    public static final List<JSONObject> RECORDS = new ArrayList<>();
    /** Fall sensor records by "mac/ieee/ep": {recordType, utc (seconds since 2000 UTC), record, targetLocationX, targetLocationY}. */
    public static final Map<String, List<JSONObject>> FALL_RECORDS = new ConcurrentHashMap<>();

    public static void register(CloudStandIn cloud) {
        long now = System.currentTimeMillis() / 1000;
        LAST_TURN.put("00124B0001A2B3C4/00158D0000000301/1", now - 2 * 3600);
        long now2000 = now - SINCE_2000;
        synchronized (RECORDS) {
            RECORDS.clear();
            RECORDS.add(record(1, now2000 - 7200, "00158D000000010C", "Door sensor", 21, 1));
            RECORDS.add(record(1, now2000 - 3600, "00158D000000010B", "Motion sensor", 13, 1));
            RECORDS.add(record(2, now2000 - 5400, "", "Whole house", 0, 1));
            RECORDS.add(record(2, now2000 - 1800, "", "Whole house", 0, 0));
        }
        List<JSONObject> fall = new ArrayList<>();
        fall.add(fallRecord(0, now2000 - 7200, 3, 20, 150));
        fall.add(fallRecord(0, now2000 - 3600, 4, 60, 220));
        fall.add(fallRecord(1, now2000 - 9000, 1, 0, 0));
        fall.add(fallRecord(1, now2000 - 1800, 2, 0, 0));
        fall.add(fallRecord(2, now2000 - 5400, 16, 0, 0));
        fall.add(fallRecord(2, now2000 - 2700, 0, 0, 0));
        FALL_RECORDS.put("00124B0001A2B3C4/00158D0000000301/1", fall);
        cloud.registerPath("app/cb/fallDetectRecord", (s, req) -> {
            JSONObject a = CloudStandIn.arg(req);
            if (!signedIn(cloud, a)) return cloud.reply(req, 304, "account or password error", null);
            List<JSONObject> all = FALL_RECORDS.get(a.getString("mac") + "/" + a.getString("ieee") + "/" + a.getIntValue("ep"));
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
            Long t = LAST_TURN.get(a.getString("mac") + "/" + a.getString("ieee") + "/" + a.getIntValue("ep"));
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
            List<JSONObject> match = new ArrayList<>();
            synchronized (RECORDS) {
                for (JSONObject o : RECORDS) {
                    long t = o.getLongValue("utc");
                    if (o.getIntValue("recordType") == type && (from == 0 || t >= from) && (to == 0 || t <= to)) {
                        match.add(o);
                    }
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

    static JSONObject record(int type, long utc, String ieee, String name, int zoneType, int status) {
        JSONObject o = new JSONObject(true);
        o.put("recordType", type);
        o.put("utc", utc);
        o.put("ieee", ieee);
        o.put("ep", 1);
        o.put("name", name);
        o.put("zoneType", zoneType);
        o.put("status", status);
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
