/*
 * Cuts out the text between the AppConfig start and end markers, with or without the markers
 * themselves.
 */
package owon.sdk.util;

import app.gateway.AppConfig;

public abstract class MarkedTextUtil {

    /**
     * 获得指定区间包含指定内容的子串，包含区间标识字符<br/>
     *
     * @param src 原始字符串
     */
    public static String extractWithMarkers(String src) {
        // If either marker is absent, indexOf gives -1 and substring throws; the +1 keeps the
        // character at the end marker's index.
        String result = src.substring(src.indexOf(new String(AppConfig.markerStart)), src.indexOf(new String(AppConfig.markerEnd)) + 1);
        return result;
    }

    /**
     * 获得指定区间包含指定内容的子串，不包含区间标识字符<br/>
     *
     * @param src 原始字符串
     */
    public static String extractInner(String src) {
        if (src == null) {
            return "";
        }
        // Null text gives "", but a missing marker still throws here.
        String result = src.substring(src.indexOf(new String(AppConfig.markerStart)) + 1, src.indexOf(new String(AppConfig.markerEnd)));
        return result;
    }
}
