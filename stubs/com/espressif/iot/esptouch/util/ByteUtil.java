// Stand-in for the SmartConfig (EspTouch) library's byte helper
// (com.espressif.iot.esptouch.util.ByteUtil): a text as UTF-8 bytes.
package com.espressif.iot.esptouch.util;

import java.nio.charset.StandardCharsets;

public class ByteUtil {

    public static byte[] getBytesByString(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
