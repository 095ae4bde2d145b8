/*
 * Carries the schedule column-name setting for the device addressed by ieee and ep, a weekday
 * bitmask kept as a String.
 */
package owon.sdk.entity;

import java.io.Serializable;

public class PCT503QueryScheduleColumnNameBean extends BaseBean implements Serializable {
    /** 序列化ID */
	private static final long serialVersionUID = 1L;
	/**
     * ieee 设备IEEE
     */
    private String ieee;
    /**
     * ep 终端编号
     */
    private int ep;
    /**
     * columnname 获取日程表列名设置: bit0 周一 bit1 周二 依次类推 bit6 周日
     */
    private String columnname;

    /**
     * Returns the String unparsed; convert it to a number before testing bits, where per the field
     * comment bits 0 and 6 set (1 + 64 = 65) select Monday and Sunday.
     */
    public String getColumnname() {
        return columnname;
    }

    public int getEp() {
        return ep;
    }

    public String getIeee() {
        return ieee;
    }

    public void setColumnname(String columnname) {
        this.columnname = columnname;
    }

    public void setEp(int ep) {
        this.ep = ep;
    }

    public void setIeee(String ieee) {
        this.ieee = ieee;
    }
}
