/*
 * Holds an ep int, an ieee string and isNew and status ints, with no conversion between what is
 * set and what is read.
 */
package owon.sdk.entity;

import java.io.Serializable;

public class z_SensorWaterBean extends BaseBean implements Serializable {
    private static final long serialVersionUID = 1;
    public int ep;
    public String ieee;
    /**
     * Public, so a direct write bypasses setIsNew; both paths end in the same field.
     */
    public int isNew;
    public int status;

    public int getEp() {
        return this.ep;
    }

    public String getIeee() {
        return this.ieee;
    }

    public int getIsNew() {
        return this.isNew;
    }

    public int getStatus() {
        return this.status;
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

    public void setStatus(int status) {
        this.status = status;
    }
}
