package owon.sdk.entity.ac201p;

import java.io.Serializable;

import owon.sdk.entity.BaseALLBean;

/**
 * Reply to the schedule count query of the AC201P and AC211E: how many schedules the device holds.
 */
public class AC201PQueryScheduleTotalBean extends BaseALLBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
