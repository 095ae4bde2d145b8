package owon.sdk.entity;

import java.io.Serializable;

/**
 * Holds only a schedule count of a WA201 for one ieee and ep.
 */
public class z_WA201QueryScheduleCountBean extends BaseALLBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
