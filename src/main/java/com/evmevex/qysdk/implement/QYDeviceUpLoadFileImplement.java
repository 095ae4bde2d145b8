/*
 * Sends recorded audio and encoded video frames to a native file upload, and reports upload status
 * and folder paths to a delegate. Video frame fields are packed into a QYMessageVideo, turned into
 * bytes by QYEncodeVideo.encode, and then handed to native code. The base Init() must run before
 * the native _Init().
 */
package com.evmevex.qysdk.implement;

import android.os.Environment;

import com.evmevex.qysdk.QYDeviceUpLoadFileDelegate;
import com.evmevex.qysdk.QYDeviceUpLoadFileView;
import com.evmevex.qysdk.QYEncodeVideo;
import com.evmevex.qysdk.QYFileErrorReason;
import com.evmevex.qysdk.QYMessageVideo;
import com.evmevex.util.AndroidEnv;

import java.io.File;

public class QYDeviceUpLoadFileImplement extends QYBase implements
		QYDeviceUpLoadFileView {

	private QYDeviceUpLoadFileDelegate delegate;

	// 先加载so库
	static {
		System.loadLibrary("qysdk");
	}

	public QYDeviceUpLoadFileImplement() {
		super.Init();

		_Init();
	}

	@Override
	public void CloseFileUpLoad() {
		_CloseFileUpLoad();
	}

	@Override
	public void SendUpLoadFileAudioData(byte[] pbAudio) {
		_SendUpLoadFileAudioData(pbAudio);
	}

	@Override
	public void SendUpLoadFileVideoData(long timestamp, byte[] pbVideo,
			byte ifKey, short width, short height, byte frameRate,
			byte encodeType) {
		// All frame fields go into the message before encode() is called, since the encoded bytes
		// are the only thing native code receives.
		QYMessageVideo message = new QYMessageVideo();
		message.setFrameRate(frameRate);
		message.setCurrentTime(timestamp);
		message.setEncodeType(encodeType);
		message.setHeight(height);
		message.setWidth(width);
		message.setIfKey(ifKey);
		message.setEncodeData(pbVideo);

		_SendUpLoadFileVideoData(QYEncodeVideo.encode(message));
	}

	@Override
	public void SetEventUpLoadFileDelegate(QYDeviceUpLoadFileDelegate delegate) {
		this.delegate = delegate;
	}

	/**
	 * Joins the external storage directory with "evmevexData" using File.separator.
	 */
	private String _getFolderPath() {
		// Builds the "evmevexData" folder on external storage; the returned path is whatever
		// AndroidEnv.createFolder gives back.
		String folderPath = Environment
				.getExternalStorageDirectory()
				+ File.separator
				+ "evmevexData";
		String path = AndroidEnv.createFolder(folderPath);
		return path;
	}

	/**
	 * Code 1 is reported as WriteSuccess, 2 as SaveFileMaxSpace and 3 as UnknownError. Other
	 * codes, and any code received while no delegate is set, are dropped.
	 */
	private void _onError(final int nFlag) {
		if (delegate != null) {
			uiHandler.post(new Runnable() {

				@Override
				public void run() {
					if (1 == nFlag) {
						delegate.onFileErrorInfo(QYFileErrorReason.WriteSuccess);
					} else if (2 == nFlag) {
						delegate.onFileErrorInfo(QYFileErrorReason.SaveFileMaxSpace);
					} else if (3 == nFlag) {
						delegate.onFileErrorInfo(QYFileErrorReason.UnknownError);
					}
				}
			});
		}
	}
	private void _onFolderPath(final byte [] pFileNamePaths){
			// Decodes the bytes with the platform default charset. The conversion and the log
			// happen on the calling thread; only the delegate call is posted to uiHandler.
			final String fileNamePaths=new String(pFileNamePaths);
			System.out.println("===cloud_init_111===:"+fileNamePaths);
		if (delegate != null) {
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					delegate.onFolderPath(fileNamePaths);
				}
			});
		}
	}

	/**
	 * 底层数据回调上层方法
	 */
	public void _onJNICall(int nFlag, Object view, QYParam param) {
		// A null view does nothing. Cast or callback exceptions are caught and silently ignored.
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

	private native void _CloseFileUpLoad();

	private native void _SendUpLoadFileAudioData(byte[] pbAudio);

	private native void _SendUpLoadFileVideoData(byte[] encode);


}
