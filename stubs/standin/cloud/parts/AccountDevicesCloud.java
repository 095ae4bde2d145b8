/*
 * Cloud stand-in requests of the login and cloud home, beyond the core: the upgrade state of a
 * gateway or health device (1363) as its entry holds it ("ustatus": 0 idle, 1 upgrading), so a
 * gateway can be put into an upgrade. The sample gateway is
 * listed with the device type (1) the gateway stand-in reports at login. Health devices: the cloud
 * knows the health devices made (HEALTH_DEVICES: MAC to kind, "Sleep Monitor" or "FDS315-Cat1");
 * the health-device list (1355, server/thirdDevice) pages the account's bound health devices as
 * 1354 pages its gateways; bind 1356 of a known health device's MAC binds it to the account's
 * health devices, and rename 1358 and unbind 1357 act on whichever of the two the MAC is bound as.
 * The sample account has one health device of each kind.
 */
package standin.cloud.parts;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import standin.cloud.CloudStandIn;

public final class AccountDevicesCloud {

    /** Health devices the cloud knows: MAC to kind. */
    public static final Map<String, String> HEALTH_DEVICES = new ConcurrentHashMap<>();

    private AccountDevicesCloud() {
    }

    public static void register(CloudStandIn c) {
        HEALTH_DEVICES.clear();
        HEALTH_DEVICES.put("00124B0009A10001", "Sleep Monitor");
        HEALTH_DEVICES.put("00124B0009A10002", "FDS315-Cat1");
        HEALTH_DEVICES.put("00124B0009A10003", "Sleep Monitor");
        HEALTH_DEVICES.put("00124B0009A10004", "FDS315-Cat1");
        for (CloudStandIn.Account a : c.accounts.values()) {
            for (JSONObject g : a.gateways.values()) {
                g.putIfAbsent("devicetype", 1);
            }
        }
        CloudStandIn.Account demo = c.accounts.get("demo@example.com");
        if (demo != null) {
            bindHealth(demo, "00124B0009A10001", "Bedroom");
            bindHealth(demo, "00124B0009A10002", "Hall");
        }
        c.register(1363, (s, req) -> {
            CloudStandIn.Account a = c.account(s, req);
            String mac = CloudStandIn.field(req, "mac", "gmac");
            JSONObject g = a == null || mac == null ? null : a.gateways.getOrDefault(mac, a.healthDevices.get(mac));
            if (g == null) return c.reply(req, 308, "gateway not bound", null);
            JSONObject res = new JSONObject(true);
            res.put("ustatus", g.getIntValue("ustatus"));
            res.put("mac", mac);
            return c.reply(req, 100, "ok", res);
        });
        c.register(1355, (s, req) -> {
            CloudStandIn.Account a = c.account(s, req);
            if (a == null) return c.reply(req, 304, "permission denied", null);
            return c.page(req, new ArrayList<>(a.healthDevices.values()));
        });
        final CloudStandIn.Handler bind = c.handlers.get(1356);
        c.register(1356, (s, req) -> {
            CloudStandIn.Account a = c.account(s, req);
            String mac = CloudStandIn.field(req, "mac", "gmac");
            if (a == null || mac == null || !HEALTH_DEVICES.containsKey(mac)) return bind.handle(s, req);
            for (CloudStandIn.Account other : c.accounts.values()) {
                if (other != a && other.healthDevices.containsKey(mac)) return c.reply(req, 313, "bound to another account", null);
            }
            bindHealth(a, mac, CloudStandIn.field(req, "name"));
            return c.reply(req, 100, "bind success", new JSONObject());
        });
        final CloudStandIn.Handler unbind = c.handlers.get(1357);
        c.register(1357, (s, req) -> {
            CloudStandIn.Account a = c.account(s, req);
            String mac = CloudStandIn.field(req, "mac", "gmac");
            if (a == null || mac == null || a.healthDevices.remove(mac) == null) return unbind.handle(s, req);
            return c.reply(req, 100, "unbind success", new JSONObject());
        });
        final CloudStandIn.Handler rename = c.handlers.get(1358);
        c.register(1358, (s, req) -> {
            CloudStandIn.Account a = c.account(s, req);
            String mac = CloudStandIn.field(req, "mac", "gmac");
            JSONObject d = a == null || mac == null ? null : a.healthDevices.get(mac);
            if (d == null) return rename.handle(s, req);
            d.put("name", CloudStandIn.field(req, "name", "alias"));
            return c.reply(req, 100, "rename success", new JSONObject());
        });
    }

    /** Binds a known health device to the account under the name (its MAC when none). */
    public static void bindHealth(CloudStandIn.Account a, String mac, String name) {
        JSONObject d = new JSONObject(true);
        d.put("gwModel", HEALTH_DEVICES.get(mac));
        d.put("mac", mac);
        d.put("version", "");
        d.put("name", name == null ? mac : name);
        d.put("devicetype", 0);
        a.healthDevices.put(mac, d);
    }
}
