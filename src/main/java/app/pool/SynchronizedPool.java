package app.pool;

import androidx.core.util.Pools.SimplePool;
import kotlin.jvm.internal.Intrinsics;

/**
 * A simple pool that is thread safe. Can be used from multiple threads.
 */
public class SynchronizedPool extends SimplePool {
    /**
     * A private lock stops outside code that synchronizes on the pool from blocking acquire or
     * release.
     */
    private final Object lock = new Object();

    public SynchronizedPool(int maxSize) {
        super(maxSize);
    }

    @Override
    public Object acquire() {
        synchronized (lock) {
            return super.acquire();
        }
    }

    @Override
    public boolean release(Object instance) {
        // Null is rejected before the lock is taken.
        Intrinsics.checkNotNullParameter(instance, "instance");
        synchronized (lock) {
            return super.release(instance);
        }
    }
}
