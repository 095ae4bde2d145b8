/*
 * Android side of a native device session. Requests are packed as a JSON string or a QYParam and
 * passed to a native method along with an anonymous Callback typed as Object. _onJNICall casts
 * such an object back to Callback and runs it. Most callbacks, and the join-room, disconnect,
 * viewer-count and message events, are re-posted to uiHandler, so listeners run on that handler's
 * thread. The two exceptions are DeviceViewPoliceNumLogin and DeviceSendMsg, which call their
 * listener directly. Constructors must run super.Init() before _Init(); Release() closes and then
 * frees the native session.
 */
package com.evmevex.qysdk.implement;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.StrictMode;
import android.telephony.TelephonyManager;

import com.evmevex.qysdk.QYDeviceSession;
import com.evmevex.qysdk.QYDeviceSessionDelegate;
import com.evmevex.qysdk.QYDisconnectReason;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.json.JSONException;
import org.json.JSONObject;

public class QYDeviceSessionImplement extends QYBase implements
		QYDeviceSession {

	/**
	 * Set by SetEventDelegate. Each event handler checks it before posting, so events that arrive
	 * before a delegate is set are lost.
	 */
	private QYDeviceSessionDelegate delegate;

	private Context context;

	// 先加载so库

	static {
		System.loadLibrary("qysdk");
	}

	/**
	 * phoneImei stays null here, so _getIMEI falls back to the TelephonyManager device id.
	 */
	public QYDeviceSessionImplement(Context context) {
		this.context = context;
		super.Init();

		_Init();

	}

	public QYDeviceSessionImplement(Context context, String phoneImei) {
		this.context = context;
		this.phoneImei = phoneImei;
		super.Init();

		_Init();
	}

	/**
	 * Returns the phoneImei given to the constructor if it is non-null and non-empty. Otherwise it
	 * reads the device id from TelephonyManager, which needs a non-null context.
	 */
	private String _getIMEI() {
		System.out.println("=====phoneImei===:" + this.phoneImei);
		if (phoneImei != null && !phoneImei.equals("")) {
			return phoneImei;
		}
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	@Override
	public int SetDeviceServer(String hostName, int servePort) {
		// If the host cannot be resolved, the trace is printed and ip stays null; null is then
		// passed to the native call.
		String ip = null;
		try {
			ip = getIpAddr(hostName);
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		return _SetDeviceServer(ip, servePort);
	}

	@Override
	public void AddDeviceBindInfo(String userName, String password,
			String deviceSn,
			final OnAddDeviceBindInfo onAddDeviceBindInfo) {
		// The JSON fields are user_name, password and device_sn, plus a fixed device_type of
		// "SJCJ".
		JSONObject json = new JSONObject();
		try {
			json.put("user_name", userName);
			json.put("password", password);
			json.put("device_sn", deviceSn);
			json.put("device_type", "SJCJ");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		_AddDeviceBindInfo(json.toString(), new Callback() {
			@Override
			public void on(final int nFlag, final QYParam param) {
				// The native reply is handled on uiHandler's thread. The listener gets the result
				// flag and the "addJsonData" string.
				uiHandler.post(new Runnable() {

					@Override
					public void run() {
						String addJsonData = param.getString("addJsonData");
						onAddDeviceBindInfo.on(nFlag, addJsonData);
					}
				});
			}
		});
	}

	@Override
	public void SetEventDelegate(QYDeviceSessionDelegate delegate) {
		this.delegate = delegate;
	}

	@Override
	public void Release() {
		// _Close runs before _Release, so the connection is shut while the native session still
		// exists.
		_Close();
		_Release();
	}

	private void _onJoinRoom(final QYParam param) {
		if (delegate != null) {
			uiHandler.post(new Runnable() {

				@Override
				public void run() {
					System.out
							.println("=======joinRoom_zhong==:viewId:"
									+ param.getString("deviceViewId")
									+ ";viewIP:"
									+ param.getString("deviceViewIp")
									+ ";port:"
									+ param.getInt("deviceViewPort")
									+ ";viewKey:"
									+ param.getString("deviceViewKey")
									+ ";roomId:"
									+ param.getString("deviceViewRoomId")
									+ ";channId:"
									+ param.getString("deviceViewChannelId")
									+ ";Type:"
									+ param.getInt("deviceViewType"));
					// Builds a view from the seven deviceView* fields of the reply and hands it to
					// the delegate.
					QYDeviceViewImplement view = new QYDeviceViewImplement();
					view.setDeviceViewId(param.getString("deviceViewId"));
					view.setDeviceViewIp(param.getString("deviceViewIp"));
					view.setDeviceViewPort(param.getInt("deviceViewPort"));
					view.setDeviceViewKey(param.getString("deviceViewKey"));
					view.setDeviceViewRoomId(param
							.getString("deviceViewRoomId"));
					// The channel id goes through a static setter, so it is held at class level
					// rather than per view. Each join overwrites it for every
					// QYDeviceViewImplement.
					QYDeviceViewImplement.setDeviceViewChannelId(param
							.getString("deviceViewChannelId"));
					view.setDeviceViewType(param.getInt("deviceViewType"));
					delegate.onJoinRoom(view);
				}
			});
		}

	}

	/**
	 * Maps the native code to a reason: 1 is Unknown, 2 is Initiative, 3 is Passive and -5 is
	 * Bassive. Any other code posts nothing to the delegate.
	 */
	private void _onDisConnect(final int sockId) {
		System.out.println("======sjcj_onDisConnect_zhong=======" + sockId);
		if (delegate != null) {
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					System.out.println("======sjcj_onDisConnect_zhong01======="
							+ sockId + ";;;;"
							+ QYDisconnectReason.Initiative);
					if (1 == sockId) {
						delegate.onDisConnect(QYDisconnectReason.Unknown);
					} else if (2 == sockId) {
						delegate.onDisConnect(QYDisconnectReason.Initiative);
					} else if (3 == sockId) {
						delegate.onDisConnect(QYDisconnectReason.Passive);
					} else if (-5 == sockId) {
						delegate.onDisConnect(QYDisconnectReason.Bassive);
					}
				}
			});
		}
		// Release() runs at once on the calling thread, before the posted runnable, and runs even
		// when no delegate is set.
		Release();
	}

	private void _onViewerCountChange(final int count) {

		if (delegate != null) {
			uiHandler.post(new Runnable() {

				@Override
				public void run() {
					delegate.onViewerCountChange(count);
				}
			});
		}

	}

	private void _onMsgNotice(final QYParam param) {
		if (delegate != null) {
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					// The message type, text and path come from "msgType", "msgtext" and
					// "msgpath".
					int type = param.getInt("msgType");
					String text = param.getString("msgtext");
					String path = param.getString("msgpath");
					System.out.println("===netsdk_device_session01_type===:"
							+ type + ";;;text:" + text + ";;;path:" + path);
					delegate.onMsgNotice(type, text, path);
				}
			});
		}
	}

	/**
	 * 底层数据回调上层方法
	 */
	public void _onJNICall(int nFlag, Object view, QYParam param) {
		// view is the Object that was handed to a native request. A null view does nothing.
		// Exceptions from the cast or from the callback are caught and discarded.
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
	private native void _AddDeviceBindInfo(String param, Object view);
	private native void _Close();
	private native int _SetDeviceServer(String ipStr,int port);

	private native void _Release();


	@Override
	public void GetDeviceUserInfo(String deviceSn,
			OnGetDeviceUserInfo onGetDeviceUserInfo) {
		JSONObject json = new JSONObject();
		try {
			json.put("device_sn", deviceSn);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The request is JSON holding only device_sn. The posted reply gives the listener nFlag
		// and "userJsonData".
		_GetDeviceUserInfo(json.toString(), new Callback() {
			@Override
			public void on(final int nFlag, final QYParam param) {
				uiHandler.post(new Runnable() {

					@Override
					public void run() {
						String userJsonData = param.getString("userJsonData");
						onGetDeviceUserInfo.on(nFlag, userJsonData);
					}
				});
			}
		});

	}

	@Override
	public void GetDeviceBindInfo(String deviceSn,
			OnGetDeviceBindInfo onGetDeviceBindInfo) {
		JSONObject json = new JSONObject();
		try {
			json.put("device_sn", deviceSn);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Same pattern as GetDeviceUserInfo; the reply field read is "bindJsonData".
		_GetDeviceBindInfo(json.toString(), new Callback() {
			@Override
			public void on(final int nFlag, final QYParam param) {
				uiHandler.post(new Runnable() {

					@Override
					public void run() {
						String bindJsonData = param.getString("bindJsonData");
						onGetDeviceBindInfo.on(nFlag, bindJsonData);
					}
				});
			}
		});
	}





	@Override
	public void RecordVedio(long channelNo, int cloud, int type,
			OnRecordVedio onRecordVedio) {
		// The request JSON holds channel_no, cloud and type. The posted reply gives the listener
		// nFlag and "recordJsonData".
		JSONObject json = new JSONObject();
		try {
			json.put("channel_no", channelNo);
			json.put("cloud", cloud);
			json.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		_RecordVedio(json.toString(), new Callback() {
			@Override
			public void on(final int nFlag, final QYParam param) {
				uiHandler.post(new Runnable() {

					@Override
					public void run() {
						String recordJsonData = param.getString("recordJsonData");
						onRecordVedio.on(nFlag, recordJsonData);
					}
				});
			}
		});
	}


	@SuppressLint("NewApi")
	public String getIpAddr(String ip) throws UnknownHostException {
		// The thread policy only logs, so the blocking lookup below is logged rather than
		// rejected; both policies are put back to their previous values once the lookup ends.
		StrictMode.ThreadPolicy oldThreadPolicy = StrictMode.getThreadPolicy();
		StrictMode.VmPolicy oldVmPolicy = StrictMode.getVmPolicy();
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().build());


		InetAddress inetAddress;
		try {
			inetAddress = InetAddress.getByName(ip);
		} finally {
			StrictMode.setThreadPolicy(oldThreadPolicy);
			StrictMode.setVmPolicy(oldVmPolicy);
		}
		byte[] mAddress = inetAddress.getAddress();
		String addressStr = "";

		for (int i = 0; i < mAddress.length; i++) {
			if (i > 0) {
				addressStr += ".";
			}
			addressStr += mAddress[i] & 0xFF;
		}

		System.out.println("ipAddr== " + addressStr);

		return addressStr;
	}

	/**
	 * Set only by the two-argument constructor, and read by _getIMEI.
	 */
	private String phoneImei;

	@Override
	public void DeviceSendAlarmInfo(String deviceSn, OnDeviceSendAlarmInfo onDeviceSendAlarmInfo) {

		// Only deviceSn comes from the caller; every other alarm field is a fixed literal. The
		// listener gets only nFlag.
		JSONObject json = new JSONObject();
		try {
			json.put("subDeviceId", deviceSn);
			json.put("type",1);
			json.put("content","1234321");
			json.put("screenShotUrl","1234321");
			json.put("videoUrl","dfds");
			json.put("postAlarmActionScript","dfdfd");
			json.put("alarmTime","2017-04-17");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		_DeviceSendAlarmInfo(json.toString(), new Callback() {

			@Override
			public void on(int nFlag,final QYParam param) {
				uiHandler.post(new Runnable() {

					@Override
					public void run() {
						onDeviceSendAlarmInfo.on(nFlag);
					}
				});
			}
		});
	}
	@Override
	public void DeviceChannelReport(long channelNo,
			OnDeviceChannelReport onDeviceChannelReport) {
		// channelNo goes straight to native code with no JSON wrapping. The posted reply gives the
		// listener nFlag alone.
		_DeviceChannelReport(channelNo, new Callback() {
			@Override
			public void on(int nFlag, final QYParam param) {
				uiHandler.post(new Runnable() {

					@Override
					public void run() {
						onDeviceChannelReport.on(nFlag);
					}
				});
			}
		});

	}

	@Override
	public void DeviceViewerLogin(OnDeviceViewerLogin onDeviceViewerLogin) {
		_DeviceViewerLogin(new Callback() {

			@Override
			public void on(int nFlag, final QYParam param) {
				uiHandler.post(new Runnable() {

					@Override
					public void run() {
						// The listener gets nFlag and the "platFormDeviceId" long from the reply.
						long deviceId = param.getLong("platFormDeviceId");
						onDeviceViewerLogin.on(nFlag, deviceId);
					}
				});
			}
		});
	}

	//sjcj设备信息
	@Override
	public void CzswWatchVideoConferencing(String deviceSn, int channelNo,
			final String roomId, final String channelId, final String devKey, int createMode,
			final OnCzswWatchVideoConferencing onCzswWatchVideoConferencing) {
		// The request parameters fix roomType at 2 and viewLimit and dataLimit at 0. roomId,
		// devKey and createMode come from the caller.
		QYParam param = new QYParam();
		param.setInt("roomType", 2);
		param.setString("roomId", roomId);
		param.setString("devKey", devKey);
		param.setInt("viewLimit", 0);
		param.setInt("dataLimit", 0);
		param.setInt("createMode", createMode);

		_CzswWatchVideoConferencing(deviceSn, channelNo, param, new Callback() {

			@Override
			public void on(int nFlag, final QYParam param) {
				uiHandler.post(new Runnable() {

					@Override
					public void run() {
						// The listener gets nFlag and a view with id
						// "1000" and type 2. The relay address, port and key come from the reply;
						// the room and channel ids come from the caller.
						final QYDeviceViewImplement view = new QYDeviceViewImplement();
						view.setDeviceViewId("1000");
						view.setDeviceViewIp(param.getString("relayip"));
						view.setDeviceViewPort(param.getInt("relayport"));
						view.setDeviceViewRoomId(roomId);
						view.setDeviceViewKey(param.getString("key"));
						QYDeviceViewImplement.setDeviceViewChannelId(channelId);
						view.setDeviceViewType(2);
						onCzswWatchVideoConferencing.on(nFlag,view);
					}
				});
			}
		});
	}

	@Override
	public void DeviceViewPoliceNumLogin(int createMode, String devKey,
			String deviceLbs, String emailNum, String deviceProvider,
			final String devSn, OnDeviceViewPoliceNumLogin onDeviceViewPoliceNumLogin) {
		// The listener is called directly on the thread that delivers the reply, not through
		// uiHandler. It gets "platFormDeviceId", "headImageUrl" and "policeNickName".
		_DeviceViewPoliceNumLogin(createMode, devKey, deviceLbs,
				emailNum, deviceProvider, devSn, new Callback() {

					@Override
					public void on(int nFlag, final QYParam param) {
						long platFormDeviceId = param.getLong("platFormDeviceId");
						String head_url = param.getString("headImageUrl");
						String policeName = param.getString("policeNickName");
						System.out.println("=======head_url02===:" + platFormDeviceId + ";;;url:::" + head_url + ";;;policeNickName:::" + policeName);
						onDeviceViewPoliceNumLogin.on(nFlag, platFormDeviceId,head_url,policeName);

					}
				});
	}

	@Override
	public void DeviceSendMsg(int deviceViewId, String devSn, String sendCmd,
			final OnDeviceSendMsg onDeviceSendMsg) {
		// Like the police login, this calls the listener on the replying thread and passes only
		// nFlag.
		_DeviceSendMsg(deviceViewId, devSn, sendCmd, new Callback() {

			@Override
			public void on(int nFlag, final QYParam param) {
				onDeviceSendMsg.on(nFlag);
			}
		});
	}

	@Override
	public void SetDeviceUnBindInfo(String userName, String phoneNum,
									String emailNum, OnUnBindDeviceBindInfo onUnBindDeviceBindInfo) {

	}

	/**
	 * Each native request below takes its Callback as an Object, the view argument that _onJNICall
	 * casts back.
	 */
	private native void _CzswWatchVideoConferencing(String userName,
			int roomType, QYParam param, Object view);

	private native void _DeviceChannelReport(long devChanSn, Object view);

	private native void _DeviceSendAlarmInfo(String json, Object view);

	private native void _DeviceViewerLogin(Object view);

	private native void _DeviceViewPoliceNumLogin(int createMode,
			String devKey, String deviceLbs, String emailNum,
			String deviceProvider, String devSn, Object view);

	private native void _DeviceSendMsg(int deviceViewId, String devSn,
			String sendCmd, Object view);

	private native void _GetDeviceBindInfo(String userName, Object view);

	private native void _GetDeviceUserInfo(String userName, Object view);

	private native void _RecordVedio(String userName, Object view);


}
