/*
 * Holds the reply to adding a device endpoint, given by `ieee` and `ep`, to scene `sceneID` in
 * group `groupID`, along with an int `status`. Values are stored as set, with no derived fields or
 * checks.
 */
package owon.sdk.entity;

public class SceneSceneManagerDeviceAddToSceneBean extends BaseBean {

    private int sceneID;
    private int groupID;
    private String ieee;
    private int ep;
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

    public int getSceneID() {
        return sceneID;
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

    public void setSceneID(int sceneID) {
        this.sceneID = sceneID;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
