package owon.sdk.util;

/**
 * Text of a received gateway frame: strips the 0x02 start and 0x03 end bytes (and trailing 0x00)
 * around the JSON.
 */
public class StringCodec {

    public static String decode(String frame) {
        if (frame == null) {
            return null;
        }
        int start = 0;
        int end = frame.length();
        while (start < end && (frame.charAt(start) == 0x02 || frame.charAt(start) == 0x00)) start++;
        while (end > start && (frame.charAt(end - 1) == 0x03 || frame.charAt(end - 1) == 0x00)) end--;
        return frame.substring(start, end);
    }
}
