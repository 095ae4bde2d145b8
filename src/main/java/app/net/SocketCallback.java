/*
 * Listener for a socket's completion, error and close events.
 */
package app.net;

public interface SocketCallback {
    public void onComplete();
    public void onError(Exception error);
    public void onClose();
}
