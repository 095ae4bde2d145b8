/*
 * Groups a TRV527 schedule: ep and ieee, a week value, an int mode, and a list of
 * TRV527SetScheduleBean entries, each pairing a startTime with a setPoint. Unlike the PCT512
 * schedule classes, mode here is a single int, and the entries sit in a separate schedules list.
 */
package owon.sdk.entity.trv527;

import java.io.Serializable;
import java.util.List;

import owon.sdk.entity.BaseALLBean;

public class TRV527QueryScheduleBean extends BaseALLBean implements Serializable {


    private int                        ep;

    private String                     ieee;

    private int                        week;

    /**
     * mode is only a stored int. No method here checks it against the schedules list.
     */
    private int                        mode;

    /**
     * setSchedules keeps the caller's list reference and getSchedules returns it uncopied. The
     * field stays null until setSchedules is called.
     */
    private List<TRV527SetScheduleBean> schedules;

    /**
     * These overrides implement the ep and ieee accessors that BaseALLBean declares.
     */
    @Override
    public int getEp() {
        return ep;
    }

    @Override
    public String getIeee() {
        return ieee;
    }

    public int getMode() {
        return mode;
    }

    public List<TRV527SetScheduleBean> getSchedules() {
        return schedules;
    }

    public int getWeek() {
        return week;
    }


    @Override
    public void setEp(int ep) {
        this.ep = ep;
    }

    @Override
    public void setIeee(String ieee) {
        this.ieee = ieee;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setSchedules(List<TRV527SetScheduleBean> schedules) {
        this.schedules = schedules;
    }

    public void setWeek(int week) {
        this.week = week;
    }



}
