package app.command;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import owon.sdk.entity.ac201a.AC201AQueryLearningGroupNameContentBean;
import owon.sdk.entity.pct512.PCT512SetHeatScheduleBean;

/**
 * 解析设备应答JSON数据并返回Map方法集
 *
 */
public class DeviceResponseParser {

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
}
