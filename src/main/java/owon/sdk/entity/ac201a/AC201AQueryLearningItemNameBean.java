/*
 * Holds an item name query result scoped to one groupId: a count, an itemIdMaps integer and a list
 * of item name entries. Count is set separately from the list, so nothing keeps the two
 * consistent.
 */
package owon.sdk.entity.ac201a;

import java.io.Serializable;
import java.util.List;

import owon.sdk.entity.BaseALLBean;

public class AC201AQueryLearningItemNameBean extends BaseALLBean implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;
    private int count;
    private int groupId;
    private int itemIdMaps;
    /**
     * Null until setList is called; the getter returns the same reference it was given.
     */
    private List<AC201AQueryLearningItemNameContentBean> list;

    public int getCount() {
        return count;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getItemIdMaps() {
        return itemIdMaps;
    }

    public List<AC201AQueryLearningItemNameContentBean> getList() {
        return list;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setItemIdMaps(int itemIdMaps) {
        this.itemIdMaps = itemIdMaps;
    }

    public void setList(List<AC201AQueryLearningItemNameContentBean> list) {
        this.list = list;
    }
}
