package http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.ResponseHandlerInterface;

import java.net.URI;

import app.gateway.AppConfig;
import cz.msebera.android.httpclient.entity.StringEntity;

/**
 * Portal HTTP client: posts JSON bodies to paths ("portal/...") under the account server named by
 * AppConfig.httpsServer and AppConfig.httpsPort (plain http when that host is this machine). An
 * absolute URL is sent to the same server with its path kept, so a reachability probe asks that
 * server too.
 */
public class HttpUtil {

    private static final AsyncHttpClient client = new AsyncHttpClient();

    static {
        client.setTimeout(15000);
        client.addHeader("Accept", "application/json");
    }

    public static String baseUrl() {
        String host = AppConfig.httpsServer;
        boolean local = host.equals("127.0.0.1") || host.equals("localhost");
        return (local ? "http://" : "https://") + host + ":" + AppConfig.httpsPort + "/";
    }

    public static String url(String path) {
        if (path.startsWith("http://") || path.startsWith("https://")) {
            String p = URI.create(path).getRawPath();
            path = p == null ? "" : p;
        }
        while (path.startsWith("/")) path = path.substring(1);
        return baseUrl() + path;
    }

    public static void get(String url, ResponseHandlerInterface handler) {
        client.get(url(url), handler);
    }

    public static void post(Context context, String path, String body, ResponseHandlerInterface handler) {
        StringEntity entity = new StringEntity(body == null ? "" : body, "UTF-8");
        client.post(context, url(path), entity, "application/json", handler);
    }

    public static void postJson(Context context, String path, String body, ResponseHandlerInterface handler) {
        post(context, path, body, handler);
    }

    public static void request(Context context, String path, String body, ResponseHandlerInterface handler) {
        post(context, path, body, handler);
    }

    public static void sendRequest(Context context, String path, String body, ResponseHandlerInterface handler) {
        post(context, path, body, handler);
    }
}
