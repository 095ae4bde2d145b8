package com.evmevex.qysdk;

/**
 * Events of a device-side session and of the device view.
 */
public interface QYDeviceSessionDelegate {

    void onDisConnect(QYDisconnectReason reason);

    void onViewerCountChange(int count);

    void onJoinRoom(QYDeviceView view);

    void onMsgNotice(int type, String text, String path);
}
