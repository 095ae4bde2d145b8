/*
 * Shows Firebase Cloud Messaging pushes as system notifications. onMessageReceived logs each
 * message and passes only the body of its notification payload to showNotification.
 * showNotification splits that text at the first newline into two inbox lines and posts it on a
 * high-importance channel named after the app. Tapping the notification opens MainActivity with
 * the text attached.
 */
package owon.sdk.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.app.owon.MainActivity;
import com.app.smartowon.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;


/**
 *
 * Description: Firebase push service<br></br>
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {


    private int defaultIconRes = 115;

    /**
     * pushResponse may be null or may have no newline, and both cases are handled below.
     */
    private void showNotification(String pushResponse) {
        Intent intent = new Intent(this, MainActivity.class);			//Open App
        // The body text goes into both extras here, whereas OwonPushService puts the raw push JSON
        // under "jsonstr".
        intent.putExtra("content", pushResponse);
        intent.putExtra("jsonstr", pushResponse);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent mPendingIntent = null;
        // From Android 12 (S) a PendingIntent must declare its mutability, hence FLAG_IMMUTABLE;
        // with request code 0 and FLAG_UPDATE_CURRENT, each push overwrites the extras of the
        // previous pending intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            mPendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        }else{
            mPendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Split at the first newline: "Alarm\nat 10:00" gives "Alarm" and "at 10:00", "Alarm"
        // alone gives "Alarm" and an empty second line, and null gives two empty lines.
        String body = pushResponse == null ? "" : pushResponse;
        int lineBreak = body.indexOf("\n");
        String textContent = lineBreak < 0 ? body : body.substring(0, lineBreak);
        String textContent2 = lineBreak < 0 ? "" : body.substring(lineBreak + 1);

        NotificationCompat.InboxStyle mInboxStyle = new NotificationCompat.InboxStyle();
        mInboxStyle.addLine(textContent).addLine(textContent2);

        NotificationCompat.Builder mBuilder;
        NotificationManager manager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The app name serves as both channel id and channel name; creating a channel that
            // already exists leaves its importance as it was, so repeating this on every push
            // changes nothing.
            NotificationChannel chan1 = new NotificationChannel(getString(R.string.app_name), getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);		//使用HIGH
            manager.createNotificationChannel(chan1);

            mBuilder = new NotificationCompat.Builder(this, getString(R.string.app_name))
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(),R.mipmap.ic_launcher_round))
                    .setContentTitle(getString(R.string.app_name))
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
            // Before Android 8 there are no channels, so the builder takes no channel id; the
            // chain is otherwise the same, and setDefaults(3) is DEFAULT_SOUND | DEFAULT_VIBRATE.
            mBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(),R.mipmap.ic_launcher_round))
                    .setContentTitle(getString(R.string.app_name))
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

        // The fixed id 0 means each push replaces the notification already shown instead of adding
        // another.
        manager.notify(0, mBuilder.build());

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {				//获取处理后的远程消息
        //receive PushMessages
        Log.e("MyFirebaseMsgService", "From: " + remoteMessage.getFrom() + " " + remoteMessage.getNotification());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            // Data payload entries are only logged and never reach showNotification.
            Log.d("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.e("MyFirebaseMsgService", "From: " + remoteMessage.getFrom() + " " + remoteMessage.getNotification().getBody());
            // getBody() can be null here; showNotification turns null into empty lines.
            showNotification(remoteMessage.getNotification().getBody());
        }
    }
}
