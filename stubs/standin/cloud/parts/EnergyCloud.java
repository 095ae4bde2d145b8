/*
 * Energy part of the cloud stand-in (stands in for the account server's energy servlets):
 * portal/EnergyServlet answers the plug and meter history queries (yearEnergy, monthEnergy,
 * dayEnergy, hourEnergy: the energy used per year, month, day and hour in the caller's time zone)
 * and the last-hour power log (energyLog); portal/api/json answers the three-phase meter's
 * instantaneous power of the last 60 or 10 minutes (insPower). The readings come from
 * EnergyLog: a meter model that gives every endpoint (and line) an hourly energy use, so every
 * total is the sum of the hours below it. Other commands on these paths go to the handler that
 * was registered there before.
 */
package standin.cloud.parts;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import standin.cloud.CloudStandIn;

public class EnergyCloud {

    /** 2000-01-01 00:00:00 UTC in Unix seconds: the app counts its times from there. */
    static final long SECONDS_1970_TO_2000 = 946684800L;

    public static void register(CloudStandIn cloud) {
        final EnergyLog log = new EnergyLog();
        final CloudStandIn.Handler servletBefore = cloud.pathHandlers.get("portal/EnergyServlet");
        cloud.registerPath("portal/EnergyServlet", (s, req) -> {
            String command = req.getString("command");
            JSONObject a = CloudStandIn.arg(req);
            if ("yearEnergy".equals(command) || "monthEnergy".equals(command) || "dayEnergy".equals(command)
                    || "hourEnergy".equals(command) || "energyLog".equals(command)) {
                return history(cloud, log, command, req, a);
            }
            return servletBefore != null ? servletBefore.handle(s, req) : cloud.reply(req, 110, "unknown command " + command, null);
        });
        final CloudStandIn.Handler apiBefore = cloud.pathHandlers.get("portal/api/json");
        cloud.registerPath("portal/api/json", (s, req) -> {
            if ("insPower".equals(req.getString("command"))) {
                return insPower(cloud, log, req, CloudStandIn.arg(req));
            }
            return apiBefore != null ? apiBefore.handle(s, req) : cloud.reply(req, 110, "unknown command", null);
        });
    }

    static JSONObject history(CloudStandIn cloud, EnergyLog log, String command, JSONObject req, JSONObject a) {
        String ieee = a.getString("ieee");
        if (ieee == null || ieee.isEmpty()) {
            JSONObject r = cloud.reply(req, 110, "no device", null);
            r.put("result", false);
            r.put("description", "no device");
            return r;
        }
        int ep = a.getIntValue("ep");
        int line = a.containsKey("lineFlag") ? a.getIntValue("lineFlag") : 255;
        TimeZone zone = zone(a.getFloatValue("timezone"));
        long now = System.currentTimeMillis() / 1000;
        JSONArray energy = new JSONArray();
        switch (command) {
            case "yearEnergy":
                for (int y = log.firstYear(zone, now); y <= field(zone, now, Calendar.YEAR); y++) {
                    energy.add(row("year", y, log.sum(ieee, ep, line, zone, now, y, -1, -1, -1)));
                }
                break;
            case "monthEnergy": {
                int y = a.getIntValue("year");
                for (int m = 1; m <= 12 && started(zone, now, y, m, 1, 0) && y >= log.firstYear(zone, now); m++) {
                    energy.add(row("month", m, log.sum(ieee, ep, line, zone, now, y, m, -1, -1)));
                }
                break;
            }
            case "dayEnergy": {
                int y = a.getIntValue("year");
                int m = a.getIntValue("month");
                int days = daysIn(y, m);
                for (int d = 1; d <= days && started(zone, now, y, m, d, 0) && y >= log.firstYear(zone, now); d++) {
                    energy.add(row("day", d, log.sum(ieee, ep, line, zone, now, y, m, d, -1)));
                }
                break;
            }
            case "hourEnergy": {
                int y = a.getIntValue("year");
                int m = a.getIntValue("month");
                int d = a.getIntValue("day");
                for (int h = 0; h < 24 && started(zone, now, y, m, d, h) && y >= log.firstYear(zone, now); h++) {
                    energy.add(row("hour", h, log.sum(ieee, ep, line, zone, now, y, m, d, h)));
                }
                break;
            }
            default: {
                // energyLog: the power once a minute between two times counted from 2000, in kW for
                // a plug (line 255) and in W for a meter line. A window that reaches past now (the
                // app's clock counts from 2000 in another zone) is moved back to end now.
                long start = a.getLongValue("startUTC") + SECONDS_1970_TO_2000;
                long end = a.getLongValue("endUTC") + SECONDS_1970_TO_2000;
                if (end > now) {
                    start -= end - now;
                    end = now;
                }
                for (long t = start - start % 60 + 60; t <= end; t += 60) {
                    JSONObject o = new JSONObject(true);
                    o.put("utc", t - SECONDS_1970_TO_2000);
                    double kw = log.powerKw(ieee, ep, line, t);
                    o.put("active", round(line == 255 ? kw : kw * 1000));
                    energy.add(o);
                }
            }
        }
        JSONObject res = new JSONObject(true);
        res.put("ieee", ieee);
        res.put("ep", ep);
        res.put("energy", energy);
        JSONObject r = cloud.reply(req, 100, "ok", res);
        r.put("result", true);
        r.put("description", command + " success");
        return r;
    }

    /** insPower: newest first, one power (W) a minute for timeType 2, one every 10 s for timeType 1. */
    static JSONObject insPower(CloudStandIn cloud, EnergyLog log, JSONObject req, JSONObject a) {
        String ieee = a.getString("ieee");
        if (ieee == null || ieee.isEmpty()) return cloud.reply(req, 110, "no device", null);
        int ep = a.getIntValue("ep");
        int line = a.containsKey("lineFlag") ? a.getIntValue("lineFlag") : 0;
        int step = a.getIntValue("timeType") == 1 ? 10 : 60;
        long now = System.currentTimeMillis() / 1000;
        long end = now - now % step;
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
        JSONArray rows = new JSONArray();
        for (int i = 0; i < 60; i++) {
            long t = end - (long) i * step;
            JSONObject o = new JSONObject(true);
            o.put("utc", t - SECONDS_1970_TO_2000);
            o.put("ctime", fmt.format(new Date(t * 1000)));
            o.put("power", round(log.powerKw(ieee, ep, line, t) * 1000));
            rows.add(o);
        }
        JSONObject r = new JSONObject(true);
        r.put("command", "insPower");
        r.put("code", 100);
        r.put("msg", "ok");
        r.put("response", rows);
        return r;
    }

    static JSONObject row(String key, int value, double kwh) {
        JSONObject o = new JSONObject(true);
        o.put(key, value);
        o.put("data", round(kwh));
        return o;
    }

    static double round(double v) {
        return Math.round(v * 1000) / 1000.0;
    }

    static TimeZone zone(float hours) {
        TimeZone z = TimeZone.getTimeZone("UTC");
        z.setRawOffset(Math.round(hours * 3600000f));
        return z;
    }

    public static int field(TimeZone zone, long unixSeconds, int field) {
        Calendar c = Calendar.getInstance(zone);
        c.setTimeInMillis(unixSeconds * 1000);
        return c.get(field) + (field == Calendar.MONTH ? 1 : 0);
    }

    static int daysIn(int year, int month) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Unix seconds of a local time (month 1-12). */
    public static long at(TimeZone zone, int year, int month, int day, int hour) {
        Calendar c = Calendar.getInstance(zone);
        c.clear();
        c.set(year, month - 1, day, hour, 0, 0);
        return c.getTimeInMillis() / 1000;
    }

    static boolean started(TimeZone zone, long now, int year, int month, int day, int hour) {
        return at(zone, year, month, day, hour) <= now;
    }

    /**
     * The meter model: every endpoint uses energy each hour after a typical daily load curve,
     * scaled by a level of its own (from its IEEE address and endpoint) and by the weekday and
     * season; the three lines of a three-phase meter carry fixed shares of the total. Readings
     * start on 1 January two years before the current year.
     */
    public static class EnergyLog {
        /** Share of the daily use per local hour 0-23 (sums to 24). */
        static final double[] DAY_CURVE = {
                0.45, 0.40, 0.38, 0.38, 0.40, 0.55, 0.90, 1.30, 1.25, 1.00, 0.95, 1.00,
                1.10, 1.00, 0.95, 0.95, 1.10, 1.45, 1.85, 1.90, 1.75, 1.45, 1.00, 0.54};
        static final double[] LINE_SHARE = {1.0, 0.40, 0.35, 0.25};

        /** Average power of the endpoint in kW. */
        public double level(String ieee, int ep) {
            int h = Math.abs((ieee.toUpperCase(Locale.US) + ":" + ep).hashCode());
            return 0.08 + (h % 37) / 100.0;
        }

        public double share(int line) {
            return line >= 1 && line <= 3 ? LINE_SHARE[line] : 1.0;
        }

        /** Energy (kWh) of the hour that starts at a whole local hour, given in Unix seconds. */
        public double hourKwh(String ieee, int ep, int line, TimeZone zone, long hourStart) {
            Calendar c = Calendar.getInstance(zone);
            c.setTimeInMillis(hourStart * 1000);
            double weekday = c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 1.15 : 1.0;
            double season = 1 + 0.2 * Math.cos(2 * Math.PI * (c.get(Calendar.DAY_OF_YEAR) - 15) / 365.0);
            return round(level(ieee, ep) * share(line) * DAY_CURVE[c.get(Calendar.HOUR_OF_DAY)] * weekday * season);
        }

        /** Power (kW) at a moment: the hour's average with a small swing over the minutes. */
        public double powerKw(String ieee, int ep, int line, long unixSeconds) {
            TimeZone utc = TimeZone.getTimeZone("UTC");
            double avg = hourKwh(ieee, ep, line, utc, unixSeconds - unixSeconds % 3600);
            return avg * (1 + 0.1 * Math.sin(unixSeconds / 600.0));
        }

        public int firstYear(TimeZone zone, long now) {
            return field(zone, now, Calendar.YEAR) - 2;
        }

        /**
         * The energy of a year, month, day or hour (month/day/hour -1 for the whole): the sum of its
         * hours that have begun before now and after the readings start.
         */
        public double sum(String ieee, int ep, int line, TimeZone zone, long now, int year, int month, int day, int hour) {
            long from = at(zone, year, month < 0 ? 1 : month, day < 0 ? 1 : day, hour < 0 ? 0 : hour);
            long to;
            if (month < 0) to = at(zone, year + 1, 1, 1, 0);
            else if (day < 0) to = month == 12 ? at(zone, year + 1, 1, 1, 0) : at(zone, year, month + 1, 1, 0);
            else if (hour < 0) to = from + 24 * 3600;
            else to = from + 3600;
            long first = at(zone, firstYear(zone, now), 1, 1, 0);
            double total = 0;
            for (long t = Math.max(from, first); t < to && t <= now; t += 3600) {
                total += hourKwh(ieee, ep, line, zone, t);
            }
            return total;
        }
    }
}
