/*
 * Stand-in for the cloud account server: the HTTP portal ("portal/..." paths the app's HttpUtil
 * posts JSON to: HTTP login 1349, verification code 1345/1346, register 1347, captcha 1348, account
 * settings 1350, change password 1307/1351, reset password 1352, push token, reachability GET) and
 * the cloud TCP session (JSON frames between 0x02 and 0x03: registration query 1308, cloud login 1353,
 * push-socket "pushlogin", gateway page 1354,
 * bind 1356, unbind 1357, rename 1358, upgrade state 1363, heartbeat). Accounts and gateway
 * bindings are kept in memory; one sample account: demo@example.com / demo1234, bound to the
 * gateway stand-in's MAC. A verification code is sent only for the text of a captcha this server
 * issued (each captcha answers once). Gateway requests that arrive over the cloud session are
 * relayed to an attached GatewayStandIn, and what the gateway sends later for them (backup progress)
 * and its pushes go to the cloud sessions of the accounts it is bound to and to the parts that keep
 * them for those accounts (pushKeepers: security and fall records). The HTTP login names this
 * server (127.0.0.1 and its own ports) as the TCP, HTTPS and push server and says whether the
 * account is a new one. Parts add codes in the classes of standin.cloud.parts
 * (public static void register(CloudStandIn c)), registered in order by the constructor.
 *
 * Run: java standin.cloud.CloudStandIn [httpPort] [tcpPort]   (defaults 8080, 11501)
 */
package standin.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import standin.cloud.parts.AccountDevicesCloud;
import standin.cloud.parts.CameraCloud;
import standin.cloud.parts.EnergyCloud;
import standin.cloud.parts.ProvisioningCloud;
import standin.cloud.parts.ReleaseCloud;
import standin.cloud.parts.SecurityRecordsCloud;
import standin.gateway.GatewayStandIn;

public class CloudStandIn {

    /** Answers one request (HTTP body or TCP frame); returns the reply JSON, or null for none. */
    public interface Handler {
        JSONObject handle(Session session, JSONObject request) throws Exception;
    }

    /** One account. */
    public static class Account {
        public String name;
        public String password;
        public String token;
        /** A new account (the register screen's and the sample one); the login reply says so. */
        public boolean newAccount = true;
        /** Bound gateways: MAC to {gwModel, mac, version, name}. */
        public final Map<String, JSONObject> gateways = new ConcurrentHashMap<>();
        /** Bound health devices: MAC to {gwModel ("Sleep Monitor", "FDS315-Cat1"), mac, version, name}. */
        public final Map<String, JSONObject> healthDevices = new ConcurrentHashMap<>();
    }

    /** One cloud TCP connection (null for HTTP requests). */
    public class Session {
        final Socket socket;
        public String id;
        public Account account;

        Session(Socket socket) {
            this.socket = socket;
        }

        public synchronized void send(JSONObject frame) {
            try {
                OutputStream out = socket.getOutputStream();
                out.write(0x02);
                out.write(frame.toJSONString().getBytes(StandardCharsets.UTF_8));
                out.write(0x03);
                out.flush();
            } catch (IOException e) {
                sessions.remove(this);
            }
        }
    }

    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** Verification codes sent, by account. */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    /** Captcha texts, by uuid. */
    public final Map<String, String> captchas = new ConcurrentHashMap<>();
    public final Map<Integer, Handler> handlers = new ConcurrentHashMap<>();
    /** Handlers by path (e.g. "portal/EnergyServlet") for bodies without a sequence this server knows. */
    public final Map<String, Handler> pathHandlers = new ConcurrentHashMap<>();
    /** Handlers by command, for frames without a sequence (the push socket's "pushlogin"). */
    public final Map<String, Handler> commandHandlers = new ConcurrentHashMap<>();
    public final List<JSONObject> received = new CopyOnWriteArrayList<>();
    final List<Session> sessions = new CopyOnWriteArrayList<>();
    public GatewayStandIn gateway;
    private HttpServer http;
    private ServerSocket tcp;
    private volatile boolean running;
    private final SecureRandom random = new SecureRandom();

    public CloudStandIn() {
        Account demo = addAccount("demo@example.com", "demo1234");
        JSONObject gw = new JSONObject(true);
        gw.put("gwModel", "X3");
        gw.put("mac", "00124B0001A2B3C4");
        gw.put("version", "X3_3.2.0");
        gw.put("versionnum", 30200);
        gw.put("name", "Home");
        demo.gateways.put(gw.getString("mac"), gw);
        registerCore();
        AccountDevicesCloud.register(this);
        ProvisioningCloud.register(this);
        EnergyCloud.register(this);
        SecurityRecordsCloud.register(this);
        CameraCloud.register(this);
        ReleaseCloud.register(this);
    }

    public Account addAccount(String name, String password) {
        Account a = new Account();
        a.name = name;
        a.password = password;
        accounts.put(name, a);
        return a;
    }

    // ---------------------------------------------------------------- servers

    /** Starts the HTTP portal and the cloud TCP server on 127.0.0.1 (0 = any free port). */
    public void start(int httpPort, int tcpPort) throws IOException {
        running = true;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 0);
        http.createContext("/", this::serveHttp);
        http.start();
        tcp = new ServerSocket();
        tcp.setReuseAddress(true);
        tcp.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), tcpPort));
        if (gateway != null) gateway.pushRelays.add(pushRelay);
        Thread t = new Thread(this::acceptLoop, "cloud-standin");
        t.setDaemon(true);
        t.start();
    }

    public int getHttpPort() {
        return http.getAddress().getPort();
    }

    public int getTcpPort() {
        return tcp.getLocalPort();
    }

    public void stop() {
        running = false;
        if (gateway != null) gateway.pushRelays.remove(pushRelay);
        if (http != null) http.stop(0);
        try {
            if (tcp != null) tcp.close();
        } catch (IOException ignored) {
        }
        for (Session s : sessions) {
            try {
                s.socket.close();
            } catch (IOException ignored) {
            }
        }
        sessions.clear();
    }

    private void serveHttp(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        while (path.startsWith("/")) path = path.substring(1);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JSONObject reply;
        if (body.trim().isEmpty()) {
            reply = new JSONObject();
            reply.put("code", 100);
            reply.put("msg", "ok");
        } else {
            reply = answer(null, path, body);
        }
        byte[] out = (reply == null ? "{}" : reply.toJSONString()).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private void acceptLoop() {
        while (running) {
            try {
                Socket s = tcp.accept();
                Session session = new Session(s);
                sessions.add(session);
                Thread t = new Thread(() -> readLoop(session), "cloud-standin-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void readLoop(Session s) {
        try (InputStream in = s.socket.getInputStream()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) >= 0) {
                if (b == 0x02) {
                    buf.reset();
                } else if (b == 0x03) {
                    JSONObject reply = answer(s, null, buf.toString(StandardCharsets.UTF_8));
                    buf.reset();
                    if (reply != null) s.send(reply);
                } else {
                    buf.write(b);
                }
            }
        } catch (IOException ignored) {
        } finally {
            sessions.remove(s);
        }
    }

    /** The reply to one request; path is the HTTP path, or null on the TCP session. */
    public JSONObject answer(Session s, String path, String text) {
        JSONObject req;
        try {
            req = JSON.parseObject(text.trim());
        } catch (Exception e) {
            return reply(new JSONObject(), 110, "bad request", null);
        }
        received.add(req);
        int seq = req.getIntValue("sequence");
        try {
            Handler h = handlers.get(seq);
            if (h == null && path != null) h = pathHandlers.get(path);
            if (h == null && req.getString("command") != null) h = commandHandlers.get(req.getString("command"));
            if (h != null) return h.handle(s, req);
            String command = req.getString("command");
            if (command != null && command.toLowerCase().contains("heart")) {
                JSONObject r = reply(req, 100, "heart success", null);
                r.put("result", true);
                r.put("description", "heart success");
                return r;
            }
            if (s != null && s.account == null) {
                return reply(req, 304, "permission denied", null);
            }
            if (s != null && gateway != null) {
                String mac = req.getString("mac");
                if (mac != null && !s.account.gateways.containsKey(mac)) {
                    JSONObject r = reply(req, 110, "Gateway disconnected from the Cloud Server", null);
                    r.put("result", false);
                    r.put("description", "Gateway disconnected from the Cloud Server");
                    return r;
                }
                return gateway.relay(text, s::send);
            }
            return reply(req, 110, "unknown request " + seq, null);
        } catch (Exception e) {
            return reply(req, 110, "error " + e, null);
        }
    }

    // ---------------------------------------------------------------- helpers

    public void register(int sequence, Handler h) {
        handlers.put(sequence, h);
    }

    public void registerPath(String path, Handler h) {
        pathHandlers.put(path, h);
    }

    private final java.util.function.Consumer<JSONObject> pushRelay = this::relayPush;
    /** Parts that keep a gateway's pushes for each account it is bound to (SecurityRecordsCloud's records). */
    public final List<java.util.function.BiConsumer<Account, JSONObject>> pushKeepers = new CopyOnWriteArrayList<>();

    /** Sends a gateway's push to the cloud sessions (not the push sockets) of the accounts it is bound to. */
    void relayPush(JSONObject frame) {
        for (Session s : sessions) {
            if (s.id != null && s.account != null && s.account.gateways.containsKey(String.valueOf(frame.getString("mac")))) s.send(frame);
        }
        for (Account a : accounts.values()) {
            if (!a.gateways.containsKey(String.valueOf(frame.getString("mac")))) continue;
            for (java.util.function.BiConsumer<Account, JSONObject> k : pushKeepers) k.accept(a, frame);
        }
    }

    /** A page of rows (pageNo / pageSize of the request, 10 a page unless asked) in the 1354 form. */
    public JSONObject page(JSONObject req, List<JSONObject> all) {
        JSONObject a2 = arg(req);
        int pageNo = Math.max(1, a2.containsKey("pageNo") ? a2.getIntValue("pageNo") : a2.getIntValue("pageno"));
        int pageSize = a2.getIntValue("pageSize") > 0 ? a2.getIntValue("pageSize") : a2.getIntValue("pagesize") > 0 ? a2.getIntValue("pagesize") : 10;
        JSONArray rows = new JSONArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(all.size(), pageNo * pageSize); i++) {
            JSONObject g = all.get(i);
            JSONObject row = new JSONObject(true);
            row.putAll(g);
            row.put("utc0", System.currentTimeMillis() / 1000);
            row.put("online", 1);
            row.put("ustatus", 0);
            row.put("gversion", g.getString("version"));
            row.put("devmodel", g.getString("gwModel"));
            rows.add(row);
        }
        JSONObject res = new JSONObject(true);
        res.put("pageno", pageNo);
        res.put("pagesize", pageSize);
        res.put("total", all.size());
        res.put("rows", rows);
        return reply(req, 100, "ok", res);
    }

    /** Sends a frame (e.g. {"type":"warning",...}) to every logged-in cloud or push connection. */
    public void pushToAll(JSONObject frame) {
        for (Session s : sessions) {
            if (s.account != null) s.send(frame);
        }
    }

    public static JSONObject arg(JSONObject req) {
        JSONObject a = req.getJSONObject("argument");
        return a == null ? req : a;
    }

    /** First non-null of the given argument fields. */
    public static String field(JSONObject req, String... names) {
        JSONObject a = arg(req);
        for (String n : names) {
            if (a.getString(n) != null) return a.getString(n);
        }
        return null;
    }

    /** A reply in the cloud form: command and sequence echoed, code (100 = OK), msg, response. */
    public JSONObject reply(JSONObject req, int code, String msg, JSONObject response) {
        JSONObject r = new JSONObject(true);
        if (req.getString("command") != null) r.put("command", req.getString("command"));
        r.put("sequence", req.getIntValue("sequence"));
        r.put("code", code);
        r.put("msg", msg);
        if (response != null) r.put("response", response);
        return r;
    }

    public Account account(Session s, JSONObject req) {
        if (s != null && s.account != null) return s.account;
        String token = field(req, "token", "session");
        if (token == null) token = req.getString("session");
        for (Account a : accounts.values()) {
            if (token != null && token.equals(a.token)) return a;
        }
        String name = field(req, "account", "username", "userName", "user");
        return name == null ? null : accounts.get(name);
    }

    /** True when the password is the account's, given plain or as the app's md5 digest. */
    public static boolean passwordMatches(Account a, String password) {
        return a != null && password != null
                && (password.equals(a.password) || password.equalsIgnoreCase(GatewayStandIn.md5(a.password)));
    }

    private String newCode() {
        return String.format("%06d", random.nextInt(1000000));
    }

    private static String captchaImage(String text) throws IOException {
        BufferedImage img = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 80, 30);
        g.setColor(Color.BLACK);
        g.drawString(text, 10, 20);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    // ---------------------------------------------------------------- core requests

    private void registerCore() {
        // 1349 HTTP login: names this server as TCP, HTTPS and push server
        register(1349, (s, req) -> {
            String name = field(req, "account", "username", "userName", "user");
            Account a = name == null ? null : accounts.get(name);
            if (a == null) return reply(req, 301, "account not exist", null);
            if (!passwordMatches(a, field(req, "password", "pwd"))) {
                JSONObject r = reply(req, 303, "wrong password", null);
                r.put("retryPswRemainCout", 4);
                return r;
            }
            a.token = UUID.randomUUID().toString().replace("-", "");
            JSONObject res = new JSONObject(true);
            res.put("token", a.token);
            res.put("tcpserver", "127.0.0.1");
            res.put("tcpport", getTcpPort());
            res.put("tcpsslport", getTcpPort());
            res.put("httpsserver", "127.0.0.1");
            res.put("httpport", getHttpPort());
            res.put("httpsport", getHttpPort());
            res.put("pushserver", "127.0.0.1");
            res.put("pushport", getTcpPort());
            res.put("newaccount", a.newAccount);
            JSONObject r = reply(req, 100, "login success", res);
            r.putAll(res);
            return r;
        });
        // 1345 / 1346 send a verification code (printed, as a mail would carry it) for a solved captcha
        Handler sendCode = (s, req) -> {
            String name = field(req, "account", "username", "email", "phone");
            if (name == null) return reply(req, 110, "no account", null);
            String uuid = field(req, "uuid");
            String captcha = uuid == null ? null : captchas.remove(uuid);
            if (captcha == null || !captcha.equalsIgnoreCase(String.valueOf(field(req, "captcha")))) {
                return reply(req, 110, "wrong captcha", null);
            }
            String code = newCode();
            codes.put(name, code);
            System.out.println("cloud stand-in: verification code for " + name + ": " + code);
            return reply(req, 100, "code sent", new JSONObject());
        };
        register(1345, sendCode);
        register(1346, sendCode);
        // 1347 register with the verification code
        register(1347, (s, req) -> {
            String name = field(req, "account", "username", "email", "phone");
            String code = field(req, "code", "verifycode", "verificationCode");
            if (name == null) return reply(req, 110, "no account", null);
            if (accounts.containsKey(name)) return reply(req, 305, "account exists", null);
            if (code == null || !code.equals(codes.get(name))) return reply(req, 306, "wrong verification code", null);
            codes.remove(name);
            addAccount(name, field(req, "password", "pwd"));
            return reply(req, 100, "register success", new JSONObject());
        });
        // 1348 captcha image
        register(1348, (s, req) -> {
            String uuid = UUID.randomUUID().toString();
            String text = newCode().substring(0, 4);
            captchas.put(uuid, text);
            JSONObject res = new JSONObject(true);
            res.put("img", captchaImage(text));
            res.put("uuid", uuid);
            JSONObject r = reply(req, 100, "ok", res);
            r.putAll(res);
            return r;
        });
        // 1350 account settings
        register(1350, (s, req) -> {
            Account a = account(s, req);
            if (a == null) return reply(req, 301, "account not exist", null);
            JSONObject res = new JSONObject(true);
            res.put("account", a.name);
            return reply(req, 100, "ok", res);
        });
        // 1307 / 1351 change password
        Handler change = (s, req) -> {
            Account a = account(s, req);
            if (a == null) return reply(req, 301, "account not exist", null);
            String old = field(req, "oldpassword", "oldPassword");
            String np = field(req, "newpassword", "newPassword");
            if (np == null && old != null) np = field(req, "password", "pwd");
            if (!passwordMatches(a, old != null ? old : field(req, "password"))) {
                return reply(req, 303, "wrong password", null);
            }
            if (np == null) return reply(req, 110, "no new password", null);
            a.password = np;
            return reply(req, 100, "password changed", new JSONObject());
        };
        register(1307, change);
        register(1351, change);
        // 1352 reset password with the verification code
        register(1352, (s, req) -> {
            String name = field(req, "account", "username", "email", "phone");
            Account a = name == null ? null : accounts.get(name);
            if (a == null) return reply(req, 301, "account not exist", null);
            String code = field(req, "code", "verifycode", "verificationCode");
            if (code == null || !code.equals(codes.get(name))) return reply(req, 306, "wrong verification code", null);
            codes.remove(name);
            a.password = field(req, "password", "newpassword", "newPassword", "pwd");
            return reply(req, 100, "password reset", new JSONObject());
        });
        // the push socket's login: password as Base64 of the account password (or plain / md5)
        commandHandlers.put("pushlogin", (s, req) -> {
            Account a = accounts.get(String.valueOf(field(req, "account")));
            String pwd = field(req, "password");
            boolean ok = a != null && pwd != null && (passwordMatches(a, pwd)
                    || pwd.equals(Base64.getEncoder().encodeToString(a.password.getBytes(StandardCharsets.UTF_8))));
            if (ok && s != null) s.account = a;
            JSONObject r = reply(req, ok ? 100 : 303, ok ? "login success" : "login failed", null);
            r.put("type", "server");
            r.put("result", ok);
            r.put("description", ok ? "login success" : "login failed");
            return r;
        });
        registerPath("portal/GooglePushTokenServlet", (s, req) -> reply(req, 100, "ok", new JSONObject()));

        // 1353 cloud TCP login
        register(1353, (s, req) -> {
            String name = field(req, "account", "username", "userName", "user");
            Account a = name == null ? null : accounts.get(name);
            if (a == null || !passwordMatches(a, field(req, "password", "pwd"))) {
                JSONObject r = reply(req, 303, "login failed", null);
                r.put("description", "login failed");
                r.put("result", false);
                return r;
            }
            if (s != null) {
                s.account = a;
                s.id = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            }
            JSONObject res = new JSONObject(true);
            res.put("session", s == null ? a.token : s.id);
            JSONObject r = reply(req, 100, "login success", res);
            r.put("command", "login");
            return r;
        });
        // 1308 which account a gateway MAC is registered to (asked before any login)
        register(1308, (s, req) -> {
            String mac = field(req, "mac");
            for (Account a : accounts.values()) {
                if (mac != null && a.gateways.containsKey(mac)) {
                    JSONObject res = new JSONObject(true);
                    res.put("username", a.name);
                    res.put("password", a.password);
                    JSONObject r = reply(req, 100, "registered", res);
                    r.put("result", true);
                    r.put("description", "registered");
                    return r;
                }
            }
            JSONObject r = reply(req, 110, "not registered", null);
            r.put("result", false);
            r.put("description", "not registered");
            return r;
        });
        // 1354 gateway page
        register(1354, (s, req) -> {
            Account a = account(s, req);
            if (a == null) return reply(req, 304, "permission denied", null);
            return page(req, new ArrayList<>(a.gateways.values()));
        });
        // 1356 bind, 1357 unbind, 1358 rename, 1363 upgrade state
        register(1356, (s, req) -> {
            Account a = account(s, req);
            String mac = field(req, "mac", "gmac");
            if (a == null) return reply(req, 304, "permission denied", null);
            if (mac == null) return reply(req, 110, "no mac", null);
            for (Account other : accounts.values()) {
                if (other != a && other.gateways.containsKey(mac)) return reply(req, 307, "gateway bound to another account", null);
            }
            JSONObject g = new JSONObject(true);
            g.put("gwModel", field(req, "gwModel", "model") == null ? "X3" : field(req, "gwModel", "model"));
            g.put("mac", mac);
            g.put("version", field(req, "version") == null ? "" : field(req, "version"));
            g.put("name", field(req, "name") == null ? mac : field(req, "name"));
            a.gateways.put(mac, g);
            return reply(req, 100, "bind success", new JSONObject());
        });
        register(1357, (s, req) -> {
            Account a = account(s, req);
            String mac = field(req, "mac", "gmac");
            if (a == null) return reply(req, 304, "permission denied", null);
            if (mac == null || a.gateways.remove(mac) == null) return reply(req, 308, "gateway not bound", null);
            return reply(req, 100, "unbind success", new JSONObject());
        });
        register(1358, (s, req) -> {
            Account a = account(s, req);
            String mac = field(req, "mac", "gmac");
            JSONObject g = a == null || mac == null ? null : a.gateways.get(mac);
            if (g == null) return reply(req, 308, "gateway not bound", null);
            g.put("name", field(req, "name", "alias"));
            return reply(req, 100, "rename success", new JSONObject());
        });
        register(1363, (s, req) -> {
            Account a = account(s, req);
            String mac = field(req, "mac", "gmac");
            if (a == null || mac == null || !a.gateways.containsKey(mac)) return reply(req, 308, "gateway not bound", null);
            JSONObject res = new JSONObject(true);
            res.put("ustatus", 0);
            res.put("mac", mac);
            return reply(req, 100, "ok", res);
        });
    }

    public static void main(String[] args) throws Exception {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        int tcpPort = args.length > 1 ? Integer.parseInt(args[1]) : 11501;
        CloudStandIn c = new CloudStandIn();
        c.start(httpPort, tcpPort);
        System.out.println("cloud stand-in: http 127.0.0.1:" + c.getHttpPort() + ", tcp 127.0.0.1:" + c.getTcpPort()
                + " (sample account demo@example.com / demo1234)");
        Thread.currentThread().join();
    }
}
