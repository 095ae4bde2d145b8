package util;

import android.util.Log;

/** Debug log of the device-connection classes (socket and BLE links): one tag, one line a call. */
public class Logger {

    private static final String TAG = "Logger";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    /** "Class.method:line" of the code that called the method that calls this. */
    public static String getCaller() {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        // [0] getStackTrace, [1] getCaller, [2] the logging method, [3] its caller
        if (stack.length < 4) {
            return "";
        }
        StackTraceElement e = stack[3];
        return e.getClassName() + "." + e.getMethodName() + ":" + e.getLineNumber();
    }
}
