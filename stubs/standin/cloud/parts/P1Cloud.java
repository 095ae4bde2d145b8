/*
 * Cloud stand-in requests of part P1 (login, cloud home), beyond the core: the upgrade state of a
 * gateway (1363) as the gateway's entry holds it ("ustatus": 0 idle, 1 upgrading), so a gateway
 * can be put into an upgrade. The sample gateway is
 * listed with the device type (1) the gateway stand-in reports at login. The health-device list
 * (1355, server/thirdDevice) pages the account's bound devices as 1354 does; the health screen adds,
 * renames and removes them with the same bind 1356, rename 1358 and unbind 1357.
 */
package standin.cloud.parts;

import com.alibaba.fastjson.JSONObject;

import standin.cloud.CloudStandIn;

public final class P1Cloud {

    private P1Cloud() {
    }

    public static void register(CloudStandIn c) {
        for (CloudStandIn.Account a : c.accounts.values()) {
            for (JSONObject g : a.gateways.values()) {
                g.putIfAbsent("devicetype", 1);
            }
        }
        c.register(1363, (s, req) -> {
            CloudStandIn.Account a = c.account(s, req);
            String mac = CloudStandIn.field(req, "mac", "gmac");
            JSONObject g = a == null || mac == null ? null : a.gateways.get(mac);
            if (g == null) return c.reply(req, 308, "gateway not bound", null);
            JSONObject res = new JSONObject(true);
            res.put("ustatus", g.getIntValue("ustatus"));
            res.put("mac", mac);
            return c.reply(req, 100, "ok", res);
        });
        c.register(1355, (s, req) -> c.handlers.get(1354).handle(s, req));
    }
}
