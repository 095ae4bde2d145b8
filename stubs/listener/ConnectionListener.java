// Stand-in for the BLE / Wi-Fi-config device SDK's link listener (listener.ConnectionListener): told
// of the bytes read from a socket or BLE link and of its state; getDeviceInfo names the device the
// listener belongs to, so a shared link routes events only to its current owner.
package listener;

import app.device.ConnectionState;

public interface ConnectionListener {

    void handleData(byte[] data);

    DeviceInfo2 getDeviceInfo();

    void onStateChanged(DeviceInfo2 deviceInfo, ConnectionState state);
}
