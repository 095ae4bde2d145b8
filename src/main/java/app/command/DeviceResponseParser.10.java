package app.command;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import owon.sdk.entity.ac201a.AC201APairingCodeResponseBean;
import owon.sdk.entity.ac201a.AC201AQueryACNameContentBean;
import owon.sdk.entity.pct512.PCT512SetHotWaterScheduleBean;

// Response parsers that turn JSON device replies into maps.
public class DeviceResponseParser {
	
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
	

}
