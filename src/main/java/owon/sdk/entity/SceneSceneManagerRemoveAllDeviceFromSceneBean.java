/*
 * Holds the reply to removing all devices from a scene, carrying only `groupID` and an int
 * `status`.
 */
package owon.sdk.entity;

public class SceneSceneManagerRemoveAllDeviceFromSceneBean extends BaseBean {

    private int status;
    private int groupID;

    public int getGroupID() {
        return groupID;
    }

    public int getStatus() {
        return status;
    }

    public void setGroupID(int groupID) {
        this.groupID = groupID;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
