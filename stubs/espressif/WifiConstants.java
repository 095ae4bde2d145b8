// Stand-in for the provisioning library's generated protobuf enum file wifi_constants.proto
// (espressif.WifiConstants), which espressif/WifiScan.java refers to: a scanned network's security.
package espressif;

import com.google.protobuf.Internal;

public final class WifiConstants {

    private WifiConstants() {
    }

    /**
     * Unlike the protobuf-generated enum, this stub has no *_VALUE constants, valueOf(int) or
     * internalGetValueMap.
     */
    public enum WifiAuthMode implements Internal.EnumLite {
        Open(0),
        WEP(1),
        WPA_PSK(2),
        WPA2_PSK(3),
        WPA_WPA2_PSK(4),
        WPA2_ENTERPRISE(5),
        UNRECOGNIZED(-1);

        private final int value;

        WifiAuthMode(int value) {
            this.value = value;
        }

        @Override
        public int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
            }
            return value;
        }

        public static WifiAuthMode forNumber(int value) {
            for (WifiAuthMode m : values()) {
                if (m != UNRECOGNIZED && m.value == value) {
                    return m;
                }
            }
            return null;
        }
    }
}
