/*
 * Three connection states tagged with byte codes 0 to 2; the code has no getter.
 */
package app.device;

public enum ConnectionState {
    CONNECTED((byte) 0),
    CONNECTING((byte) 1),
    DISCONNECT((byte) 2);

    private byte code;

    ConnectionState(byte code) {
        this.code = code;
    }
}
