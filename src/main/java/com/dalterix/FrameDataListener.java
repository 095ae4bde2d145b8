package com.dalterix;

import android.graphics.Bitmap;

import com.tutk.IOTC.Camera;

/**
 * Receives decoded frames and the stream figures of a camera channel.
 */
public interface FrameDataListener {
	void receiveFrameData(Camera camera, int channel, Bitmap bitmap, boolean keyFrame);

	void receiveFrameInfo(Camera camera, int channel, long bitRate, int frameRate, int onlineCount, int frameCount,
			int incompleteFrameCount);
}
