/*
 * Lazily turns a set of providers into a set of their values. Before the first get, added
 * providers wait in pending, and the first get resolves them all under the lock. After that, add
 * calls the provider at once and stores its value in the resolved set, which earlier returned
 * read-only views also show.
 */
package app.event;

import provider.Provider;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class SetProvider implements Provider<Set> {
    private volatile Set resolved = null;
    private volatile Set pending = Collections.newSetFromMap(new ConcurrentHashMap());

    @SuppressWarnings("unchecked")
    SetProvider(final Collection pending) {
        // The set is backed by a ConcurrentHashMap, so a null element in the collection throws
        // NullPointerException, and duplicate providers collapse into one.
        this.pending.addAll(pending);
    }

    @SuppressWarnings("unchecked")
    static <T> SetProvider of(final Collection<Provider<T>> providers) {
        return new SetProvider(providers);
    }

    /**
     * Callers hold the lock. resolved is set only once it is filled. pending is nulled afterwards; add
     * no longer reaches it once resolved is set.
     */
    private synchronized void resolvePending() {
        final Set set = Collections.newSetFromMap(new ConcurrentHashMap());
        for (Provider provider : (Set<Provider>) this.pending) {
            // A provider returning null makes this add throw NullPointerException; resolved stays
            // null, so the next get tries again.
            set.add(provider.get());
        }

        this.resolved = set;
        this.pending = null;
    }

    @SuppressWarnings("unchecked")
    synchronized void add(final Provider provider) {
        if (resolved == null) {
            this.pending.add(provider);
        }

        else {
            this.resolved.add(provider.get());
        }
    }

    @Override
    public Set get() {
        if (this.resolved == null) {
            synchronized (this) {
                if (this.resolved == null) {
                    resolvePending();
                }
            }
        }

        return Collections.unmodifiableSet(this.resolved);
    }
}
