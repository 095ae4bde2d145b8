/*
 * Groups a count, a devIdMaps integer and a list of per-device name entries (devId plus name) into
 * one result object. The setter stores the given list reference as is, and nothing ties count to
 * the list size.
 */
package owon.sdk.entity.ac201a;

import java.io.Serializable;
import java.util.List;

import owon.sdk.entity.BaseALLBean;

public class AC201AQueryACNameBean extends BaseALLBean implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;
    private int count;
    private int devIdMaps;
    private List<AC201AQueryACNameContentBean> list;

    public int getCount() {
        return count;
    }

    public int getDevIdMaps() {
        return devIdMaps;
    }

    public List<AC201AQueryACNameContentBean> getList() {
        return list;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDevIdMaps(int devIdMaps) {
        this.devIdMaps = devIdMaps;
    }

    public void setList(List<AC201AQueryACNameContentBean> list) {
        this.list = list;
    }

}
