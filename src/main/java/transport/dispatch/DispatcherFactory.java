/*
 * Factory that builds an EventDispatcher from five providers. create stores them, and get pulls
 * one value from each, casts it to the type EventDispatcher needs, and passes the values to
 * newDispatcher, which calls the constructor. Each get call makes a new dispatcher.
 */
package transport.dispatch;

import com.google.android.datatransport.runtime.dagger.internal.Factory;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class DispatcherFactory implements Factory {
    /**
     * The providers are raw, so their values go unchecked until the casts in get; a provider
     * yielding the wrong type fails there with a ClassCastException.
     */
    private final Provider executorProvider;

    private final Provider registryProvider;

    /**
     * Despite its name, this provider must yield the WorkScheduler.
     */
    private final Provider senderProvider;

    private final Provider storeProvider;

    /**
     * Despite its name, this provider must yield the SynchronizationGuard.
     */
    private final Provider schedulerProvider;

    public DispatcherFactory(
            Provider executorProvider,
            Provider registryProvider,
            Provider senderProvider,
            Provider storeProvider,
            Provider schedulerProvider) {
        this.executorProvider = executorProvider;
        this.registryProvider = registryProvider;
        this.senderProvider = senderProvider;
        this.storeProvider = storeProvider;
        this.schedulerProvider = schedulerProvider;
    }

    public static DispatcherFactory create(
            Provider executorProvider,
            Provider registryProvider,
            Provider senderProvider,
            Provider storeProvider,
            Provider schedulerProvider) {
        return new DispatcherFactory(executorProvider, registryProvider, senderProvider, storeProvider, schedulerProvider);
    }

    /**
     * The argument order here is executor, registry, work scheduler, event store, guard, matching
     * the EventDispatcher constructor.
     */
    public static EventDispatcher newDispatcher(
            Executor executor,
            com.google.android.datatransport.runtime.backends.BackendRegistry backends,
            WorkScheduler sender,
            com.google.android.datatransport.runtime.scheduling.persistence.EventStore store,
            com.google.android.datatransport.runtime.synchronization.SynchronizationGuard scheduler) {
        return new EventDispatcher(executor, backends, sender, store, scheduler);
    }

    /**
     * The providers are read in field order, once each per call.
     */
    @Override
    public EventDispatcher get() {
        return newDispatcher(
                (Executor) executorProvider.get(),
                (com.google.android.datatransport.runtime.backends.BackendRegistry) registryProvider.get(),
                (WorkScheduler) senderProvider.get(),
                (com.google.android.datatransport.runtime.scheduling.persistence.EventStore) storeProvider.get(),
                (com.google.android.datatransport.runtime.synchronization.SynchronizationGuard) schedulerProvider.get());
    }
}
