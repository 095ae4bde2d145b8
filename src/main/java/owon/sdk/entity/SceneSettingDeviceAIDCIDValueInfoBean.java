/*
 * Describes the settings of one device endpoint, given by `ieee` and `ep`, within a scene and
 * group. The per-setting entries are kept as a list of `SceneDeviceAIDCIDValueInfoBean` objects.
 * Unlike the other scene beans, this class does not extend `BaseBean`.
 */
package owon.sdk.entity;

import java.util.ArrayList;

public class SceneSettingDeviceAIDCIDValueInfoBean {

    private int groupID;
    private String groupName;
    private int sceneID;
    private int ep;
    private String ieee;
    /**
     * Null until `setList` is called. The getter returns this same list, so adding to or removing
     * from it changes this bean.
     */
    private ArrayList<SceneDeviceAIDCIDValueInfoBean> list;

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

    public ArrayList<SceneDeviceAIDCIDValueInfoBean> getList() {
        return list;
    }

    public int getSceneID() {
        return sceneID;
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

    public void setList(ArrayList<SceneDeviceAIDCIDValueInfoBean> list) {
        this.list = list;
    }

    public void setSceneID(int sceneID) {
        this.sceneID = sceneID;
    }
}
