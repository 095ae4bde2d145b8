package app.command;

import android.text.format.Time;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import owon.sdk.entity.ac201a.AC201AQueryLearningItemNameContentBean;
import owon.sdk.entity.trv527.TRV527SetScheduleBean;

/**
 * Each method turns one JSON reply or report into a flat map keyed by field name. Absent fields
 * read with opt become "", 0, false or NaN. Nested objects and list items read with get throw
 * JSONException instead, which fails the whole parse.
 */
public class DeviceResponseParser {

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
     * @param dateUtils Holds the received frames and their flags
     * @return Processed the result map
     * @throws JSONException Deserialization may cause a problem
     */
    public Map parseRealtimeUi(String jsonStr, DateUtils2 dateUtils) throws JSONException {
        Map resultMap = new HashMap<>();

        JSONTokener jsonTokener = new JSONTokener(jsonStr);
        JSONObject jsonParser = (JSONObject) jsonTokener.nextValue();

        if (jsonParser.opt("mac") != null) {
            resultMap.put("gmac", jsonParser.opt("mac"));
        }

        // Until a successful frame completes the pair, the returned map carries at most gmac.
        if (jsonParser.optBoolean("result")) {

            // Any other description leaves the flags and stored frames in dateUtils unchanged.
            if (jsonParser.optString("description").equals("realtime success")) {
                dateUtils.setRealtimeReceived(true);
                dateUtils.setRealtimeResponse(jsonStr);

            } else if (jsonParser.optString("description").equals("price success")) {
                dateUtils.setPriceReceived(true);
                dateUtils.setPriceResponse(jsonStr);

            }

            // Both flags are cleared before the stored frames are parsed, so each pair is used
            // once. If parsing below throws, the pair is dropped and both frames must arrive
            // again. The stored strings are not cleared, and each new frame replaces only its own.
            if (dateUtils.isRealtimeReceived() && dateUtils.isPriceReceived()) {
                dateUtils.setRealtimeReceived(false);
                dateUtils.setPriceReceived(false);

                // result and sequence come from whichever frame completed the pair, not from the
                // realtime frame.
                resultMap.put("result", jsonParser.optBoolean("result"));
                resultMap.put("description", "RealtimeUI success");
                resultMap.put("sequence", jsonParser.optInt("sequence"));

                //parse real-time data
                jsonTokener = new JSONTokener(dateUtils.getRealtimeResponse());
                JSONObject jsonRealtime = (JSONObject) jsonTokener.nextValue();
                JSONObject jsonObjectResponse = jsonRealtime.getJSONObject("response");
                // optDouble gives NaN for a missing field, so absent readings appear as NaN rather
                // than 0.
                resultMap.put("power", jsonObjectResponse.optDouble("power"));
                resultMap.put("sumCo2", jsonObjectResponse.optDouble("co2"));
                resultMap.put("sumPower", jsonObjectResponse.optDouble("periodUsage"));
                resultMap.put("sumPrice", jsonObjectResponse.optDouble("sumPrice"));

                //parse price data
                jsonTokener = new JSONTokener(dateUtils.getPriceResponse());
                JSONObject jsonPrice = (JSONObject) jsonTokener.nextValue();
                JSONObject jsonObjectPrice = jsonPrice.getJSONObject("response");
                // priceFlag is 0 for flat, 1 for block and 2 for tou. Any other price type leaves
                // priceFlag and all price keys unset.
                if (jsonObjectPrice.optString("price").equals("flat")) {
                    resultMap.put("priceFlag", 0);
                    resultMap.put("flatPrice", jsonObjectPrice.optDouble("price"));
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
                        long currentTimeStamp = toEpochSeconds(time.year, time.month, time.monthDay, time.hour, time.minute, time.second);

                        // Every entry is visited and later entries overwrite the same keys. If
                        // several periods match, the last one in array order wins, and the "next"
                        // values come from the last future entry, not necessarily the nearest.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObjectArray = jsonArray.getJSONObject(i);
                            int startPeriodTimeStamp = jsonObjectArray.optInt("utc0");
                            int duration = jsonObjectArray.optInt("duration");
                            // Overwritten on every entry, so the ratio left in dateUtils is the
                            // last entry's, whichever period is current.
                            dateUtils.setCo2Ratio(jsonObjectArray.optDouble("co2Ratio"));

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
            // An empty month list is stored as Integer 0, not an empty int[], so callers must
            // check the type before casting.
            if (arrayLength == 0) {
                resultMap.put("month", 0);
            } else {
                int[] month = new int[arrayLength];
                for (int i = 0; i < arrayLength; i++) {
                    month[i] = jsonArray.optInt(i);
                }
                resultMap.put("month", month);
            }

            jsonArray = jsonObjectResponse.getJSONArray("week");
            arrayLength = jsonArray.length();
            // Same as month: an empty list becomes Integer 0 rather than an int[].
            if (arrayLength == 0) {
                resultMap.put("week", 0);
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


}
