/*
 * Wraps one native device connection. It keeps the SurfaceView and the session delegate it is
 * given, and reports the end of the connection to that delegate as an Initiative disconnect. The
 * base Init() must run before the native _Init().
 */
package com.evmevex.qysdk.implement;

import android.view.SurfaceView;

import com.evmevex.qysdk.QYDevice;
import com.evmevex.qysdk.QYDeviceSessionDelegate;
import com.evmevex.qysdk.QYDisconnectReason;

public class QYDeviceImplement extends QYBase implements QYDevice {

	private SurfaceView surfaceView;
	private QYDeviceSessionDelegate delegate;

	private int netSpeed = 0;
	private int videoRate;

	// 先加载so库
	static {
		System.loadLibrary("qysdk");
	}

	public QYDeviceImplement() {
		super.Init();
		_Init();

	}

	@Override
	public void SetCanvas(SurfaceView surfaceView) {
		this.surfaceView = surfaceView;
	}

	@Override
	public void StartConnect(OnStartConnect onStartConnect) {

	}

	@Override
	public void Release() {
		_Release();
	}

	@Override
	public void SetEventDelegate(QYDeviceSessionDelegate delegate) {
		this.delegate = delegate;
	}

	@Override
	public int GetNetSpeed() {
		return netSpeed;
	}

	/**
	 * Body is empty, so a successful connect does not notify the delegate.
	 */
	private void _onStart() {
		// 连接成功
	}

	/**
	 * Notifies the delegate before Release(), so the listener runs while the native side still
	 * exists. Release() runs whether or not a delegate is set.
	 */
	private void _onEnd() {
		if (delegate != null) {
			delegate.onDisConnect(QYDisconnectReason.Initiative);
		}
		Release();
	}

	/**
	 * Only viewerCount is forwarded; count is not used.
	 */
	private void _onViewerCountChange(int count, int viewerCount) {
		if (delegate != null)
			delegate.onViewerCountChange(viewerCount);
	}

	// 上层调用底层的方法
	private native void _Init();

	private native int _StartConnect();

	private native int _SendVideo(byte[] data);

	private native int _SendAudio(byte[] data);

	private native void _Release();


}
