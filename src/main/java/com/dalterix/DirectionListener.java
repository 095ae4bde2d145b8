package com.dalterix;

/**
 * Receives the direction of a swipe on the video view (a pan/tilt control code).
 */
public interface DirectionListener {
	void onDirection(int direction);
}
