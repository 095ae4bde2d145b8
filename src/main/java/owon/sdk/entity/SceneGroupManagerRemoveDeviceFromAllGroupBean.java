/*
 * Holds the reply to removing a device endpoint, given by `ieee` and `ep`, from all groups, along
 * with an int `status`. There is no group id and no logic.
 */
package owon.sdk.entity;

public class SceneGroupManagerRemoveDeviceFromAllGroupBean extends BaseBean {
    private String ieee;
    private int ep;
    private int status;

    public int getEp() {
        return ep;
    }

    public String getIeee() {
        return ieee;
    }

    public int getStatus() {
        return status;
    }

    public void setEp(int ep) {
        this.ep = ep;
    }

    public void setIeee(String ieee) {
        this.ieee = ieee;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
