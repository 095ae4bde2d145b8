/*
 * Holds a device id and a switchgear value as plain ints behind unchecked getters and setters;
 * nothing links the two fields, and an unset field reads as 0.
 */
package owon.sdk.entity.ac201a;

import java.io.Serializable;

import owon.sdk.entity.BaseALLBean;

public class AC201AOneKeyPairingBean extends BaseALLBean implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    private int devId;
    private int switchgear;

    public int getDevId() {
        return devId;
    }

    public int getSwitchgear() {
        return switchgear;
    }

    public void setDevId(int devId) {
        this.devId = devId;
    }

    public void setSwitchgear(int switchgear) {
        this.switchgear = switchgear;
    }
}
