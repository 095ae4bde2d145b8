/*
 * Singleton sink for JPush operation callbacks. Each of the four entry points builds a log label
 * from the message's alias, mobile number or tags and passes it to record. record stores the
 * message under its sequence number and logs the error code. The context arguments are not used.
 */
package com.app.owon.DGVideo.JPush;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

import cn.jpush.android.api.JPushMessage;

/**
 * Keeps the latest result of each push alias, tag and mobile-number operation by sequence number
 * and logs it.
 */
public class TagAliasOperatorHelper {
    private static final String TAG = "JIGUANG-TagAliasHelper";
    private static final TagAliasOperatorHelper INSTANCE = new TagAliasOperatorHelper();

    /**
     * Kept in insertion order; a repeated sequence number replaces the earlier message in place,
     * and the shown code removes no entries.
     */
    private final Map<Integer, JPushMessage> results = new LinkedHashMap<>();

    public static TagAliasOperatorHelper getInstance() {
        return INSTANCE;
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
        record("alias " + message.getAlias(), message);
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {
        record("mobile number " + message.getMobileNumber(), message);
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
        record("check tag " + message.getTags(), message);
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
        record("tags " + message.getTags(), message);
    }

    /**
     * Synchronized on the singleton, so callbacks that arrive at the same time update the map one
     * at a time.
     */
    private synchronized void record(String what, JPushMessage message) {
        results.put(message.getSequence(), message);
        Log.i(TAG, what + " sequence " + message.getSequence() + " error " + message.getErrorCode());
    }
}
