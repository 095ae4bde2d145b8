package com.evmevex.qysdk;

import java.nio.ByteBuffer;

/**
 * Packs a video frame for sending: an 15-byte header (stamp, frame rate, encoding, key flag,
 * width, height, big-endian, the layout the receiving side reads) followed by the encoded data.
 */
public class QYEncodeVideo {

    public static byte[] encode(QYMessageVideo message) {
        byte[] data = message.getEncodeData() == null ? new byte[0] : message.getEncodeData();
        ByteBuffer buffer = ByteBuffer.allocate(15 + data.length);
        buffer.putLong(message.getCurrentTime());
        buffer.put(message.getFrameRate());
        buffer.put(message.getEncodeType());
        buffer.put(message.getIfKey());
        buffer.putShort(message.getWidth());
        buffer.putShort(message.getHeight());
        buffer.put(data);
        return buffer.array();
    }
}
