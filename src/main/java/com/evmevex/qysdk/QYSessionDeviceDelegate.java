package com.evmevex.qysdk;

/**
 * Events of a session logged in as a device.
 */
public interface QYSessionDeviceDelegate {

    void onDisConnect(QYDisconnectReason reason);
}
