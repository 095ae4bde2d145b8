package app.camera;

import android.content.Context;
import android.graphics.Bitmap;

import com.app.owon.DGVideo.AppPaths;
import com.app.owon.widget.AppManager;
import com.tutk.IOTC.Camera;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.dalterix.CameraUtils;

import owon.sdk.util.SharePreferenceUtil;

/**
 * Camera actions shared by the live-view screens: talk, snapshot, manual recording and the
 * record query of the playback list. Snapshots and recordings go to
 * appDir/&lt;account&gt;/dgscreenshot and appDir/&lt;account&gt;/dgrecord, where the playback
 * screen looks for them.
 */
public class CameraActions {
	private static final int CHANNEL = 0;

	public static void startTalk(Camera camera) {
		if (camera == null) {
			return;
		}
		camera.startSpeaking(CHANNEL);
	}

	/** Ends talking; listening goes on when the sound was on (voiceFlag). */
	public static void stopTalk(Camera camera, boolean voiceFlag) {
		if (camera == null) {
			return;
		}
		camera.stopSpeaking(CHANNEL);
		if (voiceFlag) {
			camera.startListening(CHANNEL, true);
		}
	}

	/** Saves the current frame as a PNG; returns the file, or null when there is no frame. */
	public static File takeSnapshot(Context context, Camera camera) {
		if (camera == null) {
			return null;
		}
		Bitmap frame = camera.Snapshot(CHANNEL);
		if (frame == null) {
			return null;
		}
		File file = new File(folder(context, "dgscreenshot"), stamp() + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			return null;
		}
		return file;
	}

	public static void startRecording(Camera camera) {
		if (camera == null) {
			return;
		}
		camera.startRecording(new File(folder(AppManager.getInstance(), "dgrecord"), stamp() + ".mp4").getPath());
	}

	public static void stopRecording(Camera camera) {
		if (camera == null) {
			return;
		}
		camera.stopRecording();
	}

	/** Asks the camera for the card recordings between the two times (all types). */
	public static void queryRecords(Camera camera, long startTime, long endTime) {
		if (camera == null) {
			return;
		}
		CameraUtils.getVideotape(camera, startTime, endTime, 0);
	}

	/** Seconds as "mm:ss", or "h:mm:ss" from one hour on. */
	public static String formatTime(long seconds) {
		long h = seconds / 3600;
		long m = seconds % 3600 / 60;
		long s = seconds % 60;
		return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
	}

	private static File folder(Context context, String name) {
		String account = new SharePreferenceUtil(context, "owon_info").getAccount();
		File dir = new File(AppPaths.appDir + File.separator + account + File.separator + name);
		dir.mkdirs();
		return dir;
	}

	private static String stamp() {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
	}
}
