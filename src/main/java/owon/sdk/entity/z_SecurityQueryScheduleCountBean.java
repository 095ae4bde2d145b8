package owon.sdk.entity;

/**
 * Number of arming schedules a security zone holds (reply 1291).
 */
public class z_SecurityQueryScheduleCountBean extends BaseBean {
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
