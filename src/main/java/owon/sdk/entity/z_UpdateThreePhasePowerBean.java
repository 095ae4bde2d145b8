package owon.sdk.entity;

import java.io.Serializable;

/**
 * Power report of a three-phase meter for one endpoint: type 0 carries the instantaneous power of
 * lines 1 to 3, any other type their summed energy.
 */
public class z_UpdateThreePhasePowerBean extends BaseBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String ieee;
    private int ep;
    private int type;
    private double line1, line2, line3;

    public String getIeee() {
        return ieee;
    }

    public void setIeee(String ieee) {
        this.ieee = ieee;
    }

    public int getEp() {
        return ep;
    }

    public void setEp(int ep) {
        this.ep = ep;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getLine1() {
        return line1;
    }

    public void setLine1(double line1) {
        this.line1 = line1;
    }

    public double getLine2() {
        return line2;
    }

    public void setLine2(double line2) {
        this.line2 = line2;
    }

    public double getLine3() {
        return line3;
    }

    public void setLine3(double line3) {
        this.line3 = line3;
    }
}
