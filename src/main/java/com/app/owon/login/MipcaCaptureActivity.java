/*
 * Runs a camera barcode scan and returns the decoded text to the calling activity. onCreate reads
 * an Integer "textview" extra to pick the title and viewfinder mode, and starts a permission
 * request if camera or vibrate permission is missing. The camera opens only once a preview surface
 * exists, either straight away in onResume or later in surfaceCreated, and that is when a
 * CaptureActivityHandler is created. onPause tears the handler and camera down again. handleDecode
 * receives each result, beeps and vibrates, puts non-empty text under "result" with RESULT_OK, and
 * always finishes.
 */
package com.app.owon.login;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.text.ToastUtil;
import app.dialog.CustomDialog;
import com.app.smartowon.R;
import camera.CameraManager;
import decoding.CaptureActivityHandler;
import decoding.InactivityTimer;
import com.app.zxing.view.ViewfinderView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.Vector;

import owon.sdk.util.PermissionChecker;
import owon.sdk.util.PermissionsActivity;
import owon.sdk.util.SharePreferenceUtil;

public class MipcaCaptureActivity extends Activity implements SurfaceHolder.Callback {

	/**
	 * Created in initCamera only after the camera opens; set to null in onPause so the next resume
	 * builds a fresh one.
	 */
	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * Chooses in onResume between opening the camera at once and waiting for surfaceCreated.
	 */
	private boolean hasSurface;
	/**
	 * Reset to null on every resume before any new handler receives it.
	 */
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private static final float BEEP_VOLUME = 0.10f;
	private boolean vibrate;
	/**
	 * In milliseconds, as Vibrator.vibrate(long) expects.
	 */
	private static final long VIBRATE_DURATION = 200L;
	/**
	 * Matches the requestCode checked in onActivityResult.
	 */
	private static final int REQUEST_CODE = 0;
	static final String[] PERMISSIONS = new String[]{ Manifest.permission.VIBRATE, Manifest.permission.CAMERA };
	private PermissionChecker mPermissionsChecker;
	private CustomDialog dialog;

	/**
	 * Rewinds the beep after it plays, so the next start plays from the beginning.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer mediaPlayer) {
			mediaPlayer.seekTo(0);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auto_capture_layout);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Must run before the CameraManager.get() calls in onResume and onPause.
		CameraManager.init(getApplication());
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		SharePreferenceUtil sp = new SharePreferenceUtil(this,
                "owon_info");
		sp.setFlag(false);
		// The extra must be present and an Integer, since unboxing a missing value throws
		// NullPointerException. Modes 0 and 3 use the forgotten credentials title, and 1 and 2 the
		// gateway title; any other value leaves both the title and the viewfinder unchanged.
		int value = (Integer) getIntent().getSerializableExtra("textview");
		TextView textview_title = (TextView) findViewById(R.id.textview_title);
		switch (value) {
		case 0:
			textview_title.setText(getString(R.string.forgot_username_password));
			viewfinderView.setTextview(0);
			viewfinderView.invalidate();
			break;
		case 1:
			textview_title.setText(getString(R.string.search_gateway_infomation));
			viewfinderView.setTextview(1);
			viewfinderView.invalidate();			
			break;
		case 2:
			textview_title.setText(getString(R.string.search_gateway_infomation));
			viewfinderView.setTextview(2);
			viewfinderView.invalidate();
			break;
		case 3:
			textview_title.setText(getString(R.string.forgot_username_password));
			viewfinderView.setTextview(3);
			viewfinderView.invalidate();	
			break;
		default:			
			break;
		}		
		
		Button mButtonBack = (Button) findViewById(R.id.button_back);
		mButtonBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
		mPermissionsChecker = new PermissionChecker( this );
		// The permission screen is launched on top while onCreate carries on; its outcome arrives
		// in onActivityResult.
		if( mPermissionsChecker.anyPermissionMissing( PERMISSIONS ) ) {
			startPermissionsActivity();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 from the permission request ends the scan screen, and any other result
		// leaves it open.
		if (requestCode == 0 && resultCode == 1) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.cancel();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops decoding before the preview and camera driver are closed. The handler is then
		// cleared so initCamera builds a new one.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().stopPreview();
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// True when the surface survived the pause, so the camera can reopen now; otherwise the
		// callback opens it once the surface is created.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			// Needed for camera preview on older Android versions, and ignored on newer ones.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// The beep plays only in normal ringer mode, while vibration is enabled on every resume.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The guard keeps a repeated surfaceCreated from opening the camera twice.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Cleared so the next resume waits for a new surface before opening the camera.
		hasSurface = false;

	}

	public void handleDecode(Result result, Bitmap barcode) {
		inactivityTimer.onActivity();
		playBeepSoundAndVibrate();
		String resultString = result.getText();
		// On empty text no result is set, so the caller receives the default RESULT_CANCELED.
		if (resultString.equals("")) {
			ToastUtil.show(MipcaCaptureActivity.this, R.string.scan_fail);
		} else {
			Intent resultIntent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("result", resultString);
			resultIntent.putExtras(bundle);
			this.setResult(RESULT_OK, resultIntent);
		}
		MipcaCaptureActivity.this.finish();
	}

	/**
	 * If openDriver throws IOException or RuntimeException, the method returns without a handler,
	 * so no decoding starts.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		if (handler == null) {
			handler = new CaptureActivityHandler(this, decodeFormats,
                    characterSet);
		}
	}

	private void initBeepSound() {
		// Builds the player only once and only when beeping is allowed. On an IOException the
		// player is set to null and playBeepSoundAndVibrate then skips the sound.
		if (playBeep && mediaPlayer == null) {
			// Makes the hardware volume keys adjust the music stream that the beep plays on.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	private void playBeepSoundAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	private void showMissingPermissionDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		dialog = new CustomDialog(this, R.layout.dialog_video_add_device, getString(R.string.quit),
				getString(R.string.settings), getString(R.string.help));
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_edit_no_title_content, null);
		((TextView) view.findViewById(R.id.password_text)).setText(getString(R.string.string_help_text));
		((LinearLayout) view.findViewById(R.id.wifi_edit_password)).setVisibility(View.GONE);
		dialog.setCustomView(view);
		dialog.setConfirmListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startAppSettings();
			}
		});
		dialog.setCancelListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		dialog.show();
	}

	private void startAppSettings() {
		Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
		intent.setData(Uri.parse("package:" + getPackageName()));
		startActivity(intent);
	}

	private void startPermissionsActivity() {
		PermissionsActivity.startActivityForResult( this, REQUEST_CODE, PERMISSIONS );
	}
	/**
	 * Exposes the decode handler, which is null until the camera has opened, and the viewfinder
	 * overlay. drawViewfinder clears any result bitmap from the overlay.
	 */
	public Handler getHandler() {
		return handler;
	}

	public void drawViewfinder() {
		viewfinderView.clearResultBitmap();
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

}
