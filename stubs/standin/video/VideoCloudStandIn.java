/*
 * Stand-in for the outside servers of the camera code, all on one 127.0.0.1 port that
 * AppConfig.outsideUrl names: the camera cloud's REST API ("openapi/..." account, device list,
 * add, delete, rename, device info, password recovery), the camera push server ("tpns": client
 * registration and alias mapping) and the media server's reachability page. Accounts, their
 * devices and the push registrations are kept in memory.
 *
 * Run: java standin.video.VideoCloudStandIn [port]   (default 18081)
 */
package standin.video;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class VideoCloudStandIn {

    /** A camera on the camera cloud: its number, serial, type, name, state and one channel. */
    public static class Device {
        public long deviceNo;
        public String serial;
        public String typeName;
        public String nickName;
        public String channelName;
        public int state = 1;
        public String account;
    }

    /** A camera-cloud account: password, auth code and devices by serial. */
    public static class Account {
        public String password;
        public String authCode;
        public final Map<String, Device> devices = new LinkedHashMap<>();
    }

    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** All devices by serial (a device belongs to one account). */
    public final Map<String, Device> devices = new ConcurrentHashMap<>();
    /** Push: registered client tokens by udid (app key), and alias (camera UID) mappings. */
    public final Map<String, String> pushClients = new ConcurrentHashMap<>();
    public final Map<String, String> pushAliases = new ConcurrentHashMap<>();
    /** Every push request as "cmd uid-or-token", in order of arrival. */
    public final java.util.List<String> pushRequests = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final AtomicLong nextDeviceNo = new AtomicLong(1000);
    private HttpServer http;

    public VideoCloudStandIn start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.start();
        return this;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    /** Adds a device to the camera cloud (as a camera that has gone through its Wi-Fi set-up). */
    public Device addDevice(String serial, String typeName) {
        Device d = new Device();
        d.deviceNo = nextDeviceNo.getAndIncrement() * 10;
        d.serial = serial;
        d.typeName = typeName;
        d.nickName = serial;
        d.channelName = serial;
        devices.put(serial, d);
        return d;
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        JSONObject reply;
        if (path.equals("tpns")) {
            reply = tpns(query(ex.getRequestURI().getRawQuery()));
        } else if (path.startsWith("openapi/")) {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONObject req = body.trim().isEmpty() ? new JSONObject() : JSON.parseObject(body);
            reply = openapi(path.substring("openapi/".length()), req);
        } else {
            reply = new JSONObject();
            reply.put("ret", 0);
            reply.put("msg", "media server");
        }
        byte[] out = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) {
            return q;
        }
        for (String part : raw.split("&")) {
            int i = part.indexOf('=');
            if (i > 0) {
                q.put(URLDecoder.decode(part.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(part.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private JSONObject tpns(Map<String, String> q) {
        JSONObject r = new JSONObject();
        String cmd = q.getOrDefault("cmd", "");
        String udid = q.get("udid");
        pushRequests.add(cmd + " " + q.getOrDefault("uid", q.getOrDefault("token", "")));
        if (udid == null) {
            r.put("ret", -1);
            r.put("msg", "udid missing");
            return r;
        }
        switch (cmd) {
            case "client":
                pushClients.put(udid, q.getOrDefault("token", ""));
                break;
            case "mapping":
                pushAliases.put(q.getOrDefault("uid", ""), udid);
                break;
            case "rm_mapping":
                pushAliases.remove(q.getOrDefault("uid", ""));
                break;
            default:
                r.put("ret", -1);
                r.put("msg", "unknown cmd");
                return r;
        }
        r.put("ret", 0);
        r.put("msg", "ok");
        return r;
    }

    private static JSONObject ret(int ret, String msg) {
        JSONObject r = new JSONObject(true);
        r.put("ret", ret);
        r.put("msg", msg);
        return r;
    }

    private synchronized JSONObject openapi(String api, JSONObject req) {
        String name = req.getString("account");
        Account account = name == null ? null : accounts.get(name.toLowerCase());
        switch (api) {
            case "account/getauth": {
                if (account == null) {
                    return ret(-1001, "account not found");
                }
                JSONObject r = ret(0, "ok");
                r.put("auth_code", account.authCode);
                return r;
            }
            case "account/add": {
                JSONObject r;
                if (account != null) {
                    r = ret(-3001, "account exists");
                } else {
                    account = new Account();
                    account.password = req.getString("password");
                    account.authCode = UUID.randomUUID().toString().replace("-", "");
                    accounts.put(name.toLowerCase(), account);
                    r = ret(0, "ok");
                }
                r.put("auth", account.authCode);
                return r;
            }
            case "account/ret_pwd": {
                Device d = devices.get(String.valueOf(req.getString("device_serial")));
                return account == null || d == null ? ret(-1, "unknown account or device") : ret(0, "ok");
            }
            case "device/list": {
                if (account == null) {
                    return ret(-1001, "account not found");
                }
                int page = Math.max(1, req.getIntValue("page_num"));
                int size = req.getIntValue("page_size") <= 0 ? 10 : req.getIntValue("page_size");
                JSONArray list = new JSONArray();
                int i = 0;
                for (Device d : account.devices.values()) {
                    if (i++ < (page - 1) * size || list.size() >= size) {
                        continue;
                    }
                    JSONObject o = new JSONObject(true);
                    o.put("device_no", d.deviceNo);
                    o.put("device_serial", d.serial);
                    o.put("device_type_name", d.typeName);
                    o.put("nick_name", d.nickName);
                    o.put("longitude", 0);
                    o.put("latitude", 0);
                    o.put("type", 1);
                    o.put("state", d.state);
                    JSONArray chans = new JSONArray();
                    JSONObject ch = new JSONObject(true);
                    ch.put("chan_no", 1);
                    ch.put("name", d.channelName);
                    ch.put("state", d.state);
                    chans.add(ch);
                    o.put("list", chans);
                    list.add(o);
                }
                JSONObject r = ret(0, "ok");
                r.put("page", page);
                r.put("page_size", size);
                r.put("size", account.devices.size());
                r.put("list", list);
                return r;
            }
            case "v2/device/info": {
                Device d = devices.get(String.valueOf(req.getString("device_serial")));
                if (d == null || d.account == null) {
                    return ret(-4001, "device not bound");
                }
                JSONObject r = ret(0, "ok");
                r.put("account", d.account);
                return r;
            }
            case "device/add": {
                String serial = req.getString("device_serial");
                Device d = devices.get(String.valueOf(serial));
                if (account == null) {
                    return ret(-1001, "account not found");
                }
                if (d == null) {
                    JSONObject r = ret(-4001, "device not online");
                    r.put("device_no", "");
                    r.put("state", 0);
                    return r;
                }
                if (d.account != null && !d.account.equalsIgnoreCase(name)) {
                    JSONObject r = ret(-4002, "device bound to another account");
                    r.put("device_no", String.valueOf(d.deviceNo));
                    r.put("state", -1);
                    return r;
                }
                d.account = name;
                account.devices.put(serial, d);
                JSONObject r = ret(0, "ok");
                r.put("device_no", String.valueOf(d.deviceNo));
                r.put("state", d.state);
                return r;
            }
            case "device/del": {
                Device d = account == null ? null : account.devices.remove(String.valueOf(req.getString("device_serial")));
                if (d == null) {
                    return ret(-4001, "device not found");
                }
                d.account = null;
                return ret(0, "ok");
            }
            case "device/update": {
                Device d = account == null ? null : account.devices.get(String.valueOf(req.getString("device_serial")));
                if (d == null) {
                    return ret(-4001, "device not found");
                }
                d.channelName = req.getString("name");
                d.nickName = req.getString("name");
                return ret(0, "ok");
            }
            default:
                return ret(-1, "unknown api " + api);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18081;
        VideoCloudStandIn s = new VideoCloudStandIn().start(port);
        System.out.println("camera cloud stand-in " + s.url() + " (run the app with -Dapp.outside.url=" + s.url() + ")");
        Thread.currentThread().join();
    }
}
