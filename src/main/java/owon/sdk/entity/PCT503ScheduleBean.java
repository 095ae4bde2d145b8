/*
 * Represents one schedule entry: the column it sits in, its start time and its cooling and heating
 * setpoints; PCT503ScheduleRowBean groups these into a list for one weekday.
 */
package owon.sdk.entity;

import java.io.Serializable;

public class PCT503ScheduleBean extends BaseBean implements Serializable {
    /** java序列化ID */
	private static final long serialVersionUID = 1L;
	/**
     * columnname 日程表所在列号
     */
    private int columnname;
    /**
     * coolValue 制冷设定值
     */
    private int coolValue;
    /**
     * heatValue 制热度设定值
     */
    private int heatValue;
    /**
     * startTime 开始时间
     */
    private int startTime;

    /**
     * An int column number here, while PCT503QueryScheduleColumnNameBean keeps a field of the same
     * name as a String bitmask, so values cannot be assigned between the two directly.
     */
    public int getColumnname() {
        return columnname;
    }

    public int getCoolValue() {
        return coolValue;
    }

    public int getHeatValue() {
        return heatValue;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setColumnname(int columnname) {
        this.columnname = columnname;
    }

    public void setCoolValue(int coolValue) {
        this.coolValue = coolValue;
    }

    public void setHeatValue(int heatValue) {
        this.heatValue = heatValue;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }
}
