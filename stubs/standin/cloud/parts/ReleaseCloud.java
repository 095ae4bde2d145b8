/*
 * Settings part of the cloud stand-in (stands in for the cloud's software release service):
 * portal/api/json "appUpdate" answers the latest release published for a product ({version code,
 * name, url}); a product with no release answers version 0. "gatewayUpdate" answers the latest
 * firmware published for a gateway model ({version, filex3, filex3size, filezb, filezbsize, urlx3,
 * urlzb}); a model with none answers version 0 and no files. Other commands on the path go to the
 * handler that was registered there before.
 */
package standin.cloud.parts;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import standin.cloud.CloudStandIn;

public class ReleaseCloud {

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

    /** Latest gateway firmware by device model. */
    public static final Map<String, JSONObject> FIRMWARE = new ConcurrentHashMap<>();

    /** Publishes gateway firmware for a model: version number, gateway and ZigBee files with their sizes. */
    public static void publishFirmware(String model, int version, String fileX3, int sizeX3, String fileZb, int sizeZb) {
        JSONObject f = new JSONObject(true);
        f.put("version", version);
        f.put("filex3", fileX3);
        f.put("filex3size", sizeX3);
        f.put("urlx3", "firmware/" + fileX3);
        f.put("filezb", fileZb);
        f.put("filezbsize", sizeZb);
        f.put("urlzb", "firmware/" + fileZb);
        FIRMWARE.put(model, f);
    }

    public static void register(CloudStandIn cloud) {
        RELEASES.clear();
        FIRMWARE.clear();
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
            if ("gatewayUpdate".equals(req.getString("command"))) {
                JSONObject f = FIRMWARE.get(String.valueOf(CloudStandIn.arg(req).getString("devModel")));
                if (f == null) {
                    f = new JSONObject(true);
                    f.put("version", 0);
                    f.put("filex3", "");
                    f.put("filezb", "");
                    f.put("filerootfs", "");
                }
                return cloud.reply(req, 100, "success", f);
            }
            return apiBefore != null ? apiBefore.handle(s, req) : cloud.reply(req, 110, "unknown command", null);
        });
    }
}
