/*
 * Caches the first value of a wrapped provider. get uses double-checked locking on a private
 * sentinel rather than null, so a null result is cached too, the source is called at most once,
 * and it is then dropped.
 */
package app.event;

import provider.Provider;

public class SingletonProvider<T> implements Provider<T> {
    private static final Object UNINITIALIZED = new Object();

    private volatile Object value = UNINITIALIZED;
    private volatile Provider<T> provider;

    @SuppressWarnings("unchecked")
    public SingletonProvider(final Provider<T> src) {
        this.provider = src;
    }


    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        Object result = this.value;

        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = this.value;
                if (result == UNINITIALIZED) {
                    this.value = result = this.provider.get();
                    this.provider = null; // clear it out
                }
            }
        }

        return (T) result;
    }
}
