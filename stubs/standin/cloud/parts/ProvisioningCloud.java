/*
 * Provisioning part of the cloud stand-in (stands in for the account server's side of adding a
 * gateway): a bind (1356) of the stand-in gateway is answered 314 ("gateway not online") until that
 * gateway has joined the home Wi-Fi, got its domain and registered itself (ProvisioningHandlers.State.online),
 * then goes to the bind registered before; 1308 tells which gateway account a MAC is registered
 * with.
 */
package standin.cloud.parts;

import com.alibaba.fastjson.JSONObject;

import standin.cloud.CloudStandIn;
import standin.gateway.parts.ProvisioningHandlers;

public class ProvisioningCloud {

    public static void register(CloudStandIn cloud) {
        final CloudStandIn.Handler bind = cloud.handlers.get(1356);
        cloud.register(1356, (s, req) -> {
            String mac = CloudStandIn.field(req, "mac", "gmac");
            if (cloud.gateway != null && cloud.gateway.mac.equalsIgnoreCase(String.valueOf(mac))
                    && !ProvisioningHandlers.state(cloud.gateway).online()) {
                return cloud.reply(req, 314, "gateway not online", null);
            }
            return bind == null ? cloud.reply(req, 110, "unknown request 1356", null) : bind.handle(s, req);
        });
        // 1308 the gateway account a MAC is registered with
        cloud.register(1308, (s, req) -> {
            String mac = CloudStandIn.field(req, "mac", "gmac");
            ProvisioningHandlers.State st = cloud.gateway == null ? null : ProvisioningHandlers.state(cloud.gateway);
            boolean known = st != null && st.registered && cloud.gateway.mac.equalsIgnoreCase(String.valueOf(mac));
            JSONObject res = new JSONObject(true);
            if (known) {
                res.put("username", st.username);
                res.put("password", st.userPassword);
            }
            JSONObject r = cloud.reply(req, known ? 100 : 308, known ? "ok" : "gateway not registered", res);
            r.put("result", known);
            r.put("mac", mac);
            if (known) {
                r.put("username", st.username);
                r.put("password", st.userPassword);
            }
            return r;
        });
    }
}
