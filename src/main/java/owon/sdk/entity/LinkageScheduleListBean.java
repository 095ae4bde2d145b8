/*
 * Groups a list of LinkageScheduleBean entries with the ints cnt and strat.
 */
package owon.sdk.entity;

import java.util.List;

public class LinkageScheduleListBean  extends BaseBean {

    int cnt;
    /**
     * The list is kept as passed, not copied, and is null until setSchedule runs. cnt is not
     * derived from the list's size.
     */
    List<LinkageScheduleBean> schedule;
     int strat;

    public int getCnt() {
        return cnt;
    }

    public List<LinkageScheduleBean> getSchedule() {
        return schedule;
    }

    public int getStrat() {
        return strat;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    public void setSchedule(List<LinkageScheduleBean> schedule) {
        this.schedule = schedule;
    }

    public void setStrat(int strat) {
        this.strat = strat;
    }
}
