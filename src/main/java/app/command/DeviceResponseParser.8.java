package app.command;

import android.text.format.Time;
import android.util.Log;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

//
// Parses the JSON responses received from a ZigBee gateway/device into result maps,
// and holds helpers that shift schedule times and week masks by the time zone offset.
//

public class DeviceResponseParser {

    /**
     * parseSetpointLimits
     */
    public Map parseSetpointLimits(String str) throws JSONException {
        Map mResultBundle = new HashMap();
        // The cast assumes the text is a JSON object: an array or plain value throws
        // ClassCastException, and malformed text throws JSONException. Absent fields fall back to
        // false, 0 or "" through the opt calls, so callers cannot tell a zero from a missing
        // field.
        JSONObject response = (JSONObject) new JSONTokener(str).nextValue();
        // "gmac" is added only when "mac" is present; an explicit JSON null is stored as
        // JSONObject.NULL rather than skipped.
        if(response.opt("mac")!=null)
            mResultBundle.put("gmac", response.opt("mac"));
        mResultBundle.put("result", response.optBoolean("result"));
        mResultBundle.put("description", response.optString("description"));
        mResultBundle.put("sequence", response.optInt("sequence"));
        mResultBundle.put("ieee", response.optString("ieee"));
        mResultBundle.put("ep", response.optInt("ep"));
        // Body fields are read only on success, so a failed reply holds no limit keys. A success
        // without a "response" object throws JSONException.
        if(response.optBoolean("result")) {
            JSONObject responseBody = (JSONObject) response.getJSONObject("response");
            mResultBundle.put("minHeat", responseBody.optInt("minHeat"));
            mResultBundle.put("maxHeat", responseBody.optInt("maxHeat"));
            mResultBundle.put("minCool", responseBody.optInt("minCool"));
            mResultBundle.put("maxCool", responseBody.optInt("maxCool"));
            mResultBundle.put("deadBand", responseBody.optInt("deadBand"));
        }
        return mResultBundle;
    }
    ;

    /**
     * parseSimpleStatus
     */
    public Map parseSimpleStatus(String str) throws JSONException {
        Map mResultBundle = new HashMap();
        JSONObject response = (JSONObject) new JSONTokener(str).nextValue();
        if(response.opt("mac")!=null)
            mResultBundle.put("gmac", response.opt("mac"));
        mResultBundle.put("result", response.optBoolean("result"));
        mResultBundle.put("description", response.optString("description"));
        mResultBundle.put("sequence", response.optInt("sequence"));
        mResultBundle.put("ieee", response.optString("ieee"));
        mResultBundle.put("ep", response.optInt("ep"));
        return mResultBundle;
    }
    ;

    /**
     * parseCountResponse
     */
    public Map parseCountResponse(String str) throws JSONException {
        Map mResultBundle = new HashMap();
        JSONObject response = (JSONObject) new JSONTokener(str).nextValue();
        if(response.opt("mac")!=null)
            mResultBundle.put("gmac", response.opt("mac"));
        mResultBundle.put("result", response.optBoolean("result"));
        mResultBundle.put("description", response.optString("description"));
        mResultBundle.put("sequence", response.optInt("sequence"));
        mResultBundle.put("ieee", response.optString("ieee"));
        mResultBundle.put("ep", response.optInt("ep"));
        mResultBundle.put("count", response.optInt("count"));
        return mResultBundle;
    }
    ;

    /**
     * parseOccupancyUpdate
     */
    public Map parseOccupancyUpdate(String str) throws JSONException {
        Map mResultBundle = new HashMap();
        JSONObject response = (JSONObject) new JSONTokener(str).nextValue();
        if(response.opt("mac")!=null)
            mResultBundle.put("gmac", response.opt("mac"));
        // Result, description and sequence are fixed here, not read from the message. The device
        // fields come from "argument", which must be present or JSONException is thrown.
        mResultBundle.put("result", Boolean.TRUE);
        mResultBundle.put("description", "UpdateStatus back success");
        mResultBundle.put("sequence", 50017);
        JSONObject argument = response.getJSONObject("argument");
        mResultBundle.put("ieee", argument.optString("ieee"));
        mResultBundle.put("ep", argument.optInt("ep"));
        mResultBundle.put("status", argument.optInt("occupancy"));
        return mResultBundle;
    }
    ;

    /**
     * parseSimpleAck
     */
    public Map parseSimpleAck(String str) throws JSONException {
        Map mResultBundle = new HashMap();
        JSONObject response = (JSONObject) new JSONTokener(str).nextValue();
        if(response.opt("mac")!=null)
            mResultBundle.put("gmac", response.opt("mac"));
        mResultBundle.put("result", response.optBoolean("result"));
        mResultBundle.put("description", response.optString("description"));
        mResultBundle.put("sequence", response.optInt("sequence"));
        mResultBundle.put("ieee", response.optString("ieee"));
        mResultBundle.put("ep", response.optInt("ep"));
        return mResultBundle;
    }
    ;

    /**
     * parseDeviceAck
     */
    public Map parseDeviceAck(String str) throws JSONException {
        Map mResultBundle = new HashMap();
        JSONObject response = (JSONObject) new JSONTokener(str).nextValue();
        if(response.opt("mac")!=null)
            mResultBundle.put("gmac", response.opt("mac"));
        mResultBundle.put("result", response.optBoolean("result"));
        mResultBundle.put("description", response.optString("description"));
        mResultBundle.put("sequence", response.optInt("sequence"));
        mResultBundle.put("ieee", response.optString("ieee"));
        mResultBundle.put("ep", response.optInt("ep"));
        return mResultBundle;
    }
    ;

    /**
     * parseGenericAck
     */
    public Map parseGenericAck(String str) throws JSONException {
        Map mResultBundle = new HashMap();
        JSONObject response = (JSONObject) new JSONTokener(str).nextValue();
        if(response.opt("mac")!=null)
            mResultBundle.put("gmac", response.opt("mac"));
        mResultBundle.put("result", response.optBoolean("result"));
        mResultBundle.put("description", response.optString("description"));
        mResultBundle.put("sequence", response.optInt("sequence"));
        mResultBundle.put("ieee", response.optString("ieee"));
        mResultBundle.put("ep", response.optInt("ep"));
        return mResultBundle;
    }
    ;

    /**
     * parseEmptyReply
     */
    public Map parseEmptyReply(String str) throws JSONException {
        Map mResultBundle = new HashMap();
        JSONObject response = (JSONObject) new JSONTokener(str).nextValue();
        if(response.opt("mac")!=null)
            mResultBundle.put("gmac", response.opt("mac"));
        mResultBundle.put("result", response.optBoolean("result"));
        mResultBundle.put("description", response.optString("description"));
        mResultBundle.put("sequence", response.optInt("sequence"));
        mResultBundle.put("ieee", response.optString("ieee"));
        mResultBundle.put("ep", response.optInt("ep"));
        return mResultBundle;
    }
    ;

    /**
     * parseIeeeAck
     */
    public Map parseIeeeAck(String str) throws JSONException {
        Map mResultBundle = new HashMap();
        JSONObject response = (JSONObject) new JSONTokener(str).nextValue();
        if(response.opt("mac")!=null)
            mResultBundle.put("gmac", response.opt("mac"));
        mResultBundle.put("result", response.optBoolean("result"));
        mResultBundle.put("description", response.optString("description"));
        mResultBundle.put("sequence", response.optInt("sequence"));
        mResultBundle.put("ieee", response.optString("ieee"));
        mResultBundle.put("ep", response.optInt("ep"));
        return mResultBundle;
    }
    ;

    /**
     * parseHoldStatus
     */
    public Map parseHoldStatus(String str) throws JSONException {
        Map mResultBundle = new HashMap();
        JSONObject response = (JSONObject) new JSONTokener(str).nextValue();
        if(response.opt("mac")!=null)
            mResultBundle.put("gmac", response.opt("mac"));
        mResultBundle.put("result", response.optBoolean("result"));
        mResultBundle.put("description", response.optString("description"));
        mResultBundle.put("sequence", response.optInt("sequence"));
        mResultBundle.put("ieee", response.optString("ieee"));
        mResultBundle.put("ep", response.optInt("ep"));
        if(response.optBoolean("result")) {
            JSONObject responseBody = (JSONObject) response.getJSONObject("response");
            mResultBundle.put("occupancy", responseBody.optInt("occupancy"));
            mResultBundle.put("hold", responseBody.optInt("hold"));
            mResultBundle.put("holdDuration", responseBody.optInt("holdDuration"));
        }
        return mResultBundle;
    }
    ;

    /**
     * parseCredentials
     */
    public Map parseCredentials(String str) throws JSONException {
        Map mResultBundle = new HashMap();
        JSONObject response = (JSONObject) new JSONTokener(str).nextValue();
        if(response.opt("mac")!=null)
            mResultBundle.put("gmac", response.opt("mac"));
        mResultBundle.put("result", response.optBoolean("result"));
        mResultBundle.put("description", response.optString("description"));
        mResultBundle.put("sequence", response.optInt("sequence"));
        // No ieee or ep is read for this reply; username and password appear only when result is
        // true.
        if(response.optBoolean("result")) {
            JSONObject responseBody = (JSONObject) response.getJSONObject("response");
            mResultBundle.put("username", responseBody.optString("username"));
            mResultBundle.put("password", responseBody.optString("password"));
        }
        return mResultBundle;
    }
    ;

    /**
     * parseDeviceInfo4
     */
    public Map parseDeviceInfo4(String str) throws JSONException {
        Map mResultBundle = new HashMap();
        JSONObject response = (JSONObject) new JSONTokener(str).nextValue();
        if(response.opt("mac")!=null)
            mResultBundle.put("gmac", response.opt("mac"));
        // This reply also carries type, command and device ids, but no "response" body is read.
        mResultBundle.put("type", response.optString("type"));
        mResultBundle.put("command", response.optString("command"));
        mResultBundle.put("result", response.optBoolean("result"));
        mResultBundle.put("description", response.optString("description"));
        mResultBundle.put("sequence", response.optInt("sequence"));
        mResultBundle.put("ieee", response.optString("ieee"));
        mResultBundle.put("ep", response.optInt("ep"));
        mResultBundle.put("devId", response.optInt("devId"));
        mResultBundle.put("brandId", response.optInt("brandId"));
        mResultBundle.put("groupId", response.optInt("groupId"));
        return mResultBundle;
    }
    ;

    /**
     * parseSwitchgearReport
     */
    public Map parseSwitchgearReport(String str) throws JSONException {
        Map mResultBundle = new HashMap();
        JSONObject response = (JSONObject) new JSONTokener(str).nextValue();
        if(response.opt("mac")!=null)
            mResultBundle.put("gmac", response.opt("mac"));
        mResultBundle.put("result", response.optBoolean("result"));
        mResultBundle.put("description", response.optString("description"));
        mResultBundle.put("sequence", response.optInt("sequence"));
        mResultBundle.put("ieee", response.optString("ieee"));
        mResultBundle.put("ep", response.optInt("ep"));
        if(response.optBoolean("result")) {
            JSONObject responseBody = (JSONObject) response.getJSONObject("response");
            mResultBundle.put("switchgear", responseBody.optString("switchgear"));
            // "cache" is added only when it equals 129; any other value, including a missing one,
            // leaves the key absent, so callers must test for it.
            if(responseBody.optInt("cache")==129)
                mResultBundle.put("cache", responseBody.optInt("cache"));
        }
        return mResultBundle;
    }
    ;

    /**
     * parseSimpleResult4
     */
    public Map parseSimpleResult4(String str) throws JSONException {
        Map mResultBundle = new HashMap();
        JSONObject response = (JSONObject) new JSONTokener(str).nextValue();
        if(response.opt("mac")!=null)
            mResultBundle.put("gmac", response.opt("mac"));
        mResultBundle.put("result", response.optBoolean("result"));
        mResultBundle.put("description", response.optString("description"));
        mResultBundle.put("sequence", response.optInt("sequence"));
        return mResultBundle;
    }
    ;

    /**
     * parseNetworkAddress
     */
    public Map parseNetworkAddress(String str) throws JSONException {
        Map mResultBundle = new HashMap();
        JSONObject response = (JSONObject) new JSONTokener(str).nextValue();
        if(response.opt("mac")!=null)
            mResultBundle.put("gmac", response.opt("mac"));
        mResultBundle.put("result", response.optBoolean("result"));
        mResultBundle.put("description", response.optString("description"));
        mResultBundle.put("sequence", response.optInt("sequence"));
        if(response.optBoolean("result")) {
            JSONObject responseBody = (JSONObject) response.getJSONObject("response");
            // The body field "web" is stored under "domainName", and port is kept as a string.
            mResultBundle.put("domainName", responseBody.optString("web"));
            mResultBundle.put("port", responseBody.optString("port"));
            mResultBundle.put("ip", responseBody.optString("ip"));
        }
        return mResultBundle;
    }
    ;

    /**
     * parseNameResponse
     */
    public Map parseNameResponse(String str) throws JSONException {
        Map mResultBundle = new HashMap();
        JSONObject response = (JSONObject) new JSONTokener(str).nextValue();
        if(response.opt("mac")!=null)
            mResultBundle.put("gmac", response.opt("mac"));
        mResultBundle.put("result", response.optBoolean("result"));
        mResultBundle.put("description", response.optString("description"));
        mResultBundle.put("sequence", response.optInt("sequence"));
        if(response.optBoolean("result")) {
            JSONObject responseBody = (JSONObject) response.getJSONObject("response");
            // The name is taken from the body's "mac" field.
            mResultBundle.put("name", responseBody.optString("mac"));
        }
        return mResultBundle;
    }
    ;

    /**
     * parseSetpoints
     */
    public Map parseSetpoints(String str) throws JSONException {
        Map mResultBundle = new HashMap();
        JSONObject response = (JSONObject) new JSONTokener(str).nextValue();
        if(response.opt("mac")!=null)
            mResultBundle.put("gmac", response.opt("mac"));
        mResultBundle.put("result", response.optBoolean("result"));
        mResultBundle.put("description", response.optString("description"));
        mResultBundle.put("sequence", response.optInt("sequence"));
        mResultBundle.put("ieee", response.optString("ieee"));
        mResultBundle.put("ep", response.optInt("ep"));
        if(response.optBoolean("result")) {
            JSONObject responseBody = (JSONObject) response.getJSONObject("response");
            mResultBundle.put("heatTemp", responseBody.optInt("heatTemp"));
            mResultBundle.put("coolTemp", responseBody.optInt("coolTemp"));
        }
        return mResultBundle;
    }
    ;

    /**
     * parseOperatingStatus
     */
    public Map parseOperatingStatus(String str) throws JSONException {
        Map mResultBundle = new HashMap();
        JSONObject response = (JSONObject) new JSONTokener(str).nextValue();
        if(response.opt("mac")!=null)
            mResultBundle.put("gmac", response.opt("mac"));
        mResultBundle.put("result", response.optBoolean("result"));
        mResultBundle.put("description", response.optString("description"));
        mResultBundle.put("sequence", response.optInt("sequence"));
        if(response.optBoolean("result")) {
            JSONObject responseBody = (JSONObject) response.getJSONObject("response");
            mResultBundle.put("status", responseBody.optInt("status"));
        }
        return mResultBundle;
    }
    ;

    /**
     * parsePct501Update
     */
    public Map parsePct501Update(String str) throws JSONException {
        Map mResultBundle = new HashMap();
        JSONObject response = (JSONObject) new JSONTokener(str).nextValue();
        if(response.opt("mac")!=null)
            mResultBundle.put("gmac", response.opt("mac"));
        // As in parseOccupancyUpdate, result, description and sequence are fixed, and "argument"
        // is required.
        mResultBundle.put("result", Boolean.TRUE);
        mResultBundle.put("description", "Update PCT501 Success");
        mResultBundle.put("sequence", 50000);
        JSONObject argument = response.getJSONObject("argument");
        mResultBundle.put("ieee", argument.optString("ieee"));
        mResultBundle.put("ep", argument.optInt("ep"));
        // Temperatures are read as doubles here, so a missing one becomes NaN rather than 0.
        // Several keys are renamed below: holdMode is stored as "mode", mode as "system", running
        // as "working" and localTemp as "currentTemper".
        mResultBundle.put("heatTemper", argument.optDouble("heatTemp"));
        mResultBundle.put("coolTemper", argument.optDouble("coolTemp"));
        mResultBundle.put("mode", argument.optString("holdMode"));
        mResultBundle.put("holdDuration", argument.optString("holdDuration"));
        mResultBundle.put("system", argument.optString("mode"));
        mResultBundle.put("fanMode", argument.optString("fanMode"));
        mResultBundle.put("currentTemper", argument.optDouble("localTemp"));
        mResultBundle.put("working", argument.optString("running"));
        mResultBundle.put("humidity", argument.optInt("humidity"));
        mResultBundle.put("displayMode", argument.optInt("displayMode"));
        return mResultBundle;
    }
    ;

    /**
     * parseFanMode
     */
    public Map parseFanMode(String str) throws JSONException {
        Map mResultBundle = new HashMap();
        JSONObject response = (JSONObject) new JSONTokener(str).nextValue();
        if(response.opt("mac")!=null)
            mResultBundle.put("gmac", response.opt("mac"));
        mResultBundle.put("result", response.optBoolean("result"));
        mResultBundle.put("description", response.optString("description"));
        mResultBundle.put("sequence", response.optInt("sequence"));
        mResultBundle.put("ieee", response.optString("ieee"));
        mResultBundle.put("ep", response.optInt("ep"));
        if(response.optBoolean("result")) {
            JSONObject responseBody = (JSONObject) response.getJSONObject("response");
            mResultBundle.put("fanMode", responseBody.optInt("fanMode"));
        }
        return mResultBundle;
    }
    ;

    /**
     * parsePct503Update
     */
    public Map parsePct503Update(String str) throws JSONException {
        Map mResultBundle = new HashMap();
        JSONObject response = (JSONObject) new JSONTokener(str).nextValue();
        if(response.opt("mac")!=null)
            mResultBundle.put("gmac", response.opt("mac"));
        // As in parseOccupancyUpdate, result, description and sequence are fixed, and "argument"
        // is required.
        mResultBundle.put("result", Boolean.TRUE);
        mResultBundle.put("description", "Update PCT503 Success");
        mResultBundle.put("sequence", 50014);
        JSONObject argument = response.getJSONObject("argument");
        mResultBundle.put("ieee", argument.optString("ieee"));
        mResultBundle.put("ep", argument.optInt("ep"));
        // Every field here is read with optInt, so fractional values are truncated and missing
        // ones become 0.
        mResultBundle.put("localTemp", argument.optInt("localTemp"));
        mResultBundle.put("humidity", argument.optInt("humidity"));
        mResultBundle.put("heatTemper", argument.optInt("heatTemp"));
        mResultBundle.put("coolTemper", argument.optInt("coolTemp"));
        mResultBundle.put("mode", argument.optInt("mode"));
        mResultBundle.put("fanMode", argument.optInt("fanMode"));
        mResultBundle.put("running", argument.optInt("running"));
        mResultBundle.put("hold", argument.optInt("hold"));
        mResultBundle.put("holdDuration", argument.optInt("holdDuration"));
        mResultBundle.put("displayMode", argument.optInt("displayMode"));
        mResultBundle.put("occupancy", argument.optInt("occupancy"));
        mResultBundle.put("runningMode", argument.optInt("runningMode"));
        return mResultBundle;
    }
    ;

    /**
     * parseAirFlow
     */
    public Map parseAirFlow(String str) throws JSONException {
        Map mResultBundle = new HashMap();
        JSONObject response = (JSONObject) new JSONTokener(str).nextValue();
        if(response.opt("mac")!=null)
            mResultBundle.put("gmac", response.opt("mac"));
        mResultBundle.put("result", response.optBoolean("result"));
        mResultBundle.put("description", response.optString("description"));
        mResultBundle.put("sequence", response.optInt("sequence"));
        mResultBundle.put("ieee", response.optString("ieee"));
        mResultBundle.put("ep", response.optInt("ep"));
        // isNull is true both for a missing key and for a JSON null, so "airFlow" appears only
        // when a value is sent; a non-numeric value still becomes 0.
        if(!response.isNull("airFlow"))
            mResultBundle.put("airFlow", response.optInt("airFlow"));
        return mResultBundle;
    }
    ;

    /**
     * parseKeypadLockUpdate
     */
    public Map parseKeypadLockUpdate(String str) throws JSONException {
        Map mResultBundle = new HashMap();
        JSONObject response = (JSONObject) new JSONTokener(str).nextValue();
        if(response.opt("mac")!=null)
            mResultBundle.put("gmac", response.opt("mac"));
        // As in parseOccupancyUpdate, result, description and sequence are fixed, and "argument"
        // is required.
        mResultBundle.put("result", Boolean.TRUE);
        mResultBundle.put("description", "Update PCT504 KeypadLock Success");
        mResultBundle.put("sequence", 50030);
        JSONObject argument = response.getJSONObject("argument");
        mResultBundle.put("ieee", argument.optString("ieee"));
        mResultBundle.put("ep", argument.optInt("ep"));
        mResultBundle.put("keypadLock", argument.optInt("keypadLock"));
        return mResultBundle;
    }
    ;

    /**
     * parseSwitchgearValue
     */
    public Map parseSwitchgearValue(String str) throws JSONException {
        Map mResultBundle = new HashMap();
        JSONObject response = (JSONObject) new JSONTokener(str).nextValue();
        if(response.opt("mac")!=null)
            mResultBundle.put("gmac", response.opt("mac"));
        mResultBundle.put("result", response.optBoolean("result"));
        mResultBundle.put("description", response.optString("description"));
        mResultBundle.put("sequence", response.optInt("sequence"));
        mResultBundle.put("ieee", response.optString("ieee"));
        mResultBundle.put("ep", response.optInt("ep"));
        // As with airFlow, "switchgear" is put only when a non-null value is sent, and here it is
        // read as an int, not a string.
        if(!response.isNull("switchgear"))
            mResultBundle.put("switchgear", response.optInt("switchgear"));
        return mResultBundle;
    }
    ;

    /**
     * parseAreaCenterPoints
     */
    public Map parseAreaCenterPoints(String str) throws JSONException {
        Map mResultBundle = new HashMap();
        JSONObject response = (JSONObject) new JSONTokener(str).nextValue();
        if(response.opt("mac")!=null)
            mResultBundle.put("gmac", response.opt("mac"));
        mResultBundle.put("type", response.optString("type"));
        mResultBundle.put("command", response.optString("command"));
        mResultBundle.put("result", response.optBoolean("result"));
        mResultBundle.put("description", response.optString("description"));
        mResultBundle.put("sequence", response.optInt("sequence"));
        mResultBundle.put("ieee", response.optString("ieee"));
        mResultBundle.put("ep", response.optInt("ep"));
        if(response.optBoolean("result")) {
            JSONObject responseBody = (JSONObject) response.getJSONObject("response");
            // Missing coordinates become NaN through optDouble.
            mResultBundle.put("area1CenterPointX", responseBody.optDouble("area1CenterPointX"));
            mResultBundle.put("area1CenterPointY", responseBody.optDouble("area1CenterPointY"));
            mResultBundle.put("area2CenterPointX", responseBody.optDouble("area2CenterPointX"));
            mResultBundle.put("area2CenterPointY", responseBody.optDouble("area2CenterPointY"));
        }
        return mResultBundle;
    }
    ;

    /**
     * parseEnergyReport
     */
    public Map parseEnergyReport(String str) throws JSONException {
        Map mResultBundle = new HashMap();
        JSONObject response = (JSONObject) new JSONTokener(str).nextValue();
        if(response.opt("mac")!=null)
            mResultBundle.put("gmac", response.opt("mac"));
        mResultBundle.put("result", response.optBoolean("result"));
        mResultBundle.put("description", response.optString("description"));
        mResultBundle.put("sequence", response.optInt("sequence"));
        if(response.optBoolean("result")) {
            JSONObject responseBody = (JSONObject) response.getJSONObject("response");
            // The body's sumElect is stored as "power" and sumPrice as "cost".
            mResultBundle.put("power", responseBody.optDouble("sumElect"));
            mResultBundle.put("co2", responseBody.optDouble("co2"));
            mResultBundle.put("cost", responseBody.optDouble("sumPrice"));
            // co2Unit and costUnit are added only for the codes 1 and 840; any other code leaves
            // that key absent.
            if(responseBody.optInt("co2Unit")==1)
                mResultBundle.put("co2Unit", "kg");
            if(responseBody.optInt("currency")==840)
                mResultBundle.put("costUnit", "$");
        }
        return mResultBundle;
    }
    ;

    /**
     * parseMonthlyEnergy
     */
    public Map parseMonthlyEnergy(String str, DateUtils2 dateUtils) throws JSONException {
        Time now = new Time();
        now.setToNow();
        int sumdays=0;

        int year = now.year;
        int month = now.month;
        // Time.month is zero-based, so 0 is January and 1 is February; sumdays becomes the length
        // of the current month.
        if ((month == 0) || (month == 2) || (month == 4) || (month == 6) || (month == 7) || (month == 9)
                || (month == 11)) {
            sumdays = 31;
        } else if ((month == 3) || (month == 5) || (month == 8) || (month == 10)) {
            sumdays = 30;
        } else if (month == 1) {
            // This is the Gregorian leap-year rule: 2000 and 2024 give 29 days, while 1900 and
            // 2023 give 28.
            if (((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0)) {
                sumdays = 29;
            } else {
                sumdays = 28;
            }
        }

        Map mResultBundle = new HashMap();
        JSONObject response = (JSONObject) new JSONTokener(str).nextValue();
        if(response.opt("mac")!=null)
            mResultBundle.put("gmac", response.opt("mac"));
        // When result is false or absent, only "gmac" is returned. The other parsers, unlike this
        // one, always carry result, description and sequence.
        if(response.optBoolean("result")) {
            // Values are read from the "year" object inside "response"; if either object is
            // missing, JSONException is thrown.
            JSONObject responseBody = (JSONObject) response.getJSONObject("response").getJSONObject("year");
            // Month-to-date totals are scaled to a full month by days in the month over the
            // current day. On the 15th of a 30-day month, a sumElect of 10.0 gives 20.0.
            mResultBundle.put("power",
                    responseBody.optDouble("sumElect") * sumdays / now.monthDay);
            mResultBundle.put("co2", responseBody.optDouble("co2") * sumdays / now.monthDay);
            mResultBundle.put("cost", responseBody.optDouble("sumPrice") * sumdays / now.monthDay);
        }
        return mResultBundle;
    }
    ;

    /**
     * parseYearlyEnergy
     */
    public Map parseYearlyEnergy(String str, DateUtils2 dateUtils) throws JSONException {
        Time now = new Time();
        now.setToNow();
        Map mResultBundle = new HashMap();
        JSONObject response = (JSONObject) new JSONTokener(str).nextValue();
        if(response.opt("mac")!=null)
            mResultBundle.put("gmac", response.opt("mac"));
        if(response.optBoolean("result")) {
            JSONObject responseBody = (JSONObject) response.getJSONObject("response").getJSONObject("year");
            // Scales the values reported so far today to a full 24 hours
            mResultBundle.put("power", responseBody.optDouble("sumElect") * 24.0 / now.hour);
            // For example, at hour 6 a value of 3.0 becomes 12.0; now.hour is the local hour,
            // 0..23.
            mResultBundle.put("co2", responseBody.optDouble("co2") * 24.0 / now.hour);
            mResultBundle.put("cost", responseBody.optDouble("sumPrice") * 24.0 / now.hour);
        }
        return mResultBundle;
    }
    ;

    /**
     * The low 12 bits hold a mantissa and the upper bits an exponent, and the result is mantissa *
     * 1000 / 10^(16 - exponent). For example, 0xB0C8 has mantissa 200 and exponent 11, giving
     * 200000 / 10^5 = 2.0. The product uses int arithmetic, and at most 4095000 it cannot
     * overflow.
     */
    double glucoseToDouble(int value) {
        double a = (value & 4095) * 1000 / Math.pow(10, 16 - (value >> 12));
        // Every call writes the result to the log at error level.
        Log.e("---glucoseToDouble", "" + a);
        return a;
    }

    // Shifts each day bit of the week mask by one day when the zone offset moves the time past midnight
    public int computeShiftedWeekMask(int m, int a, float timezone, boolean isContinuedMode, String jsonString) {

        // The offset used here always comes from jsonString. The shift is a divided by 60, so both
        // values are compared in hours against 24 and 0.
        float curTimeMin = getTimezoneOffsetHours(jsonString);
        float zonetime =curTimeMin;
        double shifttime = a / 60.0;
        int res = 0;

        // Bit 0x80 is copied through unchanged; only the seven low bits take part in the shift.
        if ((m & 0x80) == 0x80) {
            res = res + 128;
        }

        // All seven low bits test the same condition, so the mapping is either a rotation by one
        // position or the identity, and each target bit is added at most once. The additions
        // therefore never carry into a neighbouring bit. If the branch for one bit changes alone,
        // two source bits could land on the same target and the sum would corrupt the mask.
        if ((m & 0x40) == 0x40) {
            if (zonetime >= 0) {
                // With a non-negative offset a day moves one bit up once the shifted time reaches
                // 24 hours. For example, offset 8 and a = 1080 (18 hours) give 26, so 0x81 becomes
                // 0x82.
                if (zonetime + shifttime >= 24) {
                    // The top day bit wraps round to bit 1 instead of moving into 0x80, which
                    // keeps 0x80 untouched.
                    res = res + 1;
                } else {
                    res = res + 64;
                }
            } else {
                // With a negative offset a day moves one bit down when the offset's size exceeds
                // the shifted time. For example, offset -5 and a = 120 (2 hours) give 3 > 0, so
                // 0x20 becomes 0x10; an exact 0 leaves the bit in place.
                if ((Math.abs(zonetime) - shifttime) > 0) {
                    res = res + 32;
                } else {
                    res = res + 64;
                }
            }
        }


        if ((m & 0x20) == 0x20) {
            if (zonetime >= 0) {
                if (zonetime + shifttime >= 24) {
                    res = res + 64;
                } else {
                    res = res + 32;
                }
            } else {
                if ((Math.abs(zonetime) - shifttime) > 0) {
                    res = res + 16;
                } else {
                    res = res + 32;
                }
            }
        }

        if ((m & 0x10) == 0x10) {
            if (zonetime >= 0) {
                if (zonetime + shifttime >= 24) {
                    res = res + 32;
                } else {
                    res = res + 16;
                }
            } else {
                if ((Math.abs(zonetime) - shifttime) > 0) {
                    res = res + 8;
                } else {
                    res = res + 16;
                }
            }
        }

        if ((m & 8) == 8) {
            if (zonetime >= 0) {
                if (zonetime + shifttime >= 24) {
                    res = res + 16;
                } else {
                    res = res + 8;
                }
            } else {
                if ((Math.abs(zonetime) - shifttime) > 0) {
                    res = res + 4;
                } else {
                    res = res + 8;
                }
            }
        }

        if ((m & 4) == 4) {
            if (zonetime >= 0) {
                if (zonetime + shifttime >= 24) {
                    res = res + 8;
                } else {
                    res = res + 4;
                }
            } else {
                if ((Math.abs(zonetime) - shifttime) > 0) {
                    res = res + 2;
                } else {
                    res = res + 4;
                }
            }
        }

        if ((m & 2) == 2) {
            if (zonetime >= 0) {
                if (zonetime + shifttime >= 24) {
                    res = res + 4;
                } else {
                    res = res + 2;
                }
            } else {
                if ((Math.abs(zonetime) - shifttime) > 0) {
                    res = res + 1;
                } else {
                    res = res + 2;
                }
            }
        }

        if ((m & 1) == 1) {
            if (zonetime >= 0) {
                if (zonetime + shifttime >= 24) {
                    res = res + 2;
                } else {
                    res = res + 1;
                }
            } else {
                if ((Math.abs(zonetime) - shifttime) > 0) {
                    // The lowest day bit wraps round to 0x40 on a backward shift.
                    res = res + 64;
                } else {
                    res = res + 1;
                }
            }
        }
        // The result always lies in 0..0xFF, because bits of m above 0x80 are never tested.
        return res;
    }

    /**
     * Adds the zone offset to a minute of the day and wraps the result once. The zonehours
     * argument is replaced before use by the offset read from jsonString.
     */
    public int shiftMinutesByZone(int inputMin, float zonehours, boolean isContinuedMode, String jsonString){

        zonehours = getTimezoneOffsetHours(jsonString);
        // The cast truncates toward zero, so fractional minutes are dropped: 5.75 hours gives 345
        // and -3.5 gives -210.
        int shift = (int) (60 * zonehours);
        inputMin = inputMin + shift;

        // Only one wrap is applied, so the result lands in 0..1439 only when inputMin starts in
        // that range and the shift is under a day. For example, 1380 (23:00) plus 120 gives 1500,
        // which becomes 60.
        if(inputMin >= 24*60)
            inputMin= inputMin -24*60;
        else if(inputMin < 0)
            inputMin= inputMin + 24*60;

        return inputMin;
    }


}
