/*
 * Pairs a devId with a status int; both setters accept any value, and an unset status reads as 0,
 * the same as an explicit 0.
 */
package owon.sdk.entity.ac201a;

import java.io.Serializable;

import owon.sdk.entity.BaseALLBean;

public class AC201AUpdateSearchStatusBean extends BaseALLBean implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    private int devId;
    private int status;

    public int getDevId() {
        return devId;
    }

    public int getStatus() {
        return status;
    }

    public void setDevId(int devId) {
        this.devId = devId;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
