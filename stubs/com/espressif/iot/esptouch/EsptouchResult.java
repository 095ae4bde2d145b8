// Stand-in for the SmartConfig (EspTouch) library's result (com.espressif.iot.esptouch.EsptouchResult):
// whether a device took the network, or the task was cancelled, and which device.
package com.espressif.iot.esptouch;

import java.net.InetAddress;

public class EsptouchResult implements IEsptouchResult {

    private final boolean success;
    private final boolean cancelled;
    private final String bssid;
    private final InetAddress address;

    public EsptouchResult(boolean success, boolean cancelled, String bssid, InetAddress address) {
        this.success = success;
        this.cancelled = cancelled;
        this.bssid = bssid;
        this.address = address;
    }

    @Override
    public boolean isSuc() {
        return success;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public String toString() {
        return "EsptouchResult{success=" + success + ", cancelled=" + cancelled + ", bssid=" + bssid + ", address=" + address + "}";
    }
}
