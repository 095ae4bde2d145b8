// Stand-in for the BLE / Wi-Fi-config device SDK's BLE packet (app.ble2.BlePacket, the name the
// channel uses): one request or reply on the GATT link. Wire form used here:
// class byte, member byte, request id (2 bytes, big-endian), status byte (0 in requests), body.
package app.ble2;

import java.nio.ByteBuffer;

public class BlePacket {

    /** Header of a request packet: the body it carries. */
    public static class Header {
        public byte[] body = new byte[0];
    }

    /** Header of a reply packet: its status (0 = success). */
    public static class Response extends Header {
        public byte status;
    }

    public static class Message {
        public short code;
        public Header header;

        public short[] payload() {
            byte[] b = header == null ? new byte[0] : header.body;
            short[] out = new short[b.length];
            for (int i = 0; i < b.length; i++) {
                out[i] = (short) (b[i] & 0xFF);
            }
            return out;
        }
    }

    public static class Request {
        public int id;
    }

    private static int lastId;

    public final Message message = new Message();
    public final Request request = new Request();
    public ByteBuffer buffer;

    /** A request packet for class/member with a fresh id, serialized into buffer. */
    public static BlePacket request(byte cls, byte member, Header header) {
        BlePacket p = new BlePacket();
        synchronized (BlePacket.class) {
            lastId = lastId % 0xFFFF + 1;
            p.request.id = lastId;
        }
        p.message.code = (short) (((cls & 0xFF) << 8) | (member & 0xFF));
        p.message.header = header == null ? new Header() : header;
        byte[] body = p.message.header.body;
        p.buffer = ByteBuffer.allocate(5 + body.length);
        p.buffer.put(cls).put(member).putShort((short) p.request.id).put((byte) 0).put(body);
        return p;
    }

    /** Reads a reply packet; null when shorter than the 5 header bytes. */
    public static BlePacket parse(byte[] data) {
        if (data == null || data.length < 5) {
            return null;
        }
        BlePacket p = new BlePacket();
        p.message.code = (short) (((data[0] & 0xFF) << 8) | (data[1] & 0xFF));
        p.request.id = ((data[2] & 0xFF) << 8) | (data[3] & 0xFF);
        Response r = new Response();
        r.status = data[4];
        r.body = new byte[data.length - 5];
        System.arraycopy(data, 5, r.body, 0, r.body.length);
        p.message.header = r;
        p.buffer = ByteBuffer.wrap(data);
        return p;
    }
}
