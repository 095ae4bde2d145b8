package com.evmevex.qysdk;

/**
 * Upload of recorded audio and video frames to a file on the server.
 */
public interface QYDeviceUpLoadFileView {

    void CloseFileUpLoad();

    void SendUpLoadFileAudioData(byte[] pbAudio);

    void SendUpLoadFileVideoData(long timestamp, byte[] pbVideo, byte ifKey, short width, short height,
                                 byte frameRate, byte encodeType);

    void SetEventUpLoadFileDelegate(QYDeviceUpLoadFileDelegate delegate);
}
