// Stand-in for the Wi-Fi provisioning library's constants (com.espressif.provisioning.ESPConstants):
// the transport and security a provisioning device is created with.
package com.espressif.provisioning;

public class ESPConstants {

    public enum TransportType {
        TRANSPORT_BLE
    }

    public enum SecurityType {
        SECURITY_1
    }

    /** DeviceConnectionEvent types. */
    public static final int EVENT_DEVICE_CONNECTED = 1;
    public static final int EVENT_DEVICE_CONNECTION_FAILED = 2;
}
