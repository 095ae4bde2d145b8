/*
 * Holds one record's ieee, name, ep and iasZone values plus armingStatus, messageProcess, status,
 * x3Id and a utc time, all through plain accessors.
 */
package owon.sdk.entity;

public class LogInfoBean extends BaseBean {
    /**
     * The six int codes are stored as given. No range or meaning is enforced here, and each
     * defaults to 0.
     */
    private int armingStatus, ep, iasZone, messageProcess, status, x3Id;

    private String ieee, name;

    /**
     * utc is a double, so a fractional value is kept as is. Code that needs a whole number must
     * convert it itself.
     */
    private double utc;

    public int getArmingStatus() {
        return armingStatus;
    }

    public int getEp() {
        return ep;
    }

    public int getIasZone() {
        return iasZone;
    }

    public String getIeee() {
        return ieee;
    }

    public int getMessageProcess() {
        return messageProcess;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public double getUtc() {
        return utc;
    }

    public int getX3Id() {
        return x3Id;
    }

    public void setArmingStatus(int armingStatus) {
        this.armingStatus = armingStatus;
    }

    public void setEp(int ep) {
        this.ep = ep;
    }

    public void setIasZone(int iasZone) {
        this.iasZone = iasZone;
    }

    public void setIeee(String ieee) {
        this.ieee = ieee;
    }

    public void setMessageProcess(int messageProcess) {
        this.messageProcess = messageProcess;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUtc(double utc) {
        this.utc = utc;
    }

    public void setX3Id(int x3Id) {
        this.x3Id = x3Id;
    }
}
