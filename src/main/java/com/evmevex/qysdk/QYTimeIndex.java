/*
 * Mutable holder delivered by QYView's store-index callbacks; the bucket list is created once and
 * reachable only through getTimes, so entries are added to the returned list itself.
 */
package com.evmevex.qysdk;

import java.util.ArrayList;
import java.util.List;

/**
 * The recorded stretches of one day, as start and end stamps in seconds.
 */
public class QYTimeIndex {
    /**
     * num is stored on its own and is not computed from times.
     */
    private int num;
    private int type;
    private int version;
    private final List<TimeBucket> times = new ArrayList<>();

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public List<TimeBucket> getTimes() {
        return times;
    }

    public static class TimeBucket {
        /**
         * No check keeps start at or below end; a bucket from 3600 to 5400 covers 1800 seconds.
         */
        private long start;
        private long end;

        public long getStart() {
            return start;
        }

        public void setStart(long start) {
            this.start = start;
        }

        public long getEnd() {
            return end;
        }

        public void setEnd(long end) {
            this.end = end;
        }
    }
}
