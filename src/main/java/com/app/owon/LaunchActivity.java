/*
 * Splash screen: onCreate drops the title and hides the status and navigation bars, then shows the
 * launch layout. onResume schedules message 0 for two seconds later, and the handler then opens
 * AutoLoginActivity and finishes this activity. onPause removes the pending message, so leaving
 * before the delay cancels the jump, and returning restarts the full 2000 ms wait.
 */
package com.app.owon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;

import com.app.owon.login.AutoLoginActivity;
import com.app.smartowon.R;

public class LaunchActivity extends Activity {
	Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				Intent intent = new Intent(LaunchActivity.this, AutoLoginActivity.class);
				LaunchActivity.this.startActivity(intent);
				LaunchActivity.this.finish();
			}
		}
	};

	protected void hideBottomUIMenu() 
	{
		getWindow().getDecorView().setSystemUiVisibility( 
				        View.SYSTEM_UI_FLAG_FULLSCREEN |//隐藏电池栏
				        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | 
				        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);//隐藏下导航栏	
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow();
		// requestWindowFeature has to run before setContentView, because Android throws if it is
		// called after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//请求无标题窗口
		hideBottomUIMenu();
		setContentView(R.layout.launch);
		this.findViewById(R.id.imageView3).setVisibility(View.GONE);
	}
	@Override
	protected void onResume() {
		super.onResume();
		mhandler.sendEmptyMessageDelayed(0, 2000);
	}
	@Override
	protected void onPause() {
		super.onPause();
		mhandler.removeMessages(0);
	}
}
