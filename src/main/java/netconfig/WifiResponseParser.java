/*
 * Turns JSON replies from the device into untyped maps. One method unpacks the wifi scan list into
 * parallel arrays, and the other pulls out the ret status field.
 */
package netconfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class WifiResponseParser {

    public WifiResponseParser() {
    }

    /**
     * 解析设备给的wifi列表信息
     * @param str 示例 {"wifiList":[{"ssid":"test","signal":127,"encryptType":14},{"ssid":"test_2","signal":123,"encryptType":3}]}
     * @return 包含 length、ssid、encryptType、signal 的 Map
     * @throws JSONException
     */
    public Map parseWifiList(String str) throws JSONException {

        Map map = new HashMap();

        JSONTokener jsonParser = new JSONTokener(str);
        // Throws ClassCastException, not JSONException, when the text is a JSON array or a plain
        // value instead of an object.
        JSONObject json = (JSONObject) jsonParser.nextValue();
        JSONArray jsonList = json.getJSONArray("wifiList");

        map.put("length", jsonList.length());
        // The three arrays are index-aligned. For the javadoc example, index 1 holds "test_2", 3
        // and 123.
        String strArr[] = new String[jsonList.length()];
        int encryptTyptArr[] = new int[jsonList.length()];
        int signalArr[] = new int[jsonList.length()];
        for (int i = 0; i < jsonList.length(); i++) {
            JSONObject jsonObject = jsonList.getJSONObject(i);
            // A missing field becomes "" for ssid and 0 for the numbers, and the parse does not
            // fail.
            strArr[i] = jsonObject.optString("ssid");
            encryptTyptArr[i] = jsonObject.optInt("encryptType");
            signalArr[i] = jsonObject.optInt("signal");
        }
        map.put("ssid", strArr);
        map.put("encryptType", encryptTyptArr);
        map.put("signal", signalArr);

        return map;
    }


    public Map parseResult(String result) throws JSONException {
        Map oMap = new HashMap();
        JSONTokener jsonTokener = new JSONTokener(result);
        JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
        // ret is 0 when it is absent or not numeric, which cannot be told apart from a real 0.
        oMap.put("ret", jsonObject.optInt("ret"));
        return oMap;
    }
}
