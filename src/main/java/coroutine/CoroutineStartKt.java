package coroutine;

import functions.Function2;

import checks.Intrinsics;

import core.ResultHolder;
import core.UnitValue;

import intrinsics.CoroutineIntrinsics;

public abstract class CoroutineStartKt {
    public static final void startCoroutine(Function2 block, Object obj, ControlFragment controlFragment) {
        Intrinsics.checkNotNullParameter(block, "<this>");
        Intrinsics.checkNotNullParameter(controlFragment, "completion");
        ControlFragment createContinuation = CoroutineIntrinsics.createContinuation(block, obj, controlFragment);
        // The continuation is passed through intercept before it is resumed.
        ControlFragment intercept = CoroutineIntrinsics.intercept(createContinuation);
        ResultHolder.Companion companion = ResultHolder.companion;
        // Nothing in the block runs until this resume; it carries the unit value because starting
        // supplies no data.
        intercept.resumeWith(ResultHolder.wrap(UnitValue.INSTANCE));
    }
}
