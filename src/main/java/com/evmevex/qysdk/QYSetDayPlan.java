/*
 * Represents one day's plan as fifty start/end string pairs plus a count. The constructor fills
 * all fifty PlanTimeBucket slots up front. planTimeCount is stored apart from the array and never
 * compared with it.
 */
package com.evmevex.qysdk;

public class QYSetDayPlan {
    private final QYSetDayPlan.PlanTimeBucket times[] = new QYSetDayPlan.PlanTimeBucket[50];
    private int planTimeCount;

    public QYSetDayPlan() {
        for (int i = 0; i < 50; i++)
            this.times[i] = new QYSetDayPlan.PlanTimeBucket();
    }

    public int getPlanTimeCount() {
        return this.planTimeCount;
    }

    public QYSetDayPlan.PlanTimeBucket[] getTimes() {
        return this.times;
    }

    public void setPlanTimeCount(int planTimeCount) {
        this.planTimeCount = planTimeCount;
    }

    /**
     * start and end are public as well as reachable through accessors, so a direct field write and
     * a setter call have the same effect. Both start as null.
     */
    public static class PlanTimeBucket {
        public String start;
        public String end;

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
