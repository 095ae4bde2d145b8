// Stand-in for the push SDK's entry point (cn.jpush.android.api.JPushInterface): setDebugMode, init,
// isPushStopped and getRegistrationID. Init gives this install a registration id kept in the app's
// preferences; no push server is contacted.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {
    static final String PREFS = "push_standin";
    static boolean debug;
    static boolean stopped = true;

    public static void setDebugMode(boolean on) {
        debug = on;
    }

    public static void init(Context context) {
        SharedPreferences p = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (p.getString("registration_id", null) == null) {
            p.edit().putString("registration_id", UUID.randomUUID().toString().replace("-", "").substring(0, 19)).apply();
        }
        stopped = false;
    }

    /** True until init has run. */
    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    /** "" before init. */
    public static String getRegistrationID(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("registration_id", "");
    }
}
