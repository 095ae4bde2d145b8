/*
 * Holds a device ID, a password and an sSID string, without extending BaseBean; the sSID pair is
 * reached through the exact names getsSID and setsSID.
 */
package owon.sdk.entity;

public class X3APBean {
    private String deviceID;
    private String password;
    private String sSID;

    public String getDeviceID() {
        return this.deviceID;
    }

    public String getPassword() {
        return this.password;
    }

    public String getsSID() {
        return this.sSID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setsSID(String sSID) {
        this.sSID = sSID;
    }
}
