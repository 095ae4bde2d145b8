/*
 * Holds what was read back for one scene: single scalar `groupID`, `sceneID` and `groupName`
 * values plus five arrays. The arrays are `ieee`, `ep`, `aid`, `cid` and `value`, and each is
 * stored and returned as the same array object. Nothing ties the arrays to one another or checks
 * their lengths, so any code that reads them together must check those lengths itself.
 */
package owon.sdk.entity;

public class SceneSceneManagerQueryAllDeviceInfoFromSceneBean extends BaseBean {

    private int groupID;
    private int sceneID;
    private String groupName;
    /**
     * The getters return these arrays directly, so changes a caller makes to them show up in this
     * bean.
     */
    private String[] ieee;
    private int[] ep;
    private int[] aid;
    private int[] cid;
    private int[] value;

    public int[] getAid() {
        return aid;
    }

    public int[] getCid() {
        return cid;
    }

    public int[] getEp() {
        return ep;
    }

    public int getGroupID() {
        return groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public String[] getIeee() {
        return ieee;
    }

    public int getSceneID() {
        return sceneID;
    }

    public int[] getValue() {
        return value;
    }

    public void setAid(int[] aid) {
        this.aid = aid;
    }

    public void setCid(int[] cid) {
        this.cid = cid;
    }

    public void setEp(int[] ep) {
        this.ep = ep;
    }

    public void setGroupID(int groupID) {
        this.groupID = groupID;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setIeee(String[] ieee) {
        this.ieee = ieee;
    }

    public void setSceneID(int sceneID) {
        this.sceneID = sceneID;
    }

    public void setValue(int[] value) {
        this.value = value;
    }
}
