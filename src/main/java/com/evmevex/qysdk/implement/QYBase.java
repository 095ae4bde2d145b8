package com.evmevex.qysdk.implement;

import android.os.Handler;
import android.os.Looper;

/**
 * Base of the session and view classes: the handler that results and events are posted to, so
 * they reach the caller on the main thread.
 */
public class QYBase {
	protected Handler uiHandler;

	protected void Init() {
		uiHandler = new Handler(Looper.getMainLooper());
	}
}
