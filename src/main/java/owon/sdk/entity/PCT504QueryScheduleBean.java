/*
 * Holds a queried schedule for the device addressed by ieee and ep: a mode, a week value and a
 * list of PCT504ScheduleStartActionBean start-time and action pairs.
 */
package owon.sdk.entity;

import java.util.List;

public class PCT504QueryScheduleBean extends BaseBean{
    //设备IEEE地址
    private String ieee;
    //终端服务编号
    private int ep;
    //模式
    private int mode;
    //星期
    private int week;
    //日程
    private List<PCT504ScheduleStartActionBean> schedule;

    public String getIeee() {
        return ieee;
    }

    public void setIeee(String ieee) {
        this.ieee = ieee;
    }

    public int getEp() {
        return ep;
    }

    public void setEp(int ep) {
        this.ep = ep;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    /**
     * Returns the held list, not a copy, so edits by a caller change this bean; null until
     * setSchedule runs.
     */
    public  List<PCT504ScheduleStartActionBean> getSchedule() {
        return schedule;
    }

    public void setSchedule( List<PCT504ScheduleStartActionBean> schedule) {
        this.schedule = schedule;
    }
}
