/*
 * Holds one record with ieee, name and ep, the alarm, astatus and status codes, a zone name and
 * type, and a long utc value. All are read and written through plain accessors with no validation.
 */
package owon.sdk.entity;

public class LogInfoBean1 extends BaseBean {
    /**
     * alarm, astatus, ep and status default to 0, as does zoneType, until their setters run.
     */
    private int alarm, astatus, ep, status;
    private String ieee, name, zoneName;
    /**
     * utc is a long, so it holds whole numbers only, and any value set is stored unchanged.
     */
    private long utc;
    private int zoneType;

    public int getAlarm() {
        return alarm;
    }

    public int getAstatus() {
        return astatus;
    }

    public int getEp() {
        return ep;
    }

    public String getIeee() {
        return ieee;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public long getUtc() {
        return utc;
    }

    public String getZoneName() {
        return zoneName;
    }

    public int getZoneType() {
        return zoneType;
    }

    public void setAlarm(int alarm) {
        this.alarm = alarm;
    }

    public void setAstatus(int astatus) {
        this.astatus = astatus;
    }

    public void setEp(int ep) {
        this.ep = ep;
    }

    public void setIeee(String ieee) {
        this.ieee = ieee;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUtc(long utc) {
        this.utc = utc;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public void setZoneType(int zoneType) {
        this.zoneType = zoneType;
    }
}
