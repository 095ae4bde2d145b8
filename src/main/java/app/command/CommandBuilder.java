package app.command;

import android.text.format.Time;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import owon.sdk.entity.X3VersionInfoBean;

/**
 * Builds every gateway and cloud request as the frame the TcpClient sends as it is:
 * {@code \u0002{"type":T,"command":C,"session":S,"sequence":N,"argument":{...}}\u0003}, where N is
 * the request code DeviceCommands passes to sendRequest after the call, so a reply (which echoes
 * type, command and sequence) can be routed back. The HTTP bodies for the portal servlets use the
 * same object without the framing bytes. parseMessage turns a reply or push frame into the flat map
 * the login/setup helpers and the screens' beans read, through the DeviceResponseParser method that
 * belongs to its code.
 */
public class CommandBuilder {

    private static final char STX = 0x02;
    private static final char ETX = 0x03;
    // 2000-01-01 00:00:00 UTC in seconds since 1970: the gateway counts time from 2000.
    private static final long SECONDS_1970_TO_2000 = 946684800L;

    private final DeviceResponseParser parser = new DeviceResponseParser();

    private static JSONObject envelope(String type, String command, String session, int sequence, JSONObject argument) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("type", type);
        o.put("command", command);
        if (session != null) o.put("session", session);
        o.put("sequence", sequence);
        o.put("argument", argument);
        return o;
    }

    private static String frame(String type, String command, String session, int sequence, JSONObject argument) throws JSONException {
        return STX + envelope(type, command, session, sequence, argument).toString() + ETX;
    }

    // HTTP bodies go out without the 0x02/0x03 framing.
    private static String body(String type, String command, JSONObject argument) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("type", type);
        o.put("command", command);
        o.put("argument", argument);
        return o.toString();
    }

    private static Object array(Object value) throws JSONException {
        if (value == null) return JSONObject.NULL;
        JSONArray arr = new JSONArray();
        if (value instanceof List) {
            for (Object o : (List) value) arr.put(element(o));
        } else if (value instanceof int[]) {
            for (int v : (int[]) value) arr.put(v);
        } else if (value instanceof double[]) {
            for (double v : (double[]) value) arr.put(v);
        } else if (value instanceof Object[]) {
            for (Object o : (Object[]) value) arr.put(o instanceof int[] || o instanceof double[] ? array(o) : element(o));
        }
        return arr;
    }

    private static Object element(Object o) throws JSONException {
        if (o == null) return JSONObject.NULL;
        if (o instanceof String || o instanceof Number || o instanceof Boolean) return o;
        if (o instanceof List || o instanceof int[] || o instanceof double[] || o instanceof Object[]) return array(o);
        return object(o);
    }

    // A bean goes out with its fields as fastjson writes them.
    private static Object object(Object bean) throws JSONException {
        if (bean == null) return JSONObject.NULL;
        return new JSONObject(JSON.toJSONString(bean));
    }

    private static long utc2000(Time time) {
        if (time == null) return 0;
        return time.toMillis(false) / 1000L - SECONDS_1970_TO_2000;
    }

    // ------------------------------------------------------------------ session, discovery

    /** Request 1017: local gateway login. */
    public String buildLogin(String username, String password) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("username", username);
        a.put("password", password);
        return frame("system", "login", null, 1017, a);
    }

    /** Cloud socket login; the cloud answers with code 1353 and response.session. */
    public String buildCloudLogin(String username, String password) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("username", username);
        a.put("password", password);
        return frame("server", "login", null, 1353, a);
    }

    /** Keep-alive on the gateway link; the reply's description says "heart success". */
    public String buildHeartbeat(String session) throws JSONException {
        return frame("system", "heartbeat", session, 1019, new JSONObject());
    }

    /** Keep-alive on the cloud link, naming the gateway the session is bound to. */
    public String buildCloudHeartbeat(String session, String mac) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("mac", mac);
        return frame("server", "heartbeat", session, 1019, a);
    }

    /** UDP multicast search: tells the gateways where to answer. */
    public String buildUdpSearch(String localIp, String port) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ip", localIp);
        a.put("port", port);
        return frame("system", "search", null, 70000, a);
    }

    /**
     * A gateway's answer to the UDP search, framed or not, as the JSON of a UDPServerBean: mac,
     * version, name and currentNetMode, read from "response" or from the top level.
     */
    public String decodeUdpResponse(String content) throws JSONException {
        Map map = parser.parseDeviceInfo(strip(content));
        JSONObject o = new JSONObject();
        o.put("mac", map.get("mac"));
        o.put("version", map.get("version"));
        o.put("name", map.get("name"));
        o.put("currentNetMode", map.get("currentNetMode"));
        return o.toString();
    }

    /** Request 1308: asks the cloud which account a gateway MAC is registered to. */
    public String buildGetRegCommand(String mac) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("mac", mac);
        return frame("server", "getReg", null, 1308, a);
    }

    /** Request 1302: firmware version. */
    public String buildVersion(String session) throws JSONException {
        return frame("system", "version", session, 1302, new JSONObject());
    }

    /** Request 1305 sent over the BLE provisioning channel (same body as register). */
    public String buildRegister(String session, String username, String password, String key) throws JSONException {
        return register(session, username, password, key);
    }

    /** Request 1002 sent over the BLE provisioning channel (same body as wifiStaConfig). */
    public String buildWifiStaConfig(String session, String ssid, String password) throws JSONException {
        return wifiStaConfig(session, ssid, password);
    }

    /**
     * The displayed week mask of a schedule entry turned back into the gateway's mask, with the same
     * time zone shift the schedule parsers use.
     */
    public int encodeWeekDays(int week, int workTime, float timezone, boolean dst, String area) {
        return parser.computeShiftedWeekMask(week, workTime, timezone, dst, area);
    }

    // ------------------------------------------------------------------ HTTP bodies (portal)

    /** portal/GooglePushTokenServlet: registers the phone's push token for an account. */
    public String buildPushLoginCommand(String username, String account, String password, String countryCode, String token, String appName) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("username", username);
        a.put("account", account);
        a.put("password", password);
        a.put("countryCode", countryCode);
        a.put("token", token);
        a.put("ktype", appName);
        a.put("apptype", "android");
        return body("server", "pushlogin", a);
    }

    /** portal/api/json: latest app version for a product. */
    public String buildAppUpdateCommand(String product, int mode) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("product", product);
        a.put("mode", mode);
        return body("server", "appUpdate", a);
    }

    /** portal/api/json: latest version, the X3A about screen's form. */
    public String getLatestVersionCommand(String product, int mode) throws JSONException {
        return buildAppUpdateCommand(product, mode);
    }

    /** portal/api/json: binds a camera to the account. */
    public String buildVideoBindRequest(String username, String password, String name, String uid, String devicePassword, int deviceType) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("username", username);
        a.put("password", password);
        a.put("name", name);
        a.put("uid", uid);
        a.put("devpsw", devicePassword);
        a.put("devtype", deviceType);
        return body("server", "bindVideo", a);
    }

    /** portal/servlet/SecurityRecordServlet: account login before a record search. */
    public String buildServerLogin(String username, String password) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("username", username);
        a.put("password", password);
        return body("server", "login", a);
    }

    /** portal/servlet/SecurityRecordServlet: one page of security records between two times. */
    public String buildRemoteSearchRequest(String username, String password, int recordType, int page, int pageSize, long startUtc, long endUtc, int active, int status) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("username", username);
        a.put("password", password);
        a.put("recordType", recordType);
        a.put("page", page);
        a.put("pageSize", pageSize);
        a.put("startUTC", startUtc);
        a.put("endUTC", endUtc);
        a.put("active", active);
        a.put("status", status);
        return body("server", "securityRecord", a);
    }

    /** app/cb/fallDetectNewest: the last turn-over time of a fall detector. */
    public String buildFallDetectNewestRequest(String gmac, String account, String password, String ieee, int ep) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("mac", gmac);
        a.put("account", account);
        a.put("password", password);
        a.put("ieee", ieee);
        a.put("ep", ep);
        return body("server", "fallDetectNewest", a);
    }

    /** app/cb/fallDetectRecord: one page of a fall sensor's records (type 0 status, 1 bed, 2 respiratory rate) between two times. */
    public String buildFallDetectRecordRequest(String gmac, String account, String password, String ieee, int ep, int type, int alarm, int page, int pageSize, long startUtc, long endUtc) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("mac", gmac);
        a.put("account", account);
        a.put("password", password);
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("recordType", type);
        a.put("alarm", alarm);
        a.put("page", page);
        a.put("pageSize", pageSize);
        a.put("startUTC", startUtc);
        a.put("endUTC", endUtc);
        return body("server", "fallDetectRecord", a);
    }

    /** portal/api/json: instantaneous power of one three-phase line since a time. */
    public String buildQueryInsPower(String account, String session, String password, String ieee, int ep, int timeType, int lineFlag, long startUtc) throws JSONException {
        JSONObject a = energyArgs(account, session, ieee, ep, 0f, lineFlag);
        a.put("password", password);
        a.put("timeType", timeType);
        a.put("startUTC", startUtc);
        return body("energy", "insPower", a);
    }

    private static JSONObject energyArgs(String account, String token, String ieee, int ep, float timezone, int lineFlag) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("account", account);
        a.put("token", token);
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("timezone", (double) timezone);
        a.put("lineFlag", lineFlag);
        return a;
    }

    /** portal/EnergyServlet: energy between two times (seconds since 2000). */
    public String buildEnergyLogCommand(String account, String token, String ieee, int ep, float timezone, long startUtc, long endUtc, int lineFlag) throws JSONException {
        JSONObject a = energyArgs(account, token, ieee, ep, timezone, lineFlag);
        a.put("startUTC", startUtc);
        a.put("endUTC", endUtc);
        return body("energy", "energyLog", a);
    }

    /** portal/EnergyServlet: one value per year. */
    public String buildYearlyEnergyLog2(String account, String token, String ieee, int ep, float timezone, int lineFlag) throws JSONException {
        return body("energy", "yearEnergy", energyArgs(account, token, ieee, ep, timezone, lineFlag));
    }

    /** portal/EnergyServlet: one value per month of a year. */
    public String buildMonthlyEnergyLog2(String account, String token, String ieee, int ep, float timezone, int year, int lineFlag) throws JSONException {
        JSONObject a = energyArgs(account, token, ieee, ep, timezone, lineFlag);
        a.put("year", year);
        return body("energy", "monthEnergy", a);
    }

    /** portal/EnergyServlet: one value per day of a month. */
    public String buildDailyEnergyLog(String account, String token, String ieee, int ep, float timezone, int year, int month, int lineFlag) throws JSONException {
        JSONObject a = energyArgs(account, token, ieee, ep, timezone, lineFlag);
        a.put("year", year);
        a.put("month", month);
        return body("energy", "dayEnergy", a);
    }

    /** portal/EnergyServlet: one value per hour of a day. */
    public String buildThreePhaseEnergyLog(String account, String token, String ieee, int ep, float timezone, int year, int month, int day, int lineFlag) throws JSONException {
        JSONObject a = energyArgs(account, token, ieee, ep, timezone, lineFlag);
        a.put("year", year);
        a.put("month", month);
        a.put("day", day);
        return body("energy", "hourEnergy", a);
    }

    public String buildYearEnergyQuery(String account, String token, String ieee, int ep, float timezone, int lineFlag) throws JSONException {
        return buildYearlyEnergyLog2(account, token, ieee, ep, timezone, lineFlag);
    }

    public String buildMonthEnergyQuery(String account, String token, String ieee, int ep, float timezone, int year, int lineFlag) throws JSONException {
        return buildMonthlyEnergyLog2(account, token, ieee, ep, timezone, year, lineFlag);
    }

    public String buildDayEnergyQuery(String account, String token, String ieee, int ep, float timezone, int year, int month, int lineFlag) throws JSONException {
        return buildDailyEnergyLog(account, token, ieee, ep, timezone, year, month, lineFlag);
    }

    public String buildHourEnergyQuery(String account, String token, String ieee, int ep, float timezone, int year, int month, int day, int lineFlag) throws JSONException {
        return buildThreePhaseEnergyLog(account, token, ieee, ep, timezone, year, month, day, lineFlag);
    }

    public String buildEnergyYearRequest(String account, String token, String ieee, int ep, float timezone, int lineFlag) throws JSONException {
        return buildYearlyEnergyLog2(account, token, ieee, ep, timezone, lineFlag);
    }

    public String buildEnergyMonthRequest(String account, String token, String ieee, int ep, float timezone, int year, int lineFlag) throws JSONException {
        return buildMonthlyEnergyLog2(account, token, ieee, ep, timezone, year, lineFlag);
    }

    public String buildEnergyDayRequest(String account, String token, String ieee, int ep, float timezone, int year, int month, int lineFlag) throws JSONException {
        return buildDailyEnergyLog(account, token, ieee, ep, timezone, year, month, lineFlag);
    }

    public String buildEnergyHourRequest(String account, String token, String ieee, int ep, float timezone, int year, int month, int day, int lineFlag) throws JSONException {
        return buildThreePhaseEnergyLog(account, token, ieee, ep, timezone, year, month, day, lineFlag);
    }

    // ------------------------------------------------------------------ replies and pushes

    private static String strip(String content) {
        if (content == null) return "";
        int start = content.indexOf('{');
        int end = content.lastIndexOf('}');
        return start >= 0 && end > start ? content.substring(start, end + 1) : content.trim();
    }

    /**
     * The code a frame is routed under, as TcpClient routes it: the echoed sequence of a reply, or
     * for a push ("update" without sequence) the code of its command.
     */
    public static int codeOf(JSONObject o) {
        if (!o.isNull("sequence")) {
            int seq = o.optInt("sequence");
            if (seq == 0 && "/gateway/online".equalsIgnoreCase(o.optString("type"))) return 50033;
            if ("server".equalsIgnoreCase(o.optString("type")) && "bkupload".equalsIgnoreCase(o.optString("command"))) return 50016;
            return seq;
        }
        String type = o.optString("type");
        if ("warning".equalsIgnoreCase(type)) return 60000;
        if (!"update".equalsIgnoreCase(type)) return 0;
        Integer code = PUSH_CODES.get(o.optString("command").toLowerCase());
        return code == null ? 0 : code;
    }

    private static final Map<String, Integer> PUSH_CODES = new HashMap<>();

    static {
        String[] names = {"epList", "pct501", "wa201", "wa201Scan", "wa201Learn", "sensor", "OccupancyNotify", "fallDetectNotify",
                "temp", "humi", "IllumNotify", "switchgear", "defence", "energy", "timeInfo", "sirenWarning", "upgrade", "pct503",
                "InsActivePower", "SumEnergyConsumed", "ac211", "brandSearch", "oneKeyPairing", "ac211eStatus", "ac211eBrandSearchUpdate",
                "ac211eOneKeyPairingUpdate", "ac201pStatus", "ac201pBrandSearchUpdate", "ac201pOneKeyPairingUpdate", "pctStatus",
                "keypadLock", "operationalMode", "meterEnergy", "SubName", "wiredMode", "mainData", "L1/AData", "L2/BData", "L3/CData",
                "ac201aSearchUpdate", "ac201aBrandSearchUpdate", "ac201aOneKeyPairingUpdate", "ac201aLearningStatusUpdate",
                "batteryAlarmStateUpdate", "bleDevListReport", "bleConnectChange", "bleDataReport", "pct512Status", "trvStatus",
                "trvLimit", "trvLock", "trvWindow", "trvCfg", "trvSchedule", "trvValve"};
        int[] codes = {50006, 50000, 50001, 50002, 50003, 50004, 50017, 50040,
                50012, 50013, 50015, 50005, 50007, 50008, 50010, 50011, 50009, 50014,
                1239, 1239, 50018, 50019, 50020, 50018, 50019,
                50020, 50022, 50023, 50024, 50029,
                50030, 50031, 1073, 50034, 50035, 50036, 50037, 50038, 50039,
                50025, 50026, 50027, 50028,
                50032, 50041, 50042, 50043, 50044, 50045,
                50047, 50048, 50049, 50046, 50050, 50051};
        for (int i = 0; i < names.length; i++) PUSH_CODES.put(names[i].toLowerCase(), codes[i]);
    }

    /**
     * Maps one reply or push frame (framed or bare JSON) to a flat map: the envelope fields
     * (type, command, result, description, sequence, mac as "gmac", ieee, ep, code, msg), the
     * fields of "response" (of "argument" for a push), and on top what the DeviceResponseParser
     * method of the frame's code reads, under the names it gives them. A reply whose parser
     * cannot read it still yields the plain fields, with result as the reply says.
     */
    public Map<String, Object> parseMessage(String content) throws JSONException {
        String json = strip(content);
        JSONObject o = new JSONObject(json);
        int code = codeOf(o);
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            String k = it.next();
            if (k.equals("response") || k.equals("argument")) continue;
            map.put(k.equals("mac") ? "gmac" : k, plain(o.opt(k)));
        }
        if (o.has("mac")) map.put("mac", plain(o.opt("mac")));
        JSONObject inner = o.optJSONObject("response");
        if (inner == null) inner = o.optJSONObject("argument");
        if (inner != null) {
            for (Iterator<String> it = inner.keys(); it.hasNext(); ) {
                String k = it.next();
                if (!map.containsKey(k) || k.equals("mac")) map.put(k, plain(inner.opt(k)));
            }
        }
        map.put("sequence", code);
        if (!o.has("result")) map.put("result", o.has("code") ? o.optInt("code") == 100 : o.isNull("sequence"));
        try {
            Map parsed = parse(code, json);
            if (parsed != null) map.putAll(parsed);
        } catch (Exception e) {
            // The reply lacks a field its parser requires: the plain fields stand.
        }
        return map;
    }

    private static Object plain(Object v) throws JSONException {
        if (v instanceof JSONObject) {
            Map<String, Object> m = new HashMap<>();
            JSONObject jo = (JSONObject) v;
            for (Iterator<String> it = jo.keys(); it.hasNext(); ) {
                String k = it.next();
                m.put(k, plain(jo.opt(k)));
                // The device bean reads the zone type under the name the parser gives it, and an
                // endpoint's scene support (clusterFlag) as supportscene.
                if (k.equals("IASZoneType")) m.put("iasZone", m.get(k));
                if (k.equals("clusterFlag")) m.put("supportscene", m.get(k));
            }
            return m;
        }
        if (v instanceof JSONArray) {
            JSONArray ja = (JSONArray) v;
            List<Object> l = new java.util.ArrayList<>();
            for (int i = 0; i < ja.length(); i++) l.add(plain(ja.opt(i)));
            return l;
        }
        return v == JSONObject.NULL ? null : v;
    }

    /** The DeviceResponseParser method that reads the replies and pushes of one code. */
    private Map parse(int code, String json) throws JSONException {
        switch (code) {
            case 1017: return parser.parseDeviceInfo3(json);
            case 1009: return parser.parseEndpointList2(json);
            case 1072: return parser.parseEndpointList(json);
            case 1008: return parser.parseNetworkInfo(json);
            case 1023: return parser.parseTimezone(json);
            case 1025: return parser.parseTimezone(json);
            case 1038: return parser.parseYearEnergy(json);
            case 1057: return message(json);
            case 1058: return parser.parsePriceSystem(json);
            case 1060: return parser.parseFlatPrice(json);
            case 1062: return parser.parseBlockPrices(json);
            case 1064: return parser.parseTitles(json);
            case 1066: return parser.parseScheduleCalendar(json);
            case 1068: return parser.parsePriceLabels2(json);
            case 1070: return parser.parsePriceLabels2(json);
            case 1073: return parser.parseMeterEnergyUpdate(json);
            case 1074: return parser.parseThermostatStatus6(json);
            case 1075: return parser.parseThermostatSettings(json);
            case 1077: return parser.parseTemperatureLimitResult(json);
            case 1078: return parser.parseLockState(json);
            case 1080: return parser.parseWindowStatus(json);
            case 1082: return parser.parseScheduleResponse(json);
            case 1084: return parser.parseValveStatus(json);
            case 1087: return parser.parseThermostatState2(json);
            case 1092: return parser.parseHeatSchedule(json);
            case 1097: return parser.parseHotWaterSchedule(json);
            case 1100: return parser.parseHeatCoolTemp(json);
            case 1104: return parser.parseThermostatState3(json);
            case 1105: return parser.parseWeekSchedule(json);
            case 1109: return parser.parseSetpoints(json);
            case 1110: return parser.parseThermostatStatus(json);
            case 1111: return parser.parseControlSequence(json);
            case 1112: return parser.parseThermostatLimits(json);
            case 1113: return parser.getAwayTempRes(json);
            case 1116: return parser.parseHoldStatus(json);
            case 1117: return parser.parseModeString(json);
            case 1118: return parser.parseHeatCoolTemp(json);
            case 1119: return parser.parseFanMode(json);
            case 1120: return parser.parseWeekSchedule(json);
            case 1122: return parser.parseByteArray(json);
            case 1126: return parser.parseThermostatStatus3(json);
            case 1128: return parser.parseThermostatLimits(json);
            case 1129: return parser.parseTemperatureSetpoints2(json);
            case 1130: return parser.parseTemperatureSetpoints2(json);
            case 1135: return parser.parseKeypadLock(json);
            case 1139: return parser.parseOperationalMode(json);
            case 1140: return parser.parseStatus(json);
            case 1141: return parser.parseScheduleStartActions(json);
            case 1142: return parser.parseStatus(json);
            case 1144: return parser.parseThermostatStatus2(json);
            case 1145: return parser.parseHeatCoolTemp(json);
            case 1146: return parser.parseModeString(json);
            case 1159: return parser.parseGroupName(json);
            case 1161: return parser.getCount(json);
            case 1167: return parser.parseThermostatInfo(json);
            case 1168: return parser.parseHeatCoolTemp(json);
            case 1169: return parser.parseModeString(json);
            case 1174: return parser.parseBrandGroup(json);
            case 1175: return parser.parseSwitchgear2(json);
            case 1176: return parser.parseSwitchgear2(json);
            case 1177: return parser.parseSwitchgear2(json);
            case 1179: return parser.getSwitchGear(json);
            case 1180: return parser.parseSwitchgear2(json);
            case 1184: return parser.getWA201Status(json);
            case 1185: return parser.parseHeatCoolTemp(json);
            case 1191: return parser.parseBrandGroup(json);
            case 1192: return parser.parseSwitchgear2(json);
            case 1193: return parser.getCount(json);
            case 1199: return parser.parsePairingCodeList(json);
            case 1201: return parser.parseDeviceStatus2(json);
            case 1206: return parser.parseDeviceInfo4(json);
            case 1207: return parser.parseSwitchgearInfo(json);
            case 1208: return parser.parseStatus(json);
            case 1209: return parser.parseLearningGroupNames(json);
            case 1212: return parser.parseGroupItemIds(json);
            case 1213: return parser.parseGroupItemIds(json);
            case 1214: return parser.parseLearningItemNames(json);
            case 1219: return parser.getSwitchGear(json);
            case 1220: return parser.parseSwitchgear2(json);
            case 1222: return parser.getCount(json);
            case 1229: return parser.getSwitchGear(json);
            case 1230: return parser.parseSwitchgear2(json);
            case 1232: return parser.getCount(json);
            case 1239: return parser.parseActivePower(json);
            case 1240: return parser.parseMeterReading(json);
            case 1246: return parser.parseReportConfig(json);
            case 1248: return parser.parseSwitchgear2(json);
            case 1249: return parser.getCount(json);
            case 1256: return parser.getCheckBright(json);
            case 1259: return parser.parseColorXY(json);
            case 1261: return parser.parseColorMode(json);
            case 1262: return parser.getColorCapability(json);
            case 1264: return parser.parseLinkageSchedules(json);
            case 1276: return parser.parseTempHumidity(json);
            case 1280: return parser.parseZoneStatus(json);
            case 1283: return parser.parseBatteryAlarmState(json);
            case 1287: return parser.parseStatus(json);
            case 1313: return parser.getGroupStatus(json);
            case 1317: return parser.parseGroupList(json);
            case 1319: return parser.parseSceneStatus(json);
            case 1322: return parser.parseSceneStatus(json);
            case 1323: return parser.parseSceneTable(json);
            case 1324: return parser.parseSceneStatus(json);
            case 1325: return parser.parseGroupList2(json);
            case 1331: return parser.parseIndexedGroupList(json);
            case 1353: return parser.parseSessionInfo(json);
            case 1354: return parser.parseDeviceListResponse(json);
            case 1355: return parser.parseDeviceListResponse(json);
            case 1362: return parser.parseGatewayPage(json);
            case 1366: return parser.getDevicesV1(json);
            case 1367: return parser.parseSecurityZoneInfoList(json);
            case 1369: return parser.parseZoneStatus2(json);
            case 1370: return parser.parseZoneStatus2(json);
            case 1371: return parser.parseZoneDeviceList(json);
            case 1372: return parser.parseDtypeResult(json);
            case 1373: return parser.parseDtypeResult(json);
            case 1374: return parser.parseDeviceInfo2(json);
            case 1379: return parser.parseCornerCoordinates(json);
            case 1383: return parser.parseAreaCenterPoints(json);
            case 1385: return parser.parseInstallationInfo(json);
            case 1387: return parser.parseBleDeviceList(json);
            case 50000: return parser.parsePct501Update(json);
            case 50001: return parser.getWa201Temperature(json);
            case 50002: return parser.parseScanUpdate(json);
            case 50003: return parser.getWA201Learn(json);
            case 50004: return parser.parseUpdateStatusAck(json);
            case 50005: return parser.parseUpdateSwitchgear(json);
            case 50006: return parser.parseEpList(json);
            case 50007: return parser.parseSensorStatusAck(json);
            case 50008: return parser.parseUpdatePlugPower(json);
            case 50009: return parser.getUpdateStatusV1(json);
            case 50010: return parser.parseTimezone2(json);
            case 50011: return parser.parseSirenSensorAck(json);
            case 50012: return parser.parseUpdateStatus(json);
            case 50013: return parser.parseHumidityUpdate(json);
            case 50014: return parser.parsePct503Update(json);
            case 50015: return parser.parseIlluminationUpdate(json);
            case 50016: return parser.parseUpgradeStatus2(json);
            case 50017: return parser.parseOccupancyUpdate(json);
            case 50018: return parser.parseThermostatUpdate2(json);
            case 50019: return parser.parseBrandSearchUpdate(json);
            case 50020: return parser.parseOneKeyPairingResult(json);
            case 50022: return parser.getWA201Status(json);
            case 50023: return parser.parseBrandSearchUpdate2(json);
            case 50024: return parser.parseOneKeyPairing2(json);
            case 50026: return parser.parseBrandSearchStatus(json);
            case 50027: return parser.parseOneKeyPairing(json);
            case 50028: return parser.parseLearningStatus(json);
            case 50029: return parser.parseThermostatStatus5(json);
            case 50030: return parser.parseKeypadLockUpdate(json);
            case 50031: return parser.parseOperationalModeUpdate(json);
            case 50032: return parser.parseBatteryAlarm(json);
            case 50034: return parser.parseUpdateThreePhaseSubName(json);
            case 50035: return parser.parseUpdateWiredMode(json);
            case 50036: return parser.parseThreePhaseMainData(json);
            case 50037: return parser.parseThreePhaseLine1(json);
            case 50038: return parser.parseThreePhaseLine2Data(json);
            case 50039: return parser.parseThreePhaseLine3Data(json);
            case 50040: return parser.parseFdsStatus(json);
            case 50041: return parser.parseBleDeviceListUpdate(json);
            case 50042: return parser.parseBleConnectChange(json);
            case 50043: return parser.parseBleDataReport(json);
            case 50044: return parser.parseThermostatStatusV2(json);
            case 50045: return parser.parseThermostatStatusUpdate(json);
            case 50046: return parser.parseWorkModeUpdate(json);
            case 50047: return parser.parseTemperatureLimitResult(json);
            case 50048: return parser.parseChildLockUpdate(json);
            case 50050: return parser.parseScheduleUpdate(json);
            case 50051: return parser.parseValveStatus(json);
            case 60000: return parser.parseWarningSensor(json);
            case 60001: return parser.parseWarningNum(json);
            case 70000: return parser.parseDeviceInfo(json);
            default: return null;
        }
    }

    /** 1057: the one message read, under the names of the message bean. */
    private static Map message(String json) throws JSONException {
        JSONObject m = new JSONObject(json).getJSONObject("response");
        Map<String, Object> map = new HashMap<>();
        map.put("id", m.optInt("identity"));
        map.put("time", m.optInt("startUTC"));
        map.put("isNew", m.optBoolean("unread"));
        map.put("content", m.optString("content"));
        return map;
    }

    // ------------------------------------------------------------------ gateway requests (one per code)

    public String wifiStaConfig(String session, String ssid, String password) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ssid", ssid);
        a.put("password", password);
        return frame("system", "wifiStaConfig", session, 1002, a);
    }

    public String buildNetStatus(String session) throws JSONException {
        JSONObject a = new JSONObject();
        return frame("system", "netStatus", session, 1008, a);
    }

    public String buildEpListCommand(String session) throws JSONException {
        JSONObject a = new JSONObject();
        return frame("zigbee", "epList", session, 1009, a);
    }

    public String permitJoin(String session, boolean enable, int duration) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("enable", enable);
        a.put("duration", duration);
        return frame("zigbee", "permitJoin", session, 1010, a);
    }

    public String deleteZigbee(String session, String ieee, int ep) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        return frame("zigbee", "deleteZigbee", session, 1011, a);
    }

    public String renameDevice(String session, String ieee, int ep, String name) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("name", name);
        return frame("zigbee", "renameDevice", session, 1012, a);
    }

    public String identify(String session, String ieee, int ep, int time) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("time", time);
        return frame("zigbee", "identify", session, 1016, a);
    }

    public String buildLogout(String session) throws JSONException {
        JSONObject a = new JSONObject();
        return frame("system", "logout", session, 1018, a);
    }

    public String setTimeZone(String session, float timezone, boolean dst, String area) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("timezone", (double) timezone);
        a.put("dst", dst);
        a.put("area", area);
        return frame("system", "setTimeZone", session, 1024, a);
    }

    public String getTimeZone(String session) throws JSONException {
        JSONObject a = new JSONObject();
        return frame("system", "getTimeZone", session, 1025, a);
    }

    public String buildRealtimeEnergy(String session) throws JSONException {
        JSONObject a = new JSONObject();
        return frame("energy", "realtimeEnergy", session, 1026, a);
    }

    public String buildPowerCache(String session) throws JSONException {
        JSONObject a = new JSONObject();
        return frame("energy", "powerCache", session, 1029, a);
    }

    public String buildPriceCommand(String session, Time utc) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("utc", utc2000(utc));
        return frame("energy", "price", session, 1030, a);
    }

    public String budgetCommand(String session, String budget, String sourceType, String sourceId) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("budget", budget);
        a.put("sourceType", sourceType);
        a.put("sourceId", sourceId);
        return frame("energy", "budget", session, 1036, a);
    }

    public String buildBudgetQuery(String session) throws JSONException {
        JSONObject a = new JSONObject();
        return frame("energy", "budgetQuery", session, 1038, a);
    }

    public String buildCommand1046(String session, Time utc) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("utc", utc2000(utc));
        return frame("energy", "cmd1046", session, 1046, a);
    }

    public String buildCommand1047(String session, Time utc) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("utc", utc2000(utc));
        return frame("energy", "cmd1047", session, 1047, a);
    }

    public String buildCommand1048(String session, Time utc) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("utc", utc2000(utc));
        return frame("energy", "cmd1048", session, 1048, a);
    }

    public String buildHistoryRange(String session) throws JSONException {
        JSONObject a = new JSONObject();
        return frame("energy", "historyRange", session, 1050, a);
    }

    public String buildCountMonth(String session, int month) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("month", month);
        return frame("energy", "countMonth", session, 1051, a);
    }

    public String buildCountYear(String session) throws JSONException {
        JSONObject a = new JSONObject();
        return frame("energy", "countYear", session, 1052, a);
    }

    public String buildCompareQuarter(String session, int quarter) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("quarter", quarter);
        return frame("energy", "compareQuarter", session, 1053, a);
    }

    public String buildCompareMonth(String session, int month) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("month", month);
        return frame("energy", "compareMonth", session, 1054, a);
    }

    public String buildCommand1055(String session) throws JSONException {
        JSONObject a = new JSONObject();
        return frame("energy", "cmd1055", session, 1055, a);
    }

    public String buildEnergyMessageList(String session) throws JSONException {
        JSONObject a = new JSONObject();
        return frame("energy", "energyMessageList", session, 1056, a);
    }

    public String buildMessage(String session, int page) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("page", page);
        return frame("energy", "message", session, 1057, a);
    }

    public String getPriceTable(String session) throws JSONException {
        JSONObject a = new JSONObject();
        return frame("energy", "getPriceTable", session, 1058, a);
    }

    public String buildCurrentSysCommand(String session, int sysType) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("sysType", sysType);
        return frame("energy", "currentSys", session, 1059, a);
    }

    public String buildFlatPriceTable(String session) throws JSONException {
        JSONObject a = new JSONObject();
        return frame("energy", "flatPriceTable", session, 1060, a);
    }

    public String buildFlatPriceCommand(String session, double price) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("price", price);
        return frame("energy", "flatPrice", session, 1061, a);
    }

    public String buildPriceTableBlock(String session) throws JSONException {
        JSONObject a = new JSONObject();
        return frame("energy", "priceTableBlock", session, 1062, a);
    }

    public String buildCommand1063(String session, double[][] points) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("points", array(points));
        return frame("energy", "cmd1063", session, 1063, a);
    }

    public String buildPriceTableList(String session) throws JSONException {
        JSONObject a = new JSONObject();
        return frame("energy", "priceTableList", session, 1064, a);
    }

    public String buildPriceTableDelete(String session, String name) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("name", name);
        return frame("energy", "priceTableDelete", session, 1065, a);
    }

    public String buildCommand1066(String session, String name) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("name", name);
        return frame("energy", "cmd1066", session, 1066, a);
    }

    public String priceTableCommand(String session, String name, int[] startTime, int[] endTime, int[] week, String[] labels, int[] prices, int[] flags) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("name", name);
        a.put("startTime", array(startTime));
        a.put("endTime", array(endTime));
        a.put("week", array(week));
        a.put("labels", array(labels));
        a.put("prices", array(prices));
        a.put("flags", array(flags));
        return frame("energy", "priceTable", session, 1067, a);
    }

    public String buildCommand1068(String session) throws JSONException {
        JSONObject a = new JSONObject();
        return frame("energy", "cmd1068", session, 1068, a);
    }

    public String buildCommand1069(String session, int[] values, String[] names, double[] amounts, int[] options) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("values", array(values));
        a.put("names", array(names));
        a.put("amounts", array(amounts));
        a.put("options", array(options));
        return frame("energy", "cmd1069", session, 1069, a);
    }

    public String buildDeletePriceLabels(String session, int index) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("index", index);
        return frame("energy", "deletePriceLabels", session, 1070, a);
    }

    public String listEndpoints(String session) throws JSONException {
        JSONObject a = new JSONObject();
        return frame("zigbee", "listEndpoints", session, 1072, a);
    }

    public String getLockNew(String session, String ieee, int ep) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        return frame("zigbee", "getLockNew", session, 1074, a);
    }

    public String getCfg(String session, String ieee, int ep) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        return frame("zigbee", "getCfg", session, 1075, a);
    }

    public String setTrv(String session, String ieee, int ep, String[] attrs, int[] values) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("attrs", array(attrs));
        a.put("values", array(values));
        return frame("zigbee", "setTrv", session, 1076, a);
    }

    public String getLimit(String session, String ieee, int ep) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        return frame("zigbee", "getLimit", session, 1077, a);
    }

    public String getLock(String session, String ieee, int ep) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        return frame("zigbee", "getLock", session, 1078, a);
    }

    public String setLock(String session, String ieee, int ep, int lock, int mode) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("lock", lock);
        a.put("mode", mode);
        return frame("zigbee", "setLock", session, 1079, a);
    }

    public String getWindow(String session, String ieee, int ep) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        return frame("zigbee", "getWindow", session, 1080, a);
    }

    public String buildTrvSetWindow(String session, String ieee, int ep, int window, int temp, int duration) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("window", window);
        a.put("temp", temp);
        a.put("duration", duration);
        return frame("zigbee", "trvSetWindow", session, 1081, a);
    }

    public String buildCommand1082(String session, String ieee, int ep, int value) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("value", value);
        return frame("zigbee", "cmd1082", session, 1082, a);
    }

    public String setTrvSchedule(String session, String ieee, int ep, int week, int mode, List schedule) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("week", week);
        a.put("mode", mode);
        a.put("schedule", array(schedule));
        return frame("zigbee", "setTrvSchedule", session, 1083, a);
    }

    public String getValve(String session, String ieee, int ep) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        return frame("zigbee", "getValve", session, 1084, a);
    }

    public String setScheduleMode(String session, String ieee, int ep, int week) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("week", week);
        return frame("zigbee", "setScheduleMode", session, 1086, a);
    }

    public String buildPct512Status(String session, String ieee, int ep) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        return frame("zigbee", "pct512Status", session, 1087, a);
    }

    public String setOccupancy(String session, String ieee, int ep, int occupancy) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("occupancy", occupancy);
        return frame("zigbee", "setOccupancy", session, 1088, a);
    }

    public String setHeatSetpoint(String session, String ieee, int ep, int heatSetpoint) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("heatSetpoint", heatSetpoint);
        return frame("zigbee", "setHeatSetpoint", session, 1089, a);
    }

    public String setAwayHeatSetpointTwo(String session, String ieee, int ep, int awayHeatSetpointTwo) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("awayHeatSetpointTwo", awayHeatSetpointTwo);
        return frame("zigbee", "setAwayHeatSetpointTwo", session, 1090, a);
    }

    public String setHoldMode2(String session, String ieee, int ep, int hold, int holdDuration, int holdUntil) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("hold", hold);
        a.put("holdDuration", holdDuration);
        a.put("holdUntil", holdUntil);
        return frame("zigbee", "setHoldMode2", session, 1091, a);
    }

    public String getSchedule3(String session, String ieee, int ep, int week) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("week", week);
        return frame("zigbee", "getSchedule3", session, 1092, a);
    }

    public String setHeatSchedule(String session, String ieee, int ep, int week, List schedule) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("week", week);
        a.put("schedule", array(schedule));
        return frame("zigbee", "setHeatSchedule", session, 1093, a);
    }

    public String setHotWaterOnOff(String session, String ieee, int ep, int hotWaterOnOff) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("hotWaterOnOff", hotWaterOnOff);
        return frame("zigbee", "setHotWaterOnOff", session, 1094, a);
    }

    public String setHotWaterAwayOnOff(String session, String ieee, int ep, int hotWaterAwayOnOff) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("hotWaterAwayOnOff", hotWaterAwayOnOff);
        return frame("zigbee", "setHotWaterAwayOnOff", session, 1095, a);
    }

    public String setHotWaterHoldMode(String session, String ieee, int ep, int hold, int holdDuration, int holdUntil) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("hold", hold);
        a.put("holdDuration", holdDuration);
        a.put("holdUntil", holdUntil);
        return frame("zigbee", "setHotWaterHoldMode", session, 1096, a);
    }

    public String buildGetHotWaterSchedule(String session, String ieee, int ep, int week) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("week", week);
        return frame("zigbee", "getHotWaterSchedule", session, 1097, a);
    }

    public String setHotWaterSchedule(String session, String ieee, int ep, int week, List schedule) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("week", week);
        a.put("schedule", array(schedule));
        return frame("zigbee", "setHotWaterSchedule", session, 1098, a);
    }

    public String buildPctSetTempCommand(String session, String ieee, int ep, double heatTemp, double coolTemp) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("heatTemp", heatTemp);
        a.put("coolTemp", coolTemp);
        return frame("zigbee", "pctSetTemp", session, 1100, a);
    }

    public String awaySetting(String session, String ieee, int ep, int awaySetting) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("awaySetting", awaySetting);
        return frame("zigbee", "awaySetting", session, 1101, a);
    }

    public String pctModeCommand(String session, String ieee, int ep, int pctMode) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("pctMode", pctMode);
        return frame("zigbee", "pctMode", session, 1102, a);
    }

    public String fanModeCommand(String session, String ieee, int ep, int fanMode) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("fanMode", fanMode);
        return frame("zigbee", "fanMode", session, 1103, a);
    }

    public String realtimeCommand3(String session, String ieee, int ep, int realtime) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("realtime", realtime);
        return frame("zigbee", "realtime3", session, 1104, a);
    }

    public String getScheduleCommand(String session, String ieee, int ep, int week) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("week", week);
        return frame("zigbee", "getSchedule", session, 1105, a);
    }

    public String buildSetScheduleCommand(String session, String ieee, int ep, int week, double[][] schedule) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("week", week);
        a.put("schedule", array(schedule));
        return frame("zigbee", "setSchedule", session, 1106, a);
    }

    public String setScheduleCommand(String session, String ieee, int ep, double heatTemp, double coolTemp) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("heatTemp", heatTemp);
        a.put("coolTemp", coolTemp);
        return frame("zigbee", "setSchedule", session, 1108, a);
    }

    public String getSchedule(String session, String ieee, int ep) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        return frame("zigbee", "getSchedule", session, 1109, a);
    }

    public String buildRealtimeCommand2(String session, String ieee, int ep, int realtime) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("realtime", realtime);
        return frame("zigbee", "realtime2", session, 1110, a);
    }

    public String buildCommand1110(String session, String ieee, int ep, int value) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("value", value);
        return frame("zigbee", "cmd1110", session, 1110, a);
    }

    public String buildCommand1111(String session, String ieee, int ep) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        return frame("zigbee", "cmd1111", session, 1111, a);
    }

    public String buildCommand1112(String session, String ieee, int ep) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        return frame("zigbee", "cmd1112", session, 1112, a);
    }

    public String awaySetting(String session, String ieee, int ep) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        return frame("zigbee", "awaySetting", session, 1113, a);
    }

    public String buildCommand1115(String session, String ieee, int ep, int value, int option) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("value", value);
        a.put("option", option);
        return frame("zigbee", "cmd1115", session, 1115, a);
    }

    public String setPct503HoldMode(String session, String ieee, int ep, int hold, int setPoint, int duration) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("hold", hold);
        a.put("setPoint", setPoint);
        a.put("duration", duration);
        return frame("zigbee", "setPct503HoldMode", session, 1116, a);
    }

    public String setPct503SysMode(String session, String ieee, int ep, int pct503SysMode) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("pct503SysMode", pct503SysMode);
        return frame("zigbee", "setPct503SysMode", session, 1117, a);
    }

    public String setPct503Temp(String session, String ieee, int ep, int heatTemp, int coolTemp) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("heatTemp", heatTemp);
        a.put("coolTemp", coolTemp);
        return frame("zigbee", "setPct503Temp", session, 1118, a);
    }

    public String buildCommand1119(String session, String ieee, int ep, int value) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("value", value);
        return frame("zigbee", "cmd1119", session, 1119, a);
    }

    public String buildCommand1120(String session, String ieee, int ep, int value) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("value", value);
        return frame("zigbee", "cmd1120", session, 1120, a);
    }

    public String setPct503Schedule(String session, String ieee, int ep, int week, int[][] schedule) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("week", week);
        a.put("schedule", array(schedule));
        return frame("zigbee", "setPct503Schedule", session, 1121, a);
    }

    public String getScheduleByte(String session, String ieee, int ep) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        return frame("zigbee", "getScheduleByte", session, 1122, a);
    }

    public String buildCommand1123(String session, String ieee, int ep, String name) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("name", name);
        return frame("zigbee", "cmd1123", session, 1123, a);
    }

    public String clearSchedule(String session, String ieee, int ep) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        return frame("zigbee", "clearSchedule", session, 1124, a);
    }

    public String clearScheduleByte(String session, String ieee, int ep) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        return frame("zigbee", "clearScheduleByte", session, 1125, a);
    }

    public String buildPctStatus(String session, String ieee, int ep, int pctStatus) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("pctStatus", pctStatus);
        return frame("zigbee", "pctStatus", session, 1126, a);
    }

    public String buildTempLimit(String session, String ieee, int ep) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        return frame("zigbee", "tempLimit", session, 1128, a);
    }

    public String buildCommand1129(String session, String ieee, int ep) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        return frame("zigbee", "cmd1129", session, 1129, a);
    }

    public String setAwaySetting(String session, String ieee, int ep, int away, int awayTemp) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("away", away);
        a.put("awayTemp", awayTemp);
        return frame("zigbee", "setAwaySetting", session, 1130, a);
    }

    public String setSysMode(String session, String ieee, int ep, int sysMode) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("sysMode", sysMode);
        return frame("zigbee", "setSysMode", session, 1131, a);
    }

    public String setPct5Temp(String session, String ieee, int ep, int heatTemp, int coolTemp) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("heatTemp", heatTemp);
        a.put("coolTemp", coolTemp);
        return frame("zigbee", "setPct5Temp", session, 1132, a);
    }

    public String buildSetFanMode(String session, String ieee, int ep, int fanMode) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("fanMode", fanMode);
        return frame("zigbee", "setFanMode", session, 1133, a);
    }

    public String buildCommand1135(String session, String ieee, int ep) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        return frame("zigbee", "cmd1135", session, 1135, a);
    }

    public String buildSetKeypadLock(String session, String ieee, int ep, int keypadLock) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("keypadLock", keypadLock);
        return frame("zigbee", "setKeypadLock", session, 1136, a);
    }

    public String setHoldMode(String session, String ieee, int ep, int hold, int setPoint, int holdDuration) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("hold", hold);
        a.put("setPoint", setPoint);
        a.put("holdDuration", holdDuration);
        return frame("zigbee", "setHoldMode", session, 1137, a);
    }

    public String setAwayHeatSetpoint(String session, String ieee, int ep, int awayHeatSetpoint) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("awayHeatSetpoint", awayHeatSetpoint);
        return frame("zigbee", "setAwayHeatSetpoint", session, 1138, a);
    }

    public String buildCommand1139(String session, String ieee, int ep) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        return frame("zigbee", "cmd1139", session, 1139, a);
    }

    public String setSwitchgearAction(String session, String ieee, int ep, int action) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("action", action);
        return frame("zigbee", "setSwitchgearAction", session, 1140, a);
    }

    public String buildGetSchedule(String session, String ieee, int ep, int week) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("week", week);
        return frame("zigbee", "getSchedule", session, 1141, a);
    }

    public String buildSetPct504Schedule(String session, String ieee, int ep, int week, List schedule) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("week", week);
        a.put("schedule", array(schedule));
        return frame("zigbee", "setPct504Schedule", session, 1142, a);
    }

    public String queryRealtime(String session, String ieee, int ep, int index) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("index", index);
        return frame("zigbee", "queryRealtime", session, 1144, a);
    }

    public String setWa201Temp(String session, String ieee, int ep, double heatTemp, double coolTemp) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("heatTemp", heatTemp);
        a.put("coolTemp", coolTemp);
        return frame("zigbee", "setWa201Temp", session, 1145, a);
    }

    public String setMode(String session, String ieee, int ep, int mode) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("mode", mode);
        return frame("zigbee", "setMode", session, 1146, a);
    }

    public String setAirFlow(String session, String ieee, int ep, int airFlow) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("airFlow", airFlow);
        return frame("zigbee", "setAirFlow", session, 1147, a);
    }

    public String setDirection(String session, String ieee, int ep, int direction) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("direction", direction);
        return frame("zigbee", "setDirection", session, 1148, a);
    }

    public String setWa201Code(String session, String ieee, int ep, int code) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("code", code);
        return frame("zigbee", "setWa201Code", session, 1149, a);
    }

    public String wa201SearchCodeByIndex(String session, String ieee, int ep, int index) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("index", index);
        return frame("zigbee", "wa201SearchCodeByIndex", session, 1151, a);
    }

    public String wa201SearchCode(String session, String ieee, int ep, int code) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("code", code);
        return frame("zigbee", "wa201SearchCode", session, 1152, a);
    }

    public String buildCommand1153(String session, String ieee, int ep, int value) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("value", value);
        return frame("zigbee", "cmd1153", session, 1153, a);
    }

    public String emitLearn(String session, String ieee, int ep, int key) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("key", key);
        return frame("zigbee", "emitLearn", session, 1154, a);
    }

    public String deleteStudyGroupCommand(String session, String ieee, int ep, int group) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("group", group);
        return frame("zigbee", "deleteStudyGroup", session, 1155, a);
    }

    public String getStudyGroup(String session, String ieee, int ep, int group) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("group", group);
        return frame("zigbee", "getStudyGroup", session, 1159, a);
    }

    public String buildCommand1160(String session, String ieee, int ep, int value, String name) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("value", value);
        a.put("name", name);
        return frame("zigbee", "cmd1160", session, 1160, a);
    }

    public String queryScheduleNum(String session, String ieee, int ep) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        return frame("zigbee", "queryScheduleNum", session, 1161, a);
    }

    public String queryScheduleCount(String session, String ieee, int ep) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        return frame("zigbee", "queryScheduleCount", session, 1161, a);
    }

    public String querySchedule(String session, String ieee, int ep, int start, int count) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("start", start);
        a.put("count", count);
        return frame("zigbee", "querySchedule", session, 1162, a);
    }

    public String queryScheduleRangeTwo(String session, String ieee, int ep, int start, int count) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("start", start);
        a.put("count", count);
        return frame("zigbee", "queryScheduleRangeTwo", session, 1162, a);
    }

    public String setupAc211eSchedule(String session, String ieee, int ep, int week, int workTime, int mode, int setPoint, float timezone, boolean dst, String area) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("week", week);
        a.put("workTime", workTime);
        a.put("mode", mode);
        a.put("setPoint", setPoint);
        a.put("timezone", (double) timezone);
        a.put("dst", dst);
        a.put("area", area);
        return frame("zigbee", "setupAc211eSchedule", session, 1163, a);
    }

    public String setupWa201Schedule(String session, String ieee, int ep, int week, int workTime, int mode, int setPoint, float timezone, boolean dst, String area) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("week", week);
        a.put("workTime", workTime);
        a.put("mode", mode);
        a.put("setPoint", setPoint);
        a.put("timezone", (double) timezone);
        a.put("dst", dst);
        a.put("area", area);
        return frame("zigbee", "setupWa201Schedule", session, 1163, a);
    }

    public String deleteScheduleCommand(String session, String ieee, int ep, int scheduleId, int week, int workTime, boolean enable, float timezone, boolean dst, String area) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("scheduleId", scheduleId);
        a.put("week", week);
        a.put("workTime", workTime);
        a.put("enable", enable);
        a.put("timezone", (double) timezone);
        a.put("dst", dst);
        a.put("area", area);
        return frame("zigbee", "deleteSchedule", session, 1164, a);
    }

    public String enableSchedule(String session, String ieee, int ep, int scheduleId, int week, int workTime, boolean enable, float timezone, boolean dst, String area) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("scheduleId", scheduleId);
        a.put("week", week);
        a.put("workTime", workTime);
        a.put("enable", enable);
        a.put("timezone", (double) timezone);
        a.put("dst", dst);
        a.put("area", area);
        return frame("zigbee", "enableSchedule", session, 1165, a);
    }

    public String enableScheduleCommand(String session, String ieee, int ep, int scheduleId, int week, int workTime, boolean enable, float timezone, boolean dst, String area) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("scheduleId", scheduleId);
        a.put("week", week);
        a.put("workTime", workTime);
        a.put("enable", enable);
        a.put("timezone", (double) timezone);
        a.put("dst", dst);
        a.put("area", area);
        return frame("zigbee", "enableSchedule", session, 1165, a);
    }

    public String changeSchedule(String session, String ieee, int ep, int scheduleId, int week, int workTime, boolean enable, int mode, int setPoint, int value, int value2, boolean onOff, int value3, float timezone, boolean dst, String area) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("scheduleId", scheduleId);
        a.put("week", week);
        a.put("workTime", workTime);
        a.put("enable", enable);
        a.put("mode", mode);
        a.put("setPoint", setPoint);
        a.put("value", value);
        a.put("value2", value2);
        a.put("onOff", onOff);
        a.put("value3", value3);
        a.put("timezone", (double) timezone);
        a.put("dst", dst);
        a.put("area", area);
        return frame("zigbee", "changeSchedule", session, 1166, a);
    }

    public String changeScheduleCommand(String session, String ieee, int ep, int scheduleId, int week, int workTime, boolean enable, int mode, int setPoint, int value, int value2, boolean onOff, int value3, float timezone, boolean dst, String area) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("scheduleId", scheduleId);
        a.put("week", week);
        a.put("workTime", workTime);
        a.put("enable", enable);
        a.put("mode", mode);
        a.put("setPoint", setPoint);
        a.put("value", value);
        a.put("value2", value2);
        a.put("onOff", onOff);
        a.put("value3", value3);
        a.put("timezone", (double) timezone);
        a.put("dst", dst);
        a.put("area", area);
        return frame("zigbee", "changeSchedule", session, 1166, a);
    }

    public String getAc211eRealtime(String session, String ieee, int ep, int ac211eRealtime) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("ac211eRealtime", ac211eRealtime);
        return frame("zigbee", "getAc211eRealtime", session, 1167, a);
    }

    public String buildRealtime(String session, String ieee, int ep, int realtime) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("realtime", realtime);
        return frame("zigbee", "realtime", session, 1167, a);
    }

    public String setAc211Temp(String session, String ieee, int ep, int heatTemp, int coolTemp) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("heatTemp", heatTemp);
        a.put("coolTemp", coolTemp);
        return frame("zigbee", "setAc211Temp", session, 1168, a);
    }

    public String setAc211eTemp(String session, String ieee, int ep, int heatTemp, int coolTemp) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("heatTemp", heatTemp);
        a.put("coolTemp", coolTemp);
        return frame("zigbee", "setAc211eTemp", session, 1168, a);
    }

    public String setFanSpeedTwo(String session, String ieee, int ep, int fanSpeed) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("fanSpeed", fanSpeed);
        return frame("zigbee", "setFanSpeedTwo", session, 1169, a);
    }

    public String buildCommand1169(String session, String ieee, int ep, int value) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("value", value);
        return frame("zigbee", "cmd1169", session, 1169, a);
    }

    public String setFanSpeed(String session, String ieee, int ep, int fanSpeed) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("fanSpeed", fanSpeed);
        return frame("zigbee", "setFanSpeed", session, 1170, a);
    }

    public String airFlow(String session, String ieee, int ep, int airFlow) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("airFlow", airFlow);
        return frame("zigbee", "airFlow", session, 1170, a);
    }

    public String setCode(String session, String ieee, int ep, int code) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("code", code);
        return frame("zigbee", "setCode", session, 1172, a);
    }

    public String setAc211eCode(String session, String ieee, int ep, int code) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("code", code);
        return frame("zigbee", "setAc211eCode", session, 1172, a);
    }

    public String ac211eSearchCode(String session, String ieee, int ep, int code) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("code", code);
        return frame("zigbee", "ac211eSearchCode", session, 1173, a);
    }

    public String buildSearchCode(String session, String ieee, int ep, int code) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("code", code);
        return frame("zigbee", "searchCode", session, 1173, a);
    }

    public String searchBrand(String session, String ieee, int ep, int brandId, int start, int count, String brand) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("brandId", brandId);
        a.put("start", start);
        a.put("count", count);
        a.put("brand", brand);
        return frame("zigbee", "searchBrand", session, 1174, a);
    }

    public String buildCommand1174(String session, String ieee, int ep, int value, int option, int mode, String name) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("value", value);
        a.put("option", option);
        a.put("mode", mode);
        a.put("name", name);
        return frame("zigbee", "cmd1174", session, 1174, a);
    }

    public String readScreenSwitch(String session, String ieee, int ep) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        return frame("zigbee", "readScreenSwitch", session, 1176, a);
    }

    public String setScreenSwitch(String session, String ieee, int ep, int screenSwitch) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("screenSwitch", screenSwitch);
        return frame("zigbee", "setScreenSwitch", session, 1176, a);
    }

    public String pairOneKey(String session, String ieee, int ep, int code) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("code", code);
        return frame("zigbee", "pairOneKey", session, 1177, a);
    }

    public String buildCommand1177(String session, String ieee, int ep, int value) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("value", value);
        return frame("zigbee", "cmd1177", session, 1177, a);
    }

    public String getEnergy(String session, String ieee, int ep) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        return frame("energy", "getEnergy", session, 1178, a);
    }

    public String buildCommand1178(String session, String ieee, int ep) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        return frame("energy", "cmd1178", session, 1178, a);
    }

    public String buildCommand1179(String session, String ieee, int ep) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        return frame("zigbee", "cmd1179", session, 1179, a);
    }

    public String buildCommand1180(String session, String ieee, int ep, String name) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("name", name);
        return frame("zigbee", "cmd1180", session, 1180, a);
    }

    public String buildCommand1181(String session, String ieee, int ep, int value) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("value", value);
        return frame("zigbee", "cmd1181", session, 1181, a);
    }

    public String setAc211Schedule(String session, String ieee, int ep, int week, List schedule, float timezone, boolean dst, String area) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("week", week);
        a.put("schedule", array(schedule));
        a.put("timezone", (double) timezone);
        a.put("dst", dst);
        a.put("area", area);
        return frame("zigbee", "setAc211Schedule", session, 1182, a);
    }

    public String buildRealtimeCommand(String session, String ieee, int ep, int index) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("index", index);
        return frame("zigbee", "realtime", session, 1184, a);
    }

    public String buildAc201SetTempCommand(String session, String ieee, int ep, int heatTemp, int coolTemp) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("heatTemp", heatTemp);
        a.put("coolTemp", coolTemp);
        return frame("zigbee", "ac201SetTemp", session, 1185, a);
    }

    public String buildAc201ModeCommand(String session, String ieee, int ep, int mode) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("mode", mode);
        return frame("zigbee", "ac201Mode", session, 1186, a);
    }

    public String buildAirFlowCommand(String session, String ieee, int ep, int airFlow) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("airFlow", airFlow);
        return frame("zigbee", "airFlow", session, 1187, a);
    }

    public String buildAc201SetCodeCommand(String session, String ieee, int ep, int code) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("code", code);
        return frame("zigbee", "ac201SetCode", session, 1188, a);
    }

    public String buildSearchCodeCommand(String session, String ieee, int ep, int code) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("code", code);
        return frame("zigbee", "searchCode", session, 1190, a);
    }

    public String buildCommand1191(String session, String ieee, int ep, int index, int value, int option, String name) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("index", index);
        a.put("value", value);
        a.put("option", option);
        a.put("name", name);
        return frame("zigbee", "cmd1191", session, 1191, a);
    }

    public String oneKeyPairingCommand(String session, String ieee, int ep, int code) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("code", code);
        return frame("zigbee", "oneKeyPairing", session, 1192, a);
    }

    public String buildCommand1193(String session, String ieee, int ep) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        return frame("zigbee", "cmd1193", session, 1193, a);
    }

    public String buildCommand1194(String session, String ieee, int ep, int value, int option) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("value", value);
        a.put("option", option);
        return frame("zigbee", "cmd1194", session, 1194, a);
    }

    public String setupSchedule(String session, String ieee, int ep, int week, int workTime, int mode, int setPoint, float timezone, boolean dst, String area) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("week", week);
        a.put("workTime", workTime);
        a.put("mode", mode);
        a.put("setPoint", setPoint);
        a.put("timezone", (double) timezone);
        a.put("dst", dst);
        a.put("area", area);
        return frame("zigbee", "setupSchedule", session, 1195, a);
    }

    public String buildDeleteSchedule(String session, String ieee, int ep, int scheduleId, int week, int workTime, boolean enable, float timezone, boolean dst, String area) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("scheduleId", scheduleId);
        a.put("week", week);
        a.put("workTime", workTime);
        a.put("enable", enable);
        a.put("timezone", (double) timezone);
        a.put("dst", dst);
        a.put("area", area);
        return frame("zigbee", "deleteSchedule", session, 1196, a);
    }

    public String enableScheduleCommand2(String session, String ieee, int ep, int scheduleId, int week, int workTime, boolean enable, float timezone, boolean dst, String area) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("scheduleId", scheduleId);
        a.put("week", week);
        a.put("workTime", workTime);
        a.put("enable", enable);
        a.put("timezone", (double) timezone);
        a.put("dst", dst);
        a.put("area", area);
        return frame("zigbee", "enableSchedule2", session, 1197, a);
    }

    public String buildChangeSchedule(String session, String ieee, int ep, int scheduleId, int week, int workTime, boolean enable, int mode, int setPoint, int value, int value2, boolean onOff, int value3, float timezone, boolean dst, String area) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("scheduleId", scheduleId);
        a.put("week", week);
        a.put("workTime", workTime);
        a.put("enable", enable);
        a.put("mode", mode);
        a.put("setPoint", setPoint);
        a.put("value", value);
        a.put("value2", value2);
        a.put("onOff", onOff);
        a.put("value3", value3);
        a.put("timezone", (double) timezone);
        a.put("dst", dst);
        a.put("area", area);
        return frame("zigbee", "changeSchedule", session, 1198, a);
    }

    public String buildAllPairingCode(String session, String ieee, int ep) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        return frame("zigbee", "allPairingCode", session, 1199, a);
    }

    public String buildCommand1200(String session, String ieee, int ep, int index, int value) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("index", index);
        a.put("value", value);
        return frame("zigbee", "cmd1200", session, 1200, a);
    }

    public String buildAcStatus(String session, String ieee, int ep, int index) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("index", index);
        return frame("zigbee", "acStatus", session, 1201, a);
    }

    public String buildCommand1202(String session, String ieee, int ep, int index, int value, int option) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("index", index);
        a.put("value", value);
        a.put("option", option);
        return frame("zigbee", "cmd1202", session, 1202, a);
    }

    public String buildAcName(String session, String ieee, int ep, int index) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("index", index);
        return frame("zigbee", "acName", session, 1203, a);
    }

    public String buildCommand1204(String session, String ieee, int ep, int index, String name) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("index", index);
        a.put("name", name);
        return frame("zigbee", "cmd1204", session, 1204, a);
    }

    public String buildMessage(String session, String ieee, int ep, int key, int value) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("key", key);
        a.put("value", value);
        return frame("zigbee", "message", session, 1205, a);
    }

    public String buildBrandSearch(String session, String ieee, int ep, int brandId, int start, int count, int index, String brand) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("brandId", brandId);
        a.put("start", start);
        a.put("count", count);
        a.put("index", index);
        a.put("brand", brand);
        return frame("zigbee", "brandSearch", session, 1206, a);
    }

    public String buildOneKeyPairing(String session, String ieee, int ep, int state, int code) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("state", state);
        a.put("code", code);
        return frame("zigbee", "oneKeyPairing", session, 1207, a);
    }

    public String buildLearningGroupStatus(String session, String ieee, int ep) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        return frame("zigbee", "learningGroupStatus", session, 1208, a);
    }

    public String buildLearningGroupName(String session, String ieee, int ep, int group) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("group", group);
        return frame("zigbee", "learningGroupName", session, 1209, a);
    }

    public String buildCommand1210(String session, String ieee, int ep, int index, String name) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("index", index);
        a.put("name", name);
        return frame("zigbee", "cmd1210", session, 1210, a);
    }

    public String buildCommand1211(String session, String ieee, int ep, int index, int value, String name) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("index", index);
        a.put("value", value);
        a.put("name", name);
        return frame("zigbee", "cmd1211", session, 1211, a);
    }

    public String buildLearningItemsStatus(String session, String ieee, int ep, int group) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("group", group);
        return frame("zigbee", "learningItemsStatus", session, 1212, a);
    }

    public String getAcStatus(String session, String ieee, int ep, int index) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("index", index);
        return frame("zigbee", "getAcStatus", session, 1213, a);
    }

    public String buildLearningItemName(String session, String ieee, int ep, int group, int itemId) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("group", group);
        a.put("itemId", itemId);
        return frame("zigbee", "learningItemName", session, 1214, a);
    }

    public String buildCommand1215(String session, String ieee, int ep, int index, int value) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("index", index);
        a.put("value", value);
        return frame("zigbee", "cmd1215", session, 1215, a);
    }

    public String buildEmitLearningItem(String session, String ieee, int ep, int group, int itemId) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("group", group);
        a.put("itemId", itemId);
        return frame("zigbee", "emitLearningItem", session, 1216, a);
    }

    public String buildClearLearningGroup(String session, String ieee, int ep, int group) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("group", group);
        return frame("zigbee", "clearLearningGroup", session, 1217, a);
    }

    public String buildCommand1219(String session, String ieee, int ep) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        return frame("zigbee", "cmd1219", session, 1219, a);
    }

    public String buildCommand1220(String session, String ieee, int ep, boolean value) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("value", value);
        return frame("zigbee", "cmd1220", session, 1220, a);
    }

    public String buildCommand1221(String session, String ieee, int ep) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        return frame("zigbee", "cmd1221", session, 1221, a);
    }

    public String buildCommand1222(String session, String ieee, int ep) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        return frame("zigbee", "cmd1222", session, 1222, a);
    }

    public String buildCommand1223(String session, String ieee, int ep, int value, int option) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("value", value);
        a.put("option", option);
        return frame("zigbee", "cmd1223", session, 1223, a);
    }

    public String buildCommand1224(String session, String ieee, int ep, int value, int option, boolean enabled, float level, boolean active, String name) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("value", value);
        a.put("option", option);
        a.put("enabled", enabled);
        a.put("level", (double) level);
        a.put("active", active);
        a.put("name", name);
        return frame("zigbee", "cmd1224", session, 1224, a);
    }

    public String deleteSmartPlugSchedule(String session, String ieee, int ep, int scheduleId, int week, boolean enable, boolean onOff, float timezone, boolean dst, String area) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("scheduleId", scheduleId);
        a.put("week", week);
        a.put("enable", enable);
        a.put("onOff", onOff);
        a.put("timezone", (double) timezone);
        a.put("dst", dst);
        a.put("area", area);
        return frame("zigbee", "deleteSmartPlugSchedule", session, 1225, a);
    }

    public String buildCommand1226(String session, String ieee, int ep, int value, int option, boolean flag, boolean enabled, float level, boolean active, String name) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("value", value);
        a.put("option", option);
        a.put("flag", flag);
        a.put("enabled", enabled);
        a.put("level", (double) level);
        a.put("active", active);
        a.put("name", name);
        return frame("zigbee", "cmd1226", session, 1226, a);
    }

    public String changeSmartPlugSchedule(String session, String ieee, int ep, int scheduleId, int week, boolean enable, boolean onOff, int workTime, int mode, boolean repeat, boolean flag2, float timezone, boolean dst, String area) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("scheduleId", scheduleId);
        a.put("week", week);
        a.put("enable", enable);
        a.put("onOff", onOff);
        a.put("workTime", workTime);
        a.put("mode", mode);
        a.put("repeat", repeat);
        a.put("flag2", flag2);
        a.put("timezone", (double) timezone);
        a.put("dst", dst);
        a.put("area", area);
        return frame("zigbee", "changeSmartPlugSchedule", session, 1227, a);
    }

    public String clearSmartPlugEnergy(String session, String ieee, int ep) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        return frame("energy", "clearSmartPlugEnergy", session, 1228, a);
    }

    public String getSwitchgear2(String session, String ieee, int ep) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        return frame("zigbee", "getSwitchgear2", session, 1229, a);
    }

    public String switchgearCommand(String session, String ieee, int ep, boolean switchgear) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("switchgear", switchgear);
        return frame("zigbee", "switchgear", session, 1230, a);
    }

    public String buildQueryScheduleNum(String session, String ieee, int ep) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        return frame("zigbee", "queryScheduleNum", session, 1232, a);
    }

    public String queryScheduleRange(String session, String ieee, int ep, int start, int count) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("start", start);
        a.put("count", count);
        return frame("zigbee", "queryScheduleRange", session, 1233, a);
    }

    public String setupSchedule2(String session, String ieee, int ep, int week, int workTime, boolean enable, float timezone, boolean dst, String area) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("week", week);
        a.put("workTime", workTime);
        a.put("enable", enable);
        a.put("timezone", (double) timezone);
        a.put("dst", dst);
        a.put("area", area);
        return frame("zigbee", "setupSchedule2", session, 1234, a);
    }

    public String delSchedule(String session, String ieee, int ep, int scheduleId, int week, boolean enable, boolean onOff, float timezone, boolean dst, String area) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("scheduleId", scheduleId);
        a.put("week", week);
        a.put("enable", enable);
        a.put("onOff", onOff);
        a.put("timezone", (double) timezone);
        a.put("dst", dst);
        a.put("area", area);
        return frame("zigbee", "delSchedule", session, 1235, a);
    }

    public String enableSchedule(String session, String ieee, int ep, int scheduleId, int week, boolean enable, boolean onOff, float timezone, boolean dst, String area) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("scheduleId", scheduleId);
        a.put("week", week);
        a.put("enable", enable);
        a.put("onOff", onOff);
        a.put("timezone", (double) timezone);
        a.put("dst", dst);
        a.put("area", area);
        return frame("zigbee", "enableSchedule", session, 1236, a);
    }

    public String changeSchedule(String session, String ieee, int ep, int scheduleId, int week, boolean enable, boolean onOff, int workTime, int mode, boolean repeat, boolean flag2, float timezone, boolean dst, String area) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("scheduleId", scheduleId);
        a.put("week", week);
        a.put("enable", enable);
        a.put("onOff", onOff);
        a.put("workTime", workTime);
        a.put("mode", mode);
        a.put("repeat", repeat);
        a.put("flag2", flag2);
        a.put("timezone", (double) timezone);
        a.put("dst", dst);
        a.put("area", area);
        return frame("zigbee", "changeSchedule", session, 1237, a);
    }

    public String clearEnergy(String session, String ieee, int ep) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        return frame("energy", "clearEnergy", session, 1238, a);
    }

    public String build3PhaseEnergyInfo(String session, String ieee, int ep, int action) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("action", action);
        return frame("energy", "cmd3PhaseEnergyInfo", session, 1240, a);
    }

    public String setSubName(String session, String ieee, int ep, String name, String source, String portId) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("name", name);
        a.put("source", source);
        a.put("portId", portId);
        return frame("energy", "setSubName", session, 1241, a);
    }

    public String setWiredMode(String session, String ieee, int ep, int wiredMode) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("wiredMode", wiredMode);
        return frame("energy", "setWiredMode", session, 1243, a);
    }

    public String setCustomizeCfg(String session, String ieee, int ep, int type, int start, int end, int interval, int count, int mode) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("type", type);
        a.put("start", start);
        a.put("end", end);
        a.put("interval", interval);
        a.put("count", count);
        a.put("mode", mode);
        return frame("energy", "setCustomizeCfg", session, 1245, a);
    }

    public String getCustomizeCfg(String session, String ieee, int ep) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        return frame("energy", "getCustomizeCfg", session, 1246, a);
    }

    public String getSwitchgear(String session, String ieee, int ep) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        return frame("zigbee", "getSwitchgear", session, 1247, a);
    }

    public String setSwitchgear(String session, String ieee, int ep, boolean switchgear) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("switchgear", switchgear);
        return frame("zigbee", "setSwitchgear", session, 1248, a);
    }

    public String querySmartLightScheduleCount(String session, String ieee, int ep) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        return frame("zigbee", "querySmartLightScheduleCount", session, 1249, a);
    }

    public String querySmartLightSchedule(String session, String ieee, int ep, int start, int count) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("start", start);
        a.put("count", count);
        return frame("zigbee", "querySmartLightSchedule", session, 1250, a);
    }

    public String setupSchedule(String session, String ieee, int ep, int week, int workTime, boolean enable, float timezone, boolean dst, String area) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("week", week);
        a.put("workTime", workTime);
        a.put("enable", enable);
        a.put("timezone", (double) timezone);
        a.put("dst", dst);
        a.put("area", area);
        return frame("zigbee", "setupSchedule", session, 1251, a);
    }

    public String deleteScheduleCommand(String session, String ieee, int ep, int scheduleId, int week, boolean enable, boolean onOff, float timezone, boolean dst, String area) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("scheduleId", scheduleId);
        a.put("week", week);
        a.put("enable", enable);
        a.put("onOff", onOff);
        a.put("timezone", (double) timezone);
        a.put("dst", dst);
        a.put("area", area);
        return frame("zigbee", "deleteSchedule", session, 1252, a);
    }

    public String smartLightEnableCommand(String session, String ieee, int ep, int height, int width, boolean state, boolean size, float type, boolean sunsetData, String sunriseData) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("height", height);
        a.put("width", width);
        a.put("state", state);
        a.put("size", size);
        a.put("type", (double) type);
        a.put("sunsetData", sunsetData);
        a.put("sunriseData", sunriseData);
        return frame("zigbee", "smartLightEnable", session, 1253, a);
    }

    public String changeScheduleCommand(String session, String ieee, int ep, int scheduleId, int week, boolean enable, boolean onOff, int workTime, int mode, boolean repeat, boolean flag2, float timezone, boolean dst, String area) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("scheduleId", scheduleId);
        a.put("week", week);
        a.put("enable", enable);
        a.put("onOff", onOff);
        a.put("workTime", workTime);
        a.put("mode", mode);
        a.put("repeat", repeat);
        a.put("flag2", flag2);
        a.put("timezone", (double) timezone);
        a.put("dst", dst);
        a.put("area", area);
        return frame("zigbee", "changeSchedule", session, 1254, a);
    }

    public String buildGetLevelCommand(String session, String ieee, int ep, int index) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("index", index);
        return frame("zigbee", "getLevel", session, 1255, a);
    }

    public String setLevel(String session, String ieee, int ep, int level) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("level", level);
        return frame("zigbee", "setLevel", session, 1255, a);
    }

    public String getColorCommand(String session, String ieee, int ep, int index) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("index", index);
        return frame("zigbee", "getColor", session, 1257, a);
    }

    public String moveToColorXY(String session, String ieee, int ep, int colorX) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("colorX", colorX);
        return frame("zigbee", "moveToColorXY", session, 1257, a);
    }

    public String getColorXYCommand(String session, String ieee, int ep, int index) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("index", index);
        return frame("zigbee", "getColorXY", session, 1259, a);
    }

    public String moveToColorXY(String session, String ieee, int ep, int colorX, int colorY) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("colorX", colorX);
        a.put("colorY", colorY);
        return frame("zigbee", "moveToColorXY", session, 1260, a);
    }

    public String readColorModeCommand(String session, String ieee, int ep, int index) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("index", index);
        return frame("zigbee", "readColorMode", session, 1261, a);
    }

    public String colorCapabilityCommand(String session, String ieee, int ep, int index) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("index", index);
        return frame("zigbee", "colorCapability", session, 1262, a);
    }

    public String getSystemTime(String session) throws JSONException {
        JSONObject a = new JSONObject();
        return frame("system", "getSystemTime", session, 1263, a);
    }

    public String queryRecords(String session, int start, int count) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("start", start);
        a.put("count", count);
        return frame("security", "queryRecords", session, 1264, a);
    }

    public String buildCooperateAddCommand(String session, String ieee, int ep, String[] ieees, int[] eps, int startTime, int endTime, boolean enable, String action, int duration) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("ieees", array(ieees));
        a.put("eps", array(eps));
        a.put("startTime", startTime);
        a.put("endTime", endTime);
        a.put("enable", enable);
        a.put("action", action);
        a.put("duration", duration);
        return frame("zigbee", "cooperateAdd", session, 1265, a);
    }

    public String cooperateDeleteCommand(String session, String ieee, int ep, String[] ieees, int[] eps, int startTime, int endTime, boolean enable, String action) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("ieees", array(ieees));
        a.put("eps", array(eps));
        a.put("startTime", startTime);
        a.put("endTime", endTime);
        a.put("enable", enable);
        a.put("action", action);
        return frame("zigbee", "cooperateDelete", session, 1266, a);
    }

    public String levelMove(String session, String ieee, int ep, int moveMode) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("moveMode", moveMode);
        return frame("zigbee", "levelMove", session, 1267, a);
    }

    public String levelStop(String session, String ieee, int ep) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        return frame("zigbee", "levelStop", session, 1268, a);
    }

    public String getTemp(String session, String ieee, int ep) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        return frame("zigbee", "getTemp", session, 1274, a);
    }

    public String getHumidity(String session, String ieee, int ep) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        return frame("zigbee", "getHumidity", session, 1275, a);
    }

    /** 1269-1273, 1276-1280: the state of one sensor or siren, the code naming its kind. */
    public String buildSensorStatus(String session, int code, String ieee, int ep) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        return frame("zigbee", "sensorStatus", session, code, a);
    }

    public String startWarning(String session, String ieee, int ep, int warningMode, int duration) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("warningMode", warningMode);
        a.put("duration", duration);
        return frame("security", "startWarning", session, 1281, a);
    }

    public String getSwitchgear(String session, int index) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("index", index);
        return frame("zigbee", "getSwitchgear", session, 1287, a);
    }

    public String buildCommand1288(String session, int index) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("index", index);
        return frame("zigbee", "cmd1288", session, 1288, a);
    }

    public String buildCommand1289(String session, int index) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("index", index);
        return frame("zigbee", "cmd1289", session, 1289, a);
    }

    public String queryScheduleNum(String session, int index) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("index", index);
        return frame("zigbee", "queryScheduleNum", session, 1291, a);
    }

    public String buildQuerySchedule(String session, int index, int start, int count) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("index", index);
        a.put("start", start);
        a.put("count", count);
        return frame("zigbee", "querySchedule", session, 1292, a);
    }

    public String setupSchedule(String session, int week, int workTime, boolean enable, float temp, boolean onOff, String name, int mode) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("week", week);
        a.put("workTime", workTime);
        a.put("enable", enable);
        a.put("temp", (double) temp);
        a.put("onOff", onOff);
        a.put("name", name);
        a.put("mode", mode);
        return frame("zigbee", "setupSchedule", session, 1293, a);
    }

    public String buildDeleteSchedule(String session, int scheduleId, int week, boolean enable, boolean onOff, float temp, boolean repeat, String name, int workTime) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("scheduleId", scheduleId);
        a.put("week", week);
        a.put("enable", enable);
        a.put("onOff", onOff);
        a.put("temp", (double) temp);
        a.put("repeat", repeat);
        a.put("name", name);
        a.put("workTime", workTime);
        return frame("zigbee", "deleteSchedule", session, 1294, a);
    }

    public String buildDeleteScheduleTwo(String session, int scheduleId, int week, boolean enable, boolean onOff, float temp, boolean repeat, String name, int workTime) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("scheduleId", scheduleId);
        a.put("week", week);
        a.put("enable", enable);
        a.put("onOff", onOff);
        a.put("temp", (double) temp);
        a.put("repeat", repeat);
        a.put("name", name);
        a.put("workTime", workTime);
        return frame("zigbee", "deleteScheduleTwo", session, 1295, a);
    }

    public String buildChangeSchedule(String session, int scheduleId, int week, boolean enable, boolean onOff, int workTime, int mode, boolean repeat, boolean flag2, float temp, boolean flag3, String name, int setPoint) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("scheduleId", scheduleId);
        a.put("week", week);
        a.put("enable", enable);
        a.put("onOff", onOff);
        a.put("workTime", workTime);
        a.put("mode", mode);
        a.put("repeat", repeat);
        a.put("flag2", flag2);
        a.put("temp", (double) temp);
        a.put("flag3", flag3);
        a.put("name", name);
        a.put("setPoint", setPoint);
        return frame("zigbee", "changeSchedule", session, 1296, a);
    }

    public String buildNetMode(String session, int netMode) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("netMode", netMode);
        return frame("system", "netMode", session, 1301, a);
    }

    public String buildNetConfig(String session, String ip, String domain, String port, String mode) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ip", ip);
        a.put("domain", domain);
        a.put("port", port);
        a.put("mode", mode);
        return frame("system", "netConfig", session, 1303, a);
    }

    public String register(String session, String username, String password, String key) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("username", username);
        a.put("password", password);
        a.put("key", key);
        return frame("system", "register", session, 1305, a);
    }

    public String getRegister(String session) throws JSONException {
        JSONObject a = new JSONObject();
        return frame("system", "getRegister", session, 1306, a);
    }

    public String buildMultidevList(String session, String[] ieees, int[] eps, int[] netDeviceTypes, int[] deviceTypes, int count) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieees", array(ieees));
        a.put("eps", array(eps));
        a.put("netDeviceTypes", array(netDeviceTypes));
        a.put("deviceTypes", array(deviceTypes));
        a.put("count", count);
        return frame("system", "multidevList", session, 1309, a);
    }

    public String buildDownloadCommand(String session, String url, X3VersionInfoBean versionInfo) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("url", url);
        a.put("versionInfo", object(versionInfo));
        return frame("system", "download", session, 1310, a);
    }

    public String backupCommand(String session, String url) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("url", url);
        return frame("system", "backup", session, 1311, a);
    }

    /** Restores the cloud backup of gateway backupMac (its model and version) onto gateway mac. */
    public String recoverCommand(String session, String gwModel, String mac, String backupMac, String version) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("gwModel", gwModel);
        a.put("mac", mac);
        a.put("backupMac", backupMac);
        a.put("version", version);
        return frame("system", "recover", session, 1312, a);
    }

    public String addGroup(String session, String ieee, int ep, int groupId, String name) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("groupId", groupId);
        a.put("name", name);
        return frame("scene", "addGroup", session, 1313, a);
    }

    public String listGroup(String session, int start) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("start", start);
        return frame("scene", "listGroup", session, 1317, a);
    }

    public String buildCommand1318(String session, int groupId, int sceneId) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("groupId", groupId);
        a.put("sceneId", sceneId);
        return frame("scene", "cmd1318", session, 1318, a);
    }

    public String buildCommand1319(String session, String ieee, int ep, int value, int option) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("value", value);
        a.put("option", option);
        return frame("scene", "cmd1319", session, 1319, a);
    }

    public String buildCommand1322(String session, int groupId, int sceneId) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("groupId", groupId);
        a.put("sceneId", sceneId);
        return frame("scene", "cmd1322", session, 1322, a);
    }

    public String buildCommand1323(String session) throws JSONException {
        JSONObject a = new JSONObject();
        return frame("scene", "cmd1323", session, 1323, a);
    }

    public String buildCommand1324(String session, String ieee, int ep, int value, int option, String name, int[][] table) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("value", value);
        a.put("option", option);
        a.put("name", name);
        a.put("table", array(table));
        return frame("scene", "cmd1324", session, 1324, a);
    }

    public String getAllGroups(String session) throws JSONException {
        JSONObject a = new JSONObject();
        return frame("scene", "getAllGroups", session, 1325, a);
    }

    public String buildCommand1327(String session, int[] values, String[] names) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("values", array(values));
        a.put("names", array(names));
        return frame("scene", "cmd1327", session, 1327, a);
    }

    public String buildCommand1328(String session, int[] values, int[] options, String[] names) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("values", array(values));
        a.put("options", array(options));
        a.put("names", array(names));
        return frame("scene", "cmd1328", session, 1328, a);
    }

    public String setSceneShortcut(String session, int index, int groupId, int sceneId) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("index", index);
        a.put("groupId", groupId);
        a.put("sceneId", sceneId);
        return frame("scene", "setSceneShortcut", session, 1329, a);
    }

    public String delSceneShortcut(String session, int index, int groupId, int sceneId) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("index", index);
        a.put("groupId", groupId);
        a.put("sceneId", sceneId);
        return frame("scene", "delSceneShortcut", session, 1330, a);
    }

    public String getSceneShortcut(String session) throws JSONException {
        JSONObject a = new JSONObject();
        return frame("scene", "getSceneShortcut", session, 1331, a);
    }

    public String bindScene(String session, String ieee, int ep, int groupId, int sceneId) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("groupId", groupId);
        a.put("sceneId", sceneId);
        return frame("scene", "bindScene", session, 1332, a);
    }

    public String unbindScene(String session, String ieee, int ep, int groupId, int sceneId) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("groupId", groupId);
        a.put("sceneId", sceneId);
        return frame("scene", "unbindScene", session, 1333, a);
    }

    public String sceneBindCommand(String session, String ieee, int ep, int groupId, String sceneName, int sceneId, int index) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("groupId", groupId);
        a.put("sceneName", sceneName);
        a.put("sceneId", sceneId);
        a.put("index", index);
        return frame("scene", "sceneBind", session, 1334, a);
    }

    public String sceneUnbindCommand(String session, String ieee, int ep, int groupId, String sceneName, int sceneId, int index) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("groupId", groupId);
        a.put("sceneName", sceneName);
        a.put("sceneId", sceneId);
        a.put("index", index);
        return frame("scene", "sceneUnbind", session, 1335, a);
    }

    public String getBindingTable(String session) throws JSONException {
        JSONObject a = new JSONObject();
        return frame("scene", "getBindingTable", session, 1336, a);
    }

    public String getSceneShortcutEnable(String session) throws JSONException {
        JSONObject a = new JSONObject();
        return frame("scene", "getSceneShortcutEnable", session, 1337, a);
    }

    public String setSceneShortcutEnable(String session, int enable) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("enable", enable);
        return frame("scene", "setSceneShortcutEnable", session, 1338, a);
    }

    public String addLink(String session, String[] trigIeees, int[] trigEps, String[] trigAttrs, String[] trigNames, String[] trigStates, int[] trigTimes, String[] actStates, int[] actValues, String[] actUnits, int trigEp, String ieee, int ep, int delay, int linkType, String name, boolean enable, float trigValue, boolean trigOnly, String trigState) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("trigIeees", array(trigIeees));
        a.put("trigEps", array(trigEps));
        a.put("trigAttrs", array(trigAttrs));
        a.put("trigNames", array(trigNames));
        a.put("trigStates", array(trigStates));
        a.put("trigTimes", array(trigTimes));
        a.put("actStates", array(actStates));
        a.put("actValues", array(actValues));
        a.put("actUnits", array(actUnits));
        a.put("trigEp", trigEp);
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("delay", delay);
        a.put("linkType", linkType);
        a.put("name", name);
        a.put("enable", enable);
        a.put("trigValue", (double) trigValue);
        a.put("trigOnly", trigOnly);
        a.put("trigState", trigState);
        return frame("scene", "addLink", session, 1339, a);
    }

    /** 1339 (key 0, a new rule) / 1342: a general linkage rule with its fields as fastjson writes the bean. */
    public String saveLink(String session, Object rule, long key) throws JSONException {
        JSONObject a = (JSONObject) object(rule);
        a.put("key", key);
        return frame("scene", key == 0 ? "addLink" : "modifyLink", session, key == 0 ? 1339 : 1342, a);
    }

    public String getLinkTotal(String session) throws JSONException {
        JSONObject a = new JSONObject();
        return frame("scene", "getLinkTotal", session, 1340, a);
    }

    public String getLinkList(String session, int pageSize, int pageNo) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("pageSize", pageSize);
        a.put("pageNo", pageNo);
        return frame("scene", "getLinkList", session, 1341, a);
    }

    public String modifyLink(String session, String[] trigIeees, int[] trigEps, String[] trigNames, String[] trigStates, String[] actStates, int[] trigTimes, String[] actUnits, int[] actValues, String[] actIeees, int trigEp, String ieee, int ep, int delay, int linkType, String name, boolean enable, float trigValue, boolean alarm, String switchName, long key) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("trigIeees", array(trigIeees));
        a.put("trigEps", array(trigEps));
        a.put("trigNames", array(trigNames));
        a.put("trigStates", array(trigStates));
        a.put("actStates", array(actStates));
        a.put("trigTimes", array(trigTimes));
        a.put("actUnits", array(actUnits));
        a.put("actValues", array(actValues));
        a.put("actIeees", array(actIeees));
        a.put("trigEp", trigEp);
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("delay", delay);
        a.put("linkType", linkType);
        a.put("name", name);
        a.put("enable", enable);
        a.put("trigValue", (double) trigValue);
        a.put("alarm", alarm);
        a.put("switchName", switchName);
        a.put("key", key);
        return frame("scene", "modifyLink", session, 1342, a);
    }

    public String enableLink(String session, long key, boolean enable) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("key", key);
        a.put("enable", enable);
        return frame("scene", "enableLink", session, 1343, a);
    }

    public String deleteLink(String session, long key) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("key", key);
        return frame("scene", "deleteLink", session, 1344, a);
    }

    public String gatewayPageCommand(String session, int pageNo, int pageSize) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("pageNo", pageNo);
        a.put("pageSize", pageSize);
        return frame("server", "gatewayPage", session, 1354, a);
    }

    public String thirdDeviceCommand(String session, int pageNo, int pageSize) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("pageNo", pageNo);
        a.put("pageSize", pageSize);
        return frame("server", "thirdDevice", session, 1355, a);
    }

    public String unbindCommand(String session, String mac, String account, String password) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("mac", mac);
        a.put("account", account);
        a.put("password", password);
        return frame("server", "unbind", session, 1357, a);
    }

    public String renameGateway(String session, String mac, String name, String address) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("mac", mac);
        a.put("name", name);
        a.put("address", address);
        return frame("server", "renameGateway", session, 1358, a);
    }

    public String getDeviceListPage(String session, int start, int count, String group) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("start", start);
        a.put("count", count);
        a.put("group", group);
        return frame("server", "getDeviceListPage", session, 1362, a);
    }

    public String buildCommand1364(String mac, String name) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("mac", mac);
        a.put("name", name);
        return frame("server", "cmd1364", null, 1364, a);
    }

    public String unbindVideo(String uid) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("uid", uid);
        return frame("server", "unbindVideo", null, 1365, a);
    }

    public String buildCommand1366(int pageNo, int pageSize) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("pageNo", pageNo);
        a.put("pageSize", pageSize);
        return frame("server", "cmd1366", null, 1366, a);
    }

    public String zoneList(String session) throws JSONException {
        JSONObject a = new JSONObject();
        return frame("security", "zoneList", session, 1367, a);
    }

    public String addZone(String session, int zoneId, String name, boolean arming) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("zoneId", zoneId);
        a.put("name", name);
        a.put("arming", arming);
        return frame("security", "addZone", session, 1368, a);
    }

    public String delZone(String session, int zoneId) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("zoneId", zoneId);
        return frame("security", "delZone", session, 1369, a);
    }

    public String renameZone(String session, int zoneId, String name) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("zoneId", zoneId);
        a.put("name", name);
        return frame("security", "renameZone", session, 1370, a);
    }

    public String zoneDeviceList(String session, int zoneId, int dtype, int start, int count) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("zoneId", zoneId);
        a.put("dtype", dtype);
        a.put("start", start);
        a.put("count", count);
        return frame("security", "zoneDeviceList", session, 1371, a);
    }

    public String addZoneDevices(String session, int zoneId, int dtype, List list) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("zoneId", zoneId);
        a.put("dtype", dtype);
        a.put("list", array(list));
        return frame("security", "addZoneDevices", session, 1372, a);
    }

    public String delZoneDevices(String session, int zoneId, int dtype, List list) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("zoneId", zoneId);
        a.put("dtype", dtype);
        a.put("list", array(list));
        return frame("security", "delZoneDevices", session, 1373, a);
    }

    public String getBasicInfo(String session, String ieee, int ep) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        return frame("system", "getBasicInfo", session, 1374, a);
    }

    public String getDevModel(String session, String ieee, int ep) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        return frame("system", "getDevModel", session, 1375, a);
    }

    public String getFallDetectStatus(String session, String ieee, int ep) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        return frame("security", "getFallDetectStatus", session, 1376, a);
    }

    public String getDetectionArea(String session, String ieee, int ep) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        return frame("security", "getDetectionArea", session, 1377, a);
    }

    public String setDetectionArea(String session, String ieee, int ep, double x, double y, double z) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("x", x);
        a.put("y", y);
        a.put("z", z);
        return frame("security", "setDetectionArea", session, 1378, a);
    }

    public String buildGetBedLocationCommand(String session, String ieee, int ep) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        return frame("security", "getBedLocation", session, 1379, a);
    }

    public String setBed1Location(String session, String ieee, int ep, double x1, double y1, double x2, double y2) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("x1", x1);
        a.put("y1", y1);
        a.put("x2", x2);
        a.put("y2", y2);
        return frame("security", "setBed1Location", session, 1380, a);
    }

    public String buildUndetectionAreaCommand(String session, String ieee, int ep) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        return frame("security", "undetectionArea", session, 1383, a);
    }

    public String setUndetectionArea(String session, String ieee, int ep, double x1, double y1, double x2, double y2) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("x1", x1);
        a.put("y1", y1);
        a.put("x2", x2);
        a.put("y2", y2);
        return frame("security", "setUndetectionArea", session, 1384, a);
    }

    public String getInstallationMethod(String session, String ieee, int ep) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        return frame("security", "getInstallationMethod", session, 1385, a);
    }

    public String setAc211eGroup(String session, String ieee, int ep, int group, int mode) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("ieee", ieee);
        a.put("ep", ep);
        a.put("group", group);
        a.put("mode", mode);
        return frame("zigbee", "setAc211eGroup", session, 1386, a);
    }

    public String getBleListCommand(String session) throws JSONException {
        JSONObject a = new JSONObject();
        return frame("ble", "getBleList", session, 1387, a);
    }

    public String disconnectBleDevice(String session, String mac, int index) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("mac", mac);
        a.put("index", index);
        return frame("ble", "disconnectBleDevice", session, 1388, a);
    }

    public String scanBleDevices(String session, int enable, int duration, int type) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("enable", enable);
        a.put("duration", duration);
        a.put("type", type);
        return frame("ble", "scanBleDevices", session, 1389, a);
    }
}
