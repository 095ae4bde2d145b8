/*
 * Starts its own background thread from the constructor. The thread waits up to timeoutMs on a
 * one-shot latch and calls the owning fragment's onTimeout if the latch is not released in time.
 */
package app.timer;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

final class TimeoutWatchdog extends Thread {
    /**
     * Counting this latch down before timeoutMs elapses makes await return true, so no timeout
     * fires.
     */
    final CountDownLatch latch;
    private final WeakReference ownerRef;
    private final long timeoutMs;
    boolean timedOut;

    public TimeoutWatchdog(BleFragment owner, long timeoutMs) {
        super();
        this.ownerRef = new WeakReference(owner);
        this.timeoutMs = timeoutMs;
        this.latch = new CountDownLatch(1);
        this.timedOut = false;
        this.start();
    }

    /**
     * The owner is held weakly; if it has already been collected, no callback runs and timedOut
     * stays false.
     */
    private final void fireTimeout() {
        BleFragment bleFragment = (BleFragment) this.ownerRef.get();
        if (bleFragment != null) {
            bleFragment.onTimeout();
            this.timedOut = true;
        }
    }

    @Override
    public final void run() {
        try {
            if (!this.latch.await(this.timeoutMs, TimeUnit.MILLISECONDS)) {
                this.fireTimeout();
            }
        } catch (InterruptedException ignored) {
            // An interrupt while waiting is handled the same as a timeout.
            this.fireTimeout();
        }
    }
}
