// Stand-in for the BLE / Wi-Fi-config device SDK's configured-device record
// (ble.wificonfig.DeviceInfo): the id and firmware version a device reports during configuration.
package ble.wificonfig;

import ble.nox.base.BaseBean;

public class DeviceInfo extends BaseBean {
    private String deviceId;
    private String firmwareVersion;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    @Override
    public String toString() {
        return "DeviceInfo [deviceId=" + deviceId + ", firmwareVersion=" + firmwareVersion + "]";
    }
}
