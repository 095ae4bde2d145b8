package coroutine;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public abstract class CoroutineStartKt {
    public static final void startCoroutine(Function2 block, Object obj, Continuation controlFragment) {
        Intrinsics.checkNotNullParameter(block, "<this>");
        Intrinsics.checkNotNullParameter(controlFragment, "completion");
        Continuation createContinuation = IntrinsicsKt.createCoroutineUnintercepted(block, obj, controlFragment);
        // The continuation is passed through intercept before it is resumed.
        Continuation intercept = IntrinsicsKt.intercepted(createContinuation);
        // Nothing in the block runs until this resume; it carries the unit value because starting
        // supplies no data.
        // A successful Result is the plain value on the JVM.
        intercept.resumeWith(Unit.INSTANCE);
    }
}
