/*
 * Holds an ep int, an ieee string and a status string; all three fields are public, so they can be
 * set directly as well as through the setters.
 */
package owon.sdk.entity;

import java.io.Serializable;

public class z_SecurityQueryStatusBean extends BaseBean implements Serializable {
    private static final long serialVersionUID = 1;
    public int ep;
    public String ieee;
    public String status;

    public int getEp() {
        return this.ep;
    }

    public String getIeee() {
        return this.ieee;
    }

    public String getStatus() {
        return this.status;
    }

    public void setEp(int ep) {
        this.ep = ep;
    }

    public void setIeee(String ieee) {
        this.ieee = ieee;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
