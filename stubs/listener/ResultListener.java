// Stand-in for the BLE / Wi-Fi-config device SDK's result listener (listener.ResultListener).
package listener;

import app.device.CallbackData;

public interface ResultListener {

    void onResult(CallbackData callbackData);
}
