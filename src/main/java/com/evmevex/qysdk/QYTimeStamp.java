/*
 * Holds a start and an end timestamp as longs with plain accessors. Unset values read as 0, and
 * the order between them is not checked.
 */
package com.evmevex.qysdk;

public class QYTimeStamp {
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
