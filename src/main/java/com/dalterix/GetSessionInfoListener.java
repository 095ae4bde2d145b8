package com.dalterix;

/**
 * Receives the session result of a camera.
 */
public interface GetSessionInfoListener {
	void onSessionInfo(String uid, int result);
}
