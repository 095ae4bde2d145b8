package app.command;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Each method turns one JSON device reply into a raw Map for callers. The top-level value must be
 * a JSON object: an array or a bare value fails the cast with ClassCastException. "gmac" is set
 * only when "mac" is present, and "result" is false when the reply has no "result".
 */
public class DeviceResponseParser {

    /**
     * Adds "value" only when result is true. It is an int[n][5], one row per schedule entry:
     * [weekMask, shifted minutes, mode code, enable 1/0, arg]. A true result without "response" or
     * "schedule" throws JSONException.
     */
    public Map parseSchedule2(String jsonStr, float offset, boolean dst, String timezone) throws JSONException {
        JSONTokener tokener = new JSONTokener(jsonStr);
        JSONObject value = (JSONObject) tokener.nextValue();
        Map map = new HashMap();

        if (value.opt("mac") != null) {
            map.put("gmac", value.opt("mac"));
        }

        map.put("result", Boolean.valueOf(value.optBoolean("result")));
        map.put("description", value.optString("description"));
        map.put("sequence", value.optInt("sequence"));
        map.put("ieee", value.optString("ieee"));
        map.put("ep", value.optInt("ep"));
        map.put("startNum", value.optInt("startNum"));
        map.put("count", value.optInt("count"));

        if (value.optBoolean("result")) {
            JSONObject response = value.getJSONObject("response");
            JSONArray jsonArray = response.getJSONArray("schedule");
            int count = jsonArray.length();
            int[][] values = new int[count][5];

            for (int i = 0; i < count; ++i) {
                JSONObject schedule = jsonArray.getJSONObject(i);

                // Week 0 is kept as 0 and never passed to the shift helper. Any other week is
                // recomputed with workTime, because shifting the time can move the entry to
                // another day.
                if (schedule.optInt("week") == 0) {
                    values[i][0] = 0;
                } else {
                    values[i][0] = computeShiftedWeekMask(schedule.optInt("week"), schedule.optInt("workTime"), offset, dst, timezone);
                }

                // Both the time and the week mask are converted with the same offset, dst and
                // timezone, so the two columns stay consistent.
                values[i][1] = shiftMinutesByZone(schedule.optInt("workTime"), offset, dst, timezone);

                // Mode codes: heat 0, cool 1, auto 2, close 3, off 5, anything else 4
                if (schedule.optString("switchgear").equals("heat")) {
                    values[i][2] = 0;
                } else if (schedule.optString("switchgear").equals("cool")) {
                    values[i][2] = 1;
                } else if (schedule.optString("switchgear").equals("auto")) {
                    values[i][2] = 2;
                } else if (schedule.optString("switchgear").equals("close")) {
                    values[i][2] = 3;
                } else if (schedule.optString("switchgear").equals("off")) {
                    values[i][2] = 5;
                } else {
                    values[i][2] = 4;
                }

                // Only the exact string "on" enables an entry. A missing, empty or differently
                // cased value gives 0.
                if (schedule.optString("enable").equals("on")) {
                    values[i][3] = 1;
                } else {
                    values[i][3] = 0;
                }

                values[i][4] = schedule.optInt("arg");
            }

            map.put("value", values);
        }

        return map;
    }

    public Map parseBindTable(String jsonStr) throws JSONException {
        JSONTokener tokener = new JSONTokener(jsonStr);
        JSONObject value = (JSONObject) tokener.nextValue();
        Map map = new HashMap();

        if (value.opt("mac") != null) {
            map.put("gmac", value.opt("mac"));
        }

        map.put("result", Boolean.valueOf(value.optBoolean("result")));
        map.put("description", value.optString("description"));
        map.put("sequence", value.optInt("sequence"));

        if (value.optBoolean("result")) {
            // The key is looked up as written, with its trailing space. A response without exactly
            // that key throws JSONException.
            JSONArray jsonArray = value.getJSONObject("response").getJSONArray("bindTable ");
            int count = jsonArray.length();
            // "length" and the three parallel arrays below always share one size, so index i in
            // each belongs to the same bind entry.
            map.put("length", count);

            String[] dstIEEE = new String[count];
            int[] dstEp = new int[count];
            int[] type = new int[count];

            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject item = jsonArray.getJSONObject(i);
                dstIEEE[i] = item.optString("dstIEEE");
                dstEp[i] = item.optInt("dstEp");
                type[i] = item.optInt("type");
            }

            map.put("dstIEEE", dstIEEE);
            map.put("dstEp", dstEp);
            map.put("type", type);
        }

        return map;
    }

    public Map parseMonthlyEnergyUsage(String jsonStr) throws JSONException {
        JSONTokener tokener = new JSONTokener(jsonStr);
        JSONObject value = (JSONObject) tokener.nextValue();
        Map map = new HashMap();

        if (value.opt("mac") != null) {
            map.put("gmac", value.opt("mac"));
        }

        map.put("result", Boolean.valueOf(value.optBoolean("result")));
        map.put("description", value.optString("description"));
        map.put("sequence", value.optInt("sequence"));

        if (value.optBoolean("result")) {
            JSONObject dataObj = value.getJSONObject("response");
            double power = 0.0;
            double co2 = 0.0;
            double cost = 0.0;

            // An empty or missing field leaves 0.0. A non-numeric string makes Double.valueOf
            // throw NumberFormatException, which is not a JSONException.
            if (!dataObj.optString("power").equals("")) {
                power = Double.valueOf(dataObj.optString("power"));
            }

            if (!dataObj.optString("co2").equals("")) {
                co2 = Double.valueOf(dataObj.optString("co2"));
            }

            if (!dataObj.optString("cost").equals("")) {
                cost = Double.valueOf(dataObj.optString("cost"));
            }

            map.put("power", power);
            map.put("co2", co2);
            map.put("cost", cost);
        }

        return map;
    }

    public Map parseTimezone(String jsonStr) throws JSONException {
        JSONTokener tokener = new JSONTokener(jsonStr);
        JSONObject value = (JSONObject) tokener.nextValue();
        Map map = new HashMap();

        if (value.opt("mac") != null) {
            map.put("gmac", value.opt("mac"));
        }

        map.put("result", Boolean.valueOf(value.optBoolean("result")));
        map.put("description", value.optString("description"));
        map.put("sequence", value.optInt("sequence"));

        if (value.optBoolean("result")) {
            JSONObject response = value.getJSONObject("response");
            // opt returns the raw value, so these entries may be numbers, strings or null. A key
            // missing from the response is still put, with a null value.
            map.put("timezone", response.opt("timezone"));
            map.put("dst", response.opt("dst"));
            map.put("area", response.opt("area"));
        }

        return map;
    }

    public Map parseOccupancy2(String jsonStr) throws JSONException {
        JSONTokener tokener = new JSONTokener(jsonStr);
        JSONObject value = (JSONObject) tokener.nextValue();
        Map map = new HashMap();

        if (value.opt("mac") != null) {
            map.put("gmac", value.opt("mac"));
        }

        map.put("result", Boolean.valueOf(value.optBoolean("result")));
        map.put("description", value.optString("description"));
        map.put("sequence", value.optInt("sequence"));
        map.put("ieee", value.optString("ieee"));
        map.put("ep", value.optInt("ep"));

        if (value.optBoolean("result")) {
            JSONObject response = value.getJSONObject("response");
            map.put("occupancy", response.optInt("occupancy"));
        }

        return map;
    }

    public Map parseGroupScene(String jsonStr) throws JSONException {
        JSONTokener tokener = new JSONTokener(jsonStr);
        JSONObject value = (JSONObject) tokener.nextValue();
        Map map = new HashMap();

        if (value.opt("mac") != null) {
            map.put("gmac", value.opt("mac"));
        }

        map.put("result", Boolean.valueOf(value.optBoolean("result")));
        map.put("description", value.optString("description"));
        map.put("sequence", value.optInt("sequence"));
        map.put("ieee", value.optString("ieee"));
        map.put("ep", value.optInt("ep"));

        if (value.optBoolean("result")) {
            JSONObject response = value.getJSONObject("response");
            // getInt throws JSONException if status, gid or sid is missing or not numeric. This
            // differs from the opt readers used elsewhere, which fall back to defaults.
            map.put("status", response.getInt("status"));
            map.put("groupID", response.getInt("gid"));
            map.put("sceneID", response.getInt("sid"));
        }

        return map;
    }

    public Map parseEndpointAck3(String jsonStr) throws JSONException {
        JSONTokener tokener = new JSONTokener(jsonStr);
        JSONObject value = (JSONObject) tokener.nextValue();
        Map map = new HashMap();

        if (value.opt("mac") != null) {
            map.put("gmac", value.opt("mac"));
        }

        map.put("result", Boolean.valueOf(value.optBoolean("result")));
        map.put("description", value.optString("description"));
        map.put("sequence", value.optInt("sequence"));
        map.put("ieee", value.optString("ieee"));
        map.put("ep", value.optInt("ep"));

        return map;
    }

    /**
     * This is a pushed update, not a reply, so result, description and sequence are fixed. Only
     * "argument" is required and the rest use opt defaults.
     */
    public Map parseBleDeviceListUpdate(String jsonStr) throws JSONException {
        JSONTokener tokener = new JSONTokener(jsonStr);
        JSONObject root = (JSONObject) tokener.nextValue();
        Map map = new HashMap();

        if (root.opt("mac") != null) {
            map.put("gmac", root.opt("mac"));
        }

        // The result is always true here; the reply carries no result field of its own.
        map.put("result", Boolean.valueOf(true));
        map.put("description", "Update BLE Device List Success");
        map.put("sequence", Integer.valueOf(50041));

        JSONObject argument = root.getJSONObject("argument");
        map.put("ieee", argument.optString("ieee"));
        map.put("ep", argument.optInt("ep"));
        map.put("operationalMode", argument.optInt("operationalMode"));

        return map;
    }

    public Map parseCount(String jsonStr) throws JSONException {
        JSONTokener tokener = new JSONTokener(jsonStr);
        JSONObject value = (JSONObject) tokener.nextValue();
        Map map = new HashMap();

        if (value.opt("mac") != null) {
            map.put("gmac", value.opt("mac"));
        }

        map.put("result", Boolean.valueOf(value.optBoolean("result")));
        map.put("description", value.optString("description"));
        map.put("sequence", value.optInt("sequence"));
        map.put("count", value.optInt("count"));

        return map;
    }

    public Map parseStatusOnly2(String jsonStr) throws JSONException {
        JSONTokener tokener = new JSONTokener(jsonStr);
        JSONObject value = (JSONObject) tokener.nextValue();
        Map map = new HashMap();

        if (value.opt("mac") != null) {
            map.put("gmac", value.opt("mac"));
        }

        map.put("result", Boolean.valueOf(value.optBoolean("result")));
        map.put("description", value.optString("description"));
        map.put("sequence", value.optInt("sequence"));

        return map;
    }

    public Map parseYearlyEnergyUsage(String jsonStr) throws JSONException {
        JSONTokener tokener = new JSONTokener(jsonStr);
        JSONObject value = (JSONObject) tokener.nextValue();
        Map map = new HashMap();

        if (value.opt("mac") != null) {
            map.put("gmac", value.opt("mac"));
        }

        map.put("result", Boolean.valueOf(value.optBoolean("result")));
        map.put("description", value.optString("description"));
        map.put("sequence", value.optInt("sequence"));

        if (value.optBoolean("result")) {
            JSONObject dataObj = value.getJSONObject("response");
            double powerVal = 0.0;
            double co2Val = 0.0;
            double costVal = 0.0;

            if (!dataObj.optString("power").equals("")) {
                // Each monthly figure is scaled by 12 to give a yearly value, e.g. "3.5" becomes
                // 42.0. Empty fields stay 0.0 and are not scaled.
                powerVal = Double.valueOf(dataObj.optString("power")) * 12.0;
            }

            if (!dataObj.optString("co2").equals("")) {
                co2Val = Double.valueOf(dataObj.optString("co2")) * 12.0;
            }

            if (!dataObj.optString("cost").equals("")) {
                costVal = Double.valueOf(dataObj.optString("cost")) * 12.0;
            }

            map.put("power", powerVal);
            map.put("co2", co2Val);
            map.put("cost", costVal);
        }

        return map;
    }

    public Map parseOperationalMode(String jsonStr) throws JSONException {
        JSONTokener tokener = new JSONTokener(jsonStr);
        JSONObject value = (JSONObject) tokener.nextValue();
        Map map = new HashMap();

        if (value.opt("mac") != null) {
            map.put("gmac", value.opt("mac"));
        }

        map.put("result", Boolean.valueOf(value.optBoolean("result")));
        map.put("description", value.optString("description"));
        map.put("sequence", value.optInt("sequence"));
        map.put("ieee", value.optString("ieee"));
        map.put("ep", value.optInt("ep"));

        if (value.optBoolean("result")) {
            JSONObject response = value.getJSONObject("response");
            map.put("operationalMode", response.optInt("operationalMode"));
        }

        return map;
    }

    public Map parseGroupSceneIds(String jsonStr) throws JSONException {
        JSONTokener tokener = new JSONTokener(jsonStr);
        JSONObject value = (JSONObject) tokener.nextValue();
        Map map = new HashMap();

        if (value.opt("mac") != null) {
            map.put("gmac", value.opt("mac"));
        }

        map.put("result", Boolean.valueOf(value.optBoolean("result")));
        map.put("description", value.optString("description"));
        map.put("sequence", value.optInt("sequence"));

        if (value.optBoolean("result")) {
            JSONObject response = value.getJSONObject("response");
            map.put("status", response.getInt("status"));
            map.put("groupID", response.getInt("gid"));
            map.put("sceneID", response.getInt("sid"));
        }

        return map;
    }

    public Map parseEndpointInfo2(String jsonStr) throws JSONException {
        JSONTokener tokener = new JSONTokener(jsonStr);
        JSONObject value = (JSONObject) tokener.nextValue();
        Map map = new HashMap();

        if (value.opt("mac") != null) {
            map.put("gmac", value.opt("mac"));
        }

        map.put("result", Boolean.valueOf(value.optBoolean("result")));
        map.put("description", value.optString("description"));
        map.put("sequence", value.optInt("sequence"));
        map.put("ieee", value.optString("ieee"));
        map.put("ep", value.optInt("ep"));

        return map;
    }

    public Map parseEpList(String jsonStr) throws JSONException {
        JSONTokener tokener = new JSONTokener(jsonStr);
        JSONObject root = (JSONObject) tokener.nextValue();
        Map map = new HashMap();

        if (root.opt("mac") != null) {
            map.put("gmac", root.opt("mac"));
        }

        // This is a fixed acknowledgement for an EP list push. Sequence 50006 is constant whatever
        // the payload holds.
        map.put("result", Boolean.valueOf(true));
        map.put("description", "Update EPList Success");
        map.put("sequence", Integer.valueOf(50006));

        JSONObject argument = root.getJSONObject("argument");
        JSONArray epList = argument.getJSONArray("epList");
        int listLen = epList.length();

        int total = 0;
        int start = 0;
        int count = 0;

        // All three reads share one try. If "start" is missing, "total" keeps its value while
        // start and count stay 0. If "total" is missing, all three stay 0.
        try {
            total = argument.getInt("total");
            start = argument.getInt("start");
            count = argument.getInt("count");
        } catch (Exception e) {
            // use defaults
        }

        map.put("total", total);
        map.put("start", start);
        map.put("count", count);
        // "length" is the real size of epList and can differ from "count" as reported by the
        // device.
        map.put("length", epList.length());

        String[] ieee = new String[listLen];
        int[] ep = new int[listLen];
        int[] netDeviceType = new int[listLen];
        boolean[] linkStatus = new boolean[listLen];
        int[] deviceType = new int[listLen];
        String[] name = new String[listLen];
        int[] iASZoneType = new int[listLen];
        int[] ProfileId = new int[listLen];
        int[] clusterFlag = new int[listLen];
        String[] devModel = new String[listLen];

        for (int i = 0; i < epList.length(); ++i) {
            JSONObject item = epList.getJSONObject(i);
            ieee[i] = item.optString("ieee");
            ep[i] = item.optInt("ep");
            // netDeviceType is the only per-item field read with getInt. One entry without it
            // aborts the whole list with JSONException.
            netDeviceType[i] = item.getInt("netDeviceType");
            linkStatus[i] = item.optBoolean("linkStatus");
            deviceType[i] = item.optInt("deviceType");
            name[i] = item.optString("name");
            iASZoneType[i] = item.optInt("IASZoneType");
            ProfileId[i] = item.optInt("ProfileId");
            clusterFlag[i] = item.optInt("clusterFlag");

            if (item.optString("devModel") != null) {
                devModel[i] = item.optString("devModel");
            }
        }

        map.put("ieee", ieee);
        map.put("ep", ep);
        map.put("netDeviceType", netDeviceType);
        map.put("linkStatus", linkStatus);
        map.put("deviceType", deviceType);
        map.put("name", name);
        // These map keys differ from the JSON names: IASZoneType goes to "iasZone" and ProfileId
        // goes to "profileid".
        map.put("iasZone", iASZoneType);
        map.put("profileid", ProfileId);
        map.put("clusterFlag", clusterFlag);
        map.put("devModel", devModel);

        return map;
    }

    public Map parseThermostatStatus2(String jsonStr) throws JSONException {
        JSONTokener tokener = new JSONTokener(jsonStr);
        JSONObject value = (JSONObject) tokener.nextValue();
        Map map = new HashMap();

        if (value.opt("mac") != null) {
            map.put("gmac", value.opt("mac"));
        }

        map.put("result", Boolean.valueOf(value.optBoolean("result")));
        map.put("description", value.optString("description"));
        map.put("sequence", value.optInt("sequence"));
        map.put("ieee", value.optString("ieee"));
        map.put("ep", value.optInt("ep"));

        if (value.optBoolean("result")) {
            JSONObject response = value.getJSONObject("response");
            // optDouble yields NaN, not 0, for a missing temperature. Callers must check with
            // isNaN rather than compare to 0.
            map.put("heatTemper", response.optDouble("heatTemp"));
            map.put("coolTemper", response.optDouble("coolTemp"));
            // Response fields are renamed here: mode goes to "system", airFlow to "power", and
            // direction to "swing".
            map.put("system", response.optString("mode"));
            map.put("power", response.optString("airFlow"));
            map.put("swing", response.optString("direction"));
            map.put("currentTemper", response.optDouble("localTemp"));

            int status = response.optInt("status");

            // The low four bits of status each flag one group's study state. For example, status 6
            // sets group3 and group2 true and the others false.
            if (8 == (status & 8)) {
                map.put("group4isStudy", Boolean.valueOf(true));
            } else {
                map.put("group4isStudy", Boolean.valueOf(false));
            }

            if (4 == (status & 4)) {
                map.put("group3isStudy", Boolean.valueOf(true));
            } else {
                map.put("group3isStudy", Boolean.valueOf(false));
            }

            if (2 == (status & 2)) {
                map.put("group2isStudy", Boolean.valueOf(true));
            } else {
                map.put("group2isStudy", Boolean.valueOf(false));
            }

            if (1 == (status & 1)) {
                map.put("group1isStudy", Boolean.valueOf(true));
            } else {
                map.put("group1isStudy", Boolean.valueOf(false));
            }

            boolean anyStudy = 8 == (status & 8)
                    || 4 == (status & 4)
                    || 2 == (status & 2)
                    || 1 == (status & 1);

            // Bit 16 takes precedence over the study bits. Status 17 gives 1 even though
            // group1isStudy is true, status 6 gives 2, and status 0 or 32 gives 0.
            if (16 == (status & 16)) {
                map.put("status", Integer.valueOf(1));
            } else if (anyStudy) {
                map.put("status", Integer.valueOf(2));
            } else {
                map.put("status", Integer.valueOf(0));
            }

            map.put("pairCode", response.optInt("pairCode"));

            // "cache" is put only when it equals 129. Otherwise the key is absent rather than 0.
            if (response.optInt("cache") == 129) {
                map.put("cache", response.optInt("cache"));
            }
        }

        return map;
    }

    public Map parseSimpleResult3(String jsonStr) throws JSONException {
        JSONTokener tokener = new JSONTokener(jsonStr);
        JSONObject value = (JSONObject) tokener.nextValue();
        Map map = new HashMap();

        if (value.opt("mac") != null) {
            map.put("gmac", value.opt("mac"));
        }

        map.put("result", Boolean.valueOf(value.optBoolean("result")));
        map.put("description", value.optString("description"));
        map.put("sequence", value.optInt("sequence"));

        return map;
    }

    public Map parseCompareList(String jsonStr) throws JSONException {
        JSONTokener tokener = new JSONTokener(jsonStr);
        JSONObject value = (JSONObject) tokener.nextValue();
        Map map = new HashMap();

        if (value.opt("mac") != null) {
            map.put("gmac", value.opt("mac"));
        }

        map.put("result", Boolean.valueOf(value.optBoolean("result")));
        map.put("description", value.optString("description"));
        map.put("sequence", value.optInt("sequence"));

        if (value.optBoolean("result")) {
            JSONObject response = value.getJSONObject("response");
            JSONArray compares = response.getJSONArray("compares");
            int count = compares.length();

            // An empty compares array returns before any array keys are added. Callers must handle
            // missing "power", "cost", "co2" and "year", not just zero-length arrays.
            if (count == 0) {
                return map;
            }

            double[] power = new double[count];
            double[] cost = new double[count];
            double[] co2 = new double[count];
            int[] year = new int[count];

            for (int i = 0; i < count; ++i) {
                JSONObject compare = compares.getJSONObject(i);
                // Each entry is read with opt, so a missing sum becomes NaN and a missing year
                // becomes 0. The four arrays stay index-aligned.
                power[i] = compare.optDouble("sumElect");
                cost[i] = compare.optDouble("sumPrice");
                co2[i] = compare.optDouble("co2");
                year[i] = compare.optInt("year");
            }

            map.put("power", power);
            map.put("cost", cost);
            map.put("co2", co2);
            map.put("year", year);
        }

        return map;
    }

    public Map parseDeviceInfo3(String jsonStr) throws JSONException {
        JSONTokener tokener = new JSONTokener(jsonStr);
        JSONObject value = (JSONObject) tokener.nextValue();
        Map map = new HashMap();

        if (value.opt("mac") != null) {
            map.put("gmac", value.opt("mac"));
        }

        map.put("result", Boolean.valueOf(value.optBoolean("result")));
        map.put("description", value.optString("description"));
        // The sequence is fixed at 1017 and ignores any sequence in the reply.
        map.put("sequence", Integer.valueOf(1017));

        if (value.optBoolean("result")) {
            JSONObject response = value.getJSONObject("response");
            map.put("session", response.optString("session"));
            // The device's own mac from the response is stored as "mac". It is separate from the
            // top-level "mac" stored as "gmac".
            map.put("mac", response.optString("mac"));
            map.put("version", response.optString("version"));
            map.put("versionnum", response.optInt("versionnum"));
            map.put("deviceType", response.optInt("deviceType"));
            map.put("chiptype", response.optString("chiptype"));
            map.put("wifitype", response.optInt("wifitype"));
            map.put("utc0", response.optLong("utc0"));
            // timezone is stored raw through opt, so it may be a number, a string or null. dst
            // goes through optBoolean and is false when missing.
            map.put("timezone", response.opt("timezone"));
            map.put("dst", response.optBoolean("dst"));
            map.put("area", response.optString("area"));
            map.put("devModel", response.optString("devModel"));
        }

        return map;
    }

    public Map parseTemperatureSetpoints2(String jsonStr) throws JSONException {
        JSONTokener tokener = new JSONTokener(jsonStr);
        JSONObject value = (JSONObject) tokener.nextValue();
        Map map = new HashMap();

        if (value.opt("mac") != null) {
            map.put("gmac", value.opt("mac"));
        }

        map.put("result", Boolean.valueOf(value.optBoolean("result")));
        map.put("description", value.optString("description"));
        map.put("sequence", value.optInt("sequence"));
        map.put("ieee", value.optString("ieee"));
        map.put("ep", value.optInt("ep"));

        if (value.optBoolean("result")) {
            JSONObject response = value.getJSONObject("response");
            // Setpoints are read as ints, so fractional values are truncated.
            // parseThermostatStatus2 reads the same fields as doubles under different keys.
            map.put("heatTemp", response.optInt("heatTemp"));
            map.put("coolTemp", response.optInt("coolTemp"));
        }

        return map;
    }

    public Map parseAckOnly(String jsonStr) throws JSONException {
        JSONTokener tokener = new JSONTokener(jsonStr);
        JSONObject value = (JSONObject) tokener.nextValue();
        Map map = new HashMap();

        if (value.opt("mac") != null) {
            map.put("gmac", value.opt("mac"));
        }

        map.put("result", Boolean.valueOf(value.optBoolean("result")));
        map.put("description", value.optString("description"));
        map.put("sequence", value.optInt("sequence"));

        return map;
    }

    public Map parseEndpointState(String jsonStr) throws JSONException {
        JSONTokener tokener = new JSONTokener(jsonStr);
        JSONObject value = (JSONObject) tokener.nextValue();
        Map map = new HashMap();

        if (value.opt("mac") != null) {
            map.put("gmac", value.opt("mac"));
        }

        map.put("result", Boolean.valueOf(value.optBoolean("result")));
        map.put("description", value.optString("description"));
        map.put("sequence", value.optInt("sequence"));
        map.put("ieee", value.optString("ieee"));
        map.put("ep", value.optInt("ep"));

        return map;
    }

    /**
     * This is a pushed status with fixed result, description and sequence 50040. A missing
     * "argument" throws JSONException, and every other field falls back to 0.
     */
    public Map parseFdsStatus(String jsonStr) throws JSONException {
        JSONTokener tokener = new JSONTokener(jsonStr);
        JSONObject root = (JSONObject) tokener.nextValue();
        Map map = new HashMap();

        map.put("result", Boolean.valueOf(true));
        map.put("description", "Update FDS Status Success");
        map.put("sequence", Integer.valueOf(50040));

        if (root.opt("mac") != null) {
            map.put("gmac", root.opt("mac"));
        }

        JSONObject argument = root.getJSONObject("argument");
        map.put("ieee", argument.optString("ieee"));
        map.put("ep", argument.optInt("ep"));
        map.put("basicStatus", argument.optInt("basicStatus"));
        map.put("isTurnOver", argument.optInt("isTurnOver"));
        map.put("respiratoryRate", argument.optInt("respiratoryRate"));
        map.put("targetLocationX", argument.optInt("targetLocationX"));
        map.put("targetLocationY", argument.optInt("targetLocationY"));
        map.put("abedExceptionAlarm", argument.optInt("abedExceptionAlarm"));
        map.put("numOfPeopleDetected", argument.optInt("numOfPeopleDetected"));
        // utc is read as a long so that large timestamps keep their full value.
        map.put("utc", argument.optLong("utc"));
        map.put("changes", argument.optInt("changes"));

        return map;
    }

    public Map parseGroupName(String jsonStr) throws JSONException {
        JSONTokener tokener = new JSONTokener(jsonStr);
        JSONObject value = (JSONObject) tokener.nextValue();
        Map map = new HashMap();

        if (value.opt("mac") != null) {
            map.put("gmac", value.opt("mac"));
        }

        map.put("result", Boolean.valueOf(value.optBoolean("result")));
        map.put("description", value.optString("description"));
        map.put("sequence", value.optInt("sequence"));
        map.put("ieee", value.optString("ieee"));
        map.put("ep", value.optInt("ep"));
        map.put("group", value.optInt("group"));

        if (value.optBoolean("result")) {
            // The name is taken from the top level of the reply, not from "response", and only
            // when result is true.
            map.put("name", value.optString("name"));
        }

        return map;
    }
}
