package app.command;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 设备响应解析器
 * 负责将设备返回的 JSON 字符串解析为 Map
 */
public class DeviceResponseParser {

    /**
     * 端点列表解析
     */
    public Map parseEndpointList(String jsonString) throws JSONException {
        // The top-level value must be a JSON object. An array or bare value parses but then fails
        // this cast with ClassCastException rather than JSONException, while malformed text throws
        // JSONException. Every parser below starts the same way.
        JSONObject json = (JSONObject) new JSONTokener(jsonString).nextValue();
        Map map = new HashMap();
        // opt returns null only for a missing key. An explicit JSON null passes this check and
        // stores JSONObject.NULL under "gmac". Every parser here moves the top-level mac to
        // "gmac".
        if (json.opt("mac") != null) map.put("gmac", json.opt("mac"));
        // Missing fields fall back to the opt defaults: result false, description "", sequence 0.
        // An absent result therefore counts as a failure and skips the response block.
        map.put("result", json.optBoolean("result"));
        map.put("description", json.optString("description"));
        map.put("sequence", json.optInt("sequence"));
        if (json.optBoolean("result")) {
            // Reached only when result is true. A true result without response or epList throws
            // JSONException.
            JSONObject res = json.getJSONObject("response");
            JSONArray array = res.getJSONArray("epList");
            String[] ieeeStr = new String[array.length()];
            int[] ep = new int[array.length()];
            int[] netDeviceType = new int[array.length()];
            boolean[] linkStatus = new boolean[array.length()];
            int[] deviceType = new int[array.length()];
            String[] name = new String[array.length()];
            int[] iasZone = new int[array.length()];
            int[] profileId = new int[array.length()];
            // The eight arrays are parallel, and index i in each describes the same epList entry.
            // Missing fields default to 0, "" or false, except netDeviceType. It uses getInt, so
            // one entry lacking it, or holding a value that cannot be read as a number, fails the
            // whole list.
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                ieeeStr[i] = item.optString("ieee");
                ep[i] = item.optInt("ep");
                netDeviceType[i] = item.getInt("netDeviceType");
                linkStatus[i] = item.optBoolean("linkStatus");
                deviceType[i] = item.optInt("deviceType");
                name[i] = item.optString("name");
                iasZone[i] = item.optInt("IASZoneType");
                profileId[i] = item.optInt("ProfileId");
            }
            map.put("ieee", ieeeStr);
            map.put("ep", ep);
            map.put("netDeviceType", netDeviceType);
            map.put("linkStatus", linkStatus);
            map.put("deviceType", deviceType);
            map.put("name", name);
            // Output keys differ from the source keys: IASZoneType is stored as "iasZone" and
            // ProfileId as "profileid". Callers must read these spellings.
            map.put("iasZone", iasZone);
            map.put("profileid", profileId);
        }
        return map;
    }

    /**
     * Byte 数组类型解析
     */
    public Map parseByteArray(String jsonString) throws JSONException {
        JSONObject json = (JSONObject) new JSONTokener(jsonString).nextValue();
        Map map = new HashMap();
        if (json.opt("mac") != null) map.put("gmac", json.opt("mac"));
        map.put("result", json.optBoolean("result"));
        map.put("description", json.optString("description"));
        map.put("sequence", json.optInt("sequence"));
        map.put("ieee", json.optString("ieee"));
        map.put("ep", json.optInt("ep"));
        if (json.optBoolean("result")) {
            JSONObject res = json.getJSONObject("response");
            // The response's byteArray string is stored under "columnname", not under its source
            // key.
            map.put("columnname", res.optString("byteArray"));
        }
        return map;
    }

    /**
     * Group 列表解析
     */
    public Map parseGroupList(String jsonString) throws JSONException {
        JSONObject json = (JSONObject) new JSONTokener(jsonString).nextValue();
        Map map = new HashMap();
        if (json.opt("mac") != null) map.put("gmac", json.opt("mac"));
        map.put("result", json.optBoolean("result"));
        map.put("description", json.optString("description"));
        map.put("sequence", json.optInt("sequence"));
        if (json.optBoolean("result")) {
            JSONObject res = json.getJSONObject("response");
            // gid and name are required when result is true, and either one missing throws
            // JSONException. Per-entry ieee and ep default to "" and 0.
            map.put("groupID", res.getInt("gid"));
            map.put("groupName", res.getString("name"));
            JSONArray array = res.getJSONArray("groups");
            String[] ieeeStr = new String[array.length()];
            int[] ep1 = new int[array.length()];
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                ieeeStr[i] = item.optString("ieee");
                ep1[i] = item.optInt("ep");
            }
            map.put("ieee", ieeeStr);
            map.put("ep", ep1);
        }
        return map;
    }

    /**
     * ColorMode 解析
     */
    public Map parseColorMode(String jsonString) throws JSONException {
        JSONObject json = (JSONObject) new JSONTokener(jsonString).nextValue();
        Map map = new HashMap();
        if (json.opt("mac") != null) map.put("gmac", json.opt("mac"));
        map.put("result", json.optBoolean("result"));
        map.put("description", json.optString("description"));
        map.put("sequence", json.optInt("sequence"));
        map.put("ieee", json.optString("ieee"));
        map.put("ep", json.optInt("ep"));
        // response is read whatever result says, so a reply without a response object throws
        // JSONException even when it reports a failure.
        JSONObject res = json.getJSONObject("response");
        map.put("colorMode", res.optInt("colorMode"));
        // cache is stored only when it equals 0x81 (129). Any other value, including a missing one
        // (optInt gives 0), leaves the key out, so callers test for the key's presence rather than
        // its value.
        if (res.optInt("cache") == 0x81)
            map.put("cache", res.optInt("cache"));
        return map;
    }

    /**
     * 端点基本信息解析
     */
    public Map parseBasicEndpoint(String jsonString) throws JSONException {
        JSONObject json = (JSONObject) new JSONTokener(jsonString).nextValue();
        Map map = new HashMap();
        if (json.opt("mac") != null) map.put("gmac", json.opt("mac"));
        map.put("result", json.optBoolean("result"));
        map.put("description", json.optString("description"));
        map.put("sequence", json.optInt("sequence"));
        map.put("ieee", json.optString("ieee"));
        map.put("ep", json.optInt("ep"));
        return map;
    }

    /**
     * 扫描更新解析
     */
    public Map parseScanUpdate(String jsonString) throws JSONException {
        JSONObject json = (JSONObject) new JSONTokener(jsonString).nextValue();
        Map map = new HashMap();
        if (json.opt("mac") != null) map.put("gmac", json.opt("mac"));
        // result, description and sequence are fixed here, not read from the message. Every scan
        // update reports sequence 50002 whatever the message carries. The fields below come from
        // "argument", not "response".
        map.put("result", true);
        map.put("description", "Update WA201Scan Success");
        map.put("sequence", 50002);
        JSONObject arg = json.getJSONObject("argument");
        map.put("ieee", arg.optString("ieee"));
        map.put("ep", arg.optInt("ep"));
        // optDouble yields NaN when status is missing, not 0.
        map.put("status", arg.optDouble("status"));
        return map;
    }

    /**
     * Mode 字符串解析
     */
    public Map parseModeString(String jsonString) throws JSONException {
        JSONObject json = (JSONObject) new JSONTokener(jsonString).nextValue();
        Map map = new HashMap();
        if (json.opt("mac") != null) map.put("gmac", json.opt("mac"));
        map.put("result", json.optBoolean("result"));
        map.put("description", json.optString("description"));
        map.put("sequence", json.optInt("sequence"));
        if (json.optBoolean("result")) {
            JSONObject res = json.getJSONObject("response");
            map.put("mode", res.optString("mode"));
        }
        return map;
    }

    /**
     * AirFlow 解析
     */
    public Map parseAirFlow(String jsonString) throws JSONException {
        JSONObject json = (JSONObject) new JSONTokener(jsonString).nextValue();
        Map map = new HashMap();
        map.put("type", json.optString("type"));
        map.put("command", json.optString("command"));
        map.put("result", json.optBoolean("result"));
        map.put("description", json.optString("description"));
        map.put("sequence", json.optInt("sequence"));
        map.put("ieee", json.optString("ieee"));
        map.put("ep", json.optInt("ep"));
        if (json.opt("mac") != null) map.put("gmac", json.opt("mac"));
        // As in parseColorMode, response is required regardless of result.
        JSONObject res = json.getJSONObject("response");
        // isNull is true both for a missing key and for an explicit JSON null. In either case
        // airFlow is left out rather than stored as 0.
        if (!res.isNull("airFlow")) {
            map.put("airFlow", res.optInt("airFlow"));
        }
        return map;
    }

    /**
     * ACK 响应解析
     */
    public Map parseAck(String jsonString) throws JSONException {
        JSONObject json = (JSONObject) new JSONTokener(jsonString).nextValue();
        Map map = new HashMap();
        if (json.opt("mac") != null) map.put("gmac", json.opt("mac"));
        map.put("result", json.optBoolean("result"));
        map.put("description", json.optString("description"));
        map.put("sequence", json.optInt("sequence"));
        return map;
    }

    /**
     * 周计划解析
     */
    public Map parseWeekSchedule(String jsonString) throws JSONException {
        JSONObject json = (JSONObject) new JSONTokener(jsonString).nextValue();
        Map map = new HashMap();
        if (json.opt("mac") != null) map.put("gmac", json.opt("mac"));
        map.put("result", json.optBoolean("result"));
        map.put("description", json.optString("description"));
        map.put("sequence", json.optInt("sequence"));
        map.put("ieee", json.optString("ieee"));
        map.put("ep", json.optInt("ep"));
        if (json.optBoolean("result")) {
            JSONObject res = json.getJSONObject("response");
            int week = res.optInt("week");
            // week bit mask -> day index
            switch (week) {
                // Only single-bit masks are mapped. Bit 0 (value 1) becomes 7, and bit n (value
                // 2^n, n from 1 to 6) becomes n, so 8 becomes 3 and 64 becomes 6. Zero, a missing
                // week, or a multi-day mask such as 3 matches no case and leaves "week" out of the
                // map.
                case 1:
                    map.put("week", 7);
                    break;
                case 64:
                    map.put("week", 6);
                    break;
                case 32:
                    map.put("week", 5);
                    break;
                case 16:
                    map.put("week", 4);
                    break;
                case 8:
                    map.put("week", 3);
                    break;
                case 4:
                    map.put("week", 2);
                    break;
                case 2:
                    map.put("week", 1);
                    break;
            }
            // mode is required when result is true. An empty array stores no startTime, heatTemp
            // or coolTemp keys at all, rather than empty arrays.
            JSONArray array = res.getJSONArray("mode");
            if (array.length() != 0) {
                int[] startTime = new int[array.length()];
                int[] heatTemp = new int[array.length()];
                int[] coolTemp = new int[array.length()];
                // The three arrays are parallel: index i holds one schedule entry, and its missing
                // fields default to 0.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    startTime[i] = item.optInt("startTime");
                    heatTemp[i] = item.optInt("heatTemp");
                    coolTemp[i] = item.optInt("coolTemp");
                }
                map.put("startTime", startTime);
                map.put("heatTemp", heatTemp);
                map.put("coolTemp", coolTemp);
            }
        }
        return map;
    }

    /**
     * Group 状态解析
     */
    public Map parseGroupStatus2(String jsonString) throws JSONException {
        JSONObject json = (JSONObject) new JSONTokener(jsonString).nextValue();
        Map map = new HashMap();
        if (json.opt("mac") != null) map.put("gmac", json.opt("mac"));
        map.put("result", json.optBoolean("result"));
        map.put("description", json.optString("description"));
        map.put("sequence", json.optInt("sequence"));
        map.put("ieee", json.optString("ieee"));
        map.put("ep", json.optInt("ep"));
        if (json.optBoolean("result")) {
            JSONObject res = json.getJSONObject("response");
            // status, gid and name are all required when result is true; any one missing throws
            // JSONException.
            map.put("status", res.getInt("status"));
            map.put("groupID", res.getInt("gid"));
            map.put("groupName", res.getString("name"));
        }
        return map;
    }

    /**
     * ColorTemp 解析
     */
    public Map parseColorTemp(String jsonString) throws JSONException {
        JSONObject json = (JSONObject) new JSONTokener(jsonString).nextValue();
        Map map = new HashMap();
        if (json.opt("mac") != null) map.put("gmac", json.opt("mac"));
        map.put("result", json.optBoolean("result"));
        map.put("description", json.optString("description"));
        map.put("sequence", json.optInt("sequence"));
        map.put("ieee", json.optString("ieee"));
        map.put("ep", json.optInt("ep"));
        // response is required regardless of result; a reply without it throws JSONException.
        JSONObject res = json.getJSONObject("response");
        map.put("colorTemp", res.optInt("colorTemp"));
        if (res.optInt("cache") == 0x81)
            map.put("cache", res.optInt("cache"));
        return map;
    }

    /**
     * 开关控制解析
     */
    public Map parseSwitchgear2(String jsonString) throws JSONException {
        JSONObject json = (JSONObject) new JSONTokener(jsonString).nextValue();
        Map map = new HashMap();
        if (json.opt("mac") != null) map.put("gmac", json.opt("mac"));
        map.put("result", json.optBoolean("result"));
        map.put("description", json.optString("description"));
        map.put("sequence", json.optInt("sequence"));
        map.put("ieee", json.optString("ieee"));
        map.put("ep", json.optInt("ep"));
        // switchgear is read from the top level of the message, not from a response object. It is
        // left out when missing or null.
        if (!json.isNull("switchgear")) {
            map.put("switchgear", json.optInt("switchgear"));
        }
        return map;
    }

    /**
     * 温控器更新解析
     */
    public Map parseThermostatUpdate2(String jsonString) throws JSONException {
        JSONObject json = (JSONObject) new JSONTokener(jsonString).nextValue();
        Map map = new HashMap();
        // Fixed values: this update always reports result true and sequence 50018, regardless of
        // the message.
        map.put("result", true);
        map.put("description", "Update WA211 Success");
        map.put("sequence", 50018);
        if (json.opt("mac") != null) map.put("gmac", json.opt("mac"));
        JSONObject arg = json.getJSONObject("argument");
        map.put("ieee", arg.optString("ieee"));
        map.put("ep", arg.optInt("ep"));
        // Several fields are renamed: heatTemp to heatTemper, coolTemp to coolTemper, mode to
        // system, fanMode to power, localTemp to currentTemper. Missing doubles become NaN, and a
        // missing mode or fanMode becomes 0.
        map.put("heatTemper", arg.optDouble("heatTemp"));
        map.put("coolTemper", arg.optDouble("coolTemp"));
        map.put("system", arg.optInt("mode"));
        map.put("power", arg.optInt("fanMode"));
        map.put("currentTemper", arg.optDouble("localTemp"));
        map.put("humidity", arg.optDouble("humidity"));
        return map;
    }

    /**
     * WiFi 配置解析
     */
    public Map parseWifiConfig(String jsonString) throws JSONException {
        JSONObject json = (JSONObject) new JSONTokener(jsonString).nextValue();
        Map map = new HashMap();
        if (json.opt("mac") != null) map.put("gmac", json.opt("mac"));
        map.put("result", json.optBoolean("result"));
        map.put("description", json.optString("description"));
        map.put("sequence", json.optInt("sequence"));
        if (json.optBoolean("result")) {
            JSONObject res = json.getJSONObject("response");
            // Missing ssid or sskey becomes "" rather than being left out.
            map.put("ssid", res.optString("ssid"));
            map.put("sskey", res.optString("sskey"));
        }
        return map;
    }

    /**
     * Mode 响应解析
     */
    public Map parseModeResponse(String jsonString) throws JSONException {
        JSONObject json = (JSONObject) new JSONTokener(jsonString).nextValue();
        Map map = new HashMap();
        map.put("type", json.optString("type"));
        map.put("command", json.optString("command"));
        map.put("result", json.optBoolean("result"));
        map.put("description", json.optString("description"));
        map.put("sequence", json.optInt("sequence"));
        map.put("ieee", json.optString("ieee"));
        map.put("ep", json.optInt("ep"));
        if (json.opt("mac") != null) map.put("gmac", json.opt("mac"));
        // response is required regardless of result. mode is left out when missing or null.
        JSONObject res = json.getJSONObject("response");
        if (!res.isNull("mode")) {
            map.put("mode", res.optInt("mode"));
        }
        return map;
    }

    /**
     * 电能更新解析
     */
    public Map parseMeterEnergyUpdate(String jsonString) throws JSONException {
        JSONObject json = (JSONObject) new JSONTokener(jsonString).nextValue();
        Map map = new HashMap();
        if (json.opt("mac") != null) map.put("gmac", json.opt("mac"));
        map.put("result", true);
        map.put("description", "Update Meter Energy Success");
        // Fixed sequence 1073. Every numeric field is read as a double, so a missing one becomes
        // NaN rather than 0.
        map.put("sequence", 1073);
        JSONObject arg = json.getJSONObject("argument");
        map.put("ieee", arg.optString("ieee"));
        map.put("ep", arg.optInt("ep"));
        map.put("activePower", arg.optDouble("activePower"));
        map.put("summation", arg.optDouble("summation"));
        map.put("unitOfMeasure", arg.optDouble("unitOfMeasure"));
        map.put("divisor", arg.optDouble("divisor"));
        map.put("mutiplier", arg.optDouble("mutiplier"));
        map.put("summationFormatting", arg.optDouble("summationFormatting"));
        map.put("demandFormatting", arg.optDouble("demandFormatting"));
        map.put("meteringDeviceStatus", arg.optDouble("meteringDeviceStatus"));
        return map;
    }

    /**
     * 温控器状态解析
     */
    public Map parseThermostatStatus(String jsonString) throws JSONException {
        JSONObject json = (JSONObject) new JSONTokener(jsonString).nextValue();
        Map map = new HashMap();
        if (json.opt("mac") != null) map.put("gmac", json.opt("mac"));
        map.put("ieee", json.optString("ieee"));
        map.put("ep", json.optInt("ep"));
        map.put("result", json.optBoolean("result"));
        map.put("description", json.optString("description"));
        // sequence is always 1110 regardless of the reply's own sequence, while result and
        // description still come from the reply.
        map.put("sequence", 1110);
        if (json.optBoolean("result")) {
            JSONObject res = json.getJSONObject("response");
            // Fields here are read as ints, so a fractional value is truncated (21.5 becomes 21),
            // unlike parseThermostatUpdate2, which keeps doubles. heatTemp and coolTemp are stored
            // as heatTemper and coolTemper.
            map.put("localTemp", res.optInt("localTemp"));
            map.put("humidity", res.optInt("humidity"));
            map.put("heatTemper", res.optInt("heatTemp"));
            map.put("coolTemper", res.optInt("coolTemp"));
            map.put("mode", res.optInt("mode"));
            map.put("fanMode", res.optInt("fanMode"));
            map.put("running", res.optInt("running"));
            map.put("hold", res.optInt("hold"));
            map.put("holdDuration", res.optInt("holdDuration"));
            map.put("runningMode", res.optInt("runningMode"));
            map.put("displayMode", res.optInt("displayMode"));
            map.put("occupancy", res.optInt("occupancy"));
            // Same rule as the other cache checks: the key appears only for 0x81.
            if (res.optInt("cache") == 0x81) {
                map.put("cache", res.optInt("cache"));
            }
        }
        return map;
    }

    /**
     * 状态解析
     */
    public Map parseStatus(String jsonString) throws JSONException {
        JSONObject json = (JSONObject) new JSONTokener(jsonString).nextValue();
        Map map = new HashMap();
        if (json.opt("mac") != null) map.put("gmac", json.opt("mac"));
        map.put("result", json.optBoolean("result"));
        map.put("description", json.optString("description"));
        map.put("sequence", json.optInt("sequence"));
        map.put("ieee", json.optString("ieee"));
        map.put("ep", json.optInt("ep"));
        if (json.optBoolean("result")) {
            JSONObject res = json.getJSONObject("response");
            // status is required when result is true and throws JSONException if missing.
            map.put("status", res.getInt("status"));
        }
        return map;
    }

    /**
     * ColorXY 解析
     */
    public Map parseColorXY(String jsonString) throws JSONException {
        JSONObject json = (JSONObject) new JSONTokener(jsonString).nextValue();
        Map map = new HashMap();
        if (json.opt("mac") != null) map.put("gmac", json.opt("mac"));
        map.put("result", json.optBoolean("result"));
        map.put("description", json.optString("description"));
        map.put("sequence", json.optInt("sequence"));
        map.put("ieee", json.optString("ieee"));
        map.put("ep", json.optInt("ep"));
        // response is required regardless of result. Missing colorX or colorY becomes 0.
        JSONObject res = json.getJSONObject("response");
        map.put("colorX", res.optInt("colorX"));
        map.put("colorY", res.optInt("colorY"));
        if (res.optInt("cache") == 0x81)
            map.put("cache", res.optInt("cache"));
        return map;
    }

    /**
     * 设备信息解析
     */
    public Map parseDeviceInfo(String jsonString) throws JSONException {
        JSONObject json = (JSONObject) new JSONTokener(jsonString).nextValue();
        Map map = new HashMap();
        if (json.opt("mac") != null) map.put("gmac", json.opt("mac"));
        map.put("result", json.optBoolean("result"));
        map.put("description", json.optString("description"));
        // sequence is always 70000 regardless of the reply.
        map.put("sequence", 70000);
        if (json.optBoolean("result")) {
            JSONObject res = json.getJSONObject("response");
            // The response's own mac goes under "mac", while the top-level mac, if present, sits
            // under "gmac", so the two never overwrite each other.
            map.put("mac", res.optString("mac"));
            map.put("name", res.optString("name"));
            map.put("version", res.optString("version"));
            if (res.optString("netMode") != null) {
                // The comparisons are exact and case-sensitive: cloud maps to 2, wlan to 1 and
                // directLink to 0. Any other netMode, including a missing one, leaves
                // "currentNetMode" out of the map.
                if (res.optString("netMode").equals("cloud"))
                    map.put("currentNetMode", 2);
                else if (res.optString("netMode").equals("wlan"))
                    map.put("currentNetMode", 1);
                else if (res.optString("netMode").equals("directLink"))
                    map.put("currentNetMode", 0);
            }
        }
        return map;
    }

    /**
     * 品牌搜索更新解析
     */
    public Map parseBrandSearchUpdate(String jsonString) throws JSONException {
        JSONObject json = (JSONObject) new JSONTokener(jsonString).nextValue();
        Map map = new HashMap();
        // Fixed values: result true and sequence 50019 are reported whatever the message carries.
        // Fields come from "argument".
        map.put("result", true);
        map.put("description", "Update WA211 Brand Search Success");
        map.put("sequence", 50019);
        if (json.opt("mac") != null) map.put("gmac", json.opt("mac"));
        JSONObject arg = json.getJSONObject("argument");
        map.put("ieee", arg.optString("ieee"));
        map.put("ep", arg.optInt("ep"));
        map.put("brandId", arg.optInt("brandId"));
        map.put("groupId", arg.optInt("groupId"));
        map.put("status", arg.optInt("status"));
        return map;
    }

    /**
     * ResultOnly 解析
     */
    public Map parseResultOnly2(String jsonString) throws JSONException {
        JSONObject json = (JSONObject) new JSONTokener(jsonString).nextValue();
        Map map = new HashMap();
        if (json.opt("mac") != null) map.put("gmac", json.opt("mac"));
        map.put("result", json.optBoolean("result"));
        map.put("description", json.optString("description"));
        map.put("sequence", json.optInt("sequence"));
        return map;
    }

    /**
     * HeatCoolTemp 解析
     */
    public Map parseHeatCoolTemp(String jsonString) throws JSONException {
        JSONObject json = (JSONObject) new JSONTokener(jsonString).nextValue();
        Map map = new HashMap();
        map.put("type", json.optString("type"));
        map.put("command", json.optString("command"));
        map.put("result", json.optBoolean("result"));
        map.put("description", json.optString("description"));
        map.put("sequence", json.optInt("sequence"));
        map.put("ieee", json.optString("ieee"));
        map.put("ep", json.optInt("ep"));
        if (json.opt("mac") != null) map.put("gmac", json.opt("mac"));
        // response is required regardless of result.
        JSONObject res = json.getJSONObject("response");
        // hTemp and cTemp are independent: each key appears only when its value is present and not
        // null.
        if (!res.isNull("hTemp")) {
            map.put("hTemp", res.optInt("hTemp"));
        }
        if (!res.isNull("cTemp")) {
            map.put("cTemp", res.optInt("cTemp"));
        }
        return map;
    }

    /**
     * StatusOnly 解析
     */
    public Map parseStatusOnly(String jsonString) throws JSONException {
        JSONObject json = (JSONObject) new JSONTokener(jsonString).nextValue();
        Map map = new HashMap();
        if (json.opt("mac") != null) map.put("gmac", json.opt("mac"));
        map.put("result", json.optBoolean("result"));
        map.put("description", json.optString("description"));
        map.put("sequence", json.optInt("sequence"));
        return map;
    }

    /**
     * 控制序列解析
     */
    public Map parseControlSequence(String jsonString) throws JSONException {
        JSONObject json = (JSONObject) new JSONTokener(jsonString).nextValue();
        Map map = new HashMap();
        if (json.opt("mac") != null) map.put("gmac", json.opt("mac"));
        map.put("result", json.optBoolean("result"));
        map.put("description", json.optString("description"));
        map.put("sequence", json.optInt("sequence"));
        map.put("ieee", json.optString("ieee"));
        map.put("ep", json.optInt("ep"));
        if (json.optBoolean("result")) {
            JSONObject res = json.getJSONObject("response");
            map.put("ctrlSeqOfOper", res.optInt("ctrlSeqOfOper"));
            map.put("sysTypeCfg", res.optInt("sysTypeCfg"));
        }
        return map;
    }

    /**
     * Group 状态信息解析
     */
    public Map parseGroupStatusInfo(String jsonString) throws JSONException {
        JSONObject json = (JSONObject) new JSONTokener(jsonString).nextValue();
        Map map = new HashMap();
        if (json.opt("mac") != null) map.put("gmac", json.opt("mac"));
        map.put("result", json.optBoolean("result"));
        map.put("description", json.optString("description"));
        map.put("sequence", json.optInt("sequence"));
        map.put("ieee", json.optString("ieee"));
        map.put("ep", json.optInt("ep"));
        if (json.optBoolean("result")) {
            JSONObject res = json.getJSONObject("response");
            // status and gid are required when result is true; either one missing throws
            // JSONException.
            map.put("status", res.getInt("status"));
            map.put("groupID", res.getInt("gid"));
        }
        return map;
    }
}
