/*
 * Callback for the outcome of a connect attempt, carrying success and the caller-supplied step.
 */
package owon.sdk.util;

public interface ConnectCallback {
    public void connect(boolean success, int step);
}
