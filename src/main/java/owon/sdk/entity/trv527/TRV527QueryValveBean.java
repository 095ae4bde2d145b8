/*
 * Holds a TRV527 valve state: ep, ieee, valveSwitch and valveOpenling.
 */
package owon.sdk.entity.trv527;

import java.io.Serializable;

import owon.sdk.entity.BaseBean;

public class TRV527QueryValveBean extends BaseBean implements Serializable {


    private static final long serialVersionUID = 1L;

    int ep;

    String ieee;

    /**
     * valveSwitch and valveOpenling start at 255 rather than 0. A bean filled without these
     * setters therefore reports 255 for both, which differs from a real zero reading.
     */
    int valveSwitch = 255;

    /**
     * The setter overwrites the 255 starting value with whatever int it receives.
     */
    int valveOpenling = 255;

    public int getEp() {
        return ep;
    }

    public String getIeee() {
        return ieee;
    }

    public int getValveOpenling() {
        return valveOpenling;
    }

    public int getValveSwitch() {
        return valveSwitch;
    }

    public void setEp(int ep) {
        this.ep = ep;
    }

    public void setIeee(String ieee) {
        this.ieee = ieee;
    }

    public void setValveOpenling(int valveOpenling) {
        this.valveOpenling = valveOpenling;
    }

    public void setValveSwitch(int valveSwitch) {
        this.valveSwitch = valveSwitch;
    }



}
