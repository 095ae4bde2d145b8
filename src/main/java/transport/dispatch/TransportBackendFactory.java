/*
 * Factory that builds an x_2 from four providers. get reads the context, store, encoder and clock
 * values, casts them, and passes them to provideTransportBackend. That method hands them to h_2.a,
 * then passes the result with the message about non-@Nullable @Provides methods to e5.d_2.c and
 * casts it to x_2.
 */
package transport.dispatch;

import android.content.Context;

import e5.b_2;

import transport.dispatch.h_2;

import j5.x_2;

import r9.a_2;

public final class TransportBackendFactory implements b_2 {
    private final a_2 contextProvider;

    private final a_2 storeProvider;

    /**
     * Cast in get to j5.f_2, the type that TransportModule.provideTransport returns.
     */
    private final a_2 encoderProvider;

    private final a_2 clockProvider;

    public TransportBackendFactory(
            a_2 contextProvider,
            a_2 storeProvider,
            a_2 encoderProvider,
            a_2 clockProvider) {
        this.contextProvider = contextProvider;
        this.storeProvider = storeProvider;
        this.encoderProvider = encoderProvider;
        this.clockProvider = clockProvider;
    }

    public static TransportBackendFactory create(
            a_2 contextProvider,
            a_2 storeProvider,
            a_2 encoderProvider,
            a_2 clockProvider) {
        return new TransportBackendFactory(contextProvider, storeProvider, encoderProvider, clockProvider);
    }

    public static x_2 provideTransportBackend(
            Context context,
            k5.d_2 store,
            j5.f_2 encoder,
            m5.a_2 clock) {
        return (x_2) e5.d_2.c(h_2.a(context, store, encoder, clock),"Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Each call reads every provider once; a provider of the wrong type fails at its cast with a
     * ClassCastException.
     */
    @Override
    public x_2 get() {
        return provideTransportBackend(
                (Context) contextProvider.get(),
                (k5.d_2) storeProvider.get(),
                (j5.f_2) encoderProvider.get(),
                (m5.a_2) clockProvider.get());
    }
}
