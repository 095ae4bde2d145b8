/*
 * Sends the app's HTTP requests through one shared asynchronous client, and each relative path is
 * resolved with AppConfig.url. GET requests go out with no extra headers. POST requests carry the
 * three fixed JSON headers built once in the static block and a UTF-8 JSON body, and a fresh TLS
 * socket factory is installed on the shared client before each send. Results reach the caller only
 * through the handler passed in.
 */
package netconfig;

import android.content.Context;

import app.gateway.AppConfig;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.message.BasicHeader;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

public abstract class HttpHelper {

    private static AsyncHttpClient client = new AsyncHttpClient();
    /**
     * Every sendPost call overwrites this field, so it only ever holds the most recent body.
     */
    private static StringEntity entity = null;
    private static Header[] headers = new Header[3];

    static {
        headers[0] = new BasicHeader("Accept", "application/json");
        headers[1] = new BasicHeader("Content-Type", "application/json");
        headers[2] = new BasicHeader("Authorization", "YOUR_API_KEY");

    }

    public static void sendGet(String path, AsyncHttpResponseHandler response) {
        client.get(AppConfig.url(path), response);
    }

    private static SSLSocketFactory createSocketFactory() {
        SSLSocketFactory sf = null;
        try {
            SSLContext ctx = SSLContext.getInstance("TLS");
            // Null arguments make the context use the default key managers, trust managers and
            // random source.
            ctx.init(null, null, null);
            sf = new SSLSocketFactory(ctx);
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            // This sets a process-wide property, so it affects every later JSSE connection, not
            // only this client.
            System.setProperty("jsse.enableSNIExtension", "false");

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        // Returns null when the TLS context cannot be created or initialised.
        return sf;
    }

    public static void sendPost(Context ctx, String path, String str, AsyncHttpResponseHandler response) {
        entity = new StringEntity(str, "UTF-8");
        client.setSSLSocketFactory(createSocketFactory());
        client.post(ctx, AppConfig.url(path), headers, entity, "application/json", response);
    }
}
