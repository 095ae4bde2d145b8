/*
 * Application subclass that starts JPush as soon as the process is created, with debug logging
 * turned on.
 */
package com.app.owon.DGVideo.JPush;

import android.util.Log;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

public class ExampleApplication extends Application {

    private static final String TAG = "JIGUANG-Example";
	
	@Override
    public void onCreate() {
        Log.i(TAG, "[ExampleApplication] onCreate");
		super.onCreate();

        JPushInterface.setDebugMode(true);
        // JPush is initialized with the Application as its context here, so it is ready before any
        // activity starts.
        JPushInterface.init(this);
	}
}
