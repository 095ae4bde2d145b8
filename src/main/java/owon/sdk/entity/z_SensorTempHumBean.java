/*
 * Holds an ep int, an ieee string, an isNew int, and both a temp and a hum int in one object, so
 * one record carries both values.
 */
package owon.sdk.entity;

import java.io.Serializable;

public class z_SensorTempHumBean extends BaseBean implements Serializable {
    private static final long serialVersionUID = 1;
    public int ep;
    /**
     * hum and temp are plain ints, so no fractional part is kept; unset, they read 0.
     */
    public int hum;
    public String ieee;
    public int isNew;
    public int temp;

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

    public int getTemp() {
        return this.temp;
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

    public void setTemp(int temp) {
        this.temp = temp;
    }
}
