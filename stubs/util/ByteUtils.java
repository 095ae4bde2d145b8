// Stand-in for the BLE / Wi-Fi-config device SDK's byte helper (util.ByteUtils): big-endian
// conversions between shorts/ints and byte arrays, as the binary frame protocol puts them on the wire.
package util;

public class ByteUtils {

    public static byte[] shortToBytes(short value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    public static short bytesToShort(byte[] data, int offset) {
        return (short) (((data[offset] & 0xFF) << 8) | (data[offset + 1] & 0xFF));
    }

    public static int bytesToInt(byte[] data, int offset) {
        return ((data[offset] & 0xFF) << 24) | ((data[offset + 1] & 0xFF) << 16)
                | ((data[offset + 2] & 0xFF) << 8) | (data[offset + 3] & 0xFF);
    }

    public static short readShort(byte[] data, int offset) {
        return bytesToShort(data, offset);
    }

    public static int readInt(byte[] data, int offset) {
        return bytesToInt(data, offset);
    }
}
