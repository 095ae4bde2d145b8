/*
 * Asks the native "qysdk" library for a start/end time stamp pair for a device key, and passes the
 * pair to a registered delegate. The constructor runs the base Init() before the native _Init().
 * getCzswTimeStamp passes the key straight to native code. _onFilePathTimeStamp builds a
 * QYFilePathStamp from a QYParam.
 */
package com.evmevex.qysdk.implement;

import com.evmevex.qysdk.QYDevGetUpLoadFileStampView;
import com.evmevex.qysdk.QYDeviceFileStampDelegate;
import com.evmevex.qysdk.QYFilePathStamp;

public class QYDevGetUpLoadFileStampImplement extends QYBase implements QYDevGetUpLoadFileStampView {

	private QYDeviceFileStampDelegate delegate;

	// 先加载so库
	static {
		System.loadLibrary("qysdk");
	}

	public QYDevGetUpLoadFileStampImplement() {
		super.Init();

		_Init();
	}


	@Override
	public void getCzswTimeStamp(String devKey) {
		_GetCzswTimeStamp(devKey);
	}

	/**
	 * Copies the "startTime" and "endTime" longs into a new QYFilePathStamp. If no delegate has
	 * been set yet, the stamp is dropped.
	 */
	private void _onFilePathTimeStamp(QYParam param) {
		QYFilePathStamp filePathStamp = new QYFilePathStamp();
		filePathStamp.setStartStamp(param.getLong("startTime"));
		filePathStamp.setEndStamp(param.getLong("endTime"));
		if (delegate != null) {
			delegate.onFilePathTimeStamp(filePathStamp);
		}
	}

	/**
	 * 底层数据回调上层方法
	 */
	public void _onJNICall(int nFlag, Object view, QYParam param) {
		// view must be a Callback; a null view does nothing. Any exception from the cast or from
		// the callback is caught and ignored, so it never reaches the native caller.
		try {
			Callback callback = (Callback) view;
			if (callback != null) {
				callback.on(nFlag, param);
			}
		} catch (Exception e) {

		}
	}

	public interface Callback { // 定义要执行的方法接口
		public void on(int nFlag, QYParam param);
	}

	// 上层调用底层的方法
	private native void _Init();
	private native void _GetCzswTimeStamp(String devKey);


	public void SetEventUpLoadFileStampDelegate(
			QYDeviceFileStampDelegate delegate) {
		this.delegate = delegate;
	}


}
