package app.listener;

import owon.sdk.entity.DeviceAllInfoBean;

/**
 * Actions a device row offers in edit mode: identify, rename and delete the device.
 */
public interface DeviceDeleteListener {

    void identify(DeviceAllInfoBean device);

    void rename(DeviceAllInfoBean device, String newName);

    void delete(DeviceAllInfoBean device);
}
