/*
 * Provisioning part of the gateway stand-in (stands in for the gateway's setup side): the Wi-Fi
 * station config it is given (1002), its cloud pointer / domain (1303), its registration at the
 * cloud (1305) and the query of it (1306), the network mode (1301), plus the two setup links a
 * phone reaches it by when it is not yet on the home network:
 *  - the BLE provisioning endpoint ("custom-data" of the provisioning library): a TCP server on
 *    127.0.0.1 that first takes the proof-of-possession handshake
 *    {"type":"security","command":"session","pop":...}, then answers the gateway's own JSON
 *    requests; its port is put in the system property esp.device.port for the library stand-in;
 *  - the SmartConfig (EspTouch) receiver: a UDP socket on 127.0.0.1 (system property
 *    esptouch.device.port) that takes the network name and password and, when they open a network
 *    in range, answers with its BSSID and address and stores them as its station config.
 *  - the LAN setup endpoint (TCP on 127.0.0.1, port in State.setupPort) that a gateway in setup mode
 *    announces by mDNS: the same JSON requests, answered without a login.
 * The gateway joins the home Wi-Fi only when the SSID is one of the networks in range and the
 * password is that network's; it can reach the cloud (its factory domain, or the one 1303 gives)
 * once it has joined, and only then does register (1305) succeed and the cloud see it online
 * (ProvisioningCloud answers a bind with 314 until then).
 */
package standin.gateway.parts;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import standin.gateway.GatewayStandIn;

public class ProvisioningHandlers {

    public static final String FACTORY_DOMAIN = "cloud.example";

    /** What one gateway keeps of its setup. */
    public static class State {
        /** Wi-Fi networks the gateway can see: SSID to password. */
        public final Map<String, String> networksInRange = new ConcurrentHashMap<>();
        /** Signal level (dBm) of each of those networks where the phone and the gateway are. */
        public final Map<String, Integer> signalLevels = new ConcurrentHashMap<>();
        public String ssid;
        public String password;
        /** The cloud server the gateway connects to: its factory setting until 1303 sets another. */
        public String domain = FACTORY_DOMAIN;
        public String serverIp;
        public String serverPort;
        /** The mode 1303 gave: the login server's SSL port. */
        public String serverMode;
        public String netMode = "wlan";
        /** The gateway's own cloud account, set by register. */
        public String username;
        public String userPassword;
        public boolean registered;
        /** Proof of possession printed on the gateway, checked on the BLE provisioning link. */
        public String pop = "12345678";
        /** BSSID the gateway reports to SmartConfig. */
        public byte[] bssid = {0x18, (byte) 0xfe, 0x34, 0x01, 0x02, 0x03};
        public int provisioningPort;
        public int smartConfigPort;
        /** Port of the LAN setup endpoint the gateway announces by mDNS (_x5_cfg._tcp, _x3a_cfg._tcp). */
        public int setupPort;

        public boolean joinedHomeWifi() {
            return ssid != null && password != null && password.equals(networksInRange.get(ssid));
        }

        public boolean cloudReachable() {
            return joinedHomeWifi() && domain != null && !domain.isEmpty();
        }

        /** Seen online by the cloud: registered there and able to reach it. */
        public boolean online() {
            return registered && cloudReachable();
        }
    }

    private static final Map<GatewayStandIn, State> STATES = new ConcurrentHashMap<>();

    public static State state(GatewayStandIn g) {
        return STATES.computeIfAbsent(g, k -> {
            State s = new State();
            s.networksInRange.put("HomeNet", "home1234");
            s.networksInRange.put("Garden", "garden5678");
            s.networksInRange.put("Neighbour", "n3ighbour");
            s.signalLevels.put("HomeNet", -62);
            s.signalLevels.put("Garden", -48);
            s.signalLevels.put("Neighbour", -81);
            return s;
        });
    }

    public static void register(GatewayStandIn g) {
        final State st = state(g);
        // 1002 Wi-Fi station config: stored; whether it joins shows only when the gateway uses it
        g.register(1002, (c, req) -> {
            JSONObject a = GatewayStandIn.arg(req);
            String ssid = a.getString("ssid");
            if (ssid == null || ssid.isEmpty()) return g.reply(req, false, "invalid ssid", null);
            st.ssid = ssid;
            st.password = a.getString("password") == null ? "" : a.getString("password");
            return g.ok(req, null);
        });
        // 1301 network mode
        g.register(1301, (c, req) -> {
            JSONObject a = GatewayStandIn.arg(req);
            if (a.getString("netMode") != null) st.netMode = a.getString("netMode");
            JSONObject res = new JSONObject(true);
            res.put("netMode", st.netMode);
            res.put("domain", st.domain);
            return g.ok(req, res);
        });
        // 1303 cloud pointer: server address, domain, port, mode; empty values keep the current ones
        g.register(1303, (c, req) -> {
            JSONObject a = GatewayStandIn.arg(req);
            String domain = a.getString("domain");
            String ip = a.getString("ip");
            if (domain != null && !domain.isEmpty()) st.domain = domain;
            else if (ip != null && !ip.isEmpty()) st.domain = ip;
            if (ip != null && !ip.isEmpty()) st.serverIp = ip;
            String port = a.getString("port");
            if (port != null && !port.isEmpty() && !"0".equals(port)) st.serverPort = port;
            st.serverMode = a.getString("mode");
            return g.ok(req, null);
        });
        // 1305 register the gateway at the cloud with its own account
        g.register(1305, (c, req) -> {
            JSONObject a = GatewayStandIn.arg(req);
            if (!st.cloudReachable()) return g.reply(req, false, "can not connect to cloud", null);
            if (st.registered) return g.reply(req, false, "X3 had been reg", null);
            st.username = a.getString("username");
            st.userPassword = a.getString("password");
            st.registered = true;
            JSONObject res = new JSONObject(true);
            res.put("username", st.username);
            res.put("password", st.userPassword);
            res.put("agentid", a.getString("key"));
            return g.ok(req, res);
        });
        // 1306 the gateway's registration
        g.register(1306, (c, req) -> {
            if (!st.registered) return g.reply(req, false, "not registered", null);
            JSONObject res = new JSONObject(true);
            res.put("username", st.username);
            res.put("password", st.userPassword);
            JSONObject r = g.ok(req, res);
            r.put("username", st.username);
            r.put("password", st.userPassword);
            return r;
        });
        try {
            startProvisioningEndpoint(g, st);
            startSmartConfigReceiver(st);
            startSetupEndpoint(g, st);
        } catch (IOException e) {
            System.err.println("gateway stand-in: setup links not started: " + e);
        }
    }

    // ---------------------------------------------------------------- BLE provisioning endpoint

    private static void startProvisioningEndpoint(GatewayStandIn g, State st) throws IOException {
        ServerSocket server = new ServerSocket();
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        st.provisioningPort = server.getLocalPort();
        System.setProperty("esp.device.port", String.valueOf(st.provisioningPort));
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    Thread r = new Thread(() -> serveProvisioning(g, st, s), "gateway-standin-ble");
                    r.setDaemon(true);
                    r.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "gateway-standin-ble-accept");
        t.setDaemon(true);
        t.start();
    }

    /** The LAN setup endpoint: the gateway's JSON requests answered without a login, as in its setup mode. */
    private static void startSetupEndpoint(GatewayStandIn g, State st) throws IOException {
        ServerSocket server = new ServerSocket();
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        st.setupPort = server.getLocalPort();
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    Thread r = new Thread(() -> serve(g, st, s, true), "gateway-standin-setup");
                    r.setDaemon(true);
                    r.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "gateway-standin-setup-accept");
        t.setDaemon(true);
        t.start();
    }

    private static void serveProvisioning(GatewayStandIn g, State st, Socket s) {
        serve(g, st, s, false);
    }

    private static void serve(GatewayStandIn g, State st, Socket s, boolean open) {
        boolean secured = open;
        try (Socket socket = s; InputStream in = socket.getInputStream(); OutputStream out = socket.getOutputStream()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) >= 0) {
                if (b == 0x02) {
                    buf.reset();
                    continue;
                }
                if (b != 0x03) {
                    buf.write(b);
                    continue;
                }
                String text = buf.toString(StandardCharsets.UTF_8);
                buf.reset();
                JSONObject reply;
                JSONObject req = JSON.parseObject(text);
                if ("security".equals(req.getString("type"))) {
                    secured = st.pop.equals(req.getString("pop"));
                    reply = new JSONObject(true);
                    reply.put("type", "security");
                    reply.put("command", "session");
                    reply.put("result", secured);
                    reply.put("description", secured ? "session established" : "wrong proof of possession");
                } else if (!secured) {
                    reply = g.reply(req, false, "permission denied", null);
                } else {
                    reply = g.relay(text);
                }
                if (reply == null) continue;
                out.write(0x02);
                out.write(reply.toJSONString().getBytes(StandardCharsets.UTF_8));
                out.write(0x03);
                out.flush();
            }
        } catch (Exception ignored) {
        }
    }

    // ---------------------------------------------------------------- SmartConfig receiver

    private static void startSmartConfigReceiver(State st) throws IOException {
        DatagramSocket udp = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        st.smartConfigPort = udp.getLocalPort();
        System.setProperty("esptouch.device.port", String.valueOf(st.smartConfigPort));
        Thread t = new Thread(() -> {
            byte[] buf = new byte[512];
            while (!udp.isClosed()) {
                try {
                    DatagramPacket p = new DatagramPacket(buf, buf.length);
                    udp.receive(p);
                    byte[] d = p.getData();
                    int n = d[0] & 0xFF;
                    if (p.getLength() < n + 8) continue;
                    String ssid = new String(d, 1, n, StandardCharsets.UTF_8);
                    int pl = d[n + 7] & 0xFF;
                    if (p.getLength() < n + 8 + pl) continue;
                    String password = new String(d, n + 8, pl, StandardCharsets.UTF_8);
                    // only a network it can join makes the gateway answer; otherwise the phone times out
                    if (!password.equals(st.networksInRange.get(ssid))) continue;
                    st.ssid = ssid;
                    st.password = password;
                    byte[] out = new byte[10];
                    System.arraycopy(st.bssid, 0, out, 0, 6);
                    System.arraycopy(InetAddress.getLoopbackAddress().getAddress(), 0, out, 6, 4);
                    udp.send(new DatagramPacket(out, out.length, p.getAddress(), p.getPort()));
                } catch (IOException e) {
                    return;
                } catch (RuntimeException ignored) {
                }
            }
        }, "gateway-standin-smartconfig");
        t.setDaemon(true);
        t.start();
    }
}
