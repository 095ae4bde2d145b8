package app.listener;

import owon.sdk.entity.RemoteDevicesBean;

/**
 * Row actions of the scene remote-control list: bind, unbind or delete the remote, plus identify and rename.
 */
public interface RemoteControlListener extends DeviceDeleteListener {

    void bindRemote(RemoteDevicesBean remote);

    void unbindRemote(RemoteDevicesBean remote);

    void deleteRemote(RemoteDevicesBean remote);
}
