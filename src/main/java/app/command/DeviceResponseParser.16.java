package app.command;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Each parse method takes one JSON text and returns a raw HashMap keyed by fixed strings. Missing
 * fields become defaults, not errors: optBoolean gives false, optString "", optInt 0 and optDouble
 * NaN. So an absent "result" reads as failure and an absent "sequence" as 0. Text that cannot be
 * parsed throws JSONException.
 */
public class DeviceResponseParser {


    public Map parseMode2(String resultData) throws JSONException {
        HashMap questParams = new HashMap();
        // The cast is checked only after parsing. Input such as "[1]" or "true" parses fine and
        // then throws ClassCastException here, which the declared JSONException does not cover.
        // Every method below starts the same way.
        JSONObject jsonObject = (JSONObject) new JSONTokener(resultData).nextValue();
        questParams.put("result", jsonObject.optBoolean("result"));
        questParams.put("description", jsonObject.optString("description"));
        questParams.put("sequence", Integer.valueOf(jsonObject.optInt("sequence")));
        questParams.put("ieee", jsonObject.optString("ieee"));
        questParams.put("ep", Integer.valueOf(jsonObject.optInt("ep")));
        // opt returns Java null only when "mac" is absent. An explicit JSON null comes back as
        // JSONObject.NULL and is stored, so "gmac" can hold that marker instead of a string. The
        // top-level MAC is always stored under "gmac", never "mac".
        if (jsonObject.opt("mac") != null) {
            questParams.put("gmac", jsonObject.opt("mac"));
        }
        // isNull is true both for a missing key and for a JSON null, so "mode" is left out in
        // either case. A present but non-numeric value still gets in as 0.
        if (!jsonObject.isNull("mode")) {
            questParams.put("mode", Integer.valueOf(jsonObject.optInt("mode")));
        }
        return questParams;
    }


    public Map parseDeviceResponse(String resultData) throws JSONException {
        HashMap questParams = new HashMap();
        JSONObject jsonObject = (JSONObject) new JSONTokener(resultData).nextValue();
        if (jsonObject.opt("mac") != null) {
            questParams.put("gmac", jsonObject.opt("mac"));
        }
        questParams.put("result", jsonObject.optBoolean("result"));
        questParams.put("description", jsonObject.optString("description"));
        questParams.put("sequence", Integer.valueOf(jsonObject.optInt("sequence")));
        questParams.put("ieee", jsonObject.optString("ieee"));
        questParams.put("ep", Integer.valueOf(jsonObject.optInt("ep")));
        return questParams;
    }


    public Map parseResultOnly4(String resultData) throws JSONException {
        HashMap questParams = new HashMap();
        JSONObject jsonObject = (JSONObject) new JSONTokener(resultData).nextValue();
        if (jsonObject.opt("mac") != null) {
            questParams.put("gmac", jsonObject.opt("mac"));
        }
        questParams.put("result", jsonObject.optBoolean("result"));
        questParams.put("description", jsonObject.optString("description"));
        questParams.put("sequence", Integer.valueOf(jsonObject.optInt("sequence")));
        return questParams;
    }


    public Map parseSequenceResponse(String resultData) throws JSONException {
        HashMap questParams = new HashMap();
        JSONObject jsonObject = (JSONObject) new JSONTokener(resultData).nextValue();
        if (jsonObject.opt("mac") != null) {
            questParams.put("gmac", jsonObject.opt("mac"));
        }
        questParams.put("result", jsonObject.optBoolean("result"));
        questParams.put("description", jsonObject.optString("description"));
        questParams.put("sequence", Integer.valueOf(jsonObject.optInt("sequence")));
        questParams.put("ieee", jsonObject.optString("ieee"));
        questParams.put("ep", Integer.valueOf(jsonObject.optInt("ep")));
        return questParams;
    }

    public Map parseResultSequence(String resultData) throws JSONException {
        HashMap questParams = new HashMap();
        JSONObject jsonObject = (JSONObject) new JSONTokener(resultData).nextValue();
        if (jsonObject.opt("mac") != null) {
            questParams.put("gmac", jsonObject.opt("mac"));
        }
        questParams.put("result", jsonObject.optBoolean("result"));
        questParams.put("description", jsonObject.optString("description"));
        questParams.put("sequence", Integer.valueOf(jsonObject.optInt("sequence")));
        return questParams;
    }

    public Map parseResultBasic(String resultData) throws JSONException {
        HashMap questParams = new HashMap();
        JSONObject jsonObject = (JSONObject) new JSONTokener(resultData).nextValue();
        if (jsonObject.opt("mac") != null) {
            questParams.put("gmac", jsonObject.opt("mac"));
        }
        questParams.put("result", jsonObject.optBoolean("result"));
        questParams.put("description", jsonObject.optString("description"));
        questParams.put("sequence", Integer.valueOf(jsonObject.optInt("sequence")));
        return questParams;
    }

    public Map parseStandardResponse(String resultData) throws JSONException {
        HashMap questParams = new HashMap();
        JSONObject jsonObject = (JSONObject) new JSONTokener(resultData).nextValue();
        if (jsonObject.opt("mac") != null) {
            questParams.put("gmac", jsonObject.opt("mac"));
        }
        questParams.put("result", jsonObject.optBoolean("result"));
        questParams.put("description", jsonObject.optString("description"));
        questParams.put("sequence", Integer.valueOf(jsonObject.optInt("sequence")));
        questParams.put("ieee", jsonObject.optString("ieee"));
        questParams.put("ep", Integer.valueOf(jsonObject.optInt("ep")));
        return questParams;
    }

    public Map parseUpdateThreePhaseSubName(String resultData) throws JSONException {
        HashMap questParams = new HashMap();
        JSONObject jsonObject = (JSONObject) new JSONTokener(resultData).nextValue();
        JSONObject argObject;
        questParams.put("result", true);
        questParams.put("description", "Update Three Phase SubName Success");
        // Result, description and sequence are fixed here, not read from the input, so this
        // message is always reported as a success. Only "argument" is required: getJSONObject
        // throws JSONException if it is missing or not an object.
        questParams.put("sequence", 50034);
        if (jsonObject.opt("mac") != null) {
            questParams.put("gmac", jsonObject.opt("mac"));
        }
        argObject = jsonObject.getJSONObject("argument");
        questParams.put("ieee", argObject.optString("ieee"));
        questParams.put("ep", Integer.valueOf(argObject.optInt("ep")));
        // An empty or missing name falls back to the line's own label, so "line1Name", "line2Name"
        // and "line3Name" are never empty.
        if (argObject.optString("L1/A").equals("")) {
            questParams.put("line1Name", "L1/A");
        } else {
            questParams.put("line1Name", argObject.optString("L1/A"));
        }
        if (argObject.optString("L2/B").equals("")) {
            questParams.put("line2Name", "L2/B");
        } else {
            questParams.put("line2Name", argObject.optString("L2/B"));
        }
        if (argObject.optString("L3/C").equals("")) {
            questParams.put("line3Name", "L3/C");
        } else {
            questParams.put("line3Name", argObject.optString("L3/C"));
        }
        return questParams;
    }

    public Map parseTemperatures(String resultData) throws JSONException {
        HashMap questParams = new HashMap();
        JSONObject jsonObject = (JSONObject) new JSONTokener(resultData).nextValue();
        questParams.put("result", jsonObject.optBoolean("result"));
        questParams.put("description", jsonObject.optString("description"));
        questParams.put("sequence", Integer.valueOf(jsonObject.optInt("sequence")));
        questParams.put("ieee", jsonObject.optString("ieee"));
        questParams.put("ep", Integer.valueOf(jsonObject.optInt("ep")));
        if (jsonObject.opt("mac") != null) {
            questParams.put("gmac", jsonObject.opt("mac"));
        }
        // "hTemp" and "cTemp" are put only when present and not null; a present but non-numeric
        // value becomes 0.
        if (!jsonObject.isNull("hTemp")) {
            questParams.put("hTemp", Integer.valueOf(jsonObject.optInt("hTemp")));
        }
        if (!jsonObject.isNull("cTemp")) {
            questParams.put("cTemp", Integer.valueOf(jsonObject.optInt("cTemp")));
        }
        return questParams;
    }

    public Map parseGenericResponse(String resultData) throws JSONException {
        HashMap questParams = new HashMap();
        JSONObject jsonObject = (JSONObject) new JSONTokener(resultData).nextValue();
        if (jsonObject.opt("mac") != null) {
            questParams.put("gmac", jsonObject.opt("mac"));
        }
        questParams.put("result", jsonObject.optBoolean("result"));
        questParams.put("description", jsonObject.optString("description"));
        questParams.put("sequence", Integer.valueOf(jsonObject.optInt("sequence")));
        questParams.put("ieee", jsonObject.optString("ieee"));
        questParams.put("ep", Integer.valueOf(jsonObject.optInt("ep")));
        return questParams;
    }

    public Map parseResultStatus(String resultData) throws JSONException {
        HashMap questParams = new HashMap();
        JSONObject jsonObject = (JSONObject) new JSONTokener(resultData).nextValue();
        if (jsonObject.opt("mac") != null) {
            questParams.put("gmac", jsonObject.opt("mac"));
        }
        questParams.put("result", jsonObject.optBoolean("result"));
        questParams.put("description", jsonObject.optString("description"));
        questParams.put("sequence", Integer.valueOf(jsonObject.optInt("sequence")));
        return questParams;
    }

    public Map parseHoldMode(String resultData) throws JSONException {
        HashMap questParams = new HashMap();
        JSONObject jsonObject = (JSONObject) new JSONTokener(resultData).nextValue();
        if (jsonObject.opt("mac") != null) {
            questParams.put("gmac", jsonObject.opt("mac"));
        }
        questParams.put("result", jsonObject.optBoolean("result"));
        questParams.put("description", jsonObject.optString("description"));
        questParams.put("sequence", Integer.valueOf(jsonObject.optInt("sequence")));
        questParams.put("ieee", jsonObject.optString("ieee"));
        questParams.put("ep", Integer.valueOf(jsonObject.optInt("ep")));
        if (!jsonObject.isNull("holdMode")) {
            // The "holdMode" field is stored under the key "system", and only when it is present
            // and not null.
            questParams.put("system", Integer.valueOf(jsonObject.optInt("holdMode")));
        }
        return questParams;
    }

    public Map parseCodeMessage3(String resultData) throws JSONException {
        HashMap questParams = new HashMap();
        JSONObject jsonObject = (JSONObject) new JSONTokener(resultData).nextValue();
        if (jsonObject.opt("mac") != null) {
            questParams.put("gmac", jsonObject.opt("mac"));
        }
        // This reply uses "code" and "msg" in place of "result" and "description", so this map has
        // no "result" key. A missing "code" reads as 0.
        questParams.put("code", Integer.valueOf(jsonObject.optInt("code")));
        questParams.put("msg", jsonObject.optString("msg"));
        questParams.put("sequence", Integer.valueOf(jsonObject.optInt("sequence")));
        return questParams;
    }

    public Map parseSimpleResponse2(String resultData) throws JSONException {
        HashMap questParams = new HashMap();
        JSONObject jsonObject = (JSONObject) new JSONTokener(resultData).nextValue();
        if (jsonObject.opt("mac") != null) {
            questParams.put("gmac", jsonObject.opt("mac"));
        }
        questParams.put("result", jsonObject.optBoolean("result"));
        questParams.put("description", jsonObject.optString("description"));
        questParams.put("sequence", Integer.valueOf(jsonObject.optInt("sequence")));
        questParams.put("ieee", jsonObject.optString("ieee"));
        questParams.put("ep", Integer.valueOf(jsonObject.optInt("ep")));
        return questParams;
    }

    public Map parseBasicStandardResponse(String resultData) throws JSONException {
        HashMap questParams = new HashMap();
        JSONObject jsonObject = (JSONObject) new JSONTokener(resultData).nextValue();
        if (jsonObject.opt("mac") != null) {
            questParams.put("gmac", jsonObject.opt("mac"));
        }
        questParams.put("result", jsonObject.optBoolean("result"));
        questParams.put("description", jsonObject.optString("description"));
        questParams.put("sequence", Integer.valueOf(jsonObject.optInt("sequence")));
        questParams.put("ieee", jsonObject.optString("ieee"));
        questParams.put("ep", Integer.valueOf(jsonObject.optInt("ep")));
        return questParams;
    }

    public Map parseUpdateWiredMode(String resultData) throws JSONException {
        HashMap questParams = new HashMap();
        JSONObject jsonObject = (JSONObject) new JSONTokener(resultData).nextValue();
        JSONObject argObject;
        questParams.put("result", true);
        questParams.put("description", "Update Three Phase WiredMode Success");
        // Fixed values again; only "argument" is read from the input and it must be an object.
        questParams.put("sequence", 50035);
        if (jsonObject.opt("mac") != null) {
            questParams.put("gmac", jsonObject.opt("mac"));
        }
        argObject = jsonObject.getJSONObject("argument");
        questParams.put("ieee", argObject.optString("ieee"));
        questParams.put("ep", Integer.valueOf(argObject.optInt("ep")));
        // Only 1 and 3 pass through. Any other value, including a missing key read as 0, is stored
        // as 1.
        if (argObject.optInt("wiredMode") == 1) {
            questParams.put("wiredMode", 1);
        } else if (argObject.optInt("wiredMode") == 3) {
            questParams.put("wiredMode", 3);
        } else {
            questParams.put("wiredMode", 1);
        }
        return questParams;
    }


    public Map parseMacResponse(String resultData) throws JSONException {
        HashMap questParams = new HashMap();
        JSONObject jsonObject = (JSONObject) new JSONTokener(resultData).nextValue();
        questParams.put("result", jsonObject.optBoolean("result"));
        questParams.put("description", jsonObject.optString("description"));
        questParams.put("sequence", Integer.valueOf(jsonObject.optInt("sequence")));
        questParams.put("ieee", jsonObject.optString("ieee"));
        questParams.put("ep", Integer.valueOf(jsonObject.optInt("ep")));
        if (jsonObject.opt("mac") != null) {
            questParams.put("gmac", jsonObject.opt("mac"));
        }
        return questParams;
    }


    public Map parseSwitchgear3(String resultData) throws JSONException {
        HashMap questParams = new HashMap();
        JSONObject jsonObject = (JSONObject) new JSONTokener(resultData).nextValue();
        // "type" and "command" are echoed as strings; a missing field gives "".
        questParams.put("type", jsonObject.optString("type"));
        questParams.put("command", jsonObject.optString("command"));
        questParams.put("result", jsonObject.optBoolean("result"));
        questParams.put("description", jsonObject.optString("description"));
        questParams.put("sequence", Integer.valueOf(jsonObject.optInt("sequence")));
        questParams.put("ieee", jsonObject.optString("ieee"));
        questParams.put("ep", Integer.valueOf(jsonObject.optInt("ep")));
        if (jsonObject.opt("mac") != null) {
            questParams.put("gmac", jsonObject.opt("mac"));
        }
        // The "switch" field is stored under the key "switchgear"; a missing value becomes 0.
        questParams.put("switchgear", Integer.valueOf(jsonObject.optInt("switch")));
        return questParams;
    }

    public Map parseResultAck2(String resultData) throws JSONException {
        HashMap questParams = new HashMap();
        JSONObject jsonObject = (JSONObject) new JSONTokener(resultData).nextValue();
        if (jsonObject.opt("mac") != null) {
            questParams.put("gmac", jsonObject.opt("mac"));
        }
        questParams.put("result", jsonObject.optBoolean("result"));
        questParams.put("description", jsonObject.optString("description"));
        questParams.put("sequence", Integer.valueOf(jsonObject.optInt("sequence")));
        return questParams;
    }

    public Map parseTemperatureInfo(String resultData) throws JSONException {
        HashMap questParams = new HashMap();
        JSONObject jsonObject = (JSONObject) new JSONTokener(resultData).nextValue();
        if (jsonObject.opt("mac") != null) {
            questParams.put("gmac", jsonObject.opt("mac"));
        }
        questParams.put("result", jsonObject.optBoolean("result"));
        questParams.put("description", jsonObject.optString("description"));
        questParams.put("sequence", Integer.valueOf(jsonObject.optInt("sequence")));
        questParams.put("ieee", jsonObject.optString("ieee"));
        questParams.put("ep", Integer.valueOf(jsonObject.optInt("ep")));
        // Same rule as in parseTemperatures: each temperature key is absent when the field is
        // missing or null.
        if (!jsonObject.isNull("hTemp")) {
            questParams.put("hTemp", Integer.valueOf(jsonObject.optInt("hTemp")));
        }
        if (!jsonObject.isNull("cTemp")) {
            questParams.put("cTemp", Integer.valueOf(jsonObject.optInt("cTemp")));
        }
        return questParams;
    }

    public Map parseBatteryAlarmState(String resultData) throws JSONException {
        HashMap questParams = new HashMap();
        JSONObject jsonObject = (JSONObject) new JSONTokener(resultData).nextValue();
        if (jsonObject.opt("mac") != null) {
            questParams.put("gmac", jsonObject.opt("mac"));
        }
        questParams.put("result", jsonObject.optBoolean("result"));
        questParams.put("sequence", Integer.valueOf(jsonObject.optInt("sequence")));
        // Unlike the result-guarded reads elsewhere, "response" is required even when "result" is
        // false, and its absence throws JSONException. ieee and ep come from this nested object,
        // not the top level. No "description" key is put.
        JSONObject jResponse = jsonObject.getJSONObject("response");
        questParams.put("batteryAlarmState", jResponse.optInt("batteryAlarmState"));
        questParams.put("ieee",jResponse.optString("ieee"));
        questParams.put("ep", jResponse.optInt("ep"));

        return questParams;
    }

    public Map parseResultMinimal(String resultData) throws JSONException {
        HashMap questParams = new HashMap();
        JSONObject jsonObject = (JSONObject) new JSONTokener(resultData).nextValue();
        if (jsonObject.opt("mac") != null) {
            questParams.put("gmac", jsonObject.opt("mac"));
        }
        questParams.put("result", jsonObject.optBoolean("result"));
        questParams.put("description", jsonObject.optString("description"));
        questParams.put("sequence", Integer.valueOf(jsonObject.optInt("sequence")));
        return questParams;
    }

    public Map parseEndpointResponse(String resultData) throws JSONException {
        HashMap questParams = new HashMap();
        JSONObject jsonObject = (JSONObject) new JSONTokener(resultData).nextValue();
        if (jsonObject.opt("mac") != null) {
            questParams.put("gmac", jsonObject.opt("mac"));
        }
        questParams.put("result", jsonObject.optBoolean("result"));
        questParams.put("description", jsonObject.optString("description"));
        questParams.put("sequence", Integer.valueOf(jsonObject.optInt("sequence")));
        questParams.put("ieee", jsonObject.optString("ieee"));
        questParams.put("ep", Integer.valueOf(jsonObject.optInt("ep")));
        return questParams;
    }

    public Map parseTimezone2(String resultData) throws JSONException {
        HashMap questParams = new HashMap();
        JSONObject jsonObject = (JSONObject) new JSONTokener(resultData).nextValue();
        if (jsonObject.opt("mac") != null) {
            questParams.put("gmac", jsonObject.opt("mac"));
        }
        // Result, description and sequence are fixed; only "argument" is read and it must be an
        // object.
        questParams.put("result", true);
        questParams.put("description", "Update Timezone Success");
        questParams.put("sequence", 50010);
        JSONObject argObject = jsonObject.getJSONObject("argument");
        // opt returns Java null for a missing field, and HashMap keeps a null value. So
        // "timezone", "dst" and "area" are always keys, but their values may be null or
        // JSONObject.NULL.
        questParams.put("timezone", argObject.opt("timezone"));
        questParams.put("dst", argObject.opt("dst"));
        questParams.put("area", argObject.opt("area"));
        return questParams;
    }

    public Map parseMacEndpointResponse(String resultData) throws JSONException {
        HashMap questParams = new HashMap();
        JSONObject jsonObject = (JSONObject) new JSONTokener(resultData).nextValue();
        questParams.put("result", jsonObject.optBoolean("result"));
        questParams.put("description", jsonObject.optString("description"));
        questParams.put("sequence", Integer.valueOf(jsonObject.optInt("sequence")));
        questParams.put("ieee", jsonObject.optString("ieee"));
        questParams.put("ep", Integer.valueOf(jsonObject.optInt("ep")));
        if (jsonObject.opt("mac") != null) {
            questParams.put("gmac", jsonObject.opt("mac"));
        }
        return questParams;
    }


    public Map parseMatchCode2(String resultData) throws JSONException {
        HashMap questParams = new HashMap();
        JSONObject jsonObject = (JSONObject) new JSONTokener(resultData).nextValue();
        // "type" and "command" are echoed as strings, "" when missing.
        questParams.put("type", jsonObject.optString("type"));
        questParams.put("command", jsonObject.optString("command"));
        questParams.put("result", jsonObject.optBoolean("result"));
        questParams.put("description", jsonObject.optString("description"));
        questParams.put("sequence", Integer.valueOf(jsonObject.optInt("sequence")));
        questParams.put("ieee", jsonObject.optString("ieee"));
        questParams.put("ep", Integer.valueOf(jsonObject.optInt("ep")));
        if (jsonObject.opt("mac") != null) {
            questParams.put("gmac", jsonObject.opt("mac"));
        }
        // "code" is present only on success. A successful reply without a "response" object throws
        // JSONException; a failed one never looks at it.
        if (jsonObject.optBoolean("result")) {
            questParams.put("code", jsonObject.getJSONObject("response").optInt("matchCode"));
        }
        return questParams;
    }


    public Map parseResultHeader(String resultData) throws JSONException {
        HashMap questParams = new HashMap();
        JSONObject jsonObject = (JSONObject) new JSONTokener(resultData).nextValue();
        if (jsonObject.opt("mac") != null) {
            questParams.put("gmac", jsonObject.opt("mac"));
        }
        questParams.put("result", jsonObject.optBoolean("result"));
        questParams.put("description", jsonObject.optString("description"));
        questParams.put("sequence", Integer.valueOf(jsonObject.optInt("sequence")));
        return questParams;
    }

    public Map parseIeeeResponse(String resultData) throws JSONException {
        HashMap questParams = new HashMap();
        JSONObject jsonObject = (JSONObject) new JSONTokener(resultData).nextValue();
        if (jsonObject.opt("mac") != null) {
            questParams.put("gmac", jsonObject.opt("mac"));
        }
        questParams.put("result", jsonObject.optBoolean("result"));
        questParams.put("description", jsonObject.optString("description"));
        questParams.put("sequence", Integer.valueOf(jsonObject.optInt("sequence")));
        questParams.put("ieee", jsonObject.optString("ieee"));
        questParams.put("ep", Integer.valueOf(jsonObject.optInt("ep")));
        return questParams;
    }

    public Map parseResultCode(String resultData) throws JSONException {
        HashMap questParams = new HashMap();
        JSONObject jsonObject = (JSONObject) new JSONTokener(resultData).nextValue();
        if (jsonObject.opt("mac") != null) {
            questParams.put("gmac", jsonObject.opt("mac"));
        }
        questParams.put("result", jsonObject.optBoolean("result"));
        questParams.put("description", jsonObject.optString("description"));
        questParams.put("sequence", Integer.valueOf(jsonObject.optInt("sequence")));
        return questParams;
    }

    public Map parseDeviceInfoResponse(String resultData) throws JSONException {
        HashMap questParams = new HashMap();
        JSONObject jsonObject = (JSONObject) new JSONTokener(resultData).nextValue();
        if (jsonObject.opt("mac") != null) {
            questParams.put("gmac", jsonObject.opt("mac"));
        }
        questParams.put("result", jsonObject.optBoolean("result"));
        questParams.put("description", jsonObject.optString("description"));
        questParams.put("sequence", Integer.valueOf(jsonObject.optInt("sequence")));
        questParams.put("ieee", jsonObject.optString("ieee"));
        questParams.put("ep", Integer.valueOf(jsonObject.optInt("ep")));
        return questParams;
    }

    public Map parseMeteringInfo(String resultData) throws JSONException {
        HashMap questParams = new HashMap();
        JSONObject jsonObject = (JSONObject) new JSONTokener(resultData).nextValue();
        if (jsonObject.opt("mac") != null) {
            questParams.put("gmac", jsonObject.opt("mac"));
        }
        questParams.put("result", jsonObject.optBoolean("result"));
        questParams.put("description", jsonObject.optString("description"));
        questParams.put("sequence", Integer.valueOf(jsonObject.optInt("sequence")));
        questParams.put("ieee", jsonObject.optString("ieee"));
        questParams.put("ep", Integer.valueOf(jsonObject.optInt("ep")));
        // The metering fields are read only when "result" is true, and then "response" is
        // required. Each optDouble gives NaN for a missing or non-numeric field, so NaN values can
        // reach the map.
        if (jsonObject.optBoolean("result")) {
            JSONObject responseObj = jsonObject.getJSONObject("response");
            questParams.put("activePower", responseObj.optDouble("activePower"));
            questParams.put("summation", responseObj.optDouble("summation"));
            // Read from "unitofMeasure" but stored as "unitoFMeasure". Map keys are
            // case-sensitive, so readers must use the stored spelling. "mutiplier" is spelled the
            // same way on both sides.
            questParams.put("unitoFMeasure", responseObj.optDouble("unitofMeasure"));
            questParams.put("divisor", responseObj.optDouble("divisor"));
            questParams.put("mutiplier", responseObj.optDouble("mutiplier"));
            questParams.put("summationFormatting", responseObj.optDouble("summationFormatting"));
            questParams.put("demandFormatting", responseObj.optDouble("demandFormatting"));
            questParams.put("meteringDeviceStatus", responseObj.optDouble("meteringDeviceStatus"));
            // "cache" is put only when it equals 129; any other value, or none, leaves the key
            // absent.
            if (responseObj.optInt("cache") == 129) {
                questParams.put("cache", responseObj.optInt("cache"));
            }
        }
        return questParams;
    }

    public Map parseUpgradeStatus2(String resultData) throws JSONException {
        HashMap questParams = new HashMap();
        JSONObject jsonObject = (JSONObject) new JSONTokener(resultData).nextValue();
        if (jsonObject.opt("mac") != null) {
            questParams.put("gmac", jsonObject.opt("mac"));
        }
        // Result, description and sequence are fixed; the upgrade details come only from
        // "argument", which must be an object.
        questParams.put("result", true);
        questParams.put("description", "Update Upgrade Status Success");
        questParams.put("sequence", 50016);
        JSONObject argObject = jsonObject.getJSONObject("argument");
        // A missing "status" reads as 0 and takes this first branch. Every status other than 0 and
        // 1, including negatives, takes the last branch. Each branch puts a different set of keys,
        // so readers must check "status" before reading the others.
        if (argObject.optInt("status") == 0) {
            questParams.put("chiptype", argObject.optString("chiptype"));
            // This "mac" is the one inside "argument" and is separate from the top-level value
            // kept under "gmac".
            questParams.put("mac", argObject.optString("mac"));
            questParams.put("filesize", argObject.optInt("filesize"));
            questParams.put("status", argObject.optInt("status"));
        } else if (argObject.optInt("status") == 1) {
            questParams.put("offset", argObject.optInt("offset"));
            questParams.put("length", argObject.optInt("length"));
            questParams.put("filesize", argObject.optInt("filesize"));
            questParams.put("status", argObject.optInt("status"));
            questParams.put("content", argObject.optString("content"));
        } else {
            questParams.put("verify", argObject.optString("verify"));
            questParams.put("filesize", argObject.optInt("filesize"));
            questParams.put("status", argObject.optInt("status"));
            questParams.put("mac", argObject.optString("mac"));
        }
        return questParams;
    }


    public Map parseResultDefault(String resultData) throws JSONException {
        HashMap questParams = new HashMap();
        JSONObject jsonObject = (JSONObject) new JSONTokener(resultData).nextValue();
        if (jsonObject.opt("mac") != null) {
            questParams.put("gmac", jsonObject.opt("mac"));
        }
        questParams.put("result", jsonObject.optBoolean("result"));
        questParams.put("description", jsonObject.optString("description"));
        questParams.put("sequence", Integer.valueOf(jsonObject.optInt("sequence")));
        return questParams;
    }

    public Map parseIllumination(String resultData) throws JSONException {
        HashMap questParams = new HashMap();
        JSONObject jsonObject = (JSONObject) new JSONTokener(resultData).nextValue();
        if (jsonObject.opt("mac") != null) {
            questParams.put("gmac", jsonObject.opt("mac"));
        }
        questParams.put("result", jsonObject.optBoolean("result"));
        questParams.put("description", jsonObject.optString("description"));
        questParams.put("sequence", Integer.valueOf(jsonObject.optInt("sequence")));
        questParams.put("ieee", jsonObject.optString("ieee"));
        questParams.put("ep", Integer.valueOf(jsonObject.optInt("ep")));
        if (jsonObject.optBoolean("result")) {
            // The field name is "IllumValue" with a capital I. A successful reply without
            // "response" throws JSONException.
            questParams.put("illumination", jsonObject.getJSONObject("response").optInt("IllumValue"));
        }
        return questParams;
    }

    public Map parseEndpointAck(String resultData) throws JSONException {
        HashMap questParams = new HashMap();
        JSONObject jsonObject = (JSONObject) new JSONTokener(resultData).nextValue();
        if (jsonObject.opt("mac") != null) {
            questParams.put("gmac", jsonObject.opt("mac"));
        }
        questParams.put("result", jsonObject.optBoolean("result"));
        questParams.put("description", jsonObject.optString("description"));
        questParams.put("sequence", Integer.valueOf(jsonObject.optInt("sequence")));
        questParams.put("ieee", jsonObject.optString("ieee"));
        questParams.put("ep", Integer.valueOf(jsonObject.optInt("ep")));
        return questParams;
    }

    public Map parseActivePower(String resultData) throws JSONException {
        HashMap questParams = new HashMap();
        JSONObject jsonObject = (JSONObject) new JSONTokener(resultData).nextValue();
        if (jsonObject.opt("mac") != null) {
            questParams.put("gmac", jsonObject.opt("mac"));
        }
        // Only the exact string "InsActivePower" gives type 0; any other command, or none, gives
        // 1.
        if (jsonObject.optString("command").equals("InsActivePower")) {
            questParams.put("type", 0);
        } else {
            questParams.put("type", 1);
        }
        // Result and sequence are fixed, and no "description" key is put. The readings come only
        // from "argument", which must be an object.
        questParams.put("result", true);
        questParams.put("sequence", 1239);
        JSONObject jsonObjArgument = jsonObject.getJSONObject("argument");
        questParams.put("ieee", jsonObjArgument.optString("ieee"));
        questParams.put("ep", Integer.valueOf(jsonObjArgument.optInt("ep")));
        // A missing or non-numeric line value becomes NaN.
        questParams.put("line1", Double.valueOf(jsonObjArgument.optDouble("line1")));
        questParams.put("line2", Double.valueOf(jsonObjArgument.optDouble("line2")));
        questParams.put("line3", Double.valueOf(jsonObjArgument.optDouble("line3")));
        return questParams;
    }

    // simple calculation class
    public class Calculator {

        /**
         * This is a non-static inner class with a private constructor. Instances can only be
         * created from code inside DeviceResponseParser, and each one is tied to an enclosing
         * parser instance.
         */
        private Calculator() {}

        // scale used by divide2
        private final static int DEFAULT_DIV_SCALE = 10;

        public double divide2(double v1, double v2) {
            // Ten decimal places, so divide2(1, 3) returns 0.3333333333.
            return divideScaled(v1, v2, DEFAULT_DIV_SCALE);
        }

        public double divideScaled(double v1, double v2, int scale) {
            // Scale zero is accepted and rounds to a whole number: divideScaled(7, 2, 0) gives 4.0
            // under half-up rounding. Only negative scales are refused.
            if  (scale < 0) {
                throw new IllegalArgumentException("The scale must be a positive integer or zero");
            }
            // Double.toString gives the shortest decimal that round-trips, so 0.1 enters as
            // exactly 0.1 instead of its long binary expansion. A NaN or infinite argument becomes
            // "NaN" or "Infinity", which the BigDecimal constructor rejects with
            // NumberFormatException. The optDouble values in this class are NaN whenever a key is
            // missing.
            BigDecimal b1 = new BigDecimal(Double.toString(v1));
            BigDecimal b2 = new BigDecimal(Double.toString(v2));
            // Rounds half up at the given number of decimal places, then converts back, so the
            // result is only as exact as the nearest double. For example, divideScaled(2, 3, 10)
            // gives 0.6666666667. A zero divisor throws ArithmeticException.
            return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
        }

        public double multiply2(double v1, double v2) {
            BigDecimal b1 = new BigDecimal(Double.toString(v1));
            BigDecimal b2 = new BigDecimal(Double.toString(v2));
            // The product is exact before the final conversion. multiply2(0.1, 3) returns 0.3,
            // where plain 0.1 * 3 gives 0.30000000000000004. NaN or infinite inputs fail in the
            // constructor, as in divideScaled.
            return b1.multiply(b2).doubleValue();
        }
    }



}
