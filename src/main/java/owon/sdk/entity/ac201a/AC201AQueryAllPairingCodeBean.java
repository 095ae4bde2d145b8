package owon.sdk.entity.ac201a;

import java.io.Serializable;
import java.util.List;

import owon.sdk.entity.BaseALLBean;

/**
 * Reply to the AC201A query of all pairing codes: one entry per air conditioner slot.
 */
public class AC201AQueryAllPairingCodeBean extends BaseALLBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private int count;
    private List<AC201APairingCodeResponseBean> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<AC201APairingCodeResponseBean> getList() {
        return list;
    }

    public void setList(List<AC201APairingCodeResponseBean> list) {
        this.list = list;
    }
}
