package app.command;

import android.text.format.Time;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Each method turns one JSON reply into a flat map keyed by field name. Missing fields become opt
 * defaults ("" for strings, 0 for ints, false for booleans) rather than errors. An empty or
 * malformed message throws JSONException. A top-level array instead of an object fails the cast
 * with ClassCastException.
 */
public class DeviceResponseParser {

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
	public Map parseBudgetUsage(String pMessage, DateUtils2 objHandler)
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

	/**
	 * Decimal arithmetic on doubles. Each operand goes through Double.toString first, so 0.1
	 * becomes exactly 0.1 instead of its binary expansion.
	 */
	public class Calculator {

		// 预设除法运算精度
		private static final int def_divide_scale = 10;

		/**
		 * Private, so only the enclosing class can create one. Being a non-static inner class, it
		 * also needs an outer instance.
		 */
		private Calculator() {
			super();
		}

		/**
		 * 提供(相对)精确的除法运算，当发生除不尽的情况时，由scale参数指 定精度，以后的数字四舍五入。scale表示精确位数。
		 * 
		 * @param v1
		 *            被除数
		 * @param v2
		 *            除数
		 * @param scale
		 *            精确位数
		 * @return 两数相除的结果
		 */
		public double divide(double v1, double v2, int scale) {
			// A negative scale is rejected here, before BigDecimal is involved. A zero divisor
			// makes BigDecimal.divide throw ArithmeticException.
			if (scale < 0) {
				throw new IllegalArgumentException(
						"The scale must be a positive integer or zero");
			}

			BigDecimal b1 = new BigDecimal(Double.toString(v1));
			BigDecimal b2 = new BigDecimal(Double.toString(v2));
			// Rounds half up at the given scale. For example, divide(2, 3, 2) gives 0.67 and
			// divide(1, 8, 2) gives 0.13.
			double aa = b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP)
					.doubleValue();
			return aa;
		}

		/**
		 * 提供(相对)精确的除法运算。当发生除不尽的情况时，精确到小数点以后10位，以后的数字四舍五入。
		 * 以后的数字四舍五入
		 * 
		 * @param v1
		 *            被除数
		 * @param v2
		 *            除数
		 * @return 两数相除的结果
		 */
		public double divide2(double v1, double v2) {
			// Always uses 10 decimal places. For example, divide2(1, 3) gives 0.3333333333.
			return divide(v1, v2, def_divide_scale);
		}

		/**
		 * 提供精确的乘法运算。
		 * 
		 * @param v1
		 *            第一个参数
		 * @param v2
		 *            第二个参数
		 * @return 两个参数的积
		 */
		public double multiply2(double v1, double v2) {
			
			BigDecimal b1 = new BigDecimal(Double.toString(v1));
			BigDecimal b2 = new BigDecimal(Double.toString(v2));
			// The product is exact in BigDecimal. Precision is lost only in the final doubleValue.
			// NaN or infinite input throws NumberFormatException in the constructor above.
			double aa = b1.multiply(b2).doubleValue();
			return aa;
		}
	}
}
