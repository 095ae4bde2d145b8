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
import java.util.ArrayList;
import java.util.List;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.LinkageScheduleBean;
import owon.sdk.entity.PCT504ScheduleStartActionBean;
import android.util.Log;
import owon.sdk.entity.ac201a.AC201APairingCodeResponseBean;
import owon.sdk.entity.ac201a.AC201AQueryACNameContentBean;
import owon.sdk.entity.pct512.PCT512SetHotWaterScheduleBean;
import owon.sdk.entity.ac201a.AC201AQueryLearningGroupNameContentBean;
import owon.sdk.entity.pct512.PCT512SetHeatScheduleBean;
import owon.sdk.entity.ac201a.AC201AQueryLearningItemNameContentBean;
import owon.sdk.entity.trv527.TRV527SetScheduleBean;
import com.app.owon.PartitionArming.Bean.SecurityZoneDeviceBean;
import com.app.owon.PartitionArming.Bean.SecurityZoneInfoBean;
import owon.sdk.entity.AC211SetupScheduleBean;
import java.math.BigDecimal;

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
                    values[i][0] = computeShiftedWeekMask(item.optInt("week"), item.optInt("workTime"), timeOffset, summerTime, timeZone);
                }
                values[i][1] = shiftMinutesByZone(item.optInt("workTime"), timeOffset, summerTime, timeZone);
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
                values[i][0] = computeShiftedWeekMask(item.optInt("week"), item.optInt("workTime"), timeOffset, summerTime, timeZone);
                values[i][1] = shiftMinutesByZone(item.optInt("workTime"), timeOffset, summerTime, timeZone);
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

    // ---- from DeviceResponseParser.2.java
    /**
     * 设备响应解析器
     * 负责将设备返回的 JSON 字符串解析为 Map
     */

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

    // ---- from DeviceResponseParser.3.java
    // Reads JSON response strings from devices and turns them into maps.
    // shiftMinutesByZone and computeShiftedWeekMask are declared elsewhere in this class.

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
        hashMap.put("strat", Integer.valueOf(jSONObject.optInt("start")));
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



    // ---- from DeviceResponseParser.4.java
    /**
     * Turns gateway JSON replies into flat maps keyed by name. Every parser casts the top-level value
     * to JSONObject, so the input must be a JSON object; any other top-level value fails the cast with
     * a ClassCastException, not a JSONException. When the reply has a "mac" key, its value is copied
     * as "gmac". A literal JSON null under "mac" is the non-null JSONObject.NULL, so it is still
     * copied.
     */

	public Map parseBindingList(final String json) throws JSONException {
		final Map map = new HashMap();
		final JSONObject jsonObject = (JSONObject) new JSONTokener(json).nextValue();
		if (jsonObject.opt("mac") != null) {
			map.put("gmac", jsonObject.opt("mac"));
		}
		// optBoolean gives false for a missing or non-boolean "result". Then no "response" is read
		// and none of the array keys are put in the map.
		map.put("result", jsonObject.optBoolean("result"));
		map.put("description", jsonObject.optString("description"));
		map.put("sequence", jsonObject.optInt("sequence"));
		if (jsonObject.optBoolean("result")) {
			final JSONObject response = jsonObject.getJSONObject("response");
			final JSONArray list = response.optJSONArray("list");
			// All eight arrays share one length and index, so position i in each describes the
			// same binding. Consumers must read them together.
			final int[] gids = new int[list.length()];
			final int[] sids = new int[list.length()];
			final String[] ieees = new String[list.length()];
			final int[] eps = new int[list.length()];
			final String[] addrs = new String[list.length()];
			final int[] addrModes = new int[list.length()];
			final int[] cids = new int[list.length()];
			final int[] deps = new int[list.length()];
			for (int i = 0; i < list.length(); ++i) {
				final JSONObject item = list.getJSONObject(i);
				// entries without an address are group/scene bindings; 65535 marks unused fields
				if (item.optString("addr").equals("")) {
					addrs[i] = "";
					addrModes[i] = 65535;
					cids[i] = 65535;
					deps[i] = 65535;
					gids[i] = item.optInt("gid");
					sids[i] = item.optInt("sid");
				}
				else {
					addrs[i] = item.optString("addr");
					addrModes[i] = item.optInt("addrMode");
					cids[i] = item.optInt("cid");
					deps[i] = item.optInt("dep");
					gids[i] = 65535;
					sids[i] = 65535;
				}
				eps[i] = item.optInt("ep");
				ieees[i] = item.optString("ieee");
			}
			map.put("gids", gids);
			map.put("sids", sids);
			map.put("ieees", ieees);
			map.put("eps", eps);
			map.put("addrModes", addrModes);
			map.put("addrs", addrs);
			map.put("cids", cids);
			map.put("deps", deps);
		}
		return map;
	}

	public Map parseSwitchgearCache(final String json) throws JSONException {
		final Map map = new HashMap();
		final JSONObject jsonObject = (JSONObject) new JSONTokener(json).nextValue();
		if (jsonObject.opt("mac") != null) {
			map.put("gmac", jsonObject.opt("mac"));
		}
		map.put("result", jsonObject.optBoolean("result"));
		map.put("description", jsonObject.optString("description"));
		map.put("sequence", jsonObject.optInt("sequence"));
		map.put("ieee", jsonObject.optString("ieee"));
		map.put("ep", jsonObject.optInt("ep"));
		// The "switchgear" key is added only on success, and "" is stored when it is missing.
		if (jsonObject.optBoolean("result")) {
			final JSONObject response = jsonObject.getJSONObject("response");
			map.put("switchgear", response.optString("switchgear"));
			// "cache" is put in the map only when it equals 129. For any other value, or when it
			// is missing, the key is absent rather than holding 0.
			if (response.optInt("cache") == 129) {
				map.put("cache", response.optInt("cache"));
			}
		}
		return map;
	}

	public Map parseOneKeyPairing(final String json) throws JSONException {
		final Map map = new HashMap();
		final JSONObject jsonObject = (JSONObject) new JSONTokener(json).nextValue();
		// The result, description and sequence are fixed here and never taken from the input. Only
		// "mac" and the "argument" object are read, and a missing "argument" throws.
		map.put("result", true);
		map.put("description", "Update AC201A OneKey Pairing Success");
		map.put("sequence", 50027);
		if (jsonObject.opt("mac") != null) {
			map.put("gmac", jsonObject.opt("mac"));
		}
		final JSONObject argument = jsonObject.getJSONObject("argument");
		map.put("ieee", argument.optString("ieee"));
		map.put("ep", argument.optInt("ep"));
		map.put("devId", argument.optInt("devId"));
		map.put("count", argument.optInt("count"));
		map.put("pairingCode", argument.optString("pairingCode"));
		return map;
	}

	public Map parseAccountInfo2(final String json) throws JSONException {
		final Map map = new HashMap();
		final JSONObject jsonObject = (JSONObject) new JSONTokener(json).nextValue();
		if (jsonObject.opt("mac") != null) {
			map.put("gmac", jsonObject.opt("mac"));
		}
		map.put("result", jsonObject.optBoolean("result"));
		map.put("description", jsonObject.optString("description"));
		map.put("sequence", jsonObject.optInt("sequence"));
		// Profile fields are read only on success. Each missing field becomes "".
		if (jsonObject.optBoolean("result")) {
			final JSONObject response = jsonObject.getJSONObject("response");
			map.put("username", response.optString("username"));
			map.put("password", response.optString("password"));
			map.put("name", response.optString("name"));
			map.put("country", response.optString("country"));
			map.put("state", response.optString("state"));
			map.put("zipCode", response.optString("zipCode"));
		}
		return map;
	}

	/**
	 * Reads only the common header fields.
	 */
	public Map parseBaseResult2(final String json) throws JSONException {
		final Map map = new HashMap();
		final JSONObject jsonObject = (JSONObject) new JSONTokener(json).nextValue();
		if (jsonObject.opt("mac") != null) {
			map.put("gmac", jsonObject.opt("mac"));
		}
		map.put("result", jsonObject.optBoolean("result"));
		map.put("description", jsonObject.optString("description"));
		map.put("sequence", jsonObject.optInt("sequence"));
		return map;
	}

	public Map parsePriceLabels(final String json) throws JSONException {
		final Map map = new HashMap();
		final JSONObject jsonObject = (JSONObject) new JSONTokener(json).nextValue();
		if (jsonObject.opt("mac") != null) {
			map.put("gmac", jsonObject.opt("mac"));
		}
		map.put("result", jsonObject.optBoolean("result"));
		map.put("description", jsonObject.optString("description"));
		map.put("sequence", jsonObject.optInt("sequence"));
		// Unlike most parsers here, "response" is read without checking "result". A reply lacking
		// "response" or "priceLabels" throws even when "result" is false.
		final JSONArray jsonArray = jsonObject.getJSONObject("response").getJSONArray("priceLabels");
		final int length = jsonArray.length();
		// An empty list adds none of the array keys. Callers must expect "price", "name", "id" and
		// "currency" to be absent, not empty.
		if (length != 0) {
			final int[] ids = new int[length];
			final String[] names = new String[length];
			final double[] prices = new double[length];
			final int[] currencies = new int[length];
			for (int i = 0; i < length; ++i) {
				final JSONObject label = jsonArray.getJSONObject(i);
				// A missing price becomes NaN, while a missing labelID or currency becomes 0.
				prices[i] = label.optDouble("price");
				names[i] = label.optString("name");
				ids[i] = label.optInt("labelID");
				currencies[i] = label.optInt("currency");
			}
			map.put("price", prices);
			map.put("name", names);
			map.put("id", ids);
			map.put("currency", currencies);
		}
		return map;
	}

	public Map parseModel(final String json) throws JSONException {
		final Map map = new HashMap();
		final JSONObject jsonObject = (JSONObject) new JSONTokener(json).nextValue();
		if (jsonObject.opt("mac") != null) {
			map.put("gmac", jsonObject.opt("mac"));
		}
		map.put("type", jsonObject.optString("type"));
		map.put("command", jsonObject.optString("command"));
		map.put("result", jsonObject.optBoolean("result"));
		map.put("description", jsonObject.optString("description"));
		map.put("sequence", jsonObject.optInt("sequence"));
		map.put("ieee", jsonObject.optString("ieee"));
		map.put("ep", jsonObject.optInt("ep"));
		// "model" is absent from the map unless "result" is true.
		if (jsonObject.optBoolean("result")) {
			final JSONObject response = jsonObject.getJSONObject("response");
			map.put("model", response.optString("model"));
		}
		return map;
	}

	public Map parseOccupancyHold(final String json) throws JSONException {
		final Map map = new HashMap();
		final JSONObject jsonObject = (JSONObject) new JSONTokener(json).nextValue();
		if (jsonObject.opt("mac") != null) {
			map.put("gmac", jsonObject.opt("mac"));
		}
		map.put("result", jsonObject.optBoolean("result"));
		map.put("description", jsonObject.optString("description"));
		map.put("sequence", jsonObject.optInt("sequence"));
		map.put("ieee", jsonObject.optString("ieee"));
		map.put("ep", jsonObject.optInt("ep"));
		// isNull is true both for a missing key and for JSON null, so each of these keys appears
		// in the map only when the reply carries a value.
		if (!jsonObject.isNull("occupancy")) {
			map.put("occupancy", jsonObject.optInt("occupancy"));
		}
		if (!jsonObject.isNull("hold")) {
			map.put("hold", jsonObject.optInt("hold"));
		}
		if (!jsonObject.isNull("holdDuration")) {
			map.put("holdDuration", jsonObject.optInt("holdDuration"));
		}
		return map;
	}

	public Map parseShortcutFlag(final String json) throws JSONException {
		final Map map = new HashMap();
		final JSONObject jsonObject = (JSONObject) new JSONTokener(json).nextValue();
		if (jsonObject.opt("mac") != null) {
			map.put("gmac", jsonObject.opt("mac"));
		}
		map.put("result", jsonObject.optBoolean("result"));
		if (jsonObject.optBoolean("result")) {
			// Stored under "shortcutflag"; the key is absent when "result" is false or missing.
			map.put("shortcutflag", jsonObject.getJSONObject("response").optInt("enable"));
		}
		map.put("description", jsonObject.optString("description"));
		map.put("sequence", jsonObject.optInt("sequence"));
		return map;
	}

	public Map parseLevel(final String json) throws JSONException {
		final Map map = new HashMap();
		final JSONObject jsonObject = (JSONObject) new JSONTokener(json).nextValue();
		if (jsonObject.opt("mac") != null) {
			map.put("gmac", jsonObject.opt("mac"));
		}
		map.put("result", jsonObject.optBoolean("result"));
		map.put("description", jsonObject.optString("description"));
		map.put("sequence", jsonObject.optInt("sequence"));
		map.put("ieee", jsonObject.optString("ieee"));
		map.put("ep", jsonObject.optInt("ep"));
		// The key is present only when the reply carries a non-null "level".
		if (!jsonObject.isNull("level")) {
			map.put("level", jsonObject.optInt("level"));
		}
		return map;
	}

	public Map parseSearchStatus(final String json) throws JSONException {
		final Map map = new HashMap();
		final JSONObject jsonObject = (JSONObject) new JSONTokener(json).nextValue();
		// The result, description and sequence are constants. The device fields come from
		// "argument", and a missing "argument" throws JSONException.
		map.put("result", true);
		map.put("description", "Update AC201A Search Status Success");
		map.put("sequence", 50025);
		if (jsonObject.opt("mac") != null) {
			map.put("gmac", jsonObject.opt("mac"));
		}
		final JSONObject argument = jsonObject.getJSONObject("argument");
		map.put("ieee", argument.optString("ieee"));
		map.put("ep", argument.optInt("ep"));
		map.put("devId", argument.optInt("devId"));
		map.put("status", argument.optInt("status"));
		return map;
	}

	/**
	 * Reads only the header plus ieee and ep, with no "response" lookup.
	 */
	public Map parseEndpointInfo(final String json) throws JSONException {
		final Map map = new HashMap();
		final JSONObject jsonObject = (JSONObject) new JSONTokener(json).nextValue();
		if (jsonObject.opt("mac") != null) {
			map.put("gmac", jsonObject.opt("mac"));
		}
		map.put("result", jsonObject.optBoolean("result"));
		map.put("description", jsonObject.optString("description"));
		map.put("sequence", jsonObject.optInt("sequence"));
		map.put("ieee", jsonObject.optString("ieee"));
		map.put("ep", jsonObject.optInt("ep"));
		return map;
	}

	public Map parseSimpleResult2(final String json) throws JSONException {
		final Map map = new HashMap();
		final JSONObject jsonObject = (JSONObject) new JSONTokener(json).nextValue();
		if (jsonObject.opt("mac") != null) {
			map.put("gmac", jsonObject.opt("mac"));
		}
		map.put("result", jsonObject.optBoolean("result"));
		map.put("description", jsonObject.optString("description"));
		map.put("sequence", jsonObject.optInt("sequence"));
		return map;
	}

	public Map parseDayEnergy(final String json) throws JSONException {
		final Map map = new HashMap();
		final JSONObject jsonObject = (JSONObject) new JSONTokener(json).nextValue();
		if (jsonObject.opt("mac") != null) {
			map.put("gmac", jsonObject.opt("mac"));
		}
		map.put("result", jsonObject.optBoolean("result"));
		map.put("description", jsonObject.optString("description"));
		map.put("sequence", jsonObject.optInt("sequence"));
		if (jsonObject.optBoolean("result")) {
			// Requires both "response" and "day" once "result" is true. sumElect is stored as
			// "power" and sumPrice as "cost"; missing numbers become NaN.
			final JSONObject day = jsonObject.getJSONObject("response").getJSONObject("day");
			map.put("power", day.optDouble("sumElect"));
			map.put("co2", day.optDouble("co2"));
			map.put("cost", day.optDouble("sumPrice"));
		}
		return map;
	}

	public Map parseDetectionSize(final String json) throws JSONException {
		final Map map = new HashMap();
		final JSONObject jsonObject = (JSONObject) new JSONTokener(json).nextValue();
		if (jsonObject.opt("mac") != null) {
			map.put("gmac", jsonObject.opt("mac"));
		}
		map.put("type", jsonObject.optString("type"));
		map.put("command", jsonObject.optString("command"));
		map.put("result", jsonObject.optBoolean("result"));
		map.put("description", jsonObject.optString("description"));
		map.put("sequence", jsonObject.optInt("sequence"));
		map.put("ieee", jsonObject.optString("ieee"));
		map.put("ep", jsonObject.optInt("ep"));
		if (jsonObject.optBoolean("result")) {
			final JSONObject response = jsonObject.getJSONObject("response");
			// Missing widths or lengths are stored as NaN, not 0.
			map.put("leftWidthOfDetection", response.optDouble("leftWidthOfDetection"));
			map.put("rightWidthOfDetection", response.optDouble("rightWidthOfDetection"));
			map.put("frontLengthOfDetection", response.optDouble("frontLengthOfDetection"));
		}
		return map;
	}

	public Map parseMode(final String json) throws JSONException {
		final Map map = new HashMap();
		final JSONObject jsonObject = (JSONObject) new JSONTokener(json).nextValue();
		if (jsonObject.opt("mac") != null) {
			map.put("gmac", jsonObject.opt("mac"));
		}
		map.put("result", jsonObject.optBoolean("result"));
		map.put("description", jsonObject.optString("description"));
		map.put("sequence", jsonObject.optInt("sequence"));
		map.put("ieee", jsonObject.optString("ieee"));
		map.put("ep", jsonObject.optInt("ep"));
		// The key is present only when the reply carries a non-null "mode".
		if (!jsonObject.isNull("mode")) {
			map.put("mode", jsonObject.optInt("mode"));
		}
		return map;
	}

	public Map parseGroupSceneStatus(final String json) throws JSONException {
		final Map map = new HashMap();
		final JSONObject jsonObject = (JSONObject) new JSONTokener(json).nextValue();
		if (jsonObject.opt("mac") != null) {
			map.put("gmac", jsonObject.opt("mac"));
		}
		map.put("result", jsonObject.optBoolean("result"));
		map.put("description", jsonObject.optString("description"));
		map.put("sequence", jsonObject.optInt("sequence"));
		map.put("ieee", jsonObject.optString("ieee"));
		map.put("ep", jsonObject.optInt("ep"));
		if (jsonObject.optBoolean("result")) {
			final JSONObject response = jsonObject.getJSONObject("response");
			// The strict getInt reads throw if "response" lacks status, gid or sid. The values are
			// stored as groupID and sceneID.
			map.put("status", response.getInt("status"));
			map.put("groupID", response.getInt("gid"));
			map.put("sceneID", response.getInt("sid"));
		}
		return map;
	}

	public Map parseColorTemp2(final String json) throws JSONException {
		final Map map = new HashMap();
		final JSONObject jsonObject = (JSONObject) new JSONTokener(json).nextValue();
		if (jsonObject.opt("mac") != null) {
			map.put("gmac", jsonObject.opt("mac"));
		}
		map.put("result", jsonObject.optBoolean("result"));
		map.put("description", jsonObject.optString("description"));
		map.put("sequence", jsonObject.optInt("sequence"));
		map.put("ieee", jsonObject.optString("ieee"));
		map.put("ep", jsonObject.optInt("ep"));
		// "response" is required whatever "result" says. "colorTemp" is put in the map only when
		// present and not JSON null.
		final JSONObject response = jsonObject.getJSONObject("response");
		if (!response.isNull("colorTemp")) {
			map.put("colorTemp", response.optInt("colorTemp"));
		}
		return map;
	}

	public Map parseAc201pUpdate(final String json) throws JSONException {
		final Map map = new HashMap();
		final JSONObject jsonObject = (JSONObject) new JSONTokener(json).nextValue();
		// As with the other fixed-result parsers, only "argument" is read. Several keys are
		// renamed: heatTemp to heatTemper, coolTemp to coolTemper, mode to system, airFlow to
		// power and localTemp to currentTemper. Missing temperatures come out as NaN, while
		// missing mode or airFlow come out as 0.
		map.put("result", true);
		map.put("description", "Update AC201P Success");
		map.put("sequence", 50022);
		if (jsonObject.opt("mac") != null) {
			map.put("gmac", jsonObject.opt("mac"));
		}
		final JSONObject argument = jsonObject.getJSONObject("argument");
		map.put("ieee", argument.optString("ieee"));
		map.put("ep", argument.optInt("ep"));
		map.put("heatTemper", argument.optDouble("heatTemp"));
		map.put("coolTemper", argument.optDouble("coolTemp"));
		map.put("system", argument.optInt("mode"));
		map.put("power", argument.optInt("airFlow"));
		map.put("currentTemper", argument.optDouble("localTemp"));
		return map;
	}

	public Map parseEndpointStatus(final String json) throws JSONException {
		final Map map = new HashMap();
		final JSONObject jsonObject = (JSONObject) new JSONTokener(json).nextValue();
		if (jsonObject.opt("mac") != null) {
			map.put("gmac", jsonObject.opt("mac"));
		}
		map.put("result", jsonObject.optBoolean("result"));
		map.put("description", jsonObject.optString("description"));
		map.put("sequence", jsonObject.optInt("sequence"));
		map.put("ieee", jsonObject.optString("ieee"));
		map.put("ep", jsonObject.optInt("ep"));
		return map;
	}

	public Map parseEndpointList2(final String json) throws JSONException {
		final Map map = new HashMap();
		final JSONObject jsonObject = (JSONObject) new JSONTokener(json).nextValue();
		if (jsonObject.opt("mac") != null) {
			map.put("gmac", jsonObject.opt("mac"));
		}
		map.put("result", jsonObject.optBoolean("result"));
		map.put("description", jsonObject.optString("description"));
		map.put("sequence", jsonObject.optInt("sequence"));
		if (jsonObject.optBoolean("result")) {
			final JSONObject response = jsonObject.getJSONObject("response");
			final JSONArray jsonArray = response.getJSONArray("epList");
			final int length = jsonArray.length();
			// paging fields are optional; "start" and "count" are read only when "total" is present
			int total = 0;
			int start = 0;
			int count = 0;
			try {
				total = response.getInt("total");
				try {
					start = response.getInt("start");
					count = response.getInt("count");
				}
				catch (Exception ex) {
					count = 0;
				}
			}
			catch (Exception ex) {
				total = 0;
			}
			map.put("total", total);
			map.put("start", start);
			map.put("count", count);
			map.put("length", jsonArray.length());
			// These arrays are parallel, so index i describes the same endpoint in each. All of
			// them are sized from "epList", even when "count" or "total" say otherwise.
			final String[] ieees = new String[length];
			final int[] eps = new int[length];
			final int[] netDeviceTypes = new int[length];
			final boolean[] linkStatuses = new boolean[length];
			final int[] deviceTypes = new int[length];
			final String[] names = new String[length];
			final int[] iasZoneTypes = new int[length];
			final int[] profileIds = new int[length];
			final int[] clusterFlags = new int[length];
			final String[] devModels = new String[length];
			for (int i = 0; i < jsonArray.length(); ++i) {
				final JSONObject endpoint = jsonArray.getJSONObject(i);
				ieees[i] = endpoint.optString("ieee");
				eps[i] = endpoint.optInt("ep");
				// This is the only strict read per endpoint. One entry without a numeric
				// "netDeviceType" makes the whole call throw, even though every other field falls
				// back to a default.
				netDeviceTypes[i] = endpoint.getInt("netDeviceType");
				linkStatuses[i] = endpoint.optBoolean("linkStatus");
				deviceTypes[i] = endpoint.optInt("deviceType");
				names[i] = endpoint.optString("name");
				iasZoneTypes[i] = endpoint.optInt("IASZoneType");
				profileIds[i] = endpoint.optInt("ProfileId");
				clusterFlags[i] = endpoint.optInt("clusterFlag");
				if (endpoint.optString("devModel") != null) {
					devModels[i] = endpoint.optString("devModel");
				}
			}
			map.put("ieee", ieees);
			map.put("ep", eps);
			map.put("netDeviceType", netDeviceTypes);
			map.put("linkStatus", linkStatuses);
			map.put("deviceType", deviceTypes);
			map.put("name", names);
			map.put("iasZone", iasZoneTypes);
			map.put("profileid", profileIds);
			map.put("clusterFlag", clusterFlags);
			map.put("devModel", devModels);
		}
		return map;
	}

	public Map parseMonthEnergy(final String json) throws JSONException {
		final Map map = new HashMap();
		final JSONObject jsonObject = (JSONObject) new JSONTokener(json).nextValue();
		if (jsonObject.opt("mac") != null) {
			map.put("gmac", jsonObject.opt("mac"));
		}
		map.put("result", jsonObject.optBoolean("result"));
		map.put("description", jsonObject.optString("description"));
		map.put("sequence", jsonObject.optInt("sequence"));
		if (jsonObject.optBoolean("result")) {
			// Same mapping as the daily reply, but read from "month".
			final JSONObject month = jsonObject.getJSONObject("response").getJSONObject("month");
			map.put("power", month.optDouble("sumElect"));
			map.put("co2", month.optDouble("co2"));
			map.put("cost", month.optDouble("sumPrice"));
		}
		return map;
	}

	public Map parseHealthStatus(final String json) throws JSONException {
		final Map map = new HashMap();
		final JSONObject jsonObject = (JSONObject) new JSONTokener(json).nextValue();
		if (jsonObject.opt("mac") != null) {
			map.put("gmac", jsonObject.opt("mac"));
		}
		map.put("type", jsonObject.optString("type"));
		map.put("command", jsonObject.optString("command"));
		map.put("result", jsonObject.optBoolean("result"));
		map.put("description", jsonObject.optString("description"));
		map.put("sequence", jsonObject.optInt("sequence"));
		map.put("ieee", jsonObject.optString("ieee"));
		map.put("ep", jsonObject.optInt("ep"));
		// Every health field falls back to 0 when missing, so 0 cannot be told apart from absent.
		if (jsonObject.optBoolean("result")) {
			final JSONObject response = jsonObject.getJSONObject("response");
			map.put("basicStatus", response.optInt("basicStatus"));
			map.put("isTurnOver", response.optInt("isTurnOver"));
			map.put("respiratoryRate", response.optInt("respiratoryRate"));
			map.put("targetLocationX", response.optInt("targetLocationX"));
			map.put("targetLocationY", response.optInt("targetLocationY"));
			map.put("abedExceptionAlarm", response.optInt("abedExceptionAlarm"));
			map.put("numOfPeopleDetected", response.optInt("numOfPeopleDetected"));
		}
		return map;
	}

	public Map parseTemperatureSetpoints(final String json) throws JSONException {
		final Map map = new HashMap();
		final JSONObject jsonObject = (JSONObject) new JSONTokener(json).nextValue();
		if (jsonObject.opt("mac") != null) {
			map.put("gmac", jsonObject.opt("mac"));
		}
		map.put("result", jsonObject.optBoolean("result"));
		map.put("description", jsonObject.optString("description"));
		map.put("sequence", jsonObject.optInt("sequence"));
		map.put("ieee", jsonObject.optString("ieee"));
		map.put("ep", jsonObject.optInt("ep"));
		// Each setpoint key is added only when present and not null. optInt truncates a fractional
		// value toward zero.
		if (!jsonObject.isNull("hTemp")) {
			map.put("hTemp", jsonObject.optInt("hTemp"));
		}
		if (!jsonObject.isNull("cTemp")) {
			map.put("cTemp", jsonObject.optInt("cTemp"));
		}
		return map;
	}

	public Map parseGroupScenes(final String json) throws JSONException {
		final Map map = new HashMap();
		final JSONObject jsonObject = (JSONObject) new JSONTokener(json).nextValue();
		if (jsonObject.opt("mac") != null) {
			map.put("gmac", jsonObject.opt("mac"));
		}
		map.put("result", jsonObject.optBoolean("result"));
		map.put("description", jsonObject.optString("description"));
		map.put("sequence", jsonObject.optInt("sequence"));
		if (jsonObject.optBoolean("result")) {
			final JSONObject response = jsonObject.getJSONObject("response");
			// These reads are strict. A missing gid, sid or name throws, while the list entries
			// fall back to 0 or "".
			map.put("groupID", response.getInt("gid"));
			map.put("sceneID", response.getInt("sid"));
			map.put("groupName", response.getString("name"));
			final JSONArray jsonArray = response.getJSONArray("list");
			final int length = jsonArray.length();
			final String[] ieees = new String[length];
			final int[] eps = new int[length];
			final int[] cids = new int[length];
			final int[] aids = new int[length];
			final int[] values = new int[length];
			for (int i = 0; i < length; ++i) {
				final JSONObject item = jsonArray.getJSONObject(i);
				ieees[i] = item.optString("ieee");
				eps[i] = item.optInt("ep");
				cids[i] = item.optInt("cid");
				aids[i] = item.optInt("aid");
				values[i] = item.optInt("value");
			}
			map.put("ieee", ieees);
			map.put("ep", eps);
			map.put("cid", cids);
			map.put("aid", aids);
			map.put("value", values);
		}
		return map;
	}


    // ---- from DeviceResponseParser.5.java
    // Parses device response messages into maps.
    
    public Map parseColorReport(String data) throws JSONException{
    Map result = new HashMap();
    
    JSONTokener jsonTokener = new JSONTokener(data);
    // The cast means the text must hold a JSON object. Empty text throws JSONException, and any
    // other top-level value, such as an array, throws ClassCastException. Every parser in this
    // class begins this way.
    JSONObject jobject = (JSONObject)jsonTokener.nextValue();
    // opt returns null only when "mac" is missing. An explicit JSON null is JSONObject.NULL, so it
    // passes this check and gets stored under "gmac". The key is renamed from "mac" to "gmac".
    if(jobject.opt("mac")!=null){
        result.put("gmac", jobject.opt("mac"));
    }

    result.put("result", jobject.optBoolean("result"));
    result.put("description", jobject.optString("description"));
    result.put("sequence", jobject.optInt("sequence"));
    // Here "response" is read whatever "result" says, so a message without it throws JSONException
    // even when "result" is false.
    JSONObject response = jobject.getJSONObject("response");

    result.put("ieee", response.optString("ieee"));
    result.put("ep", response.optInt("ep"));
    // isNull is true for a missing key and for JSON null. In either case "colorX" is left out of
    // the map rather than stored as 0.
    if(!response.isNull("colorX")){
      result.put("colorX", response.optInt("colorX"));
    }
    if(!response.isNull("colorY")){
      result.put("colorY", response.optInt("colorY"));
    }
    return result;
  }
    
    public Map parseBrandSearchUpdate2(String data) throws JSONException{
    Map result = new HashMap();
    
    JSONTokener jsonTokener = new JSONTokener(data);
    JSONObject jobject = (JSONObject)jsonTokener.nextValue();
    // "result", "description" and "sequence" are fixed values here and never come from the
    // message. Only the fields under "argument" are read from the input.
    result.put("result", true);
    result.put("description", "Update AC201P Brand Search Success");
    result.put("sequence", 50023);
    if(jobject.opt("mac")!=null){
        result.put("gmac", jobject.opt("mac"));
    }
	// "argument" is required; if it is missing, JSONException is thrown after the fixed entries
	// have been put, and the map is not returned.
	JSONObject argument = jobject.getJSONObject("argument");
    result.put("ieee", argument.optString("ieee"));
    result.put("ep", argument.optInt("ep"));
	result.put("brandId", argument.optInt("brandId"));
	result.put("groupId", argument.optInt("groupId"));
	result.put("status", argument.optInt("status"));
    return result;
  }
    
    public Map parseEndpointResult2(String data) throws JSONException{
    Map result = new HashMap();
    
    JSONTokener jsonTokener = new JSONTokener(data);
    JSONObject jobject = (JSONObject)jsonTokener.nextValue();
    if(jobject.opt("mac")!=null){
        result.put("gmac", jobject.opt("mac"));
    }

    result.put("result", jobject.optBoolean("result"));
    result.put("description", jobject.optString("description"));
    // optInt gives 0 when "sequence" is missing, so a zero here cannot be told apart from a real
    // 0.
    result.put("sequence", jobject.optInt("sequence"));
    result.put("ieee", jobject.optString("ieee"));
    result.put("ep", jobject.optInt("ep"));
    return result;
  }
    
    public Map parseBasicResult2(String data) throws JSONException{
    Map result = new HashMap();
    
    JSONTokener jsonTokener = new JSONTokener(data);
    JSONObject jobject = (JSONObject)jsonTokener.nextValue();
    if(jobject.opt("mac")!=null){
        result.put("gmac", jobject.opt("mac"));
    }

    result.put("result", jobject.optBoolean("result"));
    result.put("description", jobject.optString("description"));
    result.put("sequence", jobject.optInt("sequence"));
    return result;
  }
    
    public Map parseYearEnergy(String data) throws JSONException{
    Map result = new HashMap();
    
    JSONTokener jsonTokener = new JSONTokener(data);
    JSONObject jobject = (JSONObject)jsonTokener.nextValue();
    if(jobject.opt("mac")!=null){
        result.put("gmac", jobject.opt("mac"));
    }

    result.put("result", jobject.optBoolean("result"));
    result.put("description", jobject.optString("description"));
    result.put("sequence", jobject.optInt("sequence"));
    // optBoolean gives false when "result" is missing or not boolean. In that case the energy keys
    // are absent from the map, not zero.
    if(jobject.optBoolean("result")){
      JSONObject response = jobject.getJSONObject("response");
      // When "result" is true, both "response" and its "year" object are required. Missing number
      // fields come back as NaN from optDouble. The keys are renamed: sumElect becomes power, and
      // sumPrice becomes cost.
      JSONObject responseThisYear = response.getJSONObject("year");
      result.put("power", responseThisYear.optDouble("sumElect"));
      result.put("co2", responseThisYear.optDouble("co2"));
      result.put("cost", responseThisYear.optDouble("sumPrice"));
    }
    return result;
  }
    
    public Map parseDeviceInfo2(String data) throws JSONException{
    Map result = new HashMap();
    
    JSONTokener jsonTokener = new JSONTokener(data);
    JSONObject jobject = (JSONObject)jsonTokener.nextValue();
    if(jobject.opt("mac")!=null){
        result.put("gmac", jobject.opt("mac"));
    }

    result.put("type", jobject.optString("type"));
    result.put("command", jobject.optString("command"));
    result.put("result", jobject.optBoolean("result"));
    result.put("description", jobject.optString("description"));
    result.put("sequence", jobject.optInt("sequence"));

    result.put("ieee", jobject.optString("ieee"));
    result.put("ep", jobject.optInt("ep"));
    // The response fields are read only when "result" is true. Otherwise only the header keys and
    // ieee/ep are present.
    if(jobject.optBoolean("result")){
      JSONObject response = jobject.getJSONObject("response");
      result.put("devModel", response.optString("devModel"));
      result.put("manuName", response.optString("manuName"));
      result.put("dateCode", response.optString("dateCode"));
      result.put("appVersion", response.optInt("appVersion"));
    }
    return result;
  }
    
    public Map parseEndpointAck2(String data) throws JSONException{
    Map result = new HashMap();
    
    JSONTokener jsonTokener = new JSONTokener(data);
    JSONObject jobject = (JSONObject)jsonTokener.nextValue();
    if(jobject.opt("mac")!=null){
        result.put("gmac", jobject.opt("mac"));
    }

    result.put("result", jobject.optBoolean("result"));
    result.put("description", jobject.optString("description"));
    result.put("sequence", jobject.optInt("sequence"));
    result.put("ieee", jobject.optString("ieee"));
    result.put("ep", jobject.optInt("ep"));
    return result;
  }
    
    public Map parseSceneTable(String data) throws JSONException{
    Map result = new HashMap();
    
    JSONTokener jsonTokener = new JSONTokener(data);
    JSONObject jobject = (JSONObject)jsonTokener.nextValue();
    if(jobject.opt("mac")!=null){
        result.put("gmac", jobject.opt("mac"));
    }

    result.put("result", jobject.optBoolean("result"));
    result.put("description", jobject.optString("description"));
    result.put("sequence", jobject.optInt("sequence"));
    if(jobject.optBoolean("result")){
      JSONObject response = jobject.getJSONObject("response");
      JSONArray table = response.getJSONArray("table");
      // The four arrays are parallel, so index i in each describes the same table entry. An empty
      // table gives zero-length arrays, which is different from the keys being absent when
      // "result" is false.
      String[] sceneName = new String[table.length()];
      int[] groupID = new int[table.length()];
      int[] sceneID = new int[table.length()];
      int[] numOfItem = new int[table.length()];
      for(int i = 0;i<table.length();i++){
        JSONObject scene = table.getJSONObject(i);
        sceneName[i] = scene.optString("name");
        groupID[i] = scene.optInt("gid");
        sceneID[i] = scene.optInt("sid");
        numOfItem[i] = scene.optInt("numOfItem");
      }
      result.put("sceneName", sceneName);
      result.put("groupID", groupID);
      result.put("sceneID", sceneID);
      result.put("numOfItem", numOfItem);
    }
    return result;
  }
    
    public Map parseEndpointStatus2(String data) throws JSONException{
    Map result = new HashMap();
    
    JSONTokener jsonTokener = new JSONTokener(data);
    JSONObject jobject = (JSONObject)jsonTokener.nextValue();
    if(jobject.opt("mac")!=null){
        result.put("gmac", jobject.opt("mac"));
    }

    result.put("result", jobject.optBoolean("result"));
    result.put("description", jobject.optString("description"));
    result.put("sequence", jobject.optInt("sequence"));
    result.put("ieee", jobject.optString("ieee"));
    result.put("ep", jobject.optInt("ep"));
    return result;
  }
    
    public Map parseOneKeyPairing2(String data) throws JSONException{
    Map result = new HashMap();
    
    JSONTokener jsonTokener = new JSONTokener(data);
    JSONObject jobject = (JSONObject)jsonTokener.nextValue();
    result.put("result", true);
    result.put("description", "Update AC201P OneKeyPairing Success");
    result.put("sequence", 50024);
    // "gmac" is only added when "mac" is present. The other entries are always put.
    if(jobject.opt("mac")!=null){
        result.put("gmac", jobject.opt("mac"));
    }
	JSONObject argument = jobject.getJSONObject("argument");
    result.put("ieee", argument.optString("ieee"));
    result.put("ep", argument.optInt("ep"));
	result.put("count", argument.optInt("count"));
	result.put("pairingCode", argument.optString("pairingCode"));
    return result;
  }
    
    public Map parseDeviceStatus(String data) throws JSONException{
    Map result = new HashMap();
    
    JSONTokener jsonTokener = new JSONTokener(data);
    JSONObject jobject = (JSONObject)jsonTokener.nextValue();
    if(jobject.opt("mac")!=null){
        result.put("gmac", jobject.opt("mac"));
    }

    result.put("result", jobject.optBoolean("result"));
    result.put("description", jobject.optString("description"));
    result.put("sequence", jobject.optInt("sequence"));
    result.put("ieee", jobject.optString("ieee"));
    result.put("ep", jobject.optInt("ep"));
    return result;
  }
    
    public Map parseBasicStatus(String data) throws JSONException{
    Map result = new HashMap();
    
    JSONTokener jsonTokener = new JSONTokener(data);
    JSONObject jobject = (JSONObject)jsonTokener.nextValue();
    if(jobject.opt("mac")!=null){
        result.put("gmac", jobject.opt("mac"));
    }

    result.put("result", jobject.optBoolean("result"));
    result.put("description", jobject.optString("description"));
    result.put("sequence", jobject.optInt("sequence"));
    return result;
  }
    
    public Map parseBlockPrices(String data) throws JSONException{
    Map result = new HashMap();
    
    JSONTokener jsonTokener = new JSONTokener(data);
    JSONObject jobject = (JSONObject)jsonTokener.nextValue();
    if(jobject.opt("mac")!=null){
        result.put("gmac", jobject.opt("mac"));
    }

    result.put("result", jobject.optBoolean("result"));
    result.put("description", jobject.optString("description"));
    result.put("sequence", jobject.optInt("sequence"));
    if(jobject.optBoolean("result")){
      JSONObject response = jobject.getJSONObject("response");
      JSONArray blocks = response.getJSONArray("blocks");
      double[] price = new double[blocks.length()];
      double[] startElect = new double[blocks.length()];
      for(int i = 0;i<blocks.length();i++){
        JSONObject block = blocks.getJSONObject(i);
        price[i] = block.optDouble("price");
        startElect[i] = block.optInt("startElect");
      }
      // "price" and "startElect" are parallel arrays with one element per block, in the order the
      // blocks arrive.
      result.put("price", price);
      result.put("startElect", startElect);
    }
    return result;
  }
    
    public Map parseGatewayPage(String data) throws JSONException{
    Map result = new HashMap();
    
    JSONTokener jsonTokener = new JSONTokener(data);
    JSONObject jobject = (JSONObject)jsonTokener.nextValue();
    if(jobject.opt("mac")!=null){
        result.put("gmac", jobject.opt("mac"));
    }

    // This reply uses "code" and "msg" instead of "result" and "description". "response" is read
    // whatever the code is, and a missing one throws JSONException.
    result.put("code", jobject.optInt("code"));
    result.put("msg", jobject.optString("msg"));
    result.put("sequence", jobject.optInt("sequence"));
    JSONObject response = jobject.getJSONObject("response");
    result.put("pageno", response.optInt("pageno"));
    result.put("pagesize", response.optInt("pagesize"));
    result.put("total", response.optInt("total"));
    JSONArray rows = response.optJSONArray("rows");
    // These four arrays are parallel, with one element per row. "utc0" is boxed as Double and is
    // NaN where a row has no number.
    String[] gwModel = new String[rows.length()];
    String[] mac = new String[rows.length()];
    String[] version = new String[rows.length()];
    Double[] utc0 = new Double[rows.length()];
    for(int i = 0;i<rows.length();i++){
      JSONObject gatewayItem = rows.getJSONObject(i);
      gwModel[i] = gatewayItem.optString("gwModel");
      mac[i] = gatewayItem.optString("mac");
      version[i] = gatewayItem.optString("version");
      utc0[i] = gatewayItem.optDouble("utc0");
    }
    result.put("gwModel", gwModel);
    result.put("mac", mac);
    result.put("version", version);
    result.put("utc0", utc0);

    return result;
  }
    
    public Map parseStatusResult(String data) throws JSONException{
    Map result = new HashMap();
    
    JSONTokener jsonTokener = new JSONTokener(data);
    JSONObject jobject = (JSONObject)jsonTokener.nextValue();
    if(jobject.opt("mac")!=null){
        result.put("gmac", jobject.opt("mac"));
    }

    result.put("result", jobject.optBoolean("result"));
    result.put("description", jobject.optString("description"));
    result.put("sequence", jobject.optInt("sequence"));
    result.put("ieee", jobject.optString("ieee"));
    result.put("ep", jobject.optInt("ep"));
    // "status" is only added on success. A failed reply has no "status" key.
    if(jobject.optBoolean("result")){
      JSONObject response = jobject.getJSONObject("response");
      result.put("status", response.optInt("status"));
    }
    return result;
  }
    
    public Map parseSceneStatus(String data) throws JSONException{
    Map result = new HashMap();
    JSONTokener jsonTokener = new JSONTokener(data);
    JSONObject jobject = (JSONObject)jsonTokener.nextValue();
    if(jobject.opt("mac")!=null){
        result.put("gmac", jobject.opt("mac"));
    }
    result.put("result", jobject.optBoolean("result"));
    result.put("description", jobject.optString("description"));
    result.put("sequence", jobject.optInt("sequence"));
    if(jobject.optBoolean("result")){
      JSONObject response = jobject.getJSONObject("response");
      // getInt, unlike optInt, throws JSONException when "status", "gid" or "sid" is missing or
      // not numeric, so a successful reply must carry all three. The keys are renamed "groupID"
      // and "sceneID".
      result.put("status", response.getInt("status"));
      result.put("groupID", response.getInt("gid"));
      result.put("sceneID", response.getInt("sid"));
    }
    return result;
  }
    
    public Map parseSwitchgearResult(String data) throws JSONException{
    Map result = new HashMap();
    
    JSONTokener jsonTokener = new JSONTokener(data);
    JSONObject jobject = (JSONObject)jsonTokener.nextValue();
    if(jobject.opt("mac")!=null){
        result.put("gmac", jobject.opt("mac"));
    }

    result.put("result", jobject.optBoolean("result"));
    result.put("description", jobject.optString("description"));
    result.put("sequence", jobject.optInt("sequence"));
    result.put("ieee", jobject.optString("ieee"));
    result.put("ep", jobject.optInt("ep"));

    // "switchgear" is only added when it is present and not JSON null, so callers must check
    // containsKey before reading it.
    if(!jobject.isNull("switchgear")){
      result.put("switchgear", jobject.optInt("switchgear"));
    }
    return result;
  }
    
    public Map parseBleConnectChange(String data) throws JSONException{
    Map result = new HashMap();
    
    JSONTokener jsonTokener = new JSONTokener(data);
    JSONObject jobject = (JSONObject)jsonTokener.nextValue();
    if(jobject.opt("mac")!=null){
        result.put("gmac", jobject.opt("mac"));
    }
    result.put("result", true);
    result.put("description", "Update BLE Connect Change Success");
    // The success flag, description and sequence number are constants. Only "argument" supplies
    // data, and it must be present or JSONException is thrown.
    result.put("sequence", 50042);
    JSONObject argument = jobject.getJSONObject("argument");
    result.put("ieee", argument.optString("ieee"));
    result.put("ep", argument.optInt("ep"));
	result.put("devType", argument.optInt("devType"));
    result.put("netState", argument.optInt("netState"));
    return result;
  }
    
    public Map parseMatchCode(String data) throws JSONException{
    Map result = new HashMap();
    JSONTokener jsonTokener = new JSONTokener(data);
    JSONObject jobject = (JSONObject)jsonTokener.nextValue();
    if(jobject.opt("mac")!=null){
        result.put("gmac", jobject.opt("mac"));
    }

    result.put("result", jobject.optBoolean("result"));
    result.put("description", jobject.optString("description"));
    result.put("sequence", jobject.optInt("sequence"));
    result.put("ieee", jobject.optString("ieee"));
    result.put("ep", jobject.optInt("ep"));
    if(jobject.optBoolean("result")){
      JSONObject response = jobject.getJSONObject("response");
      // The value read from "matchCode" is stored under "code".
      result.put("code", response.optInt("matchCode"));
    }
    return result;
  }
    
    public Map parseNetworkInfo(String data) throws JSONException{
    Map result = new HashMap();
    
    JSONTokener jsonTokener = new JSONTokener(data);
    JSONObject jobject = (JSONObject)jsonTokener.nextValue();
    if(jobject.opt("mac")!=null){
        result.put("gmac", jobject.opt("mac"));
    }

    // Unlike the other parsers, this one stores "result" as the String "true" or "false", not a
    // Boolean. Callers must compare it as text.
    result.put("result", String.valueOf(jobject.optBoolean("result")));
    result.put("description", jobject.optString("description"));
    result.put("sequence", jobject.optInt("sequence"));
    // The network fields are read only when "result" is the boolean true, whatever the String
    // stored above.
    if(jobject.optBoolean("result")){
      JSONObject response = jobject.getJSONObject("response");
      result.put("status", response.optBoolean("status"));
      result.put("txPower", response.optInt("txPower"));
      result.put("radioChannel", response.optInt("radioChannel"));
      result.put("panID", response.optInt("panID"));
      result.put("ePID", response.optString("ePID"));
    }
    return result;
  }
    
    public Map parseDailyEnergy(String data) throws JSONException{
    Map result = new HashMap();
    
    JSONTokener jsonTokener = new JSONTokener(data);
    JSONObject jobject = (JSONObject)jsonTokener.nextValue();
    if(jobject.opt("mac")!=null){
        result.put("gmac", jobject.opt("mac"));
    }

    result.put("result", jobject.optBoolean("result"));
    result.put("description", jobject.optString("description"));
    result.put("sequence", jobject.optInt("sequence"));
    if(jobject.optBoolean("result")){
      JSONObject response = jobject.getJSONObject("response");
      double power,co2,cost;
      // A missing or empty value counts as 0. Any other text that does not parse as a number
      // throws NumberFormatException, which the throws clause does not declare.
      power = response.optString("power").equals("")?0:Double.valueOf(response.optString("power"));
      co2 = response.optString("co2").equals("")?0:Double.valueOf(response.optString("co2"));
      cost = response.optString("cost").equals("")?0:Double.valueOf(response.optString("cost"));

      // Each total is divided by 30 before it is stored, so a "power" of "45" is returned as 1.5.
      result.put("power", power/30);
      result.put("co2", co2/30);
      result.put("cost", cost/30);
    }
    return result;
  }
    
    public Map parseUtcTime(String data) throws JSONException{
    Map result = new HashMap();
    
    JSONTokener jsonTokener = new JSONTokener(data);
    JSONObject jobject = (JSONObject)jsonTokener.nextValue();
    if(jobject.opt("mac")!=null){
        result.put("gmac", jobject.opt("mac"));
    }

    result.put("result", jobject.optBoolean("result"));
    result.put("description", jobject.optString("description"));
    result.put("sequence", jobject.optInt("sequence"));
    if(jobject.optBoolean("result")){
      JSONObject response = jobject.getJSONObject("response");
      
      // The raw value is stored unconverted. It may be an Integer, Long, String or
      // JSONObject.NULL, or null if "utc" is missing.
      result.put("utc", response.opt("utc"));
    }
    return result;
  }
    
    public Map parseKeypadLock(String data) throws JSONException{
    Map result = new HashMap();
    
    JSONTokener jsonTokener = new JSONTokener(data);
    JSONObject jobject = (JSONObject)jsonTokener.nextValue();
    if(jobject.opt("mac")!=null){
        result.put("gmac", jobject.opt("mac"));
    }
    result.put("result", jobject.optBoolean("result"));
    result.put("description", jobject.optString("description"));
    result.put("sequence", jobject.optInt("sequence"));
    result.put("ieee", jobject.optString("ieee"));
    result.put("ep", jobject.optInt("ep"));
    // "keypadLock" comes from "response" only on success, with 0 when it is absent.
    if(jobject.optBoolean("result")){
      JSONObject response = jobject.getJSONObject("response");
      result.put("keypadLock", response.optInt("keypadLock"));
    }
    return result;
  }
    
    public Map parseGroupStatus3(String data) throws JSONException{
    Map result = new HashMap();
    JSONTokener tokener = new JSONTokener(data);
    JSONObject jobject = (JSONObject)tokener.nextValue();
    if(jobject.opt("mac")!=null){
        result.put("gmac", jobject.opt("mac"));
    }
    result.put("result", jobject.optBoolean("result"));
    result.put("description", jobject.optString("description"));
    result.put("sequence", jobject.optInt("sequence"));
    if(jobject.optBoolean("result")){
      JSONObject response = jobject.getJSONObject("response");
      // As in parseSceneStatus, getInt makes "status" and "gid" mandatory once "result" is true.
      result.put("status", response.getInt("status"));
      result.put("groupID", response.getInt("gid"));
    }
    return result;
  }
    
    public Map parseStatusValue(String data) throws JSONException{
    Map result = new HashMap();
    
    JSONTokener jsonTokener = new JSONTokener(data);
    JSONObject jobject = (JSONObject)jsonTokener.nextValue();
    if(jobject.opt("mac")!=null){
        result.put("gmac", jobject.opt("mac"));
    }

    result.put("result", jobject.optBoolean("result"));
    result.put("description", jobject.optString("description"));
    result.put("sequence", jobject.optInt("sequence"));

    result.put("ieee", jobject.optString("ieee"));
    result.put("ep", jobject.optInt("ep"));
    if(jobject.optBoolean("result")){
      JSONObject response = jobject.getJSONObject("response");
      result.put("status", response.optInt("status"));
    }
    return result;
  }
    
    public Map parseBleDataReport(String data) throws JSONException{
    Map result = new HashMap();
    
    JSONTokener jsonTokener = new JSONTokener(data);
    JSONObject jobject = (JSONObject)jsonTokener.nextValue();
    if(jobject.opt("mac")!=null){
        result.put("gmac", jobject.opt("mac"));
    }
    result.put("result", true);
    result.put("description", "Update BLE Data Report Success");
    // A devType that matches none of the branches below, including 0 when it is missing, leaves
    // only the common fields in the map.
    result.put("sequence", 50043);
    JSONObject argument = jobject.getJSONObject("argument");
    result.put("ieee", argument.optString("ieee"));
    result.put("ep", argument.optInt("ep"));
    result.put("devType", argument.optInt("devType"));
	result.put("dataType", argument.optInt("dataType"));
	// dataType 0 carries measurement data, any other value battery data
	if(argument.optInt("devType") == 0xBE02)
	{
        if(argument.optInt("dataType") == 0)
        {
        	result.put("heartRate", argument.optInt("heartRate"));
        	result.put("respiratoryRate", argument.optInt("respiratoryRate"));
        	result.put("status", argument.optInt("status"));
        	result.put("statusValue", argument.optInt("statusValue"));
        	result.put("sleepFlag", argument.optInt("sleepFlag"));
        	result.put("awakeFlag", argument.optInt("awakeFlag"));
		}
		else
		{
			result.put("batCharge", argument.optInt("batCharge"));
        	result.put("batLvl", argument.optInt("batLvl"));
		}
	}
    else if(argument.optInt("devType") == 0xBE03)
	{
        if(argument.optInt("dataType") == 0)
		{
        	result.put("Flags", argument.optInt("Flags"));
        	result.put("SBP", argument.optInt("SBP"));
        	result.put("DBP", argument.optInt("DBP"));
        	result.put("MAP", argument.optInt("MAP"));
        	result.put("Year", argument.optInt("Year"));
        	result.put("Month", argument.optInt("Month"));
        	result.put("Day", argument.optInt("Day"));
        	result.put("Hour", argument.optInt("Hour"));
        	result.put("Min", argument.optInt("Min"));
        	result.put("Sec", argument.optInt("Sec"));
        	result.put("Sphygmus", argument.optInt("Sphygmus"));
        	result.put("UserId", argument.optInt("UserId"));
        	result.put("Measurestatus", argument.optInt("Measurestatus"));
		}
		else
		{
        	result.put("batLvl", argument.optInt("batLvl"));
		}
	}
    else if(argument.optInt("devType") == 0xBE04)
	{
		if(argument.optInt("dataType") == 0)
		{
			result.put("Flags", argument.optInt("Flags"));
        	// The input key "Sec No" contains a space, but it is stored as "SecNo".
        	result.put("SecNo", argument.optInt("Sec No"));
        	result.put("Year", argument.optInt("Year"));
        	result.put("Month", argument.optInt("Month"));
        	result.put("Day", argument.optInt("Day"));
        	result.put("Hour", argument.optInt("Hour"));
        	result.put("Min", argument.optInt("Min"));
        	result.put("Sec", argument.optInt("Sec"));
			result.put("TimeOffset", argument.optInt("TimeOffset"));
			// The raw integer goes through glucoseToDouble before it is stored. A missing field
			// passes 0 into it.
			result.put("Glucose", glucoseToDouble(argument.optInt("Glucose")));
			result.put("TypeLocation", argument.optInt("TypeLocation"));
			result.put("SensorStatus", argument.optInt("SensorStatus"));
		}
		else
		{
			result.put("batLvl", argument.optInt("batLvl"));
		}
	}
    return result;
  }

    // ---- from DeviceResponseParser.6.java
    /**
     * Each method turns one JSON device reply into a raw Map for callers. The top-level value must be
     * a JSON object: an array or a bare value fails the cast with ClassCastException. "gmac" is set
     * only when "mac" is present, and "result" is false when the reply has no "result".
     */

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

    // ---- from DeviceResponseParser.7.java
    /**
     * Parses JSON responses from the gateway into maps of their fields.
     */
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
                int formatedStartTime = new_long_2_align(startTime).year;
                int formatedEndTime = new_long_2_align(endTime).year;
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

    // ---- from DeviceResponseParser.8.java
    //
    // Parses the JSON responses received from a ZigBee gateway/device into result maps,
    // and holds helpers that shift schedule times and week masks by the time zone offset.
    //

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
            JSONObject responseBody = response.getJSONObject("response");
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
            JSONObject responseBody = response.getJSONObject("response");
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
            JSONObject responseBody = response.getJSONObject("response");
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
            JSONObject responseBody = response.getJSONObject("response");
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
            JSONObject responseBody = response.getJSONObject("response");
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
            JSONObject responseBody = response.getJSONObject("response");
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
            JSONObject responseBody = response.getJSONObject("response");
            mResultBundle.put("heatTemp", responseBody.optDouble("heatTemp"));
            mResultBundle.put("coolTemp", responseBody.optDouble("coolTemp"));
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
            JSONObject responseBody = response.getJSONObject("response");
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
            JSONObject responseBody = response.getJSONObject("response");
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
            JSONObject responseBody = response.getJSONObject("response");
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
            JSONObject responseBody = response.getJSONObject("response");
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
    public Map parseMonthlyEnergy(String str, PairedReplies pairedReplies) throws JSONException {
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
            JSONObject responseBody = response.getJSONObject("response").getJSONObject("year");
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
    public Map parseYearlyEnergy(String str, PairedReplies pairedReplies) throws JSONException {
        Time now = new Time();
        now.setToNow();
        // Hour 0 counts as 1, as in parseUsageDay, so the first hour after midnight divides by one
        if (now.hour == 0)
            now.hour = 1;
        Map mResultBundle = new HashMap();
        JSONObject response = (JSONObject) new JSONTokener(str).nextValue();
        if(response.opt("mac")!=null)
            mResultBundle.put("gmac", response.opt("mac"));
        if(response.optBoolean("result")) {
            JSONObject responseBody = response.getJSONObject("response").getJSONObject("year");
            // Scales the values reported so far today to a full 24 hours
            mResultBundle.put("power", responseBody.optDouble("sumElect") * 24.0 / now.hour);
            // For example, at hour 6 a value of 3.0 becomes 12.0; now.hour is the local hour,
            // 1..23, as hour 0 counts as 1.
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



    // ---- from DeviceResponseParser.9.java
    // Parses device JSON responses into maps.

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
     * response.year. The days elapsed run from January 1st up to and including today, so the
     * count is never zero. power, co2 and cost are added only
     * when result is true, and they are boxed as Double.
     */
    public Map parseYearEnergyEstimate(String jsonStr, PairedReplies pairedReplies)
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
        // one, then the days of the current month up to today. On April 10th of a common year,
        // month is 3 and days = 31 + 28 + 31 + 10 = 100; on January 1st days is 1.
        for(int i = 0; i < time.month; i++)
            days += monthdays[i];
        days += time.monthDay;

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
            // Linear extrapolation from elapsed days to the whole year. With 100 elapsed days in a
            // 365-day year, a sumElect of 500 becomes 500 * 365 / 100 = 1825. A missing field reads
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


    // ---- from DeviceResponseParser.10.java
    // Response parsers that turn JSON device replies into maps.
	
	/**
	 * Parse PowerCache response
	 */
	public Map parsePowerCache(String response) throws JSONException {
		Map map = new HashMap();
		// extract data
		JSONTokener jsonParser = new JSONTokener(response);
		// nextValue reads only the first JSON value. A reply that is an array or a bare value
		// fails this cast with ClassCastException, not JSONException. Malformed text throws
		// JSONException.
		JSONObject jsobj = (JSONObject) jsonParser.nextValue();
		
		// opt returns Java null only when the key is absent, so "gmac" is then left out of the map
		// rather than mapped to null. A JSON null for "mac" is JSONObject.NULL and is copied in.
		// Every parser in this class follows this rule.
		if (jsobj.opt("mac") != null) {
			map.put("gmac", jsobj.opt("mac"));
		}
		// A missing or non-boolean "result" reads as false, "description" as "" and "sequence" as
		// 0, so these three keys are always present.
		map.put("result", jsobj.optBoolean("result"));
		map.put("description", jsobj.optString("description"));
		map.put("sequence", jsobj.optInt("sequence"));
		// Only a true result needs a "response" object. getJSONObject throws JSONException when it
		// is missing, so a success reply without a body fails the whole parse.
		if (jsobj.optBoolean("result")) {
			JSONObject jresse = jsobj.getJSONObject("response");
			JSONArray array = jresse.getJSONArray("powerCache");
			int time[] = new int [array.length()];
			double[] power = new double[array.length()];
			// "length" is stored here as a String, while parseMessages stores it as an Integer, so
			// callers must cast per parser.
			map.put("length",String.valueOf(array.length()));
			// time and power are parallel arrays: index i of both comes from the same entry. A
			// missing utc0 gives 0 and a missing power gives NaN, so no entry is dropped. For
			// example, two entries yield length "2" and two arrays of length 2.
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				time[i] = obj.optInt("utc0");
				power[i] = obj.optDouble("power");
			}
			map.put("time", time);
			map.put("power", power);
		}
		return map;
	}
	

	/**
	 * Reads only the common header (gmac, result, description, sequence). No body is read, even on
	 * success.
	 */
	public Map parseBaseResponse(String response) throws JSONException {
		Map map = new HashMap();
		JSONTokener jsonParser = new JSONTokener(response);
		JSONObject jsobj = (JSONObject) jsonParser.nextValue();
		if (jsobj.opt("mac") != null) {
			map.put("gmac", jsobj.opt("mac"));
		}
		map.put("result", jsobj.optBoolean("result"));
		map.put("description", jsobj.optString("description"));
		map.put("sequence", jsobj.optInt("sequence"));
		return map;
	}
	
	public Map parseSysMode(String response) throws JSONException {
		Map map = new HashMap();
		JSONTokener jsonParser = new JSONTokener(response);
		JSONObject jsobj = (JSONObject) jsonParser.nextValue();
		if (jsobj.opt("mac") != null) {
			map.put("gmac", jsobj.opt("mac"));
		}
		map.put("result", jsobj.optBoolean("result"));
		map.put("description", jsobj.optString("description"));
		map.put("sequence", jsobj.optInt("sequence"));
		map.put("ieee", jsobj.optString("ieee"));
		map.put("ep", jsobj.optInt("ep"));
		if (jsobj.optBoolean("result")) {
			JSONObject resobj = jsobj.getJSONObject("response");
			map.put("sysMode", resobj.optInt("sysMode"));
		}
		return map;
	}
	
	public Map parseCount2(String response) throws JSONException {
		Map map = new HashMap();
		JSONTokener jsonParser = new JSONTokener(response);
		JSONObject jsobj = (JSONObject) jsonParser.nextValue();
		if (jsobj.opt("mac") != null) {
			map.put("gmac", jsobj.opt("mac"));
		}
		map.put("result", jsobj.optBoolean("result"));
		map.put("description", jsobj.optString("description"));
		map.put("sequence", jsobj.optInt("sequence"));
		map.put("count", jsobj.optInt("count"));
		return map;
	}
	
	public Map parseStatusCode(String response) throws JSONException {
		Map map = new HashMap();
		JSONTokener jsonParser = new JSONTokener(response);
		JSONObject jsobj = (JSONObject) jsonParser.nextValue();
		if (jsobj.opt("mac") != null) {
			map.put("gmac", jsobj.opt("mac"));
		}
		map.put("result", jsobj.optBoolean("result"));
		map.put("description", jsobj.optString("description"));
		map.put("sequence", jsobj.optInt("sequence"));
		map.put("ieee", jsobj.optString("ieee"));
		map.put("ep", jsobj.optInt("ep"));
		if (jsobj.optBoolean("result")) {
			JSONObject resobj = jsobj.getJSONObject("response");
			map.put("status", resobj.optInt("status"));
		}
		return map;
	}
	
	/**
	 * Parse update status ack; result and sequence are fixed values
	 */
	public Map parseUpdateStatusAck(String response) throws JSONException {
		Map map = new HashMap();
		JSONTokener jsonParser = new JSONTokener(response);
		JSONObject jsobj = (JSONObject) jsonParser.nextValue();
		if (jsobj.opt("mac") != null) {
			map.put("gmac", jsobj.opt("mac"));
		}
		// The reply's own result, description and sequence are never read. "argument" is required
		// and throws JSONException when absent.
		map.put("result", true);
		map.put("description", "UpdateStatus back success");
		map.put("sequence", 50004);
		JSONObject dataobj = jsobj.getJSONObject("argument");
		map.put("ieee", dataobj.optString("ieee"));
		map.put("ep", dataobj.optInt("ep"));
		// opt gives null for a missing zoneType, so the key is present with a null value. A
		// missing status becomes NaN through optDouble.
		map.put("zoneType", dataobj.opt("zoneType"));
		map.put("status", dataobj.optDouble("status"));
		return map;
	}
	
	public Map parseEmptyResponse(String response) throws JSONException {
		Map map = new HashMap();
		JSONTokener jsonParser = new JSONTokener(response);
		JSONObject jsobj = (JSONObject) jsonParser.nextValue();
		if (jsobj.opt("mac") != null) {
			map.put("gmac", jsobj.opt("mac"));
		}
		map.put("result", jsobj.optBoolean("result"));
		map.put("description", jsobj.optString("description"));
		map.put("sequence", jsobj.optInt("sequence"));
		return map;
	}
	public Map parseCommandEcho(String response) throws JSONException {
		Map map = new HashMap();
		JSONTokener jsonParser = new JSONTokener(response);
		JSONObject jsobj = (JSONObject) jsonParser.nextValue();
		if (jsobj.opt("mac") != null) {
			map.put("gmac", jsobj.opt("mac"));
		}
		// type and command are copied as strings and are "" when absent. No "response" body is
		// read.
		map.put("type", jsobj.optString("type"));
		map.put("command", jsobj.optString("command"));		
		map.put("result", jsobj.optBoolean("result"));
		map.put("description", jsobj.optString("description"));
		map.put("sequence", jsobj.optInt("sequence"));
		map.put("ieee", jsobj.optString("ieee"));
		map.put("ep", jsobj.optInt("ep"));
		return map;
	}
	public Map parseNameList(String response) throws JSONException {
		Map map = new HashMap();
		JSONTokener jsonParser = new JSONTokener(response);
		JSONObject jsobj = (JSONObject) jsonParser.nextValue();
		if (jsobj.opt("mac") != null) {
			map.put("gmac", jsobj.opt("mac"));
		}
		map.put("type", jsobj.optString("type"));
		map.put("command", jsobj.optString("command"));		
		map.put("result", jsobj.optBoolean("result"));
		map.put("description", jsobj.optString("description"));
		map.put("sequence", jsobj.optInt("sequence"));
		map.put("ieee", jsobj.optString("ieee"));
		map.put("ep", jsobj.optInt("ep"));
		if (jsobj.optBoolean("result")) {
			JSONObject jresse = jsobj.getJSONObject("response");
			// Missing devIdMaps or count read as 0.
			map.put("devIdMaps", jresse.optInt("devIdMaps"));
			map.put("count", jresse.optInt("count"));
			JSONArray jarray = jresse.getJSONArray("list");
			List<AC201AQueryACNameContentBean> listsubData = new ArrayList<AC201AQueryACNameContentBean>();
			// getInt and getString throw on a missing or non-convertible devId or name, so one bad
			// entry fails the whole reply. Entries keep their reply order.
			for (int i = 0; i < jarray.length(); i++) {
				JSONObject obj = jarray.getJSONObject(i);
				AC201AQueryACNameContentBean subData = new AC201AQueryACNameContentBean();
				subData.setDevId(obj.getInt("devId"));
				subData.setName(obj.getString("name"));
				listsubData.add(subData);
			}
			map.put("list", listsubData);
		}
		return map;
	}
	
	/**
	 * Parse response carrying content, duration and start time
	 */
	public Map parseContentDuration(String response) throws JSONException {
		Map map = new HashMap();
		JSONTokener jsonParser = new JSONTokener(response);
		JSONObject jsobj = (JSONObject) jsonParser.nextValue();
		if (jsobj.opt("mac") != null) {
			map.put("gmac", jsobj.opt("mac"));
		}
		map.put("result", jsobj.optBoolean("result"));
		map.put("description", jsobj.optString("description"));
		map.put("sequence", jsobj.optInt("sequence"));
		if (jsobj.optBoolean("result")) {
			JSONObject resobj = jsobj.getJSONObject("response");
			map.put("content", resobj.optString("content"));
			map.put("duration", resobj.optInt("duration"));
			// The reply key "startUTC" is stored under "time". A missing duration or start time
			// reads as 0.
			map.put("time", resobj.optInt("startUTC"));
		}
		return map;
	}
	
	public Map parseAckResponse(String response) throws JSONException {
		Map map = new HashMap();
		JSONTokener jsonParser = new JSONTokener(response);
		JSONObject jsobj = (JSONObject) jsonParser.nextValue();

		if (jsobj.opt("mac") != null) {
			map.put("gmac", jsobj.opt("mac"));
		}
		map.put("result", jsobj.optBoolean("result"));
		map.put("description", jsobj.optString("description"));
		map.put("sequence", jsobj.optInt("sequence"));
		return map;
	}
	
	public Map parseHeatCoolTemps2(String response) throws JSONException {
		Map map = new HashMap();
		JSONTokener jsonParser = new JSONTokener(response);
		JSONObject jsobj = (JSONObject) jsonParser.nextValue();

		if (jsobj.opt("mac") != null) {
			map.put("gmac", jsobj.opt("mac"));
		}
		map.put("result", jsobj.optBoolean("result"));
		map.put("description", jsobj.optString("description"));
		map.put("sequence", jsobj.optInt("sequence"));
		map.put("ieee", jsobj.optString("ieee"));
		map.put("ep", jsobj.optInt("ep"));
		if (jsobj.optBoolean("result")) {
			JSONObject resobj = jsobj.getJSONObject("response");
			map.put("heatTemp", resobj.optInt("heatTemp"));
			map.put("coolTemp", resobj.optInt("coolTemp"));
		}
		return map;
	}
	
	public Map parseStatusText(String response) throws JSONException {
		Map map = new HashMap();
		JSONTokener jsonParser = new JSONTokener(response);
		JSONObject jsobj = (JSONObject) jsonParser.nextValue();

		if (jsobj.opt("mac") != null) {
			map.put("gmac", jsobj.opt("mac"));
		}
		map.put("result", jsobj.optBoolean("result"));
		map.put("description", jsobj.optString("description"));
		map.put("sequence", jsobj.optInt("sequence"));
		map.put("ieee", jsobj.optString("ieee"));
		map.put("ep", jsobj.optInt("ep"));
		if (jsobj.optBoolean("result")) {
			JSONObject jsonObj1 = jsobj.getJSONObject("response");
			// status is kept as a String here, unlike the int "status" in parseStatusCode and
			// parseStatusInt.
			map.put("status", jsonObj1.optString("status"));
		}
		return map;
	}
	
	public Map parseTempHumidity(String response) throws JSONException {
		Map map = new HashMap();
		JSONTokener jsonParser = new JSONTokener(response);
		JSONObject jsobj = (JSONObject) jsonParser.nextValue();

		if (jsobj.opt("mac") != null) {
			map.put("gmac", jsobj.opt("mac"));
		}
		map.put("result", jsobj.optBoolean("result"));
		map.put("description", jsobj.optString("description"));
		map.put("sequence", jsobj.optInt("sequence"));
		map.put("ieee", jsobj.optString("ieee"));
		map.put("ep", jsobj.optInt("ep"));
		if (jsobj.optBoolean("result")) {
			JSONObject resobj = jsobj.getJSONObject("response");
			map.put("temp", resobj.optInt("temp"));
			// The reply key "humi" is stored as "hum".
			map.put("hum", resobj.optInt("humi"));
		}
		return map;
	}
	
	/**
	 * Parse update sensor status ack; result and sequence are fixed values
	 */
	public Map parseSensorStatusAck(String response) throws JSONException {
		Map map = new HashMap();
		JSONTokener jsonParser = new JSONTokener(response);
		JSONObject jsobj = (JSONObject) jsonParser.nextValue();

		if (jsobj.opt("mac") != null) {
			map.put("gmac", jsobj.opt("mac"));
		}
		// The reply's own result, description and sequence are never read.
		map.put("result", true);
		map.put("description", "UpdateSensorStatus back success");
		map.put("sequence", 50007);
		// "argument" is required and throws JSONException when absent. status is kept as a String.
		JSONObject dataobj = jsobj.getJSONObject("argument");
		map.put("ieee", dataobj.optString("ieee"));
		map.put("ep", dataobj.optInt("ep"));
		map.put("status", dataobj.optString("status"));
		return map;
	}
	
	/**
	 * Parse response carrying IEEE and endpoint
	 */
	public Map parseIeeeEndpoint(String response) throws JSONException {
		Map map = new HashMap();
		JSONTokener jsonParser = new JSONTokener(response);
		JSONObject jsobj = (JSONObject) jsonParser.nextValue();
		if (jsobj.opt("mac") != null) {
			map.put("gmac", jsobj.opt("mac"));
		}
		map.put("result", jsobj.optBoolean("result"));
		map.put("description", jsobj.optString("description"));
		map.put("sequence", jsobj.optInt("sequence"));
		map.put("ieee", jsobj.optString("ieee"));
		map.put("ep", jsobj.optInt("ep"));
		return map;
	}
	
	public Map parseDeviceStatus2(String response) throws JSONException {
		Map map = new HashMap();
		JSONTokener jsonParser = new JSONTokener(response);
		JSONObject jsobj = (JSONObject) jsonParser.nextValue();
		if (jsobj.opt("mac") != null) {
			map.put("gmac", jsobj.opt("mac"));
		}
		map.put("type", jsobj.optString("type"));
		map.put("command", jsobj.optString("command"));		
		map.put("result", jsobj.optBoolean("result"));
		map.put("description", jsobj.optString("description"));
		map.put("sequence", jsobj.optInt("sequence"));
		map.put("ieee", jsobj.optString("ieee"));
		map.put("ep", jsobj.optInt("ep"));
		if (jsobj.optBoolean("result")) {
			JSONObject arguobj = jsobj.getJSONObject("response");
			map.put("devId", arguobj.optInt("devId"));
			map.put("pairingCode", arguobj.optInt("pairingCode"));
			map.put("sysMode", arguobj.optInt("sysMode"));
			map.put("heatTemp", arguobj.optInt("heatTemp"));
			map.put("coolTemp", arguobj.optInt("coolTemp"));
			map.put("fanMode", arguobj.optInt("fanMode"));
			// The reply key "localTemp" is stored as "currentTemp". Every field here reads as 0
			// when absent.
			map.put("currentTemp", arguobj.optInt("localTemp"));		
		}

		return map;
	}
	
	public Map parseMessages(String response) throws JSONException {
		Map map = new HashMap();
		JSONTokener jsonParser = new JSONTokener(response);
		JSONObject jsobj = (JSONObject) jsonParser.nextValue();
		if (jsobj.opt("mac") != null) {
			map.put("gmac", jsobj.opt("mac"));
		}
		map.put("result", jsobj.optBoolean("result"));
		map.put("description", jsobj.optString("description"));
		map.put("sequence", jsobj.optInt("sequence"));
		if (jsobj.optBoolean("result")) {
			JSONObject resobj = jsobj.getJSONObject("response");
			JSONArray alarmlate = resobj.getJSONArray("messages");
			int totallate = alarmlate.length();
			// "length" is an Integer here, unlike the String in parsePowerCache.
			map.put("length",totallate);
			int alarmIDArray [] = new int [totallate];
			int alarmTimeArray [] = new int[totallate];
			boolean alarmUnreadArray [] = new boolean[totallate];
			String alarmContentArray [] = new String[totallate];
					
			// The four arrays are parallel: index j of each comes from the same message. Missing
			// fields give 0, false or "", so positions always match the reply.
			for (int j = 0; j < alarmlate.length(); j++) {
				JSONObject jobj1 = alarmlate.getJSONObject(j);
				alarmIDArray[j] = jobj1.optInt("identity");
				alarmTimeArray[j] = jobj1.optInt("startUTC"); 
				alarmUnreadArray[j] = jobj1.optBoolean("unread");
				alarmContentArray[j] = jobj1.optString("content");
			}
			
			map.put("id", alarmIDArray);
			map.put("time",  alarmTimeArray);
			map.put("unread", alarmUnreadArray);
			map.put("content", alarmContentArray);
		}
		return map;
	}
	
	public Map parseOccupancy3(String response) throws JSONException {
		Map map = new HashMap();
		JSONTokener jsonParser = new JSONTokener(response);
		JSONObject jsobj = (JSONObject) jsonParser.nextValue();

		if (jsobj.opt("mac") != null) {
			map.put("gmac", jsobj.opt("mac"));
		}
		map.put("result", jsobj.optBoolean("result"));
		map.put("description", jsobj.optString("description"));
		map.put("sequence", jsobj.optInt("sequence"));
		map.put("ieee", jsobj.optString("ieee"));
		map.put("ep", jsobj.optInt("ep"));
		if (jsobj.optBoolean("result")) {
			JSONObject jsonObj1 = jsobj.getJSONObject("response");
			// The reply key "occupancy" is stored under "status" as an int.
			map.put("status", jsonObj1.optInt("occupancy"));
		}
		return map;
	}
	public Map parseStatusValue2(String response) throws JSONException {
		Map map = new HashMap();
		JSONTokener jsonParser = new JSONTokener(response);
		JSONObject jsobj = (JSONObject) jsonParser.nextValue();
		if (jsobj.opt("mac") != null) {
			map.put("gmac", jsobj.opt("mac"));
		}
		map.put("result", jsobj.optBoolean("result"));
		map.put("description", jsobj.optString("description"));
		map.put("sequence", jsobj.optInt("sequence"));
		map.put("ieee", jsobj.optString("ieee"));
		map.put("ep", jsobj.optInt("ep"));
		if (jsobj.optBoolean("result")) {
			JSONObject jobj = jsobj.getJSONObject("response");
			// A missing or non-numeric status reads as 0.
			map.put("status", jobj.optInt("status"));
		}
		return map;
	}
	public Map parseLogPage(String response) throws JSONException {
		Map map = new HashMap();
		JSONTokener jsonParser = new JSONTokener(response);
		JSONObject jsobj = (JSONObject) jsonParser.nextValue();

		if (jsobj.opt("mac") != null) {
			map.put("gmac", jsobj.opt("mac"));
		}
		map.put("result", jsobj.optBoolean("result"));
		map.put("description", jsobj.optString("description"));
		map.put("sequence", jsobj.optInt("sequence"));
		// total, start and end are read from the top level, not from "response". They are filled,
		// as 0 when absent, even when result is false.
		map.put("total", jsobj.optInt("total"));
		map.put("start", jsobj.optInt("start"));
		map.put("end", jsobj.optInt("end"));
		
		if (jsobj.optBoolean("result")) {
			JSONObject jsobj1 = jsobj.getJSONObject("response");
			JSONArray jarray = jsobj1.getJSONArray("content");
			String log[] = new String[jarray.length()];
	
			for(int i = 0; i < jarray.length(); i++){
				JSONObject obj = jarray.getJSONObject(i);
				// An entry without "log" gives "", so array positions match the reply.
				log[i] = obj.optString("log");
			}
			map.put("content", log);
		}
		return map;
	}

	public Map parseTemperature(String response) throws JSONException {
		Map map = new HashMap();
		JSONTokener jsonParser = new JSONTokener(response);
		JSONObject jsobj = (JSONObject) jsonParser.nextValue();

		if (jsobj.opt("mac") != null) {
			map.put("gmac", jsobj.opt("mac"));
		}
		map.put("result", jsobj.optBoolean("result"));
		map.put("description", jsobj.optString("description"));
		map.put("sequence", jsobj.optInt("sequence"));
		map.put("ieee", jsobj.optString("ieee"));
		map.put("ep", jsobj.optInt("ep"));
		if (jsobj.optBoolean("result")) {
			JSONObject jsonObj1 = jsobj.getJSONObject("response");
			map.put("temp", jsonObj1.optInt("temp"));
		}
		return map;
	}

	public Map parseSirenSensorAck(String response) throws JSONException {
		Map map = new HashMap();
		JSONTokener jsonParser = new JSONTokener(response);
		JSONObject jsobj = (JSONObject) jsonParser.nextValue();

		if (jsobj.opt("mac") != null) {
			map.put("gmac", jsobj.opt("mac"));
		}
		// result, description and sequence are fixed and not read from the reply. "argument" is
		// required and throws JSONException when absent.
		map.put("result", true);
		map.put("description", "UpdateSirenSensor back success");
		map.put("sequence", 50011);
		JSONObject dataobj = jsobj.getJSONObject("argument");
		map.put("ieee", dataobj.optString("ieee"));
		map.put("ep", dataobj.optInt("ep"));
		// opt copies raw values, so their types follow the reply, and a missing field is stored as
		// a null value under its key.
		map.put("option", dataobj.opt("option"));
		map.put("duration", dataobj.opt("duration")); 
		map.put("zoneStatus", dataobj.opt("zoneStatus")); 
		map.put("startTime", dataobj.opt("startTime"));
		return map;
	}
	
	public Map parseIeeeEndpointAck(String response) throws JSONException {
		Map map = new HashMap();
		JSONTokener jsonParser = new JSONTokener(response);
		JSONObject jsobj = (JSONObject) jsonParser.nextValue();
		if (jsobj.opt("mac") != null) {
			map.put("gmac", jsobj.opt("mac"));
		}
		map.put("result", jsobj.optBoolean("result"));
		map.put("description", jsobj.optString("description"));
		map.put("sequence", jsobj.optInt("sequence"));
		map.put("ieee", jsobj.optString("ieee"));
		map.put("ep", jsobj.optInt("ep"));
		return map;
	}
	public Map parsePairingCodeList(String response) throws JSONException {
		Map map = new HashMap();
		JSONTokener jsonParser = new JSONTokener(response);
		JSONObject jsobj = (JSONObject) jsonParser.nextValue();
		if (jsobj.opt("mac") != null) {
			map.put("gmac", jsobj.opt("mac"));
		}
		map.put("type", jsobj.optString("type"));
		map.put("command", jsobj.optString("command"));		
		map.put("result", jsobj.optBoolean("result"));
		map.put("description", jsobj.optString("description"));
		map.put("sequence", jsobj.optInt("sequence"));
		map.put("ieee", jsobj.optString("ieee"));
		map.put("ep", jsobj.optInt("ep"));
		if (jsobj.optBoolean("result")) {
			JSONObject jresse = jsobj.getJSONObject("response");
			map.put("count", jresse.optInt("count"));
			JSONArray jarray = jresse.getJSONArray("list");
			List<AC201APairingCodeResponseBean> listsubData = new ArrayList<AC201APairingCodeResponseBean>();
			for (int i = 0; i < jarray.length(); i++) {
				JSONObject obj = jarray.getJSONObject(i);
				AC201APairingCodeResponseBean subData = new AC201APairingCodeResponseBean();
				// getInt throws on a missing or non-numeric devId or pairingCode, so one bad entry
				// fails the whole reply.
				subData.setDevId(obj.getInt("devId"));
				subData.setPairingCode(obj.getInt("pairingCode"));
				listsubData.add(subData);
			}
			map.put("list", listsubData);
		}
		return map;
	}
	
	public Map parseEnergyUsage(String response) throws JSONException {
		Map map = new HashMap();
		JSONTokener jsonParser = new JSONTokener(response);
		JSONObject jsobj = (JSONObject) jsonParser.nextValue();

		if (jsobj.opt("mac") != null) {
			map.put("gmac", jsobj.opt("mac"));
		}
		map.put("result", jsobj.optBoolean("result"));
		map.put("description", jsobj.optString("description"));
		map.put("sequence", jsobj.optInt("sequence"));
		if (jsobj.optBoolean("result")) {
			JSONObject resobj = jsobj.getJSONObject("response");
			map.put("power", resobj.optDouble("power"));
			// The reply keys are renamed: co2 becomes sumCo2 and periodUsage becomes sumPower.
			// Missing values are NaN. utc0 is read as a double here, while parsePowerCache reads
			// it as an int.
			map.put("sumCo2", resobj.optDouble("co2"));
			map.put("sumPower", resobj.optDouble("periodUsage"));
			map.put("sumPrice", resobj.optDouble("sumPrice"));
			map.put("time", resobj.optDouble("utc0"));
		}
		return map;
	}
	
	public Map parseReportConfig(String response) throws JSONException {
		Map map = new HashMap();
		JSONTokener jsonParser = new JSONTokener(response);
		JSONObject jsobj = (JSONObject) jsonParser.nextValue();
		if (jsobj.opt("mac") != null) {
			map.put("gmac", jsobj.opt("mac"));
		}
		map.put("result", jsobj.optBoolean("result"));
		map.put("description", jsobj.optString("description"));
		map.put("sequence", jsobj.optInt("sequence"));
		map.put("ieee", jsobj.optString("ieee"));
		map.put("ep", jsobj.optInt("ep"));
		if (jsobj.optBoolean("result")) {
			JSONObject resobj = jsobj.getJSONObject("response");
			// All six settings are ints and read as 0 when absent.
			map.put("bypassThreshold", resobj.optInt("bypassThreshold"));
			map.put("reportThreshold", resobj.optInt("reportThreshold"));
			map.put("reportMode", resobj.optInt("reportMode"));
			map.put("reportMap", resobj.optInt("reportMap"));
			map.put("reportPeriodMin", resobj.optInt("reportPeriodMin"));
			map.put("reportPeriodMax", resobj.optInt("reportPeriodMax"));
		}
		return map;
	}
	
	public Map parseHotWaterSchedule(String response) throws JSONException {
		Map map = new HashMap();
		JSONTokener jsonParser = new JSONTokener(response);
		JSONObject jsobj = (JSONObject) jsonParser.nextValue();
		if (jsobj.opt("mac") != null) {
			map.put("gmac", jsobj.opt("mac"));
		}
		map.put("result", jsobj.optBoolean("result"));
		map.put("description", jsobj.optString("description"));
		map.put("sequence", jsobj.optInt("sequence"));
		map.put("ieee", jsobj.optString("ieee"));
		map.put("ep", jsobj.optInt("ep"));
		if (jsobj.optBoolean("result")) {
			JSONObject resobj = jsobj.getJSONObject("response");
			// A missing week reads as 0. The "mode" array is required and throws JSONException
			// when absent.
			map.put("week", resobj.optInt("week"));
			JSONArray jarray = resobj.getJSONArray("mode");
			List<PCT512SetHotWaterScheduleBean> listsubData = new ArrayList<PCT512SetHotWaterScheduleBean>();
			for (int i = 0; i < jarray.length(); i++) {
				JSONObject obj = jarray.getJSONObject(i);
				PCT512SetHotWaterScheduleBean subData = new PCT512SetHotWaterScheduleBean();
				// getInt throws on a missing or non-numeric startTime or onoff, so one bad entry
				// fails the whole reply. Entries keep their reply order.
				subData.setStartTime(obj.getInt("startTime"));
				subData.setOnoff(obj.getInt("onoff"));
				listsubData.add(subData);
			}
			map.put("mode", listsubData);
		}
		return map;
	}
	
	public Map parseSimpleResponse(String response) throws JSONException {
		Map map = new HashMap();
		JSONTokener jsonParser = new JSONTokener(response);
		JSONObject jsobj = (JSONObject) jsonParser.nextValue();
		if (jsobj.opt("mac") != null) {
			map.put("gmac", jsobj.opt("mac"));
		}
		map.put("result", jsobj.optBoolean("result"));
		map.put("description", jsobj.optString("description"));
		map.put("sequence", jsobj.optInt("sequence"));
		
		return map;
	}
	public Map parseStatusInt(String response) throws JSONException {
		Map map = new HashMap();
		JSONTokener jsonParser = new JSONTokener(response);
		JSONObject jsobj = (JSONObject) jsonParser.nextValue();
		if (jsobj.opt("mac") != null) {
			map.put("gmac", jsobj.opt("mac"));
		}
		map.put("result", jsobj.optBoolean("result"));
		map.put("description", jsobj.optString("description"));
		map.put("sequence", jsobj.optInt("sequence"));
		map.put("ieee", jsobj.optString("ieee"));
		map.put("ep", jsobj.optInt("ep"));
		if (jsobj.optBoolean("result")) {
			JSONObject jsonObj1 = jsobj.getJSONObject("response");
			// A missing or non-numeric status reads as 0. The status key is present only when
			// result is true.
			map.put("status", jsonObj1.optInt("status"));
		}
		return map;
	}
	


    // ---- from DeviceResponseParser.11.java
    /**
     * 解析设备应答JSON数据并返回Map方法集
     *
     */

    public Map parseUpdatePlugPower(String strUpdatePlugPowerJson) throws JSONException {
        Map mapRealUpdatePlugPowerRet = new HashMap();

        JSONTokener jsonParserRealUpdatePlugPower = new JSONTokener(strUpdatePlugPowerJson);
        // The cast throws ClassCastException, not JSONException, when the top-level value is an
        // array, string or number. The same holds in every method below.
        JSONObject jsonRealUpdatePlugPower = (JSONObject) jsonParserRealUpdatePlugPower.nextValue();
        // opt returns null only for an absent key. An explicit JSON null arrives as
        // JSONObject.NULL and is copied into gmac as that object.
        if (jsonRealUpdatePlugPower.opt("mac") != null) {
            mapRealUpdatePlugPowerRet.put("gmac", jsonRealUpdatePlugPower.opt("mac"));
        }
        // result, description and sequence are constants here, not read from the payload. This map
        // reports success with sequence 50008 whatever the device sent.
        mapRealUpdatePlugPowerRet.put("result", true);
        mapRealUpdatePlugPowerRet.put("description", "Update PlugPower Success");
        mapRealUpdatePlugPowerRet.put("sequence", 50008);
        // argument is required. The power fields are read with optDouble, so a missing one becomes
        // NaN, not 0.
        JSONObject jsonRealUpdateArgumentData = jsonRealUpdatePlugPower.getJSONObject("argument");
        mapRealUpdatePlugPowerRet.put("ieee", jsonRealUpdateArgumentData.optString("ieee"));
        mapRealUpdatePlugPowerRet.put("ep", jsonRealUpdateArgumentData.optInt("ep"));
        mapRealUpdatePlugPowerRet.put("activePower", jsonRealUpdateArgumentData.optDouble("activePower"));
        mapRealUpdatePlugPowerRet.put("summation", jsonRealUpdateArgumentData.optDouble("summation"));
        mapRealUpdatePlugPowerRet.put("unitOfMeasure", jsonRealUpdateArgumentData.optDouble("unitOfMeasure"));
        mapRealUpdatePlugPowerRet.put("divisor", jsonRealUpdateArgumentData.optDouble("divisor"));
        mapRealUpdatePlugPowerRet.put("mutiplier", jsonRealUpdateArgumentData.optDouble("mutiplier"));
        mapRealUpdatePlugPowerRet.put("summationFormatting", jsonRealUpdateArgumentData.optDouble("summationFormatting"));
        mapRealUpdatePlugPowerRet.put("demandFormatting", jsonRealUpdateArgumentData.optDouble("demandFormatting"));
        mapRealUpdatePlugPowerRet.put("meteringDeviceStatus", jsonRealUpdateArgumentData.optDouble("meteringDeviceStatus"));

        return mapRealUpdatePlugPowerRet;
    }

    public Map parseDeviceResult(String strDeviceResultJson) throws JSONException{
        Map mapDeviceResultRet = new HashMap();

        JSONTokener jsonParserDeviceResult = new JSONTokener(strDeviceResultJson);
        JSONObject jsonDeviceResult = (JSONObject) jsonParserDeviceResult.nextValue();
        if (jsonDeviceResult.opt("mac") != null) {
            mapDeviceResultRet.put("gmac", jsonDeviceResult.opt("mac"));
        }
        // A missing result reads as false, sequence and ep as 0, and text fields as "".
        mapDeviceResultRet.put("result", jsonDeviceResult.optBoolean("result"));
        mapDeviceResultRet.put("description", jsonDeviceResult.optString("description"));
        mapDeviceResultRet.put("sequence", jsonDeviceResult.optInt("sequence"));
        mapDeviceResultRet.put("ieee", jsonDeviceResult.optString("ieee"));
        mapDeviceResultRet.put("ep", jsonDeviceResult.optInt("ep"));

        return mapDeviceResultRet;
    }

    /**
     * The base keys are always set. groupIdMaps, count and list are added only when result is
     * true.
     */
    public Map parseLearningGroupNames(String strLearningGroupNamesJson) throws JSONException {
        Map mapLearningGroupNamesRet = new HashMap();

        JSONTokener jsonParserLearningGroupNames = new JSONTokener(strLearningGroupNamesJson);
        JSONObject jsonLearningGroupNames = (JSONObject) jsonParserLearningGroupNames.nextValue();
        if (jsonLearningGroupNames.opt("mac") != null) {
            mapLearningGroupNamesRet.put("gmac", jsonLearningGroupNames.opt("mac"));
        }
        mapLearningGroupNamesRet.put("type", jsonLearningGroupNames.optString("type"));
        mapLearningGroupNamesRet.put("command", jsonLearningGroupNames.optString("command"));
        mapLearningGroupNamesRet.put("result", jsonLearningGroupNames.optBoolean("result"));
        mapLearningGroupNamesRet.put("description", jsonLearningGroupNames.optString("description"));
        mapLearningGroupNamesRet.put("sequence", jsonLearningGroupNames.optInt("sequence"));
        mapLearningGroupNamesRet.put("ieee", jsonLearningGroupNames.optString("ieee"));
        mapLearningGroupNamesRet.put("ep", jsonLearningGroupNames.optInt("ep"));
        if (jsonLearningGroupNames.optBoolean("result")) {

            JSONObject jsonRealQueryLearningGroupNamesResponseData = jsonLearningGroupNames.getJSONObject("response");
            mapLearningGroupNamesRet.put("groupIdMaps", jsonRealQueryLearningGroupNamesResponseData.optInt("groupIdMaps"));
            // count is stored as a String while groupIdMaps is an Integer. optString turns a
            // numeric count into its text form.
            mapLearningGroupNamesRet.put("count", jsonRealQueryLearningGroupNamesResponseData.optString("count"));

            // When result is true, list is required. Each element must carry groupId and name, or
            // getInt or getString throws and the whole parse fails.
            JSONArray jsonArrayRealQueryLearningGroupNamesResponseListData = jsonRealQueryLearningGroupNamesResponseData.getJSONArray("list");
            List<AC201AQueryLearningGroupNameContentBean> listAC201AQueryLearningGroupNameContentBeans = new ArrayList<AC201AQueryLearningGroupNameContentBean>();
            for (int i = 0; i < jsonArrayRealQueryLearningGroupNamesResponseListData.length(); i++) {
                JSONObject jsonRealQueryLearningGroupNamesResponseListData_Sub = jsonArrayRealQueryLearningGroupNamesResponseListData.getJSONObject(i);
                AC201AQueryLearningGroupNameContentBean ac201AQueryLearningGroupNameContentBean = new AC201AQueryLearningGroupNameContentBean();
                ac201AQueryLearningGroupNameContentBean.setGroupId(jsonRealQueryLearningGroupNamesResponseListData_Sub.getInt("groupId"));
                ac201AQueryLearningGroupNameContentBean.setName(jsonRealQueryLearningGroupNamesResponseListData_Sub.getString("name"));
                listAC201AQueryLearningGroupNameContentBeans.add(ac201AQueryLearningGroupNameContentBean);
            }
            // The list key exists only when result is true.
            mapLearningGroupNamesRet.put("list", listAC201AQueryLearningGroupNameContentBeans);
        }

        return mapLearningGroupNamesRet;
    }

    /**
     * Writes co2Ratio into timeSync as a side effect. This happens only on the tou path with
     * result true, and only when the tou list is non-empty.
     */
    public Map parsePriceSchedule(String strPriceScheduleJson, TimeSync timeSync) throws JSONException {
        Map mapPriceScheduleRet = new HashMap();

        JSONTokener jsonParserPriceSchedule = new JSONTokener(strPriceScheduleJson);
        JSONObject jsonPriceSchedule = (JSONObject) jsonParserPriceSchedule.nextValue();
        if (jsonPriceSchedule.opt("mac") != null) {
            mapPriceScheduleRet.put("gmac",jsonPriceSchedule.opt("mac"));
        }
        mapPriceScheduleRet.put("result", jsonPriceSchedule.optBoolean("result"));
        mapPriceScheduleRet.put("description", jsonPriceSchedule.optString("description"));
        mapPriceScheduleRet.put("sequence",jsonPriceSchedule.optInt("sequence"));
        if (jsonPriceSchedule.optBoolean("result")) {

            // When result is true, response is required. getJSONObject throws JSONException if it
            // is missing, and no partial map is returned.
            JSONObject jsonRealPriceScheduleResponse = jsonPriceSchedule.getJSONObject("response");
            /** priceFlag: 0 = flat, 1 = block, 2 = tou */
            if(jsonRealPriceScheduleResponse.optString("price").equals("flat")) {
                mapPriceScheduleRet.put("priceFlag", 0);

                JSONObject jsonRealPriceScheduleFlat = jsonRealPriceScheduleResponse.getJSONObject("flat");
                mapPriceScheduleRet.put("flatPrice", jsonRealPriceScheduleFlat.optDouble("price"));
            } else if(jsonRealPriceScheduleResponse.optString("price").equals("block")) {
                mapPriceScheduleRet.put("priceFlag", 1);

                // Two parallel arrays of equal length, where index j in both describes the same
                // block. A missing price or startElect becomes NaN. An empty blocks array gives
                // two zero-length arrays.
                JSONArray jsonRealPriceScheduleBlockRes  = jsonRealPriceScheduleResponse.getJSONArray("blocks");
                int nums = jsonRealPriceScheduleBlockRes.length();
                double[] blockPrice = new double[nums];
                double[] startElect = new double[nums];
                for(int j = 0; j < nums; j++) {
                    JSONObject jsonRealPriceScheduleBlockRes_Sub = jsonRealPriceScheduleBlockRes.getJSONObject(j);
                    blockPrice[j] = jsonRealPriceScheduleBlockRes_Sub.optDouble("price");
                    startElect[j] = jsonRealPriceScheduleBlockRes_Sub.optDouble("startElect");
                }
                mapPriceScheduleRet.put("blockPrice", blockPrice);
                mapPriceScheduleRet.put("startElect", startElect);
            } else if(jsonRealPriceScheduleResponse.optString("price").equals("tou")) {

                JSONArray jsonRealPriceScheduleTouRes  = jsonRealPriceScheduleResponse.getJSONArray("tou");
                // An empty tou list returns early with priceFlag 2 and every period key at zero or
                // empty. timeSync is not touched in that case.
                if(jsonRealPriceScheduleTouRes.length() == 0) {
                    mapPriceScheduleRet.put("priceFlag", 2);
                    mapPriceScheduleRet.put("currentPeriodPrice", 0);
                    mapPriceScheduleRet.put("currentPeriodCurrency", "");
                    mapPriceScheduleRet.put("currentPeriodFlag", "");
                    mapPriceScheduleRet.put("nextPeriodPrice", 0);
                    mapPriceScheduleRet.put("nextPeriodCurrency", "");
                    mapPriceScheduleRet.put("nextPeriodFlag", "");
                    mapPriceScheduleRet.put("countdownTime", 0);
                    return mapPriceScheduleRet;
                }

                // optInt gives 0 when utc0 is missing. The value is widened to long, so the window
                // test and countdown are computed in long.
                long utc0 = jsonRealPriceScheduleResponse.optInt("utc0");
                boolean isNowPeroid = false;
                boolean isNextPeroid = false;
                int[] startTimeList = new int[jsonRealPriceScheduleTouRes.length()];
                int currentPeriodEndTime = 0;
                for(int j = 0; j < jsonRealPriceScheduleTouRes.length(); j++) {
                    JSONObject jsonRealPriceScheduleTouRes_Sub = jsonRealPriceScheduleTouRes.getJSONObject(j);

                    /** 当前时段计算 */
                    int startTime = jsonRealPriceScheduleTouRes_Sub.optInt("startTime");
                    // The device value is scaled by 60 before it is added to startTime, so 30
                    // becomes 1800. A missing duration gives 0, an empty window that never
                    // matches.
                    int duration = jsonRealPriceScheduleTouRes_Sub.optInt("duration") * 60;

                    // Called once per entry in array order, including entries that take the
                    // continue below. The value passed last therefore comes from the final entry.
                    // A missing co2Ratio passes NaN.
                    timeSync.setCo2Ratio(jsonRealPriceScheduleTouRes_Sub.optDouble("co2Ratio"));

                    if(duration == 65535) {
                        isNextPeroid = true;
                        /** 下一时段信息获取 */
                        mapPriceScheduleRet.put("nextPeriodPrice", jsonRealPriceScheduleTouRes_Sub.optDouble("price"));
                        // Only currency 840, the ISO 4217 numeric code for the US dollar, maps to
                        // a symbol. For any other code the currency key is left unset on this
                        // path, so it can be absent from the map rather than empty.
                        if(jsonRealPriceScheduleTouRes_Sub.optInt("currency") == 840) {
                            mapPriceScheduleRet.put("nextPeriodCurrency", "$");
                        }
                        mapPriceScheduleRet.put("nextPeriodFlag", jsonRealPriceScheduleTouRes_Sub.optString("name"));
                        isNowPeroid = false;
                        continue;
                    }

                    // A period is current when utc0 falls in the half-open window from startTime
                    // up to startTime + duration. Example: startTime 3600 with duration 30 gives
                    // 1800, so the window is 3600 to 5399. A utc0 of 4000 then matches, and
                    // countdownTime is 5400 - 4000 = 1400. If several entries match, the later one
                    // in array order overwrites the current-period keys and currentPeriodEndTime.
                    if((startTime <= utc0) && (utc0 < (startTime + duration))) {
                        isNowPeroid = true;
                        /** 当前时段电价信息获取 */
                        mapPriceScheduleRet.put("currentPeriodPrice", jsonRealPriceScheduleTouRes_Sub.optDouble("price"));
                        if(jsonRealPriceScheduleTouRes_Sub.optInt("currency") == 840) {
                            mapPriceScheduleRet.put("currentPeriodCurrency", "$");
                        }
                        mapPriceScheduleRet.put("currentPeriodFlag", jsonRealPriceScheduleTouRes_Sub.optString("name"));
                        // Stored as a Long because utc0 is long, while the default paths store
                        // Integer 0. currentPeriodPrice is likewise a Double here but Integer 0 in
                        // the defaults. Readers should treat these values as Number.
                        mapPriceScheduleRet.put("countdownTime", (startTime + duration) - utc0);
                        currentPeriodEndTime = startTime + duration;
                    }
                    startTimeList[j] = startTime;
                }

                if(isNowPeroid) {
                    // Every entry whose start is at or after the current period's end overwrites
                    // the next-period keys. The entry kept is therefore the last qualifying one in
                    // array order, not necessarily the one with the earliest start.
                    for(int j = 0; j < jsonRealPriceScheduleTouRes.length(); j++) {
                        if(currentPeriodEndTime <= startTimeList[j]) {
                            JSONObject jsonRealPriceScheduleTouRes_Sub = jsonRealPriceScheduleTouRes.getJSONObject(j);
                            /** 下一时段信息获取 */
                            mapPriceScheduleRet.put("nextPeriodPrice", jsonRealPriceScheduleTouRes_Sub.optDouble("price"));
                            if(jsonRealPriceScheduleTouRes_Sub.optInt("currency") == 840) {
                                mapPriceScheduleRet.put("nextPeriodCurrency", "$");
                            }
                            mapPriceScheduleRet.put("nextPeriodFlag", jsonRealPriceScheduleTouRes_Sub.optString("name"));
                            isNextPeroid = true;
                        }
                    }
                }

                // For tou, priceFlag is set only here, after both loops. A price value other than
                // flat, block or tou leaves priceFlag and every price key unset.
                mapPriceScheduleRet.put("priceFlag", 2);
                // With no next period, countdownTime is forced to 0 even when a current period set
                // it above.
                if(!isNextPeroid) {
                    mapPriceScheduleRet.put("nextPeriodPrice", 0);
                    mapPriceScheduleRet.put("nextPeriodCurrency", "");
                    mapPriceScheduleRet.put("nextPeriodFlag", "");
                    mapPriceScheduleRet.put("countdownTime", 0);
                }

                if(!isNowPeroid) {
                    mapPriceScheduleRet.put("currentPeriodPrice", 0);
                    mapPriceScheduleRet.put("currentPeriodCurrency", "");
                    mapPriceScheduleRet.put("currentPeriodFlag", "");
                    mapPriceScheduleRet.put("countdownTime", 0);

                }
            }
        }

        return mapPriceScheduleRet;
    }

    public Map parseMeterReading(String strMeterReadingJson) throws JSONException {
        Map mapMeterReadingRet = new HashMap();

        JSONTokener jsonParserMeterReading = new JSONTokener(strMeterReadingJson);
        JSONObject jsonMeterReading = (JSONObject) jsonParserMeterReading.nextValue();
        if (jsonMeterReading.opt("mac") != null) {
            mapMeterReadingRet.put("gmac", jsonMeterReading.opt("mac"));
        }
        mapMeterReadingRet.put("result", jsonMeterReading.optBoolean("result"));
        mapMeterReadingRet.put("description", jsonMeterReading.optString("description"));
        mapMeterReadingRet.put("sequence", jsonMeterReading.optInt("sequence"));
        mapMeterReadingRet.put("ieee", jsonMeterReading.optString("ieee"));
        mapMeterReadingRet.put("ep", jsonMeterReading.optInt("ep"));
        if (jsonMeterReading.optBoolean("result")) {

            JSONObject jsonRealQueryMeterReadingResponse = jsonMeterReading.getJSONObject("response");
            mapMeterReadingRet.put("cache", jsonRealQueryMeterReadingResponse.optInt("cache"));
            // Any wiredMode other than 3 is reported as 1, including a missing one read as 0. The
            // map therefore only ever holds 1 or 3.
            if(jsonRealQueryMeterReadingResponse.optInt("wiredMode") == 1)
                mapMeterReadingRet.put("wiredMode", 1);
            else if(jsonRealQueryMeterReadingResponse.optInt("wiredMode") == 3)
                mapMeterReadingRet.put("wiredMode", 3);
            else
                mapMeterReadingRet.put("wiredMode", 1);

            // SubName, main and the three per-line objects are all required when result is true.
            // Any missing one throws JSONException.
            JSONObject jsonRealQueryMeterReadingModelName = jsonRealQueryMeterReadingResponse.getJSONObject("SubName");
            // optString returns "" both for a missing key and for an empty name. Either case falls
            // back to the line's own label.
            if(jsonRealQueryMeterReadingModelName.optString("L1/A").equals(""))
                mapMeterReadingRet.put("line1Name", "L1/A");
            else
                mapMeterReadingRet.put("line1Name", jsonRealQueryMeterReadingModelName.optString("L1/A"));
            if(jsonRealQueryMeterReadingModelName.optString("L2/B").equals(""))
                mapMeterReadingRet.put("line2Name", "L2/B");
            else
                mapMeterReadingRet.put("line2Name", jsonRealQueryMeterReadingModelName.optString("L2/B"));
            if(jsonRealQueryMeterReadingModelName.optString("L3/C").equals(""))
                mapMeterReadingRet.put("line3Name", "L3/C");
            else
                mapMeterReadingRet.put("line3Name", jsonRealQueryMeterReadingModelName.optString("L3/C"));

            JSONObject jsonRealQueryMeterReadingModelSum = jsonRealQueryMeterReadingResponse.getJSONObject("main");
            // Readings use optInt, so fractional values are truncated and missing ones become 0.
            // Several device keys are renamed: meterStatus to meterDeviceStatus, demand to
            // activePower, sum to summation, unit to unitOfMeasure. These output names match the
            // ones parseUpdatePlugPower uses.
            mapMeterReadingRet.put("meterDeviceStatus", jsonRealQueryMeterReadingModelSum.optInt("meterStatus"));
            mapMeterReadingRet.put("ActualCurrent", jsonRealQueryMeterReadingModelSum.optInt("current"));
            mapMeterReadingRet.put("activePower", jsonRealQueryMeterReadingModelSum.optInt("demand"));
            mapMeterReadingRet.put("reactiveDemand", jsonRealQueryMeterReadingModelSum.optInt("reactiveDemand"));
            mapMeterReadingRet.put("summation", jsonRealQueryMeterReadingModelSum.optInt("sum"));
            mapMeterReadingRet.put("reactiveSum", jsonRealQueryMeterReadingModelSum.optInt("reactiveSum"));
            mapMeterReadingRet.put("unitOfMeasure", jsonRealQueryMeterReadingModelSum.optInt("unit"));
            mapMeterReadingRet.put("mutiplier", jsonRealQueryMeterReadingModelSum.optInt("mutiplier"));
            mapMeterReadingRet.put("divisor", jsonRealQueryMeterReadingModelSum.optInt("divisor"));
            mapMeterReadingRet.put("sumFormatting", jsonRealQueryMeterReadingModelSum.optInt("sumFormatting"));
            mapMeterReadingRet.put("demandFormatting", jsonRealQueryMeterReadingModelSum.optInt("demandFormatting"));

            JSONObject jsonRealQueryMeterReadingModelSumOne = jsonRealQueryMeterReadingResponse.getJSONObject(
                    "L1/A");
            mapMeterReadingRet.put("inspowerone", jsonRealQueryMeterReadingModelSumOne.optInt("demand"));
            mapMeterReadingRet.put("reactiveDemandOne", jsonRealQueryMeterReadingModelSumOne.optInt("reactiveDemand"));
            mapMeterReadingRet.put("sumpowerone", jsonRealQueryMeterReadingModelSumOne.optInt("sum"));
            mapMeterReadingRet.put("reactiveSumOne", jsonRealQueryMeterReadingModelSumOne.optInt("reactiveSum"));
            mapMeterReadingRet.put("voltageOne", jsonRealQueryMeterReadingModelSumOne.optInt("voltage"));
            mapMeterReadingRet.put("ActualCurrentOne", jsonRealQueryMeterReadingModelSumOne.optInt("current"));

            JSONObject jsonRealQueryMeterReadingModelSumTwo = jsonRealQueryMeterReadingResponse.getJSONObject(
                    "L2/B");
            mapMeterReadingRet.put("inspowertwo", jsonRealQueryMeterReadingModelSumTwo.optInt("demand"));
            mapMeterReadingRet.put("reactiveDemandTwo", jsonRealQueryMeterReadingModelSumTwo.optInt("reactiveDemand"));
            mapMeterReadingRet.put("sumpowertwo", jsonRealQueryMeterReadingModelSumTwo.optInt("sum"));
            mapMeterReadingRet.put("reactiveSumTwo", jsonRealQueryMeterReadingModelSumTwo.optInt("reactiveSum"));
            mapMeterReadingRet.put("voltageTwo", jsonRealQueryMeterReadingModelSumTwo.optInt("voltage"));
            mapMeterReadingRet.put("ActualCurrentTwo", jsonRealQueryMeterReadingModelSumTwo.optInt("current"));

            JSONObject jsonRealQueryMeterReadingModelSumThree = jsonRealQueryMeterReadingResponse.getJSONObject(
                    "L3/C");
            mapMeterReadingRet.put("inspowerthree", jsonRealQueryMeterReadingModelSumThree.optInt("demand"));
            mapMeterReadingRet.put("reactiveDemandThree", jsonRealQueryMeterReadingModelSumThree.optInt(
                    "reactiveDemand"));
            mapMeterReadingRet.put("sumpowerthree", jsonRealQueryMeterReadingModelSumThree.optInt("sum"));
            mapMeterReadingRet.put("reactiveSumThree", jsonRealQueryMeterReadingModelSumThree.optInt("reactiveSum"));
            mapMeterReadingRet.put("voltageThree", jsonRealQueryMeterReadingModelSumThree.optInt("voltage"));
            mapMeterReadingRet.put("ActualCurrentThree", jsonRealQueryMeterReadingModelSumThree.optInt("current"));
        }

        return mapMeterReadingRet;
    }

    /**
     * mode holds only the entries that pass the filter below, in device order.
     */
    public Map parseHeatSchedule(String strHeatScheduleJson) throws JSONException {
        Map mapHeatScheduleRet = new HashMap();

        JSONTokener jsonParserHeatSchedule = new JSONTokener(strHeatScheduleJson);
        JSONObject jsonHeatSchedule = (JSONObject) jsonParserHeatSchedule.nextValue();
        if (jsonHeatSchedule.opt("mac") != null) {
            mapHeatScheduleRet.put("gmac", jsonHeatSchedule.opt("mac"));
        }
        mapHeatScheduleRet.put("result", jsonHeatSchedule.optBoolean("result"));
        mapHeatScheduleRet.put("description", jsonHeatSchedule.optString("description"));
        mapHeatScheduleRet.put("sequence", jsonHeatSchedule.optInt("sequence"));
        mapHeatScheduleRet.put("ieee", jsonHeatSchedule.optString("ieee"));
        mapHeatScheduleRet.put("ep", jsonHeatSchedule.optInt("ep"));
        if (jsonHeatSchedule.optBoolean("result")) {

            JSONObject jsonHeatScheduleResponse = jsonHeatSchedule.getJSONObject("response");
            // When result is true, response and its mode array are required, or JSONException is
            // thrown.
            mapHeatScheduleRet.put("week", jsonHeatScheduleResponse.optInt("week"));

            JSONArray jsonHeatScheduleMode = jsonHeatScheduleResponse.getJSONArray("mode");
            List<PCT512SetHeatScheduleBean> listHeatScheduleModes = new ArrayList<PCT512SetHeatScheduleBean>();
            for (int i = 0; i < jsonHeatScheduleMode.length(); i++) {
                JSONObject jsonHeatScheduleMode_Sub = jsonHeatScheduleMode.getJSONObject(i);
                PCT512SetHeatScheduleBean pct512SetHeatSchedul = new PCT512SetHeatScheduleBean();
                // getInt throws JSONException when startTime or heatTemp is missing or not
                // numeric. This happens before the check below, so such an entry aborts the whole
                // parse even if it would have been dropped.
                pct512SetHeatSchedul.setStartTime(jsonHeatScheduleMode_Sub.getInt("startTime"));
                pct512SetHeatSchedul.setHeatTemp(jsonHeatScheduleMode_Sub.getInt("heatTemp"));
                // An entry is left out only when startTime is 65535 and heatTemp is 255 together;
                // either value alone is kept. The mode list can therefore be shorter than the
                // device array, or empty.
                if(jsonHeatScheduleMode_Sub.optInt("startTime") == 65535 && jsonHeatScheduleMode_Sub.optInt("heatTemp") == 255)
                    continue;
                else
                    listHeatScheduleModes.add(pct512SetHeatSchedul);
            }
            mapHeatScheduleRet.put("mode", listHeatScheduleModes);
        }

        return mapHeatScheduleRet;
    }

    public Map parseZoneStatus2(String strZoneId2StateJson) throws JSONException {
        Map mapZoneId2StateRet = new HashMap();

        JSONTokener jsonParserZoneId2State = new JSONTokener(strZoneId2StateJson);
        JSONObject jsonZoneId2State = (JSONObject) jsonParserZoneId2State.nextValue();
        if (jsonZoneId2State.opt("mac") != null) {
            mapZoneId2StateRet.put("gmac", jsonZoneId2State.opt("mac"));
        }
        mapZoneId2StateRet.put("type", jsonZoneId2State.optString("type"));
        mapZoneId2StateRet.put("command", jsonZoneId2State.optString("command"));
        mapZoneId2StateRet.put("result", jsonZoneId2State.optBoolean("result"));
        mapZoneId2StateRet.put("description", jsonZoneId2State.optString("description"));
        mapZoneId2StateRet.put("sequence", jsonZoneId2State.optInt("sequence"));
        // A missing errorCode or zoneId reads as 0. This map carries no ieee or ep keys, unlike
        // most others here.
        mapZoneId2StateRet.put("errorCode", jsonZoneId2State.optInt("errorCode"));
        mapZoneId2StateRet.put("zoneId", jsonZoneId2State.optInt("zoneId"));

        return mapZoneId2StateRet;
    }

    public Map parseVersionInfo(String strVersionInfoJson) throws JSONException {
        Map mapVersionInfoRet = new HashMap();

        JSONTokener jsonParserVersionInfo = new JSONTokener(strVersionInfoJson);
        JSONObject jsonVersionInfo = (JSONObject) jsonParserVersionInfo.nextValue();
        if (jsonVersionInfo.opt("mac") != null) {
            mapVersionInfoRet.put("gmac", jsonVersionInfo.opt("mac"));
        }
        mapVersionInfoRet.put("result", jsonVersionInfo.optBoolean("result"));
        mapVersionInfoRet.put("description", jsonVersionInfo.optString("description"));
        mapVersionInfoRet.put("sequence", jsonVersionInfo.optInt("sequence"));
        if (jsonVersionInfo.optBoolean("result")) {

            JSONObject jsonVersionInfoResponse = jsonVersionInfo.getJSONObject("response");
            mapVersionInfoRet.put("version", jsonVersionInfoResponse.optString("version"));
            // This mac comes from the response and is stored under mac. gmac comes from the top
            // level, and both can be present.
            mapVersionInfoRet.put("mac", jsonVersionInfoResponse.optString("mac"));
        }

        return mapVersionInfoRet;
    }

    public Map parseUpdateSwitchgear(String strUpdateSwitchgearJson) throws JSONException {
        Map mapRealUpdateSwitchgearRet = new HashMap();

        JSONTokener jsonParserRealUpdateSwitchgear = new JSONTokener(strUpdateSwitchgearJson);
        JSONObject jsonRealUpdateSwitchgear = (JSONObject) jsonParserRealUpdateSwitchgear.nextValue();
        if (jsonRealUpdateSwitchgear.opt("mac") != null) {
            mapRealUpdateSwitchgearRet.put("gmac", jsonRealUpdateSwitchgear.opt("mac"));
        }
        // As in parseUpdatePlugPower, result, description and sequence are constants, here with
        // sequence 50005. argument is required.
        mapRealUpdateSwitchgearRet.put("result", true);
        mapRealUpdateSwitchgearRet.put("description", "Update Switchgear Success");
        mapRealUpdateSwitchgearRet.put("sequence", 50005);
        JSONObject jsonRealUpdateArgumentData = jsonRealUpdateSwitchgear.getJSONObject("argument");
        mapRealUpdateSwitchgearRet.put("ieee", jsonRealUpdateArgumentData.optString("ieee"));
        mapRealUpdateSwitchgearRet.put("ep", jsonRealUpdateArgumentData.optInt("ep"));
        // switchgear is kept as text; a missing value gives "".
        mapRealUpdateSwitchgearRet.put("switchgear", jsonRealUpdateArgumentData.optString("switchgear"));

        return mapRealUpdateSwitchgearRet;
    }

    public Map parseBrandGroup(String strBrandGroupJson) throws JSONException {
        Map mapGroupIdRet = new HashMap();

        JSONTokener jsonParserGroupId = new JSONTokener(strBrandGroupJson);
        JSONObject jsonGroupId = (JSONObject) jsonParserGroupId.nextValue();
        mapGroupIdRet.put("result", jsonGroupId.optBoolean("result"));
        mapGroupIdRet.put("description", jsonGroupId.optString("description"));
        mapGroupIdRet.put("sequence", jsonGroupId.optInt("sequence"));
        mapGroupIdRet.put("ieee", jsonGroupId.optString("ieee"));
        mapGroupIdRet.put("ep", jsonGroupId.optInt("ep"));
        if (jsonGroupId.opt("mac") != null) {
            mapGroupIdRet.put("gmac", jsonGroupId.opt("mac"));
        }
        // brandId and groupId are read from the top level, not from a response object. They are
        // set even when result is false.
        mapGroupIdRet.put("brandId", jsonGroupId.optInt("brandId"));
        mapGroupIdRet.put("groupId", jsonGroupId.optInt("groupId"));

        return mapGroupIdRet;
    }

    public Map parseStatus2(String strStatusJson) throws JSONException {
        Map mapStatusRet = new HashMap();

        JSONTokener jsonParserStatus = new JSONTokener(strStatusJson);
        JSONObject jsonStatus = (JSONObject) jsonParserStatus.nextValue();
        if (jsonStatus.opt("mac") != null) {
            mapStatusRet.put("gmac", jsonStatus.opt("mac"));
        }
        mapStatusRet.put("type", jsonStatus.optString("type"));
        mapStatusRet.put("command", jsonStatus.optString("command"));
        mapStatusRet.put("result", jsonStatus.optBoolean("result"));
        mapStatusRet.put("description", jsonStatus.optString("description"));
        mapStatusRet.put("sequence", jsonStatus.optInt("sequence"));
        mapStatusRet.put("ieee", jsonStatus.optString("ieee"));
        mapStatusRet.put("ep", jsonStatus.optInt("ep"));
        if (jsonStatus.optBoolean("result")) {

            JSONObject jsonStatusResponse = jsonStatus.getJSONObject("response");
            // status is present only when result is true and response exists.
            mapStatusRet.put("status", jsonStatusResponse.optInt("status"));
        }

        return mapStatusRet;
    }

    public Map parsePriceType(String strPriceProviderJson) throws JSONException {
        Map mapPriceProviderRet = new HashMap();

        JSONTokener jsonParserPriceProvider = new JSONTokener(strPriceProviderJson);
        JSONObject jsonPriceProvider = (JSONObject) jsonParserPriceProvider.nextValue();
        if (jsonPriceProvider.opt("mac") != null) {
            mapPriceProviderRet.put("gmac", jsonPriceProvider.opt("mac"));
        }
        mapPriceProviderRet.put("result", jsonPriceProvider.optBoolean("result"));
        mapPriceProviderRet.put("description", jsonPriceProvider.optString("description"));
        mapPriceProviderRet.put("sequence", jsonPriceProvider.optInt("sequence"));
        if (jsonPriceProvider.optBoolean("result")) {

            JSONObject jsonPriceProvideresponse = jsonPriceProvider.getJSONObject("response");
            // priceValue is true only for flat, block or tou. Any other text, including a missing
            // price, gives false. The key is absent when result is false.
            if(jsonPriceProvideresponse.optString("price").equals("flat")) {
                mapPriceProviderRet.put("priceValue", true);
            } else if(jsonPriceProvideresponse.optString("price").equals("block")) {
                mapPriceProviderRet.put("priceValue", true);
            } else if(jsonPriceProvideresponse.optString("price").equals("tou")) {
                mapPriceProviderRet.put("priceValue", true);
            } else {
                mapPriceProviderRet.put("priceValue", false);
            }
        }

        return mapPriceProviderRet;
    }

    public Map parseLineNames(String strLineNameJson) throws JSONException {
        Map mapLineNameRet = new HashMap();

        JSONTokener jsonParserLineName = new JSONTokener(strLineNameJson);
        JSONObject jsonLineName = (JSONObject) jsonParserLineName.nextValue();
        if (jsonLineName.opt("mac") != null) {
            mapLineNameRet.put("gmac", jsonLineName.opt("mac"));
        }
        mapLineNameRet.put("result", jsonLineName.optBoolean("result"));
        mapLineNameRet.put("description", jsonLineName.optString("description"));
        mapLineNameRet.put("sequence", jsonLineName.optInt("sequence"));
        mapLineNameRet.put("ieee", jsonLineName.optString("ieee"));
        mapLineNameRet.put("ep", jsonLineName.optInt("ep"));
        if (jsonLineName.optBoolean("result")) {

            JSONObject jsonRealQueryLineNameResponse = jsonLineName.getJSONObject("response");
            // Same fallback as in parseMeterReading: a blank or missing name becomes the line's
            // label.
            if(jsonRealQueryLineNameResponse.optString("L1/A").equals(""))
                mapLineNameRet.put("line1Name", "L1/A");
            else
                mapLineNameRet.put("line1Name", jsonRealQueryLineNameResponse.optString("L1/A"));
            if(jsonRealQueryLineNameResponse.optString("L2/B").equals(""))
                mapLineNameRet.put("line2Name", "L2/B");
            else
                mapLineNameRet.put("line2Name", jsonRealQueryLineNameResponse.optString("L2/B"));
            if(jsonRealQueryLineNameResponse.optString("L3/C").equals(""))
                mapLineNameRet.put("line3Name", "L3/C");
            else
                mapLineNameRet.put("line3Name", jsonRealQueryLineNameResponse.optString("L3/C"));
        }

        return mapLineNameRet;
    }

    public Map parseThermostatState2(String strThermostatStateJson) throws JSONException {
        Map mapThermostatStateRet = new HashMap();

        JSONTokener jsonParserThermostatState = new JSONTokener(strThermostatStateJson);
        JSONObject jsonThermostatState = (JSONObject) jsonParserThermostatState.nextValue();
        if (jsonThermostatState.opt("mac") != null) {
            mapThermostatStateRet.put("gmac", jsonThermostatState.opt("mac"));
        }
        mapThermostatStateRet.put("type", jsonThermostatState.optString("type"));
        mapThermostatStateRet.put("command", jsonThermostatState.optString("command"));
        mapThermostatStateRet.put("result", jsonThermostatState.optBoolean("result"));
        mapThermostatStateRet.put("description", jsonThermostatState.optString("description"));
        mapThermostatStateRet.put("sequence", jsonThermostatState.optInt("sequence"));
        mapThermostatStateRet.put("ieee", jsonThermostatState.optString("ieee"));
        mapThermostatStateRet.put("ep", jsonThermostatState.optInt("ep"));
        if (jsonThermostatState.optBoolean("result")) {

            // All thermostat fields use optInt, so each missing one reads as 0, not absent.
            JSONObject jsonThermostatStateResponse = jsonThermostatState.getJSONObject("response");
            mapThermostatStateRet.put("localTemp", jsonThermostatStateResponse.optInt("localTemp"));
            mapThermostatStateRet.put("humidity", jsonThermostatStateResponse.optInt("humidity"));
            mapThermostatStateRet.put("occupiedHeatingSetpoint", jsonThermostatStateResponse.optInt("occupiedHeatingSetpoint"));
            mapThermostatStateRet.put("unoccupiedHeatingSetpoint", jsonThermostatStateResponse.optInt("unoccupiedHeatingSetpoint"));
            mapThermostatStateRet.put("homeMode", jsonThermostatStateResponse.optInt("homeMode"));
            mapThermostatStateRet.put("systemMode", jsonThermostatStateResponse.optInt("systemMode"));
            mapThermostatStateRet.put("hold", jsonThermostatStateResponse.optInt("hold"));
            mapThermostatStateRet.put("holdDuration", jsonThermostatStateResponse.optInt("holdDuration"));
            mapThermostatStateRet.put("holdUntil", jsonThermostatStateResponse.optInt("holdUntil"));
            mapThermostatStateRet.put("relayStatus", jsonThermostatStateResponse.optInt("relayStatus"));
            mapThermostatStateRet.put("hotWaterSystemMode", jsonThermostatStateResponse.optInt("hotWaterSystemMode"));
            mapThermostatStateRet.put("hotWaterSystemHold", jsonThermostatStateResponse.optInt("hotWaterSystemHold"));
            mapThermostatStateRet.put("hotWaterSystemHoldDuration", jsonThermostatStateResponse.optInt("hotWaterSystemHoldDuration"));
            mapThermostatStateRet.put("hotWaterSystemHoldUntilTime", jsonThermostatStateResponse.optInt("hotWaterSystemHoldUntilTime"));
            mapThermostatStateRet.put("unoccupiedHotWaterSystemMode", jsonThermostatStateResponse.optInt("unoccupiedHotWaterSystemMode"));
            mapThermostatStateRet.put("heatSystemType", jsonThermostatStateResponse.optInt("heatSystemType"));
            mapThermostatStateRet.put("receiverConnectionStatus", jsonThermostatStateResponse.optInt("receiverConnectionStatus"));
            // cache is copied only when it equals 129. Any other value leaves the key absent
            // rather than storing it.
            if(jsonThermostatStateResponse.optInt("cache") == 129) {
                mapThermostatStateRet.put("cache", jsonThermostatStateResponse.optInt("cache"));
            }
        }

        return mapThermostatStateRet;
    }

    public Map parseDtypeResult(String strDtypeResultJson) throws JSONException {
        Map mapDtypeResultRet = new HashMap();

        JSONTokener jsonParserDtypeResult = new JSONTokener(strDtypeResultJson);
        JSONObject jsonDtypeResult = (JSONObject) jsonParserDtypeResult.nextValue();
        if (jsonDtypeResult.opt("mac") != null) {
            mapDtypeResultRet.put("gmac", jsonDtypeResult.opt("mac"));
        }
        // dtype and zoneId are read from the top level and set whatever result is; a missing one
        // reads as 0.
        mapDtypeResultRet.put("type", jsonDtypeResult.optString("type"));
        mapDtypeResultRet.put("command", jsonDtypeResult.optString("command"));
        mapDtypeResultRet.put("result", jsonDtypeResult.optBoolean("result"));
        mapDtypeResultRet.put("description", jsonDtypeResult.optString("description"));
        mapDtypeResultRet.put("sequence", jsonDtypeResult.optInt("sequence"));
        mapDtypeResultRet.put("errorCode", jsonDtypeResult.optInt("errorCode"));
        mapDtypeResultRet.put("dtype", jsonDtypeResult.optInt("dtype"));
        mapDtypeResultRet.put("zoneId", jsonDtypeResult.optInt("zoneId"));

        return mapDtypeResultRet;
    }

    public Map parseLockState(String strLockStateJson) throws JSONException {
        Map mapLockStateRet = new HashMap();

        JSONTokener jsonParserLockState = new JSONTokener(strLockStateJson);
        JSONObject jsonLockState = (JSONObject) jsonParserLockState.nextValue();
        if (jsonLockState.opt("mac") != null) {
            mapLockStateRet.put("gmac", jsonLockState.opt("mac"));
        }
        mapLockStateRet.put("type", jsonLockState.optString("type"));
        mapLockStateRet.put("command", jsonLockState.optString("command"));
        mapLockStateRet.put("result", jsonLockState.optBoolean("result"));
        mapLockStateRet.put("description", jsonLockState.optString("description"));
        mapLockStateRet.put("sequence", jsonLockState.optInt("sequence"));
        mapLockStateRet.put("ieee", jsonLockState.optString("ieee"));
        mapLockStateRet.put("ep", jsonLockState.optInt("ep"));
        if (jsonLockState.optBoolean("result")) {

            JSONObject jsonLockStateResponse = jsonLockState.getJSONObject("response");
            // lock and autoLock are present only when result is true. A missing one reads as 0.
            mapLockStateRet.put("lock", jsonLockStateResponse.optInt("lock"));
            mapLockStateRet.put("autoLock", jsonLockStateResponse.optInt("autoLock"));
        }

        return mapLockStateRet;
    }

    // ---- from DeviceResponseParser.12.java
    /**
     * Each method turns one JSON reply or report into a flat map keyed by field name. Absent fields
     * read with opt become "", 0, false or NaN. Nested objects and list items read with get throw
     * JSONException instead, which fails the whole parse.
     */

    public Map parseChildLockUpdate(String jsonStr) throws JSONException {
        Map resultMap = new HashMap<>();

        JSONTokener jsonTokener = new JSONTokener(jsonStr);
        // The cast throws ClassCastException when the text is valid JSON but not an object, such
        // as a top-level array. Empty or malformed text throws JSONException from nextValue. The
        // same holds for every method here.
        JSONObject jsonParser = (JSONObject) jsonTokener.nextValue();
        resultMap.put("type", jsonParser.optString("type"));
        resultMap.put("command", jsonParser.optString("command"));
        //receive trv527 reported info, always success
        resultMap.put("result", true);
        resultMap.put("description", "Update TRV527 Child Lock Status Success");
        // A fixed value; any sequence in the reported frame is ignored.
        resultMap.put("sequence", 50048);
        // opt returns null only for an absent key. An explicit JSON null comes back as
        // JSONObject.NULL and is stored. The value keeps its JSON type and is not turned into a
        // string.
        if (jsonParser.opt("mac") != null) {
            resultMap.put("gmac", jsonParser.opt("mac"));
        }
        // getJSONObject throws when "argument" is missing, so the whole update is rejected. Fields
        // inside it fall back to "" or 0.
        JSONObject jsonObjectArgument = jsonParser.getJSONObject("argument");
        resultMap.put("ieee", jsonObjectArgument.optString("ieee"));
        resultMap.put("ep", jsonObjectArgument.optInt("ep"));
        resultMap.put("lock", jsonObjectArgument.optInt("lock"));
        resultMap.put("autoLock", jsonObjectArgument.optInt("autoLock"));

        return resultMap;
    }

    public Map parseEndpointResult4(String jsonStr) throws JSONException {
        Map resultMap = new HashMap<>();

        JSONTokener jsonTokener = new JSONTokener(jsonStr);
        JSONObject jsonParser = (JSONObject) jsonTokener.nextValue();
        // optBoolean yields false when "result" is missing or not a boolean, so such a reply reads
        // as a failure.
        resultMap.put("result", jsonParser.optBoolean("result"));
        resultMap.put("description", jsonParser.optString("description"));
        resultMap.put("sequence", jsonParser.optInt("sequence"));
        resultMap.put("ieee", jsonParser.optString("ieee"));
        resultMap.put("ep", jsonParser.optInt("ep"));
        if (jsonParser.opt("mac") != null) {
            resultMap.put("gmac", jsonParser.opt("mac"));
        }

        return resultMap;
    }

    public Map parseLearningItemNames(String jsonStr) throws JSONException {
        Map resultMap = new HashMap<>();

        JSONTokener jsonTokener = new JSONTokener(jsonStr);
        JSONObject jsonParser = (JSONObject) jsonTokener.nextValue();
        if (jsonParser.opt("mac") != null) {
            resultMap.put("gmac", jsonParser.opt("mac"));
        }
        resultMap.put("type", jsonParser.optString("type"));
        resultMap.put("command", jsonParser.optString("command"));
        resultMap.put("result", jsonParser.optBoolean("result"));
        resultMap.put("description", jsonParser.optString("description"));
        resultMap.put("sequence", jsonParser.optInt("sequence"));
        resultMap.put("ieee", jsonParser.optString("ieee"));
        resultMap.put("ep", jsonParser.optInt("ep"));
        // The response and its list are read only on success. When result is true, a missing
        // "response" or "list" throws.
        if (jsonParser.optBoolean("result")) {
            JSONObject jsonObjectResponse = jsonParser.getJSONObject("response");
            resultMap.put("groupId", jsonObjectResponse.optInt("groupId"));
            resultMap.put("itemIdMaps", jsonObjectResponse.optInt("itemIdMaps"));
            // count is kept as a string, unlike groupId and itemIdMaps.
            resultMap.put("count", jsonObjectResponse.optString("count"));

            JSONArray jsonArray = jsonObjectResponse.getJSONArray("list");
            List<AC201AQueryLearningItemNameContentBean> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                AC201AQueryLearningItemNameContentBean contentBean = new AC201AQueryLearningItemNameContentBean();
                // getInt and getString throw on an item lacking itemId or name, which fails the
                // whole parse rather than skipping that item.
                contentBean.setItemId(jsonObject.getInt("itemId"));
                contentBean.setName(jsonObject.getString("name"));
                list.add(contentBean);
            }
            resultMap.put("list", list);
        }

        return resultMap;
    }

    /**
     * The real-time information and the price information are reported in two separate frames. Both have to be
     * received before a result is built. The order of the two frames is not fixed, so a flag is kept for each.
     * <p>
     * The first frame carries power, Co2, and periodUsage information.
     * The second frame carries price information.
     *
     * @param jsonStr   The json string from module
     * @param pairedReplies Holds the received frames and their flags
     * @return Processed the result map
     * @throws JSONException Deserialization may cause a problem
     */
    public Map parseRealtimeUi(String jsonStr, PairedReplies pairedReplies) throws JSONException {
        Map resultMap = new HashMap<>();

        JSONTokener jsonTokener = new JSONTokener(jsonStr);
        JSONObject jsonParser = (JSONObject) jsonTokener.nextValue();

        if (jsonParser.opt("mac") != null) {
            resultMap.put("gmac", jsonParser.opt("mac"));
        }

        // Until a successful frame completes the pair, the returned map carries at most gmac.
        if (jsonParser.optBoolean("result")) {

            // Any other description leaves the flags and stored frames in pairedReplies unchanged.
            if (jsonParser.optString("description").equals("realtime success")) {
                pairedReplies.setRealtimeReceived(true);
                pairedReplies.setRealtimeResponse(jsonStr);

            } else if (jsonParser.optString("description").equals("price success")) {
                pairedReplies.setPriceReceived(true);
                pairedReplies.setPriceResponse(jsonStr);

            }

            // Both flags are cleared before the stored frames are parsed, so each pair is used
            // once. If parsing below throws, the pair is dropped and both frames must arrive
            // again. The stored strings are not cleared, and each new frame replaces only its own.
            if (pairedReplies.isRealtimeReceived() && pairedReplies.isPriceReceived()) {
                pairedReplies.setRealtimeReceived(false);
                pairedReplies.setPriceReceived(false);

                // result and sequence come from whichever frame completed the pair, not from the
                // realtime frame.
                resultMap.put("result", jsonParser.optBoolean("result"));
                resultMap.put("description", "RealtimeUI success");
                resultMap.put("sequence", jsonParser.optInt("sequence"));

                //parse real-time data
                jsonTokener = new JSONTokener(pairedReplies.getRealtimeResponse());
                JSONObject jsonRealtime = (JSONObject) jsonTokener.nextValue();
                JSONObject jsonObjectResponse = jsonRealtime.getJSONObject("response");
                // optDouble gives NaN for a missing field, so absent readings appear as NaN rather
                // than 0.
                resultMap.put("power", jsonObjectResponse.optDouble("power"));
                resultMap.put("sumCo2", jsonObjectResponse.optDouble("co2"));
                resultMap.put("sumPower", jsonObjectResponse.optDouble("periodUsage"));
                resultMap.put("sumPrice", jsonObjectResponse.optDouble("sumPrice"));

                //parse price data
                jsonTokener = new JSONTokener(pairedReplies.getPriceResponse());
                JSONObject jsonPrice = (JSONObject) jsonTokener.nextValue();
                JSONObject jsonObjectPrice = jsonPrice.getJSONObject("response");
                // priceFlag is 0 for flat, 1 for block and 2 for tou. Any other price type leaves
                // priceFlag and all price keys unset.
                if (jsonObjectPrice.optString("price").equals("flat")) {
                    resultMap.put("priceFlag", 0);
                    resultMap.put("flatPrice", jsonObjectPrice.getJSONObject("flat").optDouble("price"));
                } else if (jsonObjectPrice.optString("price").equals("block")) {
                    resultMap.put("priceFlag", 1);
                    JSONArray jsonArray = jsonObjectPrice.getJSONArray("blocks");
                    int arrayLength = jsonArray.length();
                    // Each array has n rows of one column, and row i of blockPrice and startElect
                    // comes from the same block. An empty blocks array gives zero-length arrays.
                    double[][] blockPrice = new double[arrayLength][1];
                    double[][] startElect = new double[arrayLength][1];
                    for (int i = 0; i < arrayLength; i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        blockPrice[i][0] = jsonObject.optDouble("price");
                        startElect[i][0] = jsonObject.optDouble("startElect");
                    }
                    resultMap.put("blockPrice", blockPrice);
                    resultMap.put("startElect", startElect);
                } else if (jsonObjectPrice.optString("price").equals("tou")) {
                    JSONArray jsonArray = jsonObjectPrice.getJSONArray("tou");
                    // An empty list still yields priceFlag 2, with zero prices, empty strings and
                    // a zero countdown, so callers find every key.
                    if (jsonArray.length() == 0) {
                        resultMap.put("priceFlag", 2);
                        resultMap.put("currentPeriodPrice", 0);
                        resultMap.put("currentPeriodCurrency", "");
                        resultMap.put("currentPeriodFlag", "");
                        resultMap.put("nextPeriodPrice", 0);
                        resultMap.put("nextPeriodCurrency", "");
                        resultMap.put("nextPeriodFlag", "");
                        resultMap.put("countdownTime", 0);

                    } else {
                        Time time = new Time();
                        time.setToNow();
                        // Compared below with each period's utc0 and duration, so it has to be in
                        // the same seconds scale as the values the device reports.
                        long currentTimeStamp = getUTCSecond(time.year, time.month, time.monthDay, time.hour, time.minute, time.second);

                        // Every entry is visited and later entries overwrite the same keys. If
                        // several periods match, the last one in array order wins, and the "next"
                        // values come from the last future entry, not necessarily the nearest.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObjectArray = jsonArray.getJSONObject(i);
                            int startPeriodTimeStamp = jsonObjectArray.optInt("utc0");
                            int duration = jsonObjectArray.optInt("duration");
                            // Overwritten on every entry, so the ratio left in pairedReplies is the
                            // last entry's, whichever period is current.
                            pairedReplies.setCo2Ratio(jsonObjectArray.optDouble("co2Ratio"));

                            // a duration of 65535 marks a period without an end
                            if (duration != 65535) {
                                // The period is half-open: utc0 is inside it and utc0 + duration
                                // is not. With utc0 = 1000, duration = 600 and now = 1300 this
                                // period is current, and countdownTime is 1600 - 1300 = 300.
                                if (startPeriodTimeStamp <= currentTimeStamp && currentTimeStamp < (startPeriodTimeStamp + duration)) {
                                    resultMap.put("currentPeriodPrice", jsonObjectArray.optDouble("price"));
                                    // Only currency 840 gets a symbol. For any other code the
                                    // currency key is left unset, or keeps the value from an
                                    // earlier matching entry.
                                    if (jsonObjectArray.optInt("currency") == 840) {
                                        resultMap.put("currentPeriodCurrency", "$");
                                    }
                                    resultMap.put("currentPeriodFlag", jsonObjectArray.optString("name"));
                                    // The countdown is a long because currentTimeStamp is long,
                                    // even though start and duration are ints.
                                    resultMap.put("countdownTime", (startPeriodTimeStamp + duration) - currentTimeStamp);
                                }
                                if (currentTimeStamp < startPeriodTimeStamp) {
                                    resultMap.put("nextPeriodPrice", jsonObjectArray.optDouble("price"));
                                    if (jsonObjectArray.optInt("currency") == 840) {
                                        resultMap.put("nextPeriodCurrency", "$");
                                    }
                                    resultMap.put("nextPeriodFlag", jsonObjectArray.optString("name"));
                                }
                            } else {
                                // An open-ended entry is always reported as the next period,
                                // whatever its start time, and it replaces any future entry seen
                                // before it.
                                resultMap.put("nextPeriodPrice", jsonObjectArray.optDouble("price"));
                                if (jsonObjectArray.optInt("currency") == 840) {
                                    resultMap.put("nextPeriodCurrency", "$");
                                }
                                resultMap.put("nextPeriodFlag", jsonObjectArray.optString("name"));
                            }
                        }

                        // Set after the loop. If no entry is current or upcoming, the current and
                        // next keys are absent rather than filled with the placeholders used for
                        // an empty list.
                        resultMap.put("priceFlag", 2);
                    }
                }
            }
        }

        return resultMap;
    }

    public Map parseWiredMode(String jsonStr) throws JSONException {
        Map resultMap = new HashMap<>();

        JSONTokener jsonTokener = new JSONTokener(jsonStr);
        JSONObject jsonParser = (JSONObject) jsonTokener.nextValue();
        if (jsonParser.opt("mac") != null) {
            resultMap.put("gmac", jsonParser.opt("mac"));
        }
        resultMap.put("result", jsonParser.optBoolean("result"));
        resultMap.put("description", jsonParser.optString("description"));
        resultMap.put("sequence", jsonParser.optInt("sequence"));
        resultMap.put("ieee", jsonParser.optString("ieee"));
        resultMap.put("ep", jsonParser.optInt("ep"));

        if (jsonParser.optBoolean("result")) {
            JSONObject jsonObjectResponse = jsonParser.getJSONObject("response");
            // Only 3 is kept. Any other value, including 0 from a missing key, becomes 1.
            if (jsonObjectResponse.optInt("wiredMode") == 1) {
                resultMap.put("wiredMode", 1);
            } else if (jsonObjectResponse.optInt("wiredMode") == 3) {
                resultMap.put("wiredMode", 3);
            } else {
                resultMap.put("wiredMode", 1);
            }
        }

        return resultMap;
    }

    public Map parseCommandResult(String jsonStr) throws JSONException {
        Map resultMap = new HashMap<>();

        JSONTokener jsonTokener = new JSONTokener(jsonStr);
        JSONObject jsonParser = (JSONObject) jsonTokener.nextValue();
        if (jsonParser.opt("mac") != null) {
            resultMap.put("gmac", jsonParser.opt("mac"));
        }
        resultMap.put("type", jsonParser.optString("type"));
        resultMap.put("command", jsonParser.optString("command"));
        resultMap.put("result", jsonParser.optBoolean("result"));
        resultMap.put("description", jsonParser.optString("description"));
        resultMap.put("sequence", jsonParser.optInt("sequence"));
        resultMap.put("ieee", jsonParser.optString("ieee"));
        resultMap.put("ep", jsonParser.optInt("ep"));

        return resultMap;
    }

    public Map parseZoneErrorResult(String jsonStr) throws JSONException {
        Map resultMap = new HashMap<>();

        JSONTokener jsonTokener = new JSONTokener(jsonStr);
        JSONObject jsonParser = (JSONObject) jsonTokener.nextValue();
        if (jsonParser.opt("mac") != null) {
            resultMap.put("gmac", jsonParser.opt("mac"));
        }
        resultMap.put("type", jsonParser.optString("type"));
        resultMap.put("command", jsonParser.optString("command"));
        resultMap.put("result", jsonParser.optBoolean("result"));
        resultMap.put("description", jsonParser.optString("description"));
        resultMap.put("sequence", jsonParser.optInt("sequence"));
        // errorCode and zoneId are read from the top level of the reply, and no ieee or ep is
        // included.
        resultMap.put("errorCode", jsonParser.optInt("errorCode"));
        resultMap.put("zoneId", jsonParser.optInt("zoneId"));

        return resultMap;
    }

    public Map parseScheduleResponse(String jsonStr) throws JSONException {
        Map resultMap = new HashMap<>();

        JSONTokener jsonTokener = new JSONTokener(jsonStr);
        JSONObject jsonParser = (JSONObject) jsonTokener.nextValue();
        if (jsonParser.opt("mac") != null) {
            resultMap.put("gmac", jsonParser.opt("mac"));
        }
        resultMap.put("type", jsonParser.optString("type"));
        resultMap.put("command", jsonParser.optString("command"));
        resultMap.put("result", jsonParser.optBoolean("result"));
        resultMap.put("description", jsonParser.optString("description"));
        resultMap.put("sequence", jsonParser.optInt("sequence"));
        resultMap.put("ieee", jsonParser.optString("ieee"));
        resultMap.put("ep", jsonParser.optInt("ep"));

        if (jsonParser.optBoolean("result")) {
            JSONObject jsonObjectResponse = jsonParser.getJSONObject("response");
            resultMap.put("week", jsonObjectResponse.optInt("week"));
            resultMap.put("mode", jsonObjectResponse.optInt("mode"));
            JSONArray jsonArray = jsonObjectResponse.getJSONArray("schedules");
            List<TRV527SetScheduleBean> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                TRV527SetScheduleBean contentBean = new TRV527SetScheduleBean();
                // Items keep array order. A missing or non-numeric startTime or setPoint throws
                // and fails the parse.
                contentBean.setStartTime(jsonObject.getInt("startTime"));
                contentBean.setSetPoint(jsonObject.getInt("setPoint"));
                list.add(contentBean);
            }
            resultMap.put("schedules", list);
        }

        return resultMap;
    }

    public Map parseScheduleUpdate(String jsonStr) throws JSONException {
        Map resultMap = new HashMap<>();

        JSONTokener jsonTokener = new JSONTokener(jsonStr);
        JSONObject jsonParser = (JSONObject) jsonTokener.nextValue();
        resultMap.put("type", jsonParser.optString("type"));
        resultMap.put("command", jsonParser.optString("command"));
        //receive trv527 reported info, always success
        resultMap.put("result", true);
        resultMap.put("description", "Update TRV527 Schedule Success");
        resultMap.put("sequence", 50050);
        if (jsonParser.opt("mac") != null) {
            resultMap.put("gmac", jsonParser.opt("mac"));
        }
        JSONObject jsonObjectArgument = jsonParser.getJSONObject("argument");
        resultMap.put("ieee", jsonObjectArgument.optString("ieee"));
        resultMap.put("ep", jsonObjectArgument.optInt("ep"));
        resultMap.put("week", jsonObjectArgument.optInt("week"));
        resultMap.put("mode", jsonObjectArgument.optInt("mode"));
        // "schedules" is required here even though result is forced to true. Without it the update
        // throws instead of producing an empty list.
        JSONArray jsonArray = jsonObjectArgument.getJSONArray("schedules");
        List<TRV527SetScheduleBean> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            TRV527SetScheduleBean contentBean = new TRV527SetScheduleBean();
            contentBean.setStartTime(jsonObject.getInt("startTime"));
            contentBean.setSetPoint(jsonObject.getInt("setPoint"));
            list.add(contentBean);
        }
        resultMap.put("schedules", list);

        return resultMap;
    }

    public Map parseMeteringStatus(String jsonStr) throws JSONException {
        Map resultMap = new HashMap<>();

        JSONTokener jsonTokener = new JSONTokener(jsonStr);
        JSONObject jsonParser = (JSONObject) jsonTokener.nextValue();
        resultMap.put("result", jsonParser.optBoolean("result"));
        resultMap.put("description", jsonParser.optString("description"));
        resultMap.put("sequence", jsonParser.optInt("sequence"));
        resultMap.put("ieee", jsonParser.optString("ieee"));
        resultMap.put("ep", jsonParser.optInt("ep"));
        if (jsonParser.opt("mac") != null) {
            resultMap.put("gmac", jsonParser.opt("mac"));
        }

        if (jsonParser.optBoolean("result")) {
            JSONObject jsonObjectResponse = jsonParser.getJSONObject("response");
            resultMap.put("activePower", jsonObjectResponse.optDouble("activePower"));
            resultMap.put("summation", jsonObjectResponse.optDouble("summation"));
            // The input key is "unitofMeasure" with a lowercase "of", while the output key is
            // "unitOfMeasure". "mutiplier" is spelled the same way on both sides. Keep all of them
            // as written, or the values come out as NaN or land under keys callers do not read.
            resultMap.put("unitOfMeasure", jsonObjectResponse.optDouble("unitofMeasure"));
            resultMap.put("divisor", jsonObjectResponse.optDouble("divisor"));
            resultMap.put("mutiplier", jsonObjectResponse.optDouble("mutiplier"));
            resultMap.put("summationFormatting", jsonObjectResponse.optDouble("summationFormatting"));
            resultMap.put("demandFormatting", jsonObjectResponse.optDouble("demandFormatting"));
            resultMap.put("meteringDeviceStatus", jsonObjectResponse.optDouble("meteringDeviceStatus"));
        }

        return resultMap;
    }

    public Map parseGroupItemIds(String jsonStr) throws JSONException {
        Map resultMap = new HashMap<>();

        JSONTokener jsonTokener = new JSONTokener(jsonStr);
        JSONObject jsonParser = (JSONObject) jsonTokener.nextValue();
        if (jsonParser.opt("mac") != null) {
            resultMap.put("gmac", jsonParser.opt("mac"));
        }
        resultMap.put("type", jsonParser.optString("type"));
        resultMap.put("command", jsonParser.optString("command"));
        resultMap.put("result", jsonParser.optBoolean("result"));
        resultMap.put("description", jsonParser.optString("description"));
        resultMap.put("sequence", jsonParser.optInt("sequence"));
        resultMap.put("ieee", jsonParser.optString("ieee"));
        resultMap.put("ep", jsonParser.optInt("ep"));

        if (jsonParser.optBoolean("result")) {
            JSONObject jsonObjectResponse = jsonParser.getJSONObject("response");
            resultMap.put("groupId", jsonObjectResponse.optInt("groupId"));
            resultMap.put("itemIdMaps", jsonObjectResponse.optInt("itemIdMaps"));
        }

        return resultMap;
    }

    public Map parseTitles(String jsonStr) throws JSONException {
        Map resultMap = new HashMap<>();

        JSONTokener jsonTokener = new JSONTokener(jsonStr);
        JSONObject jsonParser = (JSONObject) jsonTokener.nextValue();
        if (jsonParser.opt("mac") != null) {
            resultMap.put("gmac", jsonParser.opt("mac"));
        }
        resultMap.put("result", jsonParser.optBoolean("result"));
        resultMap.put("description", jsonParser.optString("description"));
        resultMap.put("sequence", jsonParser.optInt("sequence"));
        if (jsonParser.optBoolean("result")) {
            JSONObject jsonObjectResponse = jsonParser.getJSONObject("response");
            JSONArray jsonArray = jsonObjectResponse.getJSONArray("titles");
            int arrayLength = jsonArray.length();
            // Titles keep their array order, one entry per element.
            String[] title = new String[arrayLength];
            for (int i = 0; i < arrayLength; i++) {
                title[i] = jsonArray.optString(i);
            }
            resultMap.put("title", title);
        }

        return resultMap;
    }

    public Map parseBasicResult4(String jsonStr) throws JSONException {
        Map resultMap = new HashMap<>();

        JSONTokener jsonTokener = new JSONTokener(jsonStr);
        JSONObject jsonParser = (JSONObject) jsonTokener.nextValue();
        if (jsonParser.opt("mac") != null) {
            resultMap.put("gmac", jsonParser.opt("mac"));
        }
        resultMap.put("result", jsonParser.optBoolean("result"));
        resultMap.put("description", jsonParser.optString("description"));
        resultMap.put("sequence", jsonParser.optInt("sequence"));
        resultMap.put("ieee", jsonParser.optString("ieee"));
        resultMap.put("ep", jsonParser.optInt("ep"));

        return resultMap;
    }

    public Map parseCommandAck(String jsonStr) throws JSONException {
        Map resultMap = new HashMap<>();

        JSONTokener jsonTokener = new JSONTokener(jsonStr);
        JSONObject jsonParser = (JSONObject) jsonTokener.nextValue();
        if (jsonParser.opt("mac") != null) {
            resultMap.put("gmac", jsonParser.opt("mac"));
        }
        resultMap.put("type", jsonParser.optString("type"));
        resultMap.put("command", jsonParser.optString("command"));
        resultMap.put("result", jsonParser.optBoolean("result"));
        resultMap.put("description", jsonParser.optString("description"));
        resultMap.put("sequence", jsonParser.optInt("sequence"));
        resultMap.put("ieee", jsonParser.optString("ieee"));
        resultMap.put("ep", jsonParser.optInt("ep"));

        return resultMap;
    }

    public Map parseZoneError(String jsonStr) throws JSONException {
        Map resultMap = new HashMap<>();

        JSONTokener jsonTokener = new JSONTokener(jsonStr);
        JSONObject jsonParser = (JSONObject) jsonTokener.nextValue();
        if (jsonParser.opt("mac") != null) {
            resultMap.put("gmac", jsonParser.opt("mac"));
        }
        resultMap.put("type", jsonParser.optString("type"));
        resultMap.put("command", jsonParser.optString("command"));
        resultMap.put("result", jsonParser.optBoolean("result"));
        resultMap.put("description", jsonParser.optString("description"));
        resultMap.put("sequence", jsonParser.optInt("sequence"));
        resultMap.put("errorCode", jsonParser.optInt("errorCode"));
        // Unlike parseZoneErrorResult, this variant also reports dtype.
        resultMap.put("dtype", jsonParser.optInt("dtype"));
        resultMap.put("zoneId", jsonParser.optInt("zoneId"));

        return resultMap;
    }

    public Map parseThermostatStatus6(String jsonStr) throws JSONException {
        Map resultMap = new HashMap<>();

        JSONTokener jsonTokener = new JSONTokener(jsonStr);
        JSONObject jsonParser = (JSONObject) jsonTokener.nextValue();
        if (jsonParser.opt("mac") != null) {
            resultMap.put("gmac", jsonParser.opt("mac"));
        }
        resultMap.put("type", jsonParser.optString("type"));
        resultMap.put("command", jsonParser.optString("command"));
        resultMap.put("result", jsonParser.optBoolean("result"));
        resultMap.put("description", jsonParser.optString("description"));
        resultMap.put("sequence", jsonParser.optInt("sequence"));
        resultMap.put("ieee", jsonParser.optString("ieee"));
        resultMap.put("ep", jsonParser.optInt("ep"));

        if (jsonParser.optBoolean("result")) {
            JSONObject jsonObjectResponse = jsonParser.getJSONObject("response");
            resultMap.put("localTemp", jsonObjectResponse.optInt("localTemp"));
            resultMap.put("heatTemp", jsonObjectResponse.optInt("heatTemp"));
            resultMap.put("workMode", jsonObjectResponse.optInt("workMode"));
            resultMap.put("fault", jsonObjectResponse.optInt("fault"));
            // "cache" is only reported when it equals 0x81
            if (jsonObjectResponse.optInt("cache") == 0x81) {
                resultMap.put("cache", jsonObjectResponse.optInt("cache"));
            }
        }

        return resultMap;
    }

    public Map parseThermostatStatusUpdate(String jsonStr) throws JSONException {
        Map resultMap = new HashMap<>();

        JSONTokener jsonTokener = new JSONTokener(jsonStr);
        JSONObject jsonParser = (JSONObject) jsonTokener.nextValue();
        resultMap.put("type", jsonParser.optString("type"));
        resultMap.put("command", jsonParser.optString("command"));
        //receive trv527 reported info, always success
        resultMap.put("result", true);
        resultMap.put("description", "Update TRV527 Status Success");
        resultMap.put("sequence", 50045);
        if (jsonParser.opt("mac") != null) {
            resultMap.put("gmac", jsonParser.opt("mac"));
        }
        JSONObject jsonObjectArgument = jsonParser.getJSONObject("argument");
        resultMap.put("ieee", jsonObjectArgument.optString("ieee"));
        resultMap.put("ep", jsonObjectArgument.optInt("ep"));
        resultMap.put("localTemp", jsonObjectArgument.optInt("localTemp"));
        resultMap.put("heatTemp", jsonObjectArgument.optInt("heatTemp"));
        resultMap.put("workMode", jsonObjectArgument.optInt("workMode"));
        resultMap.put("fault", jsonObjectArgument.optInt("fault"));

        return resultMap;
    }

    public Map parseSwitchgearResult2(String jsonStr) throws JSONException {
        Map resultMap = new HashMap<>();

        JSONTokener jsonTokener = new JSONTokener(jsonStr);
        JSONObject jsonParser = (JSONObject) jsonTokener.nextValue();
        resultMap.put("result", jsonParser.optBoolean("result"));
        resultMap.put("description", jsonParser.optString("description"));
        resultMap.put("sequence", jsonParser.optInt("sequence"));
        resultMap.put("ieee", jsonParser.optString("ieee"));
        resultMap.put("ep", jsonParser.optInt("ep"));
        if (jsonParser.opt("mac") != null) {
            resultMap.put("gmac", jsonParser.opt("mac"));
        }
        // Read outside any result check, so a failed reply still gets switchgear, which is 0 when
        // "switch" is absent.
        resultMap.put("switchgear", jsonParser.optInt("switch"));

        return resultMap;
    }

    public Map parseGroupItemIdsResponse(String jsonStr) throws JSONException {
        Map resultMap = new HashMap<>();

        JSONTokener jsonTokener = new JSONTokener(jsonStr);
        JSONObject jsonParser = (JSONObject) jsonTokener.nextValue();
        if (jsonParser.opt("mac") != null) {
            resultMap.put("gmac", jsonParser.opt("mac"));
        }
        resultMap.put("type", jsonParser.optString("type"));
        resultMap.put("command", jsonParser.optString("command"));
        resultMap.put("result", jsonParser.optBoolean("result"));
        resultMap.put("description", jsonParser.optString("description"));
        resultMap.put("sequence", jsonParser.optInt("sequence"));
        resultMap.put("ieee", jsonParser.optString("ieee"));
        resultMap.put("ep", jsonParser.optInt("ep"));

        if (jsonParser.optBoolean("result")) {
            JSONObject jsonObjectResponse = jsonParser.getJSONObject("response");
            resultMap.put("groupId", jsonObjectResponse.optInt("groupId"));
            resultMap.put("itemIdMaps", jsonObjectResponse.optInt("itemIdMaps"));
        }

        return resultMap;
    }

    public Map parseScheduleCalendar(String jsonStr) throws JSONException {
        Map resultMap = new HashMap<>();

        JSONTokener jsonTokener = new JSONTokener(jsonStr);
        JSONObject jsonParser = (JSONObject) jsonTokener.nextValue();
        if (jsonParser.opt("mac") != null) {
            resultMap.put("gmac", jsonParser.opt("mac"));
        }
        resultMap.put("result", jsonParser.optBoolean("result"));
        resultMap.put("description", jsonParser.optString("description"));
        resultMap.put("sequence", jsonParser.optInt("sequence"));

        if (jsonParser.optBoolean("result")) {
            JSONObject jsonObjectResponse = jsonParser.getJSONObject("response");
            // The map key is pieName, but the value is read from "title".
            resultMap.put("pieName", jsonObjectResponse.optString("title"));

            JSONArray jsonArray = jsonObjectResponse.getJSONArray("month");
            int arrayLength = jsonArray.length();
            // An empty month list (a profile for special days only) is stored as an empty int[],
            // so it reaches the reply bean's int[] month as no months.
            if (arrayLength == 0) {
                resultMap.put("month", new int[0]);
            } else {
                int[] month = new int[arrayLength];
                for (int i = 0; i < arrayLength; i++) {
                    month[i] = jsonArray.optInt(i);
                }
                resultMap.put("month", month);
            }

            jsonArray = jsonObjectResponse.getJSONArray("week");
            arrayLength = jsonArray.length();
            // Same as month: an empty list becomes an empty int[].
            if (arrayLength == 0) {
                resultMap.put("week", new int[0]);
            } else {
                int[] week = new int[arrayLength];
                for (int i = 0; i < arrayLength; i++) {
                    week[i] = jsonArray.optInt(i);
                }
                resultMap.put("week", week);
            }

            jsonArray = jsonObjectResponse.getJSONArray("special");
            arrayLength = jsonArray.length();
            if (arrayLength == 0) {
                // An empty special list stores explicit nulls. containsKey is then true but get
                // returns null.
                resultMap.put("specialDate", null);
                resultMap.put("specialLable", null);
            } else {
                int[] specialDate = new int[arrayLength];
                String[] specialLable = new String[arrayLength];
                for (int i = 0; i < arrayLength; i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    specialDate[i] = jsonObject.optInt("date");
                    specialLable[i] = jsonObject.optString("label");
                }
                resultMap.put("specialDate", specialDate);
                resultMap.put("specialLable", specialLable);
            }

            jsonArray = jsonObjectResponse.getJSONArray("day");
            arrayLength = jsonArray.length();
            if (arrayLength == 0) {
                resultMap.put("dayStartTime", null);
                resultMap.put("dayLable", null);
            } else {
                int[] dayStartTime = new int[arrayLength];
                int[] dayLable = new int[arrayLength];
                for (int i = 0; i < arrayLength; i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // labelID and startMin at index i come from the same day entry, so the two
                    // arrays stay aligned.
                    dayLable[i] = jsonObject.optInt("labelID");
                    dayStartTime[i] = jsonObject.optInt("startMin");
                }
                resultMap.put("dayStartTime", dayStartTime);
                resultMap.put("dayLable", dayLable);
            }
        }

        return resultMap;
    }



    // ---- from DeviceResponseParser.13.java
    /**
     * Device Response Parser
     * Parses device responses and device reports into Map
     */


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
                JSONObject listJsonobj = arrayList.getJSONObject(i);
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
                JSONObject priceLabelsJsonobj = priceLabelsArray.getJSONObject(i);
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
                JSONObject listJsonobj = arrayList.getJSONObject(i);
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
                JSONObject listJsonobj = listArray.getJSONObject(i);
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

    // ---- from DeviceResponseParser.14.java
    /**
     * 设备响应解析器 - 提供JSON解析、数据转换等方法
     * 只负责解析，不发送网络请求
     */

    /**
     * 解析开关状态
     */
    public Map parseSwitchStatus(String resultString) throws JSONException {
        // Missing top-level fields fall back to "" for strings, 0 for ints and false for result.
        Map<String, Object> info = new HashMap<>();
        JSONTokener jsonParser = new JSONTokener(resultString);
        // The reply must be a JSON object at top level. A top-level array makes this cast throw
        // ClassCastException, and malformed text throws JSONException. The same holds for every
        // parser in this class.
        JSONObject unpackJsonObject = (JSONObject) jsonParser.nextValue();
        info.put("result", unpackJsonObject.optBoolean("result"));
        info.put("description", unpackJsonObject.optString("description"));
        info.put("sequence", unpackJsonObject.optInt("sequence"));
        info.put("ieee", unpackJsonObject.optString("ieee"));
        info.put("ep", unpackJsonObject.optInt("ep"));
        // opt returns null only for an absent key. An explicit JSON null is stored under "gmac" as
        // JSONObject.NULL.
        if (unpackJsonObject.opt("mac") != null) {
            info.put("gmac", unpackJsonObject.opt("mac"));
        }

        // "response" is required even when "result" is false, and its absence throws
        // JSONException. Most other parsers here read it only on success.
        JSONObject reply = unpackJsonObject.getJSONObject("response");

        info.put("switchgear", reply.optInt("switch"));
        return info;
    }

    /**
     * 解析日用电量
     */
    public Map parseUsageDay(String mresultString, TimeSync timeSync) throws JSONException {
        Map<String, Object> info = new HashMap<>();
        JSONTokener jsonParser4 = new JSONTokener(mresultString);
        JSONObject unpackJsonObject4 = (JSONObject) jsonParser4.nextValue();
        if (unpackJsonObject4.opt("mac") != null)
            info.put("gmac", unpackJsonObject4.opt("mac"));
        // Day totals need two replies, "budget success" and "usage success" (or "no database"),
        // which may arrive in either order. Each call records one in timeSync, and only the call
        // that completes the pair returns the summary. Until then, or when "result" is false, the
        // map holds at most "gmac".
        if (unpackJsonObject4.optBoolean("result")) {
            if (unpackJsonObject4.optString("description").equals("budget success")) {
                timeSync.setDayBudgetReceived(true);
                timeSync.setDayBudgetResult(mresultString);
            } else if (unpackJsonObject4.optString("description")
                    .equals("usage success")) {
                timeSync.setDayUsageReceived(true);
                timeSync.setDayUsageResult(mresultString);
            } else if (unpackJsonObject4.optString("description")
                    .equals("no database")) {
                timeSync.setDayUsageReceived(true);
                timeSync.setDayUsageResult(mresultString);
            }
            // 预算与实际用量都已收到时才汇总
            if (timeSync.isDayBudgetReceived() && timeSync.isDayUsageReceived()) {
                // Both flags are cleared before either stored reply is parsed. If a stored reply
                // lacks "response" or "day", the JSONException leaves the pair discarded, and a
                // fresh budget reply and usage reply are both needed before the next summary.
                timeSync.setDayBudgetReceived(false);
                timeSync.setDayUsageReceived(false);
                // result and sequence come from whichever reply completed the pair, while
                // description is fixed to "UsageDay success".
                info.put("result", unpackJsonObject4.optBoolean("result"));
                info.put("description", "UsageDay success");
                info.put("sequence", unpackJsonObject4.optInt("sequence"));

                // 预算
                JSONTokener jsonParser3 = new JSONTokener(
                        timeSync.getDayBudgetResult());
                JSONObject unpackJsonObject3 = (JSONObject) jsonParser3
                        .nextValue();
                JSONObject reply3 = unpackJsonObject3
                        .getJSONObject("response");
                double budget_power = 0;
                double budget_co2 = 0;
                double budget_cost = 0;
                // A missing or empty field leaves the budget at 0. Any other non-numeric text
                // makes Double.valueOf throw NumberFormatException.
                if (!reply3.optString("power").equals("")
                        && reply3.optString("power") != null) {
                    budget_power = Double.valueOf(reply3.optString("power"));
                }
                if (!reply3.optString("co2").equals("")
                        && reply3.optString("co2") != null) {
                    budget_co2 = Double.valueOf(reply3.optString("co2"));
                }
                if (!reply3.optString("cost").equals("")
                        && reply3.optString("cost") != null) {
                    budget_cost = Double.valueOf(reply3.optString("cost"));
                }
                // The stored budget is spread over 30 days whatever the month, so power "300"
                // gives "10.0". Budgets are returned as strings, while actual and estimate values
                // are doubles.
                info.put("budgetPower", String.valueOf(budget_power / 30));
                info.put("budgetCo2", String.valueOf(budget_co2 / 30));
                info.put("budgetCost", String.valueOf(budget_cost / 30));
                // 实际
                JSONTokener jsonParser2 = new JSONTokener(
                        timeSync.getDayUsageResult());
                JSONObject unpackJsonObject2 = (JSONObject) jsonParser2
                        .nextValue();
                JSONObject reply2 = unpackJsonObject2
                        .getJSONObject("response");
                JSONObject day = reply2.getJSONObject("day");

                // optDouble yields NaN when a key is missing. The Calculator below then throws
                // NumberFormatException, because BigDecimal cannot be built from "NaN".
                double actual_power = day.optDouble("sumElect");
                double actual_co2 = day.optDouble("co2");
                double actual_cost = day.optDouble("sumPrice");
                info.put("actualPower", actual_power);
                info.put("actualCo2", actual_co2);
                info.put("actualCost", actual_cost);
                // 预测
                Time currentTime = new Time();
                currentTime.setToNow(); // 取得系统时间。
                // hour runs 0 to 23, so the usage so far is scaled up to a full day. For example,
                // 2.5 at hour 10 gives 2.5 * 24 / 10 = 6.0.
                int hour = currentTime.hour;
                // 避免除以零
                if (hour == 0)
                    hour = 1;
                // Because hour 0 is treated as 1, during the first hour the estimate is 24 times
                // the usage so far, so 0.5 gives 12.0.
                Calculator cal = new Calculator();
                double estimate_power = cal.divide2(cal.multiply2(actual_power,
                        24), hour);
                double estimate_co2 = cal.divide2(
                        cal.multiply2(actual_co2, 24), hour);
                double estimate_cost = cal.divide2(cal.multiply2(actual_cost,
                        24), hour);
                info.put("estimatePower", estimate_power);
                info.put("estimateCo2", estimate_co2);
                info.put("estimateCost", estimate_cost);
            }
        }
        return info;
    }

    /**
     * 解析月用电量
     */
    public Map parseUsageMonth(String mresultString, TimeSync timeSync) throws JSONException {
        Map<String, Object> info = new HashMap<>();
        JSONTokener jsonParser5 = new JSONTokener(mresultString);
        JSONObject unpackJsonObject5 = (JSONObject) jsonParser5.nextValue();
        if (unpackJsonObject5.opt("mac") != null)
            info.put("gmac", unpackJsonObject5.opt("mac"));
        // This uses the same two-reply pairing as parseUsageDay, but with separate month flags and
        // results in timeSync, so day and month pairs never mix.
        if (unpackJsonObject5.optBoolean("result")) {
            if (unpackJsonObject5.optString("description").equals("budget success")) {
                timeSync.setMonthBudgetReceived(true);
                timeSync.setMonthBudgetResult(mresultString);
            } else if (unpackJsonObject5.optString("description")
                    .equals("usage success")) {
                timeSync.setMonthUsageReceived(true);
                timeSync.setMonthUsageResult(mresultString);
            } else if (unpackJsonObject5.optString("description")
                    .equals("no database")) {
                timeSync.setMonthUsageReceived(true);
                timeSync.setMonthUsageResult(mresultString);
            }
            // 预算与实际用量都已收到时才汇总
            if (timeSync.isMonthBudgetReceived()
                    && timeSync.isMonthUsageReceived()) {
                // The flags are cleared before parsing, so a JSONException below discards this
                // pair, just as in the day summary.
                timeSync.setMonthBudgetReceived(false);
                timeSync.setMonthUsageReceived(false);
                info.put("result", unpackJsonObject5.optBoolean("result"));
                info.put("description", "UsageMonth success");
                info.put("sequence", unpackJsonObject5.optInt("sequence"));

                // 预算
                JSONTokener jsonParser3 = new JSONTokener(
                        timeSync.getMonthBudgetResult());
                JSONObject unpackJsonObject3 = (JSONObject) jsonParser3
                        .nextValue();
                JSONObject reply3 = unpackJsonObject3
                        .getJSONObject("response");
                double budget_power = 0;
                double budget_co2 = 0;
                double budget_cost = 0;
                if (!reply3.optString("power").equals("")
                        && reply3.optString("power") != null) {
                    budget_power = Double.valueOf(reply3.optString("power"));
                }
                if (!reply3.optString("co2").equals("")
                        && reply3.optString("co2") != null) {
                    budget_co2 = Double.valueOf(reply3.optString("co2"));
                }
                if (!reply3.optString("cost").equals("")
                        && reply3.optString("cost") != null) {
                    budget_cost = Double.valueOf(reply3.optString("cost"));
                }
                // Unlike the day summary, the monthly budget is passed through undivided.
                info.put("budgetPower", String.valueOf(budget_power));
                info.put("budgetCo2", String.valueOf(budget_co2));
                info.put("budgetCost", String.valueOf(budget_cost));
                // 实际
                JSONTokener jsonParser2 = new JSONTokener(
                        timeSync.getMonthUsageResult());
                JSONObject unpackJsonObject2 = (JSONObject) jsonParser2
                        .nextValue();
                JSONObject reply2 = unpackJsonObject2
                        .getJSONObject("response");
                JSONObject day = reply2.getJSONObject("month");

                double actual_power = day.optDouble("sumElect");
                double actual_co2 = day.optDouble("co2");
                double actual_cost = day.optDouble("sumPrice");
                info.put("actualPower", actual_power);
                info.put("actualCo2", actual_co2);
                info.put("actualCost", actual_cost);
                // 预测
                Time currentTime = new Time();
                currentTime.setToNow(); // 取得系统时间。
                int month_days = 0;
                // Time.month is zero-based, so case 0 is January and case 1 is February. February
                // gets 29 days when the year is divisible by 4 but not by 100, or divisible by
                // 400. A year divisible by 100 but not by 400 gets 28.
                switch (currentTime.month) {
                    case 0:
                    case 2:
                    case 4:
                    case 6:
                    case 7:
                    case 9:
                    case 11:
                        month_days = 31;
                        break;
                    case 3:
                    case 5:
                    case 8:
                    case 10:
                        month_days = 30;
                        break;
                    case 1:
                        if (((currentTime.year % 4) == 0 && (currentTime.year % 100) != 0)
                                || (currentTime.year % 400) == 0)
                            month_days = 29;
                        else
                            month_days = 28;
                        break;
                }
                // monthDay is the day of the month counting from 1, so the usage so far is scaled
                // to the whole month. For example, 120 on day 12 of a 30-day month gives 120 * 30
                // / 12 = 300.0.
                int month_days_real = currentTime.monthDay;
                // 避免除以零
                if (month_days_real == 0)
                    month_days_real = 1;
                Calculator cal = new Calculator();
                double estimate_power = cal.divide2(cal.multiply2(actual_power,
                        month_days), month_days_real);
                double estimate_co2 = cal.divide2(cal.multiply2(actual_co2,
                        month_days), month_days_real);
                double estimate_cost = cal.divide2(cal.multiply2(actual_cost,
                        month_days), month_days_real);
                info.put("estimatePower", estimate_power);
                info.put("estimateCo2", estimate_co2);
                info.put("estimateCost", estimate_cost);
            }
        }
        return info;
    }

    /**
     * 解析温湿度传感器数据
     */
    public Map parseTemperatureHumidity(String mresultString) throws JSONException {
        Map<String, Object> info = new HashMap<>();
        JSONTokener jsonParser5 = new JSONTokener(mresultString);
        JSONObject unpackJsonObject5 = (JSONObject) jsonParser5.nextValue();
        if (unpackJsonObject5.opt("mac") != null)
            info.put("gmac", unpackJsonObject5.opt("mac"));
        info.put("result", unpackJsonObject5.optBoolean("result"));
        info.put("description", unpackJsonObject5.optString("description"));
        info.put("sequence", unpackJsonObject5.optInt("sequence"));
        info.put("ieee", unpackJsonObject5.optString("ieee"));
        info.put("ep", unpackJsonObject5.optInt("ep"));
        // Temperature and humidity are present only when result is true. A missing value is stored
        // as NaN.
        if (unpackJsonObject5.optBoolean("result")) {
            JSONObject reply5 = unpackJsonObject5.getJSONObject("response");
            info.put("temperature", reply5.optDouble("temperature"));
            info.put("humidity", reply5.optDouble("humidity"));
        }
        return info;
    }

    /**
     * 解析三相电第一路数据
     */
    public Map parseThreePhaseLine1(String mresultString) throws JSONException {
        Map<String, Object> info = new HashMap<>();
        JSONTokener jsonParser5 = new JSONTokener(mresultString);
        JSONObject unpackJsonObject5 = (JSONObject) jsonParser5.nextValue();
        // Report messages carry their data under "argument" with no result or description, so
        // these three fields are set here rather than read. sequence is always 50037.
        info.put("result", true);
        info.put("description", "Update Three Phase Line1 Data Success");
        info.put("sequence", 50037);
        if (unpackJsonObject5.opt("mac") != null)
            info.put("gmac", unpackJsonObject5.opt("mac"));
        // A missing "argument" throws JSONException, so no partial map is returned.
        JSONObject argumentA = unpackJsonObject5.getJSONObject("argument");
        info.put("ieee", argumentA.optString("ieee"));
        info.put("ep", argumentA.optInt("ep"));
        // optInt truncates fractional values and gives 0 for absent keys, so a zero reading and a
        // missing field look the same.
        info.put("inspowerone", argumentA.optInt("demand"));
        info.put("reactiveDemandOne", argumentA.optInt("reactiveDemand"));
        info.put("sumpowerone", argumentA.optInt("sum"));
        info.put("reactiveSumOne", argumentA.optInt("reactiveSum"));
        info.put("voltageOne", argumentA.optInt("voltage"));
        info.put("ActualCurrentOne", argumentA.optInt("current"));
        info.put("powerFactor", argumentA.optInt("powerFactor"));
        return info;
    }

    /**
     * 简单计算器类
     */
    public class Calculator {
        /**
         * This rounds half-up to 10 decimal places. A zero divisor throws ArithmeticException,
         * which is why callers raise hour and monthDay to at least 1.
         */
        public double divide2(double v1, double v2) {
            return divideScaled(v1, v2, 10);
        }

        public double multiply2(double v1, double v2) {
            // Going through Double.toString keeps the short decimal form, so 0.1 * 3 gives 0.3
            // instead of the 0.30000000000000004 that plain double multiplication produces.
            BigDecimal b1 = new BigDecimal(Double.toString(v1));
            BigDecimal b2 = new BigDecimal(Double.toString(v2));
            return b1.multiply(b2).doubleValue();
        }

        public double divideScaled(double v1, double v2, int scale) {
            // A negative scale can only come from direct callers, since divide2 always passes 10.
            if (scale < 0) {
                throw new IllegalArgumentException(
                        "The scale must be a positive integer or zero");
            }
            // Each operand is converted through its decimal string for the same reason as in
            // multiply2.
            BigDecimal b1 = new BigDecimal(Double.toString(v1));
            BigDecimal b2 = new BigDecimal(Double.toString(v2));
            return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
        }

        /**
         * The constructor is private, so only DeviceResponseParser code creates instances. Being
         * an inner class, each instance is tied to an enclosing parser.
         */
        private Calculator() {}
    }

    /**
     * 解析基本响应
     */
    public Map parseBaseMessage(String mresultString) throws JSONException {
        // Missing fields default to "" for strings, 0 for ints and false for result. Nothing under
        // "response" is read.
        Map<String, Object> statusInfo = new HashMap<>();
        JSONTokener jsonParser = new JSONTokener(mresultString);
        JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
        if (jsonObject.opt("mac") != null) {
            statusInfo.put("gmac", jsonObject.opt("mac"));
        }
        statusInfo.put("type", jsonObject.optString("type"));
        statusInfo.put("command", jsonObject.optString("command"));
        statusInfo.put("result", jsonObject.optBoolean("result"));
        statusInfo.put("description", jsonObject.optString("description"));
        statusInfo.put("sequence", jsonObject.optInt("sequence"));
        statusInfo.put("ieee", jsonObject.optString("ieee"));
        statusInfo.put("ep", jsonObject.optInt("ep"));
        return statusInfo;
    }

    /**
     * 解析命令响应
     */
    public Map parseCommandMessage(String mresultString) throws JSONException {
        // This returns the same keys and defaults as parseBaseMessage.
        Map<String, Object> statusInfo = new HashMap<>();
        JSONTokener jsonParser = new JSONTokener(mresultString);
        JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
        if (jsonObject.opt("mac") != null) {
            statusInfo.put("gmac", jsonObject.opt("mac"));
        }
        statusInfo.put("type", jsonObject.optString("type"));
        statusInfo.put("command", jsonObject.optString("command"));
        statusInfo.put("result", jsonObject.optBoolean("result"));
        statusInfo.put("description", jsonObject.optString("description"));
        statusInfo.put("sequence", jsonObject.optInt("sequence"));
        statusInfo.put("ieee", jsonObject.optString("ieee"));
        statusInfo.put("ep", jsonObject.optInt("ep"));
        return statusInfo;
    }

    /**
     * 解析简单消息
     */
    public Map parseSimpleMessage(String mresultString) throws JSONException {
        // This returns the same keys and defaults as parseBaseMessage.
        Map<String, Object> statusInfo = new HashMap<>();
        JSONTokener jsonParser = new JSONTokener(mresultString);
        JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
        if (jsonObject.opt("mac") != null) {
            statusInfo.put("gmac", jsonObject.opt("mac"));
        }
        statusInfo.put("type", jsonObject.optString("type"));
        statusInfo.put("command", jsonObject.optString("command"));
        statusInfo.put("result", jsonObject.optBoolean("result"));
        statusInfo.put("description", jsonObject.optString("description"));
        statusInfo.put("sequence", jsonObject.optInt("sequence"));
        statusInfo.put("ieee", jsonObject.optString("ieee"));
        statusInfo.put("ep", jsonObject.optInt("ep"));
        return statusInfo;
    }

    /**
     * 解析设置响应
     */
    public Map parseThermostatSettings(String mresultString)
            throws JSONException {
        Map<String, Object> statusInfo = new HashMap<>();
        JSONTokener jsonParser = new JSONTokener(mresultString);
        JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
        if (jsonObject.opt("mac") != null) {
            statusInfo.put("gmac", jsonObject.opt("mac"));
        }
        statusInfo.put("type", jsonObject.optString("type"));
        statusInfo.put("command", jsonObject.optString("command"));
        statusInfo.put("result", jsonObject.optBoolean("result"));
        statusInfo.put("description", jsonObject.optString("description"));
        statusInfo.put("sequence", jsonObject.optInt("sequence"));
        statusInfo.put("ieee", jsonObject.optString("ieee"));
        statusInfo.put("ep", jsonObject.optInt("ep"));
        // Settings are read only on success. When "result" is false, the five setting keys are
        // absent from the map.
        if (jsonObject.optBoolean("result")) {
            JSONObject reply3 = jsonObject.getJSONObject("response");

            statusInfo.put("comfortSet", reply3.optInt("comfortSet"));
            statusInfo.put("ecoSet", reply3.optInt("ecoSet"));
            statusInfo.put("vacationSet", reply3.optInt("vacationSet"));
            statusInfo.put("vacationDay", reply3.optInt("vacationDay"));
            statusInfo.put("boostSecond", reply3.optInt("boostSecond"));
        }

        return statusInfo;
    }

    /**
     * 解析工作模式更新
     */
    public Map parseWorkModeUpdate(String mresultString) throws JSONException {
        Map<String, Object> statusInfo = new HashMap<>();
        JSONTokener jsonParser = new JSONTokener(mresultString);
        JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
        statusInfo.put("type", jsonObject.optString("type"));
        statusInfo.put("command", jsonObject.optString("command"));
        // Like parseThreePhaseLine1, this reads a pushed "argument" object, so result, description
        // and sequence are fixed, with sequence always 50046. A missing "argument" throws
        // JSONException.
        statusInfo.put("result", true);
        statusInfo.put("description", "Update TRV527 Work mode Success");
        statusInfo.put("sequence", 50046);
        if (jsonObject.opt("mac") != null) {
            statusInfo.put("gmac", jsonObject.opt("mac"));
        }
        JSONObject reply3 = jsonObject.getJSONObject("argument");

        statusInfo.put("ieee", reply3.optString("ieee"));
        statusInfo.put("ep", reply3.optInt("ep"));
        statusInfo.put("comfortSet", reply3.optInt("comfortSet"));
        statusInfo.put("ecoSet", reply3.optInt("ecoSet"));
        statusInfo.put("vacationSet", reply3.optInt("vacationSet"));
        statusInfo.put("vacationDay", reply3.optInt("vacationDay"));
        statusInfo.put("boostSecond", reply3.optInt("boostSecond"));

        return statusInfo;
    }

    /**
     * 解析状态响应3
     */
    public Map parseStatusReply3(String mresultString) throws JSONException {
        Map<String, Object> statusInfo = new HashMap<>();
        JSONTokener jsonParser = new JSONTokener(mresultString);
        JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
        if (jsonObject.opt("mac") != null) {
            statusInfo.put("gmac", jsonObject.opt("mac"));
        }
        statusInfo.put("type", jsonObject.optString("type"));
        statusInfo.put("command", jsonObject.optString("command"));
        statusInfo.put("result", jsonObject.optBoolean("result"));
        statusInfo.put("description", jsonObject.optString("description"));
        statusInfo.put("sequence", jsonObject.optInt("sequence"));
        statusInfo.put("ieee", jsonObject.optString("ieee"));
        statusInfo.put("ep", jsonObject.optInt("ep"));
        // "status" is present only when "result" is true, and it is 0 if the response omits it.
        if (jsonObject.optBoolean("result")) {
            JSONObject jsonObject3 = jsonObject.getJSONObject("response");
            statusInfo.put("status", jsonObject3.optInt("status"));
        }
        return statusInfo;
    }

    /**
     * 解析仅结果响应3
     */
    public Map parseResultOnly3(String mresultString) throws JSONException {
        // Only result, description, sequence and an optional gmac are kept. ieee and ep are not
        // read.
        Map<String, Object> statusInfo = new HashMap<>();
        JSONTokener jsonParser = new JSONTokener(mresultString);
        JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
        if (jsonObject.opt("mac") != null) {
            statusInfo.put("gmac", jsonObject.opt("mac"));
        }
        statusInfo.put("result", jsonObject.optBoolean("result"));
        statusInfo.put("description", jsonObject.optString("description"));
        statusInfo.put("sequence", jsonObject.optInt("sequence"));
        return statusInfo;
    }

    /**
     * 解析带MAC的结果
     */
    public Map parseResultWithMac(String mresultString) throws JSONException {
        // The key set is the same as parseBaseMessage without type and command.
        Map<String, Object> statusInfo = new HashMap<>();
        JSONTokener jsonParser5 = new JSONTokener(mresultString);
        JSONObject unpackJsonObject5 = (JSONObject) jsonParser5.nextValue();
        statusInfo.put("result", unpackJsonObject5.optBoolean("result"));
        statusInfo.put("description", unpackJsonObject5.optString("description"));
        statusInfo.put("sequence", unpackJsonObject5.optInt("sequence"));
        statusInfo.put("ieee", unpackJsonObject5.optString("ieee"));
        statusInfo.put("ep", unpackJsonObject5.optInt("ep"));
        if (unpackJsonObject5.opt("mac") != null) {
            statusInfo.put("gmac", unpackJsonObject5.opt("mac"));
        }
        return statusInfo;
    }

    /**
     * 解析默认消息
     */
    public Map parseDefaultMessage(String mresultString) throws JSONException {
        // This returns the same keys and defaults as parseBaseMessage.
        Map<String, Object> statusInfo = new HashMap<>();
        JSONTokener jsonParser = new JSONTokener(mresultString);
        JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
        if (jsonObject.opt("mac") != null) {
            statusInfo.put("gmac", jsonObject.opt("mac"));
        }
        statusInfo.put("type", jsonObject.optString("type"));
        statusInfo.put("command", jsonObject.optString("command"));
        statusInfo.put("result", jsonObject.optBoolean("result"));
        statusInfo.put("description", jsonObject.optString("description"));
        statusInfo.put("sequence", jsonObject.optInt("sequence"));
        statusInfo.put("ieee", jsonObject.optString("ieee"));
        statusInfo.put("ep", jsonObject.optInt("ep"));
        return statusInfo;
    }

    /**
     * 解析基本命令
     */
    public Map parseBasicCommand(String mresultString) throws JSONException {
        // This returns the same keys and defaults as parseBaseMessage.
        Map<String, Object> statusInfo = new HashMap<>();
        JSONTokener jsonParser = new JSONTokener(mresultString);
        JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
        if (jsonObject.opt("mac") != null) {
            statusInfo.put("gmac", jsonObject.opt("mac"));
        }
        statusInfo.put("type", jsonObject.optString("type"));
        statusInfo.put("command", jsonObject.optString("command"));
        statusInfo.put("result", jsonObject.optBoolean("result"));
        statusInfo.put("description", jsonObject.optString("description"));
        statusInfo.put("sequence", jsonObject.optInt("sequence"));
        statusInfo.put("ieee", jsonObject.optString("ieee"));
        statusInfo.put("ep", jsonObject.optInt("ep"));
        return statusInfo;
    }

    /**
     * 解析命令回复2
     */
    public Map parseCommandReply2(String mresultString) throws JSONException {
        // This returns the same keys and defaults as parseBaseMessage.
        Map<String, Object> statusInfo = new HashMap<>();
        JSONTokener jsonParser = new JSONTokener(mresultString);
        JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
        if (jsonObject.opt("mac") != null) {
            statusInfo.put("gmac", jsonObject.opt("mac"));
        }
        statusInfo.put("type", jsonObject.optString("type"));
        statusInfo.put("command", jsonObject.optString("command"));
        statusInfo.put("result", jsonObject.optBoolean("result"));
        statusInfo.put("description", jsonObject.optString("description"));
        statusInfo.put("sequence", jsonObject.optInt("sequence"));
        statusInfo.put("ieee", jsonObject.optString("ieee"));
        statusInfo.put("ep", jsonObject.optInt("ep"));
        return statusInfo;
    }

    /**
     * 解析序列结果
     */
    public Map parseSequenceResult(String mresultString) throws JSONException {
        // Only result, description, sequence and an optional gmac are kept, as in
        // parseResultOnly3.
        Map<String, Object> statusInfo = new HashMap<>();
        JSONTokener jsonParser = new JSONTokener(mresultString);
        JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
        if (jsonObject.opt("mac") != null) {
            statusInfo.put("gmac", jsonObject.opt("mac"));
        }
        statusInfo.put("result", jsonObject.optBoolean("result"));
        statusInfo.put("description", jsonObject.optString("description"));
        statusInfo.put("sequence", jsonObject.optInt("sequence"));
        return statusInfo;
    }

    /**
     * 解析温控器信息
     */
    public Map parseThermostatInfo(String mresultString) throws JSONException {
        Map<String, Object> info = new HashMap<>();
        JSONTokener jsonParser5 = new JSONTokener(mresultString);
        JSONObject unpackJsonObject5 = (JSONObject) jsonParser5.nextValue();
        info.put("result", unpackJsonObject5.optBoolean("result"));
        info.put("description", unpackJsonObject5.optString("description"));
        info.put("sequence", unpackJsonObject5.optInt("sequence"));
        info.put("ieee", unpackJsonObject5.optString("ieee"));
        info.put("ep", unpackJsonObject5.optInt("ep"));
        if (unpackJsonObject5.opt("mac") != null)
            info.put("gmac", unpackJsonObject5.opt("mac"));
        // Device fields are read only on success, and "response" must then exist or JSONException
        // is thrown.
        if (unpackJsonObject5.optBoolean("result")) {
            JSONObject reply5 = unpackJsonObject5.getJSONObject("response");

            info.put("heatTemper", reply5.optInt("heatTemp"));
            info.put("coolTemper", reply5.optInt("coolTemp"));
            info.put("system", reply5.optInt("mode"));
            info.put("power", reply5.optInt("airFlow"));
            info.put("currentTemper", reply5.optInt("localTemp"));
            info.put("status", reply5.optInt("status"));
            info.put("pairCode", reply5.optInt("pairCode"));
            // 仅当 cache 为 129 时才记录
            if (reply5.optInt("cache") == 129) {
                info.put("cache", reply5.optInt("cache"));
            }
            info.put("humidity", reply5.optDouble("humidity"));

        }

        return info;
    }

    /**
     * 解析温控器状态3
     */
    public Map parseThermostatState3(String mresultString) throws JSONException {
        Map<String, Object> info = new HashMap<>();
        JSONTokener jsonParser5 = new JSONTokener(mresultString);
        JSONObject unpackJsonObject5 = (JSONObject) jsonParser5.nextValue();
        if (unpackJsonObject5.opt("mac") != null)
            info.put("gmac", unpackJsonObject5.opt("mac"));
        info.put("result", unpackJsonObject5.optBoolean("result"));
        info.put("description", unpackJsonObject5.optString("description"));
        info.put("sequence", unpackJsonObject5.optInt("sequence"));
        info.put("ieee", unpackJsonObject5.optString("ieee"));
        info.put("ep", unpackJsonObject5.optInt("ep"));
        if (unpackJsonObject5.optBoolean("result")) {
            JSONObject reply5 = unpackJsonObject5.getJSONObject("response");
            // These keys overlap parseThermostatInfo but carry other types. Temperatures are
            // doubles, "system" is a string taken from "mode", and humidity is an int.
            info.put("heatTemper", reply5.optDouble("heatTemp"));
            info.put("coolTemper", reply5.optDouble("coolTemp"));
            info.put("mode", reply5.optString("holdMode"));
            info.put("system", reply5.optString("mode"));
            info.put("fanMode", reply5.optString("fanMode"));
            info.put("currentTemper", reply5.optDouble("localTemp"));
            info.put("working", reply5.optString("running"));
            info.put("humidity", reply5.optInt("humidity"));
            info.put("holdDuration", reply5.optInt("holdDuration"));
            info.put("displayMode", reply5.optInt("displayMode"));
            // 仅当 cache 为 129 时才记录
            if (reply5.optInt("cache") == 129) {
                info.put("cache", reply5.optInt("cache"));
            }

        }

        return info;
    }

    /**
     * 解析标题消息
     */
    public Map parseHeaderMessage(String mresultString) throws JSONException {
        // This returns the same keys and defaults as parseBaseMessage.
        Map<String, Object> statusInfo = new HashMap<>();
        JSONTokener jsonParser = new JSONTokener(mresultString);
        JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
        if (jsonObject.opt("mac") != null) {
            statusInfo.put("gmac", jsonObject.opt("mac"));
        }
        statusInfo.put("type", jsonObject.optString("type"));
        statusInfo.put("command", jsonObject.optString("command"));
        statusInfo.put("result", jsonObject.optBoolean("result"));
        statusInfo.put("description", jsonObject.optString("description"));
        statusInfo.put("sequence", jsonObject.optInt("sequence"));
        statusInfo.put("ieee", jsonObject.optString("ieee"));
        statusInfo.put("ep", jsonObject.optInt("ep"));
        return statusInfo;
    }

    /**
     * 更新状态
     */
    public Map parseUpdateStatus(String mresultString) throws JSONException {
        Map<String, Object> statusInfo = new HashMap<>();
        JSONTokener jsonParser = new JSONTokener(mresultString);
        JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
        if (jsonObject.opt("mac") != null) {
            statusInfo.put("gmac", jsonObject.opt("mac"));
        }
        // result, description and sequence are fixed, with sequence always 50012. The data comes
        // from "argument", which must be present or JSONException is thrown.
        statusInfo.put("result", true);
        statusInfo.put("description", "UpdateStatus back success");
        statusInfo.put("sequence", 50012);
        JSONObject argumentA = jsonObject.getJSONObject("argument");
        statusInfo.put("ieee", argumentA.optString("ieee"));
        statusInfo.put("ep", argumentA.optInt("ep"));
        // opt keeps zoneType in its raw JSON type, or null when absent, since HashMap accepts null
        // values.
        statusInfo.put("zoneType", argumentA.opt("zoneType"));
        // A missing "temp" is stored as NaN.
        statusInfo.put("temp", argumentA.optDouble("temp"));
        return statusInfo;
    }


    // ---- from DeviceResponseParser.15.java
    /**
     * Each method turns one JSON reply into a flat map keyed by field name. Missing fields become opt
     * defaults ("" for strings, 0 for ints, false for booleans) rather than errors. An empty or
     * malformed message throws JSONException. A top-level array instead of an object fails the cast
     * with ClassCastException.
     */

	public Map parseBasicResult6(String pMessage) throws JSONException {
		Map objResult = new HashMap();
		JSONTokener objToken = new JSONTokener(pMessage);
		JSONObject objJson = (JSONObject) objToken.nextValue();
		// opt returns the raw value, so "mac":null comes back as JSONObject.NULL, not Java null,
		// and is still stored under "gmac". Only an absent key leaves "gmac" out.
		if (objJson.opt("mac") != null) {
			objResult.put("gmac", objJson.opt("mac"));
		}
		objResult.put("result", objJson.optBoolean("result"));
		objResult.put("description", objJson
				.optString("description"));
		objResult.put("sequence", objJson.optInt("sequence"));
		return objResult;
	}

	public Map parseCommandStatus3(String pMessage) throws JSONException {
		Map objResult = new HashMap();
		JSONTokener objToken = new JSONTokener(pMessage);
		JSONObject objJson = (JSONObject) objToken.nextValue();
		if (objJson.opt("mac") != null) {
			objResult.put("gmac", objJson.opt("mac"));
		}
		objResult.put("type", objJson.optString("type"));
		objResult.put("command", objJson.optString("command"));
		objResult.put("result", objJson.optBoolean("result"));
		objResult.put("description", objJson
				.optString("description"));
		objResult.put("sequence", objJson.optInt("sequence"));
		objResult.put("ieee", objJson.optString("ieee"));
		objResult.put("ep", objJson.optInt("ep"));
		return objResult;
	}

	public Map parseCommandEvent2(String pMessage) throws JSONException {
		Map objResult = new HashMap();
		JSONTokener objToken = new JSONTokener(pMessage);
		JSONObject objJson = (JSONObject) objToken.nextValue();
		if (objJson.opt("mac") != null) {
			objResult.put("gmac", objJson.opt("mac"));
		}
		objResult.put("type", objJson.optString("type"));
		objResult.put("command", objJson.optString("command"));
		objResult.put("result", objJson.optBoolean("result"));
		objResult.put("description", objJson
				.optString("description"));
		objResult.put("sequence", objJson.optInt("sequence"));
		objResult.put("ieee", objJson.optString("ieee"));
		objResult.put("ep", objJson.optInt("ep"));
		return objResult;
	}

	public Map parseHumidityReport(String pMessage) throws JSONException {
		Map objResult = new HashMap();
		JSONTokener objToken = new JSONTokener(pMessage);
		JSONObject objJson = (JSONObject) objToken.nextValue();
		if (objJson.opt("mac") != null) {
			objResult.put("gmac", objJson.opt("mac"));
		}
		objResult.put("result", objJson.optBoolean("result"));
		objResult.put("description", objJson
				.optString("description"));
		objResult.put("sequence", objJson.optInt("sequence"));
		objResult.put("ieee", objJson.optString("ieee"));
		objResult.put("ep", objJson.optInt("ep"));
		// When result is true, "response" must be an object or getJSONObject throws JSONException.
		// When result is false, "hum" is left out of the map.
		if (objJson.optBoolean("result") == true) {
			objResult.put("hum", objJson.getJSONObject("response")
					.optInt("humi"));
		}
		return objResult;
	}

	public Map parseCommandAck3(String pMessage) throws JSONException {
		Map objResult = new HashMap();
		JSONTokener objToken = new JSONTokener(pMessage);
		JSONObject objJson = (JSONObject) objToken.nextValue();
		if (objJson.opt("mac") != null) {
			objResult.put("gmac", objJson.opt("mac"));
		}
		objResult.put("type", objJson.optString("type"));
		objResult.put("command", objJson.optString("command"));
		objResult.put("result", objJson.optBoolean("result"));
		objResult.put("description", objJson
				.optString("description"));
		objResult.put("sequence", objJson.optInt("sequence"));
		objResult.put("ieee", objJson.optString("ieee"));
		objResult.put("ep", objJson.optInt("ep"));
		return objResult;
	}

	public Map parseDeviceEvent(String pMessage) throws JSONException {
		Map objResult = new HashMap();
		JSONTokener objToken = new JSONTokener(pMessage);
		JSONObject objJson = (JSONObject) objToken.nextValue();
		if (objJson.opt("mac") != null) {
			objResult.put("gmac", objJson.opt("mac"));
		}
		objResult.put("result", objJson.optBoolean("result"));
		objResult.put("description", objJson
				.optString("description"));
		objResult.put("sequence", objJson.optInt("sequence"));
		objResult.put("ieee", objJson.optString("ieee"));
		objResult.put("ep", objJson.optInt("ep"));
		return objResult;
	}

	public Map parseSwitchgearReport2(String pMessage) throws JSONException {
		Map objResult = new HashMap();
		JSONTokener objToken = new JSONTokener(pMessage);
		JSONObject objJson = (JSONObject) objToken.nextValue();
		objResult.put("result", objJson.optBoolean("result"));
		objResult.put("description", objJson
				.optString("description"));
		objResult.put("sequence", objJson.optInt("sequence"));
		objResult.put("ieee", objJson.optString("ieee"));
		objResult.put("ep", objJson.optInt("ep"));
		if (objJson.opt("mac") != null) {
			objResult.put("gmac", objJson.opt("mac"));
		}
		objResult.put("switchgear", objJson.optInt("switchgear"));
		return objResult;
	}

	public Map parseModeEvent(String pMessage) throws JSONException {
		Map result = new HashMap();
		JSONTokener objToken = new JSONTokener(pMessage);
		JSONObject objJson = (JSONObject) objToken.nextValue();
		if (objJson.opt("mac") != null) {
			result.put("gmac", objJson.opt("mac"));
		}
		result.put("result", objJson.optBoolean("result"));
		result.put("description", objJson.optString("description"));
		result.put("sequence", objJson.optInt("sequence"));
		result.put("ieee", objJson.optString("ieee"));
		result.put("ep", objJson.optInt("ep"));
		// isNull is true for both an absent key and a JSON null, so in either case the map has no
		// "mode" entry at all.
		if (!objJson.isNull("mode")) {
			result.put("mode", objJson.optInt("mode"));
		}
		return result;
	}

	public Map parseBasicEvent(String pMessage) throws JSONException {
		Map objResult = new HashMap();
		JSONTokener objToken = new JSONTokener(pMessage);
		JSONObject objJson = (JSONObject) objToken.nextValue();
		if (objJson.opt("mac") != null) {
			objResult.put("gmac", objJson.opt("mac"));
		}
		objResult.put("result", objJson.optBoolean("result"));
		objResult.put("description", objJson
				.optString("description"));
		objResult.put("sequence", objJson.optInt("sequence"));
		objResult.put("ieee", objJson.optString("ieee"));
		objResult.put("ep", objJson.optInt("ep"));
		return objResult;
	}

	public Map parseStatusReply4(String pMessage) throws JSONException {
		Map objResult = new HashMap();
		JSONTokener objToken = new JSONTokener(pMessage);
		JSONObject objJson = (JSONObject) objToken.nextValue();
		if (objJson.opt("mac") != null) {
			objResult.put("gmac", objJson.opt("mac"));
		}
		objResult.put("result", objJson.optBoolean("result"));
		objResult.put("description", objJson
				.optString("description"));
		objResult.put("sequence", objJson.optInt("sequence"));
		objResult.put("ieee", objJson.optString("ieee"));
		objResult.put("ep", objJson.optInt("ep"));
		// "status" is present only on success, and then "response" is required.
		if (objJson.optBoolean("result") == true) {
			objResult.put("status", objJson.getJSONObject("response")
					.optInt("status"));
		}
		return objResult;
	}

	/**
	 * The per-device fields come back as parallel arrays: index i in every array describes the
	 * same entry of "rows". Each array is as long as "rows", so zero rows gives empty arrays.
	 */
	public Map parseDeviceListResponse(String pMessage) throws JSONException {
		Map objResult = new HashMap();
		JSONTokener objToken = new JSONTokener(pMessage);
		JSONObject objJson = (JSONObject) objToken.nextValue();
		if (objJson.opt("mac") != null) {
			objResult.put("gmac", objJson.opt("mac"));
		}
		objResult.put("code", objJson.optInt("code"));
		objResult.put("msg", objJson.optString("msg"));
		objResult.put("sequence", objJson.optInt("sequence"));
		// getJSONObject throws JSONException when "response" is absent, even though the top-level
		// fields above are optional.
		JSONObject responseObj = objJson.getJSONObject("response");
		objResult.put("pageno", responseObj.optInt("pageno"));
		objResult.put("pagesize", responseObj.optInt("pagesize"));
		objResult.put("total", responseObj.optInt("total"));
		JSONArray objArray = responseObj.optJSONArray("rows");
		String deviceName[] = new String[objArray.length()];
		String mac[] = new String[objArray.length()];
		int objStat[] = new int[objArray.length()];
		String objGversion[] = new String[objArray.length()];
		String objArea[] = new String[objArray.length()];
		String objChipType[] = new String[objArray.length()];
		int objDeviceType[] = new int[objArray.length()];
		String objDevModel[] = new String[objArray.length()];
		double objTimeZone[] = new double[objArray.length()];
		int objVersionNum[] = new int[objArray.length()];
		int objWifiType[] = new int[objArray.length()];
		int objBackStatusType[] = new int[objArray.length()];
		String objReplaceMac[] = new String[objArray.length()];
		int objUStatus[] = new int[objArray.length()];
		String objSubVersion[] = new String[objArray.length()];

		for (int i = 0; i < objArray.length(); i++) {
			JSONObject objDevice = objArray.getJSONObject(i);
			deviceName[i] = objDevice.optString("name");
			mac[i] = objDevice.optString("mac");
			objStat[i] = objDevice.optInt("online");
			objGversion[i] = objDevice.optString("gversion");
			objArea[i] = objDevice.optString("area");
			objChipType[i] = objDevice.optString("chiptype");
			objDeviceType[i] = objDevice.optInt("devicetype");
			objDevModel[i] = objDevice.optString("devmodel");
			objTimeZone[i] = objJson.optDouble("timezone");
			objVersionNum[i] = objDevice.optInt("versionnum");
			objWifiType[i] = objDevice.optInt("wifitype");
			objVersionNum[i] = objDevice.optInt("versionnum");
			objWifiType[i] = objDevice.optInt("wifitype");
			objBackStatusType[i] = objDevice.optInt("backStatus");
			objReplaceMac[i] = objDevice.optString("replaceMac");
			objUStatus[i] = objDevice.optInt("ustatus");
			objSubVersion[i] = objDevice.optString("subVersion");
		}

		objResult.put("name", deviceName);
		objResult.put("mac", mac);
		objResult.put("online", objStat);
		objResult.put("gversion", objGversion);
		objResult.put("area", objArea);
		objResult.put("chiptype", objChipType);
		objResult.put("devicetype", objDeviceType);
		objResult.put("devmodel", objDevModel);
		objResult.put("versionnum", objVersionNum);
		objResult.put("wifitype", objWifiType);
		objResult.put("backstatus", objBackStatusType);
		objResult.put("replacemac", objReplaceMac);
		objResult.put("ustatus", objUStatus);
		objResult.put("subVersion", objSubVersion);
		return objResult;
	}

	public Map parseDeviceAck2(String pMessage) throws JSONException {
		Map result = new HashMap();
		JSONTokener objToken = new JSONTokener(pMessage);
		JSONObject objJson = (JSONObject) objToken.nextValue();
		if (objJson.opt("mac") != null) {
			result.put("gmac", objJson.opt("mac"));
		}
		result.put("result", objJson.optBoolean("result"));
		result.put("description", objJson.optString("description"));
		result.put("sequence", objJson.optInt("sequence"));
		result.put("ieee", objJson.optString("ieee"));
		result.put("ep", objJson.optInt("ep"));
		return result;
	}

	public Map parseCommandReply3(String pMessage) throws JSONException {
		Map result = new HashMap();
		JSONTokener objToken = new JSONTokener(pMessage);
		JSONObject objJson = (JSONObject) objToken.nextValue();
		if (objJson.opt("mac") != null) {
			result.put("gmac", objJson.opt("mac"));
		}
		result.put("type", objJson.optString("type"));
		result.put("command", objJson.optString("command"));
		result.put("result", objJson.optBoolean("result"));
		result.put("description", objJson.optString("description"));
		result.put("sequence", objJson.optInt("sequence"));
		result.put("ieee", objJson.optString("ieee"));
		result.put("ep", objJson.optInt("ep"));
		return result;
	}

	public Map parseCommandNotify(String pMessage) throws JSONException {
		Map result = new HashMap();
		JSONTokener objToken = new JSONTokener(pMessage);
		JSONObject objJson = (JSONObject) objToken.nextValue();
		if (objJson.opt("mac") != null) {
			result.put("gmac", objJson.opt("mac"));
		}
		result.put("type", objJson.optString("type"));
		result.put("command", objJson.optString("command"));
		result.put("result", objJson.optBoolean("result"));
		result.put("description", objJson.optString("description"));
		result.put("sequence", objJson.optInt("sequence"));
		result.put("ieee", objJson.optString("ieee"));
		result.put("ep", objJson.optInt("ep"));
		return result;
	}

	public Map parseAirFlowReport(String pMessage) throws JSONException {
		Map result = new HashMap();
		JSONTokener objToken = new JSONTokener(pMessage);
		JSONObject objJson = (JSONObject) objToken.nextValue();

		result.put("result", objJson.optBoolean("result"));
		result.put("description", objJson.optString("description"));
		result.put("sequence", objJson.optInt("sequence"));
		result.put("ieee", objJson.optString("ieee"));
		result.put("ep", objJson.optInt("ep"));
		if (objJson.opt("mac") != null) {
			result.put("gmac", objJson.opt("mac"));
		}
		// An absent or null "airFlow" leaves the key out, so callers must check containsKey rather
		// than expect 0.
		if (!objJson.isNull("airFlow")) {
			result.put("airFlow", objJson.optInt("airFlow"));
		}
		return result;
	}

	public Map parseFanModeEvent(String pMessage) throws JSONException {
		Map Result = new HashMap();
		JSONTokener mToken = new JSONTokener(pMessage);
		JSONObject mJson = (JSONObject) mToken.nextValue();
		if (mJson.opt("mac") != null) {
			Result.put("gmac", mJson.opt("mac"));
		}
		Result.put("result", mJson.optBoolean("result"));
		Result.put("description", mJson
				.optString("description"));
		Result.put("sequence", mJson.optInt("sequence"));
		Result.put("ieee", mJson.optString("ieee"));
		Result.put("ep", mJson.optInt("ep"));
		// The value read from "fanMode" is stored under the shorter key "fan".
		if (!mJson.isNull("fanMode")) {
			Result.put("fan", mJson.optInt("fanMode"));
		}
		return Result;
	}

	public Map parseLoginResponse(String pMessage) throws JSONException {
		Map Result = new HashMap();
		JSONTokener mToken = new JSONTokener(pMessage);
		JSONObject mJson = (JSONObject) mToken.nextValue();
		if (mJson.opt("mac") != null) {
			Result.put("gmac", mJson.opt("mac"));
		}
		Result.put("result", mJson.optBoolean("result"));
		Result.put("description", mJson
				.optString("description"));
		Result.put("sequence", mJson.optInt("sequence"));
		// Credentials come from the nested "response" object only on success. Its "mac" goes under
		// "mac", separate from the top-level "gmac".
		if (mJson.optBoolean("result") == true) {
			JSONObject mJson2 = mJson.getJSONObject("response");
			Result.put("username", mJson2
					.optString("username"));
			Result.put("password", mJson2
					.optString("password"));
			Result.put("mac", mJson2.optString("mac"));
		}

		return Result;
	}

	public Map parseSwitchReport(String pMessage) throws JSONException {
		Map Result = new HashMap();
		JSONTokener mToken = new JSONTokener(pMessage);
		JSONObject mJson = (JSONObject) mToken.nextValue();
		Result.put("result", mJson.optBoolean("result"));
		Result.put("description", mJson
				.optString("description"));
		Result.put("sequence", mJson.optInt("sequence"));
		Result.put("ieee", mJson.optString("ieee"));
		Result.put("ep", mJson.optInt("ep"));
		if (mJson.opt("mac") != null) {
			Result.put("gmac", mJson.opt("mac"));
		}
		// The wire field "switch" is stored under "switchgear", the same key
		// parseSwitchgearReport2 uses.
		Result.put("switchgear", mJson.optInt("switch"));
		return Result;
	}

	public Map parseBasicAck(String pMessage) throws JSONException {
		Map Result = new HashMap();
		JSONTokener mToken = new JSONTokener(pMessage);
		JSONObject mJson = (JSONObject) mToken.nextValue();
		if (mJson.opt("mac") != null) {
			Result.put("gmac", mJson.opt("mac"));
		}
		Result.put("result", mJson.optBoolean("result"));
		Result.put("description", mJson
				.optString("description"));
		Result.put("sequence", mJson.optInt("sequence"));
		return Result;
	}

	public Map parseBasicReply2(String pMessage) throws JSONException {
		Map Result = new HashMap();
		JSONTokener mToken = new JSONTokener(pMessage);
		JSONObject mJson = (JSONObject) mToken.nextValue();
		if (mJson.opt("mac") != null) {
			Result.put("gmac", mJson.opt("mac"));
		}
		Result.put("result", mJson.optBoolean("result"));
		Result.put("description", mJson
				.optString("description"));
		Result.put("sequence", mJson.optInt("sequence"));
		return Result;
	}

	public Map parseBrandGroupEvent(String pMessage) throws JSONException {
		Map Result = new HashMap();
		JSONTokener mToken = new JSONTokener(pMessage);
		JSONObject mJson = (JSONObject) mToken.nextValue();
		Result.put("type", mJson.optString("type"));
		Result.put("command", mJson.optString("command"));
		Result.put("result", mJson.optBoolean("result"));
		Result.put("description", mJson
				.optString("description"));
		Result.put("sequence", mJson.optInt("sequence"));
		Result.put("ieee", mJson.optString("ieee"));
		Result.put("ep", mJson.optInt("ep"));
		if (mJson.opt("mac") != null) {
			Result.put("gmac", mJson.opt("mac"));
		}
		// Missing brand or group ids become 0.
		Result.put("brandId", mJson.optInt("brandId"));
		Result.put("groupId", mJson.optInt("groupId"));
		return Result;
	}

	/**
	 * result, description and sequence are fixed here rather than read from the message. Readings
	 * come from the nested "argument" object, which must exist or JSONException is thrown. Several
	 * wire names are renamed, for example "demand" to "activePower" and "sum" to "summation".
	 */
	public Map parseThreePhaseMainData(String pMessage) throws JSONException {
		Map Result = new HashMap();
		JSONTokener mToken = new JSONTokener(pMessage);
		JSONObject mJson = (JSONObject) mToken.nextValue();
		Result.put("result", true);
		Result.put("description",
				"Update Three Phase Main Data Success");
		Result.put("sequence", 50036);
		if (mJson.opt("mac") != null) {
			Result.put("gmac", mJson.opt("mac"));
		}
		JSONObject jArgument = mJson.getJSONObject("argument");
		Result.put("ieee", jArgument.optString("ieee"));
		Result.put("ep", jArgument.optInt("ep"));
		Result.put("meterDeviceStatus", jArgument
				.optInt("meterStatus"));
		Result.put("ActualCurrent", jArgument
				.optInt("current"));
		Result.put("activePower", jArgument.optInt("demand"));
		Result.put("reactiveDemand", jArgument
				.optInt("reactiveDemand"));
		Result.put("summation", jArgument.optInt("sum"));
		Result.put("reactiveSum", jArgument
				.optInt("reactiveSum"));
		Result.put("unitOfMeasure", jArgument
				.optInt("unit"));
		Result.put("mutiplier", jArgument
				.optInt("mutiplier"));
		Result.put("divisor", jArgument.optInt("divisor"));
		Result.put("sumFormatting", jArgument
				.optInt("sumFormatting"));
		Result.put("demandFormatting", jArgument
				.optInt("demandFormatting"));

		return Result;
	}

	public Map parseThreePhaseLine2Data(String pMessage) throws JSONException {
		Map Result = new HashMap();
		JSONTokener mToken = new JSONTokener(pMessage);
		JSONObject mJson = (JSONObject) mToken.nextValue();
		Result.put("result", true);
		Result.put("description",
				"Update Three Phase Line2 Data Success");
		Result.put("sequence", 50038);
		if (mJson.opt("mac") != null) {
			Result.put("gmac", mJson.opt("mac"));
		}
		JSONObject jArgument = mJson.getJSONObject("argument");
		Result.put("ieee", jArgument.optString("ieee"));
		Result.put("ep", jArgument.optInt("ep"));
		Result.put("inspowertwo", jArgument.optInt("demand"));
		Result.put("reactiveDemandTwo", jArgument.optInt("reactiveDemand"));
		Result.put("sumpowertwo", jArgument.optInt("sum"));
		Result.put("reactiveSumTwo", jArgument.optInt("reactiveSum"));
		Result.put("voltageTwo", jArgument.optInt("voltage"));
		Result.put("ActualCurrentTwo", jArgument.optInt("current"));
		Result.put("powerFactor", jArgument.optInt("powerFactor"));

		return Result;
	}

	public Map parseThreePhaseLine3Data(String pMessage) throws JSONException {
		Map Result = new HashMap();
		JSONTokener mToken = new JSONTokener(pMessage);
		JSONObject mJson = (JSONObject) mToken.nextValue();
		Result.put("result", true);
		Result.put("description",
				"Update Three Phase Line3 Data Success");
		Result.put("sequence", 50039);
		if (mJson.opt("mac") != null) {
			Result.put("gmac", mJson.opt("mac"));
		}
		JSONObject jArgument = mJson.getJSONObject("argument");
		Result.put("ieee", jArgument.optString("ieee"));
		Result.put("ep", jArgument.optInt("ep"));
		Result.put("inspowerthree", jArgument.optInt("demand"));
		Result.put("reactiveDemandThree", jArgument.optInt("reactiveDemand"));
		Result.put("sumpowerthree", jArgument.optInt("sum"));
		Result.put("reactiveSumThree", jArgument.optInt("reactiveSum"));
		Result.put("voltageThree", jArgument.optInt("voltage"));
		Result.put("ActualCurrentThree", jArgument.optInt("current"));
		Result.put("powerFactor", jArgument.optInt("powerFactor"));
		return Result;
	}

	public Map parseBasicStatus2(String pMessage) throws JSONException {
		Map objResult = new HashMap();
		JSONTokener objToken = new JSONTokener(pMessage);
		JSONObject objJson = (JSONObject) objToken.nextValue();
		if (objJson.opt("mac") != null) {
			objResult.put("gmac", objJson.opt("mac"));
		}
		objResult.put("result", objJson.optBoolean("result"));
		objResult.put("description", objJson
				.optString("description"));
		objResult.put("sequence", objJson.optInt("sequence"));
		return objResult;
	}

	public Map parseStatusEvent(String pMessage) throws JSONException {
		Map objResult = new HashMap();
		JSONTokener objToken = new JSONTokener(pMessage);
		JSONObject objJson = (JSONObject) objToken.nextValue();
		if (objJson.opt("mac") != null) {
			objResult.put("gmac", objJson.opt("mac"));
		}
		objResult.put("result", objJson.optBoolean("result"));
		objResult.put("description", objJson
				.optString("description"));
		objResult.put("sequence", objJson.optInt("sequence"));
		objResult.put("ieee", objJson.optString("ieee"));
		objResult.put("ep", objJson.optInt("ep"));
		if (objJson.optBoolean("result") == true) {
			objResult.put("status", objJson.getJSONObject("response")
					.optInt("status"));
		}
		return objResult;
	}

	/**
	 * Budget and usage replies arrive as separate messages. objHandler keeps the first one until
	 * the other comes. Until both are held, the returned map has at most "gmac". The combined
	 * figures appear only on the call that completes the pair.
	 */
	public Map parseBudgetUsage(String pMessage, PairedReplies objHandler)
			throws JSONException {
		Map Result = new HashMap();
		JSONTokener mToken = new JSONTokener(pMessage);
		JSONObject mJson = (JSONObject) mToken.nextValue();
		if (mJson.opt("mac") != null) {
			Result.put("gmac", mJson.opt("mac"));
		}
		// A reply with result false or an unlisted description leaves the handler unchanged.
		if (mJson.optBoolean("result") == true) {
			if (mJson.optString("description").equals(
					"budget success")) {
				objHandler.setBudgetReceived(true);
				objHandler.setBudgetMessage(pMessage);
			} else if (mJson.optString("description").equals(
					"usage success")) {
				objHandler.setUsageReceived(true);
				objHandler.setUsageMessage(pMessage);
			}else if (mJson.optString("description").equals(
					"no database")) {
				objHandler.setUsageReceived(true);
				objHandler.setUsageMessage(pMessage);
			}
			// both the budget and the usage replies are needed before the estimate is built
			if (objHandler.isBudgetReceived() && objHandler.isUsageReceived()) {
				// Both flags are cleared before building the result, so the next estimate needs a
				// fresh budget and a fresh usage reply. The stored messages themselves stay in the
				// handler.
				objHandler.setBudgetReceived(false);
				objHandler.setUsageReceived(false);
				// The description is replaced with "UsageYear success" whatever the triggering
				// reply said. The sequence comes from whichever reply completed the pair.
				Result.put("result", mJson.optBoolean("result"));
				Result.put("description", "UsageYear success");
				Result.put("sequence", mJson.optInt("sequence"));
				// Budget
				JSONTokener pBudgetToken = new JSONTokener(objHandler.getBudgetMessage());
				JSONObject pBudgetJson = (JSONObject) pBudgetToken.nextValue();
				JSONObject pBudgetJson2 = pBudgetJson
						.getJSONObject("response");
				if (!pBudgetJson2.optString("power").equals("")
						&& pBudgetJson2.optString("power") != null) {
					// Each budget figure is multiplied by 12. For example, power "50" gives 600.0.
					// A non-numeric string throws NumberFormatException from Double.valueOf.
					Result.put("budgetPower", 12*Double
							.valueOf(pBudgetJson2
									.optString("power")));
				} else {
					// An empty budget field is stored as Integer 0, not Double, so readers must
					// treat the value as a Number.
					Result.put("budgetPower", 0);
				}
				if (!pBudgetJson2.optString("co2").equals("")
						&& pBudgetJson2.optString("co2") != null) {
					Result.put("budgetCo2", 12*Double
							.valueOf(pBudgetJson2.optString("co2")));
				} else {
					Result.put("budgetCo2", 0);
				}
				if (!pBudgetJson2.optString("cost").equals("")
						&& pBudgetJson2.optString("cost") != null) {
					Result.put("budgetCost", 12*Double
							.valueOf(pBudgetJson2.optString("cost")));
				} else {
					Result.put("budgetCost", 0);
				}
				// Actual
				JSONTokener pActualToken = new JSONTokener(objHandler.getUsageMessage());
				JSONObject pActualJson = (JSONObject) pActualToken.nextValue();
				JSONObject pActualJsonTemp = pActualJson
						.getJSONObject("response");
				JSONObject pActualJsonYear = pActualJsonTemp
						.getJSONObject("year");
				// optDouble gives NaN when the field is missing. Calculator then throws
				// NumberFormatException, because BigDecimal cannot hold NaN.
				double pActualPower = pActualJsonYear
						.optDouble("sumElect");
				double pActualCo2 = pActualJsonYear.optDouble("co2");
				double pActualCost = pActualJsonYear
						.optDouble("sumPrice");
				Result.put("actualPower", pActualPower);
				Result.put("actualCo2", pActualCo2);
				Result.put("actualCost", pActualCost);
				// estimate
				int iTotalDay = 0;
				Time t = new Time();
				t.setToNow(); // 取得系统时间。
				// android.text.format.Time uses a full year, a month from 0 to 11 and a monthDay
				// from 1 to 31.
				int iyean = t.year;
				int iMonth = t.month;
				int iDay = t.monthDay;
				int[] monthDay = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30,
						31 };
				int iTotalYeanDay = 365;
				// Gregorian leap rule: 2024 and 2000 are leap years, 1900 is not.
				if (((iyean % 4 == 0) && (iyean % 100 != 0)) || (iyean % 400 == 0)) {
					monthDay[1] = 29;
					iTotalYeanDay = 366;
				}
				int iTodayMonth = 0;
				// 今天幾號
				if (iMonth == 0) {
					iTotalDay = iDay;
					// A zero day count is raised to 1 so the divisions below never divide by zero.
					if (iTotalDay == 0) {
							iTotalDay = 1;
					}
				} else {
					// This adds only the full months before the current one, because the month is
					// zero-based.
					for (iTodayMonth = 0; iTodayMonth < iMonth; iTodayMonth++) {
						iTotalDay += monthDay[iTodayMonth];
					}
					iTotalDay += iDay;
				}
				Calculator Calculator = new Calculator();
				// The year-to-date total is scaled to a full year: actual × days in year ÷ days
				// elapsed. For example, 138 on day 69 of a 365-day year gives 138 × 365 / 69 =
				// 730.0.
				double dPower = Calculator
						.divide2(
								Calculator.multiply2(pActualPower,
										Double.valueOf(Integer
												.toString(iTotalYeanDay))),
								Double.valueOf(Integer.toString(iTotalDay)));
				double dCo2 = Calculator
						.divide2(
								Calculator.multiply2(pActualCo2,
										Double.valueOf(Integer
												.toString(iTotalYeanDay))),
								Double.valueOf(Integer.toString(iTotalDay)));
				double dCost = Calculator
						.divide2(
								Calculator.multiply2(pActualCost,
										Double.valueOf(Integer
												.toString(iTotalYeanDay))),
								Double.valueOf(Integer.toString(iTotalDay)));
				Result.put("estimatePower", dPower);
				Result.put("estimateCo2", dCo2);
				Result.put("estimateCost", dCost);
			}
		}
		return Result;
	}


    // ---- from DeviceResponseParser.16.java
    /**
     * Each parse method takes one JSON text and returns a raw HashMap keyed by fixed strings. Missing
     * fields become defaults, not errors: optBoolean gives false, optString "", optInt 0 and optDouble
     * NaN. So an absent "result" reads as failure and an absent "sequence" as 0. Text that cannot be
     * parsed throws JSONException.
     */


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



}
