/*
 * Holds a groupId and an itemIdMaps integer, both plain ints with no validation; an unset field
 * reads as 0, which callers cannot tell apart from an explicit 0.
 */
package owon.sdk.entity.ac201a;

import java.io.Serializable;

import owon.sdk.entity.BaseALLBean;

public class AC201AQueryLearningItemStatusBean extends BaseALLBean implements Serializable, Cloneable {


    private static final long serialVersionUID = 1L;

    private int groupId;
    private int itemIdMaps;

    public int getGroupId() {
        return groupId;
    }

    public int getItemIdMaps() {
        return itemIdMaps;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setItemIdMaps(int itemIdMaps) {
        this.itemIdMaps = itemIdMaps;
    }

}
