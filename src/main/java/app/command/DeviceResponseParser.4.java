package app.command;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Turns gateway JSON replies into flat maps keyed by name. Every parser casts the top-level value
 * to JSONObject, so the input must be a JSON object; any other top-level value fails the cast with
 * a ClassCastException, not a JSONException. When the reply has a "mac" key, its value is copied
 * as "gmac". A literal JSON null under "mac" is the non-null JSONObject.NULL, so it is still
 * copied.
 */
public class DeviceResponseParser {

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

}
