// Stand-in for the BLE / Wi-Fi-config device SDK's protocol error (app.protocol.ProtocolException):
// thrown when received bytes do not form a valid frame.
package app.protocol;

import java.io.IOException;

public class ProtocolException extends IOException {

    public ProtocolException(String message) {
        super(message);
    }
}
