package transport.dispatch;

import e5.b_2;

import j5.x_2;

import java.util.concurrent.Executor;

import r9.a_2;

/**
 * Every get() builds a new EventDispatcher, resolving each dependency from its provider at that
 * moment. Nothing is cached between calls.
 */
public final class DispatcherFactory implements b_2 {
    private final a_2 executorProvider;

    private final a_2 registryProvider;

    private final a_2 senderProvider;

    private final a_2 storeProvider;

    private final a_2 schedulerProvider;

    public DispatcherFactory(
            a_2 executorProvider,
            a_2 registryProvider,
            a_2 senderProvider,
            a_2 storeProvider,
            a_2 schedulerProvider) {
        this.executorProvider = executorProvider;
        this.registryProvider = registryProvider;
        this.senderProvider = senderProvider;
        this.storeProvider = storeProvider;
        this.schedulerProvider = schedulerProvider;
    }

    public static DispatcherFactory create(
            a_2 executorProvider,
            a_2 registryProvider,
            a_2 senderProvider,
            a_2 storeProvider,
            a_2 schedulerProvider) {
        return new DispatcherFactory(executorProvider, registryProvider, senderProvider, storeProvider, schedulerProvider);
    }

    /**
     * Static so a dispatcher can be built from dependencies that are already resolved, without
     * going through providers.
     */
    public static EventDispatcher newDispatcher(
            Executor executor,
            d5.e_2 backends,
            x_2 sender,
            k5.d_2 store,
            l5.b_2 scheduler) {
        return new EventDispatcher(executor, backends, sender, store, scheduler);
    }

    @Override
    public EventDispatcher get() {
        // The casts are unchecked. A provider that yields the wrong type fails here with
        // ClassCastException, so provider order must match the parameter order.
        return newDispatcher(
                (Executor) executorProvider.get(),
                (d5.e_2) registryProvider.get(),
                (x_2) senderProvider.get(),
                (k5.d_2) storeProvider.get(),
                (l5.b_2) schedulerProvider.get());
    }
}
