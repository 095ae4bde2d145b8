/*
 * Callback that receives one result object and a completion flag.
 */
package app.net;

public interface ResultCallback {
    void onResult(Object pg, boolean finish);

}
