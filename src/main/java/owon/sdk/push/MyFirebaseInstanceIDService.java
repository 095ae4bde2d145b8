/*
 * Receives each new Firebase push token and stores it in the "owon_info" preferences through
 * SharePreferenceUtil.
 */
package owon.sdk.push;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;

import owon.sdk.util.SharePreferenceUtil;

/**
 *
 * Description: getPushToken Service<br></br>
 */
public class MyFirebaseInstanceIDService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseIIDService";


    @Override
    public void onNewToken(String pushToken) {
        Log.e(TAG, "Refreshed push token: " + pushToken);

        SharePreferenceUtil mSharePreferenceUtil = new SharePreferenceUtil(
                this, "owon_info");
        // Overwrites the earlier value, so only the most recent token is kept.
        mSharePreferenceUtil.setPushToken(pushToken);


    }
}
