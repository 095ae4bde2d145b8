package app.command;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.LinkageScheduleBean;

// Reads JSON response strings from devices and turns them into maps.
// shiftMinutesByZone and computeShiftedWeekMask are declared elsewhere in this class.
public class DeviceResponseParser {

    /**
     * Returns gmac (when present), result, sequence, start, cnt and a "schedule" list of
     * LinkageScheduleBean in table order. Missing scalar fields default to 0, false or "".
     */
    public Map parseLinkageSchedules(String jSONString) throws JSONException {
        HashMap hashMap = new HashMap();
        // The cast throws ClassCastException when the top-level value is an array or a bare value,
        // and nextValue throws JSONException on empty input. Every parser in this class opens its
        // string this way.
        JSONObject jSONObject = (JSONObject) new JSONTokener(jSONString).nextValue();
        // opt returns null only when the key is absent, so a JSON null mac is stored under "gmac"
        // as JSONObject.NULL rather than skipped.
        if (jSONObject.opt("mac") != null) {
            hashMap.put("gmac", jSONObject.opt("mac"));
        }
        hashMap.put("result", Boolean.valueOf(jSONObject.optBoolean("result")));
        hashMap.put("sequence", Integer.valueOf(jSONObject.optInt("sequence")));
        // start and cnt are copied as sent and are not compared with the number of table entries
        // read below.
        hashMap.put("start", Integer.valueOf(jSONObject.optInt("start")));
        hashMap.put("cnt", Integer.valueOf(jSONObject.optInt("cnt")));
        // The table is read whatever result says, so a response without response.table throws
        // JSONException instead of returning a map.
        JSONArray jSONArray = jSONObject.getJSONObject("response").getJSONArray("table");
        List scheduleList = new ArrayList();
        for (int i = 0; i < jSONArray.length(); i++) {
            JSONObject item = jSONArray.getJSONObject(i);
            LinkageScheduleBean linkageScheduleBean = new LinkageScheduleBean();
            linkageScheduleBean.setStartTime(item.optInt("startTime"));
            linkageScheduleBean.setEndTime(item.optInt("endTime"));
            linkageScheduleBean.setEnable(item.optBoolean("enable"));
            linkageScheduleBean.setAction(item.optString("action"));
            linkageScheduleBean.setDuration(item.optInt("duration"));
            // Every table entry must have an actuator object and a trigger array, or the whole
            // parse throws. An empty trigger array gives an empty list.
            JSONObject actuatorJson = item.getJSONObject("actuator");
            DeviceAllInfoBean actuator = new DeviceAllInfoBean();
            actuator.setIeee(actuatorJson.optString("ieee"));
            actuator.setEp(actuatorJson.optInt("ep"));
            linkageScheduleBean.setActuator(actuator);
            JSONArray triggerArray = item.getJSONArray("trigger");
            List<DeviceAllInfoBean> triggerList = new ArrayList<>();
            for (int j = 0; j < triggerArray.length(); j++) {
                JSONObject triggerJson = triggerArray.getJSONObject(j);
                DeviceAllInfoBean trigger = new DeviceAllInfoBean();
                trigger.setIeee(triggerJson.optString("ieee"));
                trigger.setEp(triggerJson.optInt("ep"));
                triggerList.add(trigger);
            }
            linkageScheduleBean.setTrigger(triggerList);
            scheduleList.add(linkageScheduleBean);
        }
        hashMap.put("schedule", scheduleList);
        return hashMap;
    }

    public Map parseOneKeyPairingResult(String jSONString) throws JSONException {
        HashMap hashMap = new HashMap();
        JSONObject jSONObject = (JSONObject) new JSONTokener(jSONString).nextValue();
        // result, description and sequence are fixed values, not read from the JSON, so this map
        // reports success whatever the message carries.
        hashMap.put("result", true);
        hashMap.put("description", "Update WA211 OneKeyPairing Success");
        hashMap.put("sequence", 50020);
        if (jSONObject.opt("mac") != null) {
            hashMap.put("gmac", jSONObject.opt("mac"));
        }
        // argument is required. Without it getJSONObject throws and no map is returned.
        JSONObject argument = jSONObject.getJSONObject("argument");
        hashMap.put("ieee", argument.optString("ieee"));
        hashMap.put("ep", Integer.valueOf(argument.optInt("ep")));
        hashMap.put("count", Integer.valueOf(argument.optInt("count")));
        hashMap.put("pairingCode", argument.optString("pairingCode"));
        return hashMap;
    }

    public Map parseWifiEnvironments(String jSONString) throws JSONException {
        HashMap hashMap = new HashMap();
        JSONObject jSONObject = (JSONObject) new JSONTokener(jSONString).nextValue();
        if (jSONObject.opt("mac") != null) {
            hashMap.put("gmac", jSONObject.opt("mac"));
        }
        hashMap.put("result", Boolean.valueOf(jSONObject.optBoolean("result")));
        hashMap.put("description", jSONObject.optString("description"));
        hashMap.put("sequence", Integer.valueOf(jSONObject.optInt("sequence")));
        // response.environments is required only when result is true. A false result returns just
        // the header fields.
        if (jSONObject.optBoolean("result")) {
            JSONArray jSONArray = jSONObject.getJSONObject("response").getJSONArray("environments");
            // length always equals the size of the ssid and rssi arrays. All three keys are
            // present only when result is true.
            hashMap.put("length", Integer.valueOf(jSONArray.length()));
            String[] ssids = new String[jSONArray.length()];
            String[] rssis = new String[jSONArray.length()];
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject item = jSONArray.getJSONObject(i);
                ssids[i] = item.optString("ssid");
                // rssi is kept as a string. A numeric value is stored in its text form, so -67
                // becomes "-67".
                rssis[i] = item.optString("rssi");
            }
            hashMap.put("ssid", ssids);
            hashMap.put("rssi", rssis);
        }
        return hashMap;
    }

    public Map parseDeviceCommandResult(String jSONString) throws JSONException {
        HashMap hashMap = new HashMap();
        JSONObject jSONObject = (JSONObject) new JSONTokener(jSONString).nextValue();
        // type and command are read from the top level. Missing ones become "".
        hashMap.put("type", jSONObject.optString("type"));
        hashMap.put("command", jSONObject.optString("command"));
        hashMap.put("result", Boolean.valueOf(jSONObject.optBoolean("result")));
        hashMap.put("description", jSONObject.optString("description"));
        hashMap.put("sequence", Integer.valueOf(jSONObject.optInt("sequence")));
        hashMap.put("ieee", jSONObject.optString("ieee"));
        hashMap.put("ep", Integer.valueOf(jSONObject.optInt("ep")));
        if (jSONObject.opt("mac") != null) {
            hashMap.put("gmac", jSONObject.opt("mac"));
        }
        return hashMap;
    }

    public Map parseBasicResult(String jSONString) throws JSONException {
        HashMap hashMap = new HashMap();
        JSONObject jSONObject = (JSONObject) new JSONTokener(jSONString).nextValue();
        if (jSONObject.opt("mac") != null) {
            hashMap.put("gmac", jSONObject.opt("mac"));
        }
        hashMap.put("result", Boolean.valueOf(jSONObject.optBoolean("result")));
        hashMap.put("description", jSONObject.optString("description"));
        hashMap.put("sequence", Integer.valueOf(jSONObject.optInt("sequence")));
        return hashMap;
    }

    public Map parseThermostatLimits(String jSONString) throws JSONException {
        HashMap hashMap = new HashMap();
        JSONObject jSONObject = (JSONObject) new JSONTokener(jSONString).nextValue();
        if (jSONObject.opt("mac") != null) {
            hashMap.put("gmac", jSONObject.opt("mac"));
        }
        hashMap.put("result", Boolean.valueOf(jSONObject.optBoolean("result")));
        hashMap.put("description", jSONObject.optString("description"));
        hashMap.put("sequence", Integer.valueOf(jSONObject.optInt("sequence")));
        hashMap.put("ieee", jSONObject.optString("ieee"));
        hashMap.put("ep", Integer.valueOf(jSONObject.optInt("ep")));
        // Limits are added only on a true result. Fields missing from response read as 0, which
        // cannot be told apart from a real limit of 0.
        if (jSONObject.optBoolean("result")) {
            JSONObject response = jSONObject.getJSONObject("response");
            hashMap.put("minHeat", Integer.valueOf(response.optInt("minHeat")));
            hashMap.put("maxHeat", Integer.valueOf(response.optInt("maxHeat")));
            hashMap.put("minCool", Integer.valueOf(response.optInt("minCool")));
            hashMap.put("maxCool", Integer.valueOf(response.optInt("maxCool")));
            hashMap.put("deadBand", Integer.valueOf(response.optInt("deadBand")));
        }
        return hashMap;
    }

    public Map parseGroupList2(String jSONString) throws JSONException {
        HashMap hashMap = new HashMap();
        JSONObject jSONObject = (JSONObject) new JSONTokener(jSONString).nextValue();
        if (jSONObject.opt("mac") != null) {
            hashMap.put("gmac", jSONObject.opt("mac"));
        }
        hashMap.put("result", Boolean.valueOf(jSONObject.optBoolean("result")));
        hashMap.put("description", jSONObject.optString("description"));
        hashMap.put("sequence", Integer.valueOf(jSONObject.optInt("sequence")));
        if (jSONObject.optBoolean("result")) {
            JSONArray groups = jSONObject.getJSONObject("response").optJSONArray("groups");
            // gids and names are parallel, so index i in both comes from the same group entry.
            int[] gids = new int[groups.length()];
            String[] names = new String[groups.length()];
            for (int i = 0; i < groups.length(); i++) {
                JSONObject item = groups.getJSONObject(i);
                gids[i] = item.optInt("gid");
                names[i] = item.optString("name");
            }
            hashMap.put("gids", gids);
            hashMap.put("names", names);
        }
        return hashMap;
    }

    public Map parseTotalCount(String jSONString) throws JSONException {
        HashMap hashMap = new HashMap();
        JSONObject jSONObject = (JSONObject) new JSONTokener(jSONString).nextValue();
        if (jSONObject.opt("mac") != null) {
            hashMap.put("gmac", jSONObject.opt("mac"));
        }
        hashMap.put("result", Boolean.valueOf(jSONObject.optBoolean("result")));
        hashMap.put("description", jSONObject.optString("description"));
        hashMap.put("sequence", Integer.valueOf(jSONObject.optInt("sequence")));
        // count comes from response.total and is read whatever result says, so a message without
        // response throws JSONException.
        hashMap.put("count", Integer.valueOf(jSONObject.getJSONObject("response").optInt("total")));
        return hashMap;
    }

    public Map parseErrorCode(String jSONString) throws JSONException {
        HashMap hashMap = new HashMap();
        JSONObject jSONObject = (JSONObject) new JSONTokener(jSONString).nextValue();
        if (jSONObject.opt("mac") != null) {
            hashMap.put("gmac", jSONObject.opt("mac"));
        }
        // This shape carries code and msg in place of result and description. code reads 0 when
        // absent.
        hashMap.put("code", Integer.valueOf(jSONObject.optInt("code")));
        hashMap.put("msg", jSONObject.optString("msg"));
        hashMap.put("sequence", Integer.valueOf(jSONObject.optInt("sequence")));
        return hashMap;
    }

    public Map parseErrCode(String jSONString) throws JSONException {
        HashMap hashMap = new HashMap();
        JSONObject jSONObject = (JSONObject) new JSONTokener(jSONString).nextValue();
        if (jSONObject.opt("mac") != null) {
            hashMap.put("gmac", jSONObject.opt("mac"));
        }
        hashMap.put("result", Boolean.valueOf(jSONObject.optBoolean("result")));
        hashMap.put("description", jSONObject.optString("description"));
        hashMap.put("sequence", Integer.valueOf(jSONObject.optInt("sequence")));
        // errCode reads 0 when absent, the same as an explicit 0.
        hashMap.put("errCode", Integer.valueOf(jSONObject.optInt("errCode")));
        return hashMap;
    }

    public Map parseWarningSensor(String jSONString) throws JSONException {
        HashMap hashMap = new HashMap();
        JSONObject jSONObject = (JSONObject) new JSONTokener(jSONString).nextValue();
        if (jSONObject.opt("mac") != null) {
            hashMap.put("gmac", jSONObject.opt("mac"));
        }
        // result, description and sequence are fixed here rather than read from the message.
        hashMap.put("result", true);
        hashMap.put("description", "Warning Sensor Success");
        hashMap.put("sequence", 60000);
        JSONObject argument = jSONObject.getJSONObject("argument");
        hashMap.put("ieee", argument.optString("ieee"));
        hashMap.put("ep", Integer.valueOf(argument.optInt("ep")));
        // optDouble yields NaN when status is missing or not numeric, so comparisons on status
        // must allow for NaN.
        hashMap.put("status", Double.valueOf(argument.optDouble("status")));
        return hashMap;
    }

    public Map parseDeviceEndpoint(String jSONString) throws JSONException {
        HashMap hashMap = new HashMap();
        JSONObject jSONObject = (JSONObject) new JSONTokener(jSONString).nextValue();
        if (jSONObject.opt("mac") != null) {
            hashMap.put("gmac", jSONObject.opt("mac"));
        }
        hashMap.put("result", Boolean.valueOf(jSONObject.optBoolean("result")));
        hashMap.put("description", jSONObject.optString("description"));
        hashMap.put("sequence", Integer.valueOf(jSONObject.optInt("sequence")));
        hashMap.put("ieee", jSONObject.optString("ieee"));
        hashMap.put("ep", Integer.valueOf(jSONObject.optInt("ep")));
        return hashMap;
    }

    public Map parseDescribedResult(String jSONString) throws JSONException {
        HashMap hashMap = new HashMap();
        JSONObject jSONObject = (JSONObject) new JSONTokener(jSONString).nextValue();
        if (jSONObject.opt("mac") != null) {
            hashMap.put("gmac", jSONObject.opt("mac"));
        }
        hashMap.put("result", Boolean.valueOf(jSONObject.optBoolean("result")));
        hashMap.put("description", jSONObject.optString("description"));
        hashMap.put("sequence", Integer.valueOf(jSONObject.optInt("sequence")));
        return hashMap;
    }

    public Map parseDeviceEndpointAck(String jSONString) throws JSONException {
        HashMap hashMap = new HashMap();
        JSONObject jSONObject = (JSONObject) new JSONTokener(jSONString).nextValue();
        if (jSONObject.opt("mac") != null) {
            hashMap.put("gmac", jSONObject.opt("mac"));
        }
        hashMap.put("result", Boolean.valueOf(jSONObject.optBoolean("result")));
        hashMap.put("description", jSONObject.optString("description"));
        hashMap.put("sequence", Integer.valueOf(jSONObject.optInt("sequence")));
        hashMap.put("ieee", jSONObject.optString("ieee"));
        hashMap.put("ep", Integer.valueOf(jSONObject.optInt("ep")));
        return hashMap;
    }

    public Map parseSceneGroupList(String jSONString) throws JSONException {
        HashMap hashMap = new HashMap();
        JSONObject jSONObject = (JSONObject) new JSONTokener(jSONString).nextValue();
        if (jSONObject.opt("mac") != null) {
            hashMap.put("gmac", jSONObject.opt("mac"));
        }
        hashMap.put("result", Boolean.valueOf(jSONObject.optBoolean("result")));
        hashMap.put("description", jSONObject.optString("description"));
        hashMap.put("sequence", Integer.valueOf(jSONObject.optInt("sequence")));
        if (jSONObject.optBoolean("result")) {
            JSONArray list = jSONObject.getJSONObject("response").optJSONArray("list");
            // gids, sids and names are parallel arrays with one slot per list entry.
            int[] gids = new int[list.length()];
            int[] sids = new int[list.length()];
            String[] names = new String[list.length()];
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                gids[i] = item.optInt("gid");
                sids[i] = item.optInt("sid");
                names[i] = item.optString("name");
            }
            hashMap.put("gids", gids);
            hashMap.put("sids", sids);
            hashMap.put("names", names);
        }
        return hashMap;
    }

    /**
     * Returns the header fields, ieee, ep, startNum and count. It also returns a "value" table of
     * schedule rows whose time and week mask are converted using timeZone, isDST and timeZoneName.
     */
    public Map parseScheduleValues(String jSONString, float timeZone, boolean isDST, String timeZoneName) throws JSONException {
        HashMap hashMap = new HashMap();
        JSONObject jSONObject = (JSONObject) new JSONTokener(jSONString).nextValue();
        if (jSONObject.opt("mac") != null) {
            hashMap.put("gmac", jSONObject.opt("mac"));
        }
        hashMap.put("result", Boolean.valueOf(jSONObject.optBoolean("result")));
        hashMap.put("description", jSONObject.optString("description"));
        hashMap.put("sequence", Integer.valueOf(jSONObject.optInt("sequence")));
        hashMap.put("ieee", jSONObject.optString("ieee"));
        hashMap.put("ep", Integer.valueOf(jSONObject.optInt("ep")));
        hashMap.put("startNum", Integer.valueOf(jSONObject.optInt("startNum")));
        hashMap.put("count", Integer.valueOf(jSONObject.optInt("count")));
        // The value table is built only when result is true, so a false result leaves no "value"
        // key. When result is true, a missing response or schedule throws JSONException.
        if (jSONObject.optBoolean("result")) {
            JSONArray jSONArray = jSONObject.getJSONObject("response").getJSONArray("schedule");
            // Each row: week mask, work time, switch state (1 = on), enabled (1 = on)
            int[][] values = (int[][]) Array.newInstance(Integer.TYPE, jSONArray.length(), 4);
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject item = jSONArray.getJSONObject(i);
                // The week mask is computed from the raw workTime before the next line shifts it,
                // so both helpers see the device's own time with the same zone arguments.
                values[i][0] = computeShiftedWeekMask(item.optInt("week"), item.optInt("workTime"), timeZone, isDST, timeZoneName);
                values[i][1] = shiftMinutesByZone(item.optInt("workTime"), timeZone, isDST, timeZoneName);
                // Only the exact lowercase string "on" sets 1. "ON", any other value, or a missing
                // key (optString gives "") leaves 0.
                if (item.optString("switchgear").equals("on")) {
                    values[i][2] = 1;
                } else {
                    values[i][2] = 0;
                }
                if (item.optString("enable").equals("on")) {
                    values[i][3] = 1;
                } else {
                    values[i][3] = 0;
                }
            }
            hashMap.put("value", values);
        }
        return hashMap;
    }

    public Map parseBrandSearchStatus(String jSONString) throws JSONException {
        HashMap hashMap = new HashMap();
        JSONObject jSONObject = (JSONObject) new JSONTokener(jSONString).nextValue();
        // result, description and sequence are fixed, and argument is required below.
        hashMap.put("result", true);
        hashMap.put("description", "Update AC201A Brand Search Status Success");
        hashMap.put("sequence", 50026);
        if (jSONObject.opt("mac") != null) {
            hashMap.put("gmac", jSONObject.opt("mac"));
        }
        JSONObject argument = jSONObject.getJSONObject("argument");
        hashMap.put("ieee", argument.optString("ieee"));
        hashMap.put("ep", Integer.valueOf(argument.optInt("ep")));
        hashMap.put("devId", Integer.valueOf(argument.optInt("devId")));
        hashMap.put("brandId", Integer.valueOf(argument.optInt("brandId")));
        hashMap.put("groupId", Integer.valueOf(argument.optInt("groupId")));
        hashMap.put("status", Integer.valueOf(argument.optInt("status")));
        return hashMap;
    }

    public Map parseStatusDescription(String jSONString) throws JSONException {
        HashMap hashMap = new HashMap();
        JSONObject jSONObject = (JSONObject) new JSONTokener(jSONString).nextValue();
        if (jSONObject.opt("mac") != null) {
            hashMap.put("gmac", jSONObject.opt("mac"));
        }
        hashMap.put("result", Boolean.valueOf(jSONObject.optBoolean("result")));
        hashMap.put("description", jSONObject.optString("description"));
        hashMap.put("sequence", Integer.valueOf(jSONObject.optInt("sequence")));
        return hashMap;
    }

    public Map parseWarningNum(String jSONString) throws JSONException {
        HashMap hashMap = new HashMap();
        JSONObject jSONObject = (JSONObject) new JSONTokener(jSONString).nextValue();
        if (jSONObject.opt("mac") != null) {
            hashMap.put("gmac", jSONObject.opt("mac"));
        }
        hashMap.put("result", true);
        hashMap.put("description", "WarningNum Sensor Success");
        hashMap.put("sequence", 60001);
        // eventNum is NaN when absent or not numeric. argument itself is required, and
        // getJSONObject throws JSONException when it is missing.
        hashMap.put("eventNum", Double.valueOf(jSONObject.getJSONObject("argument").optDouble("eventNum")));
        return hashMap;
    }

    public Map parseBatteryAlarm(String jSONString) throws JSONException {
        HashMap hashMap = new HashMap();
        JSONObject jSONObject = (JSONObject) new JSONTokener(jSONString).nextValue();
        if (jSONObject.opt("mac") != null) {
            hashMap.put("gmac", jSONObject.opt("mac"));
        }
        // result and sequence are fixed, and this map has no description key.
        hashMap.put("result", true);
        hashMap.put("sequence", 50032);
        JSONObject argument = jSONObject.getJSONObject("argument");
        hashMap.put("ieee", argument.optString("ieee"));
        hashMap.put("ep", Integer.valueOf(argument.optInt("ep")));
        hashMap.put("batteryAlarmState", Integer.valueOf(argument.optInt("batteryAlarmState")));
        return hashMap;
    }

    public Map parseResultDescription(String jSONString) throws JSONException {
        HashMap hashMap = new HashMap();
        JSONObject jSONObject = (JSONObject) new JSONTokener(jSONString).nextValue();
        if (jSONObject.opt("mac") != null) {
            hashMap.put("gmac", jSONObject.opt("mac"));
        }
        hashMap.put("result", Boolean.valueOf(jSONObject.optBoolean("result")));
        hashMap.put("description", jSONObject.optString("description"));
        hashMap.put("sequence", Integer.valueOf(jSONObject.optInt("sequence")));
        return hashMap;
    }

    public Map parseDeviceEndpointResult(String jSONString) throws JSONException {
        HashMap hashMap = new HashMap();
        JSONObject jSONObject = (JSONObject) new JSONTokener(jSONString).nextValue();
        if (jSONObject.opt("mac") != null) {
            hashMap.put("gmac", jSONObject.opt("mac"));
        }
        hashMap.put("result", Boolean.valueOf(jSONObject.optBoolean("result")));
        hashMap.put("description", jSONObject.optString("description"));
        hashMap.put("sequence", Integer.valueOf(jSONObject.optInt("sequence")));
        hashMap.put("ieee", jSONObject.optString("ieee"));
        hashMap.put("ep", Integer.valueOf(jSONObject.optInt("ep")));
        return hashMap;
    }

    public Map parseIndexedGroupList(String jSONString) throws JSONException {
        HashMap hashMap = new HashMap();
        JSONObject jSONObject = (JSONObject) new JSONTokener(jSONString).nextValue();
        if (jSONObject.opt("mac") != null) {
            hashMap.put("gmac", jSONObject.opt("mac"));
        }
        hashMap.put("result", Boolean.valueOf(jSONObject.optBoolean("result")));
        hashMap.put("description", jSONObject.optString("description"));
        hashMap.put("sequence", Integer.valueOf(jSONObject.optInt("sequence")));
        if (jSONObject.optBoolean("result")) {
            JSONArray list = jSONObject.getJSONObject("response").optJSONArray("list");
            // gids, sids and idxs are parallel arrays indexed by list position.
            int[] gids = new int[list.length()];
            int[] sids = new int[list.length()];
            int[] idxs = new int[list.length()];
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                gids[i] = item.optInt("gid");
                sids[i] = item.optInt("sid");
                idxs[i] = item.optInt("idx");
            }
            hashMap.put("gids", gids);
            hashMap.put("sids", sids);
            hashMap.put("idxs", idxs);
        }
        return hashMap;
    }

    public Map parseDeviceCount(String jSONString) throws JSONException {
        HashMap hashMap = new HashMap();
        JSONObject jSONObject = (JSONObject) new JSONTokener(jSONString).nextValue();
        if (jSONObject.opt("mac") != null) {
            hashMap.put("gmac", jSONObject.opt("mac"));
        }
        hashMap.put("result", Boolean.valueOf(jSONObject.optBoolean("result")));
        hashMap.put("description", jSONObject.optString("description"));
        hashMap.put("sequence", Integer.valueOf(jSONObject.optInt("sequence")));
        hashMap.put("ieee", jSONObject.optString("ieee"));
        hashMap.put("ep", Integer.valueOf(jSONObject.optInt("ep")));
        hashMap.put("count", Integer.valueOf(jSONObject.optInt("count")));
        return hashMap;
    }

    public Map parseLearningStatus(String jSONString) throws JSONException {
        HashMap hashMap = new HashMap();
        JSONObject jSONObject = (JSONObject) new JSONTokener(jSONString).nextValue();
        // result, description and sequence are fixed. A missing argument throws JSONException.
        hashMap.put("result", true);
        hashMap.put("description", "Update AC201A Learning Status Success");
        hashMap.put("sequence", 50028);
        if (jSONObject.opt("mac") != null) {
            hashMap.put("gmac", jSONObject.opt("mac"));
        }
        JSONObject argument = jSONObject.getJSONObject("argument");
        hashMap.put("ieee", argument.optString("ieee"));
        hashMap.put("ep", Integer.valueOf(argument.optInt("ep")));
        hashMap.put("groupId", Integer.valueOf(argument.optInt("groupId")));
        hashMap.put("itemId", Integer.valueOf(argument.optInt("itemId")));
        hashMap.put("status", Integer.valueOf(argument.optInt("status")));
        return hashMap;
    }

    public Map parseAccountInfo(String jSONString) throws JSONException {
        HashMap hashMap = new HashMap();
        JSONObject jSONObject = (JSONObject) new JSONTokener(jSONString).nextValue();
        if (jSONObject.opt("mac") != null) {
            hashMap.put("gmac", jSONObject.opt("mac"));
        }
        hashMap.put("result", Boolean.valueOf(jSONObject.optBoolean("result")));
        hashMap.put("description", jSONObject.optString("description"));
        hashMap.put("sequence", Integer.valueOf(jSONObject.optInt("sequence")));
        // Account fields are added only on a true result. Otherwise those keys are absent, not
        // empty.
        if (jSONObject.optBoolean("result")) {
            JSONObject response = jSONObject.getJSONObject("response");
            hashMap.put("username", response.optString("username"));
            hashMap.put("password", response.optString("password"));
            hashMap.put("name", response.optString("name"));
            hashMap.put("country", response.optString("country"));
            hashMap.put("state", response.optString("state"));
            hashMap.put("zipCode", response.optString("zipCode"));
        }
        return hashMap;
    }

    public Map parseAgentLogin(String jSONString) throws JSONException {
        HashMap hashMap = new HashMap();
        JSONObject jSONObject = (JSONObject) new JSONTokener(jSONString).nextValue();
        // This parser stores the mac under "mac", while the other parsers here use "gmac", so
        // callers of this one must read "mac".
        if (jSONObject.opt("mac") != null) {
            hashMap.put("mac", jSONObject.opt("mac"));
        }
        hashMap.put("result", Boolean.valueOf(jSONObject.optBoolean("result")));
        hashMap.put("description", jSONObject.optString("description"));
        hashMap.put("sequence", Integer.valueOf(jSONObject.optInt("sequence")));
        // username, password and agentid are added only on a true result. On false, a missing
        // response is not an error.
        if (jSONObject.optBoolean("result")) {
            JSONObject response = jSONObject.getJSONObject("response");
            hashMap.put("username", response.optString("username"));
            hashMap.put("password", response.optString("password"));
            hashMap.put("agentid", response.optString("agentid"));
        }
        return hashMap;
    }

    public Map parseAckResult(String jSONString) throws JSONException {
        HashMap hashMap = new HashMap();
        JSONObject jSONObject = (JSONObject) new JSONTokener(jSONString).nextValue();
        if (jSONObject.opt("mac") != null) {
            hashMap.put("gmac", jSONObject.opt("mac"));
        }
        hashMap.put("result", Boolean.valueOf(jSONObject.optBoolean("result")));
        hashMap.put("description", jSONObject.optString("description"));
        hashMap.put("sequence", Integer.valueOf(jSONObject.optInt("sequence")));
        return hashMap;
    }

    public Map parseItemCount(String jSONString) throws JSONException {
        HashMap hashMap = new HashMap();
        JSONObject jSONObject = (JSONObject) new JSONTokener(jSONString).nextValue();
        if (jSONObject.opt("mac") != null) {
            hashMap.put("gmac", jSONObject.opt("mac"));
        }
        hashMap.put("result", Boolean.valueOf(jSONObject.optBoolean("result")));
        hashMap.put("description", jSONObject.optString("description"));
        hashMap.put("sequence", Integer.valueOf(jSONObject.optInt("sequence")));
        // count comes from response.total regardless of result, so a message without response
        // throws JSONException.
        hashMap.put("count", Integer.valueOf(jSONObject.getJSONObject("response").optInt("total")));
        return hashMap;
    }

    public Map parseFanMode(String jSONString) throws JSONException {
        HashMap hashMap = new HashMap();
        JSONObject jSONObject = (JSONObject) new JSONTokener(jSONString).nextValue();
        if (jSONObject.opt("mac") != null) {
            hashMap.put("gmac", jSONObject.opt("mac"));
        }
        hashMap.put("result", Boolean.valueOf(jSONObject.optBoolean("result")));
        hashMap.put("description", jSONObject.optString("description"));
        hashMap.put("sequence", Integer.valueOf(jSONObject.optInt("sequence")));
        hashMap.put("ieee", jSONObject.optString("ieee"));
        hashMap.put("ep", Integer.valueOf(jSONObject.optInt("ep")));
        // isNull is true for both a missing key and a JSON null, so "fanMode" is put only when the
        // device sent a non-null value. Callers must check for the key rather than expect 0.
        if (!jSONObject.isNull("fanMode")) {
            hashMap.put("fanMode", Integer.valueOf(jSONObject.optInt("fanMode")));
        }
        return hashMap;
    }

}
