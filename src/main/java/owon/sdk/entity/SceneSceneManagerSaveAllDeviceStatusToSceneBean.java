/*
 * Holds the reply to saving all device states into scene `sceneID` of group `groupID`, along with
 * an int `status`. There is no logic; values are stored as set.
 */
package owon.sdk.entity;

public class SceneSceneManagerSaveAllDeviceStatusToSceneBean extends BaseBean {

    private int groupID;
    private int sceneID;
    private int status;

    public int getGroupID() {
        return groupID;
    }

    public int getSceneID() {
        return sceneID;
    }

    public int getStatus() {
        return status;
    }

    public void setGroupID(int groupID) {
        this.groupID = groupID;
    }

    public void setSceneID(int sceneID) {
        this.sceneID = sceneID;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
