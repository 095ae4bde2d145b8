package app.command;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import owon.sdk.entity.PCT504ScheduleStartActionBean;

/**
 * Parses JSON responses from the gateway into maps of their fields.
 */
public class DeviceResponseParser
{
    /**
     * Reads the common acknowledgement fields. parseResultEmpty, parseResultBare and
     * parseResultPlain apply the same steps and return equal maps for equal input.
     */
    public Map parseResultAck(String input) throws JSONException
    {
        Map map = new HashMap();
        JSONTokener jsonParser = new JSONTokener(input);
        // The input must be a single JSON object. An array or a bare value at the top fails this
        // cast with ClassCastException rather than JSONException. Only the first value is read, so
        // any text after it is ignored.
        JSONObject serverResp = (JSONObject) jsonParser.nextValue();
        // opt returns null only for an absent key, so "gmac" is left out entirely when the reply
        // has no "mac". An explicit JSON null is copied as JSONObject.NULL.
        if (serverResp.opt("mac") != null)
            map.put("gmac", serverResp.opt("mac"));
        // Missing fields fall back to the opt defaults: false for result, an empty string for
        // description and 0 for sequence. A reply lacking them still yields all three keys.
        map.put("result", serverResp.optBoolean("result"));
        map.put("description", serverResp.optString("description"));
        map.put("sequence", serverResp.optInt("sequence"));
        return map;
    }
    
    public Map parseResultEmpty(String input) throws JSONException
    {
        Map map = new HashMap();
        JSONTokener jsonParser = new JSONTokener(input);
        JSONObject serverResp = (JSONObject) jsonParser.nextValue();
        if (serverResp.opt("mac") != null)
            map.put("gmac", serverResp.opt("mac"));
        map.put("result", serverResp.optBoolean("result"));
        map.put("description", serverResp.optString("description"));
        map.put("sequence", serverResp.optInt("sequence"));
        return map;
    }
    
    public Map parseResultBare(String input) throws JSONException
    {
        Map map = new HashMap();
        JSONTokener jsonParser = new JSONTokener(input);
        JSONObject serverResp = (JSONObject) jsonParser.nextValue();
        if (serverResp.opt("mac") != null)
            map.put("gmac", serverResp.opt("mac"));
        map.put("result", serverResp.optBoolean("result"));
        map.put("description", serverResp.optString("description"));
        map.put("sequence", serverResp.optInt("sequence"));
        return map;
    }
    
    public Map parseResultPlain(String input) throws JSONException
    {
        Map map = new HashMap();
        JSONTokener jsonParser = new JSONTokener(input);
        JSONObject serverResp = (JSONObject) jsonParser.nextValue();
        if (serverResp.opt("mac") != null)
            map.put("gmac", serverResp.opt("mac"));
        map.put("result", serverResp.optBoolean("result"));
        map.put("description", serverResp.optString("description"));
        map.put("sequence", serverResp.optInt("sequence"));
        return map;
    }
    
    public Map parseCodeMessage2(String input) throws JSONException
    {
        Map map = new HashMap();
        JSONTokener jsonParser = new JSONTokener(input);
        JSONObject serverResp = (JSONObject) jsonParser.nextValue();
        if (serverResp.opt("mac") != null)
            map.put("gmac", serverResp.opt("mac"));
        // This reply shape uses code and msg instead of result and description. Missing values
        // become 0 and an empty string.
        map.put("code", serverResp.optInt("code"));
        map.put("msg", serverResp.optString("msg"));
        map.put("sequence", serverResp.optInt("sequence"));
        return map;
    }
    
    public Map parseHumidityUpdate(String input) throws JSONException
    {
        Map map = new HashMap();
        JSONTokener jsonParser = new JSONTokener(input);
        JSONObject serverResp = (JSONObject) jsonParser.nextValue();
        if (serverResp.opt("mac") != null)
            map.put("gmac", serverResp.opt("mac"));
        // These three values are fixed and do not come from the input. They are set whatever the
        // reply's own result or sequence fields contain.
        map.put("result", true);
        map.put("description", "UpdateStatus back success");
        map.put("sequence", 50013);
        // "argument" is required. A reply without it throws JSONException, so no map is returned
        // even though gmac and the fixed fields were already put.
        JSONObject responsePayload = serverResp.getJSONObject("argument");
        map.put("ieee", responsePayload.optString("ieee"));
        map.put("ep", responsePayload.optInt("ep"));
        map.put("zoneType", responsePayload.opt("zoneType"));
        // The input field "humi" is stored under "hum". A missing or non-numeric value gives NaN.
        map.put("hum", responsePayload.optDouble("humi"));
        return map;
    }
    
    public Map parseIlluminationUpdate(String input) throws JSONException
    {
        Map map = new HashMap();
        JSONTokener jsonParser = new JSONTokener(input);
        JSONObject serverResp = (JSONObject) jsonParser.nextValue();
        if (serverResp.opt("mac") != null)
            map.put("gmac", serverResp.opt("mac"));
        map.put("result", true);
        map.put("description", "UpdateStatus back success");
        map.put("sequence", 50015);
        JSONObject responsePayload = serverResp.getJSONObject("argument");
        map.put("ieee", responsePayload.optString("ieee"));
        map.put("ep", responsePayload.optInt("ep"));
        map.put("zoneType", responsePayload.opt("zoneType"));
        // "IllumValue" is stored under "illumination", and a missing value gives NaN. The fixed
        // sequence above differs from the one in parseHumidityUpdate.
        map.put("illumination", responsePayload.optDouble("IllumValue"));
        return map;
    }
    
    public Map parseCornerCoordinates(String input) throws JSONException
    {
        Map map = new HashMap();
        JSONTokener jsonParser = new JSONTokener(input);
        JSONObject serverResp = (JSONObject) jsonParser.nextValue();
        if (serverResp.opt("mac") != null)
            map.put("gmac", serverResp.opt("mac"));
        map.put("type", serverResp.optString("type"));
        map.put("command", serverResp.optString("command"));
        map.put("result", serverResp.optBoolean("result"));
        map.put("description", serverResp.optString("description"));
        map.put("sequence", serverResp.optInt("sequence"));
        map.put("ieee", serverResp.optString("ieee"));
        map.put("ep", serverResp.optInt("ep"));
        // Payload keys are added only when result is true, and "response" must then be an object
        // or JSONException is thrown. On a false or missing result the map holds only the header
        // fields.
        if (serverResp.optBoolean("result"))
        {
            JSONObject responsePayload = serverResp.getJSONObject("response");
            map.put("topLeftCornerX", responsePayload.optDouble("topLeftCornerX"));
            map.put("topLeftCornerY", responsePayload.optDouble("topLeftCornerY"));
            map.put("bottomRightCornerX", responsePayload.optDouble("bottomRightCornerX"));
            map.put("bottomRightCornerY", responsePayload.optDouble("bottomRightCornerY"));
        }
        return map;
    }
    
    public Map parseCommandStatus(String input) throws JSONException
    {
        Map map = new HashMap();
        JSONTokener jsonParser = new JSONTokener(input);
        JSONObject serverResp = (JSONObject) jsonParser.nextValue();
        if (serverResp.opt("mac") != null)
            map.put("gmac", serverResp.opt("mac"));
        map.put("type", serverResp.optString("type"));
        map.put("command", serverResp.optString("command"));
        map.put("result", serverResp.optBoolean("result"));
        map.put("description", serverResp.optString("description"));
        map.put("sequence", serverResp.optInt("sequence"));
        if (serverResp.optBoolean("result"))
        {
            JSONObject responsePayload = serverResp.getJSONObject("response");
            map.put("status", responsePayload.optInt("status"));
        }
        return map;
    }
    
    public Map parseInstallationInfo(String input) throws JSONException
    {
        Map map = new HashMap();
        JSONTokener jsonParser = new JSONTokener(input);
        JSONObject serverResp = (JSONObject) jsonParser.nextValue();
        if (serverResp.opt("mac") != null)
            map.put("gmac", serverResp.opt("mac"));
        map.put("type", serverResp.optString("type"));
        map.put("command", serverResp.optString("command"));
        map.put("result", serverResp.optBoolean("result"));
        map.put("description", serverResp.optString("description"));
        map.put("sequence", serverResp.optInt("sequence"));
        map.put("ieee", serverResp.optString("ieee"));
        map.put("ep", serverResp.optInt("ep"));
        if (serverResp.optBoolean("result"))
        {
            JSONObject responsePayload = serverResp.getJSONObject("response");
            map.put("installationHeight", responsePayload.optDouble("installationHeight"));
            // installationMethod is read as a double like installationHeight, so a missing value
            // becomes NaN rather than 0.
            map.put("installationMethod", responsePayload.optDouble("installationMethod"));
        }
        return map;
    }
    
    public Map parseThermostatStatus3(String input) throws JSONException
    {
        Map map = new HashMap();
        JSONTokener jsonParser = new JSONTokener(input);
        JSONObject serverResp = (JSONObject) jsonParser.nextValue();
        if (serverResp.opt("mac") != null)
            map.put("gmac", serverResp.opt("mac"));
        map.put("ieee", serverResp.optString("ieee"));
        map.put("ep", serverResp.optInt("ep"));
        map.put("result", serverResp.optBoolean("result"));
        map.put("description", serverResp.optString("description"));
        map.put("sequence", serverResp.optInt("sequence"));
        if (serverResp.optBoolean("result"))
        {
            JSONObject responsePayload = serverResp.getJSONObject("response");
            map.put("localTemp", responsePayload.optInt("localTemp"));
            map.put("humidity", responsePayload.optInt("humidity"));
            // heatTemp and coolTemp are stored under heatTemper and coolTemper, and readers of the
            // map must use these keys.
            map.put("heatTemper", responsePayload.optInt("heatTemp"));
            map.put("coolTemper", responsePayload.optInt("coolTemp"));
            map.put("mode", responsePayload.optInt("mode"));
            map.put("fanMode", responsePayload.optInt("fanMode"));
            map.put("running", responsePayload.optInt("running"));
            map.put("hold", responsePayload.optInt("hold"));
            map.put("holdDuration", responsePayload.optInt("holdDuration"));
            map.put("runningMode", responsePayload.optInt("runningMode"));
            map.put("displayMode", responsePayload.optInt("displayMode"));
            map.put("occupancy", responsePayload.optInt("occupancy"));
            // "cache" is stored only when it equals 0x81, so the key's presence alone carries the
            // information. Any other value leaves the key out, including a missing one, which is
            // read as 0.
            if (responsePayload.optInt("cache") == 0x81)
                map.put("cache", responsePayload.optInt("cache"));
        }
        return map;
    }
    
    public Map parseLearnNames(String input) throws JSONException
    {
        Map map = new HashMap();
        JSONTokener jsonParser = new JSONTokener(input);
        JSONObject serverResp = (JSONObject) jsonParser.nextValue();
        if (serverResp.opt("mac") != null)
            map.put("gmac", serverResp.opt("mac"));
        map.put("result", serverResp.optBoolean("result"));
        map.put("description", serverResp.optString("description"));
        map.put("sequence", serverResp.optInt("sequence"));
        map.put("ieee", serverResp.optString("ieee"));
        map.put("ep", serverResp.optInt("ep"));
        if (serverResp.optBoolean("result"))
        {
            JSONObject responsePayload = serverResp.getJSONObject("response");
            // When result is true, "learnName" must be an array or JSONException is thrown.
            JSONArray jsonArray = responsePayload.getJSONArray("learnName");
            int size = jsonArray.length();
            // An empty learnName leaves "group" and "name" out of the map instead of storing empty
            // arrays.
            if (size != 0)
            {
                int[] groupArray = new int[size];
                String[] nameArray = new String[size];
                for (int i = 0; i < size; i++)
                {
                    JSONObject bean = jsonArray.getJSONObject(i);
                    // Entries whose startTime is 0xffff keep the array defaults, 0 in group and
                    // null in name. Both arrays stay as long as learnName, so index i still
                    // matches input entry i.
                    if (bean.optInt("startTime") != 0xffff)
                    {
                        groupArray[i] = bean.optInt("group");
                        nameArray[i] = bean.optString("name");
                    }
                }
                map.put("group", groupArray);
                map.put("name", nameArray);
            }
        }
        return map;
    }
    
    public Map parseScheduleStartActions(String input) throws JSONException
    {
        Map map = new HashMap();
        JSONTokener jsonParser = new JSONTokener(input);
        JSONObject serverResp = (JSONObject) jsonParser.nextValue();
        if (serverResp.opt("mac") != null)
            map.put("gmac", serverResp.opt("mac"));
        map.put("result", serverResp.optBoolean("result"));
        map.put("description", serverResp.optString("description"));
        map.put("sequence", serverResp.optInt("sequence"));
        map.put("ieee", serverResp.optString("ieee"));
        map.put("ep", serverResp.optInt("ep"));
        if (serverResp.optBoolean("result"))
        {
            JSONObject responsePayload = serverResp.getJSONObject("response");
            map.put("mode", responsePayload.optInt("mode"));
            map.put("week", responsePayload.optInt("week"));
            JSONArray jsonArray = responsePayload.getJSONArray("schedules");
            List scheduleList = new ArrayList();
            for (int i = 0; i < jsonArray.length(); i++)
            {
                JSONObject item = jsonArray.getJSONObject(i);
                PCT504ScheduleStartActionBean bean = new PCT504ScheduleStartActionBean();
                // getInt throws JSONException when startTime or action is missing or not numeric.
                // This happens before the skip test, so one malformed entry fails the whole parse.
                bean.setStartTime(item.getInt("startTime"));
                bean.setAction(item.getInt("action"));
                // skip entries whose startTime and action both hold the empty markers
                if (item.optInt("startTime") != 0xffff || item.optInt("action") != 0xff)
                    scheduleList.add(bean);
            }
            // The list is stored even when empty. It can be shorter than "schedules", so its
            // indexes need not match the input positions.
            map.put("schedule", scheduleList);
        }
        return map;
    }
    
    public Map parseEnergyCounts(String input) throws JSONException
    {
        Map map = new HashMap();
        JSONTokener jsonParser = new JSONTokener(input);
        JSONObject serverResp = (JSONObject) jsonParser.nextValue();
        if (serverResp.opt("mac") != null)
            map.put("gmac", serverResp.opt("mac"));
        map.put("result", serverResp.optBoolean("result"));
        map.put("description", serverResp.optString("description"));
        map.put("sequence", serverResp.optInt("sequence"));
        if (serverResp.optBoolean("result"))
        {
            JSONObject responsePayload = serverResp.getJSONObject("response");
            JSONArray jsonArray = responsePayload.getJSONArray("counts");
            int size = jsonArray.length();
            // With an empty "counts" array the method returns early, so power, cost, co2 and year
            // are absent from the map rather than empty.
            if (size == 0)
                return map;
            double[] powerArray = new double[size];
            double[] costArray = new double[size];
            double[] co2Array = new double[size];
            int[] yearArray = new int[size];
            // The four arrays are parallel: index i of each comes from entry i. A missing
            // sumElect, sumPrice or co2 gives NaN, and a missing year gives 0.
            for (int i = 0; i < size; i++)
            {
                JSONObject bean = jsonArray.getJSONObject(i);
                powerArray[i] = bean.optDouble("sumElect");
                costArray[i] = bean.optDouble("sumPrice");
                co2Array[i] = bean.optDouble("co2");
                yearArray[i] = bean.optInt("year");
            }
            map.put("power", powerArray);
            map.put("cost", costArray);
            map.put("co2", co2Array);
            map.put("year", yearArray);
        }
        return map;
    }
    
    public Map parseEnergyCompares(String input) throws JSONException
    {
        Map map = new HashMap();
        JSONTokener jsonParser = new JSONTokener(input);
        JSONObject serverResp = (JSONObject) jsonParser.nextValue();
        if (serverResp.opt("mac") != null)
            map.put("gmac", serverResp.opt("mac"));
        map.put("result", serverResp.optBoolean("result"));
        map.put("description", serverResp.optString("description"));
        map.put("sequence", serverResp.optInt("sequence"));
        if (serverResp.optBoolean("result"))
        {
            JSONObject responsePayload = serverResp.getJSONObject("response");
            JSONArray jsonArray = responsePayload.getJSONArray("compares");
            int size = jsonArray.length();
            // As in parseEnergyCounts, an empty "compares" array leaves the four array keys out of
            // the map.
            if (size == 0)
                return map;
            double[] powerArray = new double[size];
            double[] costArray = new double[size];
            double[] co2Array = new double[size];
            int[] yearArray = new int[size];
            for (int i = 0; i < size; i++)
            {
                JSONObject bean = jsonArray.getJSONObject(i);
                powerArray[i] = bean.optDouble("sumElect");
                costArray[i] = bean.optDouble("sumPrice");
                co2Array[i] = bean.optDouble("co2");
                yearArray[i] = bean.optInt("year");
            }
            map.put("power", powerArray);
            map.put("cost", costArray);
            map.put("co2", co2Array);
            map.put("year", yearArray);
        }
        return map;
    }
    
    public Map parseLearnStates(String input) throws JSONException
    {
        Map map = new HashMap();
        JSONTokener jsonParser = new JSONTokener(input);
        JSONObject serverResp = (JSONObject) jsonParser.nextValue();
        if (serverResp.opt("mac") != null)
            map.put("gmac", serverResp.opt("mac"));
        map.put("result", serverResp.optBoolean("result"));
        map.put("description", serverResp.optString("description"));
        map.put("sequence", serverResp.optInt("sequence"));
        map.put("ieee", serverResp.optString("ieee"));
        map.put("ep", serverResp.optInt("ep"));
        if (serverResp.optBoolean("result"))
        {
            JSONObject responsePayload = serverResp.getJSONObject("response");
            JSONArray jsonArray = responsePayload.getJSONArray("learnState");
            int size = jsonArray.length();
            if (size != 0)
            {
                String[] stateArray = new String[size];
                for (int i = 0; i < size; i++)
                {
                    JSONObject bean = jsonArray.getJSONObject(i);
                    // The "state" array is filled from each entry's "group" string. A missing one
                    // becomes an empty string.
                    stateArray[i] = bean.optString("group");
                }
                map.put("state", stateArray);
            }
        }
        return map;
    }
    
    public Map parseScheduleValues2(String input, float timezone, boolean enableDST, String dstInfo)
            throws JSONException
    {
        Map map = new HashMap();
        JSONTokener jsonParser = new JSONTokener(input);
        JSONObject serverResp = (JSONObject) jsonParser.nextValue();
        if (serverResp.opt("mac") != null)
            map.put("gmac", serverResp.opt("mac"));
        map.put("result", serverResp.optBoolean("result"));
        map.put("description", serverResp.optString("description"));
        map.put("sequence", serverResp.optInt("sequence"));
        map.put("ieee", serverResp.optString("ieee"));
        map.put("ep", serverResp.optInt("ep"));
        // startNum and count are copied whether or not result is true.
        map.put("startNum", serverResp.optInt("startNum"));
        map.put("count", serverResp.optInt("count"));
        if (serverResp.optBoolean("result"))
        {
            JSONObject responsePayload = serverResp.getJSONObject("response");
            JSONArray jsonArray = responsePayload.getJSONArray("schedule");
            int size = jsonArray.length();
            // Each row has four slots: the week mask, the shifted start minutes, then switchgear
            // and enable. The last two are 1 only for the exact lowercase "on" and 0 for anything
            // else, including a missing field. An empty schedule still stores a zero-length array.
            int[][] scheduleArray = new int[size][4];
            for (int i = 0; i < size; i++)
            {
                JSONObject bean = jsonArray.getJSONObject(i);
                // Slot 0 depends on both week and workTime. Both helpers take the same zone
                // settings, so a change in how workTime is read changes both slots together.
                scheduleArray[i][0] = computeShiftedWeekMask(bean.optInt("week"), bean.optInt("workTime"),
                        timezone, enableDST, dstInfo);
                scheduleArray[i][1] = shiftMinutesByZone(bean.optInt("workTime"), timezone, enableDST, dstInfo);
                if (bean.optString("switchgear").equals("on"))
                    scheduleArray[i][2] = 1;
                else
                    scheduleArray[i][2] = 0;
                if (bean.optString("enable").equals("on"))
                    scheduleArray[i][3] = 1;
                else
                    scheduleArray[i][3] = 0;
            }
            map.put("value", scheduleArray);
        }
        return map;
    }
    
    public Map parseBleDeviceList(String input) throws JSONException
    {
        Map map = new HashMap();
        JSONTokener jsonParser = new JSONTokener(input);
        JSONObject serverResp = (JSONObject) jsonParser.nextValue();
        if (serverResp.opt("mac") != null)
            map.put("gmac", serverResp.opt("mac"));
        map.put("type", serverResp.optString("type"));
        map.put("command", serverResp.optString("command"));
        map.put("result", serverResp.optBoolean("result"));
        map.put("description", serverResp.optString("description"));
        map.put("sequence", serverResp.optInt("sequence"));
        if (serverResp.optBoolean("result"))
        {
            JSONObject responsePayload = serverResp.getJSONObject("response");
            // optJSONArray yields null when bleDevList is absent or not an array. A true result
            // therefore needs that array present for the length calls below.
            JSONArray jsonArray = responsePayload.optJSONArray("bleDevList");
            String[] ieeeArray = new String[jsonArray.length()];
            // These are boxed Integer arrays, unlike the int arrays in the other parsers. Index i
            // across the four arrays describes one device.
            Integer[] epArray = new Integer[jsonArray.length()];
            Integer[] netStateArray = new Integer[jsonArray.length()];
            Integer[] devTypeArray = new Integer[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++)
            {
                JSONObject bean = jsonArray.getJSONObject(i);
                ieeeArray[i] = bean.optString("ieee");
                epArray[i] = bean.optInt("ep");
                netStateArray[i] = bean.optInt("netState");
                devTypeArray[i] = bean.optInt("devType");
            }
            map.put("ieee", ieeeArray);
            map.put("ep", epArray);
            map.put("netState", netStateArray);
            map.put("devType", devTypeArray);
        }
        return map;
    }
    
    public Map parseSessionInfo(String input) throws JSONException
    {
        Map map = new HashMap();
        JSONTokener jsonParser = new JSONTokener(input);
        JSONObject serverResp = (JSONObject) jsonParser.nextValue();
        if (serverResp.opt("mac") != null)
            map.put("gmac", serverResp.opt("mac"));
        map.put("code", serverResp.optInt("code"));
        map.put("msg", serverResp.optString("msg"));
        map.put("sequence", serverResp.optInt("sequence"));
        // "response" is read regardless of code, so every reply handled here must carry it or
        // JSONException is thrown.
        JSONObject responsePayload = serverResp.getJSONObject("response");
        // Output keys repeat the input spellings, such as retryPswRemainCout, and readers of the
        // map depend on them as written.
        map.put("retryPswRemainCout", responsePayload.optInt("retryPswRemainCout"));
        map.put("retryRemainTime", responsePayload.optInt("retryRemainTime"));
        map.put("session", responsePayload.optString("session"));
        map.put("update", responsePayload.optInt("update"));
        map.put("uversion", responsePayload.optString("uversion"));
        return map;
    }
    
    public Map parseMeterReadings(String input) throws JSONException
    {
        Map map = new HashMap();
        JSONTokener jsonParser = new JSONTokener(input);
        JSONObject serverResp = (JSONObject) jsonParser.nextValue();
        if (serverResp.opt("mac") != null)
            map.put("gmac", serverResp.opt("mac"));
        map.put("result", serverResp.optBoolean("result"));
        map.put("description", serverResp.optString("description"));
        map.put("sequence", serverResp.optInt("sequence"));
        map.put("ieee", serverResp.optString("ieee"));
        map.put("ep", serverResp.optInt("ep"));
        if (serverResp.optBoolean("result"))
        {
            JSONObject responsePayload = serverResp.getJSONObject("response");
            map.put("activePower", responsePayload.optDouble("activePower"));
            map.put("summation", responsePayload.optDouble("summation"));
            // unitofMeasure is stored as unitoFMeasure, and mutiplier keeps its input spelling.
            // Every value here is a double, so a missing field gives NaN.
            map.put("unitoFMeasure", responsePayload.optDouble("unitofMeasure"));
            map.put("divisor", responsePayload.optDouble("divisor"));
            map.put("mutiplier", responsePayload.optDouble("mutiplier"));
            map.put("summationFormatting", responsePayload.optDouble("summationFormatting"));
            map.put("demandFormatting", responsePayload.optDouble("demandFormatting"));
            map.put("meteringDeviceStatus", responsePayload.optDouble("meteringDeviceStatus"));
            if (responsePayload.optInt("cache") == 0x81)
                map.put("cache", responsePayload.optInt("cache"));
        }
        return map;
    }
    
    /**
     * Returns only the header and device address fields. parseEndpointStatus3 and
     * parseEndpointAck4 apply the same steps.
     */
    public Map parseDeviceEndpoint2(String input) throws JSONException
    {
        Map map = new HashMap();
        JSONTokener jsonParser = new JSONTokener(input);
        JSONObject serverResp = (JSONObject) jsonParser.nextValue();
        if (serverResp.opt("mac") != null)
            map.put("gmac", serverResp.opt("mac"));
        map.put("result", serverResp.optBoolean("result"));
        map.put("description", serverResp.optString("description"));
        map.put("sequence", serverResp.optInt("sequence"));
        map.put("ieee", serverResp.optString("ieee"));
        map.put("ep", serverResp.optInt("ep"));
        return map;
    }
    
    public Map parseControlConfig(String input) throws JSONException
    {
        Map map = new HashMap();
        JSONTokener jsonParser = new JSONTokener(input);
        JSONObject serverResp = (JSONObject) jsonParser.nextValue();
        if (serverResp.opt("mac") != null)
            map.put("gmac", serverResp.opt("mac"));
        map.put("result", serverResp.optBoolean("result"));
        map.put("description", serverResp.optString("description"));
        map.put("sequence", serverResp.optInt("sequence"));
        map.put("ieee", serverResp.optString("ieee"));
        map.put("ep", serverResp.optInt("ep"));
        if (serverResp.optBoolean("result"))
        {
            JSONObject responsePayload = serverResp.getJSONObject("response");
            map.put("ctrlSeqOfOper", responsePayload.optInt("ctrlSeqOfOper"));
            map.put("sysTypeCfg", responsePayload.optInt("sysTypeCfg"));
        }
        return map;
    }
    
    public Map parsePriceSystem(String input) throws JSONException
    {
        Map map = new HashMap();
        JSONTokener jsonParser = new JSONTokener(input);
        JSONObject serverResp = (JSONObject) jsonParser.nextValue();
        if (serverResp.opt("mac") != null)
            map.put("gmac", serverResp.opt("mac"));
        map.put("result", serverResp.optBoolean("result"));
        map.put("description", serverResp.optString("description"));
        map.put("sequence", serverResp.optInt("sequence"));
        if (serverResp.optBoolean("result"))
        {
            JSONObject responsePayload = serverResp.getJSONObject("response");
            map.put("currentPriceSystem", responsePayload.optString("currentSys"));
        }
        return map;
    }
    
    public Map parseEndpointStatus3(String input) throws JSONException
    {
        Map map = new HashMap();
        JSONTokener jsonParser = new JSONTokener(input);
        JSONObject serverResp = (JSONObject) jsonParser.nextValue();
        if (serverResp.opt("mac") != null)
            map.put("gmac", serverResp.opt("mac"));
        map.put("result", serverResp.optBoolean("result"));
        map.put("description", serverResp.optString("description"));
        map.put("sequence", serverResp.optInt("sequence"));
        map.put("ieee", serverResp.optString("ieee"));
        map.put("ep", serverResp.optInt("ep"));
        return map;
    }
    
    public Map parseTimeRange(String input, TimeSync timeFormate) throws JSONException
    {
        Map map = new HashMap();
        JSONTokener jsonParser = new JSONTokener(input);
        JSONObject serverResp = (JSONObject) jsonParser.nextValue();
        if (serverResp.opt("mac") != null)
            map.put("gmac", serverResp.opt("mac"));
        map.put("result", serverResp.optBoolean("result"));
        map.put("description", serverResp.optString("description"));
        map.put("sequence", serverResp.optInt("sequence"));
        // startTime and endTime are put only when result is true, so a failed reply leaves both
        // keys out and timeFormate untouched.
        if (serverResp.optBoolean("result"))
        {
            JSONObject responsePayload = serverResp.getJSONObject("response");
            if (responsePayload != null)
            {
                int startTime = responsePayload.optInt("startUTC");
                int endTime = responsePayload.optInt("endUTC");
                // Only the year field of each converted time is kept. The same two numbers go into
                // timeFormate as well as into the map, so this call also mutates its argument.
                int formatedStartTime = secondsToTime(startTime).year;
                int formatedEndTime = secondsToTime(endTime).year;
                map.put("startTime", formatedStartTime);
                map.put("endTime", formatedEndTime);
                timeFormate.setStartTime(formatedStartTime);
                timeFormate.setEndTime(formatedEndTime);
            }
            else
            {
                map.put("startTime", 0);
                map.put("endTime", 0);
            }
        }
        return map;
    }
    
    public Map parseEndpointAck4(String input) throws JSONException
    {
        Map map = new HashMap();
        JSONTokener jsonParser = new JSONTokener(input);
        JSONObject serverResp = (JSONObject) jsonParser.nextValue();
        if (serverResp.opt("mac") != null)
            map.put("gmac", serverResp.opt("mac"));
        map.put("result", serverResp.optBoolean("result"));
        map.put("description", serverResp.optString("description"));
        map.put("sequence", serverResp.optInt("sequence"));
        map.put("ieee", serverResp.optString("ieee"));
        map.put("ep", serverResp.optInt("ep"));
        return map;
    }
    
    public Map parseErrorType(String input) throws JSONException
    {
        Map map = new HashMap();
        JSONTokener jsonParser = new JSONTokener(input);
        JSONObject serverResp = (JSONObject) jsonParser.nextValue();
        if (serverResp.opt("mac") != null)
            map.put("gmac", serverResp.opt("mac"));
        map.put("result", serverResp.optBoolean("result"));
        map.put("description", serverResp.optString("description"));
        map.put("sequence", serverResp.optInt("sequence"));
        // The gate is inverted here: the payload is read only when result is false. errType is
        // then required, and getInt throws JSONException if it is missing or not numeric.
        if (!serverResp.optBoolean("result"))
        {
            JSONObject responsePayload = serverResp.getJSONObject("response");
            map.put("errType", responsePayload.getInt("errType"));
        }
        return map;
    }
}
