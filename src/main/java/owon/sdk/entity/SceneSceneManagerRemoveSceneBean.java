/*
 * Holds the reply to removing scene `sceneID` from group `groupID`, along with a device `ieee`
 * string, an `ep` number and an int `status`. There is no logic or validation; every field is a
 * plain value with a getter and setter.
 */
package owon.sdk.entity;

public class SceneSceneManagerRemoveSceneBean extends BaseBean {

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
