package com.dalterix;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The video view used when frames go to the hardware decoder; it draws and reports gestures the
 * same way as MyMonitor.
 */
public class MyHWMonitor extends MyMonitor {

	public MyHWMonitor(Context context) {
		super(context);
	}

	public MyHWMonitor(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
