// Stand-in for the SmartConfig (EspTouch) library's BSSID helper (esptouch.util.BssidParser, the
// name the app gives it): "aa:bb:cc:dd:ee:ff" to its 6 bytes.
package esptouch.util;

public class BssidParser {

    public static byte[] parseBssid(String bssid) {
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
