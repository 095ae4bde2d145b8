// Stand-in for the P2P camera SDK's session API (com.tutk.IOTC.IOTCAPIs): settings kept, no network.
package com.tutk.IOTC;

public class IOTCAPIs {
    static int sessionAliveTimeout;
    static int autoWakeUp;

    public static void IOTC_Setup_Session_Alive_Timeout(int seconds) {
        sessionAliveTimeout = seconds;
    }

    public static int IOTC_WakeUp_Setup_Auto_WakeUp(int enable) {
        autoWakeUp = enable;
        return 0;
    }
}
