/*
 * Builds, splits, serializes and parses framed messages. splitAndBuild cuts a payload into chunks
 * at header matches and wraps each chunk in a frame; all frames share one sequence number.
 * serialize writes the header fields, the optional extension fields, the message type, the
 * content, a CRC32 and a tail marker, and parse reads that layout back. The static sequence
 * counter is shared by every caller in the process. Multi-byte fields use whatever byte order
 * ByteUtils produces.
 */
package app.protocol;

import android.text.TextUtils;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.CRC32;

import util.ByteUtils;
import app.device.RingBuffer;

public class ProtocolFrame {
    public int gallery;
    public static byte version;
    public static int packetCount;
    /**
     * Last sequence number handed out by nextSequence, shared by all frames built in the process.
     */
    private static short sequence;
    private short deviceType;
    private short extFlag;
    private byte from;
    private byte verCode;
    /**
     * fCount is the number of chunks a message was split into, and fNum is this frame's zero-based
     * index among them, as set by splitAndBuild.
     */
    private short fCount;
    private short fNum;
    /**
     * The first two content bytes read as a short; only parse fills it, and only when the content
     * has at least two bytes, otherwise it stays 0.
     */
    private short innerCode;
    private byte[] msgContent;
    private short msgType;
    private short fXuHao;
    private byte type;

    static {
        ProtocolFrame.version = 1;
        ProtocolFrame.sequence = 0;
        ProtocolFrame.packetCount = 0;
    }

    public ProtocolFrame() {
        super();
    }

    /**
     * Adds the bytes from ByteUtils.intToBytes to target one Byte object at a time, keeping the
     * order ByteUtils returns.
     */
    public static void appendInt(int value, List target) {
        byte[] bytes = ByteUtils.intToBytes(value);
        for (int i = 0; i < bytes.length; ++i) {
            target.add(Byte.valueOf(bytes[i]));
        }
    }

    public static void appendShort(short value, List target) {
        byte[] bytes = ByteUtils.shortToBytes(value);
        for (int i = 0; i < bytes.length; ++i) {
            target.add(Byte.valueOf(bytes[i]));
        }
    }

    /**
     * Expects the layout serialize writes: 13 header bytes, then the message type, or the
     * extension marker plus device type and message type, then content and an 8-byte trailer;
     * anything under the plain layout's 23-byte minimum is rejected.
     */
    public static ProtocolFrame parse(byte[] data) {
        if (data == null || data.length < 23) {
            throw new IllegalArgumentException("Frame too short");
        }
        ProtocolFrame frame = new ProtocolFrame();
        frame.setVerCode(data[0]);
        frame.setFrom(data[1]);
        frame.setGallery(ByteUtils.bytesToInt(data, 2));
        frame.setType(data[6]);
        frame.setFCount(ByteUtils.bytesToShort(data, 7));
        frame.setFNum(ByteUtils.bytesToShort(data, 9));
        frame.setFXuHao(ByteUtils.bytesToShort(data, 11));
        // The extension marker adds a device type before the message type;
        // the last 8 bytes (CRC32 and tail marker) are left out of the content.
        if (ByteUtils.bytesToShort(data, 13) == -15536) {
            // An extended frame carries 4 more header bytes, so its minimum length grows to 27.
            if (data.length < 27) {
                throw new IllegalArgumentException("Frame too short");
            }
            frame.setDeviceType(ByteUtils.bytesToShort(data, 15));
            frame.setExtFlag((short) (-15536));
            frame.setMsgType(ByteUtils.bytesToShort(data, 17));
            // Example: a 35-byte extended frame gives 35 - 27 = 8 content bytes, copied from
            // offsets 19 to 26.
            int size = data.length - 27;
            byte[] content = new byte[size];
            for (int i = 0; i < size; ++i) {
                content[i] = data[19 + i];
            }
            if (content.length >= 2) {
                frame.innerCode = ByteUtils.bytesToShort(content, 0);
            }
            frame.setMsgContent(content);
            return frame;
        }
        // Plain frame: the message type sits at offset 13 and content starts at 15, so a 30-byte
        // frame yields 7 content bytes.
        frame.setMsgType(ByteUtils.bytesToShort(data, 13));
        int size = data.length - 23;
        byte[] content = new byte[size];
        for (int i = 0; i < size; ++i) {
            content[i] = data[15 + i];
        }
        if (content.length >= 2) {
            frame.innerCode = ByteUtils.bytesToShort(content, 0);
        }
        frame.setMsgContent(content);
        return frame;
    }

    /**
     * Makes one outgoing frame. The extension flag is set only with a nonzero device type, so
     * serialize writes both fields or neither. Gallery is the content string's hashCode, or 0 for
     * null or empty content, and from always takes the static version.
     */
    private static ProtocolFrame build(short deviceType, String content, byte type, short msgType, short fXuHao, ByteBuffer buffer, short totalCount, short currentIndex) {
        ProtocolFrame e = new ProtocolFrame();
        if (deviceType != 0) {
            e.setDeviceType(deviceType);
            e.setExtFlag((short) (-15536));
        }
        e.setFXuHao(fXuHao);
        e.setFCount(totalCount);
        e.setFNum(currentIndex);
        e.setFrom(ProtocolFrame.version);
        if (!TextUtils.isEmpty(content)) {
            e.setGallery(content.hashCode());
        } else {
            e.setGallery(0);
        }
        byte[] array;
        if (buffer != null) {
            // After put, the position of a freshly allocated buffer equals its limit, so limit is
            // the chunk length; flip then rewinds to 0 so the get loop reads from the first byte.
            int limit = buffer.limit();
            array = new byte[limit];
            ((Buffer) buffer).flip();
            for (int i = 0; i < limit; ++i) {
                array[i] = buffer.get();
            }
        } else {
            array = new byte[0];
        }
        e.setMsgContent(array);
        e.setMsgType(msgType);
        e.setType(type);
        e.setVerCode((byte) 0);
        return e;
    }

    /**
     * Splits data into frames that all share a newly drawn sequence number.
     */
    public static List encodeAll(byte[] data, byte type, short msgType, short deviceType, String content) {
        return splitAndBuild(data, type, msgType, deviceType, nextSequence(), content);
    }

    /**
     * The first pass feeds each byte into a 4-byte ring buffer and records a split point each time
     * the full window matches the header, clearing the ring buffer after each match. The second
     * pass copies the bytes between consecutive split points into chunks.
     */
    public static List splitAndBuild(byte[] data, byte type, short msgType, short deviceType, short fXuHao, String content) {
        List chunks = new ArrayList();
        RingBuffer buffer = new RingBuffer(4);
        List splitPoints = new ArrayList();
        for (int i = 0; i < data.length; ++i) {
            buffer.write(data[i]);
            if (buffer.isFull()) {
                if (buffer.matchesHeader()) {
                    // The boundary is stored as i - 2, where i is the index of the byte that
                    // completed the match.
                    splitPoints.add(i - 2);
                    buffer.clear();
                }
            }
        }
        int i = 0;
        int start = 0;
        while (i < splitPoints.size()) {
            int end = (Integer) splitPoints.get(i);
            int length = end - start;
            ByteBuffer allocated = ByteBuffer.allocate(length);
            ((Buffer) allocated).position(0);
            allocated.put(data, start, length);
            chunks.add(allocated);
            ++i;
            start = end;
        }
        // Bytes after the last split point form the final chunk; when no split point was found,
        // that chunk is all of data.
        if (start < data.length) {
            ByteBuffer tail = ByteBuffer.allocateDirect(data.length - start);
            ((Buffer) tail).position(0);
            tail.put(data, start, data.length - start);
            chunks.add(tail);
        }
        List result = new ArrayList();
        int total = chunks.size();
        // Each frame gets fCount = total and fNum = its index, so three chunks give fNum 0, 1 and
        // 2, each with fCount 3.
        if (total > 0) {
            for (i = 0; i < total; ++i, i = (short) i) {
                ProtocolFrame frame = build(deviceType, content, type, msgType, fXuHao, (ByteBuffer) chunks.get(i), (short) total, (short) i);
                result.add(frame);
            }
        } else {
            // Empty data yields no chunks, yet one frame with empty content, fCount 1 and fNum 0
            // is still produced.
            ProtocolFrame frame = build(deviceType, content, type, msgType, fXuHao, null, (short) 1, (short) 0);
            result.add(frame);
        }
        return result;
    }

    /**
     * Pre-increments the shared counter; when it overflows past 32767 to a negative value it
     * restarts at 1, so returned values stay within 1..32767.
     */
    public static short nextSequence() {
        if (++ProtocolFrame.sequence < 0) {
            ProtocolFrame.sequence = 1;
        }
        return ProtocolFrame.sequence;
    }

    /**
     * The second byte is filled from the static version, not from the frame's from field. The
     * extension flag and device type are each written only when nonzero, matching the optional
     * block parse checks for.
     */
    public static byte[] serialize(ProtocolFrame frame) {
        List buffer = new ArrayList();
        buffer.add(Byte.valueOf(frame.verCode));
        buffer.add(Byte.valueOf(ProtocolFrame.version));
        appendInt(frame.gallery, buffer);
        buffer.add(Byte.valueOf(frame.type));
        appendShort(frame.fCount, buffer);
        appendShort(frame.fNum, buffer);
        appendShort(frame.getFXuHao(), buffer);
        if (frame.getExtFlag() != 0) {
            appendShort(frame.getExtFlag(), buffer);
        }
        if (frame.getDeviceType() != 0) {
            appendShort(frame.getDeviceType(), buffer);
        }
        appendShort(frame.msgType, buffer);
        for (int i = 0; i < frame.msgContent.length; ++i) {
            buffer.add(Byte.valueOf(frame.msgContent[i]));
        }
        // The CRC32 covers every byte written so far (header, message type and content) and is
        // appended as an int before the tail marker.
        CRC32 crc = new CRC32();
        int size = buffer.size();
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; ++i) {
            bytes[i] = ((Byte) buffer.get(i));
        }
        crc.update(bytes);
        int checksum = (int) crc.getValue();
        appendInt(checksum, buffer);
        // These tail bytes plus the checksum make up the trailer that parse leaves out of the
        // content.
        byte[] tail = "$_@-".getBytes();
        for (int i = 0; i < tail.length; ++i) {
            buffer.add(Byte.valueOf(tail[i]));
        }
        size = buffer.size();
        bytes = new byte[size];
        for (int i = 0; i < size; ++i) {
            bytes[i] = ((Byte) buffer.get(i));
        }
        return bytes;
    }

    /**
     * Frames the encoding of short 0 with type, message type and device type all 0, gallery 0 and
     * the given sequence number.
     */
    public static List buildEmpty(short fXuHao) {
        byte[] empty = ByteUtils.shortToBytes((short) 0);
        return splitAndBuild(empty, (byte) 0, (short) 0, (short) 0, fXuHao, "");
    }

    /**
     * Empty data always yields exactly one frame, so this writes a single serialized type-1 frame
     * with empty content under a new sequence number.
     */
    public static void writeTo(TcpConnection connection) throws IOException {
        List frames = splitAndBuild(new byte[0], (byte) 1, (short) 0, (short) 0, nextSequence(), "");
        for (int i = 0; i < frames.size(); ++i) {
            connection.writeBytes(serialize((ProtocolFrame) frames.get(i)));
        }
    }

    public void setMsgType(short msgType) {
        this.msgType = msgType;
    }

    public void setFXuHao(short value) {
        this.fXuHao = value;
    }

    public void setExtFlag(short extFlag) {
        this.extFlag = extFlag;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public void setVerCode(byte verCode) {
        this.verCode = verCode;
    }

    public short getDeviceType() {
        return this.deviceType;
    }

    public short getFCount() {
        return this.fCount;
    }

    public short getFNum() {
        return this.fNum;
    }

    public int getGallery() {
        return this.gallery;
    }

    public byte[] getMsgContent() {
        return this.msgContent;
    }

    public short getInnerCode() {
        return this.innerCode;
    }

    public short getMsgType() {
        return this.msgType;
    }

    public short getFXuHao() {
        return this.fXuHao;
    }

    public short getExtFlag() {
        return this.extFlag;
    }

    public byte getType() {
        return this.type;
    }

    @Override
    public String toString() {
        // Message type and device type are printed in hex; toHexString sign-extends the shorts, so
        // negative values show as eight hex digits.
        return new StringBuilder().append("{verCode:").append(this.verCode).append(",from:").append(this.from).append(",gallery:").append(this.gallery).append(",type:").append(this.type).append(",fCount:").append(this.fCount).append(",fNum:").append(this.fNum).append(",fXuHao:").append(this.fXuHao).append(",msgType:0x").append(Integer.toHexString(this.msgType)).append(",deviceType:0x").append(Integer.toHexString(this.deviceType)).append(",msgContent:").append(Arrays.toString(this.msgContent)).append("}").toString();
    }

    public void setDeviceType(short deviceType) {
        this.deviceType = deviceType;
    }

    public void setFCount(short count) {
        this.fCount = count;
    }

    public void setFNum(short num) {
        this.fNum = num;
    }

    public void setFrom(byte from) {
        this.from = from;
    }

    public void setGallery(int gallery) {
        this.gallery = gallery;
    }

    public void setMsgContent(byte[] msgContent) {
        this.msgContent = msgContent;
    }
}
