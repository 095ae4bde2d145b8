// Stand-in for the BLE / Wi-Fi-config device SDK's device-info type (listener.DeviceInfo2): what a
// connection reports as the device its events belong to (every app.device.Device is one).
package listener;

public interface DeviceInfo2 {
}
