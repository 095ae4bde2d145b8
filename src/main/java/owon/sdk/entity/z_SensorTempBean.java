/*
 * Holds an ep int, an ieee string, an isNew int and a temp int, each stored and returned
 * unchanged.
 */
package owon.sdk.entity;

import java.io.Serializable;

public class z_SensorTempBean extends BaseBean implements Serializable {
    private static final long serialVersionUID = 1;
    public int ep;
    public String ieee;
    public int isNew;
    /**
     * An int, so no fraction can be kept; an unset temp reads 0, the same as a stored 0.
     */
    public int temp;

    public int getEp() {
        return this.ep;
    }

    public String getIeee() {
        return this.ieee;
    }

    public int getIsNew() {
        return this.isNew;
    }

    public int getTemp() {
        return this.temp;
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

    public void setTemp(int temp) {
        this.temp = temp;
    }
}
