/*
 * Groups a PCT512 heating schedule: ep and ieee, a week value, and a list of
 * PCT512SetHeatScheduleBean entries, each pairing a start time with a heatTemp.
 */
package owon.sdk.entity.pct512;

import java.util.List;

import owon.sdk.entity.BaseALLBean;

public class PCT512GetScheduleBean  extends BaseALLBean {

    private int    ep;
    private String ieee;
    private int    week;

    /**
     * setMode keeps the given list reference and getMode returns it uncopied. The field is null
     * until setMode is called.
     */
    private List<PCT512SetHeatScheduleBean> mode;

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

    public List<PCT512SetHeatScheduleBean> getMode() {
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

    public void setMode(List<PCT512SetHeatScheduleBean> mode) {
        this.mode = mode;
    }

    public void setWeek(int week) {
        this.week = week;
    }



}
