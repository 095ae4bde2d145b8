/*
 * Carries three integer identifiers, brandId, devId and groupId, through plain getters and setters
 * with no checks, so any int is accepted and an unset field reads as 0.
 */
package owon.sdk.entity.ac201a;

import java.io.Serializable;

import owon.sdk.entity.BaseALLBean;

public class AC201ABrandSearchBean extends BaseALLBean implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;
    private int brandId;
    private int devId;
    private int groupId;

    public int getBrandId() {
        return brandId;
    }

    public int getDevId() {
        return devId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setDevId(int devId) {
        this.devId = devId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }
}
