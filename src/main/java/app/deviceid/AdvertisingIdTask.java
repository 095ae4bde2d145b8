/*
 * Runs the advertising-ID lookup as a Callable. Any Throwable is logged and turned into an empty
 * string, so call returns "" instead of throwing.
 */
package app.deviceid;

import android.content.Context;

import app.log.JLogger;

import java.util.concurrent.Callable;

final class AdvertisingIdTask implements Callable {
    private Context context;

    public AdvertisingIdTask(Context context) {
        this.context = context;
    }

    private String fetchId() {
        try {
            return DeviceIdHelper.getAdvertisingId(context);
        } catch (Throwable e) {
            JLogger.error("IdHelper", "[GoogleIdCall] failed:" + e.getMessage());
            return "";
        }
    }

    @Override
    public final Object call() {
        return fetchId();
    }
}
