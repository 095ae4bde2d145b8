/*
 * Factory with one provider, whose value get casts to m5.a_2 and passes to provideTransport. That
 * method passes the result of f_2.a and a message to e5.d_2.c and casts what comes back to j5.f_2.
 */
package transport.dispatch;

import e5.b_2;

import transport.dispatch.f_2;

import r9.a_2;

public final class TransportModule implements b_2 {
    private final a_2 inputProvider;

    public TransportModule(a_2 inputProvider) {
        this.inputProvider = inputProvider;
    }

    public static j5.f_2 provideTransport(m5.a_2 input) {
        return (j5.f_2) e5.d_2.c(f_2.a(input),"Cannot return null from a non-@Nullable @Provides method");
    }

    public static TransportModule create(a_2 inputProvider) {
        return new TransportModule(inputProvider);
    }

    @Override
    public j5.f_2 get() {
        return provideTransport((m5.a_2) inputProvider.get());
    }
}
