/*
 * Stand-in for the home gateway (the LAN hub the app logs in to over TCP port 11500): a small
 * server on 127.0.0.1 speaking the same JSON frames between 0x02 and 0x03. It keeps a device table
 * loaded from stubs/standin/gateway/devices.json, answers each request by its "sequence" code
 * through a registry of handlers, applies what set-commands set so a later query shows the change,
 * and can push "update" frames to every connected client and to the cloud server, which relays them
 * to the accounts the gateway is bound to. Parts add their own codes in the classes of
 * standin.gateway.parts (public static void register(GatewayStandIn g)), registered in order by
 * the constructor. Optionally answers the UDP search on 231.0.1.1:21555.
 *
 * Run: java standin.gateway.GatewayStandIn [port]   (default 11500)
 */
package standin.gateway;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.gateway.parts.AdministrationHandlers;
import standin.gateway.parts.EnergyHandlers;
import standin.gateway.parts.HomeControlHandlers;
import standin.gateway.parts.HvacHandlers;
import standin.gateway.parts.ProvisioningHandlers;
import standin.gateway.parts.SecurityHandlers;

public class GatewayStandIn {

    /** Answers one request; returns the reply frame's JSON, or null to send nothing. */
    public interface Handler {
        JSONObject handle(Client client, JSONObject request) throws Exception;
    }

    /** One connected app. */
    public class Client {
        final Socket socket;
        /** For a request relayed by the cloud server: where this client's later frames go. */
        java.util.function.Consumer<JSONObject> relayTo;
        public String session;
        public String user;

        Client(Socket socket) {
            this.socket = socket;
        }

        public synchronized void send(JSONObject frame) {
            if (relayTo != null) {
                relayTo.accept(frame);
                return;
            }
            try {
                OutputStream out = socket.getOutputStream();
                out.write(0x02);
                out.write(frame.toJSONString().getBytes(StandardCharsets.UTF_8));
                out.write(0x03);
                out.flush();
            } catch (IOException e) {
                clients.remove(this);
            }
        }
    }

    /**
     * These identity fields are fixed values, the same on every run, where a real gateway reports
     * its own.
     */
    public String mac = "00124B0001A2B3C4";
    public String model = "X3";
    public String version = "X3_3.2.0";
    public String timezone = "Europe/London";
    public int dst = 1;
    public boolean offline;
    /** Accounts the gateway accepts: user name to plain password. */
    public final Map<String, String> accounts = new ConcurrentHashMap<>();
    /** The device table: one JSON object per endpoint (ieee, ep, netDeviceType, deviceType, name ...). */
    public final List<JSONObject> devices = new CopyOnWriteArrayList<>();
    public final Map<Integer, Handler> handlers = new ConcurrentHashMap<>();
    public final List<JSONObject> received = new CopyOnWriteArrayList<>();
    final List<Client> clients = new CopyOnWriteArrayList<>();
    /** Where pushes go besides the connected apps (the cloud server, to the accounts the gateway is bound to). */
    public final List<java.util.function.Consumer<JSONObject>> pushRelays = new CopyOnWriteArrayList<>();
    private ServerSocket server;
    private MulticastSocket udp;
    private volatile boolean running;
    private boolean permitJoin;

    public GatewayStandIn() {
        accounts.put("gwadmin", "123456");
        accounts.put("demo@example.com", "demo1234");
        loadDevices();
        registerCore();
        ProvisioningHandlers.register(this);
        HvacHandlers.register(this);
        EnergyHandlers.register(this);
        HomeControlHandlers.register(this);
        SecurityHandlers.register(this);
        AdministrationHandlers.register(this);
    }

    private void loadDevices() {
        String text = null;
        try (InputStream in = GatewayStandIn.class.getResourceAsStream("devices.json")) {
            if (in != null) text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException ignored) {
        }
        if (text == null) {
            File f = new File(System.getProperty("standin.devices", "stubs/standin/gateway/devices.json"));
            try {
                text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            } catch (IOException e) {
                throw new IllegalStateException("gateway stand-in: cannot read " + f.getAbsolutePath(), e);
            }
        }
        JSONArray arr = JSON.parseArray(text);
        for (int i = 0; i < arr.size(); i++) devices.add(arr.getJSONObject(i));
    }

    // ---------------------------------------------------------------- server

    public int start(int port) throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        // The server binds only to the loopback address, so unlike the LAN gateway the header
        // describes, it accepts connections from this machine alone.
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        running = true;
        Thread t = new Thread(this::acceptLoop, "gateway-standin");
        t.setDaemon(true);
        t.start();
        return server.getLocalPort();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void stop() {
        running = false;
        try {
            if (server != null) server.close();
        } catch (IOException ignored) {
        }
        for (Client c : clients) {
            try {
                c.socket.close();
            } catch (IOException ignored) {
            }
        }
        clients.clear();
        if (udp != null) udp.close();
    }

    private void acceptLoop() {
        while (running) {
            try {
                Socket s = server.accept();
                Client c = new Client(s);
                clients.add(c);
                Thread t = new Thread(() -> readLoop(c), "gateway-standin-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void readLoop(Client c) {
        try (InputStream in = c.socket.getInputStream()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) >= 0) {
                if (b == 0x02) {
                    buf.reset();
                } else if (b == 0x03) {
                    String text = buf.toString(StandardCharsets.UTF_8);
                    buf.reset();
                    JSONObject reply = answer(c, text);
                    if (reply != null) c.send(reply);
                } else {
                    buf.write(b);
                }
            }
        } catch (IOException ignored) {
        } finally {
            clients.remove(c);
        }
    }

    /** The reply to one request frame's text (without 0x02/0x03). */
    public JSONObject answer(Client c, String text) {
        JSONObject req;
        try {
            req = JSON.parseObject(text);
        } catch (Exception e) {
            return null;
        }
        received.add(req);
        int seq = req.getIntValue("sequence");
        Handler h = handlers.get(seq);
        try {
            String command = req.getString("command");
            if (h == null && command != null && command.toLowerCase().contains("heart")) {
                return reply(req, true, "heart success", null);
            }
            if (seq != 1017 && offline) {
                return reply(req, false, "x3 is disconnect", null);
            }
            if (seq != 1017 && h != null && c != null && c.session == null) {
                return reply(req, false, "permission denied", null);
            }
            if (h == null) {
                return reply(req, false, "unknown request " + seq, null);
            }
            return h.handle(c, req);
        } catch (Exception e) {
            return reply(req, false, "error " + e, null);
        }
    }

    /** Answers a request relayed by the cloud server for a logged-in cloud session. */
    public JSONObject relay(String text) {
        return relay(text, null);
    }

    /** As relay(text); frames the gateway sends later for the request go to relayTo. */
    public JSONObject relay(String text, java.util.function.Consumer<JSONObject> relayTo) {
        Client c = new Client(null);
        c.session = "cloud";
        c.relayTo = relayTo;
        return answer(c, text);
    }

    // ---------------------------------------------------------------- helpers for handlers

    public void register(int sequence, Handler handler) {
        handlers.put(sequence, handler);
    }

    public static JSONObject arg(JSONObject req) {
        JSONObject a = req.getJSONObject("argument");
        return a == null ? new JSONObject() : a;
    }

    /** A reply echoing the request's type, command and sequence, with result, description, mac and response. */
    public JSONObject reply(JSONObject req, boolean result, String description, JSONObject response) {
        JSONObject r = new JSONObject(true);
        String type = req.getString("type");
        if (type != null && !type.equalsIgnoreCase("server")) r.put("type", type);
        r.put("command", req.getString("command"));
        r.put("sequence", req.getIntValue("sequence"));
        r.put("result", result);
        r.put("description", description);
        r.put("mac", mac);
        JSONObject a = arg(req);
        if (a.containsKey("ieee")) r.put("ieee", a.get("ieee"));
        if (a.containsKey("ep")) r.put("ep", a.get("ep"));
        if (response != null) r.put("response", response);
        return r;
    }

    public JSONObject ok(JSONObject req, JSONObject response) {
        return reply(req, true, req.getString("command") + " success", response == null ? new JSONObject() : response);
    }

    /** Sends {"type":"update","command":command,"mac":..,"argument":argument} to every client. */
    public void push(String command, JSONObject argument) {
        JSONObject p = new JSONObject(true);
        p.put("type", "update");
        p.put("command", command);
        p.put("mac", mac);
        p.put("argument", argument);
        for (Client c : clients) c.send(p);
        for (java.util.function.Consumer<JSONObject> r : pushRelays) r.accept(p);
    }

    public JSONObject device(String ieee, int ep) {
        for (JSONObject d : devices) {
            if (d.getString("ieee").equalsIgnoreCase(ieee) && d.getIntValue("ep") == ep) return d;
        }
        return null;
    }

    public JSONObject device(JSONObject req) {
        JSONObject a = arg(req);
        String ieee = a.getString("ieee");
        return ieee == null ? null : device(ieee, a.getIntValue("ep"));
    }

    /** Reads an on/off value given as true/false, 1/0 or "on"/"off". */
    public static boolean onOff(Object v) {
        if (v instanceof Boolean) return (Boolean) v;
        if (v instanceof Number) return ((Number) v).intValue() != 0;
        return v != null && (v.toString().equalsIgnoreCase("on") || v.toString().equals("1") || v.toString().equalsIgnoreCase("true"));
    }

    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** True when password is the account's password, as given or as the app's md5 login digest. */
    public boolean checkPassword(String user, String password) {
        String p = user == null ? null : accounts.get(user);
        return p != null && password != null && (password.equals(p) || password.equalsIgnoreCase(md5(p)));
    }

    static JSONArray epList(List<JSONObject> list) {
        JSONArray arr = new JSONArray();
        for (JSONObject d : list) {
            JSONObject e = new JSONObject(true);
            for (String k : new String[]{"ieee", "ep", "netDeviceType", "deviceType", "name", "linkStatus", "IASZoneType", "ProfileId", "clusterFlag", "productId", "model", "devModel"}) {
                if (d.containsKey(k)) e.put(k, d.get(k));
            }
            arr.add(e);
        }
        return arr;
    }

    // ---------------------------------------------------------------- core requests

    private void registerCore() {
        // 1017 login
        register(1017, (c, req) -> {
            JSONObject a = arg(req);
            String user = a.getString("username") != null ? a.getString("username") : a.getString("user");
            String pwd = a.getString("password") != null ? a.getString("password") : a.getString("pwd");
            if (!checkPassword(user, pwd)) {
                return reply(req, false, "login failed", null);
            }
            c.session = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            c.user = user;
            JSONObject res = new JSONObject(true);
            res.put("session", c.session);
            res.put("deviceType", 1);
            res.put("version", version);
            res.put("versionnum", 30200);
            res.put("devModel", model);
            res.put("mac", mac);
            res.put("chiptype", "");
            res.put("wifitype", 0);
            res.put("area", timezone);
            res.put("timezone", TimeZone.getTimeZone(timezone).getRawOffset() / 3600000f);
            res.put("dst", dst);
            res.put("utc0", System.currentTimeMillis() / 1000);
            JSONObject r = reply(req, true, "login success", res);
            r.put("command", "login");
            return r;
        });
        // 1018 logout
        register(1018, (c, req) -> {
            JSONObject r = ok(req, null);
            if (c != null) c.session = null;
            return r;
        });
        // 1024 set time zone, 1025 get time zone
        register(1024, (c, req) -> {
            JSONObject a = arg(req);
            if (a.getString("area") != null) timezone = a.getString("area");
            else if (a.getString("timezone") != null && a.getString("timezone").contains("/")) timezone = a.getString("timezone");
            if (a.containsKey("dst")) dst = onOff(a.get("dst")) ? 1 : 0;
            return ok(req, null);
        });
        register(1025, (c, req) -> {
            JSONObject res = new JSONObject(true);
            res.put("timezone", TimeZone.getTimeZone(timezone).getRawOffset() / 3600000f);
            res.put("dst", dst);
            res.put("area", timezone);
            return ok(req, res);
        });
        // 1009 / 1072 endpoint list
        Handler list = (c, req) -> {
            JSONObject res = new JSONObject(true);
            res.put("epList", epList(devices));
            res.put("total", devices.size());
            return ok(req, res);
        };
        register(1009, list);
        register(1072, list);
        // 1010 permit join
        register(1010, (c, req) -> {
            Object v = arg(req).get("duration");
            permitJoin = v == null || !(v instanceof Number) || ((Number) v).intValue() > 0;
            JSONObject res = new JSONObject(true);
            res.put("permitJoin", permitJoin);
            return ok(req, res);
        });
        // 1011 delete a device
        register(1011, (c, req) -> {
            JSONObject d = device(req);
            if (d == null) return reply(req, false, "no such device", null);
            devices.remove(d);
            JSONObject p = new JSONObject(true);
            p.put("epList", epList(devices));
            push("epList", p);
            return ok(req, null);
        });
        // 1012 rename
        register(1012, (c, req) -> {
            JSONObject d = device(req);
            if (d == null) return reply(req, false, "no such device", null);
            JSONObject a = arg(req);
            d.put("name", a.getString("name") != null ? a.getString("name") : a.getString("alias"));
            JSONObject res = new JSONObject(true);
            res.put("name", d.getString("name"));
            return ok(req, res);
        });
        // 1016 identify
        register(1016, (c, req) -> {
            JSONObject d = device(req);
            if (d == null) return reply(req, false, "no such device", null);
            return ok(req, null);
        });
        // 1229 / 1247 get switchgear, 1230 set switchgear
        Handler getSwitch = (c, req) -> {
            JSONObject d = device(req);
            if (d == null) return reply(req, false, "no such device", null);
            return switchReply(req, d);
        };
        register(1229, getSwitch);
        register(1247, getSwitch);
        register(1230, (c, req) -> {
            JSONObject d = device(req);
            if (d == null) return reply(req, false, "no such device", null);
            JSONObject a = arg(req);
            Object v = null;
            for (String k : new String[]{"switchgear", "switch", "on", "state", "value"}) {
                if (a.containsKey(k)) {
                    v = a.get(k);
                    break;
                }
            }
            d.put("switchgear", onOff(v) ? 1 : 0);
            JSONObject p = new JSONObject(true);
            p.put("ieee", d.getString("ieee"));
            p.put("ep", d.getIntValue("ep"));
            p.put("switchgear", d.getIntValue("switchgear"));
            push("switchgear", p);
            return switchReply(req, d);
        });
    }

    private JSONObject switchReply(JSONObject req, JSONObject d) {
        int on = d.getIntValue("switchgear");
        JSONObject res = new JSONObject(true);
        res.put("ieee", d.getString("ieee"));
        res.put("ep", d.getIntValue("ep"));
        res.put("switchgear", on);
        JSONObject r = ok(req, res);
        r.put("ieee", d.getString("ieee"));
        r.put("ep", d.getIntValue("ep"));
        r.put("switchgear", on);
        r.put("switch", on);
        return r;
    }

    // ---------------------------------------------------------------- UDP search

    /** Answers searches sent to 231.0.1.1:21555 with a frame to the sender's port 11555. */
    public boolean startUdp() {
        try {
            udp = new MulticastSocket(21555);
            udp.joinGroup(InetAddress.getByName("231.0.1.1"));
        } catch (Exception e) {
            System.err.println("gateway stand-in: UDP search not answered: " + e);
            return false;
        }
        Thread t = new Thread(() -> {
            byte[] buf = new byte[2048];
            while (running && !udp.isClosed()) {
                try {
                    DatagramPacket p = new DatagramPacket(buf, buf.length);
                    udp.receive(p);
                    // only searches sent from this machine are answered
                    if (!p.getAddress().isLoopbackAddress() && java.net.NetworkInterface.getByInetAddress(p.getAddress()) == null) continue;
                    JSONObject res = new JSONObject(true);
                    res.put("mac", mac);
                    res.put("name", "Gateway");
                    res.put("version", version);
                    res.put("netMode", "wlan");
                    JSONObject r = new JSONObject(true);
                    r.put("type", "system");
                    r.put("command", "search");
                    r.put("result", true);
                    r.put("description", "search success");
                    r.put("mac", mac);
                    r.put("response", res);
                    byte[] body = r.toJSONString().getBytes(StandardCharsets.UTF_8);
                    byte[] out = new byte[body.length + 2];
                    out[0] = 0x02;
                    System.arraycopy(body, 0, out, 1, body.length);
                    out[out.length - 1] = 0x03;
                    // answered from 127.0.0.1 so the address the app takes for the gateway is loopback
                    try (java.net.DatagramSocket lo = new java.net.DatagramSocket(0, InetAddress.getLoopbackAddress())) {
                        lo.send(new DatagramPacket(out, out.length, InetAddress.getLoopbackAddress(), 11555));
                    }
                } catch (IOException e) {
                    return;
                }
            }
        }, "gateway-standin-udp");
        t.setDaemon(true);
        t.start();
        return true;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 11500;
        GatewayStandIn g = new GatewayStandIn();
        int p = g.start(port);
        g.startUdp();
        System.out.println("gateway stand-in on 127.0.0.1:" + p + " (mac " + g.mac + ", " + g.devices.size() + " endpoints)");
        Thread.currentThread().join();
    }
}
