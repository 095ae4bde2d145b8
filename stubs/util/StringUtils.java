// Stand-in for the BLE / Wi-Fi-config device SDK's string helper (util.StringUtils): whether a text
// can be used as a host to connect to (a dotted IPv4 address or a host name).
package util;

public class StringUtils {

    public static boolean isValidHost(String host) {
        if (host == null || host.trim().isEmpty()) {
            return false;
        }
        String h = host.trim();
        if (h.matches("[0-9.]+")) {
            String[] parts = h.split("\\.", -1);
            if (parts.length != 4) {
                return false;
            }
            for (String p : parts) {
                if (p.isEmpty() || p.length() > 3 || Integer.parseInt(p) > 255) {
                    return false;
                }
            }
            return true;
        }
        return h.matches("[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?(\\.[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?)*");
    }
}
