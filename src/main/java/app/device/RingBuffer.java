/*
 * Byte ring buffer used as a sliding window to spot a fixed header. Bytes are written until the
 * buffer is full. matchesHeader then compares the window with the header pattern and discards the
 * oldest byte on a mismatch, which slides the window forward by one.
 */
package app.device;

/**
 * One slot always stays unused to tell full from empty, so the array has size + 1 slots and a
 * full buffer holds size bytes.
 */
public class RingBuffer {
    public int readIndex;
    public int writeIndex;
    public byte[] buffer;
    private int size;
    private byte[] headerPattern;

    public RingBuffer(int size) {
        this.size = size;
        buffer = new byte[size + 1];
        // matchesHeader reads the first size bytes of this 4-byte pattern, so size must not be
        // larger than 4.
        headerPattern = "$_@-".getBytes();
    }

    public void clear() {
        writeIndex = 0;
        readIndex = 0;
        int capacity = capacity();
        for (int i = 0; i < capacity; i++) {
            buffer[i] = 0;
        }
    }

    public boolean isEmpty() {
        return writeIndex == readIndex;
    }

    public boolean isFull() {
        // With size 4 the capacity is 5: after four writes from empty, writeIndex is 4, and
        // (4+1)%5 equals readIndex 0, so the buffer counts as full.
        return (writeIndex + 1) % capacity() == readIndex;
    }

    public byte peek(int pos) {
        return buffer[(readIndex + pos) % capacity()];
    }

    public int read() {
        if (!isEmpty()) {
            byte data = buffer[readIndex];
            readIndex = (readIndex + 1) % capacity();
            // Masked to 0 through 255 so that bytes such as 0x80 do not come back negative.
            return data & 0xFF;
        }
        // 0xFFFF lies outside 0 to 255, so it cannot be mistaken for a real byte.
        return 0xFFFF;
    }

    public int capacity() {
        return buffer != null ? buffer.length : 0;
    }

    public boolean matchesHeader() {
        if (isFull()) {
            for (int i = 0; i < size; i++) {
                if (peek(i) != headerPattern[i]) {
                    // Dropping one byte leaves the buffer no longer full, so the next write must
                    // happen before the header can be checked again.
                    read();
                    return false;
                }
            }
            return true;
        } else
            return false;
    }

    public void write(byte data) {
        if (!isFull()) {
            // On a full buffer the write is dropped silently.
            buffer[writeIndex] = data;
            writeIndex = (writeIndex + 1) % capacity();
        }
    }
}
