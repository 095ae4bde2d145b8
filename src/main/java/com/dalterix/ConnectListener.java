package com.dalterix;

import com.dalterix.parameter.ConnectState;
import com.tutk.IOTC.Camera;

/**
 * Receives the connection state of a camera.
 */
public interface ConnectListener {
	void onConnectState(String uid, Camera camera, ConnectState state);
}
