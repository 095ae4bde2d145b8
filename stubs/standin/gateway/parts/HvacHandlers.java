/*
 * HVAC part of the gateway stand-in (stands in for the thermostats, boiler thermostat, radiator
 * valve and IR / AC controllers behind the gateway): each HVAC endpoint of the device table keeps
 * its state under "hvac" (set points, modes, hold, schedules, pairing code, learned keys, ...),
 * set-commands change it and queries answer from it, in the fields the app's reply parsers read.
 * Temperatures: PCT501 and WA201 in degrees, the others in hundredths of a degree.
 */
package standin.gateway.parts;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import standin.gateway.GatewayStandIn;

public class HvacHandlers {

    static final int PCT501 = 769, PCT502 = 49922, PCT503 = 49921, PCT504 = 0xD301, PCT512 = 50450, TRV527 = 50471;
    static final int WA201 = 49665, WA201N = 49666, AC211 = 0xC211, AC211E = 0xC212, AC201P = 0xC203, AC201A = 0xC204;
    /** Period codes of a PCT503 day, four a day then "FF", eight blocks. */
    static final String DEFAULT_COLUMNNAME = "00010203FF00010203FF00010203FF00010203FF00010203FF00010203FF00010203FF00010203FF";

    /**
     * The screens send modes as 1 heat, 2 cool, 3 auto, 4 dry, 5 off, 6 fan only and fan speeds as
     * 1 strong, 2 medium, 3 weak, 4 auto; the controllers report them (WA201 by name, the others by
     * code: 4 heat, 3 cool, 1 auto, 8 dry, 0 off, 7 fan only; 3 strong, 2 medium, 1 weak, 5 auto).
     */
    static final String[] MODE_NAMES = {null, "heat", "cool", "auto", "dry", "off", "fanOnly"};
    static final int[] MODE_CODES = {0xff, 4, 3, 1, 8, 0, 7};
    static final String[] AIRFLOW_NAMES = {null, "strong", "medium", "weak", "auto"};
    static final int[] AIRFLOW_CODES = {0xff, 3, 2, 1, 5};
    static final String[] DIRECTION_NAMES = {null, "up", "middle", "down", "auto"};

    /** The codes a one-key pairing finds (100, 120, 140), four hex digits each as the controllers report them. */
    static final String PAIRING_CODES = "00640078008C";

    private final GatewayStandIn g;

    private HvacHandlers(GatewayStandIn g) {
        this.g = g;
    }

    public static void register(GatewayStandIn g) {
        new HvacHandlers(g).registerAll();
    }

    // ---------------------------------------------------------------- state

    /** The HVAC state of the request's device, made on first use; null when there is no such device. */
    JSONObject state(JSONObject req) {
        JSONObject d = g.device(req);
        if (d == null) return null;
        JSONObject s = d.getJSONObject("hvac");
        if (s == null) {
            s = initial(d.getIntValue("deviceType"));
            d.put("hvac", s);
        }
        return s;
    }

    static JSONObject initial(int type) {
        JSONObject s = new JSONObject(true);
        switch (type) {
            case PCT501:
                s.put("heatTemp", 20.0);
                s.put("coolTemp", 26.0);
                s.put("holdMode", "off");
                s.put("mode", "heat");
                s.put("fanMode", "auto");
                s.put("localTemp", 21.5);
                s.put("running", "heat");
                s.put("humidity", 45);
                s.put("holdDuration", 0);
                s.put("displayMode", 0);
                s.put("awayHeat", 16.0);
                s.put("awayCool", 29.0);
                s.put("schedule", weekSchedule(new int[][]{{360, 21, 26}, {480, 18, 29}, {1080, 21, 26}, {1320, 17, 28}}));
                break;
            case PCT502:
            case PCT503:
            case PCT504:
                s.put("localTemp", 2150);
                s.put("humidity", 4500);
                s.put("heatTemp", 2000);
                s.put("coolTemp", 2600);
                s.put("mode", 4);
                s.put("fanMode", 5);
                s.put("running", 1);
                s.put("hold", 0);
                s.put("holdDuration", 0);
                s.put("runningMode", 4);
                s.put("displayMode", 0);
                s.put("occupancy", 1);
                s.put("awayHeat", 1600);
                s.put("awayCool", 2900);
                s.put("minHeat", 700);
                s.put("maxHeat", 3000);
                s.put("minCool", 1600);
                s.put("maxCool", 3300);
                s.put("deadBand", 20);
                s.put("ctrlSeqOfOper", 4);
                s.put("sysTypeCfg", 0);
                s.put("keypadLock", 0);
                s.put("operationalMode", 0);
                s.put("switchAction", 1);
                s.put("columnname", DEFAULT_COLUMNNAME);
                s.put("schedule", weekSchedule(new int[][]{{360, 2100, 2600}, {480, 1800, 2900}, {1080, 2100, 2600}, {1320, 1700, 2800}}));
                JSONObject starts = new JSONObject(true);
                for (int w = 1; w <= 64; w <<= 1) {
                    starts.put(String.valueOf(w), rows(new int[][]{{420, 1}, {1320, 0}}, "startTime", "action"));
                }
                s.put("startActions", starts);
                break;
            case PCT512:
                s.put("localTemp", 2050);
                s.put("humidity", 5000);
                s.put("occupiedHeatingSetpoint", 2100);
                s.put("unoccupiedHeatingSetpoint", 1600);
                s.put("homeMode", 1);
                s.put("systemMode", 4);
                s.put("hold", 0);
                s.put("holdDuration", 0);
                s.put("holdUntil", 0);
                s.put("relayStatus", 1);
                s.put("heatSystemType", 5);
                s.put("receiverConnectionStatus", 1);
                s.put("hotWaterSystemMode", 1);
                s.put("hotWaterSystemHold", 0);
                s.put("hotWaterSystemHoldDuration", 0);
                s.put("hotWaterSystemHoldUntilTime", 0);
                s.put("hotWaterOnOff", 1);
                s.put("hotWaterAwayOnOff", 0);
                JSONObject heat = new JSONObject(true);
                JSONObject water = new JSONObject(true);
                for (int w = 1; w <= 64; w <<= 1) {
                    heat.put(String.valueOf(w), rows(new int[][]{{0, 1800}, {420, 2000}, {1320, 1800}}, "startTime", "heatTemp"));
                    water.put(String.valueOf(w), rows(new int[][]{{0, 0}, {360, 1}, {540, 0}}, "startTime", "onoff"));
                }
                s.put("heatSchedule", heat);
                s.put("waterSchedule", water);
                break;
            case TRV527:
                s.put("localTemp", 1950);
                s.put("heatTemp", 2100);
                s.put("workMode", 1);
                s.put("fault", 0);
                s.put("comfortSet", 2100);
                s.put("ecoSet", 1700);
                s.put("vacationSet", 1200);
                s.put("vacationDay", 0);
                s.put("boostSecond", 300);
                s.put("minHeat", 500);
                s.put("maxHeat", 3000);
                s.put("calibration", 0);
                s.put("lock", 0);
                s.put("autoLock", 0);
                s.put("windowSwitch", 1);
                s.put("windowTemp", 1200);
                s.put("windowMinute", 30);
                s.put("valveSwitch", 1);
                s.put("valveOpenling", 50);
                s.put("scheduleMode", 1);
                // one day list per group of days (0 first group, 1 second), as the schedule mode splits the week
                JSONObject trv = new JSONObject(true);
                for (int w = 0; w <= 1; w++) {
                    trv.put(String.valueOf(w), rows(new int[][]{{360, 2100}, {540, 1700}, {1020, 2100}, {1320, 1700}}, "startTime", "setPoint"));
                }
                s.put("schedule", trv);
                break;
            case WA201:
            case WA201N:
                s.put("heatTemp", 24.0);
                s.put("coolTemp", 24.0);
                s.put("mode", "cool");
                s.put("airFlow", "auto");
                s.put("direction", "auto");
                s.put("localTemp", 25.5);
                s.put("pairCode", 100);
                s.put("schedules", new JSONArray());
                s.put("learned", new JSONObject(true));
                break;
            default: // AC211, AC211E, AC201P, AC201A
                s.put("heatTemp", 2400);
                s.put("coolTemp", 2400);
                s.put("mode", 3);
                s.put("airFlow", 0);
                s.put("localTemp", 2550);
                s.put("humidity", 50.0);
                s.put("status", 1);
                s.put("pairCode", 100);
                s.put("screenSwitch", 1);
                s.put("switchgear", "on");
                s.put("activePower", 650.0);
                s.put("sumPower", 12.5);
                s.put("schedules", new JSONArray());
                s.put("ac211Schedule", new JSONObject(true));
                // AC201A: air conditioner slots 1..5 {devId, pairingCode (65535 = free), name, status}
                JSONArray slots = new JSONArray();
                for (int i = 1; i <= 5; i++) {
                    JSONObject slot = new JSONObject(true);
                    slot.put("devId", i);
                    slot.put("pairingCode", i == 1 ? 100 : 65535);
                    slot.put("name", i == 1 ? "Bedroom AC" : "");
                    slot.put("sysMode", 3);
                    slot.put("heatTemp", 2400);
                    slot.put("coolTemp", 2400);
                    slot.put("fanMode", 0);
                    slot.put("localTemp", 2550);
                    slots.add(slot);
                }
                s.put("slots", slots);
                // AC201A learning groups 1..5 {groupId, name, items {itemId: name}}
                s.put("groups", new JSONObject(true));
                break;
        }
        return s;
    }

    static JSONObject weekSchedule(int[][] day) {
        JSONObject week = new JSONObject(true);
        for (int w = 1; w <= 7; w++) {
            week.put(String.valueOf(w), rows(day, "startTime", "heatTemp", "coolTemp"));
        }
        return week;
    }

    static JSONArray rows(int[][] values, String... names) {
        JSONArray arr = new JSONArray();
        for (int[] v : values) {
            JSONObject o = new JSONObject(true);
            for (int i = 0; i < names.length; i++) o.put(names[i], v[i]);
            arr.add(o);
        }
        return arr;
    }

    /** A schedule sent by the app as [[a, b, c], ...] or [{...}, ...], as objects with the given names. */
    static JSONArray asRows(Object schedule, String... names) {
        JSONArray out = new JSONArray();
        if (!(schedule instanceof JSONArray)) return out;
        for (Object item : (JSONArray) schedule) {
            if (item instanceof JSONArray) {
                JSONArray a = (JSONArray) item;
                JSONObject o = new JSONObject(true);
                for (int i = 0; i < names.length && i < a.size(); i++) o.put(names[i], a.get(i));
                out.add(o);
            } else if (item instanceof JSONObject) {
                out.add(item);
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- handler helpers

    interface Body {
        JSONObject answer(JSONObject req, JSONObject state, JSONObject arg) throws Exception;
    }

    /** Registers a handler that finds the device's state first ("no such device" otherwise). */
    void on(int code, Body body) {
        g.register(code, (c, req) -> {
            JSONObject s = state(req);
            if (s == null) return g.reply(req, false, "no such device", null);
            return body.answer(req, s, GatewayStandIn.arg(req));
        });
    }

    /** Replies with the listed state fields. */
    void get(int code, String... fields) {
        on(code, (req, s, a) -> g.ok(req, pick(s, fields)));
    }

    /** Copies argument argNames[i] into state field fields[i], replies with those fields. */
    void set(int code, String[] argNames, String[] fields) {
        on(code, (req, s, a) -> {
            for (int i = 0; i < argNames.length; i++) {
                if (a.containsKey(argNames[i])) s.put(fields[i], a.get(argNames[i]));
            }
            return g.ok(req, pick(s, fields));
        });
    }

    static JSONObject pick(JSONObject s, String... fields) {
        JSONObject r = new JSONObject(true);
        for (String f : fields) if (s.containsKey(f)) r.put(f, s.get(f));
        return r;
    }

    static String[] names(String... n) {
        return n;
    }

    /** The entry of a set code in one of the tables above (0xff / null for a code it has not). */
    static int reported(int[] codes, int set) {
        return set > 0 && set < codes.length ? codes[set] : 0xff;
    }

    static String reported(String[] names, int set) {
        return set > 0 && set < names.length ? names[set] : null;
    }

    /** Pushes an update shortly after the reply in hand has gone out (as a device reports a result). */
    void pushLater(String command, JSONObject argument) {
        Thread t = new Thread(() -> {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                return;
            }
            g.push(command, argument);
        }, "p4-push");
        t.setDaemon(true);
        t.start();
    }

    void pushState(String command, JSONObject req, JSONObject s, String... fields) {
        JSONObject p = pick(s, fields);
        JSONObject a = GatewayStandIn.arg(req);
        p.put("ieee", a.get("ieee"));
        p.put("ep", a.get("ep"));
        g.push(command, p);
    }

    // ---------------------------------------------------------------- requests

    void registerAll() {
        registerPct501();
        registerPct503();
        registerPct504();
        registerPct512();
        registerTrv527();
        registerWa201();
        registerAc211();
        registerAc201();
        registerScheduleLists();
    }

    private void registerPct501() {
        get(1104, "heatTemp", "coolTemp", "holdMode", "mode", "fanMode", "localTemp", "running", "humidity", "holdDuration", "displayMode");
        on(1100, (req, s, a) -> {
            s.put("heatTemp", a.getDoubleValue("heatTemp"));
            s.put("coolTemp", a.getDoubleValue("coolTemp"));
            JSONObject r = new JSONObject(true);
            r.put("hTemp", a.getDoubleValue("heatTemp"));
            r.put("cTemp", a.getDoubleValue("coolTemp"));
            r.put("heatTemp", s.get("heatTemp"));
            r.put("coolTemp", s.get("coolTemp"));
            return g.ok(req, r);
        });
        on(1101, (req, s, a) -> {
            s.put("holdMode", a.getString("awaySetting"));
            JSONObject r = new JSONObject(true);
            r.put("mode", s.get("holdMode"));
            return g.ok(req, r);
        });
        on(1102, (req, s, a) -> {
            s.put("mode", a.getString("pctMode"));
            JSONObject r = new JSONObject(true);
            r.put("system", s.get("mode"));
            return g.ok(req, r);
        });
        on(1103, (req, s, a) -> {
            s.put("fanMode", a.getString("fanMode"));
            JSONObject r = new JSONObject(true);
            r.put("fan", s.get("fanMode"));
            return g.ok(req, r);
        });
        // weekly schedule, day by day (Monday 1 .. Sunday 7)
        on(1105, (req, s, a) -> daySchedule(req, s, a.getIntValue("week")));
        on(1106, (req, s, a) -> {
            s.getJSONObject("schedule").put(String.valueOf(a.getIntValue("week")),
                    asRows(a.get("schedule"), "startTime", "heatTemp", "coolTemp"));
            return g.ok(req, null);
        });
        // away set points
        on(1108, (req, s, a) -> {
            s.put("awayHeat", a.getDoubleValue("heatTemp"));
            s.put("awayCool", a.getDoubleValue("coolTemp"));
            return g.ok(req, null);
        });
        on(1109, (req, s, a) -> {
            JSONObject r = new JSONObject(true);
            r.put("heatTemp", s.get("awayHeat"));
            r.put("coolTemp", s.get("awayCool"));
            return g.ok(req, r);
        });
    }

    private JSONObject daySchedule(JSONObject req, JSONObject s, int week) {
        JSONObject r = new JSONObject(true);
        r.put("week", week);
        JSONArray day = s.getJSONObject("schedule").getJSONArray(String.valueOf(week));
        r.put("mode", day == null ? new JSONArray() : day);
        return g.ok(req, r);
    }

    private void registerPct503() {
        String[] status = {"localTemp", "humidity", "heatTemp", "coolTemp", "mode", "fanMode", "running", "hold", "holdDuration",
                "runningMode", "displayMode", "occupancy"};
        get(1110, status);
        get(1111, "ctrlSeqOfOper", "sysTypeCfg");
        get(1112, "minHeat", "maxHeat", "minCool", "maxCool", "deadBand");
        on(1113, (req, s, a) -> {
            JSONObject r = new JSONObject(true);
            r.put("heatTemp", s.get("awayHeat"));
            r.put("coolTemp", s.get("awayCool"));
            return g.ok(req, r);
        });
        on(1115, (req, s, a) -> {
            int heat = a.getIntValue("value");
            int cool = a.getIntValue("option");
            if (heat < s.getIntValue("minHeat") || heat > s.getIntValue("maxHeat") || cool < s.getIntValue("minCool")
                    || cool > s.getIntValue("maxCool")) {
                return g.reply(req, false, "out of range", null);
            }
            s.put("awayHeat", heat);
            s.put("awayCool", cool);
            return g.ok(req, null);
        });
        // callers pass (occupancy, hold, duration) in the "hold", "setPoint", "duration" arguments
        set(1116, names("hold", "setPoint", "duration"), new String[]{"occupancy", "hold", "holdDuration"});
        on(1117, (req, s, a) -> {
            s.put("mode", a.getIntValue("pct503SysMode"));
            JSONObject r = new JSONObject(true);
            r.put("mode", String.valueOf(s.get("mode")));
            pushState("pct503", req, s, status);
            return g.ok(req, r);
        });
        on(1118, (req, s, a) -> {
            int heat = a.getIntValue("heatTemp");
            int cool = a.getIntValue("coolTemp");
            if (heat < s.getIntValue("minHeat") || heat > s.getIntValue("maxHeat") || cool < s.getIntValue("minCool")
                    || cool > s.getIntValue("maxCool")) {
                return g.reply(req, false, "out of range", null);
            }
            s.put("heatTemp", heat);
            s.put("coolTemp", cool);
            JSONObject r = new JSONObject(true);
            r.put("hTemp", heat);
            r.put("cTemp", cool);
            return g.ok(req, r);
        });
        set(1119, names("value"), new String[]{"fanMode"});
        on(1120, (req, s, a) -> daySchedule(req, s, a.getIntValue("value")));
        on(1121, (req, s, a) -> {
            s.getJSONObject("schedule").put(String.valueOf(a.getIntValue("week")),
                    asRows(a.get("schedule"), "startTime", "heatTemp", "coolTemp"));
            return g.ok(req, null);
        });
        on(1122, (req, s, a) -> {
            JSONObject r = new JSONObject(true);
            r.put("byteArray", s.getString("columnname"));
            return g.ok(req, r);
        });
        set(1123, names("name"), new String[]{"columnname"});
        on(1124, (req, s, a) -> {
            s.put("schedule", weekSchedule(new int[][]{{360, 2100, 2600}, {480, 1800, 2900}, {1080, 2100, 2600}, {1320, 1700, 2800}}));
            return g.ok(req, null);
        });
        on(1125, (req, s, a) -> {
            s.put("columnname", DEFAULT_COLUMNNAME);
            return g.ok(req, null);
        });
    }

    private void registerPct504() {
        // the status comes with the fan coil's operational mode report (50031): until the app has one it shows the away set point
        on(1126, (req, s, a) -> {
            pushState("operationalMode", req, s, "operationalMode");
            return g.ok(req, pick(s, "localTemp", "humidity", "heatTemp", "coolTemp", "mode", "fanMode", "running", "hold",
                    "holdDuration", "runningMode", "displayMode", "occupancy"));
        });
        get(1128, "minHeat", "maxHeat", "minCool", "maxCool", "deadBand");
        on(1129, (req, s, a) -> {
            JSONObject r = new JSONObject(true);
            r.put("heatTemp", s.get("awayHeat"));
            r.put("coolTemp", s.get("awayCool"));
            return g.ok(req, r);
        });
        // economy (away) set points: "away" carries the heat, "awayTemp" the cool set point, x100
        on(1130, (req, s, a) -> {
            s.put("awayHeat", a.getIntValue("away"));
            s.put("awayCool", a.getIntValue("awayTemp"));
            JSONObject r = new JSONObject(true);
            r.put("heatTemp", s.get("awayHeat"));
            r.put("coolTemp", s.get("awayCool"));
            return g.ok(req, r);
        });
        set(1131, names("sysMode"), new String[]{"mode"});
        on(1132, (req, s, a) -> {
            int heat = a.getIntValue("heatTemp");
            int cool = a.getIntValue("coolTemp");
            if (heat < s.getIntValue("minHeat") || heat > s.getIntValue("maxHeat") || cool < s.getIntValue("minCool")
                    || cool > s.getIntValue("maxCool")) {
                return g.reply(req, false, "out of range", null);
            }
            s.put("heatTemp", heat);
            s.put("coolTemp", cool);
            return g.ok(req, null);
        });
        set(1133, names("fanMode"), new String[]{"fanMode"});
        get(1135, "keypadLock");
        set(1136, names("keypadLock"), new String[]{"keypadLock"});
        set(1137, names("hold", "setPoint", "holdDuration"), new String[]{"hold", "heatTemp", "holdDuration"});
        set(1138, names("awayHeatSetpoint"), new String[]{"awayHeat"});
        get(1139, "operationalMode");
        on(1140, (req, s, a) -> {
            s.put("switchAction", a.getIntValue("action"));
            JSONObject r = new JSONObject(true);
            r.put("status", 0);
            return g.ok(req, r);
        });
        on(1141, (req, s, a) -> {
            int week = a.getIntValue("week");
            JSONObject r = new JSONObject(true);
            r.put("mode", 1);
            r.put("week", week);
            // week is a day mask (127 = every day): the first day's list answers
            JSONArray day = s.getJSONObject("startActions").getJSONArray(String.valueOf(Integer.lowestOneBit(week)));
            r.put("schedules", day == null ? new JSONArray() : day);
            return g.ok(req, r);
        });
        on(1142, (req, s, a) -> {
            putWeeks(s.getJSONObject("startActions"), a.getIntValue("week"), asRows(a.get("schedule"), "startTime", "action"));
            JSONObject r = new JSONObject(true);
            r.put("status", 0);
            return g.ok(req, r);
        });
    }

    private void registerPct512() {
        String[] status = {"localTemp", "humidity", "occupiedHeatingSetpoint", "unoccupiedHeatingSetpoint", "homeMode", "systemMode",
                "hold", "holdDuration", "holdUntil", "relayStatus", "heatSystemType", "receiverConnectionStatus", "hotWaterSystemMode",
                "hotWaterSystemHold", "hotWaterSystemHoldDuration", "hotWaterSystemHoldUntilTime"};
        get(1087, status);
        on(1088, (req, s, a) -> {
            s.put("homeMode", a.getIntValue("occupancy"));
            pushState("pct512Status", req, s, status);
            return g.ok(req, null);
        });
        on(1089, (req, s, a) -> {
            int t = a.getIntValue("heatSetpoint");
            if (t < 500 || t > 3500) return g.reply(req, false, "out of range", null);
            s.put("occupiedHeatingSetpoint", t);
            pushState("pct512Status", req, s, status);
            return g.ok(req, null);
        });
        set(1090, names("awayHeatSetpointTwo"), new String[]{"unoccupiedHeatingSetpoint"});
        on(1091, (req, s, a) -> {
            s.put("hold", a.getIntValue("hold"));
            s.put("holdDuration", a.getIntValue("holdDuration"));
            s.put("holdUntil", a.getIntValue("holdUntil"));
            pushState("pct512Status", req, s, status);
            return g.ok(req, null);
        });
        on(1092, (req, s, a) -> weekRows(req, s.getJSONObject("heatSchedule"), a.getIntValue("week")));
        on(1093, (req, s, a) -> {
            putWeeks(s.getJSONObject("heatSchedule"), a.getIntValue("week"), asRows(a.get("schedule"), "startTime", "heatTemp"));
            return g.ok(req, null);
        });
        // hot water on / off is the hot water system mode the status reports
        on(1094, (req, s, a) -> {
            s.put("hotWaterOnOff", a.getIntValue("hotWaterOnOff"));
            s.put("hotWaterSystemMode", a.getIntValue("hotWaterOnOff"));
            pushState("pct512Status", req, s, status);
            return g.ok(req, null);
        });
        set(1095, names("hotWaterAwayOnOff"), new String[]{"hotWaterAwayOnOff"});
        on(1096, (req, s, a) -> {
            s.put("hotWaterSystemHold", a.getIntValue("hold"));
            s.put("hotWaterSystemHoldDuration", a.getIntValue("holdDuration"));
            s.put("hotWaterSystemHoldUntilTime", a.getIntValue("holdUntil"));
            pushState("pct512Status", req, s, status);
            return g.ok(req, null);
        });
        on(1097, (req, s, a) -> weekRows(req, s.getJSONObject("waterSchedule"), a.getIntValue("week")));
        on(1098, (req, s, a) -> {
            putWeeks(s.getJSONObject("waterSchedule"), a.getIntValue("week"), asRows(a.get("schedule"), "startTime", "onoff"));
            return g.ok(req, null);
        });
    }

    /** The day whose bit is the lowest in week (1 Sunday ... 64 Saturday). */
    private JSONObject weekRows(JSONObject req, JSONObject byDay, int week) {
        JSONObject r = new JSONObject(true);
        r.put("week", week);
        JSONArray day = byDay.getJSONArray(String.valueOf(Integer.lowestOneBit(week)));
        r.put("mode", day == null ? new JSONArray() : day);
        return g.ok(req, r);
    }

    /** Stores one day list under every day bit of week (a copy to several days). */
    private static void putWeeks(JSONObject byDay, int week, JSONArray day) {
        for (int w = 1; w <= 64; w <<= 1) {
            if ((week & w) != 0) byDay.put(String.valueOf(w), day.clone());
        }
    }

    private void registerTrv527() {
        get(1074, "localTemp", "heatTemp", "workMode", "fault");
        get(1075, "comfortSet", "ecoSet", "vacationSet", "vacationDay", "boostSecond");
        on(1076, (req, s, a) -> {
            JSONArray attrs = a.getJSONArray("attrs");
            JSONArray values = a.getJSONArray("values");
            for (int i = 0; attrs != null && values != null && i < attrs.size() && i < values.size(); i++) {
                s.put(attrs.getString(i), values.get(i));
            }
            pushState("trvStatus", req, s, "localTemp", "heatTemp", "workMode", "fault");
            return g.ok(req, null);
        });
        get(1077, "minHeat", "maxHeat", "calibration");
        get(1078, "lock", "autoLock");
        set(1079, names("lock", "mode"), new String[]{"lock", "autoLock"});
        get(1080, "windowSwitch", "windowTemp", "windowMinute");
        set(1081, names("window", "temp", "duration"), new String[]{"windowSwitch", "windowTemp", "windowMinute"});
        on(1082, (req, s, a) -> {
            int week = a.getIntValue("value");
            JSONObject r = new JSONObject(true);
            r.put("week", week);
            r.put("mode", s.getIntValue("scheduleMode"));
            JSONArray day = s.getJSONObject("schedule").getJSONArray(String.valueOf(week));
            r.put("schedules", day == null ? new JSONArray() : day);
            return g.ok(req, r);
        });
        on(1083, (req, s, a) -> {
            s.getJSONObject("schedule").put(String.valueOf(a.getIntValue("week")), asRows(a.get("schedule"), "startTime", "setPoint"));
            return g.ok(req, null);
        });
        get(1084, "valveSwitch", "valveOpenling");
        // schedule mode (2 every day, 1 Mon-Sat + Sun, 0 Mon-Fri + Sat-Sun): the valve reports its first group's schedule
        on(1086, (req, s, a) -> {
            s.put("scheduleMode", a.getIntValue("week"));
            JSONObject p = new JSONObject(true);
            p.put("ieee", a.get("ieee"));
            p.put("ep", a.get("ep"));
            p.put("week", 0);
            p.put("mode", s.getIntValue("scheduleMode"));
            p.put("schedules", s.getJSONObject("schedule").getJSONArray("0"));
            g.push("trvSchedule", p);
            return g.ok(req, null);
        });
    }

    private void registerWa201() {
        // status as the controller reports it: 16 while it keeps a pair code (65535 = none), bit g - 1 per learned group g
        on(1144, (req, s, a) -> {
            JSONObject r = pick(s, "heatTemp", "coolTemp", "mode", "airFlow", "direction", "localTemp", "pairCode");
            int status = s.getIntValue("pairCode") == 65535 ? 0 : 16;
            for (String group : s.getJSONObject("learned").keySet()) status |= 1 << (Integer.parseInt(group) - 1);
            r.put("status", status);
            return g.ok(req, r);
        });
        on(1145, (req, s, a) -> {
            double heat = a.getDoubleValue("heatTemp");
            double cool = a.getDoubleValue("coolTemp");
            if (heat < 16 || heat > 30 || cool < 16 || cool > 30) return g.reply(req, false, "out of range", null);
            s.put("heatTemp", heat);
            s.put("coolTemp", cool);
            JSONObject r = new JSONObject(true);
            r.put("hTemp", heat);
            r.put("cTemp", cool);
            return g.ok(req, r);
        });
        // the status reports mode, fan speed and swing by name, the set replies mode and fan speed by code
        on(1146, (req, s, a) -> {
            s.put("mode", reported(MODE_NAMES, a.getIntValue("mode")));
            JSONObject r = new JSONObject(true);
            r.put("mode", reported(MODE_CODES, a.getIntValue("mode")));
            return g.ok(req, r);
        });
        on(1147, (req, s, a) -> {
            s.put("airFlow", reported(AIRFLOW_NAMES, a.getIntValue("airFlow")));
            JSONObject r = new JSONObject(true);
            r.put("airFlow", reported(AIRFLOW_CODES, a.getIntValue("airFlow")));
            return g.ok(req, r);
        });
        on(1148, (req, s, a) -> {
            s.put("direction", reported(DIRECTION_NAMES, a.getIntValue("direction")));
            return g.ok(req, pick(s, "direction"));
        });
        set(1149, names("code"), new String[]{"pairCode"});
        // scan: 1152 starts at the brand's first code, 1151 steps it (1 pause, 2 previous, 3 go on, 4 next)
        on(1151, (req, s, a) -> {
            int index = a.getIntValue("index");
            if (index == 2 || index == 4) s.put("pairCode", s.getIntValue("pairCode") + index - 3);
            return g.ok(req, null);
        });
        on(1152, (req, s, a) -> {
            s.put("pairCode", a.getIntValue("code"));
            return g.ok(req, null);
        });
        // study of group 1..3 (255 cancels): the controller reports the learned key a little later
        on(1153, (req, s, a) -> {
            int group = a.getIntValue("value");
            if (group != 255) {
                if (!s.getJSONObject("learned").containsKey(String.valueOf(group))) s.getJSONObject("learned").put(String.valueOf(group), "");
                JSONObject p = new JSONObject(true);
                p.put("ieee", a.get("ieee"));
                p.put("ep", a.get("ep"));
                p.put("group", group);
                p.put("status", 0);
                pushLater("wa201Learn", p);
            }
            return g.ok(req, null);
        });
        // learning: emitLearn stores the key's group, getStudyGroup returns its name
        on(1154, (req, s, a) -> {
            JSONObject learned = s.getJSONObject("learned");
            String key = a.getString("key");
            if (!learned.containsKey(key)) learned.put(key, "Key " + key);
            return g.ok(req, null);
        });
        // group bits: 1 = group 1, 2 = group 2, 4 = group 3
        on(1155, (req, s, a) -> {
            for (int i = 1; i <= 3; i++) {
                if ((a.getIntValue("group") & (1 << (i - 1))) != 0) s.getJSONObject("learned").remove(String.valueOf(i));
            }
            return g.ok(req, null);
        });
        on(1159, (req, s, a) -> {
            String group = a.getString("group");
            JSONObject r = new JSONObject(true);
            r.put("group", a.getIntValue("group"));
            r.put("name", s.getJSONObject("learned").getString(group) == null ? "" : s.getJSONObject("learned").getString(group));
            // the app reads this reply's fields at the top level
            JSONObject reply = g.ok(req, r);
            reply.putAll(r);
            return reply;
        });
        on(1160, (req, s, a) -> {
            s.getJSONObject("learned").put(a.getString("value"), a.getString("name"));
            return g.ok(req, null);
        });
    }

    private void registerAc211() {
        get(1167, "heatTemp", "coolTemp", "mode", "airFlow", "localTemp", "status", "pairCode", "humidity");
        on(1168, (req, s, a) -> setHeatCool(req, s, a));
        on(1169, (req, s, a) -> {
            int v = a.containsKey("value") ? a.getIntValue("value") : a.getIntValue("fanSpeed");
            s.put("mode", reported(MODE_CODES, v));
            JSONObject r = new JSONObject(true);
            r.put("mode", String.valueOf(s.get("mode")));
            return g.ok(req, r);
        });
        on(1170, (req, s, a) -> {
            int v = a.containsKey("airFlow") ? a.getIntValue("airFlow") : a.getIntValue("fanSpeed");
            s.put("airFlow", reported(AIRFLOW_CODES, v));
            JSONObject r = new JSONObject(true);
            r.put("airFlow", s.get("airFlow"));
            return g.ok(req, r);
        });
        set(1172, names("code"), new String[]{"pairCode"});
        set(1173, names("code"), new String[]{"pairCode"});
        on(1174, (req, s, a) -> {
            // a controller still busy refuses the next code lists ("codeListRefusals" of them)
            if (s.getIntValue("codeListRefusals") > 0) {
                s.put("codeListRefusals", s.getIntValue("codeListRefusals") - 1);
                return g.reply(req, false, "busy", null);
            }
            JSONObject r = new JSONObject(true);
            r.put("brandId", a.containsKey("brandId") ? a.getIntValue("brandId") : a.getIntValue("value"));
            r.put("groupId", 1);
            return g.ok(req, r);
        });
        on(1176, (req, s, a) -> {
            if (a.containsKey("screenSwitch")) s.put("screenSwitch", a.getIntValue("screenSwitch"));
            JSONObject r = new JSONObject(true);
            r.put("switchgear", s.getIntValue("screenSwitch"));
            return g.ok(req, r);
        });
        on(1177, (req, s, a) -> {
            JSONObject r = new JSONObject(true);
            r.put("switchgear", 1);
            // the controller reports the codes it matched a little later
            JSONObject p = new JSONObject(true);
            p.put("ieee", a.get("ieee"));
            p.put("ep", a.get("ep"));
            p.put("count", 3);
            p.put("pairingCode", PAIRING_CODES);
            pushLater("oneKeyPairing", p);
            return g.ok(req, r);
        });
        get(1178, "activePower", "sumPower");
        on(1179, (req, s, a) -> g.ok(req, pick(s, "switchgear")));
        on(1180, (req, s, a) -> {
            JSONObject r = new JSONObject(true);
            r.put("switchgear", 1);
            return g.ok(req, r);
        });
        // schedule by day bit: {weeks, content[{startTime, enable, sysMode, setpoint, fanMode}]}
        on(1181, (req, s, a) -> {
            int week = a.getIntValue("value");
            JSONObject r = new JSONObject(true);
            r.put("weeks", week);
            JSONArray day = s.getJSONObject("ac211Schedule").getJSONArray(String.valueOf(week));
            r.put("content", day == null ? new JSONArray() : day);
            return g.ok(req, r);
        });
        on(1182, (req, s, a) -> {
            s.getJSONObject("ac211Schedule").put(String.valueOf(a.getIntValue("week")),
                    asRows(a.get("schedule"), "startTime", "enable", "sysMode", "setpoint", "fanMode"));
            return g.ok(req, null);
        });
    }

    /** Heat and cool set points (x100) of an AC211 / AC211E / AC201P, in the screens' ranges (heat 7-30°, cool 16-33°). */
    private JSONObject setHeatCool(JSONObject req, JSONObject s, JSONObject a) {
        int heat = a.getIntValue("heatTemp");
        int cool = a.getIntValue("coolTemp");
        if (heat < 700 || heat > 3000 || cool < 1600 || cool > 3300) return g.reply(req, false, "out of range", null);
        s.put("heatTemp", heat);
        s.put("coolTemp", cool);
        JSONObject r = new JSONObject(true);
        r.put("hTemp", s.get("heatTemp"));
        r.put("cTemp", s.get("coolTemp"));
        return g.ok(req, r);
    }

    private void registerAc201() {
        get(1184, "heatTemp", "coolTemp", "mode", "airFlow", "localTemp", "status", "pairCode");
        on(1185, (req, s, a) -> setHeatCool(req, s, a));
        on(1186, (req, s, a) -> {
            s.put("mode", reported(MODE_CODES, a.getIntValue("mode")));
            JSONObject r = new JSONObject(true);
            r.put("mode", s.get("mode"));
            return g.ok(req, r);
        });
        on(1187, (req, s, a) -> {
            s.put("airFlow", reported(AIRFLOW_CODES, a.getIntValue("airFlow")));
            JSONObject r = new JSONObject(true);
            r.put("airFlow", s.get("airFlow"));
            return g.ok(req, r);
        });
        set(1188, names("code"), new String[]{"pairCode"});
        set(1190, names("code"), new String[]{"pairCode"});
        on(1191, (req, s, a) -> {
            // a controller still busy refuses the next code lists ("codeListRefusals" of them)
            if (s.getIntValue("codeListRefusals") > 0) {
                s.put("codeListRefusals", s.getIntValue("codeListRefusals") - 1);
                return g.reply(req, false, "busy", null);
            }
            JSONObject r = new JSONObject(true);
            r.put("brandId", a.getIntValue("value"));
            r.put("groupId", 1);
            return g.ok(req, r);
        });
        on(1192, (req, s, a) -> {
            JSONObject r = new JSONObject(true);
            r.put("switchgear", 1);
            JSONObject p = new JSONObject(true);
            p.put("ieee", a.get("ieee"));
            p.put("ep", a.get("ep"));
            p.put("count", 3);
            p.put("pairingCode", PAIRING_CODES);
            pushLater("ac201pOneKeyPairingUpdate", p);
            return g.ok(req, r);
        });
        // AC201A: the air conditioner slots
        on(1199, (req, s, a) -> {
            JSONArray list = new JSONArray();
            for (Object o : s.getJSONArray("slots")) {
                list.add(pick((JSONObject) o, "devId", "pairingCode"));
            }
            JSONObject r = new JSONObject(true);
            r.put("count", list.size());
            r.put("list", list);
            return g.ok(req, r);
        });
        on(1200, (req, s, a) -> {
            JSONObject slot = slot(s, a.getIntValue("index"));
            if (slot == null) return g.reply(req, false, "no such unit", null);
            slot.put("pairingCode", a.getIntValue("value"));
            return g.ok(req, null);
        });
        on(1201, (req, s, a) -> {
            JSONObject slot = slot(s, a.getIntValue("index"));
            if (slot == null) return g.reply(req, false, "no such unit", null);
            return g.ok(req, pick(slot, "devId", "pairingCode", "sysMode", "heatTemp", "coolTemp", "fanMode", "localTemp"));
        });
        on(1202, (req, s, a) -> {
            JSONObject slot = slot(s, a.getIntValue("index"));
            if (slot == null) return g.reply(req, false, "no such unit", null);
            // value names what option sets: 1 mode, 2 heat set point, 3 cool set point (x100), 4 fan mode
            int option = a.getIntValue("option");
            switch (a.getIntValue("value")) {
                case 1:
                    slot.put("sysMode", option);
                    break;
                case 2:
                case 3:
                    if (option < 1600 || option > 3000) return g.reply(req, false, "out of range", null);
                    slot.put(a.getIntValue("value") == 2 ? "heatTemp" : "coolTemp", option);
                    break;
                case 4:
                    slot.put("fanMode", option);
                    break;
                default:
                    return g.reply(req, false, "no such command", null);
            }
            return g.ok(req, null);
        });
        // names of the air conditioners whose bits (devId 1 = bit 0) are set in index
        on(1203, (req, s, a) -> {
            int mask = a.getIntValue("index");
            JSONArray list = new JSONArray();
            for (Object o : s.getJSONArray("slots")) {
                JSONObject slot = (JSONObject) o;
                if ((mask & (1 << (slot.getIntValue("devId") - 1))) != 0) list.add(pick(slot, "devId", "name"));
            }
            JSONObject r = new JSONObject(true);
            r.put("devIdMaps", mask);
            r.put("count", list.size());
            r.put("list", list);
            return g.ok(req, r);
        });
        on(1204, (req, s, a) -> {
            JSONObject slot = slot(s, a.getIntValue("index"));
            if (slot == null) return g.reply(req, false, "no such unit", null);
            slot.put("name", a.getString("name"));
            return g.ok(req, null);
        });
        on(1205, (req, s, a) -> g.ok(req, null));
        on(1206, (req, s, a) -> {
            JSONObject r = new JSONObject(true);
            r.put("devId", a.getIntValue("index"));
            r.put("brandId", a.getIntValue("brandId"));
            r.put("groupId", 1);
            return g.ok(req, r);
        });
        // one-key pairing of a unit: the app sends the unit's devId as "state" and on/off (1/0) as "code"
        on(1207, (req, s, a) -> {
            JSONObject r = new JSONObject(true);
            r.put("devId", a.getIntValue("state"));
            r.put("switch", a.getIntValue("code"));
            if (a.getIntValue("code") == 1) {
                JSONObject p = new JSONObject(true);
                p.put("ieee", a.get("ieee"));
                p.put("ep", a.get("ep"));
                p.put("devId", a.getIntValue("state"));
                p.put("count", 3);
                p.put("pairingCode", PAIRING_CODES);
                pushLater("ac201aOneKeyPairingUpdate", p);
            }
            return g.ok(req, r);
        });
        // AC201A learning groups
        on(1208, (req, s, a) -> {
            int mask = 0;
            for (String k : s.getJSONObject("groups").keySet()) mask |= 1 << (Integer.parseInt(k) - 1);
            JSONObject r = new JSONObject(true);
            r.put("status", mask);
            return g.ok(req, r);
        });
        on(1209, (req, s, a) -> {
            JSONArray list = new JSONArray();
            int mask = 0;
            for (String k : s.getJSONObject("groups").keySet()) {
                int id = Integer.parseInt(k);
                if ((a.getIntValue("group") & (1 << (id - 1))) == 0) continue;
                JSONObject o = new JSONObject(true);
                o.put("groupId", id);
                o.put("name", s.getJSONObject("groups").getJSONObject(k).getString("name"));
                list.add(o);
                mask |= 1 << (id - 1);
            }
            JSONObject r = new JSONObject(true);
            r.put("groupIdMaps", mask);
            r.put("count", String.valueOf(list.size()));
            r.put("list", list);
            return g.ok(req, r);
        });
        on(1210, (req, s, a) -> {
            group(s, a.getIntValue("index")).put("name", a.getString("name"));
            return g.ok(req, null);
        });
        on(1211, (req, s, a) -> {
            group(s, a.getIntValue("index")).getJSONObject("items").put(String.valueOf(a.getIntValue("value")), a.getString("name"));
            return g.ok(req, null);
        });
        on(1212, (req, s, a) -> groupItems(req, s, a.getIntValue("group")));
        on(1213, (req, s, a) -> groupItems(req, s, a.getIntValue("index")));
        on(1214, (req, s, a) -> {
            int groupId = a.getIntValue("group");
            JSONObject items = group(s, groupId).getJSONObject("items");
            JSONArray list = new JSONArray();
            int mask = 0;
            for (String k : items.keySet()) {
                int id = Integer.parseInt(k);
                if ((a.getIntValue("itemId") & (1 << (id - 1))) == 0) continue;
                JSONObject o = new JSONObject(true);
                o.put("itemId", id);
                o.put("name", items.getString(k));
                list.add(o);
                mask |= 1 << (id - 1);
            }
            JSONObject r = new JSONObject(true);
            r.put("groupId", groupId);
            r.put("itemIdMaps", mask);
            r.put("count", String.valueOf(list.size()));
            r.put("list", list);
            return g.ok(req, r);
        });
        on(1215, (req, s, a) -> {
            // learn one item of a group: the remote's key is recorded under its item id
            JSONObject items = group(s, a.getIntValue("index")).getJSONObject("items");
            String id = String.valueOf(a.getIntValue("value"));
            if (!items.containsKey(id)) items.put(id, "");
            // the controller reports the key it learned a little later
            JSONObject p = new JSONObject(true);
            p.put("ieee", a.get("ieee"));
            p.put("ep", a.get("ep"));
            p.put("groupId", a.getIntValue("index"));
            p.put("itemId", a.getIntValue("value"));
            p.put("status", 0);
            pushLater("ac201aLearningStatusUpdate", p);
            return g.ok(req, null);
        });
        on(1216, (req, s, a) -> g.ok(req, null));
        on(1217, (req, s, a) -> {
            s.getJSONObject("groups").remove(String.valueOf(a.getIntValue("group")));
            return g.ok(req, null);
        });
    }

    private static JSONObject slot(JSONObject s, int devId) {
        for (Object o : s.getJSONArray("slots")) {
            if (((JSONObject) o).getIntValue("devId") == devId) return (JSONObject) o;
        }
        return null;
    }

    private static JSONObject group(JSONObject s, int groupId) {
        JSONObject groups = s.getJSONObject("groups");
        JSONObject grp = groups.getJSONObject(String.valueOf(groupId));
        if (grp == null) {
            grp = new JSONObject(true);
            grp.put("name", "");
            grp.put("items", new JSONObject(true));
            groups.put(String.valueOf(groupId), grp);
        }
        return grp;
    }

    private JSONObject groupItems(JSONObject req, JSONObject s, int groupId) {
        int mask = 0;
        for (String k : group(s, groupId).getJSONObject("items").keySet()) mask |= 1 << (Integer.parseInt(k) - 1);
        JSONObject r = new JSONObject(true);
        r.put("groupId", groupId);
        r.put("itemIdMaps", mask);
        return g.ok(req, r);
    }

    /**
     * The paged schedule lists of the WA201 (1161-1166: rows {week, time, mode, enable, set point})
     * and the AC201P / AC211E (1193-1198: rows {week, time, on/off, enable}).
     */
    private void registerScheduleLists() {
        for (int base : new int[]{1161, 1193}) {
            final boolean wa201 = base == 1161;
            on(base, (req, s, a) -> {
                JSONObject r = new JSONObject(true);
                r.put("count", s.getJSONArray("schedules").size());
                return g.ok(req, r);
            });
            on(base + 1, (req, s, a) -> {
                JSONArray all = s.getJSONArray("schedules");
                int start = wa201 ? a.getIntValue("start") : a.getIntValue("value");
                int count = wa201 ? a.getIntValue("count") : a.getIntValue("option");
                JSONArray value = new JSONArray();
                for (int i = start; i < all.size() && i < start + count; i++) value.add(all.get(i));
                JSONObject r = new JSONObject(true);
                r.put("count", value.size());
                r.put("startNum", start);
                r.put("value", value);
                return g.ok(req, r);
            });
            on(base + 2, (req, s, a) -> {
                JSONArray all = s.getJSONArray("schedules");
                int week = a.getIntValue("week");
                int time = a.getIntValue("workTime");
                if (find(all, week, time) >= 0) return g.reply(req, false, "schedule existed", null);
                JSONArray row = new JSONArray();
                row.add(week);
                row.add(time);
                row.add(a.getIntValue("mode"));
                row.add(1);
                if (wa201) row.add(a.getIntValue("setPoint"));
                all.add(row);
                return g.ok(req, null);
            });
            on(base + 3, (req, s, a) -> {
                JSONArray all = s.getJSONArray("schedules");
                int i = find(all, a.getIntValue("week"), a.getIntValue("workTime"));
                if (i < 0) return g.reply(req, false, "no such schedule", null);
                all.remove(i);
                return g.ok(req, null);
            });
            on(base + 4, (req, s, a) -> {
                JSONArray all = s.getJSONArray("schedules");
                int i = find(all, a.getIntValue("week"), a.getIntValue("workTime"));
                if (i < 0) return g.reply(req, false, "no such schedule", null);
                all.getJSONArray(i).set(3, GatewayStandIn.onOff(a.get("enable")) ? 1 : 0);
                return g.ok(req, null);
            });
            // change: the old entry is named by value (week) and value2 (time); the new one by week,
            // workTime, mode, setPoint and enable
            on(base + 5, (req, s, a) -> {
                JSONArray all = s.getJSONArray("schedules");
                int i = find(all, a.getIntValue("value"), a.getIntValue("value2"));
                if (i < 0) return g.reply(req, false, "no such schedule", null);
                int other = find(all, a.getIntValue("week"), a.getIntValue("workTime"));
                if (other >= 0 && other != i) return g.reply(req, false, "schedule existed", null);
                JSONArray row = all.getJSONArray(i);
                row.set(0, a.getIntValue("week"));
                row.set(1, a.getIntValue("workTime"));
                row.set(2, a.getIntValue("mode"));
                row.set(3, GatewayStandIn.onOff(a.get("enable")) ? 1 : 0);
                if (wa201) row.set(4, a.getIntValue("setPoint"));
                return g.ok(req, null);
            });
        }
    }

    private static int find(JSONArray all, int week, int time) {
        for (int i = 0; i < all.size(); i++) {
            JSONArray row = all.getJSONArray(i);
            if (row.getIntValue(0) == week && row.getIntValue(1) == time) return i;
        }
        return -1;
    }
}
