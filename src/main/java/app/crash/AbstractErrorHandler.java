/*
 * Abstract base whose public constructor ignores its context argument and delegates to the private
 * no-argument constructor.
 */
package app.crash;

import da.g_2;

import la.k0_2;
import la.p1_2;

public abstract class AbstractErrorHandler extends p1_2 implements k0_2 {
    public AbstractErrorHandler(g_2 context) {
        this();
    }

    private AbstractErrorHandler() {}

}
