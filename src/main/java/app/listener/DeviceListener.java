package app.listener;

import owon.sdk.entity.SceneBindDevicesBean;

/**
 * Row actions of the scene device lists: bind or unbind the device to the scene, plus the edit-mode actions.
 */
public interface DeviceListener extends DeviceDeleteListener {

    void bindScene(SceneBindDevicesBean device);

    void unbindScene(SceneBindDevicesBean device);
}
