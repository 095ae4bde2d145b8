/*
 * Events of a QYView once set with its SetEventDelegate; onRecordStatus reports the Start, End and
 * WriteError states.
 */
package com.evmevex.qysdk;

/**
 * Events of one video stream.
 */
public interface QYViewDelegate {

    void onReplayTimeChange(long time);

    void onVolumeChange(double volume);

    void onVideoSizeChange(int width, int height);

    void onDisConnect(QYDisconnectReason reason);

    void onRecordStatus(QYRecordStatus status);
}
