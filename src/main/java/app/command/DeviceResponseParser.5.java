package app.command;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

// Parses device response messages into maps.
public class DeviceResponseParser {
    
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
}
