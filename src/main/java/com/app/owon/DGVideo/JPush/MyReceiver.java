/*
 * Handles JPush broadcasts by action. Registration, connection and notification actions are only
 * logged, while a custom message is parsed and turned into a system notification. For a custom
 * message, the extras JSON supplies uid, alert, event type and event time. The uid is looked up in
 * the "owon_info" preferences to get a display name, and stampToDate formats the time, given in
 * seconds, as GMT. The remaining helpers turn time zones and timestamps into readable text or
 * build a second style of notification with lights and vibration.
 */
package com.app.owon.DGVideo.JPush;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import cn.jpush.android.api.JPushInterface;

import com.app.owon.MainActivity;
import com.app.smartowon.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import owon.sdk.util.SharePreferenceUtil;

import app.text.TimeUtil;

/**
 * 自定义接收器
 *
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Keys are logged before any branching, including for actions that are otherwise ignored.
		printBundle(intent);
		String action = intent.getAction();
		Bundle bundle = intent.getExtras();
		Log.i(TAG, "广播：" + action);
		if("cn.jpush.android.intent.REGISTRATION".equals(action)){

			Log.i(TAG,"JPush用户注册成功" + "  APP_KEY = " + bundle.getString("cn.jpush.android.APPKEY")
					+ " REGISTRATION_ID = " + bundle.getString("cn.jpush.android.REGISTRATION_ID"));
		}else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(action)) {
			Log.e(TAG, "广播：" + action);
		} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(action)) {

			String extras = bundle.getString("cn.jpush.android.EXTRA");
			Log.i(TAG, "接受到推送下来的自定义消息 EXTRA = " + bundle.getString("cn.jpush.android.EXTRA")+
					" TITLE = " + bundle.getString("cn.jpush.android.TITLE")+
					" MESSAGE = " + bundle.getString("cn.jpush.android.MESSAGE")+
					" CONTENT_TYPE = " + bundle.getString("cn.jpush.android.CONTENT_TYPE")+
					" APP_KEY = " + bundle.getString("cn.jpush.android.APPKEY")+
					" MSG_ID = " +   bundle.getString("cn.jpush.android.MSG_ID"));

			Bitmap largeIcon = null;

			String uid = null;
			String time = null;
			String msg = null;
			String msgtype = null;

			// Empty or missing extras skip parsing, leaving uid, msg, msgtype and time all null.
			if (!TextUtils.isEmpty(extras)) {
				try {
					JSONObject json = new JSONObject(extras);
					// isNull is true when uid is absent or JSON null, so such payloads also leave
					// every field null.
					if (!json.isNull("uid")) {
						// 字段依次读取，缺少某个字段时停止解析
						uid = json.getString("uid");
						msg = json.getString("alert");
						msgtype = json.getString("event_type");
						time = json.getString("event_time");
						// The value is discarded; reading it only matters because a missing sound
						// key throws after uid, alert, type and time are already set.
						json.getString("sound");
					}
				} catch (JSONException e) {
					// A parse failure is only printed; fields read so far keep their values and
					// processing continues.
					e.printStackTrace();
				}
			}
			Log.i(TAG, "收到推送 uid = " + uid + ", alert = " + msg + "，type = " + msgtype);

			// Called whatever the parse outcome; notification() itself posts nothing when time is
			// null or empty.
			notification(context, bundle, uid, time, msg, msgtype, largeIcon);

		}else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(action)) {
			Log.i(TAG, "接受到推送下来的通知");

		} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(action)) {
			Log.i(TAG, "用户点击打开了通知");

		}else if ("cn.jpush.android.intent.CONNECTION".equals(action)) {
			// Defaults to false when the extra is absent.
			boolean connected = bundle.getBoolean("cn.jpush.android.CONNECTION_CHANGE", false);
			Log.i(TAG, "JPush受网络变化 APP_KEY = " + bundle.getString("cn.jpush.android.APPKEY")
					+ " connected = " + connected+" isPushStopped = "+ JPushInterface.isPushStopped(context) );

		} else {
			Log.i(TAG, "Unhandled intent - " + action);
		}
	}


	// 发送消息头通知
	private void notification(Context context, Bundle bundle, String uid, String time, String msg, String msgtype, Bitmap largeIcon){
		Log.e(TAG, " pushdata2="+bundle);
		// The camera display name is read from the "owon_info" preferences, using the pushed uid
		// as the key.
		String videoName = SharePreferenceUtil.getInstance(context, "owon_info").getString(uid);

		// Without an event time nothing is posted, even when an alert message arrived.
		if( !TextUtils.isEmpty(time))
		{
			// time must be decimal seconds; a non-numeric value makes Long.valueOf throw
			// NumberFormatException, which this receiver does not catch.
			String mtime = stampToDate(Long.valueOf(time));
			// The text is push_title + video_text + ": " + name + "--> " + alert + ".\n" +
			// formatted time; the split into title and content below depends on that newline.
			String text = context.getResources().getString(R.string.push_title)
					+ context.getResources().getString(R.string.video_text) + ": " + videoName + "--> "
					+ msg + ".\n" + mtime;

			// CLEAR_TOP closes any activities above an existing MainActivity in the task; the
			// intent carries the boolean extra dgvideo=true.
			Intent aIntent = new Intent(context, MainActivity.class);
			aIntent.putExtra("dgvideo", true);
			aIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// FLAG_ONE_SHOT lets this PendingIntent be sent only once.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, aIntent, PendingIntent.FLAG_ONE_SHOT);


			Uri ringUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


			// 通知栏显示的内容
			String title = text.substring(0, text.indexOf("\n"));
			// The split is at the first newline: title gets everything before it and content gets
			// the formatted time. If the alert itself contains a newline, the split moves into the
			// alert.
			String content = text.substring(text.indexOf("\n") + 1, text.length());

			NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
			inboxStyle.addLine(title)
					.addLine(content);

			NotificationManager notificationManager =
					(NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);

			// From Android O on, a builder needs a channel id; the app_name string serves as both
			// channel id and channel name.
			final NotificationCompat.Builder builder = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
					new NotificationCompat.Builder(context,context.getString(R.string.app_name)) : new NotificationCompat.Builder(context);

			// On Android O and later the channel must be registered before notify; creating it
			// again with the same id on every push is accepted by the system.
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				NotificationChannel channel = new NotificationChannel(
						context.getString(R.string.app_name),
						context.getString(R.string.app_name),
						NotificationManager.IMPORTANCE_HIGH);
				notificationManager.createNotificationChannel(channel);
			}
			// setDefaults(3) combines DEFAULT_SOUND (1) and DEFAULT_VIBRATE (2).
			// VISIBILITY_PRIVATE hides the text on a secure lock screen, and setAutoCancel removes
			// the notification once it is tapped.
			Notification notification = builder
					.setSmallIcon(R.mipmap.ic_launcher)
					.setContentTitle(context.getString(R.string.app_name))
					.setContentText(text)
					.setStyle(inboxStyle)
					.setAutoCancel(true)
					.setSound(ringUri)
					.setTicker(text)
					.setWhen(System.currentTimeMillis())
					.setDefaults(3)
					.setOngoing(false)
					.setVisibility(Notification.VISIBILITY_PRIVATE)
					.setContentIntent(pendingIntent)
					.build();

			// 使用相同id会覆盖之前的通知
			notificationManager.notify(0, notification);
		}
	}

	
	/**
	 * Logs only the extra keys, never their values, and returns at once when the intent has no
	 * extras.
	 */
	private void printBundle(Intent intent) {
		Log.i(TAG, " intent.getAction() "+intent.getAction());
		Bundle bundle = intent.getExtras();

		if(bundle ==null )return;
		Set<String> str = bundle.keySet();
		for(Iterator i = str.iterator(); i.hasNext();){
			String key = (String) i.next();
			Log.i(TAG, "printBundle: " +key );
		}
	}

	/**
	 * True when the top activity of the most recent running task belongs to this app's package; a
	 * null context gives false, and an empty task list makes get(0) throw
	 * IndexOutOfBoundsException.
	 */
	private boolean isForeground(Context context) {
		if (context != null) {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			String packageName = am.getRunningTasks(1).get(0).topActivity.getPackageName();
			if (!TextUtils.isEmpty(packageName) && packageName.equals(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Builds a simpler notification whose text joins the uid and title, then sets fields on the
	 * built object. The defaults become sound, vibrate and lights (1|2|4 = 7), vibration follows
	 * 0, 100, 200 and 300 ms, and the LED blinks green for 300 ms on and 1000 ms off. It also
	 * posts with id 0, so it replaces any notification posted by notification().
	 */
	private void showNotification(Context context,String name, String title,
               String msg, Bitmap largeIcon) {
		Log.i(TAG, "1111111");
		NotificationManager nm = (NotificationManager) context
		.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent(context, MainActivity.class);
		// Request code 3457 keeps this PendingIntent apart from the request-code-0 one in
		// notification(); FLAG_UPDATE_CURRENT lets a matching existing PendingIntent be updated
		// instead of a new one being created.
		PendingIntent pendingIntent = PendingIntent.getActivity(context,
		3457, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification n = new NotificationCompat.Builder(context)
		.setSmallIcon(R.mipmap.ic_launcher)
		.setContentTitle(context.getString(R.string.app_name))
        .setContentText("uid:" + name +"content:" + title)
        .setContentIntent(pendingIntent)
        .setAutoCancel(true)
        .build();
		n.defaults = Notification.DEFAULT_SOUND;
		Log.i(TAG, "222222222222");
		int defaults = n.defaults;
		long[] vibrate = { 0, 100, 200, 300 };
		n.vibrate = vibrate;
		defaults |= n.DEFAULT_VIBRATE | n.DEFAULT_LIGHTS;
		n.defaults = defaults;
		n.ledARGB = Color.GREEN;
		n.ledOnMS = 300;
		n.ledOffMS = 1000;
		n.flags |= n.FLAG_SHOW_LIGHTS;
		Log.i(TAG, "33333333333333");
		nm.notify(0, n);
	}





	/**
	 * Treats the argument as Unix seconds, multiplying it by 1000 for Date and formatting it as
	 * yyyy-MM-dd HH:mm:ss; for example, 90 gives a clock part of 00:01:30. A new formatter is
	 * built on every call, so no SimpleDateFormat instance is shared between threads.
	 */
	public String stampToDate(long TimeStamp) {
		String str = "";
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// getTimeZone falls back to GMT for any ID it does not recognize, so the output is in GMT
		// either way.
		simpleDateFormat.setTimeZone(TimeZone.getTimeZone("gmt"));
		long lcc_time = TimeStamp*1000;
		str = simpleDateFormat.format(new java.util.Date(lcc_time));
		return str;
	}
	/**
	 * date换算
	 */
	public String DateFormat(Context context , long timestamp , String zone){
   		
		float time_zone=subTimezone(zone);
		Log.e("zone zone zone", String.valueOf(time_zone));
		
		// Both branches amount to adding time_zone * 3600; a fractional offset such as -3.5
		// becomes -12600 seconds after the cast.
		if(time_zone < 0)
		{
			timestamp -= (long) (Math.abs(time_zone) * 60 * 60);
		}else 
		{
			timestamp += (long) (Math.abs(time_zone) * 60 * 60);
		}
		
		Time t = TimeUtil.fromUnixSeconds(timestamp);
		return   context.getResources().getString(R.string.push_context_date)+" "
						+t.year+"/"
						+t.month+"/"
						+t.monthDay+",  "
					+context.getResources().getString(R.string.push_context_time)+" "
						+t.hour+":"
						+t.minute+":"
						+t.second+"."; 
	}
       
       // 返回时区相对 UTC 的偏移小时数
       private float subTimezone(String timezone){
       	// An unrecognized zone ID yields GMT, so the result is 0.0.
       	TimeZone curTimeZone = TimeZone.getTimeZone(timezone);
       	Calendar curCalendar = Calendar.getInstance();
       	// The offset is taken at the current instant, so any daylight saving in effect now is
       	// included, even for timestamps that fall outside it.
       	int offset = curTimeZone.getOffset(curCalendar.getTimeInMillis());
       	int mOldHours = Math.abs(offset);
       	// The absolute offset is split into whole hours and leftover minutes; for example,
       	// -12600000 ms gives 3 hours and 30 minutes, returned as -3.0 - 0.5 = -3.5.
       	int  timesH = mOldHours / (60 *60 * 1000);
       	int  timesM = (mOldHours/(60 *1000))%60;
       	float retnum = 0.0f;
    	if(offset < 0){
    		String str = "-"+String.valueOf(timesH) + ".0";
    		retnum = Float.valueOf(str);
    		retnum -=  (float) (timesM/60.0) ;
    	}else{
    		String str = String.valueOf(timesH) + ".0";
    		retnum = Float.valueOf(str);
    		retnum +=  (float) (timesM/60.0) ;
    	}
    	return retnum;
   }

}
