/*
 * Groups a list of ScheduleBean periods with a week value and two flags, isSend and isSave. The
 * list starts null and is held by reference, so callers must set it before iterating
 * getScheduleBeans.
 */
package owon.sdk.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一天的日程数据，包含存储和发送状态
 *
 */
public class ScheduleRowBean implements Serializable{
    private static final long serialVersionUID = 1L;
    private ArrayList<ScheduleBean> scheduleBeans;  //An ArrayList of all time periods of a day
    private int week;
    /**
     * Both flags start false and are independent; setting one never changes the other.
     */
    private boolean isSend=false;
    private boolean isSave=false;

    public ArrayList<ScheduleBean> getScheduleBeans() {
        return scheduleBeans;
    }

    public int getWeek() {
        return week;
    }

    public boolean isSave() {
        return isSave;
    }

    public boolean isSend() {
        return isSend;
    }


    public void setSave(boolean save) {
        isSave = save;
    }

    public void setScheduleBeans(ArrayList<ScheduleBean> scheduleBeans) {
        this.scheduleBeans = scheduleBeans;
    }

    public void setSend(boolean send) {
        isSend = send;
    }

    public void setWeek(int week) {
        this.week = week;
    }

}
