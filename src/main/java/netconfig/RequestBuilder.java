/*
 * Builds the JSON text bodies for device and account messages. Each method fills a fresh
 * JSONObject with its arguments plus any fixed fields and returns its string form. No builder
 * method reads or changes instance state, so one builder can serve any number of requests. The two
 * device-level messages carry a numeric code that tells them apart. The validate and get-account
 * messages nest their arguments inside an "argument" object, next to fixed type, command and
 * encode fields.
 */
package netconfig;

import app.command.TimeSync;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestBuilder {

    byte[] prefixBytes = new byte[]{2};
    byte[] suffixBytes = new byte[]{3};

    String prefix = new String(prefixBytes);
    String suffix = new String(suffixBytes);

    int ttl = 24 * 60 * 60;

    TimeSync helper = new TimeSync();

    public RequestBuilder() {
    }

    /**
     * Produces {"deviceId":serial,"code":1101}. With a null serial, org.json's put removes the
     * key, so only the code remains.
     */
    public String buildDeviceInfoRequest(String serial) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("deviceId", serial);
        jsonObject.put("code", 1101);

        return jsonObject.toString();
    }

    /**
     * 生成wifi配置信息，示例： {"ssid":"test","key":"111111111","encryptType":14,"deviceId":"00000000-0000-0000-0000-000000000000","code":1102}
     * ssid：ssid
     * key：密码
     * encryptType： 加密类型
     * deviceId：设备序列号
     * code：1102
     *
     * @param serial 设备序列号
     * @param ssid
     * @param key
     * @param encryptType
     * @return JSON 字符串
     * @throws JSONException
     */
    public String buildWifiConfigRequest(String serial, String ssid, String key, int encryptType) throws JSONException {

        // The code value 1102 is what separates this wifi configuration message from the 1101
        // device info request above.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ssid", ssid);
        jsonObject.put("key", key);
        jsonObject.put("encryptType", encryptType);
        jsonObject.put("deviceId", serial);
        jsonObject.put("code", 1102);

        return jsonObject.toString();
    }

    /**
     *
     * @param account 用户名
     * @param deviceSerial 设备序列号
     * @param deviceTypeId 设备类型ID
     * @return JSON 字符串
     * @throws JSONException
     */
    public String buildAddDeviceRequest(String account, String deviceSerial, String deviceTypeId) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("account", account);
        json.put("device_serial", deviceSerial);
        json.put("device_type_id", deviceTypeId);

        return json.toString();
    }

    /**
     * Bind and delete put the same two fields, so for the same arguments the two methods return
     * identical text.
     */
    public String buildBindDeviceRequest(String account, String deviceSerial) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("account", account);
        json.put("device_serial", deviceSerial);

        return json.toString();
    }

    public String buildLoginRequest(String user, String pwd) throws JSONException {

        JSONObject json = new JSONObject();
        json.put("account", user);
        json.put("password", pwd);
        json.put("type", 0);

        return json.toString();
    }

    public String buildDeleteDeviceRequest(String user, String deviceSerial) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("account", user);
        json.put("device_serial", deviceSerial);

        return json.toString();
    }


    public String buildAccountRequest(String user) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("account", user);
        return json.toString();
    }

    public String buildDeviceSerialRequest(String serial) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("device_serial", serial);
        return json.toString();
    }

    /**
     * page_num and page_size pass through unchecked, so zero or negative values reach the receiver
     * as given.
     */
    public String buildDeviceListRequest(String account, int page_num, int page_size) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("account", account);
        json.put("page_num", page_num);
        json.put("page_size", page_size);

        return json.toString();
    }

    /**
     * The channel goes out as a JSON number under chan_no, and osd is the fixed value 2 whatever
     * the arguments are.
     */
    public String buildChannelConfigRequest(String account, String serial, String name, long channel) throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("account", account);
        jo.put("device_serial", serial);
        jo.put("chan_no", channel);
        jo.put("name", name);
        jo.put("osd", 2);

        return jo.toString();
    }


    /**
     * Nests the credentials, giving for example
     * {"type":"server","command":"validate_account","encode":<fixed
     * value>,"argument":{"username":"u","pwd":"p"}}.
     */
    public String buildValidateAccountRequest(String user, String pwd) throws JSONException {

        JSONObject jo = new JSONObject();
        jo.put("type", "server");
        jo.put("command", "validate_account");
        jo.put("encode", "ODcyOGFmNGM4ZDRhNGUyYWFiODQ3OGQyM2E3N2QwNzU0YWY4OTQxMTk0ZDY0ZWUzYTY3Y2U2YTAzYjA0NmNmZmY5ZDE3ZjNhNDJjZTRkOWZhNWU3YjdjY2Y5OGZlZjllNzRmZDllN2FlODI5NDUzMmExZTFiNGM0MDA5YWQxZDIzYWMyZjA5MTY5ZmY0MmE4OTdlOWRmM2Q2NTExMTIzNA");

        JSONObject jo1 = new JSONObject();
        jo1.put("username", user);
        jo1.put("pwd", pwd);

        // Putting the JSONObject itself rather than its string embeds it as a nested object
        // instead of an escaped string.
        jo.put("argument", jo1);
        return jo.toString();
    }

    public String buildGetAccountRequest(String mac) throws JSONException {

        JSONObject jo = new JSONObject();
        jo.put("type", "server");
        jo.put("command", "get_account");
        // Uses the same fixed encode value as buildValidateAccountRequest, so only the command and
        // the argument contents differ.
        jo.put("encode", "ODcyOGFmNGM4ZDRhNGUyYWFiODQ3OGQyM2E3N2QwNzU0YWY4OTQxMTk0ZDY0ZWUzYTY3Y2U2YTAzYjA0NmNmZmY5ZDE3ZjNhNDJjZTRkOWZhNWU3YjdjY2Y5OGZlZjllNzRmZDllN2FlODI5NDUzMmExZTFiNGM0MDA5YWQxZDIzYWMyZjA5MTY5ZmY0MmE4OTdlOWRmM2Q2NTExMTIzNA");

        JSONObject jo1 = new JSONObject();
        jo1.put("mac", mac);

        jo.put("argument", jo1);
        return jo.toString();
    }
}
