package app.compat;

import kotlin.internal.PlatformImplementations;
import kotlin.jvm.internal.Intrinsics;

public class SuppressionHelper extends PlatformImplementations {

    /**
     * Adds exception to the suppressed exceptions of cause when the runtime supports it,
     * otherwise defers to the base implementation.
     */
    @Override
    public void addSuppressed(Throwable cause, Throwable exception) {
        Intrinsics.checkNotNullParameter(cause, "cause");
        Intrinsics.checkNotNullParameter(exception, "exception");

        if (isSdkAtLeast(19))
            cause.addSuppressed(exception);
        else
            super.addSuppressed(cause, exception);
    }

    private final boolean isSdkAtLeast(int api) {
        // An unknown SDK (null) counts as new enough, so off Android the JVM's own addSuppressed
        // is used.
        return VersionHolder.sdkVersion == null || VersionHolder.sdkVersion >= api;
    }

    /**
     * Holder class: the SDK level is read once, when isSdkAtLeast first touches sdkVersion.
     */
    private static final class VersionHolder {
        public static final VersionHolder INSTANCE = new VersionHolder();
        // Android SDK level, or null when not running on Android
        public static final Integer sdkVersion;

        static {
            Integer version;
            try {
                // Reflection keeps this class loadable without Android. Any failure, including a
                // missing class, yields null.
                Object value = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
                version = value instanceof Integer ? (Integer) value : null;
            } catch (Throwable e) {
                version = null;
            }
            // A non-Integer field or a value of zero or less is treated the same as not running on
            // Android.
            sdkVersion = version != null && version > 0 ? version : null;
        }
    }
}
