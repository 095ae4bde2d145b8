/*
 * Holds a pair of long start and end timestamps, both 0 until set. The setters store values as
 * given, so nothing ensures the start comes before the end.
 */
package com.evmevex.qysdk;

public class QYStroeTime {
    private long startTimeStamp;
    private long endTimeStamp;

    public long getEndTimeStamp() {
        return endTimeStamp;
    }

    public long getStartTimeStamp() {
        return startTimeStamp;
    }

    public void setEndTimeStamp(long endTimeStamp) {
        this.endTimeStamp = endTimeStamp;
    }

    public void setStartTimeStamp(long startTimeStamp) {
        this.startTimeStamp = startTimeStamp;
    }
}
