package owon.sdk.entity;

/**
 * Reply carrying a number of rules: the total of general linkage rules (1340) or of the
 * sensor-to-light linkages (1263), read by the list screens before they page through the rules.
 */
public class LinkageScheduleCountBean extends BaseBean {

    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
