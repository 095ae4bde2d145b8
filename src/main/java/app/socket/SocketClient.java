/*
 * Base for socket clients that collect received bytes in a 48 KB buffer and cut them into packets.
 * Subclasses supply send and receive, which fill buffer and raise payloadLength; peekPacketLength
 * reads a packet length once a full 20-byte header is present, and readPayload removes that many
 * bytes from the front. open and close here only reset the buffer, the byte count and the opened
 * flag, and neither assigns channel.
 */
package app.socket;

import app.protocol.ProtocolException;

import java.io.Closeable;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;

public abstract class SocketClient implements Closeable {

    protected int headerSize = 20;
    protected boolean opened;

    /**
     * Number of received bytes not yet consumed; peekPacketLength and readPayload rely on it
     * instead of the buffer position.
     */
    protected int payloadLength;
    protected ByteBuffer buffer;
    protected Selector selector;
    protected SocketChannel channel;

    public SocketClient() {
        buffer = ByteBuffer.allocate(48 * 1024);
        opened = false;
    }

    public int open(String address, int port) {
        if (buffer == null) {
            buffer = ByteBuffer.allocate(48 * 1024);
        }
        buffer.clear();
        payloadLength = 0;
        opened = true;
        return 0;
    }

    public abstract int send(byte[] bytes);

    public abstract ByteBuffer receive(int stop) throws ProtocolException;

    @Override
    public void close() {
        opened = false;
        if (buffer != null) {
            buffer.clear();
        }
        payloadLength = 0;
    }

    public final boolean isOpen() {
        return opened && channel != null && channel.isConnected();
    }

    /**
     * Returns 0 until headerSize bytes have arrived; header bytes 0x80 0x40 read as 0x8040, masked
     * to 0x0040, give 64. The read position is restored afterwards.
     */
    protected final int peekPacketLength() {
        if (payloadLength >= headerSize) {
            int t = buffer.position();
            buffer.position(0);
            // the first two bytes hold the packet length, top bit masked off
            int length = buffer.getShort() & Short.MAX_VALUE;
            buffer.position(t);
            return length;
        }
        return 0;
    }

    protected final ByteBuffer readPayload(int length) {
        if (payloadLength >= length) {
            payloadLength -= length;
            byte[] bytes = new byte[length];
            // flip exposes the data from index 0; compact then moves any leftover bytes to the
            // front and returns to write mode, so the next packet again starts at index 0 as
            // peekPacketLength expects.
            buffer.flip();
            buffer.get(bytes, 0, length);
            ByteBuffer payload = ByteBuffer.wrap(bytes);
            buffer.compact();
            return payload;
        }
        // Null means fewer bytes than the requested length have arrived.
        return null;
    }
}
