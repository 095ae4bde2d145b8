/*
 * Holds the members listed for one group: its id and name plus an `ieee` string array and an `ep`
 * int array. The arrays are stored and returned as given, and nothing here checks that their
 * lengths match.
 */
package owon.sdk.entity;

public class SceneGroupManagerQueryAllDeviceFromGroupBean extends BaseBean {

    private int[] ep;
    private int groupID;
    private String groupName;
    private String[] ieee;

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
}
