/*
 * Holds a snapshot of one device's state: identity (devId, pairingCode, name), fanMode, sysMode
 * and three temperature fields, all ints except the name. Each setter stores its argument
 * unchanged, so no range check or unit conversion happens here and unset ints read as 0.
 */
package owon.sdk.entity.ac201a;

import java.io.Serializable;

import owon.sdk.entity.BaseALLBean;

public class AC201AQueryACStatusBean extends BaseALLBean implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;
    /**
     * Declared together on one line; both default to 0 and are set independently.
     */
    private int devId, pairingCode;
    private String name;
    private int fanMode;
    /**
     * The temperatures are raw ints, so any scaling must be applied by whoever fills or reads
     * them.
     */
    private int coolTemp;
    private int currentTemp;
    private int heatTemp;
    private int sysMode;

    public int getCoolTemp() {
        return coolTemp;
    }

    public int getCurrentTemp() {
        return currentTemp;
    }

    public int getDevId() {
        return devId;
    }

    public int getFanMode() {
        return fanMode;
    }

    public int getHeatTemp() {
        return heatTemp;
    }

    public String getName() {
        return name;
    }

    public int getPairingCode() {
        return pairingCode;
    }

    public int getSysMode() {
        return sysMode;
    }

    public void setCoolTemp(int coolTemp) {
        this.coolTemp = coolTemp;
    }

    public void setCurrentTemp(int currentTemp) {
        this.currentTemp = currentTemp;
    }

    public void setDevId(int devId) {
        this.devId = devId;
    }

    public void setFanMode(int fanMode) {
        this.fanMode = fanMode;
    }

    public void setHeatTemp(int heatTemp) {
        this.heatTemp = heatTemp;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPairingCode(int pairingCode) {
        this.pairingCode = pairingCode;
    }

    public void setSysMode(int sysMode) {
        this.sysMode = sysMode;
    }
}
