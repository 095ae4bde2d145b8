/*
 * Groups a PCT512 hot water schedule: ep and ieee, a week value, and a list of
 * PCT512SetHotWaterScheduleBean entries, each pairing a start time with an on/off value.
 */
package owon.sdk.entity.pct512;

import java.util.List;

import owon.sdk.entity.BaseALLBean;

public class PCT512GetHotWaterScheduleBean extends BaseALLBean {

    private int    ep;
    private String ieee;
    private int    week;

    /**
     * The setter stores the caller's list and the getter returns that same reference, with no
     * copy. Later edits to the list show through here, and the field stays null until setMode
     * runs.
     */
    private List<PCT512SetHotWaterScheduleBean> mode;

    @Override
    public int getEp() {
        return ep;
    }

    @Override
    public String getIeee() {
        return ieee;
    }

    public List<PCT512SetHotWaterScheduleBean> getMode() {
        return mode;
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

    public void setMode(List<PCT512SetHotWaterScheduleBean> mode) {
        this.mode = mode;
    }

    public void setWeek(int week) {
        this.week = week;
    }



}
