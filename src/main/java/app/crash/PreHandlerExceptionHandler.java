/*
 * Coroutine exception handler that forwards each uncaught coroutine exception to the thread
 * uncaught-exception pre-handler, on Android API levels 26 and 27 only, calling it on the current
 * thread. The pre-handler is found by reflection on Thread. The lookup runs once, and its result,
 * null included, is cached in a volatile field. That field starts out holding this instance as a
 * marker meaning "not looked up yet". Nothing is forwarded on other API levels, when the method is
 * missing or not public static, or when the call fails or returns something that is not an
 * UncaughtExceptionHandler.
 */
package app.crash;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import kotlinx.coroutines.CoroutineExceptionHandler;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

public final class PreHandlerExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

    public PreHandlerExceptionHandler() {
        super(CoroutineExceptionHandler.Key);
    }

    /**
     * Holds this instance until the first lookup, then the Method or null; two threads arriving
     * before the first store may each run the lookup.
     */
    private volatile Object _preHandler = this;

    /**
     * Looks up Thread.getUncaughtExceptionPreHandler once via reflection and caches the result
     * (null when it is missing or not public static).
     */
    private Method getPreHandler() {
        Object preHandler = this._preHandler;
        if (preHandler != this) {
            return (Method) preHandler;
        }
        Method preHandlerMethod = null;
        try {
            Method preHandlerMethod2 = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler", new Class[0]);
            int modifiers = preHandlerMethod2.getModifiers();
            if (!Modifier.isPublic(modifiers) || !Modifier.isStatic(modifiers)) {
                preHandlerMethod2 = null;
            }
            preHandlerMethod = preHandlerMethod2;
        } catch (Throwable th) {
        }
        // Null is cached too, so a missing method is never looked up again.
        this._preHandler = preHandlerMethod;
        return preHandlerMethod;
    }

    @Override
    public void handleException(CoroutineContext context, Throwable exception) {
        Object result;
        Method preHandlerMethod;
        // On any API level outside 26 to 27 the reflective call is skipped and result stays null.
        if (Build.VERSION.SDK_INT >= 26 && Build.VERSION.SDK_INT < 28 && (preHandlerMethod = getPreHandler()) != null) {
            try {
                // The method is static, so the receiver is null, and the null argument array means
                // it takes no arguments.
                result = preHandlerMethod.invoke(null, null);
            } catch (IllegalAccessException | InvocationTargetException e) {
                result = null;
            }
        } else {
            result = null;
        }
        // Anything that is not an UncaughtExceptionHandler is dropped here, which keeps the cast
        // below from failing.
        if (!(result instanceof Thread.UncaughtExceptionHandler)) {
            result = null;
        }
        Thread.UncaughtExceptionHandler preHandler = (Thread.UncaughtExceptionHandler) result;
        if (preHandler != null) {
            preHandler.uncaughtException(Thread.currentThread(), exception);
        }
    }
}
