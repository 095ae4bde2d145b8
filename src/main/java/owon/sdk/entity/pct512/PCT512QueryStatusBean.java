/*
 * Holds a flat snapshot of PCT512 status values: an ieee string, an ep and eighteen more int
 * fields. These cover heating setpoints, system and home modes, local temperature, humidity, relay
 * and receiver status, heat system type, two hold groups and a cache value. Each field has a plain
 * getter and setter, and nothing links one field to another. Setters store any int as given with
 * no range check, and fields that are never set read 0, or null for ieee.
 */
package owon.sdk.entity.pct512;

import java.io.Serializable;

import owon.sdk.entity.BaseBean;

public class PCT512QueryStatusBean extends BaseBean implements Serializable {

    /**
     * The UID is fixed at 1L rather than computed from the class shape. Adding or removing fields
     * therefore keeps older serialized forms readable, with absent fields left at their defaults.
     */
    private static final long serialVersionUID = 1L;


    /**
     * The fields have package-private access, so other classes in owon.sdk.entity.pct512 can read
     * or write them directly and bypass the setters.
     */
    String ieee;

    int    ep;

    /**
     * Both heating setpoints are kept as raw ints with no scaling or unit conversion here.
     * Whatever scale the source uses passes through unchanged.
     */
    int    occupiedHeatingSetpoint;

    int    unoccupiedHeatingSetpoint;

    /**
     * systemMode and hotWaterSystemMode are separate ints with no shared constraint, so one can
     * change without the other.
     */
    int    systemMode;

    int    hotWaterSystemMode;

    int    localTemp;

    int    relayStatus;

    int    homeMode;

    /**
     * hold, holdUntil and holdDuration are stored independently. No code here keeps them
     * consistent with each other, so a reader interpreting hold needs the other two as they were
     * set.
     */
    int    hold;

    int    holdUntil;

    int    holdDuration;

    /**
     * unoccupiedHotWaterSystemMode is kept apart from hotWaterSystemMode. The setters never copy
     * one into the other.
     */
    int    unoccupiedHotWaterSystemMode;

    int    humidity;

    int    receiverConnectionStatus;

    int    heatSystemType;

    /**
     * These three hot water hold fields follow the same pattern as the heating hold trio above,
     * and each is likewise set on its own.
     */
    int    hotWaterSystemHold;

    int    hotWaterSystemHoldUntilTime;

    int    hotWaterSystemHoldDuration;

    /**
     * cache only has a plain getter and setter. No method in this class reads it or reacts to it.
     */
    int    cache;

    public int getCache() {
        return cache;
    }

    public int getEp() {
        return ep;
    }

    public int getHeatSystemType() {
        return heatSystemType;
    }

    public int getHold() {
        return hold;
    }

    public int getHoldDuration() {
        return holdDuration;
    }

    public int getHoldUntil() {
        return holdUntil;
    }

    public int getHomeMode() {
        return homeMode;
    }

    public int getHotWaterSystemHold() {
        return hotWaterSystemHold;
    }

    public int getHotWaterSystemHoldDuration() {
        return hotWaterSystemHoldDuration;
    }

    public int getHotWaterSystemHoldUntilTime() {
        return hotWaterSystemHoldUntilTime;
    }

    public int getHotWaterSystemMode() {
        return hotWaterSystemMode;
    }

    public int getHumidity() {
        return humidity;
    }

    public String getIeee() {
        return ieee;
    }

    public int getLocalTemp() {
        return localTemp;
    }

    public int getOccupiedHeatingSetpoint() {
        return occupiedHeatingSetpoint;
    }

    public int getReceiverConnectionStatus() {
        return receiverConnectionStatus;
    }

    public int getRelayStatus() {
        return relayStatus;
    }

    public int getSystemMode() {
        return systemMode;
    }

    public int getUnoccupiedHeatingSetpoint() {
        return unoccupiedHeatingSetpoint;
    }

    public int getUnoccupiedHotWaterSystemMode() {
        return unoccupiedHotWaterSystemMode;
    }

    public void setCache(int cache) {
        this.cache = cache;
    }

    public void setEp(int ep) {
        this.ep = ep;
    }

    public void setHeatSystemType(int heatSystemType) {
        this.heatSystemType = heatSystemType;
    }

    public void setHold(int hold) {
        this.hold = hold;
    }

    public void setHoldDuration(int holdDuration) {
        this.holdDuration = holdDuration;
    }

    public void setHoldUntil(int holdUntil) {
        this.holdUntil = holdUntil;
    }

    public void setHomeMode(int homeMode) {
        this.homeMode = homeMode;
    }

    public void setHotWaterSystemHold(int hotWaterSystemHold) {
        this.hotWaterSystemHold = hotWaterSystemHold;
    }

    public void setHotWaterSystemHoldDuration(int hotWaterSystemHoldDuration) {
        this.hotWaterSystemHoldDuration = hotWaterSystemHoldDuration;
    }

    public void setHotWaterSystemHoldUntilTime(int hotWaterSystemHoldUntilTime) {
        this.hotWaterSystemHoldUntilTime = hotWaterSystemHoldUntilTime;
    }

    public void setHotWaterSystemMode(int hotWaterSystemMode) {
        this.hotWaterSystemMode = hotWaterSystemMode;
    }

    public void setHumidity(int humidity) {
        this.humidity = humidity;
    }

    public void setIeee(String ieee) {
        this.ieee = ieee;
    }

    public void setLocalTemp(int localTemp) {
        this.localTemp = localTemp;
    }

    public void setOccupiedHeatingSetpoint(int occupiedHeatingSetpoint) {
        this.occupiedHeatingSetpoint = occupiedHeatingSetpoint;
    }

    public void setReceiverConnectionStatus(int receiverConnectionStatus) {
        this.receiverConnectionStatus = receiverConnectionStatus;
    }

    public void setRelayStatus(int relayStatus) {
        this.relayStatus = relayStatus;
    }

    public void setSystemMode(int systemMode) {
        this.systemMode = systemMode;
    }

    public void setUnoccupiedHeatingSetpoint(int unoccupiedHeatingSetpoint) {
        this.unoccupiedHeatingSetpoint = unoccupiedHeatingSetpoint;
    }

    public void setUnoccupiedHotWaterSystemMode(int unoccupiedHotWaterSystemMode) {
        this.unoccupiedHotWaterSystemMode = unoccupiedHotWaterSystemMode;
    }

}
