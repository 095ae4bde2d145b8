/*
 * Returns schedule entries as three parallel int arrays, cooling setpoint, heating setpoint and
 * start time, indexed by entry sort order, together with a week number.
 */
package owon.sdk.entity;

import java.io.Serializable;

public class PCT503ScheduleReturnBean extends BaseBean implements Serializable {
    /** java序列化ID */
	private static final long serialVersionUID = 1L;
	/**
     * coolTemp PCT503ScheduleBean 排序号的制冷设定值
     */
    private int[] coolTemp;
    /**
     * heatTemp PCT503ScheduleBean 排序号的制热设定值
     */
    private int[] heatTemp;
    /**
     * startTime PCT503ScheduleBean 排序号的开始时间
     */
    private int[] startTime;
    /**
     * week 第几个星期
     */
    private int week;

    /**
     * Hands back the stored array itself, so changes made by a caller show in this bean; all three
     * arrays are null until set, and their lengths are not kept equal here.
     */
    public int[] getCoolTemp() {
        return coolTemp;
    }

    public int[] getHeatTemp() {
        return heatTemp;
    }

    public int[] getStartTime() {
        return startTime;
    }

    public int getWeek() {
        return week;
    }

    public void setCoolTemp(int[] coolTemp) {
        this.coolTemp = coolTemp;
    }

    public void setHeatTemp(int[] heatTemp) {
        this.heatTemp = heatTemp;
    }

    public void setStartTime(int[] startTime) {
        this.startTime = startTime;
    }

    public void setWeek(int week) {
        this.week = week;
    }


}
