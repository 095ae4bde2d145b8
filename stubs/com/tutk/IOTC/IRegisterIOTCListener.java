// Stand-in for the P2P camera SDK's camera event listener (com.tutk.IOTC.IRegisterIOTCListener).
package com.tutk.IOTC;

import android.graphics.Bitmap;

/**
 * Callbacks for a Camera's session, channel, IO-control and frame events; the interface itself has
 * no behaviour.
 */
public interface IRegisterIOTCListener {
    void debugChannelInfo(Camera camera, int channel, int state);

    void debugIOCtrlData(Camera camera, int channel, int type, int result, byte[] data);

    void debugSessionInfo(Camera camera, int result);

    void receiveFrameData(Camera camera, int channel, Bitmap bitmap, boolean keyFrame);

    void receiveChannelInfo(Camera camera, int channel, int state);

    void receiveFrameDataForMediaCodec(Camera camera, int channel, byte[] frameData, int frameLength, int frameNumber,
                                       byte[] frameInfo, boolean isIFrame, int codecId);

    void receiveFrameInfo(Camera camera, int channel, long bitRate, int frameRate, int onlineCount, int frameCount,
                          int incompleteFrameCount);

    void receiveIOCtrlData(Camera camera, int channel, int type, byte[] data);

    void receiveSessionInfo(Camera camera, int state);

    void retStartChannel(Camera camera, int channel, int result);

    void retStartListen(Camera camera, int channel, Boolean result);
}
