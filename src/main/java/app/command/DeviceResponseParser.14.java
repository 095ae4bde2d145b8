package app.command;

import android.text.format.Time;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 设备响应解析器 - 提供JSON解析、数据转换等方法
 * 只负责解析，不发送网络请求
 */
public class DeviceResponseParser {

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

}
