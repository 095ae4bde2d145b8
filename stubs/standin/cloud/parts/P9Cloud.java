/*
 * Settings part of the cloud stand-in (stands in for the cloud's software release service):
 * portal/api/json "appUpdate" answers the latest release published for a product ({version code,
 * name, url}); a product with no release answers version 0. Other commands on the path go to the
 * handler that was registered there before.
 */
package standin.cloud.parts;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import standin.cloud.CloudStandIn;

public class P9Cloud {

    /** Latest release by product id: {version, name, url}. */
    public static final Map<String, JSONObject> RELEASES = new ConcurrentHashMap<>();

    /** Publishes a release of a product; it becomes the one appUpdate answers. */
    public static void publish(String product, int version, String name, String url) {
        JSONObject r = new JSONObject(true);
        r.put("version", String.valueOf(version));
        r.put("name", name);
        r.put("url", url);
        RELEASES.put(product, r);
    }

    public static void register(CloudStandIn cloud) {
        RELEASES.clear();
        final CloudStandIn.Handler apiBefore = cloud.pathHandlers.get("portal/api/json");
        cloud.registerPath("portal/api/json", (s, req) -> {
            if ("appUpdate".equals(req.getString("command"))) {
                JSONObject r = RELEASES.get(String.valueOf(CloudStandIn.arg(req).getString("product")));
                if (r == null) {
                    r = new JSONObject(true);
                    r.put("version", "0");
                }
                return cloud.reply(req, 100, "success", r);
            }
            return apiBefore != null ? apiBefore.handle(s, req) : cloud.reply(req, 110, "unknown command", null);
        });
    }
}
