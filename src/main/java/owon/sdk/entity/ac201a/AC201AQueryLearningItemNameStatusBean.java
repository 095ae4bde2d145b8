/*
 * Pairs a groupId with an itemIdMaps integer through unchecked getters and setters; it has the
 * same two fields as AC201AQueryLearningItemStatusBean but is a separate type, so one cannot be
 * passed where the other is expected.
 */
package owon.sdk.entity.ac201a;

import java.io.Serializable;

import owon.sdk.entity.BaseALLBean;

public class AC201AQueryLearningItemNameStatusBean extends BaseALLBean implements Serializable, Cloneable {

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
