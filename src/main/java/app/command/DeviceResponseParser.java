package app.command;

import android.text.format.Time;

import java.lang.reflect.Array;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Turns JSON replies into flat maps for callers. Each parser casts the top-level value from
 * JSONTokener to JSONObject, so a reply whose top level is not an object fails with
 * ClassCastException rather than JSONException. Fields read with opt* fall back to 0, "" or false
 * when absent, so a missing field and a zero value look the same in the map.
 */
public class DeviceResponseParser {

    // Converts seconds counted from 2000-01-01 00:00:00 into a Time; month and day are 1-based.
    private Time new_long_2_align(long seconds) {
        // Days per month for a common year; February gets 29 through the leap flag instead.
        int[] monthDays = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        // Worked example: 90061 seconds is 1 day with 3661 seconds left, giving 2000-01-02
        // 01:01:01.
        long days = seconds / 86400L;
        long rest = seconds - 86400L * days;
        int hour = (int) (rest / 3600);
        int hourSeconds = 3600 * hour;
        int minute = (int) ((rest - hourSeconds) / 60L);
        int second = (int) (rest - (hourSeconds + minute * 60));
        int year = 2000;
        int month = 1;
        int day = 1;
        // Starts at 1 because counting begins in 2000, which is a leap year.
        int leap = 1;
        // Advances one day per iteration, so running time grows with the number of days since
        // 2000.
        for (long count = 0L; count < days; count += 1L) {
            // When the current day is the last of its month, roll over to the 1st of the next
            // month.
            if ((leap != 0 && month == 2 ? 29 : monthDays[month - 1]) == day) {
                month++;
                day = 1;
            } else {
                day++;
            }
            // Month 13 means the year has ended. The leap flag is recomputed for the new year
            // before its February is reached.
            if (13 == month) {
                year++;
                if (year % 4 == 0 && (year % 100 != 0 || year % 400 == 0)) {
                    month = 1;
                    leap = 1;
                } else {
                    leap = 0;
                    month = 1;
                }
            }
        }
        Time time = new Time();
        time.year = year;
        time.month = month;
        time.monthDay = day;
        time.hour = hour;
        time.minute = minute;
        time.second = second;
        return time;
    }

    // Seconds from 2000-01-01 00:00:00 to the given date; month is 0-based.
    private long getUTCSecond(int year, int month, int day, int hour, int minute, int second) {
        // Shifts to 1-based for the month tables below. A month outside 0 to 11 makes the method
        // return 0.
        int monthNumber = month + 1;
        int yearsAfter2001 = year - 2001;
        int daysBeforeMonth = 0;
        // Days in all whole years from 2000 up to the given year. 2000 is a leap year, hence the
        // +1, and every fourth later year adds one more. Example: 2005 gives 5*365 + 1 + 1 = 1827.
        // Years before 2001 contribute 0.
        int daysBeforeYear = yearsAfter2001 < 0 ? 0 : (year - 2000) * 365 + yearsAfter2001 / 4 + 1;
        // Leap years use cumulative month starts with a 29-day February, and common years use 28.
        if (year % 4 == 0 && (year % 100 != 0 || year % 400 == 0)) {
            if (monthNumber == 1) {
                daysBeforeMonth = 0;
            } else if (monthNumber == 2) {
                daysBeforeMonth = 31;
            } else if (monthNumber == 3) {
                daysBeforeMonth = 60;
            } else if (monthNumber == 4) {
                daysBeforeMonth = 91;
            } else if (monthNumber == 5) {
                daysBeforeMonth = 121;
            } else if (monthNumber == 6) {
                daysBeforeMonth = 152;
            } else if (monthNumber == 7) {
                daysBeforeMonth = 182;
            } else if (monthNumber == 8) {
                daysBeforeMonth = 213;
            } else if (monthNumber == 9) {
                daysBeforeMonth = 244;
            } else if (monthNumber == 10) {
                daysBeforeMonth = 274;
            } else if (monthNumber == 11) {
                daysBeforeMonth = 305;
            } else if (monthNumber == 12) {
                daysBeforeMonth = 335;
            } else {
                return 0;
            }
        } else if (monthNumber == 1) {
            daysBeforeMonth = 0;
        } else if (monthNumber == 2) {
            daysBeforeMonth = 31;
        } else if (monthNumber == 3) {
            daysBeforeMonth = 59;
        } else if (monthNumber == 4) {
            daysBeforeMonth = 90;
        } else if (monthNumber == 5) {
            daysBeforeMonth = 120;
        } else if (monthNumber == 6) {
            daysBeforeMonth = 151;
        } else if (monthNumber == 7) {
            daysBeforeMonth = 181;
        } else if (monthNumber == 8) {
            daysBeforeMonth = 212;
        } else if (monthNumber == 9) {
            daysBeforeMonth = 243;
        } else if (monthNumber == 10) {
            daysBeforeMonth = 273;
        } else if (monthNumber == 11) {
            daysBeforeMonth = 304;
        } else if (monthNumber == 12) {
            daysBeforeMonth = 334;
        } else {
            return 0;
        }
        // Example: 2001-02-01 00:00:00 (month 1) gives (366 + 31) * 86400 = 34300800.
        return (daysBeforeYear + (daysBeforeMonth + day - 1)) * 86400 + hour * 3600 + minute * 60 + second;
    }

    public static float getTimezoneOffsetHours(String strTimeZone) {
        // The offset is in milliseconds at the current instant, so it includes any daylight saving
        // in effect now. An unknown zone ID yields GMT and an offset of 0.
        int offset = TimeZone.getTimeZone(strTimeZone).getOffset(Calendar.getInstance().getTimeInMillis());
        // Hours and minutes come from the absolute value and the sign is applied afterwards, so an
        // offset between -1 and 0 hours keeps its sign: -30 minutes gives -0.0 minus 0.5 = -0.5.
        // Example: -9:30 is -34200000 ms, which gives hours 9, minutes 30 and a result of -9.5.
        int absOffset = Math.abs(offset);
        int hours = absOffset / 3600000;
        int minutes = absOffset / 60000 % 60;
        return offset < 0 ? Float.valueOf("-" + String.valueOf(hours) + ".0").floatValue() - (float) (minutes / 60.0)
                : Float.valueOf(String.valueOf(hours) + ".0").floatValue() + (float) (minutes / 60.0);
    }

    /**
     * Each schedule row becomes int[5]: weekday mask, work time, mode code, enable flag and arg.
     * "value" is put only when result is true, and then response.schedule must exist or
     * JSONException is thrown. An empty schedule gives a zero-row array.
     */
    public Map getScheduleV1(String message, float timeOffset, boolean summerTime, String timeZone) throws JSONException {
        Map map = new HashMap<>();
        JSONObject root = (JSONObject) new JSONTokener(message).nextValue();
        // opt returns Java null only for an absent key. An explicit JSON null is a non-null
        // sentinel, so it is copied too.
        if (root.opt("mac") != null) {
            map.put("gmac", root.opt("mac"));
        }
        map.put("result", root.optBoolean("result"));
        map.put("description", root.optString("description"));
        map.put("sequence", root.optInt("sequence"));
        map.put("ieee", root.optString("ieee"));
        map.put("ep", root.optInt("ep"));
        map.put("startNum", root.optInt("startNum"));
        map.put("count", root.optInt("count"));
        if (root.optBoolean("result")) {
            JSONArray schedule = root.getJSONObject("response").getJSONArray("schedule");
            int length = schedule.length();
            int[][] values = (int[][]) Array.newInstance(int.class, length, 5);
            for (int i = 0; i < length; i++) {
                JSONObject item = schedule.getJSONObject(i);
                // A week of 0 stays 0 instead of going through the mask conversion. V2 has no such
                // special case.
                if (item.optInt("week") == 0) {
                    values[i][0] = 0;
                } else {
                    values[i][0] = the_week_days_mask_of_gmt(item.optInt("week"), item.optInt("workTime"), timeOffset, summerTime, timeZone);
                }
                values[i][1] = the_work_time_of_gmt(item.optInt("workTime"), timeOffset, summerTime, timeZone);
                // Mode codes: heat 0, cool 1, auto 2, close 3, off 5. Any other or missing string
                // gives 4.
                if (item.optString("switchgear").equals("heat")) {
                    values[i][2] = 0;
                } else if (item.optString("switchgear").equals("cool")) {
                    values[i][2] = 1;
                } else if (item.optString("switchgear").equals("auto")) {
                    values[i][2] = 2;
                } else if (item.optString("switchgear").equals("close")) {
                    values[i][2] = 3;
                } else if (item.optString("switchgear").equals("off")) {
                    values[i][2] = 5;
                } else {
                    values[i][2] = 4;
                }
                if (item.optString("enable").equals("on")) {
                    values[i][3] = 1;
                } else {
                    values[i][3] = 0;
                }
                values[i][4] = item.optInt("arg");
            }
            map.put("value", values);
        }
        return map;
    }

    /**
     * The four arrays are parallel: index i in each comes from the same entry of rows. Unlike most
     * parsers here, this reply uses code and msg, and response is required.
     */
    public Map getDevicesV1(String message) throws JSONException {
        Map map = new HashMap<>();
        JSONObject root = (JSONObject) new JSONTokener(message).nextValue();
        map.put("code", root.optInt("code"));
        map.put("msg", root.optString("msg"));
        map.put("sequence", root.optInt("sequence"));
        JSONObject response = root.getJSONObject("response");
        map.put("pageno", response.optInt("pageno"));
        map.put("pagesize", response.optInt("pagesize"));
        map.put("total", response.optInt("total"));
        JSONArray rows = response.optJSONArray("rows");
        String[] names = new String[rows.length()];
        String[] uids = new String[rows.length()];
        int[] devTypes = new int[rows.length()];
        String[] devPasswords = new String[rows.length()];
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            names[i] = row.optString("name");
            uids[i] = row.optString("uid");
            devTypes[i] = row.optInt("devtype");
            devPasswords[i] = row.optString("devpsw");
        }
        map.put("name", names);
        map.put("uid", uids);
        map.put("devtype", devTypes);
        map.put("devpsw", devPasswords);
        return map;
    }

    public Map getRootV1(String message) throws JSONException {
        Map map = new HashMap<>();
        JSONObject root = (JSONObject) new JSONTokener(message).nextValue();
        if (root.opt("mac") != null) {
            map.put("gmac", root.opt("mac"));
        }
        map.put("result", root.optBoolean("result"));
        map.put("description", root.optString("description"));
        map.put("sequence", root.optInt("sequence"));
        map.put("ieee", root.optString("ieee"));
        map.put("ep", root.optInt("ep"));
        return map;
    }

    public Map getResultV1(String message) throws JSONException {
        Map map = new HashMap<>();
        JSONObject root = (JSONObject) new JSONTokener(message).nextValue();
        if (root.opt("mac") != null) {
            map.put("gmac", root.opt("mac"));
        }
        map.put("result", root.optBoolean("result"));
        map.put("description", root.optString("description"));
        map.put("sequence", root.optInt("sequence"));
        return map;
    }

    public Map getRoot2V1(String message) throws JSONException {
        Map map = new HashMap<>();
        JSONObject root = (JSONObject) new JSONTokener(message).nextValue();
        if (root.opt("mac") != null) {
            map.put("gmac", root.opt("mac"));
        }
        map.put("result", root.optBoolean("result"));
        map.put("description", root.optString("description"));
        map.put("sequence", root.optInt("sequence"));
        map.put("ieee", root.optString("ieee"));
        map.put("ep", root.optInt("ep"));
        return map;
    }

    /**
     * Same as getScheduleV1 except that rows are int[4] without arg. switchgear is only "on" (1)
     * or anything else (0). Every week value goes through the mask conversion, including 0.
     */
    public Map getScheduleV2(String message, float timeOffset, boolean summerTime, String timeZone) throws JSONException {
        Map map = new HashMap<>();
        JSONObject root = (JSONObject) new JSONTokener(message).nextValue();
        if (root.opt("mac") != null) {
            map.put("gmac", root.opt("mac"));
        }
        map.put("result", root.optBoolean("result"));
        map.put("description", root.optString("description"));
        map.put("sequence", root.optInt("sequence"));
        map.put("ieee", root.optString("ieee"));
        map.put("ep", root.optInt("ep"));
        map.put("startNum", root.optInt("startNum"));
        map.put("count", root.optInt("count"));
        if (root.optBoolean("result")) {
            JSONArray schedule = root.getJSONObject("response").getJSONArray("schedule");
            int length = schedule.length();
            int[][] values = (int[][]) Array.newInstance(int.class, length, 4);
            for (int i = 0; i < length; i++) {
                JSONObject item = schedule.getJSONObject(i);
                values[i][0] = the_week_days_mask_of_gmt(item.optInt("week"), item.optInt("workTime"), timeOffset, summerTime, timeZone);
                values[i][1] = the_work_time_of_gmt(item.optInt("workTime"), timeOffset, summerTime, timeZone);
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
            map.put("value", values);
        }
        return map;
    }

    /**
     * Handles a pushed status update. result, description and sequence are fixed values, not read
     * from the message.
     */
    public Map getUpdateStatusV1(String message) throws JSONException {
        Map map = new HashMap<>();
        JSONObject root = (JSONObject) new JSONTokener(message).nextValue();
        if (root.opt("mac") != null) {
            map.put("gmac", root.opt("mac"));
        }
        map.put("result", Boolean.TRUE);
        map.put("description", "Update Upgrade Status Success");
        map.put("sequence", 50009);
        // Any commandVer other than 2, including an absent one, reads the flat string fields.
        if (root.optInt("commandVer") != 2) {
            JSONObject argument = root.getJSONObject("argument");
            map.put("status", argument.optString("status"));
            map.put("filex3", argument.optString("filex3"));
            map.put("filezb", argument.optString("filezb"));
        } else {
            JSONObject argument = root.getJSONObject("argument");
            map.put("status", argument.optString("status"));
            // In this branch filex3 and filezb hold Integer values, while the other branch stores
            // Strings, so readers must handle both types.
            JSONArray firmwareList = argument.getJSONArray("firmwareList");
            for (int i = 0; i < firmwareList.length(); i++) {
                JSONObject firmware = firmwareList.getJSONObject(i);
                int downloaded = firmware.optInt("downloaded");
                if (firmware.optString("firmwareType").equals("gateway")) {
                    map.put("filex3", downloaded);
                } else if (firmware.optString("firmwareType").equals("ZigBee")) {
                    map.put("filezb", downloaded);
                } else if (firmware.optString("firmwareType").equals("BLE")) {
                    map.put("filezb", downloaded);
                } else if (firmware.optString("firmwareType").equals("rootfs")) {
                    map.put("filerootfs", downloaded);
                }
            }
        }
        return map;
    }

    public Map getResultCommand(String message) throws JSONException {
        Map map = new HashMap<>();
        JSONObject root = (JSONObject) new JSONTokener(message).nextValue();
        if (root.opt("mac") != null) {
            map.put("gmac", root.opt("mac"));
        }
        map.put("result", root.optBoolean("result"));
        map.put("description", root.optString("description"));
        map.put("sequence", root.optInt("sequence"));
        return map;
    }

    public Map getCount(String message) throws JSONException {
        Map map = new HashMap<>();
        JSONObject root = (JSONObject) new JSONTokener(message).nextValue();
        if (root.opt("mac") != null) {
            map.put("gmac", root.opt("mac"));
        }
        map.put("result", root.optBoolean("result"));
        map.put("description", root.optString("description"));
        map.put("sequence", root.optInt("sequence"));
        map.put("count", root.optInt("count"));
        return map;
    }

    public Map getWinkResult(String message) throws JSONException {
        Map map = new HashMap<>();
        JSONObject root = (JSONObject) new JSONTokener(message).nextValue();
        map.put("code", root.optInt("code"));
        map.put("msg", root.optString("msg"));
        map.put("sequence", root.optInt("sequence"));
        return map;
    }

    public Map getOccupancy(String message) throws JSONException {
        Map map = new HashMap<>();
        JSONObject root = (JSONObject) new JSONTokener(message).nextValue();
        if (root.opt("mac") != null) {
            map.put("gmac", root.opt("mac"));
        }
        map.put("result", root.optBoolean("result"));
        map.put("description", root.optString("description"));
        map.put("sequence", root.optInt("sequence"));
        map.put("ieee", root.optString("ieee"));
        map.put("ep", root.optInt("ep"));
        if (root.optBoolean("result")) {
            map.put("occupancy", root.getJSONObject("response").optInt("occupancy"));
        }
        return map;
    }

    public Map getResult(String message) throws JSONException {
        Map map = new HashMap<>();
        JSONObject root = (JSONObject) new JSONTokener(message).nextValue();
        if (root.opt("mac") != null) {
            map.put("gmac", root.opt("mac"));
        }
        map.put("result", root.optBoolean("result"));
        map.put("description", root.optString("description"));
        map.put("sequence", root.optInt("sequence"));
        return map;
    }

    public Map getCheckBright(String message) throws JSONException {
        Map map = new HashMap<>();
        JSONObject root = (JSONObject) new JSONTokener(message).nextValue();
        if (root.opt("mac") != null) {
            map.put("gmac", root.opt("mac"));
        }
        map.put("result", root.optBoolean("result"));
        map.put("description", root.optString("description"));
        map.put("sequence", root.optInt("sequence"));
        map.put("ieee", root.optString("ieee"));
        map.put("ep", root.optInt("ep"));
        // response is read whether or not result is true, so a reply without it throws
        // JSONException.
        JSONObject response = root.getJSONObject("response");
        map.put("brightness", response.optInt("level"));
        // cache is put only when it equals 129. Any other value leaves the key absent.
        if (response.optInt("cache") == 129) {
            map.put("cache", response.optInt("cache"));
        }
        return map;
    }

    public Map getEndCount(String message) throws JSONException {
        Map map = new HashMap<>();
        JSONObject root = (JSONObject) new JSONTokener(message).nextValue();
        if (root.opt("mac") != null) {
            map.put("gmac", root.opt("mac"));
        }
        map.put("result", root.optBoolean("result"));
        map.put("description", root.optString("description"));
        map.put("sequence", root.optInt("sequence"));
        map.put("ieee", root.optString("ieee"));
        map.put("ep", root.optInt("ep"));
        map.put("count", root.optInt("count"));
        return map;
    }

    /**
     * Handles a pushed update with fixed result, description and sequence. Fields are renamed:
     * heatTemp to heatTemper, mode to system, fanMode to power, direction to swing, localTemp to
     * currentTemper. Temperatures are Doubles here but Integers in getWA201Status, which uses the
     * same keys.
     */
    public Map getWa201Temperature(String message) throws JSONException {
        Map map = new HashMap<>();
        JSONObject root = (JSONObject) new JSONTokener(message).nextValue();
        if (root.opt("mac") != null) {
            map.put("gmac", root.opt("mac"));
        }
        map.put("result", Boolean.TRUE);
        map.put("description", "Update WA201 Success");
        map.put("sequence", 50001);
        JSONObject argument = root.getJSONObject("argument");
        map.put("ieee", argument.optString("ieee"));
        map.put("ep", argument.optInt("ep"));
        map.put("heatTemper", argument.optDouble("heatTemp"));
        map.put("coolTemper", argument.optDouble("coolTemp"));
        map.put("system", argument.optString("mode"));
        map.put("power", argument.optString("fanMode"));
        map.put("swing", argument.optString("direction"));
        map.put("currentTemper", argument.optDouble("localTemp"));
        return map;
    }

    public Map getApnNoResult(String message) throws JSONException {
        Map map = new HashMap<>();
        JSONObject root = (JSONObject) new JSONTokener(message).nextValue();
        if (root.opt("mac") != null) {
            map.put("gmac", root.opt("mac"));
        }
        map.put("result", root.optBoolean("result"));
        map.put("description", root.optString("description"));
        map.put("sequence", root.optInt("sequence"));
        return map;
    }

    /**
     * Here power comes from airFlow, not from fanMode as in getWa201Temperature, and all values
     * are Integers.
     */
    public Map getWA201Status(String message) throws JSONException {
        Map map = new HashMap<>();
        JSONObject root = (JSONObject) new JSONTokener(message).nextValue();
        map.put("type", root.optString("type"));
        map.put("command", root.optString("command"));
        map.put("result", root.optBoolean("result"));
        map.put("description", root.optString("description"));
        map.put("sequence", root.optInt("sequence"));
        map.put("ieee", root.optString("ieee"));
        map.put("ep", root.optInt("ep"));
        if (root.opt("mac") != null) {
            map.put("gmac", root.opt("mac"));
        }
        if (root.optBoolean("result")) {
            JSONObject response = root.getJSONObject("response");
            map.put("heatTemper", response.optInt("heatTemp"));
            map.put("coolTemper", response.optInt("coolTemp"));
            map.put("system", response.optInt("mode"));
            map.put("power", response.optInt("airFlow"));
            map.put("currentTemper", response.optInt("localTemp"));
            map.put("status", response.optInt("status"));
            map.put("pairCode", response.optInt("pairCode"));
            if (response.optInt("cache") == 129) {
                map.put("cache", response.optInt("cache"));
            }
        }
        return map;
    }

    public Map getResultAll(String message) throws JSONException {
        Map map = new HashMap<>();
        JSONObject root = (JSONObject) new JSONTokener(message).nextValue();
        map.put("code", root.optInt("code"));
        map.put("msg", root.optString("msg"));
        map.put("sequence", root.optInt("sequence"));
        return map;
    }

    public Map getAwayTempRes(String message) throws JSONException {
        Map map = new HashMap<>();
        JSONObject root = (JSONObject) new JSONTokener(message).nextValue();
        if (root.opt("mac") != null) {
            map.put("gmac", root.opt("mac"));
        }
        map.put("result", root.optBoolean("result"));
        map.put("description", root.optString("description"));
        map.put("sequence", root.optInt("sequence"));
        map.put("ieee", root.optString("ieee"));
        map.put("ep", root.optInt("ep"));
        if (root.optBoolean("result")) {
            JSONObject response = root.getJSONObject("response");
            map.put("awayHeat", response.optInt("heatTemp"));
            map.put("awayCool", response.optInt("coolTemp"));
        }
        return map;
    }

    public Map getGroupStatus(String message) throws JSONException {
        Map map = new HashMap<>();
        JSONObject root = (JSONObject) new JSONTokener(message).nextValue();
        if (root.opt("mac") != null) {
            map.put("gmac", root.opt("mac"));
        }
        map.put("result", root.optBoolean("result"));
        map.put("description", root.optString("description"));
        map.put("sequence", root.optInt("sequence"));
        map.put("ieee", root.optString("ieee"));
        map.put("ep", root.optInt("ep"));
        if (root.optBoolean("result")) {
            JSONObject response = root.getJSONObject("response");
            // getInt, unlike the opt reads around it, throws JSONException when status or gid is
            // missing or not numeric.
            map.put("status", response.getInt("status"));
            map.put("groupID", response.getInt("gid"));
        }
        return map;
    }

    public Map getColorCapability(String message) throws JSONException {
        Map map = new HashMap<>();
        JSONObject root = (JSONObject) new JSONTokener(message).nextValue();
        if (root.opt("mac") != null) {
            map.put("gmac", root.opt("mac"));
        }
        map.put("result", root.optBoolean("result"));
        map.put("description", root.optString("description"));
        map.put("sequence", root.optInt("sequence"));
        map.put("ieee", root.optString("ieee"));
        map.put("ep", root.optInt("ep"));
        JSONObject response = root.getJSONObject("response");
        map.put("colorCapability", response.optInt("colorCapability"));
        if (response.optInt("cache") == 129) {
            map.put("cache", response.optInt("cache"));
        }
        return map;
    }

    public Map getSwitchGear(String message) throws JSONException {
        Map map = new HashMap<>();
        JSONObject root = (JSONObject) new JSONTokener(message).nextValue();
        if (root.opt("mac") != null) {
            map.put("gmac", root.opt("mac"));
        }
        map.put("result", root.optBoolean("result"));
        map.put("description", root.optString("description"));
        map.put("sequence", root.optInt("sequence"));
        map.put("ieee", root.optString("ieee"));
        map.put("ep", root.optInt("ep"));
        if (root.optBoolean("result")) {
            JSONObject response = root.getJSONObject("response");
            map.put("switchgear", response.optString("switchgear"));
            if (response.optInt("cache") == 129) {
                map.put("cache", response.optInt("cache"));
            }
        }
        return map;
    }

    /**
     * Handles a pushed update with fixed result, description and sequence. status is stored as a
     * Double.
     */
    public Map getWA201Learn(String message) throws JSONException {
        Map map = new HashMap<>();
        JSONObject root = (JSONObject) new JSONTokener(message).nextValue();
        if (root.opt("mac") != null) {
            map.put("gmac", root.opt("mac"));
        }
        map.put("result", Boolean.TRUE);
        map.put("description", "Update WA201Learn Success");
        map.put("sequence", 50003);
        JSONObject argument = root.getJSONObject("argument");
        map.put("ieee", argument.optString("ieee"));
        map.put("ep", argument.optInt("ep"));
        map.put("group", argument.optInt("group"));
        map.put("status", argument.optDouble("status"));
        return map;
    }

    public Map getSsidAndPassWord(String message) throws JSONException {
        Map map = new HashMap<>();
        JSONObject root = (JSONObject) new JSONTokener(message).nextValue();
        if (root.opt("mac") != null) {
            map.put("gmac", root.opt("mac"));
        }
        map.put("result", root.optBoolean("result"));
        map.put("description", root.optString("description"));
        map.put("sequence", root.optInt("sequence"));
        if (root.optBoolean("result")) {
            JSONObject response = root.getJSONObject("response");
            map.put("ssid", response.optString("ssid"));
            map.put("sskey", response.optString("sskey"));
        }
        return map;
    }

    public Map getAckNode(String message) throws JSONException {
        Map map = new HashMap<>();
        JSONObject root = (JSONObject) new JSONTokener(message).nextValue();
        map.put("result", root.optBoolean("result"));
        map.put("description", root.optString("description"));
        map.put("sequence", root.optInt("sequence"));
        map.put("ieee", root.optString("ieee"));
        map.put("ep", root.optInt("ep"));
        if (root.opt("mac") != null) {
            map.put("gmac", root.opt("mac"));
        }
        return map;
    }
}
