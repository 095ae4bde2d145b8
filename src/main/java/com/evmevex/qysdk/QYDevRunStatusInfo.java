/*
 * Snapshot of a device's running state: channel ID, series ID, hardware and software version
 * strings, date and time strings, and several integer settings. It repeats the three fields of
 * QYDevTimeArera (log, resTime, timeZone) alongside the identity and version data. Getters for
 * fields whose second letter is uppercase follow the field name literally, as gethVersion,
 * getrTime, getsTime and getsVersion, rather than capitalising the first letter.
 */
package com.evmevex.qysdk;

/**
 * 设备运行状态
 */
public class QYDevRunStatusInfo {
    /**
     * Channel ID as a long, matching the width used for channel IDs elsewhere in this package.
     */
    private long channelid;
    private String date;
    private String devCityZone;
    private String deviceseriesid;
    private int dstArera;
    private String hVersion;
    private int local;
    private int log;
    /**
     * rTime is an int while sTime is a String; the two are not converted into each other here.
     */
    private int rTime;
    private int resTime;
    private String sTime;
    private String sVersion;
    private int timeZone;

    public long getChannelid() {
        return this.channelid;
    }

    public String getDate() {
        return this.date;
    }

    public String getDevCityZone() {
        return this.devCityZone;
    }

    public String getDeviceseriesid() {
        return this.deviceseriesid;
    }

    public int getDstArera() {
        return this.dstArera;
    }

    public int getLocal() {
        return this.local;
    }

    public int getLog() {
        return this.log;
    }

    public int getResTime() {
        return this.resTime;
    }

    public int getTimeZone() {
        return this.timeZone;
    }

    public String gethVersion() {
        return this.hVersion;
    }

    public int getrTime() {
        return this.rTime;
    }

    public String getsTime() {
        return this.sTime;
    }

    public String getsVersion() {
        return this.sVersion;
    }

    public void setChannelid(long channelid) {
        this.channelid = channelid;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDevCityZone(String devCityZone) {
        this.devCityZone = devCityZone;
    }

    public void setDeviceseriesid(String deviceseriesid) {
        this.deviceseriesid = deviceseriesid;
    }

    public void setDstArera(int dstArera) {
        this.dstArera = dstArera;
    }

    public void setLocal(int local) {
        this.local = local;
    }

    public void setLog(int log) {
        this.log = log;
    }

    public void setResTime(int resTime) {
        this.resTime = resTime;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }

    public void sethVersion(String hVersion) {
        this.hVersion = hVersion;
    }

    public void setrTime(int rTime) {
        this.rTime = rTime;
    }

    public void setsTime(String sTime) {
        this.sTime = sTime;
    }

    public void setsVersion(String sVersion) {
        this.sVersion = sVersion;
    }
}
