/*
 * Holds a status for one learning item, addressed by groupId and itemId. All three are ints set
 * without checks, and an unset status reads as 0 like any other field.
 */
package owon.sdk.entity.ac201a;

import java.io.Serializable;

import owon.sdk.entity.BaseALLBean;

/**
 * 更新学习状态信息
 */
public class AC201AUpdateLearningStatusBean extends BaseALLBean implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    private int groupId;
    private int itemId;
    private int status;

    public int getGroupId() {
        return groupId;
    }

    public int getItemId() {
        return itemId;
    }

    public int getStatus() {
        return status;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
