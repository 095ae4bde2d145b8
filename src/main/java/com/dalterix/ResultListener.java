package com.dalterix;

import com.tutk.IOTC.Camera;

/**
 * Receives a decoded IO-control reply as JSON, with the command it answers.
 */
public interface ResultListener {
	void onResult(Camera camera, String uid, String json, Command command);
}
