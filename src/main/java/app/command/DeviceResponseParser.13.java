package app.command;

import com.app.owon.PartitionArming.Bean.SecurityZoneDeviceBean;
import com.app.owon.PartitionArming.Bean.SecurityZoneInfoBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import owon.sdk.entity.AC211SetupScheduleBean;

/**
 * Device Response Parser
 * Parses device responses and device reports into Map
 */
public class DeviceResponseParser {


    /**
     * Basic Result
     */
    public Map parseBasicResult5(String response) throws JSONException {
        // The response text must be a JSON object. A top-level array or scalar makes the cast
        // throw ClassCastException, which the throws clause does not cover. Top-level fields use
        // opt getters, so a missing one becomes false, "" or 0 instead of throwing. This reply
        // carries no type or command keys.
        Map map = new HashMap();

        /* 获取根节点 */
        JSONObject jsonObject = (JSONObject) new JSONTokener(response).nextValue();

        // "mac" is republished as "gmac". opt returns null only for an absent key, so "gmac" is
        // then absent. A JSON null is stored as JSONObject.NULL.
        if (jsonObject.opt("mac") != null)
            map.put("gmac", jsonObject.opt("mac"));

        boolean result = jsonObject.optBoolean("result");
        map.put("result", result);

        String description = jsonObject.optString("description");
        map.put("description", description);

        int sequence = jsonObject.optInt("sequence");
        map.put("sequence", sequence);

        String ieee = jsonObject.optString("ieee");
        map.put("ieee", ieee);

        int ep = jsonObject.optInt("ep");
        map.put("ep", ep);

        return map;
    }

    /**
     * Command Result
     */
    public Map parseCommandResult2(String response) throws JSONException {
        // This is a flat reply: every field comes from the top level and nothing nested is read. A
        // true and a false result produce the same key set.
        Map map = new HashMap();

        /* 获取根节点 */
        JSONObject jsonObject = (JSONObject) new JSONTokener(response).nextValue();

        if (jsonObject.opt("mac") != null)
            map.put("gmac", jsonObject.opt("mac"));

        String type = jsonObject.optString("type");
        map.put("type", type);

        String command = jsonObject.optString("command");
        map.put("command", command);

        boolean result = jsonObject.optBoolean("result");
        map.put("result", result);

        String description = jsonObject.optString("description");
        map.put("description", description);

        int sequence = jsonObject.optInt("sequence");
        map.put("sequence", sequence);

        String ieee = jsonObject.optString("ieee");
        map.put("ieee", ieee);

        int ep = jsonObject.optInt("ep");
        map.put("ep", ep);

        return map;
    }

    /**
     * Security Zone Device List
     */
    public Map parseZoneDeviceList(String response) throws JSONException {
        Map map = new HashMap();

        /* 获取根节点 */
        JSONObject jsonObject = (JSONObject) new JSONTokener(response).nextValue();

        if (jsonObject.opt("mac") != null)
            map.put("gmac", jsonObject.opt("mac"));

        String type = jsonObject.optString("type");
        map.put("type", type);

        String command = jsonObject.optString("command");
        map.put("command", command);

        boolean result = jsonObject.optBoolean("result");
        map.put("result", result);

        String description = jsonObject.optString("description");
        map.put("description", description);

        int sequence = jsonObject.optInt("sequence");
        map.put("sequence", sequence);


        // The nested part is read only when result is true. "response" and its "list" are then
        // required, and a missing one throws JSONException. On false, no zoneId, dtype, start,
        // count or list keys are set.
        if (jsonObject.optBoolean("result")) {
            JSONObject response2Jsonobj = jsonObject.getJSONObject("response");

            int zoneId = response2Jsonobj.optInt("zoneId");
            map.put("zoneId", zoneId);

            int dtype = response2Jsonobj.optInt("dtype");
            map.put("dtype", dtype);

            int start = response2Jsonobj.optInt("start");
            map.put("start", start);

            // count is taken as reported and is not compared with the list length.
            int count = response2Jsonobj.optInt("count");
            map.put("count", count);

            JSONArray arrayList = response2Jsonobj.getJSONArray("list");
            List<SecurityZoneDeviceBean> zoneDeviceBeanList = new ArrayList<>();
            for (int i = 0; i < arrayList.length(); i++) {
                JSONObject listJsonobj = (JSONObject) arrayList.getJSONObject(i);
                SecurityZoneDeviceBean deviceBean = new SecurityZoneDeviceBean();

                // Every entry needs ep and ieee. getInt and getString throw on a missing key, so
                // one incomplete entry fails the whole parse.
                deviceBean.setEp(listJsonobj.getInt("ep"));
                deviceBean.setIeee(listJsonobj.getString("ieee"));
                zoneDeviceBeanList.add(deviceBean);
            }

            // This is a List of beans, set only on success. A successful empty list still
            // publishes an empty List.
            map.put("list", zoneDeviceBeanList);
        }

        return map;
    }

    /**
     * TRV527 Get Temperature Limit Result
     */
    public Map parseTemperatureLimitResult(String response) throws JSONException {
        Map map = new HashMap();

        /* 获取根节点 */
        JSONObject jsonObject = (JSONObject) new JSONTokener(response).nextValue();

        if (jsonObject.opt("mac") != null)
            map.put("gmac", jsonObject.opt("mac"));

        String type = jsonObject.optString("type");
        map.put("type", type);

        String command = jsonObject.optString("command");
        map.put("command", command);

        boolean result = jsonObject.optBoolean("result");
        map.put("result", result);

        String description = jsonObject.optString("description");
        map.put("description", description);

        int sequence = jsonObject.optInt("sequence");
        map.put("sequence", sequence);

        String ieee = jsonObject.optString("ieee");
        map.put("ieee", ieee);

        int ep = jsonObject.optInt("ep");
        map.put("ep", ep);

        if (jsonObject.optBoolean("result")) {
            JSONObject response2Jsonobj = jsonObject.getJSONObject("response");

            // optInt truncates fractional values, so 5.5 becomes 5. A missing field reads 0, which
            // looks the same as a real zero.
            int minHeat = response2Jsonobj.optInt("minHeat");
            map.put("minHeat", minHeat);
            int maxHeat = response2Jsonobj.optInt("maxHeat");
            map.put("maxHeat", maxHeat);
            int calibration = response2Jsonobj.optInt("calibration");
            map.put("calibration", calibration);
        }
        return map;
    }

    /**
     * TRV527 Update Temperature Limit Success
     */
    public Map parseTemperatureLimitUpdate(String response) throws JSONException {

        // This builds a success reply from the outgoing request rather than a device answer.
        // result is always true, description and sequence are fixed, and ieee, ep and the limits
        // come from the "argument" object. A message without "argument" throws JSONException.
        Map map = new HashMap();
        /* 获取根节点 */
        JSONObject jsonObject = (JSONObject) new JSONTokener(response).nextValue();

        String type = jsonObject.optString("type");
        map.put("type", type);

        String command = jsonObject.optString("command");
        map.put("command", command);

        /* 自定义参数给上层 */
        boolean result = true;
        map.put("result", result);
        /* 自定义参数给上层 */
        String description = "Update TRV527 Temperature Limit Success";
        map.put("description", description);
        /* 自定义参数给上层 */
        int sequence = 50047;
        // Each update parser has its own fixed sequence: 50047 here, 50049 for window status and
        // 50051 for the valve.
        map.put("sequence", sequence);

        if (jsonObject.opt("mac") != null)
            map.put("gmac", jsonObject.opt("mac"));

        JSONObject argument2Jsonobj = jsonObject.getJSONObject("argument");
        map.put("ieee", argument2Jsonobj.optString("ieee"));
        map.put("ep", argument2Jsonobj.optInt("ep"));
        map.put("minHeat", argument2Jsonobj.optInt("minHeat"));
        map.put("maxHeat", argument2Jsonobj.optInt("maxHeat"));
        map.put("calibration", argument2Jsonobj.optInt("calibration"));

        return map;
    }

    /**
     * Match Code Result
     */
    public Map parseMatchCodeResult(String response) throws JSONException {
        Map map = new HashMap();

        /* 获取根节点 */
        JSONObject jsonObject = (JSONObject) new JSONTokener(response).nextValue();

        // No type or command keys are set for match code replies.
        boolean result = jsonObject.optBoolean("result");
        map.put("result", result);

        String description = jsonObject.optString("description");
        map.put("description", description);

        int sequence = jsonObject.optInt("sequence");
        map.put("sequence", sequence);

        String ieee = jsonObject.optString("ieee");
        map.put("ieee", ieee);

        int ep = jsonObject.optInt("ep");
        map.put("ep", ep);

        if (jsonObject.opt("mac") != null)
            map.put("gmac", jsonObject.opt("mac"));

        if (jsonObject.optBoolean("result")) {
            JSONObject response2Jsonobj = jsonObject.getJSONObject("response");
            int matchCode = response2Jsonobj.optInt("matchCode");
            // The value is published under "code", not "matchCode".
            map.put("code", matchCode);
        }

        return map;
    }

    /**
     * Command Ack
     */
    public Map parseCommandAck2(String response) throws JSONException {
        // This is a flat ack with the same keys as parseCommandResult2. Missing ieee and ep read
        // as "" and 0.
        Map map = new HashMap();

        /* 获取根节点 */
        JSONObject jsonObject = (JSONObject) new JSONTokener(response).nextValue();

        if (jsonObject.opt("mac") != null)
            map.put("gmac", jsonObject.opt("mac"));

        String type = jsonObject.optString("type");
        map.put("type", type);

        String command = jsonObject.optString("command");
        map.put("command", command);

        boolean result = jsonObject.optBoolean("result");
        map.put("result", result);

        String description = jsonObject.optString("description");
        map.put("description", description);

        int sequence = jsonObject.optInt("sequence");
        map.put("sequence", sequence);

        String ieee = jsonObject.optString("ieee");
        map.put("ieee", ieee);

        int ep = jsonObject.optInt("ep");
        map.put("ep", ep);

        return map;
    }

    /**
     * Device Price Reply
     */
    public Map parsePriceLabels2(String response) throws JSONException {
        // Only result, description, sequence and the optional gmac are set before the success
        // branch. There is no ieee or ep.
        Map map = new HashMap();

        /* 获取根节点 */
        JSONObject jsonObject = (JSONObject) new JSONTokener(response).nextValue();

        if (jsonObject.opt("mac") != null)
            map.put("gmac", jsonObject.opt("mac"));

        boolean result = jsonObject.optBoolean("result");
        map.put("result", result);

        String description = jsonObject.optString("description");
        map.put("description", description);

        int sequence = jsonObject.optInt("sequence");
        map.put("sequence", sequence);

        if (jsonObject.optBoolean("result")) {
            JSONObject response2Jsonobj = jsonObject.getJSONObject("response");
            JSONArray priceLabelsArray = response2Jsonobj.getJSONArray("priceLabels");

            int c = priceLabelsArray.length();
            // An empty priceLabels array returns with none of the price, name, id or currency
            // keys, not with empty arrays.
            if (c == 0)
                return map;

            int id[] = new int[c];
            String name[] = new String[c];
            double price[] = new double[c];
            int currency[] = new int[c];
            // The four arrays are parallel: index i in each belongs to the same label. A missing
            // price gives NaN, a missing labelID or currency gives 0, and a missing name gives "".
            for (int i = 0; i < c; i++) {
                JSONObject priceLabelsJsonobj = (JSONObject) priceLabelsArray.getJSONObject(i);
                price[i] = priceLabelsJsonobj.optDouble("price");
                name[i] = priceLabelsJsonobj.optString("name");
                id[i] = priceLabelsJsonobj.optInt("labelID");
                currency[i] = priceLabelsJsonobj.optInt("currency");
            }
            map.put("price", price);
            map.put("name", name);
            map.put("id", id);
            map.put("currency", currency);
        }

        return map;
    }

    /**
     * Status Reply
     */
    public Map parseStatusReply2(String response) throws JSONException {
        // Status replies carry no type or command, and their keys match parseBasicResult5.
        Map map = new HashMap();

        /* 获取根节点 */
        JSONObject jsonObject = (JSONObject) new JSONTokener(response).nextValue();

        if (jsonObject.opt("mac") != null)
            map.put("gmac", jsonObject.opt("mac"));

        boolean result = jsonObject.optBoolean("result");
        map.put("result", result);

        String description = jsonObject.optString("description");
        map.put("description", description);

        int sequence = jsonObject.optInt("sequence");
        map.put("sequence", sequence);

        String ieee = jsonObject.optString("ieee");
        map.put("ieee", ieee);

        int ep = jsonObject.optInt("ep");
        map.put("ep", ep);

        return map;
    }

    /**
     * Parse Typed Ack Command
     */

    public Map parseTypedAck(String response) throws JSONException {
        // This is a flat reply with no nested "response". A false result yields the same keys,
        // with result false.
        Map map = new HashMap();

        /* 获取根节点 */
        JSONObject jsonObject = (JSONObject) new JSONTokener(response).nextValue();

        if (jsonObject.opt("mac") != null)
            map.put("gmac", jsonObject.opt("mac"));

        String type = jsonObject.optString("type");
        map.put("type", type);

        String command = jsonObject.optString("command");
        map.put("command", command);

        boolean result = jsonObject.optBoolean("result");
        map.put("result", result);

        String description = jsonObject.optString("description");
        map.put("description", description);

        int sequence = jsonObject.optInt("sequence");
        map.put("sequence", sequence);

        String ieee = jsonObject.optString("ieee");
        map.put("ieee", ieee);

        int ep = jsonObject.optInt("ep");
        map.put("ep", ep);

        return map;
    }

    /**
     * Security Zone Info List
     */
    public Map parseSecurityZoneInfoList(String response) throws JSONException {
        Map map = new HashMap();

        /* 获取根节点 */
        JSONObject jsonObject = (JSONObject) new JSONTokener(response).nextValue();

        if (jsonObject.opt("mac") != null)
            map.put("gmac", jsonObject.opt("mac"));

        String type = jsonObject.optString("type");
        map.put("type", type);

        String command = jsonObject.optString("command");
        map.put("command", command);

        boolean result = jsonObject.optBoolean("result");
        map.put("result", result);

        String description = jsonObject.optString("description");
        map.put("description", description);

        int sequence = jsonObject.optInt("sequence");
        map.put("sequence", sequence);


        if (jsonObject.optBoolean("result")) {
            JSONObject response2Jsonobj = jsonObject.getJSONObject("response");

            // count is stored as sent and is not checked against the number of list entries.
            int count = response2Jsonobj.optInt("count");
            map.put("count", count);

            JSONArray arrayList = response2Jsonobj.getJSONArray("list");
            List<SecurityZoneInfoBean> zoneInfoBeanList = new ArrayList<>();
            for (int i = 0; i < arrayList.length(); i++) {
                JSONObject listJsonobj = (JSONObject) arrayList.getJSONObject(i);
                SecurityZoneInfoBean securityZoneInfoBean = new SecurityZoneInfoBean();

                // All five zone fields are required, and a missing one throws JSONException with
                // nothing returned. getBoolean also accepts the strings "true" and "false".
                securityZoneInfoBean.setZoneId(listJsonobj.getInt("zoneId"));
                securityZoneInfoBean.setName(listJsonobj.getString("name"));
                securityZoneInfoBean.setArming(listJsonobj.getBoolean("arming"));
                securityZoneInfoBean.setTrigCount(listJsonobj.getInt("trigCount"));
                securityZoneInfoBean.setActCount(listJsonobj.getInt("actCount"));

                zoneInfoBeanList.add(securityZoneInfoBean);
            }

            // Set only when result is true, so callers must not assume "list" exists on failure.
            map.put("list", zoneInfoBeanList);
        }

        return map;
    }

    /**
     * TRV527 Valve Status
     */
    public Map parseValveStatus(String response) throws JSONException {
        Map map = new HashMap();

        /* 获取根节点 */
        JSONObject jsonObject = (JSONObject) new JSONTokener(response).nextValue();

        if (jsonObject.opt("mac") != null)
            map.put("gmac", jsonObject.opt("mac"));

        String type = jsonObject.optString("type");
        map.put("type", type);

        String command = jsonObject.optString("command");
        map.put("command", command);

        boolean result = jsonObject.optBoolean("result");
        map.put("result", result);

        String description = jsonObject.optString("description");
        map.put("description", description);

        int sequence = jsonObject.optInt("sequence");
        map.put("sequence", sequence);

        String ieee = jsonObject.optString("ieee");
        map.put("ieee", ieee);

        int ep = jsonObject.optInt("ep");
        map.put("ep", ep);

        if (jsonObject.optBoolean("result")) {
            JSONObject response2Jsonobj = jsonObject.getJSONObject("response");

            int valveSwitch = response2Jsonobj.optInt("valveSwitch");
            map.put("valveSwitch", valveSwitch);

            // The key is read and published with the same spelling, and parseValveUpdate uses it
            // too. Renaming one side breaks the match.
            int valveOpenling = response2Jsonobj.optInt("valveOpenling");
            map.put("valveOpenling", valveOpenling);
        }

        return map;
    }

    /**
     * TRV527 Update Valve Success
     */
    public Map parseValveUpdate(String response) throws JSONException {

        // Like the temperature limit update, this reports success unconditionally and echoes the
        // "argument" object. A missing "argument" throws JSONException.
        Map map = new HashMap();
        /* 获取根节点 */
        JSONObject jsonObject = (JSONObject) new JSONTokener(response).nextValue();

        String type = jsonObject.optString("type");
        map.put("type", type);

        String command = jsonObject.optString("command");
        map.put("command", command);

        /* 自定义参数给上层 */
        boolean result = true;
        map.put("result", result);
        /* 自定义参数给上层 */
        String description = "Update TRV527 Valve Success";
        map.put("description", description);
        /* 自定义参数给上层 */
        int sequence = 50051;
        map.put("sequence", sequence);

        if (jsonObject.opt("mac") != null)
            map.put("gmac", jsonObject.opt("mac"));

        JSONObject argument2Jsonobj = jsonObject.getJSONObject("argument");
        map.put("ieee", argument2Jsonobj.optString("ieee"));
        map.put("ep", argument2Jsonobj.optInt("ep"));
        map.put("valveSwitch", argument2Jsonobj.optInt("valveSwitch"));
        map.put("valveOpenling", argument2Jsonobj.optInt("valveOpenling"));

        return map;
    }

    /**
     * Switchgear Status
     */
    public Map parseSwitchgearStatus(String response) throws JSONException {
        Map map = new HashMap();

        /* 获取根节点 */
        JSONObject jsonObject = (JSONObject) new JSONTokener(response).nextValue();

        // No type or command keys are set here.
        boolean result = jsonObject.optBoolean("result");
        map.put("result", result);

        String description = jsonObject.optString("description");
        map.put("description", description);

        int sequence = jsonObject.optInt("sequence");
        map.put("sequence", sequence);

        String ieee = jsonObject.optString("ieee");
        map.put("ieee", ieee);

        int ep = jsonObject.optInt("ep");
        map.put("ep", ep);

        if (jsonObject.opt("mac") != null)
            map.put("gmac", jsonObject.opt("mac"));

        if (jsonObject.optBoolean("result")) {
            JSONObject response2Jsonobj = jsonObject.getJSONObject("response");
            String switchgear = response2Jsonobj.optString("switchgear");
            map.put("switchgear", switchgear);

            int cache = response2Jsonobj.optInt("cache");
            // cache enters the map only when it equals 0x81. Any other value, including 0 for a
            // missing key, leaves "cache" absent, so test containsKey rather than the value.
            if (cache == 0x81)
                map.put("cache", cache);
        }
        return map;
    }

    /**
     * Typed Operation Reply
     */
    public Map parseTypedReply(String response) throws JSONException {
        // This is a flat reply: the keys match parseTypedAck, and nothing is read beyond the top
        // level.
        Map map = new HashMap();

        /* 获取根节点 */
        JSONObject jsonObject = (JSONObject) new JSONTokener(response).nextValue();

        if (jsonObject.opt("mac") != null)
            map.put("gmac", jsonObject.opt("mac"));

        String type = jsonObject.optString("type");
        map.put("type", type);

        String command = jsonObject.optString("command");
        map.put("command", command);

        boolean result = jsonObject.optBoolean("result");
        map.put("result", result);

        String description = jsonObject.optString("description");
        map.put("description", description);

        int sequence = jsonObject.optInt("sequence");
        map.put("sequence", sequence);

        String ieee = jsonObject.optString("ieee");
        map.put("ieee", ieee);

        int ep = jsonObject.optInt("ep");
        map.put("ep", ep);

        return map;
    }

    /**
     * Energy Statistics
     */
    public Map parseEnergyStats(String response) throws JSONException {
        Map map = new HashMap();

        /* 获取根节点 */
        JSONObject jsonObject = (JSONObject) new JSONTokener(response).nextValue();

        if (jsonObject.opt("mac") != null)
            map.put("gmac", jsonObject.opt("mac"));

        // There are no ieee or ep keys. Energy values are added only on success.
        boolean result = jsonObject.optBoolean("result");
        map.put("result", result);

        String description = jsonObject.optString("description");
        map.put("description", description);

        int sequence = jsonObject.optInt("sequence");
        map.put("sequence", sequence);

        if (jsonObject.optBoolean("result")) {
            JSONObject response2Jsonobj = jsonObject.getJSONObject("response");

            // These values stay strings: optString turns a number like 12.5 into "12.5", and a
            // missing field gives "".
            String power = response2Jsonobj.optString("power");
            map.put("power", power);
            String co2 = response2Jsonobj.optString("co2");
            map.put("co2", co2);
            String cost = response2Jsonobj.optString("cost");
            map.put("cost", cost);
        }

        return map;
    }

    /**
     * Heating Modes
     */
    public Map parseHeatingModes(String response) throws JSONException {
        Map map = new HashMap();

        /* 获取根节点 */
        JSONObject jsonObject = (JSONObject) new JSONTokener(response).nextValue();

        if (jsonObject.opt("mac") != null)
            map.put("gmac", jsonObject.opt("mac"));

        // ieee and ep are taken from the top level, before the success check.
        boolean result = jsonObject.optBoolean("result");
        map.put("result", result);

        String description = jsonObject.optString("description");
        map.put("description", description);

        int sequence = jsonObject.optInt("sequence");
        map.put("sequence", sequence);

        String ieee = jsonObject.optString("ieee");
        map.put("ieee", ieee);

        int ep = jsonObject.optInt("ep");
        map.put("ep", ep);

        if (jsonObject.optBoolean("result")) {
            JSONObject response2Jsonobj = jsonObject.getJSONObject("response");

            JSONArray modeJsonobjArray = response2Jsonobj.getJSONArray("mode");

            int c = modeJsonobjArray.length();
            // An empty mode list returns before heatTemp and coolTemp are set, so those keys are
            // absent rather than zero.
            if (c == 0)
                return map;

            int startTime[] = new int[c];
            double heatTemp[] = new double[c];
            double coolTemp[] = new double[c];
            for (int i = 0; i < c; i++) {
                JSONObject singleJsonobj = modeJsonobjArray.getJSONObject(i);
                // This uses the same 0xFFFF skip as the weekly schedule, and a skipped slot keeps
                // 0.0.
                if (singleJsonobj.optInt("startTime") != 0xFFFF) {
                    startTime[i] = singleJsonobj.optInt("startTime");
                    heatTemp[i] = singleJsonobj.optDouble("heatTemp");
                    coolTemp[i] = singleJsonobj.optDouble("coolTemp");
                }
            }
            // Only slot 0 is published, as a boxed Double rather than the arrays
            // parseWeeklySchedule stores under the same keys. If the first mode is skipped, both
            // values come out 0.0 even when later modes hold values. A present mode with no
            // heatTemp gives NaN from optDouble.
            map.put("heatTemp", heatTemp[0]);
            map.put("coolTemp", coolTemp[0]);
        }

        return map;
    }

    /**
     * Basic Reply
     */
    public Map parseBasicReply(String response) throws JSONException {
        // This is a flat reply. A missing sequence reads 0.
        Map map = new HashMap();

        /* 获取根节点 */
        JSONObject jsonObject = (JSONObject) new JSONTokener(response).nextValue();

        if (jsonObject.opt("mac") != null)
            map.put("gmac", jsonObject.opt("mac"));

        String type = jsonObject.optString("type");
        map.put("type", type);

        String command = jsonObject.optString("command");
        map.put("command", command);

        boolean result = jsonObject.optBoolean("result");
        map.put("result", result);

        String description = jsonObject.optString("description");
        map.put("description", description);

        int sequence = jsonObject.optInt("sequence");
        map.put("sequence", sequence);

        String ieee = jsonObject.optString("ieee");
        map.put("ieee", ieee);

        int ep = jsonObject.optInt("ep");
        map.put("ep", ep);

        return map;
    }

    /**
     * Error Zone
     */
    public Map parseErrorZone(String response) throws JSONException {
        Map map = new HashMap();

        /* 获取根节点 */
        JSONObject jsonObject = (JSONObject) new JSONTokener(response).nextValue();

        if (jsonObject.opt("mac") != null)
            map.put("gmac", jsonObject.opt("mac"));

        String type = jsonObject.optString("type");
        map.put("type", type);

        String command = jsonObject.optString("command");
        map.put("command", command);

        boolean result = jsonObject.optBoolean("result");
        map.put("result", result);

        String description = jsonObject.optString("description");
        map.put("description", description);

        int sequence = jsonObject.optInt("sequence");
        map.put("sequence", sequence);

        // errorCode and zoneId come from the top level, not from a "response" object. They are set
        // whatever result is, and read 0 when absent.
        int errorCode = jsonObject.optInt("errorCode");
        map.put("errorCode", errorCode);

        int zoneId = jsonObject.optInt("zoneId");
        map.put("zoneId", zoneId);

        return map;
    }

    /**
     * TRV527 Get Window Status Result
     */
    public Map parseWindowStatus(String response) throws JSONException {
        Map map = new HashMap();

        /* 获取根节点 */
        JSONObject jsonObject = (JSONObject) new JSONTokener(response).nextValue();

        if (jsonObject.opt("mac") != null)
            map.put("gmac", jsonObject.opt("mac"));

        String type = jsonObject.optString("type");
        map.put("type", type);

        String command = jsonObject.optString("command");
        map.put("command", command);

        boolean result = jsonObject.optBoolean("result");
        map.put("result", result);

        String description = jsonObject.optString("description");
        map.put("description", description);

        int sequence = jsonObject.optInt("sequence");
        map.put("sequence", sequence);

        String ieee = jsonObject.optString("ieee");
        map.put("ieee", ieee);

        int ep = jsonObject.optInt("ep");
        map.put("ep", ep);

        if (jsonObject.optBoolean("result")) {
            JSONObject response2Jsonobj = jsonObject.getJSONObject("response");

            int windowSwitch = response2Jsonobj.optInt("windowSwitch");
            map.put("windowSwitch", windowSwitch);
            int windowTemp = response2Jsonobj.optInt("windowTemp");
            map.put("windowTemp", windowTemp);
            int windowMinute = response2Jsonobj.optInt("windowMinute");
            map.put("windowMinute", windowMinute);
        }
        return map;
    }

    /**
     * TRV527 Update Window Status Success
     */
    public Map parseWindowStatusUpdate(String response) throws JSONException {

        // Success is reported unconditionally here too. The window fields come from "argument",
        // which must be present.
        Map map = new HashMap();
        /* 获取根节点 */
        JSONObject jsonObject = (JSONObject) new JSONTokener(response).nextValue();

        String type = jsonObject.optString("type");
        map.put("type", type);

        String command = jsonObject.optString("command");
        map.put("command", command);

        /* 自定义参数给上层 */
        boolean result = true;
        map.put("result", result);
        /* 自定义参数给上层 */
        String description = "Update TRV527 Window Status Success";
        map.put("description", description);
        /* 自定义参数给上层 */
        int sequence = 50049;
        map.put("sequence", sequence);

        if (jsonObject.opt("mac") != null)
            map.put("gmac", jsonObject.opt("mac"));


        JSONObject argument2Jsonobj = jsonObject.getJSONObject("argument");
        map.put("ieee", argument2Jsonobj.optString("ieee"));
        map.put("ep", argument2Jsonobj.optInt("ep"));
        map.put("windowSwitch", argument2Jsonobj.optInt("windowSwitch"));
        map.put("windowTemp", argument2Jsonobj.optInt("windowTemp"));
        map.put("windowMinute", argument2Jsonobj.optInt("windowMinute"));

        return map;
    }

    /**
     * Schedule List
     */
    public Map parseScheduleList(String response, float LegalVersion, boolean isTemperatrue, String sensorID) throws JSONException {
        Map map = new HashMap();

        /* 获取根节点 */
        JSONObject jsonObject = (JSONObject) new JSONTokener(response).nextValue();

        // There are no type or command keys. Only the schedule part depends on result.
        boolean result = jsonObject.optBoolean("result");
        map.put("result", result);

        String description = jsonObject.optString("description");
        map.put("description", description);

        int sequence = jsonObject.optInt("sequence");
        map.put("sequence", sequence);

        String ieee = jsonObject.optString("ieee");
        map.put("ieee", ieee);

        int ep = jsonObject.optInt("ep");
        map.put("ep", ep);

        if (jsonObject.opt("mac") != null)
            map.put("gmac", jsonObject.opt("mac"));

        if (jsonObject.optBoolean("result")) {
            JSONObject response2Jsonobj = jsonObject.getJSONObject("response");
            // weeks is read with getInt, so it is mandatory on success, unlike the top-level
            // fields.
            int weeks = response2Jsonobj.getInt("weeks");
            map.put("weeks", weeks);

            JSONArray listArray = response2Jsonobj.getJSONArray("schedule");
            List<AC211SetupScheduleBean> scheduleBeanList = new ArrayList<>();
            for (int i = 0; i < listArray.length(); i++) {
                JSONObject listJsonobj = (JSONObject) listArray.getJSONObject(i);
                AC211SetupScheduleBean scheduleBean = new AC211SetupScheduleBean();

                // Each schedule entry needs all five fields. getInt truncates a fractional value,
                // so a setpoint of 22.5 becomes 22.
                scheduleBean.setStartTime(listJsonobj.getInt("startTime"));
                scheduleBean.setEnable(listJsonobj.getInt("enable"));
                scheduleBean.setSysMode(listJsonobj.getInt("sysMode"));
                scheduleBean.setSetpoint(listJsonobj.getInt("setpoint"));
                scheduleBean.setFanMode(listJsonobj.getInt("fanMode"));

                scheduleBeanList.add(scheduleBean);
            }

            // Set only when result is true. An empty schedule array still yields an empty list.
            map.put("schedule", scheduleBeanList);
        }

        return map;
    }

    /**
     * Status reply with type and command
     */
    public Map parseStatus3(String response) throws JSONException {
        // This is a flat reply with the full top-level key set and no nested data.
        Map map = new HashMap();

        /* 获取根节点 */
        JSONObject jsonObject = (JSONObject) new JSONTokener(response).nextValue();

        if (jsonObject.opt("mac") != null)
            map.put("gmac", jsonObject.opt("mac"));

        String type = jsonObject.optString("type");
        map.put("type", type);

        String command = jsonObject.optString("command");
        map.put("command", command);

        boolean result = jsonObject.optBoolean("result");
        map.put("result", result);

        String description = jsonObject.optString("description");
        map.put("description", description);

        int sequence = jsonObject.optInt("sequence");
        map.put("sequence", sequence);

        String ieee = jsonObject.optString("ieee");
        map.put("ieee", ieee);

        int ep = jsonObject.optInt("ep");
        map.put("ep", ep);

        return map;
    }

    /**
     * Unread Count
     */
    public Map parseUnreadCount(String response) throws JSONException {
        Map map = new HashMap();

        /* 获取根节点 */
        JSONObject jsonObject = (JSONObject) new JSONTokener(response).nextValue();

        if (jsonObject.opt("mac") != null)
            map.put("gmac", jsonObject.opt("mac"));

        // There are no ieee or ep keys. "number" is added only on success.
        boolean result = jsonObject.optBoolean("result");
        map.put("result", result);

        String description = jsonObject.optString("description");
        map.put("description", description);

        int sequence = jsonObject.optInt("sequence");
        map.put("sequence", sequence);

        if (jsonObject.optBoolean("result")) {
            JSONObject response2Jsonobj = jsonObject.getJSONObject("response");

            JSONArray messagesArray = response2Jsonobj.getJSONArray("messages");

            int number = 0;

            // Only entries whose "unread" is true are counted, and optBoolean also accepts the
            // string "true". A missing flag counts as read.
            for (int i = 0; i < messagesArray.length(); i++) {
                JSONObject singleJsonobj = messagesArray.getJSONObject(i);
                if (singleJsonobj.optBoolean("unread")) number++;
            }

            // An empty messages list still publishes number 0, unlike the early return on an empty
            // array in parsePriceLabels2.
            map.put("number", number);
        }

        return map;
    }

    /**
     * Weekly Schedule
     */
    public Map parseWeeklySchedule(String response) throws JSONException {

        Map map = new HashMap();

        /* 获取根节点 */
        JSONObject jsonObject = (JSONObject) new JSONTokener(response).nextValue();

        if (jsonObject.opt("mac") != null)
            map.put("gmac", jsonObject.opt("mac"));

        // ieee and ep are read from the top level whatever result is.
        boolean result = jsonObject.optBoolean("result");
        map.put("result", result);

        String description = jsonObject.optString("description");
        map.put("description", description);

        int sequence = jsonObject.optInt("sequence");
        map.put("sequence", sequence);

        String ieee = jsonObject.optString("ieee");
        map.put("ieee", ieee);

        int ep = jsonObject.optInt("ep");
        map.put("ep", ep);

        if (jsonObject.optBoolean("result")) {
            JSONObject response2Jsonobj = jsonObject.getJSONObject("response");

            /* 星期位掩码转为序号: bit 1 -> 7, 其余位依次 -> 1..6 */
            int weekValue = response2Jsonobj.optInt("week");
            // Only a single set bit maps to a day. A combined mask such as 3 (bits 1 and 2), or 0
            // when "week" is absent, falls to the default and leaves no "week" key in the map.
            switch (weekValue) {
                case 1:
                    map.put("week", 7);
                    break;
                case 2:
                    map.put("week", 1);
                    break;
                case 4:
                    map.put("week", 2);
                    break;
                case 8:
                    map.put("week", 3);
                    break;
                case 16:
                    map.put("week", 4);
                    break;
                case 32:
                    map.put("week", 5);
                    break;
                case 64:
                    map.put("week", 6);
                    break;
                default:
                    break;
            }

            int startTimeArray[] = null;
            double heatTempArray[] = null;
            double coolTempArray[] = null;

            JSONArray itemsJsonobjArray = response2Jsonobj.getJSONArray("mode");

            int c = itemsJsonobjArray.length();
            // An empty mode list returns before startTime, heatTemp and coolTemp are set. "week"
            // may already be in the map.
            if (c == 0)
                return map;

            startTimeArray = new int[c];
            heatTempArray = new double[c];
            coolTempArray = new double[c];

            for (int i = 0; i < c; i++) {
                JSONObject singleJsonobj = itemsJsonobjArray.getJSONObject(i);
                // Entries whose startTime is 0xFFFF are skipped but keep their slot, so the three
                // arrays stay length c and aligned with the device list. A skipped slot reads 0 or
                // 0.0. For modes [{startTime 360, heatTemp 20.5}, {startTime 0xFFFF}], startTime
                // is [360, 0] and heatTemp is [20.5, 0.0]. A missing startTime reads as 0 and is
                // not skipped.
                if (singleJsonobj.optInt("startTime") != 0xFFFF) {
                    startTimeArray[i] = singleJsonobj.optInt("startTime");
                    heatTempArray[i] = singleJsonobj.optDouble("heatTemp");
                    coolTempArray[i] = singleJsonobj.optDouble("coolTemp");
                }
            }

            // These keys hold primitive arrays (int[] and double[]), not lists.
            map.put("startTime", startTimeArray);
            map.put("heatTemp", heatTempArray);
            map.put("coolTemp", coolTempArray);
        }

        return map;
    }

    /**
     * Simple Device Reply
     */
    public Map parseSimpleReply(String response) throws JSONException {
        // This is a flat reply with the same key set as parseBasicReply.
        Map map = new HashMap();

        /* 获取根节点 */
        JSONObject jsonObject = (JSONObject) new JSONTokener(response).nextValue();

        if (jsonObject.opt("mac") != null)
            map.put("gmac", jsonObject.opt("mac"));

        String type = jsonObject.optString("type");
        map.put("type", type);

        String command = jsonObject.optString("command");
        map.put("command", command);

        boolean result = jsonObject.optBoolean("result");
        map.put("result", result);

        String description = jsonObject.optString("description");
        map.put("description", description);

        int sequence = jsonObject.optInt("sequence");
        map.put("sequence", sequence);

        String ieee = jsonObject.optString("ieee");
        map.put("ieee", ieee);

        int ep = jsonObject.optInt("ep");
        map.put("ep", ep);

        return map;
    }
}
