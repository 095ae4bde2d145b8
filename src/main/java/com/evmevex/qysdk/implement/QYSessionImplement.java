/*
 * Bridges a native session library to Java callers: most request methods pack their arguments into
 * a QYParam, a JSON string or plain values, call a private native method with a Callback, and that
 * Callback unpacks the returned QYParam into model objects and posts the caller's listener through
 * uiHandler. _onJNICall turns a native completion into Callback.on, passing its id as ret.
 * sessionType, set by ViewerLogin (1) or DeviceLogin (2), decides which delegate receives alarm,
 * channel and kick-out events, and hasTickout keeps a later disconnect from being reported as
 * Initiative. The same object also serves the QYSessionEx and QYMind interfaces, and static
 * helpers resolve host names to dotted addresses and derive a hex hardware-address string.
 */
package com.evmevex.qysdk.implement;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.StrictMode;
import android.util.Log;

import com.evmevex.qysdk.QYAddDevModel;
import com.evmevex.qysdk.QYAlarmConfig;
import com.evmevex.qysdk.QYAlarmList;
import com.evmevex.qysdk.QYChannelAbility;
import com.evmevex.qysdk.QYChannelCodeCurentSta;
import com.evmevex.qysdk.QYChannelCodeSta;
import com.evmevex.qysdk.QYChannelInfo;
import com.evmevex.qysdk.QYDaysIndex;
import com.evmevex.qysdk.QYDevRunStatusInfo;
import com.evmevex.qysdk.QYDeviceDiskInfo;
import com.evmevex.qysdk.QYDeviceInfo;
import com.evmevex.qysdk.QYDisconnectReason;
import com.evmevex.qysdk.QYIPCInfo;
import com.evmevex.qysdk.QYImageBaseOpt;
import com.evmevex.qysdk.QYImageModules;
import com.evmevex.qysdk.QYLoginModel;
import com.evmevex.qysdk.QYLoginReturnInfo;
import com.evmevex.qysdk.QYMind;
import com.evmevex.qysdk.QYModifyDevInfoModel;
import com.evmevex.qysdk.QYOSDInfo;
import com.evmevex.qysdk.QYPTZConfig;
import com.evmevex.qysdk.QYRecordConfig;
import com.evmevex.qysdk.QYResAddDevModel;
import com.evmevex.qysdk.QYResAllDevModel;
import com.evmevex.qysdk.QYResDevInChnModel;
import com.evmevex.qysdk.QYResDevTypeModel;
import com.evmevex.qysdk.QYResDevTypeNumModel;
import com.evmevex.qysdk.QYResGetDevSeriModel;
import com.evmevex.qysdk.QYResGetOrganModel;
import com.evmevex.qysdk.QYResGetUserInfoModel;
import com.evmevex.qysdk.QYResLoginModel;
import com.evmevex.qysdk.QYResSetUserInfoModel;
import com.evmevex.qysdk.QYResponseModel;
import com.evmevex.qysdk.QYRoleAuth;
import com.evmevex.qysdk.QYSession;
import com.evmevex.qysdk.QYSessionDelegate;
import com.evmevex.qysdk.QYSessionDeviceDelegate;
import com.evmevex.qysdk.QYSessionEx;
import com.evmevex.qysdk.QYSetChannelRecordPan;
import com.evmevex.qysdk.QYSetUserInfoModel;
import com.evmevex.qysdk.QYVideoOrientation;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;

/**
 * Implements all three session interfaces on one object, so GetMind and GetSesionEx can hand back
 * this; uiHandler is not declared in this class and is used by nearly every method to deliver
 * results.
 */
public class QYSessionImplement extends QYBase implements QYSession,
		QYSessionEx, QYMind {
	/**
	 * Held for the hardware-address lookup that _getIMEI performs.
	 */
	private Context context;
	/**
	 * Only ever set to true, by _onTickout, and never cleared in this class; once true, the
	 * runnables posted by _onDisconnect report nothing.
	 */
	private boolean hasTickout = false;
	private QYSessionDelegate viewerDelegate;
	private QYSessionDeviceDelegate deviceDelegate;
	/**
	 * Stays 0 until a login call; ViewerLogin sets 1 and DeviceLogin sets 2 before the native call
	 * completes, so it reflects the last login attempted, not one known to have succeeded.
	 */
	private int sessionType;

	static {
		// Loads the native library once when the class is initialised; every native method below
		// depends on it, and a missing library makes class loading fail with UnsatisfiedLinkError.
		System.loadLibrary("qysdk");
	}

	// 构造
	public QYSessionImplement(Context context) {
		this.context = context;
		super.Init();
		_Init();
	}

	/**
	 * Returns the lowercase hex hardware address found by getLocalMacAddressFromIp, or an empty
	 * string when that lookup fails; the value is also printed to standard output.
	 */
	private String _getIMEI() {
		String devIMEI = getLocalMacAddressFromIp(context);
		System.out.println("======dfadfdsfdsfd===:" + devIMEI);
		return devIMEI;
	}

	/**
	 * Copies the alarm fields out of the native QYParam into a QYAlarmList and delivers it only in
	 * a viewer session (sessionType 1) with a viewer delegate set; device sessions receive no
	 * alarm callback.
	 */
	private void _onAlarm(QYParam param) {
		final QYAlarmList info = new QYAlarmList();

		info.setActionScript(param.getString("alarmActionScript"));
		// alarmId is applied only when present and non-empty, so a blank value leaves the
		// QYAlarmList default in place.
		if (param.getString("alarmId") != null
				&& !"".equals(param.getString("alarmId"))) {
			info.setAlarmID(param.getString("alarmId"));
		}
		info.setChannelID(param.getLong("alarmChannelNo"));
		info.setContent(param.getString("alarmContent"));
		// The device number arrives as text and is parsed with Long.valueOf; a blank value is
		// skipped, while a non-numeric one throws NumberFormatException out of this handler.
		if (param.getString("alarmDeviceNo") != null
				&& !"".equals(param.getString("alarmDeviceNo"))) {
			info.setDevID(Long.valueOf(param.getString("alarmDeviceNo")));
		}
		info.setShotUrl(param.getString("alarmShotUrl"));
		info.setTime(param.getString("alarmTime"));
		info.setType(param.getInt("alarmType"));
		info.setVideoUrl(param.getString("alarmVideoUrl"));

		if (1 == sessionType && viewerDelegate != null) {
			// Delivery is deferred through uiHandler, and viewerDelegate is read again when the
			// runnable runs, so a delegate replaced in between receives the event.
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					viewerDelegate.onAlarm(info);
				}
			});
		}
	}

	/**
	 * Forwards a status change to the viewer delegate as onDeviceStatus(deviceID, status);
	 * channelId is received but not passed on, and nothing is sent outside a viewer session.
	 */
	private void _onChannelStatusChange(final long deviceID,
			final long channelId, final int status) {
		if (1 == sessionType && viewerDelegate != null) {
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					viewerDelegate.onDeviceStatus(deviceID, status);
				}
			});
		}
	}

	/**
	 * Reports an Initiative disconnect to the viewer delegate whatever the sessionType; the code
	 * argument is only printed.
	 */
	private void _onDisconnect(final int code) {
		System.out.println("===intuppept_ondisconnect001===:" + code);
		if (viewerDelegate != null) {
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					// hasTickout is checked when the runnable runs, not when it is posted, so a
					// kick-out that arrives before this runs still suppresses the Initiative
					// report.
					if (!hasTickout) {
						viewerDelegate.onDisConnect(QYDisconnectReason.Initiative);
					}
				}
			});
		}
	}

	/**
	 * Marks the session as kicked out, then tells the delegate that matches the login type that
	 * the disconnect was Passive; with sessionType 0 or no matching delegate nothing is posted,
	 * but hasTickout is still set.
	 */
	private void _onTickout() {
		// Set before posting so that any _onDisconnect runnable running afterwards stays silent
		// instead of adding a second, Initiative report.
		hasTickout = true;
		if (1 == sessionType && viewerDelegate != null) {
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					viewerDelegate.onDisConnect(QYDisconnectReason.Passive);
				}
			});
		} else if (2 == sessionType && deviceDelegate != null) {
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					deviceDelegate.onDisConnect(QYDisconnectReason.Passive);
				}
			});
		}
	}

	/**
	 * Encodes each byte as two lowercase hex digits, padding single digits with 0: {0x0A, (byte)
	 * 0xFF} gives "0aff", and an empty array gives an empty string.
	 */
	public static String byte2hex(byte[] buffer) {
		StringBuffer h = new StringBuffer(buffer.length);
		String temp = "";
		for (byte element : buffer) {
			// Masking with 0xFF turns a negative byte into 0..255, so (byte) 0xFF prints as ff
			// rather than ffffffff.
			temp = Integer.toHexString(element & 0xFF);
			if (temp.length() == 1) {
				h.append("0");
				h.append(temp);
			} else {
				h.append(temp);
			}
		}
		return h.toString();
	}

	/**
	 * Runs cmd and returns the first output line containing filter; earlier lines are only logged.
	 * If the output ends with no match, null is returned, and if starting or reading the process
	 * throws, the empty initial result is returned.
	 */
	private static String callCmd(String cmd, String filter) {
		String result = "";
		String line = "";
		try {
			Process proc = Runtime.getRuntime().exec(cmd);
			InputStreamReader is = new InputStreamReader(proc.getInputStream());
			BufferedReader br = new BufferedReader(is);

			// readLine is tested for null before contains is called, so reaching the end of the
			// stream ends the loop instead of calling contains on null.
			while ((line = br.readLine()) != null && line.contains(filter) == false) {
				Log.i("test", "line: " + line);
			}

			// After the loop line is either the matching line or null at end of stream, and that
			// is what gets returned.
			result = line;
			Log.i("test", "result: " + result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Walks interfaces and their addresses in enumeration order and returns the text of the first
	 * non-loopback address, which may be IPv4 or IPv6; if none exists, or enumeration throws
	 * SocketException, the fixed fallback string is returned.
	 */
	public static String getLocalIpAddress() {
		String ipaddress = "45dd612456";
		try {
			Enumeration<NetworkInterface> networkinterface = NetworkInterface
					.getNetworkInterfaces();
			while (networkinterface.hasMoreElements()) {
				NetworkInterface networks = networkinterface.nextElement();
				Enumeration<InetAddress> ipaddres = networks.getInetAddresses();
				while (ipaddres.hasMoreElements()) {
					InetAddress ip = ipaddres.nextElement();
					if (!ip.isLoopbackAddress()) {
						return ip.getHostAddress().toString();
					}
				}
			}

		} catch (SocketException e) {
			Log.e("WifiPreference IpAddress", e.toString());
		}
		return ipaddress;
	}

	/**
	 * Derives the address text from the first busybox ifconfig output line that contains HWaddr,
	 * as found by callCmd.
	 */
	public static String getLocalMacAddressFromBusybox() {
		String result = callCmd("busybox ifconfig", "HWaddr");

		// 如果返回的result == null，则说明网络不可取
		if (result == null) {
			return "网络出错，请检查网络";
		}
		String Mac = result;
		// Keeps the text from just past the six-letter HWaddr marker up to, but not including, the
		// line's last character, so any separator space before the address stays; an empty result
		// from a failed command is returned unchanged.
		if (result.length() > 0 && result.contains("HWaddr") == true) {
			Mac = result.substring(result.indexOf("HWaddr") + 6,
					result.length() - 1);
			Log.i("test", "Mac:" + Mac + " Mac.length: " + Mac.length());

			Log.i("test", new StringBuilder(Mac).append(" result.length: ")
					.append(Mac.length()).toString());
		}
		return Mac;
	}

	/**
	 * Resolves the string from getLocalIpAddress back to an InetAddress, finds the interface bound
	 * to it and hex-encodes that interface's hardware address with byte2hex. Any exception on the
	 * way, including a missing interface or hardware address, is caught and the result stays
	 * empty.
	 */
	public static String getLocalMacAddressFromIp(Context context) {
		String mac_s = "";
		try {
			byte[] mac;
			NetworkInterface ne = NetworkInterface
					.getByInetAddress(InetAddress
							.getByName(getLocalIpAddress()));
			mac = ne.getHardwareAddress();
			mac_s = byte2hex(mac);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mac_s;
	}

	/**
	 * Generic pass-through: the raw payload goes to native _Call, and the reply bytes are taken
	 * from the proBuffData entry of the result and handed to the listener together with ret
	 * through uiHandler.
	 */
	@Override
	public void Call(String method, byte[] data, final QYSession.OnCall callback) {
		_Call(method, data, new Callback() {
			@Override
			public void on(final int ret, final QYParam param) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						byte[] bytes = param.getBytes("proBuffData");
						callback.on(ret, bytes);
					}
				});
			}
		});
	}

	@Override
	public void CreateDeviceView(final int type, final QYSession.OnCreateDeviceView callback) {
		_CreateDeviceView(type, new Callback() {
			@Override
			public void on(final int ret, final QYParam param) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						// The new QYDeviceImplement is built without anything from the native
						// reply and is handed over whatever ret is, so ret alone tells the caller
						// whether creation succeeded.
						QYDeviceImplement device = new QYDeviceImplement();
						callback.on(ret, device);
					}
				});
			}
		});
	}

	/**
	 * Creates a replay view: the relay connection fields come from relay-prefixed keys in the
	 * native result and are written through QYViewImplement's static setters, then the static
	 * viewType is set to 3 before the listener receives the view.
	 */
	@Override
	public void CreateRePlayHandle(final long id, final int mode,
			final QYSession.OnCreateView callback) {
		_CreateRePlayHandle(id, mode, new Callback() {
			@Override
			public void on(final int ret, final QYParam param) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						QYViewImplement view = new QYViewImplement();
						// These setters and viewType are used on the class, not on the view
						// instance, so each later CreateView, CreateTalkHandle, CreateRePlayHandle
						// or CreateWatchVideoConferencing callback assigns them again.
						QYViewImplement.setRelayId(param
								.getString("relayId"));
						QYViewImplement.setRelayIp(param
								.getString("relayIp"));
						QYViewImplement.setRelayPort(param
								.getInt("relayPort"));
						QYViewImplement.setRelayRoomId(param
								.getString("relayRoomId"));
						QYViewImplement.setRelayViewKey(param
								.getString("relayViewKey"));
						QYViewImplement.setRelayChannelId(param
								.getString("relayChannelId"));
						QYViewImplement.setRelayType(param
								.getInt("relayType"));
						// viewType 3 marks a replay view; CreateView uses 2 and CreateTalkHandle
						// uses 4.
						QYViewImplement.viewType = 3;
						callback.on(ret, view);
					}
				});
			}
		});
	}

	/**
	 * Same flow as CreateRePlayHandle, reading talk-prefixed keys from the reply and setting the
	 * static viewType to 4.
	 */
	@Override
	public void CreateTalkHandle(final long id, final QYSession.OnCreateView callback) {
		_CreateTalkHandle(id, new Callback() {
			@Override
			public void on(final int ret, final QYParam param) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						QYViewImplement view = new QYViewImplement();
						QYViewImplement.setRelayId(param
								.getString("talkId"));
						QYViewImplement.setRelayIp(param
								.getString("talkIp"));
						QYViewImplement.setRelayPort(param
								.getInt("talkPort"));
						QYViewImplement.setRelayRoomId(param
								.getString("talkRoomId"));
						QYViewImplement.setRelayViewKey(param
								.getString("talkViewKey"));
						QYViewImplement.setRelayChannelId(param
								.getString("talkChannelId"));
						QYViewImplement.setRelayType(param
								.getInt("talkType"));
						QYViewImplement.viewType = 4;
						callback.on(ret, view);
					}
				});
			}
		});
	}

	/**
	 * Live view variant: reads view-prefixed keys, where the reply's viewType key feeds
	 * setRelayType, and separately sets the static viewType field to 2.
	 */
	@Override
	public void CreateView(long id, final QYSession.OnCreateView callback) {
		_CreateView(id, new Callback() {
			@Override
			public void on(final int ret, final QYParam param) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						QYViewImplement view = new QYViewImplement();
						QYViewImplement.setRelayId(param
								.getString("viewId"));
						QYViewImplement.setRelayIp(param
								.getString("viewIp"));
						QYViewImplement.setRelayPort(param
								.getInt("viewPort"));
						QYViewImplement.setRelayRoomId(param
								.getString("viewRoomId"));
						QYViewImplement.setRelayViewKey(param
								.getString("viewViewKey"));
						QYViewImplement.setRelayChannelId(param
								.getString("viewChannelId"));
						QYViewImplement.setRelayType(param
								.getInt("viewType"));
						QYViewImplement.viewType = 2;
						callback.on(ret, view);
					}
				});
			}
		});
	}

	/**
	 * Unlike the other Create methods, room settings are sent up front in a QYParam: roomType 2,
	 * zero view and data limits and current_node as createMode, with relayip and relayport passed
	 * directly. channelId is not sent; it is only written to the view once the reply arrives.
	 */
	@Override
	public void CreateWatchVideoConferencing(String relayip, int relayport,
			final String roomId, final String channelId, String key,
			int current_node, final QYSession.OnCreateWatchVideoConferencing callback) {
		final QYParam param = new QYParam();
		param.setInt("roomType", 2);
		param.setString("roomId", roomId);
		param.setString("devKey", key);
		param.setInt("viewLimit", 0);
		param.setInt("dataLimit", 0);
		param.setInt("createMode", current_node);
		_CreateWatchVideoConferencing(relayip, relayport, param, new Callback() {
			@Override
			public void on(final int ret, final QYParam param) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						QYViewImplement view = new QYViewImplement();
						QYViewImplement.setRelayId("1000");// 是否默认一个业务ID？目前是1000
						QYViewImplement.setRelayIp(param
								.getString("relayip"));
						QYViewImplement.setRelayPort(param
								.getInt("relayport"));
						// roomId and channelId come from this method's arguments rather than the
						// reply, the relay type is fixed at 2, and the static viewType is left as
						// an earlier Create call set it.
						QYViewImplement.setRelayRoomId(roomId);
						QYViewImplement.setRelayViewKey(param
								.getString("key"));
						QYViewImplement.setRelayChannelId(channelId);
						QYViewImplement.setRelayType(2);
						// The callback reports the ret the native side returned.
						callback.on(ret, view);
					}
				});
			}
		});
	}

	/**
	 * status is sent under the mode key together with the begin and end time strings; the reply
	 * QYParam is not read and only ret reaches the listener.
	 */
	@Override
	public void DeleteRecordFile(long id, int status, String begin, String end,
			final QYSession.OnDeleteRecordFile callback) {
		final QYParam param = new QYParam();
		param.setInt("mode", status);
		param.setString("startTime", begin);
		param.setString("endTime", end);

		_DeleteRecordFile(id, param, new Callback() {
			@Override
			public void on(final int ret, final QYParam result) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.on(ret);
					}
				});
			}
		});
	}

	/**
	 * Dispatch point for native completions: callback is the Callback object handed to a native
	 * call, and id is delivered to it as ret. A null callback is skipped, and any exception thrown
	 * synchronously by the cast or by on is caught and dropped, so it never reaches the native
	 * caller.
	 */
	public void _onJNICall(int id, Object callback, QYParam param) {
		try {
			final QYSessionImplement.Callback cb = (Callback) callback;
			if (cb != null) {
				cb.on(id, param);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void DeviceLogin(String account, final QYSession.OnDeviceLogin callback) {
		// Set before the native call, so device-session routing of kick-out events applies even if
		// the login later fails.
		this.sessionType = 2;
		_DeviceLogin(account, new Callback() {
			@Override
			public void on(final int ret, final QYParam param) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {

						callback.on(ret);
					}
				});
			}
		});
	}

	@Override
	public void GetAlarmConfig(long id, int channelIndex, final QYSession.OnGetAlarmConfig callback) {
		_GetAlarmConfig(id, channelIndex, new Callback() {
			@Override
			public void on(final int ret, final QYParam param) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						QYAlarmConfig info = new QYAlarmConfig();
						// Only the enable value is read from the reply; SetAlarmConfig sends the
						// same single value under setAlarmEnable.
						info.setEnable(param.getInt("getAlarmEnable"));
						callback.on(ret, info);
					}
				});
			}
		});
	}

	@Override
	public void GetAlarmList(long id, int days, int mode,
			final QYSession.OnGetAlarmList callback) {
		_GetAlarmList(id, days, mode, new Callback() {
			@Override
			public void on(final int ret, final QYParam param) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						ArrayList<QYAlarmList> infos = new ArrayList<>();
						// Entries arrive flattened as index/field keys, so the second alarm's ID
						// is under "1/alarmID"; count is read again on each pass and bounds the
						// list.
						for (int i = 0; i < param.getInt("count"); i++) {
							QYAlarmList info = new QYAlarmList();
							info.setAlarmID(param.getString(i + "/alarmID"));
							info.setDevID(param.getLong(i + "/devID"));
							info.setChannelID(param.getLong(i + "/channelID"));
							info.setType(param.getInt(i + "/type"));
							info.setContent(param.getString(i + "/content"));
							info.setTime(param.getString(i + "/time"));
							info.setShotUrl(param.getString(i + "/shotUrl"));
							info.setVideoUrl(param.getString(i + "/videoUrl"));
							info.setActionScript(param.getString(i
									+ "/actionScript"));
							infos.add(info);
						}
						callback.on(ret, infos);
					}
				});
			}
		});
	}

	/**
	 * Each ability value maps one-to-one from an ability-prefixed key, and abilityErrorNo travels
	 * in the model alongside ret.
	 */
	@Override
	public void GetChanelAbility(long id, final QYSessionEx.OnGetChanelAbility callback) {
		_GetChanelAbility(id, new Callback() {
			@Override
			public void on(final int ret, final QYParam param) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						QYChannelAbility ability = new QYChannelAbility();
						ability.setAperture(param.getInt("abilityAperture"));
						ability.setVideo(param.getInt("abilityVideo"));
						ability.setAudio(param.getInt("abilityAudio"));
						ability.setVenc(param.getInt("abilityVenc"));
						ability.setFlip(param.getInt("abilityFlip"));
						ability.setTalk(param.getInt("abilityTalk"));
						ability.setPtz(param.getInt("abilityPtz"));
						ability.setFocus(param.getInt("abilityFocus"));
						ability.setZoom(param.getInt("abilityZoom"));
						ability.setReplay(param.getInt("abilityReplay"));
						ability.setRecPlan(param.getInt("abilityRecPlan"));
						ability.setWarnPlan(param.getInt("abilityWarnPlan"));
						ability.setErrorNo(param.getInt("abilityErrorNo"));
						callback.on(ret, ability);
					}
				});
			}
		});
	}

	@Override
	public void GetChanelCodeStatu(long id, final QYSessionEx.OnGetChanelCodeStatu callback) {
		_GetChanelCodeStatu(id, new Callback() {
			@Override
			public void on(final int ret, final QYParam param) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						QYChannelCodeSta codeSta = new QYChannelCodeSta();
						// modulescnt is stored as reported, but at most 10 module entries are
						// copied, so a count of 12 still fills only indexes 0 to 9 of the existing
						// modulesls elements.
						codeSta.setModulescnt(param.getInt("modulescnt"));
						for (int i = 0; i < 10
								&& i < param.getInt("modulescnt"); i++) {
							codeSta.getModulesls()[i].setFramerate(param
									.getInt("modulesls/" + i + "/framerate"));
							codeSta.getModulesls()[i].setModule(param
									.getInt("modulesls/" + i + "/module"));
							codeSta.getModulesls()[i].setPicQuality(param
									.getInt("modulesls/" + i + "/picquality"));
							codeSta.getModulesls()[i].setResolution(param
									.getString("modulesls/" + i + "/resolution"));
						}

						// The current I-frame interval is read from curentsta/frameinterval while
						// the range below uses iframeinterval; each key must match exactly what
						// the reply contains.
						codeSta.getCurentsta().setBitRateType(
								param.getInt("curentsta/bitratetype"));
						codeSta.getCurentsta().setEncondeMode(
								param.getInt("curentsta/encondemode"));
						codeSta.getCurentsta().setFrameRate(
								param.getInt("curentsta/framerate"));
						codeSta.getCurentsta().setiFrameInterval(
								param.getInt("curentsta/frameinterval"));
						codeSta.getCurentsta().setModule(
								param.getInt("curentsta/module"));
						codeSta.getCurentsta().setPicQuality(
								param.getInt("curentsta/picquality"));
						codeSta.getCurentsta().setResolution(
								param.getString("curentsta/resolution"));

						// Each range takes two values stored under indexes 0 and 1, while the
						// resolution list takes three, under 0, 1 and 2.
						codeSta.getParamsrange().setFrameRate(
								param.getInt("paramsrange/0/framerate"),
								param.getInt("paramsrange/1/framerate"));
						codeSta.getParamsrange().setiFrameInterval(
								param.getInt("paramsrange/0/iframeinterval"),
								param.getInt("paramsrange/1/iframeinterval"));
						codeSta.getParamsrange().setPicQuality(
								param.getInt("paramsrange/0/picquality"),
								param.getInt("paramsrange/1/picquality"));
						codeSta.getParamsrange().setResolutionList(
								param.getString("paramsrange/0/resolutionlist"),
								param.getString("paramsrange/1/resolutionlist"),
								param.getString("paramsrange/2/resolutionlist"));

						callback.on(ret, codeSta);
					}
				});
			}
		});
	}

	/**
	 * Builds two results from one reply: QYImageModules gets a pair per property from keys ending
	 * in 0 and 1, and QYImageBaseOpt gets the single current values, including the constrast
	 * spelling that SetImageBaseOption also sends.
	 */
	@Override
	public void GetChanelImageModule(long id, final QYSessionEx.OnGetChanelImageModule callback) {
		_GetChanelImageModule(id, new Callback() {
			@Override
			public void on(final int ret, final QYParam param) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						QYImageModules modules = new QYImageModules();
						QYImageBaseOpt opt = new QYImageBaseOpt();

						modules.setBright(param.getInt("module/bright0"),
								param.getInt("module/bright1"));
						modules.setContrast(param.getInt("module/contrast0"),
								param.getInt("module/contrast1"));
						modules.setHue(param.getInt("module/hue0"),
								param.getInt("module/hue1"));
						modules.setSaturation(param.getInt("module/saturation0"),
								param.getInt("module/saturation1"));

						opt.setBright(param.getInt("opt/bright"));
						opt.setConstrast(param.getInt("opt/constrast"));
						opt.setHue(param.getInt("opt/hue"));
						opt.setMode(param.getInt("opt/mode"));
						opt.setSaturation(param.getInt("opt/saturation"));

						callback.on(ret, modules, opt);
					}
				});
			}
		});
	}

	@Override
	public void GetChanelPTZConfig(long id, final QYSession.OnGetChanelPTZConfig callback) {
		_GetChanelPTZConfig(id, new Callback() {
			@Override
			public void on(final int ret, final QYParam param) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						QYPTZConfig config = new QYPTZConfig();
						config.setBaudRate(param.getInt("baudRate"));
						config.setCheck(param.getInt("check"));
						config.setDataBit(param.getInt("dataBit"));
						config.setPosition(param.getInt("position"));
						config.setPresetPoint(param.getInt("presetPoint"));
						config.setSpeed(param.getInt("speed"));
						config.setStopBit(param.getInt("stopBit"));
						config.setTractcnt(param.getInt("tractcnt"));

						// The tract data is set to null here even when tractcnt is non-zero; only
						// the count comes back to the caller.
						config.setTract(null);

						callback.on(ret, config);
					}
				});
			}
		});
	}

	@Override
	public void GetChannelList(long id, final QYSession.OnGetChannelList callback) {
		_GetChannelList(id, new Callback() {
			@Override
			public void on(final int ret, final QYParam param) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						ArrayList<QYChannelInfo> infos = new ArrayList<>();
						// The reply holds channelListNum entries under keys such as "0/channelID",
						// "0/channelCloud" and "0/channelStatus".
						for (int i = 0; i < param.getInt("channelListNum"); i++) {
							QYChannelInfo info = new QYChannelInfo();
							info.setChannelID(param.getLong(i + "/channelID"));
							info.setCloud(param.getInt(i + "/channelCloud"));
							info.setStatus(param.getInt(i + "/channelStatus"));
							infos.add(info);
						}
						callback.on(ret, infos);
					}
				});
			}
		});
	}

	@Override
	public void GetChannelRecordConfig(long id, final QYSession.OnGetChannelRecordConfig callback) {
		_GetChannelRecordConfig(id, new Callback() {
			@Override
			public void on(final int ret, final QYParam param) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						QYRecordConfig config = new QYRecordConfig();
						config.setEnable(param.getInt("enable"));
						callback.on(ret, config);
					}
				});
			}
		});
	}

	/**
	 * Only ret is reported; the reply QYParam is not read.
	 */
	@Override
	public void GetChannelRecordStatus(long id, int index, final QYSession.OnGetChannelRecordStatus callback) {
		_GetChannelRecordStatus(id, index, new Callback() {
			@Override
			public void on(final int ret, final QYParam param) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.on(ret);
					}
				});
			}
		});
	}

	/**
	 * url goes to the native method as its jpgPath argument, and completion is signalled only
	 * through ret.
	 */
	@Override
	public void GetDeviceCapture(long id, String url, final QYSession.OnGetDeviceCapture callback) {
		_GetDeviceCapture(id, url, new Callback() {
			@Override
			public void on(final int ret, final QYParam param) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.on(ret);
					}
				});
			}
		});
	}

	@Override
	public void GetDeviceDiskInfo(long id, final QYSession.OnGetDeviceDiskInfo callback) {
		_GetDeviceDiskInfo(id, new Callback() {
			@Override
			public void on(final int ret, final QYParam param) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						QYDeviceDiskInfo diskInfo = new QYDeviceDiskInfo();
						diskInfo.setDiskNum(param.getInt("diskNum"));
						diskInfo.setChannelId(param.getLong("channelId"));
						// diskNum both sets the stored count and bounds the loop, which writes
						// into existing elements of the QyDeviceDisk array; channelId is a single
						// value for the whole reply.
						for (int i = 0; i < param.getInt("diskNum"); i++) {
							diskInfo.getQyDeviceDisk()[i].setAvailable(param
									.getInt(i + "/available"));
							diskInfo.getQyDeviceDisk()[i].setDiskName(param
									.getString(i + "/diskName"));
							diskInfo.getQyDeviceDisk()[i].setDiskState(param
									.getInt(i + "/diskState"));
							diskInfo.getQyDeviceDisk()[i]
									.setDistCapacity(param.getInt(i
											+ "/distCapacity"));
							diskInfo.getQyDeviceDisk()[i].setFileType(param
									.getInt(i + "/fileType"));
						}
						callback.on(ret, diskInfo);
					}
				});
			}
		});
	}

	/**
	 * index and count go to native parameters named start_index and end_index; the reply lists
	 * deviceListNum entries under keys such as "0/deviceID" and "0/deviceStatus".
	 */
	@Override
	public void GetDeviceList(int index, int count,
			final QYSession.OnGetDeviceList callback) {
		_GetDeviceList(index, count, new Callback() {
			@Override
			public void on(final int ret, final QYParam param) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						ArrayList<QYDeviceInfo> infos = new ArrayList<>();
						for (int i = 0; i < param.getInt("deviceListNum"); i++) {
							QYDeviceInfo info = new QYDeviceInfo();
							info.setDeviceID(param.getLong(i + "/deviceID"));
							info.setStatus(param.getInt(i + "/deviceStatus"));
							infos.add(info);
						}
						callback.on(ret, infos);
					}
				});
			}
		});
	}

	@Override
	public void GetOSDInfo(long id, final QYSession.OnGetOSDInfo callback) {
		_GetOSDInfo(id, new Callback() {
			@Override
			public void on(final int ret, final QYParam param) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						// Reads the same osdEnable and osdText keys that SetOSDInfo writes.
						QYOSDInfo info = new QYOSDInfo();
						info.setEnableText(param.getInt("osdEnable"));
						info.setOsdText(param.getString("osdText"));
						callback.on(ret, info);
					}
				});
			}
		});
	}

	/**
	 * Asks which days of the given year and month have stored files for channel index; the reply
	 * echoes the year and month and lists the days.
	 */
	@Override
	public void GetStoreFileListDayIndex(long id, int index, int year,
			int month, final QYSession.OnGetStoreFileListDayIndex callback) {
		_GetStoreFileListDayIndex(id, index, year, month, new Callback() {
			@Override
			public void on(final int ret, final QYParam param) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						QYDaysIndex indexs = new QYDaysIndex();
						indexs.setDaysnum(param.getInt("indexDayNum"));
						indexs.setMonth(param.getInt("indexMonth"));
						indexs.setYear(param.getInt("indexYear"));

						// indexDayNum bounds the loop, and each day's year, month and day come
						// from keys such as "0/indexsDay", written into existing elements of the
						// days array.
						for (int i = 0; i < param.getInt("indexDayNum"); i++) {
							indexs.getDays()[i].setDay(param.getInt(i
									+ "/indexsDay"));
							indexs.getDays()[i].setMonth(param.getInt(i
									+ "/indexsMonth"));
							indexs.getDays()[i].setYear(param.getInt(i
									+ "/indexsYear"));
						}

						callback.on(ret, indexs);
					}
				});
			}
		});
	}

	@Override
	public void GetVideoOrientation(long id,
			final QYSession.OnGetVideoOrientation callback) {
		_GetVideoOrientation(id, new Callback() {
			@Override
			public void on(final int ret, final QYParam param) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						// Horizontal, vertical, infrared and scene values are read separately,
						// while SetVideoOrientation sends a single mode value.
						QYVideoOrientation videoOrientation = new QYVideoOrientation();
						videoOrientation.setHorizontal(param
								.getInt("orientHorizontal"));
						videoOrientation.setInfrared(param
								.getInt("orientInfrared"));
						videoOrientation.setScene(param.getInt("orientScene"));
						videoOrientation.setVertical(param
								.getInt("orientVertical"));
						callback.on(ret, videoOrientation);
					}
				});
			}
		});
	}

	@Override
	public void GetVideoQuality(long id, final QYSession.OnGetVideoQuality callback) {
		_GetVideoQuality(id, new Callback() {
			@Override
			public void on(final int ret, final QYParam param) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						// current is the active quality module; the available modules arrive as a
						// count plus keys such as "0/getQualityModule" and are returned as a list
						// in index order.
						int current = param.getInt("getQualityCurrent");
						int count = param.getInt("getQualityModuleCount");
						ArrayList<Integer> qualitys = new ArrayList<>();
						for (int i = 0; i < count; i++) {
							qualitys.add(param.getInt(i + "/getQualityModule"));
						}
						callback.on(ret, current, qualitys);
					}
				});
			}
		});
	}

	/**
	 * Requests the viewer's role permissions with client type "android". The reply holds cntNum
	 * pairs of roleFunc code and roleValue, and each code listed below routes its value to one
	 * setter of QYRoleAuth.
	 */
	@Override
	public void GetViewerAuth(final QYSession.OnGetViewerAuth callback) {
		_GetViewerAuth("android", new Callback() {
			@Override
			public void on(final int ret, final QYParam param) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						QYRoleAuth viewerAuth = new QYRoleAuth();
						viewerAuth.setCntNum(param.getInt("cntNum"));
						viewerAuth.setRoleName(param.getString("roleName"));

						for (int i = 0; i < param.getInt("cntNum"); i++) {
							// Codes not listed are ignored and a repeated code overwrites the
							// earlier value; equals is called on the literal, so a missing
							// roleFunc just matches nothing.
							if ("YT".equals(param.getString(i + "/roleFunc")))
								viewerAuth.setAbility_yunTai(param
										.getString(i + "/roleValue"));
							else if ("JT".equals(param.getString(i + "/roleFunc")))
								viewerAuth.setAbility_jieTu(param
										.getString(i + "/roleValue"));
							else if ("FBL".equals(param.getString(i + "/roleFunc")))
								viewerAuth.setAbility_fenBianLv(param
										.getString(i + "/roleValue"));
							else if ("DJ".equals(param.getString(i + "/roleFunc")))
								viewerAuth.setAbility_talk(param.getString(i
										+ "/roleValue"));
							else if ("SHY".equals(param.getString(i + "/roleFunc")))
								viewerAuth.setAbility_voice(param.getString(i
										+ "/roleValue"));
							else if ("FZH".equals(param.getString(i + "/roleFunc")))
								viewerAuth.setAbility_flip(param.getString(i
										+ "/roleValue"));
							else if ("HMZHD".equals(param.getString(i + "/roleFunc")))
								viewerAuth.setAbility_hmzd(param.getString(i
										+ "/roleValue"));
							else if ("HF".equals(param.getString(i + "/roleFunc")))
								viewerAuth.setAbility_playback(param.getString(i
										+ "/roleValue"));
							else if ("BJ".equals(param.getString(i + "/roleFunc")))
								viewerAuth.setAbility_alarm(param.getString(i
										+ "/roleValue"));
							else if ("LXJH".equals(param.getString(i + "/roleFunc")))
								viewerAuth.setAbility_recordplan(param.getString(i
										+ "/roleValue"));
							else if ("SHBGL".equals(param.getString(i + "/roleFunc")))
								viewerAuth.setAbility_devmanage(param.getString(i
										+ "/roleValue"));
							else if ("SHJGL".equals(param.getString(i + "/roleFunc")))
								viewerAuth.setAbility_eventmange(param.getString(i
										+ "/roleValue"));
							else if ("RZH".equals(param.getString(i + "/roleFunc")))
								viewerAuth.setAbility_log(param.getString(i
										+ "/roleValue"));
							else if ("BF".equals(param.getString(i + "/roleFunc")))
								viewerAuth.setAbility_bufang(param.getString(i
										+ "/roleValue"));
							else if ("LX".equals(param.getString(i + "/roleFunc")))
								viewerAuth.setAbility_lunxun(param.getString(i
										+ "/roleValue"));
							else if ("GKSC".equals(param.getString(i + "/roleFunc")))
								viewerAuth.setAbility_gksc(param.getString(i
										+ "/roleValue"));
						}
						callback.on(ret, viewerAuth);
					}
				});
			}
		});
	}

	@Override
	public QYMind GetMind() {
		// Returns this same object, so QYMind calls share the native session and state of this
		// session.
		return this;
	}

	@Override
	public QYSessionEx GetSesionEx() {
		// Returns this same object for the extended channel calls.
		return this;
	}

	@Override
	public void MindGetIpcList(long id, final QYMind.OnMindGetIpcList callback) {
		_MindGetIpcList(id, new Callback() {
			@Override
			public void on(final int ret, final QYParam param) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						ArrayList<QYIPCInfo> infos = new ArrayList<>();
						// The reply lists ipcListNum entries under keys such as "0/ipcSubIp",
						// "0/ipcSubDevId" and "0/ipcSubState".
						for (int i = 0; i < param.getInt("ipcListNum"); i++) {
							QYIPCInfo info = new QYIPCInfo();
							info.setIp(param.getString(i + "/ipcSubIp"));
							info.setSubDevId(param.getString(i
									+ "/ipcSubDevId"));
							info.setState(param.getInt(i + "/ipcSubState"));
							infos.add(info);
						}
						callback.on(ret, infos);
					}
				});
			}
		});
	}

	@Override
	public void MindIpcBind(long id, QYIPCInfo info,
			String account, String password, final QYMind.OnMindIpcBind callback) {
		// The IPC's address, sub-device id and state go in a QYParam, while account and password
		// are separate native arguments; only ret is reported.
		final QYParam param = new QYParam();
		param.setString("bindIpcIp", info.getIp());
		param.setString("bindIpcDevId", info.getSubDevId());
		param.setInt("bindIpcState", info.getState());
		_MindIpcBind(id, param, account, password, new Callback() {
			@Override
			public void on(final int ret, final QYParam result) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.on(ret);
					}
				});
			}
		});
	}

	@Override
	public void MindIpcUBind(long id, int channelIndex,
			ArrayList<QYIPCInfo> info, final QYMind.OnMindIpcUBind callback) {
		final QYParam param = new QYParam();
		// The list is flattened as unBindIpcNum plus index/field keys, so two entries produce keys
		// under 0/ and 1/, and an empty list sends a count of 0.
		param.setInt("unBindIpcNum", info.size());

		for (int i = 0; i < info.size(); i++) {
			param.setString(i + "/unBindIpcIp", info.get(i).getIp());
			param.setString(i + "/unBindIpcDevId", info.get(i).getSubDevId());
			param.setInt(i + "/unBindIpcState", info.get(i).getState());
		}

		_MindIpcUBind(id, channelIndex, param, new Callback() {
			@Override
			public void on(final int ret, final QYParam result) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.on(ret);
					}
				});
			}
		});
	}

	@Override
	public void QYSDK_Add_Device(QYAddDevModel info,
			final QYSession.OnQYSDK_AddDev callback) {
		// The new device is sent as one JSON string whose snake_case keys below form the request
		// body.
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("serial", info.getSerial());
			jsonObj.put("dev_type", info.getDev_type());
			jsonObj.put("dev_name", info.getDev_name());
			jsonObj.put("longitude", info.getLongitude());
			jsonObj.put("latitude", info.getLatitude());
			jsonObj.put("address", info.getAddress());
			jsonObj.put("phone", info.getPhone());
			jsonObj.put("area_code", info.getArea_code());
			jsonObj.put("ip", info.getIp());
			jsonObj.put("local_user", info.getLocal_user());
			jsonObj.put("local_passwd", info.getLocal_passwd());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		_QYSDKAddDevice(jsonObj.toString(), new Callback() {
			@Override
			public void on(final int ret, final QYParam param) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						// The reply is one JSON string parsed twice with Gson: once into the
						// specific result model and once into QYResponseModel for the common
						// response fields, which is then attached to the model.
						String result = param.getString("addDev");
						Gson gson = new Gson();
						QYResAddDevModel devModel = gson.fromJson(result,
								QYResAddDevModel.class);
						QYResponseModel responseModel = gson.fromJson(result,
								QYResponseModel.class);
						devModel.setResponse(responseModel);
						callback.on(ret, devModel);
					}
				});
			}
		});
	}

	@Override
	public void QYSDK_Delete_Device(long info,
			final QYSession.OnQYSDK_DelDev callback) {
		JSONObject jsonObj = new JSONObject();
		try {
			// The request body is just {"dev_id": id}, and the reply is parsed only into
			// QYResponseModel.
			jsonObj.put("dev_id", info);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		_QYSDKDeleteDevice(jsonObj.toString(), new Callback() {
			@Override
			public void on(final int ret, final QYParam param) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						String result = param.getString("deleteDev");
						Gson gson = new Gson();
						QYResponseModel responseModel = gson.fromJson(result,
								QYResponseModel.class);
						callback.on(ret, responseModel);
					}
				});
			}
		});
	}

	@Override
	public void QYSDK_DevNum_Get_DevType(long info,
			final QYSession.OnQYSDK_GetDevTypeByDevid callback) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("dev_id", info);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		_QYSDKDevNumGetDevType(jsonObj.toString(), new Callback() {
			@Override
			public void on(final int ret, final QYParam param) {
				// This callback parses and calls the listener directly without uiHandler, so the
				// listener runs on whatever thread invokes Callback.on.
				String result = param.getString("getDevType");
				Gson gson = new Gson();
				QYResponseModel responseModel = gson.fromJson(result,
						QYResponseModel.class);
				QYResDevTypeNumModel devTypeNumModel = gson.fromJson(result,
						QYResDevTypeNumModel.class);
				devTypeNumModel.setResponse(responseModel);
				callback.on(ret, devTypeNumModel);
			}
		});
	}

	@Override
	public void QYSDK_Get_All_DeviceList(int info1, int info2,
			final QYSession.OnQYSDK_GetAllList callback) {
		JSONObject jsonObj = new JSONObject();
		try {
			// info1 becomes page_size and info2 page_cur, so (20, 1) sends page_size 20 and
			// page_cur 1.
			jsonObj.put("page_size", info1);
			jsonObj.put("page_cur", info2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		_QYSDKGetAllDeviceList(jsonObj.toString(), new Callback() {
			@Override
			public void on(final int ret, final QYParam param) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						String result = param.getString("getAllDevList");
						Gson gson = new Gson();
						QYResponseModel responseModel = gson.fromJson(result,
								QYResponseModel.class);
						QYResAllDevModel allDevModel = gson.fromJson(result,
								QYResAllDevModel.class);
						allDevModel.setResponse(responseModel);
						callback.on(ret, allDevModel);
					}
				});
			}
		});
	}

	@Override
	public void QYSDK_Get_DevType_List(final QYSession.OnQYSDK_GetDevTypeList callback) {
		_QYSDKGetDevTypeList(new Callback() {
			@Override
			public void on(final int ret, final QYParam param) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						// No request data is sent; the reply under getDevTypeList goes through the
						// same double Gson parse as QYSDK_Add_Device.
						String result = param.getString("getDevTypeList");
						Gson gson = new Gson();
						QYResponseModel responseModel = gson.fromJson(result,
								QYResponseModel.class);
						QYResDevTypeModel typeModels = gson.fromJson(result,
								QYResDevTypeModel.class);
						typeModels.setResponse(responseModel);
						callback.on(ret, typeModels);
					}
				});
			}
		});
	}

	@Override
	public void QYSDK_Get_DeviceList_into_ChannelList(long info,
			final QYSession.OnQYSDK_GetChnList callback) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("dev_id", info);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		_QYSDKGetDeviceListintoChannelList(jsonObj.toString(), new Callback() {
			@Override
			public void on(final int ret, final QYParam param) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						// The reply arrives under getDevButtomChnList and is parsed into
						// QYResDevInChnModel plus the common response fields.
						String result = param.getString("getDevButtomChnList");
						Gson gson = new Gson();
						QYResponseModel responseModel = gson.fromJson(result,
								QYResponseModel.class);
						QYResDevInChnModel devInChnModel = gson.fromJson(result,
								QYResDevInChnModel.class);
						devInChnModel.setResponse(responseModel);
						callback.on(ret, devInChnModel);
					}
				});
			}
		});
	}

	@Override
	public void QYSDK_Get_Organized_Tree(int info1, int info2,
			final QYSession.OnQYSDK_GetOranize callBack) {
		JSONObject jsonObj = new JSONObject();
		try {
			// info1 becomes parent_index and info2 recursion in the request.
			jsonObj.put("parent_index", info1);
			jsonObj.put("recursion", info2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		_QYSDKGetOrganizedTree(jsonObj.toString(), new Callback() {
			@Override
			public void on(final int ret, final QYParam param) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						String result = param.getString("getOrganizeTree");
						Gson gson = new Gson();
						QYResponseModel responseModel = gson.fromJson(result,
								QYResponseModel.class);
						QYResGetOrganModel organModel = gson.fromJson(result,
								QYResGetOrganModel.class);
						organModel.setResponse(responseModel);
						callBack.on(ret, organModel);
					}
				});
			}
		});
	}

	@Override
	public void QYSDK_Get_User_Info(
			final QYSession.OnQYSDK_UserInfo callback) {
		_QYSDKGetUserInfo(new Callback() {
			@Override
			public void on(final int ret, final QYParam param) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						// The raw reply is printed to standard output before it is parsed.
						String result = param.getString("getUserInfoJsonData");
						System.out
								.println("==========newSDK_Get_User_zj===="
										+ ":" + result);
						Gson gson = new Gson();
						QYResponseModel responseModel = gson.fromJson(result,
								QYResponseModel.class);
						QYResGetUserInfoModel userInfo = gson.fromJson(result,
								QYResGetUserInfoModel.class);
						userInfo.setResponse(responseModel);
						callback.on(ret, userInfo);
					}
				});
			}
		});
	}

	@Override
	public void QYSDK_Login(QYLoginModel info,
			final QYSession.OnQYSDK_Login callback) {
		// Null account, password or app id are replaced with empty strings on the caller's own
		// model object, which keeps those changes.
		if (info.getAccount() == null) {
			info.setAccount("");
		}
		if (info.getPassWord() == null) {
			info.setPassWord("");
		}
		if (info.getAppId() == null) {
			info.setAppId("");
		}
		// The three strings go to the three-string native overload in the order app id, account,
		// password; no JSON is built here.
		_QYSDKLogin(info.getAppId(), info.getAccount(), info.getPassWord(),
				new Callback() {
					@Override
					public void on(final int ret, final QYParam param) {
						uiHandler.post(new Runnable() {
							@Override
							public void run() {
								// The result is filled from stateInfo, version and versionCode,
								// the same keys ViewerLogin reads, not from a JSON reply.
								QYResLoginModel vResLoginModel = new QYResLoginModel();
								vResLoginModel.setStateInfo(param
										.getString("stateInfo"));
								vResLoginModel.setVersion(param
										.getString("version"));
								vResLoginModel.setVersionCode(param
										.getInt("versionCode"));
								callback.on(ret, vResLoginModel);
							}
						});
					}
				});
	}

	@Override
	public void QYSDK_Serial_Get_Device_Serial(ArrayList<Long> info,
			final QYSession.OnQYSDK_GetDevSeri callback) {
		// Each serial becomes its own object in a JSON array, so [5, 7] is sent as
		// [{"serial":5},{"serial":7}], and an empty list sends [].
		JSONArray jsonArr = new JSONArray();
		for (int i = 0; i < info.size(); i++) {
			JSONObject jsonObj = new JSONObject();
			try {
				jsonObj.put("serial", info.get(i));
				jsonArr.put(jsonObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		_QYSDKSerialGetDeviceSerial(jsonArr.toString(), new Callback() {
			@Override
			public void on(final int ret, final QYParam param) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						String result = param.getString("getdevserial");
						Gson gson = new Gson();
						QYResponseModel responseModel = gson.fromJson(result,
								QYResponseModel.class);
						QYResGetDevSeriModel devSeriModel = gson.fromJson(
								result, QYResGetDevSeriModel.class);
						devSeriModel.setResponse(responseModel);
						callback.on(ret, devSeriModel);
					}
				});
			}
		});
	}

	@Override
	public void QYSDK_Set_User_Info(QYSetUserInfoModel info,
			final QYSession.OnQYSDK_SetUserInfo callBack) {
		JSONObject jsonObj = null;
		if (info != null) {
			// flag is a bit mask of the filled fields: 1 image, 2 old and new password together, 4
			// nick name, 8 real name, 16 email, 32 phone together with rand code. A nick name and
			// an email with everything else blank gives 4 + 16 = 20.
			int flag = 0;
			if (info.getImg() != null && !info.getImg().equals("")) {
				flag += 1;
			}
			// A password change counts only when both old and new values are non-empty; one
			// without the other leaves bit 2 clear.
			if (!info.getNew_passwd().equals("") && !info.getOld_passwd()
					.equals("")) {
				flag += 2;
			}
			if (info.getNick_name() != null && !info.getNick_name().equals("")) {
				flag += 4;
			}
			if (info.getReal_name() != null && !info.getReal_name().equals("")) {
				flag += 8;
			}
			if (info.getEmail() != null && !info.getEmail().equals("")) {
				flag += 16;
			}
			// Likewise bit 32 needs both phone and rand code to be non-empty.
			if (!info.getPhone().equals("") && !info.getRand_code().equals("")) {
				flag += 32;
			}
			// The mask is written back to the caller's model and sent alongside every field, blank
			// or not.
			info.setFlag(flag);
			jsonObj = new JSONObject();

			try {
				jsonObj.put("flag", info.getFlag());
				jsonObj.put("img", info.getImg());
				jsonObj.put("old_passwd", info.getOld_passwd());
				jsonObj.put("new_passwd", info.getNew_passwd());
				jsonObj.put("nick_name", info.getNick_name());
				jsonObj.put("real_name", info.getReal_name());
				jsonObj.put("email", info.getEmail());
				jsonObj.put("phone", info.getPhone());
				jsonObj.put("rand_code", info.getRand_code());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		_QYSDKSetUserInfo(jsonObj.toString(), new Callback() {
			@Override
			public void on(final int ret, final QYParam param) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						String result = param.getString("setUserInfoJsonData");
						Gson gson = new Gson();
						QYResponseModel responseModel = gson.fromJson(result,
								QYResponseModel.class);
						QYResSetUserInfoModel vResSetUserInfoModel = gson
								.fromJson(result, QYResSetUserInfoModel.class);
						vResSetUserInfoModel.setResponse(responseModel);

						callBack.on(ret, vResSetUserInfoModel);
					}
				});
			}
		});
	}

	@Override
	public void QYSDK_Update_Device_Info(QYModifyDevInfoModel info,
			final QYSession.OnQYSDK_ModifyDevInfo callback) {
		if (info != null) {
			// Builds a bit mask of the supplied device fields: 1 name, 4 longitude, 8 latitude, 16
			// address, 32 phone, 64 area code, 128 IP, 256 local user, 512 local password; the
			// value 2 is not set by this method. A name and an IP alone give 1 + 128 = 129.
			int flag = 0;
			if (info.getDev_name() != null && !info.getDev_name().equals("")) {
				flag += 1;
			}
			// Coordinates use 0.0 as the unset marker, so a longitude or latitude of exactly 0.0
			// is not flagged, though it is still sent.
			if (info.getLongitude() != 0.0) {
				flag += 4;
			}
			if (info.getLatitude() != 0.0) {
				flag += 8;
			}
			if (info.getAddress() != null && !info.getAddress().equals("")) {
				flag += 16;
			}
			if (info.getPhone() != null && !info.getPhone().equals("")) {
				flag += 32;
			}
			if (info.getArea_code() != null && !info.getArea_code().equals("")) {
				flag += 64;
			}
			if (info.getIp() != null && !info.getIp().equals("")) {
				flag += 128;
			}
			if (info.getLocal_user() != null && !info.getLocal_user().equals("")) {
				flag += 256;
			}
			if (info.getLocal_passwd() != null && !info.getLocal_passwd().equals("")) {
				flag += 512;
			}
			info.setFlag(flag);
		}
		// dev_id and flag go out together with every field, whether flagged or not.
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("dev_id", info.getDev_id());
			jsonObj.put("flag", info.getFlag());
			jsonObj.put("dev_name", info.getDev_name());
			jsonObj.put("longitude", info.getLongitude());
			jsonObj.put("latitude", info.getLatitude());
			jsonObj.put("address", info.getAddress());
			jsonObj.put("phone", info.getPhone());
			jsonObj.put("area_code", info.getArea_code());
			jsonObj.put("ip", info.getIp());
			jsonObj.put("local_user", info.getLocal_user());
			jsonObj.put("local_passwd", info.getLocal_passwd());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		_QYSDKUpdateDeviceInfo(jsonObj.toString(), new Callback() {
			@Override
			public void on(final int ret, final QYParam param) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						String result = param.getString("updateDevInfo");
						Gson gson = new Gson();
						QYResponseModel responseModel = gson.fromJson(result,
								QYResponseModel.class);
						callback.on(ret, responseModel);
					}
				});
			}
		});
	}

	@Override
	public void QueryChannelCloudRecordStatus(long id, int channelIndex,
			final QYSession.OnQueryChannelCloudRecordStatus callback) {
		_QueryChannelCloudRecordStatus(id, channelIndex, new Callback() {
			@Override
			public void on(final int ret, final QYParam param) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						// Decodes a weekly record plan: the common fields, then for each day a
						// slot count under "i/recordDayTimes" and that many start and end strings
						// under keys such as "2/0/recordStartTime" for day 2, slot 0.
						QYSetChannelRecordPan recordPan = new QYSetChannelRecordPan();
						recordPan.setChannelID(param
								.getLong("recordChannelId"));
						recordPan.setCloud(param.getInt("recordCloud"));
						recordPan.setCurindex(param.getInt("recordCurindex"));
						recordPan.setCurstream(param.getInt("recordCurstream"));
						recordPan.setEnable(param.getInt("recordEnable"));
						recordPan.setRecStreamscnt(param
								.getInt("recordRecStreamscnt"));

						// The number of days is fixed at 7 rather than read from the reply; each
						// day's slot count is stored first because the inner loop bound reads it
						// back from the model.
						for (int i = 0; i < 7; i++) {
							recordPan.getDays()[i].setPlanTimeCount(param
									.getInt(i + "/recordDayTimes"));
							for (int j = 0; j < recordPan.getDays()[i]
									.getPlanTimeCount(); j++) {
								recordPan.getDays()[i].getTimes()[j]
										.setStart(param.getString(i + "/" + j
												+ "/recordStartTime"));
								recordPan.getDays()[i].getTimes()[j].setEnd(param
										.getString(i + "/" + j
												+ "/recordEndTime"));
							}
						}

						callback.on(ret, recordPan);
					}
				});
			}
		});
	}

	/**
	 * Decodes the same reply layout as QueryChannelCloudRecordStatus; the native call here takes
	 * no channel index.
	 */
	@Override
	public void QueryChannelRecordPlan(long id,
			final QYSession.OnQueryChannelRecordPlan callback) {
		_QueryChannelRecordPlan(id, new Callback() {
			@Override
			public void on(final int ret, final QYParam param) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						QYSetChannelRecordPan recordPan = new QYSetChannelRecordPan();
						recordPan.setChannelID(param
								.getLong("recordChannelId"));
						recordPan.setCloud(param.getInt("recordCloud"));
						recordPan.setCurindex(param.getInt("recordCurindex"));
						recordPan.setCurstream(param.getInt("recordCurstream"));
						recordPan.setEnable(param.getInt("recordEnable"));
						recordPan.setRecStreamscnt(param
								.getInt("recordRecStreamscnt"));

						for (int i = 0; i < 7; i++) {
							recordPan.getDays()[i].setPlanTimeCount(param
									.getInt(i + "/recordDayTimes"));
							for (int j = 0; j < recordPan.getDays()[i]
									.getPlanTimeCount(); j++) {
								recordPan.getDays()[i].getTimes()[j]
										.setStart(param.getString(i + "/" + j
												+ "/recordStartTime"));
								recordPan.getDays()[i].getTimes()[j].setEnd(param
										.getString(i + "/" + j
												+ "/recordEndTime"));
							}
						}

						callback.on(ret, recordPan);
					}
				});
			}
		});
	}

	@Override
	public void QueryDevRunStatusInfo(long id,
			final QYSession.OnQueryDevRunStatusInfo callback) {
		_QueryDevRunStatusInfo(id, new Callback() {
			@Override
			public void on(final int ret, final QYParam param) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						QYDevRunStatusInfo dInfo = new QYDevRunStatusInfo();
						dInfo.setChannelid(param.getLong("devChannelid"));
						dInfo.setDate(param.getString("devDate"));
						dInfo.setDeviceseriesid(param.getString("devSeriesid"));
						dInfo.sethVersion(param.getString("devHversion"));
						dInfo.setLocal(param.getInt("devLocal"));
						dInfo.setLog(param.getInt("devLog"));
						dInfo.setResTime(param.getInt("devResTime"));
						dInfo.setrTime(param.getInt("devRtime"));
						dInfo.setsTime(param.getString("devStime"));
						dInfo.setsVersion(param.getString("devSversion"));
						dInfo.setTimeZone(param.getInt("devTimeZone"));
						// The reply's devDst value is stored through setDstArera; SetAreraTiemInfo
						// sends the matching value as areraTimeSwitch.
						dInfo.setDstArera(param.getInt("devDst"));
						dInfo.setDevCityZone(param.getString("devCityZone"));
						callback.on(ret, dInfo);
					}
				});
			}
		});
	}

	@Override
	public void QueryRecordStatus(long id,
			final QYSession.OnQueryRecordStatus callback) {
		_QueryRecordStatus(id, new Callback() {
			@Override
			public void on(final int ret, final QYParam param) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						// The whole result is the single recordStatus integer from the reply.
						int status = param.getInt("recordStatus");
						callback.on(ret, status);
					}
				});
			}
		});
	}

	@Override
	public void Release() {
		// Closes, then releases, the native session; the Java delegates and sessionType are left
		// as they are.
		_Close();
		_Release();
	}

	@Override
	public void SetAlarmConfig(long id, int channelIndex,
			QYAlarmConfig info, final QYSession.OnSetAlarmConfig callback) {
		QYParam param = new QYParam();
		// Only the enable value is sent, with channelIndex passed to the native call separately.
		param.setInt("setAlarmEnable", info.getEnable());
		_SetAlarmConfig(id, channelIndex, param, new Callback() {
			@Override
			public void on(final int ret, final QYParam result) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.on(ret);
					}
				});
			}
		});
	}

	@Override
	public void SetAreraTiemInfo(long id, int timeZoon, String devCityName,
			int devDst, final QYSession.OnSetAreraTiemInfo callback) {
		QYParam param = new QYParam();
		// timeZoon, devCityName and devDst map to the arera-prefixed keys; QueryDevRunStatusInfo
		// reads the corresponding values back as devTimeZone, devCityZone and devDst.
		param.setInt("areraTimeZone", timeZoon);
		param.setString("areraCityName", devCityName);
		param.setInt("areraTimeSwitch", devDst);
		_SetAreraTiemInfo(id, param, new Callback() {
			@Override
			public void on(final int ret, final QYParam result) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.on(ret);
					}
				});
			}
		});
	}

	@Override
	public void SetChanelCode(long id, QYChannelCodeCurentSta info,
			final QYSessionEx.OnSetChanelCode callback) {
		// Sends one encoding setup under camelCase keys such as frameRate and iFrameInterval,
		// which differ from the lowercase keys GetChanelCodeStatu reads back.
		QYParam param = new QYParam();
		param.setInt("module", info.getModule());
		param.setString("resolution", info.getResolution());
		param.setInt("frameRate", info.getFrameRate());
		param.setInt("picQuality", info.getPicQuality());
		param.setInt("iFrameInterval", info.getiFrameInterval());
		param.setInt("bitRateType", info.getBitRateType());
		param.setInt("encondeMode", info.getEncondeMode());

		_SetChanelCode(id, param, new Callback() {
			@Override
			public void on(final int ret, final QYParam result) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.on(ret);
					}
				});
			}
		});
	}

	@Override
	public void SetChannelRecordConfig(long id, QYRecordConfig info,
			QYSession.OnSetChannelRecordConfig callback) {
		// do nothing
	}

	@Override
	public void SetChannelRecordPlan(long id, QYSetChannelRecordPan info,
			final QYSession.OnSetChannelRecordPlan callback) {
		// Flattens the weekly plan as the inverse of the query decode: day slot counts under
		// "i/setTimeCound" and start and end strings under keys such as "0/1/setStart";
		// recStreamscnt is sent as setRecStream.
		QYParam param = new QYParam();
		param.setInt("setCloud", info.getCloud());
		param.setInt("setCurindex", info.getCurindex());
		param.setInt("setCurstream", info.getCurstream());
		param.setInt("setEnable", info.getEnable());
		param.setLong("setChannelId", info.getChannelID());
		param.setInt("setRecStream", info.getRecStreamscnt());

		// All 7 days are always sent; a day with a slot count of 0 contributes only its count key.
		for (int i = 0; i < 7; i++) {
			param.setInt(i + "/setTimeCound", info.getDays()[i]
					.getPlanTimeCount());
			for (int j = 0; j < info.getDays()[i].getPlanTimeCount(); j++) {
				param.setString(i + "/" + j + "/setStart", info.getDays()[i]
						.getTimes()[j].getStart());
				param.setString(i + "/" + j + "/setEnd", info.getDays()[i]
						.getTimes()[j].getEnd());
			}
		}
		_SetChannelRecordPlan(id, param, new Callback() {
			@Override
			public void on(final int ret, final QYParam result) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.on(ret);
					}
				});
			}
		});
	}

	@Override
	public void SetCloudOrDevRecordPlan(long id, QYSetChannelRecordPan info,
			final QYSession.OnSetChannelDevRecordPlan callback) {
		// Builds exactly the same parameters as SetChannelRecordPlan; only the native call that
		// receives them differs.
		QYParam param = new QYParam();
		param.setInt("setCloud", info.getCloud());
		param.setInt("setCurindex", info.getCurindex());
		param.setInt("setCurstream", info.getCurstream());
		param.setInt("setEnable", info.getEnable());
		param.setLong("setChannelId", info.getChannelID());
		param.setInt("setRecStream", info.getRecStreamscnt());

		for (int i = 0; i < 7; i++) {
			param.setInt(i + "/setTimeCound", info.getDays()[i]
					.getPlanTimeCount());
			for (int j = 0; j < info.getDays()[i].getPlanTimeCount(); j++) {
				param.setString(i + "/" + j + "/setStart", info.getDays()[i]
						.getTimes()[j].getStart());
				param.setString(i + "/" + j + "/setEnd", info.getDays()[i]
						.getTimes()[j].getEnd());
			}
		}

		_SetCloudOrDevRecordPlan(id, param, new Callback() {
			@Override
			public void on(final int ret, final QYParam result) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.on(ret);
					}
				});
			}
		});
	}

	@Override
	public void SetDeviceEventDelegate(QYSessionDeviceDelegate delegate) {
		// Receives kick-out events in device sessions; _onTickout checks it before posting and the
		// runnable reads it again when it runs.
		this.deviceDelegate = delegate;
	}

	@Override
	public void SetEventDelegate(QYSessionDelegate delegate) {
		// Receives alarms, channel status, disconnects and, in viewer sessions, kick-outs;
		// _onDisconnect uses it whatever the sessionType.
		this.viewerDelegate = delegate;
	}

	@Override
	public void SetImageBaseOption(long id, QYImageBaseOpt info,
			final QYSessionEx.OnSetImageBaseOption callback) {
		QYParam param = new QYParam();
		// Image options are sent under mode, bright, constrast, saturation and hue, matching the
		// opt keys GetChanelImageModule reads.
		param.setInt("mode", info.getMode());
		param.setInt("bright", info.getBright());
		param.setInt("constrast", info.getConstrast());
		param.setInt("saturation", info.getSaturation());
		param.setInt("hue", info.getHue());
		_SetImageBaseOption(id, param, new Callback() {
			@Override
			public void on(final int ret, final QYParam result) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.on(ret);
					}
				});
			}
		});
	}

	@Override
	public void SetLocalRePlayPath(String filePath) {
		// Passed straight to native code with no callback, so there is no completion or error
		// report.
		_SetLocalRePlayPath(filePath);
	}

	@Override
	public void SetOSDInfo(long id, QYOSDInfo info,
			final QYSession.OnSetOSDInfo callback) {
		QYParam param = new QYParam();
		param.setInt("osdEnable", info.getEnableText());
		param.setString("osdText", info.getOsdText());
		_SetOSDInfo(id, param, new Callback() {
			@Override
			public void on(final int ret, final QYParam result) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.on(ret);
					}
				});
			}
		});
	}

	@Override
	public void SetRecordSwitch(long id, int channelIndex, int start,
			final QYSession.OnSetRecordSwitch callback) {
		// start is passed as given to switch recording for the channel index; only ret is
		// reported.
		_SetRecordSwitch(id, channelIndex, start, new Callback() {
			@Override
			public void on(final int ret, final QYParam param) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.on(ret);
					}
				});
			}
		});
	}

	@Override
	public void SetRecordSwitchTime(long id, int startTime, int endTime,
			final QYSession.OnSetRecordSwitchTime callback) {
		// Start and end times are passed as plain ints; only ret is reported.
		_SetRecordSwitchTime(id, startTime, endTime, new Callback() {
			@Override
			public void on(final int ret, final QYParam param) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.on(ret);
					}
				});
			}
		});
	}

	@Override
	public int SetServer(String host, int port) {
		// The host is resolved to a dotted address before it reaches native code. If the lookup
		// throws UnknownHostException, the error is printed and null is passed to _SetServer,
		// whose int result is returned unchanged.
		String ipAddr = null;
		try {
			ipAddr = getIpAddr(host);
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		return _SetServer(ipAddr, port);
	}

	@Override
	public void SetServerProxy(String host, int port) {
		// Same resolution as SetServer; on a failed lookup null goes to _SetServerProxy and
		// nothing tells the caller.
		String ipAddr = null;
		try {
			ipAddr = getIpAddr(host);
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		_SetServerProxy(ipAddr, port);
	}

	@Override
	public void SetVideoOrientation(long id, int mode,
			final QYSession.OnSetVideoOrientation callback) {
		// The single mode value is sent as given; only ret is reported.
		_SetVideoOrientation(id, mode, new Callback() {
			@Override
			public void on(final int ret, final QYParam param) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.on(ret);
					}
				});
			}
		});
	}

	@Override
	public void SetVideoQuality(long id, int module,
			final QYSession.OnSetVideoQuality callback) {
		// module selects one of the quality modules that GetVideoQuality lists; only ret is
		// reported.
		_SetVideoQuality(id, module, new Callback() {
			@Override
			public void on(final int ret, final QYParam param) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.on(ret);
					}
				});
			}
		});
	}

	@SuppressLint("NewApi")
	public String getIpAddr(final String URL) throws UnknownHostException {
		// These calls replace the calling thread's StrictMode policy and the process-wide VM
		// policy. The thread policy only logs violations, so a network lookup on the main thread
		// is logged and does not crash. The VM policy likewise only logs a leaked SQLite object, and
		// that applies to the whole app after SetServer or SetServerProxy has run once.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().penaltyLog()
				.build());
		// Accepts a host name or an address literal; for a name, getByName blocks on a DNS lookup
		// on the calling thread.
		InetAddress inetAddr = InetAddress.getByName(URL);
		byte[] addr = inetAddr.getAddress();
		String ipAddr = "";
		for (int i = 0; i < addr.length; i++) {
			if (i > 0) {
				ipAddr += ".";
			}
			ipAddr += addr[i] & 0xFF;
		}
		System.out.println("ipAddr== " + ipAddr);
		return ipAddr;
	}

	@Override
	public void ViewerLogin(String name, String password,
			final QYSession.OnViewerLogin callback) {
		// Set before the native call, so viewer routing of alarm, channel and kick-out events
		// starts here even if the login fails.
		this.sessionType = 1;
		_ViewerLogin(name, password, new Callback() {
			@Override
			public void on(final int ret, final QYParam param) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						// stateInfo, version and versionCode from the reply fill the returned
						// QYLoginReturnInfo.
						QYLoginReturnInfo info = new QYLoginReturnInfo();
						info.setStateInfo(param.getString("stateInfo"));
						info.setVersion(param.getString("version"));
						info.setVersionCode(param.getInt("versionCode"));
						callback.on(ret, info);
					}
				});
			}
		});
	}

	/**
	 * Completion hook handed to every native call as a plain Object; _onJNICall casts it back and
	 * calls on with the native result id as ret and the reply QYParam.
	 */
	public interface Callback {
		public void on(final int ret, final QYParam param);
	}

	/**
	 * Native setup, run once from the constructor after the base Init.
	 */
	private native void _Init();

	private native void _Close();

	private native void _Release();

	/**
	 * Carries an arbitrary method name and byte payload; the reply bytes come back under
	 * proBuffData.
	 */
	private native void _Call(String method, byte[] data, Object callback);

	private native void _GetViewerAuth(String client_type, Object callback);

	private native void _GetVideoQuality(long id, Object callback);

	private native void _SetVideoQuality(long id, int module, Object callback);

	private native void _GetVideoOrientation(long id, Object callback);

	private native void _SetVideoOrientation(long id, int mode, Object callback);

	private native void _SetOSDInfo(long id, QYParam param, Object callback);

	private native void _GetOSDInfo(long id, Object callback);

	private native void _SetLocalRePlayPath(String filePath);

	private native void _SetRecordSwitchTime(long id, int startTime,
			int endTime, Object callback);

	private native void _SetRecordSwitch(long id, int channelIndex, int start,
			Object callback);

	private native void _GetStoreFileListDayIndex(long id, int channelIndex,
			int year, int month, Object callback);

	private native void _GetChannelRecordConfig(long id, Object callback);

	private native void _SetChannelRecordConfig(long id, QYParam param,
			Object callback);

	private native void _GetChanelPTZConfig(long id, Object callback);

	private native void _GetChanelCodeStatu(long id, Object callback);

	private native void _SetChanelCode(long id, QYParam param, Object callback);

	private native void _ViewerLogin(String res, String account,
			Object callback);

	private native void _GetChanelAbility(long id, final Object callback);

	private native void _GetChannelList(long id, final Object callback);

	private native void _GetDeviceList(final int start_index,
			final int end_index, final Object callback);

	private native void _GetDeviceDiskInfo(final long id, final Object callback);

	private native void _GetDeviceCapture(long userId, String jpgPath,
			Object callback);

	private native void _GetAlarmConfig(long id, final int stepIndex,
			final Object callback);

	private native void _GetAlarmList(long id, final int mode, final int step,
			final Object callback);

	private native void _DeviceLogin(String pwd, final Object callback);

	private native void _GetChannelRecordStatus(long id, final int stepIndex,
			final Object callback);

	private native void _SetAlarmConfig(long id, int mode, QYParam param,
			final Object callback);

	private native void _SetCloudOrDevRecordPlan(long id, QYParam param,
			final Object callback);

	private native void _SetChannelRecordPlan(long id, QYParam param,
			final Object callback);

	private native void _DeleteRecordFile(long id, QYParam param,
			final Object callback);

	private native void _QueryDevRunStatusInfo(long id, final Object callback);

	private native void _SetAreraTiemInfo(long id, QYParam param,
			final Object callback);

	private native void _QueryChannelCloudRecordStatus(long id, int channelIndex,
			final Object callback);

	private native void _QueryChannelRecordPlan(long id, final Object callback);

	/**
	 * The only native method here that returns a value; SetServer hands that int straight back to
	 * its caller.
	 */
	private native int _SetServer(String res, int res2);

	private native void _SetServerProxy(String res, int res2);

	private native void _CreateView(long id, final Object callback);

	private native void _CreateRePlayHandle(long id, int reType,
			final Object callback);

	private native void _CreateTalkHandle(long id, final Object callback);

	private native void _GetChanelImageModule(long id, final Object callback);

	private native void _SetImageBaseOption(long id, QYParam param,
			final Object callback);

	private native void _CreateDeviceView(int mode, final Object callback);

	private native void _CreateWatchVideoConferencing(String relayip,
			int relayport, QYParam param, Object callback);

	private native void _QueryRecordStatus(long id, final Object callback);

	private native void _QYSDKGetAllDeviceList(String json, Object callback);

	private native void _QYSDKGetDevTypeList(Object callback);

	/**
	 * Single-JSON-string overload; QYSDK_Login uses the three-string overload declared at the end
	 * of the class instead.
	 */
	private native void _QYSDKLogin(String json, Object callback);

	private native void _QYSDKDevNumGetDevType(String json, Object callback);

	private native void _QYSDKAddDevice(String json, Object callback);

	private native void _QYSDKDeleteDevice(String json, Object callback);

	private native void _QYSDKSetUserInfo(String json, Object callback);

	private native void _QYSDKGetUserInfo(Object callback);

	private native void _QYSDKUpdateDeviceInfo(String json, Object callback);

	private native void _QYSDKSerialGetDeviceSerial(String json, Object callback);

	private native void _QYSDKGetDeviceListintoChannelList(String json,
			Object callback);

	private native void _QYSDKGetOrganizedTree(String json, Object callback);

	private native void _MindGetIpcList(long id, final Object callback);

	private native void _MindIpcUBind(long id, int index, QYParam param,
			final Object callback);

	private native void _MindIpcBind(long id, QYParam param, String resP,
			String resU, final Object callback);

	/**
	 * Three-string login overload used by QYSDK_Login, with app id, account and password in that
	 * order.
	 */
	private native void _QYSDKLogin(String res, String res2, String res3,
			final Object callback);

}
