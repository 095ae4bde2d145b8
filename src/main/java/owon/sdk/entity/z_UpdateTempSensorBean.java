package owon.sdk.entity;

/**
 * All fields are public and start at their defaults: 0 for the ints and null for ieee until it is
 * set. temp is a plain int with no scaling applied in this class.
 */
public class z_UpdateTempSensorBean extends BaseBean {
    public int ep;
    public String ieee;
    public int temp;
    public int zoneType;

    /**
     * @return the ep
     */
    public int getEp() {
        return ep;
    }

    /**
     * @return the ieee
     */
    public String getIeee() {
        return ieee;
    }

    /**
     * @return the temp
     */
    public int getTemp() {
        return temp;
    }

    /**
     * 
     * @return the zoneType
     */
    public int getZoneType() {
        return zoneType;
    }

    /**
     * @param ep
     *            the ep to set
     */
    public void setEp(int ep) {
        this.ep = ep;
    }

    /**
     * @param ieee
     *            the ieee to set
     */
    public void setIeee(String ieee) {
        this.ieee = ieee;
    }

    /**
     * @param temp
     *            the temp to set
     */
    public void setTemp(int temp) {
        this.temp = temp;
    }

    /**
     * @param zoneType
     *            the zoneType to set
     */
    public void setZoneType(int zoneType) {
        this.zoneType = zoneType;
    }
}
