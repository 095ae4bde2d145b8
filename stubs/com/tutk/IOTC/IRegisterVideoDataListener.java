// Stand-in for the P2P camera SDK's raw video listener (com.tutk.IOTC.IRegisterVideoDataListener).
package com.tutk.IOTC;

public interface IRegisterVideoDataListener {
    void onReceiveVideoData(Camera camera, byte[] data, byte[] frameInfo, long timestamp, boolean isIFrame);
}
