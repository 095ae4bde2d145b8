/*
 * Recording schedule: an enable flag and seven QYDayTimes, one per day in the field comment's
 * order, each with 20 slots, so construction creates 140 empty buckets to fill in place.
 */
package com.evmevex.qysdk;

/**
 * 录像配置
 */
public class QYRecordConfig {
    private int enable; //是否使能录像功能(0:不启用、1:启用)
    private final QYDayTimes[] days; //周日~周六的每天的时间段

    public QYRecordConfig(){
        days = new QYDayTimes[7];
        for (int index = 0; index < days.length; index++) {
            days[index] = new QYDayTimes();
        }
    }

    public QYDayTimes[] getDays() { return days; }
    public int getEnable() {
        return this.enable;
    }
    public void setEnable(int enable) {
        this.enable = enable;
    }
}
