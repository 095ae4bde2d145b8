// Stand-in for the BLE / Wi-Fi-config device SDK's BLE protocol messages (transport.ProtocolMessages):
// the device-info reply of the newer BLE devices. Body used here: device id as NUL-padded ASCII in the
// first 16 bytes, firmware version in hundredths as a big-endian short at 16.
package transport;

import java.nio.charset.StandardCharsets;

public class ProtocolMessages {

    public static class DeviceInfo {
        public String deviceId;
        public String firmwareVersion;
    }

    public static class DeviceInfoRsp {
        public DeviceInfo deviceInfo;

        public static DeviceInfoRsp parseFrom(byte[] body) {
            if (body == null || body.length < 18) {
                return null;
            }
            int end = 0;
            while (end < 16 && body[end] != 0) {
                end++;
            }
            DeviceInfoRsp rsp = new DeviceInfoRsp();
            rsp.deviceInfo = new DeviceInfo();
            rsp.deviceInfo.deviceId = new String(body, 0, end, StandardCharsets.US_ASCII);
            int v = ((body[16] & 0xFF) << 8) | (body[17] & 0xFF);
            rsp.deviceInfo.firmwareVersion = String.format(java.util.Locale.US, "%.2f", v * 0.01f);
            return rsp;
        }
    }
}
