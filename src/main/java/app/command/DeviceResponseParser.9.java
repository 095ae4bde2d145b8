package app.command;

import android.text.format.Time;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

// Parses device JSON responses into maps.
public class DeviceResponseParser {

    /**
     * Every parser here casts nextValue to JSONObject. A top-level array or bare value makes the
     * cast throw ClassCastException, and malformed text throws JSONException. Missing fields fall
     * back to the org.json defaults: "" for strings, 0 for ints, false for booleans and NaN for
     * doubles. An absent int therefore can't be told from a real 0.
     */
    public Map parseCommandFrame(String jsonStr)
                                               throws  JSONException
    {
        Map addrMapData = new HashMap();
        JSONTokener jsonParser  = new JSONTokener(jsonStr) ;
        JSONObject jsonResponse = (JSONObject) jsonParser.nextValue();

        // gmac is added only when mac is present, while the other keys are always set. The raw
        // value is stored, so it need not be a String. An explicit JSON null arrives as
        // JSONObject.NULL, not as Java null, and is stored as such.
        if (jsonResponse.opt("mac")!=null) {
            addrMapData.put("gmac",        jsonResponse.opt("mac"));
        }
        addrMapData.put("type",              jsonResponse.optString("type"));
        addrMapData.put("command",           jsonResponse.optString("command"));
        addrMapData.put("result",            jsonResponse.optBoolean("result"));
        addrMapData.put("description",       jsonResponse.optString("description"));
        addrMapData.put("sequence",          jsonResponse.optInt("sequence"));
        addrMapData.put("ieee",              jsonResponse.optString("ieee"));
        addrMapData.put("ep",                jsonResponse.optInt("ep"));

        return addrMapData;

    }

    /**
     * Projects a full-year figure for electricity, CO2 and price from the year-to-date totals in
     * response.year. Only complete months count as elapsed. power, co2 and cost are added only
     * when result is true, and they are boxed as Double.
     */
    public Map parseYearEnergyEstimate(String jsonStr, DateUtils2 dateUtils)
                                               throws  JSONException
    {
        Time time = new Time();
        // Year and month come from the device clock in the local time zone, not from the response.
        time.setToNow();
        double power = 0.0;
        double cost = 0.0;
        double co2 = 0.0;
        int monthdays[] = {31,28,31,30,31,30,31,31,30,31,30,31};
        int totaldays = 365;
        // Gregorian leap rule: a year divisible by 4 is a leap year, except that a century year
        // must also be divisible by 400.
        if(time.year%4 == 0 && (time.year%100 != 0 || time.year%400 == 0))
        {
            monthdays[1] = 29;
            totaldays = 366;
        }
        int days = 0;
        // Time.month is zero-based, so this adds up the lengths of the months before the current
        // one and leaves the current month out. In April of a common year, month is 3 and days =
        // 31 + 28 + 31 = 90.
        for(int i = 0; i < time.month; i++)
            days += monthdays[i];

        Map addrMapData = new HashMap();
        JSONTokener jsonParser  = new JSONTokener(jsonStr) ;
        JSONObject jsonResponse = (JSONObject) jsonParser.nextValue();

        if (jsonResponse.opt("mac")!=null) {
            addrMapData.put("gmac",        jsonResponse.opt("mac"));
        }
        // When result is true, a missing response or response.year makes getJSONObject throw
        // JSONException, so the caller gets no map at all rather than a partial one.
        if (jsonResponse.optBoolean("result")) {
            // Scale the totals of the elapsed months up to a whole year
            JSONObject dataObject  = jsonResponse.getJSONObject("response");
            JSONObject thObj = dataObject.getJSONObject("year");
            power = thObj.optDouble("sumElect");
            // Linear extrapolation from elapsed days to the whole year. With 90 elapsed days in a
            // 365-day year, a sumElect of 450 becomes 450 * 365 / 90 = 1825. A missing field reads
            // as NaN and stays NaN.
            power = power*(double)totaldays/days;
            // The locals cost and co2 hold each other's source field. With the swapped puts below,
            // the map's co2 key carries the scaled co2 field and its cost key carries the scaled
            // sumPrice field. Keep the reads and the puts in step when editing either.
            cost = thObj.optDouble("co2");
            cost = cost*(double)totaldays/days;
            co2 = thObj.optDouble("sumPrice");
            co2 = co2*(double)totaldays/days;

            addrMapData.put("power",           power);
            addrMapData.put("co2",             cost);
            addrMapData.put("cost",            co2);
        }

        return addrMapData;

    }


    /**
     * Maps the netMode string to a numeric mode: directLink is 0, wlan is 1, cloud is 2. Any other
     * string leaves mode unset, so readers must handle its absence.
     */
    public Map parseNetMode(String jsonStr)
                                           throws  JSONException
    {
        Map addrMapData = new HashMap();
        JSONTokener jsonParser  = new JSONTokener(jsonStr) ;
        JSONObject jsonResponse = (JSONObject) jsonParser.nextValue();

        if (jsonResponse.opt("mac")!=null) {
            addrMapData.put("gmac",        jsonResponse.opt("mac"));
        }

        addrMapData.put("result",          jsonResponse.optBoolean("result"));
        addrMapData.put("description",     jsonResponse.optString("description"));
        addrMapData.put("sequence",        jsonResponse.optInt("sequence"));

        if (jsonResponse.optBoolean("result")) {
            JSONObject dataObject    = jsonResponse.getJSONObject("response");
            // Requires netMode whenever result is true. opt yields null for a missing key, and
            // calling equals on that throws.
            if (dataObject.opt("netMode").equals("directLink")) {
                addrMapData.put("mode", 0);
            } else if (dataObject.opt("netMode").equals("wlan")) {
                addrMapData.put("mode", 1);
            } else if (dataObject.opt("netMode").equals("cloud")) {
                addrMapData.put("mode", 2);
            }
        }

        return addrMapData;

    }

    /**
     * keypadLock is present only on success. The envelope keys, including ieee and ep, are set
     * either way.
     */
    public Map parseKeypadLock2(String jsonStr)
                                               throws  JSONException
    {
        Map addrMapData = new HashMap();
        JSONTokener jsonParser  = new JSONTokener(jsonStr) ;
        JSONObject jsonResponse = (JSONObject) jsonParser.nextValue();

        if (jsonResponse.opt("mac")!=null) {
            addrMapData.put("gmac",        jsonResponse.opt("mac"));
        }

        addrMapData.put("result",            jsonResponse.optBoolean("result"));
        addrMapData.put("description",       jsonResponse.optString("description"));
        addrMapData.put("sequence",          jsonResponse.optInt("sequence"));
        addrMapData.put("ieee",              jsonResponse.optString("ieee"));
        addrMapData.put("ep",                jsonResponse.optInt("ep"));

        if (jsonResponse.optBoolean("result")) {
            JSONObject dataObject    = jsonResponse.getJSONObject("response");
            addrMapData.put("keypadLock",    dataObject.optInt("keypadLock"));
        }

        return addrMapData;

    }

    /**
     * Envelope only: gmac when mac is present, plus result, description and sequence. No payload
     * is read, even on success.
     */
    public Map parseBasicResult3(String jsonStr)
                                            throws  JSONException
    {
        Map addrMapData = new HashMap();
        JSONTokener jsonParser  = new JSONTokener(jsonStr) ;
        JSONObject jsonResponse = (JSONObject) jsonParser.nextValue();

        if (jsonResponse.opt("mac")!=null) {
            addrMapData.put("gmac",        jsonResponse.opt("mac"));
        }

        addrMapData.put("result",            jsonResponse.optBoolean("result"));
        addrMapData.put("description",       jsonResponse.optString("description"));
        addrMapData.put("sequence",          jsonResponse.optInt("sequence"));

        return addrMapData;

    }

    /**
     * status is added only when result is true. On a failure reply the key is absent, so its
     * absence, not a 0, marks failure.
     */
    public Map parseStatusWithEndpoint(String jsonStr)
                                                     throws  JSONException
    {
        Map addrMapData = new HashMap();
        JSONTokener jsonParser  = new JSONTokener(jsonStr) ;
        JSONObject jsonResponse = (JSONObject) jsonParser.nextValue();

        if (jsonResponse.opt("mac")!=null) {
            addrMapData.put("gmac",        jsonResponse.opt("mac"));
        }

        addrMapData.put("result",          jsonResponse.optBoolean("result"));
        addrMapData.put("description",     jsonResponse.optString("description"));
        addrMapData.put("sequence",        jsonResponse.optInt("sequence"));
        addrMapData.put("ieee",            jsonResponse.optString("ieee"));
        addrMapData.put("ep",              jsonResponse.optInt("ep"));

        if (jsonResponse.optBoolean("result")) {
            JSONObject dataObject   = jsonResponse.getJSONObject("response");
            addrMapData.put("status", dataObject.optInt("status"));
        }

        return addrMapData;

    }

    /**
     * Handles a pushed operational-mode update. result, description and sequence are fixed values,
     * not read from the input. ieee, ep and operationalMode come from argument rather than
     * response. A missing argument object throws JSONException.
     */
    public Map parseOperationalModeUpdate(String jsonStr)
                                               throws  JSONException
    {
        Map addrMapData = new HashMap();
        JSONTokener jsonParser  = new JSONTokener(jsonStr) ;
        JSONObject jsonResponse = (JSONObject) jsonParser.nextValue();

        if (jsonResponse.opt("mac")!=null) {
            addrMapData.put("gmac",        jsonResponse.opt("mac"));
        }
        addrMapData.put("result",                 true);
        addrMapData.put("description",            "Update PCT504 OperationalMode Success");
        addrMapData.put("sequence",               50031);
        JSONObject dataObject      = jsonResponse.getJSONObject("argument");
        addrMapData.put("ieee",                   dataObject.optString("ieee"));
        addrMapData.put("ep",                     dataObject.optInt("ep"));
        addrMapData.put("operationalMode",        dataObject.optInt("operationalMode"));
        return addrMapData;
    }

    public Map parseOptionalMode(String jsonStr)
                                               throws  JSONException
    {
        Map addrMapData = new HashMap();
        JSONTokener jsonParser  = new JSONTokener(jsonStr) ;
        JSONObject jsonResponse = (JSONObject) jsonParser.nextValue();

        if (jsonResponse.opt("mac")!=null) {
            addrMapData.put("gmac",        jsonResponse.opt("mac"));
        }

        addrMapData.put("result",            jsonResponse.optBoolean("result"));
        addrMapData.put("description",       jsonResponse.optString("description"));
        addrMapData.put("sequence",          jsonResponse.optInt("sequence"));
        addrMapData.put("ieee",              jsonResponse.optString("ieee"));
        addrMapData.put("ep",                jsonResponse.optInt("ep"));

        // isNull is true for a missing key and for an explicit JSON null. mode is therefore added
        // only when the reply carries a value, and a non-numeric value still lands as 0.
        if (!jsonResponse.isNull("mode")) {

            addrMapData.put("mode",    jsonResponse.optInt("mode"));
        }
        return addrMapData;

    }

    public Map parseCommandStatus2(String jsonStr)
                                               throws  JSONException
    {
        Map addrMapData = new HashMap();
        JSONTokener jsonParser  = new JSONTokener(jsonStr) ;
        JSONObject jsonResponse = (JSONObject) jsonParser.nextValue();

        if (jsonResponse.opt("mac")!=null) {
            addrMapData.put("gmac",              jsonResponse.opt("mac"));
        }

        addrMapData.put("type",              jsonResponse.optString("type"));
        addrMapData.put("command",           jsonResponse.optString("command"));
        addrMapData.put("result",            jsonResponse.optBoolean("result"));
        addrMapData.put("description",       jsonResponse.optString("description"));
        addrMapData.put("sequence",          jsonResponse.optInt("sequence"));

        if (jsonResponse.optBoolean("result")) {
            JSONObject dataObject   = jsonResponse.getJSONObject("response");
            addrMapData.put("status",        dataObject.optInt("status"));
        }

        return addrMapData;

    }

    /**
     * Envelope plus type, command, ieee and ep, all from the top level. Nothing under response is
     * read.
     */
    public Map parseCommandReply(String jsonStr)
                                               throws  JSONException
    {
        Map addrMapData = new HashMap();
        JSONTokener jsonParser  = new JSONTokener(jsonStr) ;
        JSONObject jsonResponse = (JSONObject) jsonParser.nextValue();

        if (jsonResponse.opt("mac")!=null) {
            addrMapData.put("gmac",        jsonResponse.opt("mac"));
        }

        addrMapData.put("type",              jsonResponse.optString("type"));
        addrMapData.put("command",           jsonResponse.optString("command"));
        addrMapData.put("result",            jsonResponse.optBoolean("result"));
        addrMapData.put("description",       jsonResponse.optString("description"));
        addrMapData.put("sequence",          jsonResponse.optInt("sequence"));
        addrMapData.put("ieee",              jsonResponse.optString("ieee"));
        addrMapData.put("ep",                jsonResponse.optInt("ep"));

        return addrMapData;

    }

    public Map parseFlatPrice(String jsonStr)
                                               throws  JSONException
    {
        Map addrMapData = new HashMap();
        JSONTokener jsonParser  = new JSONTokener(jsonStr) ;
        JSONObject jsonResponse = (JSONObject) jsonParser.nextValue();

        if (jsonResponse.opt("mac")!=null) {
            addrMapData.put("gmac",        jsonResponse.opt("mac"));
        }

        addrMapData.put("result",          jsonResponse.optBoolean("result"));
        addrMapData.put("description",     jsonResponse.optString("description"));
        addrMapData.put("sequence",        jsonResponse.optInt("sequence"));

        // price sits two levels down, in response.flat. A missing flat object throws
        // JSONException, and a missing price yields NaN.
        if (jsonResponse.optBoolean("result")) {
            JSONObject dataObject   = jsonResponse.getJSONObject("response");
            JSONObject flatObject   = dataObject.getJSONObject("flat");
            addrMapData.put("price",        flatObject.optDouble("price"));
        }

        return addrMapData;

    }

    public Map parseNetModeEdit(String jsonStr)
                                               throws  JSONException
    {
        Map addrMapData = new HashMap();
        JSONTokener jsonParser  = new JSONTokener(jsonStr) ;
        JSONObject jsonResponse = (JSONObject) jsonParser.nextValue();

        if (jsonResponse.opt("mac")!=null) {
            addrMapData.put("gmac",        jsonResponse.opt("mac"));
        }

        addrMapData.put("result",          jsonResponse.optBoolean("result"));
        addrMapData.put("description",     jsonResponse.optString("description"));
        addrMapData.put("sequence",        jsonResponse.optInt("sequence"));

        if (jsonResponse.optBoolean("result")) {
            JSONObject dataObject   = jsonResponse.getJSONObject("response");
            if (dataObject.opt("netMode").equals("directLink")) {
                addrMapData.put("mode", 0);
            } else if (dataObject.opt("netMode").equals("wlan")) {
                addrMapData.put("mode", 1);
            } else if (dataObject.opt("netMode").equals("cloud")) {
                addrMapData.put("mode", 2);
            }
            // The three edit flags are read from keys named after the mode strings. A missing one
            // reads as 0.
            addrMapData.put("directLinkEdit",        dataObject.optInt("directLink"));
            addrMapData.put("wlanEdit",              dataObject.optInt("wlan"));
            addrMapData.put("cloudEdit",             dataObject.optInt("cloud"));
        }

        return addrMapData;

    }

    public Map parseOperationalModeResponse(String jsonStr)
                                               throws  JSONException
    {
        Map addrMapData = new HashMap();
        JSONTokener jsonParser  = new JSONTokener(jsonStr) ;
        JSONObject jsonResponse = (JSONObject) jsonParser.nextValue();

        if (jsonResponse.opt("mac")!=null) {
            addrMapData.put("gmac",        jsonResponse.opt("mac"));
        }

        addrMapData.put("result",            jsonResponse.optBoolean("result"));
        addrMapData.put("description",       jsonResponse.optString("description"));
        addrMapData.put("sequence",          jsonResponse.optInt("sequence"));
        addrMapData.put("ieee",              jsonResponse.optString("ieee"));
        addrMapData.put("ep",                jsonResponse.optInt("ep"));

        // operationalMode is present only on success. Here it is read from response, whereas the
        // pushed update reads it from argument.
        if (jsonResponse.optBoolean("result")) {
            JSONObject dataObject   = jsonResponse.getJSONObject("response");
            addrMapData.put("operationalMode",        dataObject.optInt("operationalMode"));
        }

        return addrMapData;

    }

    public Map parseEndpointResult3(String jsonStr)
                                               throws  JSONException
    {
        Map addrMapData = new HashMap();
        JSONTokener jsonParser  = new JSONTokener(jsonStr) ;
        JSONObject jsonResponse = (JSONObject) jsonParser.nextValue();

        if (jsonResponse.opt("mac")!=null) {
            addrMapData.put("gmac",        jsonResponse.opt("mac"));
        }

        addrMapData.put("result",            jsonResponse.optBoolean("result"));
        addrMapData.put("description",       jsonResponse.optString("description"));
        addrMapData.put("sequence",          jsonResponse.optInt("sequence"));
        addrMapData.put("ieee",              jsonResponse.optString("ieee"));
        addrMapData.put("ep",                jsonResponse.optInt("ep"));

        return addrMapData;

    }

    /**
     * The zone fields are added only on success. startTime and duration read as 0 when missing,
     * which looks the same as a real 0.
     */
    public Map parseZoneStatus(String jsonStr)
                                               throws  JSONException
    {
        Map addrMapData = new HashMap();
        JSONTokener jsonParser  = new JSONTokener(jsonStr) ;
        JSONObject jsonResponse = (JSONObject) jsonParser.nextValue();

        if (jsonResponse.opt("mac")!=null) {
            addrMapData.put("gmac",        jsonResponse.opt("mac"));
        }

        addrMapData.put("result",            jsonResponse.optBoolean("result"));
        addrMapData.put("description",       jsonResponse.optString("description"));
        addrMapData.put("sequence",          jsonResponse.optInt("sequence"));
        addrMapData.put("ieee",              jsonResponse.optString("ieee"));
        addrMapData.put("ep",                jsonResponse.optInt("ep"));

        if (jsonResponse.optBoolean("result")) {
            JSONObject dataObject   = jsonResponse.getJSONObject("response");

            addrMapData.put("zoneStatus",  dataObject.optInt("zoneStatus"));
            addrMapData.put("option",      dataObject.optInt("option"));
            addrMapData.put("startTime",   dataObject.optInt("startTime"));
            addrMapData.put("duration",    dataObject.optInt("duration"));
        }

        return addrMapData;

    }

    /**
     * Handles a pushed status update. result, description and sequence are constants, and every
     * device field comes from argument. The JSON keys heatTemp and coolTemp are stored as
     * heatTemper and coolTemper, so readers must use the map names.
     */
    public Map parseThermostatStatus5(String jsonStr)
                                               throws  JSONException
    {
        Map addrMapData = new HashMap();
        JSONTokener jsonParser  = new JSONTokener(jsonStr) ;
        JSONObject jsonResponse = (JSONObject) jsonParser.nextValue();

        if (jsonResponse.opt("mac")!=null) {
            addrMapData.put("gmac",        jsonResponse.opt("mac"));
        }
        addrMapData.put("result",                 true);
        addrMapData.put("description",            "Update PCT504 Success");
        addrMapData.put("sequence",               50029);
        JSONObject dataObject      = jsonResponse.getJSONObject("argument");
        addrMapData.put("ieee",                   dataObject.optString("ieee"));
        addrMapData.put("ep",                     dataObject.optInt("ep"));
        addrMapData.put("localTemp",              dataObject.optInt("localTemp"));
        addrMapData.put("humidity",               dataObject.optInt("humidity"));
        addrMapData.put("heatTemper",             dataObject.optInt("heatTemp"));
        addrMapData.put("coolTemper",             dataObject.optInt("coolTemp"));
        addrMapData.put("mode",                   dataObject.optInt("mode"));
        addrMapData.put("fanMode",                dataObject.optInt("fanMode"));
        addrMapData.put("running",                dataObject.optInt("running"));
        addrMapData.put("hold",                   dataObject.optInt("hold"));
        addrMapData.put("holdDuration",           dataObject.optInt("holdDuration"));
        addrMapData.put("runningMode",            dataObject.optInt("runningMode"));
        addrMapData.put("displayMode",            dataObject.optInt("displayMode"));
        addrMapData.put("occupancy",              dataObject.optInt("occupancy"));
        return addrMapData;
    }

    public Map parseHeatCoolTemps(String jsonStr)
                                               throws  JSONException
    {
        Map addrMapData = new HashMap();
        JSONTokener jsonParser  = new JSONTokener(jsonStr) ;
        JSONObject jsonResponse = (JSONObject) jsonParser.nextValue();

        if (jsonResponse.opt("mac")!=null) {
            addrMapData.put("gmac",        jsonResponse.opt("mac"));
        }
        addrMapData.put("result",            jsonResponse.optBoolean("result"));
        addrMapData.put("description",       jsonResponse.optString("description"));
        addrMapData.put("sequence",          jsonResponse.optInt("sequence"));
        addrMapData.put("ieee",              jsonResponse.optString("ieee"));
        addrMapData.put("ep",                jsonResponse.optInt("ep"));

        // hTemp and cTemp each appear only when present and non-null, independently of result.
        // Callers must check each key before unboxing.
        if (!jsonResponse.isNull("hTemp")) {
            addrMapData.put("hTemp",    jsonResponse.optInt("hTemp"));
        }
        if (!jsonResponse.isNull("cTemp")) {
            addrMapData.put("cTemp",    jsonResponse.optInt("cTemp"));
        }

        return addrMapData;

    }

    public Map parseCommandEvent(String jsonStr)
                                               throws  JSONException
    {
        Map addrMapData = new HashMap();
        JSONTokener jsonParser  = new JSONTokener(jsonStr) ;
        JSONObject jsonResponse = (JSONObject) jsonParser.nextValue();

        if (jsonResponse.opt("mac")!=null) {
            addrMapData.put("gmac",        jsonResponse.opt("mac"));
        }

        addrMapData.put("type",              jsonResponse.optString("type"));
        addrMapData.put("command",           jsonResponse.optString("command"));
        addrMapData.put("result",            jsonResponse.optBoolean("result"));
        addrMapData.put("description",       jsonResponse.optString("description"));
        addrMapData.put("sequence",          jsonResponse.optInt("sequence"));
        addrMapData.put("ieee",              jsonResponse.optString("ieee"));
        addrMapData.put("ep",                jsonResponse.optInt("ep"));

        return addrMapData;

    }

    public Map parseCommandRecord(String jsonStr)
                                               throws  JSONException
    {
        Map addrMapData = new HashMap();
        JSONTokener jsonParser  = new JSONTokener(jsonStr) ;
        JSONObject jsonResponse = (JSONObject) jsonParser.nextValue();

        if (jsonResponse.opt("mac")!=null) {
            addrMapData.put("gmac",        jsonResponse.opt("mac"));
        }

        addrMapData.put("type",              jsonResponse.optString("type"));
        addrMapData.put("command",           jsonResponse.optString("command"));
        addrMapData.put("result",            jsonResponse.optBoolean("result"));
        addrMapData.put("description",       jsonResponse.optString("description"));
        addrMapData.put("sequence",          jsonResponse.optInt("sequence"));
        addrMapData.put("ieee",              jsonResponse.optString("ieee"));
        addrMapData.put("ep",                jsonResponse.optInt("ep"));

        return addrMapData;

    }

    /**
     * Returns arrays for sumElect, sumPrice and co2 under the keys power, cost and co2,
     * index-aligned with the counts array. Only the first entry's year is kept.
     */
    public Map parseCountsArray(String jsonStr)
                                               throws  JSONException
    {
        Map addrMapData = new HashMap();
        JSONTokener jsonParser  = new JSONTokener(jsonStr) ;
        JSONObject jsonResponse = (JSONObject) jsonParser.nextValue();

        if (jsonResponse.opt("mac")!=null) {
            addrMapData.put("gmac",            jsonResponse.opt("mac"));
        }
        addrMapData.put("result",            jsonResponse.optBoolean("result"));
        addrMapData.put("description",       jsonResponse.optString("description"));
        addrMapData.put("sequence",          jsonResponse.optInt("sequence"));

        if (jsonResponse.optBoolean("result")) {

            JSONObject dataObject  = jsonResponse.getJSONObject("response");
            JSONArray  counts = dataObject.getJSONArray("counts");
            int count = counts.length();
            // An empty counts array returns early. power, cost, co2 and year are then absent
            // rather than empty, so callers must check for the keys.
            if(count == 0) return addrMapData;
            double sumElect[] = new double[count];
            double sumPrice[] = new double[count];
            double co2[] = new double[count];
            int year[] = new int[count];
            for(int i = 0; i < count; i++)
            {
                JSONObject json = counts.getJSONObject(i);
                // Missing numbers show up as NaN in these arrays, not as 0.
                sumElect[i] = json.optDouble("sumElect");
                sumPrice[i] = json.optDouble("sumPrice");
                co2[i] = json.optDouble("co2");
                year[i] = json.optInt("year");
            }
            addrMapData.put("power",    sumElect);
            addrMapData.put("cost",    sumPrice);
            addrMapData.put("co2",    co2);
            addrMapData.put("year",    year[0]);
        }

        return addrMapData;

    }

    public Map parseSimpleResult5(String jsonStr)
                                                     throws  JSONException
    {
        Map addrMapData = new HashMap();
        JSONTokener jsonParser  = new JSONTokener(jsonStr) ;
        JSONObject jsonResponse = (JSONObject) jsonParser.nextValue();

        if (jsonResponse.opt("mac")!=null) {
            addrMapData.put("gmac",        jsonResponse.opt("mac"));
        }

        addrMapData.put("result",          jsonResponse.optBoolean("result"));
        addrMapData.put("description",     jsonResponse.optString("description"));
        addrMapData.put("sequence",        jsonResponse.optInt("sequence"));

        return addrMapData;

    }

    public Map parseStatusReply(String jsonStr)
                                                     throws  JSONException
    {
        Map addrMapData = new HashMap();
        JSONTokener jsonParser  = new JSONTokener(jsonStr) ;
        JSONObject jsonResponse = (JSONObject) jsonParser.nextValue();

        if (jsonResponse.opt("mac")!=null) {
            addrMapData.put("gmac",        jsonResponse.opt("mac"));
        }

        addrMapData.put("result",          jsonResponse.optBoolean("result"));
        addrMapData.put("description",     jsonResponse.optString("description"));
        addrMapData.put("sequence",        jsonResponse.optInt("sequence"));
        addrMapData.put("ieee",            jsonResponse.optString("ieee"));
        addrMapData.put("ep",              jsonResponse.optInt("ep"));

        if (jsonResponse.optBoolean("result")) {
            JSONObject dataObject   = jsonResponse.getJSONObject("response");
            addrMapData.put("status", dataObject.optInt("status"));
        }

        return addrMapData;

    }

    /**
     * Turns each schedule entry into a row of four ints. Slot 0 is the week mask, slot 1 is
     * workTime passed through shiftMinutesByZone, slot 2 is arming as 1 or 0, and slot 3 is enable
     * as 1 or 0. zoneOffset, isUseDST and devInTimeZone go unchanged to both helpers.
     */
    public Map parseWeeklySchedule(String jsonStr, float zoneOffset, boolean isUseDST, String devInTimeZone)
                                                    throws  JSONException
    {
        Map addrMapData = new HashMap();
        JSONTokener jsonParser  = new JSONTokener(jsonStr) ;
        JSONObject jsonResponse = (JSONObject) jsonParser.nextValue();

        if (jsonResponse.opt("mac")!=null) {
            addrMapData.put("gmac",          jsonResponse.opt("mac"));
        }

        addrMapData.put("result",            jsonResponse.optBoolean("result"));
        addrMapData.put("description",       jsonResponse.optString("description"));
        addrMapData.put("sequence",          jsonResponse.optInt("sequence"));
        // startNum and count are copied from the top level and are not checked against the
        // schedule array. The rows in value follow the array's own length.
        addrMapData.put("startNum",          jsonResponse.optInt("startNum"));
        addrMapData.put("count",             jsonResponse.optInt("count"));

        if (jsonResponse.optBoolean("result")) {

            JSONObject dataObject  = jsonResponse.getJSONObject("response");

            JSONArray  scheduleArr = dataObject.getJSONArray("schedule");
            int count = scheduleArr.length();
            int[][] values = new int[count][4];

            for (int i=0; i<count; i++) {
                JSONObject weekSchedule = scheduleArr.getJSONObject(i);
                // A zero week mask is stored as zero directly instead of going through
                // computeShiftedWeekMask. workTime is still shifted for such rows.
                if (weekSchedule.optInt("week") == 0) {
                    values[i][0] = 0x00;
                } else
                    values[i][0] = computeShiftedWeekMask(weekSchedule.optInt("week"),
                            weekSchedule.optInt("workTime"),
                            zoneOffset, isUseDST, devInTimeZone);
                values[i][1] = shiftMinutesByZone(weekSchedule.optInt("workTime"),
                        zoneOffset, isUseDST, devInTimeZone);
                values[i][2] = (weekSchedule.optBoolean("arming") == true) ? 1 : 0;
                // Only the exact lowercase string "on" counts as enabled. A missing enable reads
                // as "" and gives 0.
                values[i][3] = (weekSchedule.optString("enable").equals("on")) ? 1 : 0;
            }

            // value is an int[count][4]. An empty schedule gives a zero-length array, not a
            // missing key.
            addrMapData.put("value", values);

        }

        return addrMapData;

    }
    public Map parseAckResult2(String jsonStr)
                                                throws  JSONException
    {
        Map addrMapData = new HashMap();
        JSONTokener jsonParser  = new JSONTokener(jsonStr) ;
        JSONObject jsonResponse = (JSONObject) jsonParser.nextValue();

        if (jsonResponse.opt("mac")!=null) {
            addrMapData.put("gmac",        jsonResponse.opt("mac"));
        }

        addrMapData.put("result",          jsonResponse.optBoolean("result"));
        addrMapData.put("description",     jsonResponse.optString("description"));
        addrMapData.put("sequence",        jsonResponse.optInt("sequence"));

        return addrMapData;

    }

    /**
     * Same pushed-update shape: constant result, description and sequence, with device fields from
     * argument. Unlike most parsers here, this one also records type and command. A missing
     * argument throws JSONException before any map is returned.
     */
    public Map parseThermostatStatusV2(String jsonStr)
                                               throws  JSONException
    {
        Map addrMapData = new HashMap();
        JSONTokener jsonParser  = new JSONTokener(jsonStr) ;
        JSONObject jsonResponse = (JSONObject) jsonParser.nextValue();

        addrMapData.put("type",              jsonResponse.optString("type"));
        addrMapData.put("command",           jsonResponse.optString("command"));
        addrMapData.put("result",            true);
        addrMapData.put("description",       "Update PCT512 Status Success");
        addrMapData.put("sequence",          50044);
        if (jsonResponse.opt("mac")!=null) {
            addrMapData.put("gmac",          jsonResponse.opt("mac"));
        }
        JSONObject dataObject   = jsonResponse.getJSONObject("argument");
        addrMapData.put("ieee",                        dataObject.optString("ieee"));
        addrMapData.put("ep",                          dataObject.optInt("ep"));
        addrMapData.put("localTemp",                   dataObject.optInt("localTemp"));
        addrMapData.put("humidity",                    dataObject.optInt("humidity"));
        addrMapData.put("occupiedHeatingSetpoint",     dataObject.optInt("occupiedHeatingSetpoint"));
        addrMapData.put("unoccupiedHeatingSetpoint",   dataObject.optInt("unoccupiedHeatingSetpoint"));
        addrMapData.put("homeMode",                    dataObject.optInt("homeMode"));
        addrMapData.put("systemMode",                  dataObject.optInt("systemMode"));
        addrMapData.put("hold",                        dataObject.optInt("hold"));
        addrMapData.put("holdDuration",                dataObject.optInt("holdDuration"));
        addrMapData.put("holdUntil",                   dataObject.optInt("holdUntil"));
        addrMapData.put("relayStatus",                 dataObject.optInt("relayStatus"));
        addrMapData.put("hotWaterSystemMode",          dataObject.optInt("hotWaterSystemMode"));
        addrMapData.put("hotWaterSystemHold",          dataObject.optInt("hotWaterSystemHold"));
        addrMapData.put("hotWaterSystemHoldDuration",  dataObject.optInt("hotWaterSystemHoldDuration"));
        addrMapData.put("hotWaterSystemHoldUntilTime", dataObject.optInt("hotWaterSystemHoldUntilTime"));
        addrMapData.put("unoccupiedHotWaterSystemMode",dataObject.optInt("unoccupiedHotWaterSystemMode"));
        addrMapData.put("heatSystemType",              dataObject.optInt("heatSystemType"));
        addrMapData.put("receiverConnectionStatus",    dataObject.optInt("receiverConnectionStatus"));
        return addrMapData;
    }

    public Map parseEndpointAck5(String jsonStr)
                                           throws  JSONException
    {
        Map addrMapData = new HashMap();
        JSONTokener jsonParser  = new JSONTokener(jsonStr) ;
        JSONObject jsonResponse = (JSONObject) jsonParser.nextValue();

        if (jsonResponse.opt("mac")!=null) {
            addrMapData.put("gmac",        jsonResponse.opt("mac"));
        }

        addrMapData.put("result",          jsonResponse.optBoolean("result"));
        addrMapData.put("description",     jsonResponse.optString("description"));
        addrMapData.put("sequence",        jsonResponse.optInt("sequence"));
        addrMapData.put("ieee",            jsonResponse.optString("ieee"));
        addrMapData.put("ep",              jsonResponse.optInt("ep"));

        return addrMapData;

    }

    public Map parseCommandNotice(String jsonStr)
                                           throws  JSONException
    {
        Map addrMapData = new HashMap();
        JSONTokener jsonParser  = new JSONTokener(jsonStr) ;
        JSONObject jsonResponse = (JSONObject) jsonParser.nextValue();

        if (jsonResponse.opt("mac")!=null) {
            addrMapData.put("gmac",              jsonResponse.opt("mac"));
        }

        addrMapData.put("type",              jsonResponse.optString("type"));
        addrMapData.put("command",           jsonResponse.optString("command"));
        addrMapData.put("result",            jsonResponse.optBoolean("result"));
        addrMapData.put("description",       jsonResponse.optString("description"));
        addrMapData.put("sequence",          jsonResponse.optInt("sequence"));
        addrMapData.put("ieee",              jsonResponse.optString("ieee"));
        addrMapData.put("ep",                jsonResponse.optInt("ep"));

        return addrMapData;

    }

    /**
     * The JSON key switch is stored as switchgear. devId and switch are read from the top level,
     * not from a response object, and are set regardless of result.
     */
    public Map parseSwitchgearInfo(String jsonStr)
                                                    throws  JSONException
    {
        Map addrMapData = new HashMap();
        JSONTokener jsonParser  = new JSONTokener(jsonStr) ;
        JSONObject jsonResponse = (JSONObject) jsonParser.nextValue();

        if (jsonResponse.opt("mac")!=null) {
            addrMapData.put("gmac",          jsonResponse.opt("mac"));
        }

        addrMapData.put("type",              jsonResponse.optString("type"));
        addrMapData.put("command",           jsonResponse.optString("command"));
        addrMapData.put("result",            jsonResponse.optBoolean("result"));
        addrMapData.put("description",       jsonResponse.optString("description"));
        addrMapData.put("sequence",          jsonResponse.optInt("sequence"));
        addrMapData.put("ieee",              jsonResponse.optString("ieee"));
        addrMapData.put("ep",                jsonResponse.optInt("ep"));
        addrMapData.put("devId",             jsonResponse.optInt("devId"));
        addrMapData.put("switchgear",        jsonResponse.optInt("switch"));

        return addrMapData;

    }

}
