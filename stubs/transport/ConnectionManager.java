// Stand-in for the BLE / Wi-Fi-config device SDK's connection manager of the newer BLE devices
// (transport.ConnectionManager): one app.ble2.BleChannel over the shared GATT link that sends
// request packets and waits for the reply with the same id.
package transport;

import android.content.Context;

import app.ble2.BleChannel;
import app.ble2.BlePacket;
import app.device.CallbackData;
import app.device.ConnectionState;
import app.device.DeviceType;
import callback.StateListener;
import listener.DeviceInfo2;

public class ConnectionManager extends BleChannel {

    /** Member of the device-info query, whose reply body is a ProtocolMessages.DeviceInfoRsp. */
    private static final byte DEVICE_INFO_QUERY = 17;

    private static ConnectionManager instance;

    private ConnectionManager(Context context) {
        super(context);
    }

    public static synchronized ConnectionManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConnectionManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public boolean addListener(StateListener listener) {
        return registerListener(listener);
    }

    public void connect(String address, DeviceType type, int timeout) {
        connectDevice(address, type, timeout);
    }

    /** Sends body as class/member and waits up to timeout ms; the result is the parsed reply body. */
    public CallbackData request(byte cls, byte member, byte[] body, int timeout) {
        BlePacket.Header header = new BlePacket.Header();
        header.body = body == null ? new byte[0] : body;
        CallbackData cb = sendCommand(cls, member, header, timeout);
        if (cb.isSuccess()) {
            BlePacket.Response rsp = (BlePacket.Response) cb.getResult();
            cb.setResult(member == DEVICE_INFO_QUERY ? ProtocolMessages.DeviceInfoRsp.parseFrom(rsp.body) : rsp.body);
            if (cb.getResult() == null) {
                cb.setStatus((short) -3);
            }
        }
        return cb;
    }

    @Override
    public void onStateChanged(DeviceInfo2 device, ConnectionState state) {
        super.onStateChanged(device, state);
        notifyState(state);
    }

    @Override
    public void handleData(byte[] data) {
        BlePacket pack = BlePacket.parse(data);
        if (pack != null) {
            responseCache.putIfPending(pack, pack.request.id);
        }
    }

    @Override
    public BlePacket buildPacket(byte cls, byte member, BlePacket.Header header) {
        return BlePacket.request(cls, member, header);
    }
}
