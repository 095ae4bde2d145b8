/*
 * Energy part of the gateway stand-in (stands in for the gateway's in-home display and tariff
 * store): the pricing mode (flat, block or time-of-use), the flat price, the price blocks, the TOU
 * price labels and day profiles, the monthly budget, the utility messages, and the whole-home
 * meter's readings (real time, power log, price now, usage of the day/month/year, history counts and
 * compares), answered in the forms the app's reply parsers read. Readings come from the same meter
 * model as the cloud's energy servlet (EnergyCloud.EnergyLog), for the gateway's own MAC; cost is
 * energy times the price in force, CO2 0.5 kg per kWh.
 */
package standin.gateway.parts;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import standin.cloud.parts.EnergyCloud;
import standin.gateway.GatewayStandIn;

public class EnergyHandlers {

    static final long SECONDS_1970_TO_2000 = 946684800L;
    static final double CO2_PER_KWH = 0.5;
    static final String[] SYSTEMS = {"flat", "block", "tou"};

    /** What the gateway keeps for the energy screens. */
    public static class State {
        public String system = "flat";
        public double flatPrice = 0.15;
        /** Blocks in order: {price per kWh, start kWh}. */
        public final List<double[]> blocks = new ArrayList<>();
        /** TOU price labels by id: {labelID, name, price, currency}. */
        public final Map<Integer, JSONObject> labels = new LinkedHashMap<>();
        /** TOU day profiles by title: {title, month[], week[], special[{date,label}], day[{labelID,startMin}]}. */
        public final Map<String, JSONObject> profiles = new LinkedHashMap<>();
        /** Monthly budget as the app enters it. */
        public String budgetPower = "", budgetCost = "", budgetCo2 = "";
        public final List<JSONObject> messages = new ArrayList<>();
        public final EnergyCloud.EnergyLog meter = new EnergyCloud.EnergyLog();
        /** Three-phase meters by "ieee:ep": line names (SubName), wiring and report settings. */
        public final Map<String, JSONObject> meters = new LinkedHashMap<>();
    }

    public static void register(GatewayStandIn g) {
        State st = new State();
        st.blocks.add(new double[]{0.12, 0});
        st.blocks.add(new double[]{0.18, 300});
        label(st, 1, "Off-peak", 0.08, 840);
        label(st, 2, "Peak", 0.22, 840);
        long now2000 = System.currentTimeMillis() / 1000 - SECONDS_1970_TO_2000;
        message(st, 1, now2000 - 3 * 86400, false, "Planned maintenance on your supply line next Monday 09:00-11:00.");
        message(st, 2, now2000 - 86400, true, "Your tariff changes on the first day of next month.");
        message(st, 3, now2000 - 3600, true, "High usage today: you have used more than your daily budget.");
        registerTariff(g, st);
        registerBudget(g, st);
        registerDisplay(g, st);
        registerThreePhase(g, st);
        registerPlugs(g, st);
    }

    static void label(State st, int id, String name, double price, int currency) {
        JSONObject l = new JSONObject(true);
        l.put("labelID", id);
        l.put("name", name);
        l.put("price", price);
        l.put("currency", currency);
        st.labels.put(id, l);
    }

    static void message(State st, int id, long startUtc2000, boolean unread, String content) {
        JSONObject m = new JSONObject(true);
        m.put("identity", id);
        m.put("startUTC", startUtc2000);
        m.put("unread", unread);
        m.put("content", content);
        st.messages.add(m);
    }

    static JSONObject fail(GatewayStandIn g, JSONObject req, String why) {
        return g.reply(req, false, why, null);
    }

    // ------------------------------------------------------------------ tariffs

    static void registerTariff(GatewayStandIn g, State st) {
        // 1058 current pricing mode
        g.register(1058, (c, req) -> {
            JSONObject res = new JSONObject(true);
            res.put("currentSys", st.system);
            return g.ok(req, res);
        });
        // 1059 choose the pricing mode: 0 flat, 1 block, 2 TOU
        g.register(1059, (c, req) -> {
            JSONObject a = GatewayStandIn.arg(req);
            int type = a.containsKey("sysType") ? a.getIntValue("sysType") : -1;
            if (type < 0 || type >= SYSTEMS.length) return fail(g, req, "invalid price system");
            if (type == 2 && (st.labels.isEmpty() || st.profiles.isEmpty())) return fail(g, req, "tou not set");
            st.system = SYSTEMS[type];
            JSONObject res = new JSONObject(true);
            res.put("currentSys", st.system);
            return g.ok(req, res);
        });
        // 1060 flat price, 1061 set it
        g.register(1060, (c, req) -> {
            JSONObject flat = new JSONObject(true);
            flat.put("price", st.flatPrice);
            JSONObject res = new JSONObject(true);
            res.put("flat", flat);
            return g.ok(req, res);
        });
        g.register(1061, (c, req) -> {
            Double price = GatewayStandIn.arg(req).getDouble("price");
            if (price == null || price.isNaN() || price <= 0) return fail(g, req, "invalid price");
            st.flatPrice = price;
            return g.ok(req, null);
        });
        // 1062 price blocks, 1063 set them as rows {price, start kWh}
        g.register(1062, (c, req) -> {
            JSONObject res = new JSONObject(true);
            res.put("blocks", blocks(st));
            return g.ok(req, res);
        });
        g.register(1063, (c, req) -> {
            JSONArray points = GatewayStandIn.arg(req).getJSONArray("points");
            if (points == null || points.size() < 2) return fail(g, req, "at least two blocks");
            List<double[]> rows = new ArrayList<>();
            for (int i = 0; i < points.size(); i++) {
                JSONArray p = points.getJSONArray(i);
                double price = p.getDoubleValue(0);
                double start = p.getDoubleValue(1);
                if (price <= 0 || start < 0 || (i > 0 && start <= rows.get(i - 1)[1])) {
                    return fail(g, req, "invalid block " + (i + 1));
                }
                rows.add(new double[]{price, start});
            }
            st.blocks.clear();
            st.blocks.addAll(rows);
            return g.ok(req, null);
        });
        // 1064 day profile titles, 1065 delete one, 1066 one profile, 1067 save one
        g.register(1064, (c, req) -> {
            JSONObject res = new JSONObject(true);
            res.put("titles", new JSONArray(new ArrayList<>(st.profiles.keySet())));
            return g.ok(req, res);
        });
        g.register(1065, (c, req) -> {
            String name = GatewayStandIn.arg(req).getString("name");
            if (name == null || st.profiles.remove(name) == null) return fail(g, req, "no such profile");
            return g.ok(req, null);
        });
        g.register(1066, (c, req) -> {
            String name = GatewayStandIn.arg(req).getString("name");
            JSONObject p = name == null ? null : st.profiles.get(name);
            if (p == null) return fail(g, req, "no such profile");
            return g.ok(req, (JSONObject) p.clone());
        });
        g.register(1067, (c, req) -> {
            JSONObject a = GatewayStandIn.arg(req);
            JSONObject p = profile(a);
            if (p == null) return fail(g, req, "invalid profile");
            st.profiles.put(p.getString("title"), p);
            return g.ok(req, null);
        });
        // 1068 TOU price labels, 1069 set them, 1070 delete one (by label id)
        g.register(1068, (c, req) -> g.ok(req, labels(st)));
        g.register(1069, (c, req) -> {
            JSONObject a = GatewayStandIn.arg(req);
            JSONArray ids = a.getJSONArray("values");
            JSONArray names = a.getJSONArray("names");
            JSONArray prices = a.getJSONArray("amounts");
            JSONArray currency = a.getJSONArray("options");
            if (ids == null || names == null || prices == null || ids.size() != names.size() || ids.size() != prices.size()
                    || ids.size() > 10) {
                return fail(g, req, "invalid price labels");
            }
            Map<Integer, JSONObject> next = new LinkedHashMap<>();
            for (int i = 0; i < ids.size(); i++) {
                String name = names.getString(i);
                double price = prices.getDoubleValue(i);
                if (name == null || name.trim().isEmpty() || !(price > 0)) return fail(g, req, "invalid price label " + (i + 1));
                JSONObject l = new JSONObject(true);
                l.put("labelID", ids.getIntValue(i));
                l.put("name", name);
                l.put("price", price);
                l.put("currency", currency != null && i < currency.size() ? currency.getIntValue(i) : 840);
                next.put(ids.getIntValue(i), l);
            }
            st.labels.clear();
            st.labels.putAll(next);
            return g.ok(req, labels(st));
        });
        g.register(1070, (c, req) -> {
            int id = GatewayStandIn.arg(req).getIntValue("index");
            if (st.labels.remove(id) == null) return g.reply(req, false, "no such price label", labels(st));
            return g.ok(req, labels(st));
        });
    }

    static JSONArray blocks(State st) {
        JSONArray arr = new JSONArray();
        for (double[] b : st.blocks) {
            JSONObject o = new JSONObject(true);
            o.put("price", b[0]);
            o.put("startElect", b[1]);
            arr.add(o);
        }
        return arr;
    }

    static JSONObject labels(State st) {
        JSONObject res = new JSONObject(true);
        res.put("priceLabels", new JSONArray(new ArrayList<>(st.labels.values())));
        return res;
    }

    /**
     * A day profile from a save request. The reply form (title, month, week, special, day) is taken
     * as it is; otherwise the priceTable arguments: name, startTime[] (minutes the periods start),
     * endTime[] (minutes they end), prices[] (the price label of each period), flags[] (the months:
     * month numbers 1-12, or one bit mask with bit 0 for January), week[] (weekdays 1-7; other
     * values are not weekdays) and labels[] (special days written "month-day name"; other texts
     * are period names).
     */
    static JSONObject profile(JSONObject a) {
        String title = a.getString("title") != null ? a.getString("title") : a.getString("name");
        if (title == null || title.trim().isEmpty()) return null;
        JSONObject p = new JSONObject(true);
        p.put("title", title);
        if (a.containsKey("day")) {
            p.put("month", orEmpty(a.getJSONArray("month")));
            p.put("week", orEmpty(a.getJSONArray("week")));
            p.put("special", orEmpty(a.getJSONArray("special")));
            p.put("day", orEmpty(a.getJSONArray("day")));
            return p;
        }
        JSONArray starts = orEmpty(a.getJSONArray("startTime"));
        JSONArray ends = orEmpty(a.getJSONArray("endTime"));
        JSONArray ids = orEmpty(a.getJSONArray("prices"));
        JSONArray day = new JSONArray();
        for (int i = 0; i < starts.size(); i++) {
            int start = starts.getIntValue(i);
            int end = i < ends.size() ? ends.getIntValue(i) : 24 * 60;
            if (start < 0 || end > 24 * 60 || end <= start) return null;
            JSONObject d = new JSONObject(true);
            d.put("labelID", i < ids.size() ? ids.getIntValue(i) : 0);
            d.put("startMin", start);
            day.add(d);
        }
        JSONArray special = new JSONArray();
        for (Object o : orEmpty(a.getJSONArray("labels"))) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d{1,2})-(\\d{1,2}) (.*)").matcher(String.valueOf(o));
            if (!m.matches()) continue;
            JSONObject sp = new JSONObject(true);
            sp.put("date", Integer.parseInt(m.group(1)) * 100 + Integer.parseInt(m.group(2)));
            sp.put("label", m.group(3));
            special.add(sp);
        }
        JSONArray flags = orEmpty(a.getJSONArray("flags"));
        JSONArray months = new JSONArray();
        if (flags.size() == 1 && flags.getIntValue(0) > 12) {
            for (int i = 0; i < 12; i++) if ((flags.getIntValue(0) & (1 << i)) != 0) months.add(i + 1);
        } else {
            for (Object o : flags) if (o instanceof Number && ((Number) o).intValue() >= 1 && ((Number) o).intValue() <= 12) months.add(((Number) o).intValue());
        }
        JSONArray week = new JSONArray();
        for (Object o : orEmpty(a.getJSONArray("week"))) {
            if (o instanceof Number && ((Number) o).intValue() >= 1 && ((Number) o).intValue() <= 7 && !week.contains(o)) week.add(o);
        }
        p.put("month", months);
        p.put("week", week);
        p.put("special", special);
        p.put("day", day);
        return p;
    }

    static JSONArray orEmpty(JSONArray a) {
        return a == null ? new JSONArray() : a;
    }

    // ------------------------------------------------------------------ budget

    static void registerBudget(GatewayStandIn g, State st) {
        // 1036 set the monthly budget (power, cost, CO2), 1038 read it
        g.register(1036, (c, req) -> {
            JSONObject a = GatewayStandIn.arg(req);
            String power = first(a, "power", "budget");
            String cost = first(a, "cost", "sourceType");
            String co2 = first(a, "co2", "sourceId");
            for (String v : new String[]{power, cost, co2}) {
                if (v != null && !v.isEmpty()) {
                    try {
                        if (Double.parseDouble(v) < 0) return fail(g, req, "invalid budget");
                    } catch (NumberFormatException e) {
                        return fail(g, req, "invalid budget");
                    }
                }
            }
            st.budgetPower = power == null ? "" : power;
            st.budgetCost = cost == null ? "" : cost;
            st.budgetCo2 = co2 == null ? "" : co2;
            return g.ok(req, null);
        });
        g.register(1038, (c, req) -> g.ok(req, budget(st)));
    }

    static String first(JSONObject a, String... keys) {
        for (String k : keys) {
            if (a.containsKey(k)) return a.getString(k);
        }
        return null;
    }

    static JSONObject budget(State st) {
        JSONObject res = new JSONObject(true);
        res.put("power", st.budgetPower);
        res.put("cost", st.budgetCost);
        res.put("co2", st.budgetCo2);
        return res;
    }

    // ------------------------------------------------------------------ in-home display

    static void registerDisplay(GatewayStandIn g, State st) {
        TimeZone utc = TimeZone.getTimeZone("UTC");
        // 1026 real time: power now, and today's energy, cost and CO2
        g.register(1026, (c, req) -> {
            long now = System.currentTimeMillis() / 1000;
            double today = period(st, g, now, Calendar.DAY_OF_MONTH);
            JSONObject res = new JSONObject(true);
            res.put("power", round(st.meter.powerKw(g.mac, 1, 255, now)));
            res.put("periodUsage", round(today));
            res.put("sumPrice", round(cost(st, today)));
            res.put("co2", round(today * CO2_PER_KWH));
            res.put("utc0", now - SECONDS_1970_TO_2000);
            // the same figures under the names of the real-time bean
            res.put("sumPower", res.get("periodUsage"));
            res.put("sumCo2", res.get("co2"));
            res.put("time", res.get("utc0"));
            return g.ok(req, res);
        });
        // 1029 power of the last hour, once a minute
        g.register(1029, (c, req) -> {
            long now = System.currentTimeMillis() / 1000;
            JSONArray arr = new JSONArray();
            for (long t = now - now % 60 - 59 * 60; t <= now; t += 60) {
                JSONObject o = new JSONObject(true);
                o.put("utc0", t - SECONDS_1970_TO_2000);
                o.put("power", round(st.meter.powerKw(g.mac, 1, 255, t)));
                arr.add(o);
            }
            JSONObject res = new JSONObject(true);
            res.put("powerCache", arr);
            JSONArray times = new JSONArray();
            JSONArray powers = new JSONArray();
            for (Object o : arr) {
                times.add(((JSONObject) o).get("utc0"));
                powers.add(((JSONObject) o).get("power"));
            }
            res.put("length", arr.size());
            res.put("time", times);
            res.put("power", powers);
            return g.ok(req, res);
        });
        // 1030 the price in force
        g.register(1030, (c, req) -> g.ok(req, price(st)));
        // 1046 year, 1047 month, 1048 day usage so far
        int[][] usage = {{1046, Calendar.YEAR}, {1047, Calendar.MONTH}, {1048, Calendar.DAY_OF_MONTH}};
        String[] keys = {"year", "month", "day"};
        for (int i = 0; i < usage.length; i++) {
            final int field = usage[i][1];
            final String key = keys[i];
            g.register(usage[i][0], (c, req) -> {
                long now = System.currentTimeMillis() / 1000;
                double kwh = period(st, g, now, field);
                JSONObject res = new JSONObject(true);
                res.put(key, sums(st, kwh));
                // the usage bean's figures: actual so far, the budget of the period (the monthly
                // budget, a thirtieth of it a day, twelve times it a year) and the actual carried on
                // to the end of the period
                double budgetShare = field == Calendar.YEAR ? 12 : field == Calendar.MONTH ? 1 : 1 / 30.0;
                double elapsed = elapsedShare(now, field);
                String[] names = {"Power", "Cost", "Co2"};
                double[] actual = {kwh, cost(st, kwh), kwh * CO2_PER_KWH};
                String[] budgets = {st.budgetPower, st.budgetCost, st.budgetCo2};
                for (int k = 0; k < 3; k++) {
                    res.put("actual" + names[k], round(actual[k]));
                    res.put("budget" + names[k], round(number(budgets[k]) * budgetShare));
                    res.put("estimate" + names[k], round(elapsed > 0 ? actual[k] / elapsed : 0));
                }
                return g.ok(req, res);
            });
        }
        // 1050 the time range with readings (seconds since 2000)
        g.register(1050, (c, req) -> {
            long now = System.currentTimeMillis() / 1000;
            JSONObject res = new JSONObject(true);
            res.put("startUTC", EnergyCloud.at(utc, st.meter.firstYear(utc, now), 1, 1, 0) - SECONDS_1970_TO_2000);
            res.put("endUTC", now - SECONDS_1970_TO_2000);
            res.put("startTime", String.valueOf(st.meter.firstYear(utc, now)));
            res.put("endTime", String.valueOf(EnergyCloud.field(utc, now, Calendar.YEAR)));
            return g.ok(req, res);
        });
        // 1051 the twelve months of a year (the year comes as "month" or "year")
        g.register(1051, (c, req) -> {
            JSONObject a = GatewayStandIn.arg(req);
            int year = a.containsKey("year") ? a.getIntValue("year") : a.getIntValue("month");
            long now = System.currentTimeMillis() / 1000;
            JSONArray counts = new JSONArray();
            for (int m = 1; m <= 12; m++) {
                JSONObject o = sums(st, st.meter.sum(g.mac, 1, 255, utc, now, year, m, -1, -1));
                o.put("year", year);
                o.put("month", m);
                counts.add(o);
            }
            JSONObject res = new JSONObject(true);
            res.put("counts", counts);
            columns(res, counts);
            res.put("year", year);
            return g.ok(req, res);
        });
        // 1052 every year, 1053 one quarter and 1054 one month, compared over the years
        g.register(1052, (c, req) -> compares(g, st, req, 0, 0));
        // the quarter comes as a month of it (1-12), as the compare view sends the current month
        g.register(1053, (c, req) -> {
            int month = GatewayStandIn.arg(req).getIntValue("quarter");
            return compares(g, st, req, month >= 1 && month <= 12 ? (month - 1) / 3 + 1 : 0, 3);
        });
        g.register(1054, (c, req) -> compares(g, st, req, GatewayStandIn.arg(req).getIntValue("month"), 1));
        // 1055 / 1056 utility messages (the app counts the unread ones), 1057 read one (answered with that message)
        g.register(1055, (c, req) -> g.ok(req, messages(st)));
        g.register(1056, (c, req) -> g.ok(req, messages(st)));
        g.register(1057, (c, req) -> {
            JSONObject a = GatewayStandIn.arg(req);
            int id = a.containsKey("identity") ? a.getIntValue("identity") : a.getIntValue("page");
            for (JSONObject m : st.messages) {
                if (m.getIntValue("identity") == id) {
                    m.put("unread", false);
                    return g.ok(req, m);
                }
            }
            return fail(g, req, "no such message");
        });
    }

    static double round(double v) {
        return Math.round(v * 1000) / 1000.0;
    }

    /** Energy of the current year, month or day so far. */
    static double period(State st, GatewayStandIn g, long now, int field) {
        TimeZone utc = TimeZone.getTimeZone("UTC");
        int y = EnergyCloud.field(utc, now, Calendar.YEAR);
        int m = field == Calendar.YEAR ? -1 : EnergyCloud.field(utc, now, Calendar.MONTH);
        int d = field == Calendar.DAY_OF_MONTH ? EnergyCloud.field(utc, now, Calendar.DAY_OF_MONTH) : -1;
        return st.meter.sum(g.mac, 1, 255, utc, now, y, m, d, -1);
    }

    /** Cost of an amount of energy under the pricing mode in force. */
    static double cost(State st, double kwh) {
        switch (st.system) {
            case "block": {
                double total = 0;
                for (int i = 0; i < st.blocks.size(); i++) {
                    double start = st.blocks.get(i)[1];
                    double end = i + 1 < st.blocks.size() ? st.blocks.get(i + 1)[1] : Double.MAX_VALUE;
                    if (kwh > start) total += (Math.min(kwh, end) - start) * st.blocks.get(i)[0];
                }
                return total;
            }
            case "tou": {
                double sum = 0;
                for (JSONObject l : st.labels.values()) sum += l.getDoubleValue("price");
                // Under the TOU mode this stub charges all energy at the plain average of the
                // label prices, whatever hour it was used in, whereas time-of-use billing charges
                // each kWh at the price of the period it falls in. With the default labels 0.08
                // and 0.22, 10 kWh costs 10 × 0.15 = 1.5.
                return st.labels.isEmpty() ? 0 : kwh * sum / st.labels.size();
            }
            default:
                return kwh * st.flatPrice;
        }
    }

    static JSONObject sums(State st, double kwh) {
        JSONObject o = new JSONObject(true);
        o.put("sumElect", round(kwh));
        o.put("sumPrice", round(cost(st, kwh)));
        o.put("co2", round(kwh * CO2_PER_KWH));
        return o;
    }

    /** The same month (span 1), quarter (span 3) or whole year (span 0) in every year with readings. */
    static JSONObject compares(GatewayStandIn g, State st, JSONObject req, int index, int span) {
        if (span > 0 && (index < 1 || index > 12 / span)) return fail(g, req, "invalid period");
        TimeZone utc = TimeZone.getTimeZone("UTC");
        long now = System.currentTimeMillis() / 1000;
        JSONArray arr = new JSONArray();
        for (int y = st.meter.firstYear(utc, now); y <= EnergyCloud.field(utc, now, Calendar.YEAR); y++) {
            double kwh = 0;
            if (span == 0) {
                kwh = st.meter.sum(g.mac, 1, 255, utc, now, y, -1, -1, -1);
            } else {
                for (int m = (index - 1) * span + 1; m <= index * span; m++) {
                    kwh += st.meter.sum(g.mac, 1, 255, utc, now, y, m, -1, -1);
                }
            }
            JSONObject o = sums(st, kwh);
            o.put("year", y);
            arr.add(o);
        }
        JSONObject res = new JSONObject(true);
        res.put("compares", arr);
        res.put("counts", com.alibaba.fastjson.JSON.parseArray(arr.toJSONString()));
        columns(res, arr);
        JSONArray times = new JSONArray();
        for (Object o : arr) times.add(String.valueOf(((JSONObject) o).getIntValue("year")));
        res.put("times", times);
        return g.ok(req, res);
    }

    static JSONObject messages(State st) {
        JSONObject res = new JSONObject(true);
        res.put("messages", new JSONArray(new ArrayList<>(st.messages)));
        // the list bean's columns and the count of unread messages
        JSONArray id = new JSONArray(), time = new JSONArray(), unread = new JSONArray(), content = new JSONArray();
        int number = 0;
        for (JSONObject m : st.messages) {
            id.add(m.get("identity"));
            time.add(m.get("startUTC"));
            unread.add(m.get("unread"));
            content.add(m.get("content"));
            if (m.getBooleanValue("unread")) number++;
        }
        res.put("id", id);
        res.put("time", time);
        res.put("unread", unread);
        res.put("content", content);
        res.put("number", number);
        return res;
    }

    /** The power, cost and CO2 columns of rows {sumElect, sumPrice, co2}. */
    static void columns(JSONObject res, JSONArray rows) {
        JSONArray power = new JSONArray(), cost = new JSONArray(), co2 = new JSONArray();
        for (Object o : rows) {
            power.add(((JSONObject) o).get("sumElect"));
            cost.add(((JSONObject) o).get("sumPrice"));
            co2.add(((JSONObject) o).get("co2"));
        }
        res.put("power", power);
        res.put("cost", cost);
        res.put("co2", co2);
    }

    static double number(String s) {
        try {
            return s == null || s.isEmpty() ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The share of the current year, month or day (UTC) that has passed. */
    static double elapsedShare(long now, int field) {
        TimeZone utc = TimeZone.getTimeZone("UTC");
        int y = EnergyCloud.field(utc, now, Calendar.YEAR);
        int m = EnergyCloud.field(utc, now, Calendar.MONTH);
        int d = EnergyCloud.field(utc, now, Calendar.DAY_OF_MONTH);
        long from, to;
        if (field == Calendar.YEAR) {
            from = EnergyCloud.at(utc, y, 1, 1, 0);
            to = EnergyCloud.at(utc, y + 1, 1, 1, 0);
        } else if (field == Calendar.MONTH) {
            from = EnergyCloud.at(utc, y, m, 1, 0);
            to = m == 12 ? EnergyCloud.at(utc, y + 1, 1, 1, 0) : EnergyCloud.at(utc, y, m + 1, 1, 0);
        } else {
            from = EnergyCloud.at(utc, y, m, d, 0);
            to = from + 86400;
        }
        return (double) (now - from) / (to - from);
    }

    /** The price in force: flat price, the blocks, or today's TOU periods. */
    static JSONObject price(State st) {
        JSONObject res = new JSONObject(true);
        res.put("price", st.system);
        JSONObject flat = new JSONObject(true);
        flat.put("price", st.flatPrice);
        res.put("flat", flat);
        res.put("blocks", blocks(st));
        long now = System.currentTimeMillis() / 1000;
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        cal.setTimeInMillis(now * 1000);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long midnight2000 = cal.getTimeInMillis() / 1000 - SECONDS_1970_TO_2000;
        res.put("utc0", midnight2000);
        JSONArray tou = new JSONArray();
        JSONObject today = todaysProfile(st, cal);
        if (today != null) {
            JSONArray day = today.getJSONArray("day");
            for (int i = 0; i < day.size(); i++) {
                int start = day.getJSONObject(i).getIntValue("startMin");
                int end = i + 1 < day.size() ? day.getJSONObject(i + 1).getIntValue("startMin") : 24 * 60;
                JSONObject label = st.labels.get(day.getJSONObject(i).getIntValue("labelID"));
                JSONObject o = new JSONObject(true);
                o.put("startTime", midnight2000 + start * 60L);
                o.put("duration", end - start);
                o.put("price", label == null ? 0 : label.getDoubleValue("price"));
                o.put("currency", label == null ? 840 : label.getIntValue("currency"));
                o.put("label", label == null ? "" : label.getString("name"));
                o.put("co2Ratio", CO2_PER_KWH);
                tou.add(o);
            }
        }
        res.put("tou", tou);
        return res;
    }

    /** The profile that applies today: a special day first, then month and weekday. */
    static JSONObject todaysProfile(State st, Calendar cal) {
        int month = cal.get(Calendar.MONTH) + 1;
        int weekday = (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        int date = month * 100 + cal.get(Calendar.DAY_OF_MONTH);
        for (JSONObject p : st.profiles.values()) {
            for (Object o : p.getJSONArray("special")) {
                if (((JSONObject) o).getIntValue("date") == date) return p;
            }
        }
        for (JSONObject p : st.profiles.values()) {
            JSONArray week = p.getJSONArray("week");
            if (p.getJSONArray("month").contains(month) && (week.isEmpty() || week.contains(weekday))) return p;
        }
        return null;
    }
    // ------------------------------------------------------------------ three-phase meters

    static final String[] LINES = {"L1/A", "L2/B", "L3/C"};
    static final String[] CFG = {"bypassThreshold", "reportThreshold", "reportMode", "reportMap", "reportPeriodMin", "reportPeriodMax"};
    /** The setCustomizeCfg arguments in the order of CFG. */
    static final String[] CFG_ARGS = {"type", "start", "end", "interval", "count", "mode"};

    static JSONObject meter(State st, String ieee, int ep) {
        return st.meters.computeIfAbsent(ieee.toUpperCase() + ":" + ep, k -> {
            JSONObject m = new JSONObject(true);
            JSONObject names = new JSONObject(true);
            for (String l : LINES) names.put(l, "");
            m.put("SubName", names);
            m.put("wiredMode", 3);
            int[] cfg = {3000, 100, 1, 7, 10, 60};
            for (int i = 0; i < CFG.length; i++) m.put(CFG[i], cfg[i]);
            return m;
        });
    }

    static void registerThreePhase(GatewayStandIn g, State st) {
        // 1240 the meter's readings: totals in "main", each line under its name, wiring, line names
        g.register(1240, (c, req) -> {
            JSONObject d = g.device(req);
            if (d == null) return fail(g, req, "no such device");
            String ieee = d.getString("ieee");
            int ep = d.getIntValue("ep");
            JSONObject m = meter(st, ieee, ep);
            long now = System.currentTimeMillis() / 1000;
            JSONObject res = new JSONObject(true);
            res.put("cache", 0);
            res.put("wiredMode", m.getIntValue("wiredMode"));
            res.put("SubName", m.getJSONObject("SubName").clone());
            int total = 0, totalSum = 0;
            for (int line = 1; line <= 3; line++) {
                int w = (int) Math.round(st.meter.powerKw(ieee, ep, line, now) * 1000);
                int wh = (int) Math.round(yearKwh(st, ieee, ep, line, now) * 1000);
                res.put(LINES[line - 1], reading(w, wh));
                total += w;
                totalSum += wh;
            }
            res.put("main", reading(total, totalSum));
            return g.ok(req, res);
        });
        // 1241 the names of the three lines, sent together: name (L1/A), source (L2/B), portId (L3/C)
        g.register(1241, (c, req) -> {
            JSONObject d = g.device(req);
            if (d == null) return fail(g, req, "no such device");
            JSONObject a = GatewayStandIn.arg(req);
            String[] given = {first(a, "L1/A", "name"), first(a, "L2/B", "source"), first(a, "L3/C", "portId")};
            for (String n : given) {
                if (n == null || n.trim().isEmpty()) return fail(g, req, "invalid name");
            }
            JSONObject names = meter(st, d.getString("ieee"), d.getIntValue("ep")).getJSONObject("SubName");
            for (int i = 0; i < 3; i++) names.put(LINES[i], given[i]);
            JSONObject push = new JSONObject(true);
            push.put("ieee", d.getString("ieee"));
            push.put("ep", d.getIntValue("ep"));
            push.putAll(names);
            g.push("SubName", push);
            return g.ok(req, null);
        });
        // 1243 wiring: 1 single phase, 3 three phase
        g.register(1243, (c, req) -> {
            JSONObject d = g.device(req);
            int mode = GatewayStandIn.arg(req).getIntValue("wiredMode");
            if (d == null || (mode != 1 && mode != 3)) return fail(g, req, "invalid wired mode");
            meter(st, d.getString("ieee"), d.getIntValue("ep")).put("wiredMode", mode);
            return g.ok(req, null);
        });
        // 1245 report settings (65535 leaves a value as it is), 1246 read them
        g.register(1245, (c, req) -> {
            JSONObject d = g.device(req);
            if (d == null) return fail(g, req, "no such device");
            JSONObject a = GatewayStandIn.arg(req);
            JSONObject m = meter(st, d.getString("ieee"), d.getIntValue("ep"));
            for (int i = 0; i < CFG.length; i++) {
                Integer v = a.containsKey(CFG[i]) ? a.getInteger(CFG[i]) : a.getInteger(CFG_ARGS[i]);
                if (v != null && v != 65535) {
                    if (v < 0) return fail(g, req, "invalid " + CFG[i]);
                    m.put(CFG[i], v);
                }
            }
            return g.ok(req, cfg(m));
        });
        g.register(1246, (c, req) -> {
            JSONObject d = g.device(req);
            if (d == null) return fail(g, req, "no such device");
            return g.ok(req, cfg(meter(st, d.getString("ieee"), d.getIntValue("ep"))));
        });
    }

    static JSONObject reading(int watts, int wattHours) {
        JSONObject o = new JSONObject(true);
        o.put("meterStatus", 0);
        // In this stub the voltage is a fixed 230, the current is derived from it (1150 W gives
        // round(1150 / 230 × 1000) = 5000, which is 5 A at divisor 1000), and the reactive figures
        // are a fixed tenth of the active ones, whereas a real meter reports each of these as
        // measured.
        o.put("voltage", 230);
        o.put("current", Math.round(watts / 230f * 1000));
        o.put("demand", watts);
        o.put("reactiveDemand", watts / 10);
        o.put("sum", wattHours);
        o.put("reactiveSum", wattHours / 10);
        o.put("mutiplier", 1);
        o.put("divisor", 1000);
        o.put("unit", 0);
        o.put("demandFormatting", 0);
        o.put("sumFormatting", 0);
        return o;
    }

    static JSONObject cfg(JSONObject m) {
        JSONObject res = new JSONObject(true);
        for (String k : CFG) res.put(k, m.getIntValue(k));
        return res;
    }
    // ------------------------------------------------------------------ plugs of the energy list

    static void registerPlugs(GatewayStandIn g, State st) {
        // 1219 a plug's switch state ("on"/"off"), 1220 switch it (value true/false); both report its metering too
        g.register(1219, (c, req) -> {
            JSONObject d = g.device(req);
            if (d == null) return fail(g, req, "no such device");
            report(g, st, d);
            JSONObject res = new JSONObject(true);
            res.put("switchgear", d.getIntValue("switchgear") == 1 ? "on" : "off");
            res.put("cache", 0);
            return g.ok(req, res);
        });
        g.register(1220, (c, req) -> {
            JSONObject d = g.device(req);
            if (d == null) return fail(g, req, "no such device");
            JSONObject a = GatewayStandIn.arg(req);
            d.put("switchgear", GatewayStandIn.onOff(a.containsKey("value") ? a.get("value") : a.get("switchgear")) ? 1 : 0);
            JSONObject push = new JSONObject(true);
            push.put("ieee", d.getString("ieee"));
            push.put("ep", d.getIntValue("ep"));
            push.put("switchgear", d.getIntValue("switchgear"));
            g.push("switchgear", push);
            report(g, st, d);
            JSONObject r = g.ok(req, (JSONObject) push.clone());
            r.put("switchgear", d.getIntValue("switchgear"));
            return r;
        });
        // 1221 a plug's power now and its energy so far (raw readings with multiplier and divisor)
        g.register(1221, (c, req) -> {
            JSONObject d = g.device(req);
            if (d == null) return fail(g, req, "no such device");
            JSONObject res = plugReading(st, d);
            res.put("power", res.getLongValue("activePower") / 1000.0);
            res.put("sumPower", res.getLongValue("summation") / 1000.0);
            return g.ok(req, res);
        });
        // 1228 / 1238 clear a plug's energy: the total counts again from now
        GatewayStandIn.Handler clear = (c, req) -> {
            JSONObject d = g.device(req);
            if (d == null) return fail(g, req, "no such device");
            d.put("energyClearedAt", System.currentTimeMillis() / 1000);
            return g.ok(req, null);
        };
        g.register(1228, clear);
        g.register(1238, clear);
    }

    /** A plug's power now (off: 0) and its energy so far: raw readings with multiplier and divisor. */
    static JSONObject plugReading(State st, JSONObject d) {
        long now = System.currentTimeMillis() / 1000;
        boolean on = d.getIntValue("switchgear") == 1 || !d.containsKey("switchgear");
        JSONObject res = new JSONObject(true);
        res.put("activePower", on ? Math.round(st.meter.powerKw(d.getString("ieee"), d.getIntValue("ep"), 255, now) * 1000) : 0);
        res.put("summation", Math.round(cleared(st, d, now) * 1000));
        res.put("mutiplier", 1);
        res.put("divisor", 1000);
        res.put("demandFormatting", 3);
        res.put("summationFormatting", 3);
        res.put("meteringDeviceStatus", 0);
        return res;
    }

    /**
     * Pushes an endpoint's metering as the gateway reports it, and keeps it in the device's row: a
     * three-phase meter's "InsActivePower" (watts of each line, as 1240 reads them) and
     * "SumEnergyConsumed" (each line's kWh this year, kept under that name), a plug's "energy" (the
     * 1221 readings).
     */
    static void report(GatewayStandIn g, State st, JSONObject d) {
        JSONObject p = new JSONObject(true);
        p.put("ieee", d.getString("ieee"));
        p.put("ep", d.getIntValue("ep"));
        long now = System.currentTimeMillis() / 1000;
        JSONObject s = null;
        if (d.getIntValue("deviceType") == 81) {
            s = (JSONObject) p.clone();
            for (int line = 1; line <= 3; line++) {
                p.put("line" + line, Math.round(st.meter.powerKw(d.getString("ieee"), d.getIntValue("ep"), line, now) * 1000));
                s.put("line" + line, Math.round(yearKwh(st, d.getString("ieee"), d.getIntValue("ep"), line, now) * 1000) / 1000.0);
            }
        } else {
            p.putAll(plugReading(st, d));
        }
        d.putAll(p);
        g.push(s != null ? "InsActivePower" : "energy", p);
        if (s != null) {
            d.put("SumEnergyConsumed", s);
            g.push("SumEnergyConsumed", s);
        }
    }

    /** Energy of an endpoint's line (255: the whole endpoint) since the start of this year, UTC. */
    static double yearKwh(State st, String ieee, int ep, int line, long now) {
        TimeZone utc = TimeZone.getTimeZone("UTC");
        return st.meter.sum(ieee, ep, line, utc, now, EnergyCloud.field(utc, now, Calendar.YEAR), -1, -1, -1);
    }

    /** Energy of an endpoint this year, or since its energy was last cleared (whole hours from then). */
    static double cleared(State st, JSONObject d, long now) {
        TimeZone utc = TimeZone.getTimeZone("UTC");
        String ieee = d.getString("ieee");
        int ep = d.getIntValue("ep");
        if (!d.containsKey("energyClearedAt")) {
            return yearKwh(st, ieee, ep, 255, now);
        }
        long from = d.getLongValue("energyClearedAt");
        double total = 0;
        for (long t = from - from % 3600 + 3600; t <= now; t += 3600) {
            total += st.meter.hourKwh(ieee, ep, 255, utc, t);
        }
        return total;
    }
}
