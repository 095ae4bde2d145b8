package app.text;

import android.util.Log;

public abstract class LogUtil {
    //显示当前类和数据
    public static void logValue(Object self,Object value){
        // Tags the log with the part of self's class name after the last dot.
        String[] classPath = self.getClass().getName().split("\\.");
        Log.i(classPath[classPath.length-1], String.valueOf(value));
    }

    // A tag given as text is used as is; otherwise tagged like logValue.
    public static void log(Object tag, Object value){
        if (tag instanceof CharSequence) {
            Log.i(tag.toString(), String.valueOf(value));
        } else {
            logValue(tag, value);
        }
    }
}
