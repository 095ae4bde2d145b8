/*
 * Wraps the IOTC Camera library for an Android app: static helpers build binary IO control
 * requests and send each one to channel 0 of a given Camera, and IOTCListener turns the library's
 * callbacks into app-level events. init must run first, because it configures the IOTC and RDT
 * libraries and creates the shared Gson instance. IOTCListener.receiveIOCtrlData needs that
 * instance to serialise every decoded reply. Replies reach receiveIOCtrlData, which switches on
 * the reply type and decodes the little-endian payload into a gson model object. It then passes
 * that object's JSON, tagged with a Command, to each registered ResultListener. Connection and
 * session state codes become ConnectState values for a single ConnectListener, and video frames
 * are forwarded to the frame listeners.
 */
package com.dalterix;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Handler;

import com.dalterix.gson.AlarmSettingInfo;
import com.dalterix.gson.AlarmTime;
import com.dalterix.gson.CameraNet;
import com.dalterix.gson.DeviceInfo;
import com.dalterix.gson.EventMessageList;
import com.dalterix.gson.GetNormalResult;
import com.dalterix.gson.GetPaninfo;
import com.dalterix.gson.GetPhotoResq;
import com.dalterix.gson.PlayControlResq;
import com.dalterix.gson.RecordInfo;
import com.dalterix.gson.RecordList;
import com.dalterix.gson.SetResult;
import com.dalterix.gson.VersionInfo;
import com.dalterix.gson.WifiDetail;
import com.dalterix.gson.WifiListResult;
import com.dalterix.parameter.ConnectState;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;
import com.tutk.IOTC.RDTAPIs;
import com.tutk.IOTC.st_LanSearchInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.google.gson.Gson;

/**
 * Holds only two pieces of static state: the handler used by playSound and the Gson instance
 * created by init. Nothing here tracks which cameras exist or are connected.
 */
public class CameraUtils {
	/**
	 * Built with the no-argument constructor when the class is first loaded, so it binds to that
	 * thread's Looper, and loading the class on a thread without a Looper throws. playSound's
	 * delayed stop runs on this thread.
	 */
	public static Handler handler = new Handler();
	/**
	 * Null until init runs. receiveIOCtrlData calls gson.toJson for every reply it handles, so a
	 * reply handled before init would throw NullPointerException.
	 */
	private static Gson gson;

	/**
	 * Runs the library's LAN search and turns each result into a Device holding its UID and IP,
	 * decoding the raw byte arrays with the platform default charset. Returns null rather than an
	 * empty list when the search yields null or no results.
	 */
	public static List<Device> SearchLAN()
	{
		st_LanSearchInfo[] infos = Camera.SearchLAN();
		List<Device> devices = null;
		if (infos != null&&infos.length>0) {
			devices = new ArrayList<Device>();
			for(st_LanSearchInfo info:infos)
			{
				Device device=new Device();
				String uid=new String(info.UID) ;
				String it=new String(info.IP) ;
				// A UID already seen in this search is skipped, so only the first IP reported for
				// a UID is kept. For example, results A/ip1, B/ip2, A/ip3 give two devices: A with
				// ip1 and B with ip2. The linear scan makes this quadratic in the number of
				// results.
				boolean hasUid=false;
				for(int k=0;k<devices.size();k++)
				{
					if(uid.equals(devices.get(k).getUid()))
					{
						hasUid=true;
						break;
					}
						
				}
				if(hasUid)
					continue;
				device.setUid(uid);
				device.setIp(it);
				devices.add(device);
			}
		} 
		return devices;
	}
    /**
     * The version string loses its dots before encoding, so "1.2.3" is sent as the bytes of "123".
     * The url is sent as raw bytes in the platform default charset. A null url or version throws
     * NullPointerException before anything is sent. receiveIOCtrlData reports types 24599, 24600
     * and 24601 as UPGRADE, UPGRADE_PROGRESS and UPGRADE_RESULT.
     */
    public static void Update(Camera camera,String url,String version) {
		byte[]bfile=null;
		byte[]bversion=null;
		bfile=url.getBytes();
		bversion=version.replace(".", "").getBytes();
	    byte[]content=BYAVIOCTRLDEFs.SMsgAVIoctrlUpDateReq.parseConent(0,bfile ,bversion);
	    camera.sendIOCtrl(0, 24598,content );
    }
    /**
     * Sends the old and new passwords in one request. receiveIOCtrlData reports type 819 as a
     * SetResult under Command.SETPASSWORD.
     */
    public static void changePassword(Camera camera, String oldPasswd, String newPasswd) {
        camera.sendIOCtrl(0, 818, AVIOCTRLDEFs.SMsgAVIoctrlSetPasswdReq.parseContent(oldPasswd, newPasswd));
    }

    /**
     * receiveIOCtrlData reports type 897 as a SetResult under Command.FORMATEXTSTORAGE.
     */
    public static void formatExtstorage(Camera camera) {
        camera.sendIOCtrl(0, 896, AVIOCTRLDEFs.SMsgAVIoctrlFormatExtStorageReq.parseContent(0));
    }

    /**
     * Uses the shared SMsgAVIoctrlNormaReq builder with argument 0, as getInstallMode,
     * getRecordSet, setIFrame and startCamre also do, so only the request type tells these calls
     * apart. receiveIOCtrlData decodes type 24647 into AlarmSettingInfo.
     */
    public static void getAlarmSetting(Camera camera) {
        camera.sendIOCtrl(0, 24646, BYAVIOCTRLDEFs.SMsgAVIoctrlNormaReq.parseContent(0));    
    }

    /**
     * Sends an empty payload, as getWifiinfo does, whereas getApMoudle and getVisionInfo send four
     * zero bytes.
     */
    public static void getAlarmingInfo(Camera camera) {
        camera.sendIOCtrl(0, 24656, new byte[0]);
    }

    public static void getApMoudle(Camera camera) {
        camera.sendIOCtrl(0, 24636, new byte[4]);
    }

    /**
     * receiveIOCtrlData reads type 817 as two little-endian ints at offsets 40 and 44 and builds a
     * DeviceInfo from them.
     */
    public static void getDeviceInfo(Camera camera) {
        camera.sendIOCtrl(0, 816, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
    }

    public static void getFlipMode(Camera camera) {
        camera.sendIOCtrl(0, 882, AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(0));
    }

    public static void getInstallMode(Camera camera) {
        camera.sendIOCtrl(0, 24661, BYAVIOCTRLDEFs.SMsgAVIoctrlNormaReq.parseContent(0));
    }

    /**
     * Passes the millisecond timestamps straight to the request builder, whereas getMessageImage,
     * getVideotape and playControl first convert theirs with getTimeBytes. receiveIOCtrlData
     * decodes type 793 into EventMessageList under Command.LISTEVENT.
     */
    public static void getMessageEvent(Camera camera, long startTime, long endTime) {
        camera.sendIOCtrl(0, 792, AVIOCTRLDEFs.SMsgAVIoctrlListEventReq.parseConent(0, startTime, endTime, (byte) 1, (byte) 0));
    }

    /**
     * Converts each bound to the 8-byte layout of getTimeBytes in the default time zone.
     * receiveIOCtrlData decodes type 24660 into GetPhotoResq.
     */
    public static void getMessageImage(Camera camera, long startTime, long endTime) {
        camera.sendIOCtrl(
                0,
                24659,
                BYAVIOCTRLDEFs.SMsgAVIoctrlgetPhotoReq.parseContent(0,
                        getTimeBytes(new Date(startTime)),
                        getTimeBytes(new Date(endTime))));
    }

    public static void getRecordSet(Camera camera) {
        camera.sendIOCtrl(0, 24642, BYAVIOCTRLDEFs.SMsgAVIoctrlNormaReq.parseContent(0));
    }

    /**
     * Encodes a Date, in the default time zone, as 8 bytes. Bytes 0-1 hold the year as a
     * little-endian short, followed by one byte each for month, day, day of week, hour, minute and
     * second. getMessageImage, getVideotape and playControl send times in this layout.
     */
    private static byte[] getTimeBytes(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        short year = (short) calendar.get(Calendar.YEAR);
        // Calendar months start at 0, so January goes on the wire as 1 and December as 12.
        int month = (calendar.get(Calendar.MONTH) + 1);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and that value is sent
        // unchanged.
        int wday = calendar.get(Calendar.DAY_OF_WEEK);
        // HOUR_OF_DAY gives 0-23 regardless of AM or PM, so no separate AM/PM flag is needed.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);

        // Every field after the year fits in one byte because its largest value is 59. For the
        // year, a short value of 0x1234 would land as 0x34 in byte 0 and 0x12 in byte 1.
        byte[] timeBytes = new byte[8];
        //以小端模式取二个字节
        System.arraycopy(Packet.shortToByteArray_Little(year), 0, timeBytes, 0, 2);
        timeBytes[2] = (byte) month;
        timeBytes[3] = (byte) day;
        timeBytes[4] = (byte) wday;
        timeBytes[5] = (byte) hour;
        timeBytes[6] = (byte) minute;
        timeBytes[7] = (byte) second;

        return timeBytes;
    }

    /**
     * Uses SMsgAVIoctrlNormaReq2, the builder setTimeZone fills with the zone value; here it
     * carries 0. receiveIOCtrlData reports type 24719 as a GetNormalResult under
     * Command.GETTIMEZONE.
     */
    public static void getTimeZone(Camera camera) {
        camera.sendIOCtrl(0, 24718, BYAVIOCTRLDEFs.SMsgAVIoctrlNormaReq2.parseContent(0));
    }
    //获取版本号
    public static String getVersion()
    {
    	// The returned value is a constant in this class and does not come from any camera, unlike
    	// the VersionInfo that receiveIOCtrlData decodes from type 24633.
    	String version="";
    	version="1.00.04";
    	return version;
	}
    public static void getVideoQuality(Camera camera) {
        camera.sendIOCtrl(0, 802, AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(0));
    }

    /**
     * Converts both bounds through getTimeBytes and wraps them in STimeDay, and passes recordType
     * through unchanged. receiveIOCtrlData reports type 24609 as RECORDQUERY and parses type 24610
     * into a RecordList under RECORD_QUERY.
     */
    public static void getVideotape(Camera camera, long startTime, long endTime, int recordType) {
        byte[] req = BYAVIOCTRLDEFs.SMsgAVIoctrlListVideotapeReq2.parseConent(
                0,
                new AVIOCTRLDEFs.STimeDay(getTimeBytes(new Date(startTime))),
                new AVIOCTRLDEFs.STimeDay(getTimeBytes(new Date(endTime))),
                recordType);
        camera.sendIOCtrl(0, 24608, req);
    }

    public static void getVisionInfo(Camera camera) {
        camera.sendIOCtrl(0, 24632, new byte[4]);
    }

    /**
     * receiveIOCtrlData parses type 833 into a WifiListResult under Command.LISTWIFIAP.
     */
    public static void getWifiList(Camera camera) {
        camera.sendIOCtrl(0, 832, AVIOCTRLDEFs.SMsgAVIoctrlListWifiApReq.parseContent());
    }

    /**
     * receiveIOCtrlData parses type 24649 into a CameraNet holding status, SSID and key.
     */
    public static void getWifiinfo(Camera camera) {
        camera.sendIOCtrl(0, 24648, new byte[0]);
    }

    /**
     * Must run before any IO control reply is handled. It sets the IOTC session alive timeout to
     * 20 before Camera.init, enables auto wake-up, initialises RDT and only then creates the Gson
     * instance used for every reply.
     */
    public static void init(Context context) {
        IOTCAPIs.IOTC_Setup_Session_Alive_Timeout(20);

        Camera.init(context);
        IOTCAPIs.IOTC_WakeUp_Setup_Auto_WakeUp(1);
        RDTAPIs.RDT_Initialize();
        gson = new Gson();
    }

    public static void initVoice(Camera camera) {
        camera.sendIOCtrl(0, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
    }

    /**
     * The only request here that checks its camera: with a null camera or a disconnected channel 0
     * it returns silently, so the caller gets neither a reply nor an error. quality is cast to a
     * byte, so values above 127 wrap; for example, 200 is sent as -56.
     */
    public static void modifyQuality(Camera camera, int quality) {
        if (camera == null ||
                !camera.isChannelConnected(0)) {
            return;
        }
        camera.sendIOCtrl(0, 800, AVIOCTRLDEFs.SMsgAVIoctrlSetStreamCtrlReq.parseContent(0, (byte) quality));
    }

    /**
     * Encodes the SSID and password with the platform default charset and passes finalFlags and
     * finalMode as given. receiveIOCtrlData reads the type 835 result from offset 4 as SETWIFI.
     */
    public static void modifyWifiInfo(Camera camera, String newSsid, String newPasswd, byte finalFlags, byte finalMode) {
        camera.sendIOCtrl(0, 834, AVIOCTRLDEFs.SMsgAVIoctrlSetWifiReq.parseContent(newSsid.getBytes(), newPasswd.getBytes(), finalFlags, finalMode));
    }

    /**
     * Converts startTime with getTimeBytes and passes plauType and speed through unchanged.
     * receiveIOCtrlData decodes type 795 into PlayControlResq under Command.RECORD_PLAYCONTROL.
     */
    public static void playControl(Camera camera, int plauType, int speed, long startTime) {
        camera.sendIOCtrl(0, 794, AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord.parseContent(0, plauType, speed, getTimeBytes(new Date(startTime))));
    }

    /**
     * Plays a raw resource once and stops it 1.5 s later on the handler's thread, so longer sounds
     * are cut off. Any exception is swallowed and the caller never sees a failure, including the
     * NullPointerException thrown when MediaPlayer.create returns null for an unusable resource.
     */
    public static void playSound(Activity activity, int resId) {
        try {
            MediaPlayer mediaPlayer01 = MediaPlayer.create(activity, resId);
            mediaPlayer01.setLooping(false);
            mediaPlayer01.start();
            // The Runnable captures mediaPlayer01, which keeps the player reachable until the
            // delayed stop has run.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mediaPlayer01.stop();
                }
            }, 1500);
        } catch (Exception e) {

        }

    }

    /**
     * receiveIOCtrlData reads the type 24635 result from offset 4 as SETAP.
     */
    public static void setAPDetail(Camera camera, String ssid, String key, int encType, int authProtocol) {
        camera.sendIOCtrl(0, 24634, BYAVIOCTRLDEFs.SMsgAVIoctrlAP.parseConent(ssid, key, encType, authProtocol));
    }

    /**
     * Sends state through SMsgAVIoctrlDefense, the same builder setInstallMode uses.
     * receiveIOCtrlData reports type 24655 as SETARMING and reads type 24657 from offset 4 as
     * GETARMING.
     */
    public static void setDefence(Camera camera, int state) {
        camera.sendIOCtrl(0, 24654, BYAVIOCTRLDEFs.SMsgAVIoctrlDefense.parseContent(0, state));
    }

    /**
     * mode is cast to a byte. receiveIOCtrlData reads type 883 as the single byte at index 4 and
     * type 881 as an int at offset 4.
     */
    public static void setFlipMode(Camera camera, int mode) {
        camera.sendIOCtrl(0, 880, AVIOCTRLDEFs.SMsgAVIoctrlSetVideoModeReq.parseContent(0, (byte) mode));
    }

    public static void setIFrame(Camera camera) {
        camera.sendIOCtrl(0, 24658, BYAVIOCTRLDEFs.SMsgAVIoctrlNormaReq.parseContent(0));
    }

    /**
     * receiveIOCtrlData decodes type 24662 into GetPaninfo and reads type 24664 from offset 4 as
     * SETPANINFO.
     */
    public static void setInstallMode(Camera camera, int install) {
        camera.sendIOCtrl(0, 24663, BYAVIOCTRLDEFs.SMsgAVIoctrlDefense.parseContent(0, install));
    }

    /**
     * Packs at most three time windows into a fixed 24-byte block. Each window is four
     * little-endian shorts (start hour, start minute, end hour, end minute) taking 8 bytes, so
     * window i starts at byte 8*i. With two windows, bytes 0-15 hold them and bytes 16-23 stay
     * zero, and entries after the third are ignored. Each field is parsed with Short.parseShort,
     * so a non-numeric or out-of-range string throws NumberFormatException before anything is
     * sent.
     */
    public static void setMotionDetect(Camera camera, int sensitivity, int level, int compensated, ArrayList<AlarmTime> arrayList) {
        byte[] bytes = new byte[24];
        byte[] shortbBytes;
        int k = 0;
        int num = 3;
        // Capping the count at 3 keeps k from passing 24, the size of the block.
        if (arrayList.size() <= 3) {
            num = arrayList.size();
        }
        for (int i = 0; i < num; i++) {
            shortbBytes = Packet.shortToByteArray_Little(Short.parseShort(arrayList.get(i).starthoure));
            System.arraycopy(shortbBytes, 0, bytes, k, 2);
            k += 2;
            shortbBytes = Packet.shortToByteArray_Little(Short.parseShort(arrayList.get(i).startminute));
            System.arraycopy(shortbBytes, 0, bytes, k, 2);
            k += 2;
            shortbBytes = Packet.shortToByteArray_Little(Short.parseShort(arrayList.get(i).endhour));
            System.arraycopy(shortbBytes, 0, bytes, k, 2);
            k += 2;
            shortbBytes = Packet.shortToByteArray_Little(Short.parseShort(arrayList.get(i).endminute));
            System.arraycopy(shortbBytes, 0, bytes, k, 2);
            k += 2;
        }
        camera.sendIOCtrl(0, 24644, BYAVIOCTRLDEFs.SMsgAVIoctrlgetVMD.parseConent(0, sensitivity, level, compensated, bytes));
    }

    /**
     * receiveIOCtrlData reports type 24641 as SETRECORD and reads type 24643 from offset 4 as
     * GETRECORD.
     */
    public static void setRecordType(Camera camera, int type) {
        camera.sendIOCtrl(0, 24640, BYAVIOCTRLDEFs.SMsgAVIoctrlSetRecordReq.parseContent(0, type));
    }

    /**
     * Passes the fields as separate ints to the builder instead of going through getTimeBytes, so
     * the values are sent exactly as the caller gives them. receiveIOCtrlData reports type 24715
     * as SETTIME.
     */
    public static void setTime(Camera camera, int year, int month, int day, int hour, int minute, int second) {
        camera.sendIOCtrl(0, 24714, BYAVIOCTRLDEFs.SMsgAVIoctrlSetTimeReq.parseContent(year, month, day, hour, minute, second));
    }

    public static void setTimeZone(Camera camera, int timeZone) {
        camera.sendIOCtrl(0, 24716, BYAVIOCTRLDEFs.SMsgAVIoctrlNormaReq2.parseContent(timeZone));
    }

    /**
     * Differs from setTime by the extra week argument, the top-level BYAVIOCTRLDEFs.parseContent
     * builder and request type 24631.
     */
    public static void setTimer(Camera camera, int year, int month, int day, int hour, int minute, int second, int week) {
        camera.sendIOCtrl(0, 24631, BYAVIOCTRLDEFs.parseContent(year, month, day, hour, minute, second, week));
    }

    /**
     * Casts control to a byte and sends it as the first of six bytes; the other five are zero.
     */
    public static void slideyuntai(Camera camera, int control) {
        camera.sendIOCtrl(0, 4097, AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) control, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0));
    }

    public static void slideyuntai3d(Camera camera, int x, int y, int width, int height) {
        camera.sendIOCtrl(0, 24638, BYAVIOCTRLDEFs.SMsgAVIoctrl3DLOCATIONREQ.parseConent(x, y, width, height));
    }

    public static void startCamre(Camera camera) {
        camera.sendIOCtrl(0, 511, BYAVIOCTRLDEFs.SMsgAVIoctrlNormaReq.parseContent(0));
    }

    /**
     * Hands the library call to ThreadUtils.exec inside a Runnable instead of calling it directly,
     * and always passes true as the second argument.
     */
    public static void startListenning(final Camera camera, final int channel) {
        ThreadUtils.exec(new Runnable() {
            @Override
            public void run() {
                camera.startListening(channel, true);
            }
        });
    }

    /**
     * Mirrors startListenning: the stopListening call is handed to ThreadUtils.exec, and this
     * method does not wait for it.
     */
    public static void stopListenning(final Camera camera, final int channel) {
        ThreadUtils.exec(new Runnable() {

            @Override
            public void run() {
                camera.stopListening(channel);
            }
        });
    }

    /**
     * Only calls Camera.uninit; the Gson instance that init created stays set.
     */
    public static void uninit() {
        Camera.uninit();
    }

    /**
     * Bound to one UID, which it attaches to every callback it forwards so a listener shared by
     * several cameras can tell them apart. Connection states go to one ConnectListener, frames to
     * one FrameDataListener and one ReceiveFrameDataListener, and session debug results to one
     * GetSessionInfoListener. IO control replies fan out to any number of ResultListeners.
     */
    public static class IOTCListener implements IRegisterIOTCListener {
        /**
         * Copy-on-write, so receiveIOCtrlData iterates a snapshot: a listener registered or
         * removed during dispatch takes effect from the next reply, and no
         * ConcurrentModificationException occurs.
         */
        private List<ResultListener> ioCtrlListenerList = new CopyOnWriteArrayList<ResultListener>();
        private ReceiveFrameDataListener receiveFrameDataListener;
        private GetSessionInfoListener sessionInfoListener;
        private ConnectListener mConnectListener;
        private FrameDataListener mFrameDataListener;
        private String uid;

        public IOTCListener(String id) {
            this.uid = id;
        }

        public IOTCListener(String id, ConnectListener connectListener) {
            this(id);
            this.mConnectListener = connectListener;
        }

        public GetSessionInfoListener GetSessionInfoListener() {
            return sessionInfoListener;
        }

        @Override
        public void debugChannelInfo(Camera camera, int channel, int state) {

        }

        @Override
        public void debugIOCtrlData(Camera camera, int channel, int type, int result, byte[] data) {

        }

        @Override
        public void debugSessionInfo(Camera camera, int result) {
            // The only debug callback that forwards anything; debugChannelInfo and debugIOCtrlData
            // ignore their input.
            if (sessionInfoListener != null) {
                sessionInfoListener.onSessionInfo(uid, result);
            }
        }


        public ConnectListener getConnectListener() {
            return mConnectListener;
        }

        @Override
        public void receiveFrameData(Camera camera, int channel, Bitmap bitmap, boolean keyFrame) {
            // Decoded bitmaps go to FrameDataListener, while raw encoded frames for MediaCodec go
            // to ReceiveFrameDataListener; each is skipped when its listener is null.
            if (mFrameDataListener != null) mFrameDataListener.receiveFrameData(
                    camera, channel, bitmap, keyFrame);
        }

        public FrameDataListener getFrameDataListener() {
            return mFrameDataListener;
        }

        public ReceiveFrameDataListener getReceiveFrameDataListener() {
            return receiveFrameDataListener;
        }

        // Maps the channel connection state code to a ConnectState
        @Override
        public void receiveChannelInfo(Camera camera, int Channel, int sessionState) {
            // Codes 3 and 6 both become DISCONNECTED. Any other unlisted code produces no
            // callback, and with no ConnectListener set every code is ignored.
            switch (sessionState) {
                case 2:
                    if (mConnectListener != null)
                        mConnectListener.onConnectState(uid, camera, ConnectState.CONNECTED);
                    break;
                case 3:
                    if (mConnectListener != null)
                        mConnectListener.onConnectState(uid, camera, ConnectState.DISCONNECTED);
                    break;
                case 4:
                    if (mConnectListener != null)
                        mConnectListener.onConnectState(uid, camera, ConnectState.UNKNOWN_DEVICE);
                    break;
                case 8:
                    if (mConnectListener != null)
                        mConnectListener.onConnectState(uid, camera, ConnectState.CONNECT_FAILED);
                    break;
                case 6:
                    if (mConnectListener != null)
                        mConnectListener.onConnectState(uid, camera, ConnectState.DISCONNECTED);
                    break;
                case 5:
                    if (mConnectListener != null)
                        mConnectListener.onConnectState(uid, camera, ConnectState.WRONG_PASSWORD);
                    break;
            }
        }

        @Override
        public void receiveFrameDataForMediaCodec(Camera camera, int channel, byte[] frameData, int frameLength, int frameNumber, byte[] frameInfo, boolean isIFrame, int codecId) {
            if (this.receiveFrameDataListener != null) {
                this.receiveFrameDataListener.receiveFrameDataForMediaCodec(camera, channel, frameData, frameLength, frameNumber, frameInfo, isIFrame, codecId);
            }
        }

        @Override
        public void receiveFrameInfo(Camera camera, int channel, long bitRate, int frameRate, int onlineCount, int frameCount, int incompleteFrameCount) {
            if (mFrameDataListener != null) mFrameDataListener.receiveFrameInfo(
                    camera, channel, bitRate, frameRate, onlineCount, frameCount, incompleteFrameCount);
        }

        // Decodes an IO control response by its type and passes it as JSON to every registered listener
        @Override
        public void receiveIOCtrlData(Camera camera, int channel, int type, byte[] data) {
            // Each listener gets its own decode and JSON string, so with three listeners a Wi-Fi
            // list is parsed three times, and with none nothing is decoded. Unlisted types are
            // dropped silently. A case that indexes past the end of data, such as 803 reading
            // data[4], throws out of this method, and the remaining listeners never receive that
            // reply.
            for (ResultListener ioCtrlListener : ioCtrlListenerList) {
                if (ioCtrlListener == null) continue;
                switch (type) {
                    case 793: {
                        EventMessageList list = new EventMessageList(data);
                        ioCtrlListener.onResult(camera, uid, gson.toJson(list), Command.LISTEVENT);
                        break;
                    }
                    case 795: {
                        PlayControlResq playControlResq = new PlayControlResq(data);
                        ioCtrlListener.onResult(camera, uid, gson.toJson(playControlResq), Command.RECORD_PLAYCONTROL);
                        break;
                    }
                    case 801: {
                        // Reads the result from offset 0, whereas types 835, 881, 24635, 24643,
                        // 24657 and 24664 read theirs from offset 4.
                        int i = Packet.byteArrayToInt_Little(data, 0);

                        SetResult setResult = new SetResult(i);
                        ioCtrlListener.onResult(camera, uid, gson.toJson(setResult), Command.SETSTREAMCTRL);

                        break;
                    }
                    case 803: {
                        // Uses only the byte at index 4, so the reported value is limited to
                        // -128..127.
                        byte i = data[4];
                        GetNormalResult result = new GetNormalResult(i);
                        ioCtrlListener.onResult(camera, uid, gson.toJson(result), Command.GETSTREAMCTRL);
                        break;
                    }
                    case 817: {
                        // The DeviceInfo constructor receives these in the order offset 44 first,
                        // then offset 40.
                        int version = Packet.byteArrayToInt_Little(data, 40);
                        int cpuVersfion = Packet.byteArrayToInt_Little(data, 44);
                        DeviceInfo deviceInfo = new DeviceInfo(cpuVersfion, version);
                        ioCtrlListener.onResult(camera, uid, gson.toJson(deviceInfo), Command.DEVINFO);
                        break;
                    }
                    case 819: {
                        int i = Packet.byteArrayToInt_Little(data);
                        SetResult setResult = new SetResult(i);
                        ioCtrlListener.onResult(camera, uid, gson.toJson(setResult), Command.SETPASSWORD);
                        break;
                    }
                    case 833: {
                        // The payload is a little-endian int count followed by 36-byte entries: 32
                        // name bytes, then mode, protocol, strength and status bytes. With d =
                        // 36*i, entry i's name sits at d+4..d+35 and its four single bytes at
                        // d+36..d+39.
                        WifiListResult wifiListResult = new WifiListResult();
                        int number = Packet.byteArrayToInt_Little(data, 0);
                        wifiListResult.number = number;
                        if (number > 0 && data.length >= 40) {
                            // Stops at the count or at the last complete entry, whichever comes
                            // first, while number keeps the header value. For example, number 5
                            // with 112 bytes parses entries 0-2 (which need 40, 76 and 112 bytes)
                            // and stops before entry 3, which would need 148.
                            for (int i = 0; i < number && i * 36 + 40 <= data.length; i++) {
                                byte[] bname = new byte[32];
                                int d = i * 32 + i * 4;
                                System.arraycopy(data, d + 4, bname, 0, bname.length);
                                byte mode = data[d + 36];
                                byte protoType = data[d + 37];
                                byte wifiStrength = data[d + 38];
                                byte wifiStauts = data[d + 39];
                                WifiDetail wifiDetail = new WifiDetail(new String(bname), mode, protoType, wifiStrength, wifiStauts);
                                wifiListResult.wifiDetails.add(wifiDetail);
                            }
                        }
                        ioCtrlListener.onResult(camera, uid, gson.toJson(wifiListResult), Command.LISTWIFIAP);
                        break;
                    }
                    case 835: {
                        int i = Packet.byteArrayToInt_Little(data, 4);
                        SetResult setResult = new SetResult(i);
                        ioCtrlListener.onResult(camera, uid, gson.toJson(setResult), Command.SETWIFI);
                        break;
                    }
                    case 881: {
                        int i = Packet.byteArrayToInt_Little(data, 4);
                        SetResult setResult = new SetResult(i);
                        ioCtrlListener.onResult(camera, uid, gson.toJson(setResult), Command.SET_VIDEOMODE);
                        break;
                    }
                    case 883: {
                        byte i = data[4];
                        GetNormalResult result = new GetNormalResult(i);
                        ioCtrlListener.onResult(camera, uid, gson.toJson(result), Command.GET_VIDEOMODE);
                        break;
                    }
                    case 897: {
                        int i = Packet.byteArrayToInt_Little(data);
                        SetResult setResult = new SetResult(i);
                        ioCtrlListener.onResult(camera, uid, gson.toJson(setResult), Command.FORMATEXTSTORAGE);
                        break;
                    }
                    case 24599: {
                        int i = Packet.byteArrayToInt_Little(data);
                        SetResult setResult = new SetResult(i);
                        ioCtrlListener.onResult(camera, uid, gson.toJson(setResult), Command.UPGRADE);
                        break;
                    }
                    case 24600: {
                        int i = Packet.byteArrayToInt_Little(data);
                        GetNormalResult result = new GetNormalResult(i);
                        ioCtrlListener.onResult(camera, uid, gson.toJson(result), Command.UPGRADE_PROGRESS);
                        break;
                    }
                    case 24601: {
                        int i = Packet.byteArrayToInt_Little(data, 0);
                        GetNormalResult result = new GetNormalResult(i);
                        ioCtrlListener.onResult(camera, uid, gson.toJson(result), Command.UPGRADE_RESULT);
                        break;
                    }
                    case 24609: {
                        int i = Packet.byteArrayToInt_Little(data, 0);
                        GetNormalResult result = new GetNormalResult(i);
                        ioCtrlListener.onResult(camera, uid, gson.toJson(result), Command.RECORDQUERY);
                        break;
                    }
                    case 24610: {
                        // Example: curNumber 3 with 70 bytes. The records at offsets 8 and 36 fit,
                        // but the third would need 92 bytes, so two are parsed while curNumber
                        // stays 3.
                        RecordList recordList = new RecordList();
                        int totalNumber = Packet.byteArrayToInt_Little(data, 0);
                        int curNumber = Packet.byteArrayToInt_Little(data, 4);
                        recordList.totalNumber = totalNumber;
                        recordList.curNumber = curNumber;
                        // records of 28 bytes each follow the 8-byte header
                        int offset = 8;
                        for (int i = 0; i < curNumber && offset + 28 <= data.length; i++) {
                            byte[] recordBytes = new byte[28];
                            RecordInfo info = new RecordInfo();
                            System.arraycopy(data, offset, recordBytes, 0, 28);
                            offset += 28;
                            info.pares(recordBytes);
                            recordList.recordInfos.add(info);
                        }
                        ioCtrlListener.onResult(camera, uid, gson.toJson(recordList), Command.RECORD_QUERY);
                        break;
                    }
                    case 24633: {
                        VersionInfo versionInfo = new VersionInfo(data);
                        ioCtrlListener.onResult(camera, uid, gson.toJson(versionInfo), Command.VERSION);
                        break;
                    }
                    case 24635: {
                        int i = Packet.byteArrayToInt_Little(data, 4);
                        SetResult setResult = new SetResult(i);
                        ioCtrlListener.onResult(camera, uid, gson.toJson(setResult), Command.SETAP);
                        break;
                    }
                    case 24641: {
                        int i = Packet.byteArrayToInt_Little(data);
                        SetResult setResult = new SetResult(i);
                        ioCtrlListener.onResult(camera, uid, gson.toJson(setResult), Command.SETRECORD);
                        break;
                    }
                    case 24643: {
                        int i = Packet.byteArrayToInt_Little(data, 4);
                        GetNormalResult result = new GetNormalResult(i);
                        ioCtrlListener.onResult(camera, uid, gson.toJson(result), Command.GETRECORD);
                        break;
                    }
                    case 24645: {
                        int i = Packet.byteArrayToInt_Little(data);
                        SetResult setResult = new SetResult(i);
                        ioCtrlListener.onResult(camera, uid, gson.toJson(setResult), Command.SETMOTIONDETECT);
                        break;
                    }
                    case 24647: {
                        AlarmSettingInfo alarmSettingInfo = new AlarmSettingInfo(data);
                        ioCtrlListener.onResult(camera, uid, gson.toJson(alarmSettingInfo), Command.GETMOTIONDETECT);
                        break;
                    }
                    case 24649: {
                        // Needs at least 68 bytes: the status int at 0, the SSID at 4-35 and the
                        // key at 36-67. A shorter payload makes arraycopy throw. Both strings are
                        // decoded from all 32 bytes with the default charset.
                        int i = Packet.byteArrayToInt_Little(data, 0);
                        byte[] ssid = new byte[32];
                        byte[] key = new byte[32];
                        System.arraycopy(data, 4, ssid, 0, 32);
                        System.arraycopy(data, 36, key, 0, 32);
                        CameraNet network = new CameraNet();
                        network.ssid = new String(ssid);
                        network.Pwd = new String(key);
                        network.status = i;
                        ioCtrlListener.onResult(camera, uid, gson.toJson(network), Command.GETNETWORKSTATUS);
                        break;
                    }
                    case 24655: {
                        int i = Packet.byteArrayToInt_Little(data, 0);
                        SetResult setResult = new SetResult(i);
                        ioCtrlListener.onResult(camera, uid, gson.toJson(setResult), Command.SETARMING);
                        break;
                    }
                    case 24657: {
                        int i = Packet.byteArrayToInt_Little(data, 4);
                        GetNormalResult result = new GetNormalResult(i);
                        ioCtrlListener.onResult(camera, uid, gson.toJson(result), Command.GETARMING);
                        break;
                    }
                    case 24660: {
                        GetPhotoResq getPhotoResq = new GetPhotoResq(data);
                        ioCtrlListener.onResult(camera, uid, gson.toJson(getPhotoResq), Command.GETPHOTO);
                        break;
                    }
                    case 24662: {
                        GetPaninfo paninfo = new GetPaninfo(data);
                        ioCtrlListener.onResult(camera, uid, gson.toJson(paninfo), Command.GETPANINFO);
                        break;
                    }
                    case 24664: {
                        int i = Packet.byteArrayToInt_Little(data, 4);
                        SetResult setResult = new SetResult(i);
                        ioCtrlListener.onResult(camera, uid, gson.toJson(setResult), Command.SETPANINFO);
                        break;
                    }
                    case 24715: {
                        int i = Packet.byteArrayToInt_Little(data);
                        SetResult setResult = new SetResult(i);
                        ioCtrlListener.onResult(camera, uid, gson.toJson(setResult), Command.SETTIME);
                        break;
                    }
                    case 24717: {
                        int i = Packet.byteArrayToInt_Little(data);
                        SetResult setResult = new SetResult(i);
                        ioCtrlListener.onResult(camera, uid, gson.toJson(setResult), Command.SETTIMEZONE);
                        break;
                    }
                    case 24719: {
                        int i = Packet.byteArrayToInt_Little(data);
                        GetNormalResult result = new GetNormalResult(i);
                        ioCtrlListener.onResult(camera, uid, gson.toJson(result), Command.GETTIMEZONE);
                        break;
                    }
                }
            }
        }

        // Maps the session state code to a ConnectState; a connected session is not reported here
        @Override
        public void receiveSessionInfo(Camera camera, int sessionState) {
            // Codes 3 and 6 both become DISCONNECTED. Any other unlisted code, 2 included,
            // produces no callback.
            switch (sessionState) {
                case 3:
                    if (mConnectListener != null)
                        mConnectListener.onConnectState(uid, camera, ConnectState.DISCONNECTED);
                    break;
                case 4:
                    if (mConnectListener != null)
                        mConnectListener.onConnectState(uid, camera, ConnectState.UNKNOWN_DEVICE);
                    break;
                case 8:
                    if (mConnectListener != null)
                        mConnectListener.onConnectState(uid, camera, ConnectState.CONNECT_FAILED);
                    break;
                case 6:
                    if (mConnectListener != null)
                        mConnectListener.onConnectState(uid, camera, ConnectState.DISCONNECTED);
                    break;
                case 5:
                    if (mConnectListener != null)
                        mConnectListener.onConnectState(uid, camera, ConnectState.WRONG_PASSWORD);
                    break;
            }
        }

        @Override
        public void retStartChannel(Camera camera, int channel, int result) {

        }

        @Override
        public void retStartListen(Camera camera, int channel, Boolean result) {

        }

        /**
         * synchronized makes the contains-then-add pair atomic against other register calls, so
         * concurrent registrations never add the same listener twice, and a repeated registration
         * is ignored.
         */
        public synchronized void registerIOCtrlListener(ResultListener listener) {
            if (!ioCtrlListenerList.contains(listener)) {
                ioCtrlListenerList.add(listener);
            }
        }

        /**
         * Replaces any earlier listener; passing null stops all connection callbacks, because both
         * state switches check for null.
         */
        public void setConnectListener(ConnectListener connectListener) {
            mConnectListener = connectListener;
        }

        public void setFrameDataListener(FrameDataListener frameDataListener) {
            mFrameDataListener = frameDataListener;
        }

        public void setReceiveFrameDataListener(ReceiveFrameDataListener receiveFrameDataListener) {
            this.receiveFrameDataListener = receiveFrameDataListener;
        }

        public void setSessionInfoListener(GetSessionInfoListener sessionInfoListener) {
            this.sessionInfoListener = sessionInfoListener;
        }

        /**
         * Removing a listener that is not registered does nothing.
         */
        public void unregisterIOCtrlListener(ResultListener iOCtrlListener) {
            if (ioCtrlListenerList.contains(iOCtrlListener)) {
                ioCtrlListenerList.remove(iOCtrlListener);
            }
        }
    }
}
