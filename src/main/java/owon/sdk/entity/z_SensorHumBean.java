/*
 * Holds an ep int, a hum int, an ieee string and an isNew int, all public and also reachable
 * through accessors.
 */
package owon.sdk.entity;

import java.io.Serializable;

public class z_SensorHumBean extends BaseBean implements Serializable {
    private static final long serialVersionUID = 1;
    public int ep;
    /**
     * hum is an int, so no fractional part is kept; it reads 0 until set.
     */
    public int hum;
    public String ieee;
    public int isNew;

    public int getEp() {
        return this.ep;
    }

    public int getHum() {
        return this.hum;
    }

    public String getIeee() {
        return this.ieee;
    }

    public int getIsNew() {
        return this.isNew;
    }

    public void setEp(int ep) {
        this.ep = ep;
    }

    public void setHum(int hum) {
        this.hum = hum;
    }

    public void setIeee(String ieee) {
        this.ieee = ieee;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }
}
