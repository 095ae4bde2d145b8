/*
 * Shows the decoded frames of one camera channel on a surface and turns touches into control
 * events. attachCamera registers the view as the camera's IOTC listener and deattachCamera removes
 * it; receiveFrameData keeps only frames of the attached camera and channel and paints each one
 * stretched over the whole surface. A GestureDetector sends single taps to the
 * MonitorClickListener and flings to the DirectionListener as direction codes.
 */
package com.dalterix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IMonitor;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MonitorClickListener;

/**
 * Video view of one camera channel: draws each decoded frame scaled into the view, reports taps
 * and reports swipes as directions (1 up, 2 down, 3 left, 4 right) for pan/tilt.
 */
public class MyMonitor extends SurfaceView implements IMonitor, IRegisterIOTCListener {
	private Camera camera;
	private int channel;
	private boolean dither;
	private MonitorClickListener clickListener;
	private DirectionListener directionListener;
	private Bitmap lastFrame;
	private final GestureDetector gestures;

	public MyMonitor(Context context) {
		this(context, null);
	}

	public MyMonitor(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true on down lets the detector see the rest of the gesture; otherwise
				// no tap or fling would be reported.
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (clickListener != null) {
					clickListener.OnClick();
				}
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// e1 can be null when the detector missed the down event, and then no direction is
				// sent.
				if (directionListener == null || e1 == null) {
					return false;
				}
				float dx = e2.getX() - e1.getX();
				float dy = e2.getY() - e1.getY();
				// The longer axis wins: dx 30, dy -120 gives 1 (up), since screen y grows
				// downward.
				if (Math.abs(dy) > Math.abs(dx)) {
					directionListener.onDirection(dy < 0 ? 1 : 2);
				} else {
					directionListener.onDirection(dx < 0 ? 3 : 4);
				}
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestures.onTouchEvent(event);
	}

	public void setDirectionListener(DirectionListener listener) {
		this.directionListener = listener;
	}

	@Override
	public void SetOnMonitorClickListener(MonitorClickListener listener) {
		this.clickListener = listener;
	}

	@Override
	public void enableDither(boolean dither) {
		this.dither = dither;
	}

	@Override
	public void attachCamera(Camera camera, int channel) {
		// Re-attaching drops the earlier registration first, so the previous camera stops calling
		// this view.
		if (this.camera != null) {
			this.camera.unregisterIOTCListener(this);
		}
		this.camera = camera;
		this.channel = channel;
		// camera must not be null here.
		camera.registerIOTCListener(this);
	}

	@Override
	public void deattachCamera() {
		if (camera != null) {
			camera.unregisterIOTCListener(this);
			camera = null;
		}
	}

	/** The last frame drawn, or null. */
	public Bitmap getLastFrame() {
		return lastFrame;
	}

	@Override
	public void receiveFrameData(Camera camera, int channel, Bitmap bitmap, boolean keyFrame) {
		// Several views may listen to one camera, so frames for other cameras or channels are
		// ignored.
		if (camera != this.camera || channel != this.channel || bitmap == null) {
			return;
		}
		lastFrame = bitmap;
		SurfaceHolder holder = getHolder();
		// lockCanvas returns null while the surface is not ready; the frame is then only stored.
		Canvas canvas = holder.lockCanvas();
		if (canvas != null) {
			// A null source rect takes the whole bitmap; the destination is the whole canvas, so
			// the aspect ratio is not kept.
			canvas.drawBitmap(bitmap, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
			holder.unlockCanvasAndPost(canvas);
		}
	}

	/**
	 * Only receiveFrameData acts; these callbacks are empty.
	 */
	@Override
	public void debugChannelInfo(Camera camera, int channel, int state) {
	}

	@Override
	public void debugIOCtrlData(Camera camera, int channel, int type, int result, byte[] data) {
	}

	@Override
	public void debugSessionInfo(Camera camera, int result) {
	}

	@Override
	public void receiveChannelInfo(Camera camera, int channel, int state) {
	}

	@Override
	public void receiveFrameDataForMediaCodec(Camera camera, int channel, byte[] frameData, int frameLength,
			int frameNumber, byte[] frameInfo, boolean isIFrame, int codecId) {
	}

	@Override
	public void receiveFrameInfo(Camera camera, int channel, long bitRate, int frameRate, int onlineCount,
			int frameCount, int incompleteFrameCount) {
	}

	@Override
	public void receiveIOCtrlData(Camera camera, int channel, int type, byte[] data) {
	}

	@Override
	public void receiveSessionInfo(Camera camera, int state) {
	}

	@Override
	public void retStartChannel(Camera camera, int channel, int result) {
	}

	@Override
	public void retStartListen(Camera camera, int channel, Boolean result) {
	}
}
