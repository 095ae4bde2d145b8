/*
 * Per-day list of recording time ranges: a fixed array of 20 start/end buckets created up front,
 * plus a count of how many are in use.
 */
package com.evmevex.qysdk;

/**
 * 时间结构体
 */
public class QYDayTimes {
    private int count;
    private final TimeBucket[] times; //录像的时间段(至多支持20个时间段)

    /**
     * Every slot gets an empty TimeBucket, so callers can set start and end on getTimes()[i] for
     * any i from 0 to 19 without a null check, and the changes land in this object.
     */
    public QYDayTimes() {
        times = new TimeBucket[20];
        for (int index = 0; index < times.length; index++) {
            times[index] = new TimeBucket();
        }
    }

    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    public TimeBucket[] getTimes() { return times; }

    public static class TimeBucket {
        public String end; //结束时间
        public String start; //开始时间
        public String getEnd() {
            return end;
        }

        public String getStart() {
            return start;
        }

        public void setEnd(String end) {
            this.end = end;
        }

        public void setStart(String start) {
            this.start = start;
        }
    }
}
