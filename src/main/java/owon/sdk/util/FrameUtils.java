package owon.sdk.util;

/**
 * Frame helpers for UDP and one-shot socket replies: 0x02 JSON 0x03.
 */
public class FrameUtils {

    /** The frame's content without its 0x02/0x03 framing. */
    public static String decodeFrame(String frame) {
        return StringCodec.decode(frame);
    }

    /** The JSON object inside a frame: from its first '{' to its last '}'. */
    public static String extractJson(String response) {
        if (response == null) {
            return null;
        }
        int start = response.indexOf('{');
        int end = response.lastIndexOf('}');
        if (start < 0 || end < start) {
            return StringCodec.decode(response);
        }
        return response.substring(start, end + 1);
    }
}
