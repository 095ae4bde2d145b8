package com.dalterix.parameter;

/**
 * Wi-Fi mode codes; 0 means no valid mode.
 */
public class APMode {

    /**
     * 无效
     */
    public static int WIFIAPMODE_NULL = 0;
    /**
     * managed mode - is an access point
     */
    public static int WIFIAPMODE_MANAGED = 1;
    /**
     * adhoc mode
     */
    public static int WIFIAPMODE_ADHOC = 2;
}
