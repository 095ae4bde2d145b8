/*
 * Holds the start and end timestamps of a recorded file as longs; the setters accept any values,
 * so nothing here ensures start comes before end.
 */
package com.evmevex.qysdk;

/**
 * 文件路径时间信息
 */
public class QYFilePathStamp {
    private long endStamp; // 文件结束时间戳
    private long startStamp; // 文件开始时间戳

    public long getEndStamp() {
        return this.endStamp;
    }

    public long getStartStamp() {
        return this.startStamp;
    }

    public void setEndStamp(long endStamp) {
        this.endStamp = endStamp;
    }

    public void setStartStamp(long startStamp) {
        this.startStamp = startStamp;
    }
}
