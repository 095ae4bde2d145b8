/*
 * Holds a count, a groupIdMaps integer and a list of group name entries as one query result. The
 * list reference is stored and returned directly, so changes made through getList are seen by
 * every holder of this bean.
 */
package owon.sdk.entity.ac201a;

import java.io.Serializable;
import java.util.List;

import owon.sdk.entity.BaseALLBean;

public class AC201AQueryLearningGroupNameBean extends BaseALLBean implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;
    private int count;
    private int groupIdMaps;
    private List<AC201AQueryLearningGroupNameContentBean> list;

    public int getCount() {
        return count;
    }

    public int getGroupIdMaps() {
        return groupIdMaps;
    }

    public List<AC201AQueryLearningGroupNameContentBean> getList() {
        return list;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setGroupIdMaps(int groupIdMaps) {
        this.groupIdMaps = groupIdMaps;
    }

    public void setList(List<AC201AQueryLearningGroupNameContentBean> list) {
        this.list = list;
    }
}
