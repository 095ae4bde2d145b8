// Stand-in for the SmartConfig (EspTouch) library's result (esptouch.EspTouchResult, the name the
// app gives it): whether a device took the network, or the task was cancelled, and which device.
package esptouch;

import java.net.InetAddress;

public class EspTouchResult {

    private final boolean success;
    private final boolean cancelled;
    private final String bssid;
    private final InetAddress address;

    public EspTouchResult(boolean success, boolean cancelled, String bssid, InetAddress address) {
        this.success = success;
        this.cancelled = cancelled;
        this.bssid = bssid;
        this.address = address;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public String toString() {
        return "EspTouchResult{success=" + success + ", cancelled=" + cancelled + ", bssid=" + bssid + ", address=" + address + "}";
    }
}
