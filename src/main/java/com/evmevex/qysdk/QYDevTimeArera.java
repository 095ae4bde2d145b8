/*
 * Holds three integer settings, time zone, resTime and log, with plain accessors; the same three
 * fields and accessor names appear in QYDevRunStatusInfo, so values can be copied between the two
 * field by field.
 */
package com.evmevex.qysdk;

/**
 * 时区设置
 */
public class QYDevTimeArera {
    private int log;
    private int resTime;
    private int timeZone;

    public int getLog() {
        return this.log;
    }

    public int getResTime() {
        return this.resTime;
    }

    public int getTimeZone() {
        return this.timeZone;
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
}
