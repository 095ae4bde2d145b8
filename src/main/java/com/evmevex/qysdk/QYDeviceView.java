/*
 * Room handle a device streams into, handed out by QYDeviceSession's conference callback and by
 * the session delegate's onJoinRoom; room events go to the QYDeviceViewDelegate set here.
 */
package com.evmevex.qysdk;

/**
 * The room a device streams into: connect, send video, audio and text.
 */
public interface QYDeviceView {

    void DeviceConnectRoom(OnDeviceConnectRoom callback);

    void Release();

    void SendAudioDatas(byte[] receiveBytes);

    void SendDataToUsb(byte[] data);

    void SendVideoData(long time, byte[] data, byte key, short width, short height, byte rate, byte encodeType);

    void SendWordToClient(String string, OnSendWordToClient callback);

    void SetEventDelegate(QYDeviceViewDelegate delegate);

    interface OnDeviceConnectRoom { void on(int result); }
    interface OnSendWordToClient { void on(int result); }
}
