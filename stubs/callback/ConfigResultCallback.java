// Stand-in for the BLE / Wi-Fi-config device SDK's configuration-result callback
// (callback.ConfigResultCallback): receives the outcome of a Wi-Fi configuration.
package callback;

import app.device.CallbackData;

public interface ConfigResultCallback {

    void onConfigResult(CallbackData callbackData);
}
