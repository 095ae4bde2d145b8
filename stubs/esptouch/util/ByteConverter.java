// Stand-in for the SmartConfig (EspTouch) library's byte helper (esptouch.util.ByteConverter, the
// name the app gives it): a text as UTF-8 bytes.
package esptouch.util;

import java.nio.charset.StandardCharsets;

public class ByteConverter {

    public static byte[] stringToBytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
