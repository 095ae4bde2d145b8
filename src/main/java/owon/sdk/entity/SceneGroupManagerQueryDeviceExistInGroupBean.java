/*
 * Holds the reply to asking whether one device endpoint, given by `ieee` and `ep`, belongs to a
 * group. It carries the group id and name and an int `status`. Every field is a plain value with a
 * getter and setter, and nothing is derived or checked.
 */
package owon.sdk.entity;

public class SceneGroupManagerQueryDeviceExistInGroupBean extends BaseBean {


    private int ep;
    private int groupID;
    private String groupName;
    private String ieee;
    private int status;

    public int getEp() {
        return ep;
    }

    public int getGroupID() {
        return groupID;
    }

    public String getGroupName() {
        return groupName;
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

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setIeee(String ieee) {
        this.ieee = ieee;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
