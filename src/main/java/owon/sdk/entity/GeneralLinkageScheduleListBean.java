/*
 * Holds a batch of linkage schedules with a start number and a count, both noted as ubyte but held
 * in ints.
 */
package owon.sdk.entity;

import java.io.Serializable;
import java.util.List;

public class GeneralLinkageScheduleListBean extends BaseBean implements Serializable {

    /**
     * Noted as ubyte, so 0 to 255 is the expected range, but the int field accepts any value and
     * nothing checks it against the size of schedules.
     */
    private int cnt;		//cnt;	    ubyte
    private List<GeneralLinkageScheduleBean> schedules;	//schedules	json Arry: 联动列表
    /**
     * Noted as the starting number; like cnt, it is stored as given with no range check.
     */
    private int start;		//start;	    ubyte 	起始编号

    public int getCnt() {
        return cnt;
    }

    public List<GeneralLinkageScheduleBean> getSchedules() {
        return schedules;
    }

    public int getStart() {
        return start;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    public void setSchedules(List<GeneralLinkageScheduleBean> schedules) {
        this.schedules = schedules;
    }

    public void setStart(int start) {
        this.start = start;
    }
}
