package com.dalterix;

import com.tutk.IOTC.Camera;

/**
 * Receives encoded frames for a hardware decoder.
 */
public interface ReceiveFrameDataListener {
	void receiveFrameDataForMediaCodec(Camera camera, int channel, byte[] frameData, int frameLength, int frameNumber,
			byte[] frameInfo, boolean isIFrame, int codecId);
}
