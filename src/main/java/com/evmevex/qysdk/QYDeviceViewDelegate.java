package com.evmevex.qysdk;

/**
 * Events of a device room.
 */
public interface QYDeviceViewDelegate {

    void onDisConnect(QYDisconnectReason reason);

    void onSetWords(String words);

    void onViewErChange(int action);

    void onSetRegion(QYSetRegion region);
}
