// Stand-in for the BLE / Wi-Fi-config device SDK's device listener (callback.StateListener): told of
// a device's connection state and of the results it posts.
package callback;

import app.device.CallbackData;
import app.device.ConnectionState;
import listener.DeviceInfo2;

public interface StateListener {

    void onStateChanged(DeviceInfo2 deviceInfo, ConnectionState state);

    void onResult(CallbackData callbackData);
}
