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

import compat.NotificationSupport;
import compat.NotificationChannelFactory;

/**
 *
 * Description: Firebase push service<br></br>
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {


    private int defaultIconRes = 115;

    private void showNotification(String pushResponse) {
        Intent intent = new Intent(this, MainActivity.class);			//Open App
        intent.putExtra("content", pushResponse);
        intent.putExtra("jsonstr", pushResponse);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent mPendingIntent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            mPendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        }else{
            mPendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        String textContent = pushResponse.substring(0, pushResponse.indexOf("\n"));
        String textContent2 = pushResponse.substring(pushResponse.indexOf("\n") + 1, pushResponse.length());

        NotificationCompat.f_2 mInboxStyle = new NotificationCompat.f_2();
        mInboxStyle.h(textContent).h(textContent2);

        NotificationCompat.Builder mBuilder;
        NotificationManager manager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationSupport.prepare();
            NotificationChannel chan1 = NotificationChannelFactory.create(getString(R.string.app_name), getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);		//使用HIGH
            manager.createNotificationChannel(chan1);

            mBuilder = new NotificationCompat.Builder(this, getString(R.string.app_name))
                    .u(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(),R.mipmap.ic_launcher_round))
                    .j(getString(R.string.app_name))
                    .i(pushResponse)
                    .setStyle(mInboxStyle)
                    .e(true)
                    .setSound(defaultSoundUri)
                    .x(pushResponse)
                    .A(System.currentTimeMillis())
                    .k(3)
                    .r(false)
                    .s(0)
                    .h(mPendingIntent)
            ;
        }else{
            mBuilder = new NotificationCompat.Builder(this)
                    .u(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(),R.mipmap.ic_launcher_round))
                    .j(getString(R.string.app_name))
                    .i(pushResponse)
                    .setStyle(mInboxStyle)
                    .e(true)
                    .setSound(defaultSoundUri)
                    .x(pushResponse)
                    .A(System.currentTimeMillis())
                    .k(3)
                    .r(false)
                    .s(0)
                    .h(mPendingIntent)
            ;
        }

        manager.notify(0, mBuilder.b());

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {				//获取处理后的远程消息
        //receive PushMessages
        Log.e("MyFirebaseMsgService", "From: " + remoteMessage.z() + " " + remoteMessage.B());

        // Check if message contains a data payload.
        if (remoteMessage.x().size() > 0) {
            Log.d("MyFirebaseMsgService", "Message data payload: " + remoteMessage.x());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.B() != null) {
            Log.e("MyFirebaseMsgService", "From: " + remoteMessage.z() + " " + remoteMessage.B().a());
            showNotification(remoteMessage.B().a());
        }
    }
}
