// Stand-in for the P2P camera SDK's reliable-data API (com.tutk.IOTC.RDTAPIs).
package com.tutk.IOTC;

public class RDTAPIs {
    static boolean initialized;

    public static int RDT_Initialize() {
        initialized = true;
        return 0;
    }
}
