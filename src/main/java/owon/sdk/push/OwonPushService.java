/*
 * Keeps a TCP connection to a push server and turns its alarm messages into notifications. onStart
 * takes the server, MAC, login fields and notification look from the start intent, or from
 * preferences and AppConfig when the intent is null, then replaces the Connection thread. That
 * thread loops connect, readMessage, buildMessage and showNotification, and connect opens a socket
 * and sends pushlogin only when none is open. Any read or parse failure closes the socket, so the
 * next pass reconnects. After login, a heartbeat task reconnects if needed and sends an urgent
 * byte every 60 seconds, under the same lock as connect and close.
 */
package owon.sdk.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.text.format.Time;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.app.owon.MainActivity;
import com.app.smartowon.R;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import owon.sdk.util.SharePreferenceUtil;

import app.gateway.AppConfig;
import app.text.TimeUtil;


/**
 *
 * Description:push Service<br></br>
 */
public class OwonPushService extends Service {

    /**
     * Gates most stack traces and a few logs; Log calls outside an if(debug) check always run.
     */
    private boolean debug = false;

    /**
     * account, password and session are copied from the start intent and sent as-is in pushlogin;
     * a start with a null intent leaves them as they were.
     */
    private String account ;


    private String password ;

    /**
     * Passed to InetAddress.getByName in connect(), so it may be a host name or a literal address.
     */
    public String serverIp ;

    public int serverPort;

    public String mac ;
    private String session ;
    private int defaultIconRes = 115;
    /**
     * iconRes and appName become the small icon and title of every notification; only a non-null
     * start intent sets them.
     */
    public int iconRes;

    public String appName ;
    /**
     * Only checked for null in showNotification; the tap intent there always opens MainActivity.
     */
    public Class<?> targetClass;


    /**
     * The reader thread; onStart stops and replaces it on every start.
     */
    private Connection connection;

    public String getMac() {
        return mac;
    }
    public int getServerPort() {
        return serverPort;
    }
    public String getServerIp() {
        return serverIp;
    }
    public void setMac(String mac) {
        this.mac = mac;
    }
    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }
    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }



    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        Log.e("OwonPushService", "onCreate");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        running = false;
        // Clearing the thread's own flag and then closing its socket makes its blocking read fail,
        // so run() leaves its loop instead of reconnecting.
        connection.running = false;
        connection.close();
        super.onDestroy();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onStart(Intent intent, int startId) {
        if(intent != null){
            Log.i("OwonPushService", "onStart: intent not null");
            appName = intent.getStringExtra("name");
            iconRes = intent.getIntExtra("icon",0);
            // Assumes the intent carries extras; "class" holds the Class object the sender put as
            // a Serializable.
            targetClass = (Class<?>) intent.getExtras().get("class");

            // A missing "mac" extra falls back to the MAC stored in preferences.
            String mac2 = intent.getStringExtra("mac");
            if(mac2 != null){
                Log.i("OwonPushService", "onStart: intent mac not null");
                this.setMac(mac2);
            }else{
                SharePreferenceUtil mSharePreferenceUtil = new SharePreferenceUtil(
                        this, "owon_info");
                this.setMac(mSharePreferenceUtil.getMac());
            }

            account = intent.getStringExtra("account");


            password = intent.getStringExtra("password");


            session = intent.getStringExtra("session");


            this.setServerIp(intent.getStringExtra("serverip"));


            // 11550 applies only when the extra is absent.
            this.setServerPort(intent.getIntExtra("serverport", 11550));

        }else{
            Log.i("OwonPushService", "onStart: intent null");

            SharePreferenceUtil mSharePreferenceUtil = new SharePreferenceUtil(
                    this, "owon_info");
            this.setMac(mSharePreferenceUtil.getMac());

            // A null intent is what Android passes when it restarts a sticky service; the address
            // then comes from AppConfig.serverAddress, not the AppConfig.ip that BootBroadcast
            // sends.
            this.setServerIp(AppConfig.serverAddress);

            this.setServerPort(AppConfig.serverPort);
        }

        Log.i("OwonPushService", "onStart:" + startId);
        Log.i("OwonPushService", "onStart:mac2:" + this.getMac());
        // Stops the old reader first, so that its blocked read fails and its loop ends rather than
        // running beside the new thread.
        if(connection != null){
            connection.running = false;
            connection.close();
            connection = null;
        }
        connection = new Connection();
        connection.start();
    }
    
    private boolean running = true;

    /**
     * One connection attempt at a time: connect(), close() and the heartbeat task share this
     * object's lock, while run() reads frames without it.
     */
    public class Connection extends Thread {
        /**
         * Holds the body of one STX/ETX frame; a body longer than 2048 bytes makes readMessage
         * throw.
         */
        private byte[] buffer = new byte[2048];

        private BufferedInputStream input;
        private DataOutputStream output;
        private Socket socket;


        /**
         * True only between a successful pushlogin and the next close().
         */
        private boolean loggedIn = false;
        /**
         * Checked once per pass of run(); onStart and onDestroy clear it to end the thread.
         */
        private boolean running = true;

        /**
         * Non-null only while a heartbeat schedule is active; cancelHeartTimer shuts it down and
         * nulls it.
         */
        private ScheduledExecutorService heartbeatExecutor;

        private Runnable heartbeatTask;

        /**
         * Zeroing matters because readMessage turns the whole buffer into a String; bytes left
         * from a longer earlier frame would otherwise follow the new body.
         */
        private void clearBuffer() {
            for (int i = 0; i < buffer.length; i++) {
                buffer[i] = 0x00;
            }
        }

        /**
         * Returns the zone's UTC offset in hours, fractions included: +5:30 is 19,800,000 ms, so
         * minute = 330 % 60 = 30, hour = 5, result 5.5; -3:30 gives -3.5. An unknown id makes
         * TimeZone.getTimeZone return GMT, giving 0.
         */
        private float getZoneOffsetHours(String zoneId) {
            TimeZone tz = TimeZone.getTimeZone(zoneId);
            Calendar mCalendar = Calendar.getInstance();
            // Uses the offset in force now, so daylight saving is taken as of the current moment,
            // not as of the pushed utc.
            int zoff = tz.getOffset(mCalendar.getTimeInMillis());

            int hour = Math.abs(zoff);
            int minute = (hour / (1000 * 60)) % 60;

            hour = hour / (1000 * 60 * 60);

            float zone = 0;

            if (zoff < 0) {
                float num1 = Float.valueOf("-" + String.valueOf(hour) + ".0")
                        .floatValue();
                float num2 = (float) (minute / 60.0);
                zone = num1 - num2;
            } else {
                float num1 = Float.valueOf(String.valueOf(hour) + ".0")
                        .floatValue();
                float num2 = (float) (minute / 60.0);
                zone = num1 + num2;
            }
            return zone;
        }

        /**
         * Shifts utc, in seconds, by the zone offset: 5.5 hours adds 19,800 and -3.5 subtracts
         * 12,600. The result goes to TimeUtil.fromSecondsSince2000 and prints as "<date label>
         * y/m/d,  <time label> h:m:s." without zero padding, e.g. 9:5:3.
         */
        public String formatTime(long utc, String zoneId){

            // 得到某时区与标准时区的小时差
            float zone = getZoneOffsetHours(zoneId);
            long _utc = utc;
            Log.e("zone zone zone", String.valueOf(zone));
            // utc_2 = utc± 时区 * 60 * 60 ;
            if (zone < 0) {
                _utc = _utc
                        - (long) (Math.abs(zone) * 60 * 60);
            } else {
                _utc = _utc
                        + (long) (Math.abs(zone) * 60 * 60);
            }

            Time mTime = TimeUtil.fromSecondsSince2000(_utc);

            String time_buffer = getResources().getString(R.string.push_context_date)+" "+mTime.year + "/"
                    + mTime.month + "/" + mTime.monthDay + ",  "+getResources().getString(R.string.push_context_time)+" "+mTime.hour + ":" + mTime.minute
                    + ":" + mTime.second+".";

            return time_buffer;
        }

        /**
         * Parses one push JSON and returns "<title><names>.\n<time>" text, or null; a missing
         * "command", "response" or "argument" throws JSONException, which run() handles by closing
         * the connection.
         */
        public String buildMessage(String s) throws JSONException {

            String ReturnMsg = null;

            Log.e("OwonPushService"," pushdata="+s);

            // 将最外层的 JSON 转化为 JSONObject
            JSONObject object = (JSONObject) new JSONTokener(s).nextValue();

            String Type = object.optString("type").toString();

            if (Type.equals("warning")) { // 警告


                // getString throws when "command" is absent, unlike the optString reads around it.
                String Command = object.getString("command");

                //联动报警推送
                if(Command.equals("linkActionNotification")){

                    JSONObject argument = object.getJSONObject("argument");
                    String gwName = argument.optString("gwname");
                    String content = argument.optString("content");
                    long utc = argument.optLong("utc");
                    String zoneId = argument.optString("area");


                    ReturnMsg = getResources().getString(R.string.link_push_title) + gwName
                            + "." + content
                            + ".\n"
                            + formatTime(utc, zoneId);

                    return ReturnMsg;

                }


                // Every other warning reads the "response" object.
                JSONObject description = object.getJSONObject("response");

                long utc = description.optLong("utc");
                String deviceid = description.optString("name");
                int ss = description.optInt("zoneType");
                String zoneId = description.optString("area");
                String zoneName = description.optString("zoneName");
                int b = description.optInt("status");

                Log.e("OwonPushService"," pushdata2="+ss);


                // Bit value 4 of status selects the disassembly text.
                if ((b&4) == 4) {  // 拆卸
                    ReturnMsg = getResources().getString(R.string.push_title) + zoneName
                            + getResources().getString(R.string.device_being_disassembled)
                            + deviceid + ".\n"+ formatTime(utc,zoneId);
                }

                // Either low bit (mask 3) picks a text by zoneType and replaces the bit-4 text
                // when both apply. For example, status 5 with zoneType 21 yields the
                // security_zone_door_msg text, status 4 alone yields the disassembly text, and
                // status 1 with an unlisted zoneType yields null.
                if ((b&3) != 0) {
                    switch (ss) {
                        case 13:{
                            // 推送警告
                            ReturnMsg = getResources().getString(R.string.push_title) + zoneName
                                    + getResources().getString(R.string.security_zone_motion_msg)
                                    + deviceid + ".\n"+ formatTime(utc,zoneId);
                            break;
                        }
                        case 21:{
                            // 推送警告
                            ReturnMsg = getResources().getString(R.string.push_title) + zoneName
                                    + getResources().getString(R.string.security_zone_door_msg)
                                    + deviceid + ".\n"+ formatTime(utc,zoneId);
                            break;
                        }
                        case 40:{
                            // 推送警告
                            ReturnMsg = getResources().getString(R.string.push_title) + zoneName
                                    + getResources().getString(R.string.security_zone_smoke_msg)
                                    + deviceid + ".\n"+ formatTime(utc,zoneId);
                            break;
                        }
                        case 42:{
                            // 推送警告
                            ReturnMsg = getResources().getString(R.string.push_title) + zoneName
                                    + getResources().getString(R.string.security_zone_water_msg)
                                    + deviceid + ".\n"+ formatTime(utc,zoneId);
                            break;
                        }
                        case 43:{
                            // 推送警告
                            ReturnMsg = getResources().getString(R.string.push_title) + zoneName
                                    + getResources().getString(R.string.security_zone_gas_msg)
                                    + deviceid + ".\n"+ formatTime(utc,zoneId);
                            break;
                        }
                        case 44:{
                            // 推送警告
                            ReturnMsg = getResources().getString(R.string.push_title) + zoneName
                                    + getResources().getString(R.string.security_zone_sos_msg)
                                    + deviceid + ".\n"+ formatTime(utc,zoneId);
                            break;
                        }
                        case 45:{
                            // 推送警告
                            ReturnMsg = getResources().getString(R.string.push_title) + zoneName
                                    + getResources().getString(R.string.security_zone_vibration_msg)
                                    + deviceid + ".\n"+ formatTime(utc,zoneId);
                            break;
                        }
                        default:
                            break;
                    }
                }

            }

            // null when type is not "warning" or no branch matched; run() then posts nothing.
            return ReturnMsg;
        }

        /**
         * shutdown() stops further runs but lets a run already in progress finish.
         */
        public void cancelHeartTimer() {
            if(debug)
                Log.i("OwonPushService", "cancelTimer");
            if (heartbeatExecutor != null) {
                if(debug)
                    Log.i("OwonPushService", "cancelTimer ok");
                heartbeatExecutor.shutdown();
                heartbeatExecutor = null;
            }
        }

        /**
         * Resets everything so connect() sees socket == null and opens a new one; the heartbeat is
         * stopped too.
         */
        public synchronized void close() {
            try {
                if(debug)
                    Log.i("OwonPushService", "close");

                loggedIn = false;

                cancelHeartTimer();

                if (output != null) {
                    output.close();
                    output = null;
                }

                if (input != null) {
                    input.close();
                    input = null;
                }

                if (socket != null) {
                    socket.close();
                    socket = null;
                }

            } catch (IOException e) {
                if(debug)
                    e.printStackTrace();
            }
        }
        
		/**
		 * Sends pushlogin and reads one reply under the 10 s read timeout set by connect(). It
		 * returns true only when the reply's "result" is true. A missing or false result, a
		 * timeout, any other I/O error or bad JSON closes the connection and returns false.
		 */
		public boolean login() {			//doLogin
			Log.i("OwonPushService", "doLogin");
			boolean boolean_ = false;
			
			WifiManager wifiMgr = (WifiManager) OwonPushService.this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
			// Used as "token" when non-empty, else a fixed placeholder; getMac() is the separate
			// MAC from the start intent or preferences.
			String mac = wifiInfo.getMacAddress();		//获取MAC地址

			try {
				JSONObject jobj = new JSONObject();
				jobj.put("type", "server");
				jobj.put("command", "pushlogin");
				jobj.put("session", session);

				JSONObject mJsonObject = new JSONObject();
				if(getMac()!=null){
					mJsonObject.put("mac", getMac().toString());
				}
				mJsonObject.put("apptype", "2-5.1");
				if(mac != null && mac.equals("") == false){
					mJsonObject.put("token", mac);
				}else{
					mJsonObject.put("token", "token123456");
				}
				mJsonObject.put("account", account);
				mJsonObject.put("password", password);
				mJsonObject.put("ktype", getString(R.string.app_name).toLowerCase());
				jobj.put("argument", mJsonObject);

				Log.e("OwonPushService", jobj.optString("command"));

				send(frame(jobj));
				jobj = readMessage();
				
				Log.e("OwonPushService", jobj.toString());

				// isNull is true both for an absent key and for JSON null.
				if (jobj.isNull("result")) {
					this.close();
					return false;
				}

				// getBoolean accepts true/false or the strings "true"/"false"; anything else
				// throws JSONException and reaches the catch below.
				if (!jobj.getBoolean("result")) {
					this.close();
					return false;
				}

				boolean_ = true;

				Log.i("OwonPushService", "doLogin ok");

			} catch (SocketException e) {
				Log.i("OwonPushService", "IOException ....");

				// 发生其他异常需要释放socket资源

				if (debug)
					e.printStackTrace();
				this.close();


				Log.i("OwonPushService", "IOException :"+e.toString());
			} catch (JSONException e) {
				Log.i("OwonPushService", "IOException ....");

				// 发生其他异常需要释放socket资源

				e.printStackTrace();
				this.close();

				Log.i("OwonPushService", "IOException :"+e.toString());
			} catch (IOException e) {
				Log.i("OwonPushService", "IOException ....");

				// 发生其他异常需要释放socket资源

				if (debug)
					e.printStackTrace();
				this.close();

				Log.i("OwonPushService", "IOException :"+e.toString());
			}

			return boolean_;
		}
        
        /**
         * Does nothing while a socket is open, so run() and the heartbeat can call it on every
         * pass.
         */
        public synchronized void connect() {
        	if(debug)
				Log.i("OwonPushService","init");
			
			if (socket == null || socket.isClosed() == true) {				//socket初始化或关闭

				try {

					// Clears any half-built streams and the old heartbeat before the new socket is
					// created.
					close();
					
					socket = new Socket();
					
					Log.i("OwonPushService", "igetmServerIP().toString()"
							+ getServerIp().toString());
					
					// The connect attempt times out after 3000 ms; connection and host-lookup
					// failures fall to the catches below, which close.
					socket.connect(new InetSocketAddress(InetAddress
							.getByName(getServerIp().toString()),
							getServerPort()), 3000);
					
					// Bounds the wait for the login reply to 10 s.
					socket.setSoTimeout(10 * 1000);
					
					socket.setKeepAlive(true);

					input = new BufferedInputStream(socket.getInputStream());
					
					output = new DataOutputStream(socket.getOutputStream());
					
					loggedIn = false;
					
					Log.i("OwonPushService", "init port:"+ socket.getLocalPort());

					if (login()) {
						// Removing the timeout lets run() wait indefinitely for the next push.
						socket.setSoTimeout(0);
						
						loggedIn = true;
						
						// If login fails, login() has already closed the socket, so the next call
						// here reconnects.
						startHeartbeat();

					}

				} catch (ConnectException e) {
					if (debug)
						e.printStackTrace();
					close();
				} catch (UnknownHostException e) {
					if (debug)
						e.printStackTrace();
					close();
				} catch (IOException e) {
					if (debug)
						e.printStackTrace();
					close();
				}
			}
		}
        
        // Wraps the JSON text between STX (0x02) and ETX (0x03)
        public byte[] frame(JSONObject jobj) {
            String json = jobj.toString();

            // getBytes uses the platform default charset, which is UTF-8 on Android; {"a":1} is 7
            // bytes and becomes the 9-byte frame 0x02 {"a":1} 0x03.
            byte[] byte_jsonstring = json.getBytes();
            byte[] array = new byte[byte_jsonstring.length + 2];

            array[0] = 0x02;
            System.arraycopy(byte_jsonstring, 0, array, 1, byte_jsonstring.length);
            array[1 + byte_jsonstring.length] = 0x03;

            return array;
        }


        /**
         * Two-state reader: state 0 skips bytes until STX, and state 1 collects bytes until ETX.
         * For example, 0x41 0x02 '{' '}' 0x03 drops the 0x41 and parses "{}". It blocks until a
         * full frame arrives or the read fails.
         */
        public JSONObject readMessage() throws IOException {
            JSONObject json = null;

            clearBuffer();

            int ch = 0;
            int status = 0;
            int count = 0;

            while (true) {
                if (input == null) {
                    // 抛异常 关闭socket
                    throw new IOException();
                }

                if (input != null) {
                    try {

                        ch = input.read();


                    } catch (SocketException e) {
                        if (debug)
                            e.printStackTrace();
                        throw e;
                    }

                    // End of stream means the peer closed; the IOException makes the caller close
                    // and reconnect.
                    if (ch == -1) {
                        // 抛异常 关闭socket
                        throw new IOException();
                    }
                    if (status == 0) {
                        if (ch == 0x02) {
                            status = 1;
                        }
                    } else if (status == 1) {
                        if (ch == 0x03) {
                            break;
                        }

                        // Without this check, a body over 2048 bytes would overrun the buffer.
                        if (count >= buffer.length) {
                            // 抛异常 关闭socket
                            throw new IOException();
                        }

                        buffer[count++] = (byte) ch;
                    }
                }
            }


            // 去除左右两端空白字符
            String apdu = new String(buffer).trim();

            // trim() above also removes the zero bytes after the body, since it strips every char
            // up to ' '. An empty or unparsable body returns null rather than throwing.
            if (apdu != null && !apdu.equals("")) {
                try {
                    json = new JSONObject(apdu);
                } catch (JSONException e) {
                    if (debug)
                        e.printStackTrace();
                }
            }

            return json;
        }
        
        /**
         * Writes nothing when there is no open stream or array is null; flush() sends the frame at
         * once.
         */
        public void send(byte[] array) throws IOException {

            if (output != null && array != null) {
                output.write(array, 0, array.length);
                output.flush();
            }

        }
        
        /**
         * Replaces any earlier schedule, with the first run after 5 s and then one every 60 s.
         */
        public void startHeartbeat() {
			cancelHeartTimer();
			Log.i("OwonPushService", "sendHeartTimer");
			heartbeatExecutor = Executors.newScheduledThreadPool(1);
			heartbeatTask = new Runnable() {
				@Override
				public void run() {

					// The lock makes the task wait for any connect() or close() in progress. If
					// the socket was closed, connect() here reopens it and logs in again, which
					// shuts down this executor and starts a new one.
					synchronized (Connection.this) {
					connect();
					try {
						Log.i("OwonPushService", "send heart ok");
						// Sends one TCP urgent byte (the low 8 bits of 255); a failure closes the
						// socket so the next connect() rebuilds it.
						socket.sendUrgentData(255);

					} catch (IOException e) {
						Log.i("OwonPushService", "send heart error");
						close();

					}
					}

				}

			};

			heartbeatExecutor.scheduleAtFixedRate(heartbeatTask, 5, 60,
					TimeUnit.SECONDS);
		}
        
        /**
         * Runs until running is cleared; each pass reconnects if needed and then handles exactly
         * one frame.
         */
        @Override
		public void run() {
			Log.i("OwonPushService","run:"+running);

			while(running) {
				connect();	
	
				if(debug)
						Log.i("OwonPushService","init ok");
				try {
					JSONObject json = readMessage();
					// null means an empty or non-JSON frame, and the loop just reads again.
					if(json==null){
						Log.i("OwonPushService","json == null");
						continue;
					}	
					
					Log.i("OwonPushService",json.toString());
					
					// do with the json
					String showMsg = buildMessage(json.toString());
					if(showMsg!=null)
					{
						// The raw JSON goes along so the tap intent carries it under "jsonstr".
						showNotification(showMsg,json.toString());
					}
				} catch (SocketException e) {
					// 发生其他异常需要释放socket资源
					if(debug)
						e.printStackTrace();
					// Every failure closes the socket, and the next pass's connect() opens and
					// logs in again.
					close();
				} catch (IOException e) {
					// 发生其他异常需要释放socket资源
					if(debug)
						e.printStackTrace();
					close();
				} catch (JSONException e) {
					// 发生其他异常需要释放socket资源
					if(debug)
						e.printStackTrace();
					close();
				}

			}
			
		}
    }

	/**
	 * Requires pushResponse to contain "\n", otherwise substring(0, -1) throws; every text
	 * buildMessage returns has ".\n" before the time, so "Title X.\nDate ..." splits into those
	 * two lines.
	 */
	private void showNotification(String pushResponse, String description) {

		Log.e("OwonPushService"," pushdata2= ～～～～"+pushResponse);

		// Without a target class no notification is posted, and the service stops itself.
		if(targetClass == null){

			Log.e("OwonPushService"," pushdata2= ------"+pushResponse);
			stopSelf();
			return;
		}
		Intent intent = new Intent(this, MainActivity.class);

		intent.putExtra("content", pushResponse);
		intent.putExtra("jsonstr", description);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		PendingIntent mPendingIntent = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			// From Android 12 (S) a PendingIntent must declare its mutability; request code 0 with
			// FLAG_UPDATE_CURRENT reuses one pending intent and refreshes its extras.
			mPendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

		}else{
			mPendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
		}


		Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		String textContent = pushResponse.substring(0, pushResponse.indexOf("\n"));			//第一次出现换行部分，作为textContent
		String textContent2 = pushResponse.substring(pushResponse.indexOf("\n") + 1, pushResponse.length());

		NotificationCompat.InboxStyle mInboxStyle = new NotificationCompat.InboxStyle(); 						//多行文本通知
		mInboxStyle.addLine(textContent).addLine(textContent2);


		NotificationCompat.Builder mBuilder;
		NotificationManager manager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		//手机通知显示： 使用NotificationCompat.Builder 赋值

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			Log.e("OwonPushService"," pushdata2= ～～～～1"+pushResponse);

			// The app name is both channel id and name; re-creating an existing channel leaves its
			// settings as they were.
			NotificationChannel chan1 = new NotificationChannel(getString(R.string.app_name), getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);		//使用HIGH
			manager.createNotificationChannel(chan1);

			// Icon and title come from the start intent, and setDefaults(3) is DEFAULT_SOUND |
			// DEFAULT_VIBRATE.
			mBuilder = new NotificationCompat.Builder(this, getString(R.string.app_name))
					.setSmallIcon(iconRes)
					.setContentTitle(appName)
					.setContentText(pushResponse)
					.setStyle(mInboxStyle)
					.setAutoCancel(true)
					.setSound(defaultSoundUri)
					.setTicker(pushResponse)
					.setWhen(System.currentTimeMillis())
					.setDefaults(3)
					.setOngoing(false)
					.setPriority(0)
					.setContentIntent(mPendingIntent)
			;
		}else{
			mBuilder = new NotificationCompat.Builder(this)
					.setSmallIcon(iconRes)
					.setContentTitle(appName)
					.setContentText(pushResponse)
					.setStyle(mInboxStyle)
					.setAutoCancel(true)
					.setSound(defaultSoundUri)
					.setTicker(pushResponse)
					.setWhen(System.currentTimeMillis())
					.setDefaults(3)
					.setOngoing(false)
					.setPriority(0)
					.setContentIntent(mPendingIntent)
			;
		}
		// The notify below uses id 0, so each alarm replaces the notification shown before it.
		Log.e("OwonPushService"," pushdata2= ～～～～2"+pushResponse);
		// 创建一个可见通报 ；点击后返回主界面
		manager.notify(0, mBuilder.build());
	}


}
