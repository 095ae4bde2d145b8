/*
 * Holds a TRV527 status snapshot: ieee and ep, a heatTemp, a workMode, a localTemp, a fault value
 * and a cache value. Each field has an independent getter and setter with no validation.
 */
package owon.sdk.entity.trv527;

import java.io.Serializable;

import owon.sdk.entity.BaseBean;

public class TRV527QueryStatusBean extends BaseBean implements Serializable{


    private static final long serialVersionUID = 1L;


    /**
     * Package-private access lets same-package classes fill these fields directly.
     */
    String ieee;

    int    ep;

    /**
     * heatTemp and localTemp are raw ints. No scaling or comparison between them happens here.
     */
    int    heatTemp;

    int    workMode;

    /**
     * cache has only a getter and setter, and no method here reads it.
     */
    int    cache;

    int    localTemp;

    /**
     * fault is kept as a plain int. Nothing in this class interprets it.
     */
    int    fault;

    public int getCache() {
        return cache;
    }

    public int getEp() {
        return ep;
    }

    public int getFault() {
        return fault;
    }

    public int getHeatTemp() {
        return heatTemp;
    }

    public String getIeee() {
        return ieee;
    }

    public int getLocalTemp() {
        return localTemp;
    }

    public int getWorkMode() {
        return workMode;
    }

    public void setCache(int cache) {
        this.cache = cache;
    }

    public void setEp(int ep) {
        this.ep = ep;
    }

    public void setFault(int fault) {
        this.fault = fault;
    }

    public void setHeatTemp(int heatTemp) {
        this.heatTemp = heatTemp;
    }

    public void setIeee(String ieee) {
        this.ieee = ieee;
    }

    public void setLocalTemp(int localTemp) {
        this.localTemp = localTemp;
    }

    public void setWorkMode(int workMode) {
        this.workMode = workMode;
    }



}
