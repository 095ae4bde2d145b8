/*
 * Holds three ints, aid, cid and value, each 0 until set, as plain get/set pairs, and is
 * Serializable with a fixed id of 1.
 */
package owon.sdk.entity;

import java.io.Serializable;

public class SceneDeviceAIDCIDValueInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int aid;

    private int cid;

    private int value;

    public int getAid() {
        return aid;
    }

    public int getCid() {
        return cid;
    }

    public int getValue() {
        return value;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setValue(int value) {
        this.value = value;
    }


}
