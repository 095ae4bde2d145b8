/*
 * Carries a status value for a brand search identified by brandId, devId and groupId. It has the
 * same three identifiers as AC201ABrandSearchBean plus status but shares no type with it, so
 * values must be copied field by field to move between them.
 */
package owon.sdk.entity.ac201a;

import java.io.Serializable;

import owon.sdk.entity.BaseALLBean;

/**
 * 更新品牌搜索状态信息
 */
public class AC201AUpdateBrandSearchStatusBean extends BaseALLBean implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    private int brandId;
    private int devId;
    private int groupId;
    private int status;

    public int getBrandId() {
        return brandId;
    }

    public int getDevId() {
        return devId;

    }

    public int getGroupId() {
        return groupId;
    }

    public int getStatus() {
        return status;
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

    public void setStatus(int status) {
        this.status = status;
    }
}
