// Stand-in for the SmartConfig (EspTouch) library's network helper
// (com.espressif.iot.esptouch.util.TouchNetUtil), its BSSID parser: "aa:bb:cc:dd:ee:ff" to its 6 bytes.
package com.espressif.iot.esptouch.util;

public class TouchNetUtil {

    public static byte[] parseBssid2bytes(String bssid) {
        byte[] out = new byte[6];
        if (bssid == null) {
            return out;
        }
        String[] parts = bssid.split(":");
        for (int i = 0; i < parts.length && i < 6; i++) {
            out[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return out;
    }
}
