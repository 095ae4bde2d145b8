/*
 * Holds an ep int, an ieee string, an illumination int and an isNew int, each passed through
 * unchanged.
 */
package owon.sdk.entity;

import java.io.Serializable;

public class z_SensorIlluminationBean extends BaseBean implements Serializable {
    private static final long serialVersionUID = 1;
    public int ep;
    public String ieee;
    /**
     * Stored as an int with no range check; negatives and zero are kept as given, and unset it
     * reads 0.
     */
    public int illumination;
    public int isNew;

    public int getEp() {
        return this.ep;
    }

    public String getIeee() {
        return this.ieee;
    }

    public int getIllumination() {
        return this.illumination;
    }

    public int getIsNew() {
        return this.isNew;
    }

    public void setEp(int ep) {
        this.ep = ep;
    }

    public void setIeee(String ieee) {
        this.ieee = ieee;
    }

    public void setIllumination(int illumination) {
        this.illumination = illumination;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }
}
