/*
 * Implements the device side of a room session on top of a native library. Connection settings are
 * written into static fields through setters, packed into a QYParam by DeviceConnectRoom, and
 * handed to native methods along with a Callback object. Results come back through _onJNICall,
 * which casts the sender back to that Callback, and the Java wrappers then post the result on
 * uiHandler before calling the caller's listener. Outgoing audio, video and text go straight to
 * native send methods, while the private _on handlers forward incoming text, viewer changes,
 * disconnects and regions to the delegate, and play audio. Release closes the native session and
 * then releases it.
 */
package com.evmevex.qysdk.implement;

import android.os.Environment;

import com.evmevex.audio.AudioPlay;
import com.evmevex.qysdk.QYDeviceView;
import com.evmevex.qysdk.QYDeviceViewDelegate;
import com.evmevex.qysdk.QYDisconnectReason;
import com.evmevex.qysdk.QYEncodeVideo;
import com.evmevex.qysdk.QYMessageVideo;
import com.evmevex.qysdk.QYSetRegion;
import com.evmevex.util.AndroidEnv;

import java.io.File;

/**
 * 设备的实现类
 *
 */
public class QYDeviceViewImplement extends QYBase implements QYDeviceView {
	// --------------------------------------------------
	// 加载sdk
	static {
		// Runs once when the class is initialised, so the native methods below are linked before
		// any instance exists; a missing library fails here with UnsatisfiedLinkError.
		System.loadLibrary("qysdk");
	}

	// --------------------------------------------------
	// 回调
	public interface Callback {
		void on(int result, QYParam param);
	}

	// 委托
	private QYDeviceViewDelegate delegate;

	public QYDeviceViewImplement() {
		// 初始化基类
		super.Init();

		// 初始化
		_Init();
	}

	/**
	 * All values come from the static fields, so the setters must be called first; an unset string
	 * goes in as null and an unset port or type as 0.
	 */
	@Override
	public void DeviceConnectRoom(final OnDeviceConnectRoom callback) {
		// 参数
		QYParam param = new QYParam();
		param.setString("devId", deviceViewId);
		param.setString("devRoomIp", deviceViewIp);
		param.setString("devRoomId", deviceViewRoomId);
		param.setString("devRoomKey", deviceViewKey);
		param.setString("devRoomChannelId", deviceViewChannelId);
		param.setInt("devRoomPort", deviceViewPort);
		param.setInt("devRoomType", deviceViewType);
		System.out.println("=======joinRoom_connect===devId:"+deviceViewId+";;;;;"+deviceViewIp+";;;;;"+deviceViewRoomId+";;;;;"+deviceViewChannelId+";;;;;"+deviceViewPort+";;;;"+deviceViewType);
		// 回调
		Callback cb = new Callback() {
			@Override
			public void on(final int result, QYParam param) {
				// The native result is re-posted on uiHandler so the caller's listener runs on
				// that handler's thread rather than on the thread the result arrived on.
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.on(result);
					}
				});
			}
		};
		// 连接
		_DeviceConnectRoom(param, cb);
	}

	/**
	 * Closes the native session first and only then releases native resources.
	 */
	@Override
	public void Release() {
		// 关闭
		_Close();

		// 反初始化
		_Release();
	}

	@Override
	public void SendAudioDatas(byte[] receiveBytes) {
		_SendAudioData(receiveBytes);
	}

	/**
	 * Passes the bytes unchanged to the native video sender, unlike SendVideoData, which first
	 * wraps the frame with its metadata.
	 */
	@Override
	public void SendDataToUsb(final byte[] data) {
		_SendVideoData(data);
	}

	@Override
	public void SendVideoData(long time,final byte[] data, byte key, short width,
			short height, byte rate, byte encodeType) {
		QYMessageVideo video=new QYMessageVideo();
		video.setFrameRate(rate);
		video.setCurrentTime(time);
		video.setEncodeType(encodeType);
		video.setHeight(height);
		video.setWidth(width);
		video.setIfKey(key);
		video.setEncodeData(data);
		// Serialises the frame together with its size, rate, key flag, timestamp and encode type
		// into one buffer for the native sender.
		byte[] videobytes=QYEncodeVideo.encode(video);
		_SendVideoData(videobytes);
	}

	@Override
	public void SendWordToClient(String string,
			final OnSendWordToClient callback) {
		_SendWordToClient(string, new Callback() {
			@Override
			public void on(final int result, QYParam param) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.on(result);
					}
				});
			}
		});
	}

	@Override
	public void SetEventDelegate(QYDeviceViewDelegate delegate) {
		this.delegate = delegate;
	}

	// ------------------------------------------------------------------
	// 回调,来自Native
	public void _onJNICall(int action, Object sender, QYParam param) {
		try {
			// 异步回调
			Callback callback = (Callback) sender;
			if (callback != null) {
				callback.on(action, param);
			}
		} catch (Exception e) {

		}
	}

	// 初始化
	private native void _Init();

	private String _getFolderPath() {
		String string = Environment.getExternalStorageDirectory()
				+ File.separator + "evmevexData";
		string = AndroidEnv.createFolder(string);
		return string;
	}

	// 断开连接
	private void _onDisConnect(int action) {
		// The action code is not used; every disconnect is reported as Initiative.
		if (delegate != null) {
			delegate.onDisConnect(QYDisconnectReason.Initiative);
		}
	}

	// 收到文字消息
	private void _onSetWords(String string) {
		if (delegate != null) {
			delegate.onSetWords(string);
		}
	}

	// 观看者变化
	private void _onViewErChange(int action) {
		if (delegate != null) {
			delegate.onViewErChange(action);
		}
	}

	// 播放音频数据
	private void _onAudio(byte[] data) {
		AudioPlay.getInstance().play(data);
	}

	// 设置区域
	private void _setRegion(QYParam param) {
		QYSetRegion region = new QYSetRegion();
		// A missing key reads as 0 through QYParam.getInt, so absent coordinates become 0.
		region.setLeftTopRegionX(param.getInt("regionLeftTopX"));
		region.setLeftTopRegionY(param.getInt("regionLeftTopY"));
		region.setRightBottomRegionX(param.getInt("regionRightBottomX"));
		region.setRightBottomRegionY(param.getInt("regionRightBottomY"));
		if (delegate != null) {
			delegate.onSetRegion(region);
		}
	}

	// 释放
	private native void _Release();

	// 关闭
	private native void _Close();

	// 连接参数( 参数, 回调)
	private native void _DeviceConnectRoom(QYParam param, Object callback);

	// 发送视频数据
	private native void _SendVideoData(byte[] bytes);

	// 发送音频数据
	private native void _SendAudioData(byte[] bytes);

	// 发送对用户的消息
	private native void _SendWordToClient(String string, Object object);

	/**
	 * These connection settings are static, so all instances share them and the last setter call
	 * wins, even through the instance setters.
	 */
	public static String deviceViewId;

	public static String deviceViewIp;

	public static String deviceViewRoomId;

	public static String deviceViewKey;

	public static String deviceViewChannelId;

	public static int deviceViewPort;

	public static int deviceViewType;


	public String getDeviceViewKey() {
		return deviceViewKey;
	}

	public String getDeviceViewRoomId() {
		return deviceViewRoomId;
	}

	public int getDeviceViewType() {
		return deviceViewType;
	}

	public void setDeviceViewId(String deviceViewId){
		QYDeviceViewImplement.deviceViewId=deviceViewId;
	}

	public static void setDeviceViewChannelId(String deviceViewChannelId) {
		QYDeviceViewImplement.deviceViewChannelId = deviceViewChannelId;
	}

	public void setDeviceViewIp(String deviceViewIp){
		QYDeviceViewImplement.deviceViewIp=deviceViewIp;
	}

	public void setDeviceViewRoomId(String deviceViewRoomId){
		QYDeviceViewImplement.deviceViewRoomId=deviceViewRoomId;
	}

	public void setDeviceViewKey(String deviceViewKey){
		QYDeviceViewImplement.deviceViewKey=deviceViewKey;
	}

	public void setDeviceViewPort(int deviceViewPort) {
		QYDeviceViewImplement.deviceViewPort = deviceViewPort;
	}

	public void setDeviceViewType(int deviceViewType) {
		QYDeviceViewImplement.deviceViewType = deviceViewType;
	}

	public static String getDeviceViewId() {
		return deviceViewId;
	}

	public static String getDeviceViewIp() {
		return deviceViewIp;
	}

	public static String getDeviceViewChannelId() {
		return deviceViewChannelId;
	}

	public static int getDeviceViewPort() {
		return deviceViewPort;
	}
}
