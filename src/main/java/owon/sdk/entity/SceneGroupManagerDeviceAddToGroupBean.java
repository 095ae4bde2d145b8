/*
 * Holds the reply to adding a device endpoint to a group: an `ieee` string, an `ep` number, a
 * `groupID` and an int `status`. There is no logic or validation; values are stored exactly as
 * set.
 */
package owon.sdk.entity;

public class SceneGroupManagerDeviceAddToGroupBean extends BaseBean {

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
