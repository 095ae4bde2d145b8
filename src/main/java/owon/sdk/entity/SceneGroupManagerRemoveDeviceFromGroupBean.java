/*
 * Holds the reply to removing a device endpoint, given by `ieee` and `ep`, from the group
 * `groupID`, along with an int `status`. There is no logic or validation.
 */
package owon.sdk.entity;

public class SceneGroupManagerRemoveDeviceFromGroupBean extends BaseBean {

    private String ieee;
    private int ep;
    private int groupID;
    private int status;

    public int getEp() {
        return ep;
    }

    public int getGroupID() {
        return groupID;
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

    public void setGroupID(int groupID) {
        this.groupID = groupID;
    }

    public void setIeee(String ieee) {
        this.ieee = ieee;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
