/*
 * Holds an ep int, an ieee string, an isNew int and the duration, option and zoneStatus ints, plus
 * a startTime long; all fields are public and stored unchanged.
 */
package owon.sdk.entity;

import java.io.Serializable;

public class z_SensorSirenBean extends BaseBean implements Serializable {
    private static final long serialVersionUID = 1;
    /**
     * duration is an int with no unit or range enforced; zero and negatives are stored as given.
     */
    public int duration;
    public int ep;
    public String ieee;
    public int isNew;
    public int option;
    /**
     * The only long field here, so it can hold values past the int limit of 2147483647.
     */
    public long startTime;
    public int zoneStatus;

    public int getDuration() {
        return this.duration;
    }

    public int getEp() {
        return this.ep;
    }

    public String getIeee() {
        return this.ieee;
    }

    public int getIsNew() {
        return this.isNew;
    }

    public int getOption() {
        return this.option;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public int getZoneStatus() {
        return this.zoneStatus;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEp(int ep) {
        this.ep = ep;
    }

    public void setIeee(String ieee) {
        this.ieee = ieee;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public void setOption(int option) {
        this.option = option;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setZoneStatus(int zoneStatus) {
        this.zoneStatus = zoneStatus;
    }
}
