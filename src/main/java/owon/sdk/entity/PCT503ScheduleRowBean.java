/*
 * Groups one weekday's PCT503ScheduleBean entries with two flags, sent and saved, that start false
 * and change only through their setters.
 */
package owon.sdk.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class PCT503ScheduleRowBean extends BaseBean implements Serializable {
    /** java序列化ID */
	private static final long serialVersionUID = 1L;
	/**
     * 星期
     */
    private int week;
    /**
     * 当天的日程列表
     */
    private ArrayList<PCT503ScheduleBean> scheduleBeans;
    /**
     * 是否已发送
     */
    private boolean isSend = false;
    /**
     * 是否已保存
     */
    private boolean isSave = false;

    /**
     * Returns the list held by the bean, not a copy, and null until setScheduleBeans is called;
     * serializing the row also serializes each entry, since both classes are Serializable.
     */
    public ArrayList<PCT503ScheduleBean> getScheduleBeans() {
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

    public void setScheduleBeans(ArrayList<PCT503ScheduleBean> scheduleBeans) {
        this.scheduleBeans = scheduleBeans;
    }

    public void setSend(boolean send) {
        isSend = send;
    }

    public void setWeek(int week) {
        this.week = week;
    }
}
