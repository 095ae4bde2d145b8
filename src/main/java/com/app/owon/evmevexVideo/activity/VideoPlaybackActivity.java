/*
 * Shows a portrait-only menu screen with two buttons that open the photo list or the video
 * playback screen. In onCreate it reads a channel number from the launching intent and copies the
 * shared session from VideoFragment before wiring the buttons. The video button passes that
 * channel number on under the same "channelID" key. The photo button starts its screen with an
 * empty bundle. onResume forces portrait orientation each time the screen comes back.
 */
package com.app.owon.evmevexVideo.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.app.owon.base.BaseActionBarActivity;
import com.app.smartowon.R;
import com.evmevex.qysdk.QYSession;
import com.evmevex.qysdk.QYView;

import owon.sdk.entity.ResponseBean;
import owon.sdk.util.SharePreferenceUtil;

import app.ble.VideoFragment;

public class VideoPlaybackActivity extends BaseActionBarActivity implements View.OnClickListener {
	private Context mContext;
	private View mMainView;//主布局
	public static QYSession mSession;
	private SharePreferenceUtil mSharePreferenceUtil;//用于本地偏好设置的工具
	private long mCurrentChannelNo;
	private QYView qyViewWatch;
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			}
		};
	};

	@Override
	public View setMainContainer() {
		mMainView = LayoutInflater.from(getContext()).inflate(
				R.layout.z_video_playback_layout, null);
		setActionBarTitle(getString(R.string.text_video_title));
		return mMainView;
	}
	
	@Override
	public void getMessage(ResponseBean responseBean) {

	}

	
	public void initView() {

		findViewById(R.id.video_playback_photo).setOnClickListener(this);
		findViewById(R.id.video_playback_video).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_iv:
			finish();
			break;
		case R.id.video_playback_photo:
			Intent pIntent=new Intent(mContext, VideoPlaybackPhotoActivity.class);
			Bundle pBundle = new Bundle();
			pIntent.putExtras(pBundle);
			startActivity(pIntent);
			break;
		case R.id.video_playback_video:
			Intent vIntent=new Intent(mContext, VideoPlaybackVideoActivity.class);
			Bundle vBundle = new Bundle();
			// The playback screen reads the channel under the same key it was received with here.
			vBundle.putLong("channelID", mCurrentChannelNo);
			vIntent.putExtras(vBundle);
			startActivity(vIntent);
			break;
		}
	}
	public void initEvent() {
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// The launching intent must carry a Long under "channelID"; the value is cast and then
		// unboxed into a primitive long.
		mCurrentChannelNo=(Long) getIntent().getSerializableExtra("channelID");
		// The session is only copied into this static field, so it reflects whatever VideoFragment
		// holds when this screen is created.
		mSession=VideoFragment.session;
		initView();
		initEvent();
		mSharePreferenceUtil = new SharePreferenceUtil(mContext, "owon_info");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The orientation is requested only when it differs, so an already-portrait screen is not
		// asked to change again.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {//竖屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
}
