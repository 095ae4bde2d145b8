/*
 * Checks the binary frame codec and the client that consumes it. Frames built by splitAndBuild are
 * serialized, inspected byte by byte and parsed back, then fed to a recording FrameClient subclass
 * through handleData to test splitting, reassembly, CRC rejection and a read that ends inside the
 * tail marker. The last test runs a loopback ServerSocket peer that answers each request with the
 * request's own message type and serial, so each call through TcpConnection returns the status the
 * peer chose.
 */
package app.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.device.CallbackData;

/** The binary frame protocol: header layout, CRC32 trailer, splitting at the tail marker, reassembly, request/reply. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProtocolFrameTest {

    /** A client that records what the protocol hands up. */
    static class Client extends FrameClient {
        /**
         * Content of each push in arrival order, after reassembly; its size is how the tests count
         * pushes.
         */
        final List<byte[]> pushes = new ArrayList<>();
        /**
         * Counts onReply calls only, which lets the request test tell a status-0 reply from a
         * refused one.
         */
        int replies;

        @Override
        protected void onFailure(CallbackData callbackData, ProtocolFrame data) {
        }

        @Override
        protected void onReply(CallbackData callbackData, ProtocolFrame data) {
            replies++;
        }

        @Override
        protected void onPush(ProtocolFrame data) {
            pushes.add(data.getMsgContent());
        }
    }

    /**
     * Concatenates the serialized frames into one buffer, as they would arrive on a socket in a
     * single read; the raw List matches what splitAndBuild returns, hence the casts.
     */
    private static byte[] bytes(List frames) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Object f : frames) {
            out.writeBytes(ProtocolFrame.serialize((ProtocolFrame) f));
        }
        return out.toByteArray();
    }

    @Test
    public void serializedFramesParseBackWithHeaderCrcAndTail() {
        byte[] content = "hi".getBytes(StandardCharsets.US_ASCII);
        ProtocolFrame plain = (ProtocolFrame) ProtocolFrame.splitAndBuild(content, (byte) 2, (short) 0x0203, (short) 0, (short) 9, "x").get(0);
        byte[] wire = ProtocolFrame.serialize(plain);
        // A 15-byte header, 2 content bytes, then an 8-byte trailer: 4 CRC bytes and the 4-byte
        // tail marker.
        assertEquals(15 + 2 + 8, wire.length);
        // Message type 0x0203 is written big-endian at bytes 13 and 14, the end of the plain
        // header.
        assertEquals(0x02, wire[13]);
        assertEquals(0x03, wire[14]);
        assertEquals("$_@-", new String(wire, wire.length - 4, 4, StandardCharsets.US_ASCII));
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        // The CRC covers everything but the trailer, header and content, here 17 bytes.
        crc.update(wire, 0, wire.length - 8);
        // Masking with 0xFFFFFFFFL turns the signed int read back into the unsigned value CRC32
        // reports.
        assertEquals(crc.getValue(), util.ByteUtils.readInt(wire, wire.length - 8) & 0xFFFFFFFFL);
        ProtocolFrame back = ProtocolFrame.parse(wire);
        assertEquals(2, back.getType());
        assertEquals(9, back.getFXuHao());
        assertEquals(0x0203, back.getMsgType());
        // The last splitAndBuild argument is stored as its String hash code.
        assertEquals("x".hashCode(), back.getGallery());
        assertArrayEquals(content, back.getMsgContent());

        // A device type adds the 0xC350 marker and the type before the message type (19-byte header).
        ProtocolFrame ext = (ProtocolFrame) ProtocolFrame.splitAndBuild(content, (byte) 0, (short) 7, (short) 30, (short) 1, "").get(0);
        byte[] extWire = ProtocolFrame.serialize(ext);
        assertEquals(19 + 2 + 8, extWire.length);
        // 0xC350 read as a signed short is 50000 - 65536 = -15536, at the offset where the plain
        // frame keeps its message type.
        assertEquals((short) -15536, util.ByteUtils.readShort(extWire, 13));
        ProtocolFrame extBack = ProtocolFrame.parse(extWire);
        assertEquals(30, extBack.getDeviceType());
        assertEquals(7, extBack.getMsgType());
        assertEquals(0, extBack.getGallery());
        assertArrayEquals(content, extBack.getMsgContent());
    }

    @Test
    public void dataHoldingTheTailMarkerIsSplitAndReassembled() {
        byte[] data = "ab$_@-cd$_@-ef".getBytes(StandardCharsets.US_ASCII);
        List frames = ProtocolFrame.splitAndBuild(data, (byte) 1, (short) 5, (short) 0, (short) 3, "");
        // The marker bytes in the data force cuts, so no frame content holds the whole marker; the
        // first piece ends after "ab$".
        assertEquals(3, frames.size());
        assertEquals("ab$", new String(((ProtocolFrame) frames.get(0)).getMsgContent(), StandardCharsets.US_ASCII));
        for (int i = 0; i < 3; i++) {
            // Each piece carries the total count 3 and its own index 0, 1, 2, which handleData
            // needs to rebuild a single push.
            assertEquals(3, ((ProtocolFrame) frames.get(i)).getFCount());
            assertEquals(i, ((ProtocolFrame) frames.get(i)).getFNum());
        }
        Client client = new Client();
        client.handleData(bytes(frames));
        assertEquals(1, client.pushes.size());
        assertArrayEquals(data, client.pushes.get(0));

        // A frame whose CRC does not match is dropped; the next good one still gets through.
        byte[] bad = ProtocolFrame.serialize((ProtocolFrame) ProtocolFrame.splitAndBuild("zz".getBytes(), (byte) 1, (short) 5, (short) 0, (short) 4, "").get(0));
        // Offset 15 is the first content byte after the 15-byte header, so flipping its low bit
        // breaks the CRC without touching the framing.
        bad[15] ^= 1;
        byte[] good = ProtocolFrame.serialize((ProtocolFrame) ProtocolFrame.splitAndBuild("ok".getBytes(), (byte) 1, (short) 5, (short) 0, (short) 5, "").get(0));
        ByteArrayOutputStream both = new ByteArrayOutputStream();
        both.writeBytes(bad);
        both.writeBytes(good);
        client.handleData(both.toByteArray());
        // Just one more push: the bad frame is dropped and the good frame after it in the same
        // buffer is kept.
        assertEquals(2, client.pushes.size());
        assertEquals("ok", new String(client.pushes.get(1), StandardCharsets.US_ASCII));
    }

    @Test
    public void aFrameWhoseTailMarkerArrivesInTwoReadsIsKept() {
        byte[] wire = ProtocolFrame.serialize((ProtocolFrame) ProtocolFrame.splitAndBuild("split".getBytes(), (byte) 1, (short) 5, (short) 0, (short) 6, "").get(0));
        Client client = new Client();
        // This read stops two bytes short, inside the tail marker, so the client has to buffer the
        // partial frame until the rest arrives.
        client.handleData(java.util.Arrays.copyOf(wire, wire.length - 2));
        client.handleData(java.util.Arrays.copyOfRange(wire, wire.length - 2, wire.length));
        assertEquals(1, client.pushes.size());
        assertEquals("split", new String(client.pushes.get(0), StandardCharsets.US_ASCII));
    }

    @Test
    public void sequenceNumbersWrapToOneNeverZero() throws Exception {
        // The counter is a private static field; reflection sets it to Short.MAX_VALUE to reach
        // the wrap directly.
        Field f = ProtocolFrame.class.getDeclaredField("sequence");
        f.setAccessible(true);
        f.set(null, Short.MAX_VALUE);
        // The step past Short.MAX_VALUE yields 1, and counting goes on from there.
        assertEquals(1, ProtocolFrame.nextSequence());
        assertEquals(2, ProtocolFrame.nextSequence());
    }

    @Test
    public void requestWaitsForTheReplyWithItsSerialOverTheSharedSocket() throws Exception {
        // Port 0 lets the system pick a free port; a backlog of 1 is enough for the single client.
        try (ServerSocket server = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            Thread peer = new Thread(() -> {
                try (Socket s = server.accept()) {
                    InputStream in = s.getInputStream();
                    OutputStream out = s.getOutputStream();
                    // One reply per request: status 0 for the first, 7 for the second.
                    for (short status : new short[]{0, 7}) {
                        ByteArrayOutputStream req = new ByteArrayOutputStream();
                        // ISO-8859-1 maps each byte to one char, so the end check matches the
                        // marker byte for byte.
                        while (!req.toString(StandardCharsets.ISO_8859_1).endsWith("$_@-")) {
                            req.write(in.read());
                        }
                        ProtocolFrame asked = ProtocolFrame.parse(req.toByteArray());
                        // The reply echoes the request's message type and serial, which pairs it
                        // with the waiting call; the status is the 2-byte content.
                        out.write(bytes(ProtocolFrame.splitAndBuild(util.ByteUtils.shortToBytes(status), (byte) 0,
                                asked.getMsgType(), (short) 0, asked.getFXuHao(), "")));
                        out.flush();
                    }
                } catch (Exception ignored) {
                }
            });
            peer.start();
            Client client = new Client();
            TcpConnection.getInstance().connectDefault(client, "127.0.0.1", server.getLocalPort());
            // connectDefault has returned with the socket already open, as asserted here.
            assertTrue(client.isConnected());
            CallbackData ok = client.sendPayload(new byte[]{1, 2}, (short) 518);
            assertEquals(0, ok.getStatus());
            assertEquals(1, client.replies);
            CallbackData refused = client.sendCommand((short) 519);
            assertEquals(7, refused.getStatus());
            // A non-zero status still reaches the caller but does not go through onReply.
            assertEquals(1, client.replies);
            client.close();
            // Bounded wait so a stuck peer thread cannot hang the test.
            peer.join(2000);
        }
    }
}
