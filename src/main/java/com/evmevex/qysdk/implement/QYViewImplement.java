/*
 * Wraps a native streaming library so Java callers can connect to a remote video source, watch
 * live or replayed video, hear and send audio, steer PTZ and presets, record, and query
 * stored-footage indexes. Connection settings live in static fields that StartConnect copies into
 * a QYParam, so they must be set before connecting. Each native request takes a Callback that
 * comes back through _onJNICall and is re-posted on uiHandler before the caller's callback runs.
 * Video packets enter _onVideo, which reads a timestamp and frame size from the header before
 * handing the packet to the VideoPlayer that SetCanvas creates. Relase shuts down recording, the
 * native session, the player and audio playback.
 */
package com.evmevex.qysdk.implement;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

import com.evmevex.audio.AudioPlay;
import com.evmevex.qysdk.QYDaysIndex;
import com.evmevex.qysdk.QYDisconnectReason;
import com.evmevex.qysdk.QYStroeTime;
import com.evmevex.qysdk.QYTimeIndex;
import com.evmevex.qysdk.QYTimeStamp;
import com.evmevex.qysdk.QYView;
import com.evmevex.qysdk.QYViewDelegate;
import com.evmevex.util.AndroidEnv;
import com.evmevex.util.RecordThread;
import com.evmevex.util.SoundMeter;
import com.evmevex.video.VideoPlayer;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class QYViewImplement extends QYBase implements QYView{
	/**
	 * Static and shared by every instance; startPlayer reads it to choose the player's cache time,
	 * and 3 selects zero caching.
	 */
	public static int viewType;
	public static boolean ifSwitch = false;
	static{
		System.loadLibrary("qysdk"); //加载动态库
	}
	private QYViewDelegate delegate;

	public static int getRelayType() {
		return relayType;
	}

	public static void setRelayType(int relayType) {
		QYViewImplement.relayType = relayType;
	}

	public static String getRelayId() {
		return relayId;
	}

	public static void setRelayId(String relayId) {
		QYViewImplement.relayId = relayId;
	}

	public static String getRelayViewKey() {
		return relayViewKey;
	}

	public static void setRelayViewKey(String relayViewKey) {
		QYViewImplement.relayViewKey = relayViewKey;
	}

	public static String getRelayIp() {
		return relayIp;
	}

	public static void setRelayIp(String relayIp) {
		QYViewImplement.relayIp = relayIp;
	}

	public static int getRelayPort() {
		return relayPort;
	}

	public static void setRelayPort(int relayPort) {
		QYViewImplement.relayPort = relayPort;
	}

	public static String getRelayChannelId() {
		return relayChannelId;
	}

	public static void setRelayChannelId(String relayChannelId) {
		QYViewImplement.relayChannelId = relayChannelId;
	}



	public static String relayId;
	public static String relayViewKey;
	public static String relayIp;
	public static int relayPort;
	public static String relayChannelId;
	public static String relayRoomId;
	public static int relayType;

	public static String getRelayRoomId() {
		return relayRoomId;
	}

	public static void setRelayRoomId(String relayRoomId) {
		QYViewImplement.relayRoomId = relayRoomId;
	}




	private SoundMeter soundMeter = new SoundMeter();

	/**
	 * Built with the no-argument constructor, so it runs posted tasks on the looper of the thread
	 * that creates this object; handleMessage ignores messages, and the handler only schedules
	 * mPollTask and mSleepTask.
	 */
	private Handler qyHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
		}
	};
	// 开线程录音
	private RecordThread recordThread;


	/**
	 * Counts the bytes of accepted video packets since the last ResetVideoRate; it is a running
	 * total, not a per-second rate.
	 */
	private int bitRateB = 0; //比特率
	private int videoWidth; //宽
	private int videoHeight; //高

	private boolean talkSwitch = false;

	private boolean audioSwitch = false; //发言音开关


	/**
	 * The error code is only printed; the delegate always gets Initiative, posted to uiHandler,
	 * whatever the code is.
	 */
	private void _onDisconnect(int error)
	{
		System.out.println("======replay_onDisconnect_interrupt:"+error);

		if( delegate != null )
			uiHandler.post(new Runnable(){
				public void run() {
					delegate.onDisConnect(QYDisconnectReason.Initiative);
				}
			});
	}
	private void _onVideo(byte[] data)
	{
		System.out.println("===dddddddddddddd02===:"+data);
		// The header read below goes up to index 14, so shorter or null packets are dropped before
		// any field is touched.
		if( data == null || data.length < 15 )
			return;



		// Builds a big-endian 64-bit value from bytes 0 to 7; eight shifts of 8 bits push out
		// every earlier bit, so the previous timeStamp doesn't leak in. Example: bytes
		// 0,0,0,0,0,0,0x03,0xE8 give 1000.
		for (int i = 0; i < 8; i++)
		{
			timeStamp <<= 8;
			timeStamp |= data[i] & 0xFF;
		}

		if(delegate!=null){
			System.out.println("======replay_qysdk======:"+timeStamp);
			delegate.onReplayTimeChange(timeStamp);
			//记录播放的流时间戳，回放按时间使用
			if(playTimeFlag == true){
				System.out.println("===playTimeStamp_da01===:"+timeStamp/1000+";;;xiao:::"+endTimeStamp);
				// timeStamp is divided by 1000 before the comparison with endTimeStamp. Example: a
				// timeStamp of 5000 gives 5, which is past an end of 4, so a blank 400x400 bitmap
				// is drawn and the packet is dropped without counting toward bitRateB or reaching
				// the player.
				if(timeStamp/1000>endTimeStamp){
					Bitmap bitmapplay =  Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
					VideoPlayer.DrawBitmap(surfaceHolders, bitmapplay);
					return;
				}
			}
		}

		bitRateB += data.length;

		// Width is bytes 11 and 12 and height bytes 13 and 14, both big-endian. Example: 0x07,0x80
		// gives 1920 and 0x04,0x38 gives 1080.
		int width  = ((data[11] & 0xFF) << 8) | (data[12] & 0xFF);
		int height = ((data[13] & 0xFF) << 8) | (data[14] & 0xFF);
		
		int iframe = data[10];
		// Size changes are only checked when byte 10 equals 1, and the delegate hears of one only
		// when width or height differs from the stored value.
		if( 1 == iframe )
		{
			if( width != videoWidth || height != videoHeight )
			{
				videoWidth   = width;
				videoHeight  = height;
				QYViewDelegate _delegate = delegate;
				if( _delegate != null )
					_delegate.onVideoSizeChange(width, height);
			}
		}
		
		// Reads the field into a local once, so a concurrent Relase that nulls video can't cause a
		// null dereference between the check and the call.
		VideoPlayer _video = video;
		if( _video != null )
			_video.AddVideoData(data);
	}
	private void _onAudio(byte[] data)
	{
		// Incoming audio is dropped unless CtrlAudio(true) has set audioSwitch.
		if(audioSwitch)
			AudioPlay.getInstance().play( data );
	}
	public void _onEnd(int reason)
	{
		QYViewDelegate _delegate = delegate;
		if( _delegate != null )
		{
			// Reason 0 maps to Passive; any other value maps to Initiative.
			QYDisconnectReason rs = (0==reason)?QYDisconnectReason.Passive:QYDisconnectReason.Initiative;
			_delegate.onDisConnect(rs);
		}
	}

	@SuppressLint("SimpleDateFormat")
	public String stampToDate(String s){  
        String res;  
     // 第一步，创建时间对象  
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
	    simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC")); 
	    // 第二步，将字符串转为时间戳  
	    Long.valueOf(s).longValue();

	    int  l = Integer.parseInt(s);
        Date date = new Date(l * 1000L);  
        res = simpleDateFormat.format(date);  
            
        return res;  
    }

	@SuppressLint("SimpleDateFormat")
	public long dateToStamp(String timeString) throws ParseException{
		long timestamp ;
		//设置时间格式
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Parses in the device's default time zone, unlike dateToStampV2ll, so the same string
		// yields different seconds on devices set to different zones.
		Date date = sdf.parse(timeString);
		timestamp = date.getTime()/1000;
		return timestamp;
	}

	@SuppressLint("SimpleDateFormat")
	public long dateToStampV2ll(String timeString) throws ParseException{
		long timestamp ;
		//设置时间格式
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		//设置时间时区
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date date = sdf.parse(timeString);
		timestamp = date.getTime()/1000;
		return timestamp;
	}

	private SurfaceHolder surfaceHolders;
	private void startPlayer(SurfaceHolder surfaceHolder)
	{
		surfaceHolders=surfaceHolder;
		VideoPlayer _video = video;
		// An existing player is reused and only reconfigured, so calling SetCanvas again keeps the
		// decoder rather than building a new one.
		if( _video == null )
			_video = new VideoPlayer();
		if( viewType == 3){

			_video.SetCacheTime(0);
		}else{
			_video.SetCacheTime(1000);
		}

		// A null holder still overwrites surfaceHolders, which _onVideo later draws the blank
		// bitmap onto, but the player keeps whatever surface it had before.
		if(surfaceHolder!=null)
		_video.SetSurfaceView(surfaceHolder);
		video = _video;
	}

	public QYViewImplement()
	{
		// Base initialisation runs before the native _Init.
		super.Init();
		_Init();
	}
	//定义JNI方法
	public void _onStart(int code)
	{

	}

	@Override
	public void StartConnect(final OnStartConnect callback) {
		QYParam param = new QYParam();
		param.setString("viewId",relayId);
		param.setString("viewIp",relayIp);
		param.setInt("viewPort",relayPort);
		param.setString("viewRoomId",relayRoomId);
		param.setString("viewViewKey",relayViewKey);
		param.setString("viewChannelId",relayChannelId);
		param.setInt("viewType",relayType);

		_StartConnect(param,new Callback(){
			@Override
			public void on(final int code, QYParam param) {
				uiHandler.post(new Runnable(){
					@Override
					public void run() {
						callback.on(code);
					}
				});
			}
		});
	}
	@Override
	public void SetEventDelegate(QYViewDelegate delegate) {
		this.delegate = delegate;
		
	}
			
	@Override
	public void ResetVideoRate() {
		bitRateB = 0;
	}
	@Override
	public int GetVideoRate() {
		return bitRateB;

	}
	@Override
	public int CtrlTalk(boolean isOpen) {
		// The flag is the inverse of isOpen. Passing false starts a new recording thread and stops
		// playback; passing true stops recording and restarts playback.
		talkSwitch = !isOpen;
		if(!isOpen){
			//开线程录音
			if(recordThread!=null)
				recordThread.pause();
			recordThread = new RecordThread();
			// Passes this view to the thread.
			recordThread.setHandlers(this);
			recordThread.start();

			AudioPlay.getInstance().stop();
		}else{
			if(recordThread!=null)
				recordThread.pause();
			recordThread = null;
			//关闭录音线程

			AudioPlay.getInstance().start();
		}
		return 0;
	}
			
	@Override
	public void CtrlAudio(boolean isOpen) {

		audioSwitch = isOpen;
		if(isOpen)
			AudioPlay.getInstance().start();
		else
			AudioPlay.getInstance().stop();
		
	}
	
	


	@Override
	public void SetCanvas(SurfaceHolder surfaceHolder) {
		startPlayer(surfaceHolder);
	}

	@Override
	public Bitmap Capture() {
		// Returns null when no canvas has been set, since video is only created in startPlayer.
		return video != null ? video.CaptureBitmap() : null;
	}

	@Override
	public long CaptureBackStamp(Context context, String path, String fileName) {
		VideoPlayer _video = video;
		if( _video != null ){
			Bitmap bitmap = _video.CaptureBitmap();
			if( bitmap != null ){
				AndroidEnv.saveImageToGallery(context,path,bitmap,fileName);
				if( !bitmap.isRecycled() )
					bitmap.recycle();
				// Returns the timestamp of the last packet parsed by _onVideo, which may belong to
				// a packet dropped after the replay end time rather than the frame captured here.
				return timeStamp;
			}
		}


		// -1 means either no player exists or it produced no bitmap.
		return -1;
	}

	@Override
	public String CaptureString(Context context, String path, String fileName) {
		VideoPlayer _video = video;

		if( _video != null ){
			// CaptureBitmap is called once for the null check and again for saving.
			if( _video.CaptureBitmap() != null ){
				String imageString = AndroidEnv.saveImageToString(context,path,_video.CaptureBitmap(),fileName);
				return imageString;
			}
		}


		return null;
	}

	@Override
	public int Capture(Context context, String path, String fileName) {
		VideoPlayer _video = video;
		if( _video != null ){
			Bitmap bitmap = _video.CaptureBitmap();
			if( bitmap != null ){
				AndroidEnv.saveImageToGallery(context,path,bitmap,fileName);
				if( !bitmap.isRecycled() )
					bitmap.recycle();
				return 0;
			}
		}
		return -1;
	}

	@Override
	public int StartRecord(int type) {
		return _StartRecord(type);
	}

	@Override
	public int EndRecord() {
		return _EndRecord();
	}

	@Override
	public void CtrlVideo(int cmd, final OnCtrlVideo callback) {
		_CtrlVideo(cmd, new Callback(){
			@Override
			public void on(final int ret, QYParam param) {
				uiHandler.post(new Runnable(){
					@Override
					public void run() {
						callback.on(ret);	
					}
				});				
			}			
		});
	}
			
	@Override
	public void CtrlPTZ(int cmd, int arg, final OnCtrlPTZ callback) {
		_CtrlPTZ(cmd, arg, new Callback(){
			@Override
			public void on(final int ret, QYParam param) {
				uiHandler.post(new Runnable(){
					@Override
					public void run() {
						callback.on(ret);	
					}
				});				
			}			
		});		
	}
			
	@Override
	public void CtrlReplayTime(long secondsUtc, int speed, final OnCtrlReplayTime callback) {
	
		_CtrlReplayTime(secondsUtc, speed, new Callback(){
			@Override
			public void on(final int ret, QYParam param) {
				uiHandler.post(new Runnable(){
					@Override
					public void run() {
						callback.on(ret);	
					}
				});				
			}			
		});				
	}

	private long timeStamp;
	private long startTimeStamp;
	private long endTimeStamp;
	private boolean playTimeFlag = false;
	@Override
	public void CtrlReplayTimeV2(QYStroeTime stroeTime, int speed, final OnCtrlReplayTimeV2 callback) {
		// Turns on the end-time cutoff in _onVideo; nothing in this class sets playTimeFlag back
		// to false, so the check stays on for later replays.
		playTimeFlag = true;
		startTimeStamp = stroeTime.getStartTimeStamp();
		endTimeStamp = stroeTime.getEndTimeStamp();
		_CtrlReplayTimeV2(startTimeStamp, speed, new Callback(){
			@Override
			public void on(final int ret, QYParam param) {
				uiHandler.post(new Runnable(){
					@Override
					public void run() {
						callback.on(ret);
					}
				});
			}
		});
	}

	@Override
	public void GetStoreFileIndex(QYDaysIndex.Day day, final OnGetStoreFileIndex callback) {
		QYParam param = new QYParam();
		param.setInt("applyYearIndex",day.getYear());
		param.setInt("applyMonthIndex",day.getMonth());
		param.setInt("applyDayIndex",day.getDay());
		_GetStoreFileIndex(param, new Callback(){
			@Override
			public void on(final int ret, final QYParam param) {
				uiHandler.post(new Runnable(){
					@Override
					public void run() {
						// Entries come back under keys prefixed by their index, as in
						// "0/qyTimeIndexStartTimeYear", for indexes from 0 up to qyTimeIndexNum
						// minus 1.
						QYTimeIndex index = new QYTimeIndex();
						
						index.setNum(param.getInt("qyTimeIndexNum"));
						index.setType(param.getInt("qyTimeIndexType"));
						index.setVersion(param.getInt("qyTimeIndexVersion"));

						int m;
						for( m = 0; m < param.getInt("qyTimeIndexNum"); m++)
						{
							int start_t_y = param.getInt(m+"/"+"qyTimeIndexStartTimeYear");
							int start_t_m = param.getInt(m+"/"+"qyTimeIndexStartTimeMonth");
							int start_t_d = param.getInt(m+"/"+"qyTimeIndexStartTimeDay");
							int start_t_h = param.getInt(m+"/"+"qyTimeIndexStartTimeHours");
							int start_t_mm = param.getInt(m+"/"+"qyTimeIndexStartTimeMinutes");
							int start_t_s = param.getInt(m+"/"+"qyTimeIndexStartTimeSeconds");

							int end_t_y = param.getInt(m+"/"+"qyTimeIndexEndTimeYear");
							int end_t_m = param.getInt(m+"/"+"qyTimeIndexEndTimeMonth");
							int end_t_d = param.getInt(m+"/"+"qyTimeIndexEndTimeDay");
							int end_t_h = param.getInt(m+"/"+"qyTimeIndexEndTimeHours");
							int end_t_mm = param.getInt(m+"/"+"qyTimeIndexEndTimeMinutes");
							int end_t_s = param.getInt(m+"/"+"qyTimeIndexEndTimeSeconds");

							long start_t = 0;
							long end_t = 0;
							try {
								// Fields are joined without zero padding; SimpleDateFormat is
								// lenient by default, so single-digit months, hours and similar
								// fields still parse.
								String string_start_time = String.valueOf(start_t_y)+"-"+String.valueOf(start_t_m)+"-"+String.valueOf(start_t_d)+" "+String.valueOf(start_t_h)+":"+String.valueOf(start_t_mm)+":"+String.valueOf(start_t_s);
								start_t = dateToStamp(string_start_time);
								String string_end_time = String.valueOf(end_t_y)+"-"+String.valueOf(end_t_m)+"-"+String.valueOf(end_t_d)+" "+String.valueOf(end_t_h)+":"+String.valueOf(end_t_mm)+":"+String.valueOf(end_t_s);
								end_t = dateToStamp(string_end_time);
							} catch (ParseException e) {
								e.printStackTrace();
							}
							QYTimeIndex.TimeBucket timeBucket = new QYTimeIndex.TimeBucket();
							timeBucket.setStart(start_t);
							timeBucket.setEnd(end_t);
							index.getTimes().add(timeBucket);
						}
						
						callback.on(ret,index);
					}
				});				
			}			
		});		
	}

	@Override
	public void GetStoreFileIndexV2(QYTimeStamp timeStamp, final OnGetStoreFileIndexV2 callback) {
		QYParam param = new QYParam();
		try {
			param.setLong("startTimeStamp",timeStamp.getStartTimeStamp());
			param.setLong("endTimeStamp",timeStamp.getEndTimeStamp());
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("===GetStoreFileIndexV2===starttime0001=="+timeStamp.getStartTimeStamp()+";;;endtime:::"+timeStamp.getEndTimeStamp());


		_GetStoreFileIndexV2(param, new Callback(){
			@Override
			public void on(final int ret, final QYParam param) {
				uiHandler.post(new Runnable(){
					@Override
					public void run() {
						QYTimeIndex index = new QYTimeIndex();
						
						index.setNum(param.getInt("qyTimeIndexNum"));
						index.setType(param.getInt("qyTimeIndexType"));
						
						int m;
						for( m = 0; m < param.getInt("qyTimeIndexNum"); m++)
						{
							QYTimeIndex.TimeBucket timeBucket = new QYTimeIndex.TimeBucket();
							// V2 results already carry stamps, so no date-string conversion is
							// needed, unlike GetStoreFileIndex.
							timeBucket.setStart(param.getLong(m+"/"+"qyTimeIndexStartStamp"));
							timeBucket.setEnd(param.getLong(m+"/"+"qyTimeIndexEndStamp"));
							System.out.println("===GetStoreFileIndexV2===hour24_return==start=:"+param.getLong(m+"/"+"qyTimeIndexStartStamp")+";;end::"+param.getLong(m+"/"+"qyTimeIndexEndStamp"));


							index.getTimes().add(timeBucket);
						}
						
						callback.on(ret,index);
					}
				});				
			}			
		});
		
	}

	@Override
	public void CtrlPTZPreSet(int cmd, int speed, int index, final OnCtrlPTZPreSet callback) {
		_CtrlPTZPreSet(cmd, speed, index, new Callback(){
			@Override
			public void on(final int ret, final QYParam param) {
				uiHandler.post(new Runnable(){
					@Override
					public void run() {
						callback.on(ret);	
					}
				});				
			}				
		});		
	}

	public void setCacheTime()
	{

	}
			
	public void saveTempVoiceFile() {

		File toFile = new File(AndroidEnv.SDCARD_PATH + "/" + "mindeye_new" + "/" + "RecordAudio" + "/");
		if(!toFile.isDirectory())
			toFile.mkdirs();

		// The file is named temp.amr, so each call targets the same path.
		File file = new File(toFile.getAbsolutePath() + "/"+"temp"+ ".amr");

		if(!toFile.isFile()) try {
			// createNewFile does nothing and returns false when the file already exists, so
			// repeated calls don't wipe its content.
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/////////////////////////////////////////////////////////////////////////////////////////
	
	@Override
	public int sendAudioData( byte[] data ){
		// Passes the bytes straight to native code and returns its status unchanged.
		return _SendAudio( data );
	}


	@Override
	public int GetWidth() {
		
		return videoWidth;
	}

	@Override
	public int GetHeight() {

		return videoHeight;
	}
	
	
	@Override
	public void Relase() {
		
		// Teardown order: stop recording, close the native session, release and null the player,
		// stop playback, then release native resources last.
		if(recordThread!=null)
			recordThread.pause();
		recordThread = null;
		_Close();


		VideoPlayer _video = video;
		if( _video != null )
		{
			_video.Release();
			video = null;
		}
		AudioPlay.getInstance().stop();
		_Release();
	}
	
	private VideoPlayer video = null;

	
	public static final int SURFACE_VIEW_DESTORY = 103;
	public static final int SURFACE_VIEW_CREATE = 104;
	
	public static final int voiceNotic = 1;
	public static final int logOutNotice = 0;
	public static final int replayTimeNotice = 2;
	public static final int showCanvasNotice = 3;
	
	/**
	 * Delay in milliseconds between volume polls.
	 */
	private static final int POLL_INTERVAL = 300;
	private Runnable mSleepTask = new Runnable()
	{
		public void run()
		{
			stopRecordAudio();

		}
	};
	private Runnable mPollTask = new Runnable()
	{

		// Reposts itself every POLL_INTERVAL only while a delegate is set; with no delegate the
		// polling stops after this run.
		public void run() {
            soundMeter.getAmplitude();
            if(delegate!=null){
            	delegate.onVolumeChange(SoundMeter.change_voice);
            	qyHandler.postDelayed(mPollTask, POLL_INTERVAL);
            }
		}
	};
	private void startRecordAudio( String path ) {

		soundMeter.start(path);

		soundMeter.getAmplitude();

	}
	private void stopRecordAudio() {
		// Both tasks are removed before the meter stops, so no queued poll reads a stopped meter.
		qyHandler.removeCallbacks(mSleepTask);
		qyHandler.removeCallbacks(mPollTask);
		soundMeter.stop();
	}
	
	public static Bitmap drawableToBitmap(Drawable drawable)  
	{  
		// Opaque drawables get RGB_565, which has no alpha channel and uses 2 bytes per pixel;
		// others get ARGB_8888. A drawable with no intrinsic size reports -1, and createBitmap
		// rejects that size with an exception.
		android.graphics.Bitmap bitmap  
	          = android.graphics.Bitmap.createBitmap(  
	                          drawable.getIntrinsicWidth(),  
	                          drawable.getIntrinsicHeight(),  
	                          drawable.getOpacity() != android.graphics.PixelFormat.OPAQUE ?  
	                                  Bitmap.Config.ARGB_8888  
	                                  : Bitmap.Config.RGB_565  
	                          );   
		android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);  
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());  
		drawable.draw(canvas);  
		return bitmap;  
	} 






	/**
	 * ret carries the native status code and param any result fields, read by key as in the index
	 * methods.
	 */
	public interface Callback
	{
		public void on(int ret, QYParam param);
	}




	public void _onJNICall(int ret, final Object lambda, QYParam param) {
		try
		{
			// A lambda that isn't a Callback throws ClassCastException, which is caught and
			// printed; a null lambda is skipped.
			Callback cb = (Callback)lambda;
			if( cb != null )
				cb.on(ret, param);
		}
		catch(Exception e)
		{
			System.out.println(e);
		}
	}
	/**
	 * Each method taking an Object lambda receives a Callback from its Java wrapper, which is the
	 * type _onJNICall casts back to.
	 */
	private native void _Init();
	private native int  _SendAudio( byte[] data );
	private native void _CtrlPTZ(int cmd, int arg, Object lambda);
	private native void _CtrlVideo(int cmd, Object lambda);
	private native void _CtrlPTZPreSet(int cmd, int speed, int index, Object lambda);
	private native void _CtrlReplayTime(long secondsUtc, int speed, Object lambda);
	private native void _CtrlReplayTimeV2(long secondsUtc, int speed, Object lambda);
	private native void _StartConnect(QYParam param,Object lambda);
	private native void _GetStoreFileIndex(QYParam param,Object lambda);
	private native void _GetStoreFileIndexV2(QYParam param,Object lambda);
	private native int  _StartRecord(int type);
	private native int  _EndRecord();

	private native void _Close();
	private native void _Release();




	
}
